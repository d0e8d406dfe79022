/*
 * Schedules, at application startup, a daily calendar timer that fires at the configured
 * coefficient hour and again twelve hours later, at the configured minute, in the server's
 * configured time zone. init builds the schedule from ConfCoefMarcha and ConfigurationServerBean
 * and registers it with the container's TimerService. Each firing calls timeout, which only writes
 * a log line. The timer handle is kept in a field so that a repeated init does not register a
 * second timer.
 */
package cl.cgs.engine.ejb.local.services.timer.diskpropagation;

import cl.cgs.engine.ejb.local.beans.config.ConfCoefMarcha;
import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.beans.config.execeptions.ServerConfigException;
import cl.cgs.engine.ejb.local.services.coefmarcha.CtrlCoefMarcha;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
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

@Singleton
@Startup
public class TimerDiskPropagation {

    private static final ILogger LOG = new LoggerWrapper(TimerDiskPropagation.class);
    /**
     * Handle of the calendar timer registered by init; it stays null when reading the
     * configuration throws ServerConfigException.
     */
    private Timer timer;

    @EJB
    CtrlCoefMarcha ccm;

    @EJB
    private ConfCoefMarcha confCM;

    @Resource
    private TimerService timerService;

    @EJB
    private ConfigurationServerBean csb;

    @Timeout
    public void timeout(Timer timer) {
        List<Integer> plantListId = new ArrayList<>();

        if (plantListId.isEmpty()) {
            LOG.info("TimerDiskPropagation: Sin plantas configuradas");
        } else {
            LOG.info("TimerDiskPropagation: Generando propagaci\u0144 en disco...! ");
        }
    }

    @PostConstruct
    public void init() {

        try {

            String hour = confCM.getCoefMarchaHour();
            // A non-numeric hour throws NumberFormatException, which the catch below does not
            // handle, so the exception leaves init.
            int hourAsInt = Integer.parseInt(hour);

            // Second run of the day, twelve hours after the configured hour
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hourAsInt);
            // Adding twelve hours through Calendar wraps past midnight: a configured hour of 15
            // gives 27, which the calendar rolls to 3 of the next day, so hour becomes "15,3";
            // hour 8 gives "8,20".
            calendar.add(Calendar.HOUR_OF_DAY, 12);
            hour += "," + calendar.get(Calendar.HOUR_OF_DAY);
            String minute = confCM.getCoefMarchaMinute();

            ScheduleExpression se = new ScheduleExpression();
            String timeZoneId = csb.getTimeZoneId();
            // This replaces the default time zone of the whole JVM, so every later
            // Calendar.getInstance and default date formatting in the process uses it, not just
            // this timer.
            TimeZone.setDefault(TimeZone.getTimeZone(timeZoneId));

            se.timezone(timeZoneId)
                    .month("*")
                    .dayOfMonth("*")
                    .year("*")
                    .hour(hour)
                    .minute(minute)
                    .second("0");
            // The false flag makes the timer non-persistent, so the container does not keep it
            // across a server restart.
            TimerConfig tc = new TimerConfig(new TimerInfoDiskPropagation(), false);

            // Guards against registering a second timer if init runs again on the same instance.
            if (timer == null) {
                LOG.info("Creando nuevo TimerDiskPropagation");
                LOG.info("La configuración de hora es:" + hour);
                LOG.info("La configuración de minuto es:" + minute);
                timer = timerService.createCalendarTimer(se, tc);
            } else {
                LOG.info("TimerDiskPropagation actualmente en funcionamiento, no se crea uno nuevo");
            }
        } catch (ServerConfigException ex) {
            LOG.error(ex);
        }
    }
}
