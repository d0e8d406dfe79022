package cl.cgs.rmesdata.datasource.csv.stops;

import cl.cgs.rmesdata.datasource.base.datatype.stops.AStopData;

import java.util.Date;

/**
 * Clase hija de AStopData meramente utilizada para instancias de Datasource
 * de tipo CSV.
 */
public class CSVStopData extends AStopData {

    public CSVStopData() {
        
    }

    public CSVStopData(Date fechaInicio, Date fechaTermino, Long duracion, String codigoEquipo) {
        super(fechaInicio, fechaTermino, duracion, codigoEquipo);
    }

}
