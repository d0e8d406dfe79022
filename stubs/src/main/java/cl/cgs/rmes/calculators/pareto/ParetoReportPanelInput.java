// Stand-in for the maker's core library: what a stop-type Pareto panel shows (plant, interval,
// ticked types, Pareto per subsystem). Written from its callers.
package cl.cgs.rmes.calculators.pareto;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;

import java.util.Map;

public class ParetoReportPanelInput {

    private final Chain chain;
    private IInterval interval;
    private Map<ParetoFailureType, Boolean> pftToSelected;
    private Map<Subsystem, ParetoData> ssToPareto;

    public ParetoReportPanelInput(Chain chain) {
        this.chain = chain;
    }

    public IInterval getInterval() {
        return interval;
    }

    public void setInterval(IInterval interval) {
        this.interval = interval;
    }

    public Map<ParetoFailureType, Boolean> getPftToSelected() {
        return pftToSelected;
    }

    public void setPftToSelected(Map<ParetoFailureType, Boolean> pftToSelected) {
        this.pftToSelected = pftToSelected;
    }

    public void setSsToPareto(Map<Subsystem, ParetoData> ssToPareto) {
        this.ssToPareto = ssToPareto;
    }
}
