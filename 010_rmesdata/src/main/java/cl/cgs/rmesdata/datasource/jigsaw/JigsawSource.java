/*
 * Holds the settings for a Jigsaw bus source: host, port, service, credentials and namespace. It
 * copies them to and from the sources dialog and saves and loads them through an ODB element named
 * JIGSAW. No connection is ever opened, and the connection check only tests whether a host is set.
 * The namespace goes through persist and restore but is never read from or written to the dialog.
 */
package cl.cgs.rmesdata.datasource.jigsaw;

import cl.cgs.rmesdata.datasource.base.source.AJDBCSource;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.toolkas.odb.core.ODBContext;
import cl.toolkas.odb.core.ODBElement;
import cl.toolkas.odb.core.ODBException;

public class JigsawSource extends AJDBCSource {

    //JIGSAW
    private String service;
    private String namespace;
    private int responceCode;

    /**
     * Empty body, so this source never creates or stores a JDBC connection.
     */
    public void initConnection() throws Exception {                 
        
    }

    /**
     * Restituisce true se la connessione è eseguita correttamente, false altrimenti.
     */
    public boolean isSuccessfullyConnected() {
        // Reports success as soon as the host is non-empty, for example after dialog input or
        // restore. A host restored with the default "" reports false.
        return !host.equals("");
    }

    /**
     * Imposta i parametri della connessione a jigsaw
     */
    public boolean setParametersFromDialog(RMDSourcesDialog dialog) {
        // The fields are copied even when the Jigsaw checkbox is cleared; the checkbox state only
        // decides the returned value.
        setHost(dialog.getTextFieldJigsawBusHost().getText());
        setPort(dialog.getTextFieldJigsawBusPort().getText());
        setService(dialog.getTextFieldJigsawBusService().getText());
        setUserName(dialog.getTextFieldJigsawBusUser().getText());
        setPassword(dialog.getTextFieldJigsawBusPassword().getText());
        // No scheme prefix is added. For example, host "bus", port "8080" and service "svc" give
        // "bus:8080/svc".
        String jigsawUrl = getHost()+":"+getPort()+"/"+service;
        setUrl(jigsawUrl); 
        return dialog.getCheckBoxJigsaw().isSelected();
    }

    public void setParametersToDialog(RMDSourcesDialog dialog) {
        dialog.getTextFieldJigsawBusHost().setText(getHost());
        dialog.getTextFieldJigsawBusPort().setText(getPort());
        dialog.getTextFieldJigsawBusService().setText(getService());
        dialog.getTextFieldJigsawBusUser().setText(getUserName());
        dialog.getTextFieldJigsawBusPassword().setText(getPassword());
    }

    public ODBElement persist(ODBContext ctx) throws ODBException {
        ODBElement e = ctx.createElement(getDescriptorName());
        e.setAttribute("host", host);
        e.setAttribute("port", port);
        e.setAttribute("url", url);
        e.setAttribute("service", service);
        e.setAttribute("namespace", namespace);
        e.setAttribute("userName", userName);
        e.setAttribute("password", password);
        return e;
    }

    public String getDescriptorName() {
        return "JIGSAW";
    }

    /**
     * Reads the same seven attributes that persist writes, with "" as the default for each. Once
     * restored, namespace holds whatever was saved, because the dialog methods never change it.
     */
    public void restore(ODBElement e, ODBContext ctx) throws ODBException {
        host = e.getAttribute("host", "");
        port = e.getAttribute("port", "");
        url = e.getAttribute("url", "");
        service = e.getAttribute("service", "");
        namespace = e.getAttribute("namespace", "");
        userName = e.getAttribute("userName", "");
        password = e.getAttribute("password", "");
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getService() {
        return service;
    }

    public void setNamespace(String nameSpace) {
        this.namespace = nameSpace;
    }

    public String getNamespace() {
        return namespace;
    }
}
