/*
 * Loads a file's bytes on a background thread, by download for http/https paths or by local read,
 * and reports progress and completion on the UI thread. Construction runs init, which builds a
 * horizontal ProgressDialog only when a live Context is given and no update listener is set;
 * otherwise progress goes to the listener or to the overridable hooks. doInBackground stores the
 * path in strFile and the bytes in data, and returns the path on success or an empty string
 * otherwise. It publishes Max from a finally block. The final AsyncTask callbacks delegate to
 * protected hooks (pre, start, update, finish, cancel) and route their exceptions to
 * dealException, which does nothing unless overridden.
 */
package com.cj5260.common.model.file;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.cj5260.common.dal.FileDAL;

import java.lang.ref.WeakReference;

/**
 * type:异步任务。 <br />
 * name:FileObtainer(异步获取文件)。 <br />
 * description:用于异步获取文件
 */

public class FileObtainer extends AsyncTask<String, Integer, String>
{
    /**
     * The Context is held weakly so a pending task does not keep it reachable. init builds the
     * dialog only if the referent still exists at that moment.
     */
    protected WeakReference<Context> context = null;
    
    /**
     * @type:ProgressDialog 进度条。 <br />
     * @name:pdialog (进度条) <br />
     */
    protected ProgressDialog pdialog = null;
    
    /**
     * @type:String 传输数据的文件路径。 <br />
     * @name:strFile (传输数据的文件路径) <br />
     */
    protected String strFile = "";
    
    /**
     * @type:byte[] 传输数据包。 <br />
     * @name:data (传输数据包) <br />
     */
    protected byte[] data = null;
    
    /**
     * @type:boolean 取消标志。 <br />
     * @name:cancel (取消标志) <br />
     */
    protected boolean cancel = false;
    
    /**
     * @type:Integer Max。 <br />
     * @name:Max <br />
     */
    protected Integer Max = 100;
    
    /**
     * 传输进度更新监听器
     */
    public interface OnUpdateListener
    {
        /**
         * 更新传输进度
         * 
         * @param values
         *            参数
         */
        public void update(Integer... values);
    }
    
    /**
     * 传输进度更新监听器
     */
    protected OnUpdateListener onUpdateListener;
    
    /**
     * 异步任务开始监听器
     */
    public interface OnStartListener
    {
        /**
         * 异步任务开始
         */
        public void start();
    }
    
    /**
     * 异步任务开始监听器
     */
    protected OnStartListener onStartListener;
    
    
    /**
     * 构造函数
     */
    public FileObtainer()
    {
        try
        {
            this.context = null;
            
            this.onUpdateListener = null;
            
            // The context is null here, so init leaves pdialog null and progress goes to the
            // update hook.
            init();
        }
        catch (Exception exception)
        {
            dealException(exception);
        }
        
    }
    
    /**
     * 构造函数
     * 
     * @param onUpdateListener
     *            更新进度监听器
     */
    public FileObtainer(OnUpdateListener onUpdateListener)
    {
        try
        {
            this.context = null;
            
            // Once a listener is set, init builds no dialog, so the listener receives all progress
            // values.
            this.onUpdateListener = onUpdateListener;
            
            init();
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
     */
    public FileObtainer(WeakReference<Context> context)
    {
        try
        {
            this.context = context;
            
            this.onUpdateListener = null;
            
            // The dialog is created once, here, and only if the referent is alive now. It is never
            // rebuilt later.
            init();
        }
        catch (Exception exception)
        {
            dealException(exception);
        }
       
    }
    
    /**
     * 取消标志<br />
     * 
     * @return 取消标志
     */
    public boolean isCancel()
    {
        return this.cancel;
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
     * Max
     * 
     * @param Max
     *            Max
     */
    public void setMax(Integer Max)
    {
        try
        {
            // Max is stored before the dialog is touched. Without a dialog the value still
            // changes, and the NullPointerException from the null pdialog goes to dealException.
            this.Max = Max;
            this.pdialog.setMax(this.Max);
        }
        catch (Exception exception)
        {
            dealException(exception);
        }
      
    }
    
    /**
     * 初始化函数
     * 
     * @throws Exception
     *             异常
     */
    protected void init() throws Exception
    {
        try
        {
            // A listener takes over progress reporting, so no dialog is built alongside it.
            if (this.context != null && this.context.get() != null && this.onUpdateListener == null)
            {
                // Theme 0 leaves the dialog on the context's default theme.
                this.pdialog = new ProgressDialog(this.context.get(), 0);
                this.pdialog.setButton("取消", new DialogInterface.OnClickListener()
                {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // dialog.cancel() fires the OnCancelListener below, so the Cancel button
                        // ends in onCancelled.
                        dialog.cancel();
                    }
                });
                this.pdialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        // This calls the task's own callback directly, not AsyncTask.cancel.
                        // doInBackground keeps running, only the cancel flag is set and the dialog
                        // dismissed, and onPostExecute still runs when the work ends.
                        onCancelled();
                    }
                });
                // The back key cannot dismiss the dialog. It closes through the Cancel button,
                // finish or cancel.
                this.pdialog.setCancelable(false);
                // Uses Max as it is at construction, 100 by default. setMax changes it later.
                this.pdialog.setMax(this.Max);
                this.pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            }
            else
            {
                this.pdialog = null;
            }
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
            // Hands subclasses the weak Context on the UI thread before any background work. The
            // default pre does nothing.
            pre(this.context);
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
     * @throws Exception
     *             异常
     */
    protected void pre(WeakReference<Context> context) throws Exception
    {
        
    }
    
    /**
     * 后台执行函数
     */
    @Override
    protected String doInBackground(String... params)
    {
        try
        {
        	// 判断参数长度是否在要求范围内
            if (params.length <= 0)
            {
                // With no path nothing is read, but the finally block still publishes Max.
                return "";
            }
            else if (params.length == 1)
            {
            	// 记录文件路径
                strFile = params[0];
                // 判断文件来源
                if (params[0].startsWith("http://") || params[0].startsWith("https://"))
                {
                	// 更新ui
                    publishProgress(-1);
                    // 从指定路径下载文件
                    data = FileDAL.get(params[0], this);
                    // A download first publishes -1, which onProgressUpdate treats as the start
                    // signal that shows the dialog or calls onStartListener. FileDAL.get receives
                    // this task. A null result is reported as an empty string.
                    if (data != null)
                    {
                        return params[0];
                    }
                    else
                    {
                        return "";
                    }
                }
                else
                {
                	// 读取文件
                    data = FileDAL.read(params[0]);
                    // Local reads publish no start signal, so the dialog is not shown for them by
                    // start.
                    if (data != null)
                    {
                        return params[0];
                    }
                    else
                    {
                        return "";
                    }
                }
            }
            else
            {
            	// 记录文件路径
                strFile = params[0];
                // 读取文件
                data = FileDAL.read(params[0]);
                // With two or more params only the first is used, and it is always read locally,
                // even if it starts with http.
                if (data == null)
                {
                    return "";
                }
                else
                {
                    return params[0];
                }
            }
        }
        catch (Exception exception)
        {
            dealException(exception);
        }
        finally
        {
            // Runs on every exit, including the empty-params return and exceptions, and pushes
            // progress to Max. For example, a dialog at 40 jumps to 100 by default.
            publishProgress(this.Max);
        }
        // Reached only after an exception was handed to dealException.
        return "";
    }
    
    /**
     * 更新进度
     * 
     * @param values
     */
    public void OnUpdate(Integer... values)
    {
        try
        {
            // A public entry to the protected publishProgress, so code doing the transfer can
            // report progress. OnUpdate(40) arrives on the UI thread as setProgress(40) against
            // Max.
            publishProgress(values);
        }
        catch (Exception exception)
        {
            dealException(exception);
        }
        
    }
    
    /**
     * 异步任务更新 （UI）
     */
    @Override
    final protected void onProgressUpdate(Integer... values)
    {
        // -1 in the first slot is reserved as the start signal, and any other first value is a
        // progress amount. An empty array skips the start check and is passed on unchanged to
        // update or the listener.
        try
        {
        	// 判断参数长度及参数值是否在要求范围内
            if (values.length > 0 && values[0] == -1)
            {
            	// 判断是否有异步开始监听器
                if (this.onStartListener != null)
                {
                    // A start listener replaces the default dialog display.
                    this.onStartListener.start();
                }
                else
                {
                    // 启动异步后对话框
                    start();
                }
            }
            else
            {
            	// 判断是否有进度更新监听器
                if (this.onUpdateListener == null)
                {
                    update(values);
                }
                else
                {
                    // The listener and the dialog never coexist, because init builds no dialog
                    // when a listener is set.
                    this.onUpdateListener.update(values);
                }
               
            }
        }
        catch (Exception exception)
        {
            dealException(exception);
        }
       
    }
    
    /**
     * 启动异步后对话框
     * 
     * @throws Exception
     */
    protected void start() throws Exception
    {
        try
        {
            if (this.pdialog != null)
            {
                try
                {
                    // The dialog appears only after the download start signal, so local reads
                    // finish without showing it.
                    this.pdialog.show();
                }
                catch (Exception e)
                {
                    throw e;
                }
            }
        }
        catch (Exception e)
        {
            throw e;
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
            if (this.pdialog != null)
            {
                try
                {
                    // Only values[0] is applied, and later values are ignored.
                    this.pdialog.setProgress(values[0]);
                }
                catch (Exception e)
                {
                    throw e;
                }
            }
        }
        catch (Exception e)
        {
            throw e;
        }
    }
    
    /**
     * 异步任务结束处理（UI）
     */
    @Override
    final protected void onPostExecute(String result)
    {
        try
        {
            // finish runs before super.onPostExecute. data and strFile are already filled for
            // overrides of finish to read.
            finish(result);
            
            super.onPostExecute(result);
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
     */
    protected void finish(String result) throws Exception
    {
        try
        {
            if (pdialog != null)
            {
                try
                {
                    pdialog.dismiss();
                }
                catch (Exception e)
                {
                    throw e;
                }
            }
        }
        catch (Exception e)
        {
            throw e;
        }
    }
    
    /**
     * 异步任务取消处理（UI）
     */
    @Override
    final protected void onCancelled()
    {
        try
        {
            // The flag is set before the dialog is dismissed, and background code can poll it
            // through isCancel.
            cancel();
            
            super.onCancelled();
        }
        catch (Exception exception)
        {
            dealException(exception);
        }
        
    }
    
    /**
     * 异步任务取消处理（UI）
     */
    protected void cancel() throws Exception
    {
        try
        {
            this.cancel = true;
            
            if (pdialog != null)
            {
                try
                {
                    pdialog.dismiss();
                }
                catch (Exception e)
                {
                    throw e;
                }
            }
        }
        catch (Exception e)
        {
            throw e;
        }
    }
    
    /**
     * 数据异常处理
     * 
     * @param exception
     */
    protected void dealException(Exception exception)
    {
    }
}
