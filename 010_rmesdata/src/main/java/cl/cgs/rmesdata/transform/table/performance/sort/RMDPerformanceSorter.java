/*
 * Orders performances by start date, earliest first; null start dates sort after all others and
 * compare equal to each other.
 */
package cl.cgs.rmesdata.transform.table.performance.sort;

import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;

import java.util.Comparator;

public class RMDPerformanceSorter implements Comparator<IRMDPerformance> {

	@Override
	public int compare(IRMDPerformance o1, IRMDPerformance o2) {
		if (o1.getFechaInicio() == null)
			return o2.getFechaInicio() == null ? 0 : 1;
		if (o2.getFechaInicio() == null)
			return -1;
		return o1.getFechaInicio().compareTo(o2.getFechaInicio());
	}

}
