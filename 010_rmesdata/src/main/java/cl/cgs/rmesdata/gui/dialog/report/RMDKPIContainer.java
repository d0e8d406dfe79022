/*
 * Pairs one indicator with a checkbox flag so that a table can let the user pick indicators. Both
 * fields are mutable, and the no-argument constructor leaves them unselected and null.
 */
package cl.cgs.rmesdata.gui.dialog.report;

import cl.cgs.rmes.historicCore.indicator.IIndicator;

public class RMDKPIContainer {

    private boolean selected = false;
    private IIndicator kpi = null;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public IIndicator getKpi() {
        return kpi;
    }

    public void setKpi(IIndicator kpi) {
        this.kpi = kpi;
    }

    public RMDKPIContainer() {
    }

    public RMDKPIContainer(boolean selected, IIndicator kpi) {
        this.selected = selected;
        this.kpi = kpi;
    }
}
