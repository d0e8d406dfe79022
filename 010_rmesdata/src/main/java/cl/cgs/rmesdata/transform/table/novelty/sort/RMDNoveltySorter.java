/*
 * Orders novelties by ascending start date, placing any novelty with a null start date after every
 * dated one.
 */
package cl.cgs.rmesdata.transform.table.novelty.sort;

import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;

import java.util.Comparator;

public class RMDNoveltySorter implements Comparator<IRMDNovelty> {

    @Override
    public int compare(IRMDNovelty o1, IRMDNovelty o2) {
        // Two null dates compare equal (0), and a null date against a real one returns 1, so the
        // undated novelty sorts later.
        if(o1.getFechaInicio() == null){
            return o2.getFechaInicio() == null ? 0 : 1;
        }
        if(o2.getFechaInicio() == null){
            return -1;
        }
        return o1.getFechaInicio().compareTo(o2.getFechaInicio());
    }

}
