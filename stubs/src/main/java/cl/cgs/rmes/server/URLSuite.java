// Stand-in for the core library's URLSuite: not written yet (generated skeleton)
package cl.cgs.rmes.server;

public class URLSuite {
    public void setHost(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setPort(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setProviderURL(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public java.lang.Object getProviderURL() {
        throw new UnsupportedOperationException("not written yet");
    }
    public URLSuite() {
    }
}
