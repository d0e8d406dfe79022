package cl.cgs.engine.ejb.local.beans;

import cl.cgs.engine.exceptions.EngineListOfSubsystemsException;
import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.ListOfSubsystems;
import cl.cgs.engine.jpa.ListOfSubsystemsSubsystems;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.Subsystems;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Descarga las listas locales
 */
@Stateless
@LocalBean
public class ListsAlfLocalBean {

    private static final ILogger LOG = new LoggerWrapper(ListsAlfLocalBean.class);

    //EJBs
    @EJB
    private FcRmesEngineJpaControllerLocal fCRmesEngineJpaControllerLocal;

    public List<String> getListsAlfLocal(Integer idPlant) {
        return getNonDeletedListsAlfFromDb(idPlant);
    }

    /**
     * Obtiene los datos de las listas de la DB
     *
     * @param idPlant
     * @return
     */
    private List<String> getNonDeletedListsAlfFromDb(Integer idPlant) {
        List<String> list = new ArrayList();
        Plantas plantasFind = fCRmesEngineJpaControllerLocal.plantasFind(idPlant);
        List<ListOfSubsystems> findListOfSubsystemsByPlant = fCRmesEngineJpaControllerLocal.findNonDeletedListOfSubsystemsByPlant(plantasFind);
        if (findListOfSubsystemsByPlant != null) {
            for (ListOfSubsystems listOfSubsystems : findListOfSubsystemsByPlant) {
                list.add(listOfSubsystems.getName());
            }
        }
        return list;
    }

    /**
     * Recibe una instantanea de un modelo "common.model.Chain" de la Cadena de
     * análisis con las nuevas listas de subsistemas (data) pero lo que se
     * implementa es la cadena "engine.jpa.models.Chains" como lista la asociada
     * a una planta
     *
     * @param chains
     * @param planta
     * @param chain
     */
    public void uploadListsOfSubsystems(Chains chains, Plantas planta, Chain chain) throws EngineListOfSubsystemsException {
        //obtengo las listas de subsistemas desde la instanstanea de la planta
        List<cl.cgs.rmes.ide.listReportSelector.models.ListOfSubsystems> losFromRmes = chain.getListOfSubsystems();
        //Obtengo las listas desde la DB para compararlas con los que se me pasa de la instantanea de la cadena
        List<ListOfSubsystems> losFromDB = fCRmesEngineJpaControllerLocal.findAllListOfSubsystemsByPlant(planta);
        Set<String> codes;
        Map<String, ListOfSubsystems> mapLosFromDb = new HashMap<>();
        for (ListOfSubsystems losJPA : losFromDB) {
            String code = losJPA.getCode();
            mapLosFromDb.put(code, losJPA);
        }

        for (cl.cgs.rmes.ide.listReportSelector.models.ListOfSubsystems los : losFromRmes) {
            String codeOfList = los.getCodeOfList();
            List<Subsystem> subsystemsOfList = los.getData();

            if (mapLosFromDb.containsKey(codeOfList)) {
                try {
                    ListOfSubsystems losJPA = mapLosFromDb.get(codeOfList);
                    //elimino las relaciones de los subsistemas en DB
                    fCRmesEngineJpaControllerLocal.deleteListOfSubsystemsSubsystemsByIdListOfSubsystems(losJPA);
                    //creo las relaciones de subsistemas desde la instatanea con los subsistemas de la planta en memoria
                    persistSubsystemsOfList(subsystemsOfList, chains, losJPA);
                    losJPA.setName(los.getNameOfList());
                    losJPA.setDeleted(false);
                    fCRmesEngineJpaControllerLocal.merge(losJPA);
                    LOG.debug("Lista mezclada: " + losJPA.getName());
                    //Borro la lista para que no me queden listas sin utilizar
                    mapLosFromDb.remove(codeOfList);
                } catch (EngineListOfSubsystemsException ex) {
                    String message = ex.getMessage() + "\nLisa con problema: " + los.getNameOfList();
                    throw new EngineListOfSubsystemsException(message, ex);
                }
            } else {
                try {
                    ListOfSubsystems losJPA = new ListOfSubsystems();
                    losJPA.setCode(codeOfList);
                    losJPA.setName(los.getNameOfList());
                    losJPA.setAutomatic(false);
                    losJPA.setIdPlanta(planta);
                    losJPA.setDeleted(false);
                    fCRmesEngineJpaControllerLocal.persist(losJPA);
                    //creo las relaciones de subsistemas desde la instatanea
                    persistSubsystemsOfList(subsystemsOfList, chains, losJPA);
                    LOG.debug("Persistiendo lista nueva: " + los.getNameOfList());
                } catch (EngineListOfSubsystemsException ex) {
                    String message = ex.getMessage() + "\nLisa con problema: " + los.getNameOfList();
                    throw new EngineListOfSubsystemsException(message, ex);
                }
            }
        }
        //Marco las listas no encontradas en la instantanea como borradas
        codes = mapLosFromDb.keySet();
        for (String key : codes) {
            ListOfSubsystems listOfSubsystems = mapLosFromDb.get(key);
            listOfSubsystems.setDeleted(true);
            fCRmesEngineJpaControllerLocal.merge(listOfSubsystems);
            //Borro las relaciones de la lista a marcar como borrada
            fCRmesEngineJpaControllerLocal.deleteListOfSubsystemsSubsystemsByIdListOfSubsystems(listOfSubsystems);
            LOG.debug("Lista Marcada como borrada" + listOfSubsystems.getName());

        }
    }

    /**
     * Persista los subsistemas en la lista
     *
     * @param data
     * @param chains
     * @param losJPA
     */
    private void persistSubsystemsOfList(List<Subsystem> data, Chains chains, ListOfSubsystems losJPA) throws EngineListOfSubsystemsException {
        for (Subsystem subsystem : data) {
            ListOfSubsystemsSubsystems loss = new ListOfSubsystemsSubsystems();
            Subsystems subsystems = fCRmesEngineJpaControllerLocal.subsystemsFindByNickAndChain(chains, subsystem.getNickname());
            if (subsystems == null) {
                String msg
                        = "Las listas del la planta " + chains.getNickname() + " se encuentran corruptas."
                        + "\nEl subsistema con nickname: " + subsystem.getNickname()
                        + ",nombre: " + subsystem.getName()
                        + ", hijo de " + subsystem.getParent()
                        + " no se encuentra en la planta";

                LOG.error(msg);
                throw new EngineListOfSubsystemsException(msg);

            }
            loss.setIdSubsystems(subsystems);
            loss.setIdListOfSubsystems(losJPA);
            fCRmesEngineJpaControllerLocal.persist(loss);
        }
    }

    /**
     * Obtiene los datos desde el archivo listOfSubsystems.json
     *
     * @param idPlant
     * @return
     */
    private List<String> getListsAlfFromJsonFile(Integer idPlant) {
        List<String> list = new ArrayList();
        String path = "../../server/" + idPlant + "/" + "addons/listOfSubsystems.json";

        try {
            FileReader fileReader = new FileReader(path);
            list = getListsAlfFromJsonFile(idPlant, fileReader);
        } catch (FileNotFoundException ex) {
            LOG.error("Archivo no encontrado: " + path);
        }
        return list;
    }

    /**
     * Obtiene los datos del archivo ListOfSubsystems.json
     *
     * @param idPlant
     * @param fileReader
     * @return
     */
    private List<String> getListsAlfFromJsonFile(Integer idPlant, FileReader fileReader) {
        List<String> list = new ArrayList();
        JSONParser parser = new JSONParser();
        try {
            JSONArray jsonArray = (JSONArray) parser.parse(fileReader);
            for (Object object : jsonArray) {
                JSONObject jsonObject = (JSONObject) object;
                String listName = (String) jsonObject.get("name");
                list.add(listName);
            }
        } catch (IOException | ParseException ex) {
            LOG.error("No se pudo procesar el archivo", ex);
        }
        return list;
    }
}
