/*
 * Turns calculated KPI metrics into an ExportableReport holding a heading, the report name, a
 * table of KPI values and a legend table. The caller constructs it with the selected subsystems,
 * the selected KPIs and a metrics map keyed by subsystem nickname, calls export, and passes the
 * returned report to a format-specific writer. Both tables follow the order of the selected lists,
 * so header and data cells line up column by column.
 */
package cl.cgs.rmesdata.gui.dialog.report;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.exported.reportsexporter.ExportableReport;
import cl.cgs.rmes.exported.reportsexporter.objects.ExportableDataCell;
import cl.cgs.rmes.exported.reportsexporter.objects.ExportableRow;
import cl.cgs.rmes.exported.reportsexporter.objects.ExportableTable;
import cl.cgs.rmes.exported.reportsexporter.objects.ExportableText;
import cl.cgs.rmes.historicCore.indicator.IIndicator;
import cl.cgs.rmes.historicCoreImpl.metric.ISsMetric;
import cl.cgs.rmes.ide.cell.manager.DoubleCellManager;
import cl.cgs.rmes.ide.cell.manager.StringCellManager;
import cl.cgs.rmes.imported.tupleIO.CsvExporterException;
import cl.cgs.rmes.properties.Configuration;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.TitleGetter;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Clase que permite exportar a Excel el Reporte de KPI.
 */
public class RMDReporteKPIExcelExporter {

    protected static final Logger logger = Logger.getLogger(RMDReporteKPIExcelExporter.class.getName());
    protected String fieldSeparator = Configuration.getInstance().getFieldSeparator();
    private final File file;
    private final String nombreReporte;
    private final List<IIndicator> selectedKPIS;
    private final List<Subsystem> selectedSs;
    private final Map<String, ISsMetric> metrics;

    public RMDReporteKPIExcelExporter(File file, List<Subsystem> selectedSs, List<IIndicator> selectedKPIS, Map<String, ISsMetric> metrics, String nombreReporte) {
        this.file = file;
        this.nombreReporte = nombreReporte;
        this.selectedKPIS = selectedKPIS;
        this.selectedSs = selectedSs;
        this.metrics = metrics;
    }

    /**
     * Adds the objects in display order: localized heading, report name, KPI table, then legend.
     */
    public ExportableReport export() throws CsvExporterException {

        ExportableReport eReport = new ExportableReport(nombreReporte);
        eReport.addExportableObject(new ExportableText(Keys.get("Reporte_Preliminar_de_Turno")));
        eReport.addExportableObject(new ExportableText(nombreReporte));
        eReport.addExportableObject(getKPITable());
        eReport.addExportableObject(getSymbolTable());
        
        return eReport;
    }
    
    /**
     * Builds one row per selected subsystem: its name, then one value per selected KPI in header
     * order. Percentual KPIs use the percent formatter and the others a plain number formatter.
     * metrics must hold an entry for each subsystem's nickname; otherwise the lookup yields null
     * and metric.get fails.
     */
    private ExportableTable getKPITable() {
        ExportableTable expTable = new ExportableTable(Keys.KPI);
        expTable.addExportableRow(getKPIHeaders());
        expTable.addWidth("100%");
        
        StringCellManager stringCellManager = new StringCellManager();
        DoubleCellManager doubleCellManager = new DoubleCellManager(false);
        DoubleCellManager percentCellManager = new DoubleCellManager(true, true);
        
        for (Subsystem ss: selectedSs) {
            ExportableRow dataRow = new ExportableRow("");
            
            ExportableDataCell cellEquipo = new ExportableDataCell(ss.getName(), stringCellManager);
            dataRow.addExportableCell(cellEquipo);
            for (IIndicator kpi: selectedKPIS) {
                
                // Looked up by the subsystem's nickname, while the row label above uses its name.
                ISsMetric metric = metrics.get(ss.getNickname());
                double value = metric.get(kpi);

                if (kpi.isPercentual()) {
                    ExportableDataCell cellKpi = new ExportableDataCell(value, percentCellManager);
                    dataRow.addExportableCell(cellKpi);
                } else {
                    ExportableDataCell cellKpi = new ExportableDataCell(value, doubleCellManager);
                    dataRow.addExportableCell(cellKpi);
                }
            }
            expTable.addExportableRow(dataRow);
        }
        return expTable;
    }
    
    /**
     * Builds the header row: the equipment label, then each KPI's display symbol in selectedKPIS
     * order.
     */
    private ExportableRow getKPIHeaders() {
        ExportableRow rowHeader = new ExportableRow("");
        
        StringCellManager headerManager = new StringCellManager();
        headerManager.getFormatter().setHeader(true);
        
        rowHeader.addExportableCell(new ExportableDataCell(Keys.Equipo, headerManager));
        for (IIndicator kpi: selectedKPIS) {
            // An empty result from TitleGetter means no display symbol was found, so the raw
            // symbol is used; for example a KPI with symbol "U" and no mapping shows "U".
            String kpiSymbol = TitleGetter.getSymbol(kpi.getSymbol());
            if (kpiSymbol.equals("")) {
                // si no se encuentra mantiene el valor original
                kpiSymbol = kpi.getSymbol();
            }
            rowHeader.addExportableCell(new ExportableDataCell(kpiSymbol, headerManager));
        }
        return rowHeader;
    }
    
    /**
     * Builds the legend, one row per selected KPI, pairing its display symbol with its title. It
     * uses the same fallbacks as the header: the raw symbol when there is no display symbol, and
     * the full name when there is no title.
     */
    private ExportableTable getSymbolTable() {
        ExportableTable expTable = new ExportableTable(Keys.get("Leyenda"));
        expTable.addExportableRow(getSymbolHeaders());
        
        for (IIndicator kpi: selectedKPIS) {
            ExportableRow dataRow = new ExportableRow("");
            StringCellManager cellManager = new StringCellManager();
            
            String kpiSymbol = TitleGetter.getSymbol(kpi.getSymbol());
            if (kpiSymbol.equals("")) {
                //si no se encuentra mantiene el valor original
                kpiSymbol = kpi.getSymbol();
            }
            
            String kpiName = TitleGetter.getTitle(kpi.getSymbol());
            if (kpiName.equals("")) {
                //si no se encuentra se agarra el nombre completo
                kpiName = kpi.getFullName();
            }
            
            dataRow.addExportableCell(new ExportableDataCell(kpiSymbol, cellManager));
            dataRow.addExportableCell(new ExportableDataCell(kpiName, cellManager));
            expTable.addExportableRow(dataRow);
        }
        return expTable;
    }
    
    /**
     * Two header cells, matching the symbol and name cells of each legend row.
     */
    private ExportableRow getSymbolHeaders() {
        ExportableRow rowHeader = new ExportableRow("");
        
        StringCellManager headerManager = new StringCellManager();
        headerManager.getFormatter().setHeader(true);
        
        rowHeader.addExportableCell(new ExportableDataCell(Keys.get("Simbolo"), headerManager));
        rowHeader.addExportableCell(new ExportableDataCell(Keys.KPI, headerManager));
        return rowHeader;
    }
}
