// Stand-in for the maker's core library: an OEE loss waterfall of one cluster over one interval.
// Written from its callers.
package cl.cgs.rmes.calculators.kpicluster.service;

import cl.cgs.rmes.calculators.oee.WaterfallPoint;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;

import java.util.List;

public class WaterfallChartData {

    private final IInterval interval;
    private final List<WaterfallPoint> points;

    public WaterfallChartData(IInterval interval, List<WaterfallPoint> points) {
        this.interval = interval;
        this.points = points;
    }

    public IInterval getInterval() {
        return interval;
    }

    public List<WaterfallPoint> getPoints() {
        return points;
    }
}
