/*
 * Turns one report's configuration and data into an ExportableReport made of ordered tables, for a
 * separate exporter to render. getReport always adds three one-row security tables, a stop detail
 * table, and performance and novelty detail tables when those features are enabled. Shift reports
 * also get a production table and a production-notes table, and, unless Utilities.runningAmsa() is
 * true, top-3 tables for stops, performance losses and novelties. Each table builder keeps the
 * field indices whose keys rconf includes, writes one header cell per index, then one data cell
 * per index for each record. Each cell is formatted by the ICellManager at that field index in a
 * per-type manager array.
 */
package cl.cgs.rmesdata.load.pdf;

import cl.cgs.rmes.exported.reportsexporter.ExportableReport;
import cl.cgs.rmes.exported.reportsexporter.objects.ExportableDataCell;
import cl.cgs.rmes.exported.reportsexporter.objects.ExportableRow;
import cl.cgs.rmes.exported.reportsexporter.objects.ExportableTable;
import cl.cgs.rmes.ide.cell.manager.BooleanCellManager;
import cl.cgs.rmes.ide.cell.manager.DateCellManager;
import cl.cgs.rmes.ide.cell.manager.DoubleCellManager;
import cl.cgs.rmes.ide.cell.manager.ICellManager;
import cl.cgs.rmes.ide.cell.manager.IntegerCellManager;
import cl.cgs.rmes.ide.cell.manager.StringCellManager;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.load.pdf.catalogues.RMDCatalogues;
import cl.cgs.rmesdata.load.pdf.report.RMDPdfInformeData;
import cl.cgs.rmesdata.load.pdf.report.RMDPdfReportData;
import cl.cgs.rmesdata.transform.core.data.RMDProduction;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.novelty.RMDNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.performance.RMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.RMDStop;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyModeManager;
import cl.cgs.rmesdata.transform.core.manager.novelty.NoveltyPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformanceModeManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformancePropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.preferences.report.RMDReportConfiguration;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds its four inputs in final fields and builds new report objects on each getReport call, so
 * repeated calls return separate reports.
 */
public class RMDExcelDataExporter {
    
    private final float semaforoHeight = 30;
    private final float semaforoWidth  = 15;
    private final float[] semaforoDimesion = {semaforoWidth, semaforoHeight};
       
    private final String semaforoRed   = "/cl/cgs/rmesdata/gui/icons/RedLight.png";
    private final String semaforoGreen = "/cl/cgs/rmesdata/gui/icons/GreenLight.png";
    
    private final File file;
    /**
     * Decides which stop, performance and novelty columns appear, and supplies the first half of
     * the first subtitle.
     */
    private final RMDReportConfiguration rconf;
    /**
     * Supplies the title, plant name, dates, the three security texts, equipment display names,
     * production notes and the shift-report flag.
     */
    private final RMDPdfReportData rdata;
    /**
     * Supplies the record lists behind the row-based tables: all and top stops, all and top
     * performances, all and top novelties, and production variables.
     */
    private final RMDPdfInformeData idata;
    
    /**
     * Only stores the references; nothing is read from them until getReport runs.
     */
    public RMDExcelDataExporter(File file, RMDReportConfiguration rconf, RMDPdfReportData rdata, RMDPdfInformeData idata){
        this.file  = file;
        this.rconf = rconf;
        this.rdata = rdata;
        this.idata = idata;
    }
    
    /**
     * Adds tables in a fixed order, and that order is the order they appear in the export. The
     * order is the three security tables, then the shift-only production, notes and top-3 tables,
     * then the stop, performance and novelty detail tables.
     */
    public ExportableReport getReport(){
        String titleReport = rdata.getTitle();
        // For a configuration named "Plant A" and a plant name "North", the first subtitle is
        // "Plant A - North".
        String subtitle1 = rconf.getName() + " - " + rdata.getNombrePlanta();
        String subtitle2 = rdata.getDates();
        ExportableReport eReport = new ExportableReport();
        // The header and the title both show the same report title text.
        eReport.setHeader(titleReport);
        eReport.setTitle(titleReport);
        eReport.setSubtitle(subtitle1);
        eReport.setSubtitle2(subtitle2);
               
        // One single-column manager array is built once and reused by all three security tables.
        ICellManager[] cellManagerSecurity = getCellManagerForSecurity();        
        
        // Each security table gets its localized title and the matching text from rdata, in the
        // order general, ventilation, fire.
        ExportableTable expTableSG = getSecurityTable(cellManagerSecurity, Utilities.getString("Seguridad_General"), rdata.getSGText());
        ExportableTable expTableSV = getSecurityTable(cellManagerSecurity, Utilities.getString("Seguridad_Ventilacion"), rdata.getSVText());
        ExportableTable expTableSI = getSecurityTable(cellManagerSecurity, Utilities.getString("Seguridad_Incendios"), rdata.getSIText());
        
        eReport.addExportableObject(expTableSG);
        eReport.addExportableObject(expTableSV);
        eReport.addExportableObject(expTableSI);
        
        // Production data is exported only for shift reports, checked through
        // rdata.isInformeTurno().
        if (rdata.isInformeTurno()){
            ICellManager[] cellManagerProduction = getCellManagerForProduction();
            final String tableNameProduction = Keys.Produccion;
            
            ExportableTable expTableProduction = getProductionTable(cellManagerProduction, tableNameProduction);        
            if(expTableProduction != null){
                expTableProduction.addWidth("100%");
                expTableProduction.setAlign(ExportableTable.TableAligment.CENTER);
                eReport.addExportableObject(expTableProduction);
            }
            
            // The notes table is added on every shift report, even when the production table above
            // has no exportable rows.
            eReport.addExportableObject(getProductionTextTable());
            
        }
        // The top-3 tables need a shift report and also need Utilities.runningAmsa() to be false;
        // the detail tables further down have neither condition.
        if (rdata.isInformeTurno() && !Utilities.runningAmsa()){
            ICellManager[] cellManagerTopStop = this.getCellManagerForStop();
            // The title joins two Keys values with one space, for example Keys.Top_3 followed by
            // Keys.Detenciones.
            final String tableNameTS = Keys.Top_3 + " " + Keys.Detenciones;
            
            // A beginIndex of 0 keeps every included column in the top-stops table.
            ExportableTable expTableTopStop = getTopStopTable(cellManagerTopStop, tableNameTS, 0);
            if(expTableTopStop != null){
                expTableTopStop.addWidth("100%");
                expTableTopStop.setAlign(ExportableTable.TableAligment.CENTER);
                eReport.addExportableObject(expTableTopStop);
            }

            // The top performance table is built only when PerformancePropertiesManager reports
            // that performance tracking is enabled.
            if (PerformancePropertiesManager.hasPerformance()){
                ICellManager[] cellManagerTopPerformance = this.getCellManagerForPerformance();
                final String tableNameTP = Keys.Top_3 + " " + Keys.get("Perdidas_por_Rendimiento");

                ExportableTable expTableTopPerformance = getTopPerformanceTable(cellManagerTopPerformance, tableNameTP);
                if(expTableTopPerformance != null){
                    expTableTopPerformance.addWidth("100%");
                    expTableTopPerformance.setAlign(ExportableTable.TableAligment.CENTER);
                    eReport.addExportableObject(expTableTopPerformance);
                }
            }

            // The top novelty table is built only when NoveltyPropertiesManager reports novelties
            // are enabled.
            if (NoveltyPropertiesManager.hasNovelty()){
                ICellManager[] cellManagerTopNovelty = this.getCellManagerForNovelty();
                final String tableNameTN = Keys.Top_3 + " " + Keys.get("Novedades");

                ExportableTable expTableTopNovelty = getTopNoveltyTable(cellManagerTopNovelty, tableNameTN);
                if(expTableTopNovelty != null){
                    expTableTopNovelty.addWidth("100%");
                    expTableTopNovelty.setAlign(ExportableTable.TableAligment.CENTER);
                    eReport.addExportableObject(expTableTopNovelty);
                }
            }
        }
                
        // The stop detail table is added for every report type; only the performance and novelty
        // tables that follow depend on feature flags.
        ICellManager[] cellManagerStop = getCellManagerForStop();        
        ExportableTable expTableStop = this.getStopTable(cellManagerStop, Keys.Detencion, 0);
        if(expTableStop != null){
            expTableStop.addWidth("100%");
            expTableStop.setAlign(ExportableTable.TableAligment.CENTER);
            eReport.addExportableObject(expTableStop);
        }
                        
        // This is the same flag as for the top-3 table, so both performance tables are present
        // together or absent together, as long as the shift-report conditions hold.
        if (PerformancePropertiesManager.hasPerformance()){
            ICellManager[] cellManagerPerformance = this.getCellManagerForPerformance();
            ExportableTable expTablePerformance = getPerformanceTable(cellManagerPerformance, Keys.get("Perdidas_por_Rendimiento"), 0);
            if(expTablePerformance != null){
                expTablePerformance.addWidth("100%");
                expTablePerformance.setAlign(ExportableTable.TableAligment.CENTER);
                eReport.addExportableObject(expTablePerformance);                    
            }
        }
        
        // Novelty details follow the same rule as performance: there is no table at all when
        // hasNovelty() is false.
        if (NoveltyPropertiesManager.hasNovelty()){        
            ICellManager[] cellManagerNovelty = this.getCellManagerForNovelty();
            ExportableTable expTableNovelty = getNoveltyTable(cellManagerNovelty, Keys.get("Novedades"), 0);
            if(expTableNovelty != null){
                expTableNovelty.addWidth("100%");
                expTableNovelty.setAlign(ExportableTable.TableAligment.CENTER);
                eReport.addExportableObject(expTableNovelty);
            }
        }
    
        
        return eReport;
    }
    
    /**
     * Returns one manager per stop field index, and the table builders look it up by the field
     * index, not by the position in the exported column list. Indices 0 to 17 are written, so
     * RMDStop.NUMBER_OF_FIELDS_VISIBLE must be at least 18 or the assignments below throw
     * ArrayIndexOutOfBoundsException.
     */
    private ICellManager[] getCellManagerForStop(){
        ICellManager[] colManagers = new ICellManager[RMDStop.NUMBER_OF_FIELDS_VISIBLE];
        StringCellManager stringCellManager = new StringCellManager();
        IntegerCellManager intCellManager   = new IntegerCellManager();
        BooleanCellManager booleanCellManager = new BooleanCellManager(Keys.Si, Keys.No);
        // Dates are formatted with the formatter that RMDStop itself exposes.
        DateCellManager dateCellManager     = new DateCellManager(RMDStop.dateFormatter);
        
        // The same manager instances are shared across columns: the boolean manager at 0, 13 and
        // 16, the integer manager at 6, the date manager at 15, and the string manager everywhere
        // else.
        colManagers[0]  = booleanCellManager;
        colManagers[1]  = stringCellManager;
        colManagers[2]  = stringCellManager;
        colManagers[3]  = stringCellManager;      //horometro
        colManagers[4]  = stringCellManager;      //equipo
        colManagers[5]  = stringCellManager;
        colManagers[6]  = intCellManager;
        colManagers[7]  = stringCellManager;      //tipo
        colManagers[8]  = stringCellManager;      //sintoma
        colManagers[9]  = stringCellManager;      //modo
        colManagers[10] = stringCellManager;      //causa
        colManagers[11] = stringCellManager;
        colManagers[12] = stringCellManager;
        colManagers[13] = booleanCellManager;
        colManagers[14] = stringCellManager;
        colManagers[15] = dateCellManager;
        colManagers[16] = booleanCellManager;
        colManagers[17] = stringCellManager;
        
        return colManagers;
    }
    
    /**
     * Same per-index scheme for performance records, writing indices 0 to 11, so
     * RMDPerformance.NUMBER_OF_FIELDS_VISIBLE must be at least 12.
     */
    private ICellManager[] getCellManagerForPerformance(){
        ICellManager[] colManagers = new ICellManager[RMDPerformance.NUMBER_OF_FIELDS_VISIBLE];
        StringCellManager stringCellManager = new StringCellManager();
        // One double manager is shared by columns 7 and 8; the date column 11 uses
        // RMDPerformance.dateFormatter.
        DoubleCellManager doubleCellManager = new DoubleCellManager(2, false, 4);
        BooleanCellManager booleanCellManager = new BooleanCellManager(Keys.Si, Keys.No);
        DateCellManager dateCellManager     = new DateCellManager(RMDPerformance.dateFormatter);
        
        colManagers[0]  = booleanCellManager;
        colManagers[1]  = stringCellManager;
        colManagers[2]  = stringCellManager;
        colManagers[3]  = stringCellManager;      //horometro
        
        colManagers[4]  = stringCellManager;
        colManagers[5]  = stringCellManager;
        colManagers[6]  = stringCellManager;
        colManagers[7]  = doubleCellManager;
        
        colManagers[8]  = doubleCellManager;
        colManagers[9]  = stringCellManager;
        colManagers[10]  = stringCellManager;
        colManagers[11] = dateCellManager;
        
        return colManagers;
    }
    
     /**
      * Novelty managers, writing indices 0 to 13, so RMDNovelty.NUMBER_OF_FIELDS_VISIBLE must be
      * at least 14. The boolean manager serves 0 and 7, the double manager serves 10, and strings
      * serve the rest.
      */
     private ICellManager[] getCellManagerForNovelty(){
        ICellManager[] colManagers = new ICellManager[RMDNovelty.NUMBER_OF_FIELDS_VISIBLE];
        StringCellManager stringCellManager = new StringCellManager();
        DoubleCellManager doubleCellManager = new DoubleCellManager(2, false, 4);
        BooleanCellManager booleanCellManager = new BooleanCellManager(Keys.Si, Keys.No);
        
        colManagers[0]  = booleanCellManager;
        colManagers[1]  = stringCellManager;
        colManagers[2]  = stringCellManager;
        colManagers[3]  = stringCellManager;
        
        colManagers[4]  = stringCellManager;
        colManagers[5]  = stringCellManager;
        colManagers[6]  = stringCellManager;
        colManagers[7]  = booleanCellManager;
        
        colManagers[8]  = stringCellManager;
        colManagers[9]  = stringCellManager;
        colManagers[10]  = doubleCellManager;
        
        colManagers[11] = stringCellManager;
        colManagers[12] = stringCellManager;
        colManagers[13] = stringCellManager;
        
        return colManagers;
    }
     
    /**
     * Fixed three-column layout that matches getProductionTable: name as string, value as string,
     * primary flag as boolean built with Keys.Si and Keys.No.
     */
    private ICellManager[] getCellManagerForProduction(){
         ICellManager[] colManagers = new ICellManager[3];
         StringCellManager stringCellManager   = new StringCellManager();
         BooleanCellManager booleanCellManager = new BooleanCellManager(Keys.Si, Keys.No);
         
         colManagers[0]  = stringCellManager;
         colManagers[1]  = stringCellManager;
         colManagers[2]  = booleanCellManager;
         
         return colManagers;
     }
     
    /**
     * The security tables read only index 0, so a one-element array of string manager is enough.
     */
    private ICellManager[] getCellManagerForSecurity(){
         ICellManager[] colManagers = new ICellManager[1];
         StringCellManager stringCellManager   = new StringCellManager();
                  
         colManagers[0]  = stringCellManager;
         
         return colManagers;
     }    
       
    /**
     * Every data cell passed here gets the width text "50", whatever column index the caller
     * supplies.
     */
    private static void setCellWidth(ExportableDataCell cell, int col){
        cell.setCellWidth(Integer.toString(50));
    }
     
    /**
     * Builds the stop detail table from idata.getFstops(), keeping only records whose
     * isExportableToPDF() is true. Columns come from rconf via StopModeManager keys, and
     * beginIndex counts positions in the included-column list, not raw field indices.
     */
    private ExportableTable getStopTable(ICellManager[] colManagers, String tableName, int beginIndex){
                    
        ExportableRow rowHeader = new ExportableRow("");
        StringCellManager headerManager = new StringCellManager();
        headerManager.getFormatter().setHeader(true);
        
        // Holds the field indices to export, in ascending order. For example, if rconf includes
        // the keys for fields 0, 4 and 7, the list is [0, 4, 7]. beginIndex 1 would then drop
        // field 0 from both the header and every data row, keeping them aligned.
        List<Integer> colsToExport = new ArrayList<Integer>();
        
        for (int i=0; i<RMDStop.NUMBER_OF_FIELDS_VISIBLE ; i++){
            if (this.rconf.isColumnsStopIncluded(StopModeManager.getKeyFromIndex(i))){
                colsToExport.add(i);
            }
        }
        
        // The header loop and the data loop below start at the same beginIndex over the same list,
        // which is what keeps header cells lined up with data cells.
        for(int i=beginIndex; i<colsToExport.size();i++){
            String colName = StopModeManager.getKeyFromIndex(colsToExport.get(i));
            // Field 4 is the equipment column, and its header shows Keys.Equipo instead of the key
            // from StopModeManager.
            if (colsToExport.get(i) == 4){
                colName = Keys.Equipo;
            }
            rowHeader.addExportableCell(new ExportableDataCell(colName, headerManager));
        }
        
        // A table with zero matching records still returns the header row, so the caller never
        // gets null here.
        ExportableTable expTable = new ExportableTable(tableName);
        expTable.addExportableRow(rowHeader);
        expTable.addWidth("100%");
        
        // The size is read once; every pass then fetches the record again by index from
        // idata.getFstops().
        int rowCount = idata.getFstops().size();

        for (int row=0; row<rowCount; row++){

            IRMDStop stop = idata.getFstops().get(row);
            // Records for which isExportableToPDF() is false add no row at all, so the row count
            // can be smaller than the list size.
            if (stop.isExportableToPDF()){
                ExportableRow dataRow = new ExportableRow("");
                for(int col=beginIndex; col<colsToExport.size(); col++){
                    Object value;
                    // Several field indices are computed here instead of read through
                    // getColumnValueAt. Field 3 takes getDuracionHorometro(), 4 the equipment
                    // name, 7 the type description, and 8, 9 and 10 the symptom, mode and cause
                    // descriptions from the catalogue.
                    if (colsToExport.get(col) == 3){
                        value = stop.getDuracionHorometro();
                    } else if (colsToExport.get(col) == 4){
                        // The display name comes from rdata.getSsName for the equipment code. When
                        // that lookup returns null, the raw equipment code is shown instead.
                        String valueStr = rdata.getSsName(stop.getCodigoEquipo());
                        if(valueStr == null){
                            valueStr = stop.getCodigoEquipo(); 
                        }
                        value = valueStr;
                    } else if (colsToExport.get(col) == 7){
                        // The stop type code is shown through RMDCatalogues.getTypeDesc rather
                        // than as stored.
                        String valueStr = RMDCatalogues.getTypeDesc(stop.getTipoDetencion());
                        if (valueStr == ""){
                            valueStr = Keys.NO_CONFIGURADO;
                        }
                        value = valueStr;
                    } else if (colsToExport.get(col) == 9){                       
                        // The mode, cause and symptom lookups all key the catalogue by category,
                        // equipment code, the record's failure code and stop type. The same
                        // failure code can therefore give different text on different equipment.
                        String valueStr = RMDCatalogues.getCodigo(Keys.Modo, 
                                stop.getCodigoEquipo(),stop.getModoFalla(), stop.getTipoDetencion());
                        if (valueStr == ""){
                            valueStr = Keys.NO_CONFIGURADO;
                        }
                        value = valueStr;
                    } else if (colsToExport.get(col) == 10){                   
                        String valueStr = RMDCatalogues.getCodigo(Keys.Causa, 
                                stop.getCodigoEquipo(),stop.getCausaFalla(), stop.getTipoDetencion());
                        if(valueStr == ""){
                            valueStr = Keys.NO_CONFIGURADO;
                        }
                        value = valueStr;
                    } else if (colsToExport.get(col) == 8){                    
                        String valueStr = RMDCatalogues.getCodigo(Keys.Sintoma, 
                                stop.getCodigoEquipo(),stop.getSintomaFalla(), stop.getTipoDetencion());
                        if(valueStr == ""){
                            valueStr = Keys.NO_CONFIGURADO;
                        }
                        value = valueStr;
                    } else{
                        // All other included fields use the record's own getColumnValueAt for that
                        // field index.
                        value = stop.getColumnValueAt(colsToExport.get(col));
                    }

                    // The manager is looked up by field index. For example, field 15 of a stop
                    // uses the date manager even when it is the third exported column.
                    ExportableDataCell cell = new ExportableDataCell(value, colManagers[colsToExport.get(col)]);
                    setCellWidth(cell,colsToExport.get(col));
                    dataRow.addExportableCell(cell);

                }
                expTable.addExportableRow(dataRow);
            }
        }

        return expTable;
    }
   
    /**
     * Builds the same columns and cell values as getStopTable but from idata.getTopStops(). Here
     * every record becomes a row, with no isExportableToPDF() filter.
     */
    private ExportableTable getTopStopTable(ICellManager[] colManagers, String tableName, int beginIndex){
                    
        ExportableRow rowHeader = new ExportableRow("");
        StringCellManager headerManager = new StringCellManager();
        headerManager.getFormatter().setHeader(true);
        
        List<Integer> colsToExport = new ArrayList<Integer>();
        
        for (int i=0; i<RMDStop.NUMBER_OF_FIELDS_VISIBLE ; i++){
            if (this.rconf.isColumnsStopIncluded(StopModeManager.getKeyFromIndex(i))){
                colsToExport.add(i);
            }
        }
        
        for(int i=beginIndex; i<colsToExport.size();i++){
            String colName = StopModeManager.getKeyFromIndex(colsToExport.get(i));
            if (colsToExport.get(i) == 4){
                colName = Keys.Equipo;
            }
            rowHeader.addExportableCell(new ExportableDataCell(colName, headerManager));
        }
        
        ExportableTable expTable = new ExportableTable(tableName);
        expTable.addExportableRow(rowHeader);
        expTable.addWidth("100%");
        
        // The row count is simply the size of the list idata hands over; no limit of three is
        // applied here.
        int rowCount = idata.getTopStops().size();

        for (int row=0; row<rowCount; row++){

            // There is no exportability check, so each top stop yields exactly one row.
            IRMDStop stop = idata.getTopStops().get(row);
            
            ExportableRow dataRow = new ExportableRow("");
            for(int col=beginIndex; col<colsToExport.size(); col++){
                Object value;
                if (colsToExport.get(col) == 3){
                    value = stop.getDuracionHorometro();
                } else if (colsToExport.get(col) == 4){
                    String valueStr = rdata.getSsName(stop.getCodigoEquipo());
                    if(valueStr == null){
                        valueStr = stop.getCodigoEquipo(); 
                    }
                    value = valueStr;
                } else if (colsToExport.get(col) == 7){
                    String valueStr = RMDCatalogues.getTypeDesc(stop.getTipoDetencion());
                    if (valueStr == ""){
                        valueStr = Keys.NO_CONFIGURADO;
                    }
                    value = valueStr;
                } else if (colsToExport.get(col) == 9){                       
                    String valueStr = RMDCatalogues.getCodigo(Keys.Modo, 
                            stop.getCodigoEquipo(),stop.getModoFalla(), stop.getTipoDetencion());
                    if (valueStr == ""){
                        valueStr = Keys.NO_CONFIGURADO;
                    }
                    value = valueStr;
                } else if (colsToExport.get(col) == 10){                   
                    String valueStr = RMDCatalogues.getCodigo(Keys.Causa, 
                            stop.getCodigoEquipo(),stop.getCausaFalla(), stop.getTipoDetencion());
                    if(valueStr == ""){
                        valueStr = Keys.NO_CONFIGURADO;
                    }
                    value = valueStr;
                } else if (colsToExport.get(col) == 8){                    
                    String valueStr = RMDCatalogues.getCodigo(Keys.Sintoma, 
                            stop.getCodigoEquipo(),stop.getSintomaFalla(), stop.getTipoDetencion());
                    if(valueStr == ""){
                        valueStr = Keys.NO_CONFIGURADO;
                    }
                    value = valueStr;
                } else{
                    value = stop.getColumnValueAt(colsToExport.get(col));
                }

                ExportableDataCell cell = new ExportableDataCell(value, colManagers[colsToExport.get(col)]);
                setCellWidth(cell,colsToExport.get(col));
                dataRow.addExportableCell(cell);

            }
            expTable.addExportableRow(dataRow);
            
        }

        return expTable;
    }
    
    /**
     * Builds the performance detail table from idata.getFperformances(), choosing columns with
     * rconf.isColumnsPerformanceIncluded and PerformanceModeManager keys. Only records whose
     * isExportableToPDF() is true become rows.
     */
    private ExportableTable getPerformanceTable(ICellManager[] colManagers, String tableName, int beginIndex){
                    
        ExportableRow rowHeader = new ExportableRow("");
        StringCellManager headerManager = new StringCellManager();
        headerManager.getFormatter().setHeader(true);
        
        List<Integer> colsToExport = new ArrayList<Integer>();
        
        // The loop bound and the manager array size both use
        // RMDPerformance.NUMBER_OF_FIELDS_VISIBLE, so every index collected here has a slot in
        // colManagers.
        for (int i=0; i<RMDPerformance.NUMBER_OF_FIELDS_VISIBLE ; i++){
            if (this.rconf.isColumnsPerformanceIncluded(PerformanceModeManager.getKeyFromIndex(i))){
                colsToExport.add(i);
            }
        }
        
        // Unlike the stop tables, every header is the PerformanceModeManager key, with no renamed
        // column.
        for(int i=beginIndex; i<colsToExport.size();i++){
            rowHeader.addExportableCell(new ExportableDataCell(
                    PerformanceModeManager.getKeyFromIndex(colsToExport.get(i)), headerManager));
        }
        
        ExportableTable expTable = new ExportableTable(tableName);
        expTable.addExportableRow(rowHeader);
        expTable.addWidth("100%");
        
        int rowCount = idata.getFperformances().size();

        for (int row=0; row<rowCount; row++){
            IRMDPerformance perf = idata.getFperformances().get(row);
            // Filtered records add no row, so an empty or fully filtered list leaves only the
            // header.
            if (perf.isExportableToPDF()){
                ExportableRow dataRow = new ExportableRow("");
                for(int col=beginIndex; col<colsToExport.size(); col++){
                    Object value;
                    // Field 3 is the only one that bypasses getColumnValueAt; it uses
                    // getDuracionHorometro() as in the stop tables.
                    if (colsToExport.get(col) == 3){
                        value = perf.getDuracionHorometro();
                    } else{
                        value = perf.getColumnValueAt(colsToExport.get(col));
                    }
                    ExportableDataCell cell = new ExportableDataCell(value, colManagers[colsToExport.get(col)]);                
                    setCellWidth(cell,colsToExport.get(col));
                    dataRow.addExportableCell(cell);
                }
                expTable.addExportableRow(dataRow);
            }
        }

        return expTable;
    }        
    
    /**
     * Same columns as getPerformanceTable, built from idata.getTopPerformances(). There is no
     * beginIndex, so all included columns are kept, and every record is exported without an
     * isExportableToPDF() check.
     */
    private ExportableTable getTopPerformanceTable(ICellManager[] colManagers, String tableName){
                    
        ExportableRow rowHeader = new ExportableRow("");
        StringCellManager headerManager = new StringCellManager();
        headerManager.getFormatter().setHeader(true);
        
        List<Integer> colsToExport = new ArrayList<Integer>();
        
        for (int i=0; i<RMDPerformance.NUMBER_OF_FIELDS_VISIBLE ; i++){
            if (this.rconf.isColumnsPerformanceIncluded(PerformanceModeManager.getKeyFromIndex(i))){
                colsToExport.add(i);
            }
        }
        
        // Starts at 0, so the header always covers every column included by rconf.
        for(int i=0; i<colsToExport.size();i++){
            rowHeader.addExportableCell(new ExportableDataCell(
                    PerformanceModeManager.getKeyFromIndex(colsToExport.get(i)), headerManager));
        }
        
        ExportableTable expTable = new ExportableTable(tableName);
        expTable.addExportableRow(rowHeader);
        expTable.addWidth("100%");
        
        int rowCount = idata.getTopPerformances().size();
        
        // Each entry of the top list yields one row, and field 3 again comes from
        // getDuracionHorometro().
        for (int row=0; row<rowCount; row++){
            IRMDPerformance perf = idata.getTopPerformances().get(row);
            ExportableRow dataRow = new ExportableRow("");
            for(int col=0; col<colsToExport.size(); col++){
                Object value;
                if (colsToExport.get(col) == 3){
                    value = perf.getDuracionHorometro();
                } else{
                    value = perf.getColumnValueAt(colsToExport.get(col));
                }
                ExportableDataCell cell = new ExportableDataCell(value, colManagers[colsToExport.get(col)]);                
                setCellWidth(cell,colsToExport.get(col));
                dataRow.addExportableCell(cell);
            }
            expTable.addExportableRow(dataRow);            
        }
        return expTable;
    }
    
    /**
     * Builds the novelty detail table from idata.getFnoveltys(), choosing columns with
     * rconf.isColumnsNoveltyIncluded and NoveltyModeManager keys. Only records whose
     * isExportableToPDF() is true become rows.
     */
    private ExportableTable getNoveltyTable(ICellManager[] colManagers, String tableName, int beginIndex){
                    
        ExportableRow rowHeader = new ExportableRow("");
        StringCellManager headerManager = new StringCellManager();
        headerManager.getFormatter().setHeader(true);
        
        List<Integer> colsToExport = new ArrayList<Integer>();
        
        for (int i=0; i<RMDNovelty.NUMBER_OF_FIELDS_VISIBLE ; i++){
            if (this.rconf.isColumnsNoveltyIncluded(NoveltyModeManager.getKeyFromIndex(i))){
                colsToExport.add(i);
            }
        }
        
        for(int i=beginIndex; i<colsToExport.size();i++){
            rowHeader.addExportableCell(new ExportableDataCell(
                    NoveltyModeManager.getKeyFromIndex(colsToExport.get(i)), headerManager));
        }
        
        ExportableTable expTable = new ExportableTable(tableName);
        expTable.addExportableRow(rowHeader);
        expTable.addWidth("100%");    
        
        int rowCount = idata.getFnoveltys().size();
        
        for (int row=0; row<rowCount; row++){
            IRMDNovelty novelty = idata.getFnoveltys().get(row); 
            
            // Non-exportable novelties add no row; exportable ones fill each included column.
            if (novelty.isExportableToPDF()){
                ExportableRow dataRow = new ExportableRow("");
                for(int col=beginIndex; col<colsToExport.size(); col++){
                    // Novelties have no computed columns; every value comes from getColumnValueAt
                    // with the field index.
                    Object value =  novelty.getColumnValueAt(colsToExport.get(col));
                    ExportableDataCell cell = new ExportableDataCell(value, colManagers[colsToExport.get(col)]);                
                    setCellWidth(cell,colsToExport.get(col));
                    dataRow.addExportableCell(cell);
                }
                expTable.addExportableRow(dataRow);
            }
        }

        return expTable;
    }    
    
    /**
     * Same columns as getNoveltyTable, built from idata.getTopNoveltys(), with no beginIndex and
     * no exportability filter, so every top entry becomes a row.
     */
    private ExportableTable getTopNoveltyTable(ICellManager[] colManagers, String tableName){
                    
        ExportableRow rowHeader = new ExportableRow("");
        StringCellManager headerManager = new StringCellManager();
        headerManager.getFormatter().setHeader(true);
        
        List<Integer> colsToExport = new ArrayList<Integer>();
        
        for (int i=0; i<RMDNovelty.NUMBER_OF_FIELDS_VISIBLE ; i++){
            if (this.rconf.isColumnsNoveltyIncluded(NoveltyModeManager.getKeyFromIndex(i))){
                colsToExport.add(i);
            }
        }
        
        for(int i=0; i<colsToExport.size();i++){
            rowHeader.addExportableCell(new ExportableDataCell(
                    NoveltyModeManager.getKeyFromIndex(colsToExport.get(i)), headerManager));
        }
        
        ExportableTable expTable = new ExportableTable(tableName);
        expTable.addExportableRow(rowHeader);
        expTable.addWidth("100%");    
        
        int rowCount = idata.getTopNoveltys().size();
        
        // A row is built for every position in the top list, each with every included column in
        // ascending field order.
        for (int row=0; row<rowCount; row++){
            IRMDNovelty novelty = idata.getTopNoveltys().get(row); 
 
            ExportableRow dataRow = new ExportableRow("");
            for(int col=0; col<colsToExport.size(); col++){
                Object value =  novelty.getColumnValueAt(colsToExport.get(col));
                ExportableDataCell cell = new ExportableDataCell(value, colManagers[colsToExport.get(col)]);                
                setCellWidth(cell,colsToExport.get(col));
                dataRow.addExportableCell(cell);
            }
            expTable.addExportableRow(dataRow);
        
         }

        return expTable;
    }
        
      
    /**
     * Builds a fixed three-column table from idata.getFproduction(): the variable name, its value
     * as text, and whether it is primary. Cells use colManagers positions 0, 1 and 2, matching
     * getCellManagerForProduction.
     */
    private ExportableTable getProductionTable(ICellManager[] colManagers, String tableName){
        
            ExportableRow rowHeader = new ExportableRow("");
            StringCellManager headerManager = new StringCellManager();
            headerManager.getFormatter().setHeader(true);
            
            // Header labels come from Keys.Variable, Keys.Valor and the localized "Primaria"
            // string, in the same order as the data cells.
            rowHeader.addExportableCell(new ExportableDataCell(Keys.Variable, headerManager));
            rowHeader.addExportableCell(new ExportableDataCell(Keys.Valor, headerManager));
            rowHeader.addExportableCell(new ExportableDataCell(Utilities.getString("Primaria"), headerManager));
                        
            ExportableTable expTable = new ExportableTable(tableName);
            expTable.addExportableRow(rowHeader);
            expTable.addWidth("100%");

            // The size is read once, and each pass fetches the record again by index.
            int rowCount = idata.getFproduction().size();

            for (int row=0; row<rowCount; row++){
                ExportableRow dataRow = new ExportableRow("");

                RMDProduction production = idata.getFproduction().get(row);
                
                // Only records whose isExportable() is true get the three data cells; the row
                // object is still created beforehand for every record.
                if(production.isExportable()){
                    ExportableDataCell tagCell = new ExportableDataCell(production.getNombre(), colManagers[0]);
                    setCellWidth(tagCell, 1);
                    dataRow.addExportableCell(tagCell);

                    // The value is turned into text with Double.toString before it reaches the
                    // string manager. For example, 1234.5 becomes "1234.5", and 12000000.0 becomes
                    // "1.2E7", because that is how Double.toString formats large values.
                    String productionString = Double.toString(production.getProduccion());
                    ExportableDataCell valueCell = new ExportableDataCell(productionString, colManagers[1]);
                    setCellWidth(valueCell, 2);
                    dataRow.addExportableCell(valueCell);

                    // The primary flag is passed as a boolean, so the boolean manager at index 2
                    // renders it.
                    ExportableDataCell primariaCell = new ExportableDataCell(production.isPrimaria(), colManagers[2]);
                    setCellWidth(primariaCell, 3);
                    dataRow.addExportableCell(primariaCell);
                }
                
                expTable.addExportableRow(dataRow);
            }

            return expTable;
            
    }
    
    /**
     * Returns one row with two cells: a blank indicator cell coloured green or red, then the text
     * itself set not to wrap. sText must not be null, because equals is called on it.
     */
    private ExportableTable getSecurityTable(ICellManager[] colManagers, String tableName, String sText){
        
        ExportableTable expTable = new ExportableTable(tableName);
        
        ExportableRow dataRow = new ExportableRow("");
        
        ExportableDataCell sCell = new ExportableDataCell(sText, colManagers[0]);
        ExportableDataCell iCell = new ExportableDataCell(" ", colManagers[0]);
        
        // Green means the text is empty or equals Keys.Sin_Novedades. For example, "" gives green,
        // and any other wording, even an extra space, gives red.
        if(sText.equals(Keys.Sin_Novedades) || sText.equals("")){
            iCell.setColor(Color.GREEN);
        } else{
            iCell.setColor(Color.RED);
        }
        
        // No-wrap is set only on the text cell; the indicator cell keeps its default.
        sCell.setNoWrap(true);
        
        // The indicator cell goes first, so it shows to the left of the text.
        dataRow.addExportableCell(iCell);
        dataRow.addExportableCell(sCell);
        
        expTable.addExportableRow(dataRow);

        return expTable;
    }
           
    
    /**
     * Produces a titled table with a single no-wrap cell holding rdata.getProductionVarText(),
     * formatted by a new StringCellManager.
     */
    private ExportableTable getProductionTextTable(){
        
        ExportableTable expTable = new ExportableTable(Utilities.getString("Notas_de_produccion"));
        
        ExportableRow dataRow = new ExportableRow("");
        
        // A new string manager is created here instead of reusing a production or security manager
        // array.
        ExportableDataCell dCell = new ExportableDataCell(this.rdata.getProductionVarText(), new StringCellManager());
        dCell.setNoWrap(true);        
        dataRow.addExportableCell(dCell);
        
        expTable.addExportableRow(dataRow);

        return expTable;
    }
}
