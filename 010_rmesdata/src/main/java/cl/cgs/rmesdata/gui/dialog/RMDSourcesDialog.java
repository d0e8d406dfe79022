/*
 * Edits the connection parameters of every data source in the given map, the import interval and
 * the import mode, and then connects the enabled sources. The constructor order matters:
 * initComponents builds every widget, i18N sets the texts, and initValues loads the persisted
 * check states, asks each source to fill its fields, and builds the interval panel. Accept
 * validates the interval, connects, stores the dates in the persistent data, sets enabledImport to
 * true and hides the dialog. Cancel, or closing the window, hands the dialog back to every source
 * through setParametersToDialog, sets enabledImport to false and hides the dialog. Because the
 * dialog is application modal, isEnabledImport, getStartDate and getEndDate hold the outcome once
 * showMe returns.
 */
package cl.cgs.rmesdata.gui.dialog;

import cl.cgs.rmes.historicCore.IntervalFactory;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.properties.values.WorkdayTime;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.sap.wsdl.andina.SAPWSSource;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSource;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.utilities.RMDShift;
import cl.cgs.rmesdata.utilities.ShiftUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

//####################################################
/**
 * Configuracion de las fuentes de datos: servidores, puertos, usuarios y
 * claves de cada fuente, las fuentes habilitadas, el intervalo a importar y su
 * modo (manual o por turno).
 *
 * Cada fuente lee sus parametros desde este dialogo (setParametersFromDialog)
 * y los escribe en el (setParametersToDialog). checkConnections conecta las
 * fuentes habilitadas antes de cada importacion.
 *
 * RMESdata
 */
//####################################################
public class RMDSourcesDialog extends JDialog {

    /**
     * Used by checkConnections to log each connection exception and the list of sources left
     * without a connection.
     */
    private static final PluginLogger LOG = PluginServices.getLogger(RMDSourcesDialog.class);

    /**
     * These are the two values getMode returns; MODO_TURNO is also compared against the stored
     * default extract mode in initValues.
     */
    public static final String MODO_MANUAL = "MANUAL";
    public static final String MODO_TURNO = "TURNO";

    /**
     * Sources keyed by label. checkConnections visits every entry, and the warehouse combo looks
     * up an entry by the selected DBMS label, skipping the lookup when no entry has that key.
     */
    private final Map<String, ISource> mapDataSource;
    /**
     * Only handed to the interval panel when it is built.
     */
    private final WorkdayTime workdayTime;

    /**
     * Written only by updateDates (and at first from the persisted dates), so these values can lag
     * behind the panel until Accept or checkAllConnections runs; they can be null.
     */
    private Date startDate;
    private Date endDate;
    /**
     * Starts as true; Cancel or closing the window sets it to false, and a valid Accept sets it
     * back to true.
     */
    private boolean enabledImport = true;

    /**
     * Built in initValues, after initComponents has already wired listeners that call modeChanged;
     * it is null until then, which is why modeChanged checks it.
     */
    private RMDIntervalPanel intervalPanel;

    /**
     * Crea el dialogo con las fuentes de datos de la planta.
     *
     * @param parent ventana padre
     * @param mapDataSource fuentes de datos por etiqueta
     * @param workdayTime inicio de la jornada de la planta
     */
    public RMDSourcesDialog(Window parent, Map<String, ISource> mapDataSource, WorkdayTime workdayTime) {
        // Application modality makes setVisible(true) in showMe block until Accept, Cancel or
        // closing the window hides the dialog.
        super(parent, ModalityType.APPLICATION_MODAL);
        this.mapDataSource = mapDataSource;
        this.workdayTime = workdayTime;
        // initValues must run last, because it writes into widgets that initComponents creates,
        // and sources may fill fields through the public getters.
        initComponents();
        i18N();
        initValues();
    }

    private void initValues() {
        // The enable flags and the saved from and to dates come from this shared persistent
        // object.
        RMDPersistent persistent = RMDDataManager.getInstance().getData();

        checkBoxWarehouse.setSelected(persistent.isCheckWarehouseDataSource());
        checkBoxPI.setSelected(persistent.isCheckPIDataSource());
        checkBoxMySQL.setSelected(persistent.isCheckMySQLDataSource());
        checkBoxSQLServer.setSelected(persistent.isCheckSQLServerDataSource());
        checkBoxDispatch.setSelected(persistent.isCheckDispatchDataSource());
        checkBoxEllipse.setSelected(persistent.isCheckEllipseDataSource());
        checkBoxEllipseSOAP.setSelected(persistent.isCheckEllipseSOAPDataSource());
        checkBoxSAP.setSelected(persistent.isCheckSAPDataSource());
        checkBoxMaximo.setSelected(persistent.isCheckMaximoDataSource());
        checkBoxCSV.setSelected(persistent.isCheckCSVDataSource());
        checkBoxSimPISystem.setSelected(persistent.isCheckSimPIDataSource());
        checkBoxSimSAP.setSelected(persistent.isCheckSimSAPDataSource());
        checkBoxOracle.setSelected(persistent.isCheckOracleDataSource());
        checkBoxJigsaw.setSelected(persistent.isCheckJigsawDataSource());
        checkBoxWarehouseAlt.setSelected(persistent.getWarehouseAlt());
        checkBoxRetryUntrustedPI.setSelected(persistent.getRetryUntrustedPI());
        // Any stored value other than the MySQL label, including null, selects SQL Server, because
        // equals is called on the constant.
        comboDbmsWarehouse.setSelectedItem(ISource.LABEL_WAREHOUSE_MYSQL.equals(persistent.getDbmsWarehouse())
                ? ISource.LABEL_WAREHOUSE_MYSQL : ISource.LABEL_WAREHOUSE_SQLSERVER);

        // the SAP source takes its connection type from the dialog: show it its own first
        ISource sap = mapDataSource.get(ISource.LABEL_SAP);
        // instanceof is false for a missing SAP entry, so this step is skipped when the map has no
        // SAP source.
        if (sap instanceof SAPWSSource) {
            // getImportType is used as a combo index, so it must lie between -1 and 2 (three
            // items); Swing throws IllegalArgumentException otherwise.
            cboSapConnType.setSelectedIndex(((SAPWSSource) sap).getImportType());
        }
        // Each source gets this dialog once here; Cancel repeats the same call later, which
        // returns the fields to what the sources write.
        for (ISource source : mapDataSource.values()) {
            source.setParametersToDialog(this);
        }

        // The combo order follows ShiftUtilities.getShifts, and updateDates and setModoTurno
        // depend on combo index i being shift i.
        for (RMDShift shift : ShiftUtilities.getShifts()) {
            shiftComboBox.addItem(shift.getName());
        }

        startDate = persistent.getFromDateSave();
        endDate = persistent.getToDateSave();
        // The panel is seeded with the last persisted interval; startDate and endDate keep those
        // values until updateDates runs.
        intervalPanel = new RMDIntervalPanel(IntervalFactory.create(startDate, endDate), workdayTime);
        intervalPanel.setFromToRelation();
        int restrictionDays = RMDPropertiesManager.getRestriccionDays();
        // The selection is restricted only when the property is positive; zero or a negative value
        // leaves the range unrestricted.
        if (restrictionDays > 0) {
            intervalPanel.setRestrictedSelection(restrictionDays, false);
        }
        panelInterval.add(intervalPanel, BorderLayout.CENTER);

        // Only an exact MODO_TURNO at property index 0 opens the dialog in shift mode; null or any
        // other value gives manual mode.
        if (MODO_TURNO.equals(RMDPropertiesManager.getValue(0, RMDPropertiesManager.DEFAULT_EXTRACT_MODE))) {
            radioTurno.setSelected(true);
        } else {
            radioManual.setSelected(true);
        }
        // setSelected on a radio button does not fire its action listener, so modeChanged is
        // called here to enable the shift combo and configure the panel.
        modeChanged();
    }

    /**
     * The source tab titles and checkbox labels are set at construction from ISource labels and
     * are not translated here; only the fixed texts are.
     */
    private void i18N() {
        setTitle(Keys.get("Configuracion_de_fuentes_de_datos"));
        labelInterval.setText(Keys.get("Seleccione_el_intervalo_a_importar"));
        radioManual.setText(Keys.get("Modo_Manual"));
        radioTurno.setText(Keys.get("Modo_Turno"));
        labelShift.setText(Keys.get("Turno"));
        buttonTestConnections.setText(Keys.get("Probar_conexion"));
        buttonAccept.setText(Keys.get("Aceptar"));
        buttonCancel.setText(Keys.get("Cancelar"));
        buttonFileName.setText("...");
        checkBoxWarehouseAlt.setText(Keys.get("Usar_conexion_alternativa"));
        checkBoxRetryUntrustedPI.setText(Keys.get("Conectar_con_usuario_y_clave"));
    }

    // ================================================
    // ====================== Componentes =============

    private void initComponents() {
        // Closing the window only hides the dialog, and the listener treats it as Cancel, so
        // fields are restored and enabledImport becomes false; the same instance can be shown
        // again.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                buttonCancelActionPerformed();
            }
        });
        getContentPane().setLayout(new BorderLayout());

        // Intervalo y modo de importacion
        panelInterval = new JPanel(new BorderLayout());
        panelInterval.setBorder(BorderFactory.createEtchedBorder());
        labelInterval = new JLabel();
        panelInterval.add(labelInterval, BorderLayout.NORTH);
        JPanel panelMode = new JPanel(new FlowLayout(FlowLayout.LEFT));
        radioManual = new JRadioButton();
        radioTurno = new JRadioButton();
        ButtonGroup modeGroup = new ButtonGroup();
        modeGroup.add(radioManual);
        modeGroup.add(radioTurno);
        labelShift = new JLabel();
        shiftComboBox = new JComboBox();
        // One listener serves both radios and the shift combo, so any change of mode or shift
        // resyncs the combo enablement and the interval panel.
        ActionListener modeListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                modeChanged();
            }
        };
        radioManual.addActionListener(modeListener);
        radioTurno.addActionListener(modeListener);
        shiftComboBox.addActionListener(modeListener);
        panelMode.add(radioManual);
        panelMode.add(radioTurno);
        panelMode.add(labelShift);
        panelMode.add(shiftComboBox);
        panelInterval.add(panelMode, BorderLayout.SOUTH);
        getContentPane().add(panelInterval, BorderLayout.NORTH);

        // Fuentes de datos, una pestaña por fuente
        tabbedSources = new JTabbedPane();

        checkBoxWarehouse = new JCheckBox(ISource.LABEL_WAREHOUSE);
        // Item order is SQL Server, then MySQL; the selected text is both a map key
        // (getDbmsWarehouse) and the name compared against each warehouse source's descriptor in
        // checkConnections.
        comboDbmsWarehouse = new JComboBox(new String[]{ISource.LABEL_WAREHOUSE_SQLSERVER, ISource.LABEL_WAREHOUSE_MYSQL});
        // Both database types share one set of host, port, user and password fields, so switching
        // the DBMS asks the matching source to refill them; an unmatched label changes nothing.
        comboDbmsWarehouse.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                ISource warehouse = mapDataSource.get(getDbmsWarehouse());
                if (warehouse != null) {
                    warehouse.setParametersToDialog(RMDSourcesDialog.this);
                }
            }
        });
        checkBoxWarehouseAlt = new JCheckBox();
        textFieldWarehouseHost = new JTextField();
        textFieldWarehousePort = new JTextField();
        textFieldWarehouseUser = new JTextField();
        textFieldWarehousePassword = new JPasswordField();
        // The varargs alternate translation keys and fields; each key goes through Keys.get in
        // addSourceTab, so the arguments here are keys, not display text.
        addSourceTab(ISource.LABEL_WAREHOUSE, checkBoxWarehouse, null, comboDbmsWarehouse, checkBoxWarehouseAlt,
                "Host", textFieldWarehouseHost, "Puerto", textFieldWarehousePort,
                "Usuario", textFieldWarehouseUser, "Password", textFieldWarehousePassword);

        checkBoxPI = new JCheckBox(ISource.LABEL_PISYSTEM);
        // getCboPIConnTypeIndex hands out the index, not the text, so reordering these items
        // changes the values callers receive.
        cboPIConnType = new JComboBox(new String[]{"PI SQL DAS", "PI OLEDB", "BUS"});
        textFieldPISqlDAS = new JTextField();
        textFieldPIServer = new JTextField();
        txtPIBUSServer = new JTextField();
        txtPIBUSPort = new JTextField();
        txtPIBUSService = new JTextField();
        txtPIBUSUser = new JTextField();
        txtPIBUSPassword = new JPasswordField();
        checkBoxRetryUntrustedPI = new JCheckBox();
        addSourceTab(ISource.LABEL_PISYSTEM, checkBoxPI, "Tipo_de_conexion", cboPIConnType, checkBoxRetryUntrustedPI,
                "Servidor_SQL_DAS", textFieldPISqlDAS, "Servidor_PI", textFieldPIServer,
                "Servidor_BUS", txtPIBUSServer, "Puerto_BUS", txtPIBUSPort, "Servicio_BUS", txtPIBUSService,
                "Usuario_BUS", txtPIBUSUser, "Password_BUS", txtPIBUSPassword);

        checkBoxMySQL = new JCheckBox(ISource.LABEL_MYSQL);
        textFieldMySQLHost = new JTextField();
        textFieldMySQLPort = new JTextField();
        textFieldMySQLUser = new JTextField();
        textFieldMySQLPassword = new JPasswordField();
        addSourceTab(ISource.LABEL_MYSQL, checkBoxMySQL, null, null, null,
                "Host", textFieldMySQLHost, "Puerto", textFieldMySQLPort,
                "Usuario", textFieldMySQLUser, "Password", textFieldMySQLPassword);

        checkBoxSQLServer = new JCheckBox(ISource.LABEL_SQLSERVER);
        textFieldSQLServerHost = new JTextField();
        textFieldSQLServerPort = new JTextField();
        textFieldSQLServerUser = new JTextField();
        textFieldSQLServerPassword = new JPasswordField();
        addSourceTab(ISource.LABEL_SQLSERVER, checkBoxSQLServer, null, null, null,
                "Host", textFieldSQLServerHost, "Puerto", textFieldSQLServerPort,
                "Usuario", textFieldSQLServerUser, "Password", textFieldSQLServerPassword);

        checkBoxOracle = new JCheckBox(ISource.LABEL_ORACLE);
        textFieldOracleHost = new JTextField();
        textFieldOraclePort = new JTextField();
        textFieldOracleService = new JTextField();
        textFieldOracleUser = new JTextField();
        textFieldOraclePassword = new JPasswordField();
        addSourceTab(ISource.LABEL_ORACLE, checkBoxOracle, null, null, null,
                "Host", textFieldOracleHost, "Puerto", textFieldOraclePort, "Servicio", textFieldOracleService,
                "Usuario", textFieldOracleUser, "Password", textFieldOraclePassword);

        checkBoxDispatch = new JCheckBox(ISource.LABEL_DISPATCH);
        // The index of this combo is what getCboDispatchConnTypeIndex returns; the SQL fields and
        // the BUS fields both stay visible whichever is chosen.
        cboDistpatchImportType = new JComboBox(new String[]{"SQL", "BUS"});
        textFieldDispatchHost = new JTextField();
        textFieldDispatchPort = new JTextField();
        textFieldDispatchUser = new JTextField();
        textFieldDispatchPassword = new JPasswordField();
        textFieldDispatchBusHost = new JTextField();
        textFieldDispatchBusPort = new JTextField();
        textFieldDispatchBusService = new JTextField();
        textFieldDispatchBusUser = new JTextField();
        textFieldDispatchBusPassword = new JPasswordField();
        addSourceTab(ISource.LABEL_DISPATCH, checkBoxDispatch, "Tipo_de_conexion", cboDistpatchImportType, null,
                "Host", textFieldDispatchHost, "Puerto", textFieldDispatchPort,
                "Usuario", textFieldDispatchUser, "Password", textFieldDispatchPassword,
                "Servidor_BUS", textFieldDispatchBusHost, "Puerto_BUS", textFieldDispatchBusPort,
                "Servicio_BUS", textFieldDispatchBusService, "Usuario_BUS", textFieldDispatchBusUser,
                "Password_BUS", textFieldDispatchBusPassword);

        checkBoxEllipse = new JCheckBox(ISource.LABEL_ELLIPSE);
        textFieldEllipseHost = new JTextField();
        textFieldEllipsePort = new JTextField();
        textFieldEllipseUser = new JTextField();
        textFieldEllipsePassword = new JPasswordField();
        addSourceTab(ISource.LABEL_ELLIPSE, checkBoxEllipse, null, null, null,
                "Host", textFieldEllipseHost, "Puerto", textFieldEllipsePort,
                "Usuario", textFieldEllipseUser, "Password", textFieldEllipsePassword);

        checkBoxEllipseSOAP = new JCheckBox(ISource.LABEL_ELLIPSE_SOAP);
        textFieldEllipseSOAPHost = new JTextField();
        textFieldEllipseSOAPPort = new JTextField();
        textFieldEllipseSOAPUsuario = new JTextField();
        textFieldEllipseSOAPPassword = new JPasswordField();
        addSourceTab(ISource.LABEL_ELLIPSE_SOAP, checkBoxEllipseSOAP, null, null, null,
                "Host", textFieldEllipseSOAPHost, "Puerto", textFieldEllipseSOAPPort,
                "Usuario", textFieldEllipseSOAPUsuario, "Password", textFieldEllipseSOAPPassword);

        checkBoxSAP = new JCheckBox(ISource.LABEL_SAP);
        // initValues sets this combo from SAPWSSource.getImportType as an index, and
        // getCboSapConnTypeIndex returns it; both depend on this item order.
        cboSapConnType = new JComboBox(new String[]{"Web Service", "SQL", "SOAP"});
        textFieldSAPHost = new JTextField();
        textFieldSAPPort = new JTextField();
        textFieldSAPUsuario = new JTextField();
        textFieldSAPPassword = new JPasswordField();
        textFieldSAPEndpoint = new JTextField();
        addSourceTab(ISource.LABEL_SAP, checkBoxSAP, "Tipo_de_conexion", cboSapConnType, null,
                "Host", textFieldSAPHost, "Puerto", textFieldSAPPort,
                "Usuario", textFieldSAPUsuario, "Password", textFieldSAPPassword, "Endpoint", textFieldSAPEndpoint);

        checkBoxMaximo = new JCheckBox("Maximo");
        textFieldMaximoHost = new JTextField();
        textFieldMaximoPort = new JTextField();
        textFieldMaximoUser = new JTextField();
        textFieldMaximoPassword = new JPasswordField();
        addSourceTab("Maximo", checkBoxMaximo, null, null, null,
                "Host", textFieldMaximoHost, "Puerto", textFieldMaximoPort,
                "Usuario", textFieldMaximoUser, "Password", textFieldMaximoPassword);

        checkBoxSimPISystem = new JCheckBox(ISource.LABEL_SIMPISYSTEM);
        textFieldSimPISystemHost = new JTextField();
        textFieldSimPISystemPort = new JTextField();
        textFieldSimPISystemUser = new JTextField();
        textFieldSimPISystemPassword = new JPasswordField();
        addSourceTab(ISource.LABEL_SIMPISYSTEM, checkBoxSimPISystem, null, null, null,
                "Host", textFieldSimPISystemHost, "Puerto", textFieldSimPISystemPort,
                "Usuario", textFieldSimPISystemUser, "Password", textFieldSimPISystemPassword);

        checkBoxSimSAP = new JCheckBox(ISource.LABEL_SIMSAP);
        textFieldSimSAPHost = new JTextField();
        textFieldSimSAPPort = new JTextField();
        textFieldSimSAPUser = new JTextField();
        textFieldSimSAPPassword = new JPasswordField();
        addSourceTab(ISource.LABEL_SIMSAP, checkBoxSimSAP, null, null, null,
                "Host", textFieldSimSAPHost, "Puerto", textFieldSimSAPPort,
                "Usuario", textFieldSimSAPUser, "Password", textFieldSimSAPPassword);

        checkBoxJigsaw = new JCheckBox(ISource.LABEL_JIGSAW);
        textFieldJigsawBusHost = new JTextField();
        textFieldJigsawBusPort = new JTextField();
        textFieldJigsawBusService = new JTextField();
        textFieldJigsawBusUser = new JTextField();
        textFieldJigsawBusPassword = new JPasswordField();
        addSourceTab(ISource.LABEL_JIGSAW, checkBoxJigsaw, null, null, null,
                "Host", textFieldJigsawBusHost, "Puerto", textFieldJigsawBusPort, "Servicio", textFieldJigsawBusService,
                "Usuario", textFieldJigsawBusUser, "Password", textFieldJigsawBusPassword);

        checkBoxCSV = new JCheckBox(ISource.LABEL_CSV);
        textFieldFileName = new JTextField();
        buttonFileName = new JButton();
        // The chooser opens at the path currently in the field; the field is overwritten only on
        // approval, so cancelling keeps the old text.
        buttonFileName.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JFileChooser chooser = new JFileChooser(textFieldFileName.getText());
                if (chooser.showOpenDialog(RMDSourcesDialog.this) == JFileChooser.APPROVE_OPTION) {
                    textFieldFileName.setText(chooser.getSelectedFile().getPath());
                }
            }
        });
        // The CSV tab puts the browse button in the extra slot and has a single label and field
        // pair.
        addSourceTab(ISource.LABEL_CSV, checkBoxCSV, null, null, buttonFileName, "Archivo", textFieldFileName);

        getContentPane().add(tabbedSources, BorderLayout.CENTER);

        // Botones
        JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonTestConnections = new JButton();
        buttonTestConnections.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonTestConnectionsActionPerformed();
            }
        });
        buttonAccept = new JButton();
        buttonAccept.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonAcceptActionPerformed();
            }
        });
        buttonCancel = new JButton();
        buttonCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonCancelActionPerformed();
            }
        });
        panelButtons.add(buttonTestConnections);
        panelButtons.add(buttonAccept);
        panelButtons.add(buttonCancel);
        getContentPane().add(panelButtons, BorderLayout.SOUTH);

        // This packed size is only the initial one; showMe sets an explicit size before showing
        // the dialog.
        pack();
    }

    /**
     * Agrega la pestaña de una fuente: su casilla de habilitacion, un
     * selector opcional (con su etiqueta), un componente extra opcional y los
     * pares etiqueta / campo.
     */
    private void addSourceTab(String title, JCheckBox checkBox, String selectorLabel, JComponent selector,
            JComponent extra, Object... labelsAndFields) {
        // labelsAndFields must alternate a String key and a JComponent. An odd length throws
        // ArrayIndexOutOfBoundsException on the last pair, and a wrong type throws
        // ClassCastException. For example, ("Host", a, "Puerto", b) gives two rows of label and
        // field.
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JPanel header = new JPanel(new FlowLayout(FlowLayout.LEFT));
        header.add(checkBox);
        // The selector label is shown only when a selector is present; a label with no selector is
        // ignored.
        if (selector != null) {
            if (selectorLabel != null) {
                header.add(new JLabel(Keys.get(selectorLabel)));
            }
            header.add(selector);
        }
        if (extra != null) {
            header.add(extra);
        }
        panel.add(header);
        // Zero rows and two columns lets the grid grow one row per pair, with 10 px between
        // columns and 5 px between rows.
        JPanel fields = new JPanel(new GridLayout(0, 2, 10, 5));
        for (int i = 0; i < labelsAndFields.length; i += 2) {
            fields.add(new JLabel(Keys.get((String) labelsAndFields[i])));
            fields.add((JComponent) labelsAndFields[i + 1]);
        }
        panel.add(fields);
        JPanel tab = new JPanel(new BorderLayout());
        // Placing the content at NORTH keeps it at its preferred height instead of stretching it
        // to the height of the tab.
        tab.add(panel, BorderLayout.NORTH);
        tabbedSources.addTab(title, tab);
    }

    // ================================================
    // ====================== Modo e intervalo ========

    private void modeChanged() {
        // The shift combo is enabled only in shift mode; in manual mode its selection stays but is
        // not editable.
        boolean turno = radioTurno.isSelected();
        shiftComboBox.setEnabled(turno);
        // This also runs when listeners fire during construction, before initValues has built the
        // panel.
        if (intervalPanel != null) {
            // Math.max maps -1 (empty combo or no selection) to shift 0.
            intervalPanel.setSelectedShift(Math.max(0, shiftComboBox.getSelectedIndex()));
            // The second flag is true only in manual mode; in shift mode the end date is
            // recomputed by updateDates instead.
            intervalPanel.setDistinctEnabled(true, !turno);
        }
    }

    /**
     * Toma el intervalo del panel de fechas. En modo turno el intervalo es el
     * turno seleccionado del dia de la fecha de inicio.
     */
    private void updateDates() {
        // The panel dates are read here and copied to startDate and endDate at the end; no other
        // method writes those fields from the panel.
        Date from = intervalPanel.getFromPanel().getDate();
        Date to = intervalPanel.getToPanel().getDate();
        // In shift mode only the day of the from date is kept. For example, a from value of 14:37
        // with a shift starting at 08:30 becomes 08:30:00.000 of that same day, and the end comes
        // from ShiftUtilities.getShiftEnd. If from is null, the raw panel values are used even in
        // shift mode.
        if (MODO_TURNO.equals(getMode()) && from != null) {
            // This throws IndexOutOfBoundsException when getShifts returns an empty list, because
            // index 0 is used as the fallback.
            RMDShift shift = ShiftUtilities.getShifts().get(Math.max(0, shiftComboBox.getSelectedIndex()));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(from);
            calendar.set(Calendar.HOUR_OF_DAY, shift.getStart());
            calendar.set(Calendar.MINUTE, shift.getStartMinutes());
            // Seconds and milliseconds are cleared so the start falls exactly on the shift
            // boundary.
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            from = calendar.getTime();
            to = ShiftUtilities.getShiftEnd(from);
            // The to panel is overwritten so the displayed end matches the computed shift end.
            intervalPanel.getToPanel().setDate(to);
        }
        startDate = from;
        endDate = to;
    }

    /**
     * Selecciona el turno del combo de turnos.
     */
    public void setSelectItem(int index) {
        // The index must be between -1 and the item count minus 1. Changing the selection fires
        // the combo listener, which runs modeChanged.
        shiftComboBox.setSelectedIndex(index);
    }

    /**
     * Pasa a modo turno con el ultimo turno iniciado del tipo seleccionado.
     */
    public void setModoTurno() {
        // setSelected fires no action event, so modeChanged is called explicitly.
        radioTurno.setSelected(true);
        modeChanged();
        RMDShift shift = ShiftUtilities.getShifts().get(Math.max(0, shiftComboBox.getSelectedIndex()));
        Calendar calendar = Calendar.getInstance();
        // The calendar starts at the current date and time and keeps today's date, with the time
        // set to the shift start.
        calendar.set(Calendar.HOUR_OF_DAY, shift.getStart());
        calendar.set(Calendar.MINUTE, shift.getStartMinutes());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // If today's shift start is still ahead, the previous day is used, so the interval is the
        // most recent shift that has already begun. For example, a shift starting at 08:00 gives
        // yesterday at 08:00 when it is now 06:00, and today at 08:00 when it is now 09:00.
        if (calendar.getTime().after(new Date())) {
            calendar.add(Calendar.DAY_OF_YEAR, -1);
        }
        intervalPanel.getFromPanel().setDate(calendar.getTime());
        // updateDates recomputes the end from the shift and stores both dates.
        updateDates();
    }

    // ================================================
    // ====================== Conexiones ==============

    /**
     * Conecta cada fuente habilitada con los parametros del dialogo y
     * desconecta las demas.
     *
     * @return true si todas las fuentes habilitadas quedaron conectadas
     */
    public boolean checkConnections() {
        List<String> failed = new ArrayList<String>();
        for (Map.Entry<String, ISource> entry : mapDataSource.entrySet()) {
            ISource source = entry.getValue();
            // Every source is reset first, including the ones skipped or not attempted below, so a
            // previous connection never survives a new check.
            source.resetDataSource();
            // Among the warehouse sources, only the one whose descriptor name equals the combo
            // selection is connected; the other stays reset.
            if (source instanceof WarehouseSource && !source.getDescriptorName().equals(getDbmsWarehouse())) {
                continue;
            }
            // Only sources for which setParametersFromDialog returns true are connected; the rest
            // count neither as connected nor as failed.
            if (source.setParametersFromDialog(this)) {
                try {
                    // An exception is logged and the loop continues; whether the source failed is
                    // decided afterwards by isSuccessfullyConnected, not by the exception.
                    source.initConnection();
                } catch (Exception ex) {
                    LOG.error("No se pudo conectar a [" + entry.getKey() + "]", ex);
                }
                if (!source.isSuccessfullyConnected()) {
                    failed.add(entry.getKey());
                }
            }
        }
        // All failures are reported together in one warning that lists their labels.
        if (!failed.isEmpty()) {
            LOG.warn("Fuentes sin conexion: " + failed);
            JOptionPane.showMessageDialog(this, Keys.get("No_se_ha_podido_establecer_conexion_con") + ": " + failed,
                    Keys.get("Precaucion"), JOptionPane.WARNING_MESSAGE);
        }
        // The result is also true when no source was attempted at all.
        return failed.isEmpty();
    }

    /**
     * Toma el intervalo del dialogo y conecta todas las fuentes habilitadas.
     */
    public void checkAllConnections() {
        // startDate and endDate are refreshed from the panel before connecting. The result of
        // checkConnections is not returned, so failures only show up as its warning.
        updateDates();
        checkConnections();
    }

    private void buttonTestConnectionsActionPerformed() {
        // When a connection fails, only the warning from checkConnections appears; the success
        // message appears only when every attempted source connected. The dates are not refreshed
        // here.
        if (checkConnections()) {
            JOptionPane.showMessageDialog(this, Keys.get("Conexion_satisfactoria"));
        }
    }

    private void buttonAcceptActionPerformed() {
        updateDates();
        // The interval must be non-null and strictly increasing, so equal start and end dates are
        // rejected. On rejection the dialog stays open and nothing is stored.
        if (startDate == null || endDate == null || !startDate.before(endDate)) {
            JOptionPane.showMessageDialog(this, Keys.get("Las_fechas_seleccionadas_son_inconsistentes"),
                    Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The result is ignored: after the warning, Accept still stores the dates and enables the
        // import.
        checkConnections();
        RMDPersistent persistent = RMDDataManager.getInstance().getData();
        // The dates reach the persistent object only here; Cancel leaves the previously saved
        // dates untouched.
        persistent.setFromDateSave(startDate);
        persistent.setToDateSave(endDate);
        enabledImport = true;
        // Hiding instead of disposing keeps the fields and sources for the next showMe.
        setVisible(false);
    }

    private void buttonCancelActionPerformed() {
        // This is the same call initValues makes, so the fields return to what the sources write
        // and any edits made in the dialog are lost.
        for (ISource source : mapDataSource.values()) {
            source.setParametersToDialog(this);
        }
        enabledImport = false;
        setVisible(false);
    }

    public void showMe() {
        // An explicit size replaces the packed size on every show; setVisible then blocks until
        // the dialog is hidden.
        setSize(Utilities.adjustSize(700, 520, 0.8, 0.8));
        setLocationRelativeTo(null);
        setVisible(true);
    }

    // ================================================
    // ====================== Setters & Getters =======

    public Map<String, ISource> getMapDataSource() {
        return mapDataSource;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    /**
     * @return MODO_MANUAL o MODO_TURNO
     */
    public String getMode() {
        // The mode is read from the radio button at call time, so it can differ from the mode that
        // produced startDate and endDate if updateDates has not run since.
        return radioTurno.isSelected() ? MODO_TURNO : MODO_MANUAL;
    }

    public boolean isEnabledImport() {
        return enabledImport;
    }

    public String getDbmsWarehouse() {
        // The result is one of the two warehouse labels and is used both as a map key and as the
        // descriptor name compared in checkConnections.
        return (String) comboDbmsWarehouse.getSelectedItem();
    }

    public boolean getWarehouseAlt() {
        return checkBoxWarehouseAlt.isSelected();
    }

    public boolean getRetryUntrustedPI() {
        return checkBoxRetryUntrustedPI.isSelected();
    }

    /**
     * Changing the selection on the returned combo fires modeChanged through the shared listener.
     */
    public JComboBox getShiftComboBox() {
        return shiftComboBox;
    }

    public JComboBox getCboPIConnType() {
        return cboPIConnType;
    }

    /**
     * Returns -1 when nothing is selected; otherwise 0, 1 or 2 in the item order set in
     * initComponents.
     */
    public int getCboPIConnTypeIndex() {
        return cboPIConnType.getSelectedIndex();
    }

    public JComboBox getCboDistpatchImportType() {
        return cboDistpatchImportType;
    }

    /**
     * Returns the index of the SQL/BUS combo, 0 or 1, or -1 with no selection.
     */
    public int getCboDispatchConnTypeIndex() {
        return cboDistpatchImportType.getSelectedIndex();
    }

    /**
     * Returns the index within Web Service, SQL, SOAP, or -1 with no selection.
     */
    public int getCboSapConnTypeIndex() {
        return cboSapConnType.getSelectedIndex();
    }

    /**
     * These enable checkboxes get their initial state from the persistent data in initValues; the
     * sources read them through these getters.
     */
    public JCheckBox getCheckBoxWarehouse() {
        return checkBoxWarehouse;
    }

    public JCheckBox getCheckBoxPI() {
        return checkBoxPI;
    }

    public JCheckBox getCheckBoxMySQL() {
        return checkBoxMySQL;
    }

    public JCheckBox getCheckBoxSQLServer() {
        return checkBoxSQLServer;
    }

    public JCheckBox getCheckBoxOracle() {
        return checkBoxOracle;
    }

    public JCheckBox getCheckBoxDispatch() {
        return checkBoxDispatch;
    }

    public JCheckBox getCheckBoxEllipse() {
        return checkBoxEllipse;
    }

    public JCheckBox getCheckBoxEllipseSOAP() {
        return checkBoxEllipseSOAP;
    }

    public JCheckBox getCheckBoxSAP() {
        return checkBoxSAP;
    }

    public JCheckBox getCheckBoxMaximo() {
        return checkBoxMaximo;
    }

    public JCheckBox getCheckBoxCSV() {
        return checkBoxCSV;
    }

    public JCheckBox getCheckBoxSimPISystem() {
        return checkBoxSimPISystem;
    }

    public JCheckBox getCheckBoxSimSAP() {
        return checkBoxSimSAP;
    }

    public JCheckBox getCheckBoxJigsaw() {
        return checkBoxJigsaw;
    }

    public JTextField getTextFieldWarehouseHost() {
        return textFieldWarehouseHost;
    }

    public JTextField getTextFieldWarehousePort() {
        return textFieldWarehousePort;
    }

    public JTextField getTextFieldWarehouseUser() {
        return textFieldWarehouseUser;
    }

    /**
     * The password getters return the JPasswordField itself, so callers read its contents
     * directly.
     */
    public JPasswordField getTextFieldWarehousePassword() {
        return textFieldWarehousePassword;
    }

    public JTextField getTextFieldPISqlDAS() {
        return textFieldPISqlDAS;
    }

    public JTextField getTextFieldPIServer() {
        return textFieldPIServer;
    }

    public JTextField getTxtPIBUSServer() {
        return txtPIBUSServer;
    }

    public JTextField getTxtPIBUSPort() {
        return txtPIBUSPort;
    }

    public JTextField getTxtPIBUSService() {
        return txtPIBUSService;
    }

    public JTextField getTxtPIBUSUser() {
        return txtPIBUSUser;
    }

    public JPasswordField getTxtPIBUSPassword() {
        return txtPIBUSPassword;
    }

    public JTextField getTextFieldMySQLHost() {
        return textFieldMySQLHost;
    }

    public JTextField getTextFieldMySQLPort() {
        return textFieldMySQLPort;
    }

    public JTextField getTextFieldMySQLUser() {
        return textFieldMySQLUser;
    }

    public JPasswordField getTextFieldMySQLPassword() {
        return textFieldMySQLPassword;
    }

    public JTextField getTextFieldSQLServerHost() {
        return textFieldSQLServerHost;
    }

    public JTextField getTextFieldSQLServerPort() {
        return textFieldSQLServerPort;
    }

    public JTextField getTextFieldSQLServerUser() {
        return textFieldSQLServerUser;
    }

    public JPasswordField getTextFieldSQLServerPassword() {
        return textFieldSQLServerPassword;
    }

    public JTextField getTextFieldOracleHost() {
        return textFieldOracleHost;
    }

    public JTextField getTextFieldOraclePort() {
        return textFieldOraclePort;
    }

    public JTextField getTextFieldOracleService() {
        return textFieldOracleService;
    }

    public JTextField getTextFieldOracleUser() {
        return textFieldOracleUser;
    }

    public JPasswordField getTextFieldOraclePassword() {
        return textFieldOraclePassword;
    }

    public JTextField getTextFieldDispatchHost() {
        return textFieldDispatchHost;
    }

    public JTextField getTextFieldDispatchPort() {
        return textFieldDispatchPort;
    }

    public JTextField getTextFieldDispatchUser() {
        return textFieldDispatchUser;
    }

    public JPasswordField getTextFieldDispatchPassword() {
        return textFieldDispatchPassword;
    }

    public JTextField getTextFieldDispatchBusHost() {
        return textFieldDispatchBusHost;
    }

    public JTextField getTextFieldDispatchBusPort() {
        return textFieldDispatchBusPort;
    }

    public JTextField getTextFieldDispatchBusService() {
        return textFieldDispatchBusService;
    }

    public JTextField getTextFieldDispatchBusUser() {
        return textFieldDispatchBusUser;
    }

    public JPasswordField getTextFieldDispatchBusPassword() {
        return textFieldDispatchBusPassword;
    }

    public JTextField getTextFieldEllipseHost() {
        return textFieldEllipseHost;
    }

    public JTextField getTextFieldEllipsePort() {
        return textFieldEllipsePort;
    }

    public JTextField getTextFieldEllipseUser() {
        return textFieldEllipseUser;
    }

    public JPasswordField getTextFieldEllipsePassword() {
        return textFieldEllipsePassword;
    }

    public JTextField getTextFieldEllipseSOAPHost() {
        return textFieldEllipseSOAPHost;
    }

    public JTextField getTextFieldEllipseSOAPPort() {
        return textFieldEllipseSOAPPort;
    }

    public JTextField getTextFieldEllipseSOAPUsuario() {
        return textFieldEllipseSOAPUsuario;
    }

    public JPasswordField getTextFieldEllipseSOAPPassword() {
        return textFieldEllipseSOAPPassword;
    }

    public JTextField getTextFieldSAPHost() {
        return textFieldSAPHost;
    }

    public JTextField getTextFieldSAPPort() {
        return textFieldSAPPort;
    }

    public JTextField getTextFieldSAPUsuario() {
        return textFieldSAPUsuario;
    }

    public JPasswordField getTextFieldSAPPassword() {
        return textFieldSAPPassword;
    }

    public JTextField getTextFieldSAPEndpoint() {
        return textFieldSAPEndpoint;
    }

    public JTextField getTextFieldMaximoHost() {
        return textFieldMaximoHost;
    }

    public JTextField getTextFieldMaximoPort() {
        return textFieldMaximoPort;
    }

    public JTextField getTextFieldMaximoUser() {
        return textFieldMaximoUser;
    }

    public JPasswordField getTextFieldMaximoPassword() {
        return textFieldMaximoPassword;
    }

    public JTextField getTextFieldSimPISystemHost() {
        return textFieldSimPISystemHost;
    }

    public JTextField getTextFieldSimPISystemPort() {
        return textFieldSimPISystemPort;
    }

    public JTextField getTextFieldSimPISystemUser() {
        return textFieldSimPISystemUser;
    }

    public JPasswordField getTextFieldSimPISystemPassword() {
        return textFieldSimPISystemPassword;
    }

    public JTextField getTextFieldSimSAPHost() {
        return textFieldSimSAPHost;
    }

    public JTextField getTextFieldSimSAPPort() {
        return textFieldSimSAPPort;
    }

    public JTextField getTextFieldSimSAPUser() {
        return textFieldSimSAPUser;
    }

    public JPasswordField getTextFieldSimSAPPassword() {
        return textFieldSimSAPPassword;
    }

    public JTextField getTextFieldJigsawBusHost() {
        return textFieldJigsawBusHost;
    }

    public JTextField getTextFieldJigsawBusPort() {
        return textFieldJigsawBusPort;
    }

    public JTextField getTextFieldJigsawBusService() {
        return textFieldJigsawBusService;
    }

    public JTextField getTextFieldJigsawBusUser() {
        return textFieldJigsawBusUser;
    }

    public JPasswordField getTextFieldJigsawBusPassword() {
        return textFieldJigsawBusPassword;
    }

    /**
     * Holds the CSV path typed by the user or picked through the browse button.
     */
    public JTextField getTextFieldFileName() {
        return textFieldFileName;
    }

    /**
     * Every widget below is created in initComponents, so none is null once the constructor
     * returns.
     */
    private JPanel panelInterval;
    private JLabel labelInterval;
    private JRadioButton radioManual;
    private JRadioButton radioTurno;
    private JLabel labelShift;
    /**
     * Items follow the ShiftUtilities.getShifts order, and index i is used as shift i in
     * updateDates and setModoTurno.
     */
    private JComboBox shiftComboBox;
    private JTabbedPane tabbedSources;
    private JButton buttonTestConnections;
    private JButton buttonAccept;
    private JButton buttonCancel;
    private JButton buttonFileName;
    private JCheckBox checkBoxWarehouse;
    private JCheckBox checkBoxWarehouseAlt;
    /**
     * The items are the SQL Server and MySQL labels, in that order; selecting one refills the
     * shared warehouse fields.
     */
    private JComboBox comboDbmsWarehouse;
    private JCheckBox checkBoxPI;
    private JCheckBox checkBoxRetryUntrustedPI;
    private JCheckBox checkBoxMySQL;
    private JCheckBox checkBoxSQLServer;
    private JCheckBox checkBoxOracle;
    private JCheckBox checkBoxDispatch;
    private JCheckBox checkBoxEllipse;
    private JCheckBox checkBoxEllipseSOAP;
    private JCheckBox checkBoxSAP;
    private JCheckBox checkBoxMaximo;
    private JCheckBox checkBoxCSV;
    private JCheckBox checkBoxSimPISystem;
    private JCheckBox checkBoxSimSAP;
    private JCheckBox checkBoxJigsaw;
    private JComboBox cboPIConnType;
    private JComboBox cboDistpatchImportType;
    /**
     * The selected index is first set in initValues from the SAP source's import type.
     */
    private JComboBox cboSapConnType;
    private JTextField textFieldWarehouseHost;
    private JTextField textFieldWarehousePort;
    private JTextField textFieldWarehouseUser;
    private JPasswordField textFieldWarehousePassword;
    private JTextField textFieldPISqlDAS;
    private JTextField textFieldPIServer;
    private JTextField txtPIBUSServer;
    private JTextField txtPIBUSPort;
    private JTextField txtPIBUSService;
    private JTextField txtPIBUSUser;
    private JPasswordField txtPIBUSPassword;
    private JTextField textFieldMySQLHost;
    private JTextField textFieldMySQLPort;
    private JTextField textFieldMySQLUser;
    private JPasswordField textFieldMySQLPassword;
    private JTextField textFieldSQLServerHost;
    private JTextField textFieldSQLServerPort;
    private JTextField textFieldSQLServerUser;
    private JPasswordField textFieldSQLServerPassword;
    private JTextField textFieldOracleHost;
    private JTextField textFieldOraclePort;
    private JTextField textFieldOracleService;
    private JTextField textFieldOracleUser;
    private JPasswordField textFieldOraclePassword;
    private JTextField textFieldDispatchHost;
    private JTextField textFieldDispatchPort;
    private JTextField textFieldDispatchUser;
    private JPasswordField textFieldDispatchPassword;
    private JTextField textFieldDispatchBusHost;
    private JTextField textFieldDispatchBusPort;
    private JTextField textFieldDispatchBusService;
    private JTextField textFieldDispatchBusUser;
    private JPasswordField textFieldDispatchBusPassword;
    private JTextField textFieldEllipseHost;
    private JTextField textFieldEllipsePort;
    private JTextField textFieldEllipseUser;
    private JPasswordField textFieldEllipsePassword;
    private JTextField textFieldEllipseSOAPHost;
    private JTextField textFieldEllipseSOAPPort;
    private JTextField textFieldEllipseSOAPUsuario;
    private JPasswordField textFieldEllipseSOAPPassword;
    private JTextField textFieldSAPHost;
    private JTextField textFieldSAPPort;
    private JTextField textFieldSAPUsuario;
    private JPasswordField textFieldSAPPassword;
    private JTextField textFieldSAPEndpoint;
    private JTextField textFieldMaximoHost;
    private JTextField textFieldMaximoPort;
    private JTextField textFieldMaximoUser;
    private JPasswordField textFieldMaximoPassword;
    private JTextField textFieldSimPISystemHost;
    private JTextField textFieldSimPISystemPort;
    private JTextField textFieldSimPISystemUser;
    private JPasswordField textFieldSimPISystemPassword;
    private JTextField textFieldSimSAPHost;
    private JTextField textFieldSimSAPPort;
    private JTextField textFieldSimSAPUser;
    private JPasswordField textFieldSimSAPPassword;
    private JTextField textFieldJigsawBusHost;
    private JTextField textFieldJigsawBusPort;
    private JTextField textFieldJigsawBusService;
    private JTextField textFieldJigsawBusUser;
    private JPasswordField textFieldJigsawBusPassword;
    /**
     * The file chooser opens at the path held in this field.
     */
    private JTextField textFieldFileName;
}
