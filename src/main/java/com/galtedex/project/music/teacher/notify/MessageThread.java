package com.galtedex.project.music.teacher.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.util.LruCache;

import com.cj5260.common.R;
import com.cj5260.common.dal.NetDAL;
import com.galtedex.project.music.teacher.MainService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import lib.dal.business.server.SBaseDataDAL;
import lib.dal.business.server.SNotifyDAL;
import lib.model.business.extend.MyResult;

/**
 * 消息线程
 *
 */
public class MessageThread implements Runnable
{
	private Context context = null;
	
	private volatile Thread  runner         = null;
	private volatile     boolean reset          = false;
	SimpleDateFormat dfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	private int  interval = 1000 * 60 * 5;/* 5分钟 */
	private      boolean enabled  = true;
	private      boolean light    = true;
	private      boolean voice    = true;
	private      boolean vibration  = true;
	
	private LruCache<String, String> cacheForMessageWarn = null;

	private Date date = null;
	
	public MessageThread(Context context)
	{
		try
		{
			this.context = context;
			cacheForMessageWarn = new LruCache<String, String>(10);
			
			SharedPreferences sharedpreferences = context.getSharedPreferences("notifymessage", Context.MODE_PRIVATE);
			date      = new Date(sharedpreferences.getLong("date", (new Date()).getTime()));
			enabled   = sharedpreferences.getBoolean("enabled", true);
			light     = sharedpreferences.getBoolean("light", true);
			voice     = sharedpreferences.getBoolean("voice", true);
			vibration = sharedpreferences.getBoolean("vibration", true);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void reset()
	{
		reset = true;
	}
	
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public void setLight(boolean light)
	{
		this.light = light;
	}

	public void setVoice(boolean voice)
	{
		this.voice = voice;
	}

	public void setVibration(boolean vibration)
	{
		this.vibration = vibration;
	}
	
	public synchronized void startThread()
	{
		if(runner == null)
		{
			runner = new Thread(this);
			runner.start();
		}
	}
	
	public synchronized void stopThread()
	{
		if(runner != null)
		{
			Thread moribund = runner;
			runner = null;
			moribund.interrupt();
		}
	}
	
	@Override
	public void run()
	{
		while (Thread.currentThread() == runner)
		{
			try
			{
				if(reset)
				{
					try
					{
						cacheForMessageWarn.evictAll();
					}
					catch(Exception eex)
					{
						
					}
					finally
					{
						reset = false;
					}
				}
				
				if(NetDAL.isWifiActive(context))
				{
					Thread.sleep(interval);
				}
				else
				{
					Thread.sleep(6 * interval);
				}
				
				execute();
			}
			catch(Exception ex)
			{

			}
		}
	}
	
	private void execute() throws Exception
	{
		try
		{
			Date dtNow = new Date();
			Date dtEffect = new Date(dtNow.getTime() - (NetDAL.isWifiActive(context) ? 5 : 12) * interval);
			if(date.before(dtEffect))
			{
				SharedPreferences sharedpreferences = context.getSharedPreferences("notifymessage", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedpreferences.edit();
		    	editor.putLong("date", dtEffect.getTime());
		    	if(editor.commit()) date = dtEffect;
			}
			
			if(enabled && context instanceof MainService && !((MainService)context).getCustomerID().equals("")
					&& !((MainService)context).getCustomerToken().equals(""))
			{
				if(((MainService)context).getCustomerType().equals("teacher"))
				{
			        MyResult mrResultMessage = SNotifyDAL.getMessageListByTeacher(context,
							((MainService)context).getCustomerToken(),
							((MainService)context).getCustomerID(),
							dfTime.format(date));
			        if(mrResultMessage.State)
			        {
			        	ArrayList<HashMap<String,String>> alMessages = (ArrayList<HashMap<String,String>>)mrResultMessage.Data;
					    for(HashMap<String,String> oMessage : alMessages)
					    {
					    	try
					    	{
					    		notifyMessageWarn(oMessage);
					    	}
					    	catch(Exception ex)
					    	{
					    		
					    	}
					    	finally
					    	{
					    		if(SBaseDataDAL.getDateTime(Long.parseLong(oMessage.get("send_time"))).after(date))
							    {
					    			date = SBaseDataDAL.getDateTime(Long.parseLong(oMessage.get("send_time")));
							    }
					    	}
						}
			        }
				}
				
				SharedPreferences sharedpreferences = context.getSharedPreferences("notifymessage", Context.MODE_PRIVATE);
		    	SharedPreferences.Editor editor = sharedpreferences.edit();
		    	editor.putLong("date", date.getTime() + 1000);
		    	editor.commit();
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	
	private void notifyMessageWarn(HashMap<String,String> oWarn) throws Exception
	{
		try
		{
		    if(enabled && !reset && null == cacheForMessageWarn.get(oWarn.get("id")))
			{
		    	try
		    	{
			    	String strNotificationTag = "notifyMessage";
				    String strID = oWarn.get("id");
				    String strBrandName = oWarn.get("brand_name");
			    	
				    int icon = R.drawable.ic_launcher;//通知栏标志  
			        CharSequence tickerText = context.getString(R.string.app_name);//提示信息 
			        long when = System.currentTimeMillis();//通知时间 
			    	
			        Notification notification = new Notification(icon, tickerText, when);  
			        
			        CharSequence contentTitle = context.getString(R.string.app_name);//通知栏标题
			        CharSequence contentText = "您收到一条来自" + strBrandName + "的通知，请查收！";//通知栏内容 
			        Intent notificationIntent = new Intent(context,MessageActivity.class);
			        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);//设置Activity的启动模式
			        PendingIntent contentIntent = PendingIntent.getActivity(context,0,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);//创建PendingIntent  
			        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
			        
			        {
				        notification.defaults &= ~Notification.DEFAULT_LIGHTS;
				        
				        if (light) 
			        	{
			        		notification.ledARGB = Color.WHITE;
			                notification.ledOffMS = 0;
			                notification.ledOnMS = 1;
				        	notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			        	}
				        
				        if(voice)
				        {
				        	notification.defaults |= Notification.DEFAULT_SOUND;
				        }
				        
				        if(vibration)
				        {
				        	notification.defaults |= Notification.DEFAULT_VIBRATE;
				        }
			        }  
			        
			        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			        notificationManager.notify(strNotificationTag, Integer.parseInt(strID), notification); 
		        }
		    	catch (Exception ex)
		    	{
		    		throw ex;
		    	}
		    	finally
		    	{
		    		cacheForMessageWarn.put(oWarn.get("id"), "");
		    	}
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
}
