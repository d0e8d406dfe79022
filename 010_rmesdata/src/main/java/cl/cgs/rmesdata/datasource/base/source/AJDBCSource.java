package cl.cgs.rmesdata.datasource.base.source;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;

import java.sql.Connection;
import java.sql.SQLException;

//####################################################
/**
 * Fuente de datos base de las conexiones JDBC (y de las fuentes que se
 * configuran con servidor, puerto, usuario y clave).
 *
 * Cada fuente indica en su constructor el driver, el prefijo de la URL y el
 * puerto por defecto; la URL se arma desde el cuadro de dialogo de fuentes
 * (setParametersFromDialog) y la conexion se abre con initConnection.
 *
 * RMESdata
 */
//####################################################
public abstract class AJDBCSource implements ISource {

    private static final PluginLogger LOG = PluginServices.getLogger(AJDBCSource.class);

    protected String host = "";
    protected String port = "";
    protected String url = "";
    protected String userName = "";
    protected String password = "";
    protected Connection connection;

    protected String driverName;
    protected String urlPrefix = "";
    protected String urlSuffix = "";
    protected String defaultPort = "";

    /** Tipo de importacion de la fuente (cada fuente define sus valores). */
    protected int importType = 0;

    @Override
    public abstract void initConnection() throws Exception;

    @Override
    public abstract boolean setParametersFromDialog(RMDSourcesDialog dialog);

    @Override
    public abstract void setParametersToDialog(RMDSourcesDialog dialog);

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public void setHost(String host) {
        this.host = host;
    }

    @Override
    public String getPort() {
        return port;
    }

    @Override
    public void setPort(String port) {
        this.port = port;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public String getUrlSuffix() {
        return urlSuffix;
    }

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    @Override
    public boolean isSuccessfullyConnected() {
        return connection != null;
    }

    @Override
    public void closeConnection() {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException ex) {
                LOG.error("Error al cerrar la conexion [" + getDescriptorName() + "]", ex);
            }
            connection = null;
        }
    }

    @Override
    public void resetDataSource() {
        closeConnection();
    }

    @Override
    public void clearDataParameters() {
        setHost("");
        setPort("");
        setUserName("");
        setPassword("");
        setUrl("");
    }
}
