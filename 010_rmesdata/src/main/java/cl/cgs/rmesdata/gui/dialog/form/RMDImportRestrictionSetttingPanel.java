package cl.cgs.rmesdata.gui.dialog.form;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.ide.common.calendar.DatePanel;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.utilities.ShiftUtilities;

import java.util.Calendar;
import java.util.Date;

/**
 *
 * Clase que muestra como panel los parametros de restriccion por fecha de la importración
 *
 */
public class RMDImportRestrictionSetttingPanel extends javax.swing.JPanel {

    /** Panel que contiene la fecha ingresada */
    private final DatePanel panelDateChooser;
    /** Indica cual de las opciones de modo fue selecccionada */
    private int selectedMode = 0;
    /** Indica valor correspondiente al modo ANTES */
    private final static int MODE_ANTES = 0;
    /** Indica valor correspondiente al modo DESPUES */
    private final static int MODE_DESPUES = 1;

    /** Creates new form RMDImportRestrictionSetttingPanel
     * @param chain cadena de la aplicación.
     */
    public RMDImportRestrictionSetttingPanel(Chain chain) {
        initComponents();
        RMDDataManager manager = RMDDataManager.getInstance();
        Calendar calen = Calendar.getInstance();

        panelDateChooser = new DatePanel(ShiftUtilities.getClosestShiftStart(calen.getTime()), chain.getWorkdayTime());

        if (manager.getData().getImportRestrictionDate() != null) {
            panelDateChooser.setDate(manager.getData().getImportRestrictionDate());
        }

        panelDate.add(panelDateChooser);

        chkEnabler.setSelected(manager.getData().isImporRestrictionEnabled());

        // permite solo una selección por grupo al radioButton
        radioGroupModo.add(radioAntesDe);
        radioGroupModo.add(radioDespuesDe);

        selectedMode = manager.getData().getImportRestrictionMode();

        if (selectedMode == MODE_ANTES) {
            radioAntesDe.setSelected(true);
        } else {
            radioDespuesDe.setSelected(true);
        }
        enableDisableRestriction();


        i18N();
    }

    /**
     * Metodo que modifica la interfaz de usuario en cuanto a internacionalización se refiere.
     */
    private void i18N() {
        lblEnabler.setText(Keys.get2("Activar_Restriccion_de_fechas_de_Consulta"));
        lblFecha.setText(Keys.get2("Fecha_Limite"));
        lblModo.setText(Keys.get2("Permitir_Importacion"));
        radioAntesDe.setText(Keys.get2("Antes_de"));
        radioDespuesDe.setText(Keys.get2("Despues_de"));
        chkEnabler.setText(Keys.get2("Restringir_periodo_de_importacion"));

    }

    /**
     * getter que obtiene la fecha seleccionada en el calendario
     * @return fecha seleccionada
     */
    public Date getFecha() {
        return panelDateChooser.getDate();
    }

    /**
     * setter que indica si un componente esta habilitado por un perfil de usuario
     * @param status valor que indica si el componente puede o no ser editado
     */
    public void setEnabledDisabled(Boolean status) {
        
        chkEnabler.setEnabled(status);
        radioAntesDe.setEnabled(status && chkEnabler.isSelected());
        radioDespuesDe.setEnabled(status && chkEnabler.isSelected());

        panelDateChooser.setEnabled(status && chkEnabler.isSelected());
    }

    /**
     * getter que obtiene el modo seleccionado en el panel
     * @return valor correspondiente al modo ANTES o DESPUES
     */
    public int getMode() {
        return selectedMode;
    }

    /**
     * getter que obtiene el estado de la casilla si es restringido el modo o no
     * @return el estado actual de la casilla de activar o desactivar la restricción
     */
    public boolean isRestrictionEnabled() {
        return chkEnabler.isSelected();
    }

    /**
     * habilita o desahibita la interaccion con el usuario segun la casilla de activación
     * de la restricción
     */
    private void enableDisableRestriction() {
        if (chkEnabler.isSelected() == true) {
            panelDateChooser.setEnabled(true);
            radioAntesDe.setEnabled(true);
            radioDespuesDe.setEnabled(true);
            panelDate.setEnabled(true);

            panelMode.setEnabled(true);
        } else {
            panelDateChooser.setEnabled(false);
            radioAntesDe.setEnabled(false);
            radioDespuesDe.setEnabled(false);
            panelDate.setEnabled(false);

            panelMode.setEnabled(false);
        }
    }

    /**
     * este método es llamado desde dentro del constructor para inicializar el panel.
     */
    @SuppressWarnings("unchecked")
    // //GEN-BEGIN:initComponents
    private void initComponents() {

        radioGroupModo = new javax.swing.ButtonGroup();
        panelEnabler = new javax.swing.JPanel();
        lblEnabler = new javax.swing.JLabel();
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(100, 0), new java.awt.Dimension(100, 0), new java.awt.Dimension(100, 32767));
        chkEnabler = new javax.swing.JCheckBox();
        panelConfig = new javax.swing.JPanel();
        panelDate = new javax.swing.JPanel();
        lblFecha = new javax.swing.JLabel();
        panelMode = new javax.swing.JPanel();
        lblModo = new javax.swing.JLabel();
        radioAntesDe = new javax.swing.JRadioButton();
        radioDespuesDe = new javax.swing.JRadioButton();

        setLayout(new java.awt.BorderLayout());

        panelEnabler.setLayout(new javax.swing.BoxLayout(panelEnabler, javax.swing.BoxLayout.LINE_AXIS));

        lblEnabler.setText("<Activar>");
        panelEnabler.add(lblEnabler);
        panelEnabler.add(filler1);

        chkEnabler.setText("<Activo>");
        chkEnabler.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkEnablerActionPerformed(evt);
            }
        });
        panelEnabler.add(chkEnabler);

        add(panelEnabler, java.awt.BorderLayout.NORTH);

        panelConfig.setLayout(new javax.swing.BoxLayout(panelConfig, javax.swing.BoxLayout.PAGE_AXIS));

        panelDate.setPreferredSize(new java.awt.Dimension(400, 75));
        panelDate.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        lblFecha.setText("<Fecha>");
        panelDate.add(lblFecha);

        panelConfig.add(panelDate);

        panelMode.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        lblModo.setText("<Modo>");
        panelMode.add(lblModo);

        radioAntesDe.setText("<Antes de>");
        radioAntesDe.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radioAntesDeActionPerformed(evt);
            }
        });
        panelMode.add(radioAntesDe);

        radioDespuesDe.setText("<Despues de>");
        radioDespuesDe.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radioDespuesDeActionPerformed(evt);
            }
        });
        panelMode.add(radioDespuesDe);

        panelConfig.add(panelMode);

        add(panelConfig, java.awt.BorderLayout.CENTER);
    }
    // //GEN-END:initComponents

    private void radioAntesDeActionPerformed(java.awt.event.ActionEvent evt) {
        selectedMode = MODE_ANTES;
    }

    private void radioDespuesDeActionPerformed(java.awt.event.ActionEvent evt) {
        selectedMode = MODE_DESPUES;
    }

    private void chkEnablerActionPerformed(java.awt.event.ActionEvent evt) {
        enableDisableRestriction();
    }
    

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox chkEnabler;
    private javax.swing.Box.Filler filler1;
    private javax.swing.JLabel lblEnabler;
    private javax.swing.JLabel lblFecha;
    private javax.swing.JLabel lblModo;
    private javax.swing.JPanel panelConfig;
    private javax.swing.JPanel panelDate;
    private javax.swing.JPanel panelEnabler;
    private javax.swing.JPanel panelMode;
    private javax.swing.JRadioButton radioAntesDe;
    private javax.swing.JRadioButton radioDespuesDe;
    private javax.swing.ButtonGroup radioGroupModo;
    // End of variables declaration//GEN-END:variables
}
