/*
 * Background task that refreshes the main panel's stop table for one node. setSelectedNode must be
 * called before the task runs, because run passes whatever node is held, null if none was set.
 */
package cl.cgs.rmesdata.extract.stops;

import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmesdata.gui.RMDMainPanel;

public class RMDIFrameUpdateForSelectedTask extends IndeterminateMesTask {

    private final RMDMainPanel panel;
    private IMesNode selectedNode;

    public RMDIFrameUpdateForSelectedTask(RMDMainPanel panel) {
        this.panel = panel;
    }

    public void setSelectedNode(IMesNode selectedNode) {
        this.selectedNode = selectedNode;
    }

    @Override
    public void run() {
        panel.updateStopTable(selectedNode);
    }
    
}
