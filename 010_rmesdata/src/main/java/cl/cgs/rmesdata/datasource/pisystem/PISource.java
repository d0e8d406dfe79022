/*
 * Configures and opens a connection to a PI data source in one of two modes chosen by importType.
 * One mode is a JDBC connection whose URL is built from a prefix, the host, a server label, the
 * server name and a suffix. The other is an HTTP GET check against a URL built from server, port
 * and service. setParametersFromDialog fills the fields and URL from the dialog, initConnection
 * then connects with that URL, and isSuccessfullyConnected checks whichever handle that mode sets.
 * persist and restore save and reload the same fields as attributes of an element named by
 * getDescriptorName.
 */
package cl.cgs.rmesdata.datasource.pisystem;

import cl.cgs.rmes.loginSuite.LoginSuite;
import cl.cgs.rmes.loginSuite.LoginSuiteManager;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.source.AJDBCSource;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.toolkas.odb.core.ODBContext;
import cl.toolkas.odb.core.ODBElement;
import cl.toolkas.odb.core.ODBException;

import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;

public class PISource extends AJDBCSource {
	private static final PluginLogger LOG = PluginServices.getLogger(PISource.class);

	public static final int SOURCE0 = 0;
	public static final int SOURCE1 = 1;
	public static final int SOURCE2 = 2;

	/**
	 * Placed between the host and the server name when the SOURCE0 URL is built.
	 */
	private final String piServerNameLabel = "/Data Source=";

	private String piServerName;

	/**
	 * Set only in SOURCE2 mode by initConnection; it stays non-null after a 200 response and is
	 * set to null for any other code, which is what isSuccessfullyConnected reads in that mode.
	 */
	private HttpURLConnection urlConnection;

	// ---------------------------- Initialization methods
	public PISource() {
		driverName = "com.ralvaria.jdbc.Driver";
		urlPrefix = "jdbc:pioledb://";
		urlSuffix = "Integrated Security=SSPI; Command Timeout=300";

		defaultPort = "3306";
	}

	@Override
	public final void initConnection() throws Exception {
		// Loading the driver class by name lets DriverManager find it later; this throws if the
		// class is not on the classpath.
		Class.forName(driverName).newInstance();
		java.util.Properties plist = new java.util.Properties();

		LOG.info("Conectando a [" + getDescriptorName() + "] [" + url + "] ...");

		// In SOURCE2 mode no JDBC connection is made: one GET request is sent only to read the
		// response code, and the connection is closed at once. A 404, for example, clears
		// urlConnection and throws "Failed : HTTP error code : 404".
		if (importType == PISource.SOURCE2) {
			URL urlConn = new URL(url);
			urlConnection = (HttpURLConnection) urlConn.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setRequestProperty("Accept", "application/json");

			LOG.info("Despues de urlConnection.setRequestProperty(\"Accept\", \"application/json\")");

			int responseCode = urlConnection.getResponseCode();
			urlConnection.disconnect();
			if (responseCode != 200) {
				LOG.info("	No se pudo realizar la conexion: [" + url + "]");
				urlConnection = null;
				throw new RuntimeException(
					"Failed : HTTP error code : " + responseCode);
			}

			LOG.info("Final if(importType==2)");
		} else {

			// When the data manager flag is set, the driver gets a fixed port,
			// TrustedConnection=No and the current login suite's user and password through plist.
			// Otherwise plist stays empty and the connection depends on the URL's own settings.
			if (RMDDataManager.getInstance().getData().getRetryUntrustedPI()) {
				// Conectar usando nombre de usuario y clave
				try {
					LOG.debug("Intentando con conexion no-trusted");

					plist.put("Port", "5461");
					plist.put("TrustedConnection", "No");
					LoginSuite loginRmes = LoginSuiteManager.getInstance().getLoginRmes();
					String user = loginRmes.getLogin();
					String pass = loginRmes.getPassword();
					plist.put("user", user);
					plist.put("password", pass);

					// A failure here is logged and rethrown to the caller; a null connection only
					// produces a log line, because isSuccessfullyConnected does not throw.
					Connection conn = DriverManager.getConnection(url, plist);
					setConnection(conn);

					LOG.info("Antes de if (isSuccessfullyConnected())");
					if (isSuccessfullyConnected()) {
						LOG.info("	Conexion establecida: [" + url + "]");
					} else {
						LOG.info("	No se pudo realizar la conexion: [" + url + "]");
					}
					LOG.info("Fin RMDDataManager.getInstance().getData().getRetryUntrustedPI()");
				} catch (Exception e) {
					LOG.info(e);
					throw e;
				}
			} else {
				try {
					LOG.info("Antes de Connection conn = DriverManager.getConnection(url, plist)");
					LOG.info("Configurando DriverManager.setLoginTimeout(10)");
					// The login timeout is a static DriverManager setting, so these 10 seconds
					// also apply to later DriverManager connections in the same JVM; only this
					// branch sets it.
					DriverManager.setLoginTimeout(10);
					Connection conn = DriverManager.getConnection(url, plist);
					setConnection(conn);

					LOG.info("Antes de  if (isSuccessfullyConnected()) ");
					if (isSuccessfullyConnected()) {
						LOG.info("	Conexion establecida: [" + url + "]");
					} else {
						LOG.info("	No se pudo realizar la conexion: [" + url + "]");
					}
				} catch (Exception ex) {
					LOG.info(ex);
					throw ex;
				}
			}
		}
	}

	/**
	 * Is successfully connected?
	 * @return true if successfully connected
	 */
	@Override
	public boolean isSuccessfullyConnected() {
		if (importType == PISource.SOURCE2) {
			return urlConnection != null;
		} else {
			return connection != null;
		}
	}

	/**
	 * importtype is stored so that restore can bring back the right connection mode along with the
	 * fields that mode uses.
	 */
	public ODBElement persist(ODBContext odbc) throws ODBException {
		ODBElement e = odbc.createElement(this.getDescriptorName());
		e.setAttribute("host", this.host);
		e.setAttribute("port", this.port);
		e.setAttribute("url", this.url);
		e.setAttribute("userName", this.userName);
		e.setAttribute("password", this.password);
		e.setAttribute("piServerName", this.piServerName);
		e.setAttribute("importtype", this.importType);
		return e;
	}

	@Override
	public String getDescriptorName() {
		return "PISystem";
	}

	public void restore(ODBElement odbe, ODBContext odbc) throws ODBException {

		this.host = odbe.getAttribute("host", "");
		this.port = odbe.getAttribute("port", "");
		this.url = odbe.getAttribute("url", "");
		this.userName = odbe.getAttribute("userName", "");
		this.password = odbe.getAttribute("password", "");
		// A missing importtype falls back to SOURCE0, and a missing piServerName keeps the current
		// value, while the other attributes fall back to an empty string.
		this.importType = odbe.getAttributeAsInt("importtype", SOURCE0);
		this.piServerName = odbe.getAttribute("piServerName", this.piServerName);

	}

	public String getPiServerNameLabel() {
		return piServerNameLabel;
	}

	public String getPiServerName() {
		return piServerName;
	}

	public int getImportType() {
		return importType;
	}

	public void setPiServerName(String piServerName) {
		this.piServerName = piServerName;
	}

	@Override
	public String getUrlPrefix() {
		return urlPrefix;
	}

	@Override
	public String getUrlSuffix() {
		return urlSuffix;
	}

	@Override
	public boolean setParametersFromDialog(RMDSourcesDialog dialog) {
		// When the PI checkbox is not selected, nothing changes and false is returned. The combo
		// index is used directly as the mode; an index other than 0 or 2 sets importType but
		// leaves the host and URL unchanged.
		if (dialog.getCheckBoxPI().isSelected()) {
			this.importType = dialog.getCboPIConnTypeIndex();
			switch (importType) {
				case PISource.SOURCE0:
					this.setHost(dialog.getTextFieldPISqlDAS().getText());
					this.setPiServerName(dialog.getTextFieldPIServer().getText());

					String piUrl =
							getUrlPrefix() + getHost() + getPiServerNameLabel() + getPiServerName()
									+ "; " + getUrlSuffix();
					this.setUrl(piUrl);
					break;
				case PISource.SOURCE2:
					this.setPiServerName(dialog.getTxtPIBUSServer().getText());
					this.setPort(dialog.getTxtPIBUSPort().getText());
					this.setHost(dialog.getTxtPIBUSService().getText());
					this.setUserName(dialog.getTxtPIBUSUser().getText());
					this.setPassword(dialog.getTxtPIBUSPassword().getText());
					String piUrlBUS =
							"http://" + getPiServerName() + ":" + getPort() + "/" + getHost();
					this.setUrl(piUrlBUS);
					break;
			}//switch
		}//if
		return dialog.getCheckBoxPI().isSelected();
	}

	@Override
	public void setParametersToDialog(RMDSourcesDialog dialog) {
		// Only the SOURCE2 case sets the combo index; the SOURCE0 case fills only its two text
		// fields.
		switch (this.importType) {
			case PISource.SOURCE0:
				dialog.getTextFieldPISqlDAS().setText(this.getHost());
				dialog.getTextFieldPIServer().setText(this.getPiServerName());
				break;
			case PISource.SOURCE2:
				dialog.getCboPIConnType().setSelectedIndex(importType);
				dialog.getTxtPIBUSPort().setText(this.getPort());
				dialog.getTxtPIBUSServer().setText(this.getPiServerName());
				dialog.getTxtPIBUSService().setText(this.getHost());
				dialog.getTxtPIBUSUser().setText(this.getUserName());
				dialog.getTxtPIBUSPassword().setText(this.getPassword());
				break;
		}// switch
	}//setParameters

}
