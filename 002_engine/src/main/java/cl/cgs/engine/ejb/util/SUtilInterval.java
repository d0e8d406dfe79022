/*
 * Builds IInterval values whose end is a given instant and whose start is derived from it. The
 * start can be the beginning of the week, month or year; a moving window some months or years back
 * from a parsed string; a work window around today in a given time zone; or a day-shifted start
 * from date components. Every method works through a Calendar, and the start always goes first
 * when the interval is constructed. Only createWorkInterval uses an explicit time zone; the rest
 * use the default one.
 */
package cl.cgs.engine.ejb.util;

import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.historicCore.IntervalFactory;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.propagationRf.Interval;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Servicio que permite realizar procedimientos sobre los intervalos de fechas.
 *
 *
 */
public class SUtilInterval {

    private final static ILogger LOG = new LoggerWrapper(SUtilInterval.class);

    /**
     * Genera un intervalo, con su fecha inicial basado en la fecha final y un tipo de intervalo
     *
     * @param to
     * @param type 1: semanal, 2: mensual, 3: anual
     * @param ultimoDia
     *
     * @return
     *
     */
    public static IInterval getInterval(Date to, int type, int ultimoDia) {
        Date from;
        Calendar calendar = Calendar.getInstance();

        // Establecer el día de la semana de inicio en Lunes
        calendar.setFirstDayOfWeek(Calendar.MONDAY);

        // The first day of the week is set before the time, so the fields worked out from `to`
        // already treat Monday as the start of the week. The `to` object itself is never changed.
        calendar.setTime(to);
        switch (type) {
            case 1:
                // This moves back within a week that starts on Monday, so a Sunday goes back six
                // days and a Monday stays where it is. The time of day of `to` is kept.
                calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                // Only the value 1 moves the start one more day back, onto the last day of the
                // previous week, month or year. Any other value keeps the first day.
                if (ultimoDia == 1) {
                    calendar.add(Calendar.DAY_OF_YEAR, -1);
                }
                from = calendar.getTime();
                break;
            case 2:
                calendar.set(Calendar.DATE, 1);
                if (ultimoDia == 1) {
                    calendar.add(Calendar.DAY_OF_YEAR, -1);
                }
                from = calendar.getTime();
                break;
            case 3:
                calendar.set(Calendar.DAY_OF_YEAR, 1);
                if (ultimoDia == 1) {
                    calendar.add(Calendar.DAY_OF_YEAR, -1);
                }
                from = calendar.getTime();
                break;
            default:
                // Any type other than 1, 2 or 3 fails here, before anything is logged or built.
                throw new RuntimeException("No se especificó un tipo correcto de calculo para el inicio del intervalo!");
        }

        LOG.info("type (1:S, 2:M, 3:A): " + type);
        LOG.info("ultimoDia: " + ultimoDia);
        LOG.info("from: " + from.toString());
        LOG.info("to: " + to.toString());

        // The start keeps the time of day of `to`. For type 2, a `to` on the 15th at 10:00 gives
        // the 1st at 10:00, or the last day of the previous month at 10:00 when ultimoDia is 1.
        IInterval interv
                = new Interval(from, to);
        return interv;
    }

    /**
     * Obtiene un intervalo que termina en la fecha dada y comienza los meses indicados antes.
     *
     * @param date
     * @param months
     * @return
     *
     */
    public static IInterval getMobileMonthsDate(String date, int months) {
        // The pattern needs a space between date and time, unlike the comma formats in SUtilDate.
        // Text after the seconds is ignored, and the default time zone applies.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        try {
            Date dttoDate = formatter.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dttoDate);

            Date to = calendar.getTime();
            // A negative count moves the start after the end. The day is clamped, so day 31 minus
            // one month lands on day 30 when the previous month has 30 days.
            calendar.add(Calendar.MONTH, -months);
            Date fromDate = calendar.getTime();
            IInterval interval
                    = new Interval(fromDate, to);
            return interval;
        } catch (ParseException e) {
            // The error is rethrown unchecked, so callers need not declare ParseException. The
            // original exception is not attached as the cause.
            throw new RuntimeException("No se pudo crear el intervalo: " + e.getCause());
        }
    }

    /**
     * Obtiene un intervalo que termina en la fecha dada y comienza los años indicados antes.
     *
     * @param date
     * @param months cantidad de años
     *
     * @return
     *
     */
    public static IInterval getMobileYearsDate(String date, int months) {
        // The parameter named months is used as a count of years here.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        try {
            Date dttoDate = formatter.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dttoDate);

            Date to = calendar.getTime();

            calendar.add(Calendar.YEAR, -months);
            Date fromDate = calendar.getTime();
            IInterval interval
                    = new Interval(fromDate, to);
            return interval;

        } catch (ParseException e) {
            // Unlike the month variant, this one logs the unparseable input before rethrowing.
            LOG.error("Error al parsear la fecha, Date: " + date);
            throw new RuntimeException("No se pudo crear el intervalo: " + e.getCause());
        }
    }

    /**
     * Crea el intervalo de trabajo para la importacion desde el servicio. desde diasReimputacionPlanta dias atras hasta daysOffsetAutomaticCalc dias en adelante.
     *
     * @param tz Zona Horaria a utilizar. Nunca ingresar nulo.
     * @param daysOffsetAutomaticCalc
     * @param reportHour
     * @param reportMinute
     * @param reportSecond
     * @param diasReimputacionPlanta
     *
     * @return Intervalo de trabajo.
     *
     */
    public static IInterval createWorkInterval(TimeZone tz, int daysOffsetAutomaticCalc, int reportHour, int reportMinute, int reportSecond, int diasReimputacionPlanta) {
        Calendar calenStart = null;
        Calendar calenEnd = null;

        //El tiempo de inicio se determina con las horas y minutos
        int hour = reportHour;
        int minute = reportMinute;
        int second = reportSecond;

        /*
         * Inicio: Horas y minutos de hoy, diasReimputacionPlanta dias hacia atras
         */
        calenStart = Calendar.getInstance(tz);
        // The report time is set before the days are subtracted. Adding to DAY_OF_YEAR keeps that
        // wall-clock time even across a daylight-saving change.
        calenStart.set(Calendar.HOUR_OF_DAY, hour);
        calenStart.set(Calendar.MINUTE, minute);
        calenStart.set(Calendar.SECOND, second);
        calenStart.set(Calendar.MILLISECOND, 0);
        // Se ocupa la variable diasReimputacionPlanta para obtener el intervalo de reimputacion.
        if (diasReimputacionPlanta > 0) {
            // For example, with diasReimputacionPlanta 3, daysOffsetAutomaticCalc 1 and a report
            // time of 07:00:00, the start is three days ago at 07:00 and the end is tomorrow at
            // 07:00, both in tz.
            calenStart.add(Calendar.DAY_OF_YEAR, -diasReimputacionPlanta);

        } else {
            // Si no es mayor a cero se usan 2 dias.
            calenStart.add(Calendar.DAY_OF_YEAR, -2);
            LOG.info("updateRepositoryByAutomaticImport: Offset de reimputacion invalido: " + diasReimputacionPlanta + ", no se cambiaran las fechas.");
        }
        
        //La fecha de final se construye a partir de la hora de inicio se procura evitar
        //cambios de hora de irse al dia anterior
        calenEnd = Calendar.getInstance(tz);
        // An offset of 0 ends the window today at the report time, which may be earlier than now.
        // A negative offset ends it before today.
        calenEnd.add(Calendar.DAY_OF_YEAR, daysOffsetAutomaticCalc);
        //seteamos la hora
        calenEnd.set(Calendar.HOUR_OF_DAY, hour);
        calenEnd.set(Calendar.MINUTE, minute);
        calenEnd.set(Calendar.SECOND, second);
        calenEnd.set(Calendar.MILLISECOND, 0);
        IInterval intervalo = new Interval(calenStart.getTime(), calenEnd.getTime());
        // Logs the bounds as read back from the interval itself.
        LOG.info("FCWebServiceBean -> " + "createWorkInterval: Intervalo de trabajo: " + intervalo.getFromAsDate() + " - " + intervalo.getToAsDate());

        return intervalo;
    }

    /**
     *
     * Construye un intervalo que termina en la fecha dada por año, mes, dia, hora, minuto y segundos, y comienza desplazado shift dias
     *
     * @param day
     * @param month
     * @param year
     * @param hours
     * @param minute
     * @param seconds
     * @param shift
     * @return
     */
    public static IInterval buidShiftedInterval(int day, int month, int year, int hours, int minute, int seconds, int shift) {
        // The month is 1-based, as in SUtilDate.getDate. The end is the exact instant given, with
        // milliseconds at zero.
        Date dateTo = SUtilDate.getDate(day, month, year, hours, minute, seconds);
        // The start is the same instant moved by shift days. A shift of -7 gives a seven-day
        // interval, and a positive shift puts the start after the end.
        Date dateFrom = SUtilDate.getShiftNDate(day, month, year, hours, minute, seconds, shift);

        IInterval interval = IntervalFactory.create(dateFrom, dateTo);

        return interval;
    }

}
