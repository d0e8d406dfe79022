package cl.cgs.rmesdata.service;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmesdata.RmdHost;
import cl.cgs.rmesdata.datasource.base.source.AJDBCSource;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * D15: the daily tonnage the engine asks of the plug-in (SutilRMDProduction): the crusher's last tonnage of
 * the day before the report hour, read from PI (the stand-in), kept in the warehouse (the SQL Server
 * stand-in) for the plant and the working day.
 */
public class DailyTonnageServiceTest {

    @Test
    public void theLastTonnageOfTheDayIsKeptInTheWarehouse() throws Exception {
        try (Connection warehouse = RmdHost.warehouse(RmdHost.SQLSERVER);
                Connection pi = DriverManager.getConnection("jdbc:pioledb://127.0.0.1/Data Source=PI");
                Statement statement = pi.createStatement()) {
            statement.execute("CREATE TABLE picomp2 (tag VARCHAR(40), time DATETIME, value FLOAT)");
            // the report hour is 07:00: the day runs from yesterday 07:00 to today 07:00
            LocalDateTime reportHour = LocalDate.now().atTime(7, 0);
            try (PreparedStatement insert = pi.prepareStatement("INSERT INTO picomp2 VALUES (?, ?, ?)")) {
                Object[][] rows = {{"TON-CH1", reportHour.minusHours(20), 500.0}, {"TON-CH1", reportHour.minusHours(2), 1800.0},
                    {"TON-CH1", reportHour.plusHours(2), 90.0}, {"TON-ML1", reportHour.minusHours(3), 700.0}};
                for (Object[] row : rows) {
                    insert.setString(1, (String) row[0]);
                    insert.setTimestamp(2, Timestamp.valueOf((LocalDateTime) row[1]));
                    insert.setDouble(3, (Double) row[2]);
                    insert.executeUpdate();
                }
            }
            Chain chain = RmdHost.plant(RmdHost.crusherOnCsv(ISource.LABEL_WAREHOUSE_SQLSERVER, "2024-03-01 08:00:00", "2024-03-01 20:00:00")
                    .andThen(data -> {
                        AJDBCSource source = (AJDBCSource) data.getMapDataSource().get("PISystem");
                        source.setUrl("jdbc:pioledb://127.0.0.1/Data Source=PI");
                        RMDSubsystem crusher = data.getConfigurations().get("PLANTA_PRODUCCIONSERVICE").getSubsystems().get(0);
                        crusher.getProdServCode().setValueAt("TON-CH1", 5);
                    }));
            // the request as SutilRMDProduction makes it
            Map<String, Object> request = new HashMap<String, Object>();
            request.put("idPlanta", 42);
            request.put("chain", chain);
            request.put("horaReporte", "07:00:00");

            assertTrue(new RMDTonelajeDiarioService().serve(request));

            try (ResultSet row = warehouse.createStatement().executeQuery("SELECT id_planta, nickname, date_shift, value"
                    + " FROM dbo.rmd_produccion_acumulada_diaria")) {
                row.next();
                assertEquals("42 CH1 " + LocalDate.now().minusDays(2) + " 1800.0", row.getInt(1) + " " + row.getString(2) + " "
                        + row.getString(3) + " " + row.getDouble(4));
                assertFalse(row.next());
            }
        }
    }
}
