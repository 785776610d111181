/*
 * Lets the user pick one temporary video from the app's temp folder on external storage, then
 * returns its path and a cover image path to the calling activity. Background runnables scan the
 * folder in pages of at most 36 entries. They use intVideoListBottom as the shared scan position
 * and hand each batch to a success callback, which updates oVideos, the list behind the grid
 * adapter, while holding its lock. A header pull restarts the scan at index 0 and replaces the
 * list, while the first bind and each footer pull append the next page. Tapping a grid item ends
 * the activity with the chosen paths, first writing a PNG thumbnail when the entry has no cover.
 */
package com.galtedex.project.music.teacher.other.multimedia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.cj5260.common.control.PullToRefreshView;
import com.cj5260.common.dal.ImageDAL;
import com.cj5260.common.dal.UnitDAL;
import com.galtedex.project.musicforteacher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyLruCacheForBitmap;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.extend.MyResultDAL;
import lib.model.business.Global;
import lib.model.business.extend.MyResult;
import lib.model.business.Config;

public class ChoseVideoFromTempActivity
        extends MyActivity
        implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    /* 定义(变量)Variable */
    private Context context = this;
    private ImageView ivReturn;
    /**
     * Loading overlay shown by bindVideoList and hidden again in either runnable's finish.
     */
    private RelativeLayout rlRefreshVideoList;
    private PullToRefreshView ptrVideoList;
    private GridView gvVideoList;
    private VideoSimpleAdapter fsaVideoList;
    /**
     * Index into the folder listing where the next page scan starts. Every examined entry moves it
     * on by one, whether or not it is a video, and a header refresh sets it back to 0.
     */
    private int intVideoListBottom = 0;
    /**
     * Rows of the grid, shared by the adapter and both runnables. Each map has a "videofile" path
     * and, when a cover was found, a "coverfile" path; every change to it is made inside a block
     * synchronized on this list.
     */
    private List<Map<String, Object>> oVideos = new ArrayList<Map<String, Object>>();
    /* 定义(变量)Variable */

    /* 初始化配置Activity Override */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The layout id is handed to the MyActivity overload of onCreate, and any exception is
            // posted to hdMain instead of being thrown.
            super.onCreate(savedInstanceState, R.layout.self_ac_other_multimedia_chosevideofromtemp);
        } catch (Exception ex) {
            hdMain.sendMessage(new MyResult(this, ex).toMessage());
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Takes the same lock as the runnables' success callbacks, so a batch being added
            // cannot interleave with this clear.
            synchronized (oVideos) {
                try {
                    oVideos.clear();
                } catch (Exception ex) {
                    throw ex;
                }
            }

        } catch (Exception ex) {
            hdMain.sendMessage(new MyResult(this, ex).toMessage());
        } finally {
            // Runs in finally so the base teardown happens even if clearing fails.
            super.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bln = false;
        try {
            // Passes the RETURN result code to the MyActivity overload; if that throws, the error
            // is posted and false is returned.
            bln = super.onKeyDown(keyCode, event, Config.ACTIVITY_OTHER_MULTIMEDIA_CHOSEVIDEOFROMTEMP_RESULT_CODE_RETURN);
        } catch (Exception ex) {
            hdMain.sendMessage(new MyResult(this, ex).toMessage());
        }
        return bln;
    }

    @Override
    protected void init() throws Exception {
        try {
            // A fresh MyLruCacheForBitmap is assigned each time init runs.
            mcImageList = new MyLruCacheForBitmap();
            ivReturn = (ImageView) findViewById(R.id.ivReturnForOtherMultiMediaChoseVideoFromTempAC);
            rlRefreshVideoList = (RelativeLayout) findViewById(R.id.rlRefreshVideoListForOtherMultiMediaChoseVideoFromTempAC);
            ptrVideoList = (PullToRefreshView) findViewById(R.id.ptrVideoListForOtherMultiMediaChoseVideoFromTempAC);
            // Both pull directions report back to this activity, and the starting last-updated
            // label is the current local time.
            ptrVideoList.setOnHeaderRefreshListener(this);
            ptrVideoList.setOnFooterRefreshListener(this);
            ptrVideoList.setLastUpdated(new Date().toLocaleString());
            gvVideoList = (GridView) findViewById(R.id.gvVideoListForOtherMultiMediaChoseVideoFromTempAC);
            // The adapter keeps the same oVideos object, so later changes to it show once
            // notifyDataSetChanged runs.
            fsaVideoList = new VideoSimpleAdapter(oVideos);
            gvVideoList.setAdapter(fsaVideoList);
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * No launch parameters are read.
     */
    @Override
    protected void bindParam(Bundle data) throws Exception {

    }

    @Override
    protected void bindListener() throws Exception {
        try {
            ivReturn.setOnClickListener(ivReturnOnClickListener);
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    protected void bindData() throws Exception {
        try {
            // The base bindData runs first, then the first page load starts.
            super.bindData();
            this.bindVideoList();
        } catch (Exception ex) {
            throw ex;
        }
    }

    /* 初始化配置Activity Override */

    /* 定义(事件)Event */
    private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Leaves with the RETURN code, the same one onKeyDown passes, so the caller
                // receives no paths.
                fallback(context, Config.ACTIVITY_OTHER_MULTIMEDIA_CHOSEVIDEOFROMTEMP_RESULT_CODE_RETURN);
                overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
            } catch (Exception ex) {
                hdMain.sendMessage(new MyResult(ChoseVideoFromTempActivity.this, ex).toMessage());
            }
        }
    };

    /**
     * Attached to every row view by VideoViewHolder.
     */
    private View.OnClickListener VideoListItemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Any failure here, such as there being no focused view, is ignored so the
                // selection still goes ahead.
                immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception ex1) {
            }

            try {
                // The tag is the holder set in VideoViewHolder, carrying the paths that getView
                // last bound to this row.
                ChoseVideoFromTempActivity.VideoViewHolder holder = (ChoseVideoFromTempActivity.VideoViewHolder) v.getTag();
                Intent intent = new Intent();
                intent.putExtra("videofile", holder.videofile);
                // An empty coverfile means getView found no cover key for this entry, so a
                // thumbnail is made from the video itself.
                if (holder.coverfile.equals("")) {
                    Bitmap bmpCover = ThumbnailUtils.createVideoThumbnail(holder.videofile, MediaStore.Images.Thumbnails.MINI_KIND);
                    try {
                        byte[] bt = ImageDAL.getBytes(bmpCover);
                        // When storage is not mounted, nothing is written and the result carries
                        // only "videofile".
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            try {
                                // Each ".mp4" in the path becomes ".png", so "clip.mp4.tmp" gets
                                // its thumbnail saved beside it as "clip.png.tmp". That is a name
                                // the folder scans later take as a PNG cover.
                                String strPictureFile = holder.videofile.replace(".mp4", ".png");
                                FileOutputStream flsMain = new FileOutputStream(strPictureFile);
                                try {
                                    flsMain.write(bt);
                                } finally {
                                    // Closed in finally so the stream is released even when the
                                    // write throws.
                                    flsMain.close();
                                }

                                intent.putExtra("coverfile", strPictureFile);
                            } catch (Exception ex2) {
                                hdMain.sendMessage(new MyResult(ChoseVideoFromTempActivity.this, ex2).toMessage());
                                // On a write failure the error is posted and the activity stays
                                // open with no result set.
                                return;
                            }
                        }
                    } catch (Exception ex) {
                        hdMain.sendMessage(new MyResult(ChoseVideoFromTempActivity.this, ex).toMessage());
                        return;
                    } finally {
                        // The bitmap is recycled once its bytes have been taken, whether or not
                        // the write worked.
                        bmpCover.recycle();
                    }
                } else {

                    intent.putExtra("coverfile", holder.coverfile);
                }
                // COMMIT tells the caller that the intent carries the chosen paths.
                setResult(Config.ACTIVITY_OTHER_MULTIMEDIA_CHOSEVIDEOFROMTEMP_RESULT_CODE_COMMIT, intent);//返回9031代表有数据返回
                finish();
                overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
            } catch (Exception ex2) {
                hdMain.sendMessage(new MyResult(ChoseVideoFromTempActivity.this, ex2).toMessage());
            }
        }
    };

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        try {
            // Acts only when the view's tag reads "1". The position is reset before the thread
            // starts, so the refresh scan begins at the top of the listing.
            if (view.getTag().toString().equals("1")) {
                this.intVideoListBottom = 0;
                new Thread(new refreshVideoListRunnable(this.context, this.hdMain, this.pdMain)).start();
            }
        } catch (Exception ex) {
            hdMain.sendMessage(new MyResult(this, ex).toMessage());
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        try {
            if (view.getTag().toString().equals("1")) {
                // Continues from the current intVideoListBottom without resetting it, so the next
                // page is appended.
                new Thread(new bindVideoListRunnable(this.context, this.hdMain, this.pdMain)).start();
            }
        } catch (Exception ex) {
            hdMain.sendMessage(new MyResult(this, ex).toMessage());
        }
    }

    protected void bindVideoList() throws Exception {
        try {
            // The overlay is made visible here and hidden in the runnable's finish.
            this.rlRefreshVideoList.setVisibility(View.VISIBLE);
            new Thread(new bindVideoListRunnable(this.context, this.hdMain, this.pdMain)).start();
        } catch (Exception ex) {
            throw ex;
        }
    }
    /* 定义(事件)Event */

    /* 定义(适配器)Adapter */
    private class VideoSimpleAdapter extends SimpleAdapter {
        /**
         * The same list object passed in (oVideos), read by position in getView.
         */
        private List<? extends Map<String, ?>> datas = null;

        /**
         * SimpleAdapter is used only for its list handling; the empty from/to arrays and resource
         * 0 leave all row building to getView.
         */
        public VideoSimpleAdapter(List<? extends Map<String, ?>> data) {
            //使用一个空的Form参数来超级SimpleAdapter
            super(context, data, 0, new String[]{}, new int[]{});
            datas = data;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChoseVideoFromTempActivity.VideoViewHolder holder = null;
            // New rows get a holder that inflates its own view, while recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                holder = new ChoseVideoFromTempActivity.VideoViewHolder();
                convertView = holder.item;
            } else {
                holder = (ChoseVideoFromTempActivity.VideoViewHolder) convertView.getTag();
            }

            // Every entry needs a "videofile" key, since toString is called on its value.
            holder.videofile = datas.get(position).get("videofile").toString();

            if (datas.get(position).containsKey("coverfile")) {
                holder.coverfile = datas.get(position).get("coverfile").toString();
                // The ImageView tag remembers which cover path it shows. The loading placeholder
                // is set only when the path changes, so rebinding the same row keeps the image
                // already there.
                if (holder.ivCover.getTag() == null || !holder.ivCover.getTag().toString().equals(holder.coverfile)) {
                    holder.ivCover.setImageResource(R.drawable.self_common_image_layout_loading_bg);
                    holder.ivCover.setTag(holder.coverfile);
                }
                loadBitmap(holder.coverfile, holder.ivCover, 0, UnitDAL.getPX(context, 60f));
                holder.ivCover.setVisibility(View.VISIBLE);
            } else {
                // An empty coverfile is what the click listener checks to decide whether to build
                // a thumbnail.
                holder.coverfile = "";
                holder.ivCover.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Each holder owns one inflated row, and the row's tag points back to the holder so getView
     * and the click listener can both reach its paths.
     */
    private class VideoViewHolder {

        public View item = null;
        public ImageView ivCover;

        public String videofile = "";
        public String coverfile = "";

        public VideoViewHolder() {
            item = inflater.inflate(R.layout.self_vw_other_multimedia_chosevideofromtemp_videolist_item, null);
            ivCover = (ImageView) item.findViewById(R.id.ivCoverForOtherMultimediaChoseVideoFromTempVideoListItemVW);
            item.setTag(this);
            // Every row shares the one item listener, which tells rows apart through this holder.
            item.setOnClickListener(VideoListItemOnClickListener);
        }
    }
    /* 定义(适配器)Adapter */

    /* 线程 Thread */
    protected class bindVideoListRunnable extends MyRunnable {

        public bindVideoListRunnable(Context context_, Handler messageHandler_, ProgressDialog progressdialog_) {
            super(context_, messageHandler_, progressdialog_);
        }

        public bindVideoListRunnable(Context context_, Handler messageHandler_) {
            super(context_, messageHandler_);
        }

        @Override
        protected MyResult deal() throws Exception {
            try {
                ArrayList<Map<String, Object>> oFiles = new ArrayList<Map<String, Object>>();
                // The shared position is read once here, and the loop then advances
                // intVideoListBottom itself.
                int intStart = intVideoListBottom;
                Map<String, Object> oFile;
                // Page size: at most 36 entries per batch.
                int intCount = 36, intfor;
                File[] files;
                File fFolder;
                String strPath;
                String strVFile;
                String strCFile;

                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    strPath = Environment.getExternalStorageDirectory().toString() + Global.strFilePath + "temp";
                    fFolder = new File(strPath);
                    if (fFolder.exists()) {
                        files = fFolder.listFiles();
                        // Stops once 36 entries are collected or the listing ends. Example:
                        // starting at 0, if the 36th video sits at index 49, intVideoListBottom
                        // ends at 50 and the next footer pull starts there.
                        for (intfor = intStart; oFiles.size() < intCount && intfor < files.length; intfor++) {
                            try {
                                // Directories and names not ending in ".mp4.tmp" are skipped, but
                                // still count toward the position.
                                if (files[intfor].isFile()) {
                                    if (files[intfor].getName().endsWith(".mp4.tmp")) {
                                        //优先jpg格式
                                        strVFile = files[intfor].getPath().trim();
                                        // A ".jpg.tmp" cover beside the video is tried first, and
                                        // ".png.tmp" is the fallback.
                                        strCFile = files[intfor].getPath().trim().replace(".mp4.tmp", ".jpg.tmp");
                                        if ((new File(strCFile)).exists()) {
                                            oFile = new HashMap<String, Object>();
                                            oFile.put("videofile", strVFile);
                                            oFile.put("coverfile", strCFile);
                                            oFiles.add(oFile);
                                        } else {
                                            //再次png格式
                                            strCFile = files[intfor].getPath().trim().replace(".mp4.tmp", ".png.tmp");
                                            if ((new File(strCFile)).exists()) {
                                                oFile = new HashMap<String, Object>();
                                                oFile.put("videofile", strVFile);
                                                oFile.put("coverfile", strCFile);
                                                oFiles.add(oFile);
                                            } else {
                                                // A video with no cover still gets an entry holding
                                                // only "videofile", and getView shows it with the
                                                // cover image hidden.
                                                oFile = new HashMap<String, Object>();
                                                oFile.put("videofile", files[intfor].getPath().trim());
                                                oFiles.add(oFile);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ex) {

                            } finally {
                                // In finally, so every examined index, including skipped or
                                // failing ones, moves the position on.
                                intVideoListBottom += 1;
                            }
                        }
                    }
                }
                // The batch size is the first argument to success_5, and success below branches on
                // Code > 0.
                return MyResultDAL.success_5(oFiles.size(), "", oFiles);
            } catch (Exception ex) {
                throw ex;
            }
        }

        @Override
        protected void success(MyResult oResult) throws Exception {
            try {
                // A positive code appends the batch; otherwise the list is left unchanged and only
                // redrawn.
                if (oResult.Code > 0) {
                    ArrayList<Map<String, Object>> oFiles = (ArrayList<Map<String, Object>>) oResult.Data;
                    synchronized (oVideos) {
                        oVideos.addAll(oFiles);
                        fsaVideoList.notifyDataSetChanged();
                    }
                } else {
                    synchronized (oVideos) {
                        fsaVideoList.notifyDataSetChanged();
                    }
                }
            } catch (Exception ex) {
                throw ex;
            }
        }

        @Override
        protected void finish() {
            try {
                rlRefreshVideoList.setVisibility(View.GONE);
                // Ends the footer pull animation, which is also harmless after the initial bind.
                ptrVideoList.onFooterRefreshComplete();
            } catch (Exception ex) {
                hdMain.sendMessage(new MyResult(this, ex).toMessage());
            }
            // super.finish runs after the UI cleanup, even if that cleanup failed.
            super.finish();
        }
    }

    /**
     * Runs the same scan as bindVideoListRunnable, but keeps only videos that have a .jpg.tmp or
     * .png.tmp cover, and its success replaces the list instead of appending.
     */
    protected class refreshVideoListRunnable extends MyRunnable {

        public refreshVideoListRunnable(Context context_, Handler messageHandler_, ProgressDialog progressdialog_) {
            super(context_, messageHandler_, progressdialog_);
        }

        public refreshVideoListRunnable(Context context_, Handler messageHandler_) {
            super(context_, messageHandler_);
        }

        @Override
        protected MyResult deal() throws Exception {
            try {
                ArrayList<Map<String, Object>> oFiles = new ArrayList<Map<String, Object>>();
                // onHeaderRefresh sets the position to 0 before starting this runnable.
                int intStart = intVideoListBottom;
                Map<String, Object> oFile;
                int intCount = 36, intfor;
                File[] files;
                File fFolder;
                String strPath;
                String strVFile;
                String strCFile;

                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    strPath = Environment.getExternalStorageDirectory().toString() + Global.strFilePath + "temp";
                    fFolder = new File(strPath);
                    if (fFolder.exists()) {
                        files = fFolder.listFiles();
                        for (intfor = intStart; oFiles.size() < intCount && intfor < files.length; intfor++) {
                            try {
                                if (files[intfor].isFile()) {
                                    if (files[intfor].getName().endsWith(".mp4.tmp")) {
                                        //优先jpg格式
                                        strVFile = files[intfor].getPath().trim();
                                        strCFile = files[intfor].getPath().trim().replace(".mp4.tmp", ".jpg.tmp");
                                        if ((new File(strCFile)).exists()) {
                                            oFile = new HashMap<String, Object>();
                                            oFile.put("videofile", strVFile);
                                            oFile.put("coverfile", strCFile);
                                            oFiles.add(oFile);
                                        } else {
                                            //再次png格式
                                            strCFile = files[intfor].getPath().trim().replace(".mp4.tmp", ".png.tmp");
                                            // Unlike the page scan, a video with neither cover is
                                            // not added, though its index still moves the position
                                            // on.
                                            if ((new File(strCFile)).exists()) {
                                                oFile = new HashMap<String, Object>();
                                                oFile.put("videofile", strVFile);
                                                oFile.put("coverfile", strCFile);
                                                oFiles.add(oFile);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ex) {

                            } finally {
                                // In finally, so every examined index advances the shared
                                // position, which later footer pulls continue from.
                                intVideoListBottom += 1;
                            }
                        }
                    }
                }
                return MyResultDAL.success_5(oFiles.size(), "", oFiles);
            } catch (Exception ex) {
                throw ex;
            }
        }

        @Override
        protected void success(MyResult oResult) throws Exception {
            try {
                if (oResult.Code > 0) {
                    ArrayList<Map<String, Object>> oFiles = (ArrayList<Map<String, Object>>) oResult.Data;
                    synchronized (oVideos) {
                        // Cleared before adding, so after a refresh the grid shows only this first
                        // page.
                        oVideos.clear();
                        oVideos.addAll(oFiles);
                        fsaVideoList.notifyDataSetChanged();
                    }
                } else {
                    synchronized (oVideos) {
                        // An empty result empties the grid.
                        oVideos.clear();
                        fsaVideoList.notifyDataSetChanged();
                    }
                }
            } catch (Exception ex) {
                throw ex;
            }
        }

        @Override
        protected void finish() {
            try {
                rlRefreshVideoList.setVisibility(View.GONE);
                //这里可以存储一个时间
                ptrVideoList.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
            } catch (Exception ex) {
                hdMain.sendMessage(new MyResult(this, ex).toMessage());
            }
            // super.finish runs after the overlay is hidden and the header is completed.
            super.finish();
        }
    }
}
/* 线程 Thread */
