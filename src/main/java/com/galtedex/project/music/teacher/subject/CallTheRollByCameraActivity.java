/*
 * Shows a camera preview with a date-and-time overlay, takes a photo, and submits a roll call for
 * one lesson, with or without that photo. The surface callback opens the camera when the preview
 * surface appears, then configures it, starts the preview and builds the overlay when the surface
 * size is known. The shutter button or the camera key runs autofocus and then capture, and the
 * decoded, rotated frame is kept under "picture" in bmpImages. Commit draws the photo and the
 * overlay into one bitmap, writes it to a temp file and starts a background MyRunnable; the server
 * call it makes depends on whether one studentid or a list was passed and on Customer.strType. On
 * success the activity returns the lesson, student and picture details to its caller and finishes,
 * and the handlers share bmpImages, picturefile and strPictureUrl.
 */
package com.galtedex.project.music.teacher.subject;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Camera.Parameters;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cj5260.common.dal.DateTimeDAL;
import com.cj5260.common.dal.ImageDAL;
import com.galtedex.project.musicforteacher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SSubjectDAL;
import lib.model.business.Customer;
import lib.model.business.Global;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SLesson;

public class CallTheRollByCameraActivity extends MyActivity{
	private Context context = this;
	
	/**
	 * The three ids start empty and are overwritten only by bindParam; in both deal() methods a
	 * non-empty studentid wins over studentids.
	 */
	private String lessonid = "";
	private String studentid = "";
	/**
	 * May become null if bindParam reads a missing or mistyped list, which is why deal() checks
	 * for null before size().
	 */
	private ArrayList<String> studentids = new ArrayList<String>();
	/**
	 * Path of the composited temp image written on commit; empty means no file yet. It is reset
	 * whenever a new photo is taken or cancelled, and a non-empty value stops commit from
	 * composing again.
	 */
	private String picturefile = "";
	/**
	 * Cleared together with picturefile and returned to the caller as the "pictureurl" extra.
	 */
	private String strPictureUrl = "";
	
	private ImageView ivReturn;
	private SurfaceView svCamera;
	private SurfaceHolder shCamera;
	private ImageView ivPicture;
	private ImageView ivBefore;
	private Button btnCapture;
	private Button btnCommitByNoPicture;
	private LinearLayout llCapture;
	private Button btnCancel;
	private Button btnCommit;
	
	/**
	 * Opened in surfaceCreated and released and set to null in surfaceDestroyed; it stays null if
	 * no camera could be opened.
	 */
	private android.hardware.Camera camera;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// Errors are not thrown from here; like every handler in this class, it wraps them in
			// a MyResult and posts them to hdMain.
			super.onCreate(savedInstanceState, R.layout.self_ac_subject_calltherollbycamera);
		} catch (Exception ex) {
			hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		try {
			// The base class handles the key first with the return result code; only a key it did
			// not consume, and only the camera key, starts autofocus and then capture, the same
			// path as the capture button.
			boolean result = super.onKeyDown(keyCode, event, lib.model.business.Config.ACTIVITY_SUBJECT_CALLTHEBYCAMERA_RESULT_CODE_RETURN);
			handled = result;
			if (!result && keyCode == KeyEvent.KEYCODE_CAMERA) {
				camera.autoFocus(cameraAutoFocusCallBack);
				handled = true;
			}
		} catch (Exception ex) {
			hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
		return handled;
	}
	@Override
	protected void init() throws Exception {
		try {
			ivReturn = (ImageView)findViewById(R.id.ivReturnForSubjectCallTheRollByCameraAC);
			svCamera = (SurfaceView)findViewById(R.id.svCameraForSubjectCallTheRollByCameraAC);
			shCamera = svCamera.getHolder();
			// Push buffers are what the camera preview needs on older Android versions; newer
			// versions ignore this setting.
			shCamera.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			ivPicture = (ImageView)findViewById(R.id.ivPictureForSubjectCallTheRollByCameraAC);
			ivBefore = (ImageView)findViewById(R.id.ivBeforeForSubjectCallTheRollByCameraAC);
			btnCapture = (Button)findViewById(R.id.btnCaptureForSubjectCallTheRollByCameraAC);
			btnCommitByNoPicture = (Button)findViewById(R.id.btnCommitByNoPictureForSubjectCallTheRollByCameraAC);
			llCapture = (LinearLayout)findViewById(R.id.llCaptureForSubjectCallTheRollByCameraAC);
			btnCancel = (Button)findViewById(R.id.btnCancelForSubjectCallTheRollByCameraAC);
			btnCommit = (Button)findViewById(R.id.btnCommitForSubjectCallTheRollByCameraAC);
		} catch (Exception ex) {
			throw ex;
		}
	}
	@Override
	protected void bindParam(Bundle bParam) throws Exception {
		// Each key is read only when present, so a missing key keeps the default value of its
		// field.
		if (bParam != null) {
			try {
				if (bParam.containsKey("lessonid")) {
					lessonid = bParam.getString("lessonid");
				}
				if (bParam.containsKey("studentid")) {
					studentid = bParam.getString("studentid");
				}
				if (bParam.containsKey("studentids")) {
					studentids = bParam.getStringArrayList("studentids");
				}
			} catch (Exception ex) {
				throw ex;
			}
		}
	}
	@Override
	protected void bindListener() throws Exception {
		try {
			ivReturn.setOnClickListener(ivReturnOnClickListener);
			// The touch listener returns false, so touches on the preview are not consumed.
			svCamera.setOnTouchListener(svCameraOnTouchListener);
			shCamera.addCallback(shCameraCallback);
			btnCapture.setOnClickListener(btnCaptureOnClickListener);
			btnCommitByNoPicture.setOnClickListener(btnCommitByNoPictureOnClickListener);
			llCapture.setOnClickListener(llCaptureOnClickListener);
			btnCancel.setOnClickListener(btnCancelOnClickListener);
			btnCommit.setOnClickListener(btnCommitOnClickListener);
		} catch (Exception ex) {
			throw ex;
		}
	}
	private OnClickListener ivReturnOnClickListener	= new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// Leaves with the return result code, so the caller gets no roll-call data.
				fallback(context, lib.model.business.Config.ACTIVITY_SUBJECT_CALLTHEBYCAMERA_RESULT_CODE_RETURN);
				overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(CallTheRollByCameraActivity.this, ex).toMessage());
			}
		}
	};
	private OnTouchListener svCameraOnTouchListener	= new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
	};
	private SurfaceHolder.Callback shCameraCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				// Below API level 10 the no-argument open() is used; otherwise the cameras are
				// scanned for a back-facing one.
				if (android.os.Build.VERSION.SDK_INT < 10) {
					camera = android.hardware.Camera.open();
					try {
						camera.setPreviewDisplay(holder);
					} catch (IOException e) {
						// If the preview cannot be attached, the camera is released and the field
						// is left null.
						camera.release();
						camera = null;
					}
				} else {
					android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
					// An exception for one index skips to the next camera; if no camera faces
					// back, the camera stays null.
					for (int i = 0; i < android.hardware.Camera.getNumberOfCameras(); i++) {
						try {
							android.hardware.Camera.getCameraInfo(i, cameraInfo);
							if (cameraInfo.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK) {
								camera = android.hardware.Camera.open(i);
								try {
									camera.setPreviewDisplay(holder);
								} catch (IOException e) {
									camera.release();
									camera = null;
								}
								// The loop stops at the first back-facing camera, even if
								// attaching its preview failed.
								break;
							}
						} catch (Exception ex) {
							continue;
						}
					}
				}
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(CallTheRollByCameraActivity.this, ex).toMessage());
			}
		}
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int surfaceWidth, int surfaceHeight) {
			try {
				// Sets JPEG output and auto focus, turns the preview 90 degrees for portrait,
				// applies the parameters and only then starts the preview.
				Parameters parameters = camera.getParameters();
				parameters.setPictureFormat(PixelFormat.JPEG);
				parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
				camera.setDisplayOrientation(90);
				camera.setParameters(parameters);
				camera.startPreview();
				// Width and height are swapped because capture and display are turned 90 degrees.
				// For example, a 2048x1536 picture size gives width 1536 and height 2048; since
				// the width is over 640, height becomes 2048*640/1536 = 853 and width 640.
				int width = parameters.getPictureSize().height;
				int height = parameters.getPictureSize().width;
				if (width > 640) {
					height = height * 640 / width;
					width = 640;
				}
				// initCover does nothing once "before" exists, so later size changes keep the
				// first overlay.
				initCover(width, height);
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(CallTheRollByCameraActivity.this, ex).toMessage());
			}
		}
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			try {
				// Stops the preview before release so the surface is not used after it is gone.
				camera.stopPreview();
				camera.release();
				camera = null;
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(CallTheRollByCameraActivity.this, ex).toMessage());
			}
		}
	};
	private android.hardware.Camera.AutoFocusCallback cameraAutoFocusCallBack = new android.hardware.Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, android.hardware.Camera camera) {
			try {
				// The picture is taken whether or not focus succeeded; there is no raw callback,
				// and the JPEG goes to cameraPictureCallback.
				camera.takePicture(cameraShutterListener, null, cameraPictureCallback);
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(CallTheRollByCameraActivity.this, ex).toMessage());
			}
		}
	};
	/**
	 * Empty shutter callback handed to takePicture.
	 */
	private android.hardware.Camera.ShutterCallback cameraShutterListener = new android.hardware.Camera.ShutterCallback() {
		@Override
		public void onShutter() {
		}
	};
	private android.hardware.Camera.PictureCallback cameraPictureCallback = new android.hardware.Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, android.hardware.Camera camera) {
			try {
				// The previous photo is taken off the view and its paths are cleared before its
				// bitmap is recycled, so the view never draws a recycled bitmap.
				if (bmpImages.containsKey("picture")) {
					Bitmap bmpTMP = bmpImages.get("picture");
					try {
						picturefile = "";
						strPictureUrl = "";
						ivPicture.setImageBitmap(null);
					} catch (Exception ex) {
						
					} finally {
						bmpTMP.recycle();
						bmpTMP = null;
					}
				}
				// The first pass only reads the JPEG size, without decoding pixels.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, options);
				// The sample size is the width divided by 640, but at least 1; a 2048-wide JPEG
				// gives 3. If inTargetDensity is positive, the value is scaled by it over 160, so
				// density 320 turns 3 into 6. The decoder rounds the value down to a power of two.
				int inSampleSize = options.outWidth / 640;
				if (inSampleSize < 1) {
					inSampleSize = 1;
				}
				if (options.inTargetDensity > 0) {
					inSampleSize = options.inTargetDensity * inSampleSize / 160;
				}
				options.inJustDecodeBounds = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options.inSampleSize = inSampleSize;
				Bitmap bmpTMP = BitmapFactory.decodeByteArray(data, 0, data.length, options);
				try {
					picturefile = "";
					strPictureUrl = "";
					// The decoded frame is turned 90 degrees to match the portrait preview. The
					// turned bitmap is stored as "picture", shown, and llCapture becomes visible.
					Bitmap bmpPicture = ImageDAL.rotate(bmpTMP, 90);
					bmpImages.put("picture", bmpPicture);
					ivPicture.setImageBitmap(bmpPicture);
					llCapture.setVisibility(View.VISIBLE);
				} catch (Exception ex) {
					
				} finally {
					// Recycles the unrotated decode; only the bitmap from rotate is kept.
					bmpTMP.recycle();
					bmpTMP = null;
				}
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(CallTheRollByCameraActivity.this, ex).toMessage());
			}
		}
	};
	/**
	 * Builds, once, a transparent overlay of the given size: a cover background stretched over it,
	 * the year drawn sideways, and month, day, weekday and time in a bottom banner. It is stored
	 * as "before" and shown in ivBefore, and commit later draws it over the photo.
	 */
	private void initCover(int width, int height) throws Exception {
		try {
			if (!bmpImages.containsKey("before")) {
				SimpleDateFormat dfTime = new SimpleDateFormat("HH:mm:ss");
				Date dtNow = new Date();
				Bitmap bmpBefore = Bitmap.createBitmap(width, height, Config.ARGB_8888);
				bmpBefore.eraseColor(Color.TRANSPARENT);
				Canvas canvas = new Canvas(bmpBefore);
				try {
					Bitmap bmpTMP1 = null;
					try {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeResource(getResources(), R.drawable.self_subject_calltherollbycamera_image_layout_cover_bg, options);
						// The sample size is the ratio of resource area to canvas area, at least
						// 1. For example, a 1280x1706 resource on a 640x853 canvas gives
						// 2183680/545920 = 4. It is then scaled by inTargetDensity/160; the
						// decoder treats any result of 1 or less as 1.
						int inSampleSize = (options.outHeight * options.outWidth) / (canvas.getWidth() * canvas.getHeight());
						if (inSampleSize < 1) {
							inSampleSize = 1;
						}
						inSampleSize = options.inTargetDensity * inSampleSize / 160;
						options.inJustDecodeBounds = false;
						options.inPreferredConfig = Bitmap.Config.ARGB_8888;
						options.inSampleSize = inSampleSize;
						bmpTMP1 = BitmapFactory.decodeResource(getResources(), R.drawable.self_subject_calltherollbycamera_image_layout_cover_bg, options);
						Bitmap bmpTMP2 = null;
						try {
							// Scaled to exactly the canvas size before drawing.
							bmpTMP2 = Bitmap.createScaledBitmap(bmpTMP1, canvas.getWidth(), canvas.getHeight(), true);
							Paint paint = null;
							try {
								paint = new Paint();
								// The target rect is 5 pixels larger than the canvas on each axis,
								// so the background runs past the edges and is clipped there.
								canvas.drawBitmap(bmpTMP2, new Rect(0, 0, bmpTMP2.getWidth(), bmpTMP2.getHeight()),
										new Rect(0, 0, canvas.getWidth() + 5, canvas.getHeight() + 5), paint);
							} catch (Exception ex) {
								throw ex;
							} finally {
								paint = null;
							}
						} catch (Exception ex) {
							throw ex;
						} finally {
							// The temporary bitmaps are recycled in finally blocks; only bmpBefore
							// outlives this method.
							if (bmpTMP2 != null) {
								bmpTMP2.recycle();
							}
							bmpTMP2 = null;
						}
					} catch (Exception ex) {
						throw ex;
					} finally {
						if (bmpTMP1 != null) {
							bmpTMP1.recycle();
						}
						bmpTMP1 = null;
					}
					// The banner is one sixth of the overlay height, and every text size and
					// offset below is a fraction of it; a height of 853 gives 142.
					int intBannerHeight = bmpBefore.getHeight() / 6;
					canvas.save();
					// Moving to the centre and rotating 90 degrees makes the year run along the
					// edge; restore() undoes the turn for the banner text that follows.
					canvas.translate((float)(canvas.getWidth() / 2.0), (float)(canvas.getHeight() / 2.0));
					canvas.rotate(90);
					Paint paint = null;
					try {
						paint = new Paint();
						paint.setColor(Color.WHITE);
						paint.setTextAlign(Align.LEFT);
						paint.setTextSize(bmpBefore.getWidth() / 8);
						paint.setTypeface(Typeface.DEFAULT_BOLD);
						// getYear() counts from 1900, so adding 1900 gives the calendar year; the
						// coordinates are in the rotated space.
						canvas.drawText(String.valueOf(dtNow.getYear() + 1900), (float)(- canvas.getHeight() / 2.0 + bmpBefore.getWidth() / 10), (float)(canvas.getWidth() / 2.0 - bmpBefore.getHeight() / 20), paint);
					} catch (Exception ex) {
						throw ex;
					} finally {
						paint = null;
					}
					canvas.restore();
					paint = null;
					try {
						paint = new Paint();
						paint.setColor(Color.WHITE);
						paint.setTextAlign(Align.LEFT);
						paint.setTextSize(intBannerHeight);
						paint.setTypeface(Typeface.DEFAULT_BOLD);
						// getMonth() starts at 0, so 1 is added; the month is drawn largest, at
						// the left of the banner.
						canvas.drawText(String.valueOf(dtNow.getMonth() + 1),
								(float)(intBannerHeight / 4), (float)canvas.getHeight() - intBannerHeight / 2 - intBannerHeight / 9, paint);
					} catch (Exception ex) {
						throw ex;
					} finally {
						paint = null;
					}
					paint = null;
					try {
						paint = new Paint();
						paint.setColor(Color.WHITE);
						paint.setTextAlign(Align.LEFT);
						paint.setTextSize(intBannerHeight / 2);
						paint.setTypeface(Typeface.DEFAULT_BOLD);
						// The day moves right by half a banner when the month has two digits, so
						// the two do not overlap. With a banner of 142, October puts it at x =
						// 142+71 = 213, March at 142.
						canvas.drawText(String.valueOf(dtNow.getDate()), (float) intBannerHeight + ((dtNow.getMonth() + 1 >= 10) ? intBannerHeight / 2 : 0),
								(float)canvas.getHeight() - intBannerHeight / 2 - intBannerHeight / 2 + intBannerHeight / 20, paint);
					} catch (Exception ex) {
						throw ex;
					} finally {
						paint = null;
					}
					paint = null;
					try {
						paint = new Paint();
						paint.setColor(Color.WHITE);
						paint.setTextAlign(Align.LEFT);
						paint.setTextSize(intBannerHeight / 5);
						// The weekday is drawn small, past the day, and moves right again for a
						// two-digit month and day. With banner 142, month 10 and day 15, x =
						// 142+71+71+35 = 319.
						canvas.drawText(DateTimeDAL.getDayOfWeekChinessString(dtNow), (float)intBannerHeight + intBannerHeight / 2
								+ ((dtNow.getMonth() + 1 >= 10) ? intBannerHeight / 2 : 0) + ((dtNow.getDate() >= 10) ? intBannerHeight / 4 : 0), (float)canvas.getHeight() - intBannerHeight / 2 - intBannerHeight / 2, paint);
					} catch (Exception ex) {
						throw ex;
					} finally {
						paint = null;
					}
					paint = null;
					try {
						paint = new Paint();
						paint.setColor(Color.WHITE);
						paint.setTextAlign(Align.LEFT);
						paint.setTextSize(intBannerHeight / 4);
						paint.setTypeface(Typeface.DEFAULT_BOLD);
						// The time is drawn as HH:mm:ss under the day, using the same month shift.
						canvas.drawText(dfTime.format(dtNow), (float) intBannerHeight + intBannerHeight / 8 + ((dtNow.getMonth() + 1 >= 10) ? intBannerHeight / 2 : 0),
								(float)canvas.getHeight() - intBannerHeight / 2 - intBannerHeight / 8, paint);
					} catch (Exception ex) {
						throw ex;
					} finally {
						paint = null;
					}
					// bmpImages now owns the overlay; setting the local variables to null in
					// finally drops only those references.
					bmpImages.put("before", bmpBefore);
					ivBefore.setImageBitmap(bmpBefore);
				} catch (Exception ex) {
					throw ex;
				} finally {
					canvas = null;
					bmpBefore = null;
				}
			}
		} catch (Exception ex) {
			throw ex;
		}
	}
	private OnClickListener btnCaptureOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// Autofocus first; its callback takes the picture.
				camera.autoFocus(cameraAutoFocusCallBack);
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(CallTheRollByCameraActivity.this, ex).toMessage());
			}
		}
	};
	private OnClickListener btnCommitByNoPictureOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// The spinner cannot be cancelled, so the user cannot act while the background
				// commit runs; the runnable gets the dialog.
				pdMain = new ProgressDialog(context);
				pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pdMain.setTitle("提示");
				pdMain.setMessage("正在提交服务器，请稍后...");
				pdMain.setCancelable(false);
				pdMain.setCanceledOnTouchOutside(false);
				pdMain.setIndeterminate(false);
				pdMain.show();
				new Thread(new commitByNoPictureRunnable(context, hdMain, pdMain)).start();
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(CallTheRollByCameraActivity.this, ex).toMessage());
			}
		}
	};
	/**
	 * Submits the roll call without a photo through callTheRoll003; the success path builds the
	 * result for the caller.
	 */
	protected class
	commitByNoPictureRunnable extends MyRunnable {
		public commitByNoPictureRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}
		public commitByNoPictureRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}
		@Override
		protected MyResult deal() throws Exception {
			try {
				MyResult mrTMP = null;
				// One studentid is used first, then a non-empty list; otherwise a failure with
				// code 1 is returned. For admin the lesson is fetched and its first teacher's id
				// is used, and if that fetch fails its result is returned unchanged. Teacher and
				// every other type use Customer.strID.
				if (!studentid.equals("")) {
					if (Customer.strType.equals("admin")) {
						mrTMP = SSubjectDAL.getLessonInfo(context, lessonid);
						if (mrTMP.State) {
							mrTMP = SSubjectDAL.callTheRoll003(context,
									lessonid, ((SLesson)mrTMP.Data).teachers.get(0).id, studentid);
						}
					} else if (Customer.strType.equals("teacher")) {
						mrTMP = SSubjectDAL.callTheRoll003(context,
								lessonid, Customer.strID, studentid);
					} else {
						mrTMP = SSubjectDAL.callTheRoll003(context,
								lessonid, Customer.strID, studentid);
					}
				} else if (studentids != null && studentids.size() > 0) {
					if (Customer.strType.equals("admin")) {
						mrTMP = SSubjectDAL.getLessonInfo(context, lessonid);
						if (mrTMP.State) {
							mrTMP = SSubjectDAL.callTheRoll003(context,
									lessonid, ((SLesson)mrTMP.Data).teachers.get(0).id, studentids);
						}
					} else if (Customer.strType.equals("teacher")) {
						mrTMP = SSubjectDAL.callTheRoll003(context,
								lessonid, Customer.strID, studentids);
					} else {
						mrTMP = SSubjectDAL.callTheRoll003(context,
								lessonid, Customer.strID, studentids);
					}
				} else {
					mrTMP = MyResultDAL.defeat(this, 1);
				}
				return mrTMP;
			} catch (Exception ex) {
				throw ex;
			}
		}
		@Override
		protected void success(MyResult mrCurrent) throws Exception {
			try {
				try {
					// getCurrentFocus() may be null; the error is ignored so hiding the keyboard
					// never stops the result from being sent.
					immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception ex) {
				
				}
				try {
					// The commit result code with empty picture extras tells the caller no photo
					// was sent.
					Intent it = new Intent();
					it.putExtra("lessonid", lessonid);
					it.putExtra("studentid", studentid);
					it.putExtra("studentids", studentids);
					it.putExtra("picturefile", "");
					it.putExtra("pictureurl", "");
					setResult(lib.model.business.Config.ACTIVITY_SUBJECT_CALLTHEBYCAMERA_RESULT_CODE_COMMIT, it);
					((MyActivity)context).finish();
					((MyActivity)context).overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
				} catch (Exception ex) {
					throw ex;
				}
			} catch (Exception ex) {
				throw ex;
			}
		}
	}
	/**
	 * Registering even an empty listener makes llCapture clickable, so taps on it are consumed by
	 * the panel.
	 */
	private OnClickListener llCaptureOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
		}
	};
	private OnClickListener btnCancelOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// Cancel drops the current photo: it clears the paths and the view before
				// recycling, hides llCapture and restarts the preview, which stops after
				// takePicture.
				Bitmap bmpTMP = bmpImages.get("picture");
				try {
					picturefile = "";
					strPictureUrl = "";
					ivPicture.setImageBitmap(null);
				} catch (Exception ex) {
					
				} finally {
					bmpTMP.recycle();
					bmpTMP = null;
				}
				llCapture.setVisibility(View.GONE);
				if (camera != null) {
					camera.startPreview();
				}
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(CallTheRollByCameraActivity.this, ex).toMessage());
			}
		}
	};
	private OnClickListener btnCommitOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// Composes only when there is a photo and no file was written yet, so another tap
				// after a successful write does nothing.
				if (picturefile.equals("") && bmpImages.containsKey("picture")) {
					Bitmap bmpPicture = bmpImages.get("picture");
					Bitmap bmpBefore = bmpImages.get("before");
					// The output has the overlay's size; the photo is stretched to fill it, and
					// then the overlay is drawn on top.
					Bitmap bmpTMP = Bitmap.createBitmap(bmpBefore.getWidth(), bmpBefore.getHeight(), Config.ARGB_8888);
					Canvas canvas = new Canvas(bmpTMP);
					try {
						Paint paint = new Paint();
						Rect srect = new Rect(0, 0, bmpPicture.getWidth(), bmpPicture.getHeight());
						Rect drect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
						canvas.drawBitmap(bmpPicture, srect, drect, paint);
						
						paint = new Paint();
						srect = new Rect(0, 0, bmpBefore.getWidth(), bmpBefore.getHeight());
						drect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
						canvas.drawBitmap(bmpBefore, srect, drect, paint);
						
						// The name is a timestamp with a .jpg.tmp suffix, where kk is the hour
						// from 1 to 24; a capture at 14:05:09 ends in 140509.jpg.tmp.
						String strFileName = android.text.format.DateFormat.format("yyyyMMddkkmmss", new Date()).toString() + ".jpg.tmp";
						byte [] data = ImageDAL.getBytes(bmpTMP);
						// Without mounted external storage nothing is written and no commit
						// starts, and no message is shown.
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							// The folder is the external storage root plus Global.strFilePath plus
							// "temp", and it is created if missing.
							String strPicturePath = Environment.getExternalStorageDirectory().toString() + Global.strFilePath + "temp" + File.separator;
							File folder = new File(strPicturePath);
							if (!folder.exists()) {
								folder.mkdirs();
							}
							picturefile = strPicturePath + strFileName;
							// A write error clears the path and is reported; no commit starts.
							try {
								FileOutputStream fos = new FileOutputStream(picturefile);
								try {
									fos.write(data);
								} finally {
									fos.close();
								}
							} catch (Exception ex){
								picturefile = "";
								throw ex;
							}
							// The commit starts only after the file is fully written.
							pdMain = new ProgressDialog(context);
							pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							pdMain.setTitle("提示");
							pdMain.setMessage("正在提交服务器，请稍后...");
							pdMain.setCancelable(false);
							pdMain.setCanceledOnTouchOutside(false);
							pdMain.setIndeterminate(false);
							pdMain.show();
							new Thread(new commitRunnable(context, hdMain, pdMain)).start();
						}
					} catch (Exception ex) {
						throw ex;
					} finally {
						// The composite is recycled in finally; the stored "picture" and "before"
						// bitmaps are left as they are.
						bmpTMP.recycle();
						bmpTMP = null;
					}
				}
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(CallTheRollByCameraActivity.this, ex).toMessage());
			}
		}
	};
	/**
	 * Same choice of call as the no-photo commit, but through callTheRoll002 with the written
	 * picturefile.
	 */
	protected class
	commitRunnable extends MyRunnable {
		public commitRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}
		public commitRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}
		@Override
		protected MyResult deal() throws Exception {
			try {
				MyResult mrTMP = null;
				// Same order as before: one studentid, then the list, then a failure with code 1;
				// admin uses the first teacher of the fetched lesson.
				if (!studentid.equals("")) {
					if (Customer.strType.equals("admin")) {
						mrTMP = SSubjectDAL.getLessonInfo(context, lessonid);
						if (mrTMP.State) {
							mrTMP = SSubjectDAL.callTheRoll002(context,
									lessonid, ((SLesson)mrTMP.Data).teachers.get(0).id, studentid, picturefile);
						}
					} else if (Customer.strType.equals("teacher")) {
						mrTMP = SSubjectDAL.callTheRoll002(context,
								lessonid, Customer.strID, studentid, picturefile);
					} else {
						mrTMP = SSubjectDAL.callTheRoll002(context,
								lessonid, Customer.strID, studentid, picturefile);
					}
				} else if (studentids != null && studentids.size() > 0) {
					if (Customer.strType.equals("admin")) {
						mrTMP = SSubjectDAL.getLessonInfo(context, lessonid);
						if (mrTMP.State) {
							mrTMP = SSubjectDAL.callTheRoll002(context,
									lessonid, ((SLesson)mrTMP.Data).teachers.get(0).id, studentids, picturefile);
						}
					} else if (Customer.strType.equals("teacher")) {
						mrTMP = SSubjectDAL.callTheRoll002(context,
								lessonid, Customer.strID, studentids, picturefile);
					} else {
						mrTMP = SSubjectDAL.callTheRoll002(context,
								lessonid, Customer.strID, studentids, picturefile);
					}
				} else {
					mrTMP = MyResultDAL.defeat(this, 1);
				}
				return mrTMP;
			} catch (Exception ex) {
				throw ex;
			}
		}
		@Override
		protected void success(MyResult mrCurrent) throws Exception {
			try {
				try {
					immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception ex) {
				
				}
				try {
					Intent it = new Intent();
					it.putExtra("lessonid", lessonid);
					it.putExtra("studentid", studentid);
					it.putExtra("studentids", studentids);
					// The server result code is put in front of the path; Code 0 and path
					// /t/a.jpg.tmp give "C0_/t/a.jpg.tmp".
					it.putExtra("picturefile", "C" + String.valueOf(mrCurrent.Code) + "_" + picturefile);
					it.putExtra("pictureurl", strPictureUrl);
					setResult(lib.model.business.Config.ACTIVITY_SUBJECT_CALLTHEBYCAMERA_RESULT_CODE_COMMIT, it);
					((MyActivity)context).finish();
					((MyActivity)context).overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
				} catch (Exception ex) {
					throw ex;
				}
			} catch (Exception ex) {
				throw ex;
			}
		}
	}
	@Override
	protected void bindData() throws Exception {
		try {
			// Base binding runs first, then bindDateTime.
			super.bindData();
			bindDateTime();
		} catch (Exception ex) {
			throw ex;
		}
	}
	/**
	 * Has an empty body, so bindData adds nothing beyond the base call.
	 */
	private void bindDateTime() throws Exception {
		
	}
}
