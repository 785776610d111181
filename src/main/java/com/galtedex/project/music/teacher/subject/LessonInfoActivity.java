/*
 * Shows the details of one lesson, identified by an "id" bundle extra, and lists the other
 * students in its class. Three MyRunnable workers are started in separate threads from bindData:
 * one loads the lesson record, one checks whether the lesson has a task to decide if the spot
 * button appears, and one loads classmates into a row container. Each worker's deal makes the
 * server call and its success step fills views only when the result Code is positive. The return
 * icon leaves through the base class's fallback, and the spot button opens SpotListActivity for a
 * result.
 */
package com.galtedex.project.music.teacher.subject;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cj5260.common.dal.UnitDAL;
import com.galtedex.project.musicforteacher.R;

import java.util.ArrayList;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyLruCacheForBitmap;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.server.SStudentDAL;
import lib.dal.business.server.SSubjectDAL;
import lib.dal.business.server.STaskDAL;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SLesson;
import lib.model.business.server.SStudent;
import lib.model.business.Config;

public class LessonInfoActivity extends MyActivity {
	
	/**
	 * Always this activity itself, used by the workers and listeners as their Context and cast to
	 * Activity to reach the focused view.
	 */
	private Context context;
	/**
	 * Lesson id from the launch bundle; stays "" when no "id" extra arrives, and that empty value
	 * is then sent in all three server calls.
	 */
	private String id;
	/**
	 * Stays null until the lesson-info worker succeeds with a positive Code.
	 */
	private SLesson lesson;

	private ImageView ivReturn;
	private TextView tvDate;
	private TextView tvWeek;
	private TextView tvStartTime;
	private TextView tvSubjectName;
	private TextView tvCourseName;
	private TextView tvClassroomName;
	private TextView tvTeacherName;
	private TextView tvClassPosition;
	private TextView tvClassTotal;
	private TextView tvClassSpan;
	private TextView tvShopName;
	private TextView tvShopAddress;
	private LinearLayout llClassmate;
	private LinearLayout llClassmateList;
	private Button btnLessonSpot;
	
	public LessonInfoActivity(){
		this.context=this;
		this.id="";
		this.lesson=null;
	}
	
    /**
     * Hands the layout to the base class; any exception is turned into a MyResult message on
     * hdMain instead of being thrown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	try{
    		super.onCreate(savedInstanceState, R.layout.self_ac_subject_lessoninfo);
    	} catch (Exception e){
            hdMain.sendMessage(new MyResult(this, e).toMessage());
        }
    }
    
    /**
     * Delegates key handling to the base class with this screen's return result code; if that
     * throws, the error goes to hdMain and false is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean bolResult=false;
    	
    	try{
	    	bolResult=super.onKeyDown(keyCode, event, Config.ACTIVITY_SUBJECT_LESSONINFO_RESULT_CODE_RETURN); 
    	} catch (Exception e){
            hdMain.sendMessage(new MyResult(this, e).toMessage());
        }
		
		return bolResult;
    }
    
	@Override
	protected void init() throws Exception {
		try{
			// A fresh bitmap cache is created here and is what the classmate rows check before
			// loading a face image.
			this.mcImageList=new MyLruCacheForBitmap();
			this.ivReturn=(ImageView)findViewById(R.id.ivReturnForSubjectLessonInfoAC);
			this.tvDate=(TextView)findViewById(R.id.tvDateForSubjectLessonInfoAC);
			this.tvWeek=(TextView)findViewById(R.id.tvWeekForSubjectLessonInfoAC);
			this.tvStartTime=(TextView)findViewById(R.id.tvStartTimeForSubjectLessonInfoAC);
			this.tvSubjectName=(TextView)findViewById(R.id.tvSubjectNameForSubjectLessonInfoAC);
			this.tvCourseName=(TextView)findViewById(R.id.tvCourseNameForSubjectLessonInfoAC);
			this.tvClassroomName=(TextView)findViewById(R.id.tvClassroomNameForSubjectLessonInfoAC);
			this.tvTeacherName=(TextView)findViewById(R.id.tvTeacherNameForSubjectLessonInfoAC);
			this.tvClassPosition=(TextView)findViewById(R.id.tvClassPositionForSubjectLessonInfoAC);
			this.tvClassTotal=(TextView)findViewById(R.id.tvClassTotalForSubjectLessonInfoAC);
			this.tvClassSpan=(TextView)findViewById(R.id.tvClassSpanForSubjectLessonInfoAC);
			this.tvShopName=(TextView)findViewById(R.id.tvShopNameForSubjectLessonInfoAC);
			this.tvShopAddress=(TextView)findViewById(R.id.tvShopAddressForSubjectLessonInfoAC);
			this.llClassmate=(LinearLayout)findViewById(R.id.llClassmateForSubjectLessonInfoAC);
			this.llClassmateList=(LinearLayout)findViewById(R.id.llClassmateListForSubjectLessonInfoAC);
			this.btnLessonSpot=(Button)findViewById(R.id.btnLessonSpotForSubjectLessonInfoAC);
		}
		catch(Exception e){
			throw e;
		}
	}

	@Override
	protected void bindParam(Bundle bdParam) throws Exception {
		try{
			// The id is only replaced when a bundle exists and holds the "id" key; otherwise it
			// keeps the constructor's "".
			if(bdParam!=null){
				if(bdParam.containsKey("id")){
					this.id=bdParam.getString("id");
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
			this.btnLessonSpot.setOnClickListener(this.btnLessonSpotOnClickListener);
		}
		catch(Exception e){
			throw e;
		}
	}

	@Override
	protected void bindData() throws Exception {
		try{
			super.bindData();
			
			this.bindLessonInfo();
			
			// The button is hidden before its worker starts, so it only shows once the task lookup
			// succeeds.
			this.btnLessonSpot.setVisibility(View.GONE);
			//获取课节的任务ID，获取成功时btnLessonSpot设置为可见
			(new Thread(new bindLessonSpotRunnable(context, hdMain, pdMain))).start();
			
			// The three workers run on independent threads, so the order in which lesson info, the
			// spot button and classmates appear is not fixed.
			this.bindClassmateList();
		}
		catch(Exception e){
			throw e;
		}
	}

	private void bindLessonInfo() throws Exception{
    	try{
			(new Thread(new bindLessonInfoRunnable(this.context, this.hdMain, this.pdMain))).start();
		}
		catch(Exception e){
			throw e;
		}
    }
	
	/**
	 * Fetches the lesson by id and fills the header views from the returned SLesson.
	 */
	private class bindLessonInfoRunnable extends MyRunnable {
	    
	    public bindLessonInfoRunnable(Context context, Handler handler) {
	        super(context, handler);
	    }
	    
	    public bindLessonInfoRunnable(Context context, Handler handler,ProgressDialog pd) {
	        super(context, handler,pd);
	    }

		@Override
		protected MyResult deal() throws Exception {
			try{
				return SSubjectDAL.getLessonInfo(this.context,LessonInfoActivity.this.id);
			}
			catch(Exception e){
				throw e;
			}
		}

		@Override
		protected void success(MyResult result) throws Exception {
			try{
				// A Code of zero or less leaves every view as laid out and lesson stays null.
				if(result.Code > 0){
					LessonInfoActivity.this.lesson=(SLesson)result.Data;
					
					LessonInfoActivity.this.tvDate.setText(LessonInfoActivity.this.lesson.date);
					LessonInfoActivity.this.tvWeek.setText("");
					LessonInfoActivity.this.tvStartTime.setText(LessonInfoActivity.this.lesson.starttime);
					// With no _class, both name views keep their layout state and total and span
					// are not set.
					if(LessonInfoActivity.this.lesson._class!=null){
						// 课程名与科目名互相包含时只显示较长的一个
						if(LessonInfoActivity.this.lesson._class.coursename.indexOf(LessonInfoActivity.this.lesson._class.subjectname.trim())>=0){
							LessonInfoActivity.this.tvSubjectName.setVisibility(View.GONE);
							LessonInfoActivity.this.tvCourseName.setVisibility(View.VISIBLE);
							LessonInfoActivity.this.tvCourseName.setText(LessonInfoActivity.this.lesson._class.coursename);
						}
						else{
							// Example: subject "Piano Basics" and course "Piano": the course does
							// not contain "Piano Basics", but the subject contains "Piano", so
							// only the subject view shows; "Piano Grade 3" against "Piano" takes
							// the earlier branch and shows only the course.
							if(LessonInfoActivity.this.lesson._class.subjectname.indexOf(LessonInfoActivity.this.lesson._class.coursename.trim())>=0){							
								LessonInfoActivity.this.tvSubjectName.setVisibility(View.VISIBLE);
								LessonInfoActivity.this.tvSubjectName.setText(LessonInfoActivity.this.lesson._class.subjectname);
								LessonInfoActivity.this.tvCourseName.setVisibility(View.GONE);
							}
							else{
								LessonInfoActivity.this.tvSubjectName.setVisibility(View.VISIBLE);
								LessonInfoActivity.this.tvSubjectName.setText(LessonInfoActivity.this.lesson._class.subjectname);
								LessonInfoActivity.this.tvCourseName.setVisibility(View.VISIBLE);
								LessonInfoActivity.this.tvCourseName.setText(LessonInfoActivity.this.lesson._class.coursename);
							}
						}
					}
					LessonInfoActivity.this.tvClassroomName.setText(LessonInfoActivity.this.lesson.classroomname);
					// Only the first teacher in the list is shown; with an empty list the teacher
					// view keeps its layout text.
					if(LessonInfoActivity.this.lesson.teachers.size()>0){
						LessonInfoActivity.this.tvTeacherName.setText(LessonInfoActivity.this.lesson.teachers.get(0).name);
					}
					LessonInfoActivity.this.tvClassPosition.setText(LessonInfoActivity.this.lesson.position);
					if(LessonInfoActivity.this.lesson._class!=null){
						LessonInfoActivity.this.tvClassTotal.setText(LessonInfoActivity.this.lesson._class.total);
						LessonInfoActivity.this.tvClassSpan.setText(LessonInfoActivity.this.lesson._class.span);
					}
					// A missing shop clears both shop views rather than leaving earlier text.
					if(LessonInfoActivity.this.lesson.shop==null){
						LessonInfoActivity.this.tvShopName.setText("");
						LessonInfoActivity.this.tvShopAddress.setText("");
					}
					else{
						LessonInfoActivity.this.tvShopName.setText(LessonInfoActivity.this.lesson.shop.name);
						LessonInfoActivity.this.tvShopAddress.setText(LessonInfoActivity.this.lesson.shop.address);
					}
				}
			}
			catch(Exception e){
				throw e;
			}
		}
		
	}
	
    /**
     * Hiding the container and removing old rows before starting the worker keeps a reload from
     * stacking duplicate rows.
     */
    private void bindClassmateList() throws Exception{
    	try{
	    	this.llClassmate.setVisibility(View.GONE);
	    	this.llClassmateList.removeAllViews();
	    	(new Thread(new bindClassmateListRunnable(this.context, this.hdMain, this.pdMain))).start();
    	}
    	catch(Exception e){
    		throw e;
    	}
    }
    
	/**
	 * Loads the students of the class and adds one inflated row per student to llClassmateList.
	 */
	private class bindClassmateListRunnable extends MyRunnable {

	    public bindClassmateListRunnable(Context context, Handler handler) {
	        super(context, handler);
	    }
	    
	    public bindClassmateListRunnable(Context context, Handler handler,ProgressDialog pd) {
	        super(context, handler,pd);
	    }
	
	    @Override
	    protected MyResult deal() throws Exception {
	    	try{
	    		String strOrder="";
	    		int intStart=0;
	    		// Start 0 with a count of 10000 asks for the whole list in one page; the empty
	    		// order string is passed through unchanged.
	    		int intCount=10000;
	    		return SStudentDAL.getStudentListByClass(this.context, LessonInfoActivity.this.id, strOrder, intStart, intCount);
	    	}
	    	catch(Exception e){
	    		throw e;
	    	}
	    }
	
	    @Override
	    protected void success(MyResult result) throws Exception {
	    	try{
	            if (result.Code > 0) {
	            	// Data is cast to a list of SStudent; the rows are added in the order the list
	            	// returns them.
	            	ArrayList<SStudent> liStudent=(ArrayList<SStudent>)result.Data;
	            	for(SStudent student:liStudent){
	            		// Each student has its own try, so a failure building one row skips just
	            		// that student and the loop goes on.
	            		try{
	            			// 同学列表中不显示当前孩子
	            			if(!student.id.equals(Customer.strChildID)){
		                		View vStudent=LayoutInflater.from(context).inflate(R.layout.self_vw_subject_lessoninfo_studentlist_item, null);
		                		// The student object is kept as the row's tag for the row click
		                		// listener.
		                		vStudent.setTag(student);
		                		vStudent.setOnClickListener(LessonInfoActivity.this.ClassmateListItemOnClickListener);
		                		
		                		ImageView ivStudentFace=(ImageView)vStudent.findViewById(R.id.ivStudentFaceForSubjectLessonInfoStudentListItemVW);
		                		// The face key is stored on the image view's tag before any load
		                		// starts.
		                		ivStudentFace.setTag(student.face);
		                		// An empty face key leaves the layout's default image.
		                		if(!student.face.equals("")){
			        				if(LessonInfoActivity.this.mcImageList.get(student.face)!=null){
			        					ivStudentFace.setImageBitmap(LessonInfoActivity.this.mcImageList.get(student.face));
			        				}
			        				else{
										// On a cache miss the image is loaded at 30 dp square,
										// converted to pixels for this device, in RGB_565, which
										// uses two bytes per pixel and keeps no alpha.
										LessonInfoActivity.this.loadBitmap(student.face, ivStudentFace, Bitmap.Config.RGB_565, UnitDAL.getPX(context, 30), UnitDAL.getPX(context, 30));
									}
			        			}
		            			
		                		TextView tvStudentName=(TextView)vStudent.findViewById(R.id.tvStudentNameForSubjectLessonInfoStudentListItemVW);
		                		tvStudentName.setText(student.name);
		            			
		                		LessonInfoActivity.this.llClassmateList.addView(vStudent);
	            			}
	            		}
	            		catch(Exception e){
	            			continue;
	            		}
	            	}
	            }
	    	}
	    	catch(Exception e){
	    		throw e;
	    	}
	    }
	    
	    @Override
	    protected void finish(){
	    	try{
	    		// The container is shown only when at least one row was added, so a list holding
	    		// only the current child leaves it hidden.
	    		if(LessonInfoActivity.this.llClassmateList.getChildCount()>0){
	    			LessonInfoActivity.this.llClassmate.setVisibility(View.VISIBLE);
	    		}
	    		else{
	    			LessonInfoActivity.this.llClassmate.setVisibility(View.GONE);
	    		}
	    	}
			catch(Exception e){
				this.hdMain.sendMessage(new MyResult(this,e).toMessage());
			}
			
			// Called outside the try, so the base finish runs even when the visibility change
			// throws.
			super.finish();
	    }
	}

	private View.OnClickListener ivReturnOnClickListener=
    		new View.OnClickListener(){
    	
    	@Override
    	public void onClick(View v) {
            // The empty catch swallows any failure here, such as no view having focus, so the
            // screen still closes.
            try{
            	//强制隐藏Android输入法窗口
                LessonInfoActivity.this.immMain.hideSoftInputFromWindow(
                		((Activity)LessonInfoActivity.this.context).getCurrentFocus().getWindowToken(),
                		InputMethodManager.HIDE_NOT_ALWAYS); 
            } catch (Exception e) {
            }
            
            try{
            	// Returns through the base class with the return result code, then plays the
            	// fade-zoom-out transition.
            	LessonInfoActivity.this.fallback(LessonInfoActivity.this.context, Config.ACTIVITY_SUBJECT_LESSONINFO_RESULT_CODE_RETURN);
    			LessonInfoActivity.this.overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
            }
            catch(Exception e){
    			LessonInfoActivity.this.hdMain.sendMessage(new MyResult(LessonInfoActivity.this, e).toMessage());
    		}
    	}
    };
    
    private View.OnClickListener ClassmateListItemOnClickListener=
    		new View.OnClickListener(){

				@Override
				public void onClick(View v) {
				}
			};
			
	/**
	 * Asks the server for a task tied to this lesson; its only effect here is the spot button's
	 * visibility.
	 */
	protected class bindLessonSpotRunnable extends MyRunnable {
		    
		    public bindLessonSpotRunnable(Context context, Handler handler) {
		        super(context, handler);
		    }
		    
		    public bindLessonSpotRunnable(Context context, Handler handler,ProgressDialog pd) {
		        super(context, handler,pd);
		    }

			@Override
			protected MyResult deal() throws Exception {
				try{
					// Looks up by the lesson id held in the activity, so it depends on bindParam
					// having run first.
					return STaskDAL.getTaskIDByLessonID(this.context,LessonInfoActivity.this.id);
				}
				catch(Exception e){
					throw e;
				}
			}
	
			@Override
			protected void success(MyResult result) throws Exception {
				try{
					// The returned task ID is never read; the spot list is opened by lesson id.
					// The button is shown only when Code is positive.
					if(result.Code > 0){
						LessonInfoActivity.this.btnLessonSpot.setVisibility(View.VISIBLE);
					}
				}
				catch(Exception e){
					throw e;
				}
			}
	
			@Override
			protected void defeat(MyResult result) throws Exception {
				
			}
	}

	private View.OnClickListener btnLessonSpotOnClickListener=
    		new View.OnClickListener(){
    					
				@Override
				public void onClick(View v) {
		             // Failure to hide the keyboard is ignored so the navigation below still runs.
		             try{
		             	//强制隐藏Android输入法窗口
		                 LessonInfoActivity.this.immMain.hideSoftInputFromWindow(
		                 		((Activity)LessonInfoActivity.this.context).getCurrentFocus().getWindowToken(),
		                 		InputMethodManager.HIDE_NOT_ALWAYS); 
		             } catch (Exception e) {
		             }
		             
		             try{
			             // The spot list gets the lesson id and capture=true, and is started for a
			             // result under this screen's request code, followed by the fade-zoom-in
			             // transition.
			             Intent itSpot=new Intent(LessonInfoActivity.this.context,SpotListActivity.class);
			             itSpot.putExtra("id", LessonInfoActivity.this.id);
			             itSpot.putExtra("capture",true);
			             LessonInfoActivity.this.startActivityForResult(itSpot, Config.ACTIVITY_SUBJECT_LESSONINFO_REQUEST_CODE);
			             LessonInfoActivity.this.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);               	
		             }
		             catch(Exception e){
		            	 LessonInfoActivity.this.hdMain.sendMessage(new MyResult(LessonInfoActivity.this, e).toMessage());
		             }
				}
	
    };
    
}
