/*
 * Shows one teacher message and lets the user share it. The base activity's hooks find the views,
 * read an id and an optional ready-made message from the launch bundle, attach the click
 * listeners, and then start bindMessageInfoRunnable on a new thread. That runnable fetches the
 * message from the server only when none was passed in, and its success step fills the
 * organisation, date, week, time, title and HTML content. It then starts readMessageRunnable,
 * which reports the unread teacher receivers as read and refreshes the main message list. The
 * share button opens one reused Share001Dialog; each of its six targets shows a progress dialog
 * and starts a share runnable that fills the base class's share fields from the shared message
 * field.
 */
package com.galtedex.project.music.teacher.mine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj5260.common.dal.ImageDAL;
import com.cj5260.common.dal.SystemDAL;
import com.umeng.analytics.MobclickAgent;
import com.galtedex.project.music.teacher.MainActivity;
import com.galtedex.project.music.teacher.other.Share001Dialog;
import com.galtedex.project.musicforteacher.R;

import java.text.SimpleDateFormat;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyLruCacheForBitmap;
import lib.control.business.extend.MyRunnable;
import lib.control.business.extend.MyShareToClipboardRunnable;
import lib.control.business.extend.MyShareToQQRunnable;
import lib.control.business.extend.MyShareToQQZoneRunnable;
import lib.control.business.extend.MyShareToWeiBoRunnable;
import lib.control.business.extend.MyShareToWeiXinFriendRunnable;
import lib.control.business.extend.MyShareToWeiXinRunnable;
import lib.dal.business.extend.MyImageDAL;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SBrandDAL;
import lib.dal.business.server.SMessageDAL;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SBrand;
import lib.model.business.server.SMessage;
import lib.model.business.server.SReceiver;
import lib.model.business.Config;

public class ReadMessageActivity extends MyActivity {

	/**
	 * The activity itself, kept as a Context for the inner runnables and listeners; the listeners
	 * cast it back to Activity to find the focused view.
	 */
	private Context context = this;
	// 控件
	private ImageView ivReturn;
	private TextView tvShare;
	private WebView wvContent;
	private TextView tvTitle;
	private TextView tvTime;
	private TextView tvWeek;
	private TextView tvDate;
	private TextView tvOrg;
	// 变量
	protected String id = "";
	/**
	 * Null unless the launch bundle carried a parcelable "message"; otherwise
	 * bindMessageInfoRunnable.deal fills it from a background thread. readMessageRunnable and
	 * every share runnable read its fields directly without a null check.
	 */
	protected SMessage message = null;
	// 弹窗
	private Share001Dialog dgShare = null;

	// 事件处理
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base onCreate takes the layout id and, as the overrides below suggest, drives init,
		// bindParam, bindListener and bindData. Any exception is wrapped in a MyResult and posted
		// to hdMain instead of being rethrown.
		try {
			super.onCreate(savedInstanceState, R.layout.self_ac_mine_readmessage);
		} catch (Exception e) {
			this.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		try {
			// The back-key handling is left to the base class, which also receives the return
			// result code. If it throws, the error is posted and false is returned, so the key
			// event counts as not consumed.
			result = super.onKeyDown(keyCode, event, Config.ACTIVITY_MINE_READMESSAGE_RESULT_CODE_RETURN);
		} catch (Exception e) {
			this.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
		return result;
	}

	// 查找控件
	@Override
	protected void init() throws Exception {
		// A fresh bitmap cache is created before the views are looked up.
		try {
			// 基础
			this.mcImageList = new MyLruCacheForBitmap();
			// 控件
			this.ivReturn = (ImageView) this.findViewById(R.id.ivReturnForMineReadMessageAC);
			// Each id must exist in self_ac_mine_readmessage; otherwise findViewById returns null
			// and bindListener or the success step fails on the first use.
			this.tvShare = (TextView) this.findViewById(R.id.tvShareForMineReadMessageAC);
			this.tvOrg = (TextView) this.findViewById(R.id.tvOrgForMineReadMessageAC);
			this.tvDate = (TextView) this.findViewById(R.id.tvDateForMineReadMessageAC);
			this.tvWeek = (TextView) this.findViewById(R.id.tvWeekForMineReadMessageAC);
			this.tvTime = (TextView) this.findViewById(R.id.tvTimeForMineReadMessageAC);
			this.tvTitle = (TextView) this.findViewById(R.id.tvTitleForMineReadMessageAC);
			this.wvContent = (WebView) this.findViewById(R.id.wvContentForMineReadMessageAC);
		} catch (Exception e) {
			throw e;
		}
	}

	// 获取参数
	@Override
	protected void bindParam(Bundle param) throws Exception {
		// A null bundle or a missing key keeps the defaults: an empty id and a null message, which
		// makes the fetch below run with an empty id.
		if (param != null) {
			try {
				// id
				if (param.containsKey("id")) {
					this.id = param.getString("id");
				}
				// message
				if (param.containsKey("message")) {
					// Once a message is supplied here, bindMessageInfoRunnable skips the server
					// call and only binds it.
					this.message = param.getParcelable("message");
				}
			} catch (Exception e) {
				throw e;
			}
		}
	}

	// 绑定监听
	@Override
	protected void bindListener() throws Exception {
		// Both listeners are instance fields initialised when the object is built, so they already
		// exist when this runs.
		try {
			this.ivReturn.setOnClickListener(ivReturnOnClickListener);
			this.tvShare.setOnClickListener(tvShareOnClickListener);
		} catch (Exception e) {
			throw e;
		}
	}

	// 绑定数据
	@Override
	protected void bindData() throws Exception {
		// The parent's binding runs first; loading the message always comes after it.
		try {
			// 父类
			super.bindData();
			// 绑定消息信息
			this.bindMessageInfo();
		} catch (Exception e) {
			throw e;
		}
	}

	// 绑定消息信息
	protected void bindMessageInfo() throws Exception {
		try {
			// The work runs on a new thread and is handed the current hdMain and pdMain, which the
			// MyRunnable base receives through its constructor.
			new Thread(new bindMessageInfoRunnable(this.context, this.hdMain, this.pdMain)).start();
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Loads the message if needed, then binds it to the views and starts marking it read.
	 */
	protected class bindMessageInfoRunnable extends MyRunnable {

		public bindMessageInfoRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public bindMessageInfoRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			// The server call uses Customer.strID as the teacher and the id from the bundle. A
			// result with State false is returned unchanged, so message stays null. Either way the
			// success value is success_3(1), including when the message came from the bundle.
			MyResult result = null;
			try {
				// 获取消息信息
				if (message == null) {
					result = SMessageDAL.getMessageInfoByTeacher(context, Customer.strID, id);
					if (!result.State) {
						return result;
					}
					message = (SMessage) result.Data;
				}
				result = MyResultDAL.success_3(1);
			} catch (Exception e) {
				throw e;
			}
			return result;
		}

		/**
		 * Fills the views from message. The date parsing is wrapped in its own try, so a bad
		 * datetime clears only the three date fields while the organisation, title and content
		 * still bind.
		 */
		@Override
		protected void success(MyResult result) throws Exception {
			try {
				tvOrg.setText(message.org.name);
				try {
					// The server datetime is read with the first pattern and shown with the other
					// two. For example, a time part of 14:05:30 is shown by dtTime as "14:05".
					SimpleDateFormat dtDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					SimpleDateFormat dtDate = new SimpleDateFormat("yyyy年MM月dd日");
					SimpleDateFormat dtTime = new SimpleDateFormat("HH:mm");
					// The share button is shown only when the message has a URL; every share
					// runnable below rejects an empty URL for the same reason.
					if (message.url.equals("")) {
						tvShare.setVisibility(View.GONE);
					} else {
						tvShare.setVisibility(View.VISIBLE);
					}
					tvDate.setText(dtDate.format(dtDateTime.parse(message.datetime)));
					// 星期 这里getDay获取的是星期的数字，比如1代表星期一，2代表星期二
					if (dtDateTime.parse(message.datetime).getDay() == 0) {
						tvWeek.setText("星期日");
					} else if (dtDateTime.parse(message.datetime).getDay() == 1) {
						tvWeek.setText("星期一");
					} else if (dtDateTime.parse(message.datetime).getDay() == 2) {
						tvWeek.setText("星期二");
					} else if (dtDateTime.parse(message.datetime).getDay() == 3) {
						tvWeek.setText("星期三");
					} else if (dtDateTime.parse(message.datetime).getDay() == 4) {
						tvWeek.setText("星期四");
					} else if (dtDateTime.parse(message.datetime).getDay() == 5) {
						tvWeek.setText("星期五");
					} else if (dtDateTime.parse(message.datetime).getDay() == 6) {
						tvWeek.setText("星期六");
					} else {
						tvWeek.setText("");
					}
					tvDate.setText(dtDate.format(dtDateTime.parse(message.datetime)))
					;
					tvTime.setText(dtTime.format(dtDateTime.parse(message.datetime)));
				} catch (Exception e) {
					tvDate.setText("");
					tvWeek.setText("");
					tvTime.setText("");
				}
				// The title and the HTML body are bound before the read-marking thread is started,
				// so the content shows even if that request fails.
				tvTitle.setText(message.title);
				wvContent.getSettings().setDefaultTextEncodingName("utf-8");
				// The HTML is loaded with an empty base URL and explicit UTF-8, matching the
				// default encoding set on the line above.
				wvContent.loadDataWithBaseURL("", message.content, "text/html",
						"utf-8", "");
				// 标记消息已读
				new Thread(new readMessageRunnable(this.context, this.hdMain, ReadMessageActivity.this.pdMain)).start();
			} catch (Exception e) {
				throw e;
			}
		}
	}

	// 标记消息已读
	protected class readMessageRunnable extends MyRunnable {

		public readMessageRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public readMessageRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		/**
		 * Builds a comma-separated list of receiver ids whose type is "teacher" and whose stateid
		 * is "0". Receivers A(teacher,0), B(student,0), C(teacher,1) and D(teacher,0) give "A,D".
		 * A receiver with a null field throws inside the inner try and is skipped.
		 */
		@Override
		protected MyResult deal() throws Exception {
			MyResult result = null;
			try {
				// 汇总未读的教师接收者ID
				StringBuilder sbTeacherIDs = new StringBuilder();
				for (SReceiver receiver : message.receivers) {
					try {
						if ((receiver.type.equals("teacher")) && receiver.stateid.equals("0")) {
							// A comma is added only once the builder already holds an id, so the
							// list never starts with a separator.
							if (!sbTeacherIDs.toString().equals("")) {
								sbTeacherIDs.append(",");
							}
							sbTeacherIDs.append(receiver.id);
						}
					} catch (Exception e) {
					}
				}
				// With no unread teacher receivers, no request is sent and success_3(0) is
				// returned. Otherwise the id list and the message id go to readMessageByTeacher.
				if (sbTeacherIDs.toString().equals("")) {
					result = MyResultDAL.success_3(0);
				} else {
					result = SMessageDAL.readMessageByTeacher(context, sbTeacherIDs.toString(), id);
				}
			} catch (Exception e) {
				throw e;
			}
			return result;
		}

		/**
		 * After the read request, MainActivity is asked to refresh its message list, passing this
		 * activity, the context and the code 19.
		 */
		@Override
		protected void success(MyResult result) throws Exception {
			try {
				// 刷新消息列表
				MainActivity.refreshMessageList(ReadMessageActivity.this, context, 19);
			} catch (Exception e) {
				throw e;
			}
		}
	}

	// 点击事件处理
	private OnClickListener ivReturnOnClickListener = new OnClickListener() {

		// Hiding the keyboard is best-effort. getCurrentFocus returns null when no view has focus,
		// and the resulting exception is swallowed so going back still happens.
		@Override
		public void onClick(View v) {
			// 隐藏虚拟键盘
			try {
				immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}
			try {
				// Returns with the same result code as the back key, then replaces the exit
				// transition with a fade-and-zoom-out animation.
				fallback(context, Config.ACTIVITY_MINE_READMESSAGE_RESULT_CODE_RETURN);
				overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(ReadMessageActivity.this, e).toMessage());
			}
		}
	};

	/**
	 * Hides the keyboard the same way, then opens the share dialog sized to the screen width.
	 */
	private OnClickListener tvShareOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// 隐藏虚拟键盘
			try {
				immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}

			try {
				// 分享
				Bundle param = new Bundle();
				// The dialog is built once, with an empty bundle, the code 19 and the dialog
				// style, and then reused on later taps. Tapping outside it cancels it.
				if (dgShare == null) {
					dgShare = new Share001Dialog(context, param, 19, R.style.self_other_style_dialog_001);
					dgShare.setCanceledOnTouchOutside(true);
				}
				// The six target listeners are set after show() and reassigned on every tap. They
				// are all instance fields, so the same objects are attached each time.
				dgShare.show();
				dgShare.setOnShareToWeiXinListener(ivShareToWeixinOnClickListener);
				dgShare.setOnShareToWeiXinFriendListener(ivShareToWeixinFriendOnClickListener);
				dgShare.setOnShareToWeiBoListener(ivShareToWeiBoOnClickListener);
				dgShare.setOnShareToQQListener(ivShareToQQOnClickListener);
				dgShare.setOnShareToQQZoneListener(ivShareToQQZoneOnClickListener);
				dgShare.setOnShareToClipboardListener(ivShareToClipboardOnClickListener);
				// The width is changed after show(), using the window parameters the dialog
				// already has, so the dialog spans the full screen width.
				WindowManager.LayoutParams params = dgShare.getWindow().getAttributes(); // 获取对话框当前的参数值
				params.width = SystemDAL.getScreenWidth(context);
				dgShare.getWindow().setAttributes(params);
			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(ReadMessageActivity.this, e).toMessage());
			}
		}
	};

	// 分享到微信
	private OnClickListener ivShareToWeixinOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// Each tap replaces pdMain with a new spinner that cannot be cancelled by back or
				// an outside tap. The share runnable is started before the share dialog is hidden,
				// and this same sequence repeats in every share listener below.
				pdMain = new ProgressDialog(ReadMessageActivity.this);
				pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pdMain.setTitle("提示");
				pdMain.setMessage("正在提交服务器，请稍后...");
				pdMain.setCancelable(false);
				pdMain.setCanceledOnTouchOutside(false);
				pdMain.setIndeterminate(false);
				pdMain.show();
				new Thread(new shareToWeiXinRunnable(ReadMessageActivity.this, hdMain, pdMain)).start();
				dgShare.hide();
			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(ReadMessageActivity.this, e).toMessage());
			}
		}
	};

	/**
	 * Fills the base class's thumb, title, description and webpageUrl from message for sharing to
	 * WeiXin.
	 */
	protected class shareToWeiXinRunnable extends MyShareToWeiXinRunnable {

		public shareToWeiXinRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public shareToWeiXinRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			MyResult result = null;
			Bitmap cover = null;
			try {
				// A message without a URL is rejected with code 1 and a user-facing text, and no
				// fields are set.
				if (message.url.equals("")) {
					result = MyResultDAL.defeat(this, 1, "当前公告无法分享！");
				} else {
					// The cover logo comes from the message's embedded brand, or failing that from
					// a brand lookup by brandid. The logo is decoded to 50 by 50 in RGB_565, and a
					// failed lookup or an empty logo leaves the cover null.
					if (message.brand != null && !message.brand.logo.equals("")) {
						cover = MyImageDAL.getBitmap(context, message.brand.logo, Bitmap.Config.RGB_565, 50, 50);
					} else if (!message.brandid.equals("")) {
						MyResult resultTMP = SBrandDAL.getBrandInfo(context, message.brandid);
						if (resultTMP.State) {
							SBrand brand = (SBrand) resultTMP.Data;
							if (!brand.logo.equals("")) {
								cover = MyImageDAL.getBitmap(context, brand.logo, Bitmap.Config.RGB_565, 50, 50);
							}
						}
					}
					// With no cover, a bundled background drawable becomes the thumbnail.
					// Otherwise thumb is a mutable copy, so recycling cover in the finally block
					// does not affect it.
					if (cover == null) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						options.inPurgeable = true;
						options.inInputShareable = true;
						thumb = ImageDAL.getBitmap(getResources(), R.drawable.self_common_image_layout_share_weixin_bg, options);
					} else {
						thumb = cover.copy(Bitmap.Config.RGB_565, true);
					}
					// The title is only the brand placeholder: a brand named "Piano" gives
					// "Piano", and no brand or an empty name gives "". The message title goes into
					// the description.
					title = "&&BrandName&&";
					if (message.brand != null && !message.brand.name.equals("")) {
						title = title.replace("&&BrandName&&", message.brand.name);
					} else {
						title = title.replace("&&BrandName&&", "");
					}
					description = message.title;
					webpageUrl = message.url;
					result = MyResultDAL.success_2();
				}
			} catch (Exception e) {
				throw e;
			} finally {
				// Runs on success, rejection and exception alike, so a decoded cover is recycled
				// on every path once it has been copied or abandoned.
				if (cover != null) {
					cover.recycle();
				}
			}
			return result;
		}

		/**
		 * The parent's success runs first; the analytics event with the message id is recorded
		 * only if it does not throw.
		 */
		@Override
		protected void success(MyResult result) throws Exception {
			try {
				// 父类
				super.success(result);
				// 统计
				MobclickAgent.onEvent(context, "shareMessageByWeiXin", "id=" + id);
			} catch (Exception e) {
				throw e;
			}
		}
	}

	// 分享到微信朋友圈
	private OnClickListener ivShareToWeixinFriendOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				pdMain = new ProgressDialog(ReadMessageActivity.this);
				pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pdMain.setTitle("提示");
				pdMain.setMessage("正在提交服务器，请稍后...");
				pdMain.setCancelable(false);
				pdMain.setCanceledOnTouchOutside(false);
				pdMain.setIndeterminate(false);
				pdMain.show();
				new Thread(new shareToWeiXinFriendRunnable(ReadMessageActivity.this, hdMain, pdMain)).start();
				dgShare.hide();
			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(ReadMessageActivity.this, e).toMessage());
			}
		}
	};

	/**
	 * Same as the WeiXin runnable, except that the message title goes into the title itself and no
	 * description is set.
	 */
	protected class shareToWeiXinFriendRunnable extends MyShareToWeiXinFriendRunnable {

		public shareToWeiXinFriendRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public shareToWeiXinFriendRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			MyResult result = null;
			Bitmap cover = null;
			try {
				if (message.url.equals("")) {
					result = MyResultDAL.defeat(this, 1, "当前公告无法分享！");
				} else {
					if (message.brand != null && !message.brand.logo.equals("")) {
						cover = MyImageDAL.getBitmap(context, message.brand.logo, Bitmap.Config.RGB_565, 50, 50);
					} else if (!message.brandid.equals("")) {
						MyResult resultTMP = SBrandDAL.getBrandInfo(context, message.brandid);
						if (resultTMP.State) {
							SBrand brand = (SBrand) resultTMP.Data;
							if (!brand.logo.equals("")) {
								cover = MyImageDAL.getBitmap(context, brand.logo, Bitmap.Config.RGB_565, 50, 50);
							}
						}
					}
					// 设置缩略图
					if (cover == null) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						options.inPurgeable = true;
						options.inInputShareable = true;
						thumb = ImageDAL.getBitmap(getResources(), R.drawable.self_common_image_layout_share_weixin_bg, options);
					} else {
						thumb = cover.copy(Bitmap.Config.RGB_565, true);
					}
					// 设置标题
					title = "[&&BrandName&&]" + message.title;
					if (message.brand != null && !message.brand.name.equals("")) {
						title = title.replace("&&BrandName&&", message.brand.name);
					} else {
						title = title.replace("&&BrandName&&", "");
					}
					// 设置链接
					webpageUrl = message.url;
					result = MyResultDAL.success_2();
				}
			} catch (Exception e) {
				throw e;
			} finally {
				if (cover != null) {
					cover.recycle();
				}
			}
			return result;
		}

		@Override
		protected void success(MyResult result) throws Exception {
			try {
				// 父类
				super.success(result);
				// 统计
				MobclickAgent.onEvent(context, "shareMessageByWeiXinFriend", "id=" + id);
			} catch (Exception e) {
				throw e;
			}
		}
	}

	// 分享到微博
	private OnClickListener ivShareToWeiBoOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				pdMain = new ProgressDialog(ReadMessageActivity.this);
				pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pdMain.setTitle("提示");
				pdMain.setMessage("正在提交服务器，请稍后...");
				pdMain.setCancelable(false);
				pdMain.setCanceledOnTouchOutside(false);
				pdMain.setIndeterminate(false);
				pdMain.show();
				new Thread(new shareToWeiBoRunnable(ReadMessageActivity.this, hdMain, pdMain)).start();
				dgShare.hide();
			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(ReadMessageActivity.this, e).toMessage());
			}
		}
	};

	/**
	 * Same cover, thumbnail, title and description logic as the WeiXin runnable, writing to the
	 * WeiBo base class's fields.
	 */
	protected class shareToWeiBoRunnable extends MyShareToWeiBoRunnable {

		public shareToWeiBoRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public shareToWeiBoRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			MyResult result = null;
			Bitmap cover = null;
			try {
				if (message.url.equals("")) {
					result = MyResultDAL.defeat(this, 1, "当前公告无法分享！");
				} else {
					if (message.brand != null && !message.brand.logo.equals("")) {
						cover = MyImageDAL.getBitmap(context, message.brand.logo, Bitmap.Config.RGB_565, 50, 50);
					} else if (!message.brandid.equals("")) {
						MyResult resultTMP = SBrandDAL.getBrandInfo(context, message.brandid);
						if (resultTMP.State) {
							SBrand brand = (SBrand) resultTMP.Data;
							if (!brand.logo.equals("")) {
								cover = MyImageDAL.getBitmap(context, brand.logo, Bitmap.Config.RGB_565, 50, 50);
							}
						}
					}
					if (cover == null) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						options.inPurgeable = true;
						options.inInputShareable = true;
						thumb = ImageDAL.getBitmap(getResources(), R.drawable.self_common_image_layout_share_weixin_bg, options);
					} else {
						thumb = cover.copy(Bitmap.Config.RGB_565, true);
					}
					// 设置标题
					title = "&&BrandName&&";
					if (message.brand != null && !message.brand.name.equals("")) {
						title = title.replace("&&BrandName&&", message.brand.name);
					} else {
						title = title.replace("&&BrandName&&", "");
					}
					// 设置描述
					description = message.title;
					// 设置链接
					webpageUrl = message.url;
					result = MyResultDAL.success_2();
				}
			} catch (Exception e) {
				throw e;
			} finally {
				if (cover != null) {
					cover.recycle();
				}
			}
			return result;
		}

		@Override
		protected void success(MyResult result) throws Exception {
			try {
				// 父类
				super.success(result);
				// 统计
				MobclickAgent.onEvent(ReadMessageActivity.this, "shareMessageByWeiBo", "id=" + id);
			} catch (Exception e) {
				throw e;
			}
		}
	}

	// 分享到QQ
	private OnClickListener ivShareToQQOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				pdMain = new ProgressDialog(ReadMessageActivity.this);
				pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pdMain.setTitle("提示");
				pdMain.setMessage("正在提交服务器，请稍后...");
				pdMain.setCancelable(false);
				pdMain.setCanceledOnTouchOutside(false);
				pdMain.setIndeterminate(false);
				pdMain.show();
				new Thread(new shareToQQRunnable(ReadMessageActivity.this, hdMain, pdMain)).start();
				dgShare.hide();
			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(ReadMessageActivity.this, e).toMessage());
			}
		}
	};

	/**
	 * For QQ the logo is passed as a URL string in image instead of a decoded bitmap, so there is
	 * no cover to copy or recycle here.
	 */
	protected class shareToQQRunnable extends MyShareToQQRunnable {

		public shareToQQRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public shareToQQRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			MyResult result = null;
			try {
				if (message.url.equals("")) {
					result = MyResultDAL.defeat(this, 1, "当前公告无法分享！");
				} else {
					// Embedded brand first, then a lookup by brandid. If neither yields a logo,
					// image keeps whatever value the base class gave it.
					if (message.brand != null && !message.brand.logo.equals("")) {
						image = message.brand.logo;
					} else if (!message.brandid.equals("")) {
						MyResult resultTMP = SBrandDAL.getBrandInfo(context, message.brandid);
						if (resultTMP.State) {
							SBrand brand = (SBrand) resultTMP.Data;
							if (!brand.logo.equals("")) {
								image = brand.logo;
							}
						}
					}
					// 设置标题
					title = "&&BrandName&&";
					if (message.brand != null && !message.brand.name.equals("")) {
						title = title.replace("&&BrandName&&", message.brand.name);
					} else {
						title = title.replace("&&BrandName&&", "");
					}
					// 设置描述
					desc = message.title;
					// 设置链接
					url = message.url;
					result = MyResultDAL.success_2();
				}
			} catch (Exception e) {
				throw e;
			}
			return result;
		}

		@Override
		protected void success(MyResult result) throws Exception {
			try {
				// 父类
				super.success(result);
				// 统计
				MobclickAgent.onEvent(ReadMessageActivity.this, "shareMessageByQQ", "id=" + id);
			} catch (Exception e) {
				throw e;
			}
		}
	}

	// 分享到QQ空间
	private OnClickListener ivShareToQQZoneOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				pdMain = new ProgressDialog(ReadMessageActivity.this);
				pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pdMain.setTitle("提示");
				pdMain.setMessage("正在提交服务器，请稍后...");
				pdMain.setCancelable(false);
				pdMain.setCanceledOnTouchOutside(false);
				pdMain.setIndeterminate(false);
				pdMain.show();
				new Thread(new shareToQQZoneRunnable(ReadMessageActivity.this, hdMain, pdMain)).start();
				dgShare.hide();
			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(ReadMessageActivity.this, e).toMessage());
			}
		}
	};

	/**
	 * For QQ Zone the logo URL is added to the base class's imageURLs list; at most one entry is
	 * added per run.
	 */
	protected class shareToQQZoneRunnable extends MyShareToQQZoneRunnable {

		public shareToQQZoneRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public shareToQQZoneRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			MyResult result = null;
			try {
				if (message.url.equals("")) {
					result = MyResultDAL.defeat(this, 1, "当前公告无法分享！");
				} else {
					// Embedded brand first, then a lookup by brandid. If neither has a logo,
					// nothing is added to imageURLs.
					if (message.brand != null && !message.brand.logo.equals("")) {
						// 设置源
						imageURLs.add(message.brand.logo);
					} else if (!message.brandid.equals("")) {
						MyResult resultTMP = SBrandDAL.getBrandInfo(context, message.brandid);
						if (resultTMP.State) {
							SBrand brand = (SBrand) resultTMP.Data;
							if (!brand.logo.equals("")) {
								imageURLs.add(brand.logo);
							}
						}
					}
					// 设置标题
					title = "&&BrandName&&";
					if (message.brand != null && !message.brand.name.equals("")) {
						title = title.replace("&&BrandName&&", message.brand.name);
					} else {
						title = title.replace("&&BrandName&&", "");
					}
					// 设置描述
					desc = message.title;
					// 设置链接
					url = message.url;
					result = MyResultDAL.success_2();
				}
			} catch (Exception e) {
				throw e;
			}
			return result;
		}

		@Override
		protected void success(MyResult result) throws Exception {
			try {
				// 父类
				super.success(result);
				// 统计
				MobclickAgent.onEvent(ReadMessageActivity.this, "shareMessageByQQZone", "id=" + id);
			} catch (Exception e) {
				throw e;
			}
		}
	}

	// 分享到剪贴板
	private OnClickListener ivShareToClipboardOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				pdMain = new ProgressDialog(ReadMessageActivity.this);
				pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pdMain.setTitle("提示");
				pdMain.setMessage("正在提交服务器，请稍后...");
				pdMain.setCancelable(false);
				pdMain.setCanceledOnTouchOutside(false);
				pdMain.setIndeterminate(false);
				pdMain.show();
				new Thread(new shareToClipboardRunnable(ReadMessageActivity.this, hdMain, pdMain)).start();
				dgShare.hide();
			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(ReadMessageActivity.this, e).toMessage());
			}
		}
	};

	/**
	 * The clipboard share needs only the URL. It uses no brand lookup, title or image.
	 */
	protected class shareToClipboardRunnable extends MyShareToClipboardRunnable {

		public shareToClipboardRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public shareToClipboardRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			MyResult result = null;
			try {
				// An empty URL is rejected with the same code and text as the other targets.
				// Otherwise only url is set before success_2 is returned.
				if (message.url.equals("")) {
					result = MyResultDAL.defeat(this, 1, "当前公告无法分享！");
				} else {
					url = message.url;
					result = MyResultDAL.success_2();
				}
			} catch (Exception e) {
				throw e;
			}
			return result;
		}

		/**
		 * The parent's success runs first, then the clipboard analytics event is recorded with the
		 * message id.
		 */
		@Override
		protected void success(MyResult result) throws Exception {
			try {
				// 父类
				super.success(result);
				// 统计
				MobclickAgent.onEvent(context, "shareMessageByClipboard", "id=" + id);
			} catch (Exception e) {
				throw e;
			}
		}
	}

}
