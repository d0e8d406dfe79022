/*
 * Reads the values of a PI tag, interpolated at a fixed step over a period, from the PI archive
 * through the PI SQL driver the RMESData plug-in uses. The server's JDBC address and account are
 * the settings pi.URL, pi.USER and pi.PASSWORD of conf/rmesdata.properties.
 */
package cl.cgs.engine.ejb.legacy.beans;

import cl.cgs.engine.constantes.RmesDataSettings;
import cl.cgs.engine.ejb.legacy.interfaces.ITagPi;
import cl.cgs.engine.json.ReportTagJson;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;

@Stateless
public class TagPiBean implements ITagPi {

    private static final String DRIVER = "com.ralvaria.jdbc.Driver";

    private static final String QUERY = "SELECT time, value FROM piarchive..piinterp2"
            + " WHERE tag = ? AND time BETWEEN ? AND ? AND timestep = ? ORDER BY time";

    /**
     * The times (as PI gives them) and the values of the tag; from and to as PI reads them
     * ("yyyy-MM-dd HH:mm:ss"), step as a PI time step such as "1h".
     */
    @Override
    public ReportTagJson getValuesFromTags(String tag, String from, String to, String step) {
        List<String> times = new ArrayList<>();
        List<Double> values = new ArrayList<>();
        read(tag, from, to, step, times, values);
        ReportTagJson report = new ReportTagJson();
        report.setTag(tag);
        report.setTimes(times.toArray(new String[0]));
        report.setValues(toArray(values));
        return report;
    }

    @Override
    public double[] getValuesArrayFromTags(String tag, String from, String to, String step) {
        List<Double> values = new ArrayList<>();
        read(tag, from, to, step, new ArrayList<String>(), values);
        return toArray(values);
    }

    private void read(String tag, String from, String to, String step, List<String> times, List<Double> values) {
        try {
            Class.forName(DRIVER);
            try (Connection connection = DriverManager.getConnection(RmesDataSettings.get("pi.URL"),
                    RmesDataSettings.get("pi.USER"), RmesDataSettings.get("pi.PASSWORD"));
                    PreparedStatement statement = connection.prepareStatement(QUERY)) {
                statement.setString(1, tag);
                statement.setString(2, from);
                statement.setString(3, to);
                statement.setString(4, step);
                try (ResultSet rs = statement.executeQuery()) {
                    while (rs.next()) {
                        times.add(rs.getString(1));
                        values.add(rs.getDouble(2));
                    }
                }
            }
        } catch (ClassNotFoundException | SQLException ex) {
            throw new RuntimeException("Lectura del tag PI " + tag + " fallida", ex);
        }
    }

    private static double[] toArray(List<Double> values) {
        double[] array = new double[values.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = values.get(i);
        }
        return array;
    }
}
