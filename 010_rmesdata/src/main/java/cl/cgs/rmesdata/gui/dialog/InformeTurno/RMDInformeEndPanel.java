package cl.cgs.rmesdata.gui.dialog.InformeTurno;

import cl.cgs.rmes.utilities.Keys;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Ultimo paso de un asistente de informe: muestra el resultado de la exportacion y un boton que
 * cierra la ventana del asistente (cuyos botones ya no se muestran en este paso).
 */
public class RMDInformeEndPanel extends javax.swing.JPanel {

    private final Window parent;

    public RMDInformeEndPanel(Window parent, String text) {
        this.parent = parent;
        initComponents();
        setText(text);
    }

    public void setText(String text) {
        labelMessage.setText(text);
    }

    private void initComponents() {
        setLayout(new BorderLayout());
        labelMessage = new JLabel();
        labelMessage.setHorizontalAlignment(SwingConstants.CENTER);
        add(labelMessage, BorderLayout.CENTER);

        JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton buttonClose = new JButton(Keys.Cerrar);
        buttonClose.addActionListener(evt -> parent.dispose());
        panelButtons.add(buttonClose);
        add(panelButtons, BorderLayout.SOUTH);
    }

    private JLabel labelMessage;
}
