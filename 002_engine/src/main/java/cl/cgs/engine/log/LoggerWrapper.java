/*
 * Implements ILogger by passing every call to a log4j Logger named after the class given to the
 * constructor. Subclasses only pass their own class, so each gets its own category and can be
 * configured on its own. The separator calls write a fixed line of asterisks at info or warn
 * level.
 */
package cl.cgs.engine.log;

import org.apache.log4j.Logger;

/**
 * ILogger sobre log4j, con la categoria de la clase que registra.
 */
public class LoggerWrapper implements ILogger {

    /**
     * This fixed line marks off blocks of log output.
     */
    private static final String SEPARATOR = "********************************************************************************";

    private final Logger logger;

    /**
     * Logger.getLogger(Class) uses the class's full name as the category, so levels and appenders
     * can be set for each subclass.
     */
    public LoggerWrapper(Class<?> clazz) {
        this.logger = Logger.getLogger(clazz);
    }

    @Override
    public void debug(Object message) {
        logger.debug(message);
    }

    @Override
    public void info(Object message) {
        logger.info(message);
    }

    /**
     * This overload is not part of ILogger, so code that holds only an ILogger cannot call it.
     */
    public void info(String message, Throwable t) {
        logger.info(message, t);
    }

    @Override
    public void warn(Object message) {
        logger.warn(message);
    }

    @Override
    public void error(Object message) {
        logger.error(message);
    }

    @Override
    public void error(String message, Throwable t) {
        logger.error(message, t);
    }

    @Override
    public void fatal(String message) {
        logger.fatal(message);
    }

    @Override
    public void infoSeparator() {
        logger.info(SEPARATOR);
    }

    /**
     * Writes three info lines: the separator, the message and the separator again.
     */
    @Override
    public void infoMsgSeparator(String message) {
        logger.info(SEPARATOR);
        logger.info(message);
        logger.info(SEPARATOR);
    }

    @Override
    public void warnSeparator() {
        logger.warn(SEPARATOR);
    }
}
