/*
 * Renders read-only cells of historic tables on a striped background and turns stored codes into
 * readable text, chosen by column name. Durations become HH:MM:SS and type codes are parsed into
 * full names. Failure mode, symptom and cause codes are looked up in the Simoca manager of the
 * selected workspace's chain. When the historic flag is set, rows the model reports as inactive
 * are struck through on a bold font. Codes equal to Keys.NO_CONFIGURADO pass through unchanged.
 */
package cl.cgs.rmesdata.transform.table.stops.renderer;

import cl.cgs.rmes.common.simocarf.manager.SimocaManagerNew;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.FailureModeRf;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.table.IHistoricTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class RMDHistoricCellRenderer implements TableCellRenderer {

	private TableColumnModel tableColumnModel;

	private TableCellRenderer delegate;

	private final DecimalFormat decimalFormat = new DecimalFormat("00");

	/**
	 * When true, the table model must implement IHistoricTableModel so inactive rows can be
	 * detected; the one-argument constructor keeps it true.
	 */
	private boolean historic = true;

	public RMDHistoricCellRenderer(TableColumnModel tableColumnModel) {
		this.tableColumnModel = tableColumnModel;
		this.delegate = new DefaultTableCellRenderer();
	}

	public RMDHistoricCellRenderer(TableColumnModel tableColumnModel, boolean historic) {
		this.tableColumnModel = tableColumnModel;
		this.delegate = new DefaultTableCellRenderer();
		this.historic = historic;
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value,
												   boolean isSelected, boolean hasFocus, int row, int column) {
		// DefaultTableCellRenderer returns itself, a JLabel, which makes this cast hold; its
		// colours are then overridden.
		JLabel label = (JLabel) delegate.getTableCellRendererComponent(table,
				value, isSelected, hasFocus, row, column);

		label.setEnabled(false);

		Color fgColor = RMDStopCellRenderer.COLOR_BLACK;
		Color bgColor = RMDStopCellRenderer.COLOR_WHITE;

		// Even rows are gray and odd rows white, and selection overrides both with yellow.
		if(row%2 == 0){
			bgColor = RMDStopCellRenderer.COLOR_GRAY;
		}

		if(isSelected)
			bgColor = RMDStopCellRenderer.COLOR_YELLOW;

		label.setForeground(fgColor);
		label.setBackground(bgColor);

		// Null values keep the colours but return before the text and font are set, so the label
		// keeps the empty text the delegate gives a null value.
		if (value == null) return label;
		
		String mappedValue = value.toString();
		
		// Bold font attributes are the base for every non-null cell; strikethrough is added to
		// them later for inactive rows.
		Map attributes = RMDStopCellRenderer.FONT_BOLD.getAttributes();
			
		String colName = table.getColumnName(column);
		if (colName.equals(Keys.Duracion)) {
			
			Double valueDouble = null;
			Long longValue = null;
			if(value instanceof BigDecimal){
				BigDecimal big = (BigDecimal) value;
				valueDouble = big.doubleValue();
			} else if (value instanceof Double) {
				valueDouble = (Double) value;
			} else if (value instanceof Long) {
				longValue = (Long) value;
				valueDouble = longValue.doubleValue();
			}
			
			// Long values are milliseconds truncated to seconds, and the other types are hours
			// rounded to the nearest second: 5025000 ms gives 5025 s, split into 45 s, 23 min and
			// 1 h, shown as 01:23:45.
			Long secondsCount = null;
			
			// Los valores Long vienen en milisegundos; el resto en horas
			if (longValue != null) secondsCount = longValue/1000;
			else secondsCount = Math.round(valueDouble * 3600);
			
		    int 	secs = (int) (secondsCount % 60);
		    secondsCount = secondsCount - secs;
		    long minutesCount = secondsCount / 60;
		    long mins = minutesCount % 60;
	        minutesCount = minutesCount - mins;
		    long hours = minutesCount / 60;
			
		    mappedValue = decimalFormat.format(hours)+":"+decimalFormat.format(mins)+":"+decimalFormat.format(secs);
		}
		else if (colName.equals(Keys.Tipo)) {
			String code = (String)value;
			if (!code.equals(Keys.NO_CONFIGURADO)) {
				final TupleType tt = TupleType.parse(code);
				mappedValue = tt.getFullName();
			}
		}
		else if (colName.equals(Keys.Modo)) {
			String code = (String)value;
			if (!code.equals(Keys.NO_CONFIGURADO)) {
				// The manager is reached through the currently selected workspace on each call, so
				// names follow the active workspace; an unknown mode code shows as
				// Keys.NO_CONFIGURADO.
				final SimocaManagerNew simoca = RMDDataManager.getInstance().getContext().getSelectedWorkspace().getChain().getSimocaManager();
				final FailureModeRf simocaFM = simoca.getFailureMode(code);
				mappedValue = (simocaFM!=null)?simocaFM.getName():Keys.NO_CONFIGURADO;
			}
		}
		else if (colName.equals(Keys.Sintoma)) {
			String code = (String)value;
			if (!code.equals(Keys.NO_CONFIGURADO)) {
				final SimocaManagerNew simoca = RMDDataManager.getInstance().getContext().getSelectedWorkspace().getChain().getSimocaManager();

				mappedValue = simoca.getSymptom(code).getName();
			}
		}
		else if (colName.equals(Keys.Causa)) {
			String code = (String)value;
			if (!code.equals(Keys.NO_CONFIGURADO)) {
				final SimocaManagerNew simoca = RMDDataManager.getInstance().getContext().getSelectedWorkspace().getChain().getSimocaManager();

				mappedValue = simoca.getCause(code).getName();
			}
		}

		if (historic) {
			IHistoricTableModel tableModel = (IHistoricTableModel) table.getModel();

			if (!tableModel.isRowActiva(row)) {
				attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
			}
		}
		label.setText(mappedValue);

		label.setFont(new Font(attributes));

		return label;
	}
}
