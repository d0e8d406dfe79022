// Stand-in for the maker's core library: the dialog that chooses the effectiveness (OEE) report of a plant, that is the OEE variant it is calculated with. Written from its callers.
package cl.cgs.rmes.ide.common.dialog;

import cl.cgs.rmes.calculators.oee.refactor.EffectivenessReport;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.properties.Configuration;
import cl.cgs.rmes.calculators.oee.EffectivenessReportGenerator;
import cl.cgs.rmes.utilities.Keys;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class OeeConfigDialog extends JDialog {

    private final Chain chain;
    private final JRadioButton standard = new JRadioButton(Keys.get("OEE"));
    private final JRadioButton availabilityModel = new JRadioButton(Keys.get("OEE") + " - " + Keys.get("Disponibilidad"));
    private boolean ok;

    public OeeConfigDialog(Window owner, Chain chain) {
        super(owner, Keys.get("OEE"), ModalityType.APPLICATION_MODAL);
        this.chain = chain;
        ButtonGroup group = new ButtonGroup();
        group.add(standard);
        group.add(availabilityModel);
        String model = Configuration.getInstance().getConfigurationEffectiveness().getOeeModel();
        availabilityModel.setSelected(EffectivenessReportGenerator.MODEL_AVAILABILITY.equals(model));
        standard.setSelected(!availabilityModel.isSelected());
        JPanel options = new JPanel();
        options.setLayout(new BoxLayout(options, BoxLayout.PAGE_AXIS));
        options.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        options.add(standard);
        options.add(availabilityModel);
        JButton accept = new JButton(Keys.Aceptar);
        accept.addActionListener(e -> {
            ok = true;
            dispose();
        });
        JButton cancel = new JButton(Keys.Cancelar);
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(accept);
        buttons.add(cancel);
        getContentPane().add(options, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(accept);
        pack();
    }

    public void showMe() {
        ok = false;
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    public boolean isOk() {
        return ok;
    }

    /** The report of the chosen OEE variant, named after it and the plant. */
    public EffectivenessReport getSelectedReport() {
        JRadioButton chosen = availabilityModel.isSelected() ? availabilityModel : standard;
        String model = chosen == availabilityModel ? EffectivenessReportGenerator.MODEL_AVAILABILITY : EffectivenessReportGenerator.MODEL_STANDARD;
        return new EffectivenessReport(chosen.getText() + " - " + chain.getRootSubsystem().getName(), model);
    }
}
