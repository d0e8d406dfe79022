// Stand-in for the maker's core library: a value axis of the themed charts. Written from its callers.
package cl.cgs.rmes.ide.chartThemes.axis;

import org.jfree.chart.axis.NumberAxis;

public class MesNumberAxis extends NumberAxis {

    public MesNumberAxis() {
        super();
    }
}
