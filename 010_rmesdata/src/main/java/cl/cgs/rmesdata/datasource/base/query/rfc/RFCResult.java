/*
 * Holds the tabular result of an RFC call: column names in fields and rows in a String matrix
 * indexed [row][column]. The count and accessor methods return 0 or "" while the matching member
 * is null, so they can be called before anything is set. print writes the whole table to standard
 * output.
 */
package cl.cgs.rmesdata.datasource.base.query.rfc;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;

import java.util.List;

//####################################################
/**
 * Clase que guarda el resultado de una consulta RFC SAP:
 * nombres de columnas y datos.
 *
 * RMESdata
 */
//####################################################

public class RFCResult {
    private final PluginLogger log = PluginServices.getLogger(RFCResult.class);
    private List<String> fields;
    private String[][] data;

    public void setFields(List<String> fields) {
        this.fields = fields;
    }
    
    public void setData(String[][] data){
        this.data = data;
    }
    
    public List<String> getFields() {
        return fields;
    }

    public String[][] getData() {
        return data;
    }
                
    /**
     * The row count is the length of the outer array.
     */
    public int getRowCount() {
        if(data != null) {
            return data.length;
        }
        
        return 0;
    }

    /**
     * The column count comes from fields, not from the rows of data.
     */
    public int getColCount() {
        if(fields != null) {
            return fields.size();
        }
        
        return 0;
    }

    /**
     * Only a null matrix is guarded. An index outside the matrix throws
     * ArrayIndexOutOfBoundsException.
     */
    public Object getValue(int rowIndex, int columnIndex) {
        if(data != null) {
            return data[rowIndex][columnIndex];
        }
        
        return "";
    }
    
    public String getColName(int columnIndex) {
        if(fields != null) {
            return fields.get(columnIndex);
        }
        
        return "";
    }
    
    /**
     * Needs both fields and data set; either being null throws NullPointerException. Each row
     * prints fields.size() cells separated by two spaces.
     */
    public void print() {
        for (String colName: fields) {
            System.out.print(colName + "  ");
        }
        System.out.println();
        
        int rows = data.length;
        int cols = fields.size();
        for(int i=0; i<rows; i++) {
            for (int j=0; j<cols; j++) {
                System.out.print(data[i][j] + "  ");
            }
            System.out.println();
        }
    }
}
