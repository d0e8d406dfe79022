/*
 * Reads stop events from an HTTP endpoint that returns JSON and groups selected rows by tag into
 * the inherited sDataMap. loadSDataMap sends a GET, reads the whole body, walks the "RowSet"
 * array, and passes a row to loadSourceData only when its tag or value differs from the row before
 * it and ARMDStop.getRealDuration from the row's time to now exceeds minValueGrouped.
 * loadSourceData turns the row into a PIStopData and appends it to its tag's list. Field names are
 * looked up through StopPropertiesManager with key 1. The start and end timestamps are not used by
 * the request.
 */
package cl.cgs.rmesdata.datasource.pisystem.stops;

import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import org.json.JSONArray;
import org.json.JSONObject;
import cl.cgs.rmesdata.datasource.base.datatype.stops.IEventData;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.pisystem.PISource;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.data.stops.ARMDStop;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PIBusStopBasicExtractor extends PIStopBasicExtractor {

    private final ILogger LOG = new LoggerWrapper(PIBusStopBasicExtractor.class);

    public PIBusStopBasicExtractor(ISource dataSource, List<RMDSubsystem> subsystems, Map<String, Double> filters, FieldSource fieldSource) {
        super(dataSource, subsystems, filters, fieldSource);
    }

    @Override
    public void loadSDataMap(Date startTimestamp, Date endTimestamp) throws SQLException, NoMappingException {
        HttpURLConnection conn = null;
        try {
            PISource Pisource = (PISource) source;

            URL url = new URL(Pisource.getUrl());
            conn = (HttpURLConnection) url.openConnection();

            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept", "application/json");

            String planta = "planta";
            conn.setRequestProperty("clasificacion", planta);

            String compania = "compania";
            conn.setRequestProperty("compania", compania);

            // A non-200 status throws here, but the outer catch rethrows it as an SQLException, so
            // callers only ever see SQLException or NoMappingException.
            if (conn.getResponseCode() != 200) {
                throw new RuntimeException("Failed : HTTP error code : "
                        + conn.getResponseCode());
            }

            // Lines are joined with no separator, which is enough for JSON parsing because line
            // breaks are not significant between JSON tokens.
            StringBuilder builder = new StringBuilder();
            try (BufferedReader br = new BufferedReader(new InputStreamReader(
                    (conn.getInputStream())))) {
                String output;
                LOG.debug("Output from Server .... \n");
                while ((output = br.readLine()) != null) {
                    builder.append(output);
                }
            }
            
            JSONObject rawdata = new JSONObject(builder.toString());
            JSONArray jarray = rawdata.getJSONArray("RowSet");

            // These starting values make the first row count as a change unless its tag is empty
            // and its value is Integer.MAX_VALUE.
            String tag = "";
            int value = Integer.MAX_VALUE;
            Date now = Calendar.getInstance().getTime();

            for (int i = 0; i < jarray.length(); i++) {
                JSONObject jobject = jarray.getJSONObject(i);
                String newtag = jobject.getString(StopPropertiesManager.getValue(1, "FIELD_TAG"));
                int newvalue = jobject.getInt(StopPropertiesManager.getValue(1, "FIELD_VALOR"));

                // Only consider rows where tag or value changed from the previous row
                if (!tag.equals(newtag) || value != newvalue) {
                        // The first 19 characters of the date field are converted to server time;
                        // a shorter string throws, and that is turned into an SQLException below.
                        String strTime = PITimeZoneConverter.getPiDateConvertedToServer(jobject.getString(StopPropertiesManager.getValue(1, "FIELD_FECHA")).substring(0, 19), DATETIME_FORMATTER.toPattern());
                        Date time = null;
                        try {
                            time = DATETIME_FORMATTER.parse(strTime);
                        } catch (ParseException ex) {
                            Logger.getLogger(PIStopBasicExtractor.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        
                        // The rows (A,1), (A,1), (A,0) keep the first and third, and each of those
                        // is loaded only if this duration is above minValueGrouped.
                        Long diff = ARMDStop.getRealDuration(time, now);
                        if (diff > minValueGrouped) {
                            
                            loadSourceData(jobject);

                        }
              
                }
                // These are updated for every row, including skipped ones, so each row is compared
                // with the row directly before it, not with the last row that was loaded.
                tag = newtag;
                value = newvalue;
            }

            conn.disconnect();

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new SQLException(ex);
        } finally {
            // This disconnect runs on both the normal path and the error path, so the connection
            // is released even when parsing or loading fails.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The tag, date and value are read again from the row, so this method can also be called
     * directly with any row that has the configured fields.
     */
    public void loadSourceData(JSONObject jobject) throws SQLException {
            String tag = jobject.getString(StopPropertiesManager.getValue(1, "FIELD_TAG"));
            String strTime = PITimeZoneConverter.getPiDateConvertedToServer(jobject.getString(StopPropertiesManager.getValue(1, "FIELD_FECHA")).substring(0, 19), DATETIME_FORMATTER.toPattern());
            int value = jobject.getInt(StopPropertiesManager.getValue(1, "FIELD_VALOR"));

            Date time = null;
            try {
                time = DATETIME_FORMATTER.parse(strTime);
            } catch (ParseException ex) {
                Logger.getLogger(PIStopBasicExtractor.class.getName()).log(Level.SEVERE, null, ex);
            }

            IEventData IStopData = new PIStopData(tag, time, value);
            // The list for each tag is created on first use, and events are appended in the order
            // the rows arrive.
            List<IEventData> list = sDataMap.get(tag);
            if (list == null) {
                list = new ArrayList<>();
                sDataMap.put(tag, list);
            }
            list.add(IStopData);
        }

    
}
