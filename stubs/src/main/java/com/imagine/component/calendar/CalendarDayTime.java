// Stand-in for the imagine calendar component library (com.imagine.component.calendar): a time of day.
package com.imagine.component.calendar;

public class CalendarDayTime {

    private final int hour;
    private final int minute;
    private final int second;

    public CalendarDayTime(int hour, int minute, int second) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }
}
