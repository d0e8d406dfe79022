/*
 * Schedules the daily automatic data update and calculation. init runs after construction: it sets
 * the JVM default time zone from configuration and creates a non-persistent calendar timer at the
 * configured hour and minute, tagged with a TimerInfoAutomaticCalculation. Each expiry calls
 * timeout, which delegates to FCWebServiceBean. cancel removes every timer carrying that tag and
 * clears the field, so restart (cancel, then init) can install a new schedule after the
 * configuration changes. getAllTimersInfo reports every timer that the TimerService returns, as
 * JSON.
 */
package cl.cgs.engine.ejb.local.services.timer;

import cl.cgs.engine.ejb.FCWebServiceBean;
import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.TimeZone;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.ScheduleExpression;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.ejb.Timeout;
import javax.ejb.Timer;
import javax.ejb.TimerConfig;
import javax.ejb.TimerService;

@Startup
@Singleton
public class TimerAutomaticCalculation {

    private static final transient ILogger LOG = new LoggerProcessTracker();

    @Resource
    private TimerService timerService;

    @EJB
    private ConfigurationServerBean configurationServerBean;

    @EJB
    FCWebServiceBean fCWebServiceBean;
    /**
     * Holds the timer created by init. init creates a new timer only while this is null, and
     * cancel resets it to null.
     */
    private Timer timer;


    public Timer getTimer() {
        return this.timer;
    }


    @Timeout
    public void timeout(Timer timer) {
        LOG.info("Timer: Perform Automatic Calculation! ");
        fCWebServiceBean.performAutomaticDataUpdateAndCalculate();

    }

    public void cancel() {
        Collection<Timer> allTimers = this.timerService.getAllTimers();
        for (Timer t : allTimers) {
            // Matching on the info type leaves timers with other tags untouched.
            if (t.getInfo() instanceof TimerInfoAutomaticCalculation) {
                LOG.info("Cancelando timer: " + t.getInfo());
                t.cancel();
            }
        }
        this.timer = null;
    }

    public void restart() {
        cancel();
        init();
    }


    @PostConstruct
    public void init() {
        LOG.info("******************* SETTING UP SCHEDULER **************************");

        final String timeZoneId = this.configurationServerBean.getTimeZoneId();
        // TimeZone.setDefault changes the default for the whole JVM, so Calendar.getInstance
        // elsewhere follows it too.
        TimeZone.setDefault(TimeZone.getTimeZone(timeZoneId));

        final String hour = this.configurationServerBean.getTimerConfigHour();
        final String minute = this.configurationServerBean.getTimerConfigMinute();

        ScheduleExpression se = new ScheduleExpression();
        // Fires every day at the configured hour and minute, at second 0. For example, hour "2"
        // and minute "30" gives 02:30:00 in that zone. The strings are passed on unchecked, so
        // they must be valid schedule syntax.
        se.timezone(timeZoneId).month("*").dayOfMonth("*").year("*").hour(hour).minute(minute).second("0");
        // false makes the timer non-persistent, so it does not survive a server restart and is
        // created again by init at each startup.
        TimerConfig tc = new TimerConfig(new TimerInfoAutomaticCalculation(), false);

        LOG.info("Hora de inicio del Timer: " + hour + ":" + minute);
        if (timer == null) {
            LOG.info("Creando nuevo TimerAutomaticCalculation");
            timer = timerService.createCalendarTimer(se, tc);
        } else {
            LOG.info("TimerAutomaticCalculation actualmente en funcionamiento, no se crea uno nuevo");
        }

    }


    public String getAllTimersInfo() {
        final Collection<Timer> allTimers = this.timerService.getAllTimers();
        final JSONArray array = new JSONArray();
        final JSONObject jSONObject = new JSONObject();
        // The first array element holds the number of timers, and each following element describes
        // one timer.
        jSONObject.put("Cantidad de Timers", allTimers.size());
        array.put(jSONObject);
        for (final Timer t : allTimers) {
            final JSONObject timerJSONObject = new JSONObject();
            timerJSONObject.put("Schedule", t.getSchedule());
            timerJSONObject.put("info", t.getInfo());
            timerJSONObject.put("TimeRemaining", t.getTimeRemaining());
            array.put(timerJSONObject);
        }
        return array.toString();
    }
}
