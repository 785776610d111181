/*
 * Shows the signed-in user's entries for today in a pull-to-refresh list: the day's activities
 * first, then lessons, under a header that shows the server's date and weekday. Each load runs on
 * a worker thread as a MyRunnable subclass. Its deal method fetches from a DAL, and its success,
 * defeat and finish methods update the shared fields. A full refresh chains two fetches:
 * activities go into oActivitys first, and when that runnable finishes it starts the lesson fetch,
 * which rebuilds oLessones with the activities ahead of the lessons. oLessones is the list the
 * adapter renders, and intLessonListBottom holds the server offset for the next page of lessons.
 * Tapping a row opens a screen chosen by the row's kind, its state id and, for activities, the
 * user type.
 */
package com.galtedex.project.music.teacher;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cj5260.common.control.WaterFallFlowListView;
import com.cj5260.common.dal.DateTimeDAL;
import com.galtedex.project.music.teacher.activity.InfoActivity;
import com.galtedex.project.music.teacher.mine.ManageActivityActivity;
import com.galtedex.project.music.teacher.subject.CallTheRollActivity;
import com.galtedex.project.music.teacher.subject.LessonInfoActivity;
import com.galtedex.project.musicforteacher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.control.business.extend.MyRunnable;
import lib.control.business.extend.MyView;
import lib.dal.business.server.SActivityDAL;
import lib.dal.business.server.SBaseDataDAL;
import lib.dal.business.server.SSubjectDAL;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SActivity;
import lib.model.business.server.SLesson;

/**
 * A MyView page; vMain, inflater, the host activity parent and its hdMain handler, pdMain dialog
 * and immMain input manager are not declared here, so they come from the base class.
 */
public class CurriculumByTodayView extends MyView {
    /**
     * Each constructor inflates the page layout before calling super.create(), because init finds
     * every widget inside vMain. Any failure is wrapped in a MyResult with this view as its source
     * and posted to the host's handler instead of being thrown.
     */
    @SuppressLint("InflateParams")
    public CurriculumByTodayView(Context _context, int REQUEST_CODE) {
        super(_context, REQUEST_CODE);

        try {
            // Inflated with a null root, so no parent layout params are applied; the SuppressLint
            // annotation silences the lint warning about that.
            vMain = inflater.inflate(R.layout.self_vw_main_curriculumbytoday, null);

            super.create();
        } catch (Exception ex) {
            parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
        }
    }

    /**
     * Same sequence as the two-argument constructor, with XML attributes passed on to the base
     * view.
     */
    @SuppressLint("InflateParams")
    public CurriculumByTodayView(Context _context, int REQUEST_CODE, AttributeSet attrs) {
        super(_context, REQUEST_CODE, attrs);

        try {
            vMain = inflater.inflate(R.layout.self_vw_main_curriculumbytoday, null);

            super.create();
        } catch (Exception ex) {
            parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
        }
    }

    /**
     * Same sequence again, with both attributes and a default style passed on to the base view.
     */
    @SuppressLint("InflateParams")
    public CurriculumByTodayView(Context _context, int REQUEST_CODE, AttributeSet attrs, int defStyle) {
        super(_context, REQUEST_CODE, attrs, defStyle);

        try {
            vMain = inflater.inflate(R.layout.self_vw_main_curriculumbytoday, null);

            super.create();
        } catch (Exception ex) {
            parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
        }
    }

    /**
     * Empties both row lists, each under its own lock. super.destroy sits in the finally block, so
     * base teardown still runs if clearing throws, and the exception is then rethrown to the
     * caller.
     */
    @Override
    public void destroy() throws Exception {
        try {
            synchronized (oLessones) {
                oLessones.clear();
            }
            synchronized (oActivitys) {
                oActivitys.clear();
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            super.destroy();
        }
    }

    /**
     * Looks up the list, the busy indicator and the empty-state panel, wires the refresh and
     * load-more listeners, and binds the adapter to the oLessones instance itself. Because the
     * adapter keeps that same list, later updates must change oLessones in place and then call
     * notifyDataSetChanged; assigning a new list to the field would leave the adapter showing the
     * old one.
     */
    @SuppressLint("InflateParams")
    @Override
    protected void init() throws Exception {
        try {
            rlRefreshLessonList = (RelativeLayout) vMain.findViewById(R.id.rlRefreshLessonListForMainCurriculumByTodayVW);
            rlEmptyLessonList = (RelativeLayout) vMain.findViewById(R.id.rlEmptyLessonListForMainCurriculumByTodayVW);
            wfflLessonList = (WaterFallFlowListView) vMain.findViewById(R.id.wfflLessonListForMainCurriculumByTodayVW);
            wfflLessonList.setDoMoreWhenBottom(false);
            wfflLessonList.setOnRefreshListener(wfflLessonListOnRefreshWaterFallFlowListViewListener);
            wfflLessonList.setOnMoreListener(wfflLessonListOnDoMoreWaterFallFlowListViewListener);
            // Three single-space strings are set as the list's own refresh texts. The visible
            // refresh prompts are written into the date header instead, by the refresh listener
            // and by refreshLessonListRunnable.finish.
            wfflLessonList.setRefreshStatus(" ", " ", " ");
            fsaLessonList = new LessonSimpleAdapter(oLessones);
            wfflLessonList.setAdapter(fsaLessonList);
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * No extras are read; the page takes nothing from the launching Bundle.
     */
    @Override
    protected void bindParam(Bundle extras) throws Exception {
    }

    /**
     * Only the scroll listener is attached here; the refresh and more listeners were already set
     * in init.
     */
    @Override
    protected void bindListener() throws Exception {
        try {
            wfflLessonList.setOnScrollListener(wfflLessonListOnScrollListener);
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Starts two independent worker threads. One rebuilds the date header and the other begins the
     * activity-then-lesson fetch chain, so their results can arrive in either order.
     */
    @Override
    protected void bindData() throws Exception {
        try {
            bindDateTime();
            refreshActivityList();
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Does the same work as bindData. A refresh from outside therefore rebuilds the header and
     * refetches everything, with the lesson offset reset to zero by the activity runnable's
     * finish.
     */
    @Override
    public void refreshData() throws Exception {
        try {
            bindDateTime();
            refreshActivityList();
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Fetches the server date on a worker thread; the header itself is built in
     * bindDateTimeRunnable.success on the result.
     */
    protected void bindDateTime() throws Exception {
        try {
            new Thread(new bindDateTimeRunnable(parent, parent.hdMain, parent.pdMain)).start();
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Busy indicator. It is shown when a fetch is started from this page and hidden in the finish
     * methods of the two lesson runnables.
     */
    private RelativeLayout rlRefreshLessonList;
    /**
     * Shown only when a lesson refresh leaves oLessones with no rows at all, and hidden otherwise.
     */
    private RelativeLayout rlEmptyLessonList;
    private WaterFallFlowListView wfflLessonList;
    private LessonSimpleAdapter fsaLessonList;
    /**
     * Current date header. It is null until the first date fetch succeeds and is replaced on every
     * date fetch. The refresh prompts are written into its label.
     */
    private View vLessonListHeader = null;
    /**
     * Server offset for the next lesson page. It is reset to 0 on a full refresh and raised by one
     * for every lesson received, including duplicates skipped on load-more. Example: a refresh
     * returning 10 lessons leaves it at 10, and a later load-more returning 4 leaves 14.
     */
    private int intLessonListBottom = 0;
    /**
     * Rows rendered by the adapter; each row is a map holding either an "activity" or a "lesson"
     * entry. After a refresh the activities come first. The list is also the lock object used for
     * every change to it.
     */
    private List<Map<String, Object>> oLessones = new ArrayList<>();
    /**
     * Today's activities wrapped as rows under the "activity" key. Each activity fetch rebuilds
     * it, and the lesson refresh copies it to the front of oLessones.
     */
    private List<HashMap<String, Object>> oActivitys = new ArrayList<>();

    /**
     * Entry point for a full reload. The activity fetch runs first and its finish starts the
     * lesson fetch, so the indicator shown here is hidden only when the lesson refresh finishes.
     */
    public void refreshActivityList() throws Exception {
        try {
            rlRefreshLessonList.setVisibility(View.VISIBLE);
            new Thread(new refreshActivityListRunnable(parent, parent.hdMain, parent.pdMain)).start();
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Reloads lessons only and keeps the current activities. Lesson rows are removed from
     * oLessones and the offset goes back to 0. refreshLessonListRunnable then rebuilds the list
     * from oActivitys and the first page.
     */
    public void refreshLessonList() throws Exception {
        try {
            intLessonListBottom = 0;
            rlRefreshLessonList.setVisibility(View.VISIBLE);
            synchronized (oLessones) {
                // Matching rows are collected first and removed afterwards, because removing from
                // oLessones while iterating over it would throw ConcurrentModificationException.
                List<Map<String, Object>> oLessonsTMP = new ArrayList<>();
                for (Map<String, Object> oLesson : oLessones) {
                    try {
                        if (oLesson.containsKey("lesson")) {
                            oLessonsTMP.add(oLesson);
                        }
                    } catch (Exception ex) {
                    }
                }
                oLessones.removeAll(oLessonsTMP);
                // The adapter is told at once, so the removed lesson rows disappear before the new
                // page arrives.
                fsaLessonList.notifyDataSetChanged();
            }
            new Thread(new refreshLessonListRunnable(parent, parent.hdMain, parent.pdMain)).start();
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Appends the next page of lessons, starting at intLessonListBottom, without clearing what is
     * already shown.
     */
    protected void bindLessonList() throws Exception {
        try {
            rlRefreshLessonList.setVisibility(View.VISIBLE);
            new Thread(new bindLessonListRunnable(parent, parent.hdMain, parent.pdMain)).start();
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Renders two row kinds from one item layout. SimpleAdapter gets layout 0 and empty from/to
     * arrays, so its own binding is never used and only getView builds rows. datas is the same
     * list object as oLessones.
     */
    private class LessonSimpleAdapter extends SimpleAdapter {
        public LessonSimpleAdapter(List<? extends Map<String, ?>> datas) {
            // parent here is the page's host activity, used as the adapter's context.
            super(parent, datas, 0, new String[]{}, new int[]{});
            this.datas = datas;
        }

        private List<? extends Map<String, ?>> datas;

        /**
         * The ViewGroup parameter named parent shadows the page's parent field inside this method,
         * which is why the outer instance is named explicitly further down.
         */
        @Override
        public View getView(int position, View item, ViewGroup parent) {
            LessonViewHolder holder;
            // A new holder inflates its own item and tags it. A recycled item gets its holder back
            // from that tag, so every branch below must reset any widget it might have changed for
            // an earlier row.
            if (item == null) {
                holder = new LessonViewHolder();
                item = holder.item;
            } else {
                holder = (LessonViewHolder) item.getTag();
            }

            // The row kind is decided by the key its map holds, with lesson checked first. The
            // holder keeps only the matching object, so the click listener can route on it.
            if (datas.get(position).containsKey("lesson")) {
                holder.lesson = (SLesson) datas.get(position).get("lesson");
                holder.activity = null;

                holder.tvStartTime.setText(holder.lesson.starttime);

                holder.llLesson.setVisibility(View.VISIBLE);

                holder.tvState.setText(holder.lesson.state);
                // The state label is enabled only for lesson state id "1"; every other lesson
                // state shows it disabled.
                if (holder.lesson.stateid.equals("1")) {
                    holder.tvState.setEnabled(true);
                } else {
                    holder.tvState.setEnabled(false);
                }
                holder.tvEndTime.setText(holder.lesson.endtime);
                // A lesson with no shop shows an empty name, so a recycled item does not keep the
                // previous row's shop.
                if (holder.lesson.shop == null) {
                    holder.tvShopName.setText("");
                } else {
                    holder.tvShopName.setText(holder.lesson.shop.name);
                }
                holder.tvClassRoomName.setText(holder.lesson.classroomname);
                holder.tvMemberName.setText(holder.lesson.membername);

                // Avoids showing a name twice: when one name contains the other, only the longer
                // one is shown. Example: subject "Piano" with course "Piano Basics" shows only the
                // course, the reverse shows only the subject, and unrelated names show both. A
                // blank subject trims to an empty string, which indexOf finds at 0, so only the
                // course shows.
                if (holder.lesson._class != null) {
                    if (holder.lesson._class.coursename.indexOf(holder.lesson._class.subjectname.trim()) >= 0) {
                        holder.tvSubjectName.setVisibility(View.GONE);

                        holder.tvCourseName.setVisibility(View.VISIBLE);
                        holder.tvCourseName.setText(holder.lesson._class.coursename);
                    } else if (holder.lesson._class.subjectname.indexOf(holder.lesson._class.coursename.trim()) >= 0) {
                        holder.tvSubjectName.setVisibility(View.VISIBLE);
                        holder.tvSubjectName.setText(holder.lesson._class.subjectname);

                        holder.tvCourseName.setVisibility(View.GONE);
                    } else {
                        holder.tvSubjectName.setVisibility(View.VISIBLE);
                        holder.tvSubjectName.setText(holder.lesson._class.subjectname);

                        holder.tvCourseName.setVisibility(View.VISIBLE);
                        holder.tvCourseName.setText(holder.lesson._class.coursename);
                    }
                } else {
                    // A lesson without class data hides both name fields.
                    holder.tvSubjectName.setVisibility(View.GONE);

                    holder.tvCourseName.setVisibility(View.GONE);
                }

                // The activity panel is hidden so that a recycled item that last showed an
                // activity does not show both panels.
                holder.llActivity.setVisibility(View.GONE);
            } else if (datas.get(position).containsKey("activity")) {
                try {
                    // The comparison date is the server's when getDateTime succeeds, and the
                    // device clock otherwise.
                    SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat dfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();
                    // The outer class is named explicitly because the parent parameter shadows the
                    // field. This date lookup runs every time an activity row is bound.
                    MyResult resultTMP = SBaseDataDAL.getDateTime(CurriculumByTodayView.this.parent);
                    if (resultTMP.State) {
                        date = (Date) resultTMP.Data;
                    }

                    holder.lesson = null;
                    holder.activity = (SActivity) datas.get(position).get("activity");

                    // An activity that has already started shows 00:00. One starting later today
                    // shows its HH:mm, taken from characters 11 to 15 of the timestamp; for
                    // example, a start of 14:30:00 on today's date shows 14:30.
                    if (dfDateTime.parse(holder.activity.startdatetime).before(date)) {
                        holder.tvStartTime.setText("00:00");
                    } else if (holder.activity.startdatetime.startsWith(dfDate.format(date))) {
                        holder.tvStartTime.setText(holder.activity.startdatetime.substring(11, 16));
                    }

                    holder.llLesson.setVisibility(View.GONE);

                    holder.llActivity.setVisibility(View.VISIBLE);

                    holder.tvActivityState.setText(holder.activity.state);
                    // The activity state label is disabled only for state id "3", the opposite
                    // sense to the lesson label above.
                    if (holder.activity.stateid.equals("3")) {
                        holder.tvActivityState.setEnabled(false);
                    } else {
                        holder.tvActivityState.setEnabled(true);
                    }
                    holder.tvActivityTitle.setText(holder.activity.title);
                    holder.tvActivityOrganizerName.setText(holder.activity.organizername);
                } catch (Exception ex) {
                    // A start time that does not parse, or any other failure while binding, hides
                    // both panels and leaves the row blank.
                    holder.llLesson.setVisibility(View.GONE);
                    holder.llActivity.setVisibility(View.GONE);
                }
            } else {
                // A row with neither key is shown as an empty item.
                holder.llLesson.setVisibility(View.GONE);
                holder.llActivity.setVisibility(View.GONE);
            }

            return item;
        }
    }

    /**
     * Inflates one list item and caches its widgets. The holder tags its own item, so getView and
     * the click listener can get from the view back to the bound lesson or activity. The click
     * listener is attached once here, not on every bind.
     */
    private class LessonViewHolder {
        @SuppressLint("InflateParams")
        public LessonViewHolder() {
            item = inflater.inflate(R.layout.self_vw_main_curriculumbytoday_lessonlist_item, null);
            tvStartTime = (TextView) item.findViewById(R.id.tvStartTimeForMainCurriculumByTodayLessonListItemVW);
            llLesson = (LinearLayout) item.findViewById(R.id.llLessonForMainCurriculumByTodayLessonListItemVW);
            tvState = (TextView) item.findViewById(R.id.tvStateForMainCurriculumByTodayLessonListItemVW);
            tvEndTime = (TextView) item.findViewById(R.id.tvEndTimeForMainCurriculumByTodayLessonListItemVW);
            tvShopName = (TextView) item.findViewById(R.id.tvShopNameForMainCurriculumByTodayLessonListItemVW);
            tvClassRoomName = (TextView) item.findViewById(R.id.tvClassRoomNameForMainCurriculumByTodayLessonListItemVW);
            tvMemberName = (TextView) item.findViewById(R.id.tvMemberNameForMainCurriculumByTodayLessonListItemVW);
            tvSubjectName = (TextView) item.findViewById(R.id.tvSubjectNameForMainCurriculumByTodayLessonListItemVW);
            tvCourseName = (TextView) item.findViewById(R.id.tvCourseNameForMainCurriculumByTodayLessonListItemVW);
            llActivity = (LinearLayout) item.findViewById(R.id.llActivityForMainCurriculumByTodayLessonListItemVW);
            tvActivityState = (TextView) item.findViewById(R.id.tvActivityStateForMainCurriculumByTodayLessonListItemVW);
            tvActivityTitle = (TextView) item.findViewById(R.id.tvActivityTitleForMainCurriculumByTodayLessonListItemVW);
            tvActivityOrganizerName = (TextView) item.findViewById(R.id.tvActivityOrganizerNameForMainCurriculumByTodayLessonListItemVW);

            item.setTag(this);

            item.setOnClickListener(LessonListItemOnClickListener);
        }

        public View item = null;
        /**
         * After a lesson or activity row is bound, exactly one of these two fields is set; the
         * click listener checks lesson first.
         */
        public SLesson lesson = null;
        public SActivity activity = null;
        public TextView tvStartTime;
        public LinearLayout llLesson;
        public TextView tvState;
        public TextView tvEndTime;
        public TextView tvShopName;
        public TextView tvClassRoomName;
        public TextView tvMemberName;
        public TextView tvSubjectName;
        public TextView tvCourseName;
        public LinearLayout llActivity;
        public TextView tvActivityState;
        public TextView tvActivityTitle;
        public TextView tvActivityOrganizerName;
    }

    /**
     * Passes every scroll event to the list's own scroll handling and, when the host is
     * MainActivity, to its srcollvfMain with this list. Failures are posted to the host handler.
     */
    private AbsListView.OnScrollListener wfflLessonListOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            try {
                wfflLessonList.scroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                if (parent instanceof MainActivity) {
                    ((MainActivity) parent).srcollvfMain(wfflLessonList);
                }
            } catch (Exception ex) {
                parent.hdMain.sendMessage(new MyResult(CurriculumByTodayView.this, ex).toMessage());
            }
        }
    };

    /**
     * Pull-to-refresh runs the full chain. The offset is reset, the header shows the in-progress
     * prompt, and refreshActivityListRunnable fetches activities and then starts the lesson
     * refresh. Unlike refreshActivityList, this path does not show the busy indicator. It returns
     * false right after starting the thread.
     */
    private WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener wfflLessonListOnRefreshWaterFallFlowListViewListener = new WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener() {
        @Override
        public boolean onRefresh() {
            try {
                intLessonListBottom = 0;
                // The header exists only after a date fetch has succeeded, hence the null check
                // before writing the prompt.
                if (vLessonListHeader != null) {
                    ((TextView) vLessonListHeader.findViewById(R.id.tvRefreshForMainCurriculumByTodayLessonListHeaderVW)).setText("正在刷新数据...");
                }
                new Thread(new refreshActivityListRunnable(parent, parent.hdMain, parent.pdMain)).start();
            } catch (Exception ex) {
                parent.hdMain.sendMessage(new MyResult(CurriculumByTodayView.this, ex).toMessage());
            }
            return false;
        }
    };

    /**
     * Starts the next-page lesson fetch. The list learns the load is over through doneMore in
     * bindLessonListRunnable.finish.
     */
    private WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener wfflLessonListOnDoMoreWaterFallFlowListViewListener = new WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener() {
        @Override
        public boolean onMore() {
            try {
                new Thread(new bindLessonListRunnable(parent, parent.hdMain, parent.pdMain)).start();
            } catch (Exception ex) {
                parent.hdMain.sendMessage(new MyResult(CurriculumByTodayView.this, ex).toMessage());
            }
            return false;
        }
    };

    /**
     * Opens a detail screen for the tapped row with startActivityForResult under this page's
     * REQUEST_CODE and the same fade-zoom transition. It always passes the row's id and, in most
     * branches, the lesson or activity object itself.
     */
    private View.OnClickListener LessonListItemOnClickListener = new View.OnClickListener() {
        @SuppressLint("InlinedApi")
        @Override
        public void onClick(View v) {
            // Hides the soft keyboard first. Errors here, such as having no focused view, are
            // ignored so that navigation still happens.
            try {
                parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception ex) {
            }

            try {
                LessonViewHolder holder = (LessonViewHolder) v.getTag();
                // Lesson routing by state id: "1" and "4" open CallTheRollActivity with the
                // lesson, "3" opens it with only the id, and "2" opens the subject MainActivity
                // with only the id. "5" and "6" open LessonInfoActivity, and any other state opens
                // the subject MainActivity with the lesson.
                if (holder.lesson != null) {
                    if (holder.lesson.stateid.equals("1")) {
                        Intent intentOneToOne = new Intent(parent, CallTheRollActivity.class);
                        intentOneToOne.putExtra("id", holder.lesson.id);
                        intentOneToOne.putExtra("lesson", holder.lesson);
                        parent.startActivityForResult(intentOneToOne, REQUEST_CODE);
                        parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
                    } else if (holder.lesson.stateid.equals("2")) {
                        Intent intentOneToOne = new Intent(parent, com.galtedex.project.music.teacher.subject.MainActivity.class);
                        intentOneToOne.putExtra("id", holder.lesson.id);
                        parent.startActivityForResult(intentOneToOne, REQUEST_CODE);
                        parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
                    } else if (holder.lesson.stateid.equals("3")) {
                        Intent intentOneToOne = new Intent(parent, CallTheRollActivity.class);
                        intentOneToOne.putExtra("id", holder.lesson.id);
                        parent.startActivityForResult(intentOneToOne, REQUEST_CODE);
                        parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
                    } else if (holder.lesson.stateid.equals("4")) {
                        Intent intentOneToOne = new Intent(parent, CallTheRollActivity.class);
                        intentOneToOne.putExtra("id", holder.lesson.id);
                        intentOneToOne.putExtra("lesson", holder.lesson);
                        parent.startActivityForResult(intentOneToOne, REQUEST_CODE);
                        parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
                    } else if (holder.lesson.stateid.equals("5")) {
                        Intent intentOneToOne = new Intent(parent, LessonInfoActivity.class);
                        intentOneToOne.putExtra("id", holder.lesson.id);
                        intentOneToOne.putExtra("lesson", holder.lesson);
                        parent.startActivityForResult(intentOneToOne, REQUEST_CODE);
                        parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
                    } else if (holder.lesson.stateid.equals("6")) {
                        Intent intentOneToOne = new Intent(parent, LessonInfoActivity.class);
                        intentOneToOne.putExtra("id", holder.lesson.id);
                        intentOneToOne.putExtra("lesson", holder.lesson);
                        parent.startActivityForResult(intentOneToOne, REQUEST_CODE);
                        parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
                    } else {
                        Intent intentOneToOne = new Intent(parent, com.galtedex.project.music.teacher.subject.MainActivity.class);
                        intentOneToOne.putExtra("id", holder.lesson.id);
                        intentOneToOne.putExtra("lesson", holder.lesson);
                        parent.startActivityForResult(intentOneToOne, REQUEST_CODE);
                        parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
                    }
                } else if (holder.activity != null) {
                    // Activities in state "0", "1" or "2" open ManageActivityActivity for admin,
                    // teacher and parent users and InfoActivity for students; any other user type
                    // opens nothing. State "3" and any other state open InfoActivity for every
                    // user.
                    if (holder.activity.stateid.equals("0")) {
                        if (Customer.strType.equals("admin")) {
                            Intent intentOneToOne = new Intent(parent, ManageActivityActivity.class);
                            intentOneToOne.putExtra("id", holder.activity.id);
                            intentOneToOne.putExtra("activity", holder.activity);
                            parent.startActivityForResult(intentOneToOne, REQUEST_CODE);
                            parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
                        } else if (Customer.strType.equals("teacher")) {
                            Intent intentOneToOne = new Intent(parent, ManageActivityActivity.class);
                            intentOneToOne.putExtra("id", holder.activity.id);
                            intentOneToOne.putExtra("activity", holder.activity);
                            parent.startActivityForResult(intentOneToOne, REQUEST_CODE);
                            parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
                        } else if (Customer.strType.equals("parent")) {
                            Intent intentOneToOne = new Intent(parent, ManageActivityActivity.class);
                            intentOneToOne.putExtra("id", holder.activity.id);
                            intentOneToOne.putExtra("activity", holder.activity);
                            parent.startActivityForResult(intentOneToOne, REQUEST_CODE);
                            parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
                        } else if (Customer.strType.equals("student")) {
                            Intent intentOneToOne = new Intent(parent, InfoActivity.class);
                            intentOneToOne.putExtra("id", holder.activity.id);
                            intentOneToOne.putExtra("activity", holder.activity);
                            parent.startActivityForResult(intentOneToOne, REQUEST_CODE);
                            parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
                        }
                    } else if (holder.activity.stateid.equals("1")) {
                        // Same user-type routing as state "0".
                        if (Customer.strType.equals("admin")) {
                            Intent intentOneToOne = new Intent(parent, ManageActivityActivity.class);
                            intentOneToOne.putExtra("id", holder.activity.id);
                            intentOneToOne.putExtra("activity", holder.activity);
                            parent.startActivityForResult(intentOneToOne, REQUEST_CODE);
                            parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
                        } else if (Customer.strType.equals("teacher")) {
                            Intent intentOneToOne = new Intent(parent, ManageActivityActivity.class);
                            intentOneToOne.putExtra("id", holder.activity.id);
                            intentOneToOne.putExtra("activity", holder.activity);
                            parent.startActivityForResult(intentOneToOne, REQUEST_CODE);
                            parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
                        } else if (Customer.strType.equals("parent")) {
                            Intent intentOneToOne = new Intent(parent, ManageActivityActivity.class);
                            intentOneToOne.putExtra("id", holder.activity.id);
                            intentOneToOne.putExtra("activity", holder.activity);
                            parent.startActivityForResult(intentOneToOne, REQUEST_CODE);
                            parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
                        } else if (Customer.strType.equals("student")) {
                            Intent intentOneToOne = new Intent(parent, InfoActivity.class);
                            intentOneToOne.putExtra("id", holder.activity.id);
                            intentOneToOne.putExtra("activity", holder.activity);
                            parent.startActivityForResult(intentOneToOne, REQUEST_CODE);
                            parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
                        }
                    } else if (holder.activity.stateid.equals("2")) {
                        // Same user-type routing as states "0" and "1".
                        if (Customer.strType.equals("admin")) {
                            Intent intentOneToOne = new Intent(parent, ManageActivityActivity.class);
                            intentOneToOne.putExtra("id", holder.activity.id);
                            intentOneToOne.putExtra("activity", holder.activity);
                            parent.startActivityForResult(intentOneToOne, REQUEST_CODE);
                            parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
                        } else if (Customer.strType.equals("teacher")) {
                            Intent intentOneToOne = new Intent(parent, ManageActivityActivity.class);
                            intentOneToOne.putExtra("id", holder.activity.id);
                            intentOneToOne.putExtra("activity", holder.activity);
                            parent.startActivityForResult(intentOneToOne, REQUEST_CODE);
                            parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
                        } else if (Customer.strType.equals("parent")) {
                            Intent intentOneToOne = new Intent(parent, ManageActivityActivity.class);
                            intentOneToOne.putExtra("id", holder.activity.id);
                            intentOneToOne.putExtra("activity", holder.activity);
                            parent.startActivityForResult(intentOneToOne, REQUEST_CODE);
                            parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
                        } else if (Customer.strType.equals("student")) {
                            Intent intentOneToOne = new Intent(parent, InfoActivity.class);
                            intentOneToOne.putExtra("id", holder.activity.id);
                            intentOneToOne.putExtra("activity", holder.activity);
                            parent.startActivityForResult(intentOneToOne, REQUEST_CODE);
                            parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
                        }
                    } else if (holder.activity.stateid.equals("3")) {
                        Intent intentOneToOne = new Intent(parent, InfoActivity.class);
                        intentOneToOne.putExtra("id", holder.activity.id);
                        intentOneToOne.putExtra("activity", holder.activity);
                        parent.startActivityForResult(intentOneToOne, REQUEST_CODE);
                        parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
                    } else {
                        Intent intentOneToOne = new Intent(parent, InfoActivity.class);
                        intentOneToOne.putExtra("id", holder.activity.id);
                        intentOneToOne.putExtra("activity", holder.activity);
                        parent.startActivityForResult(intentOneToOne, REQUEST_CODE);
                        parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
                    }
                }
            } catch (Exception ex) {
                // Any failure, for example a null stateid or Customer.strType making equals throw,
                // is posted to the host handler instead of escaping the click.
                parent.hdMain.sendMessage(new MyResult(CurriculumByTodayView.this, ex).toMessage());
            }
        }
    };

    /**
     * Fetches the server date on the worker thread and rebuilds the list header from it.
     */
    protected class bindDateTimeRunnable extends MyRunnable {
        public bindDateTimeRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public bindDateTimeRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        /**
         * Returns the DAL result unchanged; success reads its Data as a Date.
         */
        @Override
        protected MyResult deal() throws Exception {
            try {
                return SBaseDataDAL.getDateTime(context);
            } catch (Exception ex) {
                throw ex;
            }
        }

        @SuppressLint("InflateParams")
        @Override
        protected void success(MyResult result) throws Exception {
            try {
                // The old header is removed first, so repeated refreshes leave a single header
                // instead of a stack of them.
                if (vLessonListHeader != null) {
                    wfflLessonList.removeHeaderView(vLessonListHeader);
                    vLessonListHeader = null;
                }

                SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
                Date date = (Date) result.Data;

                // Inflated with the host activity as context and no root, then filled with the
                // yyyy-MM-dd date and the weekday string from DateTimeDAL.
                vLessonListHeader = LayoutInflater.from(parent).inflate(R.layout.self_vw_main_curriculumbytoday_lessonlist_header, null);
                TextView tvDate = (TextView) vLessonListHeader.findViewById(R.id.tvDateForMainCurriculumByTodayLessonListHeaderVW);
                tvDate.setText(dfDate.format(date));
                TextView tvWeek = (TextView) vLessonListHeader.findViewById(R.id.tvWeekForMainCurriculumByTodayLessonListHeaderVW);
                tvWeek.setText(DateTimeDAL.getDayOfWeekChinessString(date));

                // Added only after its texts are set.
                wfflLessonList.addHeaderView(vLessonListHeader);
            } catch (Exception ex) {
                throw ex;
            }
        }
    }

    /**
     * Load-more: fetches the next page of up to 10 of today's lessons and appends any that are not
     * already listed.
     */
    protected class bindLessonListRunnable extends MyRunnable {
        public bindLessonListRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public bindLessonListRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception {
            try {
                SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                // Today is the server's date when it is available and the device's date otherwise;
                // it is sent as yyyy-MM-dd.
                MyResult resultTMP = SBaseDataDAL.getDateTime(context);
                if (resultTMP.State) {
                    date = (Date) resultTMP.Data;
                }

                String strOrder = "";
                // The page starts at the offset left by earlier fetches. It is read here on the
                // worker thread and advanced in success.
                int intStart = intLessonListBottom;
                int intCount = 10;
                // Admins query by organization id. Every other user type, teacher or not, queries
                // with their own id through the teacher lookup.
                if (Customer.strType.equals("admin")) {
                    return SSubjectDAL.getLessonListByOrgAndDate(context, Customer.strOrgID, dfDate.format(date), strOrder, intStart, intCount);
                } else if (Customer.strType.equals("teacher")) {
                    return SSubjectDAL.getLessonListByTeacherAndDate(context, Customer.strID, dfDate.format(date), strOrder, intStart, intCount);
                } else {
                    return SSubjectDAL.getLessonListByTeacherAndDate(context, Customer.strID, dfDate.format(date), strOrder, intStart, intCount);
                }
            } catch (Exception ex) {
                throw ex;
            }
        }

        @Override
        protected void success(MyResult result) throws Exception {
            try {
                // A Code above zero is taken to mean Data holds the lesson list; otherwise nothing
                // is appended.
                if (result.Code > 0) {
                    ArrayList<SLesson> lessons = (ArrayList<SLesson>) result.Data;

                    List<HashMap<String, Object>> oLessonsTMP = new ArrayList<>();
                    for (SLesson lesson : lessons) {
                        try {
                            // skip lessons already shown in the list
                            boolean flag = true;
                            // Compares ids only against lesson rows already in oLessones; activity
                            // rows are passed over by the key check. The scan runs once per
                            // returned lesson, so its cost grows with the list size times the page
                            // size.
                            for (Map<String, Object> oLesson : oLessones) {
                                try {
                                    if (oLesson.containsKey("lesson")) {
                                        if (((SLesson) oLesson.get("lesson")).id.equals(lesson.id)) {
                                            flag = false;
                                            break;
                                        }
                                    }
                                } catch (Exception ex) {
                                }
                            }

                            if (flag) {
                                HashMap<String, Object> oLesson = new HashMap<>();
                                oLesson.put("lesson", lesson);
                                oLessonsTMP.add(oLesson);
                            }
                            // The offset counts every lesson the server returned, skipped
                            // duplicates included, so the next page starts after this one.
                            // Example: at offset 10, a page of 10 with 3 already shown adds 7 rows
                            // and moves the offset to 20.
                            intLessonListBottom = intLessonListBottom + 1;
                        } catch (Exception ex) {
                        }
                    }

                    // New rows go at the end, under the list's lock, and the adapter is notified
                    // in the same block.
                    synchronized (oLessones) {
                        oLessones.addAll(oLessonsTMP);
                        fsaLessonList.notifyDataSetChanged();
                    }
                }
            } catch (Exception ex) {
                throw ex;
            }
        }

        /**
         * Hides the busy indicator and tells the list the load-more is done before the base finish
         * runs. Errors here are posted instead of thrown.
         */
        @Override
        protected void finish() {
            try {
                rlRefreshLessonList.setVisibility(View.GONE);
                wfflLessonList.doneMore();
            } catch (Exception ex) {
                hdMain.sendMessage(new MyResult(this, ex).toMessage());
            }

            super.finish();
        }
    }

    /**
     * First step of a full refresh: fetches all of today's activities and then hands over to the
     * lesson refresh.
     */
    protected class refreshActivityListRunnable extends MyRunnable {
        public refreshActivityListRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public refreshActivityListRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception {
            try {
                SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                MyResult resultTMP = SBaseDataDAL.getDateTime(context);
                if (resultTMP.State) {
                    date = (Date) resultTMP.Data;
                }

                String strOrder = "";
                int intStart = 0;
                // Start 0 and count 10000 ask for the whole day in one call, so activities are not
                // paged the way lessons are.
                int intCount = 10000;
                // Same admin-by-organization, others-by-own-id choice as the lesson fetches.
                if (Customer.strType.equals("admin")) {
                    return SActivityDAL.getActivityListByOrgAndDate(context, Customer.strOrgID, dfDate.format(date), strOrder, intStart, intCount);
                } else if (Customer.strType.equals("teacher")) {
                    return SActivityDAL.getActivityListByTeacherAndDate(context, Customer.strID, dfDate.format(date), strOrder, intStart, intCount);
                } else {
                    return SActivityDAL.getActivityListByTeacherAndDate(context, Customer.strID, dfDate.format(date), strOrder, intStart, intCount);
                }
            } catch (Exception ex) {
                throw ex;
            }
        }

        @Override
        protected void success(MyResult result) throws Exception {
            try {
                // The previous activities are dropped on every result, so activities that no
                // longer exist are not shown again.
                oActivitys.clear();
                // With a Code of zero or below, oActivitys stays empty after the clear above.
                if (result.Code > 0) {
                    ArrayList<SActivity> activitys = (ArrayList<SActivity>) result.Data;

                    for (SActivity activity : activitys) {
                        try {
                            HashMap<String, Object> oActivity = new HashMap<>();
                            oActivity.put("activity", activity);
                            oActivitys.add(oActivity);
                        } catch (Exception ex) {
                        }
                    }
                }
            } catch (Exception ex) {
                throw ex;
            }
        }

        /**
         * A failed fetch also leaves no activities, so the following lesson refresh shows lessons
         * only.
         */
        @Override
        protected void defeat(MyResult result) throws Exception {
            oActivitys.clear();
            super.defeat(result);
        }

        /**
         * Resets the offset and starts the lesson refresh, which merges oActivitys into the
         * rendered list; this is what turns the activity fetch and the lesson fetch into one
         * chain.
         */
        @Override
        protected void finish() {
            try {
                intLessonListBottom = 0;
                new Thread(new refreshLessonListRunnable(parent, parent.hdMain, parent.pdMain)).start();
            } catch (Exception ex) {
                hdMain.sendMessage(new MyResult(this, ex).toMessage());
            }

            super.finish();
        }
    }

    /**
     * Second step of a full refresh: fetches the first page of lessons and replaces the rendered
     * rows with the activities followed by those lessons.
     */
    protected class refreshLessonListRunnable extends MyRunnable {
        public refreshLessonListRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public refreshLessonListRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception {
            try {
                SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                MyResult resultTMP = SBaseDataDAL.getDateTime(context);
                if (resultTMP.State) {
                    date = (Date) resultTMP.Data;
                }

                String strOrder = "";
                // The offset is 0 here, because both callers reset it before starting this
                // runnable.
                int intStart = intLessonListBottom;
                int intCount = 10;
                if (Customer.strType.equals("admin")) {
                    return SSubjectDAL.getLessonListByOrgAndDate(context, Customer.strOrgID, dfDate.format(date), strOrder, intStart, intCount);
                } else if (Customer.strType.equals("teacher")) {
                    return SSubjectDAL.getLessonListByTeacherAndDate(context, Customer.strID, dfDate.format(date), strOrder, intStart, intCount);
                } else {
                    return SSubjectDAL.getLessonListByTeacherAndDate(context, Customer.strID, dfDate.format(date), strOrder, intStart, intCount);
                }
            } catch (Exception ex) {
                throw ex;
            }
        }

        @Override
        protected void success(MyResult result) throws Exception {
            try {
                // Unlike load-more, no duplicate check is needed here, because the list is cleared
                // before the rows are added.
                if (result.Code > 0) {
                    ArrayList<SLesson> lessons = (ArrayList<SLesson>) result.Data;

                    List<HashMap<String, Object>> oLessonsTMP = new ArrayList<>();
                    for (SLesson lesson : lessons) {
                        try {
                            HashMap<String, Object> oLesson = new HashMap<>();
                            oLesson.put("lesson", lesson);
                            oLessonsTMP.add(oLesson);
                            // The offset advances per lesson, so after a page of 10 it reads 10
                            // and the next load-more asks for the following page.
                            intLessonListBottom = intLessonListBottom + 1;
                        } catch (Exception ex) {
                        }
                    }

                    // Activities are added before lessons, so they always lead the list. The empty
                    // panel shows only when both are empty.
                    synchronized (oLessones) {
                        oLessones.clear();
                        oLessones.addAll(oActivitys);
                        oLessones.addAll(oLessonsTMP);
                        if (oLessones.size() == 0) {
                            rlEmptyLessonList.setVisibility(View.VISIBLE);
                        } else {
                            rlEmptyLessonList.setVisibility(View.GONE);
                        }
                        fsaLessonList.notifyDataSetChanged();
                    }
                } else {
                    // With no lessons returned, the list shows only the activities.
                    synchronized (oLessones) {
                        oLessones.clear();
                        oLessones.addAll(oActivitys);
                        if (oLessones.size() == 0) {
                            rlEmptyLessonList.setVisibility(View.VISIBLE);
                        } else {
                            rlEmptyLessonList.setVisibility(View.GONE);
                        }
                        fsaLessonList.notifyDataSetChanged();
                    }
                }
            } catch (Exception ex) {
                throw ex;
            }
        }

        /**
         * A failed lesson fetch still shows the current activities, not the lessons from before
         * the refresh.
         */
        @Override
        protected void defeat(MyResult result) throws Exception {
            try {
                synchronized (oLessones) {
                    oLessones.clear();
                    oLessones.addAll(oActivitys);
                    if (oLessones.size() == 0) {
                        rlEmptyLessonList.setVisibility(View.VISIBLE);
                    } else {
                        rlEmptyLessonList.setVisibility(View.GONE);
                    }
                    fsaLessonList.notifyDataSetChanged();
                }
            } catch (Exception ex) {
                throw ex;
            }
        }

        /**
         * Restores the header's pull prompt, hides the busy indicator and ends the list's refresh
         * state; errors are posted to the handler before the base finish runs.
         */
        @Override
        protected void finish() {
            try {
                if (vLessonListHeader != null) {
                    ((TextView) vLessonListHeader.findViewById(R.id.tvRefreshForMainCurriculumByTodayLessonListHeaderVW)).setText("松开之后刷新数据...");
                }
                rlRefreshLessonList.setVisibility(View.GONE);
                wfflLessonList.doneRefresh();
            } catch (Exception ex) {
                hdMain.sendMessage(new MyResult(this, ex).toMessage());
            }

            super.finish();
        }
    }
}
