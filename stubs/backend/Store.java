// Stand-in for the app's backend, for this project only (not the real backend): the in-memory data.
// Every entity is a table of rows (field name -> string value), seeded at start from seed.txt:
//   # comment
//   [table]            one record of that table starts here
//   key = value        its fields, one a line, up to the next [table] line
// Value macros: {upload} = http://<host>:<port>/sunnet_flb/upload, @now / @now-3d / @now+2h / @now-30m = epoch ms,
// @date / @date-3d = "yyyy-MM-dd HH:mm:ss". A doc may carry "tags = a,b": these become tag rows.
// The tables and fields are listed at the top of seed.txt.
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

    /** One record: field name -> value, all strings. */
    static final class Row extends LinkedHashMap<String, String> {
        private static final long serialVersionUID = 1L;

        String s(String k) {
            String v = get(k);
            return v == null ? "" : v;
        }

        int i(String k) {
            try {
                return Integer.parseInt(s(k).trim());
            } catch (NumberFormatException e) {
                try {
                    return (int) Double.parseDouble(s(k).trim());
                } catch (NumberFormatException e2) {
                    return 0;
                }
            }
        }

        long l(String k) {
            try {
                return Long.parseLong(s(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        double d(String k) {
            try {
                return Double.parseDouble(s(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        boolean is(String k, String v) {
            return s(k).equals(v);
        }

        Row set(String k, Object v) {
            put(k, v == null ? "" : String.valueOf(v));
            return this;
        }

        Row copy() {
            Row r = new Row();
            r.putAll(this);
            return r;
        }
    }

    static Row row(Object... kv) {
        Row r = new Row();
        for (int i = 0; i + 1 < kv.length; i += 2) r.set(String.valueOf(kv[i]), kv[i + 1]);
        return r;
    }

    final Map<String, List<Row>> tables = new LinkedHashMap<>();
    private final Map<String, Long> lastId = new HashMap<>();
    final String uploadBase;

    Store(String uploadBase) {
        this.uploadBase = uploadBase;
    }

    List<Row> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    String nextId(String table) {
        long n = lastId.getOrDefault(table, 0L) + 1;
        lastId.put(table, n);
        return String.valueOf(n);
    }

    private void seenId(String table, String id) {
        try {
            long n = Long.parseLong(id.trim());
            if (n > lastId.getOrDefault(table, 0L)) lastId.put(table, n);
        } catch (NumberFormatException ignored) {
        }
    }

    /** Adds the row with the table's defaults; gives it the next id when it has none. */
    Row insert(String table, Row r) {
        Row d = defaults(table);
        for (Map.Entry<String, String> e : d.entrySet()) r.putIfAbsent(e.getKey(), e.getValue());
        if (r.s("id").isEmpty()) r.set("id", nextId(table));
        else seenId(table, r.s("id"));
        t(table).add(r);
        return r;
    }

    Row byId(String table, String id) {
        if (id == null || id.isEmpty()) return null;
        for (Row r : t(table)) if (r.is("id", id)) return r;
        return null;
    }

    Row first(String table, String k, String v) {
        for (Row r : t(table)) if (r.is(k, v)) return r;
        return null;
    }

    List<Row> where(String table, Predicate<Row> p) {
        List<Row> out = new ArrayList<>();
        for (Row r : t(table)) if (p.test(r)) out.add(r);
        return out;
    }

    List<Row> where(String table, String k, String v) {
        return where(table, r -> r.is(k, v));
    }

    int count(String table, Predicate<Row> p) {
        int n = 0;
        for (Row r : t(table)) if (p.test(r)) n++;
        return n;
    }

    boolean remove(String table, Row r) {
        return t(table).remove(r);
    }

    void removeIf(String table, Predicate<Row> p) {
        t(table).removeIf(p);
    }

    // ------------------------------------------------------------------ defaults of the entities the app parses strictly

    static Row defaults(String table) {
        switch (table) {
            case "member":
                return row("status", "0", "gender", "0", "levelintegral", "0", "levelid", "1", "groupid", "1",
                        "headimg", "http://images.example/defaultHeadimg/defaultHead.png", "birthday", "", "address", "",
                        "wallet", "0.00", "capacity", "5.00", "remainingcapacity", "5.00", "notes", "",
                        "weixinnumber", "", "weibonumber", "", "realname", "", "qqnumber", "", "introduction", "",
                        "email", "", "alipayname", "", "backgroundimgoneimg", "", "backgroundtwoimg", "",
                        "backgroundthreeimg", "", "registrationid", "", "islogin", "0", "password", "");
            case "doc":
                return row("fid", "0", "filetype", "0", "filetypeid", "", "photoalbumid", "", "doctitle", "",
                        "filedescribe", "", "filepath", "", "phonethumbnailpathimg", "", "iwidht", "0", "iheight", "0",
                        "filelength", "0", "ispublic", "1", "publictime", "", "isdelete", "0", "isparticipating", "0",
                        "isaudit", "1", "isboutique", "0", "isportrait", "0", "isdouble", "0", "docstatus", "1",
                        "storageformat", "", "filescore", "0", "devicenumber", "", "uploadtime", date(now()),
                        "createdate", String.valueOf(now()), "shootingtime", "", "fileviewcount", "0",
                        "actityforwarcount", "0");
            case "contest":
                return row("contestname", "", "contestinfo", "", "conteststarttime", String.valueOf(now()),
                        "contestendtime", String.valueOf(now()), "conteststatus", "0", "contesttypeid", "1",
                        "contestthemeid", "", "ispublichome", "1", "isrelease", "1", "isaudit", "0",
                        "contestawardinfo", "", "contestminimg", "", "contestmaximg", "", "isdouble", "0",
                        "goodscore", "0", "expertsgoodscore", "0", "name", "");
            case "entry":
                return row("contesttheme_id", "", "is_shortlisted", "0", "is_get_award", "0", "award_id", "",
                        "award_name", "", "audit_status", "1", "edit_time", String.valueOf(now()), "edit_user", "", "label", "");
            case "vippic":
                return row("ispublic", "1", "doctitle", "", "sort", "1");
            case "vip":
                return row("ispayto", "0", "open_time", String.valueOf(now()), "time_length", "30", "views", "0",
                        "titel", "", "titelnote", "");
            default:
                return new Row();
        }
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /** Sizes in GB keep small uploads visible. */
    static String gb(double v) {
        return String.format(java.util.Locale.ROOT, "%.6f", v);
    }

    static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    // ------------------------------------------------------------------ seed file

    /** -Dbackend.seed, else stubs/backend/seed.txt or seed.txt under the working dir, else beside the classes. */
    static Path findSeed() {
        List<Path> tries = new ArrayList<>();
        String prop = System.getProperty("backend.seed");
        if (prop != null && !prop.isEmpty()) tries.add(Paths.get(prop));
        tries.add(Paths.get("stubs", "backend", "seed.txt"));
        tries.add(Paths.get("seed.txt"));
        tries.add(Paths.get("backend", "seed.txt"));
        try {
            Path classes = Paths.get(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            tries.add(classes.resolve("backend").resolve("seed.txt"));
            for (Path p = classes; p != null; p = p.getParent()) {
                tries.add(p.resolve("stubs").resolve("backend").resolve("seed.txt"));
            }
        } catch (Exception ignored) {
        }
        for (Path p : tries) if (Files.isRegularFile(p)) return p;
        throw new IllegalStateException("seed.txt not found; give -Dbackend.seed=path (tried " + tries + ")");
    }

    private static final Pattern NOW = Pattern.compile("@(now|date)(?:([+-])(\\d+)([dhms]))?");

    String expand(String v) {
        v = v.replace("{upload}", uploadBase);
        Matcher m = NOW.matcher(v);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            long t = now();
            if (m.group(2) != null) {
                long n = Long.parseLong(m.group(3));
                long unit;
                switch (m.group(4)) {
                    case "d": unit = 86400000L; break;
                    case "h": unit = 3600000L; break;
                    case "m": unit = 60000L; break;
                    default: unit = 1000L;
                }
                t += (m.group(2).equals("-") ? -1 : 1) * n * unit;
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1).equals("now") ? String.valueOf(t) : date(t)));
        }
        m.appendTail(sb);
        return v.contains("@") ? sb.toString() : v;
    }

    void load(Path seed) throws IOException {
        String table = null;
        Row cur = null;
        List<Object[]> loaded = new ArrayList<>();
        int no = 0;
        for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            no++;
            String l = line.trim();
            if (l.isEmpty() || l.startsWith("#")) continue;
            if (l.startsWith("[") && l.endsWith("]")) {
                table = l.substring(1, l.length() - 1).trim();
                cur = new Row();
                loaded.add(new Object[]{table, cur});
                continue;
            }
            int eq = l.indexOf('=');
            if (cur == null || eq < 0) throw new IOException(seed + ":" + no + ": expected [table] or key = value");
            cur.set(l.substring(0, eq).trim(), expand(l.substring(eq + 1).trim()));
        }
        // ids given in the file first, so that rows without an id get fresh ones
        for (Object[] o : loaded) {
            Row r = (Row) o[1];
            if (!r.s("id").isEmpty()) seenId((String) o[0], r.s("id"));
        }
        for (Object[] o : loaded) {
            String tb = (String) o[0];
            Row r = (Row) o[1];
            String tags = r.remove("tags");
            insert(tb, r);
            if (tb.equals("doc") && tags != null) Docs.setTags(this, r, tags);
        }
    }

    String summary() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<Row>> e : tables.entrySet()) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(e.getKey()).append('=').append(e.getValue().size());
        }
        return sb.toString();
    }
}
