package cl.cgs.engine.ejb.local.services.timer;

import java.io.Serializable;

/**
 * Info of the timer that runs sp_update_list_indicators. Its class tells the timer apart from the others.
 */
public class TimerInfoSpList implements Serializable {

    private static final long serialVersionUID = 1L;
}
