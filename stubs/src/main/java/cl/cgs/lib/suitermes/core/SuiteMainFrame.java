// Stand-in for the maker's suite library (cl.cgs.lib.suitermes): the suite shell, plain. Its home page has
// a button per module; a module opens by reporting, as the property change "DATAFILL" of its action, the
// menu bar (old value) and panel (new value) that the shell then shows in place of its home page. The
// back button of the module's header brings the home page back.
package cl.cgs.lib.suitermes.core;

import cl.cgs.lib.suitermes.util.SuiteUtils;
import cl.cgs.lib.suitermes.util.modules.IModule;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SuiteMainFrame extends JFrame {

    public static final String PROPERTY_DATAFILL = "DATAFILL";

    private final SuiteContext context;
    private final JPanel home = new JPanel(new FlowLayout(FlowLayout.LEFT));

    public SuiteMainFrame(SuiteStorageManager storageManager) {
        super("RMES Suite");
        context = new SuiteContext(storageManager, this, this::showHome);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(SuiteUtils.getStandardFrameDimension());
        setLocationRelativeTo(null);
        showHome();
    }

    public SuiteContext getContext() {
        return context;
    }

    /** Adds the module's button to the home page and returns the action that opens the module. */
    public AbstractAction addModule(IModule module, String label) {
        module.setSuiteContext(context);
        AbstractAction action = module.getActionModule();
        action.addPropertyChangeListener(evt -> {
            if (PROPERTY_DATAFILL.equals(evt.getPropertyName())) {
                SwingUtilities.invokeLater(() -> showModule((JMenuBar) evt.getOldValue(), (JComponent) evt.getNewValue()));
            }
        });
        home.add(new JButton(new AbstractAction(label) {
            @Override
            public void actionPerformed(ActionEvent e) {
                action.actionPerformed(e);
            }
        }));
        return action;
    }

    private void showModule(JMenuBar menuBar, JComponent panel) {
        setJMenuBar(menuBar);
        setContent(panel);
    }

    private void showHome() {
        setJMenuBar(null);
        setContent(home);
    }

    private void setContent(JComponent content) {
        getContentPane().removeAll();
        getContentPane().add(content, BorderLayout.CENTER);
        getContentPane().revalidate();
        getContentPane().repaint();
    }
}
