// Stand-in for the maker's core library: numbers as written to CSV files. Written from its callers.
package cl.cgs.rmes.utilities;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CsvNumberFormat {

    /** Up to four decimals, a point as decimal separator, no grouping. */
    public static String format(double value) {
        return new DecimalFormat("0.####", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(value);
    }
}
