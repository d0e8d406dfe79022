/*
 * Mutable holder for the settings and helper objects a report run shares: title, chain, interval
 * cutter, selected subsystem, equipment list, availability and usage goals, calendar panel,
 * several configuration dialogs, and a selection flag per tuple type. Every field starts null, and
 * the setters store references as given without copying, so all holders of the same objects see
 * each other's changes. getMttToSelectedSet is the only method with logic; it derives the checked
 * tuple types from the flag map.
 */
package cl.cgs.rap.gui;

import cl.cgs.rap.gui.paretofm.RapParetoFMConfig;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Equipment;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.MesTupleType;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IIntervalCutter;
import cl.cgs.rmes.ide.common.calendar.HistoricCalendarPanel;
import cl.cgs.rmes.ide.goals.Goal;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RapUiData {
	
	private String reportTitle;
	private Chain chain;
	private IIntervalCutter cutter;
	private Subsystem selectedSubsystem;
	private List<Equipment> eqList;
	private Goal goalAvail;
	private Goal goalUsage;

	/**
	 * These accessors come before the calendar field's declaration; member order has no effect on
	 * access in Java.
	 */
	public HistoricCalendarPanel getCalendar() {
		return calendar;
	}

	public void setCalendar(HistoricCalendarPanel calendar) {
		this.calendar = calendar;
	}

	private HistoricCalendarPanel calendar;
	private RapProductionDialog rapProductionDialog;
	private RapCKPICustomMainDialog rapKPICustomMainDialog;
	private RapParetoFMConfig rapParetoFMConfig;
	private RapTupleSummaryDialog rapTupleSummaryDialog;
	/**
	 * Maps each tuple type to whether it is selected. getMttToSelectedSet needs this map to be set
	 * and to hold no null values.
	 */
	private Map<MesTupleType, Boolean> mttToSelected;
	
	public String getReportTitle() {
		return reportTitle;
	}
	public void setReportTitle(String reportTitle) {
		this.reportTitle = reportTitle;
	}
	public Chain getChain() {
		return chain;
	}
	public void setChain(Chain chain) {
		this.chain = chain;
	}
	public IIntervalCutter getCutter() {
		return cutter;
	}
	public void setCutter(IIntervalCutter cutter) {
		this.cutter = cutter;
	}
	public Subsystem getSelectedSubsystem() {
		return selectedSubsystem;
	}
	public void setSelectedSubsystem(Subsystem selectedSubsystem) {
		this.selectedSubsystem = selectedSubsystem;
	}
	public List<Equipment> getEqList() {
		return eqList;
	}
	public void setEqList(List<Equipment> eqList) {
		this.eqList = eqList;
	}
	public Goal getGoalAvail() {
		return goalAvail;
	}
	public void setGoalAvail(Goal goalAvail) {
		this.goalAvail = goalAvail;
	}
	public Goal getGoalUsage() {
		return goalUsage;
	}
	public void setGoalUsage(Goal goalUsage) {
		this.goalUsage = goalUsage;
	}
	/**
	 * @return the rapProductionDialog
	 */
	public RapProductionDialog getRapProductionDialog() {
		return rapProductionDialog;
	}
	/**
	 * @param rapProductionDialog the rapProductionDialog to set
	 */
	public void setRapProductionDialog(
			RapProductionDialog rapProductionDialog) {
		this.rapProductionDialog = rapProductionDialog;
	}
	/**
	 * @return the rapKPICustomMainDialog
	 */
	public RapCKPICustomMainDialog getRapKPICustomMainDialog() {
		return rapKPICustomMainDialog;
	}
	/**
	 * @param rapKPICustomMainDialog the rapKPICustomMainDialog to set
	 */
	public void setRapKPICustomMainDialog(
			RapCKPICustomMainDialog rapKPICustomMainDialog) {
		this.rapKPICustomMainDialog = rapKPICustomMainDialog;
	}
	/**
	 * @return the rapParetoFMConfig
	 */
	public RapParetoFMConfig getRapParetoFMConfig() {
		return rapParetoFMConfig;
	}
	/**
	 * @param rapParetoFMConfig the rapParetoFMConfig to set
	 */
	public void setRapParetoFMConfig(RapParetoFMConfig rapParetoFMConfig) {
		this.rapParetoFMConfig = rapParetoFMConfig;
	}
	/**
	 * @return the rapTupleSummaryDialog
	 */
	public RapTupleSummaryDialog getRapTupleSummaryDialog() {
		return rapTupleSummaryDialog;
	}
	/**
	 * @param rapTupleSummaryDialog the rapTupleSummaryDialog to set
	 */
	public void setRapTupleSummaryDialog(
			RapTupleSummaryDialog rapTupleSummaryDialog) {
		this.rapTupleSummaryDialog = rapTupleSummaryDialog;
	}
	/**
	 * @return the mttToSelected
	 */
	public Map<MesTupleType, Boolean> getMttToSelected() {
		return mttToSelected;
	}
	
	/**
	 * @return the mttToSelected when value is true
	 */
	public Set<MesTupleType> getMttToSelectedSet() {
		 // A new set is built on every call, so changes to it never reach the map. For flags
		 // {A=true, B=false, C=true}, the result is {A, C}.
		 Set<MesTupleType> set  = new HashSet<MesTupleType>();
		for (MesTupleType tt : mttToSelected.keySet()) {
			// Unboxing the Boolean needs a non-null value for every key, and a null map already
			// fails at keySet.
			if(mttToSelected.get(tt)){
				set.add(tt);
			}
		}
		return set;
	}
	/**
	 * @param mttToSelected the mttToSelected to set
	 */
	public void setMttToSelected(Map<MesTupleType, Boolean> mttToSelected) {
		// The map is kept by reference, so later edits by the caller change what
		// getMttToSelectedSet returns.
		this.mttToSelected = mttToSelected;
	}
	
	
	
}
