/*
 * Builds a category line chart of per-interval percentage values for a list of subsystems, read
 * from a periodic-calculation result stored in a map under one key. The constructor stores its
 * inputs and builds the chart at once, so getChart and getMapSsToData are ready when construction
 * returns. Availability series (red) are always built first, and that step creates one
 * RapAccContainer per subsystem. The usage series (blue) then update those same containers, so
 * they must run after it. A goal series (black) is added when a goal is given, with points taken
 * from the interval cutter rather than from the result's intervals.
 */
package cl.cgs.rap.gui.chart;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IIntervalCutter;
import cl.cgs.rmes.ide.chartThemes.axis.MesAxisFactory;
import cl.cgs.rmes.ide.chartThemes.axis.MesNumberAxis;
import cl.cgs.rmes.ide.chartThemes.chart.MesCategoryChart;
import cl.cgs.rmes.ide.chartThemes.chart.MesChart;
import cl.cgs.rmes.ide.chartThemes.dataset.MesCategoryDataset;
import cl.cgs.rmes.ide.chartThemes.dataset.MesCategorySeries;
import cl.cgs.rmes.ide.chartThemes.renderer.MesCategoryRendererFactory;
import cl.cgs.rmes.ide.chartThemes.renderer.MesCategoryRendererI;
import cl.cgs.rmes.ide.goals.Goal;
import cl.cgs.rmes.plugins.calculator.PluginCalculatorPeriodData;
import cl.cgs.rmes.plugins.calculator.PluginIndicator;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.date.DateFormatRmes;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RapChartAvail {

    private MesChart chart;
    private Map<String, Object> data;
    private List<Subsystem> listSs = new ArrayList<>();
    /**
     * Key under which the result map must hold a PluginCalculatorPeriodData; if the entry is
     * absent, the cast yields null and the first call on it throws a NullPointerException.
     */
    private final String CALCULATE_SERVICE_OUTPUT = "periodicData";
    private MesCategoryDataset datasetAvail;
    private MesCategoryDataset datasetUsage;
    private MesCategoryDataset datasetGoals;
    private boolean useLogoBg = true;
    private IInterval interval;
    private IIntervalCutter intervalCutter;
    /**
     * Filled with one container per subsystem in listSs by the availability pass; getMapSsToData
     * returns this map itself, not a copy.
     */
    private Map<Subsystem, RapAccContainer> mapSsToData = new HashMap<>();
    private Goal goal;
    private boolean plotUsage = false;
    private String titleChart;

    public RapChartAvail(Map<String, Object> result, List<Subsystem> listSs, IInterval interval, IIntervalCutter ic, Goal goal, boolean plotUsage, String title, boolean logoBg) {
        this.data = result;
        this.listSs = listSs;
        this.useLogoBg = logoBg;
        this.interval = interval;
        this.intervalCutter = ic;
        this.goal = goal;
        this.plotUsage = plotUsage;
        this.titleChart = title;
        // Called last, because createChart reads the title, flags, goal, data and cutter that are
        // assigned above.
        this.chart = createChart(useLogoBg);
    }

    public MesChart getChart() {
        return chart;
    }

    private MesCategoryChart createChart(boolean logoBg) {
        MesCategoryChart mesChart = new MesCategoryChart(logoBg);
        mesChart.setTitle(titleChart);
        mesChart.setDomainTitle(Keys.Descripcion);
        String titleUsage = "";
        // The suffix is added only when usage is plotted, so the axis label reads availability,
        // then "/" and usage, then " [%]".
        if (plotUsage) {
            titleUsage = "/" + Utilities.getString("Utilizacion_Efectiva");
        }
        mesChart.spinDomainAxisLabels();
        MesNumberAxis axisPorcentual = MesAxisFactory.createPorcentualAxis(2);
        mesChart.addRangeAxis(axisPorcentual, Utilities.getString("Disponibilidad") + titleUsage + " " + Utilities.getString("[%]"));
        mesChart.applyArialChartTheme();

        // Disponibilidad
        createDataSetDisponibilidad();
        MesCategoryRendererI rendererAvail = MesCategoryRendererFactory.createMultipleLineAndShapeRenderer(Color.red);
        mesChart.addDataset(axisPorcentual, datasetAvail, rendererAvail);


        //Utilizacion Efectiva
        if (plotUsage) {
            createDataSetUtilizacion();
            MesCategoryRendererI rendererUsage = MesCategoryRendererFactory.createMultipleLineAndShapeRenderer(Color.blue);
            // Usage is added to the same percentage axis as availability, so both series share one
            // scale.
            mesChart.addDataset(axisPorcentual, datasetUsage, rendererUsage);

        }

        if (goal != null) {
            createDatasetGoals();
            if (datasetGoals != null) {
                MesCategoryRendererI rendererGoals = MesCategoryRendererFactory.createMultipleLineAndShapeRenderer(Color.black);
                mesChart.addDataset(axisPorcentual, datasetGoals, rendererGoals);
            }
        }

        return mesChart;

    }

    private void createDatasetGoals() {
        datasetGoals = new MesCategoryDataset("Metas");
        MesCategorySeries serie = new MesCategorySeries(goal.getName() + " (M)");
        // Goal points use the cutter's intervals, so they line up with the other series only when
        // both sources format to the same interval strings.
        for (IInterval intrval : intervalCutter.getIntervalList()) {
            String intervalStr = DateFormatRmes.getInstance().formatIntervalOnlyDateFormatB(intrval);
            // One goal value per cutter interval; the series is named after the goal with " (M)"
            // appended.
            double value = goal.getGoalValue(intrval);
            serie.add(intervalStr, value);
        }
        datasetGoals.addSeries(serie);
    }

    public Map<Subsystem, RapAccContainer> getMapSsToData() {
        return mapSsToData;
    }

    private void createDataSetDisponibilidad() {
        PluginCalculatorPeriodData pluginData = (PluginCalculatorPeriodData) data.get(CALCULATE_SERVICE_OUTPUT);
        // Indicators are picked by position: index 0 is read as availability here, and index 2 as
        // effective usage in createDataSetUtilizacion, so the calculator's indicator order must
        // stay fixed.
        PluginIndicator[] piArray = pluginData.getOrdererIndicatorsArray();
        IInterval[] intvArray = pluginData.getOrdererIntervalsArray();
        PluginIndicator pindicator = piArray[0]; //indicadores disponibilidad
        datasetAvail = new MesCategoryDataset(pindicator.getName());
        // One series per subsystem, with one point per ordered interval, keyed by the formatted
        // interval text.
        for (Subsystem ss : listSs) {
            MesCategorySeries serie = new MesCategorySeries(ss.getName() + " " + Utilities.getString("(A)"));
            for (IInterval intrval : intvArray) {
                String intervalStr = DateFormatRmes.getInstance().formatIntervalOnlyDateFormatB(intrval);
                double value = pluginData.getValue(ss, pindicator, intrval);
                serie.add(intervalStr, value);
            }
            // A fresh container replaces any earlier entry for the same subsystem; its usage value
            // stays zero until the usage pass sets it.
            RapAccContainer dataAccContainer = new RapAccContainer();
            // The accumulated availability comes from the whole period, not from the per-interval
            // points above.
            dataAccContainer.setAccAvail(pluginData.getAcumValue(ss, pindicator));
            mapSsToData.put(ss, dataAccContainer);
            datasetAvail.addSeries(serie);
        }
    }

    private void createDataSetUtilizacion() {
        PluginCalculatorPeriodData pluginData = (PluginCalculatorPeriodData) data.get(CALCULATE_SERVICE_OUTPUT);
        PluginIndicator[] piArray = pluginData.getOrdererIndicatorsArray();
        IInterval[] intvArray = pluginData.getOrdererIntervalsArray();
        PluginIndicator pindicator = piArray[2];
        datasetUsage = new MesCategoryDataset(pindicator.getName());
        for (Subsystem ss : listSs) {
            MesCategorySeries serie = new MesCategorySeries(ss.getName() + " " + Utilities.getString("(UE)"));
            for (IInterval intrval : intvArray) {
                String intervalStr = DateFormatRmes.getInstance().formatIntervalOnlyDateFormatB(intrval);
                double value = pluginData.getValue(ss, pindicator, intrval);
                serie.add(intervalStr, value);
            }
            // Relies on the availability pass having stored a container for this subsystem;
            // without one, get returns null and the setter call throws.
            RapAccContainer dataAccContainer = mapSsToData.get(ss);
            dataAccContainer.setAccUsageEf(pluginData.getAcumValue(ss, pindicator));
            mapSsToData.put(ss, dataAccContainer);
            datasetUsage.addSeries(serie);
        }

    }
}
