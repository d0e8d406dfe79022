/*
 * Stateless bean that hands one plant's data to RMDTonelajeDiarioService. It passes the plant id,
 * the given chain and the plant's report hour in a map, then logs whether the service reported the
 * data as saved. The outcome is only logged and is never returned to the caller.
 */
package cl.cgs.engine.ejb.util;

import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessTracker;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.plugins.service.PluginServicesUtils;
import cl.cgs.rmesdata.service.RMDTonelajeDiarioService;

import java.util.Map;

import javax.ejb.Stateless;

/**
 * Clase que permite la ejecución del plugin de tonelaje diario
 *
 *
 */
@Stateless
public class SutilRMDProduction {

    /**
     * Each bean instance creates its own process-tracker logger.
     */
    private final ILogger LOG = new LoggerProcessTracker();

    /**
     * Guardar Valores de Produccion en el almacen.
     *
     * @param planta
     * @param chain
     *
     */
    public void loadProductionValuesToWarehouse(Plantas planta, Chain chain) {
        // The plant is dereferenced here first, so a null plant fails before any map or service is
        // created.
        LOG.info("FCWebServiceBean -> " + "loadProductionValuesToWarehouse(Plantas planta): Obteniendo planta: " + planta.getNombrePlanta());
        // The array alternates keys and values: idPlanta, chain and horaReporte, each followed by
        // its value.
        Map<String, Object> request = PluginServicesUtils.createMap(new Object[]{"idPlanta", planta.getIdPlanta(),
                "chain", chain, "horaReporte", planta.getHoraReporte()});
        RMDTonelajeDiarioService service = new RMDTonelajeDiarioService();
        // A false result is only logged. No exception is thrown, so the caller cannot see the
        // failure.
        boolean result = service.serve(request);
        if (result) {
            LOG.info("FCWebServiceBean -> " + "loadProductionValuesToWarehouse:  Datos guardados");
        } else {
            LOG.info("FCWebServiceBean -> " + "loadProductionValuesToWarehouse:  Datos no guardados ");
        }
    }
}
