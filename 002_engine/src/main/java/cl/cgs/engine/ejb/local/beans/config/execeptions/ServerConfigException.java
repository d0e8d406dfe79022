/*
 * Checked exception raised when a required server_config record is missing.
 */
package cl.cgs.engine.ejb.local.beans.config.execeptions;

public class ServerConfigException extends Exception {
    public ServerConfigException(String msg) {
        super(msg);
    }
}
