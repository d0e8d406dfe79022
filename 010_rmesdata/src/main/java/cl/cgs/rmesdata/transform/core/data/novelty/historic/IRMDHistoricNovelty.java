/*
 * Declares a historic novelty record as a bean. It holds a validation flag, a start date, an
 * equipment code, classification fields (tipo, modo, causa, sintoma), notice and order numbers, a
 * send-notice flag, cost, last-modification user and date, a comment, an active flag and two
 * integer ids. Records are comparable to each other. Implementations copy their values into a live
 * IRMDNovelty through mergeIntoNovelty and report whether they may be exported to PDF.
 */
package cl.cgs.rmesdata.transform.core.data.novelty.historic;

import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;

import java.text.SimpleDateFormat;
import java.util.Date;

public interface IRMDHistoricNovelty extends Comparable<IRMDHistoricNovelty>
{
	/**
	 * Day, month and four-digit year followed by 24-hour time with seconds.
	 */
	public final static String OUTPUT_DATE_FORMAT = "dd-MM-yyyy HH:mm:ss";
	/**
	 * A single formatter instance held as an interface constant, so every implementation and
	 * caller uses the same object built from OUTPUT_DATE_FORMAT.
	 */
	public final static SimpleDateFormat dateFormatter = new SimpleDateFormat(OUTPUT_DATE_FORMAT);
	
	/**
	   * Compara 2 novedades
	   * @param obj Novedad a comparar
	   */
	  public abstract int compareTo(IRMDHistoricNovelty obj);

	public boolean isValidada();
	
	public void setValidada(boolean validada);

	public Date getFechaInicio();

	public void setFechaInicio(Date fechaInicio);

	public String getCodigoEquipo();

	public void setCodigoEquipo(String codigoEquipo);

	public String getTipo();

	public void setTipo(String tipo);

	public String getModo();

	public void setModo(String modo);

	public String getCausa();

	public void setCausa(String causa);

	public String getSintoma();

	public void setSintoma(String sintoma);

	public boolean getEnviarAviso();

	public void setEnviarAviso(boolean enviarAviso);

	public String getAviso();

	public void setAviso(String nrAviso);

	public String getOrden();

	public void setOrden(String nrOrden);

	public Double getCosto();

	public void setCosto(Double costo);

	public String getUsuarioUltimaMod();

	public void setUsuarioUltimaMod(String usuarioUltimaMod);

	public Date getFechaUltimaMod();

	public void setFechaUltimaMod(Date fechaUltimaMod);

	public String getComentario();

	public void setComentario(String comentario);
	
	public boolean isActiva();

	public void setActiva(boolean activa);

	public int getIdNovedad();

	public void setIdNovedad(int idNovedad);

	public int getId();

	public void setId(int id);	
	
	
	/**
	 * Copia los datos de esta instancia en un IRMDNovelty
	 * */
	public void mergeIntoNovelty(IRMDNovelty novelty);
	
	public boolean isExportableToPDF();

}
