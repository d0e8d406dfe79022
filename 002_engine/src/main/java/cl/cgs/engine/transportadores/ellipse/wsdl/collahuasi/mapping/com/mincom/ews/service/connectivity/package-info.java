/**
 * Gives the connectivity types their namespace and qualifies their local elements, such as
 * district, with it.
 */
@XmlSchema(namespace = "http://connectivity.service.ews.mincom.com", elementFormDefault = XmlNsForm.QUALIFIED)
package cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.ews.service.connectivity;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
