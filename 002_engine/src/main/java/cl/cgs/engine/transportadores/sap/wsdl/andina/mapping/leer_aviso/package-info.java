/**
 * Gives every schema type bound in this package one target namespace.
 */
@XmlSchema(namespace = "urn:rmes:sap:andina:leer_aviso")
package cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.leer_aviso;

import javax.xml.bind.annotation.XmlSchema;
