// Stand-in for the maker's core library: cells that hold decimal numbers or fractions shown as percentages. Written from its callers.
package cl.cgs.rmes.ide.cell.manager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class DoubleCellManager extends AbstractCellManager {

    private static final int DEFAULT_DECIMALS = 2;

    private final int decimals;
    private final boolean percentual;
    private final boolean percentSymbol;
    private TableCellRenderer renderer;

    /** Two decimals; a percentual value is a fraction (0.95) shown as 95,00. */
    public DoubleCellManager(boolean percentual) {
        this(DEFAULT_DECIMALS, percentual, false, SwingConstants.RIGHT);
    }

    /** As above, with a trailing "%" when percentSymbol is set. */
    public DoubleCellManager(boolean percentual, boolean percentSymbol) {
        this(DEFAULT_DECIMALS, percentual, percentSymbol, SwingConstants.RIGHT);
    }

    public DoubleCellManager(int decimals, boolean percentual) {
        this(decimals, percentual, false, SwingConstants.RIGHT);
    }

    /** alignment is a SwingConstants value (CENTER, LEFT, RIGHT). */
    public DoubleCellManager(int decimals, boolean percentual, int alignment) {
        this(decimals, percentual, false, alignment);
    }

    private DoubleCellManager(int decimals, boolean percentual, boolean percentSymbol, int alignment) {
        super(alignment);
        this.decimals = decimals;
        this.percentual = percentual;
        this.percentSymbol = percentSymbol;
    }

    @Override
    String formatValue(Object value) {
        if (!(value instanceof Number)) {
            return value.toString();
        }
        double number = ((Number) value).doubleValue();
        if (Double.isNaN(number) || Double.isInfinite(number)) {
            return "-";
        }
        String text = createFormat().format(percentual ? number * 100 : number);
        return percentSymbol ? text + " %" : text;
    }

    /** The number format of these cells (grouping, the manager's decimals), in the default locale. */
    public DecimalFormat createFormat() {
        StringBuilder pattern = new StringBuilder("#,##0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append('0');
            }
        }
        return new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance());
    }

    public int getDecimals() {
        return decimals;
    }

    public boolean isPercentual() {
        return percentual;
    }

    /** The renderer that shows these cells on screen; exported cells take their colours from it. */
    public void setRenderer(TableCellRenderer renderer) {
        this.renderer = renderer;
    }

    public TableCellRenderer getRenderer() {
        return renderer;
    }
}
