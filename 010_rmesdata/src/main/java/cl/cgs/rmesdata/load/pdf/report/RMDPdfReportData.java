/*
 * Carries what a report page shows: observation and section texts, production tonnage for shift,
 * day and month with its unit, complete versus total counts for stops, performances and novelties,
 * the plant name, a subsystem map, and the source time mode and date range. Besides plain
 * accessors, it derives completion percentages from the count pairs, a title from a localized key
 * plus the mode, and a bracketed date range, and it resolves subsystem names through the map.
 * Fields start at Java defaults, so numbers are 0 and references null until their setters run.
 */
package cl.cgs.rmesdata.load.pdf.report;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;

import java.util.Date;
import java.util.HashMap;

/**
 *
 * Stores the data used in generating a report
 *
 */
public class RMDPdfReportData {

    private String text;
    private String sgText;
    private String svText;
    private String siText;
    private String productionVarsText;
    private String unit;
    private double toneladasTurno;
    private double toneladasDia;
    private double toneladasMes;
    /**
     * Paired with detencionesTotales; the selector fills both from its visitor, which counts every
     * visited stop and, as complete, those whose status is 4.
     */
    private int detencionesCompletas;
    private int detencionesTotales;
    private int rendimientoCompletas;
    private int rendimientoTotales;
    private int novedadesCompletas;
    private int novedadesTotales;
    private String nombrePlanta;
    /**
     * Keyed by subsystem nickname; getSsName reads from it, so setMapSs must run before any name
     * lookup.
     */
    private HashMap<String, Subsystem> mapSs;
    //these are the filtering data parameters used: time mode, start date and end date
    private String sourceMode;

    private Date sourceStartDate;
    private Date sourceEndDate;
    private boolean isInformeTurno;

    public RMDPdfReportData() {
        super();
    }

    public int getDetencionesCompletas() {
        return detencionesCompletas;
    }

    public int getDetencionesTotales() {
        return detencionesTotales;
    }

    public int getRendimientoCompletas() {
        return rendimientoCompletas;
    }

    public int getRendimientoTotales() {
        return rendimientoTotales;
    }

    public int getNovedadesCompletas() {
        return novedadesCompletas;
    }

    public int getNovedadesTotales() {
        return novedadesTotales;
    }

    public String getText() {
        return text;
    }

    public double getToneladasDia() {
        return toneladasDia;
    }

    public double getToneladasMes() {
        return toneladasMes;
    }

    public double getToneladasTurno() {
        return toneladasTurno;
    }

    /**
     * With no stops the result is 100 rather than a division by zero; otherwise multiplying by
     * 100.0 first forces double arithmetic, e.g. 3 complete of 4 gives 75.0 instead of an integer
     * 0.
     */
    public double getStopPorcentajeCompletado() {
        return detencionesTotales == 0 ? 100.0 : (100.0 * detencionesCompletas) / detencionesTotales;
    }

    /**
     * Same rule as the stop percentage: zero totals yield 100, otherwise complete times 100 over
     * total, e.g. 1 of 8 gives 12.5.
     */
    public double getPerfPorcentajeCompletado() {
        return rendimientoTotales == 0 ? 100.0 : (100.0 * rendimientoCompletas) / rendimientoTotales;
    }

    public double getNovelPorcentajeCompletado() {
        return novedadesTotales == 0 ? 100.0 : (100.0 * novedadesCompletas) / novedadesTotales;
    }

    public String getNombrePlanta() {
        return nombrePlanta;
    }

    /**
     * Fetches the Subsystem stored under the given nickname and returns its display name.
     */
    public String getSsName(String nick) {
        return mapSs.get(nick).getName();
    }

    /**
     * Joins the localized "Informe" text and the source mode with a single space.
     */
    public String getTitle() {
        return Keys.get("Informe") + " " + sourceMode;
    }

    /**
     * Both dates pass through the shared stop date formatter, so the start and end dates must be
     * set first; the result reads "[start - end]".
     */
    public String getDates() {  
        return "[" + IRMDStop.dateFormatter.format(sourceStartDate) + " - " + IRMDStop.dateFormatter.format(sourceEndDate) + "]";
    }

    public String getUnit() {
        return unit;
    }

    public String getSGText() {
        return sgText;
    }

    public String getSVText() {
        return svText;
    }

    public String getSIText() {
        return siText;
    }

    public String getProductionVarText() {
        return productionVarsText;
    }

    public boolean isInformeTurno() {
        return isInformeTurno;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setToneladasTurno(double toneladasTurno) {
        this.toneladasTurno = toneladasTurno;
    }

    public void setToneladasDia(double toneladasDia) {
        this.toneladasDia = toneladasDia;
    }

    public void setToneladasMes(double toneladasMes) {
        this.toneladasMes = toneladasMes;
    }

    public void setDetencionesCompletas(int detencionesCompletas) {
        this.detencionesCompletas = detencionesCompletas;
    }

    public void setDetencionesTotales(int detencionesTotales) {
        this.detencionesTotales = detencionesTotales;
    }

    public void setRendimientoCompletas(int rendimientoCompletas) {
        this.rendimientoCompletas = rendimientoCompletas;
    }

    public void setRendimientoTotales(int rendimientoTotales) {
        this.rendimientoTotales = rendimientoTotales;
    }

    public void setNovedadesCompletas(int novedadesCompletas) {
        this.novedadesCompletas = novedadesCompletas;
    }

    public void setNovedadesTotales(int novedadesTotales) {
        this.novedadesTotales = novedadesTotales;
    }

    public void setNombrePlanta(String nombrePlanta) {
        this.nombrePlanta = nombrePlanta;
    }

    public void setMapSs(HashMap<String, Subsystem> mapSs) {
        this.mapSs = mapSs;
    }

    public String getSourceMode() {
        return sourceMode;
    }

    public void setSourceMode(String sourceMode) {
        this.sourceMode = sourceMode;
    }

    public Date getSourceStartDate() {
        return sourceStartDate;
    }

    public void setSourceStartDate(Date sourceStartDate) {
        this.sourceStartDate = sourceStartDate;
    }

    public Date getSourceEndDate() {
        return sourceEndDate;
    }

    public void setSourceEndDate(Date sourceEndDate) {
        this.sourceEndDate = sourceEndDate;
    }

    public void setSGText(String text) {
        this.sgText = text;
    }

    public void setSVText(String text) {
        this.svText = text;
    }

    public void setSIText(String text) {
        this.siText = text;
    }

    public void setProductionVarText(String text) {
        this.productionVarsText = text;
    }

    public void setIsInformeTurno(boolean flag) {
        this.isInformeTurno = flag;
    }

    @Override
    public String toString() {
        // Includes only the three tonnages and the stop counts; texts, dates and the other counts
        // are left out.
        return "Turno: " + toneladasTurno + " Dia: " + toneladasDia + " Mes: " + toneladasMes + " completadas: " + detencionesCompletas + " totales: " + detencionesTotales;

    }
}
