/*
 * Client of the mail REST API (api-email) beside the engine, at the address URLEmailRest builds
 * from the server's settings: asks it to send the warning mails of the nightly process. The plant
 * (or subsystem) nickname goes as the plain-text body of a POST.
 */
package cl.cgs.engine.ejb.local.beans.manager.rest;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class EmailRestInvoker {

    private final URLEmailRest urlEmailRest = new URLEmailRest();

    /**
     * Mail warning that the calculation of the plant failed in some step.
     */
    public void callMainWarning(String nickName) throws IOException {
        post(urlEmailRest.getPathWSMainWarning(), nickName);
    }

    /**
     * Mail warning that the repository update of the subsystem failed.
     */
    public void callMainWarningRepo(String nickName) throws IOException {
        post(urlEmailRest.getPathWSMainWarningRepo(), nickName);
    }

    private void post(String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("api-email respondió " + code + " en " + path);
            }
        } finally {
            connection.disconnect();
        }
    }
}
