/*
 * A stop record for the SAP web-service source; both constructors hand everything to AStopData,
 * adding no state.
 */
package cl.cgs.rmesdata.datasource.sap.wsdl.andina;

import cl.cgs.rmesdata.datasource.base.datatype.stops.AStopData;

import java.util.Date;

public class SAPWSStopData extends AStopData{

	public SAPWSStopData() {
	}
	
	public SAPWSStopData(Date fechaInicio, Date fechaTermino, Long duracion, String codigoEquipo) {
		super(fechaInicio, fechaTermino, duracion, codigoEquipo);
	}
	
}
