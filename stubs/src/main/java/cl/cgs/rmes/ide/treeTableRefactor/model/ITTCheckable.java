// Stand-in for the core library's ITTCheckable: not written yet (generated skeleton)
package cl.cgs.rmes.ide.treeTableRefactor.model;

public interface ITTCheckable {
}
