/*
 * Shows the stop novelties of the selected subsystem in a Swing table whose columns can be
 * reordered and hidden, with sortable headers, per-column cell editors and renderers, and a
 * right-click menu that categorizes the selected rows. The constructor restores the saved column
 * order from the preferences' novelty index, hides columns flagged invisible, installs editors and
 * sortable header renderers, and caches the failure-mode catalogues. update() must run whenever
 * the machine changes: it rebinds the model, editors, renderers and popup menu to that node and
 * sets the subsystem that cause lookups read. noveltyIndex, which maps a field index to its
 * current view column, is rebuilt after column changes and tells update() where to put the
 * checkbox renderers. Row actions such as add, categorize, remove, validate and select all work on
 * the current selection through the model.
 */
package cl.cgs.rmesdata.transform.table.novelty.base;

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
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.novelty.RMDNovelty;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyModeManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;
import cl.cgs.rmesdata.transform.table.RMDSortableHeaderCellRenderer;
import cl.cgs.rmesdata.transform.table.novelty.action.RMDCatNoveltyAction;
import cl.cgs.rmesdata.transform.table.novelty.editor.RMDNoveltySimocaCellEditor;
import cl.cgs.rmesdata.transform.table.novelty.editor.RMDNoveltyTupleTypeCellEditor;
import cl.cgs.rmesdata.transform.table.novelty.renderer.RMDNoveltyCellRenderer;
import cl.cgs.rmesdata.transform.table.novelty.renderer.RMDNoveltyCheckBoxRenderer;
import cl.cgs.rmesdata.transform.table.stops.action.RMDMapCatalogueComparator;
import cl.cgs.rmesdata.transform.table.stops.action.RMDScrollMenu;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTable;
import cl.cgs.rmesdata.transform.table.stops.editor.IRMDComboboxCellEditor;
import cl.cgs.rmesdata.transform.table.stops.editor.RMDDateCellHourEditor;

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

public class RMDNoveltyTable extends JTable {

    private RMDNoveltyTableModel noveltyTableModel;
    private Map<String, RMDConfiguration> configurations;
    /**
     * Set by update(). getCatalogueFromSimoca reads its nickname for cause lookups, so it stays
     * null until the first update().
     */
    private Subsystem selectedSubsystem;
    /**
     * Maps a field index in NoveltyModeManager order to the view column where that field currently
     * sits. It comes from the preferences and is rewritten in place whenever the columns are
     * recounted.
     */
    private Map<Integer, Integer> noveltyIndex;
    private RMDNoveltyTupleTypeCellEditor tipoCellEditor;
    private RMDNoveltySimocaCellEditor sintomaCellEditor;
    private RMDNoveltySimocaCellEditor modoCellEditor;
    private RMDNoveltySimocaCellEditor causaCellEditor;
    private final int INDEX_CODE = 0;
    private final int INDEX_DESC = 1;
    private final int INDEX_TOTAL = 2;
    private RMDNoveltyCellRenderer cellRenderer;
    private RMDNoveltyCheckBoxRenderer checkboxRenderer;
    /**
     * Maps a field key to its visibility. Every key from NoveltyModeManager.getKeyFromIndex needs
     * an entry, because each lookup is unboxed straight into a boolean test.
     */
    private Map<String, Boolean> visibleColumns;
    /**
     * Scratch map that getCatalogueFromSimoca clears, refills and returns, so a returned map only
     * holds good until the next call.
     */
    private Map<String, String> simocaCatalogues;
    private List<String> keysToRemove;
    private List<String> listCausesIds;
    /**
     * Probe object whose code, name and tuple type are overwritten before each membership test or
     * cause lookup in getCatalogueFromSimoca.
     */
    private FailureModeRf failureMode;
    /**
     * Keyed by catalogue code, then by tuple type name, each leading to the failure modes of that
     * type in catalogue order. loadCatalogsMap builds it and the popup menu builder reads it.
     */
    private Map<String, Map<String,List<FailureModeRf>>> catalogMap;

    private final static PluginLogger log = PluginServices.getLogger(RMDStopTable.class);

    /**
     * The model must be a RMDNoveltyTableModel, since it is cast to one below.
     */
    public RMDNoveltyTable(AbstractTableModel tableModel, Map<String, RMDConfiguration> configurations, Map<String, Boolean> visibleColumns) {
        super(tableModel);
        this.visibleColumns = visibleColumns;
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setRowSelectionAllowed(true);
        simocaCatalogues = new HashMap<String, String>();
        keysToRemove = new ArrayList<String>();
        listCausesIds = new ArrayList<String>();
        failureMode = new FailureModeRf();
        this.configurations = configurations;
        this.noveltyTableModel = (RMDNoveltyTableModel) tableModel;
        RMDDataManager manager = RMDDataManager.getInstance();
        RMDPersistent preferences = manager.getData();
        noveltyIndex = preferences.getNoveltyIndex();
        // Runs while view order still equals model order, so the model indices that setDimensions
        // uses reach the intended columns.
        setDimensions();
        // For each view position, finds the field whose saved position is pos and moves its column
        // there. With saved positions field0→2, field1→0 and field2→1, pos 0 picks field 1 and
        // moves its column to the front. noveltyIndex needs an entry for every field below
        // NUMBER_OF_FIELDS_VISIBLE, because get is unboxed to int.
        for(int pos = 0; pos < NoveltyModeManager.NUMBER_OF_FIELDS_VISIBLE; pos++) {
            int field = 0;
            for (field = 0; field < NoveltyModeManager.NUMBER_OF_FIELDS_VISIBLE; field++) {
                int fieldPos = noveltyIndex.get(field);
                if (fieldPos == pos) {
                    break;
                }
            }
            TableColumn column = null;
            TableColumnModel model = this.getColumnModel();
            Enumeration<TableColumn> it = model.getColumns();
            // Scans the view columns for the one whose header equals the field's label. The scan
            // stops at the first match or at the first exception.
            while (it.hasMoreElements()) {
                try {
                    column = it.nextElement();
                    String header = (String) column.getHeaderValue();

                    if (!header.equals(NoveltyModeManager.getLabelFromIndex(field))) {
                        continue;
                    }
                } catch (Exception e) {
                    log.debug("Error al abrir configuracion de columnas: " + e.getMessage());
                    e.printStackTrace();
                    Logger.getLogger(RMDNoveltyTable.class.getName()).log(Level.WARNING, null, e);
                }
                break;
            }
            Object id = column.getIdentifier();
            int index = model.getColumnIndex(id);
            // Moving a column from further right to pos does not shift columns already placed at
            // earlier positions, so filling the positions in ascending order builds the saved
            // order.
            this.moveColumn(index, pos);
        }
        // A header click sets the arrow state on every visible header renderer, then asks the
        // model to sort by that column and repaints.
        getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                String colName;
                int col = columnAtPoint(e.getPoint());
                if (col == -1) return;
                colName = getColumnName(col);
                // If the clicked column is the one sorted last, the arrow state comes from the
                // model's reverse flag before sortByField runs: 1 when reversed, 2 when not. A
                // column not sorted last always starts at state 1.
                if (noveltyTableModel.getLastColumnSorted().equals(colName)) {
                    RMDSortableHeaderCellRenderer headerRenderer = (RMDSortableHeaderCellRenderer) getColumn(colName).getHeaderRenderer();
                    if (noveltyTableModel.isReversedSort()) {
                        headerRenderer.setSorted(1);
                    } else {
                        headerRenderer.setSorted(2);
                    }
                } else {
                    RMDSortableHeaderCellRenderer headerRenderer = (RMDSortableHeaderCellRenderer) getColumn(colName).getHeaderRenderer();
                    headerRenderer.setSorted(1);
                }
                // Resets the arrow of every other column to 0. The bound is the count of visible
                // columns, which equals the view column count after removeVisibleColumns.
                for (int i = 0; i < getVisibleCount(); i++) {
                    String otherName = getColumnName(i);
                    if (!colName.equals(otherName)) {
                        RMDSortableHeaderCellRenderer headerRenderer = (RMDSortableHeaderCellRenderer) getColumn(otherName).getHeaderRenderer();
                        headerRenderer.setSorted(0);
                    }
                }
                noveltyTableModel.sortByField(colName);
                forcedUpdate();
            }
        });
        // Hiding comes after the reorder loop, which expects every field's column to be present,
        // and before the editors and renderers, which are installed only on the columns that
        // remain.
        removeVisibleColumns();
        TableColumnModel model = this.getColumnModel();
        IMesNode selectedNode = RMDDataManager.getInstance().getChain().getRootSubsystem();
        setCellEditors();
        // The renderer starts with the chain's root subsystem until update() supplies the selected
        // node.
        cellRenderer = new RMDNoveltyCellRenderer(model, selectedNode);
        checkboxRenderer = new RMDNoveltyCheckBoxRenderer();
        getTableHeader().setReorderingAllowed(true);
        setHeaderRenders();
        // createTupleTypeMenu, which update() calls, reads the catalogue map built here.
        loadCatalogsMap();
    }

    /**
     * Repaints so that the header arrow states just set are drawn.
     */
    private void forcedUpdate() {
        repaint();
    }

    /**
     * Gives each view column left after hiding a sortable wrapper around a standard header
     * renderer. The header click listener casts to this type, so every visible column needs one.
     */
    private void setHeaderRenders() {
        for (int i = 0; i < this.getColumnCount(); i++) {
            String colName = getColumnName(i);
            this.getColumn(colName).setHeaderRenderer(new RMDSortableHeaderCellRenderer(new JTableHeader().getDefaultRenderer()));
        }
    }

    public RMDNoveltyTableModel getRDataTableModel() {
        return noveltyTableModel;
    }

    /**
     * Fixed widths in pixels with auto-resize off, so the table scrolls sideways instead of
     * squeezing its columns. Every row gets a height of 22.
     */
    private void setDimensions() {
        this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.setRowHeight(22);
        this.getColumnModel().getColumn(RMDNovelty.getIndexFromKey("Validar")).setPreferredWidth(50);
        this.getColumnModel().getColumn(RMDNovelty.getIndexFromKey("Fecha Inicio Parada")).setPreferredWidth(140);
        this.getColumnModel().getColumn(RMDNovelty.getIndexFromKey("Codigo Equipo RMES")).setPreferredWidth(150);
        this.getColumnModel().getColumn(RMDNovelty.getIndexFromKey("Costo")).setPreferredWidth(60);
        this.getColumnModel().getColumn(RMDNovelty.getIndexFromKey("Tipo")).setPreferredWidth(240);
        this.getColumnModel().getColumn(RMDNovelty.getIndexFromKey("Orden")).setPreferredWidth(150);
        this.getColumnModel().getColumn(RMDNovelty.getIndexFromKey("Aviso")).setPreferredWidth(150);
        this.getColumnModel().getColumn(RMDNovelty.getIndexFromKey("Enviar como Aviso")).setPreferredWidth(100);
        this.getColumnModel().getColumn(RMDNovelty.getIndexFromKey("Usuario \u00daltima Modificaci\u00f3n")).setPreferredWidth(150);
        this.getColumnModel().getColumn(RMDNovelty.getIndexFromKey("Fecha \u00daltima Modificaci\u00f3n")).setPreferredWidth(150);
        this.getColumnModel().getColumn(RMDNovelty.getIndexFromKey("S\u00edntoma")).setPreferredWidth(280);
        this.getColumnModel().getColumn(RMDNovelty.getIndexFromKey("Modo")).setPreferredWidth(280);
        this.getColumnModel().getColumn(RMDNovelty.getIndexFromKey("Causa")).setPreferredWidth(280);
        this.getColumnModel().getColumn(RMDNovelty.getIndexFromKey("Comentario")).setPreferredWidth(300);
    }

    /**
     * Removes from the view only the columns whose visibility flag is false; the model keeps their
     * data and field index. It walks every field index below the size of visibleColumns.
     */
    private void removeVisibleColumns() {
        for (int i = 0; i < visibleColumns.size(); i++) {
            String colName = NoveltyModeManager.getKeyFromIndex(i);
            if (!visibleColumns.get(colName)) {
                TableColumn tableColumn = getColumn(colName);
                this.removeColumn(tableColumn);
            }
        }
    }

    /**
     * Groups each catalogue's failure modes by tuple type name and keys the result by catalogue
     * code. Every ISO from getListCatalogs is cast to CatalogRf. It is called only from the
     * constructor.
     */
    private void loadCatalogsMap() {
        catalogMap = new HashMap<String, Map<String,List<FailureModeRf>>>();
        List<ISO> catalogos = getSimocaManager().getListCatalogs();
        for(ISO catalogoISO : catalogos) {
            Map<String,List<FailureModeRf>> ttMap = new HashMap<String, List<FailureModeRf>>();
            CatalogRf catalogo = (CatalogRf)catalogoISO;
            List<FailureModeRf> mdfs = catalogo.getFailureModesRfList();
            for(FailureModeRf mdf : mdfs) {
                // The first failure mode of a tuple type creates that type's list and later ones
                // append to it, so the order follows the catalogue's own list.
                if(ttMap.get(mdf.getTupleType().getName()) == null) {
                    List<FailureModeRf> fmrfList = new ArrayList<FailureModeRf>();
                    fmrfList.add(mdf);
                    ttMap.put(mdf.getTupleType().getName(), fmrfList);
                } else {
                    ttMap.get(mdf.getTupleType().getName()).add(mdf);
                }
                
            }
            catalogMap.put(catalogo.getCode(), ttMap);
        }
    }
    
    private void setCellEditors() {
        TableColumnModel model = this.getColumnModel();
        // Records where each remaining field now sits in the view. If one hidden column was to the
        // left of Tipo, Tipo's entry drops by one.
        for (int col = 0; col < model.getColumnCount(); col++) {
            String colkey = NoveltyModeManager.getKeyFromLabel(getColumnName(col));
            noveltyIndex.put(NoveltyModeManager.getIndexFromKey(colkey), col);
        }
        // Each editor is installed only when its column is visible, since getColumn on a removed
        // column throws IllegalArgumentException.
        if (visibleColumns.get("Fecha Inicio Parada")) {
            TableColumn column = this.getColumn(Keys.Fecha_Inicio_Parada);
            column.setCellEditor(new RMDDateCellHourEditor());
        }
        if (visibleColumns.get("Tipo")) {
            TableColumn column = this.getColumn(Keys.Tipo);
            tipoCellEditor = new RMDNoveltyTupleTypeCellEditor();
            column.setCellEditor(tipoCellEditor);
        }
        if (visibleColumns.get("S\u00edntoma")) {
            TableColumn column = this.getColumn(Keys.Sintoma);
            sintomaCellEditor = new RMDNoveltySimocaCellEditor(Keys.Sintoma);
            column.setCellEditor(sintomaCellEditor);
        }
        if (visibleColumns.get("Modo")) {
            TableColumn column = this.getColumn(Keys.Modo);
            modoCellEditor = new RMDNoveltySimocaCellEditor(Keys.Modo);
            column.setCellEditor(modoCellEditor);
        }
        if (visibleColumns.get("Causa")) {
            TableColumn column = this.getColumn(Keys.Causa);
            causaCellEditor = new RMDNoveltySimocaCellEditor(Keys.Causa);
            column.setCellEditor(causaCellEditor);
        }
    }

    /**
     * Returns the filters of the first configuration the key iteration yields, or null when
     * configurations is empty. The node must be a Subsystem, since it is cast to one.
     */
    public Map<String, Double> getFiltersFromNode(IMesNode node) {
        Subsystem ss;
        Map<String, Double> filters = null;
        ss = (Subsystem) node;
        for (Iterator<String> it = configurations.keySet().iterator(); it.hasNext();) {
            String conf = it.next();
            RMDConfiguration configuration = configurations.get(conf);
            filters = configuration.getFilters();

            break;
        }
        return filters;
    }

    public void update(IMesNode selectedNode, SimocaManagerNew simocaManager) {
        // Ends any active edit first, so the edited value is stored before the model switches to
        // the new machine.
        if (isEditing()) {
            getCellEditor().stopCellEditing();
        }
        noveltyTableModel.setMachine(selectedNode);
        selectedSubsystem = (Subsystem) selectedNode;
        TableColumnModel model = this.getColumnModel();
        // Recounts where each field sits in the view, because the user may have dragged columns
        // since the last call.
        for (int col = 0; col < model.getColumnCount(); col++) {
            String colKey = NoveltyModeManager.getKeyFromLabel(getColumnName(col));
            noveltyIndex.put(NoveltyModeManager.getIndexFromKey(colKey), col);
        }
        // Each visible combo editor is pointed at the new node so that its choices match that
        // subsystem.
        if (visibleColumns.get("Tipo")) {
            IRMDComboboxCellEditor comboboxCellEditor = (IRMDComboboxCellEditor) getColumn(Keys.Tipo).getCellEditor();
            comboboxCellEditor.setSelectedNode(selectedNode);
        }
        if (visibleColumns.get("S\u00edntoma")) {
            IRMDComboboxCellEditor comboboxCellEditor = (IRMDComboboxCellEditor) getColumn(Keys.Sintoma).getCellEditor();
            comboboxCellEditor.setSelectedNode(selectedNode);
        }
        if (visibleColumns.get("Modo")) {
            IRMDComboboxCellEditor comboboxCellEditor = (IRMDComboboxCellEditor) getColumn(Keys.Modo).getCellEditor();
            comboboxCellEditor.setSelectedNode(selectedNode);
        }
        if (visibleColumns.get("Causa")) {
            IRMDComboboxCellEditor comboboxCellEditor = (IRMDComboboxCellEditor) getColumn(Keys.Causa).getCellEditor();
            comboboxCellEditor.setSelectedNode(selectedNode);
        }
        cellRenderer.setSelectedSS(selectedNode);
        cellRenderer.setTableColumnModel(model);
        cellRenderer.updateIndexVisible();
        checkboxRenderer.updateIndexVisible();
        int INDEX_VALIDADA = -1;
        int INDEX_ENVIAR_AVISO = -1;

        // Field indices of the two checkbox columns. They stay -1 when the column is hidden, so
        // the test below skips them.
        if (visibleColumns.get("Validar")) {
            INDEX_VALIDADA = NoveltyModeManager.getIndexFromKey("Validar");
        }
        if (visibleColumns.get("Enviar como Aviso")) {
            INDEX_ENVIAR_AVISO = NoveltyModeManager.getIndexFromKey("Enviar como Aviso");
        }

        TableCellRenderer tableCellRenderer;
        for (int iColumn = 0; iColumn < model.getColumnCount(); iColumn++) {
            // && binds tighter than ||, so this reads as "Validar is visible and this column is
            // Validar" or "Enviar is visible and this column is Enviar". The -1 checks
            // short-circuit before noveltyIndex.get runs. With Validar at view 0 and Enviar at
            // view 7, those two columns get checkboxRenderer and the rest get cellRenderer.
            if ((INDEX_VALIDADA != -1) && (iColumn == noveltyIndex.get(INDEX_VALIDADA)) || ((INDEX_ENVIAR_AVISO != -1)) && iColumn == noveltyIndex.get(INDEX_ENVIAR_AVISO)) {
                tableCellRenderer = checkboxRenderer;
            } else {
                tableCellRenderer = cellRenderer;
            }
            TableColumn tableColumn = model.getColumn(iColumn);
            tableColumn.setCellRenderer(tableCellRenderer);
        }
        // The categorizing popup is installed only when RMDCredentialManager.runningEspectador()
        // is false, and it is rebuilt on every update from the new node's catalogue.
        if (!RMDCredentialManager.runningEspectador()) {
            JPopupMenu popupMenu = createTupleTypeMenu(selectedNode);
            setComponentPopupMenu(popupMenu);
        }
    }

    /**
     * Inserts a row just below the selected one, or at row 0 when nothing is selected
     * (getSelectedRow returns -1). The previously selected row index is then added to the
     * selection.
     */
    public void addRMDData() {
        int selectedRow = getSelectedRow();
        noveltyTableModel.add(selectedRow + 1);
        selectionModel.addSelectionInterval(selectedRow, selectedRow);
    }

    /**
     * Builds the popup of categories for the node: one submenu per enabled tuple type, then one
     * per failure mode, then one entry per cause. Each leaf is an RMDCatNoveltyAction carrying the
     * tipo, modo and causa codes it stands for. Modes come from catalogMap under the node's
     * catalogue code; causes come from the simoca manager by node nickname and mode code.
     */
    private JPopupMenu createTupleTypeMenu(IMesNode selectedNode) {
        JPopupMenu catMenu = new JPopupMenu();
        String simocaName = getSimocaManager().getCatalogCodeForSs((Subsystem) selectedNode);
        TupleType[] ttValues = TupleType.values();
        RMDDataManager rmdDataManager = RMDDataManager.getInstance();
        RMDPersistent preferences = rmdDataManager.getData();
        Map<String, Boolean> mapTupleType = preferences.getMapTupleType();
        // Every TupleType needs an entry in the preference map, since get is unboxed. Types turned
        // off there, or refused by isTTAllowed, get no item.
        for (TupleType tt : ttValues) {
            if (mapTupleType.get(tt.getName()) && RMDNovelty.isTTAllowed(tt)) {
                Map<String,List<FailureModeRf>> fmMap = catalogMap.get(simocaName);
                List<FailureModeRf> fmList = null;
                if (fmMap != null && !fmMap.isEmpty()) {
                    fmList = fmMap.get(tt.getName());
                }
                if (fmList != null && !fmList.isEmpty()) {
                    RMDScrollMenu ttMenu = new RMDScrollMenu(tt.getFullName().toUpperCase());
                    catMenu.add(ttMenu);
                    for (FailureModeRf fm : fmList) {
                        List<String> cCodeList = getSimocaManager().getCausesCodes(selectedNode.getNickname(), fm.getCode());
                        // A failure mode with no causes for this node becomes a direct pick with
                        // cause NO_CONFIGURADO; otherwise it becomes a submenu listing its causes.
                        if(cCodeList.isEmpty()) {
                           ttMenu.add(new RMDCatNoveltyAction(this, tt.getName(), fm.getCode(), Keys.NO_CONFIGURADO, fm.getName().toUpperCase()));
                        } else {
                            RMDScrollMenu mfMenu = new RMDScrollMenu(fm.getName().toUpperCase());
                            ttMenu.add(mfMenu);
                            for(String cCode : cCodeList) {
                                CauseRf cause = getSimocaManager().getCause(cCode);
                                mfMenu.add(new RMDCatNoveltyAction(this, tt.getName(), fm.getCode(), cause.getCode(), cause.getName().toUpperCase()));
                            }
                        }
                    }
                } else {
                    // A tuple type with no failure modes in this node's catalogue is picked on its
                    // own, leaving mode and cause as NO_CONFIGURADO.
                    catMenu.add(new RMDCatNoveltyAction(this, tt.getName(), Keys.NO_CONFIGURADO, Keys.NO_CONFIGURADO, tt.getFullName().toUpperCase()));
                }
            }
        }
        // The closing entry sets type, mode and cause all to NO_CONFIGURADO.
        catMenu.add(new RMDCatNoveltyAction(this, Keys.NO_CONFIGURADO, Keys.NO_CONFIGURADO, Keys.NO_CONFIGURADO, Keys.No_Configurar));
        return catMenu;
    }
    
    /**
     * Builds the same menu shape as the one-argument version, but from getSimocaCatalogue lookups,
     * with modes and causes ordered by RMDMapCatalogueComparator, which is handed the current map
     * before each sort. A No_Configurar entry closes each mode submenu and each tuple-type
     * submenu.
     */
    private JPopupMenu createTupleTypeMenu(IMesNode selectedNode,boolean old) {
        RMDMapCatalogueComparator mapComparator = new RMDMapCatalogueComparator();
        TreeMap<String, String> causemapSorted = new TreeMap<String, String>(mapComparator);
        TreeMap<String, String> fmmapSorted = new TreeMap<String, String>(mapComparator);

        JPopupMenu catMenu = new JPopupMenu();
        RMDDataManager rmdDataManager = RMDDataManager.getInstance();
        RMDPersistent preferences = rmdDataManager.getData();
        Map<String, Boolean> mapTupleType = preferences.getMapTupleType();
        TupleType[] ttValues = TupleType.values();
        for (TupleType tt : ttValues) {
            if (mapTupleType.get(tt.getName()) && RMDNovelty.isTTAllowed(tt)) {
                Map<String, String> fmFromTt = getSimocaCatalogue(Keys.Modo, selectedNode, tt.getName(), Keys.NO_CONFIGURADO);
                mapComparator.setMap(fmFromTt);
                if (fmFromTt != null && !fmFromTt.isEmpty()) {
                    RMDScrollMenu ttMenu = new RMDScrollMenu(tt.getFullName().toUpperCase());
                    catMenu.add(ttMenu);
                    // Copies the modes into a sorted map first, because the cause lookup below
                    // clears and refills the same shared map that fmFromTt refers to.
                    fmmapSorted.putAll(fmFromTt);
                    for (String keyFm : fmmapSorted.keySet()) {
                        Map<String, String> causeFromFm;
                        causeFromFm = getSimocaCatalogue(Keys.Causa, selectedNode, tt.getName(), keyFm);
                        mapComparator.setMap(causeFromFm);
                        if (causeFromFm != null && !causeFromFm.isEmpty()) {
                            RMDScrollMenu fmMenu = new RMDScrollMenu(fmmapSorted.get(keyFm).toUpperCase());
                            ttMenu.add(fmMenu);
                            causemapSorted.putAll(causeFromFm);
                            for (String keyCause : causemapSorted.keySet()) {
                                fmMenu.add(new RMDCatNoveltyAction(this, tt.getName(), keyFm, keyCause, causemapSorted.get(keyCause).toUpperCase()));
                            }
                            // Cleared after each mode so that causes from one mode do not carry
                            // into the next submenu.
                            causemapSorted.clear();
                            fmMenu.add(new RMDCatNoveltyAction(this, tt.getName(), keyFm, Keys.NO_CONFIGURADO, Keys.No_Configurar));
                        } else {
                            ttMenu.add(new RMDCatNoveltyAction(this, tt.getName(), keyFm, Keys.NO_CONFIGURADO, fmmapSorted.get(keyFm).toUpperCase()));
                        }
                    }
                    // Cleared after each tuple type so that modes from one type do not appear
                    // under the next.
                    fmmapSorted.clear();
                    ttMenu.add(new RMDCatNoveltyAction(this, tt.getName(), Keys.NO_CONFIGURADO, Keys.NO_CONFIGURADO, Keys.No_Configurar));
                } else {
                    catMenu.add(new RMDCatNoveltyAction(this, tt.getName(), Keys.NO_CONFIGURADO, Keys.NO_CONFIGURADO, tt.getFullName().toUpperCase()));
                }
            }
        }
        catMenu.add(new RMDCatNoveltyAction(this, Keys.NO_CONFIGURADO, Keys.NO_CONFIGURADO, Keys.NO_CONFIGURADO, Keys.No_Configurar));
        return catMenu;
    }

    /**
     * Reads the simoca manager of the chain in the selected workspace on every call rather than
     * holding a reference.
     */
    private SimocaManagerNew getSimocaManager() {
        return RMDDataManager.getInstance().getContext().getSelectedWorkspace().getChain().getSimocaManager();
    }

    /**
     * Looks up the catalogue name for the node's subsystem and returns null when that name is
     * empty. Otherwise it returns the shared scratch map filled by getCatalogueFromSimoca.
     */
    private Map<String, String> getSimocaCatalogue(String simoca, IMesNode selectedNode, String ttCode, String fmCode) {
        String simocaName = getSimocaManager().getCatalogNameForSs((Subsystem) selectedNode);
        Map<String, String> simocaCatalogues;
        if (!simocaName.isEmpty()) {
            simocaCatalogues = getCatalogueFromSimoca(simoca, simocaName, ttCode, fmCode);
            return simocaCatalogues;
        }
        return null;
    }

    /**
     * Applies the chosen type, mode and cause codes to every selected row that is active and not
     * validated.
     */
    public void categorizeRMDData(String tipoCode, String modoCode, String causaCode) {

        int[] selectedRows = getSelectedRows();
        for (int row : selectedRows) {
            IRMDNovelty novelty = noveltyTableModel.getRow(row);
            // Validated novelties are never recategorized, and inactive ones (soft-removed by
            // removeRMDData) are passed over by the check below.
            if (novelty.isValidada()) {
                continue;
            }
            if (novelty.isActiva()) {
                novelty.setTipo(tipoCode);
                novelty.setModo(modoCode);
                novelty.setCausa(causaCode);
                RMDDataManager rDataManager = RMDDataManager.getInstance();
                RMDPersistent preferences = rDataManager.getData();
                List<Boolean> minFields = preferences.getStopMinFields();
                // Status is recomputed against the minimum-field flags in the preferences now that
                // three fields have changed.
                novelty.setStatus(minFields);
                novelty.updateUltimaModificacion(true);
            }
        }
        // A full data-changed event makes JTable clear its selection, so the rows that were
        // selected before are selected again afterwards.
        noveltyTableModel.fireTableDataChanged();
        if (selectedRows.length > 0) {
            for (int row : selectedRows) {
                addRowSelectionInterval(row, row);
            }
        }
    }

    /**
     * Fills the shared map with id-to-name pairs for either failure modes or causes. Both branches
     * start from a cleared map, and the map is left empty when neither branch applies.
     */
    private  Map<String, String> getCatalogueFromSimoca(String simoca, String catalogName, String tipoStr, String modoStr) {
 
        simocaCatalogues.clear();
        keysToRemove.clear();

        listCausesIds.clear();
        if (simoca.equals(Keys.Modo)) {
            Map<String, String> orSimocaCatalogues = getSimocaManager().getFailureModeStringFromSimoca(catalogName);
            // Without a usable tuple type, or when getListFm returns null, nothing is put and the
            // result stays empty.
            if (tipoStr != null && !tipoStr.equals(Keys.NO_CONFIGURADO)) {
                TupleType tt = TupleType.parse(tipoStr);
                List<FailureModeRf> failureModeList = getSimocaManager().getListFm(tt, catalogName);
                if (failureModeList != null) {
                    Set<Map.Entry<String, String>> entrySet = orSimocaCatalogues.entrySet();
                    for (Iterator<Map.Entry<String, String>> it = entrySet.iterator(); it.hasNext();) {
                        Map.Entry<String, String> entry = it.next();
                        String id = entry.getKey();
                        String name = entry.getValue();
                        simocaCatalogues.put(id, name);
                        // The probe takes this entry's code and name, so contains, which relies on
                        // FailureModeRf's equals, can test whether the entry is in the type's
                        // list.
                        failureMode.setCode(id);
                        failureMode.setName(name);
                        if (!failureModeList.contains(failureMode)) {
                            keysToRemove.add(id);
                        }
                    }
                    // Ids that are not in the type's list are removed in a second pass.
                    for (Iterator<String> itList = keysToRemove.listIterator(); itList.hasNext();) {
                        String id = itList.next();
                        simocaCatalogues.remove(id);
                    }
                }

            }
        } else if (simoca.equals(Keys.Causa)) {
            // A cause is kept only if it appears both in the catalogue's list for this type and
            // mode and in the causes linked to the selected subsystem's nickname.
            // selectedSubsystem must already have been set by update().
            if (modoStr != null && !modoStr.equals(Keys.NO_CONFIGURADO)) {
                failureMode.setCode(modoStr);
                TupleType tt = TupleType.parse(tipoStr);
                failureMode.setTupleType(tt);
                List<ISO> isos = getSimocaManager().getCauses(selectedSubsystem.getNickname(), modoStr);
                List<ISO> listCauses = getSimocaManager().getListCauses(tt, catalogName, failureMode, false);
                if (listCauses != null && !listCauses.isEmpty()) {
                    for (ISO isoCause : listCauses) {
                        if (isos.contains(isoCause)) {
                            simocaCatalogues.put(isoCause.getCode(), isoCause.getName());
                        }
                    }
                }
            }
        }
        // Returns the field map itself rather than a copy.
        return simocaCatalogues;
    }

    /**
     * If any selected row is validated, the method shows a message and returns before any row
     * changes, so nothing is partly removed.
     */
    public void removeRMDData() {
        int[] selectedRows = getSelectedRows();
        for (int row : selectedRows) {
            IRMDNovelty novelty = noveltyTableModel.getRow(row);
            if (novelty.isValidada()) {
                JOptionPane.showMessageDialog(null, Keys.get("No_es_posible_eliminar_novedades_Validadas"));
                return;
            }
        }
        // Rows are deactivated rather than deleted from the model, and each one is stamped as
        // modified.
        for (int selectedRow : selectedRows) {
            IRMDNovelty novelty = noveltyTableModel.getRow(selectedRow);
            novelty.isActiva();
            novelty.setActiva(false);
            novelty.updateUltimaModificacion(true);
        }
        noveltyTableModel.fireTableDataChanged();
    }

    public Subsystem getSelectedSubsystem() {
        return this.selectedSubsystem;
    }

    /**
     * With no selection, getSelectedRow returns -1, which is passed to the model unchanged.
     */
    public IRMDNovelty getSelectedNovelty() {
        return noveltyTableModel.getRow(getSelectedRow());
    }

    /**
     * Call this after the user drags columns so the index matches the new order. Moving Causa to
     * view column 1 sets Causa's field entry to 1 and also updates the columns it passed.
     */
    public void calculateNoveltyIndex() {
        TableColumnModel model = this.getColumnModel();
        for (int col = 0; col < model.getColumnCount(); col++) {
            String colKey = NoveltyModeManager.getKeyFromLabel(getColumnName(col));
            noveltyIndex.put(NoveltyModeManager.getIndexFromKey(colKey), col);
        }
    }

    /**
     * Returns the map held by the table, so callers see later recounts.
     */
    public Map<Integer, Integer> getNoveltyIndex() {
        return noveltyIndex;
    }

    public void validateNData() {
        noveltyTableModel.validateAllSelected();
    }

    /**
     * Selects or clears rows 0 to count-1 for the selected machine. With zero rows the end index
     * is -1, and the IllegalArgumentException that JTable raises for that out-of-range row is
     * swallowed, leaving the selection as it was.
     */
    public void selectAllRData(boolean checked) {
        try {
            if (checked) {
                int rows = noveltyTableModel.getRowsOfSelectedMachine();
                setRowSelectionInterval(0, rows - 1);
            } else {
                int rows = noveltyTableModel.getRowsOfSelectedMachine();
                selectionModel.removeSelectionInterval(0, rows - 1);
            }
        } catch (IllegalArgumentException ignore) {

        }
    }

    /**
     * Sorts by the stop start date through the same model call that a header click uses.
     */
    public void autoSort() {
        noveltyTableModel.sortByField("Fecha Inicio Parada");
    }

    /**
     * Counts the fields whose visibility flag is true. This matches the number of view columns
     * left by removeVisibleColumns and bounds the arrow reset in the header listener.
     */
    private int getVisibleCount() {
        int columns = 0;
        for (int i = 0; i < visibleColumns.size(); i++) {
            String colName = NoveltyModeManager.getKeyFromIndex(i);
            if (visibleColumns.get(colName)) {
                columns++;
            }
        }
        return columns;
    }
}
