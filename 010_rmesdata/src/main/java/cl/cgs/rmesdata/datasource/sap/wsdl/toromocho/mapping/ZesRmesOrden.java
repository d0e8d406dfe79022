package cl.cgs.rmesdata.datasource.sap.wsdl.toromocho.mapping;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Clase Java para ZesRmesOrden complex type.
 * 
 * <p>
 * El siguiente fragmento de esquema especifica el contenido que se espera que haya en esta clase.
 * 
 * <pre>
 * &lt;complexType name="ZesRmesOrden">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Ordenes" type="{}ZttRmes"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ZesRmesOrden", propOrder = {
		"ordenes"
})
public class ZesRmesOrden {

	@XmlElement(name = "Ordenes", required = true)
	protected ZttRmes ordenes;

	/**
	 * Obtiene el valor de la propiedad ordenes.
	 * 
	 * @return possible object is {@link ZttRmes }
	 */
	public ZttRmes getOrdenes() {
		return ordenes;
	}

	/**
	 * Define el valor de la propiedad ordenes.
	 * 
	 * @param value
	 *            allowed object is {@link ZttRmes }
	 */
	public void setOrdenes(ZttRmes value) {
		this.ordenes = value;
	}

}
