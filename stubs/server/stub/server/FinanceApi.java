// Stand-in for the school's web service (stub.server): finance/ — a teacher's lessons and pay by
// month, by day and per lesson, summed from the finance rows.
package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

final class FinanceApi extends Area {

    FinanceApi(Store s) {
        super(s);
    }

    @Override
    void register(Router r) {
        r.on("finance/get_teacher_list", this::byMonth);
        r.on("finance/get_teacher_month_list", this::byDay);
        r.on("finance/get_teacher_day_list", this::ofDay);
    }

    private List<JSONObject> rows(Req q) {
        q.user();
        String tid = q.str("teacher_id");
        return store.list("finance", f -> f.optString("teacher_id").equals(tid));
    }

    private static String money(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format("%.2f", d);
    }

    /** rows grouped by key (newest first): {key: [count, class_cost sum, base_commission sum]} */
    private static TreeMap<String, double[]> group(List<JSONObject> rows, java.util.function.Function<JSONObject, String> key) {
        TreeMap<String, double[]> m = new TreeMap<>(java.util.Comparator.reverseOrder());
        for (JSONObject f : rows) {
            double[] v = m.computeIfAbsent(key.apply(f), k -> new double[3]);
            v[0]++;
            v[1] += f.optDouble("class_cost", 0);
            v[2] += f.optDouble("base_commission", 0);
        }
        return m;
    }

    private Object byMonth(Req q) {
        List<JSONObject> items = new ArrayList<>();
        group(rows(q), f -> f.optString("date").substring(0, 7)).forEach((month, v) -> items.add(Json.obj(
                "month", month, "class_number", String.valueOf((int) v[0]), "pay_amount", money(v[1]), "total_amount", money(v[2]))));
        return q.page(items);
    }

    private Object byDay(Req q) {
        String month = q.str("month");
        List<JSONObject> rows = rows(q);
        rows.removeIf(f -> !f.optString("date").startsWith(month));
        List<JSONObject> items = new ArrayList<>();
        group(rows, f -> f.optString("date")).forEach((day, v) -> items.add(Json.obj(
                "dateline", day, "class_number", String.valueOf((int) v[0]), "total_amount", money(v[2]))));
        return q.page(items);
    }

    private Object ofDay(Req q) {
        String day = q.str("day");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject f : rows(q))
            if (f.optString("date").equals(day))
                items.add(Json.obj("name", f.optString("name"), "class_cost", f.optString("class_cost"),
                        "base_commission", f.optString("base_commission")));
        return q.page(items);
    }
}
