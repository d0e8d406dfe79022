/*
 * Holds SAP host, port, user name and password for one data source and moves them between the
 * sources dialog and a persisted ODB element named by the descriptor "SAP". persist writes four
 * attributes that restore reads back, with an empty string for any missing one. The dialog methods
 * copy the same four values in and out through the SAP text fields. initConnection and
 * closeConnection are empty, so isSuccessfullyConnected just reports isAvailable, which starts
 * false.
 */
package cl.cgs.rmesdata.datasource.sap.wsdl;

import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.toolkas.odb.core.ODBContext;
import cl.toolkas.odb.core.ODBElement;
import cl.toolkas.odb.core.ODBException;

public class SAPWSDLSource implements ISource{
	
	private String SAP_HOST;
	private String SAP_PORT;
	private String SAP_USERNAME;
	private String SAP_PASSWORD;
	private boolean isAvailable =false;

	@Override
	public void initConnection() {
	}

	@Override
	public boolean isSuccessfullyConnected() {
		return isAvailable;
	}

	@Override
	public void closeConnection() {
	}

	/**
	 * The attribute names written here must match the ones restore reads, or a saved source will
	 * come back with empty values.
	 */
	public ODBElement persist(ODBContext odbc) throws ODBException{
		ODBElement e = odbc.createElement(this.getDescriptorName());
		e.setAttribute("host", this.SAP_HOST);
		e.setAttribute("port", this.SAP_PORT);
		e.setAttribute("userName", this.SAP_USERNAME);
		e.setAttribute("password", this.SAP_PASSWORD);
		return e;
	}

	@Override
	public String getDescriptorName() {
		return "SAP";
	}

	
	/**
	 * Missing attributes become "", not null, so a restored source never holds null until
	 * clearDataParameters runs.
	 */
	public void restore(ODBElement odbe, ODBContext odbc) throws ODBException {
		this.SAP_HOST = odbe.getAttribute("host", "");
		this.SAP_PORT = odbe.getAttribute("port", "");
		this.SAP_USERNAME = odbe.getAttribute("userName", "");
		this.SAP_PASSWORD= odbe.getAttribute("password", "");
	}
	
	/**
	 * When the SAP check box is clear, no field changes and the previous values stay, but the
	 * method still returns the check box state, here false.
	 */
	@Override
	public boolean setParametersFromDialog(RMDSourcesDialog dialog){
		if (dialog.getCheckBoxSAP().isSelected()){
			this.setHost(dialog.getTextFieldSAPHost().getText());
			this.setPort(dialog.getTextFieldSAPPort().getText());
			this.setUserName(dialog.getTextFieldSAPUsuario().getText());
			this.setPassword(dialog.getTextFieldSAPPassword().getText());
		}
		return dialog.getCheckBoxSAP().isSelected();
	}
	
	@Override
	public void setParametersToDialog(RMDSourcesDialog dialog){
		dialog.getTextFieldSAPHost().setText(this.SAP_HOST);
		dialog.getTextFieldSAPPort().setText(this.SAP_PORT);
		dialog.getTextFieldSAPUsuario().setText(this.SAP_USERNAME);
		dialog.getTextFieldSAPPassword().setText(this.SAP_PASSWORD);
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
	 * closeConnection is empty here, so resetting leaves the connection parameters as they are.
	 */
	@Override
	public void resetDataSource() {
		this.closeConnection();
	}

	/**
	 * Nulls, unlike the "" defaults from restore, show up as nulls in a later persist or
	 * setParametersToDialog.
	 */
	@Override
	public void clearDataParameters() {
		this.setHost(null);
		this.setPort(null);
		this.setUserName(null);
		this.setPassword(null);
	}

}
