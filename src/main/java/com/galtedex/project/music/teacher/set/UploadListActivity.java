/*
 * Shows task spots in a waterfall list with pull-to-refresh and load-more, fetching them five at a
 * time through CTaskDAL. bindData and the more listener start bindSpotListRunnable, which appends
 * a page after skipping spots already listed. The refresh listener resets the offset and starts
 * refreshSpotListRunnable, which replaces the whole list. Both runnables read and advance
 * intSpotListBottom, the offset of the next page, and write into oTaskSpots, the same list
 * SpotSimpleAdapter renders, then call notifyDataSetChanged. Errors in callbacks are posted to
 * hdMain as MyResult messages rather than thrown.
 */
package com.galtedex.project.music.teacher.set;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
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

import com.cj5260.common.control.SinkingView;
import com.cj5260.common.control.WaterFallFlowListView;
import com.cj5260.common.dal.SystemDAL;
import com.galtedex.project.musicforteacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyLruCacheForBitmap;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.client.CTaskDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.STaskSpot;
import lib.model.business.Config;

public class UploadListActivity extends MyActivity {
    private ImageView ivReturn = null;

    private RelativeLayout rlRefreshSpotList;
    private TextView tvEmptySpotList;
    private WaterFallFlowListView wfflSpotList;

    /**
     * Start offset passed to CTaskDAL for the next page. It begins at 0, grows by one for every
     * spot a fetch returns, and is set back to 0 by onRefresh. It is read in deal() on the worker
     * thread.
     */
    private int intSpotListBottom = 0;
    /**
     * Backing rows, one map per spot under the key "taskspot". The adapter holds this same list,
     * so changes show once notifyDataSetChanged is called. Writers lock on the list itself.
     */
    private List<Map<String, Object>> oTaskSpots = new ArrayList<Map<String, Object>>();
    private SpotSimpleAdapter fsaSpotList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState, R.layout.self_ac_set_uploadlist);
        } catch (Exception ex) {
            // Errors are posted to hdMain as a MyResult message instead of escaping the lifecycle
            // method.
            hdMain.sendMessage(new MyResult(this, ex).toMessage());
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Uses the same monitor as the runnables' success methods, so clearing does not
            // interleave with their addAll.
            synchronized (oTaskSpots) {
                oTaskSpots.clear();
            }
        } catch (Exception ex) {
            hdMain.sendMessage(new MyResult(this, ex).toMessage());
        } finally {
            // Placed in finally so super.onDestroy runs even if clearing fails.
            super.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean blnResult = false;
        try {
            // Back-key handling is delegated to MyActivity with the same return result code and
            // slide animations as the return button, so both exits behave alike.
            blnResult = super.onKeyDown(keyCode, event, Config.ACTIVITY_SET_UPLOADLIST_RESULT_CODE_RETURN, R.anim.com_cj5260_common_left_in, R.anim.com_cj5260_common_right_out);
        } catch (Exception ex) {
            hdMain.sendMessage(new MyResult(this, ex).toMessage());
        }

        return blnResult;
    }

    @Override
    protected void init() throws Exception {
        try {
            this.mcImageList = new MyLruCacheForBitmap();
            ivReturn = (ImageView) findViewById(R.id.ivReturnForSetUploadListAC);
            rlRefreshSpotList = (RelativeLayout) findViewById(R.id.rlRefreshSpotListForSetUploadListAC);
            tvEmptySpotList = (TextView) findViewById(R.id.tvEmptySpotListForSetUploadListAC);
            wfflSpotList = (WaterFallFlowListView) findViewById(R.id.wfflSpotListForSetUploadListAC);
            // Loading more on reaching the bottom is switched off through
            // setDoMoreWhenBottom(false). Pages are added when the list's more listener fires.
            wfflSpotList.setDoMoreWhenBottom(false);
            wfflSpotList.setOnRefreshListener(wfflSpotListOnRefreshWaterFallFlowListViewListener);
            wfflSpotList.setOnMoreListener(wfflSpotListOnDoMoreWaterFallFlowListViewListener);
            // The adapter wraps oTaskSpots itself. That is why the runnables edit that list and
            // then notify this adapter.
            fsaSpotList = new SpotSimpleAdapter(oTaskSpots);
            wfflSpotList.setAdapter(fsaSpotList);
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    protected void bindParam(Bundle param) throws Exception {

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
            super.bindData();
            // The refresh overlay stays visible until a runnable's finish hides it.
            rlRefreshSpotList.setVisibility(View.VISIBLE);
            // The first page is fetched off the UI thread. With intSpotListBottom at 0, it asks
            // for spots from offset 0, five at most.
            new Thread(new bindSpotListRunnable(this, hdMain, pdMain)).start();
        } catch (Exception ex) {
            throw ex;
        }
    }

    private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // getCurrentFocus can be null when nothing has focus. The resulting exception is
                // swallowed so closing the screen still goes ahead.
                UploadListActivity.this.immMain.hideSoftInputFromWindow(UploadListActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception ex) {

            }

            try {
                // Sends back the return result code and applies the left-in, right-out slide
                // transition.
                fallback(UploadListActivity.this, Config.ACTIVITY_SET_UPLOADLIST_RESULT_CODE_RETURN);
                UploadListActivity.this.overridePendingTransition(R.anim.com_cj5260_common_left_in, R.anim.com_cj5260_common_right_out);
            } catch (Exception ex) {
                hdMain.sendMessage(new MyResult(UploadListActivity.this, ex).toMessage());
            }
        }
    };

    private WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener wfflSpotListOnRefreshWaterFallFlowListViewListener = new WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener() {
        @Override
        public boolean onRefresh() {
            try {
                // Resetting the offset before starting the worker makes the refresh fetch from 0.
                // For example, after three pages the offset drops from 15 to 0, and the new list
                // holds at most five spots.
                intSpotListBottom = 0;
                new Thread(new refreshSpotListRunnable(UploadListActivity.this, hdMain, pdMain)).start();
            } catch (Exception ex) {
                hdMain.sendMessage(new MyResult(UploadListActivity.this, ex).toMessage());
            }

            return false;
        }
    };

    private WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener wfflSpotListOnDoMoreWaterFallFlowListViewListener = new WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener() {
        @Override
        public boolean onMore() {
            try {
                // Load-more reuses bindSpotListRunnable, so the next page starts at the current
                // intSpotListBottom and only spots not yet listed are appended.
                new Thread(new bindSpotListRunnable(UploadListActivity.this, hdMain, pdMain)).start();
            } catch (Exception ex) {
                hdMain.sendMessage(new MyResult(UploadListActivity.this, ex).toMessage());
            }

            return false;
        }
    };

    /**
     * Holds one inflated row and its views. The holder is stored as the row's tag, so a recycled
     * row gives it back in getView.
     */
    private class SpotViewHolder {
        public View item = null;
        public SinkingView svPicture;
        public ImageView ivPicture;
        /**
         * The spot last bound to this row, replaced on every getView.
         */
        public STaskSpot spot = null;

        public SpotViewHolder() {
            item = inflater.inflate(R.layout.self_vw_set_uploadlist_spotlist_item, null);
            svPicture = (SinkingView) item.findViewById(R.id.svPictureForSetUploadListSpotListItemVW);
            ivPicture = (ImageView) item.findViewById(R.id.ivPictureForSetUploadListSpotListItemVW);
            item.setTag(this);
        }
    }

    /**
     * SimpleAdapter is given no layout and no from/to mapping. getView builds each row itself from
     * the "taskspot" entry of each map.
     */
    private class SpotSimpleAdapter extends SimpleAdapter {
        private Context context = null;
        private List<? extends Map<String, ?>> datas = null;

        public SpotSimpleAdapter(List<? extends Map<String, ?>> data) {
            super(UploadListActivity.this, data, 0, new String[]{}, new int[]{});
            this.context = UploadListActivity.this;
            this.datas = data;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            SpotViewHolder holder = null;
            // A null view means there is no row to recycle, so a new holder inflates one.
            // Otherwise the holder saved as the tag is reused.
            if (view == null) {
                holder = new SpotViewHolder();
                view = holder.item;
            } else {
                holder = (SpotViewHolder) view.getTag();
            }

            holder.spot = (STaskSpot) this.datas.get(position).get("taskspot");
            // Clears whatever bitmap a recycled row still showed before choosing what this spot
            // displays.
            holder.ivPicture.setImageBitmap(null);
            // A non-blank first picture wins. Otherwise the video cover is used when video is
            // non-blank, and a spot with neither hides both image views.
            if (holder.spot.pictures.size() > 0 && !holder.spot.pictures.get(0).trim().equals("")) {
                holder.svPicture.clear();
                holder.svPicture.setVisibility(View.VISIBLE);
                holder.ivPicture.setVisibility(View.VISIBLE);
                // The sinking view is tagged with the spot id with every "C" removed, so "C42"
                // becomes "42".
                holder.svPicture.setTag(holder.spot.id.replace("C", ""));
                // svImages keeps each sinking view once, since recycled rows hand back the same
                // view object many times.
                if (!svImages.contains(holder.svPicture)) {
                    svImages.add(holder.svPicture);
                }

                // The loading placeholder is set only when the tagged URL differs, so a row
                // rebound to the same picture skips that reset. The tag then records which URL
                // this view is for.
                if (holder.ivPicture.getTag() == null || !holder.ivPicture.getTag().toString().equals(holder.spot.pictures.get(0).trim())) {
                    holder.ivPicture.setImageResource(R.drawable.self_common_image_layout_loading_bg);
                    holder.ivPicture.setTag(holder.spot.pictures.get(0).trim());
                }

                // Requests the bitmap at screen width with 0 as the last argument. Exceptions are
                // ignored, and the row keeps what it already shows.
                try {
                    ((MyActivity) this.context).loadBitmap(holder.spot.pictures.get(0).trim(), holder.ivPicture, Bitmap.Config.ARGB_8888, SystemDAL.getScreenWidth(context), 0);
                } catch (Exception ignored) {

                }
            } else if (!holder.spot.video.trim().equals("")) {
                // Same steps as the picture branch, but keyed on videocover rather than the video
                // value itself.
                holder.svPicture.clear();
                holder.svPicture.setVisibility(View.VISIBLE);
                holder.ivPicture.setVisibility(View.VISIBLE);
                holder.svPicture.setTag(holder.spot.id.replace("C", ""));
                if (!svImages.contains(holder.svPicture)) {
                    svImages.add(holder.svPicture);
                }

                if (holder.ivPicture.getTag() == null || !holder.ivPicture.getTag().toString().equals(holder.spot.videocover.trim())) {
                    holder.ivPicture.setImageResource(R.drawable.self_common_image_layout_loading_bg);
                    holder.ivPicture.setTag(holder.spot.videocover.trim());
                }

                try {
                    ((MyActivity) this.context).loadBitmap(holder.spot.videocover.trim(), holder.ivPicture, Bitmap.Config.ARGB_8888, SystemDAL.getScreenWidth(context), 0);
                } catch (Exception ignored) {

                }
            } else {
                // With nothing to show, both views are removed from layout, not just hidden.
                holder.svPicture.setVisibility(View.GONE);
                holder.ivPicture.setVisibility(View.GONE);
            }

            return view;
        }
    }

    /**
     * Appends one page of spots. deal fetches it, success merges it into oTaskSpots, and finish
     * hides the overlay and ends the list's more state.
     */
    protected class bindSpotListRunnable extends MyRunnable {
        public bindSpotListRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public bindSpotListRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception {
            try {
                String strOrder = "";
                int intStart = intSpotListBottom;
                // Five spots per page, starting at the current offset.
                int intCount = 5;
                return CTaskDAL.getCTaskSpotToSTaskSpot(this.context, strOrder, intStart, intCount);
            } catch (Exception ex) {
                throw ex;
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void success(MyResult result) throws Exception {
            try {
                // A Code of zero or less adds nothing here and leaves the empty-text view as it
                // was. When Code is positive, result.Data is cast to an ArrayList of STaskSpot.
                if (result.Code > 0) {
                    ArrayList<STaskSpot> taskspots = (ArrayList<STaskSpot>) result.Data;
                    List<HashMap<String, Object>> oTaskSpotsTMP = new ArrayList<HashMap<String, Object>>();
                    for (STaskSpot taskspot : taskspots) {
                        boolean blnCanAdd = true;
                        try {
                            // skip spots that are already shown
                            for (Map<String, Object> oTaskSpot : oTaskSpots) {
                                try {
                                    // Duplicates are matched by id. An entry that throws is
                                    // skipped by the inner catch instead of stopping the scan.
                                    if (oTaskSpot != null && oTaskSpot.containsKey("taskspot") && ((STaskSpot) oTaskSpot.get("taskspot")).id.equals(taskspot.id)) {
                                        blnCanAdd = false;
                                        break;
                                    }
                                } catch (Exception ignored) {

                                }
                            }
                            if (blnCanAdd) {
                                HashMap<String, Object> oTaskSpot = new HashMap<String, Object>();
                                oTaskSpot.put("taskspot", taskspot);
                                oTaskSpotsTMP.add(oTaskSpot);
                            }

                            // The offset grows for every returned spot, duplicates included, so it
                            // follows positions in the fetched sequence rather than rows. If five
                            // are returned and two are already listed, three rows are added but
                            // the offset still moves by five.
                            ++intSpotListBottom;
                        } catch (Exception ignored) {

                        }
                    }

                    // New rows go in with one addAll under the list lock, the empty text is
                    // hidden, and the adapter is notified so the view redraws.
                    synchronized (oTaskSpots) {
                        oTaskSpots.addAll(oTaskSpotsTMP);
                        tvEmptySpotList.setVisibility(View.GONE);
                        fsaSpotList.notifyDataSetChanged();
                    }
                }
            } catch (Exception ex) {
                throw ex;
            }
        }

        @Override
        protected void finish() {
            try {
                rlRefreshSpotList.setVisibility(View.GONE);
                // Hides the first-load overlay and ends the load-more state started by onMore.
                wfflSpotList.doneMore();
            } catch (Exception ex) {
                hdMain.sendMessage(new MyResult(this, ex).toMessage());
            }

            // super.finish sits outside the try, so it runs even when the view calls above throw.
            super.finish();
        }
    }

    /**
     * Replaces the list with a fresh page. deal is the same fetch as in bindSpotListRunnable and
     * relies on onRefresh having reset the offset to 0.
     */
    protected class refreshSpotListRunnable extends MyRunnable {
        public refreshSpotListRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public refreshSpotListRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception {
            try {
                String strOrder = "";
                int intStart = intSpotListBottom;
                int intCount = 5;
                return CTaskDAL.getCTaskSpotToSTaskSpot(this.context, strOrder, intStart, intCount);
            } catch (Exception ex) {
                throw ex;
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void success(MyResult result) throws Exception {
            try {
                if (result.Code > 0) {
                    ArrayList<STaskSpot> taskspots = (ArrayList<STaskSpot>) result.Data;
                    List<HashMap<String, Object>> oTaskSpotsTMP = new ArrayList<HashMap<String, Object>>();
                    // There is no duplicate check here, because the old rows are dropped below.
                    // Every returned spot is kept and counted in the offset.
                    for (STaskSpot taskspot : taskspots) {
                        try {
                            HashMap<String, Object> oTaskSpot = new HashMap<String, Object>();
                            oTaskSpot.put("taskspot", taskspot);
                            oTaskSpotsTMP.add(oTaskSpot);
                            ++intSpotListBottom;
                        } catch (Exception ignored) {

                        }
                    }

                    synchronized (oTaskSpots) {
                        // Old rows are removed and the new page is added inside one synchronized
                        // block, then the adapter is notified.
                        oTaskSpots.clear();
                        oTaskSpots.addAll(oTaskSpotsTMP);
                        tvEmptySpotList.setVisibility(View.GONE);
                        fsaSpotList.notifyDataSetChanged();
                    }
                } else {
                    // A non-positive Code empties the list and shows the empty-text view.
                    // Load-more, by contrast, leaves the list unchanged in that case.
                    synchronized (oTaskSpots) {
                        oTaskSpots.clear();
                        tvEmptySpotList.setVisibility(View.VISIBLE);
                        fsaSpotList.notifyDataSetChanged();
                    }
                }
            } catch (Exception ex) {
                throw ex;
            }
        }

        @Override
        protected void finish() {
            try {
                rlRefreshSpotList.setVisibility(View.GONE);
                // Ends the pull-to-refresh state and also hides the overlay that bindData showed.
                wfflSpotList.doneRefresh();
            } catch (Exception ex) {
                hdMain.sendMessage(new MyResult(this, ex).toMessage());
            }

            super.finish();
        }
    }
}
