// Stand-in for the imagine calendar component library (com.imagine.component.calendar), which no
// registry serves: told when the user picks a day.
package com.imagine.component.calendar;

import java.util.Date;

public interface DateListener {

    void dateChanged(Date date);
}
