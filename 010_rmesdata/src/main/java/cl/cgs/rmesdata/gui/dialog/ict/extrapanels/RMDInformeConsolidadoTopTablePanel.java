/*
 * Shows one plant's top stops, performance losses or novelties of a saved shift report: a bold
 * plant-name label above a read-only table of the historic rows. The type (0 stops, 1 performance,
 * 2 novelties) picks the columns drawn as check boxes, as in the historic views.
 */
package cl.cgs.rmesdata.gui.dialog.ict.extrapanels;

import cl.cgs.rmesdata.transform.table.stops.renderer.RMDHistoricCellRenderer;
import cl.cgs.rmesdata.transform.table.stops.renderer.RMDHistoricCheckBoxRenderer;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Arrays;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class RMDInformeConsolidadoTopTablePanel extends JPanel {

    public static final int TYPE_STOP = 0;
    public static final int TYPE_PERFORMANCE = 1;
    public static final int TYPE_NOVELTY = 2;

    public RMDInformeConsolidadoTopTablePanel(TableModel model, String nombre, int type) {
        initComponents();
        labelNombre.setText(nombre);
        table.setModel(model);
        // With auto-resize off, every column keeps the 120-pixel width set below, and the scroll
        // pane scrolls sideways when the columns overflow it.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getTableHeader().setReorderingAllowed(false);

        List<Integer> checkColumns;
        // TYPE_PERFORMANCE and any unknown type both take the default branch, so only column 2 is
        // drawn as a check box.
        switch (type) {
            case TYPE_STOP:
                // These are model column numbers. They can be matched against view indices in the
                // loop below because the model was just set and column reordering is turned off.
                checkColumns = Arrays.asList(2, 15, 16, 18);
                break;
            case TYPE_NOVELTY:
                checkColumns = Arrays.asList(2, 9);
                break;
            default:
                checkColumns = Arrays.asList(2);
                break;
        }
        // One renderer of each kind is shared by all the columns it is assigned to.
        RMDHistoricCellRenderer cellRenderer = new RMDHistoricCellRenderer(table.getColumnModel());
        RMDHistoricCheckBoxRenderer checkRenderer = new RMDHistoricCheckBoxRenderer();
        for (int i = 0; i < table.getColumnCount(); i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(120);
            // Example: with TYPE_NOVELTY, columns 2 and 9 get the check-box renderer and every
            // other column gets the historic cell renderer.
            table.getColumnModel().getColumn(i).setCellRenderer(checkColumns.contains(i) ? checkRenderer : cellRenderer);
        }
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        labelNombre = new JLabel();
        table = new JTable();

        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

        jPanel1.setPreferredSize(new Dimension(400, 20));
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));
        labelNombre.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        jPanel1.add(labelNombre);
        add(jPanel1);

        JScrollPane scroll = new JScrollPane(table);
        // The table area is capped at a preferred height of 120 pixels; further rows are reached
        // by scrolling.
        scroll.setPreferredSize(new Dimension(800, 120));
        add(scroll);
    }

    private JPanel jPanel1;
    private JLabel labelNombre;
    private JTable table;
}
