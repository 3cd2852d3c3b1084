/*
 * Stand-in for the app's REST backend (the server that DataStrategy.ApiService calls), which
 * can't be had. A small in-memory server on 127.0.0.1 (JDK HttpServer + Gson) that serves every
 * ApiService path and does the work itself: accounts and OAuth password/refresh_token grants,
 * profiles, children, pets, sitter search, favourites, reports, bank accounts, the Stripe-terms
 * flag, appointments from request to rating, and subscriptions. Catalogue data (languages, todos,
 * plans, discount codes, fee, minimum app version) is read from stubs/backend/data.json.
 *
 * Alone: java -cp <test classpath> es.solnobex.kidsitt.backend.Backend
 * In tests: Backend.start() (once per JVM; later calls return the same server).
 * System properties: backend.port (8765), backend.data (stubs/backend/data.json),
 * backend.tokenSeconds (access token lifetime, 3600; read when a token is issued).
 */
package es.solnobex.kidsitt.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static es.solnobex.kidsitt.backend.Http.created;
import static es.solnobex.kidsitt.backend.Http.fail;
import static es.solnobex.kidsitt.backend.Http.ok;
import static es.solnobex.kidsitt.backend.Http.text;

public class Backend {

    private static Backend running;

    /** A registered user: the JSON the app reads, plus what stays on the server. */
    static class Account {
        final int id;
        final JsonObject json;
        String password;
        final Set<Integer> favorites = new LinkedHashSet<>();
        JsonObject bank;
        final List<JsonObject> subscriptions = new ArrayList<>();
        byte[] image;

        Account(int id, JsonObject json) {
            this.id = id;
            this.json = json;
        }

        int type() {
            return json.get("type").getAsInt();
        }

        String s(String field) {
            JsonElement e = json.get(field);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }
    }

    /** offers: sitter id to 0 asked, 1 accepted, 2 declined. status: pending, booked, cancelled, finished. */
    static class Appointment {
        int id;
        int parent;
        String date;
        String from;
        String to;
        final Map<Integer, Integer> offers = new LinkedHashMap<>();
        final List<Integer> todos = new ArrayList<>();
        Integer sitter;
        String status = "pending";
        int rate = -1;
        JsonObject payment;
        JsonObject bookPayment;
    }

    interface Handler {
        Http.Res handle(Http.Req r);
    }

    record Route(String method, Pattern pattern, boolean open, Handler handler) {
    }

    record Grant(int user, long expires) {
    }

    private final JsonObject data;
    private final HttpServer server;
    private final String baseUrl;
    private final List<Route> routes = new ArrayList<>();
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<Integer, Appointment> appointments = new LinkedHashMap<>();
    private final Map<String, Grant> accessTokens = new HashMap<>();
    private final Map<String, Integer> refreshTokens = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final Map<String, String> mails = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    private Backend(int port, String dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(Paths.get(dataFile))).getAsJsonObject();
        baseUrl = "http://127.0.0.1:" + port;
        routes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::exchange);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts the server once for this JVM and returns it. */
    public static synchronized Backend start() {
        if (running == null) {
            try {
                running = new Backend(Integer.getInteger("backend.port", 8765),
                        System.getProperty("backend.data", "stubs/backend/data.json"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    public static void main(String[] args) {
        System.out.println("backend listening on " + start().baseUrl);
    }

    /** Sets the minimum app version that the update check asks for (a test's own call). */
    public synchronized void setMinVersion(int version) {
        data.addProperty("min_version", version);
    }

    /** The last mail the server "sent" to this address (new password), or null. */
    public synchronized String lastMail(String email) {
        return mails.get(email.toLowerCase());
    }

    // ---------------------------------------------------------------- plumbing

    private void exchange(HttpExchange ex) throws IOException {
        try {
            Http.Req r = new Http.Req(ex, baseUrl);
            String path = r.path.length() > 1 && r.path.endsWith("/") ? r.path.substring(0, r.path.length() - 1) : r.path;
            Matcher media = Pattern.compile("/media/(\\d+)-\\d+\\.jpg").matcher(path);
            if (media.matches()) {
                Account a;
                synchronized (this) {
                    a = accounts.get(Integer.parseInt(media.group(1)));
                }
                if (a == null || a.image == null) Http.send(ex, 404, new byte[0], null);
                else Http.send(ex, 200, a.image, "image/jpeg");
                return;
            }
            Http.Res res;
            synchronized (this) {
                res = dispatch(r, path, ex.getRequestHeaders().getFirst("Authorization"));
            }
            Http.send(ex, res.code, res.body.getBytes(StandardCharsets.UTF_8), res.type);
        } catch (RuntimeException e) {
            e.printStackTrace();
            Http.send(ex, 500, "{\"detail\":\"Server error.\"}".getBytes(StandardCharsets.UTF_8), "application/json");
        } finally {
            ex.close();
        }
    }

    private Http.Res dispatch(Http.Req r, String path, String auth) {
        boolean known = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) continue;
            known = true;
            if (!route.method.equals(r.method)) continue;
            r.match = m;
            try {
                if (!route.open) r.user = authenticate(auth);
                return route.handler.handle(r);
            } catch (Http.Fail f) {
                return f.res;
            } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
                return fail(400, "Malformed request: " + e.getMessage()).res;
            }
        }
        return fail(known ? 405 : 404, known ? "Method \"" + r.method + "\" not allowed." : "Not found.").res;
    }

    private void route(String method, String regex, boolean open, Handler h) {
        routes.add(new Route(method, Pattern.compile(regex), open, h));
    }

    private Account authenticate(String auth) {
        if (auth == null || !auth.startsWith("Bearer ")) {
            throw fail(401, "Authentication credentials were not provided.");
        }
        Grant g = accessTokens.get(auth.substring(7).trim());
        if (g == null) throw fail(401, "Invalid token.");
        if (g.expires < System.currentTimeMillis()) throw fail(401, "Token expired.");
        return accounts.get(g.user);
    }

    private void routes() {
        route("POST", "/auth/token", true, this::token);
        route("POST", "/auth/register", true, this::register);
        route("GET", "/users/config", true, r -> {
            JsonObject o = new JsonObject();
            o.add("fee", data.get("fee"));
            return ok(o);
        });
        route("GET", "/users/languages", true, r -> ok(data.get("languages")));
        route("GET", "/todos", true, r -> ok(data.get("todos")));
        route("POST", "/configs/update_required", true, r -> ok(new JsonPrimitive(
                r.json().has("version") && r.json().get("version").getAsInt() < data.get("min_version").getAsInt())));
        route("POST", "/users/new_password", true, this::newPassword);
        route("POST", "/users/password", false, this::changePassword);
        route("GET", "/users/me", false, r -> ok(user(r.user, r.user)));
        route("PATCH", "/users/(\\d+)", false, this::editUser);
        route("POST", "/users/pets", false, this::setPets);
        route("GET", "/users/my_pets", false, r -> ok(r.user.json.get("pets")));
        route("GET", "/users/childs", false, r -> ok(r.page(list(r.user.json.getAsJsonArray("children")))));
        route("POST", "/users/childs", false, this::addChild);
        route("PATCH", "/users/childs/(\\d+)", false, this::editChild);
        route("DELETE", "/users/childs/(\\d+)", false, r -> {
            r.user.json.getAsJsonArray("children").remove(child(r));
            return text(200, "Child deleted");
        });
        route("GET", "/users/bank_account", false, r -> {
            if (r.user.bank == null) throw fail(404, "Not found.");
            return ok(r.user.bank);
        });
        route("POST", "/users/set_bank_account", false, this::setBankAccount);
        route("POST", "/users/accept_stripe", false, this::acceptStripe);
        route("GET", "/sitters", false, this::searchSitters);
        route("GET", "/sitters/favorites", false, r -> ok(users(sitters().stream()
                .filter(s -> r.user.favorites.contains(s.id)).map(s -> s.id).collect(Collectors.toList()), r.user)));
        route("POST", "/sitters/(\\d+)/favorite", false, r -> {
            int id = sitter(r.id(1)).id;
            boolean added = !r.user.favorites.remove(id);
            if (added) r.user.favorites.add(id);
            return text(200, added ? "Sitter added to favorites" : "Sitter removed from favorites");
        });
        route("POST", "/sitters/(\\d+)/report", false, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("sitter", sitter(r.id(1)).id);
            o.addProperty("reporter", r.user.id);
            o.addProperty("date", LocalDate.now().toString());
            reports.add(o);
            return text(200, "Report received");
        });
        route("GET", "/sitters/(\\d+)/has_bank_account", false, r -> ok(new JsonPrimitive(sitter(r.id(1)).bank != null)));
        route("GET", "/appointments", false, r -> ok(r.page(appointmentList(r.user,
                a -> a.parent == r.user.id || a.offers.containsKey(r.user.id), false))));
        route("POST", "/appointments", false, this::createAppointment);
        route("GET", "/appointments/upcoming", false, r -> ok(r.page(appointmentList(r.user,
                a -> a.status.equals("booked") && (a.parent == r.user.id || r.user.id == a.sitter), false))));
        route("GET", "/appointments/pending", false, r -> ok(r.page(appointmentList(r.user,
                a -> a.status.equals("pending") && (a.parent == r.user.id || a.offers.getOrDefault(r.user.id, 2) < 2), false))));
        route("GET", "/appointments/history", false, r -> ok(r.page(appointmentList(r.user,
                a -> a.status.equals("finished") && (a.parent == r.user.id || r.user.id == a.sitter), true))));
        route("GET", "/appointments/(\\d+)/(accept|decline)", false, this::answerOffer);
        route("GET", "/appointments/(\\d+)/cancel", false, r -> {
            Appointment a = own(r);
            if (!a.status.equals("pending") && !a.status.equals("booked")) throw fail(400, "This appointment can't be cancelled.");
            a.status = "cancelled";
            return text(200, "Appointment cancelled");
        });
        route("GET", "/appointments/(\\d+)/cancel_sitter", false, this::cancelBySitter);
        route("GET", "/appointments/(\\d+)/(pending|confirmed|declined)_sitters", false, r -> {
            Appointment a = own(r);
            int wanted = List.of("pending", "confirmed", "declined").indexOf(r.match.group(2));
            return ok(users(a.offers.entrySet().stream().filter(e -> e.getValue() == wanted)
                    .map(Map.Entry::getKey).collect(Collectors.toList()), r.user));
        });
        route("POST", "/appointments/(\\d+)/book", false, this::book);
        route("POST", "/appointments/(\\d+)/finish", false, this::finish);
        route("POST", "/appointments/(\\d+)/rate", false, this::rate);
        route("GET", "/payments/subscriptions", false, r -> ok(r.page(list(data.getAsJsonArray("plans")))));
        route("GET", "/payments/subscriptions/mine", false, r -> {
            JsonArray a = new JsonArray();
            for (JsonObject s : r.user.subscriptions) {
                s.addProperty("is_active", !LocalDate.parse(s.get("expires").getAsString()).isBefore(LocalDate.now()));
                a.add(s);
            }
            return ok(a);
        });
        route("GET", "/payments/codes/([^/]+)", false, r -> ok(discountCode(r.match.group(1))));
        route("POST", "/payments/subscriptions/(\\d+)/subscribe", false, this::subscribe);
        route("POST", "/payments/key", false, this::ephemeralKey);
    }

    // ---------------------------------------------------------------- helpers

    private static String str(JsonObject o, String... names) {
        for (String n : names) {
            JsonElement e = o.get(n);
            if (e != null && !e.isJsonNull()) return e.getAsString();
        }
        return null;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static List<JsonElement> list(JsonArray a) {
        List<JsonElement> l = new ArrayList<>();
        a.forEach(l::add);
        return l;
    }

    /** Every integer in a value: a JSON array, or text such as "1,2" or "[1, 2]". */
    private static List<Integer> ids(JsonElement e) {
        List<Integer> l = new ArrayList<>();
        if (e == null || e.isJsonNull()) return l;
        Matcher m = Pattern.compile("\\d+").matcher(e.isJsonArray() ? e.toString() : e.getAsString());
        while (m.find()) l.add(Integer.parseInt(m.group()));
        return l;
    }

    private String newToken() {
        return new BigInteger(130, random).toString(32);
    }

    private Account byLogin(String login) {
        if (login == null) return null;
        return accounts.values().stream().filter(a -> login.equalsIgnoreCase(a.s("email"))
                || login.equalsIgnoreCase(a.s("username"))).findFirst().orElse(null);
    }

    private List<Account> sitters() {
        return accounts.values().stream().filter(a -> a.type() == 0).collect(Collectors.toList());
    }

    /** Sitters are visible (searchable, bookable) once their profile has a first name. */
    private boolean visible(Account a) {
        return a.type() == 0 && !blank(a.s("first_name"));
    }

    private Account sitter(int id) {
        Account a = accounts.get(id);
        if (a == null || a.type() != 0) throw fail(404, "Not found.");
        return a;
    }

    /** The user as another user (viewer) sees it: no password, favourite flag and rating worked out. */
    private JsonObject user(Account a, Account viewer) {
        JsonObject o = a.json.deepCopy();
        o.addProperty("favorited", viewer != null && viewer.favorites.contains(a.id));
        List<Integer> rates = appointments.values().stream().filter(p -> p.status.equals("finished")
                && p.sitter != null && p.sitter == a.id && p.rate >= 0).map(p -> p.rate).collect(Collectors.toList());
        o.addProperty("rate", rates.stream().mapToInt(Integer::intValue).average().orElse(0));
        o.addProperty("rate_number", rates.size());
        return o;
    }

    private JsonArray users(List<Integer> ids, Account viewer) {
        JsonArray a = new JsonArray();
        ids.forEach(id -> a.add(user(accounts.get(id), viewer)));
        return a;
    }

    // ---------------------------------------------------------------- auth and users

    /**
     * A new access token; refresh null makes a new refresh token too. Refresh tokens are not
     * rotated, so requests that get 401 at the same time can all refresh and retry.
     */
    private JsonObject issue(Account a, String refresh) {
        long seconds = Long.getLong("backend.tokenSeconds", 3600);
        String access = newToken();
        if (refresh == null) {
            refresh = newToken();
            refreshTokens.put(refresh, a.id);
        }
        accessTokens.put(access, new Grant(a.id, System.currentTimeMillis() + seconds * 1000));
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("expires_in", seconds);
        o.addProperty("token_type", "Bearer");
        o.addProperty("scope", "read write");
        o.addProperty("refresh_token", refresh);
        return o;
    }

    private static Http.Fail oauthError(String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return new Http.Fail(400, o);
    }

    private Http.Res token(Http.Req r) {
        JsonObject b = r.json();
        String grant = str(b, "grant_type");
        if ("password".equals(grant)) {
            Account a = byLogin(str(b, "username", "email"));
            if (a == null || !a.password.equals(str(b, "password"))) {
                throw oauthError("invalid_grant", "Invalid credentials given.");
            }
            return ok(issue(a, null));
        }
        if ("refresh_token".equals(grant)) {
            String old = str(b, "refresh_token");
            Integer id = old == null ? null : refreshTokens.get(old);
            if (id == null) throw oauthError("invalid_grant", "Invalid refresh token.");
            return ok(issue(accounts.get(id), old));
        }
        throw oauthError("unsupported_grant_type", "Use the password or refresh_token grant.");
    }

    private Http.Res register(Http.Req r) {
        JsonObject b = r.json();
        Map<String, String> errors = new LinkedHashMap<>();
        String email = str(b, "email");
        String username = str(b, "username");
        String password = str(b, "password");
        if (blank(email)) errors.put("email", "This field is required.");
        else if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.put("email", "Enter a valid email address.");
        else if (byLogin(email) != null) errors.put("email", "user with this email already exists.");
        if (blank(username)) errors.put("username", "This field is required.");
        else if (byLogin(username) != null) errors.put("username", "A user with that username already exists.");
        if (blank(password)) errors.put("password", "This field is required.");
        else if (password.length() < 8) errors.put("password", "This password is too short. It must contain at least 8 characters.");
        String type = str(b, "type");
        if (!"0".equals(type) && !"1".equals(type)) errors.put("type", "\"" + type + "\" is not a valid choice.");
        if (!errors.isEmpty()) throw Http.fieldError(errors);

        JsonObject u = new JsonObject();
        int id = nextId++;
        u.addProperty("id", id);
        u.addProperty("type", Integer.parseInt(type));
        u.addProperty("email", email.trim());
        u.addProperty("username", username.trim());
        for (String f : new String[]{"phone", "first_name", "last_name", "address", "address_text", "description"}) {
            u.addProperty(f, blank(str(b, f)) ? "" : str(b, f));
        }
        u.addProperty("price", b.has("price") ? b.get("price").getAsInt() : 0);
        u.addProperty("age", b.has("age") ? b.get("age").getAsInt() : 0);
        u.add("image", JsonNull.INSTANCE);
        u.addProperty("notifications", true);
        u.add("firebase", JsonNull.INSTANCE);
        u.add("platform", JsonNull.INSTANCE);
        u.add("pets", new JsonArray());
        u.add("children", new JsonArray());
        u.add("experiences", new JsonArray());
        u.add("languages", new JsonArray());
        u.add("accept_stripe", JsonNull.INSTANCE);
        u.addProperty("date_joined", LocalDate.now().toString());
        Account a = new Account(id, u);
        a.password = password;
        accounts.put(id, a);
        return created(user(a, a));
    }

    private Http.Res newPassword(Http.Req r) {
        String email = r.form().get("email");
        Account a = byLogin(email);
        if (a == null) throw Http.fieldError(Map.of("email", "There is no user with this email."));
        // No mail leaves this process, although the reply says one was sent: the new password is
        // only kept in mails and printed to standard output.
        a.password = newToken().substring(0, 10);
        mails.put(a.s("email").toLowerCase(), "Your new password: " + a.password);
        System.out.println("backend mail to " + a.s("email") + ": your new password: " + a.password);
        return text(200, "A new password has been sent to your email.");
    }

    private Http.Res changePassword(Http.Req r) {
        JsonObject b = r.json();
        String newPassword = str(b, "new_password");
        if (!r.user.password.equals(str(b, "old_password"))) {
            throw Http.fieldError(Map.of("old_password", "Wrong password."));
        }
        if (blank(newPassword) || newPassword.length() < 8) {
            throw Http.fieldError(Map.of("new_password", "This password is too short. It must contain at least 8 characters."));
        }
        r.user.password = newPassword;
        return text(200, "Password updated");
    }

    private Http.Res editUser(Http.Req r) {
        if (r.id(1) != r.user.id) throw fail(403, "You do not have permission to perform this action.");
        Map<String, String> f = r.form();
        JsonObject u = r.user.json;
        for (String login : new String[]{"email", "username"}) {
            Account other = byLogin(f.get(login));
            if (other != null && other != r.user) {
                throw Http.fieldError(Map.of(login, "A user with that " + login + " already exists."));
            }
        }
        for (String name : new String[]{"email", "username", "first_name", "last_name", "address", "address_text",
                "phone", "firebase", "platform", "description"}) {
            if (f.containsKey(name)) u.addProperty(name, f.get(name) == null ? "" : f.get(name));
        }
        if (f.containsKey("price")) u.addProperty("price", Integer.parseInt(f.get("price").trim()));
        if (f.containsKey("age")) u.addProperty("age", Integer.parseInt(f.get("age").trim()));
        if (f.containsKey("notifications")) u.addProperty("notifications", Boolean.parseBoolean(f.get("notifications").trim()));
        if (f.containsKey("languages")) {
            JsonArray langs = new JsonArray();
            for (int id : ids(new JsonPrimitive(f.get("languages")))) {
                for (JsonElement l : data.getAsJsonArray("languages")) {
                    if (l.getAsJsonObject().get("id").getAsInt() == id) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", id);
                        o.add("description", l.getAsJsonObject().get("name"));
                        langs.add(o);
                    }
                }
            }
            u.add("languages", langs);
        }
        if (!r.files.isEmpty()) {
            r.user.image = r.files.values().iterator().next();
            u.addProperty("image", baseUrl + "/media/" + r.user.id + "-" + System.nanoTime() + ".jpg");
        }
        return ok(user(r.user, r.user));
    }

    private Http.Res setPets(Http.Req r) {
        JsonArray pets = new JsonArray();
        String s = r.form().get("pets");
        for (String p : (s == null ? "" : s).split(",")) {
            if (!p.trim().isEmpty() && !pets.contains(new JsonPrimitive(p.trim()))) pets.add(p.trim());
        }
        r.user.json.add("pets", pets);
        return text(200, "Pets saved");
    }

    private JsonObject child(Http.Req r) {
        for (JsonElement c : r.user.json.getAsJsonArray("children")) {
            if (c.getAsJsonObject().get("id").getAsInt() == r.id(1)) return c.getAsJsonObject();
        }
        throw fail(404, "Not found.");
    }

    private Http.Res addChild(Http.Req r) {
        JsonObject b = r.json();
        if (blank(str(b, "name"))) throw Http.fieldError(Map.of("name", "This field is required."));
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId++);
        c.addProperty("name", str(b, "name"));
        c.addProperty("gender", b.has("gender") ? b.get("gender").getAsInt() : 0);
        c.addProperty("birth", b.has("birth") ? b.get("birth").getAsInt() : 0);
        c.addProperty("allergies", blank(str(b, "allergies")) ? "" : str(b, "allergies"));
        c.addProperty("medical_issues", blank(str(b, "medical_issues")) ? "" : str(b, "medical_issues"));
        r.user.json.getAsJsonArray("children").add(c);
        return created(c);
    }

    private Http.Res editChild(Http.Req r) {
        JsonObject c = child(r);
        Map<String, String> f = r.form();
        for (String n : new String[]{"name", "allergies", "medical_issues"}) {
            if (f.containsKey(n)) c.addProperty(n, f.get(n) == null ? "" : f.get(n));
        }
        for (String n : new String[]{"gender", "birth"}) {
            if (f.containsKey(n)) c.addProperty(n, Integer.parseInt(f.get(n).trim()));
        }
        return ok(c);
    }

    /** IBAN check: the country letters and check digits, mod 97 as the standard says. */
    private Http.Res setBankAccount(Http.Req r) {
        String iban = String.valueOf(str(r.json(), "account_number")).replaceAll("\\s+", "").toUpperCase();
        // Only the general shape and the mod-97 check are tested here; the IBAN standard also
        // fixes one length for each country, 24 characters for Spain, which this pattern does not
        // enforce.
        boolean valid = iban.matches("[A-Z]{2}\\d{2}[A-Z0-9]{8,30}");
        if (valid) {
            StringBuilder digits = new StringBuilder();
            for (char ch : (iban.substring(4) + iban.substring(0, 4)).toCharArray()) {
                digits.append(Character.getNumericValue(ch));
            }
            valid = new BigInteger(digits.toString()).mod(BigInteger.valueOf(97)).intValue() == 1;
        }
        if (!valid) throw Http.fieldError(Map.of("account_number", "The IBAN is not valid."));
        JsonObject bank = new JsonObject();
        bank.addProperty("country", iban.substring(0, 2));
        bank.addProperty("last4", iban.substring(iban.length() - 4));
        bank.add("bank_name", JsonNull.INSTANCE);
        r.user.bank = bank;
        // Giving a bank account means taking the payment provider's terms (the form asks for them).
        r.user.json.addProperty("accept_stripe", true);
        return text(200, "Bank account saved");
    }

    /** With an "accept" part the answer is stored; either way the reply says whether they are accepted. */
    private Http.Res acceptStripe(Http.Req r) {
        if (r.contentType.startsWith("multipart/") && r.form().containsKey("accept")) {
            r.user.json.addProperty("accept_stripe", Boolean.parseBoolean(r.form().get("accept").trim()));
        }
        JsonElement flag = r.user.json.get("accept_stripe");
        return ok(new JsonPrimitive(!flag.isJsonNull() && flag.getAsBoolean()));
    }

    private static double[] latLng(String s) {
        if (s == null) return null;
        String[] p = s.split(",");
        try {
            return p.length == 2 ? new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double km(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    private static Double number(String s) {
        try {
            return blank(s) ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Visible sitters; with a "lat,lng" location only those within search_radius_km, nearest first.
     * name: part of the full name; from_age/to_age: years (age holds the birth year); from_wage/to_wage:
     * hourly price; languages: a language id the sitter speaks.
     */
    private Http.Res searchSitters(Http.Req r) {
        Map<String, String> q = r.query;
        double[] here = latLng(q.get("location"));
        String name = q.getOrDefault("name", "").trim().toLowerCase();
        Double fromAge = number(q.get("from_age"));
        Double toAge = number(q.get("to_age"));
        Double fromWage = number(q.get("from_wage"));
        Double toWage = number(q.get("to_wage"));
        List<Integer> langs = ids(q.get("languages") == null ? null : new JsonPrimitive(q.get("languages")));
        int year = LocalDate.now().getYear();
        double radius = data.get("search_radius_km").getAsDouble();
        List<Account> found = new ArrayList<>();
        for (Account s : sitters()) {
            if (!visible(s)) continue;
            double[] there = latLng(s.s("address"));
            if (here != null && (there == null || km(here, there) > radius)) continue;
            if (!(s.s("first_name") + " " + s.s("last_name")).toLowerCase().contains(name)) continue;
            int birth = s.json.get("age").getAsInt();
            if ((fromAge != null || toAge != null) && birth <= 0) continue;
            if (fromAge != null && year - birth < fromAge) continue;
            if (toAge != null && year - birth > toAge) continue;
            int price = s.json.get("price").getAsInt();
            if (fromWage != null && price < fromWage || toWage != null && price > toWage) continue;
            if (!langs.isEmpty() && ids(s.json.get("languages")).stream().noneMatch(langs::contains)) continue;
            found.add(s);
        }
        if (here != null) found.sort(Comparator.comparingDouble(s -> km(here, latLng(s.s("address")))));
        List<JsonElement> results = new ArrayList<>();
        found.forEach(s -> results.add(user(s, r.user)));
        return ok(r.page(results));
    }

    // ---------------------------------------------------------------- appointments

    /** "H:mm", "HH:mm" or "HH:mm:ss" as "HH:mm:ss"; null if it is no time. */
    private static String time(String s) {
        try {
            String t = s.trim();
            LocalTime lt = LocalTime.parse(t.matches("\\d:.*") ? "0" + t : t);
            return String.format("%02d:%02d:%02d", lt.getHour(), lt.getMinute(), lt.getSecond());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Hours between from and to; a to before from ends the next day. */
    private static double hours(String from, String to) {
        int minutes = LocalTime.parse(to).toSecondOfDay() / 60 - LocalTime.parse(from).toSecondOfDay() / 60;
        return (minutes < 0 ? minutes + 24 * 60 : minutes) / 60.0;
    }

    private JsonObject appointment(Appointment a, Account viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("date", a.date);
        o.addProperty("from_time", a.from);
        o.addProperty("to_time", a.to);
        o.addProperty("status", a.status);
        o.add("parent", user(accounts.get(a.parent), viewer));
        o.add("sitter", a.sitter == null ? JsonNull.INSTANCE : user(accounts.get(a.sitter), viewer));
        JsonArray all = new JsonArray();
        JsonArray confirmed = new JsonArray();
        JsonArray declined = new JsonArray();
        a.offers.forEach((id, st) -> {
            all.add(id);
            if (st == 1) confirmed.add(id);
            if (st == 2) declined.add(id);
        });
        o.add("sitters", all);
        o.add("confirmed_sitters", confirmed);
        o.add("declined_sitters", declined);
        o.addProperty("my_status", a.offers.getOrDefault(viewer.id, 0));
        JsonArray todos = new JsonArray();
        for (JsonElement t : data.getAsJsonArray("todos")) {
            if (a.todos.contains(t.getAsJsonObject().get("id").getAsInt())) todos.add(t);
        }
        o.add("todos", todos);
        o.addProperty("rate", a.rate);
        o.add("payment", a.payment == null ? JsonNull.INSTANCE : a.payment);
        o.add("book_payment", a.bookPayment == null ? JsonNull.INSTANCE : a.bookPayment);
        return o;
    }

    /** The viewer's appointments that pass the test, by date and start (newest first if asked). */
    private List<JsonElement> appointmentList(Account viewer, java.util.function.Predicate<Appointment> test, boolean newestFirst) {
        Comparator<Appointment> order = Comparator.comparing((Appointment a) -> a.date + " " + a.from);
        return appointments.values().stream().filter(test)
                .sorted(newestFirst ? order.reversed() : order)
                .map(a -> appointment(a, viewer)).collect(Collectors.toList());
    }

    private Appointment find(Http.Req r) {
        Appointment a = appointments.get(r.id(1));
        if (a == null) throw fail(404, "Not found.");
        return a;
    }

    /** An appointment of the calling parent. */
    private Appointment own(Http.Req r) {
        Appointment a = find(r);
        if (a.parent != r.user.id) throw fail(404, "Not found.");
        return a;
    }

    private Http.Res createAppointment(Http.Req r) {
        if (r.user.type() != 1) throw fail(403, "Only parents can ask for a sitter.");
        JsonObject b = r.json();
        Map<String, String> errors = new LinkedHashMap<>();
        Appointment a = new Appointment();
        try {
            a.date = LocalDate.parse(String.valueOf(str(b, "date")).trim()).toString();
        } catch (RuntimeException e) {
            errors.put("date", "Date has wrong format. Use one of these formats instead: YYYY-MM-DD.");
        }
        a.from = time(String.valueOf(str(b, "from_time")));
        a.to = time(String.valueOf(str(b, "to_time")));
        for (String f : new String[]{"from_time", "to_time"}) {
            if ((f.equals("from_time") ? a.from : a.to) == null) {
                errors.put(f, "Time has wrong format. Use one of these formats instead: hh:mm[:ss[.uuuuuu]].");
            }
        }
        List<Integer> sitterIds = ids(b.get("sitters"));
        if (sitterIds.isEmpty()) errors.put("sitters", "This list may not be empty.");
        for (int id : sitterIds) {
            if (accounts.get(id) == null || !visible(accounts.get(id))) {
                errors.put("sitters", "Invalid pk \"" + id + "\" - object does not exist.");
            }
        }
        for (int id : ids(b.get("todos"))) {
            if (list(data.getAsJsonArray("todos")).stream().noneMatch(t -> t.getAsJsonObject().get("id").getAsInt() == id)) {
                errors.put("todos", "Invalid pk \"" + id + "\" - object does not exist.");
            }
            a.todos.add(id);
        }
        if (!errors.isEmpty()) throw Http.fieldError(errors);
        a.id = nextId++;
        a.parent = r.user.id;
        sitterIds.forEach(id -> a.offers.put(id, 0));
        appointments.put(a.id, a);
        return created(appointment(a, r.user));
    }

    private Http.Res answerOffer(Http.Req r) {
        Appointment a = find(r);
        if (!a.offers.containsKey(r.user.id)) throw fail(404, "Not found.");
        if (!a.status.equals("pending")) throw fail(400, "This appointment is no longer pending.");
        boolean accept = r.match.group(2).equals("accept");
        a.offers.put(r.user.id, accept ? 1 : 2);
        return text(200, accept ? "Appointment accepted" : "Appointment declined");
    }

    /** The sitter drops out: a booked appointment goes back to pending for the parent. */
    private Http.Res cancelBySitter(Http.Req r) {
        Appointment a = find(r);
        if (a.status.equals("booked") && Integer.valueOf(r.user.id).equals(a.sitter)) {
            a.sitter = null;
            a.status = "pending";
        } else if (!a.status.equals("pending") || a.offers.getOrDefault(r.user.id, 2) != 1) {
            throw fail(400, "This appointment can't be cancelled.");
        }
        a.offers.put(r.user.id, 2);
        return text(200, "Appointment cancelled");
    }

    private Http.Res book(Http.Req r) {
        Appointment a = own(r);
        if (!a.status.equals("pending")) throw fail(400, "This appointment is no longer pending.");
        String sitter = str(r.json(), "sitter");
        Integer id = sitter == null ? null : Integer.valueOf(sitter);
        if (id == null || a.offers.getOrDefault(id, 0) != 1) {
            throw Http.fieldError(Map.of("sitter", "This sitter has not accepted the appointment."));
        }
        a.sitter = id;
        a.status = "booked";
        return text(200, "Appointment booked");
    }

    /**
     * Ends a booked appointment (the body may change its times). book_payment is the fee from
     * data.json; paid by card (the body's payment source) payment is hours x the sitter's price,
     * paid in cash there is no payment.
     */
    private Http.Res finish(Http.Req r) {
        Appointment a = own(r);
        if (!a.status.equals("booked")) throw fail(400, "Only a booked appointment can be finished.");
        JsonObject b = r.json();
        String from = blank(str(b, "from_time")) ? a.from : time(str(b, "from_time"));
        String to = blank(str(b, "to_time")) ? a.to : time(str(b, "to_time"));
        if (from == null || to == null) throw Http.fieldError(Map.of(from == null ? "from_time" : "to_time",
                "Time has wrong format. Use one of these formats instead: hh:mm[:ss[.uuuuuu]]."));
        a.from = from;
        a.to = to;
        String source = b.has("payment") && b.get("payment").isJsonObject() ? str(b.getAsJsonObject("payment"), "source") : null;
        if (!blank(source)) {
            // No charge is made: the amount is only worked out and recorded next to the card
            // source.
            double amount = hours(from, to) * accounts.get(a.sitter).json.get("price").getAsInt();
            a.payment = new JsonObject();
            a.payment.addProperty("amount", Math.round(amount * 100) / 100.0);
            a.payment.addProperty("source", source);
        }
        a.bookPayment = new JsonObject();
        a.bookPayment.add("amount", data.get("fee"));
        a.bookPayment.addProperty("source", blank(source) ? "" : source);
        a.status = "finished";
        return ok(appointment(a, r.user));
    }

    private Http.Res rate(Http.Req r) {
        Appointment a = own(r);
        if (!a.status.equals("finished")) throw fail(400, "Only a finished appointment can be rated.");
        String rate = String.valueOf(str(r.json(), "rate")).trim();
        if (!rate.matches("[012]")) throw Http.fieldError(Map.of("rate", "\"" + rate + "\" is not a valid choice."));
        a.rate = Integer.parseInt(rate);
        return text(200, "Appointment rated");
    }

    // ---------------------------------------------------------------- payments

    private JsonObject discountCode(String code) {
        for (JsonElement c : data.getAsJsonArray("codes")) {
            if (c.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code.trim())) return c.getAsJsonObject();
        }
        throw fail(404, "Not found.");
    }

    /** Payment is the provider's part: a source (card token) is required and taken as paid. */
    private Http.Res subscribe(Http.Req r) {
        JsonObject plan = null;
        for (JsonElement p : data.getAsJsonArray("plans")) {
            if (p.getAsJsonObject().get("id").getAsInt() == r.id(1)) plan = p.getAsJsonObject();
        }
        if (plan == null) throw fail(404, "Not found.");
        JsonObject b = r.json();
        if (blank(str(b, "source"))) throw fail(400, "Source is required");
        int percentage = 0;
        if (!blank(str(b, "discount_code"))) {
            try {
                percentage = discountCode(str(b, "discount_code")).get("percentage").getAsInt();
            } catch (Http.Fail e) {
                throw Http.fieldError(Map.of("discount_code", "Invalid discount code."));
            }
        }
        for (JsonObject s : r.user.subscriptions) {
            if (!LocalDate.parse(s.get("expires").getAsString()).isBefore(LocalDate.now())) {
                throw fail(400, "You already have an active subscription.");
            }
        }
        JsonObject s = new JsonObject();
        s.addProperty("id", nextId++);
        s.addProperty("plan", plan.get("id").getAsInt());
        s.addProperty("price", Math.round(plan.get("price").getAsDouble() * (100 - percentage)) / 100.0);
        s.addProperty("source", str(b, "source"));
        s.addProperty("created", LocalDate.now().toString());
        s.addProperty("expires", LocalDate.now().plusMonths(plan.get("months").getAsInt()).toString());
        s.addProperty("is_active", true);
        r.user.subscriptions.add(s);
        return text(201, "Subscription created");
    }

    private Http.Res ephemeralKey(Http.Req r) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject key = new JsonObject();
        // The key and its secret are made up here rather than issued by Stripe, so Stripe's own
        // servers would not accept them.
        key.addProperty("id", "ephkey_" + newToken());
        key.addProperty("object", "ephemeral_key");
        JsonArray objects = new JsonArray();
        JsonObject customer = new JsonObject();
        customer.addProperty("id", "cus_" + r.user.id);
        customer.addProperty("type", "customer");
        objects.add(customer);
        key.add("associated_objects", objects);
        key.addProperty("created", now);
        key.addProperty("expires", now + 3600);
        key.addProperty("livemode", false);
        key.addProperty("secret", "ek_test_" + newToken());
        return ok(key);
    }
}
