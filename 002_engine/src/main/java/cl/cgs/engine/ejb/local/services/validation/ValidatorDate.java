/*
 * Checks user-supplied period dates for reports: their format, their order, that they do not lie
 * beyond today, and optionally a maximum length in days. The four-argument validate chains the
 * other checks in a fixed order and turns the first failure into a ValidationException whose
 * message names the offending date. The single-date validate checks the text and that SUtilDateNeo
 * can build a date from it with the report hour. The boolean helpers work on Date values and can
 * also be called on their own.
 */
package cl.cgs.engine.ejb.local.services.validation;

import cl.cgs.engine.ejb.util.SUtilDateNeo;
import cl.cgs.rmes.historicCore.IntervalFactory;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.TimeMetric;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IntervalCutterDefault;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.ejb.Stateless;

@Stateless
public class ValidatorDate {

    /**
     * @param fechaInicio primer fecha (fecha de inicio de período)
     * @param fechaTermino segunda fecha (fecha de fin de período)
     * @param maxDayRange cantidad máxima de días permitida para el período
     * @return true si la cantidad de días entre las dos fechas recibidas es
     *         menor o igual a maxDayRange
     */
    public boolean isPeriodInRange(Date fechaInicio, Date fechaTermino, int maxDayRange) {
        //primer intervalo según fechaInicio y fechaTermino
        IInterval period = IntervalFactory.create(fechaInicio, fechaTermino);
        //intervalCut a partir de las fecha ingresadas
        IntervalCutterDefault cutter = new IntervalCutterDefault(period, TimeMetric.DAY, 1);

        // Count of one-day slices the cutter produces for the period; the check below also allows
        // a count equal to maxDayRange.
        int size = cutter.getIntervalList().size();

        return size <= maxDayRange;
    }

    /**
     * @param fecha fecha a recibir para validación
     * @return true si fecha recibida es menor o igual que el fin del día actual
     */
    public boolean isValidFechaLessThanActualDate(Date fecha) {

        // Calendar.getInstance uses the JVM default time zone, which TimerDiskPropagation.init
        // replaces, so the end of today follows that zone.
        Calendar calendar = Calendar.getInstance();

        Date shiftToEndOfDate = SUtilDateNeo.shiftToEndOfDate(calendar.getTime());

        long time = shiftToEndOfDate.getTime();

        return fecha.getTime() <= time;
    }

    /**
     * @param fechaInicio fecha de inicio
     * @param fechaFin fecha de fin
     * @return true si fechaInicio es menor que fechaFin
     */
    public boolean isValidFechaInicioFechaFin(Date fechaInicio, Date fechaFin) {
        long timeInicio = fechaInicio.getTime();
        long timeFin = fechaFin.getTime();

        // Strict comparison: equal instants return false, so a zero-length period is rejected.
        return timeInicio < timeFin;
    }

    public void validate(String date, String horaReporte) throws ValidationException {
        SUtilDateNeo utilDateNeo = new SUtilDateNeo();
        SimpleDateFormat formatoFecha = new SimpleDateFormat("dd-MM-yyyy");
        // Non-lenient parsing rejects impossible days such as 31-02-2024 instead of rolling them
        // into March.
        formatoFecha.setLenient(false);
        try {
            // parse(String) ignores trailing text and accepts years of any width, so "01-01-2024x"
            // and "01-01-24" both get through here; the split check below catches them.
            formatoFecha.parse(date);
        } catch (ParseException ex) {
            throw new ValidationException("Formato de fecha incorrecto: " + date);
        }
        
        // A successful parse guarantees two dashes, so split[2] exists; it holds everything after
        // the second dash, e.g. "2024x" has length 5 and is rejected.
        String[] split = date.split("-");
        if(split[2].length() != 4){
            String msg = "Formato de fecha incorrecto: " + date + ", el año debe ser en formato yyyy";
            throw new ValidationException(msg);
        }

        try {
            // The result is discarded; this call serves only to check that SUtilDateNeo can build
            // the date, and only a NumberFormatException is converted.
            utilDateNeo.getDate(date, horaReporte);
        } catch (NumberFormatException ex) {
            throw new ValidationException("Error en la generación de fecha: " + date);
        }

    }
    
    public void validate(String inicioPeriodo, String horaReporte, String finPeriodo, int maxDayRange) throws ValidationException, RuntimeException{

        // Both texts are fully checked first, so a malformed start date is reported before
        // anything about the end date.
        validate(inicioPeriodo, horaReporte);
        validate(finPeriodo, horaReporte);

        SUtilDateNeo utilDateNeo = new SUtilDateNeo();
        Date initDate;
        try {
            initDate = utilDateNeo.getDate(inicioPeriodo, horaReporte);
        } catch (NumberFormatException ex) {
            throw new ValidationException("Error en la generación de fechaInicio: " + inicioPeriodo);
        }

        Date endDate;
        try {
            endDate = utilDateNeo.getDate(finPeriodo, horaReporte);
        } catch (NumberFormatException ex) {
            throw new ValidationException("Error en la generación de fechaTermino: " + finPeriodo);
        }

        // Compares the text, not the instants, and ignores case; equal instants written
        // differently fall through to the strict start-before-end check below.
        if (inicioPeriodo.equalsIgnoreCase(finPeriodo)) {
            throw new ValidationException("fechaInicio y fechaTermino son iguales");
        }

        // Each bound may be at most the end of today, and later dates are refused before the order
        // check.
        if (!isValidFechaLessThanActualDate(initDate)) {
            String msg = "La fecha de fechaInicio: " + inicioPeriodo + " es posterior a la fecha actual, esto no es permitido.";
            throw new ValidationException(msg);
        }
        if (!isValidFechaLessThanActualDate(endDate)) {
            String msg = "La fecha de fechaTermino: " + finPeriodo + " es posterior a la fecha actual, esto no es permitido.";
            throw new ValidationException(msg);
        }
        if (!isValidFechaInicioFechaFin(initDate, endDate)) {
            String msg = "La fecha de fechaTermino: " + finPeriodo + " es anterior a la fecha de fechaInicio: " + inicioPeriodo;
            throw new ValidationException(msg);
        }

        // -1 disables the range check
        if(maxDayRange != -1){
            // Any value other than -1 is applied as the limit; with 0, every period that yields at
            // least one day slice fails.
            if (!isPeriodInRange(initDate, endDate, maxDayRange)) {
                throw new ValidationException("El período seleccionado supera los " + maxDayRange + " dias");
            }
        }
    }    

}
