package com.galtedex.project.music.teacher.task;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.cj5260.common.control.WaterFallFlowListView;
import com.galtedex.project.music.teacher.MainActivity;
import com.galtedex.project.musicforteacher.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import lib.control.business.extend.MyRunnable;
import lib.control.business.extend.MyView;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.STaskDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.STask;
import lib.model.business.server.STaskSpot;

import org.json.JSONObject;

/**
 * Shows the spots of one task in a waterfall list with a task header, appending pages on load-more
 * and replacing them on refresh.
 */
public class SpotListView extends MyView {
    private WaterFallFlowListView wfflSpotList = null;
    private RelativeLayout rlRefreshSpotList = null;
    private TextView tvEmptySpotList = null;

    private TextView tvShare = null;

    private JSONObject filter = new JSONObject();
    private String id = "";
    private STask task = null;
    private View vSpotListHeader = null;

    /**
     * This is the server-side offset for the next page. It counts loaded spots whose id does not
     * start with "C".
     */
    private int intSpotListBottom = 0;

    private List<Map<String, Object>> oTaskSpots = new ArrayList<Map<String, Object>>();
    private SpotSimpleAdapter fsaSpotList = null;

    /**
     * Loads the next page and appends only spots whose id is not already listed.
     */
    protected class bindSpotListRunnable extends MyRunnable {

        public bindSpotListRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public bindSpotListRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        protected MyResult deal() throws Exception {
            try {
                String strPrivacy;
                // Privacy defaults to "0" when the filter has no "privacy" key.
                if (SpotListView.this.filter.has("privacy")) {
                    strPrivacy = SpotListView.this.filter.getString("privacy");
                } else {
                    strPrivacy = "0";
                }
                String strOrder = "";
                // Paging is offset-based, with 5 spots per request starting at the running offset.
                int intStart = SpotListView.this.intSpotListBottom;
                int intCount = 5;
                MyResult result;
                // The teacher filter wins over the student filter when both are present. Either
                // one applies only while "filter" is true.
                if (SpotListView.this.filter.has("filter") && SpotListView.this.filter.getBoolean("filter")
                        && SpotListView.this.filter.has("teacher")) {
                    String strTeacherID = SpotListView.this.filter.getString("teacher");

                    result = STaskDAL.getTaskSpotListByTask(context, SpotListView.this.id, strTeacherID, "", "",
                            strPrivacy, strOrder, intStart, intCount);
                } else {
                    if (SpotListView.this.filter.has("filter") && SpotListView.this.filter.getBoolean("filter")
                            && SpotListView.this.filter.has("student")) {
                        String strStudentID = SpotListView.this.filter.getString("student");

                        result = STaskDAL.getTaskSpotListByTask(context, SpotListView.this.id, "", "", strStudentID,
                                strPrivacy, strOrder, intStart, intCount);
                    } else {
                        result = STaskDAL.getTaskSpotListByTask(context, SpotListView.this.id, strPrivacy, strOrder,
                                intStart, intCount);
                    }
                }

                return result;
            } catch (Exception ex) {
                throw ex;
            }
        }

        protected void success(MyResult result) throws Exception {
            try {
                // Only a positive code carries spot data. Otherwise the list and the empty label
                // stay as they were.
                if (result.Code > 0) {
                    @SuppressWarnings("unchecked")
                    ArrayList<STaskSpot> taskspots = (ArrayList<STaskSpot>) result.Data;

                    List<HashMap<String, Object>> oTaskSpotsTMP = new ArrayList<HashMap<String, Object>>();
                    for (STaskSpot taskspot : taskspots) {
                        try {
                            boolean flag = true;
                            // Spots already in the list are skipped by comparing ids. This is a
                            // linear scan over every loaded row for each incoming spot, so the
                            // cost grows with the list length.
                            for (Map<String, Object> oTaskSpot : SpotListView.this.oTaskSpots) {
                                try {
                                    if (oTaskSpot.containsKey("taskspot")) {
                                        STaskSpot loop = (STaskSpot) oTaskSpot.get("taskspot");

                                        if (loop.id.equals(taskspot.id)) {
                                            flag = false;
                                            break;
                                        }
                                    }
                                } catch (Exception ex) {}
                            }
                            if (flag) {
                                HashMap<String, Object> oTaskSpot = new HashMap<String, Object>();

                                oTaskSpot.put("taskspot", taskspot);

                                oTaskSpotsTMP.add(oTaskSpot);
                            }

                            // The offset advances for every received spot whose id does not start
                            // with "C", including duplicates that were not added, so it follows
                            // the server's paging position rather than the number of rows shown.
                            // Example: a page of 5 with one duplicate and one "C" id adds 4 rows
                            // and moves the offset from 10 to 14.
                            if (!taskspot.id.startsWith("C")) {
                            	SpotListView.this.intSpotListBottom++;
                            }
                        } catch (Exception ex) {}
                    }

                    // Every change to the list and every adapter notify is done under this same
                    // lock.
                    synchronized (SpotListView.this.oTaskSpots) {
                    	SpotListView.this.oTaskSpots.addAll(oTaskSpotsTMP);
                        // 8 is View.GONE and 0 is View.VISIBLE.
                        SpotListView.this.tvEmptySpotList.setVisibility(8);
                        SpotListView.this.fsaSpotList.notifyDataSetChanged();
                    }
                }
            } catch (Exception ex) {
                throw ex;
            }
        }

        protected void finish() {
            try {
            	SpotListView.this.rlRefreshSpotList.setVisibility(8);
                // doneMore runs in finish, so the load-more indicator stops after both success and
                // failure.
                SpotListView.this.wfflSpotList.doneMore();
            } catch (Exception ex) {
                hdMain.sendMessage(new MyResult(this, ex).toMessage());
            }

            super.finish();
        }
    }

    /**
     * Loads or updates the task shown in the header, then triggers the spot list load.
     */
    protected class bindTaskRunnable extends MyRunnable {

        public bindTaskRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public bindTaskRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        protected MyResult deal() throws Exception {
            try {
                MyResult result;

                // The full task record is fetched when no task is held yet or its id starts with
                // "C". Otherwise only the counts and first-item fields are refreshed in place.
                if (SpotListView.this.task == null || SpotListView.this.task.id.startsWith("C")) {
                    result = STaskDAL.getTaskInfo(context, SpotListView.this.id);
                    if (result.State) {
                        SpotListView.this.task = (STask) result.Data;
                    }

                    // Statistics are requested only for ids that do not start with "C", checked
                    // again after the task may have been replaced.
                    if (!SpotListView.this.task.id.startsWith("C")) {
                        result = STaskDAL.getTaskStatInfo(context, SpotListView.this.id);
                        if (result.State) {
                            SpotListView.this.task.spotcount = ((STask) result.Data).spotcount;
                            SpotListView.this.task.twittercount = ((STask) result.Data).twittercount;
                            SpotListView.this.task.picturecount = ((STask) result.Data).picturecount;
                            SpotListView.this.task.voicecount = ((STask) result.Data).voicecount;
                            SpotListView.this.task.videocount = ((STask) result.Data).videocount;

                            SpotListView.this.task.firsttwitter = ((STask) result.Data).firsttwitter;
                            SpotListView.this.task.firstpicture = ((STask) result.Data).firstpicture;
                            SpotListView.this.task.firstvoice = ((STask) result.Data).firstvoice;
                            SpotListView.this.task.firstvideo = ((STask) result.Data).firstvideo;
                            SpotListView.this.task.firstvideocover = ((STask) result.Data).firstvideocover;
                        }
                    }
                } else {
                    result = STaskDAL.getTaskStatInfo(context, SpotListView.this.id);
                    if (result.State) {
                        SpotListView.this.task.spotcount = ((STask) result.Data).spotcount;
                        SpotListView.this.task.twittercount = ((STask) result.Data).twittercount;
                        SpotListView.this.task.picturecount = ((STask) result.Data).picturecount;
                        SpotListView.this.task.voicecount = ((STask) result.Data).voicecount;
                        SpotListView.this.task.videocount = ((STask) result.Data).videocount;

                        SpotListView.this.task.firsttwitter = ((STask) result.Data).firsttwitter;
                        SpotListView.this.task.firstpicture = ((STask) result.Data).firstpicture;
                        SpotListView.this.task.firstvoice = ((STask) result.Data).firstvoice;
                        SpotListView.this.task.firstvideo = ((STask) result.Data).firstvideo;
                        SpotListView.this.task.firstvideocover = ((STask) result.Data).firstvideocover;
                    }

                    // The value returned here comes from MyResultDAL.success_3(1), not from the
                    // stats call. The outcome reported for this branch does not depend on whether
                    // the stats lookup succeeded.
                    result = MyResultDAL.success_3(1);
                }

                return result;
            } catch (Exception ex) {
                throw ex;
            }
        }

        protected void success(MyResult result) throws Exception {
            try {
                // The old header is removed first, so repeated binds never stack several headers
                // above the list.
                if (SpotListView.this.vSpotListHeader != null) {
                    SpotListView.this.wfflSpotList.removeHeaderView(SpotListView.this.vSpotListHeader);
                    SpotListView.this.vSpotListHeader = null;
                }
                SpotListView.this.vSpotListHeader = LayoutInflater.from(SpotListView.this.parent)
                        .inflate(R.layout.self_vw_task_spotlist_spotlist_header, null);
                SpotListView.this.wfflSpotList.addHeaderView(SpotListView.this.vSpotListHeader);

                @SuppressWarnings("deprecation")
				TextView tvTag = (TextView) SpotListView.this.vSpotListHeader.findViewById(R.id.tvTagForTaskSpotListSpotListHeaderVW);
                tvTag.setText(SpotListView.this.task.tag.title);
                // The tag font shrinks with title length: up to 2 characters at 12dip, exactly 3
                // at 9dip, and 6dip for anything longer.
                if (tvTag.getText().toString().length() <= 2) {
                    tvTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                } else {
                    if (tvTag.getText().toString().length() == 3) {
                        tvTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                    } else {
                        tvTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6);
                    }
                }

                // nextInt(6) returns 0 to 5, so one of the six backgrounds is chosen and the
                // default case is never reached.
                int intRandom = new Random().nextInt(6);
                switch (intRandom) {
                    case 0:
                        tvTag.setBackgroundResource(R.drawable.self_common_selector_layout_tag_common_201_bg);
                        break;
                    case 1:
                        tvTag.setBackgroundResource(R.drawable.self_common_selector_layout_tag_common_202_bg);
                        break;
                    case 2:
                        tvTag.setBackgroundResource(R.drawable.self_common_selector_layout_tag_common_203_bg);
                        break;
                    case 3:
                        tvTag.setBackgroundResource(R.drawable.self_common_selector_layout_tag_common_204_bg);
                        break;
                    case 4:
                        tvTag.setBackgroundResource(R.drawable.self_common_selector_layout_tag_common_205_bg);
                        break;
                    case 5:
                        tvTag.setBackgroundResource(R.drawable.self_common_selector_layout_tag_common_206_bg);
                        break;
                    default:
                        tvTag.setBackgroundResource(R.drawable.self_common_selector_layout_tag_common_201_bg);
                }
                // Share is visible only for non-private tasks whose id does not start with "C".
                if (SpotListView.this.task.privacy.equals("private")) {
                    SpotListView.this.tvShare.setVisibility(8);
                } else {
                    if (!SpotListView.this.task.id.startsWith("C")) {
                        SpotListView.this.tvShare.setVisibility(0);
                    } else {
                        SpotListView.this.tvShare.setVisibility(8);
                    }
                }
            } catch (Exception ex) {
                throw ex;
            }
        }

        protected void defeat(MyResult result) throws Exception {
            try {
            	// Share is hidden before the base failure handling runs, so a failed load never
            	// leaves it showing.
            	SpotListView.this.tvShare.setVisibility(8);

                super.defeat(result);
            } catch (Exception ex) {
                throw ex;
            }
        }

        /**
         * The spot list is bound in finish, so it loads after the header whether the task bind
         * succeeded or failed.
         */
        protected void finish() {
            try {
                SpotListView.this.bindSpotList();
            } catch (Exception ex) {
                hdMain.sendMessage(new MyResult(this, ex).toMessage());
            }

            super.finish();
        }
    }

    /**
     * Reloads a page and replaces the current list with it.
     */
    protected class refreshSpotListRunnable extends MyRunnable {

        public refreshSpotListRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public refreshSpotListRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        protected MyResult deal() throws Exception {
            try {
                String strPrivacy;
                if (SpotListView.this.filter.has("privacy")) {
                    strPrivacy = SpotListView.this.filter.getString("privacy");
                } else {
                    strPrivacy = "0";
                }
                String strOrder = "";
                // Refresh pages from the same running offset as load-more, and its success handler
                // keeps adding to it.
                int intStart = SpotListView.this.intSpotListBottom;
                int intCount = 5;
                MyResult result;
                if (SpotListView.this.filter.has("filter") && SpotListView.this.filter.getBoolean("filter")
                        && SpotListView.this.filter.has("teacher")) {
                    String strTeacherID = SpotListView.this.filter.getString("teacher");
                    result = STaskDAL.getTaskSpotListByTask(context, SpotListView.this.id, strTeacherID, "", "",
                            strPrivacy, strOrder, intStart, intCount);
                } else {
                    if (SpotListView.this.filter.has("filter") && SpotListView.this.filter.getBoolean("filter")
                            && SpotListView.this.filter.has("student")) {
                        String strStudentID = SpotListView.this.filter.getString("student");

                        result = STaskDAL.getTaskSpotListByTask(context, SpotListView.this.id, "", "", strStudentID,
                                strPrivacy, strOrder, intStart, intCount);
                    } else {
                        result = STaskDAL.getTaskSpotListByTask(context, SpotListView.this.id, strPrivacy, strOrder,
                                intStart, intCount);
                    }
                }

                return result;
            } catch (Exception ex) {
                throw ex;
            }
        }

        protected void success(MyResult result) throws Exception {
            try {
                if (result.Code > 0) {
                    @SuppressWarnings("unchecked")
                    ArrayList<STaskSpot> taskspots = (ArrayList<STaskSpot>) result.Data;

                    List<HashMap<String, Object>> oTaskSpotsTMP = new ArrayList<HashMap<String, Object>>();
                    for (STaskSpot taskspot : taskspots) {
                        try {
                            HashMap<String, Object> oTaskSpot = new HashMap<String, Object>();

                            oTaskSpot.put("taskspot", taskspot);

                            oTaskSpotsTMP.add(oTaskSpot);

                            if (!taskspot.id.startsWith("C")) {
                            	SpotListView.this.intSpotListBottom++;
                            }
                        } catch (Exception ex) {}
                    }

                    synchronized (SpotListView.this.oTaskSpots) {

                    	// Refresh replaces the whole list with this page and does not check for
                    	// duplicates.
                    	SpotListView.this.oTaskSpots.clear();
                    	SpotListView.this.oTaskSpots.addAll(oTaskSpotsTMP);
                        SpotListView.this.tvEmptySpotList.setVisibility(8);
                        SpotListView.this.fsaSpotList.notifyDataSetChanged();
                    }

                } else {
                    // A non-positive code on refresh empties the list and shows the empty label.
                    // On load-more the same code leaves the list untouched.
                    synchronized (SpotListView.this.oTaskSpots) {
                    	SpotListView.this.oTaskSpots.clear();
                        SpotListView.this.tvEmptySpotList.setVisibility(0);
                        SpotListView.this.fsaSpotList.notifyDataSetChanged();
                    }
                }
            } catch (Exception ex) {
                throw ex;
            }
        }

        protected void finish() {
            try {
            	SpotListView.this.rlRefreshSpotList.setVisibility(8);
                // doneRefresh runs in finish, so the pull-to-refresh state always ends.
                SpotListView.this.wfflSpotList.doneRefresh();
            } catch (Exception ex) {
                hdMain.sendMessage(new MyResult(this, ex).toMessage());
            }

            super.finish();
        }
    }

    /**
     * Deletes one spot. The server's Detail decides whether to close, switch task or refresh.
     */
    protected class deleteTaskRunnable extends MyRunnable {

        String taskspotid = "";

        public deleteTaskRunnable(Context context, String taskspotid, Handler hdMain) {
            super(context, hdMain);

            this.taskspotid = taskspotid;
        }

        public deleteTaskRunnable(Context context, String taskspotid, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);

            this.taskspotid = taskspotid;
        }

        protected MyResult deal() throws Exception {
            try {
                return STaskDAL.deleteTaskSpot(context, this.taskspotid);
            } catch (Exception ex) {
                throw ex;
            }
        }

        protected void success(MyResult result) throws Exception {
            try {
                // The main activity's task list is refreshed before this screen closes or reloads.
                MainActivity.refreshTaskList(SpotListView.this.parent, context, SpotListView.this.REQUEST_CODE);

                // Detail "0" closes this screen. A different id switches the view to that task.
                // The same id just reloads the spots.
                if (result.Detail.equals("0")) {
                    SpotListView.this.parent.fallback(context, SpotListView.this.REQUEST_CODE);
                    SpotListView.this.parent.overridePendingTransition(R.anim.com_cj5260_common_null_in,
                            R.anim.com_cj5260_common_fade_zoom_out);
                } else {
                    if (!result.Detail.equals(SpotListView.this.id)) {
                    	SpotListView.this.id = result.Detail;
                    	// Clearing the task forces bindTask to load full task info for the new id
                    	// instead of only its stats.
                    	SpotListView.this.task = null;
                        synchronized (SpotListView.this.oTaskSpots) {
                        	SpotListView.this.oTaskSpots.clear();
                        }

                        SpotListView.this.bindTask();
                    } else {
                    	SpotListView.this.refreshSpotList();
                    }
                }
            } catch (Exception ex) {
                throw ex;
            }
        }
    }

    /**
     * Toggles a spot's privacy on the server and mirrors the change in its row.
     */
    protected class setPrivacyRunnable extends MyRunnable {

        private SpotViewHolder holder = null;

        public setPrivacyRunnable(SpotViewHolder holder, Context context, Handler hdMain) {
            super(context, hdMain);

            this.holder = holder;
        }

        public setPrivacyRunnable(SpotViewHolder holder, Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);

            this.holder = holder;
        }

        protected MyResult deal() throws Exception {
            try {
                // The server receives the flipped value: "0" when the spot is currently private,
                // "1" otherwise.
                return STaskDAL.setPrivacyByTaskSpot(context, this.holder.spot.id,
                        this.holder.spot.privacy.equals("private") ? "0" : "1");
            } catch (Exception ex) {
                throw ex;
            }
        }

        protected void success(MyResult result) throws Exception {
            try {
                synchronized (SpotListView.this.oTaskSpots) {

                	// Local privacy is toggled only after the server call succeeds, keeping the
                	// row in step with the server.
                	this.holder.spot.privacy = this.holder.spot.privacy.equals("private") ? "public" : "private";

                    SpotListView.this.fsaSpotList.notifyDataSetChanged();
                }
            } catch (Exception ex) {
                throw ex;
            }
        }

        protected void defeat(MyResult result) throws Exception {
            try {
                synchronized (SpotListView.this.oTaskSpots) {

                	// On failure the holder is left unchanged. The list is only redrawn.
                	SpotListView.this.fsaSpotList.notifyDataSetChanged();
                }
            } catch (Exception ex) {
                throw ex;
            }
        }
    }

    /**
     * Toggles praise on a spot and stores the server's returned count and state.
     */
    protected class praiseRunnable extends MyRunnable {

        private SpotViewHolder holder = null;

        public praiseRunnable(SpotViewHolder holder, Context context, Handler hdMain) {
            super(context, hdMain);

            this.holder = holder;
        }

        public praiseRunnable(SpotViewHolder holder, Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);

            this.holder = holder;
        }

        protected MyResult deal() throws Exception {
            try {
                return STaskDAL.praiseTaskSpot(context, this.holder.spot.id);
            } catch (Exception ex) {
                throw ex;
            }
        }

        protected void success(MyResult result) throws Exception {
            try {
                synchronized (SpotListView.this.oTaskSpots) {

                    @SuppressWarnings("unchecked")
                    HashMap<String, String> hmData = (HashMap<String, String>) result.Data;

                    // The praise count is taken from the server. Action "add" sets praise to "0"
                    // and "sub" sets it to "1"; any other action leaves praise as it was.
                    this.holder.spot.praisecount = hmData.get("count");
                    if (hmData.get("action").equals("add")) {
                        this.holder.spot.praise = "0";
                    } else {
                        if (hmData.get("action").equals("sub")) {
                            this.holder.spot.praise = "1";
                        }
                    }

                    SpotListView.this.fsaSpotList.notifyDataSetChanged();
                }
            } catch (Exception ex) {
                throw ex;
            }
        }
    }
}
