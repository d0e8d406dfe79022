/*
 * Carries the work order to read in an Ellipse work order read call, as a JAXB bean in the work
 * order namespace. JAXB binds the single field directly, so the getter and setter are plain
 * accessors, and a null work order leaves its element out of the XML.
 */
package cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workorder;

import cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.dependant.dto.WorkOrderDTO;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request to read a work order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WorkOrderServiceReadRequestDTO", propOrder = {"workOrder"})
public class WorkOrderServiceReadRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @XmlElement(name = "workOrder")
    protected WorkOrderDTO workOrder;

    public WorkOrderDTO getWorkOrder() {
        return workOrder;
    }

    public void setWorkOrder(WorkOrderDTO value) {
        this.workOrder = value;
    }
}
