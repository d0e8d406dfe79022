package cl.cgs.engine.ejb.local.services.timer.coefmarcha;

import java.io.Serializable;

/**
 * Info of the custom running coefficient timer. Its class tells the timer apart from the others.
 */
public class TimerInfoCoefMarchaCustom implements Serializable {

    private static final long serialVersionUID = 1L;
}
