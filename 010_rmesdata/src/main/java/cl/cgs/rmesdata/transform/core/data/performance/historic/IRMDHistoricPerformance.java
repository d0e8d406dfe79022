/*
 * Contract for a historic performance record. It is a bean of dates, equipment code, mode, cause,
 * performance, impact, comment and audit fields, plus flags for validation and activity. It is
 * Comparable, so lists of records can be sorted, and mergeIntoPerformance pushes a record's values
 * onto a live IRMDPerformance.
 */
package cl.cgs.rmesdata.transform.core.data.performance.historic;

import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;

import java.text.SimpleDateFormat;
import java.util.Date;

public interface IRMDHistoricPerformance extends Comparable<IRMDHistoricPerformance>{
  static  String OUTPUT_DATE_FORMAT="dd-MM-yyyy HH:mm:ss"; 
  /**
   * One formatter instance, shared through this static interface field by every implementation,
   * renders dates as day-month-year with 24-hour time.
   */
  static SimpleDateFormat dateFormatter=new SimpleDateFormat(IRMDHistoricPerformance.OUTPUT_DATE_FORMAT);
  
  public boolean isValidada();
	
	
	public void setValidada(boolean validada);
	
	public Date getFechaInicio();
	
	public void setFechaInicio(Date fechaInicio);
	
	public Date getFechaTermino();
	
	public void setFechaTermino(Date fechaTermino);
	
	public Long getDuracion();
	
	public void setDuracion(Long duracion);
	
	public String getCodigoEquipo();
	
	public void setCodigoEquipo(String codigoEquipo);
	
	public String getModo() ;
	
	public void setModo(String modo);
	
	public String getCausa();
	
	public void setCausa(String causa);
	
	public Double getRendimiento() ;
	
	public 	void setRendimiento(Double rendimiento);
	
	public Double getImpacto() ;
	
	public void setImpacto(Double impacto) ;
	
	public String getComentario() ;

	public void setComentario(String comentario);
	public String getUsuarioUltimaMod() ;
	public void setUsuarioUltimaMod(String usuarioUltimaMod) ;
	public abstract Date getFechaUltimaMod() ;
	public 	void setFechaUltimaMod(Date fechaUltimaMod);
	public   boolean isActiva() ;
	public abstract void setActiva(boolean activa);
	/**
	 * No setter is declared here for idPerformance, so through this interface it is read-only; the
	 * abstract base exposes setIdPerformance.
	 */
	public int getIdPerformance();
	
	public int getId();
	
	public void setId(int id);
	
	/**
	 * Implementations copy this record's values onto the given performance, overwriting what it
	 * held.
	 */
	public void mergeIntoPerformance(IRMDPerformance performance);
     
    public String getDuracionHorometro();
    public abstract boolean isExportableToPDF();
}
