/*
 * Builds a form with a table of production values above a free-text notes area. The constructor
 * flattens the map's lists into one list before the components are built, because the table model
 * is created from that list. Callers read back the list and the typed notes through the two
 * getters.
 */
package cl.cgs.rmesdata.gui.dialog.InformeTurno;

import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmesdata.transform.core.data.RMDProduction;
import cl.cgs.rmesdata.transform.table.RMDInformeProductionTableModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

/**
 * Paso de produccion del informe de turno: las variables de produccion del turno, de todos los
 * equipos, y las notas de produccion que escribe el usuario.
 */
public class RMDInformeProductionPanel extends javax.swing.JPanel {

    /**
     * Filled before initComponents runs; getProductionList returns this same list, not a copy.
     */
    private final List<RMDProduction> productionList = new ArrayList<>();

    public RMDInformeProductionPanel(Map<String, List<RMDProduction>> mapProduction) {
        // The map keys are dropped and rows follow the map's iteration order. For example,
        // {"A":[p1,p2], "B":[p3]} gives three rows, and an empty map gives an empty table.
        for (List<RMDProduction> list : mapProduction.values()) {
            productionList.addAll(list);
        }
        initComponents();
    }

    public List<RMDProduction> getProductionList() {
        return productionList;
    }

    public String getProductionVarText() {
        // Returns whatever the user typed, an empty string if nothing was entered.
        return txtNotas.getText();
    }

    private void initComponents() {
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

        tableProduction = new JTable(new RMDInformeProductionTableModel(productionList));
        // Column dragging is disabled so the view keeps the model's column order.
        tableProduction.getTableHeader().setReorderingAllowed(false);
        JPanel panelTable = new JPanel();
        panelTable.setBorder(BorderFactory.createTitledBorder(Utilities.getString("Variables_de_produccion")));
        panelTable.setLayout(new BoxLayout(panelTable, BoxLayout.LINE_AXIS));
        panelTable.add(new JScrollPane(tableProduction));
        add(panelTable);

        // Word wrapping keeps notes inside the area's width; the 20 columns and 5 rows only set
        // its preferred size.
        txtNotas = new JTextArea();
        txtNotas.setColumns(20);
        txtNotas.setRows(5);
        txtNotas.setLineWrap(true);
        txtNotas.setWrapStyleWord(true);
        JPanel panelNotas = new JPanel();
        panelNotas.setBorder(BorderFactory.createTitledBorder(Utilities.getString("Notas")));
        panelNotas.setLayout(new BoxLayout(panelNotas, BoxLayout.LINE_AXIS));
        panelNotas.add(new JScrollPane(txtNotas));
        add(panelNotas);
    }

    private JTable tableProduction;
    private JTextArea txtNotas;
}
