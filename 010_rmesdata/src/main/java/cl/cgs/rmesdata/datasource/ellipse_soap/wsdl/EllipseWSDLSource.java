/*
 * Keeps a host, port, user name and password for a data source and copies them between a sources
 * dialog and an ODB element, so the settings can be edited, saved and reloaded. Values are taken
 * from the dialog only when its Ellipse SOAP check box is selected. setParametersToDialog pushes
 * them back into the same four text fields. clearDataParameters sets all four to null, while
 * restore fills any missing attribute with an empty string.
 */
package cl.cgs.rmesdata.datasource.ellipse_soap.wsdl;

import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.toolkas.odb.core.ODBContext;
import cl.toolkas.odb.core.ODBElement;
import cl.toolkas.odb.core.ODBException;

public class EllipseWSDLSource implements ISource {
    private String ELLIPSE_HOST;
    private String ELLIPSE_PORT;
    private String ELLIPSE_USERNAME;
    private String ELLIPSE_PASSWORD;

    /**
     * Connection state returned by isSuccessfullyConnected; it starts false.
     */
    private boolean isAvailable = false;

    @Override
    public void initConnection() {
    }

    @Override
    public boolean isSuccessfullyConnected() {
        return this.isAvailable;
    }

    @Override
    public void closeConnection() {
    }

    /**
     * Writes the four values as attributes of a new element named after getDescriptorName(). The
     * attribute keys here must match the ones read in restore, or saved values are lost on reload.
     */
    public ODBElement persist(ODBContext odbc) throws ODBException {
        ODBElement e = odbc.createElement(getDescriptorName());
        e.setAttribute("host", this.ELLIPSE_HOST);
        e.setAttribute("port", this.ELLIPSE_PORT);
        e.setAttribute("userName", this.ELLIPSE_USERNAME);
        e.setAttribute("password", this.ELLIPSE_PASSWORD);
        return e;
    }

    @Override
    public String getDescriptorName() {
        return "SAP";
    }

    /**
     * Reverse of persist: each attribute that is absent from the element falls back to an empty
     * string rather than null.
     */
    public void restore(ODBElement odbe, ODBContext odbc) throws ODBException {
        this.ELLIPSE_HOST = odbe.getAttribute("host", "");
        this.ELLIPSE_PORT = odbe.getAttribute("port", "");
        this.ELLIPSE_USERNAME = odbe.getAttribute("userName", "");
        this.ELLIPSE_PASSWORD = odbe.getAttribute("password", "");
    }

    @Override
    public boolean setParametersFromDialog(RMDSourcesDialog dialog) {
        // When the check box is unselected, the fields keep their previous values and false is
        // returned, so the caller learns that this source was not chosen.
        if (dialog.getCheckBoxEllipseSOAP().isSelected()) {
            this.setHost(dialog.getTextFieldEllipseSOAPHost().getText());
            this.setPort(dialog.getTextFieldEllipseSOAPPort().getText());
            this.setUserName(dialog.getTextFieldEllipseSOAPUsuario().getText());
            this.setPassword(dialog.getTextFieldEllipseSOAPPassword().getText());
        }
        return dialog.getCheckBoxEllipseSOAP().isSelected();
    }

    @Override
    public void setParametersToDialog(RMDSourcesDialog dialog) {
        // Fields that were nulled by clearDataParameters are passed to setText as they are.
        dialog.getTextFieldEllipseSOAPHost().setText(this.ELLIPSE_HOST);
        dialog.getTextFieldEllipseSOAPPort().setText(this.ELLIPSE_PORT);
        dialog.getTextFieldEllipseSOAPUsuario().setText(this.ELLIPSE_USERNAME);
        dialog.getTextFieldEllipseSOAPPassword().setText(this.ELLIPSE_PASSWORD);
    }

    @Override
    public String getHost() {
        return this.ELLIPSE_HOST;
    }

    @Override
    public void setHost(String host) {
        this.ELLIPSE_HOST = host;
    }

    @Override
    public String getPort() {
        return this.ELLIPSE_PORT;
    }

    @Override
    public void setPort(String port) {
        this.ELLIPSE_PORT = port;
    }

    @Override
    public String getUserName() {
        return ELLIPSE_USERNAME;
    }

    @Override
    public void setUserName(String userName) {
        this.ELLIPSE_USERNAME = userName;
    }

    @Override
    public String getPassword() {
        return this.ELLIPSE_PASSWORD;
    }

    @Override
    public void setPassword(String password) {
        this.ELLIPSE_PASSWORD = password;
    }

    @Override
    public void resetDataSource() {
        // Resetting only delegates to closeConnection and leaves the stored values untouched;
        // clearDataParameters is what empties them.
        this.closeConnection();
    }

    @Override
    public void clearDataParameters() {
        this.setHost(null);
        this.setPort(null);
        this.setUserName(null);
        this.setPassword(null);
    }
}
