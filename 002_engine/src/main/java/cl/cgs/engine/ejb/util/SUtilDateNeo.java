/*
 * Date helpers of the online and on-demand KPI services: dates come as "dd-MM-yyyy" text with the
 * plant's report hour as "HH:mm:ss", in the JVM default time zone.
 */
package cl.cgs.engine.ejb.util;

import cl.cgs.engine.jpa.Plantas;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SUtilDateNeo {

    /**
     * The date "dd-MM-yyyy" at the hour "HH:mm:ss"; a part that is not a number throws
     * NumberFormatException.
     */
    public Date getDate(String date, String hora) {
        String[] d = date.split("-");
        String[] h = hora.split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Integer.parseInt(d[2]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[0]),
                Integer.parseInt(h[0]), Integer.parseInt(h[1]), h.length > 2 ? Integer.parseInt(h[2]) : 0);
        return calendar.getTime();
    }

    /**
     * The day of the date as "yyyyMMdd", the key of the daily production maps.
     */
    public String getKeyDateAsStringYYYYMMDD(Date date) {
        return new SimpleDateFormat("yyyyMMdd").format(date);
    }

    /**
     * The last millisecond of the day of the date.
     */
    public static Date shiftToEndOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }

    /**
     * Start of the plant's fiscal year that holds the given day (month from 1): the plant's fiscal
     * month (from 0, as the automatic reports read it) on its cut day, or on the last day of that
     * month when the plant closes on the last day.
     */
    public Date createFiscalYearFromDate(Plantas planta, int day, int month, int year) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, day);
        Calendar from = fiscalStart(planta, year);
        if (from.after(date)) {
            from = fiscalStart(planta, year - 1);
        }
        return from.getTime();
    }

    private Calendar fiscalStart(Plantas planta, int year) {
        Calendar from = Calendar.getInstance();
        from.clear();
        from.set(year, planta.getMesFiscal(), 1);
        Integer ultimoDia = planta.getUltimoDia();
        if (ultimoDia != null && ultimoDia == 1) {
            from.set(Calendar.DAY_OF_MONTH, from.getActualMaximum(Calendar.DAY_OF_MONTH));
        } else {
            from.set(Calendar.DAY_OF_MONTH, planta.getDiaCorte());
        }
        return from;
    }
}
