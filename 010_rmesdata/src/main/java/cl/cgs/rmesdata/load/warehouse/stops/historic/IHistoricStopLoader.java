/*
 * Contract for historic stop loaders that carry a plain list of historic stops for one source
 * code. Callers set or read the data, prepare with prepareData() and then write with loadData().
 */
package cl.cgs.rmesdata.load.warehouse.stops.historic;

import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.data.stops.historic.IRMDHistoricStop;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;

import java.sql.SQLException;
import java.util.List;

public interface IHistoricStopLoader  {

    /**
     * The code used to look up this loader's historic property names.
     */
    int getSourceCode();

    ISource getSource();

    void setSource(ISource source);

    List<IRMDHistoricStop> getData();
    /**
     * Left to concrete loaders, since the abstract base does not implement it.
     */
    void setData(List<IRMDHistoricStop> rData);
    
    
    void prepareData() throws SQLException;

    int[] loadData() throws SQLException, RMESMinFieldsException;
    
    

}
