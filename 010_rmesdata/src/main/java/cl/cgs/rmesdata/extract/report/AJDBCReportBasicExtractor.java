/*
 * Reads shift reports from a JDBC source, along with the stop, performance and novelty records
 * linked to each report, while subclasses supply the SQL text and the row mapping. Table and
 * column names are config values looked up with source code 13 as the instance is built.
 * extractInformesTurno runs the subclass's report query and turns each row into an RMDReport
 * through loadData. Each getAnex method runs a subclass's link-table query for one report id,
 * collects the linked ids and hands them to a warehouse extractor that loads the full records. All
 * queries go through one JDBCQuery built from the source's connection.
 */
package cl.cgs.rmesdata.extract.report;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQuery;
import cl.cgs.rmesdata.datasource.base.source.AJDBCSource;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.warehouse.novelty.historic.WarehouseHistoricNoveltyBasicExtractor;
import cl.cgs.rmesdata.datasource.warehouse.performance.historic.WarehouseHistoricPerformanceBasicExtractor;
import cl.cgs.rmesdata.datasource.warehouse.stops.historic.WarehouseHistoricStopBasicExtractor;
import cl.cgs.rmesdata.extract.novelty.historic.AJDBCHistoricNoveltyBasicExtractor;
import cl.cgs.rmesdata.transform.core.data.novelty.historic.IRMDHistoricNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.historic.IRMDHistoricPerformance;
import cl.cgs.rmesdata.transform.core.data.report.RMDReport;
import cl.cgs.rmesdata.transform.core.data.stops.historic.IRMDHistoricStop;
import cl.cgs.rmesdata.transform.core.manager.report.ReportPropertiesManager;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AJDBCReportBasicExtractor implements IReportBasicExtractor {

    private static final PluginLogger log = PluginServices.getLogger(AJDBCReportBasicExtractor.class);

    /**
     * These names are read once per instance, in field initializers that run before the
     * constructor body; they call getSourceCode() directly instead of using the properties field,
     * which is still null at that point.
     */
    protected final String SCHEMA_NAME = ReportPropertiesManager.getValue(getSourceCode(), "REPORT_SCHEMA_NAME");
    protected final String TABLE_NAME = ReportPropertiesManager.getValue(getSourceCode(), "REPORT_TABLE_NAME");
    protected final String FIELD_TURNO = ReportPropertiesManager.getValue(getSourceCode(),
                                                                          "REPORT_FIELD_TURNO");
    protected final String FIELD_PLANTA = ReportPropertiesManager.getValue(getSourceCode(),
                                                                          "REPORT_FIELD_PLANTA");
    protected final String FIELD_USUARIO = ReportPropertiesManager.getValue(getSourceCode(),
                                                                            "REPORT_FIELD_USUARIO");
    protected final String FIELD_FECHA = ReportPropertiesManager.getValue(getSourceCode(),
                                                                            "REPORT_FIELD_FECHA");
    protected final String FIELD_SEGURIDAD_GENERAL = ReportPropertiesManager.getValue(getSourceCode(),
                                                                            "REPORT_FIELD_SEGURIDAD_GENERAL");
    protected final String FIELD_SEGURIDAD_VENITLACION  = ReportPropertiesManager.getValue(getSourceCode(),
                                                                            "REPORT_FIELD_SEGURIDAD_VENTILACION");
    protected final String FIELD_SEGURIDAD_INCENDIOS   = ReportPropertiesManager.getValue(getSourceCode(),
                                                                            "REPORT_FIELD_SEGURIDAD_INCENDIOS");
    protected final String FIELD_VARIABLES_PRODUCCION   = ReportPropertiesManager.getValue(getSourceCode(),
                                                                            "REPORT_FIELD_VARIABLES_PRODUCCION");
    protected final String FIELD_NOTAS_PRODUCCION    = ReportPropertiesManager.getValue(getSourceCode(),
                                                                            "REPORT_FIELD_NOTAS_PRODUCCION");
    protected final String FIELD_TOP3STOP  = ReportPropertiesManager.getValue(getSourceCode(),
                                                                            "REPORT_FIELD_TOP3STOP");
    protected final String FIELD_TOP3PPR  = ReportPropertiesManager.getValue(getSourceCode(),
                                                                            "REPORT_FIELD_TOP3PPR");
    protected final String FIELD_TOP3NOV  = ReportPropertiesManager.getValue(getSourceCode(),
                                                                            "REPORT_FIELD_TOP3NOV");
    protected final String FIELD_ID   = ReportPropertiesManager.getValue(getSourceCode(),
                                                                            "REPORT_FIELD_ID");
    
    /**
     * STOPNAV_DETENCION names the column that getAnexStops reads each linked stop id from; the
     * table and report column names are left to subclasses building buildStopNavQuery.
     */
    protected final String STOPNAV_TABLE                           = ReportPropertiesManager.getValue(getSourceCode(),
                                                                                             "REPORT_STOPNAV_TABLE");
    protected final String STOPNAV_INFORME                          = ReportPropertiesManager.getValue(getSourceCode(),
                                                                                               "REPORT_STOPNAV_REPORT");
    protected final String STOPNAV_DETENCION                              = ReportPropertiesManager.getValue(getSourceCode(),
                                                                                               "REPORT_STOPNAV_STOP");
    
     /**
      * PERFORMANCENAV_RENDIMIENTO names the column that getAnexPerformance reads each linked
      * performance id from.
      */
     protected final String PERFORMANCENAV_TABLE                           = ReportPropertiesManager.getValue(getSourceCode(),
                                                                                             "REPORT_PERFORMANCENAV_TABLE");
    protected final String PERFORMANCENAV_INFORME                          = ReportPropertiesManager.getValue(getSourceCode(),
                                                                                               "REPORT_PERFORMANCENAV_REPORT");
    protected final String PERFORMANCENAV_RENDIMIENTO                              = ReportPropertiesManager.getValue(getSourceCode(),
                                                                                               "REPORT_PERFORMANCENAV_PERFORMANCE");
    
     /**
      * NOVELTYNAV_NOVEDAD names the column that getAnexNovelty reads each linked novelty id from.
      */
     protected final String NOVELTYNAV_TABLE                           = ReportPropertiesManager.getValue(getSourceCode(),
                                                                                             "REPORT_NOVELTYNAV_TABLE");
    protected final String NOVELTYNAV_INFORME                          = ReportPropertiesManager.getValue(getSourceCode(),
                                                                                               "REPORT_NOVELTYNAV_REPORT");
    protected final String NOVELTYNAV_NOVEDAD                               = ReportPropertiesManager.getValue(getSourceCode(),
                                                                                               "REPORT_NOVELTYNAV_NOVELTY");
    
    
    /**
     * Kept so that the getAnex methods can pass the same source on to the warehouse extractors.
     */
    protected ISource source;

    /**
     * Shared by every query method below; it is set only when the source is an AJDBCSource.
     */
    protected JDBCQuery query;

    /**
     * Built with the same source code, 13, that the field lookups use.
     */
    protected ReportPropertiesManager properties;

    protected List<RMDReport> informes;

    public AJDBCReportBasicExtractor(ISource source) {
        this.source = source;
        properties = new ReportPropertiesManager(getSourceCode());

        // Only an AJDBCSource exposes a connection. For any other source the error is logged,
        // construction still completes and query stays null; the query methods below need it, so
        // this class expects an AJDBCSource.
        if (source instanceof AJDBCSource) {
            AJDBCSource jdbcSource = (AJDBCSource) source;
            query = new JDBCQuery(jdbcSource.getConnection());
        } else {
            Logger.getLogger(AJDBCHistoricNoveltyBasicExtractor.class.getName()).log
                    (Level.SEVERE, null,
                            "El argumento al AJDBCInformeBasicExtractor debe ser AJDBCSource");
        }
    }

    /**
     * The constant 13 selects this extractor's set of report properties.
     */
    @Override
    public int getSourceCode() {
        return 13;
    }

    /**
     * Returns reports in result-set order. An empty result gives an empty list, and rows for which
     * loadData returns null are dropped without stopping the loop.
     */
    @Override
    public List<RMDReport> extractInformesTurno(String turno) throws SQLException, NoMappingException, FieldSourceException {
        List<RMDReport> informes = new ArrayList<RMDReport>();

        // The subclass turns the shift value into the full SELECT.
        String SELECT_STATEMENT = buildExtractQuery(turno);

        log.debug("QUERY [" + SELECT_STATEMENT + "]");

        // The shared JDBCQuery is prepared for this statement and then executed with the same
        // text, as in every method here.
        query.initQuery(SELECT_STATEMENT);
        ResultSet resultSet = query.executeQuery(SELECT_STATEMENT);

        while(resultSet.next()) {
            RMDReport informe = loadData(resultSet);
            if (informe != null) {
                informes.add(informe);
            }
        }

        return informes;
    }

    /**
     * Resolves the stops attached to one report in two steps: the link query yields stop ids, then
     * a warehouse stop extractor loads them. For example, link rows with stop ids 7, 9 and 7 give
     * the id list [7, 9, 7], since row order and duplicates are kept.
     */
    public List<IRMDHistoricStop> getAnexStops(int informeId) throws SQLException, NoMappingException, FieldSourceException {
        List<Integer> ids = new ArrayList<Integer>();

        String SELECT_STATEMENT = buildStopNavQuery(informeId);

        log.debug("QUERY [" + SELECT_STATEMENT + "]");

        query.initQuery(SELECT_STATEMENT);
        ResultSet resultSet = query.executeQuery(SELECT_STATEMENT);

        while(resultSet.next()) {
            // JDBC getInt returns 0 for an SQL NULL, so a link row without a stop id contributes
            // id 0.
            int id = resultSet.getInt(STOPNAV_DETENCION);
            
                ids.add(id);
            
        }

        // Built on the same source as this extractor, with null as its second argument.
        WarehouseHistoricStopBasicExtractor extractor = new WarehouseHistoricStopBasicExtractor(source, null);

        return extractor.loadStopList(ids);
    }
    
    /**
     * Same two-step lookup as getAnexStops, applied to the performance records of one report.
     */
    public List<IRMDHistoricPerformance> getAnexPerformance(int informeId) throws SQLException, NoMappingException, FieldSourceException {
        List<Integer> ids = new ArrayList<Integer>();

        String SELECT_STATEMENT = buildPerformanceNavQuery(informeId);

        log.debug("QUERY [" + SELECT_STATEMENT + "]");

        query.initQuery(SELECT_STATEMENT);
        ResultSet resultSet = query.executeQuery(SELECT_STATEMENT);

        while(resultSet.next()) {
            // As with stops, a NULL in this column reads as id 0.
            int id = resultSet.getInt(PERFORMANCENAV_RENDIMIENTO);
            
                ids.add(id);
            
            
        }

        WarehouseHistoricPerformanceBasicExtractor extractor = new WarehouseHistoricPerformanceBasicExtractor(source, null);

        return extractor.loadPerformanceList(ids);
    }
    
    /**
     * Same two-step lookup for novelties; if the link query returns no rows, the warehouse
     * extractor gets an empty id list.
     */
    public List<IRMDHistoricNovelty> getAnexNovelty(int informeId) throws SQLException, NoMappingException, FieldSourceException {
        List<Integer> ids = new ArrayList<Integer>();

        String SELECT_STATEMENT = buildNoveltyNavQuery(informeId);

        log.debug("QUERY [" + SELECT_STATEMENT + "]");

        query.initQuery(SELECT_STATEMENT);
        ResultSet resultSet = query.executeQuery(SELECT_STATEMENT);

        while(resultSet.next()) {
            int id = resultSet.getInt(NOVELTYNAV_NOVEDAD);
            
            ids.add(id);
        }

        WarehouseHistoricNoveltyBasicExtractor extractor = new WarehouseHistoricNoveltyBasicExtractor(source, null);

        return extractor.loadNoveltyList(ids);
    }

    /**
     * Receives the shift string passed to extractInformesTurno, whatever the parameter name says,
     * and must return the SQL text that query executes unchanged.
     */
    @Override
    public abstract String buildExtractQuery(String equipo);

    /**
     * Must return SQL whose rows carry the column named by STOPNAV_DETENCION, because getAnexStops
     * reads the ids by that name.
     */
    @Override
    public abstract String buildStopNavQuery(int informeId);
    
    /**
     * Its rows must carry the column named by PERFORMANCENAV_RENDIMIENTO, which getAnexPerformance
     * reads by name.
     */
    @Override
    public abstract String buildPerformanceNavQuery(int informeId);
    
    /**
     * Its rows must carry the column named by NOVELTYNAV_NOVEDAD, which getAnexNovelty reads by
     * name.
     */
    @Override
    public abstract String buildNoveltyNavQuery(int informeId);

    /**
     * Maps the current row only, since the caller advances the cursor; returning null makes
     * extractInformesTurno skip the row.
     */
    @Override
    public abstract RMDReport loadData(ResultSet resultSet) throws SQLException, NoMappingException, FieldSourceException;
}
