package cl.cgs.engine.transportadores;

import java.io.Serializable;

/**
 * A catalog of a plant, as the remote API carries it.
 */
public class EngineCatalog implements Serializable {

    private static final long serialVersionUID = 1L;
}
