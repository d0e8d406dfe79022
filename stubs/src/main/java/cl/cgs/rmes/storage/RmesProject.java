// Stand-in for the core library's RmesProject: not written yet (generated skeleton)
package cl.cgs.rmes.storage;

public class RmesProject {
    public java.lang.Object getDirectory() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.common.Workspace getWorkspace() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.Object getLastModificationDate() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.Object getCreationDate() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getName() {
        throw new UnsupportedOperationException("not written yet");
    }
}
