/*
 * Queues posts through the real capture and commit screens, then runs MainService's upload thread
 * against the server and watches it through the pending list and the server's stored tasks.
 * queueMoment returns the newest effective MUCTaskSpot row. percent reads a SinkingView's private
 * progress field. pause and waitLong let real time pass for the background thread while the main
 * looper keeps running. The network is cut and restored through the ConnectivityManager shadow, so
 * that one chunk fails and is sent again.
 */
package com.galtedex.project.music.teacher.backservice;

import static com.galtedex.project.music.teacher.AppTestSupport.text;
import static com.galtedex.project.music.teacher.AppTestSupport.next;
import static com.galtedex.project.music.teacher.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cj5260.common.control.SinkingView;
import com.cj5260.common.dal.FileDAL;
import com.galtedex.project.music.teacher.AppTestSupport;
import com.galtedex.project.music.teacher.MainService;
import com.galtedex.project.music.teacher.mine.SetActivity;
import com.galtedex.project.music.teacher.other.multimedia.Capture001Activity;
import com.galtedex.project.music.teacher.other.multimedia.Commit004Activity;
import com.galtedex.project.music.teacher.set.UploadListActivity;
import com.galtedex.project.musicforteacher.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import lib.dal.business.client.CTaskDAL;
import lib.dal.business.server.STaskDAL;
import lib.dal.table.MUCTaskSpotDAL;
import lib.model.business.server.STask;
import lib.model.table.MUCTaskSpot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import stub.server.Main;

/** The upload queue: the pending list, the upload thread's progress and its retry of a chunk that failed. */
@RunWith(RobolectricTestRunner.class)
public class UploadJobsTest {

    private Main.Handle server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // Storage is reported mounted for the whole test, before login and before any post is
        // queued.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppTestSupport.login();
    }

    @After
    public void tearDown() {
        // The service is stopped before the server it uploads to.
        AppTestSupport.stopMainService();
        server.stop();
    }

    @Test
    public void pendingPostsAreListedAndAChunkThatFailsIsSentAgain() throws Exception {
        // two posts queued while the service is not running yet: a photo and a line of text
        MUCTaskSpot photo = queueMoment("周末练琴", true);
        // The text-only post's row is not kept. Only the photo row's ids and picture path are
        // needed later.
        queueMoment("明天见", false);

        // the settings screen counts them; the pending list shows both, the photo with its picture
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        // The settings screen's counter must read "2" before the pending list is opened.
        waitFor("the count", () -> text(settings, R.id.tvUploadCountForMineSetAC).equals("2"));
        settings.findViewById(R.id.llUploadForMineSetAC).performClick();
        UploadListActivity pending = next(settings, UploadListActivity.class);
        ListView list = pending.findViewById(R.id.wfflSpotListForSetUploadListAC);
        waitFor("the pending posts", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        SinkingView level = null;
        // The SinkingView tagged with the photo's _MU_ID is its picture in the list. If none
        // matches, level stays null and the next assertion fails.
        for (SinkingView view : pending.svImages)
            if (photo._MU_ID.equals(view.getTag()))
                level = view;
        assertTrue("the photo's picture is not listed", level != null);

        // the service starts sending; its wait after a failure is cut from a minute to 2 s here
        AppTestSupport.context().startService(new Intent(AppTestSupport.context(), MainService.class));
        // startService is followed by startMainService, which returns the service instance whose
        // upload thread is then changed by reflection.
        MainService service = AppTestSupport.startMainService();
        ReflectionHelpers.setField(service.thServiceUpload, "intDefeatSleep", 2000);
        // The lambdas below need an effectively final copy of level.
        SinkingView photoLevel = level;
        waitLong("the upload to be under way", () -> percent(photoLevel) >= 0.02f);

        // the connection drops: the chunk fails and the upload stands still
        ConnectivityManager connectivity = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network info is kept so that it can be restored later.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        // The first pause lets the chunk in flight fail. The second, 2500 ms, is longer than the
        // 2000 ms wait after a failure, so at least one retry runs while offline, and the level
        // must still not move.
        pause(1000);
        float stalled = percent(photoLevel);
        pause(2500);
        assertEquals(stalled, percent(photoLevel), 0f);
        // Code carries the count of unsent posts. Both are still pending.
        assertEquals(2, CTaskDAL.getUnuploadCTaskSpotCount().Code);

        // back online: the same chunk is sent again and both posts go out
        shadowOf(connectivity).setActiveNetworkInfo(online);
        waitLong("the uploads", () -> CTaskDAL.getUnuploadCTaskSpotCount().Code == 0);
        // After upload, the local row's _MU_ExtendID9 holds the server's task id used to read the
        // stored task.
        STask task = (STask) STaskDAL.getTaskStatInfo(AppTestSupport.context(), MUCTaskSpotDAL.getByID(photo._MU_ID)._MU_ExtendID9).Data;
        assertEquals("周末练琴", task.firsttwitter);
        // The downloaded picture must match the local file byte for byte, so the resent chunk
        // neither duplicated nor dropped data.
        assertArrayEquals(FileDAL.read(photo._MU_Pictures), download(task.firstpicture));
    }

    @Test
    public void aPostWhosePictureWasDeletedDoesNotHoldUpTheQueue() throws Exception {
        // the photo of the first post is deleted from the phone before the service sends it
        MUCTaskSpot photo = queueMoment("周末练琴", true);
        // delete returning true proves the picture file existed and is now gone before the service
        // runs.
        assertTrue(new java.io.File(photo._MU_Pictures).delete());
        MUCTaskSpot words = queueMoment("明天见", false);

        AppTestSupport.context().startService(new Intent(AppTestSupport.context(), MainService.class));
        AppTestSupport.startMainService();
        // The count reaching 0 shows the post without its picture leaves the queue instead of
        // blocking the text post behind it.
        waitLong("the uploads", () -> CTaskDAL.getUnuploadCTaskSpotCount().Code == 0);
        STask task = (STask) STaskDAL.getTaskStatInfo(AppTestSupport.context(), MUCTaskSpotDAL.getByID(words._MU_ID)._MU_ExtendID9).Data;
        assertEquals("明天见", task.firsttwitter);
    }

    // ------------------------------------------------------------------ helpers

    /** a moment queued through the capture screen (with a photo, or text only) and its commit screen */
    private static MUCTaskSpot queueMoment(String text, boolean withPhoto) throws Exception {
        Intent intent = new Intent(AppTestSupport.context(), Capture001Activity.class);
        // The capture screen reads these string extras. "target" sends it on to the commit screen.
        intent.putExtra("tagid", "61");
        intent.putExtra("teacherids", "7");
        intent.putExtra("target", "commit004");
        Capture001Activity capture = Robolectric.buildActivity(Capture001Activity.class, intent).setup().get();
        if (withPhoto) {
            SurfaceView surface = capture.findViewById(R.id.svCameraForOtherMultiMediaCapture001AC);
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
            // The loop walks a copy, so a callback that adds or removes callbacks does not disturb
            // it. Each callback sees the surface created, then sized 480 by 800.
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, 0, 480, 800);
            }
            capture.findViewById(R.id.ivCapturePictureForOtherMultiMediaCapture001AC).performClick();
            // The camera field is private and read by reflection. The shadow then reports a
            // successful autofocus to finish the capture.
            Camera camera = ReflectionHelpers.getField(capture, "camera");
            shadowOf(camera).invokeAutoFocusCallback(true, camera);
            // Idling the main looper runs the work the autofocus callback posted before the commit
            // icon is clicked.
            shadowOf(Looper.getMainLooper()).idle();
            capture.findViewById(R.id.ivCommitPictureForOtherMultiMediaCapture001AC).performClick();
        } else {
            capture.findViewById(R.id.btnTwitterForOtherMultiMediaCapture001AC).performClick();
        }
        Commit004Activity moment = next(capture, Commit004Activity.class);
        ((EditText) moment.findViewById(R.id.etTwitterForOtherMultiMediaCommit004AC)).setText(text);
        moment.findViewById(R.id.btnCommitForOtherMultiMediaCommit004AC).performClick();
        // The commit screen finishes once the post is saved, and only then is the queue read.
        waitFor("the moment screen to close", moment::isFinishing);
        // The newest row with MU_Effect = 1, taken by MU_ID descending with a limit of one, is the
        // post just queued.
        ArrayList<MUCTaskSpot> rows = MUCTaskSpotDAL.getByWhere(false, "MU_Effect = ?", new String[] {"1"}, "", "", "MU_ID DESC", 0, 1);
        if (rows == null || rows.isEmpty())
            fail("nothing was queued");
        return rows.get(0);
    }

    private static float percent(SinkingView view) {
        // percent is a private field of SinkingView, read by reflection.
        return ReflectionHelpers.getField(view, "percent");
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole response body is copied into memory for the byte comparison.
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /** lets real time pass while the main looper runs */
    private static void pause(long ms) {
        // The wait uses the real clock, not Robolectric's, because the upload thread runs on real
        // time.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // The main looper is idled every 20 ms so that work posted to it runs during the wait.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt only restores the flag. The loop still runs until the deadline.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** waitFor with room for the upload thread's 10 s round */
    private static void waitLong(String what, BooleanSupplier condition) {
        // The wait is capped at 60000 ms.
        AppTestSupport.waitFor(what, 60000, condition);
    }
}
