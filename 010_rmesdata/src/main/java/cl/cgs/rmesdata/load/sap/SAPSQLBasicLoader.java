/*
 * Writes stop notices into a SQL table over the JDBC connection of a SAPWSSource. The constructor
 * opens a JDBCQuery on that connection with auto-commit turned off. prepareData turns the stops
 * marked for sending into notices grouped by equipment code and prepares a 26-column INSERT.
 * loadData then converts each notice to an aviso, binds its 26 values and adds it to a batch, then
 * executes and commits the batch once. setNoticeMap must be called before prepareData, because the
 * notices are put into that map and loadData reads them from it.
 */
package cl.cgs.rmesdata.load.sap;

import cl.cgs.rmes.common.FindByNickCriteria;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQuery;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.sap.wsdl.andina.SAPWSSource;
import cl.cgs.rmesdata.load.notice.NoticeBasicSQLoader;
import cl.cgs.rmesdata.transform.core.data.aviso.IRMDAviso;
import cl.cgs.rmesdata.transform.core.data.aviso.RMDAviso;
import cl.cgs.rmesdata.transform.core.data.notice.IRMDNotice;
import cl.cgs.rmesdata.transform.core.data.notice.RMDNotice;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SAPSQLBasicLoader implements ISAPLoader {

    private static final PluginLogger log = PluginServices.getLogger(SAPSQLBasicLoader.class);
    protected final SimpleDateFormat DATETIME_FORMATTER = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    protected final int DATETIME_LENGTH = 19;
    protected ISource source;
    protected StopPropertiesManager properties;
    protected JDBCQuery query;
    protected Map<String, List<IRMDStop>> stopMap;
    protected Map<String, List<IRMDNotice>> noticeMap;
    protected FieldSource fieldSource;
    private List<Integer> importedIndexes;
    private NoticeBasicSQLoader loader;
    // Table
    protected final String SCHEMA_NAME = StopPropertiesManager.getValue(this.getSourceCode(), "SCHEMA");
    protected final String TABLE_NAME_AVISO_WRITE = StopPropertiesManager.getValue(this.getSourceCode(), "TABLE_WRITE");
    // Fecha
    protected final String FIELD_FECHA_INICIO = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_FECHA_INICIO");
    protected final String FIELD_FECHA_TERMINO = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_FECHA_TERMINO");
    protected final String FIELD_DURACION = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_DURACION");
    // Equipos
    protected final String FIELD_CODIGO_EQUIPO = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_CODIGO_EQUIPO");
    protected final String FIELD_DESTINO_FINAL = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_DESTINO_FINAL");
    protected final String FIELD_COSTO = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_COSTO");
    // Tipo y causa
    protected final String FIELD_TIPO = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_TIPO");
    protected final String FIELD_SINTOMA = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_SINTOMA");
    protected final String FIELD_MODO = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_MODO");
    protected final String FIELD_CAUSA = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_CAUSA");
    protected final String FIELD_ORDEN = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_ORDEN");
    // Observaciones
    protected final String FIELD_DETIENE_SISTEMA = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_DETIENE_SISTEMA");
    protected final String FIELD_COMENTARIO = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_COMENTARIO");
    protected final String FIELD_ID = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_ID");
    protected final String FIELD_CODIGO_DETENCION = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_CODIGO_DETENCION");

    public SAPSQLBasicLoader(ISource source,
            Map<String, List<IRMDStop>> stopMap,
            FieldSource fieldSource) {

        this.source = source;
        this.stopMap = stopMap;
        this.properties = new StopPropertiesManager(this.getSourceCode());

        // The query is only created for a SAPWSSource. prepareData and loadData use it without a
        // check, so they require such a source.
        if (source instanceof SAPWSSource) {
            SAPWSSource sapSource = (SAPWSSource) source;
            query = new JDBCQuery(sapSource.getConnection());
            try {
                // Auto-commit is disabled, so the whole batch in loadData takes effect only
                // through its explicit commit.
                query.setAutoCommit(false);
            } catch (SQLException ex) {
                Logger.getLogger(SAPSQLBasicLoader.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Must be given a map before prepareData, because the constructor leaves this field null.
     */
    public void setNoticeMap(Map<String, List<IRMDNotice>> noticeMap) {
        this.noticeMap = noticeMap;
    }

    @Override
    public int getSourceCode() {
        // Used as the key for every property lookup in this class, including the field
        // initializers above.
        return 6;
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
    public void prepareData() throws Exception {
        // Notices must exist before the statement is prepared, although the statement text itself
        // does not depend on them.
        this.generateNoticesFromStops();
        String INSERT_STATEMENT = buildQuery();
        log.debug("QUERY [" + INSERT_STATEMENT+"]");
        this.query.initPreparedQuery(INSERT_STATEMENT);
    }

    /**
     * Builds the statement from the schema and table names and the field names that RMDAviso gives
     * for indexes 0 to 25. For example, schema S and table T give INSERT INTO S.dbo.T (f0, ...,
     * f25) VALUES (?, ..., ?).
     */
    public String buildQuery() {
        String FIELDS_LIST = getFields();
        String VALUES_LIST = getValues();
        String strQuery =
                "INSERT INTO " + SCHEMA_NAME + ".dbo." + TABLE_NAME_AVISO_WRITE
                + " " + FIELDS_LIST + " VALUES " + VALUES_LIST;

        return strQuery;
    }

    private String getFields() {

        String FIELDS_LIST = "(";
        // The count 26 must match getValues and the parameters bound in loadData. Each name is
        // followed by a comma and a space, and the substring below drops the last two characters,
        // so (a, b, ) becomes (a, b).
        for (int i = 0; i < 26; i++) {
            FIELDS_LIST += RMDAviso.getWriteFieldNameFromIndex(this.getSourceCode(), i) + ", ";
        }
        FIELDS_LIST = FIELDS_LIST.substring(0, FIELDS_LIST.length() - 2);
        FIELDS_LIST += ")";

        return FIELDS_LIST;
    }

    private String getValues() {

        String VALUES_LIST = "(";
        // One placeholder per field, trimmed the same way, so 26 entries give (?, ?, ..., ?) with
        // no trailing comma.
        for (int i = 0; i < 26; i++) {
            VALUES_LIST += "?, ";
        }
        VALUES_LIST = VALUES_LIST.substring(0, VALUES_LIST.length() - 2);
        VALUES_LIST += ")";
        return VALUES_LIST;
    }

    @Override
    public Object[] loadData() throws Exception {
        // Builds a summary of every notice sent. When there are no notices the message stays empty
        // and the batch is executed with nothing in it.
        String msg = "";
        int msgIterator = 0;
        Set<Map.Entry<String, List<IRMDNotice>>> entrySet = this.noticeMap.entrySet();
        for (Iterator<Map.Entry<String, List<IRMDNotice>>> iMachine = entrySet.iterator(); iMachine.hasNext();) {
            Map.Entry<String, List<IRMDNotice>> next = iMachine.next();
            List<IRMDNotice> list = next.getValue();

            for (Iterator iNotice = list.listIterator(); iNotice.hasNext();) {
                // The heading is set only before the first notice, and later notices append to it.
                // With two notices the text starts Avisos enviados:Aviso: 1 and later contains
                // Aviso: 2.
                if (msgIterator == 0) {
                    msg = "Avisos enviados:";
                }
                msgIterator++;
                msg += "Aviso: " + (msgIterator);
                IRMDNotice notice = (IRMDNotice) iNotice.next();
                IRMDAviso aviso = RMDAviso.noticeToAviso(notice);

                // Stamps the notice with the time it is queued for sending.
                Calendar calendar = Calendar.getInstance();
                Date fechaAviso = calendar.getTime();
                notice.setFechaAviso(fechaAviso);
                // Parameter n fills the n-th placeholder, so the order of these 26 calls must
                // follow the field names that RMDAviso.getWriteFieldNameFromIndex gives for index
                // n-1. Each value is also appended to the summary message.
                query.setStringQuery(1, aviso.getNotificationNo());
                msg+=" NotificationNo:"+aviso.getNotificationNo()+",";
                query.setStringQuery(2, aviso.getNotificationType());
                msg+=" NotificationType:"+aviso.getNotificationType()+",";
                query.setStringQuery(3, aviso.getDs());
                msg+=" Ds:"+aviso.getDs()+",";
                query.setStringQuery(4, aviso.getTecnLoc());
                msg+=" TecnLoc:"+aviso.getTecnLoc()+",";
                query.setStringQuery(5, aviso.getPlanGroup());
                msg+=" PlanGroup:"+aviso.getPlanGroup()+",";
                query.setStringQuery(6, aviso.getCenter());
                msg+=" Center:"+aviso.getCenter()+",";
                query.setStringQuery(7, aviso.getWorkPost());
                msg+=" WorkPost:"+aviso.getWorkPost()+",";
                query.setStringQuery(8, aviso.getNotificationAuthor());
                msg+=" NotificationAuthor:"+aviso.getNotificationAuthor()+",";
                query.setStringQuery(9, aviso.getNotificationDate());
                msg+=" NotificationDate:"+aviso.getNotificationDate()+",";
                query.setStringQuery(10, aviso.getNotificationTime());
                msg+=" NotificationTime:"+aviso.getNotificationTime()+",";
                query.setStringQuery(11, aviso.getNotificationItem());
                msg+=" NotificationItem:"+aviso.getNotificationItem()+",";
                query.setStringQuery(12, aviso.getGroupCoObjPart());
                msg+=" GroupCoObjPart:"+aviso.getGroupCoObjPart()+",";
                query.setStringQuery(13, aviso.getObjPartCode());
                msg+=" ObjPartCode:"+aviso.getObjPartCode()+",";
                query.setStringQuery(14, aviso.getDsPartObj());
                msg+=" DsPartObj:"+aviso.getDsPartObj()+",";
                query.setStringQuery(15, aviso.getSymptomCoGroup());
                msg+=" SymptomCoGroup:"+aviso.getSymptomCoGroup()+",";
                query.setStringQuery(16, aviso.getSymptomCo());
                msg+=" SymptomCo:"+aviso.getSymptomCo()+",";
                query.setStringQuery(17, aviso.getSymptomDs());
                msg+=" SymptomDs:"+aviso.getSymptomDs()+",";
                query.setStringQuery(18, aviso.getGruopCoCause());
                msg+=" GruopCoCause:"+aviso.getGruopCoCause()+",";
                query.setStringQuery(19, aviso.getCauseCo());
                msg+=" CauseCo:"+aviso.getCauseCo()+",";
                query.setStringQuery(20, aviso.getCauseDs());
                msg+=" CauseDs:"+aviso.getCauseDs()+",";
                query.setStringQuery(21, aviso.getOtNo());
                msg+=" OtNo:"+aviso.getOtNo()+",";
                query.setStringQuery(22, aviso.getNotificationDateStart());
                msg+=" NotificationDateStart:"+aviso.getNotificationDateStart()+",";
                query.setStringQuery(23, aviso.getNotificationTimeStart());
                msg+=" NotificationTimeStart:"+aviso.getNotificationTimeStart()+",";
                query.setStringQuery(24, aviso.getNotificationDateEnd());
                msg+=" NotificationDateEnd:"+aviso.getNotificationDateEnd()+",";
                query.setStringQuery(25, aviso.getNotificationTimeEnd());
                msg+=" NotificationTimeEnd:"+aviso.getNotificationTimeEnd()+",";
                query.setStringQuery(26, aviso.getEquipment());
                msg+=" Equipment:"+aviso.getEquipment()+",";
                // Each notice becomes one row in the batch, and nothing reaches the database until
                // executeBatch.
                query.addBatch();
            }
        }
        // The batch is executed and committed once for all machines, then cleared so the query can
        // be reused.
        int[] resultadoBatch = query.executeBatch();

        query.commit();
        query.clearBatch();
        // The count is the rows reported as added plus the rows reported as updated in the batch
        // result. It is returned with the message as [count, message], the order the interface
        // describes.
        int actualizadas = query.getAgregadas(resultadoBatch) + query.getActualizadas(resultadoBatch);
        return new Object[]{actualizadas, msg};

    }

    @Override
    public Map<String, List<IRMDStop>> getData() {
        return this.stopMap;
    }

    @Override
    public void setData(Map<String, List<IRMDStop>> stopMap) {
        this.stopMap = stopMap;
    }

    public void generateNoticesFromStops() {
        // Casts the source without a check, so this requires a SAPWSSource. Its import type
        // selects which RMDNotice constructor is used.
        SAPWSSource sapSource = (SAPWSSource) this.source;
        int mode = sapSource.getImportType();
        Set<Map.Entry<String, List<IRMDStop>>> entrySet = this.stopMap.entrySet();
        // One criteria object is reused for every equipment code by resetting its nick before each
        // search.
        FindByNickCriteria findByNickCriteria = new FindByNickCriteria();
        for (Iterator<Map.Entry<String, List<IRMDStop>>> iterator = entrySet.iterator(); iterator.hasNext();) {
            List<IRMDNotice> notices = new ArrayList<IRMDNotice>();
            Map.Entry<String, List<IRMDStop>> entry = iterator.next();
            String codigoEquipo = entry.getKey();
            List<IRMDStop> stops = entry.getValue();
            String nombreEquipo = null;
            // The equipment name is looked up only when there are stops. The lookup matches the
            // subsystem under the root whose nick equals the map key.
            if (!stops.isEmpty()) {
                findByNickCriteria.setNick(codigoEquipo);
                Subsystem ss = RMDDataManager.getInstance().getChain().getRootSubsystem().search(findByNickCriteria);
                nombreEquipo = ss.getName();
            }
            for (Iterator it = stops.listIterator(); it.hasNext();) {
                IRMDStop stop = (IRMDStop) it.next();
                // Only stops flagged for sending whose notice number differs from
                // Keys.NO_CONFIGURADO become notices.
                if (stop.getEnviarAviso() && (!stop.getAviso().equals(Keys.NO_CONFIGURADO))) {
                    Date fechaInicioParada = stop.getFechaInicioDetencion();
                    // Open stops get no end date, so their notice is created with a null end.
                    Date fechaTerminoParada = (stop.isAbierta()) ? null : stop.getFechaTerminoDetencion();
                    String tipoDetencion = stop.getTipoDetencion();
                    // A stop type equal to Keys.NO_CONFIGURADO is passed as a null TupleType
                    // instead of being parsed.
                    TupleType tt = (tipoDetencion.equals(Keys.NO_CONFIGURADO)) ? null : TupleType.parse(tipoDetencion);
                    String usuarioUltimaMod = stop.getUsuarioUltimaMod();
                    String comentario = stop.getComentario();
                    IRMDNotice notice = null;
                    // Import type 1 uses the constructor that also takes the mode; any other type
                    // uses the one without it.
                    if (mode == 1) {
                        notice = new RMDNotice(mode, codigoEquipo, nombreEquipo, fechaInicioParada, fechaTerminoParada, tt, usuarioUltimaMod, comentario, stop);
                    } else {
                        notice = new RMDNotice(codigoEquipo, nombreEquipo, fechaInicioParada, fechaTerminoParada, tt, usuarioUltimaMod, comentario, stop);
                    }

                    // The notice reuses the stop's notice number, and the stop is linked back to
                    // its notice.
                    notice.setNumeroAviso(stop.getAviso());
                    notices.add(notice);
                    stop.setNotice(notice);
                }
            }
            // Equipment codes with no qualifying stops are left out of the map, and an existing
            // entry for the same code is replaced.
            if (!notices.isEmpty()) {
                this.noticeMap.put(codigoEquipo, notices);
            }
        }
    }
}
