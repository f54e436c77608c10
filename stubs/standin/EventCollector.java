// Stand-in event collector for the example and the tests: an HTTP server on 127.0.0.1 that keeps
// the body of every event posted to it.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventCollector {
    private final HttpServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();

    private EventCollector(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                events.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
    }

    public static EventCollector start(int port) throws IOException {
        EventCollector collector = new EventCollector(port);
        collector.server.start();
        return collector;
    }

    /** The events received so far, as posted. */
    public List<String> events() {
        return events;
    }

    public void stop() {
        server.stop(0);
    }
}
