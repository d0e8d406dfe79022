// Stand-in for the maker's core library: dates in the tuples' whole-second form. Written from its callers.
package cl.cgs.rmes.common.manager;

import java.util.Date;

public class RmesDateManager {

    /** The date as whole seconds since the epoch, the form of Tuple.getFrom(). */
    public static int toDateInt(Date date) {
        return (int) (date.getTime() / 1000L);
    }
}
