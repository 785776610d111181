/*
 * Shows the signed-in user's student groups in a pull-to-refresh list that loads more on demand,
 * one row per group with up to four student faces, a title and a student count. A refresh resets
 * the paging offset intGroupListBottom, increments intGroupListVersion and starts
 * refreshGroupListRunnable, which replaces the shared oGroups cache. A load-more starts
 * bindGroupListRunnable, which appends only groups whose id is not already cached, and drops its
 * page if a refresh has bumped the version since it was created. The adapter renders straight from
 * oGroups, so every change is made in place under its lock and then followed by
 * notifyDataSetChanged. Tapping or long-pressing a row's append icon fetches that group's teachers
 * and students, then opens ChoseTag002Dialog with a Bundle built from them.
 */
package com.galtedex.project.music.teacher.mine;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
import com.galtedex.project.music.teacher.other.multimedia.ChoseTag002Dialog;
import com.galtedex.project.musicforteacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.control.business.extend.MyRunnable;
import lib.control.business.extend.MyView;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SGroupDAL;
import lib.dal.business.server.SStudentDAL;
import lib.dal.business.server.STeacherDAL;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SGroup;
import lib.model.business.server.SStudent;
import lib.model.business.server.STeacher;

public class GroupListView extends MyView
{
	//UI Controls
	private RelativeLayout rlRefreshGroupList;
	/**
	 * Made visible only when a refresh result has Code <= 0. Any page or refresh that succeeds
	 * hides it again.
	 */
	private TextView tvEmptyGroupList;
	/**
	 * Pull-to-refresh and load-more list. Its refresh and more callbacks each start a runnable on
	 * a new thread.
	 */
	private WaterFallFlowListView wfflGroupList;//WaterFall Flow
	//end UI Controls

	//Data Adapter
	private GroupSimpleAdapter fsaGroupList;
	//end Data Adapter

	private View vGroupListHeader = null;//GroupList Header

	/**
	 * Paging offset: the number of groups received from the server since the last reset, used as
	 * intStart of the next request. Example: a refresh that returns 10 groups leaves it at 10, so
	 * the next load-more asks for start 10, count 10.
	 */
	private int intGroupListBottom = 0;

	/**
	 * Generation counter, incremented by every refresh. A load-more runnable records it when
	 * created and discards its result if it changed. Example: more starts at version 3, the user
	 * then refreshes to 4, and the late page (3 != 4) is not appended to the fresh list.
	 */
	private int intGroupListVersion = 0;

	//Data Cache
	private List<Map<String,Object>> oGroups = new ArrayList<Map<String, Object>>();
	//end Data Cache

	//Listener
	private AbsListView.OnScrollListener wfflGroupListOnScrollListener = new AbsListView.OnScrollListener()
	{
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
		}

		// Passes the scroll to the list control first. When the host is MainActivity, it then lets
		// the activity react to this list's scroll.
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{
			try
			{
				wfflGroupList.scroll(view,firstVisibleItem,visibleItemCount,totalItemCount);

				if (parent instanceof MainActivity)
				{
					((MainActivity) parent).srcollvfMain(wfflGroupList);
				}
			}
			catch (Exception ex)
			{
				// Errors are reported as a MyResult message through the main handler instead of
				// being thrown out of the framework callback.
				parent.hdMain.sendMessage(new MyResult(GroupListView.this,ex).toMessage());
			}
		}
	};

	//wfflGroupListView - Refresh
	private WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener wfflGroupListOnRefreshWaterFallFlowListViewListener = new WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener()
	{
		@Override
		public boolean onRefresh()
		{
			try
			{
				// Restarting from offset 0 makes the refresh fetch the first page.
				intGroupListBottom = 0;

				// Bumping the version makes any load-more still in flight discard its page.
				intGroupListVersion++;

				// The header exists only when the host is MainActivity (see bindData), so other
				// hosts skip the status text.
				if (vGroupListHeader != null)
				{
					TextView tvRefreshForMineGroupList = (TextView)vGroupListHeader.findViewById(R.id.tvRefreshForMineGroupListGroupListHeaderVW);
					tvRefreshForMineGroupList.setText("正在刷新数据...");
				}

				// The server call runs on its own thread. refreshGroupListRunnable.finish restores
				// this header text.
				new Thread(new refreshGroupListRunnable(parent,parent.hdMain,parent.pdMain)).start();
			}
			catch (Exception ex)
			{
				parent.hdMain.sendMessage(new MyResult(GroupListView.this,ex).toMessage());
			}

			return false;
		}
	};
	//end wfflGroupListView - Refresh

	//wfflGroupListView - Do More
	private WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener wfflGroupListOnDoMoreWaterFallFlowListViewListener = new WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener()
	{
		@Override
		public boolean onMore()
		{
			try
			{
				// Neither the offset nor the version changes here, so the page is requested from
				// where the previous one ended.
				new Thread(new bindGroupListRunnable(parent,parent.hdMain,parent.pdMain)).start();
			}
			catch (Exception ex)
			{
				parent.hdMain.sendMessage(new MyResult(GroupListView.this,ex).toMessage());
			}

			return false;
		}
	};
	//end wfflGroupListView - Do More

	private View.OnClickListener GroupListItemOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			try
			{
				// getCurrentFocus() can return null when nothing has focus. The empty catch makes
				// hiding the keyboard best-effort, so it never blocks the tap.
				parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			catch (Exception ex)
			{
			}
		}
	};

	/**
	 * Append tap: fetches the group's members behind a blocking spinner, then opens the tag
	 * dialog.
	 */
	private View.OnClickListener GroupListItemAppendOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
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
				// Every clickable view in a row is tagged with its GroupViewHolder. Its group
				// field is the group the row currently shows.
				GroupViewHolder holder = (GroupViewHolder) view.getTag();

				// A new dialog replaces parent.pdMain, and the same instance is handed to the
				// runnable so it can close it when done. setCancelable(false) keeps the user from
				// dismissing it while the request runs.
				parent.pdMain = new ProgressDialog(parent);
				parent.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);//ProgressDialog.STYLE_SPINNER,ProgressDialog.STYLE_HORIZONTAL
				parent.pdMain.setTitle("提示");
				parent.pdMain.setMessage("正在提交服务器，请稍后...");
				parent.pdMain.setCancelable(false);
				parent.pdMain.setCanceledOnTouchOutside(false);
				parent.pdMain.setIndeterminate(false);
				parent.pdMain.show();

				new Thread(new captureRunnable(holder, parent, parent.hdMain, parent.pdMain)).start();
			}
			catch (Exception ex)
			{
				parent.hdMain.sendMessage(new MyResult(GroupListView.this, ex).toMessage());
			}
		}
	};

	/**
	 * Long press runs the same fetch, but capturePicturesRunnable also sets the multiplepicture
	 * flag in the dialog's Bundle.
	 */
	private View.OnLongClickListener GroupListItemAppendOnLongClickListener = new View.OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View view)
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
				GroupViewHolder holder = (GroupViewHolder) view.getTag();

				parent.pdMain = new ProgressDialog(parent);
				parent.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);//ProgressDialog.STYLE_SPINNER,ProgressDialog.STYLE_HORIZONTAL
				parent.pdMain.setTitle("提示");
				parent.pdMain.setMessage("正在提交服务器，请稍后...");
				parent.pdMain.setCancelable(false);
				parent.pdMain.setCanceledOnTouchOutside(false);
				parent.pdMain.setIndeterminate(false);
				parent.pdMain.show();

				new Thread(new capturePicturesRunnable(holder, parent, parent.hdMain, parent.pdMain)).start();
			}
			catch (Exception ex)
			{
				parent.hdMain.sendMessage(new MyResult(GroupListView.this, ex).toMessage());
			}

			// Returning true consumes the long press, so Android does not also deliver the
			// ordinary click when the finger is released.
			return true;
		}
	};

	/**
	 * Hides the keyboard, then posts a notice message through the main handler.
	 */
	private View.OnClickListener GroupListItemMessageOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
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
				GroupViewHolder holder = (GroupViewHolder) view.getTag();

				parent.hdMain.sendMessage(MyResultDAL.success_4(1, "功能开发中，敬请关注！").toMessage());
			}
			catch (Exception ex)
			{
				parent.hdMain.sendMessage(new MyResult(GroupListView.this, ex).toMessage());
			}
		}
	};

	/**
	 * Same behaviour as the message icon: hide the keyboard, then post the notice.
	 */
	private View.OnClickListener GroupListItemMemberOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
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
				GroupViewHolder holder = (GroupViewHolder) view.getTag();

				parent.hdMain.sendMessage(MyResultDAL.success_4(1, "功能开发中，敬请关注！").toMessage());
			}
			catch (Exception ex)
			{
				parent.hdMain.sendMessage(new MyResult(GroupListView.this, ex).toMessage());
			}
		}
	};
	//end Listener

	@SuppressLint("InflateParams")
	public GroupListView(Context context, int REQUEST_CODE)
	{
		// vMain is assigned before super.create(), so whatever create() does sees the inflated
		// layout. init() looks up its controls in vMain.
		super(context, REQUEST_CODE);

		try
		{
			vMain = inflater.inflate(R.layout.self_vw_mine_grouplist, null);
			super.create();
		}
		catch (Exception ex)
		{
			parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}

	@SuppressLint("InflateParams")
	public GroupListView(Context context, int REQUEST_CODE, AttributeSet attrs)
	{
		super(context, REQUEST_CODE, attrs);

		try
		{
			vMain = inflater.inflate(R.layout.self_vw_mine_grouplist, null);
			super.create();
		}
		catch (Exception ex)
		{
			parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}

	@SuppressLint("InflateParams")
	public GroupListView(Context context, int REQUEST_CODE, AttributeSet attrs, int defStyle)
	{
		super(context, REQUEST_CODE, attrs, defStyle);

		try
		{
			vMain = inflater.inflate(R.layout.self_vw_mine_grouplist, null);
			super.create();
		}
		catch (Exception ex)
		{
			parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}

	/**
	 * The base class is torn down first, then the cache is emptied under the same lock the
	 * runnables use.
	 */
	@Override
	public void destroy() throws Exception
	{
		try
		{
			//Destroy Base Class
			super.destroy();

			synchronized (oGroups)
			{
				oGroups.clear();
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	/**
	 * Looks up the controls and attaches the refresh and more listeners. The scroll listener is
	 * attached separately in bindListener.
	 */
	@Override
	protected void init() throws Exception
	{
		try
		{
			rlRefreshGroupList = (RelativeLayout)vMain.findViewById(R.id.rlRefreshGroupListForMineGroupListVW);
			tvEmptyGroupList = (TextView)vMain.findViewById(R.id.tvEmptyGroupListForMineGroupListVW);
			wfflGroupList = (WaterFallFlowListView)vMain.findViewById(R.id.wfflGroupListForMineGroupListVW);
			wfflGroupList.setDoMoreWhenBottom(false);
			wfflGroupList.setOnRefreshListener(wfflGroupListOnRefreshWaterFallFlowListViewListener);
			wfflGroupList.setOnMoreListener(wfflGroupListOnDoMoreWaterFallFlowListViewListener);

			// The adapter holds this same list instance. oGroups must therefore be mutated in
			// place and never reassigned, or the list would stop reflecting it.
			fsaGroupList = new GroupSimpleAdapter(oGroups);
			wfflGroupList.setAdapter(fsaGroupList);
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	@Override
	protected void bindParam(Bundle param) throws Exception
	{

	}

	@Override
	protected void bindListener() throws Exception
	{
		try
		{
			wfflGroupList.setOnScrollListener(wfflGroupListOnScrollListener);
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	/**
	 * Adds the pull header only for a MainActivity host, empties the list, then starts the
	 * first-page refresh.
	 */
	@SuppressLint("InflateParams")
	@Override
	protected void bindData() throws Exception
	{
		try
		{
			//Bind Base Class Data
			super.bindData();

			//GroupList
			if (parent instanceof MainActivity)
			{
				vGroupListHeader = LayoutInflater.from(parent).inflate(R.layout.self_vw_mine_grouplist_grouplist_header, null);
				wfflGroupList.addHeaderView(vGroupListHeader);
			}

			// Clearing and notifying before the request means stale rows disappear at once rather
			// than when the server answers.
			synchronized (oGroups)
			{
				oGroups.clear();
				fsaGroupList.notifyDataSetChanged();
			}

			//refresh group list-------------------------------------------start
			refreshGroupList();
			//refresh group list-------------------------------------------end
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	//刷新数据
	@Override
	public void refreshData() throws Exception
	{
		// Same reset as bindData but without adding a header. The cache is emptied immediately and
		// reloaded from offset 0.
		try
		{
			//Refresh Base Class Data
			super.refreshData();
			
			synchronized (oGroups)
			{
				oGroups.clear();
				fsaGroupList.notifyDataSetChanged();
			}

			//GroupList
			//refresh group list-------------------------------------------start
			refreshGroupList();
			//refresh group list-------------------------------------------end
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	/**
	 * 准备Adapter用的数据
	 */
	public void refreshGroupList()throws Exception
	{
		// Same reset as the pull-to-refresh callback, except that progress is shown with the
		// rlRefreshGroupList overlay instead of header text. Errors are rethrown to the caller.
		try
		{
			intGroupListBottom = 0;
			intGroupListVersion++;
			rlRefreshGroupList.setVisibility(View.VISIBLE);

			new Thread(new refreshGroupListRunnable(parent, parent.hdMain, parent.pdMain)).start();
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	/**
	 * Loads the next page at the current offset without resetting it, showing the overlay until
	 * bindGroupListRunnable.finish hides it.
	 */
	protected void bindGroupList()throws Exception
	{
		try
		{
			rlRefreshGroupList.setVisibility(View.VISIBLE);

			new Thread(new bindGroupListRunnable(parent,parent.hdMain, parent.pdMain)).start();
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	/**
	 * 小组数据Adapter
	 *
	 */
	private class GroupSimpleAdapter extends SimpleAdapter
	{
		/**
		 * The backing list, kept so getView can read the "group" entry of each row map.
		 */
		private List<? extends Map<String, ?>> datas;

		public GroupSimpleAdapter(List<? extends Map<String, ?>> datas)
		{
			// Layout 0 and empty from/to arrays are enough because getView never calls the
			// SimpleAdapter version. The context passed is the outer parent, since inside getView
			// the parameter named parent hides that field (hence GroupListView.this.parent below).
			super(parent, datas, 0, new String[]{}, new int[]{});
			this.datas = datas;
		}

		@Override
		public View getView(int position, View item, ViewGroup parent)
		{
			GroupViewHolder holder = null;

			// Standard recycling: a new holder inflates a new row, while a reused row already
			// carries its holder as its tag.
			if (item == null)
			{
				holder = new GroupViewHolder();
				item = holder.item;
			}
			else
			{
				holder = (GroupViewHolder)item.getTag();
			}

			// Each row map must hold an SGroup under "group". The holder's group is updated on
			// every bind, so click listeners always see the currently shown group.
			holder.group = (SGroup)datas.get(position).get("group");

			// Slot n shows the face of student n-1 (zero-based). If the group has fewer students,
			// the image and tag are cleared. Example: with 2 students, slots 1 and 2 load and
			// slots 3 and 4 are blanked.
			if ((holder.group.students == null) || (holder.group.students.size() < 1))
			{
				holder.ivStudent1Face.setImageBitmap(null);
				holder.ivStudent1Face.setTag(null);
			}
			else
			{
				// The tag remembers the face already requested for this view. A reused row showing
				// the same face skips the reload, while a different face clears the old bitmap
				// first so the previous group's photo is not briefly shown.
				if ((holder.ivStudent1Face.getTag() == null) || (!holder.ivStudent1Face.getTag().toString().equals(holder.group.students.get(0).face)))
				{
					holder.ivStudent1Face.setImageBitmap(null);
					holder.ivStudent1Face.setTag(holder.group.students.get(0).face);
					// Both target dimensions are 80 converted by UnitDAL.getPX for this context.
					GroupListView.this.parent.loadBitmap(holder.group.students.get(0).face, holder.ivStudent1Face, UnitDAL.getPX(GroupListView.this.parent, 80), UnitDAL.getPX(GroupListView.this.parent, 80));
				}
			}

			if ((holder.group.students == null) || (holder.group.students.size() < 2))
			{
				holder.ivStudent2Face.setImageBitmap(null);
				holder.ivStudent2Face.setTag(null);
			}
			else
			{
				if ((holder.ivStudent2Face.getTag() == null) || (!holder.ivStudent2Face.getTag().toString().equals(holder.group.students.get(1).face)))
				{
					holder.ivStudent2Face.setImageBitmap(null);
					holder.ivStudent2Face.setTag(holder.group.students.get(1).face);
					GroupListView.this.parent.loadBitmap(holder.group.students.get(1).face, holder.ivStudent2Face, UnitDAL.getPX(GroupListView.this.parent, 80), UnitDAL.getPX(GroupListView.this.parent, 80));
				}
			}

			if ((holder.group.students == null) || (holder.group.students.size() < 3))
			{
				holder.ivStudent3Face.setImageBitmap(null);
				holder.ivStudent3Face.setTag(null);
			}
			else
			{
				if ((holder.ivStudent3Face.getTag() == null) || (!holder.ivStudent3Face.getTag().toString().equals(holder.group.students.get(2).face)))
				{
					holder.ivStudent3Face.setImageBitmap(null);
					holder.ivStudent3Face.setTag(holder.group.students.get(2).face);
					GroupListView.this.parent.loadBitmap(holder.group.students.get(2).face, holder.ivStudent3Face, UnitDAL.getPX(GroupListView.this.parent, 80), UnitDAL.getPX(GroupListView.this.parent, 80));
				}
			}

			if ((holder.group.students == null) || (holder.group.students.size() < 4))
			{
				holder.ivStudent4Face.setImageBitmap(null);
				holder.ivStudent4Face.setTag(null);
			}
			else
			{
				if ((holder.ivStudent4Face.getTag() == null) || (!holder.ivStudent4Face.getTag().toString().equals(holder.group.students.get(3).face)))
				{
					holder.ivStudent4Face.setImageBitmap(null);
					holder.ivStudent4Face.setTag(holder.group.students.get(3).face);
					GroupListView.this.parent.loadBitmap(holder.group.students.get(3).face, holder.ivStudent4Face, UnitDAL.getPX(GroupListView.this.parent, 80), UnitDAL.getPX(GroupListView.this.parent, 80));
				}
			}

			holder.tvGroupTitle.setText(holder.group.title);
			// The count comes from the group's studentcount field, not from students.size(), so it
			// can differ from the number of faces shown.
			holder.tvGroupCount.setText(String.valueOf(holder.group.studentcount));
			// The subject label keeps its space in the layout but is hidden, and the course line
			// always shows fixed text.
			holder.tvGroupSubjectName.setVisibility(View.INVISIBLE);
			holder.tvGroupCourseName.setText("暂无课程信息");

			return item;
		}
	}

	//region 小组-ViewHolder
	private class GroupViewHolder
	{
		//UI Controls
		public View item = null;
		//end UI Controls

		//Data
		public SGroup group = null;
		//end Data

		//UI Controls
		public ImageView ivStudent1Face;
		public ImageView ivStudent2Face;
		public ImageView ivStudent3Face;
		public ImageView ivStudent4Face;
		public TextView tvGroupTitle;
		public TextView tvGroupCount;
		public TextView tvGroupSubjectName;
		public TextView tvGroupCourseName;
		public ImageView ivAppend;
		public ImageView ivMessage;
		public ImageView ivMember;

		//end UI Controls

		@SuppressLint("InflateParams")
		public GroupViewHolder()
		{
			// Inflates one row and binds the three action icons. Each of them, and the row itself,
			// is tagged with this holder so the listeners can find the row's data.
			item = inflater.inflate(R.layout.self_vw_mine_grouplist_grouplist_item,null);

			//Init UI Controls
			ivStudent1Face = (ImageView)item.findViewById(R.id.ivStudent1FaceForMineGroupListGroupListItemVW);
			ivStudent2Face = (ImageView)item.findViewById(R.id.ivStudent2FaceForMineGroupListGroupListItemVW);
			ivStudent3Face = (ImageView)item.findViewById(R.id.ivStudent3FaceForMineGroupListGroupListItemVW);
			ivStudent4Face = (ImageView)item.findViewById(R.id.ivStudent4FaceForMineGroupListGroupListItemVW);
			tvGroupTitle = (TextView)item.findViewById(R.id.tvGroupTitleForMineGroupListGroupListItemVW);
			tvGroupCount = (TextView)item.findViewById(R.id.tvGroupCountForMineGroupListGroupListItemVW);
			tvGroupSubjectName = (TextView)item.findViewById(R.id.tvGroupSubjectNameForMineGroupListGroupListItemVW);
			tvGroupCourseName = (TextView)item.findViewById(R.id.tvGroupCourseNameForMineGroupListGroupListItemVW);

			ivAppend = (ImageView)item.findViewById(R.id.ivAppendForMineGroupListGroupListItemVW);
			ivAppend.setTag(this);
			ivAppend.setOnClickListener(GroupListItemAppendOnClickListener);
			ivAppend.setOnLongClickListener(GroupListItemAppendOnLongClickListener);

			ivMessage = (ImageView)item.findViewById(R.id.ivMessageForMineGroupListGroupListItemVW);
			ivMessage.setTag(this);
			ivMessage.setOnClickListener(GroupListItemMessageOnClickListener);

			//群组成员
			ivMember = (ImageView)item.findViewById(R.id.ivMemberForMineGroupListGroupListItemVW);
			ivMember.setTag(this);
			ivMember.setOnClickListener(GroupListItemMemberOnClickListener);
			//end Init UI Controls

			item.setTag(this);
			item.setOnClickListener(GroupListItemOnClickListener);
		}
	}
	//endregion

	//查询群组列表
	protected class bindGroupListRunnable extends MyRunnable
	{
		/**
		 * Captured when the runnable is constructed, before its thread starts, so it records the
		 * generation the load-more belongs to.
		 */
		private int intVersion = intGroupListVersion;

		public bindGroupListRunnable(Context context, Handler hdMain)
		{
			super(context, hdMain);
		}

		public bindGroupListRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
		{
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception
		{
			try
			{
				MyResult result_return = null;

				//OrderBy
				String strOrderBy="";

				// The offset is read when deal runs, which is after any earlier page has advanced
				// it.
				int intStart = intGroupListBottom;
				int intCount = 10;

				// Admins load their organization's groups by strOrgID. Every other type, teacher
				// included, loads by the user's own strID.
				if (Customer.strType.equals("admin"))
				{
					result_return = SGroupDAL.getGroupListByOrg(context, Customer.strOrgID, strOrderBy, intStart, intCount);
				}
				else if(Customer.strType.equals("teacher"))
				{
					result_return = SGroupDAL.getGroupListByTeacher(context, Customer.strID, strOrderBy, intStart, intCount);
				}
				else
				{
					result_return = SGroupDAL.getGroupListByTeacher(context, Customer.strID, strOrderBy, intStart, intCount);
				}

				return result_return;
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
				// A page is used only if it succeeded and no refresh happened since this runnable
				// was created. Otherwise the cache is left unchanged.
				if (result.Code > 0 && intVersion == intGroupListVersion)
				{
					ArrayList<SGroup> groups = (ArrayList<SGroup>) result.Data;

					List<HashMap<String, Object>> oGroupsTMP = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> oGroup;

					for (SGroup group : groups)
					{
						try
						{
							boolean flag = true;

							try
							{
								// Skips a group whose id is already cached, so pages that overlap
								// after the server-side list shifts do not duplicate rows.
								for(Map<String, Object> item : GroupListView.this.oGroups)
								{
									try
									{
										if (!item.containsKey("group"))
										{
											continue;
										}

										if (((SGroup)item.get("group")).id.equals(group.id))
										{
											flag = false;
											break;
										}
									}
									catch (Exception ex)
									{
									}
								}

								if (flag)
								{
									oGroup = new HashMap<String, Object>();
									oGroup.put("group", group);
									oGroupsTMP.add(oGroup);
								}

								// Incremented for every received group, duplicates included, so
								// the offset follows the server position rather than the cache
								// size. Example: a page of 10 with 2 already shown appends 8 but
								// still advances the offset by 10.
								intGroupListBottom++;
							}
							catch (Exception ex)
							{
							}
						}
						catch (Exception ex)
						{
						}
					}

					synchronized (oGroups)
					{
						oGroups.addAll(oGroupsTMP);

						tvEmptyGroupList.setVisibility(View.GONE);
						fsaGroupList.notifyDataSetChanged();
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
				// Hides the overlay and tells the list the load-more has ended.
				rlRefreshGroupList.setVisibility(View.GONE);
				wfflGroupList.doneMore();
			}
			catch (Exception ex)
			{
				hdMain.sendMessage(new MyResult(this, ex).toMessage());
			}

			super.finish();
		}
	}

	//捕获图片
	protected class captureRunnable extends MyRunnable
	{
		/**
		 * The row whose append icon was pressed. Its group is read when deal runs.
		 */
		protected GroupViewHolder holder;

		public captureRunnable(GroupViewHolder holder, Context context, Handler hdMain)
		{
			super(context, hdMain);
			this.holder = holder;
		}

		public captureRunnable(GroupViewHolder holder, Context context, Handler hdMain, ProgressDialog pdMain)
		{
			super(context, hdMain, pdMain);
			this.holder = holder;
		}

		@Override
		protected MyResult deal() throws Exception
		{
			try
			{
				String strOrderBy = "";
				int intStart = 0;
				// Offset 0 with count 10000 fetches the whole membership in a single request per
				// role.
				int intCount = 10000;

				String strGroupID = holder.group.id;

				HashMap<String, Object> hmData = new HashMap<String, Object>();
				MyResult resultTMP = STeacherDAL.getTeacherListByGroup(context, strGroupID, strOrderBy, intStart, intCount);
				// The two lookups are independent. One that returns State false just leaves its
				// key out of the map, and success falls back accordingly.
				if (resultTMP.State)
				{
					hmData.put("teacher", resultTMP.Data);
				}

				resultTMP = SStudentDAL.getStudentListByGroup(context, strGroupID, strOrderBy, intStart, intCount);
				if (resultTMP.State)
				{
					hmData.put("student", resultTMP.Data);
				}

				return MyResultDAL.success_5(1, "", hmData);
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
					Bundle param = new Bundle();
					// Filters are built as brace-quoted text. Example: user id T1 and group G7
					// give {teacher:'T1'} and {group:'G7'}.
					param.putString("filter", "{" + "teacher:'" + Customer.strID + "'" + "}");
					param.putString("studentfilter", "{" + "group:'" + holder.group.id + "'" + "}");

					HashMap<String, Object> hmData = (HashMap<String, Object>) result.Data;

					if (hmData.containsKey("student"))
					{
						ArrayList<SStudent> students = (ArrayList<SStudent>) hmData.get("student");
						// Collects the student ids with duplicates removed while keeping server
						// order.
						ArrayList<String> chosedstudentids = new ArrayList<String>();

						for (SStudent student : students)
						{
							try
							{
								if (!chosedstudentids.contains(student.id))
								{
									chosedstudentids.add(student.id);
								}
							}
							catch (Exception ex)
							{
							}
						}

						param.putStringArrayList("otherstudentids", chosedstudentids);
					}

					if (hmData.containsKey("teacher"))
					{
						ArrayList<STeacher> teachers = (ArrayList<STeacher>) hmData.get("teacher");
						// Joins the teacher ids with commas, e.g. A,B,C. The separator is added
						// only once the builder is non-empty.
						StringBuilder sbTacherIDs = new StringBuilder();

						for (STeacher teacher : teachers)
						{
							try
							{
								if (!sbTacherIDs.toString().equals(""))
								{
									sbTacherIDs.append(",");
								}

								sbTacherIDs.append(teacher.id);
							}
							catch (Exception ex)
							{
							}
						}
						param.putString("teacherids", sbTacherIDs.toString());
					}
					else
					{
						// Used when the teacher lookup failed: admins pass an empty teacherids,
						// every other type passes its own id.
						if (Customer.strType.equals("admin"))
						{
							param.putString("teacherids", "");
						}
						else if (Customer.strType.equals("teacher"))
						{
							param.putString("teacherids", Customer.strID);
						}
						else
						{
							param.putString("teacherids", Customer.strID);
						}
					}

					// The remaining keys are fixed: empty ids, empty lesson and target commit004.
					param.putString("studentids", "");
					param.putString("parentids", "");
					param.putString("lessonid", "");
					param.putString("target", "commit004");

					// The dialog opens only under a MainActivity host. It is stored in the
					// activity's dgChoseTag field and receives this view's REQUEST_CODE.
					if (parent instanceof MainActivity)
					{
						((MainActivity) parent).dgChoseTag = new ChoseTag002Dialog(parent, param, REQUEST_CODE, R.style.self_other_multimedia_style_dialog_chosetag001);
						((MainActivity) parent).dgChoseTag.show();
					}
				}
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
	}

	//捕获多图片
	protected class capturePicturesRunnable extends captureRunnable
	{
		/**
		 * Reuses captureRunnable's member fetch. Only the Bundle built in success differs.
		 */
		public capturePicturesRunnable(GroupViewHolder holder, Context context, Handler hdMain)
		{
			super(holder, context, hdMain);
		}

		public capturePicturesRunnable(GroupViewHolder holder, Context context, Handler hdMain, ProgressDialog pdMain)
		{
			super(holder, context, hdMain, pdMain);
		}

		@Override
		protected void success(MyResult result) throws Exception
		{
			try
			{
				if (result.Code > 0)
				{
					Bundle param = new Bundle();
					// The single difference from captureRunnable's Bundle: the dialog is told to
					// take multiple pictures.
					param.putBoolean("multiplepicture", true);
					param.putString("filter", "{" + "teacher:'" + Customer.strID + "'" + "}");
					param.putString("studentfilter", "{" + "group:'" + holder.group.id + "'" + "}");

					HashMap<String, Object> hmData = (HashMap<String, Object>) result.Data;

					if (hmData.containsKey("student"))
					{
						ArrayList<SStudent> students = (ArrayList<SStudent>) hmData.get("student");
						ArrayList<String> chosedstudentids = new ArrayList<String>();

						for (SStudent student : students)
						{
							try
							{
								if (!chosedstudentids.contains(student.id))
								{
									chosedstudentids.add(student.id);
								}
							}
							catch (Exception ex)
							{
							}
						}

						param.putStringArrayList("otherstudentids", chosedstudentids);
					}

					if (hmData.containsKey("teacher"))
					{
						ArrayList<STeacher> teachers = (ArrayList<STeacher>) hmData.get("teacher");
						StringBuilder sbTacherIDs = new StringBuilder();

						for (STeacher teacher : teachers)
						{
							try
							{
								if (!sbTacherIDs.toString().equals(""))
								{
									sbTacherIDs.append(",");
								}

								sbTacherIDs.append(teacher.id);
							}
							catch (Exception ex)
							{
							}
						}
						param.putString("teacherids", sbTacherIDs.toString());
					}
					else
					{
						if (Customer.strType.equals("admin"))
						{
							param.putString("teacherids", "");
						}
						else if (Customer.strType.equals("teacher"))
						{
							param.putString("teacherids", Customer.strID);
						}
						else
						{
							param.putString("teacherids", Customer.strID);
						}
					}

					param.putString("studentids", "");
					param.putString("parentids", "");
					param.putString("lessonid", "");
					param.putString("target", "commit004");

					if (parent instanceof MainActivity)
					{
						((MainActivity) parent).dgChoseTag = new ChoseTag002Dialog(parent, param, REQUEST_CODE, R.style.self_other_multimedia_style_dialog_chosetag001);
						((MainActivity) parent).dgChoseTag.show();
					}
				}
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
	}

	//刷新群组列表
	protected class refreshGroupListRunnable extends MyRunnable
	{
		public refreshGroupListRunnable(Context context, Handler hdMain)
		{
			super(context, hdMain);
		}

		public refreshGroupListRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
		{
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception
		{
			try
			{
				MyResult result_return = null;

				//OrderBy
				String strOrderBy="";

				// Callers reset the offset to 0 just before starting this runnable, so it normally
				// fetches the first page.
				int intStart = intGroupListBottom;
				int intCount = 10;

				if (Customer.strType.equals("admin"))
				{
					result_return = SGroupDAL.getGroupListByOrg(context, Customer.strOrgID, strOrderBy, intStart, intCount);
				}
				else if(Customer.strType.equals("teacher"))
				{
					result_return = SGroupDAL.getGroupListByTeacher(context, Customer.strID, strOrderBy, intStart, intCount);
				}
				else
				{
					result_return = SGroupDAL.getGroupListByTeacher(context, Customer.strID, strOrderBy, intStart, intCount);
				}

				return result_return;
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
				// There is no version check here: a successful refresh always replaces the whole
				// cache.
				if (result.Code > 0)
				{
					ArrayList<SGroup> groups = (ArrayList<SGroup>)result.Data;

					List<HashMap<String,Object>> oGroupsTMP = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> oGroup;

					for (SGroup group : groups)
					{
						try
						{
							oGroup = new HashMap<String, Object>();
							oGroup.put("group", group);
							oGroupsTMP.add(oGroup);

							// Counting received groups sets the offset where the next load-more
							// should begin.
							intGroupListBottom++;
						}
						catch (Exception ex)
						{
						}
					}

					synchronized (oGroups)
					{
						oGroups.clear();
						oGroups.addAll(oGroupsTMP);
						tvEmptyGroupList.setVisibility(View.GONE);
						fsaGroupList.notifyDataSetChanged();
					}
				}
				else
				{
					// A failed or empty result clears the list and shows the empty label.
					synchronized (oGroups)
					{
						oGroups.clear();
						tvEmptyGroupList.setVisibility(View.VISIBLE);
						fsaGroupList.notifyDataSetChanged();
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
				// Restores the header's idle text that the pull-to-refresh callback replaced, then
				// hides the overlay and ends the list's refresh state.
				if (vGroupListHeader != null)
				{
					TextView tvRefreshForMineGroupList = (TextView)vGroupListHeader.findViewById(R.id.tvRefreshForMineGroupListGroupListHeaderVW);
					tvRefreshForMineGroupList.setText("松开之后刷新数据...");
				}

				rlRefreshGroupList.setVisibility(View.GONE);
				wfflGroupList.doneRefresh();
			}
			catch (Exception ex)
			{
				hdMain.sendMessage(new MyResult(this, ex).toMessage());
			}

			super.finish();
		}
	}
}
