// Stand-in for the maker's core library: the cell editors of a table, one check box editor per column; getCheck() is the one of column 0. Written from its callers.
package cl.cgs.rmes.utilities.table;

import java.util.HashMap;
import java.util.Map;

public class TableEditorFactory {

    private final Map<Integer, CheckCellEditor> checks = new HashMap<>();

    public TableEditorFactory() {
    }

    public CheckCellEditor getCheck(int column) {
        return checks.computeIfAbsent(column, c -> new CheckCellEditor());
    }

    public CheckCellEditor getCheck() {
        return getCheck(0);
    }
}
