/*
 * Drives the lesson home, the homework page and the reply-grading screen against a stub server
 * that is started and logged into before each test and stopped after it. One test commits a
 * homework with an uploaded voice through the data layer, opens it from the homework tab, and
 * watches the page's player start and then be released once the shadowed clip has run its length.
 * The other two grade the same reply with score 8. One reaches the reply by tapping it in the tab,
 * the other hands the grading activity the reply object alone. Both read the reply back from the
 * server to check the stored score, and the first also checks the comment and the calendar badge
 * falling from 2 to 1.
 */
package com.galtedex.project.music.teacher.subject;

import static com.galtedex.project.music.teacher.AppTestSupport.context;
import static com.galtedex.project.music.teacher.AppTestSupport.next;
import static com.galtedex.project.music.teacher.AppTestSupport.waitFor;
import static com.galtedex.project.music.teacher.subject.LessonJobsTest.rowOf;
import static com.galtedex.project.music.teacher.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galtedex.project.music.teacher.AppTestSupport;
import com.galtedex.project.music.teacher.mine.CommentHomeworkReplyActivity;
import com.galtedex.project.musicforteacher.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import lib.dal.business.server.SMediaDAL;
import lib.dal.business.server.SSubjectDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SHomeworkReply;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import stub.server.Main;

/**
 * Homework of a lesson, opened from the lesson home's homework tab (lesson 902): the homework's page
 * with its voice played, and grading a student's reply (reply 1812 of 黄思琪, not graded; the
 * teacher has two replies to grade).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkJobsTest {

    /**
     * Set in setUp and stopped in tearDown, so each test gets a server of its own.
     */
    private Main.Handle server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.login();
        // a device with a memory card, where played voices are kept
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeworkPagePlaysItsVoice() throws Exception {
        // homework with a voice, set the way the upload thread commits it
        byte[] voice = new byte[2000];
        // The clip's content does not matter, only its length of 2000 bytes, which preupload is
        // told about before any data is sent.
        Arrays.fill(voice, (byte) 7);
        // The path returned in Detail names the reserved voice and is reused for both the upload
        // and the homework commit below.
        String path = SMediaDAL.preuploadTaskVoice(context(), voice.length).Detail;
        // The whole clip goes up in one piece, from offset 0 to its full length, as Base64 text.
        assertTrue(SMediaDAL.uploadTaskVoice(context(), path, 0, voice.length, Base64.encodeToString(voice, Base64.DEFAULT)).State);
        // The homework goes to lesson 902 with the uploaded path as its voice and the current time
        // in yyyy-MM-dd HH:mm:ss form.
        MyResult set = SSubjectDAL.commitHomwork003(context(), new ArrayList<>(Arrays.asList("7")), new ArrayList<>(Arrays.asList("43", "44")),
                new ArrayList<String>(), "902", "听录音跟着拉一遍", "", path, "", "", "0|0",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        assertTrue(set.State);
        // Every source the shadow player opens reports a 3000 ms length and no preparation delay,
        // so playback runs for exactly 3 s of main-looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));

        MainActivity home = homeworkTab();
        LinearLayout homeworks = home.findViewById(R.id.llHomeworkListForSubjectMainHomeworkVW);
        // Two children means lesson 902's own homework plus the one just committed; the test opens
        // whichever is listed first.
        waitFor("both homeworks", () -> homeworks.getChildCount() == 2);
        homeworks.getChildAt(0).performClick();
        HomeworkInfoActivity page = next(home, HomeworkInfoActivity.class);
        View play = page.findViewById(R.id.ivVoiceForSubjectHomeworkInfoAC);
        // The play button is checked together with the text, so the wait only ends once the
        // homework has loaded with its voice shown.
        waitFor("the homework", () -> text(page, R.id.tvTwitterForSubjectHomeworkInfoAC).equals("听录音跟着拉一遍")
                && play.getVisibility() == View.VISIBLE);
        assertEquals("小提琴周末小组课", text(page, R.id.tvCourseNameForSubjectHomeworkInfoAC));

        play.performClick();
        // The page holds its player in a private field that is null until the tap creates one, so
        // polling that field shows when playback began.
        waitFor("the voice to play", () -> player(page) != null);
        ShadowMediaPlayer shadow = Shadow.extract(player(page));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
        // played to its end, the player is let go
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertNull(player(page));
    }

    @Test
    public void gradingAReplyStoresScoreAndCommentAndTheBadgeDrops() throws Exception {
        // the month calendar under the lesson home shows the replies waiting for a grade
        com.galtedex.project.music.teacher.curriculum.MainActivity calendar =
                Robolectric.buildActivity(com.galtedex.project.music.teacher.curriculum.MainActivity.class).setup().get();
        // The count starts at 2, the two replies still waiting for a grade in the server data.
        waitFor("the badge", () -> text(calendar, R.id.tvHomeworkCountForCurriculumMainAC).equals("2"));

        MainActivity home = homeworkTab();
        ListView members = home.findViewById(R.id.wfflMemberListForSubjectMainHomeworkVW);
        // rowOf returns null until the list has laid out the row, so the wait ends only once the
        // replies are shown.
        waitFor("the replies", () -> rowOf(members, R.id.tvStudentNameForSubjectMainHomeworkMemberListItemVW, "黄思琪") != null);
        ((ViewGroup) rowOf(members, R.id.tvStudentNameForSubjectMainHomeworkMemberListItemVW, "黄思琪")
                .findViewById(R.id.llHomeworkReplyListForSubjectMainHomeworkMemberListItemVW)).getChildAt(0).performClick();
        CommentHomeworkReplyActivity grade = next(home, CommentHomeworkReplyActivity.class);
        waitFor("the reply", () -> text(grade, R.id.tvHomeworkReplyTwitterForMineCommentHomeworkReplyAC).equals("空弦练习打卡。"));
        assertEquals("未评", text(grade, R.id.tvHomeworkReplyScoreForMineCommentHomeworkReplyAC));

        // Ticking the score-8 box picks the grade, which is checked below both on screen and in
        // the server.
        grade.findViewById(R.id.cbxCommentScore8ForMineCommentHomeworkReplyAC).performClick();
        ((EditText) grade.findViewById(R.id.etCommentForMineCommentHomeworkReplyAC)).setText("音准不错，换弦再慢一点");
        grade.findViewById(R.id.btnCommitForMineCommentHomeworkReplyAC).performClick();
        // The progress dialog pdMain is taken as open for as long as the commit request runs, so
        // its closing marks that the grade was sent.
        waitFor("the grade to be stored", () -> !grade.pdMain.isShowing());
        assertEquals("8", text(grade, R.id.tvHomeworkReplyScoreForMineCommentHomeworkReplyAC));
        // Once a grade is stored, the comment area is hidden.
        assertEquals(View.GONE, grade.findViewById(R.id.llCommentForMineCommentHomeworkReplyAC).getVisibility());

        // Read back from the server rather than from the screen, so both the score and the comment
        // are checked where they are kept.
        SHomeworkReply stored = (SHomeworkReply) SSubjectDAL.getHomeworkReplyInfo(context(), "1812").Data;
        assertEquals(8, stored.score);
        assertEquals("音准不错，换弦再慢一点", stored.comment);
        // The same calendar instance built at the start is polled again, so its count has to
        // change without the activity being rebuilt.
        waitFor("the badge to drop", () -> text(calendar, R.id.tvHomeworkCountForCurriculumMainAC).equals("1"));
    }

    @Test
    public void aReplyPassedWithoutItsIdIsGradedUnderItsOwnId() throws Exception {
        // Only the reply object is passed, under the key homeworkreply, with no separate id extra,
        // so the id it is graded under must come from the reply itself.
        Intent intent = new Intent(context(), CommentHomeworkReplyActivity.class);
        intent.putExtra("homeworkreply", (SHomeworkReply) SSubjectDAL.getHomeworkReplyInfo(context(), "1812").Data);
        CommentHomeworkReplyActivity grade = Robolectric.buildActivity(CommentHomeworkReplyActivity.class, intent).setup().get();
        waitFor("the reply", () -> text(grade, R.id.tvHomeworkReplyScoreForMineCommentHomeworkReplyAC).equals("未评"));
        grade.findViewById(R.id.cbxCommentScore8ForMineCommentHomeworkReplyAC).performClick();
        grade.findViewById(R.id.btnCommitForMineCommentHomeworkReplyAC).performClick();
        waitFor("the grade to be stored", () -> !grade.pdMain.isShowing());
        // A stored score of 8 on reply 1812 shows that the grade went to the reply's own id.
        assertEquals(8, ((SHomeworkReply) SSubjectDAL.getHomeworkReplyInfo(context(), "1812").Data).score);
    }

    /**
     * Unlike the lesson tests' tab helper, the tap is not followed by idling the looper, so
     * callers wait for the tab's contents themselves.
     */
    private static MainActivity homeworkTab() {
        Intent intent = new Intent(context(), MainActivity.class);
        intent.putExtra("id", "902");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor("the lesson", () -> home.findViewById(R.id.llHomeworkListForSubjectMainHomeworkVW) != null);
        home.findViewById(R.id.tvHomeworkForSubjectMainAC).performClick();
        return home;
    }

    /**
     * Reads the page's private player field by reflection; it is null whenever no player is held.
     */
    private static MediaPlayer player(HomeworkInfoActivity page) {
        return ReflectionHelpers.getField(page, "player");
    }
}
