/*
 * Holds the parallel per-interval lists of a production table: production goal, real production,
 * difference, compliance, availability, usage, and the two goal lists kept as strings, plus a
 * column count. It only stores the references it is given and hands them out through getters.
 * ProductionModel reads entry i of each list for row i, so the lists are expected to share the
 * interval list's length.
 */
package cl.cgs.rap.gui.export;

import java.util.List;

public class TableProductionData {
	
	private final List<String> intervalList;
	private final List<Double> realProdList;
	private final List<Double> goalProdList;
	private final List<Double> difProdList;
	private final List<Double> complianceList;
	private final List<Double> availList;
	private final List<Double> usageList;
	private final List<String> goalAvailList;
	private final List<String> goalUsageList;
	private final int colCount;
	/**
	 * Set once in the constructor: true for a column count of 7 or more, false for 6 or fewer.
	 */
	private boolean extended = false;

	/**
	 * Package-private; the argument order puts goal production before real production.
	 */
	TableProductionData(List<String> intervalList, List<Double> goalProdList, List<Double> realProdList, List<Double> difProdList, List<Double> complianceList, List<Double> availList, List<Double> usageList, List<String> goalAvailList, List<String> goalUsageList, int colCount) {
		this.intervalList  = intervalList;
		this.goalProdList  = goalProdList;
		this.realProdList  = realProdList;
		this.difProdList   = difProdList;
		this.complianceList  = complianceList;
		this.availList  = availList;
		this.usageList  = usageList;
		this.goalAvailList  = goalAvailList;
		this.goalUsageList  = goalUsageList;
		this.colCount = colCount;
		if (colCount > 6)
			extended = true;
	}

	public List<String> getIntervalList() {
		return intervalList;
	}

	public List<Double> getRealProdList() {
		return realProdList;
	}

	public List<Double> getGoalProdList() {
		return goalProdList;
	}

	public List<Double> getDifProdList() {
		return difProdList;
	}

	public List<Double> getComplianceList() {
		return complianceList;
	}

	public List<Double> getAvailList() {
		return availList;
	}

	public List<Double> getUsageList() {
		return usageList;
	}

	public List<String> getGoalAvailList() {
		return goalAvailList;
	}

	public List<String> getGoalUsageList() {
		return goalUsageList;
	}
	
	public int getColCount() {
		return colCount;
	}

	public boolean isExtended() {
		return extended;
	}

	
}
