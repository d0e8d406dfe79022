// Stand-in for the desktop host's Pareto plug-in "mes.pareto", written from RAP's call. Service "plot"
// {in_propagator (propagated over in_interval), in_chain, in_interval, in_filters (failure types),
// in_listSs, in_groupByName, in_limitSs, in_useNick}: the hours each subsystem of the list lost to stops
// of those types (ParetoDetentionCalculator), most first and cut to the limit; subsystems of one name make
// one bar when grouped. Answers out_listSsHours (the subsystems in that order) and out_chartHours (their
// bar chart), or out_errormsg.
package cl.cgs.mes.plugins;

import cl.cgs.rmes.calculators.pareto.ParetoData;
import cl.cgs.rmes.calculators.pareto.ParetoDetentionCalculator;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.FailureType;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.ide.chartThemes.chart.MesChart;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.utilities.Keys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;

public class ParetoPlugin extends ServicePlugin {

    public ParetoPlugin() {
        super("mes.pareto", "Pareto");
    }

    @Override
    public Map<String, Object> serve(String service, Map<String, Object> parameters) {
        if (!"plot".equals(service)) {
            throw unknownService(service);
        }
        Map<String, Object> out = new HashMap<String, Object>();
        ISsPropagator propagator = get(parameters, "in_propagator");
        Chain chain = get(parameters, "in_chain");
        IInterval interval = get(parameters, "in_interval");
        Set<FailureType> filters = get(parameters, "in_filters");
        List<? extends Subsystem> subsystems = get(parameters, "in_listSs");
        boolean groupByName = Boolean.TRUE.equals(get(parameters, "in_groupByName"));
        Integer limit = get(parameters, "in_limitSs");
        boolean useNick = Boolean.TRUE.equals(get(parameters, "in_useNick"));
        Map<Subsystem, ParetoData> paretos;
        try {
            paretos = ParetoDetentionCalculator.calculate(propagator, chain, interval, filters);
        } catch (Exception ex) {
            out.put("out_errormsg", String.valueOf(ex.getMessage()));
            return out;
        }
        Map<String, Subsystem> shown = new LinkedHashMap<String, Subsystem>();
        Map<String, Double> hours = new HashMap<String, Double>();
        for (Subsystem ss : subsystems) {
            String label = useNick ? ss.getNickname() : ss.getName();
            String key = groupByName ? label : ss.getNickname();
            shown.putIfAbsent(key, ss);
            hours.put(key, hours.getOrDefault(key, 0d) + hours(paretos.get(ss)));
        }
        List<String> keys = new ArrayList<String>(shown.keySet());
        keys.sort((a, b) -> Double.compare(hours.get(b), hours.get(a)));
        if (limit != null && limit > 0 && keys.size() > limit) {
            keys = keys.subList(0, limit);
        }
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        List<Subsystem> ordered = new ArrayList<Subsystem>();
        for (String key : keys) {
            Subsystem ss = shown.get(key);
            ordered.add(ss);
            dataset.addValue(hours.get(key), Keys.get("Horas"), useNick ? ss.getNickname() : ss.getName());
        }
        out.put("out_listSsHours", ordered);
        out.put("out_chartHours", new MesChart(ChartFactory.createBarChart(Keys.get("Pareto_Tipo_Detencion"),
                Keys.get("Equipos"), Keys.get("Horas"), dataset, PlotOrientation.VERTICAL, false, true, false)));
        return out;
    }

    private static double hours(ParetoData pareto) {
        double total = 0;
        if (pareto != null) {
            for (TupleType type : pareto.getTypes()) {
                total += pareto.getHours(type);
            }
        }
        return total;
    }
}
