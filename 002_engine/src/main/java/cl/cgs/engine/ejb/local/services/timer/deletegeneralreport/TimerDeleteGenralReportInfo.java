/*
 * Empty serializable marker, used as the info object in the report-deletion timer's configuration.
 */
package cl.cgs.engine.ejb.local.services.timer.deletegeneralreport;

import java.io.Serializable;

public class TimerDeleteGenralReportInfo implements Serializable{
    
}
