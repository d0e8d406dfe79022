/*
 * Shows a list of Boolean "editable" flags in a two-column table with labels and checkboxes,
 * through an EditablesSelectModel that also receives the type given at construction. initData
 * stores the list and rebuilds the table model. showData, saveData and clearData change nothing,
 * so callers read the flags back through getEditables.
 */
package cl.cgs.rmesdata.transform.preferences.base;

import cl.cgs.rmesdata.transform.preferences.fieldsource.table.FieldCheckBoxEditor;
import cl.cgs.rmesdata.transform.preferences.fieldsource.table.FieldCheckBoxRenderer;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

public class RMDEditables implements IPreferences{
	
	/**
	 * The two type values the model is expected to receive.
	 */
	public static final String STOP="stop";
	public static final String PERFORMANCE="performance";
	
	private final JTable table;
	
	private List<Boolean> editables;
	private String type;
	
	public RMDEditables(JTable table, String type){
		this.table=table;
		//puede ser performance o stop
		this.type=type;
	}
	
	private void initTableModel(List<Boolean> editables){
		
		EditablesSelectModel exportModel = new EditablesSelectModel(editables,type);
        table.setModel(exportModel);


        // Set after setModel because the table rebuilds its columns for the new model: column 1
        // gets checkbox editing and rendering, and column 0 gets plain text.
        TableColumnModel cmodel = table.getColumnModel();

        // checkbox editors
        cmodel.getColumn(1).setCellEditor(new FieldCheckBoxEditor(new JCheckBox()));

        //render
        cmodel.getColumn(0).setCellRenderer(new DefaultTableCellRenderer());
        cmodel.getColumn(1).setCellRenderer(new FieldCheckBoxRenderer());
		
		
	}	
	
	public void initData(List<Boolean> editables){
        this.editables=editables;
        initTableModel(editables);
    }

    /**
     * Returns the list object given to initData, or null if initData has not been called.
     */
    public List<Boolean> getEditables() {
        return editables;
    }
	
	@Override
	public void showData(RMDConfiguration configuration) {
		
		
	}

	@Override
	public boolean saveData() {
		return true;
	}

	@Override
	public void clearData() {
		
		
	}
	
}
