package cl.cgs.engine.transportadores;

import java.io.Serializable;

/**
 * A user of the server, as the remote API carries it.
 */
public class EngineUser implements Serializable {

    private static final long serialVersionUID = 1L;
}
