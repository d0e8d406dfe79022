/*
 * Collects one setting for a Pareto report of failure and stop modes: the maximum number of modes
 * to include. The constructor builds the form and fills the field from the shared
 * RapReportPanel.limitParetoFmMc value. A caller then calls showMe, which localizes the texts and
 * blocks until Accept hides the dialog or the window is closed. Afterwards the caller reads the
 * number through getFailureModeDetentionMaxNumber.
 */
package cl.cgs.rap.gui.paretofm;

import cl.cgs.rap.ui.RapReportPanel;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.listeners.textfield.ListenerTextFieldPositiveIntegerOnly;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RapParetoFMConfig extends JDialog {

    /**
     * Creates new form
     */
    public RapParetoFMConfig() {
        // A null owner together with APPLICATION_MODAL makes setVisible(true) block the calling
        // thread, and input to all application windows, until the dialog is hidden or disposed.
        super(null, "", Dialog.ModalityType.APPLICATION_MODAL);
        initComponents();
        textFailureModeDetentionNumber.addKeyListener(new ListenerTextFieldPositiveIntegerOnly());

        // The field starts with the current shared limit, so accepting without editing keeps that
        // limit.
        textFailureModeDetentionNumber.setText(Integer.toString(RapReportPanel.limitParetoFmMc));
    }

    /**
     * Replaces the bracketed placeholder texts set by initComponents with localized strings; it
     * runs from showMe rather than the constructor, so it is applied each time the dialog is
     * shown.
     */
    private void i18n() {
        panelCentral.setBorder(BorderFactory.createTitledBorder(Utilities.getString("Configuracion_Pareto_Modos_de_Falla_Detencion")));
        labelEquipmentNumber.setText(Utilities.getString("Numero_de_modos_de_falla/detencion"));
    }

    public void showMe() {
        i18n();

        setTitle(Utilities.getString("Pareto"));
        setLocationRelativeTo(null);
        // Returns only after the dialog is hidden or disposed, because of the modality chosen in
        // the constructor.
        setVisible(true);
    }

    public int getFailureModeDetentionMaxNumber() {
        // Meant to be read after showMe returns; the Swing components still exist after hiding or
        // disposal, so the text is still there. A blank field falls back to the shared limit: ""
        // gives RapReportPanel.limitParetoFmMc and " 12 " gives 12, while text that is not a valid
        // int makes Integer.valueOf throw NumberFormatException.
        String text = textFailureModeDetentionNumber.getText().trim();
        if (text.isEmpty()) {
            return RapReportPanel.limitParetoFmMc;
        }
        return Integer.valueOf(text);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        panelCentral = new JPanel();
        labelEquipmentNumber = new JLabel();
        textFailureModeDetentionNumber = new JTextField();
        panelButtons = new JPanel();
        buttonAccept = new JButton();

        // Closing through the window frame disposes the dialog, which also ends the modal wait in
        // showMe.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("<Configuracion>");

        panelCentral.setBorder(BorderFactory.createTitledBorder("<Configuracion_Pareto_modos_de_Falla_Detencion>"));
        panelCentral.setLayout(new FlowLayout(FlowLayout.LEFT, 15, 15));

        labelEquipmentNumber.setText("<Numero_de_modos_de_falla/detencion>");
        panelCentral.add(labelEquipmentNumber);

        textFailureModeDetentionNumber.setMinimumSize(new Dimension(30, 25));
        textFailureModeDetentionNumber.setPreferredSize(new Dimension(30, 25));
        panelCentral.add(textFailureModeDetentionNumber);

        getContentPane().add(panelCentral, BorderLayout.CENTER);

        panelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

        buttonAccept.setText("Aceptar");
        buttonAccept.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                RapParetoFMConfig.this.buttonAcceptActionPerformed(evt);
            }
        });
        panelButtons.add(buttonAccept);

        getContentPane().add(panelButtons, BorderLayout.SOUTH);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void buttonAcceptActionPerformed(ActionEvent evt) {
        // Hiding rather than disposing ends the modal wait and leaves the dialog ready for another
        // showMe call.
        setVisible(false);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton buttonAccept;
    private JLabel labelEquipmentNumber;
    private JPanel panelButtons;
    private JPanel panelCentral;
    private JTextField textFailureModeDetentionNumber;
    // End of variables declaration//GEN-END:variables
}
