// Stand-in for the app's server (JDK only): serves the files under a data folder, the live config,
// and does the session ping, login and message-post protocols the app's callers use, keeping what it
// receives. Run: java stubs/server/standin/StandInServer.java [port] [dataDir]  (18356, stubs/data)
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    /** The salt literal the app's SessionUploader puts before udid + app when signing the ping. */
    public static final String SESSION_SALT = "<SESSION_SALT>";
    public static final String CONFIG_PATH = "/app_manager/edit_app/mashup/get_app_config/";
    public static final String SESSION_PATH = "/analytics/log_application_download";

    /** A session ping whose k matched. */
    public static final class Session {
        public final String udid, app, build;
        Session(String udid, String app, String build) { this.udid = udid; this.app = app; this.build = build; }
    }

    /** A posted message: its text fields by part name, and the photo part if there was one. */
    public static final class Message {
        public final Map<String, String> fields;
        public final byte[] photo;
        public final String photoFilename;
        Message(Map<String, String> fields, byte[] photo, String photoFilename) {
            this.fields = Collections.unmodifiableMap(fields); this.photo = photo; this.photoFilename = photoFilename;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final File dataDir;
    private final Map<String, String> users = new ConcurrentHashMap<>();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final List<Message> messages = new CopyOnWriteArrayList<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();

    private StandInServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir.getCanonicalFile();
        File usersFile = new File(this.dataDir, "users.properties");
        if (usersFile.isFile()) {
            Properties p = new Properties();
            try (InputStream in = new FileInputStream(usersFile)) { p.load(in); }
            for (String name : p.stringPropertyNames()) users.put(name, p.getProperty(name));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    /** Starts a server on the port (0 = any free port) serving dataDir. */
    public static StandInServer start(int port, File dataDir) throws IOException {
        StandInServer s = new StandInServer(port, dataDir);
        s.http.start();
        return s;
    }

    public void stop() { http.stop(0); pool.shutdownNow(); }
    public int getPort() { return http.getAddress().getPort(); }
    public String getBaseUrl() { return "http://localhost:" + getPort(); }
    public File getDataDir() { return dataDir; }
    /** The user list (name to password); changes take effect at once. */
    public Map<String, String> getUsers() { return users; }
    public List<Session> getSessions() { return sessions; }
    public List<Message> getMessages() { return messages; }
    /** One line per request: "METHOD /path?query STATUS". */
    public List<String> getRequests() { return requests; }

    private void handle(HttpExchange ex) throws IOException {
        int status;
        try {
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod();
            if (path.equals("/login")) status = "POST".equals(method) ? login(ex) : reply(ex, 405, "text/plain", null);
            else if (path.equals("/message")) status = "POST".equals(method) ? message(ex) : reply(ex, 405, "text/plain", null);
            else if (path.equals(SESSION_PATH)) status = sessionPing(ex);
            else if (path.equals(CONFIG_PATH) || path.equals(CONFIG_PATH.substring(0, CONFIG_PATH.length() - 1))) status = config(ex);
            else if ("GET".equals(method) || "HEAD".equals(method)) status = file(ex, URLDecoder.decode(path, StandardCharsets.UTF_8));
            else status = reply(ex, 405, "text/plain", null);
        } catch (RuntimeException | IOException e) {
            status = 500;
            try { reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)); } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
        String line = ex.getRequestMethod() + " " + ex.getRequestURI() + " " + status;
        requests.add(line);
        System.out.println(line);
    }

    private int file(HttpExchange ex, String path) throws IOException {
        File f = new File(dataDir, path).getCanonicalFile();
        if (!f.toPath().startsWith(dataDir.toPath()) || !f.isFile()) return reply(ex, 404, "text/plain", null);
        byte[] body = Files.readAllBytes(f.toPath());
        String type = contentType(f.getName());
        return reply(ex, 200, type, body);
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "rss": case "xml": return "application/rss+xml";
            case "atom": return "application/atom+xml";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "mp3": return "audio/mpeg";
            case "mp4": return "video/mp4";
            case "html": case "htm": return "text/html; charset=UTF-8";
            case "json": return "application/json";
            default: return "application/octet-stream";
        }
    }

    private int config(HttpExchange ex) throws IOException {
        String build = query(ex).get("build");
        if (build == null || !build.matches("[A-Za-z0-9_-]+")) return reply(ex, 404, "text/plain", null);
        return file(ex, "/config/" + build + ".json");
    }

    private int sessionPing(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        String udid = q.get("udid"), app = q.get("app"), k = q.get("k");
        if (udid == null || app == null || k == null || !k.equals(md5Upper(SESSION_SALT + udid + app))) {
            return reply(ex, 403, "text/plain", null);
        }
        sessions.add(new Session(udid, app, q.get("build")));
        return reply(ex, 200, "text/plain", "OK".getBytes(StandardCharsets.US_ASCII));
    }

    private int login(HttpExchange ex) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(readBody(ex), StandardCharsets.ISO_8859_1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.ISO_8859_1),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.ISO_8859_1));
        }
        String password = form.get("username") == null ? null : users.get(form.get("username"));
        boolean ok = password != null && password.equals(form.get("password"));
        return reply(ex, 200, "application/json", ("{\"authenticated\": " + ok + "}").getBytes(StandardCharsets.US_ASCII));
    }

    private int message(HttpExchange ex) throws IOException {
        Matcher bm = Pattern.compile("(?i)boundary=(\"[^\"]+\"|[^;\\s]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        byte[] body = readBody(ex);
        if (!bm.find()) return reply(ex, 400, "text/plain", null);
        String boundary = bm.group(1).replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] partEnd = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new LinkedHashMap<>();
        byte[] photo = null;
        String photoName = null;
        int pos = indexOf(body, delim, 0);
        boolean closed = false;
        while (pos >= 0) {
            pos += delim.length;
            if (pos + 2 <= body.length && body[pos] == '-' && body[pos + 1] == '-') { closed = true; break; }
            if (pos + 2 > body.length || body[pos] != '\r' || body[pos + 1] != '\n') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            int next = headEnd < 0 ? -1 : indexOf(body, partEnd, headEnd);
            if (next < 0) break;
            String head = new String(body, pos + 2, headEnd - pos - 2, StandardCharsets.ISO_8859_1);
            byte[] content = new byte[next - headEnd - 4];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            String name = param(head, "name"), filename = param(head, "filename");
            if (name == null) break;
            if ("photo".equals(name) || filename != null) { photo = content; photoName = filename; }
            else {
                String cs = param(head, "charset");
                fields.put(name, new String(content, cs != null && Charset.isSupported(cs) ? Charset.forName(cs) : StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
        if (!closed || !fields.keySet().containsAll(List.of("device_id", "application_id", "application_name", "message"))) {
            return reply(ex, 400, "text/plain", null);
        }
        messages.add(new Message(fields, photo, photoName));
        System.out.println("message " + fields + (photo == null ? "" : " photo " + photoName + " (" + photo.length + " bytes)"));
        return reply(ex, 200, "text/plain", "OK".getBytes(StandardCharsets.US_ASCII));
    }

    private static String param(String head, String key) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=(\"([^\"]*)\"|[^;\\s]+)").matcher(head);
        return m.find() ? (m.group(2) != null ? m.group(2) : m.group(1)) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), pair.substring(eq + 1)); // the app sends values unencoded
        }
        return q;
    }

    static String md5Upper(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(out);
        return out.toByteArray();
    }

    private static int reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (body == null) body = (status + "\n").getBytes(StandardCharsets.US_ASCII);
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
        return status;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18356;
        File dir = new File(args.length > 1 ? args[1] : "stubs/data");
        StandInServer s = start(port, dir);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("StandInServer on " + s.getBaseUrl() + " serving " + s.dataDir + " (" + s.users.size() + " users)");
    }
}
