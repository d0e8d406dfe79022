/*
 * Holds a test timer whose timeout logs details of the current thread and sleeps for 10 minutes,
 * 30 times over. init is fixed to the disabled branch: it only logs that the test timer is off, so
 * in the code as it stands no timer is created and timeout never runs. The enabled branch would
 * set the JVM default time zone and fire every 2 seconds. cancel and getInfo act only on timers
 * whose info is a TimerTest instance, while getAllTimersInfo lists every timer.
 */
package cl.cgs.engine.ejb.local.services.timer;

import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.ejb.local.beans.config.develop.DevelopConf;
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
public class TimerTest {

    private static final transient ILogger LOG = new LoggerProcessTracker();

    @Resource
    private TimerService timerService;

    @EJB
    private ConfigurationServerBean configurationServerBean;

    @EJB
    private DevelopConf developConf;

    /**
     * Set only by the enabled branch of init and cleared by cancel, so getTimer returns null while
     * the test timer is off.
     */
    private Timer timer;


    public Timer getTimer() {
        return timer;
    }


    @Timeout
    public void timeout(Timer timer) {
        LOG.info("Start Timer: Test! ");
        try {
            Thread currentThread = Thread.currentThread();

            
            // Thirty sleeps of 600000 ms each keep one timeout busy for about 5 hours. A
            // singleton's methods take a write lock by default, so other calls to this bean wait
            // during that time.
            for (int i = 0; i < 30; i++) {
                String msg = "ID del hilo actual: " + currentThread.getId()
                        + " Nombre del hilo actual: " + currentThread.getName()
                        + " Prioridad del hilo actual: " + currentThread.getPriority()
                        + " Estado del hilo actual: " + currentThread.getState() + "Adormir por 10 minutos";
                LOG.info(msg);
                Thread.sleep(600000);
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LOG.info("END Timer: Test! ");

    }


    public void cancel() {
        final Collection<Timer> allTimers = this.timerService.getAllTimers();
        for (Timer t : allTimers) {
            // Only timers whose info object is a TimerTest match, and the field is cleared even
            // when nothing matched.
            if (t.getInfo() instanceof TimerTest) {
                LOG.info("Cancelando timer: " + t.getInfo());
                t.cancel();
            }
        }
        this.timer = null;
    }

    public void restart() {
        this.cancel();
        this.init();
    }


    @PostConstruct
    public void init() {
        // the test timer is switched off
        boolean activo = false;
        if (activo) {
            LOG.info("******************* TIMER DE PRUEBA ACTIVO **************************");
            LOG.info("******************* SETTING UP SCHEDULER **************************");

            final String timeZoneId = this.configurationServerBean.getTimeZoneId();
            TimeZone.setDefault(TimeZone.getTimeZone(timeZoneId));

            ScheduleExpression se = new ScheduleExpression();
            se.timezone(timeZoneId).month("*").dayOfMonth("*").year("*").hour("*").minute("*").second("*/2");
            // This tags the timer with TimerInfoAutomaticCalculation, the same info type that
            // TimerAutomaticCalculation.cancel matches and cancels.
            TimerConfig tc = new TimerConfig(new TimerInfoAutomaticCalculation(), false);

            if (timer == null) {
                LOG.info("Creando nuevo TimerTest");
                timer = timerService.createCalendarTimer(se, tc);
            } else {
                LOG.info("TimerTest actualmente en funcionamiento, no se crea uno nuevo");
            }
        } else {
            LOG.info("******************* TIMER DE PRUEBA DESACTIVADO **************************");
        }
    }


    public String getAllTimersInfo() {
        final Collection<Timer> allTimers = this.timerService.getAllTimers();
        final JSONArray array = new JSONArray();
        final JSONObject jSONObject = new JSONObject();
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


    /**
     * Unlike getAllTimersInfo, the first element is an empty object rather than a count, and only
     * timers whose info is a TimerTest follow. With no such timer the result is "[{}]".
     */
    public String getInfo() {

        final Collection<Timer> allTimers = this.timerService.getAllTimers();
        final JSONArray array = new JSONArray();
        final JSONObject jSONObject = new JSONObject();
        array.put(jSONObject);
        for (final Timer t : allTimers) {
            if (t.getInfo() instanceof TimerTest) {
                final JSONObject timerJSONObject = new JSONObject();
                timerJSONObject.put("Schedule", t.getSchedule());
                timerJSONObject.put("info", t.getInfo());
                timerJSONObject.put("TimeRemaining", t.getTimeRemaining());
                array.put(timerJSONObject);
            }
        }
        return array.toString();
    }

}
