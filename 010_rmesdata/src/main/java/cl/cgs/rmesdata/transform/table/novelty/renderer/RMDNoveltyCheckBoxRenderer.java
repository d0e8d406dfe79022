/*
 * Draws boolean cells of the novelty table as a centred checkbox, reusing this one component for
 * every cell it paints. It colours the box with the same selection, registration and status rules
 * as the text renderer. Like that renderer, it refreshes noveltyIndex from the table's column
 * names on every call, and updateIndexVisible reloads the map from the persisted preferences.
 */
package cl.cgs.rmesdata.transform.table.novelty.renderer;

import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyModeManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.table.novelty.base.RMDNoveltyTableModel;
import cl.cgs.rmesdata.transform.table.performance.renderer.RMDPerformanceCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class RMDNoveltyCheckBoxRenderer extends JCheckBox implements TableCellRenderer {

	private Map<Integer,Integer> noveltyIndex;
   
   	public RMDNoveltyCheckBoxRenderer() {
           super();
           
           setHorizontalAlignment(SwingConstants.CENTER);
           RMDDataManager manager = RMDDataManager.getInstance();
           RMDPersistent preferences = manager.getData();
           this.noveltyIndex = preferences.getNoveltyIndex();
   	}
       
    public void updateIndexVisible(){
           
         RMDDataManager manager = RMDDataManager.getInstance();
         RMDPersistent preferences = manager.getData();
         this.noveltyIndex = preferences.getNoveltyIndex();
    
    }

	// este es el renderer del checkbox
	@Override
   	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)	{
        
		TableColumnModel tableColumnModel = table.getColumnModel();
        
        // Here the column name goes straight to getIndexFromKey, without first being turned from a
        // label into a key as the text renderer does.
        for (int col = 0; col < tableColumnModel.getColumnCount(); col++)
        	noveltyIndex.put(NoveltyModeManager.getIndexFromKey(table.getColumnName(col)), col);
                         
    	RMDNoveltyTableModel model = (RMDNoveltyTableModel) table.getModel();
    	IRMDNovelty novel = model.getRow(row);
    	
		Color foreground = RMDNoveltyCellRenderer.COLOR_BLACK;
		Color background;
 
    	// Selected rows are yellow; registered rows are gray at status 4 and otherwise dark red
    	// with a white foreground; all other rows are white.
    	if (isSelected)
    		background = RMDNoveltyCellRenderer.COLOR_YELLOW;
			
    	else 
   	    	if (novel.isRegistrada())
   	    		if(novel.getStatus() == 4) 
   	    			background = RMDPerformanceCellRenderer.COLOR_GRAY;
	    		else {
	    			background = RMDPerformanceCellRenderer.COLOR_RED_GRAY;
	    			foreground = RMDPerformanceCellRenderer.COLOR_WHITE;
	    		}
        		else
        			background = RMDNoveltyCellRenderer.COLOR_WHITE;

   	    setForeground(foreground);
   	    setBackground(background);
		    
		// A null value shows as unchecked; any non-null value must be a Boolean, or the cast
		// fails.
		boolean seleccionado = value!=null && ((Boolean) value).booleanValue();        	
		setSelected(seleccionado);
		// Cells the table reports as not editable render as disabled checkboxes.
		setEnabled(table.isCellEditable(row, column));

     	return this;
   	}
}
