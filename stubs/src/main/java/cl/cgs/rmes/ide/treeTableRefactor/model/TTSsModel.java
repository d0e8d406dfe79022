// Stand-in for the core library's TTSsModel: not written yet (generated skeleton)
package cl.cgs.rmes.ide.treeTableRefactor.model;

public class TTSsModel extends cl.cgs.rmes.ide.treeTableRefactor.model.ATTModel {
    public java.util.List<cl.cgs.rmes.common.Equipment> getAllEquipmentsInTreeFromParentConfiguration(cl.cgs.rmes.common.Subsystem arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.util.List<cl.cgs.rmes.common.Subsystem> getCheckedData() {
        throw new UnsupportedOperationException("not written yet");
    }
    public cl.cgs.rmes.ide.treeTableRefactor.model.TTData getTTData(cl.cgs.rmes.common.Subsystem arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void checkAll(boolean arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void check(cl.cgs.rmes.common.Subsystem arg0, boolean arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
    public TTSsModel(cl.cgs.rmes.common.Subsystem arg0) {
    }
    public TTSsModel(cl.cgs.rmes.common.Subsystem arg0, java.lang.Object arg1, int arg2) {
    }
    public int getRowCount() {
        throw new UnsupportedOperationException("not written yet");
    }
    public int getColumnCount() {
        throw new UnsupportedOperationException("not written yet");
    }
    public Object getValueAt(int arg0, int arg1) {
        throw new UnsupportedOperationException("not written yet");
    }
}
