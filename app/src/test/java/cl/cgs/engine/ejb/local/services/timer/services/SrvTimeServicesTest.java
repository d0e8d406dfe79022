/*
 * The test drives the nightly calculation timer through SrvTimeServices. It counts the timer in
 * the list of all timers and checks that the remaining time matches the next 07:00 in Etc/UTC.
 * Cancelling, initialising and restarting the timer succeed only with the right password; a wrong
 * one returns false and changes nothing. The steps share the container's timer state, so their
 * order matters: the timer is cancelled before init and restart bring it back.
 */
package cl.cgs.engine.ejb.local.services.timer.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cl.cgs.engine.EngineContainer;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Control of the timers: the nightly automatic calculation's timer, set by the server's
 * settings (07:00 in Etc/UTC when none are stored), cancelled, started and restarted only with the
 * service's password; the test timer, switched off in its code, is reported absent.
 */
public class SrvTimeServicesTest {

    /**
     * This is the password the service accepts; any other string, such as "otra", is refused.
     */
    private static final String PASSWORD = "PASSWORD_PLACEHOLDER";

    @Test
    public void theNightlyTimerIsOperatedOnlyWithThePassword() {
        SrvTimeServices services = EngineContainer.bean(SrvTimeServices.class);
        // Exactly one nightly timer must exist before the test touches it; later counts are
        // compared with this starting point.
        assertEquals(1, nightlyTimers(services));
        long remaining = new JSONObject(services.getInfoTimer()).getLong("timeRemaining(milis)");
        // The 5000 ms tolerance absorbs the time between the container's reading of the clock and
        // the test's.
        assertEquals(untilNextSeven(), remaining, 5000);

        assertFalse(services.cancelAutomaticCalculatorScheduler("otra"));
        assertEquals(1, nightlyTimers(services));
        assertTrue(services.cancelAutomaticCalculatorScheduler(PASSWORD));
        assertEquals(0, nightlyTimers(services));
        // With no nightly timer left, the info call reports a WARN entry instead of a remaining
        // time.
        assertTrue(new JSONObject(services.getInfoTimer()).has("WARN"));

        assertFalse(services.init("otra"));
        assertEquals(0, nightlyTimers(services));
        assertTrue(services.init(PASSWORD));
        // The restart comes right after init and must still leave exactly one timer, so starting
        // the timer twice does not create a duplicate.
        assertTrue(services.restart(PASSWORD));
        assertEquals(1, nightlyTimers(services));
        assertEquals(untilNextSeven(), new JSONObject(services.getInfoTimer()).getLong("timeRemaining(milis)"), 5000);

        // The test timer is switched off, so its info also holds only a WARN entry.
        assertTrue(new JSONObject(EngineContainer.bean(SrvTimerTest.class).getInfoTimer()).has("WARN"));
    }

    private static int nightlyTimers(SrvTimeServices services) {
        JSONArray timers = new JSONArray(services.getAllTimersInfo());
        int count = 0;
        // The loop starts at index 1 and skips the array's first element. It counts only entries
        // whose info text names the automatic calculation timer.
        for (int i = 1; i < timers.length(); i++) {
            if (timers.getJSONObject(i).optString("info").contains("TimerInfoAutomaticCalculation")) {
                count++;
            }
        }
        return count;
    }

    /** Milliseconds from now to the next 07:00:00 of the server's zone. */
    private static long untilNextSeven() {
        // The current time is read in Etc/UTC to match the zone the timer uses when no settings
        // are stored.
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("Etc/UTC"));
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, 7);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // If now is exactly 07:00 or later, the next run is tomorrow. For example, at 08:00 UTC,
        // 07:00 today is not after now, so a day is added and 23 h (82,800,000 ms) is returned.
        if (!next.after(now)) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        return next.getTimeInMillis() - now.getTimeInMillis();
    }
}
