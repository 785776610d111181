/*
 * Opens screens and dialogs directly from the intent extras or Bundle they read, and checks them
 * against the server that setUp starts and logs into. Each dialog takes a host activity plus a
 * param Bundle; the host is usually an UploadListActivity started only to own it. Tests click the
 * commit buttons, then read back what the server stored through the DAL classes, or what the
 * dialog hands to a listener. tearDown restores two pieces of static state the tests change, the
 * default time zone and Customer.strChildID, so later tests start from the defaults.
 */
package com.galtedex.project.music.teacher;

import static com.galtedex.project.music.teacher.AppTestSupport.context;
import static com.galtedex.project.music.teacher.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.cj5260.common.control.ScrollPicker;
import com.galtedex.project.music.teacher.mine.CommentListActivity;
import com.galtedex.project.music.teacher.mine.TaskListActivity;
import com.galtedex.project.music.teacher.other.ChoseClass001Dialog;
import com.galtedex.project.music.teacher.other.ChoseTime001Dialog;
import com.galtedex.project.music.teacher.other.ScrollPicker001Dialog;
import com.galtedex.project.music.teacher.other.multimedia.ChoseTag002Dialog;
import com.galtedex.project.music.teacher.other.multimedia.PlayVideo001Dialog;
import com.galtedex.project.music.teacher.set.UploadListActivity;
import com.galtedex.project.music.teacher.subject.Adjust002Dialog;
import com.galtedex.project.music.teacher.subject.CallTheRollActivity;
import com.galtedex.project.music.teacher.subject.HomeworkReplyInfoActivity;
import com.galtedex.project.musicforteacher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import lib.dal.business.server.SStudentDAL;
import lib.dal.business.server.SSubjectDAL;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SClass;
import lib.model.business.server.SLesson;
import lib.model.business.server.SStudentComment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import stub.server.Main;

/**
 * Screens and dialogs that nothing in the app opens, run from the intent or the bundle they read:
 * comments on a student, the post list screen, a reschedule through the date-time picker, a reply's
 * details, the class, time and video dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest {

    private Main.Handle server;
    /**
     * JUnit builds a new instance for every test, so this records the default zone before each
     * test and tearDown puts it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.login();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        // Clears the child id that the class picker test sets, so it does not leak into other
        // tests.
        Customer.strChildID = "";
        server.stop();
    }

    @Test
    public void commentsOnAStudentAreListedAndANewOneIsStored() throws Exception {
        CommentListActivity screen = start(CommentListActivity.class, "studentid", "41");
        // The type label and the comment are separate texts, which is why the type is matched as
        // its own "[类型] [课堂表现]" pair.
        waitFor("her comments", () -> texts(screen).contains("[上课专注，识谱速度明显提高。]") && texts(screen).contains("[类型] [课堂表现]"));

        // nothing typed: the screen asks for the comment
        screen.findViewById(R.id.tvCommitForMineCommentListAC).performClick();
        // The prompt is a toast, read through ShadowToast as the latest one shown.
        waitFor("the prompt", () -> "请输入评语".equals(ShadowToast.getTextOfLatestToast()));

        // the type from its picker, then the text
        screen.findViewById(R.id.ivTypeForMineCommentListAC).performClick();
        // The type icon opens a ScrollPicker001Dialog, picked up as the latest dialog shown rather
        // than through the screen.
        ScrollPicker001Dialog picker = (ScrollPicker001Dialog) ShadowDialog.getLatestDialog();
        ((ScrollPicker) picker.findViewById(R.id.spMainForOtherScrollPicker001DG)).setDefault("203");
        picker.findViewById(R.id.btnCommitForOtherScrollPicker001DG).performClick();
        assertEquals("进步表扬", ((TextView) screen.findViewById(R.id.tvTypeForMineCommentListAC)).getText().toString());
        ((EditText) screen.findViewById(R.id.etCommentForMineCommentListAC)).setText("这周视奏进步很快。");
        screen.findViewById(R.id.tvCommitForMineCommentListAC).performClick();
        // The match stops at the bracket that opens the text after the author's name, so whatever
        // that text holds cannot affect it.
        waitFor("the new comment in the list", () -> texts(screen).contains("[进步表扬] [王晓琴] [") && texts(screen).contains("[这周视奏进步很快。]"));

        // Reads student 41's comments for the logged-in teacher straight from the server, first
        // page of up to 10. The new comment is expected first.
        MyResult stored = SStudentDAL.getCommentList(context(), "41", Customer.strID, "", "", 0, 10);
        // Data is a raw object, cast to the comment list the DAL returns.
        SStudentComment first = ((ArrayList<SStudentComment>) stored.Data).get(0);
        assertEquals("这周视奏进步很快。", first.content);
        assertEquals("203", first.typeid);
    }

    @Test
    public void myPostsScreenListsThemAndOffersANewOne() {
        TaskListActivity screen = start(TaskListActivity.class);
        // Both tags must appear, so the wait holds until the list holds more than one post.
        waitFor("my posts", () -> texts(screen).contains("[演出]") && texts(screen).contains("[乐理]"));
        screen.findViewById(R.id.tvAppendForMineTaskListAC).performClick();
        // The append button opens the tag chooser as a dialog rather than a new activity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChoseTag002Dialog);
    }

    @Test
    public void aLessonIsRescheduledThroughTheDateTimePicker() throws Exception {
        // the stand-in's times are the school's (UTC+8), as on the teachers' phones
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // The lesson is read before the change, so the picker's opening hour can be checked
        // against its stored start time.
        SLesson before = (SLesson) SSubjectDAL.getLessonInfo(context(), "907").Data;
        // CallTheRollActivity hosts the dialog. Its pdMain progress dialog is what the waits below
        // use to tell that the request ended.
        CallTheRollActivity host = start(CallTheRollActivity.class, "id", "907");
        Bundle param = new Bundle();
        param.putString("id", "907");
        Adjust002Dialog dialog = new Adjust002Dialog(host, param, 5, R.style.self_other_style_dialog_001);
        dialog.show();
        // the picker opens on the lesson's time
        waitFor("the picker", () -> dialog.findViewById(R.id.wvHourForComCj5260CommonControlDateTimePickerVW) != null);
        // The first two characters of starttime are the hour. For example, "09:00" gives 9, and
        // comparing as ints lets a wheel showing "9" match.
        assertEquals(Integer.parseInt(before.starttime.substring(0, 2)), Integer.parseInt(wheel(dialog, R.id.wvHourForComCj5260CommonControlDateTimePickerVW).getSelected()));

        // The date wheels are set from one Calendar four days ahead, and that same Calendar
        // formats the expected date after the save.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 4);
        wheel(dialog, R.id.wvYearForComCj5260CommonControlDateTimePickerVW).setDefault(String.valueOf(day.get(Calendar.YEAR)));
        wheel(dialog, R.id.wvMonthForComCj5260CommonControlDateTimePickerVW).setDefault(String.valueOf(day.get(Calendar.MONTH)));
        wheel(dialog, R.id.wvDayForComCj5260CommonControlDateTimePickerVW).setDefault(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        wheel(dialog, R.id.wvHourForComCj5260CommonControlDateTimePickerVW).setDefault("15");
        wheel(dialog, R.id.wvMinuteForComCj5260CommonControlDateTimePickerVW).setDefault("30");
        ((EditText) dialog.findViewById(R.id.etDescForSubjectAdjust002DG)).setText("老师外出比赛");
        dialog.findViewById(R.id.btnCommitForSubjectAdjust002DG).performClick();
        // pdMain is null until the dialog first shows it, so the null check comes before
        // isShowing.
        waitFor("the dialog to close after the reschedule", () -> !dialog.isShowing() && host.pdMain != null && !host.pdMain.isShowing());

        SLesson after = (SLesson) SSubjectDAL.getLessonInfo(context(), "907").Data;
        // %tF formats the Calendar as a four-digit year, two-digit month and two-digit day joined
        // by hyphens, the form compared with after.date.
        assertEquals(String.format("%tF", day), after.date);
        assertEquals("15:30", after.starttime);

        // given only the lesson, the dialog moves that lesson
        param = new Bundle();
        // Only the parcelled lesson is given, with no "id" string, so the dialog takes the lesson
        // from the Bundle.
        param.putParcelable("lesson", after);
        Adjust002Dialog onlyLesson = new Adjust002Dialog(host, param, 5, R.style.self_other_style_dialog_001);
        onlyLesson.show();
        // Only the hour wheel changes. The minute stays at 30 from the stored 15:30, so the
        // expected result is 16:30.
        wheel(onlyLesson, R.id.wvHourForComCj5260CommonControlDateTimePickerVW).setDefault("16");
        onlyLesson.findViewById(R.id.btnCommitForSubjectAdjust002DG).performClick();
        // pdMain is known to be non-null here, since the first reschedule already waited on it.
        waitFor("the dialog to close after the reschedule", () -> !onlyLesson.isShowing() && !host.pdMain.isShowing());
        assertEquals("16:30", ((SLesson) SSubjectDAL.getLessonInfo(context(), "907").Data).starttime);
    }

    @Test
    public void aHomeworkReplysDetails() {
        HomeworkReplyInfoActivity screen = start(HomeworkReplyInfoActivity.class, "id", "1811");
        // The whole reply is matched as one ordered fragment: class, lesson number out of total,
        // the student's text, a score, then the teacher's reply.
        waitFor("the reply", () -> texts(screen).contains("[钢琴一对一] [第] [5] [课/共] [24] [课] [哈农第 6 条练完了。] [8] [手型很好，速度再稳一点。]"));
    }

    @Test
    public void theClassPickerListsTheChildsClasses() {
        UploadListActivity host = start(UploadListActivity.class);
        // a parent's login makes the first child the current one
        Customer.strChildID = "41";
        // A one-element array lets the lambda store the chosen class, since a lambda cannot assign
        // a local variable.
        final SClass[] chosen = new SClass[1];
        // The listener reads the ClassViewHolder that the dialog put in the clicked row's tag and
        // keeps its _class.
        ChoseClass001Dialog dialog = new ChoseClass001Dialog(v -> chosen[0] = ((ChoseClass001Dialog.ClassViewHolder) v.getTag())._class,
                host, new Bundle(), 5, R.style.self_other_style_dialog_001);
        dialog.show();
        ListView list = dialog.findViewById(R.id.lvClassListForOtherChoseClass001DG);
        // Two entries are expected: an "all" entry at position 0 and the child's one class after
        // it.
        waitFor("her classes", () -> list.getAdapter().getCount() == 2);
        View all = list.getAdapter().getView(0, null, list);
        assertEquals("全部", ((TextView) all.findViewById(R.id.tvSubjectNameForOtherChoseClass001ClassListItemVW)).getText().toString());
        // Clicking the built row view fires the dialog's listener with row 1's class, not the
        // "all" entry.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("钢琴一对一", chosen[0].coursename);
    }

    @Test
    public void theTimePickerGivesTheChosenTime() throws Exception {
        UploadListActivity host = start(UploadListActivity.class);
        Bundle param = new Bundle();
        // "09:05" opens the wheels on "9" and "5"; the wheel values carry no leading zeros.
        param.putString("time", "09:05");
        ChoseTime001Dialog dialog = new ChoseTime001Dialog(host, param, 5, R.style.self_other_style_dialog_001);
        dialog.show();
        ScrollPicker hours = dialog.findViewById(R.id.spHoursForOtherChoseDateTime001DG);
        ScrollPicker minutes = dialog.findViewById(R.id.spMinuteForOtherChoseDateTime001DG);
        assertEquals("9", hours.getSelected());
        assertEquals("5", minutes.getSelected());
        hours.setDefault("10");
        minutes.setDefault("30");
        final Calendar[] chosen = new Calendar[1];
        // getSelected declares a checked exception, which the lambda cannot throw, so it is
        // rethrown unchecked.
        dialog.setOnCommitListener(v -> {
            try {
                chosen[0] = Calendar.getInstance();
                chosen[0].setTime(dialog.getSelected());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        dialog.findViewById(R.id.btnCommitForOtherChoseDateTime001DG).performClick();
        // Only hour and minute are compared. The date part of the chosen time is not checked.
        assertEquals(10, chosen[0].get(Calendar.HOUR_OF_DAY));
        assertEquals(30, chosen[0].get(Calendar.MINUTE));
    }

    @Test
    public void theVideoDialogPlaysAVideoFile() throws Exception {
        UploadListActivity host = start(UploadListActivity.class);
        // An empty file is enough, because the dialog is checked only for the path it hands the
        // player and the player's state.
        File video = new File(context().getCacheDir(), "lesson.mp4");
        video.createNewFile();
        Bundle param = new Bundle();
        param.putString("videofile", video.getPath());
        PlayVideo001Dialog dialog = new PlayVideo001Dialog(host, param, 5, R.style.self_other_style_dialog_001);
        dialog.show();
        VideoView player = dialog.findViewById(R.id.vvMainForOtherMultiMediaPlayVideo001DG);
        assertEquals(video.getPath(), shadowOf(player).getVideoURIString());
        // Showing the dialog with a local file starts playback at once. The return icon must both
        // stop it and dismiss the dialog.
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
        dialog.findViewById(R.id.ivReturnForOtherMultiMediaPlayVideo001DG).performClick();
        assertEquals(ShadowVideoView.STOP, shadowOf(player).getCurrentVideoState());
        assertTrue(!dialog.isShowing());

        // closed while fetching, it doesn't play; shown again for another video, it plays that one
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Bundle remote = new Bundle();
        remote.putString("videourl", server.url() + "media/seed/video-1701.mp4");
        PlayVideo001Dialog fetching = new PlayVideo001Dialog(host, remote, 5, R.style.self_other_style_dialog_001);
        fetching.show();
        // The dialog is closed straight away, while the fetch is still running.
        fetching.findViewById(R.id.ivReturnForOtherMultiMediaPlayVideo001DG).performClick();
        View spinner = fetching.findViewById(R.id.pbMainForOtherMultiMediaPlayVideo001DG);
        // The spinner turning GONE marks that the fetch has ended, even though the dialog was
        // already closed.
        waitFor("the video to be fetched", () -> spinner.getVisibility() == View.GONE);
        VideoView hidden = fetching.findViewById(R.id.vvMainForOtherMultiMediaPlayVideo001DG);
        assertTrue(shadowOf(hidden).getCurrentVideoState() != ShadowVideoView.START);
        remote.putString("videourl", server.url() + "media/seed/video-1702.mp4");
        // The same dialog is reused: its Bundle now points at another video, and refreshData
        // reloads from it before it is shown again.
        fetching.setParam(remote);
        fetching.refreshData();
        fetching.show();
        waitFor("the other video to play", () -> shadowOf(hidden).getCurrentVideoState() == ShadowVideoView.START);
        // Playback uses the fetched file, whose name is the video's name plus ".tmp".
        assertTrue(shadowOf(hidden).getVideoURIString().endsWith("video-1702.mp4.tmp"));

        // a video that can't be fetched closes the dialog
        Bundle missing = new Bundle();
        // This URL points to a video the server cannot serve. The dialog has to close by itself,
        // with no click.
        missing.putString("videourl", server.url() + "video/missing.mp4");
        PlayVideo001Dialog unfetched = new PlayVideo001Dialog(host, missing, 5, R.style.self_other_style_dialog_001);
        unfetched.show();
        waitFor("the dialog to close", () -> !unfetched.isShowing());
    }

    // ------------------------------------------------------------------ helpers

    private static ScrollPicker wheel(Dialog dialog, int id) {
        // The generic findViewById returns the ScrollPicker type the caller expects.
        return dialog.findViewById(id);
    }

    private static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(context(), screen);
        for (int i = 0; i < extras.length; i += 2)
            intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** the texts the screen shows, in order, each in brackets */
    private static String texts(Activity screen) {
        StringBuilder sb = new StringBuilder();
        collect(screen.getWindow().getDecorView(), sb);
        // trim drops the space in front of the first bracket.
        return sb.toString().trim();
    }

    private static void collect(View view, StringBuilder sb) {
        // A hidden view's subtree is skipped along with it.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            sb.append(" [").append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), sb);
    }
}
