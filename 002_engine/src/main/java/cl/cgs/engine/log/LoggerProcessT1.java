package cl.cgs.engine.log;

/**
 * Registro de los errores del hilo T1 del proceso nocturno, en su propia categoria.
 */
public class LoggerProcessT1 extends LoggerWrapper {

    public LoggerProcessT1() {
        super(LoggerProcessT1.class);
    }
}
