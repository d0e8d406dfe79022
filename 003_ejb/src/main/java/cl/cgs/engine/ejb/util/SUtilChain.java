/*
 * Loads the plant Chain for an rmes file. If a directory named after the file (minus its last
 * extension) already exists under the parent folder, the project is reopened from disk through
 * StorageManager. Otherwise the file is imported, a workspace is created and addon files are
 * written into an "addons" folder beside it. Either path ends in the same check, which rejects
 * chains whose subsystem lists lack a code. Addon export failures are only logged, so an import
 * still returns its workspace.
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
     * The directory name comes from nombreRmesFile, while rmesFile is read only when that
     * directory is missing. Import failures surface as SutilException; failures while reopening an
     * existing project become EngineRuntimeException.
     */
    public Chain buildChain(File dirParent, File rmesFile, String nombreRmesFile) throws SutilException {

        // For example, "plant.v2.rmes" gives the directory name "plant.v2".
        String rmesFileDirName = getFileDirName(nombreRmesFile);
        File dirRmesProject = new File(dirParent, rmesFileDirName);

        Workspace ws = null;

        // Only the directory's existence is tested, so a directory that exists but is incomplete
        // still takes the reopen path and fails there.
        if (!dirRmesProject.exists()) {
            // Obtener el archivo rmes y descomprimirlo en el directorio de trabajo
            LOG.info("Descomprimiendo archivo rmes: " + rmesFile.getName());
            ws = unzipAndRetrieveChain(rmesFile, dirParent);
        } else {
            try {
                // No hay que descomprimir el archivo rmes, el proyecto ya existe en disco
                LOG.info("No es necesario descomprimir el archivo, "
                        + "la infomración ya se encuentra disponible en disco");
                // The manager is reloaded before the project is looked up by the computed
                // directory name and opened, and the workspace is read only after openProject.
                StorageManager storageManager = new StorageManager(dirParent);
                storageManager.reload();
                LOG.debug("Cargando dirParent" + dirParent.getAbsolutePath());
                RmesProject project = storageManager.getProject(rmesFileDirName);
                LOG.debug("Proyecto rmesFileDirName: " + rmesFileDirName);
                LOG.debug("Proyecto Cargado: " + project);
                storageManager.openProject(project);

                ws = project.getWorkspace();
            } catch (StorageManagerException ex) {
                throw new EngineRuntimeException("Error al abrir directorio de proyecto rmes: "
                        + rmesFileDirName, ex);
            } catch (RepositoryRuntimeException ex) {
                if (ws != null) {
                    LOG.error("Planta" + ws.getChain().getRootSubsystem().getNickname());
                }
                LOG.error("ERR:1-rmesFileDirName: " + rmesFileDirName);
                throw new EngineRuntimeException("1-rmesFileDirName: "
                        + rmesFileDirName, ex);
            } catch (Throwable ex) {
                LOG.error("CAIDA THRW");
                if (ws != null) {
                    LOG.error("Planta" + ws.getChain().getRootSubsystem().getNickname());
                }
                LOG.error("ERR:2-rmesFileDirName: " + rmesFileDirName);
                throw new EngineRuntimeException("2-rmesFileDirName: "
                        + rmesFileDirName, ex);
            }
        }

        Chain chain = ws.getChain();

        // Any list with a null or empty code aborts with the root nickname in the message; a chain
        // with no lists passes.
        List<ListOfSubsystems> listOfSubsystems = chain.getListOfSubsystems();
        for (ListOfSubsystems los : listOfSubsystems) {
            String codeOfList = los.getCodeOfList();
            if (codeOfList == null || codeOfList.isEmpty()) {
                throw new EngineRuntimeException(
                        "El archivo de planta en el servidor no contiene códigos para las listas, planta" + chain.getRootSubsystem().getNickname());
            }
        }

        return chain;
    }

    /**
     * Drops the last dot-separated segment: "a.b.rmes" splits into ["a","b","rmes"], the loop
     * builds "a.b." and the trailing dot is removed, giving "a.b". A name without a dot throws,
     * and so does "rmes.", because split discards trailing empty strings.
     */
    private String getFileDirName(String fileName) {
        String[] split = fileName.split("\\.");
        StringBuilder sb = new StringBuilder();
        int length = split.length;
        if (length < 2) {

            throw new EngineRuntimeException(
                    "Nombre de archivo incorrecto: " + fileName);
        }
        for (int i = 0; i < (length - 1); i++) {
            sb.append(split[i]).append(".");
        }
        // The loop runs at least once, since length is two or more, so there is always a trailing
        // dot to delete.
        sb.deleteCharAt(sb.length() - 1);

        return sb.toString();
    }

    /**
     * Addons are built only on this first-import path, so a project later reopened from disk keeps
     * whatever addon files were written at import time.
     */
    private Workspace unzipAndRetrieveChain(File file, File fileParent) throws SutilException {

        Workspace ws;

        try {
            LOG.info("Descomprimiendo directorio: " + file.getName());
            StorageManager storageManager = new StorageManager(fileParent);
            RmesProject importProject = storageManager.importProject(file);
            ws = storageManager.createWorkspace(importProject.getDirectory());

            Chain chain = ws.getChain();

            // Proceso de creación de addons. Exportar tuplas, estructura y listas
            makeAddons(fileParent, chain);

        } catch (StorageManagerException e) {
            throw new SutilException(e);
        }

        return ws;
    }

    /**
     * Writes structure.csv, tuples.csv and listOfSubsystems.json into fileParent/addons. Each
     * export has its own try block, so a failure in one is logged and the others still run.
     */
    private void makeAddons(File fileParent, Chain chain) {
        LOG.info("Creando addons para " + chain.getRootSubsystem().getNickname());
        File dirAddons = new File(fileParent, "addons");
        // The mkdir result is ignored; if the folder cannot be created, the exports below fail and
        // only log errors.
        dirAddons.mkdir();

        File fileStructure = new File(dirAddons, "structure.csv");
        try {
            CsvPlantExporter exporter = new CsvPlantExporter();
            exporter.export(fileStructure, chain);
        } catch (IOException ex) {

            LOG.error("Error inesperado al exportar estructura de la planta a csv: " + chain.getRootSubsystem().getName());
        }

        File fileTuples = new File(dirAddons, "tuples.csv");
        // The post-order walk over the root adds one entry per subsystem, mapping the node to its
        // tuples, so the tuple export covers the whole tree.
        final Map<Subsystem, List<Tuple>> map = new HashMap<>();
        chain.getRootSubsystem().postOrden(new ISubsystemVisitor() {

            @Override
            public void visit(Subsystem node) {
                map.put(node, node.getTuples());
            }
        });
        try {

            MultipleCsvExporter exporter = new MultipleCsvExporter("", map);
            exporter.export(CsvTypeManagerFactory.get(CsvType.DEFAULT), fileTuples);
        } catch (CsvExporterException ex) {
            LOG.error("Error inesperado al exportar estructura de la planta a csv: " + chain.getRootSubsystem().getName());
        }

        // Each list becomes an object with its name and its subsystems' nicknames, e.g. a list
        // "Pumps" holding P1 and P2 gives {"name":"Pumps","ssList":["P1","P2"]}.
        JSONArray jarray = new JSONArray();

        List<ListOfSubsystems> manager = chain.getListOfSubsystems();
        LOG.debug("Tamaño LOS: " + manager.size());
        for (ListOfSubsystems listOfSubsystems : manager) {
            String nameOfList = listOfSubsystems.getNameOfList();
            JSONArray jssList = new JSONArray();
            List<Subsystem> data = listOfSubsystems.getData();
            for (Subsystem ss : data) {
                jssList.add(ss.getNickname());
            }
            JSONObject jobject = new JSONObject();
            jobject.put("name", nameOfList);
            jobject.put("ssList", jssList);

            jarray.add(jobject);
        }

        File fileListOfSubsystems = new File(dirAddons, "listOfSubsystems.json");
        // fw stays null if the FileWriter constructor throws, and the finally block passes it to
        // Utilities.close in either case.
        FileWriter fw = null;
        try {
            fw = new FileWriter(fileListOfSubsystems);
            fw.append(jarray.toString());
        } catch (IOException ex) {
            LOG.error("Error inesperado al exportar listas de la planta a json: " + chain.getRootSubsystem().getName());
        } finally {
            Utilities.close(fw);
        }
    }

}
