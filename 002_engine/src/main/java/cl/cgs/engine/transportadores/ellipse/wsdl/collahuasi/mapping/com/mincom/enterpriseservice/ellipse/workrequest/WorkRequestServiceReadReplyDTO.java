/*
 * Receives the fields of one work request from the Ellipse read reply, bound by JAXB directly to
 * the fields in propOrder order. Every value, dates and times included, stays a raw string as the
 * server sent it. Nothing here parses or checks the values, and an element missing from the reply
 * leaves its field null.
 */
package cl.cgs.engine.transportadores.ellipse.wsdl.collahuasi.mapping.com.mincom.enterpriseservice.ellipse.workrequest;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A work request as Ellipse returns it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WorkRequestServiceReadReplyDTO", propOrder = {"requestId", "requestIdDescription1", "requestTypeDescription", "classification", "classificationDescription", "equipmentNo", "workGroupDescription", "raisedDate", "raisedTime", "raisedUserDescription"})
public class WorkRequestServiceReadReplyDTO implements Serializable {

    // Kept fixed, so Java deserialization does not reject older serialized copies on the version
    // check alone.
    private static final long serialVersionUID = 1L;

    // Each field maps to the child element named in its annotation, so renaming a field does not
    // change the XML. propOrder, however, lists field names and must be updated along with any
    // rename.
    @XmlElement(name = "requestId")
    protected String requestId;
    @XmlElement(name = "requestIdDescription1")
    protected String requestIdDescription1;
    @XmlElement(name = "requestTypeDescription")
    protected String requestTypeDescription;
    // A code and its description arrive as separate elements and are filled independently, so
    // either can be present without the other.
    @XmlElement(name = "classification")
    protected String classification;
    @XmlElement(name = "classificationDescription")
    protected String classificationDescription;
    // Kept as a string, so leading zeros or letters in the number survive exactly as sent.
    @XmlElement(name = "equipmentNo")
    protected String equipmentNo;
    @XmlElement(name = "workGroupDescription")
    protected String workGroupDescription;
    // Date and time come as two separate strings; combining them into one point in time is left to
    // the caller.
    @XmlElement(name = "raisedDate")
    protected String raisedDate;
    @XmlElement(name = "raisedTime")
    protected String raisedTime;
    @XmlElement(name = "raisedUserDescription")
    protected String raisedUserDescription;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String value) {
        this.requestId = value;
    }

    public String getRequestIdDescription1() {
        return requestIdDescription1;
    }

    public void setRequestIdDescription1(String value) {
        this.requestIdDescription1 = value;
    }

    public String getRequestTypeDescription() {
        return requestTypeDescription;
    }

    public void setRequestTypeDescription(String value) {
        this.requestTypeDescription = value;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String value) {
        this.classification = value;
    }

    public String getClassificationDescription() {
        return classificationDescription;
    }

    public void setClassificationDescription(String value) {
        this.classificationDescription = value;
    }

    public String getEquipmentNo() {
        return equipmentNo;
    }

    public void setEquipmentNo(String value) {
        this.equipmentNo = value;
    }

    public String getWorkGroupDescription() {
        return workGroupDescription;
    }

    public void setWorkGroupDescription(String value) {
        this.workGroupDescription = value;
    }

    public String getRaisedDate() {
        return raisedDate;
    }

    public void setRaisedDate(String value) {
        this.raisedDate = value;
    }

    public String getRaisedTime() {
        return raisedTime;
    }

    public void setRaisedTime(String value) {
        this.raisedTime = value;
    }

    public String getRaisedUserDescription() {
        return raisedUserDescription;
    }

    public void setRaisedUserDescription(String value) {
        this.raisedUserDescription = value;
    }
}
