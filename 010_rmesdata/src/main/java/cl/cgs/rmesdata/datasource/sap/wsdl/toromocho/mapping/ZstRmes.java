package cl.cgs.rmesdata.datasource.sap.wsdl.toromocho.mapping;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Clase Java para ZstRmes complex type.
 * 
 * <p>
 * El siguiente fragmento de esquema especifica el contenido que se espera que haya en esta clase.
 * 
 * <pre>
 * &lt;complexType name="ZstRmes">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ModoFalla"/>
 *         &lt;element name="Elemento"/>
 *         &lt;element name="Sintoma"/>
 *         &lt;element name="Costo"/>
 *         &lt;element name="Observacion"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ZstRmes", propOrder = {
		"modoFalla",
		"elemento",
		"sintoma",
		"costo",
		"observacion"
})
public class ZstRmes {

	@XmlElement(name = "ModoFalla", required = true)
	protected String modoFalla;
	@XmlElement(name = "Elemento", required = true)
	protected String elemento;
	@XmlElement(name = "Sintoma", required = true)
	protected String sintoma;
	@XmlElement(name = "Costo", required = true)
	protected BigDecimal costo;
	@XmlElement(name = "Observacion", required = true)
	protected String observacion;

	/**
	 * Obtiene el valor de la propiedad modoFalla.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getModoFalla() {
		return modoFalla;
	}

	/**
	 * Define el valor de la propiedad modoFalla.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setModoFalla(String value) {
		this.modoFalla = value;
	}

	/**
	 * Obtiene el valor de la propiedad elemento.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getElemento() {
		return elemento;
	}

	/**
	 * Define el valor de la propiedad elemento.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setElemento(String value) {
		this.elemento = value;
	}

	/**
	 * Obtiene el valor de la propiedad sintoma.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getSintoma() {
		return sintoma;
	}

	/**
	 * Define el valor de la propiedad sintoma.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setSintoma(String value) {
		this.sintoma = value;
	}

	/**
	 * Obtiene el valor de la propiedad costo.
	 * 
	 * @return possible object is {@link BigDecimal }
	 */
	public BigDecimal getCosto() {
		return costo;
	}

	/**
	 * Define el valor de la propiedad costo.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 */
	public void setCosto(BigDecimal value) {
		this.costo = value;
	}

	/**
	 * Obtiene el valor de la propiedad observacion.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getObservacion() {
		return observacion;
	}

	/**
	 * Define el valor de la propiedad observacion.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setObservacion(String value) {
		this.observacion = value;
	}

}
