// Stand-in for the core library's SimpleAction: an action with a name; the subclass says what it does.
package cl.cgs.rmes.utilities;

import javax.swing.AbstractAction;

public abstract class SimpleAction extends AbstractAction {

    public SimpleAction(String name) {
        super(name);
    }
}
