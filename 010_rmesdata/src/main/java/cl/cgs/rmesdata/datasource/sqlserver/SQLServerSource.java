/*
 * Describes a SQL Server JDBC source. The constructor fixes driver, URL prefix and default port.
 * setParametersFromDialog stores host, port, user and password and builds the base URL, while
 * restore reads the same five values from a stored element. initConnection adds the user and a
 * database name to that URL and passes the password as a property. Unlike the MySQL-backed source,
 * connection errors propagate to the caller.
 */
package cl.cgs.rmesdata.datasource.sqlserver;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.source.AJDBCSource;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.toolkas.odb.core.ODBContext;
import cl.toolkas.odb.core.ODBElement;
import cl.toolkas.odb.core.ODBException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

// Used for SQL Server Source
public class SQLServerSource extends AJDBCSource {

    private static final PluginLogger LOG = PluginServices.getLogger(SQLServerSource.class);

    public SQLServerSource() {

        // Logged at warn level on every construction.
        LOG.warn("Datos HARDCODED");

        this.driverName = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
        this.urlPrefix = "jdbc:sqlserver://";
        this.defaultPort = "1433";
    }

    @Override
    public final void initConnection() throws Exception {
        // Any failure here or in getConnection escapes through the throws clause, so setConnection
        // and the outcome log lines are skipped.
        Class.forName(driverName).newInstance();

        Properties plist = new Properties();
        plist.put("LogConsole", "True");
        plist.put("LogLevel", "5");
        // Only the password goes into the properties; the user name is carried in the URL instead.
        if (getPassword() != null) {
            plist.put("password", getPassword());
        }

        // Se agrega a la URL el username y base de datos; la clave va en las propiedades
        String urlString = getUrl() + ";user=" +
                            getUserName() + ";database=" +
                            StopPropertiesManager.getValue(3, "SCHEMA_NAME");

        // URL sin la clave, para los logs
        String logUrl = urlString.replace(";password=" + getPassword(), ";password=****");

        // Every log line uses logUrl, in which a ";password=" segment holding the current password
        // would appear as "****".
        LOG.info("URL [" + logUrl + "]");

        LOG.info("Conectando a [" + getDescriptorName() + "] [" + logUrl + "] ...");

        Connection conn = DriverManager.getConnection(urlString, plist);
        setConnection(conn);

        // The parent's isSuccessfullyConnected picks the message; both outcomes are logged at info
        // level.
        if(isSuccessfullyConnected()){
            LOG.info("\tConexion establecida: [" + logUrl + "]");
        }else{
            LOG.info("\tNo se pudo realizar la conexion: [" + logUrl + "]");
        }

    }

    /**
     * Writes the five settings under the descriptor name; restore reads them back with "" for any
     * missing attribute.
     */
    public ODBElement persist(ODBContext odbc) throws ODBException {
        ODBElement e = odbc.createElement(getDescriptorName());
        e.setAttribute("host", host);
        e.setAttribute("port", port);
        e.setAttribute("url", url);
        e.setAttribute("userName", userName);
        e.setAttribute("password", password);
        return e;
    }

    @Override
    public String getDescriptorName() {
        // Shared constant from ISource, also used as the persisted element name.
        return ISource.LABEL_SQLSERVER;
    }

    public void restore(ODBElement odbe, ODBContext odbc) throws ODBException {
        host = odbe.getAttribute("host", "");
        port = odbe.getAttribute("port", "");
        url = odbe.getAttribute("url", "");
        userName = odbe.getAttribute("userName", "");
        password = odbe.getAttribute("password", "");
    }

    @Override
    public boolean setParametersFromDialog(RMDSourcesDialog dialog) {

        if (dialog.getCheckBoxSQLServer().isSelected()) {
            setHost(dialog.getTextFieldSQLServerHost().getText());
            setPort(dialog.getTextFieldSQLServerPort().getText());
            setUserName(dialog.getTextFieldSQLServerUser().getText());
            setPassword(dialog.getTextFieldSQLServerPassword().getText());

            String portSep = "";
            if (!"".equals(dialog.getTextFieldSQLServerPort().getText())) {
                portSep = ":";
            }

            String sqlserverUrl = getUrlPrefix() + getHost() + portSep + this.getPort();
            this.setUrl(sqlserverUrl);
        }

        // A cleared checkbox leaves earlier settings untouched and reports the source as disabled.
        return dialog.getCheckBoxSQLServer().isSelected();
    }

    @Override
    public void setParametersToDialog(RMDSourcesDialog dialog) {
        // Fills the dialog from the current fields; the URL is rebuilt when the dialog is read
        // back.
        dialog.getTextFieldSQLServerHost().setText(getHost());
        dialog.getTextFieldSQLServerPort().setText(getPort());
        dialog.getTextFieldSQLServerUser().setText(getUserName());
        dialog.getTextFieldSQLServerPassword().setText(getPassword());
    }
}
