// Stand-in for the core library's DialogDimensionAction: a menu action that switches a window between
// the whole screen and its standard size (the given one, or the size it had when the action was made).
package cl.cgs.rmes.actions.dialog;

import cl.cgs.rmes.utilities.Keys;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DialogDimensionAction extends AbstractAction {

    private final Window window;
    private final Dimension standard;

    public DialogDimensionAction(Window window) {
        this(window, window.getSize());
    }

    public DialogDimensionAction(Window window, Dimension standard) {
        super(Keys.get("Dimension"));
        this.window = window;
        this.standard = standard;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        if (window.getWidth() >= screen.width && window.getHeight() >= screen.height) {
            window.setSize(standard);
            window.setLocationRelativeTo(null);
        } else {
            window.setBounds(screen);
        }
    }
}
