/*
 * Local contract of the PI tag reader: the values of one tag over a period at a fixed step.
 */
package cl.cgs.engine.ejb.legacy.interfaces;

import cl.cgs.engine.json.ReportTagJson;

import javax.ejb.Local;

@Local
public interface ITagPi {

    ReportTagJson getValuesFromTags(String tag, String from, String to, String step);

    double[] getValuesArrayFromTags(String tag, String from, String to, String step);
}
