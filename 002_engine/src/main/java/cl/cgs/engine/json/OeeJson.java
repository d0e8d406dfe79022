package cl.cgs.engine.json;

import java.io.Serializable;

/**
 * OEE result of a subsystem.
 */
public class OeeJson implements Serializable {

    private static final long serialVersionUID = 1L;
}
