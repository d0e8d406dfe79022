// Stand-in for the maker's core library: the program's date formats. Written from its callers.
package cl.cgs.rmes.utilities.date;

import cl.cgs.rmes.historicCore.interfacesRf.IInterval;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Format B: "dd/MM/yyyy" for a date alone, "dd/MM/yyyy, HH:mm:ss" with its time. */
public class DateFormatRmes {

    private static final DateFormatRmes INSTANCE = new DateFormatRmes();

    public static DateFormatRmes getInstance() {
        return INSTANCE;
    }

    public String formatOnlyDateFormatB(Date date) {
        return new SimpleDateFormat("dd/MM/yyyy").format(date);
    }

    public String formatIntervalOnlyDateFormatB(IInterval interval) {
        return formatOnlyDateFormatB(interval.getFromAsDate()) + " - " + formatOnlyDateFormatB(interval.getToAsDate());
    }

    public Date parse(String text) throws ParseException {
        return new SimpleDateFormat(DateUtilities.FULL_FORMAT).parse(text);
    }
}
