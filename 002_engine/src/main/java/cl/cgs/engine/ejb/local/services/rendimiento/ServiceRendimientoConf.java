/*
 * Parses a performance configuration JSON object once, in the constructor, into an inner
 * RendimientoConf holder that later answers lookups by nick. An optional numeric "humedad" falls
 * back to 0.01. A "conf" array is required, and each of its objects maps a "nick" to a
 * "nickUsageSrc" string and a list of "productionSrc" strings. The public getters only delegate to
 * the holder's maps.
 */
package cl.cgs.engine.ejb.local.services.rendimiento;

import cl.cgs.engine.ejb.local.services.rendimiento.exceptions.ServiceRendimientoConfException;
import cl.cgs.engine.ejb.util.SUtilDecoratorObjToString;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.json.JsonArray;
import javax.json.JsonNumber;
import javax.json.JsonObject;
import javax.json.JsonString;
import javax.json.JsonValue;

/**
 * Clase que lee el JsonObject que contiene la configuración de rendimiento.
 */
public class ServiceRendimientoConf {

    private final ILogger LOG = new LoggerProcessTracker();
    private final RendimientoConf rendimientoConf;

    /**
     * rootNickname is used only in the error message when the JSON is null. A null object, a
     * missing "conf" array or any entry without "productionSrc" all abort construction.
     */
    public ServiceRendimientoConf(String rootNickname, JsonObject rendimientoConfJson) throws ServiceRendimientoConfException {

        this.rendimientoConf = new RendimientoConf();
        // Default moisture used when the key is absent: with no "humedad" entry a warning is
        // logged and 0.01 is stored.
        double humedad = 0.01;

        if (rendimientoConfJson != null) {
            if (rendimientoConfJson.containsKey("humedad")) {
                JsonNumber jsonNumber = rendimientoConfJson.getJsonNumber("humedad");
                humedad = jsonNumber.doubleValue();
            } else {
                LOG.warn("humedad no configurada, se utiliza valor por defecto: " + humedad);
            }
            this.rendimientoConf.setHumedad(humedad);

            if (rendimientoConfJson.containsKey("conf")) {
                JsonArray confJsonArray = rendimientoConfJson.getJsonArray("conf");
                // Every element of "conf" is read as a JsonObject, so the array must hold only
                // objects. An empty array is accepted and leaves both maps empty.
                List<JsonObject> confJsonObjectList = confJsonArray.getValuesAs(JsonObject.class);
                for (JsonObject confJsonObject : confJsonObjectList) {
                    // Both keys are mandatory strings. javax.json getString throws
                    // NullPointerException when a key is missing, so that error escapes as a
                    // runtime exception instead of the checked configuration exception.
                    String nick = confJsonObject.getString("nick");
                    String nickUsageSrc = confJsonObject.getString("nickUsageSrc");
                    List<String> productionSrcList = new ArrayList<>();

                    if (confJsonObject.containsKey("productionSrc")) {
                        JsonArray productionSrc = confJsonObject.getJsonArray("productionSrc");
                        for (JsonValue productionSrcValue : productionSrc) {
                            // Every "productionSrc" element must be a JSON string or the cast
                            // fails. An empty array yields an empty list, which is still stored.
                            JsonString productionSrcJson = (JsonString) productionSrcValue;
                            String prodSrcValue = productionSrcJson.getString();
                            productionSrcList.add(prodSrcValue);
                        }
                        // Both maps are written only after the source list is fully read, so a
                        // nick is never in one map and missing from the other. A repeated nick
                        // overwrites the earlier entry in both.
                        rendimientoConf.setNickUsageSrc(nick, nickUsageSrc);
                        rendimientoConf.setProductionSrc(nick, productionSrcList);
                    } else {
                        // A single entry lacking "productionSrc" rejects the whole configuration,
                        // even if earlier entries were valid.
                        throw new ServiceRendimientoConfException("No existe la entrada \"productionSrc\" para la configuración del rendimiento");
                    }
                }
            } else {
                throw new ServiceRendimientoConfException("No existe la entrada \"conf\" para la configuración del rendimiento");
            }
        } else {
            throw new ServiceRendimientoConfException("Error de Configuración. No existe configuración de rendimiento para: " + rootNickname);
        }
    }

    /**
     * Returns null for a nick that was not configured. The list returned is the stored one, so
     * changes to it affect later lookups.
     */
    public List<String> getProductionSrc(String nick) {
        return this.rendimientoConf.getProductionSrc(nick);
    }

    public double getHumedad() {
        return this.rendimientoConf.getHumedad();
    }

    public String getNickUsageSrc(String nick) {
        return this.rendimientoConf.getNickUsageSrc(nick);
    }

    /**
     * Exposes the holder itself, whose setters are public, so callers can change the configuration
     * this service reports.
     */
    public RendimientoConf getRendimientoConf() {
        return rendimientoConf;
    }

    /**
     * Non-static inner class: each instance belongs to an enclosing ServiceRendimientoConf and is
     * filled only through its setters.
     */
    public class RendimientoConf {

        private double humedad;
        private final Map<String, String> nickUsageSrc = new HashMap<>();
        private final Map<String, List<String>> productionSrc = new HashMap<String, List<String>>();

        RendimientoConf() {
        }

        /**
         * Returns the live map, not a copy, so puts made through it are seen by
         * getNickUsageSrc(nick).
         */
        public Map<String, String> getNickUsageSrc() {
            return this.nickUsageSrc;
        }

        public double getHumedad() {
            return humedad;
        }

        public void setHumedad(double humedad) {
            this.humedad = humedad;
        }

        public String getNickUsageSrc(String nick) {
            return nickUsageSrc.get(nick);
        }

        public void setNickUsageSrc(String nick, String nickUsageSrc) {
            this.nickUsageSrc.put(nick, nickUsageSrc);
        }

        public List<String> getProductionSrc(String nick) {
            return productionSrc.get(nick);
        }

        public void setProductionSrc(String nick, List<String> productionSrc) {
            this.productionSrc.put(nick, productionSrc);
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder();

            sb.append("\n\n")
                    .append("************* RendimientoConf **************")
                    .append("\n")
                    .append("humedad:").append(this.humedad)
                    .append("\n")
                    .append("nickUsageSrc:").append("")
                    .append(SUtilDecoratorObjToString.toStringMap(this.nickUsageSrc))
                    .append("productionSrc:")
                    .append(SUtilDecoratorObjToString.toStringMapList(this.productionSrc))
                    .append("********************************************")
                    .append("\n");

            return sb.toString();
        }
    }
}
