/*
 * Abstract base for saving reports to a warehouse database over JDBC. The constructor opens two
 * JDBCQuery objects, query and auxQuery, on the WarehouseSource connection with auto-commit off.
 * The property fields read table and column names keyed by the code from getSourceCode. saveData
 * fixes the order that subclasses fill in: the text from buildQuery is prepared on query,
 * loadIntoDB writes the report, and getLastReport yields an int id that is passed with the report
 * to saveHistoricalData.
 */
package cl.cgs.rmesdata.load.warehouse.informe;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.query.jdbc.JDBCQuery;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSource;
import cl.cgs.rmesdata.load.warehouse.stops.historic.AHistoricStopBasicLoader;
import cl.cgs.rmesdata.transform.core.data.report.RMDReport;
import cl.cgs.rmesdata.transform.core.manager.report.ReportPropertiesManager;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Cargador básico abstracto de informes.
 *
 */
public abstract class AReportBasicLoader implements IReportLoader {

    public static final PluginLogger log = PluginServices.getLogger(AReportBasicLoader.class);
    protected final SimpleDateFormat DATETIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    protected final int DATETIME_LENGTH = 19;
    protected ISource source;
    protected ReportPropertiesManager properties;
    protected JDBCQuery query;
    /**
     * A second JDBCQuery from the same source, also with auto-commit off, left for subclasses to
     * use.
     */
    protected JDBCQuery auxQuery;
    /**
     * Returned by getReports; this class never assigns it.
     */
    protected List<RMDReport> informes;
    //Storehouse Report properties
    protected final String SCHEMA_NAME = ReportPropertiesManager.getValue(getSourceCode(), "REPORT_SCHEMA_NAME");
    protected final String TABLE_NAME = ReportPropertiesManager.getValue(getSourceCode(), "REPORT_TABLE_NAME");
    protected final String FIELD_TURNO = ReportPropertiesManager.getValue(getSourceCode(), "REPORT_FIELD_TURNO");
    protected final String FIELD_PLANTA = ReportPropertiesManager.getValue(getSourceCode(), "REPORT_FIELD_PLANTA");
    protected final String FIELD_USUARIO = ReportPropertiesManager.getValue(getSourceCode(), "REPORT_FIELD_USUARIO");
    protected final String FIELD_FECHA = ReportPropertiesManager.getValue(getSourceCode(), "REPORT_FIELD_FECHA");
    protected final String FIELD_SEGURIDAD_GENERAL = ReportPropertiesManager.getValue(getSourceCode(), "REPORT_FIELD_SEGURIDAD_GENERAL");
    protected final String FIELD_SEGURIDAD_VENITLACION = ReportPropertiesManager.getValue(getSourceCode(), "REPORT_FIELD_SEGURIDAD_VENTILACION");
    protected final String FIELD_SEGURIDAD_INCENDIOS = ReportPropertiesManager.getValue(getSourceCode(), "REPORT_FIELD_SEGURIDAD_INCENDIOS");
    protected final String FIELD_VARIABLES_PRODUCCION = ReportPropertiesManager.getValue(getSourceCode(), "REPORT_FIELD_VARIABLES_PRODUCCION");
    protected final String FIELD_NOTAS_PRODUCCION = ReportPropertiesManager.getValue(getSourceCode(), "REPORT_FIELD_NOTAS_PRODUCCION");
    protected final String FIELD_TOP3STOP = ReportPropertiesManager.getValue(getSourceCode(), "REPORT_FIELD_TOP3STOP");
    protected final String FIELD_TOP3PPR = ReportPropertiesManager.getValue(getSourceCode(), "REPORT_FIELD_TOP3PPR");
    protected final String FIELD_TOP3NOV = ReportPropertiesManager.getValue(getSourceCode(), "REPORT_FIELD_TOP3NOV");
    protected final String FIELD_ID = ReportPropertiesManager.getValue(getSourceCode(), "REPORT_FIELD_ID");
    //Navigation configurations loading
    protected final String STOPNAV_TABLE = ReportPropertiesManager.getValue(getSourceCode(), "REPORT_STOPNAV_TABLE");
    /**
     * Each navigation group reads one table name and two column names from its REPORT_*NAV_* keys.
     */
    protected final String STOPNAV_INFORME = ReportPropertiesManager.getValue(getSourceCode(), "REPORT_STOPNAV_REPORT");
    protected final String STOPNAV_DETENCION = ReportPropertiesManager.getValue(getSourceCode(), "REPORT_STOPNAV_STOP");
    protected final String PERFORMANCENAV_TABLE = ReportPropertiesManager.getValue(getSourceCode(), "REPORT_PERFORMANCENAV_TABLE");
    protected final String PERFORMANCENAV_INFORME = ReportPropertiesManager.getValue(getSourceCode(), "REPORT_PERFORMANCENAV_REPORT");
    protected final String PERFORMANCENAV_RENDIMIENTO = ReportPropertiesManager.getValue(getSourceCode(), "REPORT_PERFORMANCENAV_PERFORMANCE");
    protected final String NOVELTYNAV_TABLE = ReportPropertiesManager.getValue(getSourceCode(), "REPORT_NOVELTYNAV_TABLE");
    protected final String NOVELTYNAV_INFORME = ReportPropertiesManager.getValue(getSourceCode(), "REPORT_NOVELTYNAV_REPORT");
    protected final String NOVELTYNAV_NOVEDAD = ReportPropertiesManager.getValue(getSourceCode(), "REPORT_NOVELTYNAV_NOVELTY");

    public AReportBasicLoader(ISource source) {
        this.source = source;
        // Any other source type only logs an error and leaves both queries null, so saveData would
        // fail on query.
        if (source instanceof WarehouseSource) {
            WarehouseSource warehouse = (WarehouseSource) source;
            this.query = new JDBCQuery(warehouse.getConnection());
            this.auxQuery = new JDBCQuery(warehouse.getConnection());
            try {
                // With auto-commit off on both queries, nothing written through them is committed
                // until a commit call; a failure here is only logged.
                this.query.setAutoCommit(false);
                this.auxQuery.setAutoCommit(false);
            } catch (SQLException ex) {
                Logger.getLogger(AHistoricStopBasicLoader.class.getName()).log(Level.SEVERE, null, ex);
            }

        } else {
            Logger.getLogger(AHistoricStopBasicLoader.class.getName()).log(Level.SEVERE, "El argumento al AInformeBasicLoader debe ser WarehouseSource");
        }

    }

    @Override
    public int getSourceCode() {
        // 13 is the key that every ReportPropertiesManager lookup in the field initializers uses.
        return 13;
    }

    @Override
    public ISource getSource() {
        return this.source;
    }

    @Override
    public final void setSource(ISource source) {
        this.source = source;
    }


    @Override
    public List<RMDReport> getReports(String Turno) {
        // Ignores Turno and returns the informes field as it is.
        return this.informes;
    }

    @Override
    public void saveData(RMDReport informe) throws SQLException {
        String SELECT_STATEMENT = buildQuery();
        log.debug("QUERY [" + SELECT_STATEMENT + "]");

        // The statement is prepared before loadIntoDB runs, so that method can bind and execute it
        // on query.
        this.query.initPreparedQuery(SELECT_STATEMENT);
        loadIntoDB(informe);

        // getLastReport runs only after loadIntoDB finishes, and its result is the id handed to
        // saveHistoricalData; an SQLException at any step stops the remaining ones.
        int id = this.getLastReport(informe);
        saveHistoricalData(id, informe);
    }

    public abstract void loadIntoDB(RMDReport informe) throws SQLException;

    public abstract int getLastReport(RMDReport informe) throws SQLException;

    public abstract String buildQuery();

    public abstract void saveHistoricalData(int id, RMDReport informe) throws SQLException;

    @Override
    public abstract boolean checkIfExists(RMDReport informe) throws SQLException;

    @Override
    public abstract void cleanReport(RMDReport informe) throws SQLException;
}
