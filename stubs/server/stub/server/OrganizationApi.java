// Stand-in for the school's web service (stub.server): organization/ — the school (brand) and its
// shops, its courses' consult requests, its videos, and its teacher and student lists.
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class OrganizationApi extends Area {

    OrganizationApi(Store s) {
        super(s);
    }

    @Override
    void register(Router r) {
        r.on("organization/get_organization", this::organization);
        r.on("organization/add_consult", this::addConsult);
        r.on("organization/get_video_list", this::videos);
        r.on("organization/get_teacher_list", this::teachersOfBrand);
        r.on("organization/get_teacher_list_for_student", this::teachersOfStudent);
        r.on("organization/get_manager_list_for_group", this::teachersOfGroup);
        r.on("organization/get_student_list", this::studentsOfBrand);
        r.on("organization/get_student_list_for_student", this::classmates);
        r.on("organization/get_member_list_for_group", this::studentsOfGroup);
    }

    /** one object for a brand or a shop, with the fields all three readers take */
    private Object organization(Req q) {
        q.user();
        String id = q.str("organization_id");
        JSONObject brand = store.get("brands", id);
        JSONObject shop = null;
        if (brand == null) {
            shop = store.get("shops", id);
            if (shop == null)
                throw new Fail("机构不存在");
            brand = store.get("brands", shop.optString("brand_id"));
        }
        JSONObject own = shop != null ? shop : brand;
        return Json.obj("id", id, "name", own.optString("name"),
                "image_url", brand == null ? "" : store.url(brand.optString("image_url")),
                "phone", own.optString("phone"), "share_url", store.url("page/brand/" + (brand == null ? "" : brand.optString("id"))),
                "description", brand == null ? "" : brand.optString("description"),
                "organization_tid", brand == null ? "" : brand.optString("id"),
                "organization_top_name", brand == null ? "" : brand.optString("name"),
                "organization_address", own.optString("address"));
    }

    private Object addConsult(Req q) {
        q.user();
        if (store.get("courses", q.str("course_id")) == null)
            throw new Fail("课程不存在");
        if (!q.has("name") || !q.has("mobile"))
            throw new Fail("请填写姓名和电话");
        store.add("consults", Json.obj("course_id", q.str("course_id"), "name", q.str("name"), "mobile", q.str("mobile"),
                "create_time", store.now()));
        Router.log("consult for course " + q.str("course_id") + ": " + q.str("name") + " " + q.str("mobile"));
        return null;
    }

    private Object videos(Req q) {
        q.user();
        String brand = q.str("organization_pid");
        List<JSONObject> items = new ArrayList<>();
        List<JSONObject> rows = store.list("videos", v -> v.optString("brand_id").equals(brand));
        rows.sort((a, b) -> Long.compare(b.optLong("create_time"), a.optLong("create_time")));
        for (JSONObject v : rows)
            items.add(Json.obj("id", v.optString("id"), "organization_id", brand, "title", v.optString("title"),
                    "create_time", v.optLong("create_time"), "video_cover", store.url(v.optString("video_cover")),
                    "video", store.url(v.optString("video")), "youku_video_id", v.optString("youku_video_id")));
        return q.page(items);
    }

    private Object teachers(Req q, List<JSONObject> teachers) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject t : teachers)
            items.add(store.teacherItem(t));
        return q.page(items);
    }

    private Object teachersOfBrand(Req q) {
        q.user();
        String brand = q.str("organization_id");
        return teachers(q, store.list("teachers", t -> t.optString("brand_id").equals(brand) || t.optString("shop_id").equals(brand)));
    }

    private Object teachersOfStudent(Req q) {
        q.user();
        return teachers(q, store.teachersOfStudent(q.str("member_id")));
    }

    private JSONObject group(Req q) {
        JSONObject g = store.get("groups", q.str("group_id"));
        if (g == null)
            throw new Fail("班级不存在");
        return g;
    }

    private Object teachersOfGroup(Req q) {
        q.user();
        List<String> ids = Json.strs(group(q), "teacher_ids");
        return teachers(q, store.list("teachers", t -> ids.contains(t.optString("id"))));
    }

    /** STUDENT items with register_list */
    private Object students(Req q, List<JSONObject> students) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject s : students) {
            JSONArray reg = new JSONArray();
            for (JSONObject e : store.enrolmentsOf(s.optString("id"), null)) {
                JSONObject c = store.get("courses", e.optString("course_id"));
                JSONObject sub = c == null ? null : store.get("subjects", c.optString("subject_id"));
                reg.put(Json.obj("subject_id", sub == null ? "" : sub.optString("id"), "subject_name", sub == null ? "" : sub.optString("name"),
                        "course_id", e.optString("course_id"), "course_name", c == null ? "" : c.optString("name")));
            }
            items.add(Json.put(store.studentItem(s), "register_list", reg));
        }
        return q.page(items);
    }

    private Object studentsOfBrand(Req q) {
        q.user();
        String brand = q.str("organization_id");
        return students(q, store.list("students", s -> store.enrolmentsOf(s.optString("id"), null).stream().anyMatch(e -> {
            JSONObject c = store.get("courses", e.optString("course_id"));
            return (c != null && c.optString("brand_id").equals(brand)) || e.optString("shop_id").equals(brand);
        })));
    }

    /** the other students who share a course (or group) with this one */
    private Object classmates(Req q) {
        q.user();
        String me = q.str("member_id");
        Set<String> courses = new LinkedHashSet<>();
        for (JSONObject e : store.enrolmentsOf(me, null))
            courses.add(e.optString("course_id"));
        return students(q, store.list("students", s -> !s.optString("id").equals(me)
                && store.enrolmentsOf(s.optString("id"), null).stream().anyMatch(e -> courses.contains(e.optString("course_id")))));
    }

    private Object studentsOfGroup(Req q) {
        q.user();
        List<String> ids = Json.strs(group(q), "student_ids");
        return students(q, store.list("students", s -> ids.contains(s.optString("id"))));
    }
}
