/*
 * Holds the RAP plugin's state: real and target production keyed by date, plus an int array of
 * three limits indexed by WEEK, MONTH and YEAR. serialize turns the whole object into an XML
 * string through PluginXmlSerializer. deserialize parses a new instance and copies its three
 * fields over this one. persist and restore write and read the same three ODB entries: the two
 * maps and the "limites" group.
 */
package cl.cgs.rap.plugin;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.plugins.PluginData;
import cl.cgs.rmes.plugins.PluginXmlSerializer;
import cl.toolkas.odb.core.ODBContext;
import cl.toolkas.odb.core.ODBElement;
import cl.toolkas.odb.core.ODBException;
import cl.toolkas.odb.core.ODBPersistent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Datos del plugin RAP guardados en el subsistema raiz bajo la llave "mes.rap": produccion real y meta,
 * y las cantidades limite del KPI semanal, mensual y anual.
 */
public class RapData implements PluginData, ODBPersistent {

	/**
	 * These constants index into limites: 0 week, 1 month, 2 year.
	 */
	public static final int WEEK = 0;
	public static final int MONTH = 1;
	public static final int YEAR = 2;

	private Map<Date, Double> realProduction;
	private Map<Date, Double> metaProduction;
	/**
	 * Each period starts at 10. restore overwrites entries in place, so any limit missing from
	 * stored data keeps its current value.
	 */
	private int[] limites = {10, 10, 10};

	public Map<Date, Double> getRealProduction() {
		return realProduction;
	}

	public void setRealProduction(Map<Date, Double> realProduction) {
		this.realProduction = realProduction;
	}

	public Map<Date, Double> getMetaProduction() {
		return metaProduction;
	}

	public void setMetaProduction(Map<Date, Double> metaProduction) {
		this.metaProduction = metaProduction;
	}

	public int[] getLimites() {
		return limites;
	}

	public void setLimites(int[] limites) {
		this.limites = limites;
	}

	@Override
	public PluginData clone(Subsystem cloned) {
		return null;
	}

	@Override
	public String serialize() {
		try {
			return PluginXmlSerializer.serialize(this, getClass().getClassLoader());
		} catch (ODBException ex) {
			// The checked ODBException is wrapped unchecked, because serialize cannot declare it.
			throw new RuntimeException(ex);
		}
	}

	@Override
	public void deserialize(String s) {
		try {
			// The parsed instance is used only as a source for the three field values; this object
			// keeps its identity.
			RapData read = (RapData) PluginXmlSerializer.deserialize(s, getClass().getClassLoader());
			realProduction = read.realProduction;
			metaProduction = read.metaProduction;
			limites = read.limites;
		} catch (ODBException e) {	}
	}

	@Override
	public String getDescriptorName() {
		return "RapData";
	}

	@Override
	public ODBElement persist(ODBContext ctx) throws ODBException {
		ODBElement e = ctx.createElement(getDescriptorName());
		e.addMap("realProduction", realProduction, ctx);
		e.addMap("metaProduction", metaProduction, ctx);
		// The int array is boxed into a List<Integer> so it can be written as a "limites" group of
		// "limite" items.
		List<Integer> limits = new ArrayList<Integer>();
		for (int limit : limites) {
			limits.add(limit);
		}
		e.addGroup("limites", "limite", limits, ctx);
		return e;
	}

	@Override
	public void restore(ODBElement e, ODBContext ctx) throws ODBException {
		realProduction = e.getMap("realProduction", null, Date.class, Double.class);
		metaProduction = e.getMap("metaProduction", null, Date.class, Double.class);
		List<Integer> limits = new ArrayList<Integer>();
		e.getGroup("limites", limits, Integer.class);
		// Bounded by both lengths. If two limits were stored, limites[0] and [1] are replaced and
		// [2] keeps its prior value. Stored entries beyond three are ignored.
		for (int i = 0; i < limits.size() && i < limites.length; i++) {
			limites[i] = limits.get(i);
		}
	}
}
