// Stand-in for the core library's PluginXmlSerializer: turns a plug-in's persistent data into the XML
// text kept in the plant file and back, through the toolkas object store.
package cl.cgs.rmes.plugins;

import cl.toolkas.odb.core.ODBContext;
import cl.toolkas.odb.core.ODBException;
import cl.toolkas.odb.core.ODBPersistent;

public class PluginXmlSerializer {

    public static String serialize(ODBPersistent data, ClassLoader classLoader) throws ODBException {
        return new ODBContext(classLoader).write(data);
    }

    /** The object written by {@link #serialize}; its classes are loaded with {@code classLoader}. */
    public static Object deserialize(String xml, ClassLoader classLoader) throws ODBException {
        return new ODBContext(classLoader).read(xml);
    }
}
