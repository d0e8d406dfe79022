/*
 * Gives AStopData a concrete type for this source, passing start, end, duration and equipment code
 * straight to the parent constructor.
 */
package cl.cgs.rmesdata.datasource.ellipse.stops;

import cl.cgs.rmesdata.datasource.base.datatype.stops.AStopData;

import java.util.Date;

public class EllipseStopData extends AStopData {

    public EllipseStopData() {
    }

    public EllipseStopData(Date fechaInicio, Date fechaTermino, Long duracion, String codigoEquipo) {
        super(fechaInicio, fechaTermino, duracion, codigoEquipo);
    }
}
