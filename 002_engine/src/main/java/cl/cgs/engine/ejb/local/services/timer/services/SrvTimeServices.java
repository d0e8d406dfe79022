/*
 * Exposes control and inspection of the automatic-calculation timer held by
 * TimerAutomaticCalculation. The operations that change the timer (cancel, init, restart) run only
 * when the caller's argument equals the password field, and their boolean tells whether they ran;
 * reads need no password. getInfoTimer turns the timer's schedule and remaining time into a JSON
 * string, giving the time in milliseconds, minutes and hours.
 */
package cl.cgs.engine.ejb.local.services.timer.services;

import cl.cgs.engine.ejb.local.services.timer.TimerAutomaticCalculation;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import org.json.JSONObject;

import javax.ejb.EJB;
import javax.ejb.NoSuchObjectLocalException;
import javax.ejb.ScheduleExpression;
import javax.ejb.Stateless;
import javax.ejb.Timer;

@Stateless
public class SrvTimeServices {

    /**
     * Value every mutating call compares against; a null argument makes pass.equals throw
     * NullPointerException instead of returning false.
     */
    private final String password = "PASSWORD_PLACEHOLDER";

    private static final transient ILogger LOG = new LoggerProcessTracker();

    @EJB
    private TimerAutomaticCalculation timerAutomaticCalculation;

    public boolean cancelAutomaticCalculatorScheduler(String pass) {
        if (pass.equals(password)) {
            timerAutomaticCalculation.cancel();
            return true;
        }
        return false;
    }

    public String getInfoTimer() {
        Timer timer = timerAutomaticCalculation.getTimer();
        JSONObject response = new JSONObject();
        if (timer != null) {
            try {
                ScheduleExpression schedule = timer.getSchedule();
                long timeRemaining = timer.getTimeRemaining();

                response.put("schedule", schedule);
                response.put("timeRemaining(milis)", timeRemaining);

                // The division runs on double, so minutes keep their fraction: 5,430,000
                // ms gives 5430 s, then 90.5 min.
                double timeRemainingMin = timeRemaining / 1000.0 / 60;

                response.put("timeRemaining(min)", timeRemainingMin);

                // This division is on double, so the minutes give fractional hours: 90
                // min gives 1.5 hr.
                double timeRemainingHr = timeRemainingMin / 60;
                
                response.put("timeRemaining(hr)", timeRemainingHr);
                LOG.info("schedule" + ": " + schedule);
                LOG.info("timeRemaining: " + timeRemaining);

            } catch (NoSuchObjectLocalException ex) {
                LOG.warn("No existe timer activo");
                LOG.warn(ex.getMessage());
            }

        } else {
            response.put("WARN", "Sin timer para cálculo automatizado en funcionamiento");
        }

        return response.toString();
    }

    public boolean init(String pass) {
        if (pass.equals(password)) {
            timerAutomaticCalculation.init();
            return true;
        }
        return false;
    }

    public boolean restart(String pass) {
        if (pass.equals(password)) {
            timerAutomaticCalculation.restart();
            return true;
        }
        return false;
    }

    /**Permite retornar la información de todos los timers asociados a la aplicación
     * @return Json asociado a la info de todos los timers
     */
    public String getAllTimersInfo() {
        return timerAutomaticCalculation.getAllTimersInfo();
    }

}
