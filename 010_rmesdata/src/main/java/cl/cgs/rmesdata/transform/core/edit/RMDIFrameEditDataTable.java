/*
 * Extends RMDIFrameEditTable so that setValues also keeps the given data table model and selected
 * node.
 */
package cl.cgs.rmesdata.transform.core.edit;

import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;

public class RMDIFrameEditDataTable extends RMDIFrameEditTable {

	private IMesNode selectedNode;
	private RMDIFrameEditDataTableModel model;

	public void setValues(RMDIFrameEditDataTableModel dm, IMesNode selectedNode) {
		super.setValues(dm);
		this.selectedNode = selectedNode;
		this.model = dm;
	}
}
