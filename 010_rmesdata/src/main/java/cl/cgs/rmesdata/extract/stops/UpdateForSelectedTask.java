/*
 * Refreshes the tables for a selected node on a background task, aimed at either a dialog or the
 * main panel depending on which constructor was used. Only the panel path also refreshes the
 * production and novelty tables, and each of those is gated by its own static feature check.
 * setSelectedNode must be called before the task runs.
 */
package cl.cgs.rmesdata.extract.stops;

import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmesdata.gui.RMDMainPanel;
import cl.cgs.rmesdata.gui.dialog.RMDMainDialog;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformancePropertiesManager;

public class UpdateForSelectedTask extends IndeterminateMesTask {
    
    private RMDMainDialog mainDialog = null;
    
    private RMDMainPanel mainPanel = null;
    
    private IMesNode selectedNode;
    
    public UpdateForSelectedTask(RMDMainDialog mainDialog) {
        this.mainDialog = mainDialog;
    }
    
    public UpdateForSelectedTask(RMDMainPanel mainPanel) {
        this.mainPanel = mainPanel;
    }
    
    public void setSelectedNode(IMesNode selectedNode) {
        this.selectedNode = selectedNode;
    }
    
    @Override
    public void run() {
        // The dialog is checked first, and each constructor sets only one target; if that target
        // was passed as null, run does nothing.
        if (mainDialog != null)
            mainDialog.updateStopTable(selectedNode);
        else if (mainPanel != null) {
        	mainPanel.updateStopTable(selectedNode);
        	if(PerformancePropertiesManager.hasPerformance()){
        		mainPanel.updateProductionTable(selectedNode);
        	}
        	if(NoveltyPropertiesManager.hasNovelty()){
        		mainPanel.updateNoveltyTable(selectedNode);
        	}
        }
    }
    
}
