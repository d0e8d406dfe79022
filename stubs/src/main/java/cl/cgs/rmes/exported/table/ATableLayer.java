// Stand-in for the maker's core library: says which cell manager shows each cell of a table. Written from its callers.
package cl.cgs.rmes.exported.table;

import cl.cgs.rmes.ide.cell.manager.ICellManager;

public abstract class ATableLayer {

    public ATableLayer() {
    }

    public abstract ICellManager getCellManagerAt(int row, int column);
}
