package cl.cgs.engine.json;

import java.io.Serializable;

/**
 * Values of a PI tag.
 */
public class ReportTagJson implements Serializable {

    private static final long serialVersionUID = 1L;
}
