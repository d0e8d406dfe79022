/*
 * Abstract base for a performance record tied to one piece of equipment. It holds start and end
 * dates, a duration in milliseconds, reason, cause, mode, performance value, impact and audit
 * fields. Fields start with placeholder defaults, and getStatus turns them into a numeric state
 * after calling the subclass's convertToTuple. isContained reconciles a record against a list of
 * stored ones and may close an open stored record in place. Static helpers derive a duration or an
 * endpoint from the other two values.
 */
package cl.cgs.rmesdata.transform.core.data.performance;

import cl.cgs.rmes.main.core.time.TimeZoneFactory;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.data.ISortingCase;
import cl.cgs.rmesdata.transform.exception.CustomMinFieldsException;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public abstract class ARMDPerformance implements IRMDPerformance, ISortingCase
{
  /**
   * Id sentinel for a record that has not yet been assigned an id.
   */
  public static int NEW_PERFORMANCE_NOT_INCLUDED_CODE = -1;

  protected Date fechaInicio = null;
  protected Date fechaTermino = null;

  /**
   * Default duration of 1000 ms. The single-argument constructor uses it to place the end date one
   * second after the start date.
   */
  protected Long duracion = Long.valueOf("1000");

  protected String codigoEquipo = null;
  protected String motivo = Keys.NO_CONFIGURADO;
  protected String causa = Keys.NO_CONFIGURADO;

  protected Double rendimiento = Double.valueOf(0);

  protected String usuarioUltimaMod = null;
  protected Date fechaUltimaMod = null;
  protected String comentario = Keys.SIN_COMENTARIO;

  protected int id = NEW_PERFORMANCE_NOT_INCLUDED_CODE;

  /**
   * Default impact of -1, which stays at or below zero, so getStatus cannot return 4 until a
   * positive impact is set.
   */
  protected Double impacto = Double.valueOf("-1");

  protected boolean validada = false;
  protected String modo = Keys.NO_CONFIGURADO;
  protected boolean registrada = false;

  protected String codigoRendimiento = null;

  protected boolean abierta = false;
  protected boolean traslape = false;
  protected boolean activa = true;

  /**
   * Per-instance calendar used only to compute the default end date.
   */
  private Calendar calendar = Calendar.getInstance();
  private DateFormat gmtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  
  TimeZone gmtTime = TimeZone.getTimeZone("GMT");

  /**
   * Start is the creation instant and end is start plus duracion. Example: start at 0 ms gives end
   * at 1000 ms.
   */
  public ARMDPerformance(String codigoEquipo)
  {
    this.codigoEquipo = codigoEquipo;
    this.fechaInicio = this.calendar.getTime();
    this.calendar.setTimeInMillis(this.fechaInicio.getTime() + this.duracion);

    this.fechaTermino = this.calendar.getTime();
  }

  /**
   * The given dates are stored as they are. duracion keeps its 1000 ms default and is not derived
   * from them.
   */
  public ARMDPerformance(String codeigoEquipo, Date fechaInicio,
      Date fechaTermino)
  {
    this.codigoEquipo = codeigoEquipo;
    this.fechaInicio = fechaInicio;
    this.fechaTermino = fechaTermino;
  }

  public String getCodigoEquipo()
  {
    return this.codigoEquipo;
  }

  public void setCodigoEquipo(String codigoEquipo)
  {
    this.codigoEquipo = codigoEquipo;
  }

  public String getMotivo()
  {
    return this.motivo;
  }

  public void setMotivo(String motivo)
  {
    this.motivo = motivo;
  }

  public String getCausa()
  {
    return this.causa;
  }

  public void setCausa(String causa)
  {
    this.causa = causa;
  }

  public Double getRendimiento()
  {
    return rendimiento;
  }

  public void setRendimiento(Double rendimiento)
  {
    this.rendimiento = rendimiento;
  }

  public String getComentario()
  {
    return comentario;
  }

  public void setComentario(String comentario)
  {
    this.comentario = comentario;
  }

  public int getId()
  {
    return id;
  }

  public void setId(int id)
  {
    this.id = id;
  }

  public Date getFechaInicio()
  {
    return fechaInicio;
  }

  public void setFechaInicio(Date fechaInicio)
  {
    this.fechaInicio = fechaInicio;
  }

  public Date getFechaTermino()
  {
    return fechaTermino;
  }

  public void setFechaTermino(Date fechaTermino)
  {
    this.fechaTermino = fechaTermino;
  }

  public Long getDuracion()
  {
    return duracion;
  }

  public void setDuracion(Long duracion)
  {
    this.duracion = duracion;
  }

  public Date getFechaUltimaMod()
  {
    return fechaUltimaMod;
  }

  public void setFechaUltimaMod(Date fechaUltimaMod)
  {
    this.fechaUltimaMod = fechaUltimaMod;
  }

  public String getUsuarioUltimaMod()
  {
    return usuarioUltimaMod;
  }

  public void setUsuarioUltimaMod(String usuarioUltimaMod)
  {
    this.usuarioUltimaMod = usuarioUltimaMod;
  }
  
  public Double getImpacto()
  {
    return impacto;
  }

  public void setImpacto(Double impacto)
  {
    this.impacto = impacto;
  }

  public boolean isValidada()
  {
    return validada;
  }

  public void setValidada(boolean validada)
  {
    this.validada = validada;
  }

  public String getModo()
  {
    return modo;
  }

  public void setModo(String modo)
  {
    this.modo = modo;
  }


  public String getCodigoRendimiento()
  {
    return codigoRendimiento;
  }

  public void setCodigoRendimiento(String codigoRendimiento)
  {
    this.codigoRendimiento = codigoRendimiento;
  }
  

  public boolean isAbierta()
  {
    return abierta;
  }

  public void setAbierta(boolean abierta)
  {
    this.abierta = abierta;
  }
  
  public void generarCodigoRendimiento()
  {
    // "0" stands in for the date part when there is no start date. For example, a null start with
    // equipment code "P-01" produces "0P-01".
    String fechaStr = "0";
    if (this.fechaInicio != null)
    {
      // The zone is reapplied on every call, so the formatted start follows whatever
      // TimeZoneFactory currently returns.
      this.gmtFormat.setTimeZone(TimeZoneFactory.getTimeZone());
      fechaStr = this.gmtFormat.format(this.fechaInicio);
    }
    String codigoRendimientoStr = fechaStr + this.codigoEquipo;
    setCodigoRendimiento(codigoRendimientoStr);
  }
  
  /**
   * Compara 2 Paradas por su fecha de inicio
   * @param obj Parada a comparar
   * @return 0 si las fechas son iguales, negativo si mi fecha de inicio es anterior a la de la parada a comparar, positivo en caso contrario
   */
  public int compareTo(IRMDPerformance obj)
  {
    // Both start dates must be non-null. Date.compareTo throws on a null argument and this call
    // throws on a null own start.
    return this.fechaInicio.compareTo(obj.getFechaInicio());
  }
  
  @Override
	public Date getStart()
	{
    return getFechaInicio();
	}

  public boolean isActiva()
  {
    return activa;
  }

  public void setActiva(boolean activa)
  {
      this.activa = activa;
  }
  
  /**
   * 
   * @param fechaInicio
   * @param fechaTermino
   * @return la duración real de la parada en tiempo absoluto, considérese el caso en que la parada se prolonga 1 o más día. La fecha de inicio debe ser anterior a la fecha de término
   */
  public static long getRealDuration(Date fechaInicio, Date fechaTermino)
  {
    // Plain millisecond difference. It is negative when the end precedes the start.
    long duration = fechaTermino.getTime() - fechaInicio.getTime(); 
    return duration;
  }
  
  public static Date getRealStartDate(long duration, Date fechaTermino)
  {
    // Inverse of getRealDuration. For example, a duration of 1000 and an end at 5000 ms give a
    // start at 4000 ms.
    Date fechaInicio = new Date(fechaTermino.getTime() - duration);
    return fechaInicio;
  }
  
  public static Date getRealEndDate(Date fechaInicio, long duration)
  {
    Date fechaTermino = new Date(fechaInicio.getTime() + duration);
    return fechaTermino;
  }
  
  	@Override
  	public boolean isRegistrada()
  	{
  		return registrada;
  	}

	@Override
	public void setRegistrada(boolean registrada) 
	{
		this.registrada = registrada;
	}
	
	/**
	 * Estados: 2 = faltan campos obligatorios propios, 4 = registrada y cargada,
	 * 5 = falta algún campo obligatorio de RMES, 6 = impacto o rendimiento fuera de rango
	 */
	@Override
	public int getStatus()
	{
		try
    {
      // convertToTuple runs first, so missing fields take precedence. An RMES field gap returns 5
      // and a custom field gap returns 2, before any range check.
      convertToTuple();
      // Impact above 1.0 or a negative performance value returns 6. Both are unboxed here, so
      // neither may be null.
      if (impacto > 1.0)
        return 6;
      if (rendimiento < 0)
        return 6;
    }
    catch (RMESMinFieldsException x)
    {
      return 5;
    }
    catch (CustomMinFieldsException x)
    {
      return 2;
    }
		// Returns 4 only with a last-modification user and date and a positive impact. Example:
		// impacto 0.5, rendimiento 0 and both audit fields set give 4. The default impacto of -1
		// gives 5.
		boolean status = getUsuarioUltimaMod() != null && getFechaUltimaMod() != null && getImpacto() > 0;
		if(status)
			return 4;
		return 5;
	}

	@Override
	public boolean isContained(List<IRMDPerformance> performances)
	{
		// Every element is visited with no early exit, so the result reflects the last element
		// found equal. Because both variables are typed IRMDPerformance, the interface's
		// equals(IRMDPerformance) overload is the one selected.
		IRMDPerformance perfPI, perfDB;
    boolean isContained = false;
    Iterator<IRMDPerformance> it = performances.listIterator();

    while (it.hasNext())
    {
    	IRMDPerformance compare = it.next();
      perfPI = this;
      perfDB = compare;

      if (perfPI.equals(perfDB))
      {
        if (!perfPI.isAbierta() && !perfDB.isAbierta())
        {
          isContained = true;
          continue;
        }
        else if (perfPI.isAbierta() && perfDB.isAbierta())
        {
          isContained = true;
          continue;
        }
        else if (perfPI.isAbierta() && !perfDB.isAbierta())
        {
          // This record is open but the stored one is already closed, so it counts as not
          // contained.
          isContained = false;
          continue;
        }
        else if (!perfPI.isAbierta() && perfDB.isAbierta())
        {
          // Obtener fecha de término de la parada cerrada
          Date fechaTerminoPI = perfPI.getFechaTermino();
          
          // Cerrar parada Ingresada
          perfDB.setFechaTermino(fechaTerminoPI);
          // Closes the stored open record using this record's end date. Example: a stored start at
          // 0 and this end at 3600000 ms set the stored duration to 3600000. The list element
          // itself is mutated.
          perfDB.setDuracion(fechaTerminoPI.getTime()
              - perfDB.getFechaInicio().getTime());
          
          // Marca la parada como cerrada
          compare.setAbierta(false);
          isContained = true;
        }
      }
    }

    return isContained;
	}

	public boolean isExportableToRepo()
	{
		// Repository export depends only on the active flag.
		return isActiva();
	}
	
	@Override
	public boolean isExportableToCSV()
	{
		// CSV export also requires a last-modification date, which is the same rule
		// isExportableToPDF applies.
		return isActiva() && this.fechaUltimaMod != null;
	}
	
	public boolean isExportableToPDF()
	{
		return isActiva() && this.fechaUltimaMod != null;
	}
}
