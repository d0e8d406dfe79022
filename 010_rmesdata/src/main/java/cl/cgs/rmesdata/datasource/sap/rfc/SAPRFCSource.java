/*
 * Holds the connection settings for an SAP system, opens and closes a JCo client from them, and
 * saves or restores those settings as attributes of an ODB element. The constructor fills
 * defaults, and reads user and password from the properties section keyed by ISource.CODE_SAP.
 * initConnection builds and connects the client. Any failure leaves the client null, and
 * isSuccessfullyConnected reports that as false. Other code, such as the stop extractor, reads the
 * client and the repository, function and output-table names through the getters, so it should do
 * so after initConnection has run.
 */
package cl.cgs.rmesdata.datasource.sap.rfc;

import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;
import cl.toolkas.odb.core.ODBContext;
import cl.toolkas.odb.core.ODBElement;
import cl.toolkas.odb.core.ODBException;

import com.sap.mw.jco.JCO;

public class SAPRFCSource implements ISource {

    /**
     * Null means there is no usable connection. isSuccessfullyConnected tests only this, and
     * closeConnection and a failed initConnection both set it back to null.
     */
    private JCO.Client sapClient;
    private String idCliente;
    private String nroSistema;
    private String lenguaje;
    private String repositorio;
    private String funcion;
    private String tablaSalida;
    private String host;
    private String userName;
    private String password;
    private final ILogger LOG = new LoggerWrapper(SAPRFCSource.class);

    public SAPRFCSource() {
        idCliente = "100";
        nroSistema = "01";
        this.lenguaje = "EN";
        userName = RMDPropertiesManager.getValue(ISource.CODE_SAP, "USER");
        password = RMDPropertiesManager.getValue(ISource.CODE_SAP, "PASSWORD");
        // The host is a fixed route string rather than a value read from properties, and it is
        // logged at warn level each time a source is constructed.
        host = "/H/203.0.113.10/H/192.168.10.250";
        LOG.warn("HOST HARDCODED " + host);
    }

    /**
     * Iniciar conexión contra el BAPI con los parámetros cargados
     */
    @Override
    public void initConnection() {
        try {
            // JCo takes the arguments in this order: client, user, password, language, host,
            // system number.
            sapClient = JCO.createClient(idCliente, userName, password, lenguaje, host, nroSistema);
            sapClient.connect();
            LOG.info("Conectado a SAP: " + userName);
        } catch (Exception e) {
            // The exception is neither logged nor rethrown. Callers learn of the failure only
            // through isSuccessfullyConnected returning false.
            sapClient = null;
        }
    }

    @Override
    public boolean isSuccessfullyConnected() {
        return sapClient != null;
    }

    /**
     * Cerrar conexión contra BAPI
     */
    @Override
    public void closeConnection() {
        // disconnect is called only on a live client. The reference is dropped afterwards in every
        // case, so a second call does nothing.
        if ((sapClient != null) && (sapClient.isAlive())) {
            sapClient.disconnect();
            LOG.info("Desconectado de SAP: " + userName);
        }
        sapClient = null;
    }

    public ODBElement persist(ODBContext odbc) throws ODBException {
        // Writes all nine settings as string attributes, including the password as stored. The
        // attribute names must stay equal to the ones restore reads.
        ODBElement e = odbc.createElement(getDescriptorName());
        e.setAttribute("cliente", idCliente);
        e.setAttribute("nroSistema", nroSistema);
        e.setAttribute("lenguaje", lenguaje);
        e.setAttribute("repositorio", repositorio);
        e.setAttribute("funcion", funcion);
        e.setAttribute("tablaSalida", tablaSalida);
        e.setAttribute("host", host);
        e.setAttribute("userName", userName);
        e.setAttribute("password", password);
        return e;
    }

    @Override
    public String getDescriptorName() {
        return "SAP";
    }

    public void restore(ODBElement odbe, ODBContext odbc) throws ODBException {
        // Missing attributes become empty strings, not the constructor defaults. For example, an
        // element without "cliente" gives idCliente "" rather than "100".
        idCliente = odbe.getAttribute("cliente", "");
        nroSistema = odbe.getAttribute("nroSistema", "");
        lenguaje = odbe.getAttribute("lenguaje", "");
        repositorio = odbe.getAttribute("repositorio", "");
        funcion = odbe.getAttribute("funcion", "");
        tablaSalida = odbe.getAttribute("tablaSalida", "");
        host = odbe.getAttribute("host", "");
        userName = odbe.getAttribute("userName", "");
        password = odbe.getAttribute("password", "");
    }

    @Override
    public boolean setParametersFromDialog(RMDSourcesDialog dialog) {
        if (dialog.getCheckBoxSAP().isSelected()) {
        }

        // The result is only the state of the SAP checkbox. No setting is copied from the dialog.
        return dialog.getCheckBoxSAP().isSelected();
    }

    @Override
    public void setParametersToDialog(RMDSourcesDialog dialog) {
    }

    /**
     * @return the sapClient
     */
    public JCO.Client getSapClient() {
        return sapClient;
    }

    /**
     * @param sapClient the sapClient to set
     */
    public void setSapClient(JCO.Client sapClient) {
        this.sapClient = sapClient;
    }

    public String getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(String idCliente) {
        this.idCliente = idCliente;
    }

    public String getNroSistema() {
        return nroSistema;
    }

    public void setNroSistema(String nroSistema) {
        this.nroSistema = nroSistema;
    }

    public String getLenguaje() {
        return lenguaje;
    }

    public void setLenguaje(String lenguaje) {
        this.lenguaje = lenguaje;
    }

    public String getRepositorio() {
        return repositorio;
    }

    public void setRepositorio(String repositorio) {
        this.repositorio = repositorio;
    }

    public String getFuncion() {
        return funcion;
    }

    public void setFuncion(String funcion) {
        this.funcion = funcion;
    }

    public String getTablaSalida() {
        return tablaSalida;
    }

    public void setTablaSalida(String tablaSalida) {
        this.tablaSalida = tablaSalida;
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public void setHost(String host) {
        this.host = host;
    }

    @Override
    public String getPort() {
        // This source has no port setting. getPort always returns null, and setPort ignores its
        // argument.
        return null;
    }

    @Override
    public void setPort(String port) {

    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public void resetDataSource() {
        // Only closes the connection. All settings are kept, so initConnection can reconnect with
        // them.
        this.closeConnection();
    }

    @Override
    public void clearDataParameters() {
        // Drops the client reference without disconnecting it, so call closeConnection first if a
        // live connection must be released.
        setHost(null);
        setIdCliente(null);
        setFuncion(null);
        setLenguaje(null);
        setNroSistema(null);
        setPort(null);
        setSapClient(null);
        setTablaSalida(null);
        setUserName(null);
        setPassword(null);
    }
}
