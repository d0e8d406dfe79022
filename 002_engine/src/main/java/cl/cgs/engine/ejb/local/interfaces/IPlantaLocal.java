/*
 * Local EJB contract for plant management. It covers deleting a plant and its references,
 * uploading a plant tree with its subsystem entities and tuples, and reading current or backup
 * plant data. It also exports tuples and all data as JSON strings for a date range, and provides
 * flags and checks used by report generation. Plants are addressed by integer id or by a Plantas
 * entity, or together with their Chain when saved or updated.
 */
package cl.cgs.engine.ejb.local.interfaces;

import cl.cgs.engine.exceptions.EngineListOfSubsystemsException;
import cl.cgs.engine.exceptions.EnginePlantNotFoudException;
import cl.cgs.engine.exceptions.EngineRuntimeException;
import cl.cgs.engine.exceptions.RmesException;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.transportadores.EngineNode;
import cl.cgs.engine.transportadores.EngineSsNode;
import cl.cgs.engine.transportadores.EngineSsTuple;
import cl.cgs.rmes.common.Chain;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.ejb.Local;

/**
 * Define las operaciones de planta
 *
 *
 */
@Local
public interface IPlantaLocal {

    /**
     * Elimina todas las referencia existente al parametro plantID.
     *
     * @param plantId
     * @return
     */
    boolean deletePlanta(int plantId);

    /**
     * Returns the plant's subsystem structure as a list of EngineSsNode; lookup failures surface
     * as EngineRuntimeException.
     */
    List<EngineSsNode> getEstructuraPlanta(int plantId) throws EngineRuntimeException;

    /**
     * Takes the root node, a validity flag, the subsystem entity tree, the tuples and the
     * uploading user's id. It can fail with list-of-subsystems errors, general engine errors,
     * RmesException or I/O errors.
     */
    int uploadPlanta(EngineNode root, boolean valid, EngineSsNode entities, List<EngineSsTuple> tuplas, int userId) throws EngineRuntimeException, EngineListOfSubsystemsException, RmesException, IOException;

    /**
     * The parameter is a boxed Integer, so a null id can reach the implementation; a plant that
     * cannot be found is reported with EnginePlantNotFoudException.
     */
    EngineNode getPlantaData(Integer plantId) throws EnginePlantNotFoudException, EngineRuntimeException;
    
    /**
     * Same contract as getPlantaData, but keyed by a backup plant id rather than a plant id.
     */
    EngineNode getBkpPlantaData(Integer backupPlantId) throws EnginePlantNotFoudException, EngineRuntimeException ;

    /**
     * Both dates are passed as strings, so their format is set by the implementation, not by this
     * signature; the result is returned as a string.
     */
    String getTuplasJson(int plantId, String calendarInitializationDate, String currentDateCalendar);
    
    /**
     * 
     * @param plantId
     * @param startCalendarDate
     * @param endCalendarDate
     * @return 
     */
    String getAllData(int plantId, String startCalendarDate, String endCalendarDate);

    /**
     * Verifica si el plantId y plantName existe en la tabla Plantas
     * 
     * @param plantId
     * @param plantName
     * @return Id de la planta si existe
     */
    int existPlant(int plantId, String  plantName);
        
    /**
     * Setea si la planta será considerada para generación de reportes programables
     * @param plantId
     * @param calculateAutomaticReport 
     * @return true: si actualizó el campo calculateAutomaticReport
     */
    boolean setAutomaticReportPlanta(int plantId, boolean calculateAutomaticReport);
    
    /**
     * 
     * @param plantId
     * @return 
     */
    boolean getAutomaticReportPlanta(int plantId);
    
    /**
     * Verifica si la lista de subsystemsCode ya se encuentran en una planta.
     * 
     * @param losCode
     * @param losCodeList
     * @return 
     */
    boolean checkPlantasLOSCodeDuplicate(String losCode, List<String> losCodeList);
    
    /**
     * Verifica si en el reporte histórico se debe actualizar el graficos operacionales.
     * Esto sucede en caso de que la planta seleccionada por el usuario es la
     * misma cargada en sesión.
     * 
     * @param sessionLoadedPlantId
     * @param requestedPlantId
     * @return 
     */
    boolean isUpdateNeedForSelectedPlant(int sessionLoadedPlantId, int requestedPlantId);
    
    /**
     * 
     * @param plant
     * @param chain
     * @param userId
     * @return 
     */
    boolean savePlanta(Plantas plant, Chain chain, int userId);
    
    /**
     * Actualiza el JSON de la planta
     * 
     * @param plant
     * @param chain
     * @return 
     */
    boolean updatePlanta(Plantas plant, Chain chain);
    
    /**
     * Takes a user name and a password and returns a File. No checked exception is declared, so
     * failures can only show through the return value or unchecked exceptions.
     */
    File getInfoServerJsonFile(String user, String password);
}
