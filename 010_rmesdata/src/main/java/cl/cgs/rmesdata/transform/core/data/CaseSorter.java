/*
 * Merges stops, performances and novelties into one list and orders it by start date, so all three
 * can be read as one timeline. The constructor fills the list, and getSortedList sorts it in
 * place.
 */
package cl.cgs.rmesdata.transform.core.data;

import cl.cgs.rmesdata.transform.core.data.novelty.ARMDNovelty;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.ARMDPerformance;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.ARMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CaseSorter {
	private List<ISortingCase> caseList = new ArrayList<ISortingCase>();

	public CaseSorter(List<IRMDStop> stops, List<IRMDPerformance> perfs, List<IRMDNovelty> noveltys) {
		for (IRMDStop iStop : stops) {
			// Each element must be an ARMDStop, and likewise ARMDPerformance and ARMDNovelty
			// below, or the cast throws ClassCastException.
			ARMDStop aStop = (ARMDStop) iStop;
			caseList.add(aStop);
		}
		for (IRMDPerformance iPerf : perfs) {
			ARMDPerformance aPerf = (ARMDPerformance) iPerf;
			caseList.add(aPerf);
		}
		for (IRMDNovelty iNov : noveltys) {
			ARMDNovelty aNov = (ARMDNovelty) iNov;
			caseList.add(aNov);
		}
	}

	public List<ISortingCase> getSortedList() {
		// Collections.sort is stable, so cases with equal starts keep insertion order: stops, then
		// performances, then novelties.
		Collections.sort(caseList, new Comparator<ISortingCase>() {
			@Override
			public int compare(ISortingCase c1, ISortingCase c2) {
				return c1.getStart().compareTo(c2.getStart());
			}
		});

		// The caller gets the internal list itself, so a later call re-sorts the same list.
		return caseList;
	}
}
