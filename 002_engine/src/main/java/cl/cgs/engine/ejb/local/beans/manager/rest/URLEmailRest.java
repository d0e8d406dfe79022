/*
 * Builds the email API endpoint URLs over plain HTTP from the host and port inherited from
 * URLServer, with one method per API path.
 */
package cl.cgs.engine.ejb.local.beans.manager.rest;

/**
 * URL api email.
 */
public class URLEmailRest extends URLServer {

    public String getPathWSPing() {
        return "http://" + getHost() + ":" + getPort() + "/api-email/ping";
    }

    public String getPathWSMainWarning() {
        return "http://" + getHost() + ":" + getPort() + "/api-email/mailwarning";
    }

    public String getPathWSMainWarningRepo() {
        return "http://" + getHost() + ":" + getPort() + "/api-email/mailwarningrepo";
    }

}
