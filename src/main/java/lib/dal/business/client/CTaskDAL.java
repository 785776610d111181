/*
 * Stores and edits local task-spot rows through MUCTaskSpotDAL and turns them into the server-side
 * shapes the rest of the app shows: STask, STaskSpot, SLessonSpot, SHomework, SHomeworkReply and
 * lesson members. The add, delete, modify, list and detail methods set audit fields and wrap the
 * table layer's Result in a MyResult. The conversion methods build one object from one row and
 * look up teacher, student, tag and task details through STeacherDAL, SStudentDAL and STaskDAL.
 * The merge, append and get methods query rows and fold the converted objects into lists or tasks
 * the caller already holds. Most queries scope rows to the signed-in user through the static
 * Customer.strType and Customer.strID, and local objects carry ids of the form "C" plus the row's
 * _MU_ID so they can be told apart from server ids.
 */
package lib.dal.business.client;

import android.content.Context;

import com.cj5260.common.model.Result;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SStudentDAL;
import lib.dal.business.server.STaskDAL;
import lib.dal.business.server.STeacherDAL;
import lib.dal.table.DBMUCTaskSpotDAL;
import lib.dal.table.MUCTaskSpotDAL;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SHomework;
import lib.model.business.server.SHomeworkReply;
import lib.model.business.server.SLessonMember;
import lib.model.business.server.SLessonSpot;
import lib.model.business.server.SStudent;
import lib.model.business.server.STag;
import lib.model.business.server.STask;
import lib.model.business.server.STaskMember;
import lib.model.business.server.STaskSpot;
import lib.model.business.server.STeacher;
import lib.model.table.MUCTaskSpot;

/**
 * Has no fields, so each call depends only on its arguments, the table layer and the static
 * Customer values read at query time. Every public method catches its own exceptions and returns a
 * failed MyResult instead of throwing. Loops over rows swallow per-row errors, so a bad row is
 * skipped and the rest are still processed.
 */
public final class CTaskDAL {

    /**
     * Sets both the append and the modify audit fields to the same caller id, IP, MAC and current
     * local time, then inserts the row. The model is changed in place, so the caller sees the
     * audit values afterwards. A failed insert passes the table layer's Result through unchanged;
     * only a successful insert gets the fixed success Desc and Detail texts.
     */
    public static MyResult addCTaskSpot(String strUserID, String strIP, String strMAC, MUCTaskSpot model){
        MyResult result;
        try{
            // A new formatter is made on each call rather than shared, because SimpleDateFormat is
            // not thread-safe. The slash pattern gives text shaped like yyyy/MM/dd HH:mm:ss.
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String strDateTime = df.format(new Date());

            // One timestamp string serves both the append time and the modify time, so a new row
            // starts with identical creation and modification stamps.
            model.MU_AppendUserID = strUserID;
            model.MU_AppendIP = strIP;
            model.MU_AppendMAC = strMAC;
            model.MU_AppendTime = strDateTime;
            model.MU_ModifyUserID = strUserID;
            model.MU_ModifyIP = strIP;
            model.MU_ModifyMAC = strMAC;
            model.MU_ModifyTime = strDateTime;

            // Only State is checked afterwards; the messages are replaced on success so callers
            // show the same success text whatever the table layer wrote.
            Result resultTMP = MUCTaskSpotDAL.insert(model);
            if(resultTMP.State){
                resultTMP.Desc = "添加记录成功";
                resultTMP.Detail = "添加事件记录信息表记录成功";
            }
            result = new MyResult(resultTMP);
        }
        catch (Exception ex){
            // The label passed with the exception names the class and method, so a failed MyResult
            // can be traced back to this call; the other methods follow the same pattern.
            result = new MyResult("CTaskDAL->addCTaskSpot", ex);
        }
        return result;
    }

    /**
     * Loads the row by id first and deletes the loaded model, so an unknown id is reported as
     * failure code 300 and never reaches MUCTaskSpotDAL.delete. Only the table layer's outcome
     * decides success afterwards.
     */
    public static MyResult deleteCTaskSpot(String strUserID, String strIP, String strMAC, String strID){
        MyResult result;
        try{
            MUCTaskSpot model = MUCTaskSpotDAL.getByID(strID);
            // A null model and a model whose _MU_ID is the literal text "NULL" both count as not
            // found; the same test guards modify and detail.
            if(model != null && !model._MU_ID.equals("NULL")){
                Result resultTMP = MUCTaskSpotDAL.delete(model);
                if(resultTMP.State){
                    resultTMP.Desc = "删除记录成功";
                    resultTMP.Detail = "删除事件记录信息表记录成功";
                }
                // On a failed delete the table layer's own Desc and Detail reach the caller
                // unchanged.
                result = new MyResult(resultTMP);
            }
            else {
                result = MyResultDAL.defeat("deleteCTaskSpot",300);
            }
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->deleteCTaskSpot", ex);
        }
        return result;
    }

    /**
     * Updates an existing row and refreshes only the modify audit fields. A null model, or one
     * whose _MU_ID is the text "NULL", is rejected with code 300 before anything is written.
     */
    public static MyResult modifyCTaskSpot(String strUserID, String strIP, String strMAC, MUCTaskSpot model){
        MyResult result;
        try{
            // The null test comes first so that reading _MU_ID cannot throw for a null model.
            if(model != null && !model._MU_ID.equals("NULL")) {
                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                String strDateTime = df.format(new Date());

                // The append fields that update writes are copied from the model's
                // underscore-prefixed _MU_ fields, so the call sends those held append values back
                // instead of the caller's id, IP and MAC.
                model.MU_AppendUserID = model._MU_AppendUserID;
                model.MU_AppendIP = model._MU_AppendIP;
                model.MU_AppendMAC = model._MU_AppendMAC;
                model.MU_AppendTime = model._MU_AppendTime;
                // Only the modify fields take the caller's identity and the fresh timestamp.
                model.MU_ModifyUserID = strUserID;
                model.MU_ModifyIP = strIP;
                model.MU_ModifyMAC = strMAC;
                model.MU_ModifyTime = strDateTime;
                Result resultTMP = MUCTaskSpotDAL.update(model);
                if (resultTMP.State) {
                    resultTMP.Desc = "修改记录成功";
                    resultTMP.Detail = "修改事件记录信息表记录成功";
                }
                result = new MyResult(resultTMP);
            }
            else {
                result = MyResultDAL.defeat("modifyCTaskSpot",300);
            }
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->modifyCTaskSpot", ex);
        }
        return result;
    }

    /**
     * Runs the caller's where clause twice: once for a total through DBMUCTaskSpotDAL and once for
     * a page of rows through MUCTaskSpotDAL. Both go back in one success result. Distinct,
     * group-by and having are fixed off or empty, so strWheres must hold exactly one value for
     * each ? in strWhere. The count is not given intStart or intCount, so it is the full match
     * count rather than the page size: a 53-row match read from start 50 still reports 53.
     */
    public static MyResult getCTaskSpotList(String strUserID, String strIP, String strMAC, String strWhere, String[] strWheres, String strOrderBy, int intStart, int intCount){
        MyResult result;
        try{
            boolean blDistinct = false;
            String strGroupBy = "";
            String strHaving = "";
            result = MyResultDAL.success_5(DBMUCTaskSpotDAL.getCountByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving)
                    , "" ,MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount));
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->getCTaskSpotList", ex);
        }
        return result;
    }

    /**
     * Returns the single row as data with count 1, or failure code 300 when the row is null or its
     * _MU_ID reads "NULL".
     */
    public static MyResult getCTaskSpotDetail(String strUserID, String strIP, String strMAC, String strID){
        MyResult result;
        try{
            MUCTaskSpot model = MUCTaskSpotDAL.getByID(strID);
            if(model != null && !model._MU_ID.equals("NULL")) {
                // The count is fixed at 1 because only one row was fetched by id.
                result = MyResultDAL.success_5(1, "", model);
            }
            else {
                result = MyResultDAL.defeat("getCTaskSpotDetail",300);
            }
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->getCTaskSpotDetail", ex);
        }
        return result;
    }

    /**
     * Builds a new STask from one row, treating the row as a task of its own: one spot, the row's
     * media as the first items, and up to four cover images. Start and end both take the row's
     * time. The owner and members come from lookups whose failures are contained, so a lookup
     * error does not stop the conversion. mergerCTaskSpotToSTask later folds further rows into the
     * same object.
     */
    public static MyResult coverCTaskSpotToSTask(Context context, MUCTaskSpot model){
        MyResult result;
        try{

            STask task = new STask();
            // The "C" prefix marks a local id. For _MU_ID "17" the task id is "C17", which
            // appendTaskWheres turns back into "17" when the task's own row is queried by MU_ID.
            task.id = "C"+model._MU_ID;
            // delete is "0" only for rows of type "calltheroll" and "1" for every other type;
            // coverCTaskSpotToSTaskSpot applies a wider rule for the same field.
            if(model._MU_Type.equals("calltheroll")) {
                task.delete = "0";
            }
            else {
                task.delete = "1";
            }
            // Start and end are equal because the task so far holds one row;
            // mergerCTaskSpotToSTask moves enddatetime forward as later rows are merged. Replacing
            // slashes turns yyyy/MM/dd HH:mm:ss into yyyy-MM-dd HH:mm:ss, the pattern the merge
            // parses.
            task.startdatetime = model._MU_DateTime.replace("/", "-");
            task.enddatetime = model._MU_DateTime.replace("/", "-");
            task.tagid = model._MU_TagID;
            // The tag lookup is contained. If it throws, a placeholder STag carries only the id.
            // If it returns a non-success result, tag is left as the new STask holds it.
            try{
                MyResult resultTMP = STaskDAL.getTagInfo(context, task.tagid);
                if (resultTMP.State) {
                    task.tag = (STag) resultTMP.Data;
                }
            }
            catch (Exception ex){
                task.tag = new STag();
                task.tag.id = task.tagid;
            }
            // Counters start from this single row. twittercount, picturecount, voicecount and
            // videocount are raised below only when the row actually carries that kind of media.
            task.spotcount = 1;
            // covers gathers at most four image names, each prefixed "C"+_MU_ID+"_". Pictures fill
            // it first and the video cover comes after them.
            task.covers = new ArrayList<String>();

            // firsttwitter is copied even when empty, while twittercount becomes 1 only for
            // non-empty text.
            task.firsttwitter = model._MU_Twitter;
            if(!model._MU_Twitter.equals("")){
                task.twittercount = 1;
            }

            // Pictures and tags are parallel ';' lists matched by position, and a non-blank tag at
            // the same index replaces the picture name. For _MU_Pictures "a.jpg;b.jpg" and
            // _MU_PictureTags ";b2" the names become "a.jpg" and "b2". String.split drops trailing
            // empty items, so when the tag list is shorter the later pictures keep their own
            // names.
            if(!model._MU_Pictures.equals("")){
                String[] strPictures = model._MU_Pictures.split(";");
                String[] strPicturesInfo = model._MU_PictureTags.split(";");
                for(int intfor=0;intfor<strPictures.length;intfor++){
                    try{
                        String strPicture = strPictures[intfor];
                        // The length test guards the index when there are fewer tags than
                        // pictures, and trim means a tag made only of spaces does not replace the
                        // name.
                        if(strPicturesInfo.length > intfor && !strPicturesInfo[intfor].trim().equals("")){
                            strPicture = strPicturesInfo[intfor];
                        }
                        // An empty name, from a doubled ';' such as "a.jpg;;b.jpg", is skipped and
                        // not counted.
                        if(!strPicture.equals("")){
                            // Only the first non-empty name becomes firstpicture, in the same
                            // prefixed form as covers, for example "C17_a.jpg".
                            if(task.firstpicture.equals("")){
                                task.firstpicture = "C" + model._MU_ID + "_" + strPicture;
                            }
                            // Every non-empty picture is counted, including those past the
                            // four-cover limit: six pictures give picturecount 6 while covers
                            // holds 4.
                            task.picturecount++;
                            if(task.covers.size() < 4 ){
                                if(!strPicture.equals("")) {
                                    // The contains check keeps repeated names out of covers, but
                                    // each repeat still adds to picturecount.
                                    if(!task.covers.contains("C" + model._MU_ID + "_" + strPicture)) {
                                        task.covers.add("C" + model._MU_ID + "_" + strPicture);
                                    }
                                }
                            }
                        }
                    }
                    catch (Exception ex){
                    }
                }
            }

            // Voice prefers its tag over the raw name, and voicecount is 1 whenever the row has a
            // voice.
            if(!model._MU_Voice.equals("")){
                if(task.firstvoice.equals("")) {
                    if(!model._MU_VoiceTag.equals("")) {
                        task.firstvoice = model._MU_VoiceTag;
                    }
                    else {
                        task.firstvoice = model._MU_Voice;
                    }
                }
                task.voicecount = 1;
            }

            // A video counts only when both the video and its cover are present. A video without a
            // cover leaves videocount, firstvideo and firstvideocover untouched.
            if(!model._MU_Video.equals("") && !model._MU_VideoCover.equals("")){
                if(task.firstvideo.equals("")) {
                    if(!model._MU_VideoTag.equals("")) {
                        task.firstvideo = model._MU_VideoTag;
                    }
                    else {
                        task.firstvideo = model._MU_Video;
                    }
                }
                task.videocount = 1;

                // The cover tag wins over the raw cover name. The chosen name is prefixed
                // "C"+_MU_ID+"_" for firstvideocover and for covers.
                String strCover = model._MU_VideoCover;
                if(!model._MU_VideoCoverTag.equals("")) {
                    strCover = model._MU_VideoCoverTag;
                }
                if(task.firstvideocover.equals("")) {
                    task.firstvideocover = "C" + model._MU_ID + "_" + strCover;
                }
                // Pictures are added first, so a row with four pictures leaves no cover slot for
                // the video cover.
                if(task.covers.size() < 4 ){
                    if(!task.covers.contains("C" + model._MU_ID + "_" + strCover)){
                        task.covers.add("C" + model._MU_ID + "_" + strCover);
                    }
                }
            }

            // The owner is decoded from the prefix of _MU_ModifyUserID: "1_" is a teacher, "2_" a
            // student and "3_" a parent. "1_42" gives teacher "42". Any other prefix, such as the
            // "0_" the queries below build for admins, leaves owner unset.
            if(model._MU_ModifyUserID.startsWith("1_")) {
                task.owner = new STaskMember();
                task.owner.type = "teacher";
                // Removing the "1_" prefix leaves the bare teacher id passed to the lookup.
                task.owner.id = model._MU_ModifyUserID.replace("1_", "");
                // A successful lookup fills the model, name and face. If the lookup throws, only a
                // placeholder model holding the id is set. If it returns a non-success result,
                // those fields stay as they were.
                try{
                    MyResult resultTMP = STeacherDAL.getTeacherInfo(context, task.owner.id);
                    if(resultTMP.State) {
                        task.owner.model = (STeacher) resultTMP.Data;
                        task.owner.name = ((STeacher) resultTMP.Data).name;
                        task.owner.face = ((STeacher) resultTMP.Data).face;
                    }
                }
                catch (Exception ex){
                    task.owner.model = new STeacher();
                    ((STeacher)task.owner.model).id = task.owner.id;
                }
            }
            else if(model._MU_ModifyUserID.startsWith("2_")) {
                task.owner = new STaskMember();
                task.owner.type = "student";
                task.owner.id = model._MU_ModifyUserID.replace("2_","");
                task.owner.name = "";
                task.owner.face = "";
                try{
                    MyResult resultTMP = SStudentDAL.getStudentInfo(context, task.owner.id);
                    if(resultTMP.State) {
                        task.owner.model = (SStudent) resultTMP.Data;
                        task.owner.name = ((SStudent) resultTMP.Data).name;
                        task.owner.face =((SStudent) resultTMP.Data).face;
                    }
                }
                catch (Exception ex){
                    task.owner.model = new SStudent();
                    ((SStudent)task.owner.model).id = task.owner.id;
                }
            }
            else if(model._MU_ModifyUserID.startsWith("3_")) {
                task.owner = new STaskMember();
                task.owner.type = "parent";
                task.owner.id = model._MU_ModifyUserID.replace("3_","");
                task.owner.name = "";
                task.owner.face = "";
                try{
                    MyResult resultTMP = SStudentDAL.getStudentInfo(context, task.owner.id);
                    if(resultTMP.State) {
                        task.owner.model = (SStudent) resultTMP.Data;
                        task.owner.name = ((SStudent) resultTMP.Data).name;
                        task.owner.face = ((SStudent) resultTMP.Data).face;
                    }
                }
                catch (Exception ex){
                    task.owner.model = new SStudent();
                    ((SStudent)task.owner.model).id = task.owner.id;
                }
            }

            // Members come from three comma lists in a fixed order: teachers, then parents, then
            // students. Duplicates are checked only against members of the same type, so teacher
            // "5" and student "5" both appear, while _MU_TeacherIDs "5,5,6" yields two teacher
            // members.
            task.members = new ArrayList<STaskMember>();
            if(!model._MU_TeacherIDs.equals("")){
                String[] strTeacherIDs = model._MU_TeacherIDs.split(",");
                for(String strTeacherID:strTeacherIDs){
                    boolean blAppend = true;
                    // Linear scan of the members added so far. The empty catch passes over an
                    // entry whose type or id is null instead of failing the whole conversion.
                    for(STaskMember memberTMP:task.members){
                        try{
                            if(memberTMP.type.equals("teacher")){
                                if(memberTMP.id.equals(strTeacherID)) {
                                    blAppend = false;
                                    break;
                                }
                            }
                        }
                        catch (Exception ex){
                        }
                    }
                    // A new member is made only for an id not seen before within its type; its
                    // details come from the same contained lookup as the owner.
                    if(blAppend) {
                        STaskMember member = new STaskMember();
                        member.type = "teacher";
                        member.id = strTeacherID;
                        try{
                            MyResult resultTMP = STeacherDAL.getTeacherInfo(context, member.id);
                            if(resultTMP.State) {
                                member.model = (STeacher) resultTMP.Data;
                                member.name = ((STeacher) resultTMP.Data).name;
                                member.face = ((STeacher) resultTMP.Data).face;
                            }
                        }
                        catch (Exception ex){
                            member.model = new STeacher();
                            ((STeacher)member.model).id = member.id;
                        }
                        task.members.add(member);
                    }
                }
            }
            // Parent ids get type "parent" and, like the parent owner, are filled from student
            // records.
            if(!model._MU_ParentIDs.equals("")){
                String[] strParentIDs = model._MU_ParentIDs.split(",");
                for(String strParentID:strParentIDs){
                    boolean blAppend = true;
                    for(STaskMember memberTMP:task.members){
                        try{
                            if(memberTMP.type.equals("parent")){
                                if(memberTMP.id.equals(strParentID)) {
                                    blAppend = false;
                                    break;
                                }
                            }
                        }
                        catch (Exception ex){
                        }
                    }
                    if(blAppend) {
                        STaskMember member = new STaskMember();
                        member.type = "parent";
                        member.id = strParentID;
                        try{
                            MyResult resultTMP = SStudentDAL.getStudentInfo(context, member.id);
                            if(resultTMP.State) {
                                member.model = (SStudent) resultTMP.Data;
                                member.name = ((SStudent) resultTMP.Data).name;
                                member.face = ((SStudent) resultTMP.Data).face;
                            }
                        }
                        catch (Exception ex){
                            member.model = new SStudent();
                            ((SStudent)member.model).id = member.id;
                        }
                        task.members.add(member);
                    }
                }
            }
            // Student ids are processed last, after teachers and parents.
            if(!model._MU_StudentIDs.equals("")){
                String[] strStudentIDs = model._MU_StudentIDs.split(",");
                for(String strStudentID:strStudentIDs){
                    boolean blAppend = true;
                    for(STaskMember memberTMP:task.members){
                        try{
                            if(memberTMP.type.equals("student")){
                                if(memberTMP.id.equals(strStudentID)) {
                                    blAppend = false;
                                    break;
                                }
                            }
                        }
                        catch (Exception ex){
                        }
                    }
                    if(blAppend) {
                        STaskMember member = new STaskMember();
                        member.type = "student";
                        member.id = strStudentID;
                        try{
                            MyResult resultTMP = SStudentDAL.getStudentInfo(context, member.id);
                            if(resultTMP.State) {
                                member.model = (SStudent) resultTMP.Data;
                                member.name = ((SStudent) resultTMP.Data).name;
                                member.face = ((SStudent) resultTMP.Data).face;
                            }
                        }
                        catch (Exception ex){
                            member.model = new SStudent();
                            ((SStudent)member.model).id = member.id;
                        }
                        task.members.add(member);
                    }
                }
            }
            // Count 1 and the built task as data; callers cast Data to STask.
            result = MyResultDAL.success_5(1, "", task);
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->coverCTaskSpotToSTask", ex);
        }
        return result;
    }

    /**
     * Maps one row onto an SLessonSpot for the given lesson id. The lesson and student objects are
     * set to null and no lookups are made, so no Context is needed. Pictures are capped at four
     * with the "C"+_MU_ID+"_" prefix, and voice, video and cover each prefer their tag field.
     */
    public static MyResult coverCTaskSpotToSLessonSpot(String lessonid, MUCTaskSpot model){
        MyResult result;
        try{
            SLessonSpot lessonspot = new SLessonSpot();
            lessonspot.id = "C" + model._MU_ID;
            lessonspot.lessonid = lessonid;
            lessonspot.lesson = null;
            // Starts from the whole student field, so a value without commas is kept as is. The
            // loop then keeps only the first element: "8,9" gives "8".
            lessonspot.studentid = model._MU_StudentIDs;
            if(!model._MU_StudentIDs.equals("")){
                String[] strStudentIDs = model._MU_StudentIDs.split(",");
                for(String strStudentID:strStudentIDs){
                    try{
                        lessonspot.studentid = strStudentID;
                        break;
                    }
                    catch (Exception ex){
                    }
                }
            }
            lessonspot.student = null;
            // The time is turned from the slash form into the dash form used by the other
            // converted objects.
            lessonspot.datetime = model._MU_DateTime.replace("/", "-");
            lessonspot.twitter = model._MU_Twitter;
            // Uses the same positional tag substitution as the task conversion. Here the four-item
            // cap is checked before anything is added, and nothing counts the pictures.
            if(!model._MU_Pictures.equals("")){
                String[] strPictures = model._MU_Pictures.split(";");
                String[] strPicturesInfo = model._MU_PictureTags.split(";");
                for(int intfor=0;intfor<strPictures.length;intfor++){
                    try{
                        String strPicture = strPictures[intfor];
                        if(strPicturesInfo.length > intfor && !strPicturesInfo[intfor].trim().equals("")){
                            strPicture = strPicturesInfo[intfor];
                        }
                        if(!strPicture.equals("") && lessonspot.pictures.size() < 4 ){
                            if(!strPicture.equals("")) {
                                // Each stored name carries the row prefix, so _MU_ID "7" and
                                // picture "a.jpg" give "C7_a.jpg"; repeated names are kept once.
                                if(!lessonspot.pictures.contains("C" + model._MU_ID + "_" + strPicture)) {
                                    lessonspot.pictures.add("C" + model._MU_ID + "_" + strPicture);
                                }
                            }
                        }
                    }
                    catch (Exception ex){
                    }
                }
            }

            if(!model._MU_Voice.equals("")){
                // Voice is written only when the spot's voice is still empty, with the tag
                // preferred over the raw name.
                if(lessonspot.voice.equals("")) {
                    if(!model._MU_VoiceTag.equals("")) {
                        lessonspot.voice = model._MU_VoiceTag;
                    }
                    else {
                        lessonspot.voice = model._MU_Voice;
                    }
                }
            }
            // Video and cover are used only when both are present. The cover is stored with the
            // "C"+_MU_ID+"_" prefix while the video name stays bare.
            if(!model._MU_Video.equals("") && !model._MU_VideoCover.equals("")){
                if(lessonspot.video.equals("")) {
                    if(!model._MU_VideoTag.equals("")) {
                        lessonspot.video = model._MU_VideoTag;
                    }
                    else {
                        lessonspot.video = model._MU_Video;
                    }
                }
                String strCover = model._MU_VideoCover;
                if(!model._MU_VideoCoverTag.equals("")) {
                    strCover = model._MU_VideoCoverTag;
                }
                if(lessonspot.videocover.equals("")) {
                    lessonspot.videocover = "C" + model._MU_ID + "_" + strCover;
                }
            }
            result = MyResultDAL.success_5(1, "", lessonspot);
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->coverCTaskSpotToSLessonSpot", ex);
        }
        return result;
    }

    /**
     * Folds one row into an existing task in place and returns only count 1; the caller sees the
     * changes through the task object. It may move the end time later. When task.spots exists it
     * adds the row as a spot at the head and shares the spot's members with task.members. For rows
     * whose _MU_ExtendID1 is not "0" it also raises the task's counters and fills its first-item
     * and cover fields. If an exception occurs partway, the changes already made stay on the task.
     */
    public static MyResult mergerCTaskSpotToSTask(Context context, MUCTaskSpot model, STask task){
        MyResult result;
        try{

            // Both times are parsed in dash form. An unparseable value throws ParseException,
            // which the outer catch turns into a failed result before any spot or counter is
            // touched.
            SimpleDateFormat dfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // An empty enddatetime is filled without parsing. Otherwise only a strictly later row
            // time moves it, so merging rows in any order ends with the latest time.
            if(task.enddatetime.equals("") || dfDateTime.parse(model._MU_DateTime.replace("/", "-")).after(dfDateTime.parse(task.enddatetime))) {
                task.enddatetime = model._MU_DateTime.replace("/", "-");
            }

            // With a null spots list no spot is built and task.members is not extended; only the
            // end time and the counters can change.
            if(task.spots != null) {
                STaskSpot spot = new STaskSpot();
                // Spot ids use the same "C"+_MU_ID form as tasks.
                spot.id = "C" + model._MU_ID;
                // Same delete rule as coverCTaskSpotToSTask, with "0" only for "calltheroll". A
                // "homework" row therefore gets "1" here but "0" from coverCTaskSpotToSTaskSpot.
                if(model._MU_Type.equals("calltheroll")) {
                    spot.delete = "0";
                }
                else {
                    spot.delete = "1";
                }
                // The spot points back at this very task object and takes the task's tag id and
                // tag, not the row's own _MU_TagID.
                spot.taskid = task.id;
                spot.task = task;
                spot.datetime = model._MU_DateTime.replace("/", "-");
                spot.tagid = task.tagid;
                spot.tag = task.tag;
                spot.twitter = model._MU_Twitter;
                // Unlike covers, spot pictures are bare names (the tag or the file name) with no
                // "C"+_MU_ID+"_" prefix and no four-item limit.
                spot.pictures = new ArrayList<String>();
                if (!model._MU_Pictures.equals("")) {
                    String[] strPictures = model._MU_Pictures.split(";");
                    String[] strPicturesInfo = model._MU_PictureTags.split(";");
                    for (int intfor = 0; intfor < strPictures.length; intfor++) {
                        try {
                            String strPicture = strPictures[intfor];
                            if (strPicturesInfo.length > intfor && !strPicturesInfo[intfor].trim().equals("")) {
                                strPicture = strPicturesInfo[intfor];
                            }
                            if(!strPicture.equals("")) {
                                spot.pictures.add(strPicture);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }

                // Voice, video and cover are each chosen independently with the tag first. Unlike
                // the task counters, a video without a cover is still kept on the spot.
                if(!model._MU_Voice.equals("")){
                    if(!model._MU_VoiceTag.equals("")) {
                        spot.voice = model._MU_VoiceTag;
                    }
                    else {
                        spot.voice = model._MU_Voice;
                    }
                }
                if(!model._MU_Video.equals("")){
                    if(!model._MU_VideoTag.equals("")) {
                        spot.video = model._MU_VideoTag;
                    }
                    else {
                        spot.video = model._MU_Video;
                    }
                }
                if(!model._MU_VideoCover.equals("")){
                    if(!model._MU_VideoCoverTag.equals("")) {
                        spot.videocover = model._MU_VideoCoverTag;
                    }
                    else {
                        spot.videocover = model._MU_VideoCover;
                    }
                }

                // Praise fields start at "0" for every spot built from a local row.
                spot.praise = "0";
                spot.praisecount = "0";
                // The owner is decoded from the modifier prefix in the same way as in
                // coverCTaskSpotToSTask.
                if(model._MU_ModifyUserID.startsWith("1_")) {
                    spot.owner = new STaskMember();
                    spot.owner.type = "teacher";
                    spot.owner.id = model._MU_ModifyUserID.replace("1_","");
                    try{
                        MyResult resultTMP = STeacherDAL.getTeacherInfo(context, spot.owner.id);
                        if(resultTMP.State) {
                            spot.owner.model = (STeacher) resultTMP.Data;
                            spot.owner.name = ((STeacher) resultTMP.Data).name;
                            spot.owner.face =((STeacher) resultTMP.Data).face;
                        }
                    }
                    catch (Exception ex){
                        spot.owner.model = new STeacher();
                        ((STeacher)spot.owner.model).id = spot.owner.id;
                    }
                }
                else if(model._MU_ModifyUserID.startsWith("2_")) {
                    spot.owner = new STaskMember();
                    spot.owner.type = "student";
                    spot.owner.id = model._MU_ModifyUserID.replace("2_","");
                    spot.owner.name = "";
                    spot.owner.face = "";
                    try{
                        MyResult resultTMP = SStudentDAL.getStudentInfo(context, spot.owner.id);
                        if(resultTMP.State) {
                            spot.owner.model = (SStudent) resultTMP.Data;
                            spot.owner.name = ((SStudent) resultTMP.Data).name;
                            spot.owner.face =((SStudent) resultTMP.Data).face;
                        }
                    }
                    catch (Exception ex){
                        spot.owner.model = new SStudent();
                        ((SStudent)spot.owner.model).id = spot.owner.id;
                    }
                }
                else if(model._MU_ModifyUserID.startsWith("3_")) {
                    spot.owner = new STaskMember();
                    spot.owner.type = "parent";
                    spot.owner.id = model._MU_ModifyUserID.replace("3_","");
                    spot.owner.name = "";
                    spot.owner.face = "";
                    try{
                        MyResult resultTMP = SStudentDAL.getStudentInfo(context, spot.owner.id);
                        if(resultTMP.State) {
                            spot.owner.model = (SStudent) resultTMP.Data;
                            spot.owner.name = ((SStudent) resultTMP.Data).name;
                            spot.owner.face =((SStudent) resultTMP.Data).face;
                        }
                    }
                    catch (Exception ex){
                        spot.owner.model = new SStudent();
                        ((SStudent)spot.owner.model).id = spot.owner.id;
                    }
                }

                // Each member is deduplicated within the spot by type and id. It is then also
                // added to task.members unless a member of that type and id is already there, in
                // which case the task keeps its earlier entry.
                spot.members = new ArrayList<STaskMember>();
                if(!model._MU_TeacherIDs.equals("")){
                    String[] strTeacherIDs = model._MU_TeacherIDs.split(",");
                    for(String strTeacherID:strTeacherIDs){
                        boolean blAppend = true;
                        for(STaskMember memberTMP:spot.members){
                            try{
                                if(memberTMP.type.equals("teacher")){
                                    if(memberTMP.id.equals(strTeacherID)) {
                                        blAppend = false;
                                        break;
                                    }
                                }
                            }
                            catch (Exception ex){
                            }
                        }
                        if(blAppend) {
                            STaskMember member = new STaskMember();
                            member.type = "teacher";
                            member.id = strTeacherID;
                            try{
                                MyResult resultTMP = STeacherDAL.getTeacherInfo(context, member.id);
                                if(resultTMP.State) {
                                    member.model = (STeacher) resultTMP.Data;
                                    member.name = ((STeacher) resultTMP.Data).name;
                                    member.face =((STeacher) resultTMP.Data).face;
                                }
                            }
                            catch (Exception ex){
                                member.model = new STeacher();
                                ((STeacher)member.model).id = member.id;
                            }
                            // When the member also goes into task.members, both lists hold the
                            // same STaskMember object, so a later change to it shows in both.
                            spot.members.add(member);
                            // A null task.members stays null, and only the spot receives the
                            // member.
                            if (task.members != null) {
                                boolean blAppendTask = true;
                                for (STaskMember memberTMP : task.members) {
                                    try {
                                        if (memberTMP.type.equals("teacher")) {
                                            if (memberTMP.id.equals(strTeacherID)) {
                                                blAppendTask = false;
                                                break;
                                            }
                                        }
                                    } catch (Exception ex) {
                                    }
                                }
                                if (blAppendTask) {
                                    task.members.add(member);
                                }
                            }
                        }
                    }
                }
                if(!model._MU_ParentIDs.equals("")){
                    String[] strParentIDs = model._MU_ParentIDs.split(",");
                    for(String strParentID:strParentIDs){
                        boolean blAppend = true;
                        for(STaskMember memberTMP:spot.members){
                            try{
                                if(memberTMP.type.equals("parent")){
                                    if(memberTMP.id.equals(strParentID)) {
                                        blAppend = false;
                                        break;
                                    }
                                }
                            }
                            catch (Exception ex){
                            }
                        }
                        if(blAppend) {
                            STaskMember member = new STaskMember();
                            member.type = "parent";
                            member.id = strParentID;
                            try{
                                MyResult resultTMP = SStudentDAL.getStudentInfo(context, member.id);
                                if(resultTMP.State) {
                                    member.model = (SStudent) resultTMP.Data;
                                    member.name = ((SStudent) resultTMP.Data).name;
                                    member.face =((SStudent) resultTMP.Data).face;
                                }
                            }
                            catch (Exception ex){
                                member.model = new SStudent();
                                ((SStudent)member.model).id = member.id;
                            }
                            spot.members.add(member);
                            if (task.members != null) {
                                boolean blAppendTask = true;
                                for (STaskMember memberTMP : task.members) {
                                    try {
                                        if (memberTMP.type.equals("parent")) {
                                            if (memberTMP.id.equals(strParentID)) {
                                                blAppendTask = false;
                                                break;
                                            }
                                        }
                                    } catch (Exception ex) {
                                    }
                                }
                                if (blAppendTask) {
                                    task.members.add(member);
                                }
                            }
                        }
                    }
                }
                if(!model._MU_StudentIDs.equals("")){
                    String[] strStudentIDs = model._MU_StudentIDs.split(",");
                    for(String strStudentID:strStudentIDs){
                        boolean blAppend = true;
                        for(STaskMember memberTMP:spot.members){
                            try{
                                if(memberTMP.type.equals("student")){
                                    if(memberTMP.id.equals(strStudentID)) {
                                        blAppend = false;
                                        break;
                                    }
                                }
                            }
                            catch (Exception ex){
                            }
                        }
                        if(blAppend) {
                            STaskMember member = new STaskMember();
                            member.type = "student";
                            member.id = strStudentID;
                            try{
                                MyResult resultTMP = SStudentDAL.getStudentInfo(context, member.id);
                                if(resultTMP.State) {
                                    member.model = (SStudent) resultTMP.Data;
                                    member.name = ((SStudent) resultTMP.Data).name;
                                    member.face =((SStudent) resultTMP.Data).face;
                                }
                            }
                            catch (Exception ex){
                                member.model = new SStudent();
                                ((SStudent)member.model).id = member.id;
                            }
                            spot.members.add(member);
                            if (task.members != null) {
                                boolean blAppendTask = true;
                                for (STaskMember memberTMP : task.members) {
                                    try {
                                        if (memberTMP.type.equals("student")) {
                                            if (memberTMP.id.equals(strStudentID)) {
                                                blAppendTask = false;
                                                break;
                                            }
                                        }
                                    } catch (Exception ex) {
                                    }
                                }
                                if (blAppendTask) {
                                    task.members.add(member);
                                }
                            }
                        }
                    }
                }

                // Inserting at index 0 puts this spot first. Callers merge rows in ascending
                // MU_AppendTime, so the most recently appended row ends at the head.
                task.spots.add(0, spot);
            }

            // Rows with _MU_ExtendID1 "0" are the ones the append and get methods turn into tasks
            // through coverCTaskSpotToSTask, which already counted them as the first spot.
            // Skipping them keeps a local task's own row from being counted twice. A local task
            // "C17" merged with its own row and two rows carrying "C17" ends with spotcount 3, not
            // 4.
            if(!model._MU_ExtendID1.equals("0")) {
                task.spotcount++;
                if(!model._MU_Twitter.equals("")){
                    task.twittercount++;
                    // firsttwitter is filled only while it is still empty, so text from an earlier
                    // merged row wins over later rows.
                    if(task.firsttwitter.equals("") && !model._MU_Twitter.equals("")){
                        task.firsttwitter = model._MU_Twitter;
                    }
                }

                // Uses the same positional tag substitution and four-cover limit as
                // coverCTaskSpotToSTask. Prefixes come from this row's own _MU_ID, so covers can
                // mix names from several rows, such as "C17_a.jpg" and "C18_b.jpg".
                if(!model._MU_Pictures.equals("")){
                    String[] strPictures = model._MU_Pictures.split(";");
                    String[] strPicturesInfo = model._MU_PictureTags.split(";");
                    for(int intfor=0;intfor<strPictures.length;intfor++){
                        try{
                            String strPicture = strPictures[intfor];
                            if(strPicturesInfo.length > intfor && !strPicturesInfo[intfor].trim().equals("")){
                                strPicture = strPicturesInfo[intfor];
                            }
                            if(!strPicture.equals("")){
                                if(task.firstpicture.equals("")){
                                    task.firstpicture = "C" + model._MU_ID + "_" + strPicture;
                                }
                                // picturecount grows by every non-empty picture of every counted
                                // row, even after covers is full.
                                task.picturecount++;
                                if(task.covers.size() < 4 ){
                                    if(!strPicture.equals("")) {
                                        if(!task.covers.contains("C" + model._MU_ID + "_" + strPicture)) {
                                            task.covers.add("C" + model._MU_ID + "_" + strPicture);
                                        }
                                    }
                                }
                            }
                        }
                        catch (Exception ex){
                        }
                    }
                }

                // voicecount counts every counted row that has a voice, while firstvoice is set
                // only once.
                if(!model._MU_Voice.equals("")){
                    task.voicecount++;
                    if(task.firstvoice.equals("")) {
                        if(!model._MU_VoiceTag.equals("")) {
                            task.firstvoice = model._MU_VoiceTag;
                        }
                        else if(!model._MU_Voice.equals("")){
                            task.firstvoice = model._MU_Voice;
                        }
                    }
                }

                // As in the single-row conversion, a video counts only when its cover also exists,
                // and the cover joins covers only while fewer than four are held.
                if(!model._MU_Video.equals("") && !model._MU_VideoCover.equals("")){
                    task.videocount++;
                    if(task.firstvideo.equals("")) {
                        if(!model._MU_VideoTag.equals("")) {
                            task.firstvideo = model._MU_VideoTag;
                        }
                        else if(!model._MU_Video.equals("")) {
                            task.firstvideo = model._MU_Video;
                        }
                    }
                    String strCover = model._MU_VideoCover;
                    if(!model._MU_VideoCoverTag.equals("")) {
                        strCover = model._MU_VideoCoverTag;
                    }
                    if(task.firstvideocover.equals("")) {
                        task.firstvideocover = "C" + model._MU_ID + "_" + strCover;
                    }
                    if(task.covers.size() < 4 ){
                        if(!task.covers.contains("C" + model._MU_ID + "_" + strCover)) {
                            task.covers.add("C" + model._MU_ID + "_" + strCover);
                        }
                    }
                }
            }

            // success_3(1) carries no object; the merged state lives in the task argument.
            result = MyResultDAL.success_3(1);
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->mergerCTaskSpotToSTask", ex);
        }
        return result;
    }

    /**
     * Builds a standalone STaskSpot for the given task id. It looks up the task and the row's own
     * tag, then fills media, owner and members in the same way the merge does, without changing
     * any task. A lookup that throws leaves a placeholder holding only the id; a lookup that fails
     * without throwing leaves the field unset.
     */
    public static MyResult coverCTaskSpotToSTaskSpot(Context context, MUCTaskSpot model, String taskid){
        MyResult result;
        try{

            STaskSpot spot = new STaskSpot();
            spot.id = "C"+model._MU_ID;
            // delete is "0" when _MU_ExtendID2 is non-empty or the type is "calltheroll",
            // "homework" or "homeworkreply"; otherwise it is "1".
            if(!model._MU_ExtendID2.equals("") || model._MU_Type.equals("calltheroll") || model._MU_Type.equals("homework") || model._MU_Type.equals("homeworkreply")) {
                spot.delete = "0";
            }
            else {
                spot.delete = "1";
            }
            spot.taskid = taskid;
            // The task is fetched through STaskDAL by the id passed in. That may be a local "C" id
            // or a server id, depending on the caller.
            try{
                MyResult resultTMP = STaskDAL.getTaskInfo(context, spot.taskid);
                if (resultTMP.State) {
                    spot.task = (STask) resultTMP.Data;
                }
            }
            catch (Exception ex){
                spot.task = new STask();
                spot.task.id = spot.taskid;
            }
            spot.datetime = model._MU_DateTime.replace("/", "-");
            // The tag comes from the row's own _MU_TagID here, not from the task as in the merge.
            spot.tagid = model._MU_TagID;
            try{
                MyResult resultTMP = STaskDAL.getTagInfo(context, spot.tagid);
                if (resultTMP.State) {
                    spot.tag = (STag) resultTMP.Data;
                }
            }
            catch (Exception ex){
                spot.tag = new STag();
                spot.tag.id = spot.tagid;
            }
            spot.twitter = model._MU_Twitter;
            // Pictures are bare names after tag substitution, with no prefix and no limit,
            // matching the spots built during a merge.
            spot.pictures = new ArrayList<String>();
            if(!model._MU_Pictures.equals("")){
                String[] strPictures = model._MU_Pictures.split(";");
                String[] strPicturesInfo = model._MU_PictureTags.split(";");
                for(int intfor=0;intfor<strPictures.length;intfor++){
                    try{
                        String strPicture = strPictures[intfor];
                        if(strPicturesInfo.length > intfor && !strPicturesInfo[intfor].trim().equals("")){
                            strPicture = strPicturesInfo[intfor];
                        }
                        if(!strPicture.equals("")) {
                            spot.pictures.add(strPicture);
                        }
                    }
                    catch (Exception ex){
                    }
                }
            }

            // Voice, video and cover are each taken independently, with the tag preferred over the
            // raw name. A video is kept even without a cover.
            if(!model._MU_Voice.equals("")){
                if(!model._MU_VoiceTag.equals("")) {
                    spot.voice = model._MU_VoiceTag;
                }
                else {
                    spot.voice = model._MU_Voice;
                }
            }
            if(!model._MU_Video.equals("")){
                if(!model._MU_VideoTag.equals("")) {
                    spot.video = model._MU_VideoTag;
                }
                else {
                    spot.video = model._MU_Video;
                }
            }
            if(!model._MU_VideoCover.equals("")){
                if(!model._MU_VideoCoverTag.equals("")) {
                    spot.videocover = model._MU_VideoCoverTag;
                }
                else {
                    spot.videocover = model._MU_VideoCover;
                }
            }

            // Praise fields start at "0", as for merged spots.
            spot.praise = "0";
            spot.praisecount = "0";
            // The owner comes from the modifier prefix: "1_" teacher, "2_" student, "3_" parent.
            // Any other prefix leaves owner unset.
            if(model._MU_ModifyUserID.startsWith("1_")) {
                spot.owner = new STaskMember();
                spot.owner.type = "teacher";
                spot.owner.id = model._MU_ModifyUserID.replace("1_", "");
                try{
                    MyResult resultTMP = STeacherDAL.getTeacherInfo(context, spot.owner.id);
                    if(resultTMP.State) {
                        spot.owner.model = (STeacher) resultTMP.Data;
                        spot.owner.name = ((STeacher) resultTMP.Data).name;
                        spot.owner.face =((STeacher) resultTMP.Data).face;
                    }
                }
                catch (Exception ex){
                    spot.owner.model = new STeacher();
                    ((STeacher)spot.owner.model).id = spot.owner.id;
                }
            }
            else if(model._MU_ModifyUserID.startsWith("2_")) {
                spot.owner = new STaskMember();
                spot.owner.type = "student";
                spot.owner.id = model._MU_ModifyUserID.replace("2_","");
                spot.owner.name = "";
                spot.owner.face = "";
                try{
                    MyResult resultTMP = SStudentDAL.getStudentInfo(context, spot.owner.id);
                    if(resultTMP.State) {
                        spot.owner.model = (SStudent) resultTMP.Data;
                        spot.owner.name = ((SStudent) resultTMP.Data).name;
                        spot.owner.face =((SStudent) resultTMP.Data).face;
                    }
                }
                catch (Exception ex){
                    spot.owner.model = new SStudent();
                    ((SStudent)spot.owner.model).id = spot.owner.id;
                }
            }
            else if(model._MU_ModifyUserID.startsWith("3_")) {
                spot.owner = new STaskMember();
                spot.owner.type = "parent";
                spot.owner.id = model._MU_ModifyUserID.replace("3_","");
                spot.owner.name = "";
                spot.owner.face = "";
                try{
                    MyResult resultTMP = SStudentDAL.getStudentInfo(context, spot.owner.id);
                    if(resultTMP.State) {
                        spot.owner.model = (SStudent) resultTMP.Data;
                        spot.owner.name = ((SStudent) resultTMP.Data).name;
                        spot.owner.face =((SStudent) resultTMP.Data).face;
                    }
                }
                catch (Exception ex){
                    spot.owner.model = new SStudent();
                    ((SStudent)spot.owner.model).id = spot.owner.id;
                }
            }

            // Members go only to this spot. They are deduplicated within each type, and the three
            // lists are processed in the order teachers, parents, students.
            spot.members = new ArrayList<STaskMember>();
            if(!model._MU_TeacherIDs.equals("")){
                String[] strTeacherIDs = model._MU_TeacherIDs.split(",");
                for(String strTeacherID:strTeacherIDs){
                    boolean blAppend = true;
                    for(STaskMember memberTMP:spot.members){
                        try{
                            if(memberTMP.type.equals("teacher")){
                                if(memberTMP.id.equals(strTeacherID)) {
                                    blAppend = false;
                                    break;
                                }
                            }
                        }
                        catch (Exception ex){
                        }
                    }
                    if(blAppend) {
                        STaskMember member = new STaskMember();
                        member.type = "teacher";
                        member.id = strTeacherID;
                        try{
                            MyResult resultTMP = STeacherDAL.getTeacherInfo(context, member.id);
                            if(resultTMP.State) {
                                member.model = (STeacher) resultTMP.Data;
                                member.name = ((STeacher) resultTMP.Data).name;
                                member.face =((STeacher) resultTMP.Data).face;
                            }
                        }
                        catch (Exception ex){
                            member.model = new STeacher();
                            ((STeacher)member.model).id = member.id;
                        }
                        spot.members.add(member);
                    }
                }
            }
            if(!model._MU_ParentIDs.equals("")){
                String[] strParentIDs = model._MU_ParentIDs.split(",");
                for(String strParentID:strParentIDs){
                    boolean blAppend = true;
                    for(STaskMember memberTMP:spot.members){
                        try{
                            if(memberTMP.type.equals("parent")){
                                if(memberTMP.id.equals(strParentID)) {
                                    blAppend = false;
                                    break;
                                }
                            }
                        }
                        catch (Exception ex){
                        }
                    }
                    if(blAppend) {
                        STaskMember member = new STaskMember();
                        member.type = "parent";
                        member.id = strParentID;
                        try{
                            MyResult resultTMP = SStudentDAL.getStudentInfo(context, member.id);
                            if(resultTMP.State) {
                                member.model = (SStudent) resultTMP.Data;
                                member.name = ((SStudent) resultTMP.Data).name;
                                member.face =((SStudent) resultTMP.Data).face;
                            }
                        }
                        catch (Exception ex){
                            member.model = new SStudent();
                            ((SStudent)member.model).id = member.id;
                        }
                        spot.members.add(member);
                    }
                }
            }
            if(!model._MU_StudentIDs.equals("")){
                String[] strStudentIDs = model._MU_StudentIDs.split(",");
                for(String strStudentID:strStudentIDs){
                    boolean blAppend = true;
                    for(STaskMember memberTMP:spot.members){
                        try{
                            if(memberTMP.type.equals("student")){
                                if(memberTMP.id.equals(strStudentID)) {
                                    blAppend = false;
                                    break;
                                }
                            }
                        }
                        catch (Exception ex){
                        }
                    }
                    if(blAppend) {
                        STaskMember member = new STaskMember();
                        member.type = "student";
                        member.id = strStudentID;
                        try{
                            MyResult resultTMP = SStudentDAL.getStudentInfo(context, member.id);
                            if(resultTMP.State) {
                                member.model = (SStudent) resultTMP.Data;
                                member.name = ((SStudent) resultTMP.Data).name;
                                member.face =((SStudent) resultTMP.Data).face;
                            }
                        }
                        catch (Exception ex){
                            member.model = new SStudent();
                            ((SStudent)member.model).id = member.id;
                        }
                        spot.members.add(member);
                    }
                }
            }

            // The spot is returned with count 1; callers cast Data to STaskSpot.
            result = MyResultDAL.success_5(1, "", spot);
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->coverCTaskSpotToSTaskSpot", ex);
        }
        return result;
    }

    /**
     * Uses the row's own _MU_ExtendID1 as the task id. A row attached to local task 17 (ExtendID1
     * "C17") gets taskid "C17", and a standalone row gets "0".
     */
    public static MyResult coverCTaskSpotToSTaskSpot(Context context, MUCTaskSpot model){
        MyResult result;
        try{
            result = coverCTaskSpotToSTaskSpot(context, model, model._MU_ExtendID1);
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->coverCTaskSpotToSTaskSpot", ex);
        }
        return result;
    }

    /**
     * Maps a row to SHomework. The lesson id comes from _MU_ExtendID2, the first listed teacher is
     * looked up as the teacher, and the time is put in dash form. Picture names are bare, with tag
     * substitution and no cap, and voice, video and cover each prefer their tag field.
     */
    public static MyResult coverCTaskSpotToSHomework(Context context, MUCTaskSpot model){
        MyResult result;
        try{

            SHomework homework = new SHomework();
            homework.id = "C" + model._MU_ID;
            homework.lessonid = model._MU_ExtendID2;
            homework.lesson = null;
            // String.split on an empty _MU_TeacherIDs returns one empty element, so teacherid
            // becomes "" and the lookup runs with that id; "3,4" gives "3".
            String[] strTeacherIDs = model._MU_TeacherIDs.split(",");
            if(strTeacherIDs != null && strTeacherIDs.length > 0){
                homework.teacherid = strTeacherIDs[0];
            }
            else {
                homework.teacherid = model._MU_TeacherIDs;
            }
            // A throwing lookup leaves a placeholder teacher holding only the id; a failed result
            // leaves teacher unset.
            try{
                MyResult resultTMP = STeacherDAL.getTeacherInfo(context, homework.teacherid);
                if(resultTMP.State) {
                    homework.teacher = (STeacher) resultTMP.Data;
                }
            }
            catch (Exception ex){
                homework.teacher = new STeacher();
                homework.teacher.id = homework.teacherid;
            }
            // The slash form becomes the dash form, as in the other converters.
            homework.datetime = model._MU_DateTime.replace("/", "-");
            homework.twitter = model._MU_Twitter;
            homework.pictures = new ArrayList<String>();
            // Tags replace picture names at the same index, and empty names are dropped.
            // "a.jpg;b.jpg" with tags "x" gives "x" and "b.jpg".
            if(!model._MU_Pictures.equals("")){
                String[] strPictures = model._MU_Pictures.split(";");
                String[] strPicturesInfo = model._MU_PictureTags.split(";");
                for(int intfor=0;intfor<strPictures.length;intfor++){
                    try{
                        String strPicture = strPictures[intfor];
                        if(strPicturesInfo.length > intfor && !strPicturesInfo[intfor].trim().equals("")){
                            strPicture = strPicturesInfo[intfor];
                        }
                        if(!strPicture.equals("")) {
                            homework.pictures.add(strPicture);
                        }
                    }
                    catch (Exception ex){
                    }
                }
            }
            if(!model._MU_Voice.equals("")){
                if(!model._MU_VoiceTag.equals("")) {
                    homework.voice = model._MU_VoiceTag;
                }
                else {
                    homework.voice = model._MU_Voice;
                }
            }
            if(!model._MU_Video.equals("")){
                if(!model._MU_VideoTag.equals("")) {
                    homework.video = model._MU_VideoTag;
                }
                else {
                    homework.video = model._MU_Video;
                }
            }
            // The cover is taken even when there is no video, unlike the task counters, which need
            // both.
            if(!model._MU_VideoCover.equals("")){
                if(!model._MU_VideoCoverTag.equals("")) {
                    homework.videocover = model._MU_VideoCoverTag;
                }
                else {
                    homework.videocover = model._MU_VideoCover;
                }
            }

            result = MyResultDAL.success_5(1, "",homework);
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->coverCTaskSpotToSHomework", ex);
        }
        return result;
    }

    /**
     * Performs the same mapping as coverCTaskSpotToSHomework but produces an SHomeworkReply, using
     * _MU_ExtendID2 as lesson id and the first listed teacher. The two must be changed together to
     * keep homework and replies alike.
     */
    public static MyResult coverCTaskSpotToSHomeworkReply(Context context, MUCTaskSpot model){
        MyResult result;
        try{

            SHomeworkReply homeworkreply = new SHomeworkReply();
            homeworkreply.id = "C" + model._MU_ID;
            homeworkreply.lessonid = model._MU_ExtendID2;
            homeworkreply.lesson = null;
            // An empty teacher field again splits into one empty element, so teacherid becomes "".
            String[] strTeacherIDs = model._MU_TeacherIDs.split(",");
            if(strTeacherIDs != null && strTeacherIDs.length > 0){
                homeworkreply.teacherid = strTeacherIDs[0];
            }
            else {
                homeworkreply.teacherid = model._MU_TeacherIDs;
            }
            try{
                MyResult resultTMP = STeacherDAL.getTeacherInfo(context, homeworkreply.teacherid);
                if(resultTMP.State) {
                    homeworkreply.teacher = (STeacher) resultTMP.Data;
                }
            }
            catch (Exception ex){
                homeworkreply.teacher = new STeacher();
                homeworkreply.teacher.id = homeworkreply.teacherid;
            }
            homeworkreply.datetime = model._MU_DateTime.replace("/", "-");
            homeworkreply.twitter = model._MU_Twitter;
            homeworkreply.pictures = new ArrayList<String>();
            // Same positional picture and tag rule, bare names, no cap.
            if(!model._MU_Pictures.equals("")){
                String[] strPictures = model._MU_Pictures.split(";");
                String[] strPicturesInfo = model._MU_PictureTags.split(";");
                for(int intfor=0;intfor<strPictures.length;intfor++){
                    try{
                        String strPicture = strPictures[intfor];
                        if(strPicturesInfo.length > intfor && !strPicturesInfo[intfor].trim().equals("")){
                            strPicture = strPicturesInfo[intfor];
                        }
                        if(!strPicture.equals("")) {
                            homeworkreply.pictures.add(strPicture);
                        }
                    }
                    catch (Exception ex){
                    }
                }
            }
            // Voice, video and cover each prefer their tag and are set only when the raw field is
            // non-empty.
            if(!model._MU_Voice.equals("")){
                if(!model._MU_VoiceTag.equals("")) {
                    homeworkreply.voice = model._MU_VoiceTag;
                }
                else {
                    homeworkreply.voice = model._MU_Voice;
                }
            }
            if(!model._MU_Video.equals("")){
                if(!model._MU_VideoTag.equals("")) {
                    homeworkreply.video = model._MU_VideoTag;
                }
                else {
                    homeworkreply.video = model._MU_Video;
                }
            }
            if(!model._MU_VideoCover.equals("")){
                if(!model._MU_VideoCoverTag.equals("")) {
                    homeworkreply.videocover = model._MU_VideoCoverTag;
                }
                else {
                    homeworkreply.videocover = model._MU_VideoCover;
                }
            }

            result = MyResultDAL.success_5(1, "",homeworkreply);
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->coverCTaskSpotToSHomeworkReply", ex);
        }
        return result;
    }

    /**
     * Pages through the current user's rows with the newest append time first, converting each to
     * an STaskSpot with the row's own _MU_ExtendID1 as task id. The returned count is the full
     * match total from a separate count query. It can exceed the list size because of paging and
     * because rows whose conversion fails are left out.
     */
    public static MyResult getCTaskSpotToSTaskSpot(Context context, String strOrder, int intStart, int intCount){
        MyResult result;
        try{

            boolean blDistinct = false;
            // There is no MU_Inure condition, so every row with MU_Effect "1" appended by this
            // user is included.
            String strWhere = "MU_Effect = ? and MU_AppendUserID = ?";
            // Maps the user type to a prefix: admin "0", teacher "1", student "2", parent "3", and
            // any other type "0". The prefix is joined with "_" to Customer.strID, so a teacher
            // with strID "42" matches rows appended by "1_42". The same expression recurs in every
            // scoped query below and must stay identical across them.
            String[] strWheres = {"1",(Customer.strType.equals("admin") ? "0": Customer.strType.equals("teacher")? "1": Customer.strType.equals("student")? "2": Customer.strType.equals("parent")? "3": "0")+"_"+Customer.strID};
            String strGroupBy = "";
            String strHaving = "";
            // The order is fixed to newest first here, while the merge and append methods read
            // oldest first.
            String strOrderBy = "MU_AppendTime DESC";

            // The count uses the same where and binds as the page query but ignores paging.
            int total = DBMUCTaskSpotDAL.getCountByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving);
            ArrayList<STaskSpot> datas = new ArrayList<STaskSpot>();
            ArrayList<MUCTaskSpot> models = MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount);
            for(MUCTaskSpot model:models){
                try{
                    MyResult resultTMP = coverCTaskSpotToSTaskSpot(context, model);
                    // Only non-null successful conversions are kept, so one bad row shortens the
                    // page without failing it.
                    if(resultTMP != null && resultTMP.State){
                        datas.add((STaskSpot) resultTMP.Data);
                    }
                }
                catch (Exception ex){
                }
            }
            result = MyResultDAL.success_5(total, "", datas);
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->getCTaskSpotToSTaskSpot", ex);
        }
        return result;
    }

    /**
     * Counts the current user's rows where MU_Effect and MU_Inure are both "1" without reading any
     * row, and returns the number through success_3.
     */
    public static MyResult getUnuploadCTaskSpotCount(){
        MyResult result;
        try{
            boolean blDistinct = false;
            String strWhere = "MU_Effect = ? and MU_Inure = ? and MU_AppendUserID = ?";
            String[] strWheres = {"1","1",(Customer.strType.equals("admin") ? "0": Customer.strType.equals("teacher")? "1": Customer.strType.equals("student")? "2": Customer.strType.equals("parent")? "3": "0")+"_"+Customer.strID};
            String strGroupBy = "";
            String strHaving = "";
            int total = DBMUCTaskSpotDAL.getCountByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving);

            result = MyResultDAL.success_3(total);
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->getUnuploadCTaskSpotCount", ex);
        }
        return result;
    }

    /**
     * Finds every local row belonging to the given task and merges each into it, oldest first,
     * returning the same task object. For a server id it first looks for the oldest row whose
     * MU_ExtendID9 holds that id and, if one exists, also matches rows attached to that row's
     * local "C" id. For a local "C" id it also matches the task's own row by MU_ID. Only rows with
     * MU_Effect and MU_Inure "1" appended by the current user take part.
     */
    public static MyResult mergerCTaskSpotToSTask(Context context, STask model){
        MyResult result;
        try{
            String strCID = "";
            // A server id (no "C" prefix) can be linked to a local row through MU_ExtendID9; that
            // row's _MU_ID lets spots saved against its "C" id be found as well.
            if(!model.id.startsWith("C")){
                boolean blDistinct = false;
                String strWhere = "MU_ExtendID9 = ?";
                String[] strWheres = {model.id};
                String strGroupBy = "";
                String strHaving = "";
                String strOrderBy = "MU_AppendTime ASC";
                int intStart = 0;
                int intCount = 1;
                // Start 0 and count 1 with ascending append time take only the oldest linked row.
                // This query is not limited to the current user or to MU_Effect.
                ArrayList<MUCTaskSpot> models = MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount);
                if(models != null && models.size() > 0){
                    strCID = models.get(0)._MU_ID;
                }
            }

            boolean blDistinct = false;
            // The OR group is built from optional pieces that each start with "or", and the
            // closing "or 1 = 2" is always false, so it only ends the chain. For id "88" with
            // strCID "5" the group is (MU_ExtendID1 = ? or MU_ExtendID1 = ? or 1 = 2), bound to
            // "88" and "C5". For id "C17" it is (MU_ExtendID1 = ? or MU_ID = ? or 1 = 2), bound to
            // "C17" and "17".
            String strWhere = "MU_Effect = ? and MU_Inure = ? and MU_AppendUserID = ? and (MU_ExtendID1 = ? "+(!strCID.equals("")?"or MU_ExtendID1 = ? " : "")+(model.id.startsWith("C") ? "or MU_ID = ? " : "")+"or 1 = 2)";
            String[] strWheres = {"1", "1", (Customer.strType.equals("admin") ? "0": Customer.strType.equals("teacher")? "1": Customer.strType.equals("student")? "2": Customer.strType.equals("parent")? "3": "0")+"_"+Customer.strID, model.id};
            // appendTaskWheres adds values in the same order as the optional clauses appear, the
            // CID first and the stripped id second, so each ? stays paired with its value.
            strWheres = appendTaskWheres(strWheres, strCID, model.id);
            String strGroupBy = "";
            String strHaving = "";
            String strOrderBy = "MU_AppendTime ASC";
            // Start 0 and count -1 are passed in the same way as the other full scans in this
            // class.
            ArrayList<MUCTaskSpot> models = MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, 0, -1);
            for(MUCTaskSpot modelTMP:models){
                try {
                    // The merge's own MyResult is ignored. A row that fails inside the merge is
                    // reported there and may leave part of its changes on the task.
                    mergerCTaskSpotToSTask(context, modelTMP, model);
                }
                catch (Exception ex){
                }
            }

            // The task object passed in is returned as data with count 1.
            result = MyResultDAL.success_5(1, "", model);
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->mergerCTaskSpotToSTask", ex);
        }
        return result;
    }

    /**
     * Performs the same id resolution and per-row merge as the STask overload of
     * mergerCTaskSpotToSTask, but the query has no MU_Inure condition, so rows with any MU_Inure
     * value are merged.
     */
    public static MyResult getCTaskSpotToSTask(Context context, STask model){
        MyResult result;
        try {
            String strCID = "";
            if (!model.id.startsWith("C")) {
                boolean blDistinct = false;
                String strWhere = "MU_ExtendID9 = ?";
                String[] strWheres = {model.id};
                String strGroupBy = "";
                String strHaving = "";
                String strOrderBy = "MU_AppendTime ASC";
                int intStart = 0;
                int intCount = 1;
                ArrayList<MUCTaskSpot> models = MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount);
                if (models != null && models.size() > 0) {
                    strCID = models.get(0)._MU_ID;
                }
            }

            boolean blDistinct = false;
            // Having one fixed placeholder fewer than the merge version, strWheres starts with
            // three values before appendTaskWheres adds the optional ones.
            String strWhere = "MU_Effect = ? and MU_AppendUserID = ? and (MU_ExtendID1 = ? " + (!strCID.equals("") ? "or MU_ExtendID1 = ? " : "") + (model.id.startsWith("C") ? "or MU_ID = ? " : "") + "or 1 = 2)";
            String[] strWheres = {"1", (Customer.strType.equals("admin") ? "0": Customer.strType.equals("teacher")? "1": Customer.strType.equals("student")? "2": Customer.strType.equals("parent")? "3": "0")+"_"+Customer.strID, model.id};
            strWheres = appendTaskWheres(strWheres, strCID, model.id);
            String strGroupBy = "";
            String strHaving = "";
            String strOrderBy = "MU_AppendTime ASC";
            ArrayList<MUCTaskSpot> models = MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, 0, -1);
            for (MUCTaskSpot modelTMP : models) {
                try {
                    mergerCTaskSpotToSTask(context, modelTMP, model);
                } catch (Exception ex) {
                }
            }

            result = MyResultDAL.success_5(1, "", model);
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->mergerCTaskSpotToSTask", ex);
        }
        return result;
    }

    /**
     * Searches the current user's rows tied to the member's lesson, oldest first, and stops at the
     * first row whose _MU_StudentIDs lists the member's student id. That row sets callpicture to
     * "C"+_MU_ID+"_" followed by the whole _MU_PictureTags field, or by _MU_Pictures when the tags
     * are empty. Without a match callpicture is left as it was. The member is changed in place and
     * returned with count 1.
     */
    public static MyResult mergerCTaskSpotToSLessonMember(SLessonMember member){
        MyResult result;
        try{

            boolean blDistinct = false;
            // The lesson id is bound twice, once for each column, so a row matches through either
            // MU_ExtendID2 or MU_ExtendID3.
            String strWhere = "MU_Effect = ? and MU_Inure = ? and MU_AppendUserID = ? and (MU_ExtendID2 = ? or MU_ExtendID3 = ?)";
            String[] strWheres = {"1","1",(Customer.strType.equals("admin") ? "0": Customer.strType.equals("teacher")? "1": Customer.strType.equals("student")? "2": Customer.strType.equals("parent")? "3": "0")+"_"+Customer.strID, member.lessonid, member.lessonid};
            String strGroupBy = "";
            String strHaving = "";
            String strOrderBy = "MU_AppendTime ASC";
            ArrayList<MUCTaskSpot> models = MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, 0, -1);
            boolean blFound = false;
            for(MUCTaskSpot model:models){
                try{
                    String[] strStudentIDs = model._MU_StudentIDs.split(",");
                    if(strStudentIDs != null){
                        for(String strStudentID:strStudentIDs){
                            try{
                                // The comparison is exact on each comma-separated element, so "12"
                                // does not match an entry "120".
                                if(member.studentid.equals(strStudentID)){
                                    // The whole field is used without splitting on ';'. _MU_ID "9"
                                    // and pictures "p.jpg" give "C9_p.jpg".
                                    String strInfo = model._MU_Pictures;
                                    if(!model._MU_PictureTags.equals("")){
                                        strInfo = model._MU_PictureTags;
                                    }
                                    member.callpicture = "C" + model._MU_ID + "_" + strInfo;
                                    blFound = true;
                                    break;
                                }
                            }
                            catch (Exception ex){
                            }
                        }
                    }
                    // blFound also ends the outer loop, so the oldest matching row wins.
                    if(blFound){
                        break;
                    }
                }
                catch (Exception ex){
                }
            }

            result = MyResultDAL.success_5(1, "", member);
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->mergerCTaskSpotToSLessonMember", ex);
        }
        return result;
    }

    /**
     * Converts every current-user row tied to the lesson with coverCTaskSpotToSLessonSpot and
     * prepends each to the caller's list, returning the list with the total raised by one per
     * added spot. Rows are read oldest first and each is inserted at index 0, so the newest local
     * spot comes first and all local spots come before the caller's items. Rows r1 then r2 over an
     * existing [s1] give [r2, r1, s1], with the total raised by 2.
     */
    public static MyResult mergerCTaskSpotToSLessonSpot(String lessonid, int total, ArrayList<SLessonSpot> datas){
        MyResult result;
        try{

            boolean blDistinct = false;
            // The same lesson scoping as mergerCTaskSpotToSLessonMember: MU_Effect and MU_Inure
            // "1", this user, and the lesson id in either extend column.
            String strWhere = "MU_Effect = ? and MU_Inure = ? and MU_AppendUserID = ? and (MU_ExtendID2 = ? or MU_ExtendID3 = ?)";
            String[] strWheres = {"1","1",(Customer.strType.equals("admin") ? "0": Customer.strType.equals("teacher")? "1": Customer.strType.equals("student")? "2": Customer.strType.equals("parent")? "3": "0")+"_"+Customer.strID, lessonid, lessonid};
            String strGroupBy = "";
            String strHaving = "";
            String strOrderBy = "MU_AppendTime ASC";
            ArrayList<MUCTaskSpot> models = MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, 0, -1);
            for(MUCTaskSpot model:models){
                try{
                    MyResult resultTMP = coverCTaskSpotToSLessonSpot(lessonid, model);
                    if(resultTMP != null && resultTMP.State){
                        datas.add(0, (SLessonSpot) resultTMP.Data);
                        // total is the method's own copy of the argument, so the raised value
                        // reaches the caller only through the returned result.
                        total++;
                    }
                }
                catch (Exception ex){
                }
            }

            // The caller's list is changed in place and also returned as data.
            result = MyResultDAL.success_5(total, "", datas);
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->mergerCTaskSpotToSLessonSpot", ex);
        }
        return result;
    }

    /**
     * Works like mergerCTaskSpotToSLessonSpot but filters by student. A row with no student ids is
     * shown to every student; otherwise it is added only when studentid appears in its comma list.
     */
    public static MyResult mergerCTaskSpotToSLessonSpotByStudent(Context context, String studentid, String lessonid, int total, ArrayList<SLessonSpot> datas){
        MyResult result;
        try{

            boolean blDistinct = false;
            String strWhere = "MU_Effect = ? and MU_Inure = ? and MU_AppendUserID = ? and (MU_ExtendID2 = ? or MU_ExtendID3 = ?)";
            String[] strWheres = {"1","1",(Customer.strType.equals("admin") ? "0": Customer.strType.equals("teacher")? "1": Customer.strType.equals("student")? "2": Customer.strType.equals("parent")? "3": "0")+"_"+Customer.strID, lessonid, lessonid};
            String strGroupBy = "";
            String strHaving = "";
            String strOrderBy = "MU_AppendTime ASC";
            ArrayList<MUCTaskSpot> models = MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, 0, -1);
            for(MUCTaskSpot model:models){
                try{
                    // An empty student field means the row is not limited to particular students,
                    // so it is converted without checking studentid.
                    if(model._MU_StudentIDs.equals("")){
                        MyResult resultTMP = coverCTaskSpotToSLessonSpot(lessonid, model);
                        if(resultTMP != null && resultTMP.State){
                            datas.add(0, (SLessonSpot) resultTMP.Data);
                            total++;
                        }
                    }
                    else {
                        String[] strStudentIDs = model._MU_StudentIDs.split(",");
                        if(strStudentIDs != null){
                            for(String strStudentID:strStudentIDs){
                                try{
                                    // Each list element equal to studentid converts the row and
                                    // prepends the result, newest first.
                                    if(strStudentID.equals(studentid)){
                                        MyResult resultTMP = coverCTaskSpotToSLessonSpot(lessonid, model);
                                        if(resultTMP != null && resultTMP.State){
                                            datas.add(0, (SLessonSpot) resultTMP.Data);
                                            total++;
                                        }
                                    }
                                }
                                catch (Exception ex){
                                }
                            }
                        }
                    }
                }
                catch (Exception ex){
                }
            }

            result = MyResultDAL.success_5(total, "", datas);
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->mergerCTaskSpotToSLessonSpotByStudent", ex);
        }
        return result;
    }

    /**
     * Resolves the task's local rows with the same matching as the task merge: a server id through
     * MU_ExtendID9 and its "C" id, a local id through MU_ID. Each row is converted with the given
     * task id and prepended to the caller's list, newest first, with total raised per spot. For a
     * "C" id the task's own row also matches through MU_ID and is converted into a spot.
     */
    public static MyResult mergerCTaskSpotToSTaskSpot(Context context, String taskid, int total, ArrayList<STaskSpot> datas){
        MyResult result;
        try{
            String strCID = "";
            if(!taskid.startsWith("C")){
                boolean blDistinct = false;
                String strWhere = "MU_ExtendID9 = ?";
                String[] strWheres = {taskid};
                String strGroupBy = "";
                String strHaving = "";
                String strOrderBy = "MU_AppendTime ASC";
                int intStart = 0;
                int intCount = 1;
                ArrayList<MUCTaskSpot> models = MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount);
                if(models != null && models.size() > 0){
                    strCID = models.get(0)._MU_ID;
                }
            }

            boolean blDistinct = false;
            // The OR chain and its bind order follow the same scheme as the task merge, closed by
            // the always-false "or 1 = 2".
            String strWhere = "MU_Effect = ? and MU_Inure = ? and MU_AppendUserID = ? and (MU_ExtendID1 = ? "+(!strCID.equals("")?"or MU_ExtendID1 = ? " : "")+(taskid.startsWith("C") ? "or MU_ID = ? " : "")+"or 1 = 2)";
            String[] strWheres = {"1", "1", (Customer.strType.equals("admin") ? "0": Customer.strType.equals("teacher")? "1": Customer.strType.equals("student")? "2": Customer.strType.equals("parent")? "3": "0")+"_"+Customer.strID, taskid};
            strWheres = appendTaskWheres(strWheres, strCID, taskid);
            String strGroupBy = "";
            String strHaving = "";
            String strOrderBy = "MU_AppendTime ASC";
            ArrayList<MUCTaskSpot> models = MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, 0, -1);
            for(MUCTaskSpot model:models){
                try{
                    // Passes the caller's taskid rather than the row's _MU_ExtendID1, so rows
                    // found through the MU_ExtendID9 link report the server id.
                    MyResult resultTMP = coverCTaskSpotToSTaskSpot(context, model, taskid);
                    if(resultTMP != null && resultTMP.State){
                        datas.add(0, (STaskSpot) resultTMP.Data);
                        // The count grows only for successful conversions.
                        total++;
                    }
                }
                catch (Exception ex){
                }
            }

            result = MyResultDAL.success_5(total, "", datas);
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->mergerCTaskSpotToSTaskSpot", ex);
        }
        return result;
    }

    /**
     * Uses the same row matching as mergerCTaskSpotToSTaskSpot but without the MU_Inure filter,
     * and collects the spots into a new list, newest first.
     */
    public static MyResult getCTaskSpotToSTaskSpot(Context context, String taskid){
        MyResult result;
        try{
            ArrayList<STaskSpot> datas = new ArrayList<STaskSpot>();
            String strCID = "";
            if(!taskid.startsWith("C")){
                boolean blDistinct = false;
                String strWhere = "MU_ExtendID9 = ?";
                String[] strWheres = {taskid};
                String strGroupBy = "";
                String strHaving = "";
                String strOrderBy = "MU_AppendTime ASC";
                int intStart = 0;
                int intCount = 1;
                ArrayList<MUCTaskSpot> models = MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount);
                if(models != null && models.size() > 0){
                    strCID = models.get(0)._MU_ID;
                }
            }

            boolean blDistinct = false;
            // MU_Inure is not part of this where clause, so the fixed binds are "1" and the user
            // id, followed by the task id and the optional values.
            String strWhere = "MU_Effect = ? and MU_AppendUserID = ? and (MU_ExtendID1 = ? "+(!strCID.equals("")?"or MU_ExtendID1 = ? " : "")+(taskid.startsWith("C") ? "or MU_ID = ? " : "")+"or 1 = 2)";
            String[] strWheres = {"1", (Customer.strType.equals("admin") ? "0": Customer.strType.equals("teacher")? "1": Customer.strType.equals("student")? "2": Customer.strType.equals("parent")? "3": "0")+"_"+Customer.strID, taskid};
            strWheres = appendTaskWheres(strWheres, strCID, taskid);
            String strGroupBy = "";
            String strHaving = "";
            String strOrderBy = "MU_AppendTime ASC";
            ArrayList<MUCTaskSpot> models = MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, 0, -1);
            for(MUCTaskSpot model:models){
                try{
                    MyResult resultTMP = coverCTaskSpotToSTaskSpot(context, model, taskid);
                    if(resultTMP != null && resultTMP.State){
                        datas.add(0, (STaskSpot) resultTMP.Data);
                    }
                }
                catch (Exception ex){
                }
            }

            // The count is the list size, so it always equals the number of spots returned.
            result = MyResultDAL.success_5(datas.size(), "", datas);
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->mergerCTaskSpotToSTaskSpot", ex);
        }
        return result;
    }


    /**
     * Performs the same id resolution, query and per-row merge as the STask overload of
     * mergerCTaskSpotToSTask and returns the changed task.
     */
    public static MyResult mergerCTaskSpotToSTaskByTeacher(Context context, String teacherid, STask model){
        MyResult result;
        try{
            String strCID = "";
            if(!model.id.startsWith("C")){
                boolean blDistinct = false;
                String strWhere = "MU_ExtendID9 = ?";
                String[] strWheres = {model.id};
                String strGroupBy = "";
                String strHaving = "";
                String strOrderBy = "MU_AppendTime ASC";
                int intStart = 0;
                int intCount = 1;
                ArrayList<MUCTaskSpot> models = MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount);
                if(models != null && models.size() > 0){
                    strCID = models.get(0)._MU_ID;
                }
            }

            boolean blDistinct = false;
            // Rows must have MU_Effect and MU_Inure "1" and be appended by the current user; the
            // OR group then picks the task's rows.
            String strWhere = "MU_Effect = ? and MU_Inure = ? and MU_AppendUserID = ? and (MU_ExtendID1 = ? "+(!strCID.equals("")?"or MU_ExtendID1 = ? " : "")+(model.id.startsWith("C") ? "or MU_ID = ? " : "")+"or 1 = 2)";
            String[] strWheres = {"1", "1", (Customer.strType.equals("admin") ? "0": Customer.strType.equals("teacher")? "1": Customer.strType.equals("student")? "2": Customer.strType.equals("parent")? "3": "0")+"_"+Customer.strID, model.id};
            strWheres = appendTaskWheres(strWheres, strCID, model.id);
            String strGroupBy = "";
            String strHaving = "";
            String strOrderBy = "MU_AppendTime ASC";
            ArrayList<MUCTaskSpot> models = MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, 0, -1);
            for(MUCTaskSpot modelTMP:models){
                try {
                    mergerCTaskSpotToSTask(context, modelTMP, model);
                }
                catch (Exception ex){
                }
            }

            result = MyResultDAL.success_5(1, "", model);
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->mergerCTaskSpotToSTaskByTeacher", ex);
        }
        return result;
    }

    /**
     * Turns the current user's rows whose MU_ExtendID1 is "0" into tasks for a teacher. A row
     * qualifies when its last modifier is "1_"+teacherid or its _MU_TeacherIDs lists teacherid.
     * Each converted task is prepended to the caller's list, so the newest local tasks lead, and
     * total grows by one per task.
     */
    public static MyResult appendCTaskSpotToSTaskByTeacher(Context context, String teacherid, int total, ArrayList<STask> datas){
        MyResult result;
        try{

            boolean blDistinct = false;
            // Only rows whose MU_ExtendID1 is "0" are candidates. Rows that carry a task id there
            // are spots of that task and reach it through the merge methods.
            String strWhere = "MU_Effect = ? and MU_Inure = ? and MU_AppendUserID = ? and MU_ExtendID1 = ?";
            String[] strWheres = {"1","1",(Customer.strType.equals("admin") ? "0": Customer.strType.equals("teacher")? "1": Customer.strType.equals("student")? "2": Customer.strType.equals("parent")? "3": "0")+"_"+Customer.strID,"0"};
            String strGroupBy = "";
            String strHaving = "";
            String strOrderBy = "MU_AppendTime ASC";
            ArrayList<MUCTaskSpot> models = MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, 0, -1);
            for(MUCTaskSpot model:models){
                try{
                    boolean blAppend = false;
                    // The modifier match is exact: teacherid "42" matches "1_42" but not "1_420".
                    if(model._MU_ModifyUserID.equals("1_" + teacherid)){
                        blAppend = true;
                    }
                    else {
                        // When the teacher did not modify the row, listing in _MU_TeacherIDs is
                        // enough; the first match ends the scan.
                        String[] strTeacherIDs = model._MU_TeacherIDs.split(",");
                        for(String strTeacherID:strTeacherIDs){
                            try{
                                if(strTeacherID.equals(teacherid)){
                                    blAppend = true;
                                    break;
                                }
                            }
                            catch (Exception ex){
                            }
                        }
                    }
                    if(blAppend) {
                        MyResult resultTMP = coverCTaskSpotToSTask(context, model);
                        if(resultTMP != null && resultTMP.State){
                            // Rows are read oldest first and prepended, so the list ends up newest
                            // first ahead of the caller's own tasks.
                            datas.add(0, (STask)resultTMP.Data);
                            total++;
                        }
                    }
                }
                catch (Exception ex){
                }
            }

            result = MyResultDAL.success_5(total, "", datas);
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->appendCTaskSpotToSTaskByTeacher", ex);
        }
        return result;
    }

    /**
     * Makes the same teacher selection as appendCTaskSpotToSTaskByTeacher without the MU_Inure
     * filter. The tasks go into a new list whose size is the returned count.
     */
    public static MyResult getCTaskSpotToSTaskByTeacher(Context context, String teacherid){
        MyResult result;
        try{
            boolean blDistinct = false;
            // Without MU_Inure the fixed binds are "1", the user id and "0".
            String strWhere = "MU_Effect = ? and MU_AppendUserID = ? and MU_ExtendID1 = ?";
            String[] strWheres = {"1", (Customer.strType.equals("admin") ? "0": Customer.strType.equals("teacher")? "1": Customer.strType.equals("student")? "2": Customer.strType.equals("parent")? "3": "0")+"_"+Customer.strID,"0"};
            String strGroupBy = "";
            String strHaving = "";
            String strOrderBy = "MU_AppendTime ASC";
            ArrayList<MUCTaskSpot> models = MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, 0, -1);

            ArrayList<STask> datas = new ArrayList<STask>();
            for(MUCTaskSpot model:models){
                try{
                    boolean blAppend = false;
                    if(model._MU_ModifyUserID.equals("1_" + teacherid)){
                        blAppend = true;
                    }
                    else {
                        String[] strTeacherIDs = model._MU_TeacherIDs.split(",");
                        for(String strTeacherID:strTeacherIDs){
                            try{
                                if(strTeacherID.equals(teacherid)){
                                    blAppend = true;
                                    break;
                                }
                            }
                            catch (Exception ex){
                            }
                        }
                    }
                    if(blAppend) {
                        MyResult resultTMP = coverCTaskSpotToSTask(context, model);
                        if(resultTMP != null && resultTMP.State){
                            datas.add(0, (STask)resultTMP.Data);
                        }
                    }
                }
                catch (Exception ex){
                }
            }

            result = MyResultDAL.success_5(datas.size(), "", datas);
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->appendCTaskSpotToSTaskByTeacher", ex);
        }
        return result;
    }

    /**
     * Applies the single-task merge to each task of the list in turn. That costs two queries per
     * server task (the MU_ExtendID9 lookup and the row query) and one per local task. A failure on
     * one task is swallowed and the loop moves on, and the same list is returned.
     */
    public static MyResult mergerCTaskSpotToSTaskByTeacher(Context context, String teacherid, ArrayList<STask> models){
        MyResult result;
        try{
            for(STask modelTMP:models){
                try{
                    String strCID = "";
                    if(!modelTMP.id.startsWith("C")){
                        boolean blDistinct = false;
                        String strWhere = "MU_ExtendID9 = ?";
                        String[] strWheres = {modelTMP.id};
                        String strGroupBy = "";
                        String strHaving = "";
                        String strOrderBy = "MU_AppendTime ASC";
                        int intStart = 0;
                        int intCount = 1;
                        ArrayList<MUCTaskSpot> modelsTaskSpot = MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount);
                        if(modelsTaskSpot != null && modelsTaskSpot.size() > 0){
                            strCID = modelsTaskSpot.get(0)._MU_ID;
                        }
                    }

                    boolean blDistinct = false;
                    // Uses the same OR chain and bind order as the single-task merge, built afresh
                    // for each task.
                    String strWhere = "MU_Effect = ? and MU_Inure = ? and MU_AppendUserID = ? and (MU_ExtendID1 = ? "+(!strCID.equals("")?"or MU_ExtendID1 = ? " : "")+(modelTMP.id.startsWith("C") ? "or MU_ID = ? " : "")+"or 1 = 2)";
                    String[] strWheres = {"1", "1", (Customer.strType.equals("admin") ? "0": Customer.strType.equals("teacher")? "1": Customer.strType.equals("student")? "2": Customer.strType.equals("parent")? "3": "0")+"_"+Customer.strID, modelTMP.id};
                    strWheres = appendTaskWheres(strWheres, strCID, modelTMP.id);
                    String strGroupBy = "";
                    String strHaving = "";
                    String strOrderBy = "MU_AppendTime ASC";
                    ArrayList<MUCTaskSpot> modelsTaskSpot = MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, 0, -1);
                    for(MUCTaskSpot modelTaskSpot:modelsTaskSpot){
                        try {
                            mergerCTaskSpotToSTask(context, modelTaskSpot, modelTMP);
                        }
                        catch (Exception ex){
                        }
                    }
                }
                catch (Exception ex){
                }
            }

            result = MyResultDAL.success_5(1, "", models);
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->mergerCTaskSpotToSTaskByTeacher", ex);
        }
        return result;
    }

    /**
     * Merges rows into each listed task like mergerCTaskSpotToSTaskByTeacher, but the row query
     * has no MU_Inure condition.
     */
    public static MyResult getCTaskSpotToSTaskByTeacher(Context context, String teacherid, ArrayList<STask> models){
        MyResult result;
        try{
            for(STask modelTMP:models){
                try{
                    String strCID = "";
                    if(!modelTMP.id.startsWith("C")){
                        boolean blDistinct = false;
                        String strWhere = "MU_ExtendID9 = ?";
                        String[] strWheres = {modelTMP.id};
                        String strGroupBy = "";
                        String strHaving = "";
                        String strOrderBy = "MU_AppendTime ASC";
                        int intStart = 0;
                        int intCount = 1;
                        ArrayList<MUCTaskSpot> modelsTaskSpot = MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount);
                        if(modelsTaskSpot != null && modelsTaskSpot.size() > 0){
                            strCID = modelsTaskSpot.get(0)._MU_ID;
                        }
                    }

                    boolean blDistinct = false;
                    // This where clause has no MU_Inure term, so it uses one fewer leading bind
                    // than the merge version.
                    String strWhere = "MU_Effect = ? and MU_AppendUserID = ? and (MU_ExtendID1 = ? "+(!strCID.equals("")?"or MU_ExtendID1 = ? " : "")+(modelTMP.id.startsWith("C") ? "or MU_ID = ? " : "")+"or 1 = 2)";
                    String[] strWheres = {"1", (Customer.strType.equals("admin") ? "0": Customer.strType.equals("teacher")? "1": Customer.strType.equals("student")? "2": Customer.strType.equals("parent")? "3": "0")+"_"+Customer.strID, modelTMP.id};
                    strWheres = appendTaskWheres(strWheres, strCID, modelTMP.id);
                    String strGroupBy = "";
                    String strHaving = "";
                    String strOrderBy = "MU_AppendTime ASC";
                    ArrayList<MUCTaskSpot> modelsTaskSpot = MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, 0, -1);
                    for(MUCTaskSpot modelTaskSpot:modelsTaskSpot){
                        try {
                            mergerCTaskSpotToSTask(context, modelTaskSpot, modelTMP);
                        }
                        catch (Exception ex){
                        }
                    }
                }
                catch (Exception ex){
                }
            }

            result = MyResultDAL.success_5(1, "", models);
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->mergerCTaskSpotToSTaskByTeacher", ex);
        }
        return result;
    }

    /**
     * Selects the rows whose last modifier is exactly "1_"+teacherid, whatever task they belong
     * to, and converts each with its own _MU_ExtendID1 as task id. The spots are prepended newest
     * first to the caller's list. Being listed in _MU_TeacherIDs is not enough here, unlike the
     * task variants.
     */
    public static MyResult mergerCTaskSpotToSTaskSpotByTeacher(Context context, String teacherid, int total, ArrayList<STaskSpot> datas){
        MyResult result;
        try{

            boolean blDistinct = false;
            String strWhere = "MU_Effect = ? and MU_Inure = ? and MU_AppendUserID = ? and MU_ModifyUserID = ?";
            // The teacher prefix "1_" is built here directly, not from Customer.strType, because
            // it names the modifier rather than the current user.
            String[] strWheres = {"1","1",(Customer.strType.equals("admin") ? "0": Customer.strType.equals("teacher")? "1": Customer.strType.equals("student")? "2": Customer.strType.equals("parent")? "3": "0")+"_"+Customer.strID,"1_"+teacherid};
            String strGroupBy = "";
            String strHaving = "";
            String strOrderBy = "MU_AppendTime ASC";
            ArrayList<MUCTaskSpot> models = MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, 0, -1);
            for(MUCTaskSpot model:models){
                try{
                    // The one-argument overload is used, so each spot's taskid comes from its row.
                    MyResult resultTMP = coverCTaskSpotToSTaskSpot(context, model);
                    if(resultTMP != null && resultTMP.State){
                        datas.add(0, (STaskSpot)resultTMP.Data);
                        total++;
                    }
                }
                catch (Exception ex){
                }
            }

            result = MyResultDAL.success_5(total, "", datas);
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->mergerCTaskSpotToSTaskSpotByTeacher", ex);
        }
        return result;
    }

    /**
     * Performs the same id resolution, query and per-row merge as the STask overload of
     * mergerCTaskSpotToSTask, returning the changed task.
     */
    public static MyResult mergerCTaskSpotToSTaskByStudent(Context context, String studentid, STask model){
        MyResult result;
        try{
            String strCID = "";
            if(!model.id.startsWith("C")){
                boolean blDistinct = false;
                String strWhere = "MU_ExtendID9 = ?";
                String[] strWheres = {model.id};
                String strGroupBy = "";
                String strHaving = "";
                String strOrderBy = "MU_AppendTime ASC";
                int intStart = 0;
                int intCount = 1;
                ArrayList<MUCTaskSpot> models = MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount);
                if(models != null && models.size() > 0){
                    strCID = models.get(0)._MU_ID;
                }
            }

            boolean blDistinct = false;
            String strWhere = "MU_Effect = ? and MU_Inure = ? and MU_AppendUserID = ? and (MU_ExtendID1 = ? "+(!strCID.equals("")?"or MU_ExtendID1 = ? " : "")+(model.id.startsWith("C") ? "or MU_ID = ? " : "")+"or 1 = 2)";
            String[] strWheres = {"1", "1", (Customer.strType.equals("admin") ? "0": Customer.strType.equals("teacher")? "1": Customer.strType.equals("student")? "2": Customer.strType.equals("parent")? "3": "0")+"_"+Customer.strID, model.id};
            strWheres = appendTaskWheres(strWheres, strCID, model.id);
            String strGroupBy = "";
            String strHaving = "";
            String strOrderBy = "MU_AppendTime ASC";
            ArrayList<MUCTaskSpot> models = MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, 0, -1);
            for(MUCTaskSpot modelTMP:models){
                try {
                    mergerCTaskSpotToSTask(context, modelTMP, model);
                }
                catch (Exception ex){
                }
            }

            result = MyResultDAL.success_5(1, "", model);
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->mergerCTaskSpotToSTaskByStudent", ex);
        }
        return result;
    }

    /**
     * Turns the current user's rows whose MU_ExtendID1 is "0" into tasks for a student. A row
     * qualifies when its last modifier is "2_"+studentid or its _MU_StudentIDs lists studentid.
     * Rows last modified by a parent ("3_") qualify only through that list. Tasks are prepended
     * newest first and total grows by one per task.
     */
    public static MyResult appendCTaskSpotToSTaskByStudent(Context context, String studentid, int total, ArrayList<STask> datas){
        MyResult result;
        try{

            boolean blDistinct = false;
            String strWhere = "MU_Effect = ? and MU_Inure = ? and MU_AppendUserID = ? and MU_ExtendID1 = ?";
            String[] strWheres = {"1","1",(Customer.strType.equals("admin") ? "0": Customer.strType.equals("teacher")? "1": Customer.strType.equals("student")? "2": Customer.strType.equals("parent")? "3": "0")+"_"+Customer.strID,"0"};
            String strGroupBy = "";
            String strHaving = "";
            String strOrderBy = "MU_AppendTime ASC";
            ArrayList<MUCTaskSpot> models = MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, 0, -1);
            for(MUCTaskSpot model:models){
                try{
                    boolean blAppend = false;
                    // The match is exact on the whole prefixed id.
                    if(model._MU_ModifyUserID.equals("2_"+studentid)){
                        blAppend = true;
                    }
                    else {
                        String[] strStudentIDs = model._MU_StudentIDs.split(",");
                        for(String strStudentID:strStudentIDs){
                            try{
                                if(strStudentID.equals(studentid)){
                                    blAppend = true;
                                    break;
                                }
                            }
                            catch (Exception ex){
                            }
                        }
                    }
                    if(blAppend) {
                        // Each qualifying row becomes a one-spot task through
                        // coverCTaskSpotToSTask; later merges add its attached spots.
                        MyResult resultTMP = coverCTaskSpotToSTask(context, model);
                        if(resultTMP != null && resultTMP.State){
                            datas.add(0, (STask)resultTMP.Data);
                            total++;
                        }
                    }
                }
                catch (Exception ex){
                }
            }

            result = MyResultDAL.success_5(total, "", datas);
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->appendCTaskSpotToSTaskByStudent", ex);
        }
        return result;
    }

    /**
     * Makes the same student selection as appendCTaskSpotToSTaskByStudent without the MU_Inure
     * filter, returning a new list whose size is the count.
     */
    public static MyResult getCTaskSpotToSTaskByStudent(Context context, String studentid){
        MyResult result;
        try{
            boolean blDistinct = false;
            String strWhere = "MU_Effect = ? and MU_AppendUserID = ? and MU_ExtendID1 = ?";
            String[] strWheres = {"1", (Customer.strType.equals("admin") ? "0": Customer.strType.equals("teacher")? "1": Customer.strType.equals("student")? "2": Customer.strType.equals("parent")? "3": "0")+"_"+Customer.strID,"0"};
            String strGroupBy = "";
            String strHaving = "";
            String strOrderBy = "MU_AppendTime ASC";
            ArrayList<MUCTaskSpot> models = MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, 0, -1);

            ArrayList<STask> datas = new ArrayList<STask>();
            for(MUCTaskSpot model:models){
                try{
                    boolean blAppend = false;
                    if(model._MU_ModifyUserID.equals("2_"+studentid)){
                        blAppend = true;
                    }
                    else {
                        String[] strStudentIDs = model._MU_StudentIDs.split(",");
                        for(String strStudentID:strStudentIDs){
                            try{
                                if(strStudentID.equals(studentid)){
                                    blAppend = true;
                                    break;
                                }
                            }
                            catch (Exception ex){
                            }
                        }
                    }
                    if(blAppend) {
                        MyResult resultTMP = coverCTaskSpotToSTask(context, model);
                        if(resultTMP != null && resultTMP.State){
                            datas.add(0, (STask)resultTMP.Data);
                        }
                    }
                }
                catch (Exception ex){
                }
            }

            result = MyResultDAL.success_5(datas.size(), "", datas);
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->appendCTaskSpotToSTaskByStudent", ex);
        }
        return result;
    }

    /**
     * Merges local rows into each task of the list in turn, with the same per-task id resolution
     * and query as the single-task merge. Failures on one task are swallowed, and the list itself
     * is returned.
     */
    public static MyResult mergerCTaskSpotToSTaskByStudent(Context context, String studentid, ArrayList<STask> models){
        MyResult result;
        try{
            for(STask modelTMP:models){
                try{
                    String strCID = "";
                    if(!modelTMP.id.startsWith("C")){
                        boolean blDistinct = false;
                        String strWhere = "MU_ExtendID9 = ?";
                        String[] strWheres = {modelTMP.id};
                        String strGroupBy = "";
                        String strHaving = "";
                        String strOrderBy = "MU_AppendTime ASC";
                        int intStart = 0;
                        int intCount = 1;
                        ArrayList<MUCTaskSpot> modelsTaskSpot = MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount);
                        if(modelsTaskSpot != null && modelsTaskSpot.size() > 0){
                            strCID = modelsTaskSpot.get(0)._MU_ID;
                        }
                    }

                    boolean blDistinct = false;
                    String strWhere = "MU_Effect = ? and MU_Inure = ? and MU_AppendUserID = ? and (MU_ExtendID1 = ? "+(!strCID.equals("")?"or MU_ExtendID1 = ? " : "")+(modelTMP.id.startsWith("C") ? "or MU_ID = ? " : "")+"or 1 = 2)";
                    String[] strWheres = {"1", "1", (Customer.strType.equals("admin") ? "0": Customer.strType.equals("teacher")? "1": Customer.strType.equals("student")? "2": Customer.strType.equals("parent")? "3": "0")+"_"+Customer.strID, modelTMP.id};
                    strWheres = appendTaskWheres(strWheres, strCID, modelTMP.id);
                    String strGroupBy = "";
                    String strHaving = "";
                    String strOrderBy = "MU_AppendTime ASC";
                    ArrayList<MUCTaskSpot> modelsTaskSpot = MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, 0, -1);
                    for(MUCTaskSpot modelTaskSpot:modelsTaskSpot){
                        try {
                            mergerCTaskSpotToSTask(context, modelTaskSpot, modelTMP);
                        }
                        catch (Exception ex){
                        }
                    }
                }
                catch (Exception ex){
                }
            }

            result = MyResultDAL.success_5(1, "", models);
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->mergerCTaskSpotToSTaskByStudent", ex);
        }
        return result;
    }

    /**
     * Performs the per-task merge over the list without the MU_Inure condition, so rows with any
     * MU_Inure value are merged.
     */
    public static MyResult getCTaskSpotToSTaskByStudent(Context context, String studentid, ArrayList<STask> models){
        MyResult result;
        try{
            for(STask modelTMP:models){
                try{
                    String strCID = "";
                    if(!modelTMP.id.startsWith("C")){
                        boolean blDistinct = false;
                        String strWhere = "MU_ExtendID9 = ?";
                        String[] strWheres = {modelTMP.id};
                        String strGroupBy = "";
                        String strHaving = "";
                        String strOrderBy = "MU_AppendTime ASC";
                        int intStart = 0;
                        int intCount = 1;
                        ArrayList<MUCTaskSpot> modelsTaskSpot = MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount);
                        if(modelsTaskSpot != null && modelsTaskSpot.size() > 0){
                            strCID = modelsTaskSpot.get(0)._MU_ID;
                        }
                    }

                    boolean blDistinct = false;
                    String strWhere = "MU_Effect = ? and MU_AppendUserID = ? and (MU_ExtendID1 = ? "+(!strCID.equals("")?"or MU_ExtendID1 = ? " : "")+(modelTMP.id.startsWith("C") ? "or MU_ID = ? " : "")+"or 1 = 2)";
                    String[] strWheres = {"1", (Customer.strType.equals("admin") ? "0": Customer.strType.equals("teacher")? "1": Customer.strType.equals("student")? "2": Customer.strType.equals("parent")? "3": "0")+"_"+Customer.strID, modelTMP.id};
                    strWheres = appendTaskWheres(strWheres, strCID, modelTMP.id);
                    String strGroupBy = "";
                    String strHaving = "";
                    String strOrderBy = "MU_AppendTime ASC";
                    ArrayList<MUCTaskSpot> modelsTaskSpot = MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, 0, -1);
                    for(MUCTaskSpot modelTaskSpot:modelsTaskSpot){
                        try {
                            mergerCTaskSpotToSTask(context, modelTaskSpot, modelTMP);
                        }
                        catch (Exception ex){
                        }
                    }
                }
                catch (Exception ex){
                }
            }

            result = MyResultDAL.success_5(1, "", models);
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->mergerCTaskSpotToSTaskByStudent", ex);
        }
        return result;
    }

    /**
     * Selects rows last modified exactly by "2_"+studentid, converts each with its own
     * _MU_ExtendID1 as task id, and prepends the spots newest first with total raised per spot.
     * Rows that only list the student in _MU_StudentIDs are not included.
     */
    public static MyResult mergerCTaskSpotToSTaskSpotByStudent(Context context, String studentid, int total, ArrayList<STaskSpot> datas){
        MyResult result;
        try{

            boolean blDistinct = false;
            String strWhere = "MU_Effect = ? and MU_Inure = ? and MU_AppendUserID = ? and MU_ModifyUserID = ?";
            // The student prefix "2_" is built here directly for the modifier column.
            String[] strWheres = {"1","1",(Customer.strType.equals("admin") ? "0": Customer.strType.equals("teacher")? "1": Customer.strType.equals("student")? "2": Customer.strType.equals("parent")? "3": "0")+"_"+Customer.strID,"2_"+studentid};
            String strGroupBy = "";
            String strHaving = "";
            String strOrderBy = "MU_AppendTime ASC";
            ArrayList<MUCTaskSpot> models = MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, 0, -1);
            for(MUCTaskSpot model:models){
                try{
                    MyResult resultTMP = coverCTaskSpotToSTaskSpot(context, model);
                    if(resultTMP != null && resultTMP.State){
                        datas.add(0, (STaskSpot)resultTMP.Data);
                        total++;
                    }
                }
                catch (Exception ex){
                }
            }

            result = MyResultDAL.success_5(total, "", datas);
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->mergerCTaskSpotToSTaskSpotByStudent", ex);
        }
        return result;
    }

    /**
     * First asks STaskDAL for the task id linked to the lesson, and that result chooses the row
     * filter. With no task id, the query compares MU_ExtendID1 with taskid, which is empty on that
     * branch. Otherwise it matches the lesson id in MU_ExtendID2 or MU_ExtendID3. Both forms keep
     * only "homework" rows appended by the current user with MU_Effect and MU_Inure "1". Converted
     * rows are prepended newest first and total grows per item.
     */
    public static MyResult appendCTaskSpotToSHomework(Context context, String lessonid, int total, ArrayList<SHomework> datas){
        MyResult result;
        try{

            String taskid = "";
            MyResult resultTMP = STaskDAL.getTaskIDByLessonID(context, lessonid);
            if(resultTMP.State){
                // Data is turned into text with toString, so a null Data would throw and the whole
                // call would fail.
                taskid = resultTMP.Data.toString();
            }

            boolean blDistinct = false;
            // The where text and the bind array are chosen on the same condition: five values for
            // the first form and six for the second. Changing one without the other would misalign
            // the placeholders.
            String strWhere = "MU_Effect = ? and MU_Inure = ? and MU_AppendUserID = ?"+(taskid.equals("")?" and MU_ExtendID1 = ?" :" and (MU_ExtendID2 = ? or MU_ExtendID3 = ?)")+" and MU_Type = ? ";
            String strAppendUserID = (Customer.strType.equals("admin") ? "0": Customer.strType.equals("teacher")? "1": Customer.strType.equals("student")? "2": Customer.strType.equals("parent")? "3": "0")+"_"+Customer.strID;
            String[] strWheres = taskid.equals("") ? new String[]{"1","1",strAppendUserID,taskid,"homework"} : new String[]{"1","1",strAppendUserID,lessonid,lessonid,"homework"};
            String strGroupBy = "";
            String strHaving = "";
            String strOrderBy = "MU_AppendTime ASC";
            ArrayList<MUCTaskSpot> models = MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, 0, -1);
            for(MUCTaskSpot model:models){
                try{
                    // Each row becomes an SHomework through coverCTaskSpotToSHomework; a row whose
                    // conversion throws is skipped.
                    MyResult resultTMP1 = coverCTaskSpotToSHomework(context, model);
                    if(resultTMP1.State){
                        // Rows are read oldest first and each is put at index 0, so the newest
                        // homework leads the caller's list.
                        datas.add(0, (SHomework)resultTMP1.Data);
                        total++;
                    }
                }
                catch (Exception ex){
                }
            }

            result = MyResultDAL.success_5(total, "", datas);
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->appendCTaskSpotToSHomework", ex);
        }
        return result;
    }

    /**
     * Works like appendCTaskSpotToSHomework but selects "homeworkreply" rows and converts them
     * with coverCTaskSpotToSHomeworkReply. The lesson's task id again decides between the
     * MU_ExtendID1 filter and the two lesson-id columns.
     */
    public static MyResult appendCTaskSpotToSHomeworkReply(Context context, String lessonid, int total, ArrayList<SHomeworkReply> datas){
        MyResult result;
        try{

            String taskid = "";
            MyResult resultTMP = STaskDAL.getTaskIDByLessonID(context, lessonid);
            if(resultTMP.State){
                taskid = resultTMP.Data.toString();
            }

            boolean blDistinct = false;
            String strWhere = "MU_Effect = ? and MU_Inure = ? and MU_AppendUserID = ?"+(taskid.equals("")?" and MU_ExtendID1 = ?" :" and (MU_ExtendID2 = ? or MU_ExtendID3 = ?)")+" and MU_Type = ? ";
            String strAppendUserID = (Customer.strType.equals("admin") ? "0": Customer.strType.equals("teacher")? "1": Customer.strType.equals("student")? "2": Customer.strType.equals("parent")? "3": "0")+"_"+Customer.strID;
            // Five binds when no task id was found and six otherwise, in step with the where text
            // above.
            String[] strWheres = taskid.equals("") ? new String[]{"1","1",strAppendUserID,taskid,"homeworkreply"} : new String[]{"1","1",strAppendUserID,lessonid,lessonid,"homeworkreply"};
            String strGroupBy = "";
            String strHaving = "";
            String strOrderBy = "MU_AppendTime ASC";
            ArrayList<MUCTaskSpot> models = MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, 0, -1);
            for(MUCTaskSpot model:models){
                try{
                    MyResult resultTMP1 = coverCTaskSpotToSHomeworkReply(context, model);
                    if(resultTMP1.State){
                        datas.add(0, (SHomeworkReply)resultTMP1.Data);
                        total++;
                    }
                }
                catch (Exception ex){
                }
            }

            result = MyResultDAL.success_5(total, "", datas);
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->appendCTaskSpotToSHomeworkReply", ex);
        }
        return result;
    }

    /**
     * Runs the same query as appendCTaskSpotToSHomeworkReply, then keeps a row only when studentid
     * appears in its comma-separated _MU_StudentIDs. Kept replies are prepended newest first and
     * total grows per reply.
     */
    public static MyResult appendCTaskSpotToSHomeworkReplyByStudent(Context context, String studentid, String lessonid, int total, ArrayList<SHomeworkReply> datas){
        MyResult result;
        try{

            String taskid = "";
            MyResult resultTMP = STaskDAL.getTaskIDByLessonID(context, lessonid);
            if(resultTMP.State){
                taskid = resultTMP.Data.toString();
            }

            boolean blDistinct = false;
            String strWhere = "MU_Effect = ? and MU_Inure = ? and MU_AppendUserID = ?"+(taskid.equals("")?" and MU_ExtendID1 = ?" :" and (MU_ExtendID2 = ? or MU_ExtendID3 = ?)")+" and MU_Type = ? ";
            String strAppendUserID = (Customer.strType.equals("admin") ? "0": Customer.strType.equals("teacher")? "1": Customer.strType.equals("student")? "2": Customer.strType.equals("parent")? "3": "0")+"_"+Customer.strID;
            String[] strWheres = taskid.equals("") ? new String[]{"1","1",strAppendUserID,taskid,"homeworkreply"} : new String[]{"1","1",strAppendUserID,lessonid,lessonid,"homeworkreply"};
            String strGroupBy = "";
            String strHaving = "";
            String strOrderBy = "MU_AppendTime ASC";
            ArrayList<MUCTaskSpot> models = MUCTaskSpotDAL.getByWhere(blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, 0, -1);
            for(MUCTaskSpot model:models){
                try{
                    String[] strStudentIDs = model._MU_StudentIDs.split(",");
                    for(String strStudentID:strStudentIDs){
                        try{
                            if(strStudentID.equals(studentid)){
                                //只给对应学生
                                MyResult resultTMP1 = coverCTaskSpotToSHomeworkReply(context, model);
                                if(resultTMP1.State){
                                    datas.add(0, (SHomeworkReply)resultTMP1.Data);
                                    total++;
                                    // The break comes only after a successful conversion, so a row
                                    // is added at most once even if the id repeats in its list.
                                    break;
                                }
                            }
                        }
                        catch (Exception ex){
                        }
                    }
                }
                catch (Exception ex){
                }
            }

            result = MyResultDAL.success_5(total, "", datas);
        }
        catch (Exception ex){
            result = new MyResult("CTaskDAL->appendCTaskSpotToSHomeworkReplyByStudent", ex);
        }
        return result;
    }

    /**
     * Returns a new array with up to two extra bind values for the callers' optional OR clauses.
     * It adds "C"+strCID when strCID is non-empty, then the task id without its "C" when the id is
     * local. For {"1","1","1_42","88"} with strCID "5" the result ends with "88","C5"; for task id
     * "C17" and no CID it ends with "C17","17".
     */
    private static String[] appendTaskWheres(String[] strWheres, String strCID, String strTaskID){
        // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList before values
        // are added.
        ArrayList<String> list = new ArrayList<String>(Arrays.asList(strWheres));
        // This value must come before the stripped id, because the callers put the MU_ExtendID1
        // clause before the MU_ID clause.
        if(!strCID.equals("")){
            list.add("C" + strCID);
        }
        if(strTaskID.startsWith("C")){
            // Removing the "C" lets the value match the bare MU_ID column: "C17" becomes "17".
            list.add(strTaskID.replace("C", ""));
        }
        // The caller's array is not changed; callers replace their reference with the returned
        // one.
        return list.toArray(new String[list.size()]);
    }

}
