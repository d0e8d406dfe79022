// Stand-in for the maker's core library: popup action with the general options of a chart (title, legend, values written on the points). Written from its callers.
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
import javax.swing.JTextField;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.labels.StandardXYItemLabelGenerator;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;

public class RmesChartPanelOptionsDialogAction extends AbstractAction {

    private final Window owner;
    private final JFreeChart chart;
    private final boolean titleOption;
    private final boolean legendOption;
    private final boolean valuesOption;
    private boolean updateLineNumbersValidation;

    public RmesChartPanelOptionsDialogAction(Window owner, JFreeChart chart) {
        this(owner, chart, true, true, true);
    }

    /** The options offered: the title, the legend and the values written on the points. */
    public RmesChartPanelOptionsDialogAction(Window owner, JFreeChart chart, boolean titleOption, boolean legendOption, boolean valuesOption) {
        super(Keys.get("Opciones"));
        this.owner = owner;
        this.chart = chart;
        this.titleOption = titleOption;
        this.legendOption = legendOption;
        this.valuesOption = valuesOption;
    }

    /** When set, writing the values also shows the points of line series, so that each value has its point. */
    public void setUpdateLineNumbersValidation(boolean updateLineNumbersValidation) {
        this.updateLineNumbersValidation = updateLineNumbersValidation;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        List<Object[]> series = ChartPlots.seriesOf(chart);
        JTextField title = new JTextField(chart.getTitle() == null ? "" : chart.getTitle().getText(), 30);
        JCheckBox legend = new JCheckBox(Keys.get("Leyenda"), chart.getLegend() != null && chart.getLegend().isVisible());
        JCheckBox values = new JCheckBox(Keys.get("Mostrar_valores"), !series.isEmpty() && valuesShown(series.get(0)[0]));
        title.setEnabled(titleOption);
        legend.setEnabled(legendOption && chart.getLegend() != null);
        values.setEnabled(valuesOption);
        JPanel panel = new JPanel(new GridLayout(3, 2, 5, 5));
        panel.add(new JLabel(Keys.get("Titulo")));
        panel.add(title);
        panel.add(new JLabel());
        panel.add(legend);
        panel.add(new JLabel());
        panel.add(values);
        if (JOptionPane.showConfirmDialog(owner, panel, Keys.get("Opciones"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }
        chart.setTitle(title.getText());
        if (chart.getLegend() != null) {
            chart.getLegend().setVisible(legend.isSelected());
        }
        for (Object[] item : series) {
            int index = (Integer) item[1];
            if (item[0] instanceof CategoryItemRenderer) {
                CategoryItemRenderer renderer = (CategoryItemRenderer) item[0];
                renderer.setSeriesItemLabelGenerator(index, new StandardCategoryItemLabelGenerator());
                renderer.setSeriesItemLabelsVisible(index, values.isSelected());
                if (updateLineNumbersValidation && values.isSelected() && renderer instanceof LineAndShapeRenderer) {
                    ((LineAndShapeRenderer) renderer).setSeriesShapesVisible(index, true);
                }
            } else if (item[0] instanceof XYItemRenderer) {
                XYItemRenderer renderer = (XYItemRenderer) item[0];
                renderer.setSeriesItemLabelGenerator(index, new StandardXYItemLabelGenerator());
                renderer.setSeriesItemLabelsVisible(index, values.isSelected());
            }
        }
    }

    private static boolean valuesShown(Object renderer) {
        if (renderer instanceof CategoryItemRenderer) {
            return ((CategoryItemRenderer) renderer).isSeriesItemLabelsVisible(0);
        }
        return renderer instanceof XYItemRenderer && ((XYItemRenderer) renderer).isSeriesItemLabelsVisible(0);
    }
}
