package cct;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the remote backend: an HTTP server on 127.0.0.1 that keeps the batches it receives
 * and answers 200 with a next-request delay, or what answerNext set, for the next request only.
 */
public final class LocalBackend {
    public record Batch(String path, Headers headers, String body) {}

    public final List<Batch> batches = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private volatile int nextStatus = 200;
    private volatile String nextLocation;

    public LocalBackend(long nextRequestDelay) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            batches.add(new Batch(exchange.getRequestURI().getPath(), exchange.getRequestHeaders(),
                    new String(exchange.getRequestBody().readAllBytes(), "UTF-8")));
            int status = nextStatus;
            if (nextLocation != null) {
                exchange.getResponseHeaders().set("Location", nextLocation);
            }
            answerNext(200, null);
            byte[] body = ("{\"nextRequestDelayMillis\":" + nextRequestDelay + "}").getBytes("UTF-8");
            exchange.sendResponseHeaders(status, status == 200 ? body.length : -1);
            if (status == 200) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void answerNext(int status, String location) {
        nextStatus = status;
        nextLocation = location;
    }

    public void stop() {
        server.stop(0);
    }
}
