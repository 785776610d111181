/*
 * Robolectric tests of the account screens reached from the home screen, each run against a local
 * server started in setUp and stopped after the service in tearDown. home() lets the launcher run
 * through to MainActivity with the seeded teacher logged in. Tests then click through screens with
 * next, type into fields and set dialog pickers. Each change is checked twice: on screen, and
 * again after a fresh login reloads the account from the server. The avatar test plays the gallery
 * and crop apps itself, answering their intents with PNG files it writes.
 */
package com.galtedex.project.music.teacher;

import static com.galtedex.project.music.teacher.AppTestSupport.text;
import static com.galtedex.project.music.teacher.AppTestSupport.next;
import static com.galtedex.project.music.teacher.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj5260.common.control.ScrollPicker;
import com.cj5260.common.dal.EnCodeDAL;
import com.galtedex.project.music.teacher.mine.SetActivity;
import com.galtedex.project.music.teacher.mine.SetInfoActivity;
import com.galtedex.project.music.teacher.other.CaptureFaceActivity;
import com.galtedex.project.music.teacher.other.ChoseDate001Dialog;
import com.galtedex.project.music.teacher.other.ScrollPicker001Dialog;
import com.galtedex.project.music.teacher.set.SetPWDActivity;
import com.galtedex.project.musicforteacher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

import lib.dal.business.server.SCustomerDAL;
import lib.model.business.Customer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.Main;

/** My account from the home screen: change password, edit profile, change avatar. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Server handle created before each test and stopped after the main service in tearDown.
     */
    private Main.Handle server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopMainService();
        server.stop();
    }

    @Test
    public void changePasswordStoresTheNewOne() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.ivSetForMainMenuVW).performClick();
        SetActivity set = next(home, SetActivity.class);
        set.findViewById(R.id.llSetPWDForMineSetAC).performClick();
        SetPWDActivity screen = next(set, SetPWDActivity.class);

        // A wrong old password with matching new entries must be rejected with a toast.
        type(screen, R.id.etOldPWDForSetSetPWDAC, "not-my-password");
        type(screen, R.id.etNewPWDForSetSetPWDAC, "654321");
        type(screen, R.id.etNewPWDConfirmForSetSetPWDAC, "654321");
        screen.findViewById(R.id.btnCommitForSetSetPWDAC).performClick();
        toast("原密码错误");

        // Only the old password is retyped; the new entries stay from the first attempt.
        type(screen, R.id.etOldPWDForSetSetPWDAC, AppTestSupport.TEACHER_PASSWORD);
        screen.findViewById(R.id.btnCommitForSetSetPWDAC).performClick();
        toast("密码修改成功！");
        assertTrue(screen.isFinishing());
        // The saved pwd preference holds the lowercase MD5 hex of the new password.
        String md5 = EnCodeDAL.encryptByMD5("654321").toLowerCase();
        assertEquals(md5, screen.getSharedPreferences("customer", Context.MODE_PRIVATE).getString("pwd", ""));

        Context c = AppTestSupport.context();
        // The server must now reject the old password's hash and accept the new one.
        assertFalse(SCustomerDAL.loginForTeacher(c, AppTestSupport.TEACHER_PHONE, EnCodeDAL.encryptByMD5(AppTestSupport.TEACHER_PASSWORD)).State);
        assertTrue(SCustomerDAL.loginForTeacher(c, AppTestSupport.TEACHER_PHONE, md5).State);
    }

    @Test
    public void editProfileStoresNameBirthdayAndSex() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.ivSetForMainMenuVW).performClick();
        SetActivity set = next(home, SetActivity.class);
        set.findViewById(R.id.llSetInfoForMineSetAC).performClick();
        SetInfoActivity screen = next(set, SetInfoActivity.class);
        // The seeded profile values the screen loads before editing.
        assertEquals("王晓琴", text(screen, R.id.etCustomerNameForMineSetInfoAC));
        assertEquals("1988-03-15", text(screen, R.id.tvCustomerBirthdayForMineSetInfoAC));
        assertEquals("女士", text(screen, R.id.tvCustomerSexForMineSetInfoAC));
        assertEquals("中央音乐学院钢琴系毕业，教龄 10 年。", text(screen, R.id.etCustomerIntroduceForMineSetInfoAC));

        type(screen, R.id.etCustomerNameForMineSetInfoAC, "王小琴");
        screen.findViewById(R.id.llCustomerBirthdayForMineSetInfoAC).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        // The birthday row opens a date dialog, fetched as the latest dialog shown.
        assertTrue(date instanceof ChoseDate001Dialog);
        ((ScrollPicker) date.findViewById(R.id.spYearForOtherChoseDate001DG)).setDefault("1990");
        ((ScrollPicker) date.findViewById(R.id.spMonthForOtherChoseDate001DG)).setDefault("4");
        ((ScrollPicker) date.findViewById(R.id.spDayForOtherChoseDate001DG)).setDefault("12");
        // Pickers set to 1990, 4 and 12 must show as 1990-05-12, so the month value 4 appears as
        // 05.
        date.findViewById(R.id.btnCommitForOtherChoseDate001DG).performClick();
        assertEquals("1990-05-12", text(screen, R.id.tvCustomerBirthdayForMineSetInfoAC));

        screen.findViewById(R.id.llCustomerSexForMineSetInfoAC).performClick();
        Dialog sex = ShadowDialog.getLatestDialog();
        assertTrue(sex instanceof ScrollPicker001Dialog);
        ((ScrollPicker) sex.findViewById(R.id.spMainForOtherScrollPicker001DG)).setDefault("男");
        sex.findViewById(R.id.btnCommitForOtherScrollPicker001DG).performClick();
        // Choosing the picker value shows a different label text on the screen, checked here.
        assertEquals("先生", text(screen, R.id.tvCustomerSexForMineSetInfoAC));

        screen.findViewById(R.id.tvCommitForMineSetInfoAC).performClick();
        // Saving is asynchronous; the screen finishes once the server has accepted the profile.
        waitFor("the profile to be saved", screen::isFinishing);
        // The home header shows the new name without a reload.
        assertEquals("王小琴", text(home, R.id.tvCustomerNameForMainAC));

        // a reload from the stand-in shows the same
        AppTestSupport.login();
        // A new profile screen after login shows the saved values, with the introduction
        // unchanged.
        SetInfoActivity again = Robolectric.buildActivity(SetInfoActivity.class).setup().get();
        assertEquals("王小琴", text(again, R.id.etCustomerNameForMineSetInfoAC));
        assertEquals("1990-05-12", text(again, R.id.tvCustomerBirthdayForMineSetInfoAC));
        assertEquals("先生", text(again, R.id.tvCustomerSexForMineSetInfoAC));
        assertEquals("中央音乐学院钢琴系毕业，教龄 10 年。", text(again, R.id.etCustomerIntroduceForMineSetInfoAC));
    }

    @Test
    public void anAvatarFromTheGalleryIsCroppedUploadedAndShownInTheHeader() throws Exception {
        // External storage is mounted so the picked file and crop output can be written under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity home = home();
        // the header of a home screen closed earlier, already collected
        Customer.ivFaces.add(0, new WeakReference<ImageView>(null));
        String oldFace = Customer.strFace;
        home.findViewById(R.id.ivCustomerFaceForMainAC).performClick();
        CaptureFaceActivity capture = next(home, CaptureFaceActivity.class);

        // a cancelled pick starts no crop and stays on the avatar screen
        capture.findViewById(R.id.btnCaptureByAlbumForOtherCaptureFaceAC).performClick();
        // The gallery request is answered as cancelled; peek then checks, without consuming, that
        // no crop was requested.
        shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNotEquals("com.android.camera.action.CROP", shadowOf(capture).peekNextStartedActivityForResult().intent.getAction());
        assertFalse(capture.isFinishing());

        capture.findViewById(R.id.btnCaptureByAlbumForOtherCaptureFaceAC).performClick();
        Intent gallery = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png");
        // A 640 by 480 PNG stands as the gallery pick.
        write(picked, 640, 480);
        shadowOf(capture).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent crop = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(picked), crop.getData());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No crop app runs, so the test writes the output file itself at the requested path and
        // outputX by outputY size.
        write(new File(output.getPath()), crop.getIntExtra("outputX", 0), crop.getIntExtra("outputY", 0));
        shadowOf(capture).receiveResult(crop, Activity.RESULT_OK, new Intent());

        waitFor("the upload", capture::isFinishing);
        // The avatar screen finishes with result code 9011 once the upload is done.
        assertEquals(9011, shadowOf(capture).getResultCode());
        // That result is delivered to the home screen by hand, as the framework would on return.
        shadowOf(home).receiveResult(capture.getIntent(), 9011, shadowOf(capture).getResultIntent());
        assertNotEquals(oldFace, Customer.strFace);
        ImageView face = home.findViewById(R.id.ivCustomerFaceForMainAC);
        // The header's drawable must hold the very bitmap kept in Customer.bmpFace, 100 pixels
        // wide.
        assertSame(Customer.bmpFace, ((BitmapDrawable) face.getDrawable()).getBitmap());
        assertEquals(100, Customer.bmpFace.getWidth());

        // a reload from the stand-in gives the new avatar
        String newFace = Customer.strFace;
        // A fresh login must return the new face value and load a bitmap of the same width.
        AppTestSupport.login();
        assertEquals(newFace, Customer.strFace);
        assertNotNull(Customer.bmpFace);
        assertEquals(100, Customer.bmpFace.getWidth());
    }

    /** the home screen of a start with the seeded teacher's login saved */
    private static MainActivity home() throws Exception {
        AppTestSupport.login();
        Context c = AppTestSupport.context();
        // Both introduction keys get the installed versionCode, and the launcher then continues to
        // MainActivity.
        int version = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
        c.getSharedPreferences("introduction", Context.MODE_PRIVATE).edit()
                .putInt("first", version).putInt("newfeature_score", version).commit();
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        // The service is started before waiting for the launcher to open the home screen.
        AppTestSupport.startMainService();
        return next(flash, MainActivity.class);
    }

    private static void write(File file, int width, int height) throws Exception {
        // Creates missing parent folders such as DCIM before the file is written.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A solid-colour image; PNG is lossless, so the quality of 100 does not change the output.
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void toast(String text) {
        // Waits until the latest toast shows exactly this text; earlier toasts are not checked.
        waitFor("the message " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
