/*
 * Shows one lesson's details to a teacher and hosts three switchable panels (lesson spot, student
 * spot, homework) inside a ViewFlipper. The base-class hooks are overridden here: init looks up
 * views, bindParam reads the lesson "id", bindListener wires the tab clicks, and bindData starts a
 * background runnable. That runnable first fetches the task id and then the lesson info in deal,
 * fills the header views in success, and builds and adds the three panels in finish. bindData and
 * the runnables rely on id already being set by bindParam. Each tab's tag holds "1" for the shown
 * panel and "0" otherwise, and blAnimation blocks a second switch for 500 ms. Commit results from
 * the capture and commit screens make all three panels reload.
 */
package com.galtedex.project.music.teacher.subject;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cj5260.common.dal.DateTimeDAL;
import com.galtedex.project.musicforteacher.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyLruCacheForBitmap;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.server.SSubjectDAL;
import lib.dal.business.server.STaskDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SLesson;
import lib.model.business.Config;

public class MainActivity extends MyActivity {	
	private ImageView ivReturn;
	private TextView tvCallTheRoll;
	private ImageView ivTeacherFace;
	private TextView tvTeacherName;
	private TextView tvSubjectName;
	private TextView tvCourseName;
	private TextView tvDate;
	private TextView tvWeek;
	private TextView tvStartTime;
	private TextView tvEndTime;
	private TextView tvShopName;
	private TextView tvClassRoomName;
	private TextView tvNowLesson;
	private TextView tvSumLesson;
	private TextView tvLessonSpot;
	private ImageView ivLessonSpot;
	private TextView tvStudentSpot;
	private ImageView ivStudentSpot;
	private TextView tvHomework;
	private ImageView ivHomework;
	private ViewFlipper vfMain;
	
	private MainLessonSpotView vLessonSpot;
	private MainStudentSpotView vStudentSpot;
	private MainHomeworkView vHomework;
	
	/**
	 * The anonymous listeners use this field because inside them `this` refers to the listener,
	 * not the activity.
	 */
	private Context context=this;
	/**
	 * Only message 99 is handled, and it clears blAnimation. The dispatchMessage and
	 * sendMessageAtTime overrides just delegate to Handler.
	 */
	private Handler hForAnimation=new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
		}		
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 99:
				blAnimation=false;
				break;
			}
		}
		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			return super.sendMessageAtTime(msg, uptimeMillis);
		}		
	};
	/**
	 * Each tab listener sets this to true before switching panels, and the delayed message 99
	 * clears it 500 ms later, so taps during that window are ignored.
	 */
	boolean blAnimation=false;
	
	/**
	 * Lesson id read from the bundle key "id". The empty string means no lesson was given, which
	 * bindData treats as a reason to leave.
	 */
	protected String id="";
	/**
	 * Assigned only in success when the server result has a positive Code; bindData's exit check
	 * also looks at it.
	 */
	protected SLesson lesson=null;
	/**
	 * Set from STaskDAL when that lookup reports State true; otherwise it keeps its previous value
	 * (initially ""). Passed to the lesson-spot and student-spot panels.
	 */
	protected String taskid="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState,R.layout.self_ac_subject_main);
		}
		catch (Exception e) {
			// Errors are turned into a MyResult message on hdMain instead of being thrown out of
			// onCreate.
			hdMain.sendMessage(new MyResult(this,e).toMessage());
		}
	}
	
	@Override
	protected void onDestroy() {
		try{			
			// The panels exist only after bindLessonInfoRunnable.finish has run. If a destroy call
			// throws (for example a null panel), the exception is reported and the finally block
			// still calls super.onDestroy.
			vLessonSpot.destroy();
			vStudentSpot.destroy();
			vHomework.destroy();
		}
		catch(Exception e){
			hdMain.sendMessage(new MyResult(this,e).toMessage());
		}
		finally{
			super.onDestroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rtnBoolean=false;
		try{
			// Hands the return result code to the base key handler, which decides whether the key
			// is consumed.
			rtnBoolean=super.onKeyDown(keyCode,event,Config.ACTIVITY_SUBJECT_MAIN_RESULT_CODE_RETURN);
		}
		catch(Exception e){
			hdMain.sendMessage(new MyResult(this,e).toMessage());
		}
		return rtnBoolean;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores results for requests other than the one this activity uses when it starts
		// screens, such as CallTheRollActivity.
		if(requestCode==Config.ACTIVITY_SUBJECT_MAIN_REQUEST_CODE){
			try{
				// The result code divided by ten selects which screen answered, and the full code
				// gives its outcome. For example, a request code of 12 would match results 120 to
				// 129 (123/10 = 12). In every branch, only that screen's COMMIT code reloads all
				// three panels; other outcomes do nothing.
				if(resultCode/10==Config.ACTIVITY_OTHER_MULTIMEDIA_CAPTURE001_REQUEST_CODE){
					if(resultCode==Config.ACTIVITY_OTHER_MULTIMEDIA_CAPTURE001_RESULT_CODE_COMMIT){
						vLessonSpot.refreshSpotList();
						vStudentSpot.refreshMemberList();
						vHomework.bindHomeworkList();
					}
				}else if(resultCode/10==Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT003_REQUEST_CODE){
					if(resultCode==Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT003_RESULT_CODE_COMMIT){
						vLessonSpot.refreshSpotList();
						vStudentSpot.refreshMemberList();
						vHomework.bindHomeworkList();
					}
				}else if(resultCode/10==Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT004_REQUEST_CODE){
					if(resultCode==Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT004_RESULT_CODE_COMMIT){
						vLessonSpot.refreshSpotList();
						vStudentSpot.refreshMemberList();
						vHomework.bindHomeworkList();
					}
				}else if(resultCode/10==Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT005_REQUEST_CODE){
					if(resultCode==Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT005_RESULT_CODE_COMMIT){
						vLessonSpot.refreshSpotList();
						vStudentSpot.refreshMemberList();
						vHomework.bindHomeworkList();
					}
				}else if(resultCode/10==Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT006_REQUEST_CODE){
					if(resultCode==Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT006_RESULT_CODE_COMMIT){
						vLessonSpot.refreshSpotList();
						vStudentSpot.refreshMemberList();
						vHomework.bindHomeworkList();
					}
				}else if(resultCode/10==Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT007_REQUEST_CODE){
					if(resultCode==Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT007_RESULT_CODE_COMMIT){
						vLessonSpot.refreshSpotList();
						vStudentSpot.refreshMemberList();
						vHomework.bindHomeworkList();
					}
				}
			}
			catch(Exception e){
				hdMain.sendMessage(new MyResult(this,e).toMessage());
			}
		}
	}
	
	@Override
	protected void init() throws Exception {
		try{
			// Creates a new bitmap cache in the inherited mcImageList field before any view work.
			this.mcImageList=new MyLruCacheForBitmap();
			this.ivReturn=(ImageView)this.findViewById(R.id.ivReturnForSubjectMainAC);
			this.tvCallTheRoll=(TextView)this.findViewById(R.id.tvCallTheRollForSubjectMainAC);
			this.ivTeacherFace=(ImageView)this.findViewById(R.id.ivTeacherFaceForSubjectMainAC);
			this.tvTeacherName=(TextView)this.findViewById(R.id.tvTeacherNameForSubjectMainAC);
			this.tvSubjectName=(TextView)this.findViewById(R.id.tvSubjectNameForSubjectMainAC);
			this.tvCourseName=(TextView)this.findViewById(R.id.tvCourseNameForSubjectMainAC);
			this.tvDate=(TextView)this.findViewById(R.id.tvDateForSubjectMainAC);
			this.tvWeek=(TextView)this.findViewById(R.id.tvWeekForSubjectMainAC);
			this.tvStartTime=(TextView)this.findViewById(R.id.tvStartTimeForSubjectMainAC);
			this.tvEndTime=(TextView)this.findViewById(R.id.tvEndTimeForSubjectMainAC);
			this.tvShopName=(TextView)this.findViewById(R.id.tvShopNameForSubjectMainAC);
			this.tvClassRoomName=(TextView)this.findViewById(R.id.tvClassRoomNameForSubjectMainAC);
			this.tvNowLesson=(TextView)this.findViewById(R.id.tvNowLessonForSubjectMainAC);
			this.tvSumLesson=(TextView)this.findViewById(R.id.tvSumLessonForSubjectMainAC);
			this.tvLessonSpot=(TextView)this.findViewById(R.id.tvLessonSpotForSubjectMainAC);
			this.ivLessonSpot=(ImageView)this.findViewById(R.id.ivLessonSpotForSubjectMainAC);
			this.tvStudentSpot=(TextView)this.findViewById(R.id.tvStudentSpotForSubjectMainAC);
			this.ivStudentSpot=(ImageView)this.findViewById(R.id.ivStudentSpotForSubjectMainAC);
			this.tvHomework=(TextView)this.findViewById(R.id.tvHomeworkForSubjectMainAC);
			this.ivHomework=(ImageView)this.findViewById(R.id.ivHomeworkForSubjectMainAC);
			this.vfMain=(ViewFlipper)this.findViewById(R.id.vfMainForSubjectMainAC);
		}
		catch(Exception e){
			throw e;
		}
	}

	@Override
	protected void bindParam(Bundle param) throws Exception {
		try{
			// A null bundle or a missing key leaves id as "".
			if(param!=null){
				if(param.containsKey("id")){
					this.id=param.getString("id");
				}
			}
		}
		catch(Exception e){
			throw e;
		}
	}

	@Override
	protected void bindListener() throws Exception {
		try{
			this.ivReturn.setOnClickListener(this.ivReturnOnClickListener);
			this.tvCallTheRoll.setOnClickListener(this.tvCallTheRollOnClickListener);
			this.tvLessonSpot.setOnClickListener(this.tvLessonSpotOnClickListener);
			this.tvStudentSpot.setOnClickListener(this.tvStudentSpotOnClickListener);
			this.tvHomework.setOnClickListener(this.tvHomeworkOnClickListener);
		}
		catch(Exception e){
			throw e;
		}
	}
	
	private View.OnClickListener ivReturnOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try{
				// If no view has focus, getCurrentFocus returns null and the call throws. The
				// empty catch swallows this, so navigation still happens.
				immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
			catch(Exception e){}
			try{
				// Returns to the caller with the return code, then plays the closing transition.
				fallback(context, Config.ACTIVITY_SUBJECT_MAIN_RESULT_CODE_RETURN);
				overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
			}
			catch(Exception e){
				hdMain.sendMessage(new MyResult(MainActivity.this,e).toMessage());
			}
		}
	};
	private View.OnClickListener tvCallTheRollOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try{
				immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
			catch(Exception e){}
			try{
				Intent intent=new Intent(context,CallTheRollActivity.class);
				// Passes the same lesson id on. The answer comes back to onActivityResult under
				// the subject main request code.
				intent.putExtra("id",id);
				startActivityForResult(intent, Config.ACTIVITY_SUBJECT_MAIN_REQUEST_CODE);
				overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
			}
			catch(Exception e){
				hdMain.sendMessage(new MyResult(MainActivity.this,e).toMessage());
			}
		}
	};
	private View.OnClickListener tvLessonSpotOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try{
				immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
			catch(Exception e){}
			try{
				// The click is ignored while a switch is in progress or when this tab is already
				// active (tag "1"). The finally block schedules the reset even if showLessonSpot
				// throws, so blAnimation cannot stay true.
				if(!blAnimation){
					if(tvLessonSpot.getTag().toString().equals("0")){
						blAnimation=true;
						try{
							showLessonSpot();
						}
						finally{
							hForAnimation.sendEmptyMessageDelayed(99,500);
						}
					}
				}
			}
			catch(Exception e){
				hdMain.sendMessage(new MyResult(MainActivity.this,e).toMessage());
			}
		}
	};
	private View.OnClickListener tvStudentSpotOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try{
				immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
			catch(Exception e){}
			try{
				if(!blAnimation){
					// Same guard as the lesson tab: the switch runs only when idle and only if
					// this tab is not the active one.
					if(tvStudentSpot.getTag().toString().equals("0")){
						blAnimation=true;
						try{
							showStudentSpot();
						}
						finally{
							hForAnimation.sendEmptyMessageDelayed(99,500);
						}
					}
				}
			}
			catch(Exception e){
				hdMain.sendMessage(new MyResult(MainActivity.this,e).toMessage());
			}
		}
	};
	private View.OnClickListener tvHomeworkOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try{
				immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
			catch(Exception e){}
			try{
				if(!blAnimation){
					// Same guard again, for the homework tab.
					if(tvHomework.getTag().toString().equals("0")){
						blAnimation=true;
						try{
							showHomework();
						}
						finally{
							hForAnimation.sendEmptyMessageDelayed(99,500);
						}
					}
				}
			}
			catch(Exception e){
				hdMain.sendMessage(new MyResult(MainActivity.this,e).toMessage());
			}
		}
	};
	
	/**
	 * Loads the left_in/right_out animation pair, keeps only the currently shown child, appends
	 * the lesson panel and flips to it, then marks this tab active in the tags.
	 */
	private void showLessonSpot() throws Exception{
		try{
			this.vfMain.setInAnimation(AnimationUtils.loadAnimation(this.context, R.anim.com_cj5260_common_left_in));
			this.vfMain.setOutAnimation(AnimationUtils.loadAnimation(this.context, R.anim.com_cj5260_common_right_out));
			// Iterates from the end so that each removal does not shift the indexes still to be
			// visited.
			for(int intfor=this.vfMain.getChildCount()-1; intfor>=0; intfor--){
				try{
					if(this.vfMain.getChildAt(intfor)==this.vfMain.getCurrentView()){}else{
						this.vfMain.removeViewAt(intfor);
					}
				}catch(Exception e){}
			}
			// After pruning, the flipper holds only the current view, so the appended panel is
			// next. Example with children [lesson, student, homework] and student showing: indexes
			// 2 and 0 are removed, leaving [student]; adding gives [student, lesson], and showNext
			// shows lesson.
			this.vfMain.addView(this.vLessonSpot.vMain);
			this.vfMain.showNext();
			
			tvLessonSpot.setTag("1");
			tvStudentSpot.setTag("0");
			tvHomework.setTag("0");
			refreshSpotTabStatus();
		}
		catch(Exception e){
			throw e;
		}
	}
	/**
	 * Picks the animation pair by which panel is leaving: right_in/left_out when the lesson panel
	 * is current, left_in/right_out otherwise (the homework panel).
	 */
	private void showStudentSpot() throws Exception{
		try{
			if(this.vLessonSpot.vMain==this.vfMain.getCurrentView()){
				this.vfMain.setInAnimation(AnimationUtils.loadAnimation(this.context, R.anim.com_cj5260_common_right_in));
				this.vfMain.setOutAnimation(AnimationUtils.loadAnimation(this.context, R.anim.com_cj5260_common_left_out));
			}else{
				this.vfMain.setInAnimation(AnimationUtils.loadAnimation(this.context, R.anim.com_cj5260_common_left_in));
				this.vfMain.setOutAnimation(AnimationUtils.loadAnimation(this.context, R.anim.com_cj5260_common_right_out));
			}
			for(int intfor=this.vfMain.getChildCount()-1; intfor>=0; intfor--){
				try{
					if(this.vfMain.getChildAt(intfor)==this.vfMain.getCurrentView()){}else{
						this.vfMain.removeViewAt(intfor);
					}
				}catch(Exception e){}
			}
			this.vfMain.addView(this.vStudentSpot.vMain);
			this.vfMain.showNext();
			
			tvLessonSpot.setTag("0");
			tvStudentSpot.setTag("1");
			tvHomework.setTag("0");
			refreshSpotTabStatus();
		}
		catch(Exception e){
			throw e;
		}
	}
	/**
	 * Always uses right_in/left_out, then prunes, appends and flips exactly as the other show
	 * methods do.
	 */
	private void showHomework() throws Exception{
		try{
			this.vfMain.setInAnimation(AnimationUtils.loadAnimation(this.context, R.anim.com_cj5260_common_right_in));
			this.vfMain.setOutAnimation(AnimationUtils.loadAnimation(this.context, R.anim.com_cj5260_common_left_out));
			for(int intfor=this.vfMain.getChildCount()-1; intfor>=0; intfor--){
				try{
					if(this.vfMain.getChildAt(intfor)==this.vfMain.getCurrentView()){}else{
						this.vfMain.removeViewAt(intfor);
					}
				}catch(Exception e){}
			}
			this.vfMain.addView(this.vHomework.vMain);
			this.vfMain.showNext();
			
			tvLessonSpot.setTag("0");
			tvStudentSpot.setTag("0");
			tvHomework.setTag("1");
			refreshSpotTabStatus();
		}
		catch(Exception e){
			throw e;
		}
	}
	/**
	 * Reads the three tags. The tab tagged "1" shows its indicator image and is disabled, so
	 * tapping the active tab does nothing. The others hide the indicator with INVISIBLE, which
	 * keeps its layout space, and stay enabled.
	 */
	private void refreshSpotTabStatus() throws Exception{
		try{
			if(tvLessonSpot.getTag().toString().equals("1")){
				ivLessonSpot.setVisibility(View.VISIBLE);
				tvLessonSpot.setEnabled(false);
			}else{
				ivLessonSpot.setVisibility(View.INVISIBLE);
				tvLessonSpot.setEnabled(true);
			}
			if(tvStudentSpot.getTag().toString().equals("1")){
				ivStudentSpot.setVisibility(View.VISIBLE);
				tvStudentSpot.setEnabled(false);
			}else{
				ivStudentSpot.setVisibility(View.INVISIBLE);
				tvStudentSpot.setEnabled(true);
			}
			if(tvHomework.getTag().toString().equals("1")){
				ivHomework.setVisibility(View.VISIBLE);
				tvHomework.setEnabled(false);
			}else{
				ivHomework.setVisibility(View.INVISIBLE);
				tvHomework.setEnabled(true);
			}
		}
		catch(Exception e){
			throw e;
		}
	}
	
	@Override
	protected void bindData() throws Exception {
		try{
			super.bindData();
			// With no id and no lesson already loaded, the activity returns at once instead of
			// loading.
			if(id.equals("")&&lesson==null){
				this.fallback(this.context,Config.ACTIVITY_SUBJECT_MAIN_RESULT_CODE_RETURN);
				overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
			}else{
				// The load runs on a new thread, with pdMain handed to the runnable. The panels
				// are created only when this runnable's finish runs.
				new Thread(new bindLessonInfoRunnable(context,hdMain,pdMain)).start();
			}
		}
		catch(Exception e){
			throw e;
		}
	}

	@Override
	public void refreshData() throws Exception {
		try{
			super.refreshData();
			// Repeats the same fetch, but this runnable's finish refreshes the existing panels
			// instead of creating them. Before the bind runnable has built them, those refresh
			// calls throw and are reported through hdMain.
			new Thread(new refreshLessonInfoRunnable(context,hdMain,pdMain)).start();
		}
		catch(Exception e){
			throw e;
		}
	}
	
	protected class bindLessonInfoRunnable extends MyRunnable{
		public bindLessonInfoRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}
		public bindLessonInfoRunnable(Context context, Handler hdMain,
				ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}
		
		@Override
		protected MyResult deal() throws Exception {
			try{
				// The task id is fetched before the lesson info, so taskid is set by the time
				// finish builds the panels. The lesson-info result is returned and becomes the
				// argument to success.
				MyResult resultTMP=STaskDAL.getTaskIDByLessonID(context, id);
				if(resultTMP.State){
					taskid=resultTMP.Data.toString();
				}
				return SSubjectDAL.getLessonInfo(context, id);
			}
			catch(Exception e){
				throw e;
			}
		}

		@Override
		protected void success(MyResult result) throws Exception {
			try{
				SimpleDateFormat dfDate;
				Date dtTMP;
				// Views are updated only for a positive Code; otherwise they keep their earlier
				// content.
				if (result.Code > 0) {
					lesson=(SLesson) result.Data;					
					// Only the first teacher is shown. An empty face value falls back to the
					// default drawable. Otherwise the face value is stored as the image view's tag
					// and passed to loadBitmap. No teachers clears the name and shows the default
					// drawable.
					if(lesson.teachers.size()>0){
						tvTeacherName.setText(lesson.teachers.get(0).name);
						if(lesson.teachers.get(0).face.equals("")){
							ivTeacherFace.setImageResource(R.drawable.self_common_image_layout_face_001_bg);
						}else{
							ivTeacherFace.setTag(lesson.teachers.get(0).face);
							loadBitmap(lesson.teachers.get(0).face,ivTeacherFace);
						}
					}else{
						tvTeacherName.setText("");
						ivTeacherFace.setImageResource(R.drawable.self_common_image_layout_face_001_bg);
					}
					tvDate.setText(lesson.date);
					// lesson.date must match yyyy-MM-dd. Otherwise parse throws ParseException,
					// which propagates out of success and leaves the later fields unset. The
					// day-of-week text is derived from the parsed date.
					dfDate=new SimpleDateFormat("yyyy-MM-dd");
					dtTMP=dfDate.parse(lesson.date);
					tvWeek.setText(DateTimeDAL.getDayOfWeekChinessString(dtTMP));
					tvStartTime.setText(lesson.starttime);
					tvEndTime.setText(lesson.endtime);
					if(lesson.shop==null){
						tvShopName.setText("");
					}else{
						tvShopName.setText(lesson.shop.name);
					}
					tvClassRoomName.setText(lesson.classroomname);
					tvNowLesson.setText(lesson.position);
					// Without a class, the subject and course views get the fixed placeholder text
					// and the total shows "0".
					if(lesson._class==null){
						tvSubjectName.setText("\u03b4\u05aa");
						tvCourseName.setText("\u03b4\u05aa");
						tvSumLesson.setText("0");
					}else{
						// Avoids showing the same name twice. If the course name contains the
						// trimmed subject name, only the course is shown; if instead the subject
						// contains the trimmed course, only the subject is shown; otherwise both
						// are shown. For example, subject "Piano" with course "Piano Level 1"
						// shows only the course. An empty subject name always matches (indexOf("")
						// is 0).
						if(lesson._class.coursename.indexOf(lesson._class.subjectname.trim())>=0){
							tvSubjectName.setVisibility(View.GONE);
							tvCourseName.setVisibility(View.VISIBLE);
							tvCourseName.setText(lesson._class.coursename);
						}else if(lesson._class.subjectname.indexOf(lesson._class.coursename.trim())>=0){
							tvSubjectName.setVisibility(View.VISIBLE);
							tvSubjectName.setText(lesson._class.subjectname);
							tvCourseName.setVisibility(View.GONE);
						}else{
							tvSubjectName.setVisibility(View.VISIBLE);
							tvSubjectName.setText(lesson._class.subjectname);
							tvCourseName.setVisibility(View.VISIBLE);
							tvCourseName.setText(lesson._class.coursename);
						}
						tvSumLesson.setText(lesson._class.total);
					}
				}
			}
			catch(Exception e){
				throw e;
			}
		}
		@Override
		protected void finish() {
			try{
				// Builds the three panels with the lesson id and the fetched taskid (the homework
				// panel takes no taskid). They are added in the order lesson, student, homework,
				// so the lesson panel sits at index 0.
				vLessonSpot=new MainLessonSpotView(context,id,taskid,46);
				vfMain.addView(vLessonSpot.vMain);
				vStudentSpot=new MainStudentSpotView(context,id,taskid,46);
				vfMain.addView(vStudentSpot.vMain);			
				vHomework=new MainHomeworkView(context,id,46);
				vfMain.addView(vHomework.vMain);
			}
			catch(Exception e){
				hdMain.sendMessage(new MyResult(this,e).toMessage());
			}
			// Runs even if building the panels fails, because that catch reports the error instead
			// of rethrowing.
			super.finish();
		}
	}
	/**
	 * Has the same deal and success logic as bindLessonInfoRunnable and differs only in finish.
	 */
	protected class refreshLessonInfoRunnable extends MyRunnable{
		public refreshLessonInfoRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}
		public refreshLessonInfoRunnable(Context context, Handler hdMain,
				ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}
		
		@Override
		protected MyResult deal() throws Exception {
			try{
				// As in the bind runnable, taskid is updated only when the lookup reports State
				// true. The panels already built keep the taskid they were given at construction.
				MyResult resultTMP=STaskDAL.getTaskIDByLessonID(context, id);
				if(resultTMP.State){
					taskid=resultTMP.Data.toString();
				}
				return SSubjectDAL.getLessonInfo(context, id);
			}
			catch(Exception e){
				throw e;
			}
		}

		@Override
		protected void success(MyResult result) throws Exception {
			try{
				SimpleDateFormat dfDate;
				Date dtTMP;
				// A non-positive Code leaves every header view unchanged.
				if (result.Code > 0) {
					lesson=(SLesson) result.Data;					
					if(lesson.teachers.size()>0){
						tvTeacherName.setText(lesson.teachers.get(0).name);
						if(lesson.teachers.get(0).face.equals("")){
							ivTeacherFace.setImageResource(R.drawable.self_common_image_layout_face_001_bg);
						}else{
							ivTeacherFace.setTag(lesson.teachers.get(0).face);
							loadBitmap(lesson.teachers.get(0).face,ivTeacherFace);
						}
					}else{
						tvTeacherName.setText("");
						ivTeacherFace.setImageResource(R.drawable.self_common_image_layout_face_001_bg);
					}
					tvDate.setText(lesson.date);
					dfDate=new SimpleDateFormat("yyyy-MM-dd");
					dtTMP=dfDate.parse(lesson.date);
					tvWeek.setText(DateTimeDAL.getDayOfWeekChinessString(dtTMP));
					tvStartTime.setText(lesson.starttime);
					tvEndTime.setText(lesson.endtime);
					if(lesson.shop==null){
						tvShopName.setText("");
					}else{
						tvShopName.setText(lesson.shop.name);
					}
					tvClassRoomName.setText(lesson.classroomname);
					tvNowLesson.setText(lesson.position);
					// The same placeholder and name-deduplication rules as the bind runnable apply
					// here.
					if(lesson._class==null){
						tvSubjectName.setText("\u03b4\u05aa");
						tvCourseName.setText("\u03b4\u05aa");
						tvSumLesson.setText("0");
					}else{
						if(lesson._class.coursename.indexOf(lesson._class.subjectname.trim())>=0){
							tvSubjectName.setVisibility(View.GONE);
							tvCourseName.setVisibility(View.VISIBLE);
							tvCourseName.setText(lesson._class.coursename);
						}else if(lesson._class.subjectname.indexOf(lesson._class.coursename.trim())>=0){
							tvSubjectName.setVisibility(View.VISIBLE);
							tvSubjectName.setText(lesson._class.subjectname);
							tvCourseName.setVisibility(View.GONE);
						}else{
							tvSubjectName.setVisibility(View.VISIBLE);
							tvSubjectName.setText(lesson._class.subjectname);
							tvCourseName.setVisibility(View.VISIBLE);
							tvCourseName.setText(lesson._class.coursename);
						}
						tvSumLesson.setText(lesson._class.total);
					}
				}
			}
			catch(Exception e){
				throw e;
			}
		}
		@Override
		protected void finish() {
			try{
				// Reloads the panels already added to the flipper. If one refresh throws, the
				// panels after it are skipped and the error is reported.
				vLessonSpot.refreshData();
				vStudentSpot.refreshData();
				vHomework.refreshData();
			}
			catch(Exception e){
				hdMain.sendMessage(new MyResult(this,e).toMessage());
			}
			super.finish();
		}
	}
}
