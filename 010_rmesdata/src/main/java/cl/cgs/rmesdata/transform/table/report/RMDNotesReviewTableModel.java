/*
 * Table model that lists one RMDReport per row, showing plant, shift, user, creation date and one
 * safety-notes text. The notes text is chosen by the type given at construction: general,
 * ventilation or fires. Only the notes column reports itself as editable, and every column is
 * typed as String.
 */
package cl.cgs.rmesdata.transform.table.report;

import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.data.report.RMDReport;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Modelo para la tabla de notas para revisar.
 *
 */
public class RMDNotesReviewTableModel extends AbstractTableModel {

	private List<RMDReport> reports;
	
	private final int COLUMN_PLANTA = 0;
	private final int COLUMN_TURNO = 1;
	private final int COLUMN_USUARIO = 2;
	private final int COLUMN_FECHA = 3;
	private final int COLUMN_NOTAS = 4;
	
	private final int COLUMN_COUNT = 5;
	
	public static final int TYPE_GENERAL = 0;
	public static final int TYPE_VENTILACION = 1;
	public static final int TYPE_INCENDIOS = 2;
	
	/**
	 * Chooses which notes getter getNotes calls; any value other than the three TYPE constants
	 * yields an empty string.
	 */
	private int type = TYPE_GENERAL;
	
	/**
	 * Titles must stay in the same order as the COLUMN constants, because getColumnName indexes
	 * this array directly.
	 */
	private String[] colNames = {
			Keys.Planta,
			Utilities.getString("Turno"),
			Keys.Usuario,
			Keys.Fecha,
			Utilities.getString("Notas")
	};

	public RMDNotesReviewTableModel(List<RMDReport> reports, int type)
	{
		this.reports = reports;
		this.type = type;
	}
	
	@Override
	public int getRowCount() {
		// A null list throws here; an empty list gives a table with no rows.
		return this.reports.size();
	}

	@Override
	public int getColumnCount() {
		return this.COLUMN_COUNT;
	}
	
	@Override	
	public Object getValueAt(int rowIndex, int columnIndex) {
		
		RMDReport report = this.reports.get(rowIndex);
		
		switch (columnIndex)
		{
		case COLUMN_PLANTA:
			return report.getPlanta();
		case COLUMN_TURNO:
			return report.getTurno();
		case COLUMN_USUARIO:
			return report.getUsuario();
		case COLUMN_FECHA:
			return report.getFechaCreacionString();
		case COLUMN_NOTAS:
			return getNotes(report);
		}
		
		// Any column index outside 0 to 4 yields null.
		return null;
	}

	public boolean isCellEditable(int row, int column) {
		
		if (column == COLUMN_NOTAS)
		{
			return true;
		}
		
		return false;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		
		return String.class;
		
	}

	public String getColumnName(int column) {
		// SE USAN LAS LLAVES SEGUN TITULO			
		return colNames[column];
	}
	
	private String getNotes(RMDReport report)
	{
		switch (this.type)
		{
		case TYPE_GENERAL:
			return report.getSeguridadGeneral();
		case TYPE_VENTILACION:
			return report.getSeguridadVentilacion();
		case TYPE_INCENDIOS:
			return report.getSeguridadIncendios();
		}
		return "";
	}

	/**
	 * Does not fire any table-change event, so the caller must notify the JTable (for example with
	 * fireTableDataChanged) before it will show the new rows.
	 */
	public void setReports(List<RMDReport> reports)
	{
		this.reports = reports;
	}
}
