/*
 * Gives two columns special handling and leaves the rest to RMDIFrameEditTable. DESTINO is edited
 * with an RMDEditSystemCellEditor built from the selected node and the model's stop. DETIENE is
 * drawn with the check-box renderer, once one is set, and edited with a centred check box.
 */
package cl.cgs.rmesdata.transform.core.edit;

import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmesdata.transform.table.stops.editor.RMDEditSystemCellEditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class RMDIFrameEditSystemTable extends RMDIFrameEditTable {

	private IMesNode selectedNode;
	private RMDIFrameEditSystemTableModel model;
	private TableCellRenderer checkBoxRenderer;

	/**
	 * Must be called before a DESTINO cell is edited, because getCellEditor reads both fields
	 * there and calls getStop on the model.
	 */
	public void setValues(RMDIFrameEditSystemTableModel dm, IMesNode selectedNode) {
		super.setValues(dm);
		this.selectedNode = selectedNode;
		this.model = dm;
	}

	public void setCheckBoxRenderer(EditCheckBoxRenderer checkBoxRenderer) {
		this.checkBoxRenderer = checkBoxRenderer;
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		if (column == RMDIFrameEditSystemTableModel.DETIENE && checkBoxRenderer != null) {
			return checkBoxRenderer;
		}
		return super.getCellRenderer(row, column);
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		switch (column) {
			case RMDIFrameEditSystemTableModel.DESTINO:
				// The editor is built anew on each call, so it picks up the model's current stop
				// and node.
				return new RMDEditSystemCellEditor(selectedNode, model.getStop());
			case RMDIFrameEditSystemTableModel.DETIENE:
				JCheckBox checkBox = new JCheckBox();
				checkBox.setHorizontalAlignment(SwingConstants.CENTER);
				return new DefaultCellEditor(checkBox);
		}
		return super.getCellEditor(row, column);
	}
}
