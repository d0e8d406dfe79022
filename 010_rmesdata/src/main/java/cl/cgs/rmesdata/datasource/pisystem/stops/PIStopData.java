/*
 * Event record for a PI stop/run sample, carrying a tag, a timestamp and an integer state value.
 */
package cl.cgs.rmesdata.datasource.pisystem.stops;

import cl.cgs.rmesdata.datasource.base.datatype.stops.AEventData;

import java.util.Date;

public class PIStopData extends AEventData {

    public PIStopData() {
    }

    public PIStopData(String tag, Date time, int value) {
        super(tag, time, value);
    }
}
