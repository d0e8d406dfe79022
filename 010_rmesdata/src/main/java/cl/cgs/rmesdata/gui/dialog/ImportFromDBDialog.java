/*
 * A modal dialog that gathers MySQL connection settings and an import interval, then hands both
 * back to the code that opened it. Construction builds the widgets and reads a saved to-date
 * through RMDDataManager as the default start. It sets the default end to today at 07:00:00 and
 * lets a WarehouseSourceMySQL fill the connection fields through setParametersToDialog. The mode
 * radio buttons rebuild the interval panel, and Test connection opens a trial connection and then
 * resets it. Import checks the connection, copies the panel's interval into startTimeStamp and
 * endTimeStamp, and hides the dialog; Cancel and window closing clear enabledImport instead.
 */
package cl.cgs.rmesdata.gui.dialog;

import cl.cgs.rmes.historicCore.IntervalFactory;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.ide.common.calendar.IntervalPanel;
import cl.cgs.rmes.ide.common.calendar.exception.CalendarException;
import cl.cgs.rmes.plugins.PluginContext;
import cl.cgs.rmes.plugins.PluginContextException;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.source.IPersistenceDialog;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSource;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSourceMySQL;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;

import java.awt.Window;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/**
 * The WarehouseSource reads and writes the host, port, user and password fields through the
 * IPersistenceDialog getters and setters near the end of this class, passing the dialog itself as
 * the argument.
 */
public class ImportFromDBDialog extends JDialog implements IPersistenceDialog {
    /**
     * Handed to RMDDataManager in initValues, and used by getIntervalPanel to get the selected
     * chain's workday time for every interval panel it builds.
     */
    private PluginContext context;
    /**
     * The interval panel currently inside jPanel6; null until the first refreshIntervalCalendar
     * call, then replaced on each mode change.
     */
    private IntervalPanel intervalPanel = null;
    /**
     * Starts as the data manager's saved to-date and is overwritten with the panel's from-date
     * after a successful import; automatic mode shows this value.
     */
    private Date startTimeStamp;
    /**
     * Starts as today at 07:00:00 and is overwritten with the panel's to-date after a successful
     * import.
     */
    private Date endTimeStamp;
    /**
     * Created in initI18NResources, so it is still null while initComponents and initValues run.
     */
    private WarehouseSource outputSource;
    
    /**
     * Starts true; Cancel and window closing set it false, and a successful Import sets it true
     * again, so it keeps its last value if the dialog is hidden any other way.
     */
    private boolean enabledImport=true;
    
    /**
     * Time of day 07:00:00 used for the default end of the interval and, one day earlier, for the
     * manual-mode default start.
     */
    static final public int DEFAULT_HOUR=7;
    static final public int DEFAULT_MINUTE=0;
    static final public int DEFAULT_SECOND=0;

    
    /**
     * The order matters: initComponents must come first because both later steps touch its
     * widgets, and initValues must come before initI18NResources, which builds the first interval
     * panel from the timestamps initValues sets.
     */
    public ImportFromDBDialog(Window w, PluginContext context) {
        super(w, Keys.get("Importar_detenciones_desde_una_base_de_datos"),
                ModalityType.APPLICATION_MODAL);
        this.context = context;
        initComponents();
        initValues();
        initI18NResources();
    }

    /**
     * Besides setting label texts, this selects automatic mode, shows the stored interval
     * read-only and creates the data source that fills the connection fields.
     */
    private void initI18NResources() {
        labelSelectMySQL.setText(Keys.get("Configure_los_datos_para_el_servidor_MySQL"));
        labelMySQLHost.setText(Keys.get("Host"));
        labelMySQLUser.setText(Keys.get("Usuario"));
        labelMySQLPort.setText(Keys.get("Puerto"));
        labelMySQLPassword.setText(Keys.get("Password"));
        buttonTestConnMySQL.setText(Keys.get("Probar_conexion"));
        buttonCancel.setText(Keys.get("Cancelar"));
        buttonImport.setText(Keys.get("Importar"));
        labelSelectMode.setText(Keys.get("Seleccione_un_modo_de_carga_de_datos"));
        radioButtonManualMode.setText(Keys.get("Modo_Manual"));
        radioButtonAutomaticMode.setText(Keys.get("Modo_Automatico"));
        radioButtonAutomaticMode.setSelected(true);
        refreshIntervalCalendar(startTimeStamp, endTimeStamp, false);
        outputSource = new WarehouseSourceMySQL();
        outputSource.setParametersToDialog(this);
    }

    /**
     * Loads the persisted data to seed the two timestamps. A failing init() is only logged, and
     * getData() is still read afterwards.
     */
    private void initValues() {
        RMDDataManager m = RMDDataManager.getInstance();
        m.setContext(context);
        try {
            m.init();
        } catch (Exception ex) {
            Logger.getLogger(ImportFromDBDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        RMDPersistent p = m.getData();
        startTimeStamp = p.getToDateSave();
        // Only hour, minute and second are overwritten, so the date stays today's and the
        // milliseconds stay those of the current time.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, DEFAULT_HOUR);
        c.set(Calendar.MINUTE, DEFAULT_MINUTE);
        c.set(Calendar.SECOND, DEFAULT_SECOND);
        endTimeStamp = c.getTime();
    }

    /**
     * Copies the field values into the data source and tries to connect. Any exception is only
     * logged, and success is judged by whether getConnection() is non-null afterwards. Both
     * messages have a null parent, so they appear centered on the screen rather than over the
     * dialog.
     */
    private void testConnection() {
        outputSource.setParametersFromDialog(this);
        try {
            outputSource.initConnection();
        } catch (Exception ex) {
            Logger.getLogger(ImportFromDBDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (outputSource.getConnection() != null) {
            JOptionPane.showMessageDialog(null, Keys.get("Conexion_satisfactoria"));
            // Se cierra la conexion creada solo para probarla.
            outputSource.resetDataSource();
        } else {
            // Conn error.
            JOptionPane.showMessageDialog(null, Keys.get("Conexion_no_establecida"),
                    Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Each null bound is replaced on its own. A null end becomes today at 07:00:00, and a null
     * start becomes yesterday at 07:00:00 whatever d2 is. For example, manual mode passes two
     * nulls and gets a 24-hour window ending today at 07:00:00.
     */
    private IntervalPanel getIntervalPanel(Date d1, Date d2, Boolean isEnabled) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, DEFAULT_HOUR);
        c.set(Calendar.MINUTE, DEFAULT_MINUTE);
        c.set(Calendar.SECOND, DEFAULT_SECOND);
        Date res = d2;
        if (d2 == null) {
            // The Date is taken before the day shift below, so moving the Calendar back one day
            // does not change res.
            res = c.getTime();
        }
        Date current = d1;
        
        if (d1 == null) {
            c.add(Calendar.DAY_OF_YEAR, -1);
            // Llamamos a ayer.
            current = c.getTime();
        }
        
        IInterval interval = IntervalFactory.create(current, res);

        try {
            
            // A PluginContextException from getSelectedChain is rethrown unchecked, so it escapes
            // through refreshIntervalCalendar into the constructor or a radio-button handler.
            IntervalPanel intvPanel = new IntervalPanel(interval, context.getSelectedChain().getWorkdayTime());
            intvPanel.setEnabled(isEnabled);
            return intvPanel;
        } catch (PluginContextException ex) {
            throw new RuntimeException("Error inesperado", ex);
        }

    }
    
    /**
     * The third argument becomes the panel's enabled state despite its name. The constructor and
     * the automatic-mode handler pass false, showing the stored dates read-only, while the
     * manual-mode handler passes true.
     */
    public void refreshIntervalCalendar(Date dateFrom, Date dateTo, Boolean automaticMode) {
        // Removing the old panel first keeps exactly one interval panel below the radio row;
        // updateUI makes the panel lay out and repaint again.
        if (intervalPanel != null) jPanel6.remove(intervalPanel);
        intervalPanel = getIntervalPanel(dateFrom, dateTo, automaticMode);
        jPanel6.add(intervalPanel);
        jPanel6.updateUI();
        
    }

    /**
     * Runs on Import. The dates are saved and the dialog is hidden only after the connection check
     * passes; each error path shows a message and leaves the dialog open for correction.
     */
    public void saveConnection() {
        try {
            // When setParametersFromDialog returns false, the connection check is skipped and the
            // dates are saved anyway.
            if (outputSource.setParametersFromDialog(this)) {
                try {
                    outputSource.initConnection();
                } catch (Exception ex) {
                    Logger.getLogger(ImportFromDBDialog.class.getName()).log(Level.SEVERE, null, ex);
                }
                // A null connection clears the source's parameters and throws an SQLException
                // carrying the descriptor name, which the catch below appends to the error
                // message.
                if (outputSource.getConnection() == null) {
                    outputSource.clearDataParameters();
                    throw new SQLException(outputSource.getDescriptorName());
                }
            }
            // If a CalendarException arises here, the inconsistent-dates message is shown and the
            // dialog stays visible.
            setStartTimeStamp(intervalPanel.getInterval().getFromAsDate());
            setEndTimeStamp(intervalPanel.getInterval().getToAsDate());
            // Hiding the modal dialog is what lets the blocked setVisible(true) call in showMe
            // return.
            setVisible(false);
            setEnabledImport(true);
        } catch (CalendarException ex) {
            JOptionPane.showMessageDialog(null, Keys.get("Las_fechas_seleccionadas_son_inconsistentes"),
                    Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(null, Keys.get("El_servidor_de_base_de_datos_no_ha_sido_correctamente_configurado") + ": " + ex.getMessage(),
                    Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    public boolean isEnabledImport() {
        return enabledImport;
    }

    public void setEnabledImport(boolean enabledImport) {
        this.enabledImport = enabledImport;
    }
    

    /**
     * Sizes the dialog from a 500x400 base with the 0.8 factors via Utilities.adjustSize and
     * centers it on the screen. Because the dialog is application-modal, setVisible(true) blocks
     * until Import, Cancel or window closing hides it.
     */
    public void showMe(){
        
        setSize(Utilities.adjustSize(500, 400, 0.8, 0.8));
        this.setLocationRelativeTo(null);
        
        setVisible(true);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        mySQLInstructionsPanel = new javax.swing.JPanel();
        labelSelectMySQL = new javax.swing.JLabel();
        mySQLConfPanel = new javax.swing.JPanel();
        mySQLParametersPanel = new javax.swing.JPanel();
        jPanel11 = new javax.swing.JPanel();
        labelMySQLHost = new javax.swing.JLabel();
        TextFieldMySQLHost = new javax.swing.JFormattedTextField();
        jPanel16 = new javax.swing.JPanel();
        labelMySQLPort = new javax.swing.JLabel();
        TextFieldMySQLPort = new javax.swing.JFormattedTextField();
        jPanel12 = new javax.swing.JPanel();
        labelMySQLUser = new javax.swing.JLabel();
        TextFieldMySQLUser = new javax.swing.JFormattedTextField();
        jPanel13 = new javax.swing.JPanel();
        labelMySQLPassword = new javax.swing.JLabel();
        TextFieldMySQLPassword = new javax.swing.JPasswordField();
        jPanel15 = new javax.swing.JPanel();
        buttonTestConnMySQL = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        jPanel18 = new javax.swing.JPanel();
        jPanel19 = new javax.swing.JPanel();
        labelSelectMode = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        radioButtonManualMode = new javax.swing.JRadioButton();
        radioButtonAutomaticMode = new javax.swing.JRadioButton();
        jPanel3 = new javax.swing.JPanel();
        buttonImport = new javax.swing.JButton();
        buttonCancel = new javax.swing.JButton();

        // Closing through the window frame disposes the dialog, and the listener below marks the
        // import as not wanted.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                setEnabledImport(false);
            }
        });
        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));

        jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.Y_AXIS));

        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.Y_AXIS));

        mySQLInstructionsPanel.setMaximumSize(new java.awt.Dimension(32767, 30));
        mySQLInstructionsPanel.setMinimumSize(new java.awt.Dimension(310, 30));
        mySQLInstructionsPanel.setPreferredSize(new java.awt.Dimension(229, 30));
        mySQLInstructionsPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        labelSelectMySQL.setMaximumSize(new java.awt.Dimension(300, 50));
        labelSelectMySQL.setMinimumSize(new java.awt.Dimension(300, 50));
        mySQLInstructionsPanel.add(labelSelectMySQL);

        jPanel4.add(mySQLInstructionsPanel);

        // Disabling a Swing panel does not disable its children, so the connection fields inside
        // it stay editable.
        mySQLConfPanel.setEnabled(false);
        mySQLConfPanel.setMaximumSize(new java.awt.Dimension(400, 140));
        mySQLConfPanel.setMinimumSize(new java.awt.Dimension(233, 140));
        mySQLConfPanel.setPreferredSize(new java.awt.Dimension(233, 120));
        mySQLConfPanel.setLayout(new javax.swing.BoxLayout(mySQLConfPanel, javax.swing.BoxLayout.Y_AXIS));

        mySQLParametersPanel.setMaximumSize(new java.awt.Dimension(32767, 110));
        mySQLParametersPanel.setMinimumSize(new java.awt.Dimension(110, 110));
        mySQLParametersPanel.setPreferredSize(new java.awt.Dimension(240, 110));
        mySQLParametersPanel.setLayout(new javax.swing.BoxLayout(mySQLParametersPanel, javax.swing.BoxLayout.Y_AXIS));

        jPanel11.setMaximumSize(new java.awt.Dimension(32767, 20));
        jPanel11.setLayout(new java.awt.GridLayout(1, 0, 10, 0));

        labelMySQLHost.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        labelMySQLHost.setMinimumSize(new java.awt.Dimension(50, 0));
        labelMySQLHost.setPreferredSize(new java.awt.Dimension(100, 25));
        jPanel11.add(labelMySQLHost);

        TextFieldMySQLHost.setMaximumSize(new java.awt.Dimension(2147483647, 20));
        TextFieldMySQLHost.setPreferredSize(new java.awt.Dimension(100, 25));
        jPanel11.add(TextFieldMySQLHost);

        mySQLParametersPanel.add(jPanel11);

        jPanel16.setMaximumSize(new java.awt.Dimension(32767, 20));
        jPanel16.setLayout(new java.awt.GridLayout(1, 0, 10, 0));

        labelMySQLPort.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        labelMySQLPort.setMinimumSize(new java.awt.Dimension(50, 0));
        labelMySQLPort.setPreferredSize(new java.awt.Dimension(100, 25));
        jPanel16.add(labelMySQLPort);

        TextFieldMySQLPort.setMaximumSize(new java.awt.Dimension(2147483647, 20));
        TextFieldMySQLPort.setPreferredSize(new java.awt.Dimension(100, 25));
        jPanel16.add(TextFieldMySQLPort);

        mySQLParametersPanel.add(jPanel16);

        jPanel12.setMaximumSize(new java.awt.Dimension(32767, 20));
        jPanel12.setLayout(new java.awt.GridLayout(1, 0, 10, 0));

        labelMySQLUser.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        labelMySQLUser.setMinimumSize(new java.awt.Dimension(50, 0));
        labelMySQLUser.setPreferredSize(new java.awt.Dimension(100, 25));
        jPanel12.add(labelMySQLUser);

        TextFieldMySQLUser.setPreferredSize(new java.awt.Dimension(100, 25));
        jPanel12.add(TextFieldMySQLUser);

        mySQLParametersPanel.add(jPanel12);

        jPanel13.setMaximumSize(new java.awt.Dimension(32767, 20));
        jPanel13.setLayout(new java.awt.GridLayout(1, 0, 10, 0));

        labelMySQLPassword.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        labelMySQLPassword.setMinimumSize(new java.awt.Dimension(50, 0));
        labelMySQLPassword.setPreferredSize(new java.awt.Dimension(100, 25));
        jPanel13.add(labelMySQLPassword);
        jPanel13.add(TextFieldMySQLPassword);

        mySQLParametersPanel.add(jPanel13);

        mySQLConfPanel.add(mySQLParametersPanel);

        jPanel4.add(mySQLConfPanel);

        jPanel15.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        // These button texts are overwritten by initI18NResources once construction finishes.
        buttonTestConnMySQL.setText("<Probar Conexion>");
        buttonTestConnMySQL.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonTestConnMySQLActionPerformed(evt);
            }
        });
        jPanel15.add(buttonTestConnMySQL);

        jPanel4.add(jPanel15);

        jPanel2.add(jPanel4);

        javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 492, Short.MAX_VALUE)
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 9, Short.MAX_VALUE)
        );

        jPanel2.add(jPanel5);

        jPanel1.add(jPanel2, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1);

        jPanel18.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel18.setMinimumSize(new java.awt.Dimension(300, 120));
        jPanel18.setPreferredSize(new java.awt.Dimension(600, 120));
        jPanel18.setLayout(new javax.swing.BoxLayout(jPanel18, javax.swing.BoxLayout.Y_AXIS));

        jPanel19.setMaximumSize(new java.awt.Dimension(32767, 30));
        jPanel19.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        jPanel19.add(labelSelectMode);

        jPanel18.add(jPanel19);

        // Holds the radio-button row and, added later by refreshIntervalCalendar, the interval
        // panel below it.
        jPanel6.setMaximumSize(new java.awt.Dimension(32767, 80));
        jPanel6.setMinimumSize(new java.awt.Dimension(250, 35));
        jPanel6.setPreferredSize(new java.awt.Dimension(250, 35));
        jPanel6.setLayout(new javax.swing.BoxLayout(jPanel6, javax.swing.BoxLayout.Y_AXIS));

        jPanel7.setMaximumSize(new java.awt.Dimension(32767, 30));
        jPanel7.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // The two radio buttons are not in a ButtonGroup, so each handler deselects the other by
        // hand.
        radioButtonManualMode.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radioButtonManualModeActionPerformed(evt);
            }
        });
        jPanel7.add(radioButtonManualMode);

        radioButtonAutomaticMode.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radioButtonAutomaticModeActionPerformed(evt);
            }
        });
        jPanel7.add(radioButtonAutomaticMode);

        jPanel6.add(jPanel7);

        jPanel18.add(jPanel6);

        getContentPane().add(jPanel18);

        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        buttonImport.setText("<Importar>");
        buttonImport.setToolTipText("");
        buttonImport.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        buttonImport.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonImportActionPerformed(evt);
            }
        });
        jPanel3.add(buttonImport);

        buttonCancel.setText("<Cancelar>");
        buttonCancel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        buttonCancel.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        buttonCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCancelActionPerformed(evt);
            }
        });
        jPanel3.add(buttonCancel);

        getContentPane().add(jPanel3);

        pack();
    }

    private void buttonTestConnMySQLActionPerformed(java.awt.event.ActionEvent evt) {
        testConnection();
    }

    private void buttonImportActionPerformed(java.awt.event.ActionEvent evt) {
        saveConnection();
    }

    /**
     * Hides without disposing, so the dialog keeps its field values if it is shown again.
     */
    private void buttonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
        setEnabledImport(false);
    }

    /**
     * Passing nulls gives the default window from yesterday to today at 07:00:00, with the panel
     * enabled for editing.
     */
    private void radioButtonManualModeActionPerformed(java.awt.event.ActionEvent evt) {
        this.radioButtonAutomaticMode.setSelected(false);
        refreshIntervalCalendar(null, null, true);
    }

    /**
     * Shows the stored timestamps again, read-only; after a successful import these are the last
     * imported interval.
     */
    private void radioButtonAutomaticModeActionPerformed(java.awt.event.ActionEvent evt) {
        this.radioButtonManualMode.setSelected(false);
        refreshIntervalCalendar(startTimeStamp, endTimeStamp, false);
    }

    public void setStartTimeStamp(Date startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public void setEndTimeStamp(Date endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public Date getStartTimeStamp() {
        return startTimeStamp;
    }

    public Date getEndTimeStamp() {
        return endTimeStamp;
    }

    public WarehouseSource getOutputSource() {
        return outputSource;
    }

    /**
     * Only the field reference changes; the component already placed in jPanel11 stays in the
     * layout, so the getter would then return a component the dialog does not show.
     */
    @Override
    public void setTextFieldMySQLHost(JFormattedTextField TextFieldMySQLHost) {
        this.TextFieldMySQLHost = TextFieldMySQLHost;
    }

    @Override
    public JPasswordField getTextFieldMySQLPassword() {
        return TextFieldMySQLPassword;
    }

    @Override
    public void setTextFieldMySQLPassword(JPasswordField TextFieldMySQLPassword) {
        this.TextFieldMySQLPassword = TextFieldMySQLPassword;
    }

    @Override
    public JFormattedTextField getTextFieldMySQLPort() {
        return TextFieldMySQLPort;
    }

    @Override
    public void setTextFieldMySQLPort(JFormattedTextField TextFieldMySQLPort) {
        this.TextFieldMySQLPort = TextFieldMySQLPort;
    }

    @Override
    public JFormattedTextField getTextFieldMySQLUser() {
        return TextFieldMySQLUser;
    }

    @Override
    public void setTextFieldMySQLUser(JFormattedTextField TextFieldMySQLUser) {
        this.TextFieldMySQLUser = TextFieldMySQLUser;
    }

    @Override
    public JFormattedTextField getTextFieldMySQLHost() {
        return TextFieldMySQLHost;
    }



    /**
     * Assigned in initComponents and read by initI18NResources, the handlers and the
     * IPersistenceDialog accessors.
     */
    private javax.swing.JFormattedTextField TextFieldMySQLHost;
    private javax.swing.JPasswordField TextFieldMySQLPassword;
    private javax.swing.JFormattedTextField TextFieldMySQLPort;
    private javax.swing.JFormattedTextField TextFieldMySQLUser;
    private javax.swing.JButton buttonCancel;
    private javax.swing.JButton buttonImport;
    private javax.swing.JButton buttonTestConnMySQL;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel15;
    private javax.swing.JPanel jPanel16;
    private javax.swing.JPanel jPanel18;
    private javax.swing.JPanel jPanel19;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JLabel labelMySQLHost;
    private javax.swing.JLabel labelMySQLPassword;
    private javax.swing.JLabel labelMySQLPort;
    private javax.swing.JLabel labelMySQLUser;
    private javax.swing.JLabel labelSelectMode;
    private javax.swing.JLabel labelSelectMySQL;
    private javax.swing.JPanel mySQLConfPanel;
    private javax.swing.JPanel mySQLInstructionsPanel;
    private javax.swing.JPanel mySQLParametersPanel;
    private javax.swing.JRadioButton radioButtonAutomaticMode;
    private javax.swing.JRadioButton radioButtonManualMode;
    
}
