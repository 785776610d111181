/*
 * An abstract base for views that live inside a MyActivity. Each constructor links the view to its
 * activity when the context is one, and derives four result codes from the request code. Each
 * constructor also caches a layout inflater. create() runs a fixed sequence: init, bindParam with
 * the activity's intent extras, bindListener, then bindData. setParam rebinds parameters later,
 * and destroy releases the view and the inflater.
 */
package lib.control.business.extend;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import lib.model.business.extend.MyResult;

public abstract class MyView extends View 
{
	public View vMain;
	
	//所属Activity
	protected MyActivity parent;
	
	//请求编号
	protected int REQUEST_CODE = 0;
	
	//页面切换
	protected int RESULT_CODE_COMMIT = REQUEST_CODE * 10 + 1;
	/**
	 * Field initializers run while REQUEST_CODE is still 0, so these start as 1 to 4 until a
	 * constructor recomputes them.
	 */
	protected int RESULT_CODE_RETURN = REQUEST_CODE * 10 + 2;
	protected int RESULT_CODE_ERROR = REQUEST_CODE * 10 + 3;
	protected int RESULT_CODE_HOME = REQUEST_CODE * 10 + 4;
	
	//布局填充器
	protected LayoutInflater inflater;
	
	@Override
	public String getTag()
	{
		// With a parent this yields "ParentClassName-ThisClassName"; without one it yields only
		// this class name.
		return parent == null ? this.getClass().getName() : parent.getClass().getName() + "-" + this.getClass().getName();
	}
	
	public MyView(Context context, int REQUEST_CODE)
	{
		super(context);
		try
		{
			// For any other context, parent stays null, while create() and the catch block both
			// read parent, so these views need a MyActivity context.
			if (context instanceof MyActivity)
				this.parent = (MyActivity)context;
			
			this.REQUEST_CODE = REQUEST_CODE;
			// Each code is REQUEST_CODE times ten plus an offset. For example, REQUEST_CODE 5
			// gives 51 commit, 52 return, 53 error and 54 home.
			RESULT_CODE_COMMIT = REQUEST_CODE * 10 + 1;
			RESULT_CODE_RETURN = REQUEST_CODE * 10 + 2;
			RESULT_CODE_ERROR = REQUEST_CODE * 10 + 3;
			RESULT_CODE_HOME = REQUEST_CODE * 10 + 4;
			
			inflater = LayoutInflater.from(context);
		}
		catch(Exception ex)
		{
			// Constructor failures are not thrown; they are posted as a MyResult message on the
			// activity's main handler.
			parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}
	
	public MyView(Context context, int REQUEST_CODE, AttributeSet attrs)
	{
		super(context, attrs);
		try
		{
			if (context instanceof MyActivity)
				this.parent = (MyActivity)context;
			
			this.REQUEST_CODE = REQUEST_CODE;
			RESULT_CODE_COMMIT = REQUEST_CODE * 10 + 1;
			RESULT_CODE_RETURN = REQUEST_CODE * 10 + 2;
			RESULT_CODE_ERROR = REQUEST_CODE * 10 + 3;
			RESULT_CODE_HOME = REQUEST_CODE * 10 + 4;
			
			inflater = LayoutInflater.from(context);
		}
		catch(Exception ex)
		{
			parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}
	
	public MyView(Context context, int REQUEST_CODE, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		try
		{
			if (context instanceof MyActivity)
				this.parent = (MyActivity)context;
			
			this.REQUEST_CODE = REQUEST_CODE;
			RESULT_CODE_COMMIT = REQUEST_CODE * 10 + 1;
			RESULT_CODE_RETURN = REQUEST_CODE * 10 + 2;
			RESULT_CODE_ERROR = REQUEST_CODE * 10 + 3;
			RESULT_CODE_HOME = REQUEST_CODE * 10 + 4;

			inflater = LayoutInflater.from(context);
		}
		catch(Exception ex)
		{
			parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}
	
	protected void create() throws Exception
	{
		try
		{
			init();
			
			// getExtras() returns null when the intent has no extras, so bindParam implementations
			// must accept a null Bundle.
			bindParam(parent.getIntent().getExtras());
			
			bindListener();
			
			// bindData runs last, after parameters and listeners are bound.
			bindData();
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	public void destroy() throws Exception
	{
		try
		{
			// Only the root view and the inflater are dropped; parent and the result codes are
			// kept.
			vMain = null;
			inflater = null;
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	protected void setParam(Bundle param) throws Exception
	{
		try
		{
			// This lets new parameters be applied after creation without running init,
			// bindListener or bindData again.
			bindParam(param);
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	protected abstract void init() throws Exception;
	
	protected abstract void bindListener() throws Exception;
	
	protected abstract void bindParam(Bundle param) throws Exception;
	
	/**
	 * bindData and refreshData do nothing by default; subclasses override them when needed.
	 */
	protected void bindData() throws Exception{}
	
	public void refreshData() throws Exception{}
}
