package cl.cgs.rmesdata.load.warehouse.novelty.historic;

import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.data.novelty.historic.IRMDHistoricNovelty;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;

import java.sql.SQLException;
import java.util.List;

public interface IHistoricNoveltyLoader {

    int getSourceCode();

    ISource getSource();

    /**
     * Es primordial inicializar el valor de la variable source
     *
     * @param source fuente de informaci&oacute;n
     */
    void setSource(ISource source);

    List<IRMDHistoricNovelty> getData();

    void setData(List<IRMDHistoricNovelty> rDataList);

    /**
     * Es primordial inicializar el valor de la variable rDataList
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
