// Stand-in for the maker's utility library (cl.cgs.util): reports a caught exception with the caller's
// message at a severity level (1 warning, 2 or more error) and lets the caller carry on.
package cl.cgs.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CGSUtilExceptions {

    private static final Logger LOG = Logger.getLogger(CGSUtilExceptions.class.getName());

    public static void customException(Exception ex, String message, int level) {
        LOG.log(level >= 2 ? Level.SEVERE : Level.WARNING, message, ex);
    }
}
