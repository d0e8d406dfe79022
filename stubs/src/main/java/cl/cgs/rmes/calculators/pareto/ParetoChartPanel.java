// Stand-in for the maker's core library: a panel with the stop-type Pareto chart of a set of
// subsystems, the bars being the hours of each ticked type summed over the subsystems, most hours
// first. Written from its callers.
package cl.cgs.rmes.calculators.pareto;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.imported.tupleManagment.TupleType;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.DefaultCategoryDataset;

public class ParetoChartPanel extends JPanel {

    private final ParetoReportPanelInput input;
    private final ParetoType type;
    private final String title;
    private final String subtitle;
    private JFreeChart chart;

    public ParetoChartPanel(ParetoReportPanelInput input, ParetoType type, String title, String subtitle) {
        super(new BorderLayout());
        this.input = input;
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * Sums the types over the first limit listed subsystems (all of the map when none is listed); every
     * ticked type is a bar.
     */
    public void updateChart(Map<Subsystem, ParetoData> ssToPareto, List<Subsystem> subsystems, int limit) {
        Collection<Subsystem> shown = ssToPareto.keySet();
        if (subsystems != null && !subsystems.isEmpty()) {
            shown = subsystems.subList(0, Math.min(limit, subsystems.size()));
        }
        Map<TupleType, Double> hours = new EnumMap<>(TupleType.class);
        for (Subsystem ss : shown) {
            ParetoData data = ssToPareto.get(ss);
            for (TupleType t : data == null ? Collections.<TupleType>emptyList() : data.getTypes()) {
                if (isSelected(t)) {
                    hours.merge(t, data.getHours(t), Double::sum);
                }
            }
        }
        List<Map.Entry<TupleType, Double>> bars = new ArrayList<>(hours.entrySet());
        bars.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        for (int i = 0; i < bars.size(); i++) {
            dataset.addValue(bars.get(i).getValue(), type.name(), bars.get(i).getKey().getName());
        }
        chart = ChartFactory.createBarChart(title, null, "[h]", dataset, PlotOrientation.VERTICAL, false, true, false);
        String sub = subtitle;
        if (input.getInterval() != null) {
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            sub += " (" + format.format(input.getInterval().getFromAsDate()) + " - " + format.format(input.getInterval().getToAsDate()) + ")";
        }
        chart.addSubtitle(new TextTitle(sub));
        removeAll();
        add(new ChartPanel(chart), BorderLayout.CENTER);
        revalidate();
    }

    private boolean isSelected(TupleType t) {
        Map<ParetoFailureType, Boolean> selected = input.getPftToSelected();
        if (selected == null) {
            return true;
        }
        for (Map.Entry<ParetoFailureType, Boolean> e : selected.entrySet()) {
            if (e.getKey().getFailureType() == t) {
                return Boolean.TRUE.equals(e.getValue());
            }
        }
        return false;
    }

    public JFreeChart getChart() {
        return chart;
    }
}
