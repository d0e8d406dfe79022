/*
 * Orders stops by start time, earliest first, and puts stops with a null start after all others;
 * two null starts compare as equal.
 */
package cl.cgs.rmesdata.transform.table.stops.sort;

import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;

import java.util.Comparator;

public class RMDStopSorter implements Comparator<IRMDStop> {

    @Override
    public int compare(IRMDStop o1, IRMDStop o2) {
        if (o1.getFechaInicioDetencion() == null) {
            return o2.getFechaInicioDetencion() == null ? 0 : 1;
        }
        if (o2.getFechaInicioDetencion() == null) {
            return -1;
        }
        return o1.getFechaInicioDetencion().compareTo(o2.getFechaInicioDetencion());
    }
    
}
