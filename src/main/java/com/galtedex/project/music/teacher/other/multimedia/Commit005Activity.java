/*
 * Collects what a teacher is about to submit (recipient ids, a lesson or tag, text, an optional
 * picture, voice, cover or video, and either one creation time or a set of chosen images), shows a
 * preview, and submits it on a background thread. Launch extras fill the fields in bindParam;
 * bindData then picks between single mode, with a date-time label, and multi-picture mode, with a
 * grid of chosen images whose last cell adds more. Both buttons run the same validation and the
 * same deal() in commitRunnable; goonRunnable changes only what happens after success. The
 * multi-picture path downscales and rotates each image into a temporary file, orders the files by
 * EXIF time and writes one record per file inside a single SQLite transaction.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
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
import lib.dal.business.server.SSubjectDAL;
import lib.dal.business.server.STaskDAL;
import lib.model.business.DataBase;
import lib.model.business.Global;
import lib.model.business.extend.MyResult;
import lib.model.business.server.STag;
import lib.model.business.Config;

/**
 * Uses members of MyActivity (hdMain, pdMain, immMain, inflater, bmpImages, mcImageList,
 * loadBitmap, fallback); failures in handlers are wrapped in MyResult and posted to hdMain instead
 * of being thrown.
 */
public class Commit005Activity extends MyActivity{
	private ImageView ivReturn=null;
	private Button btnGoon=null;
	private Button btnCommit=null;
	private ImageView ivDateTime=null;
	private TextView tvDateTime=null;
	private ImageView ivPicture=null;
	private ImageView ivPictureTipByVideo=null;
	private TextView tvTag=null;
	private CheckBox cbxPrivacy=null;
	private EditText etTwitter=null;
	private GridView gvPictureList=null;
	private PictureSimpleAdapter fsaPictureList=null;
	private Context context=this;
	/*传入参数*/
	private boolean multiplepicture=false;
	/**
	 * Absolute paths of the chosen images; it is replaced, not merged, when a picker or the
	 * preview returns, and is the source for both the grid and the multi-picture submit.
	 */
	private ArrayList<String> chosedimagelist=new ArrayList<String>();
	/**
	 * Every string field defaults to "" rather than null, and later checks use equals(""), so a
	 * launch extra that puts null under one of these keys would break those checks.
	 */
	private String tagid="";
	private String teacherids="";
	private String studentids="";
	private String parentids="";
	private String lessonid="";
	private String picturefile="";
	private String voicefile="";
	private String coverfile="";
	private String coverurl="";
	private String videofile="";
	private String videourl="";
	/**
	 * Null until set by launch extras, bindData or the picker; in multi-picture mode deal()
	 * overwrites it with each file's time while submitting.
	 */
	private Date createtime=null;
	/*窗口参数*/
	private ChoseDateTime001Dialog dgChoseDateTime=null;
	/*内存数据*/
	private List<Map<String,Object>> oPictures=new ArrayList<Map<String,Object>>();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		try{
			// The layout id is handed to the base class, which is expected to drive init,
			// bindParam, bindListener and bindData.
			super.onCreate(savedInstanceState,R.layout.self_ac_other_multimedia_commit_005);
		}catch(Exception ex){
			this.hdMain.sendMessage(new MyResult(this,ex).toMessage());
		}
    }
	
	@Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
		boolean result=false;
		try{
			// The return result code is passed down so the base class can use it when the back key
			// closes the screen.
			result=super.onKeyDown(keyCode, event, Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT005_RESULT_CODE_RETURN);
		}catch(Exception ex){
			this.hdMain.sendMessage(new MyResult(this,ex).toMessage());
		}
        return result;
    }
	
	/**
	 * 功能：活动返回
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		// Only request 906 is handled here; the folder picker and the preview both use it.
		if(requestCode==Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT005_REQUEST_CODE){
			try{
				// Child result codes are grouped by dividing by ten, so each child's codes must be
				// its request code times ten plus one digit; for example, 123 falls in group 12.
				// Results with any other code, such as a cancel, leave the list unchanged.
				if(resultCode/10==Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_FOLDERSELECT_REQUEST_CODE){
					if(resultCode==Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_FOLDERSELECT_RESULT_CODE_COMMIT){
						// The child returns the whole selection, so this replaces the list rather
						// than adding to it; refreshPictureList must follow so the grid matches.
						chosedimagelist=data.getExtras().getStringArrayList("chosedimagelist");
						this.refreshPictureList();
					}
				}else if(resultCode/10==Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_CHOSEDIMAGEPREVIEW_REQUEST_CODE){
					if(resultCode==Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_CHOSEDIMAGEPREVIEW_RESULT_CODE_COMMIT){
						chosedimagelist=data.getExtras().getStringArrayList("chosedimagelist");
						this.refreshPictureList();
					}
				}
			}catch(Exception ex){
				this.hdMain.sendMessage(new MyResult(this,ex).toMessage());
			}
		}
	}
	
	@Override
	protected void init() throws Exception
	{
		try{
			// A fresh bitmap cache for each activity instance, used by loadBitmap for the grid
			// thumbnails and the cover preview.
			this.mcImageList=new MyLruCacheForBitmap();
			
			this.ivReturn=(ImageView)this.findViewById(R.id.ivReturnForOtherMultiMediaCommit005AC);
			this.btnGoon=(Button)this.findViewById(R.id.btnGoonForOtherMultiMediaCommit005AC);
			this.btnCommit=(Button)this.findViewById(R.id.btnCommitForOtherMultiMediaCommit005AC);
			this.ivDateTime=(ImageView)this.findViewById(R.id.ivDateTimeForOtherMultiMediaCommit005AC);
			this.tvDateTime=(TextView)this.findViewById(R.id.tvDateTimeForOtherMultiMediaCommit005AC);
			this.ivPicture=(ImageView)this.findViewById(R.id.ivPictureForOtherMultiMediaCommit005AC);
			this.ivPictureTipByVideo=(ImageView)this.findViewById(R.id.ivPictureTipByVideoForOtherMultiMediaCommit005AC);
			this.tvTag=(TextView)this.findViewById(R.id.tvTagForOtherMultiMediaCommit005AC);
			this.cbxPrivacy=(CheckBox)this.findViewById(R.id.cbxPrivacyForOtherMultiMediaCommit005AC);
			
			this.etTwitter=(EditText)this.findViewById(R.id.etTwitterForOtherMultiMediaCommit005AC);
			this.gvPictureList=(GridView)this.findViewById(R.id.gvPictureListForOtherMultiMediaCommit005AC);
			// The adapter holds oPictures itself, so refreshPictureList only needs to change that
			// list and notify.
			this.fsaPictureList=new PictureSimpleAdapter(this.oPictures);
			this.gvPictureList.setAdapter(this.fsaPictureList);
		}catch(Exception ex){
			throw ex;
		}
	}
	
	@Override
	protected void bindParam(Bundle param) throws Exception{
		// A null bundle leaves every field at its default: single mode with no media and no
		// recipients.
		if(param!=null){
			try{
				if(param.containsKey("multiplepicture"))
					this.multiplepicture=param.getBoolean("multiplepicture");
				if(param.containsKey("chosedimagelist"))
					this.chosedimagelist=param.getStringArrayList("chosedimagelist");
				if(param.containsKey("tagid"))
					this.tagid=param.getString("tagid");
				if(param.containsKey("teacherids"))
					this.teacherids=param.getString("teacherids");
				if(param.containsKey("studentids"))
					this.studentids=param.getString("studentids");
				if(param.containsKey("parentids"))
					this.parentids=param.getString("parentids");
				if(param.containsKey("lessonid"))
					this.lessonid=param.getString("lessonid");
				if(param.containsKey("picturefile"))
					this.picturefile=param.getString("picturefile");
				if(param.containsKey("voicefile"))
					this.voicefile=param.getString("voicefile");
				if(param.containsKey("coverfile"))
					this.coverfile=param.getString("coverfile");
				if(param.containsKey("coverurl"))
					this.coverurl=param.getString("coverurl");
				if(param.containsKey("videofile"))
					this.videofile=param.getString("videofile");
				if(param.containsKey("videourl"))
					this.videourl=param.getString("videourl");
				// Read with get() and a cast because the extra is stored as a Serializable Date; a
				// value of another type would throw a ClassCastException here.
				if(param.containsKey("createtime"))
					this.createtime=(Date)param.get("createtime");
			}catch(Exception ex){
				throw ex;
			}
		}
	}

	@Override
	protected void bindListener() throws Exception{
		try{
			this.ivReturn.setOnClickListener(this.ivReturnOnClickListener);
			
			this.ivPictureTipByVideo.setOnClickListener(this.ivPictureTipByVideoOnClickListener);
			
			this.btnGoon.setOnClickListener(this.btnGoonOnClickListener);
			this.btnCommit.setOnClickListener(this.btnCommitOnClickListener);
			// The icon and the label share one listener, so tapping either opens the same
			// date-time dialog.
			this.ivDateTime.setOnClickListener(this.tvDateTimeOnClickListener);
			this.tvDateTime.setOnClickListener(this.tvDateTimeOnClickListener);
		}catch(Exception ex){
			throw ex;
		}
	}
	
	@Override
	protected void bindData() throws Exception{
		try{
			super.bindData();
			
			// Multi-picture mode has no Goon button and no single date, because each image later
			// takes its own time from EXIF.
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
				// Single mode always has a time to show: a missing launch value becomes now, and
				// the label must keep the "yyyy-MM-dd HH:mm" form because the date dialog parses
				// it back.
				if(this.createtime==null) this.createtime=new Date();
				SimpleDateFormat dfDateTime=new SimpleDateFormat("yyyy-MM-dd HH:mm");
				this.tvDateTime.setText(dfDateTime.format(this.createtime));
			}
			
			this.bindTag();
			
			// Only one preview is shown, chosen in order: local picture, local cover, remote
			// cover, none. The video tip icon appears only for the two cover cases.
			if(!this.picturefile.equals("")){
				Bitmap bmpTMP=ImageDAL.getBitmap(FileDAL.read(this.picturefile));
				this.bmpImages.put("picture", bmpTMP);
				this.ivPicture.setImageBitmap(bmpTMP);
				this.ivPicture.setVisibility(View.VISIBLE);
				
				this.ivPictureTipByVideo.setVisibility(View.GONE);
			}else if(!this.coverfile.equals("")){
				Bitmap bmpTMP=ImageDAL.getBitmap(FileDAL.read(this.coverfile));
				this.bmpImages.put("cover", bmpTMP);
				this.ivPicture.setImageBitmap(bmpTMP);
				this.ivPicture.setVisibility(View.VISIBLE);
				
				this.ivPictureTipByVideo.setVisibility(View.VISIBLE);
			}else if(!this.coverurl.equals("")){
				// A remote cover is fetched through loadBitmap, decoded as RGB_565 at 75 dp
				// square; the local cases are decoded at once and kept in bmpImages.
				this.loadBitmap(this.coverurl,this.ivPicture, Bitmap.Config.RGB_565,UnitDAL.getPX(this.context, 75f), UnitDAL.getPX(this.context, 75f));
				this.ivPicture.setVisibility(View.VISIBLE);
				
				this.ivPictureTipByVideo.setVisibility(View.VISIBLE);
			}else{
				this.ivPicture.setVisibility(View.GONE);
				
				this.ivPictureTipByVideo.setVisibility(View.GONE);
			}
		}catch(Exception ex){
			throw ex;
		}
	}

	/*
	 * 事件
	 */
	private View.OnClickListener ivReturnOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try{
				// Closes with the return result code; the transition plays the fade and zoom out
				// animation.
				fallback(context, Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT005_RESULT_CODE_RETURN);
				overridePendingTransition(R.anim.com_cj5260_common_null_in,R.anim.com_cj5260_common_fade_zoom_out);
			}catch(Exception ex){
				hdMain.sendMessage(new MyResult(Commit005Activity.this,ex).toMessage());
			}
		}
	};

	private View.OnClickListener ivPictureTipByVideoOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try{
				// A tap on the video tip does nothing unless a local video file was passed in; a
				// cover URL alone does not make it play.
				if(!videofile.equals("")){
					Intent intent=new Intent(context,PlayVideo001Activity.class);
					intent.putExtra("videofile", videofile);
					startActivityForResult(intent,Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT005_REQUEST_CODE);
					overridePendingTransition(
							R.anim.com_cj5260_common_fade_zoom_in, 
							R.anim.com_cj5260_common_null_out);
				}
			}catch(Exception ex){
				hdMain.sendMessage(new MyResult(Commit005Activity.this,ex).toMessage());
			}
		}
	};
	
	private View.OnClickListener btnGoonOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try{
				// In single mode the entry is rejected only when text and all six media fields are
				// empty; the first check is skipped in multi-picture mode, so there empty text is
				// accepted.
				if(  !multiplepicture
						&&etTwitter.getText().toString().trim().equals("")
						&&picturefile.equals("")
						&&voicefile.equals("")
						&&coverfile.equals("")
						&&coverurl.equals("")
						&&videofile.equals("")
						&&videourl.equals("")
					){
					// Validation messages go through hdMain as code-1 results instead of a thrown
					// error.
					hdMain.sendMessage(MyResultDAL.success_4(1, "请输入您想说的话").toMessage(Commit005Activity.this));
				}else if(  multiplepicture
						&&chosedimagelist.size()==0
					){
					// In multi-picture mode at least one chosen image is required, whatever the
					// text.
					hdMain.sendMessage(MyResultDAL.success_4(1, "请添加照片").toMessage(Commit005Activity.this));
				}else{
					// A new non-cancelable spinner replaces pdMain and is handed to the runnable,
					// so the user cannot leave while the submit runs.
					pdMain=new ProgressDialog(context);
					pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					pdMain.setTitle("提示");
					pdMain.setMessage("正在提交服务器，请稍后...");
					pdMain.setCancelable(false);
					pdMain.setCanceledOnTouchOutside(false);
					pdMain.setIndeterminate(false);
					pdMain.show();
					// goonRunnable shares deal() with commitRunnable and differs only in
					// success().
					new Thread(new goonRunnable(context,hdMain,pdMain)).start();
				}
			}catch(Exception ex){
				hdMain.sendMessage(new MyResult(Commit005Activity.this,ex).toMessage());
			}
		}
	};
	
	private View.OnClickListener btnCommitOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try{
				// Same checks as btnGoonOnClickListener; both must change together or one button
				// will accept what the other rejects.
				if(  !multiplepicture
						&&etTwitter.getText().toString().trim().equals("")
						&&picturefile.equals("")
						&&voicefile.equals("")
						&&coverfile.equals("")
						&&coverurl.equals("")
						&&videofile.equals("")
						&&videourl.equals("")
					){
					hdMain.sendMessage(MyResultDAL.success_4(1, "请输入您想说的话").toMessage(Commit005Activity.this));
				}else if(  multiplepicture
						&&chosedimagelist.size()==0
					){
					hdMain.sendMessage(MyResultDAL.success_4(1, "请添加照片").toMessage(Commit005Activity.this));
				}else{
					pdMain=new ProgressDialog(context);
					pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					pdMain.setTitle("提示");
					pdMain.setMessage("正在提交服务器，请稍后...");
					pdMain.setCancelable(false);
					pdMain.setCanceledOnTouchOutside(false);
					pdMain.setIndeterminate(false);
					pdMain.show();
					// Runs the submit in commitRunnable, whose success closes the screen with the
					// commit result code.
					new Thread(new commitRunnable(context,hdMain,pdMain)).start();
				}
			}catch(Exception ex){
				hdMain.sendMessage(new MyResult(Commit005Activity.this,ex).toMessage());
			}
		}
	};
	
	private View.OnClickListener tvDateTimeOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try{
				// getCurrentFocus() can return null when no view has focus; the empty catch keeps
				// that from stopping the dialog from opening.
				immMain.hideSoftInputFromWindow(Commit005Activity.this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}catch(Exception ex){
				
			}
			try{
				SimpleDateFormat dfDate=new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat dfDateTime=new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date dtNow=new Date();
				Bundle param =new Bundle();
				param.putString("datetime", tvDateTime.getText().toString());
				Calendar calendar = Calendar.getInstance();
				// Parses the label's text, so a label not in "yyyy-MM-dd HH:mm" form throws here
				// and the dialog does not open.
				calendar.setTime(dfDateTime.parse(tvDateTime.getText().toString()));
				// The range runs from five years before the shown time up to today; a label
				// showing a time in year N gives a start date on the same day in year N-5.
				calendar.add(Calendar.YEAR, -5);
				param.putString("startdate", dfDate.format(calendar.getTime()));
				param.putString("enddate", dfDate.format(dtNow));
				
				// The dialog is built once and reused; later taps only give it new parameters.
				if(dgChoseDateTime==null)
					dgChoseDateTime=new ChoseDateTime001Dialog(Commit005Activity.this,param,
							909,
							R.style.self_other_style_dialog_001);
				else{
					dgChoseDateTime.setParam(param);
				}
				dgChoseDateTime.show();
				// Width is set after show(), stretching the dialog to the full screen width.
				WindowManager.LayoutParams params =dgChoseDateTime.getWindow().getAttributes();
				params.width =SystemDAL.getScreenWidth(Commit005Activity.this); 
				dgChoseDateTime.getWindow().setAttributes(params);
				
				
				// Assigned on each open; the same listener is set every time.
				dgChoseDateTime.setOnCommitListener(dgChoseDateTimeOnCommitListener);
			}catch(Exception ex){
				hdMain.sendMessage(new MyResult(Commit005Activity.this,ex).toMessage());
			}
		}
	};
	
	private View.OnClickListener dgChoseDateTimeOnCommitListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try{
				try{
					SimpleDateFormat dfDateTime=new SimpleDateFormat("yyyy-MM-dd HH:mm");
					// Sets both the submitted time and the label from the dialog's selection, so
					// they stay the same.
					createtime=dgChoseDateTime.getSelected();
					tvDateTime.setText(dfDateTime.format(dgChoseDateTime.getSelected()));
				}finally{
					// Dismissed in finally so the dialog closes even if reading the selection fails.
					dgChoseDateTime.dismiss();
				}
			}catch(Exception ex){
				hdMain.sendMessage(new MyResult(Commit005Activity.this,ex).toMessage());
			}
		}
	};

	private View.OnClickListener PictureListItemOnClickListener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			try{
				immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}catch(Exception ex){
				
			}
			try{
				// The holder was stored as the tag of the image view, so the tapped cell's file
				// path is read from it.
				PictureViewHolder holder=(PictureViewHolder)v.getTag();
				Intent intent=new Intent(context,ChosedImagePreviewActivity.class);
				intent.putExtra("mincount",1);
				intent.putExtra("maxcount",100);
				intent.putExtra("chosedimagelist",chosedimagelist);
				// Searches for the tapped file in the selection and passes its index as
				// "position"; if the path is not found, no position extra is sent.
				for(int index=0;index<chosedimagelist.size();index++){
					try{
						if(chosedimagelist.get(index).equals(holder.file)){
							intent.putExtra("position", index);
							break;
						}
					}catch(Exception ex_1){
						
					}
				}
				// The preview returns through onActivityResult with a possibly edited selection.
				startActivityForResult(intent,Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT005_REQUEST_CODE);
			}catch(Exception ex){
				hdMain.sendMessage(new MyResult(Commit005Activity.this,ex).toMessage());
			}
		}
	};
	
	private View.OnClickListener PictureListItemAppendOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try{
				immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}catch(Exception ex){
				
			}
			try{
				// Opens the folder picker from the grid's append cell, allowing 1 to 100 images.
				Intent intent=new Intent(context,FolderSelectActivity.class);
				intent.putExtra("title", "选择多张照片");
				intent.putExtra("mincount",1);
				intent.putExtra("maxcount",100);
				// The current selection is sent along so the picker starts with it and can return
				// a changed selection.
				intent.putExtra("chosedimagelist", chosedimagelist);
				startActivityForResult(intent,Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT005_REQUEST_CODE);
				overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
			}catch(Exception ex){
				hdMain.sendMessage(new MyResult(Commit005Activity.this,ex).toMessage());
			}
		}
	};

	/*
	 * 数据适配器-Picture列表
	 */
	private class PictureSimpleAdapter extends SimpleAdapter{
		private Context context=Commit005Activity.this;
		private List<? extends Map<String,?>> datas;
		public PictureSimpleAdapter(List<? extends Map<String,?>> data){
			// Layout 0 and empty mappings are given because getView below builds every row itself
			// and never uses SimpleAdapter's own binding.
			super(Commit005Activity.this,data,0,new String[]{},new int[]{});
			this.datas=data;
		}
		
		@Override
	    public View getView(int position,View convertView,ViewGroup parent){
			PictureViewHolder holder;
	        // Recycled rows reuse the holder stored as the view's tag, so the holder's views and
	        // file field belong to that row.
	        if(convertView==null){
	        	holder=new PictureViewHolder();
	            convertView=holder.item;
	        }else{
	        	holder=(PictureViewHolder)convertView.getTag();
	        }
	        try{ 
				// The file shown before rebinding is kept so the placeholder is set only when the
				// row now shows a different image.
				String strOldFile=holder.file;
				holder.file=datas.get(position).get("file").toString();
				// An empty path marks the final append cell that refreshPictureList adds; it shows
				// only the append button.
				if(holder.file.equals("")){
					holder.ivPicture.setVisibility(View.GONE);
					holder.ivPicture.setImageBitmap(null);
					
					holder.btnAppend.setVisibility(View.VISIBLE);
				}else{
					holder.ivPicture.setVisibility(View.VISIBLE);
					// For a new file the placeholder hides the old thumbnail until loadBitmap
					// fills in the new one.
					if(strOldFile==null
							||!strOldFile.equals(holder.file)){
						holder.ivPicture.setImageResource(android.R.drawable.ic_menu_gallery);
					}
					// Thumbnails load through loadBitmap at a width of 60 dp.
					loadBitmap(holder.file,holder.ivPicture, UnitDAL.getPX(context, 60f), 0);
					
					holder.btnAppend.setVisibility(View.GONE);
				}
			}catch(Exception ex){
				
			}
	        return convertView;
		}
	}
	
	/*
	 * 数据视图缓存-Picture列表
	 */
	private class PictureViewHolder {
		public View item=null;
		public Button btnAppend;
		public ImageView ivPicture;
		public String file=null;
		@SuppressLint("InflateParams")
		public PictureViewHolder(){
			// Inflated with a null parent, so the layout's root layout parameters are not applied;
			// the GridView gives the cell its size.
			this.item=Commit005Activity.this.inflater.inflate(R.layout.self_vw_other_multimedia_commit_005_picturelist_item, null);
			
			this.btnAppend=(Button)this.item.findViewById(R.id.btnAppendForOtherMultimediaCommit005PictureListItemVW);
			this.btnAppend.setVisibility(View.GONE);
			// The same holder is the tag of the button, the image and the item, so both click
			// listeners and getView can reach it from any of these views.
			this.btnAppend.setTag(this);
			this.btnAppend.setOnClickListener(Commit005Activity.this.PictureListItemAppendOnClickListener);
			
			this.ivPicture=(ImageView)this.item.findViewById(R.id.ivPictureForOtherMultimediaCommit005PictureListItemVW);
			this.ivPicture.setTag(this);
			this.ivPicture.setOnClickListener(Commit005Activity.this.PictureListItemOnClickListener);
			
			this.item.setTag(this);
		}		
	}

	/**
	 * Looks up the tag's title in the background and, if the result code is positive, shows it in
	 * tvTag.
	 */
	protected class bindTagRunnable extends MyRunnable{
		public bindTagRunnable(Context context,Handler hdMain){
			super(context,hdMain);
		}
		
		public bindTagRunnable(Context context,Handler hdMain,ProgressDialog pdMain){
			super(context,hdMain,pdMain);
		}
		
		@Override
		protected MyResult deal() throws Exception{
			try{
				// tagid is read from the activity when the thread runs, not when the runnable is
				// built.
				return STaskDAL.getTagInfo(context, tagid);
			}catch(Exception ex){
				throw ex;
			}
		}

		@Override
		protected void success(MyResult result) throws Exception {
			try{	
				// A result code of zero or less leaves the tag label as it was.
				if(result.Code>0){
					STag tagInfo=(STag)result.Data;
					tvTag.setText(tagInfo.title);
				}
			}catch(Exception ex){
				throw ex;
			}
		}
	}

	/**
	 * Does the submit for both buttons; deal() runs off the UI thread, and success() closes the
	 * screen with the commit result code.
	 */
	protected class commitRunnable extends MyRunnable{
		public commitRunnable(Context context,Handler hdMain){
			super(context,hdMain);
		}
		
		public commitRunnable(Context context,Handler hdMain,ProgressDialog pdMain){
			super(context,hdMain,pdMain);
		}
		
		@Override
		protected MyResult deal() throws Exception{
			try{
				// Splits each comma list and removes duplicates while keeping first-seen order;
				// for example, "a,b,a" becomes [a, b]. An empty field gives an empty list.
				ArrayList<String> teachers=new ArrayList<String>();
				if(!teacherids.equals("")){
					for(String teacherid:teacherids.split(",")){
						try{
							if(!teachers.contains(teacherid))
								teachers.add(teacherid);
						}catch(Exception ex_1){
						}
					}
				}
				ArrayList<String> students=new ArrayList<String>();
				if(!studentids.equals("")){
					for(String studentid:studentids.split(",")){
						try{
							if(!students.contains(studentid))
								students.add(studentid);
						}catch(Exception ex_1){
						}
					}
				}
				ArrayList<String> parents=new ArrayList<String>();
				if(!parentids.equals("")){
					for(String parentid:parentids.split(",")){
						try{
							if(!parents.contains(parentid))
								parents.add(parentid);
						}catch(Exception ex_1){
						}
					}
				}
				// Two flags joined by "|": a fixed "0", then "1" or "0" for the privacy box; for
				// example, a checked box gives "0|1".
				StringBuilder sbConfig=new StringBuilder();
				sbConfig.append("0");
				sbConfig.append("|"+(cbxPrivacy.isChecked()?"1":"0"));
				MyResult result=null;
				if(!multiplepicture){
					// With no time set, commitHomwork002 is used; otherwise commitHomwork004 gets
					// the chosen time.
					if(createtime==null){
						result=SSubjectDAL.commitHomwork002(context,teachers,students,parents,
								lessonid,etTwitter.getText().toString().trim(),
								picturefile,voicefile,coverfile,coverurl,videofile,videourl,
								sbConfig.toString());
					}else{
						result=SSubjectDAL.commitHomwork004(context,teachers,students,parents,
								lessonid,etTwitter.getText().toString().trim(),
								picturefile,voicefile,coverfile,coverurl,videofile,videourl,
								sbConfig.toString(),createtime);
					}
					return result;
				}else{
					ArrayList<String> strIDs=new ArrayList<String>();
					String strTwitter=etTwitter.getText().toString().trim();
					ArrayList<Object[]> oFiles=new ArrayList<Object[]>();
					Date dtCreateTime=null;
					Object[] oFile=null;
					// These locals are reset for each image so a previous image's rotation or date
					// does not carry over.
					int digree =0;
					ExifInterface exif=null;
					int index=0;
					for(String chosedimage:chosedimagelist){
						try{
							dtCreateTime=null;
							digree =0;
							try{
								// An unreadable EXIF block is not fatal; the image is then treated
								// as unrotated and undated.
								exif=new ExifInterface(chosedimage);
							}catch(IOException ex){
								ex.printStackTrace();
								exif=null;
							}
							if(exif!=null){
								// 读取图片中相机方向信息
								int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
										ExifInterface.ORIENTATION_UNDEFINED);
								// Only the three pure rotations are handled; flipped or undefined
								// orientations leave the angle at 0.
								switch (ori) {
									case ExifInterface.ORIENTATION_ROTATE_90:
										digree = 90;
										break;
									case ExifInterface.ORIENTATION_ROTATE_180:
										digree =180;
										break;
									case ExifInterface.ORIENTATION_ROTATE_270:
										digree =270;
										break;
								}
								try{
									String strDateTime=exif.getAttribute(ExifInterface.TAG_DATETIME);
									// Dashes and slashes become colons so a date written with
									// either still parses with the colon pattern; a missing or bad
									// value falls back to null.
									strDateTime=strDateTime.replace("-", ":");
									strDateTime=strDateTime.replace("/", ":");
									dtCreateTime=
											new SimpleDateFormat("yyyy:MM:dd HH:mm:ss")
												.parse(strDateTime);
								}catch(Exception ex){
									dtCreateTime=null;
								}
							}
							Bitmap bmpPicture=null;
							String strPictureFile=chosedimage;
							// Scaling, rotation and the temporary copy happen only when external
							// storage is mounted; otherwise the original path is submitted
							// unchanged and unrotated.
							if(Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) // 检测sdcard是否可用
							{
								// Temporary copies go in a "temp" folder under the app's path on
								// external storage, created on first use.
								String strPath=Environment.getExternalStorageDirectory().toString()+Global.strFilePath+"temp"+File.separator;
								// The timestamp has one-second resolution,
								// so the index suffix is what keeps apart the names of images
								// handled in the same second.
								String strFileName=DateFormat.format("yyyyMMddkkmmss",new Date()).toString()+"-"+String.valueOf(index)+".jpg.tmp";
								strPictureFile=strPath+strFileName;
								File folder = new File(strPath);
								if (!folder.exists())
									folder.mkdirs();
								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inJustDecodeBounds = true;
								BitmapFactory.decodeFile(chosedimage, options);
								// Decoding bounds only gives the size without loading pixels; the
								// larger of the width and height ratios, held at a minimum of 1,
								// becomes the sample size. A ratio of 2 halves each side.
								float ftRate=Math.max((options.outWidth) / Capture001Activity.intMaxPictureWidth,(options.outHeight) / Capture001Activity.intMaxPictureHeight);
								if(ftRate<1)
									ftRate=1;
								// Cast to int, so a ratio of 2.7 samples by 2.
								options.inSampleSize = (int)ftRate;
								options.inJustDecodeBounds=false; 
								bmpPicture=BitmapFactory.decodeFile(chosedimage, options);
								Bitmap bmpDesc=null;
								try {  
									// Rotates by the EXIF angle so the stored pixels stand
									// upright; with no rotation the decoded bitmap is written as
									// is.
									if(digree>0){
										Matrix m = new Matrix();
										m.postRotate(digree);
										bmpDesc = Bitmap.createBitmap(bmpPicture, 0, 0, bmpPicture.getWidth(),
												bmpPicture.getHeight(), m, true);
									}else{
										bmpDesc=bmpPicture;
									}
									// A failed write ends the whole submit with a defeat result
									// before any record is written.
									if(!FileDAL.write(strPictureFile, ImageDAL.getBytes(bmpDesc))){
										return MyResultDAL.defeat(this.context, 1);
									}
								} finally {  
									// Both bitmaps are recycled even if writing throws; when no
									// rotation was done they are the same object.
									try {  
										if(bmpDesc!=null)
											bmpDesc.recycle();
									} finally {  
										if(bmpPicture!=null)
											bmpPicture.recycle();
									}  
								}  
							}
							oFile=new Object[2];
							oFile[1]=strPictureFile;
							// Images without an EXIF time are stamped now and appended at the end.
							if(dtCreateTime==null){
								oFile[0]=new Date();
								oFiles.add(oFile);
							}else{
								oFile[0]=dtCreateTime;
								// Dated images are inserted before the first entry with a later
								// time, so the list stays in time order; an image at 09:00 goes
								// ahead of one at 10:00, and equal times keep their arrival order.
								if(oFiles.size()==0){
									oFiles.add(oFile);
								}else{
									boolean plus=true;
									// Entries stamped now are compared too, so a dated image taken
									// earlier than now goes ahead of them.
									for(int index_sub=0;index_sub<oFiles.size();index_sub++){
										try{
											if(dtCreateTime.before((Date)(oFiles.get(index_sub))[0])){
												oFiles.add(index_sub,oFile);
												plus=false;
												break;
											}
										}catch(Exception ex_sub){
											
										}
									}
									if(plus) oFiles.add(oFile);
								}
							}
						}finally{
							// Incremented in finally so each image, even a failed one, moves the
							// suffix on and keeps the temporary names unique.
							index++;
						}
					}
					// One writable database is used for every file so all records commit together
					// or not at all.
					SQLiteDatabase sqlDB=DataBase.sqlHelper.getWritableDatabase();
					try{
						sqlDB.beginTransaction();
						for(Object[] oFile_s:oFiles){
							// The activity fields are overwritten with each file's time and path,
							// so after the loop they hold the last file's values.
							createtime=(Date)oFile_s[0];
							picturefile=oFile_s[1].toString();
							result=SSubjectDAL.commitHomwork004(sqlDB,context,teachers,students,parents,
									lessonid,strTwitter,
									picturefile,voicefile,coverfile,coverurl,videofile,videourl,
									sbConfig.toString(),createtime);
							// Returning here skips setTransactionSuccessful, so endTransaction
							// rolls back the records written before.
							if(!result.State){
								return result;
							}
							// The text is sent only with the first file; each later record gets an
							// empty text.
							if(!strTwitter.equals("")) strTwitter="";
						}
						// Marked successful only after every file has been written.
						sqlDB.setTransactionSuccessful();
						result=MyResultDAL.success_5(chosedimagelist.size(), "",strIDs);
					}catch(Exception ex){
						throw ex;
					}finally{
						// endTransaction always runs, committing if marked successful and rolling
						// back otherwise.
						sqlDB.endTransaction();
					}
					return result;
				}
			}catch(Exception ex){
				throw ex;
			}
		}

		@Override
		protected void success(MyResult result) throws Exception {
			try{
				// Ends the "capture" analytics event with the label "commit" before leaving.
				MobclickAgent.onEventEnd(context, "capture", "commit");
				
				// Closes with the commit result code and no extras.
				fallback(context, Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT005_RESULT_CODE_COMMIT);
				overridePendingTransition(R.anim.com_cj5260_common_null_in,R.anim.com_cj5260_common_fade_zoom_out);
			}catch(Exception ex){
				throw ex;
			}
		}
	}

	/**
	 * Reuses commitRunnable's deal(), so validation and storage are the same; only the follow-up
	 * differs.
	 */
	protected class goonRunnable extends commitRunnable{
		public goonRunnable(Context context,Handler hdMain){
			super(context,hdMain);
		}
		
		public goonRunnable(Context context,Handler hdMain,ProgressDialog pdMain){
			super(context,hdMain,pdMain);
		}
		
		@Override
		protected void success(MyResult result) throws Exception {
			try{
				MobclickAgent.onEventEnd(context, "capture", "commit");
				ArrayList<String> strTaskIDs=new ArrayList<String>();
				// The result code, prefixed with "C", is the single task id passed on to refresh
				// the main task list.
				strTaskIDs.add("C"+String.valueOf(result.Code));
				// The current tag label goes with the ids, so a title still loading in
				// bindTagRunnable may not be in it yet.
				MainActivity.refreshTaskListForAppendTask(Commit005Activity.this, context, Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT005_REQUEST_CODE, strTaskIDs,tvTag.getText().toString());
				
				// The recipient id strings are returned as given, so the next entry can start with
				// the same recipients.
				Bundle params=new Bundle();
				params.putString("teacherids",teacherids);
				params.putString("studentids",studentids);
				params.putString("parentids",parentids);
				// The Goon result code tells the caller to continue with another entry instead of
				// just closing.
				fallback(context, Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT005_RESULT_CODE_GOON,params);
				overridePendingTransition(R.anim.com_cj5260_common_null_in,R.anim.com_cj5260_common_fade_zoom_out);
			}catch(Exception ex){
				throw ex;
			}
		}
	}

	/**
	 * Fills the tag label: a tag id triggers a background lookup, a lesson without a tag shows a
	 * fixed lesson label, otherwise the label is empty.
	 */
	private void bindTag() throws Exception {
		try{
			if(this.tagid.equals("")){
				if(!this.lessonid.equals("")){
					this.tvTag.setText("上课");
				}else
					this.tvTag.setText("");
			}else{
				// The title arrives later through bindTagRunnable.success; until then the label
				// keeps its layout text.
				new Thread(new bindTagRunnable(this,hdMain,pdMain)).start();
			}
			Random random=new Random();
			// nextInt(6) yields 0 to 5, one per background drawable, so the label's color varies
			// between openings.
			switch(random.nextInt(6)){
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
		}catch(Exception ex){
			throw ex;
		}
	}

	/**
	 * Rebuilds the grid's data from chosedimagelist and always adds one final entry with an empty
	 * path, which getView turns into the append button.
	 */
	private void refreshPictureList() throws Exception {
		try{
			Map<String, Object> oPicture=null;
			// Clearing first means duplicates or removals in the new selection are shown exactly
			// as returned.
			this.oPictures.clear();
			for(String chosedimage:chosedimagelist){
				try{
					oPicture=new HashMap<String, Object>();
					oPicture.put("file", chosedimage);
					this.oPictures.add(oPicture);
				}catch(Exception ex_subs){
					
				}
			}
			// The append entry is added even when the selection is empty, so the grid always
			// offers a way to add images.
			oPicture=new HashMap<String, Object>();
			oPicture.put("file","");
			this.oPictures.add(oPicture);
			// The notify happens while holding the list's lock.
			synchronized (this.oPictures) {
				this.fsaPictureList.notifyDataSetChanged();
			}
		}catch(Exception ex){
			throw ex;
		}
	}
}
