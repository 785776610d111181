// Stand-in for the school's web service (stub.server): event/ — tasks (top-level events,
// "pid":"0") and their posts (events whose pid is the task), likes, stars, privacy, tags, and the
// task of a lesson.
package stub.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class EventApi extends Area {

    EventApi(Store s) {
        super(s);
    }

    @Override
    void register(Router r) {
        r.on("event/add_event_new", this::addEventNew);
        r.on("event/add_event", this::addEvent);
        r.on("event/get_event", this::getEvent);
        r.on("event/get_event_with_first", this::getEventWithFirst);
        r.on("event/get_event_list_with_event", this::postsOfTask);
        r.on("event/get_event_list_with_stats", this::tasksWithStats);
        r.on("event/get_hot_event_list_with_stats", this::hotTasks);
        r.on("event/get_event_list", this::postsOfTeacher);
        r.on("event/modify_event", this::modify);
        r.on("event/del_event", this::delete);
        r.on("event/del_event_all", this::deleteAll);
        r.on("event/like_event", this::like);
        r.on("event/set_star", this::setStar);
        r.on("event/set_private", this::setPrivate);
        r.on("event/get_tag_lists", this::tags);
        r.on("event/get_tag", this::tag);
        r.on("event/get_event_id", this::lessonTask);
        r.on("event/get_meipai_info", q -> remoteVideo(q, "video"));
        r.on("event/get_weishi_info", q -> remoteVideo(q, "video_url"));
    }

    // ------------------------------------------------------------------ shared helpers

    /**
     * who is looking: "1:7" (owner_type:id) from login_user_type/login_user_id when sent, else from
     * the token; "*" for an admin account, who sees everything.
     */
    static String viewer(Req q, Store.Account u) {
        if (q.has("login_user_type") && q.has("login_user_id"))
            return q.str("login_user_type") + ":" + q.str("login_user_id");
        return u.type.equals("admin") ? "*" : u.key();
    }

    static boolean alive(JSONObject e) {
        return e.optString("flag").equals("1");
    }

    /**
     * the "flag" sent out: the app reads "1" as a record it may not delete (its delete mark "0") and
     * anything else as an ordinary one, so live records go out as "0"
     */
    static String answeredFlag(JSONObject e) {
        return alive(e) ? "0" : "1";
    }

    /** owner or one of the people of the event */
    static boolean involves(JSONObject e, String key) {
        if (key.equals("*") || key.equals(e.optString("owner_type") + ":" + e.optString("owner_id")))
            return true;
        String[] k = key.split(":", 2);
        if (k.length < 2)
            return false;
        String list = k[0].equals("1") ? "teacher_ids" : k[0].equals("2") ? "member_ids" : "parent_ids";
        return Json.strs(e, list).contains(k[1]);
    }

    /** privacy "1": only private events the viewer is in; otherwise public ones plus private ones the viewer is in */
    static boolean visible(JSONObject e, String viewer, String privacy) {
        boolean priv = e.optString("is_private").equals("1");
        if (privacy.equals("1"))
            return priv && involves(e, viewer);
        return !priv || involves(e, viewer);
    }

    /** the live posts of a task, newest first */
    static List<JSONObject> posts(Store store, String taskId, String privacy, String viewer) {
        List<JSONObject> out = store.list("events", e -> alive(e) && e.optString("pid").equals(taskId) && visible(e, viewer, privacy));
        out.sort(Comparator.comparingLong((JSONObject e) -> e.optLong("create_time")).reversed());
        return out;
    }

    /** the task followed by its live posts, oldest first */
    static List<JSONObject> thread(Store store, JSONObject task) {
        List<JSONObject> out = store.list("events", e -> alive(e) && e.optString("pid").equals(task.optString("id")));
        out.sort(Comparator.comparingLong(e -> e.optLong("create_time")));
        out.add(0, task);
        return out;
    }

    static List<String> pictures(Store store, JSONObject e) {
        List<String> out = new ArrayList<>();
        for (String p : Json.strs(e, "pictures"))
            out.add(store.url(p));
        return out;
    }

    /** member_list: the people of the event other than its owner */
    static JSONArray memberList(Store store, JSONObject e) {
        JSONArray a = new JSONArray();
        String owner = e.optString("owner_type") + ":" + e.optString("owner_id");
        String[][] kinds = {{"1", "teacher_ids"}, {"2", "member_ids"}, {"3", "parent_ids"}};
        for (String[] k : kinds)
            for (String id : Json.strs(e, k[1]))
                if (!owner.equals(k[0] + ":" + id) && store.person(k[0], id) != null)
                    a.put(store.people(k[0], id));
        return a;
    }

    static void people(Store store, JSONObject out, JSONObject e) {
        JSONObject p = store.people(e.optString("owner_type"), e.optString("owner_id"));
        for (String k : new String[]{"owner_type", "owner_id", "owner_name", "owner_nick", "owner_image_url"})
            Json.put(out, k, p.opt(k));
        Json.put(out, "member_list", memberList(store, e));
    }

    /** EVENT item */
    static JSONObject eventItem(Store store, JSONObject e, String viewer) {
        List<String> pics = pictures(store, e);
        JSONObject o = Json.obj("id", e.optString("id"), "event_pid", e.optString("pid"), "flag", answeredFlag(e),
                "tag_id", e.optString("tag_id"), "tag_name", store.tagName(e.optString("tag_id")),
                "is_private", e.optString("is_private", "0"), "create_time", e.optLong("create_time"),
                "is_liked", Json.strs(e, "likes").contains(viewer) ? "1" : "0", "likes", Json.strs(e, "likes").size(),
                "text", e.optString("text"), "picture", pics.isEmpty() ? "" : pics.get(0),
                "voice", store.url(e.optString("voice")), "video", store.url(e.optString("video")),
                "video_cover", store.url(e.optString("video_cover")));
        people(store, o, e);
        return o;
    }

    /** the counts and first items of a task's thread (event_count … fourth_picture, first_*) */
    static JSONObject stats(Store store, JSONObject task) {
        int texts = 0, pics = 0, voices = 0, videos = 0;
        String firstText = "", firstVoice = "", firstVideo = "", firstCover = "";
        List<String> allPics = new ArrayList<>();
        List<JSONObject> thread = thread(store, task);
        for (JSONObject e : thread) {
            if (!e.optString("text").isEmpty()) {
                texts++;
                if (firstText.isEmpty())
                    firstText = e.optString("text");
            }
            List<String> p = pictures(store, e);
            pics += p.size();
            allPics.addAll(p);
            if (!e.optString("voice").isEmpty()) {
                voices++;
                if (firstVoice.isEmpty())
                    firstVoice = store.url(e.optString("voice"));
            }
            if (!e.optString("video").isEmpty()) {
                videos++;
                if (firstVideo.isEmpty()) {
                    firstVideo = store.url(e.optString("video"));
                    firstCover = store.url(e.optString("video_cover"));
                }
            }
        }
        return Json.obj("event_count", thread.size(), "text_count", texts, "picture_count", pics,
                "voice_count", voices, "video_count", videos,
                "first_text", firstText, "first_voice", firstVoice, "first_video", firstVideo, "first_video_cover", firstCover,
                "first_picture", allPics.size() > 0 ? allPics.get(0) : "", "second_picture", allPics.size() > 1 ? allPics.get(1) : "",
                "third_picture", allPics.size() > 2 ? allPics.get(2) : "", "fourth_picture", allPics.size() > 3 ? allPics.get(3) : "",
                "start_time", task.optLong("create_time"), "end_time", thread.get(thread.size() - 1).optLong("create_time"));
    }

    /** TASKSTAT item */
    static JSONObject taskStat(Store store, JSONObject task) {
        JSONObject o = stats(store, task);
        Json.put(o, "event_id", task.optString("id"));
        Json.put(o, "flag", answeredFlag(task));
        Json.put(o, "tag_id", task.optString("tag_id"));
        Json.put(o, "tag_name", store.tagName(task.optString("tag_id")));
        Json.put(o, "is_star", task.optString("is_star", "0"));
        Json.put(o, "is_private", task.optString("is_private", "0"));
        people(store, o, task);
        return o;
    }

    private JSONObject event(Req q) {
        JSONObject e = store.get("events", q.str("event_id"));
        if (e == null || !alive(e))
            throw new Fail("该动态不存在或已删除");
        return e;
    }

    private static JSONArray ids(Req q, String k) {
        return Json.arr(q.ids(k));
    }

    /** a media value sent by the app: one of this server's URLs is kept as its path */
    private String media(String url) {
        String p = store.pathOf(url);
        return p != null ? p : url;
    }

    private long createTime(Req q) {
        java.time.LocalDateTime t = Store.parseDateTime(q.str("create_time"));
        return t == null ? store.now() : Store.ts(t);
    }

    // ------------------------------------------------------------------ writes

    private JSONObject newEvent(Req q, Store.Account u, String pid, String tagId, String lessonId, String activityId,
                                JSONArray teachers, List<String> pictures) {
        List<String> pics = new ArrayList<>();
        for (String p : pictures)
            if (!p.trim().isEmpty())
                pics.add(media(p.trim()));
        String ownerType = q.str("owner_type", "1");
        String ownerId = q.str("owner_id", u.id);
        return store.add("events", Json.obj("pid", pid, "flag", "1", "tag_id", tagId, "lesson_id", lessonId,
                "activity_id", activityId, "owner_type", ownerType, "owner_id", ownerId,
                "teacher_ids", teachers, "member_ids", ids(q, "member_ids"), "parent_ids", ids(q, "parent_ids"),
                "text", q.str("text"), "pictures", Json.arr(pics),
                "voice", media(q.str("voice_path")), "video", media(q.str("video_path")), "video_cover", media(q.str("video_cover_path")),
                "is_private", q.str("is_private", "0"), "is_star", q.str("is_star", "0"),
                "create_time", createTime(q), "likes", new JSONArray()));
    }

    /** the task a new post goes under (null: the post starts a new task) */
    private JSONObject parentTask(Req q) {
        if (q.has("activity_id") && !q.str("activity_id").equals("0")) {
            for (JSONObject e : store.table("events").values())
                if (alive(e) && e.optString("pid").equals("0") && e.optString("activity_id").equals(q.str("activity_id")))
                    return e;
            return null;
        }
        String pid = q.str("event_pid", "0");
        if (!pid.equals("0")) {
            JSONObject t = store.get("events", pid);
            if (t == null || !alive(t))
                throw new Fail("任务不存在或已删除");
            if (!t.optString("pid").equals("0"))
                t = store.get("events", t.optString("pid"));
            return t;
        }
        String lesson = q.str("lesson_id", "0");
        if (!lesson.equals("0"))
            for (JSONObject e : store.table("events").values())
                if (alive(e) && e.optString("pid").equals("0") && e.optString("lesson_id").equals(lesson))
                    return e;
        return null;
    }

    private Object addEventNew(Req q) {
        Store.Account u = q.user();
        if (q.has("activity_id") && !q.str("activity_id").equals("0") && store.get("activities", q.str("activity_id")) == null)
            throw new Fail("活动不存在");
        JSONObject task = parentTask(q);
        List<String> teachers = q.params().containsKey("teacher_ids") ? q.ids("teacher_ids") : q.ids("teacher_id");
        String tag = q.str("tag_id", "0");
        String lesson = q.str("lesson_id", "0");
        String activity = q.str("activity_id", "0");
        if (task != null) {
            if (tag.equals("0"))
                tag = task.optString("tag_id");
            if (lesson.equals("0"))
                lesson = task.optString("lesson_id");
            activity = task.optString("activity_id");
        }
        JSONObject e = newEvent(q, u, task == null ? "0" : task.optString("id"), tag, lesson, activity,
                Json.arr(teachers), java.util.Arrays.asList(q.str("picture_path").split(",")));
        return Json.obj("event_id", e.optString("id"));
    }

    /** the older call with whole files in Base64 */
    private Object addEvent(Req q) {
        Store.Account u = q.user();
        JSONObject task = parentTask(q);
        List<String> pics = new ArrayList<>();
        if (q.has("picture_data"))
            pics.add(MediaApi.storeFile(store, "picture", ".jpg", q.b64("picture_data")));
        String voice = q.has("voice_data") ? MediaApi.storeFile(store, "voice", ".mp3", q.b64("voice_data")) : "";
        String video = q.has("video_data") ? MediaApi.storeFile(store, "video", ".mp4", q.b64("video_data")) : "";
        String cover = q.has("video_cover_data") ? MediaApi.storeFile(store, "picture", ".jpg", q.b64("video_cover_data")) : "";
        String tag = q.str("tag_id", "0");
        if (task != null && tag.equals("0"))
            tag = task.optString("tag_id");
        JSONObject e = newEvent(q, u, task == null ? "0" : task.optString("id"), tag, q.str("lesson_id", "0"), "0",
                ids(q, "teacher_ids"), pics);
        Json.put(e, "voice", voice);
        Json.put(e, "video", video);
        Json.put(e, "video_cover", cover);
        return Json.obj("event_id", e.optString("id"));
    }

    private void mayChange(Store.Account u, JSONObject e) {
        if (u.type.equals("admin"))
            return;
        JSONObject task = e.optString("pid").equals("0") ? e : store.get("events", e.optString("pid"));
        if (involves(e, u.key()) || (task != null && involves(task, u.key())))
            return;
        throw new Fail("无权修改该动态");
    }

    private Object modify(Req q) {
        Store.Account u = q.user();
        JSONObject e = event(q);
        mayChange(u, e);
        if (q.params().containsKey("text"))
            Json.put(e, "text", q.str("text"));
        if (q.has("create_time"))
            Json.put(e, "create_time", createTime(q));
        // the people sent are added to the post's: the editor sends only the students picked
        // there (it keeps the post's own out of the picker) and never its teachers
        for (String k : new String[]{"teacher_ids", "member_ids", "parent_ids"}) {
            Set<String> people = new LinkedHashSet<>(Json.strs(e, k));
            people.addAll(q.ids(k));
            Json.put(e, k, Json.arr(people));
        }
        return null;
    }

    private Object delete(Req q) {
        Store.Account u = q.user();
        JSONObject e = event(q);
        mayChange(u, e);
        Json.put(e, "flag", "0");
        return Json.obj("event_pid", e.optString("pid"));
    }

    private Object deleteAll(Req q) {
        Store.Account u = q.user();
        JSONObject e = event(q);
        mayChange(u, e);
        for (JSONObject p : thread(store, e))
            Json.put(p, "flag", "0");
        return null;
    }

    private Object like(Req q) {
        Store.Account u = q.user();
        JSONObject e = event(q);
        String key = q.has("teacher_id") ? "1:" + q.str("teacher_id")
                : q.has("member_id") ? "2:" + q.str("member_id")
                : q.has("parent_id") ? "3:" + q.str("parent_id") : u.key();
        Set<String> set = new LinkedHashSet<>(Json.strs(e, "likes"));
        String action;
        if (set.remove(key)) {
            action = "sub";
        } else {
            set.add(key);
            action = "add";
        }
        Json.put(e, "likes", Json.arr(set));
        return Json.obj("likes", set.size(), "action", action);
    }

    private Object setStar(Req q) {
        Store.Account u = q.user();
        JSONObject e = event(q);
        mayChange(u, e);
        Json.put(e, "is_star", q.str("is_star").equals("1") ? "1" : "0");
        return null;
    }

    private Object setPrivate(Req q) {
        Store.Account u = q.user();
        JSONObject e = event(q);
        mayChange(u, e);
        Json.put(e, "is_private", q.str("is_private").equals("1") ? "1" : "0");
        return null;
    }

    // ------------------------------------------------------------------ reads

    private Object getEvent(Req q) {
        Store.Account u = q.user();
        JSONObject e = event(q);
        String viewer = viewer(q, u);
        JSONObject o = eventItem(store, e, viewer);
        Json.put(o, "is_star", e.optString("is_star", "0"));
        Json.put(o, "event_detail_url", store.url("page/event/" + e.optString("id")));
        return o;
    }

    private Object getEventWithFirst(Req q) {
        q.user();
        JSONObject e = event(q);
        JSONObject task = e.optString("pid").equals("0") ? e : store.get("events", e.optString("pid"));
        JSONObject s = stats(store, task);
        Json.put(s, "text", s.optString("first_text"));
        Json.put(s, "picture", s.optString("first_picture"));
        Json.put(s, "voice", s.optString("first_voice"));
        Json.put(s, "video", s.optString("first_video"));
        Json.put(s, "video_cover", s.optString("first_video_cover"));
        return s;
    }

    private Object postsOfTask(Req q) {
        Store.Account u = q.user();
        JSONObject task = event(q);
        String viewer = viewer(q, u);
        String teacher = q.str("teacher_id");
        String member = q.str("member_id");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject e : posts(store, task.optString("id"), q.str("is_private"), viewer)) {
            if (!teacher.isEmpty() && !(e.optString("owner_type").equals("1") && e.optString("owner_id").equals(teacher)))
                continue;
            if (!member.isEmpty() && !(e.optString("owner_id").equals(member) && !e.optString("owner_type").equals("1"))
                    && !Json.strs(e, "member_ids").contains(member) && !Json.strs(e, "parent_ids").contains(member))
                continue;
            items.add(eventItem(store, e, viewer));
        }
        return q.page(items);
    }

    /** the filters of the task lists: dateline, is_star, is_private, tag_id */
    private boolean taskFilter(Req q, JSONObject t, String viewer) {
        if (!alive(t) || !t.optString("pid").equals("0") || !visible(t, viewer, q.str("is_private")))
            return false;
        if (q.has("is_star") && !t.optString("is_star", "0").equals(q.str("is_star")))
            return false;
        if (q.has("tag_id") && !t.optString("tag_id").equals(q.str("tag_id")))
            return false;
        if (q.has("dateline")) {
            boolean on = false;
            for (JSONObject e : thread(store, t))
                on |= Store.time(e.optLong("create_time")).toLocalDate().toString().equals(q.str("dateline"));
            if (!on)
                return false;
        }
        return true;
    }

    private List<JSONObject> statItems(List<JSONObject> tasks) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject t : tasks)
            items.add(taskStat(store, t));
        items.sort(Comparator.comparingLong((JSONObject o) -> o.optLong("end_time")).reversed());
        return items;
    }

    private Object tasksWithStats(Req q) {
        Store.Account u = q.user();
        String viewer = viewer(q, u);
        String key = q.has("teacher_id") ? "1:" + q.str("teacher_id") : "2:" + q.str("member_id");
        return q.page(statItems(store.list("events", t -> taskFilter(q, t, viewer) && involves(t, key))));
    }

    private Object hotTasks(Req q) {
        q.user();
        List<JSONObject> tasks = store.list("events", t -> alive(t) && t.optString("pid").equals("0")
                && !t.optString("is_private").equals("1"));
        List<JSONObject> items = statItems(tasks);
        items.sort(Comparator.comparingInt((JSONObject o) -> o.optInt("event_count")
                + likes(o.optString("event_id"))).reversed());
        return q.page(items);
    }

    private int likes(String taskId) {
        int n = 0;
        for (JSONObject e : thread(store, store.get("events", taskId)))
            n += Json.strs(e, "likes").size();
        return n;
    }

    /** posts (not tasks) in which a teacher takes part */
    private Object postsOfTeacher(Req q) {
        Store.Account u = q.user();
        String viewer = viewer(q, u);
        String key = "1:" + q.str("teacher_id");
        List<JSONObject> list = store.list("events", e -> alive(e) && !e.optString("pid").equals("0") && involves(e, key)
                && visible(e, viewer, q.str("is_private"))
                && (!q.has("is_star") || e.optString("is_star", "0").equals(q.str("is_star")))
                && (!q.has("tag_id") || e.optString("tag_id").equals(q.str("tag_id")))
                && (!q.has("dateline") || Store.time(e.optLong("create_time")).toLocalDate().toString().equals(q.str("dateline"))));
        list.sort(Comparator.comparingLong((JSONObject e) -> e.optLong("create_time")).reversed());
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject e : list)
            items.add(eventItem(store, e, viewer));
        return q.page(items);
    }

    private Object tags(Req q) {
        q.user();
        Set<String> brands = new LinkedHashSet<>();
        if (q.has("teacher_id")) {
            JSONObject t = store.get("teachers", q.str("teacher_id"));
            if (t != null)
                brands.add(t.optString("brand_id"));
        } else if (q.has("member_id")) {
            for (JSONObject e : store.enrolmentsOf(q.str("member_id"), null)) {
                JSONObject c = store.get("courses", e.optString("course_id"));
                if (c != null)
                    brands.add(c.optString("brand_id"));
            }
        } else if (q.has("organization_id")) {
            JSONObject b = store.get("brands", q.str("organization_id"));
            if (b == null)
                b = store.brandOfShop(q.str("organization_id"));
            if (b != null)
                brands.add(b.optString("id"));
        }
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject t : store.list("tags", t -> brands.contains(t.optString("brand_id"))))
            items.add(store.tagItem(t));
        return q.page(items);
    }

    private Object tag(Req q) {
        q.user();
        JSONObject t = store.get("tags", q.str("tag_id"));
        if (t == null)
            throw new Fail("标签不存在");
        return store.tagItem(t);
    }

    /** the task of a lesson, made on first ask (owner: the lesson's first teacher) */
    private Object lessonTask(Req q) {
        q.user();
        JSONObject l = store.get("lessons", q.str("lesson_id"));
        if (l == null)
            throw new Fail("课程不存在");
        for (JSONObject e : store.table("events").values())
            if (alive(e) && e.optString("pid").equals("0") && e.optString("lesson_id").equals(l.optString("id")))
                return e.optString("id");
        List<String> teachers = Json.strs(l, "teacher_ids");
        JSONObject course = store.get("courses", l.optString("course_id"));
        JSONObject li = store.lessonItem(l);
        String name = l.optString("mode").equals("2") ? li.optString("group_name") : li.optString("member_name");
        JSONObject task = store.add("events", Json.obj("pid", "0", "flag", "1", "tag_id", l.optString("tag_id"),
                "lesson_id", l.optString("id"), "activity_id", "0", "owner_type", "1",
                "owner_id", teachers.isEmpty() ? "" : teachers.get(0),
                "teacher_ids", Json.arr(teachers), "member_ids", Json.arr(store.lessonStudentIds(l)), "parent_ids", new JSONArray(),
                "text", (course == null ? "" : course.optString("name")) + "（" + name + "）第 " + l.optInt("position") + " 课",
                "pictures", new JSONArray(), "voice", "", "video", "", "video_cover", "",
                "is_private", "0", "is_star", "0",
                "create_time", Store.ts(java.time.LocalDate.parse(l.optString("date")), l.optString("start")),
                "likes", new JSONArray()));
        return task.optString("id");
    }

    /**
     * a shared link resolved to its video and cover: this stand-in fetches no outside page, so only
     * links to its own posts (page/event/<id>) or to the video of one of them are resolved
     */
    private Object remoteVideo(Req q, String videoKey) {
        q.user();
        String path = store.pathOf(q.decoded("url"));
        JSONObject e = null;
        if (path != null && path.startsWith("page/event/"))
            e = store.get("events", path.substring("page/event/".length()));
        else if (path != null)
            for (JSONObject x : store.list("events", x -> alive(x) && x.optString("video").equals(path)))
                e = x;
        if (e == null || !alive(e) || e.optString("video").isEmpty() || e.optString("video_cover").isEmpty())
            throw new Fail("无法解析该视频链接");
        return Json.obj(videoKey, store.url(e.optString("video")), "video_cover", store.url(e.optString("video_cover")));
    }
}
