/*
 * Event record for one MySQL row: tag, timestamp and state code, handed straight to AEventData.
 */
package cl.cgs.rmesdata.datasource.mysql.stops;

import cl.cgs.rmesdata.datasource.base.datatype.stops.AEventData;

import java.util.Date;

public class MySQLStopData extends AEventData {

    public MySQLStopData() {
    }

    public MySQLStopData(String tag, Date time, int value) {
        super(tag, time, value);
    }
}
