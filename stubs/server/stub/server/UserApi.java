// Stand-in for the school's web service (stub.server): user/ — logins, verify codes, passwords,
// profile and the month calendars.
package stub.server;

import java.time.LocalDate;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

final class UserApi extends Area {

    UserApi(Store s) {
        super(s);
    }

    @Override
    void register(Router r) {
        r.on("user/teacher_login", this::teacherLogin);
        r.on("user/teacher_get_verify_code", q -> getVerifyCode(q, "teachers"));
        r.on("user/teacher_verify_code", this::verifyCode);
        r.on("user/teacher_reset_password", q -> resetPassword(q, "teachers"));
        r.on("user/teacher_edit_password", q -> editPassword(q, "teacher_id"));
        r.on("user/member_edit_password", q -> editPassword(q, "member_id"));
        r.on("user/teacher_edit_info", this::teacherEditInfo);
        r.on("user/get_calendar_for_teacher", this::calendarForTeacher);
        r.on("user/get_calendar_for_organization", this::calendarForOrg);
        r.on("user/admin_login", this::adminLogin);
        r.on("user/admin_get_verify_code", q -> getVerifyCode(q, "admins"));
        r.on("user/admin_verify_code", this::verifyCode);
        r.on("user/admin_reset_password", q -> resetPassword(q, "admins"));
        r.on("user/admin_edit_password", q -> editPassword(q, "admin_id"));
    }

    private JSONObject byMobile(String table, String mobile) {
        for (JSONObject o : store.table(table).values())
            if (o.optString("mobile").equals(mobile))
                return o;
        return null;
    }

    private Object teacherLogin(Req q) {
        JSONObject t = byMobile("teachers", q.str("username"));
        if (t == null || !t.optString("password").equalsIgnoreCase(q.str("password")))
            throw new Fail("用户名或密码错误");
        String token = store.login("teacher", t);
        JSONObject shop = store.get("shops", t.optString("shop_id"));
        JSONObject brand = store.get("brands", t.optString("brand_id"));
        return Json.obj("id", t.optString("id"), "name", t.optString("name"), "nick", t.optString("nick"),
                "score", t.optInt("score"), "prestige", t.optInt("prestige"), "grade", t.optInt("grade"),
                "grade_image_url", store.url(t.optString("grade_image_url")),
                "image_url", store.url(t.optString("image_url")),
                "share_url", store.url("page/teacher/" + t.optString("id")),
                "organization_pid", t.optString("brand_id"),
                "organization_top_name", brand == null ? "" : brand.optString("name"),
                "organization_tid", t.optString("shop_id"),
                "organization_name", shop == null ? "" : shop.optString("name"),
                "birthday", t.optString("birthday"), "age", Store.age(t.optString("birthday")),
                "sex", t.optString("sex"), "description", t.optString("description"),
                "guide_subject_list", store.subjectList(t),
                "access_token", token, "expires_time", (int) (store.now() + 30L * 24 * 3600));
    }

    private Object adminLogin(Req q) {
        JSONObject a = byMobile("admins", q.str("username"));
        if (a == null || !a.optString("password").equalsIgnoreCase(q.str("password")))
            throw new Fail("用户名或密码错误");
        String token = store.login("admin", a);
        JSONObject shop = store.get("shops", a.optString("shop_id"));
        JSONObject brand = store.get("brands", a.optString("brand_id"));
        return Json.obj("id", a.optString("id"), "name", a.optString("name"), "nick", a.optString("nick"),
                "organization_top_image_url", brand == null ? "" : store.url(brand.optString("image_url")),
                "share_url", store.url("page/brand/" + a.optString("brand_id")),
                "organization_top_id", a.optString("brand_id"),
                "organization_top_name", brand == null ? "" : brand.optString("name"),
                "organization_id", a.optString("shop_id"),
                "organization_name", shop == null ? "" : shop.optString("name"),
                "access_token", token, "expires_time", (int) (store.now() + 30L * 24 * 3600));
    }

    private Object getVerifyCode(Req q, String table) {
        if (byMobile(table, q.str("mobile")) == null)
            throw new Fail("该手机号尚未注册");
        store.newVerifyCode(q.str("mobile"));
        return null;
    }

    private Object verifyCode(Req q) {
        String code = store.verifyCodes.get(q.str("mobile"));
        if (code == null || !code.equals(q.str("verify_code")))
            throw new Fail("验证码错误");
        return null;
    }

    private Object resetPassword(Req q, String table) {
        verifyCode(q);
        JSONObject u = byMobile(table, q.str("mobile"));
        if (u == null)
            throw new Fail("该手机号尚未注册");
        if (!q.has("new_password"))
            throw new Fail("新密码不能为空");
        Json.put(u, "password", q.str("new_password").toLowerCase());
        store.verifyCodes.remove(q.str("mobile"));
        return null;
    }

    /** idParam names the user; this app sends its teacher's id as member_id too */
    private Object editPassword(Req q, String idParam) {
        Store.Account a = q.user();
        if (!q.str(idParam).equals(a.id))
            throw new Fail("无权修改该账号的密码");
        if (!a.rec.optString("password").equalsIgnoreCase(q.str("old_password")))
            throw new Fail("原密码错误");
        if (!q.has("new_password"))
            throw new Fail("新密码不能为空");
        Json.put(a.rec, "password", q.str("new_password").toLowerCase());
        return null;
    }

    private Object teacherEditInfo(Req q) {
        Store.Account a = q.user();
        JSONObject t = store.get("teachers", q.str("teacher_id"));
        if (t == null || !t.optString("id").equals(a.id))
            throw new Fail("无权修改该老师的资料");
        if (q.params().containsKey("name"))
            Json.put(t, "name", q.str("name"));
        if (q.params().containsKey("nick"))
            Json.put(t, "nick", q.str("nick"));
        if (q.has("birthday")) {
            try {
                Json.put(t, "birthday", LocalDate.parse(q.str("birthday")).toString());
            } catch (Exception e) {
                throw new Fail("生日格式不正确");
            }
        }
        if (q.has("sex"))
            Json.put(t, "sex", q.str("sex"));
        if (q.params().containsKey("description"))
            Json.put(t, "description", q.str("description"));
        return null;
    }

    private Object calendarForTeacher(Req q) {
        q.user();
        String teacherId = q.str("teacher_id");
        return calendar(q, store.lessonsOfTeacher(teacherId),
                store.list("activities", act -> ActivityApi.forTeacher(store, act, teacherId)));
    }

    private Object calendarForOrg(Req q) {
        q.user();
        String org = q.str("organization_id");
        return calendar(q, store.list("lessons", l -> l.optString("shop_id").equals(org)),
                store.list("activities", act -> ActivityApi.forOrg(act, org)));
    }

    /** [{"date","lesson":{"status":n,"status-k":n},"activity":{"status":n,"status-k":n}}] for each day that has any */
    private Object calendar(Req q, List<JSONObject> lessons, List<JSONObject> activities) {
        LocalDate from, to;
        try {
            from = LocalDate.parse(q.str("start_date"));
            to = LocalDate.parse(q.str("end_date"));
        } catch (Exception e) {
            throw new Fail("日期格式不正确");
        }
        TreeMap<String, JSONObject> days = new TreeMap<>();
        for (JSONObject l : lessons) {
            LocalDate d = LocalDate.parse(l.optString("date"));
            if (d.isBefore(from) || d.isAfter(to))
                continue;
            JSONObject day = days.computeIfAbsent(d.toString(), k -> Json.obj("date", k));
            count(day, "lesson", l.optString("status"));
        }
        for (JSONObject act : activities) {
            LocalDate s = Store.time(act.optLong("activity_start_time")).toLocalDate();
            LocalDate e = Store.time(act.optLong("activity_end_time")).toLocalDate();
            for (LocalDate d = s.isBefore(from) ? from : s; !d.isAfter(e) && !d.isAfter(to); d = d.plusDays(1)) {
                JSONObject day = days.computeIfAbsent(d.toString(), k -> Json.obj("date", k));
                count(day, "activity", String.valueOf(ActivityApi.status(store, act)));
            }
        }
        return Json.arr(days.values());
    }

    private static void count(JSONObject day, String kind, String status) {
        JSONObject o = day.optJSONObject(kind);
        if (o == null) {
            o = new JSONObject();
            Json.put(day, kind, o);
        }
        Json.put(o, "status", o.optInt("status") + 1);
        Json.put(o, "status-" + status, o.optInt("status-" + status) + 1);
    }
}
