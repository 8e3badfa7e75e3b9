/*
 * Stand-in for the app's server: the www.*.example hosts' index.php/api endpoints (see Api), over
 * HTTPS only, and the source.*.example image hosts. JDK only; listens on 127.0.0.1, HTTP and HTTPS
 * (self-signed key from build/keystore.sh). State lives in memory while it runs.
 */
package com.beltarel.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Start with {@link #start()} (tests) or {@link #main} (start command). System properties:
 * stubserver.http.port (80), stubserver.https.port (443), stubserver.keystore (target/stub-server.p12,
 * password changeit).
 */
public final class StubServer {

    private static final String API = "/index.php/api/";

    private static StubServer running;

    private final Api api = new Api();
    private final HttpServer http;
    private final HttpsServer https;

    private StubServer() throws Exception {
        String host = "127.0.0.1";
        http = HttpServer.create(new InetSocketAddress(host, Integer.getInteger("stubserver.http.port", 80)), 0);
        try {
            https = HttpsServer.create(new InetSocketAddress(host, Integer.getInteger("stubserver.https.port", 443)), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext(System.getProperty("stubserver.keystore", "target/stub-server.p12"))));
        } catch (Exception e) {
            http.stop(0);
            throw e;
        }
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } finally {
                    exchange.close();
                }
            }
        };
        http.createContext("/", handler);
        https.createContext("/", handler);
    }

    /** Starts the server, or returns the one already running in this JVM. */
    public static synchronized StubServer start() throws Exception {
        if (running == null) {
            StubServer server = new StubServer();
            server.http.start();
            server.https.start();
            running = server;
        }
        return running;
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    public int getHttpsPort() {
        return https.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start();
        System.out.println("Stand-in server on 127.0.0.1: http " + server.getHttpPort() + ", https " + server.getHttpsPort());
    }

    private static SSLContext sslContext(String path) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(path);
        try {
            keyStore.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        String path = exchange.getRequestURI().getPath();
        if (host != null && host.startsWith("source.")) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            send(exchange, 200, png(path));
            return;
        }
        Object reply = null;
        int code = 200;
        if (path.startsWith(API) && !(exchange instanceof HttpsExchange)) {
            // The API is served over HTTPS only; plain HTTP is refused.
            code = 403;
            reply = Api.result(false, "message", "请使用HTTPS: " + path);
        } else if (path.startsWith(API)) {
            Map<String, String> params = new HashMap<String, String>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, "UTF-8"), params);
            }
            reply = api.handle(path.substring(API.length()), params);
        }
        if (reply == null) {
            code = 404;
            reply = Api.result(false, "message", "没有该接口: " + path);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, code, Api.json(reply).getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** A 96x96 PNG of one colour, picked from the path, so each image URL loads as some picture. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
