/*
 * Logging contract for the engine, with the usual levels plus calls that write separator lines.
 */
package cl.cgs.engine.log;

/**
 * Registro de mensajes del motor.
 */
public interface ILogger {

    void debug(Object message);

    void info(Object message);

    void warn(Object message);

    void error(Object message);

    void error(String message, Throwable t);

    void fatal(String message);

    void infoSeparator();

    void infoMsgSeparator(String message);

    void warnSeparator();
}
