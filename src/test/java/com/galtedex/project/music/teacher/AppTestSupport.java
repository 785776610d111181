package com.galtedex.project.music.teacher;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cj5260.common.dal.EnCodeDAL;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lib.control.business.extend.MyApplication;
import lib.dal.business.server.SCustomerDAL;
import lib.model.business.Config;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stub.server.Main;

/**
 * Shared test support: the server stand-in in-process on a free port with WS pointed at it,
 * a login with the seeded teacher, waiting for the app's background threads, and following
 * the activity that a screen starts.
 */
public final class AppTestSupport {

    public static final String TEACHER_PHONE = "13800000001";
    public static final String TEACHER_PASSWORD = "123456";

    private AppTestSupport() {
    }

    /**
     * Starts a fresh stand-in and points the app's WS setting at it; the app's static session
     * starts empty, as in a new process.
     */
    public static Main.Handle startServer() throws Exception {
        Customer.strID = "";
        Customer.strName = "";
        MyApplication.getInstance().activitys.clear();
        Main.Handle server = Main.start(0);
        context().getSharedPreferences("ws", Context.MODE_PRIVATE).edit().putString("url", server.url()).commit();
        return server;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Plays Android's part for the service that the launcher starts: creates and starts MainService
     * from the recorded intent, and hands its binder to later bindService calls.
     */
    public static MainService startMainService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("no service was started", intent);
        ServiceController<MainService> controller = Robolectric.buildService(MainService.class, intent).create().startCommand(0, 1);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context(), MainService.class), controller.get().onBind(intent));
        services.add(controller);
        return controller.get();
    }

    /** Stops what startMainService started, with its threads. */
    public static void stopMainService() {
        for (ServiceController<MainService> controller : services)
            controller.destroy();
        services.clear();
    }

    private static final List<ServiceController<MainService>> services = new ArrayList<>();

    /** Logs the seeded teacher in through the app's own DAL, as the login screen does. */
    public static void login() throws Exception {
        Config.init(context());
        MyResult result = SCustomerDAL.loginForTeacher(context(), TEACHER_PHONE, EnCodeDAL.encryptByMD5(TEACHER_PASSWORD));
        if (!result.State)
            fail("login failed: " + result.Detail);
    }

    /** Runs the main looper until the condition holds, while the app's threads do their work. */
    public static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, 20000, condition);
    }

    /** waitFor with another time limit, in milliseconds. */
    public static void waitFor(String what, long limit, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + limit;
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

    /** The text of a TextView on a screen. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of a TextView in a row or other view. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the activity starts the expected one, and starts that one the way Android would.
     * Robolectric hands the latest start first, so an earlier start (a gallery or camera intent
     * already answered) can come before the one awaited: such starts are passed over.
     */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        final Intent[] started = new Intent[1];
        final List<String> passed = new ArrayList<>();
        try {
            waitFor(expected.getSimpleName() + " to be started", () -> {
                Intent intent = shadowOf(from).getNextStartedActivity();
                if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(expected.getName()))
                    started[0] = intent;
                else if (intent != null)
                    passed.add(intent.getComponent() != null ? intent.getComponent().getClassName() : String.valueOf(intent.getAction()));
                return started[0] != null;
            });
        } catch (AssertionError e) {
            fail(e.getMessage() + "; started instead: " + passed);
        }
        T activity = Robolectric.buildActivity(expected, started[0]).setup().get();
        assertNotNull(activity);
        return activity;
    }

    /** a finger pushing the list up past its last row */
    public static void pullUp(ListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        waitFor("the last row in view", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            return list.getLastVisiblePosition() == list.getAdapter().getCount() - 1;
        });
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 700, 0));
        for (int y = 660; y >= 60; y -= 40)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 60, 0));
    }
}
