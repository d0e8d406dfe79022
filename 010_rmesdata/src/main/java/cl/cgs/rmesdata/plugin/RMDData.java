/*
 * Holds the plugin's persistent state and converts it to and from XML through PluginXmlSerializer.
 * serialize resolves classes with the data manager's loader, while deserialize uses this class's
 * loader. loadDefault gives an instance holding an empty RMDPersistent.
 */
package cl.cgs.rmesdata.plugin;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.plugins.PluginData;
import cl.cgs.rmes.plugins.PluginXmlSerializer;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.toolkas.odb.core.ODBException;

/**
 * Clase usada para serializar los datos retenidos por el Plugin.
 *
 */
public class RMDData implements PluginData {

	private RMDPersistent persistence;

	public RMDPersistent getData() {
		return persistence;
	}

	public void setData(RMDPersistent persistent) {
		this.persistence = persistent;
	}

	@Override
	public PluginData clone(Subsystem cloned) {
		// Returns null, so no data is produced for a cloned subsystem.
		return null;
	}

	@Override
	public String serialize() {
		// Null state throws a RuntimeException, and serializer errors are rethrown wrapped in one.
		if (persistence != null) {
			try {
				String xml = PluginXmlSerializer.serialize(persistence, RMDDataManager.getInstance().getClassLoader());
				return xml;
			} catch (ODBException ex) {
				throw new RuntimeException(ex);
			}
		}
		throw new RuntimeException("RMDPersistent es nulo");
	}

	@Override
	public void deserialize(String s) {
		Object o = null;
		try {
			ClassLoader classLoader = this.getClass().getClassLoader();
			o = PluginXmlSerializer.deserialize(s, classLoader);
			// Throws ClassCastException if the XML describes an object of another type.
			persistence = (RMDPersistent) o;
		}
		catch (ODBException e) {
			throw new RuntimeException(e);
		}
	}

	public static RMDData loadDefault() {
		RMDData pluginData = new RMDData();
		RMDPersistent rDataPersistent = new RMDPersistent();

		pluginData.setData(rDataPersistent);
		return pluginData;
	}

}
