/*
 * Calls the SAP web service for one aviso and flattens the returned order rows into a list of
 * five-value tuples. getData builds a service from the WSDL found on the classpath, gets the port
 * proxy, sets the SAP credentials on it, invokes the operation and copies each ZstRmes in list
 * order.
 */
package cl.cgs.rmesdata.datasource.sap.wsdl.toromocho.mapping;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;

public final class ZwsInterfazRmes_Client {

	private static final PluginLogger LOG = PluginServices.getLogger(ZwsInterfazRmes_Client.class);

	private static final QName SERVICE_NAME = new QName("urn:sap-com:document:sap:soap:functions:mc-style", "zws_interfaz_data");
	/**
	 * Static final, so the value is read once when the class initializes, and later changes to the
	 * properties are not seen.
	 */
	private static final String SAP_USERNAME = RMDPropertiesManager.getValue(ISource.CODE_SAP, "USER");
	private static final String SAP_PASSWORD = RMDPropertiesManager.getValue(ISource.CODE_SAP, "PASSWORD");

	public List<List> getData(String operationId) throws Exception {

		URL wsdlURL = ZwsRmesServicio.WSDL_LOCATION;

		ZwsRmesServicio ss = new ZwsRmesServicio(wsdlURL, SERVICE_NAME);

		ZWSINTERFAZRMES port = ss.getZwsInterfazRmes();
		{
			// enable username and password authentication to proxy
			BindingProvider prov = (BindingProvider) port;
			// These request-context properties supply HTTP basic authentication credentials for
			// every call made through this proxy.
			prov.getRequestContext().put(BindingProvider.USERNAME_PROPERTY, SAP_USERNAME);
			prov.getRequestContext().put(BindingProvider.PASSWORD_PROPERTY, SAP_PASSWORD);
		}

		System.out.println("Invoking zrfcSapRmesInfor...");
		String zrfcSapRmesInfor_aviso = operationId; // SAP function parameter Aviso

		ZesRmesOrden zrfcSapRmesInfor = null;
		try {
			// Any failure is logged and then rethrown unchanged, so the caller receives the
			// original exception.
			zrfcSapRmesInfor = port.zrfcSapRmesInfor(zrfcSapRmesInfor_aviso);
		} catch (Exception e) {
			LOG.error("No se pudo realizar la conexion", e);
			throw e;
		}

		LOG.info("zrfcSapRmesInfor.result=" + zrfcSapRmesInfor);

		List<List> tuples = new ArrayList<List>();

		// A null result gives an empty tuple list rather than an exception.
		if (zrfcSapRmesInfor != null) {
			List<ZstRmes> list = zrfcSapRmesInfor.getOrdenes().getItem();
			Iterator<ZstRmes> it = list.listIterator();

			while (it.hasNext()) {
				List<Object> tuple = new ArrayList<Object>();
				ZstRmes zrItem = it.next();

				// Tuples are ordered costo, sintoma, modoFalla, observacion, elemento, which is
				// not the schema order. Code that reads tuples by position depends on this order.
				tuple.add(zrItem.getCosto());
				tuple.add(zrItem.getSintoma());
				tuple.add(zrItem.getModoFalla());
				tuple.add(zrItem.getObservacion());
				tuple.add(zrItem.getElemento());

				tuples.add(tuple);
			}
		} else {
			LOG.debug("No se obtuvieron datos para el aviso " + operationId);
		}

		return tuples;
	}
}
