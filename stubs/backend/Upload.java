// Stand-in for the app's backend, for this project only (not the real backend): the /sunnet_flb/upload/** files.
// Order: pages made at run time (CardAlbum products), files shipped in an upload/ folder beside seed.txt,
// then made-up ones: any image name gives a small solid PNG (size from "_WxH" in the name, colour from the
// name), <template>/index.html gives a preview page of the template's slots, *.mp4 a short solid-colour clip.
// Query strings such as ?x-oss-process=... are ignored.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Upload {

    private Upload() {
    }

    /** Files made at run time: path under upload/ -> page text. */
    static final Map<String, String> PAGES = new ConcurrentHashMap<>();

    /** The shipped upload/ folder (beside seed.txt), may not exist. */
    static Path shipped;

    static void serve(HttpExchange ex, String rel) throws IOException {
        rel = BackendServer.Req.pct(rel);
        while (rel.startsWith("/")) rel = rel.substring(1);
        if (rel.contains("..")) {
            BackendServer.send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String lower = rel.toLowerCase();
        String page = PAGES.get(rel);
        if (page != null) {
            BackendServer.send(ex, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (shipped != null) {
            Path f = shipped.resolve(rel);
            if (Files.isRegularFile(f)) {
                BackendServer.send(ex, 200, type(lower), Files.readAllBytes(f));
                return;
            }
        }
        if (lower.matches(".*\\.(png|jpg|jpeg|gif|bmp|webp)")) {
            int[] wh = size(rel, 64, 64);
            BackendServer.send(ex, 200, "image/png", png(wh[0], wh[1], colour(rel)));
            return;
        }
        if (lower.endsWith(".mp4")) {
            int[] wh = size(rel, 64, 48);
            BackendServer.send(ex, 200, "video/mp4", Mp4.clip(wh[0], wh[1], colour(rel)));
            return;
        }
        if (lower.endsWith("/index.html")) {
            String html;
            synchronized (BackendServer.LOCK) {
                html = Custom.templatePreview(rel.substring(0, rel.length() - "/index.html".length()));
            }
            if (html != null) {
                BackendServer.send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        BackendServer.log("GET upload/" + rel + " -> 404");
        BackendServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    static String type(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        if (name.endsWith(".gif")) return "image/gif";
        if (name.endsWith(".html") || name.endsWith(".htm")) return "text/html; charset=UTF-8";
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".css")) return "text/css";
        if (name.endsWith(".js")) return "application/javascript";
        return "application/octet-stream";
    }

    private static final Pattern WH = Pattern.compile("_(\\d{1,4})x(\\d{1,4})(?=[._/]|$)");

    static int[] size(String name, int w, int h) {
        Matcher m = WH.matcher(name);
        if (m.find()) {
            w = Integer.parseInt(m.group(1));
            h = Integer.parseInt(m.group(2));
        }
        return new int[]{Math.max(1, Math.min(w, 2000)), Math.max(1, Math.min(h, 2000))};
    }

    /** A soft colour taken from the name. */
    static int colour(String name) {
        int h = name.replaceAll("\\?.*", "").hashCode();
        int r = 80 + ((h >>> 16) & 0x7f), g = 80 + ((h >>> 8) & 0x7f), b = 80 + (h & 0x7f);
        return (r << 16) | (g << 8) | b;
    }

    /** A solid w x h RGB PNG. */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            byte[] line = new byte[1 + 3 * w];
            for (int x = 0; x < w; x++) {
                line[1 + 3 * x] = (byte) (rgb >> 16);
                line[2 + 3 * x] = (byte) (rgb >> 8);
                line[3 + 3 * x] = (byte) rgb;
            }
            for (int y = 0; y < h; y++) raw.write(line);
            Deflater def = new Deflater(9);
            def.setInput(raw.toByteArray());
            def.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!def.finished()) z.write(buf, 0, def.deflate(buf));
            def.end();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(out);
            o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[]{8, 2, 0, 0, 0});
            chunk(o, "IHDR", ihdr.toByteArray());
            chunk(o, "IDAT", z.toByteArray());
            chunk(o, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        o.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        o.write(t);
        o.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt((int) crc.getValue());
    }
}
