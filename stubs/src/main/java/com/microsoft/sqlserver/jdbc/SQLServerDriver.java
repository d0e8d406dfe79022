// Stand-in for the SQL Server JDBC driver. The plug-in's SQL Server databases (the SQL Server stops
// source, Dispatch, SAP over SQL, the RMESdata warehouse) cannot be had: a URL
// jdbc:sqlserver://host[:port][;key=value]... is served from an H2 database in MSSQLServer mode, one
// per host, port and database (the URL's database or databaseName, else master), kept as
// <folder>/sqlserver/<host>_<port>/<database> where <folder> is the system property
// rmes.standin.data (default "data", under the working folder). The user and password (of the URL or
// of the properties) are the H2 account: the first connection creates the database with them.
// The schema dbo is there, as on every SQL Server database. T-SQL that H2 does not read is rewritten:
// CONVERT(type, 'text' or column, style) with an ISO style (20, 21, 120, 121) drops the style;
// INSERT INTO table VALUES (...) into a table with an identity column names the other columns, which
// SQL Server fills in order; MERGE ... OUTPUT inserted.a, ... INTO table becomes an INSERT INTO table
// of those columns of H2's FINAL TABLE of the MERGE (the rows it added or changed). Written from the
// plug-in's sources and their SQL.
package com.microsoft.sqlserver.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import standin.H2Driver;

public class SQLServerDriver extends H2Driver {

    private static final Pattern INSERT_VALUES = Pattern.compile(
            "^\\s*INSERT\\s+INTO\\s+([\\w.\\[\\]]+)\\s+VALUES\\b", Pattern.CASE_INSENSITIVE);

    private static final Pattern MERGE_OUTPUT = Pattern.compile(
            "^(\\s*MERGE\\s+INTO\\s.*?)\\s+OUTPUT\\s+(.*?)\\s+INTO\\s+([\\w.\\[\\]]+)\\s*;?\\s*$",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private static final Pattern ISO_CONVERT = Pattern.compile(
            "CONVERT\\s*\\(\\s*(\\w+)\\s*,\\s*('[^']*'|[\\w.]+)\\s*,\\s*(?:20|21|120|121)\\s*\\)", Pattern.CASE_INSENSITIVE);

    public SQLServerDriver() {
        super("jdbc:sqlserver://");
    }

    static {
        try {
            DriverManager.registerDriver(new SQLServerDriver());
        } catch (SQLException ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String[] parts = address(url).split(";");
        Properties settings = new Properties();
        for (int i = 1; i < parts.length; i++) {
            int eq = parts[i].indexOf('=');
            if (eq > 0) {
                settings.setProperty(parts[i].substring(0, eq).trim().toLowerCase(), parts[i].substring(eq + 1).trim());
            }
        }
        String host = parts[0].trim();
        String port = "1433";
        int colon = host.lastIndexOf(':');
        if (colon >= 0) {
            port = host.substring(colon + 1);
            host = host.substring(0, colon);
        }
        String database = settings.getProperty("database", settings.getProperty("databasename", "master"));
        Connection connection = open("sqlserver/" + host.replace('\\', '_') + "_" + port + "/" + database,
                ";MODE=MSSQLServer;NON_KEYWORDS=VALUE",
                value(settings.getProperty("user"), info == null ? null : info.getProperty("user")),
                value(settings.getProperty("password"), info == null ? null : info.getProperty("password")));
        try (Statement statement = connection.createStatement()) {
            statement.execute("CREATE SCHEMA IF NOT EXISTS dbo");
        }
        return (Connection) rewriting(connection, connection, Connection.class);
    }

    private static String value(String first, String second) {
        return first != null ? first : (second != null ? second : "");
    }

    /** The object behind an interface that rewrites the SQL text given to it. */
    private static Object rewriting(final Object target, final Connection connection, Class<?> type) {
        return Proxy.newProxyInstance(SQLServerDriver.class.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (args != null && args.length > 0 && args[0] instanceof String) {
                    args[0] = rewrite((String) args[0], connection);
                }
                try {
                    Object result = method.invoke(target, args);
                    return "createStatement".equals(method.getName()) ? rewriting(result, connection, Statement.class) : result;
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
            }
        });
    }

    private static String rewrite(String sql, Connection connection) throws SQLException {
        sql = ISO_CONVERT.matcher(sql).replaceAll("CONVERT($1, $2)");
        Matcher merge = MERGE_OUTPUT.matcher(sql);
        if (merge.matches()) {
            return "INSERT INTO " + merge.group(3) + " " + columnsBesideIdentity(merge.group(3), connection) + " SELECT "
                    + merge.group(2).replaceAll("(?i)\\binserted\\.", "") + " FROM FINAL TABLE (" + merge.group(1) + ")";
        }
        Matcher insert = INSERT_VALUES.matcher(sql);
        if (insert.find()) {
            String columns = columnsBesideIdentity(insert.group(1), connection);
            if (!columns.isEmpty()) {
                return sql.substring(0, insert.start(1)) + insert.group(1) + " " + columns + sql.substring(insert.end(1));
            }
        }
        return sql;
    }

    /** "(a, b, ...)": the columns of the table but its identity, or "" when it has no identity column. */
    private static String columnsBesideIdentity(String name, Connection connection) throws SQLException {
        String[] parts = name.replace("[", "").replace("]", "").split("\\.");
        String table = parts[parts.length - 1];
        String schema = parts.length > 1 ? parts[parts.length - 2] : connection.getSchema();
        StringBuilder columns = new StringBuilder();
        boolean identity = false;
        try (PreparedStatement statement = connection.prepareStatement("SELECT COLUMN_NAME, IS_IDENTITY FROM"
                + " INFORMATION_SCHEMA.COLUMNS WHERE UPPER(TABLE_SCHEMA) = UPPER(?) AND UPPER(TABLE_NAME) = UPPER(?)"
                + " ORDER BY ORDINAL_POSITION")) {
            statement.setString(1, schema);
            statement.setString(2, table);
            try (ResultSet rows = statement.executeQuery()) {
                while (rows.next()) {
                    if ("YES".equals(rows.getString(2))) {
                        identity = true;
                    } else {
                        columns.append(columns.length() == 0 ? "(" : ", ").append(rows.getString(1));
                    }
                }
            }
        }
        return identity ? columns.append(")").toString() : "";
    }
}
