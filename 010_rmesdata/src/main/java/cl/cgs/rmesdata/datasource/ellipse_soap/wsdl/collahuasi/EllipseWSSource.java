/*
 * Holds the host, port, credentials and a district code for an Ellipse web-service endpoint.
 * initConnection checks whether the endpoint is reachable by sending one HTTP request to host plus
 * optional port, and stores whether the reply was 200 OK in the flag that isSuccessfullyConnected
 * reads. Host and port must be set, through restore or the dialog, before initConnection is
 * called. The four connection values travel between the dialog and an ODB element under fixed
 * attribute keys. The district is neither persisted nor cleared.
 */
package cl.cgs.rmesdata.datasource.ellipse_soap.wsdl.collahuasi;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.toolkas.odb.core.ODBContext;
import cl.toolkas.odb.core.ODBElement;
import cl.toolkas.odb.core.ODBException;

import java.net.HttpURLConnection;
import java.net.URL;

public class EllipseWSSource implements ISource {
    private static final PluginLogger log = PluginServices.getLogger(EllipseWSSource.class);

    private String ELLIPSE_HOST;
    private String ELLIPSE_PORT;
    private String ELLIPSE_USERNAME;
    private String ELLIPSE_PASSWORD;
    /**
     * Default district code; it is not written by persist, read by restore or cleared by
     * clearDataParameters, so only setDistrict changes it.
     */
    private String ELLIPSE_DISTRICT = "COLL";

    /*Este valor sera usado para guardar el estado de la conexion a la maquina host.*/
    private boolean isAvailable = false;

    public EllipseWSSource(){
        // These JAX-WS HTTP dump properties are JVM-wide, covering both the public and internal
        // package names for the client transport and the server adapter. Each new instance sets
        // them to false for the whole process.
        System.setProperty("com.sun.xml.ws.transport.http.client.HttpTransportPipe.dump", "false");
        System.setProperty("com.sun.xml.internal.ws.transport.http.client.HttpTransportPipe.dump", "false");
        System.setProperty("com.sun.xml.ws.transport.http.HttpAdapter.dump", "false");
        System.setProperty("com.sun.xml.internal.ws.transport.http.HttpAdapter.dump", "false");
    }

    @Override
    public void initConnection() throws Exception {
        /*Si el valor de puerto es vacio, enonces el String de conexion a la URL queda solo la IP*/
        String port = this.ELLIPSE_PORT;
        // The port must be non-null here, because a null port makes trim() throw. A port made only
        // of whitespace counts as empty, so no colon is added.
        if(!port.trim().isEmpty()){
           port = ":" + port;
        }

        String urlStr = this.ELLIPSE_HOST + port;

        log.info("Conectando a [" + this.getDescriptorName() + "] [" + urlStr + "] ...");

        /*Se intenta conectar a la maquina host*/
        URL url = new URL(urlStr);
        // The cast holds only for http or https URLs.
        HttpURLConnection httpUrlConn = (HttpURLConnection) url.openConnection();
        try {
            httpUrlConn.setRequestProperty("Connection", "close");
            httpUrlConn.setConnectTimeout(10000); // 10 s timeout
            httpUrlConn.connect();

            /*Si la respuesta es 200 (OK), se cambia el estado de la conexion a true.*/
            this.isAvailable =  ( httpUrlConn.getResponseCode() == HttpURLConnection.HTTP_OK );
        } finally {
            // Disconnecting in finally releases the connection whether the check succeeds or
            // throws; the "Connection: close" header above asks the server not to keep it open.
            httpUrlConn.disconnect();
        }

        if(this.isAvailable){
            log.info("\tConexion establecida: [" + this.ELLIPSE_HOST + port + "]");
        }
        else{
            log.info("\tNo se pudo realizar la conexion: [" + this.ELLIPSE_HOST + port + "]");
        }
    }

    @Override
    public boolean isSuccessfullyConnected() {
        return this.isAvailable;
    }

    @Override
    public void closeConnection() {
    }

    /**
     * Only the four connection values are stored; the district is not written.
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
        return "EllipseSOAP";
    }

    public void restore(ODBElement odbe, ODBContext odbc) throws ODBException {
        // Missing attributes become empty strings, so after a restore initConnection sees an empty
        // port instead of a null one.
        this.ELLIPSE_HOST = odbe.getAttribute("host", "");
        this.ELLIPSE_PORT = odbe.getAttribute("port", "");
        this.ELLIPSE_USERNAME = odbe.getAttribute("userName", "");
        this.ELLIPSE_PASSWORD = odbe.getAttribute("password", "");
    }

    @Override
    public boolean setParametersFromDialog(RMDSourcesDialog dialog) {
        // If the check box is unselected, nothing is changed and false is returned.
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

    public String getDistrict() {
        return this.ELLIPSE_DISTRICT;
    }

    public void setDistrict(String district) {
        this.ELLIPSE_DISTRICT = district;
    }

    @Override
    public void resetDataSource() {
        this.closeConnection();
    }

    @Override
    public void clearDataParameters() {
        // The district is kept. The port becomes null, so initConnection fails until a port is set
        // again.
        this.setHost(null);
        this.setPort(null);
        this.setUserName(null);
        this.setPassword(null);
    }
}
