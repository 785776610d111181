/*
 * Shows a menu with three source choices and a return button; the host decides what each choice
 * does. For each source, the host either passes its own click listener or calls a Default setter
 * that installs built-in behaviour. The default for the two network sources hides this menu, then
 * reuses or lazily creates the matching sub-dialog, shows it at screen width and attaches the
 * host's commit listener. The default for drafts opens ChoseVideoFromTempActivity for a result
 * under this dialog's REQUEST_CODE. Only tvReturn is wired in bindListener, and the setters use
 * views found in init, so they must be called after the dialog has been created.
 */
package com.galtedex.project.music.teacher.other.multimedia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj5260.common.dal.SystemDAL;
import com.galtedex.project.musicforteacher.R;

import lib.control.business.extend.MyDialog;
import lib.model.business.extend.MyResult;

/**
 * <b>功能描述：</b> 选择视频资源
 */
public class ChoseVideoResource001Dialog extends MyDialog {
    /**
     * All three constructors only forward to MyDialog, the same as in the sub-dialogs this menu
     * opens.
     */
    public ChoseVideoResource001Dialog(Context context, Bundle param, int REQUEST_CODE) {
        super(context, param, REQUEST_CODE);
    }

    public ChoseVideoResource001Dialog(Context context,
                                      Bundle param,
                                      int REQUEST_CODE,
                                      int theme) {
        super(context, param, REQUEST_CODE, theme);
    }

    public ChoseVideoResource001Dialog(Context context,
                                      Bundle param,
                                      int REQUEST_CODE,
                                      boolean cancelable,
                                      DialogInterface.OnCancelListener cancelListener) {
        super(context, param, REQUEST_CODE, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // A layout or setup failure is sent to the parent's handler, so the menu may show
            // without working views.
            super.onCreate(savedInstanceState, R.layout.self_dg_other_multimedia_chosevideoresource_001);
        } catch (Exception ex) {
            this.parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        try {
            // If the base class throws, the key is reported as not handled.
            result = super.onKeyDown(keyCode, event);
        } catch (Exception ex) {
            this.parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
        }
        return result;
    }

    /* 变量-begin */
    private ImageView ivMeiPai;
    private ImageView ivWeiShi;
    private ImageView ivDraft;
    private TextView tvReturn;

    //从美拍选择视频资源对话框
    private ChoseVideoFromMeiPai001Dialog dgChoseVideoFromMeiPai;
    /**
     * This listener is passed to the sub-dialog on every click, not once at creation.
     */
    private ChoseVideoFromMeiPai001Dialog.OnCommitListener commitForMeiPai;

    //从微视视频资源对话框
    private ChoseVideoFromWeiShi001Dialog dgChoseVideoFromWeiShi;
    /**
     * It is set together with dgChoseVideoFromWeiShi by setOnWeiShiDefaultListener and is null
     * until then.
     */
    private ChoseVideoFromWeiShi001Dialog.OnCommitListener commitForWeiShi;
    /* 变量-end */

    /* 初始化方法群-begin */

    /**
     * 初始化
     */
    @Override
    protected void init() throws Exception {
        try {
            //找到图形控件
            this.ivMeiPai = (ImageView) findViewById(R.id.ivMeiPaiForOtherMultimediaChoseVideoResource001DG);
            // The setters under the public methods call setOnClickListener on these views, so init
            // must have run before they are used.
            this.ivWeiShi = (ImageView) findViewById(R.id.ivWeiShiForOtherMultimediaChoseVideoResource001DG);
            this.ivDraft = (ImageView) findViewById(R.id.ivDraftForOtherMultimediaChoseVideoResource001DG);
            this.tvReturn = (TextView) findViewById(R.id.tvReturnForOtherMultimediaChoseVideoResource001DG);
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * 把参数绑定到对象（在init之后，此时赋值尚未生效）
     */
    @Override
    protected void bindParam(Bundle param) throws Exception {
        // The menu takes no parameters; its behaviour comes entirely from the setters.
        try{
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
            // The three image choices stay unwired here and do nothing on click until one of their
            // setters is called.
            this.tvReturn.setOnClickListener(this.tvReturnOnClickListener);
        } catch (Exception ex) {
            throw ex;
        }
    }
    /* 初始化方法群-end */

    /* 控件监听器-begin */
    private View.OnClickListener ivMeiPaiDefaultOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The menu is hidden first so it does not remain behind the sub-dialog it opens.
                ChoseVideoResource001Dialog.this.hide();
                // getCurrentFocus() can return null when no view has focus. The inner catch
                // absorbs that, so a failure to hide the keyboard does not stop the sub-dialog
                // from opening.
                try {
                    //隐藏虚拟键盘
                    parent.immMain.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception ex2) {
                }

                //创建对话框对象
                Bundle param = new Bundle();

                // The sub-dialog is created only when none was supplied through
                // setOnMeiPaiDefaultListener. Later clicks reuse the same instance, so the new
                // Bundle only matters on the first creation.
                if (dgChoseVideoFromMeiPai == null) {
                    dgChoseVideoFromMeiPai = new ChoseVideoFromMeiPai001Dialog(parent, param, REQUEST_CODE, R.style.self_other_style_dialog_001);
                    dgChoseVideoFromMeiPai.setCanceledOnTouchOutside(true);//外部点击取消
                }

                //显示对话框
                dgChoseVideoFromMeiPai.show();

                //对话框监听器
                dgChoseVideoFromMeiPai.setOnCommitListener(commitForMeiPai);

                // The window width is replaced with the value from SystemDAL.getScreenWidth after
                // show(). The commit listener attached just before is re-attached on every click,
                // so the latest commitForMeiPai is the one used.
                WindowManager.LayoutParams params = dgChoseVideoFromMeiPai.getWindow().getAttributes();
                //设置对话框宽度为屏幕宽度
                params.width = SystemDAL.getScreenWidth(parent);
                dgChoseVideoFromMeiPai.getWindow().setAttributes(params);
            } catch (Exception ex) {
                parent.hdMain.sendMessage(new MyResult(ChoseVideoResource001Dialog.this, ex).toMessage());
            }
        }
    };

    private View.OnClickListener ivWeiShiDefaultOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                ChoseVideoResource001Dialog.this.hide();
                try {
                    //隐藏虚拟键盘
                    parent.immMain.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception ex2) {
                }

                //创建对话框对象
                Bundle param = new Bundle();

                // This follows the same path as the MeiPai choice. A null dialog is built on first
                // use with the same style and REQUEST_CODE, and a supplied one is reused.
                if (dgChoseVideoFromWeiShi == null) {
                    dgChoseVideoFromWeiShi = new ChoseVideoFromWeiShi001Dialog(parent, param, REQUEST_CODE, R.style.self_other_style_dialog_001);
                    dgChoseVideoFromWeiShi.setCanceledOnTouchOutside(true);//外部点击取消
                }

                //显示对话框
                dgChoseVideoFromWeiShi.show();

                //对话框监听器
                dgChoseVideoFromWeiShi.setOnCommitListener(commitForWeiShi);

                // Each time it opens, the width is set to the screen width after show(), so the
                // sub-dialog spans the screen regardless of its layout.
                WindowManager.LayoutParams params = dgChoseVideoFromWeiShi.getWindow().getAttributes();
                //设置对话框宽度为屏幕宽度
                params.width = SystemDAL.getScreenWidth(parent);
                dgChoseVideoFromWeiShi.getWindow().setAttributes(params);
            } catch (Exception ex) {
                parent.hdMain.sendMessage(new MyResult(ChoseVideoResource001Dialog.this, ex).toMessage());
            }
        }
    };

    private View.OnClickListener ivDraftDefaultOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                ChoseVideoResource001Dialog.this.hide();

                //进入界面
                Intent intent = new Intent(parent, ChoseVideoFromTempActivity.class);
                // The result comes back to the parent activity under this dialog's REQUEST_CODE.
                // The parent has to tell it apart from other results by that code.
                parent.startActivityForResult(intent, REQUEST_CODE);

                //设置动画
                parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in , R.anim.com_cj5260_common_null_out);
            } catch (Exception ex) {
                parent.hdMain.sendMessage(new MyResult(ChoseVideoResource001Dialog.this, ex).toMessage());
            }
        }
    };

    private View.OnClickListener tvReturnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // hide() keeps this instance, so the host can show the same menu again.
                ChoseVideoResource001Dialog.this.hide();
            } catch (Exception ex) {
                parent.hdMain.sendMessage(new MyResult(ChoseVideoResource001Dialog.this, ex).toMessage());
            }
        }
    };
    /* 控件监听器-end */

    /* 常用公共方法-begin */
    public void setOnMeiPaiListener(View.OnClickListener ivMeiPaiOnClickListener){
        // This replaces any listener on the image, including the default. Calling
        // setOnMeiPaiDefaultListener afterwards switches it back.
        this.ivMeiPai.setOnClickListener(ivMeiPaiOnClickListener);
    }

    /**
     * The supplied dialog may be null, in which case the default click creates one on first use.
     * The commit listener is stored for later clicks.
     */
    public void setOnMeiPaiDefaultListener(ChoseVideoFromMeiPai001Dialog dgChoseVideoFromMeiPai, ChoseVideoFromMeiPai001Dialog.OnCommitListener commit){
        this.dgChoseVideoFromMeiPai = dgChoseVideoFromMeiPai;
        this.commitForMeiPai = commit;
        
        this.ivMeiPai.setOnClickListener(ivMeiPaiDefaultOnClickListener);
    }

    public void setOnWeiShiListener(View.OnClickListener ivWeiShiOnClickListener){
        // This overrides the default WeiShi behaviour, and no sub-dialog is opened by this dialog.
        this.ivWeiShi.setOnClickListener(ivWeiShiOnClickListener);
    }

    /**
     * If dgChoseVideoFromWeiShi is null, a new one is built on the first click. It is then kept
     * and reused.
     */
    public void setOnWeiShiDefaultListener(ChoseVideoFromWeiShi001Dialog dgChoseVideoFromWeiShi, ChoseVideoFromWeiShi001Dialog.OnCommitListener commit){
        this.dgChoseVideoFromWeiShi = dgChoseVideoFromWeiShi;
        this.commitForWeiShi = commit;

        this.ivWeiShi.setOnClickListener(ivWeiShiDefaultOnClickListener);
    }
    
    public void setOnDraftListener(View.OnClickListener ivDraftOnClickListener){
        // A custom draft listener replaces the built-in activity launch.
        this.ivDraft.setOnClickListener(ivDraftOnClickListener);
    }
    
    /**
     * This installs the built-in launch of ChoseVideoFromTempActivity for the draft choice.
     */
    public void setOnDraftDefaultListener(){this.ivDraft.setOnClickListener(this.ivDraftDefaultOnClickListener);}
    /* 常用公共方法-end */
}
