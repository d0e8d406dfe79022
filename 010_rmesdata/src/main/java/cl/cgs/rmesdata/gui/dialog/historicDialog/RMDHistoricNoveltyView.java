/*
 * Shows the stored history versions of one novelty and lets the user revert the novelty to one of
 * them. The constructor runs these steps in order: build the components, translate the texts, load
 * the versions for the novelty's id from the data source with
 * WarehouseHistoricNoveltyBasicExtractor, and then set up the table. The loaded list is sorted in
 * place and wrapped by RMDHistoricNoveltyTableModel, so list positions and table rows match.
 * Revertir merges the selected version into the live novelty, marks its last modification and
 * disposes the dialog. Revert is disabled when the novelty is validated or when
 * RMDCredentialManager reports runningEspectador.
 */
package cl.cgs.rmesdata.gui.dialog.historicDialog;

import cl.cgs.rmes.actions.dialog.DialogDimensionAction;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.warehouse.novelty.historic.WarehouseHistoricNoveltyBasicExtractor;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.novelty.historic.IRMDHistoricNovelty;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.table.novelty.base.RMDHistoricNoveltyTableModel;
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

public class RMDHistoricNoveltyView extends JDialog {

    private static final PluginLogger log = PluginServices.getLogger(RMDHistoricNoveltyView.class);
    private IRMDNovelty novelty;
    /**
     * Holds the versions in table-row order once initTable has sorted them, which lets the revert
     * handler index it directly with the selected row.
     */
    private List<IRMDHistoricNovelty> historicList;
    private ISource dataSource;
    private RMDHistoricNoveltyTableModel tableModel;
    private RMDHistoricCellRenderer cellRenderer;
    private RMDHistoricCheckBoxRenderer checkRenderer;

    /** Creates new form RMDHistoricNoveltyView */
    public RMDHistoricNoveltyView(Frame parent, ISource dataSource, IRMDNovelty novelty) {
        // APPLICATION_MODAL blocks input to the application's other windows while this dialog is
        // visible.
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        initComponents();

        this.novelty = novelty;
        this.dataSource = dataSource;
        
        i18n();
        
        // Extrae datos
        extractData();
        // Depends on extractData having set historicList; when loading fails the list is empty, so
        // the table simply shows no rows.
        initTable();
        
        // Either condition alone disables revert; neither check ever turns it back on.
        if (novelty.isValidada()) {
        	buttonRevertir.setEnabled(false);
        }
        if (RMDCredentialManager.runningEspectador()) {
        	buttonRevertir.setEnabled(false);
        }
        
        // Setea la dimension similar a la del borde.
        Rectangle bounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        // Fills the usable screen area for now; showMe later resizes the dialog.
        setBounds(bounds);
    }

    
    /**
     * Traduce los objetos al idioma correspondiente
     */
    private void i18n() {
        setIconImage(new ImageIcon(getClass().getResource("/icons/mes-logo-64.png")).getImage());
        setTitle(Keys.Historico+" - "+novelty.getCodigoEquipo());
        buttonRevertir.setText(Keys.Revertir);
        // Adds the DialogDimensionAction for this dialog to the File menu.
        menu.add(new DialogDimensionAction(this));
    }

    
    /**
     * Extrae los datos desde la BD
     */
    private void extractData() {
        try {
            // The extractor is built over the given data source with a null second argument, and
            // it loads the versions that belong to the novelty's id.
            WarehouseHistoricNoveltyBasicExtractor extractor = new WarehouseHistoricNoveltyBasicExtractor(dataSource, null);
            extractor.extractData(novelty.getId());
            historicList = extractor.getData();
        } catch (SQLException | NoMappingException | FieldSourceException ex) {
            // SQL, mapping and field errors are shown to the user with the exception text and
            // logged at debug level, and the list is replaced with an empty one instead of
            // stopping construction.
            JOptionPane.showMessageDialog(null,Keys.get("Error_al_importar_los_datos_desde_la_fuente") 
            		+ " BD: "+ex.getMessage(), Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
            log.debug(ex.getMessage());
            historicList = new ArrayList<>();
        }
    }

    /**
     * Asigna los datos a la tabla mediante la table model
     */
    private void initTable() {
        // reverseOrder relies on the natural ordering of IRMDHistoricNovelty, so the elements must
        // be Comparable; sorting before the model is built keeps the list and the rows in the same
        // order.
        Collections.sort(historicList, Collections.reverseOrder());
        tableModel = new RMDHistoricNoveltyTableModel(historicList);
        displayTable.setModel(tableModel);
        cellRenderer = new RMDHistoricCellRenderer(displayTable.getColumnModel());
        checkRenderer = new RMDHistoricCheckBoxRenderer();

        // setDimensions addresses columns 0 to 13, so the model must expose at least 14 columns.
        setDimensions();
        setCellRenderer();
        // Solo permite seleccionar una fila.
        displayTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Fired after the renderers are installed so the table redraws with them.
        tableModel.fireTableDataChanged();
    }

    
    /**
     * Asigna dimensiones al panel y anchos preferidos a las columnas de la tabla.
     */
    private void setDimensions() {
        int h = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().height;
        int w = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().width;
        panelDisplay.setSize(w, h);
        // With auto-resize off the preferred widths are kept: they add up to
        // 50+140+150+240+3×280+100+150+150+60+300+150+150 = 2480 pixels, and any part wider than
        // the viewport scrolls horizontally.
        displayTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        displayTable.setRowHeight(22);
        displayTable.getColumnModel().getColumn(2).setPreferredWidth(50);
        displayTable.getColumnModel().getColumn(3).setPreferredWidth(140);
        displayTable.getColumnModel().getColumn(4).setPreferredWidth(150);
        displayTable.getColumnModel().getColumn(5).setPreferredWidth(240);
        displayTable.getColumnModel().getColumn(6).setPreferredWidth(280);
        displayTable.getColumnModel().getColumn(7).setPreferredWidth(280);
        displayTable.getColumnModel().getColumn(8).setPreferredWidth(280);
        displayTable.getColumnModel().getColumn(9).setPreferredWidth(100);
        displayTable.getColumnModel().getColumn(10).setPreferredWidth(150);
        displayTable.getColumnModel().getColumn(11).setPreferredWidth(150);
        displayTable.getColumnModel().getColumn(12).setPreferredWidth(60);
        displayTable.getColumnModel().getColumn(13).setPreferredWidth(300);
        displayTable.getColumnModel().getColumn(1).setPreferredWidth(150);
        displayTable.getColumnModel().getColumn(0).setPreferredWidth(150);
       
    }

    
    /**
     * Asigna los renderers a cada celda de la table.
     * Si es una de las columnas CheckBox, establece el respectivo renderer
     */
    private void setCellRenderer() {
        // Columns 2 and 9, the two narrow 50- and 100-pixel columns, get the check-box renderer;
        // every other column up to TABLE_COLUMNS gets the shared cell renderer.
        for (int columnIndex = 0; columnIndex < RMDHistoricNoveltyTableModel.TABLE_COLUMNS; columnIndex++) {
            if (columnIndex == 2 || columnIndex == 9) {
                displayTable.getColumnModel().getColumn(columnIndex).setCellRenderer(checkRenderer);
            } else {
                displayTable.getColumnModel().getColumn(columnIndex).setCellRenderer(cellRenderer);
            }
        }
    }

    @SuppressWarnings("static-access")
	public void showMe() {
        int h = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().height;
        int w = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().width;
        // Replaces the bounds set in the constructor with a size that Utilities.adjustSize derives
        // from the usable screen area, with factors of 0.80 and 0.9.
        setSize(Utilities.adjustSize(w, h, 0.80, 0.9));

        setLocationRelativeTo(this);

        setVisible(true);
    }

    /**
     * Construye los componentes del formulario.
     */
    private void initComponents() {

        panelDisplay = new JPanel();
        jScrollPane1 = new JScrollPane();
        displayTable = new JTable();
        panelControl = new JPanel();
        buttonRevertir = new JButton();
        jMenuBar = new JMenuBar();
        menu = new JMenu();

        // Closing the window disposes the dialog and leaves the novelty untouched.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        panelDisplay.setLayout(new BoxLayout(panelDisplay, BoxLayout.LINE_AXIS));

        // Placeholder model that initTable replaces.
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
        buttonRevertir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonRevertirActionPerformed(evt);
            }
        });
        panelControl.add(buttonRevertir);

        getContentPane().add(panelControl, BorderLayout.SOUTH);

        // The menu label is set here, not in i18n, so it is already set when i18n adds the
        // dimension action.
        menu.setText(Keys.Archivo);
        jMenuBar.add(menu);

        setJMenuBar(jMenuBar);

        pack();
    }

    private void buttonRevertirActionPerformed(ActionEvent evt) {
        // getSelectedRow returns -1 when nothing is selected; the user then sees an error and the
        // dialog stays open.
        if (displayTable.getSelectedRow() >= 0) {
            IRMDHistoricNovelty hNovel = historicList.get(displayTable.getSelectedRow());
            // Copies the chosen version into the live novelty, then updates its last-modification
            // data with its own isRegistrada flag, and closes the dialog.
            hNovel.mergeIntoNovelty(novelty);
            novelty.updateUltimaModificacion(novelty.isRegistrada());
            dispose();
        } else {
            JOptionPane.showMessageDialog(null, Keys.get("Debe_seleccionar_una_version"), Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    private JButton buttonRevertir;
    private JTable displayTable;
    private JMenuBar jMenuBar;
    private JScrollPane jScrollPane1;
    private JMenu menu;
    private JPanel panelControl;
    private JPanel panelDisplay;
}
