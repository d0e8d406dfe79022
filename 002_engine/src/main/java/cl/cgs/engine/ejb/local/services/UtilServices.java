/*
 * Builds the time intervals used by automatic reports: daily slices of a week, weekly slices of a
 * date range, and monthly slices plus a month-to-date interval for a plant. Each method sets
 * java.util.Calendar boundaries, wraps them with IntervalFactory.create and cuts them with
 * IntervalCutterDefault at a step of one DAY, WEEK or MONTH. The month path combines the plant's
 * cut-day settings with the current date, so its result depends on when it is called. The daily
 * path reads a day offset from the injected configuration bean.
 */
package cl.cgs.engine.ejb.local.services;

import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.services.exceptions.ServiceException;
import cl.cgs.engine.ejb.util.SUtilDate;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.rmes.historicCore.IntervalFactory;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.TimeMetric;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IIntervalCutter;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IntervalCutterDefault;
import cl.cgs.rmes.utilities.IntervalRuntimeException;
import cl.cgs.rmes.utilities.date.DateUtilities;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class UtilServices {

  private static final ILogger LOG = new LoggerProcessTracker();

  /**
   * Supplies the number of days added to today to place the end of the daily range.
   */
  @EJB
  private ConfigurationServerBean csb;

  /**
   * The start is firstDayOfWeek within the current week, and the end is today plus the configured
   * offset. If the start is not before the end, the whole previous week is used instead. Example
   * with Monday as start, offset 0 and today a Wednesday: the range runs from Monday to Wednesday,
   * two days.
   */
  public List<IInterval> createDaysIntervalForWeek( String horaReporte, int firstDayOfWeek, int weeksBack ) {
    Calendar instanceFrom = Calendar.getInstance();
    instanceFrom.setFirstDayOfWeek( firstDayOfWeek );
    instanceFrom.set( Calendar.DAY_OF_WEEK, firstDayOfWeek );

    int daysOffsetAutomaticCalc = csb.getDaysOffsetAutomaticCalc();
    Calendar instanceTo = Calendar.getInstance();
    instanceTo.add( Calendar.DAY_OF_WEEK, daysOffsetAutomaticCalc );

    instanceFrom.set( Calendar.HOUR, 0 );
    instanceTo.set( Calendar.HOUR, 0 );
    instanceFrom.set( Calendar.MINUTE, 0 );
    instanceTo.set( Calendar.MINUTE, 0 );
    instanceFrom.set( Calendar.SECOND, 0 );
    instanceTo.set( Calendar.SECOND, 0 );
    instanceFrom.set( Calendar.MILLISECOND, 0 );
    instanceTo.set( Calendar.MILLISECOND, 0 );

    // Reached, for example, when today is the start weekday and the offset is 0, because both ends
    // then fall on the same day. The range then becomes the previous start weekday through seven
    // days later.
    if ( instanceFrom.getTimeInMillis() >= instanceTo.getTimeInMillis() ) {
      instanceFrom.add( Calendar.DAY_OF_WEEK, -7 );
      instanceTo.setTime( instanceFrom.getTime() );
      instanceTo.add( Calendar.DAY_OF_WEEK, 7 );
    }

    // Weeks back are counted from the start already chosen, and the end computed above is
    // discarded. Example: Monday start, Wednesday today, weeksBack 1 gives the Monday one week
    // earlier through this Monday.
    if (weeksBack > 0) {
      int daysBack = 7 * weeksBack;
      instanceFrom.add(Calendar.DAY_OF_WEEK, -daysBack);
      instanceTo.setTime(instanceFrom.getTime());
      instanceTo.add(Calendar.DAY_OF_WEEK, 7);
    }

    // Both ends get the report time from horaReporte through DateUtilities.setHour, so each day
    // slice runs from one report time to the next.
    Date from = DateUtilities.setHour( instanceFrom.getTime(), horaReporte );
    Date to   = DateUtilities.setHour( instanceTo.getTime(), horaReporte );

    IInterval interval = IntervalFactory.create( from, to );
    IIntervalCutter cutter = new IntervalCutterDefault( interval, TimeMetric.DAY, 1 );
    return cutter.getIntervalList();
  }

  /**
   * Uses a Monday week start and only the current week.
   */
  public List<IInterval> createDaysIntervalForWeek(String horaReporte) {
    return createDaysIntervalForWeek( horaReporte, Calendar.MONDAY, 0);
  }

  /**
   * from and to must be at least seven whole days apart; otherwise the method logs and throws
   * ServiceException. The start moves to dayOfWeek within from's week and the range is cut into
   * weeks. One more seven-day interval, starting at the last interval's end, is appended when the
   * week containing that end does not contain to.
   */
  public List<IInterval> createWeekIntervals( Date from, Date to, int dayOfWeek ) throws ServiceException {
    if ( !checkDays( from, to ) ) {
      String msg = "Rango de Fechas incorrecto" + from + " - " + to;
      LOG.info( msg );
      throw new ServiceException( msg );
    }
    Calendar calendar = Calendar.getInstance();
    calendar.setTime( from );
    // Depending on the calendar's first day of week, this can move the start before or after from.
    calendar.set( Calendar.DAY_OF_WEEK, dayOfWeek );
    IntervalCutterDefault cutterDefault = new IntervalCutterDefault(
            IntervalFactory.create( calendar.getTime(), to ),
            TimeMetric.WEEK,
            1
    );
    List<IInterval> intervals = cutterDefault.getIntervalList();
    IInterval lastInterval = intervals.get( intervals.size() - 1 );
    Date lastIntervalTo = lastInterval.getToAsDate();
    calendar.setTime( lastIntervalTo );
    // Finds the week that holds the last interval's end, counted from the calendar's first day of
    // week and keeping that end's time of day.
    calendar.set( Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek() );
    Date weekFromDay = calendar.getTime();
    calendar.add( Calendar.DAY_OF_WEEK, 7 );
    Date weekToDay = calendar.getTime();
    IInterval weekInterval = IntervalFactory.create( weekFromDay, weekToDay );
    if ( !weekInterval.contains( to ) ) {
      calendar.setTime( lastInterval.getToAsDate() );
      calendar.add( Calendar.DAY_OF_WEEK, 7 );
      IInterval newInterval = IntervalFactory.create( lastInterval.getToAsDate(), calendar.getTime() );
      intervals.add( newInterval );
    }
    return intervals;
  }

  /**
   * The cut day is 1 unless the plant's ultimoDia is 0, in which case the plant's diaCorte
   * applies. Returns null when no whole month fits and today is the cut day, so callers must
   * handle a null list.
   */
  public List<IInterval> createMonthIntervals( IInterval interval, Plantas planta ) {

    IntervalCutterDefault icd = new IntervalCutterDefault( interval, TimeMetric.MONTH, 1 );

    /**
     * Intervalos mensuales contenidos en el intervalo original.
     */
    List<IInterval> intervalList = icd.getIntervalList();
    Calendar todayCal = Calendar.getInstance();

    int diaCorte = 1;

    if ( planta.getUltimoDia() == 0 ) {
      diaCorte = planta.getDiaCorte();
    }

    if ( intervalList.isEmpty() && ( todayCal.get( Calendar.DAY_OF_MONTH) == diaCorte ) ) {
      /**
       * No crear intervalos para ese mes si el día corresponde al día de corte.
       */
      return null;
    }

    Date today = new Date();

    /**
     * Si el listado de intervalos viene vacio, se agrega un intervalo para el
     * mes en curso si el día de hoy ya es superior al día de corte.
     */
    if ( intervalList.isEmpty() && ( todayCal.get( Calendar.DAY_OF_MONTH) > diaCorte ) ) {
      IInterval todayInterval = createMtdInterval( planta, today );
      if ( todayInterval != null ) {
        intervalList.add( todayInterval );
      }
      return intervalList;
    }

    /**
     * Obtener el último intervalo y ver si contiene al instante de hoy.
     */
    if ( intervalList.isEmpty() ) {
      return intervalList;
    }
    IInterval lastInterval = intervalList.get( intervalList.size() - 1 );

    // Resets todayCal to the same instant as today, so the day check below matches the contains
    // check.
    todayCal.setTime( today );

    // With a cut day the appended interval ends at the last month's end; with month-start cut it
    // ends at the end of the report's interval, so a report that ends on the 1st gets none.
    // createMtdInterval can return null, and then nothing is added.
    if ( !lastInterval.contains( today ) && todayCal.get( Calendar.DAY_OF_MONTH) != diaCorte ) {
      /**
       * Agregar el nuevo intervalo del mes en curso, ya que el instante de hoy no
       * está dentro del intervalo mensual.
       */
      IInterval todayInterval = createMtdInterval( planta, planta.getUltimoDia() == 0 ? lastInterval.getToAsDate() : interval.getToAsDate() );
      if ( todayInterval != null ) {
        intervalList.add( todayInterval );
      }
    }

    return intervalList;
  }

  /**
   * Parses horaReporte as hour:minute:second. Fewer than three parts throws
   * ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException. The end is
   * toEndInterval moved to that report time. Returns null, after a warning, when start and end are
   * equal.
   */
  private IInterval createMtdInterval( Plantas planta, Date toEndInterval ) throws NumberFormatException {
    String horaReporte = planta.getHoraReporte();

    String[] splitHoraReporte = horaReporte.split(":");

    int hour   = Integer.parseInt( splitHoraReporte[0] );
    int minute = Integer.parseInt( splitHoraReporte[1] );
    int second = Integer.parseInt( splitHoraReporte[2] );

    Calendar fromCal = Calendar.getInstance();
    // fromCal starts at the current instant. The year and month read below come from the current
    // date, not from toEndInterval.
    fromCal.set( Calendar.MILLISECOND, 0 );

    Calendar toCal = Calendar.getInstance();
    toCal.setTime( toEndInterval );

    toCal.set( Calendar.HOUR_OF_DAY, hour );
    toCal.set( Calendar.MINUTE, minute );
    toCal.set( Calendar.SECOND, second );
    toCal.set( Calendar.MILLISECOND, 0 );

    int diaCorte = 1;

    int year = fromCal.get(Calendar.YEAR);
    int month = fromCal.get(Calendar.MONTH);

    if ( planta.getUltimoDia() == 0 ) {
      diaCorte = planta.getDiaCorte();

      Calendar todayCal = Calendar.getInstance();

      // Example: diaCorte 5, today the 20th, report time 07:30:00 gives a start on the 5th of the
      // current month at 07:30:00. With diaCorte 25, the start is instead toEndInterval with its
      // own time of day.
      if ( diaCorte < todayCal.get( Calendar.DAY_OF_MONTH ) ) {
        /**
         * El día de corte ya pasó en el mes actual: el inicio es el día de corte
         * de este mes a la hora de reporte.
         */
        fromCal.set( year, month, diaCorte, hour, minute, second );
      }
      else if ( diaCorte > todayCal.get( Calendar.DAY_OF_MONTH ) ) {
        /**
         * El día de corte aún no llega en el mes actual: el inicio es la fecha
         * de fin recibida.
         */
        fromCal.setTime( toEndInterval );
      }
      else {
        // createMonthIntervals only calls this method when today's day differs from diaCorte, so
        // this line needs the day to change between that check and this one.
        throw new RuntimeException( "En este punto las fechas del día corte y el día actual no pueden ser iguales" );
      }

    }
    else {
      /**
       * El inicio es el primer día del mes de la fecha recibida, a la hora de reporte.
       */
      fromCal.setTime( toEndInterval );
      // Example: toEndInterval on the 15th at 10:00 with report time 07:30:00 gives a start on the
      // 1st at 07:30:00 and an end on the 15th at 07:30:00.
      fromCal.set( Calendar.DAY_OF_MONTH, 1 );
      fromCal.set( Calendar.HOUR_OF_DAY, hour );
      fromCal.set( Calendar.MINUTE, minute );
      fromCal.set( Calendar.SECOND, second );
      fromCal.set( Calendar.MILLISECOND, 0 );
    }

    IInterval todayInterval = null;

    // Equal ends produce a warning and a null result instead of an interval. This happens, for
    // example, in the cut-day branch when toEndInterval already sits at the report time.
    if ( fromCal.getTime().equals( toCal.getTime() ) ) {
      LOG.warn("Las fechas de inicio y fin para el cáclulo del período mensual son iguales, no se realiza el cálculo");
    }
    else {
      try {
        todayInterval = IntervalFactory.create( fromCal.getTime(), toCal.getTime() );
      }
      catch ( IntervalRuntimeException ex ) {
        LOG.error( "Error al intentar crear el intervalo, el día corte utilizado es: " + diaCorte );
        LOG.error( "La fecha de inicio con la que se intetna crear es : " + fromCal.getTime() );
        LOG.error( "La fecha de fin con la que se intetna crear es : " + toCal.getTime() );
        LOG.error( "El mes en el que se usa el mes de corte es: " + SUtilDate.monthName[month] );
        LOG.error( "El mes en el que se usa el año de corte es: " + year );
        throw ex;
      }
    }
    return todayInterval;
  }

  private boolean checkDays(Date date1, Date date2) {
    // The absolute difference is truncated to whole days, so argument order does not matter. For
    // example, 6 days and 23 hours gives 6 and fails the check.
    long diffInMillies = Math.abs(date2.getTime() - date1.getTime());
    long diffInDays = TimeUnit.DAYS.convert(diffInMillies, TimeUnit.MILLISECONDS);
    return diffInDays >= 7;
  }

}
