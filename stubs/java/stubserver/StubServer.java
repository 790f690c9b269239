// Stands in for the app's server, which can't be had: part of the stub server described in stubs/README.md.
package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

/**
 * Stands in for the app's server, which can't be had (see stubs/README.md). An HTTPS server on
 * 127.0.0.1 only, built on the JDK's com.sun.net.httpserver, that answers every endpoint the app
 * calls from its own in-memory state, seeded from stubs/seed.json.
 *
 * Paths: /api/… the endpoints (HttpURL_Class's paths under nishtha.api.base), …/servercheck.php
 * the status check (nishtha.status.url), /files/… pictures and documents the replies point at,
 * /pdf/… the user manuals (nishtha.pdf.base).
 *
 * Settings (system properties): nishtha.stub.port (default 8443), nishtha.stub.seed (default
 * stubs/seed.json), nishtha.stub.keystore / nishtha.stub.keystorePassword (the PKCS12 key store
 * the Maven build makes, default target/stub-server.p12 / nishtha-stub).
 *
 * In-process use (tests): start() or start(port), reset() to go back to the seed, stop(); the
 * read-only helpers below show what a device would get out of band (the OTP SMS) or what a test
 * wants to check. Standalone: main(), see stubs/README.md.
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 8443;
    public static final String DEFAULT_KEYSTORE_PASSWORD = "nishtha-stub";

    /** One endpoint: reads the request, changes the state, returns a JSONObject, JSONArray or text. */
    interface Endpoint {
        Object call(State s, Req r) throws Exception;
    }

    private static final Map<String, Endpoint> ROUTES = new HashMap<>();
    private static HttpsServer server;
    private static ExecutorService pool;
    private static State state;
    private static String baseUrl = "";
    /** Standalone runs log every request and print the SMS texts. */
    private static volatile boolean verbose;

    static {
        AccountApi.register(ROUTES);
        AttendanceApi.register(ROUTES);
        LeaveApi.register(ROUTES);
        PeopleApi.register(ROUTES);
    }

    private StubServer() {
    }

    // ---------------------------------------------------------------- in-process API

    /** Starts on the port of nishtha.stub.port (default 8443); see start(int). */
    public static synchronized int start() {
        return start(Integer.getInteger("nishtha.stub.port", DEFAULT_PORT));
    }

    /**
     * Starts the server on 127.0.0.1:port with fresh state from the seed and returns the port (a
     * free one when port is 0). Starting a running server only returns its port and keeps its
     * state; call reset() for a clean start.
     */
    public static synchronized int start(int port) {
        if (server != null && holder != null && holder.isAlive()) {
            return server.getAddress().getPort();
        }
        server = null;
        stopOtherCopies();
        try {
            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            s.createContext("/", StubServer::handle);
            pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "nishtha-stub");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(pool);
            baseUrl = "https://127.0.0.1:" + s.getAddress().getPort() + "/";
            reset();
            // Started from a daemon thread, so the server's own dispatcher thread is a daemon too
            // and never keeps a test JVM alive.
            Thread starter = new Thread(s::start, "nishtha-stub-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
            holdServer(s, pool);
            return s.getAddress().getPort();
        } catch (Exception e) {
            throw new IllegalStateException("stub server could not start on 127.0.0.1:" + port + ": " + e, e);
        }
    }

    public static synchronized void stop() {
        if (holder != null) {
            holder.interrupt();
            try {
                holder.join(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        holder = null;
        server = null;
    }

    /**
     * A test framework may load this class more than once (Robolectric loads it anew in each
     * sandbox), each copy with a server of its own. A thread of this name marks the running one;
     * interrupting it stops that server, whichever copy started it, so a new start gets the port.
     */
    private static final String HOLDER = "nishtha-stub-server";
    private static Thread holder;

    private static void holdServer(HttpsServer s, ExecutorService threads) {
        holder = new Thread(() -> {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                s.stop(0);
                threads.shutdownNow();
            }
        }, HOLDER);
        holder.setDaemon(true);
        holder.start();
    }

    private static void stopOtherCopies() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (HOLDER.equals(t.getName()) && t.isAlive()) {
                t.interrupt();
                try {
                    t.join(5000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /** Throws away every change and reads the seed again. */
    public static synchronized void reset() {
        try {
            State fresh = State.load(seedFile());
            fresh.baseUrl = baseUrl;
            state = fresh;
        } catch (Exception e) {
            throw new IllegalStateException("stub server could not read its seed " + seedFile() + ": " + e, e);
        }
    }

    /** https://127.0.0.1:port/ of the running server ("" before the first start). */
    public static String baseUrl() {
        return baseUrl;
    }

    /** The last OTP the server "sent by SMS" to a mobile number (kept after it is used), or null. */
    public static synchronized String lastOtp(String mobile) {
        return state == null ? null : state.lastOtps.get(mobile.trim());
    }

    /** The device id an employee is bound to, or null before the first login. */
    public static synchronized String boundImei(String empId) {
        State.Employee e = state == null ? null : state.employees.get(empId);
        return e == null ? null : e.imei;
    }

    /** The push token last registered for an employee id, or for "device:" + device id before any login; null if none. */
    public static synchronized String token(String who) {
        return state == null ? null : state.tokens.get(who);
    }

    /** The recorded attendance times ("HH:mm:ss", earliest first) of an employee on a day (yyyy-MM-dd). */
    public static synchronized List<String> punches(String empId, String date) {
        List<String> out = new ArrayList<>();
        State.Day d = state == null ? null : state.day(empId, LocalDate.parse(date), false);
        if (d != null) {
            for (State.Punch p : d.punches) {
                out.add(p.time.format(State.HMS));
            }
        }
        return out;
    }

    /** Standalone, the SMS the real server would send is printed instead. */
    static void sms(String mobile, String text) {
        if (verbose) {
            System.out.println("[stub] SMS to " + mobile + ": " + text);
        }
    }

    // ---------------------------------------------------------------- standalone

    public static void main(String[] args) throws Exception {
        verbose = true;
        int port = start();
        System.out.println("[stub] NISHTHA stub server on " + baseUrl + "api/  (seed " + seedFile().toAbsolutePath().normalize() + ")");
        System.out.println("[stub] status check " + baseUrl + "servercheck.php, manuals " + baseUrl + "pdf/; Ctrl-C stops");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    /** One request: the form fields (body and query string), trimmed of nothing. */
    static final class Req {
        final Map<String, String> form;
        final State s;

        Req(Map<String, String> form, State s) {
            this.form = form;
            this.s = s;
        }

        /** A field, "" when it was not sent. */
        String get(String name) {
            String v = form.get(name);
            return v == null ? "" : v;
        }

        /** The user of the sending device (my_emp_id), or null. */
        State.Employee me() {
            return s.employees.get(get("my_emp_id"));
        }

        /** The employee a field names; "" (or a missing field) means the sending user. */
        State.Employee emp(String field) {
            String id = get(field).trim();
            return id.isEmpty() ? me() : s.employees.get(id);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=UTF-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/api/")) {
                Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
                String contentType = ex.getRequestHeaders().getFirst("Content-Type");
                if (contentType == null || !contentType.toLowerCase().startsWith("multipart/")) {
                    form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
                }
                Endpoint endpoint = ROUTES.get(path.substring(5));
                Object result;
                synchronized (StubServer.class) {
                    result = endpoint == null ? null : endpoint.call(state, new Req(form, state));
                }
                if (endpoint == null) {
                    code = 404;
                    result = State.reply(false, "No such endpoint: " + path);
                }
                out = String.valueOf(result).getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith("servercheck.php")) {
                type = "text/plain; charset=UTF-8";
                out = "1".getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/files/")) {
                byte[] file;
                synchronized (StubServer.class) {
                    file = state.file(path.substring(7));
                }
                if (file == null) {
                    code = 404;
                    type = "text/plain; charset=UTF-8";
                    out = "not found".getBytes(StandardCharsets.UTF_8);
                } else {
                    type = path.endsWith(".pdf") ? "application/pdf" : path.endsWith(".png") ? "image/png" : "image/jpeg";
                    out = file;
                }
            } else if (path.startsWith("/pdf/") && path.endsWith(".pdf")) {
                String name = path.substring(5, path.length() - 4);
                type = "application/pdf";
                out = State.pdf("NISHTHA user manual: " + name, List.of(
                        "This manual is served by the NISHTHA stub server, which stands in for the real server.",
                        "Ask your nodal officer for the printed manual \"" + name + "\"."));
            } else {
                code = 404;
                type = "text/plain; charset=UTF-8";
                out = "not found".getBytes(StandardCharsets.UTF_8);
            }
            if (verbose) {
                System.out.println("[stub] " + ex.getRequestMethod() + " " + path + " -> " + code);
            }
        } catch (Exception e) {
            code = 500;
            out = State.reply(false, "Stub server error: " + e).toString().getBytes(StandardCharsets.UTF_8);
            if (verbose) {
                e.printStackTrace();
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> form = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return form;
    }

    // ---------------------------------------------------------------- setup

    static Path seedFile() {
        String set = System.getProperty("nishtha.stub.seed");
        if (set != null && !set.isEmpty()) {
            return Paths.get(set);
        }
        // Found from the project folder or any folder below it.
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            Path p = dir.toPath().resolve("stubs/seed.json");
            if (Files.exists(p)) {
                return p;
            }
        }
        return Paths.get("stubs/seed.json");
    }

    /**
     * The server's TLS context from the PKCS12 key store the Maven build makes (target/stub-server.p12,
     * a self-signed certificate for IP:127.0.0.1 and DNS:localhost). When the file is missing, it is
     * made here with the JDK's keytool, the same way.
     */
    private static SSLContext sslContext() throws Exception {
        File file = new File(System.getProperty("nishtha.stub.keystore", "target/stub-server.p12"));
        char[] password = System.getProperty("nishtha.stub.keystorePassword", DEFAULT_KEYSTORE_PASSWORD).toCharArray();
        if (!file.exists()) {
            makeKeystore(file, new String(password));
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf;
        SSLContext ctx;
        try {
            // The JDK's own provider, also when a test framework has put another one first.
            kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            ctx = SSLContext.getInstance("TLS", "SunJSSE");
        } catch (Exception e) {
            kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            ctx = SSLContext.getInstance("TLS");
        }
        kmf.init(ks, password);
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void makeKeystore(File file, String password) throws Exception {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "nishtha-stub", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=localhost, O=NISHTHA stub server", "-ext", "SAN=IP:127.0.0.1,DNS:localhost",
                "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", password, "-keypass", password)
                .redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
    }

    static JSONObject unknownUser() {
        return State.reply(false, "Your login details were not found. Please login again.", "show_dialog", "No");
    }
}
