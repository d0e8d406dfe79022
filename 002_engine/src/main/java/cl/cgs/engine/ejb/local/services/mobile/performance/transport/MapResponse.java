/*
 * KPI response of a successful calculation: one value per subsystem nick.
 */
package cl.cgs.engine.ejb.local.services.mobile.performance.transport;

import java.util.Map;

public class MapResponse implements IKpiResponse {

    private final Map<String, Double> response;

    public MapResponse(Map<String, Double> response) {
        this.response = response;
    }

    public Map<String, Double> getResponse() {
        return response;
    }

    @Override
    public boolean isErrorState() {
        return false;
    }
}
