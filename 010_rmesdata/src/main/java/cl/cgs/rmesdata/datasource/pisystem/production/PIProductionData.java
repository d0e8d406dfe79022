/*
 * Event record for PI production rows, passing tag, timestamp and integer value up to AEventData.
 */
package cl.cgs.rmesdata.datasource.pisystem.production;

import cl.cgs.rmesdata.datasource.base.datatype.stops.AEventData;

import java.util.Date;

public class PIProductionData extends AEventData {

    public PIProductionData() {
    }

    public PIProductionData(String tag, Date time, int value) {
	super(tag, time, value);
    }
}
