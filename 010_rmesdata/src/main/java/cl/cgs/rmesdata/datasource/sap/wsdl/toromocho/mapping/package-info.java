/**
 * Places this package's JAXB types and root elements in the SAP namespace.
 */
@XmlSchema(namespace = "urn:sap-com:document:sap:soap:functions:mc-style")
package cl.cgs.rmesdata.datasource.sap.wsdl.toromocho.mapping;

import javax.xml.bind.annotation.XmlSchema;
