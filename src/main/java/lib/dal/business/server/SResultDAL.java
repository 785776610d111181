/*
 * Converts a server response string into a MyResult. A blank body gives a failure with code 1.
 * Otherwise the body is read as a JSON object with status, info and data fields: status 0 means
 * failure, and any other status means success with or without data. Errors from parsing or from
 * reading the fields are handled once, by the outer catch.
 */
package lib.dal.business.server;

import android.content.Context;

import lib.dal.business.extend.MyResultDAL;
import lib.model.business.extend.MyResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回协议
 * (默认 JSON 格式)
 */
public class SResultDAL {

    /**
     * 解析网络请求返回数据
     *
     * @param strTag  请求标签
     * @param strJSON 返回数据字符串 (JSON 格式)
     */
    public static MyResult getResult(Context context, String strTag, String strJSON) throws Exception {
        MyResult vMyResult;
        try {
            // A null strJSON throws NullPointerException here, which reaches the outer catch as a
            // non-JSON error.
            if (strJSON.trim().equals("")) {
                vMyResult = MyResultDAL.defeat(strTag, 1,
                        "服务器故障中，请稍后再试……");
                return vMyResult;
            }
            // ——————————————————————————————————————————————————————————————
            // 解析返回结果
            // ——————————————————————————————————————————————————————————————
            JSONObject vJSONObject = new JSONObject(strJSON);
            // 状态
            int vInt_Status = 0;
            // A missing, JSON-null or non-integer status leaves 0, so the response counts as a
            // failure.
            if (vJSONObject.has("status") && !vJSONObject.get("status").toString().equals("null"))
                try {
                    vInt_Status = vJSONObject.getInt("status");
                } catch (Exception e) {
                }
            // 返回信息
            String vStr_Info = "";
            // A missing, JSON-null or non-text info leaves the empty string.
            if (vJSONObject.has("info") && !vJSONObject.get("info").toString().equals("null"))
                try {
                    vStr_Info = vJSONObject.getString("info");
                } catch (Exception e) {
                }
            // ——————————————————————————————————————————————————————————————
            // 失败
            // ——————————————————————————————————————————————————————————————
            if (vInt_Status == 0) {
                // The failure keeps the parsed status 0 as its code.
                vMyResult = MyResultDAL.defeat(strTag, vInt_Status, vStr_Info);
                return vMyResult;
            }
            // ——————————————————————————————————————————————————————————————
            // 成功
            // ——————————————————————————————————————————————————————————————
            // 数据
            Object data = null;
            if (vJSONObject.has("data") && !vJSONObject.get("data").toString().equals("null"))
                try {
                    data = vJSONObject.get("data");
                    // The parsed status is passed through unchanged, so a status of 2 stays 2.
                    vMyResult = MyResultDAL.success_5(vInt_Status, vStr_Info, data);
                } catch (Exception e) {
                    // An error while building the success result is wrapped with the tag here and
                    // does not reach the outer catch.
                    vMyResult = new MyResult(strTag, e);
                }
            else {
                // Without data, the code is fixed at 1, so a parsed status of 2 becomes 1.
                vMyResult = MyResultDAL.success_4(1, vStr_Info);
            }
        }
        // ——————————————————————————————————————————————————————————————
        // 错误
        // ——————————————————————————————————————————————————————————————
        catch (Exception e) {
            // Any version name containing "beta", such as "1.2-beta", rethrows non-JSON errors;
            // other builds always get the generic network failure.
            if (context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName.indexOf("beta") >= 0)
                if (e instanceof JSONException)
                    vMyResult = MyResultDAL.defeat(strTag, 1, "返回数据格式不合法");
                else
                    throw e;
            else
                vMyResult = MyResultDAL.defeat(strTag, 1, "网络故障……");
        }
        return vMyResult;
    }

}
