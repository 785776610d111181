/*
 * Robolectric tests of the share dialog, Share001Dialog, on each screen that offers it, against a
 * local server. setUp starts the server, logs in and registers MainService's binder, so that a
 * MainActivity built later can bind to it. share() taps a screen's share button, then a target in
 * the dialog, and returns the chooser intent the screen started. openFeed opens a task's feed from
 * a home-screen card, found by its text. row, texts and collect flatten the visible text of a view
 * tree into bracketed strings, so a card can be matched by a substring.
 */
package com.galtedex.project.music.teacher.other;

import static com.galtedex.project.music.teacher.AppTestSupport.next;
import static com.galtedex.project.music.teacher.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.project.music.teacher.AppTestSupport;
import com.galtedex.project.music.teacher.MainActivity;
import com.galtedex.project.music.teacher.MainService;
import com.galtedex.project.music.teacher.task.SpotListActivity;
import com.galtedex.project.musicforteacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lib.dal.business.server.STaskDAL;

import stub.server.Main;

/** Sharing: the share dialog of each screen that offers it, the share targets, and copying the link. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    /**
     * Handle of the server started per test, kept for tearDown and for building expected links
     * from its url().
     */
    private Main.Handle server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.login();
        // The binder has to be registered before openFeed builds MainActivity, which binds
        // MainService.
        bindMainService();
    }

    @After
    public void tearDown() {
        // Stops the server after each test, so every test starts with the data the server begins
        // with.
        server.stop();
    }

    @Test
    public void postListSharesItsTaskToEachTargetThroughTheShareSheet() throws Exception {
        SpotListActivity feed = openFeed("演出");
        // The shared link carries owner_type and owner_id query parameters; the copied link in the
        // next test has none.
        String link = server.url() + "page/event/711?owner_type=1&owner_id=7";
        String first = "汇报演出曲目：《小星星变奏曲》，请大家先熟悉第一段。";
        // Each row pairs a target button id with the chooser title that target must produce.
        Object[][] targets = {
                {R.id.btnShareToWeiXinForOtherShare001DG, "分享到微信"},
                {R.id.btnShareToWeiXinFriendForOtherShare001DG, "分享到微信朋友圈"},
                {R.id.btnShareToWeiBoForOtherShare001DG, "分享到微博"},
                {R.id.btnShareToQQForOtherShare001DG, "分享到QQ"},
                {R.id.btnShareToQQZoneForOtherShare001DG, "分享到QQ空间"}};
        // The same feed is reused for every target, and each share() call opens the dialog again.
        for (Object[] target : targets) {
            Intent chooser = share(feed, feed.findViewById(R.id.tvShareForTaskSpotListVW), (Integer) target[0]);
            assertEquals(target[1], chooser.getStringExtra(Intent.EXTRA_TITLE));
            String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
            // A loose check per target: the category tag, the title and the first text appear, and
            // the link comes last on a line of its own.
            assertTrue(text, text.contains("[演出]") && text.contains("王老师的故事") && text.contains(first) && text.endsWith("\n" + link));
        }
        // WeChat: title, the task's first text and the link, one to a line
        Intent chooser = share(feed, feed.findViewById(R.id.tvShareForTaskSpotListVW), R.id.btnShareToWeiXinForOtherShare001DG);
        // The exact text for the first target begins with a space before the bracketed category.
        assertEquals(" [演出] 王老师的故事\n" + first + "\n" + link,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // a task with no picture (the 乐理 task of one text, made public) shares to QQ and QZone too
        feed.finish();
        // The privacy change must succeed on the server before the feed is opened, or the home
        // list would not include task 741.
        assertTrue(STaskDAL.setPrivacyByTask(AppTestSupport.context(), "741", "0").State);
        // texts() joins visible text views as bracketed pieces, so this key matches four adjacent
        // views of one card in that order.
        SpotListActivity textOnly = openFeed("[乐理][删除][内容][1段文字]");
        for (int target : new int[] {R.id.btnShareToQQForOtherShare001DG, R.id.btnShareToQQZoneForOtherShare001DG}) {
            String text = ((Intent) share(textOnly, textOnly.findViewById(R.id.tvShareForTaskSpotListVW), target)
                    .getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
            // Only the category and the text are checked here, since this task has no picture to
            // go with them.
            assertTrue(text, text.contains("[乐理]") && text.contains("备课：下周乐理课讲音程与和弦。"));
        }
    }

    @Test
    public void copyLinkPutsTheTaskLinkOnTheClipboard() throws Exception {
        SpotListActivity feed = openFeed("演出");
        feed.findViewById(R.id.tvShareForTaskSpotListVW).performClick();
        // The copy button is in the dialog the share button just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnShareToClipboardForOtherShare001DG).performClick();
        waitFor("the message", () -> "信息已成功复制到剪贴板！".equals(ShadowToast.getTextOfLatestToast()));
        ClipboardManager clipboard = (ClipboardManager) feed.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the bare page address of task 711, with no query parameters.
        assertEquals(server.url() + "page/event/711", clipboard.getText().toString());
        // Copying also dismisses the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void otherScreensShareWhatTheyShow() throws Exception {
        String base = server.url();
        // Each row holds the screen's class, the id extra it is opened with, its share button id,
        // a text it shows once loaded, and the exact share text expected.
        Object[][] callers = {
                {com.galtedex.project.music.teacher.activity.InfoActivity.class, "801", R.id.tvShareForActivityInfoAC, "春季学员音乐会",
                        "知音琴行天河店的活动\n春季学员音乐会\n" + base + "page/activity/801"},
                {com.galtedex.project.music.teacher.brand.InfoActivity.class, "1", R.id.ivShareForBrandInfoAC, "知音琴行",
                        "知音琴行\n知音琴行创办于 2005 年，开设钢琴、小提琴、吉他等课程，在天河、越秀设有两家分店。\n" + base + "page/brand/1"},
                {com.galtedex.project.music.teacher.mine.ManageActivityActivity.class, "801", R.id.tvShareForMineManageActivityAC, "春季学员音乐会",
                        "知音琴行天河店的活动\n春季学员音乐会\n" + base + "page/activity/801"},
                {com.galtedex.project.music.teacher.mine.ReadMessageActivity.class, "861", R.id.tvShareForMineReadMessageAC, "节假日放假通知",
                        "知音琴行\n节假日放假通知\n" + base + "page/message/861"},
                {com.galtedex.project.music.teacher.subject.CourseInfoActivity.class, "21", R.id.ivShareForSubjectCourseInfoAC, "钢琴一对一",
                        "[知音琴行]钢琴一对一\n4 岁以上零基础或有基础学员\n" + base + "page/course/21"},
        };
        for (Object[] caller : callers) {
            // each screen opened as the screen before it opens it: with the id of what it shows
            Class<? extends Activity> type = (Class<? extends Activity>) caller[0];
            // The screen gets the id of what it shows through the "id" extra.
            Activity screen = Robolectric.buildActivity(type, new Intent(AppTestSupport.context(), type).putExtra("id", (String) caller[1])).setup().get();
            View button = screen.findViewById((Integer) caller[2]);
            // Sharing before the data loads would share empty fields, so this waits until the
            // button is shown and the expected text is visible.
            waitFor(type.getName() + " to show " + caller[3], () -> button.isShown() && texts(screen.getWindow().getDecorView()).contains((String) caller[3]));
            Intent chooser = share(screen, button, R.id.btnShareToWeiXinForOtherShare001DG);
            // The class name is the failure message, so a failure names the screen.
            assertEquals(type.getName(), caller[4], ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    // ------------------------------------------------------------------ helpers

    /** taps a screen's share button, then a target of the share dialog, and answers the chooser the app starts */
    private static Intent share(Activity screen, View shareButton, int target) {
        // Each call has to open a new dialog, because getLatestDialog below reads whichever dialog
        // was shown last.
        shareButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog has to be the app's share dialog and must be on screen before its target is
        // tapped.
        assertTrue(dialog instanceof Share001Dialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(target).performClick();
        Intent[] started = new Intent[1];
        // getNextStartedActivity takes started intents off the shadow's queue in order, returning
        // null until one arrives.
        waitFor("the share sheet", () -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        // The app wraps a plain-text SEND intent in a chooser; the chooser is returned so callers
        // can read both its title and the wrapped text.
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return started[0];
    }

    private static SpotListActivity openFeed(String card) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home screen's task list, which is searched for the card.
        ListView tasks = home.findViewById(R.id.wfflTaskListForTaskList005VW);
        // row() builds every adapter position, not just those on screen, so a card further down
        // the list is still found.
        waitFor("the first page", () -> row(tasks, card) != null);
        // row() is called again to get a freshly built row view, whose cover is then clicked.
        row(tasks, card).findViewById(R.id.llCoverForTaskList005TaskListItemVW).performClick();
        SpotListActivity feed = next(home, SpotListActivity.class);
        // The feed's share button may not exist or be visible until the feed has loaded, so both
        // are checked.
        waitFor("the feed", () -> feed.findViewById(R.id.tvShareForTaskSpotListVW) != null
                && feed.findViewById(R.id.tvShareForTaskSpotListVW).isShown());
        return feed;
    }

    /** MainActivity binds MainService; this hands it the service's binder without starting its threads */
    private static void bindMainService() {
        Intent intent = new Intent(AppTestSupport.context(), MainService.class);
        // create() runs only onCreate, so onStartCommand never runs; the binder comes from onBind
        // on this instance.
        MainService service = Robolectric.buildService(MainService.class, intent).create().get();
        // From here on, a bindService call for this component from anywhere in the application
        // receives this binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(AppTestSupport.context(), MainService.class), service.onBind(intent));
    }

    private static View row(ListView list, String containing) {
        // Inflates each position with no view to reuse and returns the first row whose visible
        // text contains the string, or null.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(containing))
                return row;
        }
        return null;
    }

    private static String texts(View v) {
        // Example: visible text views reading A and B, in tree order, give "[A][B]".
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with all its children, so hidden text
        // never matches.
        if (v.getVisibility() != View.VISIBLE)
            return;
        // Empty text views add nothing, so no "[]" pieces appear between neighbours.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
    }
}
