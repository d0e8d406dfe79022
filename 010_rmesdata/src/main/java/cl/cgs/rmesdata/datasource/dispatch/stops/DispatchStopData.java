/*
 * Dispatch stop record that passes start, end, duration and equipment code straight to the
 * AStopData constructor.
 */
package cl.cgs.rmesdata.datasource.dispatch.stops;

import cl.cgs.rmesdata.datasource.base.datatype.stops.AStopData;

import java.util.Date;

public class DispatchStopData extends AStopData {
	
	public DispatchStopData () {
		
	}
	
	public DispatchStopData(Date fechaInicio, Date fechaTermino, Long duracion, String codigoEquipo){
		super(fechaInicio, fechaTermino, duracion, codigoEquipo);
	}

}
