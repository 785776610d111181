// Stand-in for the school's web service (stub.server): base/ — the server clock and the base data
// (comment types).
package stub.server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class BaseApi extends Area {

    BaseApi(Store s) {
        super(s);
    }

    @Override
    void register(Router r) {
        r.on("base/get_time", this::time);
        r.on("base/get_basedata_list", this::baseData);
    }

    /** a JSON integer: the current time as the app reads its times */
    private Object time(Req q) {
        q.user();
        return (int) store.now();
    }

    private Object baseData(Req q) {
        q.user();
        String pid = q.str("pid");
        List<JSONObject> rows = store.list("basedata", b -> pid.isEmpty() || b.optString("pid").equals(pid));
        rows.sort((a, b) -> Integer.compare(a.optInt("priority"), b.optInt("priority")));
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject b : rows)
            items.add(Json.obj("id", b.optString("id"), "pid", b.optString("pid"), "name", b.optString("name"),
                    "code", b.optString("code"), "priority", b.optString("priority")));
        return q.page(items);
    }
}
