/*
 * Contract for production extractors. Callers run extractData over a date range, then read through
 * getData a map from String keys to lists of RMDProduction; getSource and setSource read and swap
 * the source.
 */
package cl.cgs.rmesdata.extract.production;

import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.data.RMDProduction;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Acceso y obtención de información de producción.
 */
public interface IProductionExtractor 
{
    public int getSourceCode();
    public ISource getSource();
    public void setSource( ISource _source );
    public Map<String, List<RMDProduction>> getData();
    public void extractData(Date startDate, Date endDate) throws SQLException, NoMappingException, FieldSourceException;
    public void setData(Map<String, List<RMDProduction>> productionMap);
}
