package cl.cgs.rmesdata.datasource.mysql;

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

public class MySQLSource extends AJDBCSource 
{

    public MySQLSource()
    {
        driverName = "com.mysql.jdbc.Driver";        
        urlPrefix = "jdbc:mysql://";
        defaultPort = "3306";
    }

    public final void initConnection()
    {            
        try {
            // Loading the driver class lets it register with DriverManager before getConnection
            // looks up a driver for the URL.
            Class.forName(driverName).newInstance();
            Properties plist = new Properties();
            plist.put("LogConsole","True");
            plist.put("LogLevel","5");
            plist.put("user", getUserName());
            plist.put("password", getPassword());
            String urlString = getUrl(); 
            Connection conn = DriverManager.getConnection(urlString, plist);
            setConnection(conn);
        } catch (InstantiationException ex) {
            Logger.getLogger(MySQLSource.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(MySQLSource.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ClassNotFoundException ex) {
            // These two cases log under the logger named "MySQL", while the first two use the
            // class name.
            Logger.getLogger(getDescriptorName()).log(Level.SEVERE, null, ex);
        } catch (SQLException ex) {
            Logger.getLogger(getDescriptorName()).log(Level.SEVERE, null, ex);
        }
    }
    
    public ODBElement persist(ODBContext odbc) throws ODBException 
    {
        ODBElement e = odbc.createElement(getDescriptorName());
        e.setAttribute("host", host);
        e.setAttribute("port", port);
        e.setAttribute("url", url);
        e.setAttribute("userName", userName);
        e.setAttribute("password", password);

        return e;
    }

    public String getDescriptorName() {
        return "MySQL";
    }

    /**
     * Reads back the five attributes written by persist, using "" for any that are absent.
     */
    public void restore(ODBElement odbe, ODBContext odbc) throws ODBException {
        host = odbe.getAttribute("host", "");
        port = odbe.getAttribute("port", "");
        url = odbe.getAttribute("url", "");
        userName = odbe.getAttribute("userName", "");
        password = odbe.getAttribute("password", "");
    }

    @Override
    public boolean setParametersFromDialog(RMDSourcesDialog dialog) {
        // When the MySQL checkbox is cleared, host, port, credentials and URL keep their previous
        // values.
        if(dialog.getCheckBoxMySQL().isSelected())
        {
            setHost(dialog.getTextFieldMySQLHost().getText());
            setPort(dialog.getTextFieldMySQLPort().getText());
            setUserName(dialog.getTextFieldMySQLUser().getText());
            setPassword(dialog.getTextFieldMySQLPassword().getText());
            String mysqlUrl = getUrlPrefix() + getHost() + ":" + getPort() ;
            setUrl(mysqlUrl);
        }
        return dialog.getCheckBoxMySQL().isSelected();
    }

    @Override
    public void setParametersToDialog(RMDSourcesDialog dialog) {
            // Copies the current values into the dialog regardless of the checkbox state.
            dialog.getTextFieldMySQLHost().setText(getHost());
            dialog.getTextFieldMySQLPort().setText(getPort());
            dialog.getTextFieldMySQLUser().setText(getUserName());
            dialog.getTextFieldMySQLPassword().setText(getPassword());
    }


}
