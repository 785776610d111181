/*
 * Shows the members of one activity as a paged list and lets the user start a photo capture or a
 * multi-picture commit for a chosen member. Pages of ten are fetched on background threads through
 * SActivityDAL.getMemberListByActivity. Two runnables share intMemberListBottom, the next server
 * offset, and intMemberListVersion. A refresh resets the offset, bumps the version and replaces
 * the rows. A load-more appends, skipping ids already shown, and drops its page if a refresh
 * happened since it was created. Tapping or long-pressing a row's append icon resolves teacher ids
 * and a tag id, then opens the next screen with that member as the student.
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
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cj5260.common.control.WaterFallFlowListView;
import com.cj5260.common.dal.UnitDAL;
import com.galtedex.project.music.teacher.MainActivity;
import com.galtedex.project.music.teacher.other.multimedia.Capture001Activity;
import com.galtedex.project.music.teacher.other.multimedia.Commit007Activity;
import com.galtedex.project.musicforteacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.control.business.extend.MyRunnable;
import lib.control.business.extend.MyView;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SActivityDAL;
import lib.dal.business.server.STeacherDAL;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SActivity;
import lib.model.business.server.SActivityMember;
import lib.model.business.server.STeacher;

/**
 * 活动成员列表
 * 
 */
public class ActivityMemberListView extends MyView {
	/**
	 * Made visible whenever a load starts through refreshMemberList or bindMemberList, and hidden
	 * in the finish of both runnables.
	 */
	private RelativeLayout			rlRefreshMemberList					= null;
	/**
	 * Shown only when a refresh gets a non-positive result code, and hidden by any successful
	 * refresh or load-more.
	 */
	private TextView				tvEmptyMemberList					= null;
	
	/**
	 * Server offset for the next page. It counts members received since the last reset, not rows
	 * shown: after a refresh that returns 10 members it is 10, so the next load-more asks for
	 * index 10.
	 */
	private int						intMemberListBottom					= 0;
	/**
	 * Incremented by every refresh; a load-more runnable compares its captured copy against this
	 * to detect that a refresh superseded it.
	 */
	private int						intMemberListVersion				= 0;
	private WaterFallFlowListView	wfflMemberList						= null;
	/**
	 * Rows backing the adapter; each map holds a single "member" key with an SActivityMember.
	 * Clears and bulk updates are done while holding its lock.
	 */
	private List<Map<String, Object>>	oMembers							= new ArrayList<Map<String,Object>>();
	
	private MemberSimpleAdapter		fsaMemberList						= null;
	
	/**
	 * Used as the activity filter for the member query and the teacher query; taskid is only
	 * forwarded as the "taskid" intent extra.
	 */
	private String					activityid							= "";
	private String					taskid								= "";
	
	/**
	 * Inflation and both ids are set before super.create(), which runs last. Any failure is posted
	 * to the parent's handler as a MyResult message instead of being thrown.
	 */
	@SuppressLint("InflateParams")
	public ActivityMemberListView(Context context, String activityid, String taskid, int REQUEST_CODE) {// 在代码中实例化该类的时候调用
		super(context, REQUEST_CODE);
		try {
			this.vMain = this.inflater.inflate(R.layout.self_vw_mine_activitymemberlist, null);
			
			this.activityid = activityid;
			this.taskid = taskid;
			
			super.create();
		} catch (Exception ex) {
			this.parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}
	
	/**
	 * Same setup as the first constructor, passing the attribute set on to the base view.
	 */
	@SuppressLint("InflateParams")
	public ActivityMemberListView(Context context, String activityid, String taskid, int REQUEST_CODE, AttributeSet attrs) {
		super(context, REQUEST_CODE, attrs);
		try {
			this.vMain = this.inflater.inflate(R.layout.self_vw_mine_activitymemberlist, null);
			
			this.activityid = activityid;
			this.taskid = taskid;
			
			super.create();
		} catch (Exception ex) {
			this.parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}
	
	/**
	 * Same setup as the first constructor, passing attributes and default style on to the base
	 * view.
	 */
	@SuppressLint("InflateParams")
	public ActivityMemberListView(Context context, String activityid, String taskid, int REQUEST_CODE, AttributeSet attrs, int defStyle) {
		super(context, REQUEST_CODE, attrs, defStyle);
		try {
			this.vMain = this.inflater.inflate(R.layout.self_vw_mine_activitymemberlist, null);
			
			this.activityid = activityid;
			this.taskid = taskid;
			
			super.create();
		} catch (Exception ex) {
			this.parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}
	
	/* 销毁View回调 */
	/**
	 * 销毁View
	 */
	@Override
	public void destroy() throws Exception {
		// Rows are cleared under the list lock; super.destroy() sits in finally so base teardown
		// runs even if clearing throws.
		try {
			synchronized (this.oMembers) {
				this.oMembers.clear();
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			super.destroy();
		}
	}
	
	/* 自定义初始化回调 */
	/**
	 * 自定义初始化
	 */
	@Override
	protected void init() throws Exception {
		try {
			this.rlRefreshMemberList = (RelativeLayout) this.vMain.findViewById(R.id.rlRefreshMemberListForMineActivityMemberListVW);
			this.tvEmptyMemberList = (TextView) this.vMain.findViewById(R.id.tvEmptyMemberListForMineActivityMemberListVW);
			this.wfflMemberList = (WaterFallFlowListView) this.vMain.findViewById(R.id.wfflMemberListForMineActivityMemberListVW);
			// Load-more is left to the OnMoreListener registered below; see onMore for what it
			// starts.
			this.wfflMemberList.setDoMoreWhenBottom(false);
			this.wfflMemberList.setOnRefreshListener(this.wfflMemberListOnRefreshWaterFallFlowListViewListener);
			this.wfflMemberList.setOnMoreListener(this.wfflMemberListOnDoMoreWaterFallFlowListViewListener);
			
			// The adapter keeps a reference to oMembers itself, so changing that list and calling
			// notifyDataSetChanged is how every runnable updates the screen.
			this.fsaMemberList = new MemberSimpleAdapter(this.oMembers);
			this.wfflMemberList.setAdapter(this.fsaMemberList);
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	/* 绑定参数回调 */
	/**
	 * 绑定参数
	 */
	@Override
	protected void bindParam(Bundle param) throws Exception {
		
	}
	
	/* 绑定事件回调 */
	/**
	 * 绑定事件
	 */
	@Override
	protected void bindListener() throws Exception {
		try {
			// The scroll listener is attached here, apart from the refresh and load-more listeners
			// set in init.
			this.wfflMemberList.setOnScrollListener(this.wfflMemberListOnScrollListener);
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	/* 绑定数据回调 */
	/**
	 * 绑定数据
	 */
	@Override
	protected void bindData() throws Exception {
		try {
			super.bindData();
			
			// The first load goes through the load-more path, so it appends from the current
			// intMemberListBottom and keeps the current version.
			this.bindMemberList();
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	/* 刷新数据回调 */
	/**
	 * 刷新数据
	 */
	@Override
	public void refreshData() throws Exception {
		try {
			super.refreshData();
			
			// Emptying and notifying before the fetch removes stale rows at once;
			// refreshMemberList then reloads from offset zero.
			synchronized (this.oMembers) {
				this.oMembers.clear();
				this.fsaMemberList.notifyDataSetChanged();
			}
			
			this.refreshMemberList();
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	/**
	 * 刷新成员列表
	 * 
	 * @throws Exception
	 */
	public void refreshMemberList() throws Exception {
		try {
			// Offset reset and version bump happen before the thread starts, so a load-more
			// already in flight sees a newer version and discards its page.
			this.intMemberListBottom = 0;
			this.intMemberListVersion++;
			this.rlRefreshMemberList.setVisibility(View.VISIBLE);
			new Thread(new refreshMemberListRunnable(this.parent, this.parent.hdMain, this.parent.pdMain)).start();
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	/**
	 * 绑定成员列表
	 * 
	 * @throws Exception
	 */
	protected void bindMemberList() throws Exception {
		try {
			// Unlike refreshMemberList, offset and version are left as they are, so this continues
			// from where the last page ended.
			this.rlRefreshMemberList.setVisibility(View.VISIBLE);
			new Thread(new bindMemberListRunnable(this.parent, this.parent.hdMain, this.parent.pdMain)).start();
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	/**
	 * Fetches the first page and replaces every row with it.
	 */
	protected class refreshMemberListRunnable extends MyRunnable {
		
		public refreshMemberListRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}
		
		public refreshMemberListRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}
		
		@Override
		protected MyResult deal() throws Exception {
			try {
				String	strOrder = "";
				// The offset is read when deal runs, normally 0 right after a reset; page size is
				// fixed at 10 and the empty order string is passed through unchanged.
				int		intIndex = ActivityMemberListView.this.intMemberListBottom;
				int		intCount = 10;
				
				return SActivityDAL.getMemberListByActivity(this.context, ActivityMemberListView.this.activityid, strOrder, intIndex, intCount);
			} catch (Exception ex) {
				throw ex;
			}
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected void success(MyResult result) throws Exception {
			try {
				// Rows are built in a temporary list and swapped in under the lock, with the
				// offset advanced once per member. A result of 7 members leaves 7 rows and offset
				// 7. A positive code with no members still clears the list and hides the empty
				// label.
				if(result.Code > 0) {
					ArrayList<SActivityMember> members = (ArrayList<SActivityMember>) result.Data;
					List<HashMap<String, Object>> oMembersTMP = new ArrayList<HashMap<String,Object>>();
					for (SActivityMember member : members) {
						// An exception for one member skips just that member and leaves the offset
						// unchanged for it.
						try {
							HashMap<String, Object> oMember = new HashMap<String, Object>();
							oMember.put("member", member);
							oMembersTMP.add(oMember);
							
							ActivityMemberListView.this.intMemberListBottom ++;
						} catch (Exception ex) {
							
						}
					}
					synchronized (ActivityMemberListView.this.oMembers) {
						ActivityMemberListView.this.oMembers.clear();
						ActivityMemberListView.this.oMembers.addAll(oMembersTMP);
						ActivityMemberListView.this.tvEmptyMemberList.setVisibility(View.GONE);
						ActivityMemberListView.this.fsaMemberList.notifyDataSetChanged();
					}
				}
				else {
					// Non-positive code: all rows are removed and the empty label is shown.
					synchronized (ActivityMemberListView.this.oMembers) {
						ActivityMemberListView.this.oMembers.clear();
						ActivityMemberListView.this.tvEmptyMemberList.setVisibility(View.VISIBLE);
						ActivityMemberListView.this.fsaMemberList.notifyDataSetChanged();
					}
				}
			} catch (Exception ex) {
				throw ex;
			}
		}
		
		@Override
		protected void finish() {
			try {
				// Errors here go to the handler instead of propagating, so super.finish() runs
				// after the indicator is hidden and the pull-to-refresh state is ended.
				ActivityMemberListView.this.rlRefreshMemberList.setVisibility(View.GONE);
				ActivityMemberListView.this.wfflMemberList.doneRefresh();
			} catch (Exception ex) {
				this.hdMain.sendMessage(new MyResult(this, ex).toMessage());
			}
			super.finish();
		}
	}
	
	/**
	 * Fetches the page at the current offset and appends it to the rows.
	 */
	protected class bindMemberListRunnable extends MyRunnable {
		/**
		 * Captured when the runnable is constructed, i.e. when the load-more is requested, not
		 * when deal runs.
		 */
		private int intVersion = ActivityMemberListView.this.intMemberListVersion;
		
		public bindMemberListRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}
		
		public bindMemberListRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}
		
		@Override
		protected MyResult deal() throws Exception {
			try {
				String		strOrder = "";
				int			intIndex = ActivityMemberListView.this.intMemberListBottom;
				int			intCount = 10;
				
				return SActivityDAL.getMemberListByActivity(this.context, ActivityMemberListView.this.activityid, strOrder, intIndex, intCount);
			} catch (Exception ex) {
				throw ex;
			}
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected void success(MyResult result) throws Exception {
			try {
				// The page is applied only for a positive code and an unchanged version; otherwise
				// nothing changes, not even the empty label. A load-more created at version 3 that
				// finishes after a pull-to-refresh moved the version to 4 is ignored.
				if(result.Code > 0 && this.intVersion == ActivityMemberListView.this.intMemberListVersion) {
					ArrayList<SActivityMember> members = (ArrayList<SActivityMember>) result.Data;
					List<HashMap<String, Object>> oMembersTMP = new ArrayList<HashMap<String,Object>>();
					for (SActivityMember member : members) {
						try {
							boolean	flag = true;
							// 跳过已在列表中的成员
							for (Map<String, Object> oMember : oMembers) {
								try {
									if(oMember.containsKey("member") 
											&& ((SActivityMember) oMember.get("member")).id.equals(member.id)) {
										flag = false;
										break;
									}
								} catch (Exception ex) {
									
								}
							}
							
							if(flag) {
								HashMap<String, Object> oMember = new HashMap<String, Object>();
								oMember.put("member", member);
								oMembersTMP.add(oMember);
							}
							
							// Advanced for duplicates too, because the offset tracks server
							// position: a page of 10 with 2 ids already shown adds 8 rows but
							// moves the offset by 10.
							ActivityMemberListView.this.intMemberListBottom ++;
						} catch (Exception ex) {
							
						}
					}
					synchronized (ActivityMemberListView.this.oMembers) {
						ActivityMemberListView.this.oMembers.addAll(oMembersTMP);
						ActivityMemberListView.this.tvEmptyMemberList.setVisibility(View.GONE);
						ActivityMemberListView.this.fsaMemberList.notifyDataSetChanged();
					}
				}
			} catch (Exception ex) {
				throw ex;
			}
		}
		
		@Override
		protected void finish() {
			try {
				ActivityMemberListView.this.rlRefreshMemberList.setVisibility(View.GONE);
				// Ends the list's load-more state; the indicator is hidden whether or not the page
				// was applied.
				ActivityMemberListView.this.wfflMemberList.doneMore();
			} catch (Exception ex) {
				this.hdMain.sendMessage(new MyResult(this, ex).toMessage());
			}
			super.finish();
		}
	}
	
	// ************************成员列表滚动与刷新************************
	private AbsListView.OnScrollListener wfflMemberListOnScrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			try {
				// The list's own scroll handling always runs; the host activity is told about the
				// scroll only when it is a MainActivity.
				ActivityMemberListView.this.wfflMemberList.scroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				
				if(ActivityMemberListView.this.parent instanceof MainActivity) {
					((MainActivity)ActivityMemberListView.this.parent).srcollvfMain(ActivityMemberListView.this.wfflMemberList);
				}
			} catch (Exception ex) {
				ActivityMemberListView.this.parent.hdMain.sendMessage(new MyResult(ActivityMemberListView.this, ex).toMessage());
			}
		}
	};
	
	private WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener wfflMemberListOnRefreshWaterFallFlowListViewListener = new WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener() {
		
		@Override
		public boolean onRefresh() {
			try {
				// Same reset as refreshMemberList, but the loading overlay is not shown because
				// the list displays its own refresh state, ended by doneRefresh.
				ActivityMemberListView.this.intMemberListBottom = 0;
				ActivityMemberListView.this.intMemberListVersion++;
				
				new Thread(new refreshMemberListRunnable(ActivityMemberListView.this.parent, ActivityMemberListView.this.parent.hdMain, ActivityMemberListView.this.parent.pdMain)).start();
			} catch (Exception ex) {
				ActivityMemberListView.this.parent.hdMain.sendMessage(new MyResult(ActivityMemberListView.this, ex).toMessage());
			}
			
			return false;
		}
	};
	
	private WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener wfflMemberListOnDoMoreWaterFallFlowListViewListener = new WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener() {
		
		@Override
		public boolean onMore() {
			try {
				// Version is not bumped here, so a refresh started afterwards will cancel this
				// page.
				new Thread(new bindMemberListRunnable(ActivityMemberListView.this.parent, ActivityMemberListView.this.parent.hdMain, ActivityMemberListView.this.parent.pdMain)).start();
			} catch (Exception ex) {
				ActivityMemberListView.this.parent.hdMain.sendMessage(new MyResult(ActivityMemberListView.this, ex).toMessage());
			}
			
			return false;
		}
	};
	// ************************成员列表滚动与刷新************************
	
	// ************************成员列表************************
	private class MemberViewHolder {
		public View			item									= null;
		
		public ImageView	ivMemberFace							= null;
		public TextView		tvMemberName							= null;
		public ImageView	ivAppend								= null;
		
		public SActivityMember	member								= null;
		
		@SuppressLint("InflateParams")
		public MemberViewHolder() {
			this.item = ActivityMemberListView.this.inflater.inflate(R.layout.self_vw_mine_activitymemberlist_memberlist_item, null);
			
			this.ivMemberFace = (ImageView) this.item.findViewById(R.id.ivMemberFaceForMineActivityMemberListMemberListItemVW);
			this.tvMemberName = (TextView) this.item.findViewById(R.id.tvMemberNameForMineActivityMemberListMemberListItemVW);
			this.ivAppend = (ImageView) this.item.findViewById(R.id.ivAppendForMineActivityMemberListMemberListItemVW);
			this.ivAppend.setTag(this);
			this.ivAppend.setOnClickListener(ActivityMemberListView.this.MemberListItemAppendOnClickListener);
			this.ivAppend.setOnLongClickListener(ActivityMemberListView.this.MemberListItemAppendOnLongClickListener);
		    
		    this.item.setTag(this);
		    this.item.setOnClickListener(ActivityMemberListView.this.MemberListItemOnClickListener);
		}
	}
	
	/**
	 * A tap on the row body does nothing; only the append icon reacts.
	 */
	private View.OnClickListener MemberListItemOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		}
	};
	
	private View.OnClickListener MemberListItemAppendOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				try {
					// getCurrentFocus can return null. The resulting exception is swallowed, so
					// hiding the keyboard is best effort and never blocks the action.
					ActivityMemberListView.this.parent.immMain.hideSoftInputFromWindow(ActivityMemberListView.this.parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch(Exception ex) {
					
				}
				
				// The holder's member is whatever the adapter last bound to this recycled row,
				// which is the row the user tapped.
				MemberViewHolder	holder = (MemberViewHolder) v.getTag();
				
				// A new non-cancelable dialog replaces parent.pdMain and is handed to the
				// runnable, so the user cannot interact until the task handles it.
				ActivityMemberListView.this.parent.pdMain = new ProgressDialog(ActivityMemberListView.this.parent);
				ActivityMemberListView.this.parent.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				ActivityMemberListView.this.parent.pdMain.setTitle("提示");
				ActivityMemberListView.this.parent.pdMain.setMessage("正在提交服务器，请稍后...");
				ActivityMemberListView.this.parent.pdMain.setCancelable(false);
				ActivityMemberListView.this.parent.pdMain.setCanceledOnTouchOutside(false);
				ActivityMemberListView.this.parent.pdMain.setIndeterminate(false);
				ActivityMemberListView.this.parent.pdMain.show();
				
				// The tapped member's id becomes the student id for the capture screen.
				new Thread(new spotRunnable(holder.member.id, ActivityMemberListView.this.parent, ActivityMemberListView.this.parent.hdMain, ActivityMemberListView.this.parent.pdMain)).start();
			} catch (Exception ex) {
				ActivityMemberListView.this.parent.hdMain.sendMessage(new MyResult(ActivityMemberListView.this, ex).toMessage());
			}
		}
	};
	
	/**
	 * Same flow as a tap, but opens the multi-picture commit screen instead of capture.
	 */
	private View.OnLongClickListener MemberListItemAppendOnLongClickListener = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			try {
				try {
					ActivityMemberListView.this.parent.immMain.hideSoftInputFromWindow(ActivityMemberListView.this.parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch(Exception ex) {
					
				}
				
				MemberViewHolder holder = (MemberViewHolder) v.getTag();
				
				ActivityMemberListView.this.parent.pdMain = new ProgressDialog(ActivityMemberListView.this.parent);
				ActivityMemberListView.this.parent.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				ActivityMemberListView.this.parent.pdMain.setTitle("提示");
				ActivityMemberListView.this.parent.pdMain.setMessage("正在提交服务器，请稍后...");
				ActivityMemberListView.this.parent.pdMain.setCancelable(false);
				ActivityMemberListView.this.parent.pdMain.setCanceledOnTouchOutside(false);
				ActivityMemberListView.this.parent.pdMain.setIndeterminate(false);
				ActivityMemberListView.this.parent.pdMain.show();
				
				new Thread(new spotPicturesRunnable(holder.member.id, ActivityMemberListView.this.parent, ActivityMemberListView.this.parent.hdMain, ActivityMemberListView.this.parent.pdMain)).start();
			} catch (Exception ex) {
				ActivityMemberListView.this.parent.hdMain.sendMessage(new MyResult(ActivityMemberListView.this, ex).toMessage());
			}
			// Returning true consumes the long press, so the tap listener on the same icon is not
			// fired as well.
			return true;
		}
	};
	
	/**
	 * The resource id 0 and empty from/to arrays mean SimpleAdapter's own binding is never used;
	 * getView below builds each row while the count and items come from the shared list.
	 */
	private class MemberSimpleAdapter extends SimpleAdapter {
		private List<? extends Map<String, ?>> datas = null;

		// 填充数据的list
		public MemberSimpleAdapter(List<? extends Map<String, ?>> data) {
			super(ActivityMemberListView.this.parent, data, 0, new String[] {}, new int[] {});
			this.datas = data;
		}

		@Override
		public View getView(final int position, View item, ViewGroup parent) {
			MemberViewHolder holder = null;
			
			// A null convert view creates a new holder; otherwise the holder stored in the view's
			// tag is reused.
			if (item == null) {

				holder = new MemberViewHolder();
				
				item = holder.item;
			} else {
				holder = (MemberViewHolder) item.getTag();
			}
			
			holder.member = (SActivityMember) datas.get(position).get("member");

			// The placeholder face is set only when the image's tag differs from the member's
			// face, so rebinding a row to the same member does not flash the placeholder;
			// loadBitmap is still called every time with a size from UnitDAL.getPX(parent, 80) for
			// both sides.
			if (holder.ivMemberFace.getTag() == null
					|| !holder.ivMemberFace.getTag().toString().equals(holder.member.face)
			) {
				holder.ivMemberFace.setImageResource(R.drawable.self_common_image_layout_face_001_bg);
				holder.ivMemberFace.setTag(holder.member.face);
			}
			
			ActivityMemberListView.this.parent.loadBitmap(holder.member.face, holder.ivMemberFace, UnitDAL.getPX(ActivityMemberListView.this.parent, 80), UnitDAL.getPX(ActivityMemberListView.this.parent, 80));
			holder.tvMemberName.setText(holder.member.name);
			
			return item;
		}
	}
	// ************************成员列表************************
	
	// **********************相册*******************************
	protected class spotRunnable extends MyRunnable {
		StringBuilder sbTeacherIDs = new StringBuilder();
		String strStudentID = "";
		
		public spotRunnable(String strStudentID, Context context, Handler hdMain) {
			super(context, hdMain);
			this.strStudentID = strStudentID;
		}

		public spotRunnable(String strStudentID, Context context, Handler hdMain,
				ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
			this.strStudentID = strStudentID;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected MyResult deal() throws Exception {
			try {
				// An admin user takes the first teacher of the activity (count 1); a failed query
				// returns a defeat result with code 1. Teacher and any other type both use the
				// logged-in customer id.
				if(Customer.strType.equals("admin")) {
					String	strOrder = "";
					int		intStart = 0;
					int		intCount = 1;
					
					MyResult result = STeacherDAL.getTeacherListByActivity(context, ActivityMemberListView.this.activityid, strOrder, intStart, intCount);
					if (!result.State) {
						return MyResultDAL.defeat(this, 1);
					} else {
						ArrayList<STeacher>	teachers = (ArrayList<STeacher>)result.Data;
						
						for (STeacher teacher : teachers) {
							try {
								this.sbTeacherIDs.append(teacher.id);
								// Only the first teacher is used; the break stops after one id is
								// appended.
								break;
							} catch (Exception ex) {
							}
						}
					}
				} else if(Customer.strType.equals("teacher")) {
					this.sbTeacherIDs.append(Customer.strID);
				} else {
					this.sbTeacherIDs.append(Customer.strID);
				}
				
				// The parent is cast to ManageActivityActivity, so any other host throws
				// ClassCastException. A cached non-empty tagid is returned directly; otherwise the
				// activity is fetched by the parent's id.
				if (((ManageActivityActivity)ActivityMemberListView.this.parent).activity != null
						&& !((ManageActivityActivity)ActivityMemberListView.this.parent).activity.tagid.equals("")
				) {
					return MyResultDAL.success_4(0, ((ManageActivityActivity)ActivityMemberListView.this.parent).activity.tagid);
				} else {
					return SActivityDAL.getActivityInfo(this.context, ((ManageActivityActivity)ActivityMemberListView.this.parent).id);
				}
			} catch (Exception ex) {
				throw ex;
			}
		}
		@Override
		protected void success(MyResult result) throws Exception {
			try {
				String strTagID = "";
				
				// A SActivity in Data supplies the tag id; with Data null, Detail is used. Any
				// other non-null Data leaves the tag id empty.
				if(result.Data != null) {
					if(result.Data instanceof SActivity) {
						strTagID = ((SActivity)result.Data).tagid;
					}
				} else {
					strTagID = result.Detail;
				}
				
				Intent intent = new Intent(ActivityMemberListView.this.parent, Capture001Activity.class);
				// The student filter and extendid use the parent's activity id, not this view's
				// activityid field; target is fixed to "commit007".
				intent.putExtra("studentfilter", "{activity:'" + ((ManageActivityActivity)ActivityMemberListView.this.parent).id + "'}");
				intent.putExtra("taskid", ActivityMemberListView.this.taskid);
				intent.putExtra("tagid", strTagID);
				intent.putExtra("teacherids", this.sbTeacherIDs.toString());
				intent.putExtra("studentids", strStudentID);
				intent.putExtra("parentids", "");
				intent.putExtra("extendid", ((ManageActivityActivity)ActivityMemberListView.this.parent).id);
				intent.putExtra("target", "commit007");
				// Started with this view's REQUEST_CODE so the result returns to the same request
				// channel, followed by a zoom-in transition.
				ActivityMemberListView.this.parent.startActivityForResult(intent, ActivityMemberListView.this.REQUEST_CODE);
				ActivityMemberListView.this.parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
			} catch (Exception ex) {
				throw ex;
			}
		}
	};
	
	/**
	 * Shares deal with spotRunnable, so teacher and tag resolution are identical; only the
	 * destination screen differs.
	 */
	protected class spotPicturesRunnable extends spotRunnable {

		public spotPicturesRunnable(String strStudentID, Context context,
				Handler hdMain) {
			super(strStudentID, context, hdMain);
		}

		public spotPicturesRunnable(String strStudentID, Context context,
				Handler hdMain, ProgressDialog pdMain) {
			super(strStudentID, context, hdMain, pdMain);
		}
		
		@Override
		protected void success(MyResult result) throws Exception {
			try {
				String strTagID = "";
				
				if(result.Data != null) {
					if(result.Data instanceof SActivity) {
						strTagID = ((SActivity)result.Data).tagid;
					}
				} else {
					strTagID = result.Detail;
				}
				
				// Opens Commit007Activity with multiplepicture set, and passes "activityid" in
				// place of the extendid and target extras used for capture.
				Intent intent = new Intent(ActivityMemberListView.this.parent, Commit007Activity.class);
				intent.putExtra("multiplepicture", true);
				intent.putExtra("studentfilter", "{activity:'" + ((ManageActivityActivity)ActivityMemberListView.this.parent).id + "'}");
				intent.putExtra("taskid", ActivityMemberListView.this.taskid);
				intent.putExtra("tagid", strTagID);
				intent.putExtra("teacherids", this.sbTeacherIDs.toString());
				intent.putExtra("studentids", strStudentID);
				intent.putExtra("parentids", "");
				intent.putExtra("activityid", ((ManageActivityActivity)ActivityMemberListView.this.parent).id);
				ActivityMemberListView.this.parent.startActivityForResult(intent, ActivityMemberListView.this.REQUEST_CODE);
				ActivityMemberListView.this.parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
			} catch (Exception ex) {
				throw ex;
			}
		}
	};
	// **********************相册*******************************
}
