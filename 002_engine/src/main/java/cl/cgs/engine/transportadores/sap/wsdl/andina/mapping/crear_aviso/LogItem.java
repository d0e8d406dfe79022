/*
 * Holds one message of a SAP reply as four strings, bound by JAXB to the elements TypeID,
 * SeverityCode, Note and WebURI. The strings are kept as sent, so any reading of the codes is left
 * to the caller.
 */
package cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A message of a SAP answer: its type, severity, text and link.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LogItem", propOrder = {"typeID", "severityCode", "note", "webURI"})
public class LogItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @XmlElement(name = "TypeID")
    protected String typeID;
    // These element names start with a capital letter and JAXB matches them exactly. An element
    // spelled differently in a reply is skipped, and the field stays null.
    @XmlElement(name = "SeverityCode")
    protected String severityCode;
    @XmlElement(name = "Note")
    protected String note;
    @XmlElement(name = "WebURI")
    protected String webURI;

    public String getTypeID() {
        return typeID;
    }

    public void setTypeID(String value) {
        this.typeID = value;
    }

    public String getSeverityCode() {
        return severityCode;
    }

    public void setSeverityCode(String value) {
        this.severityCode = value;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String value) {
        this.note = value;
    }

    public String getWebURI() {
        return webURI;
    }

    public void setWebURI(String value) {
        this.webURI = value;
    }
}
