/**
 * Sets the namespace for these types and top-level elements; local elements stay unqualified.
 */
@XmlSchema(namespace = "urn:rmes:sap:andina:crear_aviso")
package cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso;

import javax.xml.bind.annotation.XmlSchema;
