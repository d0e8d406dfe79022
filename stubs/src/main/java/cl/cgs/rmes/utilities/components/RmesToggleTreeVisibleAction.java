// Stand-in for the maker's core library: shows or hides the left side (the plant tree) of a split pane. Written from its callers.
package cl.cgs.rmes.utilities.components;

import cl.cgs.rmes.utilities.Keys;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JSplitPane;

public class RmesToggleTreeVisibleAction extends AbstractAction {

    private final JSplitPane splitPane;
    private int dividerLocation = -1;

    public RmesToggleTreeVisibleAction(JSplitPane splitPane) {
        super(Keys.Arbol);
        this.splitPane = splitPane;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Component tree = splitPane.getLeftComponent();
        if (tree == null) {
            return;
        }
        if (tree.isVisible()) {
            dividerLocation = splitPane.getDividerLocation();
            tree.setVisible(false);
        } else {
            tree.setVisible(true);
            if (dividerLocation >= 0) {
                splitPane.setDividerLocation(dividerLocation);
            } else {
                splitPane.resetToPreferredSizes();
            }
        }
        splitPane.revalidate();
    }
}
