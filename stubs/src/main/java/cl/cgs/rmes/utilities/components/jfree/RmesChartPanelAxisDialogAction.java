// Stand-in for the maker's core library: popup action that sets the range of a chart's value axes (or leaves it automatic). Written from its callers.
package cl.cgs.rmes.utilities.components.jfree;

import cl.cgs.rmes.utilities.Keys;

import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;

public class RmesChartPanelAxisDialogAction extends AbstractAction {

    private final Window owner;
    private final JFreeChart chart;

    public RmesChartPanelAxisDialogAction(Window owner, JFreeChart chart) {
        super(Keys.get("Ejes"));
        this.owner = owner;
        this.chart = chart;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        List<ValueAxis> axes = ChartPlots.rangeAxes(chart);
        JPanel panel = new JPanel(new GridLayout(0, 4, 5, 2));
        JCheckBox[] auto = new JCheckBox[axes.size()];
        JSpinner[] lower = new JSpinner[axes.size()];
        JSpinner[] upper = new JSpinner[axes.size()];
        for (int i = 0; i < axes.size(); i++) {
            ValueAxis axis = axes.get(i);
            panel.add(new JLabel(axis.getLabel() == null ? Integer.toString(i + 1) : axis.getLabel()));
            auto[i] = new JCheckBox(Keys.get("Automatico"), axis.isAutoRange());
            lower[i] = new JSpinner(new SpinnerNumberModel(axis.getLowerBound(), -Double.MAX_VALUE, Double.MAX_VALUE, 1.0));
            upper[i] = new JSpinner(new SpinnerNumberModel(axis.getUpperBound(), -Double.MAX_VALUE, Double.MAX_VALUE, 1.0));
            panel.add(auto[i]);
            panel.add(lower[i]);
            panel.add(upper[i]);
        }
        if (JOptionPane.showConfirmDialog(owner, panel, Keys.get("Ejes"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }
        for (int i = 0; i < axes.size(); i++) {
            double low = (Double) lower[i].getValue();
            double high = (Double) upper[i].getValue();
            if (auto[i].isSelected() || low >= high) {
                axes.get(i).setAutoRange(true);
            } else {
                axes.get(i).setRange(low, high);
            }
        }
    }
}
