/*
 * Table model for choosing reports. Each RMDReport is wrapped in an RMDReportCase whose include
 * flag starts true, and the flag is shown in the first column as an editable Boolean. The other
 * four columns show plant, shift, user and creation date and are read-only Strings.
 * getSelectedReports collects the reports whose flag is still set, in their original order.
 */
package cl.cgs.rmesdata.transform.table.report;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.data.report.RMDReport;
import cl.cgs.rmesdata.transform.core.data.report.RMDReportCase;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Modelo para la tabla de reportes.
 *
 */
public class RMDReportsTableModel extends AbstractTableModel {

	// lista de reportes, el boolean almacena si esta seleccionado el reporte
	// o no.
	private List<RMDReportCase> reportsCase;

	// columnas
	private final int COLUMN_INCLUDE = 0;
	private final int COLUMN_PLANTA = 1;
	private final int COLUMN_TURNO = 2;
	private final int COLUMN_USUARIO = 3;
	private final int COLUMN_FECHA = 4;

	// nombres de las columnas
	private String[] columnNames = { Keys.get("Incluir"),
			Keys.Planta, 
			Keys.get("Turno"),
			Keys.Usuario,
			Keys.Fecha };

	// cantidad de columnas de la tabla
	private final int COLUMN_COUNT = 5;

	/**
	 * Builds a new list of wrappers, so adding to or removing from the caller's list afterwards
	 * does not change the table's rows.
	 */
	public RMDReportsTableModel(List<RMDReport> reports) {

		this.reportsCase = new ArrayList<RMDReportCase>();
		for (RMDReport report : reports) {
			RMDReportCase rcase = new RMDReportCase(report, true);
			this.reportsCase.add(rcase);
		}

	}

	@Override
	public int getRowCount() {

		return this.reportsCase.size();
	}

	@Override
	public int getColumnCount() {

		return this.COLUMN_COUNT;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {

		RMDReportCase report = this.reportsCase.get(rowIndex);

		switch (columnIndex) {
		case COLUMN_PLANTA:
			return report.getReport().getPlanta();
		case COLUMN_TURNO:
			return report.getReport().getTurno();
		case COLUMN_USUARIO:
			return report.getReport().getUsuario();
		case COLUMN_FECHA:
			return report.getReport().getFechaCreacionString();
		case COLUMN_INCLUDE:
			// Because getColumnClass reports Boolean for this column, JTable's default renderer
			// and editor show it as a check box.
			return report.getIncluded();
		}

		return null;
	}

	public String getColumnName(int column) {
		return this.columnNames[column];
	}

	public boolean isCellEditable(int row, int column) {

		if (column == COLUMN_INCLUDE) {
			return true;
		}

		return false;
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		if (column == COLUMN_INCLUDE) {
			// Unboxing a null value throws a NullPointerException; no change event is fired after
			// the flag is stored.
			boolean include = (Boolean) value;
			this.reportsCase.get(row).setIncluded(include);
		}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {

		if (columnIndex == COLUMN_INCLUDE) {
			return Boolean.class;
		}

		return String.class;
	}

	/**
	 * Obtener los reportes seleccionados.
	 * 
	 * @return Los reportes seleccionados.
	 */
	public List<RMDReport> getSelectedReports() {

		// A new list is built on each call, so editing it does not affect the table; it is empty
		// when no row is included.
		List<RMDReport> reports = new ArrayList<RMDReport>();

		for (RMDReportCase row : this.reportsCase) {
			if (row.getIncluded()) {
				reports.add(row.getReport());
			}
		}

		return reports;
	}

}
