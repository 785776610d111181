/*
 * Shows a grid of course names for the brand named in a JSON filter string and opens a course
 * detail screen when one is tapped. Each constructor parses the filter and inflates the layout.
 * init attaches an adapter that reads the shared oCourses list. bindData starts background
 * threads: one loads the brand and one loads the courses. The course thread's success step appends
 * to oCourses, and its finish step resizes the grid to hold rows of three. oCourses is shared by
 * the adapter, the callbacks and destroy, and is locked on its own monitor whenever it changes.
 */
package com.galtedex.project.music.teacher.subject;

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
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cj5260.common.dal.UnitDAL;
import com.galtedex.project.musicforteacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.control.business.extend.MyRunnable;
import lib.control.business.extend.MyView;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SBrandDAL;
import lib.dal.business.server.SSubjectDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SBrand;
import lib.model.business.server.SCourse;

import org.json.JSONObject;

public class CourseListView extends MyView
{
	/**
	 * An empty filter string yields an empty JSONObject. Any other string must be valid JSON; a
	 * parse or inflate failure is caught and reported through the parent's handler instead of
	 * being thrown.
	 */
	public CourseListView(String filter, Context context, int REQUEST_CODE)
	{
		super(context, REQUEST_CODE);
		
		try
		{
			//得到filter参数
			if(filter.equals(""))
				this.filter = new JSONObject();
			else
				this.filter = new JSONObject(filter);
			
			
			vMain = (inflater.inflate(R.layout.self_vw_subject_courselist, null));
			super.create();
		}
		catch (Exception e)
		{
			parent.hdMain.sendMessage((new MyResult(this, e)).toMessage());
		}
	}
    /**
     * Same filter handling as the first constructor, with attrs passed through to the base view.
     */
    public CourseListView(String filter, Context context, int REQUEST_CODE, AttributeSet attrs)
    {
        super(context, REQUEST_CODE, attrs);
        
        try
        {
            if(filter.equals(""))
                this.filter = new JSONObject();
            else
                this.filter = new JSONObject(filter);
            
            
            vMain = (inflater.inflate(R.layout.self_vw_subject_courselist, null));
            super.create();
        }
        catch (Exception e)
        {
            parent.hdMain.sendMessage((new MyResult(this, e)).toMessage());
        }
    }
    
    /**
     * Same filter handling again, with attrs and defStyle passed through to the base view.
     */
    public CourseListView(String filter, Context context, int REQUEST_CODE, AttributeSet attrs, int defStyle)
    {
        super(context, REQUEST_CODE, attrs, defStyle);
        
        try
        {
            //得到filter参数
            if(filter.equals(""))
                this.filter = new JSONObject();
            else
                this.filter = new JSONObject(filter);
            
            
            vMain = (inflater.inflate(R.layout.self_vw_subject_courselist, null));
            super.create();
        }
        catch (Exception e)
        {
            parent.hdMain.sendMessage((new MyResult(this, e)).toMessage());
        }
    }
    
	@Override
	public void destroy() throws Exception
	{
		// The list is cleared under its own lock. The finally block makes super.destroy run even
		// when clearing throws.
		try
		{
			synchronized (oCourses)
			{
				oCourses.clear();
			}
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			super.destroy();
		}
	}
	
	@Override
	protected void init() throws Exception
	{
		try
		{
			gvBrandCourseList = (GridView) vMain.findViewById(R.id.gvCourseListForSubjectCourseListVW);
			// The transparent selector hides the default selection highlight.
			gvBrandCourseList.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// The adapter wraps oCourses itself, not a copy, so an addAll on that list followed by
			// notifyDataSetChanged is what refreshes the grid.
			csaCourseList = new CourseSimpleAdapter(oCourses);
			gvBrandCourseList.setAdapter(csaCourseList);
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	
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
			// The brand lookup starts only when the filter has a brand. The course thread always
			// starts. The two threads run side by side, so brand can still be null when an item is
			// tapped.
			if(filter.has("brand"))
				bindBrandInfo();
            new Thread(new bindCourseListRunnable(parent, parent.hdMain, parent.pdMain)).start();
            
        }
        catch (Exception e)
        {
            throw e;
        }
    }

	public void bindBrandInfo()
	{
		try
		{
			new Thread(new bindBrandInfoRunnable(parent, parent.hdMain, parent.pdMain)).start();
		}
		catch (Exception e)
		{
			parent.hdMain.sendMessage((new MyResult(this, e)).toMessage());
		}
	}

	protected class bindCourseListRunnable extends MyRunnable
	{
		public bindCourseListRunnable(Context context, Handler hdMain)
		{
			super(context, hdMain);
		}
		public bindCourseListRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
		{
			super(context, hdMain, pdMain);
		}
		
		@Override
		protected MyResult deal() throws Exception
		{
			try
			{
				MyResult mrResult;
				// The brand id is required. count is optional and is parsed from its string form.
				// For example {"brand":"7","count":"12"} asks for up to 12 courses from start 0
				// with an empty order, and without count the limit is 10000.
				if(filter.has("brand"))
				{
					String strBrandID = filter.getString("brand");
					String strOrder = "";
					int intStart = 0;
					int intCount = 10000;
					if(filter.has("count"))
						intCount = Integer.valueOf(filter.getString("count"));
					mrResult = SSubjectDAL.getCourseListByBrand(context, strBrandID, strOrder, intStart, intCount);
				}
                else
                    mrResult = MyResultDAL.defeat(this, 1);
				
				return mrResult;
			}
			catch (Exception e)
			{
				throw e;
			}
		}

		@Override
		protected void success(MyResult result) throws Exception
		{
			try
			{
				// A positive Code is taken to mean Data holds the course list. Each SCourse is
				// wrapped in a map under the key "course", which getView reads back.
				if(result.Code > 0)
				{
					ArrayList<SCourse> oCourses = (ArrayList<SCourse>) result.Data;
					List<HashMap<String, Object>> oCoursesTMP = new ArrayList<HashMap<String,Object>>();
					for (SCourse course : oCourses)
					{
						try
						{
							HashMap<String, Object> oCourse = new HashMap<String, Object>();
							oCourse.put("course", course);
							oCoursesTMP.add(oCourse);
						}
						catch (Exception e)
						{
							//错误自处理
						}
					}
					// The maps are built outside the lock, so the lock is held only for the append
					// and the notify. Entries are appended, not replaced, so running this again
					// would add the courses a second time.
					synchronized (CourseListView.this.oCourses)
					{
						CourseListView.this.oCourses.addAll(oCoursesTMP);
						csaCourseList.notifyDataSetChanged();
					}
				}
				else
				{
	                // On a non-positive Code the list is left as it is, but the adapter is still
	                // notified.
	                synchronized (CourseListView.this.oCourses)
	                {
		                csaCourseList.notifyDataSetChanged();
	                }
				}
			}
			catch (Exception e)
			{
				throw e;
			}
		}
		
		@Override
		protected void finish()
		{
			try
			{
				// Grid height: three items per row, each row 116dp high
				int courseCount = CourseListView.this.oCourses.size();
				// The row count is the ceiling of count/3. For 7 courses, 7%3 is 1, so there are
				// 7/3+1 = 3 rows, and the height is 3 times 116dp converted to pixels. With no
				// courses the height is 0.
				int rowCount = courseCount%3 == 0?courseCount/3:courseCount/3+1;
				int gridHeight = rowCount * UnitDAL.getPX(CourseListView.this.parent,116);
				LinearLayout.LayoutParams lpGrid = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, gridHeight);
				gvBrandCourseList.setLayoutParams(lpGrid);
			}
			catch(Exception e)
			{
				hdMain.sendMessage((new MyResult(this, e)).toMessage());
			}
			// Runs after the try, so the base finish still happens if resizing fails.
			super.finish();
		}
	}

	protected class bindBrandInfoRunnable extends MyRunnable
	{
		public bindBrandInfoRunnable(Context context, Handler hdMain)
		{
			super(context, hdMain);
		}

		public bindBrandInfoRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
		{
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception
		{
			try
			{
				MyResult mrResult;
				// The fetch is skipped when a brand is already loaded or the filter names none. In
				// that case a success_3(1) result is returned.
				if(brand != null || !filter.has("brand"))
					mrResult = MyResultDAL.success_3(1);
				else
				{
					String strBrandID = filter.getString("brand");
					mrResult = SBrandDAL.getBrandInfo(context, strBrandID);
					// brand is set only when State is true. The click listener reads it to add a
					// title.
					if(mrResult.State)
					{
						brand=(SBrand) mrResult.Data;
					}
				}
				return mrResult;
			}
			catch (Exception e)
			{
				throw e;
			}
		}

		/**
		 * Has no body; the loaded brand reaches the rest of the code only through the brand field.
		 */
		@Override
		protected void success(MyResult result) throws Exception
		{

		}
	}
	
	/**
	 * Each holder inflates its own item view and tags the view with itself, so getView and the
	 * click listener can get the holder back from the view.
	 */
	private class CourseViewHolder
	{
		public View item = null;
		public SCourse course = null;
		
		public TextView tvCourseName;
		
		public CourseViewHolder()
		{
			item = inflater.inflate(R.layout.self_vw_subject_courselist_courselist_item, null);
			
			tvCourseName = (TextView) item.findViewById(R.id.tvCourseNameForSubjectCourseListCourseListItemVW);
			
			item.setTag(this);
			item.setOnClickListener(CourseListItemOnClickListener);
		}
	}
	
	private class CourseSimpleAdapter extends SimpleAdapter
	{
		private List<? extends Map<String, ?>> datas;
		public CourseSimpleAdapter(List<? extends Map<String, ?>> data)
		{
			// The context is the parent, with layout 0 and empty mappings, because getView below
			// does all binding itself.
			super(parent, data, 0, new String[0], new int[0]);
			
			this.datas = data;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			CourseViewHolder holder;
			// A recycled view keeps its holder in its tag. The holder's course is overwritten on
			// every call, so a tap always sees the course now shown at that position.
			if(convertView == null)
			{
				holder = new CourseViewHolder();
				convertView = holder.item;
			}
			else
			{
				holder = (CourseViewHolder) convertView.getTag();
			}
			holder.course = (SCourse) datas.get(position).get("course");
			holder.tvCourseName.setText(holder.course.name);
			return convertView;
		}
	}

	
	/**
	 * Starts empty and is replaced by the parsed filter in each constructor.
	 */
	private JSONObject filter = new JSONObject();
	/**
	 * Stays null until the brand lookup succeeds.
	 */
	private SBrand brand = null;
	
	private GridView gvBrandCourseList;
	private CourseSimpleAdapter csaCourseList;
	/**
	 * Each entry is a map holding one SCourse under "course". The adapter, the success callback
	 * and destroy all use this same list.
	 */
	private List<Map<String, Object>> oCourses = new ArrayList<Map<String,Object>>();
	
	
	private View.OnClickListener CourseListItemOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				// Hiding the keyboard has its own try, so a failure there, such as no focused
				// view, does not stop the screen from opening.
				try
				{
	                parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	            }
	            catch(Exception e){}
				CourseViewHolder viewHolder = (CourseViewHolder) v.getTag();

				Intent intent = new Intent(parent, CourseInfoActivity.class);
				
				// The course id is always sent. The brand name is added as the title only if the
				// brand has already loaded.
				intent.putExtra("id", viewHolder.course.id);
				if (brand != null)
					intent.putExtra("title", brand.name);
				// The result comes back to the parent under this view's REQUEST_CODE.
				parent.startActivityForResult(intent, REQUEST_CODE);
				parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
			}
			catch (Exception e)
			{
				parent.hdMain.sendMessage((new MyResult(CourseListView.this, e)).toMessage());
			}
			
		}
	};
}
