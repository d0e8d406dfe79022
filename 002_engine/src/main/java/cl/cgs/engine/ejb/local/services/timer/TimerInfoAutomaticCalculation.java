package cl.cgs.engine.ejb.local.services.timer;

import java.io.Serializable;

/**
 * Info of the nightly automatic calculation timer. Its class tells the timer apart from the others.
 */
public class TimerInfoAutomaticCalculation implements Serializable {

    private static final long serialVersionUID = 1L;
}
