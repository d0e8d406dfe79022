// Stand-in for the desktop host's production plug-in "mes.production", written from RAP's calls. Services:
// - "defaults" {chain}: the production stored with the plant, as prod_real_def and prod_meta_def;
// - "productionServiceSave" {chain, production_real, production_metas}: stores both on the plant's root
//   (saved with the plant) and answers priductionSaveStatus;
// - "calculateProductionByInterval" {chain, productionReal, productionMeta, interval, ListHistoricPeriodData,
//   timeMetric, goalsAvail, goalsUsage, in_window, ...}: per period and accumulated (first row), target and
//   real production (each quantity counted in the working day of its date, which starts at the plant's
//   workday time: a CSV or edited date is at midnight, a calendar target at the workday start), their
//   difference, the compliance (real / target), and the availability and
//   utilization of the plant (RmesCalculatorAuue) with their goals; answered as productionTable (a panel
//   holding the table in a scroll pane) and productionReportPanel (a chart of target and real production),
//   or errormsg.
package cl.cgs.mes.plugins;

import cl.cgs.rmes.calculators.RmesCalculatorAuue;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.TimeMetric;
import cl.cgs.rmes.ide.common.calendar.HistoricPeriodData;
import cl.cgs.rmes.ide.goals.Goal;
import cl.cgs.rmes.plugins.PluginException;
import cl.cgs.rmes.plugins.calculator.PluginCalculatorPeriodData;
import cl.cgs.rmes.plugins.calculator.PluginIndicator;
import cl.cgs.rmes.properties.values.WorkdayTime;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.WorkingDayUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;

public class ProductionPlugin extends ServicePlugin {

    public static final String KEY = "mes.production";

    public ProductionPlugin() {
        super(KEY, "Produccion");
    }

    @Override
    public Map<String, Object> serve(String service, Map<String, Object> parameters) {
        Map<String, Object> out = new HashMap<String, Object>();
        Chain chain = get(parameters, "chain");
        if ("defaults".equals(service)) {
            ProductionData data = stored(chain);
            if (data != null) {
                out.put("prod_real_def", data.getReal());
                out.put("prod_meta_def", data.getMeta());
            }
        } else if ("productionServiceSave".equals(service)) {
            ProductionData stored = stored(chain);
            ProductionData data = stored == null ? new ProductionData() : stored;
            data.set(get(parameters, "production_real"), get(parameters, "production_metas"));
            chain.getRootSubsystem().putPluginData(KEY, data);
            if (chain.getWorkspace() != null) {
                chain.getWorkspace().raiseModifiedFlag();
            }
            out.put("priductionSaveStatus", Boolean.TRUE);
        } else if ("calculateProductionByInterval".equals(service)) {
            try {
                ProductionTableModel model = calculate(chain, parameters);
                out.put("productionTable", tablePanel(model));
                out.put("productionReportPanel", chart(model));
            } catch (Exception ex) {
                out.put("errormsg", String.valueOf(ex.getMessage()));
            }
        } else {
            throw unknownService(service);
        }
        return out;
    }

    /** The production kept on the plant's root, or null. */
    private static ProductionData stored(Chain chain) {
        try {
            return (ProductionData) chain.getRootSubsystem().getPluginData(KEY);
        } catch (PluginException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private ProductionTableModel calculate(Chain chain, Map<String, Object> parameters) throws Exception {
        Map<Date, Double> real = get(parameters, "productionReal");
        Map<Date, Double> meta = get(parameters, "productionMeta");
        IInterval full = get(parameters, "interval");
        List<HistoricPeriodData> periods = get(parameters, "ListHistoricPeriodData");
        TimeMetric timeMetric = get(parameters, "timeMetric");
        Goal goalAvail = get(parameters, "goalsAvail");
        Goal goalUsage = get(parameters, "goalsUsage");
        if (real == null || real.isEmpty()) {
            throw new IllegalArgumentException(Keys.get("Sin_produccion_real"));
        }
        List<IInterval> intervals = new ArrayList<IInterval>();
        for (HistoricPeriodData period : periods) {
            intervals.add(period.getInterval());
        }
        PluginCalculatorPeriodData auue = new RmesCalculatorAuue().calculate(chain.getRootSubsystem(), full, intervals);
        PluginIndicator avail = auue.getOrdererIndicators().get(0);
        PluginIndicator usage = auue.getOrdererIndicators().get(1);
        boolean goals = goalAvail != null || goalUsage != null;
        ProductionTableModel model = new ProductionTableModel(goals);
        WorkdayTime workday = chain.getWorkdayTime();
        model.add(Keys.get("Acumulado"), sum(meta, full, workday), sum(real, full, workday),
                auue.getAcumValue(chain.getRootSubsystem(), avail), auue.getAcumValue(chain.getRootSubsystem(), usage),
                goal(goalAvail, full), goal(goalUsage, full));
        SimpleDateFormat format = new SimpleDateFormat(pattern(timeMetric));
        for (IInterval interval : intervals) {
            model.add(format.format(interval.getFromAsDate()), sum(meta, interval, workday),
                    sum(real, interval, workday),
                    auue.getValue(chain.getRootSubsystem(), avail, interval),
                    auue.getValue(chain.getRootSubsystem(), usage, interval),
                    goal(goalAvail, interval), goal(goalUsage, interval));
        }
        return model;
    }

    private static String pattern(TimeMetric timeMetric) {
        if (timeMetric == TimeMetric.YEAR) {
            return "yyyy";
        }
        return timeMetric == TimeMetric.MONTH ? "MM-yyyy" : "dd-MM-yyyy";
    }

    /** The production of the working days that start inside the interval, its end left out. */
    private static double sum(Map<Date, Double> production, IInterval interval, WorkdayTime workday) {
        double total = 0;
        if (production != null) {
            long from = interval.getFromAsDate().getTime();
            long to = interval.getToAsDate().getTime();
            for (Map.Entry<Date, Double> entry : production.entrySet()) {
                long t = WorkingDayUtilities.adjustStartDate(entry.getKey(), workday).getTime();
                if (t >= from && t < to && entry.getValue() != null) {
                    total += entry.getValue();
                }
            }
        }
        return total;
    }

    private static Double goal(Goal goal, IInterval interval) {
        return goal == null ? 0d : goal.getGoalValue(interval);
    }

    private static JPanel tablePanel(ProductionTableModel model) {
        JTable table = new JTable(model);
        table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focus,
                    int row, int column) {
                Object text = value;
                if (value instanceof Double) {
                    double v = (Double) value;
                    text = column >= 4 ? String.format("%.2f %%", v * 100) : String.format("%.2f", v);
                }
                return super.getTableCellRendererComponent(t, text, selected, focus, row, column);
            }
        });
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JScrollPane(table), BorderLayout.CENTER);
        return panel;
    }

    private static ChartPanel chart(ProductionTableModel model) {
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        for (int row = 1; row < model.getRowCount(); row++) {
            String period = (String) model.getValueAt(row, 0);
            dataset.addValue((Double) model.getValueAt(row, 1), Keys.get("Produccion_meta"), period);
            dataset.addValue((Double) model.getValueAt(row, 2), Keys.get("Produccion_real"), period);
        }
        JFreeChart chart = ChartFactory.createBarChart(Keys.get("Produccion"), Keys.get("Intervalos"),
                Keys.get("Produccion"), dataset, PlotOrientation.VERTICAL, true, true, false);
        return new ChartPanel(chart);
    }

    /**
     * Interval, target, real, difference, compliance, availability, utilization [, their goals]; the first
     * row is the accumulated one.
     */
    static class ProductionTableModel extends AbstractTableModel {

        private static final String[] COLUMNS = {"Intervalos", "Produccion_meta", "Produccion_real",
            "Diferencia_al_plan", "%_de_cumplimiento", "Disponibilidad", "Utilizacion", "Meta_de_Disponibilidad",
            "Meta_de_Utilizacion"};

        private final boolean goals;
        private final List<Object[]> rows = new ArrayList<Object[]>();

        ProductionTableModel(boolean goals) {
            this.goals = goals;
        }

        void add(String period, double meta, double real, double avail, double usage, Double goalAvail,
                Double goalUsage) {
            rows.add(new Object[]{period, meta, real, real - meta, meta == 0 ? 0d : real / meta, avail, usage,
                goalAvail, goalUsage});
        }

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return goals ? 9 : 7;
        }

        @Override
        public String getColumnName(int column) {
            return Keys.get(COLUMNS[column]);
        }

        @Override
        public Object getValueAt(int row, int column) {
            return rows.get(row)[column];
        }
    }
}
