/**
 * Places every JAXB type of the work order package in its namespace, and qualifies their local
 * elements with it too.
 */
@XmlSchema(namespace = "http://workorder.ellipse.enterpriseservice.mincom.com", elementFormDefault = XmlNsForm.QUALIFIED)
package cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workorder;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
