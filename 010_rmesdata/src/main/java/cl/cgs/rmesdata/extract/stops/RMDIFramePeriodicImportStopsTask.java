/*
 * Runs one automatic stop import through the main panel, prints the time and the import's returned
 * flag, then schedules a fresh copy of itself on the same Timer. A new instance is needed each
 * time because a java.util.Timer rejects a TimerTask that has already been scheduled, so imports
 * repeat every DELAY milliseconds.
 */
package cl.cgs.rmesdata.extract.stops;

import cl.cgs.rmesdata.gui.RMDMainPanel;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;

import java.util.Timer;
import java.util.TimerTask;

public class RMDIFramePeriodicImportStopsTask extends TimerTask {

    private final Timer timer;
    private final RMDMainPanel panel;

    /**
     * Computed once at class load from AUTOIMPORT_DELAY_MINS, minutes to milliseconds: 5 gives 60
     * * 1000 * 5 = 300000; a non-numeric value makes class initialization fail.
     */
    static public final int DELAY = 60 * 1000 * Integer.parseInt(RMDPropertiesManager.getValue(0, "AUTOIMPORT_DELAY_MINS"));

    public RMDIFramePeriodicImportStopsTask(Timer timer, RMDMainPanel panel) {
        this.timer = timer;
        this.panel = panel;
    }

    @Override
    public void run() {
        boolean returnedValue = panel.automaticImportStopsFromSources();
        System.out.println(System.currentTimeMillis() + " Importando automaticamente [" + returnedValue + "]...");
        timer.schedule(new RMDIFramePeriodicImportStopsTask(timer, panel), DELAY);
    }

}
