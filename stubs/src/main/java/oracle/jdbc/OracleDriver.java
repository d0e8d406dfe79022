// Stand-in for the Oracle JDBC driver (thin). The plug-in's Oracle database (the "OM" stops source)
// cannot be had: a URL jdbc:oracle:thin:@host:port:sid (or @//host:port/service) is served from an H2
// database in Oracle mode, one per host, port and SID or service, kept as
// <folder>/oracle/<host>_<port>/<sid> where <folder> is the system property rmes.standin.data
// (default "data", under the working folder). The user and password of the properties (none when
// the source gives none) are the H2 account: the first connection creates the database with them.
// Written from the plug-in's Oracle source and its SQL.
package oracle.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import standin.H2Driver;

public class OracleDriver extends H2Driver {

    public OracleDriver() {
        super("jdbc:oracle:thin:");
    }

    static {
        try {
            DriverManager.registerDriver(new OracleDriver());
        } catch (SQLException ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url) || url.indexOf('@') < 0) {
            return null;
        }
        String address = url.substring(url.indexOf('@') + 1);
        if (address.startsWith("//")) {
            address = address.substring(2);
        }
        String[] parts = address.split("[:/]", 3);
        if (parts.length < 3) {
            throw new SQLException("Direccion Oracle no valida: " + url + " (host:puerto:sid)");
        }
        return open("oracle/" + parts[0] + "_" + parts[1] + "/" + parts[2], ";MODE=Oracle",
                info == null ? "" : info.getProperty("user", ""), info == null ? "" : info.getProperty("password", ""));
    }
}
