/*
 * Drives the capture and commit screens under Robolectric and checks what each post leaves behind.
 * Every test opens a commit screen, types text, commits, and checks the result code and the newest
 * row with MU_Effect "1" in the MUCTaskSpot table. The server tests then wait until the count of
 * unuploaded task spots reaches zero and query the test server through the DAL for an entry whose
 * id has no "C" prefix. The capture, picker and preview screens hand their results back through
 * receiveResult, so each answer has to be delivered by hand, from the innermost screen out.
 */
package com.galtedex.project.music.teacher.other.multimedia;

import static com.galtedex.project.music.teacher.AppTestSupport.text;
import static com.galtedex.project.music.teacher.AppTestSupport.next;
import static com.galtedex.project.music.teacher.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.cj5260.common.dal.FileDAL;
import com.galtedex.project.music.teacher.MainActivity;
import com.galtedex.project.music.teacher.other.multimedia.pictures.ChosedImagePreviewActivity;
import com.galtedex.project.music.teacher.other.multimedia.pictures.FolderSelectActivity;
import com.galtedex.project.music.teacher.other.multimedia.pictures.ImagePreviewActivity;
import com.galtedex.project.music.teacher.other.multimedia.pictures.ImageSelectActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.robolectric.shadows.ShadowDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.project.music.teacher.AppTestSupport;
import com.galtedex.project.music.teacher.MainService;
import com.galtedex.project.music.teacher.student.ChoseActivity;
import com.galtedex.project.musicforteacher.R;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import lib.dal.business.client.CTaskDAL;
import lib.dal.business.server.SSubjectDAL;
import lib.dal.business.server.STaskDAL;
import lib.dal.table.MUCTaskSpotDAL;
import lib.model.business.server.SHomework;
import lib.model.business.server.SHomeworkReply;
import lib.model.business.server.SLessonSpot;
import lib.model.business.server.STaskSpot;
import lib.model.table.MUCTaskSpot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.Main;

/** Posting: the commit screens queue their posts in MUCTaskSpot and the upload thread sends them. */
@RunWith(RobolectricTestRunner.class)
public class PostJobsTest {

    /**
     * Kept per test so that tearDown can stop the same server that setUp started.
     */
    private Main.Handle server;

    @Before
    public void setUp() throws Exception {
        // The order is server, mounted storage, login, then the service. The mounted state makes
        // Environment.getExternalStorageState report MEDIA_MOUNTED to any code that checks it
        // before touching storage.
        server = AppTestSupport.startServer();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppTestSupport.login();
        AppTestSupport.context().startService(new Intent(AppTestSupport.context(), MainService.class));
        AppTestSupport.startMainService();
    }

    @After
    public void tearDown() {
        // Stops the service before the server, the reverse of the order in setUp.
        AppTestSupport.stopMainService();
        server.stop();
    }

    @Test
    public void aLessonEntryIsQueuedAndPostedToTheLesson() throws Exception {
        // as the lesson's posts tab opens it: the lesson's tag, the lesson as extendid
        Activity entry = commitScreen("commit003", "61", "901", "", Commit003Activity.class);
        // The tag label is filled in after the screen opens, so this polls rather than asserting
        // at once; the tag id "61" reached the screen through captureIntent.
        waitFor("the tag name", () -> text(entry, R.id.tvTagForOtherMultiMediaCommit003AC).equals("练琴打卡"));
        // 9041 is the result code this commit screen must finish with; post also checks that the
        // newest row carries the same text.
        MUCTaskSpot row = post(entry, R.id.etTwitterForOtherMultiMediaCommit003AC, R.id.btnCommitForOtherMultiMediaCommit003AC, "第 5 课：音阶练得很稳", 9041);
        assertEquals("spot", row._MU_Type);
        // The extendid "901" given to captureIntent is expected to land in _MU_ExtendID2.
        assertEquals("901", row._MU_ExtendID2);

        // Polls until nothing is left to upload, then lists up to 50 spots for lesson 901 from the
        // server.
        waitForUpload();
        boolean found = false;
        // list turns a null Data into an empty list, so a missing reply makes the assertion fail
        // with its message instead of a NullPointerException. The |= makes any one matching entry
        // on the page enough.
        for (SLessonSpot spot : list(SSubjectDAL.getLessonSpotListByLesson(AppTestSupport.context(), "901", "", "", 0, 50).Data, SLessonSpot.class))
            found |= spot.twitter.equals("第 5 课：音阶练得很稳") && !spot.id.startsWith("C");
        assertTrue("the lesson entry is not on the stand-in", found);
    }

    @Test
    public void homeworkIsQueuedAndSetForTheLesson() throws Exception {
        // This test does not wait for the tag label before posting.
        Activity homework = commitScreen("commit005", "61", "901", "", Commit005Activity.class);
        MUCTaskSpot row = post(homework, R.id.etTwitterForOtherMultiMediaCommit005AC, R.id.btnCommitForOtherMultiMediaCommit005AC, "回家练习哈农第 7 条", 9061);
        assertEquals("homework", row._MU_Type);

        waitForUpload();
        boolean found = false;
        for (SHomework set : list(SSubjectDAL.getHomeworkListByLesson(AppTestSupport.context(), "901", "", 0, 50).Data, SHomework.class))
            found |= set.twitter.equals("回家练习哈农第 7 条") && !set.id.startsWith("C");
        assertTrue("the homework is not on the stand-in", found);
    }

    @Test
    public void aHomeworkReplyIsQueuedAndHandedInForTheStudent() throws Exception {
        // no screen opens it with a target of commit006 yet; the student is the one handing in
        Activity reply = commitScreen("commit006", "61", "901", "41", Commit006Activity.class);
        // The studentids extra "41" from captureIntent should come back in _MU_StudentIDs.
        MUCTaskSpot row = post(reply, R.id.etTwitterForOtherMultiMediaCommit006AC, R.id.btnCommitForOtherMultiMediaCommit006AC, "第 7 条练完了", 9071);
        assertEquals("homeworkreply", row._MU_Type);
        assertEquals("41", row._MU_StudentIDs);

        waitForUpload();
        boolean found = false;
        for (SHomeworkReply handedIn : list(SSubjectDAL.getHomeworkReplyListByLessonAndStudent(AppTestSupport.context(), "901", "41", "", 0, 50).Data, SHomeworkReply.class))
            found |= handedIn.twitter.equals("第 7 条练完了") && !handedIn.id.startsWith("C");
        assertTrue("the reply is not on the stand-in", found);
    }

    @Test
    public void anActivityPostIsQueuedAndPostedToTheActivity() throws Exception {
        // as the activity's posts tab opens it
        Intent intent = captureIntent("commit007", "63", "801", "");
        // captureIntent already set studentfilter to the teacher filter; putExtra with the same
        // key replaces it with the activity filter.
        intent.putExtra("studentfilter", "{activity:'801'}");
        // setup() takes the activity through create, start and resume, so its views exist before
        // the click.
        Capture001Activity capture = Robolectric.buildActivity(Capture001Activity.class, intent).setup().get();
        capture.findViewById(R.id.btnTwitterForOtherMultiMediaCapture001AC).performClick();
        // next follows the activity that capture started and returns it as a Commit007Activity.
        Activity post = next(capture, Commit007Activity.class);
        MUCTaskSpot row = post(post, R.id.etTwitterForOtherMultiMediaCommit007AC, R.id.btnCommitForOtherMultiMediaCommit007AC, "音乐会彩排开始了", 9081);
        // The activity id "801" should land in _MU_ExtendID2, the same column the lesson entry
        // uses for its lesson.
        assertEquals("activity", row._MU_Type);
        assertEquals("801", row._MU_ExtendID2);

        waitForUpload();
        boolean found = false;
        for (STaskSpot spot : list(STaskDAL.getTaskSpotListByActivity(AppTestSupport.context(), "801", "", "", 0, 50).Data, STaskSpot.class))
            found |= spot.twitter.equals("音乐会彩排开始了") && !spot.id.startsWith("C");
        assertTrue("the activity post is not on the stand-in", found);
    }

    @Test
    public void aMomentNeedsTextOrMediaAndGoesToTheStudentsChosen() throws Exception {
        // No extend id is given; a moment is tied to the teacher and the chosen students instead.
        Activity moment = commitScreen("commit004", "61", "", "", Commit004Activity.class);

        // nothing to say yet: the screen says so and stays
        moment.findViewById(R.id.btnCommitForOtherMultiMediaCommit004AC).performClick();
        // With the text still empty, the commit shows a toast and the screen must stay open.
        waitFor("the message", () -> "请输入您想说的话".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(moment.isFinishing());

        // two of the teacher's students, chosen on the student picker
        moment.findViewById(R.id.ivAppendOtherStudentForOtherMultiMediaCommit004AC).performClick();
        ChoseActivity chooser = next(moment, ChoseActivity.class);
        android.widget.ListView students = chooser.findViewById(R.id.wfflStudentListForStudentChoseAC);
        // The student list loads after the screen opens, so this waits until more than three rows
        // are on screen before picking any.
        waitFor("the students", () -> students.getChildCount() > 3);
        ArrayList<String> names = new ArrayList<>();
        // Takes the first two rows that have a name view, clicking each one; rows without that
        // view are skipped. The loop stops at two names or at the last visible child.
        for (int i = 0; i < students.getChildCount() && names.size() < 2; i++) {
            TextView name = students.getChildAt(i).findViewById(R.id.tvStudentNameForStudentChoseStudentListItemVW);
            if (name != null) {
                names.add(name.getText().toString());
                students.getChildAt(i).performClick();
            }
        }
        chooser.findViewById(R.id.tvCommitForStudentChoseAC).performClick();
        // 341 is the code the picker finishes with once its commit label is clicked.
        assertEquals(341, shadowOf(chooser).getResultCode());
        // Robolectric does not deliver the result on its own, so the picker's result intent is
        // handed back to the moment screen under the intent it started for a result.
        shadowOf(moment).receiveResult(shadowOf(moment).getNextStartedActivityForResult().intent, 341, shadowOf(chooser).getResultIntent());
        LinearLayout chosen = moment.findViewById(R.id.llOtherStudentListForOtherMultiMediaCommit004AC);
        // Each chosen student is expected to show as one child of this layout, so two picks give
        // two children.
        waitFor("the chosen students", () -> chosen.getChildCount() == 2);

        MUCTaskSpot row = post(moment, R.id.etTwitterForOtherMultiMediaCommit004AC, R.id.btnCommitForOtherMultiMediaCommit004AC, "周末一起练琴", 9051);
        // The student ids are joined with commas, so two picks split into 2 parts.
        assertEquals(2, row._MU_StudentIDs.split(",").length);
        // "7" comes from captureIntent, which sets teacherids only for commit004 and commit007.
        assertEquals("7", row._MU_TeacherIDs);
    }

    @Test
    public void severalPicturesAreChosenFromStorageAndEachIsQueued() throws Exception {
        // Writes three pictures, IMG_0001.jpg to IMG_0003.jpg, into one folder for the folder
        // screen to find.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        for (int i = 1; i <= 3; i++)
            writeJpeg(new File(camera, "IMG_000" + i + ".jpg"));

        // a long press on the home screen's capture button, then a tag: the moment screen for several pictures
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.ivCaptureForMainAC).performLongClick();
        // The long click opens a tag dialog, and ShadowDialog returns the latest dialog shown.
        Dialog picker = ShadowDialog.getLatestDialog();
        // The check needs the first tag view to exist and to have its tag set before it can be
        // clicked.
        waitFor("the tags", () -> picker.findViewById(R.id.ivTag1ForOtherMultiMediaChoseTag002TagListItem001VW) != null
                && picker.findViewById(R.id.ivTag1ForOtherMultiMediaChoseTag002TagListItem001VW).getTag() != null);
        picker.findViewById(R.id.ivTag1ForOtherMultiMediaChoseTag002TagListItem001VW).performClick();
        Commit004Activity moment = next(home, Commit004Activity.class);
        GridView pictures = moment.findViewById(R.id.gvPictureListForOtherMultiMediaCommit004AC);
        // Before any picture is chosen, the grid holds only its add cell.
        waitFor("the add cell", () -> pictures.getChildCount() == 1);
        pictures.getChildAt(0).findViewById(R.id.btnAppendForOtherMultimediaCommit004PictureListItemVW).performClick();

        // the folders with pictures found in storage
        FolderSelectActivity folders = next(moment, FolderSelectActivity.class);
        ListView folderList = folders.findViewById(R.id.lvFolderListForOtherMultiMediaPicturesFolderSelectAC);
        // Exactly one folder row is expected, holding the three pictures written above.
        waitFor("the Camera folder", () -> folderList.getChildCount() == 1);
        View cameraRow = folderList.getChildAt(0);
        assertEquals("Camera", ((TextView) cameraRow.findViewById(R.id.tvFolderNameForOtherMultiMediaPicturesFolderSelectFolderListItemVM)).getText().toString());
        // The count label should read 3 with its unit.
        assertEquals("3张", ((TextView) cameraRow.findViewById(R.id.tvImageCountForOtherMultiMediaPicturesFolderSelectFolderListItemVM)).getText().toString());
        cameraRow.performClick();

        // its pictures: one ticked in the grid, one on the big preview
        ImageSelectActivity images = next(folders, ImageSelectActivity.class);
        GridView imageGrid = images.findViewById(R.id.gvImageListForOtherMultiMediaPicturesImageSelectAC);
        // Two pictures end up chosen: the first is ticked in the grid, and the second is opened on
        // the big preview and ticked there.
        waitFor("the pictures", () -> imageGrid.getChildCount() == 3);
        ((CheckBox) imageGrid.getChildAt(0).findViewById(R.id.cbxChosedForOtherMultiMediaPicturesImageSelectImageListItemVM)).setChecked(true);
        imageGrid.getChildAt(1).findViewById(R.id.ivMainForOtherMultiMediaPicturesImageSelectImageListItemVM).performClick();
        ImagePreviewActivity preview = next(images, ImagePreviewActivity.class);
        ((CheckBox) preview.findViewById(R.id.cbxChosedForOtherMultiMediaPicturesImagePreviewAC)).setChecked(true);
        preview.findViewById(R.id.tvCommitForOtherMultiMediaPicturesImagePreviewAC).performClick();

        // handed back up to the moment screen
        answer(images, preview);
        answer(folders, images);
        answer(moment, folders);
        // The grid count is the chosen pictures plus the add cell: 2 + 1 = 3.
        waitFor("two pictures and the add cell", () -> pictures.getChildCount() == 3);

        // the chosen pictures' preview: one is unticked again
        pictures.getChildAt(0).findViewById(R.id.ivPictureForOtherMultimediaCommit004PictureListItemVW).performClick();
        ChosedImagePreviewActivity chosen = next(moment, ChosedImagePreviewActivity.class);
        ((CheckBox) chosen.findViewById(R.id.cbxChosedForOtherMultiMediaPicturesChosedImagePreviewAC)).setChecked(false);
        chosen.findViewById(R.id.tvCommitForOtherMultiMediaPicturesChosedImagePreviewAC).performClick();
        answer(moment, chosen);
        // One picture is unticked on the chosen preview, so the count drops to 1 + 1 = 2.
        waitFor("one picture and the add cell", () -> pictures.getChildCount() == 2);

        ((EditText) moment.findViewById(R.id.etTwitterForOtherMultiMediaCommit004AC)).setText("练琴打卡");
        moment.findViewById(R.id.btnCommitForOtherMultiMediaCommit004AC).performClick();
        waitFor("the moment screen to close", moment::isFinishing);
        // 9051 is the same result code a plain commit on this screen gives.
        assertEquals(9051, shadowOf(moment).getResultCode());
        // Rows are read by MU_ID, at most 10. The single moment with its one picture must be
        // exactly one row.
        ArrayList<MUCTaskSpot> rows = MUCTaskSpotDAL.getByWhere(false, "MU_Effect = ?", new String[] {"1"}, "", "", "MU_ID", 0, 10);
        assertEquals(1, rows.size());
        // _MU_Pictures is read through FileDAL, and the content must not be empty.
        assertTrue(FileDAL.read(rows.get(0)._MU_Pictures).length > 0);
        assertEquals("练琴打卡", rows.get(0)._MU_Twitter);
    }

    @Test
    public void goingOnAfterAPostAddsTheNextOneToTheSameTask() throws Exception {
        Capture001Activity capture = Robolectric.buildActivity(Capture001Activity.class, captureIntent("commit004", "61", "", "")).setup().get();
        capture.findViewById(R.id.btnTwitterForOtherMultiMediaCapture001AC).performClick();
        Commit004Activity first = next(capture, Commit004Activity.class);
        ((EditText) first.findViewById(R.id.etTwitterForOtherMultiMediaCommit004AC)).setText("第一段");
        // The go-on button finishes this screen with 9055 instead of 9051.
        first.findViewById(R.id.btnGoonForOtherMultiMediaCommit004AC).performClick();
        waitFor("the first post", first::isFinishing);
        assertEquals(9055, shadowOf(first).getResultCode());
        // Hands the first post's answer back to the capture screen, which stays open for the next
        // post.
        shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivityForResult().intent, 9055, shadowOf(first).getResultIntent());

        // back on the capture screen for the task just begun
        capture.findViewById(R.id.btnTwitterForOtherMultiMediaCapture001AC).performClick();
        Commit004Activity second = next(capture, Commit004Activity.class);
        // Ascending MU_ID with a limit of 1 gives the oldest effective row, which is the first
        // post.
        MUCTaskSpot firstRow = MUCTaskSpotDAL.getByWhere(false, "MU_Effect = ?", new String[] {"1"}, "", "", "MU_ID", 0, 1).get(0);
        // The second commit screen is opened with the first row's local id, "C" followed by its
        // MU_ID, as its task id.
        assertEquals("C" + firstRow._MU_ID, second.getIntent().getStringExtra("taskid"));
        MUCTaskSpot secondRow = post(second, R.id.etTwitterForOtherMultiMediaCommit004AC, R.id.btnCommitForOtherMultiMediaCommit004AC, "第二段", 9051);
        // The second row points at the first through _MU_ExtendID1, holding that same "C" id.
        assertEquals("C" + firstRow._MU_ID, secondRow._MU_ExtendID1);

        // sent in order: the second goes under the task the first one started
        waitForUpload();
        // After the upload, the first row's _MU_ExtendID9 holds the server task id that the task
        // spots are listed under.
        String taskId = MUCTaskSpotDAL.getByID(firstRow._MU_ID)._MU_ExtendID9;
        ArrayList<String> texts = new ArrayList<>();
        for (STaskSpot spot : list(STaskDAL.getTaskSpotListByTask(AppTestSupport.context(), taskId, "", "", 0, 50).Data, STaskSpot.class))
            texts.add(spot.twitter);
        // The collected texts serve as the failure message, so a miss shows what the task did
        // hold.
        assertTrue(texts.toString(), texts.contains("第二段"));
    }

    // ------------------------------------------------------------------ helpers

    /** the child screen's answer delivered to the screen that started it */
    private static void answer(Activity parent, Activity child) {
        // A result only exists once the child has finished, so it is checked before delivery.
        assertTrue(child.isFinishing());
        // getNextStartedActivityForResult removes the started intent from the parent's queue, so
        // each call consumes one pending request.
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static void writeJpeg(File file) throws Exception {
        // mkdirs creates the folder path on first use; ImageIO then writes a 320 by 240 RGB JPEG,
        // which is all black because a new BufferedImage starts zeroed.
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    private static Intent captureIntent(String target, String tagId, String extendId, String studentIds) {
        Intent intent = new Intent(AppTestSupport.context(), Capture001Activity.class);
        // By default students are filtered by teacher "7"; the activity test replaces this extra.
        intent.putExtra("studentfilter", "{teacher:'7'}");
        intent.putExtra("taskid", "");
        intent.putExtra("tagid", tagId);
        // Only the moment (commit004) and activity (commit007) targets carry the teacher id; every
        // other target gets an empty string.
        intent.putExtra("teacherids", target.equals("commit004") || target.equals("commit007") ? "7" : "");
        intent.putExtra("studentids", studentIds);
        intent.putExtra("parentids", "");
        intent.putExtra("extendid", extendId);
        intent.putExtra("target", target);
        return intent;
    }

    /** the capture screen opened for a target, then its text-only button: the target's commit screen */
    private static <T extends Activity> T commitScreen(String target, String tagId, String extendId, String studentIds, Class<T> screen) {
        // Builds the capture screen for the target and clicks its text-only button; next then
        // returns the commit screen it opened, cast to the given class.
        Capture001Activity capture = Robolectric.buildActivity(Capture001Activity.class, captureIntent(target, tagId, extendId, studentIds)).setup().get();
        capture.findViewById(R.id.btnTwitterForOtherMultiMediaCapture001AC).performClick();
        return next(capture, screen);
    }

    /** types the text, commits, and answers the row the screen queued */
    private static MUCTaskSpot post(Activity screen, int textId, int commitId, String text, int resultCode) throws Exception {
        ((EditText) screen.findViewById(textId)).setText(text);
        screen.findViewById(commitId).performClick();
        // Committing finishes the screen, possibly after background work, so this polls for
        // isFinishing.
        waitFor("the screen to close", screen::isFinishing);
        assertEquals(resultCode, shadowOf(screen).getResultCode());
        // Descending MU_ID with a limit of 1 gives the row just queued; a null or empty result
        // fails the test at once.
        ArrayList<MUCTaskSpot> rows = MUCTaskSpotDAL.getByWhere(false, "MU_Effect = ?", new String[] {"1"}, "", "", "MU_ID DESC", 0, 1);
        if (rows == null || rows.isEmpty())
            fail("nothing was queued");
        assertEquals(text, rows.get(0)._MU_Twitter);
        // Every row a commit screen queues is expected to have _MU_Inure set to "1".
        assertEquals("1", rows.get(0)._MU_Inure);
        return rows.get(0);
    }

    private static void waitForUpload() {
        // Polls until the unuploaded task spot count returns Code 0, the long timeout allowing for
        // the upload thread.
        waitLong("the upload", () -> CTaskDAL.getUnuploadCTaskSpotCount().Code == 0);
    }

    @SuppressWarnings("unchecked")
    private static <T> ArrayList<T> list(Object data, Class<T> type) {
        // The unchecked cast assumes Data is already an ArrayList of the given type; null becomes
        // an empty list.
        return data == null ? new ArrayList<>() : (ArrayList<T>) data;
    }

    /** waitFor with room for the upload thread's 10 s round */
    private static void waitLong(String what, BooleanSupplier condition) {
        // Passes a 60000 ms limit to the three-argument waitFor.
        AppTestSupport.waitFor(what, 60000, condition);
    }
}
