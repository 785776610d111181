/*
 * Composes and submits either one post or a batch of photo posts, each tied to teachers, students,
 * parents, an optional tag and an optional activity. bindParam fills the fields from the launching
 * Bundle, init finds the views, and bindData switches between single mode and multi-photo mode.
 * Child screens for picking students, picking photos and previewing photos all return through
 * onActivityResult under one shared request code. Submitting validates the input, shows a blocking
 * spinner and starts commitRunnable, or its subclass goonRunnable, on a new thread; that runnable
 * calls SActivityDAL.start for an event_id and then creates the post or posts. In batch mode each
 * photo is rotated by its EXIF orientation, downsampled into a temporary file and ordered by
 * capture time, and all posts are created inside one local database transaction.
 */
package com.galtedex.project.music.teacher.other.multimedia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cj5260.common.dal.FileDAL;
import com.cj5260.common.dal.ImageDAL;
import com.cj5260.common.dal.SystemDAL;
import com.cj5260.common.dal.UnitDAL;
import com.umeng.analytics.MobclickAgent;
import com.galtedex.project.music.teacher.MainActivity;
import com.galtedex.project.music.teacher.other.ChoseDateTime001Dialog;
import com.galtedex.project.music.teacher.other.multimedia.pictures.ChosedImagePreviewActivity;
import com.galtedex.project.music.teacher.other.multimedia.pictures.FolderSelectActivity;
import com.galtedex.project.music.teacher.student.ChoseActivity;
import com.galtedex.project.musicforteacher.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyLruCacheForBitmap;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SActivityDAL;
import lib.dal.business.server.SStudentDAL;
import lib.dal.business.server.STaskDAL;
import lib.model.business.DataBase;
import lib.model.business.Global;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SStudent;
import lib.model.business.server.STag;
import lib.model.business.Config;

import org.json.JSONObject;

/**
 * hdMain, pdMain, immMain, inflater, bmpImages, mcImageList and loadBitmap are used here but not
 * declared in this class, so they come from MyActivity or a class above it. Every listener and
 * task reports its exceptions by sending a MyResult message to hdMain.
 */
public class Commit007Activity extends MyActivity
{

	/**
	 * Aliases the activity so anonymous listeners and inner tasks can pass it as a Context;
	 * several listeners cast it back to Activity to reach getCurrentFocus.
	 */
	private Context									context				= Commit007Activity.this;

	private ImageView								ivReturn;
	private Button									btnGoon, btnCommit;
	private ImageView								ivDateTime;
	private TextView								tvDateTime;

	private LinearLayout							llOtherStudentList;
	private ImageView								ivAppendOtherStudent;

	private GridView								gvPictureList;
	private ImageView								ivPicture, ivPictureTipByVideo;
	private TextView								tvTag;
	private CheckBox								cbxPrivacy;
	private EditText								etTwitter;

	// 参数:
	private boolean									multiplepicture		= false;
	/**
	 * Paths of the chosen photos in multi-photo mode. The picker and preview screens replace this
	 * list wholesale, and commitRunnable walks it to build the batch.
	 */
	private ArrayList<String>						chosedimagelist		= new ArrayList<String>();																											//已选照片列表
	/**
	 * Passed unchanged to the student chooser as its filter.
	 */
	private String									studentfilter		= "";
	private String									tagid				= "";
	/**
	 * Passed as-is to every SActivityDAL call and handed back on the continue path.
	 */
	private String									teacherids			= "";										//授课老师
	/**
	 * Comma-separated. commitRunnable splits and dedupes it, while the student chooser receives
	 * the whole string as a single excluded entry.
	 */
	private String									studentids			= "";										//关联学员
	/**
	 * Comma-separated; commitRunnable splits and dedupes it the same way as studentids.
	 */
	private String									parentids			= "";										//参与家长
	private String									activityid			= "";										//活动ID
	/**
	 * Media for a single post. In batch mode commitRunnable overwrites this field with each
	 * temporary photo path in turn.
	 */
	private String									picturefile			= "";
	private String									voicefile			= "";
	private String									coverfile			= "";
	private String									coverurl			= "";
	private String									videofile			= "";
	private String									videourl			= "";
	/**
	 * In single mode this stays null until bindData defaults it to now or the date dialog sets it.
	 * In batch mode commitRunnable overwrites it with each photo's time.
	 */
	private Date									createtime			= null;

	// 内部值:
	private ArrayList<String>						otherstudentids		= new ArrayList<String>();
	/**
	 * Backing list of the picture grid. Each map holds one "file" key, and the last entry always
	 * has a blank file that renders as the append tile.
	 */
	private List<Map<String, Object>>				oPictures			= new ArrayList<Map<String, Object>>();
	/**
	 * Wraps oPictures directly, so changing oPictures and then calling notifyDataSetChanged
	 * redraws the grid.
	 */
	private PictureSimpleAdapter					fsaPictureList;
	/**
	 * Created on the first date tap and reused after that.
	 */
	private ChoseDateTime001Dialog					dgChoseDateTime;



	/**
	 * Hands the layout to the base class overload; any failure becomes a message on hdMain instead
	 * of crashing the activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState, R.layout.self_ac_other_multimedia_commit_007);
		}
		catch (Exception ex)
		{
			this.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}

	/**
	 * Passes the key to the base overload together with the return result code, so a back key
	 * leaves the same way as the return icon. If that throws, the error is sent to hdMain and
	 * false is returned.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean blnRes = false;
		try
		{
			blnRes = super.onKeyDown(keyCode, event, Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT007_RESULT_CODE_RETURN);
		}
		catch (Exception ex)
		{
			this.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
		return blnRes;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every child screen is started with this same request code, so the sender is found by
		// dividing resultCode by 10; a result code of 123, for instance, would match request code
		// 12. Only each child's COMMIT result changes state, and all other results are ignored.
		if (requestCode == Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT007_REQUEST_CODE)
		{
			try
			{
				if (resultCode / 10 == Config.ACTIVITY_STUDENT_CHOSE_REQUEST_CODE)
				{
					if (resultCode == Config.ACTIVITY_STUDENT_CHOSE_RESULT_CODE_COMMIT)
					{
						// 选择学员
						this.otherstudentids = data.getExtras().getStringArrayList("chosedstudentids");

						// Rebuilding the rows fetches the info of every chosen student again on a
						// background thread.
						this.bindOtherStudentList();
					}
				}
				else if (resultCode / 10 == Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_FOLDERSELECT_REQUEST_CODE)
				{
					if (resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_FOLDERSELECT_RESULT_CODE_COMMIT)
					{
						// 重新选择
						this.chosedimagelist = data.getExtras().getStringArrayList("chosedimagelist");

						// Rebuilds the grid entries from the new list, including the trailing
						// append tile.
						this.refreshPictureList();
					}
				}
				else if (resultCode / 10 == Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_CHOSEDIMAGEPREVIEW_REQUEST_CODE)
				{
					if (resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_CHOSEDIMAGEPREVIEW_RESULT_CODE_COMMIT)
					{
						// The preview screen may have dropped photos, so its returned list
						// replaces the current one entirely.
						this.chosedimagelist = data.getExtras().getStringArrayList("chosedimagelist");

						this.refreshPictureList();
					}
				}
			}
			catch (Exception ex)
			{
				this.hdMain.sendMessage(new MyResult(this, ex).toMessage());
			}
		}
	}

	@Override
	protected void init() throws Exception
	{
		try
		{
			// Cache that bindOtherStudentListRunnable checks before it loads a student's face
			// image.
			this.mcImageList = new MyLruCacheForBitmap();

			this.ivReturn = (ImageView) this.findViewById(R.id.ivReturnForOtherMultiMediaCommit007AC);
			this.btnGoon = (Button) this.findViewById(R.id.btnGoonForOtherMultiMediaCommit007AC);
			this.btnCommit = (Button) this.findViewById(R.id.btnCommitForOtherMultiMediaCommit007AC);
			this.ivDateTime = (ImageView) this.findViewById(R.id.ivDateTimeForOtherMultiMediaCommit007AC);
			this.tvDateTime = (TextView) this.findViewById(R.id.tvDateTimeForOtherMultiMediaCommit007AC);
			this.llOtherStudentList = (LinearLayout) this.findViewById(R.id.llOtherStudentListForOtherMultiMediaCommit007AC);
			this.ivAppendOtherStudent = (ImageView) this.findViewById(R.id.ivAppendOtherStudentForOtherMultiMediaCommit007AC);
			this.ivPicture = (ImageView) this.findViewById(R.id.ivPictureForOtherMultiMediaCommit007AC);
			this.ivPictureTipByVideo = (ImageView) this.findViewById(R.id.ivPictureTipByVideoForOtherMultiMediaCommit007AC);
			this.tvTag = (TextView) this.findViewById(R.id.tvTagForOtherMultiMediaCommit007AC);
			this.cbxPrivacy = (CheckBox) this.findViewById(R.id.cbxPrivacyForOtherMultiMediaCommit007AC);
			this.etTwitter = (EditText) this.findViewById(R.id.etTwitterForOtherMultiMediaCommit007AC);
			this.gvPictureList = (GridView) this.findViewById(R.id.gvPictureListForOtherMultiMediaCommit007AC);
			// Must run after gvPictureList is found; refreshPictureList later relies on
			// fsaPictureList being non-null.
			this.fsaPictureList = new PictureSimpleAdapter(this.oPictures);
			this.gvPictureList.setAdapter(this.fsaPictureList);
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	@Override
	protected void bindParam(Bundle param) throws Exception
	{
		// Only keys that are present override the defaults, so absent keys keep the empty strings
		// and false that the submit checks compare against.
		if (param != null)
		{
			try
			{
				if (param.containsKey("multiplepicture"))
					this.multiplepicture = param.getBoolean("multiplepicture");
				if (param.containsKey("chosedimagelist"))
					this.chosedimagelist = param.getStringArrayList("chosedimagelist");
				if (param.containsKey("studentfilter"))
					this.studentfilter = param.getString("studentfilter");
				if (param.containsKey("tagid"))
					this.tagid = param.getString("tagid");
				if (param.containsKey("teacherids"))
					this.teacherids = param.getString("teacherids");
				if (param.containsKey("studentids"))
					this.studentids = param.getString("studentids");
				if (param.containsKey("otherstudentids"))
					this.otherstudentids = param.getStringArrayList("otherstudentids");
				if (param.containsKey("parentids"))
					this.parentids = param.getString("parentids");
				if (param.containsKey("activityid"))
					this.activityid = param.getString("activityid");
				if (param.containsKey("picturefile"))
					this.picturefile = param.getString("picturefile");
				if (param.containsKey("voicefile"))
					this.voicefile = param.getString("voicefile");
				if (param.containsKey("coverfile"))
					this.coverfile = param.getString("coverfile");
				if (param.containsKey("coverurl"))
					this.coverurl = param.getString("coverurl");
				if (param.containsKey("videofile"))
					this.videofile = param.getString("videofile");
				if (param.containsKey("videourl"))
					this.videourl = param.getString("videourl");
				// Read with a raw get and a cast, so the caller must store a Date under this key.
				if (param.containsKey("createtime"))
					this.createtime = (Date) param.get("createtime");
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
	}

	@Override
	protected void bindListener() throws Exception
	{
		try
		{
			this.ivReturn.setOnClickListener(ivReturnOnClickListener);
			this.ivPictureTipByVideo.setOnClickListener(ivPictureTipByVideoOnClickListener);
			this.btnGoon.setOnClickListener(btnGoonOnClickListener);
			this.btnCommit.setOnClickListener(btnCommitOnClickListener);
			// The date icon and the date text share one listener, so tapping either opens the
			// picker.
			this.ivDateTime.setOnClickListener(tvDateTimeOnClickListener);
			this.tvDateTime.setOnClickListener(tvDateTimeOnClickListener);
			this.ivAppendOtherStudent.setOnClickListener(ivAppendOtherStudentOnClickListener);
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	private View.OnClickListener	ivReturnOnClickListener					= new View.OnClickListener()
																			{

																				@Override
																				public void onClick(View v)
																				{
																					try
																					{
																						// Leaves without submitting and reports
																						// RESULT_CODE_RETURN to the caller.
																						fallback(context, Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT007_RESULT_CODE_RETURN);

																						overridePendingTransition(
																								R.anim.com_cj5260_common_null_in,
																								R.anim.com_cj5260_common_fade_zoom_out);
																					}
																					catch (Exception ex)
																					{
																						hdMain.sendMessage(new MyResult(Commit007Activity.this, ex)
																								.toMessage());
																					}
																				}
																			};
	private View.OnClickListener	ivPictureTipByVideoOnClickListener		= new View.OnClickListener()
																			{

																				@Override
																				public void onClick(View v)
																				{
																					try
																					{
																						// Opens the player only when a local video path
																						// exists. A cover shown from coverurl alone still
																						// displays the tip icon, but tapping it does nothing
																						// here.
																						if (!videofile.equals(""))
																						{
																							Intent intent = new Intent(context,
																									PlayVideo001Activity.class);
																							intent.putExtra("videofile", videofile);
																							startActivityForResult(intent,
																									Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT007_REQUEST_CODE);
																							overridePendingTransition(
																									R.anim.com_cj5260_common_fade_zoom_in,
																									R.anim.com_cj5260_common_null_out);
																						}
																					}
																					catch (Exception ex)
																					{
																						hdMain.sendMessage(new MyResult(Commit007Activity.this, ex)
																								.toMessage());
																					}
																				}
																			};
	private View.OnClickListener	btnGoonOnClickListener					= new View.OnClickListener()
																			{

																				@Override
																				public void onClick(View v)
																				{
																					try
																					{
																						// A single post needs text or at least one media
																						// field; text that is only whitespace counts as
																						// empty. In multi-photo mode this check is skipped,
																						// and the next check instead requires at least one
																						// chosen photo.
																						if (!multiplepicture
																								&& etTwitter.getText().toString()
																										.trim().equals("")
																								&& picturefile.equals("")
																								&& voicefile.equals("")
																								&& coverfile.equals("")
																								&& coverurl.equals("")
																								&& videofile.equals("")
																								&& videourl.equals(""))
																						{
																							hdMain.sendMessage(MyResultDAL
																									.success_4(1, "请输入您想说的话").toMessage(
																											Commit007Activity.this));
																							return;
																						}
																						if (multiplepicture
																								&& chosedimagelist.size() == 0)
																						{
																							hdMain.sendMessage(MyResultDAL
																									.success_4(1, "请添加照片").toMessage(
																											Commit007Activity.this));
																							return;
																						}

																						// The spinner cannot be cancelled, which blocks a
																						// second submit while the thread runs. The runnable
																						// receives it so it can be closed once the task
																						// ends.
																						pdMain = new ProgressDialog(context);
																						pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
																						pdMain.setTitle("提示");
																						pdMain.setMessage("正在提交服务器，请稍后...");
																						pdMain.setCancelable(false);
																						pdMain.setCanceledOnTouchOutside(false);
																						pdMain.setIndeterminate(false);
																						pdMain.show();

																						// goonRunnable reuses commitRunnable.deal unchanged;
																						// only its success step differs, returning
																						// RESULT_CODE_GOON with the people ids.
																						new Thread(new goonRunnable(context,
																								hdMain, pdMain)).start();
																					}
																					catch (Exception ex)
																					{
																						hdMain.sendMessage(new MyResult(Commit007Activity.this, ex)
																								.toMessage());
																					}
																				}
																			};
	private View.OnClickListener	btnCommitOnClickListener				= new View.OnClickListener()
																			{

																				@Override
																				public void onClick(View v)
																				{
																					try
																					{
																						// Same validation as the continue button, so both
																						// buttons reject the same empty inputs.
																						if (!multiplepicture
																								&& etTwitter.getText().toString()
																										.trim().equals("")
																								&& picturefile.equals("")
																								&& voicefile.equals("")
																								&& coverfile.equals("")
																								&& coverurl.equals("")
																								&& videofile.equals("")
																								&& videourl.equals(""))
																						{
																							hdMain.sendMessage(MyResultDAL
																									.success_4(1, "请输入您想说的话").toMessage(
																											Commit007Activity.this));
																							return;
																						}
																						if (multiplepicture
																								&& chosedimagelist.size() == 0)
																						{
																							hdMain.sendMessage(MyResultDAL
																									.success_4(1, "请添加照片").toMessage(
																											Commit007Activity.this));
																							return;
																						}

																						pdMain = new ProgressDialog(context);
																						pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
																						pdMain.setTitle("提示");
																						pdMain.setMessage("正在提交服务器，请稍后...");
																						pdMain.setCancelable(false);
																						pdMain.setCanceledOnTouchOutside(false);
																						pdMain.setIndeterminate(false);
																						pdMain.show();

																						// commitRunnable's success step refreshes lists in
																						// MainActivity and returns with RESULT_CODE_COMMIT.
																						new Thread(new commitRunnable(context,
																								hdMain, pdMain)).start();
																					}
																					catch (Exception ex)
																					{
																						hdMain.sendMessage(new MyResult(
																								Commit007Activity.this, ex)
																								.toMessage());
																					}
																				}
																			};
	private View.OnClickListener	tvDateTimeOnClickListener				= new View.OnClickListener()
																			{

																				@Override
																				public void onClick(View v)
																				{
																					try
																					{
																						// Hiding the keyboard throws when nothing has focus;
																						// the error is swallowed so the date picker still
																						// opens.
																						immMain.hideSoftInputFromWindow(
																								getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
																					}
																					catch (Exception ex)
																					{
																					}

																					try
																					{
																						SimpleDateFormat dfDate = new SimpleDateFormat(
																								"yyyy-MM-dd");
																						SimpleDateFormat dfDateTime = new SimpleDateFormat(
																								"yyyy-MM-dd HH:mm");
																						Date dtNow = new Date();

																						Bundle param = new Bundle();
																						param.putString("datetime", tvDateTime
																								.getText().toString());
																						Calendar calendar = Calendar.getInstance();
																						// Parses the shown text back with the "yyyy-MM-dd
																						// HH:mm" pattern. The earliest selectable day is
																						// five years before it (shown year minus 5, same
																						// month and day) and the latest is today. A text
																						// that does not match makes parse throw, which is
																						// reported through hdMain.
																						calendar.setTime(dfDateTime.parse(tvDateTime
																								.getText().toString()));
																						calendar.add(Calendar.YEAR, -5);
																						param.putString("startdate",
																								dfDate.format(calendar.getTime()));
																						param.putString("enddate",
																								dfDate.format(dtNow));
																						// The dialog is built once; later taps only swap its
																						// param so it reopens with the current value and
																						// range.
																						if (dgChoseDateTime == null)
																							dgChoseDateTime = new ChoseDateTime001Dialog(
																									Commit007Activity.this,
																									param,
																									909,
																									R.style.self_other_style_dialog_001);
																						else
																							dgChoseDateTime.setParam(param);
																						dgChoseDateTime.show();

																						// The width is set after show() so the dialog spans
																						// the full screen width.
																						WindowManager.LayoutParams lpThis = dgChoseDateTime
																								.getWindow().getAttributes();
																						lpThis.width = SystemDAL
																								.getScreenWidth(Commit007Activity.this);
																						dgChoseDateTime.getWindow().setAttributes(
																								lpThis);

																						// The commit listener is bound again on every open,
																						// so a recreated or reused dialog always reports to
																						// this activity.
																						dgChoseDateTime
																								.setOnCommitListener(dgChoseDateTimeOnCommitListener);
																					}
																					catch (Exception ex)
																					{
																						hdMain.sendMessage(new MyResult(
																								Commit007Activity.this, ex)
																								.toMessage());
																					}
																				}
																			};
	private View.OnClickListener	dgChoseDateTimeOnCommitListener			= new View.OnClickListener()
																			{

																				@Override
																				public void onClick(View v)
																				{
																					try
																					{
																						try
																						{
																							SimpleDateFormat dfDateTime = new SimpleDateFormat(
																									"yyyy-MM-dd HH:mm");

																							// The field and the label both take the dialog's
																							// selection. The finally block dismisses the dialog
																							// even if formatting throws.
																							createtime = dgChoseDateTime
																									.getSelected();
																							tvDateTime.setText(dfDateTime
																									.format(dgChoseDateTime.getSelected()));
																						}
																						finally
																						{
																							dgChoseDateTime.dismiss();
																						}
																					}
																					catch (Exception ex)
																					{
																						hdMain.sendMessage(new MyResult(Commit007Activity.this, ex)
																								.toMessage());
																					}
																				}
																			};
	private View.OnClickListener	ivAppendOtherStudentOnClickListener		= new View.OnClickListener()
																			{

																				@Override
																				public void onClick(View v)
																				{
																					try
																					{
																						immMain.hideSoftInputFromWindow(
																								((Activity) context).getCurrentFocus()
																										.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
																					}
																					catch (Exception ex)
																					{
																					}

																					try
																					{
																						// The primary student string is sent as an excluded
																						// id so the chooser will not offer that student
																						// again as an extra student.
																						ArrayList<String> removedstudentlist = new ArrayList<String>();
																						if (!studentids.equals(""))
																						{
																							removedstudentlist.add(studentids);
																						}

																						Intent intent = new Intent(context,
																								ChoseActivity.class);
																						intent.putExtra("title", "选择学员");
																						intent.putExtra("filter", studentfilter);
																						// Counts are sent as strings here, unlike the int
																						// counts sent to the photo screens.
																						intent.putExtra("mincount", "1");
																						intent.putExtra("maxcount", "0");
																						// Current extra students arrive preselected; the
																						// chooser's COMMIT result replaces otherstudentids
																						// wholesale in onActivityResult.
																						intent.putExtra("chosedstudentids",
																								otherstudentids);
																						intent.putExtra("removedstudentids",
																								removedstudentlist);
																						startActivityForResult(intent,
																								Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT007_REQUEST_CODE);
																						overridePendingTransition(
																								R.anim.com_cj5260_common_fade_zoom_in,
																								R.anim.com_cj5260_common_null_out);
																					}
																					catch (Exception ex)
																					{
																						hdMain.sendMessage(new MyResult(Commit007Activity.this, ex)
																								.toMessage());
																					}
																				}
																			};
	private View.OnClickListener	vOtherStudentListItemOnClickListener	= new View.OnClickListener()
																			{

																				@Override
																				public void onClick(View v)
																				{
																					try
																					{
																						immMain.hideSoftInputFromWindow(
																								((Activity) context).getCurrentFocus()
																										.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
																					}
																					catch (Exception ex)
																					{
																					}

																					try
																					{
																						// Each row's tag is its SStudent, set in
																						// bindOtherStudentListRunnable.success. A tap drops
																						// both the id and the row, with no fetch again.
																						SStudent student = (SStudent) v.getTag();

																						otherstudentids.remove(student.id);

																						llOtherStudentList.removeView(v);
																					}
																					catch (Exception ex)
																					{
																						hdMain.sendMessage(new MyResult(Commit007Activity.this, ex)
																								.toMessage());
																					}
																				}
																			};
	private View.OnClickListener	PictureListItemOnClickListener			= new View.OnClickListener()
																			{

																				@Override
																				public void onClick(View v)
																				{
																					try
																					{
																						immMain.hideSoftInputFromWindow(
																								((Activity) context).getCurrentFocus()
																										.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
																					}
																					catch (Exception ex)
																					{
																					}

																					try
																					{
																						// Both tiles carry the PictureViewHolder as their
																						// tag, so the holder's current file identifies the
																						// tapped photo.
																						PictureViewHolder holder = (PictureViewHolder) v
																								.getTag();

																						Intent intent = new Intent(
																								Commit007Activity.this,
																								ChosedImagePreviewActivity.class);
																						intent.putExtra("mincount", 1);
																						intent.putExtra("maxcount", 100);
																						intent.putExtra("chosedimagelist",
																								chosedimagelist);
																						// Finds the index of the tapped file so the preview
																						// opens on it. If no entry matches, no position
																						// extra is sent at all.
																						for (int i = 0; i < chosedimagelist.size(); i++)
																						{
																							try
																							{
																								if (chosedimagelist.get(i).equals(
																										holder.file))
																								{
																									intent.putExtra("position", i);
																									break;
																								}
																							}
																							catch (Exception ex)
																							{
																							}
																						}
																						startActivityForResult(intent,
																								Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT007_REQUEST_CODE);
																					}
																					catch (Exception ex)
																					{
																						hdMain.sendMessage(new MyResult(Commit007Activity.this, ex)
																								.toMessage());
																					}
																				}
																			};
	private View.OnClickListener	PictureListItemAppendOnClickListener	= new View.OnClickListener()
																			{

																				@Override
																				public void onClick(View v)
																				{
																					try
																					{
																						immMain.hideSoftInputFromWindow(
																								((Activity) context).getCurrentFocus()
																										.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
																					}
																					catch (Exception ex)
																					{
																					}

																					try
																					{
																						// The append tile opens the folder chooser with the
																						// current list preselected, allowing from 1 to 100
																						// photos.
																						Intent intent = new Intent(
																								Commit007Activity.this,
																								FolderSelectActivity.class);
																						intent.putExtra("title", "选择多张照片");
																						intent.putExtra("mincount", 1);
																						intent.putExtra("maxcount", 100);
																						intent.putExtra("chosedimagelist",
																								chosedimagelist);
																						startActivityForResult(intent,
																								Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT007_REQUEST_CODE);
																						overridePendingTransition(
																								R.anim.com_cj5260_common_fade_zoom_in,
																								R.anim.com_cj5260_common_null_out);
																					}
																					catch (Exception ex)
																					{
																						hdMain.sendMessage(new MyResult(Commit007Activity.this, ex)
																								.toMessage());
																					}
																				}
																			};

	@Override
	protected void bindData() throws Exception
	{
		try
		{
			// The base bindData runs first, before any view here is filled.
			super.bindData();

			// Multi-photo mode shows the grid and hides the continue button and the date picker,
			// so goonRunnable and the date dialog are reachable only for single posts.
			if (this.multiplepicture)
			{
				this.refreshPictureList();

				this.gvPictureList.setVisibility(View.VISIBLE);
				this.btnGoon.setVisibility(View.GONE);
				this.ivDateTime.setVisibility(View.GONE);
				this.tvDateTime.setVisibility(View.GONE);
			}
			else
			{
				this.gvPictureList.setVisibility(View.GONE);
				this.btnGoon.setVisibility(View.VISIBLE);
				this.ivDateTime.setVisibility(View.VISIBLE);
				this.tvDateTime.setVisibility(View.VISIBLE);
				// Defaults the time to now, so the label always shows a value that the date
				// listener can parse.
				if (this.createtime == null)
					this.createtime = new Date();
				SimpleDateFormat dfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				this.tvDateTime.setText(dfDateTime.format(this.createtime));
			}

			// Extra students and the tag label are bound in both modes.
			this.bindOtherStudentList();

			this.bindTag();

			// Preview priority is picturefile, then coverfile, then coverurl. The play tip appears
			// only for the two cover cases, which belong to videos.
			if (!this.picturefile.equals(""))
			{
				// The decoded bitmap is kept in bmpImages under "picture" or "cover" as well as
				// shown in the preview.
				Bitmap bmpTMP = ImageDAL.getBitmap(FileDAL.read(this.picturefile));
				this.bmpImages.put("picture", bmpTMP);
				this.ivPicture.setImageBitmap(bmpTMP);
				this.ivPicture.setVisibility(View.VISIBLE);
				this.ivPictureTipByVideo.setVisibility(View.GONE);
			}
			else if (!this.coverfile.equals(""))
			{
				Bitmap bmpTMP = ImageDAL.getBitmap(FileDAL.read(this.coverfile));
				this.bmpImages.put("cover", bmpTMP);
				this.ivPicture.setImageBitmap(bmpTMP);
				this.ivPicture.setVisibility(View.VISIBLE);
				this.ivPictureTipByVideo.setVisibility(View.VISIBLE);
			}
			else if (!this.coverurl.equals(""))
			{
				// 加载图片
				this.loadBitmap(this.coverurl, this.ivPicture, Bitmap.Config.RGB_565, UnitDAL.getPX(this.context, 75),
						UnitDAL.getPX(this.context, 75));
				// The remote cover was requested above at 75 dp square in RGB_565; only visibility
				// is set here.
				this.ivPicture.setVisibility(View.VISIBLE);
				this.ivPictureTipByVideo.setVisibility(View.VISIBLE);
			}
			else
			{
				// No media at all hides both the preview and the play tip.
				this.ivPicture.setVisibility(View.GONE);
				this.ivPictureTipByVideo.setVisibility(View.GONE);
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	private void bindTag() throws Exception
	{
		try
		{
			// Without a tag, the label reads "活动" when an activity is given and stays blank
			// otherwise. With a tag, the title is fetched on a thread and set by bindTagRunnable.
			if (this.tagid.equals(""))
			{
				if (!this.activityid.equals(""))
					this.tvTag.setText("活动");
				else
					this.tvTag.setText("");
			}
			else
			{
				new Thread(new bindTagRunnable(context, hdMain, pdMain)).start();
			}
			// 背景色
			{
				// nextInt(6) yields 0 to 5, so each of the six case branches can run and the
				// default branch cannot.
				int count = 6;
				Random random = new Random();
				switch (random.nextInt(count))
				{
					case 0:
						this.tvTag.setBackgroundResource(R.drawable.self_common_selector_layout_tag_common_001_bg);
						break;
					case 1:
						this.tvTag.setBackgroundResource(R.drawable.self_common_selector_layout_tag_common_002_bg);
						break;
					case 2:
						this.tvTag.setBackgroundResource(R.drawable.self_common_selector_layout_tag_common_003_bg);
						break;
					case 3:
						this.tvTag.setBackgroundResource(R.drawable.self_common_selector_layout_tag_common_004_bg);
						break;
					case 4:
						this.tvTag.setBackgroundResource(R.drawable.self_common_selector_layout_tag_common_005_bg);
						break;
					case 5:
						this.tvTag.setBackgroundResource(R.drawable.self_common_selector_layout_tag_common_006_bg);
						break;
					default:
						this.tvTag.setBackgroundResource(R.drawable.self_common_selector_layout_tag_common_001_bg);
						break;
				}
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	private void bindOtherStudentList() throws Exception
	{
		try
		{
			// Old rows are cleared before the fetch so rebinding never duplicates them; fresh rows
			// are added in the task's success step.
			this.llOtherStudentList.removeAllViews();

			new Thread(new bindOtherStudentListRunnable(context, hdMain, pdMain)).start();
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	private void refreshPictureList() throws Exception
	{
		try
		{
			// The grid is rebuilt from chosedimagelist each time. Three chosen photos give four
			// entries: three photo tiles followed by one blank append tile.
			this.oPictures.clear();

			for (String file : this.chosedimagelist)
			{
				try
				{
					Map<String, Object> oPicture = new HashMap<String, Object>();
					oPicture.put("file", file);
					this.oPictures.add(oPicture);
				}
				catch (Exception ex)
				{
				}
			}

			// The blank trailing entry is always added, so an empty selection still shows the
			// append tile.
			Map<String, Object> oPicture = new HashMap<String, Object>();
			oPicture.put("file", "");
			this.oPictures.add(oPicture);

			// Notifies the grid after the list has been rebuilt in full.
			synchronized (this.oPictures)
			{
				this.fsaPictureList.notifyDataSetChanged();
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	/**
	 * Built with layout 0 and empty mappings because getView is overridden; rows come from
	 * PictureViewHolder and data comes straight from datas.
	 */
	private class PictureSimpleAdapter extends SimpleAdapter
	{

		private Context									context	= Commit007Activity.this;
		private List<? extends Map<String, ?>>			datas;

		public PictureSimpleAdapter( List<? extends Map<String, ?>> datas )
		{
			super(Commit007Activity.this, datas, 0, new String[] {}, new int[] {});
			this.datas = datas;
		}

		@Override
		public View getView(int position, View item, ViewGroup parent)
		{
			PictureViewHolder holder = null;
			// A new row builds a holder, which inflates the view; a recycled row gets its holder
			// back from the view's tag.
			if (item == null)
			{
				holder = new PictureViewHolder();
				item = holder.item;
			}
			else
			{
				holder = (PictureViewHolder) item.getTag();
			}

			try
			{
				// The previous file is kept so the gallery placeholder is set only when the slot
				// now shows a different photo. A rebind of the same file keeps whatever image is
				// already there.
				String strOldFile = holder.file;
				holder.file = this.datas.get(position).get("file").toString();

				// The blank entry becomes the append tile: the image is hidden and cleared, and
				// the button is shown.
				if (holder.file.equals(""))
				{
					holder.ivPicture.setVisibility(View.GONE);
					holder.ivPicture.setImageBitmap(null);
					holder.btnAppend.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.ivPicture.setVisibility(View.VISIBLE);

					if (strOldFile == null
							|| !strOldFile.equals(holder.file))
						holder.ivPicture.setImageResource(android.R.drawable.ic_menu_gallery);

					// Requests the photo at 60 dp for the grid tile.
					loadBitmap(holder.file, holder.ivPicture, UnitDAL.getPX(this.context, 60), 0);

					holder.btnAppend.setVisibility(View.GONE);
				}
			}
			catch (Exception ex)
			{
			}

			return item;
		}
	}

	/**
	 * Inflates one grid row and tags the row, the image and the button with this holder, so click
	 * listeners and getView can recover the holder's file.
	 */
	@SuppressLint("InflateParams")
	private class PictureViewHolder
	{

		public View			item		= null;
		public String		file		= null;

		public Button		btnAppend;
		public ImageView	ivPicture;

		public PictureViewHolder()
		{
			this.item = inflater.inflate(R.layout.self_vw_other_multimedia_commit_007_picturelist_item, null);

			this.btnAppend = (Button) this.item
					.findViewById(R.id.btnAppendForOtherMultimediaCommit007PictureListItemVW);
			// The button starts hidden; getView shows it only on the blank entry.
			this.btnAppend.setVisibility(View.GONE);
			this.btnAppend.setTag(this);
			this.btnAppend.setOnClickListener(PictureListItemAppendOnClickListener);

			this.ivPicture = (ImageView) this.item
					.findViewById(R.id.ivPictureForOtherMultimediaCommit007PictureListItemVW);
			this.ivPicture.setTag(this);
			this.ivPicture.setOnClickListener(PictureListItemOnClickListener);

			this.item.setTag(this);
		}
	}

	/**
	 * deal starts the server event and then creates the post or posts, returning the last result
	 * or the batch summary. success refreshes lists in MainActivity and returns to the caller with
	 * RESULT_CODE_COMMIT.
	 */
	protected class commitRunnable extends MyRunnable
	{

		public commitRunnable( Context context, Handler hdMain )
		{
			super(context, hdMain);
		}

		public commitRunnable( Context context, Handler hdMain, ProgressDialog pdMain )
		{
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception
		{
			try
			{
				MyResult result = null;

				// Splits on commas and drops repeats while keeping first-seen order, so "3,5,3"
				// gives [3, 5].
				ArrayList<String> students = new ArrayList<String>();
				if (!studentids.equals(""))
				{
					String[] tmp = studentids.split(",");
					for (String id : tmp)
					{
						try
						{
							if (!students.contains(id))
								students.add(id);
						}
						catch (Exception ex)
						{
						}
					}
				}

				ArrayList<String> parents = new ArrayList<String>();
				if (!parentids.equals(""))
				{
					String[] tmp = parentids.split(",");
					for (String id : tmp)
					{
						try
						{
							if (!parents.contains(id))
								parents.add(id);
						}
						catch (Exception ex)
						{
						}
					}
				}

				// 配置说明: 0|隐私选项(选中为1，否则为0)
				StringBuilder sbConfig = new StringBuilder();
				// The config string is "0|1" when the privacy box is checked and "0|0" when it is
				// not.
				sbConfig.append("0");
				sbConfig.append("|" + (cbxPrivacy.isChecked() ? "1" : "0"));

				// 启动活动，取得event_id
				MyResult result1 = SActivityDAL.start(this.context, teacherids, activityid, sbConfig.toString());
				// A failed start result is returned unchanged. A result without a JSONObject
				// event_id, or whose event_id is the text "null", returns a defeat before any post
				// is created.
				if (!result1.State)
					return result1;
				if (!(result1.Data instanceof JSONObject) || !((JSONObject) result1.Data).has("event_id")
						|| ((JSONObject) result1.Data).getString("event_id").equals("null"))
					return MyResultDAL.defeat(this, 1);

				// A single post uses spot001 when createtime is null and spot003 with the chosen
				// time otherwise.
				if (!multiplepicture)
				{
					// 创建成长说
					if (createtime == null)
					{
						result = SActivityDAL.spot001(this.context, teacherids, students, parents,
								((JSONObject) result1.Data).getString("event_id"), tagid, activityid, etTwitter.getText()
										.toString().trim(), picturefile, voicefile, coverfile, coverurl, videofile,
								videourl, sbConfig.toString());
					}
					else
					{
						result = SActivityDAL.spot003(this.context, teacherids, students, parents,
								((JSONObject) result1.Data).getString("event_id"), tagid, activityid, etTwitter.getText()
										.toString().trim(), picturefile, voicefile, coverfile, coverurl, videofile,
								videourl, sbConfig.toString(), createtime);
					}
				}
				else
				{
					// 批量创建成长说(按照时间顺序)
					ArrayList<String> strIDs = new ArrayList<String>();
					String strTwitter = etTwitter.getText().toString().trim();
					ArrayList<Object[]> oFiles = new ArrayList<Object[]>();
					int rank = 0;
					// Each chosen photo gets a capture time and a processed path in oFiles before
					// any post is created; an exception from any photo aborts the whole batch.
					for (String file : chosedimagelist)
					{
						try
						{
							// 压缩照片并读取拍摄时间
							Date dtCreateTime = null;
							String strPicture = file;
							{
								ExifInterface exif = null;
								try
								{
									// If EXIF cannot be read, exif stays null, so the photo is not
									// rotated and its time falls back to now.
									exif = new ExifInterface(strPicture);
								}
								catch (IOException e)
								{
									e.printStackTrace();
								}
								// 获取图片的旋转角度
								int digree = 0;
								if (exif != null)
								{
									// 读取图片中相机方向信息
									int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
											ExifInterface.ORIENTATION_UNDEFINED);
									// Only the three plain rotations map to angles; every other
									// orientation value, mirrored ones included, leaves the photo
									// unrotated.
									switch (ori)
									{
										case ExifInterface.ORIENTATION_ROTATE_90:
											digree = 90;
											break;
										case ExifInterface.ORIENTATION_ROTATE_180:
											digree = 180;
											break;
										case ExifInterface.ORIENTATION_ROTATE_270:
											digree = 270;
											break;
										default:
											digree = 0;
											break;
									}
									try
									{
										String strDateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
										// Dashes and slashes become colons, so a value laid out as
										// yyyy-MM-dd HH:mm:ss or yyyy/MM/dd HH:mm:ss fits the
										// colon pattern. A missing tag throws on replace and is
										// caught, which leaves the time null.
										strDateTime = strDateTime.replace("-", ":");
										strDateTime = strDateTime.replace("/", ":");
										dtCreateTime = (new SimpleDateFormat("yyyy:MM:dd HH:mm:ss"))
												.parse(strDateTime);
									}
									catch (Exception ex2)
									{
										dtCreateTime = null;
									}
								}

								// Resizing and rotating happen only on mounted external storage.
								// Otherwise strPicture keeps the original path and the photo is
								// posted unrotated at full size.
								if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
								{
									String folder = Environment.getExternalStorageDirectory().toString()+Global.strFilePath+"temp" + File.separator;
									// Names take the form yyyyMMddkkmmss-rank.jpg.tmp; rank keeps
									// the photos written within the same second distinct, for
									// example -0 and -1.
									String strFileName = DateFormat.format("yyyyMMddkkmmss", new Date()).toString()
											+ "-" + String.valueOf(rank) + ".jpg.tmp";
									strPicture = folder + strFileName;
									File oFolder = new File(folder);
									if (!oFolder.exists())
										oFolder.mkdirs();

									// 读取照片宽高
									BitmapFactory.Options options = new BitmapFactory.Options();
									// The first decode reads only the dimensions, so no pixels are
									// loaded yet.
									options.inJustDecodeBounds = true;
									BitmapFactory.decodeFile(file, options);
									// 按最大宽高计算采样率
									float ftRate = Math.max(options.outWidth / Capture001Activity.intMaxPictureWidth,
											options.outHeight / Capture001Activity.intMaxPictureHeight);
									// The larger ratio becomes inSampleSize, floored at 1. A 4000
									// by 3000 photo against limits of 1000 by 1000 gives ratios 4
									// and 3, so it decodes at a quarter of the size.
									if (ftRate < 1)
										ftRate = 1;
									options.inSampleSize = (int) ftRate;
									options.inJustDecodeBounds = false;
									Bitmap bmpPicture = BitmapFactory.decodeFile(file, options);
									try
									{
										Bitmap bmpDesc = null;
										try
										{
											// Rotation makes a new bitmap; with no rotation,
											// bmpDesc is the decoded bitmap itself.
											if (digree > 0)
											{
												// 旋转图片
												Matrix m = new Matrix();
												m.postRotate(digree);
												bmpDesc = Bitmap.createBitmap(bmpPicture, 0, 0, bmpPicture.getWidth(),
														bmpPicture.getHeight(), m, true);
											}
											else
											{
												bmpDesc = bmpPicture;
											}
											// A failed write returns a defeat for the whole batch;
											// the finally blocks still recycle the bitmaps.
											if (FileDAL.write(strPicture, ImageDAL.getBytes(bmpDesc)))
											{
												// 成功
											}
											else
											{
												return MyResultDAL.defeat(this.context, 1);
											}
										}
										finally
										{
											if (bmpDesc != null)
												bmpDesc.recycle();
										}
									}
									finally
									{
										if (bmpPicture != null)
											bmpPicture.recycle();
									}
								}
							}

							// 照片暂存
							{
								// Slot 0 holds the capture time and slot 1 holds the path to
								// upload.
								Object[] oFile = new Object[2];
								oFile[1] = strPicture;
								// A photo without a readable capture time gets the current time
								// and goes to the end without any sorting.
								if (dtCreateTime == null)
								{
									oFile[0] = new Date();
									oFiles.add(oFile);
								}
								else
								{
									oFile[0] = dtCreateTime;
									// 拍摄时间排序
									if (oFiles.size() == 0)
									{
										oFiles.add(oFile);
									}
									else
									{
										// Insertion keeps oFiles in ascending time: photos taken
										// at 10:00, then 9:00, then 11:00 give [10:00], then
										// [9:00, 10:00], then [9:00, 10:00, 11:00]. before() is
										// strict, so equal times go after the entries already
										// present.
										boolean blnLast = true;
										for (int i = 0; i < oFiles.size(); i++)
										{
											try
											{
												if (dtCreateTime.before((Date) oFiles.get(i)[0]))
												{
													oFiles.add(i, oFile);
													blnLast = false;
													break;
												}
											}
											catch (Exception ex2)
											{
											}
										}
										if (blnLast)
											oFiles.add(oFile);
									}
								}
							}
						}
						catch (Exception ex)
						{
							throw ex;
						}
						finally
						{
							// rank grows even when a photo throws, so each loop step gets a
							// distinct temporary file name.
							rank++;
						}
					}

					// 创建成长说
					{
						// All batch posts share one transaction, so they are committed only if
						// every spot003 call succeeds.
						SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();
						try
						{
							sqlDB.beginTransaction();

							for (Object[] oFile : oFiles)
							{
								// The shared fields are reassigned for each photo, so after the
								// loop they hold the last photo's values.
								createtime = (Date) oFile[0];
								picturefile = oFile[1].toString();

								result = SActivityDAL.spot003(sqlDB, this.context, teacherids, students, parents,
										((JSONObject) result1.Data).getString("event_id"), tagid, activityid,
										strTwitter, picturefile, voicefile, coverfile,
										coverurl, videofile, videourl, sbConfig.toString(), createtime);
								// Each success adds "C" plus the result code. The text is cleared
								// after the first success, so only the earliest post carries it.
								if (result.State)
								{
									strIDs.add("C" + String.valueOf(result.Code));
									if (!strTwitter.equals(""))
										strTwitter = "";
								}
								else
								{
									// Returning here skips setTransactionSuccessful, so
									// endTransaction in the finally block rolls back whatever was
									// written through sqlDB.
									return result;
								}
							}

							sqlDB.setTransactionSuccessful();

							// Code is the number of chosen photos and Data is the id list; a
							// non-null Data is how success recognizes a batch.
							return MyResultDAL.success_5(chosedimagelist.size(), "", strIDs);
						}
						catch (Exception ex)
						{
							throw ex;
						}
						finally
						{
							// Always ends the transaction; without the success mark, this rolls it
							// back.
							sqlDB.endTransaction();
						}
					}
				}
				return result;
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}

		/**
		 * Ends the "capture" analytics event, refreshes the lesson list and the task list in
		 * MainActivity with the new task ids and the tag label, then returns with
		 * RESULT_CODE_COMMIT.
		 */
		@Override
		protected void success(MyResult result) throws Exception
		{
			try
			{
				// 友盟
				MobclickAgent.onEventEnd(this.context, "capture", "commit");

				ArrayList<String> strTaskIDs = new ArrayList<String>();
				// Batch results carry the id list in Data; a single post has no Data here, so its
				// id is built from Code.
				if (result.Data != null)
				{
					// 批量
					strTaskIDs.addAll((ArrayList<String>) result.Data);
				}
				else
				{
					// 单个
					strTaskIDs.add("C" + String.valueOf(result.Code));
				}
				MainActivity.refreshLessonList(Commit007Activity.this, this.context, Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT007_REQUEST_CODE);
				MainActivity.refreshTaskListForAppendTask(Commit007Activity.this, this.context,
						Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT007_REQUEST_CODE, strTaskIDs, tvTag.getText().toString());

				fallback(this.context, Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT007_RESULT_CODE_COMMIT);

				overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
	}

	/**
	 * Same work as commitRunnable; its success step returns RESULT_CODE_GOON along with the people
	 * ids so the caller can start another post for the same people.
	 */
	protected class goonRunnable extends commitRunnable
	{

		public goonRunnable( Context context, Handler hdMain )
		{
			super(context, hdMain);
		}

		public goonRunnable( Context context, Handler hdMain, ProgressDialog pdMain )
		{
			super(context, hdMain, pdMain);
		}

		@Override
		protected void success(MyResult result) throws Exception
		{
			try
			{
				// 友盟
				MobclickAgent.onEventEnd(this.context, "capture", "commit");

				ArrayList<String> strTaskIDs = new ArrayList<String>();
				// Only a single id is built because the continue button is hidden in multi-photo
				// mode. Unlike commitRunnable, the lesson list is not refreshed here.
				strTaskIDs.add("C" + String.valueOf(result.Code));
				MainActivity.refreshTaskListForAppendTask(Commit007Activity.this, this.context,
						Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT007_REQUEST_CODE, strTaskIDs, tvTag.getText().toString());

				// Hands teachers, students, extra students and parents back to the caller for the
				// next post.
				Bundle params = new Bundle();
				params.putString("teacherids", teacherids);
				params.putString("studentids", studentids);
				params.putStringArrayList("otherstudentids", otherstudentids);
				params.putString("parentids", parentids);
				fallback(this.context, Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT007_RESULT_CODE_GOON, params);

				overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
	}

	/**
	 * Fetches info for each extra student id, then builds one tappable row per student found.
	 */
	protected class bindOtherStudentListRunnable extends MyRunnable
	{

		public bindOtherStudentListRunnable( Context context, Handler hdMain )
		{
			super(context, hdMain);
		}

		public bindOtherStudentListRunnable( Context context, Handler hdMain, ProgressDialog pdMain )
		{
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception
		{
			try
			{
				ArrayList<SStudent> students = new ArrayList<SStudent>();

				// Ids whose lookup fails or throws are skipped, so Code counts only the students
				// found and can be smaller than the number of ids.
				for (String id : otherstudentids)
				{
					try
					{
						MyResult resultTMP = SStudentDAL.getStudentInfo(context, id);
						if (resultTMP.State)
							students.add((SStudent) resultTMP.Data);
					}
					catch (Exception ex)
					{
					}
				}

				return MyResultDAL.success_5(students.size(), "", students);
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}

		@SuppressLint("InflateParams")
		@Override
		protected void success(MyResult result) throws Exception
		{
			try
			{
				// With no students found, no rows are added, and the list stays as cleared by
				// bindOtherStudentList.
				if (result.Code > 0)
				{
					ArrayList<SStudent> students = (ArrayList<SStudent>) result.Data;
					for (final SStudent student : students)
					{
						try
						{
							View vStudent = LayoutInflater.from(this.context).inflate(
									R.layout.self_vw_other_multimedia_commit_007_otherstudentlist_item, null);

							// The tag lets vOtherStudentListItemOnClickListener remove both the id
							// and this row.
							vStudent.setTag(student);
							vStudent.setOnClickListener(vOtherStudentListItemOnClickListener);

							// 学员头像
							{
								ImageView ivStudentFace = (ImageView) vStudent
										.findViewById(R.id.ivStudentFaceForOtherMultimediaCommit007OtherStudentListItemVW);
								// The face address is stored as the image view's tag before any
								// loading starts.
								ivStudentFace.setTag(student.face);
								if (!student.face.equals(""))
								{
									// A cached face is shown at once; otherwise it is requested at
									// 30 dp square in RGB_565. An empty face leaves the layout's
									// default image.
									if (mcImageList.get(student.face) != null)
									{
										ivStudentFace.setImageBitmap(mcImageList.get(student.face));
									}
									else
									{
										// 加载图片
										loadBitmap(student.face, ivStudentFace, Bitmap.Config.RGB_565,
												UnitDAL.getPX(this.context, 30), UnitDAL.getPX(this.context, 30));
									}
								}
							}

							// 学员 姓名
							{
								TextView tvStudentName = (TextView) vStudent
										.findViewById(R.id.tvStudentNameForOtherMultimediaCommit007OtherStudentListItemVW);
								tvStudentName.setText(student.name);
							}

							// A row that throws while being built is skipped and never added, so
							// the other students still show.
							llOtherStudentList.addView(vStudent);
						}
						catch (Exception ex)
						{
						}
					}
				}
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
	}

	/**
	 * Fetches the tag by tagid on a thread and writes its title into the tag label.
	 */
	protected class bindTagRunnable extends MyRunnable
	{

		public bindTagRunnable( Context context, Handler hdMain )
		{
			super(context, hdMain);
		}

		public bindTagRunnable( Context context, Handler hdMain, ProgressDialog pdMain )
		{
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception
		{
			try
			{
				return STaskDAL.getTagInfo(context, tagid);
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}

		@Override
		protected void success(MyResult result) throws Exception
		{
			try
			{
				// The label changes only when Code is above 0; otherwise it keeps its current
				// text.
				if (result.Code > 0)
				{
					STag tag = (STag) result.Data;
					tvTag.setText(tag.title);
				}
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
	}
}
