package cl.cgs.engine.ejb.local.services.timer.diskpropagation;

import java.io.Serializable;

/**
 * Info of the disk propagation timer. Its class tells the timer apart from the others.
 */
public class TimerInfoDiskPropagation implements Serializable {

    private static final long serialVersionUID = 1L;
}
