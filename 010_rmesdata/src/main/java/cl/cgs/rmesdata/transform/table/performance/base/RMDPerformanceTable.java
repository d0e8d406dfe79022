/*
 * Shows performance records in a Swing table and lets the user sort, edit, validate, soft-delete
 * and categorize them. The constructor orders columns from the stored position map, hides the
 * columns switched off in visibleColumns, installs the editors, renderers and sortable header
 * renderers, and groups catalog failure modes. update(node) must run before real use: it binds the
 * model to a node, rewrites performanceIndex to the current view positions, passes the node to the
 * mode/cause editors and renderer, and installs the categorization popup. Menu actions call back
 * into categorizeRMDData. The catalogue lookups share one scratch map, so each result must be
 * copied before the next lookup.
 */
package cl.cgs.rmesdata.transform.table.performance.base;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.common.simocarf.manager.SimocaManagerNew;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.CatalogRf;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.CauseRf;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.FailureModeRf;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.ISO;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.performance.RMDPerformance;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformanceModeManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.table.RMDSortableHeaderCellRenderer;
import cl.cgs.rmesdata.transform.table.performance.action.RMDCatPerformanceAction;
import cl.cgs.rmesdata.transform.table.performance.editor.RMDPerformanceSimocaCellEditor;
import cl.cgs.rmesdata.transform.table.performance.renderer.RMDPerformanceCellRenderer;
import cl.cgs.rmesdata.transform.table.performance.renderer.RMDPerformanceCheckBoxRenderer;
import cl.cgs.rmesdata.transform.table.stops.action.RMDMapCatalogueComparator;
import cl.cgs.rmesdata.transform.table.stops.action.RMDScrollMenu;
import cl.cgs.rmesdata.transform.table.stops.editor.IRMDComboboxCellEditor;
import cl.cgs.rmesdata.transform.table.stops.editor.RMDDateCellHourEditor;
import cl.cgs.rmesdata.transform.table.stops.editor.RMDDurationCellEditor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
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

/**
 * Assumes every model it is given is an RMDPerformanceTableModel. Column labels, keys and field
 * indices are translated through PerformanceModeManager, and visibleColumns is indexed by those
 * keys.
 */
public class RMDPerformanceTable extends JTable {

    //------------------------------
    // Atributos
    //------------------------------

    private RMDPerformanceTableModel performanceTableModel;

    /**
     * Stays null until update() casts the chosen node to Subsystem.
     */
    private Subsystem selectedSubsystem;

    /**
     * Created only when the "Modo" column is visible, so it stays null when that column is hidden.
     */
    private RMDPerformanceSimocaCellEditor modoCellEditor;

    /**
     * Created only when the "Causa" column is visible; otherwise null.
     */
    private RMDPerformanceSimocaCellEditor causaCellEditor;

    /**
     * Scratch result of getCatalogueFromSimoca. It is cleared and refilled on every call and
     * returned as is, so any map a caller gets back is replaced by the next call.
     */
    private Map<String, String> simocaCatalogues;

    /**
     * Scratch list of ids to drop from simocaCatalogues once a filter pass is done; cleared on
     * every catalogue lookup.
     */
    private List<String> keysToRemove;

    /**
     * Scratch list of the cause codes allowed for one failure mode; cleared on every catalogue
     * lookup.
     */
    private List<String> listCausesIds;

    /**
     * A single reusable probe whose code, name and tuple type are overwritten before each
     * contains() test or getListCauses call. Values from an earlier lookup, such as the tuple
     * type, stay until they are overwritten.
     */
    private FailureModeRf failureMode;

    /**
     * Maps a field index to a column position. The constructor reads it as the stored target
     * position of each field. setCellEditors, update and calculatePerformanceIndex then overwrite
     * it in place with the current view positions.
     */
    private Map<Integer,Integer> performanceIndex;

    private final int INDEX_CODE = 0;

    private final int INDEX_DESC = 1;

    private final int INDEX_TOTAL = 2;

    private RMDPerformanceCellRenderer cellRenderer;

    private RMDPerformanceCheckBoxRenderer checkboxRenderer;

    /**
     * Keyed by column key. Values are unboxed directly, so every key this class looks up must be
     * present or a NullPointerException follows.
     */
    private Map<String, Boolean> visibleColumns;

    /**
     * Catalog code -> tuple type name -> failure modes of that type, built once in the
     * constructor.
     */
    private Map<String, Map<String, List<FailureModeRf>>> catalogMap;

    private static final PluginLogger log = PluginServices.getLogger(RMDPerformanceTable.class);

    //------------------------------
    // Constructor
    //------------------------------

    public RMDPerformanceTable(AbstractTableModel tableModel, Map<String, Boolean> visibleColumns) {

        super(tableModel);

        this.visibleColumns = visibleColumns;

        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setRowSelectionAllowed(true);
        getTableHeader().setReorderingAllowed(false);

        simocaCatalogues = new HashMap<String, String>();
        keysToRemove = new ArrayList<String>();
        listCausesIds = new ArrayList<String>();
        failureMode = new FailureModeRf();

        // Throws ClassCastException if the model passed in is not an RMDPerformanceTableModel.
        performanceTableModel = (RMDPerformanceTableModel) tableModel;

        RMDDataManager manager = RMDDataManager.getInstance();
        RMDPersistent preferences = manager.getData();
        performanceIndex = preferences.getPerformanceIndex();

        // Must run before any column is moved, because it uses model indices from
        // RMDPerformance.getIndexFromKey as view indices, and these match only while the columns
        // are in model order.
        setDimensions();

        // For each target position, finds the field whose stored position equals it and moves that
        // field's column there. Example: stored map {0:2, 1:0, 2:1}; for pos 0 the inner loop
        // stops at field 1, whose column moves to position 0. Filling positions in increasing
        // order leaves the columns already placed untouched.
        for(int pos = 0; pos < PerformanceModeManager.NUMBER_OF_FIELDS_VISIBLE; pos++) {

            int field;
            for(field = 0; field < PerformanceModeManager.NUMBER_OF_FIELDS_VISIBLE; field++) {
                // Every field index below NUMBER_OF_FIELDS_VISIBLE must have an entry, or unboxing
                // throws. If no field matches pos, field ends equal to NUMBER_OF_FIELDS_VISIBLE.
                int fieldPos = performanceIndex.get(field);
                if(fieldPos==pos) {
                    break;
                }
            }

            TableColumn column = null;
            TableColumnModel model = getColumnModel();
            Enumeration<TableColumn> it = model.getColumns();

            // Scans the columns until a header equals the field's label. The break below runs both
            // on a match and after a caught exception. If nothing matches, column keeps the last
            // column enumerated, and that column is moved instead.
            while(it.hasMoreElements()) {

                try {

                    column = it.nextElement();
                    String header = (String) column.getHeaderValue();

                    if (!header.equals(PerformanceModeManager.getLabelFromIndex(field))) {
                        continue;
                    }

                } catch (Exception e) {

                    log.debug("Error al abrir configuracion de columnas: " + e.getMessage());
                    e.printStackTrace();
                    Logger.getLogger(RMDPerformanceTable.class.getName()).log(Level.WARNING, null, e);
                }

                break;
            }
            Object id = column.getIdentifier();
            int index = model.getColumnIndex(id);
            moveColumn(index, pos);
        }

        // Runs after reordering, so hiding a column does not change which columns the position map
        // placed.
        removeVisibleColumns();

        // Header clicks drive sorting. The indicator of the clicked column is set from the model's
        // sort state before sortByField runs: 1 for a new column or a reversed sort, 2 otherwise.
        // Every other visible column is then reset to 0.
        getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {

                int col = columnAtPoint(e.getPoint());
                // A click outside any column gives -1 and is ignored.
                if (col == -1) return;
                String colName = getColumnName(col);

                if (performanceTableModel.getLastColumnSorted().equals(colName)) {
                    // The cast depends on setHeaderRenders having installed an
                    // RMDSortableHeaderCellRenderer on every column, which the constructor does
                    // before any click can arrive.
                    RMDSortableHeaderCellRenderer headerRenderer = (RMDSortableHeaderCellRenderer)getColumn(colName).getHeaderRenderer();
                    if (performanceTableModel.isReversedSort()) {
                        headerRenderer.setSorted(1);
                    } else {
                        headerRenderer.setSorted(2);
                    }
                } else {
                    RMDSortableHeaderCellRenderer headerRenderer = (RMDSortableHeaderCellRenderer)getColumn(colName).getHeaderRenderer();
                    headerRenderer.setSorted(1);
                }

                // getVisibleCount counts the true entries in visibleColumns, which is expected to
                // equal the number of columns left in the view.
                for (int i = 0; i < getVisibleCount(); i++) {
                    String otherName = getColumnName(i);
                    if (!colName.equals(otherName)) {
                        RMDSortableHeaderCellRenderer headerRenderer = (RMDSortableHeaderCellRenderer)getColumn(otherName).getHeaderRenderer();
                        headerRenderer.setSorted(0);
                    }
                }

                performanceTableModel.sortByField(colName);
                forcedUpdate();
            }
        });

        TableColumnModel model = getColumnModel();

        // The renderer starts with the root subsystem; update() later swaps in the chosen node.
        IMesNode selectedNode = RMDDataManager.getInstance().getChain().getRootSubsystem();

        cellRenderer = new RMDPerformanceCellRenderer(model, selectedNode);

        checkboxRenderer = new RMDPerformanceCheckBoxRenderer();
        // Besides installing editors, this rewrites performanceIndex to the positions produced by
        // the reorder and hide steps above.
        setCellEditors();

        // Column dragging stays off for the whole setup and is allowed only once the columns are
        // in place.
        getTableHeader().setReorderingAllowed(true);

        setHeaderRenders();
        loadCatalogsMap();
    }

    /**
     * Groups each catalog's failure modes by tuple type name. Example: catalog K with modes A and
     * B of type X and C of type Y gives {K: {X: [A, B], Y: [C]}}. Every catalog returned by the
     * manager is cast to CatalogRf.
     */
    private void loadCatalogsMap() {
        catalogMap = new HashMap<>();

        List<ISO> catalogos = getSimocaManager().getListCatalogs();

        for (ISO catalogoISO : catalogos) {
            Map<String, List<FailureModeRf>> ttMap = new HashMap<>();
            CatalogRf catalogo = (CatalogRf) catalogoISO;
            List<FailureModeRf> mdfs = catalogo.getFailureModesRfList();

            for (FailureModeRf mdf : mdfs) {
                // The first mode of a tuple type creates its list; later modes of that type are
                // appended in catalog order.
                if (ttMap.get(mdf.getTupleType().getName()) == null) {
                    List<FailureModeRf> fmrfList = new ArrayList<>();
                    fmrfList.add(mdf);
                    ttMap.put(mdf.getTupleType().getName(), fmrfList);
                } else {
                    ttMap.get(mdf.getTupleType().getName()).add(mdf);
                }
            }
            catalogMap.put(catalogo.getCode(), ttMap);
        }
    }

    private void forcedUpdate() {
        repaint();
    }

    /**
     * Wraps a fresh default header renderer in a sortable renderer for each column currently in
     * the view, so hidden columns get none.
     */
    private void setHeaderRenders() {
        for(int i = 0; i < getColumnCount(); i++) {
            String colName = getColumnName(i);
            getColumn(colName).setHeaderRenderer(new RMDSortableHeaderCellRenderer(new JTableHeader().getDefaultRenderer()));
        }
    }

    /**
     * Records the view position of each visible column by mapping its label to a key and then to a
     * field index. Editors are then attached only to the visible date, duration, mode and cause
     * columns, looked up by their Keys identifiers.
     */
    private void setCellEditors() {
        TableColumnModel model = getColumnModel();

        for(int col = 0; col < model.getColumnCount(); col++) {
            String colKey = PerformanceModeManager.getKeyFromLabel(getColumnName(col));
            performanceIndex.put(PerformanceModeManager.getIndexFromKey(colKey), col);
        }

        if(visibleColumns.get("Fecha Inicio Parada")) {
            TableColumn column = getColumn(Keys.Fecha_Inicio_Parada);
            column.setCellEditor(new RMDDateCellHourEditor());
        }

        if (visibleColumns.get("Fecha Término Parada")) {
            TableColumn column = getColumn(Keys.Fecha_Termino_Parada);
            column.setCellEditor(new RMDDateCellHourEditor());
        }
        if (visibleColumns.get("Duración")) {
            TableColumn column = getColumn(Keys.Duracion);
            column.setCellEditor(new RMDDurationCellEditor());
        }
        if (visibleColumns.get("Modo")) {
            TableColumn column = getColumn(Keys.Modo);
            modoCellEditor = new RMDPerformanceSimocaCellEditor("Modo");
            column.setCellEditor(modoCellEditor);
        }
        if (visibleColumns.get("Causa")) {
            TableColumn column = getColumn(Keys.Causa);
            causaCellEditor = new RMDPerformanceSimocaCellEditor("Causa");
            column.setCellEditor(causaCellEditor);
        }
    }

    private void setDimensions() {

        // Auto-resize is off, so these widths hold and the table scrolls horizontally instead of
        // squeezing the columns.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setRowHeight(22);
        getColumnModel().getColumn(RMDPerformance.getIndexFromKey("Validar")).setPreferredWidth(50);
        getColumnModel().getColumn(RMDPerformance.getIndexFromKey("Fecha Inicio Parada")).setPreferredWidth(140);
        getColumnModel().getColumn(RMDPerformance.getIndexFromKey("Fecha Término Parada")).setPreferredWidth(140);
        getColumnModel().getColumn(RMDPerformance.getIndexFromKey("Codigo Equipo RMES")).setMinWidth(200);
        getColumnModel().getColumn(RMDPerformance.getIndexFromKey("Rendimiento")).setMinWidth(80);
        getColumnModel().getColumn(RMDPerformance.getIndexFromKey("Modo")).setMinWidth(250);
        getColumnModel().getColumn(RMDPerformance.getIndexFromKey("Causa")).setMinWidth(250);
        getColumnModel().getColumn(RMDPerformance.getIndexFromKey("Usuario Última Modificación")).setPreferredWidth(150);
        getColumnModel().getColumn(RMDPerformance.getIndexFromKey("Fecha Última Modificación")).setPreferredWidth(150);
        getColumnModel().getColumn(RMDPerformance.getIndexFromKey("Comentario")).setMinWidth(500);
    }

    /**
     * Walks field indices 0..size-1, turns each into a key, and removes the columns marked false.
     * Columns are looked up by identifier, so removing one does not shift the later lookups.
     */
    private void removeVisibleColumns() {
        for(int i = 0; i < visibleColumns.size(); i++) {
            String colName = PerformanceModeManager.getKeyFromIndex(i);
            if(!visibleColumns.get(colName)) {
                removeColumn(getColumn(colName));
            }
        }
    }

    /**
     * Public form of the same position refresh that setCellEditors and update run. Call it after
     * the columns change so the renderers read current positions.
     */
    public void calculatePerformanceIndex() {
        TableColumnModel model = getColumnModel();

        for(int col = 0; col < model.getColumnCount(); col++) {
            String colKey = PerformanceModeManager.getKeyFromLabel(getColumnName(col));
            performanceIndex.put(PerformanceModeManager.getIndexFromKey(colKey), col);
        }
    }

    /**
     * Runs in two passes. If any selected row is validated, a dialog is shown and nothing is
     * changed. Otherwise every selected row is marked inactive, not removed from the model, and
     * gets its last-modification stamp updated.
     */
    public void removeRMDData() {
        int[] selectedRows = getSelectedRows();

        for (int row : selectedRows) {
            IRMDPerformance ppr = performanceTableModel.getRow(row);
            if (ppr.isValidada()) {
                JOptionPane.showMessageDialog(null, Keys.get("No_es_posible_eliminar_PPR_Validadas"));
                return;
            }
        }

        for (int row : selectedRows) {
            IRMDPerformance performance = performanceTableModel.getRow(row);
            performance.setActiva(false);
            performance.updateUltimaModificacion(true);
        }

        performanceTableModel.fireTableDataChanged();
    }

    /**
     * Adds a new row at the current row count and adds that index to the selection, keeping the
     * rows already selected.
     */
    public void addRMDData() {
        int index = performanceTableModel.getRowCount();
        performanceTableModel.add(index);
        selectionModel.addSelectionInterval(index, index);
    }

    public Subsystem getSelectedSubsystem() {
        return selectedSubsystem;
    }

    /**
     * Call this whenever the chosen node changes. It rebinds the model, refreshes the position
     * map, and hands the node to both catalogue editors and the cell renderer. It then assigns
     * renderers and rebuilds the popup menu.
     */
    public void update(IMesNode selectedNode) {

        performanceTableModel.setMachine(selectedNode);
        this.selectedSubsystem = (Subsystem) selectedNode;

        TableColumnModel model = getColumnModel();

        for(int col = 0; col < model.getColumnCount(); col++) {
            String colKey = PerformanceModeManager.getKeyFromLabel(getColumnName(col));
            performanceIndex.put(PerformanceModeManager.getIndexFromKey(colKey), col);
        }

        if (visibleColumns.get("Modo")) {
            // The editor installed in setCellEditors is cast back through IRMDComboboxCellEditor
            // so the node can be passed to it.
            IRMDComboboxCellEditor comboboxCellEditor = (IRMDComboboxCellEditor) getColumn(Keys.Modo).getCellEditor();
            comboboxCellEditor.setSelectedNode(selectedNode);
        }

        if (visibleColumns.get("Causa")) {
            IRMDComboboxCellEditor comboboxCellEditor = (IRMDComboboxCellEditor) getColumn(Keys.Causa).getCellEditor();
            comboboxCellEditor.setSelectedNode(selectedNode);
        }

        cellRenderer.setSelectedSS(selectedNode);
        cellRenderer.setTableColumnModel(model);
        // The renderer gets the column model first, so its refresh can read the current layout.
        cellRenderer.updateIndexVisible();
        checkboxRenderer.updatePerformanceIndex();

        for (int iColumn = 0; iColumn < model.getColumnCount(); iColumn++) {

            TableCellRenderer tableCellRenderer;
            // The column holding field 0 (found through the refreshed position map) gets the
            // checkbox renderer; every other column gets the shared cell renderer.
            if (iColumn == performanceIndex.get(0)) {
                tableCellRenderer = checkboxRenderer;
            } else {
                tableCellRenderer = cellRenderer;
            }

            model.getColumn(iColumn).setCellRenderer(tableCellRenderer);
        }

        // In spectator mode no popup is installed, so rows cannot be categorized from the menu.
        if (!RMDCredentialManager.runningEspectador()) {
            JPopupMenu popupMenu = createModeMenu(selectedNode);
            setComponentPopupMenu(popupMenu);
        }
    }

    public RMDPerformanceTableModel getRDataTableModel() {
        return performanceTableModel;
    }

    public void selectAllRData(boolean checked)
    {
        try {

            // Selects or clears rows 0 through count-1, where the count is the number of rows for
            // the selected machine.
            if (checked) {
                int rows = performanceTableModel.getRowsOfSelectedMachine();
                setRowSelectionInterval(0, rows - 1);
            } else {
                int rows = performanceTableModel.getRowsOfSelectedMachine();
                selectionModel.removeSelectionInterval(0, rows - 1);
            }

        } catch (IllegalArgumentException e) {
            // No pasa nada, la tabla esta vacia y arroja este error
        }
    }

    /**
     * Replaces the selected row by removing it and inserting the given record at the same index.
     * With no selection, -1 is passed to both calls.
     */
    public void updateSelectedPerformance(IRMDPerformance perform) {
        int selected = getSelectedRow();
        int[] selectedArray = new int[1];
        selectedArray[0] = selected;
        performanceTableModel.remove(selectedArray);
        performanceTableModel.addPerformance(selected, perform);
    }

    private JPopupMenu createModeMenu(IMesNode selectedNode, boolean old) {

        JPopupMenu catMenu = new JPopupMenu();
        String simocaName = getSimocaManager().getCatalogCodeForSs((Subsystem)selectedNode);
        TupleType.values();
        RMDDataManager rmdDataManager = RMDDataManager.getInstance();
        RMDPersistent preferences = rmdDataManager.getData();
        Map<String, Boolean> mapTupleType = preferences.getMapTupleType();

        TupleType tt = TupleType.PPR;

        if(mapTupleType.get(tt.getName())) {
            Map<String, List<FailureModeRf>> fmMap = catalogMap.get(simocaName);
            if (fmMap == null || fmMap.isEmpty()) {
                return catMenu;
            }

            List<FailureModeRf> fmList = fmMap.get(tt.getName());

            if (fmList == null || fmList.isEmpty()) {
                catMenu.add(new cl.cgs.rmesdata.transform.table.performance.action.RMDCatPerformanceAction(this, tt.getName(), Keys.NO_CONFIGURADO, Keys.NO_CONFIGURADO, tt.getFullName().toUpperCase()));
            } else {
                RMDScrollMenu ttMenu = new RMDScrollMenu(tt.getFullName().toUpperCase());
                catMenu.add(ttMenu);

                for (FailureModeRf fm : fmList) {
                    List<String> cCodeList = getSimocaManager().getCausesCodes(selectedNode.getNickname(), fm.getCode());

                    if (cCodeList.isEmpty()) {
                        ttMenu.add(new RMDCatPerformanceAction(this, tt.getName(), fm.getCode(), Keys.NO_CONFIGURADO, fm.getName().toUpperCase()));
                    } else {
                        RMDScrollMenu mfMenu = new RMDScrollMenu(fm.getName().toUpperCase());
                        ttMenu.add(mfMenu);

                        for (String cCode : cCodeList) {
                            CauseRf cause = getSimocaManager().getCause(cCode);
                            mfMenu.add(new RMDCatPerformanceAction(this, tt.getName(), fm.getCode(), cause.getCode(), cause.getName().toUpperCase()));
                        }
                    }
                }
            }
        }

        catMenu.add(new RMDCatPerformanceAction(this, Keys.NO_CONFIGURADO, Keys.NO_CONFIGURADO, Keys.NO_CONFIGURADO, Keys.No_Configurar));

        return catMenu;
    }

    /**
     * Builds a menu of failure modes and their causes for the node, limited to the PPR tuple type
     * and only when preferences enable it. A mode with no causes becomes a single action;
     * otherwise it becomes a submenu of causes ending in a "not configured" item. A top-level "not
     * configured" action is always last. mapTupleType must contain the PPR name, or unboxing
     * throws.
     */
    private JPopupMenu createModeMenu(IMesNode selectedNode) {
        RMDMapCatalogueComparator mapComparator = new RMDMapCatalogueComparator();
        TreeMap<String, String> causemapSorted = new TreeMap<>(mapComparator);
        TreeMap<String, String> fmmapSorted = new TreeMap<>(mapComparator);

        JPopupMenu catMenu = new JPopupMenu();
        RMDDataManager rmdDataManager = RMDDataManager.getInstance();
        RMDPersistent preferences = rmdDataManager.getData();
        Map<String, Boolean> mapTupleType = preferences.getMapTupleType();

        TupleType tt = TupleType.PPR;

        if(mapTupleType.get(tt.getName())) {
            Map<String, String> fmFromTt = getSimocaCatalogue(Keys.Modo, selectedNode, tt.getName(), Keys.NO_CONFIGURADO);

            // The comparator is pointed at the map whose keys the next TreeMap will hold, so the
            // entries sort using that map.
            mapComparator.setMap(fmFromTt);

            // No catalog for the node (null) or no modes left after filtering (empty) gives a menu
            // with just the reset action.
            if(fmFromTt == null || fmFromTt.isEmpty()) {
                catMenu.add(new cl.cgs.rmesdata.transform.table.performance.action.RMDCatPerformanceAction(this, Keys.NO_CONFIGURADO, Keys.NO_CONFIGURADO, Keys.NO_CONFIGURADO, Keys.No_Configurar));
                return catMenu;
            }

            // Copying here is required: fmFromTt is the shared scratch map, and the cause lookup
            // in the loop clears it.
            fmmapSorted.putAll(fmFromTt);

            for(String keyFm : fmmapSorted.keySet()) {
                Map<String, String> causeFromFm = getSimocaCatalogue(Keys.Causa, selectedNode, tt.getName(), keyFm);
                mapComparator.setMap(causeFromFm);
                if (causeFromFm == null || causeFromFm.isEmpty()) {
                    catMenu.add(new RMDCatPerformanceAction(this, tt.getName(), keyFm, Keys.NO_CONFIGURADO, fmmapSorted.get(keyFm).toUpperCase()));
                    continue;
                }

                RMDScrollMenu fmMenu = new RMDScrollMenu(fmmapSorted.get(keyFm).toUpperCase());
                catMenu.add(fmMenu);
                // Causes go into a TreeMap reused for every mode; it is cleared after each submenu
                // so causes do not carry over to the next mode.
                causemapSorted.putAll(causeFromFm);

                for(String keyCause : causemapSorted.keySet()) {
                    fmMenu.add(new RMDCatPerformanceAction(this, tt.getName(), keyFm, keyCause, causemapSorted.get(keyCause).toUpperCase()));
                }
                causemapSorted.clear();
                fmMenu.add(new RMDCatPerformanceAction(this, tt.getName(), keyFm, Keys.NO_CONFIGURADO, Keys.No_Configurar));
            }
            fmmapSorted.clear();
        }
        catMenu.add(new RMDCatPerformanceAction(this, Keys.NO_CONFIGURADO, Keys.NO_CONFIGURADO, Keys.NO_CONFIGURADO, Keys.No_Configurar));

        return catMenu;
    }

    /**
     * Resolves the node's catalog name and filters that catalog. It returns null when the name is
     * empty, which callers must handle apart from an empty map.
     */
    private Map<String, String> getSimocaCatalogue(String simoca, IMesNode selectedNode, String ttCode, String fmCode) {

        String simocaName = getSimocaManager().getCatalogNameForSs((Subsystem)selectedNode);

        if(!simocaName.isEmpty()) {
            Map<String, String> simocaCatalogues = getCatalogueFromSimoca(simoca, simocaName, ttCode, fmCode);
            return simocaCatalogues;
        }

        return null;
    }

    /**
     * Resolved again on every call from the selected workspace, so a workspace change is picked up
     * without rebuilding the table.
     */
    private SimocaManagerNew getSimocaManager() {
        return RMDDataManager.getInstance().getContext().getSelectedWorkspace().getChain().getSimocaManager();
    }

    /**
     * Only active rows that are not validated take the new mode and cause; the others are skipped
     * without notice. The tipoCode value is not used.
     */
    public void categorizeRMDData(String tipoCode, String modoCode, String causaCode) {

        int[] selectedRows = getSelectedRows();

        for (int row : selectedRows) {
            IRMDPerformance performance = performanceTableModel.getRow(row);
            if (!performance.isValidada() && performance.isActiva()) {
                performance.setModo(modoCode);
                performance.setCausa(causaCode);
                performance.updateUltimaModificacion(true);
            }
        }

        // A full data-changed event makes JTable clear its selection, so the rows selected before
        // it are selected again below.
        performanceTableModel.fireTableDataChanged();

        if (selectedRows.length > 0) {
            for (int row : selectedRows) {
                addRowSelectionInterval(row, row);
            }
        }
    }

    /**
     * Returns the shared scratch map with the full catalogue filtered down. For "Modo" it keeps
     * the failure modes listed for the tuple type. Example: catalogue {a, b, c} with a list
     * holding a and c gives {a, c}. For "Causa" it keeps the causes listed for the given mode. If
     * the filter value is null or NO_CONFIGURADO, or the filter list is null (or empty for
     * causes), the result is an empty map, because entries are only added inside the filtering
     * branch.
     */
    private Map<String, String> getCatalogueFromSimoca(String catalogo, String catalogName, String tipoStr, String modoStr) {

        simocaCatalogues.clear();
        keysToRemove.clear();
        listCausesIds.clear();

        if(catalogo.equals(Keys.Modo)) {
            Map<String, String> orSimocaCatalogues = getSimocaManager().getFailureModeStringFromSimoca(catalogName);

            if (tipoStr != null && !tipoStr.equals(Keys.NO_CONFIGURADO)) {

                TupleType tt = TupleType.parse(tipoStr);

                List<FailureModeRf> failureModeList = getSimocaManager().getListFm(tt, catalogName);

                if (failureModeList != null) {
                    Set<Map.Entry<String, String>> entrySet = orSimocaCatalogues.entrySet();
                    Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();

                    while (iterator.hasNext()) {

                        Map.Entry<String, String> entry = iterator.next();
                        String id = entry.getKey();
                        String name = entry.getValue();

                        simocaCatalogues.put(id, name);

                        // The probe takes this entry's code and name so contains() can test it
                        // against the tuple type's failure modes.
                        failureMode.setCode(id);
                        failureMode.setName(name);

                        if (!failureModeList.contains(failureMode)) {
                            keysToRemove.add(id);
                        }
                    }

                    Iterator<String> itList = keysToRemove.listIterator();

                    while (itList.hasNext()) {
                        String id = itList.next();
                        simocaCatalogues.remove(id);
                    }
                }
            }
        } else if(catalogo.equals(Keys.Causa)) {
            Map<String, String> orSimocaCatalogues = getSimocaManager().getCausesFromCatalog(catalogName);

            if (modoStr != null && !modoStr.equals(Keys.NO_CONFIGURADO)) {
                // The probe carries the mode code and the parsed tuple type into getListCauses,
                // which reads them as its filter.
                failureMode.setCode(modoStr);

                TupleType tt = TupleType.parse(tipoStr);

                failureMode.setTupleType(tt);

                List<ISO> listCauses = getSimocaManager().getListCauses(tt, catalogName, failureMode, false);

                if (listCauses != null && !listCauses.isEmpty()) {

                    for (ISO isoCause : listCauses) {
                        listCausesIds.add(isoCause.getCode());
                    }

                    Set<Map.Entry<String, String>> entrySet = orSimocaCatalogues.entrySet();
                    Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();

                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        String id = entry.getKey();
                        String name = entry.getValue();

                        simocaCatalogues.put(id, name);

                        if (!listCausesIds.contains(id)) {
                            keysToRemove.add(id);
                        }
                    }

                    Iterator<String> itList = keysToRemove.listIterator();
                    while (itList.hasNext()) {
                        String id = itList.next();
                        simocaCatalogues.remove(id);
                    }
                }
            }
        }

        return simocaCatalogues;
    }

    /**
     * Returns the live map, so changes made by the caller also reach this table's renderer
     * lookups.
     */
    public Map<Integer, Integer> getPerformanceIndex() {
        return performanceIndex;
    }

    public void validatePData() {
        performanceTableModel.validateAllSelected();
    }

    /**
     * With no selection, -1 is passed to the model.
     */
    public IRMDPerformance getSelectedPerformance() {
        return performanceTableModel.getRow(getSelectedRow());
    }

    /**
     * Sorts by the start-date key without updating the header sort indicators.
     */
    public void autoSort() {
        performanceTableModel.sortByField("Fecha Inicio Parada");
    }

    /**
     * Counts the true entries for field indices 0..size-1, which is the number of columns left
     * after removeVisibleColumns.
     */
    private int getVisibleCount() {
        int columns = 0;
        for(int i = 0; i < visibleColumns.size(); i++) {
            String colName = PerformanceModeManager.getKeyFromIndex(i);
            if(visibleColumns.get(colName)) {
                columns++;
            }
        }
        return columns;
    }
}
