package cl.cgs.rmesdata.datasource.sap.wsdl.toromocho.mapping;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Clase Java para anonymous complex type.
 * 
 * <p>
 * El siguiente fragmento de esquema especifica el contenido que se espera que haya en esta clase.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}Response"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"response"
})
@XmlRootElement(name = "ZrfcSapRmesInforResponse")
public class ZrfcSapRmesInforResponse {

	@XmlElement(name = "Response", required = true)
	protected ZesRmesOrden response;

	/**
	 * Obtiene el valor de la propiedad response.
	 * 
	 * @return possible object is {@link ZesRmesOrden }
	 */
	public ZesRmesOrden getResponse() {
		return response;
	}

	/**
	 * Define el valor de la propiedad response.
	 * 
	 * @param value
	 *            allowed object is {@link ZesRmesOrden }
	 */
	public void setResponse(ZesRmesOrden value) {
		this.response = value;
	}

}
