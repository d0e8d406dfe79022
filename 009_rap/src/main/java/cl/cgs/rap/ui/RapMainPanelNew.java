/*
 * Hosts the RAP calculation and report views as two cards of one CardLayout inside a horizontal
 * box. The constructor loads the plant's RAP data from the root subsystem's plugin data, builds
 * the components and hands that data to the calculate panel. Calculating swaps the resulting
 * report into the report card and switches to it. Saving writes the same data object back under
 * the key it was read from. Going back returns to the calculate card. The constructor's init steps
 * must run in their fixed order, since each uses components or data created by the one before.
 */
package cl.cgs.rap.ui;

import cl.cgs.rap.gui.RAPContext;
import cl.cgs.rap.plugin.RapData;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.style.ButtonSuite;

import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.Window;

import javax.swing.JPanel;

public class RapMainPanelNew extends javax.swing.JPanel {

    private static final PluginLogger log = PluginServices.getLogger(RapMainPanelNew.class);
    /**
     * Card names used by showCard; initCards registers both panels under these names.
     */
    public static final String CARD_REPORT = "CARD_REPORT";
    public static final String CARD_CALCULATE = "CARD_CALCULATE";

    private final Window window;
    private final RAPContext model;
    private RapCalculatePanel calculatePanel;
    private RapReportPanel reportPanel;
    /**
     * Shared with the calculate panel and stored back on save; never null after the constructor,
     * because a missing or failed read leaves an empty RapData.
     */
    private RapData rapdata;
    private final Chain chain;
		/**
		 * Creates new form RapMainPanelNew
		 */
		public RapMainPanelNew(Window window, RAPContext model) {
        this.window = window;
        this.model = model;
        this.chain = model.getChain();
            // falls back to empty data when the stored plugin data is missing or unreadable
            try{
                // Same key that buttonGuardarActionPerformed writes to, so a save is what the next
                // construction reads.
                this.rapdata = (RapData) chain.getRootSubsystem().getPluginData("mes.rap");
                if (this.rapdata == null) {
                    this.rapdata = new RapData();
                }
            }catch(Exception ex){
                log.error("Error al leer los datos RAP de la planta", ex);
                this.rapdata = new RapData();
            }
            // Order matters: initComponents creates the buttons and panels the later steps touch,
            // and initValues needs rapdata already set.
            initComponents();
            initI18nResources();
            initValues();
            initCards();
		}

    private void initI18nResources() {
        buttonGoBack.setText(Keys.Volver);
        buttonExport.setText(Keys.Exportar);
        buttonCalculate.setText(Keys.Actualizar);
        buttonGuardar.setText(Keys.Guardar);
        // Export stays off until a calculation has produced a report to export.
        buttonExport.setEnabled(false);
    }

    private void initValues() {
        // The calculate panel gets the same rapdata instance this panel later stores on save.
        calculatePanel = new RapCalculatePanel(window, model, rapdata);
        panelCalculate.add(calculatePanel);
    }

    private void initCards() {
        // Re-adding a child a container already holds removes it first, so these names replace the
        // "card2" and "card3" names set in initComponents.
        panelMain.add(panelMainReports, CARD_REPORT);
        panelMain.add(panelMainOptions, CARD_CALCULATE);

        showCard(CARD_CALCULATE);
    }
    /**
     * Both known names show the named card; any other name switches nothing and only refreshes the
     * panel.
     */
    private void showCard(String card) {
        CardLayout layout = (CardLayout)panelMain.getLayout();

        switch(card){
            case CARD_REPORT:
                layout.show(panelMain, card);
                break;
            case CARD_CALCULATE:
                layout.show(panelMain, card);
                break;
        }
        // Refreshes the look of the card container after the switch.
        panelMain.updateUI();
    }
		/**
		 * Exposes the calculate card's button row so a caller can place or style it.
		 */
		public JPanel getPanelButtons(){
            return panelBottomCal;
        }
    /**
     * Applies shared styling to the buttons, margins and button-row sizes; it only restyles
     * components that already exist, so it must run after construction.
     */
    public void setSuite(){
        ButtonSuite style = new ButtonSuite();
        style.paintExportButton(buttonExport);
        style.paintBeforeButton(buttonGoBack);
        style.paintCalculateButton(buttonCalculate);
        style.paintSaveButton(buttonGuardar);
        style.setMargin(panelCalculate);
        style.setMargin(panelReports);
        style.setPanelButtonsDimension(panelBottomCal);
        style.setPanelButtonsDimension(panelBottomRep);
    }

    private javax.swing.JButton buttonCalculate;
    private javax.swing.JButton buttonExport;
    private javax.swing.JButton buttonGoBack;
    private javax.swing.JButton buttonGuardar;
    private javax.swing.JPanel panelBottomCal;
    private javax.swing.JPanel panelBottomRep;
    private javax.swing.JPanel panelCalculate;
    private javax.swing.JPanel panelMain;
    private javax.swing.JPanel panelMainOptions;
    private javax.swing.JPanel panelMainReports;
    private javax.swing.JPanel panelReports;
    // End of variables declaration
    private void initComponents() {

        panelMain = new javax.swing.JPanel();
        panelMainReports = new javax.swing.JPanel();
        panelReports = new javax.swing.JPanel();
        panelBottomRep = new javax.swing.JPanel();
        buttonGoBack = new javax.swing.JButton();
        buttonExport = new javax.swing.JButton();
        panelMainOptions = new javax.swing.JPanel();
        panelCalculate = new javax.swing.JPanel();
        panelBottomCal = new javax.swing.JPanel();
        buttonGuardar = new javax.swing.JButton();
        buttonCalculate = new javax.swing.JButton();

        // The whole view is one child, panelMain, laid out horizontally.
        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.X_AXIS));

        panelMain.setMinimumSize(new java.awt.Dimension(800, 600));
        panelMain.setLayout(new java.awt.CardLayout());

        panelMainReports.setLayout(new java.awt.BorderLayout());

        panelReports.setLayout(new javax.swing.BoxLayout(panelReports, javax.swing.BoxLayout.X_AXIS));
        panelMainReports.add(panelReports, java.awt.BorderLayout.CENTER);

        panelBottomRep.setMinimumSize(new java.awt.Dimension(10, 200));
        panelBottomRep.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        // Placeholder text; initI18nResources replaces it with the localised label right after
        // this method.
        buttonGoBack.setText("<Volver>");
        buttonGoBack.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonGoBackActionPerformed(evt);
            }
        });
        panelBottomRep.add(buttonGoBack);

        buttonExport.setText("<Exportar>");
        buttonExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonExportActionPerformed(evt);
            }
        });
        panelBottomRep.add(buttonExport);

        panelMainReports.add(panelBottomRep, java.awt.BorderLayout.SOUTH);

        // Temporary card name, replaced when initCards re-adds this panel.
        panelMain.add(panelMainReports, "card2");

        panelMainOptions.setLayout(new java.awt.BorderLayout());

        panelCalculate.setLayout(new javax.swing.BoxLayout(panelCalculate, javax.swing.BoxLayout.X_AXIS));
        panelMainOptions.add(panelCalculate, java.awt.BorderLayout.CENTER);

        panelBottomCal.setMinimumSize(new java.awt.Dimension(10, 200));
        panelBottomCal.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        buttonGuardar.setText("<Guardar>");
        buttonGuardar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonGuardarActionPerformed(evt);
            }
        });
        panelBottomCal.add(buttonGuardar);

        buttonCalculate.setText("<Calcular>");
        buttonCalculate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCalculateActionPerformed(evt);
            }
        });
        panelBottomCal.add(buttonCalculate);

        panelMainOptions.add(panelBottomCal, java.awt.BorderLayout.SOUTH);

        panelMain.add(panelMainOptions, "card3");

        add(panelMain);
    }

    /**
     * Only leaves the report card; the last report stays in panelReports until the next
     * calculation replaces it.
     */
    private void buttonGoBackActionPerformed(java.awt.event.ActionEvent evt) {
        showCard(CARD_CALCULATE);
    }

    /**
     * reportPanel is set only by a calculation, and this button is enabled only once a calculation
     * has returned a report.
     */
    private void buttonExportActionPerformed(java.awt.event.ActionEvent evt) {
        reportPanel.exportAction();

    }

    private void buttonCalculateActionPerformed(java.awt.event.ActionEvent evt) {
        // A wait cursor shows while the calculation runs on the event thread.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        reportPanel = calculatePanel.calculate();
        // A null result leaves the report card and the export button as they were and stays on the
        // calculate card.
        if(reportPanel != null){
            // Clears the previous report so only the latest result is shown.
            panelReports.removeAll();
            panelReports.add(reportPanel);
            buttonExport.setEnabled(true);
            showCard(CARD_REPORT);
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    private void buttonGuardarActionPerformed(java.awt.event.ActionEvent evt) {
        // Runs before the data object is stored, so the stored rapdata follows whatever the
        // calculate panel does here.
        calculatePanel.saveProductionData();
        model.getChain().getRootSubsystem().putPluginData("mes.rap", rapdata);
    }
}
