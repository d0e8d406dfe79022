/*
 * Builds a text stack trace for a throwable and for each cause in its getCause chain. Each entry
 * is a class name, its message and a limited number of frames, and every entry after the first is
 * prefixed with "Caused by:". The one-argument overload uses a depth of 3.
 */
package cl.cgs.engine.ejb.util;

/**
 * Implementación del metodo de concatenación de excepciones a un String.
 *
 *
 */
public class SUtilException {

    /**
     * Obtiene un String con el stack trace de una excepcion y todos sus causantes.
     *
     * @param ex
     *
     * @return
     *
     */
    public static String getStackTrace(Throwable ex) {
        return getStackTrace(ex, 3);
    }

    /**
     * Obtiene un String con el stack trace de una excepcion hasta una profundidad dada y todos sus causantes.
     *
     * @param ex
     * @param deep
     * @return
     *
     */
    public static String getStackTrace(Throwable ex, int deep) {
        StringBuilder sb = new StringBuilder();
        String preMessage = "";
        Throwable cause = ex;
        // The do-while always writes the top throwable, even when it has no cause. The loop stops
        // at the first null cause.
        do {
            updateStackTrace(preMessage, sb, cause, deep);
            cause = cause.getCause();
            // No space follows the prefix, so the text reads "Caused by:" directly followed by the
            // class name.
            preMessage = "Caused by:";
        } while (cause != null);

        return sb.toString();
    }

    /**
     * Actualiza el string con el stack trace de una causa hasta una profundidad dada.
     *
     * @param preMessage
     * @param sb
     * @param cause
     * @param deep
     *
     */
    private static void updateStackTrace(String preMessage,
            StringBuilder sb, Throwable cause, int deep) {
        sb.append(preMessage);
        sb.append(cause.getClass().getName());
        sb.append(": ");
        sb.append(cause.getMessage());
        StackTraceElement[] stackTrace = cause.getStackTrace();
        sb.append("\n");
        int i = 0;
        for (StackTraceElement ste : stackTrace) {
            // The check runs before the frame is appended, so depth 3 writes three frames and then
            // returns. With a depth of 0, no frame is written.
            if (i++ >= deep || i > stackTrace.length) {
                return;
            }
            sb.append("\t");
            sb.append(ste.toString());
            sb.append("\n");
        }
        // This blank line is reached only when every frame was written. After an early return, the
        // next "Caused by:" entry follows directly.
        sb.append("\n");
    }
}
