// Stand-in for the maker's core library: numbers as shown to the user. Written from its callers.
package cl.cgs.rmes.utilities;

import cl.cgs.rmes.properties.Configuration;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

/** A point is the decimal separator; a comma is read as one too. */
public class RmesNumberFormat {

    /** The number of decimals the user shows ("decimals" setting, 2 when unset). */
    public static int getUserDecimals() {
        return Integer.parseInt(Configuration.getInstance().get("decimals", "2"));
    }

    /** A format of exactly the given decimals. */
    public static DecimalFormat getDecimalFormat(int decimals) {
        StringBuilder pattern = new StringBuilder("0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append('0');
            }
        }
        return new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.ROOT));
    }

    /** Shares (0.5) as percentages ("50.00%") with the user's decimals. */
    public static DecimalFormat getUserPercentualDecimalFormat() {
        DecimalFormat format = getDecimalFormat(getUserDecimals());
        format.applyPattern(format.toPattern() + "%");
        return format;
    }

    public static String format(int decimals, double value) {
        return getDecimalFormat(decimals).format(value);
    }

    /** A share as a percentage rounded to the decimals: 0.95126 gives "95.13", 0 gives "0.0". */
    public static String porcentualFormat(int decimals, double share) {
        return String.valueOf(BigDecimal.valueOf(share * 100D).setScale(decimals, RoundingMode.HALF_UP).doubleValue());
    }

    /** The number of the text, rounded to the decimals. */
    public static double parse(int decimals, String text) throws ParseException {
        String trimmed = text.trim();
        if (trimmed.indexOf('.') < 0) {
            trimmed = trimmed.replace(',', '.');
        }
        ParsePosition position = new ParsePosition(0);
        Number number = getDecimalFormat(decimals).parse(trimmed, position);
        if (number == null || position.getIndex() != trimmed.length()) {
            throw new ParseException("Not a number: " + text, position.getErrorIndex() < 0 ? position.getIndex() : position.getErrorIndex());
        }
        return BigDecimal.valueOf(number.doubleValue()).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }
}
