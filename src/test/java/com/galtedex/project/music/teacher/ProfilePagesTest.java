/*
 * Drives the profile, student-list, post-list and hot-feed screens under Robolectric against a
 * server that setUp starts and logs into, and that tearDown stops after each test. Each test opens
 * one screen with start, which packs string extras into the launch intent. It then polls the
 * screen's visible text through texts until the server's data shows up, clicks a row or view, and
 * checks the extras of the activity that next reports as opened. texts walks the window's view
 * tree depth first and brackets each visible, non-empty TextView, so assertions match ordered
 * fragments of one string. rows and row read a ListView's adapter directly, offset past header
 * views.
 */
package com.galtedex.project.music.teacher;

import static com.galtedex.project.music.teacher.AppTestSupport.context;
import static com.galtedex.project.music.teacher.AppTestSupport.next;
import static com.galtedex.project.music.teacher.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.project.music.teacher.mine.StudentListActivity;
import com.galtedex.project.music.teacher.set.UploadListActivity;
import com.galtedex.project.music.teacher.student.List001Activity;
import com.galtedex.project.music.teacher.student.TaskList001Activity;
import com.galtedex.project.music.teacher.task.FoundView;
import com.galtedex.project.music.teacher.task.SpotListActivity;
import com.galtedex.project.musicforteacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Main;

/**
 * The screens about people and their posts that the start does not reach by itself: a student's and
 * a teacher's profile (introduction, posts, social lists), the student and post lists, the hot feed.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilePagesTest {

    /**
     * One server per test: created in setUp and stopped in tearDown, so no test sees another
     * test's server.
     */
    private Main.Handle server;

    @Before
    public void setUp() throws Exception {
        // The server comes up before AppTestSupport.login, so every screen below is opened after
        // login has already run.
        server = AppTestSupport.startServer();
        AppTestSupport.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void myStudentsListOpensAStudentsProfile() {
        StudentListActivity screen = start(StudentListActivity.class);
        ListView list = screen.findViewById(R.id.wfflStudentListForMineStudentListVW);
        // row(list, 0) asks the adapter for position 0, so the test first waits until that
        // student's row text is actually shown.
        waitFor("my students", () -> texts(screen).contains("[张小雨] [10岁] [钢琴一对一（5/24）] [刘浩然]"));
        row(list, 0).performClick();
        // next gives the activity the list screen started, and the student id travels as the
        // string extra "id".
        assertEquals("41", next(screen, com.galtedex.project.music.teacher.student.InfoActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void aStudentsProfileShowsHerClassesSocialListsAndPosts() {
        com.galtedex.project.music.teacher.student.InfoActivity screen =
                start(com.galtedex.project.music.teacher.student.InfoActivity.class, "id", "41");
        // The first texts shown are the student's classes; her introduction fields are checked
        // right after on the same screen.
        waitFor("her classes", () -> texts(screen).contains("[钢琴一对一] [知音琴行] [王晓琴]"));
        assertTrue(texts(screen).contains("[张小雨] [生日] [2016-05-12] [性别] [女]"));
        // the class's teacher opens the teacher's profile
        screen.findViewById(R.id.tvTeacherNameForStudentIntroduceVW).performClick();
        // The teacher named in the class row opens the teacher profile for id 7, not the student's
        // own id.
        assertEquals("7", next(screen, com.galtedex.project.music.teacher.teacher.InfoActivity.class).getIntent().getStringExtra("id"));

        // The social button swaps the page content, and endsWith checks that the classmates are
        // the last texts on screen.
        screen.findViewById(R.id.btnSocialForStudentInfoAC).performClick();
        waitFor("her classmates", () -> texts(screen).endsWith("[刘浩然] [郑一鸣]"));
        // a classmate opens his profile
        GridView students = screen.findViewById(R.id.gvStudentListForStudentList002VW);
        // Unlike row, this clicks a laid-out child. texts only walks attached views, so once the
        // names appear the GridView has children.
        students.getChildAt(0).performClick();
        assertEquals("42", next(screen, com.galtedex.project.music.teacher.student.InfoActivity.class).getIntent().getStringExtra("id"));
        // The teachers tab replaces the classmates on the same screen, and the teacher with
        // subject is again the tail of the text.
        screen.findViewById(R.id.tvTeacherListForStudentSocialVW).performClick();
        waitFor("her teachers", () -> texts(screen).endsWith("[王晓琴] [钢琴]"));

        screen.findViewById(R.id.btnTaskListForStudentInfoAC).performClick();
        waitFor("her posts", () -> texts(screen).contains("[练琴打卡]"));
        // The "all posts" link on the posts tab opens a separate list screen, which is checked
        // through its own texts.
        screen.findViewById(R.id.tvBindTaskListForTaskList006VW).performClick();
        com.galtedex.project.music.teacher.student.TaskList002Activity posts =
                next(screen, com.galtedex.project.music.teacher.student.TaskList002Activity.class);
        // The full post list starts with the student's name as a header, then her posts.
        waitFor("all her posts", () -> texts(posts).startsWith("[张小雨]") && texts(posts).contains("[练琴打卡]"));
    }

    @Test
    public void aTeachersProfileShowsHimHisPostsAndStudents() {
        com.galtedex.project.music.teacher.teacher.InfoActivity screen =
                start(com.galtedex.project.music.teacher.teacher.InfoActivity.class, "id", "8");
        // Teacher 8 differs from teacher 7 opened from the student's class, so the introduction
        // fields here are his.
        waitFor("his introduction", () -> texts(screen).contains("[姓名] [李明] [机构] [知音琴行] [科目] [吉他]"));
        assertTrue(texts(screen).contains("[性别] [男]"));

        screen.findViewById(R.id.btnStudentListForTeacherInfoAC).performClick();
        waitFor("his students", () -> texts(screen).endsWith("[周子轩] [郑一鸣]"));

        screen.findViewById(R.id.btnTaskListForTeacherInfoAC).performClick();
        waitFor("his posts", () -> texts(screen).contains("[考级]"));
        screen.findViewById(R.id.tvBindTaskListForTaskList006VW).performClick();
        com.galtedex.project.music.teacher.teacher.TaskList002Activity posts =
                next(screen, com.galtedex.project.music.teacher.teacher.TaskList002Activity.class);
        waitFor("all his posts", () -> texts(posts).startsWith("[李明]") && texts(posts).contains("[考级]"));
    }

    @Test
    public void aTeachersStudentListOpensAStudentsPosts() {
        // The filter extra is passed through as the literal string the list screen reads. Here it
        // selects teacher 7's students.
        List001Activity screen = start(List001Activity.class, "filter", "{teacher:'7'}");
        waitFor("the students", () -> texts(screen).contains("[张小雨] [10岁] [钢琴一对一] [刘浩然]"));
        ListView list = screen.findViewById(R.id.wfflStudentListForStudentList001AC);
        row(list, 0).performClick();
        // Clicking a student here opens her post list instead of her profile, still keyed by the
        // "id" extra.
        TaskList001Activity posts = next(screen, TaskList001Activity.class);
        assertEquals("41", posts.getIntent().getStringExtra("id"));
        waitFor("her posts", () -> texts(posts).contains("[练琴打卡]"));
    }

    @Test
    public void aTeachersPostList() {
        com.galtedex.project.music.teacher.teacher.TaskList001Activity screen =
                start(com.galtedex.project.music.teacher.teacher.TaskList001Activity.class, "id", "7");
        waitFor("her posts", () -> texts(screen).contains("[演出]") && texts(screen).contains("[乐理]"));
    }

    @Test
    public void theHotFeedOpensAPost() {
        UploadListActivity host = start(UploadListActivity.class);
        // FoundView is a plain view holder, not an activity. It is built on an UploadListActivity
        // host, and its vMain becomes the host's content so it is attached to a window.
        FoundView feed = new FoundView(host, 5);
        host.setContentView(feed.vMain);
        ListView list = feed.vMain.findViewById(R.id.wfflTaskListForTaskFoundVW);
        // rows is polled because the feed fills its adapter later. With no adapter yet, rows
        // returns 0 and the wait goes on.
        waitFor("the hot posts", () -> rows(list) > 0);
        // The click goes to the first cover image inside the row, not the row itself; that image
        // is what opens a post.
        row(list, 0).findViewById(R.id.ivCover1ForTaskFoundTaskListItemVW).performClick();
        // The started intent is only inspected, not built into an activity, so the class name is
        // compared as a string.
        Intent opened = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(SpotListActivity.class.getName(), opened.getComponent().getClassName());
    }

    // ------------------------------------------------------------------ helpers

    private static <T extends Activity> T start(Class<T> screen, String... extras) {
        // Extras come as key, value pairs. For example, ("id", "41") puts one extra id=41; an odd
        // count throws on extras[i + 1].
        Intent intent = new Intent(context(), screen);
        for (int i = 0; i < extras.length; i += 2)
            intent.putExtra(extras[i], extras[i + 1]);
        // setup() takes the activity through create, start and resume until it is visible, so its
        // views exist on return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static int rows(ListView list) {
        // The item count excludes header and footer views. For example, 1 header, 3 items and 1
        // footer give 5 - 1 - 1 = 3; no adapter gives 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int i) {
        // Header views sit at the front of the adapter, so item i is at i + header count. The view
        // is built fresh with no convertView and is not attached to the list. performClick on it
        // fires only a listener the adapter set on that row view, not the ListView's item-click
        // listener.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    /** the texts the screen shows, in order, each in brackets */
    private static String texts(Activity screen) {
        StringBuilder sb = new StringBuilder();
        // Every bracket is appended with a leading space, so trim drops the first one. "[A] [B]"
        // then has no leading blank.
        collect(screen.getWindow().getDecorView(), sb);
        return sb.toString().trim();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Buttons and EditTexts are TextViews too, so their labels and typed text are included.
        // Empty texts add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            sb.append(" [").append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), sb);
    }
}
