/*
 * Warehouse stop type that adds no behaviour to AStopData; both constructors delegate to the
 * parent's matching constructor.
 */
package cl.cgs.rmesdata.datasource.warehouse.stops;

import cl.cgs.rmesdata.datasource.base.datatype.stops.AStopData;

import java.util.Date;

public class WareHouseStopData extends AStopData {

	public WareHouseStopData() {
		super();
	}

	public WareHouseStopData(Date fechaInicio, Date fechaTermino, Long duracion, String codigoEquipo) {
		super(fechaInicio, fechaTermino, duracion, codigoEquipo);
	}
}
