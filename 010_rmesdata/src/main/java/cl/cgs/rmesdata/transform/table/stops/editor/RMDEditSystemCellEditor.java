/*
 * Shows one stop's final destination rather than editing it. The label displays the mapCombobox
 * text for the stop's destination key on the table's selection or normal background, in bold when
 * the stop's status is -1.
 */
package cl.cgs.rmesdata.transform.table.stops.editor;

import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;

/**
 * It is used when it is edited value of the table of stops
 */
public class RMDEditSystemCellEditor extends RMDSystemCellEditor {
	
	private final IRMDStop stop;
	
	public RMDEditSystemCellEditor(IMesNode selected, IRMDStop stop){
		super();
		selectedNode = selected;
		this.stop = stop;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		
		destinoFinalStr = stop.getDestinoFinal();
		
		// An unknown destination key gives null text, since the map has no entry for it.
		label.setText(mapCombobox.get(destinoFinalStr));
		
		Color color = isSelected ? table.getSelectionBackground() : table.getBackground();
		label.setBackground(color);
		if(stop.getStatus()==-1){
			label.setFont(new Font("Tahoma", Font.BOLD, 11));
		}else{
			label.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return label;
	}
}
