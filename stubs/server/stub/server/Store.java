// Stand-in for the school's web service (stub.server): all its data, in memory. Tables of
// org.json records (id -> record) loaded at start from seed.json, the tokens handed out at login,
// the verify codes, and the uploaded media files. Callers hold the lock on the Store (the Router
// runs every call under synchronized (store)).
package stub.server;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Period;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

final class Store {

    /** times go out as the Unix seconds of the wall-clock time in UTC+8, which the app shows as that wall clock */
    static final ZoneOffset CN = ZoneOffset.ofHours(8);
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final String[] LESSON_STATUS = {"", "未签到", "已签到", "请假", "过期", "缺课", "休假"};

    /** a logged-in user: type "teacher" | "admin"; id; the stored record */
    static final class Account {
        final String type;
        final String id;
        final JSONObject rec;

        Account(String type, String id, JSONObject rec) {
            this.type = type;
            this.id = id;
            this.rec = rec;
        }

        /** "1:7" for teacher 7 (owner_type:id, the form the likes are kept in) */
        String key() {
            return "1:" + id;
        }
    }

    /** a file being uploaded in chunks */
    static final class Upload {
        final byte[] data;
        long received;

        Upload(int size) {
            data = new byte[size];
        }
    }

    final LocalDate today = LocalDate.now();
    /** "http://127.0.0.1:<port>/", set by Main once the port is bound */
    volatile String base = "http://127.0.0.1:8080/";

    private final Map<String, LinkedHashMap<String, JSONObject>> tables = new HashMap<>();
    private long seq = 10000;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>(); // token -> account
    private final Map<String, String> tokenOf = new HashMap<>();   // "teacher:7" -> token
    /** mobile -> verify code */
    final Map<String, String> verifyCodes = new HashMap<>();
    /** finished media files: path under base ("media/picture/10001.jpg") -> bytes */
    final Map<String, byte[]> files = new HashMap<>();
    /** media files still arriving in chunks */
    final Map<String, Upload> uploads = new HashMap<>();

    // ------------------------------------------------------------------ tables

    LinkedHashMap<String, JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    JSONObject get(String table, String id) {
        return id == null ? null : table(table).get(id);
    }

    /** stores rec under a fresh id (written into rec as "id") and returns it */
    JSONObject add(String table, JSONObject rec) {
        String id = newId();
        Json.put(rec, "id", id);
        table(table).put(id, rec);
        return rec;
    }

    JSONObject remove(String table, String id) {
        return table(table).remove(id);
    }

    List<JSONObject> list(String table, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : table(table).values())
            if (p == null || p.test(o))
                out.add(o);
        return out;
    }

    String newId() {
        return String.valueOf(++seq);
    }

    // ------------------------------------------------------------------ seed

    /** loads a seed resource of this package: every top-level array becomes (is added to) a table */
    void loadSeed(String resource) throws Exception {
        JSONObject seed;
        try (InputStream in = Store.class.getResourceAsStream(resource)) {
            if (in == null)
                throw new IllegalStateException("seed not found: " + resource);
            seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        for (Iterator<String> it = seed.keys(); it.hasNext(); ) {
            String name = it.next();
            JSONArray rows = seed.optJSONArray(name);
            if (name.startsWith("_") || rows == null)
                continue;
            for (int i = 0; i < rows.length(); i++) {
                JSONObject rec = rows.getJSONObject(i);
                resolveDays(rec);
                if (!rec.has("id"))
                    Json.put(rec, "id", newId());
                table(name).put(rec.getString("id"), rec);
            }
        }
    }

    /**
     * "day": n -> "date"; "x_at": [n,"HH:mm"] -> "x" (ts); "x_dt": [n,"HH:mm:ss"] -> "x" ("yyyy-MM-dd HH:mm:ss");
     * "x_ago": [years,"MM-dd"] -> "x" ("yyyy-MM-dd", that many years before this year)
     */
    private void resolveDays(JSONObject rec) throws Exception {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = rec.keys(); it.hasNext(); )
            keys.add(it.next());
        for (String k : keys) {
            if (k.equals("day")) {
                Json.put(rec, "date", today.plusDays(rec.getInt(k)).format(DATE));
            } else if (k.endsWith("_at") && rec.optJSONArray(k) != null) {
                JSONArray a = rec.getJSONArray(k);
                Json.put(rec, k.substring(0, k.length() - 3), ts(today.plusDays(a.getInt(0)), a.getString(1)));
                rec.remove(k);
            } else if (k.endsWith("_dt") && rec.optJSONArray(k) != null) {
                JSONArray a = rec.getJSONArray(k);
                LocalDateTime t = LocalDateTime.of(today.plusDays(a.getInt(0)), LocalTime.parse(a.getString(1)));
                Json.put(rec, k.substring(0, k.length() - 3), t.format(DATETIME));
                rec.remove(k);
            } else if (k.endsWith("_ago") && rec.optJSONArray(k) != null) {
                JSONArray a = rec.getJSONArray(k);
                Json.put(rec, k.substring(0, k.length() - 4), (today.getYear() - a.getInt(0)) + "-" + a.getString(1));
                rec.remove(k);
            }
        }
    }

    /** the students of each seeded lesson become its lesson_members (unless the seed lists them) */
    void makeLessonMembers() {
        if (!table("lesson_members").isEmpty())
            return;
        for (JSONObject l : table("lessons").values()) {
            JSONObject over = l.optJSONObject("member_status");
            for (String sid : lessonStudentIds(l)) {
                String st = l.optString("status").equals("2") ? "1" : l.optString("status").equals("5") ? "3" : "0";
                if (over != null && over.has(sid))
                    st = over.optString(sid);
                JSONObject m = Json.obj("lesson_id", l.optString("id"), "student_id", sid, "status", st,
                        "call_picture", "", "call_time", st.equals("1") ? l.optString("date") + " " + l.optString("start") + ":00" : "",
                        "leave_reason", "");
                add("lesson_members", m);
            }
        }
    }

    // ------------------------------------------------------------------ times

    static long ts(LocalDateTime t) {
        return t.toEpochSecond(CN);
    }

    static long ts(LocalDate d, String hhmm) {
        return ts(LocalDateTime.of(d, LocalTime.parse(hhmm.length() == 4 ? "0" + hhmm : hhmm)));
    }

    long now() {
        return ts(LocalDateTime.now());
    }

    static LocalDateTime time(long ts) {
        return LocalDateTime.ofEpochSecond(ts, 0, CN);
    }

    /** "yyyy-MM-dd HH:mm:ss" (also "yyyy-M-d H:m", "yyyy/MM/dd ...", date alone) -> LocalDateTime, null if unreadable */
    static LocalDateTime parseDateTime(String s) {
        try {
            String[] dt = s.trim().replace('/', '-').split("\\s+");
            String[] d = dt[0].split("-");
            String[] t = dt.length > 1 ? dt[1].split(":") : new String[]{"0", "0"};
            return LocalDateTime.of(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]),
                    Integer.parseInt(t[0]), t.length > 1 ? Integer.parseInt(t[1]) : 0, t.length > 2 ? Integer.parseInt(t[2]) : 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** sex as the profile calls (teacher/get_teacher, member/get_member) give it to the profile views: "2" 男, "1" 女 */
    static String sexCode(String sex) {
        return sex.equals("男") ? "2" : "1";
    }

    static String age(String birthday) {
        try {
            return String.valueOf(Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears());
        } catch (Exception e) {
            return "0";
        }
    }

    // ------------------------------------------------------------------ accounts

    /** the token of this account (one per account, kept for the server's life), made on first login */
    String login(String type, JSONObject rec) {
        String key = type + ":" + rec.optString("id");
        String token = tokenOf.get(key);
        if (token == null) {
            byte[] b = new byte[16];
            random.nextBytes(b);
            StringBuilder sb = new StringBuilder();
            for (byte x : b)
                sb.append(String.format("%02x", x));
            token = sb.toString();
            tokenOf.put(key, token);
            accounts.put(token, new Account(type, rec.optString("id"), rec));
        }
        return token;
    }

    Account account(String token) {
        return token == null ? null : accounts.get(token);
    }

    /** six digits, printed to the log (there is no SMS here) */
    String newVerifyCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        verifyCodes.put(mobile, code);
        Router.log("verify code for " + mobile + ": " + code);
        return code;
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data))
                sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // ------------------------------------------------------------------ urls

    /** absolute URL of a stored path ("media/seed/a.png" -> base + path); http URLs and "" as they are */
    String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://"))
            return path == null ? "" : path;
        return base + path;
    }

    /** the stored path of one of this server's URLs, or null */
    String pathOf(String url) {
        if (url == null)
            return null;
        if (url.startsWith(base))
            return url.substring(base.length());
        int i = url.indexOf("/media/");
        if (i >= 0 && (url.startsWith("http://127.0.0.1") || url.startsWith("http://localhost")))
            return url.substring(i + 1);
        return null;
    }

    // ------------------------------------------------------------------ relations

    JSONObject brandOfShop(String shopId) {
        JSONObject s = get("shops", shopId);
        return s == null ? null : get("brands", s.optString("brand_id"));
    }

    List<String> lessonStudentIds(JSONObject l) {
        if (l.optString("mode").equals("2")) {
            JSONObject g = get("groups", l.optString("group_id"));
            return g == null ? new ArrayList<>() : Json.strs(g, "student_ids");
        }
        List<String> out = new ArrayList<>();
        if (!l.optString("member_id").isEmpty())
            out.add(l.optString("member_id"));
        return out;
    }

    /** the students a teacher teaches (one-to-one enrolments and the groups the teacher leads), in id order */
    List<JSONObject> studentsOfTeacher(String teacherId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : table("students").values())
            if (!enrolmentsOf(s.optString("id"), teacherId).isEmpty())
                out.add(s);
        return out;
    }

    /** a student's enrolments, only those taught by teacherId when it is not null */
    List<JSONObject> enrolmentsOf(String studentId, String teacherId) {
        return list("enrolments", e -> {
            if (!e.optString("student_id").equals(studentId))
                return false;
            if (teacherId == null || e.optString("teacher_id").equals(teacherId))
                return true;
            JSONObject g = get("groups", e.optString("group_id"));
            return g != null && Json.strs(g, "teacher_ids").contains(teacherId);
        });
    }

    /** the teachers of a student: one-to-one teachers and group teachers */
    List<JSONObject> teachersOfStudent(String studentId) {
        List<String> ids = new ArrayList<>();
        for (JSONObject e : enrolmentsOf(studentId, null)) {
            ids.add(e.optString("teacher_id"));
            JSONObject g = get("groups", e.optString("group_id"));
            if (g != null)
                ids.addAll(Json.strs(g, "teacher_ids"));
        }
        return list("teachers", t -> ids.contains(t.optString("id")));
    }

    // ------------------------------------------------------------------ item builders

    JSONArray subjectList(JSONObject teacher) {
        JSONArray a = new JSONArray();
        for (String sid : Json.strs(teacher, "subject_ids")) {
            JSONObject s = get("subjects", sid);
            if (s != null)
                a.put(Json.obj("subject_id", sid, "subject_name", s.optString("name")));
        }
        return a;
    }

    /** TEACHER item of the lists */
    JSONObject teacherItem(JSONObject t) {
        return Json.obj("id", t.optString("id"), "name", t.optString("name"), "nick", t.optString("nick"),
                "image_url", url(t.optString("image_url")), "birthday", t.optString("birthday"), "age", age(t.optString("birthday")),
                "mobile", t.optString("mobile"), "sex", t.optString("sex"), "url", url("page/teacher/" + t.optString("id")),
                "guide_subject_list", subjectList(t));
    }

    /** STUDENT item of the lists, with its parent */
    JSONObject studentItem(JSONObject s) {
        JSONObject p = get("parents", s.optString("parent_id"));
        return Json.obj("id", s.optString("id"), "name", s.optString("name"), "nick", s.optString("nick"),
                "image_url", url(s.optString("image_url")), "birthday", s.optString("birthday"), "age", age(s.optString("birthday")),
                "mobile", s.optString("mobile"), "sex", s.optString("sex"), "number", s.optString("number"),
                "url", url("page/student/" + s.optString("id")),
                "parent_id", p == null ? "" : p.optString("id"), "parent_name", p == null ? "" : p.optString("name"),
                "parent_nick", p == null ? "" : p.optString("nick"), "parent_mobile", p == null ? "" : p.optString("mobile"));
    }

    /** the record of a person by owner_type (1 teacher, 2 student, 3 parent); admins count as teachers */
    JSONObject person(String ownerType, String id) {
        switch (ownerType) {
            case "1": {
                JSONObject t = get("teachers", id);
                return t != null ? t : get("admins", id);
            }
            case "2":
                return get("students", id);
            case "3":
                return get("parents", id);
            default:
                return null;
        }
    }

    /** PEOPLE fields: owner_type, owner_id, owner_name, owner_nick, owner_image_url */
    JSONObject people(String ownerType, String id) {
        JSONObject p = person(ownerType, id);
        return Json.obj("owner_type", ownerType, "owner_id", id,
                "owner_name", p == null ? "" : p.optString("name"), "owner_nick", p == null ? "" : p.optString("nick"),
                "owner_image_url", p == null ? "" : url(p.optString("image_url")));
    }

    JSONObject tagItem(JSONObject t) {
        return Json.obj("id", t.optString("id"), "name", t.optString("name"), "image_url", url(t.optString("image_url")));
    }

    String tagName(String tagId) {
        JSONObject t = get("tags", tagId);
        return t == null ? "" : t.optString("name");
    }

    /** LESSON item (notify/get_lesson_list_*) */
    JSONObject lessonItem(JSONObject l) {
        LocalDate d = LocalDate.parse(l.optString("date"));
        JSONObject shop = get("shops", l.optString("shop_id"));
        JSONObject room = get("classrooms", l.optString("classroom_id"));
        JSONObject course = get("courses", l.optString("course_id"));
        JSONObject subject = course == null ? null : get("subjects", course.optString("subject_id"));
        int st = 0;
        try {
            st = Integer.parseInt(l.optString("status"));
        } catch (Exception ignore) {
        }
        JSONObject o = Json.obj("id", l.optString("id"), "status", l.optString("status"),
                "zh_status", st > 0 && st < LESSON_STATUS.length ? LESSON_STATUS[st] : "未知",
                "dateline", l.optString("date"),
                "class_start", ts(d, l.optString("start")), "class_end", ts(d, l.optString("end")),
                "organization_id", l.optString("shop_id"),
                "organization_name", shop == null ? "" : shop.optString("name"),
                "organization_address", shop == null ? "" : shop.optString("address"),
                "classroom_id", l.optString("classroom_id"), "classroom_name", room == null ? "" : room.optString("name"),
                "url", url("page/lesson/" + l.optString("id")),
                "course_mode", l.optString("mode"),
                "course_id", l.optString("course_id"), "course_name", course == null ? "" : course.optString("name"),
                "subject_name", subject == null ? "" : subject.optString("name"),
                "position", l.optInt("position"), "total", course == null ? 0 : course.optInt("total"),
                "span", course == null ? 0 : course.optInt("span"),
                "teacher_ids", String.join(",", Json.strs(l, "teacher_ids")),
                "tag_id", l.optString("tag_id"), "tag_name", tagName(l.optString("tag_id")));
        if (l.optString("mode").equals("2")) {
            JSONObject g = get("groups", l.optString("group_id"));
            Json.put(o, "group_id", l.optString("group_id"));
            Json.put(o, "group_name", g == null ? "" : g.optString("name"));
        } else {
            JSONObject s = get("students", l.optString("member_id"));
            Json.put(o, "member_id", l.optString("member_id"));
            Json.put(o, "member_name", s == null ? "" : s.optString("name"));
        }
        return o;
    }

    /** lessons of a teacher in date and start order */
    List<JSONObject> lessonsOfTeacher(String teacherId) {
        List<JSONObject> out = list("lessons", l -> Json.strs(l, "teacher_ids").contains(teacherId));
        out.sort((a, b) -> (a.optString("date") + a.optString("start")).compareTo(b.optString("date") + b.optString("start")));
        return out;
    }

    // ------------------------------------------------------------------ share pages

    /** a small HTML page for the share/detail links (page/<kind>/<id>), null when unknown */
    String page(String path) {
        String[] p = path.split("/");
        if (p.length < 3)
            return null;
        String table = Map.of("brand", "brands", "course", "courses", "teacher", "teachers", "student", "students",
                "lesson", "lessons", "event", "events", "activity", "activities", "message", "messages").get(p[1]);
        JSONObject r = table == null ? null : get(table, p[2]);
        if (r == null)
            return null;
        String title = r.optString("title", r.optString("name", r.optString("text", p[1] + " " + p[2])));
        String body = r.optString("content", r.optString("description", r.optString("text", "")));
        if (p[1].equals("lesson"))
            body = lessonItem(r).optString("course_name") + " " + r.optString("date") + " " + r.optString("start");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3><div>" + (body.startsWith("<") ? body : esc(body)) + "</div></body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
