/*
 * Lists teachers in a three-column grid, filtered by a JSON string given to the constructor.
 * bindData starts bindTeacherListRunnable on a new thread. Its deal step picks a server query from
 * the filter keys. Its success step appends each teacher, wrapped in a one-key map, to the shared
 * oTeachers list and notifies TeacherSimpleAdapter. Its finish step sizes the grid to fit every
 * row. Each cell's view holder keeps its teacher, and tapping a cell opens InfoActivity for that
 * teacher's id.
 */
package com.galtedex.project.music.teacher.teacher;

import android.annotation.SuppressLint;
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
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cj5260.common.dal.UnitDAL;
import com.galtedex.project.musicforteacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyRunnable;
import lib.control.business.extend.MyView;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.STeacherDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.STeacher;

import org.json.JSONObject;

public class List001View extends MyView {
	/**
	 * Keys read by deal: brand, student, parent and class, plus an optional count.
	 */
	private JSONObject filter = new JSONObject();
	
	private GridView gvTeacherList;
	private TeacherSimpleAdapter ssaTeacherList;
	/**
	 * The adapter and the worker both use this list instance; each map holds a single "teacher"
	 * entry. Access is synchronized on the list itself.
	 */
	private List<Map<String, Object>> oTeachers = new ArrayList<Map<String, Object>>();
	
	@SuppressLint("InflateParams")
	public List001View(String filter, Context context, int REQUEST_CODE) {
		super(context, REQUEST_CODE);
		try{
			// An empty string gives a filter with no keys, so deal falls through to a defeat
			// result. Malformed JSON throws and is reported through hdMain.
			if (filter.equals("")) this.filter = new JSONObject();
			else this.filter = new JSONObject(filter);

			/*绑定布局*/
			this.vMain = this.inflater.inflate(R.layout.self_vw_teacher_list_001, null);

			super.create();
		}catch(Exception e){
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}
	
	@SuppressLint("InflateParams")
	public List001View(String filter, Context context, int REQUEST_CODE, AttributeSet attrs) {
		super(context, REQUEST_CODE, attrs);
		try{
			if (filter.equals("")) this.filter = new JSONObject();
			else this.filter = new JSONObject(filter);

			/*绑定布局*/
			this.vMain = this.inflater.inflate(R.layout.self_vw_teacher_list_001, null);
			
			super.create();
		}catch(Exception e){
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}
	
	@SuppressLint("InflateParams")
	public List001View(String filter, Context context, int REQUEST_CODE, AttributeSet attrs, int defStyle) {
		super(context, REQUEST_CODE, attrs, defStyle);
		try{
			if (filter.equals("")) this.filter = new JSONObject();
			else this.filter = new JSONObject(filter);

			/*绑定布局*/
			this.vMain = this.inflater.inflate(R.layout.self_vw_teacher_list_001, null);
			
			super.create();
		}catch(Exception e){
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}
	
	//销毁显示区方法
	@Override
	public void destroy() throws Exception {
		try{
			// Locks the same object that success locks. super.destroy sits in finally, so it runs
			// even if clearing fails.
			synchronized(oTeachers) {oTeachers.clear();}
		}catch(Exception e){
			throw e;
		}finally{
			super.destroy();
		}
	}
	
	@Override
	protected void init() throws Exception {
		try{
			this.gvTeacherList = (GridView)this.vMain.findViewById(R.id.gvTeacherListForTeacherList001VW);
			// A transparent selector hides the grid's default highlight on touch.
			this.gvTeacherList.setSelector(new ColorDrawable(Color.TRANSPARENT));
			
			//	创建适配器
			this.ssaTeacherList = new TeacherSimpleAdapter(this.oTeachers);
			this.gvTeacherList.setAdapter(this.ssaTeacherList);
		}catch(Exception e){
			throw e;
		}
	}
	
	@Override
	protected void bindParam(Bundle param) throws Exception {
	}
	
	@Override
	protected void bindListener() throws Exception {
	}
	
	@Override
	protected void bindData() throws Exception {
		try{
			new Thread(new bindTeacherListRunnable(this.parent, this.parent.hdMain, this.parent.pdMain)).start();
		}catch(Exception e){
			throw e;
		}
	}
	
	private View.OnClickListener TeacherListItemOnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			try {
				parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {}
			try {
				// The tag is the holder that STeacherViewHolder attached to its item, and getView
				// updates holder.teacher on each bind.
				STeacherViewHolder holder = (STeacherViewHolder)view.getTag();

				Intent infoIntent = new Intent(parent, InfoActivity.class);
				infoIntent.putExtra("id", holder.teacher.id);
				parent.startActivityForResult(infoIntent, REQUEST_CODE);
				parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(List001View.this, e).toMessage());
			}
		}
	};
	
	//SimpleAdapter Holder
	private class STeacherViewHolder {
		public View item = null;
		public STeacher teacher = null;

		public ImageView ivTeacherFace;
		public TextView tvTeacherName;
		public TextView tvTeacherSubject;
		
		@SuppressLint("InflateParams")
		public STeacherViewHolder(){
			this.item = List001View.this.inflater.inflate(R.layout.self_vw_teacher_list_001_teacherlist_item, null);
			this.ivTeacherFace = (ImageView)this.item.findViewById(R.id.ivTeacherFaceForTeacherList001TeacherListItemVW);
			this.tvTeacherName = (TextView)this.item.findViewById(R.id.tvTeacherNameForTeacherList001TeacherListItemVW);
			this.tvTeacherSubject = (TextView)this.item.findViewById(R.id.tvTeacherSubjectForTeacherList001TeacherListItemVW);
			
			// Tagging the item with its holder lets getView reuse it and lets the click listener
			// find the teacher.
			this.item.setTag(this);
			this.item.setOnClickListener(TeacherListItemOnClickListener);
		}
	}

	//SimpleAdapter
	private class TeacherSimpleAdapter extends SimpleAdapter{
		private Context context = parent;
		private List<? extends Map<String, ?>> datas;
		
		public TeacherSimpleAdapter(List<? extends Map<String, ?>> datas) {
			// The layout id 0 and the empty from/to arrays work because getView is overridden and
			// builds its own rows.
			super(parent, datas, 0, new String[]{}, new int[]{});
			this.datas = datas;
		}

		@Override  
		public View getView(int position, View item, ViewGroup parent) { 
			STeacherViewHolder holder;
			// A null item means no view to recycle, so a new holder inflates one; otherwise the
			// holder comes from the recycled item's tag.
			if(item == null) {
				holder = new STeacherViewHolder();
				item = holder.item;
			}else {
				holder = (STeacherViewHolder)item.getTag();
			}
			holder.teacher = (STeacher)this.datas.get(position).get("teacher");
			// The bitmap is cleared only when the face value changed. A recycled cell moving from
			// face "a" to "b" drops a's image before loading b; the same face keeps its image.
			if (holder.ivTeacherFace.getTag() == null || !holder.ivTeacherFace.getTag().equals(holder.teacher.face)){
				holder.ivTeacherFace.setImageBitmap(null);
				holder.ivTeacherFace.setTag(holder.teacher.face);
			}
			//	载入图片
			((MyActivity)this.context).loadBitmap(
					holder.teacher.face.trim(),
					holder.ivTeacherFace,
					0,
					UnitDAL.getPX(context, 60));

			holder.tvTeacherName.setText(holder.teacher.name);
			// Only the first subject is shown; with no subjects the label is removed from layout.
			if (holder.teacher.subjects.size() > 0){
				holder.tvTeacherSubject.setText(holder.teacher.subjects.get(0).name);
				holder.tvTeacherSubject.setVisibility(View.VISIBLE);
			}else{
				holder.tvTeacherSubject.setVisibility(View.GONE);
			}

			return item;
		}
	}
	
	//绑定教师列表线程
	protected class bindTeacherListRunnable extends MyRunnable {
		public bindTeacherListRunnable(Context context, Handler hdMain) {super(context, hdMain);}
		public bindTeacherListRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {super(context, hdMain, pdMain);}
		@Override
		protected MyResult deal() throws Exception {
			try {
				MyResult result;

				String strOrder = "";
				int intStart = 0;
				// Defaults: no order, start at 0, page size 5.
				int intCount = 5;

				// Keys are checked in order brand, student, parent, class. Only brand and student
				// query the server; the other cases return defeat results.
				if (filter.has("brand")){
					//	获取加盟商店铺下的教师，按分页取数据
					String strBrandID = filter.getString("brand");

					// count is read as a string and parsed, so "8" gives 8. A non-numeric value
					// throws out of deal.
					if (filter.has("count")) intCount = Integer.valueOf(filter.getString("count"));
					result = STeacherDAL.getTeacherListByBrand(context, strBrandID, strOrder, intStart, intCount);
				}else if (filter.has("student")){
					//	获取学生的教师，按分页取数据
					String strStudentID = filter.getString("student");

					if (filter.has("count")) intCount = Integer.valueOf(filter.getString("count"));
					result = STeacherDAL.getTeacherListByStudent(context, strStudentID, strOrder, intStart, intCount); 
				}else if (filter.has("parent")){
					result = MyResultDAL.defeat(getTag(), 1);
				}else if (filter.has("class")){
					result = MyResultDAL.defeat(this, 1);
				}else{
					result = MyResultDAL.defeat(this, 1);
				}
				
				return result;
			} catch (Exception e) {
				throw e;
			}
		}
		@Override
		protected void success(MyResult result) throws Exception {
			try {
				// A positive Code is taken to mean teachers were returned. Otherwise the adapter
				// is only refreshed.
				if (result.Code > 0){
					//	获取教师列表信息，逐条获取数据，并显示
					ArrayList<STeacher> teachers = (ArrayList<STeacher>)result.Data;

					List<HashMap<String, Object>> oTeachersTMP = new ArrayList<HashMap<String, Object>>();
					for(STeacher teacher : teachers)
					{
						try{
							HashMap<String, Object> oTeacher = new HashMap<String, Object>();
							oTeacher.put("teacher", teacher);
							oTeachersTMP.add(oTeacher);
						}catch(Exception e){
						}
					}
					synchronized (oTeachers) {
						// Rows are appended to any already present, not replaced.
						oTeachers.addAll(oTeachersTMP);

						ssaTeacherList.notifyDataSetChanged();
					}
				}else{
					//	取数据成功，但无数据，刷新列表
					synchronized (oTeachers) {ssaTeacherList.notifyDataSetChanged();}
				}
			} catch (Exception e) {
				throw e;
			}
		}
		@Override
		protected void finish(){
			try {
				//	每行3个，按行数设置高度
				int intRow = oTeachers.size() / 3;
				if (oTeachers.size() % 3 != 0){
					intRow++;
				}
				int intHeight = UnitDAL.getPX(parent, 120) * intRow;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, intHeight);
				gvTeacherList.setLayoutParams(params);
			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(this, e).toMessage());
			}
			// Called after the try, so it runs even when sizing fails.
			super.finish();
		}
	}
}
