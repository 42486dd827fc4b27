// Stands in for the app's backend API (the hosts ending in .example: api.healthapp.example, patient-api.example,
// api.example, clinic.example, and the image host static.healthapp.example) and for the SMS gateway, whose codes
// it prints to its log. The app reaches it as an HTTP proxy, so requests carry absolute URLs; it routes by the
// last path segment, whatever the host. Data lives in memory, loaded from seed.json beside this folder.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer implements HttpHandler {

    private static final Set<String> NEEDS_PERSON = new HashSet<>(Arrays.asList(
            "rondCloudChat.html", "getMyHomeInfo.html", "getPersonInfo.html", "updatePersonInfo.html", "userSuggestion",
            "getFocusMyDoctor.html", "getMyUnit.html", "getMyCase.html", "getThisDoctorCase.html", "getCaseDetail.html",
            "getDoctorInfo.html", "focusDoctor.html", "getHealthUnitDetail.html", "collectHealthUnit.html",
            "cancelUnitCollect.html"));
    private static final Map<String, String> COLUMNS = new HashMap<>();
    static {
        for (String c : new String[]{"PNAME", "SEX", "BIRTHDAY", "MOBILE", "CLASS_NAME", "ADDRESS", "PHOTO_URL"}) {
            COLUMNS.put(c, c.toLowerCase(Locale.ROOT));
        }
    }
    private static final String GUIDE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>使用指南</title></head>"
            + "<body><h3>使用指南</h3><ol><li>找诊所：在地图上查看附近的诊所，或输入关键字搜索。</li>"
            + "<li>找医生：选择距离，查看附近的医生、坐诊时间和从业经历。</li>"
            + "<li>我的：查看我的诊所、我的医生和我的病例，修改个人资料，提交意见反馈。</li></ol></body></html>";

    private final HttpServer server;
    private final File seed;
    private JsonObject db;
    private final File staticDir;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private JsonArray suggestions;
    private JsonArray focusRequests;
    private final List<String> requests = new ArrayList<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();

    private BackendServer(int port) throws IOException {
        File file = new File(System.getProperty("backend.seed", "stubs/server/seed.json"));
        seed = file.isFile() ? file : new File("seed.json");
        reset();
        staticDir = new File(seed.getAbsoluteFile().getParentFile(), "static");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Back to the seed data: what earlier requests stored is dropped. */
    public synchronized void reset() {
        try (InputStreamReader in = new InputStreamReader(Files.newInputStream(seed.toPath()), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        smsCodes.clear();
        uploads.clear();
        suggestions = new JsonArray();
        focusRequests = new JsonArray();
        requests.clear();
    }

    /** Adds a row to a table until the next reset. */
    public synchronized void add(String table, JsonObject row) {
        db.getAsJsonArray(table).add(row);
    }

    /** The request lines (method and URL) received since the last reset. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The texts of the suggestions received so far. */
    public synchronized List<String> suggestions() {
        List<String> list = new ArrayList<>();
        for (JsonElement e : suggestions) list.add(s(e.getAsJsonObject(), "suggestion"));
        return list;
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Backend stand-in listening on 127.0.0.1:" + s.port());
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String line = ex.getRequestMethod() + " " + uri;
            requests.add(line);
            System.out.println(line);
            String host = uri.getHost() != null ? uri.getHost()
                    : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":.*", "");
            String path = uri.getPath() == null ? "" : uri.getPath();
            if (path.endsWith("/person/help/index.html")) {
                send(ex, 200, "text/html; charset=utf-8", GUIDE.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (host.startsWith("static.")) {
                serveFile(ex, path.replaceFirst("^/+", ""));
                return;
            }
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseQuery(uri.getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, p, files);
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8), p);
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            JsonObject answer = api(name, p, files, ex.getRemoteAddress().getAddress().getHostAddress());
            if (answer == null) {
                send(ex, 404, "application/json; charset=utf-8", json(fail(0, "接口不存在")));
            } else {
                send(ex, 200, "application/json; charset=utf-8", json(answer));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", json(fail(0, "服务器内部错误")));
        }
    }

    private JsonObject api(String name, Map<String, String> p, Map<String, byte[]> files, String ip) {
        String pid = p.get("personId");
        JsonObject me = find("accounts", "person_id", pid);
        if (NEEDS_PERSON.contains(name) && me == null) return fail(-2, "登录已过期，请重新登录");
        String kw = str(p.get("keywords"));
        switch (name) {
            case "login.html": {
                JsonObject a = find("accounts", "mobile", p.get("mobile"));
                if (a == null) return fail(0, "该手机号未注册");
                if (!s(a, "password").equals(p.get("userPwd"))) return fail(0, "密码错误");
                a.addProperty("login_count", a.get("login_count").getAsInt() + 1);
                JsonObject r = ok("登录成功");
                r.addProperty("sessionId", UUID.randomUUID().toString());
                r.addProperty("person_id", s(a, "person_id"));
                r.addProperty("mobile", s(a, "mobile"));
                r.addProperty("account", s(a, "mobile"));
                r.addProperty("email", "");
                r.addProperty("last_login_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                r.addProperty("last_login_ip", ip);
                r.addProperty("login_count", a.get("login_count").getAsInt());
                r.addProperty("is_personal", "1");
                r.addProperty("photo_url", s(a, "photo_url"));
                return r;
            }
            case "rondCloudChat.html": {
                JsonObject r = ok("获取成功");
                r.addProperty("token", pid + ":" + UUID.randomUUID());
                return r;
            }
            case "sendSms.html": {
                String mobile = str(p.get("mobile"));
                if (!mobile.matches("1\\d{10}")) return fail(0, "手机号格式错误");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                System.out.println("SMS to " + mobile + ": " + code);
                return ok("验证码已发送");
            }
            case "registerByMobile.html": {
                String mobile = str(p.get("mobile"));
                String code = smsCodes.get(mobile);
                if (code == null || !code.equals(p.get("mobileCode"))) return fail(0, "验证码错误");
                if (find("accounts", "mobile", mobile) != null) return fail(0, "该手机号已注册");
                if (str(p.get("userPwd")).isEmpty()) return fail(0, "密码不能为空");
                int max = 1000;
                for (JsonObject a : all("accounts")) max = Math.max(max, Integer.parseInt(s(a, "person_id")));
                JsonObject a = new JsonObject();
                a.addProperty("person_id", String.valueOf(max + 1));
                a.addProperty("mobile", mobile);
                a.addProperty("password", p.get("userPwd"));
                a.addProperty("login_count", 0);
                db.getAsJsonArray("accounts").add(a);
                smsCodes.remove(mobile);
                return ok("注册成功");
            }
            case "getMyHomeInfo.html": {
                JsonObject d = pick(me, "pname", "sex", "mobile", "photo_url");
                d.addProperty("age", age(s(me, "birthday")));
                d.addProperty("countunit", String.valueOf(ids("collects", pid).size()));
                d.addProperty("countdoctor", String.valueOf(ids("focuses", pid).size()));
                d.addProperty("countcase", String.valueOf(casesOf(pid, null, "").size()));
                return data(d);
            }
            case "getPersonInfo.html":
                return data(pick(me, "pname", "sex", "birthday", "mobile", "class_name", "address", "allergic", "photo_url"));
            case "updatePersonInfo.html": {
                String column = COLUMNS.get(p.get("columnName"));
                String value = str(p.get("infoValue"));
                if (column == null) return fail(0, "不支持修改该项");
                if (column.equals("mobile")) {
                    JsonObject other = find("accounts", "mobile", value);
                    if (other != null && other != me) return fail(0, "该手机号已注册");
                }
                me.addProperty(column, value);
                return ok("修改成功");
            }
            case "userSuggestion": {
                String text = str(p.get("suggestion")).trim();
                if (text.isEmpty()) return fail(0, "意见内容不能为空");
                JsonObject sug = new JsonObject();
                sug.addProperty("person_id", pid);
                sug.addProperty("suggestion", text);
                suggestions.add(sug);
                return ok("提交成功，感谢您的反馈");
            }
            case "uploadFile.html": {
                JsonArray paths = new JsonArray();
                int count = Integer.parseInt(p.containsKey("fileCount") ? p.get("fileCount") : "0");
                for (int i = 1; i <= count; i++) {
                    byte[] bytes = files.get("photo" + i);
                    if (bytes == null) continue;
                    String path = "upload/" + (uploads.size() + 1) + ".jpg";
                    uploads.put(path, bytes);
                    paths.add(new JsonPrimitive(path));
                }
                if (paths.size() == 0) return fail(0, "没有收到文件");
                JsonObject r = ok("上传成功");
                r.add("data", paths);
                return r;
            }
            case "getFocusMyDoctor.html": {
                JsonArray list = new JsonArray();
                for (JsonElement id : ids("focuses", pid)) list.add(doctorItem(find("doctors", "steward_id", id.getAsString())));
                return data(list);
            }
            case "getMyUnit.html": {
                double[] pos = position(p.get("pos_x"), p.get("pos_y"));
                JsonArray list = new JsonArray();
                for (JsonElement id : ids("collects", pid)) {
                    JsonObject u = find("clinics", "unit_id", id.getAsString());
                    if (!matches(kw, s(u, "unit_name"), s(u, "company_addr"))) continue;
                    JsonObject item = clinicItem(u, pos);
                    item.addProperty("distance", s(item, "distance") + s(item, "unit")); // this list shows distance alone
                    item.remove("unit");
                    list.add(item);
                }
                return data(list);
            }
            case "getMyCase.html":
                return data(page(casesOf(pid, null, kw), p));
            case "getThisDoctorCase.html":
                return data(page(casesOf(pid, str(p.get("stewardId")), kw), p));
            case "getCaseDetail.html": {
                JsonObject c = find("cases", "id", p.get("id"));
                if (c == null || !s(c, "person_id").equals(pid)) return fail(0, "病例不存在");
                return data(caseItem(c));
            }
            case "getDoctorInfo.html": {
                JsonObject d = find("doctors", "steward_id", p.get("stewardId"));
                if (d == null) return fail(0, "医生不存在");
                d.addProperty("view_count", d.get("view_count").getAsInt() + 1);
                JsonObject u = find("clinics", "unit_id", s(d, "unit_id"));
                JsonObject r = pick(d, "real_name", "photo_img", "ranks_name", "view_count", "work_years", "steward_id",
                        "expertise", "switch_mobile", "switch_org_name", "person_id", "mobile", "birthday", "sex");
                r.addProperty("org_name", s(u, "unit_name"));
                r.addProperty("area_name", s(u, "area_name"));
                r.addProperty("age", age(s(d, "birthday")));
                r.addProperty("casecount", String.valueOf(count("cases", "steward_id", s(d, "steward_id"))));
                int fans = 0;
                for (JsonObject a : all("accounts")) if (ids("focuses", s(a, "person_id")).contains(d.get("steward_id"))) fans++;
                r.addProperty("focuscount", String.valueOf(fans));
                r.addProperty("is_focus", String.valueOf(ids("focuses", pid).contains(d.get("steward_id"))));
                return data(r);
            }
            case "focusDoctor.html": {
                JsonObject d = find("doctors", "person_id", p.get("stewardId"));
                if (d == null) return fail(0, "医生不存在");
                if (ids("focuses", pid).contains(d.get("steward_id"))) return fail(0, "您已关注该医生");
                JsonObject req = new JsonObject();
                req.addProperty("person_id", pid);
                req.addProperty("steward_id", s(d, "steward_id"));
                req.addProperty("info", str(p.get("info")));
                focusRequests.add(req);
                return ok("申请已发送，请等待" + s(d, "real_name") + "医生同意");
            }
            case "getWorkTime.html":
            case "getWorkExp.html": {
                JsonObject d = find("doctors", "person_id", p.get("stewardId"));
                if (d == null) return fail(0, "医生不存在");
                return data(pick(d, name.equals("getWorkTime.html") ? "service_date" : "work_experience"));
            }
            case "getHealthUnitDetail.html": {
                JsonObject u = find("clinics", "unit_id", p.get("id"));
                if (u == null) return fail(0, "诊所不存在");
                JsonObject r = pick(u, "unit_id", "unit_name", "area_name", "pos_x", "pos_y", "company_addr", "photo_img",
                        "introduce", "business_time", "contact_tel", "photo_show", "open_time");
                int collects = 0;
                for (JsonObject a : all("accounts")) if (ids("collects", s(a, "person_id")).contains(u.get("unit_id"))) collects++;
                int cases = 0;
                for (JsonObject d : all("doctors")) {
                    if (s(d, "unit_id").equals(s(u, "unit_id"))) cases += count("cases", "steward_id", s(d, "steward_id"));
                }
                r.addProperty("collect_count", String.valueOf(collects));
                r.addProperty("case_count", String.valueOf(cases));
                r.addProperty("has_collect", ids("collects", pid).contains(u.get("unit_id")) ? 1 : 0);
                return data(r);
            }
            case "unitStewardList.html": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject d : all("doctors")) if (s(d, "unit_id").equals(p.get("unit_id"))) list.add(doctorItem(d));
                JsonObject r = data(page(list, p));
                r.addProperty("total_count", String.valueOf(list.size()));
                return r;
            }
            case "collectHealthUnit.html":
            case "cancelUnitCollect.html": {
                JsonObject u = find("clinics", "unit_id", p.get("unit_id"));
                if (u == null) return fail(0, "诊所不存在");
                JsonArray mine = ids("collects", pid);
                boolean has = mine.contains(u.get("unit_id"));
                if (name.startsWith("collect")) {
                    if (has) return fail(0, "您已收藏该诊所");
                    mine.add(u.get("unit_id"));
                    return ok("收藏成功");
                }
                if (!has) return fail(0, "您未收藏该诊所");
                mine.remove(u.get("unit_id"));
                return ok("取消收藏成功");
            }
            case "findHealthUnitList.html": {
                double[] pos = position(p.get("pos_x"), p.get("pos_y"));
                double max = p.containsKey("max_distance") ? Double.parseDouble(p.get("max_distance")) : Double.MAX_VALUE;
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject u : nearest(pos)) {
                    if (pos != null && meters(pos, u) > max) continue;
                    if (matches(kw, s(u, "unit_name"), s(u, "company_addr"))) list.add(clinicItem(u, pos));
                }
                return data(page(list, p));
            }
            case "searchDoctor.html": {
                double[] pos = position(p.get("pos_x"), p.get("pos_y"));
                double max = p.containsKey("distance") ? Double.parseDouble(p.get("distance")) : Double.MAX_VALUE;
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject u : nearest(pos)) {
                    if (pos != null && meters(pos, u) > max) continue;
                    for (JsonObject d : all("doctors")) if (s(d, "unit_id").equals(s(u, "unit_id"))) list.add(doctorItem(d));
                }
                JsonObject r = data(page(list, p));
                r.addProperty("total_count", String.valueOf(list.size()));
                return r;
            }
            default:
                return null;
        }
    }

    // ---- data helpers ----

    private List<JsonObject> all(String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) list.add(e.getAsJsonObject());
        return list;
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonObject o : all(table)) if (s(o, key).equals(value)) return o;
        return null;
    }

    private int count(String table, String key, String value) {
        int n = 0;
        for (JsonObject o : all(table)) if (s(o, key).equals(value)) n++;
        return n;
    }

    /** The ids of clinics collected ("collects") or doctors followed ("focuses") by a person; a live list. */
    private JsonArray ids(String kind, String personId) {
        JsonObject map = db.getAsJsonObject(kind);
        if (!map.has(personId)) map.add(personId, new JsonArray());
        return map.getAsJsonArray(personId);
    }

    private List<JsonObject> casesOf(String personId, String stewardId, String kw) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : all("cases")) {
            if (!s(c, "person_id").equals(personId) || (stewardId != null && !s(c, "steward_id").equals(stewardId))) continue;
            JsonObject item = caseItem(c);
            if (matches(kw, s(item, "case_info"), s(item, "unit_name"), s(item, "steward_name"))) list.add(item);
        }
        list.sort(Comparator.comparing((JsonObject c) -> s(c, "add_time")).reversed());
        return list;
    }

    private JsonObject caseItem(JsonObject c) {
        JsonObject d = find("doctors", "steward_id", s(c, "steward_id"));
        JsonObject r = pick(c, "id", "add_time", "steward_id", "allergic", "case_info", "case_img", "prescription", "prescription_img");
        r.addProperty("steward_name", s(d, "real_name"));
        r.addProperty("steward_person_id", s(d, "person_id"));
        r.addProperty("unit_name", s(find("clinics", "unit_id", s(d, "unit_id")), "unit_name"));
        r.add("case_img_thumb", split(s(c, "case_img")));
        r.add("prescription_img_thumb", split(s(c, "prescription_img")));
        return r;
    }

    private JsonObject doctorItem(JsonObject d) {
        return pick(d, "steward_id", "person_id", "real_name", "photo_img", "expertise", "work_years", "sex");
    }

    private JsonObject clinicItem(JsonObject u, double[] pos) {
        JsonObject r = pick(u, "unit_id", "unit_name", "first_letter", "company_addr", "pos_x", "pos_y", "contact_tel", "photo_img");
        double m = pos == null ? -1 : meters(pos, u);
        r.addProperty("distance", m < 0 ? "" : m < 1000 ? String.valueOf(Math.round(m)) : String.format(Locale.US, "%.1f", m / 1000));
        r.addProperty("unit", m < 0 ? "" : m < 1000 ? "m" : "km");
        return r;
    }

    /** All clinics, nearest first when a position is known. */
    private List<JsonObject> nearest(final double[] pos) {
        List<JsonObject> list = all("clinics");
        if (pos != null) list.sort(Comparator.comparingDouble((JsonObject u) -> meters(pos, u)));
        return list;
    }

    /** pos = {longitude, latitude}, or null when not given. */
    private static double[] position(String lon, String lat) {
        try {
            return new double[]{Double.parseDouble(lon), Double.parseDouble(lat)};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Haversine distance in metres from pos to a clinic. */
    private static double meters(double[] pos, JsonObject u) {
        double lon = Double.parseDouble(s(u, "pos_x")), lat = Double.parseDouble(s(u, "pos_y"));
        double dLat = Math.toRadians(lat - pos[1]), dLon = Math.toRadians(lon - pos[0]);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(pos[1])) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static boolean matches(String kw, String... fields) {
        if (kw.trim().isEmpty()) return true;
        for (String f : fields) if (f.contains(kw.trim())) return true;
        return false;
    }

    /** Pages of pageSize, 10 when not given; pageNo 0 and 1 are both the first page. */
    private static JsonArray page(List<JsonObject> list, Map<String, String> p) {
        int size = str(p.get("pageSize")).isEmpty() ? 10 : Integer.parseInt(p.get("pageSize"));
        int no = str(p.get("pageNo")).isEmpty() ? 1 : Math.max(1, Integer.parseInt(p.get("pageNo")));
        int from = Math.min(list.size(), (no - 1) * size);
        int to = Math.min(list.size(), from + size);
        JsonArray a = new JsonArray();
        for (JsonObject o : list.subList(from, to)) a.add(o);
        return a;
    }

    private static String age(String birthday) {
        try {
            return String.valueOf(Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static JsonArray split(String commaList) {
        JsonArray a = new JsonArray();
        for (String s : commaList.split(",")) if (!s.trim().isEmpty()) a.add(new JsonPrimitive(s.trim()));
        return a;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) r.addProperty(k, s(src, k));
        return r;
    }

    private static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static JsonObject ok(String message) {
        return fail(1, message);
    }

    private static JsonObject fail(int result, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("result", result);
        r.addProperty("message", message);
        return r;
    }

    private static JsonObject data(JsonElement data) {
        JsonObject r = ok("成功");
        r.add("data", data);
        return r;
    }

    // ---- HTTP helpers ----

    private byte[] json(JsonObject o) {
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes = uploads.get(path);
        File f = new File(staticDir, path);
        if (bytes == null && !path.isEmpty() && !path.contains("..") && f.isFile()) bytes = Files.readAllBytes(f.toPath());
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseQuery(String query, Map<String, String> p) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            p.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** multipart/form-data: text fields into p, file parts into files (by field name). */
    private static void parseMultipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> files) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!b.find()) return;
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            String content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
            if (!n.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) files.put(n.group(1), bytes);
            else p.put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }
}
