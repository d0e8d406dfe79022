/*
 * Checks through the remote client bean that uploaded calculation properties are written onto the
 * existing properties row and reach the server configuration bean. It also checks that indicator
 * usages and period adjustments are inserted when sent without an id and updated in place when
 * sent with one. Each test undoes its changes in a finally block: the properties by uploading
 * again the row read at the start, and the usage and adjustment rows by deleting them by id.
 */
package cl.cgs.engine.ejb.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.EngineData;
import cl.cgs.engine.ejb.local.beans.config.ConfigurationServerBean;
import cl.cgs.engine.interfaces.IFCClienteRemote;
import cl.cgs.engine.transportadores.EngineAjustePeriodos;
import cl.cgs.engine.transportadores.EngineIndicatorType;
import cl.cgs.engine.transportadores.EngineIndicatorUsage;
import cl.cgs.engine.transportadores.EngineProperties;

import java.util.Arrays;

import org.junit.Test;

/**
 * The client keeps the server's calculation properties, which indicators are in use and
 * the period adjustments, and reads the indicator types.
 */
public class ServerSettingsTest {

    private final IFCClienteRemote client = EngineContainer.bean(IFCClienteRemote.class);

    /**
     * A null id asks the upload to insert a new usage; a non-null id names the row the upload must
     * update.
     */
    private static EngineIndicatorUsage usage(Integer id, int idIndicatorType, boolean usado) {
        EngineIndicatorUsage usage = new EngineIndicatorUsage();
        usage.setId(id);
        usage.setIdIndicatorType(idIndicatorType);
        usage.setUsado(usado);
        return usage;
    }

    /**
     * Metric and period type are fixed, so only the id and the value differ between the first
     * upload and the update, and the row can be found again by its metric.
     */
    private static EngineAjustePeriodos ajuste(Integer id, int valor) {
        EngineAjustePeriodos ajuste = new EngineAjustePeriodos();
        ajuste.setId(id);
        ajuste.setMetrica("month");
        ajuste.setTipoPeriodo("Mensual");
        ajuste.setValor(valor);
        return ajuste;
    }

    @Test
    public void thePropertiesDriveTheCalculationSettings() throws Exception {
        // Read first so the finally block can restore it; its id is also the id the stored row
        // must keep, which shows the upload replaces the content of the single row instead of
        // adding one.
        EngineProperties original = client.getProperties();
        EngineProperties properties = new EngineProperties();
        properties.setPropertiesStr("{\"calculo\":{\"umbral\":\"5\"}}");
        properties.setUserMod("e7");
        try {
            assertTrue(client.uploadProperties(properties));
            EngineProperties stored = client.getProperties();
            assertEquals(original.getId(), stored.getId());
            assertEquals("{\"calculo\":{\"umbral\":\"5\"}}", stored.getPropertiesStr());
            assertEquals("e7", stored.getUserMod());
            assertNotNull(stored.getDateMod());
            // The nested JSON object calculo.umbral is read back under the dotted key
            // "calculo.umbral", so {"calculo":{"umbral":"5"}} yields "5".
            assertEquals("5", EngineContainer.bean(ConfigurationServerBean.class).getConfiguration().get("calculo.umbral", null));
        } finally {
            client.uploadProperties(original);
        }
    }

    @Test
    public void indicatorUsagesAndPeriodAdjustmentsAreAddedThenUpdatedByTheirId() throws Exception {
        // Comparing with the table count shows the client returns every indicator type,
        // unfiltered.
        long types = ((Number) EngineData.value("SELECT COUNT(*) FROM indicators_type")).longValue();
        assertEquals(types, client.getIndicatorTypes().size());
        Integer mtbf = null;
        for (EngineIndicatorType type : client.getIndicatorTypes()) {
            if ("MTBF".equals(type.getName())) {
                assertEquals(23, (int) type.getIndex());
                mtbf = type.getId();
            }
        }

        // Both ids start as null, so the DELETEs in finally match no row if the test stops before
        // a row is created.
        Integer usageId = null;
        Integer ajusteId = null;
        try {
            assertTrue(client.uploadIndicatorUsages(Arrays.asList(usage(null, mtbf, true))));
            for (EngineIndicatorUsage usage : client.getIndicatorUsages()) {
                if (usage.getIdIndicatorType().equals(mtbf)) {
                    usageId = usage.getId();
                    assertTrue(usage.getUsado());
                }
            }
            // The size is taken after the insert, so an equal size after the second upload shows
            // the usage was updated and no row was added.
            int usages = client.getIndicatorUsages().size();
            assertTrue(client.uploadIndicatorUsages(Arrays.asList(usage(usageId, mtbf, false))));
            assertEquals(usages, client.getIndicatorUsages().size());
            // Read straight from the table, so the check does not depend on how getIndicatorUsages
            // maps the column.
            assertEquals(false, EngineData.value("SELECT usado FROM rms_indicator_usage WHERE id = ?", usageId));

            // a metric and a period type of a fresh server, by name
            assertTrue(client.uploadAjustePeriodos(Arrays.asList(ajuste(null, 3))));
            for (EngineAjustePeriodos ajuste : client.getAjustePeriodos()) {
                if ("month".equals(ajuste.getMetrica())) {
                    ajusteId = ajuste.getId();
                    assertEquals("Mensual 3", ajuste.getTipoPeriodo() + " " + ajuste.getValor());
                }
            }
            // Without a found id the next upload would carry a null id and insert a second
            // adjustment, not update this one.
            assertNotNull(ajusteId);
            assertTrue(client.uploadAjustePeriodos(Arrays.asList(ajuste(ajusteId, 5))));
            assertEquals(1, EngineData.rows("SELECT id FROM rms_ajuste_periodos WHERE valor = 5 AND id = ?", ajusteId).size());
            // No row with value 3 remains, so the original value 3 was overwritten by 5 rather
            // than kept beside a new row.
            assertEquals(0, EngineData.rows("SELECT id FROM rms_ajuste_periodos WHERE valor = 3").size());
        } finally {
            EngineData.update("DELETE FROM rms_indicator_usage WHERE id = ?", usageId);
            EngineData.update("DELETE FROM rms_ajuste_periodos WHERE id = ?", ajusteId);
        }
    }
}
