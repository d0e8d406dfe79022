/*
 * Carries one PI tag reading as an AEventData event, handing its tag, time and integer value to
 * the parent constructor.
 */
package cl.cgs.rmesdata.datasource.pisystem.performance;

import cl.cgs.rmesdata.datasource.base.datatype.stops.AEventData;

import java.util.Date;

/**
 * @see AEventData
 */
public class PIPerformanceData extends AEventData
{
    public PIPerformanceData() {}
    
    public PIPerformanceData(String tag, Date time, int value)
    {
        super(tag, time, value);
    }
}
