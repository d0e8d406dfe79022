/*
 * Shows the production variables of several reports in one read-only, sortable table, next to a
 * vertical stack of per-report notes panels. The constructor builds the components and then loads
 * the notes and the table. setReports swaps the list and repeats both loads. Each load rebuilds
 * from scratch: the notes panel is cleared and refilled, and the table gets a new model.
 */
package cl.cgs.rmesdata.gui.dialog.ict;

import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.gui.dialog.ict.extrapanels.RMDInformeConsolidadoProdVarNotesPanel;
import cl.cgs.rmesdata.transform.core.data.report.RMDReport;
import cl.cgs.rmesdata.transform.core.data.report.RMDReportProduction;

import java.awt.Dimension;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class RMDInformeConsolidadoVariablePanel extends JPanel{
    private List<RMDReport> reports;

    public RMDInformeConsolidadoVariablePanel(List<RMDReport> reports) {
        this.reports = reports;
        // Must come first, since both loads use notesPanel, notesScroll and prodvarTable created
        // here.
        initComponents();
        loadNotesPanels();
        loadTable();
    }
    
    public void setReports(List<RMDReport> reports){
        this.reports = reports;
        // No updateUI here because each load method calls it itself.
        loadNotesPanels();
        loadTable();
        
    }
   
   private void loadNotesPanels(){
       // Cleared first so a repeated load replaces the earlier notes instead of appending to them.
       notesPanel.removeAll();
       for(RMDReport report: reports){
           // One notes panel per report, in list order, built from the plant name and its
           // production notes.
           RMDInformeConsolidadoProdVarNotesPanel panel = new RMDInformeConsolidadoProdVarNotesPanel(report.getPlanta(), report.getNotasProduccion());
           notesPanel.add(panel);
       }
       notesScroll.setViewportView(notesPanel);
       updateUI();
   }
 
   private void loadTable(){
       // Overriding isCellEditable to return false blocks editing of every cell, whatever the
       // value type.
       DefaultTableModel model = new DefaultTableModel(){
           @Override
           public boolean isCellEditable(int row, int col){
               return false;
           }
       };
       // The column order Plant, Variable, Value, Type must match the order of the row arrays
       // built below.
       Object[] columns = {Keys.Planta,Utilities.getString("Variable"),Keys.Valor, Keys.Tipo};
       model.setColumnIdentifiers(columns);
       for(RMDReport report: reports){
           List<RMDReportProduction> prodlist = report.getVariablesProduccion();
           // Gives one row per production variable. For example, a report with two variables adds
           // two rows that share its plant value, and a report with none adds no rows.
           for(RMDReportProduction prods: prodlist){
               model.addRow(new Object[]{report.getPlanta(),prods.getName(),prods.getValue(),prods.getType()});
           }
       }
       prodvarTable.setModel(model);
       // Disabling the table also blocks mouse interaction with its rows, on top of the cells
       // being non-editable.
       prodvarTable.setEnabled(false);
       // With auto row sorting, setting a model installs a new sorter, so each load gets one.
       // Sorting changes only the view order, not the model's report order.
       prodvarTable.setAutoCreateRowSorter(true);
       updateUI();
   }
   

  

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        prodvarTable = new JTable();
        jPanel3 = new JPanel();
        // Fixed 15-pixel gap between the variable table and the notes column.
        filler1 = new Box.Filler(new Dimension(15, 0), new Dimension(15, 0), new Dimension(15, 32767));
        jPanel2 = new JPanel();
        notesScroll = new JScrollPane();
        notesPanel = new JPanel();

        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.LINE_AXIS));

        prodvarTable.setModel(new DefaultTableModel(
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
        jScrollPane1.setViewportView(prodvarTable);

        jPanel1.add(jScrollPane1);

        add(jPanel1);

        jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.LINE_AXIS));
        jPanel3.add(filler1);

        add(jPanel3);

        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.LINE_AXIS));

        // Keeps the notes column at least 100 pixels wide when space is short.
        notesScroll.setMinimumSize(new Dimension(100, 23));

        // PAGE_AXIS stacks the notes panels top to bottom in report order.
        notesPanel.setLayout(new BoxLayout(notesPanel, BoxLayout.PAGE_AXIS));
        notesScroll.setViewportView(notesPanel);

        jPanel2.add(notesScroll);

        add(jPanel2);
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private Box.Filler filler1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JPanel notesPanel;
    private JScrollPane notesScroll;
    private JTable prodvarTable;
    // End of variables declaration//GEN-END:variables
    
}
