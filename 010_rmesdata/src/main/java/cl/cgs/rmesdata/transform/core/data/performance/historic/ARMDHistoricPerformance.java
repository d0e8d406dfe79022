/*
 * Abstract base for one historic performance record: it holds the record's fields with their
 * defaults, and subclasses add the merge into a live performance. compareTo orders records by
 * last-modification date, with records lacking that date placed first. getDuracionHorometro
 * renders the millisecond duration as an hours:minutes:seconds clock string. isExportableToPDF
 * gates export on the record being active and carrying a last-modification date.
 */
package cl.cgs.rmesdata.transform.core.data.performance.historic;

import cl.cgs.rmes.main.core.time.TimeZoneFactory;
import cl.cgs.rmes.utilities.Keys;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public  abstract class ARMDHistoricPerformance implements IRMDHistoricPerformance{
	/**
	 * Sentinel used as the initial value of id, so a record whose id was never set reads -1.
	 */
	public static int NEW_PERFORMANCE_NOT_INCLUDED_CODE=-1;
	protected Date fechaInicio=null;
	protected Date fechaTermino=null;
	/**
	 * Default duration is 1000 ms, which getDuracionHorometro renders as "00:00:01".
	 */
	protected Long duracion=Long.valueOf("1000");
	protected String codigoEquipo=null;
	/**
	 * The cause and mode fields start as the Keys.NO_CONFIGURADO marker rather than null.
	 */
	protected String causa=Keys.NO_CONFIGURADO;
	protected Double rendimiento= 0.0;
	protected String usuarioUltimaMod=null;
	protected Date fechaUltimaMod=null;
	protected String comentario= Keys.SIN_COMENTARIO;
	/**
	 * Separate from idPerformance: id starts at the sentinel and is changed only through setId.
	 */
	protected int id= ARMDHistoricPerformance.NEW_PERFORMANCE_NOT_INCLUDED_CODE;
	/**
	 * Impact starts at -1.0, while rendimiento starts at 0.0.
	 */
	protected Double impacto =-1.0;
	protected boolean validada=false;
	protected String modo=Keys.NO_CONFIGURADO;
	protected boolean registrada=false;
	protected boolean activa=true;
	protected int idPerformance=-1;
	private Calendar calendar=Calendar.getInstance();
    private DateFormat gmtFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    TimeZone gmtTime=TimeZone.getTimeZone("GMT");
    
	/**
	 * The calendar and formatter fields start in the JVM default zone, so both constructors reset
	 * them to the zone from TimeZoneFactory.
	 */
	public ARMDHistoricPerformance() {
      this.calendar.setTimeZone(TimeZoneFactory.getTimeZone());
      this.gmtFormat.setTimeZone(TimeZoneFactory.getTimeZone());
	}
	

	/**
	 * A null last-modification date sorts before any non-null one, and two nulls compare equal;
	 * otherwise the result is Date ordering. So sorting ascending puts undated records first, then
	 * oldest to newest.
	 */
	public int compareTo(IRMDHistoricPerformance performance){
		Date otraFecha=performance.getFechaUltimaMod();
		if(this.fechaUltimaMod==null){
			return otraFecha==null?0:-1;
		}
		if(otraFecha==null){
			return 1;
		}
		return this.fechaUltimaMod .compareTo(otraFecha);
	}	
	/**
	 * Only idPerformance is taken from the argument; id keeps the sentinel value until setId is
	 * called.
	 */
	public  ARMDHistoricPerformance(int idPerf){
		this.setIdPerformance(idPerf);
		this.calendar.setTimeZone(TimeZoneFactory.getTimeZone());
		this.gmtFormat.setTimeZone(TimeZoneFactory.getTimeZone());  
	}
	
	
	
	public int getIdPerformance() {
		return idPerformance;
	}

	public void setIdPerformance(int idPerformance) {
		this.idPerformance = idPerformance;
	}
	
	public Date getFechaInicio() {
		return fechaInicio;
	}
	public void setFechaInicio(Date fechaInicio) {
		this.fechaInicio = fechaInicio;
	}
	public Date getFechaTermino() {
		return fechaTermino;
	}
	public void setFechaTermino(Date fechaTermino) {
		this.fechaTermino = fechaTermino;
	}
	public Long getDuracion() {
		return duracion;
	}
	public void setDuracion(Long duracion) {
		this.duracion = duracion;
	}
	public String getCodigoEquipo() {
		return codigoEquipo;
	}
	public void setCodigoEquipo(String codigoEquipo) {
		this.codigoEquipo = codigoEquipo;
	}
	public String getCausa() {
		return causa;
	}
	public void setCausa(String causa) {
		this.causa = causa;
	}
	public Double getRendimiento() {
		return rendimiento;
	}
	public void setRendimiento(Double rendimiento) {
		this.rendimiento = rendimiento;
	}
	public String getUsuarioUltimaMod() {
		return usuarioUltimaMod;
	}
	public void setUsuarioUltimaMod(String usuarioUltimaMod) {
		this.usuarioUltimaMod = usuarioUltimaMod;
	}
	public Date getFechaUltimaMod() {
		return fechaUltimaMod;
	}
	public void setFechaUltimaMod(Date fechaUltimaMod) {
		this.fechaUltimaMod = fechaUltimaMod;
	}
	public String getComentario() {
		return comentario;
	}
	public void setComentario(String comentario) {
		this.comentario = comentario;
	}
	public Double getImpacto() {
		return impacto;
	}


	public void setImpacto(Double impacto) {
		this.impacto = impacto;
	}


	public boolean isValidada() {
		return validada;
	}


	public void setValidada(boolean validada) {
		this.validada = validada;
	}


	public String getModo() {
		return modo;
	}


	public void setModo(String modo) {
		this.modo = modo;
	}
	public boolean isActiva() {
		return activa;
	}


	public void setActiva(boolean activa) {
		this.activa = activa;
	}


	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}

	
	/**
	 * Splits the milliseconds by repeated division and remainder. For example, 3,723,000 ms gives
	 * 1 hour (3,600,000), a remainder of 123,000 that gives 2 minutes (120,000), and a remainder
	 * of 3,000 that gives 3 seconds, so the result is "01:02:03". Leftover milliseconds are
	 * truncated. The "00" pattern pads to two digits but does not cap the value, so 100 hours
	 * prints as "100". A null duration yields "00:00:00".
	 */
	public String getDuracionHorometro() {
		
		
		if(this.duracion!=null){
			DecimalFormat decimalFormat=new DecimalFormat("00");
			
			// duration is in milliseconds, formatted as HH:mm:ss
			long duracion=this.getDuracion();
			int horas=new Long(duracion/3600000L).intValue();
			duracion=duracion%(3600000L);
			int min=new Long(duracion/60000L).intValue();
			duracion=duracion%(60000L);
			int secs=new Long(duracion/1000L).intValue();	
			
			return decimalFormat.format(horas)+":"+decimalFormat.format(min)+":"+decimalFormat.format(secs);
		}else{
			return "00:00:00";
		}
		

	}
	
	@Override
	public boolean isExportableToPDF() {
		 // Both conditions must hold: an inactive record, or one never stamped with a modification
		 // date, is not exported.
		 return this.isActiva()&& this.fechaUltimaMod!=null;
		
	}
	
	
}
