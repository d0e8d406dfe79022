package cl.cgs.engine.ejb.local.services.timer.coefmarcha;

import java.io.Serializable;

/**
 * Info of the running coefficient timers (12 h and 24 h). Its class tells the timer apart from the others.
 */
public class TimerInfoCoefMarcha12 implements Serializable {

    private static final long serialVersionUID = 1L;
}
