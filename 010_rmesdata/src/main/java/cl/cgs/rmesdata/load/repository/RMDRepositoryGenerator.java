/*
 * Saves a map of tuple lists into the chain's repositories after asking the user, then may export
 * the plant to the server. run takes one of three paths. When no repository exists, it creates a
 * default one. When one is marked as used, it replaces that one. When none is used, it only
 * informs the user. The panel update, and for an administrator the plant upload, follow only when
 * a repository was actually saved and a parent panel is given.
 */
package cl.cgs.rmesdata.load.repository;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Equipment;
import cl.cgs.rmes.common.Workspace;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepository;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepositoryManager;
import cl.cgs.rmes.imported.tupleManagment.repository.RepositoryExtended;
import cl.cgs.rmes.plugins.PluginException;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.ModalSuite;
import cl.cgs.rmes.server.ConfigServer;
import cl.cgs.rmes.server.PlantExporterUtilities;
import cl.cgs.rmes.server.URLSuite;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmes.utilities.date.DateUtilities;
import cl.cgs.rmes.utilities.historic.TupleListUtilities;
import cl.cgs.rmesdata.gui.RMDMainPanel;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Guarda las tuplas en un repositorio de la cadena y, si corresponde, exporta la planta al servidor.
 */
public class RMDRepositoryGenerator extends IndeterminateMesTask{
	
	private static final PluginLogger LOG = PluginServices.getLogger(RMDRepositoryGenerator.class);
	
	public static final String DEFAULT_REPO_NAME = "Repositorio_RMESdata";
	
	/**
	 * May be null, as in main; the panel update and plant upload after saving are then skipped.
	 */
	private RMDMainPanel parent;
	
	private Map<String, List<Tuple>> tupleMap;
	
	private Chain chain;
	
	private boolean status = true;
	
	public RMDRepositoryGenerator(Map<String, List<Tuple>> tupleMap, final Chain chain, RMDMainPanel parent) {
		this.tupleMap = tupleMap;
		this.chain = chain;
		this.parent = parent;
	}
	
	@Override
	public void run() {
		// Set only on the paths where the user confirmed and the tuples were written; it gates the
		// follow-up work at the end of run.
		boolean newRepoEnabled = false;
		IRepository repoInUse = null;
		final IRepositoryManager repositoryManager = chain.getRepositoryManager();

		//Lista de repositorios actuales.
		List<IRepository> repositories = repositoryManager.getRepositories();
		//Repositorio a agregar.
		RepositoryExtended newRepo = new RepositoryExtended(DEFAULT_REPO_NAME);

		//Si no hay repositorios creados, se crea uno nuevo por defecto.
		if(repositories.isEmpty()){
			int confirm = JOptionPane.showConfirmDialog(null, RMDRepositoryLoader.MSG_REPOSITORIO_VACIO,
					Keys.get("Guardar_en_el_repositorio"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if(confirm == JOptionPane.YES_OPTION){
				// The new repository is filled and reprocessed from the tuples before it is added
				// and imported, so the plant receives the processed data.
				newRepo.fillAndReprocess(tupleMap, chain);
				repositoryManager.addRepository(newRepo);
				final IRepository iRepo = newRepo;
				repositoryManager.importToPlant(iRepo, chain);
				newRepoEnabled = true;
			}
		}else{
			//Si existe repositorio activo, se pregunta si utilizar dicho repositorio.
			for (IRepository rep : repositories) {
				if(rep.isUsed()){
					repoInUse = rep;
				}
			}
			if(repoInUse != null){
				final String MSG_REPOSITORIO_ACTIVO = RMDRepositoryLoader.MSG_REPOSITORIO_ACTIVO_1 + "\"" +
						repoInUse.getAlias() + "\". " + RMDRepositoryLoader.MSG_REPOSITORIO_ACTIVO_2;
				int confirm = JOptionPane.showConfirmDialog(null, MSG_REPOSITORIO_ACTIVO,
						Keys.get("Guardar_en_el_repositorio"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				if(confirm == JOptionPane.YES_OPTION){
					newRepo.fillAndReprocess(tupleMap, chain);
					// The active repository is handed to replace together with the freshly filled
					// one built from DEFAULT_REPO_NAME.
					repositoryManager.replace(repoInUse, newRepo, chain);
					newRepoEnabled = true;
				}
			}else{
				// With repositories present but none in use, nothing is saved, newRepoEnabled
				// stays false and no follow-up runs.
				JOptionPane.showMessageDialog(null, RMDRepositoryLoader.MSG_REPOSITORIO_INACTIVO,
						Keys.get("Guardar_en_el_repositorio"), JOptionPane.INFORMATION_MESSAGE);
			}
		}
		
		if(this.parent != null && newRepoEnabled){
			this.parent.saveFechas();
			this.parent.setEnabledImportStopsComponents(true);
			
			if(RMDCredentialManager.runningAdministrador()){
				uploadPlanta();
			}	
		}
	}
	
	/**
	 * Asks for confirmation, then uploads the project of the chain's workspace through
	 * PlantExporterUtilities. The exporter receives the provider URL read from the server
	 * properties. A result of -1 is reported as an error and any other value as success. A
	 * PluginException is logged and shown as a warning owned by the parent panel.
	 */
	private void uploadPlanta(){
		Properties serverProp = ConfigServer.getServerProperties();
		URLSuite url = new URLSuite();
		url.setHost(serverProp.getProperty("host"));
		url.setPort(serverProp.getProperty("port"));
		url.setProviderURL(serverProp.getProperty("providerURL"));
		int save = ModalSuite.showYesNoDialog(null, Keys.get("Esta_seguro_que_desea_exportar_la_planta"), "Guardar Cambios");
		if(save == JOptionPane.YES_OPTION){ //Si esta seguro, exportar
			Workspace ws = chain.getWorkspace();
			PlantExporterUtilities p = new PlantExporterUtilities(
					ws, this.getClass().getClassLoader(),url.getProviderURL());

			try {
				int export = p.uploadPlanta(ws.getProject());
				if(export!=-1){
					ModalSuite.showInfo(null, Keys.get("Planta_exportada_correctamente"));
				}else{
					ModalSuite.showInfo(null, Keys.get("Error_subiendo_la_planta"));
				}
			} catch (PluginException ex) {
				LOG.error(ex.getMessage(), ex);
				ModalSuite.showWarn(parent, ex.getMessage(), Keys.get("Error_subiendo_la_planta") );
			}
		}
	}

	/**
	 * Manual run: one equipment named "eq" gets two tuples keyed by that same name, an MCM
	 * interval and an MP interval whose start and end are each twelve hours later, so the two
	 * overlap. parent is null, so no upload is attempted. The dialogs still appear, and the
	 * equipment's tuples are printed afterwards.
	 */
	public static void main(String[] args) {
		Chain chain = new Chain("chain");
		Equipment eq = new Equipment("eq");
		chain.getRootSubsystem().addSubsystem(eq);
		List<Tuple> list = new ArrayList<Tuple>();
		Date from = DateUtilities.parse("01/01/2000, 00:00:00");
		Date to = DateUtilities.parse("02/01/2000, 00:00:00");
		Tuple tuple = new Tuple(from,to);
		tuple.setTupleType(TupleType.MCM);
		list.add(tuple);
		from = DateUtilities.parse("01/01/2000, 12:00:00");
		to = DateUtilities.parse("02/01/2000, 12:00:00");
		tuple = new Tuple(from,to);
		tuple.setTupleType(TupleType.MP);
		list.add(tuple);
		Map<String, List<Tuple>> map = new HashMap<String, List<Tuple>>();
		map.put("eq", list);
		RMDRepositoryGenerator test = new RMDRepositoryGenerator(map, chain, null);
		test.run();

		TupleListUtilities.printList(eq.getTuples());
	}


}
