/*
 * Drives the real start path splash, guide, login and home, and prints the visible texts of each
 * screen it reaches. Every later screen is launched for a result from the splash, so after the
 * guide and after the login the test passes that screen's result back to the splash by hand.
 */
package com.galtedex.project.music.teacher;

import static com.galtedex.project.music.teacher.AppTestSupport.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galtedex.project.music.teacher.introduction.FirstActivity;
import com.galtedex.project.musicforteacher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.server.Main;

/**
 * Starts the app from its launcher under Robolectric, as Android would, against the server stand-in,
 * and prints each screen it reaches with the texts it shows: the splash, the first-run guide, the
 * login (typing the teacher's phone and password) and the home screen. Not part of the test run:
 * README gives the command. -Dws.url points it at a running stand-in (else one is started in-process);
 * -Dphone and -Dpassword give the account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        Main.Handle server = null;
        // With no URL given, an in-process server is started; otherwise server stays null and the
        // URL is stored under "url" in the "ws" preferences before the splash starts.
        String url = System.getProperty("ws.url", "");
        if (url.isEmpty()) {
            server = AppTestSupport.startServer();
        } else {
            AppTestSupport.context().getSharedPreferences("ws", Context.MODE_PRIVATE).edit().putString("url", url).commit();
        }
        try {
            FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
            print(flash);
            AppTestSupport.startMainService();
            FirstActivity guide = next(flash, FirstActivity.class);
            ViewPager pages = guide.findViewById(R.id.vpIntroductionListForIntroductionFirstAC);
            // The start button exists only on the guide's last page, so the pager jumps there and
            // the test waits for that page's view to appear.
            pages.setCurrentItem(pages.getAdapter().getCount() - 1);
            AppTestSupport.waitFor("the guide's last page", () -> guide.findViewById(R.id.tvStartForIntroductionFirstIntroductionListItem004VW) != null);
            print(guide);
            guide.findViewById(R.id.tvStartForIntroductionFirstIntroductionListItem004VW).performClick();
            // Takes the Intent the splash launched for a result and gives it the guide's result
            // code, which sends the splash on to the login screen.
            shadowOf(flash).receiveResult(shadowOf(flash).getNextStartedActivityForResult().intent, shadowOf(guide).getResultCode(), null);

            com.galtedex.project.music.teacher.login.MainActivity login =
                    next(flash, com.galtedex.project.music.teacher.login.MainActivity.class);
            ((EditText) login.findViewById(R.id.etPhoneForLoginMainAC)).setText(System.getProperty("phone", AppTestSupport.TEACHER_PHONE));
            ((EditText) login.findViewById(R.id.etPWDForLoginMainAC)).setText(System.getProperty("password", AppTestSupport.TEACHER_PASSWORD));
            print(login);
            login.findViewById(R.id.btnLoginForLoginMainAC).performClick();
            AppTestSupport.waitFor("the login", login::isFinishing);
            // The same hand-over for the login screen's result, which sends the splash on to the
            // home screen.
            shadowOf(flash).receiveResult(shadowOf(flash).getNextStartedActivityForResult().intent, shadowOf(login).getResultCode(), null);

            MainActivity home = next(flash, MainActivity.class);
            // An empty name means the home screen has not loaded its header yet.
            AppTestSupport.waitFor("the home screen's header", () -> ((TextView) home.findViewById(R.id.tvCustomerNameForMainAC)).getText().length() > 0);
            // A condition that is already true, used only to go through one waitFor call before
            // printing.
            AppTestSupport.waitFor("a moment", () -> true);
            print(home);
        } finally {
            AppTestSupport.stopMainService();
            // Only a server started here is stopped; one given by -Dws.url is left running.
            if (server != null)
                server.stop();
        }
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        // Starts from the window's decor view, so dialogs in other windows are not printed.
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getName() + ":" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not visible is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Empty texts are left out; each other text is printed as [text].
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.append(" [").append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
