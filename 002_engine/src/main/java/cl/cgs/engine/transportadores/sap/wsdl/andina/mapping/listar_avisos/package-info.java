/**
 * Gives every schema type bound in this package one target namespace.
 */
@XmlSchema(namespace = "urn:rmes:sap:andina:listar_avisos")
package cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.listar_avisos;

import javax.xml.bind.annotation.XmlSchema;
