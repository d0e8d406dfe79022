/*
 * Local EJB contract for pareto work over a plant and range: a list result, a void run, and hour
 * counts returned as a JSONArray from the project's own org.json package.
 */
package cl.cgs.engine.ejb.legacy.interfaces;

import cl.cgs.engine.json.ParetoIndicators;
import org.json.JSONArray;

import java.util.Date;
import java.util.List;

import javax.ejb.Local;

/**
 * This interface is for common calulations and generations of pareto indicators
 */
@Local
public interface IParetoLocal {
    
    List<ParetoIndicators> paretoJson(int plantId, Date from, Date to);

    void pareto(int plantId, Date from, Date to);

    JSONArray getHoursCount(int plantId, Date from, Date to);

}
