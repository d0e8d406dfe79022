/*
 * Base for JDBC production extractors. extractData turns start and end Dates into yyyy-MM-dd
 * HH:mm:ss text, lets the subclass build the SELECT from them, runs it and hands each row to
 * loadSourceData. Results sit in a map from String keys to lists of RMDProduction; the map is
 * cleared at the start of every extraction and returned as-is by getData. The subsystem list given
 * at construction is kept for subclasses.
 */
package cl.cgs.rmesdata.extract.production;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQuery;
import cl.cgs.rmesdata.datasource.base.source.AJDBCSource;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.data.RMDProduction;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AJDBCProductionBasicExtractor implements IProductionExtractor
{
    private static final PluginLogger log = PluginServices.getLogger(AJDBCProductionBasicExtractor.class);
    
    protected final SimpleDateFormat DATETIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    protected ISource source;
    protected List<RMDSubsystem> subsystems;
    protected JDBCQuery query;
    protected Map<String, List<RMDProduction>> rDataMap;

    public AJDBCProductionBasicExtractor(ISource source, List<RMDSubsystem> subsystems) 
    {
        this.source = source;
        this.subsystems = subsystems;
        
        // Only an AJDBCSource gets a JDBCQuery and a result map. For any other source both stay
        // null, and extractData cannot run.
        if(source instanceof AJDBCSource){
            AJDBCSource jdbcSource = (AJDBCSource) source;
            query = new JDBCQuery(jdbcSource.getConnection());
            rDataMap = new HashMap<>();
        }else{
            Logger.getLogger(AJDBCProductionBasicExtractor.class.getName()).log(Level.SEVERE, "El argumento al APerformanceBasicExtractor debe ser AJDBCSource");
        }
    }

    @Override
    public ISource getSource() {
        return source;
    }
    
    @Override
    public final void setSource( ISource source )
    {
        this.source = source;
    }

    @Override
    public Map<String, List<RMDProduction>> getData() 
    {
        return rDataMap;
    }

    @Override
    public void extractData(Date startDate, Date endDate) throws SQLException, NoMappingException, FieldSourceException 
    {
        rDataMap.clear();
        // Both bounds are rendered at second precision in the same pattern before buildQuery sees
        // them, so the subclass receives plain strings, not Date objects.
        String start = DATETIME_FORMATTER.format(startDate).replace(".0", "");
        String end = DATETIME_FORMATTER.format(endDate).replace(".0", "");
        String SELECT_STATEMENT = buildQuery(start, end);
        log.debug("QUERY ["+SELECT_STATEMENT+"]");
        query.initQuery(SELECT_STATEMENT);
        ResultSet resultSet = query.executeQuery(SELECT_STATEMENT);
        // Rows go one at a time to loadSourceData; the base itself puts nothing into rDataMap.
        while(resultSet.next()){
            loadSourceData(resultSet);
        }
    }

    @Override
    public void setData(Map<String, List<RMDProduction>> productionMap) {
        // Always throws, so the map can be filled only through extractData.
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    public abstract void loadSourceData(ResultSet resultSet) throws SQLException;
    public abstract String buildQuery(String start, String end) throws NoMappingException;

}
