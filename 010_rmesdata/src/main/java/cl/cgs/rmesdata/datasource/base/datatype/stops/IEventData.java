/*
 * Common contract for timestamped equipment events whose integer type is classified as run or stop
 * against caller-supplied code arrays.
 */
package cl.cgs.rmesdata.datasource.base.datatype.stops;

import java.util.Date;

public interface IEventData {

    boolean isSTOP(int[] STOP_EVENT);

    boolean isRUN(int[] RUN_EVENT);

    String getCodigoEquipo();

    void setCodigoEquipo(String codigoEquipo);

    Date getFecha();

    void setFecha(Date fecha);

    int getTipoEvento();

    void setTipoEvento(int tipoEvento);

}
