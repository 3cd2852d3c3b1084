/*
 * Stand-in for the app's REST backend, which can't be had: the request/response plumbing of the
 * small server in Backend (JDK HttpServer, JSON bodies, multipart forms, DRF-style pages).
 */
package es.solnobex.kidsitt.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * One request as the handlers see it, and the answer they give.
 */
class Http {

    /** A handler's answer: status code, body and its content type. */
    static class Res {
        final int code;
        final String body;
        final String type;

        Res(int code, String body, String type) {
            this.code = code;
            this.body = body;
            this.type = type;
        }

        Res(int code, JsonElement body) {
            this(code, body.toString(), "application/json");
        }
    }

    static class Fail extends RuntimeException {
        final Res res;

        Fail(int code, JsonElement body) {
            super(String.valueOf(body));
            this.res = new Res(code, body);
        }
    }

    static Res ok(JsonElement body) {
        return new Res(200, body);
    }

    static Res created(JsonElement body) {
        return new Res(201, body);
    }

    /** A plain message, for the Call<String> endpoints (the app reads them as raw text). */
    static Res text(int code, String s) {
        return new Res(code, s, "text/plain; charset=utf-8");
    }

    /** DRF "detail" error. */
    static Fail fail(int code, String detail) {
        JsonObject o = new JsonObject();
        o.addProperty("detail", detail);
        return new Fail(code, o);
    }

    /** DRF field errors: {"field": ["message"]}. */
    static Fail fieldError(Map<String, String> errors) {
        JsonObject o = new JsonObject();
        errors.forEach((k, v) -> {
            JsonArray a = new JsonArray();
            a.add(v);
            o.add(k, a);
        });
        return new Fail(400, o);
    }

    static class Req {
        final String method;
        final String path;
        final Map<String, String> query = new HashMap<>();
        final byte[] body;
        final String contentType;
        final String baseUrl;
        Matcher match;
        Backend.Account user;
        private JsonObject json;
        private Map<String, String> fields;
        final Map<String, byte[]> files = new HashMap<>();

        Req(HttpExchange ex, String baseUrl) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) query.putAll(urlForm(q));
            body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            contentType = ct == null ? "" : ct;
            this.baseUrl = baseUrl;
        }

        int id(int group) {
            return Integer.parseInt(match.group(group));
        }

        /** JSON body; a url-encoded form is read as a JSON object of strings. */
        JsonObject json() {
            if (json == null) {
                String s = new String(body, StandardCharsets.UTF_8).trim();
                if (contentType.startsWith("application/x-www-form-urlencoded")) {
                    json = new JsonObject();
                    urlForm(s).forEach(json::addProperty);
                } else {
                    JsonElement e = s.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(s);
                    json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                }
            }
            return json;
        }

        /** Text parts of a multipart/form-data body; file parts go to files. */
        Map<String, String> form() {
            if (fields == null) {
                fields = new HashMap<>();
                int b = contentType.indexOf("boundary=");
                if (b >= 0) parseMultipart(contentType.substring(b + 9).replace("\"", "").split(";")[0].trim());
            }
            return fields;
        }

        private void parseMultipart(String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String seg : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                if (seg.startsWith("--")) break;
                int split = seg.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = seg.substring(0, split);
                String value = seg.substring(split + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                String name = attr(head, "name");
                if (name == null) continue;
                byte[] raw = value.getBytes(StandardCharsets.ISO_8859_1);
                if (attr(head, "filename") != null) {
                    files.put(name, raw);
                    continue;
                }
                String text = new String(raw, StandardCharsets.UTF_8);
                // A Gson-converted part is a JSON value ("\"text\"", 10, true); a scalar one is raw text.
                if (head.toLowerCase().contains("application/json")) {
                    JsonElement e = JsonParser.parseString(text);
                    text = e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
                }
                fields.put(name, text);
            }
        }

        private static String attr(String head, String name) {
            Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        /** DRF page of the list, 10 a page; a page past the end is 404 "Invalid page." */
        JsonObject page(List<? extends JsonElement> items) {
            int size = 10;
            int page = 1;
            try {
                // Only a whole number is taken as the page, so "page=last" gives 404 "Invalid
                // page." here, unlike DRF's PageNumberPagination, which by default reads "last" as
                // the final page.
                page = Integer.parseInt(query.getOrDefault("page", "1"));
            } catch (NumberFormatException e) {
                throw fail(404, "Invalid page.");
            }
            int pages = Math.max(1, (items.size() + size - 1) / size);
            if (page < 1 || page > pages) throw fail(404, "Invalid page.");
            JsonObject o = new JsonObject();
            o.addProperty("count", items.size());
            o.add("next", page < pages ? new JsonPrimitive(pageUrl(page + 1)) : JsonNull.INSTANCE);
            // The link back to the first page keeps "?page=1", for example "…?page=1" when on page
            // 2, unlike DRF's PageNumberPagination, which drops the page parameter from that link.
            o.add("previous", page > 1 ? new JsonPrimitive(pageUrl(page - 1)) : JsonNull.INSTANCE);
            JsonArray results = new JsonArray();
            items.subList((page - 1) * size, Math.min(items.size(), page * size)).forEach(results::add);
            o.add("results", results);
            return o;
        }

        private String pageUrl(int page) {
            StringBuilder sb = new StringBuilder(baseUrl).append(path).append("?page=").append(page);
            query.forEach((k, v) -> {
                if (!k.equals("page")) {
                    sb.append('&').append(k).append('=').append(java.net.URLEncoder.encode(v, StandardCharsets.UTF_8));
                }
            });
            return sb.toString();
        }
    }

    static Map<String, String> urlForm(String s) {
        Map<String, String> m = new HashMap<>();
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            m.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static void send(HttpExchange ex, int code, byte[] bytes, String type) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
