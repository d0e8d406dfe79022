// Stand-in for the maker's core library: the dialog that asks for the name and date of the PDF page footer. Written from its callers.
package cl.cgs.rmes.exported.pdf;

import cl.cgs.rmes.utilities.Keys;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PdfExporterFooterConfig extends JDialog {

    private final JTextField nameField = new JTextField(PdfExporterInfoFooter.nameFooter, 25);
    private final JCheckBox dateCheck = new JCheckBox(Keys.Fecha, true);
    private boolean ok;

    public PdfExporterFooterConfig(Window owner) {
        super(owner, Keys.get("Pie_de_pagina"), ModalityType.APPLICATION_MODAL);
        JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fields.add(new JLabel(Keys.get("Nombre")));
        fields.add(nameField);
        fields.add(new JLabel());
        fields.add(dateCheck);
        JButton accept = new JButton(Keys.Aceptar);
        accept.addActionListener(e -> {
            PdfExporterInfoFooter.nameFooter = nameField.getText().trim();
            PdfExporterInfoFooter.dateFooter = dateCheck.isSelected() ? new SimpleDateFormat("dd/MM/yyyy").format(new Date()) : "";
            ok = true;
            dispose();
        });
        JButton cancel = new JButton(Keys.Cancelar);
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(accept);
        buttons.add(cancel);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(accept);
        pack();
    }

    public void showMe() {
        ok = false;
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    /** Whether the user accepted (the footer fields of PdfExporterInfoFooter are then set). */
    public boolean isOk() {
        return ok;
    }
}
