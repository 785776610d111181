/*
 * Shows the members of one lesson as a paged list, fetching ten rows at a time on background
 * threads through SSubjectDAL and keeping only members whose stateid is "1". A refresh resets the
 * shared offset intMemberListBottom to 0 and replaces oMembers. Loading more reads from the
 * current offset and appends only students not already listed. MemberSimpleAdapter draws each row
 * from oMembers through a MemberViewHolder. The row's buttons call the student's first parent or
 * open the spot list and spot capture screens, and the last two show only when taskid is
 * non-empty.
 */
package com.galtedex.project.music.teacher.subject;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cj5260.common.control.WaterFallFlowListView;
import com.cj5260.common.dal.UnitDAL;
import com.galtedex.project.music.teacher.other.multimedia.Capture001Activity;
import com.galtedex.project.music.teacher.other.multimedia.Commit003Activity;
import com.galtedex.project.musicforteacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.control.business.extend.MyRunnable;
import lib.control.business.extend.MyView;
import lib.dal.business.server.SSubjectDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SLessonMember;

public class MainStudentSpotView extends MyView
{
	private WaterFallFlowListView wfflMemberList = null;
	private MemberSimpleAdapter fsaMemberList = null;
	private TextView tvEmptyMemberList = null;
	private RelativeLayout rlRefreshMemberList = null;
	
	/**
	 * lessonid selects whose members are fetched. taskid only decides whether the append-spot and
	 * spot-list buttons are shown; an empty string hides them.
	 */
	private String lessonid = "";
	private String taskid = "";
	/**
	 * Offset of the next page to request. It counts every member the server returned, shown or
	 * not. Example: a first page of 10 with 7 members in state "1" shows 7 rows but moves the
	 * offset to 10, so the next request starts at row 10.
	 */
	private int intMemberListBottom = 0;
	
	/**
	 * Backing list shared with the adapter. Each map holds one SLessonMember under the key
	 * "lessonmember". Writes to it are wrapped in synchronized blocks on the list itself.
	 */
	private List<Map<String, Object>> oMembers = new ArrayList<Map<String, Object>>();
	private WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener wfflMemberListOnRefreshWaterFallFlowListViewListener = new WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener() {
		@Override
		public boolean onRefresh()
		{
			try
			{
				// The offset is reset before the thread starts so deal() requests from row 0.
				// Unlike refreshMemberList(), this path does not show the refresh overlay.
				intMemberListBottom = 0;
				new Thread(new refreshMemberListRunnable(parent, parent.hdMain, parent.pdMain)).start();
			}
			catch (Exception ex)
			{
				// A failure to start the thread becomes a message on hdMain instead of escaping
				// the list callback.
				parent.hdMain.sendMessage(new MyResult(MainStudentSpotView.this, ex).toMessage());
			}
			
			return false;
		}	
	};
	
	private WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener wfflMemberListOnDoMoreWaterFallFlowListViewListener = new WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener() {
		@Override
		public boolean onMore()
		{
			try
			{
				// Continues from the current intMemberListBottom without resetting it, so the new
				// page is appended after the rows already loaded.
				new Thread(new bindMemberListRunnable(parent, parent.hdMain, parent.pdMain)).start();
			}
			catch (Exception ex)
			{
				parent.hdMain.sendMessage(new MyResult(MainStudentSpotView.this, ex).toMessage());
			}
			
			return false;
		}	
	};
	
	private View.OnClickListener MemberListItemOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
			try
			{
				// getCurrentFocus() returns null when no view has focus, so hiding the keyboard is
				// best effort. Its exception is swallowed in a separate try so the click still
				// proceeds.
				parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			catch (Exception ex)
			{
				
			}
		}
	};
	
	private View.OnClickListener MemberListItemFaceOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
			
		}
	};
	
	private View.OnClickListener MemberListItemCallStudentParentOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
			try
			{
				parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			catch (Exception ex)
			{
				
			}
			
			try
			{
				// This button's tag is the first parent's phone string set in getView, not the
				// holder used by the other buttons.
				String strMobile = v.getTag().toString();
				
				// ACTION_CALL dials straight away and needs the CALL_PHONE permission. Without it
				// the platform throws a SecurityException, which ends up in the catch below and is
				// posted to hdMain.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + strMobile));
				parent.startActivity(intent);
			}
			catch (Exception ex)
			{
				parent.hdMain.sendMessage(new MyResult(MainStudentSpotView.this, ex).toMessage());
			}
		}
	};
	
	private View.OnClickListener MemberListItemSpotListOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
			try
			{
				parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			catch (Exception ex)
			{
				
			}
			
			try
			{
				// The holder was stored as this button's tag by MemberViewHolder, which is how the
				// click finds the row's member.
				MemberViewHolder oViewHolder = (MemberViewHolder)v.getTag();
				
				Intent intent = new Intent(parent, SpotListActivity.class);
				// The filter is built by string concatenation. Example: studentid 42 gives
				// {student:'42',filter:'true',privacy:''}.
				intent.putExtra("filter", "{student:'" + oViewHolder.member.studentid + "',filter:'true',privacy:''}");
				// The cast requires the hosting context to be a MainActivity. Otherwise the
				// ClassCastException is caught and reported through hdMain.
				intent.putExtra("id", ((MainActivity)parent).id);
				intent.putExtra("capture", true);
				// REQUEST_CODE is the one given to this view's constructor and passed on to
				// MyView.
				parent.startActivityForResult(intent, REQUEST_CODE);
				parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
			}
			catch (Exception ex)
			{
				parent.hdMain.sendMessage(new MyResult(MainStudentSpotView.this, ex).toMessage());
			}
		}
	};
	
	private View.OnClickListener MemberListItemAppendSpotOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
			try
			{
				parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			catch (Exception ex)
			{
				
			}

			try
			{
				MemberViewHolder oViewHolder = (MemberViewHolder)v.getTag();
		
				Intent intent = new Intent(parent, Capture001Activity.class);
				// The student filter limits selection to the lesson's class, while studentids
				// preselects this row's student.
				intent.putExtra("studentfilter", "{class:'" + ((MainActivity)parent).lesson._class.id + "'}");
				intent.putExtra("taskid", "");
				intent.putExtra("tagid", ((MainActivity)parent).lesson.tagid);
				intent.putExtra("teacherids", "");
				intent.putExtra("studentids", oViewHolder.member.studentid);
				intent.putExtra("parentids", "");
				intent.putExtra("extendid", ((MainActivity)parent).id);
				// A plain click goes through Capture001Activity with target "commit003" and the
				// lesson id as extendid. A long press opens Commit003Activity directly with the
				// same id as lessonid and multiplepicture set.
				intent.putExtra("target", "commit003");
				parent.startActivityForResult(intent, REQUEST_CODE);
				parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
			}
			catch (Exception ex)
			{
				parent.hdMain.sendMessage(new MyResult(MainStudentSpotView.this, ex).toMessage());
			}
		}
	};
	
	private View.OnLongClickListener MemberListItemAppendSpotOnLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v)
		{
			try
			{
				parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			catch (Exception ex)
			{
				
			}
			
			try
			{
				MemberViewHolder oViewHolder = (MemberViewHolder)v.getTag();

				Intent intent = new Intent(parent, Commit003Activity.class);
				intent.putExtra("multiplepicture", true);
				intent.putExtra("studentfilter", "{class:'" + ((MainActivity)parent).lesson._class.id + "'}");
				intent.putExtra("taskid", "");
				intent.putExtra("tagid", ((MainActivity)parent).lesson.tagid);
				intent.putExtra("teacherids", "");
				intent.putExtra("studentids", oViewHolder.member.studentid);
				intent.putExtra("parentids", "");
				intent.putExtra("lessonid", ((MainActivity)parent).id);
				parent.startActivityForResult(intent, REQUEST_CODE);
				parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
			}
			catch (Exception ex)
			{
				parent.hdMain.sendMessage(new MyResult(MainStudentSpotView.this, ex).toMessage());
			}
			
			// Returning true consumes the long press, so no click is delivered on release.
			return true;
		}
	};
	
	@SuppressLint("InflateParams")
	public MainStudentSpotView(Context context, String lessonid, String taskid, int REQUEST_CODE)
	{
		// Only the ids and the layout are set here; REQUEST_CODE and the context go to MyView.
		super(context, REQUEST_CODE);
		
		try
		{
			this.lessonid = lessonid;
			this.taskid = taskid;
			
			// The layout is inflated with no root, hence the lint suppression. vMain is assigned
			// before super.create(), and init() looks up all its views from vMain.
			this.vMain = this.inflater.inflate(R.layout.self_vw_subject_main_studentspot, null);
			
			super.create();
		}
		catch (Exception ex)
		{
			// Construction errors are reported through the parent's handler rather than thrown.
			this.parent.hdMain.sendMessage(new MyResult(MainStudentSpotView.this, ex).toMessage());
		}
	}
	
	@SuppressLint("InflateParams")
	public MainStudentSpotView(Context context, String lessonid, String taskid, int REQUEST_CODE, AttributeSet attrs)
	{
		super(context, REQUEST_CODE, attrs);
		
		try
		{
			this.lessonid = lessonid;
			this.taskid = taskid;
			
			this.vMain = this.inflater.inflate(R.layout.self_vw_subject_main_studentspot, null);
			
			super.create();
		}
		catch (Exception ex)
		{
			this.parent.hdMain.sendMessage(new MyResult(MainStudentSpotView.this, ex).toMessage());
		}
	}
	
	@SuppressLint("InflateParams")
	public MainStudentSpotView(Context context, String lessonid, String taskid, int REQUEST_CODE, AttributeSet attrs, int defStyle)
 	{
		super(context, REQUEST_CODE, attrs, defStyle);
		
		try
		{
			this.lessonid = lessonid;
			this.taskid = taskid;
			
			this.vMain = this.inflater.inflate(R.layout.self_vw_subject_main_studentspot, null);
			
			super.create();
		}
		catch (Exception ex)
		{
			this.parent.hdMain.sendMessage(new MyResult(MainStudentSpotView.this, ex).toMessage());
		}
	}

	@Override
	public void destroy() throws Exception
	{
		try
		{
			// Locks the same list object the runnables lock when they write to it.
			synchronized(MainStudentSpotView.this.oMembers)
			{
				MainStudentSpotView.this.oMembers.clear();
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			// Placed in finally so the base cleanup runs even if clearing the list throws.
			super.destroy();
		}
	}
	
	@Override
	protected void init() throws Exception
	{
		try
		{
			this.rlRefreshMemberList = (RelativeLayout)this.vMain.findViewById(R.id.rlRefreshMemberListForSubjectMainStudentSpotVW);
			
			this.tvEmptyMemberList = (TextView)this.vMain.findViewById(R.id.tvEmptyMemberListForSubjectMainStudentSpotVW);
			
			this.wfflMemberList = (WaterFallFlowListView)this.vMain.findViewById(R.id.wfflMemberListForSubjectMainStudentSpotVW);
			this.wfflMemberList.setDoMoreWhenBottom(false);
			this.wfflMemberList.setOnRefreshListener(this.wfflMemberListOnRefreshWaterFallFlowListViewListener);
			this.wfflMemberList.setOnMoreListener(this.wfflMemberListOnDoMoreWaterFallFlowListViewListener);
			// The adapter wraps oMembers itself, so the runnables change what is shown by mutating
			// oMembers and then calling notifyDataSetChanged().
			this.fsaMemberList = new MemberSimpleAdapter(this.oMembers);
			this.wfflMemberList.setAdapter(this.fsaMemberList);
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	
	/**
	 * Left empty: this view reads no bundle parameters, and its listeners are attached in init()
	 * and MemberViewHolder.
	 */
	@Override
	protected void bindParam(Bundle param) throws Exception
	{
		
	}
	
	@Override
	protected void bindListener() throws Exception
	{
		
	}
	
	@Override
	protected void bindData() throws Exception
	{
		try
		{
			// The first load uses the append path. It starts at whatever intMemberListBottom
			// holds, which is 0 on a new instance.
			this.bindMemberList();
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	@Override
	public void refreshData() throws Exception
	{
		try
		{
			this.refreshMemberList();
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	
	public void refreshMemberList() throws Exception
	{
		try
		{
			// The overlay stays visible until the runnable's finish() hides it again.
			this.rlRefreshMemberList.setVisibility(View.VISIBLE);
			this.intMemberListBottom = 0;
			new Thread(new refreshMemberListRunnable(this.parent, this.parent.hdMain, this.parent.pdMain)).start();
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	
	protected void bindMemberList() throws Exception
	{
		try
		{
			// Shows the overlay, then fetches the next page from the current offset without
			// clearing the list.
			this.rlRefreshMemberList.setVisibility(View.VISIBLE);
			new Thread(new bindMemberListRunnable(this.parent, this.parent.hdMain, this.parent.pdMain)).start();
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	
	private class MemberSimpleAdapter extends SimpleAdapter
	{
		private List<? extends Map<String, ?>> datas = null;
		
		public MemberSimpleAdapter(List<? extends Map<String, ?>> datas)
		{
			// The layout id 0 and the empty mapping arrays are never used by getView below, which
			// inflates and binds each row itself and does not call super.getView.
			super(MainStudentSpotView.this.parent, datas, 0, new String[] {}, new int[] {});
			
			this.datas = datas;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			MemberViewHolder oViewHolder = null;
			
			// A new row gets a fresh holder that inflates the item layout. A recycled row carries
			// its holder in its tag.
			if (convertView == null)
			{
				oViewHolder = new MemberViewHolder();

				convertView = oViewHolder.item;
			}
			else
			{
				oViewHolder = (MemberViewHolder)convertView.getTag();
			}

			// The previous member is kept so the placeholder is reset only when the face value
			// changes. A recycled row showing the same face then keeps its current image, while a
			// new or changed face shows the placeholder until loadBitmap replaces it.
			SLessonMember oPreviousMember = oViewHolder.member;
			oViewHolder.member = (SLessonMember)this.datas.get(position).get("lessonmember");
			
			if (oPreviousMember == null || !oPreviousMember.student.face.equals(oViewHolder.member.student.face))
			{
				oViewHolder.ivStudentFace.setImageResource(R.drawable.self_common_image_layout_face_001_bg);
			}
			MainStudentSpotView.this.parent.loadBitmap(oViewHolder.member.student.face, oViewHolder.ivStudentFace, UnitDAL.getPX(MainStudentSpotView.this.parent, 80.0f), 0);
			oViewHolder.tvStudentName.setText(oViewHolder.member.student.name);
			// Reads parents.get(0), so each member needs at least one parent entry. With none,
			// getView throws IndexOutOfBoundsException.
			oViewHolder.tvStudentParentName.setText(oViewHolder.member.student.parents.get(0).name);
			oViewHolder.tvStudentParentPhone.setText(oViewHolder.member.student.parents.get(0).phone);
			// The phone doubles as the call button's tag, which the call listener turns into a
			// tel: URI.
			oViewHolder.btnCallStudentParent.setTag(oViewHolder.member.student.parents.get(0).phone);
			oViewHolder.tvState.setText(oViewHolder.member.state);
			// State "1" enables the state text. Both runnables add only state "1" members to
			// oMembers.
			if (oViewHolder.member.stateid.equals("1"))
			{
				oViewHolder.tvState.setEnabled(true);
			}
			else
			{
				oViewHolder.tvState.setEnabled(false);
			}
			
			// With an empty taskid both spot buttons are removed from the layout (GONE); otherwise
			// both are visible.
			if (MainStudentSpotView.this.taskid.equals(""))
			{
				oViewHolder.btnAppendSpot.setVisibility(View.GONE);
				oViewHolder.btnSpotList.setVisibility(View.GONE);
			}
			else
			{
				oViewHolder.btnAppendSpot.setVisibility(View.VISIBLE);
				oViewHolder.btnSpotList.setVisibility(View.VISIBLE);
			}

			return convertView;
		}
	}
	
	private class MemberViewHolder
	{
		public View item = null;
		public SLessonMember member = null;
		public ImageView ivStudentFace = null;
		public TextView tvStudentName = null;
		public TextView tvStudentParentName = null;
		public TextView tvStudentParentPhone = null;
		public Button btnCallStudentParent = null;
		public TextView tvState = null;
		public Button btnAppendSpot = null;
		public Button btnSpotList = null;
		
		public MemberViewHolder()
		{
			// Every clickable child that needs the member is tagged with this holder. The call
			// button is the exception, since getView sets its tag to the phone string.
			this.item = MainStudentSpotView.this.inflater.inflate(R.layout.self_vw_subject_main_studentspot_memberlist_item, null);
			
			this.ivStudentFace = (ImageView)this.item.findViewById(R.id.ivStudentFaceForSubjectMainStudentSpotMemberListItemVW);
			this.ivStudentFace.setTag(this);
			this.ivStudentFace.setOnClickListener(MainStudentSpotView.this.MemberListItemFaceOnClickListener);
			this.tvStudentName = (TextView)this.item.findViewById(R.id.tvStudentNameForSubjectMainStudentSpotMemberListItemVW);
			this.tvStudentParentName = (TextView)this.item.findViewById(R.id.tvStudentParentNameForSubjectMainStudentSpotMemberListItemVW);
			this.tvStudentParentPhone = (TextView)this.item.findViewById(R.id.tvStudentParentPhoneForSubjectMainStudentSpotMemberListItemVW);
			this.btnCallStudentParent = (Button)this.item.findViewById(R.id.btnCallStudentParentForSubjectMainStudentSpotMemberListItemVW);
			this.btnCallStudentParent.setOnClickListener(MainStudentSpotView.this.MemberListItemCallStudentParentOnClickListener);
			this.tvState = (TextView)this.item.findViewById(R.id.tvStateForSubjectMainStudentSpotMemberListItemVW);
			this.btnAppendSpot = (Button)this.item.findViewById(R.id.btnAppendSpotForSubjectMainStudentSpotMemberListItemVW);
			this.btnAppendSpot.setTag(this);
			this.btnAppendSpot.setOnClickListener(MainStudentSpotView.this.MemberListItemAppendSpotOnClickListener);
			this.btnAppendSpot.setOnLongClickListener(MainStudentSpotView.this.MemberListItemAppendSpotOnLongClickListener);
			this.btnSpotList = (Button)this.item.findViewById(R.id.btnSpotListForSubjectMainStudentSpotMemberListItemVW);
			this.btnSpotList.setTag(this);
			this.btnSpotList.setOnClickListener(MainStudentSpotView.this.MemberListItemSpotListOnClickListener);
			
			this.item.setTag(this);
			this.item.setOnClickListener(MainStudentSpotView.this.MemberListItemOnClickListener);
		}
	}
	
	protected class bindMemberListRunnable extends MyRunnable
	{
		public bindMemberListRunnable(Context context, Handler hdMain)
		{
			super(context, hdMain);
		}
		
		public bindMemberListRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
		{
			super(context, hdMain, pdMain);
		}
		
		@Override
		protected MyResult deal() throws Exception
		{
			try
			{
				// Requests up to 10 members from the current offset with an empty order string.
				String strOrder = "";
				int intStart = MainStudentSpotView.this.intMemberListBottom;
				int intCount = 10;
				return SSubjectDAL.getLessonMemberList(this.context, MainStudentSpotView.this.lessonid, strOrder, intStart, intCount);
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
				// A Code of 0 or less leaves the list and the empty text untouched. Only finish()
				// then runs its cleanup.
				if (result.Code > 0)
				{
					ArrayList<SLessonMember> members = (ArrayList<SLessonMember>)result.Data;
	
					Map<String, Object> map = null;
					boolean blnHaved = false;
					List<HashMap<String, Object>> oMembersTMP = new ArrayList<HashMap<String, Object>>();
					for (SLessonMember member : members)
					{
						try
						{
							// Members in any other state are dropped, but they still advance the
							// offset below.
							if (member.stateid.equals("1"))
							{
								// skip students already in the list
								blnHaved = false;
								// Skips a student already in oMembers by comparing studentid.
								// Entries gathered earlier in this same page are not checked.
								for(Map<String, Object> oMember : MainStudentSpotView.this.oMembers)
								{
									try
									{
										if (oMember.containsKey("lessonmember"))
										{
											if (((SLessonMember)oMember.get("lessonmember")).studentid.equals(member.studentid))
											{
												blnHaved = true;
												
												break;
											}
										}
									}
									catch (Exception ex)
									{
										
									}
								}
								if (!blnHaved)
								{
									map = new HashMap<String, Object>();
									map.put("lessonmember", member);
									oMembersTMP.add((HashMap<String, Object>)map);
								}
							}
							
							// The offset grows by one per member after the state check. A member
							// that throws before this point, for example one with a null stateid,
							// is skipped without advancing the offset.
							MainStudentSpotView.this.intMemberListBottom += 1;
						}
						catch (Exception ex)
						{
						
						}
					}
					
					// The whole page is added in one step under the list lock, followed by a
					// single adapter notification.
					synchronized(MainStudentSpotView.this.oMembers)
					{
						MainStudentSpotView.this.oMembers.addAll(oMembersTMP);
						
						// After any successful page the empty text is hidden, even if the page
						// added no rows.
						MainStudentSpotView.this.tvEmptyMemberList.setVisibility(View.GONE);
						MainStudentSpotView.this.fsaMemberList.notifyDataSetChanged();
					}
				}
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
		
		@Override
		protected void finish()
		{
			try
			{
				MainStudentSpotView.this.rlRefreshMemberList.setVisibility(View.GONE);
				// Hides the overlay and tells the list the load-more cycle has ended, so it can
				// accept the next one.
				MainStudentSpotView.this.wfflMemberList.doneMore();
			}
			catch (Exception ex)
			{
				// UI cleanup errors are posted to hdMain so super.finish() below still runs.
				this.hdMain.sendMessage(new MyResult(this, ex).toMessage());
			}

			super.finish();
		}
	}
	
	protected class refreshMemberListRunnable extends MyRunnable
	{
		public refreshMemberListRunnable(Context context, Handler hdMain)
		{
			super(context, hdMain);
		}
		
		public refreshMemberListRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
		{
			super(context, hdMain, pdMain);
		}
		
		@Override
		protected MyResult deal() throws Exception
		{
			try
			{
				String strOrder = "";
				// Relies on the caller having reset intMemberListBottom to 0 before this thread
				// started.
				int intStart = MainStudentSpotView.this.intMemberListBottom;
				int intCount = 10;
				return SSubjectDAL.getLessonMemberList(this.context, MainStudentSpotView.this.lessonid, strOrder, intStart, intCount);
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
				if (result.Code > 0)
				{
					ArrayList<SLessonMember> members = (ArrayList<SLessonMember>)result.Data;
					
					Map<String, Object> map = null;
					List<HashMap<String, Object>> oMembersTMP = new ArrayList<HashMap<String, Object>>();
					for (SLessonMember member : members)
					{
						try
						{
							// No duplicate check here, because the list is fully replaced below.
							if (member.stateid.equals("1"))
							{
								map = new HashMap<String, Object>();
								map.put("lessonmember", member);
								oMembersTMP.add((HashMap<String, Object>)map);
							}
							
							MainStudentSpotView.this.intMemberListBottom += 1;
						}
						catch (Exception ex)
						{
						
						}
					}
					synchronized(MainStudentSpotView.this.oMembers)
					{
						// Clearing and adding happen under one lock, so other locked writers never
						// see the list half replaced.
						MainStudentSpotView.this.oMembers.clear();
						MainStudentSpotView.this.oMembers.addAll(oMembersTMP);
						
						MainStudentSpotView.this.tvEmptyMemberList.setVisibility(View.GONE);
						MainStudentSpotView.this.fsaMemberList.notifyDataSetChanged();
					}
				}
				else
				{
					// A Code of 0 or less is treated as no members: the list is emptied and the
					// empty text is shown.
					synchronized(MainStudentSpotView.this.oMembers)
					{
						MainStudentSpotView.this.oMembers.clear();
						MainStudentSpotView.this.tvEmptyMemberList.setVisibility(View.VISIBLE);
						MainStudentSpotView.this.fsaMemberList.notifyDataSetChanged();
					}
				}
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
		
		@Override
		protected void finish()
		{
			try
			{
				MainStudentSpotView.this.rlRefreshMemberList.setVisibility(View.GONE);
				// Hides the overlay and ends the list's refresh state before the base finish()
				// runs.
				MainStudentSpotView.this.wfflMemberList.doneRefresh();
			}
			catch (Exception ex)
			{
				this.hdMain.sendMessage(new MyResult(this, ex).toMessage());
			}

			super.finish();
		}
	}
}
