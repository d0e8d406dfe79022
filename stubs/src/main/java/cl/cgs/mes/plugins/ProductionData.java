// Stand-in for the data of the desktop host's production plug-in "mes.production": the real and target
// production of a plant (date to quantity), kept on its root subsystem and saved with the plant.
package cl.cgs.mes.plugins;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.plugins.PluginData;
import cl.cgs.rmes.plugins.PluginXmlSerializer;
import cl.toolkas.odb.core.ODBContext;
import cl.toolkas.odb.core.ODBElement;
import cl.toolkas.odb.core.ODBException;
import cl.toolkas.odb.core.ODBPersistent;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ProductionData implements PluginData, ODBPersistent {

    private Map<Date, Double> real = new HashMap<Date, Double>();
    private Map<Date, Double> meta = new HashMap<Date, Double>();

    public Map<Date, Double> getReal() {
        return real;
    }

    public Map<Date, Double> getMeta() {
        return meta;
    }

    public void set(Map<Date, Double> real, Map<Date, Double> meta) {
        this.real = real == null ? new HashMap<Date, Double>() : new HashMap<Date, Double>(real);
        this.meta = meta == null ? new HashMap<Date, Double>() : new HashMap<Date, Double>(meta);
    }

    @Override
    public PluginData clone(Subsystem cloned) {
        ProductionData copy = new ProductionData();
        copy.set(real, meta);
        return copy;
    }

    @Override
    public String serialize() {
        try {
            return PluginXmlSerializer.serialize(this, getClass().getClassLoader());
        } catch (ODBException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public void deserialize(String text) {
        try {
            ProductionData read = (ProductionData) PluginXmlSerializer.deserialize(text, getClass().getClassLoader());
            set(read.real, read.meta);
        } catch (ODBException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public String getDescriptorName() {
        return "ProductionData";
    }

    @Override
    public ODBElement persist(ODBContext ctx) throws ODBException {
        ODBElement e = ctx.createElement(getDescriptorName());
        e.addMap("real", real, ctx);
        e.addMap("meta", meta, ctx);
        return e;
    }

    @Override
    public void restore(ODBElement e, ODBContext ctx) throws ODBException {
        real = e.getMap("real", new HashMap<Date, Double>(), Date.class, Double.class);
        meta = e.getMap("meta", new HashMap<Date, Double>(), Date.class, Double.class);
    }
}
