/*
 * Shows, for each report, its top stop, performance-loss and novelty tables, spread over three
 * tabs. Each tab holds one table panel per report, labelled with the report's plant. The
 * constructor builds the empty tabs and then fills them. setReports swaps the list and refills the
 * same panels. The performance and novelty tabs are filled only when their properties manager
 * reports that feature, so either tab can stay empty.
 */
package cl.cgs.rmesdata.gui.dialog.ict;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.gui.dialog.ict.extrapanels.RMDInformeConsolidadoTopTablePanel;
import cl.cgs.rmesdata.transform.core.data.report.RMDReport;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformancePropertiesManager;
import cl.cgs.rmesdata.transform.table.novelty.base.RMDHistoricNoveltyTableModel;
import cl.cgs.rmesdata.transform.table.performance.base.RMDHistoricPerformanceTableModel;
import cl.cgs.rmesdata.transform.table.stops.base.RMDHistoricStopTableModel;

import java.awt.GridLayout;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class RMDInformeConsolidadoTopPanel extends JPanel{
    /**
     * Kept by reference as passed in. It is replaced whole by setReports and read only by
     * loadTables.
     */
    private List<RMDReport> reports;
    private JTabbedPane jTabbedPane1;
    private JPanel noveltyPanel;
    private JScrollPane noveltyScroll;
    private JScrollPane perfScroll;
    private JPanel performancePanel;
    private JScrollPane stopScroll;
    private JPanel stopsPanel;

    public RMDInformeConsolidadoTopPanel(List<RMDReport> reports) {
        this.reports = reports;
        // initComponents must run first because loadTables uses the panels and scroll panes
        // created there; in the other order they would still be null.
        initComponents();
        loadTables();
    }
    
    public void setReports(List<RMDReport> reports){
        this.reports = reports;
        loadTables();
        // Refreshes the component tree so the replaced child panels are laid out and painted
        // again.
        updateUI();
    }
    
    private void loadTables(){
        // All three panels are cleared first, so a second load replaces the earlier tables instead
        // of adding a second set after them.
        stopsPanel.removeAll();
        performancePanel.removeAll();
        noveltyPanel.removeAll();
        // An empty list leaves all three tabs blank. Reports are added in list order, so the nth
        // table in every tab belongs to the same report.
        for(RMDReport report: reports){
            String name = report.getPlanta();
            RMDHistoricStopTableModel smodel = new RMDHistoricStopTableModel(report.getTop3Stop());
            RMDInformeConsolidadoTopTablePanel spanel = new RMDInformeConsolidadoTopTablePanel(smodel,name,RMDInformeConsolidadoTopTablePanel.TYPE_STOP);
            stopsPanel.add(spanel);
            // When this is false, no performance table is made for any report, and the performance
            // tab stays empty.
            if(PerformancePropertiesManager.hasPerformance()){
                RMDHistoricPerformanceTableModel pmodel = new RMDHistoricPerformanceTableModel(report.getTop3Perf());
                RMDInformeConsolidadoTopTablePanel ppanel = new RMDInformeConsolidadoTopTablePanel(pmodel,name,RMDInformeConsolidadoTopTablePanel.TYPE_PERFORMANCE);
                performancePanel.add(ppanel);
            }
            if(NoveltyPropertiesManager.hasNovelty()){
                RMDHistoricNoveltyTableModel nmodel = new RMDHistoricNoveltyTableModel(report.getTop3Nov());
                RMDInformeConsolidadoTopTablePanel npanel = new RMDInformeConsolidadoTopTablePanel(nmodel,name,RMDInformeConsolidadoTopTablePanel.TYPE_NOVELTY);
                noveltyPanel.add(npanel);
            }
            
        }
        stopScroll.setViewportView(stopsPanel);
        perfScroll.setViewportView(performancePanel);
        noveltyScroll.setViewportView(noveltyPanel);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jTabbedPane1 = new JTabbedPane();
        stopScroll = new JScrollPane();
        stopsPanel = new JPanel();
        perfScroll = new JScrollPane();
        performancePanel = new JPanel();
        noveltyScroll = new JScrollPane();
        noveltyPanel = new JPanel();

        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

        // GridLayout(0, 1) means any number of rows in a single column, so every added table panel
        // gets an equal share of the height, stacked top to bottom.
        stopsPanel.setLayout(new GridLayout(0, 1));
        stopScroll.setViewportView(stopsPanel);

        // Tabs appear in the order stops, performance, novelty.
        jTabbedPane1.addTab(Keys.Detenciones, stopScroll);

        performancePanel.setLayout(new GridLayout(0, 1));
        perfScroll.setViewportView(performancePanel);

        jTabbedPane1.addTab(Keys.Perdida_por_Rendimiento_ppr, perfScroll);

        noveltyPanel.setLayout(new GridLayout(0, 1));
        noveltyScroll.setViewportView(noveltyPanel);

        jTabbedPane1.addTab(Keys.Novedades, noveltyScroll);

        add(jTabbedPane1);
    }// </editor-fold>//GEN-END:initComponents

}
