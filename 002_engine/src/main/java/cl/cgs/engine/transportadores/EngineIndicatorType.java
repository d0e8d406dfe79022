package cl.cgs.engine.transportadores;

import java.io.Serializable;

/**
 * An indicator type, as the remote API carries it.
 */
public class EngineIndicatorType implements Serializable {

    private static final long serialVersionUID = 1L;
}
