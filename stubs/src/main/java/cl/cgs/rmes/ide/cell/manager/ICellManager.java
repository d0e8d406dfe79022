// Stand-in for the core library's ICellManager: not written yet (generated skeleton)
package cl.cgs.rmes.ide.cell.manager;

public interface ICellManager {
}
