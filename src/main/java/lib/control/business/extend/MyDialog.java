/*
 * Base for dialogs that bind data in a fixed order. The three-argument onCreate sets up a
 * title-less full-screen window and applies an optional layout; create then runs init, bindParam
 * with the constructor's bundle, bindListener and bindData. Subclasses supply the three abstract
 * hooks and may override bindData and refreshData. Each constructor records the owning MyActivity
 * when the context is one, and that activity's hdMain receives errors caught in the lifecycle
 * methods; each constructor also derives four result codes from the request code.
 */
package lib.control.business.extend;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import lib.model.business.extend.MyResult;

public abstract class MyDialog extends Dialog
{
	//基类对话框控件说明：一个具有数据绑定功能的对话框

	
	//--------------------------------
	//父体业务方法区：
	//--------------------------------
	protected int REQUEST_CODE = 0;
	/**
	 * These are evaluated before the constructor assigns REQUEST_CODE, so each constructor
	 * recomputes them once REQUEST_CODE is set.
	 */
	protected int RESULT_CODE_COMMIT = REQUEST_CODE * 10 + 1;
	protected int RESULT_CODE_RETURN = REQUEST_CODE * 10 + 2;
	protected int RESULT_CODE_ERROR = REQUEST_CODE * 10 + 3;
	protected int RESULT_CODE_HOME = REQUEST_CODE * 10 + 4;
	
	/**
	 * Set only when the context is a MyActivity; error reporting and getTag go through it.
	 */
	protected MyActivity parent;
	protected Context context;
	protected LayoutInflater inflater;
	
	/**
	 * Bundle captured at construction and handed to bindParam during create; setParam passes a
	 * different bundle without replacing this one.
	 */
	private Bundle param = null;
	
	
	
	public MyDialog(Context context, Bundle bd, int REQUEST_CODE)
	{
		super(context);
		
		try
		{
			this.context = context;
			
			if ((context instanceof MyActivity) == true)
			{
				parent = (MyActivity) context;
			}
			
			this.REQUEST_CODE = REQUEST_CODE;
			// Recomputes the codes from the argument, e.g. request code 3 gives 31, 32, 33 and 34.
			RESULT_CODE_COMMIT = REQUEST_CODE * 10 + 1;
			RESULT_CODE_RETURN = REQUEST_CODE * 10 + 2;
			RESULT_CODE_ERROR = REQUEST_CODE * 10 + 3;
			RESULT_CODE_HOME = REQUEST_CODE * 10 + 4;

			this.param = bd;
			
			this.inflater = LayoutInflater.from(context);
		}
		catch (Exception ex)
		{
			parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}
	public MyDialog(Context context, Bundle bd, int REQUEST_CODE, int theme)
	{
		super(context, theme);
		
		try
		{
			this.context = context;
			
			if ((context instanceof MyActivity) == true)
			{
				parent = (MyActivity) context;
			}
			
			this.REQUEST_CODE = REQUEST_CODE;
			RESULT_CODE_COMMIT = REQUEST_CODE * 10 + 1;
			RESULT_CODE_RETURN = REQUEST_CODE * 10 + 2;
			RESULT_CODE_ERROR = REQUEST_CODE * 10 + 3;
			RESULT_CODE_HOME = REQUEST_CODE * 10 + 4;

			this.param = bd;
			
			this.inflater = LayoutInflater.from(context);
		}
		catch (Exception ex)
		{
			parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}
	public MyDialog(Context context, Bundle bd, int REQUEST_CODE, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
		
		try
		{
			this.context = context;
			
			if ((context instanceof MyActivity) == true)
			{
				parent = (MyActivity) context;
			}
			
			this.REQUEST_CODE = REQUEST_CODE;
			RESULT_CODE_COMMIT = REQUEST_CODE * 10 + 1;
			RESULT_CODE_RETURN = REQUEST_CODE * 10 + 2;
			RESULT_CODE_ERROR = REQUEST_CODE * 10 + 3;
			RESULT_CODE_HOME = REQUEST_CODE * 10 + 4;

			this.param = bd;
			
			this.inflater = LayoutInflater.from(context);
		}
		catch (Exception ex)
		{
			parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			// Passing -1 means no layout is set by this class.
			onCreate(savedInstanceState, -1);
		}
		catch (Exception ex)
		{
			parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}
	protected void onCreate(Bundle savedInstanceState, int layoutResID)
	{
		try
		{
			onCreate(savedInstanceState, layoutResID, true);
		}
		catch (Exception ex)
		{
			parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}
	protected void onCreate(Bundle savedInstanceState, int layoutResID, boolean refreshData)
	{
		try
		{
			// The no-title feature is requested before super.onCreate and before any content is
			// set, which is the order Android requires for window features.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			super.onCreate(savedInstanceState);		
			
			getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			// A negative id, such as the -1 the one-argument onCreate passes, skips
			// setContentView.
			if (layoutResID >= 0)
			{
				setContentView(layoutResID);
			}
			
			// With refreshData false, the window is prepared but no binding hook runs until create
			// is called.
			if (refreshData == true)
			{
				create();
			}
		}
		catch (Exception ex)
		{
			parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean isDeal = false;
		
		try
		{
			if (isDeal == false)
			{
				// Every key, Back included, hides the dialog and is reported as handled, so
				// Dialog's own key handling is not invoked.
				this.hide();
				
				isDeal = true;
			}
			
			return isDeal;
		}
		catch (Exception ex)
		{
			parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
		
		return isDeal;
	}
	
	
	public void create()
	{
		//初始化并绑定数据
		
		try
		{
			init();

			bindParam(param);

			bindListener();

			bindData();
		}
		catch (Exception ex)
		{
			// Wrapped in an unchecked exception because create declares no checked ones; the
			// onCreate that called it catches it and sends it to the parent's handler.
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}
	public void destroy() throws Exception
	{
		//注销
		
		try
		{
			
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	
	
	
	protected abstract void init() throws Exception;
	protected abstract void bindParam(Bundle bd) throws Exception;
	protected abstract void bindListener() throws Exception;
	
	protected void setParam(Bundle bd) throws Exception
	{
		//重新绑定参数
		
		try
		{
			// Only bindParam runs again; bindData is not repeated, so the view keeps its current
			// data until refreshed.
			bindParam(bd);
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	
	protected void bindData() throws Exception
	{
		//绑定数据
		
	}	
	public void refreshData()throws Exception
	{
		//[外部刷新]接口
	}
	
	public String getTag()
	{
		// Example: a dialog com.x.Pick shown from com.x.Main gets the tag com.x.Main-com.x.Pick;
		// without a parent, just com.x.Pick.
		String tag = "";
		
		if (parent == null)
		{
			tag = this.getClass().getName();
		}
		else
		{
			tag = parent.getClass().getName() + "-" + this.getClass().getName();
		}
		
		return tag;
	}
}
