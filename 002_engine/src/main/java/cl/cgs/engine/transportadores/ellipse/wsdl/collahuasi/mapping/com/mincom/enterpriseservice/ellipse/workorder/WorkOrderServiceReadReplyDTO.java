/*
 * JAXB value type for the reply of read that binds one element, actualTotalCost, as a String. The
 * text is kept as received, so converting it to a number is left to the caller. When the element
 * is absent, the field stays null.
 */
package cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workorder;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A work order as Ellipse returns it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WorkOrderServiceReadReplyDTO", propOrder = {"actualTotalCost"})
public class WorkOrderServiceReadReplyDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @XmlElement(name = "actualTotalCost")
    protected String actualTotalCost;

    public String getActualTotalCost() {
        return actualTotalCost;
    }

    public void setActualTotalCost(String value) {
        this.actualTotalCost = value;
    }
}
