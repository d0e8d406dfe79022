/*
 * Modal editor that lets the user change one report configuration, then either replaces the stored
 * entry or adds it as new through RMDDataManager's data. The constructor builds the generated
 * widgets. init then fills them from the configuration: duration spinners, tuple-type and column
 * check boxes, page size and orientation. initTree shows the equipment tree, and i18n sets the
 * real texts. Each check box is kept in a map keyed by tuple type or column key, so updateConfig
 * can write every choice back. Saving runs updateConfig, which validates the input and mutates the
 * configuration object; only then is the object persisted and the dialog closed.
 */
package cl.cgs.rmesdata.load.pdf.report;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.ide.treeTableRefactor.model.TTSsModel;
import cl.cgs.rmes.ide.treeTableRefactor.swing.TTObject;
import cl.cgs.rmes.ide.treeTableRefactor.swing.TTPanel;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.SpringUtilities;
import cl.cgs.rmesdata.transform.core.data.novelty.RMDNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.RMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.RMDStop;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformancePropertiesManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.preferences.report.RMDReportConfiguration;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SpringLayout;
import javax.swing.WindowConstants;

public class EditReportConfigDialog extends JDialog {

    /**
     * On save, picks editReportConfiguration or addReportConfiguration. It also lets an existing
     * name pass validation only when that name is the configuration's own during an edit.
     */
    private final boolean edit;
    /**
     * Mutated in place by updateConfig; the same instance is then handed to the data store on
     * save.
     */
    private final RMDReportConfiguration configuration;

    /**
     * Root of the equipment tree. Both visitors walk it in preorder: ShowTreeVisitor to display
     * the stored selection, SaveVisitor to write the user's selection back.
     */
    private final Subsystem root;
    private final Map<String, Subsystem> map;
    /**
     * Holds a check box for every TupleType, including those not shown because the data marks them
     * as not allowed; updateConfig writes all of them back.
     */
    private final Map<TupleType, JCheckBox> ttMap = new HashMap<>();
    /**
     * Keyed by the RMDStop column key, not by the check box label, which differs for the
     * equipment-name column.
     */
    private final Map<String, JCheckBox> columnsMap = new HashMap<>();
    private final Map<String, JCheckBox> columnsPerformanceMap = new HashMap<>();
    private final Map<String, JCheckBox> columnsNoveltyMap = new HashMap<>();

    private TTSsModel treeModel;
    private TTObject treeTable;
    private TTPanel ttPanel;
    private JSpinner minSpinner;
    private JSpinner maxSpinner;

    private JCheckBox noConfiguradoCheck;
    private JSpinner minPerformanceSpinner;
    private JSpinner maxPerformanceSpinner;

    /**
     * Name at construction time, captured before any change so editReportConfiguration can find
     * the entry even after the user renames it.
     */
    private final String oldName;

    /**
     * Creates the dialog for editing or adding a report configuration.
     */
    public EditReportConfigDialog(Window parent, RMDReportConfiguration config,
            boolean edit, Subsystem root, Map<String, Subsystem> map) {
        super(parent, Keys.get("Configurar_Reporte"), Dialog.ModalityType.APPLICATION_MODAL);
        // Must run first because init, initTree and i18n all use the widgets it creates. i18n runs
        // last so its texts replace the generated placeholder labels.
        initComponents();
        this.root = root;
        this.map = map;
        this.oldName = config.getName();
        this.configuration = config;
        this.edit = edit;
        init();
        initTree();
        i18n();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jSplitPane1 = new JSplitPane();
        treePanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        mainPanel = new JPanel();
        filePanel = new JPanel();
        namePanel = new JPanel();
        nameField = new JTextField();
        sizePanel = new JPanel();
        letterButton = new JRadioButton();
        legalButton = new JRadioButton();
        orientationPanel = new JPanel();
        verticalButton = new JRadioButton();
        horizontalButton = new JRadioButton();
        buttonsPanel = new JPanel();
        buttonSave = new JButton();
        buttonClose = new JButton();
        tabs = new JTabbedPane();
        stopTab = new JPanel();
        checksPanel = new JPanel();
        typePanel = new JPanel();
        columnsPanel = new JPanel();
        durationPanel = new JPanel();
        performanceTab = new JPanel();
        durationPerformancePanel = new JPanel();
        checkPerformancePanel = new JPanel();
        columnsPanelPerf = new JPanel();
        noveltyTab = new JPanel();
        checksNoveltyPanel = new JPanel();
        columnsPanelNovelty = new JPanel();
        durationNoveltyPanel = new JPanel();

        // Closing through the window frame disposes without saving, the same as the cancel button.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        treePanel.setLayout(new BorderLayout());
        jSplitPane1.setLeftComponent(treePanel);

        mainPanel.setLayout(new BorderLayout());

        filePanel.setLayout(new GridLayout(1, 3));

        namePanel.setBorder(BorderFactory.createTitledBorder(Keys.get("Nombre_Reporte")));
        namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.LINE_AXIS));

        // Placeholder text; init overwrites it with the configuration's name.
        nameField.setText("jTextField1");
        // Caps the size so the line-axis BoxLayout does not stretch the field across the whole
        // name panel.
        nameField.setMaximumSize(new Dimension(250, 20));
        nameField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nameFieldActionPerformed(evt);
            }
        });
        namePanel.add(nameField);

        filePanel.add(namePanel);

        sizePanel.setBorder(BorderFactory.createTitledBorder(Keys.get("Tamano_pagina")));
        sizePanel.setLayout(new BoxLayout(sizePanel, BoxLayout.PAGE_AXIS));

        // The four radio buttons get their real labels in i18n and are grouped and selected in
        // init.
        letterButton.setText("jRadioButton1");
        sizePanel.add(letterButton);

        legalButton.setText("jRadioButton1");
        sizePanel.add(legalButton);

        filePanel.add(sizePanel);

        orientationPanel.setBorder(BorderFactory.createTitledBorder(Keys.get("Orientacion_pagina")));
        orientationPanel.setLayout(new BoxLayout(orientationPanel, BoxLayout.PAGE_AXIS));

        verticalButton.setText("jRadioButton1");
        orientationPanel.add(verticalButton);

        horizontalButton.setText("jRadioButton1");
        orientationPanel.add(horizontalButton);

        filePanel.add(orientationPanel);

        mainPanel.add(filePanel, BorderLayout.NORTH);

        buttonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        buttonSave.setText("jButton1");
        buttonSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonSaveActionPerformed(evt);
            }
        });
        buttonsPanel.add(buttonSave);

        buttonClose.setText("jButton1");
        buttonClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonCloseActionPerformed(evt);
            }
        });
        buttonsPanel.add(buttonClose);

        mainPanel.add(buttonsPanel, BorderLayout.SOUTH);

        stopTab.setLayout(new BorderLayout());

        checksPanel.setLayout(new GridLayout(1, 0));

        typePanel.setBorder(BorderFactory.createTitledBorder(Keys.get("Tipos_de_Detencion")));
        typePanel.setLayout(new BoxLayout(typePanel, BoxLayout.PAGE_AXIS));
        checksPanel.add(typePanel);

        columnsPanel.setBorder(BorderFactory.createTitledBorder(Keys.get("Columnas")));
        columnsPanel.setToolTipText(Keys.get("Columnas"));
        columnsPanel.setLayout(new BoxLayout(columnsPanel, BoxLayout.PAGE_AXIS));
        checksPanel.add(columnsPanel);

        stopTab.add(checksPanel, BorderLayout.CENTER);

        // Placeholder layout only; init swaps it for a SpringLayout before adding the duration
        // labels and spinners.
        GroupLayout durationPanelLayout = new GroupLayout(durationPanel);
        durationPanel.setLayout(durationPanelLayout);
        durationPanelLayout.setHorizontalGroup(
                durationPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 2829, Short.MAX_VALUE)
        );
        durationPanelLayout.setVerticalGroup(
                durationPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 100, Short.MAX_VALUE)
        );

        stopTab.add(durationPanel, BorderLayout.PAGE_START);

        // Tabs are added in the order stops, performance, novelty; init may remove the last two.
        tabs.addTab(Utilities.getString("Detenciones"), stopTab);

        performanceTab.setLayout(new BorderLayout());

        GroupLayout durationPerformancePanelLayout = new GroupLayout(durationPerformancePanel);
        durationPerformancePanel.setLayout(durationPerformancePanelLayout);
        durationPerformancePanelLayout.setHorizontalGroup(
                durationPerformancePanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 2829, Short.MAX_VALUE)
        );
        durationPerformancePanelLayout.setVerticalGroup(
                durationPerformancePanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 100, Short.MAX_VALUE)
        );

        performanceTab.add(durationPerformancePanel, BorderLayout.PAGE_START);

        checkPerformancePanel.setLayout(new BorderLayout());

        columnsPanelPerf.setBorder(BorderFactory.createTitledBorder(Keys.get("Columnas")));
        columnsPanelPerf.setLayout(new BoxLayout(columnsPanelPerf, BoxLayout.PAGE_AXIS));
        checkPerformancePanel.add(columnsPanelPerf, BorderLayout.WEST);

        performanceTab.add(checkPerformancePanel, BorderLayout.CENTER);

        tabs.addTab(Utilities.getString("Perdidas_por_Rendimiento"), performanceTab);

        noveltyTab.setLayout(new BorderLayout());

        checksNoveltyPanel.setLayout(new GridLayout());

        columnsPanelNovelty.setBorder(BorderFactory.createTitledBorder(Keys.get("Columnas")));
        columnsPanelNovelty.setToolTipText(Keys.get("Columnas"));
        columnsPanelNovelty.setLayout(new BoxLayout(columnsPanelNovelty, BoxLayout.PAGE_AXIS));
        checksNoveltyPanel.add(columnsPanelNovelty);

        noveltyTab.add(checksNoveltyPanel, BorderLayout.CENTER);

        GroupLayout durationNoveltyPanelLayout = new GroupLayout(durationNoveltyPanel);
        durationNoveltyPanel.setLayout(durationNoveltyPanelLayout);
        durationNoveltyPanelLayout.setHorizontalGroup(
                durationNoveltyPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 2829, Short.MAX_VALUE)
        );
        durationNoveltyPanelLayout.setVerticalGroup(
                durationNoveltyPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 100, Short.MAX_VALUE)
        );

        noveltyTab.add(durationNoveltyPanel, BorderLayout.PAGE_START);

        tabs.addTab(Utilities.getString("Novedades"), noveltyTab);

        mainPanel.add(tabs, BorderLayout.CENTER);

        // The right pane scrolls as a whole, while the equipment tree sits in the left pane of the
        // split.
        jScrollPane1.setViewportView(mainPanel);

        jSplitPane1.setRightComponent(jScrollPane1);

        getContentPane().add(jSplitPane1, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void buttonSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonSaveActionPerformed
        // save disposes only when validation and persistence both succeed, so a failed save leaves
        // the dialog open.
        save();
    }//GEN-LAST:event_buttonSaveActionPerformed

    private void buttonCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonCloseActionPerformed
        close();
    }//GEN-LAST:event_buttonCloseActionPerformed

    private void nameFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_nameFieldActionPerformed
    }//GEN-LAST:event_nameFieldActionPerformed

    /**
     * Runs after init, so it sets the final labels on the buttons and radio buttons and overrides
     * the title given to the super constructor.
     */
    private void i18n() {
        setTitle(Keys.get("Configuracion_Informe"));
        buttonClose.setText(Keys.Cancelar);
        buttonSave.setText(Keys.Guardar);

        legalButton.setText(Keys.get("Legal"));
        letterButton.setText(Keys.get("Carta"));

        verticalButton.setText(Keys.get("Vertical"));
        horizontalButton.setText(Keys.get("Horizontal"));
    }

    private void init() {
        // Removing a tab only hides it. The performance and novelty controls below are still
        // built, and updateConfig still reads and validates them.
        if (!PerformancePropertiesManager.hasPerformance()) {
            tabs.remove(performanceTab);
        }

        if (!NoveltyPropertiesManager.hasNovelty()) {
            tabs.remove(noveltyTab);
        }

        // Replaces the generated GroupLayouts so makeCompactGrid can arrange label and spinner
        // pairs. The novelty panel gets the layout but receives no children.
        durationPanel.setLayout(new SpringLayout());
        durationPerformancePanel.setLayout(new SpringLayout());
        durationNoveltyPanel.setLayout(new SpringLayout());

        nameField.setText(configuration.getName());

        durationPanel.add(new JLabel(Keys.get("Duracion_minima_(Hrs.)")));
        // A double-valued model, so getValue yields the Double that updateConfig casts to.
        // SpinnerNumberModel throws IllegalArgumentException when the stored value lies outside 0
        // to 1000.
        minSpinner = new JSpinner(
                new SpinnerNumberModel(configuration.getMinDuration(), 0.0, 1000.0, 1.0));
        durationPanel.add(minSpinner);

        durationPanel.add(new JLabel(Keys.get("Duracion_maxima_(Hrs.)")));
        maxSpinner = new JSpinner(
                new SpinnerNumberModel(configuration.getMaxDuration(), 0.0, 1000.0, 1.0));

        durationPanel.add(maxSpinner);

        // Two rows by two columns, filled row by row from the four children added above in label,
        // spinner order. Adding or removing a child without changing these counts breaks the grid.
        SpringUtilities.makeCompactGrid(
                durationPanel, 2, 2, //rows, cols
                6, 6, //initX, initY
                6, 6); //xPad, yPad

        durationPerformancePanel.add(new JLabel(Keys.get("Duracion_minima_(Hrs.)")));
        minPerformanceSpinner = new JSpinner(
                new SpinnerNumberModel(configuration.getMinPerformanceDuration(), 0.0, 1000.0, 1.0));
        durationPerformancePanel.add(minPerformanceSpinner);

        durationPerformancePanel.add(new JLabel(Keys.get("Duracion_maxima_(Hrs.)")));

        maxPerformanceSpinner = new JSpinner(
                new SpinnerNumberModel(configuration.getMaxPerformanceDuration(), 0.0, 1000.0, 1.0));

        durationPerformancePanel.add(maxPerformanceSpinner);

        SpringUtilities.makeCompactGrid(
                durationPerformancePanel, 2, 2, //rows, cols
                6, 6, //initX, initY
                6, 6); //xPad, yPad

        JCheckBox check;

        Dimension max = new Dimension(2000, 25);

        // Every type gets a check box registered in ttMap, but only allowed ones are placed on the
        // panel. Hidden ones keep their stored state and are still saved.
        for (TupleType tt : TupleType.values()) {
            check = new JCheckBox(tt.getFullName());
            check.setSelected(configuration.isTupleTypeIncluded(tt, null));
            FlowLayout lay = new FlowLayout(FlowLayout.LEFT);
            JPanel panel = new JPanel(lay);
            panel.setMaximumSize(max);
            panel.add(check);

            // Unboxing requires the data's map to hold an entry for every TupleType name; a
            // missing entry yields null and a NullPointerException here.
            boolean allowed = RMDDataManager.getInstance().getData()
                    .getMapTupleType().get(tt.name());
            ttMap.put(tt, check);
            if (allowed) {

                typePanel.add(panel);
            }
        }

        String key;
        // Index 0 gets no check box and no map entry. Index 4 shows the equipment-name label but
        // is still stored under its RMDStop key, for example
        // columnsMap.put(RMDStop.getKeyFromIndex(4), check).
        for (int fieldIndex = 0; fieldIndex < RMDStop.NUMBER_OF_FIELDS_VISIBLE; fieldIndex++) {
            key = fieldIndex != 4 ? RMDStop.getKeyFromIndex(fieldIndex) : Keys.nombreEquipoStr;
            check = new JCheckBox(key);

            if (fieldIndex != 0) {

                check.setSelected(fieldIndex != 0);
                JPanel panel = new JPanel(new FlowLayout(0));
                panel.setMaximumSize(max);
                panel.add(check);
                // The stored configuration decides the final state, overriding the selection set
                // just above.
                check.setSelected(configuration.isColumnsStopIncluded(
                        RMDStop.getKeyFromIndex(fieldIndex)));
                columnsMap.put(RMDStop.getKeyFromIndex(fieldIndex), check);
                columnsPanel.add(panel);
            }
        }

        // Starts at 1, so index 0 is left out as in the stop columns. Index 4 is relabeled the
        // same way, and the initial state is passed straight to the constructor.
        for (int fieldIndex = 1; fieldIndex < RMDPerformance.NUMBER_OF_FIELDS_VISIBLE; fieldIndex++) {
            key = fieldIndex != 4 ? RMDPerformance.getKeyFromIndex(fieldIndex) : Keys.nombreEquipoStr;
            check = new JCheckBox(key,
                    configuration.isColumnsPerformanceIncluded(RMDPerformance.getKeyFromIndex(fieldIndex)));
            JPanel panel = new JPanel(new FlowLayout(0));
            panel.setMaximumSize(max);
            panel.add(check);
            columnsPerformanceMap.put(RMDPerformance.getKeyFromIndex(fieldIndex), check);
            columnsPanelPerf.add(panel);
        }

        // Index 0 is skipped, and here index 2, not 4, carries the equipment-name label; the map
        // key is still the RMDNovelty key.
        for (int fieldIndex = 1; fieldIndex < RMDNovelty.NUMBER_OF_FIELDS_VISIBLE; fieldIndex++) {
            key = fieldIndex != 2 ? RMDNovelty.getKeyFromIndex(fieldIndex) : Keys.nombreEquipoStr;
            check = new JCheckBox(key,
                    configuration.isColumnsNoveltyIncluded(RMDNovelty.getKeyFromIndex(fieldIndex)));
            JPanel panel = new JPanel(new FlowLayout(0));
            panel.setMaximumSize(max);
            panel.add(check);
            columnsNoveltyMap.put(RMDNovelty.getKeyFromIndex(fieldIndex), check);
            columnsPanelNovelty.add(panel);
        }
        //Direccion
        ButtonGroup direccionGroup = new ButtonGroup();
        direccionGroup.add(horizontalButton);
        direccionGroup.add(verticalButton);

        verticalButton.setSelected(configuration.isVertical());
        horizontalButton.setSelected(!configuration.isVertical());

        //Tamaño de hoja
        ButtonGroup sizeGroup = new ButtonGroup();
        sizeGroup.add(letterButton);
        sizeGroup.add(legalButton);

        letterButton.setSelected(configuration.isLetter());
        legalButton.setSelected(!configuration.isLetter());

        //No configurado
        noConfiguradoCheck = new JCheckBox(Keys.NO_CONFIGURADO,
                configuration.isTupleTypeIncluded(null, null));

        FlowLayout lay = new FlowLayout(FlowLayout.LEFT);
        JPanel panel = new JPanel(lay);
        panel.add(noConfiguradoCheck);
        typePanel.add(panel);

    }

    private void save() {

        // updateConfig validates and writes into configuration before anything is persisted. Any
        // exception's message is shown, and the dialog stays open for correction. Values written
        // to the object before a later check throws stay on it.
        try {
            updateConfig();
            // In edit mode the entry stored under oldName is replaced; otherwise the configuration
            // is added as new.
            if (edit) {
                RMDDataManager.getInstance().getData()
                        .editReportConfiguration(oldName, configuration);
            } else {
                RMDDataManager.getInstance().getData()
                        .addReportConfiguration(configuration);

            }

            dispose();
        } catch (Exception ex) {

            JOptionPane.showMessageDialog(this, ex.getMessage(), Keys.Error,
                    JOptionPane.ERROR_MESSAGE);
        }

    }

    private void close() {
        dispose();
    }

    /**
     * setVisible blocks until the dialog is disposed because it is application-modal, so size and
     * position must be set before it.
     */
    public void showMe() {
        Dimension dimension = Utilities.getRelativeSizeFromScreen(0.6, 0.85);
        setSize(dimension);
        setLocationRelativeTo(null);
        setVisible(true);

    }

    private void updateConfig() throws Exception {

        // The casts rely on the double-valued SpinnerNumberModels created in init.
        double max = (Double) maxSpinner.getValue();
        double min = (Double) minSpinner.getValue();

        double maxPerformance = (Double) maxPerformanceSpinner.getValue();
        double minPerformance = (Double) minPerformanceSpinner.getValue();

        RMDPersistent data = RMDDataManager.getInstance().getData();

        boolean exists = data.configurationExists(nameField.getText());
        boolean original = nameField.getText().equals(configuration.getName());
        // An existing name passes only when it is unchanged during an edit. Editing "A" without
        // renaming passes; adding "A" when "A" exists, or renaming to another existing name,
        // fails. configuration.getName() is still the old name here because setName runs later.
        boolean nameAllowed = exists ? false || (original && edit) : true;

        // All four must hold: both duration ranges strictly increasing, at least one checked
        // equipment node, a non-empty name and an allowed name.
        if (inputMinMaxCheck() && treeTable.getSelectedNodesChecked().size() > 0 && !nameField.getText().isEmpty() && nameAllowed) {

            configuration.setMaxDuration(max);
            configuration.setMinDuration(min);
            configuration.setMaxPerfomanceDuration(maxPerformance);
            configuration.setMinPerformanceDuration(minPerformance);
            configuration.setName(nameField.getText());

            boolean included;

            // Accumulates whether any visible or hidden tuple type is checked. If none is, the
            // unconfigured option alone still makes the selection valid.
            boolean validTT = false;
            for (TupleType tt : ttMap.keySet()) {
                included = ttMap.get(tt).isSelected();
                configuration.includeTupleType(tt, included);
                validTT = validTT || included;
            }
            validTT = validTT ? true : noConfiguradoCheck.isSelected();

            // Stored under the check box text, after the loop, so it is written whether or not any
            // TupleType was selected.
            configuration.includeTupleType(noConfiguradoCheck.getText(), noConfiguradoCheck.isSelected());

            if (!validTT) {
                throw new Exception(Keys.get("Debe_seleccionar_un_tipo_de_detencion"));
            }

            // Each of the three column groups must keep at least one checked box. Each group
            // writes every state first and then throws if all are unchecked.
            boolean validColumns = false;
            for (String key : columnsMap.keySet()) {
                included = columnsMap.get(key).isSelected();
                configuration.includeColumnStop(key, included);
                validColumns = (validColumns || included);
            }

            if (!validColumns) {
                throw new Exception(Keys.get("Debe_seleccionar_una_columna"));
            }

            boolean validPerformance = false;

            for (String k : columnsPerformanceMap.keySet()) {
                included = columnsPerformanceMap.get(k).isSelected();
                configuration.includeColumnPerformance(k, included);
                validPerformance = (validPerformance || included);
            }

            if (!validPerformance) {
                throw new Exception(Keys.get("Debe_seleccionar_una_columna"));
            }

            boolean validNovelty = false;
            for (String k : columnsNoveltyMap.keySet()) {
                included = columnsNoveltyMap.get(k).isSelected();
                configuration.includeColumnNovelty(k, included);
                validNovelty = (validNovelty || included);
            }

            if (!validNovelty) {
                throw new Exception(Keys.get("Debe_seleccionar_una_columna"));
            }

            // Only one button of each group can be selected, so horizontal and legal are stored as
            // false values of these flags.
            configuration.setVertical(verticalButton.isSelected());
            configuration.setLetter(letterButton.isSelected());

            // Runs last, after every check has passed. It walks the tree in preorder and records
            // the equipment selection into configuration.
            root.preOrden(new SaveVisitor(treeModel, configuration));
        } else {
            // Reports only the first failing condition, in this order, so the equipment message
            // appears only when the other three pass. For example, min 2 and max 2 fail the strict
            // comparison and give the min/max message even if the name is empty.
            if (min >= max || minPerformance >= maxPerformance) {
                throw new Exception(Keys.get("Maximo_debe_ser_mayor_que_minimo"));
            } else if (nameField.getText().isEmpty()) {
                throw new Exception(Keys.get("Nombre_no_debe_ser_vacio"));
            } else if (!nameAllowed) {
                throw new Exception(Keys.get("Ya_existe_configuracion_con_ese_nombre"));
            } else {
                throw new Exception(Keys.Debe_seleccionar_un_equipo);
            }
        }
    }

    /**
     * Strict comparison: equal bounds such as 0 and 0 are rejected, for stops and for performance
     * alike.
     */
    private boolean inputMinMaxCheck() {
        double max = (Double) maxSpinner.getValue();
        double min = (Double) minSpinner.getValue();

        double maxPerformance = (Double) maxPerformanceSpinner.getValue();
        double minPerformance = (Double) minPerformanceSpinner.getValue();

        return max > min && maxPerformance > minPerformance;
    }

    private void initTree() {
        // The model wraps the same root that the visitors walk, so marks set on subsystems show in
        // the table.
        treeModel = new TTSsModel(root);
        treeTable = new TTObject(treeModel, true);
        ttPanel = new TTPanel(this, treeTable);
        // Hides the panel's adjust-mode control; only the check marks matter for the report.
        ttPanel.setAdjustModeVisible(false);
        // Marks the stored equipment selection on the tree before the table is shown.
        root.preOrden(new ShowTreeVisitor(treeModel, configuration));
        // Notifies the table so the marks set by the visitor are displayed.
        treeModel.fireTableDataChanged();
        treePanel.add(ttPanel);

    }

    // Variables declaration//GEN-BEGIN:variables
    private JButton buttonClose;
    private JButton buttonSave;
    private JPanel buttonsPanel;
    private JPanel checkPerformancePanel;
    private JPanel checksNoveltyPanel;
    private JPanel checksPanel;
    /**
     * Filled in init with one check box per stop column except index 0.
     */
    private JPanel columnsPanel;
    private JPanel columnsPanelNovelty;
    private JPanel columnsPanelPerf;
    /**
     * Receives a SpringLayout in init but no controls, so novelty has no duration filter.
     */
    private JPanel durationNoveltyPanel;
    /**
     * Holds the stop minimum and maximum spinners in a two-by-two SpringLayout grid.
     */
    private JPanel durationPanel;
    /**
     * Holds the performance minimum and maximum spinners, laid out like durationPanel.
     */
    private JPanel durationPerformancePanel;
    private JPanel filePanel;
    private JRadioButton horizontalButton;
    private JScrollPane jScrollPane1;
    private JSplitPane jSplitPane1;
    private JRadioButton legalButton;
    private JRadioButton letterButton;
    private JPanel mainPanel;
    /**
     * Its text is the candidate name checked for emptiness and uniqueness in updateConfig.
     */
    private JTextField nameField;
    private JPanel namePanel;
    private JPanel noveltyTab;
    private JPanel orientationPanel;
    private JPanel performanceTab;
    private JPanel sizePanel;
    private JPanel stopTab;
    /**
     * Holds the stop tab always, and the performance and novelty tabs only when their managers
     * report support.
     */
    private JTabbedPane tabs;
    private JPanel treePanel;
    /**
     * Lists the allowed tuple types, then the unconfigured option as the last row.
     */
    private JPanel typePanel;
    private JRadioButton verticalButton;
    // End of variables declaration//GEN-END:variables
}
