/*
 * Reaches SAP in one of three modes chosen by importType. MODE_WSDL and MODE_MIDDLEWARE probe an
 * HTTP URL built from host and port and treat a 200 response as available. MODE_INNOWERA loads a
 * JDBC driver and opens a connection through the AJDBCSource base. Parameters come from the
 * sources dialog or a persisted ODB element. In MODE_WSDL they come from SAPCredentials unless
 * Utilities.runningToquepala() is true. persist writes the mode as "type" and restore reads it
 * first to pick which fields to load. isSuccessfullyConnected checks the flag or the connection by
 * the same mode, so the mode must be set before initConnection and any status check.
 */
package cl.cgs.rmesdata.datasource.sap.wsdl.andina;

import cl.cgs.engine.constantes.SAPCredentials;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmesdata.datasource.base.source.AJDBCSource;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.sap.wsdl.SAPWSDLSource;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.toolkas.odb.core.ODBContext;
import cl.toolkas.odb.core.ODBElement;
import cl.toolkas.odb.core.ODBException;

import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

public class SAPWSSource extends AJDBCSource implements ISource {
	
	private static final PluginLogger LOG = PluginServices.getLogger(SAPWSSource.class);
	/**
	 * These values are persisted as "type" and compared with the dialog's combo index, so the
	 * combo entries must stay in the order 0, 1, 2.
	 */
	public static final int MODE_WSDL = 0;
	public static final int MODE_INNOWERA = 1;
	public static final int MODE_MIDDLEWARE = 2;
	
	private int importType = MODE_WSDL;
	
	private String SAP_HOST;
	private String SAP_PORT;
	private String SAP_USERNAME;
	private String SAP_PASSWORD;
	/**
	 * Always persisted, but restored and read from the dialog only in MODE_MIDDLEWARE.
	 */
	private String SAP_ENDPOINT;
	
	/**
	 * Written only by the HTTP probes, so in MODE_INNOWERA it keeps whatever an earlier probe
	 * left.
	 */
	private boolean isAvailable =false;
	
	public SAPWSSource() {
		super();
		
		// Base-class JDBC settings that only the MODE_INNOWERA path uses: the driver is loaded by
		// name and urlPrefix starts the JDBC URL.
		driverName = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
		urlPrefix = "jdbc:sqlserver://";
		defaultPort = "1433";
	}
	
	public SAPWSSource(SAPWSDLSource source) {
		this();
		
		// When runningToquepala() is true the four fields stay null until restore or the dialog
		// fills them.
		if(!Utilities.runningToquepala()){
			this.SAP_HOST = SAPCredentials.getHost();
			this.SAP_PORT = SAPCredentials.getPort();
			this.SAP_USERNAME = SAPCredentials.getUser();
			this.SAP_PASSWORD = SAPCredentials.getPassword();
		}
	}

	@Override
	public void initConnection() throws Exception{
		if(importType == MODE_WSDL){
			String urlStr = "http://" + this.SAP_HOST + ":" + this.SAP_PORT;
			LOG.info("Conectando a [" + getDescriptorName() + "] [" + urlStr + "] ...");
			URL url = new URL(urlStr);
			HttpURLConnection httpUrlConn = (HttpURLConnection) url.openConnection();
			try{
				// The "close" header stops the connection being kept alive, the connect timeout is
				// 10000 ms, and getResponseCode sends the request, so any status other than 200
				// counts as unavailable.
				httpUrlConn.setRequestProperty("Connection", "close");
				httpUrlConn.setConnectTimeout(10000); // 10 segundos
				httpUrlConn.connect();
				isAvailable = (httpUrlConn.getResponseCode() == HttpURLConnection.HTTP_OK);
			}
			finally{
				// Runs even when connect or getResponseCode throws, so the connection is released
				// on every path.
				httpUrlConn.disconnect();
			}
			if(isAvailable){
				LOG.info("\tConexion establecida: [" + this.SAP_HOST + ":" + this.SAP_PORT+"]");
			}
			else{
				LOG.info("\tNo se pudo realizar la conexion: [" + this.SAP_HOST + ":" + this.SAP_PORT+"]");
			}
		}
		else if(importType == MODE_INNOWERA){
			Class.forName(this.driverName).newInstance();
			// The password goes into the driver properties rather than the URL, and is left out
			// when null.
			Properties plist = new Properties();
			plist.put("LogConsole", "True");
			plist.put("LogLevel"  , "5");
			if(this.getPassword() != null){
				plist.put("password", this.getPassword());
			}
			
			String urlString = this.getUrl()+";user="+this.getUserName() + ";";
			// URL sin la clave, para los logs
			String logUrlString = this.getUrl()+";user="+this.getUserName()+";password=****;";
			LOG.debug("URL [" + logUrlString+"]");
			
			LOG.info("Conectando a [" + getDescriptorName() + "] [" + logUrlString + "] ...");
			// Once stored, the connection decides the result of isSuccessfullyConnected in this
			// mode.
			java.sql.Connection conn = DriverManager.getConnection(urlString,plist);
			this.setConnection(conn);
			if(isSuccessfullyConnected()){
				LOG.info("\tConexion establecida: [" + logUrlString+"]");
			}
			else{
				LOG.info("\tNo se pudo realizar la conexion: [" + logUrlString+"]");
			}
		}
		else if(importType == MODE_MIDDLEWARE){
			// Same probe as MODE_WSDL but without logging the outcome; the endpoint takes no part
			// in it.
			String urlStr = "http://" + this.SAP_HOST + ":" + this.SAP_PORT;
			LOG.info("Conectando a [" + getDescriptorName() + "] [" + urlStr + "] ...");
			URL urlCon = new URL(urlStr);
			HttpURLConnection httpUrlConn = (HttpURLConnection) urlCon.openConnection();
			try{
				httpUrlConn.setRequestProperty("Connection", "close");
				httpUrlConn.setConnectTimeout(10000); // 10 segundos
				httpUrlConn.connect();
				isAvailable = (httpUrlConn.getResponseCode() == HttpURLConnection.HTTP_OK);
			}
			finally{
				httpUrlConn.disconnect();
			}
		}
		else{
			// Nothing is opened here, and isSuccessfullyConnected returns false for such a mode.
			LOG.error("Conector SAP sin tipo definido");
		}
	}

	@Override
	public boolean isSuccessfullyConnected() {
		if(importType == MODE_WSDL || importType == MODE_MIDDLEWARE)
			return isAvailable;
		else if(importType == MODE_INNOWERA)
			return this.connection != null;
		else
			return false;
	}

	/**
	 * The mode is written as an int so restore can read it with getAttributeAsInt.
	 */
	public ODBElement persist(ODBContext odbc) throws ODBException{
		ODBElement e = odbc.createElement(this.getDescriptorName());
		e.setAttribute("host", this.SAP_HOST);
		e.setAttribute("port", this.SAP_PORT);
		e.setAttribute("userName", this.SAP_USERNAME);
		e.setAttribute("password", this.SAP_PASSWORD);
		e.setAttribute("endpoint", this.SAP_ENDPOINT);
		e.setAttribute("type", importType);
		return e;
	}

	@Override
	public String getDescriptorName() {
		return "SAP";
	}

	
	public void restore(ODBElement odbe, ODBContext odbc) throws ODBException {
		// An element without "type", such as one written by SAPWSDLSource, restores as MODE_WSDL.
		this.importType = odbe.getAttributeAsInt("type", MODE_WSDL);
		if(this.importType == MODE_WSDL){
			// In MODE_WSDL the stored host, port and credentials are ignored unless
			// runningToquepala() is true.
			if(!Utilities.runningToquepala()){
				this.SAP_HOST = SAPCredentials.getHost();
				this.SAP_PORT = SAPCredentials.getPort();
				this.SAP_USERNAME = SAPCredentials.getUser();
				this.SAP_PASSWORD = SAPCredentials.getPassword();
			}
			else{
				this.SAP_HOST = odbe.getAttribute("host", "");
				this.SAP_PORT = odbe.getAttribute("port", "");
				this.SAP_USERNAME = odbe.getAttribute("userName", "");
				this.SAP_PASSWORD= odbe.getAttribute("password", "");
			}
		}
		else if(this.importType == MODE_INNOWERA){
			this.SAP_HOST = odbe.getAttribute("host", "");
			this.SAP_PORT = odbe.getAttribute("port", "");
			this.SAP_USERNAME = odbe.getAttribute("userName", "");
			this.SAP_PASSWORD= odbe.getAttribute("password", "");
		}
		else if(this.importType == MODE_MIDDLEWARE){
			this.SAP_HOST = odbe.getAttribute("host", "");
			this.SAP_PORT = odbe.getAttribute("port", "");
			this.SAP_USERNAME = odbe.getAttribute("userName", "");
			this.SAP_PASSWORD= odbe.getAttribute("password", "");
			this.SAP_ENDPOINT= odbe.getAttribute("endpoint", "");
		}
	}
	
	@Override
	public boolean setParametersFromDialog(RMDSourcesDialog dialog){
		if (dialog.getCheckBoxSAP().isSelected()){
			// A combo index outside 0 to 2 changes only the mode; no field is copied, and the
			// method still returns true.
			this.importType = dialog.getCboSapConnTypeIndex();
			if(this.importType == MODE_WSDL){
				if(!Utilities.runningToquepala()){
					this.setHost(SAPCredentials.getHost());
					this.setPort(SAPCredentials.getPort());
					this.setUserName(SAPCredentials.getUser());
					this.setPassword(SAPCredentials.getPassword());
				}
				else{
					this.setHost(dialog.getTextFieldSAPHost().getText());
					this.setPort(dialog.getTextFieldSAPPort().getText());
					this.setUserName(dialog.getTextFieldSAPUsuario().getText());
					this.setPassword(dialog.getTextFieldSAPPassword().getText());
					String sapServerUrl = getUrlPrefix()+getHost()+":"+getPort();
					this.setUrl(sapServerUrl);
				}
			}
			else if(this.importType == MODE_INNOWERA){
				this.setHost(dialog.getTextFieldSAPHost().getText());
				this.setPort(dialog.getTextFieldSAPPort().getText());
				this.setUserName(dialog.getTextFieldSAPUsuario().getText());
				this.setPassword(dialog.getTextFieldSAPPassword().getText());
				String sapServerUrl = getUrlPrefix()+getHost()+":"+getPort();
				this.setUrl(sapServerUrl);
			}
			else if(this.importType == MODE_MIDDLEWARE){
				this.setHost(dialog.getTextFieldSAPHost().getText());
				this.setPort(dialog.getTextFieldSAPPort().getText());
				this.setUserName(dialog.getTextFieldSAPUsuario().getText());
				this.setPassword(dialog.getTextFieldSAPPassword().getText());
				this.setEndpoint(dialog.getTextFieldSAPEndpoint().getText());
				// MODE_MIDDLEWARE keeps an HTTP URL instead of the JDBC prefix.
				String sapServerUrl = "http://"+getHost()+":"+getPort();
				this.setUrl(sapServerUrl);
			}
		}
		return dialog.getCheckBoxSAP().isSelected();
	}
	
	@Override
	public void setParametersToDialog(RMDSourcesDialog dialog){
		// The dialog's current combo choice, not the stored mode, decides which values are shown,
		// and it also overwrites importType and the URL.
		this.importType = dialog.getCboSapConnTypeIndex();
		if(this.importType == MODE_WSDL){
			// The text fields get the SAPCredentials values rather than this source's fields, so a
			// later read from the dialog keeps them.
			if(!Utilities.runningToquepala()){
				dialog.getTextFieldSAPHost().setText(SAPCredentials.getHost());
				dialog.getTextFieldSAPPort().setText(SAPCredentials.getPort());
				dialog.getTextFieldSAPUsuario().setText(SAPCredentials.getUser());
				dialog.getTextFieldSAPPassword().setText(SAPCredentials.getPassword());
			}
			else{
				dialog.getTextFieldSAPHost().setText(this.getHost());
				dialog.getTextFieldSAPPort().setText(this.getPort());
				dialog.getTextFieldSAPUsuario().setText(this.getUserName());
				dialog.getTextFieldSAPPassword().setText(this.getPassword());
				String sapServerUrl = getUrlPrefix()+getHost()+":"+getPort();
				this.setUrl(sapServerUrl);
			}
		}
		else if(this.importType == MODE_INNOWERA){
			dialog.getTextFieldSAPHost().setText(this.getHost());
			dialog.getTextFieldSAPPort().setText(this.getPort());
			dialog.getTextFieldSAPUsuario().setText(this.getUserName());
			dialog.getTextFieldSAPPassword().setText(this.getPassword());
			// The endpoint field is filled in this mode too, although setParametersFromDialog
			// reads it back only in MODE_MIDDLEWARE.
			dialog.getTextFieldSAPEndpoint().setText(this.getEndpoint());
			String sapServerUrl = getUrlPrefix()+getHost()+":"+getPort();
			this.setUrl(sapServerUrl);
		}
		else if(this.importType == MODE_MIDDLEWARE){
			dialog.getTextFieldSAPHost().setText(this.getHost());
			dialog.getTextFieldSAPPort().setText(this.getPort());
			dialog.getTextFieldSAPUsuario().setText(this.getUserName());
			dialog.getTextFieldSAPPassword().setText(this.getPassword());
			dialog.getTextFieldSAPEndpoint().setText(this.getEndpoint());
			String sapServerUrl = "http://"+getHost()+":"+getPort();
			this.setUrl(sapServerUrl);
		}
	}

	public String getHost() {
		return SAP_HOST;
	}

	public void setHost(String host) {
		this.SAP_HOST = host;
	}

	public String getPort() {
		return SAP_PORT;
	}

	public void setPort(String port) {
		this.SAP_PORT = port;
	}

	public String getUserName() {
		return SAP_USERNAME;
	}

	public void setUserName(String userName) {
		this.SAP_USERNAME = userName;
	}

	public String getPassword() {
		return SAP_PASSWORD;
	}

	public void setPassword(String password) {
		this.SAP_PASSWORD = password;
	}
	
	/**
	 * closeConnection is not defined in this class, so the AJDBCSource version runs.
	 */
	@Override
	public void resetDataSource() {
		this.closeConnection();
	}

	/**
	 * The endpoint, mode and URL keep their values.
	 */
	@Override
	public void clearDataParameters() {
		this.setHost(null);
		this.setPort(null);
		this.setUserName(null);
		this.setPassword(null);
	}
	
	public int getImportType() {
		return this.importType;
	}

	public String getEndpoint() {
		return SAP_ENDPOINT;
	}

	public void setEndpoint(String endpoint) {
		this.SAP_ENDPOINT = endpoint;
	}

}
