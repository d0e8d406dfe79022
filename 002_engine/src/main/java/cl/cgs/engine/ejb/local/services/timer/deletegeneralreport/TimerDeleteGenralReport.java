/*
 * Runs the stored procedure rmes_elim_report_general once a day. At startup init checks a flag in
 * the server configuration; when the flag is off it returns without creating any timer. Otherwise
 * it builds a daily calendar schedule from the configured hour, minute and time zone and registers
 * one non-persistent timer. Each expiry executes the procedure with no parameters through utilDao.
 */
package cl.cgs.engine.ejb.local.services.timer.deletegeneralreport;

import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.jpa.controller.dao.UtilDao;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;

import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.ejb.AccessTimeout;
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
public class TimerDeleteGenralReport {
    private static final transient ILogger LOG = new LoggerProcessTracker();
    private Timer timer;
    @EJB
    private ConfigurationServerBean configurationServerBean;
    @Resource
    private TimerService timerService;
    @EJB
    UtilDao utilDao;

    /**
     * With container-managed concurrency, a call that cannot get the singleton's lock waits up to
     * two minutes before the container gives up on it.
     */
    @AccessTimeout(value = 2, unit = TimeUnit.MINUTES)
    @Timeout
    public void timeout(Timer timer) {
        LOG.info("Timer: Perform SP rmes_elim_report_general! ");
        utilDao.executeProcedureNoParameters("rmes_elim_report_general");
    }

    @PostConstruct
    public void init() {
        // When the flag is off no timer is created, so timeout is never triggered by this bean's
        // own schedule.
        if(!configurationServerBean.isActiveSpElimReportGenral()){
            LOG.info("Timer SP rmes_elim_report_general no está configurado para ejecutarse! ");
            return;     
        }
        String hour = configurationServerBean.getSpElimReportGenralHour();
        String minute = configurationServerBean.getSpElimReportGenralMinute();
        
        ScheduleExpression se = new ScheduleExpression();
        String timeZoneId = configurationServerBean.getTimeZoneId();
        // Unlike the coefficient timers, the JVM default time zone is left unchanged, and the zone
        // applies only to this schedule.
        se.timezone(timeZoneId).month("*").dayOfMonth("*").year("*")
                .hour(hour).minute(minute).second("0");  //Ejecuta todos los días a una hora especificada.
        // Passing false makes the timer non-persistent, so it is registered again by this init on
        // each startup.
        TimerConfig tc = new TimerConfig(new TimerDeleteGenralReportInfo(), false);
        if (timer == null) {
            LOG.info("Creando nuevo TimerDeleteGenralReport");
            LOG.info("Configuración de hora: " + hour);
            LOG.info("Configuración de minuto: " + minute);
            timer = timerService.createCalendarTimer(se, tc);
        }else{
            LOG.info("TimerDeleteGenralReport actualmente en funcionamiento, no se crea uno nuevo");
        }
    }
}
