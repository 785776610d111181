/*
 * Polls the server in the background for new task-spot records and raises a system notification
 * for recent ones added by someone else. startThread launches run, which sleeps 60 s on WiFi or 5
 * minutes otherwise, then calls execute. execute requests records newer than the stored id, hands
 * qualifying ones to notifyTaskSpotWarn and saves the highest id back to the "notifytask"
 * preferences. reset() makes the next loop zero that id before it sleeps. The enabled, light,
 * voice and vibration switches decide whether to notify and how.
 */
package com.galtedex.project.music.teacher.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.format.DateUtils;

import com.cj5260.common.R;
import com.cj5260.common.dal.NetDAL;
import com.galtedex.project.music.teacher.FlashActivity;
import com.galtedex.project.music.teacher.MainService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import lib.dal.business.server.SBaseDataDAL;
import lib.dal.business.server.SNotifyDAL;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;

/**
 * 
 * <p>
 * 通知条查询事件处理线程
 * </p>
 */
public class TaskThread implements Runnable {

	/**
	 * Only the thread held here may keep looping: run stops once runner no longer equals the
	 * current thread.
	 */
	private volatile Thread runner;

	private Context context = null;
	/**
	 * Volatile because reset() is called from other threads; run consumes it at the top of its
	 * next iteration.
	 */
	private volatile boolean reset = false;

	SimpleDateFormat dfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * In milliseconds; off WiFi, run sleeps five times this, i.e. 300,000 ms.
	 */
	private int interval = 60000;// 间隔1分钟

	/**
	 * Highest record id seen so far, sent to the server as the starting point; 0 means no baseline
	 * yet.
	 */
	private int id = 0;
	private boolean enabled = true;
	private boolean light = true;
	private boolean voice = true;
	private boolean vibration = true;

	/**
	 * Restores the saved id and switches, defaulting to id 0 with every switch on; the setters
	 * below change only memory, never these preferences.
	 */
	public TaskThread(Context context) {

		try {

			this.context = context;

			SharedPreferences sptNotifyTask = context.getSharedPreferences("notifytask", Context.MODE_PRIVATE);
			this.id = sptNotifyTask.getInt("id", 0);
			this.enabled = sptNotifyTask.getBoolean("enabled", true);
			this.light = sptNotifyTask.getBoolean("light", true);
			this.voice = sptNotifyTask.getBoolean("voice", true);
			this.vibration = sptNotifyTask.getBoolean("vibration", true);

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

			// runner is cleared before the interrupt, so when sleep throws InterruptedException
			// the catch in run swallows it and the loop condition fails.
			Thread moribund = runner;
			runner = null;
			moribund.interrupt();
		}

	}

	public void run() {

		while (Thread.currentThread() == runner) {

			try {

				// Zeroes and saves id before sleeping, so the next poll rebuilds the baseline;
				// finally clears the flag even if saving fails.
				if (this.reset) {

					try {

						this.id = 0;

						SharedPreferences sptNotifyTask = context.getSharedPreferences("notifytask", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sptNotifyTask.edit();
						editor.putInt("id", this.id);
						editor.commit();
					} catch (Exception e) {

					} finally {

						this.reset = false;
					}
				}

				// 非 WiFi 网络下延长查询间隔
				if (NetDAL.isWifiActive(this.context)) {

					Thread.sleep(this.interval);

				} else {

					Thread.sleep(this.interval * 5);
				}

				this.execute();

			} catch (Exception e) {
			}
		}

	}

	@SuppressWarnings("unchecked")
	private void execute() throws Exception {

		try {

			// Polls only when enabled, running inside MainService with a non-empty customer ID and
			// token; otherwise nothing is fetched and id is not saved.
			if (this.enabled && context instanceof MainService && !((MainService) this.context).getCustomerID().equals("") && !((MainService) context).getCustomerToken().equals("")) {

				if (((MainService) this.context).getCustomerType().equals("teacher")) {

					MyResult oResult = SNotifyDAL.getTaskSpotListByTeacher(this.context, ((MainService) this.context).getCustomerToken(), ((MainService) this.context).getCustomerID(), String.valueOf(this.id));
					if (oResult.State) {

						ArrayList<HashMap<String, String>> oList = (ArrayList<HashMap<String, String>>) oResult.Data;

						for (HashMap<String, String> _class : oList) {

							try {
								// While id is 0 the item only seeds id and raises no notification.
								if (this.id == 0) {

									this.id = Integer.parseInt(_class.get("id").toString());

								} else {

									Date dtNow = new Date();

									String strOwnerType = _class.get("owner_type");
									String strOwnerID = _class.get("owner_id");

									// Notifies when the owner type or owner id differs from the
									// current customer and the record is at most a day old, e.g.
									// created 3 h ago gives 10,800,000 <= 86,400,000 and notifies,
									// while 25 h ago is skipped.
									if ((!strOwnerType.equals(Customer.strType) || !strOwnerID.equals(Customer.strID)) && (dtNow.getTime() - SBaseDataDAL.getDateTime(Long.parseLong(_class.get("create_time"))).getTime()) <= DateUtils.DAY_IN_MILLIS) {

										this.notifyTaskSpotWarn(_class);
									}
								}
							} catch (Exception e) {

							} finally {

								// Runs even when notifying failed, so such an item still counts as
								// seen and is not requested again.
								if (Integer.parseInt(_class.get("id")) > this.id) {

									this.id = Integer.parseInt(_class.get("id").toString());
								}
							}
						}

					}
				}

				// Saved after every poll so a restart resumes from the same id; for non-teacher
				// customers the id is saved unchanged.
				SharedPreferences sptNotifyTask = context.getSharedPreferences("notifytask", Context.MODE_PRIVATE);
				SharedPreferences.Editor editorID = sptNotifyTask.edit();
				editorID.putInt("id", this.id);
				editorID.commit();
			}

		} catch (Exception e) {
			throw e;
		}
	}

	private void notifyTaskSpotWarn(HashMap<String, String> oData) throws Exception {

		try {

			// A pending reset suppresses notifications raised during the same poll.
			if (this.enabled && !this.reset) {

				String TAG = "notifyTaskSpot";

				String strOwnerType = oData.get("owner_type");
				String strOwnerID = oData.get("owner_id");
				String strOwnerName = oData.get("owner_name");

				int icon = R.drawable.ic_launcher;
				CharSequence tickerText = this.context.getString(R.string.app_name);
				long when = System.currentTimeMillis();

				Notification notification = new Notification(icon, tickerText, when);
				CharSequence contentTitle = this.context.getString(R.string.app_name);

				String strContentText = "&&OwnerName&&添加了一起参与的风采记录，快去看看吧。！";

				// Empty names become "有人"; a teacher whose name contains none of the four title
				// words gets "老师" appended; any other name is used as is.
				if (strOwnerName.equals("")) {

					strContentText = strContentText.replace("&&OwnerName&&", "有人");

				} else {

					if (strOwnerType.equals("teacher") && strOwnerName.indexOf("老师") < 0 && strOwnerName.indexOf("先生") < 0 && strOwnerName.indexOf("教员") < 0 && strOwnerName.indexOf("教师") < 0) {

						strContentText = strContentText.replace("&&OwnerName&&", strOwnerName + "老师");

					} else {

						strContentText = strContentText.replace("&&OwnerName&&", strOwnerName);
					}
				}
				CharSequence contentText = strContentText;
				Intent notificationIntent = new Intent(this.context, FlashActivity.class);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				PendingIntent appNotificationIntent = PendingIntent.getActivity(this.context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.setLatestEventInfo(this.context, contentTitle, contentText, appNotificationIntent);

				// The default light is dropped for a custom white LED (on 1 ms, off 0 ms) when
				// light is on; sound and vibration defaults are added per switch.
				notification.defaults &= ~Notification.DEFAULT_LIGHTS;

				if (light) {

					notification.ledARGB = Color.WHITE;
					notification.ledOffMS = 0;
					notification.ledOnMS = 1;
					notification.flags |= Notification.FLAG_SHOW_LIGHTS;
				}

				if (voice) {

					notification.defaults |= Notification.DEFAULT_SOUND;
				}

				if (vibration) {

					notification.defaults |= Notification.DEFAULT_VIBRATE;
				}

				NotificationManager nmMessage = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
				// Tag plus owner id form the notification key, so a new record from the same owner
				// replaces that owner's earlier notification; owner_id must parse as an int.
				nmMessage.notify(TAG, Integer.parseInt(strOwnerID), notification);
			}

		} catch (Exception e) {
			throw e;
		}
	}
}
