/*
 * Exercises the lesson home with its tabs, the finished-lesson page and the lesson post feed, each
 * against a stub server started and logged into before every test. Screens are built straight from
 * intents with Robolectric, and each test polls with waitFor until the loaded views show the
 * expected data before it asserts. Rows of list views are found by the text of a name TextView:
 * find searches the view tree depth first, and rowOf climbs from the match to the direct child of
 * the enclosing AdapterView. Both are package visible, and rowOf is also used by the homework
 * tests. Tab switches go through tab, which idles the main looper past the lesson home's switch
 * lock.
 */
package com.galtedex.project.music.teacher.subject;

import static com.galtedex.project.music.teacher.AppTestSupport.text;
import static com.galtedex.project.music.teacher.AppTestSupport.context;
import static com.galtedex.project.music.teacher.AppTestSupport.next;
import static com.galtedex.project.music.teacher.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.project.music.teacher.AppTestSupport;
import com.galtedex.project.musicforteacher.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import lib.dal.business.server.SSubjectDAL;
import lib.dal.business.server.STaskDAL;
import lib.model.business.server.SLesson;
import lib.model.business.server.SLessonMember;
import lib.model.business.server.STask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Main;

/**
 * The lesson's own screens: the lesson home with its three tabs, the finished-lesson page and the
 * lesson's post feed. Lesson 902 (two days ago) is the violin group lesson: 43 and 44 present, 45
 * on leave, homework 1802 with the replies of 43 and 44; lesson 903 is yesterday's finished lesson.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonJobsTest {

    /**
     * Set in setUp and stopped in tearDown, so each test gets a server of its own.
     */
    private Main.Handle server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void lessonHomeShowsTheLessonItsPostsItsPresentStudentsAndTheHomework() {
        // the today tab opens a lesson in state 2 with its id alone
        MainActivity home = openLessonHome("902");
        assertEquals("合奏室", text(home, R.id.tvClassRoomNameForSubjectMainAC));
        assertEquals("3", text(home, R.id.tvNowLessonForSubjectMainAC));
        assertEquals("16", text(home, R.id.tvSumLessonForSubjectMainAC));
        GridView posts = home.findViewById(R.id.gvSpotListForSubjectMainLessonSpotVW);
        // The grid is filled once the four posts of lesson 902 in the server data have loaded.
        waitFor("the lesson's posts", () -> posts.getAdapter().getCount() == 4);

        tab(home, R.id.tvStudentSpotForSubjectMainAC);
        ListView students = home.findViewById(R.id.wfflMemberListForSubjectMainStudentSpotVW);
        waitFor("the present students", () -> rowOf(students, R.id.tvStudentNameForSubjectMainStudentSpotMemberListItemVW, "黄思琪") != null);
        // Each non-null adapter item is a map holding the member under the key lessonmember; null
        // items are skipped, and the names are kept in adapter order.
        ArrayList<String> listed = new ArrayList<>();
        for (int i = 0; i < students.getAdapter().getCount(); i++)
            if (students.getAdapter().getItem(i) != null)
                listed.add(((SLessonMember) ((Map<?, ?>) students.getAdapter().getItem(i)).get("lessonmember")).student.name);
        // List equality is positional, so this also fixes the order of the two present students.
        assertEquals("the one on leave is not listed", Arrays.asList("黄思琪", "周子轩"), listed);
        View row = rowOf(students, R.id.tvStudentNameForSubjectMainStudentSpotMemberListItemVW, "黄思琪");
        row.findViewById(R.id.btnCallStudentParentForSubjectMainStudentSpotMemberListItemVW).performClick();
        // Robolectric starts nothing here; it records the intent the call button fired, which is
        // read back to check its action and number.
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000033", call.getDataString());

        tab(home, R.id.tvHomeworkForSubjectMainAC);
        LinearLayout homeworks = home.findViewById(R.id.llHomeworkListForSubjectMainHomeworkVW);
        ListView members = home.findViewById(R.id.wfflMemberListForSubjectMainHomeworkVW);
        // One child is homework 1802; the reply row is checked in the same wait because the member
        // list loads separately from the homework list.
        waitFor("the homework and the replies", () -> homeworks.getChildCount() == 1
                && rowOf(members, R.id.tvStudentNameForSubjectMainHomeworkMemberListItemVW, "黄思琪") != null);
        View replies = rowOf(members, R.id.tvStudentNameForSubjectMainHomeworkMemberListItemVW, "黄思琪")
                .findViewById(R.id.llHomeworkReplyListForSubjectMainHomeworkMemberListItemVW);
        // The first reply of this student has not been graded yet.
        assertEquals("未评定", text(replies, R.id.tvStateForSubjectMainHomeworkMemberListItemHomeworkReplyListItemVW));
    }

    @Test
    public void finishedLessonShowsItsDetailsAndClassmatesAndOpensItsPosts() throws Exception {
        // the today tab opens a lesson in state 5 with its id and the lesson it listed
        Intent intent = new Intent(context(), LessonInfoActivity.class);
        intent.putExtra("id", "903");
        // The lesson object is fetched from the server first and passed along with its id, the way
        // the today tab opens a lesson in state 5.
        intent.putExtra("lesson", (SLesson) SSubjectDAL.getLessonInfo(context(), "903").Data);
        LessonInfoActivity info = Robolectric.buildActivity(LessonInfoActivity.class, intent).setup().get();
        View spots = info.findViewById(R.id.btnLessonSpotForSubjectLessonInfoAC);
        LinearLayout classmates = info.findViewById(R.id.llClassmateListForSubjectLessonInfoAC);
        // The wait ends only when all three have loaded: the course name, the single classmate row
        // and the posts button.
        waitFor("the lesson", () -> text(info, R.id.tvCourseNameForSubjectLessonInfoAC).equals("钢琴一对一")
                && classmates.getChildCount() == 1 && spots.getVisibility() == View.VISIBLE);
        assertEquals("10:00", text(info, R.id.tvStartTimeForSubjectLessonInfoAC));
        assertEquals("45", text(info, R.id.tvClassSpanForSubjectLessonInfoAC));
        assertEquals("广州市天河区体育西路 101 号 3 楼", text(info, R.id.tvShopAddressForSubjectLessonInfoAC));
        assertEquals("刘浩然", text(classmates, R.id.tvStudentNameForSubjectLessonInfoStudentListItemVW));

        spots.performClick();
        SpotListActivity feed = next(info, SpotListActivity.class);
        // The header tag view exists only after the feed has loaded the lesson's task, so its
        // presence ends the wait.
        waitFor("the lesson's task", () -> feed.findViewById(R.id.tvTagForTaskSpotListSpotListHeaderVW) != null);
        assertEquals("练琴打卡", text(feed, R.id.tvTagForTaskSpotListSpotListHeaderVW));
    }

    @Test
    public void lessonPostFeedListsThePostsAndStarsTheLessonsTask() throws Exception {
        MainActivity home = openLessonHome("902");
        View all = home.findViewById(R.id.btnSpotListForSubjectMainLessonSpotVW);
        // The button to open all posts is tapped only once it is visible, after the lesson's posts
        // have loaded.
        waitFor("the lesson's posts", () -> all.getVisibility() == View.VISIBLE);
        all.performClick();
        SpotListActivity feed = next(home, SpotListActivity.class);
        CheckBox star = feed.findViewById(R.id.cbxStarForSubjectSpotListAC);
        // The post text is searched only inside the task detail area, and the star must be visible
        // too before the checks start.
        waitFor("the posts", () -> find(feed.findViewById(R.id.llTaskDetailForSubjectSpotListAC),
                R.id.tvTwitterForTaskSpotListSpotListItemVW, "空弦练习打卡。") != null && star.getVisibility() == View.VISIBLE);
        assertEquals("乐理", text(feed, R.id.tvTagForTaskSpotListSpotListHeaderVW));
        // The lesson's task begins unstarred.
        assertFalse(star.isChecked());

        star.performClick();
        // The closing of pdMain is taken as the end of the star request, as in the grading tests.
        waitFor("the star to be stored", () -> !feed.pdMain.isShowing());
        assertTrue(star.isChecked());
        // The task is found through lesson 902 and read back from the server; once starred, its
        // star field holds the string 1.
        String taskId = STaskDAL.getTaskIDByLessonID(context(), "902").Data.toString();
        assertEquals("1", ((STask) STaskDAL.getTaskInfo(context(), taskId).Data).star);
    }

    /**
     * Waits for the course name to be filled and the post grid to exist, so the callers' own waits
     * start with the lesson already shown.
     */
    private static MainActivity openLessonHome(String lessonId) {
        Intent intent = new Intent(context(), MainActivity.class);
        intent.putExtra("id", lessonId);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor("the lesson", () -> !text(home, R.id.tvCourseNameForSubjectMainAC).isEmpty()
                && home.findViewById(R.id.gvSpotListForSubjectMainLessonSpotVW) != null);
        return home;
    }

    /** taps a tab of the lesson home and lets its half-second switch lock run out */
    private static void tab(MainActivity home, int id) {
        home.findViewById(id).performClick();
        // 600 ms is just over the half-second lock, so a tap that follows is not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** the shown row of a list whose TextView nameId reads name */
    static View rowOf(View list, int nameId, String name) {
        // Returns null when no TextView matches, for example when the row has not been laid out
        // yet.
        View v = find(list, nameId, name);
        // Climbs parents until reaching the view whose parent is an AdapterView, which is the row;
        // a parent that is not a View, past the root, ends the climb with null.
        while (v != null && !(v.getParent() instanceof AdapterView))
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        return v;
    }

    /** the TextView under root with this id and text */
    static TextView find(View root, int id, String text) {
        // A view matches only if the id, the TextView type and the exact text all agree; root
        // itself is checked first, so root can be the match.
        if (root.getId() == id && root instanceof TextView && ((TextView) root).getText().toString().equals(text))
            return (TextView) root;
        // Children are searched depth first in child order, so the first match found wins when
        // several rows share a text.
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null)
                    return found;
            }
        // Reached for a leaf that does not match, or a group where no child matched.
        return null;
    }

}
