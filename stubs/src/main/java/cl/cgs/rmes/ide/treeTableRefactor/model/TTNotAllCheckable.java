// Stand-in for the core library's TTNotAllCheckable: not written yet (generated skeleton)
package cl.cgs.rmes.ide.treeTableRefactor.model;

public class TTNotAllCheckable implements cl.cgs.rmes.ide.treeTableRefactor.model.ITTCheckable {
    public TTNotAllCheckable() {
    }
}
