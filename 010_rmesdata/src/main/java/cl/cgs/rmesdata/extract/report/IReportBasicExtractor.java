/*
 * Contract for reading shift reports: callers use extractInformesTurno and getSourceCode, while
 * the build methods and loadData supply the SQL and row mapping that it relies on.
 */
package cl.cgs.rmesdata.extract.report;

import cl.cgs.rmesdata.transform.core.data.report.RMDReport;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public interface IReportBasicExtractor {
    
    public int getSourceCode();
    
    public List<RMDReport> extractInformesTurno(String turno) throws SQLException, NoMappingException, FieldSourceException;
    
    /**
     * In the abstract JDBC implementation, this receives the shift value given to
     * extractInformesTurno.
     */
    public String buildExtractQuery(String informe);
    
    public String buildStopNavQuery(int informeId);

    public String buildPerformanceNavQuery(int informeId);

    public String buildNoveltyNavQuery(int informeId);

    
    public RMDReport loadData(ResultSet resultSet) throws SQLException,
                                                          NoMappingException,
                                                          FieldSourceException;
    
}
