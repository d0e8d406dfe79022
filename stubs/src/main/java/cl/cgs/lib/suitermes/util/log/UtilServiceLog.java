// Stand-in for the maker's suite library (cl.cgs.lib.suitermes): hands out module logs.
package cl.cgs.lib.suitermes.util.log;

public class UtilServiceLog {

    public static ILogger getLogger(Class<?> type) {
        return new ILogger() {
            @Override
            public String toString() {
                return type.getName();
            }
        };
    }
}
