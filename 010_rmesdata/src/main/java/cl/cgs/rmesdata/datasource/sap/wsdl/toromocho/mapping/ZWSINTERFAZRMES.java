/*
 * Declares the JAX-WS endpoint interface for the SAP function, with one operation that takes an
 * Aviso string and returns a ZesRmesOrden holding the order rows. @XmlSeeAlso adds the package
 * ObjectFactory to the JAXB context, so the wrapper and row classes are known when messages are
 * bound.
 */
package cl.cgs.rmesdata.datasource.sap.wsdl.toromocho.mapping;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "urn:sap-com:document:sap:soap:functions:mc-style", name = "ZWS_INTERFAZ_RMES_DATA")
@XmlSeeAlso({cl.cgs.rmesdata.datasource.sap.wsdl.toromocho.mapping.ObjectFactory.class})
public interface ZWSINTERFAZRMES {

	// The request and response wrapper annotations make this a wrapped operation: Aviso travels
	// inside a ZrfcSapRmesInfor element, and the result is taken from the Response child of
	// ZrfcSapRmesInforResponse.
	@WebResult(name = "Response", targetNamespace = "")
	@RequestWrapper(localName = "ZrfcSapRmesInfor", targetNamespace = "urn:sap-com:document:sap:soap:functions:mc-style", className = "cgs.sap.ws.ZrfcSapRmesInfor")
	@WebMethod(operationName = "ZrfcSapRmesInfor")
	@ResponseWrapper(localName = "ZrfcSapRmesInforResponse", targetNamespace = "urn:sap-com:document:sap:soap:functions:mc-style", className = "cgs.sap.ws.ZrfcSapRmesInforResponse")
	public ZesRmesOrden zrfcSapRmesInfor(
			@WebParam(name = "Aviso", targetNamespace = "")
			String aviso
	);
}
