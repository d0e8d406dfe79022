/*
 * Configures and opens a JDBC connection to a MySQL server for a source whose settings come either
 * from a dialog or from a stored element. The constructor fixes the driver class, the URL prefix
 * and the default port. setParametersFromDialog builds the URL from the prefix, host and port, and
 * initConnection later connects with that URL and the stored user name and password. persist and
 * restore write and read the same five attributes, so a restored source can connect without the
 * dialog being shown.
 */
package cl.cgs.rmesdata.datasource.sim_pisystem;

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

public class SimPISource extends AJDBCSource {

    public SimPISource() {
        this.driverName = "com.mysql.jdbc.Driver";
        this.urlPrefix = "jdbc:mysql://";
        this.defaultPort = "3306";
    }

    @Override
    public final void initConnection() {
        Connection conn;
        try {
            // Loading the driver class registers it with DriverManager. Every failure from here to
            // the connection is only logged, so on any failure setConnection is skipped and
            // nothing is thrown to the caller.
            Class.forName(driverName).newInstance();
            Properties plist = new java.util.Properties();
            plist.put("LogConsole", "True");
            plist.put("LogLevel", "5");
            // String.valueOf turns a null user name or password into the text "null", because
            // Properties.put rejects null values.
            plist.put("user", String.valueOf(getUserName()));
            plist.put("password", String.valueOf(getPassword()));
            String urlString = getUrl();
            conn = DriverManager.getConnection(urlString, plist);
            setConnection(conn);
        } catch (InstantiationException ex) {
            Logger.getLogger(SimPISource.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(SimPISource.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(getDescriptorName()).log(Level.SEVERE, null, ex);
        } catch (SQLException ex) {
            Logger.getLogger(getDescriptorName()).log(Level.SEVERE, null, ex);
        }
    }

    public ODBElement persist(ODBContext odbc) throws ODBException {
        ODBElement e = odbc.createElement(this.getDescriptorName());
        // These attribute names must match the ones read in restore, and the element is named
        // after getDescriptorName.
        e.setAttribute("host", host);
        e.setAttribute("port", port);
        e.setAttribute("url", url);
        e.setAttribute("userName", userName);
        e.setAttribute("password", password);
        return e;
    }

    @Override
    public String getDescriptorName() {
        return "PISystem_SIM";
    }

    public void restore(ODBElement odbe, ODBContext odbc) throws ODBException {
        // A missing attribute falls back to an empty string, so restored fields are never null.
        host = odbe.getAttribute("host", "");
        port = odbe.getAttribute("port", "");
        url = odbe.getAttribute("url", "");
        userName = odbe.getAttribute("userName", "");
        password = odbe.getAttribute("password", "");
    }

    @Override
    public boolean setParametersFromDialog(RMDSourcesDialog dialog) {
        if (dialog.getCheckBoxSimPISystem().isSelected()) {
            this.setHost(dialog.getTextFieldSimPISystemHost().getText());
            this.setPort(dialog.getTextFieldSimPISystemPort().getText());
            this.setUserName(dialog.getTextFieldSimPISystemUser().getText());
            this.setPassword(dialog.getTextFieldSimPISystemPassword().getText());
            String simPISystemUrl = this.getUrlPrefix() + this.getHost() + ":" + this.getPort();
            this.setUrl(simPISystemUrl);
        }
        // Tells the caller whether this source is enabled. When the box is unchecked, the previous
        // settings are left untouched.
        return dialog.getCheckBoxSimPISystem().isSelected();
    }

    @Override
    public void setParametersToDialog(RMDSourcesDialog dialog) {
        dialog.getTextFieldSimPISystemHost().setText(this.getHost());
        dialog.getTextFieldSimPISystemPort().setText(this.getPort());
        dialog.getTextFieldSimPISystemUser().setText(this.getUserName());
        dialog.getTextFieldSimPISystemPassword().setText(this.getPassword());
    }
}
