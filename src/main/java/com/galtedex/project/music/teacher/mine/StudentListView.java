/*
 * Shows the signed-in user's students as a pull-to-refresh list that loads pages of 10 on
 * background threads through two MyRunnable subclasses. A full refresh resets the offset
 * intStudentListBottom to zero and replaces the shared oStudents list. A "more" request continues
 * from that offset and appends only students whose id is not already listed. Admin users fetch by
 * organisation id and every other type fetches by its own customer id. The adapter draws each
 * map's "student" entry into a recycled row whose holder also carries the click handlers that open
 * the student's detail screen or a tag-choosing dialog.
 */
package com.galtedex.project.music.teacher.mine;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import lib.dal.business.server.SStudentDAL;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SStudent;

/**
 * Each constructor inflates the layout into vMain before calling super.create(), so vMain is set
 * before that call reads it. Any failure is posted as a MyResult message to the parent's handler
 * instead of being thrown out of the constructor.
 */
public class StudentListView extends MyView {

	public StudentListView(Context context, int REQUEST_CODE)
	{
		super(context, REQUEST_CODE);
		try
		{
			vMain = inflater.inflate(R.layout.self_vw_mine_studentlist, null);
			super.create();
		}catch(Exception e)
		{
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}
	
	@SuppressLint("InflateParams")
	public StudentListView(Context context, int REQUEST_CODE, AttributeSet attrs)
	{
		super(context, REQUEST_CODE, attrs);
		try
		{
			vMain = inflater.inflate(R.layout.self_vw_mine_studentlist, null);
			super.create();
		}catch(Exception e)
		{
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}
	
	@SuppressLint("InflateParams")
	public StudentListView(Context context, int REQUEST_CODE, AttributeSet attrs, int defStyle) 
	{
		super(context, REQUEST_CODE, attrs, defStyle);
		try
		{
			vMain = inflater.inflate(R.layout.self_vw_mine_studentlist, null);
			super.create();
		}catch(Exception e)
		{
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}
	
	@Override
	public void destroy() throws Exception
	{
		try
		{
			super.destroy();
			// Clears the rows under the same lock the loaders use when they replace or append
			// rows.
			synchronized(oStudents)
			{
				oStudents.clear();
			}
		}catch(Exception e)
		{
			throw e;
		}
	}

	@Override
	protected void init() throws Exception
	{
		try
		{
			// Looks up the loading overlay, the empty-list label and the list. It also turns off
			// the list's do-more-at-bottom flag and wires its refresh and more listeners.
			rlRefreshStudentList = (RelativeLayout)vMain.findViewById(R.id.rlRefreshStudentListForMineStudentListVW);
			tvEmptyStudentList = (TextView)vMain.findViewById(R.id.tvEmptyStudentListForMineStudentListVW);
			wfflStudentList = (WaterFallFlowListView)vMain.findViewById(R.id.wfflStudentListForMineStudentListVW);wfflStudentList.setDoMoreWhenBottom(false);
			wfflStudentList.setOnRefreshListener(wfflStudentListOnRefreshWaterFallFlowListViewListener);wfflStudentList.setOnMoreListener(wfflStudentListOnDoMoreWaterFallFlowListViewListener);
			// The adapter wraps oStudents itself, so every later change to that list is followed
			// by notifyDataSetChanged.
			fsaStudentList = new StudentSimpleAdapter(oStudents);wfflStudentList.setAdapter(fsaStudentList);

		}catch(Exception e)
		{
			throw e;
		}
	}
	
	@Override
	protected void bindParam(Bundle param) throws Exception 
	{
		try
		{

		}catch(Exception e)
		{
			throw e;
		}
	}

	@Override
	protected void bindListener() throws Exception 
	{
		try
		{			
			wfflStudentList.setOnScrollListener(wfflStudentListOnScrollListener);
		}catch(Exception e)
		{
			throw e;
		}
	}
	@SuppressLint("InflateParams")
	@Override
	protected void bindData() throws Exception 
	{
		try
		{
			super.bindData();
			// The header is added only when the host is MainActivity. Otherwise vStudentListHeader
			// stays null, and both onRefresh and the refresh runnable's finish check for that
			// before setting its label.
			if(parent instanceof MainActivity)
			{
				vStudentListHeader = LayoutInflater.from(parent).inflate(R.layout.self_vw_mine_studentlist_studentlist_header, null);
				wfflStudentList.addHeaderView(vStudentListHeader);
			}
			// Empties the old rows so they are not shown while the first page loads.
			synchronized(oStudents)
			{
				oStudents.clear();
				fsaStudentList.notifyDataSetChanged();
			}
			refreshStudentList();
		}catch(Exception e)
		{
			throw e;
		}
	}

	@Override
	public void refreshData()throws Exception
	{
		try
		{
			// Same reset-and-reload sequence as bindData, without adding the header again.
			super.refreshData();
			synchronized(oStudents)
			{
				oStudents.clear();
				fsaStudentList.notifyDataSetChanged();
			}
			refreshStudentList();
		}catch(Exception e)
		{
			throw e;
		}
	}

	/**
	 * Resetting the offset to 0 makes the next deal() ask for the first record. The overlay shown
	 * here is hidden again in the runnable's finish.
	 */
	public void refreshStudentList() throws Exception
	{
		try
		{
			intStudentListBottom = 0;
			rlRefreshStudentList.setVisibility(View.VISIBLE);
			new Thread(new refreshStudentListRunnable(parent, parent.hdMain, parent.pdMain)).start();
		}catch(Exception e)
		{
			throw e;
		}
	}
	
	/**
	 * Unlike refreshStudentList, this keeps the current offset, so the request continues after the
	 * records already received.
	 */
	protected void bindStudentList() throws Exception
	{
		try
		{
			rlRefreshStudentList.setVisibility(View.VISIBLE);
			new Thread(new bindStudentListRunnable(parent, parent.hdMain, parent.pdMain)).start();
		}catch(Exception e)
		{
			throw e;
		}
	}
	
	/**
	 * Loads the first page and replaces the whole list with it.
	 */
	protected class refreshStudentListRunnable extends MyRunnable
	{
		public refreshStudentListRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
		{
			super(context, hdMain, pdMain);
		}
		public refreshStudentListRunnable(Context context, Handler hdMain)
		{
			super(context, hdMain);
		}
		
		@Override
		protected MyResult deal() throws Exception 
		{
			try
			{
				String strOrder ="";
				int intStart;
				int intCount;
				
				// The offset is read on the worker thread. After a first page of 10 it is 10, so
				// the next request asks for start 10 and count 10.
				intStart = intStudentListBottom;
				intCount = 10;
				
				if(Customer.strType.equals("admin"))
				{
					return SStudentDAL.getStudentListByOrg(context, Customer.strOrgID, strOrder, intStart, intCount);
				}else if(Customer.strType.equals("teacher"))
				{
					return SStudentDAL.getStudentListByTeacher(context, Customer.strID, strOrder, intStart, intCount);
				}
				// Any type other than admin or teacher falls back to the teacher query, using the
				// customer's own id.
				return SStudentDAL.getStudentListByTeacher(context, Customer.strID, strOrder, intStart, intCount);
			}catch(Exception e)	{throw e;}
		}

		@Override
		protected void success(MyResult mrResult) throws Exception 
		{
			try
			{	
				// A positive Code counts as success, with Data holding an ArrayList of SStudent.
				// Any other code clears the list and shows the empty label.
				if(mrResult.Code > 0)
				{
					@SuppressWarnings("unchecked")
					ArrayList<SStudent> oStudents = (ArrayList<SStudent>)mrResult.Data;
					List<HashMap<String, Object>> oStudentsTMP = new ArrayList<HashMap<String, Object>>();
					// Wraps each student in a map under the key "student", which is the key the
					// adapter reads. The offset is counted up once per record.
					for(SStudent student : oStudents)
					{
						try
						{HashMap<String, Object> oStudent = new HashMap<String, Object>();
							oStudent.put("student", student);
							oStudentsTMP.add(oStudent);
							intStudentListBottom ++;
						}catch(Exception e){}
					}
					// The new rows are built outside the lock, so the lock is held only for the
					// swap and the notify.
					synchronized(StudentListView.this.oStudents)
					{
						StudentListView.this.oStudents.clear();
						StudentListView.this.oStudents.addAll(oStudentsTMP);
						tvEmptyStudentList.setVisibility(View.GONE);
						fsaStudentList.notifyDataSetChanged();
					}
				}else
				{
					synchronized(StudentListView.this.oStudents)
					{
						StudentListView.this.oStudents.clear();
						tvEmptyStudentList.setVisibility(View.VISIBLE);
						fsaStudentList.notifyDataSetChanged();
					}
				}
			}catch(Exception e){throw e;}
		}
		
		/**
		 * Puts the header label back to its idle text, hides the overlay and ends the pull-refresh
		 * state. Errors are sent to the handler so that super.finish() still runs.
		 */
		@Override
		protected void finish()
		{
			try
			{
				if(vStudentListHeader != null)
				{
					((TextView)vStudentListHeader.findViewById(R.id.tvRefreshForMineStudentListStudentListHeaderVW)).setText("松开之后刷新数据...");
				}
				rlRefreshStudentList.setVisibility(View.GONE);
				wfflStudentList.doneRefresh();
			}catch(Exception e){hdMain.sendMessage(new MyResult(this, e).toMessage());}
			super.finish();
		}
		
	}
	
	/**
	 * Loads the page after the current offset and appends it to the existing rows.
	 */
	protected class bindStudentListRunnable extends MyRunnable
	{
		public bindStudentListRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
		{
			super(context, hdMain, pdMain);
		}
		public bindStudentListRunnable(Context context, Handler hdMain)
		{
			super(context, hdMain);
		}
		
		@Override
		protected MyResult deal() throws Exception 
		{
			try
			{
				String strOrder ="";
				int intStart;
				int intCount;
				
				intStart = intStudentListBottom;
				intCount = 10;
				
				if(Customer.strType.equals("admin"))
				{
					return SStudentDAL.getStudentListByOrg(context, Customer.strOrgID, strOrder, intStart, intCount);
				}else if(Customer.strType.equals("teacher"))
				{
					return SStudentDAL.getStudentListByTeacher(context, Customer.strID, strOrder, intStart, intCount);
				}
				return SStudentDAL.getStudentListByTeacher(context, Customer.strID, strOrder, intStart, intCount);
			}catch(Exception e){throw e;}
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void success(MyResult mrResult) throws Exception 
		{
			try
			{
				if(mrResult.Code > 0)
				{					
					ArrayList<SStudent> oStudents = (ArrayList<SStudent>)mrResult.Data;
					List<HashMap<String, Object>> oStudentsTMP = new ArrayList<HashMap<String, Object>>();
					for(SStudent student : oStudents)
					{
						// flag stays true unless a row with the same student id is already in the
						// list.
						boolean flag = true;
						try
						{
							for(Map<String, Object> oStudent : StudentListView.this.oStudents)
							{
								try
								{
									// Rows without a "student" entry are skipped, and a failed
									// comparison on one row is ignored.
									if(!oStudent.containsKey("student"))	continue;
									if(((SStudent) oStudent.get("student")).id.equals(student.id))
									{
										flag = false;
										break;
									}
								}catch(Exception e){}
							}
							if(flag)
							{
								HashMap<String, Object> oStudent = new HashMap<String, Object>();
								oStudent.put("student", student);
								oStudentsTMP.add(oStudent);
							}
							// The offset advances for every record received, duplicates included,
							// so it tracks server records rather than shown rows. For example, a
							// page of 10 with 2 already listed adds 8 rows but moves the offset
							// from 10 to 20.
							intStudentListBottom ++;
						}catch(Exception e){}
					}
					// Appends rather than replaces. When Code is not positive, nothing in the list
					// or the empty label changes.
					synchronized(StudentListView.this.oStudents)
					{
						StudentListView.this.oStudents.addAll(oStudentsTMP);
						tvEmptyStudentList.setVisibility(View.GONE);
						fsaStudentList.notifyDataSetChanged();
					}
				}
			}catch(Exception e){throw e;}
		}
		
		@Override
		protected void finish()
		{
			try
			{
				rlRefreshStudentList.setVisibility(View.GONE);
				// Ends the list's load-more state. As in the refresh runnable, any error here
				// still lets super.finish() run.
				wfflStudentList.doneMore();
			}catch(Exception e){hdMain.sendMessage(new MyResult(this, e).toMessage());}
			super.finish();
		}
		
	}
	

	
	/**
	 * Overlay shown while a load is running.
	 */
	private RelativeLayout rlRefreshStudentList;
	private TextView tvEmptyStudentList;
	private WaterFallFlowListView wfflStudentList;
	private View vStudentListHeader = null;
	/**
	 * Number of server records received since the last reset. It is used as the start index of the
	 * next request.
	 */
	private int intStudentListBottom = 0;
	/**
	 * Shared backing list for the adapter. Each entry is a map holding one SStudent under
	 * "student", and writes to it are made under its own lock.
	 */
	private List<Map<String, Object>> oStudents = new ArrayList<Map<String, Object>>();

	private StudentSimpleAdapter fsaStudentList;
	
	/**
	 * Forwards every scroll to the list's own scroll handling, and lets MainActivity react when it
	 * is the host.
	 */
	private AbsListView.OnScrollListener wfflStudentListOnScrollListener = new AbsListView.OnScrollListener()
	{
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {};
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) 
		{
			try
			{
				wfflStudentList.scroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				if(parent instanceof MainActivity)
				{
					((MainActivity)parent).srcollvfMain(wfflStudentList);
				}
			}catch(Exception e){parent.hdMain.sendMessage(new MyResult(StudentListView.this, e).toMessage());}
		}		
	};
	
	/**
	 * Pull-to-refresh resets the offset, switches the header label to its busy text and starts a
	 * full reload. Unlike refreshStudentList, it does not show the overlay.
	 */
	private WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener wfflStudentListOnRefreshWaterFallFlowListViewListener = new WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener()
	{
		@Override
		public boolean onRefresh()
		{
			try
			{
				intStudentListBottom = 0;
				if(vStudentListHeader != null)
				{
					((TextView)vStudentListHeader.findViewById(R.id.tvRefreshForMineStudentListStudentListHeaderVW)).setText("正在刷新数据...");
				}
				new Thread(new refreshStudentListRunnable(parent, parent.hdMain, parent.pdMain)).start();
			}catch(Exception e){parent.hdMain.sendMessage(new MyResult(StudentListView.this, e).toMessage());}
			return false;
		}		
	};
	
	/**
	 * Load-more starts the append runnable from the current offset.
	 */
	private WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener wfflStudentListOnDoMoreWaterFallFlowListViewListener = new WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener()
	{
		@Override
		public boolean onMore()
		{
			try
			{
				new Thread(new bindStudentListRunnable(parent, parent.hdMain, parent.pdMain)).start();
			}catch(Exception e){parent.hdMain.sendMessage(new MyResult(StudentListView.this, e).toMessage());}
			return false;
		}		
	};
	
	/**
	 * Hides the soft keyboard first, ignoring any failure such as having no focused view. It then
	 * opens InfoActivity with the row's student id as "id". The result comes back to the parent
	 * under this view's REQUEST_CODE.
	 */
	private View.OnClickListener StudentListItemOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view) 
		{
			try
			{
				try{parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);}catch(Exception e1){}
				Intent intent = new Intent(parent, com.galtedex.project.music.teacher.student.InfoActivity.class);
				// Works for any view whose tag is a StudentViewHolder, which the holder sets on
				// the row and on each button.
				intent.putExtra("id", ((StudentViewHolder)view.getTag()).student.id);
				parent.startActivityForResult(intent, REQUEST_CODE);
				parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
			}catch(Exception e){parent.hdMain.sendMessage(new MyResult(StudentListView.this, e).toMessage());}
		}		
	};
	
	/**
	 * The face image shares the row's holder as its tag, so this can simply reuse the row click.
	 */
	private View.OnClickListener StudentListItemFaceOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view) 
		{
			StudentListItemOnClickListener.onClick(view);
		}		
	};
	
	/**
	 * Builds the argument bundle for ChoseTag002Dialog. The filters are built by concatenation; a
	 * student id s1 gives {student:'s1'}. Admins get an organisation filter and empty teacherids,
	 * and every other type gets its own id in both.
	 */
	private View.OnClickListener StudentListItemAppendOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view) 
		{
			try
			{
				try{parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);}catch(Exception e1){}
				try
				{
					StudentViewHolder tag = (StudentViewHolder)view.getTag();
					Bundle data = new Bundle();
					data.putString("filter", "{student:'"+tag.student.id+"'}");
					if(Customer.strType.equals("admin"))
					{
						data.putString("studentfilter", "{org:'"+Customer.strOrgID+"'}");
					}else if(Customer.strType.equals("teacher"))
					{
						data.putString("studentfilter", "{teacher:'"+Customer.strID+"'}");
					}else
					{
						data.putString("studentfilter", "{teacher:'"+Customer.strID+"'}");
					}
					if(Customer.strType.equals("admin"))
					{
						data.putString("teacherids", "");
					}else if(Customer.strType.equals("teacher"))
					{
						data.putString("teacherids", Customer.strID);
					}else
					{
						data.putString("teacherids", Customer.strID);
					}
					data.putString("studentids", tag.student.id);
					data.putString("parentids", "");
					data.putString("lessonid", "");
					data.putString("target", "commit004");
					// The dialog is stored on whichever host type is present. For any other host
					// no dialog is shown.
					if(parent instanceof MainActivity)
					{
						((MainActivity)parent).dgChoseTag = new ChoseTag002Dialog(parent, data,REQUEST_CODE, R.style.self_other_multimedia_style_dialog_chosetag001);
						((MainActivity)parent).dgChoseTag.show();
					}else if(parent instanceof StudentListActivity)
					{
						((StudentListActivity)parent).dgChoseTag = new ChoseTag002Dialog(parent, data,REQUEST_CODE, R.style.self_other_multimedia_style_dialog_chosetag001);
						((StudentListActivity)parent).dgChoseTag.show();
					}
				}catch(Exception e1){throw e1;}
			}catch(Exception e){parent.hdMain.sendMessage(new MyResult(StudentListView.this, e).toMessage());}
		}		
	};
	
	/**
	 * Same bundle as a normal click on the append button, plus multiplepicture set to true.
	 */
	private View.OnLongClickListener StudentListItemAppendOnLongClickListener = new View.OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View view) 
		{
			try
			{
				try{parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);}catch(Exception e1){}
				try
				{
					StudentViewHolder tag = (StudentViewHolder)view.getTag();
					Bundle data = new Bundle();
					data.putBoolean("multiplepicture", true);
					data.putString("filter", "{student:'"+tag.student.id+"'}");
					if(Customer.strType.equals("admin"))
					{
						data.putString("studentfilter", "{org:'"+Customer.strOrgID+"'}");
					}else if(Customer.strType.equals("teacher"))
					{
						data.putString("studentfilter", "{teacher:'"+Customer.strID+"'}");
					}else
					{
						data.putString("studentfilter", "{teacher:'"+Customer.strID+"'}");
					}
					if(Customer.strType.equals("admin"))
					{
						data.putString("teacherids", "");
					}else if(Customer.strType.equals("teacher"))
					{
						data.putString("teacherids", Customer.strID);
					}else
					{
						data.putString("teacherids", Customer.strID);
					}
					data.putString("studentids", tag.student.id);
					data.putString("parentids", "");
					data.putString("lessonid", "");
					data.putString("target", "commit004");
					if(parent instanceof MainActivity)
					{
						((MainActivity)parent).dgChoseTag = new ChoseTag002Dialog(parent, data,REQUEST_CODE, R.style.self_other_multimedia_style_dialog_chosetag001);
						((MainActivity)parent).dgChoseTag.show();
					}else if(parent instanceof StudentListActivity)
					{
						((StudentListActivity)parent).dgChoseTag = new ChoseTag002Dialog(parent, data,REQUEST_CODE, R.style.self_other_multimedia_style_dialog_chosetag001);
						((StudentListActivity)parent).dgChoseTag.show();
					}
				}catch(Exception e1){throw e1;}
			}catch(Exception e){parent.hdMain.sendMessage(new MyResult(StudentListView.this, e).toMessage());}
			// Returning true consumes the long press, so the normal click does not fire as well.
			return true;
		}		
	};
	
	/**
	 * Only posts a fixed notice message through the handler. The holder is read but not used.
	 */
	private View.OnClickListener StudentListItemMessageOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view) 
		{
			try
			{
				try{parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);}catch(Exception e1){}
				try
				{
					@SuppressWarnings("unused")
					StudentViewHolder tag = (StudentViewHolder)view.getTag();
					parent.hdMain.sendMessage(MyResultDAL.success_4(1, "功能开发中，敬请关注！").toMessage());
				}catch(Exception e1){throw e1;}
			}catch(Exception e){parent.hdMain.sendMessage(new MyResult(StudentListView.this, e).toMessage());}
		}		
	};
	
	/**
	 * Posts the same fixed notice as the message button.
	 */
	private View.OnClickListener StudentListItemCommentOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view) 
		{
			try
			{
				try{parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);}catch(Exception e1){}
				try
				{
					parent.hdMain.sendMessage(MyResultDAL.success_4(1, "功能开发中，敬请关注！").toMessage());
				}catch(Exception e1){throw e1;}
			}catch(Exception e){parent.hdMain.sendMessage(new MyResult(StudentListView.this, e).toMessage());}
		}		
	};
	
	/**
	 * SimpleAdapter is given no layout and no key mapping, because getView builds and fills every
	 * row itself. datas is the same list object as oStudents.
	 */
	private class StudentSimpleAdapter extends SimpleAdapter
	{
		private List<? extends Map<String, ?>> datas;

		public StudentSimpleAdapter(List<? extends Map<String, ?>> datas) {
			super(parent, datas, 0, new String[]{}, new int[]{});
			this.datas = datas;
		}

		@Override
		public View getView(int position, View vItem, ViewGroup parent) 
		{
			StudentViewHolder holder = null;
			// A new holder inflates its own row and tags it. A recycled row gets its holder back
			// from that tag.
			if(vItem == null)
			{
				holder = new StudentViewHolder();
				vItem = holder.item;
			}else		
			{
				holder = (StudentViewHolder) vItem.getTag();				
			}
			// The placeholder image is restored only when the row is new or the face changed, so a
			// recycled row showing the same face does not flash. loadBitmap is still called for
			// every bind, at an 80 by 80 size converted to pixels.
			SStudent oldStudent = holder.student;
			holder.student = (SStudent)datas.get(position).get("student");

			if(oldStudent == null || !oldStudent.face.equals(holder.student.face))
			{
				holder.ivStudentFace.setImageResource(R.drawable.self_common_image_layout_face_001_bg);
			}
			StudentListView.this.parent.loadBitmap(holder.student.face, holder.ivStudentFace, UnitDAL.getPX(StudentListView.this.parent, 80.0F), UnitDAL.getPX(StudentListView.this.parent, 80.0F));
			holder.tvStudentName.setText(holder.student.name);
			// An age of "0" or a blank age hides the label with INVISIBLE, so its space in the
			// layout is kept.
			if(holder.student.age.equals("0")||holder.student.age.trim().equals(""))
			{
				holder.tvStudentAge.setVisibility(View.INVISIBLE);
			}else
			{
				holder.tvStudentAge.setVisibility(View.VISIBLE);
				holder.tvStudentAge.setText(holder.student.age+"岁");
			}
			if(holder.student.classes == null || holder.student.classes.size() == 0)
			{
				holder.tvStudentSubjectName.setVisibility(View.GONE);
				holder.tvStudentCourseName.setVisibility(View.GONE);
			}else
			{
				// Both labels start hidden. The first class with a non-blank name decides what is
				// shown, and the loop then stops.
				holder.tvStudentSubjectName.setVisibility(View.GONE);
				holder.tvStudentCourseName.setVisibility(View.GONE);
				for(int intfor = 0; intfor < holder.student.classes.size(); intfor ++)
				{
					try
					{
						// skip classes with neither a subject nor a course name
						if(holder.student.classes.get(intfor).subjectname.trim().equals("")&& holder.student.classes.get(intfor).coursename.trim().equals(""))
						{
							continue;
						}
						// When the course name contains the subject name, only the course is shown
						// with its used/total counts. For example, subject Piano and course Piano
						// Grade 1 show just the course. A blank subject trims to "", which indexOf
						// finds at 0, so it also lands here.
						if(holder.student.classes.get(intfor).coursename.indexOf(holder.student.classes.get(intfor).subjectname.trim()) >= 0)
						{
							holder.tvStudentSubjectName.setVisibility(View.GONE);
							holder.tvStudentCourseName.setVisibility(View.VISIBLE);
							holder.tvStudentCourseName.setText(holder.student.classes.get(intfor).coursename+"（"+holder.student.classes.get(intfor).used+"/"+holder.student.classes.get(intfor).total+"）");
							break;
						}else
						{
							// When the subject name contains the course name, only the subject is
							// shown with the counts.
							if(holder.student.classes.get(intfor).subjectname.indexOf(holder.student.classes.get(intfor).coursename.trim()) >= 0)
							{
								holder.tvStudentSubjectName.setVisibility(View.VISIBLE);
								holder.tvStudentSubjectName.setText(holder.student.classes.get(intfor).subjectname+"（"+holder.student.classes.get(intfor).used+"/"+holder.student.classes.get(intfor).total+"）");
								holder.tvStudentCourseName.setVisibility(View.GONE);
								break;
							}
							// Otherwise both labels are shown, and the counts go on the course. An
							// exception in any class is ignored and the loop moves on to the next
							// class.
							holder.tvStudentSubjectName.setVisibility(View.VISIBLE);
							holder.tvStudentSubjectName.setText(holder.student.classes.get(intfor).subjectname);
							holder.tvStudentCourseName.setVisibility(View.VISIBLE);
							holder.tvStudentCourseName.setText(holder.student.classes.get(intfor).coursename+"（"+holder.student.classes.get(intfor).used+"/"+holder.student.classes.get(intfor).total+"）");
							break;
						}
					}catch(Exception e){}
				}
			}
			return vItem;
		}
		
	}
	
	/**
	 * Created once per inflated row. Every clickable child carries the holder as its tag, so each
	 * listener finds the student currently bound to that row.
	 */
	private class StudentViewHolder
	{
		public View item = null;
		public SStudent student = null;
		public ImageView ivStudentFace;
		public TextView tvStudentName;
		public TextView tvStudentAge;
		public TextView tvStudentSubjectName;
		public TextView tvStudentCourseName;
		public ImageView ivAppend;
		public ImageView ivMessage;
		public ImageView ivComment;	
		@SuppressLint("InflateParams")
		public StudentViewHolder()
		{
			item = inflater.inflate(R.layout.self_vw_mine_studentlist_studentlist_item, null);
			ivStudentFace = (ImageView)item.findViewById(R.id.ivStudentFaceForMineStudentListStudentListItemVW);ivStudentFace.setTag(this);ivStudentFace.setOnClickListener(StudentListItemFaceOnClickListener);
			tvStudentName = (TextView)item.findViewById(R.id.tvStudentNameForMineStudentListStudentListItemVW);
			tvStudentAge = (TextView)item.findViewById(R.id.tvStudentAgeForMineStudentListStudentListItemVW);
			tvStudentSubjectName = (TextView)item.findViewById(R.id.tvStudentSubjectNameForMineStudentListStudentListItemVW);
			tvStudentCourseName = (TextView)item.findViewById(R.id.tvStudentCourseNameForMineStudentListStudentListItemVW);
			ivAppend = (ImageView)item.findViewById(R.id.ivAppendForMineStudentListStudentListItemVW);ivAppend.setTag(this);ivAppend.setOnClickListener(StudentListItemAppendOnClickListener);ivAppend.setOnLongClickListener(StudentListItemAppendOnLongClickListener);
			ivMessage = (ImageView)item.findViewById(R.id.ivMessageForMineStudentListStudentListItemVW);ivMessage.setTag(this);ivMessage.setOnClickListener(StudentListItemMessageOnClickListener);
			ivComment = (ImageView)item.findViewById(R.id.ivCommentForMineStudentListStudentListItemVW);ivComment.setTag(this);ivComment.setOnClickListener(StudentListItemCommentOnClickListener);
			// The whole row opens the detail screen, and the buttons above it have their own
			// handlers.
			item.setTag(this);item.setOnClickListener(StudentListItemOnClickListener);
		}
	}
}
