/*
 * Read-only table model with one row per IRMDHistoricStop and column positions fixed by the
 * COLUMN_INDEX constants. The column count is taken from HistoricStopModeManager. getValueAt
 * formats date columns with IRMDHistoricStop.dateFormatter and returns other fields as their
 * getters give them. getColumnName and getColumnClass map the same indices to fixed titles and to
 * Boolean for flag columns. The active flag is read through isRowActiva, not as a cell value.
 */
package cl.cgs.rmesdata.transform.table.stops.base;

import cl.cgs.rmesdata.transform.core.data.stops.historic.IRMDHistoricStop;
import cl.cgs.rmesdata.transform.core.manager.stop.historic.HistoricStopModeManager;
import cl.cgs.rmesdata.transform.table.IHistoricTableModel;

import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class RMDHistoricStopTableModel extends AbstractTableModel implements IHistoricTableModel {

	private List<IRMDHistoricStop> stopList;
	/**
	 * JTable only asks for columns below this count, so an index constant at or above it never
	 * appears as a column.
	 */
	public static final int TABLE_COLUMNS = HistoricStopModeManager.NUMBER_OF_FIELDS_VISIBLE;

	public static final int COLUMN_INDEX_FECHA_ULTIMA_MOD = 0;
	public static final int COLUMN_INDEX_USUARIO_ULTIMA_MOD = 1;
	public static final int COLUMN_INDEX_VALIDADA = 2;
	public static final int COLUMN_INDEX_FECHA_INICIO = 3;
	public static final int COLUMN_INDEX_FECHA_TERMINO = 4;
	public static final int COLUMN_INDEX_DURACION= 5;
	public static final int COLUMN_INDEX_TIPO = 6;
	public static final int COLUMN_INDEX_MODO = 7;
	public static final int COLUMN_INDEX_CAUSA = 8;
	public static final int COLUMN_INDEX_SINTOMA = 9;
	public static final int COLUMN_INDEX_COSTO = 10;
	public static final int COLUMN_INDEX_CODIGO_EQUIPO = 11;
	public static final int COLUMN_INDEX_DESTINO = 12;
	public static final int COLUMN_INDEX_ORDEN = 13;
	public static final int COLUMN_INDEX_AVISO = 14;
	public static final int COLUMN_INDEX_ENVIAR_AVISO = 15;
	public static final int COLUMN_INDEX_DET_SISTEMA = 16;
	public static final int COLUMN_INDEX_COMENTARIO = 17;
	/**
	 * This index has no case in getValueAt or getColumnName, so if it falls within TABLE_COLUMNS,
	 * its cells are null and its title is null.
	 */
	public static final int COLUMN_INDEX_ACTIVA = 18;

	public RMDHistoricStopTableModel(List<IRMDHistoricStop> stopList) {
		super();
		this.stopList = stopList;
	}

	public int getRowCount() {
		return this.stopList.size();
	}

	public int getColumnCount() {
		return TABLE_COLUMNS;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		// Stays null for any column index that no case handles.
		Object returnObject = null;

		switch (columnIndex) {
		case COLUMN_INDEX_FECHA_ULTIMA_MOD:
			// A missing last-modification date shows as an empty string instead of being passed to
			// the formatter.
			if(stopList.get(rowIndex).getFechaUltimaMod()==null){
				returnObject = "";
			} else {
				returnObject = IRMDHistoricStop.dateFormatter.format(this.stopList.get(rowIndex).getFechaUltimaMod());
			}
			break;
		case COLUMN_INDEX_USUARIO_ULTIMA_MOD:
			returnObject = this.stopList.get(rowIndex).getUsuarioUltimaMod();
			break;
		case COLUMN_INDEX_VALIDADA:
			// The flag is returned as a Boolean, which matches getColumnClass and makes JTable
			// draw a check box.
			returnObject = this.stopList.get(rowIndex).isValidada();
			break;
		case COLUMN_INDEX_FECHA_INICIO:
			returnObject = IRMDHistoricStop.dateFormatter.format(this.stopList.get(rowIndex).getFechaInicio());
			break;
		case COLUMN_INDEX_FECHA_TERMINO:
			Date ft = this.stopList.get(rowIndex).getFechaTermino();
			
			// With no end date the cell is an empty string; otherwise the date is formatted with
			// the same formatter as the start date.
			if(ft!=null){
				returnObject = IRMDHistoricStop.dateFormatter.format(this.stopList.get(rowIndex).getFechaTermino());
			} else {
				returnObject = "";
			}
			
			break;
		case COLUMN_INDEX_DURACION:
			returnObject = this.stopList.get(rowIndex).getDuracion();
			break;
		case COLUMN_INDEX_TIPO:
			returnObject = this.stopList.get(rowIndex).getTipo();
			break;
		case COLUMN_INDEX_MODO:
			returnObject = this.stopList.get(rowIndex).getModo();
			break;
		case COLUMN_INDEX_CAUSA:
			returnObject = this.stopList.get(rowIndex).getCausa();
			break;
		case COLUMN_INDEX_SINTOMA:
			returnObject = this.stopList.get(rowIndex).getSintoma();
			break;
		case COLUMN_INDEX_COSTO:
			returnObject = this.stopList.get(rowIndex).getCosto();
			break;
		case COLUMN_INDEX_CODIGO_EQUIPO:
			returnObject = this.stopList.get(rowIndex).getCodigoEquipo();
			break;
		case COLUMN_INDEX_DESTINO:
			returnObject = this.stopList.get(rowIndex).getDestinoFinal();
			break;
		case COLUMN_INDEX_ORDEN:
			returnObject = this.stopList.get(rowIndex).getOrden();
			break;
		case COLUMN_INDEX_AVISO:
			returnObject = this.stopList.get(rowIndex).getAviso();
			break;
		case COLUMN_INDEX_ENVIAR_AVISO:
			returnObject = this.stopList.get(rowIndex).getEnviarAviso();
			break;
		case COLUMN_INDEX_DET_SISTEMA:
			returnObject = this.stopList.get(rowIndex).getDetieneSistema();
			break;
		case COLUMN_INDEX_COMENTARIO:
			returnObject = this.stopList.get(rowIndex).getComentario();
			break;
		}
		
		return returnObject;
	}
	
	@Override
	public String getColumnName(int columnIndex){
		// Titles are fixed literals; any index not listed returns null.
		String colName = null;
		
		switch(columnIndex){
		case COLUMN_INDEX_FECHA_ULTIMA_MOD:
			colName = "Fecha Última Modificación";
			break;
		case COLUMN_INDEX_USUARIO_ULTIMA_MOD:
			colName = "Usuario Última Modificación";
			break;
		case COLUMN_INDEX_VALIDADA:
			colName = "Validar";
			break;
		case COLUMN_INDEX_FECHA_INICIO:
			colName = "Fecha Inicio Parada";
			break;
		case COLUMN_INDEX_FECHA_TERMINO:
			colName = "Fecha Término Parada";
			break;
		case COLUMN_INDEX_DURACION:
			colName = "Duración";
			break;
		case COLUMN_INDEX_TIPO:
			colName = "Tipo";
			break;
		case COLUMN_INDEX_MODO:
			colName = "Modo";
			break;
		case COLUMN_INDEX_CAUSA:
			colName = "Causa";
			break;
		case COLUMN_INDEX_SINTOMA:
			colName = "Síntoma";
			break;
		case COLUMN_INDEX_COSTO:
			colName = "Costo";
			break;
		case COLUMN_INDEX_CODIGO_EQUIPO:
			colName = "Codigo Equipo RMES";
			break;
		case COLUMN_INDEX_DESTINO:
			colName = "Destino Final del Evento";
			break;
		case COLUMN_INDEX_ORDEN:
			colName = "Orden";
			break;
		case COLUMN_INDEX_AVISO:
			colName = "Aviso";
			break;
		case COLUMN_INDEX_ENVIAR_AVISO:
			colName = "Enviar como Aviso";
			break;
		case COLUMN_INDEX_DET_SISTEMA:
			colName = "Detiene Sistema";
			break;
		case COLUMN_INDEX_COMENTARIO:
			colName = "Comentario";
			break;
		}
		
		return colName;
	}
	
	public Class<?> getColumnClass(int columnIndex) {
		// Every column defaults to String; only the four flag columns are reported as Boolean so
		// JTable renders them as check boxes.
		Class<?> returnClass = String.class;
		
		switch(columnIndex){
		case COLUMN_INDEX_VALIDADA:
			returnClass = Boolean.class;
			break;
		case COLUMN_INDEX_ENVIAR_AVISO:
			returnClass = Boolean.class;
			break;
		case COLUMN_INDEX_DET_SISTEMA:
			returnClass = Boolean.class;
			break;
		case COLUMN_INDEX_ACTIVA:
			returnClass = Boolean.class;
			break;
		}
		return returnClass;
	}
	
	/**
	 * Every cell, including the Validar check box, is read-only in this model.
	 */
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	/**
	 * The row is a model index; a caller working from a sorted or filtered view must first convert
	 * its view row to the model row.
	 */
	public boolean isRowActiva(int row) {
		return this.stopList.get(row).isActiva();
	}
}
