/*
 * Robolectric tests for the teacher app's home screen, its month calendar and the homework replies
 * awaiting a grade, run against a server that AppTestSupport starts for each test and logged in as
 * the seeded teacher. Each test calls home(), which creates MainService, registers its binder for
 * bindService, builds MainActivity and waits for the header, then taps views and follows the
 * started intents. The helpers read list contents in two ways: rows from the adapter's map items,
 * and rowOf and texts from the laid-out children. dayViews, dayCell and enabledDays find calendar
 * cells through the Date tags on their views. setUp must run startServer before login, and
 * tearDown logs out before stopping the server.
 */
package com.galtedex.project.music.teacher;

import static com.galtedex.project.music.teacher.AppTestSupport.text;
import static com.galtedex.project.music.teacher.AppTestSupport.next;
import static com.galtedex.project.music.teacher.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cj5260.common.control.WaterFallFlowListView;
import com.cj5260.common.dal.UnitDAL;
import com.galtedex.project.music.teacher.mine.CommentHomeworkReplyActivity;
import com.galtedex.project.music.teacher.mine.DegreeInfoActivity;
import com.galtedex.project.music.teacher.mine.ExchangeScoreActivity;
import com.galtedex.project.music.teacher.mine.HomeworkReplyListActivity;
import com.galtedex.project.music.teacher.mine.ManageActivityActivity;
import com.galtedex.project.music.teacher.mine.MessageListActivity;
import com.galtedex.project.music.teacher.mine.ScoreInfoActivity;
import com.galtedex.project.music.teacher.mine.SetActivity;
import com.galtedex.project.music.teacher.set.SetPreferenceActivity;
import com.galtedex.project.music.teacher.subject.CallTheRollActivity;
import com.galtedex.project.music.teacher.subject.LessonListActivity;
import com.galtedex.project.musicforteacher.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import lib.dal.business.server.SCustomerDAL;
import lib.dal.business.server.STaskDAL;
import lib.model.business.Customer;
import lib.model.business.server.SHomeworkReply;
import lib.model.business.server.SLesson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import stub.server.Main;

/** The home screen (header, badges, tabs, side menu), today's list, the month calendar and the replies awaiting a grade. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeJobsTest {

    /**
     * Set in setUp and stopped in tearDown, so every test gets a fresh server on a free port.
     */
    private Main.Handle server;
    /**
     * Set only by home(); it stays null in a test that never opens the home screen, which is why
     * tearDown checks it.
     */
    private ServiceController<MainService> service;

    @Before
    public void setUp() throws Exception {
        // startServer clears the static Customer fields and writes the new server's url into the
        // "ws" preferences, so login below must come after it to reach this server.
        server = AppTestSupport.startServer();
        AppTestSupport.login();
    }

    @After
    public void tearDown() {
        // the session is static: log out as the app does, so a later test starts signed out
        SCustomerDAL.logout(AppTestSupport.context());
        // Destroying the service ends anything home() created for the binding before the server
        // goes away.
        if (service != null)
            service.destroy();
        // The server stops last, after the logout and the service's destruction have run.
        server.stop();
    }

    @Test
    public void homeShowsTheLoginHeaderTheBadgesAndSwitchesTabs() throws Exception {
        // a post waiting for upload
        STaskDAL.spot003(AppTestSupport.context(), new ArrayList<>(Arrays.asList(Customer.strID)), new ArrayList<>(), new ArrayList<>(),
                "", "61", "", "练琴打卡", "", "", "", "", "", "", "");
        // The pending post saved just above is already stored when the home screen is built, so
        // the badges awaited below are checked with one upload waiting.
        MainActivity home = home();
        // These five header texts come from the seeded teacher's data returned at login, and each
        // is compared as an exact string.
        assertEquals("王晓琴", text(home, R.id.tvCustomerNameForMainAC));
        assertEquals("知音琴行天河店", text(home, R.id.tvCustomerOrgNameForMainAC));
        assertEquals("钢琴、小提琴", text(home, R.id.tvCustomerSubjectForMainAC));
        assertEquals("356", text(home, R.id.tvCustomerPrestigeForMainAC));
        assertEquals("1280", text(home, R.id.tvCustomerScoreForMainAC));
        // The badges are filled in by the app's background work, so the test polls: waitFor runs
        // the main looper and checks all three views every 20 ms, for up to 20 s.
        waitFor("the badges", () -> home.findViewById(R.id.tvCurriculumWarnForMainAC).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.tvMessageCountForMainMenuVW).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.tvSetWarnForMainMenuVW).getVisibility() == View.VISIBLE);
        // The seed holds two unread messages; MineJobsTest reads one of them and expects this
        // count to fall to 1.
        assertEquals("2", text(home, R.id.tvMessageCountForMainMenuVW));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvSetWarnForMainAC).getVisibility());
        // with their badges shown, the 课程表 and 菜单 buttons still stand apart
        shadowOf(Looper.getMainLooper()).idle();
        // The right edge of the curriculum button must be strictly left of the menu button's left
        // edge, so the two do not even touch once the badges have widened them.
        assertTrue(home.findViewById(R.id.rlCurriculumForMainAC).getRight() < home.findViewById(R.id.rlSetForMainAC).getLeft());

        // Each tab tap changes the flipper's current view, and each check below finds that tab's
        // list inside the current view only.
        ViewFlipper tabs = home.findViewById(R.id.vfMainForMainAC);
        home.findViewById(R.id.tvMyStudentForMainAC).performClick();
        assertTrue(tabs.getCurrentView().findViewById(R.id.wfflStudentListForMineStudentListVW) != null);
        // Advancing the main looper's clock by 500 ms lets the delayed work from the previous
        // switch run before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        home.findViewById(R.id.tvMyGroupForMainAC).performClick();
        assertTrue(tabs.getCurrentView().findViewById(R.id.wfflGroupListForMineGroupListVW) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        home.findViewById(R.id.tvMyLifeForMainAC).performClick();
        assertTrue(tabs.getCurrentView().findViewById(R.id.wfflTaskListForTaskList005VW) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        home.findViewById(R.id.tvCurriculumByTodayForMainAC).performClick();
        assertTrue(tabs.getCurrentView().findViewById(R.id.wfflLessonListForMainCurriculumByTodayVW) != null);
        // The tip under the selected tab is VISIBLE, and the others are INVISIBLE rather than
        // GONE, so they keep their room in the layout.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivCurriculumByTodayTipForMainAC).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.ivMyLifeTipForMainAC).getVisibility());
    }

    @Test
    public void todayListsTheLessonsAndActivitiesAndATapRoutesByState() throws Exception {
        MainActivity home = home();
        WaterFallFlowListView list = home.findViewById(R.id.wfflLessonListForMainCurriculumByTodayVW);
        // rows reads the adapter rather than the laid-out children, so the three lesson and two
        // activity items count even when they are scrolled off screen.
        waitFor("today's rows", () -> rows(list, "lesson").size() == 3 && rows(list, "activity").size() == 2);
        // One more idle pass lays the rows out before texts reads the visible children.
        shadowOf(Looper.getMainLooper()).idle();
        String shown = texts(list);
        assertTrue(shown, shown.contains("钢琴大师课") && shown.contains("琴房开放周"));
        assertTrue(shown, shown.contains("钢琴一对一") && shown.contains("小提琴周末小组课") && shown.contains("未签到"));

        View lessonRow = rowOf(list, "lesson");
        // getPositionForView turns the laid-out row back into its adapter position, headers
        // included, and the map under "lesson" holds the SLesson shown in that row.
        SLesson lesson = ((SLesson) ((Map<?, ?>) list.getItemAtPosition(list.getPositionForView(lessonRow))).get("lesson"));
        lessonRow.performClick();
        // getNextStartedActivity hands back the latest start, so reading it right after the tap
        // gives the intent from this tap.
        Intent started = shadowOf(home).getNextStartedActivity();
        // This lesson has stateid "1", and with that state the tap opens roll call and passes the
        // lesson's id as the "id" extra.
        assertEquals("1", lesson.stateid);
        assertEquals(CallTheRollActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(lesson.id, started.getStringExtra("id"));

        // An activity row, unlike a lesson row, opens ManageActivityActivity.
        rowOf(list, "activity").performClick();
        started = shadowOf(home).getNextStartedActivity();
        assertEquals(ManageActivityActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void monthCalendarMarksTheDaysPagesOnAndOpensADay() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.btnCurriculumForMainAC).performClick();
        // next waits for the curriculum screen's intent and builds that activity from it.
        com.galtedex.project.music.teacher.curriculum.MainActivity month =
                next(home, com.galtedex.project.music.teacher.curriculum.MainActivity.class);
        ViewPager pages = month.findViewById(R.id.vpCurriculumListForCurriculumMainAC);
        // The pager holds three pages when it opens and four after one step forward (checked
        // below).
        assertEquals(3, pages.getAdapter().getCount());
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so it gets 1 added: in March it returns 2, and the
        // label reads "3".
        assertEquals(String.valueOf(today.get(Calendar.MONTH) + 1), text(month, R.id.tvMonthForCurriculumMainAC));

        // the teacher's lesson days (seed offsets) that fall in this month are the enabled days; today also has activities
        View page = pageOf(pages, today);
        // The lesson marks arrive after the page is built, so the test waits for today's day text
        // to become enabled.
        waitFor("the month's marks", () -> dayCell(page, today).findViewById(R.id.tvDayForCurriculumMainCurriculumByMonthDayListItemVW).isEnabled());
        int lessonDays = 0;
        // Only the seed offsets that land in the current month count: on the 2nd, -3 and -2 fall
        // in the previous month, leaving 10 of the 12; on the 28th of a 30-day month, 3 and above
        // fall in the next month, leaving 6.
        for (int offset : new int[]{-3, -2, -1, 0, 1, 2, 3, 5, 7, 8, 9, 10}) {
            Calendar day = (Calendar) today.clone();
            day.add(Calendar.DATE, offset);
            if (day.get(Calendar.MONTH) == today.get(Calendar.MONTH))
                lessonDays++;
        }
        // Each enabled day text on today's page must be one of those lesson days, with none more
        // and none less.
        assertEquals(lessonDays, enabledDays(page));
        View todayCell = dayCell(page, today);
        assertEquals(View.VISIBLE, todayCell.findViewById(R.id.ivActivityForCurriculumMainCurriculumByMonthDayListItemVW).getVisibility());

        // the next month
        month.findViewById(R.id.ivNextMonthForCurriculumMainAC).performClick();
        // The clone leaves today unchanged; stepping from December gives January with the year
        // plus one, which is why the year label is also checked.
        Calendar nextMonth = (Calendar) today.clone();
        nextMonth.add(Calendar.MONTH, 1);
        assertEquals(String.valueOf(nextMonth.get(Calendar.MONTH) + 1), text(month, R.id.tvMonthForCurriculumMainAC));
        assertEquals(String.valueOf(nextMonth.get(Calendar.YEAR)), text(month, R.id.tvYearForCurriculumMainAC));
        assertEquals(4, pages.getAdapter().getCount());

        // back to today, and today's cell opens that day's lessons and activities
        month.findViewById(R.id.ivPreMonthForCurriculumMainAC).performClick();
        // todayCell was found before the month changed, and the tap goes to that same view after
        // stepping back.
        todayCell.performClick();
        LessonListActivity day = next(month, LessonListActivity.class);
        WaterFallFlowListView list = day.findViewById(R.id.wfflLessonListForSubjectLessonListAC);
        // Like the home list, the day's list has three lessons and two activities, because these
        // are today's rows.
        waitFor("the day's rows", () -> rows(list, "lesson").size() == 3 && rows(list, "activity").size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        String shown = texts(list);
        // The day's list shows its date formatted as yyyy-MM-dd, so today's date must appear among
        // the row texts.
        assertTrue(shown, shown.contains(new SimpleDateFormat("yyyy-MM-dd").format(today.getTime())) && shown.contains("钢琴一对一") && shown.contains("琴房开放周"));
    }

    @Test
    public void homeworkRepliesAwaitingAGradeOpenTheGradingScreen() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.btnCurriculumForMainAC).performClick();
        com.galtedex.project.music.teacher.curriculum.MainActivity month =
                next(home, com.galtedex.project.music.teacher.curriculum.MainActivity.class);
        // The badge appears only after the count has loaded, so the test polls for it.
        waitFor("the homework badge", () -> month.findViewById(R.id.tvHomeworkCountForCurriculumMainAC).getVisibility() == View.VISIBLE);
        // The count of "2" matches the two replies that the list below must hold.
        assertEquals("2", text(month, R.id.tvHomeworkCountForCurriculumMainAC));
        // the badge leaves the year and month their room
        assertTrue(month.findViewById(R.id.llDateForCurriculumMainAC).getWidth() > 0);

        month.findViewById(R.id.rlHomeworkForCurriculumMainAC).performClick();
        HomeworkReplyListActivity replies = next(month, HomeworkReplyListActivity.class);
        WaterFallFlowListView list = replies.findViewById(R.id.wfflHomeworkReplyListForMineHomeworkReplyListAC);
        // The items keyed "homeworkreply" are the replies; rows skips headers and any other item.
        waitFor("the replies", () -> rows(list, "homeworkreply").size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        String shown = texts(list);
        assertTrue(shown, shown.contains("黄思琪") && shown.contains("周子轩") && shown.contains("小提琴周末小组课"));

        View row = rowOf(list, "homeworkreply");
        // The reply is taken from the row's own map so that its id can be compared with the extra
        // the grading screen receives.
        SHomeworkReply reply = (SHomeworkReply) ((Map<?, ?>) list.getItemAtPosition(list.getPositionForView(row))).get("homeworkreply");
        row.performClick();
        CommentHomeworkReplyActivity grading = next(replies, CommentHomeworkReplyActivity.class);
        assertEquals(reply.id, grading.getIntent().getStringExtra("id"));
    }

    @Test
    public void sideMenuOpensClosesAndEachEntryOpensItsScreen() throws Exception {
        MainActivity home = home();
        View main = home.findViewById(R.id.rlMainForMainAC);
        home.findViewById(R.id.btnSetForMainAC).performClick();
        // The menu width is the display width less what UnitDAL.getPX returns for 90; if that were
        // 90 on a 360-px display, the width would be 270 and the margin -270.
        int menuWidth = home.getWindowManager().getDefaultDisplay().getWidth() - UnitDAL.getPX(home, 90f);
        // Opening the menu slides the main panel left by moving its left margin, so the test polls
        // until the margin reaches minus the menu width.
        waitFor("the menu to open", () -> ((android.widget.RelativeLayout.LayoutParams) main.getLayoutParams()).leftMargin == -menuWidth);
        assertEquals(View.VISIBLE, home.findViewById(R.id.llShieldByMainForMainAC).getVisibility());
        // A tap on the shield closes the menu; afterwards the shield is GONE and the margin is
        // back to 0.
        home.findViewById(R.id.llShieldByMainForMainAC).performClick();
        waitFor("the menu to close", () -> ((android.widget.RelativeLayout.LayoutParams) main.getLayoutParams()).leftMargin == 0);
        assertEquals(View.GONE, home.findViewById(R.id.llShieldByMainForMainAC).getVisibility());

        // Each row pairs a menu view id with the activity class its tap must start.
        Object[][] entries = {
                {R.id.tvCustomerScore2ForMainMenuVW, ScoreInfoActivity.class},
                {R.id.ivMessageForMainMenuVW, MessageListActivity.class},
                {R.id.ivExchangeScoreForMainMenuVW, ExchangeScoreActivity.class},
                {R.id.ivDegreeForMainMenuVW, DegreeInfoActivity.class},
                {R.id.ivNotifyForMainMenuVW, SetPreferenceActivity.class},
                {R.id.ivSetForMainMenuVW, SetActivity.class}};
        // The started activities are never built, so the home screen stays in front and every tap
        // reaches the same menu.
        for (Object[] entry : entries) {
            home.findViewById((Integer) entry[0]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
        }
        // The logout entry is only checked for a click listener; it is not tapped.
        assertTrue(shadowOf((View) home.findViewById(R.id.ivLogoutForMainMenuVW)).getOnClickListener() != null);
    }

    /** The home screen as the launcher opens it after a login, with MainService created for its binding (its threads not started). */
    private MainActivity home() {
        Intent intent = new Intent(AppTestSupport.context(), MainService.class);
        // Only create() is called here, not startCommand, so the service's threads stay unstarted.
        service = Robolectric.buildService(MainService.class, intent).create();
        // The binder must be registered before MainActivity is built, because Robolectric hands
        // this binder to any bindService call for that component.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(AppTestSupport.context(), MainService.class), service.get().onBind(intent));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An empty customer name means the header has not loaded yet.
        waitFor("the header", () -> text(home, R.id.tvCustomerNameForMainAC).length() > 0);
        return home;
    }

    /**
     * Both year and month must match, so March of two different years does not count as the same
     * month.
     */
    private static boolean isMonth(Date date, Calendar month) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR) == month.get(Calendar.YEAR) && c.get(Calendar.MONTH) == month.get(Calendar.MONTH);
    }

    /**
     * Only the pages the pager has created as children are searched, each found by the Date tag on
     * the page view.
     */
    private static View pageOf(ViewPager pages, Calendar month) {
        for (int i = 0; i < pages.getChildCount(); i++)
            if (isMonth((Date) pages.getChildAt(i).getTag(), month))
                return pages.getChildAt(i);
        throw new AssertionError("no page for the month");
    }

    /** the day views of a month page: its descendants tagged with their date */
    private static List<View> dayViews(View page) {
        // The search stops at the first view tagged with a Date and does not look inside it, so a
        // cell's own children are never returned as cells.
        List<View> out = new ArrayList<>();
        if (page instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) page).getChildCount(); i++) {
                View child = ((android.view.ViewGroup) page).getChildAt(i);
                if (child.getTag() instanceof Date)
                    out.add(child);
                else
                    out.addAll(dayViews(child));
            }
        return out;
    }

    private static View dayCell(View page, Calendar day) {
        for (View v : dayViews(page)) {
            Calendar c = Calendar.getInstance();
            c.setTime((Date) v.getTag());
            // DAY_OF_YEAR together with YEAR picks one calendar day even when the page shows days
            // from a neighbouring month.
            if (c.get(Calendar.YEAR) == day.get(Calendar.YEAR) && c.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR))
                return v;
        }
        throw new AssertionError("no cell for the day");
    }

    private static int enabledDays(View page) {
        int n = 0;
        for (View v : dayViews(page))
            if (v.findViewById(R.id.tvDayForCurriculumMainCurriculumByMonthDayListItemVW).isEnabled())
                n++;
        return n;
    }

    /**
     * A null adapter ends the loop at once and gives an empty list, so a waitFor keeps polling
     * until the adapter exists; items that are not maps holding the key are skipped.
     */
    private static List<Object> rows(WaterFallFlowListView list, String key) {
        List<Object> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++)
            if (adapter.getItem(i) instanceof Map && ((Map<?, ?>) adapter.getItem(i)).containsKey(key))
                out.add(((Map<?, ?>) adapter.getItem(i)).get(key));
        return out;
    }

    /** the first laid-out row holding an item under key */
    private static View rowOf(WaterFallFlowListView list, String key) {
        // Child i sits at adapter position getFirstVisiblePosition() + i, so only rows that are
        // laid out can match.
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (item instanceof Map && ((Map<?, ?>) item).containsKey(key))
                return list.getChildAt(i);
        }
        throw new AssertionError("no " + key + " row on screen");
    }

    private static String texts(View view) {
        // Each visible TextView's text is wrapped in brackets, so a check such as contains("[x]")
        // matches only a whole text.
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView)
            sb.append('[').append(((TextView) view).getText()).append(']');
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                collect(((android.view.ViewGroup) view).getChildAt(i), sb);
    }
}
