// Stand-in for the maker's core library: popup submenu that shows, hides and places a chart's legend. Written from its callers.
package cl.cgs.rmes.utilities.components.jfree;

import cl.cgs.rmes.utilities.Keys;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.title.LegendTitle;
import org.jfree.ui.RectangleEdge;

public class RmesChartPanelLegendMenu extends JMenu {

    public RmesChartPanelLegendMenu(JFreeChart chart) {
        super(Keys.get("Leyenda"));
        LegendTitle legend = chart.getLegend();
        JCheckBoxMenuItem show = new JCheckBoxMenuItem(Keys.Mostrar, legend != null && legend.isVisible());
        show.setEnabled(legend != null);
        show.addActionListener(e -> legend.setVisible(show.isSelected()));
        add(show);
        addSeparator();
        Object[][] places = {{"Arriba", RectangleEdge.TOP}, {"Abajo", RectangleEdge.BOTTOM}, {"Izquierda", RectangleEdge.LEFT}, {"Derecha", RectangleEdge.RIGHT}};
        for (Object[] place : places) {
            JMenuItem item = new JMenuItem(Keys.get((String) place[0]));
            item.setEnabled(legend != null);
            item.addActionListener(e -> legend.setPosition((RectangleEdge) place[1]));
            add(item);
        }
    }
}
