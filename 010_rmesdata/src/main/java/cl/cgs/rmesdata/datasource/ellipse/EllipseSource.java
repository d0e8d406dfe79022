/*
 * Configures and opens a JDBC connection to a MySQL database. It also moves the connection
 * settings between the sources dialog, an ODB element and the fields inherited from AJDBCSource.
 * Either setParametersFromDialog or restore fills host, port, user, password and URL, and
 * initConnection then reads them back through the getters to connect. persist and restore must use
 * the same attribute names, or a saved source comes back with blank values.
 */
package cl.cgs.rmesdata.datasource.ellipse;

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

public class EllipseSource extends AJDBCSource {

    /**
     * The MySQL driver class, URL prefix and port 3306 fill fields of the base class, and
     * setParametersFromDialog builds the URL from this prefix.
     */
    public EllipseSource() {
        this.driverName = "com.mysql.jdbc.Driver";
        this.urlPrefix = "jdbc:mysql://";

        this.defaultPort = "3306";
    }

    @Override
    public final void initConnection() {
        try {
            Class.forName(driverName).newInstance();
            Properties plist = new Properties();
            plist.put("LogConsole", "True");
            plist.put("LogLevel", "5");
            plist.put("password", getPassword());
            // The user goes into the query string and the password into the properties, so the
            // stored URL must not already carry a "?" part.
            String urlString = getUrl()
                    + "?user=" + getUserName();
            Connection conn = DriverManager.getConnection(urlString, plist);
            setConnection(conn);
        } catch (InstantiationException ex) {
            Logger.getLogger(EllipseSource.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(getDescriptorName()).log(Level.SEVERE, null, ex);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(getDescriptorName()).log(Level.SEVERE, null, ex);
        } catch (SQLException ex) {
            Logger.getLogger(getDescriptorName()).log(Level.SEVERE, null, ex);
        }
    }

    public ODBElement persist(ODBContext odbc) throws ODBException {
        ODBElement e = odbc.createElement(getDescriptorName());
        e.setAttribute("host", this.host);
        e.setAttribute("port", this.port);
        e.setAttribute("url", this.url);
        e.setAttribute("userName", this.userName);
        e.setAttribute("password", this.password);
        return e;
    }

    @Override
    public String getDescriptorName() {
        return "Ellipse";
    }

    public void restore(ODBElement odbe, ODBContext odbc) throws ODBException {
        // A missing attribute becomes an empty string rather than null.
        this.host = odbe.getAttribute("host", "");
        this.port = odbe.getAttribute("port", "");
        this.url = odbe.getAttribute("url", "");
        this.userName = odbe.getAttribute("userName", "");
        this.password = odbe.getAttribute("password", "");
    }

    @Override
    public boolean setParametersFromDialog(RMDSourcesDialog dialog) {

        if (dialog.getCheckBoxEllipse().isSelected()) {
            setHost(dialog.getTextFieldEllipseHost().getText());
            setPort(dialog.getTextFieldEllipsePort().getText());

            setUserName(dialog.getTextFieldEllipseUser().getText());
            setPassword(dialog.getTextFieldEllipsePassword().getText());
            String ellipseUrl=getUrlPrefix() + getHost() + ":" + getPort();
            setUrl(ellipseUrl);
        }
        // When the checkbox is cleared, no field is touched and false tells the caller that this
        // source is not in use.
        return dialog.getCheckBoxEllipse().isSelected();
    }

    @Override
    public void setParametersToDialog(RMDSourcesDialog dialog) {
        // Only host, port, user and password are shown, and the URL is rebuilt from them the next
        // time setParametersFromDialog runs.
        dialog.getTextFieldEllipseHost().setText(getHost());
        dialog.getTextFieldEllipsePort().setText(getPort());

        dialog.getTextFieldEllipseUser().setText(getUserName());
        dialog.getTextFieldEllipsePassword().setText(getPassword());
    }

}
