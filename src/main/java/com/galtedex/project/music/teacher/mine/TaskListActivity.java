/*
 * Shows the signed-in teacher's task list and lets them add an entry through a tag-picking dialog.
 * The overridden hooks find the views (init), attach click handlers (bindListener) and build the
 * list (bindData). init must run before the other two, because both use the views it finds. Errors
 * in the lifecycle and click handlers are wrapped in MyResult and sent to hdMain rather than
 * thrown.
 */
package com.galtedex.project.music.teacher.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.project.music.teacher.other.multimedia.ChoseTag002Dialog;
import com.galtedex.project.music.teacher.task.List005View;
import com.galtedex.project.musicforteacher.R;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyLruCacheForBitmap;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.Config;

public class TaskListActivity extends MyActivity{
	/**
	 * Kept as a field so the anonymous listeners below can use the activity as a Context and cast
	 * it to Activity.
	 */
	private Context context=this; //当前上下文
	
	private ImageView ivReturn=null; //返回图标
	private TextView tvAppend=null; //添加
	
	/**
	 * Each tap on the add button replaces this reference, so onDestroy can dismiss only the most
	 * recently created dialog.
	 */
	private ChoseTag002Dialog dgChoseTag=null; //选择标签界面
	
	private LinearLayout llTaskList=null; //列表layout
	private List005View vTaskList=null; //列表
	
	//activity创建时调用,重载父类方法
	@Override
    protected void onCreate(Bundle savedInstanceState){
    	try{
    		// Uses the base class overload that takes the layout id; a failure is reported through
    		// hdMain instead of crashing creation.
    		super.onCreate(savedInstanceState,R.layout.self_ac_mine_tasklist);
    	}
    	catch(Exception e){
    		hdMain.sendMessage(new MyResult(this,e).toMessage());
    	}
    }
    
	//activity销毁时调用,重载父类方法
    @Override
    protected void onDestroy(){
    	try{
    		// Dismissing a still-showing dialog before the activity goes away avoids a leaked
    		// window.
    		if(dgChoseTag!=null){
    			dgChoseTag.dismiss();
    		}
    		if(vTaskList!=null){
    			vTaskList.destroy();
    		}
    	}
    	catch(Exception e){
    		hdMain.sendMessage(new MyResult(this,e).toMessage());
    	}
    	finally{
    		// Placed in finally so the required superclass call still happens when cleanup throws.
    		super.onDestroy();
    	}
    }
    
    //按键事件,重载父类方法
  	@Override
  	public boolean onKeyDown(int keyCode, KeyEvent event){
  		boolean result=false;
  		try{
  			// Hands the return result code to the base class; if that throws, result stays false
  			// and the key is not consumed.
  			result=super.onKeyDown(keyCode,event,Config.ACTIVITY_MINE_TASKLIST_RESULT_CODE_RETURN);
  		}
  		catch(Exception e){
  			hdMain.sendMessage(new MyResult(this,e).toMessage());
  		}
  		return result;
  	}
  	
    //初始化控件信息
	@Override
	protected void init() throws Exception{
		try{
			mcImageList=new MyLruCacheForBitmap();
			
			// These lookups must succeed before bindListener runs, since it calls methods on
			// ivReturn and tvAppend directly.
			ivReturn=(ImageView)findViewById(R.id.ivReturnForMineTaskListAC);
			tvAppend=(TextView)findViewById(R.id.tvAppendForMineTaskListAC);
			
			llTaskList=(LinearLayout)findViewById(R.id.llTaskListForMineTaskListAC);
		}
		catch(Exception e){
			throw e;
		}
	}
	
	//绑定相关参数
	@Override
	protected void bindParam(Bundle param) throws Exception{
		
	}
	
	//绑定相关事件
	@Override
	protected void bindListener() throws Exception{
		try{
			ivReturn.setOnClickListener(ivReturnOnClickListener); //绑定返回点击监听事件
			tvAppend.setOnClickListener(tvAppendOnClickListener); //绑定添加点击监听事件
			tvAppend.setOnLongClickListener(tvAppendOnLongClickListener); //绑定添加长时间点击监听事件
		}
		catch(Exception e){
			throw e;
		}
	}
	
	//绑定界面信息：父类+私有
	@Override
	protected void bindData() throws Exception{
		try{
			// Base binding runs first, then the list is built into llTaskList, which init must
			// already have found.
			super.bindData();
			
			initTaskListView(); //初始化列表控件
		}
		catch(Exception e){
			throw e;
		}
	}
	
	//初始化列表控件
	private void initTaskListView() throws Exception{
		try{
			// For a Customer.strID of t1 this yields the filter {teacher:'t1'}.
			String strFilter="{teacher:'"+Customer.strID+"'}"; //过滤条件
			vTaskList=new List005View(strFilter,context,25); //任务列表
			
			// Only vMain is added to the layout; vTaskList itself is kept so refreshTaskList and
			// onDestroy can reach it.
			llTaskList.addView(vTaskList.vMain); //将列表的视图加入到layout中
		}
		catch(Exception e){
			throw e;
		}
	}
	
	//刷新列表
	public void refreshTaskList() throws Exception{
		try{
			// Throws a NullPointerException if called before bindData has created vTaskList.
			vTaskList.refreshData();
		}
		catch(Exception e){
			throw e;
		}
	}
	
  	//返回点击事件
	private View.OnClickListener ivReturnOnClickListener=new View.OnClickListener(){
		@Override
		public void onClick(View view){
			try{
				// getCurrentFocus returns null when no view has focus; the empty catch absorbs
				// that so navigation still proceeds.
				immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS); //将输入键盘隐藏
			}
			catch(Exception e){
				
			}
			try{
				fallback(context,Config.ACTIVITY_MINE_TASKLIST_RESULT_CODE_RETURN);
				// Replaces the default window animation for the move that fallback starts.
				overridePendingTransition(R.anim.com_cj5260_common_null_in,R.anim.com_cj5260_common_fade_zoom_out);
			}
			catch(Exception e){
				hdMain.sendMessage(new MyResult(context,e).toMessage());
			}
		}
	};
	
	//添加点击事件
	private View.OnClickListener tvAppendOnClickListener=new View.OnClickListener(){
		@Override
		public void onClick(View view){
			try{
				immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS); //将输入键盘隐藏
			}
			catch(Exception e){
				
			}
			try{
				// Both filters restrict to the current teacher, while the student, parent and
				// lesson ids are left empty.
				Bundle blAppend=new Bundle(); //发送的参数
				blAppend.putString("filter","{teacher:'"+Customer.strID+"'}"); //过滤器
				blAppend.putString("studentfilter","{teacher:'"+Customer.strID+"'}"); //学生过滤器
				blAppend.putString("teacherids",Customer.strID); //老师id
				blAppend.putString("studentids",""); //学生id
				blAppend.putString("parentids",""); //家长id
				blAppend.putString("lessonid",""); //课程id
				blAppend.putString("target","commit004"); //目标
				
				// A fresh dialog is built on every tap.
				dgChoseTag=new ChoseTag002Dialog(context,blAppend,25,R.style.self_other_multimedia_style_dialog_chosetag001); //标签列表
				dgChoseTag.show();
			}
			catch(Exception e){
				hdMain.sendMessage(new MyResult(context,e).toMessage());
			}
		}
	};
	
 	//特殊对待添加的长时间点击监听事件
	private View.OnLongClickListener tvAppendOnLongClickListener=new View.OnLongClickListener(){
		@Override
		public boolean onLongClick(View view){
			try{
				immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS); //将输入键盘隐藏
			}
			catch(Exception e){
				
			}
			try{
				Bundle blAppend=new Bundle(); //发送的参数
				// Apart from this flag, the long press sends the same parameters as the ordinary
				// click.
				blAppend.putBoolean("multiplepicture",true); //多图标志
				blAppend.putString("filter","{teacher:'"+Customer.strID+"'}"); //过滤器
				blAppend.putString("studentfilter","{teacher:'"+Customer.strID+"'}"); //学生过滤器
				blAppend.putString("teacherids",Customer.strID); //老师id
				blAppend.putString("studentids",""); //学生id
				blAppend.putString("parentids",""); //家长id
				blAppend.putString("lessonid",""); //课程id
				blAppend.putString("target","commit004"); //目标
				
				dgChoseTag=new ChoseTag002Dialog(context,blAppend,25,R.style.self_other_multimedia_style_dialog_chosetag001); //标签列表
				dgChoseTag.show();
			}
			catch(Exception e){
				hdMain.sendMessage(new MyResult(context,e).toMessage());
			}
			
			// Returning true consumes the long press, so Android does not also deliver the
			// ordinary click on release.
			return true;
		}
	};
}
