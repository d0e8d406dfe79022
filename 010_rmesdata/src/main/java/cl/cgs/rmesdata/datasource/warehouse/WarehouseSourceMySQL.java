/*
 * Configures a warehouse source for MySQL and opens its connection by loading the driver class and
 * passing user and password as connection properties rather than in the url.
 */
package cl.cgs.rmesdata.datasource.warehouse;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.source.ISource;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

public class WarehouseSourceMySQL extends WarehouseSource {
	
	private static final PluginLogger LOG = PluginServices.getLogger(WarehouseSourceMySQL.class);

	public WarehouseSourceMySQL() {
		driverName = "com.mysql.jdbc.Driver";
		urlPrefix = "jdbc:mysql://";
		defaultPort = "3306";
	}

	@Override
	public final void initConnection() throws Exception {
		// Loading the class registers the driver with DriverManager before getConnection looks for
		// one.
		Class.forName(driverName).newInstance();

		final Properties plist = new Properties();
		plist.put("LogConsole", "True");
		plist.put("LogLevel", "5");
		// String.valueOf turns a null name into "null", because Properties rejects null values
		// with a NullPointerException.
		plist.put("user", String.valueOf(getUserName()));
		plist.put("password", String.valueOf(getPassword()));
		final String urlString = getUrl();
		// URL without the password, for logging
		final String logUrl = getUrl() + "?user=" + getUserName();
		LOG.info("Conectando a [" + getDescriptorName() + "] ["+ logUrl + "] ...");
		final Connection conn = DriverManager.getConnection(urlString, plist);
		setConnection(conn);
		if (isSuccessfullyConnected())
			LOG.info("\tConexion establecida: [" + logUrl + "]");
		else
			LOG.info("\tNo se pudo realizar la conexion: [" + logUrl + "]");
	}

	@Override
	public String getDescriptorName() {
		return ISource.LABEL_WAREHOUSE_MYSQL;
	}
	
}
