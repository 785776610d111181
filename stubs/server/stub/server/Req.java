// Stand-in for the school's web service (stub.server): one request's parameters, read the way the
// app's HttpDAL sends them (GET query and POST body both unencoded, values taken raw).
package stub.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

final class Req {

    /** a body segment that starts a new parameter; any other segment belonged to the text before it */
    private static final Pattern KEY = Pattern.compile("^[A-Za-z_][A-Za-z0-9_]*=.*", Pattern.DOTALL);

    final String method;
    final String path;
    final Store store;
    private final Map<String, String> params = new LinkedHashMap<>();

    Req(Store store, String method, String path, String rawQuery, String body) {
        this.store = store;
        this.method = method;
        this.path = path;
        parse(rawQuery);
        parse(body);
    }

    private void parse(String s) {
        if (s == null || s.isEmpty())
            return;
        String key = null;
        for (String part : s.split("&", -1)) {
            if (KEY.matcher(part).matches()) {
                int i = part.indexOf('=');
                key = part.substring(0, i);
                params.put(key, part.substring(i + 1));
            } else if (key != null) {
                // user text with an unescaped '&' in it
                params.put(key, params.get(key) + "&" + part);
            }
        }
    }

    Map<String, String> params() {
        return params;
    }

    String str(String k) {
        String v = params.get(k);
        return v == null ? "" : v;
    }

    String str(String k, String def) {
        String v = params.get(k);
        return v == null || v.isEmpty() ? def : v;
    }

    boolean has(String k) {
        return !str(k).isEmpty();
    }

    int num(String k, int def) {
        try {
            return Integer.parseInt(str(k).trim());
        } catch (Exception e) {
            return def;
        }
    }

    List<String> ids(String k) {
        List<String> out = new ArrayList<>();
        for (String s : str(k).split(","))
            if (!s.trim().isEmpty())
                out.add(s.trim());
        return out;
    }

    /** a Base64.DEFAULT field: '+' arrives raw, a form decoder would have made it a space */
    byte[] b64(String k) {
        String v = str(k).replace(' ', '+').replaceAll("\\s", "");
        if (v.contains("%"))
            v = URLDecoder.decode(v, StandardCharsets.UTF_8);
        return Base64.getMimeDecoder().decode(v);
    }

    /** the few parameters that the app URL-encodes */
    String decoded(String k) {
        try {
            return URLDecoder.decode(str(k), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return str(k);
        }
    }

    /** the account of the token this call carries, or the "logged in elsewhere" refusal */
    Store.Account user() {
        Store.Account a = store.account(str("token"));
        if (a == null)
            throw new Fail(Fail.TOKEN);
        return a;
    }

    /** {"list":[page p of page_size],"page":{"total_rows":n}}; without paging all items */
    JSONObject page(List<JSONObject> items) {
        int size = num("page_size", 0);
        int p = Math.max(1, num("p", 1));
        int from = size > 0 ? (p - 1) * size : 0;
        int to = size > 0 ? Math.min(items.size(), from + size) : items.size();
        JSONArray list = new JSONArray();
        for (int i = from; i < to; i++)
            list.put(items.get(i));
        JSONObject page = new JSONObject();
        JSONObject out = new JSONObject();
        try {
            page.put("total_rows", items.size());
            out.put("list", list);
            out.put("page", page);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return out;
    }
}
