/*
 * Receives the list reply: one T_NOTIF_LIST wrapper holding an AVISO entry per returned notice,
 * each with notice number, order number and real cost as strings. JAXB fills the fields directly,
 * and reading goes getTNOTIFLIST then getAVISO; the first may return null, the second never does.
 */
package cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.listar_avisos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The notices found, each with its order and real cost.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DT_ListarAvisos_Response", propOrder = {"tnotiflist"})
public class DTListarAvisosResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    // Null when the reply has no T_NOTIF_LIST element, because unlike the AVISO list nothing
    // creates the wrapper on demand.
    @XmlElement(name = "T_NOTIF_LIST")
    protected DTListarAvisosResponse.TNOTIFLIST tnotiflist;

    public DTListarAvisosResponse.TNOTIFLIST getTNOTIFLIST() {
        return tnotiflist;
    }

    public void setTNOTIFLIST(DTListarAvisosResponse.TNOTIFLIST value) {
        this.tnotiflist = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"aviso"})
    public static class TNOTIFLIST implements Serializable {

        private static final long serialVersionUID = 1L;

        // Each AVISO element adds one entry in reply order; an empty wrapper leaves this null
        // until getAVISO creates and stores an empty list.
        @XmlElement(name = "AVISO")
        protected List<DTListarAvisosResponse.TNOTIFLIST.AVISO> aviso;

        // Returns the live list, so entries added by callers stay in this wrapper.
        public List<DTListarAvisosResponse.TNOTIFLIST.AVISO> getAVISO() {
            if (aviso == null) {
                aviso = new ArrayList<DTListarAvisosResponse.TNOTIFLIST.AVISO>();
            }
            return aviso;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"nroaviso", "nroorden", "costoreal"})
        public static class AVISO implements Serializable {

            private static final long serialVersionUID = 1L;

            @XmlElement(name = "NRO_AVISO")
            protected String nroaviso;
            @XmlElement(name = "NRO_ORDEN")
            protected String nroorden;
            // The cost is kept as the reply's text, so callers parse it themselves and its number
            // format is not checked here.
            @XmlElement(name = "COSTO_REAL")
            protected String costoreal;

            public String getNROAVISO() {
                return nroaviso;
            }

            public void setNROAVISO(String value) {
                this.nroaviso = value;
            }

            public String getNROORDEN() {
                return nroorden;
            }

            public void setNROORDEN(String value) {
                this.nroorden = value;
            }

            public String getCOSTOREAL() {
                return costoreal;
            }

            public void setCOSTOREAL(String value) {
                this.costoreal = value;
            }
        }
    }
}
