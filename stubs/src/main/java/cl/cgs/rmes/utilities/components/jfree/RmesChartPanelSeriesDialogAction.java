// Stand-in for the maker's core library: popup action that edits the colour, points and visibility of a chart's series. Written from its callers.
package cl.cgs.rmes.utilities.components.jfree;

import cl.cgs.rmes.utilities.Keys;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Paint;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.renderer.AbstractRenderer;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

public class RmesChartPanelSeriesDialogAction extends AbstractAction {

    private final Window owner;
    private final JFreeChart chart;
    private final boolean colorOption;
    private final boolean shapeOption;
    private final boolean visibleOption;

    public RmesChartPanelSeriesDialogAction(Window owner, JFreeChart chart) {
        this(owner, chart, true, true, true);
    }

    /** The options offered: the colour, the points of line series and the visibility of each series. */
    public RmesChartPanelSeriesDialogAction(Window owner, JFreeChart chart, boolean colorOption, boolean shapeOption, boolean visibleOption) {
        super(Keys.get("Series"));
        this.owner = owner;
        this.chart = chart;
        this.colorOption = colorOption;
        this.shapeOption = shapeOption;
        this.visibleOption = visibleOption;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        List<Object[]> series = ChartPlots.seriesOf(chart);
        JPanel panel = new JPanel(new GridLayout(0, 4, 5, 2));
        JButton[] colors = new JButton[series.size()];
        JCheckBox[] shapes = new JCheckBox[series.size()];
        JCheckBox[] visible = new JCheckBox[series.size()];
        for (int i = 0; i < series.size(); i++) {
            AbstractRenderer renderer = (AbstractRenderer) series.get(i)[0];
            int index = (Integer) series.get(i)[1];
            panel.add(new JLabel((String) series.get(i)[2]));
            JButton color = new JButton(" ");
            Paint paint = renderer.lookupSeriesPaint(index);
            color.setBackground(paint instanceof Color ? (Color) paint : Color.GRAY);
            color.addActionListener(ev -> {
                Color chosen = JColorChooser.showDialog(owner, Keys.get("Color"), color.getBackground());
                if (chosen != null) {
                    color.setBackground(chosen);
                }
            });
            color.setEnabled(colorOption);
            colors[i] = color;
            shapes[i] = new JCheckBox(Keys.get("Puntos"), shapesVisible(renderer, index));
            shapes[i].setEnabled(shapeOption && (renderer instanceof LineAndShapeRenderer || renderer instanceof XYLineAndShapeRenderer));
            visible[i] = new JCheckBox(Keys.get("Visible"), renderer.isSeriesVisible(index));
            visible[i].setEnabled(visibleOption);
            panel.add(color);
            panel.add(shapes[i]);
            panel.add(visible[i]);
        }
        if (JOptionPane.showConfirmDialog(owner, panel, Keys.get("Series"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }
        for (int i = 0; i < series.size(); i++) {
            AbstractRenderer renderer = (AbstractRenderer) series.get(i)[0];
            int index = (Integer) series.get(i)[1];
            renderer.setSeriesPaint(index, colors[i].getBackground());
            renderer.setSeriesVisible(index, visible[i].isSelected());
            if (renderer instanceof LineAndShapeRenderer) {
                ((LineAndShapeRenderer) renderer).setSeriesShapesVisible(index, shapes[i].isSelected());
            } else if (renderer instanceof XYLineAndShapeRenderer) {
                ((XYLineAndShapeRenderer) renderer).setSeriesShapesVisible(index, shapes[i].isSelected());
            }
        }
    }

    private static boolean shapesVisible(AbstractRenderer renderer, int index) {
        if (renderer instanceof LineAndShapeRenderer) {
            return ((LineAndShapeRenderer) renderer).getItemShapeVisible(index, 0);
        }
        if (renderer instanceof XYLineAndShapeRenderer) {
            return ((XYLineAndShapeRenderer) renderer).getItemShapeVisible(index, 0);
        }
        return false;
    }
}
