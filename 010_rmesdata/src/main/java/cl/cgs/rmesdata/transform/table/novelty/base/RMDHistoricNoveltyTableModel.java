/*
 * Shows a list of historic novelty records as a read-only Swing table, one row per record in list
 * order. The column constants fix both the display order and the switch cases in getValueAt and
 * getColumnName, so a new column needs a constant, a case in each switch and, if it holds a flag,
 * a case in getColumnClass. Dates are rendered as text through the shared formatter on
 * IRMDHistoricNovelty. isRowActiva exposes each record's active flag through IHistoricTableModel.
 */
package cl.cgs.rmesdata.transform.table.novelty.base;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.data.novelty.historic.IRMDHistoricNovelty;
import cl.cgs.rmesdata.transform.core.manager.novelty.historic.HistoricNoveltyModeManager;
import cl.cgs.rmesdata.transform.table.IHistoricTableModel;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class RMDHistoricNoveltyTableModel extends AbstractTableModel implements IHistoricTableModel{

	/**
	 * Held by reference; row count and every cell are read from it live, so changes to the list
	 * show up once the table repaints.
	 */
	private List<IRMDHistoricNovelty> novelList;

	/**
	 * The column count comes from HistoricNoveltyModeManager, not from the fourteen indices below.
	 * Any index past 0x0D hits the default branches and yields a null value and a null header.
	 */
	public final static int TABLE_COLUMNS = HistoricNoveltyModeManager.NUMBER_OF_FIELDS_VISIBLE;

	/**
	 * Hex indices: 0x0A to 0x0D are columns 10 to 13. The first three columns hold the last-change
	 * date, the last-change user and the validated flag, ahead of the novelty data.
	 */
	public final static int COLUMN_INDEX_FECHA_ULTIMA_MOD 		= 0x00;
	public final static int COLUMN_INDEX_USUARIO_ULTIMA_MOD 	= 0x01;
	public final static int COLUMN_INDEX_VALIDADA				= 0x02;
	public final static int COLUMN_INDEX_FECHA_INICIO 			= 0x03;
	public final static int COLUMN_INDEX_CODIGO_EQUIPO 			= 0x04;
	public final static int COLUMN_INDEX_TIPO 					= 0x05;
	public final static int COLUMN_INDEX_MODO 					= 0x06;
	public final static int COLUMN_INDEX_CAUSA 					= 0x07;
	public final static int COLUMN_INDEX_SINTOMA 				= 0x08;
	public final static int COLUMN_INDEX_ENVIAR_AVISO			= 0x09;
	public final static int COLUMN_INDEX_AVISO 					= 0x0A;
	public final static int COLUMN_INDEX_ORDEN 					= 0x0B;
	public final static int COLUMN_INDEX_COSTO 					= 0x0C;
	public final static int COLUMN_INDEX_COMENTARIO 			= 0x0D;

	public RMDHistoricNoveltyTableModel(List<IRMDHistoricNovelty> novelList) {
		this.novelList = novelList;
	}

	@Override
	public int getRowCount() {
		return novelList.size();
	}

	@Override
	public int getColumnCount() {
		return TABLE_COLUMNS;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object returnObject = null;
		switch (columnIndex) {
		case COLUMN_INDEX_FECHA_INICIO:
			// Formatting happens here, so the cell is a String, which matches what getColumnClass
			// reports for this column.
			returnObject = IRMDHistoricNovelty.dateFormatter.format(novelList.get(rowIndex).getFechaInicio());
			break;
		case COLUMN_INDEX_CODIGO_EQUIPO:
			returnObject = novelList.get(rowIndex).getCodigoEquipo();
			break;
		case COLUMN_INDEX_TIPO:
			returnObject = novelList.get(rowIndex).getTipo();
			break;
		case COLUMN_INDEX_MODO:
			returnObject = novelList.get(rowIndex).getModo();
			break;
		case COLUMN_INDEX_CAUSA:
			returnObject = novelList.get(rowIndex).getCausa();
			break;
		case COLUMN_INDEX_SINTOMA:
			returnObject = novelList.get(rowIndex).getSintoma();
			break;
		case COLUMN_INDEX_ENVIAR_AVISO:
			// Declared Boolean in getColumnClass, so JTable draws this value with its check-box
			// renderer.
			returnObject = novelList.get(rowIndex).getEnviarAviso();
			break;
		case COLUMN_INDEX_AVISO:
			returnObject = novelList.get(rowIndex).getAviso();
			break;
		case COLUMN_INDEX_ORDEN:
			returnObject = novelList.get(rowIndex).getOrden();
			break;
		case COLUMN_INDEX_COSTO:
			returnObject = novelList.get(rowIndex).getCosto();
			break;
		case COLUMN_INDEX_COMENTARIO:
			returnObject = novelList.get(rowIndex).getComentario();
			break;
		case COLUMN_INDEX_VALIDADA:
			// The primitive flag is boxed to Boolean, matching the Boolean class reported for this
			// column.
			returnObject = novelList.get(rowIndex).isValidada();
			break;
		case COLUMN_INDEX_FECHA_ULTIMA_MOD:
			returnObject = IRMDHistoricNovelty.dateFormatter.format(novelList.get(rowIndex).getFechaUltimaMod());
			break;
		case COLUMN_INDEX_USUARIO_ULTIMA_MOD:
			returnObject = novelList.get(rowIndex).getUsuarioUltimaMod();
			break;
		// Unknown columns yield null rather than throwing.
		default:
			break;
		}
		return returnObject;
	}

	@Override
	public String getColumnName(int columnIndex) {
		String colName = null;
		switch (columnIndex) {
		case COLUMN_INDEX_FECHA_INICIO:
			colName = Keys.Fecha_Inicio_Parada;
			break;
		case COLUMN_INDEX_CODIGO_EQUIPO:
			colName = Keys.Codigo_Equipo_RMES;
			break;
		case COLUMN_INDEX_TIPO:
			colName = Keys.Tipo;
			break;
		case COLUMN_INDEX_MODO:
			colName = Keys.Modo;
			break;
		case COLUMN_INDEX_CAUSA:
			colName = Keys.Causa;
			break;
		case COLUMN_INDEX_SINTOMA:
			colName = Keys.Sintoma;
			break;
		case COLUMN_INDEX_ENVIAR_AVISO:
			colName = Keys.Enviar_Aviso;
			break;
		case COLUMN_INDEX_AVISO:
			colName = Keys.Aviso;
			break;
		case COLUMN_INDEX_ORDEN:
			colName = Keys.Orden;
			break;
		case COLUMN_INDEX_COSTO:
			colName = Keys.Costo;
			break;
		case COLUMN_INDEX_COMENTARIO:
			colName = Keys.Comentario;
			break;
		case COLUMN_INDEX_VALIDADA:
			colName = Keys.Validar;
			break;
		case COLUMN_INDEX_FECHA_ULTIMA_MOD:
			colName = Keys.Fecha_Ultima_Modificacion;
			break;
		case COLUMN_INDEX_USUARIO_ULTIMA_MOD:
			colName = Keys.Usuario_Ultima_Modificacion;
			break;
		default:
			break;
		}
		return colName;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Only these two columns report Boolean, which makes JTable use its default check-box
		// renderer for them. Every other column, including the pre-formatted dates, reports
		// String.
		if (columnIndex == COLUMN_INDEX_VALIDADA || columnIndex == COLUMN_INDEX_ENVIAR_AVISO) {
			return Boolean.class;
		}
		return String.class;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Every cell is read-only; no setValueAt override exists to receive edits.
		return false;
	}

	@Override
	public boolean isRowActiva(int row) {
		// Delegates to the record's own active flag. A row outside the list's range throws from
		// List.get.
		return novelList.get(row).isActiva();
	}

}
