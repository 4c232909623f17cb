package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

/**
 * Stand-in for the open app's content server, serving what it finds in a folder (stubs/content).
 * Below the base address: "ID/NAME" answers ID/NAME.json, a folder answers the JSON array of its
 * .json files in name order, any other file is sent as it is; anything missing is a 404.
 */
public class ContentServer {
    protected final HttpServer server;

    public ContentServer(URI base, final File root) throws IOException {
        final String prefix = base.getPath();
        server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext(prefix, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring(prefix.length());
                byte[] body = name.contains("..") ? null : answer(new File(root, name));
                if(body == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.sendResponseHeaders(200, body.length);
                    try(OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
                exchange.close();
            }
        });
        server.start();
    }

    /**
     * On the address the app's setting (server.properties) names, serving stubs/content.
     */
    public static ContentServer start() throws IOException {
        Properties settings = new Properties();
        try(InputStream in = ContentServer.class.getResourceAsStream("/it/cybenex/app/and/network/server.properties")) {
            settings.load(in);
        }
        return new ContentServer(URI.create(settings.getProperty("url")), new File("stubs/content"));
    }

    protected static byte[] answer(File file) throws IOException {
        File json = new File(file.getPath() + ".json");
        if(json.isFile()) {
            return Files.readAllBytes(json.toPath());
        }
        if(file.isDirectory()) {
            File[] items = file.listFiles((dir, n) -> n.endsWith(".json"));
            Arrays.sort(items);
            StringBuilder array = new StringBuilder("[");
            for(File item : items) {
                array.append(array.length() > 1 ? "," : "").append(new String(Files.readAllBytes(item.toPath()), StandardCharsets.UTF_8));
            }
            return array.append("]").toString().getBytes(StandardCharsets.UTF_8);
        }
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    public void stop() {
        server.stop(0);
    }
}
