/*
 * Contract for stop loaders bound to one source code and one source. They hold stop lists keyed by
 * string, prepare a statement with prepareData() and then write with loadData().
 */
package cl.cgs.rmesdata.load.warehouse.stops;

import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public interface IStopLoader  {

    /**
     * Selects which configuration set of names the loader reads.
     */
    int getSourceCode();

    ISource getSource();

    void setSource(ISource source);

    Map<String, List<IRMDStop>> getData();
    /**
     * Not implemented in the abstract base, so each concrete loader supplies it.
     */
    void setData(Map<String, List<IRMDStop>> rData);
    
    
    void prepareData() throws SQLException;

    int[] loadData() throws SQLException, RMESMinFieldsException;
    
    

}
