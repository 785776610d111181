package com.cj5260.common.dal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 弹出信息
 */
public class ToastDAL {
	/** 长时间显示 */
	public static final int LENGTH_LONG  = Toast.LENGTH_LONG;
	/** 短时间显示 */
	public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;

	/**
	 * A single Toast is shared across calls, so a new message replaces the one on screen instead
	 * of queueing behind it.
	 */
	static Toast	toast;
	static Handler	handler = new Handler(Looper.getMainLooper());
	static Object	synObj = new Object();

	/**
	 * 可自定义相关属性的吐司信息
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            要显示的吐司信息
	 */
	public static void showToast(final Context context, final String message) {
		showToast(context, message, LENGTH_SHORT);
	}

	/**
	 * 可自定义相关属性的吐司信息
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            要显示的吐司信息
	 * @param duration
	 *            吐司信息显示的时长 可设置 ToastDAL.LENGTH_SHORT 和 ToastDAL.LENGTH_LONG 两个参数
	 */
	public static void showToast(final Context context, final String message,
			final int duration) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Toast work is posted to the main looper, so showToast may be called from any
				// thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (synObj) {
							if (toast != null) {
								toast.setText(message);
								toast.setDuration(duration);
							} else {
								// The application context of the first caller is kept by the shared
								// toast and used for every later message.
								toast = Toast.makeText(context.getApplicationContext(), message, duration);
							}
							toast.show();
						}
					}
				});
			}

		}).start();
	}

}
