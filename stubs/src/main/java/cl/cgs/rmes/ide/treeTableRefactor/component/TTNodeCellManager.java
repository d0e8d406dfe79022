// Stand-in for the core library's TTNodeCellManager: not written yet (generated skeleton)
package cl.cgs.rmes.ide.treeTableRefactor.component;

public class TTNodeCellManager {
    public java.lang.Object getComponent(javax.swing.JTable arg0, java.lang.Object arg1, boolean arg2, boolean arg3, int arg4, int arg5) {
        throw new UnsupportedOperationException("not written yet");
    }
    public TTNodeCellManager(cl.cgs.rmes.ide.treeTableRefactor.model.ITTCheckable arg0, cl.cgs.rmes.ide.treeTableRefactor.component.ITreeTableIconFactory arg1) {
    }
}
