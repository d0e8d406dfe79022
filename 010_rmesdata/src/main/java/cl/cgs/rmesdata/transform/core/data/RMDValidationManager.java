/*
 * Checks codes from source data against the configured plant chain and the Simoca catalogues,
 * returning the accepted value or Keys.NO_CONFIGURADO. Each public method rebuilds a static map
 * and then answers with one lookup in it. The maps are refilled on every call, so they hold only
 * the last call's entries.
 */
package cl.cgs.rmesdata.transform.core.data;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.FindByNickCriteria;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.common.Workspace;
import cl.cgs.rmes.common.simocarf.manager.SimocaManagerNew;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.CatalogRf;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.CauseRf;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.FailureModeRf;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.SymptomRf;
import cl.cgs.rmes.historicCore.IMesNodeVisitor;
import cl.cgs.rmes.historicCoreImpl.propagation.ISubsystemVisitor;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RMDValidationManager {
	private static final PluginLogger log = PluginServices.getLogger(RMDValidationManager.class);
	/**
	 * Maps nickname to name for every subsystem under the last equipment looked up.
	 */
	private static Map<String, String> systemMap = new HashMap<String, String>();
	/**
	 * Maps code to name for the last Simoca catalogue loaded.
	 */
	private static Map<String, String> simocaCatalogues = new HashMap<String, String>();

	/**
	 * Retorna el código del Destino Final. Si no esta parseado el código
	 * devuelve <code>Keys.NO_CONFIGURADO</code>
	 * 
	 * @param equipo
	 * @param destino
	 * @return <code>String</code>
	 */
	public static String validateDestinoFinal(String equipo, String destino) {
		String validatedDestino = Keys.NO_CONFIGURADO;
		RMDDataManager manager;

		systemMap = new HashMap<String, String>();
		ISubsystemVisitor visitor;
		Subsystem root;
		Subsystem node;

		visitor = new ISubsystemVisitor() {

			@Override
			public void visit(Subsystem node) {
				String name = node.getName();
				String nick = node.getNickname();

				// Visit Parada
				systemMap.put(nick, name);
			}
		};

		manager = RMDDataManager.getInstance();
		Chain chain = manager.getChain();
		root = chain.getRootSubsystem();

		// If no subsystem has the nickname equipo, the map stays empty and the result is
		// NO_CONFIGURADO, so a destino is accepted only inside the equipment's own subtree.
		node = root.search(new FindByNickCriteria(equipo));
		if (node != null) {
			node.preOrden((IMesNodeVisitor) visitor);
		}

		// The lookup is by nickname but returns the name: with destino "D1" naming a subsystem
		// called "Planta", the result is "Planta". A null or empty name counts as not configured.
		String destinoCode = systemMap.get(destino);

		if (destinoCode != null && !destinoCode.equals("")) {
			validatedDestino = destinoCode;
		}
		return validatedDestino;
	}

	/**
	 * Retorna el código de Simoca. Si no esta parseado el código devuelve
	 * Keys.NO_CONFIGURADO
	 * 
	 * @param codigoEquipo
	 * @param catalogo
	 * @param codigoSimoca
	 * @param modoStr
	 * @param tipoStr
	 * @return <code>String</code>
	 */
	public static String validateSimoca(String codigoEquipo, String catalogo, String codigoSimoca, String modoStr,
			String tipoStr) {

		simocaCatalogues.clear();
		String parsedCode;
		FailureModeRf failureMode;
		List<SymptomRf> listSymptoms;
		List<FailureModeRf> failureModeList;
		List<CauseRf> listCauses;

		failureMode = new FailureModeRf();

		CatalogRf catalog = getSimocaManager().getCatalogFromSs(codigoEquipo);

		// catalogo must not be null, and any value other than Sintoma, Modo or Causa leaves the
		// map empty, which gives NO_CONFIGURADO.
		if (catalogo.equals(Keys.Sintoma)) {
			if (modoStr != null && !modoStr.equals(Keys.NO_CONFIGURADO)) { // el
																			// código
																			// esta
																			// parseado.
																			// Cargamos
																			// la
																			// lista
																			// de
																			// Sintomas
																			// para
																			// el
																			// equipo
																			// seleccionado.
				failureMode.setCode(modoStr);
				TupleType.parse(tipoStr);
				// Symptoms depend on both the equipment and the failure mode, so an unparsed mode
				// yields no accepted symptom code.
				listSymptoms = getSimocaManager().getSymptonsForSS(codigoEquipo, modoStr);
				if (listSymptoms != null && !listSymptoms.isEmpty()) {
					for (SymptomRf sym : listSymptoms) {
						simocaCatalogues.put(sym.getCode(), sym.getName());
					}
				}
			}
		} else if (catalogo.equals(Keys.Modo)) {
			// Failure modes are listed by the parsed tuple type and the catalogue name, so this
			// branch needs tipoStr rather than modoStr.
			if (tipoStr != null) {
				if (!tipoStr.equals(Keys.NO_CONFIGURADO)) {
					failureMode.setCode(modoStr);
					TupleType tt = TupleType.parse(tipoStr);
					failureModeList = getSimocaManager().getListFm(tt, catalog.getName());
					for (FailureModeRf fm : failureModeList) {
						simocaCatalogues.put(fm.getCode(), fm.getName());
					}
				}

			}
		} else if (catalogo.equals(Keys.Causa)) {
			if (modoStr != null && !modoStr.equals(Keys.NO_CONFIGURADO)) {
				failureMode.setCode(modoStr);
				listCauses = getSimocaManager().getCausesForSS(codigoEquipo, modoStr);
				if (listCauses != null && !listCauses.isEmpty()) {
					for (CauseRf cause : listCauses) {
						simocaCatalogues.put(cause.getCode(), cause.getName());
					}
				}
			}
		}

		// The result is codigoSimoca itself, not its catalogue name, and a code stored with a null
		// name is treated as absent.
		parsedCode = simocaCatalogues.get(codigoSimoca);
		if (parsedCode != null) {
			return codigoSimoca;
		}
		return Keys.NO_CONFIGURADO;
	}

	/**
	 * Resolves the Simoca manager through the selected workspace on each call, unlike
	 * validateDestinoFinal, which takes its chain from the data manager.
	 */
	protected static SimocaManagerNew getSimocaManager() {
		RMDDataManager manager;

		manager = RMDDataManager.getInstance();
		Workspace ws = manager.getContext().getSelectedWorkspace();
		return ws.getChain().getSimocaManager();
	}

}
