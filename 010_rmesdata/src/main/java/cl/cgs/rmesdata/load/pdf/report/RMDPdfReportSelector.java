/*
 * A modal dialog for picking a report configuration and entering the shift observations and
 * production tonnage that go into a report. On construction it builds the widgets, replaces
 * placeholder texts with localized ones, adds three numeric fields, then walks the subsystem tree
 * once with a MapCompleteVisitor that fills the nickname map and counts complete stops. The
 * configuration list comes from ConfigListModel; add and edit open EditReportConfigDialog, remove
 * deletes through RMDDataManager, and each refreshes the list. Export gathers the entered values
 * and counts into an RMDPdfReportData, runs the selected configuration's filters over the three
 * table models, and opens a PDF save chooser.
 */
package cl.cgs.rmesdata.load.pdf.report;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.exported.exportFileChooser.MesDataFileChooser;
import cl.cgs.rmes.exported.exportFileChooser.MesSavePDFFileChooser;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.preferences.report.RMDReportConfiguration;
import cl.cgs.rmesdata.transform.table.novelty.base.RMDNoveltyTableModel;
import cl.cgs.rmesdata.transform.table.performance.base.RMDPerformanceTableModel;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTableModel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractListModel;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 *
 * The pdf report generation menu
 *
 */
public class RMDPdfReportSelector extends JDialog {

    /**
     * the raw root subsystem tree
     */
    private final Subsystem ssRoot;
    /**
     * a {@link RMDStopTableModel} instance containing the selected raw data
     */
    private final RMDStopTableModel stopTableModel;
    /**
     * a {@link RMDPerformanceTableModel} table model
     */
    private final RMDPerformanceTableModel performanceTableModel;
    /**
     * a {@link RMDNoveltyTableModel} table model
     */
    private final RMDNoveltyTableModel noveltyTableModel;
    /**
     * data import menu
     */
    private final RMDSourcesDialog sources;

    /**
     * Backs listReports; initValues installs it in place of the placeholder model that
     * initComponents sets.
     */
    private ConfigListModel model;
    /**
     * Created and run once in initValues, so its complete and total stop counts reflect the stop
     * data when the dialog was opened; export reads them later.
     */
    private MapCompleteVisitor visitor;
    /**
     * a map of all available / existing subsystems
     */
    private final HashMap<String, Subsystem> mapSs = new HashMap<String,Subsystem>();

    /**
     * Created in initI18NResources rather than initComponents, each starting with a Double of 0;
     * export casts their values back to Double.
     */
    private JFormattedTextField turnoField;
    private JFormattedTextField mesField;
    private JFormattedTextField diaField;
    private JButton addButton;
    private JButton buttonCancel;
    private JButton buttonExport;
    private JPanel buttonsPanel;
    private JPanel dataPanel;
    private JLabel diaLabel;
    private JPanel diaPanel;
    private JButton editButton;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JPanel listPanel;
    private JList listReports;
    private JLabel mesLabel;
    private JPanel mesPanel;
    private JLabel produccionLabel;
    private JButton removeButton;
    private JLabel textDescription;
    private JTextArea textObs;
    private JPanel textPanel;
    private JPanel tonsPanel;
    private JLabel turnoLabel;
    private JPanel turnoPanel;
    private JTextField unitText;
    private JLabel unitlabel;

    /**
     *
     * @param parent
     * the parent frame
     * @param ssRoot
     * the subsystem root node
     * @param stopTableModel
     * the stops table model
     * @param performanceTableModel
     * the performance table model
     * @param noveltyTableModel
     * the novelty table model
     * @param sources
     * menu to import data from files and choose the time mode
     */
    public RMDPdfReportSelector(Window parent, Subsystem ssRoot, RMDStopTableModel stopTableModel,
            RMDPerformanceTableModel performanceTableModel,
            RMDNoveltyTableModel noveltyTableModel,
            RMDSourcesDialog sources) {
        // Application modal: while shown it blocks input to the application's other windows, and
        // setVisible(true) in showMe does not return until it closes.
        super(parent, Keys.get("Seleccionar_Reporte"), Dialog.ModalityType.APPLICATION_MODAL);
        setIconImage(new ImageIcon(getClass().getResource("/icons/mes-logo-64.png")).getImage());
        this.ssRoot = ssRoot;
        this.stopTableModel = stopTableModel;
        this.performanceTableModel = performanceTableModel;
        this.noveltyTableModel = noveltyTableModel;
        this.sources = sources;
        // Order matters: initI18NResources adds fields to panels that initComponents creates and
        // relabels its widgets, and initValues replaces the list model installed there, so both
        // must follow initComponents.
        initComponents();
        initI18NResources();
        initValues();
    }

    private void initI18NResources() {
        setTitle(Keys.get("Informe_RMESdata"));
        // The field takes its formatter from the Double it is given, so committed edits are parsed
        // as numbers and converted back to Double.
        turnoField = new JFormattedTextField(new Double(0));
        diaField = new JFormattedTextField(new Double(0));
        mesField = new JFormattedTextField(new Double(0));
        // Each field lands below the label already placed in its vertical box panel.
        this.turnoPanel.add(turnoField);
        this.mesPanel.add(mesField);
        this.diaPanel.add(diaField);
        turnoLabel.setText(Keys.get("Turno"));
        diaLabel.setText(Keys.get("Dia"));
        mesLabel.setText(Keys.get("Mes"));
        buttonCancel.setText(Keys.Cancelar);
        buttonExport.setText(Keys.Exportar);
        addButton.setText("+");
        removeButton.setText("-");
        editButton.setText("e");
        textDescription.setText(Keys.get("Observaciones_Turno"));
        produccionLabel.setText(Keys.Produccion);
        unitlabel.setText(Keys.Unidad);
        unitText.setText("");
    }

    private void initValues() {
        this.model = new ConfigListModel();
        listReports.setModel(model);
        // The visitor shares mapSs and the stop table model, and receives the minimum-field flags
        // from the data manager, which it applies to each stop to set its status.
        this.visitor = new MapCompleteVisitor(mapSs, stopTableModel, RMDDataManager.getInstance().getData().getStopMinFields());
        // Pre-order walk: per the visitor, each visited subsystem goes into mapSs under its
        // nickname, and each of its stops is counted, with status 4 counted as complete.
        ssRoot.preOrden(visitor);
    }

    /**
     * generates a pdf report for a given report configuration
     */
    private void export() {
           // The report data is built from the form and the visitor counts before the selection
           // check, so with no configuration selected the method returns right after building it.
           RMDPdfReportData reportData = new RMDPdfReportData();
            //build common data
            reportData.setText(textObs.getText());
            reportData.setUnit(unitText.getText());
            // The cast relies on the Double each field was created with in initI18NResources.
            reportData.setToneladasTurno((Double)turnoField.getValue());
            reportData.setToneladasDia((Double)diaField.getValue());
            reportData.setToneladasMes((Double)mesField.getValue());
            reportData.setNombrePlanta(ssRoot.getName());
            // These counts were taken once in initValues, over the stops of every subsystem the
            // visitor reached.
            reportData.setDetencionesCompletas(visitor.getCompletas());
            reportData.setDetencionesTotales(visitor.getTotales());
            // Passes the selector's own map, so getSsName resolves the nicknames the visitor
            // filled.
            reportData.setMapSs(mapSs);
            // The time mode and date range come from the import dialog and feed the report title
            // and its bracketed dates.
            reportData.setSourceMode(sources.getMode());
            reportData.setSourceStartDate(sources.getStartDate());
            reportData.setSourceEndDate(sources.getEndDate());
            //build lists of data
            if (listReports.getSelectedIndex() < 0) {
                return;
            }
            // The selected list index is used directly as the index into the configuration model.
            RMDReportConfiguration reportConf = model.get(listReports.getSelectedIndex());
            // Each filter takes its source from the matching table model: the full stop list, the
            // performance replace list and the full novelty list.
            reportConf.filterStops(stopTableModel.getRMDStopsFull(), null);
            reportConf.filterPerformance(performanceTableModel.getReplaceList());
            reportConf.filterNoveltys(noveltyTableModel.getRMDNoveltysFull(), null);
            new ArrayList<>();
            int confirm = 0;
            if (confirm == 0) {
                    // The save chooser is owned by this dialog; the following step runs only when
                    // getData returns a non-null result.
                    MesSavePDFFileChooser fc = new MesSavePDFFileChooser(RMDPdfReportSelector.this);
                    MesDataFileChooser fcData = fc.getData();
                    if (fcData != null) {
                        new File(fcData.getExportableFileName());
                    }

            }

    }

    private int showContinueConfirmationDialog() {
        int confirm = JOptionPane.showConfirmDialog(null,
                Keys.get("Ninguna_detencion_cumple_con_el_filtro_desea_continuar"),
                Keys.get("Confirmar"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);
        return confirm;
    }

    private void editConfig() {
        try {
            // With nothing selected there is nothing to edit, so no dialog opens.
            if (listReports.getSelectedIndex() < 0) {
                return;
            }
            RMDReportConfiguration conf = model.get(listReports.getSelectedIndex());
            // The dialog receives a clone, not the configuration object held in the list.
            RMDReportConfiguration clone = (RMDReportConfiguration) conf.clone();
            // Passes true here where addConfig passes false, with the same tree root and nickname
            // map.
            EditReportConfigDialog configDialog = new EditReportConfigDialog(RMDPdfReportSelector.this, clone, true, ssRoot,mapSs);
            configDialog.showMe();
            // Runs after showMe returns, rebuilding the list's UI so it repaints from whatever the
            // model now holds.
            listReports.updateUI();
        } catch (CloneNotSupportedException ex) {
            // If the configuration cannot be cloned, no dialog opens and only the stack trace is
            // printed.
            ex.printStackTrace();
        }
    }

    private void removeConfig() {
        // Confirmation comes first; removal then needs both a YES answer and a selected entry.
        int confirm = JOptionPane.showConfirmDialog(RMDPdfReportSelector.this,
                Keys.get("Desea_eliminar_el_reporte"),
                Keys.get("Confirmar"),
                JOptionPane.YES_NO_OPTION);
        if (confirm == JOptionPane.YES_OPTION && listReports.getSelectedIndex() >= 0) {
            RMDReportConfiguration conf = model.get(listReports.getSelectedIndex());
            // The configuration is removed by its name through the data manager, and the list is
            // then redrawn.
            RMDDataManager.getInstance().getData().removeReportConfiguration(conf.getName());
            listReports.updateUI();
        }
    }

    private void addConfig() {
        // Starts from a new, empty configuration; false is passed where editConfig passes true.
        EditReportConfigDialog configDialog = new EditReportConfigDialog(RMDPdfReportSelector.this, new RMDReportConfiguration(), false, ssRoot, mapSs);
        configDialog.showMe();
        listReports.updateUI();
    }

    public void showMe() {
        // The size comes from the shared plugin standard rather than the packed size from
        // initComponents, and a null relative location centers the dialog on screen.
        Dimension dimension = Utilities.getStandardSizeForPlugin();
        this.setSize(dimension);
        this.setLocationRelativeTo(null);
        this.setVisible(true);

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Lays out export and close buttons on the south edge; in the center, the tonnage row
        // (shift, day, month, unit) above the observations area; on the west, the configuration
        // list with add, remove and edit buttons below it. Texts set here are placeholders
        // replaced in initI18NResources.
        buttonsPanel = new JPanel();
        buttonExport = new JButton();
        buttonCancel = new JButton();
        jPanel1 = new JPanel();
        dataPanel = new JPanel();
        textPanel = new JPanel();
        jScrollPane2 = new JScrollPane();
        textObs = new JTextArea();
        textDescription = new JLabel();
        tonsPanel = new JPanel();
        produccionLabel = new JLabel();
        turnoPanel = new JPanel();
        turnoLabel = new JLabel();
        diaPanel = new JPanel();
        diaLabel = new JLabel();
        mesPanel = new JPanel();
        mesLabel = new JLabel();
        jPanel3 = new JPanel();
        unitlabel = new JLabel();
        unitText = new JTextField();
        listPanel = new JPanel();
        jPanel2 = new JPanel();
        addButton = new JButton();
        removeButton = new JButton();
        editButton = new JButton();
        jScrollPane1 = new JScrollPane();
        listReports = new JList<>();

        // Closing the window disposes the dialog, the same as the close button does.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        buttonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        buttonExport.setText("<Exportar>");
        buttonExport.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                RMDPdfReportSelector.this.buttonExportActionPerformed(evt);
            }
        });
        buttonsPanel.add(buttonExport);

        buttonCancel.setText("<Cerrar>");
        buttonCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                RMDPdfReportSelector.this.buttonCancelActionPerformed(evt);
            }
        });
        buttonsPanel.add(buttonCancel);

        getContentPane().add(buttonsPanel, BorderLayout.SOUTH);

        jPanel1.setLayout(new BorderLayout());

        dataPanel.setLayout(new BorderLayout());

        textPanel.setLayout(new BorderLayout());

        textObs.setColumns(20);
        textObs.setRows(5);
        jScrollPane2.setViewportView(textObs);

        textPanel.add(jScrollPane2, BorderLayout.CENTER);

        textDescription.setText("jLabel1");
        textPanel.add(textDescription, BorderLayout.PAGE_START);

        dataPanel.add(textPanel, BorderLayout.CENTER);

        produccionLabel.setText("jLabel1");
        tonsPanel.add(produccionLabel);

        // Each tonnage box is fixed at 80 by 34 so its label and field stack in a small uniform
        // cell.
        turnoPanel.setMaximumSize(new Dimension(80, 34));
        turnoPanel.setMinimumSize(new Dimension(80, 34));
        turnoPanel.setPreferredSize(new Dimension(80, 34));
        turnoPanel.setLayout(new BoxLayout(turnoPanel, BoxLayout.PAGE_AXIS));

        turnoLabel.setText("jLabel1");
        turnoPanel.add(turnoLabel);

        tonsPanel.add(turnoPanel);

        diaPanel.setMaximumSize(new Dimension(80, 34));
        diaPanel.setMinimumSize(new Dimension(80, 34));
        diaPanel.setPreferredSize(new Dimension(80, 34));
        diaPanel.setLayout(new BoxLayout(diaPanel, BoxLayout.PAGE_AXIS));

        diaLabel.setText("jLabel1");
        diaPanel.add(diaLabel);

        tonsPanel.add(diaPanel);

        mesPanel.setMaximumSize(new Dimension(80, 34));
        mesPanel.setMinimumSize(new Dimension(80, 34));
        mesPanel.setPreferredSize(new Dimension(80, 34));
        mesPanel.setLayout(new BoxLayout(mesPanel, BoxLayout.PAGE_AXIS));

        mesLabel.setText("jLabel1");
        mesPanel.add(mesLabel);

        tonsPanel.add(mesPanel);

        jPanel3.setMinimumSize(new Dimension(80, 34));
        jPanel3.setPreferredSize(new Dimension(80, 34));
        jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.PAGE_AXIS));

        unitlabel.setText("jLabel1");
        jPanel3.add(unitlabel);

        unitText.setText("jTextField1");
        jPanel3.add(unitText);

        tonsPanel.add(jPanel3);

        dataPanel.add(tonsPanel, BorderLayout.PAGE_START);

        jPanel1.add(dataPanel, BorderLayout.CENTER);

        listPanel.setLayout(new BorderLayout());

        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT));

        addButton.setText("jButton1");
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                RMDPdfReportSelector.this.addButtonActionPerformed(evt);
            }
        });
        jPanel2.add(addButton);

        removeButton.setText("jButton1");
        removeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                RMDPdfReportSelector.this.removeButtonActionPerformed(evt);
            }
        });
        jPanel2.add(removeButton);

        editButton.setText("jButton1");
        editButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                RMDPdfReportSelector.this.editButtonActionPerformed(evt);
            }
        });
        jPanel2.add(editButton);

        listPanel.add(jPanel2, BorderLayout.SOUTH);

        // Placeholder items only; initValues installs the ConfigListModel in their place.
        listReports.setModel(new AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            @Override
            public int getSize() { return strings.length; }
            @Override
            public Object getElementAt(int i) { return strings[i]; }
        });
        listReports.setMaximumSize(new Dimension(300, 80));
        listReports.setMinimumSize(new Dimension(120, 80));
        listReports.setPreferredSize(new Dimension(120, 80));
        jScrollPane1.setViewportView(listReports);

        listPanel.add(jScrollPane1, BorderLayout.WEST);

        jPanel1.add(listPanel, BorderLayout.WEST);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        // Sizes the dialog to this layout, though showMe later sets the standard plugin size
        // instead.
        pack();
    }

    /**
     * Each button handler only delegates to its matching private method.
     */
    private void buttonExportActionPerformed(ActionEvent evt) {
        export();
    }

    private void buttonCancelActionPerformed(ActionEvent evt) {
        dispose();
    }

    private void addButtonActionPerformed(ActionEvent evt) {
        addConfig();
    }

    private void removeButtonActionPerformed(ActionEvent evt) {
        removeConfig();
    }

    private void editButtonActionPerformed(ActionEvent evt) {
        editConfig();
    }
}
