/*
 * The Ellipse web services called for the RMESData plug-in in server mode: reading a work request
 * or a work order, as the plug-in does on its own in stand-alone mode, with the Ellipse account in
 * the SOAP header and the district in the operation context. The Ellipse server's address comes
 * from the settings the client types read.
 */
package cl.cgs.engine.ejb.local.beans;

import cl.cgs.engine.ejb.local.interfaces.IRmesDataEllipseSOAPLocal;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workorder.WorkOrder;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workorder.WorkOrderService;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workorder.WorkOrderServiceReadReplyDTO;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workorder.WorkOrderServiceReadRequestDTO;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest.WorkRequest;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest.WorkRequestService;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest.WorkRequestServiceReadReplyDTO;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest.WorkRequestServiceReadRequestDTO;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.ews.service.connectivity.OperationContext;
import cl.cgs.rmesdata.datasource.ellipse_soap.SOAPHeaderHandler;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.ejb.Stateless;
import javax.xml.ws.Binding;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.handler.Handler;
import javax.xml.ws.soap.SOAPFaultException;

@Stateless
public class RmesDataEllipseSOAPBean implements IRmesDataEllipseSOAPLocal {

    private static final ILogger LOG = new LoggerWrapper(RmesDataEllipseSOAPBean.class);

    /**
     * True when the Ellipse server (host is a URL such as http://name, port may be empty) answers
     * HTTP within ten seconds.
     */
    @Override
    public boolean initConnection(String host, String port, String user, String password, String district) throws Exception {
        String address = host + (port == null || port.trim().isEmpty() ? "" : ":" + port.trim());
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setRequestProperty("Connection", "close");
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            connection.connect();
            int code = connection.getResponseCode();
            LOG.info("Conexion Ellipse [" + address + "] distrito " + district + ": " + code);
            return code == HttpURLConnection.HTTP_OK;
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public WorkRequestServiceReadReplyDTO readWorkRequest(WorkRequestServiceReadRequestDTO dtoWorkRequest, String user, String password, String district) throws Exception {
        WorkRequest port = new WorkRequestService().getWorkRequestServiceHttpPort();
        account(port, user, password);
        try {
            return port.read(context(district), dtoWorkRequest);
        } catch (SOAPFaultException ex) {
            throw fault(ex);
        }
    }

    @Override
    public WorkOrderServiceReadReplyDTO readWorkOrder(WorkOrderServiceReadRequestDTO dtoWorkOrder, String user, String password, String district) throws Exception {
        WorkOrder port = new WorkOrderService().getWorkOrderServiceHttpPort();
        account(port, user, password);
        try {
            return port.read(context(district), dtoWorkOrder);
        } catch (SOAPFaultException ex) {
            throw fault(ex);
        }
    }

    /**
     * Ellipse's answer to a request it refuses (an unknown work request or order), as an exception
     * that reaches the remote client: the SOAP fault itself cannot be sent to it.
     */
    private static Exception fault(SOAPFaultException ex) {
        return new Exception(ex.getFault().getFaultString());
    }

    @SuppressWarnings("rawtypes")
    private static void account(Object port, String user, String password) {
        Binding binding = ((BindingProvider) port).getBinding();
        List<Handler> handlerChain = binding.getHandlerChain();
        handlerChain.add(new SOAPHeaderHandler(user, password));
        binding.setHandlerChain(handlerChain);
    }

    private static OperationContext context(String district) {
        OperationContext context = new OperationContext();
        context.setDistrict(district);
        return context;
    }
}
