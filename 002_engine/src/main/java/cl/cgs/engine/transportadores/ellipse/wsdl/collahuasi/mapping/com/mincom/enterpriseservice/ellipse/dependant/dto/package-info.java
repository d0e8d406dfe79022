/**
 * Places every element of this package in the given namespace, written as namespace-qualified XML.
 */
@XmlSchema(namespace = "http://dto.dependant.ellipse.enterpriseservice.mincom.com", elementFormDefault = XmlNsForm.QUALIFIED)
package cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.dependant.dto;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
