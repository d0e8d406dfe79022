package cl.cgs.rmesdata.load.warehouse.novelty;

import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public interface INoveltyLoader {

    int getSourceCode();

    ISource getSource();

    /**
     * Es primordial inicializar el valor de la variable source
     *
     * @param source fuente de informaci&oacute;n
     */
    void setSource(ISource source);

    Map<String, List<IRMDNovelty>> getData();

    void setData(Map<String, List<IRMDNovelty>> rDataMap);

    /**
     * Es primordial inicializar el valor de la variable rDataMap
     *
     * @throws SQLException
     */
    void prepareData() throws SQLException;

    /**
     * Carga de informaci&oacute;n en la fuente de datos
     *
     * @throws SQLException
     * @throws RMESMinFieldsException
     */
    int[] loadData() throws SQLException, RMESMinFieldsException;

}
