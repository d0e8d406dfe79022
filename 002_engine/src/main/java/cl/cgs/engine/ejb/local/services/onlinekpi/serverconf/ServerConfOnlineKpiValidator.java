/*
 * Checks that an ssImpact entry's nodes array exists and is not empty. If either check fails, it
 * logs a warning naming the rootNickName and returns false. A null check runs before the emptiness
 * check, and callers decide what to do with the result.
 */
package cl.cgs.engine.ejb.local.services.onlinekpi.serverconf;

import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;

import javax.json.JsonArray;

public class ServerConfOnlineKpiValidator {

    private static final ILogger LOG = new LoggerWrapper(ServerConfOnlineKpiValidator.class);
    
    public static boolean isValidNodes(JsonArray nodes, String rootNickName)  {
        if (nodes == null){
            String msg = "La lista de nodos no existe en " + rootNickName;
            LOG.warn(msg);
            return false;
        }
        if (nodes.isEmpty()){
            String msg = "La lista de nodos es vacía para:" + rootNickName;
            LOG.warn(msg);
            return false;
        }
        return true;
    }
}
