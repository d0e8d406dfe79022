/*
 * Local contract of the Ellipse web services (read a work request or a work order) that the server
 * calls for the RMESData plug-in, with the Ellipse account and district the plug-in sends.
 */
package cl.cgs.engine.ejb.local.interfaces;

import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workorder.WorkOrderServiceReadReplyDTO;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workorder.WorkOrderServiceReadRequestDTO;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest.WorkRequestServiceReadReplyDTO;
import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest.WorkRequestServiceReadRequestDTO;

import javax.ejb.Local;

@Local
public interface IRmesDataEllipseSOAPLocal {

    boolean initConnection(String host, String port, String user, String password, String district) throws Exception;

    WorkRequestServiceReadReplyDTO readWorkRequest(WorkRequestServiceReadRequestDTO dtoWorkRequest, String user, String password, String district) throws Exception;

    WorkOrderServiceReadReplyDTO readWorkOrder(WorkOrderServiceReadRequestDTO dtoWorkOrder, String user, String password, String district) throws Exception;
}
