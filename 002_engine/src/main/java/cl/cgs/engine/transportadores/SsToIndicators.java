/*
 * Serializable pairing of one Subsystems object with a list of Indicators, both held by reference
 * without copying. Serializing it works only if those classes and the concrete list are
 * serializable too.
 */
package cl.cgs.engine.transportadores;

import cl.cgs.engine.jpa.Indicators;
import cl.cgs.engine.jpa.Subsystems;

import java.io.Serializable;
import java.util.List;

/**
 * The indicators of one subsystem.
 */
public class SsToIndicators implements Serializable {

    private static final long serialVersionUID = 1L;

    private Subsystems ss;
    private List<Indicators> listIndicators;

    public Subsystems getSs() {
        return ss;
    }

    public void setSs(Subsystems ss) {
        this.ss = ss;
    }

    public List<Indicators> getListIndicators() {
        return listIndicators;
    }

    public void setListIndicators(List<Indicators> listIndicators) {
        this.listIndicators = listIndicators;
    }
}
