/*
 * Supplies the tuple-type combobox options: NO_CONFIGURADO plus every type enabled in the
 * preferences. Types the catalogue links to the selected subsystem filter this list, unless the
 * catalogue links none, in which case all enabled types are offered.
 */
package cl.cgs.rmesdata.transform.table.stops.editor;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;

import java.util.Map;
import java.util.Set;

import javax.swing.JTable;

public class RMDTupleTypeCellEditor extends ARMDComboboxCellEditor {

	public RMDTupleTypeCellEditor() {
		super();
		setMap();
		setComboboxModel();
	}

	public RMDTupleTypeCellEditor(final IMesNode selectedSs) {
		this.selectedNode = selectedSs;
		setMap();
		setComboboxModel();
	}

	private void setMap() {
		RMDDataManager rmdDataManager = RMDDataManager.getInstance();
		RMDPersistent preferences = rmdDataManager.getData();
		Map<String, Boolean> mapTupleType = preferences.getMapTupleType();
		mapCombobox.put(Keys.NO_CONFIGURADO, Keys.NO_CONFIGURADO);
		// The selected node is cast to Subsystem; an empty set means no filtering.
		Set<String> typesForSubsystem = rmdDataManager.getChain().getSimocaManager().getTypesForSubsystem(
				(Subsystem) selectedNode);
		TupleType[] ttValues = TupleType.values();
		for (TupleType tt : ttValues) {
			// If types A and B are enabled and the set is {A}, only A is added; with an empty set,
			// both are added.
			if (mapTupleType.get(tt.getName())) {
				String ttName = tt.getName();
				String desc = Keys.getTypeDesc(tt);
				if (!typesForSubsystem.isEmpty() && typesForSubsystem.contains(ttName)) {
					mapCombobox.put(ttName, desc);
				}
				if(typesForSubsystem.isEmpty()){
					mapCombobox.put(ttName, desc);
				}
			}
		}
	}

	private void setComboboxModel() {
		comboBox.setDataList(mapCombobox);
	}

	public Map<String, String> getMapCombobox() {
		return mapCombobox;
	}

	/**
	 * Both overrides are no-ops because the list is fixed when the editor is constructed.
	 */
	@Override
	protected void setComboboxModel(final String systemStr) {
		// Nada se hace
		
	}

	@Override
	protected void setComponent(final JTable table, final Object value, final boolean isSelected,
			final int row, final int column) {
		// Nada se hace		
	}

}
