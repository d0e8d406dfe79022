/*
 * Presents stop records (IRMDStop) in an editable Swing table and routes every user action on them
 * to the RMDStopTableModel it wraps. The constructor sizes the columns, moves them to the
 * positions saved in preferences, drops hidden ones from the view, installs editors, renderers and
 * a sorting header listener, and caches the failure-mode catalogs. update(...) must run whenever a
 * subsystem is chosen: it stores the subsystem, rebuilds the editors, points them and the
 * renderers at the node, and builds the categorization popup menu. Most row actions read the
 * current selection, delegate to the model and then fire a full data-changed event. indexVisible
 * (field index to view position) and the simoca scratch buffers are state shared across these
 * methods.
 */
package cl.cgs.rmesdata.transform.table.stops.base;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.common.simocarf.manager.SimocaManagerNew;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.CatalogRf;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.CauseRf;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.FailureModeRf;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.ISO;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.gui.dialog.form.RMDEditDisjoinDialog;
import cl.cgs.rmesdata.transform.core.data.stops.ARMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;
import cl.cgs.rmesdata.transform.table.RMDSortableHeaderCellRenderer;
import cl.cgs.rmesdata.transform.table.stops.action.RMDCatStopAction;
import cl.cgs.rmesdata.transform.table.stops.action.RMDMapCatalogueComparator;
import cl.cgs.rmesdata.transform.table.stops.action.RMDScrollMenu;
import cl.cgs.rmesdata.transform.table.stops.editor.IRMDComboboxCellEditor;
import cl.cgs.rmesdata.transform.table.stops.editor.RMDDateCellHourEditor;
import cl.cgs.rmesdata.transform.table.stops.editor.RMDDurationCellEditor;
import cl.cgs.rmesdata.transform.table.stops.editor.RMDSimocaCellEditor;
import cl.cgs.rmesdata.transform.table.stops.editor.RMDSystemCellEditor;
import cl.cgs.rmesdata.transform.table.stops.editor.RMDTupleTypeCellEditor;
import cl.cgs.rmesdata.transform.table.stops.renderer.RMDCheckBoxRenderer;
import cl.cgs.rmesdata.transform.table.stops.renderer.RMDStopCellRenderer;

import com.toedter.calendar.JDateChooser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class RMDStopTable extends JTable
{
    /**
     * The same object passed to the constructor, cast once; row actions pass it view row indices
     * from getSelectedRows unchanged.
     */
    private RMDStopTableModel stopTableModel;
    /**
     * Configurations by name; only the "PLANTA" entry is read, in getFiltersFromNode.
     */
    private Map<String, RMDConfiguration> configurations;
    
    /**
     * Stays null until update(...) runs, so editors built by the constructor's setCellEditors call
     * receive null, and getCatalogueFromSimoca needs update to have run first.
     */
    private Subsystem selectedSubsystem;

    /**
     * Maps each StopModeManager field index to that column's current view position; rewritten in
     * place by calculateIndexInvisible, setCellEditors and update, and handed out by
     * getIndexVisible.
     */
    private Map<Integer, Integer> indexVisible;
    
    // cell editors
    private RMDTupleTypeCellEditor tipoCellEditor;
    /**
     * The three simoca editors are assigned only when their column is visible and stay null
     * otherwise.
     */
    private RMDSimocaCellEditor sintomaCellEditor;
    private RMDSimocaCellEditor modoCellEditor;
    private RMDSimocaCellEditor causaCellEditor;
    
    // cell renderers
    private RMDStopCellRenderer cellRenderer;
    /**
     * Used for the Validar, Enviar como Aviso and Detiene Sistema columns; every other column gets
     * cellRenderer.
     */
    private RMDCheckBoxRenderer checkboxRenderer;
    
    /**
     * Scratch map that getCatalogueFromSimoca clears, refills and returns, so each call overwrites
     * what the previous call returned.
     */
    private Map<String, String> simocaCatalogues;
    /**
     * Scratch lists cleared at the start of each catalogue lookup.
     */
    private List<String> keysToRemove;
    private List<String> listCausesIds;
    /**
     * A single probe reused by the catalogue lookups; its code, name or tuple type are overwritten
     * before each use.
     */
    private FailureModeRf failureMode;
    
    /**
     * Keyed by field key; every field key read here must be present, because unboxing a missing
     * entry in an if condition throws NullPointerException.
     */
    private Map<String, Boolean> visibleColumns;
    /**
     * Catalog code to tuple-type name to that catalog's failure modes of the type; built once by
     * loadCatalogsMap and not rebuilt by update.
     */
    private Map<String, Map<String, List<FailureModeRf>>> catalogMap;
    
    private static final PluginLogger log = PluginServices.getLogger(RMDStopTable.class);
    
    
    /**
     * The model must be a RMDStopTableModel or the cast below throws ClassCastException. Steps run
     * in a fixed order: widths are set while view and model order still coincide, then columns are
     * reordered and hidden ones removed, and only then are editors and renderers attached by
     * label.
     */
    @SuppressWarnings({"ResultOfObjectAllocationIgnored", "OverridableMethodCallInConstructor"})
    public RMDStopTable(AbstractTableModel tableModel, Map<String, RMDConfiguration> configurations, 
    		Map<String,Boolean> visibleColumns)
    {        
    	super(tableModel);
    	
    	this.visibleColumns = visibleColumns;
    	
        this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.setRowSelectionAllowed(true);
            
        // setDimensions addresses columns by model field index, which is only valid before any
        // column has been moved or removed.
        this.setDimensions();
        this.configurations = configurations;
        stopTableModel = (RMDStopTableModel) tableModel;
        
        // obtener los valores persistentes proporcionados en las Preferencias.
        RMDDataManager manager = RMDDataManager.getInstance();
        RMDPersistent preferences = manager.getData();
        // Positions persisted from earlier sessions, by field index.
        indexVisible = preferences.getIndexVisible();
        
        // verificar si se ocultaron columnas en los settings & updatear el map final
        for (int i=0; i<StopModeManager.NUMBER_OF_FIELDS_VISIBLE; i++){
        	String colName = StopModeManager.getKeyFromIndex(i);
        	if(!visibleColumns.get(colName)){
        		indexVisible.put(i, StopModeManager.NUMBER_OF_FIELDS_VISIBLE-1);
        	}
        }
        
        // Mueve la columna al su posicion persistente definida en indexVisible.
        for(int pos=0;pos<StopModeManager.NUMBER_OF_FIELDS_VISIBLE;pos++){
        	// Scans for the first field whose stored position equals pos; with N fields, a field
        	// stored at position 0 is found on the first pass and moved to view column 0.
        	int field = 0;
        	while(field<StopModeManager.NUMBER_OF_FIELDS_VISIBLE){
        		try {
					int fieldPos = indexVisible.get(field);
					if(fieldPos!=pos){
				        field++;
				        continue;
					}
				} catch (Exception e) {
					log.debug("Error al abrir configuracion de columnas: "+e.getMessage());
					e.printStackTrace();
					Logger.getLogger(RMDStopTable.class.getName()).log(Level.WARNING, null, e);
				}
        		break;
			}
    		// Looks for the view column whose header equals the chosen field's label; if none
    		// matches, column is left as the last column enumerated.
    		TableColumn column = null;
    		TableColumnModel model = this.getColumnModel();
    		Enumeration<TableColumn> it = model.getColumns();
    		while(it.hasMoreElements()) {
    			column = it.nextElement();
    			String header = (String)column.getHeaderValue();
    			if(header.equals(StopModeManager.getLabelFromIndex(field))) break;
    		}
    		// Read the default and current column indexes.
    		Object id = column.getIdentifier();
    		// getColumnIndex gives the column's current view position. Because positions are
    		// filled in ascending order, columns already placed at 0..pos-1 stay put; moving view
    		// column 3 to 0 shifts the old 0..2 one place right.
    		int index = model.getColumnIndex(id); 
    		//move Column
    		this.moveColumn(index, pos);
        }
        // finalmente, eliminamos las columnas ocultas - DE LA TABLA, NO DEL MODEL ... 
        this.removeVisibleColumns();

        
        // Besides installing editors, this rewrites indexVisible from the final view order.
        setCellEditors();
        
        TableColumnModel model = getColumnModel();
        
        // Renderers start with the chain's root subsystem; update later switches them to the
        // chosen node.
        IMesNode selectedNode = RMDDataManager.getInstance().getChain().getRootSubsystem();
        Map<String, Double> filters = getFiltersFromNode(selectedNode);

        // Header clicks drive sorting. The indicator is decided from the model's previous sort
        // before sortByField runs: clicking the last sorted column sets 1 or 2 depending on
        // isReversedSort, a different column sets 1, and every other visible column is reset to 0.
        getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int col = columnAtPoint(e.getPoint());
                if (col == -1) return;
                String colName = getColumnName(col);
                if (stopTableModel.getLastColumnSorted().equals(colName)) {
                	RMDSortableHeaderCellRenderer headerRenderer = (RMDSortableHeaderCellRenderer)getColumn(colName).getHeaderRenderer();
                	if (stopTableModel.isReversedSort())
                		headerRenderer.setSorted(1);
                	else
                		headerRenderer.setSorted(2);
                } else {
                	RMDSortableHeaderCellRenderer headerRenderer = (RMDSortableHeaderCellRenderer)getColumn(colName).getHeaderRenderer();
                	headerRenderer.setSorted(1);
                }
                	// getVisibleCount equals the number of view columns here, because the hidden
                	// ones were removed in the constructor.
                	for (int i=0; i<getVisibleCount(); i++)
                	{
                		String otherName = getColumnName(i);
                		if(!colName.equals(otherName)){
                			RMDSortableHeaderCellRenderer headerRenderer = (RMDSortableHeaderCellRenderer)getColumn(otherName).getHeaderRenderer();
                			headerRenderer.setSorted(0);
                		}
                	}
                // Sorts after the indicators are set; forcedUpdate only repaints.
                stopTableModel.sortByField(colName);
                forcedUpdate();
            }
        });
        
        cellRenderer = new RMDStopCellRenderer(model, filters, selectedNode);
        checkboxRenderer = new RMDCheckBoxRenderer(filters);
        
        simocaCatalogues = new HashMap<>();
        keysToRemove = new ArrayList<>();
        listCausesIds = new ArrayList<>();
        failureMode = new FailureModeRf();
        // Must run before any header click, since the listener casts each header renderer to
        // RMDSortableHeaderCellRenderer.
        setHeaderRenders();
        
        loadCatalogsMap();
    }
    
    /**
     * Groups each catalog's failure modes by tuple-type name. A catalog with code C1 holding A and
     * B of type X and C of type Y yields {C1: {X: [A, B], Y: [C]}}; every ISO returned must be a
     * CatalogRf, and a repeated catalog code replaces the earlier entry.
     */
    private void loadCatalogsMap(){
    	catalogMap = new HashMap<>();
        List<ISO> catalogos = getSimocaManager().getListCatalogs();
        for(ISO catalogoISO:catalogos){
        	Map<String, List<FailureModeRf>> ttMap = new HashMap<>();
        	CatalogRf catalogo = (CatalogRf)catalogoISO;
        	List<FailureModeRf> mdfs = catalogo.getFailureModesRfList();
        	for(FailureModeRf mdf:mdfs){
        		if(ttMap.get(mdf.getTupleType().getName())==null){
        			List<FailureModeRf> fmrfList = new ArrayList<>();
        			fmrfList.add(mdf);
        			ttMap.put(mdf.getTupleType().getName(), fmrfList);
        		}else{
            		ttMap.get(mdf.getTupleType().getName()).add(mdf); 
        		}
        	}
        	catalogMap.put(catalogo.getCode(), ttMap);
        }
    }
    
    /**
     * Repaints only; no model event is fired, so row data is not re-read beyond what painting
     * pulls.
     */
    private void forcedUpdate(){
        this.repaint();
    }
    
    /**
     * Gives every view column its own sortable header renderer wrapping the default renderer of a
     * fresh JTableHeader.
     */
    private void setHeaderRenders()
    {
        for (int i=0; i<this.getColumnCount(); i++)
        {
            String colName = this.getColumnName(i);
            this.getColumn(colName).setHeaderRenderer(new RMDSortableHeaderCellRenderer(new JTableHeader().getDefaultRenderer()));
        }
    }

    /**
     * Records each visible column's current view position under its field index; if the field at
     * index 6 now sits in view column 2, indexVisible gets 6 -> 2. Entries for hidden fields are
     * left untouched.
     */
    public void calculateIndexInvisible()
    {
        TableColumnModel model = this.getColumnModel();
        for (int col=0; col < model.getColumnCount(); col++)
        {
            String colKey = StopModeManager.getKeyFromLabel(this.getColumnName(col));
            indexVisible.put(StopModeManager.getIndexFromKey(colKey), col);
        }
    }
    
    /**
     * Each call replaces the editors with new instances, so settings held by the old ones are
     * lost; update relies on this to give the Tipo editor the current subsystem.
     */
    private void setCellEditors()
    {
        TableColumnModel model = this.getColumnModel();
        for (int col=0; col < model.getColumnCount(); col++)
        {
            String colKey = StopModeManager.getKeyFromLabel(this.getColumnName(col));
            indexVisible.put(StopModeManager.getIndexFromKey(colKey), col);
        }

        JDateChooser comboBoxFecha = new JDateChooser();
        comboBoxFecha.setDateFormatString("dd-MM-yyyy HH:mm:ss");        
        
        // STOP_START_DATE
        if(this.visibleColumns.get("Fecha Inicio Parada")){
        	TableColumn column = this.getColumn(Keys.Fecha_Inicio_Parada);
        	column.setCellEditor(new RMDDateCellHourEditor());
        }
        
        // STOP_END_DATE
        if(this.visibleColumns.get("Fecha Término Parada")){
        	TableColumn column = this.getColumn(Keys.Fecha_Termino_Parada);
        	column.setCellEditor(new RMDDateCellHourEditor());
        }
        
        // STOP_DURATION
        if(this.visibleColumns.get("Duración")){
        	TableColumn column = this.getColumn(Keys.Duracion);
        	column.setCellEditor(new RMDDurationCellEditor());
        }
        
        // TIPO
        if(this.visibleColumns.get("Tipo")){
        	TableColumn column = this.getColumn(Keys.Tipo);
        	// Receives null when called from the constructor, the subsystem once update has set
        	// it.
        	tipoCellEditor = new RMDTupleTypeCellEditor(selectedSubsystem);        
        	column.setCellEditor(tipoCellEditor);
        }
        
        // Destino Final del Evento
    	if(this.visibleColumns.get("Destino Final del Evento")){
    		TableColumn column = this.getColumn(Keys.Destino_Final_Evento);
    		column.setCellEditor(new RMDSystemCellEditor());
    	}
         
        // SIMOCAS
    	if(this.visibleColumns.get("Síntoma")){
    		TableColumn column = this.getColumn(Keys.Sintoma);
    		sintomaCellEditor = new RMDSimocaCellEditor("Síntoma");
    		column.setCellEditor(sintomaCellEditor);
    	}
    	if(this.visibleColumns.get("Modo")){
    		TableColumn column = this.getColumn(Keys.Modo);
    		modoCellEditor = new RMDSimocaCellEditor("Modo");
    		column.setCellEditor(modoCellEditor);
    	}
    	if(this.visibleColumns.get("Causa")){
    		TableColumn column = this.getColumn(Keys.Causa);
    		causaCellEditor = new RMDSimocaCellEditor("Causa");
    		column.setCellEditor(causaCellEditor);
    	}
    }
    
    
    /**
     * procesa Tipo Detencion, Modo falla y Causa falla
     * @param tipoCode
     * @param modoCode
     * @param causaCode 
     */
    public void categorizeRMDData(String tipoCode, String modoCode, String causaCode)
    {
        // Rows are view indices passed straight to the model.
        int[] selectedRows = this.getSelectedRows();//implica que arranca de 0
        for (int row: selectedRows)
        {
        	// aqui se actualizan la rData de la tabla.
            IRMDStop stop = stopTableModel.getRow(row);
            // Only active stops that are not validated are changed; the others are skipped
            // silently.
            if (!stop.isValidada() && stop.isActiva()) // solo procesa las que NO están validadas
            {
                // tipo detencion
                stop.setTipoDetencion(tipoCode);
                // modo falla
                stop.setModoFalla(modoCode);
                // causa falla
                stop.setCausaFalla(causaCode);

                RMDDataManager rDataManager = RMDDataManager.getInstance();
                RMDPersistent preferences = rDataManager.getData();
                List<Boolean> minFields = preferences.getStopMinFields();
                // Status is recomputed from the minimum-field flags in preferences after the three
                // codes are set.
                stop.setStatus(minFields);
                // updateUltimaModificacionField
                stop.updateUltimaModificacion(true);
            }
        }
        // A full data-changed event makes JTable clear its selection, so the loop below selects
        // the same rows again.
        stopTableModel.fireTableDataChanged();
        if (selectedRows.length>0){
        	for (int row: selectedRows)
        	{
        		this.addRowSelectionInterval(row, row);
        	}
        }
    }
    
    /**
     * Removes nothing if any selected stop is validated: the first validated stop found shows a
     * message and ends the method before the model is touched.
     */
    public void removeRMDData(){
        int[] selectedRows = this.getSelectedRows();//implica que arranca de 0
        for (int row: selectedRows)
        {
            IRMDStop stop = stopTableModel.getRow(row);
            if (stop.isValidada())
            {
                JOptionPane.showMessageDialog(null, Keys.get("No_es_posible_eliminar_detenciones_Validadas"));
                return;
            }
        }
            stopTableModel.remove(selectedRows);
            stopTableModel.fireTableDataChanged();
    }
    
    
    
    public void includeRMDData()
    {
        int[] selectedRows = this.getSelectedRows();//implica que arranca de 0
        stopTableModel.include(selectedRows);
    }

    public void excludeRMDData()
    {
        int[] selectedRows = this.getSelectedRows();//implica que arranca de 0
        stopTableModel.exclude(selectedRows);
    }

    public void validateRMDData()
    {
    	// Works from the model's own notion of selected rows; the table selection is not passed.
    	stopTableModel.validateAllSelected();
    }   
    
    
    /**
     * Se coloca método local para determinar que la tabla va a entrar en modo edición
     * @param from
     * @param to 
     */
    public void setSelectionInterval(int from, int to)
    {
        // Replaces the current selection with rows from..to inclusive.
        selectionModel.setSelectionInterval(from, to);
    }

    /**
     * Adds the lead selected row to the selection again, leaving the rest of the selection as it
     * is.
     */
    public void editRMDData()
    {
        int selectedRow = this.getSelectedRow();//implica que arranca de 0
        selectionModel.addSelectionInterval(selectedRow, selectedRow);
    }
    
    public void addRMDData()
    {
    	int selectedRow = this.getSelectedRow();//implica que arranca de 0
        // The new row goes right after the first selected row; with no selection getSelectedRow is
        // -1, so it is inserted at index 0.
        stopTableModel.add(selectedRow+1);
        selectionModel.addSelectionInterval(selectedRow, selectedRow);
    }

    // separar DetSemanal en 2 o mas 
    public void splitRData(int newComponents)
    {
        // Splitting needs a selected row, a positive component count and a stop that is not
        // validated; otherwise nothing happens.
        int selectedRow = this.getSelectedRow();//implica que arranca de 0
        if (selectedRow != -1)
        {
            IRMDStop rData = stopTableModel.getRow(selectedRow);
            if (newComponents > 0 && !rData.isValidada())
            {
                // Opened modal, so the call returns only when the dialog closes; the dialog
                // receives this table and the current subsystem to act on.
                RMDEditDisjoinDialog dialog = new RMDEditDisjoinDialog(null, true);
                dialog.setValues(this, null, selectedSubsystem, null, newComponents);
                dialog.showMe();
            }
        }
    }
        
    /**
     * Needs at least two selected rows, otherwise returns null without grouping. After the model
     * merges them, the row at the returned index is selected and the interval is computed from
     * whatever rows are selected at that point.
     */
    public Interval groupRData() throws Exception
    {
    	int minIndex=-1;
        int[] selectedRows = this.getSelectedRows();
        if (selectedRows.length > 1)
        {
        	// GROUP
            minIndex = stopTableModel.group(selectedRows);
            selectionModel.addSelectionInterval(minIndex, minIndex);
        }
        if(minIndex!=-1){
        	return getSelectedInterval();
        }
        return null;
    }
    

    /**
     * Acts on the lead selected row, which must exist. The duration comes from
     * ARMDStop.getRealDuration over the stop's own start and the given end.
     */
    public void editCloseStop(Date fechaTermino)
    {
        int selectedRow = this.getSelectedRow();//implica que arranca de 0
        IRMDStop rData = stopTableModel.getRow(selectedRow);
        
        Date fechaInicio = rData.getFechaInicioDetencion();
        
        rData.setFechaTerminoDetencion(fechaTermino);
        Long duracion = ARMDStop.getRealDuration(fechaInicio, fechaTermino);
        rData.setDuracionDetencion(duracion);
        stopTableModel.fireTableDataChanged();
    }
    
    
    
    /**
     * Reopens the lead selected stop: end date cleared and duration set to 0.
     */
    public void editOpenStop()
    {
        int selectedRow = this.getSelectedRow();//implica que arranca de 0
        IRMDStop rData = stopTableModel.getRow(selectedRow);
        rData.setFechaTerminoDetencion(null);
        rData.setDuracionDetencion(new Double(0).longValue());
        stopTableModel.fireTableDataChanged();
    }



    
    /**
     * Removes every selected row with no validation check and fires no event here, unlike
     * removeRMDData.
     */
    public void removeStandbyStop()
    {
        int[] selectedRow = this.getSelectedRows();//implica que arranca de 0
        stopTableModel.remove(selectedRow);
    }
    


    /**
     * Only the lead selected row is the source; the model applies the start and end tolerances for
     * the current subsystem.
     */
    public void inheritRData(Long toleranceStart,Long ToleranceEnd)
    {
        int selectedRow = this.getSelectedRow();
        stopTableModel.inheritData(selectedSubsystem, selectedRow,toleranceStart,ToleranceEnd);
        stopTableModel.fireTableDataChanged();
    }
    
    /**
     * Returns the number of stops the model reports as changed, after firing a full data-changed
     * event.
     */
    public int autoCompleteRData(
            Long tolerance, TupleType type, String modoFalla,
            String causa, String sintoma,
            boolean toleranciaLeft, boolean toleranciaRight, boolean propagateComentario)
    {
        int selectedRow = this.getSelectedRow();
        int affected = stopTableModel.autoComplete(
                selectedSubsystem, selectedRow, tolerance, type, modoFalla, causa, sintoma,
                toleranciaLeft, toleranciaRight, propagateComentario);
        stopTableModel.fireTableDataChanged();
        return affected;
    }
    
    public Subsystem getSelectedSubsystem() {
        return selectedSubsystem;
    }
 
    
    /**
     * Builds the right-click categorization menu. For each tuple type enabled in preferences and
     * allowed for the subsystem (an empty allowed set means all), it adds a submenu of the
     * catalog's failure modes of that type; a mode with causes for this subsystem becomes a nested
     * submenu of cause actions, a mode with none becomes a direct action with an unconfigured
     * cause, and a type with no modes becomes a single action.
     */
    private JPopupMenu createTupleTypeMenu(IMesNode selectedNode)
    {         
        JPopupMenu catMenu = new JPopupMenu();
        
        // Catalog code for the node; it must match the codes used as catalogMap keys.
        String simocaName = getSimocaManager().getCatalogCodeForSs((Subsystem) selectedNode);
        TupleType[] ttValues = TupleType.values();
        
        // tipos detencion permanentes
        RMDDataManager rmdDataManager = RMDDataManager.getInstance();
        RMDPersistent preferences = rmdDataManager.getData();
        Map<String, Boolean> mapTupleType = preferences.getMapTupleType(); 

        Set<String> typesForSubsystem = rmdDataManager.getChain().getSimocaManager()
                        .getTypesForSubsystem((Subsystem) selectedNode);
        for (TupleType tt:ttValues)
        {
        	// proceso solo los tipos que estan en Permanentes
        	if(mapTupleType.get(tt.getName())){
                if (typesForSubsystem.isEmpty() || typesForSubsystem.contains(tt.getName()))
                {
                	Map<String, List<FailureModeRf>> map = catalogMap.get(simocaName);
                	List<FailureModeRf> listFms = new ArrayList<FailureModeRf>();
                	// No catalog for this code leaves listFms empty, so the type falls through to
                	// the single unconfigured action below.
                	if(map!=null)
                		listFms = map.get(tt.getName());

                	if (listFms != null && !listFms.isEmpty())
                    {
                        RMDScrollMenu ttMenu = new RMDScrollMenu(tt.getFullName().toUpperCase());
                        catMenu.add(ttMenu);
                        
                        for(FailureModeRf fm:listFms)
                        {
                            // Causes are looked up by subsystem nickname and mode code, so the
                            // same mode can show different causes per subsystem.
                            List<String> cCodeList = getSimocaManager().getCausesCodes(selectedNode.getNickname(), fm.getCode());
                            if (cCodeList.isEmpty())
                            { 
                            	// agrego directamente la Detencion
                                ttMenu.add(new RMDCatStopAction(this, tt.getName(), fm.getCode(), Keys.NO_CONFIGURADO, fm.getName().toUpperCase()));
                            }
                            else
                            {
                            	// vamos a recorrer la lista de causas...
                                RMDScrollMenu mfMenu = new RMDScrollMenu(fm.getName().toUpperCase());
                                ttMenu.add(mfMenu);
                                
                                for(String cCode:cCodeList){
                                	CauseRf cause = getSimocaManager().getCause(cCode);
                                	mfMenu.add(new RMDCatStopAction(this, tt.getName(), fm.getCode(), cause.getCode(), cause.getName().toUpperCase()));
                                }
                            }
                        }
                    }
                    else
                    {
                        catMenu.add(new RMDCatStopAction(this, tt.getName(), Keys.NO_CONFIGURADO, Keys.NO_CONFIGURADO, tt.getFullName().toUpperCase()));
                    }
                }
        	}
        }
        return catMenu;
    }



    /**
     * Builds a similar menu from getSimocaCatalogue, skipping PPR. Each mode submenu ends with a
     * "No configurar" action, each type submenu ends with a mode-unconfigured action, and the
     * whole menu ends with a fully unconfigured action.
     */
    private JPopupMenu createTupleTypeMenu(IMesNode selectedNode, boolean old)
    {         
        RMDMapCatalogueComparator mapComparator = new RMDMapCatalogueComparator();
        // Both sorted maps are reused across iterations and cleared after each use.
        TreeMap<String, String> causemapSorted = new TreeMap<> (mapComparator);
        TreeMap<String, String> fmmapSorted = new TreeMap<> (mapComparator);
        
        JPopupMenu catMenu = new JPopupMenu();
                
        // tipos detencion permanentes
        RMDDataManager rmdDataManager = RMDDataManager.getInstance();
        RMDPersistent preferences = rmdDataManager.getData();
        Map<String, Boolean> mapTupleType = preferences.getMapTupleType(); 

        TupleType[] ttValues = TupleType.values();
        for (TupleType tt:ttValues)
        {
        	// proceso solo los tipos que estan en Permanentes, omitiendo PPR
        	if(mapTupleType.get(tt.getName())){
            	// PPR is skipped even when enabled in preferences.
            	if(tt.getName().equals(TupleType.PPR.toString()))continue;

                    // lista failureModes para el type seleccionado
                    Map<String, String> fmFromTt = getSimocaCatalogue(Keys.Modo, selectedNode, tt.getName(), Keys.NO_CONFIGURADO);                            

                    // The comparator is given each map before that map's entries are added to the
                    // sorted TreeMap.
                    mapComparator.setMap(fmFromTt);

                    if (fmFromTt != null && !fmFromTt.isEmpty())
                    {
                        RMDScrollMenu ttMenu = new RMDScrollMenu(tt.getFullName().toUpperCase());

                        // add tipo detencion menu
                        catMenu.add(ttMenu);
                        // The modes are copied here because the cause lookups in the loop clear
                        // and refill the same shared map that fmFromTt refers to.
                        fmmapSorted.putAll(fmFromTt);
                        int i  = 0;
                        
                        for (String keyFm:fmmapSorted.keySet())
                        {
                            Map<String, String> causeFromFm = getSimocaCatalogue(Keys.Causa, selectedNode, tt.getName(), keyFm);                            
                            mapComparator.setMap(causeFromFm);
                            if (causeFromFm != null && !causeFromFm.isEmpty())
                            {
                                RMDScrollMenu fmMenu = new RMDScrollMenu(fmmapSorted.get(keyFm).toUpperCase());                                
                                ttMenu.add(fmMenu);
                                causemapSorted.putAll(causeFromFm);
                                for (String keyCause:causemapSorted.keySet())
                                {
                                    fmMenu.add(new RMDCatStopAction(this, tt.getName(), keyFm, keyCause, causemapSorted.get(keyCause).toUpperCase()));                                
                                }
                                causemapSorted.clear();
                                fmMenu.add(new RMDCatStopAction(this, tt.getName(), keyFm, Keys.NO_CONFIGURADO, Keys.No_Configurar));                                
                            }
                            else
                            {
                                ttMenu.add(new RMDCatStopAction(this, tt.getName(), keyFm, Keys.NO_CONFIGURADO, fmmapSorted.get(keyFm).toUpperCase()));
                            }
                        }
                        fmmapSorted.clear();
                        ttMenu.add(new RMDCatStopAction(this, tt.getName(), Keys.NO_CONFIGURADO, Keys.NO_CONFIGURADO, Keys.No_Configurar));
                    }
                    else
                    {
                        catMenu.add(new RMDCatStopAction(this, tt.getName(), Keys.NO_CONFIGURADO, Keys.NO_CONFIGURADO, tt.getFullName().toUpperCase()));
                    }
        	}
        }        
        
        // no configurar ....
        catMenu.add(new RMDCatStopAction(this, Keys.NO_CONFIGURADO, Keys.NO_CONFIGURADO, Keys.NO_CONFIGURADO, Keys.No_Configurar));
        return catMenu;
    }    
    
    
    /**
     * Resolved through the selected workspace on every call, not cached.
     */
    private SimocaManagerNew getSimocaManager()
    {
        return RMDDataManager.getInstance().getContext().getSelectedWorkspace().getChain().getSimocaManager();
    }
    
    
    /**
     * Returns null when the subsystem has no catalog name; otherwise the shared scratch map from
     * getCatalogueFromSimoca. The node must be a Subsystem.
     */
    private Map<String, String> getSimocaCatalogue(String simoca, IMesNode selectedNode, String ttCode, String fmCode)
    {
        String simocaName = getSimocaManager().getCatalogNameForSs((Subsystem) selectedNode);
        if (!simocaName.isEmpty())
        {
            Map<String, String> simocaCatalogues = getCatalogueFromSimoca(simoca, simocaName, ttCode, fmCode);        
            return simocaCatalogues;
        }
        return null;
    }
    
    /**
     * Same mode filtering as getCatalogueFromSimoca; for causes it instead filters the catalog's
     * full cause map down to the codes getListCauses returns, and prints how long loading took.
     */
    @Deprecated
    private Map<String, String> getCatalogueFromSimoca2(String catalogo, String catalogName, String tipoStr, String modoStr)
    {
        simocaCatalogues.clear();
        keysToRemove.clear();
        listCausesIds.clear();        
        if (catalogo.equals(Keys.Modo))
        {
            Map<String, String> orSimocaCatalogues = getSimocaManager().getFailureModeStringFromSimoca(catalogName);           
            if (tipoStr != null && !tipoStr.equals(Keys.NO_CONFIGURADO))
            {
                TupleType tt = TupleType.parse(tipoStr);
                List<FailureModeRf> failureModeList = getSimocaManager().getListFm(tt, catalogName);
                if (failureModeList!=null){
                	for (String key: orSimocaCatalogues.keySet())
                	{
                	    String id = key;
                	    String name = orSimocaCatalogues.get(key);
                	    simocaCatalogues.put(id, name);                   

                	    // OJO AQUI YA ESTA INSTANCIADO... 
                	    failureMode.setCode(id);
                	    failureMode.setName(name);

                	    if (!failureModeList.contains(failureMode))
                	        keysToRemove.add(id);
                	}
                	Iterator<String> itList = keysToRemove.listIterator();
                	while (itList.hasNext())
                	{
                	    String id = itList.next();               
                	    simocaCatalogues.remove(id);                   
                	}
                }
            }
        }
        else if (catalogo.equals(Keys.Causa))
        {
            long cStart = System.currentTimeMillis();        

            Map<String, String> orSimocaCatalogues = getSimocaManager().getCausesFromCatalog(catalogName);
            long cmid = System.currentTimeMillis();                    
            System.out.println("carga simoca: "+((cmid-cStart)));

            if (modoStr != null && !modoStr.equals(Keys.NO_CONFIGURADO))
            {
                failureMode.setCode(modoStr);
                TupleType tt = TupleType.parse(tipoStr);
                failureMode.setTupleType(tt);

                List<ISO> listCauses = getSimocaManager().getListCauses(tt, catalogName, failureMode, false);
                if (listCauses != null && !listCauses.isEmpty())
                {
                    for (ISO isoCause:listCauses)
                    {
                        listCausesIds.add(isoCause.getCode());
                    }
                    for (String key: orSimocaCatalogues.keySet())
                    {
                        String id = key;
                        String name = orSimocaCatalogues.get(key);
                        simocaCatalogues.put(id, name);
                        if (!listCausesIds.contains(id))
                            keysToRemove.add(id);
                    }
                    for (String id: keysToRemove)
                    {
                        simocaCatalogues.remove(id);                   
                    }
                }
            }
        }
        
        return simocaCatalogues;
    }

    
    /**
     * Mode lookup: takes every mode of the catalog and drops those missing from getListFm for the
     * type. With {M1:a, M2:b} and a type list holding only M1, M2 goes to keysToRemove and {M1:a}
     * is returned. If no type is given, or getListFm returns null, the cleared map comes back
     * empty.
     */
    private Map<String, String> getCatalogueFromSimoca(String catalogo, String catalogName, String tipoStr, String modoStr)
    {
        simocaCatalogues.clear();
        keysToRemove.clear();
        listCausesIds.clear();        
        
        if (catalogo.equals(Keys.Modo))
        {
            Map<String, String> orSimocaCatalogues = getSimocaManager().getFailureModeStringFromSimoca(catalogName);
            if (tipoStr != null && !tipoStr.equals(Keys.NO_CONFIGURADO))
            {
                TupleType tt = TupleType.parse(tipoStr);
                List<FailureModeRf> failureModeList = getSimocaManager().getListFm(tt, catalogName);
                if (failureModeList!=null){
                	for (String key: orSimocaCatalogues.keySet())
                	{
                	    String id = key;
                	    String name = orSimocaCatalogues.get(key);
                	    simocaCatalogues.put(id, name);                   


                	    // OJO AQUI YA ESTA INSTANCIADO... 
                	    failureMode.setCode(id);
                	    failureMode.setName(name);
                            
                	    if (!failureModeList.contains(failureMode))
                	        keysToRemove.add(id);
                	}
                	Iterator<String> itList = keysToRemove.listIterator();
                	while (itList.hasNext())
                	{
                	    String id = itList.next();               
                	    simocaCatalogues.remove(id);                   
                	}
                }
            }
        } else if (catalogo.equals(Keys.Causa)&&modoStr != null && !modoStr.equals(Keys.NO_CONFIGURADO))
        {

            failureMode.setCode(modoStr);
            TupleType tt = TupleType.parse(tipoStr);
            failureMode.setTupleType(tt);

            // Causes linked to the current subsystem's nickname and the mode; selectedSubsystem
            // must be set by update first.
            List<ISO> isos = getSimocaManager().getCauses(this.selectedSubsystem.getNickname(),modoStr);
            
            List<ISO> listCauses = getSimocaManager().getListCauses(tt, catalogName, failureMode, false);
            if (listCauses != null && !listCauses.isEmpty())
            {
                
                // Keeps only causes present in both lists, the catalog's causes for type and mode
                // and the subsystem's causes for the mode.
                for (ISO isoCause:listCauses){
                	if(isos.contains(isoCause)){
                    	simocaCatalogues.put(isoCause.getCode(), isoCause.getName());
                	}
                }
            }
        }
        
        return simocaCatalogues;
    }    

    /**
     * Must be called after construction and on each subsystem change, before editing or
     * categorizing.
     */
    public void update(IMesNode selectedSS, SimocaManagerNew simocaManager)
    {        
        //if the cursor is in the middle of an editing process, stop it.
        if (this.isEditing())
            this.getCellEditor().stopCellEditing();
        
        // config ss, cellRenderer & cellEditor
        stopTableModel.setMachine(selectedSS);
        selectedSubsystem = (Subsystem) selectedSS;
        
        // Rebuilt after selectedSubsystem is assigned so the Tipo editor gets the new subsystem.
        setCellEditors();
        TableColumnModel model = getColumnModel();

        for (int col=0; col<model.getColumnCount(); col++)
        {
            String colKey = StopModeManager.getKeyFromLabel(this.getColumnName(col));
            indexVisible.put(StopModeManager.getIndexFromKey(colKey), col);
        }
        
        // Tipo
        if(visibleColumns.get("Tipo")){
        	
        	// Each visible combobox column's editor must implement IRMDComboboxCellEditor or this
        	// cast throws.
        	IRMDComboboxCellEditor comboboxCellEditor = (IRMDComboboxCellEditor) getColumn(Keys.Tipo).getCellEditor();
        	comboboxCellEditor.setSelectedNode(selectedSS);
        }
        // Destino Final del Evento
        if(visibleColumns.get("Destino Final del Evento")){
        	IRMDComboboxCellEditor comboboxCellEditor = (IRMDComboboxCellEditor) getColumn(Keys.Destino_Final_Evento).getCellEditor();
        	comboboxCellEditor.setSelectedNode(selectedSS);
        }
        // SINTOMA
        if(visibleColumns.get("Síntoma")){
        	IRMDComboboxCellEditor comboboxCellEditor = (IRMDComboboxCellEditor) getColumn(Keys.Sintoma).getCellEditor();
        	comboboxCellEditor.setSelectedNode(selectedSS);
        }
        // MODO
        if(visibleColumns.get("Modo")){
        	IRMDComboboxCellEditor comboboxCellEditor = (IRMDComboboxCellEditor) getColumn(Keys.Modo).getCellEditor();
        	comboboxCellEditor.setSelectedNode(selectedSS);
        }
        // CAUSA
        if(visibleColumns.get("Causa")){
        	IRMDComboboxCellEditor comboboxCellEditor = (IRMDComboboxCellEditor) getColumn(Keys.Causa).getCellEditor();        
        	comboboxCellEditor.setSelectedNode(selectedSS);
        }
        
        cellRenderer.setSelectedSS(selectedSS);
        cellRenderer.setTableColumnModel(model);
        cellRenderer.updateIndexVisible();                
        checkboxRenderer.updateIndexVisible();
        // -1 marks a checkbox column that is hidden, so it can never match a view index in the
        // loop below.
        final int INDEX_VALIDADA;
        if(visibleColumns.get("Validar")){
        	INDEX_VALIDADA = StopModeManager.getIndexFromKey("Validar");
        }else{
        	INDEX_VALIDADA = -1;
        }
        final int INDEX_ENVIAR_AVISO;
        if(visibleColumns.get("Enviar como Aviso")){
        	INDEX_ENVIAR_AVISO = StopModeManager.getIndexFromKey("Enviar como Aviso");
        }else{
        	INDEX_ENVIAR_AVISO = -1;
        }
        final int INDEX_DET_SISTEMA;
        if(visibleColumns.get("Detiene Sistema")){
        	INDEX_DET_SISTEMA = StopModeManager.getIndexFromKey("Detiene Sistema");
        }else{
        	INDEX_DET_SISTEMA = -1;
        }
        // las columnas de tipo checkbox usan su propio renderer
        for (int iColumn= 0; iColumn<model.getColumnCount(); iColumn++){
            TableCellRenderer tableCellRenderer;
            
            // A column gets the checkbox renderer when its view index equals the stored position
            // of one of the three visible checkbox fields; for example, if Validar is field 0
            // stored at position 0, view column 0 gets checkboxRenderer.
            if ((INDEX_VALIDADA!=-1 &&  iColumn==indexVisible.get(INDEX_VALIDADA)) || 
            		(INDEX_ENVIAR_AVISO!=-1 &&  iColumn==indexVisible.get(INDEX_ENVIAR_AVISO)) || 
            		(INDEX_DET_SISTEMA!=-1 &&  iColumn==indexVisible.get(INDEX_DET_SISTEMA))) {
            	tableCellRenderer = checkboxRenderer;
            }else{
                tableCellRenderer =  cellRenderer;
            }
            model.getColumn(iColumn).setCellRenderer(tableCellRenderer);
        }
        
        ((RMDStopTableModel) this.getModel()).setOverlaps();
        
       // No popup menu is installed when RMDCredentialManager.runningEspectador() returns true.
       if(!RMDCredentialManager.runningEspectador()){
    	   JPopupMenu popupMenu = createTupleTypeMenu(selectedSS);
    	   this.setComponentPopupMenu(popupMenu);
        }

    }
      
    /**
     * The node is cast to Subsystem, but the filters always come from the "PLANTA" configuration,
     * which must exist.
     */
    public Map<String, Double> getFiltersFromNode(IMesNode node)
    {
        Map<String, Double> filters = null;
        Subsystem ss = (Subsystem) node;
        RMDConfiguration configuration = configurations.get("PLANTA");
        filters = configuration.getFilters();
        return filters;
    }
    
    //Dimensions
    private void setDimensions() {
    	// With auto-resize off, columns keep the preferred widths below instead of being stretched
    	// to fit the viewport.
    	this.setAutoResizeMode(AUTO_RESIZE_OFF);
    	this.setRowHeight(22);

    	//Columns Sizes
    	this.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Validar")).setPreferredWidth(50);
    	this.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Fecha Inicio Parada")).setPreferredWidth(140);
    	this.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Fecha Término Parada")).setPreferredWidth(140);

    	this.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Duración")).setPreferredWidth(80);

    	this.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Codigo Equipo RMES")).setPreferredWidth(150);
    	this.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Costo")).setPreferredWidth(60);
    	this.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Tipo")).setPreferredWidth(240);
    	
    	this.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Destino Final del Evento")).setPreferredWidth(150);
	    this.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Orden")).setPreferredWidth(150);
	    this.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Aviso")).setPreferredWidth(150);
	    this.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Enviar como Aviso")).setPreferredWidth(100);
        this.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Usuario Última Modificación")).setPreferredWidth(150);
        this.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Fecha Última Modificación")).setPreferredWidth(150);
    	
    	this.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Detiene Sistema")).setPreferredWidth(100);
    	this.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Síntoma")).setPreferredWidth(280);
    	this.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Modo")).setPreferredWidth(280);
    	this.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Causa")).setPreferredWidth(280);
    	this.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Comentario")).setPreferredWidth(300);
    }
    
    /**
     * Removes each column whose visibleColumns entry is false, by label, walking field indices
     * 0..size-1; it assumes a key exists for each of those indices.
     */
    private void removeVisibleColumns(){
        for (int i=0; i<visibleColumns.size(); i++){
        	String colName = StopModeManager.getKeyFromIndex(i);
        	String colLabel = StopModeManager.getLabelFromIndex(i);
        	if(!visibleColumns.get(colName)){
        		this.removeColumn(this.getColumn(colLabel));
        	}
        }
    }
    
    public RMDStopTableModel getRDataTableModel() {
        return stopTableModel;
    }

    /**
     * Selects or clears rows 0..rows-1 for the selected machine. With zero rows the interval is
     * 0..-1; the empty catch means an out-of-range interval leaves the selection as it was.
     */
    public void selectAllRData(boolean checked) 
    {
        try{
        	if (checked) 
        	{
        		int rows = stopTableModel.getRowsOfSelectedMachine();   		
        		setRowSelectionInterval(0, rows-1);
        	} 
        	else 
        	{
        		int rows = stopTableModel.getRowsOfSelectedMachine();
        		selectionModel.removeSelectionInterval(0, rows-1);
        	}
        }catch(IllegalArgumentException e){
        	
        }
    }
    
    /**
     * Counts over all table rows, passing view indices to the model.
     */
    public int getActiveRows()
    {
        int activeRows = 0;
        for (int i=0; i<getRowCount(); i++)
        {
            IRMDStop rData = stopTableModel.getRow(i);
            if (rData.isActiva())
                activeRows++;
        }
        return activeRows;
    }

    public Map<Integer, Integer> getIndexVisible() {
        return indexVisible;
    }

    /**
     * A row must be selected; otherwise -1 is passed to the model.
     */
    public IRMDStop getSelectedStop(){
        return stopTableModel.getRow(this.getSelectedRow());
    }
    
    /**
     * Stops come back in ascending row order, as getSelectedRows returns them.
     */
    public List<IRMDStop> getSelectedStops(){
    	List<IRMDStop> selectedStops = new ArrayList<>();
    	int[] selectedRows = this.getSelectedRows();
    	for(int row:selectedRows){
			IRMDStop stop = stopTableModel.getRow(row);
			selectedStops.add(stop);
    	}
        return selectedStops;
    }

    /**
     * Replaces the lead selected stop in place: removed, then inserted at the same index.
     */
    public void updateSelectedStop(IRMDStop stop){
    	int selected = this.getSelectedRow();
    	int[] selectedArray = new int[1];
    	selectedArray[0] = selected;
    	stopTableModel.remove(selectedArray);
    	stopTableModel.addStop(selected,stop);
    }
    
    /**
     * Sorts by start date without firing an event itself, unlike sortByLast.
     */
    public void autoSort(){
    	stopTableModel.sortByField("Fecha Inicio Parada");
    }
    
    public void sortByLast(){
    	stopTableModel.sortByLast();
        stopTableModel.fireTableDataChanged();
    }
    
    /**
     * Counts the true entries in visibleColumns, which equals the number of view columns after the
     * constructor removed hidden ones.
     */
    private int getVisibleCount(){
    	int columns = 0;
    	for(int i=0; i<visibleColumns.size();i++){
        	String colName = StopModeManager.getKeyFromIndex(i);
        	if(visibleColumns.get(colName))columns++;
    	}
    	return columns;
    }
    
    /**
     * Spans the earliest start and latest end over the selected rows; rows 10:00-10:30 and
     * 09:50-10:10 give 09:50-10:30. Returns null when nothing is selected or when either bound is
     * still null at the end.
     */
    private Interval getSelectedInterval(){
    	int[] selectedRows = getSelectedRows();
    	Date iStart = null;
    	Date iEnd = null;
    	if(selectedRows.length>=1){
	    	for(int i=0;i<selectedRows.length;i++){
	    		if(iStart!=null){
	    			if(stopTableModel.getRow(selectedRows[i]).getFechaInicioDetencion().before(iStart)){
	    				iStart = stopTableModel.getRow(selectedRows[i]).getFechaInicioDetencion();
	    			}
	    		}else{
	    			iStart = stopTableModel.getRow(selectedRows[i]).getFechaInicioDetencion();
	    		}
	    		if(iEnd!=null){
	    			if(stopTableModel.getRow(selectedRows[i]).getFechaTerminoDetencion().after(iEnd)){
	    				iEnd = stopTableModel.getRow(selectedRows[i]).getFechaTerminoDetencion();
	    			}
	    		}else{
	    			iEnd = stopTableModel.getRow(selectedRows[i]).getFechaTerminoDetencion();
	    		}
	    	}
    	}
    	if(iStart!=null &&iEnd!=null){
    		return new Interval(iStart,iEnd);
    	}
    	return null;
    }
    
    /**
     * Filters, restores the default order, then fires one data-changed event, which also clears
     * the table selection.
     */
    public void filter(boolean toggle){
    	stopTableModel.filter(toggle);
    	stopTableModel.sortByDefault();
        stopTableModel.fireTableDataChanged();
    }
    public void clearMapFiltered(){
    	stopTableModel.clearMapFiltered();
    }
    
}
