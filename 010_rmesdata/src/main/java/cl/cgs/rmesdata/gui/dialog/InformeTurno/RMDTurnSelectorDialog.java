/*
 * Shows a list with one row per given interval, each labelled with its shift name and its full
 * from and to dates, followed by one last row for the whole period. When OK is pressed, the
 * selected row index is mapped back into the interval list. A row inside the list hands that
 * interval to the parent dialog through setTurno. The extra last row calls setInformeTurno(false)
 * on the parent. Cancel only disposes the dialog and tells the parent nothing.
 */
package cl.cgs.rmesdata.gui.dialog.InformeTurno;

import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.utilities.ShiftUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Cuando el periodo importado abarca mas de un turno, pide el turno del informe, o todo el periodo
 * (un informe que no es de turno). Al aceptar, lo entrega al dialogo del informe; al cancelar, el
 * informe queda sin turno y no se abre.
 */
public class RMDTurnSelectorDialog extends JDialog {

    /**
     * Receives the choice when OK is pressed; nothing else in this dialog reads it.
     */
    private final RMDInformeTurnoMainDialog parent;
    /**
     * Row i of the list model is interval i, so the OK handler can index this list directly with
     * the selected row.
     */
    private final List<Interval> intervalos;

    public RMDTurnSelectorDialog(RMDInformeTurnoMainDialog parent, boolean modal, List<Interval> intervalos) {
        super(parent, modal);
        this.parent = parent;
        this.intervalos = intervalos;
        initComponents();
    }

    /**
     * pack sizes the dialog to its content, and passing null centers it on the screen; when the
     * dialog is modal, setVisible returns only after it is disposed.
     */
    public void showMe() {
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    private void initComponents() {
        setTitle(Keys.Informe_de_turno);
        DefaultListModel<String> model = new DefaultListModel<>();
        for (Interval intervalo : intervalos) {
            model.addElement(ShiftUtilities.getShiftName(intervalo) + "  ("
                    + ShiftUtilities.dateFullFormatter.format(intervalo.getFromAsDate()) + " - "
                    + ShiftUtilities.dateFullFormatter.format(intervalo.getToAsDate()) + ")");
        }
        // This row always has index intervalos.size(). For example, with two intervals, rows 0 and
        // 1 are shifts and row 2 is the whole period.
        model.addElement(Utilities.getString("Todo_el_periodo"));
        final JList<String> listTurnos = new JList<>(model);
        listTurnos.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The first row is preselected; if the interval list is empty, row 0 is the whole-period
        // row.
        listTurnos.setSelectedIndex(0);

        JPanel panelLabel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panelLabel.add(new JLabel(Utilities.getString("Seleccione_el_turno_del_informe")));
        getContentPane().add(panelLabel, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(listTurnos), BorderLayout.CENTER);

        JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton buttonOk = new JButton(Keys.get("Ok"));
        buttonOk.addActionListener(evt -> {
            int index = listTurnos.getSelectedIndex();
            // An index of -1 (no selection) matches neither branch, so the dialog closes without
            // telling the parent anything.
            if (index >= 0 && index < intervalos.size()) {
                parent.setTurno(intervalos.get(index));
            } else if (index == intervalos.size()) {
                parent.setInformeTurno(false);
            }
            dispose();
        });
        panelButtons.add(buttonOk);
        // Pressing Enter anywhere in the dialog triggers OK.
        getRootPane().setDefaultButton(buttonOk);
        JButton buttonCancel = new JButton(Keys.Cancelar);
        buttonCancel.addActionListener(evt -> dispose());
        panelButtons.add(buttonCancel);
        getContentPane().add(panelButtons, BorderLayout.SOUTH);
    }
}
