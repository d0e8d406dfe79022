/*
 * Swing table model listing a record type's visible fields in column 0 and a Boolean permission
 * for each in column 1. The type "stop" or "performance" sets the row count and the row labels,
 * which are built once in the constructor. The Boolean list is the caller's own list, so each edit
 * changes it directly. Editing follows fixed row rules, and row 0 also depends on the user's role.
 */
package cl.cgs.rmesdata.transform.preferences.base;

import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmesdata.transform.core.data.performance.RMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.RMDStop;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class EditablesSelectModel extends DefaultTableModel{
    //Atributos
    private List<String> labels;

    private List<Boolean> data;

    private String type;

    private int fields;

    /**
     * Any other type leaves fields at 0, giving a table with no rows.
     */
    public EditablesSelectModel(List<Boolean> data,String type){
        this.data = data;
        this.type = type;        

        switch (type) {
            case "stop":
                this.fields = RMDStop.NUMBER_OF_FIELDS_VISIBLE;
                break;
            case "performance":
                this.fields = RMDPerformance.NUMBER_OF_FIELDS_VISIBLE;
                break;
            default:
                break;
        }     

        this.setLabels();

        this.setColumnIdentifiers(new Object[]{
                Utilities.getString("Campo"),
                Utilities.getString ("Permiso")
            }
        );
    }

    //Key del campo en la posicion indicada
    private String getIndexedLabel(int index){
        
        switch (this.type) {
            case "stop":
                return RMDStop.getKeyFromIndex(index);
            case "performance":
                return RMDPerformance.getKeyFromIndex(index);
        }
        return "";
    }

    /**
     * Row 0 is editable only for analyst or administrator users. Rows 14 and 15 for stop, and 10
     * and 11 for performance, are never editable; every other row is. For example, stop row 5 is
     * always editable.
     */
    private boolean getAccessToType(int rowIndex){

        boolean editable = false;

        switch (this.type) {
            case "stop":
                editable = (rowIndex ==0 && (RMDCredentialManager.runningAnalista() || RMDCredentialManager.runningAdministrador()))||
                            (rowIndex !=0 && rowIndex !=14 && rowIndex!=15);
                break;
            case "performance":
                editable = (rowIndex ==0 && (RMDCredentialManager.runningAnalista() || RMDCredentialManager.runningAdministrador()))||
                            (rowIndex !=0 && rowIndex !=10 && rowIndex!=11);
                break;        
        }

        return editable;

    }

    @Override
    public int getRowCount() {
        return this.fields;
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        if(columnIndex==0){
            return this.labels.get(rowIndex);
        }
        
        // Column 1 reads the caller's list directly, so it needs at least as many entries as there
        // are rows.
        return data.get(rowIndex);        
    }

    /**
     * Replaces the element at rowIndex with remove and add, so the list size stays the same, then
     * notifies listeners.
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if(columnIndex==0){
            this.labels.remove(rowIndex);
            this.labels.add(rowIndex,(String)aValue);
        }else{
            this.data.remove(rowIndex);
            this.data.add(rowIndex,(Boolean) aValue);
        }  
        this.fireTableDataChanged();
    }

 
    /**
     * Labels come from the type's index-to-key lookup, one per row from 0 to fields - 1.
     */
    private void setLabels(){
        
        this.labels = new ArrayList<String >();
        
        for(int index = 0; index < fields;index++){
            
            this.labels.add(this.getIndexedLabel(index));

        }
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return column == 0 ? String.class : Boolean.class;
    }

    /**
     * The label column is never editable.
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return columnIndex!=0 && this.getAccessToType(rowIndex);
    }

    
}
