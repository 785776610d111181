/*
 * Long-running background service that keeps the signed-in customer's details in memory, owns the
 * shared SQLiteHelper, and runs five worker threads for uploads and for lesson, homework, message
 * and task notifications. Customer fields are loaded from the "customer" preferences when the
 * service is created, and the setters change only this in-memory copy. Repeated start commands
 * create the database helper and each thread only once, and onDestroy stops them and then starts
 * the service again with the last intent it received. Bound clients reach this instance through
 * MainServiceBinder.
 */
package com.galtedex.project.music.teacher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;

import com.galtedex.project.music.teacher.backservice.UploadThread;
import com.galtedex.project.music.teacher.notify.HomeworkThread;
import com.galtedex.project.music.teacher.notify.LessonThread;
import com.galtedex.project.music.teacher.notify.MessageThread;
import com.galtedex.project.music.teacher.notify.TaskThread;

import java.util.HashSet;
import java.util.Iterator;

import lib.dal.business.SQLiteHelper;

public final class MainService extends Service {

	private Context context = this;

	// 数据库操作类
	private SQLiteHelper sqlHelper = null;

	// Customer
	private String customertype = "";
	private String customerid = "";
	private String customerbrandid = "";
	private String customerorgid = "";
	private String customername = "";
	private String customerpwd = "";
	private String customertoken = "";
	/**
	 * The same set instance is kept for the life of the service and refilled in place by
	 * setCustomerChild.
	 */
	private HashSet<String> customerchild = new HashSet<String>();

	// ServiceBinder
	private IBinder binder = new MainServiceBinder();

	// 上传线程
	public UploadThread thServiceUpload;
	// 通知线程
	public LessonThread thNotifyLesson;
	public HomeworkThread thNotifyHomework;
	public MessageThread thNotifyMessage;
	public TaskThread thNotifyTask;

	// 广播接收器
	Intent myIntent = null;
	/**
	 * Registered at most once from onStart and unregistered in onDestroy.
	 */
	MainBroadcastReceiver myReceiver = null;

	/**
	 * Null until the first onStartCommand creates the helper.
	 */
	public SQLiteHelper getDB() {
		return this.sqlHelper;
	}

	/**
	 * 服务重新启动
	 */
	public void reset() {
		// Only the upload thread is null-checked, which relies on onStartCommand creating all five
		// threads together and onDestroy clearing them together.
		if (this.thServiceUpload != null) {
			this.thServiceUpload.reset();
			this.thNotifyLesson.reset();
			this.thNotifyHomework.reset();
			this.thNotifyMessage.reset();
			this.thNotifyTask.reset();
		}
	}

	/**
	 * 有关Customer的方法
	 */
	public void setCustomerType(String customertype) {
		this.customertype = customertype;
	}

	public String getCustomerType() {
		return this.customertype;
	}

	public void setCustomerID(String strID) {
		this.customerid = strID;
	}

	public String getCustomerID() {
		return this.customerid;
	}

	public void setCustomerBrandID(String strID) {
		this.customerbrandid = strID;
	}

	public String getCustomerBrandID() {
		return this.customerbrandid;
	}

	public void setCustomerOrgID(String strID) {
		this.customerorgid = strID;
	}

	public String getCustomerOrgID() {
		return this.customerorgid;
	}

	public void setCustomerName(String strName) {
		this.customername = strName;
	}

	public String getCustomerName() {
		return this.customername;
	}

	public void setCustomerPWD(String strPWD) {
		this.customerpwd = strPWD;
	}

	public String getCustomerPWD() {
		return this.customerpwd;
	}

	public void setCustomerToken(String strToken) {
		this.customertoken = strToken;
	}

	public String getCustomerToken() {
		return this.customertoken;
	}

	public void setCustomerChild(HashSet<String> strIDs) {
		// 清除已存在于缓存的数据
		this.customerchild.clear();

		// 为缓存添加数据
		if (strIDs != null) {
			// Entries are copied into the existing set rather than replacing it, so a set returned
			// earlier by getCustomerChild shows the new contents; a null argument just leaves the
			// set empty.
			Iterator<String> itTMP = strIDs.iterator();
			while (itTMP.hasNext()) {
				try {
					this.customerchild.add(itTMP.next());
				} catch (Exception e) {
				}
			}
		}
	}

	public HashSet<String> getCustomerChild() {
		return this.customerchild;
	}

	/**
	 * 创建Service
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		// Keys not yet saved read as empty strings, matching the field defaults.
		SharedPreferences pre = getSharedPreferences("customer", Context.MODE_PRIVATE);
		this.customertype = pre.getString("type", "");
		this.customerid = pre.getString("id", "");
		this.customerbrandid = pre.getString("brandid", "");
		this.customerorgid = pre.getString("orgid", "");
		this.customername = pre.getString("name", "");
		this.customerpwd = pre.getString("pwd", "");
		this.customertoken = pre.getString("token", "");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		try {
			// 获得Intent
			this.myIntent = intent;

			// 注册开机广播接收器
			IntentFilter filter = new IntentFilter();
			// The null check below keeps repeated starts from registering a second receiver with
			// this filter.
			filter.addAction(Intent.ACTION_BOOT_COMPLETED);
			filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
			if (this.myReceiver == null) {
				this.myReceiver = new MainBroadcastReceiver();
				registerReceiver(this.myReceiver, filter);
			}
		} catch (Exception e) {
		}
		super.onStart(intent, startId);
	}

	/**
	 * 启动Service
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 启动主控线程
		// 数据库操作类
		if (this.sqlHelper == null)
			this.sqlHelper = new SQLiteHelper(this.context);

		// 上传线程
		if (this.thServiceUpload == null) {
			// Each worker is created and started only when its field is null, so further start
			// commands leave running threads alone.
			this.thServiceUpload = new UploadThread(this.context);
			this.thServiceUpload.startThread();
		}
		// 课程通知线程
		if (this.thNotifyLesson == null) {
			this.thNotifyLesson = new LessonThread(this.context);
			this.thNotifyLesson.startThread();
		}
		// 作业通知线程
		if (this.thNotifyHomework == null) {
			this.thNotifyHomework = new HomeworkThread(this.context);
			this.thNotifyHomework.startThread();
		}
		// 消息通知线程
		if (this.thNotifyMessage == null) {
			this.thNotifyMessage = new MessageThread(this.context);
			this.thNotifyMessage.startThread();
		}
		// 任务通知线程
		if (this.thNotifyTask == null) {
			this.thNotifyTask = new TaskThread(this.context);
			this.thNotifyTask.startThread();
		}

		// Service.onStartCommand calls onStart, which stores the intent and registers the
		// receiver, so that step runs after the threads above exist; its return value sets the
		// restart mode.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 绑定Service
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// Bound clients receive MainServiceBinder and call getService for direct access to this
		// instance.
		return this.binder;
	}

	/**
	 * 取消对 Service 的连接
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	/**
	 * 销毁Service
	 */
	@Override
	public void onDestroy() {
		// Unregisters the receiver first, then stops and clears each worker, and finally, if
		// onStart recorded an intent, asks the system to start the service again; any exception
		// along the way silently ends the teardown.
		try {
			// 注销广播接收器
			unregisterReceiver(this.myReceiver);

			// 终止上传线程
			if (this.thServiceUpload != null) {
				// Clearing each field after stopping its thread lets a later onStartCommand build
				// a fresh one.
				this.thServiceUpload.stopThread();
				this.thServiceUpload = null;
			}
			// 终止课程通知线程
			if (this.thNotifyLesson != null) {
				this.thNotifyLesson.stopThread();
				this.thNotifyLesson = null;
			}
			// 终止作业通知线程
			if (this.thNotifyHomework != null) {
				this.thNotifyHomework.stopThread();
				this.thNotifyHomework = null;
			}
			// 终止消息通知线程
			if (this.thNotifyMessage != null) {
				this.thNotifyMessage.stopThread();
				this.thNotifyMessage = null;
			}
			// 终止任务通知线程
			if (this.thNotifyTask != null) {
				this.thNotifyTask.stopThread();
				this.thNotifyTask = null;
			}

			// 重新启动服务
			if (this.myIntent != null)
				startService(this.myIntent);
		} catch (Exception e) {
		}
	}

	/**
	 * 供客户端取得本Service实例的Binder
	 */
	public class MainServiceBinder extends Binder {

		/**
		 * Returns the outer service itself, giving callers its customer getters and setters, getDB
		 * and the worker thread fields.
		 */
		public MainService getService() {
			return MainService.this;
		}

	}
}
