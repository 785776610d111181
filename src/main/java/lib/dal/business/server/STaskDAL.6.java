package lib.dal.business.server;

import android.content.Context;
import com.cj5260.common.dal.HttpDAL;
import com.cj5260.common.dal.NetDAL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import lib.dal.business.client.CTaskDAL;
import lib.dal.business.extend.MyResultDAL;
import lib.model.business.Customer;
import lib.model.business.WS;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SParent;
import lib.model.business.server.SStudent;
import lib.model.business.server.STag;
import lib.model.business.server.STask;
import lib.model.business.server.STaskMember;
import lib.model.business.server.STeacher;

import org.json.JSONArray;
import org.json.JSONObject;

public class STaskDAL {

    /**
     * Loads one page of a teacher's tasks with their content counts from the web service, then
     * combines them with tasks kept on the client through CTaskDAL. The result's Code carries the
     * total and its Data carries the list. Any exception that escapes returns an error result
     * instead, so nothing is thrown to the caller.
     */
    public static MyResult getTaskStatList002ByTeacher(final Context cont, final String teacherID, final String date, final String star, final String privacy, final String tagid, final String order, final int start, final int count) {
        try {
            ArrayList<STask> list = new ArrayList<STask>();
            int total = 0;
            if (NetDAL.detect(cont)) {
                final SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                final StringBuilder url = new StringBuilder();

                url.append(WS.strWebServiceURL(cont) + "event/get_event_list_with_stats");
                url.append(new StringBuilder("?teacher_id=").append(teacherID).toString());
                url.append("&login_user_type=");
                // Admin and teacher both send type 1. If Customer.strType matches none of the four
                // values, the parameter is sent with no value.
                if (Customer.strType.equals("admin"))
                    url.append("1");
                else if (Customer.strType.equals("teacher"))
                    url.append("1");
                else if (Customer.strType.equals("student"))
                    url.append("2");
                else if (Customer.strType.equals("parent"))
                    url.append("3");
                url.append("&login_user_id=");
                // An admin queries as the teacher being viewed, so teacherID is sent. Every other
                // role sends its own Customer.strID.
                if (Customer.strType.equals("admin"))
                    url.append(teacherID);
                else if (Customer.strType.equals("teacher"))
                    url.append(Customer.strID);
                else if (Customer.strType.equals("student"))
                    url.append(Customer.strID);
                else if (Customer.strType.equals("parent"))
                    url.append(Customer.strID);
                // An empty filter leaves its parameter out entirely. A null filter throws here,
                // and the outer catch turns that into an error result.
                if (!date.equals("")) url.append(new StringBuilder("&dateline=").append(date).toString());
                if (!star.equals("")) url.append(new StringBuilder("&is_star=").append(star).toString());
                if (!privacy.equals("")) url.append(new StringBuilder("&is_private=").append(privacy).toString());
                if (!tagid.equals("")) url.append(new StringBuilder("&tag_id=").append(tagid).toString());
                // Turns the item offset into a 1-based page number. For example, start 40 with
                // count 20 gives p 3. An offset that is not a multiple of count rounds down, so
                // start 30 with count 20 gives p 2. A count of 0 throws ArithmeticException and
                // ends in the outer error result.
                final int p = (start / count) + 1;
                url.append("&p=" + p);
                url.append(new StringBuilder("&page_size=").append(count).toString());
                url.append("&token=" + Customer.strAccessToken);

                MyResult result = new MyResult(HttpDAL.get(url.toString()));
                if (result.State) {
                    // The HTTP call only succeeded at transport level. SResultDAL.getResult
                    // decides whether the service reply counts as success and unwraps its data.
                    result = SResultDAL.getResult(cont, url.toString(), result.Data.toString());
                    if (result.State && result.Data instanceof JSONObject) {
                        final JSONObject JSONOData = (JSONObject) result.Data;
                        // A JSON null is caught by comparing its text form with "null". This check
                        // is repeated for every field below.
                        if (JSONOData.has("list") && !JSONOData.get("list").toString().equals("null")) {
                            final JSONArray JSONAEvent = JSONOData.getJSONArray("list");
                            for (int i = 0; i < JSONAEvent.length(); i++) {
                                // Each event is parsed inside its own try. A malformed entry is
                                // dropped silently and the rest of the page is still returned.
                                try {
                                    final STask item = new STask();
                                    final JSONObject JSONOEvent = JSONAEvent.getJSONObject(i);
                                    if (JSONOEvent.has("event_id") && !JSONOEvent.get("event_id").toString().equals("null"))
                                        item.id = JSONOEvent.getString("event_id");
                                    // The mapping is inverted: flag "1" gives delete "0", and any
                                    // other value gives delete "1".
                                    if (JSONOEvent.has("flag") && !JSONOEvent.get("flag").toString().equals("null"))
                                        item.delete = JSONOEvent.getString("flag").equals("1") ? "0" : "1";
                                    item.tag = new STag();
                                    // If the event has no inline tag name, the tag is fetched with
                                    // a separate request for each event. When that request fails,
                                    // the tag keeps only its id.
                                    if (JSONOEvent.has("tag_id") && !JSONOEvent.get("tag_id").toString().equals("null")) {
                                        item.tagid = JSONOEvent.getString("tag_id");
                                        if (JSONOEvent.has("tag_name") && !JSONOEvent.get("tag_name").toString().equals("null")) {
                                            item.tag.id = item.tagid;
                                            item.tag.title = JSONOEvent.getString("tag_name");
                                        } else {
                                            final MyResult resultTMP = getTagInfo(cont, item.tagid);
                                            if (resultTMP.State) {
                                                item.tag = (STag) resultTMP.Data;
                                            } else {
                                                item.tag.id = item.tagid;
                                                if (JSONOEvent.has("tag_name") && !JSONOEvent.get("tag_name").toString().equals("null")) {
                                                    item.tag.title = JSONOEvent.getString("tag_name");
                                                }
                                            }
                                        }
                                    }
                                    if (JSONOEvent.has("is_star") && !JSONOEvent.get("is_star").toString().equals("null"))
                                        item.star = JSONOEvent.getString("is_star");
                                    if (JSONOEvent.has("is_private") && !JSONOEvent.get("is_private").toString().equals("null"))
                                        item.privacy = JSONOEvent.getString("is_private").equals("1") ? "private" : "public";
                                    if (JSONOEvent.has("event_count") && !JSONOEvent.get("event_count").toString().equals("null"))
                                        item.spotcount = JSONOEvent.getInt("event_count");
                                    if (JSONOEvent.has("text_count") && !JSONOEvent.get("text_count").toString().equals("null"))
                                        item.twittercount = JSONOEvent.getInt("text_count");
                                    if (JSONOEvent.has("picture_count") && !JSONOEvent.get("picture_count").toString().equals("null"))
                                        item.picturecount = JSONOEvent.getInt("picture_count");
                                    if (JSONOEvent.has("voice_count") && !JSONOEvent.get("voice_count").toString().equals("null"))
                                        item.voicecount = JSONOEvent.getInt("voice_count");
                                    if (JSONOEvent.has("video_count") && !JSONOEvent.get("video_count").toString().equals("null"))
                                        item.videocount = JSONOEvent.getInt("video_count");
                                    // A bad or unconvertible start time leaves startdatetime unset
                                    // but keeps the event. End time below works the same way.
                                    try {
                                        if (JSONOEvent.has("start_time") && !JSONOEvent.get("start_time").toString().equals("null"))
                                            item.startdatetime = sdfDateTime.format(SBaseDataDAL.getDateTime(Long.valueOf(JSONOEvent.getLong("start_time"))));
                                    } catch (Exception ex) {
                                    }
                                    try {
                                        if (JSONOEvent.has("end_time") && !JSONOEvent.get("end_time").toString().equals("null"))
                                            item.enddatetime = sdfDateTime.format(SBaseDataDAL.getDateTime(Long.valueOf(JSONOEvent.getLong("end_time"))));
                                    } catch (Exception ex) {
                                    }
                                    if (JSONOEvent.has("first_text") && !JSONOEvent.get("first_text").toString().equals("null"))
                                        item.firsttwitter = JSONOEvent.getString("first_text");
                                    if (JSONOEvent.has("first_picture") && !JSONOEvent.get("first_picture").toString().equals("null"))
                                        item.firstpicture = JSONOEvent.getString("first_picture");
                                    if (JSONOEvent.has("first_voice") && !JSONOEvent.get("first_voice").toString().equals("null"))
                                        item.firstvoice = JSONOEvent.getString("first_voice");
                                    if (JSONOEvent.has("first_video") && !JSONOEvent.get("first_video").toString().equals("null"))
                                        item.firstvideo = JSONOEvent.getString("first_video");
                                    if (JSONOEvent.has("first_video_cover") && !JSONOEvent.get("first_video_cover").toString().equals("null"))
                                        item.firstvideocover = JSONOEvent.getString("first_video_cover");
                                    // covers collects up to four picture addresses in
                                    // first-to-fourth order and skips empty strings. firstpicture
                                    // above is set even when the value is empty.
                                    if (JSONOEvent.has("first_picture") && !JSONOEvent.get("first_picture").toString().equals("null") && !JSONOEvent.get("first_picture").toString().equals(""))
                                        item.covers.add(JSONOEvent.getString("first_picture"));
                                    if (JSONOEvent.has("second_picture") && !JSONOEvent.get("second_picture").toString().equals("null") && !JSONOEvent.get("second_picture").toString().equals(""))
                                        item.covers.add(JSONOEvent.getString("second_picture"));
                                    if (JSONOEvent.has("third_picture") && !JSONOEvent.get("third_picture").toString().equals("null") && !JSONOEvent.get("third_picture").toString().equals(""))
                                        item.covers.add(JSONOEvent.getString("third_picture"));
                                    if (JSONOEvent.has("fourth_picture") && !JSONOEvent.get("fourth_picture").toString().equals("null") && !JSONOEvent.get("fourth_picture").toString().equals(""))
                                        item.covers.add(JSONOEvent.getString("fourth_picture"));
                                    // An owner_type other than 1, 2 or 3 leaves owner.type without
                                    // a value from this code.
                                    if (JSONOEvent.has("owner_type") && !JSONOEvent.get("owner_type").toString().equals("null")) {
                                        item.owner = new STaskMember();
                                        if (JSONOEvent.getString("owner_type").equals("1"))
                                            item.owner.type = "teacher";
                                        else if (JSONOEvent.getString("owner_type").equals("2"))
                                            item.owner.type = "student";
                                        else if (JSONOEvent.getString("owner_type").equals("3"))
                                            item.owner.type = "parent";
                                        if (JSONOEvent.has("owner_id") && !JSONOEvent.get("owner_id").toString().equals("null")) {
                                            item.owner.id = JSONOEvent.getString("owner_id");
                                            // Inline owner details are used only when name, nick
                                            // and image are all present. Otherwise a profile
                                            // request for the owner's type fills them in. If that
                                            // request fails, the three fields stay unset.
                                            if (JSONOEvent.has("owner_name") && !JSONOEvent.get("owner_name").toString().equals("null") && JSONOEvent.has("owner_nick") && !JSONOEvent.get("owner_nick").toString().equals("null") && JSONOEvent.has("owner_image_url") && !JSONOEvent.get("owner_image_url").toString().equals("null")) {
                                                item.owner.name = JSONOEvent.getString("owner_name");
                                                item.owner.nick = JSONOEvent.getString("owner_nick");
                                                item.owner.face = JSONOEvent.getString("owner_image_url");
                                            } else {
                                                if (item.owner.type.equals("teacher")) {
                                                    final MyResult resultTMP = STeacherDAL.getTeacherInfo(cont, item.owner.id);
                                                    if (resultTMP.State) {
                                                        item.owner.model = (STeacher) resultTMP.Data;
                                                        item.owner.name = ((STeacher) item.owner.model).name;
                                                        item.owner.nick = ((STeacher) item.owner.model).nick;
                                                        item.owner.face = ((STeacher) item.owner.model).face;
                                                    }
                                                } else if (item.owner.type.equals("student")) {
                                                    final MyResult resultTMP = SStudentDAL.getStudentInfo(cont, item.owner.id);
                                                    if (resultTMP.State) {
                                                        item.owner.model = (SStudent) resultTMP.Data;
                                                        item.owner.name = ((SStudent) item.owner.model).name;
                                                        item.owner.nick = ((SStudent) item.owner.model).nick;
                                                        item.owner.face = ((SStudent) item.owner.model).face;
                                                    }
                                                } else if (item.owner.type.equals("parent")) {
                                                    final MyResult resultTMP = SStudentDAL.getStudentInfo(cont, item.owner.id);
                                                    if (resultTMP.State) {
                                                        item.owner.model = new SParent();
                                                        ((SParent) item.owner.model).id = ((SStudent) resultTMP.Data).id;
                                                        ((SParent) item.owner.model).name = ((SStudent) resultTMP.Data).name;
                                                        ((SParent) item.owner.model).nick = ((SStudent) resultTMP.Data).nick;
                                                        ((SParent) item.owner.model).face = ((SStudent) resultTMP.Data).face;
                                                        item.owner.name = ((SParent) item.owner.model).name;
                                                        item.owner.nick = ((SParent) item.owner.model).nick;
                                                        item.owner.face = ((SParent) item.owner.model).face;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Members are parsed the same way as the owner. One failing
                                    // member is skipped, and the event keeps the rest.
                                    if (JSONOEvent.has("member_list") && !JSONOEvent.get("member_list").toString().equals("null")) {
                                        final JSONArray JSONAMember = JSONOEvent.getJSONArray("member_list");
                                        for (int j = 0; j < JSONAMember.length(); j++) {
                                            try {
                                                final JSONObject JSONOMember = JSONAMember.getJSONObject(j);
                                                final STaskMember member = new STaskMember();
                                                if (JSONOMember.has("owner_type") && !JSONOMember.get("owner_type").toString().equals("null")) {
                                                    if (JSONOMember.getString("owner_type").equals("1"))
                                                        member.type = "teacher";
                                                    else if (JSONOMember.getString("owner_type").equals("2"))
                                                        member.type = "student";
                                                    else if (JSONOMember.getString("owner_type").equals("3"))
                                                        member.type = "parent";
                                                    if (JSONOMember.has("owner_id") && !JSONOMember.get("owner_id").toString().equals("null")) {
                                                        member.id = JSONOMember.getString("owner_id");
                                                        if (JSONOMember.has("owner_name") && !JSONOMember.get("owner_name").toString().equals("null") && JSONOMember.has("owner_nick") && !JSONOMember.get("owner_nick").toString().equals("null") && JSONOMember.has("owner_image_url") && !JSONOMember.get("owner_image_url").toString().equals("null")) {
                                                            member.name = JSONOMember.getString("owner_name");
                                                            member.nick = JSONOMember.getString("owner_nick");
                                                            member.face = JSONOMember.getString("owner_image_url");
                                                        } else {
                                                            if (member.type.equals("teacher")) {
                                                                final MyResult resultTMP = STeacherDAL.getTeacherInfo(cont, member.id);
                                                                if (resultTMP.State) {
                                                                    member.model = (STeacher) resultTMP.Data;
                                                                    member.name = ((STeacher) member.model).name;
                                                                    member.nick = ((STeacher) member.model).nick;
                                                                    member.face = ((STeacher) member.model).face;
                                                                }
                                                            } else if (member.type.equals("student")) {
                                                                final MyResult resultTMP = SStudentDAL.getStudentInfo(cont, member.id);
                                                                if (resultTMP.State) {
                                                                    member.model = (SStudent) resultTMP.Data;
                                                                    member.name = ((SStudent) member.model).name;
                                                                    member.nick = ((SStudent) member.model).nick;
                                                                    member.face = ((SStudent) member.model).face;
                                                                }
                                                            } else if (member.type.equals("parent")) {
                                                                final MyResult resultTMP = SStudentDAL.getStudentInfo(cont, member.id);
                                                                if (resultTMP.State) {
                                                                    member.model = new SParent();
                                                                    ((SParent) member.model).id = ((SStudent) resultTMP.Data).id;
                                                                    ((SParent) member.model).name = ((SStudent) resultTMP.Data).name;
                                                                    ((SParent) member.model).nick = ((SStudent) resultTMP.Data).nick;
                                                                    ((SParent) member.model).face = ((SStudent) resultTMP.Data).face;
                                                                    member.name = ((SParent) member.model).name;
                                                                    member.nick = ((SParent) member.model).nick;
                                                                    member.face = ((SParent) member.model).face;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // A member is added even when owner_type is missing,
                                                // in which case it has only defaults.
                                                item.members.add(member);
                                            } catch (Exception ex) {
                                            }
                                        }
                                    }
                                    list.add(item);
                                } catch (Exception ex) {
                                }
                            }
                        }
                        // total stays 0 when the page block or total_rows is absent. A non-numeric
                        // total_rows throws, and the whole call then returns an error result,
                        // discarding the parsed list.
                        if (JSONOData.has("page") && !JSONOData.get("page").toString().equals("null")) {
                            final JSONObject JSONOPage = JSONOData.getJSONObject("page");
                            if (JSONOPage.has("total_rows") && !JSONOPage.get("total_rows").toString().equals("null"))
                                total = Integer.valueOf(JSONOPage.getString("total_rows"));
                        }
                    }
                }
            }
            // Connectivity is checked again here rather than reused from above. If the network
            // drops in between, the offline branch runs even after a server page was parsed.
            if (NetDAL.detect(cont)) {
                // Only the first page gets client-side tasks added. In that case the total from
                // CTaskDAL, in its Code, replaces the server's total, so later pages are not
                // extended again.
                if (start == 0) {
                    final MyResult resultTMP = CTaskDAL.appendCTaskSpotToSTaskByTeacher(cont, teacherID, total, list);
                    if (resultTMP.State) {
                        total = resultTMP.Code;
                        list = (ArrayList<STask>) resultTMP.Data;
                    }
                }
                // Merging runs on every page so that client-side spots are attached to the server
                // tasks shown on that page.
                final MyResult resultTMP = CTaskDAL.mergerCTaskSpotToSTaskByTeacher(cont, teacherID, list);
                if (resultTMP.State) {
                    list = (ArrayList<STask>) resultTMP.Data;
                }
            } else {
                // When offline, the first page is built from client-side tasks only, and total
                // becomes their count. Later pages keep the empty list from above before the merge
                // call.
                if (start == 0) {
                    final MyResult resultTMP = CTaskDAL.getCTaskSpotToSTaskByTeacher(cont, teacherID);
                    if (resultTMP.State) {
                        total = resultTMP.Code;
                        list = (ArrayList<STask>) resultTMP.Data;
                    }
                }
                final MyResult resultTMP = CTaskDAL.getCTaskSpotToSTaskByTeacher(cont, teacherID, list);
                if (resultTMP.State) {
                    list = (ArrayList<STask>) resultTMP.Data;
                }
            }
            // The list is returned as success even when the server call failed or returned
            // nothing, as long as no exception escaped.
            return MyResultDAL.success_5(total, "", list);
        } catch (Exception ex) {
            // The error result is tagged with the class and method name to identify where it came
            // from.
            return new MyResult("STaskDAL->getTaskStatList002ByTeacher", ex);
        }
    }

}
