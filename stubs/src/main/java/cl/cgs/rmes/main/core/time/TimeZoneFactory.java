// Stand-in for the core library's TimeZoneFactory: not written yet (generated skeleton)
package cl.cgs.rmes.main.core.time;

public class TimeZoneFactory {
    public static java.util.TimeZone getTimeZone() {
        throw new UnsupportedOperationException("not written yet");
    }
    public static java.util.TimeZone getTimeZone(cl.cgs.rmes.properties.Configuration arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
