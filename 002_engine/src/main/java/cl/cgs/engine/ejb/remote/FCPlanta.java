/*
 * Forwards plant checks and deletion to the local plant bean, and builds a JSON string from a
 * plant's info_server.json file. getInfoServerData looks the plant up through plantasController,
 * derives its server folder from the plant id, and asks plantaBean to locate the file from the
 * rmes file name. It falls back to an empty JSON object when the plant, the file or its contents
 * cannot be obtained.
 */
package cl.cgs.engine.ejb.remote;

import cl.cgs.engine.ejb.local.interfaces.IPlantaLocal;
import cl.cgs.engine.exceptions.RmesException;
import cl.cgs.engine.interfaces.IFCPlanta;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.controller.PlantasController;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import org.json.JSONObject;
import cl.cgs.rmes.resources.Utilities;

import java.io.File;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class FCPlanta implements IFCPlanta {

    private static final ILogger LOG = new LoggerWrapper(FCPlanta.class);

    @EJB
    private IPlantaLocal plantaBean;

    @EJB
    PlantasController plantasController;

    @Override
    public void testIFCPlanta() {
        LOG.debug("Debug: FCPlanta");
        LOG.info("Info: FCPlanta");
    }

    @Override
    public boolean checkPlantasLOSCodeDuplicate(String plantaName, List<String> losCodeToSave) {
        return plantaBean.checkPlantasLOSCodeDuplicate(plantaName, losCodeToSave);
    }

    @Override
    public boolean isUpdateNeedForSelectedPlant(int idPlanta, int rmesProperties) {
        return plantaBean.isUpdateNeedForSelectedPlant(idPlanta, rmesProperties);
    }

    @Override
    public boolean deletePlanta(int idPlanta) {
        return plantaBean.deletePlanta(idPlanta);
    }

    /**
     * Never throws for a missing plant or an unreadable file; the caller receives "{}" in those
     * cases and cannot tell them apart from a file that is empty.
     */
    @Override
    public String getInfoServerData(int idPlanta) {
        Plantas planta = plantasController.find(idPlanta);
        if (planta == null) {
            return new JSONObject().toString();
        }
        // A relative path, so it resolves against the server process's working directory; for
        // plant id 7 it becomes "../../server/7".
        String folderRmes = "../../server/"+planta.getIdPlanta();
        File infoServerJsonFile = plantaBean.getInfoServerJsonFile(planta.getNombreRmesFile(), folderRmes);
        JSONObject json = new JSONObject();
        // When the file is absent, json keeps the empty object created above and no read is
        // attempted.
        if(infoServerJsonFile.exists()){
            try {
                json = Utilities.readJson(infoServerJsonFile);
            } catch (RmesException ex) {
                LOG.error("No se peude leer el archivo info_server.json para la planta con id" + idPlanta);
                LOG.error(ex);
            }
        }
        return json.toString();
    }

}
