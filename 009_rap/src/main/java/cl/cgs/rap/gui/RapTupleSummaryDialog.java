/*
 * Dialog with two number spinners, one for the maximum number of equipment and one for the maximum
 * number of stops, plus a Close button. initComponents builds the panels first. The constructor
 * then sets the icon, the localized title and button text, and installs the double-valued spinner
 * models the getters depend on. Callers open it with showMe and read the spinner values
 * afterwards, because disposing a dialog keeps its components and their values.
 */
package cl.cgs.rap.gui;

import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class RapTupleSummaryDialog extends JDialog {

    private JButton buttonClose;
    private JPanel panelButtons;
    private JPanel panelConfiguration;
    private JPanel panelNumbersOfEquipment;
    private JPanel panelNumbersOfTuples;
    private JSpinner spinnerEquipment;
    private JSpinner spinnerTuples;

    /** Creates new form RapTupleSummaryDialog */
    public RapTupleSummaryDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();

        this.setIconImage(new ImageIcon(getClass().getResource("/icons/mes-logo-64.png")).getImage());
        this.setTitle(Utilities.getString("Resumen_Detenciones_por_Equipo"));

        // This runs after initComponents, so the localized text replaces the placeholder label set
        // there.
        buttonClose.setText(Keys.Cerrar);

        // Starts at 5 within 0 to 10, in steps of 1. It is built from doubles, so getValue returns
        // a Double.
        SpinnerNumberModel spinnerModelEquipment = new SpinnerNumberModel(5.0, 0.0, 10.0, 1.0);
        spinnerEquipment.setModel(spinnerModelEquipment);

        // Starts at 10 within 0 to 100, in steps of 1, and is also double-valued.
        SpinnerNumberModel spinnerModelTuples = new SpinnerNumberModel(10.0, 0.0, 100.0, 1.0);
        spinnerTuples.setModel(spinnerModelTuples);
    }

    public double getNumberOfEquipments() {
        // The cast holds only because the constructor replaced the spinner's default integer model
        // with a double-valued one.
        return (Double) spinnerEquipment.getValue();
    }

    public double getNumberOfTuples() {
        return (Double) spinnerTuples.getValue();
    }

    /**
     * The fixed 500 by 200 size overrides the packed size. When the dialog is modal, setVisible
     * blocks until Close disposes it.
     */
    public void showMe() {
        this.setSize(500, 200);
        this.setLocationRelativeTo(null);
        this.setVisible(true);
    }

    private void initComponents() {
        panelConfiguration = new JPanel();
        panelNumbersOfEquipment = new JPanel();
        spinnerEquipment = new JSpinner();
        panelNumbersOfTuples = new JPanel();
        spinnerTuples = new JSpinner();
        panelButtons = new JPanel();
        buttonClose = new JButton();

        // Closing from the window frame disposes the dialog, the same as the Close button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Minimum and preferred sizes guide pack, but showMe later sets the window size directly.
        panelConfiguration.setMinimumSize(new java.awt.Dimension(350, 210));
        panelConfiguration.setPreferredSize(new java.awt.Dimension(350, 210));
        panelConfiguration.setLayout(new javax.swing.BoxLayout(panelConfiguration, javax.swing.BoxLayout.Y_AXIS));

        panelNumbersOfEquipment.setBorder(javax.swing.BorderFactory.createTitledBorder(Utilities.getString("Maximo_Numero_de_Equipos")));
        panelNumbersOfEquipment.setMinimumSize(new java.awt.Dimension(300, 53));
        panelNumbersOfEquipment.setPreferredSize(new java.awt.Dimension(300, 53));
        panelNumbersOfEquipment.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        spinnerEquipment.setPreferredSize(new java.awt.Dimension(40, 20));
        panelNumbersOfEquipment.add(spinnerEquipment);

        panelConfiguration.add(panelNumbersOfEquipment);

        panelNumbersOfTuples.setBorder(javax.swing.BorderFactory.createTitledBorder(Utilities.getString("Maximo_Numero_de_Detenciones")));
        panelNumbersOfTuples.setMinimumSize(new java.awt.Dimension(300, 53));
        panelNumbersOfTuples.setPreferredSize(new java.awt.Dimension(300, 53));
        panelNumbersOfTuples.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        spinnerTuples.setMinimumSize(new java.awt.Dimension(100, 20));
        spinnerTuples.setPreferredSize(new java.awt.Dimension(40, 20));
        panelNumbersOfTuples.add(spinnerTuples);

        panelConfiguration.add(panelNumbersOfTuples);

        getContentPane().add(panelConfiguration, java.awt.BorderLayout.CENTER);

        panelButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        buttonClose.setText("<Cerrar>");
        buttonClose.addActionListener(new java.awt.event.ActionListener() {
            @Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCloseActionPerformed(evt);
            }
        });

        panelButtons.add(buttonClose);

        getContentPane().add(panelButtons, java.awt.BorderLayout.SOUTH);

        pack();
    }

    private void buttonCloseActionPerformed(java.awt.event.ActionEvent evt) {
        this.dispose();
    }

}
