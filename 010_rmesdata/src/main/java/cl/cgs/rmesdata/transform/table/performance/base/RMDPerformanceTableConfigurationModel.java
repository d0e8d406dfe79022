/*
 * Editable grid of which performance fields each of five user profiles may see. Row i is field i,
 * column 0 holds its label, and columns 1 to 5 each stand for one profile, mapped through
 * RMDCredentialManager's profile string code. State lives in visibleMap (profile code to field key
 * to flag), built all-true unless a five-entry map is supplied. Forced fields are then set true
 * for every profile and locked against editing, and getVisibleMap hands out the live map, so grid
 * edits appear there directly.
 */
package cl.cgs.rmesdata.transform.table.performance.base;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.data.performance.RMDPerformance;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformanceModeManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

//+Model: JTable, FieldsCells
public class RMDPerformanceTableConfigurationModel extends AbstractTableModel {

    /**
     * The outer key is a profile string code for profiles 1 to 5, and the inner key is a field key
     * from RMDPerformance.getKeyFromIndex.
     */
    private Map<String, Map<String, Boolean>> visibleMap;
    private List<Boolean> forcedFields;

    public RMDPerformanceTableConfigurationModel(Map<String, Map<String, Boolean>> loadedMap, List<Boolean> minfields){
        // A loaded map is accepted on its size alone, without checking its keys, so it must hold
        // every profile code or later lookups get null.
        if(loadedMap != null && loadedMap.size() == 5){
            visibleMap = loadedMap;
        }else{
            visibleMap = new HashMap<String, Map<String, Boolean>>();
            for(int j = 1; j <= 5; j++){
                Map<String, Boolean> valuesMap = new HashMap<String, Boolean>();
                for(int i = 0; i < RMDPerformance.NUMBER_OF_FIELDS_VISIBLE; i++){
                    valuesMap.put(RMDPerformance.getKeyFromIndex(i), true);
                }
                visibleMap.put(RMDCredentialManager.getProfileStringCode(j),valuesMap);
            }
        }
        // Runs after visibleMap is set, because it writes into the per-profile maps.
        checkminFields(minfields);
    }

    public void checkminFields(List<Boolean> minfields){
        // minfields needs an entry for every visible field index. For example, if entry 0 is true,
        // all five profiles get the field-0 key set true, overriding a false from a loaded map.
        forcedFields = minfields;
        for(int i = 0; i < RMDPerformance.NUMBER_OF_FIELDS_VISIBLE; i++){
            String name = RMDPerformance.getKeyFromIndex(i);
            if(forcedFields.get(i)){
                for(int j = 1; j <= 5; j++){
                    visibleMap.get(RMDCredentialManager.getProfileStringCode(j)).put(name, true);
                }
            }
        }
    }

    @Override
    public int getRowCount() {
        return RMDPerformance.NUMBER_OF_FIELDS_VISIBLE;
    }

    @Override
    public int getColumnCount() {
        return 6;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if(columnIndex == 0){
            return PerformanceModeManager.getLabelFromIndex(rowIndex);
        }
        // The column index doubles as the profile number, so column 3 reads the map for profile
        // code 3.
        Map<String, Boolean> valuesMap = visibleMap.get(RMDCredentialManager.getProfileStringCode(columnIndex));
        return valuesMap.get(RMDPerformance.getKeyFromIndex(rowIndex));
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        try{
            Boolean bValue = (Boolean)value;
            String colName = RMDCredentialManager.getProfileStringCode(column);
            Map<String, Boolean> valuesMap = visibleMap.get(colName);
            valuesMap.put(RMDPerformance.getKeyFromIndex(row), bValue);
        }catch(Exception e){
            // the cell keeps its previous value
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // A forced field cannot be unticked in any profile column, and the label column is never
        // editable.
        if(column != 0){
            if(!forcedFields.get(row)){
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public String getColumnName(int column) {
        if(column == 0){
            return Keys.Campo;
        }else{
            return RMDCredentialManager.getProfileName(column);
        }
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        if(columnIndex == 0){
            return String.class;
        }else{
            return Boolean.class;
        }
    }

    public Map<String, Boolean> getVisibleColumns(int profile){
        return visibleMap.get(RMDCredentialManager.getProfileStringCode(profile));
    }

    public Map<String, Map<String, Boolean>> getVisibleMap(){
        return visibleMap;
    }

    /**
     * Builds the same all-true default for five profiles that the constructor uses when no usable
     * map is given, without applying forced fields.
     */
    public static Map<String, Map<String, Boolean>> initMap(){
        Map<String, Map<String, Boolean>> map = new HashMap<String, Map<String, Boolean>>();
        for(int j = 1; j <= 5; j++){
            Map<String, Boolean> valuesMap = new HashMap<String, Boolean>();
            for(int i = 0; i < RMDPerformance.NUMBER_OF_FIELDS_VISIBLE; i++){
                valuesMap.put(RMDPerformance.getKeyFromIndex(i), true);
            }
            map.put(RMDCredentialManager.getProfileStringCode(j),valuesMap);
        }
        return map;
    }

}
