/*
 * Runs a modal wizard that turns the stop, performance, novelty and production data handed in by
 * the caller into a shift report, exports it as PDF or Excel, and can store it in the warehouse
 * database. The constructor first fixes the reporting interval in checkTurno, then initValues
 * walks the subsystem tree and initCards builds the card panels; the production card gets data
 * narrowed to that interval and the top card gets the interval itself. The Next and Back buttons
 * move between cards through nextCard and prevoiusCard, which switch on currentCard. showCard sets
 * readyToExport so that Next on the last data card runs export instead of navigating. When turno
 * stays null no cards are built, and showMe disposes the dialog instead of showing it.
 */
package cl.cgs.rmesdata.gui.dialog.InformeTurno;

import cl.cgs.rmes.actions.dialog.DialogDimensionAction;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.exported.exportFileChooser.ExcelFileFilter;
import cl.cgs.rmes.exported.exportFileChooser.ExporterFactory;
import cl.cgs.rmes.exported.exportFileChooser.MesFileFilter;
import cl.cgs.rmes.exported.exportFileChooser.PdfFileFilter;
import cl.cgs.rmes.exported.reportsexporter.ExportableReport;
import cl.cgs.rmes.exported.reportsexporter.exporters.ExporterException;
import cl.cgs.rmes.exported.reportsexporter.exporters.IExporter;
import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.imported.tupleIO.CsvExporterException;
import cl.cgs.rmes.properties.Configuration;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSource;
import cl.cgs.rmesdata.datasource.warehouse.novelty.historic.WarehouseHistoricNoveltyBasicExtractor;
import cl.cgs.rmesdata.datasource.warehouse.performance.historic.WarehouseHistoricPerformanceBasicExtractor;
import cl.cgs.rmesdata.datasource.warehouse.stops.historic.WarehouseHistoricStopBasicExtractor;
import cl.cgs.rmesdata.extract.stops.RMDProcessorManager;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.cgs.rmesdata.load.pdf.RMDExcelDataExporter;
import cl.cgs.rmesdata.load.pdf.RMDPDFDataExporter;
import cl.cgs.rmesdata.load.pdf.report.MapCompleteVisitor;
import cl.cgs.rmesdata.load.pdf.report.RMDPdfInformeData;
import cl.cgs.rmesdata.load.pdf.report.RMDPdfReportData;
import cl.cgs.rmesdata.load.warehouse.informe.IReportLoader;
import cl.cgs.rmesdata.load.warehouse.informe.ReportBasicLoaderFactory;
import cl.cgs.rmesdata.transform.core.data.RMDProduction;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.novelty.historic.IRMDHistoricNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.performance.historic.IRMDHistoricPerformance;
import cl.cgs.rmesdata.transform.core.data.report.RMDReport;
import cl.cgs.rmesdata.transform.core.data.report.RMDReportProduction;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.historic.IRMDHistoricStop;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformancePropertiesManager;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.preferences.report.RMDReportConfiguration;
import cl.cgs.rmesdata.transform.table.novelty.base.RMDNoveltyTableModel;
import cl.cgs.rmesdata.transform.table.performance.base.RMDPerformanceTableModel;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTableModel;
import cl.cgs.rmesdata.utilities.MapUtilities;
import cl.cgs.rmesdata.utilities.ShiftUtilities;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileNotFoundException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * The dialog has two modes selected by isInformeTurno. The shift mode uses the configuration,
 * security, top, production and end cards. The general mode uses only configuration, security and
 * end, and reports over the whole source range.
 */
public class RMDInformeTurnoMainDialog extends javax.swing.JDialog {
    //cards declaration
    private RMDInformeSecurityPanel cardSecurity;
    /**
     * The card panels are created in initCards only when an interval exists, so they stay null if
     * checkTurno leaves turno null.
     */
    private RMDInformeProductionPanel cardProduction;
    private RMDInformeConfigurationPanel cardConfiguration;
    private RMDInformeTopPanel cardTop;
    private RMDInformeEndPanel endPanel;
    //card names
    private final String CARD_CONFIGURATION = "CARD_CONFIGURATION";
    private final String CARD_SECURITY = "CARD_SECURITY";
    private final String CARD_TOP = "CARD_TOP";
    private final String CARD_PRODUCTION = "CARD_PRODUCTION";
    private final String CARD_END = "CARD_END";
    /**
     * Name of the card on screen, set by showCard; nextCard and prevoiusCard switch on it to
     * choose the neighbouring card.
     */
    private String currentCard;
    private List<String> cardNames = new ArrayList<>();
    //auxiliat variables
    private final HashMap<String, Subsystem> mapSs = new HashMap<>();
    /**
     * Taken from the stored configuration or newly created in initCards, then replaced in export
     * by whatever the configuration card returns.
     */
    private RMDReportConfiguration reportConfiguration;
    private final Subsystem ssRoot;
    private final RMDStopTableModel stopTableModel;
    private final RMDPerformanceTableModel performanceTableModel;
    private final RMDNoveltyTableModel noveltyTableModel;
    /**
     * narrowProduction clears and refills the lists reached through this map, so it works on the
     * result of cloneProductionMap rather than on the caller's map object.
     */
    private Map<String, List<RMDProduction>> mapProduction;
    private final RMDSourcesDialog sources;
    /**
     * Filled during the preorder walk in initValues; its complete and total stop counts feed the
     * general-mode report.
     */
    private MapCompleteVisitor visitor;
    private Chain chain;
    private RMDReport informe;
    /**
     * True selects the shift flow with production and top cards; false gives the shorter general
     * flow over the full source range.
     */
    private boolean isInformeTurno = true;
    /**
     * When true, the Next button runs export and optional saving instead of moving to another
     * card; btnNextToExport and btnExportToNext keep it in step with the button label.
     */
    private boolean readyToExport = false;
    /**
     * Set from Utilities.runningAndina(); buttonNextActionPerformed checks it again, so a hidden
     * checkbox is not the only guard on warehouse saving.
     */
    private boolean saveToDB;

    /**
     * Reporting interval used by every narrow method and by the report dates; null means no
     * interval was fixed and the dialog will not be shown.
     */
    private Interval turno;

    /**
     * Order matters here: the components must exist before i18n touches them, and turno must be
     * settled by checkTurno before initValues and initCards, which narrow data to it.
     */
    public RMDInformeTurnoMainDialog(java.awt.Window parent, Chain chain, RMDStopTableModel stopTableModel, RMDPerformanceTableModel performanceTableModel,
            RMDNoveltyTableModel noveltyTableModel, Map<String, List<RMDProduction>> mapProduction, 
            RMDSourcesDialog sources, RMDProcessorManager processor) {
        
        super(parent);
        initComponents();
        i18n();
        this.chain = chain;
        this.stopTableModel = stopTableModel;
        this.performanceTableModel = performanceTableModel;
        this.noveltyTableModel = noveltyTableModel;
        // The raw cast means the caller must pass a HashMap, or this line throws
        // ClassCastException.
        this.mapProduction = MapUtilities.cloneProductionMap((HashMap) mapProduction);
        this.sources = sources;
        ssRoot = chain.getRootSubsystem();
        this.setModal(true);
        //si fecha inicio y fin son del mismo día y en el mismo turno, generar informe de turno, si no, pedir que seleccione el turno
        checkTurno();  
        // Without an interval there is nothing to narrow to, so the cards are skipped and showMe
        // later disposes the dialog.
        if (turno != null) {
            initValues();
            initCards();
            showCard(CARD_CONFIGURATION);
        }
        // Runs even when no cards were built, because chkSave already exists from initComponents.
        setSaveToDB();
    }
    
    /**
     * Warehouse saving is offered only when Utilities.runningAndina() is true; otherwise the save
     * checkbox is hidden.
     */
    private void setSaveToDB(){
        saveToDB = Utilities.runningAndina();
        if (!saveToDB) {
            chkSave.setVisible(false);
        }
    }

    /**
     * Relies on initComponents having created chkSave and menu; it sets the icon and the localized
     * texts, and adds a menu action that resizes the dialog to the standard plugin size.
     */
    private void i18n() {
        //icon and Title
        this.setIconImage(new ImageIcon(
                getClass().getResource("/icons/mes-logo-64.png")).getImage());
        this.setTitle(Keys.Informe_de_turno);
        chkSave.setText(Keys.get("Guardar_en_almacen"));
        //menu
        final Dimension dimension = Utilities.getStandardSizeForPlugin();
        menu.add(new DialogDimensionAction(this, dimension));
    }

    /**
     * The visitor walks the root subsystem tree in preorder and fills mapSs, which initCards then
     * hands to the configuration panel and export hands to the report data.
     */
    private void initValues() {
        //load RMDport values
        visitor = new MapCompleteVisitor(mapSs, stopTableModel, RMDDataManager.getInstance().getData().getStopMinFields());
        ssRoot.preOrden(visitor);
        currentCard = CARD_CONFIGURATION;
    }

    /**
     * Registers each panel in the CardLayout under its card name so showCard can switch to it by
     * that name; the cards exist only for the active mode.
     */
    private void initCards() {
        //initialize card 1, security
        cardSecurity = new RMDInformeSecurityPanel();
        mainDisplayPanel.add(cardSecurity, CARD_SECURITY);
        //initialize card 2, configuration
        if (RMDDataManager.getInstance().getData().getReportConfiguration(Keys.Informe_de_turno) != null) {
            this.reportConfiguration = RMDDataManager.getInstance().getData().getReportConfiguration(Keys.Informe_de_turno);
        } else {
            this.reportConfiguration = new RMDReportConfiguration(Keys.Informe_de_turno);
        }
        cardConfiguration = new RMDInformeConfigurationPanel(reportConfiguration, true, ssRoot, mapSs);
        mainDisplayPanel.add(cardConfiguration, CARD_CONFIGURATION);
        //initialize card 3, production
        if (isInformeTurno) {
            // Production is cut down to the interval before the panel is built, so the panel and
            // later saveReport see only entries within the shift.
            narrowProduction(mapProduction);
            cardProduction = new RMDInformeProductionPanel(mapProduction);
            mainDisplayPanel.add(cardProduction, CARD_PRODUCTION);
            //initialize card 4, top3
            if(!Utilities.runningAmsa()){
                cardTop = new RMDInformeTopPanel(chain, turno, stopTableModel.getMapRData(), performanceTableModel.getMapRData(), 
                        noveltyTableModel.getMapRData(), reportConfiguration);
                mainDisplayPanel.add(cardTop, CARD_TOP);
            }
            
            // In shift mode saving is preselected; it still only happens when saveToDB is also
            // true.
            chkSave.setSelected(true);
        }else{
            // The general mode never saves to the warehouse, so the checkbox is removed from the
            // button panel.
            buttonPanel.remove(chkSave);
        }
        //initialize card 5, end
        endPanel = new RMDInformeEndPanel(this, Keys.Archivo_exportado_correctamente);
        mainDisplayPanel.add(endPanel, CARD_END);
    }
    
    /**
     * Builds the report header data and the item lists, asks for a target file, then runs the PDF
     * or Excel exporter. The returned message is compared by buttonNextActionPerformed against
     * Keys.Archivo_exportado_correctamente to decide whether to save to the warehouse, so any
     * other return blocks saving.
     */
    private String export(){
        //save configuration changes
        reportConfiguration = cardConfiguration.getConfiguration();

        RMDPdfReportData reportData = new RMDPdfReportData();
        reportData.setText("-");                                                //Comments
        reportData.setSGText(cardSecurity.getSGText());
        reportData.setSVText(cardSecurity.getSVText());
        reportData.setSIText(cardSecurity.getSIText());
        if (isInformeTurno) {
            reportData.setProductionVarText(cardProduction.getProductionVarText());
        }
        reportData.setUnit("u");                                                //Unit
        reportData.setToneladasTurno(0);                                        //Toneladas por turno
        reportData.setToneladasDia(0);                                          //Toneladas por dia
        reportData.setToneladasMes(0);                                          //Toneladas por mes
        reportData.setNombrePlanta(ssRoot.getName());
        reportData.setMapSs(mapSs);
        // Report dates come from the chosen interval, not from the source range, so in shift mode
        // they match the narrowed data.
        reportData.setSourceStartDate(turno.getFromAsDate());
        reportData.setSourceEndDate(turno.getToAsDate());
        reportData.setIsInformeTurno(isInformeTurno);

        List<IRMDStop> fstopsList = new ArrayList<>();
        List<IRMDPerformance> fperformancesList = new ArrayList<>();
        List<IRMDNovelty> fnoveltyList = new ArrayList<>();
        List<RMDProduction> fproductionList = new ArrayList<>();
        RMDPdfInformeData informeData = new RMDPdfInformeData();
        
        // Each category is narrowed to active items within turno before the configuration filter
        // runs. Totals count the narrowed list. For stops, completed counts use the narrowed list;
        // for performances and novelties, they use the filtered list.
        if (isInformeTurno) {
            fproductionList = cardProduction.getProductionList();
            informeData.setFproduction(fproductionList);
            
            reportData.setSourceMode(Utilities.getString("_de_turno"));
            // Worked case: 10 stops in the table, 6 active and inside the shift, 3 of those with
            // status 4, giving 6 total and 3 complete, while fstopsList holds whichever of the 6
            // pass filterStops.
            fstopsList = reportConfiguration.filterStops(narrowStops(stopTableModel.getRMDStopsFull()), cardConfiguration);
            reportData.setDetencionesCompletas(getStopCompletadas(narrowStops(stopTableModel.getRMDStopsFull())));
            reportData.setDetencionesTotales((narrowStops(stopTableModel.getRMDStopsFull()).size()));
            informeData.setFstops(fstopsList);
            
            //top3
            if(!Utilities.runningAmsa()){
                informeData.setTopStops(cardTop.getStopList());
                reportConfiguration.setColumnsTopStop(cardTop.getConfiguration().getColumnsTopStop());
            }
            
            // Performance and novelty sections are added only when their property managers report
            // the feature; otherwise the lists stay empty and their counts are left unset.
            if (PerformancePropertiesManager.hasPerformance()) {
                if (!Utilities.runningAmsa()) {
                    reportConfiguration.setColumnsTopPerformance(cardTop.getConfiguration().getColumnsTopPerformance());
                    informeData.setTopPerformances(cardTop.getPerfList());
                }
                fperformancesList = reportConfiguration.filterPerformance(narrowPerformances(performanceTableModel.getReplaceList()));
                informeData.setFperformances(fperformancesList);
                reportData.setRendimientoTotales(narrowPerformances(performanceTableModel.getReplaceList()).size());
                reportData.setRendimientoCompletas(getPerfCompletadas(fperformancesList));
            }

            if (NoveltyPropertiesManager.hasNovelty()) {
                if (!Utilities.runningAmsa()) {
                    reportConfiguration.setColumnsTopNovelty(cardTop.getConfiguration().getColumnsTopNovelty());
                    informeData.setTopNoveltys(cardTop.getNovelList());
                }
                fnoveltyList = reportConfiguration.filterNoveltys(narrowNoveltys(noveltyTableModel.getRMDNoveltysFull()), cardConfiguration);
                informeData.setFnoveltys(fnoveltyList);
                reportData.setNovedadesTotales(narrowNoveltys(noveltyTableModel.getRMDNoveltysFull()).size());
                reportData.setNovedadesCompletas(getNovelCompletadas(fnoveltyList));
            }
        } else {
            reportData.setDetencionesCompletas(visitor.getCompletas());
            reportData.setDetencionesTotales(visitor.getTotales());
            
            reportData.setSourceMode(sources.getMode());
            fstopsList = reportConfiguration.filterStops(stopTableModel.getRMDStopsFull(), cardConfiguration);
            reportData.setDetencionesCompletas(getStopCompletadas(stopTableModel.getRMDStopsFull()));
            reportData.setDetencionesTotales(stopTableModel.getRMDStopsFull().size());
            informeData.setFstops(fstopsList);

            if (PerformancePropertiesManager.hasPerformance()) {
                fperformancesList = reportConfiguration.filterPerformance(performanceTableModel.getReplaceList());
                informeData.setFperformances(fperformancesList);
                reportData.setRendimientoTotales(performanceTableModel.getReplaceList().size());
                reportData.setRendimientoCompletas(getPerfCompletadas(fperformancesList));
            }

            if (NoveltyPropertiesManager.hasNovelty()) {
                fnoveltyList = reportConfiguration.filterNoveltys(noveltyTableModel.getRMDNoveltysFull(), cardConfiguration);
                informeData.setFnoveltys(fnoveltyList);
                reportData.setNovedadesTotales(noveltyTableModel.getRMDNoveltysFull().size());
                reportData.setNovedadesCompletas(getNovelCompletadas(fnoveltyList));
            }
        }

        //ask for filepath on different file types
        final PdfFileFilter pdfFilter = new PdfFileFilter();
        JFileChooser filec = new JFileChooser(Configuration.getInstance().getLastFolder());
        filec.addChoosableFileFilter(new ExcelFileFilter());
        filec.setFileFilter(pdfFilter);
        filec.setAcceptAllFileFilterUsed(false);
        // The chooser opens in the last folder from Configuration; anything other than approval
        // skips to the cancellation message.
        final int option = filec.showSaveDialog(this);
        final IExporter exporter;
        if (option == JFileChooser.APPROVE_OPTION) {
            final MesFileFilter fileFilter = (MesFileFilter) filec.getFileFilter();
            // The selected file and the filter's extension go to Utilities.getExportableFile to
            // obtain the file actually written.
            final File file = Utilities.getExportableFile(filec.getSelectedFile(), fileFilter.getExtension());
            try {
                // PDF goes through RMDPDFDataExporter directly. Excel first builds an
                // ExportableReport and hands it to the exporter that ExporterFactory picks for the
                // filter.
                if (fileFilter.equals(pdfFilter)) {
                    try {
                        RMDPDFDataExporter exporter1 = new RMDPDFDataExporter(file, reportConfiguration, reportData, informeData);
                        exporter1.export();
                    } catch (CsvExporterException e) {
                        e.printStackTrace();
                        Utilities.showInfo(this, Keys.get("No_es_posible_convertir_las_detenciones_en_formato_rmes"));
                        return Utilities.getString("Exportacion_cancelada");
                    }
                } else {
                    final RMDExcelDataExporter eExporter = new RMDExcelDataExporter(file, reportConfiguration, reportData, informeData);
                    final ExportableReport eReport = eExporter.getReport();
                    exporter = ExporterFactory.create(fileFilter, eReport, file);
                    exporter.export(file);
                }
                return Keys.Archivo_exportado_correctamente;
            } catch (final ExporterException ex) {
                Throwable exception = ex.getException();
                if (exception instanceof FileNotFoundException) {
                    Utilities.showWarn(this, Keys.get("El_nombre_del_archivo_no_es_valido_Por_favor_cambie_el_nombre_del_archivo_e_intentelo_nuevamente"));
                } else {
                    Utilities.showWarn(this, ex.getUserMsg());
                }
            }
        }
        return Utilities.getString("Exportacion_cancelada");        
    }

    /**
     * Shows the named card, sets the instruction text and the Next button mode, then records the
     * card in currentCard. Unknown names still update currentCard without changing the view.
     */
    private void showCard(String s) {
        final CardLayout cl = (CardLayout) (mainDisplayPanel.getLayout());
        
        switch (s) {
            // In general mode the security card is the last data card, so Next becomes Export; in
            // shift mode more cards follow.
            case CARD_SECURITY:
                buttonBack.setEnabled(true);
                cl.show(mainDisplayPanel, s);
                lableInstruction.setText(Utilities.getString(""));
                if (!isInformeTurno) {
                    btnNextToExport();
                } else {
                    btnExportToNext();
                }
                break;
            // Configuration is the first card in both flows, so Back is disabled here; the
            // security case is where it gets enabled again.
            case CARD_CONFIGURATION:
                cl.show(mainDisplayPanel, s);
                lableInstruction.setText(Utilities.getString("Seleccion_de_template"));
                buttonBack.setEnabled(false);
                if (!isInformeTurno) {
                    btnExportToNext();
                }
                break;
            // Production is the last data card in shift mode, so Next becomes Export.
            case CARD_PRODUCTION:
                cl.show(mainDisplayPanel, s);
                lableInstruction.setText(Utilities.getString("Variables_de_produccion"));
                btnNextToExport();
                break;
            case CARD_TOP:                
                cl.show(mainDisplayPanel, s);
                lableInstruction.setText(Utilities.getString("Revision_de_Top3"));
                btnExportToNext();
                break;
            // The end card hides the whole button panel, leaving no way to navigate back or export
            // again.
            case CARD_END:
                buttonPanel.setVisible(false);
                lableInstruction.setText(Utilities.getString(""));
                cl.show(mainDisplayPanel, s);
                break;
            default:
                break;
        }
        currentCard = s;
        // updateUI on both panels refreshes the newly shown card and the instruction label.
        mainDisplayPanel.updateUI();
        panelInstruction.updateUI();
    }

    /**
     * Moves forward along the card order of the active mode. Shift mode goes configuration,
     * security, top, production, end, skipping top when Utilities.runningAmsa() is true. General
     * mode goes configuration, security, end.
     */
    private void nextCard() {
        if (isInformeTurno) {
            switch (currentCard) {
                case CARD_CONFIGURATION:
                    try {
                        cardConfiguration.updateConfig();
                    } catch (Exception ex) {
                        JOptionPane.showMessageDialog(this, ex.getMessage(), Keys.Error, JOptionPane.ERROR_MESSAGE);
                    }
                    showCard(CARD_SECURITY);
                    break;
                case CARD_SECURITY:
                    if (Utilities.runningAmsa()) {
                        showCard(CARD_PRODUCTION);
                        break;
                    }
                    
                    showCard(CARD_TOP);
                    break;  
                case CARD_TOP:
                    showCard(CARD_PRODUCTION);
                    break;
                case CARD_PRODUCTION:
                    showCard(CARD_END);
                    break;
            }
        }else {
            switch (currentCard) {
                case CARD_CONFIGURATION:
                    try {
                        cardConfiguration.updateConfig();
                    } catch (Exception ex) {
                        JOptionPane.showMessageDialog(this, ex.getMessage(), Keys.Error, JOptionPane.ERROR_MESSAGE);
                    }
                    showCard(CARD_SECURITY);
                    break;
                case CARD_SECURITY:
                    showCard(CARD_END);
                    break;
            }
        }
    }

    /**
     * Reverse of nextCard. The configuration and end cards have no case, so Back does nothing
     * there; the end card also has its button panel hidden.
     */
    private void prevoiusCard() {
        if (isInformeTurno) {
            switch (currentCard) {
                case CARD_SECURITY:
                    showCard(CARD_CONFIGURATION);
                    break;
                case CARD_TOP:
                    showCard(CARD_SECURITY);
                    break;
                case CARD_PRODUCTION:
                    if (Utilities.runningAmsa()) {
                        showCard(CARD_SECURITY);
                        break;
                    }
                    showCard(CARD_TOP);
            }
        }else {
            switch (currentCard) {
                case CARD_SECURITY:
                    showCard(CARD_CONFIGURATION);
                    break;                
            }
        }
    }

    /**
     * Turns the Next button into the export trigger for the last data card.
     */
    private void btnNextToExport(){
        buttonNext.setText(Keys.Exportar);
        readyToExport = true;
    }

    /**
     * Restores plain navigation on the Next button.
     */
    private void btnExportToNext(){
        buttonNext.setText(Utilities.getString("Siguiente"));
        readyToExport = false;
    }

    /**
     * Fixes turno from the source range. ShiftUtilities.getShiftsOnInterval supplies the shifts in
     * the range; with zero or one shift the whole range becomes the interval. With more than one,
     * the selector dialog opens. Once it returns, the whole range is used only if isInformeTurno
     * was set to false meanwhile; otherwise turno keeps what setTurno gave it, or stays null.
     */
    private void checkTurno() {
        List<Interval> intervalos = ShiftUtilities.getShiftsOnInterval(sources.getStartDate(), sources.getEndDate());
        if (intervalos.size() > 1) {
            RMDTurnSelectorDialog tsDialog = new RMDTurnSelectorDialog(this, true, intervalos);
            tsDialog.showMe();
            if(!isInformeTurno){
                turno = new Interval(sources.getStartDate(), sources.getEndDate()); 
            }
        }else{
            turno = new Interval(sources.getStartDate(), sources.getEndDate());            
        }
    }

    /**
     * Sizes the dialog to the usable screen bounds and shows it centered, or disposes it when no
     * interval was fixed and no cards exist.
     */
    public void showMe() {
        if (turno != null) {
            Rectangle rect = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
            int w = rect.width;
            int h = rect.height;
            //ponemos el tamano como el maximo posible
            this.setSize(w, h);
            this.setLocationRelativeTo(null);
            this.setVisible(true);
        }else {
            dispose();
        }        
    }

    /**
     * initCards reads this flag in the constructor, so a change after construction alters
     * navigation and export but not which cards were built.
     */
    public void setInformeTurno(boolean isInformeTurno) {
        this.isInformeTurno = isInformeTurno;
    }

    /**
     * Sets the interval that checkTurno leaves untouched when the range spans several shifts in
     * shift mode.
     */
    public void setTurno(Interval intervalo) {
        this.turno = intervalo;
    }
    
    /**
     * Returns a new list of the stops that are active and within turno; the input list is not
     * changed, so the callers can narrow the same full list several times.
     */
    private List<IRMDStop> narrowStops(List<IRMDStop> stops){
        List<IRMDStop> narrowedList = new ArrayList<>();
        for (IRMDStop stop: stops){
            if (stop.isActiva() && stop.isOnRange(turno.getFromAsDate(), turno.getToAsDate())){
                narrowedList.add(stop);
            }
        }
        return narrowedList;
    }

    private List<IRMDPerformance> narrowPerformances(List<IRMDPerformance> perfs){
        List<IRMDPerformance> narrowedList = new ArrayList<>();
        for (IRMDPerformance perf: perfs){
            if (perf.isActiva() && perf.isOnRange(turno.getFromAsDate(), turno.getToAsDate())){
                narrowedList.add(perf);
            }
        }
        return narrowedList;
    }
    
    private List<IRMDNovelty> narrowNoveltys(List<IRMDNovelty> noveltys){
        List<IRMDNovelty> narrowedList = new ArrayList<>();
        for (IRMDNovelty novelty: noveltys){
            if (novelty.isActiva() && novelty.isOnRange(turno.getFromAsDate(), turno.getToAsDate())){
                narrowedList.add(novelty);
            }
        }
        return narrowedList;
    }
    
    /**
     * Unlike the other narrow methods, this one changes the map's lists in place and checks only
     * the range, not an active flag. Matching entries are collected first and then swapped in with
     * clear and addAll, which avoids modifying a list while iterating over it.
     */
    private void narrowProduction(Map<String, List<RMDProduction>> mapProduction){
        for (String key: mapProduction.keySet()){
            List<RMDProduction> tempList = new ArrayList<>();
            Iterator<RMDProduction> prodIterator = mapProduction.get(key).iterator();
            while (prodIterator.hasNext()){
                RMDProduction prod = prodIterator.next();
                if (prod.isOnRange(turno.getFromAsDate(), turno.getToAsDate())){                    
                    tempList.add(prod);
                }
            }
            mapProduction.get(key).clear();
            mapProduction.get(key).addAll(tempList);
        }        
    }
    
    /**
     * Counts stops whose status equals 4; export uses it as the complete-stop count.
     */
    private int getStopCompletadas(List<IRMDStop> stops) {
        int completas = 0;
        for (IRMDStop stop: stops){
            if (stop.getStatus()==4){
                completas++;
            }
        }
        return completas;
    }

    /**
     * Counts performances that have a last-modification date; export uses it as the
     * complete-performance count.
     */
    private int getPerfCompletadas(List<IRMDPerformance> perfs) {
        int completas = 0;
        for (IRMDPerformance perf: perfs){
            if (perf.getFechaUltimaMod() != null){
                completas++;
            }
        }
        return completas;
    }
    
    /**
     * Counts novelties whose status equals 4, mirroring getStopCompletadas.
     */
    private int getNovelCompletadas(List<IRMDNovelty> noveltys) {
        int completas = 0;
        for (IRMDNovelty novel: noveltys){
            if (novel.getStatus()==4){
                completas++;
            }
        }
        return completas;
    }
    
    
     //DB operations
    private String saveReport(){
        
        //basic data
        final String nombreTurno = ShiftUtilities.getShiftName(turno);
        // Saves the report to the warehouse and returns a status message that
        // buttonNextActionPerformed appends to the export result. It builds an RMDReport from the
        // root nickname, shift name, current user and current time. Security text, production, top
        // and annex items are then attached, and each top or annex item is re-read from the
        // warehouse by id.
        informe = new RMDReport(chain.getRootSubsystem().getNickname(), nombreTurno, RMDCredentialManager.USERNAME, 
                Calendar.getInstance().getTime());
        informe.setSeguridadGeneral(cardSecurity.getSGText());
        informe.setSeguridadVentilacion(cardSecurity.getSVText());
        informe.setSeguridadIncendios(cardSecurity.getSIText());
        //production data
        List<RMDReportProduction> rprodList = new ArrayList<>();
        // mapProduction was already narrowed in initCards, so only production within the shift is
        // stored.
        for (String key: mapProduction.keySet()){
            List<RMDProduction> prodList = mapProduction.get(key);
            for (RMDProduction prod: prodList){
                rprodList.add(prod.getReportProduction());
            }
        }
        informe.setVariablesProduccion(rprodList);
        informe.setNotasProduccion(cardProduction.getProductionVarText());
        //top3Data
        List<IRMDHistoricStop> topStopList = new ArrayList<>();
        // Top items come from the top card. Any item that the warehouse lookup cannot return is
        // left out of the saved report instead of stopping the save.
        for (IRMDStop stop: cardTop.getStopList()){
            IRMDHistoricStop hstop = extractHistoricStopData(stop);
            if (hstop!=null){
                topStopList.add(hstop);
            }
        }
        List<IRMDHistoricPerformance> topPerfList = new ArrayList<>();
        for (IRMDPerformance perf: cardTop.getPerfList()){
            IRMDHistoricPerformance hperf = extractHistoricPerformanceData(perf);
            if (hperf!=null){
                topPerfList.add(hperf);
            }
        }
        List<IRMDHistoricNovelty> topNovelList = new ArrayList<>();
        for (IRMDNovelty novel: cardTop.getNovelList()){
            IRMDHistoricNovelty hnov = extractHistoricNoveltyData(novel);
            if (hnov!=null){
                topNovelList.add(hnov);
            }
        }
        informe.setTop3Stop(topStopList);
        informe.setTop3Perf(topPerfList);
        informe.setTop3Nov(topNovelList);
        //annexData
        List<IRMDHistoricStop> anexStopList = new ArrayList<>();
        // Annex items use the same active-and-in-shift narrowing as the shift-mode export, looked
        // up one by one in the warehouse.
        for (IRMDStop stop: narrowStops(stopTableModel.getRMDStopsFull())){
            IRMDHistoricStop hstop = extractHistoricStopData(stop);
            if (hstop!=null){
                anexStopList.add(hstop);
            }
        }
        List<IRMDHistoricPerformance> anexPerfList = new ArrayList<>();
        for (IRMDPerformance perf: narrowPerformances(performanceTableModel.getReplaceList())){
            IRMDHistoricPerformance hperf = extractHistoricPerformanceData(perf);
            if (hperf!=null){
                anexPerfList.add(hperf);
            }
        }
        List<IRMDHistoricNovelty> anexNovelList = new ArrayList<>();
        for (IRMDNovelty novel: narrowNoveltys(noveltyTableModel.getRMDNoveltysFull())){
            IRMDHistoricNovelty hnov = extractHistoricNoveltyData(novel);
            if (hnov!=null){
                anexNovelList.add(hnov);
            }
        }
        informe.setAnexStops(anexStopList);
        informe.setAnexPerformance(anexPerfList);
        informe.setAnexNovelty(anexNovelList);
        
        // The warehouse is looked up by its label in the sources' data-source map and cast to
        // WarehouseSource; if it is not connected, nothing is saved and the not-saved message is
        // returned.
        String labelWarehouse = sources.getDbmsWarehouse();
        WarehouseSource warehouse = (WarehouseSource) sources.getMapDataSource().get(labelWarehouse);        
        if (warehouse.isSuccessfullyConnected()) {
            IReportLoader loader = ReportBasicLoaderFactory.create(warehouse);
            try {
                // A new plant-and-shift report is saved directly; an existing one is replaced only
                // after the user confirms. The old report is cleaned first so the new data does
                // not mix with it.
                if (!loader.checkIfExists(informe)){
                    loader.saveData(informe);                
                    return Utilities.getString("Informe_guardado_en_almacen");
                } else {
                    final String msg = Keys.get("Ya_existe_un_informe_para_esta_planta_y_turno") + " " + "\u00BF" + Keys.get("Desea_reemplazarlo?");
                    final int confirm = JOptionPane.showConfirmDialog(null, msg, Keys.Informe_de_turno, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                    if (confirm == JOptionPane.YES_OPTION) {
                        loader.cleanReport(informe);
                        loader.saveData(informe);
                        return Utilities.getString("Informe_actualizado_en_almacen");
                    }
                }
            } catch (SQLException ex) {
                Logger.getLogger(RMDInformeTurnoMainDialog.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return Utilities.getString("Informe_no_guardado_en_almacen");        
    }

    /**
     * Queries the warehouse for this stop's id with a new extractor and returns the first match.
     * It returns null when the warehouse is not connected, when nothing is found, or when
     * extraction fails; failures are also shown in an error dialog.
     */
    private IRMDHistoricStop extractHistoricStopData(IRMDStop stop){
        String labelWarehouse = sources.getDbmsWarehouse();
        WarehouseSource warehouse = (WarehouseSource) sources.getMapDataSource().get(labelWarehouse);        
        if (warehouse.isSuccessfullyConnected()) {
            try {
                List<IRMDHistoricStop> historicList = new ArrayList<>();
                WarehouseHistoricStopBasicExtractor extractor = new WarehouseHistoricStopBasicExtractor(warehouse, null);
                extractor.extractData(stop.getId());
                historicList = extractor.getData();
                if (historicList.isEmpty()){
                    return null;
                }
                return historicList.get(0); 
            } catch (SQLException | NoMappingException | FieldSourceException ex) {
                JOptionPane.showMessageDialog(null, Keys.get("Error_al_importar_los_datos_desde_la_fuente") + " BD: " +
                        ex.getMessage(), Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
            }   
        }
        return null;
        
    }

    /**
     * Same lookup as extractHistoricStopData, for a performance id.
     */
    private IRMDHistoricPerformance extractHistoricPerformanceData(IRMDPerformance perf){
        String labelWarehouse = sources.getDbmsWarehouse();
        WarehouseSource warehouse = (WarehouseSource) sources.getMapDataSource().get(labelWarehouse);        
        if (warehouse.isSuccessfullyConnected()) {
            try {
                List<IRMDHistoricPerformance> historicList = new ArrayList<>();
                WarehouseHistoricPerformanceBasicExtractor extractor = new WarehouseHistoricPerformanceBasicExtractor(warehouse, null);
                extractor.extractData(perf.getId());
                historicList = extractor.getData();
                if (historicList.isEmpty()){
                    return null;
                }
                return historicList.get(0); 
            } catch (SQLException | NoMappingException | FieldSourceException ex) {
                JOptionPane.showMessageDialog(null, Keys.get("Error_al_importar_los_datos_desde_la_fuente") + " BD: " +
                        ex.getMessage(), Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
            }   
        }
        return null;
        
    }    

    /**
     * Same lookup as extractHistoricStopData, for a novelty id.
     */
    private IRMDHistoricNovelty extractHistoricNoveltyData(IRMDNovelty novel){
        String labelWarehouse = sources.getDbmsWarehouse();
        WarehouseSource warehouse = (WarehouseSource) sources.getMapDataSource().get(labelWarehouse);        
        if (warehouse.isSuccessfullyConnected()) {
            try {
                List<IRMDHistoricNovelty> historicList = new ArrayList<>();
                WarehouseHistoricNoveltyBasicExtractor extractor = new WarehouseHistoricNoveltyBasicExtractor(warehouse, null);
                extractor.extractData(novel.getId());
                historicList = extractor.getData();
                if (historicList.isEmpty()){
                    return null;
                }
                return historicList.get(0); 
            } catch (SQLException | NoMappingException | FieldSourceException ex) {
                JOptionPane.showMessageDialog(null, Keys.get("Error_al_importar_los_datos_desde_la_fuente") + " BD: " +
                        ex.getMessage(), Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
            }   
        }
        return null;
        
    }        
    
    private void closeDialog() {
        this.dispose();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Builds the fixed frame: instruction label at the top, card area in the center, and
        // buttons with the save checkbox at the bottom. The cards themselves are added later by
        // initCards.
        panelInstruction = new javax.swing.JPanel();
        lableInstruction = new javax.swing.JLabel();
        mainDisplayPanel = new javax.swing.JPanel();
        buttonPanel = new javax.swing.JPanel();
        buttonBack = new javax.swing.JButton();
        buttonNext = new javax.swing.JButton();
        btnClose = new javax.swing.JButton();
        chkSave = new javax.swing.JCheckBox();
        jMenuBar = new javax.swing.JMenuBar();
        menu = new javax.swing.JMenu();

        // Closing the window disposes it without exporting, the same as the Cancel button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        panelInstruction.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // Placeholder text; showCard replaces it with the instruction for each card.
        lableInstruction.setText("jLabel1");
        panelInstruction.add(lableInstruction);

        getContentPane().add(panelInstruction, java.awt.BorderLayout.NORTH);

        // showCard casts this panel's layout to CardLayout, so it has to stay a CardLayout.
        mainDisplayPanel.setLayout(new java.awt.CardLayout());
        getContentPane().add(mainDisplayPanel, java.awt.BorderLayout.CENTER);

        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        buttonBack.setText(Utilities.getString("Atras"));
        buttonBack.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonBackActionPerformed(evt);
            }
        });
        buttonPanel.add(buttonBack);

        buttonNext.setText(Utilities.getString("Siguiente"));
        buttonNext.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonNextActionPerformed(evt);
            }
        });
        buttonPanel.add(buttonNext);

        btnClose.setText(Utilities.getString("Cancelar"));
        btnClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCloseActionPerformed(evt);
            }
        });
        buttonPanel.add(btnClose);

        // Placeholder text; i18n sets the localized label.
        chkSave.setText("jCheckBox1");
        buttonPanel.add(chkSave);

        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

        menu.setText(Keys.Archivo);
        jMenuBar.add(menu);

        setJMenuBar(jMenuBar);

        pack();
    }

    /**
     * In export mode the work runs inside an indeterminate task. export runs first, and the
     * warehouse save follows only if saveToDB, shift mode, the checked box and a successful export
     * all hold. Even when export returns the cancellation message, the end card shows that message
     * and nextCard still moves to it.
     */
    private void buttonNextActionPerformed(java.awt.event.ActionEvent evt) {
        if(readyToExport){
            Utilities.runIndeterminateTask(this,  new IndeterminateMesTask() {
                @Override
                public void run() {  
                    String msg = export();
                    if (saveToDB && isInformeTurno && chkSave.isSelected() && msg.equals(Keys.Archivo_exportado_correctamente)) {
                        msg += ".  " + saveReport();
                    }
                    endPanel.setText(msg);
                    nextCard();
                }
            });            
        }else{
            nextCard();
        }
    }

    /**
     * Back follows prevoiusCard, which does nothing on the first and last cards.
     */
    private void buttonBackActionPerformed(java.awt.event.ActionEvent evt) {
        prevoiusCard();
    }

    /**
     * Cancel closes the dialog at any card without exporting or saving.
     */
    private void btnCloseActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    /**
     * Components created in initComponents and used by the navigation and export code above.
     */
    private javax.swing.JButton btnClose;
    private javax.swing.JButton buttonBack;
    private javax.swing.JButton buttonNext;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JCheckBox chkSave;
    private javax.swing.JMenuBar jMenuBar;
    private javax.swing.JLabel lableInstruction;
    private javax.swing.JPanel mainDisplayPanel;
    private javax.swing.JMenu menu;
    private javax.swing.JPanel panelInstruction;
}
