/*
 * Shows the class spots of one teaching activity as a paged grid and starts the screens that add
 * or open spots. Background runnables fetch 12 spots at a time through STaskDAL: a pull-down
 * reload replaces the list from offset zero, and a pull-up load appends the next page. The list
 * oSpots is the one instance the grid adapter reads, and intSpotListBottom is the server offset
 * for the next page; the runnables change both. The add button resolves a teacher ID and a tag ID
 * on a worker thread and then opens a capture screen on a normal click or a multi-picture commit
 * screen on a long press. Tapping a grid cell opens that spot's detail screen.
 */
package com.galtedex.project.music.teacher.mine;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.cj5260.common.control.PullToRefreshView;
import com.cj5260.common.control.SinkingView;
import com.cj5260.common.dal.UnitDAL;
import com.galtedex.project.music.teacher.activity.SpotListActivity;
import com.galtedex.project.music.teacher.other.multimedia.Capture001Activity;
import com.galtedex.project.music.teacher.other.multimedia.Commit007Activity;
import com.galtedex.project.music.teacher.task.SpotInfoActivity;
import com.galtedex.project.musicforteacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.control.business.extend.MyRunnable;
import lib.control.business.extend.MyView;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SActivityDAL;
import lib.dal.business.server.STaskDAL;
import lib.dal.business.server.STeacherDAL;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SActivity;
import lib.model.business.server.STaskSpot;
import lib.model.business.server.STeacher;

/**
 * Implements both pull listeners so the single PullToRefreshView in this layout reports header and
 * footer gestures back to this view.
 */
public class ManageActivitySpotView
extends MyView
implements PullToRefreshView.OnFooterRefreshListener,
PullToRefreshView.OnHeaderRefreshListener{
	/**
	 * Key for every server query here: the spot page, the teacher lookup for admins, and nothing
	 * else.
	 */
	private String activityid = "";//教学活动id
	/**
	 * An empty string means no task. It decides whether btnSpotList is shown in bindData and
	 * refreshData, and it is passed on to the capture screens.
	 */
	private String taskid = "";//任务id
	
	//界面控件
	private Button btnAppendSpot;
	private Button btnSpotList;
	
	/**
	 * Loading overlay, made visible before a load thread starts and hidden again in each list
	 * runnable's finish.
	 */
	private RelativeLayout rlRefreshSpotList;
	private PullToRefreshView ptrSpotList;
	private GridView gvSpotList;
	//界面控件
	
	//列表绑定
	private SpotSimpleAdapter fsaSpotList;
	//列表绑定
	
	
	
	//列表
	private int intSpotListBottom = 0;
	/**
	 * Backing list for the grid; each map holds one STaskSpot under the key "spot". The adapter is
	 * built on this same instance, so mutating it and calling notifyDataSetChanged is what redraws
	 * the grid. Changes are made while holding its lock.
	 */
	private List<Map<String,Object>> oSpots = new ArrayList<Map<String,Object>>() ;
	//列表
	
	/*************************界面初始代码************************/

	

	@SuppressLint("InflateParams")
	public ManageActivitySpotView(Context context,String activityid,String taskid,int REQUEST_CODE) {
		// Sets the IDs and inflates vMain before super.create(), so anything create runs can
		// already use them.
		super(context,REQUEST_CODE);
		
		try{
			this.activityid = activityid;
			this.taskid = taskid;
			
			// Inflated with no parent, so layout params of the root come only from later
			// attachment.
			vMain  = inflater.inflate(R.layout.self_vw_mine_manageactivity_spot, null);
			super.create();
		} catch(Exception e) {
			// Construction errors are posted to the host's handler as a message instead of being
			// thrown to the caller.
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}
	
	@SuppressLint("InflateParams")
	public ManageActivitySpotView(Context context,String activityid,String taskid,final int REQUEST_CODE, AttributeSet attrs) {
		// Same steps as the first constructor, with the XML attributes passed to the base class.
		super(context,REQUEST_CODE, attrs);
		
		try{
			this.activityid = activityid;
			this.taskid = taskid;
			
			vMain  = inflater.inflate(R.layout.self_vw_mine_manageactivity_spot, null);
			super.create();
		} catch(Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}
	
	@SuppressLint("InflateParams")
	public ManageActivitySpotView(Context context,String activityid,String taskid,final int REQUEST_CODE, AttributeSet attrs, int defStyle) {
		// Same steps again, also passing the default style to the base class.
		super(context,REQUEST_CODE, attrs, defStyle);
		
		try{
			this.activityid = activityid;
			this.taskid = taskid;
			
			vMain  = inflater.inflate(R.layout.self_vw_mine_manageactivity_spot, null);
			super.create();
		} catch(Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}
	
	//*************************监听器************************//
	
	/************************上拉刷新和下拉更新页面监听器   监听器************************/
	public void onHeaderRefresh(final PullToRefreshView view) {
		try{
			// Only a tag of "1" enables the gesture. Any other tag ignores it, and a null tag
			// throws, which is caught and posted.
			if(view.getTag().toString().equals("1")){//合法指示
				// The offset goes back to zero before the reload so the first page is fetched
				// again.
				intSpotListBottom = 0;
				new Thread(new refreshActivitySpotListRunnable(parent,parent.hdMain,parent.pdMain)).start();
			}
		} catch(Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}
	
	public void onFooterRefresh(final PullToRefreshView view) {
		try{
			if(view.getTag().toString().equals("1")){//合法指示
				// The offset is not reset, so this load continues from where the last page ended.
				new Thread(new bindActivitySpotListRunnable(parent,parent.hdMain,parent.pdMain)).start();
			}
		} catch(Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}
	/************************上拉刷新和下拉更新页面监听器   监听器************************/
	
	/************************视图所在的Activity被销毁，回收资源方法           虚方法************************/
	@Override
	public void destroy() throws Exception{
		try{
			// Uses the same lock as the runnables' success methods so a finishing load cannot add
			// entries while the list is cleared.
			synchronized(oSpots){
				oSpots.clear();
			}
		} catch(Exception e){
			throw e ;
		} finally{
			// In finally so the base class cleanup runs even when clearing fails and the exception
			// is rethrown.
			super.destroy();
		}
	}
	/************************视图所在的Activity被销毁，回收资源方法           虚方法************************/
	
	
	//*************************监听器************************//
	
	//*************************初始函数************************//
	
	/************************初始配置组件        虚方法************************/
	protected void init() throws Exception{
		try{
			
			btnAppendSpot = (Button)vMain.findViewById(R.id.btnAppendSpotForMineManageActivitySpotVW);
			
			btnSpotList = (Button)vMain.findViewById(R.id.btnSpotListForMineManageActivitySpotVW);
			rlRefreshSpotList = (RelativeLayout)vMain.findViewById(R.id.rlRefreshSpotListForMineManageActivitySpotVW);
			ptrSpotList = (PullToRefreshView)vMain.findViewById(R.id.ptrSpotListForMineManageActivitySpotVW);
			ptrSpotList.setOnHeaderRefreshListener(this);
			ptrSpotList.setOnFooterRefreshListener(this);
			// Seeds the header's last-updated label; refreshActivitySpotListRunnable.finish
			// overwrites it after each reload.
			ptrSpotList.setLastUpdated(new java.util.Date().toLocaleString());
			gvSpotList = (GridView)vMain.findViewById(R.id.gvSpotListForMineManageActivitySpotVW);
			
			// The adapter keeps a reference to oSpots rather than a copy, which is why the
			// runnables work on oSpots directly.
			fsaSpotList = new SpotSimpleAdapter(oSpots);
			gvSpotList.setAdapter(fsaSpotList);
			
			
		} catch(Exception e){
			throw e ;
		}
	}
	/************************初始配置组件        虚方法************************/
	
	/***********************初始配置组件传入参数   虚方法***************************/
	protected void bindParam(final Bundle param) throws Exception{
		try{
			
		} catch(Exception e){
			throw e ;
		}
	}
	/***********************初始配置组件传入参数   虚方法***************************/
	
	/************************绑定界面组件监听事件        虚方法************************/
	protected void bindListener() throws Exception{
		try{
			
			btnAppendSpot.setOnClickListener(btnAppendSpotOnClickListener);
            // The long press gets its own listener, which starts the multi-picture flow instead of
            // capture.
            btnAppendSpot.setOnLongClickListener(btnAppendSpotOnLongClickListener);
			btnSpotList.setOnClickListener(btnSpotListOnClickListener);
		
		} catch(Exception e){
			throw e ;
		}
	}
	/************************绑定界面组件监听事件        虚方法************************/
	
	/************************绑定动态数据        虚方法************************/
	protected void bindData() throws Exception{
		try{
			// Here the button is only ever made visible; with an empty taskid it keeps whatever
			// visibility it had. A successful page load also makes it visible.
			if(!taskid.equals("")){
				btnSpotList.setVisibility(View.VISIBLE);
			}
			
			//绑定上课列表
			bindSpotList();
			

		} catch(Exception e){
			throw e ;
		}
	}
	
	/**
	 * Unlike bindData, this hides the spot-list button outright when there is no task, then
	 * reloads the list from offset zero.
	 */
	public void refreshData() throws Exception{
		try{
			if(taskid.equals("")){
				btnSpotList.setVisibility(View.GONE);
			} else{
				btnSpotList.setVisibility(View.VISIBLE);
			}
			
			//刷新上课列表
			refreshSpotList();
			

		} catch(Exception e){
			throw e ;
		}
	}
	/************************绑定动态数据        虚方法************************/
	
	//*************************初始函数************************//
	
	/*************************界面初始代码************************/
	
	

	/*************************功能函数************************/
	//刷新活动上课，替代上拉刷新方法
	protected void refreshSpotList() throws Exception{
		try{
			// Reset before the thread starts so its deal() reads offset 0.
			intSpotListBottom = 0;
			
			// Shown here and hidden in the runnable's finish, so a failed start still leaves it
			// visible.
			rlRefreshSpotList.setVisibility(View.VISIBLE);
			new Thread(new refreshActivitySpotListRunnable(parent,parent.hdMain,parent.pdMain)).start();
		} catch(Exception e) {
			throw e;
		}
	}
	//绑定活动上课
	protected void bindSpotList() throws Exception{
		try{
			rlRefreshSpotList.setVisibility(View.VISIBLE);
			// Appends the page at the current offset. On first binding that offset is zero, so
			// this fills the empty grid.
			new Thread(new bindActivitySpotListRunnable(parent,parent.hdMain,parent.pdMain)).start();
		} catch(Exception e) {
			throw e;
		}
	}
	/*************************功能函数************************/
	
	/************************绑定上课列表Span适配器*************************/
	private class SpotViewHolder{
		public View item = null;
		
		public STaskSpot spot = null;
		
		public SinkingView svSpotPicture;
		public ImageView ivSpotPicture;
		public SinkingView svSpotVideoCover;
        public ImageView ivSpotVideoCover;
		public ImageView ivSpotVideoTip;
		public ImageView ivSpotTwitterTip;
		
		@SuppressLint("InflateParams")
		public SpotViewHolder(){
			item = inflater.inflate(R.layout.self_vw_mine_manageactivity_spot_spotlist_item, null);
			
			//初始ListView Item子控件
			svSpotPicture = (SinkingView)item.findViewById(R.id.svPictureForMineManageActivitySpotSpotListItemVW);
			ivSpotPicture = (ImageView)item.findViewById(R.id.ivPictureForMineManageActivitySpotSpotListItemVW);
			svSpotVideoCover = (SinkingView)item.findViewById(R.id.svVideoCoverForMineManageActivitySpotSpotListItemVW);
            ivSpotVideoCover = (ImageView)item.findViewById(R.id.ivVideoCoverForMineManageActivitySpotSpotListItemVW);
            ivSpotVideoTip = (ImageView)item.findViewById(R.id.ivVideoTipForMineManageActivitySpotSpotListItemVW);
			ivSpotTwitterTip = (ImageView)item.findViewById(R.id.ivTwitterTipForMineManageActivitySpotSpotListItemVW);

			// getView reads this tag when a recycled cell comes back, and
			// SpotListItemOnClickListener reads it to find the cell's spot.
			item.setTag(this);

			item.setOnClickListener(SpotListItemOnClickListener);		
		}
	}
	
	
	/**
	 * Passes layout 0 and empty from/to arrays because all binding happens in the overridden
	 * getView. The item count still comes from the list given to SimpleAdapter.
	 */
	private class SpotSimpleAdapter extends SimpleAdapter{
		private List<? extends Map<String,?>> datas;
		
		public SpotSimpleAdapter(List<? extends Map<String,?>> datas){
			// Here parent is the outer view's host activity, used as the adapter's context.
			super(parent, datas, 0, new String[]{}, new int[]{});
			
			this.datas = datas;
		}
		
		@SuppressWarnings("unchecked")
		public View getView(int position,View item,ViewGroup parent){
			SpotViewHolder holder;
			// A null item means a fresh cell is built; otherwise the recycled cell's holder is
			// reused and every field below is rebound.
			if(item == null){
				holder = new SpotViewHolder();
				item = holder.item;
			} else{
				holder = (SpotViewHolder)item.getTag();
			}

			// Entries without a "spot" key get a blank cell in the else branch below.
			if ( datas.get(position).containsKey("spot") ){
				
				//设置上课标签数据
				holder.spot = (STaskSpot)(datas.get(position).get("spot"));
				
				//设置展示列标签数据
				holder.svSpotPicture.clear();
				// Only the first picture is shown, and only when the list is non-empty and that
				// entry is not blank after trimming.
				if(holder.spot.pictures.size()!=0 && !holder.spot.pictures.get(0).trim().equals("")){
					holder.svSpotPicture.setVisibility(View.VISIBLE);
					holder.ivSpotPicture.setVisibility(View.VISIBLE);
					
                    if( holder.spot.pictures.get(0).trim().startsWith("http://") ){
                        holder.svSpotPicture.setTag("");

                        // The placeholder is applied only when the target changes, so rebinding
                        // the same cell to the same image does not flash the loading background.
                        if(holder.ivSpotPicture.getTag()==null || !holder.ivSpotPicture.getTag().toString().equals(holder.spot.pictures.get(0).trim())){
                            holder.ivSpotPicture.setImageResource(R.drawable.self_common_image_layout_loading_bg);
                            holder.ivSpotPicture.setTag(holder.spot.pictures.get(0).trim());
                        }

                        // The last argument is 60 dp converted to pixels for the current screen.
                        ManageActivitySpotView.this.parent.loadBitmap(holder.spot.pictures.get(0).trim(), holder.ivSpotPicture, 0, UnitDAL.getPX(ManageActivitySpotView.this.parent,60));
                    } else{
                        // Every "C" is removed from the id. For example, id "C17" gives "17", and
                        // a picture "C17_a.jpg" then becomes "a.jpg" after its "C17_" prefix is
                        // removed.
                        String strID = holder.spot.id.replace("C", "");
                        holder.svSpotPicture.setTag(strID);

                        // The contains check keeps a recycled sinking view from being added to the
                        // host's svImages twice.
                        if(!ManageActivitySpotView.this.parent.svImages.contains(holder.svSpotPicture)){
                            ManageActivitySpotView.this.parent.svImages.add(holder.svSpotPicture);
                        }

                        // The same change check as above, compared against the path with the
                        // "C"+id+"_" prefix removed.
                        if(holder.ivSpotPicture.getTag()==null || !holder.ivSpotPicture.getTag().toString().equals(holder.spot.pictures.get(0).trim().replace("C"+strID+"_", ""))){
                            holder.ivSpotPicture.setImageResource(R.drawable.self_common_image_layout_loading_bg);
                            holder.ivSpotPicture.setTag(holder.spot.pictures.get(0).trim().replace("C"+strID+"_", ""));
                        }

                        ManageActivitySpotView.this.parent.loadBitmap(holder.spot.pictures.get(0).trim().replace("C"+strID+"_", ""), holder.ivSpotPicture, 0, UnitDAL.getPX(ManageActivitySpotView.this.parent,60));
                    }
				} else{
					holder.svSpotPicture.setVisibility(View.GONE);
					holder.ivSpotPicture.setVisibility(View.GONE);
				}
				
				holder.svSpotVideoCover.clear();
				// A blank video hides the cover, its sinking view and the play tip together;
				// otherwise all three are shown.
				if(holder.spot.video.trim().equals("")){
					holder.svSpotVideoCover.setVisibility(View.GONE);
                    holder.ivSpotVideoCover.setVisibility(View.GONE);
					holder.ivSpotVideoTip.setVisibility(View.GONE);
				} else{
					holder.svSpotVideoCover.setVisibility(View.VISIBLE);
                    holder.ivSpotVideoCover.setVisibility(View.VISIBLE);
					holder.ivSpotVideoTip.setVisibility(View.VISIBLE);

                    // The video cover follows the same URL-versus-local rules as the picture.
                    if( holder.spot.videocover.trim().startsWith("http://") ){
                        holder.svSpotVideoCover.setTag("");

                        if(holder.ivSpotVideoCover.getTag()==null || !holder.ivSpotVideoCover.getTag().toString().equals(holder.spot.videocover.trim())){
                            holder.ivSpotVideoCover.setImageResource(R.drawable.self_common_image_layout_loading_bg);
                            holder.ivSpotVideoCover.setTag(holder.spot.videocover.trim());
                        }

                        ManageActivitySpotView.this.parent.loadBitmap(holder.spot.videocover.trim(), holder.ivSpotVideoCover, 0, UnitDAL.getPX(ManageActivitySpotView.this.parent,60));
                    } else{
                        // Same id handling as the picture branch, so spot "C17" with cover
                        // "C17_v.jpg" loads "v.jpg".
                        String strID = holder.spot.id.replace("C", "");
                        holder.svSpotVideoCover.setTag(strID);

                        if(!ManageActivitySpotView.this.parent.svImages.contains(holder.svSpotVideoCover)){
                            ManageActivitySpotView.this.parent.svImages.add(holder.svSpotVideoCover);
                        }

                        if(holder.ivSpotVideoCover.getTag()==null || !holder.ivSpotVideoCover.getTag().toString().equals(holder.spot.videocover.trim().replace("C"+strID+"_", ""))){
                            holder.ivSpotVideoCover.setImageResource(R.drawable.self_common_image_layout_loading_bg);
                            holder.ivSpotVideoCover.setTag(holder.spot.videocover.trim().replace("C"+strID+"_", ""));
                        }

                        ManageActivitySpotView.this.parent.loadBitmap(holder.spot.videocover.trim().replace("C"+strID+"_", ""), holder.ivSpotVideoCover, 0, UnitDAL.getPX(ManageActivitySpotView.this.parent,60));
                    }
				}
				
				// The tip shows whenever the twitter text is not blank after trimming, regardless
				// of the picture and video visibility.
				if(holder.spot.twitter.trim().equals("")){
					holder.ivSpotTwitterTip.setVisibility(View.GONE);
				} else{
					if(holder.ivSpotPicture.getVisibility()==View.GONE && holder.ivSpotVideoCover.getVisibility()==View.GONE){
						holder.ivSpotTwitterTip.setVisibility(View.VISIBLE);
					} else{
						holder.ivSpotTwitterTip.setVisibility(View.VISIBLE);
					}
				}
			} else{
				//清空上课数据
				holder.svSpotPicture.clear();
				// A recycled cell may still carry a previous spot's images, so everything is
				// cleared and hidden for entries without a spot.
				holder.svSpotPicture.setVisibility(View.GONE);
                holder.ivSpotPicture.setVisibility(View.GONE);

				holder.svSpotVideoCover.clear();
				holder.svSpotVideoCover.setVisibility(View.GONE);
                holder.ivSpotVideoCover.setVisibility(View.GONE);
				holder.ivSpotVideoTip.setVisibility(View.GONE);
				holder.ivSpotTwitterTip.setVisibility(View.GONE);
			}
			return item;
		}
	}
	/************************绑定上课列表Span适配器*************************/
	
	/**************************监听器**************************/
    private View.OnClickListener btnAppendSpotOnClickListener = new View.OnClickListener(){
		// Hides the keyboard, shows a blocking spinner, then resolves IDs on a worker thread
		// before opening the capture screen.
		public void onClick(View v){
			try{
                try{
                    // getCurrentFocus can be null when nothing has focus. Any failure here is
                    // ignored so the dialog and thread still start.
                    parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch(Exception e){}

				try{
					// A new dialog replaces parent.pdMain and is handed to the runnable, which
					// works with this instance.
					parent.pdMain = new ProgressDialog(parent);
					parent.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					parent.pdMain.setTitle("提示");
					parent.pdMain.setMessage("正在提交服务器，请稍后...");
					// Non-cancelable both by back press and by touching outside, so the user waits
					// for the worker to finish.
					parent.pdMain.setCancelable(false);
	                parent.pdMain.setCanceledOnTouchOutside(false);
					parent.pdMain.setIndeterminate(false);
					parent.pdMain.show();
		            
			        new Thread(new spotRunnable(parent,parent.hdMain,parent.pdMain)).start();
				} catch(Exception e){
					parent.hdMain.sendMessage(new MyResult(ManageActivitySpotView.this,e).toMessage());
				}
			} catch(Exception e){
				parent.hdMain.sendMessage(new MyResult(ManageActivitySpotView.this,e).toMessage());
			}
		}
	};

    /**
     * Does the same steps as the click listener but runs spotPicturesRunnable, which opens the
     * multi-picture screen.
     */
    private View.OnLongClickListener btnAppendSpotOnLongClickListener = new View.OnLongClickListener(){
        public boolean onLongClick(View v){
            try{
                try{
                    parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch(Exception e){}

                try{
                    parent.pdMain = new ProgressDialog(parent);
                    parent.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    parent.pdMain.setTitle("提示");
                    parent.pdMain.setMessage("正在提交服务器，请稍后...");
                    parent.pdMain.setCancelable(false);
                    parent.pdMain.setCanceledOnTouchOutside(false);
                    parent.pdMain.setIndeterminate(false);
                    parent.pdMain.show();

                    new Thread(new spotPicturesRunnable(parent,parent.hdMain,parent.pdMain)).start();
                } catch(Exception e){
                    parent.hdMain.sendMessage(new MyResult(ManageActivitySpotView.this,e).toMessage());
                }
            } catch(Exception e){
                parent.hdMain.sendMessage(new MyResult(ManageActivitySpotView.this,e).toMessage());
            }

            // Returning true consumes the long press, so the normal click listener does not also
            // fire.
            return true;
        }
    };

	private View.OnClickListener btnSpotListOnClickListener = new View.OnClickListener(){
		public void onClick(View v){
			try{
                try{
                    parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch(Exception e){}

				try{
					Intent intent = new Intent( parent , SpotListActivity.class);
					// The host is cast to ManageActivityActivity, so this view only works inside
					// that activity.
					intent.putExtra("id", ((ManageActivityActivity)parent).id);
					intent.putExtra("capture", true);
					intent.putExtra("filter", "{privacy:''}");
					parent.startActivityForResult(intent, REQUEST_CODE);
					parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
				} catch(Exception e){
					parent.hdMain.sendMessage(new MyResult(ManageActivitySpotView.this,e).toMessage());
				}
			} catch(Exception e){
				parent.hdMain.sendMessage(new MyResult(ManageActivitySpotView.this,e).toMessage());
			}
		}
	};
	
	/**
	 * Opens the detail screen for the tapped cell, using the spot stored in its holder.
	 */
	private View.OnClickListener SpotListItemOnClickListener = new View.OnClickListener(){
		public void onClick(View v){
			try{
                try{
                    parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch(Exception e){}

				try{
					// The holder attached in SpotViewHolder's constructor; holder.spot is the last
					// spot bound to this cell.
					SpotViewHolder holder = (SpotViewHolder)v.getTag();
					
					Intent intent = new Intent( parent , SpotInfoActivity.class );
					intent.putExtra("id", holder.spot.id);
					// The whole STaskSpot is passed as an extra, so it must be Serializable or
					// Parcelable for this putExtra overload to compile.
					intent.putExtra("taskspot", holder.spot);
					parent.startActivityForResult(intent, REQUEST_CODE);
					parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
				} catch(Exception e){
					parent.hdMain.sendMessage(new MyResult(ManageActivitySpotView.this,e).toMessage());
				}
			} catch(Exception e){
				parent.hdMain.sendMessage(new MyResult(ManageActivitySpotView.this,e).toMessage());
			}
		}
	};
	/**************************监听器**************************/
	
	/**************************消息方法线程************************/
	//绑定活动上课列表
	protected class bindActivitySpotListRunnable extends MyRunnable{
		/**
		 * Appends the next page to the grid; used for the first binding and for pull-up loads.
		 */
		public bindActivitySpotListRunnable(Context context,Handler hdMain){super(context,hdMain);}
	
		public bindActivitySpotListRunnable(Context context,Handler hdMain,ProgressDialog pdMain){super(context,hdMain,pdMain);}	
	
		/**
		 * Asks for 12 spots starting at the current offset, with empty privacy and order
		 * arguments.
		 */
		protected MyResult deal() throws Exception{
			try{
				String strPrivacy = "";
				String strOrder = "";
				int intStart = intSpotListBottom;
				int intCount = 12;
				return STaskDAL.getTaskSpotListByActivity(context, activityid ,strPrivacy, strOrder , intStart , intCount );
			} catch(Exception e){
				throw e ;
			}
		}
	
		protected void success(MyResult result) throws Exception{
			try{
				// A positive Code means a page arrived; the spot-list button is revealed whenever
				// that happens.
				if( result.Code > 0 ){
					btnSpotList.setVisibility(View.VISIBLE);
					
					ArrayList<STaskSpot> spots = (ArrayList<STaskSpot>)result.Data;
					
					List<HashMap<String, Object>> oSpotsTMP = new ArrayList<HashMap<String, Object>>();
					for(STaskSpot spot : spots){
						try{
							//判断Spot是否已经在集合中
							boolean flag = true;
							// Linear scan of the current list by id, so a spot already shown is
							// not added again. Entries that fail the cast are skipped by the inner
							// catch.
							for(Map<String,Object> item : oSpots){
								try{
									if( ((STaskSpot)item.get("spot")).id.equals(spot.id) ){
										flag = false;
										break;
									}
								} catch(Exception e){}
							}
							if( flag ){//集合中无该spot
								HashMap<String, Object> oTaskSpot = new HashMap<String, Object>();
								oTaskSpot.put("spot", spot);
								oSpotsTMP.add(oTaskSpot);
							}

							//计算底部位置
                            if( !spot.id.startsWith("C") ){
                                // Every returned spot whose id does not start with "C" moves the
                                // offset, including duplicates that were not added. For example, a
                                // page of 12 with 3 "C" ids advances the offset by 9.
                                intSpotListBottom++;
                            }
						} catch(Exception e) {}
					}
					// New entries are added and the adapter notified under the list's lock.
					synchronized(oSpots){
						oSpots.addAll(oSpotsTMP);
						fsaSpotList.notifyDataSetChanged();
					}
				} else{
					synchronized(oSpots){
						// With no data the existing list is kept and the adapter is only asked to
						// redraw.
						fsaSpotList.notifyDataSetChanged();
                    }
				}
			} catch(Exception e){
				throw e ;
			}
		}

        /**
         * Hides the overlay and ends the footer animation. Errors here are posted instead of
         * thrown so super.finish() still runs.
         */
        protected void finish(){
            try{
                //关闭刷新进度
                rlRefreshSpotList.setVisibility(View.GONE);
                ptrSpotList.onFooterRefreshComplete();
            } catch(Exception e){
                hdMain.sendMessage(new MyResult(this,e).toMessage());
            }

            super.finish();
        }
	}
	
	//刷新活动上课列表
	protected class refreshActivitySpotListRunnable extends MyRunnable{
		/**
		 * Reload variant: fetches from the offset reset to zero and replaces the whole list.
		 */
		public refreshActivitySpotListRunnable(Context context,Handler hdMain){super(context,hdMain);}
	
		public refreshActivitySpotListRunnable(Context context,Handler hdMain,ProgressDialog pdMain){super(context,hdMain,pdMain);}	
	
		/**
		 * Same query as the append runnable; the callers set the offset to zero first.
		 */
		protected MyResult deal() throws Exception{
			try{
				String strPrivacy = "";
				String strOrder = "";
				int intStart = intSpotListBottom;
				int intCount = 12;
				return STaskDAL.getTaskSpotListByActivity(context, activityid ,strPrivacy, strOrder , intStart , intCount );
			} catch(Exception e){
				throw e ;
			}
		}
	
		protected void success(MyResult result) throws Exception{
			try{
				if( result.Code > 0 ){
					btnSpotList.setVisibility(View.VISIBLE);
					
					ArrayList<STaskSpot> spots = (ArrayList<STaskSpot>)result.Data;
					
					List<HashMap<String, Object>> oSpotsTMP = new ArrayList<HashMap<String, Object>>();
					
					// No duplicate check here because the list is rebuilt from this page alone.
					for(STaskSpot spot : spots){
						try{
							HashMap<String, Object> oSpot = new HashMap<String, Object>();
							oSpot.put("spot", spot);
							oSpotsTMP.add(oSpot);

							//计算底部位置
                            if( !spot.id.startsWith("C") ){
                                // Rebuilds the offset from zero using the same rule: only ids not
                                // starting with "C" count.
                                intSpotListBottom++;
                            }
						} catch(Exception e) {}
					}

					synchronized(oSpots){
						// Clearing and refilling happen under one lock, so the grid never sees a
						// half-built list.
						oSpots.clear();
						oSpots.addAll(oSpotsTMP);
						fsaSpotList.notifyDataSetChanged();
					}
				} else{
					synchronized(oSpots){
						// A non-positive Code leaves the grid empty rather than showing stale
						// spots.
						oSpots.clear();
						fsaSpotList.notifyDataSetChanged();
                    }
				}
			} catch(Exception e){
				throw e ;
			}
		}
        
        protected void finish(){
            try{
				//关闭刷新进度
				rlRefreshSpotList.setVisibility(View.GONE);
				// Ends the header animation and stamps the label with the current local time.
				ptrSpotList.onHeaderRefreshComplete("更新于:"+new java.util.Date().toLocaleString());
            } catch(Exception e){
                hdMain.sendMessage(new MyResult(this,e).toMessage());
            }

            super.finish();
        }
	}

    /**
     * Resolves the teacher IDs and tag ID needed by the capture screen, then opens it.
     */
    protected class spotRunnable extends MyRunnable{
        /**
         * Filled by deal() and read by success(). Each click builds a new runnable, so IDs do not
         * pile up across clicks, and at most one ID is appended.
         */
        protected StringBuilder sbTeacherIDs = new StringBuilder();

        public spotRunnable(Context context,Handler hdMain){super(context,hdMain);}

        public spotRunnable(Context context,Handler hdMain,ProgressDialog pdMain){super(context,hdMain,pdMain);}

        protected MyResult deal() throws Exception{
            try{
                // An admin has no own teacher ID here, so the first teacher linked to the activity
                // is fetched (start 0, count 1).
                if( Customer.strType.equals("admin") ){
                    String strOrder = "";
                    int intStart = 0;
                    int intCount = 1;
                    MyResult result = STeacherDAL.getTeacherListByActivity(context, activityid, strOrder, intStart, intCount);
                    // A failed lookup ends with a failure result instead of opening the capture
                    // screen without a teacher.
                    if( !result.State ){
                        return MyResultDAL.defeat(this, 1);
                    }

                    ArrayList<STeacher> teachers = (ArrayList<STeacher>)result.Data;
                    for(STeacher teacher : teachers){
                        try{
                            sbTeacherIDs.append(teacher.id);
                            // Stops after the first teacher even though the loop could run over
                            // more.
                            break;
                        } catch(Exception e){}
                    }
                } else if( Customer.strType.equals("teacher") ){
                    // Teachers and every other customer type use their own ID.
                    sbTeacherIDs.append(Customer.strID);
                } else{
                    sbTeacherIDs.append(Customer.strID);
                }

                // Uses the host's cached activity tag when it is present and not blank, skipping a
                // server call; otherwise the activity is fetched to read its tagid.
                if( ( ((ManageActivityActivity)parent).activity != null ) && !((ManageActivityActivity)parent).activity.tagid.equals("") ){
                    return MyResultDAL.success_4(0, ((ManageActivityActivity)parent).activity.tagid);
                } else{
                    return SActivityDAL.getActivityInfo(context, ((ManageActivityActivity)parent).id);
                }
            } catch(Exception e){
                throw e ;
            }
        }

        protected void success(MyResult result) throws Exception{
            try{
                String strTagID = "";
                // Data that is not an SActivity leaves the tag empty; with null Data the tag is
                // read from Detail, the case the cached-tag path in deal() relies on.
                if(result.Data!=null){
                    if( result.Data instanceof SActivity ){
                        strTagID = ((SActivity)result.Data).tagid;
                    }
                } else{
                    strTagID = result.Detail;
                }

                Intent intent = new Intent( parent , Capture001Activity.class);
                // The student filter is built by string concatenation around the host activity's
                // id.
                intent.putExtra("studentfilter", "{activity:'"+((ManageActivityActivity)parent).id+"'}");
                intent.putExtra("taskid", taskid);
                intent.putExtra("tagid", strTagID);
                intent.putExtra("teacherids", sbTeacherIDs.toString() );
                intent.putExtra("studentids", "");
                intent.putExtra("parentids", "");
                intent.putExtra("extendid", ((ManageActivityActivity)parent).id);
                // Sent along with extendid to Capture001Activity; the multi-picture subclass sends
                // activityid instead.
                intent.putExtra("target", "commit007");
                parent.startActivityForResult(intent, REQUEST_CODE);
                parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
            } catch(Exception e){
                throw e ;
            }
        }
    }

    /**
     * Reuses deal() for the same teacher and tag resolution, then opens Commit007Activity in
     * multi-picture mode instead of the capture screen.
     */
    protected class spotPicturesRunnable extends spotRunnable{
        public spotPicturesRunnable(Context context,Handler hdMain){super(context,hdMain);}

        public spotPicturesRunnable(Context context,Handler hdMain,ProgressDialog pdMain){super(context,hdMain,pdMain);}

        protected void success(MyResult result) throws Exception{
            try{
                String strTagID = "";
                if(result.Data!=null){
                    if( result.Data instanceof SActivity ){
                        strTagID = ((SActivity)result.Data).tagid;
                    }
                } else{
                    strTagID = result.Detail;
                }

                Intent intent = new Intent( parent , Commit007Activity.class);
                // Enables picking several pictures; the remaining extras match the capture flow
                // except that activityid replaces extendid and target.
                intent.putExtra("multiplepicture", true);
                intent.putExtra("studentfilter", "{activity:'"+((ManageActivityActivity)parent).id+"'}");
                intent.putExtra("taskid", taskid);
                intent.putExtra("tagid", strTagID);
                intent.putExtra("teacherids", sbTeacherIDs.toString() );
                intent.putExtra("studentids", "");
                intent.putExtra("parentids", "");
                intent.putExtra("activityid", ((ManageActivityActivity)parent).id);
                parent.startActivityForResult(intent, REQUEST_CODE);
                parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
            } catch(Exception e){
                throw e ;
            }
        }
    }
	/**************************消息方法************************/
}
