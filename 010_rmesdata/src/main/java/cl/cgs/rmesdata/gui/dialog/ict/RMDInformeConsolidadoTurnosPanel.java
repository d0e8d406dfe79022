/*
 * Lets the user pick a shift from a list and shows that shift's stored reports in a table. The
 * reports the user marks there are read back through getSelectedReports. The constructor fills a
 * list model with the given shift names, builds the components, puts the real list and table
 * models in place of the designer placeholders, and adds a selection listener. Each settled,
 * non-empty selection starts an indeterminate task that calls loadReports. loadReports checks the
 * connections, looks up the warehouse source and extracts the shift's reports into a new table
 * model. If extraction throws, the table is reset to empty; if the connection check fails, the
 * table keeps what it showed before.
 */
package cl.cgs.rmesdata.gui.dialog.ict;

import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSource;
import cl.cgs.rmesdata.datasource.warehouse.report.WarehouseReportBasicExtractor;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.cgs.rmesdata.transform.core.data.report.RMDReport;
import cl.cgs.rmesdata.transform.table.report.RMDReportsTableModel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractListModel;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class RMDInformeConsolidadoTurnosPanel extends JPanel {
    private List<RMDReport> reports;
    private RMDSourcesDialog sources;
    /**
     * Raw model holding the shift names as Strings; the selection task casts its elements back to
     * String.
     */
    private DefaultListModel listModel;
    /**
     * Replaced on every load; getSelectedReports always asks whichever model is current.
     */
    private RMDReportsTableModel tablemodel;

    public RMDInformeConsolidadoTurnosPanel(RMDSourcesDialog sources, List<String> turnos) {
        this.sources = sources;
        reports = new ArrayList<RMDReport>();
        listModel = new DefaultListModel();
        tablemodel = new RMDReportsTableModel(reports);
        // Names are added in the order given, and duplicates become separate entries.
        for(String turno: turnos){
            listModel.addElement(turno);
        }
        // Creates turnosDisplayList and tableInformes, so the setModel calls below must come after
        // it.
        initComponents();
         i18n();
        // Replaces the placeholder "Item" model set inside initComponents.
        turnosDisplayList.setModel(listModel);
        turnosDisplayList.updateUI();
        tableInformes.setModel(tablemodel);
        tableInformes.updateUI();
        turnosDisplayList.addListSelectionListener(new ListSelectionListener(){
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // a cleared selection has no shift to load
                if(!e.getValueIsAdjusting() && turnosDisplayList.getSelectedIndex() >= 0){
                // Reached once per finished selection, because events still adjusting are skipped.
                IndeterminateMesTask task = new IndeterminateMesTask(){
                    @Override
                    public void run() {
                        setProgressMessage(Keys.get("Recuperando_informes"));
                        // The selected index is read when the task runs, not when the event fires.
                        loadReports((String)listModel.get(turnosDisplayList.getSelectedIndex()));
                        
                    }};
                Utilities.runIndeterminateTask(null, task);
                // loadReports sets and refreshes the table model itself; this call only refreshes
                // the table again.
                tableInformes.updateUI();
                
                }
            }
        });
    }
    
    private void i18n(){
        lblReport.setText(Utilities.getString("Informes"));
        lblTurno.setText(Utilities.getString("Turnos"));
    }
    
    
    private void loadReports(String turno){
        // If the check fails, nothing is changed, and the previous shift's reports stay visible
        // and selectable.
        if(sources.checkConnections()){
            String labelWarehouse = sources.getDbmsWarehouse();
            // The lookup and cast happen before the try block, so a failure here is not caught by
            // the handler below.
            WarehouseSource warehouse = (WarehouseSource)sources.getMapDataSource().get(labelWarehouse);
            WarehouseReportBasicExtractor extractor = new WarehouseReportBasicExtractor(warehouse);
            try{
                // The whole list is replaced by the extractor's result, and a new table model is
                // built around it.
                reports = extractor.extractInformesTurno(turno);
                tablemodel = new RMDReportsTableModel(reports);
                tableInformes.setModel(tablemodel);
                tableInformes.updateUI();
            } catch (Exception ex){
                Logger.getLogger(RMDInformeConsolidadoTurnosPanel.class.getName()).log(Level.SEVERE, null, ex);
                // Resets to an empty list so the table and getSelectedReports show nothing rather
                // than the previous shift's reports.
                reports = new ArrayList<RMDReport>();
                tablemodel = new RMDReportsTableModel(reports);
                tableInformes.setModel(tablemodel);
                tableInformes.updateUI();
            }
        }
    }

    /**
     * Delegates to the current table model, which after a failed load is an empty one.
     */
    public List<RMDReport> getSelectedReports(){
        return tablemodel.getSelectedReports();
    }
    
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        jPanel5 = new JPanel();
        lblTurno = new JLabel();
        jScrollPane1 = new JScrollPane();
        turnosDisplayList = new JList<String>();
        jPanel2 = new JPanel();
        // Fixed 15-pixel horizontal gap between the shift column and the report table; its height
        // can stretch.
        filler1 = new Box.Filler(new Dimension(15, 0), new Dimension(15, 0), new Dimension(15, 32767));
        jPanel3 = new JPanel();
        jPanel4 = new JPanel();
        lblReport = new JLabel();
        jScrollPane2 = new JScrollPane();
        tableInformes = new JTable();

        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

        // Caps the shift column at 100 pixels wide so most of the width goes to the report table.
        jPanel1.setMaximumSize(new Dimension(100, 32867));
        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.PAGE_AXIS));

        jPanel5.setMaximumSize(new Dimension(32767, 100));
        jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT));

        lblTurno.setText("<Turno>");
        jPanel5.add(lblTurno);

        jPanel1.add(jPanel5);

        jScrollPane1.setPreferredSize(new Dimension(100, 130));

        // Placeholder content only; the constructor sets listModel right after initComponents.
        turnosDisplayList.setModel(new AbstractListModel<String>() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public String getElementAt(int i) { return strings[i]; }
        });
        jScrollPane1.setViewportView(turnosDisplayList);

        jPanel1.add(jScrollPane1);

        add(jPanel1);

        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.LINE_AXIS));
        jPanel2.add(filler1);

        add(jPanel2);

        jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.PAGE_AXIS));

        jPanel4.setMaximumSize(new Dimension(32767, 100));
        jPanel4.setLayout(new FlowLayout(FlowLayout.LEFT));

        lblReport.setText("<Informes>");
        jPanel4.add(lblReport);

        jPanel3.add(jPanel4);

        // Placeholder four-by-four model; the constructor puts tablemodel in its place.
        tableInformes.setModel(new DefaultTableModel(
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
        jScrollPane2.setViewportView(tableInformes);

        jPanel3.add(jScrollPane2);

        add(jPanel3);
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private Box.Filler filler1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JLabel lblReport;
    private JLabel lblTurno;
    private JTable tableInformes;
    private JList<String> turnosDisplayList;
    // End of variables declaration//GEN-END:variables
}
