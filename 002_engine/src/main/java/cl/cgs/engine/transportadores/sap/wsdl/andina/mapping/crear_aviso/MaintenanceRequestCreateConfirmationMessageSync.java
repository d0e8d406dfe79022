/*
 * Receives SAP's reply to a notice creation, unmarshalled by JAXB from the body element that
 * SIAvisoMantenimientoCreateOut returns. The notice appears as MaintenanceRequest, whose ID holds
 * the number as text, next to an optional Log. Either part may be absent, leaving its getter
 * returning null, so callers must check both before use.
 */
package cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Answer of SAP to a notice creation: the notice, or the log of what went wrong.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MaintenanceRequestCreateConfirmationMessage_sync", propOrder = {"maintenanceRequest", "log"})
public class MaintenanceRequestCreateConfirmationMessageSync implements Serializable {

    private static final long serialVersionUID = 1L;

    @XmlElement(name = "MaintenanceRequest")
    protected MaintenanceRequestCreateConfirmationMessageSync.MaintenanceRequest maintenanceRequest;
    @XmlElement(name = "Log")
    protected Log log;

    // Returns null when the reply has no MaintenanceRequest element. The number is reached through
    // getMaintenanceRequest().getID().getValue(), with a null check at each step.
    public MaintenanceRequestCreateConfirmationMessageSync.MaintenanceRequest getMaintenanceRequest() {
        return maintenanceRequest;
    }

    public void setMaintenanceRequest(MaintenanceRequestCreateConfirmationMessageSync.MaintenanceRequest value) {
        this.maintenanceRequest = value;
    }

    public Log getLog() {
        return log;
    }

    public void setLog(Log value) {
        this.log = value;
    }

    /**
     * The notice the request was about.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"id"})
    public static class MaintenanceRequest implements Serializable {

        private static final long serialVersionUID = 1L;

        @XmlElement(name = "ID")
        protected MaintenanceRequestID id;

        public MaintenanceRequestID getID() {
            return id;
        }

        public void setID(MaintenanceRequestID value) {
            this.id = value;
        }
    }
}
