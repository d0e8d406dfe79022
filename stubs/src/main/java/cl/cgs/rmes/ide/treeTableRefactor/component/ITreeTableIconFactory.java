// Stand-in for the core library's ITreeTableIconFactory: not written yet (generated skeleton)
package cl.cgs.rmes.ide.treeTableRefactor.component;

public interface ITreeTableIconFactory {
}
