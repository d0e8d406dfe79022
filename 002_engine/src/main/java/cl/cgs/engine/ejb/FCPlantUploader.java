/*
 * Saves a plant's project into a per-plant folder on the server and builds the plant's side files.
 * uploadPlant takes the project from the chain's workspace and writes it through a StorageManager
 * rooted at the plant folder. The other path imports a zipped project, opens a workspace from it
 * and then runs makeAddons. makeAddons writes an addons folder with the plant structure as CSV,
 * all subsystem tuples as CSV and the named subsystem lists as JSON. Each export handles its own
 * failure, so one failed export does not stop the ones after it.
 */
package cl.cgs.engine.ejb;

import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.exceptions.EngineRuntimeException;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.common.Workspace;
import cl.cgs.rmes.historicCoreImpl.propagation.ISubsystemVisitor;
import cl.cgs.rmes.ide.listReportSelector.models.ListOfSubsystems;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleIO.CsvExporterException;
import cl.cgs.rmes.imported.tupleIO.CsvType;
import cl.cgs.rmes.imported.tupleIO.CsvTypeManagerFactory;
import cl.cgs.rmes.imported.tupleIO.MultipleCsvExporter;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.storage.RmesProject;
import cl.cgs.rmes.storage.StorageManager;
import cl.cgs.rmes.storage.StorageManagerException;
import cl.cgs.rmes.utilities.csv.CsvPlantExporter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Esta clase es utilizada para subir las plantas.
 *
 */
@Stateless
public class FCPlantUploader {
	@EJB
	ConfigurationServerBean conFigurationServerBean;
	/**
	 * Reassigned on every uploadPlant call to a manager rooted at that call's plant folder, so it
	 * only ever holds the manager from the most recent call.
	 */
	private StorageManager storageManager;
	private final static transient ILogger LOG = new LoggerWrapper(
			FCPlantUploader.class);

	/**
	 * Actualiza una planta guardando el proyecto de la cadena en el directorio
	 * de la planta.
	 */
	public boolean uploadPlant(int idPlanta, Plantas planta, Chain chain) {
		LOG.info("FCPlantUploader: comenzando actualizacion de planta...");

		// The path is relative to the process working directory, so which folder on disk it names
		// depends on where the server process was started.
		File dirParent = new File("../../server/" + planta.getIdPlanta());
		this.storageManager = new StorageManager(dirParent);
		RmesProject project = chain.getWorkspace().getProject();

		try {
			// The whole project is written under dirParent. The method returns true only if
			// saveProject completes; a StorageManagerException is logged and turns into false
			// rather than propagating.
			this.storageManager.saveProject(project);
			return true;
		} catch (StorageManagerException ex) {
			LOG.error("FCPlantUploader : Error actualizando la lanta", ex);
		}
		return false;
	}

	private String getFileDirName(String fileName) {
		String[] split = fileName.split("\\.");
		StringBuilder sb = new StringBuilder();
		final int length = split.length;

		if (length < 2) {
			throw new EngineRuntimeException("Nombre de archivo incorrecto: "
					+ fileName);
		}

		for (int i = 0; i < length - 1; i++) {
			sb.append(split[i]).append(".");
		}

		sb.deleteCharAt(sb.length() - 1);

		return sb.toString();
	}

	/**
	 * Permite descomprimir el archivo zip y recuperar el workspace.
	 * 
	 * @param file
	 *            El archivo zip
	 */
	private Workspace unzipAndRetrieveChain(File file, File fileParent) {

		try {
			LOG.info("Descomprimiendo directorio: " + file.getName());

			StorageManager storageManager = new StorageManager(fileParent);
			RmesProject importProject = storageManager.importProject(file);
			Workspace ws = storageManager.createWorkspace(importProject
					.getDirectory());
			Chain chain = ws.getChain();
			makeAddons(fileParent, chain);
			return ws;
		} catch (StorageManagerException e) {
			throw new EngineRuntimeException(e);
		}

	}

	/**
	 * Writes structure.csv, tuples.csv and listOfSubsystems.json into fileParent/addons. Each step
	 * catches its own exception and moves on, so a failed step leaves its file missing or partial
	 * while the later files are still written.
	 */
	private void makeAddons(File fileParent, Chain chain) {
		LOG.info("Creando addons para " + chain.getRootSubsystem().getNickname());
		File dirAddons = new File(fileParent, "addons");

		// The boolean result is ignored; if the folder already exists, the files below are written
		// into it.
		dirAddons.mkdir();

		File fileStructure = new File(dirAddons, "structure.csv");

		// Exportando estructura de la planta a csv
		try {
			CsvPlantExporter exporter = new CsvPlantExporter();
			exporter.export(fileStructure, chain);
		} catch (IOException ex) {
			LOG.error("Error inesperado al exportar estructura de la planta a csv: "
					+ chain.getRootSubsystem().getName());
		}

		// Exportando datos de los subsistemas a csvs
		File fileTuples = new File(dirAddons, "tuples.csv");
		final Map<Subsystem, List<Tuple>> map = new HashMap<Subsystem, List<Tuple>>();
		// The visitor is called once for every subsystem in the tree below the root. Each
		// subsystem becomes a key mapped to its own tuple list. The HashMap keeps no visiting
		// order.
		chain.getRootSubsystem().postOrden(new ISubsystemVisitor() {
			@Override
			public void visit(Subsystem node) {
				map.put(node, node.getTuples());
			}
		});

		try {
			// The tuples of every subsystem in the map go into the single tuples.csv file, using
			// the DEFAULT CSV type.
			MultipleCsvExporter exporter = new MultipleCsvExporter("", map);
			exporter.export(CsvTypeManagerFactory.get(CsvType.DEFAULT),
					fileTuples);
		} catch (CsvExporterException ex) {
			System.out
					.println("Error inesperado al exportar estructura de la planta a csv: "
							+ chain.getRootSubsystem().getName());
		}

		// Exportando listas a JSON
		JSONArray jarray = new JSONArray();

		List<ListOfSubsystems> manager = chain.getListOfSubsystems();
		LOG.debug("Tamaño LOS: " + manager.size());
		// Each list becomes one object with its name and its subsystems' nicknames in list order.
		// For example, list L holding A and B gives {"name":"L","ssList":["A","B"]}. With no
		// lists, the file holds [].
		for (ListOfSubsystems listOfSubsystems : manager) {
			String nameOfList = listOfSubsystems.getNameOfList();

			// Obteniendo lista de subsistemas
			JSONArray jssList = new JSONArray();
			List<Subsystem> data = listOfSubsystems.getData();
			for (Subsystem ss : data) {
				jssList.add(ss.getNickname());
			}

			// Creando objeto
			JSONObject jobject = new JSONObject();
			jobject.put("name", nameOfList);
			jobject.put("ssList", jssList);
			// Agregando objeto
			jarray.add(jobject);
		}

		File fileListOfSubsystems = new File(dirAddons, "listOfSubsystems.json");
		// Escribiendo en JSON
		FileWriter fw = null;
		try {
			// FileWriter(File) truncates any existing file, so each run replaces the previous JSON
			// rather than appending to it.
			fw = new FileWriter(fileListOfSubsystems);

			fw.append(jarray.toString());

		} catch (IOException ex) {
			LOG.error("Error inesperado al exportar listas de la planta a json: "
					+ chain.getRootSubsystem().getName());

		} finally {
			// Cerrando el FileWriter para liberar el archivo
			Utilities.close(fw);
		}
	}

}
