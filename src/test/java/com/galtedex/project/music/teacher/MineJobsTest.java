/*
 * Robolectric tests for the teacher app's score and degree web pages, messages, the students and
 * groups tabs, finance, the settings hub, cache clearing and notification preferences, each run
 * against a fresh server and logged in as the seeded teacher. Each test opens the home screen
 * through home() or home(true), taps through the screens and follows each started intent with
 * next() or getNextStartedActivity. The list helpers read adapter items as maps keyed by kind and
 * read laid-out rows by their bracketed texts. setUp must start the server before logging in;
 * tearDown logs out, destroys the service and stops the server in that order.
 */
package com.galtedex.project.music.teacher;

import static com.galtedex.project.music.teacher.AppTestSupport.text;
import static com.galtedex.project.music.teacher.AppTestSupport.next;
import static com.galtedex.project.music.teacher.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cj5260.common.control.WaterFallFlowListView;
import com.galtedex.project.music.teacher.mine.DegreeInfoActivity;
import com.galtedex.project.music.teacher.mine.ExchangeScoreActivity;
import com.galtedex.project.music.teacher.mine.FinanceListActivity;
import com.galtedex.project.music.teacher.mine.MessageListActivity;
import com.galtedex.project.music.teacher.mine.ReadMessageActivity;
import com.galtedex.project.music.teacher.mine.ScoreInfoActivity;
import com.galtedex.project.music.teacher.mine.ScoreRuleActivity;
import com.galtedex.project.music.teacher.mine.SetActivity;
import com.galtedex.project.music.teacher.mine.SetInfoActivity;
import com.galtedex.project.music.teacher.other.multimedia.Capture001Activity;
import com.galtedex.project.music.teacher.other.multimedia.ChoseTag002Dialog;
import com.galtedex.project.music.teacher.set.ClearCacheActivity;
import com.galtedex.project.music.teacher.set.SetPWDActivity;
import com.galtedex.project.music.teacher.set.SetPreferenceActivity;
import com.galtedex.project.music.teacher.set.UploadListActivity;
import com.galtedex.project.musicforteacher.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import lib.dal.business.client.CTaskDAL;
import lib.dal.business.server.SCustomerDAL;
import lib.dal.business.server.SMessageDAL;
import lib.dal.business.server.STaskDAL;
import lib.model.business.Customer;
import lib.model.business.Global;
import lib.model.business.extend.MyResult;
import lib.model.business.server.STag;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stub.server.Main;

/** The score pages, messages, the students and groups tabs, finance, and the settings screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MineJobsTest {

    /**
     * A new server handle for each test, set in setUp and stopped at the end of tearDown.
     */
    private Main.Handle server;
    /**
     * Holds the controller built by home(boolean); it stays null if a test never opens the home
     * screen.
     */
    private ServiceController<MainService> service;

    @Before
    public void setUp() throws Exception {
        // startServer resets the static session and points the "ws" url preference at this server,
        // and login depends on both.
        server = AppTestSupport.startServer();
        AppTestSupport.login();
    }

    @After
    public void tearDown() {
        // the session is static: log out as the app does, so a later test starts signed out
        SCustomerDAL.logout(AppTestSupport.context());
        // The service may have been started with its threads by home(true), so it is destroyed
        // before the server stops.
        if (service != null)
            service.destroy();
        // Stopped only after the logout and the service destruction above have run.
        server.stop();
    }

    @Test
    public void scoreAndDegreePagesOpenTheirUrls() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.tvCustomerScore2ForMainMenuVW).performClick();
        ScoreInfoActivity score = next(home, ScoreInfoActivity.class);
        // The page shows the WebView's last loaded url as Robolectric records it; owner_id 7
        // matches the teacherids value that the capture intents carry in the tag test.
        assertEquals("https://www.scoreserver.example/admin.php/score/score_history?owner_type=1&owner_id=7", url(score, R.id.wvMainForMineScoreInfoAC));
        score.findViewById(R.id.tvScoreRuleForMineScoreInfoAC).performClick();
        // The rule page opened from the score page loads the goods-list address.
        ScoreRuleActivity rule = next(score, ScoreRuleActivity.class);
        assertEquals("https://www.musicapp.example/admin.php/score/goods_list?owner_type=1&owner_id=7", url(rule, R.id.wvMainForMineScoreRuleAC));

        home.findViewById(R.id.ivExchangeScoreForMainMenuVW).performClick();
        ExchangeScoreActivity exchange = next(home, ExchangeScoreActivity.class);
        // The exchange screen uses the same WebView and link ids as the score screen, but loads
        // the goods-list address that the rule page also loads.
        assertEquals("https://www.musicapp.example/admin.php/score/goods_list?owner_type=1&owner_id=7", url(exchange, R.id.wvMainForMineScoreInfoAC));
        exchange.findViewById(R.id.tvScoreRuleForMineScoreInfoAC).performClick();
        // From exchange, the rule link must open ScoreRuleActivity; its url was already checked
        // above.
        next(exchange, ScoreRuleActivity.class);

        home.findViewById(R.id.ivDegreeForMainMenuVW).performClick();
        DegreeInfoActivity degree = next(home, DegreeInfoActivity.class);
        assertEquals("https://www.musicapp.example/admin.php/score/prestige?owner_type=1&owner_id=7", url(degree, R.id.wvMainForMineDegreeInfoAC));
    }

    @Test
    public void readingAnUnreadMessageMarksItReadAndTheBadgeDrops() throws Exception {
        MainActivity home = home();
        // Two unread messages are seeded, and the badge loads after the home screen, so the test
        // waits for it to read "2".
        waitFor("the message badge", () -> "2".equals(text(home, R.id.tvMessageCountForMainMenuVW)));
        home.findViewById(R.id.ivMessageForMainMenuVW).performClick();
        MessageListActivity messages = next(home, MessageListActivity.class);
        WaterFallFlowListView list = messages.findViewById(R.id.wfflMessageListForMineMessageListAC);
        // At least three messages are needed so that both an unread row and a read row exist.
        waitFor("the messages", () -> rows(list, "message").size() >= 3);
        shadowOf(Looper.getMainLooper()).idle();
        // rowWith matches a whole bracketed text, so each row is found by the state label it
        // shows.
        View unread = rowWith(list, "未读");
        View read = rowWith(list, "已读");
        // The two states use different background drawables, told apart by the resource id
        // Robolectric records for each drawable.
        assertEquals(R.drawable.self_common_selector_layout_message_state_unread_bg,
                shadowOf(unread.findViewById(R.id.tvStateForMineMessageListMessageListItemVW).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.self_common_selector_layout_message_state_readed_bg,
                shadowOf(read.findViewById(R.id.tvStateForMineMessageListMessageListItemVW).getBackground()).getCreatedFromResId());
        // The title is read before the tap so that the reading screen and the list can both be
        // checked against it later.
        String title = ((TextView) unread.findViewById(R.id.tvTitleForMineMessageListMessageListItemVW)).getText().toString();

        unread.performClick();
        ReadMessageActivity reading = next(messages, ReadMessageActivity.class);
        waitFor("the message", () -> title.equals(text(reading, R.id.tvTitleForMineReadMessageAC)));
        // The body is loaded with loadDataWithBaseURL as HTML, so the recorded data must contain a
        // paragraph tag.
        assertTrue(shadowOf((WebView) reading.findViewById(R.id.wvContentForMineReadMessageAC)).getLastLoadDataWithBaseURL().data.contains("<p>"));
        // The home screen is still alive behind the other screens, and its badge must fall from 2
        // to 1 once the message is read.
        waitFor("the badge to drop", () -> "1".equals(text(home, R.id.tvMessageCountForMainMenuVW)));
        // The server is also asked directly; the unread count comes back in MyResult.Code.
        MyResult after = SMessageDAL.getUnreadMessageCountByTeacher(AppTestSupport.context(), Customer.strID);
        assertEquals(1, after.Code);
        // texts keeps children in order, so the unread label directly before the title in brackets
        // would mean the row still shows the message as unread.
        waitFor("the list to show it read", () -> !texts(list).contains("[未读][" + title + "]"));
    }

    @Test
    public void studentsAndGroupsTabsListTheirRowsAndPlusOpensTheTagPicker() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.tvMyStudentForMainAC).performClick();
        WaterFallFlowListView students = home.findViewById(R.id.wfflStudentListForMineStudentListVW);
        // The students load after the tab opens; three rows are enough for the named one to be
        // laid out.
        waitFor("the students", () -> rows(students, "student").size() >= 3);
        shadowOf(Looper.getMainLooper()).idle();
        View studentRow = rowWith(students, "黄思琪");
        // The append button on a student's row opens the tag picker; pickATag then taps a tag and
        // returns the capture intent.
        studentRow.findViewById(R.id.ivAppendForMineStudentListStudentListItemVW).performClick();
        Intent capture = pickATag(home);
        // A single student passes its id as a string in "studentids", and the teacher's id goes in
        // "teacherids".
        assertEquals("43", capture.getStringExtra("studentids"));
        assertEquals("7", capture.getStringExtra("teacherids"));

        // The 500 ms advance lets the previous screen change settle before the tab switch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        home.findViewById(R.id.tvMyGroupForMainAC).performClick();
        WaterFallFlowListView groups = home.findViewById(R.id.wfflGroupListForMineGroupListVW);
        waitFor("the groups", () -> rows(groups, "group").size() >= 1);
        shadowOf(Looper.getMainLooper()).idle();
        rowWith(groups, "小提琴周末班").findViewById(R.id.ivAppendForMineGroupListGroupListItemVW).performClick();
        capture = pickATag(home);
        // A group passes its members as a string list in "otherstudentids"; the list comparison
        // also checks their order, 43, 44, 45.
        assertEquals(Arrays.asList("43", "44", "45"), capture.getStringArrayListExtra("otherstudentids"));
        assertEquals("7", capture.getStringExtra("teacherids"));
    }

    @Test
    public void financeShowsTheMonthsThenAMonthsDaysThenADaysLessons() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.ivSetForMainMenuVW).performClick();
        SetActivity settings = next(home, SetActivity.class);
        settings.findViewById(R.id.llMyFinanceForMineSetAC).performClick();
        FinanceListActivity finance = next(settings, FinanceListActivity.class);
        // The flipper's children are the pages: 0 lists the months, 1 a month's days, 2 a day's
        // lessons, as the waits below on getDisplayedChild show.
        ViewFlipper pages = finance.findViewById(R.id.vfMainForMineFinanceListAC);

        WaterFallFlowListView months = finance.findViewById(R.id.wfflFinanceMonthListForMineFinanceListVW);
        waitFor("the months", () -> rows(months, "month").size() >= 2);
        shadowOf(Looper.getMainLooper()).idle();
        // pushing the list up past its last month loads no month a second time
        int loaded = rows(months, "month").size();
        // pullUp scrolls the last row into view and then drags a finger upward past it.
        AppTestSupport.pullUp(months);
        // The list's "moring" field, read by reflection, must be true right after the drag,
        // showing that the drag started a load.
        assertTrue((Boolean) ReflectionHelpers.getField(months, "moring"));
        // The load ends when the field turns false again, after which the month count must be
        // unchanged.
        waitFor("the next page", () -> !(Boolean) ReflectionHelpers.getField(months, "moring"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(loaded, rows(months, "month").size());
        // Going back to the top lays out the first month row, so the helper below can find it.
        months.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // firstRowWithKey gives an index among the laid-out children, which is what getChildAt
        // needs.
        View month = months.getChildAt(firstRowWithKey(months, "month"));
        // The row's count and pay are read before the tap and must reappear in the month page's
        // header.
        String count = ((TextView) month.findViewById(R.id.tvCountForMineFinanceListMonthListItemVW)).getText().toString();
        String pay = ((TextView) month.findViewById(R.id.tvRemunerationForMineFinanceListMonthListItemVW)).getText().toString();
        month.performClick();
        waitFor("the month's page", () -> pages.getDisplayedChild() == 1);
        assertEquals(count, text(finance, R.id.tvCountForMineFinanceListByMonthVW));
        assertEquals(pay, text(finance, R.id.tvRemunerationForMineFinanceListByMonthVW));

        WaterFallFlowListView days = finance.findViewById(R.id.wfflFinanceDayListForMineFinanceListByMonthVW);
        waitFor("the days", () -> rows(days, "day").size() >= 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The "count" values of the day items must add up to the month's count; for example, days
        // of 2 and 3 lessons must sum to a month count of 5.
        int dayLessons = 0;
        for (Object n : rows(days, "count"))
            dayLessons += Integer.parseInt(n.toString());
        assertEquals(Integer.parseInt(count), dayLessons);
        View day = days.getChildAt(firstRowWithKey(days, "day"));
        // The day row's lesson count is kept to check the size of the day's lesson list.
        String lessons = ((TextView) day.findViewById(R.id.tvCountForMineFinanceListByMonthDayListItemVW)).getText().toString();
        day.performClick();
        waitFor("the day's page", () -> pages.getDisplayedChild() == 2);
        WaterFallFlowListView dayList = finance.findViewById(R.id.wfflFinanceLessonListForMineFinanceListByDayVW);
        // With header or footer views added, ListView.getAdapter returns a wrapper that counts
        // them too, so they are subtracted to leave only the lessons.
        waitFor("the day's lessons", () -> dayList.getAdapter().getCount() - dayList.getHeaderViewsCount() - dayList.getFooterViewsCount() == Integer.parseInt(lessons));
        shadowOf(Looper.getMainLooper()).idle();
        String shown = texts(dayList);
        // The day's lessons belong to either of the seeded subjects, so either name is enough.
        assertTrue(shown, shown.contains("钢琴一对一") || shown.contains("小提琴周末班"));
    }

    @Test
    public void settingsHubShowsPendingUploadsAndOpensEachEntry() throws Exception {
        // The post is saved before the screens open, so the settings hub counts one upload
        // waiting.
        pendingPost();
        MainActivity home = home();
        home.findViewById(R.id.ivSetForMainMenuVW).performClick();
        SetActivity settings = next(home, SetActivity.class);
        // The upload count appears only once it has loaded, hence the wait before the exact "1".
        waitFor("the upload count", () -> settings.findViewById(R.id.tvUploadCountForMineSetAC).getVisibility() == View.VISIBLE);
        assertEquals("1", text(settings, R.id.tvUploadCountForMineSetAC));

        Object[][] entries = {
                {R.id.llSetInfoForMineSetAC, SetInfoActivity.class},
                {R.id.llSetPWDForMineSetAC, SetPWDActivity.class},
                {R.id.llMyFinanceForMineSetAC, FinanceListActivity.class},
                {R.id.llUploadForMineSetAC, UploadListActivity.class},
                {R.id.llClearCacheForMineSetAC, ClearCacheActivity.class},
                {R.id.llAboutForMineSetAC, com.galtedex.project.music.teacher.brand.InfoActivity.class}};
        // started stays in scope after the loop so that the last entry's intent, the about screen,
        // can be checked.
        Intent started = null;
        for (Object[] entry : entries) {
            settings.findViewById((Integer) entry[0]).performClick();
            started = shadowOf(settings).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
        }
        // The about screen receives the brand id from the static session as its "id" extra.
        assertEquals(Customer.strBrandID, started.getStringExtra("id"));
    }

    @Test
    public void clearCacheWarnsOfPendingUploadsThenClearsTheDatabaseAndFiles() throws Exception {
        pendingPost();
        // The external storage state is set to mounted so that the file below is written where the
        // cache screen looks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A 3000-byte file under the app's temp folder gives the cache a size above zero.
        File cached = new File(Environment.getExternalStorageDirectory() + Global.strFilePath + "temp" + File.separator + "a.jpg");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[3000]);
        MainActivity home = home();
        home.findViewById(R.id.ivSetForMainMenuVW).performClick();
        SetActivity settings = next(home, SetActivity.class);
        settings.findViewById(R.id.llClearCacheForMineSetAC).performClick();
        ClearCacheActivity clear = next(settings, ClearCacheActivity.class);
        // The regex needs a leading digit from 1 to 9, so a size of "0KB" or an empty size keeps
        // the test waiting.
        waitFor("the cache size", () -> text(clear, R.id.tvSizeForSetClearCacheAC).matches("[1-9][0-9]*KB"));

        // With an upload still waiting, confirming opens a warning dialog instead of clearing at
        // once.
        clear.findViewById(R.id.btnCommitForSetClearCacheAC).performClick();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(warning).getMessage().toString().contains("未上传完成"));
        // The positive button accepts the warning and starts the clear.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen finishes once the clear is done, so isFinishing is the condition to wait for.
        waitFor("the cache to be cleared", clear::isFinishing);
        // The screen ends with result code 301, the file under temp is gone, and no task spot
        // waits for upload.
        assertEquals(301, shadowOf(clear).getResultCode());
        assertTrue(!cached.exists());
        assertEquals(0, CTaskDAL.getUnuploadCTaskSpotCount().Code);
    }

    @Test
    public void preferencesAreStoredAndHandedToTheRunningThreads() throws Exception {
        // home(true) also calls startCommand, so the service's threads exist and can receive the
        // new settings.
        MainActivity home = home(true);
        home.findViewById(R.id.ivNotifyForMainMenuVW).performClick();
        SetPreferenceActivity preferences = next(home, SetPreferenceActivity.class);
        // The full name is needed because the Robolectric annotation Config is imported under the
        // short name.
        MainService running = lib.model.business.Config.service;
        // switch, preferences file, key, thread, field
        Object[][] switches = {
                {R.id.cbxLimitInWifiForSetPreferenceAC, "upload", "limitinwifi", running.thServiceUpload, "limitinwifi"},
                {R.id.cbxPictureByLimitInWifiForSetPreferenceAC, "upload", "picturebylimitinwifi", running.thServiceUpload, "picturebylimitinwifi"},
                {R.id.cbxVoiceByLimitInWifiForSetPreferenceAC, "upload", "voicebylimitinwifi", running.thServiceUpload, "voicebylimitinwifi"},
                {R.id.cbxVideoByLimitInWifiForSetPreferenceAC, "upload", "videobylimitinwifi", running.thServiceUpload, "videobylimitinwifi"},
                {R.id.cbxLightByNotifyLessonForSetPreferenceAC, "notifylesson", "light", running.thNotifyLesson, "light"},
                {R.id.cbxVoiceByNotifyLessonForSetPreferenceAC, "notifylesson", "voice", running.thNotifyLesson, "voice"},
                {R.id.cbxVibrationByNotifyLessonForSetPreferenceAC, "notifylesson", "vibration", running.thNotifyLesson, "vibration"},
                {R.id.cbxNotifyLessonForSetPreferenceAC, "notifylesson", "enabled", running.thNotifyLesson, "enabled"},
                {R.id.cbxLightByNotifyHomeworkForSetPreferenceAC, "notifyhomework", "light", running.thNotifyHomework, "light"},
                {R.id.cbxVoiceByNotifyHomeworkForSetPreferenceAC, "notifyhomework", "voice", running.thNotifyHomework, "voice"},
                {R.id.cbxVibrationByNotifyHomeworkForSetPreferenceAC, "notifyhomework", "vibration", running.thNotifyHomework, "vibration"},
                {R.id.cbxNotifyHomeworkForSetPreferenceAC, "notifyhomework", "enabled", running.thNotifyHomework, "enabled"},
                {R.id.cbxLightByNotifyMessageForSetPreferenceAC, "notifymessage", "light", running.thNotifyMessage, "light"},
                {R.id.cbxVoiceByNotifyMessageForSetPreferenceAC, "notifymessage", "voice", running.thNotifyMessage, "voice"},
                {R.id.cbxVibrationByNotifyMessageForSetPreferenceAC, "notifymessage", "vibration", running.thNotifyMessage, "vibration"},
                {R.id.cbxNotifyMessageForSetPreferenceAC, "notifymessage", "enabled", running.thNotifyMessage, "enabled"},
                {R.id.cbxLightByNotifyTaskForSetPreferenceAC, "notifytask", "light", running.thNotifyTask, "light"},
                {R.id.cbxVoiceByNotifyTaskForSetPreferenceAC, "notifytask", "voice", running.thNotifyTask, "voice"},
                {R.id.cbxVibrationByNotifyTaskForSetPreferenceAC, "notifytask", "vibration", running.thNotifyTask, "vibration"},
                {R.id.cbxNotifyTaskForSetPreferenceAC, "notifytask", "enabled", running.thNotifyTask, "enabled"}};
        // Each switch is tapped once, so the test works whatever the box's starting state is.
        for (Object[] sw : switches) {
            CheckBox box = preferences.findViewById((Integer) sw[0]);
            boolean was = box.isChecked();
            box.performClick();
            assertEquals(sw[2].toString(), !was, box.isChecked());
            // The stored value is read with the old state as its default, so a key that was never
            // written fails the check.
            assertEquals(sw[1] + "/" + sw[2], !was, preferences.getSharedPreferences(sw[1].toString(), Context.MODE_PRIVATE).getBoolean(sw[2].toString(), was));
            // The thread's own field is read by reflection to show that the change was passed on
            // to the running thread.
            assertEquals(sw[1] + "/" + sw[2] + " in the thread", !was, field(sw[3], sw[4].toString()));
        }
    }

    /** The home screen as the launcher opens it after a login, with MainService created for its binding (its threads not started). */
    private MainActivity home() {
        // Delegates with running false, so the service is created and bound but its threads are
        // not started.
        return home(false);
    }

    /** The home screen; with running, MainService is also started with its threads. */
    private MainActivity home(boolean running) {
        Intent intent = new Intent(AppTestSupport.context(), MainService.class);
        service = Robolectric.buildService(MainService.class, intent).create();
        // startCommand is what starts the service's threads; without it the threads in the
        // preferences table are not running.
        if (running)
            service.startCommand(0, 1);
        // This registration must come before the activity is built, or the activity's bindService
        // would not receive this binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(AppTestSupport.context(), MainService.class), service.get().onBind(intent));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The header name fills in after login data loads; an empty text means the screen is not
        // ready yet.
        waitFor("the header", () -> text(home, R.id.tvCustomerNameForMainAC).length() > 0);
        return home;
    }

    /** waits for the tag picker the home screen opens, taps its first tag and returns the capture screen's intent */
    private static Intent pickATag(MainActivity home) {
        // The picker is the latest dialog only once it is a ChoseTag002Dialog that is also
        // showing, so an earlier dialog never matches.
        waitFor("the tag picker", () -> ShadowDialog.getLatestDialog() instanceof ChoseTag002Dialog && ShadowDialog.getLatestDialog().isShowing());
        // The tags are looked up inside the dialog window's decor view, not inside the activity.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The tags load after the dialog shows, so the test waits until a clickable tag view
        // exists.
        waitFor("the tags", () -> tagItem(dialog) != null);
        tagItem(dialog).performClick();
        // The capture screen is started from the home activity, so its intent is read from home.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Capture001Activity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private static View tagItem(View view) {
        // A tag view is one whose tag holds an STag and that has a click listener; the search goes
        // depth-first and returns the first match, or null.
        if (view.getTag() instanceof STag && view.hasOnClickListeners())
            return view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = tagItem(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    /** index among the laid-out children of the first row holding an item with the key */
    private static int firstRowWithKey(WaterFallFlowListView list, String key) {
        // Unlike rowOf in HomeJobsTest, this returns the child index, and child i stands for
        // adapter position getFirstVisiblePosition() + i.
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (item instanceof Map && ((Map<?, ?>) item).containsKey(key))
                return i;
        }
        throw new AssertionError("no " + key + " row on screen");
    }

    /** a post saved locally and waiting for upload */
    private static void pendingPost() {
        // The post is saved for the logged-in teacher, with "61" and the title text; every other
        // field is left empty.
        STaskDAL.spot003(AppTestSupport.context(), new ArrayList<>(Arrays.asList(Customer.strID)), new ArrayList<>(), new ArrayList<>(),
                "", "61", "", "练琴打卡", "", "", "", "", "", "", "");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static String url(Activity activity, int id) {
        // Robolectric records the last url passed to loadUrl on the WebView, which this returns.
        return shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
    }

    private static List<Object> rows(WaterFallFlowListView list, String key) {
        List<Object> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A missing adapter gives an empty list, so a waitFor keeps polling; only map items that
        // hold the key are collected.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++)
            if (adapter.getItem(i) instanceof Map && ((Map<?, ?>) adapter.getItem(i)).containsKey(key))
                out.add(((Map<?, ?>) adapter.getItem(i)).get(key));
        return out;
    }

    /** the first laid-out row showing the text */
    private static View rowWith(WaterFallFlowListView list, String text) {
        // Only laid-out children are searched, and the text must match a whole bracketed entry.
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains("[" + text + "]"))
                return list.getChildAt(i);
        // The failure message lists every text in the list, to show what was on screen instead.
        throw new AssertionError("no row shows " + text + ": " + texts(list));
    }

    private static String texts(View view) {
        // Each visible TextView's text is added in brackets, in the order of a depth-first walk of
        // the tree.
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // An INVISIBLE or GONE view hides its whole subtree from the collected text.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView)
            sb.append('[').append(((TextView) view).getText()).append(']');
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                collect(((android.view.ViewGroup) view).getChildAt(i), sb);
    }
}
