/*
 * Polls the server on a background thread for homework replies still waiting for the teacher's
 * comment, and raises a notification for replies newer than the last reported id. startThread
 * creates the worker thread. run sleeps one interval and then calls execute. execute fetches the
 * first ten waiting replies through SSubjectDAL, keeps those above id, calls notifyHomeworkWarn
 * and saves the raised id in the "notifyhomework" preferences. The constructor loads the settings
 * and id from those preferences. reset() only sets a flag, and the loop zeroes the saved id on its
 * next pass.
 */
package com.galtedex.project.music.teacher.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.cj5260.common.R;
import com.cj5260.common.dal.NetDAL;
import com.galtedex.project.music.teacher.MainService;

import java.util.ArrayList;

import lib.dal.business.server.SSubjectDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SHomeworkReply;

/**
 * 作业提醒线程
 * <p>
 * Polls the homework replies still awaiting the teacher's comment and posts one notification
 * for the replies not reported before; tapping it opens {@link HomeworkActivity}.
 * </p>
 */
public class HomeworkThread implements Runnable {

	/**
	 * The thread that owns the loop. run keeps going only while it is the current thread. It is
	 * volatile so the worker sees stopThread clear it.
	 */
	private volatile Thread runner;

	private Context context = null;
	/**
	 * Set from any thread by reset() and consumed at the start of the next loop pass. While it is
	 * set, notifyHomeworkWarn posts nothing.
	 */
	private volatile boolean reset = false;

	/**
	 * Milliseconds; without WiFi the wait is five times longer.
	 */
	private int interval = 60000;// 间隔1分钟

	/**
	 * Highest reply id already reported, saved as "id" in notifyhomework; replies with a larger id
	 * are new. 0 reports every waiting reply once.
	 */
	private long id = 0;
	/**
	 * These flags default to true and are replaced by the saved values in the constructor. The
	 * setters change them in memory only; nothing here writes them back to the preferences.
	 */
	private boolean enabled = true;
	private boolean light = true;
	private boolean voice = true;
	private boolean vibration = true;

	public HomeworkThread(Context context) {

		try {

			this.context = context;

			// If reading the preferences throws, the trace is printed and the field defaults above
			// stay in force.
			SharedPreferences sptNotifyHomework = context.getSharedPreferences("notifyhomework", Context.MODE_PRIVATE);
			this.id = sptNotifyHomework.getLong("id", 0);
			this.enabled = sptNotifyHomework.getBoolean("enabled", true);
			this.light = sptNotifyHomework.getBoolean("light", true);
			this.voice = sptNotifyHomework.getBoolean("voice", true);
			this.vibration = sptNotifyHomework.getBoolean("vibration", true);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void reset() {

		this.reset = true;
	}

	public void setEnabled(boolean enabled) {

		this.enabled = enabled;
	}

	public void setLight(boolean light) {

		this.light = light;
	}

	public void setVoice(boolean voice) {

		this.voice = voice;
	}

	public void setVibration(boolean vibration) {

		this.vibration = vibration;
	}

	/**
	 * Start the thread
	 */
	public synchronized void startThread() {

		// Synchronized with stopThread, so a second call while a thread is running does nothing
		// and no second worker is started.
		if (runner == null) {

			runner = new Thread(this);
			runner.start();
		}

	}

	/**
	 * Stop the thread
	 */
	public synchronized void stopThread() {

		if (runner != null) {

			// runner is cleared before the interrupt. The interrupted sleep throws, the loop's
			// catch swallows it, and the while test then fails and ends run.
			Thread moribund = runner;
			runner = null;
			moribund.interrupt();
		}

	}

	public void run() {

		// Every exception in a pass, an interrupt included, is caught inside the loop, so only the
		// runner test stops it.
		while (Thread.currentThread() == runner) {

			try {

				if (this.reset) {

					try {

						// With id 0, every waiting reply in the next fetch counts as new and is
						// reported once more.
						this.id = 0;

						SharedPreferences sptNotifyHomework = context.getSharedPreferences("notifyhomework", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sptNotifyHomework.edit();
						editor.putLong("id", this.id);
						editor.commit();
					} catch (Exception e) {

					} finally {

						// Cleared in finally, so a failed preference write still lets
						// notifications resume.
						this.reset = false;
					}
				}

				// 非 WiFi 网络下延长查询间隔
				if (NetDAL.isWifiActive(this.context)) {

					Thread.sleep(this.interval);

				} else {

					// Without WiFi the wait is 60000 * 5 = 300000 ms, which is five minutes.
					Thread.sleep(this.interval * 5);
				}

				// The check runs after the sleep, so the first one comes one interval after
				// startThread.
				this.execute();

			} catch (Exception e) {
			}
		}

	}

	@SuppressWarnings("unchecked")
	private void execute() throws Exception {

		try {

			// Nothing is fetched or saved unless the context is the MainService with a non-empty
			// customer id and token.
			if (this.enabled && context instanceof MainService && !((MainService) this.context).getCustomerID().equals("") && !((MainService) context).getCustomerToken().equals("")) {

				MainService ms = (MainService) this.context;

				// Admins watch their organisation's replies, everyone else their own, as
				// HomeworkActivity lists them.
				MyResult oResult;
				if (ms.getCustomerType().equals("admin")) {

					oResult = SSubjectDAL.getUncommentHomeworkReplyListByOrg(this.context, ms.getCustomerOrgID(), "", 0, 10);

				} else {

					oResult = SSubjectDAL.getUncommentHomeworkReplyListByTeacher(this.context, ms.getCustomerID(), "", 0, 10);
				}

				if (oResult.State && oResult.Data != null) {

					ArrayList<SHomeworkReply> oList = (ArrayList<SHomeworkReply>) oResult.Data;
					ArrayList<SHomeworkReply> oNews = new ArrayList<SHomeworkReply>();
					// For example, with id 40 and replies 38, 42 and 45, oNews holds 42 and 45 and
					// max becomes 45.
					long max = this.id;

					for (SHomeworkReply reply : oList) {

						try {

							// A reply whose id does not parse as a long is skipped.
							long replyID = Long.parseLong(reply.id);
							if (replyID > this.id) {

								oNews.add(reply);
							}
							if (replyID > max) {

								max = replyID;
							}
						} catch (Exception e) {
						}
					}

					if (oNews.size() > 0) {

						try {

							this.notifyHomeworkWarn(oNews);
						} catch (Exception e) {

						} finally {

							// Raised even when notifying fails, so the same replies are not
							// reported again.
							this.id = max;
						}
					}
				}

				// Saved on every pass that passes the login check, even when the fetch failed and
				// id is unchanged.
				SharedPreferences sptNotifyHomework = context.getSharedPreferences("notifyhomework", Context.MODE_PRIVATE);
				SharedPreferences.Editor editorID = sptNotifyHomework.edit();
				editorID.putLong("id", this.id);
				editorID.commit();
			}

		} catch (Exception e) {
			throw e;
		}
	}

	private void notifyHomeworkWarn(ArrayList<SHomeworkReply> oReplys) throws Exception {

		try {

			// Checked again here, so a disable or reset that happens after the fetch suppresses
			// this notification.
			if (this.enabled && !this.reset) {

				String TAG = "notifyHomework";

				int icon = R.drawable.ic_launcher;
				CharSequence tickerText = this.context.getString(R.string.app_name);
				long when = System.currentTimeMillis();

				Notification notification = new Notification(icon, tickerText, when);
				CharSequence contentTitle = this.context.getString(R.string.app_name);

				String strContentText;
				// A single reply with a known student name names that student. Any other case
				// shows the count of new replies.
				if (oReplys.size() == 1 && oReplys.get(0).student != null && !oReplys.get(0).student.name.equals("")) {

					strContentText = oReplys.get(0).student.name + "提交了作业，等待您的点评！";

				} else {

					strContentText = "有" + oReplys.size() + "份新提交的作业等待您的点评，快去看看吧！";
				}

				Intent notificationIntent = new Intent(this.context, HomeworkActivity.class);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Request code 0 with FLAG_UPDATE_CURRENT makes each notification reuse the same
				// pending intent, updating its extras.
				PendingIntent appNotificationIntent = PendingIntent.getActivity(this.context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.setLatestEventInfo(this.context, contentTitle, strContentText, appNotificationIntent);

				// The default lights are cleared, so the LED shows only when light is set, and
				// then uses the settings below.
				notification.defaults &= ~Notification.DEFAULT_LIGHTS;

				if (light) {

					notification.ledARGB = Color.WHITE;
					notification.ledOffMS = 0;
					// On for 1 ms and off for 0 ms keeps the white LED lit without blinking.
					notification.ledOnMS = 1;
					notification.flags |= Notification.FLAG_SHOW_LIGHTS;
				}

				if (voice) {

					notification.defaults |= Notification.DEFAULT_SOUND;
				}

				if (vibration) {

					notification.defaults |= Notification.DEFAULT_VIBRATE;
				}

				// One notification for all waiting replies: a newer one replaces it, since they
				// all open the same list.
				NotificationManager nmHomework = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
				nmHomework.notify(TAG, 0, notification);
			}

		} catch (Exception e) {
			throw e;
		}
	}
}
