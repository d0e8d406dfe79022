/*
 * Stop record for the SQL Server source whose two constructors, empty or with start, end, duration
 * and equipment code, pass straight through to AStopData.
 */
package cl.cgs.rmesdata.datasource.sqlserver.stops;

import cl.cgs.rmesdata.datasource.base.datatype.stops.AStopData;

import java.util.Date;

public class SQLServerStopData extends AStopData {  
    
    public SQLServerStopData() {
        super();
    }

    public SQLServerStopData(Date fechaInicio, Date fechaTermino, Long duracion, String codigoEquipo) {
        super(fechaInicio, fechaTermino, duracion, codigoEquipo);
    }

}
