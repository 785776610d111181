/*
 * Runs the account flows against a server that AppTestSupport starts fresh for each test, building
 * each screen with Robolectric and following each hop between screens through AppTestSupport.next.
 * setUp clears the app's list of open activities, copies System.out into an in-memory buffer, then
 * starts the server. tearDown stops the main service and the server and then restores System.out.
 * The buffer is how the forgotten-password test learns the verify code the server printed; that
 * test also builds a raw SMS carrying the code. A finished screen's result reaches its parent only
 * when the test passes it on with receiveResult, child before parent.
 */
package com.galtedex.project.music.teacher;

import static com.galtedex.project.music.teacher.AppTestSupport.text;
import static com.galtedex.project.music.teacher.AppTestSupport.next;
import static com.galtedex.project.music.teacher.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cj5260.common.dal.EnCodeDAL;
import com.galtedex.project.music.teacher.forgetpwd.SetPWDActivity;
import com.galtedex.project.music.teacher.forgetpwd.ValidateActivity;
import com.galtedex.project.music.teacher.introduction.newfeature.Score001Dialog;
import com.galtedex.project.musicforteacher.R;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.control.business.extend.MyApplication;
import lib.dal.business.server.SCustomerDAL;
import lib.model.business.Customer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Main;

/** Start and account: auto-login, the new-feature popup, login, register, forgotten password, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Started in setUp and stopped in tearDown; withTheNetworkDownASavedLoginIsReused stops it
     * early to simulate a start with no server.
     */
    private Main.Handle server;
    /**
     * The real System.out, kept so tearDown can put it back after the test.
     */
    private PrintStream out;
    /**
     * Everything printed during the test, including the server's lines; loggedCode searches it.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        // a new process: no open screens
        MyApplication.getInstance().activitys.clear();
        // Saved before replacement, because the new stream wraps it and tearDown needs it back.
        out = System.out;
        // Installed before the server starts, so lines printed from then on reach both the console
        // and log; autoflush pushes each println through at once.
        System.setOut(new PrintStream(new Tee(out, log), true, "UTF-8"));
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopMainService();
        server.stop();
        // Restored last, after the service and server have stopped printing.
        System.setOut(out);
    }

    @Test
    public void withTheNetworkDownASavedLoginIsReused() throws Exception {
        AppTestSupport.login();
        guideSeen();
        // a later start: nothing in memory, no network, no server
        Customer.strID = "";
        Customer.strName = "";
        server.stop();
        // A null active network makes the app see no connection at all.
        shadowOf((ConnectivityManager) AppTestSupport.context().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);

        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        AppTestSupport.startMainService();
        // With the network down and the server stopped, reaching the home screen at all shows that
        // the saved login was accepted locally.
        MainActivity home = next(flash, MainActivity.class);
        assertEquals("王晓琴", text(home, R.id.tvCustomerNameForMainAC));
        // the saved answer serves the saved password only
        assertFalse(SCustomerDAL.loginForTeacher(home, AppTestSupport.TEACHER_PHONE, EnCodeDAL.encryptByMD5("654321")).State);
    }

    /**
     * The popup's close button stores the app's version code under "newfeature_score", and a
     * second home screen on the same version must not show it again.
     */
    @Test
    public void theNewFeaturePopupIsShownOncePerVersion() throws Exception {
        MainActivity home = home();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof Score001Dialog && popup.isShowing());
        popup.findViewById(R.id.ivCloseForIntroductionNewFeatureScore001DG).performClick();
        assertFalse(popup.isShowing());
        assertEquals(version(), home.getSharedPreferences("introduction", Context.MODE_PRIVATE).getInt("newfeature_score", 0));

        // A second home screen in the same test; ShadowDialog keeps every dialog shown since the
        // test began, so a count of exactly one means this one showed none.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof Score001Dialog).count());
    }

    @Test
    public void loginChecksItsFieldsAndShowsTheServersAnswer() throws Exception {
        // The login screen class shares its simple name with the home screen class in this
        // package, so it is written out in full.
        com.galtedex.project.music.teacher.login.MainActivity login = loginScreen();
        type(login, R.id.etPhoneForLoginMainAC, AppTestSupport.TEACHER_PHONE);
        login.findViewById(R.id.btnLoginForLoginMainAC).performClick();
        // With the password left empty, the click must be refused locally with a message.
        toast("请输入手机号和密码！");

        type(login, R.id.etPWDForLoginMainAC, "wrong-password");
        login.findViewById(R.id.btnLoginForLoginMainAC).performClick();
        toast("用户名或密码错误");
        // A rejected login leaves the screen open so the user can try again.
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerOpensTheRegisterPage() throws Exception {
        com.galtedex.project.music.teacher.login.MainActivity login = loginScreen();
        login.findViewById(R.id.tvRegisterForLoginMainAC).performClick();
        com.galtedex.project.music.teacher.register.MainActivity register =
                next(login, com.galtedex.project.music.teacher.register.MainActivity.class);
        WebView page = register.findViewById(R.id.wvMainForRegisterMainAC);
        assertEquals("http://m.register-site.example/a/register_page", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheTextedCodeAndTheNewOneLogsIn() throws Exception {
        com.galtedex.project.music.teacher.login.MainActivity login = loginScreen();
        type(login, R.id.etPhoneForLoginMainAC, AppTestSupport.TEACHER_PHONE);
        login.findViewById(R.id.tvForgetPWDForLoginMainAC).performClick();
        ValidateActivity validate = next(login, ValidateActivity.class);
        assertEquals(AppTestSupport.TEACHER_PHONE, text(validate, R.id.etPhoneForForgetPWDValidateAC));

        validate.findViewById(R.id.btnGetCodeForForgetPWDValidateAC).performClick();
        // The button's text counting down from 59 shows the code request went out; the button
        // stays disabled while it counts.
        waitFor("the countdown", () -> text(validate, R.id.btnGetCodeForForgetPWDValidateAC).startsWith("59"));
        assertFalse(validate.findViewById(R.id.btnGetCodeForForgetPWDValidateAC).isEnabled());
        // Read after the countdown starts, so the server has already printed the code for this
        // request.
        String code = loggedCode();

        // Picks a wrong code that cannot equal the real one: if the real code is 000000 it types
        // 111111, otherwise 000000.
        type(validate, R.id.etCodeForForgetPWDValidateAC, code.equals("000000") ? "111111" : "000000");
        validate.findViewById(R.id.btnCommitForForgetPWDValidateAC).performClick();
        toast("验证码错误");
        // A rejected code must not move on to the set-password screen.
        assertNull(shadowOf(validate).peekNextStartedActivity());

        // the texted code is read from the SMS and committed by itself
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The body quotes the real code; the app has to find it in the broadcast SMS, fill it in
        // and commit it without a click.
        sms.putExtra("pdus", new Object[] { pdu("106900000000", "【艺趣未来·教师助手】验证码：" + code + "（30分钟内有效），用于重置教师助手帐号密码。") });
        // Ordered broadcast is how the platform delivers an incoming SMS, so receivers registered
        // for it get it the same way.
        AppTestSupport.context().sendOrderedBroadcast(sms, null);
        waitFor("the code to be filled in", () -> code.equals(text(validate, R.id.etCodeForForgetPWDValidateAC)));
        SetPWDActivity setPWD = next(validate, SetPWDActivity.class);
        assertEquals(AppTestSupport.TEACHER_PHONE, text(setPWD, R.id.tvPhoneForForgetPWDSetPWDAC));

        type(setPWD, R.id.etPWDForForgetPWDSetPWDAC, "newpass1");
        type(setPWD, R.id.etPWDConfirmForForgetPWDSetPWDAC, "newpass1");
        setPWD.findViewById(R.id.btnCommitForForgetPWDSetPWDAC).performClick();
        waitFor("the new password to be set", setPWD::isFinishing);
        // Hands the set-password screen's result back to the validate screen, which must then
        // finish too.
        shadowOf(validate).receiveResult(setPWD.getIntent(), shadowOf(setPWD).getResultCode(), shadowOf(setPWD).getResultIntent());
        assertTrue(validate.isFinishing());
        // Then the validate screen's result goes to the login screen, which logs in with the new
        // password.
        shadowOf(login).receiveResult(validate.getIntent(), shadowOf(validate).getResultCode(), shadowOf(validate).getResultIntent());

        waitFor("the login with the new password", login::isFinishing);
        // 91 is the code the login screen must finish with after a successful login.
        assertEquals(91, shadowOf(login).getResultCode());
        // The saved password is the lowercase MD5 hex of the new one.
        assertEquals(EnCodeDAL.encryptByMD5("newpass1").toLowerCase(),
                login.getSharedPreferences("customer", Context.MODE_PRIVATE).getString("pwd", ""));
    }

    @Test
    public void logoutFromTheSideMenuClearsTheCustomerAndReturnsToTheLoginScreen() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.ivLogoutForMainMenuVW).performClick();
        waitFor("the logout", home::isFinishing);
        // 21 is the result code the home screen must finish with on logout.
        assertEquals(21, shadowOf(home).getResultCode());
        // After logout the customer id must be the string "0", not empty.
        assertEquals("0", Customer.strID);
        assertEquals("", home.getSharedPreferences("customer", Context.MODE_PRIVATE).getString("pwd", ""));

        // flash is the splash that home() started; passing it result 21 must send it on to the
        // login screen.
        shadowOf(flash).receiveResult(home.getIntent(), 21, null);
        next(flash, com.galtedex.project.music.teacher.login.MainActivity.class);
    }

    /**
     * Set only by home(), so only tests that call home() may use it; loginScreen keeps its own
     * local splash.
     */
    private FlashActivity flash;

    /** the home screen of a start with the seeded teacher's login saved */
    private MainActivity home() throws Exception {
        AppTestSupport.login();
        guideSeen();
        // Storing the splash in the field lets the logout test hand the home screen's result back
        // to it.
        flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        AppTestSupport.startMainService();
        return next(flash, MainActivity.class);
    }

    private com.galtedex.project.music.teacher.login.MainActivity loginScreen() throws Exception {
        guideSeen();
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        return next(flash, com.galtedex.project.music.teacher.login.MainActivity.class);
    }

    /** the last verify code the stand-in logged */
    private String loggedCode() {
        // The loop keeps the last match, so if two codes were printed, say 123456 and then 654321,
        // it returns 654321; the assert fails the test when none was printed.
        Matcher m = Pattern.compile("verify code for " + AppTestSupport.TEACHER_PHONE + ": (\\d+)")
                .matcher(new String(log.toByteArray(), StandardCharsets.UTF_8));
        String code = null;
        while (m.find())
            code = m.group(1);
        assertNotNull("no verify code logged", code);
        return code;
    }

    /** a GSM SMS-DELIVER PDU with a UCS-2 body */
    private static byte[] pdu(String from, String body) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(0x00); // no SMSC
        b.write(0x04); // SMS-DELIVER
        b.write(from.length());
        b.write(0x81);
        // The sender's digits go two to a byte with each pair swapped; an odd count is padded with
        // F so the last byte is complete. The 12-digit sender needs no pad, and its first pair
        // "10" becomes the byte 0x01.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2)
            b.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        b.write(0x00); // PID
        b.write(0x08); // UCS-2
        b.writeBytes(new byte[] { 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00 });
        // The message text goes into the PDU as UTF-16 big-endian bytes.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // The byte count is written as a single byte, so a body must stay under 256 bytes, which
        // is under 128 characters here.
        b.write(text.length);
        b.writeBytes(text);
        return b.toByteArray();
    }

    /**
     * Marks the first-run guide as seen for this version code; with it the splash goes on to login
     * or home, as these tests expect, instead of the guide that AppStart walks through.
     */
    private static void guideSeen() throws Exception {
        AppTestSupport.context().getSharedPreferences("introduction", Context.MODE_PRIVATE).edit().putInt("first", version()).commit();
    }

    private static int version() throws Exception {
        Context c = AppTestSupport.context();
        // The version code of the app under test; both the guide mark and the new-feature mark are
        // compared with it.
        return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Waits until the newest toast has this exact text; an older toast with the same text also
     * passes.
     */
    private static void toast(String text) {
        waitFor("the message " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** copies what is written to both streams */
    private static final class Tee extends OutputStream {
        /**
         * a gets each byte before b; if writing to a throws, b does not get that write.
         */
        private final OutputStream a, b;

        Tee(OutputStream a, OutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public synchronized void write(int c) throws java.io.IOException {
            a.write(c);
            b.write(c);
        }

        @Override
        public synchronized void write(byte[] buf, int off, int len) throws java.io.IOException {
            a.write(buf, off, len);
            b.write(buf, off, len);
        }
    }
}
