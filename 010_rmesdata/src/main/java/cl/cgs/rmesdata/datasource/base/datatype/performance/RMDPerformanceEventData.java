/*
 * Holds one timestamped reading for a tag: a run/stop code plus a production value. It goes
 * through the event interface, so it can be classified with the same code arrays as other events.
 * The tag serves as the equipment code and the run/stop code as the event type.
 */
package cl.cgs.rmesdata.datasource.base.datatype.performance;

import cl.cgs.rmesdata.datasource.base.datatype.stops.IEventData;

import java.util.Date;

public class RMDPerformanceEventData implements IEventData {

    private String tag;
    private Date fecha;
    private int runstop;
    private double produccion;

    /**
     * The fourth argument is stored as the production amount.
     */
    public RMDPerformanceEventData(String tag, Date fecha, int runstop, double value) {
        this.tag = tag;
        this.fecha = fecha;
        this.runstop = runstop;
        this.produccion = value;
    }

    /**
     * With no run/stop code given the type is 0, so isSTOP or isRUN is true here only when 0
     * appears in the array passed.
     */
    public RMDPerformanceEventData(String tag, Date fecha, double value) {
        this.tag = tag;
        this.fecha = fecha;
        this.runstop = 0;
        this.produccion = value;
    }

    /**
     * Returns true on the first element equal to the stored code; an empty array gives false and a
     * null array throws NullPointerException.
     */
    @Override
    public boolean isSTOP(int[] STOP_EVENT) {
        for (int i = 0; i < STOP_EVENT.length; i++) {
            if (runstop == STOP_EVENT[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan against the run codes; a code present in both arrays makes both checks true for
     * the same event.
     */
    @Override
    public boolean isRUN(int[] RUN_EVENT) {
        for (int i = 0; i < RUN_EVENT.length; i++) {
            if (runstop == RUN_EVENT[i]) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getCodigoEquipo() {
        return tag;
    }

    @Override
    public void setCodigoEquipo(String tag) {
        this.tag = tag;
    }

    @Override
    public Date getFecha() {
        return fecha;
    }

    @Override
    public void setFecha(Date time) {
        this.fecha = time;
    }

    @Override
    public int getTipoEvento() {
        return runstop;
    }

    @Override
    public void setTipoEvento(int value) {
        this.runstop = value;
    }

    public double getProduccion() {
        return produccion;
    }

    /**
     * The int argument widens to double on assignment.
     */
    public void setProduccion(int produccion) {
        this.produccion = produccion;
    }

}
