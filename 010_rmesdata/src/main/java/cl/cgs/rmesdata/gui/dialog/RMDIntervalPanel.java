/*
 * An IntervalPanel that adds optional behaviors driven by changes to the from-date chooser. One
 * listener moves the to-date to the end of a shift starting on the chosen day, and another warns
 * or logs when the from-date is older than a day limit. Both listeners read the shared fields
 * selectedShift, maxDaysToSelect and showsWarn when an event fires, so setting those fields after
 * registering still takes effect.
 */
package cl.cgs.rmesdata.gui.dialog;

import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.ide.common.calendar.DatePanel;
import cl.cgs.rmes.ide.common.calendar.IntervalPanel;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.properties.values.WorkdayTime;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.utilities.RMDShift;
import cl.cgs.rmesdata.utilities.ShiftUtilities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

public class RMDIntervalPanel extends IntervalPanel {
    private final static PluginLogger LOG = PluginServices.getLogger(RMDIntervalPanel.class);
    private int selectedShift;
    private final DatePanel rmdFromPanel;
    private final DatePanel rmdToPanel;
    /**
     * Set while the warning path changes the from-date itself, so the nested date event this
     * causes does not warn a second time.
     */
    private boolean onWarn=false;
    private int maxDaysToSelect=0;
    private boolean showsWarn=true;

    
    public RMDIntervalPanel(IInterval interval, WorkdayTime workdayTime) {
        super(interval, workdayTime);
        this.rmdFromPanel=super.getFromPanel();
        this.rmdToPanel=super.getToPanel();
    }
    
    /**
     * Each call adds one more listener; on every new from-date it places the selected shift's
     * start hour and minute on that day and sets the to-date to the matching shift end.
     */
    public void setFromToRelation(){
        rmdFromPanel.getDateChooser().addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if ("date".equals(evt.getPropertyName())) {
                    Date selected = (Date) evt.getNewValue();
                    List<RMDShift> shifts = ShiftUtilities.getShifts();
                    Calendar calen=Calendar.getInstance();
                    calen.setTime(selected);
                    // selectedShift indexes the list from ShiftUtilities.getShifts(), so it must
                    // be a valid index whenever a date event fires; it defaults to 0.
                    calen.set(Calendar.HOUR_OF_DAY, shifts.get(selectedShift).getStart());
                    calen.set(Calendar.MINUTE, shifts.get(selectedShift).getStartMinutes());
                    rmdToPanel.setDate(ShiftUtilities.getShiftEnd(calen.getTime()));
                    
                }
            }
        });
        
    }

    /**
     * Each call adds another listener, and all of them share the latest maxDaysToSelect and
     * showsWarn values.
     */
    public void setRestrictedSelection(final int maxDays,boolean isSilent) {
        showsWarn=!isSilent;
        this.maxDaysToSelect=maxDays;
        rmdFromPanel.getDateChooser().addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if ("date".equals(evt.getPropertyName())) {
                    Date selected = (Date) evt.getNewValue();
                    Calendar calen=Calendar.getInstance();
                    // The cutoff is now minus maxDays days at the current time of day. For
                    // example, with maxDays 7, a from-date 10 days back is before the cutoff and
                    // triggers the warning path.
                    calen.add(Calendar.DAY_OF_YEAR, -maxDaysToSelect);
                    Date maxDate=calen.getTime();
                    if(selected.before(calen.getTime())){
                        if(!onWarn){
                            if(showsWarn) {
                                onWarn=true;
                                // This setDate fires a further date event into this same listener,
                                // and onWarn makes that nested call skip the warning.
                                rmdFromPanel.setDate(ShiftUtilities.getClosestShiftStart(maxDate));
                                String msg = Keys.get("La_fecha_seleccionada_no_cumple_con_restriccion")+" ("+maxDaysToSelect+" "+Keys.Dias+")";
                                 JOptionPane.showMessageDialog(null,msg ,
                                Keys.get("Precaucion"), JOptionPane.WARNING_MESSAGE);
                                onWarn=false;
                            }else{
                                // In silent mode the out-of-range date is only logged and kept as
                                // selected.
                                LOG.info("Seleccion de fechas inconsistentes con restriccion: "+selected+" ("+maxDaysToSelect+")");  
                            }
                        }
                    }
                }
            }
        });
    }

    public void setSelectedShift(int initialCombo) {
        selectedShift=initialCombo;
    }

    public void setDistinctEnabled(boolean from, boolean to) {
        super.getFromPanel().setEnabled(from);
        super.getToPanel().setEnabled(to);
    }

    public void setOnlyDate(boolean iFrom, boolean iTo) {
        super.getFromPanel().setOnlyDate(iFrom);
        super.getToPanel().setOnlyDate(iTo);
    }
    
    
}
