package imageserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the guide's image server, which can't be reached from here. It serves the files of
 * a folder (stubs/site: one placeholder PNG for each image URL of the app) by the request's path,
 * both to plain requests and to proxy requests whose request line holds an absolute URI, and
 * answers 404 for any path it has no file for. The app reaches it through the JVM's proxy settings
 * http.proxyHost=127.0.0.1 and http.proxyPort=the port printed at start.
 *
 * Run: java stubs/src/imageserver/ImageServer.java [port] [folder]
 */
public final class ImageServer {

    private ImageServer() {
    }

    /** Starts serving root on 127.0.0.1:port (0 picks a free port) and returns the server. */
    public static HttpServer start(final int port, final Path root) throws IOException {
        final HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            // getPath() is the same for "/images/a.png" and "http://host/images/a.png".
            final Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (Files.isRegularFile(file)) {
                final byte[] body = Files.readAllBytes(file);
                exchange.getResponseHeaders().set("Content-Type",
                        file.toString().endsWith(".png") ? "image/png" : "application/octet-stream");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(final String[] args) throws IOException {
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        final Path root = Path.of(args.length > 1 ? args[1] : "stubs/site").toAbsolutePath().normalize();
        final HttpServer server = start(port, root);
        System.out.println("Serving " + root + " on 127.0.0.1:" + server.getAddress().getPort());
    }
}
