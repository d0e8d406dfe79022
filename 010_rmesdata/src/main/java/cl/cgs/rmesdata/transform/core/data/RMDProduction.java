package cl.cgs.rmesdata.transform.core.data;

import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmesdata.transform.core.data.report.RMDReportProduction;

import java.util.Date;

/**
 * <p>Esta clase es el modelo de Datos de reportes para Proyectos ASC - Operaciones Continuas. Contiene
 * la información instantanea de los datos de producción. Es el resultado de una extracción de datos de Historiador. </p>
 * <p>Para mayor detalles sobre los requerimientos en el Módulo Rosca ver Documentación interna del Sistema
 * RMES.</p>
 * <p>Cada elemento de esta clase es un renglón(registro) de la base de datos con datos de producción. </p>
 * <p><code>RMDProduction</code> es una clase que modela datos de reportes(Fuga de aceite de prensa, KPIs etc). Cada objeto
 * de esta clase es un pedazo de información que se va a almacenar en base de datos (Scida)</p>
 * <p>Cada registro de esta clase contiene información de TAG, codigoEquipo, producción, Fecha de tradución, estatus de primario,
 * estatus de exportable, y nombre del equipo (campo útil para debug y mostrar información específica para el registro).</p>
 * <p>La informacion de cada registro es obtenida desde el Historiador</p>
 * 
 * <p>Nótese una diferencia con <code>RMDReportProduction</code> que es usada para guardar información la cual es obtenida desde este DataType (usualmente); además esta última clase se usa
 * principalmente en los reportes de Proyectos ASC (Operaciones Continuas) el DataType <code>RMDProduction</code> puede ser usando en otras partes de nuestro software</p>
 * 
* @see RMDReportProduction
* */

@SuppressWarnings("nls")
public class RMDProduction {
	// <<atributos>>
	private String tag;
	private String codigoEquipo;
	private String nombre;
	private double produccion;
	private Date extractionDate;
	private boolean primaria = true;
	private boolean exportable = true;

	public static final String TYPE_PRIMARY = Utilities.getString("Primaria"); //$NON-NLS-1$
	public static final String TYPE_SECONDARY = Utilities.getString("Secundaria"); //$NON-NLS-1$

	/**
	 * Constructor basico del Modelo de Datos, utilizado en la etapa de
	 * transformacion de datos.
	 * 
	 * @param tag
	 *            <code>String</code>
	 * @param codigoEquipo
	 *            <code>String</code>
	 */
	public RMDProduction(String tag, String codigoEquipo) {
		this.tag = tag;
		this.codigoEquipo = codigoEquipo;
	}

	/**
	 * Constructor basico del Modelo de Datos, utilizado en la etapa de
	 * transformacion de datos.
	 * 
	 * @param tag
	 *            <code>String</code>
	 * @param codigoEquipo
	 *            <code>String</code>
	 * @param extractionDate
	 *            <code>Date</code>
	 * @param primaria
	 *            <code>boolean</code>
	 */
	public RMDProduction(String tag, String codigoEquipo, Date extractionDate, boolean primaria) {
		this.tag = tag;
		this.codigoEquipo = codigoEquipo;
		this.primaria = primaria;
		this.extractionDate = extractionDate;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getCodigoEquipo() {
		return codigoEquipo;
	}

	public void setCodigoEquipo(String codigoEquipo) {
		this.codigoEquipo = codigoEquipo;
	}

	public double getProduccion() {
		return produccion;
	}

	public String getNombre() {
		return nombre;
	}

	public void setProduccion(double produccion) {
		this.produccion = produccion;
	}

	/**
	 * @param primaria
	 *            the primaria to set
	 */
	public void setPrimaria(boolean primaria) {
		this.primaria = primaria;
	}

	/**
	 * @return the primaria
	 */
	public boolean isPrimaria() {
		return primaria;
	}

	/**
	 * @return the exportable
	 */
	public boolean isExportable() {
		return exportable;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	/**
	 * @param exportable
	 *            the exportable to set
	 */
	public void setExportable(boolean exportable) {
		this.exportable = exportable;
	}

	public boolean isOnRange(Date start, Date end) {

		return (extractionDate.compareTo(start) >= 0) && (extractionDate.compareTo(end) < 0);
	}

	public String getTipo() {
		if (primaria) {
			return TYPE_PRIMARY;
		}
		return TYPE_SECONDARY;
	}

	public RMDReportProduction getReportProduction() {
		return new RMDReportProduction(nombre, produccion, primaria);
	}
}
