// Stand-in for the core library's IndeterminateMesTask: not written yet (generated skeleton)
package cl.cgs.rmes.utilities.components.task;

public abstract class IndeterminateMesTask {
    public void setProgressMessage(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void run() {
        throw new UnsupportedOperationException("not written yet");
    }
    public IndeterminateMesTask() {
    }
}
