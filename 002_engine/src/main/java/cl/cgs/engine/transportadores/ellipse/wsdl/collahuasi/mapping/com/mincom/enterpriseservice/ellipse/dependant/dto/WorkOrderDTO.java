/*
 * JAXB value type with two string elements. propOrder fixes them in the XML as prefix and then no,
 * and field access binds the protected fields directly, so marshalling bypasses the accessors. A
 * null field leaves its element out.
 */
package cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.dependant.dto;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Number of a work order: its prefix and number.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WorkOrderDTO", propOrder = {"prefix", "no"})
public class WorkOrderDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @XmlElement(name = "prefix")
    protected String prefix;
    @XmlElement(name = "no")
    protected String no;

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String value) {
        this.prefix = value;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String value) {
        this.no = value;
    }
}
