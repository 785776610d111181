// Stand-in for the school's web service (stub.server): teacher/ — one teacher's profile.
package stub.server;

import org.json.JSONObject;

final class TeacherApi extends Area {

    TeacherApi(Store s) {
        super(s);
    }

    @Override
    void register(Router r) {
        r.on("teacher/get_teacher", this::teacher);
    }

    private Object teacher(Req q) {
        q.user();
        JSONObject t = store.get("teachers", q.str("teacher_id"));
        if (t == null)
            throw new Fail("老师不存在");
        JSONObject brand = store.get("brands", t.optString("brand_id"));
        return Json.obj("id", t.optString("id"), "name", t.optString("name"), "nick", t.optString("nick"),
                "image_url", store.url(t.optString("image_url")), "birthday", t.optString("birthday"),
                "age", Store.age(t.optString("birthday")), "sex", Store.sexCode(t.optString("sex")),
                "share_url", store.url("page/teacher/" + t.optString("id")), "description", t.optString("description"),
                "organization_id", t.optString("brand_id"), "organization_name", brand == null ? "" : brand.optString("name"),
                "guide_subject_list", store.subjectList(t));
    }
}
