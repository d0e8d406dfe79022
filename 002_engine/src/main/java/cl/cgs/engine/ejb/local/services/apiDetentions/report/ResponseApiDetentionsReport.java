/*
 * Serializable answer of the detentions API, made only through build, which writes the three
 * fields directly; with no setters, the class's own methods cannot change them later. The dates
 * and the list are kept as the references passed in, so a caller that changes them afterwards
 * changes the answer.
 */
package cl.cgs.engine.ejb.local.services.apiDetentions.report;

import cl.cgs.engine.transportadores.SpenceDetentionDtoApi;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Answer of the detentions API: the period asked for and the detentions found in it.
 */
public class ResponseApiDetentionsReport implements Serializable {

    /**
     * A fixed version keeps already serialized answers readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private Date from;
    private Date to;
    private List<SpenceDetentionDtoApi> detentions;

    public static ResponseApiDetentionsReport build(Date from, Date to, List<SpenceDetentionDtoApi> detentions) {
        ResponseApiDetentionsReport response = new ResponseApiDetentionsReport();
        response.from = from;
        response.to = to;
        response.detentions = detentions;
        return response;
    }

    public Date getFrom() {
        return from;
    }

    public Date getTo() {
        return to;
    }

    public List<SpenceDetentionDtoApi> getDetentions() {
        return detentions;
    }
}
