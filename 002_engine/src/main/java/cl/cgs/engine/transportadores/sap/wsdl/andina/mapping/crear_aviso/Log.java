/*
 * Gathers the messages SAP returns with a notice creation. JAXB fills the list directly from the
 * reply's Item elements.
 */
package cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Log of a SAP answer: one item per message.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Log", propOrder = {"item"})
public class Log implements Serializable {

    private static final long serialVersionUID = 1L;

    @XmlElement(name = "Item")
    protected List<LogItem> item;

    // Never returns null: a reply without messages gives an empty list, created on the first call.
    public List<LogItem> getItem() {
        if (item == null) {
            item = new ArrayList<LogItem>();
        }
        return item;
    }
}
