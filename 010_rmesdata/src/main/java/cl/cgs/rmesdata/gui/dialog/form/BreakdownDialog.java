/*
 * A dialog asks how many stops the selected stop should be split into, using a spinner that runs
 * from 1 to 100 and starts at 2. OK copies the spinner value into numberOfComponents and closes
 * with RET_OK. Cancel, or closing the window, closes with RET_CANCEL and leaves the count at 1.
 * Callers build the dialog, call showMe, and then read getReturnStatus and getNumberOfComponents;
 * when the dialog is modal, showMe returns only after one of these paths has closed it.
 */
package cl.cgs.rmesdata.gui.dialog.form;

import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.SpinnerNumberModel;

/**
 * Pide en cuantas detenciones se desglosa la detencion seleccionada.
 * Si se cancela, el numero de componentes es 1 (el tamaño original) y no se desglosa.
 */
public class BreakdownDialog extends JDialog {

    /**
     * RET_CANCEL (0) and RET_OK (1) are the only values that doClose stores, because every close
     * path passes one of these two constants.
     */
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    /**
     * Starts as cancel, so the result reads as cancelled until OK is pressed.
     */
    private int returnStatus = RET_CANCEL;

    /**
     * Holds 1 unless OK is pressed, so a cancelled dialog reports the stop's original size and no
     * split.
     */
    private int numberOfComponents = 1;

    public BreakdownDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Must run after initComponents, because it sets texts on the label and buttons that
        // initComponents creates; in the other order those fields would still be null.
        i18N();
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    public int getNumberOfComponents() {
        return numberOfComponents;
    }

    private void i18N() {
        this.setIconImage(new ImageIcon(getClass().getResource("/icons/mes-logo-64.png")).getImage());
        setTitle(Keys.get("Desglosar_detencion"));
        labelInstrucciones.setText(Keys.get("Seleccione_el_numero_de_detenciones_en_que_se_desglosara_la_detencion"));
        buttonOk.setText(Keys.get("Ok"));
        buttonCancel.setText(Keys.get("Cancelar"));
    }

    public void showMe() {
        // Overrides the size that pack chose in initComponents.
        this.setSize(Utilities.adjustSize(450, 150, 0.5, 0.3));
        this.setLocationRelativeTo(null);
        // For a modal dialog this call blocks until doClose hides the dialog.
        this.setVisible(true);
    }

    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        labelInstrucciones = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        // Initial value 2, minimum 1, maximum 100, step 1; the arrows stop at these bounds, so the
        // value read on OK is kept within 1 to 100.
        spinnerComponents = new javax.swing.JSpinner(new SpinnerNumberModel(2, 1, 100, 1));
        jPanel3 = new javax.swing.JPanel();
        buttonOk = new javax.swing.JButton();
        buttonCancel = new javax.swing.JButton();

        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                doClose(RET_CANCEL);
            }
        });

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));
        jPanel1.add(labelInstrucciones);
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setLayout(new FlowLayout(FlowLayout.CENTER));
        spinnerComponents.setPreferredSize(new java.awt.Dimension(80, 24));
        jPanel2.add(spinnerComponents);
        getContentPane().add(jPanel2, BorderLayout.CENTER);

        jPanel3.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The number model holds a Number, and intValue turns it into the int count; this
                // line runs before doClose so the count is set before the caller resumes.
                numberOfComponents = ((Number) spinnerComponents.getValue()).intValue();
                doClose(RET_OK);
            }
        });
        jPanel3.add(buttonOk);
        // Pressing Enter in the dialog triggers OK.
        getRootPane().setDefaultButton(buttonOk);

        buttonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                doClose(RET_CANCEL);
            }
        });
        jPanel3.add(buttonCancel);
        getContentPane().add(jPanel3, BorderLayout.SOUTH);

        pack();
    }

    private void doClose(int retStatus) {
        // The status is stored before setVisible(false), because hiding a modal dialog lets the
        // waiting caller continue and read it.
        returnStatus = retStatus;
        setVisible(false);
        // Dispose releases the window; the two result fields stay readable afterwards.
        dispose();
    }

    private javax.swing.JButton buttonCancel;
    private javax.swing.JButton buttonOk;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JLabel labelInstrucciones;
    private javax.swing.JSpinner spinnerComponents;
}
