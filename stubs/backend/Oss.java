// Stand-in for the Aliyun OSS object store, for this project only (not the real service), served by the backend
// process on its main port. With an IP endpoint such as http://127.0.0.1:8080 the OSS SDK uses path-style URLs,
// /<bucket>/<key>: a PUT keeps the object in memory (no signature check), a GET or HEAD of a kept object serves it
// back (the app's presigned public URL is this same path). Anything else falls through to the backend.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Oss {

    private Oss() {
    }

    /** Path (/bucket/key) -> {content type, bytes}. */
    static final Map<String, Object[]> OBJECTS = new ConcurrentHashMap<>();

    /** Answers the exchange and returns true when it is an object PUT or a GET/HEAD of a kept object. */
    static boolean serve(HttpExchange ex, String path, byte[] body) throws IOException {
        String method = ex.getRequestMethod();
        if (method.equals("PUT") && path.indexOf('/', 1) > 1) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            OBJECTS.put(path, new Object[]{type == null ? "application/octet-stream" : type, body});
            ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)).toUpperCase() + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
            BackendServer.log("OSS PUT " + path + " (" + body.length + " bytes)");
            BackendServer.send(ex, 200, "text/plain", new byte[0]);
            return true;
        }
        Object[] o = OBJECTS.get(path);
        if (o == null || !(method.equals("GET") || method.equals("HEAD"))) return false;
        BackendServer.send(ex, 200, (String) o[0], (byte[]) o[1]);
        return true;
    }
}
