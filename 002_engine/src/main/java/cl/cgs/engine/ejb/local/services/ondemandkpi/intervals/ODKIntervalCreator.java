/*
 * Turns a metric code and a full interval into the list of intervals a KPI is reported over. D, W,
 * M and Y pick a time unit and hand the interval, that unit and a count of 1 to
 * IntervalCutterDefault. F and MTD instead build a single interval directly.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.intervals;

import cl.cgs.rmes.historicCore.IntervalFactory;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.TimeMetric;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IntervalCutterDefault;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ODKIntervalCreator {

    @SuppressWarnings("null")
    public List<IInterval> create(String metrica, IInterval interval){

        TimeMetric timeMetric = null;

        // A null code makes the String switch throw NullPointerException, and an unknown code
        // reaches the default branch.
        switch (metrica) {
            case "D":
                timeMetric = TimeMetric.DAY;
                break;
            case "W":
                timeMetric=TimeMetric.WEEK;
                break;
            case "M":
                timeMetric=TimeMetric.MONTH;
                break;
            case "Y":
                timeMetric=TimeMetric.YEAR;
                break;
            case "F":
                List<IInterval> icdListNulo = new ArrayList<>();
                icdListNulo.add(interval);
                return icdListNulo;
            // Only the day of month is reset, so the time of day is kept. An end on the 15th at
            // 10:30 gives an interval from the 1st at 10:30 to the 15th at 10:30, and the given
            // start is ignored.
            case "MTD":
                //desde el primer dia del mes hasta la fecha de termino
                List<IInterval> icdListNuloFecha = new ArrayList<>();
                Date toAsDate = interval.getToAsDate();
                Calendar ca = Calendar.getInstance();
                ca.setTime(toAsDate);
                ca.set(Calendar.DAY_OF_MONTH, 1);
                IInterval intervalFinCalculo = IntervalFactory.create(ca.getTime(), toAsDate);
                icdListNuloFecha.add(intervalFinCalculo);
                return icdListNuloFecha;
            default:
                throw new AssertionError();
        }

        IntervalCutterDefault icd = new IntervalCutterDefault(interval, timeMetric, 1);
        return icd.getIntervalList();
    }
}
