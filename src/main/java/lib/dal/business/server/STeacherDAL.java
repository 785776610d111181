/*
 * Fetches teacher data from the app's web service and turns the JSON replies into STeacher and
 * SSubject objects wrapped in MyResult. Every method first checks the network with NetDAL.detect,
 * then builds a request URL that carries the static Customer.strAccessToken, and passes the raw
 * reply to SResultDAL.getResult before reading any field. The four list methods differ only in
 * endpoint, id parameter and which teacher fields they map, and each hands back the server's total
 * row count with the parsed page through MyResultDAL.success_5. Any exception in a method's outer
 * try becomes a MyResult built from the method's label and the exception instead of reaching the
 * caller.
 */
package lib.dal.business.server;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.cj5260.common.dal.HttpDAL;
import com.cj5260.common.dal.ImageDAL;
import com.cj5260.common.dal.NetDAL;

import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import lib.dal.business.extend.MyResultDAL;
import lib.model.business.Customer;
import lib.model.business.WS;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SBrand;
import lib.model.business.server.SSubject;
import lib.model.business.server.STeacher;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so nothing is kept between calls; the one piece of
 * shared input is Customer.strAccessToken, read each time a URL is built.
 */
public class STeacherDAL {
    /**
     * 根据机构 ID 获取老师列表
     *
     * @return MyResult.Data -> ArrayList<STeacher>
     */
    public static MyResult getTeacherListByBrand(Context context, String strBrandID, String strOrder, int intStart, int intCount) {
        // Every return path below assigns this first, from HttpDAL, SResultDAL, MyResultDAL or the
        // catch block.
        MyResult myRtnResult = null;
        /* 通过 Web Service 获取返回内容 */
        try {
            // Throwing here moves control to the outer catch, so an offline device gets the same
            // error-shaped MyResult as any other failure, with an UnknownHostException inside it.
            if (!NetDAL.detect(context)) throw new UnknownHostException();

            StringBuilder sbWebServiceURL = new StringBuilder();
            sbWebServiceURL.append(WS.strWebServiceURL(context) + "organization/get_teacher_list");
            sbWebServiceURL.append("?organization_id=" + strBrandID);
            // The server pages by page number, so the item offset is converted: intStart 20 with
            // intCount 10 gives p = 3, and intStart 25 also gives p = 3 because integer division
            // drops the remainder. An intCount of 0 throws ArithmeticException, which the outer
            // catch turns into an error result.
            sbWebServiceURL.append("&p=" + (intStart / intCount + 1));
            sbWebServiceURL.append("&page_size=" + intCount);
            sbWebServiceURL.append("&token=" + Customer.strAccessToken);

            /* 获取返回内容 */
            myRtnResult = new MyResult(HttpDAL.get(sbWebServiceURL.toString()));
            // A failed transport result goes back as is, before the next step calls
            // Data.toString() on the reply body.
            if (!myRtnResult.State) return myRtnResult;

            /* 判断返回的数据中是否存在错误 */
            myRtnResult = SResultDAL.getResult(context, sbWebServiceURL.toString(), myRtnResult.Data.toString());
            // getResult gets both the request URL and the raw reply text and yields the MyResult
            // whose Data is parsed from here on; a failed state from it is returned without
            // parsing.
            if (!myRtnResult.State) return myRtnResult;
            // When Data is anything other than a JSONObject, the result from getResult is returned
            // unchanged, so a caller can receive a MyResult whose Data is not an ArrayList of
            // STeacher.
            if (!(myRtnResult.Data instanceof JSONObject)) return myRtnResult;

            /* 获取返回内容 */
            JSONObject jsonoData = (JSONObject) myRtnResult.Data;

            /* 获取数据总条数 */
            int intTotalCount = 0;
            // Keys are read only when present and not JSON null; get(...).toString() gives "null"
            // for JSON null, and a string value that is literally "null" is skipped the same way.
            // intTotalCount stays 0 if page or total_rows is absent.
            if (jsonoData.has("page") && !jsonoData.get("page").toString().equals("null")) {
                JSONObject jsonoPage = jsonoData.getJSONObject("page");
                // total_rows is read as text and parsed; a non-numeric value throws
                // NumberFormatException outside any inner try, so the whole call fails rather than
                // just losing the count.
                if (jsonoPage.has("total_rows") && !jsonoPage.get("total_rows").toString().equals("null"))
                    intTotalCount = Integer.valueOf(jsonoPage.getString("total_rows"));
            }

            /* 获取返回内容 */
            ArrayList<STeacher> lstData = new ArrayList<STeacher>();
            // A missing or null list still counts as success and yields an empty ArrayList
            // together with whatever total was read above.
            if (jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")) {
                JSONArray jsonaTeacher = jsonoData.getJSONArray("list");
                for (int intfor = 0; intfor < jsonaTeacher.length(); intfor++) {
                    // This per-teacher try drops one malformed entry silently and keeps going, so
                    // the returned list can be shorter than the list the server sent.
                    try {
                        STeacher teacher = new STeacher();
                        JSONObject jsonoTeacher = jsonaTeacher.getJSONObject(intfor);
                        // Each field that is absent or null is left at whatever value a new
                        // STeacher holds.
                        if (jsonoTeacher.has("id") && !jsonoTeacher.get("id").toString().equals("null"))
                            teacher.id = jsonoTeacher.getString("id");
                        if (jsonoTeacher.has("name") && !jsonoTeacher.get("name").toString().equals("null"))
                            teacher.name = jsonoTeacher.getString("name");
                        if (jsonoTeacher.has("nick") && !jsonoTeacher.get("nick").toString().equals("null"))
                            teacher.nick = jsonoTeacher.getString("nick");
                        if (jsonoTeacher.has("image_url") && !jsonoTeacher.get("image_url").toString().equals("null"))
                            teacher.face = jsonoTeacher.getString("image_url");
                        if (jsonoTeacher.has("birthday") && !jsonoTeacher.get("birthday").toString().equals("null"))
                            teacher.birthday = jsonoTeacher.getString("birthday");
                        // A server-supplied age wins; otherwise age is derived from birthday
                        // through SStudentDAL.getAge, except when birthday equals the literal
                        // "1900-01-01", in which case age is left as it is.
                        if (jsonoTeacher.has("age") && !jsonoTeacher.get("age").toString().equals("null"))
                            teacher.age = jsonoTeacher.getString("age");
                        else if (!teacher.birthday.equals("1900-01-01")) {
                            // A birthday not matching yyyy-MM-dd makes parse throw ParseException,
                            // caught by the per-teacher catch, so that teacher is left out of the
                            // list. SimpleDateFormat is lenient by default, so "2000-13-01" parses
                            // as a January 2001 date instead of failing.
                            SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
                            teacher.age = SStudentDAL.getAge(dfDate.parse(teacher.birthday));
                        }
                        if (jsonoTeacher.has("mobile") && !jsonoTeacher.get("mobile").toString().equals("null"))
                            teacher.phone = jsonoTeacher.getString("mobile");
                        if (jsonoTeacher.has("sex") && !jsonoTeacher.get("sex").toString().equals("null"))
                            teacher.sex = jsonoTeacher.getString("sex");
                        if (jsonoTeacher.has("url") && !jsonoTeacher.get("url").toString().equals("null"))
                            teacher.url = jsonoTeacher.getString("url");
                        // guide_subject_list becomes teacher.subjects in server order; each
                        // subject has its own try, so a bad subject entry is skipped without
                        // losing the teacher.
                        if (jsonoTeacher.has("guide_subject_list") && !jsonoTeacher.get("guide_subject_list").toString().equals("null")) {
                            JSONArray jsonaSubject = jsonoTeacher.getJSONArray("guide_subject_list");
                            for (int intfor2 = 0; intfor2 < jsonaSubject.length(); intfor2++) {
                                try {
                                    JSONObject jsonoSubject = jsonaSubject.getJSONObject(intfor2);
                                    SSubject subject = new SSubject();
                                    if (jsonoSubject.has("subject_id") && !jsonoSubject.get("subject_id").toString().equals("null"))
                                        subject.id = jsonoSubject.getString("subject_id");
                                    if (jsonoSubject.has("subject_name") && !jsonoSubject.get("subject_name").toString().equals("null"))
                                        subject.name = jsonoSubject.getString("subject_name");

                                    // Subjects with missing id or name are still added, keeping
                                    // whatever a new SSubject holds for those fields.
                                    teacher.subjects.add(subject);
                                } catch (Exception ex) {
                                }
                            }
                        }

                        // Reached only when every step above for this teacher succeeded; an
                        // exception anywhere earlier skips the add.
                        lstData.add(teacher);
                    } catch (Exception ex) {
                    }
                }
            }

            // The total is the server's figure, not lstData.size(), so it can exceed the page
            // length and reflects all matching rows.
            myRtnResult = MyResultDAL.success_5(intTotalCount, "", lstData);
        } catch (Exception ex) {
            // The label passed with the exception names this method, which keeps its errors apart
            // from those of the three sibling list methods that share the same body.
            myRtnResult = new MyResult("STeacherDAL->getTeacherListByBrand", ex);
        }

        return myRtnResult;
    }

    /**
     * 学员获取老师列表
     *
     * @param strStudentID 学员 ID
     * @return MyResult.Data -> ArrayList<STeacher>
     */
    public static MyResult getTeacherListByStudent(Context context, String strStudentID, String strOrder, int intStart, int intCount) {
        MyResult myRtnResult = null;
        /* 通过 Web Service 获取返回内容 */
        try {
            // Same offline handling as the brand list: the exception goes straight to the outer
            // catch.
            if (!NetDAL.detect(context)) throw new UnknownHostException();

            StringBuilder sbWebServiceURL = new StringBuilder();
            // Keyed by member_id instead of organization_id; paging, token and parsing below match
            // getTeacherListByBrand step for step.
            sbWebServiceURL.append(WS.strWebServiceURL(context) + "organization/get_teacher_list_for_student");
            sbWebServiceURL.append("?member_id=" + strStudentID);
            // Offset-to-page conversion as in the brand list: intStart 0 with intCount 15 gives p
            // = 1, intStart 30 gives p = 3; intCount 0 fails the call.
            sbWebServiceURL.append("&p=" + (intStart / intCount + 1));
            sbWebServiceURL.append("&page_size=" + intCount);
            sbWebServiceURL.append("&token=" + Customer.strAccessToken);

            /* 获取返回内容 */
            myRtnResult = new MyResult(HttpDAL.get(sbWebServiceURL.toString()));
            if (!myRtnResult.State) return myRtnResult;

            /* 判断返回的数据中是否存在错误 */
            myRtnResult = SResultDAL.getResult(context, sbWebServiceURL.toString(), myRtnResult.Data.toString());
            if (!myRtnResult.State) return myRtnResult;
            // A non-object Data returns the getResult output unchanged, as in the brand list.
            if (!(myRtnResult.Data instanceof JSONObject)) return myRtnResult;

            /* 获取返回内容 */
            JSONObject jsonoData = (JSONObject) myRtnResult.Data;

            /* 获取数据总条数 */
            int intTotalCount = 0;
            if (jsonoData.has("page") && !jsonoData.get("page").toString().equals("null")) {
                JSONObject jsonoPage = jsonoData.getJSONObject("page");
                // A non-numeric total_rows fails the whole request here, since no inner try covers
                // it.
                if (jsonoPage.has("total_rows") && !jsonoPage.get("total_rows").toString().equals("null"))
                    intTotalCount = Integer.valueOf(jsonoPage.getString("total_rows"));
            }

            /* 获取返回内容 */
            ArrayList<STeacher> lstData = new ArrayList<STeacher>();
            if (jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")) {
                JSONArray jsonaTeacher = jsonoData.getJSONArray("list");
                for (int intfor = 0; intfor < jsonaTeacher.length(); intfor++) {
                    // One bad teacher entry is dropped and the loop continues with the next.
                    try {
                        STeacher teacher = new STeacher();
                        JSONObject jsonoTeacher = jsonaTeacher.getJSONObject(intfor);
                        if (jsonoTeacher.has("id") && !jsonoTeacher.get("id").toString().equals("null"))
                            teacher.id = jsonoTeacher.getString("id");
                        if (jsonoTeacher.has("name") && !jsonoTeacher.get("name").toString().equals("null"))
                            teacher.name = jsonoTeacher.getString("name");
                        if (jsonoTeacher.has("nick") && !jsonoTeacher.get("nick").toString().equals("null"))
                            teacher.nick = jsonoTeacher.getString("nick");
                        if (jsonoTeacher.has("image_url") && !jsonoTeacher.get("image_url").toString().equals("null"))
                            teacher.face = jsonoTeacher.getString("image_url");
                        if (jsonoTeacher.has("birthday") && !jsonoTeacher.get("birthday").toString().equals("null"))
                            teacher.birthday = jsonoTeacher.getString("birthday");
                        // Age falls back to a value computed from birthday unless birthday is
                        // "1900-01-01"; a birthday that does not parse drops the teacher through
                        // the catch below.
                        if (jsonoTeacher.has("age") && !jsonoTeacher.get("age").toString().equals("null"))
                            teacher.age = jsonoTeacher.getString("age");
                        else if (!teacher.birthday.equals("1900-01-01")) {
                            SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
                            teacher.age = SStudentDAL.getAge(dfDate.parse(teacher.birthday));
                        }
                        if (jsonoTeacher.has("mobile") && !jsonoTeacher.get("mobile").toString().equals("null"))
                            teacher.phone = jsonoTeacher.getString("mobile");
                        if (jsonoTeacher.has("sex") && !jsonoTeacher.get("sex").toString().equals("null"))
                            teacher.sex = jsonoTeacher.getString("sex");
                        if (jsonoTeacher.has("url") && !jsonoTeacher.get("url").toString().equals("null"))
                            teacher.url = jsonoTeacher.getString("url");
                        // Subject parsing is isolated per entry, so a single malformed subject is
                        // skipped.
                        if (jsonoTeacher.has("guide_subject_list") && !jsonoTeacher.get("guide_subject_list").toString().equals("null")) {
                            JSONArray jsonaSubject = jsonoTeacher.getJSONArray("guide_subject_list");
                            for (int intfor2 = 0; intfor2 < jsonaSubject.length(); intfor2++) {
                                try {
                                    JSONObject jsonoSubject = jsonaSubject.getJSONObject(intfor2);
                                    SSubject subject = new SSubject();
                                    if (jsonoSubject.has("subject_id") && !jsonoSubject.get("subject_id").toString().equals("null"))
                                        subject.id = jsonoSubject.getString("subject_id");
                                    if (jsonoSubject.has("subject_name") && !jsonoSubject.get("subject_name").toString().equals("null"))
                                        subject.name = jsonoSubject.getString("subject_name");

                                    teacher.subjects.add(subject);
                                } catch (Exception ex) {
                                }
                            }
                        }

                        lstData.add(teacher);
                    } catch (Exception ex) {
                    }
                }
            }

            // Returns the server total from page.total_rows, 0 when absent, alongside the parsed
            // teachers.
            myRtnResult = MyResultDAL.success_5(intTotalCount, "", lstData);
        } catch (Exception ex) {
            myRtnResult = new MyResult("STeacherDAL->getTeacherListByStudent", ex);
        }

        return myRtnResult;
    }

    /**
     * 根据活动 ID 获取老师列表
     */
    public static MyResult getTeacherListByActivity(Context context, String strActivityID, String strOrder, int intStart, int intCount) {
        MyResult myRtnResult = null;
        /* 通过 Web Service 获取返回内容 */
        try {
            // Offline devices go to the outer catch with an UnknownHostException.
            if (!NetDAL.detect(context)) throw new UnknownHostException();

            StringBuilder sbWebServiceURL = new StringBuilder();
            // Uses the activity endpoint keyed by activity_id; the reply is expected to carry the
            // same page and list shape as the organization endpoints.
            sbWebServiceURL.append(WS.strWebServiceURL(context) + "activity/get_activity_for_teacher_list");
            sbWebServiceURL.append("?activity_id=" + strActivityID);
            // Page number comes from the offset the same way: intStart 40, intCount 20 gives p =
            // 3.
            sbWebServiceURL.append("&p=" + (intStart / intCount + 1));
            sbWebServiceURL.append("&page_size=" + intCount);
            sbWebServiceURL.append("&token=" + Customer.strAccessToken);

            /* 获取返回内容 */
            myRtnResult = new MyResult(HttpDAL.get(sbWebServiceURL.toString()));
            if (!myRtnResult.State) return myRtnResult;

            /* 判断返回的数据中是否存在错误 */
            myRtnResult = SResultDAL.getResult(context, sbWebServiceURL.toString(), myRtnResult.Data.toString());
            if (!myRtnResult.State) return myRtnResult;
            // When Data is not a JSONObject, the getResult output is returned unchanged.
            if (!(myRtnResult.Data instanceof JSONObject)) return myRtnResult;

            /* 获取返回内容 */
            JSONObject jsonoData = (JSONObject) myRtnResult.Data;

            /* 获取数据总条数 */
            int intTotalCount = 0;
            if (jsonoData.has("page") && !jsonoData.get("page").toString().equals("null")) {
                JSONObject jsonoPage = jsonoData.getJSONObject("page");
                // total_rows must parse as an integer or the whole call fails through the outer
                // catch.
                if (jsonoPage.has("total_rows") && !jsonoPage.get("total_rows").toString().equals("null"))
                    intTotalCount = Integer.valueOf(jsonoPage.getString("total_rows"));
            }

            /* 获取返回内容 */
            ArrayList<STeacher> lstData = new ArrayList<STeacher>();
            if (jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")) {
                JSONArray jsonaTeacher = jsonoData.getJSONArray("list");
                for (int intfor = 0; intfor < jsonaTeacher.length(); intfor++) {
                    // Malformed teacher entries are skipped one by one, so the result may list
                    // fewer teachers than the reply.
                    try {
                        STeacher teacher = new STeacher();
                        JSONObject jsonoTeacher = jsonaTeacher.getJSONObject(intfor);
                        if (jsonoTeacher.has("id") && !jsonoTeacher.get("id").toString().equals("null"))
                            teacher.id = jsonoTeacher.getString("id");
                        if (jsonoTeacher.has("name") && !jsonoTeacher.get("name").toString().equals("null"))
                            teacher.name = jsonoTeacher.getString("name");
                        if (jsonoTeacher.has("nick") && !jsonoTeacher.get("nick").toString().equals("null"))
                            teacher.nick = jsonoTeacher.getString("nick");
                        if (jsonoTeacher.has("image_url") && !jsonoTeacher.get("image_url").toString().equals("null"))
                            teacher.face = jsonoTeacher.getString("image_url");
                        if (jsonoTeacher.has("birthday") && !jsonoTeacher.get("birthday").toString().equals("null"))
                            teacher.birthday = jsonoTeacher.getString("birthday");
                        // Age comes from the reply, or from birthday through SStudentDAL.getAge
                        // unless birthday is "1900-01-01"; an unparseable birthday drops the
                        // teacher.
                        if (jsonoTeacher.has("age") && !jsonoTeacher.get("age").toString().equals("null"))
                            teacher.age = jsonoTeacher.getString("age");
                        else if (!teacher.birthday.equals("1900-01-01")) {
                            SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
                            teacher.age = SStudentDAL.getAge(dfDate.parse(teacher.birthday));
                        }
                        if (jsonoTeacher.has("mobile") && !jsonoTeacher.get("mobile").toString().equals("null"))
                            teacher.phone = jsonoTeacher.getString("mobile");
                        // Unlike the other list methods, mapping stops at sex: url and
                        // guide_subject_list are not read, so those STeacher fields keep their
                        // initial values.
                        if (jsonoTeacher.has("sex") && !jsonoTeacher.get("sex").toString().equals("null"))
                            teacher.sex = jsonoTeacher.getString("sex");

                        lstData.add(teacher);
                    } catch (Exception ex) {
                    }
                }
            }

            // The total from page.total_rows, 0 when absent, is returned with the parsed list.
            myRtnResult = MyResultDAL.success_5(intTotalCount, "", lstData);
        } catch (Exception ex) {
            myRtnResult = new MyResult("STeacherDAL->getTeacherListByActivity", ex);
        }

        return myRtnResult;
    }

    /**
     * 根据组织机构 ID 获取老师列表
     *
     * @return MyResult.Data -> ArrayList<STeacher>
     */
    public static MyResult getTeacherListByGroup(Context context, String strGroupID, String strOrder, int intStart, int intCount) {
        MyResult myRtnResult = null;
        /* 通过 Web Service 获取返回内容 */
        try {
            // A failed network check is reported through the outer catch like every other failure.
            if (!NetDAL.detect(context)) throw new UnknownHostException();

            StringBuilder sbWebServiceURL = new StringBuilder();
            // Keyed by group_id on a different endpoint, but each entry is mapped into STeacher
            // with the same fields as the brand and student lists.
            sbWebServiceURL.append(WS.strWebServiceURL(context) + "organization/get_manager_list_for_group");
            sbWebServiceURL.append("?group_id=" + strGroupID);
            // Offset becomes page number by integer division plus one; intCount 0 throws
            // ArithmeticException and fails the call.
            sbWebServiceURL.append("&p=" + (intStart / intCount + 1));
            sbWebServiceURL.append("&page_size=" + intCount);
            sbWebServiceURL.append("&token=" + Customer.strAccessToken);

            /* 获取返回内容 */
            myRtnResult = new MyResult(HttpDAL.get(sbWebServiceURL.toString()));
            if (!myRtnResult.State) return myRtnResult;

            /* 判断返回的数据中是否存在错误 */
            myRtnResult = SResultDAL.getResult(context, sbWebServiceURL.toString(), myRtnResult.Data.toString());
            if (!myRtnResult.State) return myRtnResult;
            // A non-object Data returns the getResult output as is.
            if (!(myRtnResult.Data instanceof JSONObject)) return myRtnResult;

            /* 获取返回内容 */
            JSONObject jsonoData = (JSONObject) myRtnResult.Data;

            /* 获取数据总条数 */
            int intTotalCount = 0;
            if (jsonoData.has("page") && !jsonoData.get("page").toString().equals("null")) {
                JSONObject jsonoPage = jsonoData.getJSONObject("page");
                // A non-numeric total_rows fails the entire request, not just the count.
                if (jsonoPage.has("total_rows") && !jsonoPage.get("total_rows").toString().equals("null"))
                    intTotalCount = Integer.valueOf(jsonoPage.getString("total_rows"));
            }

            /* 获取返回内容 */
            ArrayList<STeacher> lstData = new ArrayList<STeacher>();
            if (jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")) {
                JSONArray jsonaTeacher = jsonoData.getJSONArray("list");
                for (int intfor = 0; intfor < jsonaTeacher.length(); intfor++) {
                    // Each entry is parsed inside its own try; a failure drops only that entry.
                    try {
                        STeacher teacher = new STeacher();
                        JSONObject jsonoTeacher = jsonaTeacher.getJSONObject(intfor);
                        if (jsonoTeacher.has("id") && !jsonoTeacher.get("id").toString().equals("null"))
                            teacher.id = jsonoTeacher.getString("id");
                        if (jsonoTeacher.has("name") && !jsonoTeacher.get("name").toString().equals("null"))
                            teacher.name = jsonoTeacher.getString("name");
                        if (jsonoTeacher.has("nick") && !jsonoTeacher.get("nick").toString().equals("null"))
                            teacher.nick = jsonoTeacher.getString("nick");
                        if (jsonoTeacher.has("image_url") && !jsonoTeacher.get("image_url").toString().equals("null"))
                            teacher.face = jsonoTeacher.getString("image_url");
                        if (jsonoTeacher.has("birthday") && !jsonoTeacher.get("birthday").toString().equals("null"))
                            teacher.birthday = jsonoTeacher.getString("birthday");
                        // When age is absent it is computed from birthday, except for the literal
                        // "1900-01-01"; a bad birthday format drops the entry.
                        if (jsonoTeacher.has("age") && !jsonoTeacher.get("age").toString().equals("null"))
                            teacher.age = jsonoTeacher.getString("age");
                        else if (!teacher.birthday.equals("1900-01-01")) {
                            SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
                            teacher.age = SStudentDAL.getAge(dfDate.parse(teacher.birthday));
                        }
                        if (jsonoTeacher.has("mobile") && !jsonoTeacher.get("mobile").toString().equals("null"))
                            teacher.phone = jsonoTeacher.getString("mobile");
                        if (jsonoTeacher.has("sex") && !jsonoTeacher.get("sex").toString().equals("null"))
                            teacher.sex = jsonoTeacher.getString("sex");
                        if (jsonoTeacher.has("url") && !jsonoTeacher.get("url").toString().equals("null"))
                            teacher.url = jsonoTeacher.getString("url");
                        // Subjects are parsed one by one, each in its own try, so one bad item
                        // does not lose the rest.
                        if (jsonoTeacher.has("guide_subject_list") && !jsonoTeacher.get("guide_subject_list").toString().equals("null")) {
                            JSONArray jsonaSubject = jsonoTeacher.getJSONArray("guide_subject_list");
                            for (int intfor2 = 0; intfor2 < jsonaSubject.length(); intfor2++) {
                                try {
                                    JSONObject jsonoSubject = jsonaSubject.getJSONObject(intfor2);
                                    SSubject subject = new SSubject();
                                    if (jsonoSubject.has("subject_id") && !jsonoSubject.get("subject_id").toString().equals("null"))
                                        subject.id = jsonoSubject.getString("subject_id");
                                    if (jsonoSubject.has("subject_name") && !jsonoSubject.get("subject_name").toString().equals("null"))
                                        subject.name = jsonoSubject.getString("subject_name");

                                    teacher.subjects.add(subject);
                                } catch (Exception ex) {
                                }
                            }
                        }

                        lstData.add(teacher);
                    } catch (Exception ex) {
                    }
                }
            }

            // The server's total goes with the list so a caller can tell how many rows exist
            // beyond this page.
            myRtnResult = MyResultDAL.success_5(intTotalCount, "", lstData);
        } catch (Exception ex) {
            myRtnResult = new MyResult("STeacherDAL->getTeacherListByGroup", ex);
        }

        return myRtnResult;
    }

    /**
     * 获取老师信息
     *
     * @return MyResult.Data -> STeacher
     */
    public static MyResult getTeacherInfo(Context context, String strTeacherID) {
        MyResult myRtnResult = null;

        /* 通过 Web Service 获取返回内容 */
        try {
            // No network sends control to the outer catch with an UnknownHostException.
            if (!NetDAL.detect(context)) throw new UnknownHostException();

            StringBuilder sbWebServiceURL = new StringBuilder();
            // A single-record request with no paging parameters, so the offset arithmetic and its
            // zero-count case do not arise here.
            sbWebServiceURL.append(WS.strWebServiceURL(context) + "teacher/get_teacher");
            sbWebServiceURL.append("?teacher_id=" + strTeacherID);
            sbWebServiceURL.append("&token=" + Customer.strAccessToken);

            /* 获取返回内容 */
            myRtnResult = new MyResult(HttpDAL.get(sbWebServiceURL.toString()));
            if (!myRtnResult.State) return myRtnResult;

            /* 判断返回的数据中是否存在错误 */
            myRtnResult = SResultDAL.getResult(context, sbWebServiceURL.toString(), myRtnResult.Data.toString());
            if (!myRtnResult.State) return myRtnResult;
            // If the reply Data is not a JSONObject, the getResult output is returned without
            // building a teacher.
            if (!(myRtnResult.Data instanceof JSONObject)) return myRtnResult;

            /* 获取返回内容 */
            STeacher teacher = new STeacher();
            // The reply object itself is the teacher record, with no page or list wrapper around
            // it.
            JSONObject jsonoTeacher = (JSONObject) myRtnResult.Data;
            if (jsonoTeacher.has("id") && !jsonoTeacher.get("id").toString().equals("null"))
                teacher.id = jsonoTeacher.getString("id");
            if (jsonoTeacher.has("name") && !jsonoTeacher.get("name").toString().equals("null"))
                teacher.name = jsonoTeacher.getString("name");
            if (jsonoTeacher.has("nick") && !jsonoTeacher.get("nick").toString().equals("null"))
                teacher.nick = jsonoTeacher.getString("nick");
            if (jsonoTeacher.has("image_url") && !jsonoTeacher.get("image_url").toString().equals("null"))
                teacher.face = jsonoTeacher.getString("image_url");
            if (jsonoTeacher.has("birthday") && !jsonoTeacher.get("birthday").toString().equals("null"))
                teacher.birthday = jsonoTeacher.getString("birthday");
            // Same age rule as the list methods, but here an unparseable birthday fails the whole
            // call through the outer catch, since no inner try covers it.
            if (jsonoTeacher.has("age") && !jsonoTeacher.get("age").toString().equals("null"))
                teacher.age = jsonoTeacher.getString("age");
            else if (!teacher.birthday.equals("1900-01-01")) {
                SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
                teacher.age = SStudentDAL.getAge(dfDate.parse(teacher.birthday));
            }
            if (jsonoTeacher.has("sex") && !jsonoTeacher.get("sex").toString().equals("null"))
                teacher.sex = jsonoTeacher.getString("sex");
            // This endpoint's share_url fills teacher.url, where the list methods read a url key;
            // no mobile field is mapped here.
            if (jsonoTeacher.has("share_url") && !jsonoTeacher.get("share_url").toString().equals("null"))
                teacher.url = jsonoTeacher.getString("share_url");
            if (jsonoTeacher.has("description") && !jsonoTeacher.get("description").toString().equals("null"))
                teacher.introduce = jsonoTeacher.getString("description");
            // Brand is built from whichever organization fields exist: both id and name give an
            // SBrand directly, id alone triggers a lookup, name alone gives a name-only SBrand,
            // and neither leaves teacher.brand untouched.
            if (jsonoTeacher.has("organization_id") && !jsonoTeacher.get("organization_id").toString().equals("null") &&
                    jsonoTeacher.has("organization_name") && !jsonoTeacher.get("organization_name").toString().equals("null")) {
                teacher.brand = new SBrand();
                teacher.brand.id = jsonoTeacher.getString("organization_id");
                teacher.brand.name = jsonoTeacher.getString("organization_name");
            } else if (jsonoTeacher.has("organization_id") && !jsonoTeacher.get("organization_id").toString().equals("null")) {
                // With only an id in the reply, a second blocking request through
                // SBrandDAL.getBrandInfo fills in the brand details.
                MyResult resultBrand = SBrandDAL.getBrandInfo(context, jsonoTeacher.getString("organization_id"));
                // A successful lookup's Data is used as the SBrand; a failed one falls back to an
                // SBrand carrying only the id, so the teacher is still returned.
                if (resultBrand.State)
                    teacher.brand = (SBrand) resultBrand.Data;
                else {
                    teacher.brand = new SBrand();
                    teacher.brand.id = jsonoTeacher.getString("organization_id");
                }
            } else if (jsonoTeacher.has("organization_name") && !jsonoTeacher.get("organization_name").toString().equals("null")) {
                // Name without id yields a brand whose id stays at its initial value.
                teacher.brand = new SBrand();
                teacher.brand.name = jsonoTeacher.getString("organization_name");
            }
            if (jsonoTeacher.has("description") && !jsonoTeacher.get("description").toString().equals("null"))
                teacher.introduce = jsonoTeacher.getString("description");
            // Subjects are optional; a malformed entry is skipped by its own try while the rest
            // are kept.
            if (jsonoTeacher.has("guide_subject_list") && !jsonoTeacher.get("guide_subject_list").toString().equals("null")) {
                JSONArray jsonaSubject = jsonoTeacher.getJSONArray("guide_subject_list");
                for (int intfor = 0; intfor < jsonaSubject.length(); intfor++) {
                    try {
                        JSONObject jsonoSubject = jsonaSubject.getJSONObject(intfor);
                        SSubject subject = new SSubject();
                        if (jsonoSubject.has("subject_id") && !jsonoSubject.get("subject_id").toString().equals("null"))
                            subject.id = jsonoSubject.getString("subject_id");
                        if (jsonoSubject.has("subject_name") && !jsonoSubject.get("subject_name").toString().equals("null"))
                            subject.name = jsonoSubject.getString("subject_name");

                        teacher.subjects.add(subject);
                    } catch (Exception ex) {
                    }
                }
            }

            // The count is fixed at 1 because this call always returns exactly one teacher on
            // success.
            myRtnResult = MyResultDAL.success_5(1, "", teacher);
        } catch (Exception ex) {
            // Any exception, including a brand lookup or date parse failure that escapes, is
            // reported under this method's label.
            myRtnResult = new MyResult("STeacherDAL->getTeacherInfo", ex);
        }

        return myRtnResult;
    }

    /**
     * 上传老师头像
     */
    public static MyResult uploadFace(Context context, String strTeacherID, Bitmap bmpFace) {
        MyResult myRtnResult = null;

        /* 通过 Web Service 上传头像 */
        try {
            // An offline device is reported through the outer catch before any image encoding work
            // is done.
            if (!NetDAL.detect(context)) throw new UnknownHostException();

            /* 将头像图片转为 Base64 字符串 */
            String strFileContent = Base64.encodeToString(ImageDAL.getBytes(bmpFace), Base64.DEFAULT);

            /* http post 提交上传文件 */
            StringBuilder sbWebServiceURL = new StringBuilder();
            // Posts to the image service base URL rather than the web service base used by the
            // other methods.
            sbWebServiceURL.append(WS.strImageServiceURL(context) + "teacher/upload_avatar");
            // The three parts are joined into one form-style body, teacher_id first, with the
            // Base64 image and the token following after ampersands.
            String strTeacherID_Part = "teacher_id=" + strTeacherID;
            String strFaceData_Part = "&picture_data=" + strFileContent;
            String strToken_Part = "&token=" + Customer.strAccessToken;
            // The POST reply goes straight into getResult without a separate transport-state
            // check, so any HttpDAL failure surfaces only through what getResult makes of the
            // reply.
            myRtnResult = SResultDAL.getResult(context, sbWebServiceURL.toString(), HttpDAL.post(sbWebServiceURL.toString(), strTeacherID_Part + strFaceData_Part + strToken_Part));
            // A failed result is returned before Detail is set, leaving Detail as getResult
            // produced it.
            if (!myRtnResult.State) return myRtnResult;

            /* 获取返回内容 */
            myRtnResult.Detail = myRtnResult.Data.toString();
        } catch (Exception ex) {
            myRtnResult = new MyResult("STeacherDAL->uploadFace", ex);
        }
        return myRtnResult;
    }
}
