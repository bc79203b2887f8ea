// Stand-in for the app's backend, for this project only (not the real backend): the HTTP frame.
// JDK HttpServer on two ports (8080 for /sunnet_flb/..., 80 for /reachPay/...), hand-parsed POST bodies,
// one-line JSON answers in the {"code","message","result"} envelope, and the /sunnet_flb/upload/** files.
// Start: java -cp target/classes backend.BackendServer [port8080] [port80]
//   or  -Dbackend.port=.. -Dbackend.payPort=.. -Dbackend.seed=path/seed.txt -Dbackend.host=server.example
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** One endpoint: gets the parsed request, answers with a Resp. */
    interface Handler {
        Resp handle(Req r) throws Exception;
    }

    /** Routes by path: "member/list" for /sunnet_flb/app/member/list, "/reachPay/x" for full paths. */
    static final Map<String, Handler> ROUTES = new HashMap<>();

    static void route(String path, Handler h) {
        ROUTES.put(path, h);
    }

    /** All endpoint calls run one at a time on the store. */
    static final Object LOCK = new Object();

    static Store store;

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "8080"));
        int payPort = Integer.parseInt(args.length > 1 ? args[1] : System.getProperty("backend.payPort", "80"));
        String host = System.getProperty("backend.host", "server.example");
        Path seed = Store.findSeed();
        store = new Store("http://" + host + ":" + port + "/sunnet_flb/upload");
        store.load(seed);
        log("seed " + seed.toAbsolutePath() + ": " + store.summary());
        Upload.shipped = seed.toAbsolutePath().getParent().resolve("upload");
        for (Store.Row rec : store.t("record")) Custom.render(rec);

        Account.register();
        Site.register();
        Docs.register();
        Contests.register();
        Social.register();
        Wallet.register();
        Albums.register();
        Messages.register();
        Festival.register();
        Custom.register();

        start(port, true);
        start(payPort, false);
    }

    static void start(int port, boolean required) throws IOException {
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), port), 50);
        } catch (IOException e) {
            if (required) throw e;
            log("cannot listen on port " + port + " (" + e.getMessage() + "); /reachPay is also served on the main port");
            return;
        }
        server.createContext("/", BackendServer::exchange);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        log("listening on port " + port);
    }

    static void log(String s) {
        System.out.println(new SimpleDateFormat("HH:mm:ss").format(new Date()) + " [backend] " + s);
        System.out.flush();
    }

    // ------------------------------------------------------------------ HTTP exchange

    private static void exchange(HttpExchange ex) throws IOException {
        try {
            String rawPath = ex.getRequestURI().getRawPath();
            String path = normalize(rawPath);
            byte[] bodyBytes = readAll(ex.getRequestBody());
            if (Oss.serve(ex, path, bodyBytes)) return;
            if (path.startsWith("/sunnet_flb/upload/")) {
                Upload.serve(ex, path.substring("/sunnet_flb/upload/".length()));
                return;
            }
            String body = new String(bodyBytes, StandardCharsets.UTF_8);
            if (body.isEmpty() && ex.getRequestURI().getRawQuery() != null) {
                body = ex.getRequestURI().getRawQuery(); // GET with a query: handy for manual tests
            }
            String key = path.startsWith("/sunnet_flb/app/") ? path.substring("/sunnet_flb/app/".length()) : path;
            Handler h = ROUTES.get(key);
            if (h == null) {
                log(ex.getRequestMethod() + " " + path + " -> 404");
                send(ex, 404, "text/plain; charset=UTF-8", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req req = new Req(body);
            Resp resp;
            synchronized (LOCK) {
                try {
                    resp = h.handle(req);
                } catch (Exception e) {
                    e.printStackTrace(System.out);
                    resp = Resp.fail("500", "服务器错误: " + e);
                }
            }
            log(ex.getRequestMethod() + " " + path + " [" + shorten(body) + "] -> " + resp.status + " " + shorten(resp.body));
            send(ex, resp.status, "application/json; charset=UTF-8", resp.body.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace(System.out);
            try {
                send(ex, 500, "text/plain", new byte[0]);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** Path with %20 decoded, trailing spaces dropped and double slashes folded. */
    static String normalize(String rawPath) {
        String p = rawPath.replace("%20", " ");
        p = p.trim();
        while (p.contains("//")) p = p.replace("//", "/");
        while (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p.trim();
    }

    static String shorten(String s) {
        s = s.replace('\n', ' ').replaceAll("(password=)[^&]*", "$1***");
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) bo.write(b, 0, n);
        return bo.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : (data.length == 0 ? -1 : data.length));
        if (!head && data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }

    // ------------------------------------------------------------------ request body

    /**
     * The raw k=v&k=v body. Values are mostly sent unencoded (Chinese text, spaces, '+', ',' and quotes pass raw),
     * some URLEncoded. s() only decodes valid %XX sequences; form() also turns '+' into a space;
     * raw() gives the text as sent (basedatas).
     */
    static final class Req {
        final String body;
        final Map<String, String> raw = new LinkedHashMap<>();

        Req(String body) {
            this.body = body;
            int i = 0, n = body.length();
            while (i < n) {
                int eq = body.indexOf('=', i);
                int amp = body.indexOf('&', i);
                if (amp >= 0 && (eq < 0 || amp < eq)) { // a key without a value, or an empty piece
                    String k = body.substring(i, amp).trim();
                    if (!k.isEmpty()) raw.putIfAbsent(k, "");
                    i = amp + 1;
                    continue;
                }
                if (eq < 0) {
                    String k = body.substring(i).trim();
                    if (!k.isEmpty()) raw.putIfAbsent(k, "");
                    break;
                }
                String k = body.substring(i, eq).trim();
                int vs = eq + 1;
                int ve = body.indexOf('&', vs);
                if (ve < 0) ve = n;
                raw.putIfAbsent(k, body.substring(vs, ve));
                i = ve + 1;
            }
        }

        boolean has(String k) {
            return raw.containsKey(k);
        }

        /** First present key's value, %XX-decoded; "" when none. */
        String s(String... keys) {
            for (String k : keys) {
                String v = raw.get(k);
                if (v != null) return pct(v).trim();
            }
            return "";
        }

        /** Form-decoded value (URLEncoder: '+' is a space). */
        String form(String k) {
            String v = raw.get(k);
            if (v == null) return "";
            try {
                return URLDecoder.decode(v.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), StandardCharsets.UTF_8).trim();
            } catch (IllegalArgumentException e) {
                return pct(v).trim();
            }
        }

        /**
         * For a text field that some callers send raw and others URLEncoded: form-decoded when the value looks
         * encoded (no raw space or non-ASCII character, and a '+' or %XX in it), else as s().
         */
        String text(String k) {
            String v = raw.get(k);
            if (v == null) return "";
            boolean plainAscii = v.chars().allMatch(c -> c > ' ' && c < 127);
            if (plainAscii && (v.indexOf('+') >= 0 || v.matches(".*%[0-9a-fA-F]{2}.*"))) return form(k);
            return s(k);
        }

        String raw(String k) {
            String v = raw.get(k);
            return v == null ? "" : v;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int pageSize() {
            int n = i("pageSize", 10);
            return n <= 0 ? 10 : n;
        }

        int page() {
            int n = has("startPage") ? i("startPage", 1) : i("currentPage", 1);
            return n <= 0 ? 1 : n;
        }

        /** Decodes the valid %XX sequences only; anything else stays as sent. */
        static String pct(String v) {
            if (v.indexOf('%') < 0) return v;
            byte[] b = v.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            for (int i = 0; i < b.length; i++) {
                if (b[i] == '%' && i + 2 < b.length && hex(b[i + 1]) >= 0 && hex(b[i + 2]) >= 0) {
                    o.write(hex(b[i + 1]) * 16 + hex(b[i + 2]));
                    i += 2;
                } else {
                    o.write(b[i]);
                }
            }
            return new String(o.toByteArray(), StandardCharsets.UTF_8);
        }

        private static int hex(byte c) {
            if (c >= '0' && c <= '9') return c - '0';
            if (c >= 'a' && c <= 'f') return c - 'a' + 10;
            if (c >= 'A' && c <= 'F') return c - 'A' + 10;
            return -1;
        }
    }

    // ------------------------------------------------------------------ answers

    static final class Resp {
        final int status;
        final String body;

        Resp(int status, String body) {
            this.status = status;
            this.body = body;
        }

        static Resp ok(Object result) {
            return env("200", "成功", result);
        }

        static Resp ok() {
            return env("200", "成功", null);
        }

        static Resp code(String code, String message) {
            return env(code, message, null);
        }

        static Resp fail(String code, String message) {
            return env(code, message, null);
        }

        /** A non-200 HTTP status (the app ignores the body; member/appsave reads 504). */
        static Resp http(int status, String message) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", String.valueOf(status));
            m.put("message", message);
            return new Resp(status, Json.write(m));
        }

        static Resp env(String code, String message, Object result) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", code);
            m.put("message", message);
            if (result != null) m.put("result", result);
            return new Resp(200, Json.write(m));
        }
    }

    // ------------------------------------------------------------------ list envelopes and paging

    /** One page of a list (1-based page). */
    static <T> List<T> slice(List<T> all, int pageSize, int page) {
        int from = (page - 1) * pageSize;
        if (from >= all.size() || from < 0) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    static Map<String, Object> pageBean(int total, int pageSize) {
        Map<String, Object> pb = new LinkedHashMap<>();
        pb.put("totalPage", String.valueOf(pageSize <= 0 ? 1 : (total + pageSize - 1) / pageSize));
        pb.put("totalRecord", String.valueOf(total));
        return pb;
    }

    /** ENV-A: [{"totalPage","totalRecord"}, item, item, ...] for the requested page. */
    static List<Object> envA(List<?> all, Req r) {
        return envA(all, r.pageSize(), r.page());
    }

    static List<Object> envA(List<?> all, int pageSize, int page) {
        List<Object> out = new ArrayList<>();
        out.add(pageBean(all.size(), pageSize));
        out.addAll(slice(all, pageSize, page));
        return out;
    }

    /** ENV-B: {"pageBean":{..},"resultList":[..]} for the requested page. */
    static Map<String, Object> envB(List<?> all, Req r) {
        return envB(all, r.pageSize(), r.page());
    }

    static Map<String, Object> envB(List<?> all, int pageSize, int page) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pageBean", pageBean(all.size(), pageSize));
        m.put("resultList", slice(all, pageSize, page));
        return m;
    }

    /** ENV-B with every item (no paging asked for). */
    static Map<String, Object> envBAll(List<?> all) {
        return envB(all, Math.max(1, all.size()), 1);
    }
}
