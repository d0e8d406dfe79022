package cl.cgs.rmesdata.utilities;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;

import java.util.Date;
import java.util.List;

/**
 * Clase RMDUtilStops agrupa metodos utiles para generar logs relativos a las
 * {@link IRMDStop}, {@link IRMDPerformance} y {@link IRMDNovelty}.
 *
 */
public class RMDUtilStops
{

    /**
     * Metodo que chequea la lista de stops y registra errores en caso de
     * encontrar stops posteriores a la fecha actual
     *
     * @param LOG Log de plugin.
     * @param stopsList Lista de los stops dentro del sistema.
     */
    public static void chechkTodayStopsList(PluginLogger LOG, List<IRMDStop> stopsList)
    {
        if (stopsList == null || stopsList.isEmpty())
        {
            LOG.debug("NO existen elementos en stopsList");
            return;
        }

        Date today = new Date();

        for (IRMDStop t : stopsList)
        {
            if (t.getFechaInicioDetencion().after(today))
            {
                LOG.error("Stop con fecha posterior: " + t);
            }
        }
    }

    /**
     * Metodo que chequea la lista de performances y registra errores en caso de
     * encontrar performance posteriores a la fecha actual
     *
     * @param LOG Log de plugin.
     * @param performanceList Lista de los perf dentro del sistema.
     */
    public static void chechkTodayIRMDPerformanceList(PluginLogger LOG, List<IRMDPerformance> performanceList)
    {
        if (performanceList == null || performanceList.isEmpty())
        {
            LOG.debug("NO existen elementos en stopsList");
            return;
        }

        Date today = new Date();

        for (IRMDPerformance t : performanceList)
        {
            if (t.getFechaInicio().after(today))
            {
                LOG.error("Stop con fecha posterior: " + t);
            }
        }
    }

    /**
     * Metodo que chequea la lista de noveltys y registra errores en caso de
     * encontrar novedades posteriores a la fecha actual
     *
     * @param LOG Log de plugin.
     * @param novelityList Lista de las novedades dentro del sistema.
     */
    public static void chechkTodayNoveltysList(PluginLogger LOG, List<IRMDNovelty> novelityList)
    {
        if (novelityList == null || novelityList.isEmpty())
        {
            LOG.debug("NO existen elementos en stopsList");
            return;
        }

        Date today = new Date();

        for (IRMDNovelty t : novelityList)
        {
            if (t.getFechaInicio().after(today))
            {
                LOG.error("Stop con fecha posterior: " + t);
            }
        }
    }

}
