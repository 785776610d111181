/*
 * Fetches students and student comments from the web service, uploads a student's avatar and posts
 * a comment, turning each JSON reply into SStudent, SClass, SParent, SSubject or SStudentComment
 * models wrapped in a MyResult. Each network call first checks connectivity with NetDAL, builds a
 * URL from WS and an access token, sends it through HttpDAL, and passes the raw body to
 * SResultDAL.getResult, stopping early whenever a MyResult comes back with State false. Most list
 * readers turn an item offset and count into a one-based page number and report the server's
 * total_rows beside the parsed page through MyResultDAL.success_5. A failure inside a single list
 * entry is swallowed so only that entry is skipped, while any other exception becomes an error
 * MyResult instead of escaping to the caller. When offline, the by-parent list and the
 * single-student lookup fall back to the children cached in Customer.childs.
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
import java.util.Date;

import lib.dal.business.extend.MyResultDAL;
import lib.model.business.Customer;
import lib.model.business.WS;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SClass;
import lib.model.business.server.SParent;
import lib.model.business.server.SStudent;
import lib.model.business.server.SStudentComment;
import lib.model.business.server.SSubject;
import lib.model.business.server.STeacher;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static calls and keeps no state of its own; the shared state it reads is
 * Customer.strAccessToken, sent as the token on every request except getStudentInfo with an
 * explicit token, and Customer.childs, used by the offline paths. Whatever those hold at call time
 * is what gets sent or searched.
 */
public class SStudentDAL {
    /**
     * Reads one page of an organization's students from organization/get_student_list. Each
     * student's register_list yields one SClass per entry plus a subject list deduplicated by
     * subject id, and the single parent is read from flat parent_* keys. The reported total is the
     * page block's total_rows, or 0 when the reply has none.
     */
    public static MyResult getStudentListByBrand(Context context,
            String strBrandID, String strOrder, int intStart, int intCount) {
        MyResult mResult = null;
        StringBuilder sbUrl = null;
        // Stays 0 unless the reply carries page.total_rows, so a reply without a page block still
        // succeeds but reports a total of 0 whatever the list length.
        int intTotal = 0;

        try {
            // Being offline is reported through the same catch as every other failure: the
            // exception thrown here is caught at the bottom of this method and turned into an
            // error MyResult, and no request is sent.
            if (!NetDAL.detect(context)) throw new UnknownHostException();
            sbUrl = new StringBuilder();
            sbUrl.append(WS.strWebServiceURL(context)
                    + "organization/get_student_list");
            sbUrl.append("?organization_id=" + strBrandID);
            // Turns the zero-based item offset into a one-based page: offset 40 with count 20
            // gives page 3, offset 0 gives page 1, and an offset that is not a multiple, such as
            // 25, rounds down by integer division to page 2. A count of 0 throws
            // ArithmeticException, which the outer catch turns into an error result.
            sbUrl.append("&p=" + (intStart / intCount + 1));
            sbUrl.append("&page_size=" + intCount);
            // The token is read from Customer at call time, so a token set later does not affect a
            // call already under way.
            sbUrl.append("&token=" + Customer.strAccessToken);
            // The transport result is checked first; when State is false, that result is returned
            // to the caller untouched and nothing is parsed.
            mResult = new MyResult(HttpDAL.get(sbUrl.toString()));

            if (!mResult.State)
                return mResult;
            // SResultDAL.getResult receives the URL and the raw body text and supplies a new
            // MyResult whose State and Data are checked next; the transport result is discarded
            // from here on.
            mResult = SResultDAL.getResult(context, sbUrl.toString(),
                    mResult.Data.toString());
            if (!mResult.State)
                return mResult;
            // State is known to be true here, so a reply whose Data is not a JSONObject is handed
            // back as a success that carries no student list; callers that cast Data to a list
            // must cope with that case.
            if (!(mResult.Data instanceof JSONObject))
                return mResult;

            // From here on, mResult is replaced only at the end, so any exception before that
            // leaves the outer catch to build the error result.
            JSONObject jsonoData = (JSONObject) mResult.Data;
            ArrayList<SStudent> students = new ArrayList<SStudent>();

            // has() plus the comparison with "null" skips both a missing key and a JSON null,
            // because JSONObject.NULL prints as "null"; a string value that is literally "null" is
            // skipped as well. The same guard is applied to every field below, so any absent field
            // keeps the SStudent default.
            if (jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")) {
                JSONArray jsonaStudent = jsonoData.getJSONArray("list");
                for (int intFor = 0; intFor < jsonaStudent.length(); intFor++) {
                    // Any exception while reading one entry, such as a non-object entry or a
                    // failing birthday, abandons only that student; the loop moves on, so the page
                    // can come back shorter than the list the server sent.
                    try {
                        SStudent student = new SStudent();
                        JSONObject jsonoStudent = jsonaStudent.getJSONObject(intFor);

                        // Each scalar field is copied as a string; getString also accepts numeric
                        // JSON values, so an id sent as a number is stored as its text.
                        if (jsonoStudent.has("id") && !jsonoStudent.get("id").toString().equals("null")) {
                            student.id = jsonoStudent.getString("id");
                        }

                        if (jsonoStudent.has("name") && !jsonoStudent.get("name").toString().equals("null")) {
                            student.name = jsonoStudent.getString("name");
                        }

                        if (jsonoStudent.has("nick") && !jsonoStudent.get("nick").toString().equals("null")) {
                            student.nick = jsonoStudent.getString("nick");
                        }

                        // The server's image_url is stored in the face field, while url further
                        // down is a separate link.
                        if (jsonoStudent.has("image_url") && !jsonoStudent.get("image_url").toString().equals("null")) {
                            student.face = jsonoStudent.getString("image_url");
                        }

                        if (jsonoStudent.has("birthday") && !jsonoStudent.get("birthday").toString().equals("null")) {
                            student.birthday = jsonoStudent.getString("birthday");
                        }

                        // A server-supplied age always wins; otherwise age is derived from
                        // birthday through getAge, except when birthday equals the fixed value
                        // compared below, in which case age keeps whatever SStudent holds.
                        if (jsonoStudent.has("age") && !jsonoStudent.get("age").toString().equals("null")) {
                            student.age = jsonoStudent.getString("age");
                        } else {
                            if (!student.birthday.equals("1900-01-01")) {
                                SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
                                // A birthday that does not parse as yyyy-MM-dd throws into the
                                // per-student catch below, so that student is left out of the page.
                                student.age = getAge(dfDate.parse(student.birthday));
                            }
                        }

                        if (jsonoStudent.has("mobile") && !jsonoStudent.get("mobile").toString().equals("null")) {
                            student.phone = jsonoStudent.getString("mobile");
                        }

                        if (jsonoStudent.has("sex") && !jsonoStudent.get("sex").toString().equals("null")) {
                            student.sex = jsonoStudent.getString("sex");
                        }

                        if (jsonoStudent.has("number") && !jsonoStudent.get("number").toString().equals("null")) {
                            student.no = jsonoStudent.getString("number");
                        }

                        if (jsonoStudent.has("url") && !jsonoStudent.get("url").toString().equals("null")) {
                            student.url = jsonoStudent.getString("url");
                        }

                        // register_list entries become classes; each entry sits in its own try, so
                        // a malformed entry drops only that class and its subject while the
                        // student is still kept.
                        if (jsonoStudent.has("register_list") && !jsonoStudent.get("register_list").toString().equals("null")) {
                            JSONArray jsonaClass = jsonoStudent.getJSONArray("register_list");
                            for (int intForClass = 0; intForClass < jsonaClass
                                    .length(); intForClass++) {
                                try {
                                    JSONObject jsonoClass = jsonaClass
                                            .getJSONObject(intForClass);
                                    SSubject subject = new SSubject();
                                    SClass classTMP = new SClass();

                                    // The subject id and name are written to both the SSubject and
                                    // the SClass, so each class can be matched back to an entry of
                                    // the subject list by id.
                                    if (jsonoClass.has("subject_id") && !jsonoClass.get("subject_id").toString().equals("null")) {
                                        subject.id = jsonoClass.getString("subject_id");
                                        classTMP.subjectid = subject.id;
                                    }

                                    if (jsonoClass.has("subject_name") && !jsonoClass.get("subject_name").toString().equals("null")) {
                                        subject.name = jsonoClass.getString("subject_name");
                                        classTMP.subjectname = subject.name;
                                    }

                                    if (jsonoClass.has("course_id") && !jsonoClass.get("course_id").toString().equals("null")) {
                                        classTMP.courseid = jsonoClass.getString("course_id");
                                    }
                                    if (jsonoClass.has("course_name") && !jsonoClass.get("course_name").toString().equals("null")) {
                                        classTMP.coursename = jsonoClass.getString("course_name");
                                    }

                                    // Every entry adds a class, with no duplicate check; only the
                                    // subject list below is deduplicated.
                                    student.classes.add(classTMP);

                                    // A linear scan keeps the first subject for each id: entries
                                    // (subject 7, course A) and (subject 7, course B) give two
                                    // classes but one subject. A kept subject whose id throws on
                                    // equals, such as a null id, simply counts as not matching, so
                                    // the new subject is added.
                                    boolean blAdd = true;
                                    for (SSubject subjectTMP : student.subjects) {
                                        try {
                                            if (subjectTMP.id.equals(subject.id)) {
                                                blAdd = false;
                                            }
                                        } catch (Exception ex) {
                                        }
                                    }

                                    if (blAdd) {
                                        student.subjects.add(subject);
                                    }
                                } catch (Exception ex) {
                                }
                            }
                        }

                        // One empty SParent is always appended and the parent_* keys fill the
                        // entry at index 0, so the student carries a parent entry even when no
                        // parent key is present at all.
                        student.parents.add(new SParent());

                        if (jsonoStudent.has("parent_id") && !jsonoStudent.get("parent_id").toString().equals("null")) {
                            student.parents.get(0).id = jsonoStudent.getString("parent_id");
                        }
                        if (jsonoStudent.has("parent_name") && !jsonoStudent.get("parent_name").toString().equals("null")) {
                            student.parents.get(0).name = jsonoStudent.getString("parent_name");
                        }
                        if (jsonoStudent.has("parent_nick") && !jsonoStudent.get("parent_nick").toString().equals("null")) {
                            student.parents.get(0).nick = jsonoStudent.getString("parent_nick");
                        }
                        if (jsonoStudent.has("parent_mobile") && !jsonoStudent.get("parent_mobile").toString().equals("null")) {
                            student.parents.get(0).phone = jsonoStudent.getString("parent_mobile");
                        }

                        // A student is added only after every field above was read without an
                        // exception, so no half-filled student enters the list.
                        students.add(student);
                    } catch (Exception ex) {
                    }
                }
            }

            // total_rows is read as text and parsed; a non-numeric value throws
            // NumberFormatException into the outer catch, which then discards the whole parsed
            // page and returns an error instead.
            if (jsonoData.has("page") && !jsonoData.get("page").toString().equals("null")) {
                JSONObject jsonoPage = jsonoData.getJSONObject("page");
                if (jsonoPage.has("total_rows")
                        && !jsonoPage.get("total_rows").toString().equals("null")) {
                    intTotal = Integer.valueOf(jsonoPage.getString("total_rows"));
                }
            }
            // The list is returned even when empty, with the parsed total and an empty string as
            // the second argument; an empty list arrives with total 0 when the server sent no page
            // block.
            mResult = MyResultDAL.success_5(intTotal, "", students);
        } catch (Exception ex) {
            // The label names the method so the error result shows where the exception arose.
            mResult = new MyResult(
                    "SStudentDAL->getStudentListByBrand", ex);
        }

        return mResult;
    }

    /**
     * Reads a page of an organization's students from
     * member/get_guide_member_list_with_organization_now. Unlike the brand reader it fills only
     * classes, from info_list, keeping one class per distinct subject and course combination, and
     * builds no subject list.
     */
    public static MyResult getStudentListByOrg(Context context, String strOrgID,
            String strOrder, int intStart, int intCount) {
        MyResult mResult = null;

        try {
            if (!NetDAL.detect(context))
                throw new UnknownHostException();
            StringBuilder sbUrl = new StringBuilder();
            sbUrl.append(WS.strWebServiceURL(context)
                    + "member/get_guide_member_list_with_organization_now");
            sbUrl.append("?organization_id=" + strOrgID);
            // Same offset-to-page rule as the brand reader: offset 20 with count 10 gives page 3,
            // and a count of 0 ends in the outer catch.
            sbUrl.append("&p=" + (intStart / intCount + 1));
            sbUrl.append("&page_size=" + intCount);
            sbUrl.append("&token=" + Customer.strAccessToken);
            mResult = new MyResult(HttpDAL.get(sbUrl.toString()));

            if (!mResult.State)
                return mResult;
            mResult = SResultDAL.getResult(context, sbUrl.toString(),
                    mResult.Data.toString());
            if (!mResult.State)
                return mResult;
            // With State already true, a non-object Data is returned as a success without any
            // student list.
            if (!(mResult.Data instanceof JSONObject))
                return mResult;

            JSONObject jsonoData = (JSONObject) mResult.Data;
            int intTotal = 0;
            ArrayList<SStudent> students = new ArrayList<SStudent>();

            if (jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")) {
                JSONArray jsonaStudent = jsonoData.getJSONArray("list");
                for (int intFor = 0; intFor < jsonaStudent.length(); intFor++) {
                    try {
                        SStudent student = new SStudent();
                        JSONObject jsonoStudent = jsonaStudent.getJSONObject(intFor);

                        if (jsonoStudent.has("id") && !jsonoStudent.get("id").toString().equals("null")) {
                            student.id = jsonoStudent.getString("id");
                        }

                        if (jsonoStudent.has("name") && !jsonoStudent.get("name").toString().equals("null")) {
                            student.name = jsonoStudent.getString("name");
                        }

                        if (jsonoStudent.has("nick") && !jsonoStudent.get("nick").toString().equals("null")) {
                            student.nick = jsonoStudent.getString("nick");
                        }

                        if (jsonoStudent.has("image_url") && !jsonoStudent.get("image_url").toString().equals("null")) {
                            student.face = jsonoStudent.getString("image_url");
                        }

                        if (jsonoStudent.has("birthday") && !jsonoStudent.get("birthday").toString().equals("null")) {
                            student.birthday = jsonoStudent.getString("birthday");
                        }

                        // Age comes from the server when present; only when it is missing is it
                        // derived from birthday, and an unreadable birthday costs the whole
                        // student rather than just its age.
                        if (jsonoStudent.has("age") && !jsonoStudent.get("age").toString().equals("null")) {
                            student.age = jsonoStudent.getString("age");
                        } else {
                            if (!student.birthday.equals("1900-01-01")) {
                                SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
                                // An unparsable birthday drops this student through the per-student catch.
                                student.age = getAge(dfDate.parse(student.birthday));
                            }
                        }

                        if (jsonoStudent.has("mobile") && !jsonoStudent.get("mobile").toString().equals("null")) {
                            student.phone = jsonoStudent.getString("mobile");
                        }

                        if (jsonoStudent.has("sex") && !jsonoStudent.get("sex").toString().equals("null")) {
                            student.sex = jsonoStudent.getString("sex");
                        }

                        if (jsonoStudent.has("number") && !jsonoStudent.get("number").toString().equals("null")) {
                            student.no = jsonoStudent.getString("number");
                        }

                        if (jsonoStudent.has("url") && !jsonoStudent.get("url").toString().equals("null")) {
                            student.url = jsonoStudent.getString("url");
                        }

                        // info_list entries are read one by one, each inside its own try, so a bad
                        // entry loses only that class.
                        if (jsonoStudent.has("info_list") && !jsonoStudent.get("info_list").toString().equals("null")) {
                            JSONArray jsonaClass = jsonoStudent
                                    .getJSONArray("info_list");
                            for (int intForClass = 0; intForClass < jsonaClass
                                    .length(); intForClass++) {
                                try {
                                    JSONObject jsonoClass = jsonaClass
                                            .getJSONObject(intForClass);
                                    SClass classTMP = new SClass();

                                    if (jsonoClass.has("subject_id") && !jsonoClass.get("subject_id").toString().equals("null")) {
                                        classTMP.subjectid = jsonoClass.getString("subject_id");
                                    }
                                    if (jsonoClass.has("subject_name") && !jsonoClass.get("subject_name").toString().equals("null")) {
                                        classTMP.subjectname = jsonoClass.getString("subject_name");
                                    }
                                    if (jsonoClass.has("course_id") && !jsonoClass.get("course_id").toString().equals("null")) {
                                        classTMP.courseid = jsonoClass.getString("course_id");
                                    }
                                    if (jsonoClass.has("course_name") && !jsonoClass.get("course_name").toString().equals("null")) {
                                        classTMP.coursename = jsonoClass.getString("course_name");
                                    }

                                    // An entry is dropped only when subject id, subject name,
                                    // course id and course name all equal those of a class already
                                    // kept; two entries differing only in course name both stay.
                                    // If a kept class has a null field reached in this comparison,
                                    // equals throws, the catch swallows it and that kept class
                                    // counts as different.
                                    boolean blAdd = true;
                                    for (SClass classTMP1 : student.classes) {
                                        try {
                                            if (classTMP1.subjectid
                                                    .equals(classTMP.subjectid)
                                                    && classTMP1.subjectname
                                                            .equals(classTMP.subjectname)
                                                    && classTMP1.courseid
                                                            .equals(classTMP.courseid)
                                                    && classTMP1.coursename
                                                            .equals(classTMP.coursename)) {
                                                blAdd = false;
                                            }
                                        } catch (Exception ex) {
                                        }
                                    }

                                    if (blAdd) {
                                        student.classes.add(classTMP);
                                    }
                                } catch (Exception ex) {
                                }
                            }
                        }

                        // As in the other readers, one SParent is appended and filled from the
                        // flat parent_* keys, so every parsed student has a parent entry.
                        student.parents.add(new SParent());

                        if (jsonoStudent.has("parent_id") && !jsonoStudent.get("parent_id").toString().equals("null")) {
                            student.parents.get(0).id = jsonoStudent.getString("parent_id");
                        }
                        if (jsonoStudent.has("parent_name") && !jsonoStudent.get("parent_name").toString().equals("null")) {
                            student.parents.get(0).name = jsonoStudent.getString("parent_name");
                        }
                        if (jsonoStudent.has("parent_nick") && !jsonoStudent.get("parent_nick").toString().equals("null")) {
                            student.parents.get(0).nick = jsonoStudent.getString("parent_nick");
                        }
                        if (jsonoStudent.has("parent_mobile") && !jsonoStudent.get("parent_mobile").toString().equals("null")) {
                            student.parents.get(0).phone = jsonoStudent.getString("parent_mobile");
                        }

                        students.add(student);
                    } catch (Exception ex) {
                    }
                }
            }

            // A non-numeric total_rows fails the whole call through the outer catch, even though
            // the list was already parsed.
            if (jsonoData.has("page") && !jsonoData.get("page").toString().equals("null")) {
                JSONObject jsonoPage = jsonoData.getJSONObject("page");
                if (jsonoPage.has("total_rows")
                        && !jsonoPage.get("total_rows").toString().equals("null")) {
                    intTotal = Integer.valueOf(jsonoPage.getString("total_rows"));
                }
            }
            // The total reported is the server's total_rows, not the number of students parsed, so
            // a page with skipped entries can report more rows than it returns.
            mResult = MyResultDAL.success_5(intTotal, "", students);
        } catch (Exception ex) {
            mResult = new MyResult(
                    "SStudentDAL->getStudentListByOrg",
                    ex);
        }

        return mResult;
    }

    /**
     * Reads a page of a teacher's students from member/get_guide_member_list, parsed like
     * getStudentListByOrg, but each class also carries class_number as total and have_class as
     * used.
     */
    public static MyResult getStudentListByTeacher(Context context,
            String strTeacherID, String strOrder, int intStart, int intCount) {
        MyResult mResult = null;

        try {
            if (!NetDAL.detect(context))
                throw new UnknownHostException();
            StringBuilder sbUrl = new StringBuilder();
            sbUrl.append(WS.strWebServiceURL(context)
                    + "member/get_guide_member_list");
            sbUrl.append("?teacher_id=" + strTeacherID);
            // Page number from offset and count: offset 0 and count 15 gives page 1, offset 15
            // gives page 2.
            sbUrl.append("&p=" + (intStart / intCount + 1));
            sbUrl.append("&page_size=" + intCount);
            sbUrl.append("&token=" + Customer.strAccessToken);
            mResult = new MyResult(HttpDAL.get(sbUrl.toString()));

            if (!mResult.State)
                return mResult;
            mResult = SResultDAL.getResult(context, sbUrl.toString(),
                    mResult.Data.toString());
            if (!mResult.State)
                return mResult;
            if (!(mResult.Data instanceof JSONObject))
                return mResult;

            JSONObject jsonoData = (JSONObject) mResult.Data;
            int intTotal = 0;
            ArrayList<SStudent> students = new ArrayList<SStudent>();

            if (jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")) {
                JSONArray jsonaStudent = jsonoData.getJSONArray("list");
                for (int intFor = 0; intFor < jsonaStudent.length(); intFor++) {
                    try {
                        SStudent student = new SStudent();
                        JSONObject jsonoStudent = jsonaStudent.getJSONObject(intFor);

                        if (jsonoStudent.has("id") && !jsonoStudent.get("id").toString().equals("null")) {
                            student.id = jsonoStudent.getString("id");
                        }

                        if (jsonoStudent.has("name") && !jsonoStudent.get("name").toString().equals("null")) {
                            student.name = jsonoStudent.getString("name");
                        }

                        if (jsonoStudent.has("nick") && !jsonoStudent.get("nick").toString().equals("null")) {
                            student.nick = jsonoStudent.getString("nick");
                        }

                        if (jsonoStudent.has("image_url") && !jsonoStudent.get("image_url").toString().equals("null")) {
                            student.face = jsonoStudent.getString("image_url");
                        }

                        if (jsonoStudent.has("birthday") && !jsonoStudent.get("birthday").toString().equals("null")) {
                            student.birthday = jsonoStudent.getString("birthday");
                        }

                        // The same age rule as the other readers: the server's value first, a
                        // computed one only when it is missing.
                        if (jsonoStudent.has("age") && !jsonoStudent.get("age").toString().equals("null")) {
                            student.age = jsonoStudent.getString("age");
                        } else {
                            if (!student.birthday.equals("1900-01-01")) {
                                SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
                                // An unparsable birthday drops this student through the per-student catch.
                                student.age = getAge(dfDate.parse(student.birthday));
                            }
                        }

                        if (jsonoStudent.has("mobile") && !jsonoStudent.get("mobile").toString().equals("null")) {
                            student.phone = jsonoStudent.getString("mobile");
                        }

                        if (jsonoStudent.has("sex") && !jsonoStudent.get("sex").toString().equals("null")) {
                            student.sex = jsonoStudent.getString("sex");
                        }

                        if (jsonoStudent.has("number") && !jsonoStudent.get("number").toString().equals("null")) {
                            student.no = jsonoStudent.getString("number");
                        }

                        if (jsonoStudent.has("url") && !jsonoStudent.get("url").toString().equals("null")) {
                            student.url = jsonoStudent.getString("url");
                        }

                        // Classes come from info_list with the extra count fields; the subject
                        // list is left untouched here.
                        if (jsonoStudent.has("info_list") && !jsonoStudent.get("info_list").toString().equals("null")) {
                            JSONArray jsonaClass = jsonoStudent
                                    .getJSONArray("info_list");
                            for (int intForClass = 0; intForClass < jsonaClass
                                    .length(); intForClass++) {
                                try {
                                    JSONObject jsonoClass = jsonaClass
                                            .getJSONObject(intForClass);
                                    SClass classTMP = new SClass();

                                    if (jsonoClass.has("subject_id") && !jsonoClass.get("subject_id").toString().equals("null")) {
                                        classTMP.subjectid = jsonoClass.getString("subject_id");
                                    }
                                    if (jsonoClass.has("subject_name") && !jsonoClass.get("subject_name").toString().equals("null")) {
                                        classTMP.subjectname = jsonoClass.getString("subject_name");
                                    }
                                    if (jsonoClass.has("course_id") && !jsonoClass.get("course_id").toString().equals("null")) {
                                        classTMP.courseid = jsonoClass.getString("course_id");
                                    }
                                    if (jsonoClass.has("course_name") && !jsonoClass.get("course_name").toString().equals("null")) {
                                        classTMP.coursename = jsonoClass.getString("course_name");
                                    }

                                    // class_number and have_class are stored as text without
                                    // conversion, so any arithmetic on them is left to the
                                    // callers.
                                    if (jsonoClass.has("class_number") && !jsonoClass.get("class_number").toString().equals("null")) {
                                        classTMP.total = jsonoClass.getString("class_number");
                                    }
                                    if (jsonoClass.has("have_class") && !jsonoClass.get("have_class").toString().equals("null")) {
                                        classTMP.used = jsonoClass.getString("have_class");
                                    }

                                    // The duplicate test looks only at subject and course fields,
                                    // not at total or used, so of two entries with the same
                                    // subject and course but different counts only the first
                                    // entry's counts are kept.
                                    boolean blAdd = true;
                                    for (SClass classTMP1 : student.classes) {
                                        try {
                                            if (classTMP1.subjectid
                                                    .equals(classTMP.subjectid)
                                                    && classTMP1.subjectname
                                                            .equals(classTMP.subjectname)
                                                    && classTMP1.courseid
                                                            .equals(classTMP.courseid)
                                                    && classTMP1.coursename
                                                            .equals(classTMP.coursename)) {
                                                blAdd = false;
                                            }
                                        } catch (Exception ex) {
                                        }
                                    }

                                    if (blAdd) {
                                        student.classes.add(classTMP);
                                    }
                                } catch (Exception ex) {
                                }
                            }
                        }

                        // Parent data again fills the entry at index 0 of parents after one empty
                        // SParent is appended.
                        student.parents.add(new SParent());

                        if (jsonoStudent.has("parent_id") && !jsonoStudent.get("parent_id").toString().equals("null")) {
                            student.parents.get(0).id = jsonoStudent.getString("parent_id");
                        }
                        if (jsonoStudent.has("parent_name") && !jsonoStudent.get("parent_name").toString().equals("null")) {
                            student.parents.get(0).name = jsonoStudent.getString("parent_name");
                        }
                        if (jsonoStudent.has("parent_nick") && !jsonoStudent.get("parent_nick").toString().equals("null")) {
                            student.parents.get(0).nick = jsonoStudent.getString("parent_nick");
                        }
                        if (jsonoStudent.has("parent_mobile") && !jsonoStudent.get("parent_mobile").toString().equals("null")) {
                            student.parents.get(0).phone = jsonoStudent.getString("parent_mobile");
                        }

                        students.add(student);
                    } catch (Exception ex) {
                    }
                }
            }

            if (jsonoData.has("page") && !jsonoData.get("page").toString().equals("null")) {
                JSONObject jsonoPage = jsonoData.getJSONObject("page");
                if (jsonoPage.has("total_rows")
                        && !jsonoPage.get("total_rows").toString().equals("null")) {
                    intTotal = Integer.valueOf(jsonoPage.getString("total_rows"));
                }
            }
            // Success carries the server's total_rows and the parsed list, even when some entries
            // were skipped.
            mResult = MyResultDAL.success_5(intTotal, "", students);
        } catch (Exception ex) {
            mResult = new MyResult(
                    "SStudentDAL->getStudentListByTeacher",
                    ex);
        }

        return mResult;
    }

    /**
     * Reads a page of a lesson's members from member/get_lesson_member_list. Entries here yield no
     * class or subject lists; only the scalar fields and the single parent are read.
     */
    public static MyResult getStudentListByClass(Context context,
            String strClassID, String strOrder, int intStart, int intCount) {
        MyResult mResult = null;

        try {
            if (!NetDAL.detect(context))
                throw new UnknownHostException();
            StringBuilder sbUrl = new StringBuilder();
            sbUrl.append(WS.strWebServiceURL(context)
                    + "member/get_lesson_member_list");
            sbUrl.append("?lesson_id=" + strClassID);
            // Offset and count become a one-based page the same way as in the other paged readers.
            sbUrl.append("&p=" + (intStart / intCount + 1));
            sbUrl.append("&page_size=" + intCount);
            sbUrl.append("&token=" + Customer.strAccessToken);
            mResult = new MyResult(HttpDAL.get(sbUrl.toString()));

            if (!mResult.State)
                return mResult;
            mResult = SResultDAL.getResult(context, sbUrl.toString(),
                    mResult.Data.toString());
            if (!mResult.State)
                return mResult;
            if (!(mResult.Data instanceof JSONObject))
                return mResult;

            JSONObject jsonoData = (JSONObject) mResult.Data;
            int intTotal = 0;
            ArrayList<SStudent> students = new ArrayList<SStudent>();

            if (jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")) {
                JSONArray jsonaStudent = jsonoData.getJSONArray("list");
                for (int intFor = 0; intFor < jsonaStudent.length(); intFor++) {
                    try {
                        SStudent student = new SStudent();
                        JSONObject jsonoStudent = jsonaStudent.getJSONObject(intFor);

                        // member_id takes priority over id: an entry with both gets member_id, one
                        // with only id gets id, and one with neither keeps the SStudent default.
                        if (jsonoStudent.has("member_id") && !jsonoStudent.get("member_id").toString().equals("null")) {
                            student.id = jsonoStudent.getString("member_id");
                        } else if (jsonoStudent.has("id") && !jsonoStudent.get("id").toString().equals("null")) {
                            student.id = jsonoStudent.getString("id");
                        }

                        if (jsonoStudent.has("name") && !jsonoStudent.get("name").toString().equals("null")) {
                            student.name = jsonoStudent.getString("name");
                        }

                        if (jsonoStudent.has("nick") && !jsonoStudent.get("nick").toString().equals("null")) {
                            student.nick = jsonoStudent.getString("nick");
                        }

                        if (jsonoStudent.has("image_url") && !jsonoStudent.get("image_url").toString().equals("null")) {
                            student.face = jsonoStudent.getString("image_url");
                        }

                        if (jsonoStudent.has("birthday") && !jsonoStudent.get("birthday").toString().equals("null")) {
                            student.birthday = jsonoStudent.getString("birthday");
                        }

                        // A server age is kept as given; otherwise it is computed from birthday,
                        // and a failing parse drops this member from the page.
                        if (jsonoStudent.has("age") && !jsonoStudent.get("age").toString().equals("null")) {
                            student.age = jsonoStudent.getString("age");
                        } else {
                            if (!student.birthday.equals("1900-01-01")) {
                                SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
                                // An unparsable birthday drops this student through the per-student catch.
                                student.age = getAge(dfDate.parse(student.birthday));
                            }
                        }

                        if (jsonoStudent.has("mobile") && !jsonoStudent.get("mobile").toString().equals("null")) {
                            student.phone = jsonoStudent.getString("mobile");
                        }

                        if (jsonoStudent.has("sex") && !jsonoStudent.get("sex").toString().equals("null")) {
                            student.sex = jsonoStudent.getString("sex");
                        }

                        if (jsonoStudent.has("number") && !jsonoStudent.get("number").toString().equals("null")) {
                            student.no = jsonoStudent.getString("number");
                        }

                        if (jsonoStudent.has("url") && !jsonoStudent.get("url").toString().equals("null")) {
                            student.url = jsonoStudent.getString("url");
                        }

                        // No class data is read here, so the appended parent is the only nested
                        // object this reader fills.
                        student.parents.add(new SParent());

                        if (jsonoStudent.has("parent_id") && !jsonoStudent.get("parent_id").toString().equals("null")) {
                            student.parents.get(0).id = jsonoStudent.getString("parent_id");
                        }
                        if (jsonoStudent.has("parent_name") && !jsonoStudent.get("parent_name").toString().equals("null")) {
                            student.parents.get(0).name = jsonoStudent.getString("parent_name");
                        }
                        if (jsonoStudent.has("parent_nick") && !jsonoStudent.get("parent_nick").toString().equals("null")) {
                            student.parents.get(0).nick = jsonoStudent.getString("parent_nick");
                        }
                        if (jsonoStudent.has("parent_mobile") && !jsonoStudent.get("parent_mobile").toString().equals("null")) {
                            student.parents.get(0).phone = jsonoStudent.getString("parent_mobile");
                        }

                        students.add(student);
                    } catch (Exception ex) {
                    }
                }
            }

            if (jsonoData.has("page") && !jsonoData.get("page").toString().equals("null")) {
                JSONObject jsonoPage = jsonoData.getJSONObject("page");
                if (jsonoPage.has("total_rows")
                        && !jsonoPage.get("total_rows").toString().equals("null")) {
                    intTotal = Integer.valueOf(jsonoPage.getString("total_rows"));
                }
            }
            // The total is the server's total_rows, or 0 when the reply lacks a page block.
            mResult = MyResultDAL.success_5(intTotal, "", students);
        } catch (Exception ex) {
            mResult = new MyResult(
                    "SStudentDAL->getStudentListByClass",
                    ex);
        }

        return mResult;
    }

    /**
     * Lists the students attached to a parent member from member/get_guard_member_list. The reply
     * is one unpaged JSONArray, so offset and count are not sent, and the reported total is the
     * number of entries that parsed.
     */
    public static MyResult getStudentListByParent(Context context,
            String strParentID, String strOrder, int intStart, int intCount) {
        MyResult mResult = null;

        try {
            // Offline, the children cached in Customer.childs are returned as a success with their
            // count as the total, instead of an error as in the paged readers.
            if (!NetDAL.detect(context)) {
                mResult = MyResultDAL.success_5(
                        Customer.childs.size(), "", Customer.childs);
            } else {
                StringBuilder sbUrl = new StringBuilder();
                sbUrl.append(WS.strWebServiceURL(context)
                        + "member/get_guard_member_list");
                sbUrl.append("?member_id=" + strParentID);
                // No page or page_size parameters are sent; the whole set comes back in one reply.
                sbUrl.append("&token=" + Customer.strAccessToken);
                mResult = new MyResult(HttpDAL.get(sbUrl.toString()));

                if (!mResult.State)
                    return mResult;
                mResult = SResultDAL.getResult(context, sbUrl.toString(),
                        mResult.Data.toString());
                if (!mResult.State)
                    return mResult;
                // This endpoint's Data must be a JSONArray; any other Data, a JSONObject included,
                // is returned as a success without a student list.
                if (!(mResult.Data instanceof JSONArray))
                    return mResult;

                ArrayList<SStudent> students = new ArrayList<SStudent>();
                JSONArray jsonaStudent = (JSONArray) mResult.Data;
                for (int intFor = 0; intFor < jsonaStudent.length(); intFor++) {
                    try {
                        SStudent student = new SStudent();
                        JSONObject jsonoStudent = jsonaStudent
                                .getJSONObject(intFor);

                        if (jsonoStudent.has("id") && !jsonoStudent.get("id").toString().equals("null")) {
                            student.id = jsonoStudent.getString("id");
                        }

                        if (jsonoStudent.has("name") && !jsonoStudent.get("name").toString().equals("null")) {
                            student.name = jsonoStudent.getString("name");
                        }

                        if (jsonoStudent.has("nick") && !jsonoStudent.get("nick").toString().equals("null")) {
                            student.nick = jsonoStudent.getString("nick");
                        }

                        if (jsonoStudent.has("image_url") && !jsonoStudent.get("image_url").toString().equals("null")) {
                            student.face = jsonoStudent.getString("image_url");
                        }

                        if (jsonoStudent.has("birthday") && !jsonoStudent.get("birthday").toString().equals("null")) {
                            student.birthday = jsonoStudent.getString("birthday");
                        }

                        // Age follows the same rule as the paged readers: the server's value
                        // first, then a value computed from birthday.
                        if (jsonoStudent.has("age") && !jsonoStudent.get("age").toString().equals("null")) {
                            student.age = jsonoStudent.getString("age");
                        } else {
                            if (!student.birthday.equals("1900-01-01")) {
                                SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
                                // An unparsable birthday drops this student through the per-student catch.
                                student.age = getAge(dfDate.parse(student.birthday));
                            }
                        }

                        if (jsonoStudent.has("mobile") && !jsonoStudent.get("mobile").toString().equals("null")) {
                            student.phone = jsonoStudent.getString("mobile");
                        }

                        if (jsonoStudent.has("sex") && !jsonoStudent.get("sex").toString().equals("null")) {
                            student.sex = jsonoStudent.getString("sex");
                        }

                        if (jsonoStudent.has("number") && !jsonoStudent.get("number").toString().equals("null")) {
                            student.no = jsonoStudent.getString("number");
                        }

                        if (jsonoStudent.has("url") && !jsonoStudent.get("url").toString().equals("null")) {
                            student.url = jsonoStudent.getString("url");
                        }

                        // A single parent entry is appended and filled from the parent_* keys,
                        // even though the request itself was keyed by a parent id.
                        student.parents.add(new SParent());

                        if (jsonoStudent.has("parent_id") && !jsonoStudent.get("parent_id").toString().equals("null")) {
                            student.parents.get(0).id = jsonoStudent.getString("parent_id");
                        }
                        if (jsonoStudent.has("parent_name") && !jsonoStudent.get("parent_name").toString().equals("null")) {
                            student.parents.get(0).name = jsonoStudent.getString("parent_name");
                        }
                        if (jsonoStudent.has("parent_nick") && !jsonoStudent.get("parent_nick").toString().equals("null")) {
                            student.parents.get(0).nick = jsonoStudent.getString("parent_nick");
                        }
                        if (jsonoStudent.has("parent_mobile") && !jsonoStudent.get("parent_mobile").toString().equals("null")) {
                            student.parents.get(0).phone = jsonoStudent.getString("parent_mobile");
                        }

                        students.add(student);
                    } catch (Exception ex) {
                    }
                }
                // The total counts only entries that parsed: with 5 entries of which one fails on
                // its birthday, the result holds 4 students and reports 4.
                mResult = MyResultDAL.success_5(students.size(), "", students);
            }
        } catch (Exception ex) {
            mResult = new MyResult(
                    "SStudentDAL->getStudentListByParent",
                    ex);
        }

        return mResult;
    }

    /**
     * Reads a page from organization/get_student_list_for_student keyed by a member id, parsed
     * exactly like getStudentListByBrand: one class per register_list entry and subjects
     * deduplicated by id.
     */
    public static MyResult getStudentListByStudent(Context context,
            String strStudentID, String strOrder, int intStart, int intCount) {
        MyResult mResult = null;

        try {
            if (!NetDAL.detect(context))
                throw new UnknownHostException();
            StringBuilder sbUrl = new StringBuilder();
            sbUrl.append(WS.strWebServiceURL(context)
                    + "organization/get_student_list_for_student");
            sbUrl.append("?member_id=" + strStudentID);
            // Offset 30 with count 10 gives page 4 here, as in the other paged readers.
            sbUrl.append("&p=" + (intStart / intCount + 1));
            sbUrl.append("&page_size=" + intCount);
            sbUrl.append("&token=" + Customer.strAccessToken);
            mResult = new MyResult(HttpDAL.get(sbUrl.toString()));

            if (!mResult.State)
                return mResult;
            mResult = SResultDAL.getResult(context, sbUrl.toString(),
                    mResult.Data.toString());
            if (!mResult.State)
                return mResult;
            if (!(mResult.Data instanceof JSONObject))
                return mResult;

            JSONObject jsonoData = (JSONObject) mResult.Data;
            int intTotal = 0;
            ArrayList<SStudent> students = new ArrayList<SStudent>();

            if (jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")) {
                JSONArray jsonaStudent = jsonoData.getJSONArray("list");
                for (int intFor = 0; intFor < jsonaStudent.length(); intFor++) {
                    try {
                        SStudent student = new SStudent();
                        JSONObject jsonoStudent = jsonaStudent.getJSONObject(intFor);

                        if (jsonoStudent.has("id") && !jsonoStudent.get("id").toString().equals("null")) {
                            student.id = jsonoStudent.getString("id");
                        }

                        if (jsonoStudent.has("name") && !jsonoStudent.get("name").toString().equals("null")) {
                            student.name = jsonoStudent.getString("name");
                        }

                        if (jsonoStudent.has("nick") && !jsonoStudent.get("nick").toString().equals("null")) {
                            student.nick = jsonoStudent.getString("nick");
                        }

                        if (jsonoStudent.has("image_url") && !jsonoStudent.get("image_url").toString().equals("null")) {
                            student.face = jsonoStudent.getString("image_url");
                        }

                        if (jsonoStudent.has("birthday") && !jsonoStudent.get("birthday").toString().equals("null")) {
                            student.birthday = jsonoStudent.getString("birthday");
                        }

                        // Age from the server if present; otherwise computed from birthday unless
                        // birthday equals the fixed value compared below.
                        if (jsonoStudent.has("age") && !jsonoStudent.get("age").toString().equals("null")) {
                            student.age = jsonoStudent.getString("age");
                        } else {
                            if (!student.birthday.equals("1900-01-01")) {
                                SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
                                // An unparsable birthday drops this student through the per-student catch.
                                student.age = getAge(dfDate.parse(student.birthday));
                            }
                        }

                        if (jsonoStudent.has("mobile") && !jsonoStudent.get("mobile").toString().equals("null")) {
                            student.phone = jsonoStudent.getString("mobile");
                        }

                        if (jsonoStudent.has("sex") && !jsonoStudent.get("sex").toString().equals("null")) {
                            student.sex = jsonoStudent.getString("sex");
                        }

                        if (jsonoStudent.has("number") && !jsonoStudent.get("number").toString().equals("null")) {
                            student.no = jsonoStudent.getString("number");
                        }

                        if (jsonoStudent.has("url") && !jsonoStudent.get("url").toString().equals("null")) {
                            student.url = jsonoStudent.getString("url");
                        }

                        // Each register_list entry adds a class unconditionally and a subject only
                        // when its id is new to this student.
                        if (jsonoStudent.has("register_list") && !jsonoStudent.get("register_list").toString().equals("null")) {
                            JSONArray jsonaClass = jsonoStudent.getJSONArray("register_list");
                            for (int intForClass = 0; intForClass < jsonaClass
                                    .length(); intForClass++) {
                                try {
                                    JSONObject jsonoClass = jsonaClass
                                            .getJSONObject(intForClass);
                                    SSubject subject = new SSubject();
                                    SClass classTMP = new SClass();

                                    if (jsonoClass.has("subject_id") && !jsonoClass.get("subject_id").toString().equals("null")) {
                                        subject.id = jsonoClass.getString("subject_id");
                                        classTMP.subjectid = subject.id;
                                    }
                                    if (jsonoClass.has("subject_name") && !jsonoClass.get("subject_name").toString().equals("null")) {
                                        subject.name = jsonoClass.getString("subject_name");
                                        classTMP.subjectname = subject.name;
                                    }
                                    if (jsonoClass.has("course_id") && !jsonoClass.get("course_id").toString().equals("null")) {
                                        classTMP.courseid = jsonoClass.getString("course_id");
                                    }
                                    if (jsonoClass.has("course_name") && !jsonoClass.get("course_name").toString().equals("null")) {
                                        classTMP.coursename = jsonoClass.getString("course_name");
                                    }

                                    student.classes.add(classTMP);

                                    // Subjects are deduplicated by id alone, so two entries with
                                    // the same subject id but different names keep the first name.
                                    boolean blAdd = true;
                                    for (SSubject subjectTMP : student.subjects) {
                                        try {
                                            if (subjectTMP.id.equals(subject.id)) {
                                                blAdd = false;
                                            }
                                        } catch (Exception ex) {
                                        }
                                    }

                                    if (blAdd) {
                                        student.subjects.add(subject);
                                    }
                                } catch (Exception ex) {
                                }
                            }
                        }

                        // One SParent is appended and its fields come from the parent_* keys of
                        // this entry.
                        student.parents.add(new SParent());

                        if (jsonoStudent.has("parent_id") && !jsonoStudent.get("parent_id").toString().equals("null")) {
                            student.parents.get(0).id = jsonoStudent.getString("parent_id");
                        }
                        if (jsonoStudent.has("parent_name") && !jsonoStudent.get("parent_name").toString().equals("null")) {
                            student.parents.get(0).name = jsonoStudent.getString("parent_name");
                        }
                        if (jsonoStudent.has("parent_nick") && !jsonoStudent.get("parent_nick").toString().equals("null")) {
                            student.parents.get(0).nick = jsonoStudent.getString("parent_nick");
                        }
                        if (jsonoStudent.has("parent_mobile") && !jsonoStudent.get("parent_mobile").toString().equals("null")) {
                            student.parents.get(0).phone = jsonoStudent.getString("parent_mobile");
                        }

                        students.add(student);
                    } catch (Exception ex) {
                    }
                }
            }

            if (jsonoData.has("page") && !jsonoData.get("page").toString().equals("null")) {
                JSONObject jsonoPage = jsonoData.getJSONObject("page");
                if (jsonoPage.has("total_rows")
                        && !jsonoPage.get("total_rows").toString().equals("null")) {
                    intTotal = Integer.valueOf(jsonoPage.getString("total_rows"));
                }
            }
            // The server total and the parsed students are returned together.
            mResult = MyResultDAL.success_5(intTotal, "", students);
        } catch (Exception ex) {
            mResult = new MyResult(
                    "SStudentDAL->getStudentListByStudent",
                    ex);
        }

        return mResult;
    }

    /**
     * Reads a page of a group's members from organization/get_member_list_for_group, parsed like
     * the brand reader, but it also accepts member_* keys for the id and the names.
     */
    public static MyResult getStudentListByGroup(Context context,
            String strGroupID, String strOrder, int intStart, int intCount) {
        MyResult mResult = null;

        try {
            if (!NetDAL.detect(context))
                throw new UnknownHostException();
            StringBuilder sbUrl = new StringBuilder();
            sbUrl.append(WS.strWebServiceURL(context)
                    + "organization/get_member_list_for_group");
            sbUrl.append("?group_id=" + strGroupID);
            // Page number from offset and count as elsewhere; a count of 0 ends in the outer
            // catch.
            sbUrl.append("&p=" + (intStart / intCount + 1));
            sbUrl.append("&page_size=" + intCount);
            sbUrl.append("&token=" + Customer.strAccessToken);
            mResult = new MyResult(HttpDAL.get(sbUrl.toString()));

            if (!mResult.State)
                return mResult;
            mResult = SResultDAL.getResult(context, sbUrl.toString(),
                    mResult.Data.toString());
            if (!mResult.State)
                return mResult;
            if (!(mResult.Data instanceof JSONObject))
                return mResult;

            JSONObject jsonoData = (JSONObject) mResult.Data;
            int intTotal = 0;
            ArrayList<SStudent> students = new ArrayList<SStudent>();

            if (jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")) {
                JSONArray jsonaStudent = jsonoData.getJSONArray("list");
                for (int intFor = 0; intFor < jsonaStudent.length(); intFor++) {
                    try {
                        SStudent student = new SStudent();
                        JSONObject jsonoStudent = jsonaStudent.getJSONObject(intFor);

                        // Here id takes priority over member_id, the reverse of the order used in
                        // getStudentListByClass.
                        if (jsonoStudent.has("id") && !jsonoStudent.get("id").toString().equals("null")) {
                            student.id = jsonoStudent.getString("id");
                        } else if (jsonoStudent.has("member_id") && !jsonoStudent.get("member_id").toString().equals("null")) {
                            student.id = jsonoStudent.getString("member_id");
                        }

                        if (jsonoStudent.has("name") && !jsonoStudent.get("name").toString().equals("null")) {
                            student.name = jsonoStudent.getString("name");
                        }

                        // Only the first present key among nick, member_name and member_nick is
                        // read: nick goes to nick, member_name goes to name and replaces any name
                        // read above, member_nick goes to nick. An entry with member_name and
                        // member_nick but no nick therefore gets only the name.
                        if (jsonoStudent.has("nick") && !jsonoStudent.get("nick").toString().equals("null")) {
                            student.nick = jsonoStudent.getString("nick");
                        } else if (jsonoStudent.has("member_name") && !jsonoStudent.get("member_name").toString().equals("null")) {
                            student.name = jsonoStudent.getString("member_name");
                        } else if (jsonoStudent.has("member_nick") && !jsonoStudent.get("member_nick").toString().equals("null")) {
                            student.nick = jsonoStudent.getString("member_nick");
                        }

                        if (jsonoStudent.has("image_url") && !jsonoStudent.get("image_url").toString().equals("null")) {
                            student.face = jsonoStudent.getString("image_url");
                        }

                        if (jsonoStudent.has("birthday") && !jsonoStudent.get("birthday").toString().equals("null")) {
                            student.birthday = jsonoStudent.getString("birthday");
                        }

                        // Age from the server or from birthday, with the same skip for the fixed
                        // birthday value.
                        if (jsonoStudent.has("age") && !jsonoStudent.get("age").toString().equals("null")) {
                            student.age = jsonoStudent.getString("age");
                        } else {
                            if (!student.birthday.equals("1900-01-01")) {
                                SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
                                // An unparsable birthday drops this student through the per-student catch.
                                student.age = getAge(dfDate.parse(student.birthday));
                            }
                        }

                        if (jsonoStudent.has("mobile") && !jsonoStudent.get("mobile").toString().equals("null")) {
                            student.phone = jsonoStudent.getString("mobile");
                        }

                        if (jsonoStudent.has("sex") && !jsonoStudent.get("sex").toString().equals("null")) {
                            student.sex = jsonoStudent.getString("sex");
                        }

                        if (jsonoStudent.has("number") && !jsonoStudent.get("number").toString().equals("null")) {
                            student.no = jsonoStudent.getString("number");
                        }

                        if (jsonoStudent.has("url") && !jsonoStudent.get("url").toString().equals("null")) {
                            student.url = jsonoStudent.getString("url");
                        }

                        // Classes and deduplicated subjects are built from register_list the same
                        // way as in getStudentListByBrand.
                        if (jsonoStudent.has("register_list") && !jsonoStudent.get("register_list").toString().equals("null")) {
                            JSONArray jsonaClass = jsonoStudent.getJSONArray("register_list");
                            for (int intForClass = 0; intForClass < jsonaClass
                                    .length(); intForClass++) {
                                try {
                                    JSONObject jsonoClass = jsonaClass
                                            .getJSONObject(intForClass);
                                    SSubject subject = new SSubject();
                                    SClass classTMP = new SClass();

                                    if (jsonoClass.has("subject_id") && !jsonoClass.get("subject_id").toString().equals("null")) {
                                        subject.id = jsonoClass.getString("subject_id");
                                        classTMP.subjectid = subject.id;
                                    }
                                    if (jsonoClass.has("subject_name") && !jsonoClass.get("subject_name").toString().equals("null")) {
                                        subject.name = jsonoClass.getString("subject_name");
                                        classTMP.subjectname = subject.name;
                                    }
                                    if (jsonoClass.has("course_id") && !jsonoClass.get("course_id").toString().equals("null")) {
                                        classTMP.courseid = jsonoClass.getString("course_id");
                                    }
                                    if (jsonoClass.has("course_name") && !jsonoClass.get("course_name").toString().equals("null")) {
                                        classTMP.coursename = jsonoClass.getString("course_name");
                                    }

                                    student.classes.add(classTMP);

                                    // The first subject kept for a given id wins, and a kept
                                    // subject with a null id never matches.
                                    boolean blAdd = true;
                                    for (SSubject subjectTMP : student.subjects) {
                                        try {
                                            if (subjectTMP.id.equals(subject.id)) {
                                                blAdd = false;
                                            }
                                        } catch (Exception ex) {
                                        }
                                    }

                                    if (blAdd) {
                                        student.subjects.add(subject);
                                    }
                                } catch (Exception ex) {
                                }
                            }
                        }

                        // The parent entry at index 0 is filled from the flat parent_* keys.
                        student.parents.add(new SParent());

                        if (jsonoStudent.has("parent_id") && !jsonoStudent.get("parent_id").toString().equals("null")) {
                            student.parents.get(0).id = jsonoStudent.getString("parent_id");
                        }
                        if (jsonoStudent.has("parent_name") && !jsonoStudent.get("parent_name").toString().equals("null")) {
                            student.parents.get(0).name = jsonoStudent.getString("parent_name");
                        }
                        if (jsonoStudent.has("parent_nick") && !jsonoStudent.get("parent_nick").toString().equals("null")) {
                            student.parents.get(0).nick = jsonoStudent.getString("parent_nick");
                        }
                        if (jsonoStudent.has("parent_mobile") && !jsonoStudent.get("parent_mobile").toString().equals("null")) {
                            student.parents.get(0).phone = jsonoStudent.getString("parent_mobile");
                        }

                        students.add(student);
                    } catch (Exception ex) {
                    }
                }
            }

            if (jsonoData.has("page") && !jsonoData.get("page").toString().equals("null")) {
                JSONObject jsonoPage = jsonoData.getJSONObject("page");
                // A total_rows that does not parse as an integer fails the whole call, discarding
                // the parsed members.
                if (jsonoPage.has("total_rows") && !jsonoPage.get("total_rows").toString().equals("null")) {
                    intTotal = Integer.valueOf(jsonoPage.getString("total_rows"));
                }
            }
            mResult = MyResultDAL.success_5(intTotal, "", students);
        } catch (Exception ex) {
            mResult = new MyResult(
                    "SStudentDAL->getStudentListByStudent",
                    ex);
        }

        return mResult;
    }

    /**
     * Convenience overload that passes the token from Customer.strAccessToken; the overload it
     * calls catches its own exceptions, so this catch only guards the call itself.
     */
    public static MyResult getStudentInfo(Context context, String strStudentID) {
        MyResult mResult = null;

        try {
            mResult = getStudentInfo(context, Customer.strAccessToken, strStudentID);
        } catch (Exception ex) {
            mResult = new MyResult(
                    "SStudentDAL->getStudentInfo", ex);
        }

        return mResult;
    }

    /**
     * Loads one member from member/get_member with an explicitly given token and returns the
     * SStudent as Data with total 1. Offline, it searches Customer.childs by id instead of making
     * a request.
     */
    public static MyResult getStudentInfo(Context context, String strAccessToken, String strStudentID) {
        MyResult mResult = null;

        try {
            if (!NetDAL.detect(context)) {
                // Linear search of the cached children: the first child whose id equals
                // strStudentID is returned as a success, and a child with a null id throws on
                // equals and is skipped by the catch.
                for (SStudent student : Customer.childs) {
                    try {
                        if (student.id.equals(strStudentID)) {
                            mResult = MyResultDAL.success_5(1, "", student);
                            return mResult;
                        }
                    } catch (Exception ex) {
                    }
                }
                // Reached only when offline and no cached child matched; the outer catch turns it
                // into an error result.
                throw new UnknownHostException();
            }

            StringBuilder sbUrl = new StringBuilder();
            sbUrl.append(WS.strWebServiceURL(context) + "member/get_member");
            sbUrl.append("?member_id=" + strStudentID);
            // The token here is the parameter, not Customer.strAccessToken, so this call can be
            // made with a token other than the stored one.
            sbUrl.append("&token=" + strAccessToken);
            mResult = new MyResult(HttpDAL.get(sbUrl.toString()));

            if (!mResult.State)
                return mResult;
            mResult = SResultDAL.getResult(context, sbUrl.toString(), mResult.Data.toString());
            if (!mResult.State)
                return mResult;
            // State is true here, so a non-object Data comes back as a success that holds no
            // SStudent.
            if (!(mResult.Data instanceof JSONObject))
                return mResult;

            SStudent student = new SStudent();
            JSONObject jsonoStudent = (JSONObject) mResult.Data;

            if (jsonoStudent.has("id") && !jsonoStudent.get("id").toString().equals("null")) {
                student.id = jsonoStudent.getString("id");
            }

            if (jsonoStudent.has("name") && !jsonoStudent.get("name").toString().equals("null")) {
                student.name = jsonoStudent.getString("name");
            }

            if (jsonoStudent.has("nick") && !jsonoStudent.get("nick").toString().equals("null")) {
                student.nick = jsonoStudent.getString("nick");
            }

            if (jsonoStudent.has("image_url") && !jsonoStudent.get("image_url").toString().equals("null")) {
                student.face = jsonoStudent.getString("image_url");
            }

            if (jsonoStudent.has("birthday") && !jsonoStudent.get("birthday").toString().equals("null")) {
                student.birthday = jsonoStudent.getString("birthday");
            }

            // With no per-entry catch here, the server's age is used when present, and a computed
            // age is attempted only otherwise.
            if (jsonoStudent.has("age") && !jsonoStudent.get("age").toString().equals("null")) {
                student.age = jsonoStudent.getString("age");
            } else {
                if (!student.birthday.equals("1900-01-01")) {
                    SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
                    // Here there is no per-entry catch, so an unparsable birthday fails the whole
                    // call through the outer catch.
                    student.age = getAge(dfDate.parse(student.birthday));
                }
            }

            if (jsonoStudent.has("mobile") && !jsonoStudent.get("mobile").toString().equals("null")) {
                student.phone = jsonoStudent.getString("mobile");
            }

            if (jsonoStudent.has("sex") && !jsonoStudent.get("sex").toString().equals("null")) {
                student.sex = jsonoStudent.getString("sex");
            }

            if (jsonoStudent.has("number") && !jsonoStudent.get("number").toString().equals("null")) {
                student.no = jsonoStudent.getString("number");
            }

            // This endpoint's link is read from share_url, while the list readers read url; both
            // end up in student.url.
            if (jsonoStudent.has("share_url") && !jsonoStudent.get("share_url").toString().equals("null")) {
                student.url = jsonoStudent.getString("share_url");
            }

            // Classes here keep their own id, subject name and course name only; subject and
            // course ids are not read, no duplicates are removed and no subject list is built.
            if (jsonoStudent.has("register_list") && !jsonoStudent.get("register_list").toString().equals("null")) {
                JSONArray jsonaClass = jsonoStudent
                        .getJSONArray("register_list");
                for (int intFor = 0; intFor < jsonaClass.length(); intFor++) {
                    // Each class entry has its own try, so a bad entry loses only that class while
                    // the student is still returned.
                    try {
                        JSONObject jsonoClasses = jsonaClass.getJSONObject(intFor);
                        SClass _class = new SClass();

                        if (jsonoClasses.has("id") && !jsonoClasses.get("id").toString().equals("null")) {
                            _class.id = jsonoClasses.getString("id");
                        }

                        if (jsonoClasses.has("subject_name") && !jsonoClasses.get("subject_name").toString().equals("null")) {
                            _class.subjectname = jsonoClasses.getString("subject_name");
                        }

                        if (jsonoClasses.has("course_name") && !jsonoClasses.get("course_name").toString().equals("null")) {
                            _class.coursename = jsonoClasses.getString("course_name");
                        }

                        student.classes.add(_class);
                    } catch (Exception ex) {
                    }
                }
            }

            // One SParent is appended and filled from the parent_* keys, as in the list readers.
            student.parents.add(new SParent());

            if (jsonoStudent.has("parent_id") && !jsonoStudent.get("parent_id").toString().equals("null")) {
                student.parents.get(0).id = jsonoStudent.getString("parent_id");
            }
            if (jsonoStudent.has("parent_name") && !jsonoStudent.get("parent_name").toString().equals("null")) {
                student.parents.get(0).name = jsonoStudent.getString("parent_name");
            }
            if (jsonoStudent.has("parent_nick") && !jsonoStudent.get("parent_nick").toString().equals("null")) {
                student.parents.get(0).nick = jsonoStudent.getString("parent_nick");
            }
            if (jsonoStudent.has("parent_mobile") && !jsonoStudent.get("parent_mobile").toString().equals("null")) {
                student.parents.get(0).phone = jsonoStudent.getString("parent_mobile");
            }
            // A single student is reported with a total of 1.
            mResult = MyResultDAL.success_5(1, "", student);
        } catch (Exception ex) {
            mResult = new MyResult("SStudentDAL->getStudentInfo", ex);
        }

        return mResult;
    }

    /**
     * Uploads a bitmap as the member's avatar: the image bytes from ImageDAL are Base64-encoded
     * and sent as picture_data in a POST to the image service URL from WS.strImageServiceURL, not
     * to the web service URL.
     */
    public static MyResult uploadFace(Context context, String strStudentID,
            Bitmap bmpFace) {
        MyResult mResult = null;

        try {
            if (!NetDAL.detect(context)) {
                throw new UnknownHostException();
            }

            // Base64.DEFAULT pads with '=' and breaks the output into lines of 76 characters; the
            // text is appended to the request body as produced.
            String strFileContent = Base64.encodeToString(
                    ImageDAL.getBytes(bmpFace), Base64.DEFAULT);
            StringBuilder sbUrl = new StringBuilder();
            sbUrl.append(WS.strImageServiceURL(context)
                    + "member/upload_avatar");

            // The POST body is a string of name=value pairs joined by '&', built in the order
            // member_id, picture_data, token.
            StringBuilder sbParams = new StringBuilder();
            sbParams.append("member_id=" + strStudentID);
            sbParams.append("&picture_data=" + strFileContent);
            sbParams.append("&token=" + Customer.strAccessToken);
            // HttpDAL.post returns the reply as text, which goes straight to SResultDAL, without
            // the transport MyResult check used by the GET calls; any exception from the post
            // lands in the outer catch.
            String strResult = HttpDAL
                    .post(sbUrl.toString(), sbParams.toString());
            mResult = SResultDAL.getResult(context, sbUrl.toString(), strResult);

            // On success the reply's Data is copied as text into Detail, so callers can read it
            // from there; a success whose Data is null throws here and becomes an error result,
            // and a failure is returned as SResultDAL built it.
            if (mResult.State)
                mResult.Detail = mResult.Data.toString();
        } catch (Exception ex) {
            mResult = new MyResult("SStudentDAL->uploadFace", ex);
        }

        return mResult;
    }

    /**
     * Posts one comment on a member by a teacher to member/comment; the visibility flag, type id
     * and text are sent exactly as passed, with nothing added between them.
     */
    public static MyResult comment(Context context, String strStudentID,
            String strTeacherID, String strPrivate, String strTypeID,
            String strContent) {
        MyResult mResult = null;

        try {
            if (!NetDAL.detect(context)) {
                throw new UnknownHostException();
            }

            StringBuilder sbUrl = new StringBuilder();
            sbUrl.append(WS.strWebServiceURL(context) + "member/comment");

            StringBuilder sbParams = new StringBuilder();
            // Parameters are concatenated as given, so a null argument is sent as the text "null".
            sbParams.append("member_id=" + strStudentID);
            sbParams.append("&teacher_id=" + strTeacherID);
            sbParams.append("&private=" + strPrivate);
            sbParams.append("&type_id=" + strTypeID);
            sbParams.append("&content=" + strContent);
            sbParams.append("&token=" + Customer.strAccessToken);
            String strResult = HttpDAL
                    .post(sbUrl.toString(), sbParams.toString());
            // The reply text is interpreted by SResultDAL; its State decides whether Detail is
            // filled.
            mResult = SResultDAL.getResult(context, sbUrl.toString(), strResult);

            // Success copies Data as text into Detail, as in uploadFace.
            if (mResult.State)
                mResult.Detail = mResult.Data.toString();
        } catch (Exception ex) {
            mResult = new MyResult("SStudentDAL->comment", ex);
        }

        return mResult;
    }

    /**
     * Reads a page of comments on a member, filtered by teacher and the two organization ids, into
     * SStudentComment objects whose teacher comes from the reply or, failing that, from a separate
     * lookup.
     */
    public static MyResult getCommentList(Context context,
            String strStudentID, String strTeacherID, String strOrganizationPID,
            String strOrganizationID, int intStart, int intCount) {
        MyResult mResult = null;

        try {
            if (!NetDAL.detect(context)) {
                throw new UnknownHostException();
            }

            // One formatter serves every comment on this page when create_time is rendered; it
            // lives only for this call.
            final SimpleDateFormat sdfDateTime = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            StringBuilder sbUrl = new StringBuilder();
            sbUrl.append(WS.strWebServiceURL(context)
                    + "member/get_member_comments_list");
            // All four filters are appended even when empty; a null argument appears in the query
            // as the text "null".
            sbUrl.append("?member_id=" + strStudentID);
            sbUrl.append("&teacher_id=" + strTeacherID);
            sbUrl.append("&organization_pid=" + strOrganizationPID);
            sbUrl.append("&organization_id=" + strOrganizationID);
            // Offset and count become a one-based page: offset 10 and count 10 give page 2.
            sbUrl.append("&p=" + (intStart / intCount + 1));
            sbUrl.append("&page_size=" + intCount);
            sbUrl.append("&token=" + Customer.strAccessToken);
            mResult = new MyResult(HttpDAL.get(sbUrl.toString()));

            if (!mResult.State)
                return mResult;
            mResult = SResultDAL.getResult(context, sbUrl.toString(), mResult.Data.toString());
            if (!mResult.State)
                return mResult;
            // A non-object Data is returned as a success with no comment list, State being already
            // true here.
            if (!(mResult.Data instanceof JSONObject))
                return mResult;

            JSONObject jsonoData = (JSONObject) mResult.Data;
            int intTotal = 0;
            ArrayList<SStudentComment> comments = new ArrayList<SStudentComment>();

            if (jsonoData.has("list") && !jsonoData.get("list").toString().equals("null")) {
                JSONArray jsonaComment = jsonoData.getJSONArray("list");
                for (int intFor = 0; intFor < jsonaComment.length(); intFor++) {
                    try {
                        SStudentComment comment = new SStudentComment();

                        JSONObject jsonoComment = jsonaComment
                                .getJSONObject(intFor);
                        // Each comment field uses the same has-and-not-"null" guard as the student
                        // readers, so absent fields keep the SStudentComment defaults.
                        if (jsonoComment.has("id") && !jsonoComment.get("id").toString().equals("null")) {
                            comment.id = jsonoComment.getString("id");
                        }

                        if (jsonoComment.has("member_id") && !jsonoComment.get("member_id").toString().equals("null")) {
                            comment.studentid = jsonoComment.getString("member_id");
                        }

                        // organization_pid is stored as brandid and organization_id as shopid.
                        if (jsonoComment.has("organization_pid") && !jsonoComment.get("organization_pid").toString().equals("null")) {
                            comment.brandid = jsonoComment.getString("organization_pid");
                        }

                        if (jsonoComment.has("organization_id") && !jsonoComment.get("organization_id").toString().equals("null")) {
                            comment.shopid = jsonoComment.getString("organization_id");
                        }

                        if (jsonoComment.has("teacher_id") && !jsonoComment.get("teacher_id").toString().equals("null")) {
                            comment.teacherid = jsonoComment.getString("teacher_id");
                        }
                        // With teacher_image_url present, a minimal STeacher holds only the
                        // comment's teacher id and that image, and no further request is made.
                        if (jsonoComment.has("teacher_image_url") && !jsonoComment.get("teacher_image_url").toString().equals("null")) {
                            comment.teacher = new STeacher();
                            comment.teacher.id = comment.teacherid;

                            if (jsonoComment.has("teacher_image_url") && !jsonoComment.get("teacher_image_url").toString().equals("null")) {
                                comment.teacher.face = jsonoComment.getString("teacher_image_url");
                            }
                        } else {
                            // Without an image URL the teacher is fetched through
                            // STeacherDAL.getTeacherInfo, one extra request per such comment, and
                            // its Data is cast to STeacher; a failed lookup leaves a bare STeacher
                            // holding just the teacher id, and a cast that fails drops the comment
                            // through the per-comment catch.
                            MyResult result = STeacherDAL.getTeacherInfo(context, comment.teacherid);
                            if (result.State) {
                                comment.teacher = (STeacher) result.Data;
                            } else {
                                comment.teacher = new STeacher();
                                comment.teacher.id = comment.teacherid;

                                if (jsonoComment.has("teacher_image_url") && !jsonoComment.get("teacher_image_url").toString().equals("null")) {
                                    comment.teacher.face = jsonoComment.getString("teacher_image_url");
                                }
                            }
                        }

                        if (jsonoComment.has("type_id") && !jsonoComment.get("type_id").toString().equals("null")) {
                            comment.typeid = jsonoComment.getString("type_id");
                        }

                        if (jsonoComment.has("type_name") && !jsonoComment.get("type_name").toString().equals("null")) {
                            comment.typename = jsonoComment.getString("type_name");
                        }

                        if (jsonoComment.has("content") && !jsonoComment.get("content").toString().equals("null")) {
                            comment.content = jsonoComment.getString("content");
                        }

                        // create_time is read as a number and turned into a Date by
                        // SBaseDataDAL.getDateTime before formatting; if it is not numeric or the
                        // conversion fails, only datetime stays unset and the comment is still
                        // kept.
                        if (jsonoComment.has("create_time") && !jsonoComment.get("create_time").toString().equals("null")) {
                            try {
                                Long lngTime = jsonoComment.getLong("create_time");
                                comment.datetime = sdfDateTime
                                        .format(SBaseDataDAL
                                                .getDateTime(lngTime));
                            } catch (Exception ex) {
                            }
                        }

                        // A comment is added once all its fields, the teacher lookup included,
                        // were read without an uncaught exception.
                        comments.add(comment);
                    } catch (Exception ex) {
                    }
                }
            }

            // As in the student readers, a non-numeric total_rows fails the whole call.
            if (jsonoData.has("page") && !jsonoData.get("page").toString().equals("null")) {
                JSONObject jsonoPage = jsonoData.getJSONObject("page");
                if (jsonoPage.has("total_rows") && !jsonoPage.get("total_rows").toString().equals("null")) {
                    intTotal = Integer.valueOf(jsonoPage.getString("total_rows"));
                }
            }
            // The comments go out with the server's total, which can exceed the number parsed when
            // entries were skipped.
            mResult = MyResultDAL.success_5(intTotal, "", comments);
        } catch (Exception ex) {
            mResult = new MyResult("SStudentDAL->getStudentInfo", ex);
        }

        return mResult;
    }

    /**
     * Age in whole years today. Date.getYear() gives the year minus 1900 for both dates, so the
     * offset cancels in the difference of calendar years (124 − 110 gives 14); one is taken off
     * while this year's birthday has not come round yet.
     */
    public static String getAge(Date dtBirth) {
        // Both dates are read through the deprecated Date getters, which use the default time
        // zone, so the birthday and today are compared in the same local calendar.
        Date dtNow = new Date();
        int intAge = dtNow.getYear() - dtBirth.getYear();
        // getMonth is zero-based on both sides, so the offset does not matter here: born in month
        // 6 on day 20 and checked 13 calendar years later on month 6 day 19 gives 13 − 1 = 12,
        // while on day 20 it gives 13.
        if (dtNow.getMonth() < dtBirth.getMonth()
                || (dtNow.getMonth() == dtBirth.getMonth() && dtNow.getDate() < dtBirth.getDate())) {
            intAge--;
        }
        // Returned as text because SStudent.age is also filled with strings straight from the
        // JSON.
        return String.valueOf(intAge);
    }
}
