/*
 * Holds the connection settings of a warehouse database and moves them between a persisted
 * element, two kinds of settings dialog and the fields inherited from AJDBCSource. persist writes
 * host, port, url, user name and password as attributes of an element named by getDescriptorName,
 * and restore reads them back. Each dialog setter rebuilds the url as prefix + host + ":" + port,
 * so the url always follows the host and port last read from a dialog. Subclasses supply the
 * driver, url prefix, default port and descriptor name, and open the connection.
 */
package cl.cgs.rmesdata.datasource.warehouse;

import cl.cgs.rmesdata.datasource.base.source.AJDBCSource;
import cl.cgs.rmesdata.datasource.base.source.IPersistenceDialog;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.toolkas.odb.core.ODBContext;
import cl.toolkas.odb.core.ODBElement;
import cl.toolkas.odb.core.ODBException;

import java.sql.Connection;

public abstract class WarehouseSource extends AJDBCSource {

	/**
	 * @see cl.cgs.rmesdata.datasource.base.source.AJDBCSource#getConnection()
	 */
	@Override
	public Connection getConnection() {
		// Returns the stored connection as is and opens nothing, so a subclass's initConnection
		// has to run first.
		return connection;
	}
	
	public ODBElement persist(final ODBContext odbc) throws ODBException {
        final ODBElement e = odbc.createElement(getDescriptorName());
        e.setAttribute("host", host);
        e.setAttribute("port", port);
        e.setAttribute("url", url);
        e.setAttribute("userName", userName);
        e.setAttribute("password", password);
        return e;
	}

	/**
	 * Any attribute missing from the element falls back to an empty string, so restored settings
	 * are never null.
	 */
	public void restore(final ODBElement odbe, final ODBContext odbc) throws ODBException {
        host = odbe.getAttribute("host", "");
        port = odbe.getAttribute("port", "");
        url = odbe.getAttribute("url", "");
        userName = odbe.getAttribute("userName", "");
        password = odbe.getAttribute("password", "");
	}
	
	@Override
	public boolean setParametersFromDialog(final RMDSourcesDialog dialog) {
		final String labelWarehouse = dialog.getDbmsWarehouse();
		// Only the source whose descriptor name equals the warehouse chosen in the dialog, with
		// the warehouse box ticked, takes the values; other registered sources keep theirs.
		if (dialog.getCheckBoxWarehouse().isSelected() && 
				getDescriptorName().equals(labelWarehouse)) {
				setHost(dialog.getTextFieldWarehouseHost().getText());
				setPort(dialog.getTextFieldWarehousePort().getText());
				setUserName(dialog.getTextFieldWarehouseUser().getText());
				setPassword(dialog.getTextFieldWarehousePassword().getText());
				final String mysqlUrl = getUrlPrefix() + getHost() + ":" + getPort();
				setUrl(mysqlUrl);
		} 
		// Reports whether values were taken; it re-evaluates the same condition as above.
		return (dialog.getCheckBoxWarehouse().isSelected() && 
							getDescriptorName().equals(labelWarehouse));
	}	
	
	@Override
	public void setParametersToDialog(final RMDSourcesDialog dialog) {
		final String labelWarehouse = dialog.getDbmsWarehouse();
		// Fields are filled only for the selected warehouse, so other sources never overwrite what
		// the dialog shows.
		if (getDescriptorName().equals(labelWarehouse)) {
			dialog.getTextFieldWarehouseHost().setText(getHost());
			dialog.getTextFieldWarehousePort().setText(getPort());
			dialog.getTextFieldWarehouseUser().setText(getUserName());
			dialog.getTextFieldWarehousePassword().setText(getPassword());
		} 
	}	
	
	public void setParametersToDialog(final IPersistenceDialog dialog) {
			dialog.getTextFieldMySQLHost().setText(getHost());
			dialog.getTextFieldMySQLPort().setText(getPort());
			dialog.getTextFieldMySQLUser().setText(getUserName());
			dialog.getTextFieldMySQLPassword().setText(getPassword());
	}
	
	/**
	 * Copies without any selection check and always reports success.
	 */
	public boolean setParametersFromDialog(final IPersistenceDialog dialog) {
			setHost(dialog.getTextFieldMySQLHost().getText());
			setPort(dialog.getTextFieldMySQLPort().getText());
			setUserName(dialog.getTextFieldMySQLUser().getText());
			setPassword(dialog.getTextFieldMySQLPassword().getText());
			final String mysqlUrl = getUrlPrefix() + getHost() + ":" + getPort();
			setUrl(mysqlUrl);
			return true;
	}
}
