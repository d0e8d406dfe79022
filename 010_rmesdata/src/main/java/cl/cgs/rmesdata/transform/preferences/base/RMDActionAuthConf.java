/*
 * Persistable pair of a profile key and a map from String keys to Boolean flags. persist writes an
 * ActionAuthorization element, with the map under "actionAuth" and the key as the "authProfile"
 * attribute, and restore reads both back by the same names.
 */
package cl.cgs.rmesdata.transform.preferences.base;

import cl.toolkas.odb.core.ODBContext;
import cl.toolkas.odb.core.ODBElement;
import cl.toolkas.odb.core.ODBException;
import cl.toolkas.odb.core.ODBPersistent;

import java.util.HashMap;
import java.util.Map;

public class RMDActionAuthConf implements ODBPersistent{

	private Map<String,Boolean> configurationMap;
	private String key;
	
	/**
	 * Leaves both fields null until restore fills them.
	 */
	public RMDActionAuthConf() {
		
	}
	
	public RMDActionAuthConf(String key,Map<String, Boolean> confs) {
		this.configurationMap = confs;
		this.key = key;
	}

	public Map<String, Boolean> getConfigurationMap() {
		return configurationMap;
	}

	public ODBElement persist(ODBContext ctx) throws ODBException {
		
		ODBElement e=ctx.createElement(this.getDescriptorName());
		
		// The map is written with its key and value classes given, so restore must request String
		// and Boolean to match.
		e.addMap("actionAuth", this.configurationMap, ctx, String.class, Boolean.class);
		e.setAttribute("authProfile", this.key);
		
		return e;
	}

	@Override
	public String getDescriptorName() {
		return "ActionAuthorization";
	}

	public void restore(ODBElement e, ODBContext ctx) throws ODBException {
			
		Map<String,Boolean>  emptyMap=new HashMap<String,Boolean>();
		this.configurationMap=new HashMap<String,Boolean>();
		this.configurationMap = e.getMap("actionAuth", emptyMap, String.class, Boolean.class);
		this.key = e.getAttribute("authProfile", "-");
		
	}

}
