package cl.cgs.engine.ejb.local.beans.config.develop;

/**
 * Settings of the test timer, read from the developConf row.
 */
public class TimerTestConf {

    private boolean active;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
