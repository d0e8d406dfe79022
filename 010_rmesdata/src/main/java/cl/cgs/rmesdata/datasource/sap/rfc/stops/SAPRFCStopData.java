/*
 * Stop record for the SAP RFC source. Both constructors defer entirely to AStopData and add no
 * fields or behaviour.
 */
package cl.cgs.rmesdata.datasource.sap.rfc.stops;

import cl.cgs.rmesdata.datasource.base.datatype.stops.AStopData;

import java.util.Date;

public class SAPRFCStopData extends AStopData {

	public SAPRFCStopData() {
	}

	public SAPRFCStopData(Date fechaInicio, Date fechaTermino, Long duracion,
			String codigoEquipo) {
		super(fechaInicio, fechaTermino, duracion, codigoEquipo);
	}
}
