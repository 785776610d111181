/*
 * Produces a bitmap on a background thread from an http/https address or a local file and puts it
 * into an ImageView on the UI thread. Constructors only store a weak Context, a weak ImageView,
 * the Bitmap.Config and a target width and height through init, and nothing is loaded until the
 * task runs. When width and height are both 0 the bitmap comes from a single ImageDAL call.
 * Otherwise it is loaded with the size and passed through a second ImageDAL sizing call, and the
 * intermediate bitmap is recycled. The final AsyncTask callbacks call overridable hooks and pass
 * their exceptions to dealException, which ignores them by default.
 */
package com.cj5260.common.model.image;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.cj5260.common.dal.FileDAL;
import com.cj5260.common.dal.ImageDAL;

import java.lang.ref.WeakReference;

/**
 * type:异步任务。 <br />
 * name:ImageObtainer(异步获取图片)。 <br />
 * description:用于异步获取图片
 */

public class ImageObtainer extends AsyncTask<String, Integer, Bitmap>
{
    /**
     * @type:Context 上下文。 <br />
     * @name:context (上下文) <br />
     */
    protected WeakReference<Context> context = null;
    
    /**
     * @type:ProgressDialog 进度条。 <br />
     * @name:pdialog (进度条) <br />
     */
    protected WeakReference<ProgressDialog> pdialog = null;
    
    /**
     * @type:ImageView 设置图片的ImageView。 <br />
     * @name:ivMain (设置图片的ImageView) <br />
     */
    protected WeakReference<ImageView> ivMain = null;
    
    /**
     * @type:Bitmap.Config 配置信息。 <br />
     * @name:config (配置信息) <br />
     */
    protected Bitmap.Config config = Bitmap.Config.RGB_565;
    
    /**
     * @type:int 宽度。 <br />
     * @name:intWidth (宽度) <br />
     */
    protected int intWidth = 0;
    
    /**
     * @type:int 高度。 <br />
     * @name:intHeight (高度) <br />
     */
    protected int intHeight = 0;

    /**
     * @type:Integer Max。 <br />
     * @name:Max <br />
     */
    protected Integer Max = 100;

    /**
     * 构造函数
     */
    public ImageObtainer()
    {
    	
    }
    /**
     * 构造函数
     * 
     * @param context
     *            上下文
     * @param ivMain
     *            设置图片的ImageView
     */
    public ImageObtainer(WeakReference<Context> context, WeakReference<ImageView> ivMain)
    {
        try
        {
            // Uses RGB_565 and size 0×0, which makes doInBackground take the single-call path.
            init(context, ivMain, Bitmap.Config.RGB_565, 0, 0);
        }
        catch (Exception exception)
        {
            dealException(exception);
        }
    }
    
    /**
     * 构造函数
     * 
     * @param context
     *            上下文
     * @param ivMain
     *            设置图片的ImageView
     * @param width
     *            宽度
     * @param height
     *            高度
     */
    public ImageObtainer(WeakReference<Context> context, WeakReference<ImageView> ivMain, int width, int height)
    {
        try
        {
            // Takes the caller's size with RGB_565. Any non-zero dimension selects the two-step
            // path.
            init(context, ivMain, Bitmap.Config.RGB_565, width, height);
        }
        catch (Exception exception)
        {
            dealException(exception);
        }
    }
    
    /**
     * 构造函数
     * 
     * @param context
     *            上下文
     * @param ivMain
     *            设置图片的ImageView
     * @param config
     *            配置信息
     * @param width
     *            宽度
     * @param height
     *            高度
     */
    public ImageObtainer(WeakReference<Context> context, WeakReference<ImageView> ivMain, Bitmap.Config config, int width, int height)
    {
        try
        {
            init(context, ivMain, config, width, height);
        }
        catch (Exception exception)
        {
            dealException(exception);
        }
    }
    
    /**
     * Max
     * 
     * @return Max
     */
    public Integer getMax()
    {
        return this.Max;
    }

    /**
     * 初始化函数
     * 
     * @param context
     *            上下文
     * @param ivMain
     *            设置图片的ImageView
     * @param config
     *            配置信息
     * @param width
     *            宽度
     * @param height
     *            高度
     * @throws Exception
     *             异常
     */
    protected void init(WeakReference<Context> context, WeakReference<ImageView> ivMain, Bitmap.Config config, int width, int height) throws Exception
    {
        try
        {
            // Only references are stored here. Unlike the file task, no dialog is created during
            // construction.
            this.context = context;
            this.ivMain = ivMain;
            this.config = config;
            this.intWidth = width;
            this.intHeight = height;
        }
        catch (Exception exception)
        {
            throw exception;
        }
    }
    
    
    /**
     * 异步任务前处理
     */
    @Override
    final protected void onPreExecute()
    {
        try
        {
            // Runs on the UI thread before doInBackground. The default pre does nothing.
            pre(this.context, this.ivMain);
        }
        catch (Exception exception)
        {
            dealException(exception);
        }
    }
    
    /**
     * 异步任务前处理
     * 
     * @param context
     *            上下文
     * @param ivMain
     *            设置图片的ImageView
     * @throws Exception 
     */
    protected void pre(WeakReference<Context> context, WeakReference<ImageView> ivMain) throws Exception
    {
        
    }
    
    /**
     * 后台执行函数
     */
    @Override
    protected Bitmap doInBackground(String... params)
    {
        try
        {
            // No path yields a null bitmap, which finish still hands to the ImageView. The finally
            // block also publishes Max.
            if (params.length <= 0)
            {
                return null;
            }
            else if (params.length == 1)
            {
                Bitmap bmpTMP;
                // 判断文件来源
                if (params[0].startsWith("http://") || params[0].startsWith("https://"))
                {
                    // When both are 0 there is no target size, and a single call returns the
                    // bitmap. With 200×0 or 200×150 the two-step path below runs.
                    if (this.intWidth == 0 && this.intHeight == 0)
                    {
                        return ImageDAL.getBitmap(params[0], this.config, this.intWidth, this.intHeight);
                    }
                    else
                    {
                        // Loads with the target size, then derives the final bitmap from it. The
                        // first bitmap is recycled in finally whether or not the second call
                        // succeeds.
                        Bitmap bmp1 = ImageDAL.getBitmap(params[0], this.config, this.intWidth, this.intHeight);
                        try
                        {
                            bmpTMP = ImageDAL.getBitmap(bmp1, this.config, this.intWidth, this.intHeight);
                        }
                        catch (Exception exception)
                        {
                            throw exception;
                        }
                        finally
                        {
                            // If the first load returned null, this throws NullPointerException.
                            // The outer catch hands it to dealException, and the task returns
                            // null.
                            bmp1.recycle();
                        }
                        return bmpTMP;
                    }
                }
                else
                {
                    // A local path is read to bytes and goes through the byte[] overload of
                    // getBitmap, with the same size rule.
                    byte[] data = FileDAL.read(params[0]);
                    if (this.intWidth == 0 && this.intHeight == 0)
                    {
                        return ImageDAL.getBitmap(data, this.config, this.intWidth, this.intHeight);
                    }
                    else
                    {
                        Bitmap bmp1 = ImageDAL.getBitmap(data, this.config, this.intWidth, this.intHeight);
                        try
                        {
                            bmpTMP = ImageDAL.getBitmap(bmp1, this.config, this.intWidth, this.intHeight);
                        }
                        catch (Exception exception)
                        {
                            throw exception;
                        }
                        finally
                        {
                            bmp1.recycle();
                        }
                        return bmpTMP;
                    }
                }
            }
            else
            {
                // With two or more params only the first is used, through the String overload and
                // with no second sizing step, even when a size is set.
                return ImageDAL.getBitmap(params[0], this.config, this.intWidth, this.intHeight);
            }
        }
        catch (Exception exception)
        {
            dealException(exception);
        }
        finally
        {
            // Runs on every exit, so update receives Max once after the bitmap work. It is posted
            // before the result, so it reaches the UI thread ahead of onPostExecute.
            publishProgress(this.Max);
        }
        // Reached only when an exception went to dealException.
        return null;
    }
    
    
    /**
     * 异步任务更新 （UI）
     */
    @Override
    final protected void onProgressUpdate(Integer... values)
    {
        try
        {
            // Every value goes to update. Unlike the file task, there is no start signal here.
            update(values);
        }
        catch (Exception exception)
        {
            dealException(exception);
        }
        
    }
    
    /**
     * 更新异步后对话框
     * 
     * @param values
     *            参数
     * @throws Exception 
     */
    protected void update(Integer... values) throws Exception
    {
        try
        {
            // Nothing is set unless both the weak reference and its dialog exist, and pdialog
            // starts null.
            if (this.pdialog != null && this.pdialog.get() != null)
            {
                try
                {
                    this.pdialog.get().setProgress(values[0]);
                }
                catch (Exception e)
                {
                    throw e;
                }
            }
        }
        catch (Exception exception)
        {
            throw exception;
        }
    }
    
    /**
     * 异步任务结束处理（UI）
     */
    @Override
    final protected void onPostExecute(Bitmap result)
    {
        try
        {
            // Exceptions from finish go to dealException, so a failed UI update is dropped without
            // notice by default.
            finish(result);
        }
        catch (Exception exception)
        {
            dealException(exception);
        }
        
    }
    
    /**
     * 异步任务结束处理（UI）
     * 
     * @param result
     *            结果
     * @throws Exception 
     */
    protected void finish(Bitmap result) throws Exception
    {
        try
        {
            if (this.pdialog != null && this.pdialog.get() != null)
            {
                try
                {
                    this.pdialog.get().dismiss();
                }
                catch (Exception e)
                {
                    throw e;
                }
            }
            // A collected ImageView is skipped. A null result is still applied, which clears the
            // view's image.
            if (this.ivMain != null && this.ivMain.get() != null)
            {
                try
                {
                    this.ivMain.get().setImageBitmap(result);
                }
                catch (Exception e)
                {
                    throw e;
                }
            }
        }
        catch (Exception exception)
        {
            throw exception;
        }
    }
    
    /**
     * 异步任务取消处理（UI）
     */
    @Override
    final protected void onCancelled()
    {
        // After AsyncTask.cancel(boolean), AsyncTask calls onCancelled instead of onPostExecute,
        // so on that path the image is never set and only the dialog is dismissed. Here super runs
        // before the hook, the reverse of the file task.
        super.onCancelled();
        try
        {
            cancel();
        }
        catch (Exception exception)
        {
            dealException(exception);
        }
    }
    
    /**
     * 异步任务取消处理（UI）
     * 
     * @throws Exception 
     */
    protected void cancel() throws Exception
    {
        try
        {
            if (this.pdialog != null && this.pdialog.get() != null)
            {
                try
                {
                    this.pdialog.get().dismiss();
                }
                catch (Exception e)
                {
                    throw e;
                }
            }
        }
        catch (Exception exception)
        {
            throw exception;
        }
    }
    
	/**
	 * 数据异常处理
	 * 
	 * @param exception
	 */
	protected void dealException(Exception exception) {
	}

}
