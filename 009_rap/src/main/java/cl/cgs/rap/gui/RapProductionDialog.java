/*
 * Shows a modal dialog with two tabs, one for real and one for goal daily production of a chain,
 * each held as a map from date to quantity and shown in a tree table. Construction builds the
 * widgets, replaces captions with localized texts, creates the calendar and scroll panes, and then
 * fetches both maps from the "mes.production" plugin service before filling any table. Afterwards
 * the maps change through CSV imports, the edit dialog, or the calendar-and-quantity assignment on
 * the goal tab, and each accepted change rebuilds the matching tree table from scratch. Closing
 * the window copies both maps into the RapData given to the second constructor, and saveData
 * stores them through RapProductionServiceProvider. The last chosen path and the historic period
 * bounds are static, so they carry over to later instances of the dialog.
 */
package cl.cgs.rap.gui;

import cl.cgs.production.model.treeTableModel.ProductionAbstractTreeModel;
import cl.cgs.production.model.treeTableModel.ProductionNode;
import cl.cgs.production.model.treeTableModel.ProductionNodeTreeTableModel;
import cl.cgs.production.model.treeTableModel.ProductionTreeTable;
import cl.cgs.rap.gui.production.RapProductionServiceProvider;
import cl.cgs.rap.gui.production.database.RealProductionReader;
import cl.cgs.rap.plugin.RapData;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.ide.common.calendar.HistoricCalendarPanel;
import cl.cgs.rmes.main.ExtensionFilter;
import cl.cgs.rmes.plugins.PluginException;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.plugins.keys.PluginKeys;
import cl.cgs.rmes.plugins.service.PluginServicesUtils;
import cl.cgs.rmes.properties.Configuration;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.RmesNumberFormat;
import cl.cgs.rmes.utilities.UtilitiesGUI;
import cl.cgs.rmes.utilities.WorkingDayUtilities;
import cl.cgs.rmes.utilities.listeners.dialog.ListenerDialogCloseActionListener;
import cl.cgs.rmes.utilities.listeners.textfield.ListenerTextFieldDoubleOnly;

import com.imagine.component.calendar.CalendarComponent;
import com.imagine.component.calendar.DateListener;
import com.imagine.component.calendar.selection.CalendarSelectionModelMultipleIntervalSelection;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

/**
 * Dialog to import or edit real production and to set expected production
 *
 */
public class RapProductionDialog extends JDialog {

    private transient PluginLogger logger = PluginServices.getLogger(RapProductionDialog.class.getName());
    /**
     * Holds the absolute path of the last chosen CSV file, not its folder. It is shared by both
     * file choosers and all instances. It is read lazily from Configuration in getLastFolder and
     * written back in setLastFolder. JFileChooser.setCurrentDirectory uses the parent of a path
     * that is not a directory.
     */
    private static transient String lastFolder;
    private static final transient String csvExtension = "csv";
    /**
     * Resolved once, when the class loads, so a locale change after that does not reach the filter
     * description.
     */
    private static final transient String csvDescription = Keys.get("Archivos_separados_por_comas");
    // DIA-Cantidad
    private Map<Date, Double> realProduction;
    /**
     * Rebuilt, together with the model and tree table below, each time fillTableRealProduction
     * runs; the old instances are simply dropped.
     */
    private ProductionNode rootRealProduction;
    private ProductionNodeTreeTableModel tableModelRealProduction;
    private ProductionTreeTable treetableRealProduction;
    private JScrollPane scrollTableRealProduction;
    private CalendarComponent calendarComponent;
    /**
     * This empty map is replaced in readData by the plugin result, which can be null. That is why
     * assignment, the calendar listener and saving all allow for a null map.
     */
    private Map<Date, Double> metaProduction = new HashMap();
    /**
     * Receives the goal tree table as its viewport view, or loses its viewport when the goal map
     * ends up empty.
     */
    private JScrollPane scrollTableMetaProduction3;
    private ProductionNode rootMetaProduction;
    private ProductionNodeTreeTableModel tableModelMetaProduction;
    private ProductionTreeTable treetableMetaProduction;
    /**
     * Built from the chain in initCalendarPanel and handed out only through getCalendarPanel.
     */
    private HistoricCalendarPanel calendarPanel;
    /**
     * Static, so the first dialog takes the panel's default bounds and every later dialog reuses
     * those same dates instead of the new panel's defaults.
     */
    private static Date from;
    private static Date to;
    private Chain chain;
    /**
     * Stays null when the single-argument constructor is used, and then closing the dialog writes
     * nothing back.
     */
    private RapData rapdata;
    private JButton buttonAssign;
    private JButton buttonClose;
    private JButton buttonEditExpected;
    private JButton buttonEditReal;
    private ButtonGroup buttonGroupNextDetention;
    private ButtonGroup buttonGroupRunningTime;
    private JButton buttonImport;
    private JButton buttonImportGoal;
    private JButton buttonOpen;
    private JButton buttonOpenGoal;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JLabel labelQuantity;
    private JPanel panelAssign;
    private JPanel panelButtons;
    private JPanel panelCalendar;
    private JPanel panelImportHeader;
    private JPanel panelImportHeader1;
    private JPanel panelMain;
    private JPanel panelMetaProduction;
    private JPanel panelPeriod;
    private JPanel panelProduction;
    private JPanel panelRealProduction;
    private JPanel panelTable;
    private JPanel panelTableMeta;
    private JPanel panelValues;
    private JTabbedPane tabbedImportArea;
    private JTabbedPane tabsMeta;
    private JTabbedPane tabsRealMeta;
    private JTextField textFieldValue;
    private JTextField textFile;
    private JTextField txtPath;

    /**
     * initComponents must run before initI18NResources and init, because both of them use widgets
     * it creates. The chain must be set before init, because initCalendarPanel, readData and the
     * date listener read it.
     */
    public RapProductionDialog(RAPContext model) {
        // Having no owner and application modality means setVisible in showMe blocks the caller
        // until the dialog is disposed.
        super((JDialog) null, ModalityType.APPLICATION_MODAL);
        this.chain = model.getChain();
        initComponents();
        initI18NResources();
        init();
    }

    /**
     * Same sequence as the other constructor, but this one also keeps the RapData that init and
     * formWindowClosed update.
     */
    public RapProductionDialog(RAPContext model, RapData rapdata) {
        super((JDialog) null, ModalityType.APPLICATION_MODAL);
        this.chain = model.getChain();
        this.rapdata = rapdata;
        initComponents();
        initI18NResources();
        init();
    }

    /**
     * Overrides captions set by initComponents. Tab indices 0 and 1 depend on the order in which
     * initComponents calls addTab.
     */
    private void initI18NResources() {
        this.tabbedImportArea.setTitleAt(0, Keys.get("Importar"));
        this.tabsMeta.setTitleAt(0, Keys.get("Manual"));
        this.tabsMeta.setTitleAt(1, Keys.get("Importar"));
        Utilities.setTitledBorderText(this.panelImportHeader1, Keys.get("Base_de_Datos_de_Produccion"));
        this.buttonImportGoal.setText(Keys.get("Importar"));
    }

    /**
     * Order matters here. The scroll panes from the two initTreeTable calls must exist before
     * readData fills them, and the calendar is added to panelCalendar before any data is loaded.
     */
    private void init() {
        this.setIconImage(new ImageIcon(this.getClass().getResource("/icons/mes-logo-64.png")).getImage());
        UtilitiesGUI.registerCloseKey(this, new ListenerDialogCloseActionListener(this));
        this.initInternationalization();
        this.initTreeTableRealProduction();
        this.initTreeTableMetaProduction();
        this.initCalendarPanel();
        this.initCalendar();
        this.readData();
        this.addInputListeners();

        // RapData is updated here only when real data came back non-empty. In that case the goal
        // map is copied as well, even if it is null.
        if (rapdata != null && realProduction != null && !realProduction.isEmpty()) {
            rapdata.setMetaProduction(metaProduction);
            rapdata.setRealProduction(realProduction);
        }
    }

    /**
     * Runs after initI18NResources and sets further captions on widgets, including the panel
     * borders and the two Edit buttons.
     */
    private void initInternationalization() {
        buttonClose.setText(Keys.get("Cerrar"));
        tabsRealMeta.setTitleAt(0, Keys.get("Produccion_Real"));
        tabsRealMeta.setTitleAt(1, Keys.get("Produccion_Meta"));
        panelImportHeader.setBorder(BorderFactory.createTitledBorder(Keys.get("Base_de_datos_de_produccion")));
        buttonImport.setText(Keys.get("Importar"));
        panelCalendar.setBorder(BorderFactory.createTitledBorder(Keys.get("Seleccione_la_fecha")));
        panelAssign.setBorder(BorderFactory.createTitledBorder(Keys.get("Asignar_Produccion_Meta")));
        labelQuantity.setText(Keys.get("Cantidad"));
        buttonAssign.setText(Keys.get("Asignar"));
        buttonEditReal.setText(Keys.get("Editar"));
        buttonEditExpected.setText(Keys.get("Editar"));
    }

    /**
     * Multiple-interval selection lets a single Assign click write one quantity to many dates.
     */
    private void initCalendar() {
        calendarComponent = new CalendarComponent();
        calendarComponent.setCalendarSelectionModel(new CalendarSelectionModelMultipleIntervalSelection());
        calendarComponent.setCalendarProperty(CalendarComponent.LOCALE, Configuration.getInstance().getLocale());
        calendarComponent.addDateListener(new DateListener() {
            @Override
            public void dateChanged(Date date) {
                // Applies the same adjustment that asignMetaProduction uses before it stores a
                // value, so this lookup hits the stored keys.
                date = WorkingDayUtilities.adjustStartDate(date, chain.getWorkdayTime());
                if (metaProduction != null && metaProduction.get(date) != null) {
                    // Shows Double.toString of the stored value; a stored 1500 appears as
                    // "1500.0".
                    textFieldValue.setText(metaProduction.get(date).toString());
                } else {
                    // A date with no goal, or a null goal map, clears the field. Assigning with an
                    // empty field then deletes goals instead of writing them.
                    textFieldValue.setText("");
                }
            }
        });
        panelCalendar.add(calendarComponent);
    }

    private void addInputListeners() {
        // Filters keystrokes in the quantity field. Text that still fails to parse is handled in
        // asignMetaProduction.
        this.textFieldValue.addKeyListener(new ListenerTextFieldDoubleOnly());
    }

    /**
     * Creates only the scroll container. The tree table is put in later as its viewport view by
     * fillTableRealProduction.
     */
    private void initTreeTableRealProduction() {
        scrollTableRealProduction = new JScrollPane();
        scrollTableRealProduction.setPreferredSize(new Dimension(400, 330));
        panelTable.add(scrollTableRealProduction);
    }

    private void initTreeTableMetaProduction() {
        scrollTableMetaProduction3 = new JScrollPane();
        scrollTableMetaProduction3.setPreferredSize(new Dimension(400, 330));
        panelTableMeta.add(scrollTableMetaProduction3);
    }

    /**
     * Loads both maps through loadFromPlugin. A table is filled only when its map is non-null and
     * non-empty, so a missing map leaves its scroll pane blank.
     */
    private void readData() {
        try {
            RapData rapData = (RapData) chain.getRootSubsystem().getPluginData("mes.rap");
            realProduction = loadFromPlugin(chain, true);
            if (realProduction != null && !realProduction.isEmpty()) {
                fillTableRealProduction();
            }
            metaProduction = loadFromPlugin(chain, false);
            if (metaProduction != null && !metaProduction.isEmpty()) {
                fillTableMetaProduction(true);
            }
        } catch (PluginException ex) {
            logger.error("Error", ex);
            return;
        }
    }

    /**
     * Calls the "defaults" service of the "mes.production" plugin with the chain as the only
     * input. It returns the map stored under the real or the goal key, or null when the key is
     * absent or the call fails. The cast is unchecked, so entries are assumed to be Date to
     * Double.
     */
    private Map<Date, Double> loadFromPlugin(Chain chain, boolean real) {
        try {
            String pkey = "mes.production";
            String pserv = "defaults";
            String[] inKeys = PluginKeys.PARAMS_PRODUCTION.DEFAULTS.IN;
            Object[] inValues = {chain};
            // createMap pairs each input key from PluginKeys with the value at the same position,
            // so inValues must follow the order of that key array.
            Map<String, Object> input = PluginServicesUtils.createMap(inKeys, inValues);
            Map<String, Object> output = PluginServicesUtils.serve(pkey, pserv, input);
            String key = real ? "prod_real_def" : "prod_meta_def";
            Object value = output.get(key);
            if (value == null) {
                return null;
            } else {
                return (Map) value;
            }
        } catch (PluginException ex) {
            logger.error("Error", ex);
            return null;
        }
    }

    /**
     * Lets the user choose the CSV file for real production. The CSV filter is added alongside the
     * accept-all filter, so other file types can still be chosen.
     */
    private void openFile() {
        JFileChooser fc = new JFileChooser();
        fc.addChoosableFileFilter(new ExtensionFilter(csvExtension, csvDescription));
        if (getLastFolder() != null) {
            fc.setCurrentDirectory(new File(lastFolder));
        }

        int returnVal = fc.showOpenDialog(this);
        // Import is enabled, and the path remembered, only when the user approves a file.
        // Cancelling leaves the earlier choice unchanged.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            String filename = fc.getSelectedFile().getAbsolutePath();
            textFile.setText(filename);
            setLastFolder(filename);
            buttonImport.setEnabled(true);
        }
    }

    /**
     * Reads from Configuration only while the static field is null; after that the cached value is
     * returned.
     */
    private String getLastFolder() {
        if (lastFolder == null) {
            lastFolder = Configuration.getInstance().getLastFolder();
        }
        return lastFolder;
    }

    /**
     * Writes the path to Configuration and stores the properties right away, so it survives a
     * restart.
     */
    private void setLastFolder(String absPath) {
        RapProductionDialog.lastFolder = absPath;
        Configuration.getInstance().setLastFolder(RapProductionDialog.lastFolder);
        Configuration.getInstance().storeProperties();
    }

    /**
     * Rebuilds the whole tree table from realProduction and swaps it into the scroll pane. Column
     * widths are set after the swap, from the new model.
     */
    private void fillTableRealProduction() {
        rootRealProduction = new ProductionNode(realProduction);
        rootRealProduction.fillTreeNodes(false);
        tableModelRealProduction = new ProductionNodeTreeTableModel(rootRealProduction);
        treetableRealProduction = new ProductionTreeTable(tableModelRealProduction, false);
        scrollTableRealProduction.setViewportView(treetableRealProduction);
        resizeColumns(treetableRealProduction);
    }

    /**
     * Always builds a new goal tree. The dataExists flag only decides whether it is shown or
     * whether the viewport is removed, which hides a stale table once every goal has been deleted.
     */
    private void fillTableMetaProduction(boolean dataExists) {
        rootMetaProduction = new ProductionNode(metaProduction);
        rootMetaProduction.fillTreeNodes(false);
        tableModelMetaProduction = new ProductionNodeTreeTableModel(rootMetaProduction);
        treetableMetaProduction = new ProductionTreeTable(tableModelMetaProduction, false);
        if (dataExists) {
            scrollTableMetaProduction3.setViewportView(treetableMetaProduction);
            resizeColumns(treetableMetaProduction);
        } else {
            scrollTableMetaProduction3.setViewport(null);
        }
    }

    /**
     * Takes each column's preferred width from the table model, which must be a
     * ProductionAbstractTreeModel or the cast fails.
     */
    private void resizeColumns(ProductionTreeTable table) {
        int size = table.getColumnModel().getColumnCount();
        for (int i = 0; i < size; i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            column.setPreferredWidth(((ProductionAbstractTreeModel) table.getModel()).getColumnWidth(i));
        }
    }

    /**
     * Parses the quantity with RmesNumberFormat and stores it for every selected calendar date,
     * under the adjusted date key. It returns whether any goal remains, and that result drives
     * fillTableMetaProduction(boolean).
     */
    private boolean asignMetaProduction() {
        try {
            double metaProductionValue;
            metaProductionValue = RmesNumberFormat.parse(3, textFieldValue.getText());
            // The selection model may hold several intervals, and each selected date is processed.
            Date[] dates = calendarComponent.getCalendarSelectionModel().getSelectedDates();
            for (Date date : dates) {
                // Created lazily because the plugin may have returned null for the goal map.
                if (metaProduction == null) {
                    metaProduction = new HashMap<>();
                }
                // Removes any entry stored under the unadjusted selection date before putting the
                // value under the adjusted key.
                if (metaProduction.containsKey(date)) {
                    metaProduction.remove(date);
                }
                date = WorkingDayUtilities.adjustStartDate(date, chain.getWorkdayTime());
                metaProduction.put(date, metaProductionValue);
            }
        } catch (ParseException ex) {
            // Example: with the field empty and two dates selected, both adjusted keys are
            // removed. If nothing is left, the method returns false and the goal table is hidden.
            if (metaProduction != null && textFieldValue.getText().isEmpty()) { // Borrar el valor
                Date[] dates = calendarComponent.getCalendarSelectionModel().getSelectedDates();
                for (Date date : dates) {
                    date = WorkingDayUtilities.adjustStartDate(date, chain.getWorkdayTime());
                    metaProduction.remove(date);
                }
            }
        }
        return metaProduction != null && !metaProduction.isEmpty();
    }

    /**
     * Returns the live map, which can be null when neither the plugin nor the user supplied real
     * data.
     */
    public Map<Date, Double> getRealProduction() {
        return realProduction;
    }

    /**
     * Returns the live map, which can be null or empty. The calendar assignment changes it in
     * place.
     */
    public Map<Date, Double> getMetaProduction() {
        return metaProduction;
    }

    /**
     * The static bounds are filled from this panel only when they are still null, and then written
     * back into it. Later dialogs therefore start with the first dialog's period.
     */
    private void initCalendarPanel() {
        calendarPanel = new HistoricCalendarPanel(chain);
        if (from == null) {
            from = calendarPanel.getFromDate();
        }
        if (to == null) {
            to = calendarPanel.getToDate();
        }
        calendarPanel.setFromDate(from);
        calendarPanel.setToDate(to);
    }

    public HistoricCalendarPanel getCalendarPanel() {
        return calendarPanel;
    }

    /**
     * Passes both maps to RapProductionServiceProvider as they are, including null ones, and
     * reports the boolean result in a message box.
     */
    public void saveData() {
        RapProductionServiceProvider saver = new RapProductionServiceProvider();
        boolean status = saver.saveProductionData(chain, realProduction, metaProduction);
        if (status) {
            JOptionPane.showMessageDialog(this, Keys.get("Datos_guardados_correctamente"));
        } else {
            JOptionPane.showMessageDialog(this, Keys.get("Error_al_guardar"));
        }
    }

    /**
     * Because the dialog is application modal, setVisible returns only after the dialog is
     * disposed, so callers can read the getters right after showMe.
     */
    public void showMe() {
        this.setTitle(Keys.get("Configuracion_de_datos_produccion"));
        PluginServices.getInstance().centerOnScreen(this);
        this.pack();
        this.setVisible(true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroupRunningTime = new ButtonGroup();
        buttonGroupNextDetention = new ButtonGroup();
        panelMain = new JPanel();
        panelProduction = new JPanel();
        tabsRealMeta = new JTabbedPane();
        panelRealProduction = new JPanel();
        jPanel3 = new JPanel();
        panelTable = new JPanel();
        jPanel4 = new JPanel();
        buttonEditReal = new JButton();
        tabbedImportArea = new JTabbedPane();
        jPanel2 = new JPanel();
        panelImportHeader = new JPanel();
        textFile = new JTextField();
        jLabel12 = new JLabel();
        buttonOpen = new JButton();
        jLabel4 = new JLabel();
        buttonImport = new JButton();
        jLabel5 = new JLabel();
        panelMetaProduction = new JPanel();
        jPanel5 = new JPanel();
        panelTableMeta = new JPanel();
        jPanel6 = new JPanel();
        buttonEditExpected = new JButton();
        tabsMeta = new JTabbedPane();
        panelPeriod = new JPanel();
        panelCalendar = new JPanel();
        panelAssign = new JPanel();
        panelValues = new JPanel();
        labelQuantity = new JLabel();
        textFieldValue = new JTextField();
        buttonAssign = new JButton();
        jPanel1 = new JPanel();
        panelImportHeader1 = new JPanel();
        txtPath = new JTextField();
        jLabel13 = new JLabel();
        buttonOpenGoal = new JButton();
        jLabel6 = new JLabel();
        buttonImportGoal = new JButton();
        jLabel11 = new JLabel();
        panelButtons = new JPanel();
        buttonClose = new JButton();

        // Disposing fires windowClosed, and formWindowClosed then copies the maps into RapData.
        // The title-bar close and the Close button share this path.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setLocationByPlatform(true);
        setPreferredSize(new java.awt.Dimension(800, 500));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        panelMain.setMaximumSize(new java.awt.Dimension(32767, 100));
        panelMain.setLayout(new javax.swing.BoxLayout(panelMain, javax.swing.BoxLayout.Y_AXIS));

        panelProduction.setMinimumSize(new java.awt.Dimension(800, 82));
        panelProduction.setPreferredSize(new java.awt.Dimension(800, 82));
        panelProduction.setLayout(new java.awt.BorderLayout());

        tabsRealMeta.setMinimumSize(new java.awt.Dimension(530, 160));
        tabsRealMeta.setPreferredSize(new java.awt.Dimension(530, 370));

        panelRealProduction.setPreferredSize(new java.awt.Dimension(530, 370));
        panelRealProduction.setLayout(new java.awt.BorderLayout());

        jPanel3.setLayout(new java.awt.BorderLayout());

        panelTable.setPreferredSize(new java.awt.Dimension(300, 370));
        panelTable.setLayout(new javax.swing.BoxLayout(panelTable, javax.swing.BoxLayout.LINE_AXIS));
        jPanel3.add(panelTable, java.awt.BorderLayout.CENTER);

        buttonEditReal.setText("<Editar>");
        buttonEditReal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonEditRealActionPerformed(evt);
            }
        });
        jPanel4.add(buttonEditReal);

        jPanel3.add(jPanel4, java.awt.BorderLayout.SOUTH);

        panelRealProduction.add(jPanel3, java.awt.BorderLayout.CENTER);

        jPanel2.setMinimumSize(new java.awt.Dimension(173, 101));
        jPanel2.setPreferredSize(new java.awt.Dimension(230, 370));
        // Five grid rows, of which the import header fills only the first, so it gets one fifth of
        // the panel's height.
        jPanel2.setLayout(new java.awt.GridLayout(5, 0));

        panelImportHeader.setBorder(javax.swing.BorderFactory.createTitledBorder("Base de datos de producción"));
        panelImportHeader.setPreferredSize(new java.awt.Dimension(50, 49));
        panelImportHeader.setLayout(new javax.swing.BoxLayout(panelImportHeader, javax.swing.BoxLayout.LINE_AXIS));

        // The file path cannot be typed; clicking the field opens the same chooser as the open
        // button.
        textFile.setEditable(false);
        textFile.setPreferredSize(new java.awt.Dimension(250, 19));
        textFile.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                textFileMouseClicked(evt);
            }
        });
        panelImportHeader.add(textFile);

        jLabel12.setText(" ");
        panelImportHeader.add(jLabel12);

        buttonOpen.setIcon(new ImageIcon(this.getClass().getResource("/icons/26x26/open.gif")));
        buttonOpen.setMaximumSize(new java.awt.Dimension(26, 26));
        buttonOpen.setMinimumSize(new java.awt.Dimension(26, 26));
        buttonOpen.setPreferredSize(new java.awt.Dimension(26, 26));
        buttonOpen.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                buttonOpenMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                buttonOpenMouseExited(evt);
            }
        });
        buttonOpen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonOpenActionPerformed(evt);
            }
        });
        panelImportHeader.add(buttonOpen);

        jLabel4.setText(" ");
        panelImportHeader.add(jLabel4);

        buttonImport.setText("Importar");
        // Stays disabled until openFile accepts a file, so import never runs with an empty path.
        buttonImport.setEnabled(false);
        buttonImport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonImportActionPerformed(evt);
            }
        });
        panelImportHeader.add(buttonImport);

        jLabel5.setText(" ");
        panelImportHeader.add(jLabel5);

        jPanel2.add(panelImportHeader);

        // This tab becomes index 0, which initI18NResources retitles.
        tabbedImportArea.addTab("Importar", jPanel2);

        panelRealProduction.add(tabbedImportArea, java.awt.BorderLayout.EAST);

        // Real production is tab 0 and goal production is tab 1, matching the indices used in
        // initInternationalization.
        tabsRealMeta.addTab("Producción Real", panelRealProduction);

        panelMetaProduction.setPreferredSize(new java.awt.Dimension(530, 370));
        panelMetaProduction.setLayout(new java.awt.BorderLayout());

        jPanel5.setLayout(new java.awt.BorderLayout());

        panelTableMeta.setPreferredSize(new java.awt.Dimension(300, 370));
        panelTableMeta.setLayout(new javax.swing.BoxLayout(panelTableMeta, javax.swing.BoxLayout.LINE_AXIS));
        jPanel5.add(panelTableMeta, java.awt.BorderLayout.CENTER);

        buttonEditExpected.setText("<Editar>");
        buttonEditExpected.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonEditExpectedActionPerformed(evt);
            }
        });
        jPanel6.add(buttonEditExpected);

        jPanel5.add(jPanel6, java.awt.BorderLayout.SOUTH);

        panelMetaProduction.add(jPanel5, java.awt.BorderLayout.CENTER);

        panelPeriod.setLayout(new javax.swing.BoxLayout(panelPeriod, javax.swing.BoxLayout.Y_AXIS));

        panelCalendar.setBorder(javax.swing.BorderFactory.createTitledBorder("Seleccione la fecha"));
        panelPeriod.add(panelCalendar);

        panelAssign.setBorder(javax.swing.BorderFactory.createTitledBorder("Asignar producción meta"));
        panelAssign.setPreferredSize(new java.awt.Dimension(290, 30));

        panelValues.setPreferredSize(new java.awt.Dimension(250, 59));
        java.awt.FlowLayout flowLayout1 = new java.awt.FlowLayout(java.awt.FlowLayout.LEFT);
        panelValues.setLayout(flowLayout1);

        labelQuantity.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        labelQuantity.setText("Cantidad");
        panelValues.add(labelQuantity);

        textFieldValue.setColumns(5);
        // This starting value is replaced by the calendar listener whenever a date is chosen.
        textFieldValue.setText("0");
        panelValues.add(textFieldValue);

        buttonAssign.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        buttonAssign.setText("Asignar");
        buttonAssign.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonAssignActionPerformed(evt);
            }
        });
        panelValues.add(buttonAssign);

        panelAssign.add(panelValues);

        panelPeriod.add(panelAssign);

        // Manual becomes tab 0 and the import tab added later becomes tab 1, matching
        // initI18NResources.
        tabsMeta.addTab("Manual", panelPeriod);

        jPanel1.setLayout(new java.awt.GridLayout(5, 0));

        panelImportHeader1.setBorder(javax.swing.BorderFactory.createTitledBorder("Base de datos de producción"));
        panelImportHeader1.setMaximumSize(new java.awt.Dimension(200, 200));
        panelImportHeader1.setName(""); // NOI18N
        panelImportHeader1.setPreferredSize(new java.awt.Dimension(50, 49));
        panelImportHeader1.setLayout(new javax.swing.BoxLayout(panelImportHeader1, javax.swing.BoxLayout.LINE_AXIS));

        // Only buttonOpenGoal opens the goal file chooser.
        txtPath.setEditable(false);
        txtPath.setPreferredSize(new java.awt.Dimension(250, 19));
        txtPath.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                txtPathMouseClicked(evt);
            }
        });
        panelImportHeader1.add(txtPath);

        jLabel13.setText(" ");
        panelImportHeader1.add(jLabel13);

        buttonOpenGoal.setIcon(new ImageIcon(this.getClass().getResource("/icons/26x26/open.gif")));
        buttonOpenGoal.setMaximumSize(new java.awt.Dimension(26, 26));
        buttonOpenGoal.setMinimumSize(new java.awt.Dimension(26, 26));
        buttonOpenGoal.setPreferredSize(new java.awt.Dimension(26, 26));
        buttonOpenGoal.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                buttonOpenGoalMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                buttonOpenGoalMouseExited(evt);
            }
        });
        buttonOpenGoal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonOpenGoalActionPerformed(evt);
            }
        });
        panelImportHeader1.add(buttonOpenGoal);

        jLabel6.setText(" ");
        panelImportHeader1.add(jLabel6);

        buttonImportGoal.setText("Importar");
        // Stays disabled until openGoalProduction accepts a file.
        buttonImportGoal.setEnabled(false);
        buttonImportGoal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonImportGoalActionPerformed(evt);
            }
        });
        panelImportHeader1.add(buttonImportGoal);

        jLabel11.setText(" ");
        panelImportHeader1.add(jLabel11);

        jPanel1.add(panelImportHeader1);

        tabsMeta.addTab("Importar", jPanel1);

        panelMetaProduction.add(tabsMeta, java.awt.BorderLayout.EAST);

        tabsRealMeta.addTab("Producción Meta", panelMetaProduction);

        panelProduction.add(tabsRealMeta, java.awt.BorderLayout.CENTER);

        panelMain.add(panelProduction);

        getContentPane().add(panelMain, java.awt.BorderLayout.CENTER);

        panelButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        buttonClose.setText("Cerrar");
        buttonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCloseActionPerformed(evt);
            }
        });
        panelButtons.add(buttonClose);

        getContentPane().add(panelButtons, java.awt.BorderLayout.SOUTH);

        // Packs the layout once here; showMe packs again after the localized captions have been
        // set.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void buttonCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonCloseActionPerformed
        // Disposing triggers formWindowClosed, which hands the current maps to RapData.
        this.dispose();
    }//GEN-LAST:event_buttonCloseActionPerformed

    private void textFileMouseClicked(MouseEvent evt) {//GEN-FIRST:event_textFileMouseClicked
        openFile();
    }//GEN-LAST:event_textFileMouseClicked

    private void buttonOpenMouseEntered(MouseEvent evt) {//GEN-FIRST:event_buttonOpenMouseEntered
    }//GEN-LAST:event_buttonOpenMouseEntered

    private void buttonOpenMouseExited(MouseEvent evt) {//GEN-FIRST:event_buttonOpenMouseExited
    }//GEN-LAST:event_buttonOpenMouseExited

    private void buttonOpenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonOpenActionPerformed
        openFile();
    }//GEN-LAST:event_buttonOpenActionPerformed

    /**
     * Reads the chosen CSV with RealProductionReader. A null result means the format was rejected:
     * the current real data is kept and a warning is shown. The finally block restores the cursor
     * even if reading throws.
     */
    private void buttonImportActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonImportActionPerformed
        try {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            RealProductionReader realProductionReader = new RealProductionReader(this);
            Map<Date, Double> imported = realProductionReader.getRealProductionFromCSV(textFile.getText());
            if (imported != null) {
                realProduction = imported;
                fillTableRealProduction();
            } else {
                Utilities.showWarn(this, Keys.get("Formato_de_archivo_seleccionado_incorrecto"));
            }
        } finally {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }//GEN-LAST:event_buttonImportActionPerformed

    /**
     * Applies the typed quantity to the selected dates, then shows or hides the goal table
     * depending on whether any goal remains. A NumberFormatException is logged and otherwise
     * ignored.
     */
    private void buttonAssignActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonAssignActionPerformed
        try {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            fillTableMetaProduction(asignMetaProduction());
        } catch (NumberFormatException ex) {
            logger.warn(ex.toString());
            return;
        } finally {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }//GEN-LAST:event_buttonAssignActionPerformed

    private void txtPathMouseClicked(MouseEvent evt) {//GEN-FIRST:event_txtPathMouseClicked
    }//GEN-LAST:event_txtPathMouseClicked

    private void buttonOpenGoalMouseEntered(MouseEvent evt) {//GEN-FIRST:event_buttonOpenGoalMouseEntered
    }//GEN-LAST:event_buttonOpenGoalMouseEntered

    private void buttonOpenGoalMouseExited(MouseEvent evt) {//GEN-FIRST:event_buttonOpenGoalMouseExited
    }//GEN-LAST:event_buttonOpenGoalMouseExited

    private void buttonOpenGoalActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonOpenGoalActionPerformed
        openGoalProduction();
    }//GEN-LAST:event_buttonOpenGoalActionPerformed

    /**
     * Goal files are read with the same CSV reader as real production. A successful import
     * replaces the whole goal map, not just the dates it contains.
     */
    private void buttonImportGoalActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonImportGoalActionPerformed
        try {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            RealProductionReader realProductionReader = new RealProductionReader(this);
            Map<Date, Double> imported = realProductionReader.getRealProductionFromCSV(txtPath.getText());
            if (imported != null) {
                metaProduction = imported;
                fillTableMetaProduction();
            } else {
                Utilities.showWarn(this, Keys.get("Formato_de_archivo_seleccionado_incorrecto"));
            }
        } finally {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }//GEN-LAST:event_buttonImportGoalActionPerformed

    /**
     * Copies both maps into RapData, including null ones, so whatever the dialog holds at closing
     * time replaces what RapData held.
     */
    private void formWindowClosed(WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        if (rapdata != null) {
            rapdata.setMetaProduction(metaProduction);
            rapdata.setRealProduction(realProduction);
        }
    }//GEN-LAST:event_formWindowClosed

    /**
     * The result is read only after showMe returns and only when isOk is true. A null result still
     * replaces realProduction, so it becomes null and is passed on like that at saving and
     * closing.
     */
    private void buttonEditRealActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonEditRealActionPerformed
        RapProductionDialogEdit dialog = new RapProductionDialogEdit(this, realProduction);
        dialog.showMe();
        if (dialog.isOk()) {
            realProduction = dialog.getRealProduction();
            if (realProduction != null) {
                fillTableRealProduction();
            } else {
                Utilities.showWarn(this, Keys.get("Formato_de_datos_incorrecto"));
            }
        }
    }//GEN-LAST:event_buttonEditRealActionPerformed

    /**
     * The edited goal map is read back through the same getRealProduction getter used for real
     * data. A null result replaces metaProduction, as with real production.
     */
    private void buttonEditExpectedActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonEditExpectedActionPerformed
        RapProductionDialogEdit dialog = new RapProductionDialogEdit(this, metaProduction);
        dialog.showMe();
        if (dialog.isOk()) {
            metaProduction = dialog.getRealProduction();
            if (metaProduction != null) {
                fillTableMetaProduction();
            } else {
                Utilities.showWarn(this, Keys.get("Formato_de_datos_incorrecto"));
            }
        }
    }//GEN-LAST:event_buttonEditExpectedActionPerformed

    /**
     * Unlike openFile, it turns off the accept-all filter, so only files matching the CSV filter
     * can be chosen.
     */
    private void openGoalProduction() {
        JFileChooser fc = new JFileChooser();
        fc.setAcceptAllFileFilterUsed(false);
        fc.setFileFilter(new ExtensionFilter(csvExtension, csvDescription));
        if (getLastFolder() != null) {
            fc.setCurrentDirectory(new File(lastFolder));
        }

        int returnVal = fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            String filename = fc.getSelectedFile().getAbsolutePath();
            txtPath.setText(filename);
            setLastFolder(filename);
            buttonImportGoal.setEnabled(true);
        }
    }

    /**
     * Always shows the rebuilt goal table. It is used after import and edit, where the map has
     * been checked to be non-null, even if it is empty.
     */
    private void fillTableMetaProduction() {
        rootMetaProduction = new ProductionNode(metaProduction);
        rootMetaProduction.fillTreeNodes(false);
        tableModelMetaProduction = new ProductionNodeTreeTableModel(rootMetaProduction);
        treetableMetaProduction = new ProductionTreeTable(tableModelMetaProduction, false);
        scrollTableMetaProduction3.setViewportView(treetableMetaProduction);
        resizeColumns(treetableMetaProduction);
    }
}
