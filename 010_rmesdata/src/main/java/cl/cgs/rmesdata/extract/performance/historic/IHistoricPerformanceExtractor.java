/*
 * Contract for historic performance extractors. A caller sets or reads the source, runs
 * extractData for one performance id, then reads the resulting list through getData; setData lets
 * the caller replace that list.
 */
package cl.cgs.rmesdata.extract.performance.historic;

import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.data.performance.historic.IRMDHistoricPerformance;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;

import java.sql.SQLException;
import java.util.List;

/**
 * Acceso y obtención de información de registro histórico de rendimiento
 *
 */
public interface IHistoricPerformanceExtractor
{
    public int getSourceCode();
    public ISource getSource();
    public void setSource( ISource _source );
    public List<IRMDHistoricPerformance> getData();  
    public void extractData(int perfId) throws SQLException, NoMappingException, FieldSourceException;
    public void setData(List<IRMDHistoricPerformance> historicSList);
}
