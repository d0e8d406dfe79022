/*
 * Edits the catalog cell of one existing stop by resolving the stop's final destination to a node
 * below the selected node and building the combo from that node's simoca catalog. setComponent and
 * getMap repeat the same node lookup. getMap also lets the stop's own type and mode override the
 * ones passed in, and always puts NO_CONFIGURADO first. selectedNode must be set, and
 * getDestinoFinal must not return null.
 */
package cl.cgs.rmesdata.transform.table.stops.editor;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.common.simocarf.manager.SimocaManagerNew;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;

import java.util.Iterator;
import java.util.Map;

import javax.swing.JTable;

/**
 * Clase heredada de RMDSimocaCellEditor u se utiliza cuando se edita el valor de la
 * tabla de paradas
 * 
 */
public class RMDEditSimocaCellEditor extends RMDSimocaCellEditor {
	
	private final IRMDStop stop;

	public RMDEditSimocaCellEditor(String catalogo, IMesNode selected, IRMDStop stop) {
		super(catalogo);
		setSelectedNode(selected);
		this.stop = stop;
	}
	
	@Override
	protected void setComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		

		IMesNode node = selectedNode;
		
		String destinoFinalStr = stop.getDestinoFinal();
		
		subtree.clear();		
		// subtree is cleared before the pre-order walk with visitor, then searched: the first node
		// whose nickname equals the destination replaces selectedNode, and with no match or a
		// NO_CONFIGURADO destination selectedNode itself is used.
		node.preOrden(visitor);

		//si se tiene un estado en el Jtree, ¡OJO! de la tabla
		
		
		if(!destinoFinalStr.equals(Keys.NO_CONFIGURADO)) {
			Iterator<IMesNode> itSubnodes = subtree.listIterator(); 
			while (itSubnodes.hasNext()) {
				IMesNode subnode = itSubnodes.next();
				String subnodeNickname = subnode.getNickname();

				if (destinoFinalStr.equals(subnodeNickname)) {
					node=subnode;
					break;
				}
			}
		}
		
		// Type and mode are always read from row 0, columns 0 and 1, whatever row is being edited.
		String tipoStr = (String) table.getValueAt(0, 0);
		String modoStr = (String) table.getValueAt(0, 1);

		setMap(node, tipoStr, modoStr);
		setComboboxModel();
	}

	@Override
	public Map<String, String> getMap(JTable table, Object value, boolean isSelected, int row, int column,
			String tipoStr, String modoStr) {

		IMesNode node = selectedNode;
		String destinoFinalStr = stop.getDestinoFinal();
		subtree.clear();		
		node.preOrden(visitor);

		//si se tiene un estado en el Jtree, ¡OJO! de la tabla
		if(!destinoFinalStr.equals(Keys.NO_CONFIGURADO)) {
			Iterator<IMesNode> itSubnodes = subtree.listIterator(); 
			while (itSubnodes.hasNext()) {
				IMesNode subnode = itSubnodes.next();
				String subnodeNickname = subnode.getNickname();

				if (destinoFinalStr.equals(subnodeNickname)) {
					node=subnode;
					break;
				}
			}
		}
		
		// A stop with a configured stop type uses its own type and failure mode instead of the
		// passed arguments.
		if (!stop.getTipoDetencion().equals(Keys.NO_CONFIGURADO)){
			tipoStr = stop.getTipoDetencion();
			modoStr = stop.getModoFalla();
		}
		SimocaManagerNew simocaManager = getSimocaManager();
		// node must be a Subsystem here, or the cast throws ClassCastException.
		String simocaName = simocaManager.getCatalogNameForSs((Subsystem) node);
		
		mapCombobox.clear();
		// Clearing and then reinserting keeps NO_CONFIGURADO as the first entry, so it stays
		// selectable even when the node has no catalog name and nothing else is added.
		mapCombobox.put(Keys.NO_CONFIGURADO, Keys.NO_CONFIGURADO);
		
		if (!simocaName.isEmpty()) {
			// mapear la referencia de simoca a los datos
			Map<String, String> simocaCatalogues = getCatalogueFromSimoca(catalogo, simocaName, tipoStr, modoStr);
			mapCombobox.putAll(simocaCatalogues);
		}
		
		return mapCombobox;
	}
}
