/*
 * Local EJB contract for Oee figures over a plant and date range. Three of its four methods are
 * deprecated; calculateAndSaveOeeAndFpn is the only one left undeprecated and the only one taking
 * a Configuration.
 */
package cl.cgs.engine.ejb.legacy.interfaces;

import cl.cgs.engine.exceptions.EngineRuntimeException;
import cl.cgs.engine.json.OeeJson;
import cl.cgs.rmes.properties.Configuration;

import java.util.Date;
import java.util.List;

import javax.ejb.Local;

@Local
public interface IOeeLocal {
    
    @Deprecated
	List<OeeJson> oee(int plantaID, Date from, Date to, Boolean saveFlag) throws EngineRuntimeException;

    @Deprecated
	void calculateAndSave(int plantID, Date from, Date to);

    @Deprecated
	List<OeeJson> calculateJson(int plantID, Date from, Date to);
    
    void calculateAndSaveOeeAndFpn(int plantID, Date from, Date to, Configuration configuration);
    
}
