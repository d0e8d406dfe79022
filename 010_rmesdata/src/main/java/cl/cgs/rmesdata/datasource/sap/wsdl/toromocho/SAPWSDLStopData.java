/*
 * Stop-data holder for this source that adds nothing to AStopData; its constructors either leave
 * it empty or pass four values up.
 */
package cl.cgs.rmesdata.datasource.sap.wsdl.toromocho;

import cl.cgs.rmesdata.datasource.base.datatype.stops.AStopData;

import java.util.Date;

public class SAPWSDLStopData extends AStopData {
    public SAPWSDLStopData() { }
    public SAPWSDLStopData(Date fechaInicio, Date fechaTermino, Long duracion, String codigoEquipo) {
        super(fechaInicio, fechaTermino, duracion, codigoEquipo);
    }
}
