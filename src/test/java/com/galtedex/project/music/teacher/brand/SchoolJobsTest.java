/*
 * Robolectric tests that reach the school page from the settings screen's About row and check what
 * it shows against a local server. The checks cover the introduction, the video and course tabs,
 * playing a school video, and a course's consult form. Each test starts the server and logs in
 * before it runs, and stops the server afterwards. openSchool, tab and find drive and search the
 * view tree. decoderPrepares plays the platform decoder's part for the video view. serverLog
 * copies everything the server prints to System.out while an action runs, so a test can assert on
 * what the server received.
 */
package com.galtedex.project.music.teacher.brand;

import static com.galtedex.project.music.teacher.AppTestSupport.text;
import static com.galtedex.project.music.teacher.AppTestSupport.next;
import static com.galtedex.project.music.teacher.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.cj5260.common.dal.FileDAL;
import com.galtedex.project.music.teacher.AppTestSupport;
import com.galtedex.project.music.teacher.mine.SetActivity;
import com.galtedex.project.music.teacher.other.multimedia.PlayVideo001Activity;
import com.galtedex.project.music.teacher.subject.CourseInfoActivity;
import com.galtedex.project.musicforteacher.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import stub.server.Main;

/** The school's page from Settings → About, with its introduction, videos and courses, and a course's consult request. */
@RunWith(RobolectricTestRunner.class)
public class SchoolJobsTest {

    /**
     * Handle of the server started in setUp; tearDown stops it, so each test runs against its own
     * fresh server.
     */
    private Main.Handle server;

    @Before
    public void setUp() throws Exception {
        // The server comes up first and login follows, so the session exists before any screen is
        // built.
        server = AppTestSupport.startServer();
        AppTestSupport.login();
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so a server never outlives its test.
        server.stop();
    }

    @Test
    public void aboutShowsTheSchoolItsTeachersStudentsVideosAndCourses() {
        InfoActivity school = openSchool();
        assertEquals("知音琴行", text(school, R.id.tvBrandNameForBrandInfoAC));
        assertEquals("VIP咨询热线：020-38880001", text(school, R.id.tvBrandContactForBrandInfoAC));
        assertTrue(text(school, R.id.tvBrandIntroduceForBrandIntroduceVW).startsWith("知音琴行创办于 2005 年"));
        // Teacher and student rows fill in after the introduction text, so both names are polled
        // for anywhere under the window rather than in a fixed list view.
        waitFor("the teachers and students", () -> find(school.getWindow().getDecorView(), R.id.tvTeacherNameForBrandIntroduceTeacherListItemVW, "陈雅") != null
                && find(school.getWindow().getDecorView(), R.id.tvStudentNameForBrandIntroduceStudentListItemVW, "周子轩") != null);

        // The tab switch is locked for a while after each tap, and tab() lets that time pass
        // before the next tab is used.
        tab(school, R.id.btnMediaListForBrandInfoAC);
        waitFor("the videos", () -> find(school.getWindow().getDecorView(), R.id.tvMediaIntroduceForBrandMediaListMediaListItemVW, "王老师示范：小星星变奏曲") != null);

        tab(school, R.id.btnCourseListForBrandInfoAC);
        GridView courses = school.findViewById(R.id.gvCourseListForSubjectCourseListVW);
        // The grid only has children once its adapter has data and layout has run, so waiting for
        // exactly three cells also proves there are three courses.
        waitFor("the courses", () -> courses.getChildCount() == 3);
        // The third cell (index 2) holds the last course in the order the server returns them.
        assertEquals("民谣吉他入门班", text(courses.getChildAt(2), R.id.tvCourseNameForSubjectCourseListCourseListItemVW));
        // the grid is as high as the view makes it for three courses a row, and holds all three
        assertTrue(courses.getChildAt(2).getBottom() <= courses.getHeight());
    }

    @Test
    public void aVideoOfTheSchoolIsFetchedAndPlayed() throws Exception {
        // The mounted state must be set before the school page opens, because the player checks
        // storage when it fetches the clip.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the player caches it on the card
        InfoActivity school = openSchool();
        tab(school, R.id.btnMediaListForBrandInfoAC);
        View[] item = new View[1];
        // The one-element array lets the lambda hand the found view out of waitFor.
        waitFor("the videos", () -> (item[0] = find(school.getWindow().getDecorView(), R.id.tvMediaIntroduceForBrandMediaListMediaListItemVW, "王老师示范：小星星变奏曲")) != null);
        // The matched text view has no listener itself, so the loop climbs the parents until it
        // reaches the clickable list row and clicks that.
        while (!item[0].hasOnClickListeners())
            item[0] = (View) item[0].getParent();
        item[0].performClick();

        // next() yields the PlayVideo001Activity started from the school page.
        PlayVideo001Activity player = next(school, PlayVideo001Activity.class);
        VideoView view = player.findViewById(R.id.vvMainForOtherMultiMediaPlayVideo001AC);
        // START is reached only after the player has fetched the clip and called start on the
        // view.
        waitFor("the video to play", () -> shadowOf(view).getCurrentVideoState() == ShadowVideoView.START);
        try (InputStream clip = SchoolJobsTest.class.getResourceAsStream("/media/piece.mp4")) {
            // The file the view plays must hold exactly the bytes of the bundled clip, which shows
            // it was downloaded whole and stored locally.
            assertArrayEquals(clip.readAllBytes(), FileDAL.read(shadowOf(view).getVideoURIString()));
        }
        // Only after onPrepared with a 64x64 size does the player size its mask, so a positive
        // top-mask height shows it fitted the square clip into the screen.
        decoderPrepares(view, 64, 64);
        assertTrue(player.findViewById(R.id.llMaskTopForOtherMultiMediaPlayVideo001AC).getLayoutParams().height > 0);
    }

    @Test
    public void aCourseShowsItsDetailsAndSendsAConsultRequest() {
        InfoActivity school = openSchool();
        tab(school, R.id.btnCourseListForBrandInfoAC);
        GridView courses = school.findViewById(R.id.gvCourseListForSubjectCourseListVW);
        waitFor("the courses", () -> courses.getChildCount() == 3);
        // Index 1 is the second of the three courses, and its details are expected next.
        courses.getChildAt(1).performClick();
        CourseInfoActivity course = next(school, CourseInfoActivity.class);
        // The course screen fills in from the server, so its name is polled before the other
        // fields are read.
        waitFor("the course", () -> text(course, R.id.tvCourseNameForSubjectCourseInfoAC).equals("小提琴周末小组课"));
        assertEquals("知音琴行", text(course, R.id.tvTitleForSubjectCourseInfoAC));
        assertEquals("150", text(course, R.id.tvCoursePriceForSubjectCourseInfoAC));
        assertEquals("6-12 岁", text(course, R.id.tvCourseTargetForSubjectCourseInfoAC));
        assertNotNull(find(course.getWindow().getDecorView(), R.id.tvTeacherNameForSubjectCourseInfoTeacherListItemVW, "王晓琴"));

        EditText name = course.findViewById(R.id.etContactNameForSubjectCourseInfoAC);
        EditText phone = course.findViewById(R.id.etContactPhoneForSubjectCourseInfoAC);
        name.setText("陈女士");
        // With only a name entered, the form refuses to send and shows a toast asking for both
        // fields.
        course.findViewById(R.id.btnCommitContactForSubjectCourseInfoAC).performClick();
        waitFor("the message that a phone is needed", () -> "请输入称呼和联系方式！".equals(ShadowToast.getTextOfLatestToast()));

        phone.setText("13600000000");
        // The click and the wait both run inside serverLog, so the server's line is captured
        // before System.out is put back.
        String log = serverLog(() -> {
            course.findViewById(R.id.btnCommitContactForSubjectCourseInfoAC).performClick();
            // The form clears the name once the request has gone out, and that is the signal to
            // stop waiting.
            waitFor("the request to be sent", () -> name.getText().length() == 0);
        });
        assertEquals("", phone.getText().toString());
        // The server logs the course id with the name and phone it received; 22 is the id of the
        // clicked course.
        assertTrue(log, log.contains("consult for course 22: 陈女士 13600000000"));
    }

    /** Settings → About opens the school of the teacher */
    private static InfoActivity openSchool() {
        // setup() takes the settings screen through create, start and resume, so its views can
        // take clicks at once.
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        settings.findViewById(R.id.llAboutForMineSetAC).performClick();
        InfoActivity school = next(settings, InfoActivity.class);
        // The introduction view may not exist yet and its text stays empty until loaded, so both
        // are checked, in that order.
        waitFor("the school", () -> school.findViewById(R.id.tvBrandIntroduceForBrandIntroduceVW) != null
                && !text(school, R.id.tvBrandIntroduceForBrandIntroduceVW).isEmpty());
        return school;
    }

    /** taps a tab of the school page and lets its switch lock run out */
    private static void tab(InfoActivity school, int id) {
        school.findViewById(id).performClick();
        // idleFor moves the main looper's clock on by 600 ms and runs every delayed message that
        // falls due, which lets the tab lock expire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Android's part: the device's decoder opens the fetched clip and the video view reports it prepared, with its size */
    private static void decoderPrepares(VideoView view, int width, int height) throws Exception {
        // MediaInfo(1000, 0) gives every data source a 1000 ms duration and no preparation delay,
        // so prepare() below succeeds at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A player of its own stands in for the one the video view would create, because the
        // view's onPrepared listener needs a MediaPlayer argument.
        MediaPlayer decoder = new MediaPlayer();
        decoder.setDataSource(shadowOf(view).getVideoURIString());
        decoder.prepare();
        // Setting the shadow's fields makes getVideoWidth and getVideoHeight report the given size
        // to the listener.
        ReflectionHelpers.setField(shadowOf(decoder), "videoWidth", width);
        ReflectionHelpers.setField(shadowOf(decoder), "videoHeight", height);
        // Calls the player's own listener directly, as the platform would once decoding is ready.
        shadowOf(view).getOnPreparedListener().onPrepared(decoder);
    }

    /** what the stand-in reports (its log) while the action runs: the school's back office view */
    private static String serverLog(Runnable action) {
        // The original stream is kept both for restoring it and for the copy made on every write.
        PrintStream console = System.out;
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        // With autoflush on, every write goes both into the buffer and to the original console, so
        // the output stays visible while it is captured.
        System.setOut(new PrintStream(copy, true) {
            @Override
            public void write(byte[] b, int off, int len) {
                super.write(b, off, len);
                console.write(b, off, len);
            }
        });
        try {
            action.run();
        } finally {
            // Restored in finally, so a failing action does not leave System.out redirected for
            // later tests.
            System.setOut(console);
        }
        // The buffer is decoded with the platform's default charset.
        return copy.toString();
    }

    /**
     * Searches depth first from root and returns the first TextView whose id and exact text both
     * match, or null when none does.
     */
    private static TextView find(View root, int id, String text) {
        // List rows reuse the same id, so the text is what tells one row from another.
        if (root.getId() == id && root instanceof TextView && ((TextView) root).getText().toString().equals(text))
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null)
                    return found;
            }
        return null;
    }

}
