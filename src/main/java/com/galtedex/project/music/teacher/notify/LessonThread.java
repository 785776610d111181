/*
 * Runs a background loop that wakes once a minute, loads the signed-in teacher's lesson list, and
 * posts a system notification for each regular lesson whose reminder moment falls in the current
 * time window. The window start is saved as "date" in the "notifylesson" preferences, so reminders
 * carry on across restarts, and each pass moves it to the window end. reset() makes the worker
 * clear both caches before its next sleep. startThread and stopThread control the single worker
 * through the runner field.
 */
package com.galtedex.project.music.teacher.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.util.LruCache;

import com.cj5260.common.R;
import com.cj5260.common.dal.NetDAL;
import com.galtedex.project.music.teacher.MainService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import lib.dal.business.server.SNotifyDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SLesson;

/**
 * 功能描述：课程提醒线程
 */
public class LessonThread implements Runnable {

	// 上下文环境
	private Context context = null;
		
	// 其它
	public LessonThread(Context context){
		try{
			// 设置上下文环境
			this.context = context;
			
			// 预警排重
			this.cacheForWarn = new LruCache<String, String>(10);
						
			// 读 notify 设置
			SharedPreferences sharedpreferences = context.getSharedPreferences("notifylesson", Context.MODE_PRIVATE); 
			// If no date was ever stored, the window starts now; the other settings default to on,
			// with a 30-minute lead time.
			this.date = new Date(sharedpreferences.getLong("date", new Date().getTime()));
			this.enabled = sharedpreferences.getBoolean("enabled", true);
			this.time = sharedpreferences.getInt("time", 30);
			this.timetip = sharedpreferences.getString("timetip", "三十分钟");
			this.light = sharedpreferences.getBoolean("light", true);
			this.vibration = sharedpreferences.getBoolean("vibration", true);
			this.voice = sharedpreferences.getBoolean("voice", true);
		}
		catch (Exception e) {
			//  异常捕捉
			e.printStackTrace();
		}		
	}
	
	// 时间控制
	SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat dfMinute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	SimpleDateFormat dfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	// 设置 
	public void reset(){
		reset = true;
	}
	/**
	 * Volatile so that a reset() from another thread is seen by the worker loop and by notifyWarn.
	 */
	private volatile boolean reset = false;
	/**
	 * A pass runs every 60000 ms, and each window is 120000 ms wide.
	 */
	private int interval = 1 * 60 * 1000;
	private int step = 0;
	/**
	 * A cached lesson list is reused for up to 20 passes on Wi-Fi, or 40 otherwise, before it is
	 * fetched again.
	 */
	private int maxstep = 20;
	private int span = 2 * interval;
	private Date date;

	// 全局缓存
	private HashMap<String, ArrayList<SLesson>> cacheForLessons = new HashMap<String, ArrayList<SLesson>>();
	private LruCache<String, String> cacheForWarn;
	
	// 是否允许提醒
	private boolean enabled = true;
	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}
	
	// 提醒时间
	private int time = 30;
	private String timetip = "三十分钟";
	public void setTime(int time){
		this.time = time;
	}
	
	// 状态灯
	private boolean light = true;
	public void setTimeTip(String timetip){
		this.timetip = timetip;
	}
	public void setLight(boolean light){
		this.light = light;
	}
	
	// 声音
	private boolean voice = true;
	public void setVoice(boolean voice){
		this.voice = voice;
	}
	
	// 振动
	private boolean vibration = true;
	public void setVibration(boolean vibration){
		this.vibration = vibration;
	}
		
	// 线程
	private volatile Thread runner;	
	/**
	 * Creates at most one worker; stopThread clears runner, so the loop test in run() fails and
	 * the sleeping thread is interrupted.
	 */
	public synchronized void startThread(){
		if (runner == null){
			runner = new Thread(this);
			runner.start();
		}
	}
	public synchronized void stopThread(){
		if (runner != null){
			Thread moribund = runner;
			runner = null;
			moribund.interrupt();
		}
	}
	@Override
	public void run() {
		while (Thread.currentThread() == runner) {
			try {
				// 排重 
				if (reset){
					try{
						cacheForWarn.evictAll();
						cacheForLessons.clear();
					}
					catch(Exception ex){
						// 异常捕捉
					}
					finally{
						reset = false;
					}
				}
				
				// 休眠
				Thread.sleep(interval);
				
				// 执行
				execute();

			} catch (Exception ex) {
				
			}
		}
	}
	
	private void execute() throws Exception{
		// 设置
		Date dtNow = new Date();
		// If the saved start lies more than 4 minutes in the future, for example after the clock
		// moved back, it is pulled back to now. Example: now 10:00, date 10:05, so 10:04 is before
		// 10:05 and date becomes 10:00.
		if (new Date(dtNow.getTime() + span * 2).before(date)){
			SharedPreferences sharedPreferences = context.getSharedPreferences("notifylesson", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putLong("date", dtNow.getTime());
			if (editor.commit()){
				date = dtNow;
			}
		}
		// Formatting and then parsing with dfMinute drops the seconds, so the bounds are whole
		// minutes. Example: a date of 10:03:45 gives a window from 10:03 to 10:05.
		Date dtStart = dfMinute.parse(dfMinute.format(date));
		Date dtEnd = dfMinute.parse(dfMinute.format(new Date(date.getTime() + span)));
		// If the saved window already ended, a new window starting now is used, so reminders that
		// fell in the gap are skipped.
		if (dtEnd.before(dtNow)){
			dtStart = dfMinute.parse(dfMinute.format(dtNow));
			dtEnd = dfMinute.parse(dfMinute.format(new Date(dtNow.getTime() + span)));
		}
		// This return comes before the try, so the saved start is not moved. When a window runs
		// from 10:03 to 10:05, the pass at 10:04 returns here, which means the real work runs
		// about every two minutes.
		if (dtStart.after(dtNow) || !dtEnd.after(dtNow)){
			return;
		}
		
		// 执行
		try{
			// 校验
			if (!enabled){
				return;
			}
			if (context instanceof MainService){
				MainService ms = (MainService)context;
				if (!ms.getCustomerID().equals("") && !ms.getCustomerToken().equals("") && ms.getCustomerType().equals("teacher")){
					// 正常
				}
				else{
					return;
				}
			}
			else{
				return;
			}
			
			// 取列表
			ArrayList<SLesson> lessons = null;
			// The step counter is reset only after a successful fetch.
			if (cacheForLessons.containsKey(((MainService)context).getCustomerID()) && step < maxstep * (NetDAL.isWifiActive(context) ? 1 : 2)){
				// 缓存数据
				lessons = cacheForLessons.get(((MainService)context).getCustomerID());
				step += 1;
			}
			else{
				// 服务数据
				MyResult mr = SNotifyDAL.getLessonListByTeacher(context, ((MainService)context).getCustomerToken(), ((MainService)context).getCustomerID());		
				if (mr.State){
					lessons = (ArrayList<SLesson>)mr.Data;
					
					// 设置缓存
					cacheForLessons.remove(((MainService)context).getCustomerID());
					cacheForLessons.put(((MainService)context).getCustomerID(), lessons);
					
					// 排重
					step = 0;
				}
				else{
					// If the fetch fails, stale cached data is used and step stays unchanged.
					if (cacheForLessons.containsKey(((MainService)context).getCustomerID())){
						// 缓存数据
						lessons = cacheForLessons.get(((MainService)context).getCustomerID());
					}
				}
			}	
						
			// 执行
			if (lessons == null || lessons.size() <= 0){
				// 没有课程安排
				return;
			}
			for(SLesson lesson: lessons){
				try{			
					// 常规课程
					if (lesson.stateid.equals("1")){
						// 校验通过
					}
					else{
						continue;
					}
					
					// 检验时间点
					Date dtLesson = new Date(dfMinute.parse(lesson.date + " " + lesson.starttime).getTime() - time * 60 * 1000);
					if (!dtStart.after(dtLesson) && dtEnd.after(dtLesson)){
						// 校验通过
					}
					else{
						continue;
					}
					
					// 通知
					notifyWarn(lesson);
				}
				catch(Exception ex){
					// 异常捕捉
				}
			}
		}
		catch(Exception ex){
			// 异常抛出
			throw ex;
		}
		finally{
			// 设置
			SharedPreferences sharedPreferences = context.getSharedPreferences("notifylesson", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// Runs on every path past the window check, including failed fetches and empty lists,
			// so the next window begins where this one ends.
			editor.putLong("date", dtEnd.getTime());
			if (editor.commit()){
				date = dtEnd;
			}
		}
	}
	
	private void notifyWarn(SLesson lesson) throws Exception{
		try{
			// 排重
			if (enabled && !reset && cacheForWarn.get(lesson.id) == null){
				// 处置
			}
			else{
				return;
			};
			
			try{
				String strNotificationTag = "notifyLesson";
				// The lesson id must be numeric. It is used both as the notification id and as the
				// PendingIntent request code, so each lesson gets its own notification and intent.
				int intNotifyID = Integer.valueOf(lesson.id);
				int icon = R.drawable.ic_launcher;
				CharSequence tickerText = context.getString(R.string.app_name);
				long when = System.currentTimeMillis();
				Notification notification = new Notification(icon, tickerText, when);
				
				CharSequence contentTitle = context.getString(R.string.app_name);
				CharSequence contentText = "您" + timetip + "后有课要上，请及时做好准备！";
				Intent notificationIntent = new Intent(context, LessonActivity.class);
				notificationIntent.putExtra("notifyWarn", lesson);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				PendingIntent contentIntent = PendingIntent.getActivity(context, intNotifyID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
				
				// Default lights are cleared so that the LED follows only the light setting.
				notification.defaults &= ~Notification.DEFAULT_LIGHTS;
				if (light){
					notification.ledARGB = Color.WHITE;
					notification.ledOnMS = 1;
					notification.ledOffMS = 0;
					notification.flags |= Notification.FLAG_SHOW_LIGHTS;
				}
				if (voice){
					notification.defaults |= Notification.DEFAULT_SOUND;
				}
				if (vibration){
					notification.defaults |= Notification.DEFAULT_VIBRATE;
				}
				
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.notify(strNotificationTag, intNotifyID, notification);
			}
			catch(Exception ex){
				// 抛出
				throw ex;
			}
			finally{				
				// The id is recorded in finally, so a lesson whose notification threw is not
				// retried while its id stays in the cache.
				cacheForWarn.put(lesson.id, "");
			}	
		}
		catch(Exception ex){
			// 抛出
			throw ex;
		}
	}
}
