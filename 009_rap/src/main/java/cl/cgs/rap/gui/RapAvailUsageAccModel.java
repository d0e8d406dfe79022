/*
 * Read-only Swing table model with one row per subsystem, in the order of the given list, showing
 * its name and the accumulated availability and effective usage taken from the per-subsystem
 * RapAccContainer map. Column headers are resolved once, in the constructor. Cell values are
 * looked up again on every getValueAt call.
 */
package cl.cgs.rap.gui;

import cl.cgs.rap.gui.chart.RapAccContainer;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class RapAvailUsageAccModel extends AbstractTableModel{
	
	private static final PluginLogger logger = PluginServices.getLogger(RapAvailUsageAccModel.class);
	private String[] columnNames;
	private int size = 3;
	/**
	 * The constructor replaces this with the caller's list reference, so the row count follows
	 * later changes to that list without any table event being fired.
	 */
	private List<Subsystem> listSs = new ArrayList<Subsystem>();
	private final int EQUIPO =0;
	private final int AVAIL =1;
	private final int USAGE_EF =2;
	private Map<Subsystem, RapAccContainer> mapSsToData;
	
	public RapAvailUsageAccModel(List<Subsystem> listSubs, Map<Subsystem, RapAccContainer> mapSsToData){
		this.listSs=listSubs;
		this.mapSsToData= mapSsToData;
		setColumnNames();
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
    }
	
	private void setColumnNames() {
		columnNames = new String[size];
		columnNames[EQUIPO]=Utilities.getString("Equipo");
		columnNames[AVAIL]=Keys.Disponibilidad+" [%]";
		columnNames[USAGE_EF]=Utilities.getString("Utilizacion_Efectiva")+" [%]";
	}
	
	public int getColumnWidth(int col) {
		return 200;
}
	
	public Object getValueAt(int row, int col) {
		Subsystem ss = listSs.get(row);
		switch (col) {
			case (EQUIPO):
				return ss.getName();
			case (AVAIL):
				// Every subsystem in the list needs an entry in the map, or get returns null
				// before the getter call.
				return mapSsToData.get(ss).getAccAvail();
			case (USAGE_EF):
				return mapSsToData.get(ss).getAccUsageEf();
			default:
				return "";
		}
	}

	public int getColumnCount() {
		return size;
	}

	public int getRowCount() {
		return listSs.size();
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}
	
	/**
	 * Column 0 holds the name. Columns 1 and 2 are declared Double, so a JTable renders and sorts
	 * them as numbers.
	 */
	public Class getColumnClass(int col) {
		if(col==0){
			return String.class;
		}else{
			return Double.class;
		}
	}

}
