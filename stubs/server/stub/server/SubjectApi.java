// Stand-in for the school's web service (stub.server): subject/ — what the app's SSubjectDAL calls:
// lessons by day, the students of a lesson with roll call and leave, rescheduling, the lesson's posts,
// homework and the students' replies (homework_finish) with grading, a student's classes, the courses
// of a brand. Homework and replies are kept in the tables "homeworks" and "homework_finishes"
// (seeded from subject-seed.json).
package stub.server;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class SubjectApi extends Area {

    static final String[] MEMBER_STATUS = {"未签到", "已签到", "请假", "缺课"};
    private static final DateTimeFormatter HHMM = DateTimeFormatter.ofPattern("HH:mm");

    SubjectApi(Store s) {
        super(s);
        try {
            s.loadSeed("subject-seed.json");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    void register(Router r) {
        r.on("subject/get_lesson", this::lesson);
        r.on("subject/get_teacher_date_lesson_list", this::lessonsOfTeacher);
        r.on("subject/get_organization_date_lesson_list", this::lessonsOfOrg);
        r.on("subject/get_member_date_lesson_list", this::lessonsOfMember);
        r.on("subject/get_lesson_member_list", this::members);
        r.on("subject/get_lesson_event_list", this::lessonPosts);
        r.on("subject/get_homework_list", this::homeworks);
        r.on("subject/get_homework", this::homework);
        r.on("subject/get_homework_finish", this::finish);
        r.on("subject/get_homework_finish_list", this::finishes);
        r.on("subject/get_uncomment_homework_finish_list", this::uncommented);
        r.on("subject/get_uncomment_homework_finish_count", this::uncommentedCount);
        r.on("subject/get_member_class_list", this::classes);
        r.on("subject/get_course_list", this::courses);
        r.on("subject/get_course", this::course);
        r.on("subject/adjust_lesson", this::adjust);
        r.on("subject/ask_for_leave", this::askForLeave);
        r.on("subject/cancel_leave", this::cancelLeave);
        r.on("subject/call_the_roll", this::callTheRoll);
        r.on("subject/add_homework", this::addHomework);
        r.on("subject/add_homework_finish", this::addFinish);
        r.on("subject/comment_homework_finish", this::comment);
        r.on("subject/read_homework_finish", this::read);
    }

    // ------------------------------------------------------------------ helpers

    private JSONObject lessonOf(String id) {
        JSONObject l = store.get("lessons", id);
        if (l == null)
            throw new Fail("课程不存在");
        return l;
    }

    private JSONObject memberOf(JSONObject lesson, String studentId) {
        for (JSONObject m : store.table("lesson_members").values())
            if (m.optString("lesson_id").equals(lesson.optString("id")) && m.optString("student_id").equals(studentId))
                return m;
        throw new Fail("该学员不在本节课中");
    }

    /** teacher_list items of some teacher ids */
    private JSONArray teacherList(List<String> ids) {
        JSONArray a = new JSONArray();
        for (String id : ids) {
            JSONObject t = store.get("teachers", id);
            if (t != null)
                a.put(Json.obj("id", id, "name", t.optString("name"), "nick", t.optString("nick"),
                        "image_url", store.url(t.optString("image_url"))));
        }
        return a;
    }

    /** LESSON+ : the LESSON item plus subject_id, class_id and teacher_list */
    private JSONObject lessonItem(JSONObject l) {
        JSONObject o = store.lessonItem(l);
        JSONObject course = store.get("courses", l.optString("course_id"));
        Json.put(o, "subject_id", course == null ? "" : course.optString("subject_id"));
        Json.put(o, "class_id", l.optString("id"));
        Json.put(o, "teacher_list", teacherList(Json.strs(l, "teacher_ids")));
        return o;
    }

    private JSONObject lessonPage(Req q, List<JSONObject> lessons) {
        String day = q.str("dateline");
        List<JSONObject> items = new ArrayList<>();
        lessons.sort(Comparator.comparing((JSONObject l) -> l.optString("date") + l.optString("start")));
        for (JSONObject l : lessons)
            if (day.isEmpty() || l.optString("date").equals(day))
                items.add(lessonItem(l));
        return q.page(items);
    }

    private static long tsOf(String dateTime) {
        LocalDateTime t = Store.parseDateTime(dateTime);
        return t == null ? 0 : Store.ts(t);
    }

    /** a media value sent by the app: one of this server's URLs is kept as its path */
    private String media(String url) {
        String p = store.pathOf(url);
        return p != null ? p : url;
    }

    private JSONArray pictures(Req q) {
        JSONArray a = new JSONArray();
        for (String p : q.str("picture_path").split(","))
            if (!p.trim().isEmpty())
                a.put(media(p.trim()));
        return a;
    }

    private String pictureUrls(JSONObject rec) {
        List<String> out = new ArrayList<>();
        for (String p : Json.strs(rec, "pictures"))
            out.add(store.url(p));
        return String.join(",", out);
    }

    private long createTime(Req q) {
        LocalDateTime t = Store.parseDateTime(q.str("create_time"));
        return t == null ? store.now() : Store.ts(t);
    }

    /** the task (top-level event) of a lesson, made the way event/get_event_id makes it when there is none */
    private JSONObject lessonTask(JSONObject l) {
        for (JSONObject e : store.table("events").values())
            if (EventApi.alive(e) && e.optString("pid").equals("0") && e.optString("lesson_id").equals(l.optString("id")))
                return e;
        List<String> teachers = Json.strs(l, "teacher_ids");
        JSONObject course = store.get("courses", l.optString("course_id"));
        JSONObject li = store.lessonItem(l);
        String name = l.optString("mode").equals("2") ? li.optString("group_name") : li.optString("member_name");
        return store.add("events", Json.obj("pid", "0", "flag", "1", "tag_id", l.optString("tag_id"),
                "lesson_id", l.optString("id"), "activity_id", "0", "owner_type", "1",
                "owner_id", teachers.isEmpty() ? "" : teachers.get(0),
                "teacher_ids", Json.arr(teachers), "member_ids", Json.arr(store.lessonStudentIds(l)), "parent_ids", new JSONArray(),
                "text", (course == null ? "" : course.optString("name")) + "（" + name + "）第 " + l.optInt("position") + " 课",
                "pictures", new JSONArray(), "voice", "", "video", "", "video_cover", "",
                "is_private", "0", "is_star", "0",
                "create_time", Store.ts(LocalDate.parse(l.optString("date")), l.optString("start")),
                "likes", new JSONArray()));
    }

    /** a post in the lesson's task from the commit parameters (owner, people, text, media, flags, create_time) */
    private JSONObject lessonPost(Req q, Store.Account u, JSONObject lesson, JSONArray teachers, JSONArray members, JSONArray pictures) {
        JSONObject task = lessonTask(lesson);
        return store.add("events", Json.obj("pid", task.optString("id"), "flag", "1", "tag_id", task.optString("tag_id"),
                "lesson_id", lesson.optString("id"), "activity_id", "0",
                "owner_type", q.str("owner_type", "1"), "owner_id", q.str("owner_id", u.id),
                "teacher_ids", teachers, "member_ids", members, "parent_ids", Json.arr(q.ids("parent_ids")),
                "text", q.str("text"), "pictures", pictures,
                "voice", media(q.str("voice_path")), "video", media(q.str("video_path")),
                "video_cover", media(q.str("video_cover_path")),
                "is_private", q.str("is_private", "0"), "is_star", q.str("is_star", "0"),
                "create_time", createTime(q), "likes", new JSONArray()));
    }

    private String teacherOfLesson(String lessonId) {
        JSONObject l = store.get("lessons", lessonId);
        List<String> ids = l == null ? new ArrayList<>() : Json.strs(l, "teacher_ids");
        return ids.isEmpty() ? "" : ids.get(0);
    }

    private JSONObject homeworkItem(JSONObject h) {
        JSONObject t = store.get("teachers", h.optString("teacher_id"));
        return Json.obj("id", h.optString("id"), "lesson_id", h.optString("lesson_id"), "event_id", h.optString("event_id"),
                "teacher_id", h.optString("teacher_id"),
                "teacher_name", t == null ? "" : t.optString("name"), "teacher_nick", t == null ? "" : t.optString("nick"),
                "teacher_image_url", t == null ? "" : store.url(t.optString("image_url")),
                "create_time", h.optLong("create_time"), "text", h.optString("text"), "picture", pictureUrls(h),
                "voice", store.url(h.optString("voice")), "video", store.url(h.optString("video")),
                "video_cover", store.url(h.optString("video_cover")));
    }

    private JSONObject finishItem(JSONObject f) {
        JSONObject s = store.get("students", f.optString("member_id"));
        String teacherId = f.optString("teacher_id").isEmpty() ? teacherOfLesson(f.optString("lesson_id")) : f.optString("teacher_id");
        JSONObject t = store.get("teachers", teacherId);
        return Json.obj("id", f.optString("id"), "lesson_id", f.optString("lesson_id"), "event_id", f.optString("event_id"),
                "member_id", f.optString("member_id"),
                "member_name", s == null ? "" : s.optString("name"), "member_nick", s == null ? "" : s.optString("nick"),
                "member_image_url", s == null ? "" : store.url(s.optString("image_url")),
                "teacher_id", teacherId,
                "teacher_name", t == null ? "" : t.optString("name"), "teacher_nick", t == null ? "" : t.optString("nick"),
                "teacher_image_url", t == null ? "" : store.url(t.optString("image_url")),
                "create_time", f.optLong("create_time"), "text", f.optString("text"), "picture", pictureUrls(f),
                "voice", store.url(f.optString("voice")), "video", store.url(f.optString("video")),
                "video_cover", store.url(f.optString("video_cover")),
                "score", f.optInt("score", -1), "comment", f.optString("comment"),
                "comment_time", f.optLong("comment_time"), "is_read", f.optString("is_read", "0"));
    }

    private static List<JSONObject> newestFirst(List<JSONObject> items) {
        items.sort(Comparator.comparingLong((JSONObject o) -> o.optLong("create_time")).reversed());
        return items;
    }

    private List<JSONObject> uncommentedOf(Req q) {
        String teacher = q.str("teacher_id");
        String org = q.str("organization_id");
        return newestFirst(store.list("homework_finishes", f -> {
            if (f.optInt("score", -1) >= 0)
                return false;
            JSONObject l = store.get("lessons", f.optString("lesson_id"));
            if (l == null)
                return false;
            if (!teacher.isEmpty())
                return Json.strs(l, "teacher_ids").contains(teacher);
            return l.optString("shop_id").equals(org);
        }));
    }

    // ------------------------------------------------------------------ lessons

    private Object lesson(Req q) {
        q.user();
        return lessonItem(lessonOf(q.str("lesson_id")));
    }

    private Object lessonsOfTeacher(Req q) {
        q.user();
        return lessonPage(q, store.lessonsOfTeacher(q.str("teacher_id")));
    }

    private Object lessonsOfOrg(Req q) {
        q.user();
        String org = q.str("organization_id");
        return lessonPage(q, store.list("lessons", l -> l.optString("shop_id").equals(org)));
    }

    private Object lessonsOfMember(Req q) {
        q.user();
        String member = q.str("member_id");
        String course = q.str("course_id");
        return lessonPage(q, store.list("lessons", l -> store.lessonStudentIds(l).contains(member)
                && (course.isEmpty() || l.optString("course_id").equals(course))));
    }

    /** PAGE<LESSON_MEMBER> in the order the lesson lists its students */
    private Object members(Req q) {
        q.user();
        JSONObject l = lessonOf(q.str("lesson_id"));
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject m : store.list("lesson_members", m -> m.optString("lesson_id").equals(l.optString("id")))) {
            JSONObject s = store.get("students", m.optString("student_id"));
            if (s == null)
                continue;
            JSONObject si = store.studentItem(s);
            int st = m.optInt("status", 0);
            items.add(Json.obj("lesson_id", l.optString("id"), "member_id", s.optString("id"),
                    "member_name", si.optString("name"), "member_nick", si.optString("nick"),
                    "member_image_url", si.optString("image_url"), "member_mobile", si.optString("mobile"),
                    "parent_id", si.optString("parent_id"), "parent_name", si.optString("parent_name"),
                    "parent_nick", si.optString("parent_nick"), "parent_mobile", si.optString("parent_mobile"),
                    "status", String.valueOf(st), "zh_status", st >= 0 && st < MEMBER_STATUS.length ? MEMBER_STATUS[st] : "未知",
                    "call_picture", store.url(m.optString("call_picture")),
                    "call_time", m.optString("call_time").isEmpty() ? "" : tsOf(m.optString("call_time"))));
        }
        return q.page(items);
    }

    /** PAGE<EVENT> of the posts in the lesson's task, newest first */
    private Object lessonPosts(Req q) {
        Store.Account u = q.user();
        JSONObject l = lessonOf(q.str("lesson_id"));
        String viewer = EventApi.viewer(q, u);
        String privacy = q.str("is_private");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject e : newestFirst(store.list("events", e -> EventApi.alive(e) && !e.optString("pid").equals("0")
                && e.optString("lesson_id").equals(l.optString("id")) && EventApi.visible(e, viewer, privacy))))
            items.add(EventApi.eventItem(store, e, viewer));
        return q.page(items);
    }

    // ------------------------------------------------------------------ lesson writes

    /** new_time "yyyy-M-d H:m" (padded or not): the lesson moves there and keeps its length */
    private Object adjust(Req q) {
        q.user();
        JSONObject l = lessonOf(q.str("lesson_id"));
        LocalDateTime at = Store.parseDateTime(q.str("new_time"));
        if (at == null)
            throw new Fail("调课时间格式不正确");
        LocalTime start = LocalTime.parse(pad(l.optString("start")));
        LocalTime end = LocalTime.parse(pad(l.optString("end")));
        Duration length = Duration.between(start, end);
        Json.put(l, "date", at.toLocalDate().format(Store.DATE));
        Json.put(l, "start", at.toLocalTime().format(HHMM));
        Json.put(l, "end", at.toLocalTime().plus(length).format(HHMM));
        Json.put(l, "adjust_reason", q.str("reason"));
        return null;
    }

    private static String pad(String hhmm) {
        return hhmm.length() == 4 ? "0" + hhmm : hhmm;
    }

    private Object askForLeave(Req q) {
        q.user();
        JSONObject m = memberOf(lessonOf(q.str("lesson_id")), q.str("member_id"));
        if (m.optString("status").equals("1"))
            throw new Fail("该学员已签到，不能请假");
        Json.put(m, "status", "2");
        Json.put(m, "leave_reason", q.str("reason"));
        return null;
    }

    private Object cancelLeave(Req q) {
        q.user();
        JSONObject m = memberOf(lessonOf(q.str("lesson_id")), q.str("member_id"));
        if (!m.optString("status").equals("2"))
            throw new Fail("该学员没有请假");
        Json.put(m, "status", "0");
        Json.put(m, "leave_reason", "");
        return null;
    }

    /**
     * the members become present (call_time = create_time or now); with picture_path the first picture
     * is their roll-call photo and a post with it goes into the lesson's task ({"event_id"})
     */
    private Object callTheRoll(Req q) {
        Store.Account u = q.user();
        JSONObject l = lessonOf(q.str("lesson_id"));
        List<String> ids = q.ids("member_ids");
        if (ids.isEmpty())
            throw new Fail("请选择点名的学员");
        List<JSONObject> members = new ArrayList<>();
        for (String id : ids)
            members.add(memberOf(l, id));
        JSONArray pictures = pictures(q);
        String time = Store.time(createTime(q)).format(Store.DATETIME);
        for (JSONObject m : members) {
            Json.put(m, "status", "1");
            Json.put(m, "call_time", time);
            if (pictures.length() > 0)
                Json.put(m, "call_picture", pictures.optString(0));
        }
        Json.put(l, "status", "2");
        if (pictures.length() == 0)
            return null;
        List<String> teachers = q.ids("teacher_id");
        JSONObject e = lessonPost(q, u, l, Json.arr(teachers.isEmpty() ? Json.strs(l, "teacher_ids") : teachers.subList(0, 1)),
                Json.arr(ids), pictures);
        return Json.obj("event_id", e.optString("id"));
    }

    // ------------------------------------------------------------------ homework

    private Object homeworks(Req q) {
        q.user();
        JSONObject l = lessonOf(q.str("lesson_id"));
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject h : newestFirst(store.list("homeworks", h -> h.optString("lesson_id").equals(l.optString("id")))))
            items.add(homeworkItem(h));
        return q.page(items);
    }

    private Object homework(Req q) {
        q.user();
        JSONObject h = store.get("homeworks", q.str("homework_id"));
        if (h == null)
            throw new Fail("作业不存在");
        return homeworkItem(h);
    }

    private Object finish(Req q) {
        q.user();
        JSONObject f = store.get("homework_finishes", q.str("homework_finish_id"));
        if (f == null)
            throw new Fail("作业回复不存在");
        return finishItem(f);
    }

    private Object finishes(Req q) {
        q.user();
        String lesson = q.str("lesson_id");
        String member = q.str("member_id");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject f : newestFirst(store.list("homework_finishes", f -> f.optString("lesson_id").equals(lesson)
                && (member.isEmpty() || f.optString("member_id").equals(member)))))
            items.add(finishItem(f));
        return q.page(items);
    }

    private Object uncommented(Req q) {
        q.user();
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject f : uncommentedOf(q))
            items.add(finishItem(f));
        return q.page(items);
    }

    private Object uncommentedCount(Req q) {
        q.user();
        return Json.obj("count", uncommentedOf(q).size());
    }

    /** a post in the lesson's task and the homework record: {"event_id","event_pid","homework_id"} */
    private Object addHomework(Req q) {
        Store.Account u = q.user();
        JSONObject l = lessonOf(q.str("lesson_id"));
        JSONArray pictures = pictures(q);
        List<String> teachers = q.ids("teacher_ids");
        if (teachers.isEmpty())
            teachers = Json.strs(l, "teacher_ids");
        JSONObject e = lessonPost(q, u, l, Json.arr(teachers), Json.arr(q.ids("member_ids")), pictures);
        String teacher = q.str("owner_type", "1").equals("1") ? q.str("owner_id", u.id) : teachers.isEmpty() ? "" : teachers.get(0);
        JSONObject h = store.add("homeworks", Json.obj("lesson_id", l.optString("id"), "event_id", e.optString("id"),
                "teacher_id", teacher, "text", q.str("text"), "pictures", pictures,
                "voice", e.optString("voice"), "video", e.optString("video"), "video_cover", e.optString("video_cover"),
                "create_time", e.optLong("create_time")));
        return Json.obj("event_id", e.optString("id"), "event_pid", e.optString("pid"), "homework_id", h.optString("id"));
    }

    /** a post in the lesson's task and one reply per member: {"event_id","event_pid","homework_finish_ids"} */
    private Object addFinish(Req q) {
        Store.Account u = q.user();
        JSONObject l = lessonOf(q.str("lesson_id"));
        List<String> members = q.ids("member_ids");
        if (members.isEmpty())
            throw new Fail("请选择交作业的学员");
        for (String m : members)
            memberOf(l, m);
        JSONArray pictures = pictures(q);
        List<String> teachers = q.ids("teacher_ids");
        if (teachers.isEmpty())
            teachers = Json.strs(l, "teacher_ids");
        JSONObject e = lessonPost(q, u, l, Json.arr(teachers), Json.arr(members), pictures);
        Set<String> ids = new LinkedHashSet<>();
        for (String m : members) {
            JSONObject f = store.add("homework_finishes", Json.obj("lesson_id", l.optString("id"), "event_id", e.optString("id"),
                    "member_id", m, "teacher_id", "", "text", q.str("text"), "pictures", pictures,
                    "voice", e.optString("voice"), "video", e.optString("video"), "video_cover", e.optString("video_cover"),
                    "create_time", e.optLong("create_time"), "score", -1, "comment", "", "comment_time", 0, "is_read", "0"));
            ids.add(f.optString("id"));
        }
        return Json.obj("event_id", e.optString("id"), "event_pid", e.optString("pid"),
                "homework_finish_ids", String.join(",", ids));
    }

    private Object comment(Req q) {
        Store.Account u = q.user();
        JSONObject f = store.get("homework_finishes", q.str("homework_finish_id"));
        if (f == null)
            throw new Fail("作业回复不存在");
        int score = q.num("score", -1);
        if (score < 0 || score > 10)
            throw new Fail("请给出 0～10 分");
        Json.put(f, "score", score);
        Json.put(f, "comment", q.str("comment"));
        Json.put(f, "teacher_id", q.str("teacher_id", u.id));
        Json.put(f, "comment_time", store.now());
        Json.put(f, "is_read", "0");
        return null;
    }

    private Object read(Req q) {
        q.user();
        JSONObject f = store.get("homework_finishes", q.str("homework_finish_id"));
        if (f == null)
            throw new Fail("作业回复不存在");
        Json.put(f, "is_read", "1");
        return null;
    }

    // ------------------------------------------------------------------ classes, courses

    /** PAGE<CLASS>: the student's enrolments */
    private Object classes(Req q) {
        q.user();
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject e : store.enrolmentsOf(q.str("member_id"), null)) {
            JSONObject c = store.get("courses", e.optString("course_id"));
            JSONObject subject = c == null ? null : store.get("subjects", c.optString("subject_id"));
            JSONObject brand = c == null ? null : store.get("brands", c.optString("brand_id"));
            List<String> teachers = new ArrayList<>();
            if (!e.optString("teacher_id").isEmpty())
                teachers.add(e.optString("teacher_id"));
            JSONObject g = store.get("groups", e.optString("group_id"));
            if (g != null)
                for (String t : Json.strs(g, "teacher_ids"))
                    if (!teachers.contains(t))
                        teachers.add(t);
            items.add(Json.obj("id", e.optString("id"), "course_id", e.optString("course_id"),
                    "course_name", c == null ? "" : c.optString("name"),
                    "subject_id", c == null ? "" : c.optString("subject_id"), "subject_name", subject == null ? "" : subject.optString("name"),
                    "brand_id", brand == null ? "" : brand.optString("id"), "brand_name", brand == null ? "" : brand.optString("name"),
                    "status", e.optInt("used") >= e.optInt("total") ? "2" : e.optInt("used") > 0 ? "1" : "0",
                    "zh_status", e.optString("state"), "total", String.valueOf(e.optInt("total")),
                    "used", String.valueOf(e.optInt("used")), "teacher_list", teacherList(teachers)));
        }
        return q.page(items);
    }

    /** COURSE item; its teachers are those who teach its lessons */
    private JSONObject courseItem(JSONObject c) {
        JSONObject brand = store.get("brands", c.optString("brand_id"));
        Set<String> teachers = new LinkedHashSet<>();
        for (JSONObject l : store.list("lessons", l -> l.optString("course_id").equals(c.optString("id"))))
            teachers.addAll(Json.strs(l, "teacher_ids"));
        return Json.obj("id", c.optString("id"), "name", c.optString("name"), "image_url", store.url(c.optString("logo")),
                "brand_id", c.optString("brand_id"), "brand_name", brand == null ? "" : brand.optString("name"),
                "brand_image_url", brand == null ? "" : store.url(brand.optString("image_url")),
                "url", store.url(c.optString("url")),
                "total", String.valueOf(c.optInt("total")), "span", String.valueOf(c.optInt("span")),
                "target", c.optString("target"), "price", c.optString("price"),
                "teacher_list", teacherList(new ArrayList<>(teachers)));
    }

    private Object courses(Req q) {
        q.user();
        String brand = q.str("organization_id");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject c : store.list("courses", c -> c.optString("brand_id").equals(brand)))
            items.add(courseItem(c));
        return q.page(items);
    }

    private Object course(Req q) {
        q.user();
        JSONObject c = store.get("courses", q.str("course_id"));
        if (c == null)
            throw new Fail("课程不存在");
        return courseItem(c);
    }
}
