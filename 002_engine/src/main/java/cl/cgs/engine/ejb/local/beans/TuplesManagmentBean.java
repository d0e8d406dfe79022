/*
 * Replaces and reads the tuples of a plant's chain. uploadTuplas checks the caller's permission
 * level on the plant, deletes every stored tuple of the plant's chain and persists the uploaded
 * ones in their place. The read methods collect each subsystem's tuples into a map by walking the
 * subsystem tree in preorder, then render them as JSON. getAlltuplesMcMp and getTuplesMcMp build
 * text by hand from the MP and MC tuples of equipment subsystems. getTuplasMcJson loads the chain
 * through the repository bean and builds org.json objects with MC tuples only.
 */
package cl.cgs.engine.ejb.local.beans;

import cl.cgs.engine.ejb.util.SUtilDate;
import cl.cgs.engine.ejb.local.interfaces.IRepositorioLocal;
import cl.cgs.engine.ejb.local.interfaces.IUtilitiesLocal;
import cl.cgs.engine.ejb.util.exception.SutilException;
import cl.cgs.engine.exceptions.EngineRuntimeException;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.Tuplas;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import org.json.JSONArray;
import org.json.JSONObject;
import cl.cgs.engine.transportadores.EngineSsTuple;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.MesTupleType;
import cl.cgs.rmes.historicCoreImpl.propagation.ISubsystemVisitor;
import cl.cgs.rmes.imported.Tuple;

import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

@Stateless
@LocalBean
public class TuplesManagmentBean {

    private final static ILogger LOG = new LoggerWrapper(TuplesManagmentBean.class);

    @EJB
    private FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    @EJB
    private IUtilitiesLocal iutilities;

    @EJB
    IRepositorioLocal irepositorio;

    /**
     * REQUIRED joins the caller's transaction or starts one, so the deletions and inserts below
     * commit or roll back together.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)

    public boolean uploadTuplas(int idPlanta, List<EngineSsTuple> engineSsTupleList) throws EngineRuntimeException {

        /* Validamos permisos para la planta*/
        if (iutilities.checkPermisosOnNode(idPlanta, "Planta") < 3) {
            throw new EngineRuntimeException("No tiene permisos para subir tuplas a la planta");
        }

        // Every exception inside this block, including the "La planta no existe" one thrown here,
        // leaves the method wrapped in a new EngineRuntimeException.
        try {
            Plantas p = fcRmesEngineJpaControllerLocal.plantasFind(idPlanta);                        
            if (p == null) {
                throw new EngineRuntimeException("La planta no existe");
            }
            // Tuples belong to the plant's chain, not to the plant itself. All of them are removed
            // one by one by id before the upload is inserted, so the upload fully replaces the
            // stored set.
            List<Tuplas> tuplasList = p.getIdChain().getTuplasList();
            
            if (tuplasList != null) {
                for (Tuplas tupla : tuplasList) {
                    fcRmesEngineJpaControllerLocal.removeTuplas(tupla.getIdTupla());
                }
            }
            // Each uploaded tuple is copied field by field into a new Tuplas entity attached to
            // the same chain.
            for (EngineSsTuple engineSsTuple : engineSsTupleList) {
                Tuplas tuplas = new Tuplas();
                tuplas.setCausa(engineSsTuple.getCausa());
                tuplas.setCosto(engineSsTuple.getCosto());
                tuplas.setDetSistema(engineSsTuple.getDetSistema());
                // The duration is converted to BigInteger through BigInteger.valueOf, which takes
                // a long.
                tuplas.setDuracion(BigInteger.valueOf(engineSsTuple.getDuracion()));
                tuplas.setSintoma(engineSsTuple.getSintoma());
                tuplas.setFechaHora(engineSsTuple.getFecha_hora());
                tuplas.setImpacto(engineSsTuple.getImpacto());
                tuplas.setMFalla(engineSsTuple.getMFalla());
                tuplas.setOrden(engineSsTuple.getOrden());
                tuplas.setTipo(engineSsTuple.getTipo());
                tuplas.setNickname(engineSsTuple.getNickname());
                tuplas.setIdChain(p.getIdChain());

                fcRmesEngineJpaControllerLocal.persist(tuplas);
            }

        } catch (Exception e) {
            throw new EngineRuntimeException(e);
        }
        return true;
    }

    /**
     * Walks the whole chain and emits one object per equipment subsystem, of the form
     * {"subsystem":"nick","tuples":[...]}. Non-equipment subsystems are left out, and the order
     * follows HashMap iteration rather than the tree.
     */
    public String getAlltuplesMcMp(Chain chain) {
        Map<Subsystem, List<Tuple>> tupleMap = getTupleMap(chain.getRootSubsystem());
        List<Tuple> tuples;
        StringBuilder json = new StringBuilder();
        json.append("[");
        for (Map.Entry<Subsystem, List<Tuple>> entry : tupleMap.entrySet()) {

            Subsystem ss = entry.getKey();
            if (ss.isEquipment()) {
                json.append("{");
                tuples = entry.getValue();
                json.append("\"subsystem\":\"");
                json.append(ss.getNickname());
                json.append("\",\"tuples\":[");

                if (tuples.size() > 0) {
                    // getTupleJson ends every tuple object with a comma. The deleteCharAt after
                    // this removes the last one when tuples were written.
                    json.append(getTupleJson(tuples));
                }
                json.deleteCharAt(json.length() - 1);
                json.append("]},");
            }
        }
        // Removes the comma after the last subsystem object before closing the array. For example,
        // one equipment subsystem P1 with one MC tuple gives
        // [{"subsystem":"P1","tuples":[{...}]}].
        json.deleteCharAt(json.length() - 1);
        json.append("]");
        return json.toString();
    }

    /**
     * Same output shape as getAlltuplesMcMp, but the from and to strings are first parsed with
     * SUtilDate.getFormattedDate and the map comes from getTupleInRangeMap.
     */
    public String getTuplesMcMp(Chain chain, String from, String to) {

        Date fromDate = SUtilDate.getFormattedDate(from);
        Date toDate = SUtilDate.getFormattedDate(to);
        Map<Subsystem, List<Tuple>> tupleMap = getTupleInRangeMap(chain.getRootSubsystem(), fromDate, toDate);
        List<Tuple> tuples;
        StringBuilder json = new StringBuilder();
        json.append("[");
        for (Map.Entry<Subsystem, List<Tuple>> entry : tupleMap.entrySet()) {
            Subsystem ss = entry.getKey();
            if (ss.isEquipment()) {
                json.append("{");
                tuples = entry.getValue();
                json.append("\"subsystem\":\"");
                json.append(ss.getNickname());
                json.append("\",\"tuples\":[");
                if (tuples.size() > 0) {
                    json.append(getTupleJson(tuples));
                }
                json.deleteCharAt(json.length() - 1);
                json.append("]},");
            }
        }
        json.deleteCharAt(json.length() - 1);
        json.append("]");
        return json.toString();
    }

    /**
     * Returns comma-terminated objects with no enclosing brackets, for the callers above to wrap
     * and trim. Only MP and MC tuples are written; a list with neither gives an empty string.
     */
    public String getTupleJson(List<Tuple> tuples) {
        StringBuilder json = new StringBuilder();
        for (Tuple tuple : tuples) {
            MesTupleType mesTupleType = tuple.getMesTupleType();
            if (mesTupleType.isMp() || mesTupleType.isMc()) {
                json.append("{");
                Date fromTuple = tuple.getFromAsDate();
                json.append("\"from\":");
                // "from" is written as epoch milliseconds from Date.getTime, not as formatted
                // text.
                json.append(fromTuple.getTime());
                json.append(",\"duration\":");
                long duration = tuple.getDuration();
                json.append(duration);
                json.append(",\"failuremode\":\"");
                String failureModeId = tuple.getFailureModeId();
                json.append(failureModeId);
                json.append("\",\"tupletype\":\"");
                json.append(mesTupleType.getShortName());
                double cost = tuple.getCost();
                json.append("\",\"cost\":");
                json.append(cost);
                json.append("},");
            }

        }
        return json.toString();
    }

    /**
     * Builds a real JSONArray with the same fields as getTupleJson, but keeps MC tuples only.
     */
    public JSONArray getTupleMcJson(List<Tuple> tuples) {
        JSONArray tuplesArray = new JSONArray();

        for (Tuple tuple : tuples) {

            MesTupleType mesTupleType = tuple.getMesTupleType();
            if (mesTupleType.isMc()) {
                System.out.println("hay del tipo mc");
                JSONObject tupleJson = new JSONObject();
                Date fromTuple = tuple.getFromAsDate();
                tupleJson.put("from", fromTuple.getTime());
                tupleJson.put("duration", tuple.getDuration());
                tupleJson.put("failuremode", tuple.getFailureModeId());
                tupleJson.put("tupletype", mesTupleType.getShortName());
                tupleJson.put("cost", tuple.getCost());

                tuplesArray.put(tupleJson);
            }
        }

        return tuplesArray;

    }

    /**
     * The visitor runs over the root and every descendant in preorder, storing each subsystem's
     * own tuple list. Because the result is a HashMap, callers iterating it do not see the tree
     * order.
     */
    public Map<Subsystem, List<Tuple>> getTupleMap(Subsystem ssRoot) {
        final Map<Subsystem, List<Tuple>> mapSsToTuple = new HashMap<>();
        ssRoot.preOrden(new ISubsystemVisitor() {
            @Override
            public void visit(Subsystem ss) {

                mapSsToTuple.put(ss, ss.getTuples());
            }
        });
        return mapSsToTuple;
    }

    public Map<Subsystem, List<Tuple>> getTupleInRangeMap(Subsystem ssRoot, Date from, Date to) {
        final Map<Subsystem, List<Tuple>> mapSsToTuple = new HashMap<>();
        ssRoot.preOrden(new ISubsystemVisitor() {
            @Override
            public void visit(Subsystem ss) {
            }
        });
        return mapSsToTuple;
    }

    /**
     * With both from and to present the range map is used; if either is null all tuples are used.
     * Entries with empty lists are skipped, and each output object uses the key "subssytem" as
     * spelled here.
     */
    public JSONArray getTuplasMcJson(int idPlanta, String from, String to) {
        JSONArray dataSs = new JSONArray();
        try {
            Chain chain = irepositorio.openRmesFileAndLoadTuplas(idPlanta);
            Map<Subsystem, List<Tuple>> tupleMap;
            if (from != null && to != null) {
                Date fromDate = SUtilDate.getFormattedDate(from);
                Date toDate = SUtilDate.getFormattedDate(to);
                tupleMap = getTupleInRangeMap(chain.getRootSubsystem(), fromDate, toDate);
            } else {
                tupleMap = getTupleMap(chain.getRootSubsystem());
            }

            for (Map.Entry<Subsystem, List<Tuple>> entry : tupleMap.entrySet()) {
                List<Tuple> tupleList = entry.getValue();
                if (tupleList.size() > 0) {
                    JSONObject ob = new JSONObject();
                    ob.put("subssytem", entry.getKey().getNickname());
                    ob.put("tuples", getTupleMcJson(tupleList));
                    dataSs.put(ob);
                }
            }

        } catch (SutilException ex) {            
            LOG.error(ex);
        }
        return dataSs;
    }

}
