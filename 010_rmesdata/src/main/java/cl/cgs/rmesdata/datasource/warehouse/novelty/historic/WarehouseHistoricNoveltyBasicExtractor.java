/*
 * Reads historic novelty records from a warehouse table and turns each row into an
 * IRMDHistoricNovelty. buildQuery selects the records of one novelty, ordered by last
 * modification. loadNoveltyList builds an IN query over many record ids, runs it through the
 * inherited query object and maps the rows itself. Both paths share getStatementSelect for the
 * column list and loadHistoricData for the row mapping, while loadSourceData appends each mapped
 * row to the inherited rDataList. For a WarehouseSourceSQLServer source, the table name gets a
 * dbo. prefix.
 */
package cl.cgs.rmesdata.datasource.warehouse.novelty.historic;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.pisystem.stops.PITimeZoneConverter;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSourceSQLServer;
import cl.cgs.rmesdata.extract.novelty.historic.AJDBCHistoricNoveltyBasicExtractor;
import cl.cgs.rmesdata.transform.core.data.novelty.historic.IRMDHistoricNovelty;
import cl.cgs.rmesdata.transform.core.manager.novelty.historic.HistoricNoveltyModeManager;
import cl.cgs.rmesdata.transform.core.manager.novelty.historic.HistoricNoveltyPropertiesManager;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Clase encargada de importar las novedades de un origen
 */
public class WarehouseHistoricNoveltyBasicExtractor extends AJDBCHistoricNoveltyBasicExtractor {

    /**
     * Used only to log the text of the selective query before it runs.
     */
    private static final PluginLogger log = PluginServices.getLogger(WarehouseHistoricNoveltyBasicExtractor.class);

    public WarehouseHistoricNoveltyBasicExtractor(ISource source, FieldSource fieldSource) {
        super(source, fieldSource);
    }

    /**
     * Metodo retorna el string query con el cual se extraen los registros
     * historicos de la novedad indicada, ordenados por fecha de ultima modificacion.
     *
     * @param novelId id de la novedad
     * @return String con la sentencia de query
     */
    @Override
    public String buildQuery(int novelId) throws NoMappingException {
        String FIELDS = getStatementSelect();
        String ID_FILTER = getStatementWhereId(novelId);
        // Rows of one novelty come back in order of last modification, so the newest change is the
        // last row.
        String FIELDS_TO_SORT = FIELD_FECHA_ULTIMA_MOD;
        // For SQL Server the name becomes SCHEMA_NAME.dbo.TABLE_NAME, and for other sources it is
        // SCHEMA_NAME.TABLE_NAME.
        String tableName = source instanceof WarehouseSourceSQLServer ? "dbo." + TABLE_NAME : TABLE_NAME;
        String strQuery = "SELECT " + FIELDS + " FROM " + SCHEMA_NAME + "." + tableName + " WHERE " + ID_FILTER + " ORDER BY " + FIELDS_TO_SORT ;
        return strQuery;
    }

    /**
     * Metodo para obtener los campos usados desde la base de datos
     * @return String con los campos en formato string
     */
    private String getStatementSelect(){
        // Joins the first NUMBER_OF_FIELDS_REAL configured column names. For example, names a, b
        // and c give "a, b, c, ", and the trim below leaves "a, b, c".
        String stmt = "";
        for(int i = 0; i < HistoricNoveltyModeManager.NUMBER_OF_FIELDS_REAL; i++) {
            stmt += properties.getFieldName(i) + ", ";
        }
        // Removes the trailing ", ". This needs at least one field, because an empty string would
        // give a negative end index and substring would throw.
        stmt = stmt.substring(0, stmt.length() - 2);
        return stmt;
    }

    /**
     * Metodo para obtener la sentencia where en el query basada en el id de la novedad
     *
     * @return String con la condicion en formato string
     */
    private String getStatementWhereId(int novelId) {
        // The id is an int, so a novelId of 5 gives "(" + FIELD_ID_NOVEDAD + " = 5)".
        String strStmt = "(" + FIELD_ID_NOVEDAD +" = " + novelId + ")";
        return strStmt;
    }

    /**
     * Metodo para cargar los datos necesarios desde el set resultante del query.
     *
     * @param resultSet Resultado del Query
     */
    @Override
    public void loadSourceData(ResultSet resultSet) throws SQLException {
        // Adds one novelty built from the result set's current row. The cursor must already be on
        // a row.
        rDataList.add(loadHistoricData(resultSet));
    }

    @SuppressWarnings("Duplicates")
    private IRMDHistoricNovelty loadHistoricData(ResultSet resultSet) throws SQLException{
        //Definicion de datos
        Integer id = null;
        // These defaults stay when a field's index is not below NUMBER_OF_FIELDS_REAL, so the
        // column is never read. Text fields then hold Keys.NO_CONFIGURADO or an empty string.
        Boolean validada = false;
        String codigoNovedad = null;
        Date fechaInicio = null;
        String codigo = "";
        Double costo = 0.0;
        String tipo = Keys.NO_CONFIGURADO;
        String sintoma = Keys.NO_CONFIGURADO;
        String modo = Keys.NO_CONFIGURADO;
        String causa = Keys.NO_CONFIGURADO;
        String orden = Keys.NO_CONFIGURADO;
        String aviso = Keys.NO_CONFIGURADO;
        Boolean enviarAviso = false;
        String usuarioUltimaMod = "";
        Date fechaUltimaMod = null;
        String comentario = "";
        // Stays -1 when id_novedad is not read, and is then passed to
        // HistoricNoveltyModeManager.create.
        int idNovel = -1;
        boolean activa = true;

        //Obtener datos desde resultSet
        for (int fieldIndex = 0; fieldIndex < HistoricNoveltyModeManager.NUMBER_OF_FIELDS_REAL; fieldIndex++) {
            // Columns are read by fixed names, not by the configured names, and only for keys
            // whose index falls inside the loop. At most one branch matches per index. In JDBC,
            // getInt and getBoolean give 0 and false for SQL NULL.
            if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Id))
                id = resultSet.getInt("id");
            else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Validar))
                validada = resultSet.getBoolean("validar");
            else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Fecha_Inicio_Parada)) {
                fechaInicio = resultSet.getTimestamp("fecha_inicio");
                // Only the start date goes through PITimeZoneConverter.convertToReal. The last
                // modification date is stored as read.
                fechaInicio = PITimeZoneConverter.convertToReal(fechaInicio);
            } else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Codigo_Equipo_RMES)) {
                String codigoEquipo = resultSet.getString("codigo_equipo");

                // A NULL equipment code keeps the empty default. Unlike sintoma and the text
                // fields that follow it, this value is not trimmed.
                codigo = codigoEquipo != null ? codigoEquipo : codigo;
            } else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Costo)) {
                Double costoDet = resultSet.getDouble("costo");
                costo = costoDet != null ? costoDet : costo;
            } else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Tipo)) {
                String tipoD = resultSet.getString("tipo");
                tipo = tipoD != null ? tipoD : tipo;
            } else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Sintoma)) {
                String sintomaD = resultSet.getString("sintoma");
                // Sintoma, modo, causa, orden, aviso and the last user are trimmed, and each one
                // falls back to its default on NULL.
                sintoma = sintomaD != null ? sintomaD.trim() : sintoma;
            } else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Modo)) {
                String modoD = resultSet.getString("modo");
                modo = modoD != null ? modoD.trim() : modo;
            } else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Causa)) {
                String causaD = resultSet.getString("causa");
                causa = causaD != null ? causaD.trim() : causa;
            } else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Orden)) {
                String ordenD = resultSet.getString("orden");
                orden = ordenD != null ? ordenD.trim() : orden;
            } else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Aviso)) {
                String avisoString = resultSet.getString("aviso");
                aviso = avisoString != null ? avisoString.trim() : aviso;
            } else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Enviar_Aviso)) {
                enviarAviso = resultSet.getBoolean("enviar_aviso");
            } else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Usuario_Ultima_Modificacion)) {
                String usuarioString = resultSet.getString("usuario_ultima_mod");
                usuarioUltimaMod = usuarioString != null ? usuarioString.trim() : usuarioUltimaMod;
            } else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Fecha_Ultima_Modificacion)) {
                fechaUltimaMod = resultSet.getTimestamp("fecha_ultima_mod");
            } else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Comentario)) {
                String comment = resultSet.getString("comentario");
                comentario = comment != null ? comment : comentario;
            }  else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey((Keys.IDNovelty)))
                idNovel = resultSet.getInt("id_novedad");
            else if (fieldIndex == HistoricNoveltyModeManager.getIndexFromKey(Keys.Activa))
                activa = resultSet.getBoolean("activa");
        }

        // The novelty object comes from the mode manager, keyed by the novelty id read above, and
        // the loop values are then copied onto it.
        IRMDHistoricNovelty rData = HistoricNoveltyModeManager.create(idNovel);

        rData.setValidada(validada);
        rData.setFechaInicio(fechaInicio);
        rData.setCodigoEquipo(codigo);
        rData.setTipo(tipo);
        rData.setModo(modo);
        rData.setCausa(causa);
        rData.setSintoma(sintoma);
        rData.setEnviarAviso(enviarAviso);
        rData.setAviso(aviso);
        rData.setOrden(orden);
        rData.setCosto(costo);
        rData.setUsuarioUltimaMod(usuarioUltimaMod);
        rData.setFechaUltimaMod(fechaUltimaMod);
        rData.setComentario(comentario);
        rData.setActiva(activa);
        // id stays null when the Id key is outside the loop range.
        rData.setId(id);

        return rData;
    }

    @Override
    public int getSourceCode() {
        // Source code 13 is also the key that builSelectiveQuery uses to look up the id column in
        // HistoricNoveltyPropertiesManager.
        return 13;
    }

    private String builSelectiveQuery(List<Integer> ids) throws NoMappingException {
        // An empty list gives an empty string, which loadNoveltyList takes to mean there is
        // nothing to query.
        if(ids.isEmpty())
            return "";

        String tableName = source instanceof WarehouseSourceSQLServer ? "dbo." + TABLE_NAME : TABLE_NAME;
        // The id column comes from the properties for this source code, not from FIELD_ID_NOVEDAD
        // as in buildQuery.
        String idColumn = HistoricNoveltyPropertiesManager.getValue(getSourceCode(), "HISTORIC_NOVELTY_FIELD_ID");

        String FIELDS = getStatementSelect();
        String IDS = " ( ";

        // Ids 3 and 7 give " ( 3, 7, ", and after the trim and the closing bracket this becomes "
        // ( 3, 7)". A duplicate id appears twice, but IN still matches each row once.
        for(Integer id : ids){
            IDS += id + ", ";
        }
        IDS = IDS.substring(0, IDS.length() - 2);
        IDS += ")";

        // Rows here are ordered by start date and then by equipment code, not by last modification
        // as in buildQuery.
        String FIELDS_TO_SORT = FIELD_FECHA_INICIO + ", " + FIELD_CODIGO_EQUIPO;
        String strQuery = "SELECT " + FIELDS + " FROM " + SCHEMA_NAME + "." + tableName + " WHERE " + idColumn + " IN " + IDS + " ORDER BY " + FIELDS_TO_SORT ;
        return strQuery;
    }

    public List<IRMDHistoricNovelty> loadNoveltyList(List<Integer> list) throws SQLException, NoMappingException, FieldSourceException {
        ResultSet resultSetToExport;
        ArrayList<IRMDHistoricNovelty> noveltys = new ArrayList<IRMDHistoricNovelty>();
        // The returned list holds only this call's rows and is never added to rDataList.
        String SELECT_STATEMENT = builSelectiveQuery(list);
        // Returns before touching the query object when the id list is empty.
        if(SELECT_STATEMENT.equals("")){
            return noveltys;
        }

        log.debug("QUERY [" + SELECT_STATEMENT + "]");
        // initQuery gets the same statement text before executeQuery runs it.
        query.initQuery(SELECT_STATEMENT);
        resultSetToExport = query.executeQuery(SELECT_STATEMENT);

        // Maps every row with the same logic as loadSourceData, in the order of the query's ORDER
        // BY.
        while (resultSetToExport.next())
            noveltys.add(loadHistoricData(resultSetToExport));

        return noveltys;
    }
}
