package cl.cgs.engine.json;

import java.io.Serializable;

/**
 * Pareto result of a subsystem.
 */
public class ParetoIndicators implements Serializable {

    private static final long serialVersionUID = 1L;
}
