// Stand-in for the maker's core library: cells that show a date with the given format. Written from its callers.
package cl.cgs.rmes.ide.cell.manager;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.SwingConstants;

public class DateCellManager extends AbstractCellManager {

    private final SimpleDateFormat dateFormat;

    public DateCellManager(SimpleDateFormat dateFormat) {
        super(SwingConstants.CENTER);
        this.dateFormat = dateFormat;
    }

    @Override
    String formatValue(Object value) {
        if (value instanceof Date) {
            synchronized (dateFormat) {
                return dateFormat.format((Date) value);
            }
        }
        return value.toString();
    }
}
