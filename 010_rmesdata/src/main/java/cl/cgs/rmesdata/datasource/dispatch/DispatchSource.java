/*
 * Configures and opens a Dispatch data source in one of two modes chosen by importType: a SQL
 * Server connection through JDBC, or an HTTP GET to a bus service that answers JSON.
 * setParametersFromDialog copies the fields for the chosen mode and builds url. initConnection
 * then connects to that url, and isSuccessfullyConnected judges success from the chosen mode's own
 * state. persist and restore use the same attribute names, and setParametersToDialog refills
 * whichever field set the mode uses. setCredentials is shared with DispatchBusBasicExtractor,
 * which adds the same Basic header to its own requests.
 */
package cl.cgs.rmesdata.datasource.dispatch;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.source.AJDBCSource;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.toolkas.odb.core.ODBContext;
import cl.toolkas.odb.core.ODBElement;
import cl.toolkas.odb.core.ODBException;

import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Properties;

public class DispatchSource extends AJDBCSource {

    private static final PluginLogger LOG        = PluginServices.getLogger(DispatchSource.class);
    /**
     * Both values double as indices of the dialog's connection-type combo box, which is read and
     * selected directly, so the combo must list SQL first and bus second.
     */
    public final static int           IMPORT_SQL = 0;
    public final static int           IMPORT_BUS = 1;

    private int                       importType = IMPORT_SQL;
    /**
     * Stays 0 until initConnection runs in bus mode, so isSuccessfullyConnected reports false
     * before that; after a failure it keeps the failing status.
     */
    private int                       urlResponseCode = 0;
    private HttpURLConnection         urlConnection;
    private String                    service;

    public DispatchSource() {
        super();
        driverName = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
        urlPrefix = "jdbc:sqlserver://";
        defaultPort = "1433";
    }

    @Override
    public final void initConnection() throws Exception {

        // A status other than 200 closes and drops the connection and throws; a 401, for example,
        // leaves urlResponseCode at 401 and raises "Failed : HTTP error code : 401".
        if (importType == IMPORT_BUS) {
            URL urlConn = new URL(url);
            urlConnection = (HttpURLConnection) urlConn.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Accept", "application/json");
            setCredentials(urlConnection);

            urlResponseCode = urlConnection.getResponseCode();
            if (urlConnection.getResponseCode() != 200) {
                LOG.info("\tNo se pudo realizar la conexion: [" + url + "]");
                urlConnection.disconnect();
                urlConnection = null;
                throw new RuntimeException("Failed : HTTP error code : " + urlResponseCode);
            }
        } else {
            Class.forName(driverName).newInstance();

            Properties plist = new Properties();
            plist.put("LogConsole", "True");
            plist.put("LogLevel", "5");
            plist.put("password", getPassword());

            String urlString = getUrl() + ";user=" + getUserName() + ";";
            LOG.info("Conectando a [" + getDescriptorName() + "] [" + getUrl() + "] ...");

            Connection conn = DriverManager.getConnection(urlString, plist);
            setConnection(conn);

            // The outcome is only logged; this check raises no error of its own.
            if (isSuccessfullyConnected()) {
                LOG.info("\tConexion establecida: [" + getUrl() + "]");
            } else {
                LOG.info("\tNo se pudo realizar la conexion: [" + getUrl() + "]");
            }
        }

    }

    /** Envía al bus el usuario y la clave del diálogo, si hay usuario. */
    public void setCredentials(HttpURLConnection connection) {
        // No header is added for a null or empty user; a null password is sent as empty, so user
        // "rm" without a password encodes "rm:" as UTF-8 Base64.
        if (userName != null && !userName.isEmpty()) {
            String credentials = userName + ":" + (password == null ? "" : password);
            connection.setRequestProperty("Authorization", "Basic "
                    + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        }
    }

    public ODBElement persist(ODBContext odbc) throws ODBException {
        ODBElement e = odbc.createElement(getDescriptorName());

        e.setAttribute("host", host);
        e.setAttribute("port", port);
        e.setAttribute("url", url);
        e.setAttribute("service", service);
        e.setAttribute("userName", userName);
        e.setAttribute("password", password);
        e.setAttribute("importType", importType);

        return e;
    }

    @Override
    public String getDescriptorName() {
        return "Dispatch";
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getService() {
        return service;
    }

    public void restore(ODBElement odbe, ODBContext odbc) throws ODBException {
        host = odbe.getAttribute("host", "");
        port = odbe.getAttribute("port", "");
        url = odbe.getAttribute("url", "");
        service = odbe.getAttribute("service", "");
        userName = odbe.getAttribute("userName", "");
        password = odbe.getAttribute("password", "");
        // Missing text attributes become empty, and a missing importType falls back to SQL mode.
        importType = odbe.getAttributeAsInt("importType", IMPORT_SQL);
    }

    @Override
    public boolean setParametersFromDialog(RMDSourcesDialog dialog) {

        // With the Dispatch checkbox cleared, nothing changes and false is returned.
        if (dialog.getCheckBoxDispatch().isSelected()) {
            importType = dialog.getCboDispatchConnTypeIndex(); // IMPORT_SQL or IMPORT_BUS
            if (importType == IMPORT_SQL) {
                setHost(dialog.getTextFieldDispatchHost().getText());
                setPort(dialog.getTextFieldDispatchPort().getText());
                setUserName(dialog.getTextFieldDispatchUser().getText());
                setPassword(dialog.getTextFieldDispatchPassword().getText());
                String dispatchUrl = getUrlPrefix() + getHost() + ":" + getPort();

                setUrl(dispatchUrl);
            } else {
                setHost(dialog.getTextFieldDispatchBusHost().getText());
                setPort(dialog.getTextFieldDispatchBusPort().getText());
                setService(dialog.getTextFieldDispatchBusService().getText());
                setUserName(dialog.getTextFieldDispatchBusUser().getText());
                setPassword(dialog.getTextFieldDispatchBusPassword().getText());
                String dispatchUrl = "http://" + getHost() + ":" + getPort() + "/" + service;

                setUrl(dispatchUrl);
            }
        }
        return dialog.getCheckBoxDispatch().isSelected();
    }

    @Override
    public void setParametersToDialog(RMDSourcesDialog dialog) {
        // Only the field set of the current mode is filled; the other set keeps its earlier text.
        if (importType == IMPORT_SQL) {
            dialog.getTextFieldDispatchHost().setText(getHost());
            dialog.getTextFieldDispatchPort().setText(getPort());
            dialog.getTextFieldDispatchUser().setText(getUserName());
            dialog.getTextFieldDispatchPassword().setText(getPassword());
        } else {
            dialog.getTextFieldDispatchBusHost().setText(getHost());
            dialog.getTextFieldDispatchBusPort().setText(getPort());
            dialog.getTextFieldDispatchBusService().setText(getService());
            dialog.getTextFieldDispatchBusUser().setText(getUserName());
            dialog.getTextFieldDispatchBusPassword().setText(getPassword());
        }
        dialog.getCboDistpatchImportType().setSelectedIndex(importType);
    }

    @Override
    public boolean isSuccessfullyConnected() {
        // Bus mode reads the status kept by initConnection; SQL mode only checks that a connection
        // is held.
        if (importType == IMPORT_BUS) {
            return urlResponseCode == 200;
        } else {
            return connection != null;
        }
    }

    public int getImportType() {
        return importType;
    }
}
