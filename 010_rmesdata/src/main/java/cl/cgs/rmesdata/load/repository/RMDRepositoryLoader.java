/*
 * Static helpers that build a repository from a CSV file and import it into the plant, plus
 * helpers that write tuples to a CSV file. loadTuplesIntoRepository runs a pre-update task on the
 * first file and lets the handler accept or reject the result. It then imports the processed
 * repository, and only after that removes the repository it replaces. The silent flag chooses
 * between logging and dialogs for the outcome messages.
 */
package cl.cgs.rmesdata.load.repository;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleIO.CsvExporterException;
import cl.cgs.rmes.imported.tupleIO.SingleCsvExporter;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepository;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepositoryManager;
import cl.cgs.rmes.imported.tupleManagment.repository.Repository;
import cl.cgs.rmes.imported.tupleManagment.repository.gui.task.RepositoryPreUpdateTask;
import cl.cgs.rmes.imported.tupleManagment.repository.gui.util.RepositoryUpdateCsvDatafillProcessor;
import cl.cgs.rmes.imported.tupleManagment.repository.gui.util.RepositoryUtilities;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;

import java.awt.Window;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Contiene métodos para exportar tuplas a Repositorio.
 */
public final class RMDRepositoryLoader {
	
	private static final PluginLogger LOG = PluginServices.getLogger(RMDRepositoryLoader.class);
	
	public static final String DEFAULT_REPO_NAME = "Repositorio_RMESdata";

	public static final String MSG_CONFIRMACION_ACTUALIZAR_RMESSERVER = Keys.get("MSG_CONFIRMACION_ACTUALIZAR_RMESSERVER");

	/**
	 * These texts are resolved through Keys once, when the class is initialised, and
	 * RMDRepositoryGenerator shows them as well.
	 */
	public static final String MSG_REPOSITORIO_VACIO =
			Keys.get("Actualmente_no_existen_repositorios_en_el_espacio_de_trabajo_RMES"
					+ "_Para_guardar_las_detenciones_en_RMES_se_creara_un_nuevo_repositorio");

	public static final String MSG_REPOSITORIO_INACTIVO =
			Keys.get("Actualmente_el_espacio_de_trabajo_RMES_no_contiene_ningun_repositorio_activo"
					+ "_Seleccione_y_active_un_repositorio_en_la_pestana_Sistema_Repositorio_de_RMES"
					+ "_y_realize_la_exportacion_nuevamente");

	public static final String MSG_REPOSITORIO_ACTIVO_1 =
			Keys.get("Actualmente_el_espacio_de_trabajo_RMES_contiene_un_repositorio_activo");

	public static final String MSG_REPOSITORIO_ACTIVO_2 =
			Keys.get("Las_detenciones_se_agregaran_a_este_repositorio_Desea_continuar");

	/**
	 *
	 * @param importedRepository : repositorio a reemplazar; su alias se usa como nombre del nuevo repositorio.
	 * @param files : archivos .csv; se utiliza el primero.
	 */
	public static boolean loadTuplesIntoRepository(Window parent, IRepository importedRepository, List<File> files) {

		// Delegates with silent set to false, so outcome messages appear as dialogs.
		return loadTuplesIntoRepository(parent, importedRepository, files, false);
	}

	/**
	 *
	 * @param importedRepository : repositorio a reemplazar; su alias se usa como nombre del nuevo repositorio.
	 * @param files : archivos .csv; se utiliza el primero.
	 */
	public static boolean loadTuplesIntoRepository(Window parent, IRepository importedRepository, List<File> files, boolean silent) {
		
		Chain chain = RMDDataManager.getInstance().getChain();
		IRepositoryManager repositoryManager = chain.getRepositoryManager();
		
		// Without a repository to replace, the new one is named DEFAULT_REPO_NAME; otherwise it
		// reuses the replaced repository's alias.
		String rname = DEFAULT_REPO_NAME;
		if(importedRepository != null){
			rname = importedRepository.getAlias();
		}
		boolean newRepoReady = createNewRepository(parent, files, chain, rname, silent);
		
		/* se elimina el repositorio virtual actualmente en uso, si existe */
		if (newRepoReady && importedRepository != null) {
			// Removal happens only after the new repository was built and imported, so on failure
			// the existing repository stays in place.
			repositoryManager.remove(importedRepository, chain);
		}
		return newRepoReady;
	}

	/**
	 * files must hold at least one element, since only files.get(0) is read. Returns false when
	 * the handler rejects the processed data or the file is missing. A missing file is only
	 * logged, with no dialog even when silent is false.
	 */
	private static boolean createNewRepository(Window parent, List<File> files, Chain chain, String rname, boolean silent) {
		try {
			IRepositoryManager repoManager = chain.getRepositoryManager();
			
			RepositoryUpdateCsvDatafillProcessor processor = new RepositoryUpdateCsvDatafillProcessor(files.get(0), chain, new Repository(rname));
			RepositoryPreUpdateTask task = new RepositoryPreUpdateTask(processor);
			// Both tasks are passed true here, so they always run directly on the calling thread
			// instead of through runIndeterminateTask, whatever silent is.
			run(parent, task, true);
			// A null result from handle means the update was not accepted, so nothing is imported.
			if (RepositoryUtilities.handle(parent, task, chain, silent) == null) {
				warn(parent, Keys.Creacion_de_repositorio_no_realizada, silent);
				return false;
			}
			
			// The repository imported is the processed one the pre-update task produced, not the
			// Repository instance passed to the processor.
			IRepository repo = task.getBasicRepositoryData().getProcessedRepository();
			run(parent, new RMDRepositoryImportToPlantTask(repoManager, repo), true);
			warn(parent, Keys.Tuplas_importadas_correctamente_al_repositorio_RMES, silent);
			return true;
			
		} catch (FileNotFoundException ex) {
			LOG.info(Keys.Archivo_no_encontrado + ": " + files.get(0));
		}
		return false;
	}

	private static void run(Window parent, IndeterminateMesTask task, boolean silent) {
		if (silent) {
			task.run();
		}
		else {
			Utilities.runIndeterminateTask(parent, task);
		}
	}
	
	private static void warn(Window parent, String msg, boolean silent) {
		if (silent) {
			LOG.info(msg);
		}
		else {
			JOptionPane.showMessageDialog(parent, msg);
		}
	}

	/**
	 * Writes the tuples to fileName with SingleCsvExporter and returns a File for that same path.
	 * createFile runs first, so the parent directory exists before the export writes.
	 */
	public static File exportStopsToFile(String fileName, List<Tuple> tuples, String nickName, boolean hasComment) throws CsvExporterException {

		File file = createFile(fileName);
		try {
			SingleCsvExporter singleCsvEporter = new SingleCsvExporter(fileName, tuples, nickName);
			singleCsvEporter.export();

		} catch (CsvExporterException e) {
			throw e;
		}

		return file;

	}

	public static File createFile(String path) {
		File file = new File(path);
		File fileDir = file.getParentFile();
		if (fileDir != null && !fileDir.exists()) {
			// mkdir creates only the immediate parent directory, so that directory's own parent
			// must already exist.
			fileDir.mkdir();
		}
		return file;
	}
}
