/*
 * Reports the state of the timer held by TimerTest as a JSON string: its schedule and the time
 * remaining in milliseconds, whole minutes and hours, or a warning entry when no timer is held.
 * Logging goes through StorageCloseAction.LOG.
 */
package cl.cgs.engine.ejb.local.services.timer.services;

import cl.cgs.engine.ejb.local.services.timer.TimerTest;
import org.json.JSONObject;
import cl.cgs.rmes.storage.StorageCloseAction;

import javax.ejb.EJB;
import javax.ejb.NoSuchObjectLocalException;
import javax.ejb.ScheduleExpression;
import javax.ejb.Stateless;
import javax.ejb.Timer;

/**
 * Servicio que permite la consumción de los métodos disponibles para el timer test
 */
@Stateless
public class SrvTimerTest {

    @EJB TimerTest timerTest;

    public String getInfoTimer() {
        Timer timer = timerTest.getTimer();
        JSONObject response = new JSONObject();
        if (timer != null) {
            try {
                ScheduleExpression schedule = timer.getSchedule();
                long timeRemaining = timer.getTimeRemaining();

                response.put("schedule", schedule);
                response.put("timeRemaining(milis)", timeRemaining);

                // Long division before widening truncates to whole minutes, e.g. 150,000 ms gives
                // 2 min, not 2.5; hours are then minutes divided by 60 on double.
                double timeRemainingMin = timeRemaining / 1000 / 60;

                response.put("timeRemaining(min)", timeRemainingMin);

                double timeRemainingHr = timeRemainingMin / 60;
                
                response.put("timeRemaining(hr)", timeRemainingHr);
                StorageCloseAction.LOG.info("schedule" + ": " + schedule);
                StorageCloseAction.LOG.info("timeRemaining: " + timeRemaining);

            } catch (NoSuchObjectLocalException ex) {
                StorageCloseAction.LOG.warn("No existe timer activo");
                StorageCloseAction.LOG.warn(ex.getMessage());
            }

        } else {
            response.put("WARN", "Sin timer TimerTest en funcionamiento");
        }

        return response.toString();
    }

}
