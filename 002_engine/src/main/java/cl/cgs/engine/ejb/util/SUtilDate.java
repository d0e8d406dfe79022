/*
 * Holds fixed date patterns and a set of SimpleDateFormat objects built once in the constructor,
 * and offers helpers that parse, format and build Date values through Calendar. The constructor
 * splits each comma-separated full pattern into a date part and a time part, so each of the A to D
 * families gets a full, a date-only and a time-only formatter. It also builds a day-first slash
 * family, a month-first slash family and a debug formatter. The instance methods read these
 * fields, so they work only on a constructed bean. The static methods use a Calendar in the
 * default time zone and need no instance.
 */
package cl.cgs.engine.ejb.util;

import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;

/**
 * Servicio que permite realizar procedimientos sobre las fechas.
 *
 *
 */
@Stateless
@LocalBean
public class SUtilDate {

    /**
     * Index 0 is Enero and index 11 is Diciembre, so an index lines up with the 0-based
     * Calendar.MONTH value.
     */
    public static final String[] monthName = {"Enero", "Febrero", "Marzo",
        "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"
    };

    private static final transient ILogger LOG = new LoggerWrapper(SUtilDate.class);

    //Formato de fecha completa con HH:mm:ss
    public static final String fullStringFormatA = "dd-MM-yyyy, HH:mm:ss";

    /**
     * Same as format A, but the date part uses slashes.
     */
    public static final String fullStringFormatB = "dd/MM/yyyy, HH:mm:ss";

    /**
     * Same as format A, but without seconds.
     */
    public static final String fullStringFormatC = "dd-MM-yyyy, HH:mm";

    /**
     * Same as format B, but without seconds.
     */
    public static final String fullStringFormatD = "dd/MM/yyyy, HH:mm";

    //Formatos simples de fecha dia-mes-año
    public static final String simpleStringFormatB = "dd/MM/yyyy";

    //Formato simple de hora HH:mm:ss
    public static final String simpleHourFormat = "HH:mm:ss";

    //Formato para el debugger
    public static final String debugFormat = "ddMMyyyy HHmmss";

    //Formatos para el parseo de la fecha
    public SimpleDateFormat fullDateFormatA;

    /**
     * Receives the text before the comma in format A, so its pattern is dd-MM-yyyy.
     */
    public SimpleDateFormat dateDateFormatA;

    /**
     * Receives the text after the comma, which keeps its leading space: " HH:mm:ss" for A and "
     * HH:mm" for C.
     */
    public SimpleDateFormat hourDateFormatA;

    public SimpleDateFormat fullDateFormatB;

    public SimpleDateFormat dateDateFormatB;

    public SimpleDateFormat hourDateFormatB;

    public SimpleDateFormat fullDateFormatC;

    public SimpleDateFormat dateDateFormatC;

    public SimpleDateFormat hourDateFormatC;

    public SimpleDateFormat fullDateFormatD;

    public SimpleDateFormat dateDateFormatD;

    public SimpleDateFormat hourDateFormatD;

    /**
     * Built from simpleStringFormatB and simpleHourFormat joined by a space, with no comma:
     * dd/MM/yyyy HH:mm:ss.
     */
    public SimpleDateFormat fullSimpleFormat;

    public SimpleDateFormat dateSimpleFormat;

    public SimpleDateFormat hourSimpleFormat;

    /**
     * Month-first version of the simple formats: MM/dd/yyyy HH:mm:ss.
     */
    public SimpleDateFormat fullSimpleFormatBackwards;

    public SimpleDateFormat dateSimpleFormatBackwards;

    public SimpleDateFormat hourSimpleFormatBackwards;
    
    /**
     * Uses debugFormat, which has no separators inside the date or the time.
     */
    public SimpleDateFormat sdfDebug;

    /**
     * Transforma un String con formato yyyy-MM-dd en una fecha
     *
     * @param date
     * @return
     */
    public static Date getFormattedDate(String date) {
        // construir la fecha usando los separadores "-"
        String[] fromParts = date.split("-");

        // Obtener una instancia de calendario
        Calendar calF = Calendar.getInstance();

        // Borrar el calendario
        calF.clear();

        // Actualizar el calendario con la fecha (restar -1 porque en Calendar enero considera el 0)
        calF.set(Integer.parseInt(fromParts[0]), Integer.parseInt(fromParts[1]) - 1, Integer.parseInt(fromParts[2]));

        // Because the calendar was cleared, the result is midnight of that day in the default time
        // zone. Fewer than three parts throws ArrayIndexOutOfBoundsException, and a non-numeric
        // part throws NumberFormatException.
        Date fromDate = calF.getTime();
        return fromDate;
    }    

    /**
     * Constructor.
     */
    public SUtilDate() {
        // Writes the JVM-wide user.timezone property each time a bean is constructed, so it is not
        // a per-instance setting.
        System.setProperty("user.timezone", "GMT-0:00");
        // A comma is the only delimiter, so "dd-MM-yyyy, HH:mm:ss" yields "dd-MM-yyyy" and then "
        // HH:mm:ss".
        StringTokenizer stA = new StringTokenizer(fullStringFormatA, ",");
        StringTokenizer stB = new StringTokenizer(fullStringFormatB, ",");
        StringTokenizer stC = new StringTokenizer(fullStringFormatC, ",");
        StringTokenizer stD = new StringTokenizer(fullStringFormatD, ",");
        // The first nextToken on each tokenizer is always the date part and the second is the time
        // part. A pattern without a comma would throw NoSuchElementException on the second call.
        String dateFormatA = stA.nextToken();
        String dateFormatB = stB.nextToken();
        String dateFormatC = stC.nextToken();
        String dateFormatD = stD.nextToken();
        String hourFormatA = stA.nextToken();
        String hourFormatB = stB.nextToken();
        String hourFormatC = stC.nextToken();
        String hourFormatD = stD.nextToken();

        // The default DateFormat factory returns a SimpleDateFormat for the default locale, which
        // allows the cast. applyPattern then replaces its pattern but keeps that locale and the
        // default time zone.
        fullDateFormatA = (SimpleDateFormat) SimpleDateFormat.getInstance();
        fullDateFormatB = (SimpleDateFormat) SimpleDateFormat.getInstance();
        fullDateFormatC = (SimpleDateFormat) SimpleDateFormat.getInstance();
        fullDateFormatD = (SimpleDateFormat) SimpleDateFormat.getInstance();

        dateDateFormatA = (SimpleDateFormat) SimpleDateFormat.getInstance();
        dateDateFormatB = (SimpleDateFormat) SimpleDateFormat.getInstance();
        dateDateFormatC = (SimpleDateFormat) SimpleDateFormat.getInstance();
        dateDateFormatD = (SimpleDateFormat) SimpleDateFormat.getInstance();

        hourDateFormatA = (SimpleDateFormat) SimpleDateFormat.getInstance();
        hourDateFormatB = (SimpleDateFormat) SimpleDateFormat.getInstance();
        hourDateFormatC = (SimpleDateFormat) SimpleDateFormat.getInstance();
        hourDateFormatD = (SimpleDateFormat) SimpleDateFormat.getInstance();

        fullDateFormatA.applyPattern(fullStringFormatA);
        fullDateFormatB.applyPattern(fullStringFormatB);
        fullDateFormatC.applyPattern(fullStringFormatC);
        fullDateFormatD.applyPattern(fullStringFormatD);

        dateDateFormatA.applyPattern(dateFormatA);
        dateDateFormatB.applyPattern(dateFormatB);
        dateDateFormatC.applyPattern(dateFormatC);
        dateDateFormatD.applyPattern(dateFormatD);

        hourDateFormatA.applyPattern(hourFormatA);
        hourDateFormatB.applyPattern(hourFormatB);
        hourDateFormatC.applyPattern(hourFormatC);
        hourDateFormatD.applyPattern(hourFormatD);

        // Produces dd/MM/yyyy HH:mm:ss, with a space where the A to D patterns have a comma.
        String fullFormatSimple = simpleStringFormatB + " " + simpleHourFormat;

        fullSimpleFormat = (SimpleDateFormat) SimpleDateFormat.getInstance();
        dateSimpleFormat = (SimpleDateFormat) SimpleDateFormat.getInstance();
        hourSimpleFormat = (SimpleDateFormat) SimpleDateFormat.getInstance();

        fullSimpleFormat.applyPattern(fullFormatSimple);
        dateSimpleFormat.applyPattern(simpleStringFormatB);
        hourSimpleFormat.applyPattern(simpleHourFormat);

        // Month-first order. parseOnlyDate tries it only after every day-first pattern has failed.
        String dateFormatSimpleBackwards = "MM/dd/yyyy";
        String hourFormatSimpleBackwards = "HH:mm:ss";
        String fullFormatSimpleBackwards = dateFormatSimpleBackwards + " " + hourFormatSimpleBackwards;

        fullSimpleFormatBackwards = (SimpleDateFormat) SimpleDateFormat.getInstance();
        dateSimpleFormatBackwards = (SimpleDateFormat) SimpleDateFormat.getInstance();
        hourSimpleFormatBackwards = (SimpleDateFormat) SimpleDateFormat.getInstance();

        fullSimpleFormatBackwards.applyPattern(fullFormatSimpleBackwards);
        dateSimpleFormatBackwards.applyPattern(dateFormatSimpleBackwards);
        hourSimpleFormatBackwards.applyPattern(hourFormatSimpleBackwards); 
        
        sdfDebug = (SimpleDateFormat) SimpleDateFormat.getInstance();
        sdfDebug.applyPattern(debugFormat);
    }

    /**
     * Obtiene una fecha parcial parseada, probando sucesivamente los formatos de fecha disponibles
     *
     * @param onlyDate
     * @return date
     */
    public Date parseOnlyDate(String onlyDate) throws ParseException {
        // The first formatter that accepts the text wins, so the order of the attempts decides the
        // result. Parsing is lenient by default, so slash input is read day first by
        // dateDateFormatB before the month-first format is ever tried.
        Date date;
        try {
            // parse(String) stops after the pattern and ignores trailing text, so input such as
            // "dd-MM-yyyy, HH:mm" still succeeds here and its time is dropped, leaving midnight.
            date = dateDateFormatA.parse(onlyDate);
        } catch (ParseException ex) {
            try {
                date = dateDateFormatB.parse(onlyDate);
            } catch (ParseException ex1) {
                try {
                    date = dateDateFormatC.parse(onlyDate);
                } catch (ParseException ex2) {
                    try {
                        date = dateDateFormatD.parse(onlyDate);
                    } catch (ParseException ex3) {
                        try {
                            date = dateSimpleFormat.parse(onlyDate);
                        } catch (ParseException ex4) {
                            // This is the last attempt, so its ParseException goes to the caller.
                            date = dateSimpleFormatBackwards.parse(onlyDate);
                        }
                    }
                }
            }
        }
        return date;
    }

    /**
     * Obtiene la fecha de hoy con hora, minuto y segundo
     *
     * @param hours
     * @param minute
     * @param seconds
     * @return date
     */
    public Date getToday(int hours, int minute, int seconds) {
        // Keeps today's date in the default time zone and replaces only the time fields. Because
        // Calendar is lenient by default, hours 25 rolls over to 01:00 of the next day.
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, seconds);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }

    /**
     * Obtiene la fecha desplazada x meses desde una fecha dada.
     *
     * @param time
     * @return date
     */
    public Date getDateXMonthsFromDate(Date time, int mothsToBack) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        // A negative count moves backwards. If the target month is shorter, the day is clamped, so
        // day 31 plus one month lands on day 30 of a 30-day month.
        calendar.add(Calendar.MONTH, mothsToBack);
        return calendar.getTime();
    }

    /**
     * Obtener un objeto tipo fecha a partir de valores de dia, mes, año, hora, minuto y segundo.
     *
     * @param day
     * @param month El valor del mes que se ingrese se restará en 1.
     * @param year
     * @param hours
     * @param minute
     * @param seconds
     * @return Fecha. El mes en el objeto date es el correspondiente al ingresado.
     */
    public static Date getDate(int day, int month, int year, int hours, int minute, int seconds) {

        // The calendar starts at the current instant. Every field from year down to millisecond is
        // then overwritten, so none of the current time is left in the result.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1); //En las fechas se considera enero como el mes 0.
        calendar.set(Calendar.DAY_OF_MONTH, day);

        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, seconds);

        // Zeroing the milliseconds means two calls with the same arguments return equal Dates. For
        // example, getDate(5, 4, y, 14, 30, 0) gives the 5th of Calendar month 3 at 14:30:00.000.
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }

    /**
     * Obtiene la fecha respecto a un año, mes, dia, hora, minutos, segundos, desplazada shift dias.
     *
     * @param day
     * @param month El valor del mes que se ingrese se restará en 1.
     * @param year
     * @param hours
     * @param minute
     * @param seconds
     * @param shift
     * @return date
     */
    public static Date getShiftNDate(int day, int month, int year, int hours, int minute, int seconds, int shift) {
        Calendar instance = Calendar.getInstance();
        Date date = getDate(day, month, year, hours, minute, seconds);
        instance.setTime(date);
        // Adding to DAY_OF_MONTH carries into the month and year. A shift of -1 from day 1 gives
        // the last day of the previous month, and the time of day stays the same.
        instance.add(Calendar.DAY_OF_MONTH, shift);
        return instance.getTime();
    }

    /**
     * Formatea una fecha con formato dd-MM-yyyy
     *
     * @param date
     * @return dateString
     */
    public String formatOnlyDateFormatA(Date date) {
        // Uses the shared date-only formatter of format A built in the constructor, so the output
        // has the shape dd-MM-yyyy.
        return dateDateFormatA.format(date).trim();
    }

}
