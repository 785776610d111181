/*
 * Robolectric tests that drive the app's background service against a local server, which is
 * started before each test and stopped after the service in tearDown. Each test logs in and starts
 * MainService. It then runs one poll of a notification thread by calling that thread's private
 * execute method, and checks what the poll posted to the shadowed NotificationManager. Tests then
 * follow the notification's content intent into the screen it opens and click the first list row
 * onward. The helpers poll, open, rows and row carry this flow, and Customer's static login fields
 * are shared state between the app and the tests.
 */
package com.galtedex.project.music.teacher;

import static com.galtedex.project.music.teacher.AppTestSupport.text;
import static com.galtedex.project.music.teacher.AppTestSupport.context;
import static com.galtedex.project.music.teacher.AppTestSupport.next;
import static com.galtedex.project.music.teacher.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.project.music.teacher.mine.CommentHomeworkReplyActivity;
import com.galtedex.project.music.teacher.mine.ReadMessageActivity;
import com.galtedex.project.music.teacher.notify.HomeworkActivity;
import com.galtedex.project.music.teacher.notify.LessonActivity;
import com.galtedex.project.music.teacher.notify.MessageActivity;
import com.galtedex.project.music.teacher.subject.CallTheRollActivity;
import com.galtedex.project.musicforteacher.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import lib.dal.business.server.SNotifyDAL;
import lib.dal.business.server.STaskDAL;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SLesson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.Main;

/** The background service, its notification threads and the screens their notifications open. */
@RunWith(RobolectricTestRunner.class)
public class NotifyJobsTest {

    /**
     * Handle of the server started in setUp; tearDown stops it only after the service is stopped.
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
    public void theLauncherStartsTheServiceWithItsThreadsWhichRestartsItselfAndStartsOnBoot() throws Exception {
        AppTestSupport.login();
        Robolectric.buildActivity(FlashActivity.class).setup();
        MainService service = AppTestSupport.startMainService();
        // Each thread object keeps its real Thread in a private field named runner, read by
        // reflection; the class simple name is the assertion message, so a failure names the dead
        // thread.
        for (Object thread : Arrays.asList(service.thServiceUpload, service.thNotifyLesson, service.thNotifyHomework,
                service.thNotifyMessage, service.thNotifyTask))
            assertTrue(thread.getClass().getSimpleName(), ((Thread) field(thread, "runner")).isAlive());

        AppTestSupport.stopMainService();
        // Stopping the service leaves MainService as the next service the application recorded as
        // started, which is the restart being checked.
        assertEquals(MainService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The condition is true at once, so this only passes through waitFor after the broadcast
        // is sent.
        waitFor("the boot broadcast", () -> true);
        // getNextStartedService consumes entries, and the restart entry was taken above, so this
        // one must come from the boot broadcast.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        assertEquals(MainService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aComingLessonGivesAReminderWhoseScreenListsTodaysLessonsAndOpensRollCall() throws Exception {
        AppTestSupport.login();
        // the next lesson to call the roll for, as the thread gets it
        MyResult mr = SNotifyDAL.getLessonListByTeacher(context(), Customer.strAccessToken, Customer.strID);
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Formatting and reparsing truncates to the minute, e.g. 10:37:45 becomes 10:37:00,
        // matching the minute precision of lesson date plus start time.
        Date now = minute.parse(minute.format(new Date()));
        SLesson coming = null;
        for (SLesson l : (ArrayList<SLesson>) mr.Data)
            if (l.stateid.equals("1") && minute.parse(l.date + " " + l.starttime).after(new Date(now.getTime() + 60000))) {
                coming = l;
                break;
            }
        assertNotNull(coming);
        // Whole minutes until that lesson, e.g. a start of 11:00 with now at 10:37 gives 23,
        // stored as the reminder lead so this lesson falls due on the poll.
        int minutes = (int) ((minute.parse(coming.date + " " + coming.starttime).getTime() - now.getTime()) / 60000);
        // the preferences: remind so many minutes before, light and vibration but no sound
        context().getSharedPreferences("notifylesson", Context.MODE_PRIVATE).edit().putInt("time", minutes)
                .putBoolean("voice", false).putLong("date", now.getTime()).commit();

        context().startService(new Intent(context(), MainService.class));
        MainService service = AppTestSupport.startMainService();
        poll(service.thNotifyLesson);

        // The lesson notification is tagged notifyLesson and keyed by the lesson id as an int.
        Notification n = notifications().getNotification("notifyLesson", Integer.parseInt(coming.id));
        assertNotNull(n);
        assertTrue((n.flags & Notification.FLAG_SHOW_LIGHTS) != 0);
        assertTrue((n.defaults & Notification.DEFAULT_VIBRATE) != 0);
        // Vibrate and lights are set while the sound bit is clear, because voice was stored as
        // false.
        assertEquals(0, n.defaults & Notification.DEFAULT_SOUND);

        LessonActivity screen = open(n, LessonActivity.class);
        ListView list = screen.findViewById(R.id.wfflLessonListForNotifyLessonAC);
        // The list fills asynchronously, so the test waits until at least three data rows exist.
        waitFor("today's lessons", () -> rows(list) >= 3);
        assertEquals("未签到", text(row(list, 0), R.id.tvStateForNotifyLessonLessonListItemVW));
        row(list, 0).performClick();
        next(screen, CallTheRollActivity.class);
    }

    @Test
    public void aNewNoticeGivesANotificationWhoseScreenListsTheUnreadAndOpensOne() throws Exception {
        AppTestSupport.login();
        // the last poll was a minute ago
        context().getSharedPreferences("notifymessage", Context.MODE_PRIVATE).edit().putLong("date", System.currentTimeMillis() - 60000).commit();
        context().startService(new Intent(context(), MainService.class));
        MainService service = AppTestSupport.startMainService();
        // The notice is sent after the poll date was set a minute back, so the poll counts it as
        // new; its returned id keys the notification.
        String id = server.sendNotice("7", "期末汇报演出通知", "<p>下周六举行期末汇报演出。</p>");
        poll(service.thNotifyMessage);

        Notification n = notifications().getNotification("notifyMessage", Integer.parseInt(id));
        assertNotNull(n);
        assertEquals("您收到一条来自知音琴行的通知，请查收！", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // opened later, when the app has been closed: it logs in again with the saved account
        Customer.strID = "";
        MessageActivity screen = open(n, MessageActivity.class);
        ListView list = screen.findViewById(R.id.wfflMessageListForNotifyMessageAC);
        // Exactly three unread notices are expected, the new one among them.
        waitFor("the unread notices", () -> rows(list) == 3);
        int i = 0;
        // Row order is not assumed; the loop scans titles for the notice just sent.
        while (!text(row(list, i), R.id.tvTitleForNotifyMessageMessageListItemVW).equals("期末汇报演出通知"))
            i++;
        row(list, i).performClick();
        // The tapped row passes the notice id to the reading screen as the id extra.
        assertEquals(id, next(screen, ReadMessageActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void aNewPostByAnotherTeacherGivesANotificationThatOpensTheApp() throws Exception {
        AppTestSupport.login();
        context().startService(new Intent(context(), MainService.class));
        MainService service = AppTestSupport.startMainService();
        // A poll before any post, so the notification checked below can only come from the two
        // posts.
        poll(service.thNotifyTask);

        // 李明 posts a moment with 王晓琴 in it, and 王晓琴 one of her own
        assertTrue(loginAs("13800000002").State);
        assertTrue(post().State);
        AppTestSupport.login();
        assertTrue(post().State);
        poll(service.thNotifyTask);

        // Only one notification: the seeded teacher's own post yields none.
        assertEquals(1, notifications().size());
        Notification n = notifications().getNotification("notifyTaskSpot", 8);
        assertEquals("李明老师添加了一起参与的风采记录，快去看看吧。！", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // This notification's content intent opens the launcher, not a list screen.
        assertEquals(FlashActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void repliesAwaitingACommentGiveANotificationWhoseScreenListsThemAndOpensTheGrading() throws Exception {
        AppTestSupport.login();
        context().startService(new Intent(context(), MainService.class));
        MainService service = AppTestSupport.startMainService();
        poll(service.thNotifyHomework);

        // Homework gives one notification under the fixed id 0 rather than one per reply.
        Notification n = notifications().getNotification("notifyHomework", 0);
        assertNotNull(n);
        assertEquals("有2份新提交的作业等待您的点评，快去看看吧！", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        HomeworkActivity screen = open(n, HomeworkActivity.class);
        ListView list = screen.findViewById(R.id.wfflHomeworkReplyListForNotifyHomeworkAC);
        waitFor("the replies", () -> rows(list) == 2);
        // Either of the two students may come first in the list.
        assertTrue(Arrays.asList("黄思琪", "周子轩").contains(text(row(list, 0), R.id.tvStudentNameForNotifyHomeworkHomeworkReplyListItemVW)));
        row(list, 0).performClick();
        next(screen, CommentHomeworkReplyActivity.class);

        // a later poll has nothing new to tell
        ((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        poll(service.thNotifyHomework);
        // After cancelAll, a second poll posts nothing, since those replies were already reported.
        assertEquals(0, notifications().size());
    }

    @Test
    public void aNotificationScreenWithoutASavedLoginGoesBackToTheLauncher() throws Exception {
        Customer.strID = "";
        // With both the in-memory id and the saved customer preferences cleared, no login can be
        // restored.
        context().getSharedPreferences("customer", Context.MODE_PRIVATE).edit().clear().commit();
        LessonActivity screen = Robolectric.buildActivity(LessonActivity.class).setup().get();
        next(screen, FlashActivity.class);
    }

    // ------------------------------------------------------------------ helpers

    private static MyResult loginAs(String phone) throws Exception {
        // The password is MD5-encoded before sending, as the other tests do for loginForTeacher.
        return lib.dal.business.server.SCustomerDAL.loginForTeacher(context(), phone,
                com.cj5260.common.dal.EnCodeDAL.encryptByMD5(AppTestSupport.TEACHER_PASSWORD));
    }

    private static MyResult post() {
        // Posts as whichever account is logged in; the first list holds ids 8 and 7, and the time
        // is now, formatted to the second.
        return STaskDAL.spot004(context(), new ArrayList<>(Arrays.asList("8", "7")), new ArrayList<>(), new ArrayList<>(), "", "61", "",
                "一起排练", "", "", "", "", "0|0", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }

    /** one poll of a notification thread, as its loop runs it after each sleep */
    private static void poll(Object thread) throws Exception {
        // getDeclaredMethod finds only methods declared on the thread's own runtime class; the
        // call runs synchronously on the test thread instead of waiting out the loop's sleep.
        Method execute = thread.getClass().getDeclaredMethod("execute");
        execute.setAccessible(true);
        execute.invoke(thread);
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static org.robolectric.shadows.ShadowNotificationManager notifications() {
        // The shadow records every notification posted, by tag and id, for lookup and counting.
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** the user taps the notification */
    private static <T extends Activity> T open(Notification n, Class<T> screen) {
        // The saved intent is the one the notification would fire; the screen is built from it so
        // its extras reach the activity.
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // The adapter count includes header and footer views, e.g. 5 with one of each gives 3; no
        // adapter yet gives 0, so waitFor can poll before loading ends.
        return a == null ? 0 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static android.view.View row(ListView list, int i) {
        // Offsetting by the header count makes index 0 the first data row; a null convertView
        // makes the adapter build a fresh view.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }
}
