/*
 * Holds one report's data (turno, planta, usuario, creation date, three safety texts, production
 * variables, notes, and top-three and annex lists of historic stops, performance and novelty
 * entries) and turns parts of it into flat strings and back. Production variables are stored as
 * entries joined by "@", with each entry's fields joined by "¬". Top-three lists are stored as ids
 * joined by "¬", and getIdsFromString reads them back into integers. The list fields start null,
 * so they must be set before the string builders that read them are called.
 */
package cl.cgs.rmesdata.transform.core.data.report;

import cl.cgs.rmesdata.transform.core.data.RMDProduction;
import cl.cgs.rmesdata.transform.core.data.novelty.historic.IRMDHistoricNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.historic.IRMDHistoricPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.historic.IRMDHistoricStop;
import cl.cgs.rmesdata.utilities.ShiftUtilities;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RMDReport {
    
    private String turno;
    private String planta;
    private String usuario;
    private Date fechaCreacion;
    private String SeguridadGeneral;
    private String SeguridadVentilacion;
    private String SeguridadIncendios;
    private List<RMDReportProduction> variablesProduccion;
    private String notasProduccion;
    private List<IRMDHistoricStop> top3Stop;
    private List<IRMDHistoricPerformance> top3Perf;
    private List<IRMDHistoricNovelty> top3Nov;
    
    private List<IRMDHistoricStop> anexStops;
    private List<IRMDHistoricPerformance> anexPerformance;
    private List<IRMDHistoricNovelty> anexNovelty;
    
    
    
    /**
     * Separates ids in the top-three strings and the fields inside one coded production entry.
     */
    private final String SEPARATOR="¬";
    /**
     * Separates whole production entries, so it must not appear inside a production name.
     */
    private final String MAPSEPARATOR="@";

    /**
     * Only the identifying fields are set here; every list stays null until its setter or
     * loadProductionVariablesFromCodedString runs.
     */
    public RMDReport(String planta, String turno, String usuario,Date creacion) {
        this.planta=planta;
        this.turno=turno;
        this.usuario=usuario;
        this.fechaCreacion=creacion;
        
    }
    /**
     * Returns the ids parsed before the first segment that is not an integer. For example,
     * "4¬9¬x¬7" yields [4, 9], and "" yields an empty list because splitting it gives one empty
     * segment.
     */
    public List<Integer> getIdsFromString(String  codedString)
    {
        List<Integer> ids=new ArrayList<>();
        String[] segmented = codedString.split(SEPARATOR);
        try
        {
            for(int i=0;i<segmented.length;i++)
            {
              int id=Integer.parseInt(segmented[i]);
              ids.add(id);
            }
        }
        catch (Exception e)
        {
            // parsing stops at the first non-numeric segment
        }
       return ids; 
    }
    /**
     * Replaces the current list with one entry per "@" fragment. It is the inverse of
     * getProductionMapString.
     */
    public void loadProductionVariablesFromCodedString(String codedString)
    {
        variablesProduccion=new ArrayList<>();
        // The empty check is needed because splitting "" gives one empty fragment, which would
        // otherwise become a blank production entry.
        String[] fragments=codedString.isEmpty()?new String[0]:codedString.split(MAPSEPARATOR);
        for(int i=0;i<fragments.length;i++)
        {
            RMDReportProduction prod=new RMDReportProduction(fragments[i]);
            variablesProduccion.add(prod);
        }
    }
    /**
     * Joins each entry's getCoded() with "@". Two entries give "<coded1>@<coded2>", and an empty
     * list gives "". Throws if variablesProduccion was never set.
     */
    public String getProductionMapString()
    {
        String code="";
        for(RMDReportProduction prod:variablesProduccion)
        {
           code=code+prod.getCoded()+MAPSEPARATOR;
        }
        if(!code.equals(""))
        {
           // Drops the trailing "@" added after the last entry.
           code=code.substring(0,code.length()-1);
        }
        return code;
    }
    /**
     * Joins the ids of top3Stop with "¬". Ids 4, 9 and 12 give "4¬9¬12", which getIdsFromString
     * turns back into [4, 9, 12]. top3Stop must be non-null.
     */
    public String getTopStopsString()
    {
        String topString="";
        for(IRMDHistoricStop stop:top3Stop)
        {
            topString=topString+stop.getId()+SEPARATOR;
        }
        
        // Removes the trailing separator. An empty list returns "".
        return topString.equals("")?topString:topString.substring(0, topString.length()-1); 
    }
    /**
     * Same layout as getTopStopsString, built from the ids in top3Perf.
     */
    public String getTopPerfString()
    {
        String topString="";
        for(IRMDHistoricPerformance perf:top3Perf)
        {
            topString=topString+perf.getId()+SEPARATOR;
        }
        
        return topString.equals("")?topString:topString.substring(0, topString.length()-1); 
    }
    /**
     * Same layout as getTopStopsString, built from the ids in top3Nov.
     */
    public String getTopNovelString()
    {
        String topString="";
        for(IRMDHistoricNovelty novel:top3Nov)
        {
            topString=topString+novel.getId()+SEPARATOR;
        }
        
        return topString.equals("")?topString:topString.substring(0, topString.length()-1); 
    }
     /**
      * Builds a two-field "production¬type" string, where type is the primary or secondary
      * constant chosen by isPrimaria().
      */
     public String codeProduction(RMDProduction production)
    {
       String type=production.isPrimaria()?RMDProduction.TYPE_PRIMARY:RMDProduction.TYPE_SECONDARY;
       String code=production.getProduccion()+SEPARATOR+type;
       return code;
    }
    public String getPlanta() {
        return planta;
    }
    public String getUsuario() {
        return usuario;
    }
    public Date getFechaCreacion() {
        return fechaCreacion;
    }
    /**
     * Formats the creation date with the shared formatter in ShiftUtilities.
     */
    public String getFechaCreacionString() {
        return ShiftUtilities.dateFullFormatter.format(fechaCreacion);
    }
    public String getSeguridadGeneral() {
        return SeguridadGeneral;
    }
    public void setSeguridadGeneral(String SeguridadGeneral) {
        this.SeguridadGeneral = SeguridadGeneral;
    }
    public String getSeguridadVentilacion() {
        return SeguridadVentilacion;
    }
    public void setSeguridadVentilacion(String SeguridadVentilacion) {
        this.SeguridadVentilacion = SeguridadVentilacion;
    }
    public String getSeguridadIncendios() {
        return SeguridadIncendios;
    }
    public void setSeguridadIncendios(String SeguridadIncendios) {
        this.SeguridadIncendios = SeguridadIncendios;
    }

    public List<RMDReportProduction> getVariablesProduccion() {
        return variablesProduccion;
    }

    public void setVariablesProduccion(List<RMDReportProduction> variablesProduccion) {
        this.variablesProduccion = variablesProduccion;
    }

    public String getNotasProduccion() {
        return notasProduccion;
    }

    public void setNotasProduccion(String notasProduccion) {
        this.notasProduccion = notasProduccion;
    }

    public List<IRMDHistoricStop> getTop3Stop() {
        return top3Stop;
    }

    public void setTop3Stop(List<IRMDHistoricStop> top3Stop) {
        this.top3Stop = top3Stop;
    }

    public List<IRMDHistoricPerformance> getTop3Perf() {
        return top3Perf;
    }

    public void setTop3Perf(List<IRMDHistoricPerformance> top3Perf) {
        this.top3Perf = top3Perf;
    }

    public List<IRMDHistoricNovelty> getTop3Nov() {
        return top3Nov;
    }

    public void setTop3Nov(List<IRMDHistoricNovelty> top3Nov) {
        this.top3Nov = top3Nov;
    }

    public List<IRMDHistoricStop> getAnexStops() {
        return anexStops;
    }

    public void setAnexStops(List<IRMDHistoricStop> anexStops) {
        this.anexStops = anexStops;
    }

    public List<IRMDHistoricPerformance> getAnexPerformance() {
        return anexPerformance;
    }

    public void setAnexPerformance(List<IRMDHistoricPerformance> anexPerformance) {
        this.anexPerformance = anexPerformance;
    }

    public List<IRMDHistoricNovelty> getAnexNovelty() {
        return anexNovelty;
    }

    public void setAnexNovelty(List<IRMDHistoricNovelty> anexNovelty) {
        this.anexNovelty = anexNovelty;
    }

    public String getTurno() {
        return turno;
    }

    public void setTurno(String turno) {
        this.turno = turno;
    }
    
    
}
