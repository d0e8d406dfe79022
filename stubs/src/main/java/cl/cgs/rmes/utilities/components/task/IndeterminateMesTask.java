// Stand-in for the maker's core library: a task of unknown length that resources.Utilities.runIndeterminateTask runs under a progress dialog; the task tells its progress with setProgressMessage. Written from its callers.
package cl.cgs.rmes.utilities.components.task;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class IndeterminateMesTask implements Runnable {

    /** Name of the property whose changes carry the progress messages. */
    public static final String PROGRESS_MESSAGE = "progressMessage";

    private final PropertyChangeSupport support = new PropertyChangeSupport(this);
    private volatile String progressMessage = "";

    public IndeterminateMesTask() {
    }

    @Override
    public abstract void run();

    /** Tells the listeners (the progress dialog) what the task is doing now. */
    public void setProgressMessage(String message) {
        String old = progressMessage;
        progressMessage = message;
        support.firePropertyChange(PROGRESS_MESSAGE, old, message);
    }

    public String getProgressMessage() {
        return progressMessage;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        support.removePropertyChangeListener(listener);
    }
}
