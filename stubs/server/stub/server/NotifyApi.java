// Stand-in for the school's web service (stub.server): notify/ — what the app's background threads
// poll: coming lessons, new posts, new notices.
package stub.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class NotifyApi extends Area {

    NotifyApi(Store s) {
        super(s);
    }

    @Override
    void register(Router r) {
        r.on("notify/get_lesson_list_for_teacher", this::lessonsOfTeacher);
        r.on("notify/get_lesson_list_for_organization", this::lessonsOfOrg);
        r.on("notify/get_lesson_list_for_member", this::lessonsOfMembers);
        r.on("notify/get_event_list", this::newPosts);
        r.on("notify/get_notice_list", this::newNotices);
    }

    /** PAGE<LESSON> of the lessons from today on, in time order */
    private Object lessons(Req q, List<JSONObject> lessons) {
        String today = LocalDate.now().toString();
        List<JSONObject> items = new ArrayList<>();
        lessons.sort(Comparator.comparing((JSONObject l) -> l.optString("date") + l.optString("start")));
        for (JSONObject l : lessons)
            if (l.optString("date").compareTo(today) >= 0)
                items.add(store.lessonItem(l));
        return q.page(items);
    }

    private Object lessonsOfTeacher(Req q) {
        q.user();
        return lessons(q, store.lessonsOfTeacher(q.str("teacher_id")));
    }

    private Object lessonsOfOrg(Req q) {
        q.user();
        String org = q.str("organization_id");
        return lessons(q, store.list("lessons", l -> l.optString("shop_id").equals(org)));
    }

    private Object lessonsOfMembers(Req q) {
        q.user();
        List<String> ids = q.ids("member_ids");
        return lessons(q, store.list("lessons", l -> store.lessonStudentIds(l).stream().anyMatch(ids::contains)));
    }

    private static long num(String id) {
        try {
            return Long.parseLong(id);
        } catch (Exception e) {
            return -1;
        }
    }

    /** owner_type of a new post as the app's TaskThread reads it: the customer type, as Customer.strType */
    private static final java.util.Map<String, String> OWNER_TYPES = java.util.Map.of("1", "teacher", "2", "student", "3", "parent");

    /**
     * a bare array of the live events (tasks and posts) newer than last_id in the tasks of the owners
     * (or of the participants), oldest first; with last_id 0 only the newest, which sets the app's baseline
     */
    private Object newPosts(Req q) {
        q.user();
        String type = q.str("owner_type", "1");
        List<String> keys = new ArrayList<>();
        for (String id : q.ids("owner_ids"))
            keys.add(type + ":" + id);
        for (String id : q.ids("participants_ids"))
            keys.add(q.str("participants_type", "2") + ":" + id);
        long last = num(q.str("last_id", "0"));
        List<JSONObject> found = store.list("events", e -> {
            if (!EventApi.alive(e) || num(e.optString("id")) <= last)
                return false;
            JSONObject task = e.optString("pid").equals("0") ? e : store.get("events", e.optString("pid"));
            return task != null && keys.stream().anyMatch(k -> EventApi.involves(task, k) || EventApi.involves(e, k));
        });
        found.sort(Comparator.comparingLong(e -> num(e.optString("id"))));
        if (last <= 0 && found.size() > 1)
            found = found.subList(found.size() - 1, found.size());
        JSONArray a = new JSONArray();
        for (JSONObject e : found) {
            JSONObject p = store.people(e.optString("owner_type"), e.optString("owner_id"));
            a.put(Json.obj("id", num(e.optString("id")),
                    "event_id", e.optString("pid").equals("0") ? e.optString("id") : e.optString("pid"),
                    "owner_type", OWNER_TYPES.getOrDefault(e.optString("owner_type"), ""), "owner_id", e.optString("owner_id"),
                    "owner_name", p.optString("owner_name"), "create_time", e.optLong("create_time")));
        }
        return a;
    }

    /** a bare array of the notices to these users sent after send_time */
    private Object newNotices(Req q) {
        q.user();
        String type = q.str("user_type", "1").equals("1") ? "teacher" : "student";
        List<String> ids = q.ids("user_ids");
        LocalDateTime since = Store.parseDateTime(q.decoded("send_time"));
        JSONArray a = new JSONArray();
        for (JSONObject m : store.table("messages").values()) {
            LocalDateTime at = Store.parseDateTime(m.optString("datetime"));
            boolean mine = false;
            for (JSONObject r : Json.objs(m, "receivers"))
                mine |= r.optString("type").equals(type) && ids.contains(r.optString("id"));
            if (!mine || at == null || (since != null && !at.isAfter(since)))
                continue;
            JSONObject b = store.get("brands", m.optString("brand_id"));
            a.put(Json.obj("id", m.optString("id"), "brand_id", m.optString("brand_id"),
                    "brand_name", b == null ? "" : b.optString("name"), "send_time", Store.ts(at)));
        }
        return a;
    }
}
