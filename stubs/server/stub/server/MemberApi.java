// Stand-in for the school's web service (stub.server): member/ — students (with their classes and
// parents), teachers' comments on students, and groups.
package stub.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class MemberApi extends Area {

    MemberApi(Store s) {
        super(s);
    }

    @Override
    void register(Router r) {
        r.on("member/get_guide_member_list", this::studentsOfTeacher);
        r.on("member/get_guide_member_list_with_organization_now", this::studentsOfOrg);
        r.on("member/get_lesson_member_list", this::studentsOfLesson);
        r.on("member/get_guard_member_list", this::childrenOfParent);
        r.on("member/get_member", this::member);
        r.on("member/comment", this::comment);
        r.on("member/get_member_comments_list", this::comments);
        r.on("member/get_group_list_for_teacher", this::groupsOfTeacher);
        r.on("member/get_group_list_for_organization", this::groupsOfOrg);
    }

    /** {subject_id, subject_name, course_id, course_name} of an enrolment (+ class_number, have_class) */
    private JSONObject classInfo(JSONObject e, boolean counts) {
        JSONObject c = store.get("courses", e.optString("course_id"));
        JSONObject s = c == null ? null : store.get("subjects", c.optString("subject_id"));
        JSONObject o = Json.obj("subject_id", s == null ? "" : s.optString("id"), "subject_name", s == null ? "" : s.optString("name"),
                "course_id", e.optString("course_id"), "course_name", c == null ? "" : c.optString("name"));
        if (counts) {
            Json.put(o, "class_number", String.valueOf(e.optInt("total")));
            Json.put(o, "have_class", String.valueOf(e.optInt("used")));
        }
        return o;
    }

    private Object studentsOfTeacher(Req q) {
        q.user();
        String tid = q.str("teacher_id");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject s : store.studentsOfTeacher(tid)) {
            JSONArray info = new JSONArray();
            for (JSONObject e : store.enrolmentsOf(s.optString("id"), tid))
                info.put(classInfo(e, true));
            items.add(Json.put(store.studentItem(s), "info_list", info));
        }
        return q.page(items);
    }

    /** students with a class at the shop (or anywhere in the brand) */
    private Object studentsOfOrg(Req q) {
        q.user();
        String org = q.str("organization_id");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject s : store.table("students").values()) {
            JSONArray info = new JSONArray();
            for (JSONObject e : store.enrolmentsOf(s.optString("id"), null)) {
                JSONObject c = store.get("courses", e.optString("course_id"));
                if (e.optString("shop_id").equals(org) || (c != null && c.optString("brand_id").equals(org)))
                    info.put(classInfo(e, false));
            }
            if (info.length() > 0)
                items.add(Json.put(store.studentItem(s), "info_list", info));
        }
        return q.page(items);
    }

    private Object studentsOfLesson(Req q) {
        q.user();
        JSONObject l = store.get("lessons", q.str("lesson_id"));
        if (l == null)
            throw new Fail("课程不存在");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject m : store.list("lesson_members", m -> m.optString("lesson_id").equals(l.optString("id")))) {
            JSONObject s = store.get("students", m.optString("student_id"));
            if (s != null)
                items.add(Json.put(store.studentItem(s), "member_id", s.optString("id")));
        }
        return q.page(items);
    }

    /** a bare array */
    private Object childrenOfParent(Req q) {
        q.user();
        String pid = q.str("member_id");
        JSONArray a = new JSONArray();
        for (JSONObject s : store.list("students", s -> s.optString("parent_id").equals(pid)))
            a.put(store.studentItem(s));
        return a;
    }

    /** a student (or, for owner lookups, a parent) */
    private Object member(Req q) {
        q.user();
        String id = q.str("member_id");
        JSONObject s = store.get("students", id);
        if (s != null) {
            JSONObject o = store.studentItem(s);
            Json.put(o, "sex", Store.sexCode(s.optString("sex")));
            o.remove("url");
            Json.put(o, "share_url", store.url("page/student/" + id));
            JSONArray reg = new JSONArray();
            for (JSONObject e : store.enrolmentsOf(id, null)) {
                JSONObject ci = classInfo(e, false);
                reg.put(Json.obj("id", e.optString("id"), "subject_name", ci.optString("subject_name"),
                        "course_name", ci.optString("course_name")));
            }
            Json.put(o, "register_list", reg);
            return o;
        }
        JSONObject p = store.get("parents", id);
        if (p == null)
            throw new Fail("学员不存在");
        return Json.obj("id", id, "name", p.optString("name"), "nick", p.optString("nick"),
                "image_url", store.url(p.optString("image_url")), "mobile", p.optString("mobile"),
                "age", "0", "sex", "", "number", "", "share_url", "", "register_list", new JSONArray());
    }

    private Object comment(Req q) {
        Store.Account u = q.user();
        if (store.get("students", q.str("member_id")) == null)
            throw new Fail("学员不存在");
        if (!q.has("content"))
            throw new Fail("评语不能为空");
        JSONObject t = store.get("teachers", q.str("teacher_id", u.id));
        JSONObject c = store.add("comments", Json.obj("member_id", q.str("member_id"), "teacher_id", q.str("teacher_id", u.id),
                "organization_pid", t == null ? "" : t.optString("brand_id"), "organization_id", t == null ? "" : t.optString("shop_id"),
                "type_id", q.str("type_id"), "private", q.str("private", "0"), "content", q.str("content"),
                "create_time", store.now()));
        return c.optString("id");
    }

    /**
     * the comments on a student: the shared ones, and the private ones of the asking teacher; without
     * teacher_image_url, as the app then loads each teacher (with the name the list shows)
     */
    private Object comments(Req q) {
        Store.Account u = q.user();
        String mid = q.str("member_id");
        String tid = q.str("teacher_id", u.id);
        List<JSONObject> rows = store.list("comments", c -> c.optString("member_id").equals(mid)
                && (!c.optString("private").equals("3") || c.optString("teacher_id").equals(tid)));
        rows.sort(Comparator.comparingLong((JSONObject c) -> c.optLong("create_time")).reversed());
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject c : rows) {
            JSONObject t = store.get("teachers", c.optString("teacher_id"));
            JSONObject type = store.get("basedata", c.optString("type_id"));
            items.add(Json.obj("id", c.optString("id"), "member_id", mid,
                    "organization_pid", c.optString("organization_pid", t == null ? "" : t.optString("brand_id")),
                    "organization_id", c.optString("organization_id", t == null ? "" : t.optString("shop_id")),
                    "teacher_id", c.optString("teacher_id"),
                    "teacher_name", t == null ? "" : t.optString("name"),
                    "type_id", c.optString("type_id"), "type_name", type == null ? "" : type.optString("name"),
                    "content", c.optString("content"), "create_time", c.optLong("create_time")));
        }
        return q.page(items);
    }

    private List<JSONObject> groupItems(List<JSONObject> groups) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject g : groups) {
            JSONArray students = new JSONArray();
            for (String sid : Json.strs(g, "student_ids")) {
                JSONObject s = store.get("students", sid);
                if (s != null)
                    students.put(Json.obj("id", sid, "name", s.optString("name"), "image_url", store.url(s.optString("image_url"))));
            }
            items.add(Json.obj("id", g.optString("id"), "name", g.optString("name"), "studentcount", students.length(),
                    "studentlist", students));
        }
        return items;
    }

    private Object groupsOfTeacher(Req q) {
        q.user();
        String tid = q.str("teacher_id");
        return q.page(groupItems(store.list("groups", g -> Json.strs(g, "teacher_ids").contains(tid))));
    }

    private Object groupsOfOrg(Req q) {
        q.user();
        String org = q.str("organization_id");
        return q.page(groupItems(store.list("groups", g -> {
            JSONObject c = store.get("courses", g.optString("course_id"));
            return g.optString("shop_id").equals(org) || (c != null && c.optString("brand_id").equals(org));
        })));
    }
}
