// Stand-in for the maker's core library: charts in tabs, each with its tables beside it in a split pane. Written from its callers.
package cl.cgs.rmes.utilities.chart.ui;

import cl.cgs.rmes.ide.chartThemes.chart.MesChartPanel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

public class UIChartPanel extends JPanel {

    private final JTabbedPane tabs = new JTabbedPane();
    private final List<MesChartPanel> chartPanels = new ArrayList<>();
    private final List<List<JTable>> tables = new ArrayList<>();
    private final List<JSplitPane> splits = new ArrayList<>();

    public UIChartPanel() {
        super(new BorderLayout());
        add(tabs, BorderLayout.CENTER);
    }

    /** Adds a tab with the chart and, to its right, its tables. */
    public void addChart(String title, MesChartPanel chartPanel, List<JTable> chartTables) {
        JPanel tablesPanel = new JPanel();
        tablesPanel.setLayout(new BoxLayout(tablesPanel, BoxLayout.PAGE_AXIS));
        for (JTable table : chartTables) {
            tablesPanel.add(new JScrollPane(table));
        }
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, chartPanel.getChartPanel(), tablesPanel);
        split.setResizeWeight(0.7);
        chartPanels.add(chartPanel);
        tables.add(new ArrayList<>(chartTables));
        splits.add(split);
        tabs.addTab(title, split);
    }

    public List<MesChartPanel> getMesChartPanelList() {
        return chartPanels;
    }

    /** The chart of the tab shown, or null when there is none. */
    public MesChartPanel getSelectedChartPanel() {
        int index = tabs.getSelectedIndex();
        return index < 0 ? null : chartPanels.get(index);
    }

    /** The tables of the tab shown. */
    public List<JTable> getSelectedTables() {
        int index = tabs.getSelectedIndex();
        return index < 0 ? new ArrayList<>() : tables.get(index);
    }

    /** Sets the title of the chart shown in panel. */
    public void setChartTitle(UIChartPanel panel, String title) {
        MesChartPanel selected = panel.getSelectedChartPanel();
        if (selected != null) {
            selected.getChartPanel().getChart().setTitle(title);
        }
    }

    public void setDividerLocation(int location) {
        for (JSplitPane split : splits) {
            split.setDividerLocation(location);
        }
    }
}
