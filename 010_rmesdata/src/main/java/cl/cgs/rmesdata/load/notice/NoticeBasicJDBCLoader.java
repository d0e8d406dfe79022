/*
 * Writes notice records into a database table with one batched, parameterized INSERT ... ON
 * DUPLICATE KEY UPDATE statement. The constructor wraps the SimSAPSource connection in a JDBCQuery
 * with auto-commit off. prepareData builds and prepares the 35-placeholder statement. loadData
 * then binds every notice in the shared map, runs the batch, commits and returns the inserted and
 * updated counts. Schema, table and column names come from StopPropertiesManager under source code
 * 10, so the statement text and the binding order in loadData must follow the same 35-column
 * layout.
 */
package cl.cgs.rmesdata.load.notice;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQuery;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.sim_sap.SimSAPSource;
import cl.cgs.rmesdata.transform.core.data.notice.IRMDNotice;
import cl.cgs.rmesdata.transform.core.data.notice.RMDNotice;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NoticeBasicJDBCLoader implements INoticeLoader
{
    private static final PluginLogger log = PluginServices.getLogger(NoticeBasicJDBCLoader.class);
    
    protected                           ISource                       source;
    protected                           StopPropertiesManager         properties;
    protected                           JDBCQuery                     query;
    protected                           Map<String, List<IRMDNotice>> noticeMap;
    private                             List<Integer>                 importedIndexes;

    /**
     * Field initializers run before the constructor body, so getSourceCode is called on a partly
     * built object; it returns the constant 10 here, and an override must likewise not rely on
     * instance fields.
     */
    protected final String SCHEMA_NAME = StopPropertiesManager.getValue(this.getSourceCode(), "SCHEMA_NAME");
    protected final String TABLE_NAME  = StopPropertiesManager.getValue(this.getSourceCode(), "TABLE_NAME");
    
    protected final String FIELD_FECHA_INICIO        = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_FECHA_INICIO");
    protected final String FIELD_FECHA_TERMINO       = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_FECHA_TERMINO");
    protected final String FIELD_DURACION            = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_DURACION");
    protected final String FIELD_CODIGO_EQUIPO       = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_CODIGO_EQUIPO");
    protected final String FIELD_DESTINO_FINAL       = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_DESTINO_FINAL");
    protected final String FIELD_COSTO               = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_COSTO");
    protected final String FIELD_TIPO                = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_TIPO");
    protected final String FIELD_SINTOMA             = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_SINTOMA");
    protected final String FIELD_MODO                = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_MODO");
    protected final String FIELD_CAUSA               = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_CAUSA");
    protected final String FIELD_ORDEN               = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_ORDEN");
    protected final String FIELD_DETIENE_SISTEMA     = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_DETIENE_SISTEMA");
    protected final String FIELD_COMENTARIO          = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_COMENTARIO");
    protected final String FIELD_ID                  = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_ID");
    protected final String FIELD_CODIGO_DETENCION    = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_CODIGO_DETENCION");
    
    protected final SimpleDateFormat DATETIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * 19 is the length of the pattern above: 14 digits for year, month, day, hour, minute and
     * second, plus two dashes, one space and two colons.
     */
    protected final int        DATETIME_LENGTH    = 19;

    /**
     * Only a SimSAPSource yields a usable loader: for any other source, query and noticeMap stay
     * null, so prepareData and loadData need a SimSAPSource; the properties manager is created in
     * both cases.
     */
    public NoticeBasicJDBCLoader(ISource source, Map<String, List<IRMDNotice>> noticeMap, List<Integer> importedIndexes)
    {
        this.source = source;
        properties = new StopPropertiesManager(this.getSourceCode());
        if( source instanceof SimSAPSource )
        {
            SimSAPSource simSAPSource = (SimSAPSource)source;
            query = new JDBCQuery(simSAPSource.getConnection());
            try
            {
                // With auto-commit off, no row reaches the table until loadData commits after the
                // whole batch; a failure here is only logged and construction goes on.
                query.setAutoCommit(false);
            }
            catch(SQLException ex)
            {
                Logger.getLogger(NoticeBasicJDBCLoader.class.getName()).log(Level.SEVERE, null, ex);
            }
            this.noticeMap     = noticeMap;
        }
        else
        {
            Logger.getLogger(NoticeBasicJDBCLoader.class.getName()).log(Level.SEVERE, "El argumento al NoticeBasicLoader debe ser SimSAPSource");
        }
        this.importedIndexes = importedIndexes;
    }

    @Override
    public ISource getSource()
    {
        return source;
    }

    @Override
    public final void setSource(ISource source)
    {
        this.source = source;
    }

    @Override
    public Map<String, List<IRMDNotice>> getData()
    {
        return noticeMap;
    }

    @Override
    public void prepareData() throws Exception
    {
        String SELECT_STATEMENT    = buildQuery();
        log.debug( "QUERY [" + SELECT_STATEMENT + "]" );        
        query.initPreparedQuery(SELECT_STATEMENT);
    }
    
    /**
     * No column list is given, so the 35 values fill the table's columns in their declared order,
     * matching parameter indexes 1 to 35 in loadData.
     */
    public String buildQuery()
    {
        String VALUES_LIST = "(";
        // With two placeholders, for example, the loop gives "(?, ?, ", dropping the last two
        // characters gives "(?, ?", and the closing parenthesis makes "(?, ?)"; here the result
        // holds 35.
        for( int i = 0; i < 35; i++ )
        {   VALUES_LIST += "?, ";   }
        // eliminando la última ','
        VALUES_LIST = VALUES_LIST.substring(0, VALUES_LIST.length() - 2);
        VALUES_LIST += ")";
        
        String UPDATE_VALUES_LIST = getUpDateValueList();
        
        String strQuery  = "INSERT INTO " + this.SCHEMA_NAME + "." + this.TABLE_NAME + 
                           " " + "VALUES "      + VALUES_LIST + 
                           " " + "ON DUPLICATE KEY UPDATE "      + UPDATE_VALUES_LIST;
        return strQuery;
    }

    /**
     * Builds col=VALUES(col) for the column names at indexes 0 to 34, so a row whose key already
     * exists has every column overwritten with the new values; the trailing ", " is trimmed as in
     * buildQuery.
     */
    private String getUpDateValueList()
    {
        String UPDATE_VALUES_LIST = "";
        for( int i = 0; i < 35; i++ )
        {
            UPDATE_VALUES_LIST += properties.getSimSAPFieldName(i) + "=VALUES(" + properties.getSimSAPFieldName(i) + "), ";
        }
        // eliminando la última ','
        UPDATE_VALUES_LIST = UPDATE_VALUES_LIST.substring(0, UPDATE_VALUES_LIST.length() - 2);
        return UPDATE_VALUES_LIST;
    }
    
    /**
     * All notices of all map entries go into one batch that is executed and committed once; if
     * executeBatch throws, commit and clearBatch are not reached.
     */
    @Override
    public Object [] loadData() throws SQLException, RMESMinFieldsException
    {
        Set<Map.Entry<String, List<IRMDNotice>>> entrySet  = noticeMap.entrySet();
        Iterator<Map.Entry<String, List<IRMDNotice>>> iMachine = entrySet.iterator();
        
        while(iMachine.hasNext())
        {
            List<IRMDNotice> list = iMachine.next().getValue();
            Iterator iNotice = list.listIterator();
            
            while(iNotice.hasNext())
            {
                IRMDNotice notice = (IRMDNotice)iNotice.next();
                
                int id = notice.getId();
                // The marker id is bound as SQL null rather than as a number, so the marker itself
                // is never written as an id.
                if ( id != RMDNotice.NEW_NOTICE_NOT_INCLUDED_CODE )
                { query.setIntQuery( 1, id ); }
                else
                { query.setStringQuery( 1, null ); }
                
                // The notice date is replaced by the current time for every notice, both on the
                // caller's object and as parameter 15, so any earlier value is lost; each notice
                // reads its own clock value.
                Calendar calendar  = Calendar.getInstance();
                Date     fechaAviso = calendar.getTime();
                notice.setFechaAviso( fechaAviso );
                
                query.setStringQuery( 2, notice.getNumeroAviso() );
                query.setStringQuery( 3, notice.getClaseAviso() );
                query.setStringQuery( 4, notice.getDescripcionCorto() );
                query.setStringQuery( 5, notice.getDescripcionLargo() );
                query.setStringQuery( 6, notice.getUbicacionTecnica() );
                query.setStringQuery( 7, notice.getEquipo() );
                query.setStringQuery( 8, notice.getConjunto() );
                query.setStringQuery( 9, notice.getGrupoPlanificador() );
                query.setStringQuery(10, notice.getCentroPlanificador() );
                query.setStringQuery(11, notice.getPuestoTrabajo() );
                query.setStringQuery(12, notice.getCentroPuestoTrabajo() );
                query.setStringQuery(13, notice.getResponsable() );
                query.setStringQuery(14, notice.getAutorAviso() );
                query.setTimeStampQuery(15, notice.getFechaAviso() );
                query.setTimeStampQuery(16, notice.getFechaInicioAveria() );
                query.setTimeStampQuery(17, notice.getFechaTerminoAveria() );
                query.setStringQuery(18, notice.getIndicadorParada() );
                query.setStringQuery(19, notice.getNumeroClasificacionPosicion() );
                query.setStringQuery(20, notice.getGrupoCodigoParteObj() );
                query.setStringQuery(21, notice.getCodigoParteObj() );
                query.setStringQuery(22, notice.getGrupoSintomaAveria() );
                query.setStringQuery(23, notice.getCodigoSintomaAveria() );
                query.setStringQuery(24, notice.getTextoSintoma() );
                query.setStringQuery(25, notice.getTextoLargoSintoma() );
                query.setStringQuery(26, notice.getNumeroClasificacionCausa() );
                query.setStringQuery(27, notice.getGrupoCausaAveria() );
                query.setStringQuery(28, notice.getCodigoCausaAveria() );
                query.setStringQuery(29, notice.getTextoCausa() );
                query.setStringQuery(30, notice.getTextoLargoCausa() );
                // Costs are bound as doubles; every other field except the id and the three
                // timestamps is bound as a string.
                query.setDoubleQuery(31, notice.getCostoPlanificadoOrden() );
                query.setDoubleQuery(32, notice.getCostoRealOrden() );
                query.setStringQuery(33, notice.getNumeroOrden() );
                query.setStringQuery(34, notice.getStatusOrden() );
                query.setStringQuery(35, notice.getComentario() );
                query.addBatch();
            }
        }
        // The counts below are worked out by JDBCQuery from the per-statement results that
        // executeBatch returns.
        int[] resultadoBatch = query.executeBatch();
        query.commit();
        query.clearBatch();
        int agregadas    = query.getAgregadas(resultadoBatch);
        int actualizadas = query.getActualizadas(resultadoBatch);
        // Returned as boxed Integers in the order added, updated.
        return new Object []{ agregadas, actualizadas };
    }
    
    @Override
    public int getSourceCode()
    {   return 10;   }

    @Override
    public void setData(Map<String, List<IRMDNotice>> noticeMap)
    { this.noticeMap = noticeMap; }    
}
