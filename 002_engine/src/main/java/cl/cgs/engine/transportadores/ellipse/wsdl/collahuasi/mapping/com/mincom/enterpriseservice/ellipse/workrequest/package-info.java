/**
 * Places the work request types and their local elements, qualified, in the work request
 * namespace.
 */
@XmlSchema(namespace = "http://workrequest.ellipse.enterpriseservice.mincom.com", elementFormDefault = XmlNsForm.QUALIFIED)
package cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
