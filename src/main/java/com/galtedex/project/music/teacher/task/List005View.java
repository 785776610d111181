/*
 * Builds a list of task cards that are fetched from STaskDAL five at a time. A JSON filter picks
 * the teacher or student and can add date, star, privacy and tag conditions, and the user can
 * narrow the list, add records to it and edit cards in place. The constructors parse the filter
 * and inflate the layout before handing over to super.create(), and the overridden init,
 * bindListener and bindData hooks then look up the views, attach listeners, apply the header,
 * bottom and menu layout flags and request the first page. Loading runs in MyRunnable subclasses
 * on new threads: refreshTaskListRunnable replaces the list starting from offset zero, and
 * bindTaskListRunnable appends the page that starts at intTaskListBottom. Both share filter,
 * intTaskListBottom and oTasks with the menu and row handlers that change them. TaskSimpleAdapter
 * draws oTasks through TaskViewHolder rows, and every clickable child of a row carries its holder
 * as its view tag so the shared row listeners can reach the task behind it.
 */
package com.galtedex.project.music.teacher.task;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cj5260.common.control.ScrollPicker;
import com.cj5260.common.control.SinkingView;
import com.cj5260.common.control.WaterFallFlowListView;
import com.cj5260.common.dal.SystemDAL;
import com.cj5260.common.dal.UnitDAL;
import com.galtedex.project.music.teacher.MainActivity;
import com.galtedex.project.music.teacher.other.ChoseDate001Dialog;
import com.galtedex.project.music.teacher.other.ScrollPicker001Dialog;
import com.galtedex.project.music.teacher.other.multimedia.Capture001Activity;
import com.galtedex.project.music.teacher.other.multimedia.ChoseTag002Dialog;
import com.galtedex.project.music.teacher.other.multimedia.Commit004Activity;
import com.galtedex.project.musicforteacher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyRunnable;
import lib.control.business.extend.MyView;
import lib.dal.business.client.CTaskDAL;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.STaskDAL;
import lib.dal.business.test.AnimationUtils;
import lib.model.business.Customer;
import lib.model.business.User;
import lib.model.business.extend.MyResult;
import lib.model.business.server.STag;
import lib.model.business.server.STask;
import lib.model.business.server.STaskSpot;
import lib.model.table.MUCTaskSpot;

import org.json.JSONObject;

/**
 * The InflateParams lint warning is suppressed because the main layout, the optional list header
 * and every row view are inflated with a null root instead of a parent view.
 */
@SuppressLint("InflateParams")
public class List005View extends MyView {

    //判断TaskAdapter
    private TaskSimpleAdapter fsaTaskList;

    //判断筛选项
    private JSONObject filter = new JSONObject();
    //定义控件
    private LinearLayout llToday;
    /**
     * Controls looked up from vMain in init. tvToday, tvTaskCount and tvEmptyTaskList sit in the
     * main layout, but when the filter asks for a list header, bindData hides llToday and the
     * count, empty and refresh texts are written to the header's own views instead.
     */
    private TextView tvToday;
    private TextView tvTaskCount;
    private RelativeLayout rlBottom;
    private ImageView ivCapture;
    private CheckBox cbxMenu;
    private ImageView ivMenuStar;
    private ImageView ivMenuTag;
    private ImageView ivMenuDate;
    /**
     * Loading overlay. Every path that starts a load thread sets it VISIBLE first, and the finish
     * hooks of bindTaskListRunnable and refreshTaskListRunnable set it GONE again.
     */
    private RelativeLayout rlRefreshTaskList;
    /**
     * Shown by refreshTaskListRunnable only when the query reports no tasks, and hidden whenever
     * tasks are added. If a header exists, the header's own empty text is toggled and this one is
     * left alone.
     */
    private TextView tvEmptyTaskList;
    /**
     * Its refresh and more listeners start refreshTaskListRunnable and bindTaskListRunnable, and
     * those runnables call doneRefresh and doneMore on it from their finish hooks to end the
     * gesture.
     */
    private WaterFallFlowListView wfflTaskList;

    //判断tasklist头布局
    private View vTaskListHeader = null;

    //判断tasklist页码
    private int intTaskListBottom = 0;

    //定义集合
    private List<Map<String, Object>> oTasks = new ArrayList<Map<String, Object>>();

    /**
     * 构造函数
     *
     * @param filter      判断筛选条件
     * @param context     判断活动上下文
     * @param REQUEST_CODE判断请求码
     */
    public List005View(String filter, Context context, int REQUEST_CODE) {
        // parent, inflater and the handler used in the catch below are not declared in this class;
        // they are inherited from MyView, which receives the context and request code here.
        super(context, REQUEST_CODE);
        try {
            // Keys read later are header, bottom and menu (layout flags, read once in bindData),
            // teacher or student (which query runs), and date, star, privacy and tag (query
            // conditions). An empty string gives an empty filter because org.json rejects empty
            // text. Any other string must parse as a JSON object, or the parse fails into the
            // catch. A null filter also ends up in the catch, at the equals call.
            if (filter.equals("")) {
                this.filter = new JSONObject();
            } else {
                this.filter = new JSONObject(filter);
            }
            // vMain is assigned before super.create() runs, because the overridden init looks up
            // every control in vMain.
            vMain = inflater.inflate(R.layout.self_vw_task_list_005, null);
            super.create();
        } catch (Exception e) {
            // Construction errors, invalid filter JSON included, are not thrown to the caller.
            // They are posted as a MyResult message to the parent's handler, so the object can
            // exist without having completed create().
            parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
        }
    }

    /**
     * 构造函数
     *
     * @param filter      判断筛选条件
     * @param context     判断活动上下文
     * @param REQUEST_CODE判断请求码
     * @param attrs       判断属性
     */
    public List005View(String filter, Context context, int REQUEST_CODE, AttributeSet attrs) {
        // Same steps as the first constructor, with the XML attributes also forwarded to MyView.
        // The filter parsing and the error path are identical, so change all three constructors
        // together.
        super(context, REQUEST_CODE, attrs);
        try {
            if (filter.equals("")) {
                this.filter = new JSONObject();
            } else {
                this.filter = new JSONObject(filter);
            }
            vMain = inflater.inflate(R.layout.self_vw_task_list_005, null);
            super.create();
        } catch (Exception e) {
            parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
        }
    }

    /**
     * 构造函数
     *
     * @param filter      判断筛选条件
     * @param context     判断活动上下文
     * @param REQUEST_CODE判断请求码
     * @param attrs       判断属性
     * @param defStyle    判断样式
     */
    public List005View(String filter, Context context, int REQUEST_CODE, AttributeSet attrs,
                       int defStyle) {
        // Same steps again, with both the attributes and the default style forwarded to MyView.
        super(context, REQUEST_CODE, attrs, defStyle);
        try {
            if (filter.equals("")) {
                this.filter = new JSONObject();
            } else {
                this.filter = new JSONObject(filter);
            }
            vMain = inflater.inflate(R.layout.self_vw_task_list_005, null);
            super.create();
        } catch (Exception e) {
            parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
        }
    }

    /**
     * 获取筛选项
     *
     * @return
     * @throws Exception
     */
    public JSONObject getFilter() throws Exception {
        // Returns the live JSONObject, not a copy, so any key a caller puts or removes takes
        // effect on the next query this view starts.
        try {
            return filter;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 设置筛选项
     *
     * @param filter 判断筛选条件
     * @throws Exception
     */
    public void setFilter(String filter) throws Exception {
        try {
            if (!this.filter.equals(filter)) {
                // The new text fully replaces the old filter: an empty string gives an empty
                // object, and otherwise the text is parsed, so nothing from the old filter carries
                // over. The header, bottom and menu flags are only read by bindData, so changing
                // them here does not change the layout that is already shown.
                if (filter.equals("")) {
                    this.filter = new JSONObject();
                } else {
                    this.filter = new JSONObject(filter);
                }
                // The old rows are cleared and the adapter notified before the reload starts, so
                // stale tasks disappear at once instead of staying until the query returns.
                // fsaTaskList must already exist, which holds once init has run.
                synchronized (oTasks) {
                    oTasks.clear();
                    fsaTaskList.notifyDataSetChanged();
                }
                // refreshTaskList resets intTaskListBottom to zero, so the new filter is queried
                // from its first task.
                refreshTaskList();
            }
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public void destroy() throws Exception {
        try {
            // Clearing happens under the oTasks lock, like every other writer. super.destroy()
            // sits in finally so the base class still tears down if clearing throws.
            synchronized (oTasks) {
                oTasks.clear();
            }
        } catch (Exception e) {
            throw e;
        } finally {
            super.destroy();
        }
    }

    @Override
    protected void init() throws Exception {
        // Looks up all controls, then wires the list. The refresh and more listeners are attached
        // and the adapter is created here, so fsaTaskList exists before any handler or runnable
        // calls notifyDataSetChanged on it.
        try {
            //初始化定义控件
            llToday = (LinearLayout) vMain
                    .findViewById(R.id.llTodayForTaskList005VW);
            tvToday = (TextView) vMain
                    .findViewById(R.id.tvTodayForTaskList005VW);
            tvTaskCount = (TextView) vMain
                    .findViewById(R.id.tvTaskCountForTaskList005VW);
            rlBottom = (RelativeLayout) vMain
                    .findViewById(R.id.rlBottomForTaskList005VW);
            ivCapture = (ImageView) vMain
                    .findViewById(R.id.ivCaptureForTaskList005VW);
            cbxMenu = (CheckBox) vMain.findViewById(R.id.cbxMenuForTaskList005VW);
            ivMenuStar = (ImageView) vMain
                    .findViewById(R.id.ivMenuStarForTaskList005VW);
            ivMenuTag = (ImageView) vMain
                    .findViewById(R.id.ivMenuTagForTaskList005VW);
            ivMenuDate = (ImageView) vMain
                    .findViewById(R.id.ivMenuDateForTaskList005VW);
            rlRefreshTaskList = (RelativeLayout) vMain
                    .findViewById(R.id.rlRefreshTaskListForTaskList005VW);
            tvEmptyTaskList = (TextView) vMain
                    .findViewById(R.id.tvEmptyTaskListForTaskList005VW);
            wfflTaskList = (WaterFallFlowListView) vMain
                    .findViewById(R.id.wfflTaskListForTaskList005VW);
            // The list is configured before its listeners are attached. Requests for more rows
            // arrive through the more listener set below, which appends pages through
            // bindTaskListRunnable.
            wfflTaskList.setDoMoreWhenBottom(false);
            wfflTaskList
                    .setOnRefreshListener(wfflTaskListOnRefreshWaterFallFlowListViewListener);
            wfflTaskList
                    .setOnMoreListener(wfflTaskListOnDoMoreWaterFallFlowListViewListener);
            // The adapter is given oTasks itself, not a copy, so the runnables and handlers change
            // the data just by editing oTasks under its lock and then calling
            // notifyDataSetChanged. Each entry is a map holding the STask under "task" and a
            // random style number from 0 to 5 under "style".
            fsaTaskList = new TaskSimpleAdapter(oTasks);
            wfflTaskList.setAdapter(fsaTaskList);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Nothing is read from the launch bundle; all options arrive through the filter string given
     * to the constructor.
     */
    @Override
    protected void bindParam(Bundle param) throws Exception {
    }

    @Override
    protected void bindListener() throws Exception {
        // A tap and a long press on the capture button both open the tag chooser, the long press
        // with multiplepicture set. The menu checkbox expands and collapses the three filter
        // buttons, and the scroll listener forwards every scroll to the list and to MainActivity.
        try {
            ivCapture.setOnClickListener(ivCaptureOnClickListener);
            ivCapture.setOnLongClickListener(ivCaptureOnLongClickListener);
            cbxMenu
                    .setOnCheckedChangeListener(cbxMenuOnCheckedChangeListener);
            ivMenuStar.setOnClickListener(ivMenuStarOnClickListener);
            ivMenuTag.setOnClickListener(ivMenuTagOnClickListener);
            ivMenuDate.setOnClickListener(ivMenuDateOnClickListener);
            wfflTaskList
                    .setOnScrollListener(wfflTaskListOnScrollListener);
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    protected void bindData() throws Exception {
        try {
            super.bindData();
            // The pattern M月d日 prints month and day without leading zeros, each followed by its
            // Chinese unit; the fifth day of the third month prints as 3月5日.
            SimpleDateFormat dfDate = new SimpleDateFormat("M月d日");
            tvToday.setText(dfDate.format(new Date()));
            // With header set to true, the header is inflated, added to the list, given its own
            // copy of today's date, and llToday is hidden. vTaskListHeader is then non-null, and
            // from then on every count, empty and refresh text goes to the header's views instead
            // of the main layout's. If the key is absent or false, llToday stays visible.
            if (filter.has("header") && filter.getBoolean("header")) {
                vTaskListHeader = LayoutInflater.from(parent).inflate(
                        R.layout.self_vw_task_list_005_tasklist_header, null);
                // This local tvToday shadows the field. Only the header's date is set in this
                // block; the field was set just above.
                TextView tvToday = (TextView) vTaskListHeader.findViewById(R.id.tvTodayForTaskList005TaskListHeaderVW);
                tvToday.setText(dfDate.format(new Date()));
                wfflTaskList.addHeaderView(vTaskListHeader);
                llToday.setVisibility(View.GONE);
            } else {
                llToday.setVisibility(View.VISIBLE);
            }
            // bottom shows the capture bar and menu shows the menu checkbox. Each is hidden when
            // its key is absent or false.
            if (filter.has("bottom") && filter.getBoolean("bottom")) {
                rlBottom.setVisibility(View.VISIBLE);
            } else {
                rlBottom.setVisibility(View.GONE);
            }
            if (filter.has("menu") && filter.getBoolean("menu")) {
                cbxMenu.setVisibility(View.VISIBLE);
            } else {
                cbxMenu.setVisibility(View.GONE);
            }
            // The first page is requested from intTaskListBottom, which is zero on a newly built
            // view.
            bindTaskList();
        } catch (Exception e) {
            throw e;
        }
    }

    /*
     * 刷新
	 */
    @Override
    public void refreshData() throws Exception {
        try {
            // Runs the base refresh, then reloads the list from its first page. The current filter
            // keys, including any date, star or tag condition, are kept.
            super.refreshData();
            refreshTaskList();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Restarts paging. intTaskListBottom goes back to zero before the thread starts, so
     * refreshTaskListRunnable asks for the first five tasks and its success replaces oTasks
     * instead of appending to it.
     */
    public void refreshTaskList() throws Exception {
        try {
            intTaskListBottom = 0;
            rlRefreshTaskList.setVisibility(View.VISIBLE);
            new Thread(new List005View.refreshTaskListRunnable(parent, parent.hdMain, parent.pdMain)).start();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Inserts or updates cards for locally stored items without reloading from the server. Only
     * ids starting with C are handled. An item whose _MU_ExtendID1 is "0" becomes a new card at
     * the top; any other value is treated as a spot and merged into the card with the matching
     * task id. A failed lookup or conversion skips that id without stopping the rest.
     */
    public void refreshTaskListForAppendTask(ArrayList<String> strTaskIDs, String strTagName)
            throws Exception {
        try {
            for (String strTaskID : strTaskIDs) {
                try {
                    // replace removes every C in the id, not only the leading one, so the id C12
                    // is looked up as 12.
                    if (strTaskID.startsWith("C")) {
                        MyResult resultCTaskSpot = CTaskDAL
                                .getCTaskSpotDetail(User.strUserID, User.strIP,
                                        User.strMAC, strTaskID.replace("C", ""));
                        if (resultCTaskSpot.State) {
                            MUCTaskSpot ctaskspot = (MUCTaskSpot) resultCTaskSpot.Data;
                            if (ctaskspot._MU_ExtendID1.equals("0")) {
                                // New-task case: the spot is converted to an STask, which gets a
                                // fresh STag built from its own tagid and the strTagName passed
                                // in, because getView reads the tag title from task.tag.
                                MyResult resultCTask = CTaskDAL.coverCTaskSpotToSTask(parent,
                                        ctaskspot);
                                if (resultCTask.State) {
                                    STask task = (STask) resultCTask.Data;
                                    task.tag = new STag();
                                    task.tag.id = task.tagid;
                                    task.tag.title = strTagName;
                                    HashMap<String, Object> oTask = new HashMap<String, Object>();
                                    oTask.put("task", task);
                                    // nextInt(6) gives a style number from 0 to 5, the same range
                                    // the list runnables use.
                                    oTask
                                            .put("style", new Random().nextInt(6));
                                    synchronized (oTasks) {
                                        // Inserting at index 0 puts the new card first. The empty
                                        // text is hidden because the list now has at least one
                                        // row.
                                        oTasks.add(0, oTask);
                                        if (vTaskListHeader == null) {
                                            tvEmptyTaskList.setVisibility(View.GONE);
                                        } else {
                                            ((TextView) vTaskListHeader.findViewById(R.id.tvEmptyTaskListForTaskList005TaskListHeaderVW)).setVisibility(View.GONE);
                                        }
                                        fsaTaskList.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                MyResult resultCTaskSpot2 = CTaskDAL
                                        .coverCTaskSpotToSTaskSpot(parent, ctaskspot);
                                if (resultCTaskSpot2.State) {
                                    STaskSpot spot = (STaskSpot) resultCTaskSpot2.Data;
                                    synchronized (oTasks) {
                                        // For each card, the spot's taskid is resolved before
                                        // comparing. If it starts with C, the local record is
                                        // fetched and converted to an STask so that its id can be
                                        // used; otherwise taskid is compared as it stands. This
                                        // resolution is repeated for every card visited.
                                        for (Map<String, Object> oTask : oTasks) {
                                            try {
                                                STask task = (STask) oTask.get("task");
                                                strTaskID = spot.taskid;
                                                if (strTaskID.startsWith("C")) {
                                                    resultCTaskSpot2 = CTaskDAL
                                                            .getCTaskSpotDetail(
                                                                    User.strUserID,
                                                                    User.strIP,
                                                                    User.strMAC,
                                                                    strTaskID.replace("C", ""));
                                                    if (resultCTaskSpot2.State) {
                                                        resultCTaskSpot2 = CTaskDAL
                                                                .coverCTaskSpotToSTask(
                                                                        parent,
                                                                        (MUCTaskSpot) resultCTaskSpot2.Data);
                                                        if (resultCTaskSpot2.State) {
                                                            strTaskID = ((STask) resultCTaskSpot2.Data).id;
                                                        }
                                                    }
                                                }
                                                if (task.id.equals(strTaskID)) {
                                                    // The merge updates the same counters the server
                                                    // fills in. enddatetime moves to the spot's time,
                                                    // which lengthens the span that getView shows, the
                                                    // spot is appended and spotcount grows by one.
                                                    task.enddatetime = spot.datetime;
                                                    task.spots.add(spot);
                                                    task.spotcount += 1;
                                                    // Each media counter grows by one when the spot
                                                    // carries that medium. The matching "first" field is
                                                    // set only while it is still empty, so the earliest
                                                    // spot merged keeps it.
                                                    if (!spot.twitter.equals("")) {
                                                        task.twittercount += 1;
                                                        if (task.firsttwitter
                                                                .equals("")) {
                                                            task.firsttwitter = spot.twitter;
                                                        }
                                                    }
                                                    // A picture counts only when the spot's first
                                                    // picture name is non-empty. Cover entries are built
                                                    // as spot id, underscore and file name, the form
                                                    // getView splits apart. covers is capped at four
                                                    // because a card has four cover slots: with three
                                                    // covers one more is added, with four none is.
                                                    if (spot.pictures
                                                            .size() > 0
                                                            && !spot.pictures
                                                            .get(0)
                                                            .equals("")) {
                                                        task.picturecount += 1;
                                                        if (task.firstpicture
                                                                .equals("")) {
                                                            task.firstpicture = spot.id
                                                                    + "_"
                                                                    + spot.pictures
                                                                    .get(0);
                                                        }
                                                        if (task.covers
                                                                .size() < 4) {
                                                            task.covers
                                                                    .add(
                                                                            spot.id
                                                                                    + "_"
                                                                                    + spot.pictures
                                                                                    .get(0));
                                                        }
                                                    }
                                                    if (!spot.voice.equals("")) {
                                                        task.voicecount += 1;
                                                        if (task.firstvoice
                                                                .equals("")) {
                                                            task.firstvoice = spot.voice;
                                                        }
                                                    }
                                                    // A video counts only when both the video and its
                                                    // cover are non-empty. The cover image, not the
                                                    // video, goes into covers.
                                                    if (!spot.video.equals("")
                                                            && !spot.videocover
                                                            .equals("")) {
                                                        task.videocount += 1;
                                                        if (task.firstvideo
                                                                .equals("")) {
                                                            task.firstvideo = spot.video;
                                                        }
                                                        if (task.firstvideocover
                                                                .equals("")) {
                                                            task.firstvideocover = spot.id
                                                                    + "_"
                                                                    + spot.videocover;
                                                        }
                                                        if (task.covers
                                                                .size() < 4) {
                                                            task.covers
                                                                    .add(
                                                                            spot.id
                                                                                    + "_"
                                                                                    + spot.videocover);
                                                        }
                                                    }
                                                    // Stops at the first matching card, so a spot is
                                                    // merged into at most one card.
                                                    break;
                                                }
                                            } catch (Exception e) {
                                                // A card whose task cannot be read or resolved is
                                                // skipped, and the search moves to the next card.
                                                continue;
                                            }
                                        }
                                        // The empty text is hidden and the list redrawn even when
                                        // no card matched the spot.
                                        if (vTaskListHeader == null) {
                                            tvEmptyTaskList.setVisibility(View.GONE);
                                        } else {
                                            ((TextView) vTaskListHeader.findViewById(R.id.tvEmptyTaskListForTaskList005TaskListHeaderVW)).setVisibility(View.GONE);
                                        }
                                        fsaTaskList.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure for one id moves on to the next id instead of aborting the whole
                    // batch.
                    continue;
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    public void refreshTaskListForModifyTask(ArrayList<String> strTaskIds)
            throws Exception {
    }

    // 构建tasklistrunnable
    protected void bindTaskList() throws Exception {
        try {
            // Shows the overlay and appends the page that starts at intTaskListBottom without
            // resetting it. bindData uses this for the first load, when the offset is still zero.
            rlRefreshTaskList.setVisibility(View.VISIBLE);
            new Thread(new List005View.bindTaskListRunnable(parent,
                    parent.hdMain, parent.pdMain))
                    .start();
        } catch (Exception e) {
            throw e;
        }
    }

    //拍摄监听
    private View.OnClickListener ivCaptureOnClickListener = new View.OnClickListener() {

        // Opens ChoseTag002Dialog with a bundle describing whose students and records are
        // involved, so a tag can be picked before capturing. Nothing opens unless parent is a
        // MainActivity, which keeps the dialog in its dgChoseTag field.
        @Override
        public void onClick(View v) {
            // The keyboard is hidden in its own try because getCurrentFocus() returns null when no
            // view has focus. That failure is ignored so the click still goes ahead.
            try {
                parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
            }
            try {
                Bundle param = new Bundle();
                // The filter strings are single-quoted JSON-style text chosen by Customer.strType.
                // A teacher with id 42 gets {teacher:'42'} as both filter and studentfilter and 42
                // as teacherids. A parent's filter names the child while studentfilter names the
                // parent. A type matching none of the four branches leaves these keys unset.
                if (Customer.strType.equals("admin")) {
                    param.putString("filter", "{org:'" + Customer.strOrgID + "'}");
                    param.putString("studentfilter", "{org:'" + Customer.strOrgID + "'}");
                    param.putString("teacherids", "");
                    param.putString("studentids", "");
                    param.putString("parentids", "");
                } else if (Customer.strType.equals("teacher")) {
                    param.putString("filter", "{teacher:'" + Customer.strID + "'}");
                    param.putString("studentfilter", "{teacher:'" + Customer.strID + "'}");
                    param.putString("teacherids", Customer.strID);
                    param.putString("studentids", "");
                    param.putString("parentids", "");
                } else if (Customer.strType.equals("parent")) {
                    param.putString("filter",
                            "{student:'" + Customer.strChildID + "'}");
                    param.putString("studentfilter",
                            "{parent:'" + Customer.strID + "'}");
                    param.putString("teacherids", "");
                    param.putString("studentids", Customer.strChildID);
                    param.putString("parentids", Customer.strID);
                } else if (Customer.strType.equals("student")) {
                    param
                            .putString("filter", "{student:'" + Customer.strID + "'}");
                    param.putString("studentfilter",
                            "{student:'" + Customer.strID + "'}");
                    param.putString("teacherids", "");
                    param.putString("studentids", Customer.strID);
                    param.putString("parentids", "");
                }
                // lessonid is left blank and target is commit004, the same target value the row
                // capture action passes.
                param.putString("lessonid", "");
                param.putString("target", "commit004");
                if (parent instanceof MainActivity) {
                    ((MainActivity) parent).dgChoseTag = new ChoseTag002Dialog(
                            parent, param, REQUEST_CODE,
                            R.style.self_other_multimedia_style_dialog_chosetag001);
                    ((MainActivity) parent).dgChoseTag.show();
                }
            } catch (Exception e) {
                // Errors are reported through the parent's handler instead of being thrown out of
                // the click callback.
                parent.hdMain.sendMessage(new MyResult(List005View.this, e)
                        .toMessage());
            }
        }
    };

    //长按拍照监听
    private View.OnLongClickListener ivCaptureOnLongClickListener = new View.OnLongClickListener() {

        // Builds the same bundle as the tap listener, plus multiplepicture set to true.
        @Override
        public boolean onLongClick(View v) {
            try {
                parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
            }
            try {
                Bundle param = new Bundle();
                param.putBoolean("multiplepicture", true);
                // These role branches match the tap listener's exactly; change both together.
                if (Customer.strType.equals("admin")) {
                    param.putString("filter", "{org:'" + Customer.strOrgID + "'}");
                    param.putString("studentfilter", "{org:'" + Customer.strOrgID + "'}");
                    param.putString("teacherids", "");
                    param.putString("studentids", "");
                    param.putString("parentids", "");
                } else if (Customer.strType.equals("teacher")) {
                    param.putString("filter", "{teacher:'" + Customer.strID + "'}");
                    param.putString("studentfilter", "{teacher:'" + Customer.strID + "'}");
                    param.putString("teacherids", Customer.strID);
                    param.putString("studentids", "");
                    param.putString("parentids", "");
                } else if (Customer.strType.equals("parent")) {
                    param.putString("filter",
                            "{student:'" + Customer.strChildID + "'}");
                    param.putString("studentfilter",
                            "{parent:'" + Customer.strID + "'}");
                    param.putString("teacherids", "");
                    param.putString("studentids", Customer.strChildID);
                    param.putString("parentids", Customer.strID);
                } else if (Customer.strType.equals("student")) {
                    param
                            .putString("filter", "{student:'" + Customer.strID + "'}");
                    param.putString("studentfilter",
                            "{student:'" + Customer.strID + "'}");
                    param.putString("teacherids", "");
                    param.putString("studentids", Customer.strID);
                    param.putString("parentids", "");
                }
                param.putString("lessonid", "");
                param.putString("target", "commit004");
                if (parent instanceof MainActivity) {
                    ((MainActivity) parent).dgChoseTag = new ChoseTag002Dialog(
                            parent, param, REQUEST_CODE,
                            R.style.self_other_multimedia_style_dialog_chosetag001);
                    ((MainActivity) parent).dgChoseTag.show();
                }
            } catch (Exception e) {
                parent.hdMain.sendMessage(new MyResult(List005View.this, e)
                        .toMessage());
            }
            // Returning true consumes the long press, so the tap listener does not also run when
            // the finger lifts.
            return true;
        }
    };

    //菜单键监听
    private CompoundButton.OnCheckedChangeListener cbxMenuOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        // Checking the box expands the menu and unchecking collapses it. The box is disabled while
        // the buttons animate, so repeated taps cannot start overlapping animations.
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            try {
                parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
            }
            try {
                // isChecked already holds the new state, so showMenu and hideMenu see the box in
                // the state they are about to set.
                if (isChecked) {
                    showMenu();
                } else {
                    hideMenu(null);
                }
            } catch (Exception e) {
                parent.hdMain.sendMessage(new MyResult(List005View.this, e)
                        .toMessage());
            }
        }

    };

    /**
     * 显示菜单
     *
     * @throws Exception
     */
    private void showMenu() throws Exception {
        // setChecked(true) fires no listener when the box is already checked, which is the case
        // when this runs from the checkbox. Disabling the box locks the menu until one of the
        // settle animations re-enables it. The three buttons start 0, 100 and 200 ms apart, so
        // they fan out as star, tag and then date.
        try {
            cbxMenu.setChecked(true);
            cbxMenu.setEnabled(false);
            showMenuStar(0);
            showMenuTag(100);
            showMenuDate(200);
        } catch (Exception e) {
            throw e;
        }
    }

    //展开菜单动画效果
    private void showMenuStar(int intDelay) throws Exception {
        // Two-phase rise. First a 250 ms slide from UnitDAL.getPX(parent, 90) below the resting
        // place to 10 pixels above it; then onAnimationEnd starts a 100 ms slide from those 10
        // pixels back to rest, giving a small overshoot. When intDelay is 0, no start offset is
        // set.
        try {
            AnimationSet asTMPForMenuStar = new AnimationSet(true);
            TranslateAnimation taTMPForMenuStar1 = new TranslateAnimation(0.0f,
                    0.0f, UnitDAL.getPX(parent, 90.0f), -10.0f);
            if (intDelay > 0) {
                taTMPForMenuStar1.setStartOffset(intDelay);
            }
            taTMPForMenuStar1.setDuration(250);
            taTMPForMenuStar1
                    .setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            // The button becomes visible only when the slide actually starts, so
                            // it does not sit at its resting place during the start offset.
                            ivMenuStar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The finished slide is cleared before the settle slide starts, so the
                            // button is not left drawn at the end of the first slide.
                            ivMenuStar.clearAnimation();
                            AnimationSet asTMPForMenuStar = new AnimationSet(
                                    true);
                            TranslateAnimation taTMPForMenuStar2 = new TranslateAnimation(
                                    0.0f, 0.0f, -10.0f, 0.0f);
                            taTMPForMenuStar2.setDuration(100);
                            taTMPForMenuStar2
                                    .setAnimationListener(new Animation.AnimationListener() {

                                        @Override
                                        public void onAnimationStart(
                                                Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(
                                                Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(
                                                Animation animation) {
                                            // Each of the three settle phases re-enables cbxMenu,
                                            // so the box becomes usable as soon as the first
                                            // button has settled.
                                            cbxMenu.setEnabled(true);
                                            ivMenuStar.clearAnimation();
                                        }

                                    });
                            asTMPForMenuStar.addAnimation(taTMPForMenuStar2);
                            ivMenuStar.startAnimation(asTMPForMenuStar);
                        }

                    });
            asTMPForMenuStar.addAnimation(taTMPForMenuStar1);
            ivMenuStar.startAnimation(asTMPForMenuStar);
        } catch (Exception e) {
            throw e;
        }
    }

    //展开菜单动画效果
    private void showMenuTag(int intDelay) throws Exception {
        // The same two phases along a diagonal: from UnitDAL.getPX(parent, 60) to the left and
        // below, to 7 pixels right of and above rest, then 100 ms from (7, -7) back to (0, 0).
        try {
            AnimationSet asTMPForMenuTag = new AnimationSet(true);
            TranslateAnimation taTMPForMenuTag1 = new TranslateAnimation(
                    UnitDAL.getPX(parent, 60.0f) * -1, 7.0f,
                    UnitDAL.getPX(parent, 60.0f), -7.0f);
            if (intDelay > 0) {
                taTMPForMenuTag1.setStartOffset(intDelay);
            }
            taTMPForMenuTag1.setDuration(250);
            taTMPForMenuTag1
                    .setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            ivMenuTag.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ivMenuTag.clearAnimation();
                            AnimationSet asTMPForMenuTag = new AnimationSet(true);
                            TranslateAnimation taTMPForMenuTag2 = new TranslateAnimation(
                                    7.0f, 0.0f, -7.0f, 0.0f);
                            taTMPForMenuTag2.setDuration(100);
                            taTMPForMenuTag2
                                    .setAnimationListener(new Animation.AnimationListener() {

                                        @Override
                                        public void onAnimationStart(
                                                Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(
                                                Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(
                                                Animation animation) {
                                            cbxMenu.setEnabled(true);
                                            ivMenuTag.clearAnimation();
                                        }

                                    });
                            asTMPForMenuTag.addAnimation(taTMPForMenuTag2);
                            ivMenuTag.startAnimation(asTMPForMenuTag);
                        }

                    });
            asTMPForMenuTag.addAnimation(taTMPForMenuTag1);
            ivMenuTag.startAnimation(asTMPForMenuTag);
        } catch (Exception e) {
            throw e;
        }
    }

    //展开菜单动画效果
    private void showMenuDate(int intDelay) throws Exception {
        // The same two phases horizontally: from UnitDAL.getPX(parent, 90) to the left, to 10
        // pixels right of rest, then 100 ms back to rest.
        try {
            AnimationSet asTMPForMenuDate = new AnimationSet(true);
            TranslateAnimation taTMPForMenuDate1 = new TranslateAnimation(
                    UnitDAL.getPX(parent, 90.0f) * -1, 10.0f, 0.0f, 0.0f);
            if (intDelay > 0) {
                taTMPForMenuDate1.setStartOffset(intDelay);
            }
            taTMPForMenuDate1.setDuration(250);
            taTMPForMenuDate1
                    .setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            ivMenuDate.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ivMenuDate.clearAnimation();
                            AnimationSet asTMPForMenuDate = new AnimationSet(
                                    true);
                            TranslateAnimation taTMPForMenuDate2 = new TranslateAnimation(
                                    10.0f, 0.0f, 0.0f, 0.0f);
                            taTMPForMenuDate2.setDuration(100);
                            taTMPForMenuDate2
                                    .setAnimationListener(new Animation.AnimationListener() {

                                        @Override
                                        public void onAnimationStart(
                                                Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(
                                                Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(
                                                Animation animation) {
                                            cbxMenu.setEnabled(true);
                                            ivMenuDate.clearAnimation();
                                        }

                                    });
                            asTMPForMenuDate.addAnimation(taTMPForMenuDate2);
                            ivMenuDate.startAnimation(asTMPForMenuDate);
                        }

                    });
            asTMPForMenuDate.addAnimation(taTMPForMenuDate1);
            ivMenuDate.startAnimation(asTMPForMenuDate);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 隐藏菜单
     *
     * @param vMenu
     * @throws Exception
     */
    private void hideMenu(View vMenu) throws Exception {
        // vMenu chooses how each button leaves. null collapses all three back toward the checkbox;
        // otherwise the clicked button plays "chose" and the other two play "disappear". The
        // collapse delays are 200 ms for star, 100 ms for tag and 0 for date, the reverse of the
        // fan-out order.
        try {
            // When the box is checked, setChecked(false) fires cbxMenuOnCheckedChangeListener,
            // which runs hideMenu(null) before this call continues. The animations started below
            // then replace the collapse animations that inner call started on each button.
            cbxMenu.setChecked(false);
            // The box stays disabled until one of hideMenuDate's end listeners re-enables it.
            cbxMenu.setEnabled(false);
            if (vMenu == null) {
                hideMenuStar("collapse", 200);
            } else if (vMenu == ivMenuStar) {
                hideMenuStar("chose", 0);
            } else {
                hideMenuStar("disappear", 0);
            }
            if (vMenu == null) {
                hideMenuTag("collapse", 100);
            } else if (vMenu == ivMenuTag) {
                hideMenuTag("chose", 0);
            } else {
                hideMenuTag("disappear", 0);
            }
            if (vMenu == null) {
                hideMenuDate("collapse", 0);
            } else if (vMenu == ivMenuDate) {
                hideMenuDate("chose", 0);
            } else {
                hideMenuDate("disappear", 0);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    //隐藏菜单动画效果
    private void hideMenuStar(String strStyle, int intDelay) throws Exception {
        try {
            AnimationSet asTMPForMenuStar = new AnimationSet(true);
            // collapse slides the button 250 ms down by UnitDAL.getPX(parent, 90), back to where
            // showMenuStar started it, and hides it at the end.
            if (strStyle.equals("collapse")) {
                TranslateAnimation taTMPForMenuStar1 = new TranslateAnimation(
                        0.0f, 0.0f, 0.0f, UnitDAL.getPX(parent, 90.0f));
                if (intDelay > 0) {
                    taTMPForMenuStar1.setStartOffset(intDelay);
                }
                taTMPForMenuStar1.setDuration(250);
                taTMPForMenuStar1
                        .setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                ivMenuStar.setVisibility(View.GONE);
                                ivMenuStar.clearAnimation();
                            }

                        });
                asTMPForMenuStar.addAnimation(taTMPForMenuStar1);
            } else if (strStyle.equals("chose")) {
                // chose grows the button to 1.3 times its size around its centre while fading it
                // out, both over 1000 ms in one set. The fade's end listener hides the button; the
                // scale's listener does nothing.
                ScaleAnimation saTMPForMenuStar = new ScaleAnimation(1.0f,
                        1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                saTMPForMenuStar.setDuration(1000);
                saTMPForMenuStar
                        .setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                            }

                        });
                asTMPForMenuStar.addAnimation(saTMPForMenuStar);
                AlphaAnimation aaTMPForMenuStar = new AlphaAnimation(1.0f, 0.0f);
                aaTMPForMenuStar.setDuration(1000);
                aaTMPForMenuStar
                        .setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                ivMenuStar.setVisibility(View.GONE);
                                ivMenuStar.clearAnimation();
                            }

                        });
                asTMPForMenuStar.addAnimation(aaTMPForMenuStar);
            } else {
                // Any other style, which hideMenu passes as "disappear", fades the button out over
                // 500 ms and then hides it.
                AlphaAnimation aaTMPForMenuStar = new AlphaAnimation(1.0f, 0.0f);
                aaTMPForMenuStar.setDuration(500);
                aaTMPForMenuStar
                        .setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                ivMenuStar.setVisibility(View.GONE);
                                ivMenuStar.clearAnimation();
                            }

                        });
                asTMPForMenuStar.addAnimation(aaTMPForMenuStar);
            }
            // startAnimation replaces any animation still running on the button, such as a show
            // phase that has not finished.
            ivMenuStar.startAnimation(asTMPForMenuStar);
        } catch (Exception e) {
            throw e;
        }
    }

    //隐藏菜单动画效果
    private void hideMenuTag(String strStyle, int intDelay) throws Exception {
        // Mirrors hideMenuStar, except that collapse slides diagonally back by
        // UnitDAL.getPX(parent, 60) to the left and down, the reverse of showMenuTag's start.
        try {
            AnimationSet asTMPForMenuTag = new AnimationSet(true);
            if (strStyle.equals("collapse")) {
                TranslateAnimation taTMPForMenuTag1 = new TranslateAnimation(
                        0.0f, UnitDAL.getPX(parent, 60.0f) * -1, 0.0f,
                        UnitDAL.getPX(parent, 60.0f));
                if (intDelay > 0) {
                    taTMPForMenuTag1.setStartOffset(intDelay);
                }
                taTMPForMenuTag1.setDuration(250);
                taTMPForMenuTag1
                        .setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                ivMenuTag.setVisibility(View.GONE);
                                ivMenuTag.clearAnimation();
                            }

                        });
                asTMPForMenuTag.addAnimation(taTMPForMenuTag1);
            } else if (strStyle.equals("chose")) {
                ScaleAnimation saTMPForMenuTag = new ScaleAnimation(1.0f, 1.3f,
                        1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                saTMPForMenuTag.setDuration(1000);
                saTMPForMenuTag
                        .setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                            }

                        });
                asTMPForMenuTag.addAnimation(saTMPForMenuTag);
                AlphaAnimation aaTMPForMenuTag = new AlphaAnimation(1.0f, 0.0f);
                aaTMPForMenuTag.setDuration(1000);
                aaTMPForMenuTag
                        .setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                ivMenuTag.setVisibility(View.GONE);
                                ivMenuTag.clearAnimation();
                            }

                        });
                asTMPForMenuTag.addAnimation(aaTMPForMenuTag);
            } else {
                AlphaAnimation aaTMPForMenuTag = new AlphaAnimation(1.0f, 0.0f);
                aaTMPForMenuTag.setDuration(500);
                aaTMPForMenuTag
                        .setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                ivMenuTag.setVisibility(View.GONE);
                                ivMenuTag.clearAnimation();
                            }

                        });
                asTMPForMenuTag.addAnimation(aaTMPForMenuTag);
            }
            ivMenuTag.startAnimation(asTMPForMenuTag);
        } catch (Exception e) {
            throw e;
        }
    }

    //隐藏菜单动画效果
    private void hideMenuDate(String strStyle, int intDelay) throws Exception {
        // Mirrors the other two, with collapse sliding left by UnitDAL.getPX(parent, 90). Only
        // this method's end listeners re-enable cbxMenu, so the box unlocks when the date button
        // has finished leaving: after 250 ms for collapse, 1000 ms for chose and 500 ms for
        // disappear.
        try {
            AnimationSet asTMPForMenuDate = new AnimationSet(true);
            if (strStyle.equals("collapse")) {
                TranslateAnimation taTMPForMenuDate1 = new TranslateAnimation(
                        0.0f, UnitDAL.getPX(parent, 90.0f) * -1, 0.0f, 0.0f);
                if (intDelay > 0) {
                    taTMPForMenuDate1.setStartOffset(intDelay);
                }
                taTMPForMenuDate1.setDuration(250);
                taTMPForMenuDate1
                        .setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                cbxMenu.setEnabled(true);
                                ivMenuDate.setVisibility(View.GONE);
                                ivMenuDate.clearAnimation();
                            }

                        });
                asTMPForMenuDate.addAnimation(taTMPForMenuDate1);
            } else if (strStyle.equals("chose")) {
                ScaleAnimation saTMPForMenuDate = new ScaleAnimation(1.0f,
                        1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                saTMPForMenuDate.setDuration(1000);
                saTMPForMenuDate
                        .setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                            }

                        });
                asTMPForMenuDate.addAnimation(saTMPForMenuDate);
                AlphaAnimation aaTMPForMenuDate = new AlphaAnimation(1.0f, 0.0f);
                aaTMPForMenuDate.setDuration(1000);
                aaTMPForMenuDate
                        .setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                cbxMenu.setEnabled(true);
                                ivMenuDate.setVisibility(View.GONE);
                                ivMenuDate.clearAnimation();
                            }

                        });
                asTMPForMenuDate.addAnimation(aaTMPForMenuDate);
            } else {
                AlphaAnimation aaTMPForMenuDate = new AlphaAnimation(1.0f, 0.0f);
                aaTMPForMenuDate.setDuration(500);
                aaTMPForMenuDate
                        .setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                cbxMenu.setEnabled(true);
                                ivMenuDate.setVisibility(View.GONE);
                                ivMenuDate.clearAnimation();
                            }

                        });
                asTMPForMenuDate.addAnimation(aaTMPForMenuDate);
            }
            ivMenuDate.startAnimation(asTMPForMenuDate);
        } catch (Exception e) {
            throw e;
        }
    }

    //星标筛选监听
    private View.OnClickListener ivMenuStarOnClickListener = new View.OnClickListener() {

        // Star filter. Sets star to "1" while keeping any date or tag already in the filter, so
        // the conditions combine. It then reloads from the first task and lets the star button
        // play its chosen exit.
        @Override
        public void onClick(View v) {
            try {
                parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
            }
            try {
                if (filter.has("star")) {
                    filter.remove("star");
                }
                filter.put("star", "1");
                // The overlay and offset reset are done by hand here; they are the same steps
                // refreshTaskList performs.
                rlRefreshTaskList.setVisibility(View.VISIBLE);
                intTaskListBottom = 0;
                new Thread(new List005View.refreshTaskListRunnable(parent, parent.hdMain, parent.pdMain)).start();
                hideMenu(ivMenuStar);
            } catch (Exception e) {
                parent.hdMain.sendMessage(new MyResult(List005View.this, e)
                        .toMessage());
            }
        }

    };

    //标签筛选监听
    private View.OnClickListener ivMenuTagOnClickListener = new View.OnClickListener() {

        // Tag filter. The picker cannot open until the tags have arrived, so this only hides the
        // menu and starts bindTagListRunnable. That runnable's success builds the picker, shows it
        // and attaches dgScrollPickerTagOnCommitListener.
        @Override
        public void onClick(View v) {
            try {
                parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
            }
            try {
                hideMenu(ivMenuTag);
                new Thread(new List005View.bindTagListRunnable(parent, parent.hdMain, parent.pdMain)).start();
            } catch (Exception e) {
                parent.hdMain.sendMessage(new MyResult(List005View.this, e)
                        .toMessage());
            }
        }

    };

    //选择标签监听
    private View.OnClickListener dgScrollPickerTagOnCommitListener = new View.OnClickListener() {

        // Commit from the tag picker. The dialog is found through ivMenuTag's tag, where
        // bindTagListRunnable.success stored it. The clicked view's tag is the ScrollPicker, whose
        // selected value (the tag id given to its DataItem) becomes the tag filter.
        @Override
        public void onClick(View v) {
            try {
                // If no picker is stored, the click does nothing.
                if (ivMenuTag.getTag() instanceof ScrollPicker001Dialog) {
                    ScrollPicker001Dialog dgScrollPicker = (ScrollPicker001Dialog) ivMenuTag
                            .getTag();
                    try {
                        if (filter.has("tag")) {
                            filter.remove("tag");
                        }
                        filter.put("tag", ((ScrollPicker) v.getTag())
                                .getSelected());
                        // Other filter keys are kept, and the reload starts from the first task.
                        rlRefreshTaskList.setVisibility(View.VISIBLE);
                        intTaskListBottom = 0;
                        new Thread(new List005View.refreshTaskListRunnable(parent, parent.hdMain, parent.pdMain)
                        ).start();
                    } catch (Exception e) {
                        throw e;
                    } finally {
                        // finally clears the stored dialog and dismisses it even when setting the
                        // filter failed. The error is then rethrown to the outer catch, which
                        // posts it to the handler.
                        ivMenuTag.setTag(null);
                        dgScrollPicker.dismiss();
                    }
                }
            } catch (Exception e) {
                parent.hdMain.sendMessage(new MyResult(List005View.this, e)
                        .toMessage());
            }
        }

    };

    //时间监听
    private View.OnClickListener ivMenuDateOnClickListener = new View.OnClickListener() {

        // Date filter. Hides the menu, then opens ChoseDate001Dialog set to today, with a
        // selectable range from five years back up to today, all as yyyy-MM-dd.
        @Override
        public void onClick(View v) {
            try {
                parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
            }
            try {
                hideMenu(ivMenuDate);
                SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
                Date dtNow = new Date();
                Bundle param = new Bundle();
                param.putString("date", dfDate.format(dtNow));
                Calendar calendar = Calendar.getInstance();
                // Calendar.add with -5 years keeps the month and day, so the earliest selectable
                // date is the same day five years earlier.
                calendar.add(Calendar.YEAR, -5);
                param.putString("startdate", dfDate
                        .format(calendar.getTime()));
                param.putString("enddate", dfDate.format(dtNow));
                ChoseDate001Dialog dgChoseDate = new ChoseDate001Dialog(parent,
                        param, REQUEST_CODE, R.style.self_other_style_dialog_001);
                dgChoseDate.show();
                // The window width is applied after show(), stretching the dialog to the screen
                // width reported by SystemDAL.
                WindowManager.LayoutParams params = dgChoseDate
                        .getWindow().getAttributes();
                params.width = SystemDAL.getScreenWidth(parent);
                dgChoseDate.getWindow().setAttributes(params);
                // The dialog is kept in ivMenuDate's tag so the commit listener can read its
                // selection and dismiss it.
                ivMenuDate.setTag(dgChoseDate);
                dgChoseDate
                        .setOnCommitListener(dgChoseDateOnCommitListener);
            } catch (Exception e) {
                parent.hdMain.sendMessage(new MyResult(List005View.this, e)
                        .toMessage());
            }
        }
    };

    // 选择时间监听
    private View.OnClickListener dgChoseDateOnCommitListener = new View.OnClickListener() {

        // Writes the chosen day as yyyy-MM-dd into the date filter, keeps star and tag, and
        // reloads from the first task. As with the tag picker, finally unlinks and dismisses the
        // dialog whenever it was found.
        @Override
        public void onClick(View v) {
            try {
                if (ivMenuDate.getTag() instanceof ChoseDate001Dialog) {
                    ChoseDate001Dialog dgChoseDate = (ChoseDate001Dialog) ivMenuDate
                            .getTag();
                    try {
                        SimpleDateFormat dfDate = new SimpleDateFormat(
                                "yyyy-MM-dd");
                        if (filter.has("date")) {
                            filter.remove("date");
                        }
                        filter.put("date", dfDate.format(dgChoseDate
                                .getSelected()));
                        rlRefreshTaskList.setVisibility(View.VISIBLE);
                        intTaskListBottom = 0;
                        new Thread(new List005View.refreshTaskListRunnable(parent, parent.hdMain, parent.pdMain)).start();
                    } catch (Exception e) {
                        throw e;
                    } finally {
                        ivMenuDate.setTag(null);
                        dgChoseDate.dismiss();
                    }
                }
            } catch (Exception e) {
                parent.hdMain.sendMessage(new MyResult(List005View.this, e).toMessage());
            }
        }
    };

    //tasklist滚动监听
    private AbsListView.OnScrollListener wfflTaskListOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        // Each scroll is passed to the list's own scroll handling and, when parent is a
        // MainActivity, to its srcollvfMain with this list.
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            try {
                wfflTaskList.scroll(view, firstVisibleItem, visibleItemCount,
                        totalItemCount);
                if (parent instanceof MainActivity) {
                    ((MainActivity) parent).srcollvfMain(wfflTaskList);
                }
            } catch (Exception e) {
                parent.hdMain.sendMessage(new MyResult(List005View.this, e)
                        .toMessage());
            }
        }

    };

    // 刷新监听
    private WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener wfflTaskListOnRefreshWaterFallFlowListViewListener = new WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener() {

        // Pull-to-refresh drops the date, star and tag conditions but keeps teacher, student,
        // privacy and the layout keys, so the list goes back to its unnarrowed state for the same
        // person. The header text switches to a refreshing message, and
        // refreshTaskListRunnable.finish puts back the release prompt and calls doneRefresh.
        @Override
        public boolean onRefresh() {
            try {
                // The offset returns to zero so the reload starts at the first task.
                intTaskListBottom = 0;
                if (vTaskListHeader != null) {
                    ((TextView) vTaskListHeader.findViewById(R.id.tvRefreshForTaskList005TaskListHeaderVW)).setText("正在刷新数据...");
                }
                if (filter.has("date")) {
                    filter.remove("date");
                }
                if (filter.has("star")) {
                    filter.remove("star");
                }
                if (filter.has("tag")) {
                    filter.remove("tag");
                }
                new Thread(new List005View.refreshTaskListRunnable(parent, parent.hdMain, parent.pdMain)).start();
            } catch (Exception e) {
                parent.hdMain.sendMessage(new MyResult(List005View.this, e).toMessage());
            }
            return false;
        }

    };

    //加载更多监听
    private WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener wfflTaskListOnDoMoreWaterFallFlowListViewListener = new WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener() {

        // Load-more appends the next five tasks starting at intTaskListBottom, which is not reset
        // here. bindTaskListRunnable.finish calls doneMore when it is done.
        @Override
        public boolean onMore() {
            try {
                new Thread(new List005View.bindTaskListRunnable(parent,
                        parent.hdMain, parent.pdMain)).start();
            } catch (Exception e) {
                parent.hdMain.sendMessage(new MyResult(List005View.this, e)
                        .toMessage());
            }
            return false;
        }

    };

    /**
     * Uses SimpleAdapter only for its data list. The base class is given layout id 0 and empty
     * from and to arrays, and getView below builds every row itself.
     */
    private class TaskSimpleAdapter extends SimpleAdapter {
        /**
         * The same list instance as oTasks; getView reads it by position.
         */
        private List<? extends Map<String, ?>> datas;
        private Context context;
        /**
         * Matches the yyyy-MM-dd HH:mm:ss form of task start and end times. Parse failures are
         * caught where it is used.
         */
        SimpleDateFormat dfDateTime = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        public TaskSimpleAdapter(List<? extends Map<String, ?>> data) {
            // The context is the hosting activity, which getView later casts to MyActivity to call
            // loadBitmap.
            super(List005View.this.parent, data, 0, new String[]{}, new int[]{});
            context = List005View.this.parent;
            datas = data;
        }

        /**
         * Builds one card from the task at position and the task before it. Rows are recycled: a
         * new holder inflates its row view, while a reused view brings its holder back in its tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View llTaskListItem = null;
            List005View.TaskViewHolder holder = null;
            if (convertView == null) {
                holder = new List005View.TaskViewHolder();
                llTaskListItem = holder.item;
            } else {
                llTaskListItem = convertView;
                holder = (List005View.TaskViewHolder) convertView.getTag();
                // A recycled row may still be highlighted from a task the user belonged to. The
                // background and capture icon are reset here because the member check further down
                // only turns them on.
                holder.llContent.setBackgroundResource(
                        R.drawable.self_task_list_selector_layout_item_001_bg);
                holder.ivCapture.setVisibility(View.GONE);
            }
            try {
                holder.task = (STask) datas.get(position).get("task");
                // pretask is null for the first row and the previous row's task otherwise. Only
                // the date badge decision uses it.
                if (position == 0) {
                    holder.pretask = null;
                } else {
                    holder.pretask = (STask) datas.get(position - 1).get("task");
                }
                // The date badge shows for C tasks, for the first row, and wherever the first ten
                // characters (the yyyy-MM-dd part) differ from the previous row's. Two rows
                // starting at 09:00:00 and 18:30:00 on the same day share one badge, shown on the
                // earlier row.
                if (holder.task.id.startsWith("C") || holder.pretask == null || !holder.pretask.startdatetime.substring(0, 10).equals(holder.task.startdatetime.substring(0, 10))) {
                    holder.rlDate.setVisibility(View.VISIBLE);
                    try {
                        // Date.getMonth() counts from zero, so 0 shows 一 and 11 shows 十二, the
                        // Chinese numerals for the first and twelfth months. getDate() gives the
                        // day of the month. A start time that will not parse blanks both texts.
                        Date dtTMP = dfDateTime.parse(holder.task.startdatetime);
                        if (dtTMP.getMonth() == 0) {
                            holder.tvMonth.setText("一");
                        } else if (dtTMP.getMonth() == 1) {
                            holder.tvMonth.setText("二");
                        } else if (dtTMP.getMonth() == 2) {
                            holder.tvMonth.setText("三");
                        } else if (dtTMP.getMonth() == 3) {
                            holder.tvMonth.setText("四");
                        } else if (dtTMP.getMonth() == 4) {
                            holder.tvMonth.setText("五");
                        } else if (dtTMP.getMonth() == 5) {
                            holder.tvMonth.setText("六");
                        } else if (dtTMP.getMonth() == 6) {
                            holder.tvMonth.setText("七");
                        } else if (dtTMP.getMonth() == 7) {
                            holder.tvMonth.setText("八");
                        } else if (dtTMP.getMonth() == 8) {
                            holder.tvMonth.setText("九");
                        } else if (dtTMP.getMonth() == 9) {
                            holder.tvMonth.setText("十");
                        } else if (dtTMP.getMonth() == 10) {
                            holder.tvMonth.setText("十一");
                        } else if (dtTMP.getMonth() == 11) {
                            holder.tvMonth.setText("十二");
                        }
                        holder.tvDate.setText(String.valueOf(dtTMP.getDate()));
                    } catch (Exception e) {
                        holder.tvMonth.setText("");
                        holder.tvDate.setText("");
                    }
                } else {
                    holder.rlDate.setVisibility(View.GONE);
                }
                // Owner controls appear only when the task's owner type and id both equal the
                // signed-in Customer's. delete equal to "1" shows the delete text. C tasks get no
                // star or privacy box; other tasks show star checked for "1" and privacy checked
                // for "private".
                if (holder.task.owner != null && holder.task.owner.type.equals(Customer.strType) && holder.task.owner.id.equals(Customer.strID)) {
                    if (holder.task.delete.equals("1")) {
                        holder.tvDelete.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvDelete.setVisibility(View.GONE);
                    }
                    if (holder.task.id.startsWith("C")) {
                        holder.cbxStar.setVisibility(View.GONE);
                        holder.cbxPrivacy.setVisibility(View.GONE);
                    } else {
                        holder.cbxStar.setVisibility(View.VISIBLE);
                        holder.cbxStar.setChecked(holder.task.star.equals("1"));
                        holder.cbxPrivacy.setVisibility(View.VISIBLE);
                        holder.cbxPrivacy.setChecked(holder.task.privacy
                                .equals("private"));
                    }
                } else {
                    // Cards with another owner, or with no owner, hide all three controls.
                    holder.tvDelete.setVisibility(View.GONE);
                    holder.cbxStar.setVisibility(View.GONE);
                    holder.cbxPrivacy.setVisibility(View.GONE);
                }
                // Shows the tag title, or no text when the task has no tag.
                holder.tvTaskTag.setText(holder.task.tag == null ? null
                        : holder.task.tag.title);
                // The text size follows the title length so it fits the badge: up to 2 characters
                // use 14 dip, exactly 3 use 10 dip, and 4 or more use 8 dip.
                if (holder.tvTaskTag.getText().toString().length() <= 2) {
                    holder.tvTaskTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            14.0f);
                } else if (holder.tvTaskTag.getText().toString().length() == 3) {
                    holder.tvTaskTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            10.0f);
                } else {
                    holder.tvTaskTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            8.0f);
                }
                holder.ivCover1.setImageBitmap(null);
                if (holder.task.covers.size() > 0
                        && !holder.task.covers.get(0).equals("")) {
                    holder.llCover1.setVisibility(View.VISIBLE);
                    holder.svCover1.clear();
                    holder.svCover1.setVisibility(View.VISIBLE);
                    holder.ivCover1.setVisibility(View.VISIBLE);
                    // Slots 1 and 2 load at UnitDAL.getPX(context, 175 / n), where the division is
                    // integer division and n is 3 when a non-empty third cover exists, otherwise
                    // 2. That gives 58 with three or more covers and 87 with fewer. Slots 3 and 4
                    // always use 58.
                    if (holder.task.covers.get(0).trim().equals("")
                            || !holder.task.covers.get(0).trim().startsWith("http://")) {
                        // For a local entry such as C12_a.jpg, strID takes the characters from
                        // index 1 up to the underscore, giving 12, and the load key is the entry
                        // with C12_ removed, giving a.jpg. The SinkingView is tagged with that id
                        // and added to parent.svImages only if it is not already there.
                        String strID = holder.task.covers.get(0).trim()
                                .substring(1,
                                        holder.task.covers.get(0).trim()
                                                .indexOf("_"));
                        holder.svCover1.setTag(strID);
                        if (!List005View.this.parent.svImages.contains(holder.svCover1)) {
                            List005View.this.parent.svImages.add(holder.svCover1);
                        }
                        // The loading placeholder is set only when the ImageView's tag names a
                        // different key, so redrawing the same row does not flash. The tag then
                        // records the key now being shown.
                        if (holder.ivCover1.getTag() == null
                                || !holder.ivCover1.getTag().toString()
                                .equals(holder.task.covers.get(0).trim()
                                        .replace("C" + strID + "_", ""))) {
                            holder.ivCover1
                                    .setImageResource(R.drawable.self_common_image_layout_loading_bg);
                            holder.ivCover1.setTag(holder.task.covers.get(0)
                                    .trim().replace("C" + strID + "_", ""));
                        }
                        ((MyActivity) context)
                                .loadBitmap(holder.task.covers.get(0).trim()
                                                .replace("C" + strID + "_", ""),
                                        holder.ivCover1, Bitmap.Config.RGB_565, 0,
                                        UnitDAL
                                                .getPX(context,
                                                        175
                                                                / (holder.task.covers
                                                                .size() > 2
                                                                && !holder.task.covers
                                                                .get(2)
                                                                .equals("") ? 3
                                                                : 2)));
                    } else {
                        // A remote cover leaves the SinkingView's tag empty and uses the full URL
                        // as both the load key and the ImageView tag.
                        holder.svCover1.setTag("");
                        if (holder.ivCover1.getTag() == null
                                || !holder.ivCover1
                                .getTag()
                                .toString()
                                .equals(holder.task.covers.get(0).trim())) {
                            holder.ivCover1
                                    .setImageResource(R.drawable.self_common_image_layout_loading_bg);
                            holder.ivCover1.setTag(holder.task.covers.get(0)
                                    .trim());
                        }
                        ((MyActivity) context)
                                .loadBitmap(
                                        holder.task.covers.get(0).trim(),
                                        holder.ivCover1, Bitmap.Config.RGB_565, 0,
                                        UnitDAL.getPX(context, 175
                                                / (holder.task.covers.size() > 2
                                                && !holder.task.covers.get(2).equals("") ? 3
                                                : 2)));
                    }
                    holder.ivCover2.setImageBitmap(null);
                    // Slot 2 follows the same rules as slot 1. When there is no second cover,
                    // llCover2 and slot 4 are hidden.
                    if (holder.task.covers.size() > 1
                            && !holder.task.covers.get(1).equals("")) {
                        holder.llCover2.setVisibility(View.VISIBLE);
                        holder.svCover2.clear();
                        holder.svCover2.setVisibility(View.VISIBLE);
                        holder.ivCover2.setVisibility(View.VISIBLE);
                        if (holder.task.covers.get(1).trim().equals("")
                                || !holder.task.covers.get(1).trim().startsWith("http://")) {
                            String strID = holder.task.covers.get(1).trim()
                                    .substring(
                                            1,
                                            holder.task.covers.get(1).trim()
                                                    .indexOf("_"));
                            holder.svCover2.setTag(strID);
                            if (!List005View.this.parent.svImages.contains(holder.svCover2)) {
                                List005View.this.parent.svImages.add(holder.svCover2);
                            }
                            if (holder.ivCover2.getTag() == null
                                    || !holder.ivCover2.getTag().toString()
                                    .equals(holder.task.covers.get(1).trim()
                                            .replace("C" + strID + "_", ""))) {
                                holder.ivCover2
                                        .setImageResource(R.drawable.self_common_image_layout_loading_bg);
                                holder.ivCover2
                                        .setTag(holder.task.covers.get(1).trim()
                                                .replace("C" + strID + "_", ""));
                            }
                            ((MyActivity) context)
                                    .loadBitmap(holder.task.covers.get(1).trim()
                                                    .replace("C" + strID + "_", ""),
                                            holder.ivCover2, Bitmap.Config.RGB_565, 0,
                                            UnitDAL
                                                    .getPX(context,
                                                            175
                                                                    / (holder.task.covers
                                                                    .size() > 2
                                                                    && !holder.task.covers
                                                                    .get(2)
                                                                    .equals("") ? 3
                                                                    : 2)));
                        } else {
                            holder.svCover2.setTag("");
                            if (holder.ivCover2.getTag() == null
                                    || !holder.ivCover2
                                    .getTag()
                                    .toString()
                                    .equals(holder.task.covers.get(1).trim())) {
                                holder.ivCover2
                                        .setImageResource(R.drawable.self_common_image_layout_loading_bg);
                                holder.ivCover2.setTag(holder.task.covers.get(1)
                                        .trim());
                            }
                            ((MyActivity) context)
                                    .loadBitmap(
                                            holder.task.covers.get(1).trim(),
                                            holder.ivCover2, Bitmap.Config.RGB_565, 0,
                                            UnitDAL.getPX(
                                                    context,
                                                    175
                                                            / (holder.task.covers
                                                            .size() > 2
                                                            && !holder.task.covers
                                                            .get(2).equals("") ? 3
                                                            : 2)));
                        }
                        holder.ivCover3.setImageBitmap(null);
                        // Slots 3 and 4 load at a fixed 58. Each is hidden when its entry is
                        // missing or empty, and slot 4 is also hidden whenever slot 3 is.
                        if (holder.task.covers.size() > 2
                                && !holder.task.covers.get(2).equals("")) {
                            holder.svCover3.clear();
                            holder.svCover3.setVisibility(View.VISIBLE);
                            holder.ivCover3.setVisibility(View.VISIBLE);
                            if (holder.task.covers.get(2).trim().equals("")
                                    || !holder.task.covers.get(2).trim()
                                    .startsWith("http://")) {
                                String strID = holder.task.covers.get(2).trim()
                                        .substring(
                                                1,
                                                holder.task.covers.get(2).trim()
                                                        .indexOf("_"));
                                holder.svCover3.setTag(strID);
                                if (!List005View.this.parent.svImages.contains(holder.svCover3)) {
                                    List005View.this.parent.svImages.add(holder.svCover3);
                                }
                                if (holder.ivCover3.getTag() == null
                                        || !holder.ivCover3
                                        .getTag()
                                        .toString()
                                        .equals(holder.task.covers.get(2)
                                                .trim()
                                                .replace("C" + strID + "_", ""))) {
                                    holder.ivCover3
                                            .setImageResource(R.drawable.self_common_image_layout_loading_bg);
                                    holder.ivCover3.setTag(holder.task.covers.get(2).trim().replace("C" + strID + "_", ""));
                                }
                                ((MyActivity) context).loadBitmap(
                                        holder.task.covers.get(2).trim()
                                                .replace("C" + strID + "_", ""),
                                        holder.ivCover3, Bitmap.Config.RGB_565, 0,
                                        UnitDAL.getPX(context, 58.0f));
                            } else {
                                holder.svCover3.setTag("");
                                if (holder.ivCover3.getTag() == null
                                        || !holder.ivCover3
                                        .getTag()
                                        .toString()
                                        .equals(holder.task.covers.get(2).trim())) {
                                    holder.ivCover3
                                            .setImageResource(R.drawable.self_common_image_layout_loading_bg);
                                    holder.ivCover3.setTag(holder.task.covers
                                            .get(2).trim());
                                }
                                ((MyActivity) context)
                                        .loadBitmap(
                                                holder.task.covers.get(2).trim(),
                                                holder.ivCover3, Bitmap.Config.RGB_565, 0,
                                                UnitDAL.getPX(context, 58.0f));
                            }
                            holder.ivCover4.setImageBitmap(null);
                            if (holder.task.covers.size() > 3
                                    && !holder.task.covers.get(3).equals("")) {
                                holder.svCover4.clear();
                                holder.svCover4.setVisibility(View.VISIBLE);
                                holder.ivCover4.setVisibility(View.VISIBLE);
                                if (holder.task.covers.get(3).trim()
                                        .equals("")
                                        || !holder.task.covers.get(3).trim()
                                        .startsWith("http://")) {
                                    String strID = holder.task.covers.get(3)
                                            .trim().substring(
                                                    1,
                                                    holder.task.covers.get(3).trim()
                                                            .indexOf("_"));
                                    holder.svCover4.setTag(strID);
                                    if (!List005View.this.parent.svImages.contains(holder.svCover4)) {
                                        List005View.this.parent.svImages.add(holder.svCover4);
                                    }
                                    if (holder.ivCover4.getTag() == null
                                            || !holder.ivCover4
                                            .getTag()
                                            .toString()
                                            .equals(holder.task.covers.get(3)
                                                    .trim()
                                                    .replace("C" + strID + "_",
                                                            ""))) {
                                        holder.ivCover4
                                                .setImageResource(R.drawable.self_common_image_layout_loading_bg);
                                        holder.ivCover4.setTag(holder.task.covers
                                                .get(3)
                                                .trim()
                                                .replace("C" + strID + "_", ""));
                                    }
                                    ((MyActivity) context)
                                            .loadBitmap(
                                                    holder.task.covers.get(3)
                                                            .trim()
                                                            .replace("C" + strID + "_",
                                                                    ""),
                                                    holder.ivCover4, Bitmap.Config.RGB_565, 0,
                                                    UnitDAL.getPX(context, 58.0f));
                                } else {
                                    holder.svCover4.setTag("");
                                    if (holder.ivCover4.getTag() == null
                                            || !holder.ivCover4
                                            .getTag()
                                            .toString()
                                            .equals(holder.task.covers.get(3)
                                                    .trim())) {
                                        holder.ivCover4
                                                .setImageResource(R.drawable.self_common_image_layout_loading_bg);
                                        holder.ivCover4
                                                .setTag(holder.task.covers.get(3)
                                                        .trim());
                                    }
                                    ((MyActivity) context)
                                            .loadBitmap(
                                                    holder.task.covers.get(3).trim(),
                                                    holder.ivCover4, Bitmap.Config.RGB_565,
                                                    0,
                                                    UnitDAL.getPX(context, 58.0f));
                                }
                            } else {
                                holder.svCover4.setVisibility(View.GONE);
                                holder.ivCover4.setVisibility(View.GONE);
                            }
                        } else {
                            holder.svCover3.setVisibility(View.GONE);
                            holder.ivCover3.setVisibility(View.GONE);
                            holder.svCover4.setVisibility(View.GONE);
                            holder.ivCover4.setVisibility(View.GONE);
                        }
                    } else {
                        // Only one cover: the group holding the second slot is hidden.
                        holder.llCover2.setVisibility(View.GONE);
                        holder.svCover4.setVisibility(View.GONE);
                        holder.ivCover4.setVisibility(View.GONE);
                    }
                } else {
                    // No usable first cover: slot 1 shows a generic picture background, and
                    // llCover2 and slot 4 are hidden.
                    holder.llCover1.setVisibility(View.VISIBLE);
                    holder.svCover1.clear();
                    holder.svCover1.setVisibility(View.VISIBLE);
                    holder.ivCover1.setVisibility(View.VISIBLE);
                    holder.ivCover1
                            .setImageResource(R.drawable.self_common_image_layout_tasklist_item_picture_bg);
                    holder.svCover4.setVisibility(View.GONE);
                    holder.ivCover4.setVisibility(View.GONE);
                    holder.llCover2.setVisibility(View.GONE);
                }
                // The record count appears only above four records; 5 records show it and 4 do
                // not.
                if (holder.task.spotcount > 4) {
                    holder.tvSpotCount.setText("共有"
                            + String.valueOf(holder.task.spotcount) + "段记录");
                    holder.tvSpotCount.setVisibility(View.VISIBLE);
                } else {
                    holder.tvSpotCount.setVisibility(View.GONE);
                }
                try {
                    // Span from start to end time. Whole years are counted first by moving the
                    // start forward one year at a time while the end is still later, because a
                    // year has no fixed length in milliseconds. The remainder is split into days,
                    // hours, minutes and seconds, and zero units are left out.
                    Date dtStart = dfDateTime.parse(holder.task.startdatetime);
                    Date dtEnd = dfDateTime.parse(holder.task.enddatetime);
                    // 先计算整年数，再计算剩余的时长
                    int intYear = 0;
                    // Example: start 10:00:00, end 12:30:05 the next day in the same year. intYear
                    // stays 0, the remainder of 95405 seconds gives 5 seconds, 30 minutes, 2 hours
                    // and 1 day, and the text reads 1天2小时30分钟5秒.
                    while (new Date(dtEnd.getYear(), dtEnd.getMonth(),
                            dtEnd.getDate(), dtEnd.getHours(),
                            dtEnd.getMinutes(), dtEnd.getSeconds())
                            .after(new Date(dtStart.getYear() + intYear + 1,
                                    dtStart.getMonth(), dtStart.getDate(),
                                    dtStart.getHours(), dtStart.getMinutes(),
                                    dtStart.getSeconds()))) {
                        intYear += 1;
                    }
                    // The start moves forward by the counted years so the millisecond remainder is
                    // less than one year.
                    dtStart = new Date(dtStart.getYear() + intYear,
                            dtStart.getMonth(), dtStart.getDate(),
                            dtStart.getHours(), dtStart.getMinutes(),
                            dtStart.getSeconds());
                    long span = dtEnd.getTime() - dtStart.getTime();
                    if (span > 0) {
                        StringBuffer sbSpan = new StringBuffer();
                        span = span / 1000;
                        if (span % 60 > 0) {
                            sbSpan.insert(0, String.valueOf(span % 60) + "秒");
                        }
                        span = span / 60;
                        if (span % 60 > 0) {
                            sbSpan.insert(0, String.valueOf(span % 60) + "分钟");
                        }
                        span = span / 60;
                        if (span % 24 > 0) {
                            sbSpan.insert(0, String.valueOf(span % 24) + "小时");
                        }
                        span = span / 24;
                        if (span > 0) {
                            sbSpan.insert(0, String.valueOf(span) + "天");
                        }
                        if (intYear > 0) {
                            sbSpan.insert(0, String.valueOf(intYear) + "年");
                        }
                        // A leading comma joins the span to the record count when both are shown.
                        if (holder.tvSpotCount.getVisibility() == View.VISIBLE) {
                            holder.tvSpan.setText("，历时" + sbSpan.toString());
                        } else {
                            holder.tvSpan.setText("历时" + sbSpan.toString());
                        }
                        holder.tvSpan.setVisibility(View.VISIBLE);
                    } else {
                        // A zero or negative span, or a time that will not parse, hides the span.
                        holder.tvSpan.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    holder.tvSpan.setVisibility(View.GONE);
                }
                // tvTaskLabel1 goes with the count and span line; tvTaskLabel2 takes its place
                // when neither is shown.
                if (holder.tvSpotCount.getVisibility() == View.VISIBLE
                        || holder.tvSpan.getVisibility() == View.VISIBLE) {
                    holder.tvTaskLabel1.setVisibility(View.VISIBLE);
                    holder.tvTaskLabel2.setVisibility(View.GONE);
                } else {
                    holder.tvTaskLabel1.setVisibility(View.GONE);
                    holder.tvTaskLabel2.setVisibility(View.VISIBLE);
                }
                // The participant count shows only when there is more than one member.
                if (holder.task.members != null
                        && holder.task.members.size() > 1) {
                    holder.tvParticipantsCount
                            .setText(String.valueOf(holder.task.members.size()) + "位参与者");
                    holder.tvParticipantsCount.setVisibility(View.VISIBLE);
                } else {
                    holder.tvParticipantsCount.setVisibility(View.GONE);
                }
                // The count texts chain into one phrase: each gets a leading comma when any count
                // before it is visible. With 2 members, no text and 3 pictures, the line reads
                // 2位参与者，3张照片.
                if (holder.task.twittercount > 0) {
                    if (holder.tvParticipantsCount.getVisibility() == View.VISIBLE) {
                        holder.tvTwitterCount.setText("，"
                                + String.valueOf(holder.task.twittercount)
                                + "段文字");
                    } else {
                        holder.tvTwitterCount.setText(String
                                .valueOf(holder.task.twittercount) + "段文字");
                    }
                    holder.tvTwitterCount.setVisibility(View.VISIBLE);
                } else {
                    holder.tvTwitterCount.setVisibility(View.GONE);
                }
                if (holder.task.picturecount > 0) {
                    if (holder.tvParticipantsCount.getVisibility() == View.VISIBLE
                            || holder.tvTwitterCount.getVisibility() == View.VISIBLE) {
                        holder.tvPictureCount.setText("，"
                                + String.valueOf(holder.task.picturecount)
                                + "张照片");
                    } else {
                        holder.tvPictureCount.setText(String.valueOf(holder.task.picturecount) + "张照片");
                    }
                    holder.tvPictureCount.setVisibility(View.VISIBLE);
                } else {
                    holder.tvPictureCount.setVisibility(View.GONE);
                }
                if (holder.task.voicecount > 0) {
                    if (holder.tvParticipantsCount.getVisibility() == View.VISIBLE || holder.tvTwitterCount.getVisibility() == View.VISIBLE || holder.tvPictureCount.getVisibility() == View.VISIBLE) {
                        holder.tvVoiceCount.setText("，" + String.valueOf(holder.task.voicecount) + "段音频");
                    } else {
                        holder.tvVoiceCount.setText(String.valueOf(holder.task.voicecount) + "段音频");
                    }
                    holder.tvVoiceCount.setVisibility(View.VISIBLE);
                } else {
                    holder.tvVoiceCount.setVisibility(View.GONE);
                }
                if (holder.task.videocount > 0) {
                    if (holder.tvParticipantsCount.getVisibility() == View.VISIBLE
                            || holder.tvTwitterCount.getVisibility() == View.VISIBLE
                            || holder.tvPictureCount.getVisibility() == View.VISIBLE
                            || holder.tvVoiceCount.getVisibility() == View.VISIBLE) {
                        holder.tvVideoCount.setText("，"
                                + String.valueOf(holder.task.videocount)
                                + "段视频");
                    } else {
                        holder.tvVideoCount.setText(String.valueOf(holder.task.videocount) + "段视频");
                    }
                    holder.tvVideoCount.setVisibility(View.VISIBLE);
                } else {
                    holder.tvVideoCount.setVisibility(View.GONE);
                }
                // startdatetime is yyyy-MM-dd HH:mm:ss, so characters 11 to 15 are HH:mm. A
                // shorter value clears the time text.
                if (holder.task.startdatetime.length() > 15) {
                    holder.tvTime.setText(holder.task.startdatetime.substring(11, 16));
                } else {
                    holder.tvTime.setText("");
                }
                // The capture icon and the highlighted background appear when the signed-in
                // Customer is a member, or when a member of type student has the id in
                // Customer.strChildID. The first match ends the search.
                if (holder.task.members != null && holder.task.members.size() > 0) {
                    for (int intfor = 0; intfor < holder.task.members.size(); intfor++) {
                        try {
                            if ((holder.task.members.get(intfor).type.equals(Customer.strType)
                                    && holder.task.members.get(intfor).id.equals(Customer.strID))
                                    || (holder.task.members.get(intfor).type.equals("student")
                                    && holder.task.members.get(intfor).id.equals(Customer.strChildID))) {
                                holder.ivCapture.setVisibility(View.VISIBLE);
                                holder.llContent.setBackgroundResource(R.drawable.self_task_list_selector_layout_item_002_bg);
                                break;
                            }
                        } catch (Exception e) {
                        }
                    }
                    return llTaskListItem;
                }
            } catch (Exception e) {
            }
            // Errors while binding are swallowed, and the row is returned in whatever state it had
            // reached.
            return llTaskListItem;
        }

    }

    /**
     * Holds one row's views and the task it shows. The constructor inflates the row, stores this
     * holder as the tag of the row and of each clickable child, and attaches the shared listeners.
     * Those listeners read the holder back from the clicked view's tag to find the current task.
     */
    private class TaskViewHolder {
        public View item = null;
        /**
         * The previous row's task, used only to decide whether the date badge shows.
         */
        public STask pretask = null;
        /**
         * The task drawn in this row. getView reassigns it on every bind, so the listeners act on
         * the task currently shown.
         */
        public STask task = null;
        public TextView tvDate;
        public TextView tvMonth;
        public RelativeLayout rlDate;
        public LinearLayout llContent;
        public TextView tvDelete;
        public CheckBox cbxStar;
        public CheckBox cbxPrivacy;
        public TextView tvTaskTag;
        /**
         * llCover is the click target that opens the task; llCover1 and llCover2 group the cover
         * slots that getView shows and hides.
         */
        public LinearLayout llCover;
        public LinearLayout llCover1;
        public SinkingView svCover1;
        public ImageView ivCover1;
        public LinearLayout llCover2;
        public SinkingView svCover2;
        public ImageView ivCover2;
        public SinkingView svCover3;
        public ImageView ivCover3;
        public SinkingView svCover4;
        public ImageView ivCover4;
        public TextView tvTaskLabel1;
        public TextView tvSpotCount;
        public TextView tvSpan;
        public TextView tvTaskLabel2;
        public TextView tvParticipantsCount;
        public TextView tvTwitterCount;
        public TextView tvPictureCount;
        public TextView tvVoiceCount;
        public TextView tvVideoCount;
        public TextView tvTime;
        public ImageView ivOwnerFace;
        public ImageView ivCapture;

        @SuppressLint("InflateParams")
        public TaskViewHolder() {
            item = inflater.inflate(R.layout.self_vw_task_list_005_tasklist_item, null);
            ivCapture = (ImageView) item.findViewById(R.id.ivCaptureForTaskList005TaskListItemVW);
            // The capture icon starts hidden, and getView shows it only for rows the user belongs
            // to.
            ivCapture.setVisibility(View.GONE);
            // Tagging each clickable child with this holder is what lets a single listener
            // instance serve every row.
            ivCapture.setTag(this);
            ivCapture.setOnClickListener(TaskListItemCaptureOnClickListener);
            ivCapture.setOnLongClickListener(TaskListItemCaptureOnLongClickListener);
            tvDelete = (TextView) item.findViewById(R.id.tvDeleteForTaskList005TaskListItemVW);
            tvDelete.setTag(this);
            tvDelete.setOnClickListener(TaskListItemDeleteOnClickListener);
            cbxStar = (CheckBox) item.findViewById(R.id.cbxStarForTaskList005TaskListItemVW);
            cbxStar.setTag(this);
            cbxStar.setOnClickListener(TaskListItemStarOnClickListener);
            cbxPrivacy = (CheckBox) item.findViewById(R.id.cbxPrivacyForTaskList005TaskListItemVW);
            cbxPrivacy.setTag(this);
            cbxPrivacy.setOnClickListener(TaskListItemPrivacyOnClickListener);
            llContent = (LinearLayout) item.findViewById(R.id.llContentForTaskList005TaskListItemVW);
            llCover = (LinearLayout) item.findViewById(R.id.llCoverForTaskList005TaskListItemVW);
            llCover.setTag(this);
            // Tapping the cover area opens the task's spot list.
            llCover.setOnClickListener(TaskListItemOnClickListener);
            llCover1 = (LinearLayout) item.findViewById(R.id.llCover1ForTaskList005TaskListItemVW);
            svCover1 = (SinkingView) item.findViewById(R.id.svCover1ForTaskList005TaskListItemVW);
            ivCover1 = (ImageView) item.findViewById(R.id.ivCover1ForTaskList005TaskListItemVW);
            svCover2 = (SinkingView) item.findViewById(R.id.svCover2ForTaskList005TaskListItemVW);
            ivCover2 = (ImageView) item.findViewById(R.id.ivCover2ForTaskList005TaskListItemVW);
            llCover2 = (LinearLayout) item.findViewById(R.id.llCover2ForTaskList005TaskListItemVW);
            svCover3 = (SinkingView) item.findViewById(R.id.svCover3ForTaskList005TaskListItemVW);
            ivCover3 = (ImageView) item.findViewById(R.id.ivCover3ForTaskList005TaskListItemVW);
            svCover4 = (SinkingView) item.findViewById(R.id.svCover4ForTaskList005TaskListItemVW);
            ivCover4 = (ImageView) item.findViewById(R.id.ivCover4ForTaskList005TaskListItemVW);
            tvTaskLabel1 = (TextView) item.findViewById(R.id.tvTaskLabel1ForTaskList005TaskListItemVW);
            tvSpotCount = (TextView) item.findViewById(R.id.tvSpotCountForTaskList005TaskListItemVW);
            tvSpan = (TextView) item.findViewById(R.id.tvSpanForTaskList005TaskListItemVW);
            tvTaskLabel2 = (TextView) item.findViewById(R.id.tvTaskLabel2ForTaskList005TaskListItemVW);
            tvParticipantsCount = (TextView) item.findViewById(R.id.tvParticipantsCountForTaskList005TaskListItemVW);
            tvTwitterCount = (TextView) item.findViewById(R.id.tvTwitterCountForTaskList005TaskListItemVW);
            tvPictureCount = (TextView) item.findViewById(R.id.tvPictureCountForTaskList005TaskListItemVW);
            tvVoiceCount = (TextView) item.findViewById(R.id.tvVoiceCountForTaskList005TaskListItemVW);
            tvVideoCount = (TextView) item.findViewById(R.id.tvVideoCountForTaskList005TaskListItemVW);
            ivOwnerFace = (ImageView) item.findViewById(R.id.ivOwnerFaceForTaskList005TaskListItemVW);
            ivOwnerFace.setTag(this);
            ivOwnerFace.setOnClickListener(TaskListItemOwnerOnClickListener);
            tvTime = (TextView) item.findViewById(R.id.tvTimeForTaskList005TaskListItemVW);
            tvTaskTag = (TextView) item.findViewById(R.id.tvTaskTagForTaskList005TaskListItemVW);
            tvTaskTag.setTag(this);
            tvTaskTag.setOnClickListener(TaskListItemTagOnClickListener);
            rlDate = (RelativeLayout) item.findViewById(R.id.rlDateForTaskList005TaskListItemVW);
            tvDate = (TextView) item.findViewById(R.id.tvDateForTaskList005TaskListItemVW);
            tvMonth = (TextView) item.findViewById(R.id.tvMonthForTaskList005TaskListItemVW);
            // The row's own tag lets getView recover this holder from a recycled convertView.
            item.setTag(this);

        }

    }

    //拍摄监听
    private View.OnClickListener TaskListItemCaptureOnClickListener = new View.OnClickListener() {

        // Opens Capture001Activity for the row's task, passing the task id, its tag id, and the
        // role-dependent student filter and id lists, with the commit004 target. holder.task.tag
        // must be set; without one, tag.id throws and the error is posted to the handler.
        @Override
        public void onClick(View v) {
            try {
                parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
            }
            try {
                TaskViewHolder holder = (TaskViewHolder) v.getTag();
                Intent intent = new Intent(parent, Capture001Activity.class);
                // These role branches match the top capture button's, except that taskid and tagid
                // are added in each branch and a blank extendid stands in for lessonid.
                if (Customer.strType.equals("admin")) {
                    intent.putExtra("studentfilter", "{org:'" + Customer.strOrgID
                            + "'}");
                    intent.putExtra("taskid", holder.task.id);
                    intent.putExtra("tagid", holder.task.tag.id);
                    intent.putExtra("teacherids", "");
                    intent.putExtra("studentids", "");
                    intent.putExtra("parentids", "");
                } else if (Customer.strType.equals("teacher")) {
                    intent.putExtra("studentfilter", "{teacher:'" + Customer.strID
                            + "'}");
                    intent.putExtra("taskid", holder.task.id);
                    intent.putExtra("tagid", holder.task.tag.id);
                    intent.putExtra("teacherids", Customer.strID);
                    intent.putExtra("studentids", "");
                    intent.putExtra("parentids", "");
                } else if (Customer.strType.equals("parent")) {
                    intent.putExtra("studentfilter", "{parent:'" + Customer.strID
                            + "'}");
                    intent.putExtra("taskid", holder.task.id);
                    intent.putExtra("tagid", holder.task.tag.id);
                    intent.putExtra("teacherids", "");
                    intent.putExtra("studentids", Customer.strChildID);
                    intent.putExtra("parentids", Customer.strID);
                } else if (Customer.strType.equals("student")) {
                    intent.putExtra("studentfilter", "{student:'" + Customer.strID
                            + "'}");
                    intent.putExtra("taskid", holder.task.id);
                    intent.putExtra("tagid", holder.task.tag.id);
                    intent.putExtra("teacherids", "");
                    intent.putExtra("studentids", Customer.strID);
                    intent.putExtra("parentids", "");
                }
                intent.putExtra("extendid", "");
                intent.putExtra("target", "commit004");
                parent.startActivityForResult(intent, REQUEST_CODE);
                parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in,
                        R.anim.com_cj5260_common_null_out);
            } catch (Exception e) {
                parent.hdMain.sendMessage(new MyResult(List005View.this, e)
                        .toMessage());
            }
        }

    };

    //长按拍摄监听
    private View.OnLongClickListener TaskListItemCaptureOnLongClickListener = new View.OnLongClickListener() {

        // A long press opens Commit004Activity directly, instead of Capture001Activity, with
        // multiplepicture set and the same task and tag ids.
        @Override
        public boolean onLongClick(View v) {
            try {
                parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
            }
            try {
                TaskViewHolder holder = (TaskViewHolder) v.getTag();
                Intent intent = new Intent(parent, Commit004Activity.class);
                intent.putExtra("multiplepicture", true);
                intent.putExtra("taskid", holder.task.id);
                intent.putExtra("tagid", holder.task.tag.id);
                if (Customer.strType.equals("admin")) {
                    intent.putExtra("studentfilter", "{org:'" + Customer.strOrgID
                            + "'}");
                    intent.putExtra("teacherids", "");
                    intent.putExtra("studentids", "");
                    intent.putExtra("parentids", "");
                } else if (Customer.strType.equals("teacher")) {
                    intent.putExtra("studentfilter", "{teacher:'" + Customer.strID
                            + "'}");
                    intent.putExtra("teacherids", Customer.strID);
                    intent.putExtra("studentids", "");
                    intent.putExtra("parentids", "");
                } else if (Customer.strType.equals("parent")) {
                    intent.putExtra("studentfilter", "{parent:'" + Customer.strID
                            + "'}");
                    intent.putExtra("teacherids", "");
                    intent.putExtra("studentids", Customer.strChildID);
                    intent.putExtra("parentids", Customer.strID);
                } else if (Customer.strType.equals("student")) {
                    intent.putExtra("studentfilter", "{student:'" + Customer.strID
                            + "'}");
                    intent.putExtra("teacherids", "");
                    intent.putExtra("studentids", Customer.strID);
                    intent.putExtra("parentids", "");
                }
                parent.startActivityForResult(intent, REQUEST_CODE);
                parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in,
                        R.anim.com_cj5260_common_null_out);
            } catch (Exception e) {
                parent.hdMain.sendMessage(new MyResult(List005View.this, e)
                        .toMessage());
            }
            // Returning true consumes the long press, so the row's capture tap does not also run
            // when the finger lifts.
            return true;
        }

    };

    //删除任务监听
    private View.OnClickListener TaskListItemDeleteOnClickListener = new View.OnClickListener() {

        // Asks for confirmation first. Yes shows a non-cancellable spinner stored in
        // parent.pdMain, the same handle that deleteTaskRunnable receives, and runs the delete. No
        // only closes the dialog.
        @Override
        public void onClick(View v) {
            try {
                parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
            }
            try {
                // Declared final so the Yes callback can read the holder.
                final TaskViewHolder holder = (TaskViewHolder) v.getTag();
                AlertDialog.Builder dgAlter = new AlertDialog.Builder(parent);
                dgAlter.setMessage("确定删除吗？");
                dgAlter.setTitle("提示");
                dgAlter.setPositiveButton("是",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                try {
                                    parent.pdMain = new ProgressDialog(
                                            parent);
                                    parent.pdMain
                                            .setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                    parent.pdMain.setTitle("提示");
                                    parent.pdMain
                                            .setMessage("正在提交服务器，请稍后...");
                                    parent.pdMain
                                            .setCancelable(false);
                                    parent.pdMain
                                            .setCanceledOnTouchOutside(false);
                                    parent.pdMain
                                            .setIndeterminate(false);
                                    parent.pdMain
                                            .show();
                                    new Thread(
                                            new deleteTaskRunnable(
                                                    parent,
                                                    holder.task.id,
                                                    parent.hdMain,
                                                    parent.pdMain))
                                            .start();
                                } catch (Exception e) {
                                    parent.hdMain.sendMessage(new MyResult(
                                            List005View.this, e).toMessage());
                                }
                            }
                        });
                dgAlter.setNegativeButton("否",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                            }
                        });
                dgAlter.show();
            } catch (Exception e) {
                parent.hdMain.sendMessage(new MyResult(List005View.this, e)
                        .toMessage());
            }
        }

    };

    //星标监听
    private View.OnClickListener TaskListItemStarOnClickListener = new View.OnClickListener() {

        // Tapping the checkbox flips its checked state at once, before the server answers.
        // setStarRunnable sends the opposite of the model's star value. On success the model flips
        // and the list is redrawn; on failure the list is redrawn from the unchanged model, which
        // sets the checkbox back.
        @Override
        public void onClick(View v) {
            try {
                parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
            }
            try {
                TaskViewHolder holder = (TaskViewHolder) v.getTag();
                parent.pdMain = new ProgressDialog(parent);
                parent.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                parent.pdMain.setTitle("提示");
                parent.pdMain.setMessage("正在提交服务器，请稍后...");
                parent.pdMain.setCancelable(false);
                parent.pdMain.setCanceledOnTouchOutside(false);
                parent.pdMain.setIndeterminate(false);
                parent.pdMain.show();
                new Thread(new setStarRunnable(holder, parent, parent.hdMain, parent.pdMain)).start();
            } catch (Exception e) {
                parent.hdMain.sendMessage(new MyResult(List005View.this, e)
                        .toMessage());
            }
        }

    };

    //公开监听
    private View.OnClickListener TaskListItemPrivacyOnClickListener = new View.OnClickListener() {

        // Same flow as the star box, using setPrivacyRunnable and the task's privacy value.
        @Override
        public void onClick(View v) {
            try {
                parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
            }
            try {
                TaskViewHolder holder = (TaskViewHolder) v.getTag();
                parent.pdMain = new ProgressDialog(parent);
                parent.pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                parent.pdMain.setTitle("提示");
                parent.pdMain.setMessage("正在提交服务器，请稍后...");
                parent.pdMain.setCancelable(false);
                parent.pdMain.setCanceledOnTouchOutside(false);
                parent.pdMain.setIndeterminate(false);
                parent.pdMain.show();
                new Thread(new setPrivacyRunnable(holder, parent, parent.hdMain, parent.pdMain)).start();
            } catch (Exception e) {
                parent.hdMain.sendMessage(new MyResult(List005View.this, e)
                        .toMessage());
            }
        }

    };

    //发布者头像监听
    private View.OnClickListener TaskListItemOwnerOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }

    };

    //时光集锦标签监听
    private View.OnClickListener TaskListItemTagOnClickListener = new View.OnClickListener() {

        // Tapping a card's tag filters the list by that task's tagid, keeps the other conditions,
        // and reloads from the first task.
        @Override
        public void onClick(View v) {
            try {
                parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
            }
            try {
                TaskViewHolder holder = (TaskViewHolder) v.getTag();
                if (filter.has("tag")) {
                    filter.remove("tag");
                }
                filter.put("tag", holder.task.tagid);
                rlRefreshTaskList.setVisibility(View.VISIBLE);
                intTaskListBottom = 0;
                new Thread(new List005View.refreshTaskListRunnable(parent, parent.hdMain, parent.pdMain)
                ).start();
            } catch (Exception e) {
                parent.hdMain.sendMessage(new MyResult(List005View.this, e).toMessage());
            }
        }

    };

    // 跳转监听
    private View.OnClickListener TaskListItemOnClickListener = new View.OnClickListener() {

        // Opens SpotListActivity for the row's task, passing the current filter as text and
        // capture set to true, with the same fade-zoom transition the capture actions use.
        @Override
        public void onClick(View v) {
            try {
                parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
            }
            try {
                TaskViewHolder holder = (TaskViewHolder) v.getTag();
                Intent intent = new Intent(parent, SpotListActivity.class);
                intent.putExtra("filter", filter.toString());
                intent.putExtra("id", holder.task.id.equals("0") ? holder.task.id
                        : holder.task.id);
                intent.putExtra("capture", true);
                parent.startActivityForResult(intent, REQUEST_CODE);
                parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in,
                        R.anim.com_cj5260_common_null_out);
            } catch (Exception e) {
                parent.hdMain.sendMessage(new MyResult(List005View.this, e)
                        .toMessage());
            }
        }

    };

    //tasklistbind
    protected class bindTaskListRunnable extends MyRunnable {
        /**
         * Appends the next page. deal reads the conditions from filter and asks for five tasks
         * starting at intTaskListBottom, and success adds the ones not already listed.
         */
        public bindTaskListRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public bindTaskListRunnable(Context context, Handler hdMain,
                                    ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        /**
         * Defaults for missing keys: date, star and tag are blank, privacy is "0" and order is
         * blank. teacher is checked before student, so a filter with both queries by teacher. With
         * neither, MyResultDAL.defeat(this, 1) is returned and no query is made.
         */
        @Override
        protected MyResult deal() throws Exception {
            try {
                String strDate = "";
                if (filter.has("date")) {
                    strDate = filter.getString("date");
                }
                String strStar = "";
                if (filter.has("star")) {
                    strStar = filter.getString("star");
                }
                String strPrivacy = "0";
                if (filter.has("privacy")) {
                    strPrivacy = filter.getString("privacy");
                }
                String strTagID = "";
                if (filter.has("tag")) {
                    strTagID = filter.getString("tag");
                }
                String strOrder = "";
                // intStart is read when deal runs, so it already counts every task loaded by
                // earlier pages.
                int intStart = intTaskListBottom;
                int intCount = 5;
                MyResult result;
                if (filter.has("teacher")) {
                    String strTeacherID = filter.getString("teacher");
                    result = STaskDAL.getTaskStatList002ByTeacher(
                            context, strTeacherID, strDate, strStar,
                            strPrivacy, strTagID, strOrder, intStart, intCount);
                } else if (filter.has("student")) {
                    String strStudentID = filter.getString("student");
                    result = STaskDAL.getTaskStatList002ByStudent(
                            context, strStudentID, strDate, strStar,
                            strPrivacy, strTagID, strOrder, intStart, intCount);
                } else {
                    result = MyResultDAL.defeat(this, 1);
                }
                return result;
            } catch (Exception e) {
                throw e;
            }
        }

        @Override
        protected void success(MyResult result) throws Exception {
            try {
                if (vTaskListHeader == null) {
                    // result.Code is shown as the task count and also decides whether Data is read
                    // as the page of STask objects.
                    tvTaskCount.setText(String.valueOf(result.Code));
                } else {
                    TextView tvTaskCount = (TextView) vTaskListHeader.findViewById(R.id.tvTaskCountForTaskList005TaskListHeaderVW);
                    tvTaskCount.setText(String.valueOf(result.Code));
                }
                if (result.Code > 0) {
                    ArrayList<STask> alTasks = (ArrayList<STask>) result.Data;
                    List<Map<String, Object>> oTasksTMP = new ArrayList<Map<String, Object>>();
                    for (STask task : alTasks) {
                        try {
                            // 跳过列表中已存在的任务
                            boolean flag = true;
                            // Each id is compared against the rows already listed. An entry that
                            // cannot be read is ignored, so it does not block the comparison with
                            // the others.
                            for (Map<String, Object> oTask : oTasks) {
                                try {
                                    if (oTask.containsKey("task")) {
                                        if (((STask) oTask.get("task")).id.equals(task.id)) {
                                            flag = false;
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                            if (flag) {
                                HashMap<String, Object> oTask =
                                        new HashMap<String, Object>();
                                oTask.put("task", task);
                                oTask.put("style",
                                        new Random().nextInt(6));
                                oTasksTMP.add(oTask);
                            }
                            // The offset grows for every task whose id does not start with C,
                            // duplicates included: a page of five holding one C task moves it from
                            // 10 to 14.
                            if (!task.id.startsWith("C")) {
                                intTaskListBottom += 1;
                            }
                        } catch (Exception e) {
                        }
                    }
                    // The new rows are added in one step under the lock, at the end of the list,
                    // then the empty text is hidden and the adapter notified.
                    synchronized (oTasks) {
                        oTasks.addAll(oTasksTMP);
                        if (vTaskListHeader == null) {
                            tvEmptyTaskList.setVisibility(View.GONE);
                        } else {
                            ((TextView) vTaskListHeader.findViewById(R.id.tvEmptyTaskListForTaskList005TaskListHeaderVW)).setVisibility(View.GONE);
                        }
                        fsaTaskList.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                throw e;
            }
        }

        /**
         * Hides the overlay and ends the list's load-more state. Errors here are posted to the
         * handler, and super.finish() still runs afterwards.
         */
        @Override
        protected void finish() {
            try {
                rlRefreshTaskList.setVisibility(View.GONE);
                wfflTaskList.doneMore();
            } catch (Exception e) {
                hdMain.sendMessage(new MyResult(this, e).toMessage());
            }
            super.finish();
        }

    }

    //tasklistrefresh
    protected class refreshTaskListRunnable extends MyRunnable {
        /**
         * Reloads from the first page. deal runs the same query as bindTaskListRunnable, but
         * success replaces the whole list instead of merging, and shows the empty text when
         * nothing comes back.
         */
        public refreshTaskListRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public refreshTaskListRunnable(Context context, Handler hdMain,
                                       ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        /**
         * Identical to bindTaskListRunnable.deal. Callers set intTaskListBottom to zero first, so
         * intStart is 0 and the first five tasks are requested.
         */
        @Override
        protected MyResult deal() throws Exception {
            try {
                String strDate = "";
                if (filter.has("date")) {
                    strDate = filter.getString("date");
                }
                String strStar = "";
                if (filter.has("star")) {
                    strStar = filter.getString("star");
                }
                String strPrivacy = "0";
                if (filter.has("privacy")) {
                    strPrivacy = filter.getString("privacy");
                }
                String strTagID = "";
                if (filter.has("tag")) {
                    strTagID = filter.getString("tag");
                }
                String strOrder = "";
                int intStart = intTaskListBottom;
                int intCount = 5;
                MyResult result;
                if (filter.has("teacher")) {
                    String strTeacherID = filter.getString("teacher");
                    result = STaskDAL.getTaskStatList002ByTeacher(
                            context, strTeacherID, strDate, strStar,
                            strPrivacy, strTagID, strOrder, intStart, intCount);
                } else if (filter.has("student")) {
                    String strStudentID = filter.getString("student");
                    result = STaskDAL.getTaskStatList002ByStudent(
                            context, strStudentID, strDate, strStar,
                            strPrivacy, strTagID, strOrder, intStart, intCount);
                } else {
                    result = MyResultDAL.defeat(this, 1);
                }
                return result;
            } catch (Exception e) {
                throw e;
            }
        }

        @Override
        protected void success(MyResult result) throws Exception {
            try {
                if (vTaskListHeader == null) {
                    tvTaskCount.setText(String.valueOf(result.Code));
                } else {
                    TextView tvTaskCount = (TextView) vTaskListHeader.findViewById(R.id.tvTaskCountForTaskList005TaskListHeaderVW);
                    tvTaskCount.setText(String.valueOf(result.Code));
                }
                if (result.Code > 0) {
                    ArrayList<STask> alTasks = (ArrayList<STask>) result.Data;
                    List<Map<String, Object>> oTasksTMP = new ArrayList<Map<String, Object>>();
                    // No duplicate check is needed because the list is about to be replaced. The
                    // offset still counts only tasks whose id does not start with C, so after a
                    // page of five containing two C tasks, the next load-more starts at 3.
                    for (STask task : alTasks) {
                        try {
                            HashMap<String, Object> oTask = new HashMap<String, Object>();
                            oTask.put("task", task);
                            oTask.put("style", new Random().nextInt(6));
                            oTasksTMP.add(oTask);
                            if (!task.id.startsWith("C")) {
                                intTaskListBottom += 1;
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Clearing and adding happen under one lock with one notification, so the list
                    // changes in a single step.
                    synchronized (oTasks) {
                        oTasks.clear();
                        oTasks.addAll(oTasksTMP);
                        if (vTaskListHeader == null) {
                            tvEmptyTaskList.setVisibility(View.GONE);
                        } else {
                            ((TextView) vTaskListHeader.findViewById(R.id.tvEmptyTaskListForTaskList005TaskListHeaderVW)).setVisibility(View.GONE);
                        }
                        fsaTaskList.notifyDataSetChanged();
                    }
                } else {
                    // With a Code of 0 or less, the list is emptied and the empty text is shown in
                    // the header or the main layout.
                    synchronized (oTasks) {
                        oTasks.clear();
                        if (vTaskListHeader == null) {
                            tvEmptyTaskList.setVisibility(View.VISIBLE);
                        } else {
                            ((TextView) vTaskListHeader.findViewById(R.id.tvEmptyTaskListForTaskList005TaskListHeaderVW)).setVisibility(View.VISIBLE);
                        }
                        fsaTaskList.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                throw e;
            }
        }

        /**
         * Puts back the header's release prompt, hides the overlay and ends the pull-to-refresh
         * state. Errors are posted to the handler before super.finish() runs.
         */
        @Override
        protected void finish() {
            try {
                if (vTaskListHeader != null) {
                    ((TextView) vTaskListHeader.findViewById(R.id.tvRefreshForTaskList005TaskListHeaderVW)).setText("松开之后刷新数据...");
                }
                rlRefreshTaskList.setVisibility(View.GONE);
                wfflTaskList.doneRefresh();
            } catch (Exception e) {
                hdMain.sendMessage(new MyResult(this, e).toMessage());
            }
            super.finish();
        }

    }

    //标签bindRunnable
    protected class bindTagListRunnable extends MyRunnable {
        /**
         * Loads the tags offered by the picker behind the tag menu button.
         */
        public bindTagListRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public bindTagListRunnable(Context context, Handler hdMain,
                                   ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        /**
         * Asks for up to 100 tags from the start, chosen by role. Admins query by organisation,
         * teachers and students by their own id, and parents by the child's id through the student
         * query. Any other role returns defeat(this, 1).
         */
        @Override
        protected MyResult deal() throws Exception {
            try {
                String strOrder = "";
                int intStart = 0;
                int intCount = 100;
                if (Customer.strType.equals("admin")) {
                    return STaskDAL.getTagListByOrg(context,
                            Customer.strOrgID, strOrder, intStart, intCount);
                } else if (Customer.strType.equals("teacher")) {
                    return STaskDAL.getTagListByTeacher(context,
                            Customer.strID, strOrder, intStart, intCount);
                } else if (Customer.strType.equals("student")) {
                    return STaskDAL.getTagListByStudent(context,
                            Customer.strID, strOrder, intStart, intCount);
                } else if (Customer.strType.equals("parent")) {
                    return STaskDAL.getTagListByStudent(context,
                            Customer.strChildID, strOrder, intStart,
                            intCount);
                } else {
                    return MyResultDAL.defeat(this, 1);
                }
            } catch (Exception e) {
                throw e;
            }
        }

        /**
         * Each tag becomes a picker item labelled with its title plus 时光集锦 and valued by its id.
         * The preset value is the middle item, at index size / 2, so with five tags the third is
         * preselected.
         */
        @Override
        protected void success(MyResult result) throws Exception {
            try {
                ArrayList<STag> alTags = (ArrayList<STag>) result.Data;
                Bundle param = new Bundle();
                ArrayList<ScrollPicker.DataItem> datalist = new ArrayList<ScrollPicker.DataItem>();
                for (STag tag : alTags) {
                    try {
                        datalist.add(new ScrollPicker.DataItem(tag.title + "时光集锦", tag.id));
                    } catch (Exception e) {
                    }
                }
                param.putParcelableArrayList("datalist", datalist);
                param.putString("value", datalist.get(datalist.size() / 2)
                        .value);
                param.putBoolean("empty", false);
                // Touching outside cancels the picker. It is stretched to the screen width after
                // show() and kept in ivMenuTag's tag for dgScrollPickerTagOnCommitListener to
                // find.
                ScrollPicker001Dialog dgScrollPicker = new ScrollPicker001Dialog(
                        context, param, REQUEST_CODE, R.style.self_other_style_dialog_001);
                dgScrollPicker.setCanceledOnTouchOutside(true);
                dgScrollPicker.show();
                WindowManager.LayoutParams params = dgScrollPicker.getWindow()
                        .getAttributes();
                params.width = SystemDAL.getScreenWidth(context);
                dgScrollPicker.getWindow().setAttributes(params);
                ivMenuTag.setTag(dgScrollPicker);
                dgScrollPicker
                        .setOnCommitListener(dgScrollPickerTagOnCommitListener);
            } catch (Exception e) {
                throw e;
            }
        }

    }

    // 设置星标
    protected class setStarRunnable extends MyRunnable {
        /**
         * The row whose task is toggled. The holder is kept rather than the task, so deal and
         * success act on whatever task holder.task names when they run.
         */
        private TaskViewHolder holder = null;

        public setStarRunnable(TaskViewHolder holder, Context context,
                               Handler hdMain) {
            super(context, hdMain);
            this.holder = holder;
        }

        public setStarRunnable(TaskViewHolder holder, Context context,
                               Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
            this.holder = holder;
        }

        /**
         * Sends the opposite of the current star value: "1" becomes "0", and any other value
         * becomes "1".
         */
        @Override
        protected MyResult deal() throws Exception {
            try {
                return STaskDAL.setStarByTask(context, holder.task.id,
                        holder.task.star.equals("1") ? "0" : "1");
            } catch (Exception e) {
                throw e;
            }
        }

        /**
         * The model flip applies the same rule that was sent to the server, under the list lock,
         * and the redraw then shows it. ObjectAnimator exists only from HONEYCOMB on, so the
         * AnimationUtils.tada animator on the checkbox runs only on those versions.
         */
        @Override
        protected void success(MyResult result) throws Exception {
            try {
                synchronized (oTasks) {
                    holder.task.star = holder.task.star.equals("1") ? "0" : "1";
                    fsaTaskList.notifyDataSetChanged();
                }
                if (holder.cbxStar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ObjectAnimator animator = AnimationUtils.tada(holder.cbxStar, 10.0f);
                    animator.start();
                }
            } catch (Exception e) {
                throw e;
            }
        }

        /**
         * On failure the model is left as it was, and the redraw sets the checkbox back to match
         * it.
         */
        @Override
        protected void defeat(MyResult result) throws Exception {
            try {
                synchronized (oTasks) {
                    fsaTaskList.notifyDataSetChanged();
                }
            } catch (Exception e) {
                throw e;
            }
        }

    }

    // 设置公开
    protected class setPrivacyRunnable extends MyRunnable {
        /**
         * The row whose privacy is toggled; as in setStarRunnable, the holder is read again when
         * the request runs.
         */
        private TaskViewHolder holder = null;

        public setPrivacyRunnable(TaskViewHolder holder, Context context,
                                  Handler hdMain) {
            super(context, hdMain);
            this.holder = holder;
        }

        public setPrivacyRunnable(TaskViewHolder holder, Context context,
                                  Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
            this.holder = holder;
        }

        /**
         * Sends "0" when the task is currently "private" and "1" otherwise.
         */
        @Override
        protected MyResult deal() throws Exception {
            try {
                return STaskDAL.setPrivacyByTask(context, holder.task.id,
                        holder.task.privacy.equals("private") ? "0" : "1");
            } catch (Exception e) {
                throw e;
            }
        }

        /**
         * Flips "private" to "public" and any other value to "private", then redraws and animates
         * the checkbox the same way setStarRunnable does.
         */
        @Override
        protected void success(MyResult result) throws Exception {
            try {
                synchronized (oTasks) {
                    holder.task.privacy = holder.task.privacy.equals("private") ? "public" : "private";
                    fsaTaskList.notifyDataSetChanged();
                }
                if (holder.cbxPrivacy != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ObjectAnimator animator = AnimationUtils.tada(holder.cbxPrivacy, 10.0f);
                    animator.start();
                }
            } catch (Exception e) {
                throw e;
            }
        }

        /**
         * On failure the model is left as it was, so the redraw puts the privacy checkbox back.
         */
        @Override
        protected void defeat(MyResult result) throws Exception {
            try {
                synchronized (oTasks) {
                    fsaTaskList.notifyDataSetChanged();
                }
            } catch (Exception e) {
                throw e;
            }
        }

    }

    // 删除时光集锦
    protected class deleteTaskRunnable extends MyRunnable {
        /**
         * Id of the task to delete, taken from the row's holder when Yes was pressed.
         */
        String taskid = "";

        public deleteTaskRunnable(Context context, String taskid, Handler hdMain) {
            super(context, hdMain);
            this.taskid = taskid;
        }

        public deleteTaskRunnable(Context context, String taskid,
                                  Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
            this.taskid = taskid;
        }

        /**
         * Deletes the task on the server through STaskDAL.deleteTask.
         */
        @Override
        protected MyResult deal() throws Exception {
            try {
                return STaskDAL.deleteTask(context, taskid);
            } catch (Exception e) {
                throw e;
            }
        }

        /**
         * Reloads from the first page instead of removing a single row, so the count, the offset
         * and the rows are rebuilt from the server.
         */
        @Override
        protected void success(MyResult result) throws Exception {
            try {
                refreshTaskList();
            } catch (Exception e) {
                throw e;
            }
        }

    }
}
