/*
 * Lets a teacher compose and post a reply made of text, a picture, voice, a cover or video, a
 * privacy flag, a time, a tag and extra students, either as one item or as a batch of pictures.
 * Launch parameters arrive through bindParam, and bindData then shows the chosen mode, the media
 * preview, the tag and the extra-student rows. The last two are filled in by background runnables.
 * Commit and Goon both validate input and then start commitRunnable or its subclass goonRunnable
 * behind a progress dialog. Its deal either sends a single reply or writes one reply per picture
 * inside one SQLite transaction, ordered by capture time. Results from the student, folder and
 * preview screens come back through onActivityResult and rebuild the student rows or the picture
 * grid.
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
import android.view.View.OnClickListener;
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
import lib.dal.business.server.SStudentDAL;
import lib.dal.business.server.SSubjectDAL;
import lib.dal.business.server.STaskDAL;
import lib.model.business.DataBase;
import lib.model.business.Global;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SStudent;
import lib.model.business.server.STag;
import lib.model.business.Config;

/**
 * Extends MyActivity and overrides its hooks init, bindParam, bindListener and bindData. hdMain,
 * pdMain, immMain, inflater, bmpImages and loadBitmap are not declared here and come from that
 * base.
 */
public class Commit006Activity extends MyActivity {
	
	
	/**
	 * Alias for the activity, so anonymous listeners and inner runnables can pass it where a
	 * Context is needed.
	 */
	private Context context = this;
	
	
	/**
	 * When true the screen works on chosedimagelist as a grid of pictures. When false it works on
	 * the single picture, voice, cover and video fields.
	 */
	private boolean multiplepicture = false;
	/**
	 * Ordered paths of the chosen pictures. The launch bundle, the folder screen and the preview
	 * screen each replace the whole list rather than adding to it.
	 */
	private ArrayList<String> chosedimagelist = new ArrayList<String>();
	
	
	/**
	 * Passed unchanged to the student chooser as its filter.
	 */
	private String studentfilter = "";
	
	
	/**
	 * An empty string means "not given" for each of these. The three id strings are
	 * comma-separated and are split and deduplicated in commitRunnable.deal.
	 */
	private String tagid = "";
	private String teacherids = "";
	private String studentids = "";
	private String parentids = "";
	private String lessonid = "";
	private String picturefile = "";
	private String voicefile = "";
	private String coverfile = "";
	private String coverurl = "";
	private String videofile = "";
	private String videourl = "";
	/**
	 * Stays null until bindData defaults it in single mode or the date picker sets it.
	 * commitRunnable also overwrites it in multi-picture mode.
	 */
	private Date createtime = null;
	
	
	/**
	 * Ids of the extra students shown as removable rows. The chooser result replaces it, tapping a
	 * row removes one id, and Goon passes it on to the next screen.
	 */
	private ArrayList<String> otherstudentids = new ArrayList<String>();
	
	
	/**
	 * The layout is handed to the base onCreate. Any failure is sent to hdMain as a message
	 * instead of crashing the activity.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState, R.layout.self_ac_other_multimedia_commit_006);
		} catch (Exception ex) {
			this.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}
	/**
	 * Gives the base key handling this screen's return result code, so closing by key reports the
	 * same code as the return icon.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		try {
			handled=super.onKeyDown(keyCode, event, Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT006_RESULT_CODE_RETURN);
		} catch (Exception ex) {
			this.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
    	return handled;
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The student chooser, folder selector, preview and video player are all launched with
		// this one request code, so only the result code tells them apart.
		if (requestCode == Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT006_REQUEST_CODE) {
			try {
				// the tens of the result code name the returning screen
				if (resultCode / 10 == Config.ACTIVITY_STUDENT_CHOSE_REQUEST_CODE){
					if (resultCode == Config.ACTIVITY_STUDENT_CHOSE_RESULT_CODE_COMMIT)
					{
						// Takes the chooser's whole selection, then rebuilds every row from it.
						otherstudentids = data.getExtras().getStringArrayList("chosedstudentids");
						bindOtherStudentList();
					}
				} else if (resultCode / 10 == Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_FOLDERSELECT_REQUEST_CODE) {
					if (resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_FOLDERSELECT_RESULT_CODE_COMMIT)
					{
						// The folder screen returns the full new selection, not just the
						// additions.
						chosedimagelist = data.getExtras().getStringArrayList("chosedimagelist");
						refreshPictureList();
					}
				}else if(resultCode / 10 == Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_CHOSEDIMAGEPREVIEW_REQUEST_CODE){
					if(resultCode==Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_CHOSEDIMAGEPREVIEW_RESULT_CODE_COMMIT){
						// The preview screen can drop pictures, so its returned list also replaces
						// the current one.
						chosedimagelist = data.getExtras().getStringArrayList("chosedimagelist");
						refreshPictureList();
					}
				}
			} catch (Exception ex) {
				// A result with no extras fails while reading the list, and the failure is
				// reported here.
				this.hdMain.sendMessage(new MyResult(this, ex).toMessage());
			}
		}
		
	}
	@Override
	protected void init() throws Exception {
		try {
			// The cache must exist before bindOtherStudentListRunnable.success looks up faces in
			// it.
			this.mcImageList = new MyLruCacheForBitmap();
			
			
			this.ivReturn = (ImageView) this.findViewById(R.id.ivReturnForOtherMultiMediaCommit006AC);
			this.btnGoon= (Button) this.findViewById(R.id.btnGoonForOtherMultiMediaCommit006AC);
			this.btnCommit = (Button) this.findViewById(R.id.btnCommitForOtherMultiMediaCommit006AC);
			
			
			this.ivDateTime=(ImageView)this.findViewById(R.id.ivDateTimeForOtherMultiMediaCommit006AC);
			this.tvDateTime = (TextView) this.findViewById(R.id.tvDateTimeForOtherMultiMediaCommit006AC);
			this.llOtherStudentList = (LinearLayout) this.findViewById(R.id.llOtherStudentListForOtherMultiMediaCommit006AC);
			this.ivAppendOtherStudent= (ImageView) this.findViewById(R.id.ivAppendOtherStudentForOtherMultiMediaCommit006AC);
			this.ivPicture=(ImageView) this.findViewById(R.id.ivPictureForOtherMultiMediaCommit006AC);
			this.ivPictureTipByVideo=(ImageView) this.findViewById(R.id.ivPictureTipByVideoForOtherMultiMediaCommit006AC);
			this.tvTag= (TextView) this.findViewById(R.id.tvTagForOtherMultiMediaCommit006AC);
			
			this.cbxPrivacy=(CheckBox) this.findViewById(R.id.cbxPrivacyForOtherMultiMediaCommit006AC);
			this.etTwitter = (EditText) this.findViewById(R.id.etTwitterForOtherMultiMediaCommit006AC);
			
			this.gvPictureList=(GridView)this.findViewById(R.id.gvPictureListForOtherMultiMediaCommit006AC);
			// The adapter keeps a reference to oPictures, so changes to that list show after
			// notifyDataSetChanged.
			this.fsaPictureList=new PictureSimpleAdapter(this.oPictures);
			this.gvPictureList.setAdapter(this.fsaPictureList);
		} catch (Exception ex) {
			throw ex;
		}
	}
	@Override
	protected void bindParam(Bundle bundleParam) throws Exception {
		if (bundleParam != null) {
			try {
				
				if (bundleParam.containsKey("multiplepicture")) {
					this.multiplepicture=bundleParam.getBoolean("multiplepicture");
				}
				if (bundleParam.containsKey("chosedimagelist")) {
					// This replaces the empty default list. A null list stored under this key
					// would fail later when the grid is rebuilt.
					this.chosedimagelist=bundleParam.getStringArrayList("chosedimagelist");
				}
				
				
				if (bundleParam.containsKey("studentfilter")) {
					this.studentfilter = bundleParam.getString("studentfilter");
				}
				
				
				if (bundleParam.containsKey("tagid")) {
					this.tagid = bundleParam.getString("tagid");
				}
				if (bundleParam.containsKey("teacherids")) {
					this.teacherids = bundleParam.getString("teacherids");
				}
				if (bundleParam.containsKey("studentids")) {
					this.studentids = bundleParam.getString("studentids");
				}
				if (bundleParam.containsKey("otherstudentids")) {
					// Replaces the default list, so the chooser and the rows start from the
					// caller's selection.
					this.otherstudentids = bundleParam.getStringArrayList("otherstudentids");
				}
				if (bundleParam.containsKey("parentids")) {
					this.parentids = bundleParam.getString("parentids");
				}
				if (bundleParam.containsKey("lessonid")) {
					this.lessonid = bundleParam.getString("lessonid");
				}
				if (bundleParam.containsKey("picturefile")) {
					this.picturefile = bundleParam.getString("picturefile");
				}
				if (bundleParam.containsKey("voicefile")) {
					this.voicefile = bundleParam.getString("voicefile");
				}
				if (bundleParam.containsKey("coverfile")) {
					this.coverfile = bundleParam.getString("coverfile");
				}
				if (bundleParam.containsKey("coverurl")) {
					this.coverurl = bundleParam.getString("coverurl");
				}
				if (bundleParam.containsKey("videofile")) {
					this.videofile = bundleParam.getString("videofile");
				}
				if (bundleParam.containsKey("videourl")) {
					this.videourl = bundleParam.getString("videourl");
				}
				if(bundleParam.containsKey("createtime")){
					// Read with get and cast, so the value must have been stored as a Date (a
					// Serializable) and not as text.
					this.createtime=(Date)bundleParam.get("createtime");
				}
			} catch (Exception ex) {
				throw ex;
			}
		}
	}	
	@Override
	protected void bindListener() throws Exception {
		try {
			this.ivReturn.setOnClickListener(this.ivReturnOnClickListener);
			this.ivPictureTipByVideo.setOnClickListener(this.ivPictureTipByVideoOnClickListener);
			this.btnGoon.setOnClickListener(this.btnGoonOnClickListener);
			this.btnCommit.setOnClickListener(btnCommitOnClickListener);
			this.ivDateTime.setOnClickListener(this.tvDateTimeOnClickListener);
			this.tvDateTime.setOnClickListener(this.tvDateTimeOnClickListener);
			this.ivAppendOtherStudent.setOnClickListener(this.ivAppendOtherStudentOnClickListener);
		} catch (Exception ex) {
			throw ex;
		}
	}
	@Override
	protected void bindData() throws Exception {
		try {
			super.bindData();
			
			
			// Multi-picture mode shows the grid and hides Goon and the date row, because each
			// picture's own capture time is used at commit.
			if(this.multiplepicture){
				this.refreshPictureList();
				this.gvPictureList.setVisibility(View.VISIBLE);
				this.btnGoon.setVisibility(View.GONE);
				this.ivDateTime.setVisibility(View.GONE);
				this.tvDateTime.setVisibility(View.GONE);
			}else{
				this.gvPictureList.setVisibility(View.GONE);
				this.btnGoon.setVisibility(View.VISIBLE);
				this.ivDateTime.setVisibility(View.VISIBLE);
				this.tvDateTime.setVisibility(View.VISIBLE);

				// Without a time from the bundle the reply defaults to now. It is shown to the
				// minute, in the same format that the date listener later parses back.
				if (this.createtime == null) {
					this.createtime = new Date();
				}
				SimpleDateFormat dfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				this.tvDateTime.setText(dfDateTime.format(this.createtime));
			}
			
			
			this.bindOtherStudentList();
			this.bindTag();
			
			
			// Preview precedence is picture file, then cover file, then cover URL. The video tip
			// icon is shown only for the two cover cases, and a decoded bitmap is kept in
			// bmpImages under its key.
			if (!this.picturefile.equals("")) {
				Bitmap bmpTMP = ImageDAL.getBitmap(FileDAL.read(this.picturefile));
				this.bmpImages.put("picture", bmpTMP);
				this.ivPicture.setImageBitmap(bmpTMP);
				this.ivPicture.setVisibility(View.VISIBLE);
				this.ivPictureTipByVideo.setVisibility(View.GONE);
			} else {
				if (!this.coverfile.equals("")) {
					Bitmap bmpTMP = ImageDAL.getBitmap(FileDAL.read(this.coverfile));
					this.bmpImages.put("cover", bmpTMP);
					this.ivPicture.setImageBitmap(bmpTMP);
					this.ivPicture.setVisibility(View.VISIBLE);
					this.ivPictureTipByVideo.setVisibility(View.VISIBLE);
				} else if (!this.coverurl.equals("")) {
					// The remote cover is loaded at a 75dp square in RGB_565. It goes through
					// loadBitmap rather than reading a local file.
					loadBitmap(this.coverurl, this.ivPicture, Bitmap.Config.RGB_565, UnitDAL.getPX(this.context, 75.0F), UnitDAL.getPX(this.context, 75.0F));
					this.ivPicture.setVisibility(View.VISIBLE);
					this.ivPictureTipByVideo.setVisibility(View.VISIBLE);
				} else {
					this.ivPicture.setVisibility(View.GONE);
					this.ivPictureTipByVideo.setVisibility(View.GONE);
				}
			}
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	
	/**
	 * With no tag id, the label is a fixed text when a lesson id is set and empty otherwise. With
	 * a tag id, the title is fetched in the background. Either way a background is picked at
	 * random.
	 */
	private void bindTag() throws Exception {
		try {
			if (this.tagid.equals("")) {
				if (!this.lessonid.equals("")) {
					this.tvTag.setText("上课");
				} else {
					this.tvTag.setText("");
				}
			} else {
				new Thread(new bindTagRunnable(this.context, this.hdMain, this.pdMain)).start();
			}
			
			Random rand = new Random();
			// nextInt(6) yields 0 through 5, so each case picks one of six backgrounds and the
			// default branch is not reached.
			switch (rand.nextInt(6))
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
		} catch (Exception ex) {
			throw ex;
		}
	}
	/**
	 * Removes the old rows first, so a second call does not stack duplicates. The lookup runs on a
	 * new thread, and its success adds the new rows.
	 */
	private void bindOtherStudentList() throws Exception {
		try {
			this.llOtherStudentList.removeAllViews();
			new Thread(new bindOtherStudentListRunnable(this.context, this.hdMain, this.pdMain)).start();
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	
	/**
	 * Rebuilds the grid data from chosedimagelist plus one trailing append cell. For example, 3
	 * paths give 4 entries, and an empty list gives only the append cell.
	 */
	private void refreshPictureList() throws Exception {
		try {
			this.oPictures.clear();
			for(String chosedimage : this.chosedimagelist)
			{
				try {
					// An entry whose build fails is skipped, and the loop goes on with the rest.
					Map<String,Object> oPicture=new HashMap<String,Object>();
					oPicture.put("file",chosedimage);
					this.oPictures.add(oPicture);
				}catch (Exception ex) {
				}
			}
			
			// trailing empty entry shows the append button
			Map<String,Object> oPicture=new HashMap<String,Object>();
			oPicture.put("file","");
			this.oPictures.add(oPicture);
			
			// Notifies the grid while holding the list's lock, so this is serialized with any
			// other code that locks oPictures.
			synchronized (this.oPictures) {
				this.fsaPictureList.notifyDataSetChanged();
			}
		}catch (Exception ex){
			throw ex;
		}
	}
	
	
	/**
	 * Per-cell views for the picture grid. The holder is stored as the tag of the cell and of both
	 * child views, so getView and the click listeners can get it back from any of them.
	 */
	private class PictureViewHolder {  
		
        public View item = null;
        
        
        /**
         * Path bound to this cell. It is null for a new holder, so the first bind always sets the
         * placeholder image.
         */
        public String file = null;
        
        
        public ImageView ivPicture;
        public Button btnAppend;
        
        
        @SuppressLint("InflateParams")
		public PictureViewHolder(){  
            item = inflater.inflate(R.layout.self_vw_other_multimedia_commit_006_picturelist_item, null);
           
            this.btnAppend = (Button) item.findViewById(R.id.btnAppendForOtherMultimediaCommit006PictureListItemVW);  
            // Hidden by default. getView shows it only for the trailing empty entry.
            this.btnAppend.setVisibility(View.GONE);
            this.btnAppend.setTag(this);
            this.btnAppend.setOnClickListener(PictureListItemAppendOnClickListener);
            
            this.ivPicture = (ImageView) item.findViewById(R.id.ivPictureForOtherMultimediaCommit006PictureListItemVW);  
            this.ivPicture.setTag(this);
            this.ivPicture.setOnClickListener(PictureListItemOnClickListener);
            item.setTag(this);  
        }  
    } 
	/**
	 * Draws the picture grid by hand from maps with a "file" key. An empty "file" value draws the
	 * append button instead of a picture.
	 */
	private class PictureSimpleAdapter extends SimpleAdapter{
		private List<? extends Map<String, ?>> datas;
		private Context context=Commit006Activity.this;
		
		public PictureSimpleAdapter(List<? extends Map<String, ?>> data) {
			// Layout 0 and empty from/to arrays are passed because getView builds every cell
			// itself and never uses SimpleAdapter's binding.
			super(Commit006Activity.this, data, 0, new String[] {}, new int[] {});
			this.datas=data;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			PictureViewHolder holder = null;
			 
			// Reuses a recycled cell and its holder when one is given, and builds a new one
			// otherwise.
			if (convertView == null) {  
	            holder = new PictureViewHolder();                   
	            convertView = holder.item;  
	        }else{  
	            holder = (PictureViewHolder) convertView.getTag();
	        }
			
			try {
				// The previous path is kept so the placeholder is reset only when the cell now
				// shows a different file. Rebinding the same file keeps the image already on
				// screen.
				String strOldFile = holder.file;
				holder.file = this.datas.get(position).get("file").toString();
				
				
				// The trailing empty entry from refreshPictureList becomes the append cell, and
				// its image is cleared.
				if (holder.file.equals("")) {
					holder.ivPicture.setVisibility(View.GONE);
					holder.ivPicture.setImageBitmap(null);
					holder.btnAppend.setVisibility(View.VISIBLE);
				} 
				else {
					holder.ivPicture.setVisibility(View.VISIBLE);
					if(strOldFile==null||!strOldFile.equals(holder.file)){
						holder.ivPicture.setImageResource(android.R.drawable.ic_menu_gallery);
					}
					
					// Loads the thumbnail into this cell at 60dp. Any failure while binding leaves
					// the cell as it is and still returns it.
					loadBitmap(holder.file,holder.ivPicture, UnitDAL.getPX(context, 60.0F),0);
					holder.btnAppend.setVisibility(View.GONE);
				}
			} catch (Exception ex) {
			}
			return convertView;
		}
	}
	
	
	/**
	 * Looks up the tag whose id is in tagid and writes its title into the tag label.
	 */
	protected class bindTagRunnable extends MyRunnable {

		public bindTagRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
			
		}
		public bindTagRunnable(Context context, Handler hdMain, ProgressDialog pdWaittingDialog) {
			super(context, hdMain, pdWaittingDialog);
			
		}
		
		@Override
		protected void success(MyResult myrs) throws Exception {
			try {
				// Only a positive code is taken as a found tag. Otherwise the label keeps the text
				// it already had.
				if (myrs.Code > 0) {
					STag oTag = (STag)myrs.Data;
					tvTag.setText(oTag.title);
				}
			} catch (Exception ex) {
				throw ex;
			}
		}
		@Override
		protected MyResult deal() throws Exception {
			try {
				return STaskDAL.getTagInfo(this.context, tagid);
			} catch (Exception ex) {
				throw ex;
			}
		}
	}
	/**
	 * Looks up each id in otherstudentids and adds one removable row per student found to
	 * llOtherStudentList.
	 */
	protected class bindOtherStudentListRunnable extends MyRunnable {

		public bindOtherStudentListRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
			
		}
		public bindOtherStudentListRunnable(Context context, Handler hdMain, ProgressDialog pdWaittingDialog) {
			super(context, hdMain, pdWaittingDialog);
			
		}
		
		@Override
		protected void success(MyResult myrs) throws Exception {
			try {
				// A code of zero means no student was found, and the list stays empty because
				// bindOtherStudentList cleared it first.
				if (myrs.Code > 0) {
					ArrayList<SStudent> oStudentList=(ArrayList<SStudent>)myrs.Data;
					for(SStudent oStudent : oStudentList)
					{
						try{
							View vStudent=LayoutInflater.from(this.context).inflate(R.layout.self_vw_other_multimedia_commit_006_otherstudentlist_item, null);
							// The row carries its student as its tag, so the click listener can
							// remove that student's id.
							vStudent.setTag(oStudent);
							vStudent.setOnClickListener(vOtherStudentListItemOnClickListener);
							
							ImageView ivStudentFace=(ImageView)vStudent.findViewById(R.id.ivStudentFaceForOtherMultimediaCommit006OtherStudentListItemVW);
							// The face key is stored on the image view, next to the bitmap loaded
							// for it.
							ivStudentFace.setTag(oStudent.face);
							// An empty face keeps the layout's default image. A cached bitmap is
							// used directly, and otherwise the face is loaded at a 30dp square.
							if (!oStudent.face.equals("")) {
								if(Commit006Activity.this.mcImageList.get(oStudent.face)!=null){
									ivStudentFace.setImageBitmap(Commit006Activity.this.mcImageList.get(oStudent.face));
								}else{
									loadBitmap(oStudent.face,ivStudentFace, Bitmap.Config.RGB_565,UnitDAL.getPX(this.context, 30.0F),UnitDAL.getPX(this.context, 30.0F));
								}
							}
							
							TextView tvStudentName=(TextView)vStudent.findViewById(R.id.tvStudentNameForOtherMultimediaCommit006OtherStudentListItemVW);
							tvStudentName.setText(oStudent.name);
							
							// A row that fails to build is skipped, and the other students are
							// still added.
							llOtherStudentList.addView(vStudent);
						}catch (Exception ex){					
						}
					}
				}
			} catch (Exception ex) {
				throw ex;
			}
		}
		@Override
		protected MyResult deal() throws Exception {
			try {
				ArrayList<SStudent> oStudentList=new ArrayList<SStudent>();
				// Ids that fail to look up, or that return a result whose State is false, are left
				// out without any error.
				for(String OtherStudentID : Commit006Activity.this.otherstudentids)
				{
					try {
						MyResult resultTMP=SStudentDAL.getStudentInfo(this.context, OtherStudentID);
						if(resultTMP.State){
							oStudentList.add((SStudent)resultTMP.Data);
						}
					}catch (Exception ex){
					}
				}
				// The code is the number of students found. For example, 3 ids with one failed
				// lookup give code 2 and two rows.
				return MyResultDAL.success_5(oStudentList.size(), "", oStudentList);	
			} catch (Exception ex) {
				throw ex;
			}
		}
	}
	/**
	 * Validates nothing itself. deal sends the reply or replies, and success records the analytics
	 * event, refreshes the home reply list and closes the screen with the commit code.
	 */
	protected class commitRunnable extends MyRunnable {

		public commitRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
			
		}
		public commitRunnable(Context context, Handler hdMain, ProgressDialog pdWaittingDialog) {
			super(context, hdMain, pdWaittingDialog);
			
		}
		@Override
		protected void success(MyResult myrs) throws Exception {
			try {
				
				MobclickAgent.onEventEnd(this.context, "capture", "commit");
				
				
				MainActivity.refreshHomeworkReplyList(Commit006Activity.this, this.context, Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT006_REQUEST_CODE);
				
				
				fallback(this.context, Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT006_RESULT_CODE_COMMIT);
				// Sets the exit animation after closing the screen.
				overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
			} catch (Exception ex) {
				throw ex;
			}
		}
		@Override
		protected MyResult deal() throws Exception {
			try {
				
				// Splits and deduplicates the recipient ids in their first-seen order. For
				// example, "a,b,a" gives [a, b], and an empty string gives an empty list.
				ArrayList<String> teacherlist=new ArrayList<String>();
				if(!teacherids.equals("")){
					for(String teacherid: teacherids.split(","))
					{
						try{
							if(!teacherlist.contains(teacherid))
							{
								teacherlist.add(teacherid);
							}
						}catch (Exception ex){
						}
					}
				}
				ArrayList<String> studentlist=new ArrayList<String>();
				if(!studentids.equals("")){
					for(String studentid: studentids.split(","))
					{
						try{
							if(!studentlist.contains(studentid))
							{
								studentlist.add(studentid);
							}
						}catch (Exception ex){
						}
					}
				}
				ArrayList<String> parentlist=new ArrayList<String>();
				if(!parentids.equals("")){
					for(String parentid: parentids.split(","))
					{
						try{
							if(!parentlist.contains(parentid))
							{
								parentlist.add(parentid);
							}
						}catch (Exception ex){
						}
					}
				}
				
				
				// Builds two fields joined by a pipe: a fixed 0, then the privacy box. That gives
				// "0|1" when checked and "0|0" when not.
				StringBuilder sbFlag=new StringBuilder();
				sbFlag.append("0");
				sbFlag.append("|"+(cbxPrivacy.isChecked()?"1":"0"));
				
				
				// Single mode sends exactly one reply. bindData fills createtime in this mode, so
				// the call without a time runs only if createtime is still null.
				if(!Commit006Activity.this.multiplepicture){
					if(createtime==null){
						return SSubjectDAL.replyHomwork002(this.context, teacherlist, studentlist, parentlist,
								Commit006Activity.this.lessonid, 
								Commit006Activity.this.etTwitter.getText().toString().trim(), 
								Commit006Activity.this.picturefile, Commit006Activity.this.voicefile,
								Commit006Activity.this.coverfile,Commit006Activity.this.coverurl, 
								Commit006Activity.this.videofile, Commit006Activity.this.videourl, sbFlag.toString());
					}else{
						return SSubjectDAL.replyHomwork004(this.context, teacherlist, studentlist, parentlist,
								Commit006Activity.this.lessonid, 
								Commit006Activity.this.etTwitter.getText().toString().trim(), 
								Commit006Activity.this.picturefile, Commit006Activity.this.voicefile,
								Commit006Activity.this.coverfile,Commit006Activity.this.coverurl, 
								Commit006Activity.this.videofile, Commit006Activity.this.videourl, sbFlag.toString(),createtime);
					}
				}
				
				
				// Nothing is added to this list before it is returned.
				ArrayList<String> tinypictureids=new ArrayList<String>();
				
				
				String strTwitter=Commit006Activity.this.etTwitter.getText().toString().trim();
				
				
				ArrayList<Object[]> oFiles=new ArrayList<Object[]>();
				// Counts pictures so that temp files written in the same second still get
				// different names.
				int intfor = 0;
				for(String chosedImage : Commit006Activity.this.chosedimagelist)
				{
					try {
						Date dtCreateTime=null;
						int intDigree=0;
						
						
						ExifInterface exifInterface=null;
						try{
							exifInterface = new ExifInterface(chosedImage);
						}catch (IOException ex){
							ex.printStackTrace();
						}
						if (exifInterface != null){
							
							// Only the 90, 180 and 270 degree tags set a rotation. Mirrored,
							// normal or missing orientation values leave the picture unrotated.
							switch (exifInterface.getAttributeInt(
									ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
							case ExifInterface.ORIENTATION_ROTATE_90:
								intDigree = 90;
								break;
							case ExifInterface.ORIENTATION_ROTATE_180:
								intDigree = 180;
								break;
							case ExifInterface.ORIENTATION_ROTATE_270:
								intDigree = 270;
								break;

							default:
								intDigree = 0;
								break;
							}
							
							try {
								String strDateTime = exifInterface
										.getAttribute(ExifInterface.TAG_DATETIME);
								// Dashes and slashes become colons, so a date written with any of
								// the three separators parses under the colon pattern. A missing
								// tag or a parse error leaves the date null.
								strDateTime = strDateTime.replace("-", ":");
								strDateTime = strDateTime.replace("/", ":");
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy:MM:dd HH:mm:ss");
								dtCreateTime = sdf.parse(strDateTime);

							} catch (Exception ex) {
								dtCreateTime = null;
							}
						}
						
						
						// write a scaled-down, upright temporary copy when external storage is available
						String strPictureFile = chosedImage;
						// Without mounted external storage, the original path is used as is, with
						// no scaling or rotation.
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {

							String strPath = Environment
									.getExternalStorageDirectory().toString()
									+ Global.strFilePath + "temp" + File.separator;
							// The name is the current time to the second, a dash, the picture
							// index and ".jpg.tmp". For example, the third picture in a second
							// gets the suffix "-2.jpg.tmp".
							String strFileName = DateFormat.format("yyyyMMddkkmmss",
									new Date()).toString().concat("-")
									.concat(String.valueOf(intfor)).concat(".jpg.tmp");
							strPictureFile = strPath.concat(strFileName);

							File folder = new File(strPath);
							if (!folder.exists()) {
								folder.mkdirs();
							}
							
							// First reads only the bounds. The larger of the width and height
							// ratios becomes the sample size. For example, a picture three times
							// the maximum width gives a ratio of 3. Ratios below 1 are raised to
							// 1, so small pictures are decoded at full size.
							BitmapFactory.Options optionsAdjuest=new BitmapFactory.Options();
							optionsAdjuest.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(chosedImage, optionsAdjuest);
							float fXRatio = optionsAdjuest.outWidth/Capture001Activity.intMaxPictureWidth;
							float fYRatio = optionsAdjuest.outHeight/Capture001Activity.intMaxPictureHeight;
							
							float fRatio = Math.max(fXRatio, fYRatio);
							if(fRatio<1){
								fRatio=1;
							}
							optionsAdjuest.inSampleSize = (int)fRatio;
							optionsAdjuest.inJustDecodeBounds = false;
							Bitmap bmpPicture = BitmapFactory.decodeFile(chosedImage,optionsAdjuest);
							Bitmap bmpDesc = null;
							
							
							try {
								// Rotates by the EXIF angle into a new bitmap, so the stored copy
								// is upright. Both bitmaps are recycled in finally once their
								// bytes are written.
								if(intDigree>0){
									Matrix matrix = new Matrix();  
			                        matrix.postRotate((float)intDigree);  	
			                        bmpDesc = Bitmap.createBitmap(bmpPicture , 0, 0,bmpPicture.getWidth(), bmpPicture.getHeight(), matrix, true);
								}else{
									bmpDesc = bmpPicture;
								}
								byte[] bytePicture = ImageDAL.getBytes(bmpDesc);
								
								// A failed write stops the whole commit before any database work
								// starts.
								if (!FileDAL.write(strPictureFile, bytePicture)) {
									return MyResultDAL.defeat(this.context, 1);
								}
							}finally{
								if(bmpDesc!=null)
								{
									bmpDesc.recycle();
								}
								if(bmpPicture!=null){
									bmpPicture.recycle();
								}
							}
						}
						
						
						// keep the files ordered by capture time; files without one go last
						Object[] ofile=new Object[2];
						// Insertion sort on the date. A picture is inserted before the first entry
						// it precedes, and equal dates go after the existing ones. A picture with
						// no date is stamped with the current time and appended.
						ofile[1]=strPictureFile;
						if(dtCreateTime==null){
							ofile[0]=new Date();
							oFiles.add(ofile);
						}else{
							ofile[0]=dtCreateTime;
							if(oFiles.size()==0){
								oFiles.add(ofile);
							}else{
								boolean isloast=true;
								for(int intfor2=0;intfor2<oFiles.size();intfor2++){
									try{
										if(dtCreateTime.before((Date)(oFiles.get(intfor2)[0]))){
											oFiles.add(intfor2, ofile);
											isloast=false;
											break;
										}
									}catch (Exception ex){
									}
								}
								if(isloast){
									oFiles.add(ofile);
								}
							}
						}
					}catch (Exception ex){
						throw ex;
					}finally{
						intfor++;
					}
				}
				// All replies are written in one transaction. If any reply fails, the method
				// returns before setTransactionSuccessful, so endTransaction drops every write
				// made so far.
				SQLiteDatabase sqlDB=DataBase.sqlHelper.getWritableDatabase();
				try{
					sqlDB.beginTransaction();
					for(Object[] oFile : oFiles)
					{
						// Sets the activity's time and picture fields from each entry in turn.
						// After the loop they hold the last picture's values.
						Commit006Activity.this.createtime=(Date)(oFile[0]);
						Commit006Activity.this.picturefile=oFile[1].toString();
						
						// the text goes only with the first picture
						MyResult resultTMP = SSubjectDAL.replyHomwork004(sqlDB, this.context, teacherlist, studentlist, parentlist,
								Commit006Activity.this.lessonid, 
								strTwitter, 
								Commit006Activity.this.picturefile, Commit006Activity.this.voicefile,
								Commit006Activity.this.coverfile,Commit006Activity.this.coverurl, 
								Commit006Activity.this.videofile, Commit006Activity.this.videourl,sbFlag.toString(), createtime);
						if(!resultTMP.State){
							return resultTMP;
						}
						// Cleared after the first reply, so every picture after the first is sent
						// without text.
						strTwitter="";
					}
					sqlDB.setTransactionSuccessful();
				}finally{
					sqlDB.endTransaction();
				}
				// The code is the number of chosen pictures.
				return MyResultDAL.success_5(Commit006Activity.this.chosedimagelist.size(), "", tinypictureids);	
	        }catch (Exception ex) {
	        	throw ex;
	        }
		}
	}
	/**
	 * Sends the same reply as commitRunnable. It then closes with the Goon code and hands the
	 * recipients on, so another reply can go to the same people.
	 */
	protected class goonRunnable extends commitRunnable {
		
		public goonRunnable(Context context, Handler hdMain) {
			super(context,hdMain);
		}
		public goonRunnable(Context context, Handler hdMain,ProgressDialog pdMain) {
			super(context, hdMain,pdMain);
		}
		
		@Override
		protected void success(MyResult myrs) throws Exception {
			try {
				
				MobclickAgent.onEventEnd(this.context, "capture", "commit");
				
				ArrayList<String> strTaskIDs = new ArrayList<String>();
				// Builds a single task id from the result code. For example, code 42 becomes
				// "C42".
				strTaskIDs.add("C" + String.valueOf(myrs.Code));

				MainActivity.refreshTaskListForAppendTask(Commit006Activity.this,this.context, Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT006_REQUEST_CODE,
						strTaskIDs, Commit006Activity.this.tvTag.getText().toString());


				// Only the recipients are passed on. The media, the text and the time are not
				// carried to the next screen.
				Bundle bundleParam = new Bundle();
				bundleParam.putString("teacherids",Commit006Activity.this.teacherids);
				bundleParam.putString("studentids",Commit006Activity.this.studentids);
				bundleParam.putStringArrayList("otherstudentids",Commit006Activity.this.otherstudentids);
				bundleParam.putString("parentids",Commit006Activity.this.parentids);

				fallback(this.context,Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT006_RESULT_CODE_GOON, bundleParam);

				overridePendingTransition(R.anim.com_cj5260_common_null_in,R.anim.com_cj5260_common_fade_zoom_out);
			} catch (Exception ex) {
				throw ex;
			}
		}
	}
	
	
	private ImageView ivReturn;
	private Button btnGoon;
	private ImageView ivPictureTipByVideo;
	private Button btnCommit;
	
	
	private ImageView ivDateTime;
	private TextView tvDateTime;
	private LinearLayout llOtherStudentList;
	private ImageView ivAppendOtherStudent;
	private ImageView ivPicture;
	private TextView tvTag;
	
	
	private CheckBox cbxPrivacy;
	private EditText etTwitter;
	
	
	private GridView gvPictureList;
	private PictureSimpleAdapter fsaPictureList;
	/**
	 * Backing list of the picture grid, shared with fsaPictureList. refreshPictureList always
	 * clears and refills this same object rather than replacing it.
	 */
	private List<Map<String, Object>> oPictures = new ArrayList<Map<String, Object>>();

	
	/**
	 * Closes with the return result code, the same code onKeyDown passes to the base.
	 */
	private OnClickListener ivReturnOnClickListener = new OnClickListener( ) { 
		public void onClick(View v) {
			try {
				fallback(context, Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT006_RESULT_CODE_RETURN);
				overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(Commit006Activity.this, ex).toMessage());
			}
		}
	};
	private OnClickListener ivPictureTipByVideoOnClickListener = new OnClickListener( ) { 
		public void onClick(View v) {
			try {
				// Plays only the local video file. When only a video URL is set, the tap does
				// nothing.
				if(!videofile.equals("")){
					Intent intent = new Intent(context, PlayVideo001Activity.class);
					intent.putExtra("videofile", videofile);
					startActivityForResult(intent, Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT006_REQUEST_CODE);
					
					overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in,R.anim.com_cj5260_common_null_out);
				}
			}catch (Exception ex) {
				hdMain.sendMessage(new MyResult(Commit006Activity.this, ex).toMessage());
			}
		}
	};
	private OnClickListener btnGoonOnClickListener = new OnClickListener( ) { 
		public void onClick(View v) {
			try {
				// Single mode needs text or at least one media field. Multi-picture mode needs at
				// least one picture. Each failing case shows its own message.
				if(!multiplepicture&&etTwitter.getText().toString().trim().equals("")&&picturefile.equals("")&&voicefile.equals("")&&coverfile.equals("")&&
						coverurl.equals("")&&videofile.equals("")&&videourl.equals("")){
					hdMain.sendMessage(MyResultDAL.success_4(1, "请输入您想说的话").toMessage(Commit006Activity.this));
				}else if(multiplepicture&&chosedimagelist.size()==0){
					hdMain.sendMessage(MyResultDAL.success_4(1, "请添加照片").toMessage(Commit006Activity.this));
				}else{
					// The dialog cannot be cancelled, so the user cannot act on the screen while
					// goonRunnable runs. The runnable receives the dialog.
					pdMain = new ProgressDialog(context);
					pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					pdMain.setTitle("提示");
					pdMain.setMessage("正在提交服务器，请稍后...");
					pdMain.setCancelable(false); 
					pdMain.setCanceledOnTouchOutside(false);
					pdMain.setIndeterminate(false);

					pdMain.show();
					new Thread(new goonRunnable(context, hdMain,pdMain)).start();
				}
			}catch (Exception ex) {
				hdMain.sendMessage(new MyResult(Commit006Activity.this, ex).toMessage());
			}
		}
	};
	private OnClickListener btnCommitOnClickListener = new OnClickListener( ) { 
		public void onClick(View v) {
			try {
				// Same checks as Goon. Only the runnable differs.
				if(!multiplepicture&&etTwitter.getText().toString().trim().equals("")&&picturefile.equals("")&&voicefile.equals("")&&coverfile.equals("")&&
						coverurl.equals("")&&videofile.equals("")&&videourl.equals("")){
					hdMain.sendMessage(MyResultDAL.success_4(1, "请输入您想说的话").toMessage(Commit006Activity.this));
				}else if(multiplepicture&&chosedimagelist.size()==0){
					hdMain.sendMessage(MyResultDAL.success_4(1, "请添加照片").toMessage(Commit006Activity.this));
				}else{
					// The same non-cancellable dialog as Goon, handed to commitRunnable.
					pdMain = new ProgressDialog(context);
					pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					pdMain.setTitle("提示");
					pdMain.setMessage("正在提交服务器，请稍后...");
					pdMain.setCancelable(false); 
					pdMain.setCanceledOnTouchOutside(false);
					pdMain.setIndeterminate(false);

					pdMain.show();
					new Thread(new commitRunnable(context, hdMain,pdMain)).start();
				}
			}catch (Exception ex) {
				hdMain.sendMessage(new MyResult(Commit006Activity.this, ex).toMessage());
			}
		}
	};
	
	
	/**
	 * Built on first use and reused on later taps, with only its parameters replaced.
	 */
	private ChoseDateTime001Dialog dgChoseDateTime;
	private OnClickListener tvDateTimeOnClickListener = new OnClickListener( ) { 
		public void onClick(View v) { 
			try {
				// Hides the keyboard first. Any failure here, for example when no view has focus,
				// is ignored.
				immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			 } catch (Exception ex) {
			 }
			try {
				SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat dfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date dtNow = new Date();
				
				Bundle odBundle = new Bundle();
				odBundle.putString("datetime", tvDateTime.getText().toString());
				Calendar calTMP = Calendar.getInstance();
				// Parses the shown text back with the format bindData wrote it in. The allowed
				// range runs from five years before the shown time up to today.
				calTMP.setTime(dfDateTime.parse(tvDateTime.getText().toString()));
				calTMP.add(Calendar.YEAR, -5);
				odBundle.putString("startdate", dfDate.format(calTMP.getTime()));
				odBundle.putString("enddate", dfDate.format(dtNow));
				if (dgChoseDateTime == null) {
					dgChoseDateTime = new ChoseDateTime001Dialog(Commit006Activity.this, odBundle, 909, R.style.self_other_style_dialog_001);
				} else {
					dgChoseDateTime.setParam(odBundle);
				}
				dgChoseDateTime.show();
				// The width is set to the screen width after show. The commit listener is attached
				// again on every tap.
				WindowManager.LayoutParams lpDialog = dgChoseDateTime.getWindow().getAttributes();
				lpDialog.width = SystemDAL.getScreenWidth(Commit006Activity.this);
				dgChoseDateTime.getWindow().setAttributes(lpDialog);
				dgChoseDateTime.setOnCommitListener(dgChoseDateTimeOnCommitListener);
				
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(Commit006Activity.this, ex).toMessage());
			}
		}
	};
	/**
	 * Stores the picked time and shows it to the minute. The dialog is dismissed in finally, even
	 * if formatting fails.
	 */
	private OnClickListener dgChoseDateTimeOnCommitListener = new OnClickListener( ) { public void onClick(View v) {
		try {
			try {
				SimpleDateFormat dfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				createtime = dgChoseDateTime.getSelected();
				tvDateTime.setText(dfDateTime.format(dgChoseDateTime.getSelected()));
			} finally {
				dgChoseDateTime.dismiss();
			}
		} catch (Exception ex) {
			hdMain.sendMessage(new MyResult(Commit006Activity.this, ex).toMessage());
		}
	}};
	private OnClickListener ivAppendOtherStudentOnClickListener = new OnClickListener( ) { 
		public void onClick(View v) { 
			try {
				immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			 } catch (Exception ex) {
			 }
			try {
				ArrayList<String> removing=new ArrayList<String>();
				// The whole studentids string is passed as one entry to exclude, even when it
				// holds several comma-separated ids.
				if(!studentids.equals("")){
					removing.add(studentids);
				}
				
				// The current extra students are sent as already chosen. The answer comes back
				// through onActivityResult under the student chooser's result codes.
				Intent intent = new Intent(context, ChoseActivity.class);
				intent.putExtra("title", "选择学员");
				intent.putExtra("filter", Commit006Activity.this.studentfilter);
				intent.putExtra("mincount", "1");
				intent.putExtra("maxcount", "0");
				intent.putExtra("chosedstudentids",Commit006Activity.this.otherstudentids);
				intent.putExtra("removedstudentids",removing);
				startActivityForResult(intent, Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT006_REQUEST_CODE);
				overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
				
			}catch (Exception ex) {
				hdMain.sendMessage(new MyResult(Commit006Activity.this, ex).toMessage());
			}
		}
	};
	/**
	 * Tapping a row removes that student's id from otherstudentids and removes the row itself,
	 * with no confirmation.
	 */
	private OnClickListener vOtherStudentListItemOnClickListener = new OnClickListener( ) { 
		public void onClick(View v) { 
			try {
				immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			 } catch (Exception ex) {
			 }
			try {
				SStudent oStudent = (SStudent)v.getTag();
				// Removes the first matching id only.
				Commit006Activity.this.otherstudentids.remove(oStudent.id);
				Commit006Activity.this.llOtherStudentList.removeView(v);
			}catch (Exception ex) {
				hdMain.sendMessage(new MyResult(Commit006Activity.this, ex).toMessage());
			}
		}
	};
	
	
	/**
	 * Opens the preview on the full list. It starts at the tapped picture's index, and the
	 * position is left out when the path is not found in the list.
	 */
	private OnClickListener PictureListItemOnClickListener = new OnClickListener( ) { 
		public void onClick(View v) { 
			try {
				immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			 } catch (Exception ex) {
			 }
			try {
				PictureViewHolder viewHolder = (PictureViewHolder)v.getTag(); 
				
				Intent intent = new Intent(context, ChosedImagePreviewActivity.class);
				intent.putExtra("mincount", 1);
				intent.putExtra("maxcount", 100);
				intent.putExtra("chosedimagelist", chosedimagelist);
				for(int intfor=0;intfor<chosedimagelist.size();intfor++){
					try{
						if(chosedimagelist.get(intfor).equals(viewHolder.file)){
							intent.putExtra("position", intfor);
							break;
						}
					}catch (Exception ex){
					}
				}
				startActivityForResult(intent, Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT006_REQUEST_CODE);
			}catch (Exception ex) {
				hdMain.sendMessage(new MyResult(Commit006Activity.this, ex).toMessage());
			}
		}
	};
	/**
	 * Opens the folder selector with the current selection, so a commit result replaces the list
	 * with the user's new full choice.
	 */
	private OnClickListener PictureListItemAppendOnClickListener = new OnClickListener( ) { 
		public void onClick(View v) { 
			try {
				immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			 } catch (Exception ex) {
			 }
			try {
				Intent intent = new Intent(context, FolderSelectActivity.class);
				intent.putExtra("title", "选择多张照片");
				intent.putExtra("mincount", 1);
				intent.putExtra("maxcount", 100);
				intent.putExtra("chosedimagelist", chosedimagelist);
				startActivityForResult(intent, Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT006_REQUEST_CODE);
				overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
				
			}catch (Exception ex) {
				hdMain.sendMessage(new MyResult(Commit006Activity.this, ex).toMessage());
			}
		}
	};
}
