/*
 * Shows, in up to three stacked tables, the top TOPX stops, performance records and novelties
 * picked from record maps passed to the constructor. Stops and performance records are ranked this
 * way: they are loaded into the chain as a temporary repository, RMDTopCalculator runs over the
 * interval, the previously used repository is restored, and each result case is mapped back to a
 * source record. Novelties are only sorted by risk and cut. The constructor must run
 * initComponents before the init*Table methods, which fill the list fields and then wrap them in
 * table models. The header listener classes write column choices into the shared
 * RMDReportConfiguration, and the getters expose the computed lists.
 */
package cl.cgs.rmesdata.gui.dialog.InformeTurno;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleIO.CsvExporterException;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepository;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepositoryManager;
import cl.cgs.rmes.imported.tupleManagment.repository.gui.util.RepositoryUpdateCsvProcessor;
import cl.cgs.rmes.imported.tupleManagment.repository.gui.warning.WarningException;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmesdata.load.repository.RMDRepositoryPreparerTask;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.novelty.RMDNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.performance.RMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.RMDStop;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyModeManager;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformanceModeManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformancePropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.preferences.report.RMDReportConfiguration;
import cl.cgs.rmesdata.transform.table.novelty.base.RMDTopNoveltyTableModel;
import cl.cgs.rmesdata.transform.table.performance.base.RMDTopPerformanceTableModel;
import cl.cgs.rmesdata.transform.table.stops.base.RMDTopStopTableModel;
import cl.cgs.rmesdata.transform.table.stops.renderer.RMDCheckBoxHeader;
import cl.cgs.rmesdata.transform.table.stops.renderer.RMDHistoricCellRenderer;
import cl.cgs.rmesdata.transform.table.stops.renderer.RMDHistoricCheckBoxRenderer;
import cl.cgs.rmesdata.utilities.calculator.RMDCalculatorCase;
import cl.cgs.rmesdata.utilities.calculator.RMDCalculatorUtilities;
import cl.cgs.rmesdata.utilities.calculator.RMDTopCalculator;

import java.awt.Cursor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class RMDInformeTopPanel extends javax.swing.JPanel {
       
    
    /**
     * Number of entries kept per category. It is the case limit passed to RMDTopCalculator, the
     * cut-off index in calculateTopXNovelty and part of the progress messages.
     */
    public static final int TOPX = 3;
    
    /**
     * Result lists read by the getters. stopList is appended to in place, while perfList and
     * novelList are replaced by their setters. The initial empty lists are what callers see when a
     * calculation returns null or a table is not built.
     */
    private List<IRMDStop> stopList = new ArrayList();
    private List<IRMDPerformance> perfList = new ArrayList();
    private List<IRMDNovelty> novelList = new ArrayList();
    private RMDReportConfiguration configuration;
    /**
     * Source records grouped by string key. The setters flatten them for ranking, and the stop and
     * performance calculators use stopMap and perfMap again to map result cases back to records.
     */
    private Map<String, List<IRMDStop>> stopMap;
    private Map<String, List<IRMDPerformance>> perfMap;
    private Map<String, List<IRMDNovelty>> novMap;
    
    
    /**
     * One pair of renderers per table, created in the matching init method. The check box renderer
     * goes on the column indices listed there and the cell renderer on every other visible column.
     */
    private RMDHistoricCellRenderer stopCellRenderer;
    private RMDHistoricCheckBoxRenderer stopCheckRenderer;
    
    private RMDHistoricCellRenderer perfCellRenderer;
    private RMDHistoricCheckBoxRenderer perfCheckRenderer;
    
    private RMDHistoricCellRenderer novCellRenderer;
    private RMDHistoricCheckBoxRenderer novCheckRenderer;
    
    /**
     * chain supplies the repository manager and root subsystem for the top calculation, and
     * interval is the time range passed to it.
     */
    private Chain chain;
    private Interval interval;
  
    /**
     * Order matters here: initComponents must add the subpanels before an optional one can be
     * removed. The stop table is always computed. When performance or novelty data is turned off,
     * that subpanel is removed from the layout and its list stays empty.
     */
    public RMDInformeTopPanel(Chain chain, Interval interval, Map<String, List<IRMDStop>> stops,
            Map<String, List<IRMDPerformance>> perfs, Map<String, List<IRMDNovelty>> novs, RMDReportConfiguration configuration) {
        this.interval = interval;
        this.configuration = configuration;
        this.chain = chain;
        this.stopMap = stops;
        this.perfMap = perfs;
        this.novMap = novs;
        initComponents();
        initStopTable();
        if(PerformancePropertiesManager.hasPerformance()){
            initPerfTable();
        }else{
            this.remove(subPanelPerformance);
        }
        if(NoveltyPropertiesManager.hasNovelty()){
            initNoveltyTable();
        }else{
            this.remove(subPanelNovelty);
        }
    }
    
    public RMDReportConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * The listener classes read the configuration field when an event arrives, so a replacement
     * set here applies to later header toggles.
     */
    public void setConfiguration(RMDReportConfiguration configuration) {
        this.configuration = configuration;
    }
    
    
    /**
     * Computes the stop list inside an indeterminate progress task, then builds the stop table
     * from it: model, fixed headers, column widths and renderers.
     */
    private void initStopTable(){
        Utilities.runIndeterminateTask(null, new IndeterminateMesTask(){
           @Override
           public void run() {
                this.setProgressMessage(Keys.Calculando + ": Top " + TOPX + " " + Keys.Detenciones);
                setStopList(); }
        });
        // The model is built from whatever stopList holds once runIndeterminateTask returns.
        // setStopList appends into this same list object rather than replacing it.
        RMDTopStopTableModel model = new RMDTopStopTableModel(stopList);
        topStopTable.setModel(model);
        // Headers are fixed so users cannot reorder or resize columns. Widths come only from
        // setStopColsWid.
        topStopTable.getTableHeader().setReorderingAllowed(false);
        topStopTable.getTableHeader().setResizingAllowed(false);
        setStopColsWid(topStopTable);
        stopCellRenderer = new RMDHistoricCellRenderer(topStopTable.getColumnModel(), false);
        stopCheckRenderer = new RMDHistoricCheckBoxRenderer();
        // Visible columns 0, 13, 16 and 23 get the check box renderer and all other visible
        // columns get the cell renderer. These indices must match the column layout of
        // RMDTopStopTableModel.
        for (int i = 0; i < RMDStop.NUMBER_OF_FIELDS_VISIBLE; i++) {
            if((i == 0 || i == 13 || i == 16 || i == 23)){
                 topStopTable.getColumnModel().getColumn(i).setCellRenderer(stopCheckRenderer);
            }else{
                topStopTable.getColumnModel().getColumn(i).setCellRenderer(stopCellRenderer);
            }
        }
        // Fired after the renderers are installed so the table redraws its rows with them.
        model.fireTableDataChanged();
    }
    
    
    
      /**
       * Records a header check box toggle as an include or exclude for that top-stop column in the
       * configuration. Events whose source is not a button are ignored, and the source is then
       * read as an RMDCheckBoxHeader to get its column name and state.
       */
      class StopHeaderListener implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent e) {
            Object source = e.getSource();
            if (!(source instanceof AbstractButton))
                return;
            RMDCheckBoxHeader temp = (RMDCheckBoxHeader) source;
            configuration.includeColumnTopStop(temp.getColumnName(), temp.isSelected());
        }
      
    }

      
    /**
     * Same steps as initStopTable, for performance records: compute perfList in a progress task,
     * then set the model, fixed headers, widths and renderers.
     */
    private void initPerfTable(){
        Utilities.runIndeterminateTask(null, new IndeterminateMesTask(){
           @Override
           public void run() {
                this.setProgressMessage(Keys.Calculando + ": Top " + TOPX +" " + Keys.Detenciones);
                setPerformanceList(); }
        });
        RMDTopPerformanceTableModel model = new RMDTopPerformanceTableModel(perfList);
        topPerformanceTable.setModel(model);
        topPerformanceTable.getTableHeader().setReorderingAllowed(false);
        topPerformanceTable.getTableHeader().setResizingAllowed(false);
        setPerfColsWid(topPerformanceTable);
        perfCellRenderer = new RMDHistoricCellRenderer(topPerformanceTable.getColumnModel(),
                                                            false);
        perfCheckRenderer = new RMDHistoricCheckBoxRenderer();
        for (int i = 0; i < RMDPerformance.NUMBER_OF_FIELDS_VISIBLE; i++) {
            // In the performance table, columns 0 and 14 use the check box renderer.
            if((i == 0 || i == 14)){
                 topPerformanceTable.getColumnModel().getColumn(i).setCellRenderer(perfCheckRenderer);
            }else{
                topPerformanceTable.getColumnModel().getColumn(i).setCellRenderer(perfCellRenderer);
            }
        }
        model.fireTableDataChanged();
    }
    
    
    
    /**
     * Same as StopHeaderListener, but stores the choice through includeColumnTopPerformance.
     */
    class PerformanceHeaderListener implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent e) {
            Object source = e.getSource();
            if (!(source instanceof AbstractButton))
                return;
            RMDCheckBoxHeader temp = (RMDCheckBoxHeader) source;
            configuration.includeColumnTopPerformance(temp.getColumnName(), temp.isSelected());
        }
      
    }
    
    
    
    
    /**
     * Unlike the other two tables, the novelty list is computed directly without a progress task,
     * since ranking novelties is only a sort and a cut with no repository round trip.
     */
    private void initNoveltyTable(){
        setNoveltyList();

        RMDTopNoveltyTableModel model = new RMDTopNoveltyTableModel(novelList);
        topNoveltyTable.setModel(model);
        topNoveltyTable.getTableHeader().setReorderingAllowed(false);
        topNoveltyTable.getTableHeader().setResizingAllowed(false);
        setNovelColsWid(topNoveltyTable);
        novCellRenderer = new RMDHistoricCellRenderer(topNoveltyTable.getColumnModel(),
                                                            false);
        novCheckRenderer = new RMDHistoricCheckBoxRenderer();
        for (int i = 0; i < RMDNovelty.NUMBER_OF_FIELDS_VISIBLE; i++) {
            // In the novelty table, columns 0, 7 and 16 use the check box renderer.
            if((i == 0 || i == 7 || i == 16)){
                 topNoveltyTable.getColumnModel().getColumn(i).setCellRenderer(novCheckRenderer);
            }else{
                topNoveltyTable.getColumnModel().getColumn(i).setCellRenderer(novCellRenderer);
            }
        }
        model.fireTableDataChanged();
    }
    
    
    
    
    /**
     * Same as StopHeaderListener, but stores the choice through includeColumnTopNovelty.
     */
    class NoveltyHeaderListener implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent e) {
            Object source = e.getSource();
            if (!(source instanceof AbstractButton))
                return;
            RMDCheckBoxHeader temp = (RMDCheckBoxHeader) source;
            configuration.includeColumnTopNovelty(temp.getColumnName(), temp.isSelected());
        }
      
    }
    
            
    
    /**
     * Flattens every map entry, keeping only active stops whose status is not 6, then ranks them.
     * Null entries in the result are skipped and the rest are appended to stopList. A null result,
     * which calculateTopXStops returns after showing an error dialog, leaves stopList unchanged.
     */
    private void setStopList(){
        List<IRMDStop> fullList = new ArrayList();
        for(String equipo : stopMap.keySet()){
            for(IRMDStop stop: stopMap.get(equipo)){
                if(stop.getStatus()!=6 && stop.isActiva())
                    fullList.add(stop);
            }
        }
        List<IRMDStop> baseList = new ArrayList();
        baseList = this.calculateTopXStops(fullList);
        if(baseList != null && !baseList.isEmpty()){
            for(IRMDStop stop: baseList){
                if(stop!=null){
                    stopList.add(stop);
                }
            }
        }
    }
    
     /**
      * Uses the same status and activity filter as setStopList, for performance records. A
      * non-null result replaces perfList as returned, with no null filtering. On a null result
      * perfList keeps its earlier contents.
      */
     private void setPerformanceList(){
            List<IRMDPerformance> fullList = new ArrayList();
            for(String equipo : perfMap.keySet()){
            for(IRMDPerformance perf: perfMap.get(equipo)){
                    if(perf.getStatus()!=6 && perf.isActiva())
                        fullList.add(perf);
                }
            }
            List<IRMDPerformance> topPerfs = this.calculateTopXPerformances(fullList);
            if (topPerfs != null) {
                perfList = topPerfs;
            }
    }
     
    /**
     * Collects every novelty from every map entry with no status or activity filter, so all of
     * them compete on risk. fullList is a new ArrayList, so the in-place sort and truncation in
     * calculateTopXNovelty leave the lists inside novMap untouched.
     */
    private void setNoveltyList(){
            List<IRMDNovelty> fullList = new ArrayList();
            for(String equipo : novMap.keySet()){
                fullList.addAll(novMap.get(equipo));
            }
            novelList = this.calculateTopXNovelty(fullList);
       
    }
    
     
        /**
         * Ranks stops by temporarily swapping a repository built from them into the plant. It
         * converts the stops to tuples and a temp CSV file, builds a repository from that file,
         * remembers the repository in use, imports the temp one and calculates the top TOPX cases.
         * Afterwards it removes the temp repository, deletes the file and re-imports the
         * remembered one. It returns one entry per case, or null after showing an error dialog.
         */
        private List<IRMDStop> calculateTopXStops(List<IRMDStop> stops){
        // The wait cursor is reset to default on both the success return and the error path below.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        String mensajeError;
        File newfile = null;
        try {
            List<File> files = new ArrayList();
            
            RMDRepositoryPreparerTask preparer = new RMDRepositoryPreparerTask();
            // The preparer runs as a progress task, and its tuples and temp file are read back
            // afterwards. A null in either means preparation failed, so the preparer's stored
            // exception is thrown into the handlers below.
            preparer.setTuplesFromStops(stops, true);
            Utilities.runIndeterminateTask(null, preparer);
            List<Tuple> newTuples = preparer.getTuples();
            newfile = preparer.getTmpFile();
            
            if (newTuples == null || newfile == null) {
                throw preparer.getEx();
            }
            files.add(newfile);
            IRepository repo = null;
            // A WarningException still carries the processed repository, so warnings do not stop
            // the calculation. Any other exception is rethrown to the outer handlers.
            try {
                RepositoryUpdateCsvProcessor procesor = new RepositoryUpdateCsvProcessor(newfile, chain, "RMD");
                repo = procesor.createBasicRepository(false).getProcessedRepository();
                

            } catch (WarningException ex) {
                repo = ex.getBasicRepositoryData().getProcessedRepository();
            } catch (Exception ex) {
                throw ex;
            }

            //Guardar info de repo usado
            IRepositoryManager manager = chain.getRepositoryManager();
            // The loop does not stop at the first match, so if several repositories are flagged
            // used, the last one in the list is the one restored afterwards.
            IRepository usedRepo = null;
            List<IRepository> repositories = manager.getRepositories();
            if (!repositories.isEmpty()) {
                for (IRepository rep : repositories) {

                    if (rep.isUsed()) {
                        usedRepo = rep;
                    }
                }
            }

            if (repo != null) {
               
                // calculate receives only the interval, root subsystem and TOPX, not the stops, so
                // the stops reach it only through this import into the plant.
                manager.importToPlant(repo, chain);
                RMDTopCalculator calculator = new RMDTopCalculator();
                List<RMDCalculatorCase> cases = new ArrayList();
                
                try {
                    cases = calculator.calculate(interval, chain.getRootSubsystem(), TOPX);
                } finally {
                    manager.remove(repo, chain);
                    newfile.delete();
               
                    if (usedRepo != null) {//Restaurar repo usado
                        manager.importToPlant(usedRepo, chain);
                    }
                }
                
                List<IRMDStop> topStops = new ArrayList();
                // Each case is matched to a stop from stopMap by findCaseStopOrigin, and the
                // result keeps the calculator's case order.
                for(RMDCalculatorCase cCase: cases){
                    IRMDStop stop = RMDCalculatorUtilities.findCaseStopOrigin(cCase, stopMap);
                    topStops.add(stop);
                }
               
                this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
               return topStops;
                
                
            } else {
                // A null repository from the processor ends here with a generic error message, and
                // the calculator is never called.
                mensajeError = Keys.get("Error_al_generar_repositorio");
            }
        } catch (CsvExporterException e) {
            mensajeError = Keys.get("No_es_posible_convertir_los_datos_a_formato_rmes") + " " + e.getMessage();
        } catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
            mensajeError = Keys.get("No_es_posible_convertir_los_datos_a_formato_rmes_Falta_informacion") + " ";
        } catch (Exception e) {
            mensajeError = Keys.get("Error_al_guardar_los_datos_en_el_repositorio") + " " + e.getMessage();
        } finally {
            if (newfile != null) {
                newfile.delete();
            }
        }
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // Errors are shown to the user here and reach the caller only through the null return.
        JOptionPane.showMessageDialog(null, mensajeError, Keys.get("Error"), JOptionPane.INFORMATION_MESSAGE);
        return null;
    }
    
    /**
     * Runs the same repository swap as calculateTopXStops, with tuples built from performance
     * records and result cases mapped back through perfMap. It returns null after an error dialog
     * on failure.
     */
    private List<IRMDPerformance> calculateTopXPerformances(List<IRMDPerformance> perfs){
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        String mensajeError;
        File newfile = null;
        try {
            List<File> files = new ArrayList();
            
            RMDRepositoryPreparerTask preparer = new RMDRepositoryPreparerTask();
            preparer.setTuplesFromPerformances(perfs);
            Utilities.runIndeterminateTask(null, preparer);
            List<Tuple> newTuples = preparer.getTuples();
            newfile = preparer.getTmpFile();
            
            if (newTuples == null || newfile == null) {
                throw preparer.getEx();
            }

            files.add(newfile);
            
            IRepository repo = null;
            try {
                RepositoryUpdateCsvProcessor procesor = new RepositoryUpdateCsvProcessor(newfile, chain, "RMD");
                repo = procesor.createBasicRepository(false).getProcessedRepository();

            } catch (WarningException ex) {
                repo = ex.getBasicRepositoryData().getProcessedRepository();
            } catch (Exception ex) {
                throw ex;
            }

            //Guardar info de repo usado
            IRepositoryManager manager = chain.getRepositoryManager();
            // As in the stop version, the last repository flagged used is the one restored.
            IRepository usedRepo = null;
            List<IRepository> repositories = manager.getRepositories();
            if (!repositories.isEmpty()) {
                for (IRepository rep : repositories) {

                    if (rep.isUsed()) {
                        usedRepo = rep;
                    }
                }
            }
            
                manager.importToPlant(repo, chain);
                RMDTopCalculator calculator = new RMDTopCalculator();
                List<RMDCalculatorCase> cases = new ArrayList();
                
                // The finally block restores the previous repository state whether or not
                // calculate succeeds.
                try {
                    cases = calculator.calculate(interval, chain.getRootSubsystem(), TOPX);
                } finally {
                    manager.remove(repo, chain);
                    newfile.delete();
               
                    if (usedRepo != null) {//Restaurar repo usado
                        manager.importToPlant(usedRepo, chain);
                    }
                }
                
                List<IRMDPerformance> topPerfs = new ArrayList();
                // Cases are mapped to performance records by findCasePerformanceOrigin against
                // perfMap, and the list keeps the case order.
                for(RMDCalculatorCase cCase: cases){
                    IRMDPerformance perf = RMDCalculatorUtilities.findCasePerformanceOrigin(cCase, perfMap);
                    topPerfs.add(perf);
                }
               
                this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
               return topPerfs;

            

        } catch (CsvExporterException e) {
            mensajeError = Keys.get("No_es_posible_convertir_los_datos_a_formato_rmes") + " " + e.getMessage();
        } catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
            mensajeError = Keys.get("No_es_posible_convertir_los_datos_a_formato_rmes_Falta_informacion") + " ";
        } catch (Exception e) {
            mensajeError = Keys.get("Error_al_guardar_los_datos_en_el_repositorio") + " " + e.getMessage();
        } finally {
            if (newfile != null) {
                newfile.delete();
            }
        }
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        JOptionPane.showMessageDialog(null, mensajeError, Keys.get("Error"), JOptionPane.INFORMATION_MESSAGE);
        return null;

    }
    
    /**
     * Sorts the given list in place by descending risk and cuts it to the first TOPX entries,
     * returning the same list object. For example, risks 2, 9, 4, 9, 1 become 9, 9, 4.
     * Collections.sort is stable, so equal risks keep their input order. A list of TOPX or fewer
     * entries is only sorted, and an empty list is returned empty.
     */
    private List<IRMDNovelty> calculateTopXNovelty(List<IRMDNovelty> noveltys){
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // highest risk first
        Collections.sort(noveltys, new Comparator<IRMDNovelty>() {
            @Override
            public int compare(IRMDNovelty o1, IRMDNovelty o2) {
                // Returns -1 when o1 has the higher risk, so it sorts first. Equal risks compare
                // as 0.
                return (o1.getRisk() > o2.getRisk() ? -1 : (o1.getRisk() == o2.getRisk() ? 0 : 1));
            };
        });
        
        if(noveltys.size()>TOPX){
            // Clearing this subList view removes every index from TOPX onward from the backing
            // list itself.
            List<IRMDNovelty> templist = noveltys.subList(TOPX, noveltys.size());
            templist.clear();
        }
        
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return noveltys;
    }
    
    
    
    /**
     * The getters return the live list fields, not copies. stopList is filled only during
     * construction, through initStopTable.
     */
    public List<IRMDStop> getStopList() {
        return stopList;
    }
    
    public List<IRMDPerformance> getPerfList() {
        return perfList;
    }
    
    public List<IRMDNovelty> getNovelList() {
        return novelList;
    }
    
    
   
    
    
    /**
     * Turns off auto-resize so the preferred widths are kept and the wide table scrolls
     * horizontally in its scroll pane. Each column index is looked up from its key through
     * StopModeManager, so the widths follow the columns even if their positions in the mode
     * manager change.
     */
    private void setStopColsWid(JTable table){
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Validar")).setPreferredWidth(50); //validar
        table.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Fecha Inicio Parada")).setPreferredWidth(140); //fecha y hora inicio
        table.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Fecha Término Parada")).setPreferredWidth(140); //fecha y hora termino
        table.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Duración")).setPreferredWidth(80); //duración
        table.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Codigo Equipo RMES")).setPreferredWidth(150); //equipo_id
        table.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Costo")).setPreferredWidth(60); //costo
        table.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Tipo")).setPreferredWidth(240); //tipo
        table.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Destino Final del Evento")).setPreferredWidth(150);
        table.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Orden")).setPreferredWidth(150);
        table.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Aviso")).setPreferredWidth(150);
        table.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Enviar como Aviso")).setPreferredWidth(100); //enviar
        table.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Usuario Última Modificación")).setPreferredWidth(150); //ultima modificacion
        table.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Fecha Última Modificación")).setPreferredWidth(150); //dh final ultima modificacion
        table.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Detiene Sistema")).setPreferredWidth(100); //detiene
        table.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Síntoma")).setPreferredWidth(280); //sintoma
        table.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Modo")).setPreferredWidth(280); //modo
        table.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Causa")).setPreferredWidth(280); //causa
        table.getColumnModel().getColumn(StopModeManager.getIndexFromKey("Comentario")).setPreferredWidth(300);
    }
    
    /**
     * Some performance columns get a minimum rather than a preferred width. setMinWidth also
     * raises the column's current and preferred width to that minimum, so for example the comment
     * column starts at least 500 pixels wide.
     */
    private void setPerfColsWid(JTable table){
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getColumnModel().getColumn(PerformanceModeManager.getIndexFromKey("Validar")).setPreferredWidth(50); //validar
        table.getColumnModel().getColumn(PerformanceModeManager.getIndexFromKey("Fecha Inicio Parada")).setPreferredWidth(140); //fecha y hora inicio
        table.getColumnModel().getColumn(PerformanceModeManager.getIndexFromKey("Fecha Término Parada")).setPreferredWidth(140); //fecha y hora termino
        table.getColumnModel().getColumn(PerformanceModeManager.getIndexFromKey("Codigo Equipo RMES")).setMinWidth(200);
        table.getColumnModel().getColumn(PerformanceModeManager.getIndexFromKey("Rendimiento")).setMinWidth(80);
        table.getColumnModel().getColumn(PerformanceModeManager.getIndexFromKey("Modo")).setMinWidth(250);
        table.getColumnModel().getColumn(PerformanceModeManager.getIndexFromKey("Causa")).setMinWidth(250);
        table.getColumnModel().getColumn(PerformanceModeManager.getIndexFromKey("Usuario Última Modificación")).setPreferredWidth(150); //ultima modificacion
        table.getColumnModel().getColumn(PerformanceModeManager.getIndexFromKey("Fecha Última Modificación")).setPreferredWidth(150); //dh final ultima modificacion
        table.getColumnModel().getColumn(PerformanceModeManager.getIndexFromKey("Comentario")).setMinWidth(500);
            
    }
    
    /**
     * Same approach for novelty columns, with indices looked up through NoveltyModeManager. No
     * width is set for an end date or a duration here.
     */
    private void setNovelColsWid(JTable table){
        
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getColumnModel().getColumn(NoveltyModeManager.getIndexFromKey("Validar")).setPreferredWidth(50); //validar
        table.getColumnModel().getColumn(NoveltyModeManager.getIndexFromKey("Fecha Inicio Parada")).setPreferredWidth(140); //fecha y hora inicio
        table.getColumnModel().getColumn(NoveltyModeManager.getIndexFromKey("Codigo Equipo RMES")).setPreferredWidth(150); //equipo_id
        table.getColumnModel().getColumn(NoveltyModeManager.getIndexFromKey("Costo")).setPreferredWidth(60); //costo
        table.getColumnModel().getColumn(NoveltyModeManager.getIndexFromKey("Tipo")).setPreferredWidth(240); //tipo
        table.getColumnModel().getColumn(NoveltyModeManager.getIndexFromKey("Orden")).setPreferredWidth(150);
        table.getColumnModel().getColumn(NoveltyModeManager.getIndexFromKey("Aviso")).setPreferredWidth(150);
        table.getColumnModel().getColumn(NoveltyModeManager.getIndexFromKey("Enviar como Aviso")).setPreferredWidth(100); //enviar
        table.getColumnModel().getColumn(NoveltyModeManager.getIndexFromKey("Usuario Última Modificación")).setPreferredWidth(150); //ultima modificacion
        table.getColumnModel().getColumn(NoveltyModeManager.getIndexFromKey("Fecha Última Modificación")).setPreferredWidth(150); //dh final ultima modificacion
        table.getColumnModel().getColumn(NoveltyModeManager.getIndexFromKey("Síntoma")).setPreferredWidth(280); //sintoma
        table.getColumnModel().getColumn(NoveltyModeManager.getIndexFromKey("Modo")).setPreferredWidth(280); //modo
        table.getColumnModel().getColumn(NoveltyModeManager.getIndexFromKey("Causa")).setPreferredWidth(280); //causa
        table.getColumnModel().getColumn(NoveltyModeManager.getIndexFromKey("Comentario")).setPreferredWidth(300);
    }

    /**
     * Creates three titled subpanels stacked top to bottom by a PAGE_AXIS BoxLayout, each holding
     * one table in a scroll pane. The 4x4 placeholder models are replaced by the init*Table
     * methods. A table whose feature is off keeps its placeholder, but its subpanel is removed by
     * the constructor.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        subPanelStop = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        topStopTable = new javax.swing.JTable();
        subPanelPerformance = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        topPerformanceTable = new javax.swing.JTable();
        subPanelNovelty = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        topNoveltyTable = new javax.swing.JTable();

        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.PAGE_AXIS));

        subPanelStop.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), Keys.Detenciones));
        subPanelStop.setLayout(new javax.swing.BoxLayout(subPanelStop, javax.swing.BoxLayout.LINE_AXIS));

        topStopTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane1.setViewportView(topStopTable);

        subPanelStop.add(jScrollPane1);

        add(subPanelStop);

        subPanelPerformance.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), Keys.Perdida_por_Rendimiento));
        subPanelPerformance.setLayout(new javax.swing.BoxLayout(subPanelPerformance, javax.swing.BoxLayout.LINE_AXIS));

        topPerformanceTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane2.setViewportView(topPerformanceTable);

        subPanelPerformance.add(jScrollPane2);

        add(subPanelPerformance);

        // The novelty title is looked up through Utilities.getString, while the stop and
        // performance titles use Keys constants.
        subPanelNovelty.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), Utilities.getString("Novedades")));
        subPanelNovelty.setLayout(new javax.swing.BoxLayout(subPanelNovelty, javax.swing.BoxLayout.LINE_AXIS));

        topNoveltyTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane3.setViewportView(topNoveltyTable);

        subPanelNovelty.add(jScrollPane3);

        add(subPanelNovelty);
    }
    
    /**
     * Components created in initComponents. The constructor removes subPanelPerformance and
     * subPanelNovelty when their data is turned off.
     */
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JPanel subPanelNovelty;
    private JPanel subPanelPerformance;
    private JPanel subPanelStop;
    private JTable topNoveltyTable;
    private JTable topPerformanceTable;
    private JTable topStopTable;
}
