/*
 * Checks the activity and roll-call screens against a server that is started and logged into
 * before each test and stopped afterwards. Test data is fetched from the server first: activityOn
 * and lessonToday find an activity or a lesson by id in the teacher's list for a day, counted from
 * the server's own date. open then starts a screen with the same extras the app puts on such a
 * row, and each check waits for the screen's background loading to show on the view tree. started
 * pops the next Intent a screen launched; row and texts find list rows by their visible text.
 */
package com.galtedex.project.music.teacher;

import static com.galtedex.project.music.teacher.AppTestSupport.text;
import static com.galtedex.project.music.teacher.AppTestSupport.next;
import static com.galtedex.project.music.teacher.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galtedex.project.music.teacher.activity.InfoActivity;
import com.galtedex.project.music.teacher.activity.SpotListActivity;
import com.galtedex.project.music.teacher.mine.ManageActivityActivity;
import com.galtedex.project.music.teacher.other.multimedia.Capture001Activity;
import com.galtedex.project.music.teacher.other.multimedia.Commit007Activity;
import com.galtedex.project.music.teacher.student.ChoseActivity;
import com.galtedex.project.music.teacher.subject.CallTheRollActivity;
import com.galtedex.project.music.teacher.subject.CallTheRollByCameraActivity;
import com.galtedex.project.musicforteacher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import lib.dal.business.server.SActivityDAL;
import lib.dal.business.server.SBaseDataDAL;
import lib.dal.business.server.SSubjectDAL;
import lib.dal.business.server.STaskDAL;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SActivity;
import lib.model.business.server.SLesson;
import lib.model.business.server.STask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Main;

/** The school's activities: managing one, its details, its post feed, and the student pickers. */
@RunWith(RobolectricTestRunner.class)
public class ActivityJobsTest {

    private Main.Handle server;

    @Before
    public void setUp() throws Exception {
        // Login needs the running server, so it comes second.
        server = AppTestSupport.startServer();
        AppTestSupport.login();
    }

    @After
    public void tearDown() {
        // The service stops before the server it talks to.
        AppTestSupport.stopMainService();
        server.stop();
    }

    @Test
    public void manageActivityShowsDetailsPostsAndMembersAndPlusOpensCapture() {
        // Activity 801 is taken from the teacher's list six days after the server's date.
        ManageActivityActivity manage = open(ManageActivityActivity.class, activityOn(6, "801"));
        waitFor("the details", () -> "春季学员音乐会".equals(text(manage, R.id.tvTitleForMineManageActivityAC)));
        assertEquals("知音琴行天河店", text(manage, R.id.tvOrganizerNameForMineManageActivityAC));
        // Drops the first six characters of the start text so only the time is compared.
        assertEquals("14:00", text(manage, R.id.tvStartTimeForMineManageActivityAC).substring(6));
        // The posts view may not exist until its tab is built, so the lookup is null-checked
        // before the row count is read.
        waitFor("the posts", () -> manage.findViewById(R.id.gvSpotListForMineManageActivitySpotVW) != null
                && ((ViewGroup) manage.findViewById(R.id.gvSpotListForMineManageActivitySpotVW)).getChildCount() == 1);

        manage.findViewById(R.id.tvMemberListForMineManageActivityAC).performClick();
        ViewGroup members = manage.findViewById(R.id.wfflMemberListForMineActivityMemberListVW);
        // texts joins the names in order, each ended by ";", so this checks both the members and
        // their order.
        waitFor("the members", () -> texts(members).contains("张小雨;黄思琪;周子轩;"));
        // The add icon on one member's row must open capture for that student alone, passing only
        // that student's id.
        row(members, "周子轩").findViewById(R.id.ivAppendForMineActivityMemberListMemberListItemVW).performClick();
        Intent forMember = started(manage);
        assertEquals(Capture001Activity.class.getName(), forMember.getComponent().getClassName());
        assertEquals("44", forMember.getStringExtra("studentids"));

        // Switching to the posts tab is what puts the add-post button on screen.
        manage.findViewById(R.id.tvSpotForMineManageActivityAC).performClick();
        manage.findViewById(R.id.btnAppendSpotForMineManageActivitySpotVW).performClick();
        Intent capture = started(manage);
        assertEquals(Capture001Activity.class.getName(), capture.getComponent().getClassName());
        assertEquals("commit007", capture.getStringExtra("target"));
        assertEquals("751", capture.getStringExtra("taskid"));
        // The capture screen gets the activity's post task id and a filter that limits its
        // students to this activity.
        assertEquals("{activity:'801'}", capture.getStringExtra("studentfilter"));
    }

    @Test
    public void activityDetailsShowTheTeachersAndNoSignupForATeacher() {
        // An activity a week before the server's date; the test needs it in state "3" before
        // checking what a teacher sees.
        SActivity ended = activityOn(-7, "803");
        assertEquals("3", ended.stateid);
        InfoActivity info = open(InfoActivity.class, ended);
        waitFor("the details", () -> "乐理公开课".equals(text(info, R.id.tvTitleForActivityInfoAC)));
        ViewGroup teachers = info.findViewById(R.id.llManagerListForActivityInfoAC);
        waitFor("the teachers", () -> texts(teachers).equals("陈雅;王晓琴;"));
        // A teacher must get no signup button and no member section.
        assertEquals(View.GONE, info.findViewById(R.id.btnSignupForActivityInfoAC).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.llMemberForActivityInfoAC).getVisibility());
    }

    @Test
    public void activityPostFeedShowsThePostsAndStarsTheTask() {
        ManageActivityActivity manage = open(ManageActivityActivity.class, activityOn(6, "801"));
        // The button exists and becomes visible only once the posts have loaded.
        waitFor("the posts button", () -> manage.findViewById(R.id.btnSpotListForMineManageActivitySpotVW) != null
                && manage.findViewById(R.id.btnSpotListForMineManageActivitySpotVW).getVisibility() == View.VISIBLE);
        manage.findViewById(R.id.btnSpotListForMineManageActivitySpotVW).performClick();
        SpotListActivity feed = next(manage, SpotListActivity.class);
        ViewGroup list = feed.findViewById(R.id.llTaskDetailForActivitySpotListAC);
        waitFor("the posts", () -> texts(list).contains("演出场地已经订好了。"));

        CheckBox star = feed.findViewById(R.id.cbxStarForActivitySpotListAC);
        assertEquals(View.VISIBLE, star.getVisibility());
        star.performClick();
        // Reads task 751 back from the server until its star field is "1", so the star must have
        // been stored, not just shown ticked.
        waitFor("the star to be stored", () -> "1".equals(((STask) STaskDAL.getTaskInfo(AppTestSupport.context(), "751").Data).star));
    }

    @Test
    public void studentChooserForAnActivityPostReturnsTheChosenStudents() {
        ManageActivityActivity manage = open(ManageActivityActivity.class, activityOn(6, "801"));
        waitFor("the posts tab", () -> manage.findViewById(R.id.btnAppendSpotForMineManageActivitySpotVW) != null);
        // Unlike a plain click, which opens capture, a long click opens Commit007 straight away.
        manage.findViewById(R.id.btnAppendSpotForMineManageActivitySpotVW).performLongClick();
        Commit007Activity commit = next(manage, Commit007Activity.class);
        // Pops the picture picker's Intent so that started returns the student chooser's Intent
        // next.
        shadowOf(commit).getNextStartedActivity(); // the picture picker it opens first
        commit.findViewById(R.id.ivAppendOtherStudentForOtherMultiMediaCommit007AC).performClick();
        Intent pick = started(commit);
        // Robolectric does not start the next screen itself, so the chooser is built from the
        // Intent the commit screen sent.
        ChoseActivity chooser = Robolectric.buildActivity(ChoseActivity.class, pick).setup().get();
        ViewGroup rows = chooser.findViewById(R.id.wfflStudentListForStudentChoseAC);
        waitFor("the activity's students", () -> texts(rows).contains("张小雨") && texts(rows).contains("周子轩"));
        TextView done = chooser.findViewById(R.id.tvCommitForStudentChoseAC);
        assertFalse("nothing chosen yet", done.isEnabled());

        row(rows, "张小雨").performClick();
        row(rows, "周子轩").performClick();
        // The commit label counts the chosen students, so two taps give 完成（2）.
        assertEquals("完成（2）", done.getText().toString());
        done.performClick();
        assertEquals(341, shadowOf(chooser).getResultCode());
        // The chooser's result goes back to the commit screen by hand, which must then list both
        // students.
        shadowOf(commit).receiveResult(pick, 341, shadowOf(chooser).getResultIntent());
        ViewGroup others = commit.findViewById(R.id.llOtherStudentListForOtherMultiMediaCommit007AC);
        waitFor("the chosen students", () -> texts(others).contains("张小雨") && texts(others).contains("周子轩"));
    }

    @Test
    public void studentDialogOfTheRollCallReturnsTheChosenStudents() {
        SLesson lesson = lessonToday("905");
        Intent intent = new Intent(AppTestSupport.context(), CallTheRollActivity.class);
        intent.putExtra("id", lesson.id);
        intent.putExtra("lesson", lesson);
        CallTheRollActivity roll = Robolectric.buildActivity(CallTheRollActivity.class, intent).setup().get();
        View collective = roll.findViewById(R.id.ivCallTheRollByCollectiveForSubjectCallTheRollAC);
        waitFor("the roll", () -> collective.isShown());
        collective.performClick();
        // Here the same student list is shown in a dialog rather than a screen, under the same
        // view ids.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup rows = dialog.findViewById(R.id.wfflStudentListForStudentChoseAC);
        waitFor("the lesson's students", () -> texts(rows).contains("黄思琪") && texts(rows).contains("吴欣怡"));

        row(rows, "黄思琪").performClick();
        row(rows, "吴欣怡").performClick();
        dialog.findViewById(R.id.tvCommitForStudentChoseAC).performClick();
        Intent camera = started(roll);
        assertEquals(CallTheRollByCameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("905", camera.getStringExtra("lessonid"));
        // The camera screen gets the lesson id and the chosen student ids as a string list extra.
        assertEquals(Arrays.asList("43", "45"), camera.getStringArrayListExtra("studentids"));
    }

    /** the activity of the teacher's day dayOffset days from the server's today, as the day lists load it */
    private static SActivity activityOn(int dayOffset, String id) {
        // The server's date is used, not the device's, so the offsets hit the days the server's
        // data is laid out on.
        MyResult time = SBaseDataDAL.getDateTime(AppTestSupport.context());
        Calendar day = Calendar.getInstance();
        day.setTime((Date) time.Data);
        day.add(Calendar.DAY_OF_MONTH, dayOffset);
        MyResult result = SActivityDAL.getActivityListByTeacherAndDate(AppTestSupport.context(), Customer.strID,
                new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), "", 0, 10000);
        // The cast assumes the call returned its list in Data; a missing id fails the test with
        // the id named.
        for (SActivity activity : (ArrayList<SActivity>) result.Data)
            if (activity.id.equals(id))
                return activity;
        throw new AssertionError("no activity " + id);
    }

    private static SLesson lessonToday(String id) {
        MyResult time = SBaseDataDAL.getDateTime(AppTestSupport.context());
        // Today is the server's date, formatted as yyyy-MM-dd like the day lists use.
        MyResult result = SSubjectDAL.getLessonListByTeacherAndDate(AppTestSupport.context(), Customer.strID,
                new SimpleDateFormat("yyyy-MM-dd").format((Date) time.Data), "", 0, 10000);
        for (SLesson lesson : (ArrayList<SLesson>) result.Data)
            if (lesson.id.equals(id))
                return lesson;
        throw new AssertionError("no lesson " + id);
    }

    /** the activity that a screen has started */
    private static Intent started(Activity from) {
        // A one-slot array, because the lambda cannot assign to a local variable; each call pops
        // one Intent from the shadow's queue.
        Intent[] intent = new Intent[1];
        waitFor("a screen to be started", () -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** the list row that shows the name */
    private static View row(ViewGroup list, String name) {
        // Returns the first row whose texts contain the name, so a name that is part of a longer
        // one can match an earlier row.
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(name))
                return list.getChildAt(i);
        throw new AssertionError("no row " + name);
    }

    /** builds the Intent the today tab builds for an activity row */
    private static <T extends Activity> T open(Class<T> screen, SActivity activity) {
        // The extras are the id and the whole activity object, which the screen reads on start.
        Intent intent = new Intent(AppTestSupport.context(), screen);
        intent.putExtra("id", activity.id);
        intent.putExtra("activity", activity);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Flattens a view tree into its texts in child order, each followed by ";"; hidden views are
     * included, and views that are neither text nor groups give nothing. A group holding text
     * views "a" and "b" gives "a;b;".
     */
    private static String texts(View v) {
        if (v instanceof TextView)
            return ((TextView) v).getText() + ";";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
}
