/*
 * Shows, in a modal dialog, the stored past versions of one performance record and lets the user
 * copy one of them back onto it. The constructor builds the Swing widgets and then loads the
 * versions through the warehouse extractor, using the performance id. It sorts them in reverse
 * natural order and shows them in a single-selection table with custom renderers. The revert
 * button merges the selected version into the live performance, refreshes its last-modification
 * mark and disposes the dialog. The button is disabled when the performance is validated or when
 * RMDCredentialManager.runningEspectador() is true.
 */
package cl.cgs.rmesdata.gui.dialog.historicDialog;

import cl.cgs.rmes.actions.dialog.DialogDimensionAction;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.warehouse.performance.historic.WarehouseHistoricPerformanceBasicExtractor;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.performance.historic.IRMDHistoricPerformance;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.table.performance.base.RMDHistoricPerformanceTableModel;
import cl.cgs.rmesdata.transform.table.stops.renderer.RMDHistoricCellRenderer;
import cl.cgs.rmesdata.transform.table.stops.renderer.RMDHistoricCheckBoxRenderer;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class RMDHistoricPerformanceView extends JDialog {
    
    private static final PluginLogger log = PluginServices.getLogger(RMDHistoricPerformanceView.class);
    private IRMDPerformance performance;
    /**
     * The table model receives this same list after sorting, and no row sorter is installed, so a
     * selected table row index is used directly as an index into this list.
     */
    private List<IRMDHistoricPerformance> historicList;
    private ISource dataSource;
    private RMDHistoricPerformanceTableModel tableModel;
    private RMDHistoricCellRenderer cellRenderer;
    private RMDHistoricCheckBoxRenderer checkRenderer;
    private JButton buttonRevertir;
    private JTable displayTable;

    private JMenuBar jMenuBar;
    private JScrollPane jScrollPane1;
    private JMenu menu;
    private JPanel panelControl;
    private JPanel panelDisplay;
    
    public RMDHistoricPerformanceView(Frame parent, ISource dataSource, IRMDPerformance performance) {
        // Application modality makes setVisible in showMe block the caller until the dialog is
        // disposed.
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);   
        // Widgets must exist before i18n and initTable touch them, and performance must be
        // assigned before i18n, because the title reads its equipment code.
        initComponents();
        
        this.performance = performance;
        this.dataSource = dataSource;
        i18n();
        extractData();
        initTable();
        // Both checks only ever disable the button, so either condition alone leaves the record
        // read-only here.
        if (performance.isValidada()) this.buttonRevertir.setEnabled(false);
        if (RMDCredentialManager.runningEspectador()){
            this.buttonRevertir.setEnabled(false);
        }
        
        // These bounds apply only until showMe replaces the size with one derived from the same
        // screen area.
        Rectangle bounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        this.setBounds(bounds);
    }
    
    private void i18n(){
        this.setIconImage(new ImageIcon(this.getClass().getResource("/icons/mes-logo-64.png")).getImage());
        
        this.setTitle(Keys.Historico + " - "+performance.getCodigoEquipo());
        this.buttonRevertir.setText(Keys.Revertir);
        
        // The dimension action is added after initComponents has created the menu it goes into.
        this.menu.add(new DialogDimensionAction(this));
    }
    
    private void extractData(){
        try {
            WarehouseHistoricPerformanceBasicExtractor extractor;
            extractor = new WarehouseHistoricPerformanceBasicExtractor(dataSource, null);            
            extractor.extractData(performance.getId());
            historicList = extractor.getData();
        } catch (SQLException | NoMappingException | FieldSourceException ex) {
            historicList = new ArrayList<>();
            // A null parent means the error box is not tied to this dialog.
            JOptionPane.showMessageDialog(null, Keys.get("Error_al_importar_los_datos_desde_la_fuente")+" BD: "+ex.getMessage(),
                Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
            log.debug(ex.getMessage());
        }   
    }

    private void initTable() {
        // Sorting must happen before the model is built so that row i and list index i refer to
        // the same version.
        Collections.sort(this.historicList, Collections.reverseOrder());
        
        // Replacing the placeholder model rebuilds the column model, which is why the renderers
        // and widths below are set only afterwards.
        tableModel = new RMDHistoricPerformanceTableModel(historicList);
        displayTable.setModel(tableModel);        
         cellRenderer = new RMDHistoricCellRenderer(this.displayTable.getColumnModel());
         checkRenderer = new RMDHistoricCheckBoxRenderer();
         
        // Widths are set by fixed index, so the model must expose at least 12 columns or
        // getColumn(11) fails.
        setDimensions();
        setCellRenderer();
        
        displayTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tableModel.fireTableDataChanged();
    }
    private void setDimensions(){
        int h = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().height;
        int w = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().width;

        this.panelDisplay.setSize(w, h);
        
        // With auto-resize off, columns keep the widths set below and the scroll pane scrolls
        // horizontally instead of squeezing them.
        this.displayTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.displayTable.setRowHeight(22);
        
        displayTable.getColumnModel().getColumn(2).setPreferredWidth(50);
        
        displayTable.getColumnModel().getColumn(3).setPreferredWidth(140);
        displayTable.getColumnModel().getColumn(4).setPreferredWidth(140);
        
        displayTable.getColumnModel().getColumn(6).setMinWidth(200);
        
        displayTable.getColumnModel().getColumn(9).setMinWidth(80);
        
        displayTable.getColumnModel().getColumn(7).setMinWidth(250);
        displayTable.getColumnModel().getColumn(8).setMinWidth(250);
        
        displayTable.getColumnModel().getColumn(1).setPreferredWidth(150);
        displayTable.getColumnModel().getColumn(0).setPreferredWidth(150);
        
        displayTable.getColumnModel().getColumn(11).setMinWidth(500);
    }
    
    private void setCellRenderer(){
        // Column 2 gets the checkbox renderer, and every other column up to TABLE_COLUMNS gets the
        // shared cell renderer.
        for (int columnIndex=0; columnIndex<RMDHistoricPerformanceTableModel.TABLE_COLUMNS;columnIndex++){
            if (columnIndex == 2){            
                this.displayTable.getColumnModel().getColumn(columnIndex).setCellRenderer(checkRenderer);                        
            }else{
                this.displayTable.getColumnModel().getColumn(columnIndex).setCellRenderer(cellRenderer);        
            }            
        }
    }
    
    public void showMe(){
        int h = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().height;
        int w = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().width;
        // The size comes from Utilities.adjustSize, applied to the usable screen area with the
        // factors 0.8 and 0.9.
        this.setSize(Utilities.adjustSize(w, h, 0.8, 0.9));
        this.setLocationRelativeTo(this);
        // Blocks here until a revert or a window close disposes the dialog.
        this.setVisible(true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */

    private void initComponents() {

        panelDisplay = new JPanel();
        jScrollPane1 = new JScrollPane();
        displayTable = new JTable();
        panelControl = new JPanel();
        buttonRevertir = new JButton();
        jMenuBar = new JMenuBar();
        menu = new JMenu();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        panelDisplay.setLayout(new BoxLayout(panelDisplay, BoxLayout.LINE_AXIS));

        // Placeholder four-column model, replaced in initTable once the data is loaded.
        displayTable.setModel(new DefaultTableModel(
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
        jScrollPane1.setViewportView(displayTable);

        panelDisplay.add(jScrollPane1);

        getContentPane().add(panelDisplay, BorderLayout.CENTER);

        panelControl.setLayout(new FlowLayout(FlowLayout.LEFT));

        buttonRevertir.setText("jButton1");
        // The anonymous listener only forwards to buttonRevertirActionPerformed, where the
        // selection logic lives.
        buttonRevertir.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonRevertirActionPerformed(evt);
            }
        });
        panelControl.add(buttonRevertir);

        getContentPane().add(panelControl, BorderLayout.SOUTH);

        menu.setText(Keys.Archivo);
        jMenuBar.add(menu);

        setJMenuBar(jMenuBar);

        // The packed size is overridden by setBounds in the constructor and later by showMe.
        pack();
    }

    private void buttonRevertirActionPerformed(ActionEvent evt) {
        // getSelectedRow returns -1 when nothing is selected, which leads to the error message
        // instead.
        if (this.displayTable.getSelectedRow() >= 0){
            IRMDHistoricPerformance hPerf = this.historicList.get(this.displayTable.getSelectedRow());
            // The merge changes the performance object the caller passed in, so the caller sees
            // the reverted values after the modal call returns.
            hPerf.mergeIntoPerformance(performance);
            // The record's current isRegistrada() flag is passed straight back into the update of
            // its last modification.
            performance.updateUltimaModificacion(performance.isRegistrada());
            // Disposing ends the modal wait, and closing the window instead also disposes, per
            // DISPOSE_ON_CLOSE, without merging anything.
            this.dispose();
        } else{
                JOptionPane.showMessageDialog(null, Keys.get("Debe_seleccionar_una_version"), Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

}
