/*
 * Supplies the start date by which CaseSorter orders mixed cases.
 */
package cl.cgs.rmesdata.transform.core.data;

import java.util.Date;

public interface ISortingCase {
	public Date getStart();
}
