// Stand-in for the app's REST backend, which can't be had: a small working replacement that
// follows the backend contract in SPEC.md. Users, children and answers live in memory; growth
// items, exams and pages come from content.json.
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Backend {

    // ---- content.json, read by Gson; ids are given in file order when it is loaded ----

    static class Content {
        Map<String, List<Item>> growth = new LinkedHashMap<>();
        Map<String, List<ExamDef>> exams = new LinkedHashMap<>();
        Map<String, List<Page>> pages = new LinkedHashMap<>();
    }

    /** A growth item: a root when it has items of its own, else a leaf. */
    static class Item {
        String name, header, text, footer;
        List<Item> items = new ArrayList<>();
        transient int id;
    }

    /** An exam: a root when it has sub-exams, else a leaf with questions. */
    static class ExamDef {
        String name;
        List<ExamDef> exams = new ArrayList<>();
        List<Question> questions = new ArrayList<>();
        transient int id;
    }

    static class Question {
        String question;
        List<Degree> degrees = new ArrayList<>();
        transient int id;
    }

    static class Degree {
        String name;
        int score;
        transient int id;
    }

    static class Page {
        String name, description;
        transient int id;
    }

    // ---- in-memory state ----

    record User(String phone, String name, String email, String password, String type) {
    }

    static class Child {
        int id;
        User owner;
        String name, gender, birthDate, personal;
        Map<Integer, Integer> answers = new HashMap<>(); // question id -> degree id
    }

    /** A refused request: its HTTP status and the message sent back. */
    static class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<String> REGISTER_FIELDS =
            List.of("phone_number", "name", "email", "password", "password_confirmation", "city", "type");

    private final Content content;
    private final Map<Integer, Item> items = new HashMap<>();
    private final Map<Integer, ExamDef> exams = new HashMap<>();
    private final Map<Integer, Question> questions = new HashMap<>();
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<Integer, Child> children = new LinkedHashMap<>();
    private final int[] nextIds = {1, 1, 1, 1, 1}; // items, exams, questions, degrees, pages
    private int nextChildId = 1;
    private HttpServer server;

    private Backend(Content content) {
        this.content = content;
        content.growth.values().forEach(this::indexItems);
        content.exams.values().forEach(this::indexExams);
        content.pages.values().forEach(list -> list.forEach(page -> page.id = nextIds[4]++));
    }

    private void indexItems(List<Item> list) {
        for (Item item : list) {
            item.id = nextIds[0]++;
            items.put(item.id, item);
            indexItems(item.items);
        }
    }

    private void indexExams(List<ExamDef> list) {
        for (ExamDef exam : list) {
            exam.id = nextIds[1]++;
            exams.put(exam.id, exam);
            for (Question question : exam.questions) {
                question.id = nextIds[2]++;
                questions.put(question.id, question);
                question.degrees.forEach(degree -> degree.id = nextIds[3]++);
            }
            indexExams(exam.exams);
        }
    }

    // ---- lifecycle ----

    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(loadContent());
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend.server.createContext("/", backend::handle);
        backend.server.start();
        return backend;
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(Integer.parseInt(System.getProperty("ncfa.port", "8080")));
        System.out.println(backend.url());
    }

    private static Content loadContent() throws IOException {
        InputStream in = Backend.class.getResourceAsStream("/content.json");
        if (in == null) {
            in = Files.newInputStream(Path.of("stubs", "content.json"));
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, Content.class);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Map<String, Object> body;
        try {
            body = route(exchange);
        } catch (Refusal refusal) {
            status = refusal.status;
            body = reply(true, refusal.getMessage(), null);
        } catch (RuntimeException e) {
            status = 500;
            body = reply(true, "Server error: " + e, null);
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Matches "METHOD path" with numeric segments as '#' (their values go to ids, in order). */
    private synchronized Map<String, Object> route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        if (method.equals("POST")) {
            params.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        List<Integer> ids = new ArrayList<>();
        List<String> pattern = new ArrayList<>();
        for (String segment : path.split("/")) {
            boolean number = segment.matches("\\d{1,9}");
            if (number) {
                ids.add(Integer.parseInt(segment));
            }
            pattern.add(number ? "#" : segment);
        }
        String key = method + " " + String.join("/", pattern);
        if (key.equals("POST auth/register")) {
            return register(params);
        }
        if (key.equals("POST auth/login")) {
            return login(params);
        }
        if (!List.of("GET child", "POST child", "DELETE child/#", "GET child/#/show", "GET child/#/exam",
                "GET child/#/exam/#/show", "POST child/#/exam/#/store_one", "GET aspect_growth",
                "GET aspect_growth/#", "GET pages").contains(key)) {
            throw new Refusal(404, "Not found: " + method + " /" + path);
        }
        User user = user(exchange);
        if (key.startsWith(method + " child/")) {
            Child child = child(user, ids.get(0));
            ExamDef exam = ids.size() > 1 ? found(exams.get(ids.get(1)), "No exam " + ids.get(1) + ".") : null;
            return switch (key) {
                case "DELETE child/#" -> {
                    children.remove(child.id);
                    yield reply(false, "Child deleted", null);
                }
                case "GET child/#/show" -> reply(false, "Child", show(child));
                case "GET child/#/exam" -> reply(false, "Exams", examList(params));
                case "GET child/#/exam/#/show" -> reply(false, "Exam", examShow(exam));
                default -> storeAnswer(child, exam, params);
            };
        }
        return switch (key) {
            case "GET child" -> reply(false, "Children", childList(user));
            case "POST child" -> addChild(user, params);
            case "GET aspect_growth" -> reply(false, "Growth", growthList(content.growth.get(params.get("type"))));
            case "GET aspect_growth/#" -> reply(false, "Growth", growthList(found(items.get(ids.get(0)), "No growth item " + ids.get(0) + ".").items));
            default -> reply(false, "Pages", pageList(content.pages.get(params.get("sub_type"))));
        };
    }

    // ---- users ----

    private Map<String, Object> register(Map<String, String> params) {
        REGISTER_FIELDS.forEach(field -> required(params, field));
        if (!params.get("password").equals(params.get("password_confirmation"))) {
            throw new Refusal(422, "The password confirmation does not match.");
        }
        if (usersByPhone.containsKey(params.get("phone_number"))) {
            throw new Refusal(422, "The phone number has already been taken.");
        }
        User user = new User(params.get("phone_number"), params.get("name"), params.get("email"),
                params.get("password"), params.get("type"));
        usersByPhone.put(user.phone(), user);
        return reply(false, "Registered", session(user));
    }

    private Map<String, Object> login(Map<String, String> params) {
        User user = usersByPhone.get(required(params, "phone_number"));
        if (user == null || !user.password().equals(required(params, "password"))) {
            throw new Refusal(422, "The phone number or password is wrong.");
        }
        return reply(false, "Logged in", session(user));
    }

    private Map<String, Object> session(User user) {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        String token = HexFormat.of().formatHex(bytes);
        usersByToken.put(token, user);
        return map("token", token,
                "user", map("name", user.name(), "email", user.email(), "avatar", null, "type", user.type()));
    }

    private User user(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        User user = header != null && header.startsWith("Bearer ") ? usersByToken.get(header.substring(7).trim()) : null;
        if (user == null) {
            throw new Refusal(401, header == null ? "Unauthenticated: no token." : "Unauthenticated: unknown token.");
        }
        return user;
    }

    // ---- children ----

    private List<Object> childList(User user) {
        List<Object> list = new ArrayList<>();
        for (Child child : children.values()) {
            if (child.owner == user) {
                list.add(map("id", child.id, "name", child.name));
            }
        }
        return list;
    }

    private Map<String, Object> addChild(User user, Map<String, String> params) {
        Child child = new Child();
        child.name = required(params, "name");
        child.gender = required(params, "gender");
        child.birthDate = required(params, "birth_date");
        child.personal = params.get("personal");
        child.owner = user;
        child.id = nextChildId++;
        children.put(child.id, child);
        return reply(false, "Child added", show(child));
    }

    private Child child(User user, int id) {
        Child child = children.get(id);
        return found(child != null && child.owner == user ? child : null, "No child " + id + " for this user.");
    }

    /** The child as in show; result: chosen scores over the best scores of the answered questions. */
    private Map<String, Object> show(Child child) {
        int got = 0;
        int best = 0;
        for (Map.Entry<Integer, Integer> answer : child.answers.entrySet()) {
            int max = 0;
            for (Degree degree : questions.get(answer.getKey()).degrees) {
                max = Math.max(max, degree.score);
                got += degree.id == answer.getValue() ? degree.score : 0;
            }
            best += max;
        }
        int result = best == 0 ? 0 : (int) Math.round(100.0 * got / best);
        return map("id", child.id, "name", child.name, "gender", child.gender, "birth_date", child.birthDate,
                "personal", child.personal, "result", result);
    }

    // ---- exams ----

    private List<Object> examList(Map<String, String> params) {
        List<ExamDef> list = params.containsKey("exam_id")
                ? found(exams.get(number(params, "exam_id")), "No such exam.").exams
                : content.exams.getOrDefault(params.get("type"), List.of());
        List<Object> data = new ArrayList<>();
        for (ExamDef exam : list) {
            data.add(map("id", exam.id, "name", exam.name, "is_root", !exam.exams.isEmpty()));
        }
        return data;
    }

    private Map<String, Object> examShow(ExamDef exam) {
        List<Object> list = new ArrayList<>();
        for (Question question : exam.questions) {
            List<Object> degrees = new ArrayList<>();
            for (Degree degree : question.degrees) {
                degrees.add(map("id", degree.id, "name", degree.name));
            }
            list.add(map("id", question.id, "question", question.question, "degree", degrees));
        }
        return map("question", list);
    }

    private Map<String, Object> storeAnswer(Child child, ExamDef exam, Map<String, String> params) {
        int questionId = number(params, "question_id");
        int degreeId = number(params, "degree_id");
        Question question = exam.questions.stream().filter(q -> q.id == questionId).findFirst()
                .orElseThrow(() -> new Refusal(422, "Question " + questionId + " is not in exam " + exam.id + "."));
        if (question.degrees.stream().noneMatch(d -> d.id == degreeId)) {
            throw new Refusal(422, "Degree " + degreeId + " is not an answer to question " + questionId + ".");
        }
        child.answers.put(questionId, degreeId);
        return reply(false, "Answer stored", null);
    }

    // ---- growth and pages ----

    private List<Object> growthList(List<Item> list) {
        List<Object> data = new ArrayList<>();
        for (Item item : list == null ? List.<Item>of() : list) {
            boolean root = !item.items.isEmpty();
            data.add(map("id", item.id, "name", item.name, "is_root", root,
                    "url", root ? "aspect_growth/" + item.id : null, "description_header", item.header,
                    "description", item.text, "description_footer", item.footer));
        }
        return data;
    }

    private List<Object> pageList(List<Page> list) {
        List<Object> data = new ArrayList<>();
        for (Page page : list == null ? List.<Page>of() : list) {
            data.add(map("id", page.id, "name", page.name, "description", page.description));
        }
        return data;
    }

    // ---- helpers ----

    private static Map<String, Object> reply(boolean error, String message, Object data) {
        return map("error", error, "message", message, "data", data);
    }

    private static <T> T found(T value, String message) {
        if (value == null) {
            throw new Refusal(404, message);
        }
        return value;
    }

    private static String required(Map<String, String> params, String field) {
        String value = params.get(field);
        if (value == null || value.isBlank()) {
            throw new Refusal(422, "The " + field + " field is required.");
        }
        return value;
    }

    private static int number(Map<String, String> params, String field) {
        String value = required(params, field).trim();
        if (!value.matches("\\d{1,9}")) {
            throw new Refusal(422, "The " + field + " field must be a number.");
        }
        return Integer.parseInt(value);
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> params = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** An ordered map from alternating keys and values (values may be null). */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
