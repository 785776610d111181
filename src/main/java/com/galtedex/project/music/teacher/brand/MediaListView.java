/*
 * Shows one brand's media as a paged two-column grid, where tapping an item plays its video. The
 * constructors store the brand id, or an already loaded brand, inflate the layout and call the
 * base class create. bindBrandInfo starts a background chain: bindBrandInfoRunnable fetches the
 * brand if none is cached, and then bindBrandMediaListRunnable fetches the next page of media.
 * That page is appended to oMedias, which the grid adapter reads directly, and the grid is then
 * resized to fit all rows. The load-more text view restarts the same chain, and failures are
 * reported as MyResult messages through parent.hdMain rather than thrown.
 */
package com.galtedex.project.music.teacher.brand;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cj5260.common.dal.UnitDAL;
import com.galtedex.project.music.teacher.other.multimedia.PlayVideo001Activity;
import com.galtedex.project.music.teacher.other.multimedia.PlayVideo002Dialog;
import com.galtedex.project.musicforteacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lib.control.business.extend.MyRunnable;
import lib.control.business.extend.MyView;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SBrandDAL;
import lib.dal.business.server.SMediaDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SBrand;
import lib.model.business.server.SMedia;

public class MediaListView extends MyView{
	
	/**
	 * Its visibility doubles as the load-in-progress flag: the load-more click starts a load only
	 * while it is GONE, and finish hides it again.
	 */
	private ProgressBar pbBindBrandMediaList;
	private TextView tvBindBrandMediaList;
	private GridView gvBrandMediaList;
	private MediaSimpleAdapter msaMediaList;

	/**
	 * Brand id used by both the brand query and the media-list query.
	 */
	private String id = "";

	//品牌信息
	protected SBrand brand = null;

	//小视频相关
	private int intMediaListBottom = 0;
	/**
	 * Rows shared with the adapter, each map holding one SMedia under the key "media";
	 * intMediaListBottom counts the media appended so far and is the start offset for the next
	 * page.
	 */
	private List<Map<String, Object>> oMedias = new ArrayList<Map<String, Object>>();

	/**
	 * The id-only constructors leave brand null, so the first load queries the brand before the
	 * media list.
	 */
	public MediaListView(String id, Context context, int REQUEST_CODE) {
		super(context, REQUEST_CODE);
		try {
			//====　参数
			this.id = id;
			
			//====　界面
			vMain = inflater.inflate(R.layout.self_vw_brand_medialist, null);
			
			super.create();
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	public MediaListView(String id, Context context, int REQUEST_CODE, AttributeSet attrs) {
		super(context, REQUEST_CODE, attrs);
		try {
			//====　参数
			this.id = id;
			
			//====　界面
			vMain = inflater.inflate(R.layout.self_vw_brand_medialist, null);
			
			super.create();
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	public MediaListView(String id, Context context, int REQUEST_CODE, AttributeSet attrs, int defStyle) {
		super(context, REQUEST_CODE, attrs, defStyle);
		try {
			//====　参数
			this.id = id;
			
			//====　界面
			vMain = inflater.inflate(R.layout.self_vw_brand_medialist, null);
			
			super.create();
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	/**
	 * The brand must be non-null; otherwise reading brand.id throws, and the exception is reported
	 * through hdMain instead of propagating.
	 */
	public MediaListView(SBrand brand, Context context, int REQUEST_CODE) {
		super(context, REQUEST_CODE);
		try {
			//====　参数
			this.id = brand.id;
			this.brand = brand;

			//====　界面
			vMain = inflater.inflate(R.layout.self_vw_brand_medialist, null);
			
			super.create();
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	public MediaListView(SBrand brand, Context context, int REQUEST_CODE, AttributeSet attrs) {
		super(context, REQUEST_CODE, attrs);
		try {
			//====　参数
			this.id = brand.id;
			this.brand = brand;
			
			//====　界面
			vMain = inflater.inflate(R.layout.self_vw_brand_medialist, null);
			
			super.create();
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	public MediaListView(SBrand brand, Context context, int REQUEST_CODE, AttributeSet attrs, int defStyle) {
		super(context, REQUEST_CODE, attrs, defStyle);
		try {
			//====　参数
			this.id = brand.id;
			this.brand = brand;
			
			//====　界面
			vMain = inflater.inflate(R.layout.self_vw_brand_medialist, null);
			
			super.create();
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	/**
	 * The dialog is dismissed and the list cleared under the same lock the loader uses;
	 * super.destroy runs in finally even if either step throws.
	 */
	public void destroy() throws Exception {
		try{
			if(dgPlayVideo002 != null){	dgPlayVideo002.dismiss();	}
			synchronized (oMedias) {
				oMedias.clear();
			}
		}catch (Exception e) {
			throw e;
		}finally{
			super.destroy();
		}
	}
	
	protected void init() throws Exception{
		try{
			//====　界面布局
			gvBrandMediaList = (GridView)vMain.findViewById(R.id.gvBrandMediaListForBrandMediaListVW);
			// A transparent selector suppresses the grid's default press highlight.
			gvBrandMediaList.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// The adapter wraps oMedias itself, so appending to the list and calling
			// notifyDataSetChanged is enough to show new rows.
			msaMediaList = new MediaSimpleAdapter(oMedias);
			gvBrandMediaList.setAdapter(msaMediaList);
			
			pbBindBrandMediaList = (ProgressBar)vMain.findViewById(R.id.pbBindBrandMediaListForBrandMediaListVW);
			tvBindBrandMediaList = (TextView)vMain.findViewById(R.id.tvBindBrandMediaListForBrandMediaListVW);
		}catch (Exception e) {
			throw e;
		}
	}

	protected void bindParam(Bundle param) throws Exception{
	}
	
	protected void bindListener() throws Exception{
		try{
			tvBindBrandMediaList.setOnClickListener(tvBindBrandMediaListOnClickListener);
		}catch (Exception e) {
			throw e;
		}
	}
	
	protected void bindData() throws Exception{
		try{
			bindBrandInfo();
		}catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Runs on a new thread; the media-list load is chained from this runnable's success step.
	 */
	public void bindBrandInfo() {
		try {
			new Thread(new bindBrandInfoRunnable(parent, parent.hdMain, parent.pdMain)).start();
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	/**
	 * The item's tag is its MediaViewHolder. A video string starting with "YOUKU-" goes to the
	 * dialog as "videokey" with every "YOUKU-" removed, so "YOUKU-abc" becomes "abc". Any other
	 * string is passed as a URL to PlayVideo001Activity.
	 */
	private View.OnClickListener MediaListItemOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				MediaViewHolder holder = (MediaViewHolder) v.getTag();
				if(holder.media.video.startsWith("YOUKU-")){
					Bundle param = new Bundle();
					param.putString("videokey", holder.media.video.replace("YOUKU-", ""));
					
					// One dialog is created on first use, then reused with the new param and
					// refreshData.
					if(dgPlayVideo002 == null){
						dgPlayVideo002 = new PlayVideo002Dialog(parent, param, REQUEST_CODE, R.style.self_other_multimedia_style_dialog_chosetag001);
					}else{
						dgPlayVideo002.setParam(param);
						dgPlayVideo002.refreshData();
					}
					dgPlayVideo002.show();
				}else{
					Intent intent = new Intent(parent, PlayVideo001Activity.class);
					intent.putExtra("videourl", holder.media.video);
					parent.startActivityForResult(intent, REQUEST_CODE);
					parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
				}
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(MediaListView.this, e).toMessage());
			}
		}
	};

	private View.OnClickListener tvBindBrandMediaListOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				// Ignores clicks while a load is still running, so pages are never requested twice
				// at once.
				if(pbBindBrandMediaList.getVisibility() == View.GONE){
					//====隐藏软键盘
					try{
						// getCurrentFocus can be null, so any failure here is swallowed and the
						// load still starts.
						parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}catch(Exception e){	}
					pbBindBrandMediaList.setVisibility(View.VISIBLE);
					tvBindBrandMediaList.setText("正在加载……");
					new Thread(new bindBrandInfoRunnable(parent, parent.hdMain, parent.pdMain)).start();
				}
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(MediaListView.this, e).toMessage());
			}
		}
	};

	protected class bindBrandInfoRunnable extends MyRunnable{
		public bindBrandInfoRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}
		public bindBrandInfoRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}
		@Override
		protected MyResult deal() throws Exception {
			try {
				MyResult result = null;
				
				// Only an uncached brand is fetched; a fetched brand is stored only when the
				// result state is true.
				if(brand == null){
					result = SBrandDAL.getBrandInfo(context, id);
					if(result.State){
						brand = (SBrand)result.Data;
					}
				}else{
					result = MyResultDAL.success_3(1);
				}
				
				return result;
			} catch (Exception e) {
				throw e;
			}
		}
		@Override
		protected void success(MyResult result) throws Exception {
			try {
				// The media list is requested only from this success step, so it always follows
				// the brand step.
				new Thread(new bindBrandMediaListRunnable(parent, parent.hdMain, parent.pdMain)).start();
			} catch (Exception e) {
				throw e;
			}
		}
	}
	
	protected class bindBrandMediaListRunnable extends MyRunnable{
		public bindBrandMediaListRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}
		public bindBrandMediaListRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}
		@Override
		protected MyResult deal() throws Exception {
			try {
				String strBrandOrder = "";
				// Offset paging, 10 per request: after two full pages intMediaListBottom is 20, so
				// the next request starts at 20.
				int intStart = intMediaListBottom;
				int intCount = 10;
				return SMediaDAL.getMediaListByBrand(context, id, strBrandOrder, intStart, intCount);
			} catch (Exception e) {
				throw e;
			}
		}
		@Override
		protected void success(MyResult result) throws Exception {
			try {
				// A positive Code is treated as items returned; otherwise the adapter is only
				// refreshed.
				if(result.Code > 0){
					ArrayList<SMedia> medias = (ArrayList<SMedia>)result.Data;
					HashMap<String, Object> oMedia;
					List<HashMap<String, Object>> oMediasTMP = new ArrayList<HashMap<String, Object>>();
					Iterator<SMedia> iter = medias.iterator();
					while(iter.hasNext()){
						// An element that throws is skipped without advancing the offset.
						try {
							SMedia media = iter.next();
							
							oMedia = new HashMap<String, Object>();
							oMedia.put("media", media);
							oMediasTMP.add(oMedia);
							intMediaListBottom++;
						} catch (Exception e) {	}
					}
					// The append and notify happen under the lock that destroy uses for clear.
					synchronized (oMedias) {
						oMedias.addAll(oMediasTMP);
						msaMediaList.notifyDataSetChanged();
					}
				}else{
					synchronized (oMedias) {
						msaMediaList.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				throw e;
			}
		}
		@Override
		protected void finish() {

			try {
				// Restores the load-more state, which also reopens the click guard.
				pbBindBrandMediaList.setVisibility(View.GONE);
				tvBindBrandMediaList.setText("加载更多");
				// two items per row, each row 139dp high
				int gridviewHeight = ((oMedias.size()/2) + (oMedias.size()%2 == 0?0:1)) * UnitDAL.getPX(parent, 139f);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, gridviewHeight);
				gvBrandMediaList.setLayoutParams(params);
			} catch (Exception e) {
				// Errors here are reported, yet super.finish below still runs.
				hdMain.sendMessage(new MyResult(this, e).toMessage());
			}
			super.finish();
		}
	}

	/**
	 * Each holder inflates one item view, tags the view with itself and attaches the click
	 * listener, so a click can recover the bound media.
	 */
	private class MediaViewHolder {
		public MediaViewHolder() {
			item = MediaListView.this.inflater.inflate(R.layout.self_vw_brand_medialist_medialist_item, null);
			ivMediaCover = (ImageView)item.findViewById(R.id.ivMediaCoverForBrandMediaListMediaListItemVW);
			tvMediaIntroduce = (TextView)item.findViewById(R.id.tvMediaIntroduceForBrandMediaListMediaListItemVW);
			item.setTag(this);
			item.setOnClickListener(MediaListItemOnClickListener);
		}
		
		public View item = null;
		
		public SMedia media = null;
		
		public ImageView ivMediaCover;
		public TextView tvMediaIntroduce;
	}

	private class MediaSimpleAdapter extends SimpleAdapter {
		
		
		private List<? extends Map<String, ?>> data;
	
		public MediaSimpleAdapter(List<? extends Map<String, ?>> data) {
			// Layout id 0 and empty mappings are passed because getView is overridden and builds
			// every row itself.
			super(parent, data, 0, new String[]{}, new int[]{});
			this.data = data;
		}
	
		/**
		 * A recycled convertView already carries its holder in the tag, so it is rebound instead
		 * of inflated again.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View item = convertView;
			MediaViewHolder holder;
			if(item == null){
				holder = new MediaViewHolder();
				item = holder.item;
			}else{
				holder = (MediaViewHolder)item.getTag();
			}
			holder.media = (SMedia)data.get(position).get("media");
			
			// The cover tag remembers which URL the image view last showed. The placeholder is
			// reset only when that URL changes, while loadBitmap is called on every bind with the
			// trimmed URL.
			if(holder.ivMediaCover.getTag() == null || !holder.ivMediaCover.getTag().toString().equals(holder.media.cover)){
				holder.ivMediaCover.setImageResource(R.drawable.self_common_image_layout_loading_bg);
				holder.ivMediaCover.setTag(holder.media.cover);
			}
			MediaListView.this.parent.loadBitmap(holder.media.cover.trim(), holder.ivMediaCover, 0, UnitDAL.getPX(MediaListView.this.parent, 60f));
			holder.tvMediaIntroduce.setText(holder.media.introduce);
			
			return item;
		}
	}

	/**
	 * Created lazily by the item click listener, shared across clicks, and dismissed in destroy.
	 */
	private PlayVideo002Dialog dgPlayVideo002 = null;
	
}
