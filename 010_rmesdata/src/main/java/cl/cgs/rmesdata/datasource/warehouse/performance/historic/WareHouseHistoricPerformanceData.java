package cl.cgs.rmesdata.datasource.warehouse.performance.historic;

import cl.cgs.rmesdata.datasource.base.datatype.performance.APerformanceData;

/**
 * Clase para la recopilación de los datos para realizar el
 * estudio del historial de rendimiento de los equipos. Esta
 * clase está encargada de almacenar los datos
 * extraidos desde el almacen de datos relacionados a una medición
 * de rendimiento de un equipo.
 *
 */
public class WareHouseHistoricPerformanceData extends APerformanceData {

    /**
     * Constructor de la clase
     */
    public WareHouseHistoricPerformanceData() {
        super();
    }


    /**
     * Constructor de la clase.
     *
     * @param codigoEquipo Código del equipo evaluado.
     * @param rendimiento  Rendimiento que obtuvo el equipo al ser
     *                     evaluado producir una peza.
     * @param motivo       Motivo asociado al rendimiento del equipo.
     * @param causa        Causa que se especifica relacionada con los
     *                     motivos que determinar que el equipo tenga
     *                     un valor determinado de rendimiento.
     * @param comentario   Comentario realizado por el usuario para
     *                     la categorización de los Motivos de parada
     *                     de un equipo que puede ser considerado rendimiento
     *                     del equipo.
     */
    public WareHouseHistoricPerformanceData(String codigoEquipo,
                                            Double rendimiento,
                                            String motivo,
                                            String causa,
                                            String comentario) {
        super(codigoEquipo, rendimiento, motivo, causa, comentario);
    }

}
