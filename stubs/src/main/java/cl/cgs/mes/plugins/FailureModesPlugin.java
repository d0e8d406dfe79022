// Stand-in for the desktop host's failure-mode plug-in "mes.failuremodes", written from RAP's calls.
// Service "srv_plot_fm" {in_from, in_to, in_ss_list, in_chain, listFilters (stop types), limitFmCount,
// parentDialog, 0_no_indexado_1_indexado, in_title}: the failure-mode Pareto of the stops of those types on
// the subsystems (FailureModesCalculateTask): hours per mode, longest first, with the accumulated share
// on a second axis, beside the table of the modes shown (id, name); answered as out_uichartdialog_hours.
// Indexed charts name the modes 1, 2, 3... (the table gives their names); others by their codes.
package cl.cgs.mes.plugins;

import cl.cgs.rmes.calculators.failuremodes.FailureModesCalculateTask;
import cl.cgs.rmes.calculators.pareto.FmParetoData;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.ide.chartThemes.chart.MesChart;
import cl.cgs.rmes.ide.chartThemes.chart.MesChartPanel;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.chart.ui.UIChartPanel;
import cl.cgs.rmes.utilities.chart.ui.UISimpleRow;
import cl.cgs.rmes.utilities.chart.ui.UISimpleTableModel;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JTable;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

public class FailureModesPlugin extends ServicePlugin {

    public FailureModesPlugin() {
        super("mes.failuremodes", "Modos de falla");
    }

    @Override
    public Map<String, Object> serve(String service, Map<String, Object> parameters) {
        if (!"srv_plot_fm".equals(service)) {
            throw unknownService(service);
        }
        Chain chain = get(parameters, "in_chain");
        List<Subsystem> subsystems = get(parameters, "in_ss_list");
        Set<TupleType> types = get(parameters, "listFilters");
        Integer limit = get(parameters, "limitFmCount");
        Integer indexed = get(parameters, "0_no_indexado_1_indexado");
        String title = get(parameters, "in_title");
        FailureModesCalculateTask task = new FailureModesCalculateTask(chain.getSimocaManager(),
                subsystems == null ? Collections.<Subsystem>emptyList() : subsystems,
                (Date) get(parameters, "in_from"), (Date) get(parameters, "in_to"), types);
        task.run();
        List<FmParetoData> modes = task.getFmParetoDataList();
        double total = 0;
        for (FmParetoData fm : modes) {
            total += fm.getTotalDurInMills();
        }
        if (limit != null && limit > 0 && modes.size() > limit) {
            modes = modes.subList(0, limit);
        }
        DefaultCategoryDataset hours = new DefaultCategoryDataset();
        DefaultCategoryDataset share = new DefaultCategoryDataset();
        List<UISimpleRow> rows = new ArrayList<UISimpleRow>();
        double accumulated = 0;
        for (int i = 0; i < modes.size(); i++) {
            FmParetoData fm = modes.get(i);
            String id = indexed != null && indexed == 1 ? String.valueOf(i + 1) : fm.getCode();
            accumulated += fm.getTotalDurInMills();
            hours.addValue(fm.getTotalDurInMills() / 3600000d, Keys.get("Horas"), id);
            share.addValue(accumulated / total, Keys.get("Acumulado"), id);
            rows.add(new UISimpleRow(id, fm.getName()));
        }
        CategoryPlot plot = new CategoryPlot(hours, new CategoryAxis(Keys.get("Modo_de_Falla")),
                new NumberAxis(Keys.get("Horas")), new BarRenderer());
        plot.setDataset(1, share);
        plot.setRangeAxis(1, new NumberAxis("%"));
        plot.mapDatasetToRangeAxis(1, 1);
        plot.setRenderer(1, new LineAndShapeRenderer());
        plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
        MesChart chart = new MesChart(new JFreeChart(title, plot));
        UIChartPanel panel = new UIChartPanel();
        List<JTable> tables = new ArrayList<JTable>();
        tables.add(new JTable(new UISimpleTableModel(rows, "Id", Keys.get("Modo_de_Falla"))));
        panel.addChart(title, new MesChartPanel((Window) get(parameters, "parentDialog"), chart), tables);
        Map<String, Object> out = new HashMap<String, Object>();
        out.put("out_uichartdialog_hours", panel);
        return out;
    }
}
