/*
 * Drives the home screen of the app. It shows a header with the signed-in customer's profile, a
 * ViewFlipper with four tab pages (today's curriculum, students, groups and tasks), and a side
 * menu. When the menu opens, it slides in from the right while the main panel shifts left. On
 * start it does one of two things: if Customer.strID is empty, it logs in again on a background
 * thread; otherwise it builds the menu and the pages directly. It then starts three background
 * counts whose results toggle the warning badges. It shares static state with other screens
 * through Customer, Config and MyApplication's activity list, and its static helpers walk that
 * list to refresh or finish open screens, or open a lesson or activity screen chosen by state id.
 */
package com.galtedex.project.music.teacher;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cj5260.common.control.WaterFallFlowListView;
import com.cj5260.common.dal.SystemDAL;
import com.cj5260.common.dal.UnitDAL;
import com.galtedex.project.music.teacher.activity.InfoActivity;
import com.galtedex.project.music.teacher.activity.SpotListActivity;
import com.galtedex.project.music.teacher.introduction.newfeature.Score001Dialog;
import com.galtedex.project.music.teacher.mine.GroupListView;
import com.galtedex.project.music.teacher.mine.ManageActivityActivity;
import com.galtedex.project.music.teacher.mine.MessageListActivity;
import com.galtedex.project.music.teacher.mine.StudentListView;
import com.galtedex.project.music.teacher.mine.TaskListActivity;
import com.galtedex.project.music.teacher.notify.MessageActivity;
import com.galtedex.project.music.teacher.other.CaptureFaceActivity;
import com.galtedex.project.music.teacher.other.multimedia.ChoseTag002Dialog;
import com.galtedex.project.music.teacher.subject.CallTheRollActivity;
import com.galtedex.project.music.teacher.subject.LessonInfoActivity;
import com.galtedex.project.music.teacher.subject.LessonListActivity;
import com.galtedex.project.music.teacher.task.List005View;
import com.galtedex.project.musicforteacher.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyApplication;
import lib.control.business.extend.MyLruCacheForBitmap;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.client.CTaskDAL;
import lib.dal.business.extend.MyMessageDAL;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SMessageDAL;
import lib.dal.business.server.SSubjectDAL;
import lib.model.business.Config;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SActivity;
import lib.model.business.server.SLesson;

import org.json.JSONObject;

/**
 * The click handlers and lifecycle overrides here catch their own exceptions and post them to
 * hdMain as a MyResult message instead of letting them escape. The private helpers rethrow so that
 * their caller reports the error.
 */
public class MainActivity extends MyActivity {

	/**
	 * The activity itself kept as a Context and handed to the unit conversions, intents, DAL calls
	 * and child page views.
	 */
	private Context context = this;

	// 控件
	private ScrollView svMenu;
	/**
	 * Menu content held inside svMenu. On the first pre-draw its width is set to the screen width
	 * minus getPX(90), so a strip of the main panel stays visible while the menu is open.
	 */
	private LinearLayout llMenu;
	/**
	 * Main panel. Its leftMargin records the menu state: 0 when the menu is closed, and negative,
	 * down to -intShowWidthForMenu, while the menu is open or moving.
	 */
	private RelativeLayout rlMain;
	/**
	 * Overlay made visible by showMenu. It catches taps on the exposed part of the main panel and
	 * closes the menu.
	 */
	private LinearLayout llShieldByMain;
	/**
	 * Banner that srcollvfMain slides upward as the page list scrolls, and that AsynMove insets
	 * while the menu is open.
	 */
	private RelativeLayout rlBanner;
	/**
	 * Profile rows whose margins (first row) and alpha (second row) srcollvfMain changes with
	 * scroll progress.
	 */
	private LinearLayout llCustomerInfo1;
	private LinearLayout llCustomerInfo2;
	private RelativeLayout rlCurriculum;
	/**
	 * Badge shown only when the uncommented-homework count returned by
	 * refreshCurriculumWarnRunnable is above zero.
	 */
	private TextView tvCurriculumWarn;
	private Button btnCurriculum;
	private TextView tvCurriculumTip;
	private RelativeLayout rlSet;
	private Button btnSet;
	/**
	 * Badge on the settings button, shown while the stored message count plus the stored upload
	 * count is above zero.
	 */
	private TextView tvSetWarn;
	private TextView tvSetTip;
	private TextView tvCustomerName;
	/**
	 * Face container that srcollvfMain shrinks and moves toward the top-left as the list scrolls.
	 */
	private RelativeLayout llCustomerFace;
	private ImageView ivCustomerFace;
	private TextView tvCustomerOrgName;
	private TextView tvCustomerBirthday;
	private TextView tvCustomerSubject;
	private ImageView ivCustomerGrade;
	private TextView tvCustomerPrestige;
	private TextView tvCustomerScore;
	/**
	 * Tab label. Its tag holds "1" while its page is the one shown and "0" otherwise; the click
	 * handlers and refreshTabStatus read that tag.
	 */
	private TextView tvCurriculumByToday;
	/**
	 * Indicator that refreshTabStatus makes visible under the active tab only.
	 */
	private ImageView ivCurriculumByTodayTip;
	private TextView tvMyStudent;
	private ImageView ivMyStudentTip;
	private TextView tvMyGroup;
	private ImageView ivMyGroupTip;
	private TextView tvMyLife;
	private ImageView ivMyLifeTip;
	/**
	 * Holds the page of the active tab. The show* methods keep at most the outgoing page and the
	 * incoming page as children.
	 */
	private ViewFlipper vfMain;
	/**
	 * Holds the most recently opened tag-selection dialog; each capture click or long press
	 * replaces it.
	 */
	public ChoseTag002Dialog dgChoseTag = null; // 关联标签选择对话框
	/**
	 * Stays zero until the first pre-draw pass, or srcollvfMain, fills it in. AsynMove divides by
	 * it.
	 */
	private int intScreenWidth; // 屏幕宽
	private ImageView ivCapture;
	// 控件end

	private CurriculumByTodayView vCurriculumByToday;
	/**
	 * Page views built once by the init* methods. Each exposes vMain, the view that is put into
	 * vfMain when its tab is chosen.
	 */
	private GroupListView vGroupList;
	private MenuView vMenu;
	private StudentListView vStudentList;
	private List005View vTaskList;

	// 连按两次返回键退出
	private Boolean isExit = false;
	/**
	 * Becomes true after ttExit has run. A java.util.TimerTask cannot be scheduled a second time,
	 * so from then on onKeyDown builds a fresh task before each schedule.
	 */
	private Boolean hasExitTask = false;
	/**
	 * One timer thread for the exit window of the double-back gesture; onDestroy cancels it.
	 */
	Timer tExit = new Timer();
	/**
	 * Closes the two-second double-back window by clearing isExit. It runs on the timer's own
	 * thread, not on the UI thread.
	 */
	TimerTask ttExit = new TimerTask() {
		@Override
		public void run() {
			MainActivity.this.isExit = false;
			MainActivity.this.hasExitTask = true;
		}
	};

	private final int SPEED = 10;
	/**
	 * Pause in milliseconds between AsynMove steps. With a 10-pixel step, an 810-pixel menu takes
	 * 81 steps, about 405 ms plus the time to lay out each frame.
	 */
	private final int SLEEP_TIME = 5;
	/**
	 * Makes the pre-draw sizing run only once, even though the listener stays registered for every
	 * frame.
	 */
	private boolean hasMeasured = false;
	/**
	 * Inset (getPX(15)) that AsynMove gives vfMain, the banner and the capture button while the
	 * menu is not fully hidden.
	 */
	private int intShowShadowForMain = 0;
	/**
	 * Width the main panel slides by, equal to the menu content width set in onPreDraw.
	 */
	private int intShowWidthForMenu = 0;
	/**
	 * Top and bottom margins of the main panel when the menu is fully open. AsynMove scales both
	 * by how far the menu has moved in.
	 */
	private int intShowTopForMenu = 0;
	private int intShowBottomForMenu = 0;

	/**
	 * Each callback that returns a value returns false, so the detector built in init reports
	 * every gesture as unhandled.
	 */
	private GestureDetector.OnGestureListener gdMainListener = new GestureDetector.OnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent event1, MotionEvent event2,
				float velocityX, float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

	};

	// 首次绘制前按屏幕宽度计算主界面与菜单的尺寸
	private ViewTreeObserver.OnPreDrawListener vtoMainOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {

		@Override
		public boolean onPreDraw() {
			// Runs its sizing only on the first pre-draw pass, once the window manager can report
			// the display width.
			if (!MainActivity.this.hasMeasured) {
				MainActivity.this.intScreenWidth = MainActivity.this
						.getWindowManager().getDefaultDisplay().getWidth();
				// For example, on a 1080-pixel screen where getPX(90) gives 270, the menu becomes
				// 810 pixels wide.
				MainActivity.this.intShowWidthForMenu = MainActivity.this.intScreenWidth
						- UnitDAL.getPX(MainActivity.this.context, 90f);
				MainActivity.this.intShowShadowForMain = UnitDAL.getPX(
						MainActivity.this.context, 15f);
				MainActivity.this.intShowTopForMenu = UnitDAL.getPX(
						MainActivity.this.context, 50f);
				MainActivity.this.intShowBottomForMenu = UnitDAL.getPX(
						MainActivity.this.context, 50f);
				RelativeLayout.LayoutParams rllpParamForMain = (RelativeLayout.LayoutParams) MainActivity.this.rlMain
						.getLayoutParams();
				RelativeLayout.LayoutParams rllpParamForRight = (RelativeLayout.LayoutParams) MainActivity.this.svMenu
						.getLayoutParams();
				ViewGroup.LayoutParams rllpParamForRightContent = MainActivity.this.llMenu
						.getLayoutParams();
				// Fixing the main panel's width at the screen width keeps it from shrinking when
				// its leftMargin goes negative. Placing the menu's leftMargin at the screen width
				// parks it just past the right edge.
				rllpParamForMain.width = MainActivity.this.intScreenWidth;
				MainActivity.this.rlMain.setLayoutParams(rllpParamForMain);
				rllpParamForRight.leftMargin = MainActivity.this.intScreenWidth;
				MainActivity.this.svMenu.setLayoutParams(rllpParamForRight);
				rllpParamForRightContent.width = MainActivity.this.intShowWidthForMenu;
				MainActivity.this.llMenu.setLayoutParams(rllpParamForRightContent);
				MainActivity.this.hasMeasured = true;
			}
			// Returning true lets the current frame and later frames draw. After the first pass
			// the listener does nothing more.
			return true;
		}

	};

	private View.OnClickListener llShieldByMainOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			try {
				// Hides the overlay and then moves the panels in +10-pixel steps, which closes the
				// menu.
				MainActivity.this.llShieldByMain.setVisibility(View.GONE);
				// From Honeycomb on, executeOnExecutor with the thread pool keeps the slide from
				// waiting behind other AsyncTasks. Older versions only offer execute.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					MainActivity.this.new AsynMove().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, 10);
				} else {
					MainActivity.this.new AsynMove().execute(10);
				}
			} catch (Exception e) {
				MainActivity.this.hdMain.sendMessage(new MyResult(
						MainActivity.this, e).toMessage());
			}
		}

	};

	private View.OnClickListener btnCurriculumOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			try {
				// Opened with ACTIVITY_MAIN_REQUEST_CODE, so when it returns onActivityResult
				// refreshes the profile and all three badges.
				Intent intent = new Intent(MainActivity.this.context,
						com.galtedex.project.music.teacher.curriculum.MainActivity.class);
				MainActivity.this.startActivityForResult(intent, Config.ACTIVITY_MAIN_REQUEST_CODE);
				MainActivity.this.overridePendingTransition(
						R.anim.com_cj5260_common_fade_zoom_in,
						R.anim.com_cj5260_common_null_out);
			} catch (Exception e) {
				MainActivity.this.hdMain.sendMessage(new MyResult(
						MainActivity.this, e).toMessage());
			}
		}

	};

	private View.OnClickListener btnSetOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			try {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) MainActivity.this.rlMain
						.getLayoutParams();
				// 主界面未左移时展开菜单，否则收起
				if (layoutParams.leftMargin >= 0) {
					// If the menu is already open, a negative leftMargin sends the same button to
					// hideMenu, so the button toggles the menu.
					MainActivity.this.showMenu();
				} else {
					MainActivity.this.hideMenu();
				}
			} catch (Exception e) {
				MainActivity.this.hdMain.sendMessage(new MyResult(
						MainActivity.this, e).toMessage());
			}
		}

	};

	private View.OnClickListener ivCustomerFaceOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			try {
				// getCurrentFocus() returns null when no view has focus. The empty catch swallows
				// the resulting exception so the capture screen still opens.
				MainActivity.this.immMain.hideSoftInputFromWindow(
						((MainActivity) MainActivity.this.context)
								.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}
			try {
				Intent intent = new Intent(MainActivity.this.context,
						CaptureFaceActivity.class);
				// The "type" extra comes back in the result intent. onActivityResult reloads the
				// student list only for "studentface", so this customer face capture refreshes
				// only the profile and badges.
				intent.putExtra("type", "customerface");
				// Requested face size of 100 by 100, passed through to CaptureFaceActivity.
				intent.putExtra("width", 100);
				intent.putExtra("height", 100);
				MainActivity.this.startActivityForResult(intent, Config.ACTIVITY_MAIN_REQUEST_CODE);
				MainActivity.this.overridePendingTransition(
						R.anim.com_cj5260_common_fade_zoom_in,
						R.anim.com_cj5260_common_null_out);
			} catch (Exception e) {
				MainActivity.this.hdMain.sendMessage(new MyResult(
						MainActivity.this, e).toMessage());
			}
		}

	};

	private View.OnClickListener tvCurriculumByTodayOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			try {
				// The handler acts only when no tab switch started in the last 500 ms and this tab
				// is not already shown. The finally schedules message 99, which clears blAnimation
				// even if showing the page throws.
				if (!MainActivity.this.blAnimation
						&& MainActivity.this.tvCurriculumByToday.getTag()
								.toString().equals("0")) {
					MainActivity.this.blAnimation = true;
					try {
						MainActivity.this.showCurriculumByToday();
					} finally {
						MainActivity.this.hForAnimation.sendEmptyMessageDelayed(
								99, 500L);
					}
				}
			} catch (Exception e) {
				MainActivity.this.hdMain.sendMessage(new MyResult(
						MainActivity.this, e).toMessage());
			}
		}

	};

	private View.OnClickListener tvMyStudentOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			try {
				// Same guard and 500 ms unlock as the curriculum tab, applied to the student page.
				if (!MainActivity.this.blAnimation
						&& MainActivity.this.tvMyStudent.getTag().toString()
								.equals("0")) {
					MainActivity.this.blAnimation = true;
					try {
						MainActivity.this.showMyStudent();
					} finally {
						MainActivity.this.hForAnimation.sendEmptyMessageDelayed(
								99, 500L);
					}
				}
			} catch (Exception e) {
				MainActivity.this.hdMain.sendMessage(new MyResult(
						MainActivity.this, e).toMessage());
			}
		}

	};

	private View.OnClickListener tvMyGroupOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			try {
				// Same guard and 500 ms unlock as the curriculum tab, applied to the group page.
				if (!MainActivity.this.blAnimation
						&& MainActivity.this.tvMyGroup.getTag().toString()
								.equals("0")) {
					MainActivity.this.blAnimation = true;
					try {
						MainActivity.this.showMyGroup();
					} finally {
						MainActivity.this.hForAnimation.sendEmptyMessageDelayed(
								99, 500L);
					}
				}
			} catch (Exception e) {
				MainActivity.this.hdMain.sendMessage(new MyResult(
						MainActivity.this, e).toMessage());
			}
		}

	};

	private View.OnClickListener tvMyLifeOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			try {
				// Same guard and 500 ms unlock as the curriculum tab, applied to the task page.
				if (!MainActivity.this.blAnimation
						&& MainActivity.this.tvMyLife.getTag().toString()
								.equals("0")) {
					MainActivity.this.blAnimation = true;
					try {
						MainActivity.this.showMyLife();
					} finally {
						MainActivity.this.hForAnimation.sendEmptyMessageDelayed(
								99, 500L);
					}
				}
			} catch (Exception e) {
				MainActivity.this.hdMain.sendMessage(new MyResult(
						MainActivity.this, e).toMessage());
			}
		}

	};

	private View.OnClickListener ivCaptureOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			try {
				// When nothing has focus this throws; the swallowed exception leaves the keyboard
				// state unchanged and the dialog still opens.
				MainActivity.this.immMain.hideSoftInputFromWindow(
						MainActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}
			try {
				Bundle param = new Bundle();
				// Builds filter strings as single-quoted object literals based on
				// Customer.strType. An admin is scoped by organization and a teacher by their own
				// id. A parent is scoped by the child's id for "filter" and by their own id for
				// "studentfilter", and a student by their own id. A type outside these four gets
				// none of these keys.
				if (Customer.strType.equals("admin")) {
					param.putString("filter", "{org:'" + Customer.strOrgID + "'}");
					param.putString("studentfilter", "{org:'" + Customer.strOrgID + "'}");
					param.putString("teacherids", "");
					param.putString("studentids", "");
					param.putString("parentids", "");
				} else if (Customer.strType.equals("teacher")) {
					param.putString("filter", "{teacher:'" + Customer.strID + "'}");
					param.putString("studentfilter", "{teacher:'" + Customer.strID + "'}");
					param.putString("teacherids", Customer.strID);
					param.putString("studentids", "");
					param.putString("parentids", "");
				} else if (Customer.strType.equals("parent")) {
					param.putString("filter", "{student:'" + Customer.strChildID + "'}");
					param.putString("studentfilter", "{parent:'" + Customer.strID + "'}");
					param.putString("teacherids", "");
					param.putString("studentids", Customer.strChildID);
					param.putString("parentids", Customer.strID);
				} else if (Customer.strType.equals("student")) {
					param.putString("filter", "{student:'" + Customer.strID + "'}");
					param.putString("studentfilter", "{student:'" + Customer.strID + "'}");
					param.putString("teacherids", "");
					param.putString("studentids", Customer.strID);
					param.putString("parentids", "");
				}
				// These two keys are set for every customer type, including one that matched no
				// branch above.
				param.putString("lessonid", "");
				param.putString("target", "commit004");
				// Each click builds a new dialog and keeps it in dgChoseTag, replacing the
				// reference to any earlier one.
				MainActivity.this.dgChoseTag = new ChoseTag002Dialog(
						MainActivity.this, param, 2,
						R.style.self_other_multimedia_style_dialog_chosetag001);
				MainActivity.this.dgChoseTag.show();
			} catch (Exception e) {
				MainActivity.this.hdMain.sendMessage(new MyResult(
						MainActivity.this, e).toMessage());
			}
		}

	};

	// 长按时允许选择多张图片
	private View.OnLongClickListener ivCaptureOnLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View view) {
			try {
				MainActivity.this.immMain.hideSoftInputFromWindow(
						MainActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}
			try {
				Bundle param = new Bundle();
				// The only difference from the plain click: this flag asks the dialog for multiple
				// pictures.
				param.putBoolean("multiplepicture", true);
				if (Customer.strType.equals("admin")) {
					param.putString("filter", "{org:'" + Customer.strOrgID + "'}");
					param.putString("studentfilter", "{org:'" + Customer.strOrgID + "'}");
					param.putString("teacherids", "");
					param.putString("studentids", "");
					param.putString("parentids", "");
				} else if (Customer.strType.equals("teacher")) {
					param.putString("filter", "{teacher:'" + Customer.strID + "'}");
					param.putString("studentfilter", "{teacher:'" + Customer.strID + "'}");
					param.putString("teacherids", Customer.strID);
					param.putString("studentids", "");
					param.putString("parentids", "");
				} else if (Customer.strType.equals("parent")) {
					param.putString("filter", "{student:'" + Customer.strChildID + "'}");
					param.putString("studentfilter", "{parent:'" + Customer.strID + "'}");
					param.putString("teacherids", "");
					param.putString("studentids", Customer.strChildID);
					param.putString("parentids", Customer.strID);
				} else if (Customer.strType.equals("student")) {
					param.putString("filter", "{student:'" + Customer.strID + "'}");
					param.putString("studentfilter", "{student:'" + Customer.strID + "'}");
					param.putString("teacherids", "");
					param.putString("studentids", Customer.strID);
					param.putString("parentids", "");
				}
				param.putString("lessonid", "");
				param.putString("target", "commit004");
				MainActivity.this.dgChoseTag = new ChoseTag002Dialog(
						MainActivity.this, param, 2,
						R.style.self_other_multimedia_style_dialog_chosetag001);
				MainActivity.this.dgChoseTag.show();
			} catch (Exception e) {
				MainActivity.this.hdMain.sendMessage(new MyResult(
						MainActivity.this, e).toMessage());
			}
			// Returning true consumes the long press, so Android does not also deliver a click to
			// ivCaptureOnClickListener.
			return true;
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// The layout and flag go to MyActivity. A failure during setup is reported through
			// hdMain instead of crashing the activity.
			super.onCreate(savedInstanceState, R.layout.self_ac_main, false);
			super.create();
		} catch (Exception e) {
			this.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		try {
			// A new intent delivered to the running instance replaces its parameters and reloads
			// everything. refreshData also snaps the menu shut.
			this.setParam(intent.getExtras());
			this.refreshData();
		} catch (Exception e) {
			this.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// Page views that expose destroy are released and their references cleared.
			if (this.vCurriculumByToday != null) {
				this.vCurriculumByToday.destroy();
				this.vCurriculumByToday = null;
			}
			if (this.vMenu != null) {
				this.vMenu.destroy();
				this.vMenu = null;
			}
			// Drops this screen's face view from the static Customer.ivFaces list, undoing the
			// registration done in refreshCustomerInfo.
			WeakReference<ImageView> wrFace = Customer.findFaceRef(this.ivCustomerFace);
			if (wrFace != null) {
				Customer.ivFaces.remove(wrFace);
			}
			// Stops the exit timer's thread. unbindService pairs with the bindService call in
			// init.
			this.tExit.cancel();
			this.unbindService(this.connection);
		} catch (Exception e) {
			this.hdMain.sendMessage(new MyResult(this, e).toMessage());
		} finally {
			// super.onDestroy runs from the finally block even when one of the cleanup steps
			// throws.
			super.onDestroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// If the menu is open (the overlay is visible), Back only closes it with a +10
				// slide.
				if (this.llShieldByMain.getVisibility() == View.VISIBLE) {
					this.llShieldByMain.setVisibility(View.GONE);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						this.new AsynMove()
								.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR, 10);
					} else {
						this.new AsynMove().execute(10);
					}
				} else {
					// The first press arms isExit and posts a prompt through hdMain. A second
					// press within 2000 ms, before the timer clears isExit, exits the whole
					// application through MyApplication.
					if (!this.isExit) {
						this.isExit = true;
						this.hdMain.sendMessage(MyMessageDAL
								.toMessage(this.context, "再按一次退出程序"));

						// The original ttExit has already run once, so a new task with the same
						// body is created; scheduling the old one again would throw.
						if (hasExitTask) {
							ttExit = new TimerTask() {
								@Override
								public void run() {
									MainActivity.this.isExit = false;
									MainActivity.this.hasExitTask = true;
								}
							};
						}
						tExit.schedule(ttExit, 2000);
					} else {
						MyApplication.getInstance().exit();
					}
				}
				// Back is always consumed, so the system never finishes this activity directly.
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_MENU) {
				// The Menu key always calls showMenu. If the menu is already open, AsynMove's
				// clamps keep both panels where they are.
				this.showMenu();
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			this.hdMain.sendMessage(new MyResult(this, e).toMessage());
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only results for the request code that this screen's own launches use are handled.
		if (requestCode == Config.ACTIVITY_MAIN_REQUEST_CODE) {
			try {
				// Result codes are grouped by tens. When resultCode / 10 equals the capture-face
				// request code, the result came from face capture, and only its commit code
				// triggers a refresh. Any other result code refreshes unconditionally. For a group
				// number N, codes N*10 through N*10+9 count as capture results.
				if (resultCode / 10 == Config.ACTIVITY_OTHER_CAPTUREFACE_REQUEST_CODE) {
					if (resultCode == Config.ACTIVITY_OTHER_CAPTUREFACE_RESULT_CODE_COMMIT) {
						this.refreshCustomerInfo();
						this.refreshCurriculumWarn();
						this.refreshMessageWarn();
						this.refreshUploadWarn();
						// data is read only on a commit. A "studentface" capture also reloads the
						// student list.
						if (data.getExtras().getString("type")
								.equals("studentface")) {
							this.vStudentList.refreshData();
						}
					}
				} else {
					this.refreshCustomerInfo();
					this.refreshCurriculumWarn();
					this.refreshMessageWarn();
					this.refreshUploadWarn();
				}
			} catch (Exception e) {
				this.hdMain.sendMessage(new MyResult(this, e).toMessage());
			}
		}
	}

	@Override
	protected void init() throws Exception {
		try {
			this.mcImageList = new MyLruCacheForBitmap();

			// Built from gdMainListener, whose callbacks all decline the events.
			this.gdMain = new GestureDetector(this.gdMainListener);

			this.svMenu = (ScrollView) this.findViewById(R.id.svMenuForMainAC);
			this.llMenu = (LinearLayout) this.findViewById(R.id.llMenuForMainAC);
			this.rlMain = (RelativeLayout) this.findViewById(R.id.rlMainForMainAC);

			this.llShieldByMain = (LinearLayout) this.findViewById(R.id.llShieldByMainForMainAC);

			this.rlBanner = (RelativeLayout) this.findViewById(R.id.rlBannerForMainAC);
			this.llCustomerInfo1 = (LinearLayout) this.findViewById(R.id.llCustomerInfo1ForMainAC);
			this.llCustomerInfo2 = (LinearLayout) this.findViewById(R.id.llCustomerInfo2ForMainAC);
			this.rlCurriculum = (RelativeLayout) this.findViewById(R.id.rlCurriculumForMainAC);
			this.tvCurriculumWarn = (TextView) this.findViewById(R.id.tvCurriculumWarnForMainAC);
			this.btnCurriculum = (Button) this.findViewById(R.id.btnCurriculumForMainAC);
			this.tvCurriculumTip = (TextView) this.findViewById(R.id.tvCurriculumTipForMainAC);
			this.rlSet = (RelativeLayout) this.findViewById(R.id.rlSetForMainAC);
			this.btnSet = (Button) this.findViewById(R.id.btnSetForMainAC);
			this.tvSetWarn = (TextView) this.findViewById(R.id.tvSetWarnForMainAC);
			this.tvSetTip = (TextView) this.findViewById(R.id.tvSetTipForMainAC);
			this.tvCustomerName = (TextView) this.findViewById(R.id.tvCustomerNameForMainAC);
			this.llCustomerFace = (RelativeLayout) this.findViewById(R.id.llCustomerFaceForMainAC);
			this.ivCustomerFace = (ImageView) this.findViewById(R.id.ivCustomerFaceForMainAC);
			this.tvCustomerOrgName = (TextView) this.findViewById(R.id.tvCustomerOrgNameForMainAC);
			this.tvCustomerBirthday = (TextView) this.findViewById(R.id.tvCustomerBirthdayForMainAC);
			this.tvCustomerSubject = (TextView) this.findViewById(R.id.tvCustomerSubjectForMainAC);
			this.ivCustomerGrade = (ImageView) this.findViewById(R.id.ivCustomerGradeForMainAC);
			this.tvCustomerPrestige = (TextView) this.findViewById(R.id.tvCustomerPrestigeForMainAC);
			this.tvCustomerScore = (TextView) this.findViewById(R.id.tvCustomerScoreForMainAC);
			this.tvCurriculumByToday = (TextView) this.findViewById(R.id.tvCurriculumByTodayForMainAC);
			this.ivCurriculumByTodayTip = (ImageView) this.findViewById(R.id.ivCurriculumByTodayTipForMainAC);
			this.tvMyStudent = (TextView) this.findViewById(R.id.tvMyStudentForMainAC);
			this.ivMyStudentTip = (ImageView) this.findViewById(R.id.ivMyStudentTipForMainAC);
			this.tvMyGroup = (TextView) this.findViewById(R.id.tvMyGroupForMainAC);
			this.ivMyGroupTip = (ImageView) this.findViewById(R.id.ivMyGroupTipForMainAC);
			this.tvMyLife = (TextView) this.findViewById(R.id.tvMyLifeForMainAC);
			this.ivMyLifeTip = (ImageView) this.findViewById(R.id.ivMyLifeTipForMainAC);

			this.vfMain = ((ViewFlipper) this.findViewById(R.id.vfMainForMainAC));

			this.ivCapture = (ImageView) this.findViewById(R.id.ivCaptureForMainAC);

			// BIND_AUTO_CREATE starts MainService if needed. The connection callbacks then publish
			// it through Config.service. onDestroy undoes this binding.
			Intent intent = new Intent(this.context, MainService.class);
			this.bindService(intent, this.connection, BIND_AUTO_CREATE);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Reads nothing from the launching bundle.
	 */
	@Override
	protected void bindParam(Bundle param) throws Exception {
	}

	@Override
	protected void bindListener() throws Exception {
		try {
			// Registered before the first frame, so the sizes in vtoMainOnPreDrawListener are in
			// place before the panels are drawn. This relies on the views that init found.
			this.rlMain.getViewTreeObserver().addOnPreDrawListener(
					this.vtoMainOnPreDrawListener);

			this.llShieldByMain
					.setOnClickListener(this.llShieldByMainOnClickListener);
			this.btnCurriculum
					.setOnClickListener(this.btnCurriculumOnClickListener);
			this.btnSet.setOnClickListener(this.btnSetOnClickListener);
			this.ivCustomerFace
					.setOnClickListener(this.ivCustomerFaceOnClickListener);
			this.tvCurriculumByToday
					.setOnClickListener(this.tvCurriculumByTodayOnClickListener);
			this.tvMyStudent.setOnClickListener(this.tvMyStudentOnClickListener);
			this.tvMyGroup.setOnClickListener(this.tvMyGroupOnClickListener);
			this.tvMyLife.setOnClickListener(this.tvMyLifeOnClickListener);
			this.ivCapture.setOnClickListener(this.ivCaptureOnClickListener);
			this.ivCapture
					.setOnLongClickListener(this.ivCaptureOnLongClickListener);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Curriculum is the leftmost tab, so its page always slides in from the left.
	 */
	private void showCurriculumByToday() throws Exception {
		try {
			this.vfMain.setInAnimation(AnimationUtils.loadAnimation(this.context,
					R.anim.com_cj5260_common_left_in));
			this.vfMain.setOutAnimation(AnimationUtils.loadAnimation(this.context,
					R.anim.com_cj5260_common_right_out));
			// Removes every child except the current page, iterating from the end so the indices
			// stay valid. This also detaches the target page if it is still a child, so addView
			// does not fail on a view that already has a parent. It leaves two children, so
			// showNext flips to the new page.
			for (int intfor = vfMain.getChildCount()-1; intfor >= 0; intfor--) {
				try {
					if(this.vfMain.getChildAt(intfor)!=this.vfMain.getCurrentView()){
						this.vfMain.removeViewAt(intfor);
					}
				} catch (Exception e1) {
				}
			}
			// Adding after the current child and calling showNext plays the in and out animations
			// set above.
			this.vfMain.addView(this.vCurriculumByToday.vMain);
			this.vfMain.showNext();
			// Reloads the page's lessons each time the tab is entered.
			this.vCurriculumByToday.refreshLessonList();
			// Marks this tab active and the others inactive, then updates the indicators and
			// enabled states from those tags.
			this.tvCurriculumByToday.setTag("1");
			this.tvMyStudent.setTag("0");
			this.tvMyGroup.setTag("0");
			this.tvMyLife.setTag("0");
			this.refreshTabStatus();
		} catch (Exception e) {
			throw e;
		}
	}

	private void showMyStudent() throws Exception {
		try {
			// Students is the second tab. Coming from curriculum, on its left, it slides in from
			// the right; coming from any other tab it slides in from the left.
			if (this.tvCurriculumByToday.getTag().toString().equals("1")) {
				this.vfMain.setInAnimation(AnimationUtils.loadAnimation(this.context,
						R.anim.com_cj5260_common_right_in));
				this.vfMain.setOutAnimation(AnimationUtils.loadAnimation(
						this.context, R.anim.com_cj5260_common_left_out));
			} else {
				this.vfMain.setInAnimation(AnimationUtils.loadAnimation(this.context,
						R.anim.com_cj5260_common_left_in));
				this.vfMain.setOutAnimation(AnimationUtils.loadAnimation(
						this.context, R.anim.com_cj5260_common_right_out));
			}
			// Same removal as in showCurriculumByToday, leaving only the outgoing page before the
			// student page is added.
			for (int intfor = vfMain.getChildCount()-1; intfor >= 0; intfor--) {
				try {
					if(this.vfMain.getChildAt(intfor)!=this.vfMain.getCurrentView()){
						this.vfMain.removeViewAt(intfor);
					}
				} catch (Exception e1) {
				}
			}
			this.vfMain.addView(this.vStudentList.vMain);
			this.vfMain.showNext();
			// Reloads the student list each time the tab is entered.
			this.vStudentList.refreshStudentList();
			this.tvCurriculumByToday.setTag("0");
			this.tvMyStudent.setTag("1");
			this.tvMyGroup.setTag("0");
			this.tvMyLife.setTag("0");
			this.refreshTabStatus();
		} catch (Exception e) {
			throw e;
		}
	}

	private void showMyGroup() throws Exception {
		try {
			// Groups is the third tab. Coming from the task tab, on its right, it slides in from
			// the left; from any other tab it slides in from the right.
			if (this.tvMyLife.getTag().toString().equals("1")) {
				this.vfMain.setInAnimation(AnimationUtils.loadAnimation(this.context,
						R.anim.com_cj5260_common_left_in));
				this.vfMain.setOutAnimation(AnimationUtils.loadAnimation(
						this.context, R.anim.com_cj5260_common_right_out));
			} else {
				this.vfMain.setInAnimation(AnimationUtils.loadAnimation(this.context,
						R.anim.com_cj5260_common_right_in));
				this.vfMain.setOutAnimation(AnimationUtils.loadAnimation(
						this.context, R.anim.com_cj5260_common_left_out));
			}
			for (int intfor = vfMain.getChildCount()-1; intfor >= 0; intfor--) {
				try {
					if(this.vfMain.getChildAt(intfor)!=this.vfMain.getCurrentView()){
						this.vfMain.removeViewAt(intfor);
					}
				} catch (Exception e1) {
				}
			}
			this.vfMain.addView(this.vGroupList.vMain);
			this.vfMain.showNext();
			// Reloads the group list each time the tab is entered.
			this.vGroupList.refreshGroupList();
			this.tvCurriculumByToday.setTag("0");
			this.tvMyStudent.setTag("0");
			this.tvMyGroup.setTag("1");
			this.tvMyLife.setTag("0");
			this.refreshTabStatus();
		} catch (Exception e) {
			throw e;
		}
	}

	private void showMyLife() throws Exception {
		try {
			// Tasks is the rightmost tab, so its page always slides in from the right.
			this.vfMain.setInAnimation(AnimationUtils.loadAnimation(this.context,
					R.anim.com_cj5260_common_right_in));
			this.vfMain.setOutAnimation(AnimationUtils.loadAnimation(this.context,
					R.anim.com_cj5260_common_left_out));
			for (int intfor = vfMain.getChildCount()-1; intfor >= 0; intfor--) {
				try {
					if(this.vfMain.getChildAt(intfor)!=this.vfMain.getCurrentView()){
						this.vfMain.removeViewAt(intfor);
					}
				} catch (Exception e1) {
				}
			}
			this.vfMain.addView(this.vTaskList.vMain);
			this.vfMain.showNext();
			// Reloads the task list each time the tab is entered.
			this.vTaskList.refreshTaskList();
			this.tvCurriculumByToday.setTag("0");
			this.tvMyStudent.setTag("0");
			this.tvMyGroup.setTag("0");
			this.tvMyLife.setTag("1");
			this.refreshTabStatus();
		} catch (Exception e) {
			throw e;
		}
	}

	private void refreshTabStatus() throws Exception {
		try {
			// The active tab shows its indicator and is disabled, so it cannot be tapped again.
			// The other tabs use INVISIBLE rather than GONE, which keeps their space so the tab
			// row does not shift.
			if (this.tvCurriculumByToday.getTag().toString().equals("1")) {
				this.ivCurriculumByTodayTip.setVisibility(View.VISIBLE);
				this.tvCurriculumByToday.setEnabled(false);
			} else {
				this.ivCurriculumByTodayTip.setVisibility(View.INVISIBLE);
				this.tvCurriculumByToday.setEnabled(true);
			}
			if (this.tvMyStudent.getTag().toString().equals("1")) {
				this.ivMyStudentTip.setVisibility(View.VISIBLE);
				this.tvMyStudent.setEnabled(false);
			} else {
				this.ivMyStudentTip.setVisibility(View.INVISIBLE);
				this.tvMyStudent.setEnabled(true);
			}
			if (this.tvMyGroup.getTag().toString().equals("1")) {
				this.ivMyGroupTip.setVisibility(View.VISIBLE);
				this.tvMyGroup.setEnabled(false);
			} else {
				this.ivMyGroupTip.setVisibility(View.INVISIBLE);
				this.tvMyGroup.setEnabled(true);
			}
			if (this.tvMyLife.getTag().toString().equals("1")) {
				this.ivMyLifeTip.setVisibility(View.VISIBLE);
				this.tvMyLife.setEnabled(false);
			} else {
				this.ivMyLifeTip.setVisibility(View.INVISIBLE);
				this.tvMyLife.setEnabled(true);
			}
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	protected void bindData() throws Exception {
		try {
			// An empty customer id means no session. The relogin runs on a background thread and,
			// on success, does the same setup as the else branch below, minus the introduction
			// check.
			if (Customer.strID.equals("")) {
				Thread thread = new Thread(new reloginRunnable(this,
						this.hdMain, this.pdMain));
				thread.start();
			} else {
				// The order of these calls matters. initMenu comes before the three badge
				// refreshes because their callbacks write counts into vMenu. The four init calls
				// add pages to vfMain in tab order, so the curriculum page, child 0, is the one
				// shown first.
				this.dealIntroduction();
				this.refreshCustomerInfo();
				this.initMenu();
				this.refreshCurriculumWarn();
				this.refreshMessageWarn();
				this.refreshUploadWarn();
				this.initCurriculumByToday();
				this.initStudentList();
				this.initGroupList();
				this.initTaskList();
			}
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	public void refreshData() throws Exception {
		try {
			// As in bindData, an empty id starts a relogin instead of refreshing.
			if (Customer.strID.equals("")) {
				Thread thread = new Thread(new reloginRunnable(this,
						this.hdMain, this.pdMain));
				thread.start();
			} else {
				RelativeLayout.LayoutParams rllpParamForMain = (RelativeLayout.LayoutParams) this.rlMain
						.getLayoutParams();
				// Closes the menu without animation by restoring the closed margins: 0 for the
				// main panel and the screen width for the menu. This needs vMenu, so bindData's
				// setup must already have run.
				rllpParamForMain.leftMargin = 0;
				this.rlMain.setLayoutParams(rllpParamForMain);
				RelativeLayout.LayoutParams rllpParamForRight = (RelativeLayout.LayoutParams) this.svMenu
						.getLayoutParams();
				rllpParamForRight.leftMargin = this.intScreenWidth;
				this.svMenu.setLayoutParams(rllpParamForRight);
				this.vMenu.refreshData();

				this.refreshCustomerInfo();
				this.refreshCurriculumWarn();
				this.refreshMessageWarn();
				this.refreshUploadWarn();
				// Refreshes every page, not just the visible one.
				this.refreshCurriculumByToday();
				this.refreshStudentList();
				this.refreshGroupList();
				this.refreshTaskList();
			}
		} catch (Exception e) {
			throw e;
		}
	}

	protected void refreshCustomerInfo() throws Exception {
		try {
			this.tvCustomerName.setText(Customer.strName);
			// With no face bitmap loaded, the default face drawable is shown.
			if (Customer.bmpFace == null) {
				this.ivCustomerFace
						.setImageResource(R.drawable.self_common_image_layout_face_001_bg);
			} else {
				this.ivCustomerFace.setImageBitmap(Customer.bmpFace);
			}
			// The view is registered in the shared Customer.ivFaces list only once, so repeated
			// refreshes add no duplicate weak references.
			if (Customer.findFaceRef(this.ivCustomerFace) == null) {
				Customer.ivFaces.add(new WeakReference(this.ivCustomerFace));
			}
			this.tvCustomerOrgName.setText(Customer.strOrgName);
			this.tvCustomerBirthday.setText(Customer.strBirthday);
			// 最多显示三个科目，超出时追加“等”
			StringBuilder sbSubjects = new StringBuilder();
			// Walks indices 0 to 3. The first three names are joined with "、" and a fourth index
			// appends "等". For example, five subjects A to E give "A、B、C等", three give "A、B、C",
			// and none give an empty label.
			for (int intfor = 0; intfor < Customer.subjects.size()
					&& intfor <= 3; intfor++) {
				try {
					if (intfor < 3) {
						if (!sbSubjects.toString().equals("")) {
							sbSubjects.append("、");
						}
						sbSubjects.append(Customer.subjects.get(intfor).name);
					} else {
						sbSubjects.append("等");
					}
				} catch (Exception e) {
				}
			}
			this.tvCustomerSubject.setText(sbSubjects.toString());
			// The grade image is cleared and re-tagged only when the logo changes, so refreshing
			// with the same logo does not blank the current image.
			if (this.ivCustomerGrade.getTag() == null
					|| !this.ivCustomerGrade.getTag().toString()
							.equals(Customer.strGradeLogo.trim())) {
				this.ivCustomerGrade.setImageBitmap(null);
				this.ivCustomerGrade.setTag(Customer.strGradeLogo.trim());
			}
			// Called on every refresh with RGB_565 and a size from getPX(30).
			this.loadBitmap(Customer.strGradeLogo.trim(), this.ivCustomerGrade,
					Bitmap.Config.RGB_565, 0, UnitDAL.getPX(this.context, 30f));
			this.tvCustomerPrestige.setText(String
					.valueOf(Customer.intPrestige));
			this.tvCustomerScore.setText(String.valueOf(Customer.intScore));
			// vMenu is still null during bindData, where this method runs before initMenu, and
			// during the relogin callback, so the menu's copy of the profile is refreshed only
			// once it exists.
			if (this.vMenu != null) {
				this.vMenu.refreshCustomerInfo();
			}
		} catch (Exception e) {
			// The message is prefixed with the class name and rethrown as a plain Exception, so
			// the original exception type is not kept.
			throw new Exception("MainActivity" + e.getMessage());
		}
	}

	private void initMenu() throws Exception {
		try {
			this.vMenu = new MenuView(this.context,2);
			// Tapping the face inside the menu opens the same capture screen as tapping the header
			// face.
			this.vMenu.setOnClickCustomerFaceListener(this.ivCustomerFaceOnClickListener);
			this.llMenu.addView(this.vMenu.vMain);
		} catch (Exception e) {
			throw e;
		}
	}

	public void showMenu() throws Exception {
		try {
			// The overlay is shown before the slide starts. A step of -10 moves the main panel
			// left and the menu in from the right.
			this.llShieldByMain.setVisibility(View.VISIBLE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				this.new AsynMove().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, -10);
			} else {
				this.new AsynMove().execute(-10);
			}
		} catch (Exception e) {
			throw e;
		}
	}

	public void hideMenu() throws Exception {
		try {
			// The overlay is hidden at once. A step of +10 slides both panels back until the
			// clamps in AsynMove stop them.
			this.llShieldByMain.setVisibility(View.GONE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				this.new AsynMove().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, 10);
			} else {
				this.new AsynMove().execute(10);
			}
		} catch (Exception e) {
			throw e;
		}
	}

	public void refreshCurriculumWarn() throws Exception {
		try {
			// Each call starts a new thread. The count comes back through the runnable's success
			// or defeat callback, which updates the badge.
			Thread thread = new Thread(new refreshCurriculumWarnRunnable(
					this.context, this.hdMain, this.pdMain));
			thread.start();
		} catch (Exception e) {
			throw e;
		}
	}

	public void refreshMessageWarn() throws Exception {
		try {
			// Same pattern as the curriculum count, feeding intMessageWarnCount and the settings
			// badge.
			Thread thread = new Thread(new refreshMessageWarnRunnable(
					this.context, this.hdMain, this.pdMain));
			thread.start();
		} catch (Exception e) {
			throw e;
		}
	}

	public void refreshUploadWarn() throws Exception {
		try {
			// Same pattern, feeding intUploadWarnCount and the settings badge.
			Thread thread = new Thread(new refreshUploadWarnRunnable(this.context,
					this.hdMain, this.pdMain));
			thread.start();
		} catch (Exception e) {
			throw e;
		}
	}

	public void srcollvfMain(WaterFallFlowListView slv) throws Exception {
		try {
			// Covers scrolling that happens before the first pre-draw pass has measured the
			// screen.
			if (this.intScreenWidth == 0) {
				this.intScreenWidth = SystemDAL.getScreenWidth(this.context);
			}
			// Scroll progress is the scroll offset over getPX(110), clamped to 0..1. For example,
			// if getPX(110) gives 330 and the offset is 165, progress is 0.5; a negative offset
			// gives 0.
			int intScrollY = this.getScrollY(slv);
			// 滚动进度，限制在0到1之间
			float floatScale = Math.max(
					Math.min(
							Math.min((float) intScrollY,
									(float) UnitDAL.getPX(this.context, 110f))
									/ (float) UnitDAL.getPX(this.context, 110f),
							1f), 0f);
			// Translation, scale and alpha need Honeycomb view properties, so older devices get no
			// collapse effect at all.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				this.rlBanner.setTranslationY(-1f * floatScale
						* UnitDAL.getPX(this.context, 110f));

				// The face scales from 1 at the top of the list to 0.5 once fully scrolled. At
				// progress 0.5 that is 0.75.
				this.llCustomerFace
						.setScaleX(0.5f + (1f - floatScale) * 0.5f); // 0.5-1
				this.llCustomerFace
						.setScaleY(0.5f + (1f - floatScale) * 0.5f); // 0.5-1
				// getLeft() stays 0 until the face has been laid out. Translations are applied
				// only after layout, while the margins below are set either way.
				if (this.llCustomerFace.getLeft() > 0) {
					this.llCustomerFace.setTranslationY(UnitDAL.getPX(this.context,
							105f) * floatScale); // 0-105
					// At full progress the face moves left by half the screen width minus
					// getPX(50) and getPX(5), and a further getPX(30).
					this.llCustomerFace
							.setTranslationX(-1f
									* floatScale
									* (this.intScreenWidth / 2
											- UnitDAL.getPX(this.context, 50f) - UnitDAL
											.getPX(this.context, 5f))
									- (int) (UnitDAL.getPX(this.context, 30f) * floatScale));
				}
				RelativeLayout.LayoutParams rll = (RelativeLayout.LayoutParams) this.llCustomerFace
						.getLayoutParams();
				// The left margin is a raw 15 pixels. The top margin shrinks from getPX(15) to
				// getPX(15) minus getPX(30) as progress goes from 0 to 1.
				rll.setMargins(15, UnitDAL.getPX(this.context, 15f)
						- (int) (UnitDAL.getPX(this.context, 30f) * floatScale),
						0, 0);
				this.llCustomerFace.setLayoutParams(rll);
				if (this.llCustomerFace.getLeft() > 0) {
					this.rlCurriculum.setTranslationY(UnitDAL.getPX(this.context,
							80f) * floatScale); // 0-80
					// At full progress the curriculum button moves right by the screen width minus
					// getPX(110) and getPX(30).
					this.rlCurriculum.setTranslationX((this.intScreenWidth
							- UnitDAL.getPX(this.context, 110f) - UnitDAL
							.getPX(this.context, 30f))
							* floatScale); // 0-[屏幕宽-110-30]
				}
				RelativeLayout.LayoutParams rllParam3 = (RelativeLayout.LayoutParams) this.rlCurriculum
						.getLayoutParams();
				// These margins are rewritten with the same fixed values on every scroll step.
				rllParam3.setMargins(UnitDAL.getPX(this.context, 30f),
						UnitDAL.getPX(this.context, 35f), 0, 0);
				this.rlCurriculum.setLayoutParams(rllParam3);
				this.tvCurriculumTip.setAlpha(1f - floatScale); // 1-0
				if (this.llCustomerFace.getLeft() > 0) {
					this.rlSet.setTranslationY(UnitDAL.getPX(this.context, 80f)
							* floatScale); // 0-80
					this.rlSet.setTranslationX(UnitDAL.getPX(this.context, 15f)
							* floatScale); // 0-15
				}
				RelativeLayout.LayoutParams rllParam4 = (RelativeLayout.LayoutParams) this.rlSet
						.getLayoutParams();
				rllParam4.setMargins(0, UnitDAL.getPX(this.context, 35f), UnitDAL
						.getPX(this.context, 20f), 0);
				this.rlSet.setLayoutParams(rllParam4);
				this.tvSetTip.setAlpha(1f - floatScale); // 1-0
				RelativeLayout.LayoutParams rllParam5 = (RelativeLayout.LayoutParams) this.llCustomerInfo1
						.getLayoutParams();
				// At progress 0 the margins are (0, 0, 0, getPX(65) plus getPX(5)); at 1 they are
				// (getPX(60), 0, getPX(115), getPX(65)).
				rllParam5.setMargins(
						(int) (UnitDAL.getPX(this.context, 60f) * floatScale),
						0,
						(int) (UnitDAL.getPX(this.context, 115f) * floatScale),
						(int) (UnitDAL.getPX(this.context, 65f) + (1f - floatScale)
								* UnitDAL.getPX(this.context, 5f)));
				this.llCustomerInfo1.setLayoutParams(rllParam5);
				this.llCustomerInfo2.setAlpha(1f - floatScale); // 1-0
			}
		} catch (Exception e) {
			throw e;
		}
	}

	public int getScrollY(WaterFallFlowListView slv) throws Exception {
		try {
			// A list with no children reports 0.
			View c = slv.getChildAt(0);
			if (c == null) {
				return 0;
			}
			int firstVisiblePosition = slv.getFirstVisiblePosition();
			int top = c.getTop();
			// Estimates the offset from the first child's top and the first visible position. It
			// adds getPX(270) once that position passes 1. For example, position 1 with top -50
			// gives 50. Position 3, child height 200, top -20 and getPX(270) = 810 gives 20 + 400
			// + 810 = 1230. At position 0 the result is reduced by one child height and can be
			// negative, which the caller clamps to 0.
			return -top
					+ (firstVisiblePosition - 1)
					* c.getHeight()
					+ (firstVisiblePosition > 1 ? UnitDAL.getPX(this.context, 270f)
							: 0);
		} catch (Exception e) {
			throw e;
		}
	}

	private void initCurriculumByToday() throws Exception {
		try {
			// The page is built once and added to vfMain. When it is called from bindData, it
			// becomes child 0, the page shown at start.
			this.vCurriculumByToday = new CurriculumByTodayView(this.context,2);
			this.vfMain.addView(this.vCurriculumByToday.vMain);
		} catch (Exception e) {
			throw e;
		}
	}

	public void refreshCurriculumByToday() throws Exception {
		try {
			// Static refreshLessonList also reaches this through the activity list.
			this.vCurriculumByToday.refreshData();
		} catch (Exception e) {
			throw e;
		}
	}

	private void initStudentList() throws Exception {
		try {
			// Added after the curriculum page, as the second child, matching the tab order.
			this.vStudentList = new StudentListView(this.context, 2);
			this.vfMain.addView(this.vStudentList.vMain);
		} catch (Exception e) {
			throw e;
		}
	}

	public void refreshStudentList() throws Exception {
		try {
			this.vStudentList.refreshData();
		} catch (Exception e) {
			throw e;
		}
	}

	private void initGroupList() throws Exception {
		try {
			// Added as the third child, matching the tab order.
			this.vGroupList = new GroupListView(this.context, 2);
			this.vfMain.addView(this.vGroupList.vMain);
		} catch (Exception e) {
			throw e;
		}
	}

	public void refreshGroupList() throws Exception {
		try {
			this.vGroupList.refreshData();
		} catch (Exception e) {
			throw e;
		}
	}

	private void initTaskList() throws Exception {
		try {
			// The task page starts filtered to this teacher, with header, bottom and menu options
			// enabled and an empty privacy value.
			String strFilter = "{teacher:'" + Customer.strID
					+ "', header:true, bottom:true, menu:true, privacy:''}";
			this.vTaskList = new List005View(strFilter, this.context, 2);
			this.vfMain.addView(this.vTaskList.vMain);
		} catch (Exception e) {
			throw e;
		}
	}

	public void refreshTaskList() throws Exception {
		try {
			// Replaces the "teacher" value with the current Customer.strID, so after a relogin
			// {teacher:'old', ...} becomes {teacher:'<current id>', ...}. A filter without that
			// key is passed back unchanged. Setting the filter hands the refresh to the task page.
			JSONObject jsonoFilter = this.vTaskList.getFilter();
			if (jsonoFilter.has("teacher")) {
				jsonoFilter.remove("teacher");
				jsonoFilter.put("teacher", Customer.strID);
			}
			String strFilter = jsonoFilter.toString();
			this.vTaskList.setFilter(strFilter);
		} catch (Exception e) {
			throw e;
		}
	}

	public void refreshTaskListForAppendTask(ArrayList<String> strTaskIDs,
			String strTagName) throws Exception {
		try {
			// Static refreshTaskListForAppendTask forwards here for each live MainActivity.
			this.vTaskList.refreshTaskListForAppendTask(strTaskIDs, strTagName);
		} catch (Exception e) {
			throw e;
		}
	}

	public void refreshTaskListForModifyTask(ArrayList<String> strTaskIDs)
			throws Exception {
		try {
			// Static refreshTaskListForModifyTask forwards here for each live MainActivity.
			this.vTaskList.refreshTaskListForModifyTask(strTaskIDs);
		} catch (Exception e) {
			throw e;
		}
	}

	private void dealIntroduction() throws Exception {
		try {
			SharedPreferences sp = this.getSharedPreferences("introduction",
					Context.MODE_PRIVATE);
			// A missing key reads as 0, so on a first install the dialog shows whenever
			// versionCode is above 0.
			Integer intVersion = sp.getInt("newfeature_score", 0);
			// 获取当前版本号
			PackageManager pm = this.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(this.getPackageName(),
					0);
			// The dialog is shown whenever the stored value is below the installed versionCode.
			// This method only reads the key and never writes it.
			if (intVersion.intValue() < packageInfo.versionCode) {
				// 新版本，弹引导页
				Bundle param = new Bundle();
				Score001Dialog dgScore = new Score001Dialog(this,
						param, 2, R.style.self_other_multimedia_style_dialog_chosetag001);
				dgScore.show();
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Picks the lesson screen by stateid. States "1" and "4" open roll call with the id and the
	 * lesson object. State "3" opens roll call with only the id, and state "2" opens the subject
	 * screen with only the id. State "5" opens LessonInfoActivity, and any other state opens the
	 * subject screen with the id and the lesson. All of them start with requestCode and the same
	 * fade-zoom transition.
	 */
	public static void showLessonInfo(MyActivity parent, Context context,
			int requestCode, SLesson lesson) throws Exception {
		try {
			if (lesson.stateid.equals("1")) {
				Intent intent = new Intent(context, CallTheRollActivity.class);
				intent.putExtra("id", lesson.id);
				intent.putExtra("lesson", lesson);
				parent.startActivityForResult(intent, requestCode);
				parent.overridePendingTransition(
						R.anim.com_cj5260_common_fade_zoom_in,
						R.anim.com_cj5260_common_null_out);
			} else if (lesson.stateid.equals("2")) {
				Intent intent = new Intent(context,
						com.galtedex.project.music.teacher.subject.MainActivity.class);
				intent.putExtra("id", lesson.id);
				parent.startActivityForResult(intent, requestCode);
				parent.overridePendingTransition(
						R.anim.com_cj5260_common_fade_zoom_in,
						R.anim.com_cj5260_common_null_out);
			} else if (lesson.stateid.equals("3")) {
				// State "3" sends roll call only the id; no lesson object is attached.
				Intent intent = new Intent(context, CallTheRollActivity.class);
				intent.putExtra("id", lesson.id);
				parent.startActivityForResult(intent, requestCode);
				parent.overridePendingTransition(
						R.anim.com_cj5260_common_fade_zoom_in,
						R.anim.com_cj5260_common_null_out);
			} else if (lesson.stateid.equals("4")) {
				Intent intent = new Intent(context, CallTheRollActivity.class);
				intent.putExtra("id", lesson.id);
				intent.putExtra("lesson", lesson);
				parent.startActivityForResult(intent, requestCode);
				parent.overridePendingTransition(
						R.anim.com_cj5260_common_fade_zoom_in,
						R.anim.com_cj5260_common_null_out);
			} else if (lesson.stateid.equals("4")) {
				Intent intent = new Intent(context, CallTheRollActivity.class);
				intent.putExtra("id", lesson.id);
				intent.putExtra("lesson", lesson);
				parent.startActivityForResult(intent, requestCode);
				parent.overridePendingTransition(
						R.anim.com_cj5260_common_fade_zoom_in,
						R.anim.com_cj5260_common_null_out);
			} else if (lesson.stateid.equals("5")) {
				// State "5" opens the read-only lesson info screen.
				Intent intent = new Intent(context, LessonInfoActivity.class);
				intent.putExtra("id", lesson.id);
				intent.putExtra("lesson", lesson);
				parent.startActivityForResult(intent, requestCode);
				parent.overridePendingTransition(
						R.anim.com_cj5260_common_fade_zoom_in,
						R.anim.com_cj5260_common_null_out);
			} else {
				// Any state not matched above falls through to the subject screen, with the lesson
				// object attached.
				Intent intent = new Intent(context,
						com.galtedex.project.music.teacher.subject.MainActivity.class);
				intent.putExtra("id", lesson.id);
				intent.putExtra("lesson", lesson);
				parent.startActivityForResult(intent, requestCode);
				parent.overridePendingTransition(
						R.anim.com_cj5260_common_fade_zoom_in,
						R.anim.com_cj5260_common_null_out);
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * For states "0", "1" and "2", admins and teachers get ManageActivityActivity while parents
	 * and students get InfoActivity. Any other customer type opens nothing. State "3" and every
	 * other state open InfoActivity for everyone.
	 */
	public static void showActivityInfo(MyActivity parent, Context context,
			int requestCode, SActivity activity) throws Exception {
		try {
			if (activity.stateid.equals("0")) {
				if (Customer.strType.equals("admin")) {
					Intent intent = new Intent(context,
							ManageActivityActivity.class);
					intent.putExtra("id", activity.id);
					intent.putExtra("activity", activity);
					parent.startActivityForResult(intent, requestCode);
					parent.overridePendingTransition(
							R.anim.com_cj5260_common_fade_zoom_in,
							R.anim.com_cj5260_common_null_out);
				} else if (Customer.strType.equals("teacher")) {
					Intent intent = new Intent(context,
							ManageActivityActivity.class);
					intent.putExtra("id", activity.id);
					intent.putExtra("activity", activity);
					parent.startActivityForResult(intent, requestCode);
					parent.overridePendingTransition(
							R.anim.com_cj5260_common_fade_zoom_in,
							R.anim.com_cj5260_common_null_out);
				} else if (Customer.strType.equals("parent")) {
					Intent intent = new Intent(context, InfoActivity.class);
					intent.putExtra("id", activity.id);
					intent.putExtra("activity", activity);
					parent.startActivityForResult(intent, requestCode);
					parent.overridePendingTransition(
							R.anim.com_cj5260_common_fade_zoom_in,
							R.anim.com_cj5260_common_null_out);
				} else if (Customer.strType.equals("student")) {
					Intent intent = new Intent(context, InfoActivity.class);
					intent.putExtra("id", activity.id);
					intent.putExtra("activity", activity);
					parent.startActivityForResult(intent, requestCode);
					parent.overridePendingTransition(
							R.anim.com_cj5260_common_fade_zoom_in,
							R.anim.com_cj5260_common_null_out);
				}
			} else if (activity.stateid.equals("1")) {
				if (Customer.strType.equals("admin")) {
					Intent intent = new Intent(context,
							ManageActivityActivity.class);
					intent.putExtra("id", activity.id);
					intent.putExtra("activity", activity);
					parent.startActivityForResult(intent, requestCode);
					parent.overridePendingTransition(
							R.anim.com_cj5260_common_fade_zoom_in,
							R.anim.com_cj5260_common_null_out);
				} else if (Customer.strType.equals("teacher")) {
					Intent intent = new Intent(context,
							ManageActivityActivity.class);
					intent.putExtra("id", activity.id);
					intent.putExtra("activity", activity);
					parent.startActivityForResult(intent, requestCode);
					parent.overridePendingTransition(
							R.anim.com_cj5260_common_fade_zoom_in,
							R.anim.com_cj5260_common_null_out);
				} else if (Customer.strType.equals("parent")) {
					Intent intent = new Intent(context, InfoActivity.class);
					intent.putExtra("id", activity.id);
					intent.putExtra("activity", activity);
					parent.startActivityForResult(intent, requestCode);
					parent.overridePendingTransition(
							R.anim.com_cj5260_common_fade_zoom_in,
							R.anim.com_cj5260_common_null_out);
				} else if (Customer.strType.equals("student")) {
					Intent intent = new Intent(context, InfoActivity.class);
					intent.putExtra("id", activity.id);
					intent.putExtra("activity", activity);
					parent.startActivityForResult(intent, requestCode);
					parent.overridePendingTransition(
							R.anim.com_cj5260_common_fade_zoom_in,
							R.anim.com_cj5260_common_null_out);
				}
			} else if (activity.stateid.equals("2")) {

				if (Customer.strType.equals("admin")) {
					Intent intent = new Intent(context,
							ManageActivityActivity.class);
					intent.putExtra("id", activity.id);
					intent.putExtra("activity", activity);
					parent.startActivityForResult(intent, requestCode);
					parent.overridePendingTransition(
							R.anim.com_cj5260_common_fade_zoom_in,
							R.anim.com_cj5260_common_null_out);
				} else if (Customer.strType.equals("teacher")) {
					Intent intent = new Intent(context,
							ManageActivityActivity.class);
					intent.putExtra("id", activity.id);
					intent.putExtra("activity", activity);
					parent.startActivityForResult(intent, requestCode);
					parent.overridePendingTransition(
							R.anim.com_cj5260_common_fade_zoom_in,
							R.anim.com_cj5260_common_null_out);
				} else if (Customer.strType.equals("parent")) {
					Intent intent = new Intent(context, InfoActivity.class);
					intent.putExtra("id", activity.id);
					intent.putExtra("activity", activity);
					parent.startActivityForResult(intent, requestCode);
					parent.overridePendingTransition(
							R.anim.com_cj5260_common_fade_zoom_in,
							R.anim.com_cj5260_common_null_out);
				} else if (Customer.strType.equals("student")) {
					Intent intent = new Intent(context, InfoActivity.class);
					intent.putExtra("id", activity.id);
					intent.putExtra("activity", activity);
					parent.startActivityForResult(intent, requestCode);
					parent.overridePendingTransition(
							R.anim.com_cj5260_common_fade_zoom_in,
							R.anim.com_cj5260_common_null_out);
				}
			} else if (activity.stateid.equals("3")) {
				// State "3" ignores the customer type.
				Intent intent = new Intent(context, InfoActivity.class);
				intent.putExtra("id", activity.id);
				intent.putExtra("activity", activity);
				parent.startActivityForResult(intent, requestCode);
				parent.overridePendingTransition(
						R.anim.com_cj5260_common_fade_zoom_in,
						R.anim.com_cj5260_common_null_out);
			} else {
				Intent intent = new Intent(context, InfoActivity.class);
				intent.putExtra("id", activity.id);
				intent.putExtra("activity", activity);
				parent.startActivityForResult(intent, requestCode);
				parent.overridePendingTransition(
						R.anim.com_cj5260_common_fade_zoom_in,
						R.anim.com_cj5260_common_null_out);
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Finishes every live activity whose class is exactly activityClass. Subclasses are not
	 * matched because the comparison is on Class identity, and an exception on one entry is
	 * swallowed so the walk continues.
	 */
	public static void removeActivity(Class<MyActivity> activityClass)
			throws Exception {
		try {
			for (WeakReference<MyActivity> wrActivity : MyApplication
					.getInstance().activitys) {
				try {
					if (wrActivity != null && wrActivity.get() != null) {
						if (wrActivity.get().getClass() == activityClass) {
							wrActivity.get().finish();
						}
					}
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	public static void removeActivitys(ArrayList<Class<MyActivity>> classes)
			throws Exception {
		try {
			for (Class<MyActivity> activityClass : classes) {
				try {
					// A failure for one class is swallowed so the remaining classes are still
					// processed.
					MainActivity.removeActivity(activityClass);
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Pushes new profile data to every live MainActivity held in MyApplication's weak-reference
	 * list. Cleared references are skipped, and a failing screen does not stop the others.
	 */
	public static void refreshCustomerInfo(MyActivity parent, Context context,
			int requestCode) throws Exception {
		try {
			for (WeakReference<MyActivity> wrActivity : MyApplication
					.getInstance().activitys) {
				try {
					if (wrActivity != null && wrActivity.get() != null) {
						if (wrActivity.get() instanceof MainActivity) {
							((MainActivity) wrActivity.get())
									.refreshCustomerInfo();
						}
					}
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Refreshes the task list on the home screen and on any TaskListActivity still alive.
	 */
	public static void refreshTaskList(MyActivity parent, Context context,
			int requestCode) throws Exception {
		try {
			for (WeakReference<MyActivity> wrActivity : MyApplication
					.getInstance().activitys) {
				try {
					if (wrActivity != null && wrActivity.get() != null) {
						if (wrActivity.get() instanceof MainActivity) {
							((MainActivity) wrActivity.get()).refreshTaskList();
						} else if (wrActivity.get() instanceof TaskListActivity) {
							((TaskListActivity) wrActivity.get())
									.refreshTaskList();
						}
					}
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Sends newly appended task ids to the home screen's task page and to each of the three
	 * spot-list screens, matched by their fully qualified classes.
	 */
	public static void refreshTaskListForAppendTask(MyActivity parent,
			Context context, int requestCode, ArrayList<String> strTaskIDs,
			String strTagName) throws Exception {
		try {
			for (WeakReference<MyActivity> wrActivity : MyApplication
					.getInstance().activitys) {
				try {
					if (wrActivity != null && wrActivity.get() != null) {
						if (wrActivity.get() instanceof MainActivity) {
							((MainActivity) wrActivity.get())
									.refreshTaskListForAppendTask(strTaskIDs,
											strTagName);
						} else if (wrActivity.get() instanceof SpotListActivity) {
							((SpotListActivity) wrActivity.get())
									.refreshTaskSpotListForAppendTaskSpot(strTaskIDs);
						} else if (wrActivity.get() instanceof com.galtedex.project.music.teacher.subject.SpotListActivity) {
							((com.galtedex.project.music.teacher.subject.SpotListActivity) wrActivity
									.get())
									.refreshTaskSpotListForAppendTaskSpot(strTaskIDs);
						} else if (wrActivity.get() instanceof com.galtedex.project.music.teacher.task.SpotListActivity) {
							((com.galtedex.project.music.teacher.task.SpotListActivity) wrActivity
									.get())
									.refreshTaskSpotListForAppendTaskSpot(strTaskIDs);
						}
					}
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Same fan-out as the append variant, for modified task ids.
	 */
	public static void refreshTaskListForModifyTask(MyActivity parent,
			Context context, int requestCode, ArrayList<String> strTaskIDs)
			throws Exception {
		try {
			for (WeakReference<MyActivity> wrActivity : MyApplication
					.getInstance().activitys) {
				try {
					if (wrActivity != null && wrActivity.get() != null) {
						if (wrActivity.get() instanceof MainActivity) {
							((MainActivity) wrActivity.get())
									.refreshTaskListForModifyTask(strTaskIDs);
						} else if (wrActivity.get() instanceof SpotListActivity) {
							((SpotListActivity) wrActivity.get())
									.refreshTaskSpotListForModifyTaskSpot(strTaskIDs);
						} else if (wrActivity.get() instanceof com.galtedex.project.music.teacher.subject.SpotListActivity) {
							((com.galtedex.project.music.teacher.subject.SpotListActivity) wrActivity
									.get())
									.refreshTaskSpotListForModifyTaskSpot(strTaskIDs);
						} else if (wrActivity.get() instanceof com.galtedex.project.music.teacher.task.SpotListActivity) {
							((com.galtedex.project.music.teacher.task.SpotListActivity) wrActivity
									.get())
									.refreshTaskSpotListForModifyTaskSpot(strTaskIDs);
						}
					}
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * A change to homework only affects the home screen's curriculum badge.
	 */
	public static void refreshHomeworkList(MyActivity parent,
			Context context, int requestCode) throws Exception {
		try {
			for (WeakReference<MyActivity> wrActivity : MyApplication
					.getInstance().activitys) {
				try {
					if (wrActivity != null && wrActivity.get() != null) {
						if (wrActivity.get() instanceof MainActivity) {
							((MainActivity) wrActivity.get())
									.refreshCurriculumWarn();
						} 
					}
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Replies also feed the uncommented-homework count, so only the curriculum badge is refreshed.
	 */
	public static void refreshHomeworkReplyList(MyActivity parent,
			Context context, int requestCode) throws Exception {
		try {
			for (WeakReference<MyActivity> wrActivity : MyApplication
					.getInstance().activitys) {
				try {
					if (wrActivity != null && wrActivity.get() != null) {
						if (wrActivity.get() instanceof MainActivity) {
							((MainActivity) wrActivity.get())
									.refreshCurriculumWarn();
						} 
					}
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Reloads lessons on the home screen's curriculum page and on roll call, subject, lesson list
	 * and curriculum screens that are still alive.
	 */
	public static void refreshLessonList(MyActivity parent, Context context,
			int requestCode) throws Exception {
		try {
			for (WeakReference<MyActivity> wrActivity : MyApplication
					.getInstance().activitys) {
				try {
					if (wrActivity != null && wrActivity.get() != null) {
						if (wrActivity.get() instanceof MainActivity) {
							((MainActivity) wrActivity.get())
									.refreshCurriculumByToday();
						} else if (wrActivity.get() instanceof CallTheRollActivity) {
							((CallTheRollActivity) wrActivity.get())
									.refreshData();
						} else if (wrActivity.get() instanceof com.galtedex.project.music.teacher.subject.MainActivity) {
							((com.galtedex.project.music.teacher.subject.MainActivity) wrActivity
									.get()).refreshData();
						} else if (wrActivity.get() instanceof LessonListActivity) {
							((LessonListActivity) wrActivity.get())
									.refreshData();
						} else if (wrActivity.get() instanceof com.galtedex.project.music.teacher.curriculum.MainActivity) {
							((com.galtedex.project.music.teacher.curriculum.MainActivity) wrActivity
									.get()).refreshData();
						}
					}
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Updates the settings badge count on the home screen and reloads both message screens if they
	 * are open.
	 */
	public static void refreshMessageList(MyActivity parent, Context context,
			int requestCode) throws Exception {
		try {
			for (WeakReference<MyActivity> wrActivity : MyApplication
					.getInstance().activitys) {
				try {
					if (wrActivity != null && wrActivity.get() != null) {
						if (wrActivity.get() instanceof MainActivity) {
							((MainActivity) wrActivity.get())
									.refreshMessageWarn();
						} else if (wrActivity.get() instanceof MessageListActivity) {
							((MessageListActivity) wrActivity.get())
									.refreshMessageList();
						} else if (wrActivity.get() instanceof MessageActivity) {
							((MessageActivity) wrActivity.get())
									.refreshMessageList();
						}
					}
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper. It
	 * only receives the 500 ms unlock sent by the tab handlers.
	 */
	private Handler hForAnimation = new Handler() {

		// Passes straight through to Handler's own dispatch.
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 99:// 防止连续切换
					MainActivity.this.blAnimation = false;
					break;
				}
			} catch (Exception e) {
			}
		}

		// Passes straight through to Handler's own scheduling.
		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			return super.sendMessageAtTime(msg, uptimeMillis);
		}

	};

	/**
	 * True from a tab tap until message 99 arrives 500 ms later. While it is set, other tab taps
	 * are ignored.
	 */
	boolean blAnimation = false;

	/**
	 * Publishes the bound MainService in the static Config.service, where other code can reach it,
	 * and clears it when the connection drops.
	 */
	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder binder) {
			Config.service = ((MainService.MainServiceBinder) binder)
					.getService();
			if (Config.service != null) {
				// Identity is pushed to the service only when a type is set and the id is neither
				// empty nor "0". The relogin path does not repeat this.
				if (!Customer.strType.equals("") && !Customer.strID.equals("")
						&& !Customer.strID.equals("0")) {
					Config.service.setCustomerType(Customer.strType);
					Config.service.setCustomerID(Customer.strID);
					Config.service.setCustomerBrandID(Customer.strBrandID);
					Config.service.setCustomerOrgID(Customer.strOrgID);
					Config.service.setCustomerName(Customer.strName);
					Config.service.setCustomerToken(Customer.strAccessToken);
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			Config.service = null;
		}

	};

	// 逐步移动主界面与菜单，参数为每步移动的像素（负数展开，正数收起）
	private class AsynMove extends AsyncTask<Integer, Integer, Void> {

		/**
		 * The step count is the menu width over the step size, rounded up. For example, 810 / 10
		 * gives 81 steps and 815 / 10 gives 82, with the last step cut short by the clamps.
		 */
		@Override
		protected Void doInBackground(Integer... params) {
			int times;
			try {
				if (MainActivity.this.intShowWidthForMenu
						% Math.abs(params[0]) == 0) {
					times = MainActivity.this.intShowWidthForMenu
							/ Math.abs(params[0]);
				} else {
					times = MainActivity.this.intShowWidthForMenu
							/ Math.abs(params[0]) + 1;
				}
			} catch (Exception e) {
				// A step of 0 makes the modulo throw ArithmeticException, and the task then ends
				// without moving anything.
				return null;
			}
			int i = 0;
			while (i < times) {
				try {
					// Each step is applied on the UI thread through onProgressUpdate. Sleeping
					// SLEEP_TIME between steps paces the slide.
					this.publishProgress(params[0]);
					Thread.sleep(MainActivity.this.SLEEP_TIME);
				} catch (Exception e) {
				}
				i++;
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			try {
				RelativeLayout.LayoutParams rllParamForMain = (RelativeLayout.LayoutParams) MainActivity.this.rlMain
						.getLayoutParams();
				RelativeLayout.LayoutParams rllParamForRight = (RelativeLayout.LayoutParams) MainActivity.this.svMenu
						.getLayoutParams();
				// A positive step closes the menu, capped at leftMargin 0 for the main panel and
				// the screen width for the menu. A negative step opens it, capped at
				// -intShowWidthForMenu and at the screen width minus the menu width.
				if (values[0] > 0) {
					rllParamForMain.leftMargin = Math.min(
							rllParamForMain.leftMargin + values[0], 0);
					rllParamForRight.leftMargin = Math.min(
							rllParamForRight.leftMargin + values[0],
							MainActivity.this.intScreenWidth);
				} else {
					rllParamForMain.leftMargin = Math.max(
							rllParamForMain.leftMargin + values[0],
							-MainActivity.this.intShowWidthForMenu);
					rllParamForRight.leftMargin = Math.max(
							rllParamForRight.leftMargin + values[0],
							MainActivity.this.intScreenWidth
									- MainActivity.this.intShowWidthForMenu);
				}
				// The main panel's top and bottom margins grow as the menu comes in. For example,
				// with a screen of 1080, a menu at leftMargin 270 and intShowTopForMenu 150, the
				// top margin is 150 - 150 * 270 / 1080 = 113; with the menu fully out it is 0.
				rllParamForMain.topMargin = MainActivity.this.intShowTopForMenu
						- MainActivity.this.intShowTopForMenu
						* rllParamForRight.leftMargin
						/ MainActivity.this.intScreenWidth;
				rllParamForMain.bottomMargin = MainActivity.this.intShowBottomForMenu
						- MainActivity.this.intShowBottomForMenu
						* rllParamForRight.leftMargin
						/ MainActivity.this.intScreenWidth;
				MainActivity.this.svMenu.setLayoutParams(rllParamForRight);
				MainActivity.this.rlMain.setLayoutParams(rllParamForMain);
				RelativeLayout.LayoutParams rllParamForMainContent = (RelativeLayout.LayoutParams) MainActivity.this.vfMain
						.getLayoutParams();
				// In integer arithmetic rllParamForRight.leftMargin / intScreenWidth is 0 until
				// the menu is fully hidden at the screen width, so the factor is 1 and the full
				// inset applies during any part of the slide.
				rllParamForMainContent.topMargin = MainActivity.this.intShowShadowForMain
						* (1 - rllParamForRight.leftMargin
								/ MainActivity.this.intScreenWidth);
				rllParamForMainContent.rightMargin = MainActivity.this.intShowShadowForMain
						* (1 - rllParamForRight.leftMargin
								/ MainActivity.this.intScreenWidth);
				rllParamForMainContent.bottomMargin = MainActivity.this.intShowShadowForMain
						* (1 - rllParamForRight.leftMargin
								/ MainActivity.this.intScreenWidth);
				MainActivity.this.vfMain.setLayoutParams(rllParamForMainContent);
				RelativeLayout.LayoutParams rllParamForMainBanner = (RelativeLayout.LayoutParams) MainActivity.this.rlBanner
						.getLayoutParams();
				rllParamForMainBanner.topMargin = MainActivity.this.intShowShadowForMain
						* (1 - rllParamForRight.leftMargin
								/ MainActivity.this.intScreenWidth);
				rllParamForMainBanner.rightMargin = MainActivity.this.intShowShadowForMain
						* (1 - rllParamForRight.leftMargin
								/ MainActivity.this.intScreenWidth);
				MainActivity.this.rlBanner.setLayoutParams(rllParamForMainBanner);
				RelativeLayout.LayoutParams rllParamForMainCapture = (RelativeLayout.LayoutParams) MainActivity.this.ivCapture
						.getLayoutParams();
				// The capture button keeps its base offsets of getPX(16) and getPX(20), plus the
				// same all-or-nothing inset.
				rllParamForMainCapture.rightMargin = UnitDAL
						.getPX(MainActivity.this.context, 16f)
						+ MainActivity.this.intShowShadowForMain
						* (1 - rllParamForRight.leftMargin
								/ MainActivity.this.intScreenWidth);
				rllParamForMainCapture.bottomMargin = UnitDAL
						.getPX(MainActivity.this.context, 20f)
						+ MainActivity.this.intShowShadowForMain
						* (1 - rllParamForRight.leftMargin
								/ MainActivity.this.intScreenWidth);
				MainActivity.this.ivCapture.setLayoutParams(rllParamForMainCapture);
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Last known message and upload counts. Each runnable writes its own count and reads the
	 * other's, so whichever finishes last decides the settings badge using both values.
	 */
	private int intMessageWarnCount = 0;
	private int intUploadWarnCount = 0;

	protected class refreshCurriculumWarnRunnable extends MyRunnable {

		public refreshCurriculumWarnRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public refreshCurriculumWarnRunnable(Context context, Handler hdMain,
				ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			try {
				// Without a usable customer id, the runnable reports defeat with code 1, which
				// hides the badge.
				if (!Customer.strID.equals("") && !Customer.strID.equals("0")) {
					// Admins count across the organization. Teachers and every other type count by
					// their own id.
					if (Customer.strType.equals("admin")) {
						return SSubjectDAL
								.getUncommentHomeworkReplyCountByOrg(
										this.context, Customer.strOrgID);
					} else if (Customer.strType.equals("teacher")) {
						return SSubjectDAL
								.getUncommentHomeworkReplyCountByTeacher(
										this.context, Customer.strID);
					} else {
						return SSubjectDAL
								.getUncommentHomeworkReplyCountByTeacher(
										this.context, Customer.strID);
					}
				} else {
					return MyResultDAL.defeat(this, 1);
				}
			} catch (Exception e) {
				throw e;
			}
		}

		@Override
		protected void success(MyResult result) throws Exception {
			try {
				// Result.Code carries the count, and any positive count shows the badge.
				if (result.Code > 0) {
					MainActivity.this.tvCurriculumWarn.setVisibility(View.VISIBLE);
				} else {
					MainActivity.this.tvCurriculumWarn.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				throw e;
			}
		}

		@Override
		protected void defeat(MyResult result) throws Exception {
			try {
				MainActivity.this.tvCurriculumWarn.setVisibility(View.GONE);
			} catch (Exception e) {
				throw e;
			}
		}

	}

	protected class refreshMessageWarnRunnable extends MyRunnable {

		public refreshMessageWarnRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public refreshMessageWarnRunnable(Context context, Handler hdMain,
				ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			try {
				if (!Customer.strID.equals("") && !Customer.strID.equals("0")) {
					if (Customer.strType.equals("admin")) {
						// Admins get a result built from 0 without calling the server.
						return MyResultDAL.success_3(0);
					} else if (Customer.strType.equals("teacher")) {
						return SMessageDAL.getUnreadMessageCountByTeacher(
								this.context, Customer.strID);
					} else {
						return SMessageDAL.getUnreadMessageCountByTeacher(
								this.context, Customer.strID);
					}
				} else {
					return MyResultDAL.defeat(this, 1);
				}
			} catch (Exception e) {
				throw e;
			}
		}

		@Override
		protected void success(MyResult result) throws Exception {
			try {
				// Storing the count before testing the sum lets the upload count from the other
				// runnable take part.
				MainActivity.this.intMessageWarnCount = result.Code;
				if (MainActivity.this.intMessageWarnCount
						+ MainActivity.this.intUploadWarnCount > 0) {
					MainActivity.this.tvSetWarn.setVisibility(View.VISIBLE);
				} else {
					MainActivity.this.tvSetWarn.setVisibility(View.GONE);
				}
				MainActivity.this.vMenu.setMessageCount(MainActivity.this.intMessageWarnCount);
			} catch (Exception e) {
				throw e;
			}
		}

		@Override
		protected void defeat(MyResult result) throws Exception {
			try {
				// On failure the stored message count is left as it was, so the badge stays
				// visible while either stored count is nonzero; only the menu's message figure is
				// reset to 0.
				if (MainActivity.this.intMessageWarnCount
						+ MainActivity.this.intUploadWarnCount == 0) {
					MainActivity.this.tvSetWarn.setVisibility(View.GONE);
				}
				MainActivity.this.vMenu.setMessageCount(0);
			} catch (Exception e) {
				throw e;
			}
		}

	}

	protected class refreshUploadWarnRunnable extends MyRunnable {

		public refreshUploadWarnRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public refreshUploadWarnRunnable(Context context, Handler hdMain,
				ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			try {
				if (!Customer.strID.equals("") && !Customer.strID.equals("0")) {
					// The upload count is read through CTaskDAL without any customer id; the id
					// check above only gates whether it runs.
					return CTaskDAL.getUnuploadCTaskSpotCount();
				} else {
					return MyResultDAL.defeat(this, 1);
				}
			} catch (Exception e) {
				throw e;
			}
		}

		@Override
		protected void success(MyResult result) throws Exception {
			try {
				// Same combined-badge rule as the message count, with the roles of the two counts
				// swapped.
				MainActivity.this.intUploadWarnCount = result.Code;
				if (MainActivity.this.intMessageWarnCount
						+ MainActivity.this.intUploadWarnCount > 0) {
					MainActivity.this.tvSetWarn.setVisibility(View.VISIBLE);
				} else {
					MainActivity.this.tvSetWarn.setVisibility(View.GONE);
				}
				MainActivity.this.vMenu.setUploadCount(MainActivity.this.intUploadWarnCount);
			} catch (Exception e) {
				throw e;
			}
		}

		@Override
		protected void defeat(MyResult result) throws Exception {
			try {
				// As with messages, a failure hides the badge only when both stored counts are 0,
				// and it zeroes the menu's upload figure.
				if (MainActivity.this.intMessageWarnCount
						+ MainActivity.this.intUploadWarnCount == 0) {
					MainActivity.this.tvSetWarn.setVisibility(View.GONE);
				}
				MainActivity.this.vMenu.setUploadCount(0);
			} catch (Exception e) {
				throw e;
			}
		}

	}

	/**
	 * After a successful relogin it runs the same setup as bindData, minus the introduction
	 * dialog.
	 */
	protected class reloginRunnable extends ReloginRunnable {

		public reloginRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public reloginRunnable(Context context, Handler hdMain,
				ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected void success(MyResult result) throws Exception {
			try {
				// Config.init runs first so that the refreshes and page builds that follow use the
				// reloaded configuration.
				Config.init(this.context);
				MainActivity.this.refreshCustomerInfo();
				MainActivity.this.initMenu();
				MainActivity.this.refreshCurriculumWarn();
				MainActivity.this.refreshMessageWarn();
				MainActivity.this.refreshUploadWarn();
				MainActivity.this.initCurriculumByToday();
				MainActivity.this.initStudentList();
				MainActivity.this.initGroupList();
				MainActivity.this.initTaskList();
			} catch (Exception e) {
				throw e;
			}
		}

	}

}
