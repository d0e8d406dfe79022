/*
 * Forwards two plant queries unchanged. Hour counts for a Date range go to the Pareto bean, and
 * tuple data for a string-bounded range go to the tuples management bean; both come back as JSON
 * arrays.
 */
package cl.cgs.engine.ejb.legacy.beans;

import cl.cgs.engine.ejb.legacy.interfaces.IParetoLocal;
import cl.cgs.engine.ejb.local.beans.TuplesManagmentBean;
import org.json.JSONArray;

import java.util.Date;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

@Stateless
@LocalBean
public class FCWSFMECABean {

    @EJB
    IParetoLocal iParetoBean;
    @EJB
    TuplesManagmentBean tuplesManagmentBean;

    public JSONArray getHoursCount(int idPlanta, Date from, Date to) {
        return iParetoBean.getHoursCount(idPlanta, from, to);
    }

    public JSONArray getTuples(int idPlanta, String from, String to) {
        return tuplesManagmentBean.getTuplasMcJson(idPlanta, from, to);
    }
}
