// Stand-in for the core library's CalendarException: not written yet (generated skeleton)
package cl.cgs.rmes.ide.common.calendar.exception;

public class CalendarException extends java.lang.Exception {
}
