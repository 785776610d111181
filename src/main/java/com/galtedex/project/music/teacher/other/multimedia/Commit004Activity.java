/*
 * Lets a teacher send one post to a task for chosen teachers, students and parents. The post is
 * text, a single picture, voice or video cover, or a batch of photos. bindParam copies the launch
 * extras into fields, init finds the views, bindListener wires the clicks, and bindData shows the
 * media, the tag and the extra students; tag and student lookups run on new threads through
 * MyRunnable subclasses. Commit and Goon both check the input, show a blocking progress dialog and
 * start commitRunnable or its goonRunnable subclass, which differ only in what they hand back when
 * the screen closes. In batch mode each photo is scaled, turned upright, copied to a temp file,
 * sorted by its EXIF time and passed to STaskDAL.spot005 inside one database transaction, and the
 * id from the first becomes the task id for the rest. Student picking, photo picking and preview
 * all return through one request code and are told apart by result code.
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

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyLruCacheForBitmap;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SStudentDAL;
import lib.dal.business.server.STaskDAL;
import lib.model.business.DataBase;
import lib.model.business.Global;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SStudent;
import lib.model.business.server.STag;
import lib.model.business.Config;

/**
 * The background work reads the screen's state from the fields below, so the values set before
 * Commit is pressed are the ones sent.
 */
public class Commit004Activity extends MyActivity {

	// 常规变量
	private Context context = this;

	/**
	 * True switches the screen to batch-photo mode: the grid shows, Goon and the time picker are
	 * hidden, and commit sends chosedimagelist instead of the single media fields.
	 */
	private boolean multiplepicture = false;
	/**
	 * Paths of the photos chosen for batch mode, in pick order. Results from the folder picker and
	 * the preview screen replace it whole, and refreshPictureList mirrors it into oPictures.
	 */
	private ArrayList<String> chosedimagelist = new ArrayList<String>();
	/**
	 * Passed unchanged to the student chooser as its filter extra.
	 */
	private String studentfilter = "";

	/**
	 * Empty means there is no task yet. A non-empty value hides the star toggle in bindData. After
	 * a batch commit that started empty, it holds the id returned for the first photo.
	 */
	private String taskid = "";
	/**
	 * When non-empty, bindTag fetches the tag title from the server; it is also sent with every
	 * commit.
	 */
	private String tagid = "";
	/**
	 * These comma-separated id strings are split and de-duplicated by commitRunnable, and
	 * goonRunnable passes them back unchanged.
	 */
	private String teacherids = "";
	/**
	 * Also handed to the student chooser as a single excluded entry, so these students are not
	 * offered again as extra students.
	 */
	private String studentids = "";
	private String parentids = "";
	/**
	 * Read only when tagid is empty, to label the tag line; it is also sent with each commit.
	 */
	private String lessonid = "";

	/**
	 * Single-mode media paths and URLs, where an empty string means absent. In batch mode, commit
	 * overwrites picturefile with each photo's temp path in turn.
	 */
	private String picturefile = "";
	private String voicefile = "";
	private String coverfile = "";
	private String coverurl = "";
	private String videofile = "";
	private String videourl = "";
	/**
	 * Time of the post. In single mode bindData sets it to now when no extra supplied one, and the
	 * date dialog replaces it. A batch commit overwrites it with each photo's time.
	 */
	private Date createtime = null;

	/**
	 * Ids of students added beyond studentids. The chooser result replaces the list, tapping a
	 * chip removes one id, and commit merges the list into the recipients.
	 */
	private ArrayList<String> otherstudentids = new ArrayList<String>();

	// 全局控件
	private ImageView ivReturn;
	/**
	 * Overlay shown on the thumbnail when the media is a video cover; tapping it plays videofile
	 * if one is set.
	 */
	private ImageView ivPictureTipByVideo;
	/**
	 * Goon commits and then returns params so the caller can go on with the same recipients and
	 * task; bindData hides it in batch mode.
	 */
	private Button btnGoon;
	private Button btnCommit;
	private ImageView ivDateTime;
	private TextView tvDateTime;
	/**
	 * Holds one inflated chip per extra student; bindOtherStudentList rebuilds it.
	 */
	private LinearLayout llOtherStudentList;
	private ImageView ivAppendOtherStudent;
	private ImageView ivPicture;
	private TextView tvTag;
	/**
	 * The star and privacy toggles keep their state in the view tag as "1" or "0", and commit
	 * reads those tags to build the config string.
	 */
	private ImageView ivStar;
	private ImageView ivPrivacy;
	/**
	 * Post text; it is trimmed before the checks and before sending.
	 */
	private EditText etTwitter;
	/**
	 * Photo grid for batch mode, drawn by fsaPictureList from oPictures.
	 */
	private GridView gvPictureList;

	// 适配器
	private PictureSimpleAdapter fsaPictureList;

	// 全局变量
	private List<Map<String, Object>> oPictures = new ArrayList<Map<String, Object>>();

	// 窗体
	private ChoseDateTime001Dialog dgChoseDateTime;

	/**
	 * Hands the layout to MyActivity's onCreate. Any exception becomes a MyResult message on
	 * hdMain instead of being thrown.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		try {
			super.onCreate(savedInstanceState,
					R.layout.self_ac_other_multimedia_commit_004);
		} catch (Exception e) {
			hdMain.sendMessage(new MyResult(this, e).toMessage());
		}

	}

	/**
	 * Delegates to MyActivity's key handling with this screen's return result code; if that
	 * throws, the result stays false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		try {
			result = super.onKeyDown(keyCode, event, Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT004_RESULT_CODE_RETURN);
		} catch (Exception e) {
			hdMain.sendMessage(new MyResult(this, e).toMessage());
		}

		return result;
	}

	/**
	 * Every child screen here starts with the one COMMIT004 request code, so the origin is found
	 * from resultCode / 10. Integer division drops the last digit, so any result code from ten
	 * times a child's request code up to nine more maps to that child. Only each child's COMMIT
	 * result is acted on; other codes are ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT004_REQUEST_CODE) {
			try {

				if (resultCode / 10 == Config.ACTIVITY_STUDENT_CHOSE_REQUEST_CODE) {
					// 学员选取后续事件

					if (resultCode == Config.ACTIVITY_STUDENT_CHOSE_RESULT_CODE_COMMIT) {// 选取学员

						// The chooser returns the whole selection, which replaces the list before
						// the chips are redrawn.
						otherstudentids = data.getExtras().getStringArrayList(
								"chosedstudentids");

						bindOtherStudentList();
					}

				} else if (resultCode / 10 == Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_FOLDERSELECT_REQUEST_CODE) {
					// 多图发布后续事件

					if (resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_FOLDERSELECT_RESULT_CODE_COMMIT) {// 添加图片

						// The picker returns the whole updated list, not just the additions, so it
						// replaces chosedimagelist before the grid is rebuilt.
						chosedimagelist = data.getExtras().getStringArrayList(
								"chosedimagelist");

						refreshPictureList();
					}

				} else if (resultCode / 10 == Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_CHOSEDIMAGEPREVIEW_REQUEST_CODE) {
					// 图片选取后续事件

					if (resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_CHOSEDIMAGEPREVIEW_RESULT_CODE_COMMIT) {

						// The preview screen may have dropped photos, so its list likewise
						// replaces the current one.
						chosedimagelist = data.getExtras().getStringArrayList(
								"chosedimagelist");

						refreshPictureList();

					}
				}
			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(this, e).toMessage());
			}
		}

	}

	// ================================================================================================================

	protected void init() throws Exception {

		// Creates the bitmap cache before any view can ask loadBitmap for an image. It then binds
		// the views and attaches the picture adapter, which shares the oPictures list, so later
		// edits to that list appear after notifyDataSetChanged.
		try {

			// 图片内存池化
			mcImageList = new MyLruCacheForBitmap();

			// 初始化全局控件
			ivReturn = (ImageView) findViewById(R.id.ivReturnForOtherMultiMediaCommit004AC);
			btnGoon = (Button) findViewById(R.id.btnGoonForOtherMultiMediaCommit004AC);
			btnCommit = (Button) findViewById(R.id.btnCommitForOtherMultiMediaCommit004AC);
			ivDateTime = (ImageView) findViewById(R.id.ivDateTimeForOtherMultiMediaCommit004AC);
			tvDateTime = (TextView) findViewById(R.id.tvDateTimeForOtherMultiMediaCommit004AC);
			llOtherStudentList = (LinearLayout) findViewById(R.id.llOtherStudentListForOtherMultiMediaCommit004AC);
			ivAppendOtherStudent = (ImageView) findViewById(R.id.ivAppendOtherStudentForOtherMultiMediaCommit004AC);
			ivPicture = (ImageView) findViewById(R.id.ivPictureForOtherMultiMediaCommit004AC);
			ivPictureTipByVideo = (ImageView) findViewById(R.id.ivPictureTipByVideoForOtherMultiMediaCommit004AC);
			tvTag = (TextView) findViewById(R.id.tvTagForOtherMultiMediaCommit004AC);
			ivStar = (ImageView) findViewById(R.id.ivStarForOtherMultiMediaCommit004AC);
			ivPrivacy = (ImageView) findViewById(R.id.ivPrivacyForOtherMultiMediaCommit004AC);
			etTwitter = (EditText) findViewById(R.id.etTwitterForOtherMultiMediaCommit004AC);
			gvPictureList = (GridView) findViewById(R.id.gvPictureListForOtherMultiMediaCommit004AC);

			fsaPictureList = new PictureSimpleAdapter(oPictures);
			gvPictureList.setAdapter(fsaPictureList);

		} catch (Exception e) {
			throw e;
		}

	}

	/**
	 * Copies each launch extra that is present. Missing keys keep their defaults: empty strings,
	 * false, an empty list or a null time. A null bundle leaves every default in place.
	 */
	protected void bindParam(Bundle param) throws Exception {

		if (param != null) {
			try {

				if (param.containsKey("multiplepicture"))
					this.multiplepicture = param.getBoolean("multiplepicture");

				if (param.containsKey("chosedimagelist"))
					this.chosedimagelist = param
							.getStringArrayList("chosedimagelist");

				if (param.containsKey("studentfilter"))
					this.studentfilter = param.getString("studentfilter");

				if (param.containsKey("taskid"))
					this.taskid = param.getString("taskid");

				if (param.containsKey("tagid"))
					this.tagid = param.getString("tagid");

				if (param.containsKey("teacherids"))
					this.teacherids = param.getString("teacherids");

				if (param.containsKey("studentids"))
					this.studentids = param.getString("studentids");

				if (param.containsKey("otherstudentids"))
					this.otherstudentids = param
							.getStringArrayList("otherstudentids");

				if (param.containsKey("parentids"))
					this.parentids = param.getString("parentids");

				if (param.containsKey("lessonid"))
					this.lessonid = param.getString("lessonid");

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

				// createtime arrives as a serialized Date and is cast back to Date.
				if (param.containsKey("createtime"))
					this.createtime = (Date) param.get("createtime");

			} catch (Exception e) {
				throw e;
			}
		}
	}

	protected void bindListener() throws Exception {

		try {
			ivReturn.setOnClickListener(ivReturnOnClickListener);
			ivPictureTipByVideo
					.setOnClickListener(ivPictureTipByVideoOnClickListener);
			btnGoon.setOnClickListener(btnGoonOnClickListener);
			btnCommit.setOnClickListener(btnCommitOnClickListener);
			ivStar.setOnClickListener(ivStarOnClickListener);
			ivPrivacy.setOnClickListener(ivPrivacyOnClickListener);
			// The icon and the text share one listener, so tapping either opens the date dialog.
			ivDateTime.setOnClickListener(tvDateTimeOnClickListener);
			tvDateTime.setOnClickListener(tvDateTimeOnClickListener);
			ivAppendOtherStudent
					.setOnClickListener(ivAppendOtherStudentOnClickListener);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Reads the fields that bindParam fills, so bindParam must run first. It sets the visibility
	 * for the current mode, starts the student and tag lookups and picks which thumbnail to show.
	 */
	protected void bindData() throws Exception {

		try {
			super.bindData();

			// The star can be set only when creating a task; editing or appending hides it.
			if (taskid.equals(""))
				ivStar.setVisibility(View.VISIBLE);// 任务创建的时候，星标可用。
			else
				ivStar.setVisibility(View.GONE);// 任务编辑的时候（包括追加），星标不可用。

			// Batch mode rebuilds the grid from chosedimagelist. Single mode instead shows the
			// post time, formatted to the minute and defaulting to now.
			if (multiplepicture) {
				refreshPictureList();
				gvPictureList.setVisibility(View.VISIBLE);
				btnGoon.setVisibility(View.GONE);
				ivDateTime.setVisibility(View.GONE);
				tvDateTime.setVisibility(View.GONE);
			} else {
				gvPictureList.setVisibility(View.GONE);
				btnGoon.setVisibility(View.VISIBLE);
				ivDateTime.setVisibility(View.VISIBLE);
				tvDateTime.setVisibility(View.VISIBLE);

				if (createtime == null)
					createtime = new Date();

				SimpleDateFormat dfDateTime = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				tvDateTime.setText(dfDateTime.format(createtime));
			}

			bindOtherStudentList();
			bindTag();

			// Thumbnail order is a local picture first, then a local video cover, then a remote
			// cover URL loaded at 75 dp square. The video overlay shows in both cover cases.
			// Bitmaps read from files are also stored in bmpImages under their own key.
			if (!picturefile.equals("")) {

				Bitmap bmpTMP = ImageDAL.getBitmap(FileDAL.read(picturefile));
				bmpImages.put("picture", bmpTMP);
				ivPicture.setImageBitmap(bmpTMP);
				ivPicture.setVisibility(View.VISIBLE);
				ivPictureTipByVideo.setVisibility(View.GONE);
			} else if (!coverfile.equals("")) {

				Bitmap bmpTMP = ImageDAL.getBitmap(FileDAL.read(coverfile));
				bmpImages.put("cover", bmpTMP);
				ivPicture.setImageBitmap(bmpTMP);
				ivPicture.setVisibility(View.VISIBLE);
				ivPictureTipByVideo.setVisibility(View.VISIBLE);
			} else if (!coverurl.equals("")) {
				loadBitmap(coverurl, ivPicture, Bitmap.Config.RGB_565,
						UnitDAL.getPX(context, 75), UnitDAL.getPX(context, 75));
				ivPicture.setVisibility(View.VISIBLE);
				ivPictureTipByVideo.setVisibility(View.VISIBLE);
			} else {
				ivPicture.setVisibility(View.GONE);
				ivPictureTipByVideo.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			throw e;
		}

	}

	/**
	 * Without a tag id the label is set at once: the fixed lesson text when lessonid is set,
	 * otherwise blank. With a tag id, bindTagRunnable fetches the title on a new thread.
	 */
	private void bindTag() throws Exception {

		try {

			if (tagid.equals("")) {
				if (!lessonid.equals(""))
					tvTag.setText("上课");
				else
					tvTag.setText("");
			} else {
				new Thread(new bindTagRunnable(context, hdMain, pdMain)).start();
			}

		} catch (Exception e) {
			throw e;
		}

	}

	/**
	 * The chips are cleared before the lookup starts, so a later call, such as the one after the
	 * chooser returns, leaves no old chips behind.
	 */
	private void bindOtherStudentList() throws Exception {

		try {

			llOtherStudentList.removeAllViews();
			new Thread(new bindOtherStudentListRunnable(context, hdMain, pdMain))
					.start();

		} catch (Exception e) {
			throw e;
		}

	}

	/**
	 * Rebuilds oPictures in place as one map per chosen path followed by one map with an empty
	 * path, which the adapter draws as the add-photo button. Example: two chosen photos give three
	 * grid cells with the button third, and an empty list gives the button alone.
	 */
	private void refreshPictureList() throws Exception {

		try {

			Map<String, Object> oPicture;

			oPictures.clear();

			for (String chosedimage : chosedimagelist) {
				try {

					oPicture = new HashMap<String, Object>();
					oPicture.put("file", chosedimage);
					oPictures.add(oPicture);
				} catch (Exception e) {
				}
			}

			oPicture = new HashMap<String, Object>();
			oPicture.put("file", "");
			oPictures.add(oPicture);

			synchronized (oPictures) {
				fsaPictureList.notifyDataSetChanged();
			}

		} catch (Exception e) {
			throw e;
		}

	}

	// ================================================================================================================

	private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener() {

		// Closes the screen with the return result code, so the caller can tell it apart from a
		// commit.
		public void onClick(View view) {

			try {
				fallback(
						context,
						Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT004_RESULT_CODE_RETURN);
				overridePendingTransition(R.anim.com_cj5260_common_null_in,
						R.anim.com_cj5260_common_fade_zoom_out);
			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(Commit004Activity.this, e)
						.toMessage());
			}

		}
	};

	private View.OnClickListener ivPictureTipByVideoOnClickListener = new View.OnClickListener() {

		public void onClick(View view) {

			try {

				// The overlay can also show for a cover URL that has no local video; in that case
				// the tap does nothing.
				if (!videofile.equals("")) {

					Intent intent = new Intent(context,
							PlayVideo001Activity.class);
					intent.putExtra("videofile", videofile);
					startActivityForResult(intent, Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT004_REQUEST_CODE);
					overridePendingTransition(
							R.anim.com_cj5260_common_fade_zoom_in,
							R.anim.com_cj5260_common_null_out);
				}

			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(Commit004Activity.this, e)
						.toMessage());
			}

		}
	};

	/**
	 * Runs the same checks and dialog as Commit, but starts goonRunnable, whose success passes
	 * back the recipients and the task id for the next post.
	 */
	private View.OnClickListener btnGoonOnClickListener = new View.OnClickListener() {

		public void onClick(View view) {

			try {

				// Single mode needs trimmed text or at least one media field. Batch mode needs at
				// least one photo and skips the text check. Each failure sends a message through
				// MyResultDAL.success_4 and returns before any dialog appears.
				if (multiplepicture == false
						&& etTwitter.getText().toString().trim().equals("")
						&& picturefile.equals("") && voicefile.equals("")
						&& coverfile.equals("") && coverurl.equals("")
						&& videofile.equals("") && videourl.equals("")) {
					hdMain.sendMessage(MyResultDAL.success_4(1, "请输入您想说的话")
							.toMessage(Commit004Activity.this));
					return;
				} else if (multiplepicture == true
						&& chosedimagelist.size() == 0) {
					hdMain.sendMessage(MyResultDAL.success_4(1, "请添加照片")
							.toMessage(Commit004Activity.this));
					return;
				}

				// Neither back nor a touch outside can dismiss the dialog, so it blocks input
				// while the runnable reads the fields.
				pdMain = new ProgressDialog(context);
				pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pdMain.setTitle("提示");
				pdMain.setMessage("正在提交服务器，请稍后...");
				pdMain.setCancelable(false);
				pdMain.setCanceledOnTouchOutside(false);
				pdMain.setIndeterminate(false);
				pdMain.show();

				new Thread(new goonRunnable(context, hdMain, pdMain)).start();

			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(Commit004Activity.this, e)
						.toMessage());
			}

		}
	};

	/**
	 * Checks the input like Goon, then starts commitRunnable, whose success refreshes the main
	 * task list and closes the screen.
	 */
	private View.OnClickListener btnCommitOnClickListener = new View.OnClickListener() {

		public void onClick(View view) {

			try {

				// Same rules as in the Goon listener, so the two listeners must stay in step.
				if (multiplepicture == false
						&& etTwitter.getText().toString().trim().equals("")
						&& picturefile.equals("") && voicefile.equals("")
						&& coverfile.equals("") && coverurl.equals("")
						&& videofile.equals("") && videourl.equals("")) {
					hdMain.sendMessage(MyResultDAL.success_4(1, "请输入您想说的话")
							.toMessage(Commit004Activity.this));
					return;
				} else if (multiplepicture == true
						&& chosedimagelist.size() == 0) {
					hdMain.sendMessage(MyResultDAL.success_4(1, "请添加照片")
							.toMessage(Commit004Activity.this));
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

				new Thread(new commitRunnable(context, hdMain, pdMain)).start();

			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(Commit004Activity.this, e)
						.toMessage());
			}

		}
	};

	/**
	 * Each tap hides the keyboard, then flips the tag between "1" and "0" and swaps the drawable
	 * to match.
	 */
	private View.OnClickListener ivStarOnClickListener = new View.OnClickListener() {

		public void onClick(View view) {

			try {
				// Hiding the keyboard is best effort: with no focused view the call throws and the
				// exception is ignored.
				immMain.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}

			try {

				if (ivStar.getTag().toString().equals("1")) {
					ivStar.setImageResource(R.drawable.self_other_multimedia_image_checkbox_star_002_bg_checked_false);
					ivStar.setTag("0");
				} else {
					ivStar.setImageResource(R.drawable.self_other_multimedia_image_checkbox_star_002_bg_checked_true);
					ivStar.setTag("1");
				}

			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(Commit004Activity.this, e)
						.toMessage());
			}

		}
	};

	/**
	 * Toggles the privacy flag the same way as the star; commit sends it as the second config
	 * field.
	 */
	private View.OnClickListener ivPrivacyOnClickListener = new View.OnClickListener() {

		public void onClick(View view) {

			try {
				immMain.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}

			try {

				if (ivPrivacy.getTag().toString().equals("1")) {
					ivPrivacy.setImageResource(R.drawable.self_other_multimedia_image_checkbox_privacy_002_bg_checked_false);
					ivPrivacy.setTag("0");
				} else {
					ivPrivacy.setImageResource(R.drawable.self_other_multimedia_image_checkbox_privacy_002_bg_checked_true);
					ivPrivacy.setTag("1");
				}

			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(Commit004Activity.this, e)
						.toMessage());
			}

		}
	};

	/**
	 * Opens the date-time dialog at the shown time. The allowed range runs from five years before
	 * the shown time up to today, so picking an older time and reopening pushes the lower bound
	 * further back.
	 */
	private View.OnClickListener tvDateTimeOnClickListener = new View.OnClickListener() {

		public void onClick(View view) {

			try {
				immMain.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}

			try {

				// 选择照片拍摄时间

				SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat dfDateTime = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");

				Date dtNow = new Date();

				Bundle param = new Bundle();
				param.putString("datetime", tvDateTime.getText().toString());

				Calendar calendar = Calendar.getInstance();
				// The shown text is parsed back with the same minute pattern used to write it, so
				// the two patterns must stay equal.
				calendar.setTime(dfDateTime.parse(tvDateTime.getText()
						.toString()));
				calendar.add(Calendar.YEAR, -5);

				param.putString("startdate",
						dfDate.format(calendar.getTime()));
				param.putString("enddate", dfDate.format(dtNow));

				// The dialog is built once and reused; later opens only pass the new range.
				if (dgChoseDateTime == null)
					dgChoseDateTime = new ChoseDateTime001Dialog(
							Commit004Activity.this, param, 909,
							R.style.self_other_style_dialog_001);
				else
					dgChoseDateTime.setParam(param);

				dgChoseDateTime.show();

				// The width is applied after show so the dialog spans the full screen width.
				WindowManager.LayoutParams params = dgChoseDateTime.getWindow()
						.getAttributes();
				params.width = SystemDAL.getScreenWidth(Commit004Activity.this);
				dgChoseDateTime.getWindow().setAttributes(params);

				dgChoseDateTime
						.setOnCommitListener(dgChoseDateTimeOnCommitListener);

			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(Commit004Activity.this, e)
						.toMessage());
			}

		}
	};

	/**
	 * Stores the picked time in createtime and shows it. The finally block dismisses the dialog
	 * even if formatting fails.
	 */
	private View.OnClickListener dgChoseDateTimeOnCommitListener = new View.OnClickListener() {

		public void onClick(View view) {

			try {
				// 选择器，确定事件

				try {
					SimpleDateFormat dfDateTime = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					createtime = dgChoseDateTime.getSelected();
					tvDateTime.setText(dfDateTime.format(dgChoseDateTime
							.getSelected()));

				} catch (Exception e) {
					throw e;
				} finally {
					dgChoseDateTime.dismiss();
				}

			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(Commit004Activity.this, e)
						.toMessage());
			}

		}
	};

	/**
	 * Opens the student chooser seeded with the current extra students, and passes the class's own
	 * studentids string as one excluded entry.
	 */
	private View.OnClickListener ivAppendOtherStudentOnClickListener = new View.OnClickListener() {

		public void onClick(View view) {

			try {
				immMain.hideSoftInputFromWindow(((Activity) context)
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}

			try {
				// 选择他班学员

				ArrayList<String> removedstudentlist = new ArrayList<String>();
				if (!studentids.equals(""))
					removedstudentlist.add(studentids);

				Intent intent = new Intent(context, ChoseActivity.class);

				intent.putExtra("title", "选择学员");
				intent.putExtra("filter", studentfilter);
				// The counts go as strings here, unlike the integer counts sent to the photo
				// screens.
				intent.putExtra("mincount", "1");
				intent.putExtra("maxcount", "0");
				intent.putExtra("chosedstudentids", otherstudentids);
				intent.putExtra("removedstudentids", removedstudentlist);

				startActivityForResult(intent, Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT004_REQUEST_CODE);

				overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in,
						R.anim.com_cj5260_common_null_out);

			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(Commit004Activity.this, e)
						.toMessage());
			}

		}
	};

	/**
	 * Each chip carries its SStudent as its tag. Tapping a chip removes that id from
	 * otherstudentids and the chip from the row, with no server call.
	 */
	private View.OnClickListener vOtherStudentListItemOnClickListener = new View.OnClickListener() {

		public void onClick(View view) {

			try {
				immMain.hideSoftInputFromWindow(((Activity) context)
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}

			try {

				SStudent student = (SStudent) view.getTag();

				otherstudentids.remove(student.id);

				llOtherStudentList.removeView(view);

			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(Commit004Activity.this, e)
						.toMessage());
			}

		}
	};

	/**
	 * Opens the preview of all chosen photos at the tapped one. The view's tag is the
	 * PictureViewHolder set in its constructor, and the holder's file is compared with each path;
	 * if none match, no position extra is sent.
	 */
	private View.OnClickListener PictureListItemOnClickListener = new View.OnClickListener() {

		public void onClick(View view) {

			try {
				immMain.hideSoftInputFromWindow(((Activity) context)
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}

			try {
				// 查看

				PictureViewHolder holder = (PictureViewHolder) view.getTag();

				Intent intent = new Intent(context,
						ChosedImagePreviewActivity.class);

				intent.putExtra("mincount", 1);
				intent.putExtra("maxcount", 100);
				intent.putExtra("chosedimagelist", chosedimagelist);

				for (int intfor = 0; intfor < chosedimagelist.size(); intfor++) {
					try {

						if (chosedimagelist.get(intfor).equals(holder.file)) {
							intent.putExtra("position", intfor);
							break;
						}
					} catch (Exception e) {
					}
				}

				startActivityForResult(intent, Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT004_REQUEST_CODE);

			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(Commit004Activity.this, e)
						.toMessage());
			}

		}
	};

	/**
	 * The add cell opens the folder picker with the current selection and a range of 1 to 100
	 * photos; its result replaces chosedimagelist.
	 */
	private View.OnClickListener PictureListItemAppendOnClickListener = new View.OnClickListener() {

		public void onClick(View view) {

			try {
				immMain.hideSoftInputFromWindow(((Activity) context)
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}

			try {
				// 补充照片

				Intent intent = new Intent(context,
						FolderSelectActivity.class);

				intent.putExtra("title", "选择多张照片");
				intent.putExtra("mincount", 1);
				intent.putExtra("maxcount", 100);
				intent.putExtra("chosedimagelist", chosedimagelist);

				startActivityForResult(intent, Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT004_REQUEST_CODE);

				overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in,
						R.anim.com_cj5260_common_null_out);

			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(Commit004Activity.this, e)
						.toMessage());
			}

		}
	};

	// ================================================================================================================

	@SuppressLint("InflateParams")
	protected class bindOtherStudentListRunnable extends MyRunnable {

		/**
		 * Looks up each extra student separately. A lookup that throws or returns a false State
		 * drops that student instead of failing the whole list. deal returns the found students
		 * with their count, and success reads result.Code as that count, building chips only when
		 * it is above zero.
		 */
		public bindOtherStudentListRunnable(Context context, Handler hdMain) {

			super(context, hdMain);

		}

		public bindOtherStudentListRunnable(Context context, Handler hdMain,
				ProgressDialog pdMain) {

			super(context, hdMain, pdMain);

		}

		protected MyResult deal() throws Exception {

			try {

				ArrayList<SStudent> students = new ArrayList<SStudent>();

				MyResult resultTMP;

				for (String studentid : otherstudentids) {
					try {

						resultTMP = SStudentDAL.getStudentInfo(context,
								studentid);
						if (resultTMP.State)
							students.add((SStudent) resultTMP.Data);

					} catch (Exception e) {
					}
				}

				return MyResultDAL.success_5(students.size(), "", students);

			} catch (Exception e) {
				throw e;
			}
		}

		@SuppressWarnings("unchecked")
		protected void success(MyResult result) throws Exception {

			try {
				if (result.Code > 0) {
					ArrayList<SStudent> students = (ArrayList<SStudent>) result.Data;

					View vStudent;
					ImageView ivStudentFace;
					TextView tvStudentName;

					for (SStudent student : students) {
						try {

							vStudent = LayoutInflater
									.from(context)
									.inflate(
											R.layout.self_vw_other_multimedia_commit_004_otherstudentlist_item,
											null);
							vStudent.setTag(student);
							vStudent.setOnClickListener(vOtherStudentListItemOnClickListener);

							ivStudentFace = (ImageView) vStudent
									.findViewById(R.id.ivStudentFaceForOtherMultimediaCommit004OtherStudentListItemVW);
							ivStudentFace.setTag(student.face);
							// A face with an empty URL is left unset. A cached bitmap is used
							// directly; otherwise loadBitmap fetches the face at 30 dp square.
							if (!student.face.equals("")) {
								if (mcImageList.get(student.face) != null)
									ivStudentFace
											.setImageBitmap(mcImageList
													.get(student.face));
								else
									loadBitmap(student.face, ivStudentFace,
											Bitmap.Config.RGB_565,
											UnitDAL.getPX(context, (float) 30),
											UnitDAL.getPX(context, (float) 30));
							}

							tvStudentName = (TextView) vStudent
									.findViewById(R.id.tvStudentNameForOtherMultimediaCommit004OtherStudentListItemVW);
							tvStudentName.setText(student.name);

							// A chip that fails to build is skipped, so the row can hold fewer
							// chips than otherstudentids has ids.
							llOtherStudentList.addView(vStudent);

						} catch (Exception e) {
						}
					}

				}
			} catch (Exception e) {
				throw e;
			}
		}
	}

	/**
	 * Fetches the tag for tagid and shows its title; when Code is not above zero the label keeps
	 * its earlier text.
	 */
	protected class bindTagRunnable extends MyRunnable {

		public bindTagRunnable(Context context, Handler hdMain) {

			super(context, hdMain);

		}

		public bindTagRunnable(Context context, Handler hdMain,
				ProgressDialog pdMain) {

			super(context, hdMain, pdMain);

		}

		protected MyResult deal() throws Exception {

			try {

				return STaskDAL.getTagInfo(context, tagid);

			} catch (Exception e) {
				throw e;
			}
		}

		protected void success(MyResult result) throws Exception {

			try {
				if (result.Code > 0) {

					STag tag = (STag) result.Data;

					tvTag.setText(tag.title);

				}
			} catch (Exception e) {
				throw e;
			}
		}
	}

	/**
	 * Builds the recipient lists and the config string, then sends either one post or, in batch
	 * mode, one entry per photo.
	 */
	protected class commitRunnable extends MyRunnable {

		public commitRunnable(Context context, Handler hdMain) {

			super(context, hdMain);

		}

		public commitRunnable(Context context, Handler hdMain,
				ProgressDialog pdMain) {

			super(context, hdMain, pdMain);

		}

		protected MyResult deal() throws Exception {

			try {

				// Splitting on commas and skipping ids already added keeps first-seen order with
				// no duplicates; an empty string gives an empty list rather than one empty id.
				ArrayList<String> teachers = new ArrayList<String>();
				if (!teacherids.equals("")) {
					for (String teacherid : teacherids.split(",")) {
						try {
							if (!teachers.contains(teacherid))
								teachers.add(teacherid);
						} catch (Exception e) {
						}
					}
				}

				ArrayList<String> students = new ArrayList<String>();
				if (!studentids.equals("")) {
					for (String studentid : studentids.split(",")) {
						try {
							if (!students.contains(studentid))
								students.add(studentid);
						} catch (Exception e) {
						}
					}
				}
				// Extra students are merged after the class students. Example: studentids
				// "s1,s2,s1" with extra ids s2 and s3 gives s1, s2, s3.
				for (String studentid : otherstudentids) {
					try {
						if (!students.contains(studentid))
							students.add(studentid);
					} catch (Exception e) {
					}
				}

				ArrayList<String> parents = new ArrayList<String>();
				if (!parentids.equals("")) {
					for (String parentid : parentids.split(",")) {
						try {
							if (!parents.contains(parentid))
								parents.add(parentid);
						} catch (Exception e) {
						}
					}
				}

				// The config is the star flag and the privacy flag joined by a bar, so starred and
				// private reads "1|1" and neither reads "0|0".
				StringBuilder sbConfig = new StringBuilder();
				sbConfig.append(ivStar.getTag().toString().equals("1") ? "1"
						: "0");
				sbConfig.append("|"
						+ (ivPrivacy.getTag().toString().equals("1") ? "1"
								: "0"));

				// In single mode, a null time sends the post through spot003; otherwise it goes
				// through spot005 with createtime.
				if (!multiplepicture) {

					if (createtime == null)
						return STaskDAL.spot003(context, teachers, students,
								parents, taskid, tagid, lessonid, etTwitter
										.getText().toString().trim(),
								picturefile, voicefile, coverfile, coverurl,
								videofile, videourl, sbConfig.toString());
					else
						return STaskDAL.spot005(context, teachers, students,
								parents, taskid, tagid, lessonid, etTwitter
										.getText().toString().trim(),
								picturefile, voicefile, coverfile, coverurl,
								videofile, videourl, sbConfig.toString(),
								createtime);

				} else {// 多图发布

					// strIDs collects "C" plus each returned code. strTwitter and strTaskID are
					// locals, so the text and task id can change between photos without touching
					// the fields until the end.
					ArrayList<String> strIDs = new ArrayList<String>();

					String strTwitter = etTwitter.getText().toString().trim();
					String strTaskID = taskid;

					ArrayList<Object[]> oFiles = new ArrayList<Object[]>();
					int rank = 0;

					for (String chosedimage : chosedimagelist) {
						try {

							// If EXIF cannot read the file, exif stays null. The rotation then
							// stays zero, and the time block falls into its catch, leaving no
							// time.
							ExifInterface exif = null;
							try {
								exif = new ExifInterface(chosedimage);
							} catch (IOException e) {
								e.printStackTrace();
							}

							int digree = 0;
							if (exif != null) {
								int ori = exif
										.getAttributeInt(
												ExifInterface.TAG_ORIENTATION,
												ExifInterface.ORIENTATION_UNDEFINED);
								// Only the three plain rotations map to degrees; mirrored or
								// undefined orientations keep zero and the photo is written
								// unrotated.
								switch (ori) {
								case ExifInterface.ORIENTATION_ROTATE_90:
									digree = 90;
									break;
								case ExifInterface.ORIENTATION_ROTATE_180:
									digree = 180;
									break;
								case ExifInterface.ORIENTATION_ROTATE_270:
									digree = 270;
									break;
								}
							}

							Date dtCreateTime;
							try {
								// EXIF times use colons in the date part, so dashes and slashes
								// are turned into colons and all three spellings parse with one
								// pattern. Any failure, including a missing tag, leaves the time
								// null.
								String strDateTime = exif
										.getAttribute(ExifInterface.TAG_DATETIME);
								strDateTime = strDateTime.replace("-", ":");
								strDateTime = strDateTime.replace("/", ":");
								dtCreateTime = new SimpleDateFormat(
										"yyyy:MM:dd HH:mm:ss")
										.parse(strDateTime);
							} catch (Exception e) {
								dtCreateTime = null;
							}

							// Without mounted external storage the original path is sent as it is,
							// unscaled and unrotated.
							String strPictureFile = chosedimage;
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {

								String strPath = Environment
										.getExternalStorageDirectory().toString()
										+ Global.strFilePath
										+ "temp"
										+ File.separator;
								// The name is the current time to the second plus rank, so photos
								// processed within the same second still get separate temp files;
								// kk is the 1 to 24 hour form.
								String strFileName = DateFormat.format(
										"yyyyMMddkkmmss", new Date()).toString()
										+ "-" + String.valueOf(rank) + ".jpg.tmp";

								strPictureFile = strPath + strFileName;

								File folder = new File(strPath);

								if (!folder.exists())
									folder.mkdirs();

								Bitmap bmpPicture = null;
								Bitmap bmpDesc = null;
								try {
									
									// 按最大尺寸缩小采样后再解码
									BitmapFactory.Options options = new BitmapFactory.Options();
									// A bounds-only decode reads the size without loading any
									// pixels.
									options.inJustDecodeBounds = true;
									BitmapFactory.decodeFile(chosedimage, options);
									
									// The sample size is the larger of the width and height ratios
									// to the capture limits. It is raised to at least 1 and then
									// truncated to an int. Example: ratios of 3 and 2 give 3,
									// which the decoder rounds down to a power of two, 2.
									float ftRate = (float) Math.max(options.outWidth
											/ Capture001Activity.intMaxPictureWidth,
											options.outHeight / Capture001Activity.intMaxPictureHeight);
									if(ftRate<1.0f)
										ftRate = 1.0f;									
									options.inSampleSize = (int) ftRate;
									options.inJustDecodeBounds = false;
									bmpPicture = BitmapFactory.decodeFile(chosedimage ,options);

									// Rotating by the EXIF angle writes the photo upright to the
									// temp file; with no angle the decoded bitmap is written as it
									// is.
									if (digree > 0) {
										Matrix m = new Matrix();
										m.postRotate(digree);
										bmpDesc = Bitmap.createBitmap(
												bmpPicture, 0, 0,
												bmpPicture.getWidth(),
												bmpPicture.getHeight(), m,
												true);
									} else {
										bmpDesc = bmpPicture;
									}

									// A failed write ends the whole commit before any database
									// work has begun.
									if (!FileDAL.write(strPictureFile,
											ImageDAL.getBytes(bmpDesc))) {

										return MyResultDAL.defeat(context, 1);
									}
								} finally {
									// Both bitmaps are released after each photo so a large batch
									// does not hold them in memory; when there was no rotation
									// they are the same bitmap.
									if (bmpDesc != null)
										bmpDesc.recycle();

									if (bmpPicture != null)
										bmpPicture.recycle();
								}
							}

							// 按拍摄时间排序
							Object[] oFile = new Object[2];
							// Each entry pairs a time with a path. Photos without an EXIF time get
							// the current time and are appended at the end. Dated photos are
							// inserted before the first entry with a later time, an insertion sort
							// in which equal times keep pick order. Example: A picked first, then
							// undated B, then C taken before A, gives C, A, B.
							oFile[1] = strPictureFile;
							if (dtCreateTime == null) {
								oFile[0] = new Date();
								oFiles.add(oFile);
							} else {

								oFile[0] = dtCreateTime;

								if (oFiles.size() == 0) {
									oFiles.add(oFile);
								} else {
									boolean flag = true;
									for (int intfor = 0; intfor < oFiles
											.size(); intfor++) {
										try {
											if (dtCreateTime
													.before((Date) oFiles
															.get(intfor)[0])) {
												oFiles.add(intfor, oFile);
												flag = false;
												break;
											}
										} catch (Exception e) {
										}
									}
									if (flag)
										oFiles.add(oFile);
								}
							}
						} finally {
							// rank advances even when a photo fails, which keeps temp names
							// unique. An exception still propagates and ends the commit.
							rank++;
						}
					}

					MyResult result;

					// All photo entries share one writable database transaction, so an entry that
					// fails or throws ends the transaction without it being marked successful.
					SQLiteDatabase sqlDB = DataBase.sqlHelper
							.getWritableDatabase();
					try {

						sqlDB.beginTransaction();

						for (Object[] oFile : oFiles) {
							try {

								// The fields are reused to hold the current photo's values, so
								// after the loop they hold the last photo's time and path.
								createtime = (Date) oFile[0];
								picturefile = oFile[1].toString();

								result = STaskDAL.spot005(sqlDB, context,
										teachers, students, parents, strTaskID,
										tagid, lessonid, strTwitter,
										picturefile, voicefile, coverfile,
										coverurl, videofile, videourl,
										sbConfig.toString(), createtime);
								if (result.State) {

									strIDs.add("C"
											+ String.valueOf(result.Code));

									// The first picture creates the task when no taskid was given.
									// Its id, in the form "C" plus the code, becomes taskid so the
									// remaining pictures are appended to that same task. The field
									// is updated only once the transaction succeeds, so the
									// activity keeps the new id afterwards.
									if (strTaskID.equals(""))
										strTaskID = "C"
												+ String.valueOf(result.Code);
									// The text is sent only with the first successful photo; later
									// photos go with empty text.
									if (!strTwitter.equals(""))
										strTwitter = "";

								} else {

									// Returning here skips setTransactionSuccessful, so
									// endTransaction in the finally rolls back the entries made so
									// far.
									return result;
								}
							} catch (Exception e) {
								throw e;
							}
						}

						sqlDB.setTransactionSuccessful();
						taskid = strTaskID;

						// Code is the number of chosen photos and Data is the id list, which
						// success uses instead of Code.
						return MyResultDAL.success_5(chosedimagelist.size(), "",
								strIDs);

					} finally {
						sqlDB.endTransaction();
					}
				}
			} catch (Exception e) {
				throw e;
			}
		}

		@SuppressWarnings("unchecked")
		protected void success(MyResult result) throws Exception {

			try {
				// Ends the analytics event, refreshes the main task list with the new ids and the
				// tag label, then closes with the commit result code. Batch results carry an id
				// list in Data; otherwise the single id is "C" plus Code.
				MobclickAgent.onEventEnd(context, "capture", "commit");

				ArrayList<String> strTaskIDs = new ArrayList<String>();

				if (result.Data != null)
					strTaskIDs.addAll((ArrayList<String>) result.Data);
				else
					strTaskIDs.add("C" + String.valueOf(result.Code));

				MainActivity.refreshTaskListForAppendTask(Commit004Activity.this,
						context, Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT004_REQUEST_CODE, strTaskIDs, tvTag.getText().toString());

				fallback(
						context,
						Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT004_RESULT_CODE_COMMIT);
				overridePendingTransition(R.anim.com_cj5260_common_null_in,
						R.anim.com_cj5260_common_fade_zoom_out);
			} catch (Exception e) {
				throw e;
			}
		}
	}

	/**
	 * Uses the same deal as commitRunnable. Its success instead returns the recipients and a task
	 * id so the caller can start another post on the same task. It builds the id from Code only,
	 * which matches single mode, the only mode where Goon is visible.
	 */
	protected class goonRunnable extends commitRunnable {

		public goonRunnable(Context context, Handler hdMain) {

			super(context, hdMain);

		}

		public goonRunnable(Context context, Handler hdMain,
				ProgressDialog pdMain) {

			super(context, hdMain, pdMain);

		}

		protected void success(MyResult result) throws Exception {

			try {
				MobclickAgent.onEventEnd(context, "capture", "commit");

				ArrayList<String> strTaskIDs = new ArrayList<String>();

				strTaskIDs.add("C" + String.valueOf(result.Code));

				MainActivity.refreshTaskListForAppendTask(Commit004Activity.this,
						context, Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT004_REQUEST_CODE, strTaskIDs, tvTag.getText().toString());

				Bundle params = new Bundle();

				params.putString("teacherids", teacherids);
				params.putString("studentids", studentids);
				params.putStringArrayList("otherstudentids", otherstudentids);
				params.putString("parentids", parentids);

				// A new task's id is rebuilt as "C" plus the returned code, the same form batch
				// mode uses; an existing taskid is passed back unchanged.
				if (taskid.equals(""))
					params.putString("taskid", "C" + String.valueOf(result.Code));
				else
					params.putString("taskid", taskid);

				fallback(
						context,
						Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT004_RESULT_CODE_GOON,
						params);

				overridePendingTransition(R.anim.com_cj5260_common_null_in,
						R.anim.com_cj5260_common_fade_zoom_out);
			} catch (Exception e) {
				throw e;
			}
		}
	}

	/**
	 * Uses SimpleAdapter only for its list handling: it gets no layout and no field mappings, and
	 * getView builds each cell from a PictureViewHolder.
	 */
	private class PictureSimpleAdapter extends SimpleAdapter {

		private Context context = Commit004Activity.this;
		private List<? extends Map<String, ?>> datas;

		public PictureSimpleAdapter(List<? extends Map<String, ?>> data) {

			super(Commit004Activity.this, data, 0, new String[] {},
					new int[] {});

			this.datas = data;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View item = null;
			final PictureViewHolder holder;

			// A new cell is inflated through a fresh holder; a recycled cell gets its holder back
			// from its tag.
			if (convertView == null) {
				holder = new PictureViewHolder();
				item = holder.item;
			} else {
				item = convertView;
				holder = (PictureViewHolder) item.getTag();
			}

			try {

				String oldfile = holder.file;
				holder.file = datas.get(position).get("file").toString();

				// An empty path marks the trailing add cell: the image is hidden and cleared, and
				// the add button is shown.
				if (holder.file.equals("")) {
					holder.ivPicture.setVisibility(View.GONE);
					holder.ivPicture.setImageBitmap(null);
					holder.btnAppend.setVisibility(View.VISIBLE);
				} else {
					holder.ivPicture.setVisibility(View.VISIBLE);

					// The gallery placeholder is set only when the cell now shows a different
					// file, so redraws of the same photo do not flash. loadBitmap then fills the
					// image at 60 dp wide, with 0 passed as the height.
					if (oldfile == null || !oldfile.equals(holder.file)) {
						holder.ivPicture
								.setImageResource(android.R.drawable.ic_menu_gallery);
					}

					loadBitmap(holder.file, holder.ivPicture,
							UnitDAL.getPX(context, (float) 60), 0);
					holder.btnAppend.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}

			return item;
		}
	}

	/**
	 * Inflates one grid cell and tags the cell, its button and its image with itself, so the click
	 * handlers and getView can recover the holder and its current file from any of them. The add
	 * button starts hidden, and getView decides which of the two shows.
	 */
	@SuppressLint("InflateParams")
	private class PictureViewHolder {
		public View item = null;
		public Button btnAppend;
		public ImageView ivPicture;
		public String file = null;

		public PictureViewHolder() {

			item = inflater
					.inflate(
							R.layout.self_vw_other_multimedia_commit_004_picturelist_item,
							null);

			btnAppend = (Button) item
					.findViewById(R.id.btnAppendForOtherMultimediaCommit004PictureListItemVW);
			btnAppend.setVisibility(View.GONE);
			btnAppend.setTag(this);
			btnAppend
					.setOnClickListener(PictureListItemAppendOnClickListener);

			ivPicture = (ImageView) item
					.findViewById(R.id.ivPictureForOtherMultimediaCommit004PictureListItemVW);
			ivPicture.setTag(this);
			ivPicture
					.setOnClickListener(PictureListItemOnClickListener);

			item.setTag(this);
		}
	}
}
