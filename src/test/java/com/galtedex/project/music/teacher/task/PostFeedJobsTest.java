/*
 * Robolectric tests for the posts feed. They reach the home screen's timeline tab, a task's post
 * feed, a post's detail screen, the post editor and the picture viewer, all against a local server
 * with a logged-in teacher. setUp binds MainService's binder without starting its threads.
 * openTimeline, openFeed and openDetail open the screens and wait for them to load. rows, texts
 * and collect turn each adapter row into a fresh view and flatten its visible texts into bracketed
 * strings, so the assertions match on what a row shows. Extra posts are written straight through
 * STaskDAL with post or spot003, and the results are then checked again through STaskDAL or by
 * reopening a screen.
 */
package com.galtedex.project.music.teacher.task;

import static com.galtedex.project.music.teacher.AppTestSupport.text;
import static com.galtedex.project.music.teacher.AppTestSupport.next;
import static com.galtedex.project.music.teacher.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cj5260.common.control.ScrollPicker;
import com.galtedex.project.music.teacher.AppTestSupport;
import com.galtedex.project.music.teacher.MainActivity;
import com.galtedex.project.music.teacher.MainService;
import com.galtedex.project.music.teacher.other.ChoseDate001Dialog;
import com.galtedex.project.music.teacher.other.ChoseDateTime001Dialog;
import com.galtedex.project.music.teacher.other.ScrollPicker001Dialog;
import com.galtedex.project.music.teacher.other.multimedia.Modify001Activity;
import com.galtedex.project.music.teacher.other.multimedia.PlayVideo001Activity;
import com.galtedex.project.music.teacher.other.multimedia.picture.DealPicture001Dialog;
import com.galtedex.project.music.teacher.other.multimedia.picture.ImagePagerActivity;
import com.galtedex.project.music.teacher.student.ChoseActivity;
import com.galtedex.project.musicforteacher.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.control.business.extend.MyLruCacheForBitmap;
import lib.dal.business.server.SMediaDAL;
import lib.dal.business.server.STaskDAL;
import lib.model.business.Global;
import lib.model.business.extend.MyResult;
import lib.model.business.server.STask;
import lib.model.business.server.STaskMember;
import lib.model.business.server.STaskSpot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stub.server.Main;

/** The posts feed: the timeline tab, a task's post feed, a post's detail, editing a post, the picture viewer. */
@RunWith(RobolectricTestRunner.class)
public class PostFeedJobsTest {

    /**
     * Created anew by each setUp; the voice, video and picture tests build media URLs from its
     * url().
     */
    private Main.Handle server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.login();
        // The binder must be in place before any MainActivity is built, because the home screen
        // binds the service.
        bindMainService();
    }

    @After
    public void tearDown() {
        // Only the server is stopped, since the service was created and bound but never started.
        server.stop();
    }

    @Test
    public void timelineShowsTasksWithStatsAndFiltersByTagDateAndStar() throws Exception {
        MainActivity home = openTimeline();
        ListView list = home.findViewById(R.id.wfflTaskListForTaskList005VW);
        // The header counts all seven tasks of the seed.
        assertEquals("7", text(home, R.id.tvTaskCountForTaskList005TaskListHeaderVW));
        // This task's card sums its posts: five text posts and two photos, under one tag.
        String lesson = rowText(list, "共有5段记录");
        assertTrue(lesson, lesson.contains("乐理") && lesson.contains("5段文字") && lesson.contains("2张照片"));

        // tag: the picker lists the school's tags; 演出 keeps the two performance tasks
        home.findViewById(R.id.cbxMenuForTaskList005VW).performClick();
        // The menu checkbox opens the menu first, and the tag icon is inside it.
        home.findViewById(R.id.ivMenuTagForTaskList005VW).performClick();
        waitFor("the tag picker", () -> ShadowDialog.getLatestDialog() instanceof ScrollPicker001Dialog);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((ScrollPicker) picker.findViewById(R.id.spMainForOtherScrollPicker001DG)).setDefault("63");
        picker.findViewById(R.id.btnCommitForOtherScrollPicker001DG).performClick();
        // The header count is the signal that the filtered reload has finished.
        waitFor("the tag filter", () -> "2".equals(text(home, R.id.tvTaskCountForTaskList005TaskListHeaderVW)));
        assertEquals(Arrays.asList("演出", "演出"), tags(list));

        // date: today, on top of the tag, leaves the task posted to this morning
        home.findViewById(R.id.cbxMenuForTaskList005VW).performClick();
        home.findViewById(R.id.ivMenuDateForTaskList005VW).performClick();
        Dialog dates = ShadowDialog.getLatestDialog();
        assertTrue(dates instanceof ChoseDate001Dialog);
        // Committing without touching the pickers keeps the dialog's preset date.
        dates.findViewById(R.id.btnCommitForOtherChoseDate001DG).performClick();
        waitFor("the date filter", () -> "1".equals(text(home, R.id.tvTaskCountForTaskList005TaskListHeaderVW)));
        // The one task left shows three photos in its card.
        assertTrue(rowText(list, "演出").contains("3张照片"));

        // pulling down drops the filters; the star filter then keeps the one starred task
        pull(list);
        // After the pull the header count is back to seven, with no filter left.
        waitFor("the whole list", () -> "7".equals(text(home, R.id.tvTaskCountForTaskList005TaskListHeaderVW)));
        home.findViewById(R.id.cbxMenuForTaskList005VW).performClick();
        home.findViewById(R.id.ivMenuStarForTaskList005VW).performClick();
        waitFor("the star filter", () -> "1".equals(text(home, R.id.tvTaskCountForTaskList005TaskListHeaderVW)));
        String starred = rowText(list, "练琴打卡");
        // The starred task's card shows four text posts and two photos.
        assertTrue(starred, starred.contains("4段文字") && starred.contains("2张照片"));
    }

    @Test
    public void timelineStarsHidesAndDeletesTasksAndKeepsThemAfterARefresh() throws Exception {
        MainActivity home = openTimeline();
        ListView list = home.findViewById(R.id.wfflTaskListForTaskList005VW);
        // The star toggle is clicked on a fresh view, and the wait rebinds views too, so its
        // checked state comes from the adapter's data, not from the clicked view.
        row(list, "共有5段记录").findViewById(R.id.cbxStarForTaskList005TaskListItemVW).performClick();
        waitFor("the star", () -> checked(row(list, "共有5段记录"), R.id.cbxStarForTaskList005TaskListItemVW));
        row(list, "共有5段记录").findViewById(R.id.cbxPrivacyForTaskList005TaskListItemVW).performClick();
        waitFor("the privacy", () -> checked(row(list, "共有5段记录"), R.id.cbxPrivacyForTaskList005TaskListItemVW));
        // texts wraps each text in brackets, so "[22:00]" matches only a view whose whole text is
        // that time.
        row(list, "[22:00]").findViewById(R.id.tvDeleteForTaskList005TaskListItemVW).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirmed delete the count drops from seven to six.
        waitFor("the list without the deleted task", () -> "6".equals(text(home, R.id.tvTaskCountForTaskList005TaskListHeaderVW)));

        // a home screen opened anew loads what the stand-in stored
        MainActivity again = openTimeline();
        ListView reloaded = again.findViewById(R.id.wfflTaskListForTaskList005VW);
        assertEquals("6", text(again, R.id.tvTaskCountForTaskList005TaskListHeaderVW));
        assertFalse(rowsText(reloaded).contains("[22:00]"));
        View lesson = row(reloaded, "共有5段记录");
        assertTrue(checked(lesson, R.id.cbxStarForTaskList005TaskListItemVW));
        assertTrue(checked(lesson, R.id.cbxPrivacyForTaskList005TaskListItemVW));
        // The DAL query returns tasks 721 and 701 in that order, and only 721 is private.
        MyResult starredTasks = STaskDAL.getTaskStatList002ByTeacher(home, "7", "", "1", "", "", "", 0, 10);
        List<String> ids = new ArrayList<>();
        for (STask task : (ArrayList<STask>) starredTasks.Data)
            ids.add(task.id + ":" + task.privacy);
        assertEquals(Arrays.asList("721:private", "701:public"), ids);
    }

    @Test
    public void timelineShowsPostsStillInTheUploadQueue() throws Exception {
        // two posts made offline, as Commit004 stores them: a new task, and one more post to task 711
        ArrayList<String> me = new ArrayList<>(Arrays.asList("7"));
        // An empty task id makes spot003 start a new task, and State is true once the post is
        // stored.
        assertTrue(STaskDAL.spot003(AppTestSupport.context(), me, new ArrayList<>(), new ArrayList<>(), "", "62", "",
                "乐理小测验", "", "", "", "", "", "", "0|0").State);
        // This post goes to the existing task 711 instead of making a new one.
        assertTrue(STaskDAL.spot003(AppTestSupport.context(), me, new ArrayList<>(), new ArrayList<>(), "711", "63", "",
                "第二段也会了", "", "", "", "", "", "", "0|0").State);

        MainActivity home = openTimeline();
        ListView list = home.findViewById(R.id.wfflTaskListForTaskList005VW);
        // The count is 8, the seven of the seed plus the one new task; the post added to 711 does
        // not raise it.
        assertEquals("8", text(home, R.id.tvTaskCountForTaskList005TaskListHeaderVW));
        // The new task is listed first, with a single text post.
        assertEquals("乐理", tags(list).get(0));
        assertTrue(rowsText(list).split("\n")[0].contains("1段文字"));
        String performance = rowText(list, "演出");
        // The performance task's card now counts the extra queued post as well.
        assertTrue(performance, performance.contains("4段文字"));
    }

    @Test
    public void taskFeedPagesPraisesHidesAndDeletesPosts() throws Exception {
        // Minutes 1 to 4 order the four posts, so the fourth is the newest and the first shown.
        post("711", "第一遍合奏录音", "", "", 1);
        post("711", "第二遍合奏录音", "", "", 2);
        post("711", "第三遍合奏录音", "", "", 3);
        post("711", "第四遍合奏录音", "", "", 4);
        MainActivity home = openTimeline();
        SpotListActivity feed = openFeed(home, "演出");
        ListView list = feed.findViewById(R.id.wfflSpotListForTaskSpotListVW);
        // The first page shows five posts, all four new ones and one from the seed.
        assertEquals(5, posts(list).size());
        assertTrue(posts(list).toString(), posts(list).get(0).contains("第四遍合奏录音"));

        AppTestSupport.pullUp(list);
        // Pulling up loads the next page, which brings one more seed post, six in all.
        waitFor("the next page", () -> posts(list).size() == 6);
        assertTrue(posts(list).get(5).contains("已经会拉第一段了！"));

        row(list, "已经会拉第一段了！").findViewById(R.id.tvPraiseForTaskSpotListSpotListItemVW).performClick();
        // The praise count appears between the two praise texts in the row.
        waitFor("the praise", () -> rowText(list, "已经会拉第一段了！").contains("[赞][1][赞]"));
        row(list, "这周末课后大家合一次。").findViewById(R.id.tvPrivacyForTaskSpotListSpotListItemVW).performClick();
        waitFor("the privacy", () -> rowText(list, "这周末课后大家合一次。").contains("[不公开]"));
        row(list, "第一遍合奏录音").findViewById(R.id.tvDeleteForTaskSpotListSpotListItemVW).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the feed without the deleted post", () -> !rowsText(list).contains("第一遍合奏录音"));

        // leaving and opening the feed again shows what the stand-in stored
        feed.findViewById(R.id.ivReturnForTaskSpotListAC).performClick();
        ListView again = openFeed(home, "演出").findViewById(R.id.wfflSpotListForTaskSpotListVW);
        // Of the six posts, the deleted one is gone, and the praise and privacy survived the
        // reload.
        assertEquals(5, posts(again).size());
        assertTrue(rowText(again, "已经会拉第一段了！").contains("[赞][1][赞]"));
        assertTrue(rowText(again, "这周末课后大家合一次。").contains("[不公开]"));
        assertFalse(rowsText(again).contains("第一遍合奏录音"));
    }

    @Test
    public void taskFeedPlaysAVoicePostAndOpensAVideo() throws Exception {
        // The app caches media on external storage, so a mounted card is needed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The pre-upload returns the voice URL in Detail, and the upload then stores the content
        // behind it.
        MyResult upload = SMediaDAL.preuploadTaskVoice(AppTestSupport.context(), 3);
        String voice = upload.Detail;
        assertTrue(SMediaDAL.uploadTaskVoice(AppTestSupport.context(), voice, 0, 3, "YWJj").State);
        post("711", "合奏录音", voice, "", 1);
        // The video is only referenced by URL and never uploaded.
        String video = server.url() + "media/video/concert.mp4";
        post("711", "合奏视频", "", video, 2);
        // A one-slot array lets the create listener's lambda hand the player back to the test.
        final MediaPlayer[] player = new MediaPlayer[1];
        // Every source reports a 3000 ms duration, so the shadow player can be prepared and
        // started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = mediaPlayer);

        SpotListActivity feed = openFeed(openTimeline(), "演出");
        ListView list = feed.findViewById(R.id.wfflSpotListForTaskSpotListVW);
        row(list, "合奏录音").findViewById(R.id.ivVoiceForTaskSpotListSpotListItemVW).performClick();
        waitFor("the voice to play", () -> player[0] != null && shadowOf(player[0]).getState() == ShadowMediaPlayer.State.STARTED);
        // it plays the copy the app fetched into its file cache
        String cached = Environment.getExternalStorageDirectory() + Global.strFilePath + voice.replace("http://", "") + ".tmp";
        // The player's source is the cached file, not the remote URL.
        assertEquals(DataSource.toDataSource(cached), shadowOf(player[0]).getDataSource());

        row(list, "合奏视频").findViewById(R.id.ivVideoTipForTaskSpotListSpotListItemVW).performClick();
        Intent play = shadowOf(feed).getNextStartedActivity();
        // The video is not played in place; tapping it starts PlayVideo001Activity with the URL in
        // "videourl".
        assertEquals(PlayVideo001Activity.class.getName(), play.getComponent().getClassName());
        assertEquals(video, play.getStringExtra("videourl"));
    }

    @Test
    public void editingAPostStoresItsNewTextTimeAndStudents() throws Exception {
        SpotListActivity feed = openFeed(openTimeline(), "演出");
        ListView list = feed.findViewById(R.id.wfflSpotListForTaskSpotListVW);
        row(list, "这周末课后大家合一次。").findViewById(R.id.tvModifyForTaskSpotListSpotListItemVW).performClick();
        Modify001Activity editor = next(feed, Modify001Activity.class);
        ((EditText) editor.findViewById(R.id.etTwitterForOtherMultiMediaModify001AC)).setText("改到周六下午合奏");

        editor.findViewById(R.id.tvDateTimeForOtherMultiMediaModify001AC).performClick();
        Dialog times = ShadowDialog.getLatestDialog();
        assertTrue(times instanceof ChoseDateTime001Dialog);
        ((ScrollPicker) times.findViewById(R.id.spHoursForOtherChoseDateTime001DG)).setDefault("9");
        ((ScrollPicker) times.findViewById(R.id.spMinuteForOtherChoseDateTime001DG)).setDefault("30");
        times.findViewById(R.id.btnCommitForOtherChoseDateTime001DG).performClick();
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertEquals(today + " 09:30", text(editor, R.id.tvDateTimeForOtherMultiMediaModify001AC));

        // the student picker leaves out the post's own students; 张小雨 is added
        editor.findViewById(R.id.ivAppendOtherStudentForOtherMultiMediaModify001AC).performClick();
        ChoseActivity picker = next(editor, ChoseActivity.class);
        ListView students = picker.findViewById(R.id.wfflStudentListForStudentChoseAC);
        waitFor("the students", () -> rowsTextOf(students).contains("张小雨"));
        // A student already on the post is left out of the picker.
        assertFalse(rowsTextOf(students).contains("黄思琪"));
        row(students, "张小雨").performClick();
        picker.findViewById(R.id.tvCommitForStudentChoseAC).performClick();
        // The picker's result is handed back to the editor by hand, as Robolectric does not
        // deliver it.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor("the picked student", () -> texts(editor.findViewById(R.id.llOtherStudentListForOtherMultiMediaModify001AC)).contains("张小雨"));

        // Commit saves the text, the time and the students, then closes the editor.
        editor.findViewById(R.id.btnCommitForOtherMultiMediaModify001AC).performClick();
        waitFor("the editor to close", editor::isFinishing);
        waitFor("the feed to show the new text", () -> rowsText(list).contains("改到周六下午合奏"));
        STaskSpot stored = null;
        // Post 713 is read back from task 711, from the first page of up to 10 posts.
        for (STaskSpot spot : (ArrayList<STaskSpot>) STaskDAL.getTaskSpotListByTask(feed, "711", "0", "", 0, 10).Data)
            if (spot.id.equals("713"))
                stored = spot;
        assertEquals("改到周六下午合奏", stored.twitter);
        // The stored time gets seconds added: 09:30 becomes 09:30:00.
        assertEquals(today + " 09:30:00", stored.datetime);
        List<String> people = new ArrayList<>();
        for (STaskMember member : stored.members)
            people.add(member.name);
        // The picked student is added, and the post's own student is kept.
        assertTrue(people.toString(), people.containsAll(Arrays.asList("张小雨", "黄思琪")));
    }

    @Test
    public void postDetailPraisesAndDeletes() throws Exception {
        post("751", "节目单已经排好", "", "", 1);
        // the activity's post list hands a post to the detail screen, as ManageActivitySpotView does
        SpotInfoActivity other = openDetail("演出场地已经订好了。");
        // This post starts with one praise, and the screen hides delete for it.
        assertEquals("1", text(other, R.id.tvPraiseCountForTaskSpotInfoAC));
        assertFalse(other.findViewById(R.id.tvDeleteForTaskSpotInfoAC).isShown());
        // Tapping praise on an already praised post takes the praise back, so the count drops to
        // 0.
        other.findViewById(R.id.llPraiseForTaskSpotInfoAC).performClick();
        waitFor("the praise taken back", () -> "0".equals(text(other, R.id.tvPraiseCountForTaskSpotInfoAC)));

        // The post just made by the teacher offers delete.
        SpotInfoActivity mine = openDetail("节目单已经排好");
        mine.findViewById(R.id.tvDeleteForTaskSpotInfoAC).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the detail to close", mine::isFinishing);
        // A deleted post closes the detail screen with result code 491.
        assertEquals(491, shadowOf(mine).getResultCode());

        List<String> stored = new ArrayList<>();
        for (STaskSpot spot : activityPosts())
            stored.add(spot.twitter + ":" + spot.praisecount);
        // Only the older post is left, now with no praise.
        assertEquals(Arrays.asList("演出场地已经订好了。:0"), stored);
    }

    @Test
    public void pictureViewerShowsAPostsPictureAndSavesItOnALongPress() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SpotListActivity feed = openFeed(openTimeline(), "演出");
        ListView list = feed.findViewById(R.id.wfflSpotListForTaskSpotListVW);
        String picture = server.url() + "media/seed/practice-2.png";
        // the feed has fetched the picture into the app's file cache
        File cached = new File(Environment.getExternalStorageDirectory() + Global.strFilePath + picture.replace("http://", "") + ".tmp");
        // The picture is only opened once the feed has put it in the file cache.
        waitFor("the picture in the cache", () -> rows(list).size() > 0 && cached.length() > 0);
        row(list, "已经会拉第一段了！").findViewById(R.id.ivPictureForTaskSpotListSpotListItemVW).performClick();
        ImagePagerActivity viewer = next(feed, ImagePagerActivity.class);
        // The viewer gets an array holding just this post's one picture URL.
        assertEquals(Arrays.asList(picture), Arrays.asList(viewer.getIntent().getStringArrayExtra("image_urls")));
        ImageView image = viewer.findViewById(R.id.ivPictureForFragmentOtherMultimediaPictureImageDetailFR);
        // The shown drawable must hold a real bitmap.
        assertTrue(image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap() != null);
        // let go by the memory cache, the picture shown can still be drawn
        ReflectionHelpers.<MyLruCacheForBitmap>getField(viewer, "mcImageList").evictAll();
        assertFalse(((BitmapDrawable) image.getDrawable()).getBitmap().isRecycled());

        long t = SystemClock.uptimeMillis();
        // Only DOWN is sent, and the main looper is idled for a second so the press lasts long
        // enough to count as a long press.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("the picture menu", () -> ShadowDialog.getLatestDialog() instanceof DealPicture001Dialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSaveToSDCardForOtherMultiMediaDealPicture001DG).performClick();
        // The picture is saved under the app's own DCIM directory, as exactly one non-empty file.
        File[] saved = viewer.getExternalFilesDir(Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // The toast gives the saved file's path.
        assertEquals("照片已保存至" + saved[0].getPath(), ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ helpers

    /** the home screen on its fourth tab, with the first page of tasks shown */
    private static MainActivity openTimeline() {
        // Built with no intent, the home screen opens on its default tab and loads the task list.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = home.findViewById(R.id.wfflTaskListForTaskList005VW);
        waitFor("the first page", () -> !rowsText(list).isEmpty());
        // the tab reloads its list: wait for that reload too, so it cannot land after a tap
        home.findViewById(R.id.tvMyLifeForMainAC).performClick();
        // The first adapter row is a header, and it shows the update label once the tab's reload
        // has finished.
        waitFor("the tab's reload", () -> texts(list.getAdapter().getView(0, null, list)).contains("更新于"));
        return home;
    }

    /** MainActivity binds MainService; this hands it the service's binder without starting its threads */
    private static void bindMainService() {
        Intent intent = new Intent(AppTestSupport.context(), MainService.class);
        // create() without a start command gives a service whose onBind binder can be handed over.
        MainService service = Robolectric.buildService(MainService.class, intent).create().get();
        // From now on, binding to MainService gets this binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(AppTestSupport.context(), MainService.class), service.onBind(intent));
    }

    /** the rows of a list as freshly bound views (its own header rows included) */
    private static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        // Each getView call is given a null convertView, so every row is newly bound from the
        // adapter's data; the adapter also counts header rows.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            rows.add(list.getAdapter().getView(i, null, list));
        return rows;
    }

    private static String rowsText(ListView list) {
        StringBuilder all = new StringBuilder();
        // Only task rows, which have a tag view, and post rows, which have a praise view, are
        // kept; header rows drop out, and each kept row ends with a newline.
        for (View row : rows(list))
            if (row.findViewById(R.id.tvTaskTagForTaskList005TaskListItemVW) != null
                    || row.findViewById(R.id.tvPraiseForTaskSpotListSpotListItemVW) != null)
                all.append(texts(row)).append('\n');
        return all.toString();
    }

    /** the texts of all rows of any list */
    private static String rowsTextOf(ListView list) {
        StringBuilder all = new StringBuilder();
        // No row is filtered out, so lists such as the student picker, whose rows have neither id,
        // still give their text.
        for (View row : rows(list))
            all.append(texts(row)).append('\n');
        return all.toString();
    }

    private static View row(ListView list, String containing) {
        // The first row, in adapter order, whose flattened text contains the string is used.
        for (View row : rows(list))
            if (texts(row).contains(containing))
                return row;
        // The failure message shows the task and post rows so the mismatch can be seen.
        throw new AssertionError("no row shows " + containing + " in:\n" + rowsText(list));
    }

    private static String rowText(ListView list, String containing) {
        return texts(row(list, containing));
    }

    private static List<String> tags(ListView list) {
        List<String> tags = new ArrayList<>();
        for (View row : rows(list)) {
            // Rows without a tag view, such as headers, are skipped.
            TextView tag = row.findViewById(R.id.tvTaskTagForTaskList005TaskListItemVW);
            if (tag != null)
                tags.add(tag.getText().toString());
        }
        return tags;
    }

    private static boolean checked(View row, int id) {
        // The view with that id is assumed to be a CheckBox.
        return ((CheckBox) row.findViewById(id)).isChecked();
    }

    /** the texts a view shows, in order */
    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        // The texts are collected depth-first in child order.
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // A view that is not visible is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE)
            return;
        // Empty texts add nothing; a row showing one label and one count gives "[label][count]".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** taps the card of the task whose row shows the text and follows it to the task's post feed */
    private static SpotListActivity openFeed(MainActivity home, String card) {
        ListView tasks = home.findViewById(R.id.wfflTaskListForTaskList005VW);
        // The feed is opened by clicking the card's cover layout, not the row itself.
        row(tasks, card).findViewById(R.id.llCoverForTaskList005TaskListItemVW).performClick();
        SpotListActivity feed = next(home, SpotListActivity.class);
        // The wait ends only once the feed's list exists and holds at least one post row.
        waitFor("the feed's posts", () -> feed.findViewById(R.id.wfflSpotListForTaskSpotListVW) != null
                && !posts(feed.findViewById(R.id.wfflSpotListForTaskSpotListVW)).isEmpty());
        return feed;
    }

    /** the posts of activity 801, read through the app's own DAL */
    private static ArrayList<STaskSpot> activityPosts() {
        // The first page of up to 10 posts of activity 801 is read.
        return (ArrayList<STaskSpot>) STaskDAL.getTaskSpotListByActivity(AppTestSupport.context(), "801", "0", "", 0, 10).Data;
    }

    private static SpotInfoActivity openDetail(String text) {
        // The first post whose text equals the argument exactly is opened.
        for (STaskSpot spot : activityPosts())
            if (spot.twitter.equals(text)) {
                Intent intent = new Intent(AppTestSupport.context(), SpotInfoActivity.class);
                intent.putExtra("id", spot.id);
                intent.putExtra("taskspot", spot);
                SpotInfoActivity detail = Robolectric.buildActivity(SpotInfoActivity.class, intent).setup().get();
                // The wait ends when the detail screen shows the post's text.
                waitFor("the post", () -> text.equals(text(detail, R.id.tvTwitterForTaskSpotInfoAC)));
                return detail;
            }
        throw new AssertionError("no post " + text);
    }

    /** the rows of a post feed that are posts, as the texts they show */
    private static List<String> posts(ListView list) {
        List<String> posts = new ArrayList<>();
        // A row counts as a post only if it has a praise view.
        for (View row : rows(list))
            if (row.findViewById(R.id.tvPraiseForTaskSpotListSpotListItemVW) != null)
                posts.add(texts(row));
        return posts;
    }

    /**
     * a post by the teacher to a task, committed as the upload thread does once its media are up;
     * made at 23:mm today, after every post of the seed
     */
    private static void post(String task, String text, String voice, String video, int minute) {
        // Minute 3, for example, gives today's date followed by 23:03:00.
        String time = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + String.format(" 23:%02d:00", minute);
        // The post is made by teacher 7 for student 43.
        MyResult result = STaskDAL.spot004(AppTestSupport.context(), new ArrayList<>(Arrays.asList("7")), new ArrayList<>(Arrays.asList("43")),
                new ArrayList<>(), task, "", "", text, "", voice, "", video, "0|0", time);
        // On failure, the DAL's Detail text becomes the assertion message.
        assertTrue(result.Detail, result.State);
    }


    /** a finger pulling the list down from its top */
    private static void pull(ListView list) {
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y = 10 and moves in 40 px steps, 16 moves, to 640, all with one
        // timestamp.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 40; y <= 640; y += 40)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        // The finger lifts at the last move's point so the list handles a finished pull.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 640, 0));
    }
}
