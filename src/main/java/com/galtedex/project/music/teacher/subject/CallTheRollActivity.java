/*
 * Runs the roll-call screen for one lesson. bindParam takes a lesson id and/or a parcelled
 * SLesson, and bindData either closes the screen or starts bindLessonInfoRunnable. Its finish step
 * sets the adjust and lesson buttons from the lesson state, then starts refreshMemberListRunnable,
 * which pages members in tens into oMembers behind MemberSimpleAdapter. Per-member buttons dial a
 * parent, open the camera roll call, ask for leave or cancel leave. The shared ChoseDialog drives
 * group roll call, either by camera or by a no-picture commit. Results patch oMembers in place,
 * then reload the lesson state and the main lesson list.
 */
package com.galtedex.project.music.teacher.subject;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cj5260.common.control.SinkingView;
import com.cj5260.common.control.WaterFallFlowListView;
import com.cj5260.common.dal.SystemDAL;
import com.cj5260.common.dal.UnitDAL;
import com.galtedex.project.music.teacher.student.ChoseDialog;
import com.galtedex.project.musicforteacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyLruCacheForBitmap;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SSubjectDAL;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SLesson;
import lib.model.business.server.SLessonMember;
import lib.model.business.server.SParent;
import lib.model.business.Config;

public class CallTheRollActivity extends MyActivity  {
	/**
	 * Held as a field so the anonymous listeners and inner runnables can reach the activity as a
	 * Context.
	 */
	private Context context = this;
	
	private ImageView ivReturn=null;
	private TextView tvAdjust;
	private RelativeLayout rlRefreshMemberList;
	private TextView tvEmptyMemberList;
	private WaterFallFlowListView wfflMemberList;
	private SimpleAdapter fsaMemberList;
	
	private TextView tvLesson;
	private ImageView ivCallTheRollByCollective;
	private TextView tvCallTheRollByQuick;
	
	/**
	 * An empty string means no lesson id was supplied; bindData closes the screen when this is
	 * empty and lesson is also null.
	 */
	private String id = "";
	private SLesson lesson = null;
	
	private Adjust001Dialog dgAdjust = null;
	public AskForLeave001Dialog dgAskForLeave = null;
	
	/**
	 * Server offset for the next member page. It is reset to 0 before a full reload and advanced
	 * once per member received.
	 */
	private int intMemberListBottom = 0;
	/**
	 * Each map holds one SLessonMember under the key "lessonmember". The adapter reads this same
	 * list object, and every change to it is wrapped in synchronized(oMembers).
	 */
	private List<Map<String, Object>> oMembers = new ArrayList<Map<String,Object>>();
	
	public ChoseDialog dgChoseStudent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState, R.layout.self_ac_subject_calltheroll);
		}catch(Exception ex){
			hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}
	@Override
	protected void onDestroy() {
		try{
			// The dialogs are created lazily by click handlers, so any of them may still be null
			// here; super.onDestroy runs in finally even if a dismiss throws.
			if(dgAdjust!=null){dgAdjust.dismiss();}
			if(dgAskForLeave!=null){dgAskForLeave.dismiss();}
			if(dgChoseStudent!=null){dgChoseStudent.dismiss();}
		}catch(Exception ex){
			hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}finally{
			super.onDestroy();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bolTag = false;
		
		try{
			// Key handling is left to the base class, which receives the result code to report
			// when the screen is left.
			bolTag = super.onKeyDown(keyCode, event, Config.ACTIVITY_SUBJECT_CALLTHEROLL_RESULT_CODE_RETURN);
		}catch(Exception ex){
			hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
		
		return bolTag;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{
			// Integer division accepts a whole band of result codes. For a camera request code of
			// 5, any result code from 50 to 59 passes, and only the commit code inside that band
			// is handled.
			if(requestCode == Config.ACTIVITY_SUBJECT_CALLTHEROLL_REQUEST_CODE && (resultCode / 10) == Config.ACTIVITY_SUBJECT_CALLTHEBYCAMERA_REQUEST_CODE){
				if(resultCode == Config.ACTIVITY_SUBJECT_CALLTHEBYCAMERA_RESULT_CODE_COMMIT){
					Bundle bundle = data.getExtras();
					String strLessonID = bundle.getString("lessonid");
					String strStudentID = bundle.getString("studentid");
					ArrayList<String> strStudentIDs = bundle.getStringArrayList("studentids");
					String strPictureFile = bundle.getString("picturefile");
					String strPictureURL = bundle.getString("pictureurl");
					
					// When no picture path or URL came back, the whole member list is reloaded
					// from offset 0 instead of being patched in place.
					if(strPictureFile.equals("") && strPictureURL.equals("")){
						//刷新
						intMemberListBottom = 0;
						rlRefreshMemberList.setVisibility(View.VISIBLE);
						new Thread(new refreshMemberListRunnable(context, hdMain, pdMain)).start();
					}else{
						// A member matches on the lesson id plus either the single studentid or
						// membership in studentids, and a picture URL takes precedence over a
						// local file. With two or more ids the loop goes on marking every match
						// and notifies once after the loop. With a single id it notifies and stops
						// at the first match. Each entry is wrapped in its own try so a bad entry
						// does not end the loop.
						synchronized(oMembers){
							for(Map<String, Object> oMemberTMP : oMembers){
								try{
									SLessonMember modelTMP = (SLessonMember) oMemberTMP.get("lessonmember");
									if(modelTMP.lessonid.equals(strLessonID) && (strStudentID.equals(modelTMP.studentid) || strStudentIDs.contains(modelTMP.studentid))){
										if(!strPictureURL.equals("")){
											modelTMP.callpicture = strPictureURL;
										}else if(!strPictureFile.equals("")){
											modelTMP.callpicture = strPictureFile;
										}
										
										modelTMP.stateid = "1";
										
										if(strStudentIDs != null && strStudentIDs.size() >= 2){
											continue;
										}
										fsaMemberList.notifyDataSetChanged();
										break;
									}
								}catch(Exception ex){
								}
							}
							
							if(strStudentIDs != null && strStudentIDs.size() > 1){
								fsaMemberList.notifyDataSetChanged();
							}
						}
					}
					
					// Both header buttons stay disabled until refreshLessonStateRunnable.finish
					// sets them again from the reloaded lesson state.
					tvAdjust.setEnabled(false);
					
					//重新获取课程状态
					tvLesson.setEnabled(false);
					new Thread(new refreshLessonStateRunnable(context, hdMain, pdMain)).start();
					
					//刷新主页课程列表
					com.galtedex.project.music.teacher.MainActivity.refreshLessonList(this, context, Config.ACTIVITY_SUBJECT_CALLTHEROLL_REQUEST_CODE);
				}
			}
		}catch(Exception ex){
			hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}
	@Override
    protected void init() throws Exception {
        try {
        	//---初始化view---
        	mcImageList = new MyLruCacheForBitmap();
        	ivReturn = (ImageView) this.findViewById(R.id.ivReturnForSubjectCallTheRollAC);
        	tvAdjust = (TextView) this.findViewById(R.id.tvAdjustForSubjectCallTheRollAC);
        	rlRefreshMemberList = (RelativeLayout)this.findViewById(R.id.rlRefreshMemberListForSubjectCallTheRollAC);
        	tvEmptyMemberList = (TextView) this.findViewById(R.id.tvEmptyMemberListForSubjectCallTheRollAC);
        	wfflMemberList = (WaterFallFlowListView) findViewById(R.id.wfflMemberListForSubjectCallTheRollAC);
        	wfflMemberList.setDoMoreWhenBottom(false);
        	wfflMemberList.setOnRefreshListener(wfflMemberListOnRefreshWaterFallFlowListViewListener);
        	wfflMemberList.setOnMoreListener(wfflMemberListOnDoMoreWaterFallFlowListViewListener);
        	// The adapter wraps oMembers itself, so changing that list and then calling
        	// notifyDataSetChanged is enough to update the view.
        	fsaMemberList = new MemberSimpleAdapter(oMembers);
        	wfflMemberList.setAdapter(fsaMemberList);
        	tvLesson = (TextView) this.findViewById(R.id.tvLessonForSubjectCallTheRollAC);
        	ivCallTheRollByCollective = (ImageView) this.findViewById(R.id.ivCallTheRollByCollectiveForSubjectCallTheRollAC);
        	tvCallTheRollByQuick = (TextView) this.findViewById(R.id.tvCallTheRollByQuickForSubjectCallTheRollAC);
        } catch (Exception ex) {
        	throw ex;
        }
    }
    @Override
    protected void bindParam(Bundle param) throws Exception {
    	// With no bundle, id stays "" and lesson stays null, so bindData will close the screen.
    	if (param == null) return;

    	try{
	    	if(param.containsKey("id"))this.id = param.getString("id");
	    	if(param.containsKey("lesson")){
	    		this.lesson = (SLesson) param.getParcelable("lesson");
	    		// The lesson's own id is used only when no explicit "id" was passed; an explicit
	    		// id wins.
	    		if(this.id.equals("")){this.id = this.lesson.id;}
	    	}
	    }catch(Exception ex){
	    	throw ex;
	    }
    }	
    @Override
    protected void bindListener() throws Exception {
        try {
		    ivReturn.setOnClickListener(this.ivReturnOnClickListener); 
		    tvAdjust.setOnClickListener(this.tvAdjustOnClickListener); 
		    tvLesson.setOnClickListener(this.tvClassesOnClickListener); 
		    ivCallTheRollByCollective.setOnClickListener(ivCallTheRollByCollectiveOnClickListener);
		    tvCallTheRollByQuick.setOnClickListener(tvCallTheRollByQuickOnClickListener);
        } catch (Exception ex) {
        	throw ex;
        }
    }
    @Override
    protected void bindData() throws Exception {
    	try {
    		super.bindData();
    		// With neither an id nor a lesson object there is nothing to load, so the screen
    		// returns its code and plays the exit animation.
    		if(id.equals("") && lesson==null){
    			//不能找到考勤
    			this.fallback(context, Config.ACTIVITY_SUBJECT_CALLTHEROLL_RESULT_CODE_RETURN);
    			this.overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
    		}else{
    			new Thread(new bindLessonInfoRunnable(context, hdMain, pdMain)).start();
    		}
		} catch (Exception ex) {
    		throw ex;
    	}
    }
    @Override
	public void refreshData() throws Exception {
    	try {
    		super.refreshData();
			// Clearing lesson makes bindLessonInfoRunnable.deal fetch from the server, because it
			// skips the request whenever lesson is already set.
			this.lesson = null;
    		new Thread(new bindLessonInfoRunnable(context, hdMain, pdMain)).start();
		} catch (Exception ex) {
    		throw ex;
    	}
    }
    
    //方法集合
    private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// getCurrentFocus returns null when no view has focus, so hiding the keyboard is
			// wrapped in its own try and failures are ignored. The same pattern repeats in every
			// handler below.
			try{immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);}catch(Exception ex){}

			try {
				fallback(context, Config.ACTIVITY_SUBJECT_CALLTHEROLL_RESULT_CODE_RETURN);
				overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(CallTheRollActivity.this, ex).toMessage());
			}
		}
	};
	private View.OnClickListener tvAdjustOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try{immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);}catch(Exception ex){}

			try {
				//显示
				Bundle oParam = new Bundle();
				oParam.putString("id", id);
				// The dialog is built on first use; later clicks reuse it by passing fresh
				// parameters and calling refreshData.
				if(dgAdjust==null){
					dgAdjust = new Adjust001Dialog(context, oParam, 39, R.style.self_common_style_dialog);
				}else{
					dgAdjust.setParam(oParam);
					dgAdjust.refreshData();
				}
				dgAdjust.show(); 
		        WindowManager.LayoutParams lp = dgAdjust.getWindow().getAttributes(); 
		        // The width can only be widened to the screen width after show(), because the
		        // window attributes are read from the shown dialog.
		        lp.width = SystemDAL.getScreenWidth(context); 
		        dgAdjust.getWindow().setAttributes(lp);
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(CallTheRollActivity.this, ex).toMessage());
			}
		}
	};
	private WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener wfflMemberListOnRefreshWaterFallFlowListViewListener = new WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener(){
		@Override
		public boolean onRefresh() {
			try{
				// Pull-to-refresh resets the offset so refreshMemberListRunnable fetches the first
				// page and replaces the whole list.
				intMemberListBottom = 0;
				new Thread(new refreshMemberListRunnable(context, hdMain, pdMain)).start();
			}catch(Exception ex){
				hdMain.sendMessage(new MyResult(CallTheRollActivity.this, ex).toMessage());
			}
			return false;
		}
	};
	private WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener wfflMemberListOnDoMoreWaterFallFlowListViewListener = new WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener(){
		@Override
		public boolean onMore() {
			try{
				// Loading more continues from intMemberListBottom and appends to the list without
				// clearing it.
				new Thread(new bindMemberListRunnable(context, hdMain, pdMain)).start();
			}catch(Exception ex){
				hdMain.sendMessage(new MyResult(CallTheRollActivity.this, ex).toMessage());
			}
			return false;
		}
	};
	private View.OnClickListener MemberListItemOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try{immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);}catch(Exception ex){}
		}
	};
	private View.OnClickListener MemberListItemCallStudentParentOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try{immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);}catch(Exception ex){}

			try {
				// The tag is the parent phone string set in getView. For a member with no parent
				// it is "", which yields the URI "tel:".
				String strMobile = v.getTag().toString();
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+strMobile));
				startActivity(intent);
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(CallTheRollActivity.this, ex).toMessage());
			}
		}
	};
	private View.OnClickListener MemberListItemCallTheRollOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try{immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);}catch(Exception ex){}

			try{
				// Every row button carries its MemberViewHolder as its tag, set in the holder's
				// constructor, so member here is whichever member the row last displayed.
				MemberViewHolder vhtmp = (MemberViewHolder)v.getTag();
				
				//显示点名
				if(vhtmp.member.callpicture.equals("")){
					Intent intent = new Intent(context, CallTheRollByCameraActivity.class);
					intent.putExtra("lessonid", vhtmp.member.lessonid);
					intent.putExtra("studentid", vhtmp.member.studentid);
					startActivityForResult(intent, Config.ACTIVITY_SUBJECT_CALLTHEROLL_REQUEST_CODE);
					
					overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
				}
			}catch(Exception ex){
				hdMain.sendMessage(new MyResult(CallTheRollActivity.this, ex).toMessage());
			}
		}
	};
	private View.OnClickListener MemberListItemAskForLeaveOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try{immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);}catch(Exception ex){}

			try {
				MemberViewHolder vhtmp = (MemberViewHolder)v.getTag();
				//显示
				Bundle oParam = new Bundle();
				// The leave dialog receives the activity's lesson id together with the chosen
				// member's student id.
				oParam.putString("id", id);
				oParam.putString("studentid", vhtmp.member.studentid);
				if(dgAskForLeave==null){
					dgAskForLeave = new AskForLeave001Dialog(context, oParam, 39, R.style.self_common_style_dialog);
				}else{
					dgAskForLeave.setParam(oParam);
					dgAskForLeave.refreshData();
				}
				dgAskForLeave.show(); 
		        WindowManager.LayoutParams lp = dgAskForLeave.getWindow().getAttributes(); 
		        lp.width = SystemDAL.getScreenWidth(context); 
		        dgAskForLeave.getWindow().setAttributes(lp);
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(CallTheRollActivity.this, ex).toMessage());
			}
		}
	};
	private View.OnClickListener MemberListItemCancelForLeaveOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try{immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);}catch(Exception ex){}

			try {
				final MemberViewHolder vhtmp = (MemberViewHolder)v.getTag();
				final AlertDialog.Builder dgAlter = new AlertDialog.Builder(context);
				dgAlter.setMessage("确定要销假吗？");
				dgAlter.setTitle("提示");
				dgAlter.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try{
							//显示进度框
							pdMain = new ProgressDialog(context);
							pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							pdMain.setTitle("提示");
							pdMain.setMessage("正在提交服务器，请稍后...");
							pdMain.setCancelable(false);
							pdMain.setCanceledOnTouchOutside(false);
							pdMain.setIndeterminate(false);
							pdMain.show();
										
							//提交
							new Thread(new cancelForLeaveRunnable(context, vhtmp.member.lessonid, vhtmp.member.studentid, hdMain, pdMain)).start();
						}catch(Exception ex){
							hdMain.sendMessage(new MyResult(CallTheRollActivity.this, ex).toMessage());
						}
					}
				});
				dgAlter.setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {}
				});
				dgAlter.show();
		    }catch(Exception ex){
				hdMain.sendMessage(new MyResult(CallTheRollActivity.this, ex).toMessage());
			}
		}
	};
	private View.OnClickListener tvClassesOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try{immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);}catch(Exception ex){}
			
			try{
				//显示课程表
				Intent intent = new Intent(context, MainActivity.class);
				intent.putExtra("id", id);
				startActivityForResult(intent, Config.ACTIVITY_SUBJECT_CALLTHEROLL_REQUEST_CODE);
				overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
			}catch(Exception ex){
				hdMain.sendMessage(new MyResult(CallTheRollActivity.this, ex).toMessage());
			}
		}
	};
	private View.OnClickListener ivCallTheRollByCollectiveOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try{immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);}catch(Exception ex){}

			try {
				//显示
				Bundle oParam = new Bundle();
				// For id "L1" the filter string becomes {lesson:'L1',state:'0|3'}; states "0" and
				// "3" are the ones for which getView shows the ask-for-leave button.
				oParam.putString("filter","{lesson:'"+id+"',state:'0|3'}");
				if(dgChoseStudent==null){
					dgChoseStudent = new ChoseDialog(context, oParam, 39, R.style.self_common_style_dialog);
				}else{
					dgChoseStudent.setParam(oParam);
					dgChoseStudent.refreshData();
				}
				dgChoseStudent.show(); 
		        WindowManager.LayoutParams lp = dgChoseStudent.getWindow().getAttributes(); 
		        lp.width = SystemDAL.getScreenWidth(context); 
		        dgChoseStudent.getWindow().setAttributes(lp);
		        // The listener is set on every open because the quick button reuses the same
		        // dialog with its own listener.
		        dgChoseStudent.setOnCommitListener(ivCallTheRollByCollectiveOnCommitListener);
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(CallTheRollActivity.this, ex).toMessage());
			}
		}
	};	
	private ChoseDialog.OnCommitListener ivCallTheRollByCollectiveOnCommitListener = new ChoseDialog.OnCommitListener(){
		@Override
		public void commit(Bundle param) {
			try{immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);}catch(Exception ex){}

			try {
				//点名
				if(param.containsKey("chosedstudentids") && param.getStringArrayList("chosedstudentids").size()>0){
					Intent intent = new Intent(context, CallTheRollByCameraActivity.class);
					intent.putExtra("lessonid", id);
					intent.putExtra("studentids", param.getStringArrayList("chosedstudentids"));
					startActivityForResult(intent, Config.ACTIVITY_SUBJECT_CALLTHEROLL_REQUEST_CODE);
					
					overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
				}
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(CallTheRollActivity.this, ex).toMessage());
			}
		}
	};
	private View.OnClickListener tvCallTheRollByQuickOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try{immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);}catch(Exception ex){}

			try {
				//显示
				Bundle oParam = new Bundle();
				// Same filter as the collective button, so both buttons offer the same students.
				oParam.putString("filter","{lesson:'"+id+"',state:'0|3'}");
				if(dgChoseStudent==null){
					dgChoseStudent = new ChoseDialog(context, oParam, 39, R.style.self_common_style_dialog);
				}else{
					dgChoseStudent.setParam(oParam);
					dgChoseStudent.refreshData();
				}
				dgChoseStudent.show(); 
		        WindowManager.LayoutParams lp = dgChoseStudent.getWindow().getAttributes(); 
		        lp.width = SystemDAL.getScreenWidth(context); 
		        dgChoseStudent.getWindow().setAttributes(lp);
		        // Replaces the collective listener set in ivCallTheRollByCollectiveOnClickListener, because both buttons reuse the same
		        // dialog.
		        dgChoseStudent.setOnCommitListener(tvCallTheRollByQuickOnCommitListener);
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(CallTheRollActivity.this, ex).toMessage());
			}
		}
	};
	private ChoseDialog.OnCommitListener tvCallTheRollByQuickOnCommitListener = new ChoseDialog.OnCommitListener(){
		@Override
		public void commit(Bundle param) {
			try{immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);}catch(Exception ex){}
			
			try {
				//点名
				if(param.containsKey("chosedstudentids") && param.getStringArrayList("chosedstudentids").size()>0){
					//显示进度框
					pdMain = new ProgressDialog(context);
					pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					pdMain.setTitle("提示");
					pdMain.setMessage("正在提交服务器，请稍后...");
					pdMain.setCancelable(false);
					pdMain.setCanceledOnTouchOutside(false);
					pdMain.setIndeterminate(false);
					pdMain.show();
								
					//提交
					new Thread(new commitByNoPictureRunnable(param.getStringArrayList("chosedstudentids"),context, hdMain, pdMain)).start();
				}
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(CallTheRollActivity.this, ex).toMessage());
			}
		}
	};
	
	
	
	//适配器类
	private class MemberViewHolder {
		/**
		 * Holds one inflated row and its child views. member and shownCallPicture are rebound on
		 * each getView, and the holder also serves as the row's tag and as the tag of the
		 * roll-call, leave and cancel-leave buttons.
		 */
		public View item = null;

		public ImageView ivStudentFace;
		public TextView tvStudentName;
		public TextView tvStudentParentName;
		public TextView tvStudentParentPhone;
		public ImageView ivCallStudentParent;
		public SinkingView svCallTheRoll;
		public ImageView ivCallTheRoll;
		public ImageView ivAskForLeave;
		public ImageView ivCancelForLeave;
		
		public SLessonMember member = null;
		/**
		 * URL of the network call picture last shown in this row, kept so the image is cleared
		 * only when the URL actually changes.
		 */
		public String shownCallPicture = null;
		
		public MemberViewHolder(){
			item = inflater.inflate(R.layout.self_vw_subject_calltheroll_memberlist_item, null);

			ivStudentFace = (ImageView)item.findViewById(R.id.tvStudentFaceForSubjectCallTheRollMemberListItemVW);
			tvStudentName = (TextView)item.findViewById(R.id.tvStudentNameForSubjectCallTheRollMemberListItemVW);
			tvStudentParentName = (TextView)item.findViewById(R.id.tvStudentParentNameForSubjectCallTheRollMemberListItemVW);
			tvStudentParentPhone = (TextView)item.findViewById(R.id.tvStudentParentPhoneForSubjectCallTheRollMemberListItemVW);
			ivCallStudentParent = (ImageView)item.findViewById(R.id.ivCallStudentParentForSubjectCallTheRollMemberListItemVW);
			ivCallStudentParent.setOnClickListener(MemberListItemCallStudentParentOnClickListener);
			svCallTheRoll = (SinkingView)item.findViewById(R.id.svCallTheRollForSubjectCallTheRollMemberListItemVW);
			ivCallTheRoll = (ImageView)item.findViewById(R.id.ivCallTheRollForSubjectCallTheRollMemberListItemVW);
			// The roll-call, leave and cancel-leave buttons carry this holder as their tag; the
			// dial button is tagged with a phone string in getView instead.
			ivCallTheRoll.setTag(this);
			ivCallTheRoll.setOnClickListener(MemberListItemCallTheRollOnClickListener);
			ivAskForLeave  = (ImageView)item.findViewById(R.id.ivAskForLeaveForSubjectCallTheRollMemberListItemVW); 
			ivAskForLeave.setTag(this);
			ivAskForLeave.setOnClickListener(MemberListItemAskForLeaveOnClickListener);
			ivCancelForLeave  = (ImageView)item.findViewById(R.id.ivCancelForLeaveForSubjectCallTheRollMemberListItemVW);
			ivCancelForLeave.setTag(this);
			ivCancelForLeave.setOnClickListener(MemberListItemCancelForLeaveOnClickListener);
			
			item.setTag(this);
			item.setOnClickListener(MemberListItemOnClickListener);
		}
	}
	/**
	 * Extends SimpleAdapter only for its list handling. The empty from/to arrays and resource 0
	 * are unused because getView builds every row itself.
	 */
	private class MemberSimpleAdapter extends SimpleAdapter {
		private List<? extends Map<String, ?>> datas;

		public MemberSimpleAdapter(List<? extends Map<String, ?>> data) {
			super(CallTheRollActivity.this.context, data, 0, new String[] {}, new int[] {});
			this.datas = data;
		}

		@Override
		public View getView(int position, View cvItem, ViewGroup parent) {
			final MemberViewHolder vhtmp;

			// A recycled row brings its holder back through its tag, so every field below must be
			// reset for the new member.
			if (cvItem == null) {
				//如果显示的个体不存在则自己生成，并保持到tag中
				vhtmp = new MemberViewHolder();
				cvItem = vhtmp.item;
			} else {
				//如果显示的个体存在则从tag中提取
				vhtmp = (MemberViewHolder) cvItem.getTag();
			}
			
			vhtmp.member = (SLessonMember)this.datas.get(position).get("lessonmember");
			
			// The placeholder is set only when the face URL differs from the one tagged on the
			// view, so rebinding the same student does not flash the placeholder.
			if(vhtmp.ivStudentFace.getTag() == null || !vhtmp.ivStudentFace.getTag().toString().equals(vhtmp.member.student.face)){
				vhtmp.ivStudentFace.setImageResource(R.drawable.self_common_image_layout_face_001_bg);
				vhtmp.ivStudentFace.setTag(vhtmp.member.student.face);
			}
			loadBitmap(vhtmp.member.student.face,vhtmp.ivStudentFace, UnitDAL.getPX(context, 80), 0);
			
			vhtmp.tvStudentName.setText(vhtmp.member.student.name);
			
			//得到家长信息
			boolean hasParent = false; 
			// The first parent whose fields can be read fills the row and stops the loop; a parent
			// that throws is skipped in favour of the next.
			for(SParent modelTMP : vhtmp.member.student.parents){
				try{
					vhtmp.tvStudentParentName.setText(modelTMP.name);
					vhtmp.tvStudentParentPhone.setText(modelTMP.phone);
					// The phone number is stored on the dial button's tag and read back in MemberListItemCallStudentParentOnClickListener to
					// build the tel: URI.
					vhtmp.ivCallStudentParent.setTag(modelTMP.phone);
					hasParent = true;
					break;
				}catch(Exception ex){
					continue;
				}
			}
			//没有家长信息时清空
			if(!hasParent){
				vhtmp.tvStudentParentName.setText("");
				vhtmp.tvStudentParentPhone.setText("");
				vhtmp.ivCallStudentParent.setTag("");
			}
			
			//得到照片信息
			vhtmp.svCallTheRoll.clear();
			vhtmp.svCallTheRoll.setVisibility(View.VISIBLE);
			// No picture yet means roll call is still possible, so the camera button is enabled
			// and any old image is cleared.
			if(vhtmp.member.callpicture.equals("")){
				vhtmp.svCallTheRoll.setTag("");
				vhtmp.ivCallTheRoll.setEnabled(true);
				//图片还原
				vhtmp.ivCallTheRoll.setImageBitmap(null);
			}else{
				vhtmp.ivCallTheRoll.setEnabled(false);
				if(vhtmp.member.callpicture.startsWith("http://")){
					//网络图片
					vhtmp.svCallTheRoll.setTag("");
					if(vhtmp.shownCallPicture == null || !vhtmp.shownCallPicture.equals(vhtmp.member.callpicture)){
						vhtmp.ivCallTheRoll.setImageBitmap(null);
						vhtmp.shownCallPicture = vhtmp.member.callpicture;
					}
					loadBitmap(vhtmp.member.callpicture, vhtmp.ivCallTheRoll, 0, UnitDAL.getPX(context, 110));
				}else{
					//本地图片，格式为"C<id>_<路径>"
					String strID = vhtmp.member.callpicture.trim().substring(1, vhtmp.member.callpicture.trim().indexOf("_"));
					vhtmp.svCallTheRoll.setTag(strID);
					if(!svImages.contains(vhtmp.svCallTheRoll)){svImages.add(vhtmp.svCallTheRoll);}
					if(vhtmp.ivCallTheRoll.getTag() == null || !((MemberViewHolder)vhtmp.ivCallTheRoll.getTag()).member.callpicture.equals(vhtmp.member.callpicture.trim().replace("C"+strID+"_", ""))){
						vhtmp.ivCallTheRoll.setImageBitmap(null);
					}
					loadBitmap(vhtmp.member.callpicture.trim().replace("C"+strID+"_", ""), vhtmp.ivCallTheRoll, 0, UnitDAL.getPX(context, 110));
				}
			}
			
			//得到请假信息
			if(vhtmp.member.stateid.equals("0") || vhtmp.member.stateid.equals("3")){
				vhtmp.ivAskForLeave.setVisibility(View.VISIBLE);
				vhtmp.ivAskForLeave.setEnabled(true);
				vhtmp.ivCancelForLeave.setVisibility(View.GONE);
				vhtmp.ivCancelForLeave.setEnabled(false);
			}else if(vhtmp.member.stateid.equals("2")){
				//请假
				vhtmp.ivAskForLeave.setVisibility(View.GONE);
				vhtmp.ivAskForLeave.setEnabled(false);
				vhtmp.ivCancelForLeave.setVisibility(View.VISIBLE);
				vhtmp.ivCancelForLeave.setEnabled(true);
			}else{
				vhtmp.ivAskForLeave.setVisibility(View.INVISIBLE);
				vhtmp.ivAskForLeave.setEnabled(true);
				vhtmp.ivCancelForLeave.setVisibility(View.GONE);
				vhtmp.ivCancelForLeave.setEnabled(false);
			}
			return cvItem;
		}
	}

	//线程类
	protected class bindLessonInfoRunnable extends MyRunnable {
		public bindLessonInfoRunnable(Context context, Handler handler) {
			super(context, handler);
		}
		public bindLessonInfoRunnable(Context context, Handler handler, ProgressDialog pd) {
			super(context, handler, pd);
		}
		@Override
		protected MyResult deal() throws Exception {
			try {
				// A lesson object from the parameters skips the request: success_3(0) is returned
				// instead, and success replaces lesson only when the result Code is above zero.
				return lesson==null ? SSubjectDAL.getLessonInfo(context, id) : MyResultDAL.success_3(0);
			} catch (Exception ex) {
				throw ex;
			}
		}
		@Override
		protected void success(MyResult result) throws Exception {
			try {
				if(result.Code > 0){
					lesson = (SLesson)result.Data;
				}
			} catch (Exception ex) {
				throw ex;
			}
		}
		@Override
		protected void finish() {
			try{
				//根据课程状态显示调整或课程按钮
				if(lesson != null){
					if(lesson.stateid.equals("1")){
						tvAdjust.setVisibility(View.VISIBLE);
						tvAdjust.setEnabled(true);
						
						tvLesson.setVisibility(View.GONE);
					}else if(lesson.stateid.equals("2")){
						tvAdjust.setVisibility(View.GONE);
						
						tvLesson.setVisibility(View.VISIBLE);
						tvLesson.setEnabled(true);
					}else if(lesson.stateid.equals("3")){
						tvAdjust.setVisibility(View.GONE);
						
						tvLesson.setVisibility(View.GONE);
					}else if(lesson.stateid.equals("4")){
						tvAdjust.setVisibility(View.VISIBLE);
						tvAdjust.setEnabled(true);
						
						tvLesson.setVisibility(View.GONE);
					}else if(lesson.stateid.equals("5")){
						tvAdjust.setVisibility(View.GONE);
						
						tvLesson.setVisibility(View.GONE);
					}else if(lesson.stateid.equals("6")){
						tvAdjust.setVisibility(View.GONE);
						
						tvLesson.setVisibility(View.GONE);
					}else{
						tvAdjust.setVisibility(View.GONE);
						tvLesson.setVisibility(View.GONE);
					}
				}else{
					tvAdjust.setVisibility(View.GONE);
					tvLesson.setVisibility(View.GONE);
				}
				
				//成员
				intMemberListBottom = 0;
        		rlRefreshMemberList.setVisibility(View.VISIBLE);
				new Thread(new refreshMemberListRunnable(context, hdMain, CallTheRollActivity.this.pdMain)).start();
			}catch(Exception ex){
				hdMain.sendMessage(new MyResult(this, ex).toMessage());
			}
			// Runs after the try block, so the base finish step happens even when updating the
			// views fails.
			super.finish();
		}
	}
	
	protected class refreshLessonStateRunnable extends MyRunnable {
		public refreshLessonStateRunnable(Context context, Handler handler) {
			super(context, handler);
		}
		public refreshLessonStateRunnable(Context context, Handler handler, ProgressDialog pd) {
			super(context, handler, pd);
		}
		@Override
		protected MyResult deal() throws Exception {
			try {
				// Unlike bindLessonInfoRunnable, this always asks the server and does not reload
				// the member list. It is used after a roll call to pick up the new lesson state.
				return SSubjectDAL.getLessonInfo(context, id);
			} catch (Exception ex) {
				throw ex;
			}
		}
		@Override
		protected void success(MyResult result) throws Exception {
			try {
				if(result.Code > 0){
					lesson = (SLesson)result.Data;
				}
			} catch (Exception ex) {
				throw ex;
			}
		}
		@Override
		protected void finish() {
			try{
				//根据课程状态显示调整或课程按钮
				if(lesson!= null){
					if(lesson.stateid.equals("1")){
						tvAdjust.setVisibility(View.VISIBLE);
						tvAdjust.setEnabled(true);
						
						tvLesson.setVisibility(View.GONE);
					}else if(lesson.stateid.equals("2")){
						tvAdjust.setVisibility(View.GONE);
						
						tvLesson.setVisibility(View.VISIBLE);
						tvLesson.setEnabled(true);
					}else if(lesson.stateid.equals("3")){
						tvAdjust.setVisibility(View.GONE);
						
						tvLesson.setVisibility(View.GONE);
					}else if(lesson.stateid.equals("4")){
						tvAdjust.setVisibility(View.VISIBLE);
						tvAdjust.setEnabled(true);
						
						tvLesson.setVisibility(View.GONE);
					}else if(lesson.stateid.equals("5")){
						tvAdjust.setVisibility(View.GONE);
						
						tvLesson.setVisibility(View.GONE);
					}else if(lesson.stateid.equals("6")){
						tvAdjust.setVisibility(View.GONE);
						
						tvLesson.setVisibility(View.GONE);
					}else{
						tvAdjust.setVisibility(View.GONE);
						tvLesson.setVisibility(View.GONE);
					}
				}else{
					tvAdjust.setVisibility(View.GONE);
					tvLesson.setVisibility(View.GONE);
				}
			}catch(Exception ex){
				hdMain.sendMessage(new MyResult(this, ex).toMessage());
			}
			super.finish();
		}
	}
	
	protected class refreshMemberListRunnable extends MyRunnable {
		public refreshMemberListRunnable(Context context, Handler handler) {
			super(context, handler);
		}
		public refreshMemberListRunnable(Context context, Handler handler, ProgressDialog pd) {
			super(context, handler, pd);
		}
		@Override
		protected MyResult deal() throws Exception {
			try {
				String strOrder = "";
				// Callers reset the offset to 0 first, so this requests members 0 to 9 of the
				// lesson.
				int intStart = intMemberListBottom;
				int intCount = 10;
				return SSubjectDAL.getLessonMemberList(context, id, strOrder, intStart, intCount);
			} catch (Exception ex) {
				throw ex;
			}
		}
		@Override
		@SuppressWarnings("unchecked")
		protected void success(MyResult result) throws Exception {
			try {
				if(result.Code > 0){
					ArrayList<SLessonMember> oMemberTMP = (ArrayList<SLessonMember>) result.Data;
					
					//把获得的member赋值到新的列表
					List<HashMap<String, Object>> oMembersTMP = new ArrayList<HashMap<String,Object>>();
					for(SLessonMember modelTMP : oMemberTMP)
					{
						try{
							HashMap<String, Object> oMember = new HashMap<String, Object>();
							oMember.put("lessonmember",modelTMP);
							oMembersTMP.add(oMember);
							// After a full page of 10 the offset is 10, so the next onMore asks
							// for members starting at 10.
							intMemberListBottom++;
						}catch(Exception ex){
						}
					}
					
					synchronized(oMembers){
						// The received page replaces the whole list, dropping any rows loaded
						// earlier by onMore.
						oMembers.clear();
						oMembers.addAll(oMembersTMP);
						tvEmptyMemberList.setVisibility(View.GONE);
						fsaMemberList.notifyDataSetChanged();
					}
				}else{
					// A non-positive Code is treated as no members: the list is emptied and the
					// empty-list text shown.
					synchronized(oMembers){
						oMembers.clear();
						tvEmptyMemberList.setVisibility(View.VISIBLE);
						fsaMemberList.notifyDataSetChanged();
					}
				}
			} catch (Exception ex) {
				throw ex;
			}
		}
		@Override
		protected void finish() {
			try{
				rlRefreshMemberList.setVisibility(View.GONE);
				// Tells the list view the pull-to-refresh has ended; bindMemberListRunnable calls
				// doneMore instead.
				wfflMemberList.doneRefresh();
			}catch(Exception ex){
				hdMain.sendMessage(new MyResult(this, ex).toMessage());
			}
			super.finish();
		}
	}
	protected class bindMemberListRunnable extends MyRunnable {
		public bindMemberListRunnable(Context context, Handler handler) {
			super(context, handler);
		}
		public bindMemberListRunnable(Context context, Handler handler, ProgressDialog pd) {
			super(context, handler, pd);
		}
		@Override
		protected MyResult deal() throws Exception {
			try {
				String strOrder = "";
				// Continues from the current offset, which refresh and earlier pages have
				// advanced.
				int intStart = intMemberListBottom;
				int intCount = 10;
				return SSubjectDAL.getLessonMemberList(context, id, strOrder, intStart, intCount);
			} catch (Exception ex) {
				throw ex;
			}
		}
		@Override
		@SuppressWarnings("unchecked")
		protected void success(MyResult result) throws Exception {
			try {
				if(result.Code > 0){
					ArrayList<SLessonMember> oMemberTMP = (ArrayList<SLessonMember>) result.Data;
					
					//把获得的member赋值到新的列表
					List<HashMap<String, Object>> oMembersTMP = new ArrayList<HashMap<String,Object>>();
					for(SLessonMember modelTMP : oMemberTMP)
					{
						try{
							// A member whose studentid is already listed is skipped, but the
							// offset still advances so the next page does not request it again.
							boolean bolTag = true;
							for(Map<String, Object> mapTMP : oMembers){
								try{
									if(!mapTMP.containsKey("lessonmember")){continue;}
									if(((SLessonMember)mapTMP.get("lessonmember")).studentid.equals(modelTMP.studentid)){
										bolTag = false;
										break;
									}
								}catch(Exception exTmp){
									continue;
								}
							}
							
							if(bolTag){
								HashMap<String, Object> oMember = new HashMap<String, Object>();
								oMember.put("lessonmember",modelTMP);
								oMembersTMP.add(oMember);
							}
							intMemberListBottom++;
						}catch(Exception ex){
						}
					}
					
					// Appends only the new members. When Code is not positive the existing list is
					// left unchanged.
					synchronized(oMembers){
						oMembers.addAll(oMembersTMP);
						tvEmptyMemberList.setVisibility(View.GONE);
						fsaMemberList.notifyDataSetChanged();
					}
				}
			} catch (Exception ex) {
				throw ex;
			}
		}
		@Override
		protected void finish() {
			try{
				rlRefreshMemberList.setVisibility(View.GONE);
				// Ends the load-more state of the list view.
				wfflMemberList.doneMore();
			}catch(Exception ex){
				hdMain.sendMessage(new MyResult(this, ex).toMessage());
			}
			super.finish();
		}
	}
	
	protected class cancelForLeaveRunnable extends MyRunnable {
		String lessonid = "";
		String studentid = "";
		public cancelForLeaveRunnable(Context context, String lessonid, String studentid, Handler handler) {
			super(context, handler);
			this.lessonid = lessonid;
			this.studentid = studentid;
		}
		public cancelForLeaveRunnable(Context context, String lessonid, String studentid, Handler handler, ProgressDialog pd) {
			super(context, handler, pd);
			this.lessonid = lessonid;
			this.studentid = studentid;
		}
		@Override
		protected MyResult deal() throws Exception {
			try {
				// Sends the cancel-leave request for the lesson and student captured when the
				// runnable was built.
				return SSubjectDAL.cancelForLeave(context, lessonid, studentid);
			} catch (Exception ex) {
				throw ex;
			}
		}
		@Override
		protected void success(MyResult result) throws Exception {
			try {
				// Resets the matched member to state "0" with no picture. In getView that
				// re-enables the camera button and shows ask-for-leave again.
				synchronized(oMembers){
					for(Map<String, Object> oMemberTMP : oMembers){
						try{
							SLessonMember modelTMP = (SLessonMember) oMemberTMP.get("lessonmember");
							if(modelTMP.lessonid.equals(lessonid) && studentid.equals(modelTMP.studentid)){
								modelTMP.callpicture = "";
								modelTMP.stateid = "0";
								
								fsaMemberList.notifyDataSetChanged();
								break;
							}
						}catch(Exception ex){
						}
					}
				}

				//刷新主页课程列表
				com.galtedex.project.music.teacher.MainActivity.refreshLessonList(CallTheRollActivity.this, context, Config.ACTIVITY_SUBJECT_CALLTHEROLL_REQUEST_CODE);
			} catch (Exception ex) {
				throw ex;
			}
		}
	}
	
	protected class commitByNoPictureRunnable extends MyRunnable {
		private ArrayList<String> studentids;
		public commitByNoPictureRunnable(ArrayList<String> studentids, Context context, Handler handler) {
			super(context, handler);
			this.studentids = studentids;
		}
		public commitByNoPictureRunnable(ArrayList<String> studentids, Context context, Handler handler, ProgressDialog pd) {
			super(context, handler, pd);
			this.studentids = studentids;
		}
		@Override
		protected MyResult deal() throws Exception {
			try {
				//提交
				MyResult workMR = null;
				// An empty or null id list returns a defeat result without contacting the server.
				if(studentids!=null && studentids.size() > 0){
					if(Customer.strType.equals("admin")){
						// For "admin" the roll call is filed under the first teacher of the
						// freshly fetched lesson. If that fetch has a false State, its own result
						// is returned and no roll call is sent.
						workMR = SSubjectDAL.getLessonInfo(context, id);
						if(workMR.State){
							SLesson lesson = (SLesson)workMR.Data;
							workMR = SSubjectDAL.callTheRoll003(context, id, lesson.teachers.get(0).id, studentids);
						}
					}else if(Customer.strType.equals("teacher")){
						// "teacher" and every other account type file the roll call under the
						// logged-in customer's own id.
						workMR = SSubjectDAL.callTheRoll003(context, id, Customer.strID, studentids);
					}else{
						workMR = SSubjectDAL.callTheRoll003(context, id, Customer.strID, studentids);
					}
				}else{
					workMR = MyResultDAL.defeat(this, 1);
				}
				
				return workMR;
			} catch (Exception ex) {
				throw ex;
			}
		}
		@Override
		protected void success(MyResult result) throws Exception {
			try {
				immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception exTmp) {}
			
			try {
				synchronized(oMembers){
					for(Map<String, Object> oMemberTMP : oMembers){
						try{
							SLessonMember modelTMP = (SLessonMember) oMemberTMP.get("lessonmember");
							// Chosen members are marked state "1" without a picture. Several ids
							// are all marked and notified once after the loop, while a single id
							// notifies and stops at its match.
							if(modelTMP.lessonid.equals(id) && studentids.contains(modelTMP.studentid)){
								modelTMP.stateid = "1";
								
								if(studentids != null && studentids.size() >= 2){
									continue;
								}
								fsaMemberList.notifyDataSetChanged();
								break;
							}
						}catch(Exception ex){
						}
					}
					
					if(studentids != null && studentids.size() > 1){
						fsaMemberList.notifyDataSetChanged();
					}
				}
				
				//重新获取课程状态
				tvAdjust.setEnabled(false);
				tvLesson.setEnabled(false);
				new Thread(new refreshLessonStateRunnable(context, hdMain, CallTheRollActivity.this.pdMain)).start();

				//刷新主页课程列表
				com.galtedex.project.music.teacher.MainActivity.refreshLessonList(CallTheRollActivity.this, context, Config.ACTIVITY_SUBJECT_CALLTHEROLL_REQUEST_CODE);
			} catch (Exception ex) {
				throw ex;
			}
		}
	}
}
