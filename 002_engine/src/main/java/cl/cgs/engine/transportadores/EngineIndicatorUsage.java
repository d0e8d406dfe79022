package cl.cgs.engine.transportadores;

import java.io.Serializable;

/**
 * An indicator usage setting, as the remote API carries it.
 */
public class EngineIndicatorUsage implements Serializable {

    private static final long serialVersionUID = 1L;
}
