/*
 * Reads the online-kpi job settings from the server_config row named ServerConfOnlineKpi, whose
 * value is parsed as a single JSON object. Each public method looks the row up again through the
 * injected ServerConfigController and parses it afresh, so no state is kept between calls and
 * edits to the row show up on the next call. The scalar getters fall back to a default and log a
 * warning when the row or key is missing. getMapSsImpactList throws ServerConfOnlineKPIException
 * instead, and leaves parsing of the ssImpact array to create.
 */
package cl.cgs.engine.ejb.local.services.onlinekpi.serverconf;

import cl.cgs.engine.jpa.ServerConfig;
import cl.cgs.engine.jpa.controller.ServerConfigController;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.json.JsonString;

/* Stateless administrador de acceso a server_config para el trabajo online-kpi
* para hacer la carga de configuración dinámica
 */
@Stateless
public class ServerConfOnlineKpi {

    private static final ILogger LOG = new LoggerWrapper(ServerConfOnlineKpi.class);

    /**
     * The container injects this field, and every lookup below goes through it. Because the field
     * is package-private, code in the same package can also set it directly.
     */
    @EJB
    ServerConfigController scc;

    //obtiene el valor de hora de reporte en formato HH:mm:ss
    public String getHoraReporte() {
        // This default is returned when the row is absent and when the JSON lacks horaReporte. A
        // present key replaces it with whatever string is stored, and no format check is made.
        String horaReporte = "08:00:00";
        ServerConfig findByName = scc.findByName("ServerConfOnlineKpi");
        if (findByName == null) {
            String msg = "No existe el registro con \"name\" ServerConfOnlineKpi en la tabla \""
                    + "server_config\", se usara para horaReporte el valor por defecto:" + horaReporte;
            LOG.warn(msg);
        } else {
        //Mejorar: pasar al servidor de configuración las llaves de estos parametros
        try ( JsonReader reader = Json.createReader(new StringReader(findByName.getValue()))) {
            JsonObject jsonObject = reader.readObject();
            if (jsonObject.containsKey("horaReporte")) {
                // If horaReporte holds a non-string value, such as the number 8, getJsonString
                // throws ClassCastException.
                JsonString jsonString = jsonObject.getJsonString("horaReporte");
                horaReporte = jsonString.getString();
            } else {
                    String msg = "No existe configuracion para horaReporte, se utiliza por defecto el valor: " + horaReporte;
                    LOG.warn(msg);
                }
            }

        }
        return horaReporte;
    }

    //obtiene el de debug desde la configuracion
    public boolean isDebug(){
        // Defaults to false. getBoolean accepts only a JSON true or false, so a stored string
        // "true" makes it throw.
        boolean isDebug = false;
        ServerConfig findByName = scc.findByName("ServerConfOnlineKpi");
        if (findByName != null){
            try ( JsonReader reader = Json.createReader(new StringReader(findByName.getValue()))) {
                    JsonObject jsonObject = reader.readObject();
                    if (jsonObject.containsKey("isDebug")){
                        isDebug = jsonObject.getBoolean("isDebug");
                    } else {
                        String msg = "No existe configuracion para horaReporte, se utiliza por defecto el valor: " + isDebug;
                        LOG.warn(msg);
                    }
            }

        }else{
            String msg = "No existe el registro con \"name\" ServerConfOnlineKpi en la tabla \""
                    + "server_config\", se usara para debug el valor por defecto: " + isDebug;
            LOG.warn(msg);
        }
        return isDebug;
    }

    public int getMaxDayRange(){
        // Defaults to 10. getInt reads a JSON number as an int, so {"maxDayRange":5} returns 5,
        // and a fractional 5.7 is truncated to 5.
        int maxDayRange = 10;
        ServerConfig findByName = scc.findByName("ServerConfOnlineKpi");
        if (findByName != null){
            try ( JsonReader reader = Json.createReader(new StringReader(findByName.getValue()))){
                JsonObject jsonObject = reader.readObject();
                if (jsonObject.containsKey("maxDayRange")){
                    maxDayRange = jsonObject.getInt("maxDayRange");
                }else{
                    String msg = "No existe configuracion para maxDayRange, se utiliza por defecto el valor: " 
                        +  maxDayRange;
                    LOG.warn(msg);
                }
            }
        }else{
            String msg = "No existe el registro con \"name\" ServerConfOnlineKpi en la tabla \""
                    + "server_config\", se usara para debug el valor por defecto: " + maxDayRange;
            LOG.warn(msg);
        }
        return maxDayRange;
    }

    /**
     * Unlike the scalar getters, this method has no default: a missing row throws, and any
     * exception from create propagates to the caller.
     */
    public List<SsImpactTransporter> getMapSsImpactList() throws ServerConfOnlineKPIException{
        ServerConfig findByName = scc.findByName("ServerConfOnlineKpi");
        if (findByName != null) {
            String value = findByName.getValue();
            List<SsImpactTransporter> ssImpactTransporter = this.create(value);
            return ssImpactTransporter;
        }else{
            String msg = "No existe el registro con \"name\" ServerConfOnlineKpi en la tabla \""
                    + "server_config\",";
            throw new ServerConfOnlineKPIException(msg);
        }
    }

    /**
     * Builds one SsImpactTransporter for each ssImpact element, in array order. For
     * {"ssImpact":[{"rootNickName":"A","nodes":["n1","n2"]}]} the result is one transporter with
     * rootNickName A and nodes [n1, n2]. An empty ssImpact array gives an empty list.
     */
    protected List<SsImpactTransporter> create(String value) throws ServerConfOnlineKPIException{
        
        List<SsImpactTransporter> ssImpactTransporterList = new ArrayList<>();  
        try ( JsonReader reader = Json.createReader(new StringReader(value))) {
            JsonObject jsonObject = reader.readObject();
            if (!jsonObject.containsKey("ssImpact")){
                String msg = "No existe configuracion para ssImpact";
                throw new ServerConfOnlineKPIException(msg);
            }
            JsonArray ssImpact = jsonObject.getJsonArray("ssImpact");
            for( int i=0; i <ssImpact.size(); i ++){
                SsImpactTransporter ssImpactTransporter = new SsImpactTransporter();
                JsonObject impactObject = ssImpact.getJsonObject(i);
                // getString throws if rootNickName is absent or not a string, so every element
                // must carry it.
                String rootNickName = impactObject.getString("rootNickName");
                ssImpactTransporter.setRootNickName(rootNickName);
                JsonArray nodes = impactObject.getJsonArray("nodes");
                // The validator's result only decides whether a warning is logged; the loop below
                // then runs on the same nodes array either way.
                if (!ServerConfOnlineKpiValidator.isValidNodes(nodes, rootNickName)){
                    String msg = "Lista de nodos no validos, revise tabla server_config, el registro con nombre ServerConfOnlineKpi";
                    LOG.warn(msg);
                }
                List<String> nodesList = new ArrayList<>();
                for (int j= 0; j < nodes.size(); j++){
                    // Each node must be a JSON string, because the cast throws ClassCastException
                    // for numbers or objects.
                    JsonString node = (JsonString) nodes.get(j);
                    nodesList.add(node.getString());
                }
                ssImpactTransporter.setNodes(nodesList);
                ssImpactTransporterList.add(ssImpactTransporter);
            }
        }
        return ssImpactTransporterList;
    }
}
