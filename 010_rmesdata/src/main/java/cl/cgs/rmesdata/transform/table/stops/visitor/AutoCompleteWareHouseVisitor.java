/*
 * Runs the processor manager's automatic autocomplete on each visited non-leaf subsystem, using
 * the automatic and create flags fixed at construction, and sums the two counts each call returns;
 * leaves and null results add nothing.
 */
package cl.cgs.rmesdata.transform.table.stops.visitor;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.IMesNodeVisitor;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.extract.stops.RMDProcessorManager;

//visitante para el autocompletado automatico.
public class AutoCompleteWareHouseVisitor implements IMesNodeVisitor<Subsystem>{
    private final RMDProcessorManager processorManager;
    private static final PluginLogger LOG = PluginServices.getLogger(AutoCompleteWareHouseVisitor.class);
    private boolean isAutomatic = false;
    private boolean modeCreate = false;
    private int[] results;
    public AutoCompleteWareHouseVisitor(RMDProcessorManager processorManager, boolean isAutomatic, boolean modeCreate) {
        this.processorManager = processorManager;
        this.isAutomatic = isAutomatic;
        this.modeCreate = modeCreate;
        // Slot 0 and slot 1 sum the first and second entries of each call's result; getResults
        // returns this live array.
        results = new int []{0,0};
    }
    
    @Override
    public void visit(Subsystem ss){
        if (!ss.isLeaf()){
        	int[] autoResults = processorManager.automaticAutoComplete(ss, isAutomatic, modeCreate);
            if (autoResults != null) {
                results[0] += autoResults[0];
                results[1] += autoResults[1];
            }

        }
    }
    
   
    public int [] getResults() {
        return results;
    }

    
}
