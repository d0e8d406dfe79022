/*
 * Picks the notice loader for a source: a SimSAPSource gets the JDBC loader, and a SAPWSSource
 * gets one of three loaders chosen by its import type.
 */
package cl.cgs.rmesdata.load.notice;

import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.sap.wsdl.andina.SAPWSSource;
import cl.cgs.rmesdata.datasource.sim_sap.SimSAPSource;
import cl.cgs.rmesdata.transform.core.data.notice.IRMDNotice;

import java.util.List;
import java.util.Map;

public class NoticeBasicLoaderFactory
{
    /**
     * Returns null for any other source type, for SAPWSSource import types other than 0, 1 or 2,
     * and for type 2 when Utilities.runningToquepala() is false, so callers must check the result
     * before use.
     */
    public static INoticeLoader create(ISource source, Map<String, List<IRMDNotice>> noticeMap, List<Integer> importedIndexes)
    {
        if ( source instanceof SimSAPSource )
        {
            return new NoticeBasicJDBCLoader( source, noticeMap, importedIndexes );
        }
        
        if ( source instanceof SAPWSSource )
        {
            SAPWSSource sapSource = (SAPWSSource)source;
            if ( sapSource.getImportType() == 0 )
            {
                return new NoticeBasicWSLoader( source, noticeMap, importedIndexes );    
            }
            else if ( sapSource.getImportType() == 1 )
            {
                return new NoticeBasicSQLoader( source, noticeMap, importedIndexes );    
            }
            else if ( sapSource.getImportType() == 2
                   && Utilities.runningToquepala() )
            {
                return new NoticeBasicTqpLoader( source, noticeMap, importedIndexes );
            }
        }
        
        return null;
    }
}
