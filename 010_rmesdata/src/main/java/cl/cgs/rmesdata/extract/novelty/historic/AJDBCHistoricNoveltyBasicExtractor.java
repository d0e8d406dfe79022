/*
 * Serves as the shared base for extractors that read historic novelty rows for one novelty id over
 * JDBC. The constructor looks up schema, table and column names in
 * HistoricNoveltyPropertiesManager, keyed by the subclass's getSourceCode(), and opens a JDBCQuery
 * on the source's connection. extractData checks the field mapping, empties rDataList, asks the
 * subclass for SQL through buildQuery, runs it, and hands each row to loadSourceData. Subclasses
 * own both the SQL text and what is kept from each row.
 */
package cl.cgs.rmesdata.extract.novelty.historic;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQuery;
import cl.cgs.rmesdata.datasource.base.source.AJDBCSource;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.data.novelty.historic.IRMDHistoricNovelty;
import cl.cgs.rmesdata.transform.core.manager.novelty.historic.HistoricNoveltyPropertiesManager;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AJDBCHistoricNoveltyBasicExtractor implements IHistoricNoveltyExtractor {

    private static final PluginLogger log = PluginServices.getLogger(AJDBCHistoricNoveltyBasicExtractor.class);
    /**
     * Each of these names is looked up once in the constructor and cannot change afterwards, so a
     * different configuration needs a new instance.
     */
    protected final String SCHEMA_NAME;
    protected final String TABLE_NAME;
    protected final String FIELD_FECHA_INICIO;
    protected final String FIELD_CODIGO_EQUIPO;
    protected final String FIELD_COSTO;
    protected final String FIELD_TIPO;
    protected final String FIELD_SINTOMA;
    protected final String FIELD_MODO;
    protected final String FIELD_CAUSA;
    protected final String FIELD_ORDEN;
    protected final String FIELD_AVISO;
    protected final String FIELD_ENVIAR_AVISO;
    protected final String FIELD_USUARIO_ULTIMA_MOD;
    protected final String FIELD_FECHA_ULTIMA_MOD;
    protected final String FIELD_COMENTARIO;
    protected final String FIELD_VALIDAR;
    protected final String FIELD_ID_NOVEDAD;
    /**
     * SimpleDateFormat keeps mutable state, so this per-instance formatter must not be used from
     * several threads at once.
     */
    protected final SimpleDateFormat DATETIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * This matches the formatter's output width: 10 date characters, a space and 8 time characters
     * make 19.
     */
    protected final int DATETIME_LENGTH = 19;
    protected ISource source;
    protected FieldSource fieldSource;
    protected HistoricNoveltyPropertiesManager properties;
    protected JDBCQuery query;
    protected Date endStartTime;
    protected String tagListString;
    protected List<IRMDHistoricNovelty> rDataList;
    protected List<IRMDHistoricNovelty> noveltysToExport;
    protected Calendar calendar;

    public AJDBCHistoricNoveltyBasicExtractor(ISource source, FieldSource fieldSource) {
        // getSourceCode() runs here, before any subclass constructor body, so its implementation
        // must not rely on subclass instance fields.
        SCHEMA_NAME = HistoricNoveltyPropertiesManager.getValue(getSourceCode(), "HISTORIC_NOVELTY_SCHEMA_NAME");
        TABLE_NAME = HistoricNoveltyPropertiesManager.getValue(getSourceCode(), "HISTORIC_NOVELTY_TABLE_NAME");
        FIELD_FECHA_INICIO = HistoricNoveltyPropertiesManager.getValue(getSourceCode(), "HISTORIC_NOVELTY_FIELD_FECHA_INICIO");
        FIELD_CODIGO_EQUIPO = HistoricNoveltyPropertiesManager.getValue(getSourceCode(), "HISTORIC_NOVELTY_FIELD_CODIGO_EQUIPO");
        FIELD_COSTO = HistoricNoveltyPropertiesManager.getValue(getSourceCode(), "HISTORIC_NOVELTY_FIELD_COSTO");
        FIELD_TIPO = HistoricNoveltyPropertiesManager.getValue(getSourceCode(), "HISTORIC_NOVELTY_FIELD_TIPO");
        FIELD_SINTOMA = HistoricNoveltyPropertiesManager.getValue(getSourceCode(), "HISTORIC_NOVELTY_FIELD_SINTOMA");
        FIELD_MODO = HistoricNoveltyPropertiesManager.getValue(getSourceCode(), "HISTORIC_NOVELTY_FIELD_MODO");
        FIELD_CAUSA = HistoricNoveltyPropertiesManager.getValue(getSourceCode(), "HISTORIC_NOVELTY_FIELD_CAUSA");
        FIELD_ORDEN = HistoricNoveltyPropertiesManager.getValue(getSourceCode(), "HISTORIC_NOVELTY_FIELD_ORDEN");
        FIELD_AVISO = HistoricNoveltyPropertiesManager.getValue(getSourceCode(), "HISTORIC_NOVELTY_FIELD_AVISO");
        FIELD_ENVIAR_AVISO = HistoricNoveltyPropertiesManager.getValue(getSourceCode(), "HISTORIC_NOVELTY_FIELD_ENVIAR_AVISO");
        FIELD_USUARIO_ULTIMA_MOD = HistoricNoveltyPropertiesManager.getValue(getSourceCode(), "HISTORIC_NOVELTY_FIELD_USUARIO_ULTIMA_MOD");
        FIELD_FECHA_ULTIMA_MOD = HistoricNoveltyPropertiesManager.getValue(getSourceCode(), "HISTORIC_NOVELTY_FIELD_FECHA_ULTIMA_MOD");
        FIELD_COMENTARIO = HistoricNoveltyPropertiesManager.getValue(getSourceCode(), "HISTORIC_NOVELTY_FIELD_COMENTARIO");
        FIELD_VALIDAR = HistoricNoveltyPropertiesManager.getValue(getSourceCode(), "HISTORIC_NOVELTY_FIELD_VALIDAR");
        FIELD_ID_NOVEDAD = HistoricNoveltyPropertiesManager.getValue(getSourceCode(), "HISTORIC_NOVELTY_FIELD_ID_NOVEDAD");
        this.source = source;
        this.fieldSource = fieldSource;
        this.properties = new HistoricNoveltyPropertiesManager(getSourceCode());
        calendar = Calendar.getInstance();
        this.noveltysToExport = new ArrayList<>();
        // Only a JDBC source gets a query and a result list. For any other source both stay null
        // and the only effect is a SEVERE log entry, so extractData needs an AJDBCSource.
        if (source instanceof AJDBCSource) {
            AJDBCSource jdbcSource = (AJDBCSource) source;
            this.query = new JDBCQuery(jdbcSource.getConnection());
            this.rDataList = new ArrayList<>();
        } else {
            Logger.getLogger(AJDBCHistoricNoveltyBasicExtractor.class.getName()).log(Level.SEVERE, "El argumento al AStopBasicExtractor debe ser AJDBCSource");
        }
    }

    @Override
    public ISource getSource() {
        return source;
    }

    @Override
    public void setSource(ISource dataSource) {
        this.source = dataSource;
    }

    @Override
    public List<IRMDHistoricNovelty> getData() {
        // Returns the live list, which the next extractData call clears and refills.
        return rDataList;
    }

    @Override
    public void setData(List<IRMDHistoricNovelty> historicNList) {
        // Replaces the list reference, so the next extractData clears whatever list is set here,
        // including one the caller still holds.
        this.rDataList = historicNList;
    }

    @Override
    public void extractData(int novelId) throws SQLException, NoMappingException, FieldSourceException {

        // A null fieldSource skips this check. Only a mapping flagged as wrong stops extraction,
        // and it does so before any SQL runs.
        if (fieldSource != null && fieldSource.isWrong()) {
            throw new FieldSourceException(Keys.get("Los_campos_a_extraer_desde_la_fuente_de_datos_no_estan_correctamente_configurados"));
        }

        // The list is emptied first so that rows from an earlier novelty id never mix with this
        // one.
        this.rDataList.clear();

        String SELECT_STATEMENT = buildQuery(novelId);

        log.debug("QUERY [" + SELECT_STATEMENT + "]");

        query.initQuery(SELECT_STATEMENT);

        // Ejecuta la consulta.
        ResultSet resultSet = query.executeQuery(SELECT_STATEMENT);

        // Rows are read one at a time. loadSourceData must read only the current row and not
        // advance the cursor, or rows would be skipped.
        while (resultSet.next()) {
            loadSourceData(resultSet);
        }

    }

    /**
     * Returns the complete SELECT text for one novelty id. It is executed exactly as given, with
     * no parameter binding here.
     */
    public abstract String buildQuery(int novelId) throws NoMappingException;

    /**
     * Called once per row with the cursor already positioned on it. The subclass decides what, if
     * anything, is stored for that row.
     */
    public abstract void loadSourceData(ResultSet resultSet) throws SQLException;

}
