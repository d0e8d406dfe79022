/*
 * Picks the stop extractor that matches the runtime class of a data source and pairs it with that
 * source kind's entry from the configured field-source list. create reads the filters, the
 * field-source list and the subsystems from the configuration, then tests the source against each
 * source class in turn, and the first match wins. Some kinds branch again on the source's import
 * type. The row-based extractors also get subsystems and filters, while the Ellipse, SAP and
 * simulated SAP extractors get only the source and its field source. Any source that matches no
 * branch yields null.
 */
package cl.cgs.rmesdata.extract.stops;

import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.csv.CSVSource;
import cl.cgs.rmesdata.datasource.csv.stops.CSVStopBasicExtractor;
import cl.cgs.rmesdata.datasource.dispatch.DispatchSource;
import cl.cgs.rmesdata.datasource.dispatch.stops.DispatchBusBasicExtractor;
import cl.cgs.rmesdata.datasource.dispatch.stops.DispatchStopBasicExtractor;
import cl.cgs.rmesdata.datasource.ellipse.EllipseSource;
import cl.cgs.rmesdata.datasource.ellipse.stops.EllipseStopExtraExtractor;
import cl.cgs.rmesdata.datasource.ellipse_soap.wsdl.collahuasi.EllipseWSSource;
import cl.cgs.rmesdata.datasource.ellipse_soap.wsdl.collahuasi.EllipseWSStopExtraExtractor;
import cl.cgs.rmesdata.datasource.jigsaw.JigsawSource;
import cl.cgs.rmesdata.datasource.jigsaw.stops.JigsawStopBasicExtractor;
import cl.cgs.rmesdata.datasource.mysql.MySQLSource;
import cl.cgs.rmesdata.datasource.mysql.stops.MySQLStopBasicExtractor;
import cl.cgs.rmesdata.datasource.oracle.OracleSource;
import cl.cgs.rmesdata.datasource.oracle.stops.OracleBasicExtractor;
import cl.cgs.rmesdata.datasource.pisystem.PISource;
import cl.cgs.rmesdata.datasource.pisystem.stops.PIBusStopBasicExtractor;
import cl.cgs.rmesdata.datasource.pisystem.stops.PIStopBasicExtractor;
import cl.cgs.rmesdata.datasource.sap.tqp.SAPTqpStopExtraExtractor;
import cl.cgs.rmesdata.datasource.sap.wsdl.andina.SAPSQLExtraExtractor;
import cl.cgs.rmesdata.datasource.sap.wsdl.andina.SAPWSSource;
import cl.cgs.rmesdata.datasource.sap.wsdl.andina.SAPWSStopExtraExtractor;
import cl.cgs.rmesdata.datasource.sim_pisystem.SimPISource;
import cl.cgs.rmesdata.datasource.sim_pisystem.SimPIStopBasicExtractor;
import cl.cgs.rmesdata.datasource.sim_sap.SimSAPSource;
import cl.cgs.rmesdata.datasource.sim_sap.SimSAPStopExtraExtractor;
import cl.cgs.rmesdata.datasource.sqlserver.SQLServerSource;
import cl.cgs.rmesdata.datasource.sqlserver.stops.SQLServerStopBasicExtractor;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSource;
import cl.cgs.rmesdata.datasource.warehouse.stops.WarehouseStopBasicExtractor;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSourceList;

import java.util.List;
import java.util.Map;

/**
 * Factoria para obtener sus detenciones según el modelo de la fuente de datos.
 *
 */
public class StopExtractorFactory {

    /**
     * Crea un extractor de detenciones desde una fuente de datos.
     *
     * @param source la fuente de datos
     * @param configuration la configuracion
     * @return un extractor de detenciones
     */
    public static IStopExtractor create(ISource source, RMDConfiguration configuration) {
        FieldSource fieldSource;
        // These are read up front for every source, although only the row-based extractors below
        // receive filters and subsystems.
        Map<String, Double> filters = configuration.getFilters();
        FieldSourceList fieldSourceList = configuration.getFieldSources();
        List<RMDSubsystem> subsystems = configuration.getSubsystems();
        if (source instanceof PISource) {
            PISource pisource = (PISource) source;
            if (pisource.getImportType() == 2) {
                // Both PI branches use field-source entry 1: import type 2 selects
                // PIBusStopBasicExtractor, and any other value falls through to
                // PIStopBasicExtractor.
                fieldSource = fieldSourceList.get(1);
                return new PIBusStopBasicExtractor(source, subsystems, filters, fieldSource);
            }
            fieldSource = fieldSourceList.get(1);
            return new PIStopBasicExtractor(source, subsystems, filters, fieldSource);
        }
        if (source instanceof MySQLSource) {
            fieldSource = fieldSourceList.get(2);
            return new MySQLStopBasicExtractor(source, subsystems, filters, fieldSource);
        }
        if (source instanceof SQLServerSource) {
            fieldSource = fieldSourceList.get(3);
            return new SQLServerStopBasicExtractor(source, subsystems, filters, fieldSource);
        }
        if (source instanceof DispatchSource) {
            DispatchSource dispatchSource = (DispatchSource) source;
            // Only import type 0 yields DispatchStopBasicExtractor; every other value, including
            // unexpected ones, goes to DispatchBusBasicExtractor, and both use entry 4.
            if (dispatchSource.getImportType() == 0) {
                fieldSource = fieldSourceList.get(4);
                return new DispatchStopBasicExtractor(source, subsystems, filters, fieldSource);
            } else {
                fieldSource = fieldSourceList.get(4);
                return new DispatchBusBasicExtractor(source, subsystems, filters, fieldSource);
            }
        }
        if (source instanceof EllipseSource) {
            fieldSource = fieldSourceList.get(5);
            return new EllipseStopExtraExtractor(source, fieldSource);
        }
        // Checked separately from EllipseSource and given entry 8 instead of 5.
        if (source instanceof EllipseWSSource) {
            fieldSource = fieldSourceList.get(8);
            return new EllipseWSStopExtraExtractor(source, fieldSource);
        }
        // Only import types 0, 1 and 2 produce an extractor here. Any other value leaves this
        // branch without returning, skips the rest of the else-if chain and reaches the final
        // null.
        if (source instanceof SAPWSSource) {
            fieldSource = fieldSourceList.get(6);
            SAPWSSource sapSource = (SAPWSSource) source;
            if (sapSource.getImportType() == 0) {
                return new SAPWSStopExtraExtractor(source, fieldSource);
            } else if (sapSource.getImportType() == 1) {
                return new SAPSQLExtraExtractor(source, fieldSource);
            } else if (sapSource.getImportType() == 2) {
                return new SAPTqpStopExtraExtractor(source, fieldSource);
            }
        } else if (source instanceof CSVSource) {
            fieldSource = fieldSourceList.get(7);
            return new CSVStopBasicExtractor(source, subsystems, filters, fieldSource);
        } else if (source instanceof SimPISource) {
            fieldSource = fieldSourceList.get(9);
            return new SimPIStopBasicExtractor(source, subsystems, filters, fieldSource);
        } else if (source instanceof SimSAPSource) {
            fieldSource = fieldSourceList.get(10);
            return new SimSAPStopExtraExtractor(source, fieldSource);
        } else if (source instanceof WarehouseSource) {
            // The warehouse extractor is the only one given null in place of a field-source entry.
            return new WarehouseStopBasicExtractor(source, subsystems, filters, null);
        } else if (source instanceof OracleSource) {
            fieldSource = fieldSourceList.get(11);
            return new OracleBasicExtractor(source, subsystems, filters, fieldSource);
        } else if (source instanceof JigsawSource) {
            fieldSource = fieldSourceList.get(12);
            return new JigsawStopBasicExtractor(source, subsystems, filters, fieldSource);
        }
        // Reached for unrecognized source classes and for a SAP source with an unhandled import
        // type, so callers must handle null.
        return null;
    }
}
