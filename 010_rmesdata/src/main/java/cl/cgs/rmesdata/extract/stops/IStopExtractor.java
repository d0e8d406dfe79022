package cl.cgs.rmesdata.extract.stops;

import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Interfaz que define el comportamiento común necesario para extraer
 * data de fuentes de información.
 * 
 * <p>
 * <b>HERENCIA:</b>
 * </p>
 * <ul>
 * <li>{@link IStopBasicExtractor}</li>
 * <li>{@link IStopExtraExtractor}</li>
 * </ul>
 */
public interface IStopExtractor {

    int getSourceCode();

    /**
     * Método que retorna la fuente de información para el extractor.
     * 
     * @return {@link ISource}
     */
    ISource getSource();

    /**
     * Método que asigna una fuente de datos con el fin de Modificar la fuente
     * original.
     * 
     * @param source
     *            - Fuente externa
     */
    void setSource(final ISource source);

    /**
     * Método que entregará los datos que fueron extraídos de la fuente de
     * información.
     * 
     * @return Map<String, List<IRMDStop>>
     */
    Map<String, List<IRMDStop>> getData();

    /**
     * Método que entregará los datos que fueron extraídos por un registro marco
     * de tiempo de una tabla espejo.
     * 
     * @return Map<String, List<IRMDStop>>
     */
    Map<String, List<IRMDStop>> getHiddenData();

    /**
     * Método que entregará una lista de detenciones que serán exportadas al
     * archivo CSV.
     * 
     * @return List<IRMDStop>
     */
    List<IRMDStop> getDataToExport();

    /**
     * Método que recibirá un rango de fechas para extraer los datos.
     * 
     */
    public void extractData(final Date startingStopDate, final Date endingStopDate) throws SQLException, NoMappingException, FieldSourceException;

    /**
     * Este método sirve para agregar un data map conjuntamente con las
     * detenciones de la máquina.
     * 
     * @param rDataMap
     *            - Map<String, List<IRMDStop>>
     */
    void setData(final Map<String, List<IRMDStop>> rDataMap);

    /**
     * Método que generará el archivo CSV con las detenciones modificadas o
     * actualizadas.
     */
    public void generateCSV();

}
