package cl.cgs.engine.ejb.local.services.onlinekpi.serverconf;

import java.util.List;

/**
 * A systemic impact entry of the online KPI settings: the root node and the nodes under it.
 */
public class SsImpactTransporter {

    private String rootNickName;
    private List<String> nodes;

    public String getRootNickName() {
        return rootNickName;
    }

    public void setRootNickName(String rootNickName) {
        this.rootNickName = rootNickName;
    }

    public List<String> getNodes() {
        return nodes;
    }

    public void setNodes(List<String> nodes) {
        this.nodes = nodes;
    }
}
