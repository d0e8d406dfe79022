/*
 * Defines how historic novelty records for one novelty id are pulled from a source: extractData
 * loads them, getData returns the result, and setData replaces it.
 */
package cl.cgs.rmesdata.extract.novelty.historic;

import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.data.novelty.historic.IRMDHistoricNovelty;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;

import java.sql.SQLException;
import java.util.List;

public interface IHistoricNoveltyExtractor {
    /**
     * Picks which set of configured property names a source-specific implementation reads.
     */
    public int getSourceCode();

    public ISource getSource();   
    
    public void setSource(ISource source);
    
    public List<IRMDHistoricNovelty> getData();   
    
    public void extractData(int novelId) throws SQLException, NoMappingException, FieldSourceException;
    
    public void setData(List<IRMDHistoricNovelty> historicNList);
}
