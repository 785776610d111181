/*
 * Runs the launcher flow: FlashActivity sends a first start to the guide, and once the guide's and
 * login's results are handed back to it, it opens the home screen. A second FlashActivity in the
 * same test goes straight home. Robolectric does not return activity results by itself, so each
 * result is passed to the launcher with shadowOf(flash).receiveResult. tearDown stops the main
 * service and then the server.
 */
package com.galtedex.project.music.teacher;

import static com.galtedex.project.music.teacher.AppTestSupport.text;
import static com.galtedex.project.music.teacher.AppTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.galtedex.project.music.teacher.introduction.FirstActivity;
import com.galtedex.project.musicforteacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Main;

/** The start: launcher, first-run guide, login, home screen, and the automatic login of a later start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Main.Handle server;

    @Before
    public void setUp() throws Exception {
        // No login here, unlike the other tests, because logging in is the flow under test.
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopMainService();
        server.stop();
    }

    @Test
    public void firstStartShowsTheGuide() {
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        // next checks that the launcher's next started activity is the guide.
        next(flash, FirstActivity.class);
    }

    @Test
    public void guideThenLoginOpensTheHomeScreenAndALaterStartLogsInByItself() {
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        AppTestSupport.startMainService();
        FirstActivity guide = next(flash, FirstActivity.class);
        ViewPager pages = guide.findViewById(R.id.vpIntroductionListForIntroductionFirstAC);
        // The guide has four pages. Index 3 is the last one, which carries the start button.
        assertEquals(4, pages.getAdapter().getCount());
        pages.setCurrentItem(3);
        // The start button exists only once the pager has built the last page's view, so the test
        // waits for it before clicking.
        AppTestSupport.waitFor("the last page", () -> guide.findViewById(R.id.tvStartForIntroductionFirstIntroductionListItem004VW) != null);
        guide.findViewById(R.id.tvStartForIntroductionFirstIntroductionListItem004VW).performClick();
        // Takes the intent the launcher started for a result and delivers result code 101 back to
        // the launcher as the guide's answer.
        shadowOf(flash).receiveResult(shadowOf(flash).getNextStartedActivityForResult().intent, 101, null);

        com.galtedex.project.music.teacher.login.MainActivity login =
                next(flash, com.galtedex.project.music.teacher.login.MainActivity.class);
        ((EditText) login.findViewById(R.id.etPhoneForLoginMainAC)).setText(AppTestSupport.TEACHER_PHONE);
        ((EditText) login.findViewById(R.id.etPWDForLoginMainAC)).setText(AppTestSupport.TEACHER_PASSWORD);
        login.findViewById(R.id.btnLoginForLoginMainAC).performClick();
        AppTestSupport.waitFor("login to finish", login::isFinishing);
        // The login screen finishes with result code 91, which is then passed to the launcher the
        // same way the guide's result was.
        assertEquals(91, shadowOf(login).getResultCode());
        shadowOf(flash).receiveResult(shadowOf(flash).getNextStartedActivityForResult().intent, 91, null);

        MainActivity home = next(flash, MainActivity.class);
        // The header fills in the logged-in teacher's name after the home screen opens, so the
        // test polls for it.
        AppTestSupport.waitFor("the header", () -> "王晓琴".equals(text(home, R.id.tvCustomerNameForMainAC)));

        // a later start: the guide has been seen and the login is saved
        FlashActivity again = Robolectric.buildActivity(FlashActivity.class).setup().get();
        // No results are delivered this time; the launcher must open MainActivity on its own from
        // what the first run left behind.
        next(again, MainActivity.class);
    }
}
