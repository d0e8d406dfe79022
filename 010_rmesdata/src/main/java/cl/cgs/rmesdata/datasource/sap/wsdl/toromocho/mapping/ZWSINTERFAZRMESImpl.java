/*
 * Server-side implementation of the SOAP endpoint interface, published under the zws_interfaz_data
 * service and port names in the SAP namespace. Each call to the operation is logged through
 * java.util.logging at INFO level.
 */
package cl.cgs.rmesdata.datasource.sap.wsdl.toromocho.mapping;

import java.util.logging.Logger;

import javax.jws.WebService;

@WebService(
		serviceName = "zws_interfaz_data",
		portName = "zws_interfaz_data",
		targetNamespace = "urn:sap-com:document:sap:soap:functions:mc-style",
		wsdlLocation = "file:/C:/DOCUME~1/ADMINI~1/CONFIG~1/Temp/tempdir8721826034541628558.tmp/RMES-DEV_1.wsdl",
		endpointInterface = "ws.ZWSINTERFAZRMES")

public class ZWSINTERFAZRMESImpl implements ZWSINTERFAZRMES {

	private static final Logger LOG = Logger.getLogger(ZWSINTERFAZRMESImpl.class.getName());

	@Override
	public ZesRmesOrden zrfcSapRmesInfor(String aviso) {
		LOG.info("Executing operation zrfcSapRmesInfor");
	    System.out.println(aviso);
		ZesRmesOrden _return = null;
		return _return;
	}

}
