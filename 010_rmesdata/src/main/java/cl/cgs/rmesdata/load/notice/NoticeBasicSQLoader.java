package cl.cgs.rmesdata.load.notice;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQuery;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.sap.wsdl.andina.SAPWSSource;
import cl.cgs.rmesdata.transform.core.data.aviso.IRMDAviso;
import cl.cgs.rmesdata.transform.core.data.aviso.RMDAviso;
import cl.cgs.rmesdata.transform.core.data.notice.IRMDNotice;
import cl.cgs.rmesdata.transform.core.data.notice.RMDNotice;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;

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

/**
 *
 * @implements INoticeLoader
 */
public class NoticeBasicSQLoader implements INoticeLoader {

    private static final PluginLogger log = PluginServices.getLogger(NoticeBasicSQLoader.class);

    protected final SimpleDateFormat DATETIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    protected final int DATETIME_LENGTH = 19;

    protected ISource source;

    protected StopPropertiesManager properties;

    protected JDBCQuery query;

    protected Map<String, List<IRMDNotice>> noticeMap;
    private List<Integer> importedIndexes;

    protected final String SCHEMA_NAME = StopPropertiesManager.getValue(this.getSourceCode(), "SCHEMA");
    protected final String TABLE_NAME_AVISO_WRITE = StopPropertiesManager.getValue(this.getSourceCode(), "TABLE_WRITE");

    protected final String FIELD_FECHA_INICIO = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_FECHA_INICIO");
    protected final String FIELD_FECHA_TERMINO = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_FECHA_TERMINO");
    protected final String FIELD_DURACION = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_DURACION");
    protected final String FIELD_CODIGO_EQUIPO = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_CODIGO_EQUIPO");
    protected final String FIELD_DESTINO_FINAL = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_DESTINO_FINAL");
    protected final String FIELD_COSTO = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_COSTO");
    protected final String FIELD_TIPO = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_TIPO");
    protected final String FIELD_SINTOMA = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_SINTOMA");
    protected final String FIELD_MODO = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_MODO");
    protected final String FIELD_CAUSA = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_CAUSA");
    protected final String FIELD_ORDEN = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_ORDEN");
    protected final String FIELD_DETIENE_SISTEMA = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_DETIENE_SISTEMA");
    protected final String FIELD_COMENTARIO = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_COMENTARIO");
    protected final String FIELD_ID = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_ID");
    protected final String FIELD_CODIGO_DETENCION = StopPropertiesManager.getValue(this.getSourceCode(), "FIELD_CODIGO_DETENCION");

    /**
     *
     * @param source
     * @param noticeMap
     * @param importedIndexes
     */
    public NoticeBasicSQLoader(ISource source, Map<String, List<IRMDNotice>> noticeMap, List<Integer> importedIndexes) {

        this.source = source;
        this.noticeMap = noticeMap;
        this.properties = new StopPropertiesManager(this.getSourceCode());
        if (source instanceof SAPWSSource) {
            SAPWSSource sapSource = (SAPWSSource) source;
            query = new JDBCQuery(sapSource.getConnection());
            try {
                query.setAutoCommit(false);
            } catch (SQLException ex) {
                Logger.getLogger(NoticeBasicSQLoader.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Constante para identificar el tipo de Fuente de Datos.
     *
     * @see StopPropertiesManager
     * @return Integer, int bajo el valor 6 identificado como Fuente de Datos
     * TQP.
     */
    @Override
    public int getSourceCode() {
        return 6;
    }

    /**
     * Retorna el SoureSAP.
     *
     * @see ISAPSource
     * @return source, ISAPSource con que se inició el Loader, creado en el
     * Controller
     */
    @Override
    public ISource getSource() {
        return source;
    }

    /**
     * Modifica la fuente de datos.
     *
     * @see ISAPSource
     * @see StopPropertiesManager
     * @param dataSource ISAPSource que puede variar si lo determina el usuario
     * en el controller.
     */
    @Override
    public void setSource(ISource dataSource) {
        this.source = dataSource;
    }

    /**
     * Retorna los avisos leídos.
     *
     * @see Stop
     * @return noticeMap Map implementado por LinkedHashMap, map de máquina con
     * lista de avisos.
     */
    @Override
    public Map<String, List<IRMDNotice>> getData() {
        return noticeMap;
    }

    /**
     * Modifica el objeto Avisos que se quiere enviar a la fuente de datos.
     *
     * @see Stop Map implementa el ingreso del par (String NombreMaquina,
     * List<Stop>), busca las detenciones con Notice.
     * @param noticeMap Map que se utiliza para guardar en el DataSource.
     */
    @Override
    public void setData(Map<String, List<IRMDNotice>> noticeMap) {
        this.noticeMap = noticeMap;
    }

    /**
     * Construye la sentencia de inserción y la prepara en la consulta.
     *
     * @throws Exception
     */
    @Override
    public void prepareData() throws Exception {
        String INSERT_STATEMENT = buildQuery();
        log.debug("QUERY [" + INSERT_STATEMENT + "]");
        query.initPreparedQuery(INSERT_STATEMENT);

    }

    /**
     * Construye la sentencia SQL que incluirá los campos y los datos extraídos
     * de las detenciones en sus respectivas posiciones.
     *
     *
     *
     * @return strQuery, String.
     */
    private String buildQuery() {
        String FIELDS_LIST = getFields();
        String VALUES_LIST = getValues();
        String strQuery = "INSERT INTO "
                + SCHEMA_NAME
                + ".dbo."
                + TABLE_NAME_AVISO_WRITE
                + " " + FIELDS_LIST + " VALUES " + VALUES_LIST;
        return strQuery;
    }

    /**
     * Retorna la lista de los nombres de campo que se escribirán y se
     * traspasarán al DataSource.
     *
     *
     *
     * @return FIELDS_LIST, String la lista de los nombres de campo que se
     * escribirán
     */
    private String getFields() {
        String FIELDS_LIST = "(";
        for (int i = 1; i < 26; i++) {
            FIELDS_LIST += RMDAviso.getWriteFieldNameFromIndex(this.getSourceCode(), i) + ", ";
        }
        FIELDS_LIST = FIELDS_LIST.substring(0, FIELDS_LIST.length() - 2);
        FIELDS_LIST += ")";
        return FIELDS_LIST;
    }

    /**
     * Retorna la lista de los valores correspondientes a los nombres de campo
     * que se escribirán y se traspasarán al DataSource.
     *
     *
     *
     * @return VALUES_LIST, String la lista de los nomvalores correspondientes a
     * los nombres de campo. Cada uno un intrerrogante.
     */
    private String getValues() {
        String VALUES_LIST = "(";
        for (int i = 1; i < 26; i++) {
            VALUES_LIST += "?, ";
        }
        VALUES_LIST = VALUES_LIST.substring(0, VALUES_LIST.length() - 2);
        VALUES_LIST += ")";
        return VALUES_LIST;
    }

    /**
     * Método principal del loader. Edita desde el objeto Stop hasta su
     * inserción a la fuente de datos.
     *
     * @see JDBCQuery
     * @see Stop
     * @see IRMDNotice
     * @return Object[], arreglo que contiene tanto la cantidad de notice
     * modificados y un mensaje en caso de errores
     * @throws Exception
     */
    @Override
    public Object[] loadData() throws Exception {

        int numModifd = 0;
        String msg = "";
        int msgIterator = 0;
        Set<Map.Entry<String, List<IRMDNotice>>> entrySet = noticeMap.entrySet();
        Iterator<Map.Entry<String, List<IRMDNotice>>> iMachine = entrySet.iterator();
        // for each machine ZF14_37
        while (iMachine.hasNext()) {
            List<IRMDNotice> list = iMachine.next().getValue();
            Iterator iNotice = list.listIterator();
            // for each machine notice
            while (iNotice.hasNext()) {
                if (msgIterator == 0) {
                    msg = "Avisos enviados:";
                }
                msgIterator++;
                msg += "\n *Aviso: " + msgIterator;
                IRMDNotice notice = (IRMDNotice) iNotice.next();
                int id = notice.getId();
                if (id != RMDNotice.NEW_NOTICE_NOT_INCLUDED_CODE) {
                    query.setIntQuery(1, id);
                } else {
                    query.setStringQuery(1, "");
                }

                Calendar calendar = Calendar.getInstance();
                Date fechaAviso = calendar.getTime();
                notice.setFechaAviso(fechaAviso);

                IRMDAviso aviso = RMDAviso.noticeToAviso(notice);
                query.setStringQuery(1, aviso.getNotificationType());  //1
                msg += " NotificationType:" + aviso.getNotificationType() + ",";
                query.setStringQuery(2, aviso.getDs());    //2
                msg += " Ds:" + aviso.getDs() + ",";

                query.setStringQuery(3, aviso.getTecnLoc());    //3
                msg += " TecnLoc:" + aviso.getTecnLoc() + ",";
                query.setStringQuery(4, aviso.getPlanGroup());    //4
                msg += " PlanGroup:" + aviso.getPlanGroup() + ",";
                query.setStringQuery(5, aviso.getCenter());     //5
                msg += " Center:" + aviso.getCenter() + ",";
                query.setStringQuery(6, aviso.getWorkPost());     //6
                msg += " WorkPost:" + aviso.getWorkPost() + ",";
                query.setStringQuery(7, aviso.getNotificationAuthor());
                msg += " NotificationAuthor:" + aviso.getNotificationAuthor() + ",";
                query.setStringQuery(8, aviso.getNotificationDate());
                msg += " NotificationDate:" + aviso.getNotificationDate() + ",";

                query.setStringQuery(9, aviso.getNotificationTime());
                msg += " NotificationTime:" + aviso.getNotificationTime() + ",";
                query.setStringQuery(10, aviso.getNotificationItem());   //10
                msg += " NotificationItem:" + aviso.getNotificationItem() + ",";
                query.setStringQuery(11, aviso.getGroupCoObjPart());
                msg += " GroupCoObjPart:" + aviso.getGroupCoObjPart() + ",";
                query.setStringQuery(12, aviso.getObjPartCode());
                msg += " ObjPartCode:" + aviso.getObjPartCode() + ",";
                query.setStringQuery(13, aviso.getDsPartObj());
                msg += " DsPartObj:" + aviso.getDsPartObj() + ",";
                query.setStringQuery(14, aviso.getSymptomCoGroup());
                msg += " SymptomCoGroup:" + aviso.getSymptomCoGroup() + ",";
                query.setStringQuery(15, aviso.getSymptomCo());
                msg += " SymptomCo:" + aviso.getSymptomCo() + ",";

                query.setStringQuery(16, aviso.getSymptomDs());
                msg += " SymptomDs:" + aviso.getSymptomDs() + ",";
                query.setStringQuery(17, aviso.getGruopCoCause());    //17
                msg += " GruopCoCause:" + aviso.getGruopCoCause() + ",";
                query.setStringQuery(18, aviso.getCauseCo());
                msg += " CauseCo:" + aviso.getCauseCo() + ",";
                query.setStringQuery(19, aviso.getCauseDs());
                msg += " CauseDs:" + aviso.getCauseDs() + ",";
                query.setStringQuery(20, aviso.getOtNo());
                msg += " OtNo:" + aviso.getOtNo() + ",";
                query.setStringQuery(21, aviso.getNotificationDateStart());
                msg += " NotificationDateStart:" + aviso.getNotificationDateStart() + ",";

                query.setStringQuery(22, aviso.getNotificationTimeStart());
                msg += " NotificationTimeStart:" + aviso.getNotificationTimeStart() + ",";
                query.setStringQuery(23, aviso.getNotificationDateEnd());
                msg += " NotificationDateEnd:" + aviso.getNotificationDateEnd() + ",";
                query.setStringQuery(24, aviso.getNotificationTimeEnd());
                msg += " NotificationTimeEnd:" + aviso.getNotificationTimeEnd() + ",";
                query.setStringQuery(25, aviso.getEquipment());
                msg += " Equipment:" + aviso.getEquipment() + ",";

                query.addBatch();
            }
        }

        int[] resultadoBatch = query.executeBatch();
        List<String> lista = new ArrayList<>();
        query.commit();
        query.clearBatch();

        numModifd = query.getAgregadas(resultadoBatch)
                + query.getActualizadas(resultadoBatch);

        if (numModifd > 0) {
            // for each machine ZF14_37
            Set<Map.Entry<String, List<IRMDNotice>>> afterEntrySet = noticeMap.entrySet();
            Iterator<Map.Entry<String, List<IRMDNotice>>> afterIMachine = afterEntrySet.iterator();
            while (afterIMachine.hasNext()) {
                List<IRMDNotice> list = afterIMachine.next().getValue();
                Iterator iNotice = list.listIterator();
                // for each machine notice
                while (iNotice.hasNext()) {
                    IRMDNotice notice = (IRMDNotice) iNotice.next();

// MARCA PARA GENERACION DE AVISOS TQP
                    if (notice.getStop() != null) {
                        notice.getStop().setAviso(Keys.get("Pendiente"));
                    } else if (notice.getNovelty() != null) {
                        notice.getNovelty().setAviso(Keys.get("Pendiente"));
                    }
                }
            }
        }

        return new Object[]{numModifd, msg};

    }
}
/**
 * AVISO ERP - RMES Notice Basic Sql Loader
 * notice = aviso
 * OTNo = No de Aviso
 * ObjPartCode = Código de material
 * tecnObjectShort = tag equipo
 *
 */
