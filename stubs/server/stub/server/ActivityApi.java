// Stand-in for the school's web service (stub.server): activity/ — the school's activities, who
// signed up, who manages them, and the task their posts hang on.
package stub.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

final class ActivityApi extends Area {

    static final String[] STATUS = {"宣传中", "报名中", "进行中", "已结束"};

    ActivityApi(Store s) {
        super(s);
    }

    @Override
    void register(Router r) {
        r.on("activity/get_teacher_date_for_activity_list", this::listForTeacher);
        r.on("activity/get_organization_date_for_activity_list", this::listForOrg);
        r.on("activity/get_member_date_for_activity_list", this::listForMembers);
        r.on("activity/get_activity_info", this::info);
        r.on("activity/is_member", this::isMember);
        r.on("activity/get_activity_for_member_list", this::members);
        r.on("activity/get_activity_for_teacher_list", this::teachers);
        r.on("activity/get_activity_for_event_list", this::events);
        r.on("activity/get_activity_id", this::taskId);
        r.on("activity/signup", this::signup);
        r.on("activity/start", this::start);
    }

    // ------------------------------------------------------------------ shared with other areas

    /** a teacher's activities: those the teacher manages, and the brand-wide ones (no managers) of the teacher's brand */
    static boolean forTeacher(Store store, JSONObject act, String teacherId) {
        List<String> ids = Json.strs(act, "teacher_ids");
        if (ids.contains(teacherId))
            return true;
        JSONObject t = store.get("teachers", teacherId);
        return ids.isEmpty() && t != null && t.optString("brand_id").equals(act.optString("brand_id"));
    }

    /** an organisation's activities: held by that shop, or all of that brand */
    static boolean forOrg(JSONObject act, String orgId) {
        return act.optString("shop_id").equals(orgId) || act.optString("brand_id").equals(orgId);
    }

    /** 0 announced, 1 sign-up open, 2 running, 3 ended — from the times and the clock */
    static int status(Store store, JSONObject act) {
        long now = store.now();
        if (now > act.optLong("activity_end_time"))
            return 3;
        if (now >= act.optLong("activity_start_time"))
            return 2;
        if (act.optInt("is_enter") != 0 && now >= act.optLong("enter_start_time") && now <= act.optLong("enter_end_time"))
            return 1;
        return 0;
    }

    /** ACTIVITY item; the tag name goes out as both tag_name and t_tag_name */
    static JSONObject item(Store store, JSONObject act) {
        JSONObject shop = store.get("shops", act.optString("shop_id"));
        int st = status(store, act);
        String tagName = store.tagName(act.optString("tag_id"));
        return Json.obj("id", act.optString("id"),
                "organization_id", act.optString("shop_id"), "organization_pid", act.optString("brand_id"),
                "organization_name", shop == null ? "" : shop.optString("name"),
                "status", st, "zh_status", STATUS[st],
                "tag_id", act.optString("tag_id"), "tag_name", tagName, "t_tag_name", tagName,
                "title", act.optString("title"), "image_url", store.url(act.optString("image_url")),
                "activity_detail_url", store.url("page/activity/" + act.optString("id")),
                "activity_start_time", act.optLong("activity_start_time"), "activity_end_time", act.optLong("activity_end_time"),
                "enter_start_time", act.optLong("enter_start_time"), "enter_end_time", act.optLong("enter_end_time"),
                "content", act.optString("content"), "user_type", act.optString("user_type"),
                "is_enter", act.optInt("is_enter"), "is_limit_number", act.optString("is_limit_number"),
                "limit_number", act.optInt("limit_number"),
                "number", store.list("activity_members", m -> m.optString("activity_id").equals(act.optString("id"))).size());
    }

    // ------------------------------------------------------------------ lists

    /** activities overlapping [start_date, end_date] (either may be absent), by start time */
    private List<JSONObject> inRange(Req q, List<JSONObject> acts) {
        LocalDate from = null, to = null;
        try {
            if (q.has("start_date"))
                from = LocalDate.parse(q.str("start_date"));
            if (q.has("end_date"))
                to = LocalDate.parse(q.str("end_date"));
        } catch (Exception e) {
            throw new Fail("日期格式不正确");
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : acts) {
            LocalDate s = Store.time(a.optLong("activity_start_time")).toLocalDate();
            LocalDate e = Store.time(a.optLong("activity_end_time")).toLocalDate();
            if ((to == null || !s.isAfter(to)) && (from == null || !e.isBefore(from)))
                out.add(a);
        }
        out.sort(Comparator.comparingLong(a -> a.optLong("activity_start_time")));
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject a : out)
            items.add(item(store, a));
        return items;
    }

    private Object listForTeacher(Req q) {
        q.user();
        String tid = q.str("teacher_id");
        return q.page(inRange(q, store.list("activities", a -> forTeacher(store, a, tid))));
    }

    private Object listForOrg(Req q) {
        q.user();
        String org = q.str("organization_id");
        return q.page(inRange(q, store.list("activities", a -> forOrg(a, org))));
    }

    private Object listForMembers(Req q) {
        q.user();
        List<String> ids = q.ids("member_ids");
        return q.page(inRange(q, store.list("activities", a -> !store.list("activity_members",
                m -> m.optString("activity_id").equals(a.optString("id")) && ids.contains(m.optString("member_id"))).isEmpty())));
    }

    private JSONObject activity(Req q) {
        JSONObject a = store.get("activities", q.str("activity_id"));
        if (a == null)
            throw new Fail("活动不存在");
        return a;
    }

    private Object info(Req q) {
        q.user();
        return item(store, activity(q));
    }

    /** with member_ids: {"<member id>": true|false}; with teacher_id: the bare body true|false */
    private Object isMember(Req q) {
        q.user();
        JSONObject a = activity(q);
        if (q.params().containsKey("member_ids")) {
            JSONObject out = new JSONObject();
            for (String id : q.ids("member_ids"))
                Json.put(out, id, !store.list("activity_members",
                        m -> m.optString("activity_id").equals(a.optString("id")) && m.optString("member_id").equals(id)).isEmpty());
            return out;
        }
        return new Router.Raw(String.valueOf(Json.strs(a, "teacher_ids").contains(q.str("teacher_id"))));
    }

    private Object members(Req q) {
        q.user();
        JSONObject a = activity(q);
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject m : store.list("activity_members", m -> m.optString("activity_id").equals(a.optString("id")))) {
            JSONObject s = store.get("students", m.optString("member_id"));
            if (s == null)
                continue;
            items.add(Json.obj("member_id", s.optString("id"), "member_name", s.optString("name"), "member_nick", s.optString("nick"),
                    "member_mobile", s.optString("mobile"), "member_image_url", store.url(s.optString("image_url")),
                    "create_time", m.optLong("create_time")));
        }
        return q.page(items);
    }

    private Object teachers(Req q) {
        q.user();
        JSONObject a = activity(q);
        List<JSONObject> items = new ArrayList<>();
        for (String id : Json.strs(a, "teacher_ids")) {
            JSONObject t = store.get("teachers", id);
            if (t != null)
                items.add(store.teacherItem(t));
        }
        return q.page(items);
    }

    private JSONObject task(String activityId) {
        for (JSONObject e : store.table("events").values())
            if (e.optString("pid").equals("0") && e.optString("activity_id").equals(activityId) && e.optString("flag").equals("1"))
                return e;
        return null;
    }

    private Object events(Req q) {
        Store.Account u = q.user();
        JSONObject a = activity(q);
        JSONObject task = task(a.optString("id"));
        List<JSONObject> items = new ArrayList<>();
        if (task != null)
            for (JSONObject e : EventApi.posts(store, task.optString("id"), q.str("is_private"), EventApi.viewer(q, u)))
                items.add(EventApi.eventItem(store, e, EventApi.viewer(q, u)));
        return q.page(items);
    }

    private Object taskId(Req q) {
        q.user();
        JSONObject task = task(activity(q).optString("id"));
        if (task == null)
            throw new Fail("该活动尚未开始发布");
        return task.optString("id");
    }

    private Object signup(Req q) {
        q.user();
        JSONObject a = activity(q);
        if (status(store, a) != 1)
            throw new Fail("当前不在报名时间内");
        for (String id : q.ids("member_ids")) {
            if (store.get("students", id) == null)
                throw new Fail("学员不存在");
            boolean in = !store.list("activity_members",
                    m -> m.optString("activity_id").equals(a.optString("id")) && m.optString("member_id").equals(id)).isEmpty();
            if (!in)
                store.add("activity_members", Json.obj("activity_id", a.optString("id"), "member_id", id, "create_time", store.now()));
        }
        return null;
    }

    /** makes the activity's task (once) and answers its id */
    private Object start(Req q) {
        Store.Account u = q.user();
        JSONObject a = activity(q);
        JSONObject task = task(a.optString("id"));
        if (task == null) {
            List<String> teachers = q.ids("teacher_id");
            String owner = q.str("owner_id", u.id);
            if (!teachers.contains(owner))
                teachers.add(0, owner);
            task = store.add("events", Json.obj("pid", "0", "flag", "1", "tag_id", a.optString("tag_id"), "lesson_id", "0",
                    "activity_id", a.optString("id"), "owner_type", q.str("owner_type", "1"), "owner_id", owner,
                    "teacher_ids", Json.arr(teachers), "member_ids", Json.arr(new ArrayList<>()), "parent_ids", Json.arr(new ArrayList<>()),
                    "text", a.optString("title"), "pictures", Json.arr(new ArrayList<>()), "voice", "", "video", "", "video_cover", "",
                    "is_private", q.str("is_private", "0"), "is_star", q.str("is_star", "0"), "create_time", store.now(),
                    "likes", Json.arr(new ArrayList<>())));
        }
        return Json.obj("event_id", task.optString("id"));
    }
}
