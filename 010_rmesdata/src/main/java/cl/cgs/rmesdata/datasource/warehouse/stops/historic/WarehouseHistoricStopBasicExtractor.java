/*
 * Reads historic stop rows from a warehouse table over JDBC and turns each into an
 * IRMDHistoricStop. buildQuery and builSelectiveQuery assemble SELECT text from the configured
 * field names in properties, adding a dbo prefix when the source is a WarehouseSourceSQLServer.
 * loadHistoricData maps one result-set row onto a stop, filling defaults for fields that are NULL
 * or not read. loadSourceData puts one row into the inherited rDataList, while loadStopList
 * returns a whole id list directly; both go through loadHistoricData. Start and end dates are
 * shifted with PITimeZoneConverter.convertToReal, and the loaders here apply convertToServer to
 * the same dates when writing.
 */
package cl.cgs.rmesdata.datasource.warehouse.stops.historic;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.pisystem.stops.PITimeZoneConverter;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSourceSQLServer;
import cl.cgs.rmesdata.extract.stops.historic.AJDBCHistoricStopBasicExtractor;
import cl.cgs.rmesdata.transform.core.data.stops.historic.IRMDHistoricStop;
import cl.cgs.rmesdata.transform.core.manager.stop.historic.HistoricStopModeManager;
import cl.cgs.rmesdata.transform.core.manager.stop.historic.HistoricStopPropertiesManager;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WarehouseHistoricStopBasicExtractor extends AJDBCHistoricStopBasicExtractor {

    private static final PluginLogger log = PluginServices.getLogger(WarehouseHistoricStopBasicExtractor.class);

    public WarehouseHistoricStopBasicExtractor(ISource dataSource, FieldSource fieldSource) {
        super(dataSource, fieldSource);
    }

    @Override
    public int getSourceCode() {
        // Source code shared with the warehouse historic loaders; builSelectiveQuery passes it to
        // HistoricStopPropertiesManager to look up the id column.
        return 13;
    }

    /**
     * Selects every configured field for the rows whose FIELD_ID_DETENCION equals stopId, with the
     * newest last modification first. For stopId 42 on SQL Server with fields a and b this gives
     * SELECT a, b FROM SCHEMA_NAME.dbo.TABLE_NAME WHERE (FIELD_ID_DETENCION = 42) ORDER BY
     * FIELD_FECHA_ULTIMA_MOD DESC.
     */
    @Override
    public String buildQuery(int stopId) throws NoMappingException {
        String FIELDS = getStatementSelect();
        String ID_FILTER = getStatementWhereId(stopId);
        String FIELDS_TO_SORT = FIELD_FECHA_ULTIMA_MOD;
        // On SQL Server the table sits under dbo inside SCHEMA_NAME, so the name becomes
        // SCHEMA_NAME.dbo.TABLE_NAME; other sources use SCHEMA_NAME.TABLE_NAME.
        String tableName = (source instanceof WarehouseSourceSQLServer) ? "dbo." + TABLE_NAME : TABLE_NAME;

        String strQuery = "SELECT " + FIELDS + " FROM " + SCHEMA_NAME + "." + tableName + " WHERE " + ID_FILTER + " ORDER BY " + FIELDS_TO_SORT + " DESC ";

        return strQuery;
    }

    /**
     * Joins the names of field indexes 0 to NUMBER_OF_FIELDS_REAL - 1, in properties order, with
     * commas; dropping the last two characters removes the trailing separator, so 'a, b, ' becomes
     * 'a, b'.
     */
    private String getStatementSelect() {
        String stmt = "";

        for (int i = 0; i < HistoricStopModeManager.NUMBER_OF_FIELDS_REAL; i++)
            stmt += properties.getFieldName(i) + ", ";

        stmt = stmt.substring(0, stmt.length() - 2);

        return stmt;
    }

    private String getStatementWhereId(int stopId) {
        String strStmt = "(" + FIELD_ID_DETENCION + " = " + stopId + ")";
        return strStmt;
    }

    @Override
    public void loadSourceData(ResultSet resultSet) throws SQLException {
        // Appends the stop built from the row under the cursor; loadHistoricData never advances
        // the cursor, so moving it is left to the caller.
        rDataList.add(loadHistoricData(resultSet));
    }

    /**
     * Builds one stop from the current row. Each field index below NUMBER_OF_FIELDS_REAL is
     * matched to its key through getIndexFromKey and read by a fixed column name, not by the
     * configured name, so the result set must expose those names. A key whose index falls outside
     * that range is never read and keeps its default.
     */
    public IRMDHistoricStop loadHistoricData(ResultSet resultSet) throws SQLException {
        boolean validada = false;
        Date fechaInicioDetencion = null;
        Date fechaTerminoDetencion = null;
        // Starts at 0, the bit pattern of 0.0, and stays 0 when the duration field is not read.
        Long duracion = Double.doubleToLongBits(0);
        String codigoEquipo = "";
        String destinoFinal = "";
        Double costo = 0.0;
        // Unread or NULL classification fields stay Keys.NO_CONFIGURADO; the loaders turn an
        // unconfigured tipo into the DNC tuple name before writing.
        String tipo = Keys.NO_CONFIGURADO;
        String sintoma = Keys.NO_CONFIGURADO;
        String modo = Keys.NO_CONFIGURADO;
        String causa = Keys.NO_CONFIGURADO;

        String orden = Keys.NO_CONFIGURADO;
        String aviso = Keys.NO_CONFIGURADO;
        boolean enviarAviso = false;
        String usuarioUltimaMod = null;
        Date fechaUltimaMod = null;

        // Defaults: a stop stops the system and is active unless the row says otherwise. idStop
        // stays -1 when id_detencion is not read, and create receives that value.
        boolean detieneSistema = true;
        String comentario = "";
        boolean activa = true;
        int idStop = -1;

        // Stays null when the Id field is not read, and setId then receives null.
        Integer id = null;

        int fieldIndex;

        for (fieldIndex = 0; fieldIndex < HistoricStopModeManager.NUMBER_OF_FIELDS_REAL; fieldIndex++) {
            if (fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Id)) {
                id = resultSet.getInt("id");
            } else if (fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Validar)) {
                validada = resultSet.getBoolean("validar");
            } else if (fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Fecha_Inicio_Parada)) {
                // Start and end are stored after convertToReal; the loaders apply convertToServer
                // to these two dates when they write them back.
                fechaInicioDetencion = resultSet.getTimestamp("fecha_hora_inicio");
                fechaInicioDetencion = PITimeZoneConverter.convertToReal(fechaInicioDetencion);
            } else if (fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Fecha_Termino_Parada)) {
                fechaTerminoDetencion = resultSet.getTimestamp("fecha_hora_termino");
                fechaTerminoDetencion = PITimeZoneConverter.convertToReal(fechaTerminoDetencion);
            } else if (fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Duracion)) {
                duracion = resultSet.getLong("duracion");
            } else if (fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Codigo_Equipo_RMES)) {
                // For string columns a SQL NULL keeps the default set above. sintoma, modo, causa,
                // orden, aviso and usuario_ultima_mod are also trimmed; codigo_equipo,
                // destino_final, tipo and comentario are kept as read.
                String codigoEquipoD = resultSet.getString("codigo_equipo");
                codigoEquipo = (codigoEquipoD != null) ? codigoEquipoD : codigoEquipo;
            } else if (fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Costo)) {
                Double costoDet = resultSet.getDouble("costo");
                costo = (costoDet != null) ? costoDet : costo;
            } else if (fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Destino_Final_Evento)) {
                String dFinal = resultSet.getString("destino_final");
                destinoFinal = (dFinal != null) ? dFinal : destinoFinal;
            } else if (fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Tipo)) {
                String tipoD = resultSet.getString("tipo");
                tipo = (tipoD != null) ? tipoD : tipo;
            } else if (fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Sintoma)) {
                String sintomaD = resultSet.getString("sintoma");
                sintoma = (sintomaD != null) ? sintomaD.trim() : sintoma;
            } else if (fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Modo)) {
                String modoD = resultSet.getString("modo");
                modo = (modoD != null) ? modoD.trim() : modo;
            } else if (fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Causa)) {
                String causaD = resultSet.getString("causa");
                causa = (causaD != null) ? causaD.trim() : causa;
            } else if (fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Orden)) {
                String ordenD = resultSet.getString("orden");
                orden = (ordenD != null) ? ordenD.trim() : orden;
            } else if (fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Aviso)) {
                String avisoString = resultSet.getString("aviso");
                aviso = (avisoString != null) ? avisoString.trim() : aviso;
            } else if (fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Enviar_Aviso)) {
                enviarAviso = resultSet.getBoolean("enviar_aviso");
            } else if (fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Usuario_Ultima_Modificacion)) {
                String usuarioString = resultSet.getString("usuario_ultima_mod");
                usuarioUltimaMod = (usuarioString != null) ? usuarioString.trim() : usuarioUltimaMod;
            } else if (fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Fecha_Ultima_Modificacion)) {
                // Unlike the start and end dates, the last-modification date gets no time zone
                // conversion; the SQL Server merge compares it directly against the stored value.
                fechaUltimaMod = resultSet.getTimestamp("fecha_ultima_mod");
            } else if (fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Detiene_Sistema)) {
                detieneSistema = resultSet.getBoolean("detiene_sistema");
            } else if (fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Comentario)) {
                String comment = resultSet.getString("comentario");
                comentario = (comment != null) ? comment : comentario;
            } else if (fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.Activa)) {
                activa = resultSet.getBoolean("activa");
            } else if (fieldIndex == HistoricStopModeManager.getIndexFromKey(Keys.IDStop)) {
                idStop = resultSet.getInt("id_detencion");
            }
        }

        // The stop object comes from HistoricStopModeManager.create with idStop, then every value
        // read above is copied onto it.
        IRMDHistoricStop rData = HistoricStopModeManager.create(idStop);
        rData.setValidar(validada);
        rData.setFechaInicio(fechaInicioDetencion);
        rData.setFechaTermino(fechaTerminoDetencion);
        rData.setDuracion(duracion);
        rData.setCodigoEquipo(codigoEquipo);
        rData.setDestinoFinal(destinoFinal);
        rData.setCosto(costo);
        rData.setTipo(tipo);
        rData.setSintoma(sintoma);
        rData.setModo(modo);
        rData.setCausa(causa);
        rData.setOrden(orden);
        rData.setAviso(aviso);
        rData.setEnviarAviso(enviarAviso);
        rData.setUsuarioUltimaMod(usuarioUltimaMod);
        rData.setFechaUltimaMod(fechaUltimaMod);
        rData.setDetieneSistema(detieneSistema);
        rData.setComentario(comentario);
        rData.setActiva(activa);
        rData.setId(id);

        return rData;
    }

    /**
     * Selects the configured fields for all rows whose id column is in ids, ordered by start date
     * and then equipment code. An empty list gives an empty string, which loadStopList treats as
     * nothing to load. For ids [3, 7] the list part is ' ( 3, 7)'.
     */
    private String builSelectiveQuery(List<Integer> ids) throws NoMappingException {

        if (ids.isEmpty())
            return "";

        String tableName = (source instanceof WarehouseSourceSQLServer) ? "dbo." + TABLE_NAME : TABLE_NAME;
        // The id column name comes from the properties for this source code, not from the
        // FIELD_ID_DETENCION constant that buildQuery uses.
        String idColumn = HistoricStopPropertiesManager.getValue(this.getSourceCode(), "HISTORIC_STOP_FIELD_ID");

        String FIELDS = getStatementSelect();
        String IDS = " ( ";
        for (Integer id : ids)
            IDS += id + ", ";

        // Drops the trailing comma and space left by the loop before closing the parenthesis.
        IDS = IDS.substring(0, IDS.length() - 2);
        IDS += ")";

        String FIELDS_TO_SORT = FIELD_FECHA_INICIO + ", " + FIELD_CODIGO_EQUIPO;

        String strQuery = "SELECT " + FIELDS + " FROM " + SCHEMA_NAME + "." + tableName + " WHERE " + idColumn + " IN " + IDS + " ORDER BY " + FIELDS_TO_SORT;
        return strQuery;

    }

    /**
     * Loads the stops for the given ids in one query and returns them in result order without
     * touching rDataList; an empty id list returns an empty list and makes no database call.
     */
    public List<IRMDHistoricStop> loadStopList(List<Integer> list) throws SQLException, NoMappingException, FieldSourceException {
        ArrayList<IRMDHistoricStop> stops = new ArrayList<>();

        String SELECT_STATEMENT = builSelectiveQuery(list);

        if (SELECT_STATEMENT.equals("")) {
            return stops;
        }

        log.debug("QUERY [" + SELECT_STATEMENT + "]");

        query.initQuery(SELECT_STATEMENT);

        ResultSet resultSetToExport = query.executeQuery(SELECT_STATEMENT);

        while (resultSetToExport.next()) {
            stops.add(loadHistoricData(resultSetToExport));
        }

        return stops;
    }
}
