/*
 * Stand-in for the app's remote hosts: config.example, www.config-host.example, data.example,
 * www.app-host.example, gamemonetize.com and ip-lookup.example. It acts as the JVM's HTTPS proxy
 * (https.proxyHost/https.proxyPort), accepts each CONNECT, ends TLS itself with a certificate made
 * for those hosts, and answers the GET with the file under the data folder that has the request's
 * path (host and query aside), or 404 when there is none.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class StubServer {

    private static final Map<String, String> OVERRIDES = new ConcurrentHashMap<>();
    private static final Map<String, Integer> REQUESTS = new ConcurrentHashMap<>();

    /** A body for serve that makes its path answer with this server error instead. */
    public static final String SERVER_ERROR = "500 Internal Server Error";

    private static int port = -1;
    private static SSLSocketFactory sslSocketFactory;
    private static Path dataDir;

    private StubServer() {
    }

    /** Starts once per class loader, points the JVM's HTTPS proxy here, returns the port. */
    public static synchronized int start() {
        if (port != -1) {
            return port;
        }
        try {
            sslSocketFactory = loadSslContext().getSocketFactory();
            dataDir = Paths.get(System.getProperty("stubs.data", "stubs/data"))
                    .toAbsolutePath().normalize();
            ServerSocket serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            port = serverSocket.getLocalPort();
            Thread acceptor = new Thread(() -> acceptLoop(serverSocket), "stub-server-accept");
            acceptor.setDaemon(true);
            acceptor.start();
        } catch (Exception e) {
            throw new IllegalStateException("Stub server could not start", e);
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        return port;
    }

    /** Serves body for path instead of its file; a null body removes the override. */
    public static void serve(String path, String body) {
        if (body == null) {
            OVERRIDES.remove(key(path));
        } else {
            OVERRIDES.put(key(path), body);
        }
    }

    /** Clears all overrides and the request log. */
    public static void reset() {
        OVERRIDES.clear();
        REQUESTS.clear();
    }

    /** How many GETs for path were answered since the last reset. */
    public static int requests(String path) {
        return REQUESTS.getOrDefault(key(path), 0);
    }

    private static SSLContext loadSslContext() throws Exception {
        String keystore = System.getProperty("stubs.keystore", "target/stubs/server.p12");
        char[] password = System.getProperty("stubs.keystore.password", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keyStore.load(in, password);
        }
        String algorithm = KeyManagerFactory.getDefaultAlgorithm();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(algorithm);
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void acceptLoop(ServerSocket serverSocket) {
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                Thread handler = new Thread(() -> handle(socket), "stub-server-connection");
                handler.setDaemon(true);
                handler.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void handle(Socket socket) {
        try (Socket plain = socket) {
            plain.setSoTimeout(30_000);
            InputStream in = plain.getInputStream();
            OutputStream out = plain.getOutputStream();

            // "CONNECT host:443 HTTP/1.1", then headers up to an empty line.
            String[] connect = readLine(in).split(" ");
            readHeaders(in);
            if (connect.length < 2 || !connect[0].equals("CONNECT")) {
                respond(out, "405 Method Not Allowed", "text/plain", new byte[0]);
                return;
            }
            int colon = connect[1].lastIndexOf(':');
            String host = colon >= 0 ? connect[1].substring(0, colon) : connect[1];
            byte[] established = "HTTP/1.1 200 Connection established\r\n\r\n"
                    .getBytes(StandardCharsets.ISO_8859_1);
            out.write(established);
            out.flush();

            Socket layered = sslSocketFactory.createSocket(plain, host, plain.getPort(), true);
            try (SSLSocket tls = (SSLSocket) layered) {
                tls.setUseClientMode(false);
                tls.startHandshake();
                answer(tls.getInputStream(), tls.getOutputStream());
            }
        } catch (IOException e) {
            // The client went away or the handshake failed; nothing to answer.
        }
    }

    private static void answer(InputStream in, OutputStream out) throws IOException {
        // "GET /path?query HTTP/1.1", then headers up to an empty line.
        String[] request = readLine(in).split(" ");
        readHeaders(in);
        if (request.length < 2 || !request[0].equals("GET")) {
            respond(out, "405 Method Not Allowed", "text/plain", new byte[0]);
            return;
        }
        String path = key(request[1]);
        REQUESTS.merge(path, 1, Integer::sum);

        String override = OVERRIDES.get(path);
        if (override != null) {
            respond(out, override.equals(SERVER_ERROR) ? SERVER_ERROR : "200 OK", contentType(path),
                    override.getBytes(StandardCharsets.UTF_8));
            return;
        }
        Path file = path.contains("..") ? null : dataDir.resolve(path.substring(1)).normalize();
        if (file == null || !file.startsWith(dataDir) || !Files.isRegularFile(file)) {
            respond(out, "404 Not Found", "text/plain", new byte[0]);
            return;
        }
        respond(out, "200 OK", contentType(path), Files.readAllBytes(file));
    }

    private static void respond(OutputStream out, String status, String contentType, byte[] body)
            throws IOException {
        String head = "HTTP/1.1 " + status + "\r\n"
                + "Content-Type: " + contentType + "\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static String contentType(String path) {
        return path.endsWith(".png") ? "image/png" : "application/json; charset=utf-8";
    }

    /** The path part of a request target: no scheme/host, no query, always starting with "/". */
    private static String key(String target) {
        String path = target.replaceFirst("^https?://[^/]*", "");
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.startsWith("/") ? path : "/" + path;
    }

    private static void readHeaders(InputStream in) throws IOException {
        while (!readLine(in).isEmpty()) {
            // Headers are not needed.
        }
    }

    /** Reads one CRLF-ended line byte by byte, so nothing after it is consumed. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
            if (line.size() > 8192) {
                throw new IOException("Line too long");
            }
        }
        if (b == -1 && line.size() == 0) {
            throw new IOException("Connection closed");
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }
}
