/*
 * Read-only Swing table model over a caller-supplied list of novelties, kept by reference. It
 * shows NUMBER_OF_FIELDS_VISIBLE columns titled with RMDNovelty keys and takes values from
 * getColumnValueAt, except the last-modification date, which is formatted as text and shown empty
 * when null. Validar and Enviar como Aviso are typed Boolean so JTable draws them as check boxes;
 * every other column is String.
 */
package cl.cgs.rmesdata.transform.table.novelty.base;

import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.novelty.RMDNovelty;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyModeManager;

import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class RMDTopNoveltyTableModel extends AbstractTableModel {
	private List<IRMDNovelty> novelList;

	public RMDTopNoveltyTableModel(List<IRMDNovelty> novelList) {
		this.novelList = novelList;		
	}
	
	@Override
	public int getRowCount() {
		return this.novelList.size();
	}

	@Override
	public int getColumnCount() {		
		return RMDNovelty.NUMBER_OF_FIELDS_VISIBLE;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		IRMDNovelty novelty = this.novelList.get(rowIndex);
		
		//Fecha Última Modificación
		if(columnIndex == NoveltyModeManager.getIndexFromKey("Fecha \u00daltima Modificaci\u00f3n")){
			Date fecha = novelty.getFechaUltimaMod();
			if(fecha!=null)
				return IRMDNovelty.dateFormatter.format(novelty.getFechaUltimaMod());
			else 
				return "";
		}
		
		return novelty.getColumnValueAt(columnIndex);
	}
	
	@Override
    public boolean isCellEditable(int row, int col)
    {
       	// Every cell refuses editing, whatever the row or column.
       	return false;	
    }
	
	public String getColumnName(int col){		
		return RMDNovelty.getKeyFromIndex(col);
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) { 		
		if(	columnIndex == NoveltyModeManager.getIndexFromKey("Validar") ||
			columnIndex == NoveltyModeManager.getIndexFromKey("Enviar como Aviso")){
				return Boolean.class;
		}			
		
		// En caso contrario, debe ser un string
		return String.class;
		       	
	 }	

}
