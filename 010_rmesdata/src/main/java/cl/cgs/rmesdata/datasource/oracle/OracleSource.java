/*
 * Describes an Oracle database as a JDBC source. The dialog's Oracle fields supply host, port,
 * service and credentials and build the thin-driver URL, and setParametersToDialog writes them
 * back to the dialog. persist and restore save and reload the same six attributes as an ODB
 * element named by getDescriptorName. initConnection opens the connection from the stored url, so
 * a URL must have been set or restored before it is called.
 */
package cl.cgs.rmesdata.datasource.oracle;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.source.AJDBCSource;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.toolkas.odb.core.ODBContext;
import cl.toolkas.odb.core.ODBElement;
import cl.toolkas.odb.core.ODBException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Locale;
import java.util.Properties;

public class OracleSource extends AJDBCSource{

	private static final PluginLogger LOG = PluginServices.getLogger(OracleSource.class);
	/**
	 * Kept only in this class; it becomes the URL path after the port and is saved as the
	 * "service" attribute.
	 */
	private String serviceName="";

	public OracleSource() {
		driverName ="oracle.jdbc.OracleDriver";
		urlPrefix="jdbc:oracle:thin:@";
		defaultPort = "";

	}

	@Override
	public final void initConnection() throws Exception{
		// Loads the driver class by name before DriverManager is asked for a connection to the
		// url.
		Class.forName(driverName).newInstance();
		LOG.info("Conectando a [" + this.getDescriptorName() + "] [" + url + "] ...");

		// Sets the JVM-wide default locale to en_US with variant WIN before connecting, which
		// affects every locale-sensitive call in the process, not only this connection.
		final Locale  locale = new Locale("en", "US", "WIN");
		Locale.setDefault(locale);
		// Credentials travel in Properties, since the URL built from the dialog never contains
		// them.
		final Properties prop=new Properties();
		prop.put("user", this.getUserName());
		prop.put("password", this.getPassword());

		LOG.info("Conectando con usuario: [" + System.getProperty("user.name")+ "]");
		final Connection conn= DriverManager.getConnection(url,prop);
		this.setConnection(conn);

		// When isSuccessfullyConnected reports false, the outcome is only logged and the method
		// returns without throwing.
		if(this.isSuccessfullyConnected())
		{
			LOG.info("\tConexion establecida: [" + url + "]"); 
		}
		else
		{
			LOG.info("\tNo se pudo realizar la conexion: [" + url + "]"); 
		}
	}

	public String getServiceName() {
		return serviceName;
	}
	@Override
	public boolean setParametersFromDialog(RMDSourcesDialog dialog){
		// Fields are copied only when the Oracle checkbox is selected, and the return value tells
		// the caller whether this source was chosen. Example: host db1, port 1521, service ORCL
		// gives jdbc:oracle:thin:@//db1:1521/ORCL.
		if(dialog.getCheckBoxOracle().isSelected()){

			this.setHost(dialog.getTextFieldOracleHost().getText());
			this.setPort(dialog.getTextFieldOraclePort().getText());
			this.serviceName=dialog.getTextFieldOracleService().getText();
			this.setUserName(dialog.getTextFieldOracleUser().getText());
			this.setPassword(dialog.getTextFieldOraclePassword().getText());
			final String oracleUrl = this.getUrlPrefix() + "//" + this.getHost() + ":"+
										this.getPort()+"/"+this.getServiceName();
			this.setUrl(oracleUrl);

		}
		return dialog.getCheckBoxOracle().isSelected();

	}

	@Override
	public void setParametersToDialog(RMDSourcesDialog dialog){
		dialog.getTextFieldOracleHost().setText(this.getHost());
		dialog.getTextFieldOraclePort().setText(this.getPort());
		dialog.getTextFieldOracleUser().setText(this.getUserName());
		dialog.getTextFieldOraclePassword().setText(this.getPassword());
		dialog.getTextFieldOracleService().setText(this.getServiceName());
	}

	public ODBElement persist(ODBContext odbc) throws ODBException {
		final ODBElement e = odbc.createElement(this.getDescriptorName());
		// These attribute names must match the ones read in restore.
		e.setAttribute("host", this.host);
		e.setAttribute("port", this.port);
		e.setAttribute("service", this.serviceName);
		e.setAttribute("url", this.url);
		e.setAttribute("userName", this.userName);
		e.setAttribute("password", this.password);

		return e;
	}

	@Override
	public String getDescriptorName() {
		return "OM";
	}

	/**
	 * Missing attributes become empty strings, and the url is taken as saved rather than rebuilt
	 * from host, port and service.
	 */
	public void restore(ODBElement odbe, ODBContext odbc) throws ODBException {

		this.host = odbe.getAttribute("host", "");
		this.port = odbe.getAttribute("port", "");
		this.serviceName = odbe.getAttribute("service", "");
		this.url = odbe.getAttribute("url", "");
		this.userName = odbe.getAttribute("userName", "");
		this.password = odbe.getAttribute("password", "");

	}


}
