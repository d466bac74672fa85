// Stand-in for the support backend, used by the tests and the example: one local HTTP server that
// reads its content from stubs/backend/data.json and keeps everything the SDK sends it in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * <pre>
 * SupportBackend backend = new SupportBackend().start();   // binds 127.0.0.1 on a free port
 * String url = backend.url();
 * backend.stop();
 * </pre>
 * Calls are handled one at a time; the Java methods below synchronize with them.
 */
public final class SupportBackend {

    private static final String DATA_FILE = "stubs/backend/data.json";
    private static final String JSON_TYPE = "application/json; charset=utf-8";

    /** Route name, method, path; "*" stands for one path segment, "*.json" for one ending in ".json". */
    private static final String[][] ROUTES = {
        {"settings", "GET", "/api/mobile/sdk/settings/*.json"},
        {"anonymous", "POST", "/access/sdk/anonymous"},
        {"jwt", "POST", "/access/sdk/jwt"},
        {"content", "GET", "/attachments/*/*"},
        {"push.add", "POST", "/api/mobile/push_notification_devices.json"},
        {"push.delete", "DELETE", "/api/mobile/push_notification_devices/*.json"},
        {"categories", "GET", "/api/v2/help_center/*/categories.json"},
        {"sections", "GET", "/api/v2/help_center/*/categories/*/sections.json"},
        {"section.articles", "GET", "/api/v2/help_center/*/sections/*/articles.json"},
        {"search", "GET", "/api/v2/help_center/*/articles/search.json"},
        {"article", "GET", "/api/v2/help_center/*/articles/*.json"},
        {"labelled", "GET", "/api/v2/help_center/*/articles.json"},
        {"requests", "GET", "/api/mobile/requests.json"},
        {"request.add", "POST", "/api/mobile/requests.json"},
        {"request", "GET", "/api/mobile/requests/*.json"},
        {"comments", "GET", "/api/mobile/requests/*/comments.json"},
        {"comment.add", "POST", "/api/mobile/requests/*/comments.json"},
        {"upload.add", "POST", "/api/mobile/uploads.json"},
        {"upload.delete", "DELETE", "/api/mobile/uploads/*.json"},
        {"me", "GET", "/api/mobile/users/me.json"},
        {"fields.set", "PUT", "/api/mobile/users/me.json"},
        {"user_fields", "GET", "/api/mobile/user_fields.json"},
        {"tags.add", "POST", "/api/mobile/users/me/tags.json"},
        {"tags.delete", "DELETE", "/api/mobile/users/me/tags.json"},
    };

    /** Routes answered without an access token. */
    private static final List<String> OPEN_ROUTES = Arrays.asList("settings", "anonymous", "jwt", "content");

    private static final class User {
        final long id;
        final String name;
        final boolean agent;
        final Map<String, String> fields = new LinkedHashMap<>();
        final Set<String> tags = new LinkedHashSet<>();
        Upload photo;

        User(long id, String name, boolean agent) {
            this.id = id;
            this.name = name;
            this.agent = agent;
        }
    }

    private static final class Upload {
        final long id;
        final String token;
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Upload(long id, String token, String fileName, String contentType, byte[] bytes) {
            this.id = id;
            this.token = token;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One received call, taken apart. */
    private static final class Call {
        final List<String> args;
        final Map<String, String> query;
        final Headers headers;
        final byte[] body;
        User user;

        Call(List<String> args, Map<String, String> query, Headers headers, byte[] body) {
            this.args = args;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        String arg(int index) {
            return args.get(index);
        }

        /** A numeric path segment; anything else names no resource. */
        long number(int index) {
            try {
                return Long.parseLong(args.get(index));
            } catch (NumberFormatException e) {
                throw Json.notFound("no such id: " + args.get(index));
            }
        }

        String query(String name) {
            String value = query.get(name);
            if (value == null || value.isEmpty()) {
                throw Json.badRequest("missing query parameter \"" + name + "\"");
            }
            return value;
        }

        /** A comma separated query parameter. */
        List<String> list(String name) {
            List<String> values = new ArrayList<>();
            for (String value : query(name).split(",")) {
                if (!value.trim().isEmpty()) {
                    values.add(value.trim());
                }
            }
            return values;
        }

        JsonObject object() {
            return Json.parseObject(body);
        }
    }

    private static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private final JsonObject settings;
    private final JsonArray userFields;
    private final HelpCenter helpCenter;

    private final Map<Long, User> users = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, User> anonymousUsers = new HashMap<>(); // by sdk_guid
    private final Map<String, User> jwtUsers = new HashMap<>();       // by JWT token
    private final Map<String, JsonObject> pushRegistrations = new HashMap<>();
    private final Map<String, JsonObject> requests = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> comments = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final User agent;

    private long nextId = 10001;
    private int nextRequestId = 1;
    private String authenticationType;
    private boolean answering = true;
    private Headers lastHeaders = new Headers();
    private HttpServer server;
    private String url;

    public SupportBackend() {
        this(DATA_FILE);
    }

    public SupportBackend(String dataFile) {
        JsonObject data;
        try {
            byte[] bytes = Files.readAllBytes(Paths.get(dataFile));
            data = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + dataFile, e);
        }
        settings = data.getAsJsonObject("settings");
        userFields = data.getAsJsonArray("user_fields");
        helpCenter = new HelpCenter(data.getAsJsonObject("help_center"));
        authenticationType = settings.get("authentication").getAsString();
        agent = newUser("Support agent", true);
    }

    // ---- Java API for the tests and the example ----

    public SupportBackend start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot start the backend", e);
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        return this;
    }

    /** "http://127.0.0.1:port", once started. */
    public String url() {
        if (url == null) {
            throw new IllegalStateException("the backend is not started");
        }
        return url;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** "anonymous" or "jwt": what the settings announce and which sign-in endpoint answers. */
    public synchronized void setAuthenticationType(String type) {
        if (!"anonymous".equals(type) && !"jwt".equals(type)) {
            throw new IllegalArgumentException("unknown authentication type: " + type);
        }
        authenticationType = type;
    }

    /** While false every call answers 503, like a backend that is down. */
    public synchronized void setAnswering(boolean answering) {
        this.answering = answering;
    }

    /** Adds a comment by the support agent, with png (if not null) attached as "image.png"; answers its id. */
    public synchronized long addAgentComment(String requestId, String body, byte[] png) {
        JsonObject request = requests.get(requestId);
        if (request == null) {
            throw new IllegalArgumentException("no request " + requestId);
        }
        JsonArray attachments = new JsonArray();
        if (png != null) {
            attachments.add(attachment(storeUpload("image.png", "image/png", png)));
        }
        JsonObject comment = addComment(request, agent, body, attachments);
        if ("new".equals(Json.string(request, "status"))) {
            request.addProperty("status", "open");
        }
        return comment.get("id").getAsLong();
    }

    /** Keeps png as the support agent's photo, served like an upload. */
    public synchronized void setAgentPhoto(byte[] png) {
        agent.photo = storeUpload("photo.png", "image/png", png);
    }

    /** A copy of the request as stored, or null. */
    public synchronized JsonObject request(String requestId) {
        JsonObject request = requests.get(requestId);
        return request == null ? null : request.deepCopy();
    }

    /** A copy of the push registration as stored, or null. */
    public synchronized JsonObject pushRegistration(String identifier) {
        JsonObject registration = pushRegistrations.get(identifier);
        return registration == null ? null : registration.deepCopy();
    }

    /** That header of the last call received, or null. */
    public synchronized String lastHeader(String name) {
        return lastHeaders.getFirst(name);
    }

    public synchronized boolean hasUpload(String token) {
        return uploads.containsKey(token);
    }

    // ---- HTTP ----

    private void answer(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            reply = handle(exchange.getRequestMethod(), exchange.getRequestURI(), exchange.getRequestHeaders(), body);
        } catch (Json.Failure failure) {
            reply = error(failure.status, failure.getMessage());
        } catch (RuntimeException e) {
            reply = error(500, String.valueOf(e));
        }
        if (reply.body == null || reply.body.length == 0) {
            exchange.sendResponseHeaders(reply.status, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply.body);
        }
        exchange.close();
    }

    private synchronized Reply handle(String method, URI uri, Headers headers, byte[] body) {
        lastHeaders = new Headers();
        lastHeaders.putAll(headers);
        if (!answering) {
            return error(503, "the backend is down");
        }
        List<String> segments = new ArrayList<>();
        String[] rawSegments = uri.getRawPath().substring(1).split("/", -1);
        for (String segment : rawSegments) {
            segments.add(Json.decode(segment, true));
        }
        for (String[] route : ROUTES) {
            List<String> args = match(route[2], segments);
            if (args != null && route[1].equals(method)) {
                Call call = new Call(args, query(uri.getRawQuery()), headers, body);
                if (!OPEN_ROUTES.contains(route[0])) {
                    call.user = authenticate(headers);
                }
                return dispatch(route[0], call);
            }
        }
        throw Json.notFound("no such resource: " + method + " " + uri.getPath());
    }

    private static List<String> match(String pattern, List<String> segments) {
        String[] parts = pattern.substring(1).split("/");
        if (parts.length != segments.size()) {
            return null;
        }
        List<String> args = new ArrayList<>();
        for (int i = 0; i < parts.length; i++) {
            String segment = segments.get(i);
            if (parts[i].equals("*") && !segment.isEmpty()) {
                args.add(segment);
            } else if (parts[i].equals("*.json") && segment.endsWith(".json") && segment.length() > 5) {
                args.add(segment.substring(0, segment.length() - 5));
            } else if (!parts[i].equals(segment)) {
                return null;
            }
        }
        return args;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                String name = Json.decode(equals < 0 ? pair : pair.substring(0, equals), false);
                String value = equals < 0 ? "" : Json.decode(pair.substring(equals + 1), false);
                if (!query.containsKey(name)) {
                    query.put(name, value);
                }
            }
        }
        return query;
    }

    private User authenticate(Headers headers) {
        String authorization = headers.getFirst("Authorization");
        User user = null;
        if (authorization != null && authorization.startsWith("Bearer ")) {
            user = usersByToken.get(authorization.substring("Bearer ".length()).trim());
        }
        if (user == null) {
            throw new Json.Failure(401, "a valid access token is needed");
        }
        return user;
    }

    private Reply dispatch(String route, Call call) {
        switch (route) {
            case "settings":
                return ok(settings());
            case "anonymous":
            case "jwt":
                return ok(signIn(route, call.object()));
            case "content":
                return content(call.arg(0), call.arg(1));
            case "push.add":
                return created(registerPush(call.user, call.object()));
            case "push.delete":
                if (pushRegistrations.remove(call.arg(0)) == null) {
                    throw Json.notFound("no device " + call.arg(0));
                }
                return noContent();
            case "categories":
                return ok(helpCenter.categories(call.arg(0)));
            case "sections":
                return ok(helpCenter.sections(call.arg(0), call.number(1)));
            case "section.articles":
                return ok(helpCenter.articles(call.arg(0), call.number(1)));
            case "search":
                return ok(helpCenter.search(call.arg(0), call.query("query")));
            case "article":
                JsonObject article = helpCenter.article(call.arg(0), call.number(1));
                if (article == null) {
                    throw Json.notFound("no article " + call.arg(1) + " in " + call.arg(0));
                }
                return ok(article);
            case "labelled":
                return ok(helpCenter.labelled(call.arg(0), call.list("label_names")));
            case "requests":
                return ok(requestsOf(call.user, call.query.get("status")));
            case "request":
                return ok(view(ownRequest(call.user, call.arg(0))));
            case "request.add":
                return created(createRequest(call.user, call.object()));
            case "comments":
                return ok(comments(ownRequest(call.user, call.arg(0))));
            case "comment.add":
                return created(addUserComment(call.user, ownRequest(call.user, call.arg(0)), call.object()));
            case "upload.add":
                return created(upload(call));
            case "upload.delete":
                if (uploads.remove(call.arg(0)) == null) {
                    throw Json.notFound("no upload " + call.arg(0));
                }
                return noContent();
            case "me":
                return ok(userJson(call.user));
            case "user_fields":
                return ok(userFields.deepCopy());
            case "fields.set":
                return ok(setUserFields(call.user, call.object()));
            case "tags.add":
                return ok(addTags(call.user, Json.parse(call.body)));
            case "tags.delete":
                return ok(deleteTags(call.user, call.list("tags")));
            default:
                throw new IllegalStateException("route without handler: " + route);
        }
    }

    private static Reply ok(JsonElement json) {
        return new Reply(200, JSON_TYPE, Json.write(json));
    }

    private static Reply created(JsonElement json) {
        return new Reply(201, JSON_TYPE, Json.write(json));
    }

    private static Reply noContent() {
        return new Reply(204, null, null);
    }

    private static Reply error(int status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return new Reply(status, JSON_TYPE, Json.write(error));
    }

    // ---- settings and sign-in ----

    private JsonObject settings() {
        JsonObject sdk = settings.deepCopy();
        sdk.addProperty("authentication", authenticationType);
        return wrap("sdk", sdk);
    }

    private JsonObject signIn(String type, JsonObject body) {
        if (!type.equals(authenticationType)) {
            throw new Json.Failure(403, "the application uses " + authenticationType + " authentication");
        }
        JsonObject identity = Json.requireObject(body, "user");
        User user;
        if ("anonymous".equals(type)) {
            String sdkGuid = Json.requireString(identity, "sdk_guid");
            user = anonymousUsers.get(sdkGuid);
            if (user == null) {
                String name = Json.string(identity, "name");
                user = newUser(name == null || name.isEmpty() ? "Anonymous user" : name, false);
                anonymousUsers.put(sdkGuid, user);
            }
        } else {
            String jwt = Json.requireString(identity, "token");
            user = jwtUsers.get(jwt);
            if (user == null) {
                user = newUser(jwt, false);
                jwtUsers.put(jwt, user);
            }
        }
        String token = randomToken();
        usersByToken.put(token, user);
        JsonObject authentication = new JsonObject();
        authentication.addProperty("access_token", token);
        return wrap("authentication", authentication);
    }

    private User newUser(String name, boolean isAgent) {
        User user = new User(nextId++, name, isAgent);
        users.put(user.id, user);
        return user;
    }

    private static String randomToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- push ----

    private JsonObject registerPush(User user, JsonObject body) {
        JsonObject device = Json.requireObject(body, "push_notification_device");
        String identifier = Json.requireString(device, "identifier");
        JsonObject previous = pushRegistrations.get(identifier);
        JsonObject registration = new JsonObject();
        registration.addProperty("id", previous != null ? previous.get("id").getAsLong() : nextId++);
        registration.addProperty("identifier", identifier);
        for (String key : new String[] {"locale", "token_type", "sdk_guid"}) {
            String value = Json.string(device, key);
            if (value != null) {
                registration.addProperty(key, value);
            }
        }
        registration.addProperty("user_id", user.id);
        pushRegistrations.put(identifier, registration);
        return wrap("push_notification_device", Json.pick(registration, "id", "identifier"));
    }

    // ---- requests and comments ----

    private JsonArray requestsOf(User user, String statusFilter) {
        List<String> statuses = statusFilter == null ? null : Arrays.asList(statusFilter.split(","));
        JsonArray answer = new JsonArray();
        for (JsonObject request : requests.values()) {
            if (request.get("requester_id").getAsLong() == user.id
                    && (statuses == null || statuses.contains(Json.string(request, "status")))) {
                answer.add(view(request));
            }
        }
        return answer;
    }

    private JsonObject ownRequest(User user, String id) {
        JsonObject request = requests.get(id);
        if (request == null || request.get("requester_id").getAsLong() != user.id) {
            throw Json.notFound("no request " + id);
        }
        return request;
    }

    private static JsonObject view(JsonObject request) {
        return Json.pick(request, "id", "description", "status", "created_at", "updated_at", "comment_count");
    }

    private JsonObject createRequest(User user, JsonObject body) {
        String description = Json.requireString(body, "description");
        JsonArray tokens = Json.optionalArray(body, "attachments");
        JsonArray attachments = attachmentsOf(tokens);
        JsonArray customFields = Json.optionalArray(body, "custom_fields");
        for (JsonElement field : customFields) {
            if (!field.isJsonObject() || Json.string(field.getAsJsonObject(), "id") == null) {
                throw Json.badRequest("a custom field needs an id");
            }
        }
        String id = String.valueOf(nextRequestId++);
        String now = Json.now();
        JsonObject request = new JsonObject();
        request.addProperty("id", id);
        request.addProperty("requester_id", user.id);
        request.addProperty("description", description);
        request.addProperty("status", "new");
        request.addProperty("created_at", now);
        request.addProperty("updated_at", now);
        request.addProperty("comment_count", 0);
        JsonElement ticketFormId = body.get("ticket_form_id");
        if (ticketFormId != null && !ticketFormId.isJsonNull()) {
            request.add("ticket_form_id", ticketFormId.deepCopy());
        }
        request.add("custom_fields", customFields.deepCopy());
        request.add("attachments", tokens.deepCopy());
        requests.put(id, request);
        comments.put(id, new ArrayList<JsonObject>());
        addComment(request, user, description, attachments);
        return request.deepCopy();
    }

    private JsonObject addUserComment(User user, JsonObject request, JsonObject body) {
        String value = Json.requireString(body, "value");
        JsonArray attachments = attachmentsOf(Json.optionalArray(body, "attachments"));
        return addComment(request, user, value, attachments).deepCopy();
    }

    private JsonObject addComment(JsonObject request, User author, String body, JsonArray attachments) {
        String now = Json.now();
        JsonObject comment = new JsonObject();
        comment.addProperty("id", nextId++);
        comment.addProperty("body", body);
        comment.addProperty("author_id", author.id);
        comment.addProperty("created_at", now);
        comment.add("attachments", attachments);
        List<JsonObject> thread = comments.get(Json.string(request, "id"));
        thread.add(comment);
        request.addProperty("updated_at", now);
        request.addProperty("comment_count", thread.size());
        return comment;
    }

    /** The comments of a request, oldest first, and their authors. */
    private JsonObject comments(JsonObject request) {
        JsonArray list = new JsonArray();
        JsonArray authors = new JsonArray();
        Set<Long> seen = new HashSet<>();
        for (JsonObject comment : comments.get(Json.string(request, "id"))) {
            list.add(comment.deepCopy());
            long authorId = comment.get("author_id").getAsLong();
            if (seen.add(authorId)) {
                authors.add(userJson(users.get(authorId)));
            }
        }
        JsonObject answer = wrap("comments", list);
        answer.add("users", authors);
        return answer;
    }

    // ---- uploads ----

    /** The attachments behind upload tokens; a token of no stored upload is a bad request. */
    private JsonArray attachmentsOf(JsonArray tokens) {
        JsonArray attachments = new JsonArray();
        for (JsonElement token : tokens) {
            Upload upload = token.isJsonPrimitive() ? uploads.get(token.getAsString()) : null;
            if (upload == null) {
                throw Json.badRequest("unknown upload token " + token);
            }
            attachments.add(attachment(upload));
        }
        return attachments;
    }

    private JsonObject upload(Call call) {
        String fileName = call.query("filename");
        String contentType = call.headers.getFirst("Content-Type");
        Upload upload = storeUpload(fileName, contentType == null ? "application/octet-stream" : contentType,
                call.body);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", upload.token);
        answer.add("attachment", attachment(upload));
        return answer;
    }

    private Upload storeUpload(String fileName, String contentType, byte[] bytes) {
        Upload upload = new Upload(nextId++, randomToken(), fileName, contentType, bytes);
        uploads.put(upload.token, upload);
        return upload;
    }

    private JsonObject attachment(Upload upload) {
        JsonObject attachment = new JsonObject();
        attachment.addProperty("id", upload.id);
        attachment.addProperty("file_name", upload.fileName);
        attachment.addProperty("content_url",
                url() + "/attachments/" + upload.token + "/" + Json.encodeSegment(upload.fileName));
        attachment.addProperty("content_type", upload.contentType);
        return attachment;
    }

    private Reply content(String token, String fileName) {
        Upload upload = uploads.get(token);
        if (upload == null || !upload.fileName.equals(fileName)) {
            throw Json.notFound("no upload " + token + "/" + fileName);
        }
        return new Reply(200, upload.contentType, upload.bytes);
    }

    // ---- users ----

    private JsonObject userJson(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("name", user.name);
        json.addProperty("agent", user.agent);
        json.add("photo", user.photo == null ? null : attachment(user.photo));
        return json;
    }

    /** Sets the values of defined user fields (a null value clears one); other keys are ignored. */
    private JsonObject setUserFields(User user, JsonObject body) {
        Set<String> defined = new HashSet<>();
        for (JsonElement field : userFields) {
            defined.add(Json.string(field.getAsJsonObject(), "key"));
        }
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            if (entry.getValue().isJsonArray() || entry.getValue().isJsonObject()) {
                throw Json.badRequest("the value of " + entry.getKey() + " must be a string");
            }
        }
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            JsonElement value = entry.getValue();
            if (!defined.contains(entry.getKey())) {
                continue;
            }
            if (value.isJsonNull()) {
                user.fields.remove(entry.getKey());
            } else {
                user.fields.put(entry.getKey(), value.getAsString());
            }
        }
        JsonObject answer = new JsonObject();
        for (Map.Entry<String, String> field : user.fields.entrySet()) {
            answer.addProperty(field.getKey(), field.getValue());
        }
        return answer;
    }

    private static JsonArray addTags(User user, JsonElement body) {
        if (!body.isJsonArray()) {
            throw Json.badRequest("expected an array of tags");
        }
        List<String> tags = new ArrayList<>();
        for (JsonElement tag : body.getAsJsonArray()) {
            if (!tag.isJsonPrimitive()) {
                throw Json.badRequest("a tag must be a string");
            }
            tags.add(tag.getAsString());
        }
        user.tags.addAll(tags);
        return Json.strings(tags);
    }

    /** Removes the given tags and answers with those that the user had. */
    private static JsonArray deleteTags(User user, List<String> tags) {
        List<String> deleted = new ArrayList<>();
        for (String tag : tags) {
            if (user.tags.remove(tag)) {
                deleted.add(tag);
            }
        }
        return Json.strings(deleted);
    }

    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject wrapper = new JsonObject();
        wrapper.add(name, value);
        return wrapper;
    }
}
