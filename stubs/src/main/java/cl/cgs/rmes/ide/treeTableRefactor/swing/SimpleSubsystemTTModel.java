// Stand-in for the maker's core library: the tree-table model of a plant's subsystem tree for the simple panels. Written from its callers.
package cl.cgs.rmes.ide.treeTableRefactor.swing;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.ide.treeTableRefactor.model.TTSsModel;

public class SimpleSubsystemTTModel extends TTSsModel {

    public SimpleSubsystemTTModel(Subsystem root) {
        super(root);
    }
}
