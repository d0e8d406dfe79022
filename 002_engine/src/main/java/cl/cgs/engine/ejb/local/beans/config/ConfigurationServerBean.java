/*
 * Reads the engine's runtime settings from stored configuration. getConfiguration builds a
 * Configuration from the JSON properties record returned by the JPA controller, or from files
 * under a relative conf directory when there is no such record. Every other public method looks up
 * the row named serverConf, parses its value text as a fresh JSON object on each call, and returns
 * one setting. When the key is absent, it returns a fixed default and logs a warning or error.
 * Nothing parsed is cached, so a change to the row is seen on the next call. Only
 * setIsSilentPlantUpdateActive writes back, by merging the changed row.
 */
package cl.cgs.engine.ejb.local.beans.config;

import cl.cgs.engine.ejb.local.beans.config.execeptions.ServerConfigException;
import cl.cgs.engine.jpa.RmsProperties;
import cl.cgs.engine.jpa.ServerConfig;
import cl.cgs.engine.jpa.controller.ServerConfigController;
import cl.cgs.engine.jpa.controller.local.FcRmesEngineJpaControllerLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.engine.transportadores.EngineProperties;
import cl.cgs.rmes.historicCore.metricRf.MetricSource;
import cl.cgs.rmes.historicCore.metricRf.MetricSourceLoader;
import cl.cgs.rmes.historicCore.metricRf.MetricSourceLoaderException;
import cl.cgs.rmes.main.core.time.TimeZoneFactory;
import cl.cgs.rmes.properties.Configuration;

import java.io.File;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless session bean whose only state is the logger and the two injected controllers, so any
 * pooled instance can serve any call.
 */
@Stateless
public class ConfigurationServerBean
{

    /**
     * One logger per instance; every "property does not exist" warning and every fallback notice
     * goes through it.
     */
    private final ILogger LOG = new LoggerWrapper(ConfigurationServerBean.class);
    /**
     * Finds server configuration rows by name; every setting method queries the row named
     * serverConf through it.
     */
    @EJB
    ServerConfigController serverConfigController;
    /**
     * Supplies the properties record read by getConfiguration and performs the merge in
     * setIsSilentPlantUpdateActive.
     */
    @EJB
    private FcRmesEngineJpaControllerLocal fcRmesEngineJpaControllerLocal;

    /**
     * The database comes first: a non-null properties record wins and the conf files are never
     * read. Otherwise both conf/conf.xml and conf/metric.txt must exist, or a RuntimeException is
     * thrown before anything is loaded.
     */
    public Configuration getConfiguration()
    {
        RmsProperties prop = fcRmesEngineJpaControllerLocal.getProperties();
        // The record's fields are copied into an EngineProperties, but only the properties text
        // read back from it feeds the Configuration here.
        EngineProperties eProp = new EngineProperties();
        Configuration configuration = null;
        if (prop != null)
        {
            LOG.info("EngineProperties encontrado, Cambiando configuración desde la base de datos");
            eProp.setCreated(prop.getFechaCreada());
            eProp.setDateMod(prop.getFechaModificada());
            eProp.setPropertiesStr(prop.getValue());
            eProp.setUserMod(prop.getUsuarioMod());
            eProp.setId(prop.getId());
            // If the stored text is not a JSON object, the JSONObject constructor throws an
            // unchecked JSONException, which leaves this method uncaught.
            JSONObject json = new JSONObject(eProp.getPropertiesStr());
            configuration = new Configuration();
            configuration.loadFromJSON(json);
        }
        else
        {
            // Relative path, resolved against the JVM's working directory at call time.
            File dir = new File("conf");
            File fileConf = new File(dir, "conf.xml");
            File fileMetric = new File(dir, "metric.txt");
            // Both files are checked before either is read, so a missing metric file is reported
            // even when conf.xml would have loaded.
            if(fileConf.exists() == false)
            {
                throw new RuntimeException("Archivo 'conf/conf.xml' no encontrado");
            }
            if(fileMetric.exists() == false)
            {
                throw new RuntimeException("Archivo 'conf/metric.txt' no encontrado");
            }
            MetricSource source = null;
            try
            {
                // The metric file is loaded before conf.xml; a loader failure is wrapped in an
                // unchecked exception that names the file, so the method declares no checked
                // exceptions.
                source = new MetricSourceLoader().load(fileMetric);
            }
            catch (MetricSourceLoaderException ex)
            {
                throw new RuntimeException("Error de lectura en archivo 'conf/metric.txt'", ex);
            }
            Configuration conf = new Configuration();
            conf.load(fileConf);
            // The metric source is attached after conf.load, so the result carries both the XML
            // settings and the loaded metrics.
            conf.setMetricSource(source);
            configuration = conf;
        }
        return configuration;
    }

    /**
     * Returns the integers in the histDayDeny array, for example [1, 7] for {"histDayDeny":[1,7]}.
     * A missing row or key gives an empty list, never null, so callers can iterate directly.
     */
    public List<Integer> getHistDayDenyList()
    {
        List<Integer> list = new ArrayList();

        ServerConfig serverConfig = this.serverConfigController.findByName("serverConf");

        if (null == serverConfig)
        {
            return list;
        }

        String value = serverConfig.getValue();

        JSONObject jsonObject = new JSONObject(value);

        if (jsonObject.has("histDayDeny"))
        {

            // The empty array made here is replaced at once; the cast on the next statement throws
            // ClassCastException if the key holds something other than an array.
            JSONArray array = new JSONArray();

            array = (JSONArray) jsonObject.get("histDayDeny");

            for (Iterator iterator = array.iterator(); iterator.hasNext();)
            {

                // Each element is cast to Integer, so a string or fractional element throws
                // ClassCastException instead of being skipped.
                Integer next = (Integer) iterator.next();

                list.add(next);
            }
        } else
        {
            LOG.warn("La propiedad histDayDeny no existe.");
        }

        return list;

    }

    /**
     * Deny list: returns false when idPlanta appears in productionIdPlantsDeny and true otherwise,
     * including when the key is absent. A missing serverConf row, though, gives false. Example:
     * with [3,5], plant 5 gives false and plant 4 gives true.
     */
    public boolean isKpiProducctionAuthorizedForCalculate(Integer idPlanta)
    {

        List<Integer> list = new ArrayList();

        ServerConfig serverConfig = this.serverConfigController.findByName("serverConf");

        if (null == serverConfig)
        {
            return false;
        }

        String value = serverConfig.getValue();

        JSONObject jsonObject = new JSONObject(value);

        if (jsonObject.has("productionIdPlantsDeny"))
        {

            JSONArray array = new JSONArray();

            array = (JSONArray) jsonObject.get("productionIdPlantsDeny");

            for (Iterator iterator = array.iterator(); iterator.hasNext();)
            {

                Integer next = (Integer) iterator.next();

                list.add(next);
            }

            // contains compares with Integer.equals, so a null idPlanta is never found and the
            // method returns true.
            if (list.contains(idPlanta))
            {
                return false;
            } else
            {
                return true;
            }

        } else
        {
            LOG.warn("La propiedad productionIdPlantsDeny no existe.");
        }

        return true;

    }

    /**
     * Same steps as getHistDayDenyList over the histWeekDeny array: an empty list when the row or
     * key is missing, and ClassCastException on a non-integer element.
     */
    public List<Integer> getHistWeekDenyList()
    {
        List<Integer> list = new ArrayList();

        ServerConfig serverConfig = this.serverConfigController.findByName("serverConf");

        if (null == serverConfig)
        {
            return list;
        }

        String value = serverConfig.getValue();

        JSONObject jsonObject = new JSONObject(value);

        if (jsonObject.has("histWeekDeny"))
        {

            JSONArray array = new JSONArray();

            array = (JSONArray) jsonObject.get("histWeekDeny");

            for (Iterator iterator = array.iterator(); iterator.hasNext();)
            {

                Integer next = (Integer) iterator.next();

                list.add(next);
            }
        } else
        {
            LOG.warn("La propiedad histWeekDeny no existe.");
        }

        return list;

    }

    /**
     * Allow list: true only when idPlanta is listed in datafillDataValidationAuthorized. A missing
     * row, a missing key or an unlisted id all give false. Example: with [2], plant 2 gives true
     * and plant 3 gives false.
     */
    public boolean isUpdateValidationActive(Integer idPlanta)
    {
        List<Integer> list = new ArrayList();

        ServerConfig serverConfig = this.serverConfigController.findByName("serverConf");

        if (null == serverConfig)
        {
            return false;
        }

        String value = serverConfig.getValue();

        JSONObject jsonObject = new JSONObject(value);

        if (jsonObject.has("datafillDataValidationAuthorized"))
        {

            JSONArray array = new JSONArray();

            array = (JSONArray) jsonObject.get("datafillDataValidationAuthorized");

            for (Iterator iterator = array.iterator(); iterator.hasNext();)
            {

                Integer next = (Integer) iterator.next();

                list.add(next);
            }

            if (list.contains(idPlanta))
            {
                return true;
            } else
            {
                return false;
            }

        } else
        {
            LOG.warn("La propiedad datafillDataValidationAuthorized no existe.");
        }

        return false;

    }

    /**
     * Same allow-list rule as isUpdateValidationActive, applied to the
     * datafillDNCValidationAuthorized key.
     */
    public boolean isDNCValidationActive(Integer idPlanta)
    {

        List<Integer> list = new ArrayList();

        ServerConfig serverConfig = this.serverConfigController.findByName("serverConf");

        if (null == serverConfig)
        {
            return false;
        }

        String value = serverConfig.getValue();

        JSONObject jsonObject = new JSONObject(value);

        if (jsonObject.has("datafillDNCValidationAuthorized"))
        {

            JSONArray array = new JSONArray();

            array = (JSONArray) jsonObject.get("datafillDNCValidationAuthorized");

            for (Iterator iterator = array.iterator(); iterator.hasNext();)
            {

                Integer next = (Integer) iterator.next();

                list.add(next);
            }

            if (list.contains(idPlanta))
            {
                return true;
            } else
            {
                return false;
            }

        } else
        {
            LOG.warn("La propiedad datafillDNCValidationAuthorized no existe.");
        }

        return false;

    }

    /**
     * Reads the boolean lostOpDates.isNeeded. If either level is missing, it logs at error level
     * and returns false. It reads through getServerConf, so a missing serverConf row throws rather
     * than returning false.
     */
    public boolean isNeddedLostOpDates()
    {
        JSONObject jsonObject = getServerConf();
        boolean isNeeded = false;
        if (jsonObject.has("lostOpDates"))
        {
            // The cast throws ClassCastException if lostOpDates holds a value that is not a JSON
            // object.
            JSONObject lostOpDates = (JSONObject) jsonObject.get("lostOpDates");
            if (lostOpDates.has("isNeeded"))
            {
                isNeeded = lostOpDates.getBoolean("isNeeded");

            } else
            {
                LOG.error("La propiedad isNeeded no existe.");
            }
        } else
        {
            LOG.error("La propiedad lostOpDates no existe.");
        }

        return isNeeded;
    }

    /**
     * Returns {from, to} as epoch milliseconds, parsed from lostOpDates with a day-month-year,
     * 24-hour pattern. A missing lostOpDates or a ParseException leaves both slots at 0. A missing
     * from or to key throws JSONException, which is not caught here.
     */
    public long[] getLostOpDates()
    {
        // A new formatter is made on every call, so concurrent callers never share
        // SimpleDateFormat's mutable parse state. It parses in the JVM default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy, HH:mm");
        long[] dates = new long[2];
        JSONObject jsonObject = getServerConf();

        if (jsonObject.has("lostOpDates"))
        {
            try
            {
                JSONObject lostOpDates = (JSONObject) jsonObject.get("lostOpDates");
                String fromAsString = lostOpDates.getString("from");
                String toAsString = lostOpDates.getString("to");
                // Both strings are parsed before either slot is written, so a bad "to" value also
                // leaves "from" at 0 rather than returning a half-filled pair.
                Date from = dateFormat.parse(fromAsString);
                Date to = dateFormat.parse(toAsString);
                dates[0] = from.getTime();
                dates[1] = to.getTime();
            } catch (ParseException ex)
            {
                LOG.error(ex);
            }
        } else
        {
            LOG.error("La propiedad lostOpDates no existe.");
        }
        return dates;
    }

    /**
     * Allow list over datafillWarehouseOnly: true only for a listed id. It reads through
     * getServerConf, so a missing row throws instead of returning false as the earlier list
     * methods do.
     */
    public boolean isUpdateWarehouseOnly(Integer idPlanta)
    {
        List<Integer> list = new ArrayList();

        JSONObject jsonObject = getServerConf();

        if (jsonObject.has("datafillWarehouseOnly"))
        {

            JSONArray array = new JSONArray();

            array = (JSONArray) jsonObject.get("datafillWarehouseOnly");

            for (Iterator iterator = array.iterator(); iterator.hasNext();)
            {

                Integer next = (Integer) iterator.next();

                list.add(next);
            }

            if (list.contains(idPlanta))
            {
                return true;
            } else
            {
                return false;
            }

        } else
        {
            LOG.warn("La propiedad datafillWarehouseOnly no existe.");
        }

        return false;
    }

    /**
     * Reads the top-level boolean isSilentPlantUpdateActive, or false when the row or key is
     * missing. org.json getBoolean also accepts the strings "true" and "false" and throws
     * JSONException for any other value.
     */
    public boolean isSilentPlantUpdateActive()
    {
        boolean isActive = false;

        ServerConfig serverConfig = this.serverConfigController.findByName("serverConf");

        if (null == serverConfig)
        {
            return false;
        }

        JSONObject jsonObject = new JSONObject(serverConfig.getValue());

        if (jsonObject.has("isSilentPlantUpdateActive"))
        {
            isActive = jsonObject.getBoolean("isSilentPlantUpdateActive");
        } else
        {
            LOG.warn("La propiedad isSilentPlantUpdateActive no existe.");
        }
        return isActive;

    }

    /**
     * Read-modify-write of the whole serverConf document: it parses the stored value, sets only
     * this key, serializes the object back and merges the entity, so every other key is carried
     * over. With no row it returns quietly and creates nothing.
     */
    public void setIsSilentPlantUpdateActive(boolean silentPlantUpdateActive)
    {
        ServerConfig serverConfig = this.serverConfigController.findByName("serverConf");
        if (null == serverConfig)
        {
            return;
        }
        JSONObject jsonObject = new JSONObject(serverConfig.getValue());
        jsonObject.put("isSilentPlantUpdateActive", silentPlantUpdateActive);
        // The new text is rebuilt from the parsed object. Key order and spacing may differ from
        // what was stored, although the content is the same apart from this key.
        serverConfig.setValue(jsonObject.toString());

        // The merge goes through fcRmesEngineJpaControllerLocal, not through the
        // serverConfigController that loaded the row.
        fcRmesEngineJpaControllerLocal.merge(serverConfig);

    }

    /**
     * Reads the top-level boolean paretoFailureModeByMonth, or false when the row or key is
     * missing.
     */
    public boolean isNeddedParetoFailureModeByMonth()
    {
        boolean isNeeded = false;
        ServerConfig serverConfig = this.serverConfigController.findByName("serverConf");

        if (null == serverConfig)
        {
            return false;
        }

        JSONObject jsonObject = new JSONObject(serverConfig.getValue());

        if (jsonObject.has("paretoFailureModeByMonth"))
        {
            isNeeded = jsonObject.getBoolean("paretoFailureModeByMonth");
        } else
        {
            LOG.warn("La propiedad FailureModebyMonth no existe.");
        }

        return isNeeded;
    }

    /**
     * Reads the top-level boolean oeeByMonth, or false when the row or key is missing.
     */
    public boolean isNeddedOeebyMonth()
    {
        boolean isNeeded = false;
        ServerConfig serverConfig = this.serverConfigController.findByName("serverConf");

        if (null == serverConfig)
        {
            return false;
        }

        JSONObject jsonObject = new JSONObject(serverConfig.getValue());

        if (jsonObject.has("oeeByMonth"))
        {
            isNeeded = jsonObject.getBoolean("oeeByMonth");
        } else
        {
            LOG.warn("La propiedad oeeByMonth no existe.");
        }
        return isNeeded;
    }

    /**
     * Reads the top-level boolean jackKnifeByMonth, or false when the row or key is missing.
     */
    public boolean isNeddedJackKnifeByMonth()
    {
        boolean isNeeded = false;
        ServerConfig serverConfig = this.serverConfigController.findByName("serverConf");

        if (null == serverConfig)
        {
            return false;
        }

        JSONObject jsonObject = new JSONObject(serverConfig.getValue());

        if (jsonObject.has("jackKnifeByMonth"))
        {
            isNeeded = jsonObject.getBoolean("jackKnifeByMonth");
        } else
        {
            LOG.warn("La propiedad jackKnifeByMonth no existe.");
        }

        return isNeeded;
    }

    /**
     * Reads oeeByWeek through getServerConf. A missing key returns false with a warning; a missing
     * row throws.
     */
    public boolean isNeddedOeeByWeek()
    {
        JSONObject jsonObject = getServerConf();
        if (jsonObject.has("oeeByWeek"))
        {
            return jsonObject.getBoolean("oeeByWeek");
        } else
        {
            LOG.warn("No se crea el reporte OeeByWeek. La propiedad oeeByWeek no existe.");
            return false;
        }
    }

    /**
     * Returns oeeDayOfWeek as an int, or 2 when it is absent, which the log text calls Monday.
     * getInt also converts numeric strings and throws JSONException on anything else.
     */
    public int getOeeByWeekDayOfWeek()
    {
        JSONObject jsonObject = getServerConf();
        if (jsonObject.has("oeeDayOfWeek"))
        {
            int pfmByWeekConf = jsonObject.getInt("oeeDayOfWeek");
            return pfmByWeekConf;
        } else
        {
            LOG.warn("La propiedad oeeDayOfWeek no existe.");
            LOG.warn("Por defecto se utiliza día lunes como primer día de la semana");
            return 2;
        }
    }

    /**
     * Checks presence only: true whenever jackKnifeDayOfWeek exists, whatever its value.
     * getJackKnifeByWeekDayOfWeek reads the same key, so one entry both turns the report on and
     * picks its day.
     */
    public boolean isNeddedJackKnifeByWeek()
    {
        JSONObject jsonObject = getServerConf();
        if (jsonObject.has("jackKnifeDayOfWeek"))
        {
            return true;
        } else
        {
            LOG.warn("La propiedad jackKnifeDayOfWeek no existe.");
            return false;
        }
    }

    /**
     * Returns jackKnifeDayOfWeek, or 2 when it is absent, the same fallback as the other
     * day-of-week getters.
     */
    public int getJackKnifeByWeekDayOfWeek()
    {
        JSONObject jsonObject = getServerConf();
        if (jsonObject.has("jackKnifeDayOfWeek"))
        {
            int pfmByWeekConf = jsonObject.getInt("jackKnifeDayOfWeek");
            return pfmByWeekConf;
        } else
        {
            LOG.warn("La propiedad jackKnifeDayOfWeek no existe.");
            LOG.warn("Por defecto se utiliza día lunes como primer día de la semana");
            return 2;
        }
    }

    /**
     * Same presence test for pfmDayOfWeek, but a missing key is logged at error level rather than
     * as a warning.
     */
    public boolean isNeddedParetoFailureModeByWeek()
    {
        JSONObject jsonObject = getServerConf();
        if (jsonObject.has("pfmDayOfWeek"))
        {
            return true;
        } else
        {
            LOG.error("La propiedad pfmDayOfWeek no existe.");
            return false;
        }
    }

    /**
     * Returns pfmDayOfWeek as an int, defaulting to 2 like the oee and jackKnife day getters.
     */
    public int getParetoFailureModeByWeekDayOfWeek()
    {
        JSONObject jsonObject = getServerConf();
        if (jsonObject.has("pfmDayOfWeek"))
        {
            int pfmByWeekConf = jsonObject.getInt("pfmDayOfWeek");
            return pfmByWeekConf;
        } else
        {
            LOG.warn("La propiedad pfmDayOfWeek no existe.");
            LOG.warn("Por defecto se utiliza día lunes como primer día de la semana");
            return 2;
        }
    }

    /**
     * Reads timerConfig.hour as a string, defaulting to "7" when either timerConfig or hour is
     * missing; each case logs its own warning.
     */
    public String getTimerConfigHour()
    {
        JSONObject jsonObject = getServerConf();
        String hour = "7"; // por defecto, a las siete de la mañana

        if (jsonObject.has("timerConfig"))
        {
            // The cast throws ClassCastException if timerConfig is present but not a JSON object.
            JSONObject timerConfig = (JSONObject) jsonObject.get("timerConfig");
            if (timerConfig.has("hour"))
            {
                hour = timerConfig.getString("hour");
            } else
            {
                LOG.warn("La propiedad hour no existe.");
                LOG.warn("Por defecto se utiliza " + hour + " como la hora por defecto");
            }
        } else
        {
            LOG.warn("La propiedad timerConfig no existe.");
            LOG.warn("Por defecto se utiliza " + hour + " como la hora por defecto");
        }
        return hour;
    }

    /**
     * Reads timerConfig.minute, defaulting to "0". It shares the timerConfig object with
     * getTimerConfigHour, so removing timerConfig makes both fall back together.
     */
    public String getTimerConfigMinute()
    {
        JSONObject jsonObject = getServerConf();
        String minute = "0"; // por defecto, en el minuto 0

        if (jsonObject.has("timerConfig"))
        {
            JSONObject timerConfig = (JSONObject) jsonObject.get("timerConfig");
            if (timerConfig.has("minute"))
            {
                minute = timerConfig.getString("minute");
            } else
            {
                LOG.warn("La propiedad minute no existe.");
                LOG.warn("Por defecto se utiliza " + minute + " como la hora por defecto");
            }
        } else
        {
            LOG.warn("La propiedad timerConfig no existe.");
            LOG.warn("Por defecto se utiliza " + minute + " como la hora por defecto");
        }
        return minute;
    }

    /**
     * Reads an int stored under the key spelled exactly daysOffsetAutomaicCalc; a key spelled like
     * the method name is not found. The default is -1.
     */
    public int getDaysOffsetAutomaticCalc()
    {
        int daysOffsetAutomaicCalc = -1; // Por Defecto

        JSONObject jsonObject = getServerConf();

        if (jsonObject.has("daysOffsetAutomaicCalc"))
        {
            daysOffsetAutomaicCalc = jsonObject.getInt("daysOffsetAutomaicCalc");
        } else
        {
            LOG.warnSeparator();
            LOG.warn("La propiedad daysOffsetAutomaicCalc no existe.");
            LOG.warn("Por defecto se utiliza el valor " + daysOffsetAutomaicCalc);
            LOG.warnSeparator();
        }

        return daysOffsetAutomaicCalc;
    }

    /**
     * The default comes from TimeZoneFactory and is computed before the config is read, so it is
     * the value logged when timeZoneId is absent. A stored value is returned as text without
     * checking that it names a valid zone.
     */
    public String getTimeZoneId()
    {
        String timeZoneId = TimeZoneFactory.getTimeZone().toZoneId().getId();

        JSONObject jsonObject = getServerConf();

        if (jsonObject.has("timeZoneId"))
        {
            timeZoneId = jsonObject.getString("timeZoneId");
            LOG.debug("timezone encontrado."+timeZoneId);
        } else
        {
            LOG.warnSeparator();
            LOG.warn("La propiedad timeZoneId no existe.");
            LOG.warn("Por defecto se utiliza el valor " + timeZoneId);
            LOG.warnSeparator();
        }

        return timeZoneId;
    }

    /**
     * Reads configClusterExtended.clusterExtended, false when either level is missing. The row is
     * not null-checked, so a missing serverConf row throws NullPointerException at getValue.
     */
    public boolean isNeddedClusterExtended()
    {
        ServerConfig serverConfig = serverConfigController.findByName("serverConf");
        boolean isNeeded = false;
        String config = serverConfig.getValue();
        JSONObject jsonConfig = new JSONObject(config);
        if (jsonConfig.has("configClusterExtended"))
        {
            JSONObject configClusterExtended = (JSONObject) jsonConfig.get("configClusterExtended");
            if (configClusterExtended.has("clusterExtended"))
            {
                isNeeded = configClusterExtended.getBoolean("clusterExtended");
            } else
            {
                LOG.warn("La propiedad clusterExtended no existe."
                        + "Por defecto se toma como false");
            }
        } else
        {
            LOG.warn("La propiedad configClusterExtended no existe.");
        }

        return isNeeded;
    }

    /**
     * Este método retorna el parámetro weeksBack, que indica la cantidad de
     * semanas que se retrocede al calcular el WorkDate (Solo si isNeddedClusterExtended es
     * true)
     */
    public int getWeeksBackClusterExtended()
    {
        // Same nested lookup as isNeddedClusterExtended, for the int weeksBack, with a default of
        // 0. A missing row throws NullPointerException here as well.
        ServerConfig serverConfig = serverConfigController.findByName("serverConf");
        int weeksBack = 0;
        String config = serverConfig.getValue();
        JSONObject jsonConfig = new JSONObject(config);
        if (jsonConfig.has("configClusterExtended"))
        {
            JSONObject configClusterExtendedJson = (JSONObject) jsonConfig.get("configClusterExtended");
            if (configClusterExtendedJson.has("weeksBack"))
            {
                weeksBack = configClusterExtendedJson.getInt("weeksBack");
            } else
            {
                LOG.warn("La propiedad weeksBack no existe."
                        + "Por defecto se toma como 0");
            }
        } else
        {
            LOG.warn("La propiedad configClusterExtended no existe.");
        }

        return weeksBack;
    }

    /**
     * regresa true si necesita limpieza del historico para planta a partir de
     * su id
     *
     * @param idPlanta
     * @return regresa true si necesita limpieza del historico para planta a
     * partir de su id
     */
    public boolean cleansWarehouse(Integer idPlanta)
    {
        // Allow list over warehouseCleaning: true only for a listed id. A missing key returns
        // false directly from the else branch; a missing row throws through getServerConf.
        List<Integer> list = new ArrayList();
        JSONObject jsonObject = getServerConf();
        if (jsonObject.has("warehouseCleaning"))
        {
            JSONArray array = new JSONArray();
            array = (JSONArray) jsonObject.get("warehouseCleaning");
            for (Iterator iterator = array.iterator(); iterator.hasNext();)
            {
                Integer next = (Integer) iterator.next();
                list.add(next);
            }
            if (list.contains(idPlanta))
            {
                return true;
            } else
            {
                return false;
            }
        } else
        {
            LOG.warn("La propiedad warehouseCleaning no existe.");
            return false;
        }
    }

    /**
     * Indica si la planta debe autocompletar oee para el modo "CREATE"
     *
     * @param idPlanta
     * @return true si la planta debe autocompletar valor oee para el modo
     * "create"
     */
    public boolean usesAutocompleteModeCreate(Integer idPlanta)
    {
        // Same allow-list steps over autocompleteModeCreate: a listed id gives true, and an
        // unlisted id or missing key gives false.
        List<Integer> list = new ArrayList();
        JSONObject jsonObject = getServerConf();
        if (jsonObject.has("autocompleteModeCreate"))
        {
            JSONArray array = new JSONArray();
            array = (JSONArray) jsonObject.get("autocompleteModeCreate");
            for (Iterator iterator = array.iterator(); iterator.hasNext();)
            {
                Integer next = (Integer) iterator.next();
                list.add(next);
            }
            if (list.contains(idPlanta))
            {
                return true;
            } else
            {
                return false;
            }
        } else
        {
            LOG.warn("La propiedad autocompleteModeCreate no existe.");
            return false;
        }
    }

    /**
     * Returns firstDayOfWeek, defaulting to 2, the same fallback value the day-of-week report
     * getters use.
     */
    public int getFirstDayOfWeek()
    {
        int firstDayOfWeek = 2; // por defecto: lunes

        JSONObject jsonObject = getServerConf();

        if (jsonObject.has("firstDayOfWeek"))
        {
            firstDayOfWeek = jsonObject.getInt("firstDayOfWeek");
        } else
        {
            LOG.warnSeparator();
            LOG.warn("La propiedad firstDayOfWeek no existe.");
            LOG.warn("Por defecto se utiliza el valor " + firstDayOfWeek);
            LOG.warnSeparator();
        }

        return firstDayOfWeek;
    }

    /**
     * @return retorna Stored procedure timer configHour
     */
    public String getSpTimerConfigHour()
    {
        // Reads timerConfig.hourSpList, defaulting to "6". It shares timerConfig with
        // getTimerConfigHour but uses its own key, so the two timers are set independently.
        JSONObject jsonObject = getServerConf();
        String hourSpList = "6"; // por defecto, a las seis de la mañana

        if (jsonObject.has("timerConfig"))
        {
            JSONObject timerConfig = (JSONObject) jsonObject.get("timerConfig");
            if (timerConfig.has("hourSpList"))
            {
                hourSpList = timerConfig.getString("hourSpList");
            } else
            {
                LOG.warn("La propiedad hourSpList no existe.");
                LOG.warn("Por defecto se utiliza " + hourSpList + " como la hora por defecto");
            }
        } else
        {
            LOG.warn("La propiedad timerConfig no existe.");
            LOG.warn("Por defecto se utiliza " + hourSpList + " como la hora por defecto");
        }
        return hourSpList;
    }

    /**
     * Shared loader for most getters; it re-queries and re-parses on every call. A missing
     * serverConf row raises NullPointerException at getValue, and malformed text raises
     * JSONException; none of its callers catch either.
     */
    private JSONObject getServerConf() throws JSONException
    {

        ServerConfig serverConfig = this.serverConfigController.findByName("serverConf");
        String value = serverConfig.getValue();
        JSONObject jsonObject = new JSONObject(value);
        return jsonObject;
    }

    /**
     * @return retorna Stored procedure timer configMinute
     */
    public String getSpTimerConfigMinute()
    {
        // Reads timerConfig.minuteSpList, defaulting to "30", as the minute partner of
        // getSpTimerConfigHour.
        JSONObject jsonObject = getServerConf();
        String minuteSpList = "30";

        if (jsonObject.has("timerConfig"))
        {
            JSONObject timerConfig = (JSONObject) jsonObject.get("timerConfig");
            if (timerConfig.has("minuteSpList"))
            {
                minuteSpList = timerConfig.getString("minuteSpList");
            } else
            {
                LOG.warn("La propiedad minuteSpList no existe.");
                LOG.warn("Por defecto se utiliza " + minuteSpList + " como la hora por defecto");
            }
        } else
        {
            LOG.warn("La propiedad timerConfig no existe.");
            LOG.warn("Por defecto se utiliza " + minuteSpList + " como la hora por defecto");
        }
        return minuteSpList;
    }

    /**
     * "exception.deep" is one top-level key that contains a dot, not a nested path, because
     * org.json has and getInt match the whole name. The default is 2.
     */
    public int exceptionDeep()
    {
        int exceptionDeep = 2;
        JSONObject jsonObject = getServerConf();

        if (jsonObject.has("exception.deep"))
        {
            exceptionDeep = jsonObject.getInt("exception.deep");
        } else
        {
            LOG.warnSeparator();
            LOG.warn("La propiedad exception.deep no existe.");
            LOG.warn("Por defecto se utiliza el valor " + exceptionDeep);
            LOG.warnSeparator();
        }
        return exceptionDeep;
    }

    /**
     * Three-level lookup of timerConfig.spElimReportGenral.active. The first missing level is
     * logged and the result falls through to false. getJSONObject throws if spElimReportGenral is
     * not an object.
     */
    public boolean isActiveSpElimReportGenral()
    {
        JSONObject jsonObject = getServerConf();

        if (jsonObject.has("timerConfig"))
        {
            JSONObject timerConfig = (JSONObject) jsonObject.get("timerConfig");
            if (timerConfig.has("spElimReportGenral"))
            {
                JSONObject sp = timerConfig.getJSONObject("spElimReportGenral");
                if (sp.has("active"))
                {
                    return sp.getBoolean("active");
                } else
                {
                    LOG.warn("La propiedad active no existe.");
                }
            } else
            {
                LOG.warn("La propiedad spElimReportGenral no existe.");
            }
        } else
        {
            LOG.warn("La propiedad timerConfig no existe.");
        }

        return false;
    }

    /**
     * Same three-level path for the hour string, defaulting to "20" when any level is missing.
     */
    public String getSpElimReportGenralHour()
    {
        String hour = "20";

        JSONObject jsonObject = getServerConf();

        if (jsonObject.has("timerConfig"))
        {
            JSONObject timerConfig = (JSONObject) jsonObject.get("timerConfig");
            if (timerConfig.has("spElimReportGenral"))
            {
                JSONObject sp = timerConfig.getJSONObject("spElimReportGenral");
                if (sp.has("hour"))
                {
                    hour = sp.getString("hour");
                } else
                {
                    LOG.warn("La propiedad hour no existe.");
                }
            } else
            {
                LOG.warn("La propiedad spElimReportGenral no existe.");
            }
        } else
        {
            LOG.warn("La propiedad timerConfig no existe.");
        }

        return hour;
    }

    /**
     * Same path for the minute string, defaulting to "00". The local variable named hour holds the
     * minute value here.
     */
    public String getSpElimReportGenralMinute()
    {
        String hour = "00";

        JSONObject jsonObject = getServerConf();

        if (jsonObject.has("timerConfig"))
        {
            JSONObject timerConfig = (JSONObject) jsonObject.get("timerConfig");
            if (timerConfig.has("spElimReportGenral"))
            {
                JSONObject sp = timerConfig.getJSONObject("spElimReportGenral");
                if (sp.has("minute"))
                {
                    hour = sp.getString("minute");
                } else
                {
                    LOG.warn("La propiedad minute no existe.");
                }
            } else
            {
                LOG.warn("La propiedad spElimReportGenral no existe.");
            }
        } else
        {
            LOG.warn("La propiedad timerConfig no existe.");
        }

        return hour;
    }

    /**
     * Returns the whole serverConf document as an immutable javax.json JsonObject rather than an
     * org.json object. A missing row is reported as the checked ServerConfigException instead of a
     * default or a NullPointerException.
     */
    public JsonObject getServerConfJson() throws JSONException, ServerConfigException
    {
        ServerConfig serverConfig = serverConfigController.findByName("serverConf");
        if (serverConfig == null)
        {
            throw new ServerConfigException("No existe el registro con \"name\" serverConf en la tabla \"server_config\"");
        }
        // readObject requires the stored text to be a single JSON object; an array or malformed
        // text makes it throw.
        JsonReader reader = Json.createReader(new StringReader(serverConfig.getValue()));
        JsonObject json = reader.readObject();
        // The returned JsonObject stays usable after the reader is closed.
        reader.close();
        return json;
    }

}
