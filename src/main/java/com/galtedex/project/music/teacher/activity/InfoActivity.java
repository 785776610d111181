/*
 * Shows one activity's details and lets the signed-in user share it, sign students up for it, or
 * open its spot list. bindData starts a background load of the activity named by the "id" launch
 * extra. That load's success fills the header, schedule, audience, sign-up and introduction views,
 * and its finish starts three more loads: the managing teachers, which of the user's students are
 * already enrolled, and a task lookup that decides whether btnSpot shows. Each load is a
 * MyRunnable whose deal queries the server and whose success, defeat and finish update views,
 * while the share and sign-up runnables read the shared id and activity fields. A completed
 * sign-up reruns the whole chain, and Customer.strType decides who may sign up and how students
 * are picked.
 */
package com.galtedex.project.music.teacher.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cj5260.common.dal.DateTimeDAL;
import com.cj5260.common.dal.ImageDAL;
import com.cj5260.common.dal.SystemDAL;
import com.cj5260.common.dal.UnitDAL;
import com.umeng.analytics.MobclickAgent;
import com.galtedex.project.music.teacher.other.Share001Dialog;
import com.galtedex.project.music.teacher.student.ChoseDialog;
import com.galtedex.project.musicforteacher.R;

import java.util.ArrayList;
import java.util.HashMap;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyLruCacheForBitmap;
import lib.control.business.extend.MyRunnable;
import lib.control.business.extend.MyShareToClipboardRunnable;
import lib.control.business.extend.MyShareToQQRunnable;
import lib.control.business.extend.MyShareToQQZoneRunnable;
import lib.control.business.extend.MyShareToWeiBoRunnable;
import lib.control.business.extend.MyShareToWeiXinFriendRunnable;
import lib.control.business.extend.MyShareToWeiXinRunnable;
import lib.dal.business.extend.MyImageDAL;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SActivityDAL;
import lib.dal.business.server.SBrandDAL;
import lib.dal.business.server.STaskDAL;
import lib.dal.business.server.STeacherDAL;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SActivity;
import lib.model.business.server.SBrand;
import lib.model.business.server.SOrg;
import lib.model.business.server.SStudent;
import lib.model.business.server.STeacher;

/**
 * Builds on MyActivity, whose hdMain handler, pdMain progress dialog, immMain input manager,
 * mcImageList cache, loadBitmap and fallback members are used throughout this class and its inner
 * runnables.
 */
public class InfoActivity extends MyActivity
{
    /**
     * Set once when the instance is created and passed to every runnable and dialog; listeners
     * cast it back to Activity to reach getCurrentFocus.
     */
    private Context context = InfoActivity.this;

    /**
     * Server ID of the shown activity, read from the "id" extra in bindParam; it stays empty when
     * the extra is missing, and it is sent with every server call, the spot intent and each
     * analytics event label.
     */
    private String id = "";
    /**
     * Assigned only in bindActivityInfoRunnable.success when the load reports Code > 0; the share
     * runnables and the spot click read it later, so they depend on that load having succeeded
     * first.
     */
    private SActivity activity = null; // 活动信息

    /**
     * Created lazily on the first share click and then reused; share handlers call hide() rather
     * than dismiss() so the same instance can be shown again, and onDestroy dismisses it.
     */
    private Share001Dialog dgShare = null;
    /**
     * Student chooser for parents with more than one child; created on first use and then
     * refreshed with new params instead of being rebuilt.
     */
    public ChoseDialog dgChoseStudent = null;

    /**
     * The view references below are looked up once in init and shared by every runnable and
     * listener; runnables reach them through the outer instance.
     */
    private ImageView ivReturn = null;
    private TextView tvShare = null;
    private ImageView ivBanner = null;
    private TextView tvDate = null;
    private TextView tvWeek = null;
    private TextView tvTime = null;
    private TextView tvTitle = null;
    private TextView tvOrganizerName = null;
    private TextView tvStartTime = null;
    private TextView tvEndTime = null;
    private TextView tvOriented = null;
    /**
     * Row holding the sign-up start and end times; hidden when activity.signup is 0.
     */
    private LinearLayout llSignupTime = null;
    private TextView tvSignupStartTime = null;
    private TextView tvSignupEndTime = null;
    /**
     * Row with the participant count and optional limit; it follows the same signup flag as
     * llSignupTime.
     */
    private LinearLayout llSignupSituation = null;
    private TextView tvParticipantCount = null;
    private TextView tvSignupSituationTip = null;
    private TextView tvSignupLimit = null;
    /**
     * Renders activity.introduce as HTML rather than plain text.
     */
    private WebView wvIntroduce = null;
    /**
     * Wrapper around llManagerList; bindManagerListRunnable.finish shows it only when at least one
     * teacher row was added.
     */
    private LinearLayout llManager = null;
    private LinearLayout llManagerList = null;
    /**
     * Wrapper around llMemberList; it is visible only when some of the user's own students are
     * already enrolled.
     */
    private LinearLayout llMember = null;
    private LinearLayout llMemberList = null;
    /**
     * Shown by the info load for parents and students on an activity whose stateid is "1", and
     * hidden again by the member load when nobody is left to sign up.
     */
    private Button btnSignup = null;
    /**
     * Visible only when the task lookup in bindSpotRunnable succeeds; clicking it opens
     * SpotListActivity.
     */
    private Button btnSpot = null;

    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try
        {
            // Passes the layout to MyActivity's overload instead of calling setContentView here.
            super.onCreate(savedInstanceState, R.layout.self_ac_activity_info);
        }
        catch (Exception ex)
        {
            // Failures are not thrown out of the lifecycle callback; they are wrapped in a
            // MyResult and posted to hdMain, the same reporting path used by every listener in
            // this class.
            hdMain.sendMessage(new MyResult(this, ex).toMessage());
        }
    }

    @Override
    protected void onDestroy()
    {
        try
        {
            // The chooser and the share dialog are dismissed before the window goes away, because
            // a dialog still attached when its activity is destroyed leaks its window.
            if (dgChoseStudent != null)
            {
                dgChoseStudent.dismiss();
            }
            if (dgShare != null)
            {
                dgShare.dismiss();
            }
        }
        catch (Exception ex)
        {
            hdMain.sendMessage(new MyResult(this, ex).toMessage());
        }
        finally
        {
            // Placed in finally so the base teardown still runs when a dismiss call throws.
            super.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean booReturn;

        try
        {
            // Delegates to MyActivity's overload with the return result code, so the back key
            // reports the same code as the return arrow in ivReturnOnClickListener.
            booReturn = super.onKeyDown(keyCode, event, lib.model.business.Config.ACTIVITY_ACTIVITY_INFO_RESULT_CODE_RETURN);
        }
        catch (Exception ex)
        {
            hdMain.sendMessage(new MyResult(this, ex).toMessage());

            // Returning false tells Android the key was not consumed, so default handling still
            // gets the event after an error.
            booReturn = false;
        }

        return booReturn;
    }

    @Override
    protected void init() throws Exception
    {
        // Recreates the bitmap cache used for banner and face images, then looks up every view
        // once; any ClassCastException from a wrong layout type is rethrown to the caller.
        try
        {
            // 创建
            mcImageList = new MyLruCacheForBitmap();

            // 控件实例获取
            ivReturn = (ImageView) findViewById(R.id.ivReturnForActivityInfoAC);
            tvShare = (TextView) findViewById(R.id.tvShareForActivityInfoAC);
            ivBanner = (ImageView) findViewById(R.id.ivBannerForActivityInfoAC);
            tvDate = (TextView) findViewById(R.id.tvDateForActivityInfoAC);
            tvWeek = (TextView) findViewById(R.id.tvWeekForActivityInfoAC);
            tvTime = (TextView) findViewById(R.id.tvTimeForActivityInfoAC);
            tvTitle = (TextView) findViewById(R.id.tvTitleForActivityInfoAC);
            tvOrganizerName = (TextView) findViewById(R.id.tvOrganizerNameForActivityInfoAC);
            tvStartTime = (TextView) findViewById(R.id.tvStartTimeForActivityInfoAC);
            tvEndTime = (TextView) findViewById(R.id.tvEndTimeForActivityInfoAC);
            tvOriented = (TextView) findViewById(R.id.tvOrientedForActivityInfoAC);
            llSignupTime = (LinearLayout) findViewById(R.id.llSignupTimeForActivityInfoAC);
            tvSignupStartTime = (TextView) findViewById(R.id.tvSignupStartTimeForActivityInfoAC);
            tvSignupEndTime = (TextView) findViewById(R.id.tvSignupEndTimeForActivityInfoAC);
            llSignupSituation = (LinearLayout) findViewById(R.id.llSignupSituationForActivityInfoAC);
            tvParticipantCount = (TextView) findViewById(R.id.tvParticipantCountForActivityInfoAC);
            tvSignupSituationTip = (TextView) findViewById(R.id.tvSignupSituationTipForActivityInfoAC);
            tvSignupLimit = (TextView) findViewById(R.id.tvSignupLimitForActivityInfoAC);
            wvIntroduce = (WebView) findViewById(R.id.wvIntroduceForActivityInfoAC);
            llManager = (LinearLayout) findViewById(R.id.llManagerForActivityInfoAC);
            llManagerList = (LinearLayout) findViewById(R.id.llManagerListForActivityInfoAC);
            llMember = (LinearLayout) findViewById(R.id.llMemberForActivityInfoAC);
            llMemberList = (LinearLayout) findViewById(R.id.llMemberListForActivityInfoAC);
            btnSignup = (Button) findViewById(R.id.btnSignupForActivityInfoAC);
            btnSpot = (Button) findViewById(R.id.btnSpotForActivityInfoAC);
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

    @Override
    protected void bindParam(Bundle param) throws Exception
    {
        try
        {
            // With no bundle, or no "id" key, id keeps its empty default and the activity query is
            // then sent with an empty ID.
            if (param != null)
            {
                if (param.containsKey("id"))
                {
                    id = param.getString("id");
                }
            }
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

    @Override
    protected void bindListener() throws Exception
    {
        try
        {
            // The teacher and student list rows get their listeners later, when the rows are
            // inflated; only the four fixed controls are wired here.
            ivReturn.setOnClickListener(ivReturnOnClickListener);
            tvShare.setOnClickListener(tvShareOnClickListener);
            btnSignup.setOnClickListener(btnSignupOnClickListener);
            btnSpot.setOnClickListener(btnSpotOnClickListener);
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

    @Override
    protected void bindData() throws Exception
    {
        try
        {
            // Runs MyActivity's own binding first, then starts the activity load, which fans out
            // to the other loads from its finish.
            super.bindData();

            bindActivityInfo(); // 绑定活动信息
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

    private void bindActivityInfo() throws Exception
    {
        try
        {
            // The load runs on its own thread; pdMain is handed to the runnable as its progress
            // dialog.
            new Thread(new bindActivityInfoRunnable(context, hdMain, pdMain)).start();
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

    private void bindManagerList() throws Exception
    {
        try
        {
            // Clearing old rows first matters because a successful sign-up reruns this chain, and
            // appending to the old rows would list each teacher twice.
            llManagerList.removeAllViews();

            new Thread(new bindManagerListRunnable(context, hdMain, pdMain)).start();
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

    private void bindMemberList() throws Exception
    {
        try
        {
            // Same reason as the manager list: without clearing, a rerun after sign-up would
            // duplicate the enrolled students.
            llMemberList.removeAllViews();

            new Thread(new bindMemberListRunnable(context, hdMain, pdMain)).start();
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

    private Bitmap decodeShareBackground(BitmapFactory.Options options) throws Exception
    {
        // Fallback thumbnail for the WeiBo, WeiXin and WeiXin-friend shares when neither a banner
        // nor a brand logo could be fetched; the caller supplies the decode options.
        return ImageDAL.getBitmap(getResources(), R.drawable.self_common_image_layout_share_weixin_bg, options);
    }

    ///////////////////////////////////////////////////////////////////////////

    private class bindActivityInfoRunnable extends MyRunnable
    {
        /**
         * Fetches the activity, fills the detail views from it, and from finish starts the
         * manager, member and spot loads; the two-argument constructor runs it without a progress
         * dialog.
         */
        public bindActivityInfoRunnable(Context context, Handler hdMain)
        {
            super(context, hdMain);
        }

        public bindActivityInfoRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
        {
            super(context, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception
        {
            try
            {
                // Uses the outer id field directly, so whatever bindParam left there is what gets
                // queried.
                return SActivityDAL.getActivityInfo(context, id);
            }
            catch (Exception ex)
            {
                throw ex;
            }
        }

        @Override
        protected void success(MyResult result) throws Exception
        {
            try
            {
                // Any Code of zero or below is treated like a failure: share and sign-up are
                // hidden and the other fields keep their layout defaults.
                if (result.Code > 0)
                {
                    // Stored in the outer field, so share runnables started later see the fresh
                    // data, including after a sign-up reload.
                    activity = (SActivity) result.Data;

                    // An empty url means the activity cannot be shared, so the share entry is
                    // hidden; the share runnables check the same condition again.
                    if (activity.url.equals(""))
                    {
                        tvShare.setVisibility(View.GONE);
                    }
                    else
                    {
                        tvShare.setVisibility(View.VISIBLE);
                    }
                    // Takes characters 0 to 9 of startdatetime as the date and 11 to 15 as the
                    // hour and minute; a value shorter than 16 characters throws
                    // StringIndexOutOfBoundsException, which leaves success through the rethrow.
                    tvDate.setText(activity.startdatetime.substring(0, 10));
                    // The day-of-week label is computed from the same 10-character date slice
                    // shown in tvDate.
                    tvWeek.setText(DateTimeDAL.getDayOfWeekChinessString(activity.startdatetime.substring(0, 10)));
                    tvTime.setText(activity.startdatetime.substring(11, 16));
                    // The tag holds the same trimmed URL that loadBitmap receives, so the view and
                    // the request carry one matching key.
                    ivBanner.setTag(activity.banner.trim());
                    // Requested at screen width with 0 as the height argument, unlike the face
                    // images, which pass a fixed size for both.
                    loadBitmap(activity.banner.trim(), ivBanner, SystemDAL.getScreenWidth(context), 0);
                    tvTitle.setText(activity.title);
                    tvOrganizerName.setText(activity.organizername);
                    // Characters 5 to 15 drop the year and keep month, day, hour and minute; the
                    // end time and the sign-up times use the same slice.
                    tvStartTime.setText(activity.startdatetime.substring(5, 16));
                    tvEndTime.setText(activity.enddatetime.substring(5, 16));
                    StringBuilder sbOriented = new StringBuilder();
                    // oriented is a "|"-separated list of flags where position 0 to 4 each enable
                    // one audience label; String.split drops trailing empty strings, and an empty
                    // field yields one empty element, which adds nothing.
                    String[] strOrienteds = activity.oriented.split("\\|");
                    // Each position is only read when the array is long enough, and a separator is
                    // added only after an earlier label; for example "1|0|1" gives current
                    // students, then a separator, then other students within the brand.
                    if (strOrienteds.length > 0)
                    {
                        if (strOrienteds[0].equals("1"))
                        {
                            sbOriented.append("在学学员");
                        }
                        if (strOrienteds.length > 1)
                        {
                            if (strOrienteds[1].equals("1"))
                            {
                                if (!sbOriented.toString().equals(""))
                                {
                                    sbOriented.append("、");
                                }
                                sbOriented.append("历史学员");
                            }
                            if (strOrienteds.length > 2)
                            {
                                if (strOrienteds[2].equals("1"))
                                {
                                    if (!sbOriented.toString().equals(""))
                                    {
                                        sbOriented.append("、");
                                    }
                                    sbOriented.append("品牌内其他学员");
                                }
                                if (strOrienteds.length > 3)
                                {
                                    if (strOrienteds[3].equals("1"))
                                    {
                                        if (!sbOriented.toString().equals(""))
                                        {
                                            sbOriented.append("、");
                                        }
                                        sbOriented.append("平台其他学员");
                                    }
                                    if (strOrienteds.length > 4)
                                    {
                                        if (strOrienteds[4].equals("1"))
                                        {
                                            if (!sbOriented.toString().equals(""))
                                            {
                                                sbOriented.append("、");
                                            }
                                            sbOriented.append("非平台学员");
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // An empty text is set when no flag equals "1", for example "0|0".
                    tvOriented.setText(sbOriented.toString());
                    // A signup value of 0 hides both the sign-up time row and the participant row;
                    // any other value shows both.
                    if (activity.signup == 0)
                    {
                        llSignupTime.setVisibility(View.GONE);
                        llSignupSituation.setVisibility(View.GONE);
                    }
                    else
                    {
                        llSignupTime.setVisibility(View.VISIBLE);
                        tvSignupStartTime.setText(activity.signupstarttime.substring(5, 16));
                        tvSignupEndTime.setText(activity.signupendtime.substring(5, 16));
                        llSignupSituation.setVisibility(View.VISIBLE);
                        // Participant count is shown whenever sign-up is enabled, even when the
                        // limit is 0.
                        tvParticipantCount.setText(String.valueOf(activity.participantcount));
                        // A limit of 0 hides both the limit tip and the number, so only the
                        // current count is shown.
                        if (activity.signuplimit == 0)
                        {
                            tvSignupSituationTip.setVisibility(View.GONE);
                            tvSignupLimit.setVisibility(View.GONE);
                        }
                        else
                        {
                            tvSignupSituationTip.setVisibility(View.VISIBLE);
                            tvSignupLimit.setVisibility(View.VISIBLE);
                            tvSignupLimit.setText(String.valueOf(activity.signuplimit));
                        }
                    }
                    // The encoding is set before loading so the HTML is decoded as UTF-8, matching
                    // the charset passed in the next call.
                    wvIntroduce.getSettings().setDefaultTextEncodingName("utf-8");
                    // Loaded as an HTML string with empty base and history URLs rather than by
                    // fetching a page.
                    wvIntroduce.loadDataWithBaseURL("", activity.introduce, "text/html", "utf-8", "");

                    // Only parent and student users, and only while stateid is "1", get the
                    // button; bindMemberListRunnable.finish may hide it again.
                    if ((Customer.strType.equals("parent") || Customer.strType.equals("student")) &&
                            activity.stateid.equals("1"))
                    {
                        btnSignup.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        btnSignup.setVisibility(View.GONE);
                    }
                }
                else
                {
                    // On a non-positive Code nothing can be shared or signed up for, since
                    // activity was not replaced.
                    tvShare.setVisibility(View.GONE);
                    btnSignup.setVisibility(View.GONE);
                }
            }
            catch (Exception ex)
            {
                throw ex;
            }
        }

        @Override
        protected void defeat(MyResult result) throws Exception
        {
            try
            {
                // Same lockout as a non-positive Code in success.
                tvShare.setVisibility(View.GONE);
                btnSignup.setVisibility(View.GONE);
            }
            catch (Exception ex)
            {
                throw ex;
            }
        }

        @Override
        protected void finish()
        {
            try
            {
                // The follow-up loads start from finish, so they run after every activity load,
                // successful or not, and bindManagerList and bindMemberList clear their lists
                // first.
                bindManagerList();
                bindMemberList();

                // The spot lookup gets the current pdMain field, which share and sign-up clicks
                // may have replaced with a dialog of their own.
                new Thread(new bindSpotRunnable(context, hdMain, InfoActivity.this.pdMain)).start();
            }
            catch (Exception ex)
            {
                hdMain.sendMessage(new MyResult(this, ex).toMessage());
            }

            // Called after the follow-up loads are started, even when starting them threw.
            super.finish();
        }
    }

    private class bindManagerListRunnable extends MyRunnable
    {
        /**
         * Loads the teachers attached to the activity and adds one row per teacher to
         * llManagerList.
         */
        public bindManagerListRunnable(Context context, Handler hdMain)
        {
            super(context, hdMain);
        }

        public bindManagerListRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
        {
            super(context, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception
        {
            try
            {
                String strOrder = "";
                int intStart = 0;
                // With start 0 and a count of 10000, a single request is used to cover the whole
                // list; an empty order string leaves sorting to the server.
                int intCount = 10000;

                return STeacherDAL.getTeacherListByActivity(context, id, strOrder, intStart, intCount);
            }
            catch (Exception ex)
            {
                throw ex;
            }
        }

        @SuppressLint("InflateParams")
        @Override
        protected void success(MyResult result) throws Exception
        {
            try
            {
                if (result.Code > 0)
                {
                    @SuppressWarnings("unchecked")
                    ArrayList<STeacher> teachers = (ArrayList<STeacher>) result.Data;

                    // Each row is built in its own try, so one teacher that fails, for example
                    // through a null face, is skipped by the continue while the rest are still
                    // added.
                    for (STeacher teacher : teachers)
                    {
                        try
                        {
                            // Inflated with a null parent, so the row's root layout params are not
                            // applied until addView.
                            View vTeacher = LayoutInflater.from(context).inflate(R.layout.self_vw_activity_info_teacherlist_item, null);
                            // The whole teacher object is kept as the tag, though
                            // ManagerListItemOnClickListener does nothing with it.
                            vTeacher.setTag(teacher);
                            vTeacher.setOnClickListener(ManagerListItemOnClickListener);
                            ImageView ivTeacherFace = (ImageView) vTeacher.findViewById(R.id.ivTeacherFaceForActivityInfoTeacherListItemVW);
                            ivTeacherFace.setTag(teacher.face.trim());
                            // Both dimensions are the same 30-unit value converted by
                            // UnitDAL.getPX.
                            loadBitmap(teacher.face.trim(), ivTeacherFace, UnitDAL.getPX(context, 30), UnitDAL.getPX(context, 30));
                            TextView tvTeacherName = (TextView) vTeacher.findViewById(R.id.tvTeacherNameForActivityInfoTeacherListItemVW);
                            tvTeacherName.setText(teacher.name);

                            llManagerList.addView(vTeacher);
                        }
                        catch (Exception ex)
                        {
                            continue;
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                throw ex;
            }
        }

        @Override
        protected void finish()
        {
            try
            {
                // Decides visibility from the rows actually added, so a failed load, or one where
                // every row threw, hides the section.
                if (llManagerList.getChildCount() > 0)
                {
                    llManager.setVisibility(View.VISIBLE);
                }
                else
                {
                    llManager.setVisibility(View.GONE);
                }
            }
            catch (Exception ex)
            {
                hdMain.sendMessage(new MyResult(this, ex).toMessage());
            }

            super.finish();
        }
    }

    private class bindMemberListRunnable extends MyRunnable
    {
        /**
         * Works out which of the current user's students are already enrolled and adds one row for
         * each to llMemberList.
         */
        public bindMemberListRunnable(Context context, Handler hdMain)
        {
            super(context, hdMain);
        }

        public bindMemberListRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
        {
            super(context, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception
        {
            try
            {
                if (Customer.strType.equals("admin"))
                {
                    // Admins and teachers have no students to check, so no participant query is
                    // made.
                    return MyResultDAL.success_3(0);
                }
                else if (Customer.strType.equals("teacher"))
                {
                    return MyResultDAL.success_3(0);
                }
                else if (Customer.strType.equals("parent"))
                {
                    // Joins all child IDs with commas; for children with IDs a and b the query
                    // receives "a,b", and with no children it receives an empty string.
                    StringBuilder sbStudentIDs = new StringBuilder();
                    for (SStudent child : Customer.childs)
                    {
                        try
                        {
                            if (!sbStudentIDs.toString().equals(""))
                            {
                                sbStudentIDs.append(",");
                            }
                            sbStudentIDs.append(child.id);
                        }
                        catch (Exception ex)
                        {
                        }
                    }

                    // The result Data is read in success as a map from student ID to an enrolled
                    // flag.
                    return SActivityDAL.isParticipantByStudent(context, sbStudentIDs.toString(), id);
                }
                else if (Customer.strType.equals("student"))
                {
                    // A student checks only their own ID.
                    return SActivityDAL.isParticipantByStudent(context, Customer.strID, id);
                }
                else
                {
                    // Any other role is treated like admin or teacher.
                    return MyResultDAL.success_3(0);
                }
            }
            catch (Exception ex)
            {
                throw ex;
            }
        }

        @SuppressLint("InflateParams")
        @Override
        protected void success(MyResult result) throws Exception
        {
            try
            {
                // Rows are only added for parent and student users; success_3(0) results from
                // other roles add none because neither branch below matches.
                if (result.Code > 0)
                {
                    @SuppressWarnings("unchecked")
                    HashMap<String, Boolean> participant = (HashMap<String, Boolean>) result.Data;

                    if (Customer.strType.equals("parent"))
                    {
                        for (SStudent child : Customer.childs)
                        {
                            try
                            {
                                // containsKey runs before the Boolean is unboxed; a key mapped to
                                // null would still throw there, and the per-child catch skips that
                                // child.
                                if (participant.containsKey(child.id) && participant.get(child.id))
                                {
                                    View vStudent = LayoutInflater.from(context).inflate(R.layout.self_vw_activity_info_memberlist_item, null);
                                    // The child's ID is the tag because btnSignupOnClickListener
                                    // reads these tags back as the students to leave out of the
                                    // chooser.
                                    vStudent.setTag(child.id);
                                    vStudent.setOnClickListener(MemberListItemOnClickListener);
                                    ImageView ivStudentFace = (ImageView) vStudent.findViewById(R.id.ivMemberFaceForActivityInfoMemberListItemVW);
                                    ivStudentFace.setTag(child.face);
                                    loadBitmap(child.face.trim(), ivStudentFace, UnitDAL.getPX(context, 30), UnitDAL.getPX(context, 30));
                                    TextView tvStudentName = (TextView) vStudent.findViewById(R.id.tvMemberNameForActivityInfoMemberListItemVW);
                                    tvStudentName.setText(child.name);

                                    llMemberList.addView(vStudent);
                                }
                            }
                            catch (Exception ex)
                            {
                                continue;
                            }
                        }
                    }
                    else if (Customer.strType.equals("student"))
                    {
                        // A student gets at most one row, built from the Customer profile fields
                        // instead of a child record.
                        if (participant.containsKey(Customer.strID) && participant.get(Customer.strID))
                        {
                            View vStudent = LayoutInflater.from(context).inflate(R.layout.self_vw_activity_info_memberlist_item, null);
                            // Tagged with the student's own ID, matching the tags used for parent
                            // rows.
                            vStudent.setTag(Customer.strID);
                            vStudent.setOnClickListener(MemberListItemOnClickListener);
                            ImageView ivStudentFace = (ImageView) vStudent.findViewById(R.id.ivMemberFaceForActivityInfoMemberListItemVW);
                            ivStudentFace.setTag(Customer.strFace);
                            loadBitmap(Customer.strFace.trim(), ivStudentFace, UnitDAL.getPX(context, 30), UnitDAL.getPX(context, 30));
                            TextView tvStudentName = (TextView) vStudent.findViewById(R.id.tvMemberNameForActivityInfoMemberListItemVW);
                            tvStudentName.setText(Customer.strName);

                            llMemberList.addView(vStudent);
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                throw ex;
            }
        }

        @Override
        protected void finish()
        {
            try
            {
                // Shows the section only when at least one enrolled student was added; with no
                // rows the sign-up button keeps the state set by the info load.
                if (llMemberList.getChildCount() > 0)
                {
                    llMember.setVisibility(View.VISIBLE);

                    // A parent loses the button once the row count reaches the number of children;
                    // for example with 2 children both enrolled, 2 >= 2 hides it, while with 1 of
                    // 2 enrolled it stays. A student with any row is already enrolled, so the
                    // button is hidden.
                    if (Customer.strType.equals("parent") && llMemberList.getChildCount() >= Customer.childs.size())
                    {
                        btnSignup.setVisibility(View.GONE);
                    }
                    else if (Customer.strType.equals("student"))
                    {
                        btnSignup.setVisibility(View.GONE);
                    }
                }
                else
                {
                    llMember.setVisibility(View.GONE);
                }
            }
            catch (Exception ex)
            {
                hdMain.sendMessage(new MyResult(this, ex).toMessage());
            }

            super.finish();
        }
    }

    protected class bindSpotRunnable extends MyRunnable
    {
        /**
         * Asks the server for a task tied to the activity and shows or hides btnSpot from the
         * outcome; Code is not inspected, only whether success or defeat is called.
         */
        public bindSpotRunnable(Context context, Handler hdMain)
        {
            super(context, hdMain);
        }

        public bindSpotRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
        {
            super(context, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception
        {
            try
            {
                // The returned task ID is not used; only the outcome of the lookup matters.
                return STaskDAL.getTaskIDByActivityID(context, id);
            }
            catch (Exception ex)
            {
                throw ex;
            }
        }

        @Override
        protected void success(MyResult result) throws Exception
        {
            try
            {
                btnSpot.setVisibility(View.VISIBLE);
            }
            catch (Exception ex)
            {
                throw ex;
            }
        }

        @Override
        protected void defeat(MyResult result) throws Exception
        {
            try
            {
                btnSpot.setVisibility(View.GONE);
            }
            catch (Exception ex)
            {
                throw ex;
            }
        }

    }

    ///////////////////////////////////////////////////////////////////////////

    private OnClickListener ivReturnOnClickListener = new OnClickListener()
    {
        // Leaves the screen with the return result code and a fade-zoom exit animation.
        @Override
        public void onClick(View v)
        {
            try
            {
                // getCurrentFocus can return null when no view has focus; the resulting exception
                // is swallowed so the click still goes on, and every listener below hides the
                // keyboard this way.
                immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            catch (Exception ex)
            {
            }

            try
            {
                // Uses the same result code as onKeyDown, so the caller sees one outcome for the
                // arrow and the back key.
                fallback(context, lib.model.business.Config.ACTIVITY_ACTIVITY_INFO_RESULT_CODE_RETURN);
                // Must run right after the screen is left so the custom animation replaces the
                // default transition.
                overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
            }
            catch (Exception ex)
            {
                hdMain.sendMessage(new MyResult(InfoActivity.this, ex).toMessage());
            }
        }
    };

    private OnClickListener tvShareOnClickListener = new OnClickListener()
    {
        // Opens the share dialog; it is reachable only after a successful load with a non-empty
        // url, since that is the only path that makes tvShare visible.
        @Override
        public void onClick(View v)
        {
            try
            {
                immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            catch (Exception ex)
            {
            }

            try
            {
                Bundle param = new Bundle();

                // Built on first use with an empty bundle and made to close on outside touches;
                // later clicks reuse it.
                if (dgShare == null)
                {
                    dgShare = new Share001Dialog(context, param, 3, R.style.self_other_style_dialog_001);
                    dgShare.setCanceledOnTouchOutside(true);
                }
                // The share listeners are set again on every show, replacing whatever was set
                // before.
                dgShare.show();
                dgShare.setOnShareToWeiXinListener(ivShareToWeixinOnClickListener);
                dgShare.setOnShareToWeiXinFriendListener(ivShareToWeixinFriendOnClickListener);
                dgShare.setOnShareToWeiBoListener(ivShareToWeiBoOnClickListener);
                dgShare.setOnShareToQQListener(ivShareToQQOnClickListener);
                dgShare.setOnShareToQQZoneListener(ivShareToQQZoneOnClickListener);
                dgShare.setOnShareToClipboardListener(ivShareToClipboardOnClickListener);

                // The width is set after show and only on the dialog window, stretching it to the
                // full screen width.
                WindowManager.LayoutParams params = dgShare.getWindow().getAttributes();
                params.width = SystemDAL.getScreenWidth(context);
                dgShare.getWindow().setAttributes(params);

            }
            catch (Exception ex)
            {
                hdMain.sendMessage(new MyResult(InfoActivity.this, ex).toMessage());
            }
        }
    };

    // 分享事件
    private OnClickListener ivShareToWeixinOnClickListener = new OnClickListener()
    {
        // Each share target follows the same steps: show a non-cancelable spinner, start the share
        // runnable on a new thread with that spinner, then hide the share dialog.
        @Override
        public void onClick(View v)
        {
            try
            {
                // A new dialog replaces pdMain each time, and the same instance goes to the
                // runnable so it belongs to this share request.
                pdMain = new ProgressDialog(InfoActivity.this);
                pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pdMain.setTitle("提示");
                pdMain.setMessage("正在提交服务器，请稍后...");
                // Neither back nor outside touches can close the spinner, so it stays up until the
                // share runnable is done with it.
                pdMain.setCancelable(false);
                pdMain.setCanceledOnTouchOutside(false);
                pdMain.setIndeterminate(false);
                pdMain.show();

                // Passes context, which is the same activity instance that the other share
                // handlers pass as InfoActivity.this.
                new Thread(new shareToWeiXinRunnable(context, hdMain, pdMain)).start();

                // Hidden instead of dismissed so the dialog and its listeners can be shown again.
                dgShare.hide();
            }
            catch (Exception ex)
            {
                hdMain.sendMessage(new MyResult(InfoActivity.this, ex).toMessage());
            }
        }
    };

    /**
     * Same steps as the WeiXin handler, but builds the friend share, whose title uses a bracketed
     * template.
     */
    private OnClickListener ivShareToWeixinFriendOnClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try
            {
                pdMain = new ProgressDialog(InfoActivity.this);
                pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pdMain.setTitle("提示");
                pdMain.setMessage("正在提交服务器，请稍后...");
                pdMain.setCancelable(false);
                pdMain.setCanceledOnTouchOutside(false);
                pdMain.setIndeterminate(false);
                pdMain.show();

                new Thread(new shareToWeiXinFriendRunnable(context, hdMain, pdMain)).start();

                dgShare.hide();
            }
            catch (Exception ex)
            {
                hdMain.sendMessage(new MyResult(InfoActivity.this, ex).toMessage());
            }
        }
    };

    /**
     * Same steps, with the WeiBo share runnable.
     */
    private OnClickListener ivShareToWeiBoOnClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try
            {
                pdMain = new ProgressDialog(InfoActivity.this);
                pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pdMain.setTitle("提示");
                pdMain.setMessage("正在提交服务器，请稍后...");
                pdMain.setCancelable(false);
                pdMain.setCanceledOnTouchOutside(false);
                pdMain.setIndeterminate(false);
                pdMain.show();

                new Thread(new shareToWeiBoRunnable(InfoActivity.this, hdMain, pdMain)).start();

                dgShare.hide();
            }
            catch (Exception ex)
            {
                hdMain.sendMessage(new MyResult(InfoActivity.this, ex).toMessage());
            }
        }
    };

    /**
     * Same steps, with the QQ share runnable, which passes an image URL instead of a bitmap.
     */
    private OnClickListener ivShareToQQOnClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try
            {
                pdMain = new ProgressDialog(InfoActivity.this);
                pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pdMain.setTitle("提示");
                pdMain.setMessage("正在提交服务器，请稍后...");
                pdMain.setCancelable(false);
                pdMain.setCanceledOnTouchOutside(false);
                pdMain.setIndeterminate(false);
                pdMain.show();

                new Thread(new shareToQQRunnable(InfoActivity.this, hdMain, pdMain)).start();

                dgShare.hide();
            }
            catch (Exception ex)
            {
                hdMain.sendMessage(new MyResult(InfoActivity.this, ex).toMessage());
            }
        }
    };

    /**
     * Same steps, with the QQZone share runnable, which adds image URLs to a list.
     */
    private OnClickListener ivShareToQQZoneOnClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try
            {
                pdMain = new ProgressDialog(InfoActivity.this);
                pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pdMain.setTitle("提示");
                pdMain.setMessage("正在提交服务器，请稍后...");
                pdMain.setCancelable(false);
                pdMain.setCanceledOnTouchOutside(false);
                pdMain.setIndeterminate(false);
                pdMain.show();

                new Thread(new shareToQQZoneRunnable(InfoActivity.this, hdMain, pdMain)).start();

                dgShare.hide();
            }
            catch (Exception ex)
            {
                hdMain.sendMessage(new MyResult(InfoActivity.this, ex).toMessage());
            }
        }
    };

    /**
     * Same steps, with the clipboard runnable, which only needs the activity url.
     */
    private OnClickListener ivShareToClipboardOnClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try
            {
                pdMain = new ProgressDialog(InfoActivity.this);
                pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pdMain.setTitle("提示");
                pdMain.setMessage("正在提交服务器，请稍后...");
                pdMain.setCancelable(false);
                pdMain.setCanceledOnTouchOutside(false);
                pdMain.setIndeterminate(false);
                pdMain.show();

                new Thread(new shareToClipboardRunnable(InfoActivity.this, hdMain, pdMain)).start();

                dgShare.hide();
            }
            catch (Exception ex)
            {
                hdMain.sendMessage(new MyResult(InfoActivity.this, ex).toMessage());
            }
        }
    };

    /**
     * Teacher rows get this listener, but clicking one does nothing.
     */
    private OnClickListener ManagerListItemOnClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
        }
    };

    /**
     * Admins and teachers get a refusal message; a parent with more than one child picks students
     * in a chooser; everyone else signs up at once with a single ID.
     */
    private OnClickListener btnSignupOnClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try
            {
                immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            catch (Exception ex)
            {
            }

            try
            {
                if (Customer.strType.equals("admin"))
                {
                    // The message says this activity does not support sign-up by the current user;
                    // it is posted to hdMain without starting any server request.
                    hdMain.sendMessage(new MyResult(MyResultDAL.defeat(1, "本活动不支持当前用户的报名！")).toMessage(InfoActivity.this));
                }
                else if (Customer.strType.equals("teacher"))
                {
                    hdMain.sendMessage(new MyResult(MyResultDAL.defeat(1, "本活动不支持当前用户的报名！")).toMessage(InfoActivity.this));
                }
                else if (Customer.strType.equals("parent") && Customer.childs.size() > 1)
                {
                    // Only reached for parents with two or more children.
                    Bundle param = new Bundle();
                    // A filter string limiting the chooser to this parent's students, built from
                    // Customer.strID.
                    param.putString("filter", "{parent:'" + Customer.strID + "'}");
                    ArrayList<String> removedstudentids = new ArrayList<String>();
                    // Collects the tags of the enrolled rows, which are student IDs, so the
                    // chooser can leave them out; a row whose tag is missing is skipped by the
                    // empty catch.
                    for (int childIndex = 0; childIndex < llMemberList.getChildCount(); childIndex++)
                    {
                        try
                        {
                            removedstudentids.add(llMemberList.getChildAt(childIndex).getTag().toString());
                        }
                        catch (Exception ex)
                        {
                        }
                    }
                    param.putStringArrayList("removedstudentids", removedstudentids);

                    // The commit listener is attached only when the chooser is first built; later
                    // clicks just swap in the new params and reload the list.
                    if (dgChoseStudent == null)
                    {
                        dgChoseStudent = new ChoseDialog(context, param, 3, R.style.self_common_style_dialog);
                        dgChoseStudent.setOnCommitListener(btnChoseStudentOnCommitListener);
                    }
                    else
                    {
                        // refreshData follows setParam so the updated list of students to leave
                        // out is applied.
                        dgChoseStudent.setParam(param);
                        dgChoseStudent.refreshData();
                    }
                    dgChoseStudent.show();

                    // Stretched to screen width after show, as with the share dialog.
                    WindowManager.LayoutParams params = dgChoseStudent.getWindow().getAttributes();
                    params.width = SystemDAL.getScreenWidth(context);
                    dgChoseStudent.getWindow().setAttributes(params);
                }
                else
                {
                    // Direct sign-up shows a non-cancelable spinner and hands it to
                    // signupRunnable.
                    pdMain = new ProgressDialog(InfoActivity.this);
                    pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    pdMain.setTitle("提示");
                    pdMain.setMessage("正在提交服务器，请稍后...");
                    pdMain.setCancelable(false);
                    pdMain.setCanceledOnTouchOutside(false);
                    pdMain.setIndeterminate(false);
                    pdMain.show();

                    // Here a parent has exactly one child, because more than one took the chooser
                    // branch, so Customer.strChildID is sent.
                    if (Customer.strType.equals("parent") && Customer.childs.size() > 0)
                    {
                        new Thread(new signupRunnable(Customer.strChildID, context, hdMain, pdMain)).start();
                    }
                    else
                    {
                        // Students and other users send Customer.strID; signupRunnable refuses
                        // roles other than parent and student.
                        new Thread(new signupRunnable(Customer.strID, context, hdMain, pdMain)).start();
                    }
                }
            }
            catch (Exception ex)
            {
                hdMain.sendMessage(new MyResult(InfoActivity.this, ex).toMessage());
            }
        }
    };

    /**
     * Receives the chooser's selection and starts one sign-up request for all chosen students.
     */
    private ChoseDialog.OnCommitListener btnChoseStudentOnCommitListener = new ChoseDialog.OnCommitListener()
    {
        @Override
        public void commit(Bundle param)
        {
            try
            {
                immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            catch (Exception ex)
            {
            }

            try
            {
                // A missing key or an empty list does nothing: no spinner is shown and no request
                // is sent.
                if (param.containsKey("chosedstudentids"))
                {
                    if (param.getStringArrayList("chosedstudentids").size() > 0)
                    {
                        // Joins the chosen IDs with commas; choosing x and y gives "x,y", the same
                        // form the member query uses.
                        StringBuilder sbStudentIDs = new StringBuilder();
                        for (String strID : param.getStringArrayList("chosedstudentids"))
                        {
                            try
                            {
                                if (!sbStudentIDs.toString().equals(""))
                                {
                                    sbStudentIDs.append(",");
                                }
                                sbStudentIDs.append(strID);
                            }
                            catch (Exception ex)
                            {
                            }
                        }

                        pdMain = new ProgressDialog(InfoActivity.this);
                        pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        pdMain.setTitle("提示");
                        pdMain.setMessage("正在提交服务器，请稍后...");
                        pdMain.setCancelable(false);
                        pdMain.setCanceledOnTouchOutside(false);
                        pdMain.setIndeterminate(false);
                        pdMain.show();

                        // One request covers every chosen student.
                        new Thread(new signupRunnable(sbStudentIDs.toString(), context, hdMain, pdMain)).start();
                    }
                }
            }
            catch (Exception ex)
            {
                hdMain.sendMessage(new MyResult(InfoActivity.this, ex).toMessage());
            }
        }
    };

    /**
     * Member rows get this listener, but a click only hides the keyboard.
     */
    private OnClickListener MemberListItemOnClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try
            {
                immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            catch (Exception ex)
            {
            }
        }
    };

    /**
     * Opens the spot list for this activity and expects a result back under the info request code.
     */
    private OnClickListener btnSpotOnClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try
            {
                immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            catch (Exception ex)
            {
            }

            try
            {
                Intent intent = new Intent(context, SpotListActivity.class);
                intent.putExtra("id", id);
                // Sends capture as true together with the activity ID and the loaded activity
                // object.
                intent.putExtra("capture", true);
                // activity is null here unless the info load succeeded.
                intent.putExtra("activity", activity);
                startActivityForResult(intent, lib.model.business.Config.ACTIVITY_ACTIVITY_INFO_REQUEST_CODE);
                overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
            }
            catch (Exception ex)
            {
                hdMain.sendMessage(new MyResult(InfoActivity.this, ex).toMessage());
            }
        }
    };

    ///////////////////////////////////////////////////////////////////////////

    protected class signupRunnable extends MyRunnable
    {
        /**
         * One student ID or a comma-joined list, as built by the sign-up click or the chooser
         * commit.
         */
        private String strStudentIDs = "";

        /**
         * Signs up the given students for the activity; the success path reloads the page.
         */
        public signupRunnable(String strStudentIDs, Context context, Handler hdMain)
        {
            super(context, hdMain);

            this.strStudentIDs = strStudentIDs;
        }

        public signupRunnable(String strStudentIDs, Context context, Handler hdMain, ProgressDialog pdMain)
        {
            super(context, hdMain, pdMain);

            this.strStudentIDs = strStudentIDs;
        }

        @Override
        protected MyResult deal() throws Exception
        {
            try
            {
                // The role is checked again here, so even a runnable started directly refuses
                // admins, teachers and unknown roles with the same message as the click handler.
                if (Customer.strType.equals("admin"))
                {
                    return MyResultDAL.defeat(this, 1, "本活动不支持当前用户的报名！");
                }
                else if (Customer.strType.equals("teacher"))
                {
                    return MyResultDAL.defeat(this, 1, "本活动不支持当前用户的报名！");
                }
                else if (Customer.strType.equals("parent"))
                {
                    // Parents and students make the same call; only the source of the student IDs
                    // differs.
                    return SActivityDAL.signup(context, id, strStudentIDs);
                }
                else if (Customer.strType.equals("student"))
                {
                    return SActivityDAL.signup(context, id, strStudentIDs);
                }
                else
                {
                    return MyResultDAL.defeat(this, 1, "本活动不支持当前用户的报名！");
                }
            }
            catch (Exception ex)
            {
                throw ex;
            }
        }

        @Override
        protected void success(MyResult result) throws Exception
        {
            try
            {
                // Reruns the whole load chain, so the enrolled list, the participant count and the
                // sign-up button all reflect the new enrollment.
                bindActivityInfo();
            }
            catch (Exception ex)
            {
                throw ex;
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////

    protected class shareToClipboardRunnable extends MyShareToClipboardRunnable
    {
        /**
         * Copies the activity link through MyShareToClipboardRunnable and logs an analytics event
         * on success.
         */
        public shareToClipboardRunnable(Context context, Handler hdMain)
        {
            super(context, hdMain);
        }

        public shareToClipboardRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
        {
            super(context, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception
        {
            try
            {
                // Refuses with a cannot-share message when the activity has no url, the same rule
                // that hides tvShare.
                if (activity.url.equals(""))
                {
                    return MyResultDAL.defeat(this, 1, "当前活动无法分享！");
                }
                else
                {
                    // url belongs to the base share runnable; deal only fills it in.
                    url = activity.url;

                    return MyResultDAL.success_2();
                }
            }
            catch (Exception ex)
            {
                throw ex;
            }
        }

        @Override
        protected void success(MyResult result) throws Exception
        {
            try
            {
                super.success(result);

                // The event label carries the activity ID as "id=" followed by its value.
                MobclickAgent.onEvent(context, "shareActivityByClipboard", "id=" + id);
            }
            catch (Exception ex)
            {
                throw ex;
            }
        }
    }

    /**
     * Fills the QQ share fields: the image URL, title, description and link.
     */
    protected class shareToQQRunnable extends MyShareToQQRunnable
    {
        public shareToQQRunnable(Context context, Handler hdMain)
        {
            super(context, hdMain);
        }

        public shareToQQRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
        {
            super(context, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception
        {
            try
            {
                if (activity.url.equals(""))
                {
                    return MyResultDAL.defeat(this, 1, "当前活动无法分享！");
                }
                else
                {
                    // A non-empty banner is used as the image; otherwise a brand logo is looked
                    // up, and if none is found image keeps the value it already had.
                    if (!activity.banner.equals(""))
                    {
                        image = activity.banner;
                    }
                    else
                    {
                        String strBrandID = "";
                        String strBrandLogo = "";
                        // A brand organizer's own ID is the brand ID; for any other organizer
                        // type, the organizer's org record supplies its brandid.
                        if (activity.organizertype.equals("brand"))
                        {
                            strBrandID = activity.organizerid;
                        }
                        else
                        {
                            // This and the brand lookup below run inside deal, on the runnable's
                            // thread; a result whose State is false leaves the brand ID empty and
                            // skips the logo lookup.
                            MyResult result = SBrandDAL.getOrgInfo(context, activity.organizerid);
                            if (result.State)
                            {
                                SOrg org = (SOrg) result.Data;

                                strBrandID = org.brandid;
                            }
                        }
                        if (!strBrandID.equals(""))
                        {
                            MyResult result = SBrandDAL.getBrandInfo(context, strBrandID);
                            if (result.State)
                            {
                                SBrand brand = (SBrand) result.Data;

                                strBrandLogo = brand.logo;
                            }
                        }
                        // An empty logo leaves image unset rather than replacing it with an empty
                        // string.
                        if (!strBrandLogo.equals(""))
                        {
                            image = strBrandLogo;
                        }
                    }
                    // The title becomes the organizer name followed by the suffix meaning "'s
                    // activity", or the plain activity title when the name is empty; the
                    // description is always the activity title.
                    title = activity.title;
                    if (!activity.organizername.equals(""))
                    {
                        title = activity.organizername + "的活动";
                    }
                    desc = activity.title;
                    url = activity.url;

                    return MyResultDAL.success_2();
                }
            }
            catch (Exception ex)
            {
                throw ex;
            }
        }

        @Override
        protected void success(MyResult result) throws Exception
        {
            try
            {
                super.success(result);

                // Logged after the base success so the event follows the share step.
                MobclickAgent.onEvent(context, "shareActivityByQQ", "id=" + id);
            }
            catch (Exception ex)
            {
                throw ex;
            }
        }
    }

    /**
     * Same content as the QQ share, except images go into the inherited imageURLs list, which
     * stays without an added entry when neither a banner nor a logo is found.
     */
    protected class shareToQQZoneRunnable extends MyShareToQQZoneRunnable
    {
        public shareToQQZoneRunnable(Context context, Handler hdMain)
        {
            super(context, hdMain);
        }

        public shareToQQZoneRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
        {
            super(context, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception
        {
            try
            {
                if (activity.url.equals(""))
                {
                    return MyResultDAL.defeat(this, 1, "当前活动无法分享！");
                }
                else
                {
                    if (!activity.banner.equals(""))
                    {
                        // Adds one URL; at most one image is ever added per run.
                        imageURLs.add(activity.banner);
                    }
                    else
                    {
                        String strBrandID = "";
                        String strBrandLogo = "";
                        if (activity.organizertype.equals("brand"))
                        {
                            strBrandID = activity.organizerid;
                        }
                        else
                        {
                            MyResult result = SBrandDAL.getOrgInfo(context, activity.organizerid);
                            if (result.State)
                            {
                                SOrg org = (SOrg) result.Data;

                                strBrandID = org.brandid;
                            }
                        }
                        if (!strBrandID.equals(""))
                        {
                            MyResult result = SBrandDAL.getBrandInfo(context, strBrandID);
                            if (result.State)
                            {
                                SBrand brand = (SBrand) result.Data;

                                strBrandLogo = brand.logo;
                            }
                        }
                        if (!strBrandLogo.equals(""))
                        {
                            imageURLs.add(strBrandLogo);
                        }
                    }
                    title = activity.title;
                    if (!activity.organizername.equals(""))
                    {
                        title = activity.organizername + "的活动";
                    }
                    desc = activity.title;
                    url = activity.url;

                    return MyResultDAL.success_2();
                }
            }
            catch (Exception ex)
            {
                throw ex;
            }
        }

        @Override
        protected void success(MyResult result) throws Exception
        {
            try
            {
                super.success(result);

                MobclickAgent.onEvent(context, "shareActivityByQQZone", "id=" + id);
            }
            catch (Exception ex)
            {
                throw ex;
            }
        }
    }

    /**
     * Builds the WeiBo share with a bitmap thumbnail instead of an image URL, falling back to a
     * bundled background image.
     */
    protected class shareToWeiBoRunnable extends MyShareToWeiBoRunnable
    {
        public shareToWeiBoRunnable(Context context, Handler hdMain)
        {
            super(context, hdMain);
        }

        public shareToWeiBoRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
        {
            super(context, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception
        {
            // Declared outside the try so the finally block can recycle it on every path,
            // including early returns and exceptions.
            Bitmap cover = null;

            try
            {
                if (activity.url.equals(""))
                {
                    return MyResultDAL.defeat(this, 1, "当前活动无法分享！");
                }
                else
                {
                    if (!activity.banner.equals(""))
                    {
                        // The banner is decoded as RGB_565, 2 bytes per pixel, with 50 and 50 as
                        // the size arguments; a 50 by 50 bitmap in that format holds 5,000 bytes
                        // of pixels.
                        cover = MyImageDAL.getBitmap(context, activity.banner, Config.RGB_565, 50, 50);
                    }
                    else
                    {
                        String strBrandID = "";
                        String strBrandLogo = "";
                        if (activity.organizertype.equals("brand"))
                        {
                            strBrandID = activity.organizerid;
                        }
                        else
                        {
                            MyResult result = SBrandDAL.getOrgInfo(context, activity.organizerid);
                            if (result.State)
                            {
                                SOrg org = (SOrg) result.Data;

                                strBrandID = org.brandid;
                            }
                        }
                        if (!strBrandID.equals(""))
                        {
                            MyResult result = SBrandDAL.getBrandInfo(context, strBrandID);
                            if (result.State)
                            {
                                SBrand brand = (SBrand) result.Data;

                                strBrandLogo = brand.logo;
                            }
                        }
                        if (!strBrandLogo.equals(""))
                        {
                            cover = MyImageDAL.getBitmap(context, strBrandLogo, Config.RGB_565, 50, 50);
                        }
                    }

                    // A null cover, from no banner, no logo or a failed decode, switches to the
                    // bundled background decoded as RGB_565.
                    if (cover == null)
                    {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Config.RGB_565;
                        options.inPurgeable = true;
                        options.inInputShareable = true;
                        thumb = decodeShareBackground(options);
                    }
                    else
                    {
                        // thumb gets its own mutable copy, so recycling cover in finally leaves
                        // the thumbnail usable.
                        thumb = cover.copy(Config.RGB_565, true);
                    }
                    title = activity.title;
                    if (!activity.organizername.equals(""))
                    {
                        title = activity.organizername + "的活动";
                    }
                    // WeiBo uses description and webpageUrl where the QQ runnables use desc and
                    // url.
                    description = activity.title;
                    webpageUrl = activity.url;

                    return MyResultDAL.success_2();
                }
            }
            catch (Exception ex)
            {
                throw ex;
            }
            finally
            {
                // Frees the downloaded bitmap's pixels on every exit path once the copy is made.
                if (cover != null)
                {
                    cover.recycle();
                }
            }
        }

        @Override
        protected void success(MyResult result) throws Exception
        {
            try
            {
                super.success(result);

                MobclickAgent.onEvent(context, "shareActivityByWeiBo", "id=" + id);
            }
            catch (Exception ex)
            {
                throw ex;
            }
        }
    }

    /**
     * Same thumbnail, title and link rules as the WeiBo runnable, filled into the
     * MyShareToWeiXinRunnable fields.
     */
    protected class shareToWeiXinRunnable extends MyShareToWeiXinRunnable
    {
        public shareToWeiXinRunnable(Context context, Handler hdMain)
        {
            super(context, hdMain);
        }

        public shareToWeiXinRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
        {
            super(context, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception
        {
            Bitmap cover = null;

            try
            {
                if (activity.url.equals(""))
                {
                    return MyResultDAL.defeat(this, 1, "当前活动无法分享！");
                }
                else
                {
                    if (!activity.banner.equals(""))
                    {
                        cover = MyImageDAL.getBitmap(context, activity.banner, Config.RGB_565, 50, 50);
                    }
                    else
                    {
                        String strBrandID = "";
                        String strBrandLogo = "";
                        if (activity.organizertype.equals("brand"))
                        {
                            strBrandID = activity.organizerid;
                        }
                        else
                        {
                            MyResult result = SBrandDAL.getOrgInfo(context, activity.organizerid);
                            if (result.State)
                            {
                                SOrg org = (SOrg) result.Data;

                                strBrandID = org.brandid;
                            }
                        }
                        if (!strBrandID.equals(""))
                        {
                            MyResult result = SBrandDAL.getBrandInfo(context, strBrandID);
                            if (result.State)
                            {
                                SBrand brand = (SBrand) result.Data;

                                strBrandLogo = brand.logo;
                            }
                        }
                        if (!strBrandLogo.equals(""))
                        {
                            cover = MyImageDAL.getBitmap(context, strBrandLogo, Config.RGB_565, 50, 50);
                        }
                    }

                    if (cover == null)
                    {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Config.RGB_565;
                        options.inPurgeable = true;
                        options.inInputShareable = true;
                        thumb = decodeShareBackground(options);
                    }
                    else
                    {
                        // Copied before recycling, as in the WeiBo runnable.
                        thumb = cover.copy(Config.RGB_565, true);
                    }
                    title = activity.title;
                    if (!activity.organizername.equals(""))
                    {
                        title = activity.organizername + "的活动";
                    }
                    description = activity.title;
                    webpageUrl = activity.url;

                    return MyResultDAL.success_2();
                }
            }
            catch (Exception ex)
            {
                throw ex;
            }
            finally
            {
                if (cover != null)
                {
                    cover.recycle();
                }
            }
        }

        @Override
        protected void success(MyResult result) throws Exception
        {
            try
            {
                super.success(result);

                MobclickAgent.onEvent(context, "shareActivityByWeiXin", "id=" + id);
            }
            catch (Exception ex)
            {
                throw ex;
            }
        }
    }

    /**
     * Same thumbnail rules, but the title is a bracketed template and no description is set.
     */
    protected class shareToWeiXinFriendRunnable extends MyShareToWeiXinFriendRunnable
    {
        public shareToWeiXinFriendRunnable(Context context, Handler hdMain)
        {
            super(context, hdMain);
        }

        public shareToWeiXinFriendRunnable(Context context, Handler hdMain, ProgressDialog pdMain)
        {
            super(context, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception
        {
            Bitmap cover = null;

            try
            {
                if (activity.url.equals(""))
                {
                    return MyResultDAL.defeat(this, 1, "当前活动无法分享！");
                }
                else
                {
                    if (!activity.banner.equals(""))
                    {
                        cover = MyImageDAL.getBitmap(context, activity.banner, Config.RGB_565, 50, 50);
                    }
                    else
                    {
                        String strBrandID = "";
                        String strBrandLogo = "";
                        if (activity.organizertype.equals("brand"))
                        {
                            strBrandID = activity.organizerid;
                        }
                        else
                        {
                            MyResult result = SBrandDAL.getOrgInfo(context, activity.organizerid);
                            if (result.State)
                            {
                                SOrg org = (SOrg) result.Data;

                                strBrandID = org.brandid;
                            }
                        }
                        if (!strBrandID.equals(""))
                        {
                            MyResult result = SBrandDAL.getBrandInfo(context, strBrandID);
                            if (result.State)
                            {
                                SBrand brand = (SBrand) result.Data;

                                strBrandLogo = brand.logo;
                            }
                        }
                        if (!strBrandLogo.equals(""))
                        {
                            cover = MyImageDAL.getBitmap(context, strBrandLogo, Config.RGB_565, 50, 50);
                        }
                    }

                    if (cover == null)
                    {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Config.RGB_565;
                        options.inPurgeable = true;
                        options.inInputShareable = true;
                        thumb = decodeShareBackground(options);
                    }
                    else
                    {
                        thumb = cover.copy(Config.RGB_565, true);
                    }
                    // The placeholder is replaced by the organizer name, or by nothing; for
                    // organizer "Org" and title "T" the result is "[Org活动]T", and with no
                    // organizer it is "[活动]T".
                    title = "[&&OrgName&&活动]" + activity.title;
                    if (!activity.organizername.equals(""))
                    {
                        title = title.replace("&&OrgName&&", activity.organizername);
                    }
                    else
                    {
                        title = title.replace("&&OrgName&&", "");
                    }
                    // Only the link and title carry the text here; description keeps whatever
                    // value the base class gives it.
                    webpageUrl = activity.url;

                    return MyResultDAL.success_2();
                }
            }
            catch (Exception ex)
            {
                throw ex;
            }
            finally
            {
                if (cover != null)
                {
                    cover.recycle();
                }
            }
        }

        @Override
        protected void success(MyResult result) throws Exception
        {
            try
            {
                super.success(result);

                // Each share path logs its own event name with the same "id=" label, so channels
                // can be counted separately.
                MobclickAgent.onEvent(context, "shareActivityByWeiXinFriend", "id=" + id);
            }
            catch (Exception ex)
            {
                throw ex;
            }
        }
    }

}
