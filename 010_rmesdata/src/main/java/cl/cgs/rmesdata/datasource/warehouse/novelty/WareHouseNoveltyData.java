/*
 * Concrete novelty record for the warehouse source; both constructors only delegate to
 * ANoveltyData and add no fields or behaviour.
 */
package cl.cgs.rmesdata.datasource.warehouse.novelty;

import cl.cgs.rmesdata.datasource.base.datatype.novelty.ANoveltyData;

import java.util.Date;

public class WareHouseNoveltyData extends ANoveltyData{
	
	public WareHouseNoveltyData() {
		super();
	}

	public WareHouseNoveltyData(String codigoEquipo, Date fechaInicio){
		super(codigoEquipo, fechaInicio);
	}
	
}
