package cl.cgs.rmesdata.transform.table.novelty.editor;

import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.data.novelty.RMDNovelty;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.table.stops.editor.ARMDComboboxCellEditor;

import java.util.Map;

import javax.swing.JTable;

/**
 * Esta clase hereda de {@link ARMDComboboxCellEditor} y esta pensada para trabajar 
 * como editor de celdas en la pestaña Novelty de RMT.
 *
 */
public class RMDNoveltyTupleTypeCellEditor extends ARMDComboboxCellEditor{

  /**
   * Contructor de objetos
   */
	public RMDNoveltyTupleTypeCellEditor() {
		setMap();
		setComboboxModel();
	}
  
  private void setMap() {
   
  	 RMDDataManager rmdDataManager = RMDDataManager.getInstance();
    
    RMDPersistent preferences = rmdDataManager.getData();
    
    Map<String, Boolean> mapTupleType = preferences.getMapTupleType();
  	
    
    this.mapCombobox.put(Keys.NO_CONFIGURADO, Keys.NO_CONFIGURADO);

    TupleType[] ttValues = TupleType.values();
    for (TupleType tt : ttValues)
    {
    	if (mapTupleType.get(tt.getName()).booleanValue() && RMDNovelty.isTTAllowed(tt))
        {
   	    	String id = tt.getName();
    			String desc = tt.getFullName().toUpperCase();
    			this.mapCombobox.put( id, desc );    		
        }
    }
    
  }

  
  /**
   * Esta definicion es utlizada para mantener la definicion abstracta de la clase {@link ARMDComboboxCellEditor}
   * @param systemStr String
   */
  @Override
  protected void setComboboxModel(String systemStr) {
    // nothing
  }
  
  private void setComboboxModel() {
    this.comboBox.setDataList( this.mapCombobox );
  }
  
	/**
	 * Este es el getter del {@link Map} con elementos de acuerdo
	 * a los codigos correspondientes a los tipos de tupla permitidos
	 * @return {@link Map}
	 */
	public Map<String, String> getMapCombobox() {
		return this.mapCombobox;
	}
  
  /**
   * Metodo Abstracto. No tiene definición
   * @param table {@link JTable}
   * @param value {Object}
   * @param isSelected boolean
   * @param row int
   * @param column int
   */  
  @Override
  protected void setComponent(JTable table, Object value, boolean isSelected, int row, int column) {
  }
  
}
