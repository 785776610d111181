/*
 * Edits an existing task spot (its date-time, its text and extra students) and sends the changes
 * to the server. The spot comes from the launch bundle and fills the time label and text box.
 * Picked students come back from a chooser activity, and their rows are rebuilt on a background
 * runnable. The shared list otherstudentids is written by the chooser result and by row taps, and
 * read by both runnables. The commit button starts a runnable that merges the id lists and calls
 * STaskDAL.modifyTaskSpot; on success it refreshes the task list and closes the screen.
 */
package com.galtedex.project.music.teacher.other.multimedia;

import android.annotation.SuppressLint;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cj5260.common.dal.SystemDAL;
import com.cj5260.common.dal.UnitDAL;
import com.umeng.analytics.MobclickAgent;
import com.galtedex.project.music.teacher.MainActivity;
import com.galtedex.project.music.teacher.other.ChoseDateTime001Dialog;
import com.galtedex.project.music.teacher.student.ChoseActivity;
import com.galtedex.project.musicforteacher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyLruCacheForBitmap;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SStudentDAL;
import lib.dal.business.server.STaskDAL;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SStudent;
import lib.model.business.server.STaskMember;
import lib.model.business.server.STaskSpot;
import lib.model.business.Config;

@SuppressLint("HandlerLeak")
public class Modify001Activity extends MyActivity
{
	/**
	 * Alias for the activity, so anonymous listeners and inner runnables can use it where their
	 * own this would refer to the listener.
	 */
	private Context context = this;
	
	/**
	 * Set only when the launch bundle has a "spot" entry; otherwise it stays null and
	 * bindTaskSpot, the commit check and the append listener would throw.
	 */
	private STaskSpot spot;
	
	private ImageView ivReturn;
	private Button btnCommit;
	private LinearLayout llOtherStudentList;
	private ImageView ivAppendOtherStudent;
	private ImageView ivDateTime;
	private TextView tvDateTime;
	private EditText etTwitter;
	
	/**
	 * These three ids are comma-separated strings that commitRunnable splits and de-duplicates;
	 * while empty they add nothing to the request.
	 */
	private String teacherids = "";
	private String studentids = "";
	private String parentids = "";
	/**
	 * Replaced wholesale by the chooser result and shrunk one id at a time by tapping a row; both
	 * runnables read it.
	 */
	private ArrayList<String> otherstudentids = new ArrayList<String>();
	
	/**
	 * Created lazily on the first picker tap and reused afterwards, which is why onDestroy must
	 * dismiss it.
	 */
	private ChoseDateTime001Dialog dgChoseDateTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState, R.layout.self_ac_other_multimedia_modify_001);
		}
		catch (Exception ex)
		{
			// Failures are posted to hdMain as messages rather than thrown out of the lifecycle
			// callback.
			hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}
	@Override
	protected void onDestroy() 
	{
		try
		{
			if (dgChoseDateTime != null)
			{
				dgChoseDateTime.dismiss();
			}
		}
		catch (Exception ex)
		{
			hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
		finally
		{
			// Runs in finally so the base class always gets its destroy call, even if dismissing
			// the dialog throws.
			super.onDestroy();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean result = false;
		try
		{
			result = super.onKeyDown(keyCode, event, Config.ACTIVITY_OTHER_MULTIMEDIA_MODIFY001_RESULT_CODE_RETURN);
		}
		catch (Exception ex)
		{
			hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
		return result;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		try
		{
			// Integer division drops the last digit, so any result code whose leading digits equal
			// the chooser's request code passes; with a request code of 5, codes 50 through 59
			// would qualify.
			if (requestCode == Config.ACTIVITY_OTHER_MULTIMEDIA_MODIFY001_REQUEST_CODE && resultCode / 10 == Config.ACTIVITY_STUDENT_CHOSE_REQUEST_CODE)
			{
				switch (resultCode)
				{
					case Config.ACTIVITY_STUDENT_CHOSE_RESULT_CODE_COMMIT:
						// The chooser was seeded with the current selection, so this full
						// replacement keeps earlier picks unless the user deselected them.
						otherstudentids = data.getExtras().getStringArrayList("chosedstudentids");
						bindOtherStudentList();
						break;
					// Going home from the chooser leaves the selection unchanged.
					case Config.ACTIVITY_STUDENT_CHOSE_RESULT_CODE_HOME:
						break;
				}
			}
		}
		catch (Exception ex)
		{
			hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}
	
	@Override
	protected void init() throws Exception
	{
		try
		{
			// The cache must exist before any student row is rendered, since the list runnable's
			// success reads it.
			mcImageList = new MyLruCacheForBitmap();
			ivReturn = (ImageView)findViewById(R.id.ivReturnForOtherMultiMediaModify001AC);
			btnCommit = (Button)findViewById(R.id.btnCommitForOtherMultiMediaModify001AC);
			llOtherStudentList = (LinearLayout)findViewById(R.id.llOtherStudentListForOtherMultiMediaModify001AC);
			ivAppendOtherStudent = (ImageView)findViewById(R.id.ivAppendOtherStudentForOtherMultiMediaModify001AC);
			ivDateTime = (ImageView)findViewById(R.id.ivDateTimeForOtherMultiMediaModify001AC);
			tvDateTime = (TextView)findViewById(R.id.tvDateTimeForOtherMultiMediaModify001AC);
			etTwitter = (EditText)findViewById(R.id.etTwitterForOtherMultiMediaModify001AC);
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	@Override
	protected void bindParam(Bundle param) throws Exception
	{
		try
		{
			if (param != null)
			{
				if (param.containsKey("spot"))
				{
					spot = param.getParcelable("spot");
				}
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	@Override
	protected void bindListener() throws Exception 
	{
		try
		{
			ivReturn.setOnClickListener(ivReturnOnClickListener);
			btnCommit.setOnClickListener(btnCommitOnClickListener);
			ivAppendOtherStudent.setOnClickListener(ivAppendOtherStudentOnClickListener);
			// The icon and the label open the same picker.
			ivDateTime.setOnClickListener(tvDateTimeOnClickListener);
			tvDateTime.setOnClickListener(tvDateTimeOnClickListener);
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	@Override
	protected void bindData() throws Exception
	{
		try
		{
			super.bindData();
			
			bindTaskSpot();
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	private void bindTaskSpot() throws Exception
	{
		try
		{
			SimpleDateFormat dfDateTime1	= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat dfDateTime2	= new SimpleDateFormat("yyyy-MM-dd HH:mm");
			
			// The server value carries seconds that the label drops; commit appends ":00" to
			// restore them. A differently shaped value makes parse throw, and the exception
			// propagates to the caller.
			tvDateTime.setText(dfDateTime2.format(dfDateTime1.parse(spot.datetime)));
			etTwitter.setText(spot.twitter);
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	private void bindOtherStudentList() throws Exception
	{
		try
		{
			// Rows are cleared first because the runnable only appends, so a reload would
			// otherwise duplicate them.
			llOtherStudentList.removeAllViews();
			
			new Thread(new bindOtherStudentListRunnable(context, hdMain, pdMain)).start();
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	
	private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View view)
		{
			try
			{
				fallback(context, Config.ACTIVITY_OTHER_MULTIMEDIA_MODIFY001_RESULT_CODE_RETURN);
				overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
			}
			catch (Exception ex)
			{
				hdMain.sendMessage(new MyResult(Modify001Activity.this, ex).toMessage());
			}
		}
	};
	private View.OnClickListener btnCommitOnClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View view)
		{
			try
			{
				// Commit only when there is a picture, a video or some text
				if ((spot.pictures.size() != 0 && !(spot.pictures.get(0).trim().equals(""))) || !(spot.video.equals("")) || !(etTwitter.getText().toString().trim().equals("")))
				{
					// The dialog cannot be cancelled by the back key or outside taps, so it stays
					// up while the commit thread runs.
					pdMain = new ProgressDialog(context);
					pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					pdMain.setTitle("提示");
					pdMain.setMessage("正在提交服务器，请稍后...");
					pdMain.setCancelable(false);
					pdMain.setCanceledOnTouchOutside(false);
					pdMain.setIndeterminate(false);
					pdMain.show();
					
					new Thread(new commitRunnable(context, hdMain, pdMain)).start();
				}
				else
				{
					// A validation message is sent through the same handler as results, with code
					// 1.
					hdMain.sendMessage(MyResultDAL.success_4(1, "请输入您想说的话").toMessage(Modify001Activity.this));
				}
			}
			catch (Exception ex)
			{
				hdMain.sendMessage(new MyResult(Modify001Activity.this, ex).toMessage());
			}
		}
	};
	private View.OnClickListener ivAppendOtherStudentOnClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View view)
		{
			try
			{
				try
				{
					// getCurrentFocus is null when no view has focus; the inner catch swallows
					// that so the chooser still opens.
					immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				catch (Exception ex)
				{
					
				}
				
				// Builds the ids the chooser should hide: the studentids string plus every member
				// of type "student". A member whose type is null throws and is skipped.
				ArrayList<String> removedstudentlist = new ArrayList<String>();
				if (!studentids.equals(""))
				{
					removedstudentlist.add(studentids);
				}
				for (STaskMember member : spot.members)
				{
					try
					{
						if (member.type.equals("student"))
						{
							removedstudentlist.add(member.id);
						}
					}
					catch (Exception ex)
					{
						
					}
				}
				
				Intent intent = new Intent(context, ChoseActivity.class);
				intent.putExtra("title", "选择学员");
				// The chooser's filter is scoped by the user's role; an unrecognised type sends no
				// filter.
				if (Customer.strType.equals("admin"))
				{
					intent.putExtra("filter", "{org:'" + Customer.strOrgID + "'}");
				}
				else if (Customer.strType.equals("teacher"))
				{
					intent.putExtra("filter", "{teacher:'" + Customer.strID + "'}");
				}
				else if (Customer.strType.equals("parent"))
				{
					intent.putExtra("filter", "{parent:'" + Customer.strID + "'}");
				}
				else if (Customer.strType.equals("student"))
				{
					intent.putExtra("filter", "{student:'" + Customer.strID + "'}");
				}
				intent.putExtra("mincount", "1");
				intent.putExtra("maxcount", "0");
				// The current selection goes in so the chooser can show it preselected; its answer
				// returns to onActivityResult under this request code.
				intent.putExtra("chosedstudentids", otherstudentids);
				intent.putExtra("removedstudentids", removedstudentlist);
				startActivityForResult(intent, Config.ACTIVITY_OTHER_MULTIMEDIA_MODIFY001_REQUEST_CODE);
				overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
			}
			catch (Exception ex)
			{
				hdMain.sendMessage(new MyResult(Modify001Activity.this, ex).toMessage());
			}
		}
	};
	private View.OnClickListener vOtherStudentListItemOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			try
			{
				try
				{
					immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				catch (Exception ex)
				{
					
				}
				
				// Each row's tag is the SStudent set in success, so the id and the row are removed
				// together and the list and layout stay in step.
				SStudent student = (SStudent)view.getTag();
				
				otherstudentids.remove(student.id);
				
				llOtherStudentList.removeView(view);
			}
			catch (Exception ex)
			{
				hdMain.sendMessage(new MyResult(Modify001Activity.this, ex).toMessage());
			}
		}
	};
	private View.OnClickListener tvDateTimeOnClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View view)
		{
			try
			{
				try
				{
					immMain.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				catch (Exception ex)
				{
					
				}
				
				SimpleDateFormat dfDate				= new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat dfDateTime			= new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date dtNow							= new Date();
				
				Bundle param = new Bundle();
				param.putString("datetime", tvDateTime.getText().toString());
				Calendar calendar = Calendar.getInstance();
				// The label is parsed with the same pattern the picker and bindTaskSpot write, so
				// the text must stay in "yyyy-MM-dd HH:mm" form.
				calendar.setTime(dfDateTime.parse(tvDateTime.getText().toString()));
				// The selectable range runs from five years before the shown time to today; a
				// shown date of 10 March in year Y gives a start of 10 March in year Y-5.
				calendar.add(Calendar.YEAR, -5);
				param.putString("startdate", dfDate.format(calendar.getTime()));
				param.putString("enddate", dfDate.format(dtNow));
				if (dgChoseDateTime == null)
				{
					dgChoseDateTime = new ChoseDateTime001Dialog(Modify001Activity.this, param, 909, R.style.self_other_style_dialog_001);
				}
				else
				{
					// The reused dialog only receives the new range and current value.
					dgChoseDateTime.setParam(param);
				}
				
				dgChoseDateTime.show();
				WindowManager.LayoutParams params = dgChoseDateTime.getWindow().getAttributes();
				// The width is widened to the full screen width after show(), once the dialog
				// window exists.
				params.width = SystemDAL.getScreenWidth(Modify001Activity.this);
				dgChoseDateTime.getWindow().setAttributes(params);
				// The listener is set again on each opening, which is harmless because it is
				// always the same instance.
				dgChoseDateTime.setOnCommitListener(dgChoseDateTimeOnCommitListener);
			}
			catch (Exception ex)
			{
				hdMain.sendMessage(new MyResult(Modify001Activity.this, ex).toMessage());
			}
		}
	};
	private View.OnClickListener dgChoseDateTimeOnCommitListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View view)
		{
			try
			{
				try
				{
					SimpleDateFormat dfDateTime	= new SimpleDateFormat("yyyy-MM-dd HH:mm");
					tvDateTime.setText(dfDateTime.format(dgChoseDateTime.getSelected()));
				}
				finally
				{
					// In finally, so the dialog closes even if formatting fails; hide rather than
					// dismiss keeps it for reuse.
					dgChoseDateTime.hide();
				}
			}
			catch (Exception ex)
			{
				hdMain.sendMessage(new MyResult(Modify001Activity.this, ex).toMessage());
			}
		}
	};
	
	protected  class bindOtherStudentListRunnable extends MyRunnable
	{
		public bindOtherStudentListRunnable(Context context, Handler hdMain)
		{
			super(context, hdMain);
		}
		public bindOtherStudentListRunnable(Context context, Handler hdMain, ProgressDialog pdMian)
		{
			super(context, hdMain, pdMian);
		}

		@Override
		protected MyResult deal() throws Exception 
		{
			try
			{
				ArrayList<SStudent> students = new ArrayList<SStudent>();
				
				// One server lookup per id; a lookup that fails or throws is skipped, so the
				// result can hold fewer students than ids.
				for (String studentid : otherstudentids)
				{
					try
					{
						MyResult resultTMP = SStudentDAL.getStudentInfo(context, studentid);
						if (resultTMP.State)
						{
							students.add((SStudent)resultTMP.Data);
						}
					}
					catch (Exception ex)
					{
						
					}
				}
				
				// Code carries the count, so success draws nothing when no lookup succeeded.
				return MyResultDAL.success_5(students.size(), "", students);
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
		@SuppressWarnings("unchecked")
		@SuppressLint("InflateParams")
		@Override
		protected void success(MyResult result) throws Exception 
		{
			try
			{
				if (result.Code > 0)
				{
					View vStudent = null;
					
					ArrayList<SStudent> students = (ArrayList<SStudent>)result.Data;
					for (SStudent student : students)
					{
						try
						{
							vStudent = LayoutInflater.from(context).inflate(R.layout.self_vw_other_multimedia_modify_001_otherstudentlist_item, null);
							vStudent.setTag(student);
							vStudent.setOnClickListener(vOtherStudentListItemOnClickListener);
							
							ImageView ivStudentFace = (ImageView)vStudent.findViewById(R.id.ivStudentFaceForOtherMultimediaModify001OtherStudentListItemVW);
							// The face URL is also the key checked in mcImageList below.
							ivStudentFace.setTag(student.face);
							if (!student.face.equals(""))
							{
								// A cache hit is shown at once; otherwise loadBitmap fetches it at
								// 30dp square converted to pixels, using RGB_565's 2 bytes per
								// pixel instead of ARGB_8888's 4. An empty face keeps the layout's
								// default image.
								if (mcImageList.get(student.face) != null)
								{
									ivStudentFace.setImageBitmap(mcImageList.get(student.face));
								}
								else
								{
									loadBitmap(student.face, ivStudentFace, Bitmap.Config.RGB_565, UnitDAL.getPX(context, 30.0f), UnitDAL.getPX(context, 30.0f));
								}
							}
							
							TextView tvStudentName = (TextView)vStudent.findViewById(R.id.tvStudentNameForOtherMultimediaModify001OtherStudentListItemVW);
							tvStudentName.setText(student.name);
							
							llOtherStudentList.addView(vStudent);
						}
						catch (Exception ex)
						{
							
						}
					}
				}
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
	}
	protected class commitRunnable extends MyRunnable
	{
		public commitRunnable(Context context, Handler hdMain)
		{
			super(context, hdMain);
		}
		public commitRunnable(Context context, Handler hdMain, ProgressDialog pdMian)
		{
			super(context, hdMain, pdMian);
		}
		
		@Override
		protected MyResult deal() throws Exception 
		{
			try
			{
				ArrayList<String> teachers = new ArrayList<String>();
				if (!teacherids.equals(""))
				{
					// The split keeps each id's first position and drops repeats, so "a,b,a"
					// becomes [a, b].
					for (String teacherid : teacherids.split(","))
					{
						try
						{
							if (!teachers.contains(teacherid))
							{
								teachers.add(teacherid);
							}
						}
						catch (Exception ex)
						{
							
						}
					}
				}
				
				ArrayList<String> students = new ArrayList<String>();
				if (!studentids.equals(""))
				{
					for (String studentid : studentids.split(","))
					{
						try
						{
							if (!students.contains(studentid))
							{
								students.add(studentid);
							}
						}
						catch (Exception ex)
						{
							
						}
					}
				}
				// Chosen students are appended after the split ids, skipping any already present.
				for (String studentid : otherstudentids)
				{
					try
					{
						if (!students.contains(studentid))
						{
							students.add(studentid);
						}
					}
					catch (Exception ex)
					{
						
					}
				}
				
				ArrayList<String> parents = new ArrayList<String>();
				if (!parentids.equals(""))
				{
					for (String parentid : parentids.split(","))
					{
						try
						{
							if (!parents.contains(parentid))
							{
								parents.add(parentid);
							}
						}
						catch (Exception ex)
						{
							
						}
					}
				}
				
				// The trimmed text goes as typed, and the label gets ":00" appended, so "14:05"
				// becomes "14:05:00".
				return STaskDAL.modifyTaskSpot(Modify001Activity.this, spot.id, teachers, students, parents, etTwitter.getText().toString().trim(), tvDateTime.getText() + ":00");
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
				// Closes the "capture" analytics event with the "commit" label.
				MobclickAgent.onEventEnd(context, "capture", "commit");
				
				ArrayList<String> strTaskIDs = new ArrayList<String>();
				// The returned code is sent as the task id with a "C" prefix; a code of 42 becomes
				// "C42".
				strTaskIDs.add("C" + String.valueOf(result.Code));
				MainActivity.refreshTaskListForModifyTask(Modify001Activity.this, context, Config.ACTIVITY_OTHER_MULTIMEDIA_MODIFY001_REQUEST_CODE, strTaskIDs);
				
				// The task list is refreshed first, then the screen closes with the commit result
				// code so the caller can tell it apart from a plain return.
				fallback(context, Config.ACTIVITY_OTHER_MULTIMEDIA_MODIFY001_RESULT_CODE_COMMIT);
				overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
	}
}
