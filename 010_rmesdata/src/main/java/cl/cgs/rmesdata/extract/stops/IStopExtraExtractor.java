package cl.cgs.rmesdata.extract.stops;

import cl.cgs.rmesdata.datasource.sap.rfc.SapException;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.exception.NoMappingException;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.List;
import java.util.Map;

/**
 * Interfaz que define el comportamiento necesario para extraer datos
 * complementarios de fuentes de información.
 * 
 */
public interface IStopExtraExtractor extends IStopExtractor {

    /**
     * Método glovbal el cual será responsable de extraer los data renecientes
     * de una fuente de información en particular.
     * 
     * @param rDataMap
     *            - data de RMES con la cual se complementará y almacenará los
     *            registros.
     * @return String
     * @throws NoMappingException
     *             - en el caso del que el mapeo de giofuentes sea incompleto y
     *             no hubiese sido configurado correctamente los mapeos para una
     *             machine en un dialog o panel de datos
     * @throws SQLException.-
     *             Error al ejecutar una consulta SQL.
     * @throws ParseException.-
     *             Error al parsear un String a una Fecha.- dates
     * @throws SapException.-
     *             Error de consulta o proceso contra SAP.
     */
    String extractData(final Map<String, List<IRMDStop>> rDataMap) throws SQLException, ParseException, NoMappingException, SapException;

    /**
     * Método que recorre el Map rDataMap, para actualizar y agregar nuevos
     * datos extra a las detenciones correspondientes.
     * 
     * @param minFields
     *            - lista de campos minimos, mayor a detencion.
     * @return Object[]
     */
    public Object[] updateData(final List<Boolean> minFields);

    @Override
    void generateCSV();
}
