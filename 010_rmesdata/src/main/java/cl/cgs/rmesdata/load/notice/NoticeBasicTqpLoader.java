package cl.cgs.rmesdata.load.notice;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.sap.tqp.SAPTqpAvisoCreate;
import cl.cgs.rmesdata.datasource.sap.wsdl.andina.SAPWSSource;
import cl.cgs.rmesdata.transform.core.data.notice.IRMDNotice;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NoticeBasicTqpLoader implements INoticeLoader {

    private static final PluginLogger log = PluginServices.getLogger(NoticeBasicTqpLoader.class);

    protected final SimpleDateFormat DATETIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private List<IRMDStop> stopsToSend = new ArrayList<>();

    protected ISource source;

    protected StopPropertiesManager properties;

    protected Map<String, List<IRMDNotice>> noticeMap;
    private List<Integer> importedIndexes;

    /**
     *
     * @param source
     * @param noticeMap
     * @param importedIndexes
     */
    public NoticeBasicTqpLoader(ISource source, Map<String, List<IRMDNotice>> noticeMap, List<Integer> importedIndexes) {

        this.source = source;
        this.properties = new StopPropertiesManager(getSourceCode());
        if (source instanceof SAPWSSource) {
            this.noticeMap = noticeMap;
        } else {
            log.info("El argumento al NoticeBasicLoader debe ser SAPWSSource");
        }

        this.importedIndexes = importedIndexes;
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

    @Override
    public Map<String, List<IRMDNotice>> getData() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setData(Map<String, List<IRMDNotice>> noticeMap) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void prepareData() throws Exception {

    }

    @Override
    public Object[] loadData() throws Exception {

        int creados = 0;
        int error = 0;
        String msg = "";

        for (String machine : noticeMap.keySet()) {
            for (IRMDNotice notice : noticeMap.get(machine)) {
                SAPTqpAvisoCreate creator = new SAPTqpAvisoCreate(source);
                if (notice.hasStop()) {
                    creator.crearAviso(notice.getStop());
                    if (!creator.getNumeroAviso().equals("")) {
                        notice.getStop().setAviso(creator.getNumeroAviso());
                        msg += Keys.get("Aviso_creado") + ": " + creator.getNumeroAviso() + "\n";
                        creados++;
                    } else {
                        msg += "Error: " + creator.getReturnMsg() + "\n";
                        error++;
                    }
                } else if (notice.hasNovelty()) {
                    creator.crearAviso(notice.getNovelty());
                    if (!creator.getNumeroAviso().equals("")) {
                        notice.getNovelty().setAviso(creator.getNumeroAviso());
                        creados++;
                    } else {
                        msg += "Error: " + creator.getReturnMsg() + "\n";
                        error++;
                    }
                }
            }
        }

        return new Object[]{creados, msg};
    }
}
/**
 * RMES Notice Basic Tqp Loader notice = aviso OTNo = No de Aviso ObjPartCode =
 * Código de material tecnObjectShort = tag equipo
 *
 */
