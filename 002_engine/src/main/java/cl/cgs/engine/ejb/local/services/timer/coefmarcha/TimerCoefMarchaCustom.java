/*
 * Runs the KPI calculation at a configurable interval. At startup init reads the start hour, the
 * interval in hours (custom), the minute and the time zone. It expands the start hour into every
 * hour reached by stepping the interval within one day, and registers one non-persistent calendar
 * timer on that hour list. Each expiry rereads the interval and the plant ids and calls
 * ccm.buildKpi with them, or logs instead when no plants are configured. The firing hours change
 * only when init runs again.
 */
package cl.cgs.engine.ejb.local.services.timer.coefmarcha;

import cl.cgs.engine.ejb.local.beans.config.ConfCoefMarcha;
import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.beans.config.execeptions.ServerConfigException;
import cl.cgs.engine.ejb.local.services.coefmarcha.CtrlCoefMarcha;
import cl.cgs.engine.ejb.local.services.coefmarcha.SrvCoefMarchaException;
import cl.cgs.engine.jpa.controller.dao.UtilDao;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;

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

import org.apache.log4j.PropertyConfigurator;

@Startup
@Singleton
public class TimerCoefMarchaCustom {

    private static final ILogger LOG = new LoggerWrapper(
            TimerCoefMarchaCustom.class);
    private Timer timer;
    @EJB
    CtrlCoefMarcha ccm;
    @EJB
    UtilDao utilDao;
    @EJB
    private ConfCoefMarcha confCM;
    @Resource
    private TimerService timerService;
    @EJB
    private ConfigurationServerBean csb;

    @Timeout
    public void timeout(Timer timer) {

        try {
            String custom = confCM.getCoefMarchaCustom();
            List<Integer> plantListId = confCM.findCoefMarchaPlants();
            if (plantListId.isEmpty()) {
                LOG.info("TimerCoefMarchaCustom: Sin plantas configuradas");
            } else {
                LOG.info("TimerCoefMarchaCustom: calculando...! ");
                // custom is reread on every expiry, so a changed setting alters this argument at
                // once, while the firing hours stay as they were built at startup. A non-numeric
                // value throws NumberFormatException, which this catch does not handle.
                ccm.buildKpi(plantListId, Integer.valueOf(custom));
            }
        } catch (SrvCoefMarchaException | ServerConfigException ex) {
            LOG.error(ex);
        }
    }

    @PostConstruct
    public void init() {
        
        try {
            String hour = confCM.getCoefMarchaHour();
            String custom = confCM.getCoefMarchaCustom();
            // Example: hour "6" with custom 6 becomes "6,12,18,0". A non-numeric hour or custom
            // throws NumberFormatException out of init.
            hour = buildHour(hour, Integer.parseInt(custom));
            String minute = confCM.getCoefMarchaMinute();            
            ScheduleExpression se = new ScheduleExpression();
            String timeZoneId = csb.getTimeZoneId();
            // Sets the JVM-wide default time zone, not only the zone of this schedule.
            TimeZone.setDefault(TimeZone.getTimeZone(timeZoneId));
            se.timezone(timeZoneId).month("*").dayOfMonth("*").year("*").hour(hour).minute(minute).second("0");
            TimerConfig tc = new TimerConfig(new TimerInfoCoefMarchaCustom(), false);
            if (timer == null) {
                LOG.info("Creando nuevo TimerCoefMarchaCustom");
                LOG.info("La configuración de hora es:" + hour);
                LOG.info("La configuración de minute es:" + minute);
                LOG.info("La configuración de custom es :" + custom );
                LOG.info("La configuración de timeZoneId es :"+ timeZoneId);
                timer = timerService.createCalendarTimer(se, tc);
            } else {
                LOG.info("TimerCoefMarchaCustom actualmente en funcionamiento, no se crea uno nuevo");
            }
        } catch (ServerConfigException ex) {
            LOG.error(ex);
        }
        

    }

    /**
     * Builds a comma-separated ScheduleExpression hour list from the start hour. It keeps adding
     * customParsed hours and appends each hour reached while the result stays strictly before the
     * same time one day later. Example with hour "20" and 8: hours 4 and 12 are appended, then 20
     * on the next day equals the mark and ends the loop, giving "20,4,12". An interval of 24 or
     * more appends nothing. customParsed must be positive, or the loop never reaches the mark.
     */
    private String buildHour(String hour, int customParsed) {
        PropertyConfigurator.configure("log4j.properties");
        int startHour = Integer.parseInt(hour);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, startHour);
        Calendar calendarMark = Calendar.getInstance();
        calendarMark.setTime(calendar.getTime());
        // calendarMark is exactly one day after the start and bounds the loop, so no hour is
        // listed twice.
        calendarMark.add(Calendar.HOUR_OF_DAY, 24);
        do {
            calendar.add(Calendar.HOUR_OF_DAY, customParsed);            
            if (calendar.getTimeInMillis() < calendarMark.getTimeInMillis()) {                
                hour = hour+","+calendar.get(Calendar.HOUR_OF_DAY);
            }
        } while (calendar.getTimeInMillis() < calendarMark.getTimeInMillis());
        return hour;
    }

}
