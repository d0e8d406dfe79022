/*
 * Base for timestamped equipment events whose integer type is classified by membership in
 * caller-supplied code arrays. The static helpers test a raw code without needing an object, while
 * the instance versions test the stored type. Setters are final, so subclasses cannot change how
 * the three fields are assigned.
 */
package cl.cgs.rmesdata.datasource.base.datatype.stops;

import java.util.Date;

public abstract class AEventData implements IEventData {

    protected String codigoEquipo;
    protected Date fecha;
    protected int tipoEvento;

    public AEventData() {

    }

    public AEventData(String codigoEquipo, Date fecha, int tipoEvento) {
        this.codigoEquipo = codigoEquipo;
        this.fecha = fecha;
        this.tipoEvento = tipoEvento;
    }

    /**
     * Returns true as soon as value equals any element; for example value 2 against {1, 2} gives
     * true, and against an empty array gives false.
     */
    public static boolean isSTOP(int value, int[] STOP_EVENT) {
        for (int i = 0; i < STOP_EVENT.length; i++) {
            if (value == STOP_EVENT[i]) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRUN(int value, int[] RUN_EVENT) {
        for (int i = 0; i < RUN_EVENT.length; i++) {
            if (value == RUN_EVENT[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as the static form, applied to the stored event type; a null array throws
     * NullPointerException.
     */
    @Override
    public boolean isSTOP(int[] STOP_EVENT) {
        for (int i = 0; i < STOP_EVENT.length; i++) {
            if (this.tipoEvento == STOP_EVENT[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Run and stop checks are independent, so one type can match both arrays or neither.
     */
    @Override
    public boolean isRUN(int[] RUN_EVENT) {
        for (int i = 0; i < RUN_EVENT.length; i++) {
            if (this.tipoEvento == RUN_EVENT[i]) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getCodigoEquipo() {
        return codigoEquipo;
    }

    @Override
    public final void setCodigoEquipo(String codigoEquipo) {
        this.codigoEquipo = codigoEquipo;
    }

    @Override
    public Date getFecha() {
        return fecha;
    }

    @Override
    public final void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    @Override
    public int getTipoEvento() {
        return this.tipoEvento;
    }

    @Override
    public final void setTipoEvento(int tipoEvento) {
        this.tipoEvento = tipoEvento;
    }

}
