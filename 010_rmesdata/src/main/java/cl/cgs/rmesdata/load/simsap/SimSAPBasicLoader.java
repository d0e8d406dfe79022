/*
 * Pushes stop records to a SimSAP database table as a batch of parameterized UPDATE statements
 * over JDBC. The constructor opens a JDBCQuery on the SimSAPSource connection with auto-commit
 * off. prepareData then builds the UPDATE text from the stop properties and the field source and
 * prepares it. loadData binds each eligible stop's values, adds it to the batch, and then
 * executes, commits and clears the batch. prepareData must run before loadData, because loadData
 * only binds parameters on the statement prepared there.
 */
package cl.cgs.rmesdata.load.simsap;

import cl.cgs.rmes.common.FindByNickCriteria;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQuery;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQueryBuilder;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.sim_sap.SimSAPSource;
import cl.cgs.rmesdata.load.pdf.catalogues.RMDCatalogues;
import cl.cgs.rmesdata.load.sap.ISAPLoader;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Extensión para SISAP a través de JDBC directo. Actualiza en la base de datos
 * las detenciones que tienen aviso configurado.
 *
 * <p>
 * Utiliza StopPropertiesManager para construir la query.
 * </p>
 *
 */
public class SimSAPBasicLoader implements ISAPLoader {

    private static final PluginLogger log = PluginServices.getLogger(SimSAPBasicLoader.class);
    protected final SimpleDateFormat DATETIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    protected final int DATETIME_LENGTH = 19;
    protected ISource source;
    protected StopPropertiesManager properties;
    protected JDBCQuery query;
    protected Map<String, List<IRMDStop>> stopMap;
    protected FieldSource fieldSource;

    //Propiedades
    protected final String SCHEMA_NAME = StopPropertiesManager.getValue(getSourceCode(), "SCHEMA_NAME");
    protected final String TABLE_NAME = StopPropertiesManager.getValue(getSourceCode(), "TABLE_NAME");
    protected final String FIELD_FECHA_INICIO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_FECHA_INICIO");
    protected final String FIELD_FECHA_TERMINO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_FECHA_TERMINO");
    protected final String FIELD_DURACION = StopPropertiesManager.getValue(getSourceCode(), "FIELD_DURACION");
    protected final String FIELD_CODIGO_EQUIPO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_CODIGO_EQUIPO");
    protected final String FIELD_DESTINO_FINAL = StopPropertiesManager.getValue(getSourceCode(), "FIELD_DESTINO_FINAL");
    protected final String FIELD_COSTO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_COSTO");
    protected final String FIELD_TIPO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_TIPO");
    protected final String FIELD_SINTOMA = StopPropertiesManager.getValue(getSourceCode(), "FIELD_SINTOMA");
    protected final String FIELD_MODO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_MODO");
    protected final String FIELD_CAUSA = StopPropertiesManager.getValue(getSourceCode(), "FIELD_CAUSA");
    protected final String FIELD_ORDEN = StopPropertiesManager.getValue(getSourceCode(), "FIELD_ORDEN");
    protected final String FIELD_DETIENE_SISTEMA = StopPropertiesManager.getValue(getSourceCode(), "FIELD_DETIENE_SISTEMA");
    protected final String FIELD_COMENTARIO = StopPropertiesManager.getValue(getSourceCode(), "FIELD_COMENTARIO");
    protected final String FIELD_ID = StopPropertiesManager.getValue(getSourceCode(), "FIELD_ID");
    protected final String FIELD_CODIGO_DETENCION = StopPropertiesManager.getValue(getSourceCode(), "FIELD_CODIGO_DETENCION");
    /**
     * Shared by every stop in loadData: its nick is overwritten with each stop's equipment code
     * before the subsystem tree is searched.
     */
    private FindByNickCriteria criteria = new FindByNickCriteria();
    /**
     * Resolved once, when the loader is built, so the data manager must already have a selected
     * workspace whose chain has a root subsystem; equipment names in loadData are looked up below
     * this root.
     */
    private Subsystem root = RMDDataManager.getInstance().getContext().getSelectedWorkspace().
            getChain().
            getRootSubsystem();

    /**
     * Constructor.
     *
     * @param source fuente generica a convertir en SimSAPSource.
     * @param stopMap mapa de detenciones a cargar a la base de datos.
     * @param fieldSource modelo de exportacion.
     */
    public SimSAPBasicLoader(ISource source, Map<String, List<IRMDStop>> stopMap, FieldSource fieldSource) {
        this.source = source;
        this.fieldSource = fieldSource;
        // Built with the same code that the property field initializers use, so the query builder
        // and the field constants read the same property set.
        this.properties = new StopPropertiesManager(getSourceCode());
        // Any other source type only logs an error and leaves query and stopMap unset; setData can
        // still supply stopMap, but query stays null, so prepareData and loadData would fail on
        // it.
        if (source instanceof SimSAPSource) {
            SimSAPSource simSAPSource = (SimSAPSource) source;
            this.query = new JDBCQuery(simSAPSource.getConnection());
            try {
                // With auto-commit off, the updates batched in loadData are committed together by
                // the commit call there; a failure here is only logged.
                this.query.setAutoCommit(false);
            } catch (SQLException ex) {
                Logger.getLogger(SimSAPBasicLoader.class.getName()).log(Level.SEVERE, null, ex);
            }
            this.stopMap = stopMap;
        } else {
            Logger.getLogger(SimSAPBasicLoader.class.getName()).log(Level.SEVERE, "El argumento al NoticeBasicLoader debe ser SimSAPSource");
        }
    }

    @Override
    public ISource getSource() {
        return source;
    }

    @Override
    public final void setSource(ISource source) {
        this.source = source;
    }

    @Override
    public Map<String, List<IRMDStop>> getData() {
        return this.stopMap;
    }

    @Override
    public void prepareData() throws SQLException {
        String SELECT_STATEMENT = this.buildQuery();
        log.debug("QUERY [" + SELECT_STATEMENT + "]");
        // The statement is prepared once and reused for every stop that loadData adds to the
        // batch.
        this.query.initPreparedQuery(SELECT_STATEMENT);
    }

    /**
     * Usado internamente para construir la cláusula UPDATE.
     *
     * @return una query basada en properties de acuerdo al estilo JDBC.
     */
    public String buildQuery() {
        // loadData binds parameters in the order exported fields, optional comment, then join, so
        // the SET list and the WHERE text must place their placeholders in that same order.
        String UPDATE_VALUES_LIST = JDBCQueryBuilder.getUpdateValueList(this.properties, this.fieldSource);
        String WHERE_VALUE = JDBCQueryBuilder.getWhereValue(this.properties, this.fieldSource);
        // With SCHEMA_NAME s and TABLE_NAME t the text reads UPDATE s.t SET <list> WHERE
        // <condition>; the names are concatenated unquoted.
        String strQuery = "UPDATE " + this.SCHEMA_NAME + "." + this.TABLE_NAME
                + " SET " + UPDATE_VALUES_LIST + " WHERE " + WHERE_VALUE;
        return strQuery;
    }

    @Override
    public Object[] loadData() throws SQLException, RMESMinFieldsException {

        Set<Map.Entry<String, List<IRMDStop>>> entrySet = this.stopMap.entrySet();
        Iterator<Map.Entry<String, List<IRMDStop>>> iMachine = entrySet.iterator();

        // Walks every machine's list in the map's iteration order; the map keys themselves are not
        // used.
        while (iMachine.hasNext()) {
            List<IRMDStop> list = iMachine.next().getValue();
            //Ciclo por las detenciones para una máquina en el día especificado
            Iterator itstop = list.listIterator();
            while (itstop.hasNext()) {
                IRMDStop stop = (IRMDStop) itstop.next();

                String codigoEquipo = stop.getCodigoEquipo();
                String aviso = stop.getAviso();
                // Only stops whose aviso differs from Keys.NO_CONFIGURADO and whose enviarAviso is
                // true are sent; both must be non-null, because aviso is dereferenced and
                // enviarAviso is unboxed.
                Boolean enviarAviso = stop.getEnviarAviso();
                //Si la detención no está configurada con Aviso no se enviará
                if (!aviso.equals(Keys.NO_CONFIGURADO) && enviarAviso) {
                    try {
                        //Ciclo por los campos que viajan a SimSAP
                        int param = 1;


                        // Parameter positions start at 1 and advance once per field, whether or
                        // not setQuery binds that field, so fields [1, 2, 4] use positions 1, 2
                        // and 3.
                        List<Integer> fields = fieldSource.getFields();
                        for (int field : fields) {
                            Object value = stop.getColumnValueAt(field);
                            setQuery(query, value, field, param);
                            param++;

                        }
                        
                        final int INDEX_MODO = StopModeManager.getIndexFromKey("Modo");
                        final int INDEX_CAUSA = StopModeManager.getIndexFromKey("Causa");
                        final int INDEX_TIPO = StopModeManager.getIndexFromKey("Tipo");
                        final int INDEX_COMENTARIO = StopModeManager.getIndexFromKey("Comentario");
                        // The long description is bound only when Modo or Causa is among the
                        // exported fields, and it takes the next position: for four fields
                        // including Modo it goes at 5 and the join at 6, while without it the join
                        // would be at 5.
                        if (fields.contains(INDEX_MODO) || fields.contains(INDEX_CAUSA)) {
                            //Hay que obtener la descripcion completa de la detencion para enviarla en comentario.

                            //Obtener Valores para descripcion larga
                            Object valueModo = stop.getColumnValueAt(INDEX_MODO);
                            Object valueCausa = stop.getColumnValueAt(INDEX_CAUSA);
                            Object tipo = stop.getColumnValueAt(INDEX_TIPO);

                            //Obtener el nombre del equipo
                            criteria.setNick(codigoEquipo);
                            // The search result is dereferenced directly, so each stop's equipment
                            // code must match a subsystem nick under root.
                            Subsystem ss = root.search(criteria);
                            String nombreEquipo = ss.getName();
                            String tipoDetencion = "";

                            //Generar la descripcion completa
                            Object descrLarga = "";
                            // The description grows in steps: the type's full name and the
                            // equipment name, then the Modo catalogue code, then the Causa
                            // catalogue code, each step only if the previous value is configured.
                            // For example, full name F, equipment E, modo code M and causa code C
                            // give "F, E, M, C", and an unconfigured tipo leaves the description
                            // empty.
                            if (!tipo.toString().equals(Keys.NO_CONFIGURADO)) {
                                TupleType tt = TupleType.parse(tipo.toString());
                                tipoDetencion = tt.getFullName();
                                descrLarga = tipoDetencion + ", " + nombreEquipo;
                                if (!valueModo.toString().equals(Keys.NO_CONFIGURADO)) {
                                    String descModo = RMDCatalogues.getCodigo(Keys.Modo, codigoEquipo,
                                            valueModo.toString(),
                                            tipo.toString());

                                    descrLarga = descrLarga + ", " + descModo;
                                    if (!valueCausa.toString().equals(Keys.NO_CONFIGURADO)) {
                                        String descCausa = RMDCatalogues.getCodigo(Keys.Causa, codigoEquipo,
                                                valueCausa.toString(),
                                                tipo.toString());

                                        descrLarga = descrLarga + ", " + descCausa;
                                    }
                                }
                            }
                            setQuery(query, descrLarga, INDEX_COMENTARIO, param);
                            param++;
                        }

                        // The join column's value is bound after all SET values, in the last
                        // position.
                        int join = fieldSource.getJoin();
                        Object value = stop.getColumnValueAt(join);
                        setQuery(query, value, join, param);

                        // Only stops whose binding finished without a ParseException reach the
                        // batch.
                        query.addBatch();

                    } catch (ParseException ex) {
                        // A stop whose date text cannot be parsed is logged and left out, and the
                        // loop carries on with the next stop.
                        Logger.getLogger(SimSAPBasicLoader.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }

        }

        // Runs all queued updates in one batch and commits them together; clearBatch readies the
        // statement for reuse.
        int[] resultadoBatch = this.query.executeBatch();
        this.query.commit();
        this.query.clearBatch();
        // Returns the update counts of the first two batched statements, so the batch must hold at
        // least two stops or this array access throws; any counts beyond the second are dropped.
        return new Object[]{resultadoBatch[0], resultadoBatch[1]};

    }

    /**
     * Lógica para agregar parámetro a la lista de parámetros de una query
     * parametrizada.
     *
     * @param query Objeto JDBCQuery.
     * @param value Tipo Object, posiblemente tipo primitivo.
     * @param field Indice del parametro a agregar.
     * @param param Indice en la query del parametro que se está agregando.
     * @throws ParseException en caso de una excepcion de parseo.
     */
    private void setQuery(JDBCQuery query, Object value, int field, int param) throws ParseException {
        // Maps a stop column index to a JDBC setter. Indices 1 and 2 parse the value's text with
        // IRMDStop.dateFormatter into a timestamp, 6 expects a Double and 15 a Date, and the other
        // listed indices bind the value's text. Any unlisted index binds nothing, so that position
        // stays unset. A null value throws for every toString case.
        switch (field) {
            case 1:
                query.setTimeStampQuery(param, IRMDStop.dateFormatter.parse(value.toString()));
                break;
            case 2:
                query.setTimeStampQuery(param, IRMDStop.dateFormatter.parse(value.toString()));
                break;
            case 4:
                query.setStringQuery(param, value.toString());
                break;
            case 6:
                query.setDoubleQuery(param, (Double) value);
                break;
            case 7:
                query.setStringQuery(param, value.toString());
                break;
            case 8:
                query.setStringQuery(param, value.toString());
                break;
            case 9:
                query.setStringQuery(param, value.toString());
                break;
            case 10:
                query.setStringQuery(param, value.toString());
                break;
            case 11:
                query.setStringQuery(param, value.toString());
                break;
            case 12:
                query.setStringQuery(param, value.toString());
                break;
            case 14:
                query.setStringQuery(param, value.toString());
                break;
            case 15:
                query.setTimeStampQuery(param, (Date) value);
                break;
            case 16:
                query.setStringQuery(param, value.toString());
                break;
            case 17:
                query.setStringQuery(param, value.toString());
                break;
            default:
                break;
        }
    }

    @Override
    public int getSourceCode() {
        // The code 10 keys every StopPropertiesManager lookup in this class, including the field
        // initializers.
        return 10;
    }

    @Override
    public void setData(Map<String, List<IRMDStop>> stopMap) {
        // Replaces the stop map that the next loadData call reads.
        this.stopMap = stopMap;
    }
}
