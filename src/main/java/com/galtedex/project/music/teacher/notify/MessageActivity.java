package com.galtedex.project.music.teacher.notify;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cj5260.common.control.WaterFallFlowListView;
import com.galtedex.project.music.teacher.FlashActivity;
import com.galtedex.project.music.teacher.mine.ReadMessageActivity;
import com.galtedex.project.musicforteacher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyLruCacheForBitmap;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SCustomerDAL;
import lib.dal.business.server.SMessageDAL;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SMessage;
import lib.model.business.Config;

public class MessageActivity extends MyActivity
{
	private Context context                   = this;
	
	private ImageView ivReturn                = null;
	private TextView tvEmptyMessageList       = null;
	private RelativeLayout rlRefreshMessageList        = null;
	private WaterFallFlowListView wfflMessageList = null;
	
	private int intMessageListBottom = 0;
	private List<Map<String,Object>> oMessages       = new ArrayList<Map<String,Object>>();
	private MessageSimpleAdapter fsaMessageList         = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	try
    	{
    		super.onCreate(savedInstanceState,R.layout.self_ac_notify_message);
    	}
    	catch (Exception ex)
    	{
    		hdMain.sendMessage(new MyResult(this,ex).toMessage());
    	}
    }

    @Override
    protected void onDestroy()
    {
    	try
    	{
    		synchronized (oMessages)
    		{
    			oMessages.clear();
    		}
    	}
    	catch (Exception ex)
    	{
    		hdMain.sendMessage(new MyResult(this,ex).toMessage());
    	}
		finally
		{
			super.onDestroy();
		}
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
    	boolean blnReturn = false;
    	
    	try
    	{
    		blnReturn = super.onKeyDown(keyCode, event, Config.ACTIVITY_NOTIFY_MESSAGE_RESULT_CODE_RETURN);
    	}
    	catch (Exception ex)
    	{
    		hdMain.sendMessage(new MyResult(this,ex).toMessage());
    	}
    	
    	return blnReturn;
	}
    
	@Override
	protected void init() throws Exception
	{
		try
		{
			mcImageList = new MyLruCacheForBitmap();
			
			ivReturn            = (ImageView)findViewById(R.id.ivReturnForNotifyMessageAC);
			rlRefreshMessageList         = (RelativeLayout)findViewById(R.id.rlRefreshMessageListForNotifyMessageAC);
			tvEmptyMessageList  = (TextView)findViewById(R.id.tvEmptyMessageListForNotifyMessageAC);
			wfflMessageList     = (WaterFallFlowListView)findViewById(R.id.wfflMessageListForNotifyMessageAC);
			wfflMessageList.setDoMoreWhenBottom(false);
			wfflMessageList.setOnRefreshListener(wfflMessageListOnRefreshWaterFallFlowListViewListener);
			wfflMessageList.setOnMoreListener(wfflMessageListOnDoMoreWaterFallFlowListViewListener);
			
			fsaMessageList = new MessageSimpleAdapter(oMessages);
			wfflMessageList.setAdapter(fsaMessageList);
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	@Override
	protected void bindParam(Bundle bParam) throws Exception
	{
		
	}

	@Override
	protected void bindListener() throws Exception
	{
		try
		{
			ivReturn.setOnClickListener(ivReturnOnClickListener);
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	@Override
	protected void bindData() throws Exception
	{
		try
		{
			new Thread(new loginRunnable(context,hdMain,pdMain)).start();
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	@Override
	public void refreshData() throws Exception
	{
		try
		{
			new Thread(new loginRunnable(context,hdMain,pdMain)).start();
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	public void refreshMessageList()
			throws Exception
	{
		try
		{
			rlRefreshMessageList.setVisibility(View.VISIBLE);
			
			intMessageListBottom = 0;
			
			new Thread(new refreshMessageListRunnable(context,hdMain,pdMain)).start();
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			catch (Exception ex_2)
			{

			}
			
			try
			{
				fallback(context,Config.ACTIVITY_NOTIFY_MESSAGE_RESULT_CODE_RETURN);
			    overridePendingTransition(R.anim.com_cj5260_common_null_in,R.anim.com_cj5260_common_fade_zoom_out);
			}
			catch(Exception ex)
			{
				hdMain.sendMessage(new MyResult(MessageActivity.this,ex).toMessage());
			}
		}
	};
	
	private WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener wfflMessageListOnRefreshWaterFallFlowListViewListener = new WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener()
	{
		@Override
		public boolean onRefresh()
		{
			try
			{
				intMessageListBottom = 0;
				
				new Thread(new refreshMessageListRunnable(context,hdMain,pdMain)).start();
			}
			catch(Exception ex)
			{
				hdMain.sendMessage(new MyResult(MessageActivity.this,ex).toMessage());
			}
						
			return false;
		}
	};
	
	private WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener wfflMessageListOnDoMoreWaterFallFlowListViewListener = new WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener()
	{
		@Override
		public boolean onMore()
		{
			try
			{
				new Thread(new bindMessageListRunnable(context,hdMain,pdMain)).start();
			}
			catch(Exception ex)
			{
				hdMain.sendMessage(new MyResult(MessageActivity.this,ex).toMessage());
			}
			
			return false;
		}
	};
	
	private View.OnClickListener MessageListItemOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				immMain.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			catch (Exception ex_2)
			{

			}
			
			try
			{
				MessageViewHolder onvh = (MessageViewHolder)v.getTag();
				
				Intent nItent = new Intent(context, ReadMessageActivity.class);
				nItent.putExtra("id",onvh.message.id);
				startActivityForResult(nItent,Config.ACTIVITY_NOTIFY_MESSAGE_REQUEST_CODE);
				overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in,R.anim.com_cj5260_common_null_out);
			}
			catch(Exception ex)
			{
				hdMain.sendMessage(new MyResult(MessageActivity.this,ex).toMessage());
			}
		}
	};
	
	private class MessageViewHolder
	{
		public View          item       = null;
		public SMessage         message  = null;
		
		public TextView      tvTime   = null;
		public TextView      tvOrg  = null;
		public TextView      tvState  = null;
		public TextView      tvTitle     = null;
		
		public MessageViewHolder()
		{
			item = inflater.inflate(R.layout.self_vw_notify_message_messagelist_item, null);
			tvTime   = (TextView)item.findViewById(R.id.tvTimeForNotifyMessageMessageListItemVW);
			tvOrg  = (TextView)item.findViewById(R.id.tvOrgForNotifyMessageMessageListItemVW);
			tvTime      = (TextView)item.findViewById(R.id.tvTimeForNotifyMessageMessageListItemVW);
			tvState  = (TextView)item.findViewById(R.id.tvStateForNotifyMessageMessageListItemVW);
			tvTitle     = (TextView)item.findViewById(R.id.tvTitleForNotifyMessageMessageListItemVW);
			
			item.setTag(this);
			item.setOnClickListener(MessageListItemOnClickListener);
		}
	}
	
	private class MessageSimpleAdapter extends SimpleAdapter
	{
		private List<? extends Map<String, ?>> datas = null;
		
		public MessageSimpleAdapter(List<? extends Map<String, ?>> data)
		{
			super(context, data, 0, new String[]{},new int[]{});
			datas = data;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View item = null;
			
			MessageViewHolder onvh = null;
			
			if(null == convertView)
			{
				onvh = new MessageViewHolder();
				item = onvh.item;
			}
			else
			{
				item = convertView;
				onvh = (MessageViewHolder)convertView.getTag();
			}
			
			onvh.message = (SMessage)datas.get(position).get("message");
			onvh.tvOrg.setText(onvh.message.org.name);
			
			try
			{
				SimpleDateFormat dtDateTime1       = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
				SimpleDateFormat dtDateTime2       = new SimpleDateFormat("yyyy年MM月dd日 HH:mm"); 
				onvh.tvTime.setText(dtDateTime2.format(dtDateTime1.parse(onvh.message.datetime)));
			}
			catch(Exception ex)
			{
				onvh.tvTime.setText("");
			}
			
			if(onvh.message.stateid.equals("0"))
			{
				onvh.tvState.setBackgroundResource(R.drawable.self_common_selector_layout_message_state_unread_bg);
			}
			else if(onvh.message.stateid.equals("1"))
			{
				onvh.tvState.setBackgroundResource(R.drawable.self_common_selector_layout_message_state_readed_bg);
			}
			else if(onvh.message.stateid.equals("2"))
			{
				onvh.tvState.setBackgroundResource(R.drawable.self_common_selector_layout_message_state_overdue_bg);
			}
			else
			{
				onvh.tvState.setBackgroundResource(R.drawable.self_common_selector_layout_message_state_overdue_bg);
			}
			
			onvh.tvState.setText(onvh.message.state);
			onvh.tvTitle.setText(onvh.message.title);
			
			return item;
		}
	};
	
	protected class loginRunnable extends MyRunnable
	{
	    public loginRunnable(Context context,Handler hdUse)
	    {
			super(context,hdUse);
		}
	    
		public loginRunnable(Context context,Handler hdUse,ProgressDialog pdUse)
	    {
			super(context,hdUse,pdUse);
		}
		
		@Override
		protected MyResult deal() throws Exception
		{
			try
			{
				if(!Customer.strID.equals("") && !Customer.strID.equals("0"))
				{
					return MyResultDAL.success_2();
				}
				
				if(Customer.strID.equals(""))
				{
					SharedPreferences spfMain = getSharedPreferences("customer",MODE_PRIVATE);
					String strCustomerID   = spfMain.getString("id","");
					String strCustomerName = spfMain.getString("name","");
					String strCustomerPWD = spfMain.getString("pwd","");
										
					if(!(null == strCustomerID || strCustomerID.equals("")) && !strCustomerName.equals("") && !strCustomerPWD.equals("")) 
					{
						return SCustomerDAL.loginForTeacher(context,strCustomerName,strCustomerPWD);
					}
				}
				
				return MyResultDAL.defeat(this, 1);
			}
			catch(Exception ex)
			{
				throw ex;
			}
		}

		@Override
		protected void success(MyResult mrData) throws Exception
		{
			try
			{
				refreshMessageList();
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
		
		@Override
		protected void defeat(MyResult mrData) throws Exception
		{
			try
			{
				Intent nItent = new Intent(context, FlashActivity.class);
				startActivityForResult(nItent,Config.ACTIVITY_NOTIFY_MESSAGE_REQUEST_CODE);
				overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in,R.anim.com_cj5260_common_null_out);
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
	};
	
	protected class refreshMessageListRunnable extends MyRunnable
	{
	    public refreshMessageListRunnable(Context context,Handler hdUse)
	    {
			super(context,hdUse);
		}
	    
		public refreshMessageListRunnable(Context context,Handler hdUse,ProgressDialog pdUse)
	    {
			super(context,hdUse,pdUse);
		}
		
		@Override
		protected MyResult deal() throws Exception
		{
			try
			{
				String strOrderColumn = "";
				int    intStart       = intMessageListBottom;
		        int    intCount       = 10;
				
		        return SMessageDAL.getUnreadMessageListByTeacher(context,Customer.strID,strOrderColumn,intStart,intCount);
			}
			catch(Exception ex)
			{
				throw ex;
			}
		}

		@Override
		protected void success(MyResult mrData) throws Exception
		{
			try
			{
				if(mrData.Code > 0)
				{
					ArrayList<SMessage> alResult = (ArrayList<SMessage>)mrData.Data;
					
					List<HashMap<String,Object>> oMessagesTMP = new ArrayList<HashMap<String,Object>>();
					for (SMessage message : alResult)
					{
						try
						{
							HashMap<String,Object> oMessage = new HashMap<String,Object>();
							oMessage.put("message", message);
							oMessagesTMP.add(oMessage);
							intMessageListBottom = intMessageListBottom + 1;
						}
						catch(Exception ex)
						{
							
						}
					}
					
					synchronized (oMessages)
					{
						oMessages.clear();
						oMessages.addAll(oMessagesTMP);
						tvEmptyMessageList.setVisibility(View.GONE);
						fsaMessageList.notifyDataSetChanged();
					}
				}
				else
				{
					synchronized (oMessages)
					{
						oMessages.clear();
						tvEmptyMessageList.setVisibility(View.VISIBLE);
						fsaMessageList.notifyDataSetChanged();
					}
				}
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
		
		@Override
		protected void finish()
		{
			try
			{
				rlRefreshMessageList.setVisibility(View.GONE);
				wfflMessageList.doneRefresh();
			}
			catch (Exception ex)
			{
				hdMain.sendMessage(new MyResult(this,ex).toMessage());
			}
			
			super.finish();
		}
	};
	
	protected class bindMessageListRunnable extends MyRunnable
	{
	    public bindMessageListRunnable(Context context,Handler hdUse)
	    {
			super(context,hdUse);
		}
	    
		public bindMessageListRunnable(Context context,Handler hdUse,ProgressDialog pdUse)
	    {
			super(context,hdUse,pdUse);
		}
		
		@Override
		protected MyResult deal() throws Exception
		{
			try
			{
				String strOrderColumn = "";
				int    intStart       = intMessageListBottom;
		        int    intCount       = 10;
				
		        return SMessageDAL.getUnreadMessageListByTeacher(context,Customer.strID,strOrderColumn,intStart,intCount);
			}
			catch(Exception ex)
			{
				throw ex;
			}
		}

		@Override
		protected void success(MyResult mrData) throws Exception
		{
			try
			{
				if(mrData.Code > 0)
				{
					ArrayList<SMessage> alResult = (ArrayList<SMessage>)mrData.Data;
					
					List<HashMap<String,Object>> oMessagesTMP = new ArrayList<HashMap<String,Object>>();
					for (SMessage message : alResult)
					{
						try
						{
							// true while the message is not yet in the list
							boolean blnNew = true;
							for(Map<String,Object> oMessage : oMessages)
							{										
								try
								{
									if(!oMessage.containsKey("message")) continue;
									
									if (((SMessage)oMessage.get("message")).id.equals(message.id))
								    {
										blnNew = false;
										break;
								    }
								}
								catch(Exception ex)
								{
									continue;
								}
							}
							
							if(blnNew)
							{
								HashMap<String,Object> oMessage = new HashMap<String,Object>();
								oMessage.put("message", message);
								oMessagesTMP.add(oMessage);
							}
							
							intMessageListBottom = intMessageListBottom + 1;
						}
						catch(Exception ex)
						{
							
						}
					}
					
					synchronized (oMessages)
					{
						oMessages.addAll(oMessagesTMP);
						tvEmptyMessageList.setVisibility(View.GONE);
						fsaMessageList.notifyDataSetChanged();
					}
				}
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
		
		@Override
		protected void finish()
		{
			try
			{
				rlRefreshMessageList.setVisibility(View.GONE);
				wfflMessageList.doneMore();
			}
			catch (Exception ex)
			{
				hdMain.sendMessage(new MyResult(this,ex).toMessage());
			}
			
			super.finish();
		}
	};
}
