/*
 * Works out which stop types an autocomplete may assign to one stop, then applies the chosen
 * values across a subsystem tree. The constructor looks up the stop's type in the type catalogue
 * and fills the types map, also choosing a first currentTT. The caller then adjusts tolerance,
 * selections and flags through the setters before calling autoComplete. autoComplete picks the
 * start node, hands all that state to an AutoCompleteVisitor, walks the tree in preorder and
 * returns the visitor's counts.
 */
package cl.cgs.rmesdata.extract.stops;

import cl.cgs.rmes.common.LinearMachine;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.load.pdf.catalogues.RMDCatalogues;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;
import cl.cgs.rmesdata.transform.table.stops.visitor.AutoCompleteVisitor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RMDAutocompleteManager {
	/**
	 * Only a prefix: the full property key is this plus "." plus the type name, for example
	 * RESTRICCION_TIPO.X for a type named X.
	 */
	private static final String RESTRICCION_TIPO = "RESTRICCION_TIPO";
	/**
	 * Stays Long.MIN_VALUE unless setTolerance is called, and goes to the visitor as is.
	 */
	private Long tolerance = Long.MIN_VALUE;
	private HashMap<String, String> codigosModo = new HashMap<String, String>();
	private HashMap<String, String> codigosSintoma = new HashMap<String, String>();
	private HashMap<String, String> codigosCausas = new HashMap<String, String>();
	/**
	 * Keyed by each type's full name; neither restriction method clears it, so a second call adds
	 * to what an earlier call put in.
	 */
	private HashMap<String, TupleType> types = new HashMap<String, TupleType>();
	private boolean toleranciaLeft = false;
	private boolean toleranciaRight = true;
	private boolean propagateComentario = false;

	/**
	 * These selections start at Keys.NO_CONFIGURADO and reach the visitor unchanged unless a
	 * setter replaced them.
	 */
	private String selectedModo = Keys.NO_CONFIGURADO;
	private String selectedSintoma = Keys.NO_CONFIGURADO;
	private String selectedCausa = Keys.NO_CONFIGURADO;
	/**
	 * The node from which autoComplete starts its preorder walk.
	 */
	private Subsystem linearParent;
	private Subsystem currentSubsystem;
	private RMDDataManager manager = RMDDataManager.getInstance();
	private boolean isAutocomplete = false;
	private boolean modeCreate = false;
	private final IRMDStop stop;
	private TupleType currentTT;
	/**
	 * Its keys are the type codes compared with stop.getTipoDetencion() and with the entries of
	 * the restriction property.
	 */
	private final Map<String, TupleType> TIPOS = RMDCatalogues.getTipos();

	public RMDAutocompleteManager(IRMDStop stop, boolean modeCreate) {
		this.stop = stop;
		this.modeCreate = modeCreate;
		// The stop's type code must be a key of the catalogue; otherwise tt is null and
		// getRestrictions fails at getName.
		TupleType tt = TIPOS.get(stop.getTipoDetencion());
		getRestrictions(tt);
	}

	public HashMap<String, TupleType> getRestrictions(TupleType selectedTT) {
		String selectedTType = selectedTT.getName();
		String restrictedTTData = RMDPropertiesManager.getValue(0,
				RESTRICCION_TIPO + "." + selectedTType);
		// A missing or empty property means no explicit list, so the default rule by MC/DDL
		// applies instead.
		if (restrictedTTData != null && !restrictedTTData.equals("")) {
			// The pipe is escaped because split takes a regex; "A|B" gives ["A","B"], and entries
			// with no catalogue key are passed over.
			String[] allowedTypes = restrictedTTData.split("\\|");
			for (int i = 0; i < allowedTypes.length; i++) {
				for (String key : TIPOS.keySet()) {
					if (key.equals(allowedTypes[i])) {
						types.put(TIPOS.get(key).getFullName(),
								TIPOS.get(key));
						// Set only while still null, so the first listed type found in the
						// catalogue becomes currentTT and later calls keep it.
						if (currentTT == null)
							currentTT = TIPOS.get(key);
					}
				}
			}
			return types;
		} else {
			return getDefaultRestrictions(selectedTT);
		}
	}
	
	public HashMap<String, TupleType> getDefaultRestrictions(TupleType selectedTT) {
		// Non-MC stop: every non-MC type in the catalogue is allowed.
		if (!selectedTT.isMc()) { // TupleType sin restricciones.
			// Se permiten todos los tipos no MC.
			for (String key : TIPOS.keySet()) {
				if (!TIPOS.get(key).isMc()) {
					types.put(TIPOS.get(key).getFullName(),
							TIPOS.get(key));
					if (currentTT == null)
						currentTT = TIPOS.get(key);
				}
			}
		} else { // El TupleType es MC (algun tipo que empiece con MC :P)
			// Solo se permiten los DDL
			for (String key : TIPOS.keySet()) {
				// MC stop: only DDL types are allowed; currentTT becomes the first one met in the
				// catalogue map's iteration order.
				if (TIPOS.get(key).isDDL()) {
					types.put(TIPOS.get(key).getFullName(),
							TIPOS.get(key));
					if (currentTT == null)
						currentTT = TIPOS.get(key);
				}
			}
		}
		return types;
	}

	/**
	 * Método que realiza la logica de autocompletar.
	 * 
	 * @param selectedSS
	 *            Subsistema seleccionado.
	 * @param mapStops
	 *            Copia del mapa de detenciones del sistema.
	 * @param minFields
	 *            Campos MINIMOS habilitados.
	 * @return int[] => [0]=> # detenciones afectadas; [1]=> # detenciones no
	 *         afectadas (no se crearan nuevas detenciones).
	 */
	public int[] autoComplete(Subsystem selectedSS,
			Map<String, List<IRMDStop>> mapStops, List<Boolean> minFields) {
		int affected = 0;
		int notAffected = 0;
		// In create mode the walk starts at the selected subsystem itself; in edit mode
		// setLinearParent may move it up.
		linearParent = selectedSS;
		if (!modeCreate) {
			// Si estamos en modo edición el subsistema que parametrizaremos es
			// el padre del
			// subsistema seleccionado.
			setLinearParent(selectedSS);
		}
		// A null selected subsystem skips the walk and returns {0, 0}.
		if (linearParent != null) {
			// En esta modificación de visitor se soporta el recibir la jerarquia
			// RMD
			// Esto permite crear detenciones.
			AutoCompleteVisitor visitor = new AutoCompleteVisitor(mapStops,
					tolerance, currentTT, selectedModo, selectedCausa,
					selectedSintoma, stop, selectedSS, minFields,
					linearParent, toleranciaLeft, toleranciaRight,
					propagateComentario);
			// Create mode gives the visitor the subsystems of the configuration keyed "PLANTA",
			// which must exist in the persisted data.
			if (modeCreate) {
				List<RMDSubsystem> ssList = null;
				RMDDataManager rDataManager = RMDDataManager.getInstance(true);
				RMDPersistent persistence = rDataManager.getData();
				Map<String, RMDConfiguration> pConfiguration = persistence
						.getConfigurations();
				RMDConfiguration configuration = pConfiguration.get("PLANTA");
				ssList = configuration.getSubsystems();
				visitor.setRMDSSList(ssList);
				visitor.setCreateMode(modeCreate);
			}
			// The visitor accumulates both counts while visiting linearParent and its descendants.
			linearParent.preOrden(visitor);
			affected = visitor.getAffected();
			notAffected = visitor.getUnableToCreate();
		}
		// For example, 5 stops filled and 2 that could not be created give {5, 2}.
		return new int[] { affected, notAffected };
	}

	/**
	 * Método que actualiza la variable linearParent que corresponde al padre
	 * mayor linear a los subsistemas.
	 * 
	 * @param ss
	 *            Subsistema seleccionado en la tabla de subsistemas.
	 */
	private void setLinearParent(Subsystem ss) {
		// Climbs while each parent is a LinearMachine: for S under linear L1 under linear L2 under
		// a non-linear P, linearParent ends as L2. If S's parent is not linear, linearParent stays
		// S.
		Subsystem parent = ss.getParent();
		if (parent != null && parent instanceof LinearMachine) {
			linearParent = parent;
			setLinearParent(parent);
		}
	}

	// Getters & setters

	public Long getTolerance() {
		return tolerance;
	}

	/**
	 * Takes effect only when set before autoComplete builds its visitor.
	 */
	public void setTolerance(Long tolerance) {
		this.tolerance = tolerance;
	}

	public boolean getToleranciaLeft() {
		return toleranciaLeft;
	}

	public void setToleranciaLeft(boolean toleranciaLeft) {
		this.toleranciaLeft = toleranciaLeft;
	}

	public boolean getToleranciaRight() {
		return toleranciaRight;
	}

	public void setToleranciaRight(boolean toleranciaRight) {
		this.toleranciaRight = toleranciaRight;
	}

	public boolean getPropagateComentario() {
		return propagateComentario;
	}

	public void setPropagateComentario(boolean propagateComentario) {
		this.propagateComentario = propagateComentario;
	}

	public HashMap<String, String> getCodigosModo() {
		return codigosModo;
	}

	public void setCodigosModo(HashMap<String, String> codigosModo) {
		this.codigosModo = codigosModo;
	}

	public HashMap<String, String> getCodigosSintoma() {
		return codigosSintoma;
	}

	public void setCodigosSintoma(HashMap<String, String> codigosSintoma) {
		this.codigosSintoma = codigosSintoma;
	}

	public HashMap<String, String> getCodigosCausas() {
		return codigosCausas;
	}

	public void setCodigosCausas(HashMap<String, String> codigosCausas) {
		this.codigosCausas = codigosCausas;
	}

	public HashMap<String, TupleType> getTypes() {
		return types;
	}

	public void setTypes(HashMap<String, TupleType> types) {
		this.types = types;
	}

	public String getSelectedModo() {
		return selectedModo;
	}

	public void setSelectedModo(String selectedModo) {
		this.selectedModo = selectedModo;
	}

	public String getSelectedSintoma() {
		return selectedSintoma;
	}

	public void setSelectedSintoma(String selectedSintoma) {
		this.selectedSintoma = selectedSintoma;
	}

	public String getSelectedCausa() {
		return selectedCausa;
	}

	public void setSelectedCausa(String selectedCausa) {
		this.selectedCausa = selectedCausa;
	}

	public TupleType getCurrentTT() {
		return currentTT;
	}

	public void setCurrentTT(TupleType currentTT) {
		this.currentTT = currentTT;
	}

	public IRMDStop getStop() {
		return stop;
	}

	public Subsystem getCurrentSubsystem() {
		return currentSubsystem;
	}

	public void setCurrentSubsystem(Subsystem currentSubsystem) {
		this.currentSubsystem = currentSubsystem;
	}
	
}
