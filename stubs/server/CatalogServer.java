// CatalogServer: a small working replacement for the Live TV app's backend server (contract:
// the project's API.md). It computes every answer from the catalog file (catalog.json beside it:
// languages, per-language variables, categories, videos, static pages, update info) and from the
// request; there are no canned replies. Contact messages are appended to the contact file, one JSON
// object per line. JDK only, run as a single source file:
//   java stubs/server/CatalogServer.java <port> <catalog file> <contact file>
// Port 0 picks a free port. Once listening it prints exactly "listening on <port>" to stdout.
// In the catalog a text is either a string or an object of language code -> string.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.*;

public class CatalogServer {
    static final String JSON = "application/json; charset=utf-8", HTML = "text/html; charset=utf-8";
    /**
     * Parsed catalog root, set once in main before the server starts; the file is never reread, so
     * catalog edits need a restart.
     */
    static Map<String, Object> cat;
    static Path contactFile;
    /**
     * Fallback language for lang and text; a catalog with no languages makes get(0) in main throw
     * and stops startup.
     */
    static String defLang;

    record Reply(int status, String type, String body) {}

    public static void main(String[] args) throws Exception {
        if (args.length != 3) {
            System.err.println("usage: java CatalogServer.java <port> <catalog file> <contact file>");
            System.exit(2);
        }
        // Malformed catalog JSON throws IllegalStateException from Json here and stops startup.
        cat = map(new Json(Files.readString(Path.of(args[1]))).value());
        defLang = str(list("languages").get(0), "code");
        contactFile = Path.of(args[2]);
        // Bound to the loopback address only; backlog 0 lets the system choose the queue length.
        HttpServer server = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        // The path is ignored: only the query string picks the answer.
        server.createContext("/", CatalogServer::handle);
        server.start();
        System.out.println("listening on " + server.getAddress().getPort());
        System.out.flush();
    }

    static void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            r = ex.getRequestMethod().equals("GET") ? answer(query(ex.getRequestURI().getRawQuery()))
                    : new Reply(405, JSON, json(fail("only GET is supported")));
        } catch (IllegalArgumentException e) {
            // Missing or invalid parameters, including a percent escape that URLDecoder rejects,
            // still get status 200 with a success 0 body.
            r = new Reply(200, JSON, json(fail("bad request: " + e.getMessage())));
        } catch (RuntimeException e) {
            // Other runtime failures, such as a catalog value of the wrong JSON type, get status
            // 500.
            r = new Reply(500, JSON, json(fail("server error: " + e)));
        }
        // Content-Length counts the UTF-8 bytes, not the characters, so it stays right for
        // non-ASCII text.
        byte[] body = r.body().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.status(), body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** Decoded query params; the first of repeated names wins, a name without "=" has value "". */
    static Map<String, String> query(String raw) {
        Map<String, String> p = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            // Example: a=1&a=2&b&c=x+y gives a=1, b empty and c=x y, since URLDecoder turns + into
            // a space.
            p.putIfAbsent(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    static Reply answer(Map<String, String> p) {
        String action = p.getOrDefault("action_app", ""), lang = lang(p.get("lang"));
        switch (action) {
            case "all_lang": {
                List<Object> data = new ArrayList<>();
                for (Map<String, Object> l : list("languages")) data.add(obj("title", text(l.get("title"), lang), "code", str(l, "code")));
                return ok(data);
            }
            case "variable": {
                Map<String, Object> data = new LinkedHashMap<>();
                map(cat.get("variables")).forEach((k, v) -> data.put(k, text(v, lang)));
                return ok(data);
            }
            case "update_notification": {
                String version = need(p, "app_version");
                // The trimmed version must start with a digit: 2.1 passes, v2.1 is a bad request.
                if (!version.trim().matches("\\d.*")) throw new IllegalArgumentException("app_version is not a version");
                Map<String, Object> u = map(cat.get("update"));
                // Example: version 1.4, latest 1.10, minimum 1.2 gives is_update 1 (4 is below 10)
                // and force_update false; the two flags use different value styles.
                return reply(obj("success", "1",
                        "is_update", older(version, str(u, "latest")) ? "1" : "0",
                        "force_update", older(version, str(u, "minimum")) ? "true" : "false",
                        "message", text(u.get("message"), lang), "btn1", text(u.get("btn1"), lang), "btn2", text(u.get("btn2"), lang)));
            }
            case "category_list": {
                // A non-blank category_id lists that category's videos; otherwise parent_id lists
                // the child categories, each with its own videos.
                String catId = p.get("category_id"), parent = p.get("parent_id"), onHome = p.get("on_home");
                if (catId != null && !catId.isBlank()) {
                    if (find("categories", catId) == null) return reply(fail("unknown category " + catId));
                    return ok(videos(v -> str(v, "category").equals(catId), lang));
                }
                if (parent == null || parent.isBlank()) throw new IllegalArgumentException("missing parent_id or category_id");
                List<Object> data = new ArrayList<>();
                // on_home must match exactly and is ignored when absent or empty; parent 0 selects
                // the top-level categories.
                for (Map<String, Object> c : list("categories"))
                    if (str(c, "parent").equals(parent) && (onHome == null || onHome.isEmpty() || str(c, "on_home").equals(onHome)))
                        data.add(obj("id", str(c, "id"), "name", text(c.get("name"), lang),
                                "videos", videos(v -> str(v, "category").equals(str(c, "id")), lang)));
                return ok(data);
            }
            case "category": {
                int level;
                // Spaces are trimmed first; values such as two or 1.5 are a bad request.
                try { level = Integer.parseInt(need(p, "level").trim()); }
                catch (NumberFormatException e) { throw new IllegalArgumentException("level is not a number"); }
                List<Object> data = new ArrayList<>();
                // level() returns -1 for a broken parent chain, so level=-1 lists exactly those
                // categories.
                for (Map<String, Object> c : list("categories"))
                    if (level(c) == level) data.add(obj("id", str(c, "id"), "name", text(c.get("name"), lang)));
                return ok(data);
            }
            case "search": {
                String kw = p.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
                // A blank keyword gives an empty list, not every video; otherwise matching is a
                // case-insensitive substring of the name in the request language.
                return ok(kw.isBlank() ? List.of()
                        : videos(v -> text(v.get("name"), lang).toLowerCase(Locale.ROOT).contains(kw), lang));
            }
            case "static_page_list": {
                String id = p.getOrDefault("id", "");
                List<Object> data = new ArrayList<>();
                for (Map<String, Object> pg : list("pages"))
                    if (id.isBlank() || str(pg, "id").equals(id))
                        data.add(obj("id", str(pg, "id"), "name", text(pg.get("name"), lang), "description", text(pg.get("description"), lang)));
                // A given id that matches nothing is a failure; a blank one lists every page.
                return data.isEmpty() && !id.isBlank() ? reply(fail("unknown page " + id)) : ok(data);
            }
            case "product_status": {
                // A missing id searches for the empty string, which matches only a video with a
                // missing or empty id.
                Map<String, Object> v = find("videos", p.getOrDefault("id", ""));
                // The available value must be exactly the text 1 (a JSON number 1 is kept as that
                // text); otherwise the translated unavailable_message is sent.
                return reply(v != null && str(v, "available").equals("1") ? obj("success", "1")
                        : fail(text(cat.get("unavailable_message"), lang)));
            }
            case "contact_form": {
                Map<String, Object> entry = obj("time", Instant.now().toString());
                // The first missing or blank field is named in the failure, and nothing is written
                // unless all five are present.
                for (String f : List.of("fullname", "subject", "email", "phone", "message")) {
                    String v = p.get(f);
                    if (v == null || v.isBlank()) return reply(fail("missing field: " + f));
                    entry.put(f, v);
                }
                try {
                    // The class lock stops concurrent appends from interleaving; json escapes
                    // every line break, so each entry stays on one line.
                    synchronized (CatalogServer.class) {
                        Files.writeString(contactFile, json(entry) + "\n", StandardCharsets.UTF_8,
                                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                    }
                } catch (IOException e) {
                    return reply(fail("could not store the message"));
                }
                return reply(obj("success", "1"));
            }
            case "get_description": {
                String id = need(p, "id"), table = need(p, "table");
                // Case-sensitive: Product reads videos, StaticPage reads pages.
                if (!table.equals("Product") && !table.equals("StaticPage")) throw new IllegalArgumentException("table must be Product or StaticPage");
                Map<String, Object> item = find(table.equals("Product") ? "videos" : "pages", id);
                // Unknown ids get a 404 HTML page, with the id escaped.
                if (item == null) return page(404, lang, "Not found", "<p>There is no " + (table.equals("Product") ? "video" : "page") + " with id " + esc(id) + ".</p>");
                // The pre-line style in page keeps the escaped description's line breaks visible.
                return page(200, lang, text(item.get("name"), lang), "<div class=\"desc\">" + esc(text(item.get("description"), lang)) + "</div>");
            }
            case "video_view": {
                String code = need(p, "video_id");
                // Only youtube videos count; the first with a matching video_code wins, and no
                // match gives a 404 page.
                for (Map<String, Object> v : list("videos"))
                    if (str(v, "player_name").equals("youtube") && str(v, "video_code").equals(code))
                        return page(200, lang, text(v.get("name"), lang), "<iframe src=\"https://www.youtube.com/embed/" + esc(code)
                                + "\" allow=\"autoplay; encrypted-media; picture-in-picture\" allowfullscreen></iframe>");
                return page(404, lang, "Not found", "<p>There is no YouTube video with code " + esc(code) + ".</p>");
            }
            default:
                return reply(fail(action.isEmpty() ? "missing action_app" : "unknown action " + action));
        }
    }

    // ---- catalog helpers ----
    static String lang(String l) {
        // Exact, case-sensitive match: if the catalog has en, a request for EN gets the default.
        for (Map<String, Object> x : list("languages")) if (str(x, "code").equals(l)) return l;
        return defLang;  // missing or unknown lang: the catalog's first language
    }

    static String text(Object v, String lang) {
        // Order: requested language, default, first entry, empty string. Example: {en: News, fr:
        // Infos} asked in de with default en gives News; a key holding null gives the empty
        // string.
        if (v instanceof Map<?, ?> m) v = m.containsKey(lang) ? m.get(lang) : m.containsKey(defLang) ? m.get(defLang) : m.isEmpty() ? "" : m.values().iterator().next();
        return v == null ? "" : v.toString();
    }

    static List<Object> videos(java.util.function.Predicate<Map<String, Object>> keep, String lang) {
        List<Object> out = new ArrayList<>();
        // Catalog order, always the same seven fields, each empty when the catalog lacks it.
        for (Map<String, Object> v : list("videos"))
            if (keep.test(v)) out.add(obj("id", str(v, "id"), "name", text(v.get("name"), lang), "video_url", str(v, "video_url"),
                    "image", str(v, "image"), "description", text(v.get("description"), lang), "video_code", str(v, "video_code"),
                    "player_name", str(v, "player_name")));
        return out;
    }

    /** 1 for a category whose parent is "0", 2 for its children, ...; -1 when the chain is broken. */
    static int level(Map<String, Object> c) {
        // At most one pass per category, so a cycle of parent links ends with -1 instead of
        // looping forever. Example: parent X with no category X finds null on the first pass and
        // gives -1.
        for (int n = 1; c != null && n <= list("categories").size(); n++) {
            if (str(c, "parent").equals("0")) return n;
            c = find("categories", str(c, "parent"));
        }
        return -1;
    }

    static Map<String, Object> find(String table, String id) {
        // With duplicate ids the first in catalog order wins.
        for (Map<String, Object> x : list(table)) if (str(x, "id").equals(id)) return x;
        return null;
    }

    /** True when version a is below b, comparing the leading numbers of dotted parts (missing parts count as 0). */
    static boolean older(String a, String b) {
        // Example: 1.9 against 1.10 compares 9 with 10, so older; 2 against 2.0 is equal, so not
        // older; BigInteger avoids overflow on long parts.
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = num(x, i).compareTo(num(y, i));
            if (c != 0) return c < 0;
        }
        return false;
    }

    static BigInteger num(String[] parts, int i) {
        // Keeps the leading digits: 10rc gives 10, while rc1 keeps none and counts as 0.
        String d = i < parts.length ? parts[i].replaceFirst("^(\\d*).*$", "$1") : "";
        return d.isEmpty() ? BigInteger.ZERO : new BigInteger(d);
    }

    static String need(Map<String, String> p, String name) {
        String v = p.get(name);
        // Blank counts as missing; handle turns this into a status 200 bad request reply.
        if (v == null || v.isBlank()) throw new IllegalArgumentException("missing " + name);
        return v;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(String key) { return (List<Map<String, Object>>) cat.getOrDefault(key, List.of()); }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) { return o instanceof Map ? (Map<String, Object>) o : Map.of(); }

    /**
     * Missing or null gives the empty string; numbers and booleans come back as their JSON text,
     * since Json keeps them as strings.
     */
    static String str(Map<String, Object> m, String k) { Object v = m.get(k); return v == null ? "" : v.toString(); }

    // ---- replies ----
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Arguments alternate key and value; insertion order is kept, so JSON fields appear as
        // written.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> fail(String message) { return obj("success", "0", "message", message); }

    static Reply ok(Object data) { return reply(obj("success", "1", "data", data)); }

    static Reply reply(Map<String, Object> m) { return new Reply(200, JSON, json(m)); }

    static Reply page(int status, String lang, String title, String body) {
        // lang and title are escaped here; body is inserted as given, so callers escape their own
        // values.
        return new Reply(status, HTML, "<!DOCTYPE html>\n<html lang=\"" + esc(lang) + "\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title) + "</title>"
                + "<style>body{margin:0;padding:12px;font-family:sans-serif}.desc{white-space:pre-line}"
                + "iframe{position:fixed;top:0;left:0;width:100%;height:100%;border:0}</style></head>\n"
                + "<body><h2>" + esc(title) + "</h2>\n" + body + "\n</body></html>\n");
    }

    static String esc(String s) {
        // & goes first so the entities added after it are not escaped again: < becomes &lt;, not
        // &amp;lt;.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** Writes maps, lists and strings (everything else as its string) as JSON; line breaks of any kind are escaped. */
    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        if (o instanceof Map<?, ?> m) {
            b.append('{');
            // Before the first entry the builder holds only the brace (length 1), so no comma is
            // written; keys go through json too, so they are quoted.
            m.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(json(k)).append(':').append(json(v)));
            return b.append('}').toString();
        }
        if (o instanceof List<?> l) {
            b.append('[');
            for (Object v : l) b.append(b.length() > 1 ? "," : "").append(json(v));
            return b.append(']').toString();
        }
        // Anything else, null included, becomes a quoted string, so null is written as the text
        // null.
        b.append('"');
        for (char c : String.valueOf(o).toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c == 0x85 || c == 0x2028 || c == 0x2029) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    /** Minimal JSON reader: objects, arrays, strings; numbers, true, false are kept as their text, null as null. */
    static class Json {
        /**
         * s is the whole text and i a shared cursor; each method reads from i and moves it past
         * what it consumed.
         */
        final String s;
        int i;

        Json(String s) { this.s = s; }

        Object value() {
            ws();
            if (i >= s.length()) throw error("unexpected end");
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                if (peek('}')) return m;
                // next consumes a comma to go on or requires the closing brace; a trailing comma
                // makes string() fail on its expected quote.
                do { ws(); String k = string(); ws(); expect(':'); m.put(k, value()); ws(); } while (next(',', '}'));
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                if (peek(']')) return l;
                do { l.add(value()); ws(); } while (next(',', ']'));
                return l;
            }
            if (c == '"') return string();
            int start = i;
            while (i < s.length() && "-+.eE0123456789truefalsn".indexOf(s.charAt(i)) >= 0) i++;
            String lit = s.substring(start, i);
            if (lit.isEmpty()) throw error("unexpected character");
            return lit.equals("null") ? null : lit;
        }

        String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            // An unterminated string runs off the end and throws StringIndexOutOfBoundsException,
            // not the offset error.
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c != '\\') { b.append(c); continue; }
                c = s.charAt(i++);
                switch (c) {
                    case 'n' -> b.append('\n');
                    case 't' -> b.append('\t');
                    case 'r' -> b.append('\r');
                    case 'b' -> b.append('\b');
                    case 'f' -> b.append('\f');
                    // Four hex digits make one UTF-16 unit, so characters outside the BMP need two
                    // escapes.
                    case 'u' -> { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                    // Covers escaped quote, backslash and slash; any other escaped character is
                    // kept as itself.
                    default -> b.append(c);
                }
            }
            return b.toString();
        }

        void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        boolean peek(char c) { ws(); if (i < s.length() && s.charAt(i) == c) { i++; return true; } return false; }

        void expect(char c) { if (!peek(c)) throw error("expected '" + c + "'"); }

        /**
         * True on the separator, false on the closing character, and anything else throws.
         */
        boolean next(char more, char end) { if (peek(more)) return true; expect(end); return false; }

        RuntimeException error(String what) { return new IllegalStateException("catalog JSON: " + what + " at offset " + i); }
    }
}
