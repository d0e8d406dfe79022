// Stand-in for the maker's core library: cells that show a yes/no value with the given words. Written from its callers.
package cl.cgs.rmes.ide.cell.manager;

import javax.swing.SwingConstants;

public class BooleanCellManager extends AbstractCellManager {

    private final String trueText;
    private final String falseText;

    public BooleanCellManager(String trueText, String falseText) {
        super(SwingConstants.CENTER);
        this.trueText = trueText;
        this.falseText = falseText;
    }

    @Override
    String formatValue(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? trueText : falseText;
        }
        return value.toString();
    }
}
