/*
 * Event record built from a tag, a time and an integer value, all passed straight to AEventData.
 */
package cl.cgs.rmesdata.datasource.sim_pisystem;

import cl.cgs.rmesdata.datasource.base.datatype.stops.AEventData;

import java.util.Date;

public class SimPIStopData extends AEventData {

    public SimPIStopData() {
    }

    public SimPIStopData(String tag, Date time, int value) {
        super(tag, time, value);
    }
}
