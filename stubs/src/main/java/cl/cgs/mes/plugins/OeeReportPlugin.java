// Stand-in for the desktop host's OEE report plug-in "mes.oee.report", written from RAP's call. Service
// "calculateRf" {selectedSS, chain, interval, window, selectedReport}: the availability, performance,
// quality and OEE of the subsystem over the interval, from the propagated plant and the metric
// (EffectivenessReportGenerator), under the OEE model of the chosen report (else the configured one);
// answered as oeeReportPanelRf, a panel with their bar chart and table.
package cl.cgs.mes.plugins;

import cl.cgs.rmes.calculators.oee.EffectivenessReportGenerator;
import cl.cgs.rmes.calculators.oee.refactor.EffectivenessDataService;
import cl.cgs.rmes.calculators.oee.refactor.EffectivenessReport;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.historicCoreImpl.metric.MetricFactory;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.historicCoreImpl.propagation.PropagatorFactory;
import cl.cgs.rmes.properties.Configuration;
import cl.cgs.rmes.utilities.Keys;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;

public class OeeReportPlugin extends ServicePlugin {

    public OeeReportPlugin() {
        super("mes.oee.report", "OEE");
    }

    @Override
    public Map<String, Object> serve(String service, Map<String, Object> parameters) {
        if (!"calculateRf".equals(service)) {
            throw unknownService(service);
        }
        Subsystem ss = get(parameters, "selectedSS");
        Chain chain = get(parameters, "chain");
        IInterval interval = get(parameters, "interval");
        EffectivenessReport report = get(parameters, "selectedReport");
        Configuration configuration = Configuration.getInstance();
        String model = report != null ? report.getOeeModel()
                : configuration.getConfigurationEffectiveness().getOeeModel();
        ISsPropagator propagator = PropagatorFactory.createPropagator(configuration);
        try {
            propagator.propagate(chain.getRootSubsystem(), interval);
        } catch (Exception ex) {
            throw new IllegalStateException(ex.getMessage(), ex);
        }
        ISsMetric metric = MetricFactory.getMetric(configuration);
        metric.calculate(propagator, ss, interval);
        List<EffectivenessDataService> figures = EffectivenessReportGenerator.oee(
                EffectivenessReportGenerator.factors(metric, model));
        DefaultTableModel table = new DefaultTableModel(new Object[]{Keys.get("Indicador"), Keys.get("Valor")}, 0);
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        for (EffectivenessDataService figure : figures) {
            table.addRow(new Object[]{figure.getName(), String.format("%.2f %%", figure.getValue() * 100)});
            dataset.addValue(figure.getValue() * 100, ss.getName(), figure.getName());
        }
        String title = "OEE " + (report != null ? report.getName() + " " : "") + ss.getName();
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new ChartPanel(ChartFactory.createBarChart(title, "", "%", dataset, PlotOrientation.VERTICAL,
                false, true, false)), BorderLayout.CENTER);
        JScrollPane scroll = new JScrollPane(new JTable(table));
        scroll.setPreferredSize(new java.awt.Dimension(300, 120));
        panel.add(scroll, BorderLayout.EAST);
        Map<String, Object> out = new HashMap<String, Object>();
        out.put("oeeReportPanelRf", panel);
        return out;
    }
}
