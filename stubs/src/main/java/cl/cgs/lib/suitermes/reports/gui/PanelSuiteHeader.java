// Stand-in for the maker's suite library (cl.cgs.lib.suitermes): the header strip of a module in the
// suite: its title and a back button that returns the shell to its list of modules.
package cl.cgs.lib.suitermes.reports.gui;

import cl.cgs.lib.suitermes.core.SuiteContext;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PanelSuiteHeader extends JPanel {

    private final JButton buttonBack = new JButton("<");

    public PanelSuiteHeader(String title, SuiteContext context) {
        super(new BorderLayout());
        setOpaque(false);
        JLabel label = new JLabel(title);
        label.setForeground(Color.WHITE);
        add(buttonBack, BorderLayout.WEST);
        add(label, BorderLayout.CENTER);
        buttonBack.addActionListener(e -> context.showModules());
    }

    public JButton getButtonBack() {
        return buttonBack;
    }
}
