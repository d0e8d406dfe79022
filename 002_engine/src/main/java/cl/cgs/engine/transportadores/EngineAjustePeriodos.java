package cl.cgs.engine.transportadores;

import java.io.Serializable;

/**
 * A period adjustment of the server, as the remote API carries it.
 */
public class EngineAjustePeriodos implements Serializable {

    private static final long serialVersionUID = 1L;
}
