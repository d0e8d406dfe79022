/*
 * Builds SQL SELECT statements over the warehouse historic performance table and turns each result
 * row into an IRMDHistoricPerformance object. Both query paths take their column list from
 * getStatementSelect and map rows with loadHistoricData. buildQuery filters on a single
 * performance id, and loadSourceData adds one mapped row per call to the inherited rDataList.
 * loadPerformanceList instead builds an IN query over many ids, runs it through the inherited
 * query object and returns every row in a new list. When the source is a WarehouseSourceSQLServer,
 * both queries insert "dbo." between the schema and the table name.
 */
package cl.cgs.rmesdata.datasource.warehouse.performance.historic;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSourceSQLServer;
import cl.cgs.rmesdata.extract.performance.historic.AJDBCHistoricPerformanceBasicExtractor;
import cl.cgs.rmesdata.transform.core.data.performance.historic.IRMDHistoricPerformance;
import cl.cgs.rmesdata.transform.core.manager.performance.historic.HistoricPerformanceModeManager;
import cl.cgs.rmesdata.transform.core.manager.performance.historic.HistoricPerformancePropertiesManager;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Estrategia para cargar los datos de un historial de rendimiento de los equipos
 * desde el almacén de datos
 */
public class WarehouseHistoricPerformanceBasicExtractor
    extends AJDBCHistoricPerformanceBasicExtractor {

    /**
     * The logger is obtained for the parent class AJDBCHistoricPerformanceBasicExtractor, so this
     * class's debug output appears under that class's logger.
     */
    private static final PluginLogger log =
                    PluginServices.getLogger(AJDBCHistoricPerformanceBasicExtractor.class);


    public WarehouseHistoricPerformanceBasicExtractor(ISource dataSource,
                                                    FieldSource fieldSource) {
        super(dataSource, fieldSource);
    }

    /**
     * Returns the fixed source code 13. builSelectiveQuery passes it to
     * HistoricPerformancePropertiesManager to look up the id column name, and the MySQL loader
     * returns the same value.
     */
    @Override
    public int getSourceCode() {
        return 13;
    }

    /**
     * Produces SELECT fields FROM schema.table WHERE (id field = perfId) ORDER BY the
     * last-modification field; for example, perfId 7 gives the filter "(FIELD_ID_RENDIMIENTO =
     * 7)".
     */
    @Override
    public String buildQuery(int perfId) throws NoMappingException {
        final String FIELDS = getStatementSelect();
        final String ID_FILTER = getStatementWhereId(perfId);
        final String FIELDS_TO_SORT = FIELD_FECHA_ULTIMA_MOD;
        String tableName = TABLE_NAME;

		// For SQL Server the FROM clause becomes SCHEMA.dbo.TABLE; every other source uses
		// SCHEMA.TABLE.
		if (source instanceof WarehouseSourceSQLServer) {
			tableName = "dbo." + TABLE_NAME;
		}

        final String strQuery = "SELECT "         + FIELDS            + " " +
                                "FROM "           + SCHEMA_NAME       + "." + tableName + " " +
                                "WHERE "          + ID_FILTER         + " " +
                                "ORDER BY "       + FIELDS_TO_SORT;

        return strQuery;
    }

    /**
     * Devuelve un string con el select statement basado en los mapeos de campos indicados
     *
     * @return String con el select statement de la consulta
     */
    private String getStatementSelect() {
        // Appends "name, " for each index from 0 to NUMBER_OF_FIELDS_REAL - 1, then drops the
        // trailing two characters, so names a and b give "a, b, " and then "a, b". With zero
        // fields, substring(0, -2) throws StringIndexOutOfBoundsException.
        String stmt = "";
        for (int i = 0; i < HistoricPerformanceModeManager.NUMBER_OF_FIELDS_REAL ; i++) {
            stmt += properties.getFieldName(i) + ", ";
        }
        stmt = stmt.substring(0, stmt.length() -2);

        return stmt;
    }

    /**
     * Devuelve un string con la cláusula WHERE del query, basado en el identificador
     * de rendimiento.
     *
     * @param perfId Identificador del rendimiento.
     * @return String con la cláusula WHERE del query
     */
    private String getStatementWhereId(int perfId) {

        // perfId is an int, so it is concatenated as a bare number inside the parentheses.
        String strStmt = "(" + FIELD_ID_RENDIMIENTO + " = " + perfId + ")";

        return strStmt;
    }


    @Override
    public void loadSourceData(ResultSet resultSet) throws SQLException {
        // Maps only the row the ResultSet currently points at; the caller advances the cursor and
        // calls this method once per row.
        rDataList.add(loadHistoricData(resultSet));

    }

    /**
     * Crea una estructura HistoricData basado en los datos recibidos como el resultado
     * de la consulta SQL y que están en el ResultSet.
     *
     * @param resultSet Datos recuperados por medio de JDBC.
     * @return objeto HistoricData con los elementos cargados en la consulta
     * @throws SQLException SQLException en caso de existir problemas de JDBC con los datos
     */
    private IRMDHistoricPerformance loadHistoricData(ResultSet resultSet) throws SQLException {
        // These defaults remain for any key whose index never matches in the loop: modo and causa
        // stay Keys.NO_CONFIGURADO, idPerf stays -1, id stays null, and duracion stays 0L, because
        // doubleToLongBits(0.0) is 0.
        boolean validada            = false;
        Date  fechaInicio           = null;
        Date  fechaTermino          = null;
        Long  duracion              = Double.doubleToLongBits(0);
        String codigoEquipo         = "";
        String modo                  = Keys.NO_CONFIGURADO;
        String causa                 = Keys.NO_CONFIGURADO;
        double rendimiento          = 0;
        double impacto              = 0;
        String usuarioUltimaMod     = null;
        Date fechaUltimaMod         = null;
        String comentario           = "";
        boolean activa              = true;
        int idPerf                  = -1;
        Integer id                  = null;

        int fieldIndex;
        // For each field index, finds the key that maps to it and reads that value by a fixed
        // column label such as "validar" or "id". The label does not come from the mapped names in
        // getStatementSelect, so the selected columns must carry these exact labels.
        for (fieldIndex=0; fieldIndex < HistoricPerformanceModeManager.NUMBER_OF_FIELDS_REAL; fieldIndex++) {
            if (fieldIndex == HistoricPerformanceModeManager.getIndexFromKey(Keys.Validar)) {
                validada = resultSet.getBoolean("validar");
            } else if (fieldIndex == HistoricPerformanceModeManager.getIndexFromKey(Keys.Id)) {
                // JDBC getInt returns 0 for SQL NULL, so a null id column yields 0 rather than
                // null. getLong, getDouble and getBoolean behave the same way for their fields.
                id = resultSet.getInt("id");
            } else if (fieldIndex == HistoricPerformanceModeManager.getIndexFromKey(Keys.Fecha_Inicio_Parada)) {
                fechaInicio = resultSet.getTimestamp("fecha_hora_inicio");
            } else if (fieldIndex == HistoricPerformanceModeManager.getIndexFromKey(Keys.Fecha_Termino_Parada)) {
                fechaTermino = resultSet.getTimestamp("fecha_hora_termino");
            } else if (fieldIndex == HistoricPerformanceModeManager.getIndexFromKey(Keys.Duracion)) {
                duracion = resultSet.getLong("duracion");
            } else if (fieldIndex == HistoricPerformanceModeManager.getIndexFromKey(Keys.Codigo_Equipo_RMES)) {
                codigoEquipo = resultSet.getString("codigo_equipo");
            } else if (fieldIndex == HistoricPerformanceModeManager.getIndexFromKey(Keys.Modo)) {
                modo = resultSet.getString("modo");
            } else if (fieldIndex == HistoricPerformanceModeManager.getIndexFromKey(Keys.Causa)) {
                causa = resultSet.getString("causa");
            } else if (fieldIndex == HistoricPerformanceModeManager.getIndexFromKey(Keys.Rendimiento)) {
                rendimiento = resultSet.getDouble("rendimiento");
            } else if (fieldIndex == HistoricPerformanceModeManager.getIndexFromKey(Keys.Impacto)) {
                impacto = resultSet.getDouble("impacto");
            } else if (fieldIndex == HistoricPerformanceModeManager.getIndexFromKey(Keys.Comentario)) {
                comentario = resultSet.getString("comentario");
            } else if (fieldIndex == HistoricPerformanceModeManager.getIndexFromKey(Keys.Usuario_Ultima_Modificacion)) {
                usuarioUltimaMod = resultSet.getString("usuario_ultima_mod");
            } else if (fieldIndex == HistoricPerformanceModeManager.getIndexFromKey(Keys.Fecha_Ultima_Modificacion)) {
                fechaUltimaMod = resultSet.getTimestamp("fecha_ultima_mod");
            } else if (fieldIndex == HistoricPerformanceModeManager.getIndexFromKey(Keys.Activa)) {
                activa = resultSet.getBoolean("activa");
            } else if (fieldIndex == HistoricPerformanceModeManager.getIndexFromKey(Keys.IDPerformance)) {
                idPerf = resultSet.getInt("id_rendimiento");
            }
        }

        // The concrete object is created from idPerf, which is still -1 if no index matched
        // Keys.IDPerformance. Every other value is then copied in through its setter.
        IRMDHistoricPerformance rData = HistoricPerformanceModeManager.create(idPerf);
        rData.setId(id);
        rData.setValidada(validada);
        rData.setFechaInicio(fechaInicio);
        rData.setFechaTermino(fechaTermino);
        rData.setDuracion(duracion);
        rData.setCodigoEquipo(codigoEquipo);
        rData.setModo(modo);
        rData.setCausa(causa);
        rData.setRendimiento(rendimiento);
        rData.setImpacto(impacto);
        rData.setComentario(comentario);
        rData.setUsuarioUltimaMod(usuarioUltimaMod);
        rData.setFechaUltimaMod(fechaUltimaMod);
        rData.setActiva(activa);

        return rData;
    }

    /**
     * Returns "" for an empty list, which loadPerformanceList treats as "run nothing". Otherwise,
     * ids [3, 8] build " ( 3, 8, ", trimmed to " ( 3, 8" and closed as " ( 3, 8)". The result is
     * sorted by start date and then equipment code.
     */
    private String builSelectiveQuery(List<Integer> ids) throws NoMappingException {
        if (ids.isEmpty()) {
            return "";
        }

        String tableName = TABLE_NAME;

		if (source instanceof WarehouseSourceSQLServer) {
			tableName = "dbo." + TABLE_NAME;
		}

        // The id column name comes from the properties for this source code, not from the
        // FIELD_ID_RENDIMIENTO constant used by buildQuery.
        String idColumn = HistoricPerformancePropertiesManager.getValue(
        		getSourceCode(), "HISTORIC_PERFORMANCE_FIELD_ID");
        final String FIELDS = getStatementSelect();

        String IDS = " ( ";
        for (Integer id : ids) {
            IDS += id + ", ";
        }
        IDS = IDS.substring(0, IDS.length()-2);
        IDS += ")";

        final String FIELDS_TO_SORT = FIELD_FECHA_INICIO + ", " +
                                      FIELD_CODIGO_EQUIPO;

        final String strQuery = "SELECT "         + FIELDS                 + " " +
                                "FROM "           + SCHEMA_NAME            + "." + tableName + " " +
                                "WHERE "          + idColumn   + " IN " + IDS + " " +
                                "ORDER BY "       + FIELDS_TO_SORT;

        return strQuery;
    }

    /**
     * Returns an empty list without touching the database when no ids are given. Otherwise it logs
     * the statement, calls initQuery with the same statement before executeQuery, and maps every
     * row into a fresh list, leaving rDataList unchanged.
     */
    public List<IRMDHistoricPerformance> loadPerformanceList(List<Integer> list)
        throws SQLException, NoMappingException, FieldSourceException {
        List<IRMDHistoricPerformance> perfs = new ArrayList<>();
        final String SELECT_STATEMENT = builSelectiveQuery(list);
        if (SELECT_STATEMENT.equals("")) {
            return perfs;
        }
        log.debug("QUERY [" + SELECT_STATEMENT + "]");
        query.initQuery(SELECT_STATEMENT);
        ResultSet rset = query.executeQuery(SELECT_STATEMENT);

        while (rset.next()) {
            perfs.add(loadHistoricData(rset));
        }
        return perfs;
    }
}
