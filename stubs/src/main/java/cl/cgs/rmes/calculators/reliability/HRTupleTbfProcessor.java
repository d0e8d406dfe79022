// Stand-in for the maker's core library: the times between failures of a subsystem, for the
// reliability fits. Written from its callers.
package cl.cgs.rmes.calculators.reliability;

import cl.cgs.rmes.imported.fitter.TbfData;
import cl.cgs.rmes.properties.Configuration;

import java.util.ArrayList;
import java.util.List;

public class HRTupleTbfProcessor {

    /**
     * With the failures in time order, the hours from the end of each to the start of the next
     * (overlapping failures give 0); n failures give n - 1 times.
     */
    public static List<TbfData> getTbfList(List<HRTuple> tuples, Configuration configuration) {
        List<HRTuple> sorted = new ArrayList<>(tuples);
        sorted.sort((a, b) -> a.getFrom().compareTo(b.getFrom()));
        List<TbfData> tbfs = new ArrayList<>();
        for (int i = 1; i < sorted.size(); i++) {
            long gap = sorted.get(i).getFrom().getTime() - sorted.get(i - 1).getTo().getTime();
            tbfs.add(new TbfData(Math.max(0L, gap) / 3600000d, false));
        }
        return tbfs;
    }
}
