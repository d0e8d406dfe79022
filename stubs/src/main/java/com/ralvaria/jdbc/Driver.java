// Stand-in for the PI OLE DB JDBC driver of the PI System. The PI server cannot be had: a URL
// jdbc:pioledb://host/Data Source=server; Integrated Security=SSPI; ... is served from an H2 database
// in MSSQLServer mode (the PI SQL the sources send names tables as piarchive..picomp2, a form only that
// mode reads), one per host and PI server, named piarchive (the catalog of the PI archive tables) and
// kept as <folder>/pisystem/<host>_<server>/piarchive where <folder> is the system property
// rmes.standin.data (default "data", under the working folder). PI SQL takes the caller's Windows
// login: the stand-in asks for no account. The PI archive's time column is read with getTime as a whole
// instant, date included: the result sets give it so. Written from the plug-in's PI source and its SQL.
package com.ralvaria.jdbc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Properties;
import standin.H2Driver;

public class Driver extends H2Driver {

    public Driver() {
        super("jdbc:pioledb://");
    }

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
        String rest = address(url);
        int slash = rest.indexOf('/');
        String host = slash < 0 ? rest : rest.substring(0, slash);
        String server = host;
        for (String setting : (slash < 0 ? "" : rest.substring(slash + 1)).split(";")) {
            int eq = setting.indexOf('=');
            if (eq > 0 && setting.substring(0, eq).trim().equalsIgnoreCase("Data Source")) {
                server = setting.substring(eq + 1).trim();
            }
        }
        return wrap(open("pisystem/" + host.trim() + "_" + server + "/piarchive", ";MODE=MSSQLServer;NON_KEYWORDS=VALUE",
                "", ""), Connection.class);
    }

    /** The H2 object, its statements and result sets wrapped: getTime gives the instant of the timestamp. */
    @SuppressWarnings("unchecked")
    private static <T> T wrap(Object target, Class<T> type) {
        return (T) Proxy.newProxyInstance(Driver.class.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            try {
                if (type == ResultSet.class && method.getName().equals("getTime") && args.length == 1) {
                    Timestamp time = args[0] instanceof String ? ((ResultSet) target).getTimestamp((String) args[0])
                            : ((ResultSet) target).getTimestamp((Integer) args[0]);
                    return time == null ? null : new Time(time.getTime());
                }
                Object result = method.invoke(target, args);
                for (Class<?> wrapped : new Class<?>[]{ResultSet.class, PreparedStatement.class, Statement.class}) {
                    if (result != null && method.getReturnType() == wrapped) {
                        return wrap(result, wrapped);
                    }
                }
                return result;
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
        });
    }
}
