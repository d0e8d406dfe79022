package cl.cgs.engine.transportadores;

import java.io.Serializable;

/**
 * Answer of the server to a login.
 */
public class ServerResponseObject implements Serializable {

    private static final long serialVersionUID = 1L;
}
