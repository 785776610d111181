/*
 * Robolectric tests that drive the roll-call screen for today's lessons against a local test
 * server and a logged-in teacher, then check both the member rows on screen and the data read back
 * through SSubjectDAL. Each test opens CallTheRollActivity through openRollCall, which finds the
 * lesson in today's list and waits for its member rows. The helpers memberRow, members, member and
 * lesson then read the results. The photo test also starts MainService so its upload queue runs,
 * and it fakes a back camera and a mounted memory card. Each test gets a fresh server and login in
 * setUp, and tearDown stops the service before the server.
 */
package com.galtedex.project.music.teacher.subject;

import static com.galtedex.project.music.teacher.AppTestSupport.context;
import static com.galtedex.project.music.teacher.AppTestSupport.next;
import static com.galtedex.project.music.teacher.AppTestSupport.waitFor;
import static com.galtedex.project.music.teacher.subject.LessonJobsTest.find;
import static com.galtedex.project.music.teacher.subject.LessonJobsTest.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cj5260.common.control.ScrollPicker;
import com.galtedex.project.music.teacher.AppTestSupport;
import com.galtedex.project.music.teacher.MainService;
import com.galtedex.project.musicforteacher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lib.dal.business.client.CTaskDAL;
import lib.dal.business.server.SSubjectDAL;
import lib.model.business.Customer;
import lib.model.business.server.SLesson;
import lib.model.business.server.SLessonMember;
import lib.model.business.server.SLessonSpot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import stub.server.Main;

/**
 * Roll call and what is done from it: the quick roll call of several students, the roll call by
 * photo through the upload queue, cancelling and asking leave, rescheduling. Today's lessons: 904
 * (张小雨, one to one), 905 (the violin group 黄思琪, 周子轩, 吴欣怡), both not started (state 1).
 */
@RunWith(RobolectricTestRunner.class)
public class RollCallJobsTest {

    /**
     * Created anew by each setUp and stopped in tearDown; the photo test compares stored picture
     * URLs with its url().
     */
    private Main.Handle server;

    @Before
    public void setUp() throws Exception {
        // The server starts first, and the login that follows runs against it.
        server = AppTestSupport.startServer();
        AppTestSupport.login();
    }

    @After
    public void tearDown() {
        // The service is stopped before the server, even in tests that never started it.
        AppTestSupport.stopMainService();
        server.stop();
    }

    @Test
    public void quickRollCallMarksTheChosenStudentsPresentAndStartsTheLesson() throws Exception {
        // Lesson 905 is the group lesson, so the quick roll call has three students to choose
        // from.
        CallTheRollActivity roll = openRollCall("905");
        roll.findViewById(R.id.tvCallTheRollByQuickForSubjectCallTheRollAC).performClick();
        Dialog chose = ShadowDialog.getLatestDialog();
        // The last student's name in the chooser shows that the list has loaded before choose-all
        // is tapped.
        waitFor("the students to choose", () -> find(chose.findViewById(R.id.wfflStudentListForStudentChoseAC),
                R.id.tvStudentNameForStudentChoseStudentListItemVW, "吴欣怡") != null);
        chose.findViewById(R.id.tvChoseAllForStudentChoseAC).performClick();
        // The commit label carries the count of chosen students, so it reads three once choose-all
        // has taken effect.
        waitFor("all three chosen", () -> text(chose, R.id.tvCommitForStudentChoseAC).equals("完成（3）"));
        chose.findViewById(R.id.tvCommitForStudentChoseAC).performClick();

        View lesson = roll.findViewById(R.id.tvLessonForSubjectCallTheRollAC);
        // A visible and enabled lesson button is the screen's sign that the lesson has started.
        waitFor("the lesson to have started", () -> lesson.getVisibility() == View.VISIBLE && lesson.isEnabled());
        // Once the lesson has started, rescheduling is no longer offered.
        assertEquals(View.GONE, roll.findViewById(R.id.tvAdjustForSubjectCallTheRollAC).getVisibility());
        ListView list = roll.findViewById(R.id.wfflMemberListForSubjectCallTheRollAC);
        // Each called student's ask-leave icon becomes INVISIBLE, not GONE, so the row keeps its
        // layout.
        for (String name : new String[] {"黄思琪", "周子轩", "吴欣怡"})
            assertEquals(name + " can no longer ask leave", View.INVISIBLE, memberRow(list, name)
                    .findViewById(R.id.ivAskForLeaveForSubjectCallTheRollMemberListItemVW).getVisibility());

        // Every member is stored with state "1", and the lesson goes from state 1 to "2".
        for (SLessonMember m : members("905"))
            assertEquals(m.student.name, "1", m.stateid);
        assertEquals("2", lesson("905").stateid);
    }

    @Test
    public void cancellingALeaveFromTheLessonHomeLetsTheStudentBeCalledAgain() throws Exception {
        // Lesson 902 is opened from its own home screen, and from there the roll call opens as the
        // next activity.
        Intent intent = new Intent(context(), MainActivity.class);
        intent.putExtra("id", "902");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        home.findViewById(R.id.tvCallTheRollForSubjectMainAC).performClick();
        CallTheRollActivity roll = next(home, CallTheRollActivity.class);
        ListView list = roll.findViewById(R.id.wfflMemberListForSubjectCallTheRollAC);
        waitFor("the students", () -> memberRow(list, "吴欣怡") != null);
        View cancel = memberRow(list, "吴欣怡").findViewById(R.id.ivCancelForLeaveForSubjectCallTheRollMemberListItemVW);
        // This student already has leave in lesson 902, so the row offers to cancel it.
        assertEquals(View.VISIBLE, cancel.getVisibility());

        cancel.performClick();
        // Cancelling asks for confirmation first, and the positive button sends it.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the leave to be cancelled", () -> memberRow(list, "吴欣怡")
                .findViewById(R.id.ivAskForLeaveForSubjectCallTheRollMemberListItemVW).getVisibility() == View.VISIBLE);
        // Student 45 goes back to state "0", and the row again shows ask-leave.
        assertEquals("0", member("902", "45").stateid);
    }

    @Test
    public void rollCallByPhotoQueuesThePictureAndTheUploadThreadSendsIt() throws Exception {
        // the launcher starts the service that runs the upload queue
        context().startService(new Intent(context(), MainService.class));
        // Both the plain service start and the support helper run, so the upload thread is working
        // before the picture is queued.
        AppTestSupport.startMainService();
        // a device with a back camera and a memory card
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 is registered as the back camera the capture screen looks for.
        ShadowCamera.addCameraInfo(0, back);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        CallTheRollActivity roll = openRollCall("904");
        ListView list = roll.findViewById(R.id.wfflMemberListForSubjectCallTheRollAC);
        // The row's roll-call icon starts the camera screen for a result, which the test later
        // hands back by hand.
        memberRow(list, "张小雨").findViewById(R.id.ivCallTheRollForSubjectCallTheRollMemberListItemVW).performClick();
        CallTheRollByCameraActivity camera = next(roll, CallTheRollByCameraActivity.class);

        // Android creates the preview surface; the camera takes small pictures
        SurfaceView preview = camera.findViewById(R.id.svCameraForSubjectCallTheRollByCameraAC);
        // Robolectric creates no real surface, so each registered callback gets surfaceCreated by
        // hand; only after that does the activity's camera field get read.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks())
            callback.surfaceCreated(holder);
        Camera device = ReflectionHelpers.getField(camera, "camera");
        Camera.Parameters parameters = device.getParameters();
        // A 320x240 picture size keeps the captured image small before the surface change makes
        // the preview start.
        parameters.setPictureSize(320, 240);
        device.setParameters(parameters);
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 480, 640);

        camera.findViewById(R.id.btnCaptureForSubjectCallTheRollByCameraAC).performClick();
        ((ShadowCamera) Shadow.extract(device)).invokeAutoFocusCallback(true, device);
        // The capture panel with its commit button appears once the picture is taken.
        assertEquals(View.VISIBLE, camera.findViewById(R.id.llCaptureForSubjectCallTheRollByCameraAC).getVisibility());
        camera.findViewById(R.id.btnCommitForSubjectCallTheRollByCameraAC).performClick();
        // Commit queues the picture and finishes the activity with result code 401.
        waitFor("the picture to be queued", camera::isFinishing);
        assertEquals(401, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        // Robolectric does not pass results between activities, so the result is delivered to the
        // roll call against the intent it started for a result.
        shadowOf(roll).receiveResult(shadowOf(roll).getNextStartedActivityForResult().intent, 401, result);

        // the row shows the queued picture at once
        View picture = memberRow(list, "张小雨").findViewById(R.id.ivCallTheRollForSubjectCallTheRollMemberListItemVW);
        // The icon is disabled as soon as the picture is queued, before any upload.
        waitFor("the row to show the picture", () -> !picture.isEnabled());

        // the upload thread sends the picture and then the roll call
        assertEquals(1, CTaskDAL.getUnuploadCTaskSpotCount().Code);
        waitFor("the upload", () -> CTaskDAL.getUnuploadCTaskSpotCount().Code == 0);
        // The stored picture URL points at the test server, which shows that the upload reached
        // it.
        assertTrue(member("904", "41").callpicture.startsWith(server.url()));
        assertEquals("1", member("904", "41").stateid);
        assertEquals("2", lesson("904").stateid);
        // The first page of up to 10 posts of lesson 904 is read.
        ArrayList<SLessonSpot> posts = (ArrayList<SLessonSpot>) SSubjectDAL.getLessonSpotListByLesson(context(), "904", "", "", 0, 10).Data;
        assertEquals("the photo is also a post of the lesson", 1, posts.size());
        // The post's first picture is the same URL as the member's roll-call picture.
        assertEquals(member("904", "41").callpicture, posts.get(0).pictures.get(0));
    }

    @Test
    public void askingLeaveForAStudentIsStoredAndTheRowOffersToCancelIt() throws Exception {
        CallTheRollActivity roll = openRollCall("905");
        ListView list = roll.findViewById(R.id.wfflMemberListForSubjectCallTheRollAC);
        memberRow(list, "周子轩").findViewById(R.id.ivAskForLeaveForSubjectCallTheRollMemberListItemVW).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.etDescForSubjectAskForLeave001DG)).setText("发烧");
        ask.findViewById(R.id.btnCommitForSubjectAskForLeave001DG).performClick();

        waitFor("the row to offer cancelling the leave", () -> memberRow(list, "周子轩")
                .findViewById(R.id.ivCancelForLeaveForSubjectCallTheRollMemberListItemVW).getVisibility() == View.VISIBLE);
        // Only the student given leave changes; another row still offers ask-leave.
        assertEquals(View.VISIBLE, memberRow(list, "黄思琪")
                .findViewById(R.id.ivAskForLeaveForSubjectCallTheRollMemberListItemVW).getVisibility());
        // Leave is stored as state "2" for student 44.
        assertEquals("2", member("905", "44").stateid);
    }

    @Test
    public void reschedulingMovesTheLessonAndTheDialogShowsTheNewTime() throws Exception {
        CallTheRollActivity roll = openRollCall("905");
        roll.findViewById(R.id.tvAdjustForSubjectCallTheRollAC).performClick();
        Dialog adjust = ShadowDialog.getLatestDialog();
        ScrollPicker hour = adjust.findViewById(R.id.spHourForSubjectAdjust001DG);
        // The hour picker loads the lesson's current start, 14, with some delay, so the test waits
        // for it before tapping.
        waitFor("the lesson's time", () -> hour.getSelectedText().equals("14"));
        // The selected day is kept to check later that rescheduling left the day unchanged.
        String day = ((ScrollPicker) adjust.findViewById(R.id.spDayForSubjectAdjust001DG)).getSelectedText();

        // One tap below the middle row moves the hour one step: 14 becomes 15.
        tapBelowMiddle(hour);
        assertEquals("15", hour.getSelectedText());
        ((EditText) adjust.findViewById(R.id.etDescForSubjectAdjust001DG)).setText("老师出差");
        adjust.findViewById(R.id.btnCommitForSubjectAdjust001DG).performClick();
        // The progress dialog closes when the save request ends.
        waitFor("the new time to be stored", () -> !roll.pdMain.isShowing());

        SLesson moved = lesson("905");
        // The lesson now runs from 15:00 to 16:00, still dated today.
        assertEquals("15:00", moved.starttime);
        assertEquals("16:00", moved.endtime);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), moved.date);
        // opened again, the dialog reads the lesson's new time
        roll.findViewById(R.id.tvAdjustForSubjectCallTheRollAC).performClick();
        // The same dialog instance is shown again, so the old references to it and its pickers
        // stay valid.
        waitFor("the lesson's new time", () -> adjust.isShowing() && hour.getSelectedText().equals("15"));
        assertEquals(day, ((ScrollPicker) adjust.findViewById(R.id.spDayForSubjectAdjust001DG)).getSelectedText());

        // given only the lesson, the dialog moves that lesson
        Bundle only = new Bundle();
        only.putParcelable("lesson", moved);
        ((Adjust001Dialog) adjust).setParam(only);
        ((Adjust001Dialog) adjust).refreshData();
        tapBelowMiddle(hour);
        adjust.findViewById(R.id.btnCommitForSubjectAdjust001DG).performClick();
        waitFor("the new time to be stored", () -> !roll.pdMain.isShowing());
        assertEquals("16:00", lesson("905").starttime);
    }

    /** the roll call as the today tab opens it for a lesson not started: its id and the lesson it listed */
    private static CallTheRollActivity openRollCall(String lessonId) {
        // Only the first 20 of today's lessons for the logged-in teacher are searched, and the
        // last one with the id wins.
        SLesson lesson = null;
        for (SLesson l : (ArrayList<SLesson>) SSubjectDAL.getLessonListByTeacherAndDate(context(), Customer.strID,
                new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "", 0, 20).Data)
            if (l.id.equals(lessonId))
                lesson = l;
        assertNotNull(lesson);
        Intent intent = new Intent(context(), CallTheRollActivity.class);
        intent.putExtra("id", lesson.id);
        // The lesson object goes along with its id, as the today tab passes it.
        intent.putExtra("lesson", lesson);
        CallTheRollActivity roll = Robolectric.buildActivity(CallTheRollActivity.class, intent).setup().get();
        ListView list = roll.findViewById(R.id.wfflMemberListForSubjectCallTheRollAC);
        // More rows than headers plus footers means at least one member row has been bound.
        waitFor("the students", () -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return roll;
    }

    private static View memberRow(ListView list, String name) {
        // The row is matched by the text of its student-name view.
        return rowOf(list, R.id.tvStudentNameForSubjectCallTheRollMemberListItemVW, name);
    }

    private static ArrayList<SLessonMember> members(String lessonId) {
        // Only the first page of 10 members is read.
        return (ArrayList<SLessonMember>) SSubjectDAL.getLessonMemberList(context(), lessonId, "", 0, 10).Data;
    }

    private static SLessonMember member(String lessonId, String studentId) {
        for (SLessonMember m : members(lessonId))
            if (m.studentid.equals(studentId))
                return m;
        // The result is null when no member has that student id.
        return null;
    }

    private static SLesson lesson(String lessonId) {
        // The lesson is read back fresh from the DAL, not from the screen.
        return (SLesson) SSubjectDAL.getLessonInfo(context(), lessonId).Data;
    }

    /** a finger taps the row under the middle one */
    private static void tapBelowMiddle(ScrollPicker picker) {
        long t = SystemClock.uptimeMillis();
        // The tap lands at half the height plus a fifth of it: for a 500 px tall picker, y = 250 +
        // 100 = 350, one row under the middle.
        float x = picker.getWidth() / 2f, y = picker.getHeight() / 2f + picker.getHeight() / 5f;
        // DOWN and UP come 50 ms apart at the same point, so the picker reads them as a tap, not a
        // drag.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String text(Dialog dialog, int id) {
        // The view is assumed to be a TextView, and its text is returned as a plain string.
        return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
    }
}
