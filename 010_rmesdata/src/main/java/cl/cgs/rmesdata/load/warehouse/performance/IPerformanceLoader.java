/*
 * Contract for loaders that write performance records, kept as lists under string keys, to an
 * ISource; getSourceCode selects the configuration, and loadData returns an int array and may
 * throw RMESMinFieldsException as well as SQLException.
 */
package cl.cgs.rmesdata.load.warehouse.performance;

import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public interface IPerformanceLoader {
    
    int getSourceCode();
    
    ISource getSource();
    void setSource(ISource source);
    
    Map<String, List<IRMDPerformance>> getData();
    
    void setData(Map<String, List<IRMDPerformance>> rDataMap);
    
    void prepareData() throws SQLException;
    
    int[] loadData() throws SQLException, RMESMinFieldsException;
}
