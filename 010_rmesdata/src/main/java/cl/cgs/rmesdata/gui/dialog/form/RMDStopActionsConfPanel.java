/*
 * Shows every action as a row and every profile as a check-box column so that an administrator can
 * turn actions on or off per profile. The constructor builds the Swing components, then takes the
 * shared action map from RMDGeneralActionManager, then installs the inner table model. The model
 * reads and writes the boolean arrays of that map in place, so edits made in the table change the
 * same arrays that getActionsMap returns. save hands the map back to RMDGeneralActionManager.
 */
package cl.cgs.rmesdata.gui.dialog.form;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.utilities.RMDGeneralActionManager;

import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

/**
 * View that list the abailable perfiles and the actions under each perfile. Allows to enable disable actions.
 * 
 */
public class RMDStopActionsConfPanel extends JPanel {

	/**
	 * Keyed by action key; each array holds one flag per profile, and table column c reads index
	 * c-1.
	 */
	private Map<String, boolean[]> actionsMap;
	private RMDStopActionsConfPanelTableModel tablemodel = new RMDStopActionsConfPanelTableModel();

	
	/**
	 * Constructor
	 */
	public RMDStopActionsConfPanel() {
		initComponents();
		
		// The map is assigned before the real model is installed on the next line, so the table
		// never asks the model for rows while actionsMap is still null.
		actionsMap = RMDGeneralActionManager.getActionMap();
		
		tblProfiledActions.setModel (tablemodel);
	}


	/**
	 * Gets the map that relates each action with its enabled state per profile
	 * @return the actions map
	 */
	public Map<String, boolean[]> getActionsMap() {
		return actionsMap;
	}

	
	/**
	 * Writes the edited map back through the manager and always reports success.
	 */
	public boolean save() {
		RMDGeneralActionManager.setActionMap (actionsMap);
		return true;
	}
	
	
	private class RMDStopActionsConfPanelTableModel extends AbstractTableModel {

		public int getRowCount() {
			// Rows are turned into keys with getActionKey(rowIndex), so the manager's key order
			// must cover exactly as many keys as the map holds.
			return actionsMap.size();
		}

		
		public int getColumnCount() {
			// One action column plus five profile columns, so every array in the map needs at
			// least five entries.
			return 6;
		}

		
 
		public Object getValueAt(int rowIndex, int columnIndex) {

			if (columnIndex == 0)
				return RMDGeneralActionManager.getActionKey (rowIndex);
			
			boolean[] values = actionsMap.get( RMDGeneralActionManager.getActionKey( rowIndex) );
			
			// For example, column 3 of a row reads values[2] of that action's array.
			return values[columnIndex-1];
		}

		
		public void setValueAt(Object value, int row, int column) {
			try {
				// A value that is not a Boolean, or a row whose key has no array, throws here and
				// is ignored; the map stays as it was, but the table is still refreshed.
				Boolean bValue = (Boolean) value;
				boolean[] values = actionsMap.get( RMDGeneralActionManager.getActionKey(row));
				values[column-1] = bValue;
			} catch (Exception e) {}
			
			fireTableDataChanged();
		}
		

		/**
		 * Gets the name of the column
		 */
		public String getColumnName (int column)
		{
			if (column == 0)
				return Keys.get("Accion");
			
			// The column index goes straight to getProfileName, so column 1 asks for profile 1.
			return RMDCredentialManager.getProfileName(column);
		}

		public boolean isCellEditable (final int row, final int column) {
			// The action column is never editable; the profile columns are editable only while
			// enabledAdministrador returns true.
			return (column > 0) && RMDCredentialManager.enabledAdministrador();
		}
		
		
		public Class<?> getColumnClass (final int columnIndex) 
		{
			if (columnIndex == 0)
				return String.class;
			
			// Declaring Boolean lets JTable draw and edit these cells as check boxes.
			return Boolean.class;
		}
	}



	/**
	 * Builds the form components.
	 */

	private void initComponents() {
	
		jScrollPane1 = new JScrollPane();
		tblProfiledActions = new JTable();
	
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
	
		// Placeholder model that the constructor replaces with the real model.
		tblProfiledActions.setModel(new DefaultTableModel(new Object [][] {
				{null, null, null, null},
				{null, null, null, null},
				{null, null, null, null},
				{null, null, null, null}
		 }, new String [] {
				 "Title 1", "Title 2", "Title 3", "Title 4"
		} ));
		jScrollPane1.setViewportView(tblProfiledActions);
	
		add(jScrollPane1);
	}


	private JScrollPane jScrollPane1;
	private JTable tblProfiledActions;

}
