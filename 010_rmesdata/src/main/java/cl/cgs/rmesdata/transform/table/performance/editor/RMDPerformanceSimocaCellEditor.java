/*
 * Builds the choice list for a combobox cell editor in a performance table, for symptoms, failure
 * modes or causes depending on the catalogue key given at construction. When editing starts,
 * setComponent maps column keys to visible positions and reads the row's mode code. setMap then
 * fills the inherited mapCombobox with a NO_CONFIGURADO entry plus the entries from the selected
 * workspace's Simoca manager, filtered by tuple type and mode, and setComboboxModel hands that map
 * to the combobox. getMap runs the same filtering into a separate map so other code can translate
 * codes into names. The working collections are fields cleared at the start of each call, so a
 * returned map is overwritten by the next call.
 */
package cl.cgs.rmesdata.transform.table.performance.editor;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.common.Workspace;
import cl.cgs.rmes.common.simocarf.manager.SimocaManagerNew;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.FailureModeRf;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.ISO;
import cl.cgs.rmes.historicCore.IMesNodeVisitor;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformanceModeManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.table.stops.editor.ARMDComboboxCellEditor;
import cl.cgs.rmesdata.transform.table.stops.editor.RMDSimocaComparator;
import cl.cgs.rmesdata.transform.table.stops.renderer.RMDComboboxCellRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * Editor for symptoms, modes and causes
 */
public class RMDPerformanceSimocaCellEditor  extends ARMDComboboxCellEditor{
    /**
     * Chooses the branch in getCatalogueFromSimoca: Keys.Sintoma, "Modo" or "Causa"; any other
     * value leaves the filtered catalogue empty, so only the NO_CONFIGURADO entry is offered.
     */
    protected String catalogo;
    
    private RMDComboboxCellRenderer comboboxCellRenderer; 
    
    /**
     * Maps a column's index from PerformanceModeManager to its current view position; it starts
     * from the persisted preferences and setComponent writes into it on every edit.
     */
    private Map<Integer, Integer> indexVisible;
    
    /**
     * A single FailureModeRf reused as a query key; its code, and in some branches its name or
     * tuple type, is overwritten before each Simoca query or contains check.
     */
    private FailureModeRf failureMode;

    protected final List<IMesNode> subtree = new ArrayList<>();            
    /**
     * Adds each node it visits to subtree.
     */
    protected IMesNodeVisitor visitor;    
    
    /**
     * These collections are reused scratch space: each is cleared before use instead of being
     * reallocated per call.
     */
    private Map<String, String> simocaCatalogues;
    private List<String> listSymptomsId;     
    private List<String> listCausesIds;        
    private List<String> keysToRemove;
    private Map<String, String> map;          
    /**
     * sortByValue returns this same LinkedHashMap instance every time, so callers copy it with
     * putAll before the next call overwrites it.
     */
    private Map<String, String> sortLinkedMap;    
    private List<Map.Entry<String, String>> unsortLinkedMap;    
    private RMDSimocaComparator simocaComparator;    
    
    public RMDPerformanceSimocaCellEditor(String catalogo) {
        this.catalogo = catalogo;    
        comboboxCellRenderer = new RMDComboboxCellRenderer();
        failureMode = new FailureModeRf();
        // Seeds the combobox with the placeholder entry before any catalogue has been loaded.
        initMap();
        visitor = new IMesNodeVisitor() {
            @Override
            public void visit(IMesNode node) {
                subtree.add(node);
            }
        };   
        
        simocaCatalogues = new HashMap<>();
        listSymptomsId = new ArrayList<>();             
        listCausesIds = new ArrayList<>();            
        keysToRemove = new ArrayList<>();            
        map = new HashMap<>();        
        sortLinkedMap = new LinkedHashMap<>();        
        simocaComparator = new RMDSimocaComparator();            
        unsortLinkedMap = new LinkedList<>();
   
        RMDDataManager manager = RMDDataManager.getInstance();
        RMDPersistent preferences = manager.getData();
        indexVisible = preferences.getPerformanceIndex();        
    }

    /**
     * Resolved on every call from the currently selected workspace, so a change of workspace is
     * picked up without rebuilding the editor.
     */
    protected SimocaManagerNew getSimocaManager() {
        Workspace ws = RMDDataManager.getInstance().getContext().getSelectedWorkspace();
        return ws.getChain().getSimocaManager();
    }        
    
    @Override
    protected void setComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        IMesNode node = this.selectedNode;
        TableColumnModel tableColumnModel = table.getColumnModel();
        // Rebuilds index-to-view mapping from the header labels so the mode can be read after
        // columns are reordered or hidden; for example, if the "Modo" header sits at view column
        // 3, the Modo index maps to 3 and getValueAt(row, 3) returns the row's mode code.
        for (int col = 0; col < tableColumnModel.getColumnCount(); col++) {
            String colKey = PerformanceModeManager.getKeyFromLabel(table.getColumnName(col));
            indexVisible.put(PerformanceModeManager.getIndexFromKey(colKey), col);
        }
        // Performance rows are always filtered with the PPR tuple type here.
        String tipoStr = TupleType.PPR.toString();
        int INDEX_MODO = PerformanceModeManager.getIndexFromKey("Modo");        
        String modoStr = (String) table.getValueAt(row, indexVisible.get(INDEX_MODO));
        // The map must be filled before setComboboxModel, which passes mapCombobox to the
        // combobox.
        setMap(node, tipoStr, modoStr);
        setComboboxModel();
    }
    
    private void initMap() {
        mapCombobox.clear();
        mapCombobox.put(Keys.NO_CONFIGURADO, Keys.NO_CONFIGURADO);
    }
    
    /**
     * The node is cast to Subsystem, so selectedNode must be one; an empty catalogue name means
     * the subsystem has no catalogue and only the placeholder is offered.
     */
    protected void setMap(IMesNode node, String tipoStr, String modoStr) {
        mapCombobox.clear();
        SimocaManagerNew simocaManager = getSimocaManager();
        String simocaName = simocaManager.getCatalogNameForSs((Subsystem) node);
        mapCombobox.put(Keys.NO_CONFIGURADO, Keys.NO_CONFIGURADO);
        if (!simocaName.isEmpty()) {
            Map<String, String> localSimocaCatalogue = getCatalogueFromSimoca(this.catalogo, simocaName, tipoStr, modoStr);
            mapCombobox.putAll(localSimocaCatalogue);
        } 
    }

    public Map<String, String> getMapCombobox() {
        return mapCombobox;
    }         
    
    /**
     * Copies every catalogue entry with its name uppercased, collects the ids missing from the
     * list allowed for the tuple type or mode, removes them, then sorts. Example: catalogue
     * {S1:"fuga", S2:"ruido"} with allowed symptoms [S2] gives keysToRemove [S1] and the result
     * {S2:"RUIDO"}. With no mode (null or NO_CONFIGURADO), or a null or empty symptom or cause
     * list, the result is empty.
     */
    protected Map<String, String> getCatalogueFromSimoca(String catalogo, String catalogName, String tipoStr, String modoStr) {
        simocaCatalogues.clear();
        if (catalogo.equals(Keys.Sintoma)){
            Map<String, String> orSimocaCatalogues = getSimocaManager().getSymptomsFromCatalog(catalogName);
            //GET LIST SYMPTOMS
            if (modoStr != null && !modoStr.equals(Keys.NO_CONFIGURADO)) {
                // The mode code is written into the shared failureMode so getListSymptoms filters
                // by that mode.
                this.failureMode.setCode(modoStr);
                TupleType tt = getTupleTypeFromStr(tipoStr); 
                List<ISO> listSymptoms = getSimocaManager().getListSymptoms(tt, catalogName, failureMode, false);
                listSymptomsId.clear();
                if (listSymptoms != null && !listSymptoms.isEmpty()){
                    for (ISO isoSymptom : listSymptoms){
                        listSymptomsId.add(isoSymptom.getCode());
                    }                    
                    keysToRemove.clear();
                    Set<Map.Entry<String, String>> entrySet = orSimocaCatalogues.entrySet();
                    Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
                    while (iterator.hasNext()){
                        Map.Entry<String, String> entry = iterator.next();
                        String id = entry.getKey();
                        String name = entry.getValue().toUpperCase();
                        simocaCatalogues.put(id, name);
                        if (!listSymptomsId.contains(id)){
                            keysToRemove.add(id);
                        }
                    }
                    Iterator<String> itList = keysToRemove.listIterator();
                    while(itList.hasNext()){
                        String id = itList.next();
                        simocaCatalogues.remove(id);
                    }

                }
            }
        } else if(catalogo.equals("Modo")){
            // For modes the filter depends on the tuple type only, not on the row's current mode.
            Map<String, String> orSimocaCatalogues = getSimocaManager().getFailureModeStringFromSimoca(catalogName);           
            //GET LIST MODES
            if (tipoStr != null && !tipoStr.equals(Keys.NO_CONFIGURADO)) {
                TupleType tt = getTupleTypeFromStr(tipoStr);                             
                List<FailureModeRf> failureModeList = getSimocaManager().getListFm(tt, catalogName);                            
                if (failureModeList != null) {                    
                    keysToRemove.clear();
                    Set<Map.Entry<String, String>> entrySet = orSimocaCatalogues.entrySet();
                    Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
                    while (iterator.hasNext()){
                        Map.Entry<String, String> entry = iterator.next();
                        String id = entry.getKey();
                        String name = entry.getValue().toUpperCase();
                        simocaCatalogues.put(id, name);
                        // Membership goes through failureModeList.contains, so it depends on
                        // FailureModeRf equality with the code and uppercased name just set on the
                        // reused object; a non-null but empty list removes every mode.
                        this.failureMode.setCode(id);
                        failureMode.setName(name);
                        if (!failureModeList.contains(failureMode)){
                            keysToRemove.add(id);
                        }
                    }
                    Iterator<String> itList = keysToRemove.listIterator();
                    while(itList.hasNext()){
                        String id = itList.next();
                        simocaCatalogues.remove(id);
                    }
                }
            }                        
        } else if (catalogo.equals("Causa")){
            Map<String, String> orSimocaCatalogues = getSimocaManager().getCausesFromCatalog(catalogName);
            //GET LIST CAUSES
            if (modoStr != null && !modoStr.equals(Keys.NO_CONFIGURADO)) {
                this.failureMode.setCode(modoStr);
                TupleType tt = getTupleTypeFromStr(tipoStr);
                // For causes the tuple type is also set on the query object before getListCauses.
                this.failureMode.setTupleType(tt);
                List<ISO> listCauses = getSimocaManager().getListCauses(tt, catalogName, failureMode, false);
                listCausesIds.clear();
                if (listCauses != null && !listCauses.isEmpty()){
                    for (ISO unit : listCauses){
                    listCausesIds.add(unit.getCode());
                    }                    
                    keysToRemove.clear();
                    Set<Map.Entry<String, String>> entrySet = orSimocaCatalogues.entrySet();
                    Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
                    while (iterator.hasNext()){
                        Map.Entry<String, String> entry = iterator.next();
                        String id = entry.getKey();
                        String name = entry.getValue().toUpperCase();
                        simocaCatalogues.put(id, name);
                        if (!listCausesIds.contains(id)){
                            keysToRemove.add(id);
                        }
                    }
                    Iterator<String> itList = keysToRemove.listIterator();
                    while(itList.hasNext()){
                        String id = itList.next();
                        simocaCatalogues.remove(id);
                    } 
                }
            }            
        }
        // Sorting is applied whichever branch ran, even when the map is empty.
        return sortByValue(simocaCatalogues);        
    }    

    private TupleType getTupleTypeFromStr(String typeStr) {
        return TupleType.parse(typeStr);
    }

    protected void setComboboxModel() {
        comboBox.setDataList(mapCombobox);
    }

    /**
     * Left empty, so the combobox is filled only through setComponent and setComboboxModel().
     */
    @Override
    public void setComboboxModel(String systemStr) {
    }

    /**
     * Same filtering as setMap, but it uses the caller's tipoStr and modoStr instead of reading
     * the table, and it writes into the reused map field, which it clears at each call.
     */
    @Override
    public Map<String, String> getMap(JTable table, Object value, boolean isSelected, int row, int column, String tipoStr, String modoStr) {
        IMesNode node = this.selectedNode;         
        map.clear();
        SimocaManagerNew simocaManager = getSimocaManager();
        String simocaName = simocaManager.getCatalogNameForSs((Subsystem) node);
        map.put(Keys.NO_CONFIGURADO, Keys.NO_CONFIGURADO);
        if (!simocaName.isEmpty()) {
            Map<String, String> simCatalogues = getCatalogueFromSimoca(this.catalogo, simocaName, tipoStr, modoStr);
            map.putAll(simCatalogues);
        } 
        return map;            
    }        

    /**
     * Copies the entries into a list, sorts it with RMDSimocaComparator, then refills the
     * LinkedHashMap in that order so iteration follows the comparator.
     */
    protected Map<String, String> sortByValue(Map<String, String> map) {
        unsortLinkedMap.clear();
        unsortLinkedMap.addAll(map.entrySet());            
        Collections.sort( unsortLinkedMap, simocaComparator); 
        sortLinkedMap.clear();
        for (Map.Entry<String, String> entry : unsortLinkedMap)
            sortLinkedMap.put(entry.getKey(), entry.getValue());
        return sortLinkedMap; 
    }
    
    
}
