/*
 * Plain historic stop record for the warehouse source; both constructors only delegate to
 * AStopData, which holds the start and end dates, duration and equipment code.
 */
package cl.cgs.rmesdata.datasource.warehouse.stops.historic;

import cl.cgs.rmesdata.datasource.base.datatype.stops.AStopData;

import java.util.Date;

public class WareHouseHistoricStopData extends AStopData{

	public WareHouseHistoricStopData() {
		super();
	}

	public WareHouseHistoricStopData(Date fechaInicio, Date fechaTermino, Long duracion, String codigoEquipo) {
		super(fechaInicio, fechaTermino, duracion, codigoEquipo);
	}
}
