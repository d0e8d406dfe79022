/*
 * Contract for loaders that write a map of notice lists, keyed by string, to a source; in the JDBC
 * implementation prepareData must run before loadData, which returns counts.
 */
package cl.cgs.rmesdata.load.notice;

import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.data.notice.IRMDNotice;

import java.util.List;
import java.util.Map;

public interface INoticeLoader
{
    public int getSourceCode();
    
    public ISource getSource();
    public void setSource(ISource source);
    
    public Map<String, List<IRMDNotice>> getData();
    public void setData(Map<String, List<IRMDNotice>> dataMap);
    
    public void prepareData() throws Exception;
    public Object[] loadData() throws Exception;
}
