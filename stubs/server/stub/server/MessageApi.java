// Stand-in for the school's web service (stub.server): message/ — what the app's SMessageDAL calls:
// the notices the school sends to its teachers (the Store's "messages", each with its receivers and
// their read state), listed, counted, shown and marked read per teacher.
package stub.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class MessageApi extends Area {

    static final String[] STATUS = {"未读", "已读", "已过期"};

    MessageApi(Store s) {
        super(s);
    }

    @Override
    void register(Router r) {
        r.on("message/get_teacher_unread_count", this::unreadCount);
        r.on("message/get_teacher_message_list", this::list);
        r.on("message/get_teacher_message", this::one);
        r.on("message/read_teacher_message", this::read);
    }

    /** the receiver entry of a teacher in a message, or null */
    private static JSONObject receiver(JSONObject m, String teacherId) {
        for (JSONObject r : Json.objs(m, "receivers"))
            if (r.optString("type").equals("teacher") && r.optString("id").equals(teacherId))
                return r;
        return null;
    }

    private static String status(JSONObject m, String teacherId) {
        JSONObject r = receiver(m, teacherId);
        return r == null ? "1" : r.optString("stateid", "0");
    }

    /** the messages a teacher receives, newest first; only unread ones when unreadOnly */
    private List<JSONObject> messagesOf(String teacherId, boolean unreadOnly) {
        List<JSONObject> out = store.list("messages", m -> receiver(m, teacherId) != null
                && (!unreadOnly || status(m, teacherId).equals("0")));
        out.sort(Comparator.comparing((JSONObject m) -> m.optString("datetime")).reversed());
        return out;
    }

    private static String label(String status) {
        try {
            return STATUS[Integer.parseInt(status)];
        } catch (Exception e) {
            return "未知";
        }
    }

    /** MESSAGE item as the given teacher sees it: receiver_list holds his own receiver entry */
    private JSONObject item(JSONObject m, String teacherId) {
        JSONObject brand = store.get("brands", m.optString("brand_id"));
        JSONObject shop = store.get("shops", m.optString("shop_id"));
        JSONArray receivers = new JSONArray();
        for (JSONObject r : Json.objs(m, "receivers")) {
            String type = r.optString("type");
            if (!type.equals("teacher") || !r.optString("id").equals(teacherId))
                continue;
            receivers.put(Json.obj("user_type", type.equals("teacher") ? "1" : type.equals("student") ? "2" : type.equals("parent") ? "3" : "",
                    "user_id", r.optString("id"), "status", r.optString("stateid", "0"), "zh_status", label(r.optString("stateid", "0"))));
        }
        String st = status(m, teacherId);
        java.time.LocalDateTime at = Store.parseDateTime(m.optString("datetime"));
        return Json.obj("id", m.optString("id"), "status", st, "zh_status", label(st),
                "brand_id", m.optString("brand_id"), "brand_name", brand == null ? "" : brand.optString("name"),
                "organization_id", m.optString("shop_id"), "organization_name", shop == null ? (brand == null ? "" : brand.optString("name")) : shop.optString("name"),
                "send_time", at == null ? 0 : Store.ts(at), "title", m.optString("title"), "content", m.optString("content"),
                "url", store.url(m.optString("url")), "receiver_list", receivers);
    }

    private Object unreadCount(Req q) {
        q.user();
        return Json.obj("count", messagesOf(q.str("teacher_id"), true).size());
    }

    /** PAGE<MESSAGE>; status=0 gives the unread ones only */
    private Object list(Req q) {
        q.user();
        String teacher = q.str("teacher_id");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject m : messagesOf(teacher, q.str("status").equals("0")))
            items.add(item(m, teacher));
        return q.page(items);
    }

    private Object one(Req q) {
        q.user();
        JSONObject m = store.get("messages", q.str("message_id"));
        if (m == null || receiver(m, q.str("teacher_id")) == null)
            throw new Fail("消息不存在");
        return item(m, q.str("teacher_id"));
    }

    /** the listed teachers' receiver entries become read */
    private Object read(Req q) {
        q.user();
        JSONObject m = store.get("messages", q.str("message_id"));
        if (m == null)
            throw new Fail("消息不存在");
        for (String id : q.ids("teacher_ids")) {
            JSONObject r = receiver(m, id);
            if (r != null)
                Json.put(r, "stateid", "1");
        }
        return null;
    }
}
