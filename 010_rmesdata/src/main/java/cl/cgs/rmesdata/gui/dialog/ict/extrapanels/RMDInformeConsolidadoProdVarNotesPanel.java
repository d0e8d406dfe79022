/*
 * Shows a bold name label above a scrolling, wrapped, disabled text area that holds notes, stacked
 * vertically. The constructor builds the components first and only then copies the name and notes
 * into them.
 */
package cl.cgs.rmesdata.gui.dialog.ict.extrapanels;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class RMDInformeConsolidadoProdVarNotesPanel extends JPanel {

    /**
     * Constructor de clase RMDInformeConsolidadoProdVarNotesPanel
     *
     * @param nombre
     * @param notas
     */
    public RMDInformeConsolidadoProdVarNotesPanel(String nombre, String notas) {
        // This must run before the two setters, because the label and text area fields stay null
        // until it creates them.
        initComponents();
        labelNombre.setText(nombre);
        txtNotas.setText(notas);
    }

    private void initComponents() {

        jPanel1 = new JPanel();
        labelNombre = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtNotas = new JTextArea();

        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

        jPanel1.setPreferredSize(new Dimension(400, 20));
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        labelNombre.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        labelNombre.setText("jLabel1");
        jPanel1.add(labelNombre);

        add(jPanel1);

        txtNotas.setColumns(20);
        txtNotas.setLineWrap(true);
        txtNotas.setRows(5);
        // Disabling the area keeps the notes read-only. Line wrapping with 20 columns and 5 rows
        // sets its preferred size inside the scroll pane.
        txtNotas.setEnabled(false);
        txtNotas.setMaximumSize(new Dimension(500, 400));
        jScrollPane1.setViewportView(txtNotas);

        add(jScrollPane1);
    }
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JLabel labelNombre;
    private JTextArea txtNotas;
}
