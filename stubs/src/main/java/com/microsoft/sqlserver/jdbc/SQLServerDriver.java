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
// of those columns of H2's FINAL TABLE of the MERGE (the rows it added or changed). A batch that starts
// with USE, SET NOCOUNT or DECLARE holds statements without separators: they run one by one and the
// last one gives the result. USE db switches the connection to that database (its H2 database of the
// same host and port); SET NOCOUNT is dropped; DECLARE @t TABLE (...) makes the local temporary table
// "@t", its collate clauses dropped. A three-part name database.schema.table reads the table of the
// current database as it stands, of another database through an H2 linked table of the session.
// Written from the plug-in's sources and their SQL.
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
import java.util.ArrayList;
import java.util.List;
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

    private static final Pattern BATCH = Pattern.compile("^\\s*(?:USE|SET\\s+NOCOUNT|DECLARE)\\b", Pattern.CASE_INSENSITIVE);

    /** A literal, a parenthesis, a word at which a statement of a batch starts or one after which a SELECT does not. */
    private static final Pattern BATCH_WORD = Pattern.compile("'(?:[^']|'')*'|[()]|\\b(?:USE|SET\\s+NOCOUNT|DECLARE|INSERT|UPDATE|DELETE"
            + "|SELECT|VALUES|UNION|ALL|EXCEPT|INTERSECT)\\b", Pattern.CASE_INSENSITIVE);

    /** A literal, or a three-part name (not part of a longer one, nor a function's). */
    private static final Pattern THREE_PART = Pattern.compile("'(?:[^']|'')*'|(?<![\\w.\"])(\\w+)\\.(\\w+)\\.(\\w+)(?![\\w.(\"])");

    private static final String SETTINGS = ";MODE=MSSQLServer;NON_KEYWORDS=VALUE";

    private static final Pattern USE = Pattern.compile("^\\s*USE\\s+\\[?(\\w+)\\]?\\s*$", Pattern.CASE_INSENSITIVE);

    private static final Pattern DECLARE_TABLE = Pattern.compile("^\\s*DECLARE\\s+(\"@\\w+\")\\s+TABLE\\b(.*)$",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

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
        Session session = new Session("sqlserver/" + host.replace('\\', '_') + "_" + port + "/",
                value(settings.getProperty("user"), info == null ? null : info.getProperty("user")),
                value(settings.getProperty("password"), info == null ? null : info.getProperty("password")));
        session.database = session.open(database);
        return (Connection) Proxy.newProxyInstance(SQLServerDriver.class.getClassLoader(), new Class<?>[]{Connection.class}, session);
    }

    private static String value(String first, String second) {
        return first != null ? first : (second != null ? second : "");
    }

    /** A connection's session on the server: its H2 database, which USE changes, and the SQL it rewrites. */
    private static final class Session implements InvocationHandler {

        private final String server;
        private final String user;
        private final String password;
        private Connection database;

        Session(String server, String user, String password) {
            this.server = server;
            this.user = user;
            this.password = password;
        }

        Connection open(String name) throws SQLException {
            Connection connection = H2Driver.open(server + name, SETTINGS, user, password);
            try (Statement statement = connection.createStatement()) {
                statement.execute("CREATE SCHEMA IF NOT EXISTS dbo");
            }
            return connection;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            rewrite(args);
            Object result = call(database, method, args);
            return "createStatement".equals(method.getName()) ? statement((Statement) result) : result;
        }

        /** The statement, made again on the session's database when USE has changed it. */
        private Statement statement(Statement first) {
            Statement[] current = {first};
            Connection[] made = {database};
            return (Statement) Proxy.newProxyInstance(SQLServerDriver.class.getClassLoader(), new Class<?>[]{Statement.class},
                    (proxy, method, args) -> {
                        rewrite(args);
                        if (made[0] != database) {
                            current[0] = database.createStatement();
                            made[0] = database;
                        }
                        return call(current[0], method, args);
                    });
        }

        private void rewrite(Object[] args) throws SQLException {
            if (args != null && args.length > 0 && args[0] instanceof String) {
                args[0] = rewrite((String) args[0]);
            }
        }

        /** The H2 statement of this SQL text; a batch's statements before its last are run here. */
        private String rewrite(String sql) throws SQLException {
            if (!BATCH.matcher(sql).find()) {
                return single(sql);
            }
            List<String> statements = statements(sql.replaceAll("@(\\w+)", "\"@$1\""));
            for (String statement : statements.subList(0, statements.size() - 1)) {
                statement = batchStatement(statement);
                if (statement != null) {
                    try (Statement h2 = database.createStatement()) {
                        h2.execute(statement);
                    }
                }
            }
            String last = batchStatement(statements.get(statements.size() - 1));
            return last != null ? last : "SELECT NULL WHERE FALSE";
        }

        /** The H2 statement of a batch's statement, or null when it is done here (USE, SET NOCOUNT, DECLARE). */
        private String batchStatement(String sql) throws SQLException {
            Matcher use = USE.matcher(sql);
            Matcher declare = DECLARE_TABLE.matcher(sql);
            if (use.matches()) {
                if (!use.group(1).equalsIgnoreCase(database.getCatalog())) {
                    Connection other = open(use.group(1));
                    database.close();
                    database = other;
                }
            } else if (declare.matches()) {
                try (Statement h2 = database.createStatement()) {
                    h2.execute("DROP TABLE IF EXISTS " + declare.group(1));
                    h2.execute("CREATE LOCAL TEMPORARY TABLE " + declare.group(1) + declare.group(2).replaceAll("(?i)\\s+collate\\s+\\w+", ""));
                }
            } else if (!BATCH.matcher(sql).find()) {
                return single(sql);
            }
            return null;
        }

        /**
         * The H2 statement of one statement. A three-part name db.schema.table of another database than the
         * session's names the linked table "db.schema.table" of the session, made on first use.
         */
        private String single(String sql) throws SQLException {
            Matcher name = THREE_PART.matcher(sql);
            StringBuffer text = new StringBuffer();
            while (name.find()) {
                String replacement = name.group();
                if (name.group(1) != null && !name.group(1).equalsIgnoreCase(database.getCatalog())) {
                    replacement = "\"" + name.group().toLowerCase() + "\"";
                    try (Statement h2 = database.createStatement()) {
                        h2.execute("CREATE LOCAL TEMPORARY LINKED TABLE IF NOT EXISTS " + replacement + "('', '"
                                + url(server + name.group(1), SETTINGS) + "', '" + user + "', '" + password + "', '"
                                + name.group(2).toUpperCase() + "', '" + name.group(3).toUpperCase() + "')");
                    }
                }
                name.appendReplacement(text, Matcher.quoteReplacement(replacement));
            }
            return SQLServerDriver.rewrite(name.appendTail(text).toString(), database);
        }
    }

    private static Object call(Object target, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException ex) {
            throw ex.getCause();
        }
    }

    /**
     * The statements of a batch: each starts at one of the words of BATCH_WORD outside parentheses and
     * literals, but for a SELECT after an INSERT without VALUES, or after UNION, ALL, EXCEPT or INTERSECT.
     */
    private static List<String> statements(String batch) {
        List<String> statements = new ArrayList<String>();
        Matcher word = BATCH_WORD.matcher(batch);
        int depth = 0;
        int start = 0;
        String current = "";
        while (word.find()) {
            String w = word.group().toUpperCase();
            depth += w.equals("(") ? 1 : (w.equals(")") ? -1 : 0);
            if (depth > 0 || w.equals(")") || w.startsWith("'")) {
                continue;
            }
            if (!w.matches("VALUES|UNION|ALL|EXCEPT|INTERSECT") && !(w.equals("SELECT") && current.matches("INSERT|UNION|ALL|EXCEPT|INTERSECT"))
                    && !batch.substring(start, word.start()).trim().isEmpty()) {
                statements.add(batch.substring(start, word.start()));
                start = word.start();
            }
            current = w;
        }
        statements.add(batch.substring(start));
        return statements;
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
