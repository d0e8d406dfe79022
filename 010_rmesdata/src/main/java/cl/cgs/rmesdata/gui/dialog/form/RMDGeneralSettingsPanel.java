/*
 * Builds a Swing settings panel for two work shifts and several data options, and fills every
 * control from the shift list and the shared data manager when it is constructed. The constructor
 * lays out the widgets, localizes the labels, installs hour and minute models with linked action
 * listeners, and only then loads stored values, so those loads fire the listeners. A caller reads
 * the edited values back through the public getters, which take shift start times from combo
 * indices and do not touch the manager. The export-code and comment-override checkboxes are the
 * exception: they write into the shared manager as soon as they are clicked.
 */
package cl.cgs.rmesdata.gui.dialog.form;

import cl.cgs.rmes.main.core.MainConfig;
import cl.cgs.rmes.properties.values.WorkdayTime;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.edit.RMDComboboxRelatedAction;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.utilities.RMDShift;
import cl.cgs.rmesdata.utilities.ShiftUtilities;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

/**
 * Every widget field starts null until initComponents runs, so the constructor must call it before
 * touching any control.
 */
public class RMDGeneralSettingsPanel extends javax.swing.JPanel {

    /**
     * Holds the values 0 to 23 at matching positions, so a combo's selected index equals the hour
     * it shows; getShifts relies on this by reading indices rather than items.
     */
    private final Integer[] comboModelHours = new Integer[24];
    /**
     * Holds the values 0 to 59 at matching positions, so a selected index is also the minute
     * value.
     */
    private final Integer[] comboModelMinutes = new Integer[60];
    
    /**
     * The two mode tags that are stored and returned; changeAutocompletarMode matches incoming
     * strings against these exact values.
     */
    private final String AUTOCOMPLETAR_EDIT = "EDIT";
    private final String AUTOCOMPLETAR_CREATE = "CREATION";
    
    /**
     * Current autocomplete mode. It starts empty, the constructor sets it to the edit tag, and
     * only changeAutocompletarMode replaces it after that.
     */
    private String autocompletar = "";
    /**
     * Creates new form RMDGeneralSettingsPanel
     */
    public RMDGeneralSettingsPanel() {
        // Must run first, since it creates every widget used below.
        initComponents();
        // Replaces the generated placeholder texts with localized labels.
        i18n();
        
        // Clears the generated "." text so the button shows only the refresh icon loaded from the
        // classpath.
        buttonLoadFromChain.setText("");
        buttonLoadFromChain.setToolTipText("Obtener Inicio Jornada presente en la planta");
        buttonLoadFromChain.setIcon(new ImageIcon(this.getClass().getResource("/icons/refresh.png")));
        
        // Position i stores i, so index 7 holds 7.
        for(int i=0; i<24; i++)
        {
            comboModelHours[i] = (Integer)i;
        }
        
        // Each combo gets its own model over the shared array, so the selections stay independent.
        // The listener receives the paired combo and two tags naming the source and target fields.
        comboTurnoAStart.setModel(new DefaultComboBoxModel(comboModelHours));
        // Links are registered in both directions: A start with B end, and A end with B start,
        // each with its own listener.
        comboTurnoAStart.addActionListener(new RMDComboboxRelatedAction(cbxTurnoBEnd, "AStart", "BEnd"));
        
        cbxTurnoAEnd.setModel(new DefaultComboBoxModel(comboModelHours));
        cbxTurnoAEnd.addActionListener(new RMDComboboxRelatedAction(comboTurnoBStart, "AEnd","BStart"));
        
        comboTurnoBStart.setModel(new DefaultComboBoxModel(comboModelHours));
        comboTurnoBStart.addActionListener(new RMDComboboxRelatedAction(cbxTurnoAEnd, "BStart", "AEnd"));
        
        cbxTurnoBEnd.setModel(new DefaultComboBoxModel(comboModelHours));
        cbxTurnoBEnd.addActionListener(new RMDComboboxRelatedAction(comboTurnoAStart, "BEnd", "AStart"));
        
        
        // Fills the minute array the same way, so index 45 holds 45.
        for(int i=0; i<60; i++)
            comboModelMinutes[i] = i;
        
        // Minute combos are paired exactly like the hour combos, A start with B end and A end with
        // B start.
        comboTurnoAStartMinutes.setModel(new DefaultComboBoxModel(comboModelMinutes));
        comboTurnoAStartMinutes.addActionListener(new RMDComboboxRelatedAction(comboTurnoBEndMinutes,"AStartMinutes", "BEndMinutes"));
        
        comboTurnoAEndMinutes.setModel(new DefaultComboBoxModel(comboModelMinutes));
        comboTurnoAEndMinutes.addActionListener(new RMDComboboxRelatedAction(comboTurnoBStartMinutes, "AEndMinutes", "BStartMinutes"));
        
        comboTurnoBStartMinutes.setModel(new DefaultComboBoxModel(comboModelMinutes));
        comboTurnoBStartMinutes.addActionListener(new RMDComboboxRelatedAction(comboTurnoAEndMinutes, "BStartMinutes", "AEndMinutes"));
        
        comboTurnoBEndMinutes.setModel(new DefaultComboBoxModel(comboModelMinutes));
        comboTurnoBEndMinutes.addActionListener(new RMDComboboxRelatedAction(comboTurnoAStartMinutes, "BEndMinutes", "AStartMinutes"));
        
        // Needs at least two shifts: index 0 fills the first row and index 1 the second, and get
        // throws IndexOutOfBoundsException if the list is shorter.
        List<RMDShift> shifts = ShiftUtilities.getShifts();
        
        txtTurnoAName.setText(shifts.get(0).getName());
        txtTurnoBName.setText(shifts.get(1).getName());
        
        // Start values are used as indices, so hours must be 0 to 23 and minutes 0 to 59, or
        // JComboBox throws IllegalArgumentException. The listeners are already attached, so each
        // call also fires the related action added above. The end combos are not set from the
        // shifts here.
        comboTurnoAStart.setSelectedIndex(shifts.get(0).getStart());
        comboTurnoAStartMinutes.setSelectedIndex(shifts.get(0).getStartMinutes());
        
        comboTurnoBStart.setSelectedIndex(shifts.get(1).getStart());
        comboTurnoBStartMinutes.setSelectedIndex(shifts.get(1).getStartMinutes());
        
        // The same singleton is read here and written by the export-code and comment-override
        // handlers.
        RMDDataManager manager = RMDDataManager.getInstance();
        
        chkboxDivisorDetencionTurno.setSelected( manager.getData().getSplitStopsOnShiftChange() );
        chkboxDivisorDetencionesTurnoRestrain.setSelected( manager.getData().getSplitStopsOnShiftRestriction() );
        // Both flags are loaded first, and calling the handler with a null event then syncs the
        // restrain box, because setSelected fires no ActionEvent. Example: split stored false and
        // restrain stored true leave restrain unchecked and disabled.
        chkboxDivisorDetencionTurnoActionPerformed(null);
        chkboxSobreescrituraDNC.setSelected( manager.getData().isSobreescrituraDNC() );
        chkboxOverrideComment.setSelected( manager.getData().isOverrideCommentEnabled() );
        
        // Grouping makes the two radio buttons exclusive, so selecting one in
        // changeAutocompletarMode clears the other.
        ButtonGroup bgAutocompletar = new ButtonGroup();
        bgAutocompletar.add(radioAutocompletarCreate);
        bgAutocompletar.add(radioAutocompletarEdit);
        
        // This default stays in place when the stored mode matches neither tag.
        this.autocompletar = AUTOCOMPLETAR_EDIT;
        
        // The document is replaced before the stored separator is written, so that text goes into
        // the new document.
        RMDLimitedTextField limitedField = new RMDLimitedTextField(1);
        txtFieldCSVChar.setDocument(limitedField);
        
        // A null stored mode would make the string switch throw NullPointerException.
        changeAutocompletarMode(manager.getData().getAutocompletarMode());
        
        txtFieldCSVChar.setText(manager.getData().getCSVSeparator());
        
        // The stored zero count is the start value, with range 0 to 10 and step 1.
        // SpinnerNumberModel throws IllegalArgumentException if the start value is outside that
        // range. Integer arguments make the model hold Integer values, which getSapZeros casts
        // back.
        SpinnerModel spinModel = new SpinnerNumberModel(manager.getData().getSapZeros(), 0, 10, 1);
        spinnerCeros.setModel(spinModel);

        // On this flavor the chain flag is forced on before the checkbox reads it, so the box
        // always starts checked there.
        if(MainConfig.getInstance().getActualFlavor().isToquepala())
            RMDDataManager.getInstance().getChain().setExportNickDataFill(true);
        
        // The checkbox only mirrors the chain flag; its handler writes any change back.
        buttonExportNick.setSelected(RMDDataManager.getInstance().getChain().isExportNickDataFill());
        
        // Hiding the panel does not stop its checkbox from being loaded above or read through
        // getCommentOverride.
        if(!Utilities.runningCollahuasi())
            jPanelOverrideComment.setVisible(false);
    }

    /**
     * Inicio and Fin are shared by both rows. The export-code and comment-override checkboxes get
     * their texts in initComponents instead of here.
     */
    private void i18n()
    {
        lblTurnoAName.setText(Keys.get("Turno_Dia"));
        lblTurnoAStart.setText(Keys.Inicio);
        lblTurnoAEnd.setText(Keys.Fin);
        
        lblTurnoBName.setText(Keys.get("Turno_Noche"));
        lblTurnoBStart.setText(Keys.Inicio);
        lblTurnoBEnd.setText(Keys.Fin);
        
        lblDivisorDetencionesTurno.setText(Keys.get("Division_de_detenciones_en_cambio_de_turno"));
        lblDivisorDetencionesTurnoRestrain.setText(Keys.get("Restringir_funcionalidades_en_corte_por_Turno"));
        lblSapCeros.setText(Keys.get("Cantidad_de_Ceros_a_la_izquierda_en_lectura_de_Avisos_SAP"));
        lblSobreescrituraDNC.setText(Keys.get("Habilitar_Sobreescritura_DNC"));
        lblAutocompletar.setText(Keys.get("Modo_Autocompletar"));
        lblCSVCharacter.setText(Keys.get("Caracter_separador_CSV"));
        
        chkboxDivisorDetencionTurno.setText(Keys.get("Activa"));
        chkboxDivisorDetencionesTurnoRestrain.setText(Keys.get("Activa"));
        chkboxSobreescrituraDNC.setText(Keys.get("Activa"));
        
        radioAutocompletarEdit.setText(Keys.get("Edicion"));
        radioAutocompletarCreate.setText(Keys.get("Crear"));
        
    }
    
    /**
     * Builds a new two-element list, first row then second, from each name field and the selected
     * hour and minute indices. Because every model holds 0..n at matching positions, hour index 6
     * and minute index 30 give a start of 6 and 30. The end combos are not read, and the manager
     * is not updated.
     */
    public List<RMDShift> getShifts()
    {
        List<RMDShift> shifts = new ArrayList<>();
        
        RMDShift shiftA = new RMDShift(
                                    txtTurnoAName.getText(),
                                    comboTurnoAStart.getSelectedIndex(),
                                    comboTurnoAStartMinutes.getSelectedIndex() );
        
        RMDShift shiftB = new RMDShift(
                                    txtTurnoBName.getText(),
                                    comboTurnoBStart.getSelectedIndex(),
                                    comboTurnoBStartMinutes.getSelectedIndex() );
        
        shifts.add(shiftA);
        shifts.add(shiftB);
        
        return shifts;
    }
    
    public boolean getSplitStopsOnShiftChange()
    {
        return chkboxDivisorDetencionTurno.isSelected();
    }
    
    /**
     * Can be true only while the split box is selected, because the split handler clears and
     * disables this box otherwise.
     */
    public boolean getSplitStopOnShiftRestriction()
    {
        return chkboxDivisorDetencionesTurnoRestrain.isSelected();
    }
    
    /**
     * The cast holds because the spinner model is built from int arguments in the constructor.
     */
    public int getSapZeros()
    {
        return ((Integer)spinnerCeros.getValue()).intValue();
    }
    
    public boolean getSobreescrituraDNC()
    {
        return chkboxSobreescrituraDNC.isSelected();
    }

    /**
     * Returns the tag last applied by changeAutocompletarMode, or the edit tag if none was
     * applied.
     */
    public String getAutocompletarMode()
    {
        return autocompletar;
    }
    
    /**
     * Returns the raw field text, which may be empty.
     */
    public String getCSVSeparator()
    {
        return txtFieldCSVChar.getText();
    }
    
    /**
     * Selects the matching radio and records the tag. Matching is exact and case-sensitive, and
     * any other string changes nothing. It is called from the constructor and from both radio
     * handlers.
     */
    private void changeAutocompletarMode(String mode)
    {
        switch(mode)
        {
            case AUTOCOMPLETAR_CREATE:
                this.radioAutocompletarCreate.setSelected(true);
                this.autocompletar = AUTOCOMPLETAR_CREATE;
                break;
                
            case AUTOCOMPLETAR_EDIT:
                this.radioAutocompletarEdit.setSelected(true);
                this.autocompletar = AUTOCOMPLETAR_EDIT;
                break;
        }
    }

    /**
     * Reads the box even when its panel is hidden.
     */
    public boolean getCommentOverride()
    {
        return chkboxOverrideComment.isSelected();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel6 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jPanel31 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        lblTurnoAName = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        txtTurnoAName = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        buttonLoadFromChain = new javax.swing.JButton();
        lblTurnoAStart = new javax.swing.JLabel();
        comboTurnoAStart = new javax.swing.JComboBox<>();
        jLabel1 = new javax.swing.JLabel();
        comboTurnoAStartMinutes = new javax.swing.JComboBox<>();
        lblTurnoAEnd = new javax.swing.JLabel();
        cbxTurnoAEnd = new javax.swing.JComboBox<>();
        jLabel2 = new javax.swing.JLabel();
        comboTurnoAEndMinutes = new javax.swing.JComboBox<>();
        jPanel4 = new javax.swing.JPanel();
        lblTurnoBName = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        txtTurnoBName = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        lblTurnoBStart = new javax.swing.JLabel();
        comboTurnoBStart = new javax.swing.JComboBox<>();
        jLabel3 = new javax.swing.JLabel();
        comboTurnoBStartMinutes = new javax.swing.JComboBox<>();
        lblTurnoBEnd = new javax.swing.JLabel();
        cbxTurnoBEnd = new javax.swing.JComboBox<>();
        jLabel4 = new javax.swing.JLabel();
        comboTurnoBEndMinutes = new javax.swing.JComboBox<>();
        jPanel29 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        lblDivisorDetencionesTurno = new javax.swing.JLabel();
        chkboxDivisorDetencionTurno = new javax.swing.JCheckBox();
        jPanel7 = new javax.swing.JPanel();
        lblDivisorDetencionesTurnoRestrain = new javax.swing.JLabel();
        chkboxDivisorDetencionesTurnoRestrain = new javax.swing.JCheckBox();
        jPanel8 = new javax.swing.JPanel();
        lblSapCeros = new javax.swing.JLabel();
        spinnerCeros = new javax.swing.JSpinner();
        jPanel9 = new javax.swing.JPanel();
        lblSobreescrituraDNC = new javax.swing.JLabel();
        chkboxSobreescrituraDNC = new javax.swing.JCheckBox();
        jPanel10 = new javax.swing.JPanel();
        lblAutocompletar = new javax.swing.JLabel();
        radioAutocompletarEdit = new javax.swing.JRadioButton();
        radioAutocompletarCreate = new javax.swing.JRadioButton();
        jPanel11 = new javax.swing.JPanel();
        lblCSVCharacter = new javax.swing.JLabel();
        txtFieldCSVChar = new javax.swing.JFormattedTextField();
        jPanel12 = new javax.swing.JPanel();
        buttonExportNick = new javax.swing.JCheckBox();
        jPanelOverrideComment = new javax.swing.JPanel();
        chkboxOverrideComment = new javax.swing.JCheckBox();

        jLabel6.setText("jLabel6"); // NOI18N

        // Stacks the row panels from top to bottom in the order they are added below.
        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.PAGE_AXIS));

        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.LINE_AXIS));
        add(jPanel1);

        jPanel31.setLayout(new java.awt.GridBagLayout());

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        lblTurnoAName.setText("<Turno_Dia>"); // NOI18N
        jPanel2.add(lblTurnoAName);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 75;
        // Minus one is GridBagConstraints.RELATIVE.
        gridBagConstraints.gridheight = -1;
        // Label panels are anchored east in their grid cell.
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        jPanel31.add(jPanel2, gridBagConstraints);

        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        txtTurnoAName.setText("jTextField1");
        txtTurnoAName.setMinimumSize(new java.awt.Dimension(100, 20));
        txtTurnoAName.setPreferredSize(new java.awt.Dimension(100, 20));
        jPanel3.add(txtTurnoAName);

        jLabel7.setText("  ");
        jPanel3.add(jLabel7);

        buttonLoadFromChain.setText(".");
        buttonLoadFromChain.setPreferredSize(new java.awt.Dimension(40, 23));
        buttonLoadFromChain.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonLoadFromChainActionPerformed(evt);
            }
        });
        jPanel3.add(buttonLoadFromChain);

        lblTurnoAStart.setText("<Inicio>"); // NOI18N
        jPanel3.add(lblTurnoAStart);

        // Twenty-four rows let the whole hour list show without scrolling.
        comboTurnoAStart.setMaximumRowCount(24);
        // Placeholder items are replaced by the constructor's hour model.
        comboTurnoAStart.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel3.add(comboTurnoAStart);

        jLabel1.setText(":");
        jPanel3.add(jLabel1);

        // The minute list shows twenty rows and scrolls through the rest of the sixty.
        comboTurnoAStartMinutes.setMaximumRowCount(20);
        comboTurnoAStartMinutes.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel3.add(comboTurnoAStartMinutes);

        lblTurnoAEnd.setText("<Fin>"); // NOI18N
        jPanel3.add(lblTurnoAEnd);

        cbxTurnoAEnd.setMaximumRowCount(24);
        cbxTurnoAEnd.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel3.add(cbxTurnoAEnd);

        jLabel2.setText(":");
        jPanel3.add(jLabel2);

        comboTurnoAEndMinutes.setMaximumRowCount(20);
        comboTurnoAEndMinutes.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel3.add(comboTurnoAEndMinutes);

        gridBagConstraints = new java.awt.GridBagConstraints();
        // Zero is GridBagConstraints.REMAINDER, so this panel ends the first grid row and the
        // second-row label starts the next row.
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.gridheight = -1;
        jPanel31.add(jPanel3, gridBagConstraints);

        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        lblTurnoBName.setText("<Turno Noche>"); // NOI18N
        jPanel4.add(lblTurnoBName);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 75;
        gridBagConstraints.gridheight = -1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        jPanel31.add(jPanel4, gridBagConstraints);

        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        txtTurnoBName.setText("jTextField2");
        txtTurnoBName.setMinimumSize(new java.awt.Dimension(100, 20));
        txtTurnoBName.setPreferredSize(new java.awt.Dimension(100, 20));
        jPanel5.add(txtTurnoBName);

        jLabel8.setText("  ");
        jPanel5.add(jLabel8);

        jLabel5.setText("  ");
        // Takes the same 40-pixel width as the load button in the first row, so the start and end
        // fields of both rows line up.
        jLabel5.setPreferredSize(new java.awt.Dimension(40, 14));
        jPanel5.add(jLabel5);

        lblTurnoBStart.setText("<Inicio>"); // NOI18N
        jPanel5.add(lblTurnoBStart);

        comboTurnoBStart.setMaximumRowCount(24);
        comboTurnoBStart.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel5.add(comboTurnoBStart);

        jLabel3.setText(":");
        jPanel5.add(jLabel3);

        comboTurnoBStartMinutes.setMaximumRowCount(20);
        comboTurnoBStartMinutes.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel5.add(comboTurnoBStartMinutes);

        lblTurnoBEnd.setText("<Fin>"); // NOI18N
        jPanel5.add(lblTurnoBEnd);

        cbxTurnoBEnd.setMaximumRowCount(24);
        cbxTurnoBEnd.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel5.add(cbxTurnoBEnd);

        jLabel4.setText(":");
        jPanel5.add(jLabel4);

        comboTurnoBEndMinutes.setMaximumRowCount(20);
        comboTurnoBEndMinutes.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel5.add(comboTurnoBEndMinutes);

        // Default constraints place the second-row fields right after their label.
        jPanel31.add(jPanel5, new java.awt.GridBagConstraints());

        add(jPanel31);

        jPanel29.setLayout(new javax.swing.BoxLayout(jPanel29, javax.swing.BoxLayout.PAGE_AXIS));

        jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        lblDivisorDetencionesTurno.setText("jLabel1");
        jPanel6.add(lblDivisorDetencionesTurno);

        chkboxDivisorDetencionTurno.setText("jCheckBox1");
        // Runs on every click, so the restrain box is enabled, or cleared and disabled, in step
        // with this box.
        chkboxDivisorDetencionTurno.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkboxDivisorDetencionTurnoActionPerformed(evt);
            }
        });
        jPanel6.add(chkboxDivisorDetencionTurno);

        jPanel29.add(jPanel6);

        jPanel7.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        lblDivisorDetencionesTurnoRestrain.setText("jLabel1");
        jPanel7.add(lblDivisorDetencionesTurnoRestrain);

        chkboxDivisorDetencionesTurnoRestrain.setText("jCheckBox1");
        // This box has no listener; its state is only read through getSplitStopOnShiftRestriction.
        jPanel7.add(chkboxDivisorDetencionesTurnoRestrain);

        jPanel29.add(jPanel7);

        add(jPanel29);

        jPanel8.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        lblSapCeros.setText("jLabel1");
        jPanel8.add(lblSapCeros);
        // The spinner keeps its default model until the constructor installs the 0 to 10 range.
        jPanel8.add(spinnerCeros);

        add(jPanel8);

        jPanel9.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        lblSobreescrituraDNC.setText("jLabel1");
        jPanel9.add(lblSobreescrituraDNC);

        chkboxSobreescrituraDNC.setText("jCheckBox1");
        jPanel9.add(chkboxSobreescrituraDNC);

        add(jPanel9);

        jPanel10.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        lblAutocompletar.setText("jLabel9");
        jPanel10.add(lblAutocompletar);

        radioAutocompletarEdit.setText("jRadioButton1");
        // Each radio handler passes its own tag to changeAutocompletarMode.
        radioAutocompletarEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radioAutocompletarEditActionPerformed(evt);
            }
        });
        jPanel10.add(radioAutocompletarEdit);

        radioAutocompletarCreate.setText("jRadioButton2");
        radioAutocompletarCreate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radioAutocompletarCreateActionPerformed(evt);
            }
        });
        jPanel10.add(radioAutocompletarCreate);

        add(jPanel10);

        jPanel11.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        lblCSVCharacter.setText("jLabel9");
        jPanel11.add(lblCSVCharacter);

        // One column sizes the field for a single character.
        txtFieldCSVChar.setColumns(1);
        txtFieldCSVChar.setText("jFormattedTextField1");
        txtFieldCSVChar.setMinimumSize(new java.awt.Dimension(100, 20));
        jPanel11.add(txtFieldCSVChar);

        add(jPanel11);

        jPanel12.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // This text comes from key constants here and not from i18n.
        buttonExportNick.setText(Keys.Exportar +" "+ Keys.Codigo );
        buttonExportNick.setFocusable(false);
        buttonExportNick.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        // Writes straight to the chain on every click, unlike most controls, which are only read
        // through getters.
        buttonExportNick.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonExportNickActionPerformed(evt);
            }
        });
        jPanel12.add(buttonExportNick);

        add(jPanel12);

        jPanelOverrideComment.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        chkboxOverrideComment.setText(Keys.get2("Fuente_Sobreescribe_Comentario") );
        chkboxOverrideComment.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        // Writes straight to the shared data on every click.
        chkboxOverrideComment.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkboxOverrideCommentActionPerformed(evt);
            }
        });
        jPanelOverrideComment.add(chkboxOverrideComment);

        add(jPanelOverrideComment);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * A cleared split box also clears the restrain box, so a restriction never stays selected
     * without splitting. Selecting the split box only re-enables the restrain box and does not
     * check it.
     */
    private void chkboxDivisorDetencionTurnoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkboxDivisorDetencionTurnoActionPerformed
        if(!chkboxDivisorDetencionTurno.isSelected())
        {
            chkboxDivisorDetencionesTurnoRestrain.setSelected(false);
            chkboxDivisorDetencionesTurnoRestrain.setEnabled(false);
        }
        else
        {
            chkboxDivisorDetencionesTurnoRestrain.setEnabled(true);
        }
        
    }//GEN-LAST:event_chkboxDivisorDetencionTurnoActionPerformed

    /**
     * Copies the workday start held by the chain into the first row's start combos. The hour must
     * be 0 to 23 and the minute 0 to 59, or setSelectedIndex throws. Each selection also fires
     * that combo's related action.
     */
    private void buttonLoadFromChainActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonLoadFromChainActionPerformed
        RMDDataManager manager = RMDDataManager.getInstance();
        
        WorkdayTime wt = manager.getChain().getWorkdayTime();
        
        int hour = wt.getHour();
        int min = wt.getMin();
        
        comboTurnoAStart.setSelectedIndex(hour);
        comboTurnoAStartMinutes.setSelectedIndex(min);
    }//GEN-LAST:event_buttonLoadFromChainActionPerformed

    /**
     * Records the edit tag; the button group has already cleared the other radio.
     */
    private void radioAutocompletarEditActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_radioAutocompletarEditActionPerformed
        changeAutocompletarMode(AUTOCOMPLETAR_EDIT);
        
    }//GEN-LAST:event_radioAutocompletarEditActionPerformed

    /**
     * Records the creation tag through the same path as the edit radio.
     */
    private void radioAutocompletarCreateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_radioAutocompletarCreateActionPerformed
        changeAutocompletarMode(AUTOCOMPLETAR_CREATE);
    }//GEN-LAST:event_radioAutocompletarCreateActionPerformed

    /**
     * The chain flag changes at once, so the setting applies without the caller reading this
     * panel.
     */
    private void buttonExportNickActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonExportNickActionPerformed
        RMDDataManager.getInstance().getChain().setExportNickDataFill(buttonExportNick.isSelected());
    }//GEN-LAST:event_buttonExportNickActionPerformed

    private void chkboxOverrideCommentActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkboxOverrideCommentActionPerformed
        // Writes through setOverrideComment, while the constructor reads the same setting through
        // isOverrideCommentEnabled.
        RMDDataManager.getInstance().getData().setOverrideComment( chkboxOverrideComment.isSelected() );
    }//GEN-LAST:event_chkboxOverrideCommentActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox buttonExportNick;
    private javax.swing.JButton buttonLoadFromChain;
    /**
     * The end-hour combos are not read by getShifts; their only links are the related-action
     * listeners set in the constructor.
     */
    private javax.swing.JComboBox<String> cbxTurnoAEnd;
    private javax.swing.JComboBox<String> cbxTurnoBEnd;
    private javax.swing.JCheckBox chkboxDivisorDetencionTurno;
    private javax.swing.JCheckBox chkboxDivisorDetencionesTurnoRestrain;
    private javax.swing.JCheckBox chkboxOverrideComment;
    private javax.swing.JCheckBox chkboxSobreescrituraDNC;
    private javax.swing.JComboBox<String> comboTurnoAEndMinutes;
    private javax.swing.JComboBox<String> comboTurnoAStart;
    private javax.swing.JComboBox<String> comboTurnoAStartMinutes;
    private javax.swing.JComboBox<String> comboTurnoBEndMinutes;
    private javax.swing.JComboBox<String> comboTurnoBStart;
    private javax.swing.JComboBox<String> comboTurnoBStartMinutes;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel29;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel31;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JPanel jPanelOverrideComment;
    private javax.swing.JLabel lblAutocompletar;
    private javax.swing.JLabel lblCSVCharacter;
    private javax.swing.JLabel lblDivisorDetencionesTurno;
    private javax.swing.JLabel lblDivisorDetencionesTurnoRestrain;
    private javax.swing.JLabel lblSapCeros;
    private javax.swing.JLabel lblSobreescrituraDNC;
    private javax.swing.JLabel lblTurnoAEnd;
    private javax.swing.JLabel lblTurnoAName;
    private javax.swing.JLabel lblTurnoAStart;
    private javax.swing.JLabel lblTurnoBEnd;
    private javax.swing.JLabel lblTurnoBName;
    private javax.swing.JLabel lblTurnoBStart;
    private javax.swing.JRadioButton radioAutocompletarCreate;
    private javax.swing.JRadioButton radioAutocompletarEdit;
    private javax.swing.JSpinner spinnerCeros;
    /**
     * The constructor swaps in a new document before any stored text is set.
     */
    private javax.swing.JFormattedTextField txtFieldCSVChar;
    private javax.swing.JTextField txtTurnoAName;
    private javax.swing.JTextField txtTurnoBName;
    // End of variables declaration//GEN-END:variables
}
