/*
 * Asks the OEE report plugin service for a report panel built for one subsystem, chain, interval
 * and selected report. If the service cannot be found, the error is logged and an empty panel is
 * returned instead.
 */
package cl.cgs.rap.gui.chart;

import cl.cgs.rmes.calculators.oee.refactor.EffectivenessReport;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.plugins.IPluginService;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.plugins.service.PluginServicesUtils;

import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

public class RapOeeChart {

    private static final PluginLogger log = PluginServices.getLogger(RapOeeChart.class);

    public JPanel getReport(Window parent, Chain chain, Subsystem ss, IInterval interval, EffectivenessReport oeeReport) {
        JPanel panel = new JPanel(); //panel vacío para evitar NPE
        // The NoEx variant signals a missing service by returning null, so it is checked here
        // rather than caught.
        IPluginService ps = PluginServicesUtils.getPluginServiceNoEx("mes.oee.report");
        if (ps != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("selectedSS", ss);
            params.put("chain", chain);
            params.put("interval", interval);
            params.put("window", parent);
            params.put("selectedReport", oeeReport);

            Map<String, Object> result = ps.serve("calculateRf", params);
            // Replaces the placeholder with whatever the service stored; if that key is absent,
            // the method returns null, not the empty panel.
            panel = (JPanel) result.get("oeeReportPanelRf");
        } else {
            log.error("Plugin OEE no encontrado");
        }
        return panel;
    }
}
