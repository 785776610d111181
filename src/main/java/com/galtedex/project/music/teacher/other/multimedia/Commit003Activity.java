/*
 * Collects a note, optional media and recipient lists for one entry or a batch of chosen photos,
 * then submits them through STaskDAL on a worker thread. bindParam copies the incoming bundle into
 * the fields, and bindData shapes the screen from them: single mode shows a time picker and a
 * continue button, while multi mode shows a photo grid. bindTag fills the tag label, fetching its
 * title in the background when a tag id is present. Both buttons check the input, show a progress
 * dialog and run commitRunnable or goonRunnable. goonRunnable reuses its parent's deal and only
 * changes what happens after success. In multi mode, deal resamples and rotates each photo into a
 * temp file, orders the photos by capture time and writes every record in one SQLite transaction.
 * It overwrites the shared fields picturefile, createtime and taskid as it goes.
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
import android.view.View.OnClickListener;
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

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyLruCacheForBitmap;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.STaskDAL;
import lib.model.business.DataBase;
import lib.model.business.Global;
import lib.model.business.extend.MyResult;
import lib.model.business.server.STag;
import lib.model.business.Config;

/**
 * hdMain, pdMain, inflater, immMain, bmpImages and mcImageList are used here but not declared, so
 * they come from the MyActivity superclass. Errors are reported by posting a MyResult message to
 * hdMain rather than by throwing.
 */
public class Commit003Activity extends MyActivity{
	private Context context=this;
	
	/**
	 * This flag also decides which branch deal takes and whether the button handlers require text
	 * or at least one photo.
	 */
	private boolean multiplepicture=false;			//true:表示有多张照片的时候；false：表示有1张或者没有照片的时候
	/**
	 * The picker screens replace this list as a whole. Its order is not the submission order,
	 * because deal re-sorts the photos by capture time.
	 */
	private ArrayList<String> chosedimagelist=new ArrayList<String>();			//多张照片时，已选的图片列表；String：图片的所在的文件路径
	
	/**
	 * A non-empty value hides the star checkbox. In multi mode deal sets it to "C" plus the code
	 * of the first saved record so later records attach to it, and restores the old value if the
	 * batch fails.
	 */
	private String taskid="";			//taskid为空，表示没有taskid；
	private String tagid="";			//tagid为空，表示没有tagid；
	/**
	 * deal splits this list on commas and drops duplicates, so "3,3,5" becomes [3, 5]. An empty
	 * string gives an empty list rather than a list holding one blank id.
	 */
	private String teacherids="";		//此处的teacherids是由逗号分隔的teacher的id列表
	private String studentids="";		//此处的studentids是由逗号分隔的student的id列表
	private String parentids="";		//此处的parentids是由逗号分隔的parent的id列表
	private String lessonid="";
	/**
	 * In multi mode deal overwrites this with each temp-file path in turn, so after a batch it
	 * holds the last record's path.
	 */
	private String picturefile="";
	private String voicefile="";
	private String coverfile="";
	private String coverurl="";
	private String videofile="";
	private String videourl="";
	
	/**
	 * A null value sends single-mode submission through spot003; otherwise spot005 receives this
	 * time. In single mode bindData fills in the current time when the bundle carried none.
	 */
	private Date createtime=null;
	
	private ImageView ivReturn=null;
	private Button btnGoon=null;
	private Button btnCommit=null;
	private ImageView ivDateTime=null;
	private TextView tvDateTime=null;
	private ImageView ivPicture=null;
	private ImageView ivPictureTipByVideo=null;
	private TextView tvTag=null;
	private CheckBox cbxStar=null;
	private EditText etTwitter=null;
	
	/**
	 * Created on the first date click and reused afterwards, with only its parameters refreshed.
	 */
	private ChoseDateTime001Dialog dgChoseDateTime=null;
	
	// 多张照片
	private GridView gvPictureList=null;
	/**
	 * The adapter keeps a reference to oPictures itself, so refreshPictureList must change that
	 * list in place and then notify the adapter; assigning a new list would leave the grid showing
	 * stale rows.
	 */
	private PictureSimpleAdapter fsaPictureList=null;
	private List<Map<String, Object>> oPictures=new ArrayList<Map<String, Object>>();	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
		    // This is MyActivity's overload that takes the layout id. A failure is posted to
		    // hdMain instead of crashing onCreate.
		    super.onCreate(savedInstanceState,R.layout.self_ac_other_multimedia_commit_003);
		}catch(Exception e){
			this.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean booKeyDown=false;
		try{
			// The back key reports the same result code as the return icon. If the call throws,
			// the method answers false.
			booKeyDown=super.onKeyDown(keyCode, event, Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT003_RESULT_CODE_RETURN);
		}catch(Exception e){
			this.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
		return booKeyDown;
	}
	
	@Override
	protected void onActivityResult(int intRequestCode, int intResultCode, Intent data) {
		// Only results for requests started by this screen are handled. Integer division drops the
		// last digit of the result code, so a picker is matched by its leading digits; for example
		// 123/10 is 12.
		if(intRequestCode==Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT003_REQUEST_CODE){
			try{
				if(intResultCode/10==Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_FOLDERSELECT_REQUEST_CODE){
					if(intResultCode==Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_FOLDERSELECT_RESULT_CODE_COMMIT){
						// On a commit result the returned selection replaces the current one and
						// the grid is rebuilt with one cell per photo plus the add cell.
						this.chosedimagelist=data.getExtras().getStringArrayList("chosedimagelist");
						this.refreshPictureList();
					}
				}else if(intResultCode/10==Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_CHOSEDIMAGEPREVIEW_REQUEST_CODE){
					if(intResultCode==Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_CHOSEDIMAGEPREVIEW_RESULT_CODE_COMMIT){
						this.chosedimagelist=data.getExtras().getStringArrayList("chosedimagelist");
						this.refreshPictureList();
					}
				}
			}catch(Exception e){
				this.hdMain.sendMessage(new MyResult(this, e).toMessage());
			}
		}
	}

	@Override
	protected void init() throws Exception {
		try{
			// Each instance of this screen gets a fresh bitmap cache.
			super.mcImageList=new MyLruCacheForBitmap();
			this.ivReturn = (ImageView) this.findViewById(R.id.ivReturnForOtherMultiMediaCommit003AC);
			this.btnGoon = (Button) this.findViewById(R.id.btnGoonForOtherMultiMediaCommit003AC);
			this.btnCommit = (Button) this.findViewById(R.id.btnCommitForOtherMultiMediaCommit003AC);
			this.ivDateTime = (ImageView) this.findViewById(R.id.ivDateTimeForOtherMultiMediaCommit003AC);
			this.tvDateTime = (TextView) this.findViewById(R.id.tvDateTimeForOtherMultiMediaCommit003AC);
			this.ivPicture = (ImageView) this.findViewById(R.id.ivPictureForOtherMultiMediaCommit003AC);
			this.ivPictureTipByVideo = (ImageView)this.findViewById(R.id.ivPictureTipByVideoForOtherMultiMediaCommit003AC);
			this.tvTag = (TextView)this.findViewById(R.id.tvTagForOtherMultiMediaCommit003AC);
			this.cbxStar = (CheckBox)this.findViewById(R.id.cbxStarForOtherMultiMediaCommit003AC);
			this.etTwitter = (EditText)this.findViewById(R.id.etTwitterForOtherMultiMediaCommit003AC);
			
			this.gvPictureList=(GridView) this.findViewById(R.id.gvPictureListForOtherMultiMediaCommit003AC);
			// The adapter is bound to the still-empty list here; bindData fills it in multi mode.
			this.fsaPictureList=new PictureSimpleAdapter(this.oPictures);
			this.gvPictureList.setAdapter(this.fsaPictureList);
		}catch(Exception e){
			throw e;
		}
	}

	@Override
	protected void bindParam(Bundle myBundle) throws Exception {
		// A null bundle leaves every field at its default: empty strings, false, an empty list and
		// a null time. Each key is optional, and a missing key keeps that field's default.
		if (myBundle != null) {
			try{
				if (myBundle.containsKey("multiplepicture"))
					this.multiplepicture = myBundle.getBoolean("multiplepicture");
				if (myBundle.containsKey("chosedimagelist"))
					this.chosedimagelist=myBundle.getStringArrayList("chosedimagelist");
				if (myBundle.containsKey("taskid"))
					this.taskid = myBundle.getString("taskid");
				if (myBundle.containsKey("tagid"))
					this.tagid = myBundle.getString("tagid");
				if (myBundle.containsKey("teacherids"))
					this.teacherids = myBundle.getString("teacherids");
				if (myBundle.containsKey("studentids"))
					this.studentids = myBundle.getString("studentids");
				if (myBundle.containsKey("parentids"))
					this.parentids = myBundle.getString("parentids");
				if(myBundle.containsKey("lessonid"))
					this.lessonid=myBundle.getString("lessonid");
				if (myBundle.containsKey("picturefile"))
					this.picturefile = myBundle.getString("picturefile");
				if (myBundle.containsKey("voicefile"))
					this.voicefile = myBundle.getString("voicefile");
				if (myBundle.containsKey("coverfile"))
					this.coverfile = myBundle.getString("coverfile");
				if (myBundle.containsKey("coverurl"))
					this.coverurl = myBundle.getString("coverurl");
				if (myBundle.containsKey("videofile"))
					this.videofile = myBundle.getString("videofile");
				if (myBundle.containsKey("videourl"))
					this.videourl = myBundle.getString("videourl");
				// The value is read untyped and cast, so the sender must store a Date. Any other
				// type throws here, and the exception is rethrown to the caller.
				if (myBundle.containsKey("createtime"))
					this.createtime = (Date) myBundle.get("createtime");
			}catch(Exception e){
				throw e;
			}
		}
	}

	@Override
	protected void bindListener() throws Exception {
		try{
			this.ivReturn.setOnClickListener(ivReturnOnClickListener);
			this.ivPictureTipByVideo.setOnClickListener(ivPictureTipByVideoOnClickListener);
			this.btnGoon.setOnClickListener(btnGoonOnClickListener);
			this.btnCommit.setOnClickListener(btnCommitOnClickListener);
			// The icon and the text both open the same date dialog.
			this.ivDateTime.setOnClickListener(tvDateTimeOnClickListener);
			this.tvDateTime.setOnClickListener(tvDateTimeOnClickListener);
		}catch(Exception e){
			throw e;
		}
	}

	@Override
	protected void bindData() throws Exception {
		try{
			super.bindData();
			
			// The star option is offered only for a new entry. Its checked state is still read
			// into the config string when the checkbox is hidden.
			if(this.taskid.equals("")){
				this.cbxStar.setVisibility(View.VISIBLE);
			}else{
				this.cbxStar.setVisibility(View.GONE);
			}
			// In multi mode the date controls and the continue button are hidden, because deal
			// takes each photo's time from its EXIF data or from the current time.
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
				
				if(this.createtime==null){
					this.createtime=new Date();
				}
				// The date click listener parses this text back with the same pattern, so the two
				// patterns must stay identical or that parse throws.
				SimpleDateFormat dfDateTime=new SimpleDateFormat("yyyy-MM-dd HH:mm");
				this.tvDateTime.setText(dfDateTime.format(this.createtime));
			}
			
			this.bindTag();
			
			// A picture file takes priority over a cover. With a cover, the video tip overlay is
			// also shown, and tapping it plays videofile. Each bitmap is kept in bmpImages under
			// the key "picture" or "cover".
			if(!this.picturefile.equals("")){
				Bitmap bmpTMP = ImageDAL.getBitmap(FileDAL.read(this.picturefile));
				super.bmpImages.put("picture", bmpTMP);
				this.ivPicture.setImageBitmap(bmpTMP);
				this.ivPicture.setVisibility(View.VISIBLE);
				this.ivPictureTipByVideo.setVisibility(View.GONE);
			}else if(!this.coverfile.equals("")){
				Bitmap bmpTMP = ImageDAL.getBitmap(FileDAL.read(this.coverfile));
				super.bmpImages.put("cover", bmpTMP);
				this.ivPicture.setImageBitmap(bmpTMP);
				this.ivPicture.setVisibility(View.VISIBLE);
				this.ivPictureTipByVideo.setVisibility(View.VISIBLE);
			}else{
				this.ivPicture.setVisibility(View.GONE);
				this.ivPictureTipByVideo.setVisibility(View.GONE);
			}
		}catch(Exception e){
			throw e;
		}
	}
	
	private void bindTag() throws Exception{
		try{
			// With no tag id, the label shows "上课" when a lesson id is set and is blank otherwise.
			// With a tag id, the title is fetched off the main thread. The label text is later
			// passed on after submission, so it carries whatever the fetch has produced by then.
			if (this.tagid.equals("")) {
				if(!this.lessonid.equals("")){
					this.tvTag.setText("上课");
				}else{
					this.tvTag.setText("");
				}
			} else {
				new Thread(new bindTagRunnable(this.context, this.hdMain, this.pdMain)).start();
			}
		}catch(Exception e){
			throw e;
		}
	}
	
	/**
	 * deal queries the tag by the activity's current tagid. success writes the title only when
	 * Code is above zero, so any other result leaves the label unchanged.
	 */
	protected class bindTagRunnable extends MyRunnable{
		public bindTagRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}
		public bindTagRunnable(Context context,Handler hdMain,ProgressDialog pdMain){
			super(context, hdMain, pdMain);
		}
		@Override
		protected MyResult deal() throws Exception {
			try {
				return STaskDAL.getTagInfo(this.context, Commit003Activity.this.tagid);
			} catch (Exception e) {
				throw e;
			}
		}
		@Override
		protected void success(MyResult myResult) throws Exception {
			try{
				if(myResult.Code>0){
					STag oTag=(STag)myResult.Data;
					Commit003Activity.this.tvTag.setText(oTag.title);
				}
			}catch(Exception e){
				throw e;
			}
		}
	}
	
	/**
	 * Holds the views of one grid cell. The holder is set as the tag of the cell, the add button
	 * and the image, so click listeners can recover it and read file, the path last bound to the
	 * cell. file is null until the first bind.
	 */
	private class PictureViewHolder{
		public View item=null;
		public Button btnAppend;
		public ImageView ivPicture;
		
		public String file=null;
		
		@SuppressLint("InflateParams") 
		public PictureViewHolder(){
			this.item=Commit003Activity.this.inflater.inflate(R.layout.self_vw_other_multimedia_commit_003_picturelist_item, null);
			this.btnAppend=(Button) this.item.findViewById(R.id.btnAppendForOtherMultimediaCommit003PictureListItemVW);
			// The add button stays hidden until getView binds this cell to the empty-path entry.
			this.btnAppend.setVisibility(View.GONE);
			this.btnAppend.setTag(this);
			this.btnAppend.setOnClickListener(Commit003Activity.this.PictureListItemAppendOnClickListener);
			this.ivPicture=(ImageView) this.item.findViewById(R.id.ivPictureForOtherMultimediaCommit003PictureListItemVW);
			this.ivPicture.setTag(this);
			this.ivPicture.setOnClickListener(Commit003Activity.this.PictureListItemOnClickListener);
			this.item.setTag(this);
		}
	}
	
	/**
	 * SimpleAdapter receives layout 0 and empty from/to arrays, so none of its own binding is used
	 * and getView builds every cell. datas is the same list object as oPictures.
	 */
	private class PictureSimpleAdapter extends SimpleAdapter{
		private Context context = Commit003Activity.this;
		private List<? extends Map<String, ?>> datas;
        public PictureSimpleAdapter(List<? extends Map<String, ?>> datas) {
            super(Commit003Activity.this, datas, 0, new String[]{}, new int[]{});
            this.datas = datas;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
			PictureViewHolder vieHolder;
			// A recycled view carries its holder as its tag, so only new cells inflate a layout.
			if (convertView == null) {
				vieHolder=new PictureViewHolder();
				convertView=vieHolder.item;
			}else{
				vieHolder=(PictureViewHolder)convertView.getTag();
			}
			try{
				// The previous path is compared so that rebinding a cell to the same file does not
				// flash the gallery placeholder. The placeholder is set only when the file changes
				// or the cell is new.
				String strPrevFile=vieHolder.file;
				vieHolder.file=this.datas.get(position).get("file").toString();
				// An empty path marks the trailing add cell that refreshPictureList appends.
				if(vieHolder.file.equals("")){
					vieHolder.ivPicture.setVisibility(View.GONE);
					vieHolder.ivPicture.setImageBitmap(null);
					
					vieHolder.btnAppend.setVisibility(View.VISIBLE);
				}else{
					vieHolder.ivPicture.setVisibility(View.VISIBLE);
					if((strPrevFile==null)||(!strPrevFile.equals(vieHolder.file))){
						vieHolder.ivPicture.setImageResource(android.R.drawable.ic_menu_gallery);
					}
					// The thumbnail is requested at 60 dp converted to pixels for this device.
					Commit003Activity.this.loadBitmap(vieHolder.file, vieHolder.ivPicture, UnitDAL.getPX(this.context, 60), 0);
					
					vieHolder.btnAppend.setVisibility(View.GONE);
				}
			}catch(Exception e){
			}
            // Any exception while binding is swallowed, and the cell is returned as it stands.
            return convertView;
        }
    }
	
	/**
	 * Rebuilds the grid's rows from chosedimagelist and adds one row with an empty path, so n
	 * photos give n+1 cells. For example, three photos give four cells with the add cell last, and
	 * an empty selection shows only the add cell.
	 */
	private void refreshPictureList() throws Exception{
		try{
			this.oPictures.clear();
			for(String file:this.chosedimagelist){
				try{
					Map<String, Object> oPicture=new HashMap<String, Object>();
					oPicture.put("file", file);
					this.oPictures.add(oPicture);
					
				}catch(Exception e){
				}
			}
			Map<String, Object> oPicture=new HashMap<String, Object>();
    		oPicture.put("file", "");
    		this.oPictures.add(oPicture);
    		
			synchronized(this.oPictures){
				this.fsaPictureList.notifyDataSetChanged();
			}
		}catch(Exception e){
			throw e;
		}
	}

    private OnClickListener ivReturnOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			try{
				// Reports the same result code that the back key uses in onKeyDown.
				Commit003Activity.this.fallback(Commit003Activity.this.context,Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT003_RESULT_CODE_RETURN);
				Commit003Activity.this.overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
			}catch(Exception e){
				Commit003Activity.this.hdMain.sendMessage(new MyResult(Commit003Activity.this, e).toMessage());
			}
		}
	};
    
    private OnClickListener ivPictureTipByVideoOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			try{
				// Only a local video file is played; a screen that has only videourl ignores the
				// tap.
				if(!Commit003Activity.this.videofile.equals("")){
					Intent it = new Intent(Commit003Activity.this.context,PlayVideo001Activity.class);
					it.putExtra("videofile", Commit003Activity.this.videofile);
					Commit003Activity.this.startActivityForResult(it, Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT003_REQUEST_CODE);
					Commit003Activity.this.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
				}
			}catch(Exception e){
				Commit003Activity.this.hdMain.sendMessage(new MyResult(Commit003Activity.this, e).toMessage());
			}
		}
	};
    
    private OnClickListener btnGoonOnClickListener = new OnClickListener(){
		@Override
		public void onClick(View view) {
			try{
				// In single mode, input consisting only of whitespace counts as empty, so a blank
				// note with no picture, voice, cover or video is refused. Multi mode skips this
				// check and instead refuses an empty photo selection.
				if(!Commit003Activity.this.multiplepicture&&(Commit003Activity.this.etTwitter.getText().toString().trim().equals(""))&&(Commit003Activity.this.picturefile.equals(""))&&(Commit003Activity.this.voicefile.equals(""))&&(Commit003Activity.this.coverfile.equals(""))&&(Commit003Activity.this.coverurl.equals(""))&&(Commit003Activity.this.videofile.equals(""))&&(Commit003Activity.this.videourl.equals(""))){
					Commit003Activity.this.hdMain.sendMessage(MyResultDAL.success_4(1,"请输入您想说的话").toMessage(Commit003Activity.this));
				}else{
					if(Commit003Activity.this.multiplepicture&&(Commit003Activity.this.chosedimagelist.size()==0)){
						Commit003Activity.this.hdMain.sendMessage(MyResultDAL.success_4(1,"请添加照片").toMessage(Commit003Activity.this));
					}else{
						// The dialog is stored in the shared pdMain field before the thread starts
						// so the runnable receives it. It cannot be cancelled, so the user cannot
						// leave mid-submission.
						pdMain=new ProgressDialog(Commit003Activity.this.context);
						pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						pdMain.setTitle("提示");
						pdMain.setMessage("正在提交服务器，请稍后...");
						pdMain.setCancelable(false);
						pdMain.setCanceledOnTouchOutside(false);
						pdMain.setIndeterminate(false);
						pdMain.show();
						
						// goonRunnable runs the same submission as commit but, on success, returns
						// the recipients and task id for another entry.
						new Thread(new goonRunnable(Commit003Activity.this.context, hdMain, pdMain)).start();
					}
				}
			}catch(Exception e){
				Commit003Activity.this.hdMain.sendMessage(new MyResult(Commit003Activity.this, e).toMessage());
			}
		}
	};
	
	private OnClickListener btnCommitOnClickListener = new OnClickListener(){
		@Override
		public void onClick(View view) {
			try{
				// This check is the same as the continue button's, so the two handlers must be
				// changed together.
				if(!Commit003Activity.this.multiplepicture&&(Commit003Activity.this.etTwitter.getText().toString().trim().equals(""))&&(Commit003Activity.this.picturefile.equals(""))&&(Commit003Activity.this.voicefile.equals(""))&&(Commit003Activity.this.coverfile.equals(""))&&(Commit003Activity.this.coverurl.equals(""))&&(Commit003Activity.this.videofile.equals(""))&&(Commit003Activity.this.videourl.equals(""))){
					Commit003Activity.this.hdMain.sendMessage(MyResultDAL.success_4(1,"请输入您想说的话").toMessage(Commit003Activity.this));
				}else{
					if(Commit003Activity.this.multiplepicture&&(Commit003Activity.this.chosedimagelist.size()==0)){
						Commit003Activity.this.hdMain.sendMessage(MyResultDAL.success_4(1,"请添加照片").toMessage(Commit003Activity.this));
					}else{
						pdMain=new ProgressDialog(Commit003Activity.this.context);
						pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						pdMain.setTitle("提示");
						pdMain.setMessage("正在提交服务器，请稍后...");
						pdMain.setCancelable(false);
						pdMain.setCanceledOnTouchOutside(false);
						pdMain.setIndeterminate(false);
						pdMain.show();
						
						new Thread(new commitRunnable(Commit003Activity.this.context, hdMain, pdMain)).start();
					}
				}
			}catch(Exception e){
				Commit003Activity.this.hdMain.sendMessage(new MyResult(Commit003Activity.this, e).toMessage());
			}
		}
	};
	
	/**
	 * deal runs on the worker thread and builds the recipient lists and config string from the
	 * fields and views. It then saves one entry or a batch of records; success reports the new ids
	 * and leaves the screen.
	 */
	protected class commitRunnable extends MyRunnable{
		public commitRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}
		public commitRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}
		@Override
		protected MyResult deal() throws Exception {
			try{
				// 拆分teacherids
				ArrayList<String> teachers=new ArrayList<String>();
				if(!Commit003Activity.this.teacherids.equals("")){
					for(String teacherid:Commit003Activity.this.teacherids.split(",")){
						try{
							if(!teachers.contains(teacherid)){
								teachers.add(teacherid);
							}
						}catch(Exception e){
						}
					}
				}
				// 拆分studentids
				ArrayList<String> students=new ArrayList<String>();
				if(!Commit003Activity.this.studentids.equals("")){
					for(String studentid:Commit003Activity.this.studentids.split(",")){
						try{
							if(!students.contains(studentid)){
								students.add(studentid);
							}
						}catch(Exception e){
						}
					}
				}
				// 拆分parentids
				ArrayList<String> parents=new ArrayList<String>();
				if(!Commit003Activity.this.parentids.equals("")){
					for(String parentid:Commit003Activity.this.parentids.split(",")){
						try{
							if(!parents.contains(parentid)){
								parents.add(parentid);
							}
						}catch(Exception e){
						}
					}
				}
				// 自定义参数
				StringBuilder sbConfig=new StringBuilder();
				sbConfig.append(Commit003Activity.this.cbxStar.isChecked()?"1":"0");
				sbConfig.append("|"+((students.size()>0)?"2":"0"));
				
				MyResult oResult;
				
				// Single mode saves exactly one entry with the fields as they stand.
				if (!Commit003Activity.this.multiplepicture) {
					if (Commit003Activity.this.createtime == null) {
						oResult = STaskDAL.spot003(this.context, teachers, students,parents,
								Commit003Activity.this.taskid, Commit003Activity.this.tagid,Commit003Activity.this.lessonid,
								Commit003Activity.this.etTwitter.getText().toString().trim(),
								Commit003Activity.this.picturefile, Commit003Activity.this.voicefile,
								Commit003Activity.this.coverfile, Commit003Activity.this.coverurl,
								Commit003Activity.this.videofile, Commit003Activity.this.videourl,
								sbConfig.toString());
					} else {
						oResult = STaskDAL.spot005(this.context, teachers, students,parents,
								Commit003Activity.this.taskid, Commit003Activity.this.tagid,Commit003Activity.this.lessonid,
								Commit003Activity.this.etTwitter.getText().toString().trim(),
								Commit003Activity.this.picturefile, Commit003Activity.this.voicefile,
								Commit003Activity.this.coverfile, Commit003Activity.this.coverurl,
								Commit003Activity.this.videofile, Commit003Activity.this.videourl,
								sbConfig.toString(), Commit003Activity.this.createtime);
					}
				} else {
					// The batch runs in two phases: first every photo is turned into an entry of
					// capture time and file, then every entry is saved inside one transaction.
					ArrayList<String> strIDs = new ArrayList<String>();
					
					String strTwitter = Commit003Activity.this.etTwitter.getText().toString().trim();
					// intRank is appended to the temp-file name because the timestamp is only
					// precise to the second, giving names like "...-0.jpg.tmp" and "...-1.jpg.tmp"
					// within one batch.
					int intRank = 0;
					ArrayList<Object[]> oFiles = new ArrayList<Object[]>();
					Bitmap bmpPicture=null;		//原始图片文件
					Bitmap bmpDesc=null;		//旋转后的图片文件
					for (String chosedimage : Commit003Activity.this.chosedimagelist) {
						String strPictureFile = chosedimage;
						try {
							Date dtCreateTime = null;
							// Only the 90, 180 and 270 degree EXIF orientations are recognized;
							// any other value, including a mirrored one, leaves the angle at 0.
							int digree = 0;
							ExifInterface exif = null;
							try {
								exif = new ExifInterface(strPictureFile);
							} catch (IOException e) {
								e.printStackTrace();
								exif = null;
							}
							if (exif != null) {
								// 读取图片中相机方向信息
								int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_UNDEFINED);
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
								try {
									// Dashes and slashes are turned into colons so that variant
									// date separators parse with the colon pattern. An absent tag
									// makes replace throw, and that failure or any parse failure
									// leaves the time null.
									String strDateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
									strDateTime = strDateTime.replace("-", ":");
									strDateTime = strDateTime.replace("/", ":");
									dtCreateTime = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").parse(strDateTime);
								} catch (Exception e1) {
									dtCreateTime = null;
								}
							}
							
							// A photo is re-encoded only when external storage is mounted.
							// Otherwise strPictureFile keeps the original path and that file is
							// submitted as it is.
							if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
								String strPath = Environment.getExternalStorageDirectory().toString()+ Global.strFilePath+ "temp" + File.separator;
								String strFileName = DateFormat.format("yyyyMMddkkmmss", new Date()).toString()+ "-"+ String.valueOf(intRank)+ ".jpg.tmp";
								strPictureFile=strPath+strFileName;
								File folder = new File(strPath);
								if (!folder.exists()) {
									folder.mkdirs();
								}
								
								BitmapFactory.Options options = new BitmapFactory.Options();
								// The first decode reads only the image dimensions, without
								// allocating pixels, to choose a sample size.
								options.inJustDecodeBounds = true;
								BitmapFactory.decodeFile(chosedimage, options);
								// The larger of the two ratios drives sampling, and ratios below 1
								// are raised to 1 so small images decode at full size.
								// BitmapFactory rounds inSampleSize down to a power of two, so a
								// ratio of 3 decodes at half size.
								float ftRate =Math.max((options.outWidth / Capture001Activity.intMaxPictureWidth),(options.outHeight / Capture001Activity.intMaxPictureHeight));
								if(ftRate<1){
									ftRate=1;
								}
								options.inSampleSize = (int) ftRate;
								options.inJustDecodeBounds = false;
								bmpPicture = BitmapFactory.decodeFile(chosedimage, options);
								try {
									if(digree>0){
										Matrix m = new Matrix();
										m.postRotate(digree);
										// The rotated copy is a new bitmap. With no rotation,
										// bmpDesc refers to the same bitmap as bmpPicture.
										bmpDesc=Bitmap.createBitmap(bmpPicture, 0, 0, bmpPicture.getWidth(), bmpPicture.getHeight(), m,true);
									}else{
										bmpDesc=bmpPicture;
									}
									
									// A failed write ends the batch before any record is saved,
									// returning a failure result.
									if(!FileDAL.write(strPictureFile,ImageDAL.getBytes(bmpDesc))){
										return MyResultDAL.defeat(this.context, 1);
									}
								} finally {
									if(bmpDesc!=null){
										bmpDesc.recycle();
										bmpDesc=null;
									}
									if(bmpPicture!=null){
										bmpPicture.recycle();
										bmpPicture=null;
									}
								}
							}
							
							// 按拍摄时间升序插入，无拍摄时间的追加到末尾
							Object[] oFile = new Object[2];
							oFile[1] = strPictureFile;
							if (dtCreateTime == null) {
								oFile[0] = new Date();
								oFiles.add(oFile);
							} else {
								oFile[0] = dtCreateTime;
								
								if (oFiles.size() == 0) {
									oFiles.add(oFile);
								} else {
									boolean booAdd = true;
									// Entries are scanned for the first one with a later time. For
									// example, a photo with no EXIF time gets the current time and
									// is appended; a later photo with an earlier EXIF time is then
									// inserted before it.
									for (int intfor = 0; intfor < oFiles.size(); intfor++) {
										try {
											if (dtCreateTime.before((Date) (oFiles.get(intfor)[0]))) {
												oFiles.add(intfor, oFile);
												booAdd = false;
												break;
											}
										} catch (Exception e) {
										}
									}
									if (booAdd) {
										oFiles.add(oFile);
									}
								}
							}
							intRank += 1;
						} catch (Exception e) {
							throw e;
						}
					}
					
					// All per-picture records share one transaction. Returning a failed result
					// from inside the loop skips setTransactionSuccessful, so endTransaction in
					// the finally block rolls back every record written before it. An exception
					// from one picture is rethrown and rolls back the transaction the same way.
					SQLiteDatabase sqlDB = DataBase.sqlHelper.getWritableDatabase();     
					// The task id from before the batch is kept so it can be restored if any
					// record fails.
					String strOldTaskID = Commit003Activity.this.taskid;
					try{
						sqlDB.beginTransaction();									//开启事务
						for (Object[] oFile : oFiles) {
							try {
								// The shared fields are overwritten per record; after the loop
								// they hold the last record's values.
								Commit003Activity.this.createtime = (Date) oFile[0];
								Commit003Activity.this.picturefile = oFile[1].toString();
								
								oResult = STaskDAL.spot005(sqlDB,this.context, teachers, students,parents,
										Commit003Activity.this.taskid, Commit003Activity.this.tagid,Commit003Activity.this.lessonid,
										strTwitter,
										Commit003Activity.this.picturefile, Commit003Activity.this.voicefile,
										Commit003Activity.this.coverfile, Commit003Activity.this.coverurl,
										Commit003Activity.this.videofile, Commit003Activity.this.videourl,
										sbConfig.toString(), Commit003Activity.this.createtime);
								// After the first success, taskid becomes "C" plus that record's
								// code, so later records attach to it. The note is sent only with
								// the first saved record: with three photos and the text "hi", the
								// first gets "hi" and the others get an empty string.
								if (oResult.State) {
									strIDs.add("C" + String.valueOf(oResult.Code));
									if (Commit003Activity.this.taskid.equals("")) {
										Commit003Activity.this.taskid = "C"+ String.valueOf(oResult.Code);
									}
									if (!strTwitter.equals("")) {
										strTwitter = "";
									}
								} else {
									Commit003Activity.this.taskid = strOldTaskID;
									return oResult;
								}
							} catch (Exception e) {
								throw e;
							}
						}
						//提交事务
						sqlDB.setTransactionSuccessful();					
					}catch(Exception eDB){
						Commit003Activity.this.taskid = strOldTaskID;
						throw eDB;
					}finally{
						//结束事务
						sqlDB.endTransaction();
					}
					// The batch result carries the number of chosen photos and, as Data, the list
					// of "C"-prefixed ids that success reads.
					oResult = MyResultDAL.success_5(Commit003Activity.this.chosedimagelist.size(),"", strIDs);
				}
				return oResult;
			}catch(Exception e){
				throw e;
			}
		}
		@Override
		protected void success(MyResult myResult) throws Exception {
			try{
				MobclickAgent.onEventEnd(this.context, "capture", "commit");
				
				ArrayList<String> strTaskIDs =new ArrayList<String>();
				// Data, when present, is taken as a list of ids, as the batch result supplies.
				// Otherwise a single id is built from Code.
				if (myResult.Data!= null) {
					strTaskIDs.addAll((ArrayList<String>) myResult.Data);
				} else {
					strTaskIDs.add("C" + String.valueOf(myResult.Code));
				}
				// The tag label's current text is passed along with the new ids.
				MainActivity.refreshTaskListForAppendTask(Commit003Activity.this,this.context, Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT003_REQUEST_CODE, strTaskIDs,Commit003Activity.this.tvTag.getText().toString());
				
				Commit003Activity.this.fallback(this.context, Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT003_RESULT_CODE_COMMIT);
				Commit003Activity.this.overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
			}catch(Exception e){
				throw e;
			}
		}
	}
	
	/**
	 * Only success is overridden. The continue button is visible only in single mode, so this
	 * handles one saved entry and sends the recipients and task id back so another entry can be
	 * added to the same task.
	 */
	protected class goonRunnable extends commitRunnable{
		public goonRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}
		public goonRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}
		@Override
		protected void success(MyResult myResult) throws Exception {
			try{
				MobclickAgent.onEventEnd(this.context, "capture", "commit");
				
				ArrayList<String> strTaskIDs =new ArrayList<String>();
				// Data is ignored here; the one id comes from Code.
				strTaskIDs.add("C" + String.valueOf(myResult.Code));
				MainActivity.refreshTaskListForAppendTask(Commit003Activity.this,this.context, Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT003_REQUEST_CODE, strTaskIDs,Commit003Activity.this.tvTag.getText().toString());
				
				Bundle param=new Bundle();
				param.putString("teacherids",Commit003Activity.this.teacherids);
				param.putString("studentids",Commit003Activity.this.studentids);
				param.putString("parentids",Commit003Activity.this.parentids);
				// For a new entry the freshly returned id becomes the task id for the next round.
				if(Commit003Activity.this.taskid.equals("")){
					param.putString("taskid","C"+String.valueOf(myResult.Code));
				}else{
					param.putString("taskid",Commit003Activity.this.taskid);
				}
				
				Commit003Activity.this.fallback(this.context, Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT003_RESULT_CODE_GOON,param);
				Commit003Activity.this.overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
			}catch(Exception e){
				throw e;
			}
		}
	}
	
	private OnClickListener tvDateTimeOnClickListener = new OnClickListener(){
		@Override
		public void onClick(View view) {
			try{
				// getCurrentFocus can be null when no view has focus; the failure is ignored and
				// the dialog still opens.
				Commit003Activity.this.immMain.hideSoftInputFromWindow(Commit003Activity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}catch(Exception e){
			}
			try{
				SimpleDateFormat dfDate=new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat dfDateTime=new SimpleDateFormat("yyyy-MM-dd HH:mm");
				
				// 将参数放入Bundle中
				Date dtNow=new Date();		// 系统当前日期、时间
				Bundle param=new Bundle();
				// The dialog starts from the time shown in the label. Its range runs from five
				// years before that time up to today, so a label set to a past time also moves the
				// earliest selectable date back.
				param.putString("datetime", Commit003Activity.this.tvDateTime.getText().toString());
				Calendar calendar=Calendar.getInstance();
				calendar.setTime(dfDateTime.parse(Commit003Activity.this.tvDateTime.getText().toString()));
				calendar.add(Calendar.YEAR, -5);
				param.putString("startdate", dfDate.format(calendar.getTime()));
				param.putString("enddate", dfDate.format(dtNow));
				
				if(Commit003Activity.this.dgChoseDateTime==null){
					// After the first click the same dialog is reused with new parameters.
					Commit003Activity.this.dgChoseDateTime = new ChoseDateTime001Dialog(Commit003Activity.this, param, 909, R.style.self_other_style_dialog_001);
				}else{
					Commit003Activity.this.dgChoseDateTime.setParam(param);
				}
				Commit003Activity.this.dgChoseDateTime.show();
				WindowManager.LayoutParams p = Commit003Activity.this.dgChoseDateTime.getWindow().getAttributes();
				p.width = SystemDAL.getScreenWidth(Commit003Activity.this);
				Commit003Activity.this.dgChoseDateTime.getWindow().setAttributes(p);
				// The commit listener is attached each time the dialog is shown.
				Commit003Activity.this.dgChoseDateTime.setOnCommitListener(dgChoseDateTimeOnCommitListener);
			}catch(Exception e){
				Commit003Activity.this.hdMain.sendMessage(new MyResult(Commit003Activity.this, e).toMessage());
			}
		}
	};
	private OnClickListener dgChoseDateTimeOnCommitListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			try{
				try{
					SimpleDateFormat dfDateTime=new SimpleDateFormat("yyyy-MM-dd HH:mm");
					
					// The dialog is dismissed in the finally block, so it closes even if reading
					// or formatting the selection throws.
					Commit003Activity.this.createtime=Commit003Activity.this.dgChoseDateTime.getSelected();
					Commit003Activity.this.tvDateTime.setText(dfDateTime.format(Commit003Activity.this.dgChoseDateTime.getSelected()));
				}finally{
					Commit003Activity.this.dgChoseDateTime.dismiss();
				}
			}catch(Exception e){
				Commit003Activity.this.hdMain.sendMessage(new MyResult(Commit003Activity.this, e).toMessage());
			}
		}
	};
	
	private OnClickListener PictureListItemOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			try{
				Commit003Activity.this.immMain.hideSoftInputFromWindow(((Activity)Commit003Activity.this.context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}catch(Exception e){
			}
			try{
				// The tapped image's holder gives its file path, and the preview is opened at that
				// path's index. If no entry matches, no position extra is sent.
				PictureViewHolder oVieHolder=(PictureViewHolder) view.getTag();
				
				Intent itPreview=new Intent(Commit003Activity.this.context, ChosedImagePreviewActivity.class);
				// The selection limits of 1 to 100 are the same ones sent to the folder picker.
				itPreview.putExtra("mincount", 1);
				itPreview.putExtra("maxcount", 100);
				itPreview.putExtra("chosedimagelist", Commit003Activity.this.chosedimagelist);
				for(int intfor=0;intfor<Commit003Activity.this.chosedimagelist.size();intfor++){
					try{
						if(Commit003Activity.this.chosedimagelist.get(intfor).equals(oVieHolder.file)){
							itPreview.putExtra("position", intfor);
							break;
						}
					}catch(Exception e){
					}
				}
				
				Commit003Activity.this.startActivityForResult(itPreview,Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT003_REQUEST_CODE);
			}catch(Exception e){
				Commit003Activity.this.hdMain.sendMessage(new MyResult(Commit003Activity.this, e).toMessage());
			}
		}
	};
	private OnClickListener PictureListItemAppendOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			try{
				Commit003Activity.this.immMain.hideSoftInputFromWindow(((Activity)Commit003Activity.this.context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}catch(Exception e){
			}
			try{
				Intent itFolderSelect=new Intent(Commit003Activity.this.context, FolderSelectActivity.class);
				itFolderSelect.putExtra("title", "选择多张照片");
				itFolderSelect.putExtra("mincount", 1);
				itFolderSelect.putExtra("maxcount", 100);
				// The current selection is passed so the picker starts with it; the new selection
				// comes back through onActivityResult.
				itFolderSelect.putExtra("chosedimagelist", Commit003Activity.this.chosedimagelist);
				Commit003Activity.this.startActivityForResult(itFolderSelect, Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT003_REQUEST_CODE);
				Commit003Activity.this.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
			}catch(Exception e){
				Commit003Activity.this.hdMain.sendMessage(new MyResult(Commit003Activity.this, e).toMessage());
			}
		}
	};
}
