/*
 * Builds the option list for one stops-table combobox cell from the simoca catalogue: symptoms,
 * failure modes or causes, depending on `catalogo`. `setComponent` and `getMap` take the same
 * path. They map logical columns to view columns, use the "Destino Final del Evento" cell to
 * narrow `selectedNode` to a descendant with that nickname, and then query the catalogue with the
 * row's Tipo and Modo values. `setComponent` loads the result into the combobox, while `getMap`
 * returns it. Scratch collections are kept as fields and cleared on each call, so every returned
 * map is overwritten by the next call.
 */
package cl.cgs.rmesdata.transform.table.stops.editor;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.common.Workspace;
import cl.cgs.rmes.common.simocarf.manager.SimocaManagerNew;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.CauseRf;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.FailureModeRf;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.SymptomRf;
import cl.cgs.rmes.historicCore.IMesNodeVisitor;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.table.stops.renderer.RMDComboboxCellRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

public class RMDSimocaCellEditor extends ARMDComboboxCellEditor {

    /**
     * Catalogue selector: only "Síntoma", "Modo" and "Causa" produce entries; any other value
     * leaves just the NO_CONFIGURADO option.
     */
    protected String catalogo;
	private RMDComboboxCellRenderer comboboxCellRenderer;
	/**
	 * Logical column index (from StopModeManager) to view column position, taken from the
	 * persisted preferences and rewritten on every edit.
	 */
	private Map<Integer, Integer> indexVisible;
	/**
	 * Column label to visibility flag for the current login profile.
	 */
	private Map<String, Boolean> columnVisible;
	private FailureModeRf failureMode;
	/**
	 * Node left after narrowing by final destination; symptom and cause lookups use its nickname
	 * and fall back to `selectedNode` while it is still null.
	 */
	private IMesNode resolvedNode;
	/**
	 * Filled by `visitor` during each pre-order traversal and cleared before every traversal.
	 */
	protected final List<IMesNode> subtree = new ArrayList<IMesNode>();
	protected IMesNodeVisitor visitor;
	private Map<String, String> simocaCatalogues;
	private List<String> listSymptomsId;
	private List<String> listCausesIds;
	private List<String> keysToRemove;
	private Map<String, String> map;
	private Map<String, String> sortLinkedMap;
	private List<Map.Entry<String, String>> unsortLinkedMap;
	private RMDSimocaComparator simocaComparator;

	public RMDSimocaCellEditor(final String catalogo) {
		super();
		this.catalogo = catalogo;
		comboboxCellRenderer = new RMDComboboxCellRenderer();
		RMDDataManager manager = RMDDataManager.getInstance();
		RMDPersistent preferences = manager.getData();
		indexVisible = preferences.getIndexVisible();
		columnVisible = preferences.getStopVisibleColumns().get(
				RMDCredentialManager.getProfileStringCode(RMDCredentialManager.PROFILE));
		failureMode = new FailureModeRf();
		initMap();
		visitor = new IMesNodeVisitor() {
			@Override
			public void visit(final IMesNode node) {
				subtree.add(node);
			}
		};
		simocaCatalogues = new HashMap<String, String>();
		listSymptomsId = new ArrayList<String>();
		listCausesIds = new ArrayList<String>();
		keysToRemove = new ArrayList<String>();
		map = new HashMap<String, String>();
		sortLinkedMap = new LinkedHashMap<String, String>();
		simocaComparator = new RMDSimocaComparator();
		unsortLinkedMap = new LinkedList<Map.Entry<String, String>>();
	}

	protected SimocaManagerNew getSimocaManager() {
		Workspace ws = RMDDataManager.getInstance().getContext().getSelectedWorkspace();
		SimocaManagerNew simocaManager = ws.getChain().getSimocaManager();
		return simocaManager;
	}

	@Override
	protected void setComponent(final JTable table, final Object value,
			final boolean isSelected, final int row, final int column) {
		IMesNode node = selectedNode;
		TableColumnModel tableColumnModel = table.getColumnModel();
		// Column order can change, so the mapping is rebuilt from the headers each time; if
		// logical index 3 is shown at view column 1, the entry 3→1 is stored.
		for (int col = 0; col < tableColumnModel.getColumnCount(); col++) {
			String colKey = StopModeManager.getKeyFromLabel(table.getColumnName(col));
			indexVisible.put(StopModeManager.getIndexFromKey(colKey), col);
		}
		final int INDEX_DESTINO_FINAL = StopModeManager
				.getIndexFromKey("Destino Final del Evento");
		String destinoFinalStr = Keys.NO_CONFIGURADO;
		// The destination is read only when the profile shows that column; otherwise
		// NO_CONFIGURADO keeps `selectedNode` unchanged.
		if (columnVisible.get("Destino Final del Evento")) {
			destinoFinalStr = (String) table.getValueAt(row, indexVisible
					.get(INDEX_DESTINO_FINAL));
		}
		subtree.clear();
		// The first node in pre-order whose nickname equals the destination replaces `node`; with
		// no match, `selectedNode` stays in use.
		node.preOrden(visitor);
		if (destinoFinalStr != null && !destinoFinalStr.equals(Keys.NO_CONFIGURADO)) {
			for (Iterator<IMesNode> itSubnodes = subtree.listIterator(); itSubnodes.hasNext();) {
				IMesNode subnode = itSubnodes.next();
				String subnodeNickname = subnode.getNickname();
				if (destinoFinalStr.equals(subnodeNickname)) {
					node = subnode;
					break;
				}
			}
		}
		final int INDEX_TIPO = StopModeManager.getIndexFromKey("Tipo");
		final int INDEX_MODO = StopModeManager.getIndexFromKey("Modo");
		String tipoStr = (String) table.getValueAt(row, indexVisible.get(INDEX_TIPO));
		String modoStr = (String) table.getValueAt(row, indexVisible.get(INDEX_MODO));
		// The map must be built before `setComboboxModel` hands it to the combobox.
		setMap(node, tipoStr, modoStr);
		setComboboxModel();
	}

	private void initMap() {
		mapCombobox.clear();
		mapCombobox.put(Keys.NO_CONFIGURADO, Keys.NO_CONFIGURADO);
	}

	protected void setMap(final IMesNode node, final String tipoStr, final String modoStr) {
		// Stored before the catalogue query so that symptom and cause lookups use the narrowed
		// node.
		resolvedNode = node;
		mapCombobox.clear();
		SimocaManagerNew simocaManager = getSimocaManager();
		// The node is cast to Subsystem, so only subsystem nodes can be edited here; an empty
		// catalogue name leaves only NO_CONFIGURADO.
		String simocaName = simocaManager.getCatalogNameForSs((Subsystem) node);
		mapCombobox.put(Keys.NO_CONFIGURADO, Keys.NO_CONFIGURADO);
		if (!simocaName.isEmpty()) {
			Map<String, String> localSimocaCatalogue = getCatalogueFromSimoca(catalogo, simocaName,
					tipoStr, modoStr);
			mapCombobox.putAll(localSimocaCatalogue);
		}
	}

	public Map<String, String> getMapCombobox() {
		return mapCombobox;
	}

	protected Map<String, String> getCatalogueFromSimoca(final String catalogo,
			final String catalogName, final String tipoStr, final String modoStr) {
		simocaCatalogues.clear();
		// Symptoms and causes depend on the mode and the node's nickname, while failure modes
		// depend on the type and the catalogue name; a missing or NO_CONFIGURADO key yields an
		// empty result.
		if (catalogo.equals("Síntoma")) {
			if (modoStr != null && !modoStr.equals(Keys.NO_CONFIGURADO)) {
				failureMode.setCode(modoStr);
				getTupleTypeFromStr(tipoStr);
				List<SymptomRf> listSymptoms = getSimocaManager().getSymptonsForSS(
						(resolvedNode != null ? resolvedNode : selectedNode).getNickname(), modoStr);
				if(listSymptoms != null && !listSymptoms.isEmpty()){
					for(SymptomRf sym : listSymptoms){
						// If two symptoms share a code, the later name replaces the earlier one.
						simocaCatalogues.put(sym.getCode(), sym.getName());
					}
				}
			}
		} else if (catalogo.equals("Modo")) {
			if (tipoStr != null && !tipoStr.equals(Keys.NO_CONFIGURADO)) {
				failureMode.setCode(modoStr);
				TupleType tt = getTupleTypeFromStr(tipoStr);
				// `catalogName` is used only in this branch.
				List<FailureModeRf> failureModeList = getSimocaManager().getListFm(tt, catalogName);
				for (FailureModeRf fm : failureModeList) {
					simocaCatalogues.put(fm.getCode(), fm.getName());
				}
			}
		} else if (catalogo.equals("Causa")) {
			if (modoStr != null && !modoStr.equals(Keys.NO_CONFIGURADO)) {
				failureMode.setCode(modoStr);
				List<CauseRf> listCauses = getSimocaManager().getCausesForSS(
						(resolvedNode != null ? resolvedNode : selectedNode).getNickname(), modoStr);
				if(listCauses != null && !listCauses.isEmpty()){
					for(CauseRf cause : listCauses){
						simocaCatalogues.put(cause.getCode(), cause.getName());
					}
				}
			}
		}
		// Entries are reordered by RMDSimocaComparator; the result is the shared `sortLinkedMap`,
		// not a new map.
		return sortByValue(simocaCatalogues);
	}

	private TupleType getTupleTypeFromStr(final String typeStr) {
		return TupleType.parse(typeStr);
	}

	protected void setComboboxModel() {
		comboBox.setDataList(mapCombobox);
	}

	@Override
	public void setComboboxModel(final String systemStr) {
		// Nada se hace
	}

	/**
	 * Same node resolution as `setComponent`, but Tipo and Modo come from the arguments and the
	 * result is returned instead of loaded into the combobox.
	 */
	@Override
	public Map<String, String> getMap(final JTable table, final Object value,
			final boolean isSelected, final int row, final int column, final String tipoStr,
			final String modoStr) {
		IMesNode node = selectedNode;
		TableColumnModel tableColumnModel = table.getColumnModel();
		for (int col = 0; col < tableColumnModel.getColumnCount(); col++) {
			String colKey = StopModeManager.getKeyFromLabel(table.getColumnName(col));
			indexVisible.put(StopModeManager.getIndexFromKey(colKey), col);
		}
		final int INDEX_DESTINO_FINAL = StopModeManager
				.getIndexFromKey("Destino Final del Evento");
		String destinoFinalStr;
		// The destination column counts as present only when its mapped view index is below the
		// table's column count.
		if (indexVisible.get(INDEX_DESTINO_FINAL) < table.getColumnCount()) {
			destinoFinalStr = (String) table.getValueAt(row, indexVisible
					.get(INDEX_DESTINO_FINAL));
		} else {
			destinoFinalStr = Keys.NO_CONFIGURADO;
		}

		subtree.clear();
		node.preOrden(visitor);
		if (destinoFinalStr != null && !destinoFinalStr.equals(Keys.NO_CONFIGURADO)) {
			for (Iterator<IMesNode> itSubnodes = subtree.listIterator(); itSubnodes.hasNext();) {
				IMesNode subnode = itSubnodes.next();
				String subnodeNickname = subnode.getNickname();
				if (destinoFinalStr.equals(subnodeNickname)) {
					node = subnode;
					break;
				}
			}
		}
		map.clear();
		resolvedNode = node;
		SimocaManagerNew simocaManager = getSimocaManager();
		String simocaName = simocaManager.getCatalogNameForSs((Subsystem) node);
		map.put(Keys.NO_CONFIGURADO, Keys.NO_CONFIGURADO);
		if (!simocaName.isEmpty()) {
			Map<String, String> simCatalogues = getCatalogueFromSimoca(catalogo, simocaName,
					tipoStr, modoStr);
			map.putAll(simCatalogues);
		}
		// The `map` field is returned itself and is cleared and refilled on the next call.
		return map;
	}

	/**
	 * Copies the entries into a list, sorts it, and rebuilds a LinkedHashMap so iteration follows
	 * the sorted order; `setMap` and `getMap` copy the result with `putAll` before the next call
	 * clears it.
	 */
	protected Map<String, String> sortByValue(final Map<String, String> map) {
		unsortLinkedMap.clear();
		unsortLinkedMap.addAll(map.entrySet());
		Collections.sort(unsortLinkedMap, simocaComparator);
		sortLinkedMap.clear();
		for (Map.Entry<String, String> entry : unsortLinkedMap) {
			sortLinkedMap.put(entry.getKey(), entry.getValue());
		}
		return sortLinkedMap;
	}

}
