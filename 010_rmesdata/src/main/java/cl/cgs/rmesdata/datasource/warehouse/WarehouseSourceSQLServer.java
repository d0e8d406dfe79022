/*
 * Opens a SQL Server warehouse connection by registering the driver, passing the credentials as
 * properties and appending a database name taken from the stop properties under source code 13. It
 * also overrides the dialog setter so that an empty port leaves the colon out of the url.
 */
package cl.cgs.rmesdata.datasource.warehouse;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;

import com.microsoft.sqlserver.jdbc.SQLServerDriver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

public class WarehouseSourceSQLServer extends WarehouseSource {
	
	private static final PluginLogger LOG = PluginServices.getLogger(WarehouseSourceSQLServer.class);

	public WarehouseSourceSQLServer() {
		driverName = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
		urlPrefix = "jdbc:sqlserver://";
		defaultPort = "1433";
	}
	
	@Override
	public final void initConnection() throws Exception {
		LOG.debug("--Cargando driver SQL--");
		// A new driver instance is registered on every call.
		DriverManager.registerDriver(new SQLServerDriver());
		
		LOG.debug("--Seteando propiedades de la conexion--");
		final Properties plist = new Properties();
		plist.put("LogConsole", "True");
		plist.put("LogLevel", "5");
		// Unlike the MySQL source, there is no String.valueOf here, so a null user name or
		// password makes setProperty throw a NullPointerException.
		plist.setProperty("user", getUserName());
		plist.setProperty("password", getPassword());
	
		final String urlString = getUrl() + ";database="+StopPropertiesManager.getValue(13, "SCHEMA_NAME").replace("[", "").replace("]", "");
		LOG.debug("Conectando a [" + getDescriptorName() + "] ["+ urlString + "] ...");
		final Connection conn = DriverManager.getConnection(urlString, plist);
		// A null connection is only logged, and whatever connection was stored before stays in
		// place.
		if(conn != null)
			setConnection(conn);
		else
			LOG.error("La conexi\u00f3n a ["+ getDescriptorName() + "] [" + urlString + "] ... Es Nula");
			
		if (!isSuccessfullyConnected())
			LOG.info("\tNo se pudo realizar la conexion: [" + urlString + "]");
	}
	
	@Override
	public String getDescriptorName() {
		return ISource.LABEL_WAREHOUSE_SQLSERVER;
	}
	
	@Override
	public boolean setParametersFromDialog(final RMDSourcesDialog dialog) {
		final String labelWarehouse = dialog.getDbmsWarehouse();
		if (dialog.getCheckBoxWarehouse().isSelected() && 
				getDescriptorName().equals(labelWarehouse)) {
				setHost(dialog.getTextFieldWarehouseHost().getText());
				setPort(dialog.getTextFieldWarehousePort().getText());
				setUserName(dialog.getTextFieldWarehouseUser().getText());
				setPassword(dialog.getTextFieldWarehousePassword().getText());
				String portSep = "";
				if (!"".equals(dialog.getTextFieldWarehousePort().getText()))
					portSep = ":";
				final String sqlserverUrl = getUrlPrefix() + getHost() + portSep + getPort();
				setUrl(sqlserverUrl);
		} 
		return (dialog.getCheckBoxWarehouse().isSelected() && getDescriptorName().equals(labelWarehouse));
	}	
	
	
}
