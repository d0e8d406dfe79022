// Base of the JDBC driver stand-ins (SQL Server, Oracle, PI OLE DB): each serves the URLs of its prefix
// from H2 databases kept under the folder of the system property rmes.standin.data (default "data",
// under the working folder).
package standin;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public abstract class H2Driver implements Driver {

    private final String prefix;

    protected H2Driver(String prefix) {
        this.prefix = prefix;
    }

    /** The URL after the driver's prefix. */
    protected String address(String url) {
        return url.substring(prefix.length());
    }

    /** The H2 database kept as <folder>/<path>, opened with those settings and that account. */
    protected static Connection open(String path, String settings, String user, String password) throws SQLException {
        Properties account = new Properties();
        account.setProperty("user", user);
        account.setProperty("password", password);
        return new org.h2.Driver().connect(url(path, settings), account);
    }

    /** The H2 URL of the database kept as <folder>/<path>, with those settings. */
    protected static String url(String path, String settings) {
        return "jdbc:h2:" + new File(System.getProperty("rmes.standin.data", "data"), path).getAbsolutePath() + settings;
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(prefix);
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
