// Stand-in for the PI OLE DB JDBC driver of the PI System. The PI server cannot be had: a URL
// jdbc:pioledb://host/Data Source=server; Integrated Security=SSPI; ... is served from an H2 database
// in MSSQLServer mode (the PI SQL the sources send names tables as piarchive..picomp2, a form only that
// mode reads), one per host and PI server, named piarchive (the catalog of the PI archive tables) and
// kept as <folder>/pisystem/<host>_<server>/piarchive where <folder> is the system property
// rmes.standin.data (default "data", under the working folder). PI SQL takes the caller's Windows
// login: the stand-in asks for no account. Written from the plug-in's PI source and its SQL.
package com.ralvaria.jdbc;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class Driver implements java.sql.Driver {

    private static final String PREFIX = "jdbc:pioledb://";

    static {
        try {
            DriverManager.registerDriver(new Driver());
        } catch (SQLException ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String rest = url.substring(PREFIX.length());
        int slash = rest.indexOf('/');
        String host = slash < 0 ? rest : rest.substring(0, slash);
        String server = host;
        for (String setting : (slash < 0 ? "" : rest.substring(slash + 1)).split(";")) {
            int eq = setting.indexOf('=');
            if (eq > 0 && setting.substring(0, eq).trim().equalsIgnoreCase("Data Source")) {
                server = setting.substring(eq + 1).trim();
            }
        }
        File file = new File(System.getProperty("rmes.standin.data", "data"),
                "pisystem/" + host.trim() + "_" + server + "/piarchive");
        Properties account = new Properties();
        account.setProperty("user", "");
        account.setProperty("password", "");
        return new org.h2.Driver().connect("jdbc:h2:" + file.getAbsolutePath()
                + ";MODE=MSSQLServer;NON_KEYWORDS=VALUE", account);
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
