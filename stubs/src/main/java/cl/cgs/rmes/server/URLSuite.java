// Stand-in for the maker's core library: the address of the RMES server. Written from its callers.
package cl.cgs.rmes.server;

public class URLSuite {

    private String host;
    private String port;
    private String providerURL;

    public URLSuite() {
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getProviderURL() {
        return providerURL;
    }

    public void setProviderURL(String providerURL) {
        this.providerURL = providerURL;
    }
}
