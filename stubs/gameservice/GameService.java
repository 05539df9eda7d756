/* Stand-in for the game's server, which this build cannot have: answers the login check with the uid and product_code it was sent, over TLS on 127.0.0.1:8081. */
package gameservice;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class GameService {
    private static HttpsServer server;

    /** Starts the service once; later calls find it running. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8081), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/gameservice/quick_checkUserInfo.php", exchange -> {
            Map<String, String> form = new HashMap<String, String>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] nameValue = pair.split("=", 2);
                form.put(URLDecoder.decode(nameValue[0], UTF_8), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], UTF_8) : "");
            }
            form.remove("token");
            byte[] body = new JSONObject(form).toString().getBytes(UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }
}
