/**
 * Sets the XML namespace JAXB uses for this package's schema types.
 */
@XmlSchema(namespace = "urn:rmes:sap:andina:modificar_aviso")
package cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.modificar_aviso;

import javax.xml.bind.annotation.XmlSchema;
