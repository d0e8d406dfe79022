/*
 * Pulls equipment stops for one shift from the HTTP service at the DispatchSource url and turns
 * each element of the response's RowSet array into an IRMDStop. extractData stores the shift
 * bounds, sends an authenticated GET, reads the whole body and feeds each element in order to
 * loadSourceData. loadSourceData maps the configured fields, drops stops outside the shift and
 * applies per-site mode handling. It then merges the stop into previous or files it under its
 * equipment code in rDataMap. Since merging compares each stop with the one before it, array order
 * decides which stops join.
 */
package cl.cgs.rmesdata.datasource.dispatch.stops;

import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import org.json.JSONArray;
import org.json.JSONObject;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.dispatch.DispatchSource;
import cl.cgs.rmesdata.datasource.sqlserver.stops.SQLServerStopBasicExtractor;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.data.stops.ARMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.preferences.base.CodeMapping;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;

import java.io.BufferedReader;
import java.io.IOException;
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

/**
 * 
 * Extractor de Data para Gateway Komatsu Dispatch
 * Lee las detenciones desde un servicio HTTP que responde en formato JSON
 *
 */
public class DispatchBusBasicExtractor extends DispatchStopBasicExtractor {

    private final ILogger LOG = new LoggerWrapper(DispatchBusBasicExtractor.class);
    /**
     * Set by extractData and read by the window check in loadSourceData, so extractData must run
     * before any element is loaded.
     */
    private Date shiftStartDate;
    private Date shiftEndDate;

    public DispatchBusBasicExtractor(ISource dataSource, List<RMDSubsystem> subsystems, Map<String, Double> filters,
            FieldSource fieldSource) {

        super(dataSource, subsystems, filters, fieldSource);
    }

    @Override
    public void extractData(Date shiftStartDate, Date shiftEndDate) throws SQLException, NoMappingException, FieldSourceException {

        // The field configuration is checked before any network call is made.
        if (fieldSource != null && fieldSource.isWrong()) {
            throw new FieldSourceException(Keys.get("Los_campos_a_extraer_desde_la_fuente_de_datos_no_estan_correctamente_configurados"));
        }
        this.shiftStartDate = shiftStartDate;
        this.shiftEndDate = shiftEndDate;

        HttpURLConnection conn = null;
        BufferedReader br = null;
        try {

            DispatchSource dispatchSource = (DispatchSource) source;
            URL url = new URL(dispatchSource.getUrl());
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept", "application/json");
            dispatchSource.setCredentials(conn);
            // Fixed values go out as request headers: "planta" under clasificacion and "compania"
            // under compania.
            String planta = "planta";
            conn.setRequestProperty("clasificacion", planta);

            String compania = "compania";
            conn.setRequestProperty("compania", compania);
            if (conn.getResponseCode() != 200) {
                throw new RuntimeException("Failed : HTTP error code : " + conn.getResponseCode());
            }
            // The reader uses the platform default charset, and lines are joined without
            // separators, which JSON tolerates outside string values.
            br = new BufferedReader(new InputStreamReader((conn.getInputStream())));
            StringBuilder builder = new StringBuilder();
            String output;
            LOG.debug("Output from Server .... \n");
            while ((output = br.readLine()) != null) {
                builder.append(output);
            }
            String rawdata = builder.toString();
            JSONObject dataObject = new JSONObject(rawdata);
            // A body without a top-level RowSet array throws a JSONException, which the catch
            // below turns into an SQLException.
            JSONArray jarray = dataObject.getJSONArray("RowSet");

            for (int i = 0; i < jarray.length(); i++) {
                JSONObject jobject = jarray.getJSONObject(i);
                loadSourceData(jobject);

            }
        } catch (Exception e) {

            // SQLExceptions pass through unchanged; anything else, including the HTTP status
            // error, is wrapped with its message and cause.
            e.printStackTrace();
            if (e instanceof SQLException) {
                throw (SQLException) e;
            }
            throw new SQLException(e.getMessage(), e);
        } finally {
            // Runs on success and failure alike; a failed close is ignored so that the disconnect
            // still happens.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
     
    public void loadSourceData(JSONObject json) throws SQLException {

        // These defaults stand when a field is not configured: NO_CONFIGURADO for text fields, a
        // stop that halts the system, an empty comment and a dFinal of 0.
        Date fechaInicioDetencion = null;
        Date fechaTerminoDetencion = null;
        String destinoFinalStr = Keys.NO_CONFIGURADO;
        String tipo = Keys.NO_CONFIGURADO;
        String sintoma = Keys.NO_CONFIGURADO;
        String modo = Keys.NO_CONFIGURADO;
        String causa = Keys.NO_CONFIGURADO;
        String orden = Keys.NO_CONFIGURADO;
        Boolean detieneSistema = true;
        String comentario = "";
        Double dFinal = 0D;

        // The JSON key comes from the stop properties for this source code; an equipment code
        // without a mapping yields null and the stop is dropped.
        String codigo = json.getString(StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_CODIGO_EQUIPO")).trim();
        String codigoEquipo = CodeMapping.findAndTranslateStopCode(subsystems, codigo, 4, 0);
        if (codigoEquipo == null) {
            // El Código del equipo no está configurado correctamente. Se omite la detención.
            return;
        }

        String modoD = "";
        String reasonD = "";
        String tipoD = "";
        // Only fields listed by the field source are read, so a start date left out of that list
        // keeps fechaInicioDetencion null.
        for (int fieldIndex : fieldSource.getFields()) {

            if (fieldIndex == StopModeManager.getIndexFromKey("Fecha Inicio Parada")) {
                try {
                    // A start that cannot be parsed drops the whole stop, while an unparsable end
                    // below is only logged and leaves the end date null.
                    fechaInicioDetencion = getFormattedDate(json.getString("starttime"), json.getString("shiftdate"));

                } catch (ParseException ex) {
                    Logger.getLogger(SQLServerStopBasicExtractor.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
            } else if (fieldIndex == StopModeManager.getIndexFromKey("Fecha Término Parada")) {
                try {
                    fechaTerminoDetencion = getFormattedDate(json.getString("endtime"), json.getString("shiftdate"));

                } catch (ParseException ex) {
                    Logger.getLogger(SQLServerStopBasicExtractor.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else if (fieldIndex == StopModeManager.getIndexFromKey("Destino Final del Evento")) {
                // The runningAntamina branch reads a number and translates it only when it is
                // positive; the runningCollahuasi branch reads text, trims it and translates it.
                if (Utilities.runningAntamina()) {
                    dFinal = json.getDouble(StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_DESTINO_FINAL"));
                    try {
                        // A NumberFormatException from the translation keeps the default
                        // destination.
                        destinoFinalStr = (dFinal != null && dFinal > 0) ? getDestinoFinalStr(codigoEquipo, dFinal) : destinoFinalStr;
                    } catch (NumberFormatException e) {
                    }
                } else if (Utilities.runningCollahuasi()) {
                    reasonD = json.getString(StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_DESTINO_FINAL"));
                    reasonD = (reasonD != null) ? reasonD.trim() : "";
                    destinoFinalStr = getDestinoFinalStr(reasonD, null);
                }
            } else if (fieldIndex == StopModeManager.getIndexFromKey("Tipo")) {
                tipoD = json.getString(StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_TIPO"));
                // Tipo goes through getTipoDetencion untrimmed; síntoma, causa and orden are
                // trimmed, and the comment is kept exactly as sent.
                tipo = (tipoD != null) ? getTipoDetencion(tipoD) : tipo;

            } else if (fieldIndex == StopModeManager.getIndexFromKey("Síntoma")) {
                String sintomaD = json.getString(StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_SINTOMA"));
                sintoma = (sintomaD != null) ? sintomaD.trim() : sintoma;

            } else if (fieldIndex == StopModeManager.getIndexFromKey("Modo")) {
                // modoD is only stored here; it is turned into a failure mode later, in the
                // per-site branches.
                modoD = json.getString(StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_MODO"));
                modoD = (modoD != null) ? modoD.trim() : "";

            } else if (fieldIndex == StopModeManager.getIndexFromKey("Causa")) {
                String causaD = json.getString(StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_CAUSA"));
                causa = (causaD != null) ? causaD.trim() : causa;

            } else if (fieldIndex == StopModeManager.getIndexFromKey("Orden")) {
                String ordenD = json.getString(StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_ORDEN"));
                orden = (ordenD != null) ? ordenD.trim() : orden;

            } else if (fieldIndex == StopModeManager.getIndexFromKey("Detiene Sistema")) {
                detieneSistema = json.getBoolean(StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_DETIENE_SISTEMA"));
            } else if (fieldIndex == StopModeManager.getIndexFromKey("Comentario")) {
                String comment = json.getString(StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_COMENTARIO"));
                comentario = (comment != null) ? comment : comentario;
            }

        }

        // Solo las detenciones que tocan el turno pedido, como las filtra la consulta SQL de Dispatch
        if (fechaInicioDetencion != null && (!fechaInicioDetencion.before(shiftEndDate)
                || fechaTerminoDetencion != null && fechaTerminoDetencion.before(shiftStartDate))) {
            // With a shift from 08:00 to 20:00, a stop starting at 20:00 or ending at 07:59 is
            // skipped, while one ending exactly at 08:00 is kept; a stop with no start date is
            // never skipped here.
            return;
        }

        Long durationMills = ARMDStop.getRealDuration(fechaInicioDetencion, fechaTerminoDetencion);
        IRMDStop rData = StopModeManager.create(fechaInicioDetencion, fechaTerminoDetencion, durationMills, codigoEquipo);

        // Generar código de detención
        rData.generarCodigoDetencion();

        // Tipo Detención
        rData.setTipoDetencion(tipo);

        // The destination number prefixes the mode: dFinal 12.0 gives "12", and a translated mode
        // "XY" gives "12XY"; a translated mode starting with a digit becomes "NULL", giving
        // "12NULL".
        if (Utilities.runningAntamina()) {
            rData.setDestinoFinalStr(destinoFinalStr);
            rData.setSintomaFalla(traducirSintoma(codigoEquipo, sintoma));

            // Modo de Falla
            String strReason = dFinal.toString().replace(".0", "");
            modo = (modoD != null) ? getModoFalla(modoD) : modo;
            if (modo.substring(0,1).matches("\\d")) {
                modo = "NULL";
            }
            String modoFallaPreliminar = strReason + modo;
            rData.setModoFalla(modoFallaPreliminar);

            // Causa de Falla
            String causastr = traducirCausa(codigoEquipo, causa);
            rData.setCausaFalla(causastr);

        } else if (Utilities.runningCollahuasi()) {
            rData.setDestinoFinalStr(destinoFinalStr);
            // With a destination found, destino final becomes equipment code, hyphen and
            // destination, and the mode comes from the comment plus type: comment mode "M" and
            // tipo "T" give "M_T_".
            if (!destinoFinalStr.equals(Keys.NO_CONFIGURADO)) {
                destinoFinalStr = codigoEquipo + '-' + destinoFinalStr;
                rData.setDestinoFinal(destinoFinalStr);
                modo = (comentario != null) ? getModoFalla(comentario) + '_' + tipo + '_' : comentario;
                rData.setModoFalla(modo);
            } else {
                // Without a destination, a property key is built from the root fleet and modoD:
                // FLOTA_TRANSPORTE and "Falla motor" give "MDF_C_Falla_motor", and a value V with
                // tipo T gives "V_T_". A missing key gives NO_CONFIGURADO, and an unlisted fleet
                // keeps the bare "MDF_" prefix.
                String chainName = chain.getRootSubsystem().getName();
                String strMdf = "MDF_";
                if (chainName.equals(FLOTA_TRANSPORTE)) {
                    strMdf += "C_";
                } else if (chainName.equals(FLOTA_EQUIPOS_AUXILIARES)) {
                    strMdf += "A_";
                } else if (chainName.equals(FLOTA_PERFORACION)) {
                    strMdf += "X_";
                } else if (chainName.equals(FLOTA_PALAS)) {
                    strMdf += "P_";
                }

                String mdf = strMdf + modoD.replace(" ", "_");
                modo = StopPropertiesManager.getValue(4, mdf);
                modo = (modo != null) ? modo + '_' + tipo + '_' : Keys.NO_CONFIGURADO;
                rData.setModoFalla(modo);
            }
        }

        // Orden
        rData.setOrden(orden);

        // Detiene Sistema
        rData.setDetieneSistema(detieneSistema);

        // Comentario
        rData.setComentario(comentario);

        // A stop rejected here is dropped entirely and leaves previous unchanged.
        if (!isFilteredDetention(rData)) {
            boolean grouped = false;

            // Agrupar detenciones
            if (isGroupedDetention(previous, rData)) {
                // The merge extends previous to this stop's end and recomputes its duration from
                // previous's own start; the merged stop is not stored, and previous stays the same
                // object.
                previous.setFechaTerminoDetencion(rData.getFechaTerminoDetencion());

                Date fechaInicio = previous.getFechaInicioDetencion();
                Date fechaTermino = previous.getFechaTerminoDetencion();
                Long diff = ARMDStop.getRealDuration(fechaInicio, fechaTermino);
                previous.setDuracionDetencion(diff);
                grouped = true;
            } else if (!isFinalFilteredDetention(rData)) {
                // Each equipment's list is created on first use and keeps stops in arrival order.
                List<IRMDStop> rDataList = rDataMap.get(codigoEquipo);
                if (rDataList == null) {
                    rDataList = new ArrayList<IRMDStop>();
                    rDataMap.put(codigoEquipo, rDataList);
                }
                rDataList.add(rData);
            }

            // previous moves to this stop whenever it was not merged, even when
            // isFinalFilteredDetention kept it out of rDataMap, so the next stop is compared with
            // it.
            if (!grouped) {
                previous = rData;
            }
        }
    }

	/**
	 * Adds starttime seconds to the parsed shift date, so an offset of "3600" gives one hour after
	 * it. A non-numeric offset throws NumberFormatException, which the ParseException handlers do
	 * not catch, so it reaches extractData and becomes an SQLException.
	 */
	private Date getFormattedDate(String starttime, String shiftstart) throws ParseException {
		int startInt = Integer.parseInt( starttime );
		Date shiftDate = dateFormatter.parse(shiftstart);
		Calendar calen = Calendar.getInstance();
		calen.setTime(shiftDate);
		calen.add(Calendar.SECOND, startInt);
		return calen.getTime();
	}
}
