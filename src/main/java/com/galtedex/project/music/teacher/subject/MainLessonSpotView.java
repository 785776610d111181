/*
 * Shows a lesson's "spots" (entries that may carry a picture, a video cover and a text) as a paged
 * grid. The grid supports pull-to-refresh and load-more, and the view also has buttons that open
 * capture, commit and spot-list screens. Each load runs SSubjectDAL.getLessonSpotListByLesson on a
 * new thread through a MyRunnable subclass. Its success() step fills the shared oSpots list and
 * its finish() step hides the loading overlay and ends the pull gesture. A refresh resets the
 * paging offset intSpotListBottom and replaces the list. A load-more reads that offset, appends
 * only ids not already shown, and advances the offset. SpotSimpleAdapter and SpotViewHolder draw
 * each entry from that same list.
 */
package com.galtedex.project.music.teacher.subject;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.cj5260.common.control.PullToRefreshView;
import com.cj5260.common.control.SinkingView;
import com.cj5260.common.dal.UnitDAL;
import com.galtedex.project.music.teacher.other.multimedia.Capture001Activity;
import com.galtedex.project.music.teacher.other.multimedia.Commit003Activity;
import com.galtedex.project.music.teacher.task.SpotInfoActivity;
import com.galtedex.project.musicforteacher.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.control.business.extend.MyRunnable;
import lib.control.business.extend.MyView;
import lib.dal.business.server.SSubjectDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SLessonSpot;

public class MainLessonSpotView extends MyView implements PullToRefreshView.OnFooterRefreshListener,
    PullToRefreshView.OnHeaderRefreshListener
{
    //region 变量
    private String lessonid = "";
    /**
     * An empty taskid means no task. bindData(), refreshData() and both success() steps only make
     * the buttons visible when taskid is non-empty.
     */
    private String taskid = "";

    private Button btnAppendSpot;
    private Button btnSpotList;
    private RelativeLayout rlRefreshSpotList;
    private PullToRefreshView ptrSpotList;
    private GridView gvSpotList;
    /**
     * Paging offset passed as the start index to the next load. It is reset to 0 by a refresh and
     * advanced by one for each returned spot whose id does not start with "C".
     */
    private int intSpotListBottom = 0;
    /**
     * Backing list of the grid. The adapter holds this same list object, so it must be changed in
     * place (clear/addAll) and followed by notifyDataSetChanged(). Reassigning it would leave the
     * adapter showing the old list. Writers lock on it.
     */
    private List<Map<String, Object>> oSpots = new ArrayList<Map<String, Object>>();
    /**
     * Created in init() over oSpots. The runnables call notifyDataSetChanged() on it after each
     * change to the list.
     */
    private SpotSimpleAdapter fsaSpotList;
    //endregion

    //region 构造函数
    public MainLessonSpotView(Context context, String lessonid, String taskid, int REQUEST_CODE)
    {
        // The ids are stored before super.create(), so any step that create() runs already sees
        // the lesson and task. Any exception is not rethrown but sent as a MyResult message to the
        // parent's handler.
        super(context, REQUEST_CODE);
        try
        {
            this.lessonid = lessonid;
            this.taskid = taskid;

            // The root layout is inflated before super.create() so that init() can look up child
            // views in vMain.
            vMain = inflater.inflate(R.layout.self_vw_subject_main_lessonspot, null);

            super.create();
        }
        catch (Exception err)
        {
            this.parent.hdMain.sendMessage(new MyResult(this, err).toMessage());
        }
    }

    /**
     * Same setup as the first constructor, with the attributes passed on to MyView.
     */
    public MainLessonSpotView(Context context, String lessonid, String taskid, int REQUEST_CODE, AttributeSet attrs)
    {
        super(context, REQUEST_CODE, attrs);
        try
        {
            this.lessonid = lessonid;
            this.taskid = taskid;

            vMain = inflater.inflate(R.layout.self_vw_subject_main_lessonspot, null);

            super.create();
        }
        catch (Exception err)
        {
            this.parent.hdMain.sendMessage(new MyResult(this, err).toMessage());
        }
    }

    /**
     * Same setup as the first constructor, with attributes and default style passed on to MyView.
     */
    public MainLessonSpotView(Context context, String lessonid, String taskid, int REQUEST_CODE, AttributeSet attrs, int defStyle)
    {
        super(context, REQUEST_CODE, attrs, defStyle);
        try
        {
            this.lessonid = lessonid;
            this.taskid = taskid;

            vMain = inflater.inflate(R.layout.self_vw_subject_main_lessonspot, null);

            super.create();
        }
        catch (Exception err)
        {
            this.parent.hdMain.sendMessage(new MyResult(this, err).toMessage());
        }
    }
    //endregion

    //region 事件
    @Override
    public void onHeaderRefresh(PullToRefreshView view)
    {
        try
        {
            // Only a PullToRefreshView whose tag is the string "1" triggers a reload. A view with
            // any other tag is ignored, and a view with no tag throws, and that error is sent to
            // the handler.
            if (view.getTag().toString().equals("1"))
            {
                // The offset is zeroed before the thread starts, so deal() requests the first page
                // from index 0.
                this.intSpotListBottom = 0;
                new Thread(new refreshLessonSpotListRunnable(this.parent, this.parent.hdMain, this.parent.pdMain)).start();
            }
        }
        catch (Exception err)
        {
            this.parent.hdMain.sendMessage(new MyResult(this, err).toMessage());
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view)
    {
        try
        {
            if (view.getTag().toString().equals("1"))
            {
                // Load-more keeps the current offset. bindLessonSpotListRunnable appends the next
                // page after what is already shown.
                new Thread(new MainLessonSpotView.bindLessonSpotListRunnable(this.parent, this.parent.hdMain, this.parent.pdMain)).start();
            }
        }
        catch (Exception err)
        {
            this.parent.hdMain.sendMessage(new MyResult(this, err).toMessage());
        }
    }
    //endregion

    //region 继承函数
    @Override
    public void destroy() throws Exception
    {
        try
        {
            // Clearing under the same lock the runnables use means a load that finishes during
            // teardown cannot interleave with this clear.
            synchronized (this.oSpots)
            {
                this.oSpots.clear();
            }
        }
        catch (Exception err)
        {
            throw err;
        }
        finally
        {
            // super.destroy() runs in finally, so the base teardown still happens when clearing
            // the list throws.
            super.destroy();
        }
    }

    @Override
    protected void init() throws Exception
    {
        try
        {
            this.btnAppendSpot = (Button) this.vMain.findViewById(R.id.btnAppendSpotForSubjectMainLessonSpotVW);
            this.btnSpotList = (Button) this.vMain.findViewById(R.id.btnSpotListForSubjectMainLessonSpotVW);
            this.rlRefreshSpotList = (RelativeLayout) this.vMain.findViewById(R.id.rlRefreshSpotListForSubjectMainLessonSpotVW);
            this.ptrSpotList = (PullToRefreshView) this.vMain.findViewById(R.id.ptrSpotListForSubjectMainLessonSpotVW);
            this.ptrSpotList.setOnHeaderRefreshListener(this);
            this.ptrSpotList.setOnFooterRefreshListener(this);
            // Seeds the header's "last updated" text with the current time. Each header refresh
            // replaces it in refreshLessonSpotListRunnable.finish().
            this.ptrSpotList.setLastUpdated(new Date().toLocaleString());
            this.gvSpotList = (GridView) this.vMain.findViewById(R.id.gvSpotListForSubjectMainLessonSpotVW);
            // The adapter wraps the oSpots list object itself, not a copy.
            this.fsaSpotList = new SpotSimpleAdapter(this.oSpots);
            this.gvSpotList.setAdapter(this.fsaSpotList);
        }
        catch (Exception err)
        {
            throw err;
        }
    }

    @Override
    protected void bindParam(Bundle param) throws Exception
    {
    }

    @Override
    protected void bindListener() throws Exception
    {
        try
        {
            this.btnAppendSpot.setOnClickListener(btnAppendSpotOnClickListener);
            this.btnAppendSpot.setOnLongClickListener(btnAppendSpotOnLongClickListener);
            this.btnSpotList.setOnClickListener(btnSpotListOnClickListener);
        }
        catch (Exception err)
        {
            throw err;
        }
    }

    @Override
    protected void bindData() throws Exception
    {
        try
        {
            // The buttons are only shown here, never hidden. With an empty taskid they keep the
            // visibility set in the layout.
            if (!this.taskid.equals(""))
            {
                this.btnAppendSpot.setVisibility(View.VISIBLE);
                this.btnSpotList.setVisibility(View.VISIBLE);
            }

            // The first load goes through the append path. It starts at the current offset, which
            // is 0 for a new view.
            this.bindSpotList();
        }
        catch (Exception err)
        {
            throw err;
        }
    }

    @Override
    public void refreshData() throws Exception
    {
        try
        {
            // Unlike bindData(), this also hides the list button when there is no task. A
            // successful refresh shows it again only when there is a task.
            if (this.taskid.equals(""))
                this.btnSpotList.setVisibility(View.GONE);
            else
                this.btnSpotList.setVisibility(View.VISIBLE);

            this.refreshSpotList();
        }
        catch (Exception err)
        {
            throw err;
        }
    }

    protected void refreshSpotList() throws Exception
    {
        try
        {
            // The offset must be zeroed before the thread starts, because deal() reads it as its
            // start index.
            this.intSpotListBottom = 0;

            // The overlay stays visible until the runnable's finish() hides it.
            this.rlRefreshSpotList.setVisibility(View.VISIBLE);
            new Thread(new refreshLessonSpotListRunnable(this.parent, this.parent.hdMain, this.parent.pdMain)).start();
        }
        catch (Exception err)
        {
            throw err;
        }
    }

    protected void bindSpotList() throws Exception
    {
        try
        {
            this.rlRefreshSpotList.setVisibility(View.VISIBLE);
            new Thread(new MainLessonSpotView.bindLessonSpotListRunnable(this.parent, this.parent.hdMain, this.parent.pdMain)).start();
        }
        catch (Exception err)
        {
            throw err;
        }
    }
    //endregion

    //region 单击事件定义
    private View.OnClickListener btnAppendSpotOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            try
            {
                // Hiding the keyboard is in its own try with an empty catch. getCurrentFocus()
                // returns null when nothing has focus, and that failure must not stop the screen
                // from opening.
                parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            catch (Exception err)
            {
            }

            try
            {
                // A tap opens the capture screen. The "target" extra names the commit step to go
                // to next, and most id extras are passed as empty strings.
                Intent iMain = new Intent(parent, Capture001Activity.class);
                iMain.putExtra("studentfilter", "");
                iMain.putExtra("taskid", "");
                // Casting parent to MainActivity means this view only works inside that activity.
                // In any other host the cast throws, and the error is sent to the handler.
                iMain.putExtra("tagid", ((MainActivity)parent).lesson.tagid);
                iMain.putExtra("teacherids", "");
                iMain.putExtra("studentids", "");
                iMain.putExtra("parentids", "");
                iMain.putExtra("extendid", ((MainActivity)parent).id);
                iMain.putExtra("target", "commit003");
                // REQUEST_CODE comes from the constructor, so the host activity receives the
                // result under the code it chose.
                parent.startActivityForResult(iMain, REQUEST_CODE);
                parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
            }
            catch (Exception err)
            {
                parent.hdMain.sendMessage(new MyResult(MainLessonSpotView.this,err).toMessage());
            }
        }
    };
    private View.OnLongClickListener btnAppendSpotOnLongClickListener = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View view)
        {
            try
            {
                parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            catch (Exception err)
            {
            }

            try
            {
                // A long press skips capture and opens the commit screen directly, with several
                // pictures allowed. The lesson id goes under "lessonid" here, while the tap path
                // sends it as "extendid".
                Intent iMain = new Intent(parent, Commit003Activity.class);
                iMain.putExtra("multiplepicture", true);
                iMain.putExtra("studentfilter", "");
                iMain.putExtra("taskid", "");
                iMain.putExtra("tagid", ((MainActivity)parent).lesson.tagid);
                iMain.putExtra("teacherids", "");
                iMain.putExtra("studentids", "");
                iMain.putExtra("parentids", "");
                iMain.putExtra("lessonid", ((MainActivity)parent).id);
                parent.startActivityForResult(iMain, REQUEST_CODE);
                parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
            }
            catch (Exception err)
            {
                parent.hdMain.sendMessage(new MyResult(MainLessonSpotView.this,err).toMessage());
            }

            // Returning true consumes the long press, so a normal click does not also fire after
            // it.
            return true;
        }
    };
    private View.OnClickListener btnSpotListOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            try
            {
                parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            catch (Exception err)
            {
            }

            try
            {
                // Opens the full spot list for the lesson, with capture enabled and a filter
                // string that has an empty privacy value.
                Intent iMain = new Intent(parent, SpotListActivity.class);
                iMain.putExtra("id", ((MainActivity)parent).id);
                iMain.putExtra("capture", true);
                iMain.putExtra("filter", "{privacy:''}");
                parent.startActivityForResult(iMain, REQUEST_CODE);
                parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
            }
            catch (Exception err)
            {
                parent.hdMain.sendMessage(new MyResult(MainLessonSpotView.this,err).toMessage());
            }
        }
    };
    private View.OnClickListener SpotListItemOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            try
            {
                parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            catch (Exception err)
            {
            }

            try
            {
                // The tapped view's tag is the SpotViewHolder that SpotViewHolder's constructor
                // stored on it. holder.spot is the spot the adapter last bound to that view.
                MainLessonSpotView.SpotViewHolder holder = (MainLessonSpotView.SpotViewHolder)view.getTag();
                Intent iMain = new Intent(parent, SpotInfoActivity.class);
                iMain.putExtra("id", holder.spot.id);
                iMain.putExtra("lessonspot", holder.spot);
                parent.startActivityForResult(iMain, REQUEST_CODE);
                parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
            }
            catch (Exception err)
            {
                parent.hdMain.sendMessage(new MyResult(MainLessonSpotView.this, err).toMessage());
            }
        }
    };
    //endregion

    //region 线程定义
    protected class refreshLessonSpotListRunnable extends MyRunnable
    {
        public refreshLessonSpotListRunnable(Context context, Handler hdMain)
        {
            super(context, hdMain);
        }

        public refreshLessonSpotListRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
        {
            super(context, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception
        {
            try
            {
                // Empty privacy and order strings are passed through unchanged. The page size is
                // fixed at 12.
                String strPrivacy = "";
                String strOrder = "";
                int intStart = MainLessonSpotView.this.intSpotListBottom;
                int intCount = 12;

                // Runs on the thread started by refreshSpotList() or onHeaderRefresh(). The offset
                // is read when the thread runs, which is why callers set it before start().
                return SSubjectDAL.getLessonSpotListByLesson(this.context, MainLessonSpotView.this.lessonid, strPrivacy, strOrder, intStart, intCount);
            }
            catch (Exception err)
            {
                throw err;
            }
        }

        @Override
        protected void success(MyResult result) throws Exception
        {
            try
            {
                // A Code above 0 means the fetch succeeded. Any other code empties the grid.
                if (result.Code > 0)
                {
                    if (!MainLessonSpotView.this.taskid.equals(""))
                        MainLessonSpotView.this.btnSpotList.setVisibility(View.VISIBLE);
                    // On success, Data is expected to be an ArrayList of SLessonSpot. Any other
                    // type makes the cast throw, and the exception is rethrown.
                    ArrayList<SLessonSpot> spots = (ArrayList<SLessonSpot>)result.Data;
                    // The new page is built in a temporary list and then swapped into oSpots under
                    // the lock, so the grid never sees a half-built list.
                    List<HashMap<String, Object>> oSpotsTMP = new ArrayList<HashMap<String, Object>>();

                    for (SLessonSpot spot : spots)
                    {
                        try
                        {
                            HashMap<String, Object> oSpot = new HashMap<String, Object>();
                            oSpot.put("lessonspot", spot);
                            oSpotsTMP.add(oSpot);

                            // Only ids without a leading "C" advance the offset. For example, a
                            // page of 12 spots with 2 "C" ids leaves the offset at 10, so the next
                            // load-more starts at index 10.
                            if (!spot.id.startsWith("C"))
                                MainLessonSpotView.this.intSpotListBottom++;
                        }
                        catch (Exception err)
                        {
                        }
                    }

                    // A refresh replaces the list. Clear, fill and notify happen together under
                    // the lock.
                    synchronized (MainLessonSpotView.this.oSpots)
                    {
                        MainLessonSpotView.this.oSpots.clear();
                        MainLessonSpotView.this.oSpots.addAll(oSpotsTMP);
                        MainLessonSpotView.this.fsaSpotList.notifyDataSetChanged();
                    }
                }
                else
                    synchronized (MainLessonSpotView.this.oSpots)
                {
                    // On failure the list is emptied rather than left stale.
                    MainLessonSpotView.this.oSpots.clear();
                    MainLessonSpotView.this.fsaSpotList.notifyDataSetChanged();
                }
            }
            catch (Exception err)
            {
                throw err;
            }
        }

        @Override
        protected void finish()
        {
            try
            {
                // Runs after a refresh whether or not it succeeded. It hides the overlay and
                // stamps the header with the current time. A failure here is sent to the handler,
                // and super.finish() still runs.
                MainLessonSpotView.this.rlRefreshSpotList.setVisibility(View.GONE);
                MainLessonSpotView.this.ptrSpotList.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
            }
            catch (Exception err)
            {
                this.hdMain.sendMessage(new MyResult(this,err).toMessage());
            }
            super.finish();
        }
    }

    protected class bindLessonSpotListRunnable extends MyRunnable
    {
        public bindLessonSpotListRunnable(Context context, Handler hdMain)
        {
            super(context, hdMain);
        }

        public bindLessonSpotListRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
        {
            super(context, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception
        {
            try
            {
                String strPrivacy = "";
                String strOrder = "";
                // The offset is whatever earlier loads left, so the request continues after the
                // spots already counted.
                int intStart = MainLessonSpotView.this.intSpotListBottom;
                int intCount = 12;

                return SSubjectDAL.getLessonSpotListByLesson(this.context, MainLessonSpotView.this.lessonid, strPrivacy, strOrder, intStart, intCount);
            }
            catch (Exception err)
            {
                throw err;
            }
        }

        @Override
        protected void success(MyResult result) throws Exception
        {
            try
            {
                if (result.Code > 0)
                {
                    if (!MainLessonSpotView.this.taskid.equals(""))
                        MainLessonSpotView.this.btnSpotList.setVisibility(View.VISIBLE);
                    ArrayList<SLessonSpot> spots = (ArrayList<SLessonSpot>)result.Data;
                    List<HashMap<String, Object>> oSpotsTMP = new ArrayList<HashMap<String, Object>>();

                    for (SLessonSpot spot : spots)
                    {
                        // A spot is added only if no spot already in oSpots has the same id. Pages
                        // that overlap are therefore not shown twice, but the check does not look
                        // at other spots in the same page.
                        boolean blnNew = true;

                        try
                        {
                            // A list entry that is not a valid SLessonSpot map throws inside this
                            // loop and is skipped, so it cannot block the comparison with the
                            // other entries.
                            for (Map<String, Object> oSpot : MainLessonSpotView.this.oSpots)
                            {
                                try
                                {
                                    SLessonSpot oLessonSpot = (SLessonSpot)oSpot.get("lessonspot");
                                    if (oLessonSpot.id.equals(spot.id))
                                    {
                                        blnNew = false;
                                        break;
                                    }
                                }
                                catch (Exception err)
                                {
                                }
                            }
                            if (blnNew)
                            {
                                HashMap<String, Object> oLessonSpot = new HashMap<String, Object>();
                                oLessonSpot.put("lessonspot", spot);
                                oSpotsTMP.add(oLessonSpot);
                            }

                            // The offset advances even for a duplicate spot. This keeps the start
                            // index in line with the number of rows returned, whatever is
                            // displayed. For example, 12 returned spots, 3 of them already shown
                            // and none starting with "C", add 9 to the grid and 12 to the offset.
                            if (!spot.id.startsWith("C"))
                                MainLessonSpotView.this.intSpotListBottom++;
                        }
                        catch (Exception err)
                        {
                        }
                    }

                    // Load-more appends and never clears the list.
                    synchronized (MainLessonSpotView.this.oSpots)
                    {
                        MainLessonSpotView.this.oSpots.addAll(oSpotsTMP);
                        MainLessonSpotView.this.fsaSpotList.notifyDataSetChanged();
                    }
                }
                else
                    synchronized (MainLessonSpotView.this.oSpots)
                {
                    // On a failed load-more the current list is kept and only redrawn.
                    MainLessonSpotView.this.fsaSpotList.notifyDataSetChanged();
                }
            }
            catch (Exception err)
            {
                throw err;
            }
        }

        @Override
        protected void finish()
        {
            try
            {
                MainLessonSpotView.this.rlRefreshSpotList.setVisibility(View.GONE);
                // Ends the footer gesture without changing the "last updated" text. The header
                // path is the one that sets that text.
                MainLessonSpotView.this.ptrSpotList.onFooterRefreshComplete();
            }
            catch (Exception err)
            {
                this.hdMain.sendMessage(new MyResult(this,err).toMessage());
            }
            super.finish();
        }
    }
    //endregion

    private class SpotViewHolder
    {
        /**
         * The inflated item view. It carries this holder as its tag so that the click listener and
         * recycled views can find it again.
         */
        public View item = null;
        /**
         * The spot most recently bound to this item. It is set in getView() and read by
         * SpotListItemOnClickListener.
         */
        public SLessonSpot spot = null;

        //region 课堂瞬间 - 图片
        public SinkingView svLessonSpotPicture;
        public ImageView ivLessonSpotPicture;
        //endregion

        //region 课堂瞬间 - 视频
        public SinkingView svLessonSpotVideoCover;
        public ImageView ivLessonSpotVideoCover;
        public ImageView ivLessonSpotVideoTip;
        //endregion

        //region 课堂瞬间 - 观点
        public ImageView ivLessonSpotTwitterTip;
        //endregion

        public SpotViewHolder()
        {
            // Each holder inflates its own item layout. The adapter creates a holder only when it
            // has no view to recycle.
            this.item = inflater.inflate(R.layout.self_vw_subject_main_lessonspot_spotlist_item, null);

            this.svLessonSpotPicture = (SinkingView)item.findViewById(R.id.svPictureForSubjectMainLessonSpotSpotListItemVW);
            this.ivLessonSpotPicture = (ImageView)item.findViewById(R.id.ivPictureForSubjectMainLessonSpotSpotListItemVW);
            this.svLessonSpotVideoCover = (SinkingView)item.findViewById(R.id.svVideoCoverForSubjectMainLessonSpotSpotListItemVW);
            this.ivLessonSpotVideoCover = (ImageView)item.findViewById(R.id.ivVideoCoverForSubjectMainLessonSpotSpotListItemVW);
            this.ivLessonSpotVideoTip = (ImageView)item.findViewById(R.id.ivVideoTipForSubjectMainLessonSpotSpotListItemVW);
            this.ivLessonSpotTwitterTip = (ImageView)item.findViewById(R.id.ivTwitterTipForSubjectMainLessonSpotSpotListItemVW);

            // Tagging the view with the holder lets getView() reuse it and lets the item click
            // listener open the right spot.
            this.item.setTag(this);
            this.item.setOnClickListener(SpotListItemOnClickListener);
        }
    }

    private class SpotSimpleAdapter extends SimpleAdapter
    {
        private List<? extends Map<String, ?>> datas;

        public SpotSimpleAdapter(List<? extends Map<String, ?>> datas)
        {
            // Layout resource 0 and the empty from/to arrays are never used by SimpleAdapter's own
            // binding, because getView() is fully overridden.
            super(parent, datas, 0, new String[]{}, new int[]{});
            this.datas = datas;
        }

        /**
         * Binds one entry. Picture and video-cover views are shown or hidden depending on the
         * spot's data. The text tip is shown only when the spot has text and both the picture and
         * the video cover are hidden, and this check reads the visibility set earlier in the same
         * call.
         */
        @Override
        public View getView(int position, View item, ViewGroup parent)
        {
            MainLessonSpotView.SpotViewHolder holder;
            // A null item means there is no view to recycle, so a new holder and view are made.
            // Otherwise the holder is read back from the recycled view's tag.
            if (item == null)
            {
                holder = new MainLessonSpotView.SpotViewHolder();
                item = holder.item;
            }
            else
                holder = (MainLessonSpotView.SpotViewHolder)item.getTag();

            // Entries without a "lessonspot" key fall to the else branch, which hides every media
            // view.
            if (this.datas.get(position).containsKey("lessonspot"))
            {
                //region 绑定数据 - 课堂瞬间
                holder.spot = (SLessonSpot)this.datas.get(position).get("lessonspot");

                //region 课堂瞬间 - 图片
                holder.svLessonSpotPicture.clear();
                // The picture is hidden when the list is empty or its first path is blank. Only
                // the first picture is ever drawn.
                if (holder.spot.pictures.size() == 0 || holder.spot.pictures.get(0).trim().equals(""))
                {
                    holder.svLessonSpotPicture.setVisibility(View.GONE);
                    holder.ivLessonSpotPicture.setVisibility(View.GONE);
                }
                else
                {
                    holder.svLessonSpotPicture.setVisibility(View.VISIBLE);
                    holder.ivLessonSpotPicture.setVisibility(View.VISIBLE);

                    if (holder.spot.pictures.get(0).trim().startsWith("http://"))
                    {
                        holder.svLessonSpotPicture.setTag("");

                        // The placeholder is set only when the image view's tag holds a different
                        // path. A recycled view that is already showing this picture is not reset,
                        // but loadBitmap is still called every time.
                        if (holder.ivLessonSpotPicture.getTag() == null ||
                            !holder.ivLessonSpotPicture.getTag().toString().equals(holder.spot.pictures.get(0).trim()))
                        {
                            holder.ivLessonSpotPicture.setImageResource(R.drawable.self_common_image_layout_loading_bg);
                            holder.ivLessonSpotPicture.setTag(holder.spot.pictures.get(0).trim());

                        }
                        MainLessonSpotView.this.parent.loadBitmap(holder.spot.pictures.get(0).trim(), holder.ivLessonSpotPicture, 0,
                                UnitDAL.getPX(MainLessonSpotView.this.parent, 60f));
                    }
                    else
                    {
                        // A path that is not a URL is treated as local. strID is the spot id with
                        // every "C" removed, and the "C<strID>_" prefix is stripped from the path.
                        // For example, id "C42" with path "C42_a.jpg" gives strID "42" and path
                        // "a.jpg".
                        String strID = holder.spot.id.replace("C", "");
                        holder.svLessonSpotPicture.setTag(strID);

                        // The SinkingView is registered in the parent's svImages at most once,
                        // even though recycled views bind many times.
                        if (!MainLessonSpotView.this.parent.svImages.contains(holder.svLessonSpotPicture))
                            MainLessonSpotView.this.parent.svImages.add(holder.svLessonSpotPicture);

                        // The tag is compared with the stripped path, the same string that is
                        // passed to loadBitmap.
                        if (holder.ivLessonSpotPicture.getTag() == null ||
                            !holder.ivLessonSpotPicture.getTag().toString().equals(holder.spot.pictures.get(0).trim().replace("C" + strID + "_", "")))
                        {
                            holder.ivLessonSpotPicture.setImageResource(R.drawable.self_common_image_layout_loading_bg);
                            holder.ivLessonSpotPicture.setTag(holder.spot.pictures.get(0).trim().replace("C" + strID + "_", ""));

                        }
                        MainLessonSpotView.this.parent.loadBitmap(holder.spot.pictures.get(0).trim().replace("C" + strID + "_", ""), holder.ivLessonSpotPicture, 0,
                                UnitDAL.getPX(MainLessonSpotView.this.parent, 60f));
                    }
                }
                //endregion

                //region 课堂瞬间 - 视频
                holder.svLessonSpotVideoCover.clear();
                // A blank video string hides the cover, its SinkingView and the play tip, whatever
                // videocover holds.
                if (holder.spot.video.trim().equals(""))
                {
                    holder.svLessonSpotVideoCover.setVisibility(View.GONE);
                    holder.ivLessonSpotVideoCover.setVisibility(View.GONE);
                    holder.ivLessonSpotVideoTip.setVisibility(View.GONE);
                }
                else
                {
                    holder.svLessonSpotVideoCover.setVisibility(View.VISIBLE);
                    holder.ivLessonSpotVideoCover.setVisibility(View.VISIBLE);
                    holder.ivLessonSpotVideoTip.setVisibility(View.VISIBLE);

                    // The video cover follows the same URL or local rule as the picture, applied
                    // to the videocover string.
                    if (holder.spot.videocover.trim().startsWith("http://"))
                    {
                        holder.svLessonSpotVideoCover.setTag("");

                        if (holder.ivLessonSpotVideoCover.getTag() == null ||
                            !holder.ivLessonSpotVideoCover.getTag().toString().equals(holder.spot.videocover.trim()))
                        {
                            holder.ivLessonSpotVideoCover.setImageResource(R.drawable.self_common_image_layout_loading_bg);
                            holder.ivLessonSpotVideoCover.setTag(holder.spot.videocover.trim());

                        }
                        MainLessonSpotView.this.parent.loadBitmap(holder.spot.videocover.trim(), holder.ivLessonSpotVideoCover, 0,
                                UnitDAL.getPX(MainLessonSpotView.this.parent, 60f));
                    }
                    else
                    {
                        // For a local cover, strID is derived from the id in the same way, and the
                        // same "C<strID>_" prefix is stripped from the cover path.
                        String strID = holder.spot.id.replace("C", "");
                        holder.svLessonSpotVideoCover.setTag(strID);

                        if (!MainLessonSpotView.this.parent.svImages.contains(holder.svLessonSpotVideoCover))
                            MainLessonSpotView.this.parent.svImages.add(holder.svLessonSpotVideoCover);

                        if (holder.ivLessonSpotVideoCover.getTag() == null ||
                            !holder.ivLessonSpotVideoCover.getTag().toString().equals(holder.spot.videocover.trim().replace("C" + strID + "_", "")))
                        {
                            holder.ivLessonSpotVideoCover.setImageResource(R.drawable.self_common_image_layout_loading_bg);
                            holder.ivLessonSpotVideoCover.setTag(holder.spot.videocover.trim().replace("C" + strID + "_", ""));

                        }
                        MainLessonSpotView.this.parent.loadBitmap(holder.spot.videocover.trim().replace("C" + strID + "_", ""), holder.ivLessonSpotVideoCover, 0,
                                UnitDAL.getPX(MainLessonSpotView.this.parent, 60f));
                    }
                }
                //endregion

                //region 课堂瞬间 - 观点
                if (holder.spot.twitter.trim().equals(""))
                    holder.ivLessonSpotTwitterTip.setVisibility(View.GONE);
                else if (holder.ivLessonSpotPicture.getVisibility() == View.GONE && holder.ivLessonSpotVideoCover.getVisibility() == View.GONE)
                    holder.ivLessonSpotTwitterTip.setVisibility(View.VISIBLE);
                else
                    holder.ivLessonSpotTwitterTip.setVisibility(View.GONE);
                //endregion

                //endregion
            }
            else
            {
                //region 课堂瞬间
                holder.svLessonSpotPicture.clear();
                // Both SinkingViews are cleared as well as hidden, so a recycled view shows
                // nothing left over from its last entry.
                holder.svLessonSpotPicture.setVisibility(View.GONE);
                holder.ivLessonSpotPicture.setVisibility(View.GONE);

                holder.svLessonSpotVideoCover.clear();
                holder.svLessonSpotVideoCover.setVisibility(View.GONE);
                holder.ivLessonSpotVideoCover.setVisibility(View.GONE);
                holder.ivLessonSpotVideoTip.setVisibility(View.GONE);

                holder.ivLessonSpotTwitterTip.setVisibility(View.GONE);
                //endregion
            }
            // Returns either the recycled view or the new holder's view. Both carry the holder
            // tag.
            return item;
        }
    }
}
