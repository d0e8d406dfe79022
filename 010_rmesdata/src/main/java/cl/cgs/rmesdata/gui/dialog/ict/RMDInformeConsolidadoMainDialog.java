/*
 * Runs a step-by-step wizard that collects a report configuration, a set of shift reports, safety
 * notes, top items and production variables, and then writes a consolidated report to a file
 * chosen by the user. The constructor fills a subsystem map from the chain, builds the list of
 * shift names for the last month and stacks one panel per step in a CardLayout. The Next and Back
 * buttons move through the steps, tracked by currentCard. The shared informes list is replaced
 * when the notes step opens and is passed on to each later panel. On the production step the Next
 * button switches to exporting, which runs as a background task and ends on the result card.
 */
package cl.cgs.rmesdata.gui.dialog.ict;

import cl.cgs.rmes.actions.dialog.DialogDimensionAction;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.exported.exportFileChooser.ExcelFileFilter;
import cl.cgs.rmes.exported.exportFileChooser.MesFileFilter;
import cl.cgs.rmes.exported.exportFileChooser.PdfFileFilter;
import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.imported.tupleIO.CsvExporterException;
import cl.cgs.rmes.properties.Configuration;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmesdata.extract.stops.RMDProcessorManager;
import cl.cgs.rmesdata.gui.dialog.InformeTurno.RMDInformeConfigurationPanel;
import cl.cgs.rmesdata.gui.dialog.InformeTurno.RMDInformeEndPanel;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.cgs.rmesdata.load.pdf.RMDInformeConsolidadoExporter;
import cl.cgs.rmesdata.transform.core.data.report.RMDReport;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.preferences.report.RMDReportConfiguration;
import cl.cgs.rmesdata.utilities.MapperVisitor;
import cl.cgs.rmesdata.utilities.ShiftUtilities;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class RMDInformeConsolidadoMainDialog extends JDialog {

    /**
     * Dialog that supplies the report sources to the shift-selection panel; it is only passed
     * through, never read here.
     */
    private final RMDSourcesDialog sources;
    /**
     * Shift labels, newest first, built once by loadTurnos before loadCards hands them to the
     * shift panel.
     */
    private List<String> shiftsNames;
    /**
     * Reports chosen on the shift step. The field is reassigned when the notes card opens, so the
     * panels that got the first empty list are refreshed through their setters rather than through
     * a shared reference.
     */
    private List<RMDReport> informes;
    private RMDReportConfiguration reportConfiguration;
    /**
     * Subsystems gathered by a pre-order walk of the chain's root, handed to the exporter along
     * with the reports.
     */
    private HashMap<String, Subsystem> mapSs;
    private final Chain chain;
    /**
     * True only while the production card is showing; it makes the Next button export instead of
     * advancing.
     */
    private boolean readyToExport = false;

    /**
     * These constants are compile-time strings, which lets showCard and the arrow switches use
     * them directly as case labels.
     */
    private final String CARD_CONFIGURATIONS = "CARD_CONFIGURATIONS";
    private final String CARD_SHIFTS = "CARD_SHIFTS";
    private final String CARD_NOTES = "CARD_NOTES";
    private final String CARD_TOP = "CARD_TOP";
    private final String CARD_PRODUCTION = "CARD_PRODUCTION";
    private final String CARD_END = "CARD_END";

    /**
     * Empty until loadCards shows the first card; nextCard and previousCard do nothing while it
     * matches no case.
     */
    private String currentCard = "";
    RMDInformeConfigurationPanel configurationPanel;
    RMDInformeConsolidadoTurnosPanel shiftsPanel;
    RMDInformeConsolidadoNovedadesPanel novedadesPanel;
    RMDInformeConsolidadoTopPanel topPanel;
    RMDInformeConsolidadoVariablePanel productionPanel;
    RMDInformeEndPanel endPanel;

    /**
     * Creates new form RMDInformeConsolidadoMainDialog
     */
    public RMDInformeConsolidadoMainDialog(Window parent, Chain chain, RMDSourcesDialog sources, RMDProcessorManager processor) {
        // The size set below is replaced by pack() in initComponents and again by showMe, which
        // fills the usable screen area.
        super(parent);

        this.sources = sources;
        this.chain = chain;

        setSize(800, 600);

        informes = new ArrayList<>();
        mapSs = new HashMap<>();

        // The map must be filled before any export, because the exporter reads mapSs to resolve
        // subsystems.
        MapperVisitor visitor = new MapperVisitor(mapSs);
        chain.getRootSubsystem().preOrden(visitor);

        initComponents();
        Dimension dimension = Utilities.getStandardSizeForPlugin();

        // Adds a menu action that resizes the dialog to the standard plugin dimension.
        menu.add(new DialogDimensionAction(this, dimension));

        btnBack.setEnabled(false);

        // loadTurnos has to run before loadCards, since the shift panel is built from shiftsNames.
        loadTurnos();
        loadCards();
        i18n();
    }

    private void i18n() {
        setIconImage(new ImageIcon(getClass().getResource("/icons/mes-logo-64.png")).getImage());

        setTitle(Utilities.getString("Informe_Consolidado"));

        btnBack.setText(Utilities.getString("Atras"));
        btnNext.setText(Utilities.getString("Siguiente"));
        btnCancel.setText(Keys.Cancelar);

    }

    /**
     * Covers one calendar month that ends at the shift start closest to now. For example, if that
     * start falls on the 15th, the interval begins on the 15th of the month before.
     */
    private void loadTurnos() {
        shiftsNames = new ArrayList<>();
        Calendar calen = Calendar.getInstance();
        Date end = ShiftUtilities.getClosestShiftStart(calen.getTime());
        calen.setTime(end);
        calen.add(Calendar.MONTH, -1);
        Date start = calen.getTime();

        List<Interval> shifts = ShiftUtilities.getShiftsOnInterval(start, end);
        // Reverses the list returned for the interval before the names are built from it.
        Collections.reverse(shifts);

        String shiftName;
        for (Interval shift : shifts) {
            shiftName = ShiftUtilities.getShiftName(shift);
            shiftsNames.add(shiftName);
        }

    }

    /**
     * Sizes the dialog to the maximum window bounds, which exclude areas such as the taskbar, and
     * centres it on screen.
     */
    public void showMe() {
        Rectangle rect = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        int w = rect.width;
        int h = rect.height;

        this.setSize(w, h);

        this.setLocationRelativeTo(null);
        this.setVisible(true);
        this.setVisible(true);
    }

    private void loadCards() {
        // Inicializo los paneles
        if (RMDDataManager.getInstance().getData().getReportConfiguration(Keys.Informe_de_turno) != null) {
            reportConfiguration = RMDDataManager.getInstance().getData().getReportConfiguration(Keys.Informe_de_turno);
        } else {
            reportConfiguration = new RMDReportConfiguration(Keys.Informe_de_turno);
        }
        // The configuration panel is created without its subsystem tree, which is then hidden, so
        // this step only selects the template.
        configurationPanel = new RMDInformeConfigurationPanel(reportConfiguration, true, this.chain.getRootSubsystem(), null);
        configurationPanel.hideTreePanel();
        mainDisplayPanel.add(configurationPanel, CARD_CONFIGURATIONS);

        shiftsPanel = new RMDInformeConsolidadoTurnosPanel(sources, this.shiftsNames);
        mainDisplayPanel.add(shiftsPanel, CARD_SHIFTS);

        // These three panels get the still-empty list here. showCard later pushes the real
        // selection into each of them when its card opens.
        novedadesPanel = new RMDInformeConsolidadoNovedadesPanel(informes);
        mainDisplayPanel.add(novedadesPanel, CARD_NOTES);

        topPanel = new RMDInformeConsolidadoTopPanel(informes);
        mainDisplayPanel.add(topPanel, CARD_TOP);

        productionPanel = new RMDInformeConsolidadoVariablePanel(informes);
        mainDisplayPanel.add(productionPanel, CARD_PRODUCTION);

        endPanel = new RMDInformeEndPanel(this, Keys.Archivo_exportado_correctamente);
        mainDisplayPanel.add(endPanel, CARD_END);

        showCard(CARD_CONFIGURATIONS);
        mainDisplayPanel.updateUI();
    }

    /**
     * Besides switching the visible panel, each case adjusts the buttons and the step label. The
     * Back button is disabled only on the first card, and the notes card leaves it as the shift
     * card set it.
     */
    private void showCard(String card) {
        CardLayout layout = (CardLayout) mainDisplayPanel.getLayout();
        switch (card) {
            case CARD_CONFIGURATIONS:
                layout.show(mainDisplayPanel, card);
                this.btnBack.setEnabled(false);
                this.lblInfo.setText(Utilities.getString("Seleccion_de_template"));
                break;
            case CARD_SHIFTS:
                layout.show(mainDisplayPanel, card);
                this.btnBack.setEnabled(true);
                this.lblInfo.setText(Utilities.getString("Seleccion_de_turno_y_reportes"));
                break;
            case CARD_NOTES:
                // Takes the current selection from the shift panel each time this card is entered,
                // so going back and changing shifts is picked up on the next pass.
                informes = shiftsPanel.getSelectedReports(); //Cargar seleccionados
                novedadesPanel.setInformes(informes); // Informar un cambio de informes para regeneracion
                layout.show(mainDisplayPanel, card);
                this.lblInfo.setText(Utilities.getString("Novedades_de_Seguridad"));
                break;
            case CARD_TOP:
                topPanel.setReports(informes);
                layout.show(mainDisplayPanel, card);
                // Entering this card resets the Next button. This matters when the user steps back
                // from production, which had switched it to export.
                btnExportToNext(); 
                this.lblInfo.setText(Utilities.getString("Top 3"));
                break;
            case CARD_PRODUCTION:
                productionPanel.setReports(informes);
                layout.show(mainDisplayPanel, card);
                // From here on, Next triggers btnNextActionPerformed's export branch instead of
                // nextCard.
                btnNextToExport(); 
                this.lblInfo.setText(Utilities.getString("Variables_de_produccion"));
                break;
            case CARD_END:
                // The button panel is hidden, so the end card offers no way back or forward.
                mainButtonPanel.setVisible(false);
                layout.show(mainDisplayPanel, card);
                this.lblInfo.setText(Utilities.getString(""));
                break;
        }
        currentCard = card;
        mainPanel.updateUI();
    }

    /**
     * Advances one step from currentCard, and does nothing on the end card. From the configuration
     * card it first writes the panel edits into the configuration and shows any failure in an
     * error dialog.
     */
    private void nextCard() {
        switch (currentCard) {
            case CARD_CONFIGURATIONS -> {
                try {
                    configurationPanel.updateConfig();
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(this, ex.getMessage(), Keys.Error, JOptionPane.ERROR_MESSAGE);
                }
                showCard(CARD_SHIFTS);
            }
            case CARD_SHIFTS -> {
                showCard(CARD_NOTES);
            }
            case CARD_NOTES -> {
                showCard(CARD_TOP);
            }
            case CARD_TOP -> {
                showCard(CARD_PRODUCTION);
            }
            case CARD_PRODUCTION -> {
                showCard(CARD_END);
            }
        }
    }

    /**
     * Steps back one card. The configuration and end cards have no case here, so they stay where
     * they are.
     */
    private void previousCard() {
        switch (currentCard) {
            case CARD_PRODUCTION -> {
                showCard(CARD_TOP);
            }
            case CARD_TOP -> {
                showCard(CARD_NOTES);
            }
            case CARD_NOTES -> {
                showCard(CARD_SHIFTS);
            }
            case CARD_SHIFTS -> {
                showCard(CARD_CONFIGURATIONS);
            }
        }
    }

    private void btnNextToExport() {
        this.btnNext.setText(Keys.Exportar);
        readyToExport = true;
    }

    private void btnExportToNext() {
        this.btnNext.setText(Utilities.getString("Siguiente"));
        readyToExport = false;
    }

    /**
     * Asks for a target file starting in the last used folder, with the PDF filter preselected and
     * the accept-all filter removed. It returns the message shown on the end card: success after
     * the exporter runs, or the cancelled text if the chooser is dismissed or conversion fails.
     */
    private String export() {
        PdfFileFilter pdfFilter = new PdfFileFilter();
        //  Selecciona el formato del pdf
        JFileChooser filec = new JFileChooser(Configuration.getInstance().getLastFolder());
        filec.addChoosableFileFilter(new ExcelFileFilter());
        filec.setFileFilter(pdfFilter);
        filec.setAcceptAllFileFilterUsed(false);
        int option = filec.showSaveDialog(this);
        if (option == JFileChooser.APPROVE_OPTION) {
            MesFileFilter fileFilter = (MesFileFilter) filec.getFileFilter();
            // Builds the output file from the chosen name and the extension of the selected
            // filter.
            File file = Utilities.getExportableFile(filec.getSelectedFile(), fileFilter.getExtension());
            if (fileFilter.equals(pdfFilter)) {
                try {
                    final RMDInformeConsolidadoExporter exporter = new RMDInformeConsolidadoExporter(file, reportConfiguration, informes, mapSs);
                    exporter.export();
                } catch (CsvExporterException e) {
                    e.printStackTrace();
                    Utilities.showInfo(this, Keys.get("No_es_posible_convertir_las_detenciones_en_formato_rmes"));
                    return Utilities.getString("Exportacion_cancelada");
                }
            } else {
                return Utilities.getString("Exportacion_cancelada");
            }
            return Keys.Archivo_exportado_correctamente;
        } else {
            return Utilities.getString("Exportacion_cancelada");
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        mainPanel = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        lblInfo = new javax.swing.JLabel();
        mainDisplayPanel = new javax.swing.JPanel();
        mainButtonPanel = new javax.swing.JPanel();
        btnCancel = new javax.swing.JButton();
        btnBack = new javax.swing.JButton();
        btnNext = new javax.swing.JButton();
        jMenuBar1 = new javax.swing.JMenuBar();
        menu = new javax.swing.JMenu();

        // Closing the window disposes the dialog, the same as the Cancel button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.LINE_AXIS));

        mainPanel.setLayout(new javax.swing.BoxLayout(mainPanel, javax.swing.BoxLayout.PAGE_AXIS));

        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // The placeholder texts set here are overwritten by i18n and showCard after construction.
        lblInfo.setText("jLabel1");
        jPanel5.add(lblInfo);

        mainPanel.add(jPanel5);

        // showCard casts this panel's layout to CardLayout, so it must stay a CardLayout.
        mainDisplayPanel.setLayout(new java.awt.CardLayout());
        mainPanel.add(mainDisplayPanel);

        mainButtonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        btnCancel.setText("<Cancelar>");
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        mainButtonPanel.add(btnCancel);

        btnBack.setText("<Atras>");
        btnBack.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBackActionPerformed(evt);
            }
        });
        mainButtonPanel.add(btnBack);

        btnNext.setText("<Siguiente>");
        btnNext.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNextActionPerformed(evt);
            }
        });
        mainButtonPanel.add(btnNext);

        mainPanel.add(mainButtonPanel);

        getContentPane().add(mainPanel);

        menu.setText(Keys.Archivo);
        jMenuBar1.add(menu);

        setJMenuBar(jMenuBar1);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnNextActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNextActionPerformed
        // In export mode the configuration is read again from the panel, and nothing happens
        // unless at least one report is selected and a configuration exists.
        if (readyToExport) {
            reportConfiguration = configurationPanel.getConfiguration();
            if (informes != null && !informes.isEmpty() && reportConfiguration != null) {
                // Export runs inside an indeterminate task with its progress indicator. The
                // end-card text is set before nextCard so that the result message is already in
                // place when the card appears.
                Utilities.runIndeterminateTask(this, new IndeterminateMesTask() {

                    @Override
                    public void run() {
                        String msg = export();
                        endPanel.setText(msg);
                        nextCard();
                    }
                });
            }
        } else {
            nextCard();
        }
    }//GEN-LAST:event_btnNextActionPerformed

    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        // Closes the dialog at any step without exporting.
        this.dispose();
    }//GEN-LAST:event_btnCancelActionPerformed

    /**
     * The button is disabled on the first card, and the end card hides it, so previousCard only
     * runs from the middle steps.
     */
    private void btnBackActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnBackActionPerformed
        previousCard();
    }//GEN-LAST:event_btnBackActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnBack;
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnNext;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JLabel lblInfo;
    private javax.swing.JPanel mainButtonPanel;
    /**
     * Holds one panel per wizard step, keyed by the CARD constants.
     */
    private javax.swing.JPanel mainDisplayPanel;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JMenu menu;
    // End of variables declaration//GEN-END:variables
}
