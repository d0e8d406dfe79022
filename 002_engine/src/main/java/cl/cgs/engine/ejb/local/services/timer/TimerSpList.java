/*
 * Once a day, at the configured stored-procedure hour and minute, calls the database procedure
 * sp_update_list_indicators through AuxController. init sets the JVM default time zone from
 * configuration and creates a non-persistent calendar timer tagged with TimerInfoSpList, and
 * timeout runs on each expiry. There is no cancel or restart, so a changed schedule takes effect
 * only when the bean is created again.
 */
package cl.cgs.engine.ejb.local.services.timer;

import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.jpa.controller.AuxController;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;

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
public class TimerSpList {

    private static final transient ILogger LOG = new LoggerProcessTracker();

    private Timer timer;

    @EJB
    private AuxController auxController;

    @EJB
    private ConfigurationServerBean configurationServerBean;

    @Resource
    private TimerService timerService;

    @Timeout
    public void timeout(Timer timer) {
        LOG.info("Timer: Perform Automatic Calculation! ");
        auxController.executeProcedureNoParameters("sp_update_list_indicators");
    }

    @PostConstruct
    public void init() {
        final String hour = this.configurationServerBean.getSpTimerConfigHour();
        final String minute = this.configurationServerBean.getSpTimerConfigMinute();

        ScheduleExpression se = new ScheduleExpression();

        final String timeZoneId = this.configurationServerBean.getTimeZoneId();
        // This sets the default for the whole JVM, the same as TimerAutomaticCalculation does with
        // the same configured zone.
        TimeZone.setDefault(TimeZone.getTimeZone(timeZoneId));

        se.timezone(timeZoneId).month("*").dayOfMonth("*").year("*").hour(hour).minute(minute).second("0");
        // false keeps the timer non-persistent, so it is rebuilt at each startup rather than
        // restored.
        TimerConfig tc = new TimerConfig(new TimerInfoSpList(), false);

        // timer is set only here, so this guard matters only if init runs again on the same
        // instance.
        if (timer == null) {
            LOG.info("Creando nuevo TimerInfoSpList");
            this.timer = this.timerService.createCalendarTimer(se, tc);
        } else {
            LOG.info("TimerInfoSpList actualmente en funcionamiento, no se crea uno nuevo");
        }

    }
}
