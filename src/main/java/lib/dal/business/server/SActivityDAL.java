package lib.dal.business.server;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cj5260.common.dal.HttpDAL;
import com.cj5260.common.dal.NetDAL;

import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import lib.dal.business.extend.MyResultDAL;
import lib.dal.table.DBMUCTaskSpotDAL;
import lib.model.business.Customer;
import lib.model.business.DataBase;
import lib.model.business.WS;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SActivity;
import lib.model.business.server.SActivityMember;
import lib.model.business.server.SStudent;
import lib.model.business.server.STag;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods and declares no fields. The state it depends on lives in the static
 * Customer and DataBase members and in the Context passed to each call, so these methods can be
 * called from anywhere without an instance.
 */
public class SActivityDAL {

    //按机构获取活动列表（返回list中的数据，根据activity中的数据为准）
    public static MyResult getActivityListByOrg(Context context, String strOrgID, String strStartDate, String strEndDate, String strOrder, int intStart, int intCount) {
        MyResult result;
        try {
            // With no connectivity the code throws UnknownHostException itself, so the outer catch
            // builds the error result and no request is attempted.
            if (!NetDAL.detect(context)) {
                throw new UnknownHostException();
            }

            // A single local formatter serves every timestamp in this call. It writes
            // year-month-day hour:minute:second on a 24-hour clock in the device's default time
            // zone. Because it is local, concurrent calls to these static methods never share a
            // SimpleDateFormat instance.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // Query values are concatenated as given, with no URL encoding. The organization ID,
            // dates and token must therefore already be valid inside a query string, without
            // characters such as &, # or spaces that would split or cut the parameters.
            String strURL = "";
            strURL += WS.strWebServiceURL(context) + "activity/get_organization_date_for_activity_list";
            strURL += "?organization_id=" + strOrgID;
            strURL += "&start_date=" + strStartDate;
            strURL += "&end_date=" + strEndDate;
            // Turns a zero-based item offset into a 1-based page number by integer division. With
            // intCount 10, an intStart of 0 or 9 gives p=1 and an intStart of 20 gives p=3. An
            // offset that is not a multiple of intCount is rounded down to the page containing it.
            // An intCount of 0 throws ArithmeticException, which the outer catch turns into an
            // error result.
            strURL += "&p=" + (intStart / intCount + 1);
            strURL += "&page_size=" + intCount;
            strURL += "&token=" + Customer.strAccessToken;

            // The raw response is wrapped in a MyResult first. If its State is false the request
            // did not produce a usable body, and that result goes back to the caller unchanged,
            // before any parsing.
            result = new MyResult(HttpDAL.get(strURL));
            if (!result.State) {
                return result;
            }
            // SResultDAL.getResult receives the URL and the response text and yields the MyResult
            // whose Data is read below. Only a successful result whose Data is a JSONObject
            // continues. Any other outcome, such as a failed State or Data of another type, is
            // returned to the caller as is.
            result = SResultDAL.getResult(context, strURL, result.Data.toString());
            if (!result.State || !(result.Data instanceof JSONObject)) {
                return result;
            }

            JSONObject jsonoData = (JSONObject) result.Data;

            int intCountTMP = 0;
            ArrayList<SActivity> activitys = new ArrayList<>();

            // A missing list key and a JSON null, whose toString is the text null, both skip the
            // loop, so the result then holds an empty list with whatever total the page block
            // supplies. Every field below uses the same has-and-not-null guard, so an absent field
            // keeps the value the new SActivity already holds.
            if (jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")) {
                JSONArray jsonaActivity = jsonoData.getJSONArray("list");
                for (int intfor = 0; intfor < jsonaActivity.length(); intfor++) {

                    // Each item is parsed in its own try. If any step before the add at the end
                    // throws, that whole activity is left out and the loop moves on to the next
                    // one. Examples are a list element that is not an object, or Integer.valueOf
                    // on a non-numeric is_enter, limit_number or number.
                    try {
                        SActivity activity = new SActivity();
                        JSONObject jsonoActivity = jsonaActivity.getJSONObject(intfor);

                        // getString turns JSON numbers into their text, so an id sent as 5 or as
                        // "5" is stored the same way, as 5.
                        if (jsonoActivity.has("id") && !jsonoActivity.get("id").toString().equals("null")) {
                            activity.id = jsonoActivity.getString("id");
                        }
                        // Organizer type needs both IDs. An activity whose organization_id equals
                        // its organization_pid is marked brand, and any other pair is marked shop.
                        // For example, id 12 with pid 12 gives brand, and id 15 with pid 12 gives
                        // shop. The comparison is on text, so 12 and "12" count as equal. If
                        // either ID is missing, organizertype is not set.
                        if (jsonoActivity.has("organization_pid") &&
                                !jsonoActivity.get("organization_pid").toString().equals("null") &&
                                jsonoActivity.has("organization_id") &&
                                !jsonoActivity.get("organization_id").toString().equals("null")) {
                            if (jsonoActivity.getString("organization_id").equals(jsonoActivity.getString("organization_pid"))) {
                                activity.organizertype = "brand";
                            } else {
                                activity.organizertype = "shop";
                            }
                        }
                        if (jsonoActivity.has("organization_id") && !jsonoActivity.get("organization_id").toString().equals("null")) {
                            activity.organizerid = jsonoActivity.getString("organization_id");
                        }
                        if (jsonoActivity.has("organization_name") && !jsonoActivity.get("organization_name").toString().equals("null")) {
                            activity.organizername = jsonoActivity.getString("organization_name");
                        }
                        // stateid keeps the server's raw status text. It is used below only to
                        // choose a label when no readable label came with the item.
                        if (jsonoActivity.has("status") && !jsonoActivity.get("status").toString().equals("null")) {
                            activity.stateid = jsonoActivity.getString("status");
                        }
                        if (jsonoActivity.has("zh_status") && !jsonoActivity.get("zh_status").toString().equals("null")) {
                            activity.state = jsonoActivity.getString("zh_status");
                        }
                        // A non-empty zh_status from the server wins. Only when state equals the
                        // empty string does stateid choose a fixed label: 0 promoting, 1 signing
                        // up, 2 in progress, 3 ended. Any other stateid, for example 7, gets the
                        // unknown label.
                        if (activity.state.equals("")) {
                            if (activity.stateid.equals("0")) {
                                activity.state = "宣传中";
                            } else if (activity.stateid.equals("1")) {
                                activity.state = "报名中";
                            } else if (activity.stateid.equals("2")) {
                                activity.state = "进行中";
                            } else if (activity.stateid.equals("3")) {
                                activity.state = "已结束";
                            } else {
                                activity.state = "未知";
                            }
                        }
                        // A new STag is assigned before the tag_id check, so an item without
                        // tag_id still gets its own empty STag object rather than sharing or
                        // reusing one.
                        activity.tag = new STag();
                        if (jsonoActivity.has("tag_id") && !jsonoActivity.get("tag_id").toString().equals("null")) {
                            activity.tagid = jsonoActivity.getString("tag_id");

                            // When the item carries tag_name, the tag is built from tag_id and
                            // tag_name with no further call. Otherwise STaskDAL.getTagInfo runs
                            // once for that item's tag_id, and its STag replaces the local one
                            // only when State is true.
                            if (jsonoActivity.has("tag_name") && !jsonoActivity.get("tag_name").toString().equals("null")) {
                                activity.tag.id = activity.tagid;
                                activity.tag.title = jsonoActivity.getString("tag_name");
                            } else {
                                MyResult resultTMP = STaskDAL.getTagInfo(context, activity.tagid);
                                if (resultTMP.State) {
                                    activity.tag = (STag)resultTMP.Data;
                                }
                                else {
                                    if (jsonoActivity.has("tag_name") && !jsonoActivity.get("tag_name").toString().equals("null")) {
                                        activity.tag.title = jsonoActivity.getString("tag_name");
                                    }
                                }
                            }
                        }
                        // title, image_url, activity_detail_url and content are copied as text
                        // into title, banner, url and introduce. The JSON key and the SActivity
                        // field names differ, so a rename must change both sides of each pair.
                        if (jsonoActivity.has("title") && !jsonoActivity.get("title").toString().equals("null")) {
                            activity.title = jsonoActivity.getString("title");
                        }
                        if (jsonoActivity.has("image_url") && !jsonoActivity.get("image_url").toString().equals("null")) {
                            activity.banner = jsonoActivity.getString("image_url");
                        }
                        if (jsonoActivity.has("activity_detail_url") && !jsonoActivity.get("activity_detail_url").toString().equals("null")) {
                            activity.url = jsonoActivity.getString("activity_detail_url");
                        }
                        // activity_start_time must be something getLong accepts, either a JSON
                        // number or numeric text. The value SBaseDataDAL.getDateTime returns for
                        // it is then formatted. A failure here is caught locally, so only
                        // startdatetime stays unset and the item is still kept.
                        if (jsonoActivity.has("activity_start_time") && !jsonoActivity.get("activity_start_time").toString().equals("null")) {
                            try {
                                activity.startdatetime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoActivity.getLong("activity_start_time")));
                            } catch (Exception e) {
                            }
                        }
                        // End time is handled independently of start time. Nothing checks that it
                        // falls after the start, and either one can be set while the other is not.
                        if (jsonoActivity.has("activity_end_time") && !jsonoActivity.get("activity_end_time").toString().equals("null")) {
                            try {
                                activity.enddatetime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoActivity.getLong("activity_end_time")));
                            } catch (Exception e) {
                            }
                        }
                        if (jsonoActivity.has("content") && !jsonoActivity.get("content").toString().equals("null")) {
                            activity.introduce = jsonoActivity.getString("content");
                        }
                        // user_type is a comma-separated list of codes turned into five flags,
                        // where position n becomes 1 when code n+1 is present. Codes outside 1 to
                        // 5, repeats and codes with surrounding spaces do not match and are
                        // ignored. For example, 1,3,5 yields flags 1,0,1,0,1, and 2,2,9 yields
                        // 0,1,0,0,0.
                        if (jsonoActivity.has("user_type") && !jsonoActivity.get("user_type").toString().equals("null")) {
                            String[] strOrientedTMPs = jsonoActivity.getString("user_type").split(",");
                            String[] strOrienteds = {"0", "0", "0", "0", "0",};
                            for (String strOriented : strOrientedTMPs) {
                                try {
                                    if (strOriented.equals("1")) {
                                        strOrienteds[0] = "1";
                                    } else if (strOriented.equals("2")) {
                                        strOrienteds[1] = "1";
                                    } else if (strOriented.equals("3")) {
                                        strOrienteds[2] = "1";
                                    } else if (strOriented.equals("4")) {
                                        strOrienteds[3] = "1";
                                    } else if (strOriented.equals("5")) {
                                        strOrienteds[4] = "1";
                                    }
                                } catch (Exception e) {
                                }
                            }
                            // The flags are joined with a vertical bar added before every flag
                            // after the first, because the builder is empty only at the start. So
                            // 1,0,1,0,1 becomes 1|0|1|0|1, always five fields. An empty user_type
                            // still splits into one empty token and yields 0|0|0|0|0.
                            StringBuilder sbOriented = new StringBuilder();
                            for (String strOriented : strOrienteds) {
                                try {
                                    if (!sbOriented.toString().equals("")) {
                                        sbOriented.append("|");
                                    }
                                    sbOriented.append(strOriented);
                                } catch (Exception e) {
                                }
                            }
                            activity.oriented = sbOriented.toString();
                        }
                        // is_enter is read as text and parsed with Integer.valueOf. A value such
                        // as true or 1.0 throws, and the per-item catch then drops the whole
                        // activity.
                        if (jsonoActivity.has("is_enter") && !jsonoActivity.get("is_enter").toString().equals("null")) {
                            activity.signup = Integer.valueOf(jsonoActivity.getString("is_enter"));
                        }
                        // Sign-up start and end times follow the same rules as the activity times:
                        // numeric input, formatted text output, and a local catch that leaves only
                        // that field unset.
                        if (jsonoActivity.has("enter_start_time") && !jsonoActivity.get("enter_start_time").toString().equals("null")) {
                            try {
                                activity.signupstarttime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoActivity.getLong("enter_start_time")));
                            } catch (Exception e) {
                            }
                        }
                        if (jsonoActivity.has("enter_end_time") && !jsonoActivity.get("enter_end_time").toString().equals("null")) {
                            try {
                                activity.signupendtime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoActivity.getLong("enter_end_time")));
                            } catch (Exception e) {
                            }
                        }
                        // signuplimit is written only when is_limit_number is present.
                        // is_limit_number 1 with limit_number 30 gives 30. is_limit_number 0, or 1
                        // without a limit_number, gives 0. If is_limit_number is absent, the field
                        // keeps its constructed value.
                        if (jsonoActivity.has("is_limit_number") && !jsonoActivity.get("is_limit_number").toString().equals("null")) {
                            if (jsonoActivity.getString("is_limit_number").equals("1") && jsonoActivity.has("limit_number") && !jsonoActivity.get("limit_number").toString().equals("null")) {
                                activity.signuplimit = Integer.valueOf(jsonoActivity.getString("limit_number"));
                            } else {
                                activity.signuplimit = 0;
                            }
                        }
                        // number becomes participantcount. Like is_enter, a non-integer value here
                        // throws and drops the activity from the list.
                        if (jsonoActivity.has("number") && !jsonoActivity.get("number").toString().equals("null")) {
                            activity.participantcount = Integer.valueOf(jsonoActivity.getString("number"));
                        }

                        // The add runs only after every earlier step succeeded. The list therefore
                        // keeps the server's order, with any failed items left out.
                        activitys.add(activity);
                    } catch (Exception e) {
                    }
                }
            }

            // The total comes from page.total_rows, not from the list length, so it counts all
            // matches across pages. With no page object the total stays 0. A total_rows that
            // Integer.valueOf cannot parse throws to the outer catch, and the whole call fails,
            // discarding the list already built.
            if (jsonoData.has("page") && !jsonoData.get("page").toString().equals("null")) {
                JSONObject jsonoPage = jsonoData.getJSONObject("page");
                if (jsonoPage.has("total_rows")) {
                    intCountTMP = Integer.valueOf(jsonoPage.getString("total_rows"));
                }
            }

            // The returned MyResult is built from the total, an empty string and the
            // ArrayList<SActivity>. Callers that page through results need both the count and the
            // list.
            result = MyResultDAL.success_5(intCountTMP, "", activitys);

        } catch (Exception e) {
            result = new MyResult("SActivityDAL->getActivityListByOrg", e);
        }
        return result;
    }

    //按机构获取活动列表（返回list中的数据，根据activity中的数据为准） 【按天】
    public static MyResult getActivityListByOrgAndDate(Context context, String strOrgID, String strDate, String strOrder, int intStart, int intCount) {
        MyResult result;
        try {
            result = getActivityListByOrgAndDate(context, Customer.strAccessToken, strOrgID, strDate, strOrder, intStart, intCount);
        } catch (Exception e) {
            result = new MyResult("SActivityDAL->getActivityListByOrgAndDate", e);
        }
        return result;
    }

    /**
     * Same request and item mapping as getActivityListByOrg, but for one day: strDate is sent as
     * both start_date and end_date. The token comes from the caller instead of Customer, so this
     * overload can run with a token other than the stored one.
     */
    public static MyResult getActivityListByOrgAndDate(Context context, String strAccessToken, String strOrgID, String strDate, String strOrder, int intStart, int intCount) {
        MyResult result;
        try {
            if (!NetDAL.detect(context)) {
                throw new UnknownHostException();
            }

            // Like every formatter in these methods, it is created once per call and shared by all
            // items of that call only.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            String strURL = "";
            strURL += WS.strWebServiceURL(context) + "activity/get_organization_date_for_activity_list";
            strURL += "?organization_id=" + strOrgID;
            strURL += "&start_date=" + strDate;
            strURL += "&end_date=" + strDate;
            // Java integer division truncates toward zero, so a negative offset does not give a
            // negative page at first. intStart -5 with intCount 10 still gives p=1, but intStart
            // -11 gives p=0.
            strURL += "&p=" + (intStart / intCount + 1);
            strURL += "&page_size=" + intCount;
            strURL += "&token=" + strAccessToken;

            // A failed transport result stops the call here, so the day's list is never parsed
            // from a partial response.
            result = new MyResult(HttpDAL.get(strURL));
            if (!result.State) {
                return result;
            }
            // The URL is passed along with the body, so SResultDAL.getResult can relate the
            // response to the request that produced it.
            result = SResultDAL.getResult(context, strURL, result.Data.toString());
            if (!result.State || !(result.Data instanceof JSONObject)) {
                return result;
            }

            JSONObject jsonoData = (JSONObject) result.Data;

            int intCountTMP = 0;
            ArrayList<SActivity> activitys = new ArrayList<>();

            if (jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")) {
                JSONArray jsonaActivity = jsonoData.getJSONArray("list");
                for (int intfor = 0; intfor < jsonaActivity.length(); intfor++) {

                    try {
                        SActivity activity = new SActivity();
                        // getJSONObject throws for an element that is not an object, such as a
                        // bare number or string. The per-item catch then skips that element
                        // without affecting the others.
                        JSONObject jsonoActivity = jsonaActivity.getJSONObject(intfor);

                        if (jsonoActivity.has("id") && !jsonoActivity.get("id").toString().equals("null")) {
                            activity.id = jsonoActivity.getString("id");
                        }
                        if (jsonoActivity.has("organization_pid") &&
                                !jsonoActivity.get("organization_pid").toString().equals("null") &&
                                jsonoActivity.has("organization_id") &&
                                !jsonoActivity.get("organization_id").toString().equals("null")) {
                            if (jsonoActivity.getString("organization_id").equals(jsonoActivity.getString("organization_pid"))) {
                                activity.organizertype = "brand";
                            } else {
                                activity.organizertype = "shop";
                            }
                        }
                        if (jsonoActivity.has("organization_id") && !jsonoActivity.get("organization_id").toString().equals("null")) {
                            activity.organizerid = jsonoActivity.getString("organization_id");
                        }
                        if (jsonoActivity.has("organization_name") && !jsonoActivity.get("organization_name").toString().equals("null")) {
                            activity.organizername = jsonoActivity.getString("organization_name");
                        }
                        if (jsonoActivity.has("status") && !jsonoActivity.get("status").toString().equals("null")) {
                            activity.stateid = jsonoActivity.getString("status");
                        }
                        if (jsonoActivity.has("zh_status") && !jsonoActivity.get("zh_status").toString().equals("null")) {
                            activity.state = jsonoActivity.getString("zh_status");
                        }
                        // state is compared to the empty string right after the zh_status step. A
                        // zh_status that the server sends as an empty string therefore also falls
                        // back to the stateid mapping.
                        if (activity.state.equals("")) {
                            if (activity.stateid.equals("0")) {
                                activity.state = "宣传中";
                            } else if (activity.stateid.equals("1")) {
                                activity.state = "报名中";
                            } else if (activity.stateid.equals("2")) {
                                activity.state = "进行中";
                            } else if (activity.stateid.equals("3")) {
                                activity.state = "已结束";
                            } else {
                                activity.state = "未知";
                            }
                        }
                        activity.tag = new STag();
                        // Without tag_id, tagid is not written, and tag stays the empty STag
                        // assigned just above.
                        if (jsonoActivity.has("tag_id") && !jsonoActivity.get("tag_id").toString().equals("null")) {
                            activity.tagid = jsonoActivity.getString("tag_id");

                            if (jsonoActivity.has("tag_name") && !jsonoActivity.get("tag_name").toString().equals("null")) {
                                activity.tag.id = activity.tagid;
                                activity.tag.title = jsonoActivity.getString("tag_name");
                            } else {
                                // The lookup happens inside the item loop, so a page of N items
                                // without tag_name makes N calls to STaskDAL.getTagInfo, one after
                                // another.
                                MyResult resultTMP = STaskDAL.getTagInfo(context, activity.tagid);
                                if (resultTMP.State) {
                                    activity.tag = (STag)resultTMP.Data;
                                }
                                else {
                                    if (jsonoActivity.has("tag_name") && !jsonoActivity.get("tag_name").toString().equals("null")) {
                                        activity.tag.title = jsonoActivity.getString("tag_name");
                                    }
                                }
                            }
                        }
                        if (jsonoActivity.has("title") && !jsonoActivity.get("title").toString().equals("null")) {
                            activity.title = jsonoActivity.getString("title");
                        }
                        if (jsonoActivity.has("image_url") && !jsonoActivity.get("image_url").toString().equals("null")) {
                            activity.banner = jsonoActivity.getString("image_url");
                        }
                        if (jsonoActivity.has("activity_detail_url") && !jsonoActivity.get("activity_detail_url").toString().equals("null")) {
                            activity.url = jsonoActivity.getString("activity_detail_url");
                        }
                        if (jsonoActivity.has("activity_start_time") && !jsonoActivity.get("activity_start_time").toString().equals("null")) {
                            try {
                                activity.startdatetime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoActivity.getLong("activity_start_time")));
                            } catch (Exception e) {
                            }
                        }
                        if (jsonoActivity.has("activity_end_time") && !jsonoActivity.get("activity_end_time").toString().equals("null")) {
                            try {
                                activity.enddatetime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoActivity.getLong("activity_end_time")));
                            } catch (Exception e) {
                            }
                        }
                        if (jsonoActivity.has("content") && !jsonoActivity.get("content").toString().equals("null")) {
                            activity.introduce = jsonoActivity.getString("content");
                        }
                        // The audience flags are always five, even when user_type lists more
                        // codes. A code 6 is dropped, not appended as a sixth flag.
                        if (jsonoActivity.has("user_type") && !jsonoActivity.get("user_type").toString().equals("null")) {
                            String[] strOrientedTMPs = jsonoActivity.getString("user_type").split(",");
                            String[] strOrienteds = {"0", "0", "0", "0", "0",};
                            for (String strOriented : strOrientedTMPs) {
                                try {
                                    if (strOriented.equals("1")) {
                                        strOrienteds[0] = "1";
                                    } else if (strOriented.equals("2")) {
                                        strOrienteds[1] = "1";
                                    } else if (strOriented.equals("3")) {
                                        strOrienteds[2] = "1";
                                    } else if (strOriented.equals("4")) {
                                        strOrienteds[3] = "1";
                                    } else if (strOriented.equals("5")) {
                                        strOrienteds[4] = "1";
                                    }
                                } catch (Exception e) {
                                }
                            }
                            StringBuilder sbOriented = new StringBuilder();
                            for (String strOriented : strOrienteds) {
                                try {
                                    if (!sbOriented.toString().equals("")) {
                                        sbOriented.append("|");
                                    }
                                    sbOriented.append(strOriented);
                                } catch (Exception e) {
                                }
                            }
                            activity.oriented = sbOriented.toString();
                        }
                        if (jsonoActivity.has("is_enter") && !jsonoActivity.get("is_enter").toString().equals("null")) {
                            activity.signup = Integer.valueOf(jsonoActivity.getString("is_enter"));
                        }
                        if (jsonoActivity.has("enter_start_time") && !jsonoActivity.get("enter_start_time").toString().equals("null")) {
                            try {
                                activity.signupstarttime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoActivity.getLong("enter_start_time")));
                            } catch (Exception e) {
                            }
                        }
                        if (jsonoActivity.has("enter_end_time") && !jsonoActivity.get("enter_end_time").toString().equals("null")) {
                            try {
                                activity.signupendtime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoActivity.getLong("enter_end_time")));
                            } catch (Exception e) {
                            }
                        }
                        // getString is used for is_limit_number, so a JSON number 1 and a string
                        // "1" both match the check.
                        if (jsonoActivity.has("is_limit_number") && !jsonoActivity.get("is_limit_number").toString().equals("null")) {
                            if (jsonoActivity.getString("is_limit_number").equals("1") && jsonoActivity.has("limit_number") && !jsonoActivity.get("limit_number").toString().equals("null")) {
                                activity.signuplimit = Integer.valueOf(jsonoActivity.getString("limit_number"));
                            } else {
                                activity.signuplimit = 0;
                            }
                        }
                        if (jsonoActivity.has("number") && !jsonoActivity.get("number").toString().equals("null")) {
                            activity.participantcount = Integer.valueOf(jsonoActivity.getString("number"));
                        }

                        activitys.add(activity);
                    } catch (Exception e) {
                    }
                }
            }

            // The total is read after the loop, so an unparseable total still costs the full
            // mapping work before the call fails.
            if (jsonoData.has("page") && !jsonoData.get("page").toString().equals("null")) {
                JSONObject jsonoPage = jsonoData.getJSONObject("page");
                if (jsonoPage.has("total_rows")) {
                    intCountTMP = Integer.valueOf(jsonoPage.getString("total_rows"));
                }
            }

            // For a single-day query the total covers only that day's matches as counted by the
            // server.
            result = MyResultDAL.success_5(intCountTMP, "", activitys);

        } catch (Exception e) {
            result = new MyResult("SActivityDAL->getActivityListByOrgAndDate", e);
        }
        return result;
    }

    //按老师获取活动列表（返回list中的数据，根据activity中的数据为准）
    public static MyResult getActivityListByTeacher(Context context, String strTeacherID, String strStartDate, String strEndDate, String strOrder, int intStart, int intCount) {
        MyResult result;
        try {
            if (!NetDAL.detect(context)) {
                throw new UnknownHostException();
            }

            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            String strURL = "";
            strURL += WS.strWebServiceURL(context) + "activity/get_teacher_date_for_activity_list";
            strURL += "?teacher_id=" + strTeacherID;
            strURL += "&start_date=" + strStartDate;
            strURL += "&end_date=" + strEndDate;
            strURL += "&p=" + (intStart / intCount + 1);
            strURL += "&page_size=" + intCount;
            // The token is read from Customer at call time. A token changed by another part of the
            // app between calls affects the next request only.
            strURL += "&token=" + Customer.strAccessToken;

            result = new MyResult(HttpDAL.get(strURL));
            if (!result.State) {
                return result;
            }
            // Error handling after the request matches the organization list exactly: a failed or
            // non-object result is returned unchanged.
            result = SResultDAL.getResult(context, strURL, result.Data.toString());
            if (!result.State || !(result.Data instanceof JSONObject)) {
                return result;
            }

            JSONObject jsonoData = (JSONObject) result.Data;

            int intCountTMP = 0;
            ArrayList<SActivity> activitys = new ArrayList<>();

            if (jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")) {
                JSONArray jsonaActivity = jsonoData.getJSONArray("list");
                for (int intfor = 0; intfor < jsonaActivity.length(); intfor++) {

                    try {
                        SActivity activity = new SActivity();
                        JSONObject jsonoActivity = jsonaActivity.getJSONObject(intfor);

                        if (jsonoActivity.has("id") && !jsonoActivity.get("id").toString().equals("null")) {
                            activity.id = jsonoActivity.getString("id");
                        }
                        if (jsonoActivity.has("organization_pid") &&
                                !jsonoActivity.get("organization_pid").toString().equals("null") &&
                                jsonoActivity.has("organization_id") &&
                                !jsonoActivity.get("organization_id").toString().equals("null")) {
                            if (jsonoActivity.getString("organization_id").equals(jsonoActivity.getString("organization_pid"))) {
                                activity.organizertype = "brand";
                            } else {
                                activity.organizertype = "shop";
                            }
                        }
                        if (jsonoActivity.has("organization_id") && !jsonoActivity.get("organization_id").toString().equals("null")) {
                            activity.organizerid = jsonoActivity.getString("organization_id");
                        }
                        if (jsonoActivity.has("organization_name") && !jsonoActivity.get("organization_name").toString().equals("null")) {
                            activity.organizername = jsonoActivity.getString("organization_name");
                        }
                        if (jsonoActivity.has("status") && !jsonoActivity.get("status").toString().equals("null")) {
                            activity.stateid = jsonoActivity.getString("status");
                        }
                        if (jsonoActivity.has("zh_status") && !jsonoActivity.get("zh_status").toString().equals("null")) {
                            activity.state = jsonoActivity.getString("zh_status");
                        }
                        if (activity.state.equals("")) {
                            if (activity.stateid.equals("0")) {
                                activity.state = "宣传中";
                            } else if (activity.stateid.equals("1")) {
                                activity.state = "报名中";
                            } else if (activity.stateid.equals("2")) {
                                activity.state = "进行中";
                            } else if (activity.stateid.equals("3")) {
                                activity.state = "已结束";
                            } else {
                                activity.state = "未知";
                            }
                        }
                        activity.tag = new STag();
                        if (jsonoActivity.has("tag_id") && !jsonoActivity.get("tag_id").toString().equals("null")) {
                            activity.tagid = jsonoActivity.getString("tag_id");

                            // Teacher listings carry the tag title under t_tag_name, and any
                            // tag_name key is ignored here. An item that has only tag_name
                            // therefore still triggers the getTagInfo lookup below.
                            if (jsonoActivity.has("t_tag_name") && !jsonoActivity.get("t_tag_name").toString().equals("null")) {
                                activity.tag.id = activity.tagid;
                                activity.tag.title = jsonoActivity.getString("t_tag_name");
                            } else {
                                // If the lookup succeeds, its STag is taken whole. The title then
                                // comes from that lookup, not from the listing.
                                MyResult resultTMP = STaskDAL.getTagInfo(context, activity.tagid);
                                if (resultTMP.State) {
                                    activity.tag = (STag)resultTMP.Data;
                                }
                                else {
                                    if (jsonoActivity.has("t_tag_name") && !jsonoActivity.get("t_tag_name").toString().equals("null")) {
                                        activity.tag.title = jsonoActivity.getString("t_tag_name");
                                    }
                                }
                            }
                        }
                        if (jsonoActivity.has("title") && !jsonoActivity.get("title").toString().equals("null")) {
                            activity.title = jsonoActivity.getString("title");
                        }
                        if (jsonoActivity.has("image_url") && !jsonoActivity.get("image_url").toString().equals("null")) {
                            activity.banner = jsonoActivity.getString("image_url");
                        }
                        if (jsonoActivity.has("activity_detail_url") && !jsonoActivity.get("activity_detail_url").toString().equals("null")) {
                            activity.url = jsonoActivity.getString("activity_detail_url");
                        }
                        if (jsonoActivity.has("activity_start_time") && !jsonoActivity.get("activity_start_time").toString().equals("null")) {
                            try {
                                activity.startdatetime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoActivity.getLong("activity_start_time")));
                            } catch (Exception e) {
                            }
                        }
                        if (jsonoActivity.has("activity_end_time") && !jsonoActivity.get("activity_end_time").toString().equals("null")) {
                            try {
                                activity.enddatetime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoActivity.getLong("activity_end_time")));
                            } catch (Exception e) {
                            }
                        }
                        if (jsonoActivity.has("content") && !jsonoActivity.get("content").toString().equals("null")) {
                            activity.introduce = jsonoActivity.getString("content");
                        }
                        // Audience flags are built the same way as for organization lists, so
                        // screens can compare them across all the list kinds.
                        if (jsonoActivity.has("user_type") && !jsonoActivity.get("user_type").toString().equals("null")) {
                            String[] strOrientedTMPs = jsonoActivity.getString("user_type").split(",");
                            String[] strOrienteds = {"0", "0", "0", "0", "0",};
                            for (String strOriented : strOrientedTMPs) {
                                try {
                                    if (strOriented.equals("1")) {
                                        strOrienteds[0] = "1";
                                    } else if (strOriented.equals("2")) {
                                        strOrienteds[1] = "1";
                                    } else if (strOriented.equals("3")) {
                                        strOrienteds[2] = "1";
                                    } else if (strOriented.equals("4")) {
                                        strOrienteds[3] = "1";
                                    } else if (strOriented.equals("5")) {
                                        strOrienteds[4] = "1";
                                    }
                                } catch (Exception e) {
                                }
                            }
                            StringBuilder sbOriented = new StringBuilder();
                            for (String strOriented : strOrienteds) {
                                try {
                                    if (!sbOriented.toString().equals("")) {
                                        sbOriented.append("|");
                                    }
                                    sbOriented.append(strOriented);
                                } catch (Exception e) {
                                }
                            }
                            activity.oriented = sbOriented.toString();
                        }
                        if (jsonoActivity.has("is_enter") && !jsonoActivity.get("is_enter").toString().equals("null")) {
                            activity.signup = Integer.valueOf(jsonoActivity.getString("is_enter"));
                        }
                        if (jsonoActivity.has("enter_start_time") && !jsonoActivity.get("enter_start_time").toString().equals("null")) {
                            try {
                                activity.signupstarttime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoActivity.getLong("enter_start_time")));
                            } catch (Exception e) {
                            }
                        }
                        if (jsonoActivity.has("enter_end_time") && !jsonoActivity.get("enter_end_time").toString().equals("null")) {
                            try {
                                activity.signupendtime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoActivity.getLong("enter_end_time")));
                            } catch (Exception e) {
                            }
                        }
                        if (jsonoActivity.has("is_limit_number") && !jsonoActivity.get("is_limit_number").toString().equals("null")) {
                            if (jsonoActivity.getString("is_limit_number").equals("1") && jsonoActivity.has("limit_number") && !jsonoActivity.get("limit_number").toString().equals("null")) {
                                activity.signuplimit = Integer.valueOf(jsonoActivity.getString("limit_number"));
                            } else {
                                activity.signuplimit = 0;
                            }
                        }
                        if (jsonoActivity.has("number") && !jsonoActivity.get("number").toString().equals("null")) {
                            activity.participantcount = Integer.valueOf(jsonoActivity.getString("number"));
                        }

                        activitys.add(activity);
                    } catch (Exception e) {
                    }
                }
            }

            // The teacher list reads the same page.total_rows key, so paging works the same way
            // here as for organizations.
            if (jsonoData.has("page") && !jsonoData.get("page").toString().equals("null")) {
                JSONObject jsonoPage = jsonoData.getJSONObject("page");
                if (jsonoPage.has("total_rows")) {
                    intCountTMP = Integer.valueOf(jsonoPage.getString("total_rows"));
                }
            }

            result = MyResultDAL.success_5(intCountTMP, "", activitys);

        } catch (Exception e) {
            result = new MyResult("SActivityDAL->getActivityListByTeacher", e);
        }
        return result;
    }

    //按老师获取活动列表（返回list中的数据，根据activity中的数据为准） 【按天】
    public static MyResult getActivityListByTeacherAndDate(Context context, String strTeacherID, String strDate, String strOrder, int intStart, int intCount) {
        MyResult result;
        try {
            result = getActivityListByTeacherAndDate(context, Customer.strAccessToken, strTeacherID, strDate, strOrder, intStart, intCount);
        } catch (Exception e) {
            result = new MyResult("SActivityDAL->getActivityListByTeacherAndDate", e);
        }
        return result;
    }

    /**
     * Single-day teacher list: strDate fills both bounds, the caller passes the token, and the
     * item mapping is the teacher variant that reads t_tag_name.
     */
    public static MyResult getActivityListByTeacherAndDate(Context context, String strAccessToken, String strTeacherID, String strDate, String strOrder, int intStart, int intCount) {
        MyResult result;
        try {
            if (!NetDAL.detect(context)) {
                throw new UnknownHostException();
            }

            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            String strURL = "";
            strURL += WS.strWebServiceURL(context) + "activity/get_teacher_date_for_activity_list";
            strURL += "?teacher_id=" + strTeacherID;
            strURL += "&start_date=" + strDate;
            strURL += "&end_date=" + strDate;
            // The paging rules are the same as above. The caller must keep intCount constant
            // across pages, or offsets and page numbers will disagree.
            strURL += "&p=" + (intStart / intCount + 1);
            strURL += "&page_size=" + intCount;
            strURL += "&token=" + strAccessToken;

            result = new MyResult(HttpDAL.get(strURL));
            if (!result.State) {
                return result;
            }
            result = SResultDAL.getResult(context, strURL, result.Data.toString());
            if (!result.State || !(result.Data instanceof JSONObject)) {
                return result;
            }

            JSONObject jsonoData = (JSONObject) result.Data;

            int intCountTMP = 0;
            ArrayList<SActivity> activitys = new ArrayList<>();

            if (jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")) {
                JSONArray jsonaActivity = jsonoData.getJSONArray("list");
                for (int intfor = 0; intfor < jsonaActivity.length(); intfor++) {

                    try {
                        SActivity activity = new SActivity();
                        JSONObject jsonoActivity = jsonaActivity.getJSONObject(intfor);

                        if (jsonoActivity.has("id") && !jsonoActivity.get("id").toString().equals("null")) {
                            activity.id = jsonoActivity.getString("id");
                        }
                        if (jsonoActivity.has("organization_pid") &&
                                !jsonoActivity.get("organization_pid").toString().equals("null") &&
                                jsonoActivity.has("organization_id") &&
                                !jsonoActivity.get("organization_id").toString().equals("null")) {
                            if (jsonoActivity.getString("organization_id").equals(jsonoActivity.getString("organization_pid"))) {
                                activity.organizertype = "brand";
                            } else {
                                activity.organizertype = "shop";
                            }
                        }
                        if (jsonoActivity.has("organization_id") && !jsonoActivity.get("organization_id").toString().equals("null")) {
                            activity.organizerid = jsonoActivity.getString("organization_id");
                        }
                        if (jsonoActivity.has("organization_name") && !jsonoActivity.get("organization_name").toString().equals("null")) {
                            activity.organizername = jsonoActivity.getString("organization_name");
                        }
                        if (jsonoActivity.has("status") && !jsonoActivity.get("status").toString().equals("null")) {
                            activity.stateid = jsonoActivity.getString("status");
                        }
                        if (jsonoActivity.has("zh_status") && !jsonoActivity.get("zh_status").toString().equals("null")) {
                            activity.state = jsonoActivity.getString("zh_status");
                        }
                        if (activity.state.equals("")) {
                            if (activity.stateid.equals("0")) {
                                activity.state = "宣传中";
                            } else if (activity.stateid.equals("1")) {
                                activity.state = "报名中";
                            } else if (activity.stateid.equals("2")) {
                                activity.state = "进行中";
                            } else if (activity.stateid.equals("3")) {
                                activity.state = "已结束";
                            } else {
                                activity.state = "未知";
                            }
                        }
                        activity.tag = new STag();
                        if (jsonoActivity.has("tag_id") && !jsonoActivity.get("tag_id").toString().equals("null")) {
                            activity.tagid = jsonoActivity.getString("tag_id");

                            // As in the other teacher list, the tag title key here is t_tag_name.
                            if (jsonoActivity.has("t_tag_name") && !jsonoActivity.get("t_tag_name").toString().equals("null")) {
                                activity.tag.id = activity.tagid;
                                activity.tag.title = jsonoActivity.getString("t_tag_name");
                            } else {
                                MyResult resultTMP = STaskDAL.getTagInfo(context, activity.tagid);
                                if (resultTMP.State) {
                                    activity.tag = (STag)resultTMP.Data;
                                }
                                else {
                                    if (jsonoActivity.has("t_tag_name") && !jsonoActivity.get("t_tag_name").toString().equals("null")) {
                                        activity.tag.title = jsonoActivity.getString("t_tag_name");
                                    }
                                }
                            }
                        }
                        if (jsonoActivity.has("title") && !jsonoActivity.get("title").toString().equals("null")) {
                            activity.title = jsonoActivity.getString("title");
                        }
                        if (jsonoActivity.has("image_url") && !jsonoActivity.get("image_url").toString().equals("null")) {
                            activity.banner = jsonoActivity.getString("image_url");
                        }
                        if (jsonoActivity.has("activity_detail_url") && !jsonoActivity.get("activity_detail_url").toString().equals("null")) {
                            activity.url = jsonoActivity.getString("activity_detail_url");
                        }
                        if (jsonoActivity.has("activity_start_time") && !jsonoActivity.get("activity_start_time").toString().equals("null")) {
                            try {
                                activity.startdatetime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoActivity.getLong("activity_start_time")));
                            } catch (Exception e) {
                            }
                        }
                        if (jsonoActivity.has("activity_end_time") && !jsonoActivity.get("activity_end_time").toString().equals("null")) {
                            try {
                                activity.enddatetime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoActivity.getLong("activity_end_time")));
                            } catch (Exception e) {
                            }
                        }
                        if (jsonoActivity.has("content") && !jsonoActivity.get("content").toString().equals("null")) {
                            activity.introduce = jsonoActivity.getString("content");
                        }
                        if (jsonoActivity.has("user_type") && !jsonoActivity.get("user_type").toString().equals("null")) {
                            String[] strOrientedTMPs = jsonoActivity.getString("user_type").split(",");
                            String[] strOrienteds = {"0", "0", "0", "0", "0",};
                            for (String strOriented : strOrientedTMPs) {
                                try {
                                    if (strOriented.equals("1")) {
                                        strOrienteds[0] = "1";
                                    } else if (strOriented.equals("2")) {
                                        strOrienteds[1] = "1";
                                    } else if (strOriented.equals("3")) {
                                        strOrienteds[2] = "1";
                                    } else if (strOriented.equals("4")) {
                                        strOrienteds[3] = "1";
                                    } else if (strOriented.equals("5")) {
                                        strOrienteds[4] = "1";
                                    }
                                } catch (Exception e) {
                                }
                            }
                            StringBuilder sbOriented = new StringBuilder();
                            for (String strOriented : strOrienteds) {
                                try {
                                    if (!sbOriented.toString().equals("")) {
                                        sbOriented.append("|");
                                    }
                                    sbOriented.append(strOriented);
                                } catch (Exception e) {
                                }
                            }
                            activity.oriented = sbOriented.toString();
                        }
                        if (jsonoActivity.has("is_enter") && !jsonoActivity.get("is_enter").toString().equals("null")) {
                            activity.signup = Integer.valueOf(jsonoActivity.getString("is_enter"));
                        }
                        if (jsonoActivity.has("enter_start_time") && !jsonoActivity.get("enter_start_time").toString().equals("null")) {
                            try {
                                activity.signupstarttime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoActivity.getLong("enter_start_time")));
                            } catch (Exception e) {
                            }
                        }
                        if (jsonoActivity.has("enter_end_time") && !jsonoActivity.get("enter_end_time").toString().equals("null")) {
                            try {
                                activity.signupendtime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoActivity.getLong("enter_end_time")));
                            } catch (Exception e) {
                            }
                        }
                        if (jsonoActivity.has("is_limit_number") && !jsonoActivity.get("is_limit_number").toString().equals("null")) {
                            if (jsonoActivity.getString("is_limit_number").equals("1") && jsonoActivity.has("limit_number") && !jsonoActivity.get("limit_number").toString().equals("null")) {
                                activity.signuplimit = Integer.valueOf(jsonoActivity.getString("limit_number"));
                            } else {
                                activity.signuplimit = 0;
                            }
                        }
                        if (jsonoActivity.has("number") && !jsonoActivity.get("number").toString().equals("null")) {
                            activity.participantcount = Integer.valueOf(jsonoActivity.getString("number"));
                        }

                        activitys.add(activity);
                    } catch (Exception e) {
                    }
                }
            }

            // When page is absent the total stays 0 even if items were parsed. A caller that pages
            // by the total would then stop after the first page.
            if (jsonoData.has("page") && !jsonoData.get("page").toString().equals("null")) {
                JSONObject jsonoPage = jsonoData.getJSONObject("page");
                if (jsonoPage.has("total_rows")) {
                    intCountTMP = Integer.valueOf(jsonoPage.getString("total_rows"));
                }
            }

            result = MyResultDAL.success_5(intCountTMP, "", activitys);

        } catch (Exception e) {
            result = new MyResult("SActivityDAL->getActivityListByTeacherAndDate", e);
        }
        return result;
    }

    //判断老师是否有管理权限（结果为1则有权限）
    public static MyResult isManagerByTeacher(Context context, String strTeacherID, String strID) {
        MyResult result;
        try {
            if (!NetDAL.detect(context)) {
                throw new UnknownHostException();
            }

            String strURL = "";
            strURL += WS.strWebServiceURL(context) + "activity/is_member";
            strURL += "?activity_id=" + strID;
            strURL += "&teacher_id=" + strTeacherID;
            strURL += "&token=" + Customer.strAccessToken;

            result = new MyResult(HttpDAL.get(strURL));
            if (!result.State) {
                return result;
            }
            // Only a body that is exactly true, in any letter case, gives 1. Any other text,
            // including surrounding whitespace or a JSON wrapper around true, gives 0 rather than
            // an error.
            if (result.Data.toString().toLowerCase().equals("true")) {
                result = MyResultDAL.success_3(1);
            } else {
                result = MyResultDAL.success_3(0);
            }
        } catch (Exception e) {
            result = new MyResult("SActivityDAL->isManagerByTeacher", e);
        }
        return result;
    }

    //按学生获取活动列表（返回list中的数据，根据activity中的数据为准）
    public static MyResult getActivityListByStudent(Context context, String strStudentIDs, String strStartDate, String strEndDate, String strOrder, int intStart, int intCount) {
        MyResult result;
        try {
            if (!NetDAL.detect(context)) {
                throw new UnknownHostException();
            }

            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            String strURL = "";
            strURL += WS.strWebServiceURL(context) + "activity/get_member_date_for_activity_list";
            strURL += "?member_ids=" + strStudentIDs;
            strURL += "&start_date=" + strStartDate;
            strURL += "&end_date=" + strEndDate;
            strURL += "&p=" + (intStart / intCount + 1);
            strURL += "&page_size=" + intCount;
            // The student list uses the same stored token as the organization and teacher lists,
            // so a logged-out Customer produces requests with whatever token text remains.
            strURL += "&token=" + Customer.strAccessToken;

            result = new MyResult(HttpDAL.get(strURL));
            if (!result.State) {
                return result;
            }
            result = SResultDAL.getResult(context, strURL, result.Data.toString());
            if (!result.State || !(result.Data instanceof JSONObject)) {
                return result;
            }

            JSONObject jsonoData = (JSONObject) result.Data;

            int intCountTMP = 0;
            ArrayList<SActivity> activitys = new ArrayList<>();

            if (jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")) {
                JSONArray jsonaActivity = jsonoData.getJSONArray("list");
                for (int intfor = 0; intfor < jsonaActivity.length(); intfor++) {

                    try {
                        SActivity activity = new SActivity();
                        JSONObject jsonoActivity = jsonaActivity.getJSONObject(intfor);

                        if (jsonoActivity.has("id") && !jsonoActivity.get("id").toString().equals("null")) {
                            activity.id = jsonoActivity.getString("id");
                        }
                        if (jsonoActivity.has("organization_pid") &&
                                !jsonoActivity.get("organization_pid").toString().equals("null") &&
                                jsonoActivity.has("organization_id") &&
                                !jsonoActivity.get("organization_id").toString().equals("null")) {
                            if (jsonoActivity.getString("organization_id").equals(jsonoActivity.getString("organization_pid"))) {
                                activity.organizertype = "brand";
                            } else {
                                activity.organizertype = "shop";
                            }
                        }
                        if (jsonoActivity.has("organization_id") && !jsonoActivity.get("organization_id").toString().equals("null")) {
                            activity.organizerid = jsonoActivity.getString("organization_id");
                        }
                        if (jsonoActivity.has("organization_name") && !jsonoActivity.get("organization_name").toString().equals("null")) {
                            activity.organizername = jsonoActivity.getString("organization_name");
                        }
                        if (jsonoActivity.has("status") && !jsonoActivity.get("status").toString().equals("null")) {
                            activity.stateid = jsonoActivity.getString("status");
                        }
                        if (jsonoActivity.has("zh_status") && !jsonoActivity.get("zh_status").toString().equals("null")) {
                            activity.state = jsonoActivity.getString("zh_status");
                        }
                        if (activity.state.equals("")) {
                            if (activity.stateid.equals("0")) {
                                activity.state = "宣传中";
                            } else if (activity.stateid.equals("1")) {
                                activity.state = "报名中";
                            } else if (activity.stateid.equals("2")) {
                                activity.state = "进行中";
                            } else if (activity.stateid.equals("3")) {
                                activity.state = "已结束";
                            } else {
                                activity.state = "未知";
                            }
                        }
                        activity.tag = new STag();
                        if (jsonoActivity.has("tag_id") && !jsonoActivity.get("tag_id").toString().equals("null")) {
                            activity.tagid = jsonoActivity.getString("tag_id");

                            // Student listings read tag_name, like the organization lists, not
                            // t_tag_name as the teacher lists do.
                            if (jsonoActivity.has("tag_name") && !jsonoActivity.get("tag_name").toString().equals("null")) {
                                activity.tag.id = activity.tagid;
                                activity.tag.title = jsonoActivity.getString("tag_name");
                            } else {
                                MyResult resultTMP = STaskDAL.getTagInfo(context, activity.tagid);
                                if (resultTMP.State) {
                                    activity.tag = (STag)resultTMP.Data;
                                }
                                else {
                                    if (jsonoActivity.has("tag_name") && !jsonoActivity.get("tag_name").toString().equals("null")) {
                                        activity.tag.title = jsonoActivity.getString("tag_name");
                                    }
                                }
                            }
                        }
                        if (jsonoActivity.has("title") && !jsonoActivity.get("title").toString().equals("null")) {
                            activity.title = jsonoActivity.getString("title");
                        }
                        if (jsonoActivity.has("image_url") && !jsonoActivity.get("image_url").toString().equals("null")) {
                            activity.banner = jsonoActivity.getString("image_url");
                        }
                        if (jsonoActivity.has("activity_detail_url") && !jsonoActivity.get("activity_detail_url").toString().equals("null")) {
                            activity.url = jsonoActivity.getString("activity_detail_url");
                        }
                        if (jsonoActivity.has("activity_start_time") && !jsonoActivity.get("activity_start_time").toString().equals("null")) {
                            try {
                                activity.startdatetime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoActivity.getLong("activity_start_time")));
                            } catch (Exception e) {
                            }
                        }
                        if (jsonoActivity.has("activity_end_time") && !jsonoActivity.get("activity_end_time").toString().equals("null")) {
                            try {
                                activity.enddatetime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoActivity.getLong("activity_end_time")));
                            } catch (Exception e) {
                            }
                        }
                        if (jsonoActivity.has("content") && !jsonoActivity.get("content").toString().equals("null")) {
                            activity.introduce = jsonoActivity.getString("content");
                        }
                        if (jsonoActivity.has("user_type") && !jsonoActivity.get("user_type").toString().equals("null")) {
                            String[] strOrientedTMPs = jsonoActivity.getString("user_type").split(",");
                            String[] strOrienteds = {"0", "0", "0", "0", "0",};
                            for (String strOriented : strOrientedTMPs) {
                                try {
                                    if (strOriented.equals("1")) {
                                        strOrienteds[0] = "1";
                                    } else if (strOriented.equals("2")) {
                                        strOrienteds[1] = "1";
                                    } else if (strOriented.equals("3")) {
                                        strOrienteds[2] = "1";
                                    } else if (strOriented.equals("4")) {
                                        strOrienteds[3] = "1";
                                    } else if (strOriented.equals("5")) {
                                        strOrienteds[4] = "1";
                                    }
                                } catch (Exception e) {
                                }
                            }
                            StringBuilder sbOriented = new StringBuilder();
                            for (String strOriented : strOrienteds) {
                                try {
                                    if (!sbOriented.toString().equals("")) {
                                        sbOriented.append("|");
                                    }
                                    sbOriented.append(strOriented);
                                } catch (Exception e) {
                                }
                            }
                            activity.oriented = sbOriented.toString();
                        }
                        if (jsonoActivity.has("is_enter") && !jsonoActivity.get("is_enter").toString().equals("null")) {
                            activity.signup = Integer.valueOf(jsonoActivity.getString("is_enter"));
                        }
                        if (jsonoActivity.has("enter_start_time") && !jsonoActivity.get("enter_start_time").toString().equals("null")) {
                            try {
                                activity.signupstarttime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoActivity.getLong("enter_start_time")));
                            } catch (Exception e) {
                            }
                        }
                        if (jsonoActivity.has("enter_end_time") && !jsonoActivity.get("enter_end_time").toString().equals("null")) {
                            try {
                                activity.signupendtime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoActivity.getLong("enter_end_time")));
                            } catch (Exception e) {
                            }
                        }
                        if (jsonoActivity.has("is_limit_number") && !jsonoActivity.get("is_limit_number").toString().equals("null")) {
                            if (jsonoActivity.getString("is_limit_number").equals("1") && jsonoActivity.has("limit_number") && !jsonoActivity.get("limit_number").toString().equals("null")) {
                                activity.signuplimit = Integer.valueOf(jsonoActivity.getString("limit_number"));
                            } else {
                                activity.signuplimit = 0;
                            }
                        }
                        if (jsonoActivity.has("number") && !jsonoActivity.get("number").toString().equals("null")) {
                            activity.participantcount = Integer.valueOf(jsonoActivity.getString("number"));
                        }

                        // As in every list, only items that parsed fully reach the result, so its
                        // size can be smaller than the number of elements the server sent.
                        activitys.add(activity);
                    } catch (Exception e) {
                    }
                }
            }

            if (jsonoData.has("page") && !jsonoData.get("page").toString().equals("null")) {
                JSONObject jsonoPage = jsonoData.getJSONObject("page");
                if (jsonoPage.has("total_rows")) {
                    intCountTMP = Integer.valueOf(jsonoPage.getString("total_rows"));
                }
            }

            result = MyResultDAL.success_5(intCountTMP, "", activitys);

        } catch (Exception e) {
            result = new MyResult("SActivityDAL->getActivityListByStudent", e);
        }
        return result;
    }

    //按学生获取活动列表（返回list中的数据，根据activity中的数据为准）【按天】
    public static MyResult getActivityListByStudentAndDate(Context context, String strStudentIDs, String strDate, String strOrder, int intStart, int intCount) {
        MyResult result;
        try {
            result = getActivityListByStudentAndDate(context, Customer.strAccessToken, strStudentIDs, strDate, strOrder, intStart, intCount);
        } catch (Exception e) {
            result = new MyResult("SActivityDAL->getActivityListByStudentAndDate", e);
        }
        return result;
    }

    /**
     * Single-day student list: strDate fills both bounds, the caller passes the token, and the
     * mapping matches getActivityListByStudent.
     */
    public static MyResult getActivityListByStudentAndDate(Context context, String strAccessToken, String strStudentIDs, String strDate, String strOrder, int intStart, int intCount) {
        MyResult result;
        try {
            if (!NetDAL.detect(context)) {
                throw new UnknownHostException();
            }

            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            String strURL = "";
            strURL += WS.strWebServiceURL(context) + "activity/get_member_date_for_activity_list";
            strURL += "?member_ids=" + strStudentIDs;
            strURL += "&start_date=" + strDate;
            strURL += "&end_date=" + strDate;
            // The page number is computed before any request, so an intCount of 0 fails here
            // without touching the network.
            strURL += "&p=" + (intStart / intCount + 1);
            strURL += "&page_size=" + intCount;
            strURL += "&token=" + strAccessToken;

            result = new MyResult(HttpDAL.get(strURL));
            if (!result.State) {
                return result;
            }
            result = SResultDAL.getResult(context, strURL, result.Data.toString());
            if (!result.State || !(result.Data instanceof JSONObject)) {
                return result;
            }

            JSONObject jsonoData = (JSONObject) result.Data;

            int intCountTMP = 0;
            ArrayList<SActivity> activitys = new ArrayList<>();

            if (jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")) {
                JSONArray jsonaActivity = jsonoData.getJSONArray("list");
                for (int intfor = 0; intfor < jsonaActivity.length(); intfor++) {

                    try {
                        SActivity activity = new SActivity();
                        JSONObject jsonoActivity = jsonaActivity.getJSONObject(intfor);

                        if (jsonoActivity.has("id") && !jsonoActivity.get("id").toString().equals("null")) {
                            activity.id = jsonoActivity.getString("id");
                        }
                        if (jsonoActivity.has("organization_pid") &&
                                !jsonoActivity.get("organization_pid").toString().equals("null") &&
                                jsonoActivity.has("organization_id") &&
                                !jsonoActivity.get("organization_id").toString().equals("null")) {
                            if (jsonoActivity.getString("organization_id").equals(jsonoActivity.getString("organization_pid"))) {
                                activity.organizertype = "brand";
                            } else {
                                activity.organizertype = "shop";
                            }
                        }
                        if (jsonoActivity.has("organization_id") && !jsonoActivity.get("organization_id").toString().equals("null")) {
                            activity.organizerid = jsonoActivity.getString("organization_id");
                        }
                        if (jsonoActivity.has("organization_name") && !jsonoActivity.get("organization_name").toString().equals("null")) {
                            activity.organizername = jsonoActivity.getString("organization_name");
                        }
                        if (jsonoActivity.has("status") && !jsonoActivity.get("status").toString().equals("null")) {
                            activity.stateid = jsonoActivity.getString("status");
                        }
                        if (jsonoActivity.has("zh_status") && !jsonoActivity.get("zh_status").toString().equals("null")) {
                            activity.state = jsonoActivity.getString("zh_status");
                        }
                        if (activity.state.equals("")) {
                            if (activity.stateid.equals("0")) {
                                activity.state = "宣传中";
                            } else if (activity.stateid.equals("1")) {
                                activity.state = "报名中";
                            } else if (activity.stateid.equals("2")) {
                                activity.state = "进行中";
                            } else if (activity.stateid.equals("3")) {
                                activity.state = "已结束";
                            } else {
                                activity.state = "未知";
                            }
                        }
                        activity.tag = new STag();
                        if (jsonoActivity.has("tag_id") && !jsonoActivity.get("tag_id").toString().equals("null")) {
                            activity.tagid = jsonoActivity.getString("tag_id");

                            // A tag_name in the item avoids the extra per-item lookup, so the two
                            // branches can cost very differently on long lists.
                            if (jsonoActivity.has("tag_name") && !jsonoActivity.get("tag_name").toString().equals("null")) {
                                activity.tag.id = activity.tagid;
                                activity.tag.title = jsonoActivity.getString("tag_name");
                            } else {
                                MyResult resultTMP = STaskDAL.getTagInfo(context, activity.tagid);
                                if (resultTMP.State) {
                                    activity.tag = (STag)resultTMP.Data;
                                }
                                else {
                                    if (jsonoActivity.has("tag_name") && !jsonoActivity.get("tag_name").toString().equals("null")) {
                                        activity.tag.title = jsonoActivity.getString("tag_name");
                                    }
                                }
                            }
                        }
                        if (jsonoActivity.has("title") && !jsonoActivity.get("title").toString().equals("null")) {
                            activity.title = jsonoActivity.getString("title");
                        }
                        if (jsonoActivity.has("image_url") && !jsonoActivity.get("image_url").toString().equals("null")) {
                            activity.banner = jsonoActivity.getString("image_url");
                        }
                        if (jsonoActivity.has("activity_detail_url") && !jsonoActivity.get("activity_detail_url").toString().equals("null")) {
                            activity.url = jsonoActivity.getString("activity_detail_url");
                        }
                        if (jsonoActivity.has("activity_start_time") && !jsonoActivity.get("activity_start_time").toString().equals("null")) {
                            try {
                                activity.startdatetime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoActivity.getLong("activity_start_time")));
                            } catch (Exception e) {
                            }
                        }
                        if (jsonoActivity.has("activity_end_time") && !jsonoActivity.get("activity_end_time").toString().equals("null")) {
                            try {
                                activity.enddatetime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoActivity.getLong("activity_end_time")));
                            } catch (Exception e) {
                            }
                        }
                        if (jsonoActivity.has("content") && !jsonoActivity.get("content").toString().equals("null")) {
                            activity.introduce = jsonoActivity.getString("content");
                        }
                        if (jsonoActivity.has("user_type") && !jsonoActivity.get("user_type").toString().equals("null")) {
                            String[] strOrientedTMPs = jsonoActivity.getString("user_type").split(",");
                            String[] strOrienteds = {"0", "0", "0", "0", "0",};
                            for (String strOriented : strOrientedTMPs) {
                                try {
                                    if (strOriented.equals("1")) {
                                        strOrienteds[0] = "1";
                                    } else if (strOriented.equals("2")) {
                                        strOrienteds[1] = "1";
                                    } else if (strOriented.equals("3")) {
                                        strOrienteds[2] = "1";
                                    } else if (strOriented.equals("4")) {
                                        strOrienteds[3] = "1";
                                    } else if (strOriented.equals("5")) {
                                        strOrienteds[4] = "1";
                                    }
                                } catch (Exception e) {
                                }
                            }
                            StringBuilder sbOriented = new StringBuilder();
                            for (String strOriented : strOrienteds) {
                                try {
                                    if (!sbOriented.toString().equals("")) {
                                        sbOriented.append("|");
                                    }
                                    sbOriented.append(strOriented);
                                } catch (Exception e) {
                                }
                            }
                            activity.oriented = sbOriented.toString();
                        }
                        if (jsonoActivity.has("is_enter") && !jsonoActivity.get("is_enter").toString().equals("null")) {
                            activity.signup = Integer.valueOf(jsonoActivity.getString("is_enter"));
                        }
                        if (jsonoActivity.has("enter_start_time") && !jsonoActivity.get("enter_start_time").toString().equals("null")) {
                            try {
                                activity.signupstarttime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoActivity.getLong("enter_start_time")));
                            } catch (Exception e) {
                            }
                        }
                        if (jsonoActivity.has("enter_end_time") && !jsonoActivity.get("enter_end_time").toString().equals("null")) {
                            try {
                                activity.signupendtime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoActivity.getLong("enter_end_time")));
                            } catch (Exception e) {
                            }
                        }
                        if (jsonoActivity.has("is_limit_number") && !jsonoActivity.get("is_limit_number").toString().equals("null")) {
                            if (jsonoActivity.getString("is_limit_number").equals("1") && jsonoActivity.has("limit_number") && !jsonoActivity.get("limit_number").toString().equals("null")) {
                                activity.signuplimit = Integer.valueOf(jsonoActivity.getString("limit_number"));
                            } else {
                                activity.signuplimit = 0;
                            }
                        }
                        if (jsonoActivity.has("number") && !jsonoActivity.get("number").toString().equals("null")) {
                            activity.participantcount = Integer.valueOf(jsonoActivity.getString("number"));
                        }

                        activitys.add(activity);
                    } catch (Exception e) {
                    }
                }
            }

            if (jsonoData.has("page") && !jsonoData.get("page").toString().equals("null")) {
                JSONObject jsonoPage = jsonoData.getJSONObject("page");
                if (jsonoPage.has("total_rows")) {
                    intCountTMP = Integer.valueOf(jsonoPage.getString("total_rows"));
                }
            }

            // The single-day student result has the same shape as every other list, a total plus
            // an ArrayList<SActivity>.
            result = MyResultDAL.success_5(intCountTMP, "", activitys);

        } catch (Exception e) {
            result = new MyResult("SActivityDAL->getActivityListByStudentAndDate", e);
        }
        return result;
    }

    //判断学生是否参与了活动（返回的data中的key为请求里的member_id，根据value是真或假判断参与）
    public static MyResult isParticipantByStudent(Context context, String strStudentIDs, String strID) {
        MyResult result;
        try {
            if (!NetDAL.detect(context)) {
                throw new UnknownHostException();
            }

            String strURL = "";
            strURL += WS.strWebServiceURL(context) + "activity/is_member";
            strURL += "?activity_id=" + strID;
            strURL += "&member_ids=" + strStudentIDs;
            strURL += "&token=" + Customer.strAccessToken;

            result = new MyResult(HttpDAL.get(strURL));
            if (!result.State) {
                return result;
            }
            result = SResultDAL.getResult(context, strURL, result.Data.toString());
            if (!result.State || !(result.Data instanceof JSONObject)) {
                return result;
            }

            JSONObject jsonoData = (JSONObject) result.Data;

            int intCountTMP = 0;
            // IDs are split on commas without trimming. An input of 3, 4 gives the keys 3 and
            // space-4, and the second will not match a server key of 4. An empty strStudentIDs
            // yields one empty key mapped to false and a count of 0.
            String[] strStudentIDTMPs = strStudentIDs.split(",");
            HashMap<String, Boolean> participant = new HashMap<>();
            for (String strStudentIDTMP : strStudentIDTMPs) {

                try {
                    // An ID counts only if the text of its value is exactly true. A missing key,
                    // false, 1 or TRUE all map to false. Repeated IDs share one map entry but each
                    // adds to the count, so 5,5 with 5 true gives a one-entry map and a count of
                    // 2.
                    if (jsonoData.has(strStudentIDTMP) && jsonoData.get(strStudentIDTMP).toString().equals("true")) {
                        participant.put(strStudentIDTMP, true);
                        intCountTMP += 1;
                    }
                    else {
                        participant.put(strStudentIDTMP, false);
                    }
                } catch (Exception e) {
                }
            }
            result = MyResultDAL.success_5(intCountTMP, "", participant);

        } catch (Exception e) {
            result = new MyResult("SActivityDAL->isParticipantByStudent", e);
        }
        return result;
    }

    //查看活动详情信息（返回json object中的数据map到class实体）
    public static MyResult getActivityInfo(Context context, String strID) {
        MyResult  result;
        try {
            if (!NetDAL.detect(context)) {
                throw new UnknownHostException();
            }

            // The formatter matches the list methods, so detail and list views show identical time
            // text for the same activity.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            String strURL = "";
            strURL += WS.strWebServiceURL(context) + "activity/get_activity_info";
            strURL += "?activity_id=" + strID;
            strURL += "&token=" + Customer.strAccessToken;

            result = new MyResult(HttpDAL.get(strURL));
            if (!result.State) {
                return result;
            }
            result = SResultDAL.getResult(context, strURL, result.Data.toString());
            if (!result.State || !(result.Data instanceof JSONObject)) {
                return result;
            }

            // The response object is the activity itself, not a wrapper with list and page, so the
            // fields are read directly from it.
            JSONObject jsonoActivity = (JSONObject) result.Data;

            SActivity activity = new SActivity();

            if (jsonoActivity.has("id") && !jsonoActivity.get("id").toString().equals("null")) {
                activity.id = jsonoActivity.getString("id");
            }
            if (jsonoActivity.has("organization_pid") &&
                    !jsonoActivity.get("organization_pid").toString().equals("null") &&
                    jsonoActivity.has("organization_id") &&
                    !jsonoActivity.get("organization_id").toString().equals("null")) {
                if (jsonoActivity.getString("organization_id").equals(jsonoActivity.getString("organization_pid"))) {
                    activity.organizertype = "brand";
                } else {
                    activity.organizertype = "shop";
                }
            }
            if (jsonoActivity.has("organization_id") && !jsonoActivity.get("organization_id").toString().equals("null")) {
                activity.organizerid = jsonoActivity.getString("organization_id");
            }
            if (jsonoActivity.has("organization_name") && !jsonoActivity.get("organization_name").toString().equals("null")) {
                activity.organizername = jsonoActivity.getString("organization_name");
            }
            if (jsonoActivity.has("status") && !jsonoActivity.get("status").toString().equals("null")) {
                activity.stateid = jsonoActivity.getString("status");
            }
            if (jsonoActivity.has("zh_status") && !jsonoActivity.get("zh_status").toString().equals("null")) {
                activity.state = jsonoActivity.getString("zh_status");
            }
            if (activity.state.equals("")) {
                if (activity.stateid.equals("0")) {
                    activity.state = "宣传中";
                } else if (activity.stateid.equals("1")) {
                    activity.state = "报名中";
                } else if (activity.stateid.equals("2")) {
                    activity.state = "进行中";
                } else if (activity.stateid.equals("3")) {
                    activity.state = "已结束";
                } else {
                    activity.state = "未知";
                }
            }
            activity.tag = new STag();
            if (jsonoActivity.has("tag_id") && !jsonoActivity.get("tag_id").toString().equals("null")) {
                activity.tagid = jsonoActivity.getString("tag_id");

                if (jsonoActivity.has("tag_name") && !jsonoActivity.get("tag_name").toString().equals("null")) {
                    activity.tag.id = activity.tagid;
                    activity.tag.title = jsonoActivity.getString("tag_name");
                } else {
                    // As in the lists, a missing tag_name here causes one extra
                    // STaskDAL.getTagInfo call before this method returns.
                    MyResult resultTMP = STaskDAL.getTagInfo(context, activity.tagid);
                    if (resultTMP.State) {
                        activity.tag = (STag)resultTMP.Data;
                    }
                    else {
                        if (jsonoActivity.has("tag_name") && !jsonoActivity.get("tag_name").toString().equals("null")) {
                            activity.tag.title = jsonoActivity.getString("tag_name");
                        }
                    }
                }
            }
            if (jsonoActivity.has("title") && !jsonoActivity.get("title").toString().equals("null")) {
                activity.title = jsonoActivity.getString("title");
            }
            if (jsonoActivity.has("image_url") && !jsonoActivity.get("image_url").toString().equals("null")) {
                activity.banner = jsonoActivity.getString("image_url");
            }
            if (jsonoActivity.has("activity_detail_url") && !jsonoActivity.get("activity_detail_url").toString().equals("null")) {
                activity.url = jsonoActivity.getString("activity_detail_url");
            }
            if (jsonoActivity.has("activity_start_time") && !jsonoActivity.get("activity_start_time").toString().equals("null")) {
                try {
                    activity.startdatetime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoActivity.getLong("activity_start_time")));
                } catch (Exception e) {
                }
            }
            if (jsonoActivity.has("activity_end_time") && !jsonoActivity.get("activity_end_time").toString().equals("null")) {
                try {
                    activity.enddatetime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoActivity.getLong("activity_end_time")));
                } catch (Exception e) {
                }
            }
            if (jsonoActivity.has("content") && !jsonoActivity.get("content").toString().equals("null")) {
                activity.introduce = jsonoActivity.getString("content");
            }
            // The audience flags for a single activity use the same five-position, bar-joined form
            // as in the lists.
            if (jsonoActivity.has("user_type") && !jsonoActivity.get("user_type").toString().equals("null")) {
                String[] strOrientedTMPs = jsonoActivity.getString("user_type").split(",");
                String[] strOrienteds = {"0", "0", "0", "0", "0",};
                for (String strOriented : strOrientedTMPs) {
                    try {
                        if (strOriented.equals("1")) {
                            strOrienteds[0] = "1";
                        } else if (strOriented.equals("2")) {
                            strOrienteds[1] = "1";
                        } else if (strOriented.equals("3")) {
                            strOrienteds[2] = "1";
                        } else if (strOriented.equals("4")) {
                            strOrienteds[3] = "1";
                        } else if (strOriented.equals("5")) {
                            strOrienteds[4] = "1";
                        }
                    } catch (Exception e) {
                    }
                }
                StringBuilder sbOriented = new StringBuilder();
                for (String strOriented : strOrienteds) {
                    try {
                        if (!sbOriented.toString().equals("")) {
                            sbOriented.append("|");
                        }
                        sbOriented.append(strOriented);
                    } catch (Exception e) {
                    }
                }
                activity.oriented = sbOriented.toString();
            }
            if (jsonoActivity.has("is_enter") && !jsonoActivity.get("is_enter").toString().equals("null")) {
                activity.signup = Integer.valueOf(jsonoActivity.getString("is_enter"));
            }
            if (jsonoActivity.has("enter_start_time") && !jsonoActivity.get("enter_start_time").toString().equals("null")) {
                try {
                    activity.signupstarttime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoActivity.getLong("enter_start_time")));
                } catch (Exception e) {
                }
            }
            if (jsonoActivity.has("enter_end_time") && !jsonoActivity.get("enter_end_time").toString().equals("null")) {
                try {
                    activity.signupendtime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoActivity.getLong("enter_end_time")));
                } catch (Exception e) {
                }
            }
            if (jsonoActivity.has("is_limit_number") && !jsonoActivity.get("is_limit_number").toString().equals("null")) {
                if (jsonoActivity.getString("is_limit_number").equals("1") && jsonoActivity.has("limit_number") && !jsonoActivity.get("limit_number").toString().equals("null")) {
                    activity.signuplimit = Integer.valueOf(jsonoActivity.getString("limit_number"));
                } else {
                    activity.signuplimit = 0;
                }
            }
            if (jsonoActivity.has("number") && !jsonoActivity.get("number").toString().equals("null")) {
                activity.participantcount = Integer.valueOf(jsonoActivity.getString("number"));
            }

            // A count of 1 accompanies a single object, and Data is the SActivity itself rather
            // than a list.
            result = MyResultDAL.success_5(1, "", activity);
        } catch (Exception e) {
            result = new MyResult("SActivityDAL->getActivityInfo", e);
        }
        return result;
    }

    //查看活动成员列表（返回list中的数据，根据member中的数据为准）
    public static MyResult getMemberListByActivity(Context context, String strActivityID, String strOrder, int intStart, int intCount) {
        MyResult result;
        try {
            if (!NetDAL.detect(context)) {
                throw new UnknownHostException();
            }

            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            String strURL = "";
            strURL += WS.strWebServiceURL(context) + "activity/get_activity_for_member_list";
            strURL += "?activity_id=" + strActivityID;
            // The paging arithmetic matches the activity lists: intStart 30 with intCount 15
            // requests p=3, and an intCount of 0 fails the call.
            strURL += "&p=" + (intStart / intCount + 1);
            strURL += "&page_size=" + intCount;
            strURL += "&token=" + Customer.strAccessToken;

            result = new MyResult(HttpDAL.get(strURL));
            if (!result.State) {
                return result;
            }
            result = SResultDAL.getResult(context, strURL, result.Data.toString());
            if (!result.State || !(result.Data instanceof JSONObject)) {
                return result;
            }

            JSONObject jsonoData = (JSONObject) result.Data;

            int intCountTMP = 0;
            ArrayList<SActivityMember> members = new ArrayList<>();

            if (jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")) {
                JSONArray jsonaMember = jsonoData.getJSONArray("list");
                for (int intfor = 0; intfor < jsonaMember.length(); intfor++) {

                    try {
                        SActivityMember member = new SActivityMember();
                        JSONObject jsonoMember = jsonaMember.getJSONObject(intfor);

                        // activityid is taken from the request, not from the item, so every member
                        // returned carries the ID that was asked for.
                        member.activityid = strActivityID;

                        // Every member is typed student whatever the data says. The model built
                        // below is an SStudent to match.
                        member.type = "student";

                        if (jsonoMember.has("member_id") && !jsonoMember.get("member_id").toString().equals("null")) {
                            member.id = jsonoMember.getString("member_id");
                        }
                        if (jsonoMember.has("member_name") && !jsonoMember.get("member_name").toString().equals("null")) {
                            member.name = jsonoMember.getString("member_name");
                        }
                        if (jsonoMember.has("member_nick") && !jsonoMember.get("member_nick").toString().equals("null")) {
                            member.nick = jsonoMember.getString("member_nick");
                        }
                        // member_mobile fills contact and member_image_url fills face. The keys
                        // and field names differ, so a rename must change both sides.
                        if (jsonoMember.has("member_mobile") && !jsonoMember.get("member_mobile").toString().equals("null")) {
                            member.contact = jsonoMember.getString("member_mobile");
                        }
                        if (jsonoMember.has("member_image_url") && !jsonoMember.get("member_image_url").toString().equals("null")) {
                            member.face = jsonoMember.getString("member_image_url");
                        }
                        // create_time becomes signuptime in the same text format as the activity
                        // times. A bad value leaves signuptime unset, but the member is still
                        // kept.
                        if (jsonoMember.has("create_time") && !jsonoMember.get("create_time").toString().equals("null")) {
                            try {
                                member.signuptime = sdfDateTime.format(SBaseDataDAL.getDateTime(jsonoMember.getLong("create_time")));
                            } catch (Exception e) {
                            }
                        }

                        // The model is filled after the member fields, so it copies their final
                        // id, name and face. If a key was missing, the model gets the same value
                        // the member kept.
                        member.model = new SStudent();
                        ((SStudent)member.model).id = member.id;
                        ((SStudent)member.model).name = member.name;
                        ((SStudent)member.model).face = member.face;

                        // Only members whose parsing completed are added, and a failure in one
                        // element does not affect the others.
                        members.add(member);
                    } catch (Exception e) {
                    }
                }
            }

            if (jsonoData.has("page") && !jsonoData.get("page").toString().equals("null")) {
                JSONObject jsonoPage = jsonoData.getJSONObject("page");
                // Unlike the activity lists, a JSON null total_rows is skipped here, which leaves
                // the total at 0 instead of failing the call.
                if (jsonoPage.has("total_rows") && !jsonoPage.get("total_rows").toString().equals("null")) {
                    intCountTMP = Integer.valueOf(jsonoPage.getString("total_rows"));
                }
            }

            result = MyResultDAL.success_5(intCountTMP, "", members);

        } catch (Exception e) {
            result = new MyResult("SActivityDAL->getMemberListByActivity", e);
        }
        return result;
    }

    //报名参加活动
    public static MyResult signup(Context context, String strActivityID, String strStudentIDs) {
        MyResult  result;
        try {
            if (!NetDAL.detect(context)) {
                throw new UnknownHostException();
            }

            String strURL = "";
            strURL += WS.strWebServiceURL(context) + "activity/signup";

            String strParam = "";
            strParam += "activity_id=" + strActivityID;
            strParam += "&member_ids=" + strStudentIDs;
            strParam += "&token=" + Customer.strAccessToken;

            result = SResultDAL.getResult(context, strURL, HttpDAL.post(strURL, strParam));
        } catch (Exception e) {
            result = new MyResult("SActivityDAL->signup", e);
        }
        return result;
    }

    //开始活动
    public static MyResult start(Context context, String strTeacherID, String strActivityID, String strConfig) {
        MyResult  result;
        try {
            if (!NetDAL.detect(context)) {
                throw new UnknownHostException();
            }

            String strURL = "";
            strURL += WS.strWebServiceURL(context) + "activity/start";

            StringBuilder param = new StringBuilder();
            param.append("activity_id="+strActivityID);
            param.append("&teacher_id="+strTeacherID);//老师id
            param.append("&owner_type=");//管理者类型（超级管理员、老师-1、学生-2、家长-3）
            // owner_type follows Customer.strType: admin and teacher both send 1, student sends 2,
            // parent sends 3. Any other type, such as an empty one, sends owner_type with no
            // value.
            if (Customer.strType.equals("admin")) {
                param.append("1");
            } else if (Customer.strType.equals("teacher")) {
                param.append("1");
            }  else if (Customer.strType.equals("student")) {
                param.append("2");
            }  else if (Customer.strType.equals("parent")) {
                param.append("3");
            }
            param.append("&owner_id=");//管理者id
            // An admin acting with a non-empty strTeacherID sends that teacher's ID. An admin with
            // an empty strTeacherID matches no branch and sends an empty owner_id. Teachers,
            // students and parents send Customer.strID. For example, a teacher with ID 42 sends
            // owner_type 1 and owner_id 42.
            if (Customer.strType.equals("admin") && !strTeacherID.equals("")) {
                param.append(strTeacherID);
            } else if (Customer.strType.equals("teacher")) {
                param.append(Customer.strID);
            }  else if (Customer.strType.equals("student")) {
                param.append(Customer.strID);
            }  else if (Customer.strType.equals("parent")) {
                param.append(Customer.strID);
            }
            param.append("&token="+Customer.strAccessToken);

            // strConfig is split on a literal vertical bar, escaped because split takes a regex.
            // 1|0 gives is_star 1 and is_private 0, and 1 alone gives is_private 0 by default. An
            // empty strConfig splits into one empty token, so is_star is sent empty, not 0. split
            // drops trailing empties, so 1| also gives is_private 0.
            String[] strConfigs = strConfig.split("\\|");

            param.append("&is_star=" + (strConfigs.length > 0 ? strConfigs[0] : "0"));

            // 是否私密
            param.append("&is_private="+ (strConfigs.length > 1 ? strConfigs[1] : "0"));

            // The post result is interpreted the same way as in signup, through
            // SResultDAL.getResult with the URL.
            result = SResultDAL.getResult(context, strURL, HttpDAL.post(strURL, param.toString()));
        } catch (Exception e) {
            result = new MyResult("SActivityDAL->start", e);
        }
        return result;
    }

    //添加活动动态
    public static MyResult spot001(Context context, String strTeacherID, ArrayList<String> strStudentIDs, ArrayList<String> strParentIDs, String strTaskID, String strTagID, String strActivityID, String strTwitter, String strPictureFile, String strVoiceFile, String strCoverFile, String strCoverUrl, String strVideoFile, String strVideoUrl, String strConfig) {
        MyResult  result;
        try {
            result = spot003(context, strTeacherID, strStudentIDs, strParentIDs, strTaskID, strTagID, strActivityID, strTwitter, strPictureFile, strVoiceFile, strCoverFile, strCoverUrl, strVideoFile, strVideoUrl, strConfig, new Date());
        } catch (Exception e) {
            result = new MyResult("SActivityDAL->spot001", e);
        }
        return result;
    }

    /**
     * Same as the other spot001, but it writes through the caller's SQLiteDatabase. The caller
     * owns any transaction and decides whether the row is committed.
     */
    public static MyResult spot001(SQLiteDatabase sqlDB, Context context, String strTeacherID, ArrayList<String> strStudentIDs, ArrayList<String> strParentIDs, String strTaskID, String strTagID, String strActivityID, String strTwitter, String strPictureFile, String strVoiceFile, String strCoverFile, String strCoverUrl, String strVideoFile, String strVideoUrl, String strConfig) {
        MyResult  result;
        try {
            result = spot003(sqlDB, context, strTeacherID, strStudentIDs, strParentIDs, strTaskID, strTagID, strActivityID, strTwitter, strPictureFile, strVoiceFile, strCoverFile, strCoverUrl, strVideoFile, strVideoUrl, strConfig, new Date());
        } catch (Exception e) {
            result = new MyResult("SActivityDAL->spot001", e);
        }
        return result;
    }

    //添加活动动态
    public static MyResult spot002(Context context, String strTeacherID, ArrayList<String> strStudentIDs, ArrayList<String> strParentIDs, String strActivityID, String strTwitter, String strPictureTag, String strVoiceTag, String strCoverTag, String strVideoTag, String strConfig, String strDateTime) {
        MyResult  result;
        try {
            if (!NetDAL.detect(context)) {
                throw new UnknownHostException();
            }

            String strURL = "";
            strURL += WS.strWebServiceURL(context) + "event/add_event_new";

            StringBuilder param = new StringBuilder();
            param.append("create_time="+strDateTime);
            param.append("&teacher_id="+strTeacherID);//老师id
            param.append("&member_ids=");//学生id数组
            // Student IDs are joined with commas and no trailing comma: IDs 3, 8 and 11 give
            // member_ids=3,8,11. An empty list sends member_ids with no value.
            if (strStudentIDs.size() > 0) {
                param.append(strStudentIDs.get(0));
                for (int intfor = 1; intfor < strStudentIDs.size(); intfor++) {
                    try {
                        param.append("," + strStudentIDs.get(intfor));
                    } catch (Exception e) {
                    }
                }
            }
            param.append("&parent_ids=");//家长id数组
            // Parent IDs are joined the same way, and an empty list sends parent_ids with no
            // value.
            if (strParentIDs.size() > 0) {
                param.append(strParentIDs.get(0));
                for (int intfor = 1; intfor < strParentIDs.size(); intfor++) {
                    try {
                        param.append("," + strParentIDs.get(intfor));
                    } catch (Exception e) {
                    }
                }
            }
            // An empty activity ID is sent as 0, the same default spot003 uses for the local row.
            param.append("&activity_id="+(strActivityID.equals("") ? "0" : strActivityID));//活动id
            param.append("&text="+strTwitter);
            param.append("&picture_path="+strPictureTag);
            param.append("&voice_path="+strVoiceTag);
            param.append("&video_path="+strVideoTag);
            param.append("&video_cover_path="+strCoverTag);
            param.append("&owner_type=");//管理者类型（超级管理员、老师-1、学生-2、家长-3）
            // The owner rules are identical to start, including the empty owner_id for an admin
            // without a teacher ID.
            if (Customer.strType.equals("admin")) {
                param.append("1");
            } else if (Customer.strType.equals("teacher")) {
                param.append("1");
            }  else if (Customer.strType.equals("student")) {
                param.append("2");
            }  else if (Customer.strType.equals("parent")) {
                param.append("3");
            }
            param.append("&owner_id=");//管理者id
            if (Customer.strType.equals("admin") && !strTeacherID.equals("")) {
                param.append(strTeacherID);
            } else if (Customer.strType.equals("teacher")) {
                param.append(Customer.strID);
            }  else if (Customer.strType.equals("student")) {
                param.append(Customer.strID);
            }  else if (Customer.strType.equals("parent")) {
                param.append(Customer.strID);
            }
            param.append("&token="+Customer.strAccessToken);

            // The config flags are parsed exactly as in start, so an empty strConfig again sends
            // an empty is_star.
            String[] strConfigs = strConfig.split("\\|");

            param.append("&is_star=" + (strConfigs.length > 0 ? strConfigs[0] : "0"));

            // 是否私密
            param.append("&is_private="+ (strConfigs.length > 1 ? strConfigs[1] : "0"));

            result = SResultDAL.getResult(context, strURL, HttpDAL.post(strURL, param.toString()));
        } catch (Exception e) {
            result = new MyResult("SActivityDAL->spot002", e);
        }
        return result;
    }

    /**
     * Runs the database overload inside a transaction on the writable database from
     * DataBase.sqlHelper. endTransaction in the finally commits only if the transaction was marked
     * successful and rolls back otherwise, so a row is kept only when the inner result's State is
     * true.
     */
    public static MyResult spot003(Context context, String strTeacherID, ArrayList<String> strStudentIDs, ArrayList<String> strParentIDs, String strTaskID, String strTagID, String strActivityID, String strTwitter, String strPictureFile, String strVoiceFile, String strCoverFile, String strCoverUrl, String strVideoFile, String strVideoUrl, String strConfig, Date dtCreateTime) {
        MyResult  result;
        try {
            SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
            try {
                sqlDB.beginTransaction();

                result = spot003(sqlDB, context, strTeacherID, strStudentIDs, strParentIDs, strTaskID, strTagID, strActivityID, strTwitter, strPictureFile, strVoiceFile, strCoverFile, strCoverUrl, strVideoFile, strVideoUrl, strConfig, dtCreateTime);
                // A false State is not an exception. This explicit check is what keeps such a
                // result from being committed.
                if (result.State) {
                    sqlDB.setTransactionSuccessful();
                }
            }
            catch (Exception e) {
                throw e;
            }
            finally {
                // Runs on every path, including a rethrown exception, so the transaction begun
                // above is always ended before the outer catch builds the error result.
                sqlDB.endTransaction();
            }
        } catch (Exception e) {
            result = new MyResult("SActivityDAL->spot003", e);
        }
        return result;
    }

    /**
     * Maps the arguments onto the values passed to DBMUCTaskSpotDAL.insert and returns success_3
     * with the positive value that call returns, or a defeat result otherwise. It makes no
     * connectivity check and begins no transaction, so a direct caller must manage its own.
     */
    public static MyResult spot003(SQLiteDatabase sqlDB, Context context, String strTeacherID, ArrayList<String> strStudentIDs, ArrayList<String> strParentIDs, String strTaskID, String strTagID, String strActivityID, String strTwitter, String strPictureFile, String strVoiceFile, String strCoverFile, String strCoverUrl, String strVideoFile, String strVideoUrl, String strConfig, Date dtCreateTime) {
        MyResult  result;
        try {

            // The stored time uses slashes, year/month/day hour:minute:second, unlike the dashed
            // format of the list methods. The same text is reused for DateTime, AppendTime and
            // ModifyTime, so all three are identical.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String strDateTime = df.format(dtCreateTime);
            String Type = "activity";
            // When no task ID is given, one is looked up from the activity ID. If that lookup
            // fails, strTaskID stays empty and is stored as 0 just below.
            if (strTaskID.equals("")) {
                MyResult resultTMP = STaskDAL.getTaskIDByActivityID(context, strActivityID);
                if (resultTMP.State) {
                    strTaskID = resultTMP.Data.toString();
                }
            }
            // Empty task, activity and tag IDs are stored as 0, so those values are never empty
            // text. Non-empty IDs are stored unchanged.
            String ExtendID1 = strTaskID.equals("") ? "0" : strTaskID;
            String ExtendID2 = strActivityID.equals("") ? "0" : strActivityID;
            String Config = strConfig;
            String TagID = strTagID.equals("") ? "0" : strTagID;
            String DateTime = strDateTime;
            String Twitter = strTwitter;
            String Pictures = strPictureFile;
            // The tag values start empty and are not filled anywhere in this method.
            String PictureTags = "";
            String Voice = strVoiceFile;
            String VoiceTag = "";
            // A URL, when present, takes precedence over a local file for both the video and its
            // cover. An empty strVideoUrl stores strVideoFile, and any other value stores the URL.
            String Video = strVideoUrl.equals("") ? strVideoFile : strVideoUrl;
            String VideoTag = "";
            String VideoCover = strCoverUrl.equals("") ? strCoverFile : strCoverUrl;
            String VideoCoverTag = "";
            String TeacherIDs = strTeacherID;
            String ParentIDs = "";
            // Parent and student IDs are comma-joined in list order, so [4, 9] gives 4,9. An empty
            // list stores an empty string.
            if (strParentIDs.size() > 0) {
                ParentIDs += strParentIDs.get(0);
                for (int intfor = 1; intfor < strParentIDs.size(); intfor++) {
                    try {
                        ParentIDs += "," + strParentIDs.get(intfor);
                    } catch (Exception e) {
                    }
                }
            }
            String StudentIDs = "";
            if (strStudentIDs.size() > 0) {
                StudentIDs += strStudentIDs.get(0);
                for (int intfor = 1; intfor < strStudentIDs.size(); intfor++) {
                    try {
                        StudentIDs += "," + strStudentIDs.get(intfor);
                    } catch (Exception e) {
                    }
                }
            }
            String AppendTime = strDateTime;
            String AppendIP = "127.0.0.1";
            String AppendMAC = "00-00-00-00-00-00";
            String AppendUserID = "";
            // AppendUserID prefixes the logged-in user's ID with a role digit: admin 0, teacher 1,
            // student 2, parent 3. An admin with ID 7 gets 0_7, and an unknown type leaves the
            // value empty.
            if (Customer.strType.equals("admin")) {
                AppendUserID = "0_" + Customer.strID;
            } else if (Customer.strType.equals("teacher")) {
                AppendUserID = "1_" + Customer.strID;
            }  else if (Customer.strType.equals("student")) {
                AppendUserID = "2_" + Customer.strID;
            }  else if (Customer.strType.equals("parent")) {
                AppendUserID = "3_" + Customer.strID;
            }
            String ModifyTime = strDateTime;
            String ModifyIP = "127.0.0.1";
            String ModifyMAC = "00-00-00-00-00-00";
            String ModifyUserID = "";
            // ModifyUserID credits the teacher acted for when an admin passes a teacher ID, giving
            // 1_42 for teacher 42 while AppendUserID stays 0_7. An admin with no teacher ID gets
            // an empty ModifyUserID, and the other roles get their own prefixed ID.
            if (Customer.strType.equals("admin") && !strTeacherID.equals("")) {
                ModifyUserID = "1_" + strTeacherID;
            } else if (Customer.strType.equals("teacher")) {
                ModifyUserID = "1_" + Customer.strID;
            }  else if (Customer.strType.equals("student")) {
                ModifyUserID = "2_" + Customer.strID;
            }  else if (Customer.strType.equals("parent")) {
                ModifyUserID = "3_" + Customer.strID;
            }
            // Both flags are fixed at 1 for every row this method inserts.
            String Inure = "1";
            String Effect = "1";
            // The insert runs on the given database, inside whatever transaction its caller has
            // open, and its return value alone decides the result below.
            int intTaskID = DBMUCTaskSpotDAL.insert(sqlDB, Type, ExtendID1, ExtendID2, Config, TagID, DateTime, Twitter, Pictures, PictureTags, Voice, VoiceTag, Video, VideoTag, VideoCover, VideoCoverTag, TeacherIDs, ParentIDs, StudentIDs, AppendTime, AppendIP, AppendMAC, AppendUserID, ModifyTime, ModifyIP, ModifyMAC, ModifyUserID, Inure, Effect);
            // Only a positive return counts as success and is handed back through success_3. Zero
            // or a negative value becomes MyResultDAL.defeat with the arguments spot003 and 1.
            result = intTaskID > 0 ? MyResultDAL.success_3(intTaskID) : MyResultDAL.defeat("spot003", 1);
        } catch (Exception e) {
            result = new MyResult("SActivityDAL->spot003", e);
        }
        return result;
    }

}
