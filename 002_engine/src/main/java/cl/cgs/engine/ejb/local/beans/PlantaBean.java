/*
 * Stores and serves plant models, where each plant is a Plantas row tied to a Chains row of
 * Subsystems, plus a folder under ../../server/<plant id> that holds the exported .rmes file and
 * an info_server.json with the plant id and a version counter. uploadPlanta is the main write
 * path: it checks the client's belief about whether the plant exists, creates or updates the rows,
 * mirrors the uploaded subsystem tree into the database, rebuilds the folder from the uploaded
 * node, reloads the model through the repository bean, regenerates subsystem lists, bumps the
 * version and saves and exports the project. The read methods return the subsystem tree, raw .rmes
 * bytes (live or backup), tuple and reliability JSON, and a version comparison. Paths built from a
 * stored file name go through resolveInsideDir, so they must resolve below their plant folder.
 */
package cl.cgs.engine.ejb.local.beans;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.ejb.local.interfaces.IPlantaLocal;
import cl.cgs.engine.ejb.local.interfaces.IRepositorioLocal;
import cl.cgs.engine.ejb.local.interfaces.IUtilitiesLocal;
import cl.cgs.engine.ejb.util.SUtilBkpRmesFile;
import cl.cgs.engine.ejb.util.exception.SutilException;
import cl.cgs.engine.exceptions.EngineListOfSubsystemsException;
import cl.cgs.engine.exceptions.EnginePlantNotFoudException;
import cl.cgs.engine.exceptions.EngineRuntimeException;
import cl.cgs.engine.exceptions.RmesException;
import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.Grafos;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.Subsystems;
import cl.cgs.engine.jpa.controller.PlantasController;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.engine.log.LoggerWrapper;
import org.json.JSONObject;
import cl.cgs.engine.transportadores.EngineNode;
import cl.cgs.engine.transportadores.EngineSsNode;
import cl.cgs.engine.transportadores.EngineSsTuple;
import cl.cgs.rmes.calculators.confiabilidad.ConfiabilidadCalculator;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepository;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.storage.RmesProject;
import cl.cgs.rmes.storage.StorageManager;
import cl.cgs.rmes.storage.StorageManagerException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.EJBTransactionRolledbackException;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.EntityNotFoundException;
import javax.persistence.PersistenceContext;

import org.apache.commons.io.FileUtils;

@Stateless
@TransactionManagement(value = TransactionManagementType.CONTAINER)
public class PlantaBean implements IPlantaLocal {

    /**
     * LOG takes technical and timing messages. LOGTracker records the start and end markers of the
     * upload and save steps.
     */
    private static final transient LoggerWrapper LOG = new LoggerWrapper(PlantaBean.class);
    private static final transient LoggerWrapper LOGTracker = new LoggerProcessTracker();

    @PersistenceContext(unitName = "lib-engine-jpa-PU")
    EntityManager em;

    /**
     * All plant, graph, subsystem and subsystem-type lookups and persists in this bean go through
     * this controller, inside the container-managed transaction.
     */
    @EJB
    FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @EJB
    IUtilitiesLocal iutilities;

    @EJB
    IRepositorioLocal irepositorio;

    @EJB
    TuplesManagmentBean tuplesManagmentBean;

    @EJB
    ListsAlfLocalBean listsAlfLocalBean;

    @EJB
    PlantasController plantasController;

    @EJB
    IUtilitiesLocal utilitiesBean;

    /**
     * Returns the plant's non-deleted subsystems as one flat list. The hierarchy is carried only
     * by each node's idParent. Any failure, including an unknown plant id, is rethrown as
     * EngineRuntimeException wrapping the original.
     */
    @Override
    public List<EngineSsNode> getEstructuraPlanta(int idPlanta) throws EngineRuntimeException {
        List<EngineSsNode> lista = new ArrayList<>();

        try {
            Plantas p = fcRmesEngineJpaControllerLocal.plantasFind(idPlanta);
            if (p == null) {
                throw new EngineRuntimeException("La planta no existe");
            }

            Chains chain = p.getIdChain();
            List<Subsystems> subsystemsList = chain.getSubsystemsList();
            for (Subsystems ss : subsystemsList) {
                // Subsystems flagged deleted, such as those left unmatched by the last upload, are
                // left out.
                if (ss.getDeleted() == false) {
                    EngineSsNode ssnode = new EngineSsNode();
                    ssnode.setIdNode(ss.getIdSubsystem());
                    ssnode.setName(ss.getName());
                    ssnode.setNick(ss.getNickname());
                    ssnode.setIdParent(ss.getParentSubsystem());
                    ssnode.setMachineType(ss.getIdSubsystemType().getIdSubsystemType());
                    ssnode.setServerAction("node_noaction");
                    // A null children list marks a leaf. An empty list marks an inner node whose
                    // children are not included, so a client can tell the two apart.
                    if (ss.getIsleaf()) {
                        ssnode.setChildren(null);
                    } else {
                        ssnode.setChildren(new ArrayList<>());
                    }
                    lista.add(ssnode);
                }

            }
            return lista;
        } catch (Exception e) {
            throw new EngineRuntimeException(e);
        }

    }

    /**
     * Builds the same flat list of non-deleted subsystem nodes as getEstructuraPlanta, with the
     * same leaf marking and error wrapping.
     */
    public List<EngineSsNode> getPlanta(int idPlanta) throws EngineRuntimeException {
        List<EngineSsNode> lista = new ArrayList<>();

        try {
            Plantas p = fcRmesEngineJpaControllerLocal.plantasFind(idPlanta);
            if (p == null) {
                throw new EngineRuntimeException("La planta no existe");
            }

            Chains chain = p.getIdChain();
            for (Subsystems ss : chain.getSubsystemsList()) {
                if (ss.getDeleted() == false) {
                    EngineSsNode ssnode = new EngineSsNode();
                    ssnode.setIdNode(ss.getIdSubsystem());
                    ssnode.setName(ss.getName());
                    ssnode.setNick(ss.getNickname());
                    ssnode.setIdParent(ss.getParentSubsystem());
                    ssnode.setMachineType(ss.getIdSubsystemType().getIdSubsystemType());
                    ssnode.setServerAction("node_noaction");
                    if (ss.getIsleaf()) {
                        ssnode.setChildren(null);
                    } else {
                        ssnode.setChildren(new ArrayList<>());
                    }
                    lista.add(ssnode);
                }

            }
            return lista;
        } catch (Exception e) {
            throw new EngineRuntimeException(e);
        }

    }

    /**
     * Returns the id of the plant with this name under the given parent, or -1 when none is found,
     * so callers need no null check.
     */
    @Override
    public int existPlant(int idParent, String idPlanta) {
        int exist = -1;
        Plantas p = fcRmesEngineJpaControllerLocal.plantasFindByIdPadreyNombre(idParent, idPlanta);
        if (p != null) {
            exist = p.getIdPlanta();
        }
        return exist;
    }

    /**
     * Both auto-report methods pass straight through to the controller, which owns the stored
     * flag.
     */
    @Override
    public boolean setAutomaticReportPlanta(int idPlanta, boolean autoReport) {
        return fcRmesEngineJpaControllerLocal.setAutomaticReportPlanta(idPlanta, autoReport);
    }

    @Override
    public boolean getAutomaticReportPlanta(int idPlanta) {
        return fcRmesEngineJpaControllerLocal.getAutomaticReportPlanta(idPlanta);
    }

    /**
     * The exist argument is the client's view. The plant id returned is the new or existing
     * Plantas id, and the same id also names the plant's server folder. The database work runs in
     * the caller's transaction or a new one. The file steps that follow are not part of that
     * transaction.
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public int uploadPlanta(EngineNode planta, boolean exist, EngineSsNode nodo, List<EngineSsTuple> tuplas, int userPerfil) throws EngineRuntimeException, EngineListOfSubsystemsException, RmesException, IOException {
        try {
            LOGTracker.infoMsgSeparator("Inicio subida de planta");
            long startUpload = System.currentTimeMillis();
            // Revisa si la planta ya existe en el grafo padre del servidor
            boolean serverExist = checkIfPlantaExistOnParent(planta.getIdParent(), planta.getNodeName());

            // The client's view and the server's view must agree. For example, exist=true while
            // the parent graph has no plant with that name fails with "La planta ya no existe",
            // and exist=false for a name already present fails with "La planta ya existe".
            if (exist != serverExist) {
                if (exist) {
                    throw new EngineRuntimeException("La planta ya no existe");
                } else {
                    throw new EngineRuntimeException("La planta ya existe");
                }
            }
            Chains root;
            Plantas plantas;

            // For a new plant, a fresh Chains row is persisted first so the Plantas row can
            // reference it.
            if (!exist) {
                Grafos g = fcRmesEngineJpaControllerLocal.grafosFind(planta.getIdParent());
                if (g == null) {
                    throw new EngineRuntimeException("No existe el padre de la planta");
                }
                root = new Chains();
                root.setName(planta.getNodeName());
                root.setNickname(planta.getNickName());
                fcRmesEngineJpaControllerLocal.persist(root);
                plantas = new Plantas();
                // Every scheduling and automation flag starts off. The report day and time start
                // at fixed defaults, and the .rmes file name is the plant name plus ".rmes".
                plantas.setMarkerLevel(2);
                plantas.setNombrePlanta(planta.getNodeName());
                plantas.setNombreRmesFile(planta.getNodeName() + ".rmes");
                plantas.setNickname(planta.getNickName());
                plantas.setFechaCreada(new Date());
                plantas.setFechaModificada(new Date());
                plantas.setEliminado(false);
                plantas.setAutomatico(false);
                plantas.setAutomaticValidation(false);
                plantas.setNeedCluster(false);
                plantas.setUltimoDia(1);
                plantas.setDiaCorte(1);
                plantas.setHoraReporte("07:00:00");
                plantas.setIdGrafo(g);
                plantas.setIdChain(root);
                plantas.setAutomaticNight(false);
                fcRmesEngineJpaControllerLocal.persist(plantas);

            } else {
                // For an existing plant, the caller needs a permission level of at least 3 on the
                // node. Lower levels abort before anything is changed.
                plantas = fcRmesEngineJpaControllerLocal.plantasFindByIdPadreyNombre(planta.getIdParent(), planta.getNodeName());
                if (plantas == null) {
                    throw new EngineRuntimeException("No existe la planta");
                }
                if (iutilities.checkPermisosOnNode(plantas.getIdPlanta(), "Planta") < 3) {
                    throw new EngineRuntimeException("El usuario " + iutilities.getUsuario().getUsuario() + " no tiene permisos suficientes");
                }
                plantas.setFechaModificada(new Date());
                plantas.setNombrePlanta(planta.getNodeName());
                plantas.setNombreRmesFile(planta.getNodeName() + ".rmes");
                fcRmesEngineJpaControllerLocal.merge(plantas);

                // The existing chain is reused and only renamed. Its subsystems are reconciled by
                // the visitor below.
                root = plantas.getIdChain();
                root.setName(planta.getNodeName());
                fcRmesEngineJpaControllerLocal.merge(root);
            }

            if (!exist) {
                long startVisitorNew = System.currentTimeMillis();
                // A new plant's whole uploaded tree is inserted, starting at the root node.
                visitorNew(nodo, root);

                long endVisitorNew = System.currentTimeMillis();
                long timeVisitorNew = endVisitorNew - startVisitorNew;
                LOG.debug("\ttimeVisitorNew: " + timeVisitorNew);
            } else if (exist) {
                long startVisitorExistOrder = System.currentTimeMillis();
                // Every current subsystem is first marked deleted. visitorExistOrder then clears
                // the flag on each one it finds again by nickname, so only subsystems missing from
                // the upload stay deleted.
                setEliminatedSubsystems(root);
                // The cache is built after the deletion marking, from the same chain, and
                // visitorExistOrder uses it to match uploaded nodes to stored subsystems by
                // nickname.
                CalculatorCache calculatorCache = new CalculatorCache(root, this.fcRmesEngineJpaControllerLocal);
                visitorExistOrder(nodo, root, calculatorCache, 0);
                long endVisitorExistOrder = System.currentTimeMillis();
                long timeVisitorExistOrder = endVisitorExistOrder - startVisitorExistOrder;
                LOG.debug("\timeVisitorExistOrder: " + timeVisitorExistOrder);
            }

            // The path is relative to the server process's working directory, and the folder name
            // is the plant id.
            String path = "../../server/" + plantas.getIdPlanta();
            // Carpeta de planta
            File dirParent = new File(path);
            String nombreRmesFile = plantas.getNombreRmesFile();

            // The info_server.json is read before the folder is rebuilt, so its contents,
            // including the previous version number, survive the rebuild.
            File jsonFile = getInfoServerJsonFile(nombreRmesFile, path);
            int version = 0;
            JSONObject json = new JSONObject();

            // En caso que el archivo exista, leer el json
            if (jsonFile.exists()) {
                // When no info file exists yet, json stays empty and the version read below
                // defaults to 0.
                json = Utilities.readJson(jsonFile);
            }

            // Borrar archivos anteriores, no borrar el archivo rmes
            if (dirParent.exists()) {
                // Every entry in the folder except the .rmes file is removed. A missing folder is
                // created instead.
                for (File f : dirParent.listFiles()) {
                    if (!f.getName().equals(plantas.getNombreRmesFile())) {
                        FileUtils.deleteQuietly(f);
                    }
                }
            } else {
                dirParent.mkdirs();
            }

            // Tuples are optional. A null list skips the tuple upload and leaves stored tuples
            // untouched.
            if (tuplas != null) {
                tuplesManagmentBean.uploadTuplas(plantas.getIdPlanta(), tuplas);
            }
            // The whole plant folder is then removed, and planta.toFile below writes the uploaded
            // content into the same path.
            FileUtils.deleteDirectory(dirParent);

            planta.toFile(path);

            Chain chain;
            try {
                // The .rmes file just written is reopened here with its tuples loaded. The
                // returned chain feeds the list generation and the save below.
                chain = irepositorio.openRmesFileAndLoadTuplas(plantas);
            } catch (SutilException ex) {
                throw new RmesException(ex.getMessage());
            }

            // Si el json no existe tras extraer la planta, escribir el leido antes
            if (!jsonFile.exists()) {
                // If extraction produced no info file, the JSON read earlier, or an empty object
                // for a brand-new plant, is written back so updateRmesProjectVersion finds a file.
                Utilities.writeJson(jsonFile, json);
            }
            // Version anterior del request
            version = json.optInt("server.planta.version", 0);
            // Generar las listas de tags
            LOGTracker.info("Inicio subida de listas");
            // Subsystem tag lists are generated from the database chain, the plant row and the
            // loaded model together.
            listsAlfLocalBean.uploadListsOfSubsystems(root, plantas, chain);
            LOGTracker.info("Finalizo subida de listas");
            // Actualiza la versión y el id de la planta en el json            
            updateRmesProjectVersion(jsonFile, plantas, version);

            // Guarda la planta en el mismo directorio
            LOGTracker.info("Inicio savePlanta");
            // savePlanta reports failure as false rather than throwing, so false is turned into an
            // exception here to end the upload with an error.
            if (!savePlanta(plantas, chain, dirParent, userPerfil)) {
                throw new EngineRuntimeException("No fue posible guardar la planta");
            }
            LOGTracker.info("Finalizo subida de listas");

            long endUpload = System.currentTimeMillis();
            long timeUpload = endUpload - startUpload;
            LOG.info("Tiempo usado para subir la planta en milisegundos: " + timeUpload);

            LOGTracker.infoMsgSeparator("Finalizo subida de planta");
            return plantas.getIdPlanta();
        } catch (EngineListOfSubsystemsException | EngineRuntimeException | RmesException | IOException e) {
            LOG.error(e);
            LOGTracker.error(e);
            throw e;

        }
    }

    /**
     * The info file sits in a subfolder named after the .rmes file without its extension. For
     * example, "Planta1.rmes" under "../../server/7" gives
     * "../../server/7/Planta1/info_server.json". The file may not exist yet.
     */
    @Override
    public File getInfoServerJsonFile(String nombreRmesFile, String dirParent) {

        String rmesFileDirName = getFileDirName(nombreRmesFile);
        // Objeto File del directorio del archivo
        File dirRmesProject = resolveInsideDir(new File(dirParent), rmesFileDirName);

        // Archivo json de la información del servidor
        File jsonFile = new File(dirRmesProject, "info_server.json");

        return jsonFile;
    }

    /**
     * Both paths are made canonical, which resolves "..", ".", and symbolic links, and the result
     * must start with the base path plus a separator. For example, name "Planta1.rmes" passes,
     * while "../8/x.rmes" resolves outside the base and throws. A name equal to the base itself
     * also fails, because of the trailing separator.
     */
    private File resolveInsideDir(File baseDir, String name) {
        File file = new File(baseDir, name);
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The separator is appended so that a sibling such as "../../server/70" cannot pass as
            // being inside "../../server/7".
            if (!filePath.startsWith(basePath + File.separator)) {
                throw new EngineRuntimeException("Nombre de archivo incorrecto: " + name);
            }
        } catch (IOException ex) {
            throw new EngineRuntimeException(ex);
        }
        return file;
    }
    // Actualiza el archivo info_server.json del directorio del proyecto rmes.
    // Se añade información sobre el id de la planta y la versión de esta

    private void updateRmesProjectVersion(File jsonFile, Plantas planta, int version) {

        // The file must exist at this point. uploadPlanta restores it before calling this method,
        // and a missing file ends with a bare RuntimeException.
        if (jsonFile.exists()) {
            try {
                // En caso que el archivo exista, leer el json
                JSONObject json = Utilities.readJson(jsonFile);

                // The plant id is written so the file identifies its database row even after the
                // folder is copied elsewhere.
                json.put("server.planta.id", planta.getIdPlanta());

                // The stored version becomes the previous version plus one. For example, a file
                // read with version 3 is written with version 4, and a first upload with no prior
                // file is written with version 1.
                json.put("server.planta.version", version + 1);
                Path path = Paths.get(jsonFile.getPath());

                try {
                    // The JSON is written with an indentation of 4 as UTF-8. It replaces the
                    // file's contents or creates the file.
                    Files.write(path, json.toString(4).getBytes("UTF-8"), StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
                } catch (IOException ex) {
                    LOG.error("No fue posible acceder al archivo " + jsonFile.getAbsolutePath());
                    LOG.error(ex.getMessage());
                    throw new EngineRuntimeException(ex);
                }

            } catch (RmesException ex) {
                LOG.error("No fue posible acceder al archivo " + jsonFile.getAbsolutePath());
                LOG.error(ex.getMessage());
            }
        } else {
            // Unlike a read failure, a missing file is fatal for the caller.
            LOG.error("No fue posible acceder al archivo " + jsonFile.getAbsolutePath());
            throw new RuntimeException();
        }

    }

    /**
     * Strips the last dot-separated part of a file name. For example, "planta.v2.rmes" splits into
     * three parts and yields "planta.v2". A name with no dot, such as "planta", gives one part and
     * throws.
     */
    private String getFileDirName(String fileName) {
        String[] split = fileName.split("\\.");
        int length = split.length;
        StringBuilder sb = new StringBuilder();
        if (length < 2) {
            throw new EngineRuntimeException("Nombre de archivo incorrecto: " + fileName);
        }
        // Each part except the last is appended with a trailing dot. The extra final dot is then
        // removed.
        for (int i = 0; i < length - 1; i++) {
            sb.append(split[i]).append(".");
        }
        sb.deleteCharAt(sb.length() - 1);
        String rmesFileDirName = sb.toString();
        return rmesFileDirName;
    }

    /**
     * Restores a plant from its backup copy in ../../server/bkps/<id>. The backup bytes are
     * written into the live plant folder, and the model is reopened so the repository loads the
     * restored file and its tuples. Repository failures and IO failures are both rethrown as
     * EngineRuntimeException.
     */
    @Override
    public EngineNode getBkpPlantaData(Integer idPlanta) throws EnginePlantNotFoudException, EngineRuntimeException {
        try {
            LOGTracker.info("Obteniendo planta de respaldo");
            Plantas planta = fcRmesEngineJpaControllerLocal.plantasFind(idPlanta);
            if (planta == null) {
                throw new EnginePlantNotFoudException("La planta no existe");
            }
            // The backup .rmes file must resolve inside the plant's backup folder.
            File file = resolveInsideDir(new File("../../server/bkps/" + idPlanta), planta.getNombreRmesFile());
            EngineNode plantaData = getPlantaData(planta, file);
            if (plantaData == null) {
                throw new EngineRuntimeException("Planta de respaldo no encontrada");
            }
            // The restored node is extracted over the live folder, the same way uploadPlanta
            // writes an uploaded plant.
            plantaData.toFile("../../server/" + planta.getIdPlanta());
            try {
                irepositorio.openRmesFileAndLoadTuplas(planta);
            } catch (SutilException ex) {
                throw new RmesException(ex.getMessage());
            }

            return plantaData;
        } catch (RmesException | IOException ex) {
            throw new EngineRuntimeException(ex);
        }
    }

    /**
     * Returns the live .rmes file's bytes, wrapped in an EngineNode with the plant's name and
     * nickname. An unknown id throws EnginePlantNotFoudException directly. A missing file is
     * wrapped by the private overload as EngineRuntimeException.
     */
    @Override
    public EngineNode getPlantaData(Integer idPlanta) throws EnginePlantNotFoudException, EngineRuntimeException {
        try {
            LOGTracker.debug("Antes de Plantas planta = fcRmesEngineJpaControllerLocal.plantasFind(idPlanta);");
            Plantas planta = fcRmesEngineJpaControllerLocal.plantasFind(idPlanta);
            LOGTracker.debug("Despues de Plantas planta = fcRmesEngineJpaControllerLocal.plantasFind(idPlanta);");
            if (planta == null) {
                throw new EnginePlantNotFoudException("La planta no existe");
            }
            File file = resolveInsideDir(new File("../../server/" + idPlanta), planta.getNombreRmesFile());
            LOGTracker.debug("Despues de  File file = new File(IEngineConstants.PLANTAS_FOLDER + ......");
            return getPlantaData(planta, file);
        } catch (IOException ex) {
            throw new EngineRuntimeException(ex);
        }
    }

    /**
     * Reads the entire file into memory in one array. Every failure inside, including a missing
     * file, reaches the caller as EngineRuntimeException.
     */
    private EngineNode getPlantaData(Plantas planta, File file) throws EnginePlantNotFoudException, EngineRuntimeException, IOException {

        try {
            LOGTracker.debug("antes de file.exists()");
            if (!file.exists()) {
                throw new EnginePlantNotFoudException("No existe el archivo rmes: " + file.getAbsolutePath());
            }

            try (InputStream is = new FileInputStream(file)) {
                long length = file.length();
                // The array length is an int, so files larger than Integer.MAX_VALUE bytes are
                // rejected before allocation.
                if (length > Integer.MAX_VALUE) {
                    throw new EngineRuntimeException("El archivo rmes es muy grande");
                }
                LOGTracker.debug("antes de bytes = new byte[(int) length]; ");
                byte[] bytes = new byte[(int) length];

                int offset = 0;
                int numRead = 0;
                // read may return fewer bytes than asked, so the loop continues from the new
                // offset. It stops when the array is full or read returns -1 at end of file.
                while ((offset < bytes.length) && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
                    offset += numRead;
                }

                // Ending early, such as when the file shrank after its length was taken, leaves
                // offset short of the length and is treated as an error.
                if (offset < bytes.length) {
                    throw new IOException("Could not completely read file " + file.getName());
                }

                is.close();

                // The node carries the name and nickname from the database row, not from the file.
                EngineNode nodo = new EngineNode(planta.getNombrePlanta(), planta.getNickname(), bytes);
                return nodo;
            }

        } catch (EnginePlantNotFoudException | EngineRuntimeException | IOException e) {
            throw new EngineRuntimeException(e);
        }

    }

    private EngineNode getPlantaDataOld(Integer idPlanta, Plantas planta, File file) throws EnginePlantNotFoudException, EngineRuntimeException {
        LOGTracker.debug("antes de  if (iutilities.checkPermisosOnNode(idPlanta, IEngineConstants.PLANTA) < 2)");
        if (iutilities.checkPermisosOnNode(idPlanta, "Planta") < 2) {
            throw new EngineRuntimeException("El usuario " + iutilities.getUsuario().getUsuario() + " no tiene permisos suficientes");
        }
        LOGTracker.debug("antes de  if (planta == null)");
        if (planta == null) {
            throw new EngineRuntimeException("La planta no existe");
        }
        try {
            LOGTracker.debug("antes de file.exists()");
            if (!file.exists()) {
                throw new EnginePlantNotFoudException("No existe el archivo rmes: ../../server/" + idPlanta + "/" + planta.getNombreRmesFile());
            }

            InputStream is = new FileInputStream(file);
            long length = file.length();

            if (length > Integer.MAX_VALUE) {
                throw new EngineRuntimeException("El archivo rmes es muy grande");
            }
            LOGTracker.debug("antes de bytes = new byte[(int) length]; ");
            byte[] bytes = new byte[(int) length];

            int offset = 0;
            int numRead = 0;
            while ((offset < bytes.length) && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
                offset += numRead;
            }

            if (offset < bytes.length) {
                throw new IOException("Could not completely read file " + file.getName());
            }

            is.close();

            LOGTracker.debug("Antes de EngineNode nodo = new EngineNode(planta.getNombrePlanta(), planta.getNickname(), bytes);");
            EngineNode nodo = new EngineNode(planta.getNombrePlanta(), planta.getNickname(), bytes);
            LOGTracker.debug("Antes de return nodo;");
            return nodo;

        } catch (Exception e) {
            throw new EngineRuntimeException(e);
        }
    }

    /**
     * Inserts an uploaded subtree depth-first. Each subsystem is persisted before its children, so
     * each child can take the id read back from its parent. Any error is wrapped as
     * EngineRuntimeException.
     */
    private void visitorNew(EngineSsNode nodo, Chains chains) throws EngineRuntimeException {

        try {
            Subsystems ss = new Subsystems();
            ss.setName(nodo.getName());
            ss.setNickname(nodo.getNick());
            ss.setIsleaf(nodo.isLeaf());
            ss.setDeleted(false);
            ss.setIdSubsystemType(fcRmesEngineJpaControllerLocal.subsystemsTypeFind(nodo.getMachineType()));

            // A root subsystem stores 0 as its parent. Any other node uses the idParent set by the
            // recursive call above it.
            if (!nodo.isRoot()) {
                ss.setParentSubsystem(nodo.getIdParent());
            } else {
                ss.setParentSubsystem(0);
            }

            ss.setIdChain(chains);
            fcRmesEngineJpaControllerLocal.persist(ss);

            // Children are visited only for non-leaf nodes. Their idParent is overwritten with the
            // id of the subsystem just persisted, whatever the client sent.
            if (nodo.isLeaf() == false) {
                for (EngineSsNode hijo : nodo.getChildren()) {
                    hijo.setIdParent(ss.getIdSubsystem());
                    visitorNew(hijo, chains);
                }
            }

        } catch (Exception e) {
            throw new EngineRuntimeException(e);
        }

    }

    /**
     * Marks every subsystem of the chain deleted and merges each one. This covers all of them,
     * including any already deleted.
     */
    private void setEliminatedSubsystems(Chains chain) {

        List<Subsystems> subsystemsList = chain.getSubsystemsList();

        for (Subsystems ss : subsystemsList) {
            ss.setDeleted(Boolean.TRUE);
            fcRmesEngineJpaControllerLocal.merge(ss);
        }

    }

    /**
     * Reconciles an uploaded subtree with the existing chain. idParent is the database id of the
     * enclosing subsystem, and the first call passes 0 for the root.
     */
    private void visitorExistOrder(EngineSsNode nodo, Chains chains, CalculatorCache calculatorCache, int idParent) throws EngineRuntimeException {
        try {

            // A node named or nicknamed "Eliminados" is skipped together with its whole subtree,
            // so its subsystems keep the deleted flag set earlier.
            if (!nodo.getName().equals("Eliminados")
                    && !nodo.getNick().equals("Eliminados")) {

                // Matching uses the nickname only. A renamed node with an unchanged nickname
                // updates the same row, while a changed nickname creates a new row and leaves the
                // old one deleted.
                Subsystems ssE = calculatorCache.getSubsystemByNick(nodo.getNick());
                Subsystems ss;
                if (ssE == null) {
                    ss = new Subsystems();
                    ss.setName(nodo.getName());
                    ss.setNickname(nodo.getNick());
                    ss.setIsleaf(nodo.isLeaf());
                    ss.setDeleted(false);
                    ss.setIdSubsystemType(fcRmesEngineJpaControllerLocal.subsystemsTypeFind(nodo.getMachineType()));

                    if (!nodo.isRoot()) {
                        ss.setParentSubsystem(nodo.getIdParent());
                    } else {
                        ss.setParentSubsystem(0);
                    }

                    ss.setIdChain(chains);
                    fcRmesEngineJpaControllerLocal.persist(ss);

                } else {
                    ss = calculatorCache.getSubsystemByNick(nodo.getNick());
                    if (ss == null) {
                        throw new EngineRuntimeException("No existe el nodo - SERVER_ACTION_NODE_UPDATE ---> ID:" + nodo.getIdNode() + " - NOMBRE:" + nodo.getName() + " - NICK:" + nodo.getNick());
                    }

                    ss.setName(nodo.getName());
                    ss.setNickname(nodo.getNick());
                    ss.setIdSubsystem(ssE.getIdSubsystem());
                    // A matched subsystem is re-parented to the id passed down the recursion, so
                    // moving a node in the uploaded tree moves it in the database.
                    ss.setParentSubsystem(idParent);
                    ss.setIsleaf(nodo.isLeaf());
                    ss.setDeleted(false);
                    ss.setIdSubsystemType(fcRmesEngineJpaControllerLocal.subsystemsTypeFind(nodo.getMachineType()));

                    if (!nodo.isRoot()) {
                        ss.setParentSubsystem(idParent);
                    } else {
                        ss.setParentSubsystem(0);
                    }

                    fcRmesEngineJpaControllerLocal.merge(ss);

                }

                // Each child gets the current subsystem's id both on the node and as the
                // recursion's idParent argument.
                if (nodo.isLeaf() == false) {
                    for (EngineSsNode hijo : nodo.getChildren()) {

                        if (ssE == null) {
                            hijo.setIdParent(ss.getIdSubsystem());
                        } else {
                            hijo.setIdParent(ssE.getIdSubsystem());
                        }

                        visitorExistOrder(hijo, chains, calculatorCache, ss.getIdSubsystem());
                    }
                }
            }

        } catch (Exception e) {
            throw new EngineRuntimeException(e);
        }
    }

    /**
     * Compares names exactly, including case, against every plant listed under the graph. A
     * missing graph throws instead of returning false.
     */
    private boolean checkIfPlantaExistOnParent(int idPadre, String nombrePlanta) {
        boolean exist = false;
        Grafos g = fcRmesEngineJpaControllerLocal.grafosFind(idPadre);
        if (g == null) {
            throw new EngineRuntimeException("No existe el padre de la planta");
        }
        for (Plantas p : g.getPlantasList()) {
            if (p.getNombrePlanta().equals(nombrePlanta)) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * Returns tuple JSON, limited to the from and to range only when both bounds are given.
     * Otherwise all tuples are returned. A repository failure returns the exception's message
     * instead of JSON.
     */
    @Override
    public String getTuplasJson(int idPlanta, String from, String to) {
        try {
            Chain chain = irepositorio.openRmesFileAndLoadTuplas(idPlanta);
            chain.getSimocaManager();
            String json;
            if (from != null && to != null) {
                json = tuplesManagmentBean.getTuplesMcMp(chain, from, to);
            } else {
                json = tuplesManagmentBean.getAlltuplesMcMp(chain);
            }

            return json;
        } catch (SutilException ex) {
            LOG.error(ex);
            return ex.getMessage();
        }
    }

    /**
     * Combines reliability points and tuple JSON into one object with the keys "reliability" and
     * "tuples". Both parts are inserted as raw text, so each must already be valid JSON for the
     * result to parse. A repository failure returns only the exception's message.
     */
    @Override
    public String getAllData(int idPlanta, String from, String to) {
        Chain chain;
        try {
            chain = irepositorio.openRmesFileAndLoadTuplas(idPlanta);
        } catch (SutilException ex) {
            LOG.error(ex);
            return ex.getMessage();
        }
        String calculateJsonPoints = ConfiabilidadCalculator.calculateJsonPoints(chain);
        String json;
        if (from != null && to != null) {
            json = tuplesManagmentBean.getTuplesMcMp(chain, from, to);
        } else {
            json = tuplesManagmentBean.getAlltuplesMcMp(chain);
        }
        StringBuilder j = new StringBuilder();
        j.append("{\"reliability\":");
        j.append(calculateJsonPoints);
        j.append(",\"tuples\":");
        j.append(json);
        j.append("}");
        return j.toString();
    }

    /**
     * Returns true only when the nickname belongs to no existing plant and at least one of the
     * given codes is already stored. An existing nickname, an empty code table, or a lookup
     * exception all give false.
     */
    @Override
    public boolean checkPlantasLOSCodeDuplicate(String nickName, List<String> codes) {

        Plantas findPlantByNickName = null;
        try {
            // Si el nombre de la planta ya existe
            findPlantByNickName = fcRmesEngineJpaControllerLocal.findPlantByNickName(nickName);
            if (findPlantByNickName != null) {
                // En tal caso se actualizara o se volvera a subir, por lo que no hay necesidad de ver si los códigos se alterarán 
                return false;
            }
            // Each code is checked against this list with List.contains. For example, a stored
            // list of A1 and B2 with incoming B2 and C3 returns true on B2.
            List<String> codesOnBd = fcRmesEngineJpaControllerLocal.findAllListOfSubsystemsCodes();
            if (codesOnBd.isEmpty()) {
                // En caso que la base de datos esté vacía, no hay necesidad de revisión
                return false;
            }
            for (String code : codes) {
                // El código existe en la BD 
                if (codesOnBd.contains(code)) {
                    return true;
                }
            }
        } catch (EntityNotFoundException | EJBTransactionRolledbackException ex) {
            String msg = "Entidad no para nickname:" + nickName + " findPlantByNickName = " + findPlantByNickName;
            LOG.error(msg, ex);
            LOGTracker.error(msg, ex);
        }
        return false;

    }

    /**
     * Tells a client whether its copy is outdated. The answer is true only when the stored version
     * is strictly greater than the given one. For example, a stored version of 5 against a client
     * version of 4 gives true, and equal versions give false. A missing plant, missing info file
     * or unreadable JSON all give false.
     */
    @Override
    public boolean isUpdateNeedForSelectedPlant(int idPlanta, int version) {
        Plantas p = fcRmesEngineJpaControllerLocal.plantasFind(idPlanta);
        if (p == null) {
            LOG.info("Planta con id: " + idPlanta + " no encontrada");
            return false;
        } else {
            String path = "../../server/" + p.getIdPlanta();
            // Carpeta de planta
            File dirParent = new File(path);
            String rmesFileDirName = getFileDirName(p.getNombreRmesFile());

            // Objeto File del directorio del archivo
            File dirRmesProject = resolveInsideDir(dirParent, rmesFileDirName);

            // Archivo json de la información del servidor
            File jsonFile = new File(dirRmesProject, "info_server.json");
            if (jsonFile.exists()) {
                try {
                    JSONObject json = Utilities.readJson(jsonFile);
                    // A missing key reads as 0, so a file without a version never asks a client
                    // holding version 0 or higher to update.
                    int actualVersion = json.optInt("server.planta.version");
                    if (actualVersion > version) {
                        // Se debe actualizar la planta
                        return true;
                    }
                } catch (RmesException ex) {
                    LOG.error(p);
                    return false;
                }

            }
        }
        return false;
    }

    /**
     * Public entry point that derives the plant folder from the id and delegates to the private
     * overload.
     */
    @Override
    public boolean savePlanta(Plantas plantas, Chain chain, int userPerfil) {
        String path = "../../server/" + plantas.getIdPlanta();
        // Carpeta de planta
        File dirParent = new File(path);
        return savePlanta(plantas, chain, dirParent, userPerfil);

    }

    /**
     * Opens the stored project, saves it and exports it as the plant's .rmes file. For userPerfil
     * 5 it also writes a backup copy. A StorageManagerException gives false instead of an
     * exception.
     */
    private boolean savePlanta(Plantas planta, Chain chain, File dirParent, int userPerfil) {

        // The export target must resolve inside the plant folder.
        File rmesFile = resolveInsideDir(dirParent, planta.getNombreRmesFile());

        StorageManager sm = new StorageManager(dirParent);
        sm.reload();

        // Projects are found by the .rmes file name without its extension, matching the folder
        // used by getInfoServerJsonFile.
        String rmesFileDirName = getFileDirName(planta.getNombreRmesFile());

        RmesProject rmp = sm.getProject(rmesFileDirName);

        try {
            // The repositories are listed only for logging. The project must be open before
            // saveProject and exportProject.
            sm.openProject(rmp);
            List<IRepository> repos = chain.getRepositoryManager().getRepositories();
            LOG.info("Repos encontrados: " + repos.size());
            for (IRepository repo : repos) {
                LOG.info(repo.getAlias());
            }
            sm.saveProject(rmp);

            // Export project
            sm.exportProject(rmp, rmesFile);

            // Only profile 5, which the log message treats as administrator, triggers the backup
            // through SUtilBkpRmesFile. Every other profile skips it.
            if (userPerfil == 5) {
                LOGTracker.infoMsgSeparator("Usuario con perfil administrador, respaldando planta");
                SUtilBkpRmesFile.bkpRmesFile(planta, rmesFile);
            } else {
                LOGTracker.infoMsgSeparator("Usuario sin perfil administrador, respaldando planta omitido");
            }

            LOG.info("Proyecto guardado");
            return true;

        } catch (StorageManagerException ex) {
            // Only the message is logged, and the caller decides how to react to false.
            LOG.error(ex.getMessage());
            return false;
        }
    }

    /**
     * Saves and re-exports a plant using the project held by an already loaded chain, with no
     * backup step.
     */
    @Override
    public boolean updatePlanta(Plantas plantas, Chain chain) {

        String path = "../../server/" + plantas.getIdPlanta();
        // Carpeta de planta
        File dirParent = new File(path);
        return updatePlanta(plantas, chain, dirParent);
    }

    private boolean updatePlanta(Plantas planta, Chain chain, File dirParent) {

        File rmesFile = resolveInsideDir(dirParent, planta.getNombreRmesFile());

        StorageManager sm = new StorageManager(dirParent);
        sm.reload();

        // Unlike savePlanta, the project is taken from the chain's workspace rather than looked up
        // by file name in the folder.
        RmesProject rmp = chain.getWorkspace().getProject();

        try {
            sm.openProject(rmp);
            List<IRepository> repos = chain.getRepositoryManager().getRepositories();
            LOG.info("Repos encontrados: " + repos.size());
            for (IRepository repo : repos) {
                LOG.info(repo.getAlias());
            }
            sm.saveProject(rmp);

            // Export project
            sm.exportProject(rmp, rmesFile);

            LOG.info("Proyecto guardado");
            return true;

        } catch (StorageManagerException ex) {
            LOG.error(ex.getMessage());
            return false;
        }
    }

    /**
     * Removes the plant folder first, then the database row. Returns true when the controller
     * reports a non-zero result.
     */
    @Override
    public boolean deletePlanta(int idPlanta) {
        LOG.info("Borrando planta: " + idPlanta);

        File dir = new File("../../server/" + idPlanta);
        int deletePlanta = 0;
        try {
            LOG.info("Borrando directorio: " + dir.getAbsolutePath());
            // If removing the folder throws IOException, the database delete is skipped and the
            // method returns false.
            FileUtils.deleteDirectory(dir);

            deletePlanta = plantasController.deletePlanta(idPlanta);

        } catch (IOException ex) {
            LOG.error(ex);
        }
        return deletePlanta != 0;
    }

}
