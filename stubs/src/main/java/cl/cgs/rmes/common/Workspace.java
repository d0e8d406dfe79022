// Stand-in for the core library's Workspace: not written yet (generated skeleton)
package cl.cgs.rmes.common;

public class Workspace {
    public cl.cgs.rmes.storage.RmesProject getProject() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.common.Chain getChain() {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setProject(cl.cgs.rmes.storage.RmesProject arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.ide.main.MainForm getForm() {
        throw new UnsupportedOperationException("not written yet");
    }
    public void raiseModifiedFlag() {
        throw new UnsupportedOperationException("not written yet");
    }
}
