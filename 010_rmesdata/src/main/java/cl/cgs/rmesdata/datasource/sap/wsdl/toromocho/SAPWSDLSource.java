/*
 * Holds the endpoint address and credentials for a JAX-WS web service, builds the ZWSINTERFAZRMES
 * proxy from them and keeps that proxy for extractors to fetch through getProxy. Settings come
 * from the sources dialog, from the source class of the same name in the parent package, or from a
 * stored ODB element; persist writes the same three attributes that restore reads back.
 * initConnection must run before the proxy is used, and the result of its single probe call is
 * what isSuccessfullyConnected reports. Failures are logged rather than thrown, so callers learn
 * of them only through that check.
 */
package cl.cgs.rmesdata.datasource.sap.wsdl.toromocho;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.sap.wsdl.toromocho.mapping.ZWSINTERFAZRMES;
import cl.cgs.rmesdata.datasource.sap.wsdl.toromocho.mapping.ZesRmesOrden;
import cl.cgs.rmesdata.datasource.sap.wsdl.toromocho.mapping.ZwsRmesServicio;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.toolkas.odb.core.ODBContext;
import cl.toolkas.odb.core.ODBElement;
import cl.toolkas.odb.core.ODBException;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;

public class SAPWSDLSource implements ISource {

    private static final PluginLogger LOG = PluginServices.getLogger(SAPWSDLSource.class);
    private QName SERVICE_NAME;
    private String SAP_HOST;
    private String SAP_USERNAME;
    private String SAP_PASSWORD;
    private ZWSINTERFAZRMES port;
    private ZesRmesOrden zrfcSapRmesInfor;

    public SAPWSDLSource() {
    }

    /**
     * Copies only host, user name and password; the proxy and probe result stay null until
     * initConnection runs.
     */
    public SAPWSDLSource(cl.cgs.rmesdata.datasource.sap.wsdl.SAPWSDLSource source) {
        this.SAP_HOST = source.getHost();
        this.SAP_USERNAME = source.getUserName();
        this.SAP_PASSWORD = source.getPassword();
    }

    @Override
    public void initConnection() {
        try {
            port = new ZwsRmesServicio().getZwsInterfazRmes();
            BindingProvider prov = ((BindingProvider)port);
            // These are the standard JAX-WS request-context keys for endpoint address and
            // basic-auth credentials, so the host value must be the full service URL.
            prov.getRequestContext().put("javax.xml.ws.service.endpoint.address", SAP_HOST);
            prov.getRequestContext().put("javax.xml.ws.security.auth.username", SAP_USERNAME);
            prov.getRequestContext().put("javax.xml.ws.security.auth.password", SAP_PASSWORD);

            LOG.debug("Invoking zrfcSapRmesInfor...");
            LOG.info("Conectando a [" + SAP_HOST + "] con user[" + SAP_USERNAME + "]");
            String zrfcSapRmesInfor_aviso = "";
            // Reset before the probe so that a result from an earlier successful call cannot
            // survive a failed retry and make isSuccessfullyConnected report true.
            zrfcSapRmesInfor = null;
            try {
                zrfcSapRmesInfor = port.zrfcSapRmesInfor(zrfcSapRmesInfor_aviso);
            } catch (Exception e) {
                LOG.error("No se pudo realizar la conexion", e);
            }
            LOG.info("zrfcSapRmesInfor.result=" + zrfcSapRmesInfor);
        } catch (Exception e) {
            LOG.error("No se pudo realizar la conexion", e);
        }
    }

    @Override
    public boolean isSuccessfullyConnected() {
        // True only when the latest probe in initConnection returned a non-null result, and false
        // before initConnection has ever run.
        return zrfcSapRmesInfor != null;
    }

    @Override
    public void closeConnection() {
    }

    /**
     * Uses the attribute names restore reads; the proxy is not stored, so a restored source needs
     * initConnection again.
     */
    public ODBElement persist(ODBContext odbc) throws ODBException {
        ODBElement e = odbc.createElement(getDescriptorName());
        e.setAttribute("host", SAP_HOST);
        e.setAttribute("userName", SAP_USERNAME);
        e.setAttribute("password", SAP_PASSWORD);
        return e;
    }

    @Override
    public String getDescriptorName() {
        return "SAPold";
    }

    public void restore(ODBElement odbe, ODBContext odbc) throws ODBException {
        SAP_HOST = odbe.getAttribute("host", "");
        SAP_USERNAME = odbe.getAttribute("userName", "");
        SAP_PASSWORD = odbe.getAttribute("password", "");
    }

    @Override
    public boolean setParametersFromDialog(RMDSourcesDialog dialog) {
        // When the checkbox is cleared, the previous settings are kept, and the false return tells
        // the caller that this source is not selected.
        if (dialog.getCheckBoxSAP().isSelected()) {
            this.setHost(dialog.getTextFieldSAPHost().getText());
            this.setUserName(dialog.getTextFieldSAPUsuario().getText());
            this.setPassword(dialog.getTextFieldSAPPassword().getText());
        }
        return dialog.getCheckBoxSAP().isSelected();
    }

    @Override
    public void setParametersToDialog(RMDSourcesDialog dialog) {
        dialog.getTextFieldSAPHost().setText(SAP_HOST);
        dialog.getTextFieldSAPUsuario().setText(SAP_USERNAME);
        dialog.getTextFieldSAPPassword().setText(SAP_PASSWORD);
    }

    @Override
    public String getHost() {
        return SAP_HOST;
    }

    @Override
    public void setHost(String host) {
        this.SAP_HOST = host;
    }

    /**
     * The endpoint travels whole in the host value, so getPort returns null and setPort ignores
     * its argument.
     */
    @Override
    public String getPort() {
        return null;
    }

    /**
     * Returns null until initConnection has run; the extractor makes its per-value service calls
     * through this proxy.
     */
    public ZWSINTERFAZRMES getProxy() {
        return port;
    }

    @Override
    public void setPort(String port) {
    }

    @Override
    public String getUserName() {
        return SAP_USERNAME;
    }

    @Override
    public void setUserName(String userName) {
        this.SAP_USERNAME = userName;
    }

    @Override
    public String getPassword() {
        return SAP_PASSWORD;
    }

    @Override
    public void setPassword(String password) {
        this.SAP_PASSWORD = password;
    }

    @Override
    public void resetDataSource() {
        closeConnection();
    }

    @Override
    public void clearDataParameters() {
        setHost(null);
        setPort(null);
        setUserName(null);
        setPassword(null);
    }
}
