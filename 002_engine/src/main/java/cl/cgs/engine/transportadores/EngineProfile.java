package cl.cgs.engine.transportadores;

import java.io.Serializable;

/**
 * The profile of the user on a node of the enterprise tree.
 */
public class EngineProfile implements Serializable {

    private static final long serialVersionUID = 1L;
}
