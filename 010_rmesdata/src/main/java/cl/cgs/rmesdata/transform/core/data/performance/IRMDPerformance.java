package cl.cgs.rmesdata.transform.core.data.performance;

import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmesdata.transform.exception.CustomMinFieldsException;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public interface IRMDPerformance extends Comparable<IRMDPerformance>
{
  public static final String OUTPUT_DATE_FORMAT = "dd-MM-yyyy HH:mm:ss";
  public static final SimpleDateFormat dateFormatter = new SimpleDateFormat(
      IRMDPerformance.OUTPUT_DATE_FORMAT);

  public abstract String getCodigoEquipo();

  public abstract void setCodigoEquipo(String codigoEquipo);

  public abstract String getMotivo();

  public abstract void setMotivo(String motivo);

  public abstract String getCausa();

  public abstract void setCausa(String causa);
  
  public abstract Double getRendimiento();

  public abstract void setRendimiento(Double rendimiento);

  public abstract String getComentario();

  public abstract void setComentario(String comentario);

  public abstract int getId();

  public abstract void setId(int id);

  public abstract Object getColumnValueAt(int i);

  public abstract void setColumnValueAt(Object raw, int i)
      throws ParseException, NumberFormatException;

  public abstract void print();

  public abstract Date getFechaInicio();

  public abstract void setFechaInicio(Date fechaInicio);

  public abstract Date getFechaTermino();

  public abstract void setFechaTermino(Date fechaTermino);

  public abstract Long getDuracion();
  
  public abstract String getDuracionHorometro();
  
  public abstract void setDuracion(Long duracion);

  public abstract Date getFechaUltimaMod();

  public abstract void setFechaUltimaMod(Date fechaUltimaMod);

  public abstract String getUsuarioUltimaMod();

  public abstract void setUsuarioUltimaMod(String usuarioUltimaMod);
  
  public abstract void updateUltimaModificacion (boolean updateUsuarioUltimaModificacion);
  
  public abstract void updateUltimaModificacion(boolean updateUsuarioUltimaModificacion, boolean updateFechaUltimaModificacion);

  public abstract boolean isRegistrada();

  public abstract void setRegistrada(boolean registrada);

  public abstract String toClipboard();

  public abstract Double getImpacto();

  public abstract void setImpacto(Double impacto);

  public abstract boolean isValidada();

  public abstract void setValidada(boolean validada);

  public abstract String getModo();

  public abstract void setModo(String modo);

  public abstract boolean isAbierta();

  public abstract void setAbierta(boolean abierta);

  public abstract Tuple convertToTuple()
      throws RMESMinFieldsException, CustomMinFieldsException;
  
  /** Describe el estado de la parada. 
	 * @return código del estado
	 */
	public abstract int getStatus();

	public abstract String getCodigoRendimiento();

	public abstract void setCodigoRendimiento(String codigoRendimiento);

	/**
	 * Genera el código de rendimiento a partir de la fecha de inicio y el código del equipo.
	 */
	public abstract void generarCodigoRendimiento();

	public abstract boolean equals(IRMDPerformance param);
	
	/**
	 * Compara una parada con las paradas que podrían estar siendo almacenadas en la base de datos
	 * @param performances Lista de paradas provenientes de la base de datos
	 * @return true si la parada se encuentra en la base de datos
	 */
  public abstract boolean isContained(List<IRMDPerformance> performances);
  
  /**
	 * 
	 * @param startCheck Fecha de inicio a evaluar
	 * @param endCheck Fecha de término a evaluar
	 * @return true si la parada está incluída entre las 2 fechas
	 */
  public abstract boolean isOnRange(Date startCheck, Date endCheck);

	public abstract void setOverlap(boolean b);

	public abstract boolean isActiva();

	public abstract void setActiva(boolean activa);

	public abstract boolean isExportableToRepo();

	public abstract boolean isExportableToCSV();

	public abstract boolean isExportableToPDF();

}
