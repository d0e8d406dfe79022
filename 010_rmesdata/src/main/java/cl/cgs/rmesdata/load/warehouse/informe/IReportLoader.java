package cl.cgs.rmesdata.load.warehouse.informe;

import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.data.report.RMDReport;
import cl.cgs.rmesdata.transform.core.data.stops.historic.IRMDHistoricStop;

import java.sql.SQLException;
import java.util.List;

/**
 * Es agnóstica a la fuente donde es guardada la información.
 *
 * Proporciona servicios de conexión para recuperar el origen de los datos y
 * proporcionar acceso a los mismos.
 *
 */
public interface IReportLoader {

    /**
     * Obtener el código de la fuente.
     * @return Código de la fuente.
     */
    public int getSourceCode();

    /**
     * Obtener la fuente donde es guardada la información.
     * @return Fuente.
     */
    public ISource getSource();

    /**
     * Configurar la fuente donde se guardará la información.
     * @param source Fuente.
     */
    public void setSource(ISource source);

    public List<RMDReport> getReports(String Turno);

    /**
     * Asignar detenciones historicas a cargar desde cualquier implementacion de este Interface.
     *
     * @param stops Detenciones.
     */
    public void setData(List<IRMDHistoricStop> stops);

    /**
     * Guardar el informe indicado.
     *
     * @param informe Informe a guardar.
     * @throws java.sql.SQLException
     */
    public void saveData(RMDReport informe) throws SQLException;

    /**
     * Verificar si el reporte existe.
     *
     * @param informe Informe a verificar.
     * @return Booleano indicando si el informe existe.
     * @throws java.sql.SQLException
     */
    public boolean checkIfExists(RMDReport informe) throws SQLException;

    public void cleanReport(RMDReport informe) throws SQLException;

}
