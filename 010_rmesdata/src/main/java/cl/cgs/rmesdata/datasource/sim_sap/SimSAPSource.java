/*
 * Describes a MySQL-backed JDBC source. The constructor fixes the driver class, URL prefix and
 * default port. setParametersFromDialog copies host, port, user and password from the dialog and
 * builds the URL, while restore reads the same values back from a stored element. initConnection
 * then opens the connection from that URL, so the URL has to be set by one of those paths first.
 * persist and restore use the same five attribute names, so a persisted source restores to the
 * same settings.
 */
package cl.cgs.rmesdata.datasource.sim_sap;

import cl.cgs.rmesdata.datasource.base.source.AJDBCSource;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.toolkas.odb.core.ODBContext;
import cl.toolkas.odb.core.ODBElement;
import cl.toolkas.odb.core.ODBException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SimSAPSource extends AJDBCSource {

    public SimSAPSource() {
        this.driverName = "com.mysql.jdbc.Driver";
        this.urlPrefix = "jdbc:mysql://";
        this.defaultPort = "3306";

    }

    @Override
    public final void initConnection() {
        try {
            // Failures here and in getConnection are only logged, never rethrown, so on any error
            // setConnection is not reached and callers get no exception.
            Class.forName(driverName).newInstance();
            Properties plist = new Properties();
            plist.put("LogConsole", "True");
            plist.put("LogLevel", "5");
            // User and password are added only when non-null; after restore they are at least ""
            // because restore defaults every attribute to "".
            if (getUserName() != null) {
                plist.put("user", getUserName());
            }
            if (getPassword() != null) {
                plist.put("password", getPassword());
            }
            String urlString = getUrl();
            Connection conn = DriverManager.getConnection(urlString, plist);
            setConnection(conn);
        } catch (InstantiationException ex) {
            Logger.getLogger(SimSAPSource.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(SimSAPSource.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ClassNotFoundException ex) {
            // These two cases are logged under a logger named after the descriptor, while the two
            // above use the class name.
            Logger.getLogger(getDescriptorName()).log(Level.SEVERE, null, ex);
        } catch (SQLException ex) {
            Logger.getLogger(getDescriptorName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Writes the five connection settings under an element named by getDescriptorName; restore
     * reads back exactly these attribute names.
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
        // Also serves as the element name in persist and as a logger name in initConnection.
        return "SAP_SIM";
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
        // When the checkbox is cleared nothing is copied, and the previous settings stay as they
        // were.
        if (dialog.getCheckBoxSimSAP().isSelected()) {
            setHost(dialog.getTextFieldSimSAPHost().getText());
            setPort(dialog.getTextFieldSimSAPPort().getText());
            setUserName(dialog.getTextFieldSimSAPUser().getText());
            setPassword(dialog.getTextFieldSimSAPPassword().getText());
            String simSAPUrl = getUrlPrefix() + this.getHost() + ":" + this.getPort();
            this.setUrl(simSAPUrl);
        }
        // The result tells the caller whether this source is enabled in the dialog.
        return (dialog.getCheckBoxSimSAP().isSelected());
    }

    @Override
    public void setParametersToDialog(RMDSourcesDialog dialog) {
        // The URL is not shown because setParametersFromDialog derives it again from these fields.
        dialog.getTextFieldSimSAPHost().setText(getHost());
        dialog.getTextFieldSimSAPPort().setText(getPort());
        dialog.getTextFieldSimSAPUser().setText(getUserName());
        dialog.getTextFieldSimSAPPassword().setText(getPassword());
    }

}
