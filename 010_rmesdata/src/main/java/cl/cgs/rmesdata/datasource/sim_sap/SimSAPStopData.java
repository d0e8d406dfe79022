/*
 * Stop record for this source that adds nothing to AStopData; the no-argument constructor lets an
 * extractor fill fields column by column after creation.
 */
package cl.cgs.rmesdata.datasource.sim_sap;

import cl.cgs.rmesdata.datasource.base.datatype.stops.AStopData;

import java.util.Date;

/**
 * Objeto con datos extraídos desde el SAP Simulado.
 */
public class SimSAPStopData extends AStopData {

    public SimSAPStopData() {
    }

    public SimSAPStopData(Date fechaInicio, Date fechaTermino, Long duracion, String codigoEquipo) {
        super(fechaInicio, fechaTermino, duracion, codigoEquipo);
    }

}
