// Stand-in for the core library's SimpleSubsystemTTModel: not written yet (generated skeleton)
package cl.cgs.rmes.ide.treeTableRefactor.swing;

public class SimpleSubsystemTTModel {
    public SimpleSubsystemTTModel(cl.cgs.rmes.common.Subsystem arg0) {
    }
}
