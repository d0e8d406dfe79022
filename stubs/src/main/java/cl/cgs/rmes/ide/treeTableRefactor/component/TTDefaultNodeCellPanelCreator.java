// Stand-in for the core library's TTDefaultNodeCellPanelCreator: not written yet (generated skeleton)
package cl.cgs.rmes.ide.treeTableRefactor.component;

public class TTDefaultNodeCellPanelCreator {
}
