// Stand-in for the maker's core library: the dialog of PDF export options (page orientation, logo, foot band) with room for extra options. Written from its callers.
package cl.cgs.rmes.exported.config;

import cl.cgs.rmes.utilities.Keys;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ExportConfigDialog extends JDialog {

    private final JRadioButton vertical = new JRadioButton(Keys.get("Vertical"), true);
    private final JRadioButton horizontal = new JRadioButton(Keys.get("Horizontal"));
    private final JCheckBox logo = new JCheckBox(Keys.get("Logo"), true);
    private final JCheckBox bottomImage = new JCheckBox(Keys.get("Imagen_inferior"), true);
    private final JPanel optionalPanel = new JPanel();
    private boolean ok;

    /** The options offered: the orientation, the logo and the foot band; an option not offered keeps its default. */
    public ExportConfigDialog(Window owner, boolean orientationOption, boolean logoOption, boolean bottomImageOption) {
        super(owner, Keys.Exportar, ModalityType.APPLICATION_MODAL);
        ButtonGroup orientation = new ButtonGroup();
        orientation.add(vertical);
        orientation.add(horizontal);
        JPanel options = new JPanel();
        options.setLayout(new BoxLayout(options, BoxLayout.PAGE_AXIS));
        options.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JPanel orientationPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        orientationPanel.add(vertical);
        orientationPanel.add(horizontal);
        orientationPanel.setVisible(orientationOption);
        logo.setVisible(logoOption);
        bottomImage.setVisible(bottomImageOption);
        options.add(orientationPanel);
        options.add(logo);
        options.add(bottomImage);
        optionalPanel.setVisible(false);
        options.add(optionalPanel);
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
    }

    /** A panel of the dialog, of the given size, for the caller's own options. */
    public JPanel getOptionalPanel(Dimension size) {
        optionalPanel.setPreferredSize(size);
        optionalPanel.setVisible(true);
        return optionalPanel;
    }

    public void showMe() {
        ok = false;
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    public boolean isOk() {
        return ok;
    }

    public Boolean isVertical() {
        return vertical.isSelected();
    }

    public Boolean hasLogo() {
        return logo.isSelected();
    }

    public Boolean hasVertImg() {
        return bottomImage.isSelected();
    }

    /** The titles typed in the Coloso title panel of the optional panel; else defaultTitle alone. */
    public String[] getColosoTitles(String defaultTitle) {
        for (Component component : optionalPanel.getComponents()) {
            if (component instanceof PdfColosoTitlePanel) {
                return ((PdfColosoTitlePanel) component).getTitles(defaultTitle);
            }
        }
        return new String[]{defaultTitle, "", ""};
    }
}
