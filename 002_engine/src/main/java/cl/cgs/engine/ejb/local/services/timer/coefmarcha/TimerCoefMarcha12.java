/*
 * Schedules a KPI calculation twice a day. At startup the singleton reads the configured hour,
 * minute and time zone. It builds a calendar schedule that fires at that hour and again twelve
 * hours later, and registers one non-persistent timer. On each expiry the container calls timeout,
 * which loads the configured plant ids and passes them to ccm.buildKpi with 12, or only logs when
 * none are configured. Configuration errors are logged and swallowed in both paths.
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

@Startup
@Singleton
public class TimerCoefMarcha12 {
    private static final ILogger LOG = new LoggerWrapper(
            TimerCoefMarcha12.class);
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
            List<Integer> plantListId = confCM.findCoefMarchaPlants();
            if (plantListId.isEmpty()) {
                LOG.info("TimerCoefMarcha12: Sin plantas configuradas");
            } else {
                LOG.info("TimerCoefMarcha12: calculando...! ");
                // The fixed 12 matches the twelve-hour spacing of the two daily firings built in
                // init.
                ccm.buildKpi(plantListId, 12);
            }
        } catch ( SrvCoefMarchaException | ServerConfigException ex) {
            LOG.error(ex);
        }
    }

    @PostConstruct
    public void init() {
        try{
            String hour = confCM.getCoefMarchaHour();
            // A non-numeric hour throws NumberFormatException, which the catch below does not
            // handle, so init ends with that exception.
            int hourAsInt = Integer.parseInt(hour);
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hourAsInt);
            // Adding 12 wraps past midnight: a configured hour of 20 gives 8, so the hour field
            // becomes "20,8" and the timer fires at both hours.
            calendar.add(Calendar.HOUR_OF_DAY, 12);
            hour = hour +","+calendar.get(Calendar.HOUR_OF_DAY);
            String minute = confCM.getCoefMarchaMinute();
            ScheduleExpression se = new ScheduleExpression();
            String timeZoneId = csb.getTimeZoneId();
            // Changes the default time zone for the whole JVM, not only for this bean.
            TimeZone.setDefault(TimeZone.getTimeZone(timeZoneId));
            se.timezone(timeZoneId).month("*").dayOfMonth("*").year("*").hour(hour).minute(minute).second("0");
            // Passing false makes the timer non-persistent, so it does not outlive the server and
            // is registered again by this init on each startup.
            TimerConfig tc = new TimerConfig(new TimerInfoCoefMarcha12(), false);
            // timer is only assigned here and init runs once per singleton instance, so this
            // branch always creates the timer.
            if (timer == null) {
                LOG.info("Creando nuevo TimerCoefMarcha12");
                LOG.info("La configuración de hora es:"+hour);
                LOG.info("La configuración de minuto es:"+minute);
                timer = timerService.createCalendarTimer(se, tc);
            }else{
                LOG.info("TimerCoefMarcha12 actualmente en funcionamiento, no se crea uno nuevo");
            }
        } catch (ServerConfigException ex) {
            LOG.error(ex);
        }
    }

}
