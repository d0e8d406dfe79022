// Stand-in for the maker's core library: the time zone plant times are read in. Written from its callers.
package cl.cgs.rmes.main.core.time;

import cl.cgs.rmes.properties.Configuration;

import java.util.TimeZone;

public class TimeZoneFactory {

    public static TimeZone getTimeZone() {
        return getTimeZone(Configuration.getInstance());
    }

    /** The zone of the "timeZone" setting, or this machine's when it is unset. */
    public static TimeZone getTimeZone(Configuration configuration) {
        String id = configuration.get("timeZone", null);
        return id == null ? TimeZone.getDefault() : TimeZone.getTimeZone(id);
    }
}
