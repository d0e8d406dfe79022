/*
 * Swing table model for editing which stop fields each of five user profiles can see. It has one
 * row per visible stop field, column 0 holding the field label and columns 1 to 5 holding one
 * checkbox per profile. Visibility lives in a map from profile string code to a map from field key
 * to Boolean. That map is taken from the caller when it holds exactly five entries, and otherwise
 * built by initMap. checkminFields then forces each required field to true in every profile and
 * keeps the required flags so isCellEditable can lock those rows; edits write straight into the
 * map that getVisibleMap and getVisibleColumns hand out.
 */
package cl.cgs.rmesdata.transform.table.stops.base;

import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.data.stops.RMDStop;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class RMDStopTableConfigurationModel extends AbstractTableModel {

    /**
     * Outer key is the profile string code for profile numbers 1 to 5, inner key is the field key
     * from RMDStop.getKeyFromIndex, and true means the field is shown for that profile.
     */
    private Map<String,Map<String,Boolean>> visibleMap;
    /**
     * One flag per field index; true marks a field that must stay visible in every profile and
     * whose row cannot be edited.
     */
    private List<Boolean> forcedFields;
    
    public RMDStopTableConfigurationModel(Map<String,Map<String,Boolean>> loadedMap, List<Boolean> minfields) {
        // Only the entry count is checked, so the caller must supply inner maps under each of the
        // five profile codes, because checkminFields and getValueAt look them up directly.
        if(loadedMap != null && loadedMap.size() == 5) {
            this.visibleMap = loadedMap;
        } else {
            this.visibleMap = initMap();
        }
        // Runs after visibleMap is assigned because it writes into it.
        checkminFields(minfields);
    }
    
    /**
     * Replaces the required flags and sets each required field to true in all five profile maps;
     * fields that are not required keep their current value, so this never hides a field.
     * minfields needs at least NUMBER_OF_FIELDS_VISIBLE entries. Example: if minfields.get(2) is
     * true, the key for index 2 becomes true under profile codes 1 through 5.
     */
    public void checkminFields(List<Boolean> minfields) {
        this.forcedFields = minfields;
        for(int i=0; i < RMDStop.NUMBER_OF_FIELDS_VISIBLE; i++) {
            String name = RMDStop.getKeyFromIndex(i);
            if(forcedFields.get(i)) {
                for(int j=1; j <= 5; j++) {
                    visibleMap.get(RMDCredentialManager.getProfileStringCode(j)).put(name, true);
                }
            }
        }
    }
    
    @Override
    public int getRowCount() {
        // Each row is a field index, the same index passed to RMDStop.getKeyFromIndex and
        // StopModeManager.getLabelFromIndex.
        return RMDStop.NUMBER_OF_FIELDS_VISIBLE;
    }

    @Override
    public int getColumnCount() {
        // One label column plus five profile columns, so column numbers 1 to 5 double as profile
        // numbers.
        return 6;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if(columnIndex == 0) {
            return StopModeManager.getLabelFromIndex(rowIndex);
        } else {
            // The column index is used directly as the profile number, so column 3 reads the map
            // for getProfileStringCode(3); the result is null when that map lacks the field key.
            Map<String,Boolean> valuesMap = visibleMap.get(RMDCredentialManager.getProfileStringCode(columnIndex));
            return valuesMap.get(RMDStop.getKeyFromIndex(rowIndex));
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        // The column is resolved by its header name back to a profile key, not by number as in
        // getValueAt. Any exception while casting, resolving or writing is swallowed, so a failed
        // edit leaves the map unchanged without notice.
        try {
            Boolean bValue =((Boolean) value);
            String colName = getColumnName(column);
            String colKey = RMDCredentialManager.getProfileKeyFromName(colName);
            visibleMap.get(colKey).put(RMDStop.getKeyFromIndex(row),bValue);
        } catch (Exception e) { }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // The label column and the rows of required fields are read-only, which keeps forced
        // values true from the table.
        if(column == 0 || forcedFields.get(row)) {
            return false;
        }
        return true;
    }

    @Override
    public String getColumnName(int column) {
        if(column == 0) {
            return Keys.Campo;
        } else {
            // Header text for profile columns; setValueAt maps this same name back to a profile
            // key, so the two lookups have to agree.
            return RMDCredentialManager.getProfileName(column);
        }
    }
    
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        if(columnIndex == 0) {
            return String.class;
        }
        // Boolean columns let JTable render and edit the profile cells as checkboxes.
        return Boolean.class;
    }
    
    /**
     * Uses the same 1 to 5 profile numbering as the columns and returns the live inner map, so
     * changes through the table show up in it.
     */
    public Map<String,Boolean> getVisibleColumns(int profile) {
        return visibleMap.get(RMDCredentialManager.getProfileStringCode(profile));
    }
    
    public Map<String,Map<String,Boolean>> getVisibleMap() {
        return visibleMap;
    }
    
    /**
     * Builds a new default visibility map on each call, with fixed per-profile choices when
     * Utilities.runningAndina() is true and every field visible for all five profiles otherwise.
     */
    public static Map<String,Map<String,Boolean>> initMap() {
        Map<String,Map<String,Boolean>> map = new HashMap<>();
        
        // These literal keys are later looked up through RMDStop.getKeyFromIndex, so they have to
        // match the strings it returns.
        if(Utilities.runningAndina()) {        
            //Se carga Admin
            Map<String,Boolean> admin = new HashMap<>();
                admin.put("Validar", true);
                admin.put("Fecha Inicio Parada", true);
                admin.put("Fecha T\u00e9rmino Parada", true);
                admin.put("Duraci\u00f3n", true);
                admin.put("Codigo Equipo RMES", true);
                admin.put("Destino Final del Evento", true);
                admin.put("Costo", true);
                admin.put("Tipo", true);
                admin.put("S\u00edntoma", true);
                admin.put("Modo", true);
                admin.put("Causa", true);
                admin.put("Orden", true);
                admin.put("Aviso", true);
                admin.put("Enviar como Aviso", true);
                admin.put("Usuario \u00daltima Modificaci\u00f3n", true);
                admin.put("Fecha \u00daltima Modificaci\u00f3n", true);
                admin.put("Detiene Sistema", true);
                admin.put("Comentario", true);
            // Profile 5 shows every field.
            map.put(RMDCredentialManager.getProfileStringCode(5), admin);
                
            //Se carga Operador
            Map<String,Boolean> operador = new HashMap<>();
                operador.put("Validar", false);
                operador.put("Fecha Inicio Parada", true);
                operador.put("Fecha T\u00e9rmino Parada", true);
                operador.put("Duraci\u00f3n", true);
                operador.put("Codigo Equipo RMES", true);
                operador.put("Destino Final del Evento", false);
                operador.put("Costo", true);
                operador.put("Tipo", true);
                operador.put("S\u00edntoma", true);
                operador.put("Modo", true);
                operador.put("Causa", true);
                operador.put("Orden", true);
                operador.put("Aviso", false);
                operador.put("Enviar como Aviso", false);
                operador.put("Usuario \u00daltima Modificaci\u00f3n", true);
                operador.put("Fecha \u00daltima Modificaci\u00f3n", true);
                operador.put("Detiene Sistema", false);
                operador.put("Comentario", true);
            // Profile 1 hides Validar, Destino Final del Evento, Aviso, Enviar como Aviso and
            // Detiene Sistema.
            map.put(RMDCredentialManager.getProfileStringCode(1), operador);
                    
            //Se carga Jefe turno
            Map<String,Boolean> jefeturno = new HashMap<>();
                jefeturno.put("Validar", true);
                jefeturno.put("Fecha Inicio Parada", true);
                jefeturno.put("Fecha T\u00e9rmino Parada", true);
                jefeturno.put("Duraci\u00f3n", true);
                jefeturno.put("Codigo Equipo RMES", true);
                jefeturno.put("Destino Final del Evento", false);
                jefeturno.put("Costo", true);
                jefeturno.put("Tipo", true);
                jefeturno.put("S\u00edntoma", true);
                jefeturno.put("Modo", true);
                jefeturno.put("Causa", true);
                jefeturno.put("Orden", true);
                jefeturno.put("Aviso", false);
                jefeturno.put("Enviar como Aviso", false);
                jefeturno.put("Usuario \u00daltima Modificaci\u00f3n", true);
                jefeturno.put("Fecha \u00daltima Modificaci\u00f3n", true);
                jefeturno.put("Detiene Sistema", false);
                jefeturno.put("Comentario", true);
            // Profile 2 matches profile 1 except that Validar is shown.
            map.put(RMDCredentialManager.getProfileStringCode(2), jefeturno);
                    
            //Se carga Analista
            Map<String,Boolean> analista = new HashMap<>();
                analista.put("Validar", true);
                analista.put("Fecha Inicio Parada", true);
                analista.put("Fecha T\u00e9rmino Parada", true);
                analista.put("Duraci\u00f3n", true);
                analista.put("Codigo Equipo RMES", true);
                analista.put("Destino Final del Evento", false);
                analista.put("Costo", true);
                analista.put("Tipo", true);
                analista.put("S\u00edntoma", true);
                analista.put("Modo", true);
                analista.put("Causa", true);
                analista.put("Orden", true);
                analista.put("Aviso", true);
                analista.put("Enviar como Aviso", true);
                analista.put("Usuario \u00daltima Modificaci\u00f3n", true);
                analista.put("Fecha \u00daltima Modificaci\u00f3n", true);
                analista.put("Detiene Sistema", false);
                analista.put("Comentario", true);
            // Profile 3 hides only Destino Final del Evento and Detiene Sistema.
            map.put(RMDCredentialManager.getProfileStringCode(3), analista);
                    
            //Se carga Espectador
            Map<String,Boolean> espectador = new HashMap<>();
                    espectador.put("Validar", true);
                    espectador.put("Fecha Inicio Parada", true);
                    espectador.put("Fecha T\u00e9rmino Parada", true);
                    espectador.put("Duraci\u00f3n", true);
                    espectador.put("Codigo Equipo RMES", true);
                    espectador.put("Destino Final del Evento", false);
                    espectador.put("Costo", true);
                    espectador.put("Tipo", true);
                    espectador.put("S\u00edntoma", true);
                    espectador.put("Modo", true);
                    espectador.put("Causa", true);
                    espectador.put("Orden", true);
                    espectador.put("Aviso", true);
                    espectador.put("Enviar como Aviso", true);
                    espectador.put("Usuario \u00daltima Modificaci\u00f3n", true);
                    espectador.put("Fecha \u00daltima Modificaci\u00f3n", true);
                    espectador.put("Detiene Sistema", false);
                    espectador.put("Comentario", true);
                    // Profile 4 holds the same values as profile 3.
                    map.put(RMDCredentialManager.getProfileStringCode(4), espectador);
                } else {
                    // Keys come from RMDStop.getKeyFromIndex here, so this branch always covers
                    // exactly the indexed fields.
                    for(int j=1; j <= 5; j++) { 
                        Map<String,Boolean> valuesMap = new HashMap<>();
                        for(int i=0; i < RMDStop.NUMBER_OF_FIELDS_VISIBLE; i++) {
                            valuesMap.put(RMDStop.getKeyFromIndex(i), true);
                        }
                        map.put(RMDCredentialManager.getProfileStringCode(j), valuesMap);
                    }
                }
        return map;
    }
}
