/*
 * Shows a splash screen with an animated logo block, makes sure MainService is running, and after
 * two seconds routes the user to the introduction screens, the main screen or the login screen.
 * Every child activity is launched with Config.ACTIVITY_FLASH_REQUEST_CODE, so its result returns
 * to onActivityResult, which picks the next screen from the tens part of the result code and from
 * the login state in Customer.strID. Saved credentials in the "customer" preferences allow an
 * automatic login through SCustomerDAL.loginForTeacher before the main screen opens. Routing that
 * reads preferences or calls the server runs on one-shot Timer threads that cancel themselves when
 * done.
 */
package com.galtedex.project.music.teacher;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.cj5260.common.dal.UnitDAL;
import com.umeng.update.UmengUpdateAgent;
import com.galtedex.project.music.teacher.introduction.FirstActivity;
import com.galtedex.project.musicforteacher.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lib.control.business.extend.MyActivity;
import lib.dal.business.server.SCustomerDAL;
import lib.model.business.Config;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;

public class FlashActivity extends MyActivity {

	/**
	 * Kept as a field so the anonymous TimerTask and listener classes can pass the activity as a
	 * Context.
	 */
	private Context context = this;

	private LinearLayout llMusic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// The service check runs after the base setup, and a failure in either is wrapped in
			// MyResult and posted to hdMain instead of escaping onCreate.
			super.onCreate(savedInstanceState, R.layout.self_ac_flash);

			// 启动主服务
			startService();
		} catch (Exception e) {
			this.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super, so the base class key handling is skipped while the
		// splash is shown.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Only results from screens this activity launched are routed here; any other request
			// code replays bindData.
			if (requestCode == Config.ACTIVITY_FLASH_REQUEST_CODE) {
				// The tens part of the result code names the child screen that finished, and the
				// full value picks the outcome within it: a result of, say, 53 gives 53 / 10 = 5,
				// which is compared with each screen's request code.
				if (resultCode / 10 == Config.ACTIVITY_INTRODUCTION_FIRST_REQUEST_CODE) {
					// After the introduction, an ID of "0" goes straight to login and an empty ID
					// tries the saved credentials; any other ID value leaves the splash where it
					// is.
					if (Customer.strID.equals("0")) {
						// 进入登录界面
						Intent intent = new Intent(FlashActivity.this, com.galtedex.project.music.teacher.login.MainActivity.class);
						this.startActivityForResult(intent, Config.ACTIVITY_FLASH_REQUEST_CODE);
						this.overridePendingTransition(R.anim.com_cj5260_common_null_in,
								R.anim.com_cj5260_common_null_out);
					} else if (Customer.strID.equals("")) {
						// The saved-login attempt calls the server, so it runs on a Timer thread
						// scheduled with no delay instead of on the UI thread.
						final Timer tmTMP = new Timer();
						tmTMP.schedule(new TimerTask() {
							@Override
							public void run() {
								try {
									SharedPreferences spTMP = FlashActivity.this.getSharedPreferences("customer",
											Context.MODE_PRIVATE);
									String strCustomerID = spTMP.getString("id", "");
									String strCustomerName = spTMP.getString("name", "");
									String strCustomerPWD = spTMP.getString("pwd", "");

									// Auto-login needs all three saved values; if any is empty the
									// user goes to login without a server call.
									if (strCustomerID != null && !strCustomerID.equals("")
											&& !strCustomerName.equals("") && !strCustomerPWD.equals("")) {
										MyResult mrTMP = SCustomerDAL.loginForTeacher(context, strCustomerName,
												strCustomerPWD);
										if (mrTMP.State) {
											// 进入主界面
											UmengUpdateAgent.setUpdateOnlyWifi(false);
											UmengUpdateAgent.update(context);
											Intent intent = new Intent(FlashActivity.this, MainActivity.class);
											FlashActivity.this.startActivityForResult(intent, Config.ACTIVITY_FLASH_REQUEST_CODE);
											FlashActivity.this.overridePendingTransition(
													R.anim.com_cj5260_common_null_in,
													R.anim.com_cj5260_common_null_out);
										} else {
											// A failed login first posts the server's result to
											// hdMain, then falls back to the login screen.
											FlashActivity.this.hdMain.sendMessage(mrTMP.toMessage());

											// 进入登录界面
											Intent intent = new Intent(FlashActivity.this,
													com.galtedex.project.music.teacher.login.MainActivity.class);
											FlashActivity.this.startActivityForResult(intent, Config.ACTIVITY_FLASH_REQUEST_CODE);
											FlashActivity.this.overridePendingTransition(
													R.anim.com_cj5260_common_null_in,
													R.anim.com_cj5260_common_null_out);
										}
									} else {
										// 进入登录界面
										Intent intent = new Intent(FlashActivity.this,
												com.galtedex.project.music.teacher.login.MainActivity.class);
										FlashActivity.this.startActivityForResult(intent, Config.ACTIVITY_FLASH_REQUEST_CODE);
										FlashActivity.this.overridePendingTransition(
												R.anim.com_cj5260_common_null_in,
												R.anim.com_cj5260_common_null_out);
									}
								} catch (Exception e) {
									FlashActivity.this.hdMain.sendMessage(new MyResult(FlashActivity.this, e)
											.toMessage());
								} finally {
									// Cancelling in finally ends the Timer's thread after this
									// single run, whether the task succeeded or threw.
									tmTMP.cancel();
								}
							}
						}, 0);
					}
				} else if (resultCode / 10 == Config.ACTIVITY_LOGIN_MAIN_REQUEST_CODE) {
					// Only the login screen's commit result leads to the main screen; every other
					// login result reopens login.
					if (resultCode == Config.ACTIVITY_LOGIN_MAIN_RESULT_CODE_COMMIT) {
						// 进入主界面
						Intent intent = new Intent(context, MainActivity.class);
						this.startActivityForResult(intent, Config.ACTIVITY_FLASH_REQUEST_CODE);
						this.overridePendingTransition(R.anim.com_cj5260_common_null_in,
								R.anim.com_cj5260_common_null_out);
					} else {
						// 进入登录界面
						Intent intent = new Intent(context, com.galtedex.project.music.teacher.login.MainActivity.class);
						this.startActivityForResult(intent, Config.ACTIVITY_FLASH_REQUEST_CODE);
						this.overridePendingTransition(R.anim.com_cj5260_common_null_in,
								R.anim.com_cj5260_common_null_out);
					}
				} else if (resultCode / 10 == Config.ACTIVITY_MAIN_REQUEST_CODE) {
					// A commit from the main screen returns to login; other main-screen results
					// leave the splash showing.
					if (resultCode == Config.ACTIVITY_MAIN_RESULT_CODE_COMMIT) {
						// 进入登录界面
						Intent intent = new Intent(context, com.galtedex.project.music.teacher.login.MainActivity.class);
						this.startActivityForResult(intent, Config.ACTIVITY_FLASH_REQUEST_CODE);
						this.overridePendingTransition(R.anim.com_cj5260_common_null_in,
								R.anim.com_cj5260_common_null_out);
					}
				} else {
					// Unrecognized results restart the logo animation and the two-second routing
					// in bindData.
					this.bindData();
				}
			} else {
				this.bindData();
			}
		} catch (Exception e) {
			this.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	@Override
	protected void init() throws Exception {
		try {
			// llMusic must be assigned here because bindData animates it.
			llMusic = (LinearLayout) findViewById(R.id.llMusicForFlashAC);

			// 加载配置信息
			Config.init(getBaseContext());
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	protected void bindParam(Bundle param) throws Exception {

	}

	@Override
	protected void bindListener() throws Exception {

	}

	/**
	 * Scans up to 100 running services for MainService's class name and starts it only if it is
	 * absent; MainService's own null checks also keep a repeated start from duplicating its
	 * threads.
	 */
	public void startService() throws Exception {
		try {
			// 检测服务是否已经启动
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> mServiceList = am.getRunningServices(100);
			boolean blnNotRunning = true;
			for (int i = 0; i < mServiceList.size(); i++) {
				// A failure reading one entry is ignored so the scan continues with the rest.
				try {
					if (mServiceList.get(i).service.getClassName().equals(
							"com.galtedex.project.music.teacher.MainService")) {
						blnNotRunning = false;
						break;
					}
				} catch (Exception e) {
				}
			}

			// 服务未启动，则启动服务
			if (blnNotRunning) {
				Intent lockIntent = new Intent(this, MainService.class);
				lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startService(lockIntent);
			}
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	protected void bindData() throws Exception {
		try {
			// The set shares one interpolator across its parts, and both parts run 2000 ms so they
			// finish together.
			AnimationSet asTMP = new AnimationSet(true);
			// Scales from four times the size down to normal, around a pivot at 36% of the view's
			// width and half its height.
			ScaleAnimation saTMP = new ScaleAnimation(4.0f, 1.0f, 4.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.36f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			saTMP.setDuration(2000);
			saTMP.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
			asTMP.addAnimation(saTMP);

			// Starts 200f (converted by UnitDAL.getPX) above the final position; the
			// multiplication by -1 makes the view move down into place.
			TranslateAnimation taTMP = new TranslateAnimation(0, 0, UnitDAL.getPX(this.context, 200f) * -1, 0);
			taTMP.setDuration(2000);
			taTMP.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					// Clearing the animation when the drop ends leaves the view at its laid-out
					// position.
					llMusic.clearAnimation();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
			asTMP.addAnimation(taTMP);

			this.llMusic.startAnimation(asTMP);
			this.llMusic.setVisibility(View.VISIBLE);

			final Timer tmTMP = new Timer();
			// Delayed 2000 ms, the same length as the animations, so routing starts once the logo
			// has settled.
			tmTMP.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						int intVersion = 0;

						// 取得版本号
						intVersion = getSharedPreferences("introduction", Context.MODE_PRIVATE).getInt("first", 0);
						if (intVersion < getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
							// 使用新版本后第一次启动
							// 进入使用介绍
							Intent intent = new Intent(FlashActivity.this, FirstActivity.class);
							startActivityForResult(intent, Config.ACTIVITY_FLASH_REQUEST_CODE);
							overridePendingTransition(R.anim.com_cj5260_common_null_in,
									R.anim.com_cj5260_common_null_out);
						} else {
							// Otherwise the same saved-credential login used in onActivityResult
							// decides between the main and login screens.
							SharedPreferences spTMP = getSharedPreferences("customer", Context.MODE_PRIVATE);
							String strCustomerID = spTMP.getString("id", "");
							String strCustomerName = spTMP.getString("name", "");
							String strCustomerPWD = spTMP.getString("pwd", "");

							if (strCustomerID != null && !strCustomerID.equals("") && !strCustomerName.equals("")
									&& !strCustomerPWD.equals("")) {
								MyResult mrTMP = SCustomerDAL
										.loginForTeacher(context, strCustomerName, strCustomerPWD);
								if (mrTMP.State) {
									// 进入主界面
									UmengUpdateAgent.setUpdateOnlyWifi(false);
									UmengUpdateAgent.update(context);
									Intent intent = new Intent(FlashActivity.this, MainActivity.class);
									FlashActivity.this.startActivityForResult(intent, Config.ACTIVITY_FLASH_REQUEST_CODE);
									FlashActivity.this.overridePendingTransition(R.anim.com_cj5260_common_null_in,
											R.anim.com_cj5260_common_null_out);
								} else {
									FlashActivity.this.hdMain.sendMessage(mrTMP.toMessage());

									// 进入登录界面
									Intent intent = new Intent(FlashActivity.this,
											com.galtedex.project.music.teacher.login.MainActivity.class);
									FlashActivity.this.startActivityForResult(intent, Config.ACTIVITY_FLASH_REQUEST_CODE);
									FlashActivity.this.overridePendingTransition(R.anim.com_cj5260_common_null_in,
											R.anim.com_cj5260_common_null_out);
								}
							} else {
								// 进入登录界面
								Intent intent = new Intent(FlashActivity.this,
										com.galtedex.project.music.teacher.login.MainActivity.class);
								FlashActivity.this.startActivityForResult(intent, Config.ACTIVITY_FLASH_REQUEST_CODE);
								FlashActivity.this.overridePendingTransition(R.anim.com_cj5260_common_null_in,
										R.anim.com_cj5260_common_null_out);
							}
						}
					} catch (Exception e) {
						FlashActivity.this.hdMain.sendMessage(new MyResult(FlashActivity.this, e).toMessage());
					} finally {
						tmTMP.cancel();
					}
				}
			}, 2000);
		} catch (Exception e) {
			throw e;
		}
	}
}
