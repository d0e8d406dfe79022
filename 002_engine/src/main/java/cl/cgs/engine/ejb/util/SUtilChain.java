/*
 * Turns an rmes project file into a Chain, either by importing and unpacking it the first time or
 * by reopening the already unpacked project directory on later calls. The unpacked directory is
 * named after the file without its last extension and lives under the given parent directory. On
 * first import it also writes addon files describing the plant structure, its tuples and its
 * subsystem lists. Every chain returned has passed a check that each list of subsystems carries a
 * code.
 */
package cl.cgs.engine.ejb.util;

import cl.cgs.engine.ejb.util.exception.SutilException;
import cl.cgs.engine.exceptions.EngineRuntimeException;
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
import cl.cgs.rmes.imported.tupleManagment.repository.RepositoryRuntimeException;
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

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class SUtilChain {

    private static final ILogger LOG = new LoggerWrapper(SUtilChain.class);

    /**
     * Construye un chain a partir de un archivo rmes.
     *
     * @param dirParent Correspond al directorio padre de donde se guarda el
     * archvio rmes descomprimido (si es que es la primera vez que se descomprime).
     * @param rmesFile Archivo rmes.
     * @param nombreRmesFile nombre del archivo rmes.
     * 
     *
     * @return Chain
     *
     * @throws SutilException
     */
    public Chain buildChain(File dirParent, File rmesFile, String nombreRmesFile) throws SutilException {
        // For example, "plant.v2.rmes" gives "plant.v2"; whether that folder exists under
        // dirParent decides between unzipping and reopening.
        String rmesFileDirName = this.getFileDirName(nombreRmesFile);
        File dirRmesProject = new File(dirParent, rmesFileDirName);
        Workspace ws = null;
        if (!dirRmesProject.exists()) {
        	LOG.info("Descomprimiendo archivo rmes: " + rmesFile.getName());
            ws = unzipAndRetrieveChain(rmesFile, dirParent);
        } else {
            try {
            	LOG.info("No es necesario descomprimir el archivo, la infomración ya se encuentra disponible en disco");
                // reload rescans dirParent, so the project unpacked on an earlier call can be
                // found by name and opened.
                StorageManager storageManager = new StorageManager(dirParent);
                storageManager.reload();
                LOG.debug("Cargando dirParent" + dirParent.getAbsolutePath());
                RmesProject project = storageManager.getProject(rmesFileDirName);
                LOG.debug("Proyecto rmesFileDirName: " + rmesFileDirName);
                LOG.debug("Proyecto Cargado: " + project);
                storageManager.openProject(project);
                ws = project.getWorkspace();
            }
            catch (StorageManagerException ex) {
                // Storage errors become an unchecked EngineRuntimeException rather than the
                // declared SutilException.
                throw new EngineRuntimeException("Error al abrir directorio de proyecto rmes: "+rmesFileDirName, ex);
            }
            catch (RepositoryRuntimeException ex) {
            	if(ws!=null){
            		LOG.error("Planta"+ws.getChain().getRootSubsystem().getNickname());
            		System.out.println("sout:Planta"+ws.getChain().getRootSubsystem().getNickname());
            	}
                LOG.error("ERR:1-rmesFileDirName: "+ rmesFileDirName);
            	System.out.println("sout:1-rmesFileDirName: "+ rmesFileDirName);
				throw new EngineRuntimeException("1-rmesFileDirName: "+rmesFileDirName, ex);
			}
            catch (Throwable ex) {
            	LOG.error("CAIDA THRW");
            	if(ws!=null){
            		LOG.error("Planta"+ws.getChain().getRootSubsystem().getNickname());
            		System.out.println("Planta"+ws.getChain().getRootSubsystem().getNickname());
            	}
                LOG.error("ERR:2-rmesFileDirName: "+ rmesFileDirName);
            	System.out.println("sout:2-rmesFileDirName: "+ rmesFileDirName);
				throw new EngineRuntimeException("2-rmesFileDirName: "+rmesFileDirName, ex);
			}
        }
        // ws is set on both branches by this point, since every failure path above throws.
        Chain chain = ws.getChain();
        List<ListOfSubsystems> listOfSubsystems = chain.getListOfSubsystems();
        for(ListOfSubsystems los:listOfSubsystems){
        	String codeOfList = los.getCodeOfList();
        	// A single list with a null or empty code rejects the whole file, on either branch,
        	// after the project has already been unpacked.
        	if(codeOfList==null||codeOfList.isEmpty()){
        		throw new EngineRuntimeException("El archivo de planta en el servidor no contiene códigos para las listas, planta"+chain.getRootSubsystem().getNickname());
        	}
        }
        
        return chain;
    }

    /**
     * Drops the text after the last dot: "a.b.rmes" splits into a, b and rmes, the loop appends
     * "a.b.", and the trailing dot is deleted. A name with no dot, or with only a trailing one
     * such as "plant.", splits into one part and is rejected.
     */
    private String getFileDirName(String fileName) {
        String[] split = fileName.split("\\.");
        StringBuilder sb = new StringBuilder();
        int length = split.length;
        if (length < 2) {
            throw new EngineRuntimeException("Nombre de archivo incorrecto: " + fileName);
        }

        for (int i = 0; i < length - 1; i++) {
            sb.append(split[i]).append(".");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Storage failures here surface as the checked SutilException, unlike on the reopen path.
     */
    private Workspace unzipAndRetrieveChain(File file, File fileParent) throws SutilException {
        StorageManager storageManager;
        Workspace ws;
        try {
            LOG.info("Descomprimiendo directorio: " + file.getName());
            storageManager = new StorageManager(fileParent);
            // importProject unpacks the file into fileParent, and the workspace is then created
            // from the project's directory.
            RmesProject importProject = storageManager.importProject(file);
            ws = storageManager.createWorkspace(importProject.getDirectory());
            Chain chain = ws.getChain();
            
          // Addons are written only on this first-import path, never when an existing directory is
          // reopened.
          makeAddons(fileParent, chain);
            
        } catch (StorageManagerException e) {
            throw new SutilException(e);
        }

        return ws;
    }

    /**
     * Writes three files into fileParent/addons: the plant structure CSV, a tuples CSV and a JSON
     * of subsystem lists. A failure in either CSV step is only reported and the next step still
     * runs, while a failure writing the JSON ends the method.
     */
    private void makeAddons(File fileParent,Chain chain){
    LOG.info("Creando addons para " + chain.getRootSubsystem().getNickname());
        
        File dirAddons = new File(fileParent, "addons");
        // The mkdir result is ignored; it also returns false when the folder already exists, and
        // the JSON file is then overwritten.
        dirAddons.mkdir();
        
        File fileStructure = new File(dirAddons, "structure.csv");
        
        CsvPlantExporter exporter;
        try {
            exporter = new CsvPlantExporter();
            exporter.export(fileStructure, chain);
        } catch (IOException ex) {
            LOG.error("Error inesperado al exportar estructura de la planta a csv: "+chain.getRootSubsystem().getName());
        }        
        
        
        File fileTuples = new File(dirAddons, "tuples.csv");
        
        final Map<Subsystem, List<Tuple>> map = new HashMap<>();
        // A post-order walk collects every subsystem's own tuples, keyed by the subsystem, as
        // input for the multi-CSV exporter.
        chain.getRootSubsystem().postOrden(new ISubsystemVisitor() {

                @Override
                public void visit(Subsystem node) {
                    map.put(node, node.getTuples());
                }
            });
        
            MultipleCsvExporter exporter2;
            try {
                exporter2 = new MultipleCsvExporter("", map);
                exporter2.export(CsvTypeManagerFactory.get(CsvType.DEFAULT), fileTuples);
            } catch (CsvExporterException ex) {
                System.out.println("Error inesperado al exportar estructura de la planta a csv: "+chain.getRootSubsystem().getName());
            }        


        // Output shape is [{"name": list name, "ssList": [nicknames...]}, ...], with one object
        // per list in chain order.
        JSONArray jarray= new JSONArray();

        List<ListOfSubsystems> manager = chain.getListOfSubsystems();
        LOG.debug("Tamaño LOS: "+manager.size());
        for(ListOfSubsystems listOfSubsystems:manager){
            String nameOfList = listOfSubsystems.getNameOfList();
            JSONArray jssList = new JSONArray();
            List<Subsystem> data = listOfSubsystems.getData();
            for(Subsystem ss:data){
                jssList.add(ss.getNickname());
            }
            JSONObject jobject = new JSONObject();
            jobject.put("name", nameOfList);
            jobject.put("ssList", jssList);

            jarray.add(jobject);            
        }

        File fileListOfSubsystems = new File(dirAddons, "listOfSubsystems.json");
        FileWriter fw = null;
        try {
            fw = new FileWriter(fileListOfSubsystems);
            fw.append(jarray.toString());
            
        } catch (IOException ex) {

            LOG.error("Error inesperado al exportar listas de la planta a json: "+chain.getRootSubsystem().getName());
            return;
        }finally{
            // Closes the writer on both success and failure; the file content is only flushed at
            // this close.
            Utilities.close(fw);
        }
    
    
    }
}
