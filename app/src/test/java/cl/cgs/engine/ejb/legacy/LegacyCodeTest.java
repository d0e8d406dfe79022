/*
 * Each test takes the LegacyCode bean from the container and checks one group of its methods
 * against inputs whose answers are worked out by hand: PI tag reads from an archive table the test
 * fills, the R statistics of one short series, the Fourier transform of value pairs, plant lookup
 * by user token, the header of a SAP notice created through the client bean, and the accumulated
 * report a plant gets. Tests that upload a sample plant remove its files in a finally block, and
 * the PI test restores the system property it overrides.
 */
package cl.cgs.engine.ejb.legacy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cl.cgs.engine.EngineContainer;
import cl.cgs.engine.EngineDb;
import cl.cgs.engine.SamplePlantUpload;
import cl.cgs.engine.interfaces.IFCClienteRemote;
import cl.cgs.engine.json.ADMHistogram;
import cl.cgs.engine.json.ArimaResult;
import cl.cgs.engine.json.PlantsJson;
import cl.cgs.engine.json.ReportTagJson;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso.DtCrearAviso;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.UnaryOperator;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The legacy facade LegacyCode: PI tag values read from the PI archive (the PI driver's
 * stand-in), the R analytics and the wavelet tool's Fourier transform, the plants of a user's
 * token, a SAP notice's header, and the accumulated report of a plant.
 */
public class LegacyCodeTest {

    /**
     * Looked up anew on each call; no bean instance is kept between tests.
     */
    private static LegacyCode legacy() {
        return EngineContainer.bean(LegacyCode.class);
    }

    @Test
    public void tagValuesAreThoseOfThePiArchiveAtTheStep() throws Exception {
        File data = Files.createTempDirectory("pi").toFile();
        // The old value is kept so the finally block can put back exactly what was there, or clear
        // the property if it was unset.
        String previous = System.getProperty("rmes.standin.data");
        System.setProperty("rmes.standin.data", data.getPath());
        try {
            try (Connection pi = DriverManager.getConnection("jdbc:pioledb://127.0.0.1/Data Source=127.0.0.1; Integrated Security=SSPI");
                    Statement statement = pi.createStatement()) {
                statement.execute("CREATE TABLE piinterp2 (tag VARCHAR(80), time DATETIME, value FLOAT, timestep VARCHAR(10))");
                // The rows exercise the filters: a 1d row at the same time as a 1h row, a row of
                // another tag, and a row on the 5th past the first query's end. The 01:00 row is
                // inserted before the 00:00 one, yet the assertions expect time order.
                statement.execute("INSERT INTO piinterp2 VALUES ('CH1.TPH', '2024-03-04 01:00:00', 1850.5, '1h'),"
                        + " ('CH1.TPH', '2024-03-04 00:00:00', 1900, '1h'), ('CH1.TPH', '2024-03-04 00:00:00', 1900, '1d'),"
                        + " ('FL1.TPH', '2024-03-04 00:00:00', 1600, '1h'), ('CH1.TPH', '2024-03-05 00:00:00', 1700, '1h')");
            }

            // From 00:00 to 23:00 on the 4th at step 1h, only the two 1h CH1.TPH rows match,
            // giving the two times and values checked below.
            ReportTagJson values = legacy().getValuesFromTags("CH1.TPH", "2024-03-04 00:00:00", "2024-03-04 23:00:00", "1h");

            assertEquals("CH1.TPH", values.getTag());
            assertEquals(2, values.getTimes().length);
            // startsWith lets each time carry extra text after the seconds.
            assertTrue(values.getTimes()[0].startsWith("2024-03-04 00:00:00") && values.getTimes()[1].startsWith("2024-03-04 01:00:00"));
            assertArrayEquals(new double[]{1900, 1850.5}, values.getValues(), 0);
            // Moving the end to 00:00 on the 5th adds the 1700 row, so a row at the end time is
            // included.
            assertArrayEquals(new double[]{1900, 1850.5, 1700},
                    legacy().getValuesArrayFromTags("CH1.TPH", "2024-03-04 00:00:00", "2024-03-05 00:00:00", "1h"), 0);
        } finally {
            if (previous == null) {
                System.clearProperty("rmes.standin.data");
            } else {
                System.setProperty("rmes.standin.data", previous);
            }
            FileUtils.deleteQuietly(data);
        }
    }

    @Test
    public void theRAnalyticsGiveRsValuesOfTheSeries() {
        double[] series = {2, 4, 7, 11, 16, 22};
        // lag 2: the mean of each value and the one before it
        assertArrayEquals(new double[]{Double.NaN, 3, 5.5, 9, 13.5, 19}, legacy().getMovingAverage(series, 2), 1e-12);
        // 3 breaks asked: hist rounds them to steps of 5 from 0; density = count / (6 values * 5)
        ADMHistogram histogram = legacy().getHistogram(series, 3);
        assertArrayEquals(new double[]{0, 5, 10, 15, 20, 25}, histogram.getBreaks(), 0);
        // With breaks every 5, 2 and 4 fall in the first bin and 7, 11, 16 and 22 each fall in one
        // of the next four.
        assertArrayEquals(new double[]{2, 1, 1, 1, 1}, histogram.getCounts(), 0);
        assertArrayEquals(new double[]{2 / 30d, 1 / 30d, 1 / 30d, 1 / 30d, 1 / 30d}, histogram.getDensity(), 1e-12);
        // Each mid is the centre of its bin, halfway between two neighbouring breaks.
        assertArrayEquals(new double[]{2.5, 7.5, 12.5, 17.5, 22.5}, histogram.getMids(), 0);
        // the absolute differences 2..6 lie -2..2 about 4: c0 = 10/5, c1 = 4/5, c2 = -1/5
        assertArrayEquals(new double[]{1, 0.4, -0.1}, legacy().getACF(series, 2), 1e-12);
        // lags 0..0 leave ARIMA(0,1,0), the random walk: the last value, variance h * (4+9+16+25+36)/5
        ArimaResult arima = legacy().getArima(series, 3, 0, 0);
        assertArrayEquals(new double[]{22, 22, 22}, arima.getPred(), 1e-6);
        // With a one-step variance of 90/5 = 18, the variance at horizon h is 18h, so steps 1 to 3
        // give square roots of 18, 36 and 54.
        assertArrayEquals(new double[]{Math.sqrt(18), Math.sqrt(36), Math.sqrt(54)}, arima.getSe(), 1e-6);
    }

    @Test
    public void waveIsTheDiscreteFourierTransformOfThePairsAsComplexNumbers() {
        // (1+0i, 0+0i) gives, over 2 points, (1, 1); (1+2i, 3+4i) gives (4+6i, -2-2i); both halved
        assertArrayEquals(new double[]{0.5, 0, 0.5, 0}, legacy().getWave(new double[]{1, 0, 0, 0}), 1e-12);
        // The output keeps the input layout: real and imaginary parts interleaved, one pair per
        // point.
        assertArrayEquals(new double[]{2, 3, -1, -1}, legacy().getWave(new double[]{1, 2, 3, 4}), 1e-12);
    }

    @Test
    public void aTokenGivesThePlantsOfItsUsersTree() throws Exception {
        // The plant goes into a new graph whose root the user row below points at, so the token
        // leads to this plant alone.
        int graph = EngineDb.newGraph("T3TOKEN", false);
        int idPlanta = SamplePlantUpload.upload("T3TOKENPLANT", graph, false, UnaryOperator.identity());
        try {
            int root = (Integer) EngineDb.value("SELECT id_root FROM grafos WHERE id_grafo = ?", graph);
            // The token sits on a user row tied to the graph's root; getPlantsByRoot and
            // validateUser both start from that token.
            EngineDb.update("INSERT INTO usuarios (usuario, nombre_usuario, token, id_root) VALUES ('t3token', 'Usuario T3', 'T3-TOKEN', ?)", root);

            List<PlantsJson> plants = legacy().getPlantsByRoot("T3-TOKEN");
            assertTrue(legacy().validateUser("T3-TOKEN"));
            assertFalse(legacy().validateUser("T3-OTRO-TOKEN"));

            // The one plant under the root comes back with its id as text and the upload's
            // nickname as both name and nickname.
            assertEquals(1, plants.size());
            assertEquals(Arrays.asList(String.valueOf(idPlanta), "T3TOKENPLANT", "T3TOKENPLANT"),
                    Arrays.asList(plants.get(0).getIdPlanta(), plants.get(0).getName(), plants.get(0).getNickName()));
        } finally {
            SamplePlantUpload.removeFiles(idPlanta);
        }
    }

    @Test
    public void aSapNoticesHeaderIsReadAsJson() throws Exception {
        DtCrearAviso notice = new DtCrearAviso();
        notice.setDescripcionCorto("Correa cortada");
        notice.setEquipo("CT-01");
        notice.setUbicacionTecnica("PLANTA-CT");
        notice.setAutorAviso("operador");
        // The notice is created first, and the number returned in its response is the key the
        // header is read back by.
        String number = EngineContainer.bean(IFCClienteRemote.class).createAdvice(notice, "sapuser", "sappass")
                .getMaintenanceRequest().getID().getValue();

        assertTrue(legacy().testConnection());
        JSONObject header = new JSONObject(legacy().readAdviceResponse("sapuser", "sappass", number));

        assertEquals(number, header.getString("numeroAviso"));
        // The four fields are joined so one assertion checks them all against the values set on
        // the notice.
        assertEquals("Correa cortada CT-01 PLANTA-CT operador", header.getString("descripcionCorto") + " " + header.getString("equipo")
                + " " + header.getString("ubicacionTecnica") + " " + header.getString("autorAviso"));
    }

    @Test
    public void theAccumulatedReportOfAPlantRunsToYesterdayAtItsReportHour() throws Exception {
        int idPlanta = SamplePlantUpload.upload("T3ACCUMULATED");
        try {
            // After this call the plant's chain must hold exactly one report: not automatic, of
            // type AcumuladoDiario, ending yesterday at 07:00.
            legacy().automatedPortalAcumulativeReports(idPlanta, 3);

            // Expected end: yesterday at 07:00:00.000 in the default time zone; the comparison is
            // in milliseconds, so the stored end must fall on that exact instant.
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            yesterday.set(Calendar.HOUR_OF_DAY, 7);
            yesterday.set(Calendar.MINUTE, 0);
            yesterday.set(Calendar.SECOND, 0);
            yesterday.set(Calendar.MILLISECOND, 0);
            List<Object[]> reports = EngineDb.rows("SELECT r.automatico, t.name, r.hasta FROM reports r JOIN reports_type t"
                    + " ON t.id_report_type = r.id_report_type WHERE r.id_chain = ?", EngineDb.chainOf(idPlanta));
            assertEquals(1, reports.size());
            assertEquals(Arrays.asList(false, "AcumuladoDiario", yesterday.getTimeInMillis()),
                    Arrays.asList(reports.get(0)[0], reports.get(0)[1], ((Date) reports.get(0)[2]).getTime()));
            // Waits for the plant's report run before the finally block removes the plant files.
            EngineDb.awaitReportRun(idPlanta);
        } finally {
            SamplePlantUpload.removeFiles(idPlanta);
        }
    }
}
