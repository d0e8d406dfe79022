// Stand-in for the maker's core library: cells that show their value as text. Written from its callers.
package cl.cgs.rmes.ide.cell.manager;

import javax.swing.SwingConstants;

public class StringCellManager extends AbstractCellManager {

    public StringCellManager() {
        super(SwingConstants.LEFT);
    }

    @Override
    String formatValue(Object value) {
        return value.toString();
    }
}
