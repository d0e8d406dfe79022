/*
 * Rebuilds shift reports from the warehouse. The main report row is found by shift, and its top-3
 * stop, performance and novelty entries are resolved through the matching historic extractors. The
 * annexed items come from per-report link tables queried by report id, using the Nav query
 * builders defined here. Table and column names come from the inherited AJDBCReportBasicExtractor
 * fields.
 */
package cl.cgs.rmesdata.datasource.warehouse.report;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.warehouse.novelty.historic.WarehouseHistoricNoveltyBasicExtractor;
import cl.cgs.rmesdata.datasource.warehouse.performance.historic.WarehouseHistoricPerformanceBasicExtractor;
import cl.cgs.rmesdata.datasource.warehouse.stops.historic.WarehouseHistoricStopBasicExtractor;
import cl.cgs.rmesdata.extract.report.AJDBCReportBasicExtractor;
import cl.cgs.rmesdata.transform.core.data.novelty.historic.IRMDHistoricNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.historic.IRMDHistoricPerformance;
import cl.cgs.rmesdata.transform.core.data.report.RMDReport;
import cl.cgs.rmesdata.transform.core.data.stops.historic.IRMDHistoricStop;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Extracts and builds report objects.
 */
public class WarehouseReportBasicExtractor extends AJDBCReportBasicExtractor {

    private static final PluginLogger log = PluginServices.getLogger(AJDBCReportBasicExtractor.class);

    public WarehouseReportBasicExtractor(final ISource source) {
        super(source);
    }

    /**
     * Selects every report row for one shift. The value is inlined as a quoted SQL literal rather
     * than bound, so each single quote is doubled; for example, A'1 becomes 'A''1'.
     */
    @Override
    public String buildExtractQuery(String turno) {
        // Se escapan las comillas simples del literal SQL
        String safeTurno = turno == null ? null : turno.replace("'", "''");
        String sql = "SELECT * FROM "
                + SCHEMA_NAME + ".dbo." + TABLE_NAME
                + " WHERE "
                + FIELD_TURNO + " = '" + safeTurno + "'";
        return sql;
    }

    /**
     * Maps the current result-set row into an RMDReport and does not advance the cursor. Building
     * one report issues further queries: three top-3 lookups through new extractors sharing this
     * source, plus three annex lookups keyed by the row's id.
     */
    @Override
    public RMDReport loadData(final ResultSet rset) throws SQLException, NoMappingException, FieldSourceException {
        int id = -1;
        String turno = "";
        String planta = "";
        String usuario = "";
        Date fecha = null;
        String sg = "";
        String sv = "";
        String si = "";
        String prodvar = "";
        String prodnotes = "";
        String top3s = "";
        String top3p = "";
        String top3n = "";

        // The id column is the key used by the annex lookups below. If it is SQL NULL, getInt
        // returns 0.
        id = rset.getInt(FIELD_ID);
        turno = rset.getString(FIELD_TURNO);
        planta = rset.getString(FIELD_PLANTA);
        usuario = rset.getString(FIELD_USUARIO);
        fecha = rset.getTimestamp(FIELD_FECHA);
        sg = rset.getString(FIELD_SEGURIDAD_GENERAL);
        sv = rset.getString(FIELD_SEGURIDAD_VENITLACION);
        si = rset.getString(FIELD_SEGURIDAD_INCENDIOS);
        prodvar = rset.getString(FIELD_VARIABLES_PRODUCCION);
        prodnotes = rset.getString(FIELD_NOTAS_PRODUCCION);
        top3s = rset.getString(FIELD_TOP3STOP);
        top3p = rset.getString(FIELD_TOP3PPR);
        top3n = rset.getString(FIELD_TOP3NOV);

        // Plant, shift, user and creation timestamp go to the constructor; the remaining fields
        // are set afterwards.
        RMDReport informe = new RMDReport(planta, turno, usuario, fecha);
        informe.setSeguridadGeneral(sg);
        informe.setSeguridadVentilacion(sv);
        informe.setSeguridadIncendios(si);
        // The production-variables column holds a coded string that RMDReport itself parses into
        // its variables.
        informe.loadProductionVariablesFromCodedString(prodvar);
        informe.setNotasProduccion(prodnotes);

        //agregar top3s
        List<IRMDHistoricStop> topStops = new ArrayList<>();
        // The top-3 columns store id lists as strings. getIdsFromString converts each one, and the
        // matching extractor loads the full historic records for those ids.
        WarehouseHistoricStopBasicExtractor sExtractor = new WarehouseHistoricStopBasicExtractor(source, null);
        topStops = sExtractor.loadStopList(informe.getIdsFromString(top3s));
        informe.setTop3Stop(topStops);

        //agregar top3p
        List<IRMDHistoricPerformance> topPerfs = new ArrayList<>();
        WarehouseHistoricPerformanceBasicExtractor extractor = new WarehouseHistoricPerformanceBasicExtractor(source, null);
        topPerfs = extractor.loadPerformanceList(informe.getIdsFromString(top3p));
        informe.setTop3Perf(topPerfs);

        //agregar top3n
        List<IRMDHistoricNovelty> topNoveltys = new ArrayList<>();
        WarehouseHistoricNoveltyBasicExtractor nExtractor = new WarehouseHistoricNoveltyBasicExtractor(source, null);
        topNoveltys = nExtractor.loadNoveltyList(informe.getIdsFromString(top3n));
        informe.setTop3Nov(topNoveltys);

        //agregar anexos
        List<IRMDHistoricStop> auxStops = new ArrayList<>();
        // Annexes come from the link tables, keyed by the report id read from this row, through
        // the inherited getAnex methods.
        auxStops = getAnexStops(id);
        informe.setAnexStops(auxStops);

        List<IRMDHistoricPerformance> auxPerf = new ArrayList<>();
        auxPerf = getAnexPerformance(id);
        informe.setAnexPerformance(auxPerf);

        List<IRMDHistoricNovelty> auxNov = new ArrayList<>();
        auxNov = getAnexNovelty(id);
        informe.setAnexNovelty(auxNov);

        return informe;
    }

    /**
     * Uses the report id as an int, so concatenating it can only produce a numeric literal. The
     * performance and novelty builders below follow the same pattern against their own link
     * tables.
     */
    @Override
    public String buildStopNavQuery(int informeId) {
        String sql = "SELECT * FROM "
                + SCHEMA_NAME + ".dbo." + STOPNAV_TABLE
                + " WHERE "
                + STOPNAV_INFORME + " = " + informeId;
        return sql;
    }

    @Override
    public String buildPerformanceNavQuery(int informeId) {
        String sql = "SELECT * FROM "
                + SCHEMA_NAME + ".dbo." + PERFORMANCENAV_TABLE
                + " WHERE "
                + PERFORMANCENAV_INFORME + " = " + informeId;
        return sql;
    }

    @Override
    public String buildNoveltyNavQuery(int informeId) {
        String sql = "SELECT * FROM "
                + SCHEMA_NAME + ".dbo." + NOVELTYNAV_TABLE
                + " WHERE "
                + NOVELTYNAV_INFORME + " = " + informeId;
        return sql;
    }
}
