package cl.cgs.rmesdata.extract.stops.historic;

import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.data.stops.historic.IRMDHistoricStop;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;

import java.sql.SQLException;
import java.util.List;

/**
 * Responsable de extraer las detenciones desde una fuente de datos.
 *
 *
 */
public interface IHistoricStopExtractor {

    /**
     * @return el codigo de la fuente de datos para extraer
     */
    public int getSourceCode();

    /**
     * @return la fuente de datos para extraccion de datos.
     */
    public ISource getSource();

    /**
     * @param source la nueva fuente de datos extraccion de datos.
     */
    public void setSource(ISource source);

    /**
     * @return la lista de datos extraidos.
     */
    public List<IRMDHistoricStop> getData();

    /**
     * Extrae datos segun query especifica de origenSource de datos, genera la lista.
     *
     * @throws java.sql.SQLException
     */
    public void extractData(int stopId) throws SQLException, NoMappingException, FieldSourceException;

    /**
     * Inicializa la lista de eventos
     * @param historicSList 
     */
    public void setData(List<IRMDHistoricStop> historicSList);

}
