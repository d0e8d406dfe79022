/*
 * Builds a modal Swing dialog that collects settings for a weekly, monthly and yearly indicator
 * ranking report: which of four indicators to show and colour, which one to sort by, how many rows
 * each period shows, and the start dates of the three periods. The three periods share one end
 * date. All start and end dates come from the plugin service "mes.consolidadokpicustom", which is
 * called once per period whenever that end date changes. Closing the dialog through the button or
 * the window frame runs closeWindow, which copies the widget state into sortBy, colorList and
 * ssLocalLimitMap, checks the dates against the model's data range and hides the dialog only when
 * the user accepts them. Because the dialog is application-modal, showMe blocks until then, so the
 * public getters give final values once showMe returns.
 */
package cl.cgs.rap.gui;

import cl.cgs.rap.plugin.RapData;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Equipment;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.ide.treeTableRefactor.model.TTGetAllEquipmentVisitor;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.date.DateFormatRmes;
import cl.cgs.rmes.utilities.listeners.textfield.ListenerTextFieldFocusLostNotEmptyValue;
import cl.cgs.rmes.utilities.listeners.textfield.ListenerTextFieldPositiveIntegerOnly;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class RapCKPICustomMainDialog extends javax.swing.JDialog {

    private static final transient Logger log = Logger.getLogger(RapCKPICustomMainDialog.class.getName());
    /**
     * Holds the interval most recently returned by getInterval; each initCalendars method
     * overwrites it, so after initDates it holds the yearly interval.
     */
    private IInterval interval;
    /**
     * SEMANAL, MENSUAL and ANUAL are sent to the interval service as its "type" parameter and are
     * also the keys of ssLocalLimitMap.
     */
    private final static int SEMANAL = 1;
    private final static int MENSUAL = 2;
    private final static int ANUAL = 3;
    private final int AVAIL = 1;
    private final int USAGE = 2;
    private final int MTBF = 3;
    private final int MTTR = 4;
    private final int nreports = 3;
    private final int nindicators = 4;
    
    
    /**
     * Period bounds that validateDates checks. The start fields also follow edits to their date
     * choosers, while the end fields change only when the service recomputes the intervals.
     */
    private Date fromWeek;
    private Date toWeek;
    private Date toMoth;
    private Date fromMonth;
    private Date fromYear;
    private Date toYear;
    /**
     * Index of the sort indicator (0 availability, 1 usage, 2 MTBF, 3 MTTR); it is set only by
     * setSortBy when the dialog closes.
     */
    private int sortBy;
    /**
     * Row limits keyed by SEMANAL, MENSUAL and ANUAL. It is null until the first close, and each
     * call to setLimits replaces it with a new map.
     */
    private HashMap<Integer, Integer> ssLocalLimitMap;
    /**
     * Default row count written into all three size fields by setGlobalSizeValue.
     */
    private final int globalLimit = 10;
    /**
     * Four colour flags in the order availability, usage, MTBF, MTTR. The same list object is
     * cleared and refilled on each close, so a caller that keeps it sees later updates.
     */
    private final List<Boolean> colorList = new ArrayList();
    /**
     * Supplies the chain and the full data interval that validateDates checks against.
     */
    private RAPContext iframeModel;    
    private final Chain chain;
    /**
     * Set only by the two-argument constructor. When it is present, closeWindow writes the row
     * limits into it and initLimits fills the size fields from it.
     */
    private RapData rapdata;

    /**
     * Builds a dialog with default row limits, filled by initSizes. It does not read or write any
     * RapData.
     */
    public RapCKPICustomMainDialog(RAPContext model) {
        super((java.awt.Frame)null, "", java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        iframeModel = model;
        chain = model.getChain();
        // initComponents must run first: initi18n casts the borders it created to TitledBorder,
        // and initDates calls setDate on its date choosers.
        initComponents();
        initi18n();
        initValues();
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeWindow();
            }
        });
        // Digit-only key filtering, together with the focus-lost default, keeps the size fields
        // parseable by Integer.parseInt in setLimits and closeWindow.
        txtWeekSize.addKeyListener(new ListenerTextFieldPositiveIntegerOnly());
        //By default the fields are filled in to avoid cast error.
        txtWeekSize.addFocusListener(new ListenerTextFieldFocusLostNotEmptyValue("10"));
        txtMonthSize.addKeyListener(new ListenerTextFieldPositiveIntegerOnly());
        txtMonthSize.addFocusListener(new ListenerTextFieldFocusLostNotEmptyValue("10"));
        txtYearSize.addKeyListener(new ListenerTextFieldPositiveIntegerOnly());
        txtYearSize.addFocusListener(new ListenerTextFieldFocusLostNotEmptyValue("10"));        
        // Fills the date choosers from the service with the current time as the end date. setDate
        // also fires the choosers' property listeners, which copy the new start dates into the
        // fields again.
        initDates();
        // ssLocalLimitMap is still null at this point, so initSizes falls through to
        // setGlobalSizeValue and every size field starts at 10.
        initSizes();
        
    }
    
    /**
     * Same setup as the first constructor, except that the size fields are taken from rapdata's
     * limits. The limits entered in this dialog are written back to rapdata on close.
     */
    public RapCKPICustomMainDialog(RAPContext model, RapData rapdata) {
        super((java.awt.Frame)null, "", java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        this.iframeModel = model;
        this.chain = model.getChain();
        this.rapdata = rapdata;
        initComponents();
        initi18n();
        initValues();
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeWindow();
            }
        });
        txtWeekSize.addKeyListener(new ListenerTextFieldPositiveIntegerOnly());
        //By default the fields are filled in to avoid cast error.
        txtWeekSize.addFocusListener(new ListenerTextFieldFocusLostNotEmptyValue("10"));
        txtMonthSize.addKeyListener(new ListenerTextFieldPositiveIntegerOnly());
        txtMonthSize.addFocusListener(new ListenerTextFieldFocusLostNotEmptyValue("10"));
        txtYearSize.addKeyListener(new ListenerTextFieldPositiveIntegerOnly());
        txtYearSize.addFocusListener(new ListenerTextFieldFocusLostNotEmptyValue("10"));        
        initDates();
        // Needs a non-null rapdata whose limits array can be indexed by RapData.WEEK, MONTH and
        // YEAR.
        initLimits();
        
    }
    
    /**
     * setSize runs after the pack done in initComponents, so this fixed 550 by 530 size replaces
     * the packed size. setVisible blocks the caller, because the dialog is application-modal,
     * until closeWindow hides it.
     */
    public void showMe(){
        setSize(550,530);
        setLocationRelativeTo(null);
        setVisible(true);
    }

    private void initi18n() {
        // Replaces the placeholder texts and border titles set in initComponents with localized
        // strings. The border casts hold only because initComponents gave those panels titled
        // borders.
        setIconImage(new javax.swing.ImageIcon(getClass().getResource("/icons/mes-logo-64.png")).getImage());
        setTitle(Utilities.getString("WTD_MTD_YTD"));
        ((javax.swing.border.TitledBorder)panelTableFrom.getBorder()).setTitle(Keys.Desde);
        ((javax.swing.border.TitledBorder)panelTableTo.getBorder()).setTitle(Keys.Hasta);
        ((javax.swing.border.TitledBorder)panelCalWeekFrom.getBorder()).setTitle(Keys.get("Semanal")); // NOI18N
        ((javax.swing.border.TitledBorder)panelCalMonthFrom.getBorder()).setTitle(Keys.get("Mensual")); // NOI18N
        ((javax.swing.border.TitledBorder)panelCalYearFrom.getBorder()).setTitle(Keys.get("Anual")); // NOI18N
        checkAvail.setText(Utilities.getString("Disponibilidad")); // NOI18N
        checkUsage.setText(Utilities.getString("Utilizacion")); // NOI18N
        checkMtbf.setText(Keys.MTBF); // NOI18N
        checkMttr.setText(Keys.MTTR); // NOI18N
        checkAll.setText(Utilities.getString("Todos")); // NOI18N
        radioAvailAC.setText(Utilities.getString("Menor_disponibilidad")); // NOI18N
        radioUsageAC.setText(Utilities.getString("Menor_utilización")); // NOI18N
        radioMTBFAC.setText(Utilities.getString("Menor_MTBF")); // NOI18N
        radioMTTRDC.setText(Utilities.getString("Mayor_MTTR")); // NOI18N
        buttonClose.setText(Keys.Cerrar);
        
        lblWeekSize.setText(Utilities.getString("Semanal")); // NOI18N
        lblMonthSize.setText(Utilities.getString("Mensual")); // NOI18N
        lblYearSize.setText(Utilities.getString("Anual")); // NOI18N
        
        panelSortBy.setBorder(javax.swing.BorderFactory.createTitledBorder(Utilities.getString("Ordenar_por"))); // NOI18N
        panelIndividualSize.setBorder(javax.swing.BorderFactory.createTitledBorder(Utilities.getString("Cantidades_Limite")));
        panelConfiguration.setBorder(javax.swing.BorderFactory.createTitledBorder(Utilities.getString("Colorear_indicadores"))); // NOI18N
        checkColorAll.setText(Utilities.getString("Todos")); // NOI18N
        
        checkColorAvail.setText(Utilities.getString("Colorear_disponibilidad")); // NOI18N
        checkColorUsage.setText(Utilities.getString("Colorear_utilizacion")); // NOI18N
        checkColorMtbf.setText(Utilities.getString("Colorear_mtbf")); // NOI18N
        checkColorMttr.setText(Utilities.getString("Colorear_mttr")); // NOI18N
        
    }
    
    /**
     * One timestamp serves all three periods, so the week, month and year intervals end at the
     * same point.
     */
    private void initDates() {
        Date to = new Date();
        initCalendarsWeek(to);
        initCalendarsMonth(to);
        initCalendarsYear(to);
        
    }
    
    /**
     * Only the start chooser is updated for the week, because the week shares its end date with
     * dateChooserMonthTo.
     */
    private void initCalendarsWeek(Date to){
        interval = getInterval(to, SEMANAL);
        this.fromWeek = interval.getFromAsDate();
        this.toWeek = interval.getToAsDate();
        dateChooserWeekFrom.setDate(fromWeek);
    }
    
    /**
     * Setting dateChooserMonthTo here fires dateChooserMonthToPropertyChange when the service's
     * end date differs from the chooser's current value.
     */
    private void initCalendarsMonth(Date to){
        interval = getInterval(to, MENSUAL);
        this.fromMonth = interval.getFromAsDate();
        this.toMoth = interval.getToAsDate();
        dateChooserMonthFrom.setDate(fromMonth);
        dateChooserMonthTo.setDate(toMoth);
    }
    /**
     * The yearly period also has no end chooser of its own; toYear is kept only for validateDates.
     */
    private void initCalendarsYear(Date to){
        interval = getInterval(to, ANUAL);
        this.fromYear = interval.getFromAsDate();
        this.toYear = interval.getToAsDate();
        dateChooserYearFrom.setDate(fromYear);
    }

    /**
     * Asks the plugin service to compute the period of the given type that ends at dateTo, and
     * returns the "outInterval" entry of its result map cast to IInterval.
     */
    private IInterval getInterval(Date dateTo, int type) {
        Map<String,Object> params = new HashMap<>();
        params.put("dateTo", dateTo);
        params.put("type", type);
        return (IInterval) Utilities.callPluginService(
                "mes.consolidadokpicustom", 
                "calculateInterval", 
                params).get("outInterval");
    }

    /**
     * Builds the three report periods from the choosers as they are now, not from the stored
     * fields. Index 0 is weekly, 1 monthly and 2 yearly, and every period ends at the date in
     * dateChooserMonthTo.
     */
    public IInterval[] getIntervals() {
        Interval intervals[] = new Interval[3];
        intervals[0] = new Interval(dateChooserWeekFrom.getDate(), dateChooserMonthTo.getDate());
        intervals[1] = new Interval(dateChooserMonthFrom.getDate(), dateChooserMonthTo.getDate());
        intervals[2] = new Interval(dateChooserYearFrom.getDate(), dateChooserMonthTo.getDate());
        return intervals;
    }
    
    /**
     * Flags in the order availability, usage, MTBF, MTTR, matching the order of getColorList.
     */
    public Boolean[] getCheckIndicators() { 
        Boolean[] arrayCheckIndicator = new Boolean[nindicators];
        arrayCheckIndicator[0] = checkAvail.isSelected();
        arrayCheckIndicator[1] = checkUsage.isSelected();
        arrayCheckIndicator[2] = checkMtbf.isSelected();
        arrayCheckIndicator[3] = checkMttr.isSelected();         
        return arrayCheckIndicator; 
    }
        
    /**
     * Runs from both the close button and the window's close box. The settings are saved before
     * validation, so sortBy, colorList and ssLocalLimitMap are updated even when the user then
     * chooses to fix the dates and the dialog stays open.
     */
    private void closeWindow() {
        setLimits();
        setColorList();
        setSortBy();
        boolean validDates = validateDates();
        if (validDates) {
            int limites[] = new int[3];
            // The limits array is indexed by the RapData constants, while ssLocalLimitMap is keyed
            // by SEMANAL, MENSUAL and ANUAL. Both hold the same three numbers.
            limites[RapData.WEEK] = Integer.parseInt(txtWeekSize.getText());
            limites[RapData.MONTH] = Integer.parseInt(txtMonthSize.getText());
            limites[RapData.YEAR] = Integer.parseInt(txtYearSize.getText());
            if (rapdata != null) {
                rapdata.setLimites(limites);
            }
            // Hiding the dialog is what lets the blocked setVisible call in showMe return to its
            // caller.
            this.setVisible(false); 
        }
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        panelMain = new javax.swing.JPanel();
        panelTables = new javax.swing.JPanel();
        panelFromTo = new javax.swing.JPanel();
        panelTableFrom = new javax.swing.JPanel();
        panelCalendarWeek = new javax.swing.JPanel();
        panelCalWeekFrom = new javax.swing.JPanel();
        dateChooserWeekFrom = new com.toedter.calendar.JDateChooser();
        panelCalMonthFrom = new javax.swing.JPanel();
        dateChooserMonthFrom = new com.toedter.calendar.JDateChooser();
        panelCalYearFrom = new javax.swing.JPanel();
        dateChooserYearFrom = new com.toedter.calendar.JDateChooser();
        panelTableTo = new javax.swing.JPanel();
        panelCalendarMonth = new javax.swing.JPanel();
        // An invisible filler, 80 pixels tall by preference, that pushes the single end-date
        // chooser down in its column.
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 80), new java.awt.Dimension(0, 32767));
        dateChooserMonthTo = new com.toedter.calendar.JDateChooser();
        panelConfiguration = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        checkColorAll = new javax.swing.JCheckBox();
        checkColorAvail = new javax.swing.JCheckBox();
        jPanel2 = new javax.swing.JPanel();
        checkColorUsage = new javax.swing.JCheckBox();
        checkColorMtbf = new javax.swing.JCheckBox();
        checkColorMttr = new javax.swing.JCheckBox();
        panelControls = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        panelCheckbox = new javax.swing.JPanel();
        checkAll = new javax.swing.JCheckBox();
        checkAvail = new javax.swing.JCheckBox();
        checkUsage = new javax.swing.JCheckBox();
        checkMtbf = new javax.swing.JCheckBox();
        checkMttr = new javax.swing.JCheckBox();
        jPanel4 = new javax.swing.JPanel();
        panelSortBy = new javax.swing.JPanel();
        radioAvailAC = new javax.swing.JRadioButton();
        radioUsageAC = new javax.swing.JRadioButton();
        radioMTBFAC = new javax.swing.JRadioButton();
        radioMTTRDC = new javax.swing.JRadioButton();
        jPanel6 = new javax.swing.JPanel();
        panelIndividualSize = new javax.swing.JPanel();
        lblWeekSize = new javax.swing.JLabel();
        panelWeek = new javax.swing.JPanel();
        txtWeekSize = new javax.swing.JTextField();
        lblMonthSize = new javax.swing.JLabel();
        panelMonth = new javax.swing.JPanel();
        txtMonthSize = new javax.swing.JTextField();
        lblYearSize = new javax.swing.JLabel();
        panelYear = new javax.swing.JPanel();
        txtYearSize = new javax.swing.JTextField();
        panelButtons = new javax.swing.JPanel();
        buttonClose = new javax.swing.JButton();

        // The frame's close box does nothing by itself; the WindowAdapter added in the constructor
        // runs closeWindow, which can keep the dialog open.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        panelMain.setPreferredSize(new java.awt.Dimension(150, 500));
        panelMain.setLayout(new java.awt.BorderLayout());

        panelTables.setLayout(new java.awt.BorderLayout());

        panelFromTo.setLayout(new javax.swing.BoxLayout(panelFromTo, javax.swing.BoxLayout.LINE_AXIS));

        panelTableFrom.setBorder(javax.swing.BorderFactory.createTitledBorder(Utilities.getString("Semanal")));
        panelTableFrom.setLayout(new javax.swing.BoxLayout(panelTableFrom, javax.swing.BoxLayout.PAGE_AXIS));

        panelCalendarWeek.setLayout(new javax.swing.BoxLayout(panelCalendarWeek, javax.swing.BoxLayout.X_AXIS));

        panelCalWeekFrom.setBorder(javax.swing.BorderFactory.createTitledBorder(Keys.Desde));

        dateChooserWeekFrom.setMaximumSize(new java.awt.Dimension(32000, 20));
        dateChooserWeekFrom.setMinimumSize(new java.awt.Dimension(100, 20));
        dateChooserWeekFrom.setPreferredSize(new java.awt.Dimension(200, 20));
        dateChooserWeekFrom.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                dateChooserWeekFromPropertyChange(evt);
            }
        });
        panelCalWeekFrom.add(dateChooserWeekFrom);

        panelCalendarWeek.add(panelCalWeekFrom);

        panelTableFrom.add(panelCalendarWeek);

        panelCalMonthFrom.setBorder(javax.swing.BorderFactory.createTitledBorder(Keys.Desde));

        dateChooserMonthFrom.setMaximumSize(new java.awt.Dimension(32000, 20));
        dateChooserMonthFrom.setMinimumSize(new java.awt.Dimension(100, 20));
        dateChooserMonthFrom.setPreferredSize(new java.awt.Dimension(200, 20));
        dateChooserMonthFrom.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                dateChooserMonthFromPropertyChange(evt);
            }
        });
        panelCalMonthFrom.add(dateChooserMonthFrom);

        panelTableFrom.add(panelCalMonthFrom);

        panelCalYearFrom.setBorder(javax.swing.BorderFactory.createTitledBorder(Keys.Desde));

        dateChooserYearFrom.setMaximumSize(new java.awt.Dimension(32000, 20));
        dateChooserYearFrom.setMinimumSize(new java.awt.Dimension(100, 20));
        dateChooserYearFrom.setPreferredSize(new java.awt.Dimension(200, 20));
        dateChooserYearFrom.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                dateChooserYearFromPropertyChange(evt);
            }
        });
        panelCalYearFrom.add(dateChooserYearFrom);

        panelTableFrom.add(panelCalYearFrom);

        panelFromTo.add(panelTableFrom);

        panelTableTo.setBorder(javax.swing.BorderFactory.createTitledBorder(Utilities.getString("Mensual")));
        panelTableTo.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        panelCalendarMonth.setLayout(new javax.swing.BoxLayout(panelCalendarMonth, javax.swing.BoxLayout.PAGE_AXIS));
        panelCalendarMonth.add(filler1);

        dateChooserMonthTo.setMaximumSize(new java.awt.Dimension(32000, 20));
        dateChooserMonthTo.setMinimumSize(new java.awt.Dimension(100, 20));
        dateChooserMonthTo.setPreferredSize(new java.awt.Dimension(200, 20));
        dateChooserMonthTo.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                dateChooserMonthToPropertyChange(evt);
            }
        });
        panelCalendarMonth.add(dateChooserMonthTo);

        panelTableTo.add(panelCalendarMonth);

        panelFromTo.add(panelTableTo);

        panelTables.add(panelFromTo, java.awt.BorderLayout.CENTER);

        panelConfiguration.setBorder(javax.swing.BorderFactory.createTitledBorder(Utilities.getString("Configuracion")));
        panelConfiguration.setLayout(new javax.swing.BoxLayout(panelConfiguration, javax.swing.BoxLayout.Y_AXIS));

        jPanel1.setMaximumSize(new java.awt.Dimension(1000, 25));
        jPanel1.setMinimumSize(new java.awt.Dimension(207, 25));
        jPanel1.setPreferredSize(new java.awt.Dimension(207, 25));
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        checkColorAll.setText("<colorAll>");
        // All colour boxes start disabled because no indicator box is checked yet. The indicator
        // state listeners enable each colour box and checkColorAll.
        checkColorAll.setEnabled(false);
        checkColorAll.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                checkColorAllStateChanged(evt);
            }
        });
        checkColorAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkColorAllActionPerformed(evt);
            }
        });
        jPanel1.add(checkColorAll);

        checkColorAvail.setText("<colorAvail>");
        checkColorAvail.setEnabled(false);
        checkColorAvail.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                checkColorAvailStateChanged(evt);
            }
        });
        checkColorAvail.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkColorAvailActionPerformed(evt);
            }
        });
        jPanel1.add(checkColorAvail);

        panelConfiguration.add(jPanel1);

        jPanel2.setMinimumSize(new java.awt.Dimension(349, 25));
        jPanel2.setPreferredSize(new java.awt.Dimension(349, 25));
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        checkColorUsage.setText("<colorUsage>");
        checkColorUsage.setEnabled(false);
        checkColorUsage.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                checkColorUsageStateChanged(evt);
            }
        });
        checkColorUsage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkColorUsageActionPerformed(evt);
            }
        });
        jPanel2.add(checkColorUsage);

        checkColorMtbf.setText("<colorMTBF>");
        checkColorMtbf.setEnabled(false);
        checkColorMtbf.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                checkColorMtbfStateChanged(evt);
            }
        });
        jPanel2.add(checkColorMtbf);

        checkColorMttr.setText("<colorMTTR>");
        checkColorMttr.setEnabled(false);
        checkColorMttr.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                checkColorMttrStateChanged(evt);
            }
        });
        checkColorMttr.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkColorMttrActionPerformed(evt);
            }
        });
        jPanel2.add(checkColorMttr);

        panelConfiguration.add(jPanel2);

        panelTables.add(panelConfiguration, java.awt.BorderLayout.SOUTH);

        panelMain.add(panelTables, java.awt.BorderLayout.CENTER);

        panelControls.setLayout(new javax.swing.BoxLayout(panelControls, javax.swing.BoxLayout.X_AXIS));

        jPanel5.setLayout(new java.awt.BorderLayout());

        panelCheckbox.setBorder(javax.swing.BorderFactory.createTitledBorder(Utilities.getString("Indicadores")));
        panelCheckbox.setLayout(new javax.swing.BoxLayout(panelCheckbox, javax.swing.BoxLayout.Y_AXIS));

        checkAll.setText("<Todos>");
        checkAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkAllActionPerformed(evt);
            }
        });
        panelCheckbox.add(checkAll);

        checkAvail.setText("<checkAvail>");
        checkAvail.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                checkAvailStateChanged(evt);
            }
        });
        panelCheckbox.add(checkAvail);

        checkUsage.setText("<checkUsage>");
        checkUsage.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                checkUsageStateChanged(evt);
            }
        });
        panelCheckbox.add(checkUsage);

        checkMtbf.setText("<checkMtbf>");
        checkMtbf.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                checkMtbfStateChanged(evt);
            }
        });
        panelCheckbox.add(checkMtbf);

        checkMttr.setText("<checkMttr>");
        checkMttr.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                checkMttrStateChanged(evt);
            }
        });
        checkMttr.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkMttrActionPerformed(evt);
            }
        });
        panelCheckbox.add(checkMttr);

        jPanel5.add(panelCheckbox, java.awt.BorderLayout.CENTER);

        panelControls.add(jPanel5);

        jPanel4.setName(""); // NOI18N
        jPanel4.setLayout(new java.awt.BorderLayout());

        panelSortBy.setBorder(javax.swing.BorderFactory.createTitledBorder("Ordenar por"));
        panelSortBy.setLayout(new javax.swing.BoxLayout(panelSortBy, javax.swing.BoxLayout.Y_AXIS));

        // Availability is the default sort. Once initValues puts the radios in buttonGroup1, at
        // most one of them is selected.
        radioAvailAC.setSelected(true);
        radioAvailAC.setText("AVAIL");
        radioAvailAC.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radioAvailACActionPerformed(evt);
            }
        });
        panelSortBy.add(radioAvailAC);

        radioUsageAC.setText("USAGE");
        radioUsageAC.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radioUsageACActionPerformed(evt);
            }
        });
        panelSortBy.add(radioUsageAC);

        radioMTBFAC.setText("MTBF");
        radioMTBFAC.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radioMTBFACActionPerformed(evt);
            }
        });
        panelSortBy.add(radioMTBFAC);

        radioMTTRDC.setText("MTTR");
        radioMTTRDC.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radioMTTRDCActionPerformed(evt);
            }
        });
        panelSortBy.add(radioMTTRDC);

        jPanel4.add(panelSortBy, java.awt.BorderLayout.CENTER);

        panelControls.add(jPanel4);

        jPanel6.setLayout(new java.awt.BorderLayout());

        panelIndividualSize.setBorder(javax.swing.BorderFactory.createTitledBorder("cant"));
        // The grid has four rows, but only three label and field pairs are added to it.
        panelIndividualSize.setLayout(new java.awt.GridLayout(4, 2));

        lblWeekSize.setText("Size Week");
        panelIndividualSize.add(lblWeekSize);

        panelWeek.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        txtWeekSize.setMaximumSize(new java.awt.Dimension(40, 25));
        txtWeekSize.setMinimumSize(new java.awt.Dimension(40, 25));
        txtWeekSize.setPreferredSize(new java.awt.Dimension(40, 25));
        panelWeek.add(txtWeekSize);

        panelIndividualSize.add(panelWeek);

        lblMonthSize.setText("size Month");
        panelIndividualSize.add(lblMonthSize);

        panelMonth.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        txtMonthSize.setMaximumSize(new java.awt.Dimension(40, 25));
        txtMonthSize.setMinimumSize(new java.awt.Dimension(40, 25));
        txtMonthSize.setPreferredSize(new java.awt.Dimension(40, 25));
        txtMonthSize.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtMonthSizeActionPerformed(evt);
            }
        });
        panelMonth.add(txtMonthSize);

        panelIndividualSize.add(panelMonth);

        lblYearSize.setText("Size Year");
        panelIndividualSize.add(lblYearSize);

        panelYear.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        txtYearSize.setMaximumSize(new java.awt.Dimension(40, 25));
        txtYearSize.setMinimumSize(new java.awt.Dimension(40, 25));
        txtYearSize.setPreferredSize(new java.awt.Dimension(40, 25));
        panelYear.add(txtYearSize);

        panelIndividualSize.add(panelYear);

        jPanel6.add(panelIndividualSize, java.awt.BorderLayout.CENTER);

        panelControls.add(jPanel6);

        panelMain.add(panelControls, java.awt.BorderLayout.SOUTH);

        getContentPane().add(panelMain, java.awt.BorderLayout.CENTER);

        panelButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        buttonClose.setText("<Cerrar>");
        buttonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCloseActionPerformed(evt);
            }
        });
        panelButtons.add(buttonClose);

        getContentPane().add(panelButtons, java.awt.BorderLayout.SOUTH);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Goes through the same save, validate and hide sequence as closing the window.
     */
    private void buttonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonCloseActionPerformed
        closeWindow();
    }//GEN-LAST:event_buttonCloseActionPerformed
    /**
     * Copies the master box's state onto the four indicator boxes. Each setSelected fires that
     * box's change listener, which enables or disables and clears the matching colour box.
     */
    private void checkAllActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_checkAllActionPerformed
        checkAvail.setSelected(checkAll.isSelected());
        checkUsage.setSelected(checkAll.isSelected());
        checkMtbf.setSelected(checkAll.isSelected());
        checkMttr.setSelected(checkAll.isSelected());
    }//GEN-LAST:event_checkAllActionPerformed

    private void dateChooserWeekFromPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_dateChooserWeekFromPropertyChange
        // JDateChooser reports many property changes; only "date" events with a non-null value
        // update fromWeek, so clearing the chooser leaves the last date in place.
        if ("date".equals(evt.getPropertyName()) && dateChooserWeekFrom.getDate() != null) {
            fromWeek = dateChooserWeekFrom.getDate();
        }
    }//GEN-LAST:event_dateChooserWeekFromPropertyChange

    private void dateChooserMonthFromPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_dateChooserMonthFromPropertyChange
        if ("date".equals(evt.getPropertyName()) && dateChooserMonthFrom.getDate() != null) {
            fromMonth = dateChooserMonthFrom.getDate();
        }
    }//GEN-LAST:event_dateChooserMonthFromPropertyChange

    private void dateChooserYearFromPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_dateChooserYearFromPropertyChange
        if ("date".equals(evt.getPropertyName()) && dateChooserYearFrom.getDate() != null) {
            fromYear = dateChooserYearFrom.getDate();
        }
    }//GEN-LAST:event_dateChooserYearFromPropertyChange

    private void dateChooserMonthToPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_dateChooserMonthToPropertyChange
        // Any new end date recomputes all three periods through the service. This replaces the
        // three start dates as well as toWeek, toMoth and toYear, so manual start edits are lost
        // when the end date changes.
        if (!"date".equals(evt.getPropertyName())) {
            return;
        }
        initCalendarsWeek(dateChooserMonthTo.getDate());
        initCalendarsMonth(dateChooserMonthTo.getDate());
        initCalendarsYear(dateChooserMonthTo.getDate());
    }//GEN-LAST:event_dateChooserMonthToPropertyChange

    private void radioAvailACActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_radioAvailACActionPerformed
    }//GEN-LAST:event_radioAvailACActionPerformed

    private void radioUsageACActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_radioUsageACActionPerformed
    }//GEN-LAST:event_radioUsageACActionPerformed

    private void radioMTBFACActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_radioMTBFACActionPerformed
    }//GEN-LAST:event_radioMTBFACActionPerformed

    private void radioMTTRDCActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_radioMTTRDCActionPerformed
    }//GEN-LAST:event_radioMTTRDCActionPerformed

    private void txtMonthSizeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtMonthSizeActionPerformed
    }//GEN-LAST:event_txtMonthSizeActionPerformed

    private void checkColorMttrActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_checkColorMttrActionPerformed
    }//GEN-LAST:event_checkColorMttrActionPerformed

    /**
     * Checking the master colour box selects only the enabled colour boxes, while unchecking it
     * clears all four. Each selection change then runs verifyCheckboxStatus. For example, with
     * only availability and usage enabled, those two get selected, and because MTBF and MTTR stay
     * unselected the master box is cleared again.
     */
    private void checkColorAllActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_checkColorAllActionPerformed
        if (checkColorAll.isSelected()) {
            if (checkColorAvail.isEnabled()) {
                checkColorAvail.setSelected(true);
            }
            if (checkColorUsage.isEnabled()) {
                checkColorUsage.setSelected(true);
            }
            if (checkColorMtbf.isEnabled()) {
                checkColorMtbf.setSelected(true);
            }
            if (checkColorMttr.isEnabled()) {
                checkColorMttr.setSelected(true);
            }
        } else {
            checkColorAvail.setSelected(false);
            checkColorUsage.setSelected(false);
            checkColorMtbf.setSelected(false);
            checkColorMttr.setSelected(false);
        }
    }//GEN-LAST:event_checkColorAllActionPerformed

    /**
     * Unchecking an indicator disables and clears its colour box. The clear fires that box's
     * change listener, which reruns verifyCheckboxStatus.
     */
    private void checkAvailStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_checkAvailStateChanged
        if (checkAvail.isSelected()) {
            checkColorAvail.setEnabled(true);
        } else {
            checkColorAvail.setEnabled(false);
            checkColorAvail.setSelected(false);
        }
    }//GEN-LAST:event_checkAvailStateChanged

    /**
     * Keeps the master colour box consistent with the four colour boxes: it is checked only when
     * all four are checked, and enabled while at least one of them is enabled.
     */
    private void verifyCheckboxStatus() {
        if (checkColorAvail.isSelected() && checkColorUsage.isSelected() && checkColorMtbf.isSelected() && checkColorMttr.isSelected()) {
            checkColorAll.setSelected(true);
        } else {
            checkColorAll.setSelected(false);
        }
        panelConfiguration.updateUI();
        
        if (checkColorAvail.isEnabled() || checkColorUsage.isEnabled() || checkColorMtbf.isEnabled() || checkColorMttr.isEnabled()) {
            checkColorAll.setEnabled(true);
        } else {
            checkColorAll.setEnabled(false);
        }
        panelConfiguration.updateUI(); 
    }

    /**
     * Unlike the availability, usage and MTBF handlers, this one also calls verifyCheckboxStatus
     * directly, so the master box is updated even when only the enabled state changed.
     */
    private void checkMttrStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_checkMttrStateChanged
        if (checkMttr.isSelected()) {
            checkColorMttr.setEnabled(true);
        } else {
            checkColorMttr.setEnabled(false);
            checkColorMttr.setSelected(false);
        }
        verifyCheckboxStatus();
    }//GEN-LAST:event_checkMttrStateChanged

    /**
     * Same rule as for availability, applied to MTBF and its colour box.
     */
    private void checkMtbfStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_checkMtbfStateChanged
        if (checkMtbf.isSelected()) {
            checkColorMtbf.setEnabled(true);
        } else {
            checkColorMtbf.setEnabled(false);
            checkColorMtbf.setSelected(false);
        }
    }//GEN-LAST:event_checkMtbfStateChanged

    /**
     * Same rule as for availability, applied to usage and its colour box.
     */
    private void checkUsageStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_checkUsageStateChanged
        if (checkUsage.isSelected()) {
            checkColorUsage.setEnabled(true);
        } else {
            checkColorUsage.setEnabled(false);
            checkColorUsage.setSelected(false);
        }
    }//GEN-LAST:event_checkUsageStateChanged

    private void checkColorAllStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_checkColorAllStateChanged
    }//GEN-LAST:event_checkColorAllStateChanged

    /**
     * Each colour box change, whether made by the user, by checkColorAll or by an indicator
     * handler, funnels into verifyCheckboxStatus.
     */
    private void checkColorAvailStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_checkColorAvailStateChanged
        verifyCheckboxStatus();
    }//GEN-LAST:event_checkColorAvailStateChanged

    private void checkColorUsageStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_checkColorUsageStateChanged
        verifyCheckboxStatus();
    }//GEN-LAST:event_checkColorUsageStateChanged

    private void checkColorMtbfStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_checkColorMtbfStateChanged
        verifyCheckboxStatus();
    }//GEN-LAST:event_checkColorMtbfStateChanged

    private void checkColorMttrStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_checkColorMttrStateChanged
        verifyCheckboxStatus();
    }//GEN-LAST:event_checkColorMttrStateChanged

    private void checkColorAvailActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_checkColorAvailActionPerformed
    }//GEN-LAST:event_checkColorAvailActionPerformed

    private void checkColorUsageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_checkColorUsageActionPerformed
    }//GEN-LAST:event_checkColorUsageActionPerformed

    private void checkMttrActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_checkMttrActionPerformed
    }//GEN-LAST:event_checkMttrActionPerformed

    /**
     * Walks the node's subtree in pre-order with the visitor and returns the equipment list the
     * visitor collected.
     */
    public List<Equipment> getAllEquipmentsInTreeFromParentConfiguration(IMesNode parentNode) {
        TTGetAllEquipmentVisitor visitor = new TTGetAllEquipmentVisitor();
        parentNode.preOrden(visitor);
        return visitor.getEqList();
    }

    /**
     * Returns false only when some period extends past the model's data range and the user answers
     * yes to correcting the dates. No data range, a range that covers all three periods, or a "no"
     * answer all return true, and closeWindow then goes on.
     */
    private boolean validateDates() {
        IInterval fullInterval = iframeModel.getInterval();
        if (fullInterval == null) {
            return true;
        }
        Date intervalFrom = fullInterval.getFromAsDate();
        Date intervalTo = fullInterval.getToAsDate();
        String dataInterval = DateFormatRmes.getInstance().formatOnlyDateFormatB(intervalFrom) + " - " + DateFormatRmes.getInstance().formatOnlyDateFormatB(intervalTo);
        String msg = Utilities.getString("El_rango_de_analisis_en_el_que_existen_datos_es") + ": " + dataInterval;
        msg += "\n" + Utilities.getString("Existe_al_menos_una_fecha_fuera_del_rango_de_datos_para") + ":";
        boolean outOfRange = false;
        // A period is out of range when it starts before the data starts or ends after the data
        // ends. For example, a yearly period that begins before the data does makes
        // intervalFrom.after(fromYear) true, so the annual analysis is listed.
        if (intervalFrom.after(fromYear) || intervalTo.before(toYear)) {
            msg += "\n" + Utilities.getString("Analisis_Anual");
            outOfRange = true;
        }
        if (intervalFrom.after(fromMonth) || intervalTo.before(toMoth)) {
            msg += "\n" + Utilities.getString("Analisis_Mensual");
            outOfRange = true;
        }
        if (intervalFrom.after(fromWeek) || intervalTo.before(toWeek)) {
            msg += "\n" + Utilities.getString("Analisis_Semanal");
            outOfRange = true;
        }
        if (outOfRange) {
            msg += "\n" + Utilities.getString("¿Desea_corregir_las_fechas?");
            int showYesNoQuestion = Utilities.showYesNoQuestion(this, msg);
            // Only YES keeps the dialog open. NO, or closing the question box, lets closeWindow
            // hide the dialog with the dates unchanged.
            if (showYesNoQuestion == JOptionPane.YES_OPTION) {
                return false;
            }
        }
        return true;
    }

    /**
     * Grouping the four sort radios makes them mutually exclusive.
     */
    private void initValues() {
        buttonGroup1.add(radioAvailAC);
        buttonGroup1.add(radioUsageAC);
        buttonGroup1.add(radioMTBFAC);
        buttonGroup1.add(radioMTTRDC);        
    }
    
    
    /**
     * Set an int that represent the indicator witch will be order for ranking graphic and table
     */    
    private void setSortBy() {
        // Checks the radios in order. MTTR and the case where no radio is selected both fall into
        // the else branch and give 3.
        if (radioAvailAC.isSelected()) {
            sortBy = 0;
        } else if (radioUsageAC.isSelected()) {
            sortBy = 1;
        } else if (radioMTBFAC.isSelected()) {
            sortBy = 2;
        }else{
            sortBy=3;
        }
    }

    /**
     * Return the indicator witch will be order for ranking graphic and table
     */
    public int getSortBy() {
        // Gives the value captured by setSortBy at the last close; before any close it is the
        // default 0.
        return sortBy;
    }
    
    
    /**
     * Sets the limits that will be displayed for each aggregation.
     */
    private void setLimits(){
        // Builds a new map on each close, so a map returned earlier by getSsLocalLimitMap is not
        // changed.
        ssLocalLimitMap = new HashMap<>();
        // Empty text is read as 10. Text that is not a number would make Integer.parseInt throw
        // NumberFormatException.
        String textWeekSize = txtWeekSize.getText().isEmpty() ? "10" : txtWeekSize.getText();
        ssLocalLimitMap.put(SEMANAL, Integer.parseInt(textWeekSize));
        String textMonthSize = txtMonthSize.getText().isEmpty() ? "10" : txtMonthSize.getText();
        ssLocalLimitMap.put(MENSUAL, Integer.parseInt(textMonthSize));
        String textYearSize = txtYearSize.getText().isEmpty() ? "10" : txtYearSize.getText();
        ssLocalLimitMap.put(ANUAL, Integer.parseInt(textYearSize));
    }
    
    /**
     * Reads the three limits from rapdata and shows them in the size fields, in the same index
     * order that closeWindow writes them back.
     */
    private void initLimits() {
        int wLimit = this.rapdata.getLimites()[RapData.WEEK];
        this.txtWeekSize.setText(Integer.toString(wLimit));
        int mLimit = this.rapdata.getLimites()[RapData.MONTH];
        this.txtMonthSize.setText(Integer.toString(mLimit));
        int yLimit = this.rapdata.getLimites()[RapData.YEAR];
        this.txtYearSize.setText(Integer.toString(yLimit));
    }
    
    
    /**
     * If there are values for Sizes when you close an open the configuration.
     * If there are no values are initialized to "10".
     */
    private void initSizes(){
        // The key tests compare an unboxed Integer with int constants, so they compare values, and
        // keys other than 1, 2 or 3 are ignored.
        if(ssLocalLimitMap!=null){
            Iterator<Entry<Integer, Integer>> it = ssLocalLimitMap.entrySet().iterator();
            while(it.hasNext()){
                Entry<Integer, Integer> sizeMap = it.next();
                Integer key = sizeMap.getKey();
                Integer value = sizeMap.getValue();
                if(key==SEMANAL){
                    txtWeekSize.setText(value.toString());
                }
                if(key==MENSUAL){
                    txtMonthSize.setText(value.toString());
                }
                if(key==ANUAL){
                    txtYearSize.setText(value.toString());
                }
            }
        }else{
            // With no map saved yet, all three fields get globalLimit.
            setGlobalSizeValue();
        }
    }
    
    
    /**
     * Return a Map with the local size configurarion if exist
     */
    public HashMap<Integer, Integer> getSsLocalLimitMap() {
        // Gives null until the dialog has been closed at least once.
        return ssLocalLimitMap;
    }

    
    /**
     * Writes globalLimit (10) into the week, month and year size fields.
     */
    private void setGlobalSizeValue() {
        txtWeekSize.setText(String.valueOf(globalLimit));
        txtMonthSize.setText(String.valueOf(globalLimit));
        txtYearSize.setText(String.valueOf(globalLimit));
    }

    /**
     * Set a list of boolean that represent what indicator is select to be color for ranking graphic and table
     */    
    private void setColorList() {
        // A colour box that is disabled because its indicator is unchecked has already been
        // cleared, so its flag here is false.
        colorList.clear();
        colorList.add(checkColorAvail.isSelected());
        colorList.add(checkColorUsage.isSelected());
        colorList.add(checkColorMtbf.isSelected());
        colorList.add(checkColorMttr.isSelected());
    }

    /**
     * Return the list of boolean that represent what indicator is select to be color for ranking graphic and table
     */    
    public List<Boolean> getColorList() {
        // Gives the shared list itself, so the next setColorList changes what a caller already
        // holds.
        return colorList;
        
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton buttonClose;
    /**
     * Holds the four sort radios once initValues has run, so that only one can be selected at a
     * time.
     */
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JCheckBox checkAll;
    private javax.swing.JCheckBox checkAvail;
    private javax.swing.JCheckBox checkColorAll;
    private javax.swing.JCheckBox checkColorAvail;
    private javax.swing.JCheckBox checkColorMtbf;
    private javax.swing.JCheckBox checkColorMttr;
    private javax.swing.JCheckBox checkColorUsage;
    private javax.swing.JCheckBox checkMtbf;
    private javax.swing.JCheckBox checkMttr;
    private javax.swing.JCheckBox checkUsage;
    private com.toedter.calendar.JDateChooser dateChooserMonthFrom;
    /**
     * The single end date shared by the weekly, monthly and yearly periods; changing it recomputes
     * all three.
     */
    private com.toedter.calendar.JDateChooser dateChooserMonthTo;
    private com.toedter.calendar.JDateChooser dateChooserWeekFrom;
    private com.toedter.calendar.JDateChooser dateChooserYearFrom;
    private javax.swing.Box.Filler filler1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JLabel lblMonthSize;
    private javax.swing.JLabel lblWeekSize;
    private javax.swing.JLabel lblYearSize;
    private javax.swing.JPanel panelButtons;
    private javax.swing.JPanel panelCalMonthFrom;
    private javax.swing.JPanel panelCalWeekFrom;
    private javax.swing.JPanel panelCalYearFrom;
    private javax.swing.JPanel panelCalendarMonth;
    private javax.swing.JPanel panelCalendarWeek;
    private javax.swing.JPanel panelCheckbox;
    private javax.swing.JPanel panelConfiguration;
    private javax.swing.JPanel panelControls;
    private javax.swing.JPanel panelFromTo;
    private javax.swing.JPanel panelIndividualSize;
    private javax.swing.JPanel panelMain;
    private javax.swing.JPanel panelMonth;
    private javax.swing.JPanel panelSortBy;
    private javax.swing.JPanel panelTableFrom;
    private javax.swing.JPanel panelTableTo;
    private javax.swing.JPanel panelTables;
    private javax.swing.JPanel panelWeek;
    private javax.swing.JPanel panelYear;
    private javax.swing.JRadioButton radioAvailAC;
    private javax.swing.JRadioButton radioMTBFAC;
    private javax.swing.JRadioButton radioMTTRDC;
    private javax.swing.JRadioButton radioUsageAC;
    private javax.swing.JTextField txtMonthSize;
    private javax.swing.JTextField txtWeekSize;
    private javax.swing.JTextField txtYearSize;
    // End of variables declaration//GEN-END:variables
}
