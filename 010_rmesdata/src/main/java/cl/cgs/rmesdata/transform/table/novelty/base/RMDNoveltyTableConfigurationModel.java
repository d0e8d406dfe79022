/*
 * Edits, per user profile, which novelty fields are visible, shown as a grid with one row per
 * field and one check-box column per profile. The state maps each profile code to a map from field
 * key to a visible flag, and covers profiles 1 to 5. The constructor starts from all-true defaults
 * unless it is given a map with exactly five entries. It then forces a fixed set of fields visible
 * in every profile. setValueAt writes into the same map that getVisibleMap and getVisibleColumns
 * return, so callers see edits without copying.
 */
package cl.cgs.rmesdata.transform.table.novelty.base;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.data.novelty.RMDNovelty;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyModeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class RMDNoveltyTableConfigurationModel  extends AbstractTableModel{

	/**
	 * Outer key is the profile code from RMDCredentialManager for profiles 1 to 5. The inner key
	 * is the field key from RMDNovelty.getKeyFromIndex.
	 */
	private Map<String, Map<String, Boolean>> visibleMap;
	private List<Boolean> forcedFields;

	public RMDNoveltyTableConfigurationModel(Map<String, Map<String, Boolean>> loadedMap) {
		initForcedFields();
		// A null map, or one with any count other than five profiles, is replaced by defaults with
		// every field visible. A map with five entries is kept by reference, and its profile keys
		// are not checked.
		if(loadedMap == null || loadedMap.size() != 5){
			visibleMap = new HashMap<>();
			for (int j = 1; j <= 5; j++) {
				Map<String, Boolean> valuesMap = new HashMap<>();
				for (int i = 0; i < RMDNovelty.NUMBER_OF_FIELDS_VISIBLE; i++) {
					valuesMap.put(RMDNovelty.getKeyFromIndex(i),true);
				}
				visibleMap.put(RMDCredentialManager.getProfileStringCode(j), valuesMap);
			}
		} else {
			visibleMap = loadedMap;
		}
		// Runs after the map is chosen, so forced fields become true even in a loaded map that had
		// them switched off.
		checkminFields(forcedFields);
	}

	// Fields that must always stay visible and cannot be toggled
	private void initForcedFields() {
		forcedFields = new ArrayList<>();
		for (int i = 0; i < RMDNovelty.NUMBER_OF_FIELDS_VISIBLE; i++) {
			// The list index matches the field index i, so forcedFields.get(row) answers for the
			// same field as getKeyFromIndex(row).
			if(!RMDNovelty.getKeyFromIndex(i).equals("Fecha Inicio Parada")
				&& !RMDNovelty.getKeyFromIndex(i).equals("Codigo Equipo RMES")
				&& !RMDNovelty.getKeyFromIndex(i).equals("Tipo")
				&& !RMDNovelty.getKeyFromIndex(i).equals("Enviar como Aviso")
				&& !RMDNovelty.getKeyFromIndex(i).equals("Aviso")) {
				forcedFields.add(false);
			} else {
				forcedFields.add(true);
			}
		}
	}

	@Override
	public int getRowCount() {
		return RMDNovelty.NUMBER_OF_FIELDS_VISIBLE;
	}

	@Override
	public int getColumnCount() {
		// Column 0 holds field labels and columns 1 to 5 hold one profile each, so a column index
		// doubles as the profile number. For example, column 3 reads the map of profile 3.
		return 6;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if(columnIndex == 0) {
			return NoveltyModeManager.getLabelFromIndex(rowIndex);
		}
		Map<String, Boolean> valuesMap = visibleMap.get(RMDCredentialManager.getProfileStringCode(columnIndex));
		// Returns null if this profile's map has no entry for the field key.
		return valuesMap.get(RMDNovelty.getKeyFromIndex(rowIndex));
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		// A non-Boolean value or a missing profile map throws inside the try, and the edit is
		// dropped without notice.
		try {
			Boolean bValue = (Boolean) value;
			String colName = RMDCredentialManager.getProfileStringCode(column);
			visibleMap.get(colName).put(RMDNovelty.getKeyFromIndex(row), bValue);
		} catch (Exception e) { }
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Forced rows are locked so they cannot be unticked; their true values come from
		// checkminFields.
		if(column == 0 || forcedFields.get(row)) {
			return false;
		}
		return true;
	}

	@Override
	public String getColumnName(int column) {
		if(column == 0) {
			return Keys.Campo;
		}
		return RMDCredentialManager.getProfileName(column);
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if(columnIndex == 0) {
			return String.class;
		} else {
			return Boolean.class;
		}
	}

	public Map<String, Boolean> getVisibleColumns(int profile){
		return visibleMap.get(RMDCredentialManager.getProfileStringCode(profile));
	}

	public Map<String, Map<String, Boolean>> getVisibleMap(){
		return visibleMap;
	}

	public void checkminFields(List<Boolean> minfields) {
		// Replaces the forced list with the argument, then sets each forced field true in all five
		// profile maps. Fields that are not forced keep whatever value they had.
		forcedFields = minfields;
		for (int i = 0; i < RMDNovelty.NUMBER_OF_FIELDS_VISIBLE; i++) {
			String name = RMDNovelty.getKeyFromIndex(i);
			// The list must hold at least NUMBER_OF_FIELDS_VISIBLE entries, or get throws
			// IndexOutOfBoundsException.
			if(forcedFields.get(i)) {
				for (int j = 1; j <= 5; j++) {
					visibleMap.get(RMDCredentialManager.getProfileStringCode(j)).put(name, true);
				}
			}
		}
	}

	/**
	 * Builds the same all-visible default that the constructor uses for an invalid map. Forced
	 * fields are not applied, because every field is already true.
	 */
	public static Map<String, Map<String, Boolean>> initMap() {
		Map<String, Map<String, Boolean>> map = new HashMap<>();
		for (int j = 1; j <= 5; j++) {
			Map<String, Boolean> valuesMap = new HashMap<>();
			for (int i = 0; i < RMDNovelty.NUMBER_OF_FIELDS_VISIBLE; i++) {
				valuesMap.put(RMDNovelty.getKeyFromIndex(i),true);
			}
			map.put(RMDCredentialManager.getProfileStringCode(j), valuesMap);
		}
		return map;
	}
}
