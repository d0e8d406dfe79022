/*
 * Builds three stacked free-text areas for general, ventilation and fire safety notes. Each area
 * is made by addNotesArea, which adds a titled panel to this panel and returns the area so that
 * the getters can read its typed text.
 */
package cl.cgs.rmesdata.gui.dialog.InformeTurno;

import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Paso de seguridad del informe de turno: las notas de seguridad general, de ventilacion y de
 * incendios del turno.
 */
public class RMDInformeSecurityPanel extends javax.swing.JPanel {

    public RMDInformeSecurityPanel() {
        initComponents();
    }

    /**
     * The getters return the typed text, or an empty string when nothing was entered.
     */
    public String getSGText() {
        return txtSeguridadGeneral.getText();
    }

    public String getSVText() {
        return txtSeguridadVentilacion.getText();
    }

    public String getSIText() {
        return txtSeguridadIncendios.getText();
    }

    /**
     * Adds to this panel as a side effect, so it must run after the layout is set. Under PAGE_AXIS
     * the order of the calls fixes the top-to-bottom order of the areas.
     */
    private JTextArea addNotesArea(String title) {
        JTextArea area = new JTextArea();
        area.setColumns(20);
        area.setRows(5);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder(title));
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        panel.add(new JScrollPane(area));
        add(panel);
        return area;
    }

    private void initComponents() {
        // The layout must be set before the addNotesArea calls, since each call adds its panel
        // immediately.
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        txtSeguridadGeneral = addNotesArea(Utilities.getString(Keys.get("Seguridad_General")));
        txtSeguridadVentilacion = addNotesArea(Utilities.getString("Seguridad_Ventilacion"));
        txtSeguridadIncendios = addNotesArea(Utilities.getString("Seguridad_Incendios"));
    }

    private JTextArea txtSeguridadGeneral;
    private JTextArea txtSeguridadVentilacion;
    private JTextArea txtSeguridadIncendios;
}
