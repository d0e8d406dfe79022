package cl.cgs.engine.log;

/**
 * Registro del seguimiento de los procesos del motor, en su propia categoria.
 */
public class LoggerProcessTracker extends LoggerWrapper {

    public LoggerProcessTracker() {
        super(LoggerProcessTracker.class);
    }
}
