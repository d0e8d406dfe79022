/*
 * Holds one historic novelty from the warehouse, built either empty or from an equipment code and
 * a start date.
 */
package cl.cgs.rmesdata.datasource.warehouse.novelty.historic;

import cl.cgs.rmesdata.datasource.base.datatype.novelty.ANoveltyData;

import java.util.Date;

public class WareHouseHistoricNoveltyData extends ANoveltyData {


  public WareHouseHistoricNoveltyData() {
    super();
  }

  public WareHouseHistoricNoveltyData(String codigoEquipo, Date fechaInicio) {
    super(codigoEquipo, fechaInicio);
  }
}
