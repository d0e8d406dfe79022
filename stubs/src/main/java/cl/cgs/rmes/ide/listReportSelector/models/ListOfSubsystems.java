// Stand-in for the core library's ListOfSubsystems: not written yet (generated skeleton)
package cl.cgs.rmes.ide.listReportSelector.models;

public class ListOfSubsystems {
    public java.lang.String getNameOfList() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.List<cl.cgs.rmes.common.Subsystem> getData() {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.String getCodeOfList() {
        throw new UnsupportedOperationException("not written yet");
    }
}
