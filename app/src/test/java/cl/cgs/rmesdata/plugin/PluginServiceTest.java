package cl.cgs.rmesdata.plugin;

import cl.cgs.rmes.calculators.datafill.RMDStopContainer;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.FindByNickCriteria;
import cl.cgs.rmes.ide.common.calendar.HistoricPeriodData;
import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.plugins.IPluginService;
import cl.cgs.rmes.plugins.PluginCentral;
import cl.cgs.rmes.plugins.PluginInitializer;
import cl.cgs.rmesdata.RmdHost;
import cl.cgs.rmesdata.datasource.base.source.ISource;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * D14: the plug-in's services as another plug-in of the host asks for them by name (PluginCentral): the
 * crusher's stops of a period from the warehouse (MySQL), filtered, and a name that no service has.
 */
public class PluginServiceTest {

    /** The type and duration of each stop served (the container, outside code, offers no getters). */
    private static List<String> stops(Map<String, Object> answer) throws Exception {
        Field type = RMDStopContainer.class.getDeclaredField("tipo");
        Field duration = RMDStopContainer.class.getDeclaredField("duracion");
        type.setAccessible(true);
        duration.setAccessible(true);
        List<String> stops = new ArrayList<String>();
        for (Object stop : (List<?>) answer.get("CH1")) {
            stops.add(type.get(stop) + " " + duration.get(stop));
        }
        return stops;
    }

    @Test
    public void theWarehouseStopsOfAPeriodAreServedToOtherPlugins() throws Exception {
        try (Connection warehouse = RmdHost.warehouse(RmdHost.MYSQL); Statement statement = warehouse.createStatement()) {
            statement.execute("DELETE FROM paradas WHERE codigo_equipo = 'CH1' AND fecha_hora_inicio LIKE '2024-06-10%'");
            // a validated and a not yet validated stop of the crusher
            statement.execute("INSERT INTO paradas (validar, fecha_hora_inicio, fecha_hora_termino, duracion, codigo_equipo,"
                    + " tipo, codigo_detencion, activa, enviar_aviso, detiene_sistema) VALUES"
                    + " (1, '2024-06-10 09:00:00', '2024-06-10 10:00:00', 3600000, 'CH1', 'MCM', '2024-06-10 09:00:00CH1', 1, 0, 1),"
                    + " (0, '2024-06-10 13:00:00', '2024-06-10 13:30:00', 1800000, 'CH1', 'MP', '2024-06-10 13:00:00CH1', 1, 0, 1)");
        }
        Chain chain = RmdHost.plant(RmdHost.crusherOnCsv(ISource.LABEL_WAREHOUSE_MYSQL, "2024-06-10 08:00:00", "2024-06-10 20:00:00"));
        PluginInitializer.initPlugins();
        IPluginService service = PluginCentral.getInstance().getPlugin("mes.rmesdata").getInstance().getPluginService();
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("interval", new HistoricPeriodData(new Interval(RmdHost.DATE.parse("2024-06-10 08:00:00"),
                RmdHost.DATE.parse("2024-06-10 20:00:00"))));
        request.put("chain", chain);
        request.put("decendants", Arrays.asList(chain.getRootSubsystem().search(new FindByNickCriteria("CH1"))));
        request.put("activeFilter", true);
        request.put("validFilter", false);
        request.put("openFilter", false);

        assertEquals(Arrays.asList("MCM 3600000", "MP 1800000"), stops(service.serve("srv_rmes_data_RSEData_Extractor", request)));

        request.put("validFilter", true);
        assertEquals(Arrays.asList("MCM 3600000"), stops(service.serve("srv_rmes_data_RSEData_Extractor", request)));

        try {
            service.serve("srv_rmes_data_unknown", request);
            fail("no such service");
        } catch (RuntimeException ex) {
            assertEquals("Servicio no encontrado: srv_rmes_data_unknown", ex.getMessage());
        }
    }
}
