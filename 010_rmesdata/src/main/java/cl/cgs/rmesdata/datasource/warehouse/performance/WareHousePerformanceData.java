/*
 * Performance record for warehouse data that adds no fields or behaviour of its own; both
 * constructors simply defer to APerformanceData.
 */
package cl.cgs.rmesdata.datasource.warehouse.performance;

import cl.cgs.rmesdata.datasource.base.datatype.performance.APerformanceData;

public class WareHousePerformanceData extends APerformanceData {

	public WareHousePerformanceData() {
	}

	public WareHousePerformanceData(String codigoEquipo, Double rendimiento,
			String motivo, String causa, String comentario) {
		super(codigoEquipo, rendimiento, motivo, causa, comentario);
	}

}
