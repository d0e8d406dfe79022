// Stand-in for the mail REST API (api-email) deployed beside the engine on the application server:
// accepts the warning mails the engine posts and keeps them, as sent. Written from its caller
// (EmailRestInvoker).
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * POST /api-email/mailwarning and /api-email/mailwarningrepo with the plant's nickname as the
 * text body; each one is a mail sent.
 */
public final class MailApi {

    private static final Map<String, List<String>> SENT = new HashMap<>();

    private MailApi() {
    }

    public static void publish(int port) throws IOException {
        for (String kind : new String[] {"mailwarning", "mailwarningrepo"}) {
            Loopback.on(port).createContext("/api-email/" + kind, exchange -> {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    exchange.sendResponseHeaders(405, -1);
                } else {
                    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    synchronized (SENT) {
                        SENT.computeIfAbsent(kind, k -> new ArrayList<>()).add(body);
                    }
                    exchange.sendResponseHeaders(200, -1);
                }
                exchange.close();
            });
        }
    }

    /** The bodies of the mails of that kind ("mailwarning" or "mailwarningrepo") sent so far. */
    public static List<String> sent(String kind) {
        synchronized (SENT) {
            return Collections.unmodifiableList(new ArrayList<>(SENT.getOrDefault(kind, Collections.emptyList())));
        }
    }
}
