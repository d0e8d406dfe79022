// Stand-in for the maker's core library: the cell renderers of a table, one check box renderer per column that asks for it. Written from its callers.
package cl.cgs.rmes.utilities.table;

import java.util.HashMap;
import java.util.Map;

public class TableRendererFactory {

    private final Map<Integer, CheckCellRenderer> checks = new HashMap<>();
    private final LabelCellRenderer label = new LabelCellRenderer();

    public TableRendererFactory() {
    }

    public CheckCellRenderer getCheck(int column) {
        return checks.computeIfAbsent(column, c -> new CheckCellRenderer());
    }

    public LabelCellRenderer getLabel() {
        return label;
    }
}
