package cl.cgs.engine.ejb.local.services.timer.coefmarcha;

import static org.junit.Assert.assertEquals;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.EngineDb;
import cl.cgs.engine.SamplePlantUpload;
import cl.cgs.engine.ejb.local.interfaces.IRepositorioLocal;
import cl.cgs.rmes.common.FindByNickCriteria;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

/**
 * The running coefficient timers (24 h, 12 h and every "custom" hours), fired as the
 * container fires them: for each plant the settings name, the running coefficient of each
 * configured node over the timer's window, from the plant's run/stop events, stored as one row.
 * The plant's report hour is the hour before now, so the custom timer's window is that last hour.
 * The events serve the calculation only: the plant's own stops are what the next job reads.
 */
public class CoefMarchaTimersTest {

    private static final long HOUR = 3600000L;

    private int idPlanta;
    private String serverConf;
    private String serverConfTree;

    @After
    public void restoreSettings() throws Exception {
        EngineDb.update("UPDATE server_config SET value = ? WHERE name = 'serverConf'", serverConf);
        EngineDb.update("UPDATE server_config SET value = ? WHERE name = 'serverConfTree'", serverConfTree);
        SamplePlantUpload.removeFiles(idPlanta);
    }

    @Test
    public void eachTimerStoresTheCoefficientOfTheConfiguredNodesOverItsWindow() throws Exception {
        idPlanta = SamplePlantUpload.upload("T3COEF");
        int idChain = (Integer) EngineDb.value("SELECT id_chain FROM plantas WHERE id_planta = ?", idPlanta);
        Calendar hour = Calendar.getInstance();
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MILLISECOND, 0);
        Date lastHourEnd = hour.getTime();
        hour.add(Calendar.HOUR_OF_DAY, -1);
        Date lastHour = hour.getTime();
        EngineDb.update("UPDATE plantas SET hora_reporte = ? WHERE id_planta = ?", String.format("%02d:00:00", hour.get(Calendar.HOUR_OF_DAY)), idPlanta);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, hour.get(Calendar.HOUR_OF_DAY));
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Date reportHourToday = today.getTime();
        // crusher repairs: half of the last hour, and one hour in the middle of the last day
        long[][] stops = {{lastHour.getTime() + HOUR / 4, HOUR / 2}, {reportHourToday.getTime() - 12 * HOUR, HOUR}};
        for (long[] stop : stops) {
            EngineDb.update("INSERT INTO etl_pi_runstop (id_chain, codigo_equipo, fecha_hora_inicio, duracion, costo, tipo, orden, impacto, detiene_sistema)"
                    + " VALUES (?, 'CH1', ?, ?, 0, 'MCM', '', '1', false)", idChain, new Timestamp(stop[0]), stop[1]);
        }
        serverConf = (String) EngineDb.value("SELECT value FROM server_config WHERE name = 'serverConf'");
        serverConfTree = (String) EngineDb.value("SELECT value FROM server_config WHERE name = 'serverConfTree'");
        JSONObject conf = new JSONObject(serverConf);
        conf.getJSONObject("coefMarcha").put("coefMarchaPlant", new JSONArray().put(idPlanta));
        EngineDb.update("UPDATE server_config SET value = ? WHERE name = 'serverConf'", conf.toString());
        JSONArray tree = new JSONArray(serverConfTree).put(new JSONObject().put("rootNickname", "T3COEF").put("coefMarcha", new JSONArray().put("CH1").put("ML1")));
        EngineDb.update("UPDATE server_config SET value = ? WHERE name = 'serverConfTree'", tree.toString());

        EngineContainer.bean(TimerCoefMarcha24.class).timeout(null);
        EngineContainer.bean(TimerCoefMarcha12.class).timeout(null);
        EngineContainer.bean(TimerCoefMarchaCustom.class).timeout(null);

        List<Object[]> rows = EngineDb.rows("SELECT period, fecha_desde, fecha_hasta, value FROM indicator_cmarcha_tmp WHERE id_chain = ? ORDER BY id", idChain);
        List<Integer> periods = new ArrayList<>();
        for (Object[] row : rows) {
            periods.add((Integer) row[0]);
            long from = ((Date) row[1]).getTime();
            long to = ((Date) row[2]).getTime();
            long down = 0;
            for (long[] stop : stops) {
                down += Math.max(0, Math.min(to, stop[0] + stop[1]) - Math.max(from, stop[0]));
            }
            JSONArray value = new JSONArray((String) row[3]);
            assertEquals("CH1", value.getJSONObject(0).getString("nick"));
            assertEquals(1 - (double) down / (to - from), value.getJSONObject(0).getDouble("cMarcha"), 1e-9);
            assertEquals("ML1", value.getJSONObject(1).getString("nick"));
            assertEquals(1.0, value.getJSONObject(1).getDouble("cMarcha"), 1e-9);
        }
        // the custom timer's period is the setting "custom", 6 h
        assertEquals(List.of(24, 12, 6), periods);
        assertEquals(reportHourToday.getTime() - 24 * HOUR, ((Date) rows.get(0)[1]).getTime());
        assertEquals(reportHourToday.getTime(), ((Date) rows.get(0)[2]).getTime());
        assertEquals(12 * HOUR, ((Date) rows.get(1)[2]).getTime() - ((Date) rows.get(1)[1]).getTime());
        assertEquals(lastHour, rows.get(2)[1]);
        assertEquals(lastHourEnd, rows.get(2)[2]);
        // the run/stop events serve the calculation only: the plant keeps its own stops for the next job
        assertEquals(3, EngineContainer.bean(IRepositorioLocal.class).openRmesFileAndLoadTuplas(idPlanta).getRootSubsystem()
                .search(new FindByNickCriteria("CH1")).getTuples().size());
    }

    @Test
    public void aRunStopEventThatStopsTheSystemStopsTheStandbyNodeAboveItsMachine() throws Exception {
        idPlanta = SamplePlantUpload.upload("T3COEFSYS");
        int idChain = (Integer) EngineDb.value("SELECT id_chain FROM plantas WHERE id_planta = ?", idPlanta);
        EngineDb.update("UPDATE plantas SET hora_reporte = '08:00:00' WHERE id_planta = ?", idPlanta);
        Calendar reportHour = Calendar.getInstance();
        reportHour.set(Calendar.HOUR_OF_DAY, 8);
        reportHour.set(Calendar.MINUTE, 0);
        reportHour.set(Calendar.SECOND, 0);
        reportHour.set(Calendar.MILLISECOND, 0);
        // the first mill stops the system for an hour of the last day; the second mill keeps the
        // grinding (standby) running, so only the system detention stops it
        EngineDb.update("INSERT INTO etl_pi_runstop (id_chain, codigo_equipo, fecha_hora_inicio, duracion, costo, tipo, orden, impacto, detiene_sistema)"
                + " VALUES (?, 'ML1', ?, ?, 0, 'MCM', '', '1', true)", idChain, new Timestamp(reportHour.getTimeInMillis() - 12 * HOUR), HOUR);
        serverConf = (String) EngineDb.value("SELECT value FROM server_config WHERE name = 'serverConf'");
        serverConfTree = (String) EngineDb.value("SELECT value FROM server_config WHERE name = 'serverConfTree'");
        JSONObject conf = new JSONObject(serverConf);
        conf.getJSONObject("coefMarcha").put("coefMarchaPlant", new JSONArray().put(idPlanta));
        EngineDb.update("UPDATE server_config SET value = ? WHERE name = 'serverConf'", conf.toString());
        JSONArray tree = new JSONArray(serverConfTree).put(new JSONObject().put("rootNickname", "T3COEFSYS").put("coefMarcha", new JSONArray().put("MOL")));
        EngineDb.update("UPDATE server_config SET value = ? WHERE name = 'serverConfTree'", tree.toString());

        EngineContainer.bean(TimerCoefMarcha24.class).timeout(null);

        JSONObject mol = new JSONArray((String) EngineDb.value("SELECT value FROM indicator_cmarcha_tmp WHERE id_chain = ?", idChain)).getJSONObject(0);
        assertEquals("MOL", mol.getString("nick"));
        assertEquals(1 - 1.0 / 24, mol.getDouble("cMarcha"), 1e-9);
    }
}
