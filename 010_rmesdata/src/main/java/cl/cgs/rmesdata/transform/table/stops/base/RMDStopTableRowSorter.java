/*
 * Row sorter for the stop table that supplies value-specific comparators for the start date, end
 * date, duration and cost columns and keeps TableRowSorter defaults for every other column.
 * Columns are identified by asking StopModeManager for the index of a field key, so the
 * comparators follow wherever that mapping places each field. Date and cost cells are compared as
 * text parsed into dates or numbers, and duration cells as Numbers.
 */
package cl.cgs.rmesdata.transform.table.stops.base;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableRowSorter;

public class RMDStopTableRowSorter extends TableRowSorter<AbstractTableModel> {

    /**
     * Day-month-year hour:minute:second pattern shared by both date comparisons; dates are parsed
     * from the cell text with it.
     */
    private final SimpleDateFormat DATETIME_FORMATTER;
    
    public RMDStopTableRowSorter(RMDStopTableModel model) {
        super(model);
        DATETIME_FORMATTER = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    }

    /**
    * Sorting for string columns, numbers columns and date columns
    */
    @Override
    
    public Comparator<?> getComparator(int column) {
        // Each check resolves the column index of a field key on every call, so a change in
        // StopModeManager's ordering needs no change here.
        if (column == StopModeManager.getIndexFromKey("Fecha Inicio Parada")) {
            return new DateComparator();
        } else if (column == StopModeManager.getIndexFromKey("Fecha T\u00e9rmino Parada")) {
            return new DateComparator();
        } else if (column == StopModeManager.getIndexFromKey("Duraci\u00f3n")) {
            return new DurationComparator();
        } else if (column == StopModeManager.getIndexFromKey("Costo")) {
            return new CostComparator();
        }
        return super.getComparator(column);
    }

    private class DateComparator implements Comparator<String> {

        @Override
        public int compare(String t1, String t2) {
            // A parse failure is logged at SEVERE and leaves the date null. Unparseable text sorts
            // before any parsed date, and two unparseable values compare equal; for example, an
            // empty cell against a valid date returns -1.
            Date d1 = null;
            Date d2 = null;
            try{
                d1 = DATETIME_FORMATTER.parse(t1);
            } catch(ParseException ex) {
                Logger.getLogger(RMDStopTableRowSorter.class.getName()).log(Level.SEVERE, null, ex);
            }
            try{
                d2 = DATETIME_FORMATTER.parse(t2);
            } catch(ParseException ex) {
                Logger.getLogger(RMDStopTableRowSorter.class.getName()).log(Level.SEVERE, null, ex);
            }
            if(d1 != null && d2 != null) {
                return d1.compareTo(d2);
            } else if(d1 == null && d2 == null) {
                return 0;
            } else {
                return d1 == null ? -1 : 1;
            }
        }

                
    }

    /**
     * Only BigDecimal values are read, rounded half-up to 8 decimal places before conversion to
     * double; any other Number counts as 0.0.
     */
    private class DurationComparator implements Comparator<Number> {

        @Override
        public int compare(Number value1, Number value2) {
            Double d1 = 0.0;
            if(value1 instanceof BigDecimal) {
                d1 = ((BigDecimal)value1)
                    .setScale(8, RoundingMode.HALF_UP).doubleValue();
            }
            Double d2 = 0.0;
            if(value2 instanceof BigDecimal) {
                d2 = ((BigDecimal)value2)
                    .setScale(8, RoundingMode.HALF_UP).doubleValue();

            }
            return d1.compareTo(d2);
        }

                    
    }

    /**
     * Keys.NO_CONFIGURADO counts as 0.0 and so ties with a real cost of zero. Any other text goes
     * through Double.parseDouble, which throws NumberFormatException on non-numeric input.
     * Example: "12.5" against NO_CONFIGURADO compares 12.5 with 0.0 and returns 1.
     */
    private class CostComparator implements Comparator<String> {
        @Override
        public int compare(String cost1, String cost2) {
            Double d1;
            if(cost1.equals(Keys.NO_CONFIGURADO)) {
                d1 = 0.0;
            } else {
                d1 = Double.parseDouble(cost1);
            }
            Double d2;
            if(cost2.equals(Keys.NO_CONFIGURADO)) {
                d2 = 0.0;
            } else {
                d2 = Double.parseDouble(cost2);
            }
            return d1.compareTo(d2);
        }
    }
    
    
}
