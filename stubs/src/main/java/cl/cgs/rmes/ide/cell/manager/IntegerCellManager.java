// Stand-in for the maker's core library: cells that hold whole numbers. Written from its callers.
package cl.cgs.rmes.ide.cell.manager;

import javax.swing.SwingConstants;

public class IntegerCellManager extends AbstractCellManager {

    public IntegerCellManager() {
        super(SwingConstants.RIGHT);
    }

    @Override
    String formatValue(Object value) {
        if (value instanceof Number) {
            return Long.toString(Math.round(((Number) value).doubleValue()));
        }
        return value.toString();
    }
}
