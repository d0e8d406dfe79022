package cl.cgs.rmesdata.load.sap;

import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;

import java.util.List;
import java.util.Map;

/**
 * Interface que carga las detenciones directamente a SAP.
 *
 */
public interface ISAPLoader {

    int getSourceCode();

    ISource getSource();

    void setSource(ISource dataSource);

    Map<String, List<IRMDStop>> getData();

    void setData(Map<String,List<IRMDStop>> stopMap);

    void prepareData() throws Exception;

    /**
     * Carga los avisos
     *
     *
     * @return entrega un [int: cargados exitosos, String: mensaje]

     *
     */
    Object[] loadData() throws Exception;
}
