/*
 * Base for extractors that read historic stop records for one stop id from a JDBC source. The
 * constructor resolves the schema, table and column names through HistoricStopPropertiesManager,
 * keyed by the subclass's getSourceCode, and opens a JDBCQuery on the source's connection.
 * extractData first checks the field source, then clears the shared list, runs the SQL built by
 * the subclass's buildQuery, and passes each row to the subclass's loadSourceData. getData returns
 * whatever rDataList holds after those calls.
 */
package cl.cgs.rmesdata.extract.stops.historic;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQuery;
import cl.cgs.rmesdata.datasource.base.source.AJDBCSource;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.extract.stops.AJDBCStopBasicExtractor;
import cl.cgs.rmesdata.transform.core.data.stops.historic.IRMDHistoricStop;
import cl.cgs.rmesdata.transform.core.manager.stop.historic.HistoricStopPropertiesManager;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Responsable de extraer los eventos detenciones desde una fuente de datos JDBC.
 *
 *
 */
public abstract class AJDBCHistoricStopBasicExtractor implements IHistoricStopExtractor {

    private static final PluginLogger log = PluginServices.getLogger(AJDBCHistoricStopBasicExtractor.class);
    /**
     * Table and column names are resolved once per instance from the properties for
     * getSourceCode(), and subclasses build their SQL from them.
     */
    protected final String SCHEMA_NAME;
    protected final String TABLE_NAME;
    protected final String FIELD_FECHA_INICIO;
    protected final String FIELD_FECHA_TERMINO;
    protected final String FIELD_DURACION;
    protected final String FIELD_CODIGO_EQUIPO;
    protected final String FIELD_DESTINO_FINAL;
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
    protected final String FIELD_DETIENE_SISTEMA;
    protected final String FIELD_COMENTARIO;
    protected final String FIELD_VALIDAR;
    protected final String FIELD_ACTIVA;
    protected final String FIELD_ID_DETENCION;
    protected final String FIELD_ID;
    /**
     * The pattern yyyy-MM-dd HH:mm:ss always renders 4+1+2+1+2+1+2+1+2+1+2 = 19 characters, the
     * value kept in DATETIME_LENGTH.
     */
    protected final SimpleDateFormat DATETIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    protected final int DATETIME_LENGTH = 19;
    protected ISource source; // fuente de datos
    protected FieldSource fieldSource; // campos de fuentes a importar
    protected HistoricStopPropertiesManager properties;
    protected JDBCQuery query;
    protected List<IRMDHistoricStop> rDataList; // lista de datos externos extraidos
    protected Calendar calendar;

    /**
     * getSourceCode() is abstract and is called here, during construction, before the subclass's
     * own fields are set, so its result must not depend on subclass instance state. A source that
     * is not an AJDBCSource is only logged, which leaves query and rDataList null.
     */
    public AJDBCHistoricStopBasicExtractor(ISource source, FieldSource fieldSource) {
        // Cargar los nombres de tablas
        this.SCHEMA_NAME = HistoricStopPropertiesManager.getValue(getSourceCode(), "HISTORIC_STOP_SCHEMA_NAME");
        this.TABLE_NAME = HistoricStopPropertiesManager.getValue(getSourceCode(),"HISTORIC_STOP_TABLE_NAME");
        this.FIELD_FECHA_INICIO = HistoricStopPropertiesManager.getValue(getSourceCode(),"HISTORIC_STOP_FIELD_FECHA_INICIO");
        this.FIELD_FECHA_TERMINO = HistoricStopPropertiesManager.getValue(getSourceCode(),"HISTORIC_STOP_FIELD_FECHA_TERMINO");
        this.FIELD_DURACION = HistoricStopPropertiesManager.getValue(getSourceCode(),"HISTORIC_STOP_FIELD_DURACION");
        this.FIELD_CODIGO_EQUIPO = HistoricStopPropertiesManager.getValue(getSourceCode(),"HISTORIC_STOP_FIELD_CODIGO_EQUIPO");
        this.FIELD_DESTINO_FINAL = HistoricStopPropertiesManager.getValue(getSourceCode(),"HISTORIC_STOP_FIELD_DESTINO_FINAL");
        this.FIELD_COSTO = HistoricStopPropertiesManager.getValue(getSourceCode(),"HISTORIC_STOP_FIELD_COSTO");
        this.FIELD_TIPO = HistoricStopPropertiesManager.getValue(getSourceCode(),"HISTORIC_STOP_FIELD_TIPO");
        this.FIELD_SINTOMA = HistoricStopPropertiesManager.getValue(getSourceCode(),"HISTORIC_STOP_FIELD_SINTOMA");
        this.FIELD_MODO = HistoricStopPropertiesManager.getValue(getSourceCode(),"HISTORIC_STOP_FIELD_MODO");
        this.FIELD_CAUSA = HistoricStopPropertiesManager.getValue(getSourceCode(),"HISTORIC_STOP_FIELD_CAUSA");
        this.FIELD_ORDEN = HistoricStopPropertiesManager.getValue(getSourceCode(),"HISTORIC_STOP_FIELD_ORDEN");
        this.FIELD_AVISO = HistoricStopPropertiesManager.getValue(getSourceCode(),"HISTORIC_STOP_FIELD_AVISO");
        this.FIELD_ENVIAR_AVISO = HistoricStopPropertiesManager.getValue(getSourceCode(),"HISTORIC_STOP_FIELD_ENVIAR_AVISO");
        this.FIELD_USUARIO_ULTIMA_MOD = HistoricStopPropertiesManager.getValue(getSourceCode(),"HISTORIC_STOP_FIELD_USUARIO_ULTIMA_MOD");
        this.FIELD_FECHA_ULTIMA_MOD = HistoricStopPropertiesManager.getValue(getSourceCode(),"HISTORIC_STOP_FIELD_FECHA_ULTIMA_MOD");
        this.FIELD_DETIENE_SISTEMA = HistoricStopPropertiesManager.getValue(getSourceCode(),"HISTORIC_STOP_FIELD_DETIENE_SISTEMA");
        this.FIELD_COMENTARIO = HistoricStopPropertiesManager.getValue(getSourceCode(),"HISTORIC_STOP_FIELD_COMENTARIO");
        this.FIELD_VALIDAR = HistoricStopPropertiesManager.getValue(getSourceCode(),"HISTORIC_STOP_FIELD_VALIDAR");
        this.FIELD_ACTIVA = HistoricStopPropertiesManager.getValue(getSourceCode(),"HISTORIC_STOP_FIELD_ACTIVA");
        this.FIELD_ID_DETENCION = HistoricStopPropertiesManager.getValue(getSourceCode(),"HISTORIC_STOP_FIELD_ID_DETENCION");
        this.FIELD_ID = HistoricStopPropertiesManager.getValue(getSourceCode(),"HISTORIC_STOP_FIELD_ID");
        this.source = source;
        this.fieldSource = fieldSource;
        // This instance manager is keyed by the same source code as the static lookups above.
        properties = new HistoricStopPropertiesManager(getSourceCode());
        calendar = Calendar.getInstance();
        if (source instanceof AJDBCSource) {
            AJDBCSource jdbcSource = (AJDBCSource) source;
            // query is bound to the connection held at construction; setSource later replaces
            // source but not query, so extraction keeps using this connection.
            query = new JDBCQuery(jdbcSource.getConnection());
            rDataList = new ArrayList<IRMDHistoricStop>();
        } else {
            Logger.getLogger(AJDBCStopBasicExtractor.class.getName()).log(Level.SEVERE, "El argumento al AStopBasicExtractor debe ser AJDBCSource");
        }
    }

    /**
     * @return la fuente de datos para extraccion de datos.
     */
    @Override
    public ISource getSource() {
        return source;
    }

    /**
     * @param source la nueva fuente de datos extraccion de datos.
     */
    @Override
    final public void setSource(ISource source) {
        this.source = source;
    }

    /**
     * @return the rDataList
     */
    @Override
    public List<IRMDHistoricStop> getData() {
        // Returns the live list, not a copy, so a caller holding it sees it emptied and refilled
        // by the next extractData.
        return rDataList;
    }

    /**
     * @param historicSList the rDataList to set
     */
    @Override
    public void setData(List<IRMDHistoricStop> historicSList) {
        // Later extractData calls clear and refill the list passed here.
        this.rDataList = historicSList;
    }

    @Override
    public void extractData(int stopId) throws SQLException, NoMappingException, FieldSourceException {
        // A null field source skips this check; only a field source marked wrong stops extraction,
        // before the list is touched.
        if (fieldSource != null && fieldSource.isWrong()) {
            throw new FieldSourceException(Keys.get("Los_campos_a_extraer_desde_la_fuente_de_datos_no_estan_correctamente_configurados"));
        }
        // The list is cleared before the query is built and run, so a failure in buildQuery or in
        // the query leaves it empty or partly filled rather than holding the previous results.
        rDataList.clear();
        String SELECT_STATEMENT = buildQuery(stopId);
        log.debug("QUERY [" + SELECT_STATEMENT + "]");
        query.initQuery(SELECT_STATEMENT);
        ResultSet resultSet = query.executeQuery(SELECT_STATEMENT);
        // Rows reach loadSourceData in result order; an SQLException ends the loop and propagates,
        // and rows already handled stay in place.
        while (resultSet.next()) {
            loadSourceData(resultSet);
        }

    }

    /**
     * Builds the SELECT for one stop id; a NoMappingException thrown here reaches the caller after
     * the list has already been cleared.
     */
    public abstract String buildQuery(int stopId) throws NoMappingException;

    /**
     * Called once per row with the cursor already on that row; calling next() inside it would skip
     * rows.
     */
    public abstract void loadSourceData(ResultSet resultSet) throws SQLException;
}
