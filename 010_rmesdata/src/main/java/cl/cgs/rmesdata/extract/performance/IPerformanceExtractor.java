/*
 * Defines what callers use to pull performance records from a source: extractData fills a map of
 * record lists for a date range, getData returns that map, and getDataToExport returns a separate
 * list of records prepared for export.
 */
package cl.cgs.rmesdata.extract.performance;

import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface IPerformanceExtractor {
    
    public int getSourceCode();
    
    public ISource getSource();
    
    public void setSource(ISource source);
    
    public Map<String, List<IRMDPerformance>> getData();
    
    public void extractData(Date startDate, Date endDate) throws SQLException, NoMappingException, FieldSourceException;    
    
    /**
     * AJDBCPerformanceBasicExtractor does not implement this method, so each concrete JDBC
     * extractor must supply it.
     */
    public void setData(Map<String, List<IRMDPerformance>> performanceMap);
    
    public List<IRMDPerformance> getDataToExport();
    
    
}
