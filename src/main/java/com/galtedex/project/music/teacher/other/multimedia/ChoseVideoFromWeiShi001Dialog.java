/*
 * Lets the user paste a share address from the clipboard into a text field and submit it to the
 * server, then hands the video details the server returns to a registered listener. Submitting
 * shows a spinner on the parent and runs commitRunnable on a new thread. That runnable calls
 * SMediaDAL.getVideoResourceFromWeiShi with the trimmed field text. On success it reads four
 * values from the returned map, hides the dialog and passes them to OnCommitListener. Errors in
 * callbacks and listeners are not thrown; they are wrapped in MyResult and sent to the parent's
 * hdMain handler.
 */
package com.galtedex.project.music.teacher.other.multimedia;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galtedex.project.musicforteacher.R;

import java.util.HashMap;

import lib.control.business.extend.MyDialog;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SMediaDAL;
import lib.model.business.extend.MyResult;

/**
 * <b>功能描述：</b> 从微视获取视频资源
 */
public class ChoseVideoFromWeiShi001Dialog extends MyDialog {

    /**
     * All three constructors pass their arguments unchanged to MyDialog and add no state of their
     * own.
     */
    public ChoseVideoFromWeiShi001Dialog(Context context, Bundle param, int REQUEST_CODE) {
        super(context, param, REQUEST_CODE);
    }

    public ChoseVideoFromWeiShi001Dialog(Context context,
                                         Bundle param,
                                         int REQUEST_CODE,
                                         int theme) {
        super(context, param, REQUEST_CODE, theme);
    }

    public ChoseVideoFromWeiShi001Dialog(Context context,
                                         Bundle param,
                                         int REQUEST_CODE,
                                         boolean cancelable,
                                         DialogInterface.OnCancelListener cancelListener) {
        super(context, param, REQUEST_CODE, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The layout id goes to the base class. A failure here is reported through the
            // parent's handler instead of escaping onCreate, so the dialog may then lack its
            // views.
            super.onCreate(savedInstanceState, R.layout.self_dg_other_multimedia_chosevideofromweishi_001);
        } catch (Exception ex) {
            this.parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        try {
            // If the base class throws, result stays false, so the key is reported as not handled.
            result = super.onKeyDown(keyCode, event);
        } catch (Exception ex) {
            this.parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
        }
        return result;
    }

    /* 变量-begin */
    private EditText etUrl;
    private TextView tvParse;
    private TextView tvCommit;
    private TextView tvCancel;
    /* 变量-end */

    /* 初始化方法群-begin */

    /**
     * 初始化
     */
    @Override
    protected void init() throws Exception {
        try {
            //找到图形控件
            this.etUrl = (EditText) findViewById(R.id.etUrlForOtherMultiMediaChoseVideoFromWeiShi001DG);
            // bindListener and bindData use these fields without null checks, so they rely on
            // every id being found in the layout.
            this.tvParse = (TextView) findViewById(R.id.tvParseForOtherMultiMediaChoseVideoFromWeiShi001DG);
            this.tvCommit = (TextView) findViewById(R.id.tvCommitForOtherMultiMediaChoseVideoFromWeiShi001DG);
            this.tvCancel = (TextView) findViewById(R.id.tvCancelForOtherMultiMediaChoseVideoFromWeiShi001DG);
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * 把参数绑定到对象（在init之后，此时赋值尚未生效）
     */
    @Override
    protected void bindParam(Bundle param) throws Exception {
        // Nothing is read from param; the dialog takes all its input from the text field.
        try {
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * 绑定事件监听对象
     */
    @Override
    protected void bindListener() throws Exception {
        try {


            // Only these three views respond to clicks; the text field is edited directly.
            this.tvParse.setOnClickListener(this.tvParseOnClickListener);
            this.tvCommit.setOnClickListener(this.tvCommitOnClickListener);
            this.tvCancel.setOnClickListener(this.tvCancelOnClickListener);
        } catch (Exception ex) {
            throw ex;
        }
    }

    /* 初始化方法群-end */

    /* 控件监听器-begin */
    private View.OnClickListener tvParseOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The field is replaced only when the clipboard holds text, so an empty clipboard
                // leaves any typed address as it is.
                ClipboardManager cmb = (ClipboardManager) parent.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb.hasText()) {
                    etUrl.setText(cmb.getText());
                }
            } catch (Exception ex) {
                parent.hdMain.sendMessage(new MyResult(ChoseVideoFromWeiShi001Dialog.this, ex).toMessage());
            }
        }
    };

    private View.OnClickListener tvCommitOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Input that is blank after trimming, such as "   ", gets a prompt message
                // (success_4 with code 1) instead of a request. deal() later sends the same
                // trimmed text.
                if (etUrl.getText().toString().trim().equals("")) {
                    parent.hdMain.sendMessage(MyResultDAL.success_4(1, "请输入微视的分享地址")
                            .toMessage(ChoseVideoFromWeiShi001Dialog.this));
                } else {
                    //初始化加载等待对话框
                    parent.pdMain = new ProgressDialog(parent);//直接初始化
                    // A new progress dialog is built on every submit and stored on parent.pdMain,
                    // then handed to commitRunnable with the handler. Because it cannot be
                    // cancelled by the back key or an outside touch, it stays up while the request
                    // runs.
                    parent.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置风格为圆形进度条
                    parent.pdMain.setTitle("提示");//设置标题
                    parent.pdMain.setMessage("正在提交服务器，请稍后...");//设置提示信息
                    parent.pdMain.setCancelable(false);//按返回键是否取消
                    parent.pdMain.setCanceledOnTouchOutside(false);//点对话框外部，对话框是否消失
                    parent.pdMain.setIndeterminate(false);//设置进度条是否为不明确，此处为否
                    parent.pdMain.show();//显示进度条

                    //开启线程
                    new Thread(new commitRunnable(parent, parent.hdMain, parent.pdMain)).start();
                }
            } catch (Exception ex) {
                parent.hdMain.sendMessage(new MyResult(ChoseVideoFromWeiShi001Dialog.this, ex).toMessage());
            }
        }
    };

    private View.OnClickListener tvCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // hide() keeps the instance alive rather than destroying it, so a holder such as
                // ChoseVideoResource001Dialog can show the same dialog again.
                ChoseVideoFromWeiShi001Dialog.this.hide();
            } catch (Exception ex) {
                parent.hdMain.sendMessage(new MyResult(ChoseVideoFromWeiShi001Dialog.this, ex).toMessage());
            }
        }
    };
    /* 控件监听器-end */

    /* 常用公共方法-begin */
    private OnCommitListener commit;

    /**
     * The listener may be null; success() checks it before calling.
     */
    public void setOnCommitListener(OnCommitListener commit) {
        this.commit = commit;
    }

    public interface OnCommitListener {
        /**
         * The argument order is id, url, message id, cover url, which differs from the order in
         * which success() reads the keys.
         */
        public void commit(String strVideoID, String strVideoUrl, String strMSGID, String strVideoCoverUrl);
    }

    /**
     * 绑定数据（供“init”直接调用，以及“refreshData”间接调用）
     */
    @Override
    protected void bindData() throws Exception {
        try {
            super.bindData();

            // The field is cleared after the base setup so the dialog starts with no address.
            etUrl.setText("");
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * 刷新数据（因为每次打开都会调用，所以不可以在此初始化一些变量，只能刷新数据）
     */
    @Override
    public void refreshData() throws Exception {
        try {
            super.refreshData();

            // Clearing here as well means an address pasted or submitted earlier does not carry
            // over into the next refresh.
            etUrl.setText("");
        } catch (Exception ex) {
            throw ex;
        }
    }
    /* 常用公共方法-end */

    /* 后台业务方法群-begin */
    protected class commitRunnable extends MyRunnable {
        /*
         *构造函数
         */

        public commitRunnable(Context parent, Handler hdMain) {
            super(parent, hdMain);
        }

        /**
         * The commit listener uses this constructor so that the base runnable receives the spinner
         * it created.
         */
        public commitRunnable(Context parent, Handler hdMain, ProgressDialog pdMain) {
            super(parent, hdMain, pdMain);
        }

        /*
         *业务逻辑
         */
        @Override
        protected MyResult deal() throws Exception {
            try {
                // This runs on the worker thread and reads etUrl when it runs. The text is trimmed
                // the same way as the blank check. Exceptions are rethrown for MyRunnable to
                // handle.
                return SMediaDAL.getVideoResourceFromWeiShi(context, etUrl.getText().toString().trim());
            } catch (Exception ex) {
                throw ex;
            }
        }

        /*
         *业务逻辑处理成功后ui线程执行的操作
         */
        @Override
        protected void success(MyResult result) throws Exception {
            try {
                //取得返回值
                HashMap<String, String> hmData = (HashMap<String, String>) result.Data;

                //获取video_id
                String strVideoID = "";
                // Each missing key falls back to "". For example, a map holding only video_url
                // reaches the listener as ("", url, "", "").
                if (hmData.containsKey("video_id")) {
                    strVideoID = hmData.get("video_id");
                }
                //获取msg_id
                String strMSGID = "";
                if (hmData.containsKey("msg_id")) {
                    strMSGID = hmData.get("msg_id");
                }
                //获取video_cover_url
                String strVideoCoverUrl = "";
                if (hmData.containsKey("video_cover_url")) {
                    strVideoCoverUrl = hmData.get("video_cover_url");
                }
                //获取video_url
                String strVideoUrl = "";
                if (hmData.containsKey("video_url")) {
                    strVideoUrl = hmData.get("video_url");
                }

                //关闭对话框
                ChoseVideoFromWeiShi001Dialog.this.hide();
                // The dialog is hidden before the callback, so it closes even when no listener is
                // set. In that case the parsed values are dropped.
                if (commit != null) {
                    commit.commit(strVideoID, strVideoUrl, strMSGID, strVideoCoverUrl);
                }
            } catch (Exception ex) {
                throw ex;
            }
        }
    }

    /* 后台业务方法群-end */
}
