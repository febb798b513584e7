// Part of the stand-in for the app's own backend server (stubs/backend, see BackendServer).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import static backend.Db.fail;
import static backend.Db.o;
import static backend.Db.ok;

/**
 * A stand-in for the app's own backend (Host.BaseUrl): the form POSTs of the Api classes,
 * answered as {status, msg, data} from data kept in memory, plus the image upload and the
 * serving of the uploaded files. Operator data is read from data.json beside this file.
 */
public class BackendServer {
    /** The status the framework's AbstractParser treats as an expired login. */
    public static final int STATUS_TOKEN_EXPIRED = 401;

    interface Handler {
        Object handle(Req r) throws IOException;
    }

    /** One request: the user named by the uid header and the form (or multipart) params. */
    static class Req {
        Db db;
        String me;
        BackendServer srv;
        final Map<String, String> p = new HashMap<>();
        byte[] file;
        String fileName;

        String p(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(p(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final Set<String> OPEN = new HashSet<>();

    static void on(String path, Handler h) {
        ROUTES.put(path, h);
    }

    /** A path answered without a logged-in user. */
    static void open(String path, Handler h) {
        on(path, h);
        OPEN.add(path);
    }

    static {
        NodeApi.register();
        PlaceApi.register();
        UserApi.register();
        TripApi.register();
        LoginApi.register();
        open("trip-base/base/img/upload", r -> r.srv.upload(r));
    }

    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final File imgDir;
    final Db db;

    private BackendServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        imgDir = Files.createTempDirectory("backend-img").toFile();
        db = new Db(JSON.parseObject(readData().replace("{base}", baseUrl()), Feature.OrderedField));
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket c = socket.accept();
                    pool.execute(() -> serve(c));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend at " + s.baseUrl());
    }

    /** data.json from the classpath (beside this class) or else from stubs/backend/ under the working directory. */
    private static String readData() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("data.json");
        if (in == null) in = new FileInputStream("stubs/backend/data.json");
        try (InputStream i = in) {
            return new String(readAll(i), StandardCharsets.UTF_8);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /**
     * One HTTP/1.1 request per connection, read by hand: the JDK's HttpServer refuses request
     * targets that start with "//", and five of the app's paths do ("/" after BaseUrl's "/").
     */
    private void serve(Socket c) {
        try (Socket s = c) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String target = line(in).split(" ")[1];
            Map<String, String> headers = new HashMap<>();
            for (String h; !(h = line(in)).isEmpty(); ) {
                headers.put(h.substring(0, h.indexOf(':')).trim().toLowerCase(), h.substring(h.indexOf(':') + 1).trim());
            }
            byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
            new DataInputStream(in).readFully(body);
            String path = target.replaceAll("[?#].*", "").replaceAll("^/+", "");
            byte[] out;
            String type = "application/json; charset=utf-8";
            int code = 200;
            if (path.startsWith("img/")) {
                String name = path.substring(4);
                type = URLConnection.guessContentTypeFromName(name);
                out = image(name);
            } else {
                Object answer;
                Handler h = ROUTES.get(path);
                if (h == null) {
                    code = 404;
                    answer = o("status", 0, "msg", "没有这个接口：" + path);
                } else {
                    answer = dispatch(path, h, headers, body);
                }
                out = Db.json(answer).getBytes(StandardCharsets.UTF_8);
            }
            if (out == null) {
                code = 404;
                out = new byte[0];
            }
            OutputStream o = s.getOutputStream();
            o.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + (type == null ? "application/octet-stream" : type)
                    + "\r\nContent-Length: " + out.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            o.write(out);
            o.flush();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int ch; (ch = in.read()) != '\n'; ) {
            if (ch < 0) throw new EOFException();
            if (ch != '\r') b.append((char) ch);
        }
        return b.toString();
    }

    private Object dispatch(String path, Handler h, Map<String, String> headers, byte[] body) throws IOException {
        Req r = new Req();
        r.db = db;
        r.srv = this;
        r.me = headers.get("uid");
        String ct = headers.get("content-type");
        if (ct != null && ct.startsWith("multipart/")) {
            multipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) r.p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        synchronized (db) {
            if (!OPEN.contains(path) && (r.me == null || !db.users.containsKey(r.me))) {
                return o("status", STATUS_TOKEN_EXPIRED, "msg", "登录已过期，请重新登录");
            }
            try {
                return h.handle(r);
            } catch (Db.Fail f) {
                return o("status", f.status, "msg", f.getMessage());
            }
        }
    }

    /** multipart/form-data: parts with a filename fill r.file, the others r.p */
    private static void multipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String name = between(headers, "name=\"");
            byte[] content = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String fileName = between(headers, "filename=\"");
            if (fileName != null) {
                r.file = content;
                r.fileName = fileName;
            } else if (name != null) {
                r.p.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String s, String start) {
        int i = s.indexOf(start);
        return i < 0 ? null : s.substring(i + start.length(), s.indexOf('"', i + start.length()));
    }

    /** trip-base/base/img/upload: keeps the file and answers the URL this server serves it at */
    private Object upload(Req r) throws IOException {
        if (r.file == null || r.file.length == 0) throw fail("请选择图片");
        String ext = r.fileName != null && r.fileName.lastIndexOf('.') > 0 ? r.fileName.substring(r.fileName.lastIndexOf('.')) : ".jpg";
        String name = "t" + r.p("type") + "_" + db.id() + ext;
        Files.write(new File(imgDir, name).toPath(), r.file);
        return ok(baseUrl() + "img/" + name);
    }

    /** an uploaded file, or for "seed/..." names (the images of data.json) a plain square in a colour of the name */
    private byte[] image(String name) throws IOException {
        File f = new File(imgDir, name);
        if (!name.contains("..") && f.isFile()) return Files.readAllBytes(f.toPath());
        if (!name.startsWith("seed/")) return null;
        BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) im.setRGB(x, y, name.hashCode() & 0xffffff);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }
}
