package lib.control.business.extend;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.cj5260.common.control.SinkingView;
import com.cj5260.common.dal.ToastDAL;
import com.cj5260.common.model.image.ImageObtainer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import lib.dal.business.extend.MyImageDAL;
import lib.dal.business.server.SCustomerDAL;
import lib.model.business.extend.MyResult;

/**
 * Base screen whose create() runs init, bindParam, bindListener and bindData in that order, like
 * MyDialog and MyView. Every screen registers itself with MyApplication when it is created, so
 * MyApplication.exit() can finish it and the upload thread can reach its svImages.
 */
public abstract class MyActivity extends Activity
{
	//基类界面控件说明：一个具有数据绑定功能的界面
	
	
	//--------------------------------
	//父体业务方法区：
	//--------------------------------
	/**
	 * Shows the text of MyResult.toMessage() / MyMessageDAL.toMessage() messages (obj) to the
	 * user; "tag" in the data names the sender. Made with the object, on the main looper, so it
	 * can be used from any thread and before onCreate has run.
	 */
	public Handler hdMain = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				String strText = msg.obj == null ? "" : msg.obj.toString();
				
				if (strText.equals("") == false)
				{
					Log.i(msg.getData().getString("tag", getTag()), strText);
					
					ToastDAL.showToast(MyActivity.this, strText);
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	};
	
	//进度条，由子类创建后交给后台任务关闭
	public ProgressDialog pdMain = null;
	
	//输入法管理器
	public InputMethodManager immMain = null;
	
	//上传中的图片控件，由上传线程刷新进度
	public ArrayList<SinkingView> svImages = new ArrayList<SinkingView>();
	
	//图片缓冲区，由子类在 init 中创建
	protected MyLruCacheForBitmap mcImageList = null;
	
	//界面中的图片
	protected HashMap<String, Bitmap> bmpImages = new HashMap<String, Bitmap>();
	
	//布局填充器
	protected LayoutInflater inflater = null;
	
	//手势识别器
	protected GestureDetector gdMain = null;
	
	
	
	protected void onCreate(Bundle savedInstanceState, int layoutResID)
	{
		try
		{
			onCreate(savedInstanceState, layoutResID, true);
		}
		catch (Exception ex)
		{
			hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}
	protected void onCreate(Bundle savedInstanceState, int layoutResID, boolean refreshData)
	{
		try
		{
			// Window features must be requested before content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			super.onCreate(savedInstanceState);
			
			if (layoutResID >= 0)
			{
				setContentView(layoutResID);
			}
			
			immMain = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			
			inflater = LayoutInflater.from(this);
			
			MyApplication.getInstance().addActivity(this);
			
			// With false, the subclass has to call create() itself to bind data.
			if (refreshData == true)
			{
				create();
			}
		}
		catch (Exception ex)
		{
			hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}
	
	/**
	 * The back key leaves the screen with resultCode, as fallback does; other keys are left
	 * unhandled (false).
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event, int resultCode)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			fallback(this, resultCode);
			
			return true;
		}
		
		return false;
	}
	public boolean onKeyDown(int keyCode, KeyEvent event, int resultCode, int enterAnim, int exitAnim)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			fallback(this, resultCode);
			overridePendingTransition(enterAnim, exitAnim);
			
			return true;
		}
		
		return false;
	}
	public boolean onKeyDown(int keyCode, KeyEvent event, int resultCode, int enterAnim, int exitAnim, Bundle extras)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			fallback(this, resultCode, extras);
			overridePendingTransition(enterAnim, exitAnim);
			
			return true;
		}
		
		return false;
	}
	
	
	
	protected void create() throws Exception
	{
		//初始化并绑定数据
		
		try
		{
			// Views must exist before params and listeners use them, and data is bound last.
			init();
			
			bindParam(getIntent().getExtras());
			
			bindListener();
			
			bindData();
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	
	protected abstract void init() throws Exception;
	protected abstract void bindParam(Bundle bd) throws Exception;
	protected abstract void bindListener() throws Exception;
	
	/**
	 * Rebinds parameters only; bindData is not run again.
	 */
	protected void setParam(Bundle bd) throws Exception
	{
		//重新绑定参数
		
		try
		{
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
	public void refreshData() throws Exception
	{
		//[外部刷新]接口
	}
	
	public String getTag()
	{
		return this.getClass().getName();
	}
	
	
	
	/**
	 * Leaves the screen given by context (this screen when it is no Activity) with resultCode,
	 * handing extras back to the caller's onActivityResult. The caller picks the transition.
	 */
	public void fallback(Context context, int resultCode)
	{
		fallback(context, resultCode, null);
	}
	public void fallback(Context context, int resultCode, Bundle extras)
	{
		Activity activity = (context instanceof Activity) ? (Activity) context : this;
		
		Intent intent = new Intent();
		if (extras != null)
		{
			intent.putExtras(extras);
		}
		
		activity.setResult(resultCode, intent);
		activity.finish();
	}
	
	
	
	/**
	 * Shows the image at url (address or local path) in iv: at once from mcImageList when it is
	 * there, otherwise loaded in the background (MyImageDAL, with its file cache), kept in
	 * mcImageList under url, and set unless iv's tag is another address (list rows reused for
	 * another picture); a tag that is no address (a row's model or holder) does not stop it. A
	 * width or height of 0 puts no limit on that side.
	 */
	public void loadBitmap(final String url, ImageView iv, Bitmap.Config config, int width, int height)
	{
		if (mcImageList != null && mcImageList.get(url) != null)
		{
			iv.setImageBitmap(mcImageList.get(url));
			
			return;
		}
		
		ImageObtainer obtainer = new ImageObtainer(new WeakReference<Context>(this), new WeakReference<ImageView>(iv), config, width, height)
		{
			@Override
			protected Bitmap doInBackground(String... params)
			{
				try
				{
					return MyImageDAL.getBitmap(this.context.get(), params[0], this.config, this.intWidth, this.intHeight);
				}
				catch (Exception exception)
				{
					dealException(exception);
				}
				
				return null;
			}
			
			@Override
			protected void finish(Bitmap result) throws Exception
			{
				if (result != null)
				{
					if (mcImageList != null)
					{
						mcImageList.put(url, result);
					}
					
					ImageView ivTMP = this.ivMain.get();
					if (ivTMP != null && (!(ivTMP.getTag() instanceof String) || ivTMP.getTag().equals(url)))
					{
						ivTMP.setImageBitmap(result);
					}
				}
			}
		};
		
		obtainer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
	}
	public void loadBitmap(String url, ImageView iv, int width, int height)
	{
		loadBitmap(url, iv, Bitmap.Config.RGB_565, width, height);
	}
	public void loadBitmap(String url, ImageView iv)
	{
		loadBitmap(url, iv, Bitmap.Config.RGB_565, 0, 0);
	}
	
	
	
	/**
	 * File path of a picked image (document, content or file URI); null when it cannot be found.
	 */
	public String getPath(Context context, Uri uri)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri))
		{
			String strDocumentID = DocumentsContract.getDocumentId(uri);
			
			if ("com.android.externalstorage.documents".equals(uri.getAuthority()))
			{
				String[] strSplit = strDocumentID.split(":");
				if ("primary".equalsIgnoreCase(strSplit[0]) && strSplit.length > 1)
				{
					return Environment.getExternalStorageDirectory() + "/" + strSplit[1];
				}
			}
			else if ("com.android.providers.downloads.documents".equals(uri.getAuthority()))
			{
				try
				{
					return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(strDocumentID)), null, null);
				}
				catch (NumberFormatException ex)
				{
					return null;
				}
			}
			else if ("com.android.providers.media.documents".equals(uri.getAuthority()))
			{
				String[] strSplit = strDocumentID.split(":");
				Uri uriContent = null;
				if ("image".equals(strSplit[0]))
				{
					uriContent = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				}
				else if ("video".equals(strSplit[0]))
				{
					uriContent = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				}
				else if ("audio".equals(strSplit[0]))
				{
					uriContent = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				if (uriContent != null && strSplit.length > 1)
				{
					return getDataColumn(context, uriContent, "_id=?", new String[] { strSplit[1] });
				}
			}
			
			return null;
		}
		else if ("content".equalsIgnoreCase(uri.getScheme()))
		{
			return getDataColumn(context, uri, null, null);
		}
		else if ("file".equalsIgnoreCase(uri.getScheme()))
		{
			return uri.getPath();
		}
		
		return null;
	}
	
	/**
	 * File path of the image an album pick returned, read from the media store.
	 */
	public String selectImage(Context context, Intent data)
	{
		return getDataColumn(context, data.getData(), null, null);
	}
	
	private String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs)
	{
		String strPath = null;
		
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, selection, selectionArgs, null);
		if (cursor != null)
		{
			try
			{
				if (cursor.moveToFirst())
				{
					strPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
				}
			}
			finally
			{
				cursor.close();
			}
		}
		
		return strPath;
	}
	
	
	
	/**
	 * Logs in again with the account saved at the last login (SCustomerDAL.loginForTeacherByAuto),
	 * for a screen reached while Customer is empty. The subclass says what happens on success.
	 */
	protected abstract class ReloginRunnable extends MyRunnable
	{
		public ReloginRunnable(Context context, Handler hdMain)
		{
			super(context, hdMain);
		}
		public ReloginRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
		{
			super(context, hdMain, pdMain);
		}
		
		@Override
		protected MyResult deal() throws Exception
		{
			return SCustomerDAL.loginForTeacherByAuto(this.context);
		}
	}
}
