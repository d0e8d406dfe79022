/*
 * Subclass of AStopData with nothing of its own; both constructors only forward to the superclass,
 * passing their arguments unchanged.
 */
package cl.cgs.rmesdata.datasource.ellipse_soap.wsdl.collahuasi;

import cl.cgs.rmesdata.datasource.base.datatype.stops.AStopData;

import java.util.Date;

public class EllipseWSStopData extends AStopData {

    public EllipseWSStopData(){

    }

    public EllipseWSStopData(Date fechaInicio, Date fechaTermino, Long duracion, String codigoEquipo){
        super(fechaInicio, fechaTermino, duracion, codigoEquipo);
    }
}
