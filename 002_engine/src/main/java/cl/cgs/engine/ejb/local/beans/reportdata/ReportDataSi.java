/*
 * Adds to the shared report context a Chains entity, a nicksFilter list of strings and a
 * SirMesTupleTypeConf entity, each null until set.
 */
package cl.cgs.engine.ejb.local.beans.reportdata;

import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.SirMesTupleTypeConf;

import java.util.List;

public class ReportDataSi extends ReportDataBase {

    private Chains chains;
    
    /**
     * The setter stores the caller's list by reference, so later changes to that list show here.
     */
    private List<String> nicksFilter;
    
    private SirMesTupleTypeConf sirMesTupleTypeConf;

    public Chains getChains() {
        return chains;
    }

    public void setChains(Chains chains) {
        this.chains = chains;
    }

    public List<String> getNicksFilter() {
        return nicksFilter;
    }

    public void setNicksFilter(List<String> nicksFilter) {
        this.nicksFilter = nicksFilter;
    }

    public SirMesTupleTypeConf getSirMesTupleTypeConf() {
        return sirMesTupleTypeConf;
    }

    public void setSirMesTupleTypeConf(SirMesTupleTypeConf sirMesTupleTypeConf) {
        this.sirMesTupleTypeConf = sirMesTupleTypeConf;
    }

}
