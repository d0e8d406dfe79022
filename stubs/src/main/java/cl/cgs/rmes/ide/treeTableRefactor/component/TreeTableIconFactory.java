// Stand-in for the core library's TreeTableIconFactory: not written yet (generated skeleton)
package cl.cgs.rmes.ide.treeTableRefactor.component;

public class TreeTableIconFactory implements cl.cgs.rmes.ide.treeTableRefactor.component.ITreeTableIconFactory {
    public TreeTableIconFactory() {
    }
}
