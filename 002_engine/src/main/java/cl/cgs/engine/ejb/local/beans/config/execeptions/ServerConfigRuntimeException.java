/*
 * Unchecked exception thrown when the serverConfFilter record, or a named list inside it, is
 * missing.
 */
package cl.cgs.engine.ejb.local.beans.config.execeptions;

public class ServerConfigRuntimeException extends RuntimeException{
    public ServerConfigRuntimeException(String msg){
        super(msg);
    }
}
