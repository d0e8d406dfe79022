/*
 * Edits the final-destination cell of a stops table. A label shows the subsystem name for the
 * cell's nickname, and a released click opens a subsystem tree dialog to choose a new destination.
 * The constructor fills a nickname-to-name map by walking the whole chain from its root subsystem.
 * `getTableCellEditorComponent` records the row's destination and styles the label.
 * `mouseReleased` then runs `setComponent` to show the dialog and fires editing-stopped, and
 * `getCellEditorValue` returns the destination reported by that dialog.
 */
package cl.cgs.rmesdata.transform.table.stops.editor;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.IMesNodeVisitor;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCoreImpl.propagation.ISubsystemVisitor;
import cl.cgs.rmes.ide.treeTableRefactor.model.TTSsModel;
import cl.cgs.rmes.ide.treeTableRefactor.swing.TTObject;
import cl.cgs.rmes.ide.treeTableRefactor.swing.TTPanel;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.gui.dialog.form.SubsystemSelectorDialog;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventObject;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;

public class RMDSystemCellEditor extends AbstractCellEditor implements IRMDComboboxCellEditor,
		MouseListener {

	private Map<Integer, Integer> indexVisible;

	protected IMesNode selectedNode;

	/**
	 * Nickname to name, kept in insertion order: NO_CONFIGURADO first, then subsystems in
	 * pre-order.
	 */
	protected Map<String, String> mapCombobox;

	private TTPanel ttPanel;

	protected JLabel label;

	private SubsystemSelectorDialog dialog;

	/**
	 * Nickname read from the row being edited; passed to the dialog as its starting value.
	 */
	protected String destinoFinalStr;

	/**
	 * Scratch counter and flag used while locating the current destination's row in the tree; both
	 * are reset after each dialog.
	 */
	private int row = 0;
	
	private boolean isfound = false;
	

	public RMDSystemCellEditor() {
		super();
		label = new JLabel();
		label.setOpaque(true);
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.addMouseListener(this);
		RMDDataManager manager = RMDDataManager.getInstance();
		RMDPersistent preferences = manager.getData();
		indexVisible = preferences.getIndexVisible();
		mapCombobox = new LinkedHashMap<String, String>();
		mapCombobox.put(Keys.NO_CONFIGURADO, Keys.NO_CONFIGURADO);
		ISubsystemVisitor visitor = new ISubsystemVisitor() {
			@Override
			public void visit(Subsystem node) {
				final String name = node.getName();
				final String nick = node.getNickname();
				// A repeated nickname replaces the stored name but keeps the position it first
				// had.
				mapCombobox.put(nick, name);
			}
		};
		Chain chain = manager.getChain();
		Subsystem root = chain.getRootSubsystem();
		root.preOrden((IMesNodeVisitor) visitor);
	}

	@Override
	public Map<String, String> getMap(JTable table, Object value, boolean isSelected, int row, int column, String tipoStr, String modoStr) {
		// Returns the chain-wide map regardless of the row or its type and mode.
		return mapCombobox;
	}

	@Override
	public void setSelectedNode(IMesNode node) {
		this.selectedNode = node;
	}

	public Component getTableCellEditorComponent(final JTable table, Object value,
			boolean isSelected, final int row, final int column) {
		TableColumnModel tableColumnModel = table.getColumnModel();
		for (int col = 0; col < tableColumnModel.getColumnCount(); col++) {
			// Header names go straight to `getIndexFromKey` here, without the label-to-key
			// conversion used in the simoca editor.
			indexVisible.put(StopModeManager.getIndexFromKey(table.getColumnName(col)), col);
		}
		final int INDEX_DESTINO_FINAL = StopModeManager
				.getIndexFromKey("Destino Final del Evento");
		destinoFinalStr = (String) table.getValueAt(row, indexVisible.get(INDEX_DESTINO_FINAL));
		// A nickname absent from the map leaves the label text null.
		label.setText(mapCombobox.get(destinoFinalStr));
		final Color color = isSelected ? table.getSelectionBackground() : table.getBackground();
		label.setBackground(color);
		RMDStopTableModel model = ((RMDStopTableModel) table.getModel());
		IRMDStop stop = model.getRow(row);
		// Rows with status -1 are shown in bold; all other rows are plain.
		if (stop.getStatus() == -1) {
			this.label.setFont(new Font("Tahoma", Font.BOLD, 11));
		} else {
			this.label.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return label;
	}

	private void setComponent() {
		// A temporary owner frame for the dialog, disposed once `showMe` returns.
		final Frame owner = new Frame();
		dialog = new SubsystemSelectorDialog(owner, true, destinoFinalStr);
		TTSsModel treeModel = new TTSsModel((Subsystem) selectedNode);
		TTObject treeTable = new TTObject(treeModel);
		ttPanel = new TTPanel(dialog, treeTable);
		ttPanel.setListsVisible(false);
		ttPanel.setTodasConfiguraciones(false);
		ttPanel.setTodosBloques(false);
		ttPanel.setTodosVisible(false);
		// The visitor compares names, not nicknames, and counts the nodes visited before the
		// match: if the match is the third node visited, `row` becomes 2 and that tree row is
		// selected, which relies on the tree rows following the same pre-order.
		final String destinoFinal = label.getText();
		ISubsystemVisitor visitor = new ISubsystemVisitor() {
			@Override
			public void visit(Subsystem node) {
				String name = node.getName();
				if (name.equals(destinoFinal)) {
					isfound = true;
				} else if (!isfound)  {
					row++;
				}
			}
		};
		// With NO_CONFIGURADO, no search runs and row 0 is selected.
		if (!destinoFinal.equals(Keys.NO_CONFIGURADO)) {
			selectedNode.preOrden((IMesNodeVisitor) visitor);
		}
		treeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		treeTable.setRowSelectionAllowed(true);
		treeTable.setRowSelectionInterval(row, row);
		treeTable.setColumnSelectionInterval(0, treeTable.getColumnCount() - 1);
		treeTable.getTreeTableModel().update(0);
		// Reset so the next dialog starts counting from zero.
		row = 0;
		isfound = false;
		dialog.setTTPanel(ttPanel);
		dialog.showMe();
		owner.dispose();
	}

	@Override
	public Object getCellEditorValue() {
		return dialog.getDestinoFinalStr();
	}

	@Override
	public boolean isCellEditable(EventObject anEvent) {
		// Editing starts only on a double click; keyboard and other events never start it.
		if (anEvent instanceof MouseEvent) {
			return ((MouseEvent) anEvent).getClickCount() >= 2;
		}
		return false;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Requires `setSelectedNode` to have been called first; until then a release does nothing
		// and editing is not stopped.
		if (selectedNode != null) {
			setComponent();
			fireEditingStopped();
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {

	}

}
