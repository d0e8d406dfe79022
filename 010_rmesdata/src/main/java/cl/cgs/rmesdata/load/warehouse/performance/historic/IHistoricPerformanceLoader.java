/*
 * Contract for loaders that write a flat list of historic performance records to an ISource;
 * getSourceCode selects the configuration, and loadData returns an int array and may throw
 * RMESMinFieldsException as well as SQLException.
 */
package cl.cgs.rmesdata.load.warehouse.performance.historic;

import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.data.performance.historic.IRMDHistoricPerformance;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;

import java.sql.SQLException;
import java.util.List;

public interface IHistoricPerformanceLoader {
    
    int getSourceCode();
    
    ISource getSource();
    void setSource(ISource source);
    
    List<IRMDHistoricPerformance> getData();
    
    void setData(List<IRMDHistoricPerformance> rData);
    
    void prepareData() throws SQLException;
    
    int[] loadData() throws SQLException, RMESMinFieldsException;
}
