/*
 * Builds the production chart and production table for a chain by passing the caller's calendar
 * settings, production maps and goals to the "mes.production" plugin's
 * "calculateProductionByInterval" service. Both methods fill the same parameter map: they read the
 * period list, metric, metrics-per-period and time metric from the calendar and send them with the
 * chain, interval, real and target production, the two goals and the parent window. The chart
 * method goes through PluginServicesUtils and checks the "errormsg" output before reading
 * "productionReportPanel". The table method gets the plugin's service from PluginCentral and reads
 * "productionTable" without that check. Each method returns null when it cannot produce its panel.
 */
package cl.cgs.rap.gui.chart;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.metric.TimeMetric;
import cl.cgs.rmes.ide.common.calendar.HistoricCalendarPanel;
import cl.cgs.rmes.ide.common.calendar.HistoricMetricType;
import cl.cgs.rmes.ide.common.calendar.HistoricPeriodData;
import cl.cgs.rmes.ide.common.calendar.exception.CalendarException;
import cl.cgs.rmes.ide.goals.Goal;
import cl.cgs.rmes.plugins.IPluginService;
import cl.cgs.rmes.plugins.Plugin;
import cl.cgs.rmes.plugins.PluginCentral;
import cl.cgs.rmes.plugins.PluginException;
import cl.cgs.rmes.plugins.PluginInterface;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.plugins.service.PluginServicesUtils;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;

public class RapProductionManager {

    /**
     * Shared by every instance; used only by getChartReport to record service errors and
     * exceptions.
     */
    private static transient PluginLogger log = PluginServices.getLogger(RapProductionManager.class);

    /**
     * Returns the chart panel the plugin builds, or null after logging when the service reports an
     * error or anything in the block throws.
     */
    public ChartPanel getChartReport(Window parent, Chain chain, IInterval interval,
            Map<Date, Double> realProduction, Map<Date, Double> metaProduction,
            HistoricCalendarPanel calendar, Goal goalsAvail, Goal goalsUsage) {

        try {
            // This can throw CalendarException; here it is handled by the generic catch below.
            List<HistoricPeriodData> listData = calendar.createPeriodsDataList();

            int metricPerPeriod = calendar.getMetricsPerPeriod();
            HistoricMetricType metric = calendar.getMetric();
            TimeMetric timeMetric = calendar.getTimeMetric();
            List<IInterval> listIntervals = new ArrayList<IInterval>();

            for (HistoricPeriodData period : listData) {
                listIntervals.add(period.getInterval());
            }
            
            // The keys are the parameter names handed to the service; the table method sends the
            // same twelve keys, so a key renamed in one place should be renamed in both.
            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("chain", chain);
            parameters.put("productionMeta", metaProduction);
            parameters.put("productionReal", realProduction);
            parameters.put("interval", interval);
            parameters.put("timeMetric", timeMetric);
            parameters.put("ListHistoricPeriodData", listData);
            parameters.put("productionMetricPerPeriod", metricPerPeriod);
            parameters.put("productionMetric", metric);
            parameters.put("goalsAvail", goalsAvail);
            parameters.put("goalsUsage", goalsUsage);
            parameters.put("in_window", parent);
            // Data points are switched off for this request.
            parameters.put("in_showPoints", false);

            // The plugin is looked up by its name, and the operation by its name, on each call;
            // nothing is cached between reports.
            Map<String, Object> outputMap = PluginServicesUtils.serve("mes.production", "calculateProductionByInterval", parameters);
            Object errorMsgObj = outputMap.get("errormsg");
            // A missing "errormsg" entry is taken as success, so the panel is read only in that
            // case.
            if (errorMsgObj == null) {
                // If the entry holds something other than a ChartPanel, the cast throws and the
                // catch below turns it into a null return.
                ChartPanel chartPanel = (ChartPanel) outputMap.get("productionReportPanel");
                return chartPanel;
            }
            // On a reported error, control falls through to the null return.
            log.error(errorMsgObj);
        } catch (Exception ex) {
            log.error("Error", ex);
        }
        return null;
    }

    /**
     * Returns the production table panel from the same service call. It reads "productionTable"
     * directly, so a missing entry also gives null.
     */
    public JPanel getPanelTableProduction(Window window, Chain chain, IInterval interval,
                                                            Map<Date, Double> realProduction, Map<Date, Double> metaProduction,
                                                            HistoricCalendarPanel calendar, Goal goalsAvail, Goal goalsUsage) {
        try {
            // The plugin instance and its service are fetched anew on each call.
            PluginCentral pc = PluginCentral.getInstance();
            Plugin plugin = pc.getPlugin("mes.production");
            PluginInterface pi = plugin.getInstance();

            IPluginService pis = pi.getPluginService();

            List<HistoricPeriodData> listData = calendar.createPeriodsDataList();

            int metricPerPeriod = calendar.getMetricsPerPeriod();
            HistoricMetricType historicMetricType = calendar.getMetric();
            List<IInterval> listIntervals = new ArrayList<IInterval>();

            for (HistoricPeriodData period : listData) {
                listIntervals.add(period.getInterval());
            }
            TimeMetric timeMetric = calendar.getTimeMetric();

            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("chain", chain);
            parameters.put("productionMeta", metaProduction);
            parameters.put("productionReal", realProduction);
            parameters.put("interval", interval);
            parameters.put("ListHistoricPeriodData", listData);
            parameters.put("productionMetricPerPeriod", metricPerPeriod);
            parameters.put("productionMetric", historicMetricType);
            parameters.put("timeMetric", timeMetric);
            parameters.put("goalsAvail", goalsAvail);
            parameters.put("goalsUsage", goalsUsage);
            parameters.put("in_window", window);
            parameters.put("in_showPoints", false);

            // Calls the service directly rather than through PluginServicesUtils, so no "errormsg"
            // check is made.
            Map<String, Object> result = pis.serve("calculateProductionByInterval", parameters);
            JPanel panelTableProduction = (JPanel) result.get("productionTable");
            return panelTableProduction;

        } catch (CalendarException ex) {
            ex.printStackTrace();
        } catch (PluginException ex) {
            ex.printStackTrace();
        }
        return null;
    }

}
