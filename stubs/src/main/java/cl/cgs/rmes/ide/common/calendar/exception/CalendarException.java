// Stand-in for the maker's core library: the dates or metric chosen in a calendar panel give no valid interval. Written from its callers.
package cl.cgs.rmes.ide.common.calendar.exception;

public class CalendarException extends Exception {

    public CalendarException(String message) {
        super(message);
    }
}
