// Stand-in for the desktop host's custom consolidated KPI plug-in "mes.consolidadokpicustom", written
// from RAP's calls. Services:
// - "calculateInterval" {dateTo, type: 1 week, 2 month, 3 year}: outInterval, from the start of that week,
//   month or year (midnight) to dateTo (now when it is null, as RAP's dialog asks while it is built): the
//   week-, month- or year-to-date;
// - "calculateConstrainedList" {chain, subsystems, intervalArray (week, month, year), indicatorArray
//   (availability, utilization, MTBF, MTTR shown), sort, 0_Avail_1Usage_2_Mtbf_3Mttr, subsystemsNumber,
//   limitesindividuales (rows per interval, keys 1..3), listadeboleanos (indicators coloured)}: for each
//   interval, the indicators of each subsystem from the propagated plant and the metric, worst first on the
//   chosen indicator and cut to the row limit; answered as cKPICustomReportPanel, a panel with one titled
//   panel per interval holding its table in a scroll pane (none without subsystems or indicators).
package cl.cgs.mes.plugins;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.indicator.Usage;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.metric.MetricFactory;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.historicCoreImpl.propagation.PropagatorFactory;
import cl.cgs.rmes.properties.Configuration;
import cl.cgs.rmes.utilities.Keys;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class ConsolidadoKpiCustomPlugin extends ServicePlugin {

    private static final String[] PERIODS = {"Semanal", "Mensual", "Anual"};
    private static final String[] COLUMNS = {"Equipo", "Disponibilidad", "Utilizacion", "MTBF", "MTTR"};

    public ConsolidadoKpiCustomPlugin() {
        super("mes.consolidadokpicustom", "Consolidado KPI");
    }

    @Override
    public Map<String, Object> serve(String service, Map<String, Object> parameters) {
        Map<String, Object> out = new HashMap<String, Object>();
        if ("calculateInterval".equals(service)) {
            Date to = get(parameters, "dateTo");
            out.put("outInterval", toDate(to == null ? new Date() : to, (Integer) get(parameters, "type")));
        } else if ("calculateConstrainedList".equals(service)) {
            out.put("cKPICustomReportPanel", report(parameters));
        } else {
            throw unknownService(service);
        }
        return out;
    }

    static IInterval toDate(Date to, int type) {
        Calendar from = Calendar.getInstance(Configuration.getInstance().getLocale());
        from.setTime(to);
        if (type == 1) {
            from.set(Calendar.DAY_OF_WEEK, from.getFirstDayOfWeek());
            if (from.getTime().after(to)) {
                from.add(Calendar.WEEK_OF_YEAR, -1);
            }
        } else if (type == 2) {
            from.set(Calendar.DAY_OF_MONTH, 1);
        } else {
            from.set(Calendar.DAY_OF_YEAR, 1);
        }
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);
        return new Interval(from.getTime(), to);
    }

    private JPanel report(Map<String, Object> parameters) {
        Chain chain = get(parameters, "chain");
        List<? extends Subsystem> subsystems = get(parameters, "subsystems");
        IInterval[] intervals = get(parameters, "intervalArray");
        Boolean[] shown = get(parameters, "indicatorArray");
        Boolean sort = get(parameters, "sort");
        Integer sortBy = get(parameters, "0_Avail_1Usage_2_Mtbf_3Mttr");
        Integer number = get(parameters, "subsystemsNumber");
        Map<Integer, Integer> limits = get(parameters, "limitesindividuales");
        List<Boolean> coloured = get(parameters, "listadeboleanos");
        if (subsystems == null || subsystems.isEmpty() || !Arrays.asList(shown).contains(Boolean.TRUE)) {
            return null;
        }
        JPanel report = new JPanel(new GridLayout(1, intervals.length));
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        for (int i = 0; i < intervals.length; i++) {
            List<Object[]> rows = rows(chain, subsystems, intervals[i], shown);
            if (Boolean.TRUE.equals(sort) && sortBy != null) {
                final int col = sortBy + 1;
                Comparator<Object[]> worstFirst = Comparator.comparingDouble(r -> r[col] == null ? 0 : (Double) r[col]);
                rows.sort(col == 4 ? worstFirst.reversed() : worstFirst);
            }
            Integer limit = limits == null ? null : limits.get(i + 1);
            if (limit == null || limit <= 0) {
                limit = number;
            }
            if (limit != null && limit > 0 && rows.size() > limit) {
                rows = new ArrayList<Object[]>(rows.subList(0, limit));
            }
            JTable table = new JTable(new KpiTableModel(rows));
            table.setDefaultRenderer(Object.class, new KpiRenderer(rows, coloured));
            JPanel period = new JPanel();
            period.setLayout(new BoxLayout(period, BoxLayout.PAGE_AXIS));
            period.setBorder(BorderFactory.createTitledBorder(Keys.get(PERIODS[i % 3]) + ": "
                    + format.format(intervals[i].getFromAsDate()) + " - " + format.format(intervals[i].getToAsDate())));
            period.add(new JScrollPane(table));
            report.add(period);
        }
        return report;
    }

    /** Name, availability, utilization, MTBF, MTTR of each subsystem; null where not shown. */
    private static List<Object[]> rows(Chain chain, List<? extends Subsystem> subsystems, IInterval interval,
            Boolean[] shown) {
        ISsPropagator propagator = PropagatorFactory.createPropagator();
        List<Object[]> rows = new ArrayList<Object[]>();
        try {
            propagator.propagate(chain.getRootSubsystem(), interval);
        } catch (Exception ex) {
            throw new IllegalStateException(ex.getMessage(), ex);
        }
        ISsMetric metric = MetricFactory.getMetric(Configuration.getInstance());
        for (Subsystem ss : subsystems) {
            metric.calculate(propagator, ss, interval);
            double[] values = {metric.getAvailability(), metric.get(Usage.getInstance()), metric.getMtbf(),
                metric.getMttr()};
            Object[] row = new Object[5];
            row[0] = ss.getName();
            for (int k = 0; k < 4; k++) {
                row[k + 1] = Boolean.TRUE.equals(shown[k]) && Double.isFinite(values[k]) ? values[k] : null;
            }
            rows.add(row);
        }
        return rows;
    }

    private static class KpiTableModel extends AbstractTableModel {

        private final List<Object[]> rows;

        KpiTableModel(List<Object[]> rows) {
            this.rows = rows;
        }

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return COLUMNS.length;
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

    /** Percentages for availability and utilization, hours for MTBF and MTTR; coloured columns go from
     *  red (worst of the column) to green (best). */
    private static class KpiRenderer extends DefaultTableCellRenderer {

        private final List<Object[]> rows;
        private final List<Boolean> coloured;

        KpiRenderer(List<Object[]> rows, List<Boolean> coloured) {
            this.rows = rows;
            this.coloured = coloured;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus,
                int row, int column) {
            Object text = value == null ? "-" : value;
            if (value instanceof Double) {
                double v = (Double) value;
                text = column <= 2 ? String.format("%.2f %%", v * 100) : String.format("%.2f", v);
            }
            super.getTableCellRendererComponent(table, text, selected, focus, row, column);
            setForeground(Color.BLACK);
            if (value instanceof Double && column > 0 && coloured != null && coloured.size() >= column
                    && Boolean.TRUE.equals(coloured.get(column - 1))) {
                double min = Double.MAX_VALUE;
                double max = -Double.MAX_VALUE;
                for (Object[] r : rows) {
                    if (r[column] != null) {
                        min = Math.min(min, (Double) r[column]);
                        max = Math.max(max, (Double) r[column]);
                    }
                }
                double good = max == min ? 1 : ((Double) value - min) / (max - min);
                if (column == 4) {
                    good = 1 - good;
                }
                setForeground(new Color((int) (200 * (1 - good)), (int) (160 * good), 0));
            }
            return this;
        }
    }
}
