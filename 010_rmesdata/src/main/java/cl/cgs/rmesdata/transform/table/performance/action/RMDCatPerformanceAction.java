/*
 * Action that, when fired, passes its fixed tipo, modo and causa codes to the performance table's
 * categorizeRMDData. Each instance is built for one code triple and shown under a label the caller
 * supplies.
 */
package cl.cgs.rmesdata.transform.table.performance.action;

import cl.cgs.rmesdata.transform.table.performance.base.RMDPerformanceTable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RMDCatPerformanceAction extends AbstractAction {

    private RMDPerformanceTable performanceTable;
    private String tipoCode;
    private String modoCode;
    private String causaCode;
    /**
     * One label serves as the name, both descriptions and the action command, so two instances
     * with equal labels send the same command string.
     */
    private String label;

    public RMDCatPerformanceAction(RMDPerformanceTable performanceTable, String tipoCode, String modoCode, String causaCode, String label){
        super();
        this.performanceTable = performanceTable;
        this.tipoCode = tipoCode;
        this.modoCode = modoCode;
        this.causaCode = causaCode;
        this.label = label;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        performanceTable.categorizeRMDData(tipoCode, modoCode, causaCode);
    }

    @Override
    public Object getValue(String key) {
        // The key must not be null, since compareTo is called on it. Values set with putValue
        // under these keys are shadowed, and any other key falls back to AbstractAction's storage.
        if(key.compareTo(AbstractAction.NAME) == 0){
            return label;
        }
        if(key.compareTo(AbstractAction.SHORT_DESCRIPTION) == 0){
            return label;
        }
        if(key.compareTo(AbstractAction.LONG_DESCRIPTION) == 0){
            return label;
        }
        if(key.compareTo(AbstractAction.ACTION_COMMAND_KEY) == 0){
            return label;
        }
        if(key.compareTo(AbstractAction.ACCELERATOR_KEY) == 0){
        }
        return super.getValue(key);
    }

}
