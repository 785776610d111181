// Stand-in for the school's web service (stub.server): small org.json helpers without the checked
// JSONException.
package stub.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class Json {

    private Json() {
    }

    /** obj("a", 1, "b", "x") */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2)
            put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONObject put(JSONObject o, String k, Object v) {
        try {
            // A null value is stored as JSONObject.NULL, so the key stays present; org.json's own
            // put(key, null) removes the key instead.
            o.put(k, v == null ? JSONObject.NULL : v);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return o;
    }

    static JSONArray arr(Collection<?> items) {
        JSONArray a = new JSONArray();
        for (Object o : items)
            a.put(o);
        return a;
    }

    static JSONObject parse(String s) {
        try {
            return new JSONObject(s);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** the strings of a JSONArray field (absent -> empty) */
    static List<String> strs(JSONObject o, String k) {
        List<String> out = new ArrayList<>();
        JSONArray a = o.optJSONArray(k);
        if (a != null)
            for (int i = 0; i < a.length(); i++)
                out.add(a.optString(i));
        return out;
    }

    /** the objects of a JSONArray field (absent -> empty) */
    static List<JSONObject> objs(JSONObject o, String k) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = o.optJSONArray(k);
        if (a != null)
            for (int i = 0; i < a.length(); i++)
                if (a.optJSONObject(i) != null)
                    out.add(a.optJSONObject(i));
        return out;
    }

    static String s(JSONObject o, String k) {
        return o.optString(k, "");
    }
}
