/*
 * Request of an online OEE report restricted to the subsystems whose nicks it lists.
 */
package cl.cgs.engine.ejb.local.services.oee.data;

import java.util.List;

public class OeeDataRequestGetList extends OeeDataRequest {

    private List<String> nicks;

    public List<String> getNicks() {
        return nicks;
    }

    public void setNicks(List<String> nicks) {
        this.nicks = nicks;
    }
}
