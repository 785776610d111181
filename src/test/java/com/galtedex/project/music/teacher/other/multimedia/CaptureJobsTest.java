package com.galtedex.project.music.teacher.other.multimedia;

import static com.galtedex.project.music.teacher.AppTestSupport.next;
import static com.galtedex.project.music.teacher.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cj5260.common.control.SinkingView;
import com.cj5260.common.dal.FileDAL;
import com.galtedex.project.music.teacher.AppTestSupport;
import com.galtedex.project.music.teacher.MainActivity;
import com.galtedex.project.music.teacher.MainService;
import com.galtedex.project.musicforteacher.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import lib.dal.business.client.CTaskDAL;
import lib.dal.business.server.STaskDAL;
import lib.dal.table.MUCTaskSpotDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.STag;
import lib.model.business.server.STask;
import lib.model.table.MUCTaskSpot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import stub.server.Main;

/** Capture, posting and uploads: tag picker, capture screen, commit screens, the upload queue. */
@RunWith(RobolectricTestRunner.class)
public class CaptureJobsTest {

    private Main.Handle server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppTestSupport.login();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopMainService();
        server.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp") // a tall screen, so the task list shows its rows below the home banner
    public void aPhotoMomentFromTheHomeScreenIsQueuedUploadedAndServedBack() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.tvMyLifeForMainAC).performClick();

        // the tag picker shows the teacher's tags
        home.findViewById(R.id.ivCaptureForMainAC).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        waitFor("the tags", () -> visibleTags(picker) > 0);
        View firstTag = picker.findViewById(R.id.ivTag1ForOtherMultiMediaChoseTag002TagListItem001VW);
        MyResult tags = STaskDAL.getTagListByTeacher(AppTestSupport.context(), "7", "", 0, 100);
        assertEquals(Math.min(9, tags.Code), visibleTags(picker));
        STag tag = (STag) firstTag.getTag();

        // a tag opens the capture screen for it; a photo goes on to the moment screen
        firstTag.performClick();
        Capture001Activity capture = next(home, Capture001Activity.class);
        assertEquals(tag.id, capture.getIntent().getStringExtra("tagid"));
        takePhoto(capture);
        capture.findViewById(R.id.ivCommitPictureForOtherMultiMediaCapture001AC).performClick();
        Commit004Activity moment = next(capture, Commit004Activity.class);
        waitFor("the tag name", () -> text(moment, R.id.tvTagForOtherMultiMediaCommit004AC).equals(tag.title));
        String pictureFile = moment.getIntent().getStringExtra("picturefile");
        assertTrue(FileDAL.read(pictureFile).length > 0);

        // the post is queued in MUCTaskSpot
        ((EditText) moment.findViewById(R.id.etTwitterForOtherMultiMediaCommit004AC)).setText("今天的钢琴课");
        moment.findViewById(R.id.btnCommitForOtherMultiMediaCommit004AC).performClick();
        waitFor("the moment screen to close", moment::isFinishing);
        assertEquals(9051, shadowOf(moment).getResultCode());
        MUCTaskSpot row = lastQueued();
        assertEquals("spot", row._MU_Type);
        assertEquals(pictureFile, row._MU_Pictures);
        assertEquals(tag.id, row._MU_TagID);

        // the upload thread sends it; its progress shows on the home screen's task list
        final boolean[] progress = new boolean[1];
        waitLong("the upload", () -> {
            progress[0] |= percentShown(home, row._MU_ID);
            return CTaskDAL.getUnuploadCTaskSpotCount().Code == 0;
        });
        assertTrue("no upload progress was shown", progress[0]);

        // the stand-in holds the post and serves its picture back
        String eventId = MUCTaskSpotDAL.getByID(row._MU_ID)._MU_ExtendID9;
        STask task = (STask) STaskDAL.getTaskStatInfo(AppTestSupport.context(), eventId).Data;
        assertEquals("今天的钢琴课", task.firsttwitter);
        assertTrue(task.firstpicture, task.firstpicture.startsWith(server.url()));
        assertArrayEquals(FileDAL.read(pictureFile), download(task.firstpicture));
    }

    // ------------------------------------------------------------------ helpers

    /** the home screen, with MainService started as the launcher would */
    private static MainActivity home() {
        AppTestSupport.context().startService(new Intent(AppTestSupport.context(), MainService.class));
        AppTestSupport.startMainService();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Android's part: the preview surface comes up, the camera focuses and delivers its shot */
    private static void takePhoto(Capture001Activity capture) {
        SurfaceView surface = capture.findViewById(R.id.svCameraForOtherMultiMediaCapture001AC);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 480, 800);
        }
        capture.findViewById(R.id.ivCapturePictureForOtherMultiMediaCapture001AC).performClick();
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, capture.findViewById(R.id.rlToolByVoiceForOtherMultiMediaCapture001AC).getVisibility());
    }

    private static int visibleTags(Dialog picker) {
        int[] ids = {R.id.ivTag1ForOtherMultiMediaChoseTag002TagListItem001VW, R.id.ivTag2ForOtherMultiMediaChoseTag002TagListItem001VW,
                R.id.ivTag3ForOtherMultiMediaChoseTag002TagListItem001VW, R.id.ivTag4ForOtherMultiMediaChoseTag002TagListItem001VW,
                R.id.ivTag5ForOtherMultiMediaChoseTag002TagListItem001VW, R.id.ivTag6ForOtherMultiMediaChoseTag002TagListItem001VW,
                R.id.ivTag7ForOtherMultiMediaChoseTag002TagListItem001VW, R.id.ivTag8ForOtherMultiMediaChoseTag002TagListItem001VW,
                R.id.ivTag9ForOtherMultiMediaChoseTag002TagListItem001VW};
        int n = 0;
        for (int id : ids)
            if (picker.findViewById(id) != null && picker.findViewById(id).getTag() != null)
                n++;
        return n;
    }

    /** whether a SinkingView of the screen for this queued row shows an upload level */
    private static boolean percentShown(MainActivity screen, String rowId) {
        for (SinkingView view : new ArrayList<>(screen.svImages))
            if (rowId.equals(view.getTag()) && (float) ReflectionHelpers.getField(view, "percent") >= 0f)
                return true;
        return false;
    }

    /** the newest row of the local post queue */
    private static MUCTaskSpot lastQueued() throws Exception {
        ArrayList<MUCTaskSpot> rows = MUCTaskSpotDAL.getByWhere(false, "MU_Effect = ?", new String[] {"1"}, "", "", "MU_ID DESC", 0, 1);
        if (rows == null || rows.isEmpty())
            fail("nothing was queued");
        return rows.get(0);
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** waitFor with room for the upload thread's 10 s round */
    private static void waitLong(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }
}
