package cl.cgs.rmesdata.gui.dialog.form;

import cl.cgs.rmes.main.core.time.TimeZoneFactory;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.util.Date;

import javax.swing.CellEditor;
import javax.swing.JDialog;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Dialogo para elegir la fecha y hora de una celda de la tabla de detenciones. Al aceptar, guarda la
 * fecha elegida, la escribe en la etiqueta de la celda y termina la edicion; al cancelar, la edicion
 * se cancela y la fecha guardada no cambia.
 */
public class DateSelectorDialog extends JDialog {

    private final CellEditor editor;
    private final Label label;
    private Date selectedDate = new Date();

    public DateSelectorDialog(Frame parent, boolean modal, CellEditor editor, Label label) {
        super(parent, modal);
        this.editor = editor;
        this.label = label;
        initComponents();
        setTitle(Keys.Fecha);
        buttonOk.setText(Keys.get("Ok"));
        buttonCancel.setText(Keys.get("Cancelar"));
    }

    /** Fecha que se muestra y se devuelve mientras no se elija otra. */
    public void setDate(Date date) {
        this.selectedDate = date;
        spinnerDate.setValue(date);
    }

    /** Fecha inicial de una celda vacia. */
    public void setNewDate(Date date) {
        setDate(date);
    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    public void showMe() {
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    private void initComponents() {
        spinnerDate = new JSpinner(new SpinnerDateModel());
        JSpinner.DateEditor dateEditor = new JSpinner.DateEditor(spinnerDate, IRMDStop.OUTPUT_DATE_FORMAT);
        dateEditor.getFormat().setTimeZone(TimeZoneFactory.getTimeZone());
        spinnerDate.setEditor(dateEditor);
        buttonOk = new javax.swing.JButton();
        buttonCancel = new javax.swing.JButton();

        javax.swing.JPanel panelDate = new javax.swing.JPanel(new FlowLayout(FlowLayout.CENTER));
        panelDate.add(spinnerDate);
        getContentPane().add(panelDate, BorderLayout.CENTER);

        javax.swing.JPanel panelButtons = new javax.swing.JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonOk.addActionListener(evt -> {
            selectedDate = (Date) spinnerDate.getValue();
            label.setText(IRMDStop.dateFormatter.format(selectedDate));
            setVisible(false);
            editor.stopCellEditing();
        });
        panelButtons.add(buttonOk);
        getRootPane().setDefaultButton(buttonOk);
        buttonCancel.addActionListener(evt -> {
            setVisible(false);
            editor.cancelCellEditing();
        });
        panelButtons.add(buttonCancel);
        getContentPane().add(panelButtons, BorderLayout.SOUTH);
        pack();
    }

    private javax.swing.JButton buttonCancel;
    private javax.swing.JButton buttonOk;
    private JSpinner spinnerDate;
}
