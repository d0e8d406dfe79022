/*
 * Schedules a KPI calculation once a day. At startup the singleton reads the configured hour,
 * minute and time zone, and registers one non-persistent calendar timer that fires at exactly that
 * hour and minute every day. On each expiry timeout loads the configured plant ids and passes them
 * to ccm.buildKpi with 24, and only logs when the list is empty. Configuration errors are logged
 * and swallowed.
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
public class TimerCoefMarcha24 {
    
    private static final ILogger LOG = new LoggerWrapper(
            TimerCoefMarcha24.class);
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
                LOG.info("TimerCoefMarcha24: Sin plantas configuradas");
            } else {
                LOG.info("TimerCoefMarcha24: calculando...! ");
                // 24 matches the single daily firing, the counterpart of the 12 used by the
                // twice-daily timer.
                ccm.buildKpi(plantListId, 24);
            }
        } catch ( SrvCoefMarchaException | ServerConfigException ex) {
            LOG.error(ex);
        }
    }

    @PostConstruct
    public void init() {
        try{
            String hour = confCM.getCoefMarchaHour();
            String minute = confCM.getCoefMarchaMinute();
            ScheduleExpression se = new ScheduleExpression();
            String timeZoneId = csb.getTimeZoneId();
            // Sets the JVM-wide default time zone, which affects every Calendar created afterwards
            // in the same server process.
            TimeZone.setDefault(TimeZone.getTimeZone(timeZoneId));
            // The configured hour is used unchanged, so this schedule produces one firing per day
            // instead of the two built by the twice-daily timer.
            se.timezone(timeZoneId).month("*").dayOfMonth("*").year("*").hour(hour).minute(minute).second("0");
            TimerConfig tc = new TimerConfig(new TimerInfoCoefMarcha12(), false);
            // timer is only assigned here and init runs once per singleton instance, so a new
            // timer is always created on startup.
            if (timer == null) {
                LOG.info("Creando nuevo TimerCoefMarcha24");
                LOG.info("La configuración de hora es:"+hour);
                LOG.info("La configuración de minuto es:"+minute);
                timer = timerService.createCalendarTimer(se, tc);
            }else{
                LOG.info("TimerCoefMarcha24 actualmente en funcionamiento, no se crea uno nuevo");
            }
        } catch (ServerConfigException ex) {
            LOG.error(ex);
        }
    }

}
