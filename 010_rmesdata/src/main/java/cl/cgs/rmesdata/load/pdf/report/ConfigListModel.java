/*
 * Backs a Swing list with the stored report configurations. Its size and elements are read from
 * RMDDataManager's data on every call, not from the storage it inherits.
 */
package cl.cgs.rmesdata.load.pdf.report;

import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.preferences.report.RMDReportConfiguration;

import javax.swing.DefaultListModel;

public class ConfigListModel extends DefaultListModel<RMDReportConfiguration>{
    
    
    @Override
    public RMDReportConfiguration getElementAt(int index){
    
        // Indexes a fresh array copy, so order follows the collection's iteration. A bad index, or
        // firstElement when empty, throws ArrayIndexOutOfBoundsException.
        return (RMDReportConfiguration) 
                RMDDataManager.getInstance().getData().getReportsConfigurations().toArray()[index];
        
    }

    @Override
    public int getSize() {
        return RMDDataManager.getInstance().getData().getReportsConfigurations().size();
    }

    @Override
    public RMDReportConfiguration get(int index) {
        return getElementAt(index);
    }

    @Override
    public RMDReportConfiguration firstElement() {
        return getElementAt(0);
    }

    @Override
    public RMDReportConfiguration elementAt(int index) {
        return getElementAt(index);
    }
    
}
