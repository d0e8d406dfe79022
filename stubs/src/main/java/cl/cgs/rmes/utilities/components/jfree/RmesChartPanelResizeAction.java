// Stand-in for the maker's core library: popup action that sets the size of a chart panel. Written from its callers.
package cl.cgs.rmes.utilities.components.jfree;

import cl.cgs.rmes.utilities.Keys;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.jfree.chart.ChartPanel;

public class RmesChartPanelResizeAction extends AbstractAction {

    private final Window owner;
    private final ChartPanel chartPanel;

    public RmesChartPanelResizeAction(Window owner, ChartPanel chartPanel) {
        super(Keys.get("Tamano"));
        this.owner = owner;
        this.chartPanel = chartPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JSpinner width = new JSpinner(new SpinnerNumberModel(Math.max(100, chartPanel.getWidth()), 100, 5000, 10));
        JSpinner height = new JSpinner(new SpinnerNumberModel(Math.max(100, chartPanel.getHeight()), 100, 5000, 10));
        JPanel panel = new JPanel(new GridLayout(2, 2, 5, 5));
        panel.add(new JLabel(Keys.get("Ancho")));
        panel.add(width);
        panel.add(new JLabel(Keys.get("Alto")));
        panel.add(height);
        if (JOptionPane.showConfirmDialog(owner, panel, Keys.get("Tamano"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            Dimension size = new Dimension((Integer) width.getValue(), (Integer) height.getValue());
            chartPanel.setPreferredSize(size);
            chartPanel.setSize(size);
            chartPanel.revalidate();
            chartPanel.repaint();
        }
    }
}
