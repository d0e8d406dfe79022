// Stand-in for the core library's PluginLogger: the log a plug-in writes to, over java.util.logging.
package cl.cgs.rmes.plugins;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PluginLogger {

    private final Logger logger;

    public PluginLogger(String name) {
        this.logger = Logger.getLogger(name);
    }

    public void debug(Object message) {
        log(Level.FINE, message);
    }

    public void debug(String message, Throwable cause) {
        logger.log(Level.FINE, message, cause);
    }

    public void info(Object message) {
        log(Level.INFO, message);
    }

    public void warn(String message) {
        logger.warning(message);
    }

    public void error(Object message) {
        log(Level.SEVERE, message);
    }

    public void error(String message, Throwable cause) {
        logger.log(Level.SEVERE, message, cause);
    }

    private void log(Level level, Object message) {
        if (message instanceof Throwable) {
            logger.log(level, String.valueOf(((Throwable) message).getMessage()), (Throwable) message);
        } else {
            logger.log(level, String.valueOf(message));
        }
    }
}
