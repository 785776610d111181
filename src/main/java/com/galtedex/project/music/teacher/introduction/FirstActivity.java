/*
 * Shows a four-page swipeable introduction and, when the start text on the last page is tapped,
 * records the installed version code under "first" in the "introduction" preferences before
 * closing with a commit result code. init looks up the ViewPager and bindData fills it, so
 * bindData depends on init having run first. The activity and its inner adapter share one list of
 * page views: bindData inflates the pages into it, and the adapter adds and removes those same
 * views in the pager as pages come and go. Exceptions in callbacks are turned into MyResult
 * messages on hdMain rather than propagated.
 */
package com.galtedex.project.music.teacher.introduction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtedex.project.musicforteacher.R;

import java.util.ArrayList;

import lib.control.business.extend.MyActivity;
import lib.model.business.extend.MyResult;
import lib.model.business.Config;

public class FirstActivity extends MyActivity
{	

	private ViewPager vpIntroductionList;							//引导界面列表vw

	private TextView tvStart;										//启动按钮

	/**
	 * Pages in display order. The adapter stores this same list instance, not a copy, so any later
	 * change to the list also changes what the pager shows.
	 */
	private ArrayList<View> vIntroductionList=new ArrayList<View>();//引导界面列表

	private IntroductionPagerAdapter cpaIntroductionList;			//引导界面列表适配器

	/*
	 * onCreate
	 * 
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			// If setup fails here, the failure is posted to hdMain as a message instead of
			// crashing the activity.
			super.onCreate(savedInstanceState,R.layout.self_ac_introduction_first);

		}
		catch(Exception e)
		{
			hdMain.sendMessage(new MyResult(this,e).toMessage());
		}


	}


	/*
	 * onDestroy
	 * 
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	protected void onDestroy() 
	{
		super.onDestroy();
	}


	/*
	 * onKeyDown
	 * 
	 * (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int,android.view.KeyEvent)
	 */
	public boolean onKeyDown(int keyCode,KeyEvent event) 
	{
		// Returns false without calling super, so the base Activity key handling, including the
		// back key, does not run for this screen.
		return false;
	}


	/*
	 * onActivityResult
	 * 
	 * (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int,int,android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) 
	{

	}

	/*
	 * init
	 * 
	 * (non-Javadoc)
	 * @see lib.control.business.extend.MyActivity#init()
	 */
	protected void init() throws Exception
	{
		try
		{
			//控件互动定义
			this.vpIntroductionList=(ViewPager)this.findViewById(R.id.vpIntroductionListForIntroductionFirstAC);


		}
		catch(Exception e)
		{
			throw e;
		}
	}



	/*
	 * bindParam
	 * 
	 * (non-Javadoc)
	 * @see lib.control.business.extend.MyActivity#bindParam(android.os.Bundle)
	 */
	protected void bindParam(Bundle param) throws Exception
	{
		try
		{

		}
		catch(Exception e)
		{
			throw e;
		}
	}

	/*
	 * bindListener
	 * 
	 * (non-Javadoc)
	 * @see lib.control.business.extend.MyActivity#bindListener()
	 */
	protected void bindListener() throws Exception
	{
		try
		{

		}
		catch(Exception e)
		{
			throw e;
		}
	}



	/*
	 * bindData
	 * 
	 * (non-Javadoc)
	 * @see lib.control.business.extend.MyActivity#bindData()
	 */
	@SuppressLint("InflateParams")
	protected void bindData() throws Exception
	{
		try
		{
			View vAD;

			//引导界面渲染
			vAD=inflater.inflate(R.layout.self_vw_introduction_first_introductionlist_item_001,null);
			vIntroductionList.add(vAD);

			vAD=inflater.inflate(R.layout.self_vw_introduction_first_introductionlist_item_002,null);
			vIntroductionList.add(vAD);

			vAD=inflater.inflate(R.layout.self_vw_introduction_first_introductionlist_item_003,null);
			vIntroductionList.add(vAD);

			vAD=inflater.inflate(R.layout.self_vw_introduction_first_introductionlist_item_004,null);
			// Only the fourth page carries the start control. The listener field is already set
			// because field initializers run at construction, before bindData.
			tvStart=(TextView)vAD.findViewById(R.id.tvStartForIntroductionFirstIntroductionListItem004VW);
			tvStart.setOnClickListener(tvStartOnClickListener);
			vIntroductionList.add(vAD);

			cpaIntroductionList=new IntroductionPagerAdapter(vIntroductionList);

			// The adapter is built only after all four views are in the list, so getCount reports
			// 4 from the start.
			this.vpIntroductionList.setAdapter(cpaIntroductionList);
		}
		catch(Exception e)
		{
			throw e;
		}
	}

	/*
	 * tvStartOnClickListener
	 * 进入APP
	 */
	private View.OnClickListener tvStartOnClickListener=new View.OnClickListener()
	{
		public void onClick(View view)
		{
			try
			{
				SharedPreferences preferences=getSharedPreferences("introduction",Context.MODE_PRIVATE);
				SharedPreferences.Editor edit=preferences.edit();
				// The stored value is this package's versionCode at the moment the user finishes
				// the introduction.
				edit.putInt("first",getPackageManager().getPackageInfo(getPackageName(),0).versionCode);
				// commit writes synchronously, so the value is persisted before the activity
				// closes on the next line.
				edit.commit();

				// Returns to the caller through the base class fallback with the introduction
				// commit code; failures such as a missing package info are reported to hdMain
				// instead.
				fallback(FirstActivity.this,Config.ACTIVITY_INTRODUCTION_FIRST_RESULT_CODE_COMMIT);

				overridePendingTransition(R.anim.com_cj5260_common_null_in,R.anim.com_cj5260_common_null_out);
			}
			catch(Exception e)
			{
				hdMain.sendMessage(new MyResult(FirstActivity.this,e).toMessage());
			}
		}
	};


	/*
	 * introductionPagerAdapter
	 * 引导列表适配器
	 */
	public class IntroductionPagerAdapter extends PagerAdapter
	{
		private ArrayList<View> datas;

		public IntroductionPagerAdapter(ArrayList<View> _datas)
		{
			try
			{ 
				this.datas=_datas;
			}
			catch(Exception e)
			{
				hdMain.sendMessage(new MyResult(FirstActivity.this,e).toMessage());
			}
		}

		/*
		 * destroyItem
		 * 
		 * (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup,int,java.lang.Object)
		 */
		public void destroyItem(ViewGroup container,int position,Object object)
		{
			try
			{
				// Only detaches the view. It stays in the list, so instantiateItem can add it
				// again when the user swipes back.
				container.removeView(datas.get(position));
			}
			catch(Exception e)
			{
				hdMain.sendMessage(new MyResult(FirstActivity.this,e).toMessage());
			}
		}
		
		/*
		 * instantiateItem
		 * 
		 * (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup,int)
		 */
		public Object instantiateItem(ViewGroup container,int position)
		{
			Object result;

			try
			{
				// The list view itself serves as the page key, and isViewFromObject matches it by
				// identity.
				container.addView(datas.get(position),0);
				result=datas.get(position);
			}
			catch(Exception e)
			{
				// On failure the pager receives null as the key for this position.
				result=null;
				hdMain.sendMessage(new MyResult(FirstActivity.this,e).toMessage());
			}

			return result;
		}

		/*
		 * getCount
		 * 
		 * (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#getCount()
		 */
		public int getCount()
		{
			int result;

			try
			{
				result=datas.size();
			}
			catch(Exception e)
			{
				// Falls back to zero pages if the size cannot be read.
				result=0;
				hdMain.sendMessage(new MyResult(FirstActivity.this,e).toMessage());
			}

			return result;
		}

		/*
		 * isViewFromObject
		 * 
		 * (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View,java.lang.Object)
		 */
		public boolean isViewFromObject(View view, Object object) 
		{
			return view == object;
		}

	}
}
