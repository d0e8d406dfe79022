/*
 * Centralizes reads of the "serverConfTree" row of server_config, whose value is a JSON array with
 * one object per plant, each identified by "rootNickname". Every method re-reads the row through
 * scc and re-parses it on each call, with no caching. getServerConfTree does the lookup that the
 * other methods build on. The "days of service" readers never fail and fall back to 40.
 * getRendimientoConf throws instead. getListNicksToPersist repeats the scan on its own, and when
 * the row is missing it returns an empty list, whereas getServerConfTree throws.
 */
package cl.cgs.engine.ejb.local.beans.config;

import cl.cgs.engine.ejb.local.beans.config.execeptions.ServerConfigException;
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
import javax.json.JsonValue;

/**
 * all methods related to {@link ServerConfig} entity and tree attribute are
 * centralized here.
 *
 */
@Stateless
public class ServerConfigTree {

    private final ILogger LOG = new LoggerWrapper(ServerConfigTree.class);

    /**
     * Name of the server_config row that holds the per-plant JSON array; every lookup in this
     * class uses it.
     */
    private final String fieldName = "serverConfTree";

    @EJB
    ServerConfigController scc;

    /**
     * Returns the "elementsToPersist" strings of the first entry whose rootNickname matches, in
     * array order. It returns an empty list when the row is missing, when no entry matches, or
     * when the matching entry lacks that key.
     */
    public List<String> getListNicksToPersist(String rootNickName) {
        List<String> list = new ArrayList<>();
        ServerConfig findByName = scc.findByName(fieldName);
        if (findByName == null) {
            return list;
        }

        // parse serverConfTree string into Json objects
        JsonReader reader = Json.createReader(new StringReader(findByName.getValue()));
        JsonArray jsonArray = reader.readArray();
        reader.close();
        for (JsonValue value : jsonArray) {
            // Each array element is serialized and parsed again as an object, so an element that
            // is not a JSON object makes readObject fail; an element without "rootNickname" makes
            // getString throw.
            JsonReader readValue = Json.createReader(new StringReader(value.toString()));
            JsonObject treeConf = readValue.readObject();
            readValue.close();
            if (rootNickName.equals(treeConf.getString("rootNickname"))) {
                if (treeConf.containsKey("elementsToPersist")) {
                    JsonArray elementsToPersit = treeConf.getJsonArray("elementsToPersist");
                    for (JsonValue element : elementsToPersit) {
                        JsonString nickToPersist = (JsonString) element;
                        list.add(nickToPersist.getString());
                    }

                    if (list == null) {
                        throw new RuntimeException("getListNicksToPersist()-> Punto control 1 lista nula");
                    }
                }
                return list;
            }
        }

        if (list == null) {
            throw new RuntimeException("getListNicksToPersist()-> Punto control 2 lista nula");
        }

        return list;
    }

    /**
     * Any failure to find the setting gives false: a missing row, no matching plant or an absent
     * key. A value that is present but not boolean still throws from getBoolean, since only
     * ServerConfigException is caught.
     */
    public boolean isClusterOeeActive(String rootNickName) {
        try {
            JsonObject serverConfTree = getServerConfTree(rootNickName);
            if (serverConfTree == null) {
                return false;
            }
            if (!serverConfTree.containsKey("isClusterOeeActive")) {
                return false;
            }
            return serverConfTree.getBoolean("isClusterOeeActive");
        } catch (ServerConfigException ex) {
            return false;
        }
    }

    /**
     * Unlike the days-of-service readers, this has no default: an unknown plant and an absent
     * "rendimiento" key both throw, with the plant nickname in the message.
     */
    public JsonObject getRendimientoConf(String rootNickName) throws ServerConfigException {
        JsonObject rendimiento = null;

        JsonObject serverConfTree = getServerConfTree(rootNickName);

        if (serverConfTree == null) {
            LOG.error("Configuración serverConfTree no existe");
            throw new ServerConfigException("Se debe crear una configuración en serverConfTree en la base de datos para la planta: " + rootNickName);
        } else if (serverConfTree.containsKey("rendimiento")) {
            rendimiento = serverConfTree.getJsonObject("rendimiento");
        } else {
            throw new ServerConfigException("No existe rendimiento configurado para la planta: " + rootNickName);
        }

        return rendimiento;
    }

    /**
     * Returns 40 when the row is missing, the plant is unknown, the key is absent or its value is
     * unreadable. Otherwise it returns the number truncated by intValue, so 30 gives 30 and 30.9
     * gives 30.
     */
    public int getDaysOfServiceClusterOee(String rootNickName) {
        // se establece valor por defecto
        int defaultValue = 40;
        JsonObject serverConfTree;
        try {
            serverConfTree = getServerConfTree(rootNickName);
        } catch (ServerConfigException ex) {
            LOG.error(ex);
            LOG.info("Para daysOfServiceClusterOee se utiliza valor por defecto: " + defaultValue);
            return defaultValue;
        }

        if (serverConfTree == null) {
            LOG.error("Configuración serverConfTree no existe");
            LOG.warn("Se debe crear una configuración en serverConfTree en la base de datos para la planta: " + rootNickName);
            LOG.info("Para daysOfServiceClusterOee se utiliza valor por defecto: " + defaultValue);
            return defaultValue;
        }

        // The try wraps getJsonNumber so that a non-number value, such as a string, falls back to
        // the default instead of propagating a ClassCastException.
        try {
            if (serverConfTree.containsKey("daysOfServiceClusterOee")) {
                int intValue = serverConfTree.getJsonNumber("daysOfServiceClusterOee").intValue();
                LOG.info("Valor encontrado para daysOfServiceClusterOee: " + intValue + ", planta: " + rootNickName);
                return intValue;
            }
        } catch (Exception ex) {
            LOG.warn(ex.getMessage());
            LOG.warn("No fue posible leer el valor de daysOfServiceClusterOee");
            LOG.info("Para daysOfServiceClusterOee se utiliza valor por defecto: " + defaultValue);
            return defaultValue;
        }

        // Reached only when the plant entry exists but has no "daysOfServiceClusterOee" key.
        LOG.warn("No existe rendimiento configurado para la planta: " + rootNickName);
        LOG.info("Para daysOfServiceClusterOee se utiliza valor por defecto: " + defaultValue);
        return defaultValue;
    }

    /**
     * Same fallback rules as getDaysOfServiceClusterOee with default 40, but it reads the
     * "daysOfServiceOee" key.
     */
    public int getDaysOfServiceOee(String rootNickName) {
        // se establece valor por defecto
        int defaultValue = 40;
        JsonObject serverConfTree;
        try {
            serverConfTree = getServerConfTree(rootNickName);
        } catch (ServerConfigException ex) {
            LOG.error(ex);
            LOG.info("Para daysOfServiceOee se utiliza valor por defecto: " + defaultValue);
            return defaultValue;
        }

        if (serverConfTree == null) {
            LOG.warn("Configuración serverConfTree no existe planta: " + rootNickName);
            LOG.warn("Se debe crear una configuración en serverConfTree en la base de datos para la planta: " + rootNickName);
            LOG.info("Para daysOfServiceOee Se utiliza valor por defecto: " + defaultValue);
            return defaultValue;
        }

        try {
            if (serverConfTree.containsKey("daysOfServiceOee")) {
                int intValue = serverConfTree.getJsonNumber("daysOfServiceOee").intValue();
                LOG.info("Valor para daysOfServiceOee encontrado: " + intValue + ", planta: " + rootNickName);
                return intValue;
            }
        } catch (Exception ex) {
            LOG.warn(ex.getMessage());
            LOG.warn("No fue posible leer el valor de daysOfServiceClusterOee");
            LOG.info("Para daysOfServiceOee se utiliza valor por defecto: " + defaultValue);
            return defaultValue;
        }

        LOG.warn("No existe rendimiento configurado para la planta: " + rootNickName);
        LOG.info("Para se utiliza valor por defecto: " + defaultValue);
        return defaultValue;
    }

    /**
     * Throws when the row itself is missing, but returns null when no entry matches rootNickName,
     * so callers must handle both outcomes. With duplicate nicknames the first entry in the array
     * wins.
     */
    public JsonObject getServerConfTree(String rootNickName) throws ServerConfigException {
        ServerConfig findByName = scc.findByName(fieldName);
        if (findByName == null) {
            throw new ServerConfigException("No existe el registro con \"name\" " + fieldName + " en la tabla \"server_config\"");
        }

        // parse serverConfTree string into Json objects
        JsonReader reader = Json.createReader(new StringReader(findByName.getValue()));
        JsonArray jsonArray = reader.readArray();
        reader.close();
        for (JsonValue value : jsonArray) {
            JsonReader readValue = Json.createReader(new StringReader(value.toString()));
            JsonObject treeConf = readValue.readObject();
            readValue.close();
            if (rootNickName.equals(treeConf.getString("rootNickname"))) {
                return treeConf;
            }
        }

        return null;
    }

}
