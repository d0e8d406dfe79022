// Stand-in for the Oracle JDBC driver (thin). The plug-in's Oracle database (the "OM" stops source)
// cannot be had: a URL jdbc:oracle:thin:@host:port:sid (or @//host:port/service) is served from an H2
// database in Oracle mode, one per host, port and SID or service, kept as
// <folder>/oracle/<host>_<port>/<sid> where <folder> is the system property rmes.standin.data
// (default "data", under the working folder). The user and password of the properties (none when
// the source gives none) are the H2 account: the first connection creates the database with them.
// Written from the plug-in's Oracle source and its SQL.
package oracle.jdbc;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class OracleDriver implements Driver {

    private static final String PREFIX = "jdbc:oracle:thin:";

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
        Properties account = new Properties();
        account.setProperty("user", info == null ? "" : info.getProperty("user", ""));
        account.setProperty("password", info == null ? "" : info.getProperty("password", ""));
        File file = new File(System.getProperty("rmes.standin.data", "data"),
                "oracle/" + parts[0] + "_" + parts[1] + "/" + parts[2]);
        return new org.h2.Driver().connect("jdbc:h2:" + file.getAbsolutePath() + ";MODE=Oracle", account);
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
