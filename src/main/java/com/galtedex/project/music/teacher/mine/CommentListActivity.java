/*
 * Shows a paged list of comments about one student and lets the signed-in user post a new comment
 * with a chosen type and privacy setting. Each server call runs on a new Thread as a MyRunnable
 * subclass, whose deal() makes the request and whose success() and finish() update the views.
 * Appending and refreshing share the oComments rows and the intCommentListBottom offset. Appending
 * skips comments whose id is already listed, while refreshing resets the offset to 0 and replaces
 * the rows. The type picker's entries come from a base-data request, and the chosen type is kept
 * as tvType's tag so a submission can send it.
 */
package com.galtedex.project.music.teacher.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cj5260.common.control.ScrollPicker;
import com.cj5260.common.control.WaterFallFlowListView;
import com.cj5260.common.dal.SystemDAL;
import com.galtedex.project.music.teacher.other.ScrollPicker001Dialog;
import com.galtedex.project.musicforteacher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SBaseDataDAL;
import lib.dal.business.server.SStudentDAL;
import lib.model.business.Customer;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SBaseData;
import lib.model.business.server.SStudentComment;
import lib.model.business.Config;

public class CommentListActivity extends MyActivity {
    /**
     * Kept as a field so the listeners and runnables below can pass the activity as a Context.
     */
    private Context context = this;

    private ImageView ivReturn;
    private RelativeLayout rlRefreshCommentList;

    private WaterFallFlowListView wfflCommentList;
    private TextView tvEmptyCommentList;
    /**
     * Adapter over oComments itself, so any change to that list followed by notifyDataSetChanged
     * shows up in the view.
     */
    private CommentSimpleAdapter fsaCommentList;
    private TextView tvType;
    private ImageView ivType;
    private EditText etComment;
    private CheckBox cbxPrivacy;
    private TextView tvPrivacy;
    private TextView tvCommit;

    /**
     * Stays empty when the incoming Bundle has no "studentid" key.
     */
    private String studentid = "";
    /**
     * Count of comments received since the last reset, used as the start offset of the next page
     * request.
     */
    private int intCommentListBottom = 0;
    /**
     * Each row is a map with a single "comment" key holding an SStudentComment; the runnables and
     * onDestroy change it only while synchronized on it.
     */
    private List<Map<String, Object>> oComments = new ArrayList<>();
    /**
     * Type picker entries, filled by bindTypeRunnable and handed to the picker dialog under
     * "datalist".
     */
    ArrayList<ScrollPicker.DataItem> items = new ArrayList<>();
    /**
     * Built on the first type click and reused afterwards; the commit listener only hides it, so
     * the same instance lives on until onDestroy dismisses it.
     */
    private ScrollPicker001Dialog dgScrollPicker = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Exceptions here are not rethrown but turned into a message for hdMain, as in the
            // other lifecycle and listener methods.
            super.onCreate(savedInstanceState, R.layout.self_ac_mine_commentlist);
        } catch (Exception ex) {
            hdMain.sendMessage(new MyResult(this, ex).toMessage());
        }
    }

    protected void onDestroy() {
        try {
            // Cleared under the same lock the runnables use, so a page arriving during teardown
            // does not interleave with the clear.
            synchronized (oComments) {
                oComments.clear();
            }
            if (dgScrollPicker != null)
                dgScrollPicker.dismiss();
        } catch (Exception ex) {
            hdMain.sendMessage(new MyResult(this, ex).toMessage());
        } finally {
            super.onDestroy();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean blResult = false;
        try {
            // Passes the return result code and the slide animations, the same pair the return
            // button uses.
            blResult = super.onKeyDown(keyCode, event, Config.ACTIVITY_MINE_COMMENTLIST_RESULT_CODE_RETURN,
                    R.anim.com_cj5260_common_left_in, R.anim.com_cj5260_common_right_out);
        } catch (Exception ex) {
            hdMain.sendMessage(new MyResult(this, ex).toMessage());
        }
        return blResult;
    }


    protected void init() throws Exception {
        try {
            ivReturn = (ImageView) findViewById(R.id.ivReturnForMineCommentListAC);
            rlRefreshCommentList = (RelativeLayout) findViewById(R.id.rlRefreshCommentListForMineCommentListAC);
            tvEmptyCommentList = (TextView) findViewById(R.id.tvEmptyCommentListForMineCommentListAC);
            wfflCommentList = (WaterFallFlowListView) findViewById(R.id.wfflCommentListForMineCommentListAC);
            wfflCommentList.setDoMoreWhenBottom(false);
            wfflCommentList.setOnRefreshListener(wfflCommentListOnRefreshWaterFallFlowListViewListener);
            wfflCommentList.setOnMoreListener(wfflCommentListOnDoMoreWaterFallFlowListViewListener);
            // The adapter is given oComments while the list is still empty; it fills in later
            // through the runnables.
            fsaCommentList = new CommentSimpleAdapter(oComments);
            wfflCommentList.setAdapter(fsaCommentList);
            tvType = (TextView) findViewById(R.id.tvTypeForMineCommentListAC);
            ivType = (ImageView) findViewById(R.id.ivTypeForMineCommentListAC);
            etComment = (EditText) findViewById(R.id.etCommentForMineCommentListAC);
            cbxPrivacy = (CheckBox) findViewById(R.id.cbxPrivacyForMineCommentListAC);
            tvPrivacy = (TextView) findViewById(R.id.tvPrivacyForMineCommentListAC);
            tvCommit = (TextView) findViewById(R.id.tvCommitForMineCommentListAC);
        } catch (Exception ex) {
            throw ex;
        }
    }

    protected void bindParam(Bundle bdParam) throws Exception {
        try {
            // Only overwrites the default when the key is present, so a missing key leaves
            // studentid as "".
            if (bdParam.containsKey("studentid"))
                studentid = bdParam.getString("studentid");
        } catch (Exception ex) {
            throw ex;
        }
    }

    protected void bindListener() throws Exception {
        try {
            ivReturn.setOnClickListener(ivReturnOnClickListener);
            ivType.setOnClickListener(ivTypeOnClickListener);
            cbxPrivacy.setOnCheckedChangeListener(cbxPrivacyOnCheckedChangeListener);
            tvCommit.setOnClickListener(tvCommitOnClickListener);
        } catch (Exception ex) {
            throw ex;
        }
    }

    protected void bindData() throws Exception {
        try {
            super.bindData();
            // The type list loads on its own thread while bindCommentList starts the first page,
            // so the two requests run side by side.
            new Thread(new bindTypeRunnable(context, hdMain, pdMain)).start();
            bindCommentList();
        } catch (Exception ex) {
            throw ex;
        }
    }

    public void refreshData() throws Exception {
        try {
            super.refreshData();
            refreshCommentList();
        } catch (Exception ex) {
            throw ex;
        }
    }

    public void refreshCommentList() throws Exception {
        try {
            // The indicator is hidden again in the runnable's finish(), whether the request
            // succeeded or failed.
            rlRefreshCommentList.setVisibility(View.VISIBLE);
            // Resetting the offset makes the request start at 0, and the runnable then replaces
            // the rows instead of appending.
            intCommentListBottom = 0;
            new Thread(new refreshCommentListRunnable(context, hdMain, pdMain)).start();
        } catch (Exception ex) {
            throw ex;
        }
    }

    protected void bindCommentList() throws Exception {
        try {
            rlRefreshCommentList.setVisibility(View.VISIBLE);
            new Thread(new bindCommentListRunnable(context, hdMain, pdMain)).start();
        } catch (Exception ex) {
            throw ex;
        }
    }


    private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            try {
                try {
                    // The inner catch lets the return go ahead even when hiding the keyboard
                    // throws, for example when getCurrentFocus returns null because no view has
                    // focus.
                    immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception ex) {
                }
                // Leaves with the return result code, and then applies the same slide animations
                // as the back key.
                fallback(context, Config.ACTIVITY_MINE_COMMENTLIST_RESULT_CODE_RETURN);
                overridePendingTransition(R.anim.com_cj5260_common_left_in, R.anim.com_cj5260_common_right_out);
            } catch (Exception ex) {
                hdMain.sendMessage(new MyResult(CommentListActivity.this, ex).toMessage());
            }
        }
    };

    private WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener wfflCommentListOnRefreshWaterFallFlowListViewListener
            = new WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener() {
        public boolean onRefresh() {
            try {
                // Same reset as refreshCommentList, but without showing rlRefreshCommentList;
                // finish() still calls doneRefresh on the list.
                intCommentListBottom = 0;
                new Thread(new refreshCommentListRunnable(context, hdMain, pdMain)).start();
            } catch (Exception ex) {
                hdMain.sendMessage(new MyResult(CommentListActivity.this, ex).toMessage());
            }
            return false;
        }
    };

    private WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener wfflCommentListOnDoMoreWaterFallFlowListViewListener
            = new WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener() {
        public boolean onMore() {
            try {
                // Requests the next page from the current intCommentListBottom without resetting
                // it, so the rows are appended.
                new Thread(new bindCommentListRunnable(context, hdMain, pdMain)).start();
            } catch (Exception ex) {
                hdMain.sendMessage(new MyResult(CommentListActivity.this, ex).toMessage());
            }
            return false;
        }
    };

    private View.OnClickListener ivTypeOnClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            try {
                try {
                    immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception ex2) {
                }
                Bundle bdParam = new Bundle();
                bdParam.putParcelableArrayList("datalist", items);
                // Needs tvType to hold a tag already, which bindTypeRunnable or an earlier pick
                // sets; if not, the NullPointerException reaches hdMain through the outer catch.
                bdParam.putString("value", tvType.getTag().toString());
                bdParam.putBoolean("empty", false);
                // blFlag is false only for a newly built dialog, which already has bdParam; a
                // reused one gets setParam and then refreshData after show so it takes up the new
                // values.
                boolean blFlag = true;
                if (dgScrollPicker == null) {
                    blFlag = false;
                    dgScrollPicker = new ScrollPicker001Dialog(
                            context, bdParam, 31, R.style.self_other_style_dialog_001);
                    dgScrollPicker.setCanceledOnTouchOutside(true);
                } else
                    dgScrollPicker.setParam(bdParam);
                dgScrollPicker.show();
                // The width is changed after show() so the dialog window spans the full screen
                // width.
                WindowManager.LayoutParams lp = dgScrollPicker.getWindow().getAttributes();
                lp.width = SystemDAL.getScreenWidth(context);
                dgScrollPicker.getWindow().setAttributes(lp);
                if (blFlag)
                    dgScrollPicker.refreshData();
                // Reattached on every open; the commit listener copies the selection back to
                // tvType.
                dgScrollPicker.setOnCommitListener(dgScrollPickerOnCommitListener);
            } catch (Exception ex) {
                hdMain.sendMessage(new MyResult(CommentListActivity.this, ex).toMessage());
            }
        }
    };

    private View.OnClickListener dgScrollPickerOnCommitListener = new View.OnClickListener() {
        public void onClick(View view) {
            try {
                if (dgScrollPicker != null) {
                    // The text is shown and the value is stored as the tag; commitRunnable later
                    // sends that tag as the type id.
                    ScrollPicker.DataItem dataitem = dgScrollPicker.getSelected();
                    tvType.setText(dataitem.text);
                    tvType.setTag(dataitem.value);
                    // hide rather than dismiss keeps the instance for the next ivType click.
                    dgScrollPicker.hide();
                }
            } catch (Exception ex) {
                hdMain.sendMessage(new MyResult(CommentListActivity.this, ex).toMessage());
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener cbxPrivacyOnCheckedChangeListener
            = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton view, boolean ischecked) {
            try {
                // Only the label changes here; commitRunnable reads isChecked() itself when it
                // builds the request.
                if (ischecked)
                    tvPrivacy.setText("仅自已可见");
                else
                    tvPrivacy.setText("其他老师可见");
            } catch (Exception ex) {
                hdMain.sendMessage(new MyResult(CommentListActivity.this, ex).toMessage());
            }
        }
    };

    private View.OnClickListener tvCommitOnClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            try {
                // Text that is empty after trimming only posts a prompt message to hdMain with
                // code 1, and no request is started.
                if (etComment.getText().toString().trim().equals(""))
                    hdMain.sendMessage(MyResultDAL.success_4(1, "请输入评语").toMessage(CommentListActivity.this));
                else {
                    // A new ProgressDialog is made for each submission and stored in pdMain before
                    // being given to commitRunnable; setCancelable(false) keeps the back key from
                    // closing it while the request runs.
                    pdMain = new ProgressDialog(context);
                    pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    pdMain.setTitle("提示");
                    pdMain.setMessage("正在提交服务器，请稍后...");
                    pdMain.setCancelable(false);
                    pdMain.setCanceledOnTouchOutside(false);
                    pdMain.setIndeterminate(false);

                    pdMain.show();
                    new Thread(new commitRunnable(context, hdMain, pdMain)).start();
                }
            } catch (Exception ex) {
                hdMain.sendMessage(new MyResult(CommentListActivity.this, ex).toMessage());
            }
        }
    };


    /**
     * getView builds rows from the held list itself, so the base class's field-to-view binding is
     * never used.
     */
    private class CommentSimpleAdapter extends SimpleAdapter {
        private List<? extends Map<String, ?>> datas;

        public CommentSimpleAdapter(List<? extends Map<String, ?>> data) {
            // Resource 0 and empty from/to arrays are passed because getView is overridden; the
            // data list is still handed to super so the row count follows oComments.
            super(CommentListActivity.this.context, data, 0, new String[0], new int[0]);
            datas = data;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            CommentViewHolder holder = null;
            // A null convertView gets a new holder with an inflated row, and a recycled view gives
            // its holder back through the tag set in the holder's constructor.
            if (view == null) {
                holder = new CommentViewHolder();
                view = holder.item;
            } else
                holder = (CommentViewHolder) view.getTag();
            // Each row's map is expected to hold an SStudentComment under "comment", as both
            // runnables build it.
            holder.comment = (SStudentComment) datas.get(position).get("comment");
            holder.tvTypeName.setText(holder.comment.typename);
            holder.tvTeacherName.setText(holder.comment.teacher.name);
            try {
                // The stored datetime is parsed as "yyyy-MM-dd HH:mm:ss" and shown as its
                // "yyyy-MM-dd" part only, dropping the time of day.
                SimpleDateFormat dtDateTime1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat dtDateTime2 = new SimpleDateFormat("yyyy-MM-dd");
                holder.tvTime.setText(dtDateTime2.format(dtDateTime1.parse(holder.comment.datetime)));
            } catch (Exception ex) {
                // A datetime that is null or in any other format leaves the time blank instead of
                // failing the row.
                holder.tvTime.setText("");
            }
            holder.tvContent.setText(holder.comment.content);
            return view;
        }
    }

    /**
     * Holds one inflated row and its text views, and stores itself as the row's tag so getView can
     * reuse it.
     */
    private class CommentViewHolder {
        public View item = null;
        public SStudentComment comment = null;
        public TextView tvTypeName;
        public TextView tvTeacherName;
        public TextView tvTime;
        public TextView tvContent;

        @SuppressLint("InflateParams")
        public CommentViewHolder() {
            // The row is inflated without a parent; the list view attaches it when getView returns
            // it.
            item = inflater.inflate(R.layout.self_vw_mine_commentlist_commentlist_item, null);
            tvTypeName = (TextView) item.findViewById(R.id.tvTypeNameForMineCommentListCommentListItemVW);
            tvTeacherName = (TextView) item.findViewById(R.id.tvTeacherNameForMineCommentListCommentListItemVW);
            tvTime = (TextView) item.findViewById(R.id.tvTimeForMineCommentListCommentListItemVW);
            tvContent = (TextView) item.findViewById(R.id.tvContentForMineCommentListCommentListItemVW);
            item.setTag(this);
        }
    }


    /**
     * Loads the next page and appends to oComments; used for the first load and for the list's
     * load-more callback.
     */
    protected class bindCommentListRunnable extends MyRunnable {
        public bindCommentListRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public bindCommentListRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        protected MyResult deal() throws Exception {
            try {
                // With intCommentListBottom at 10, the request asks for 10 comments starting at
                // 10.
                int intStart = intCommentListBottom;
                int intCount = 10;
                // An admin queries with empty teacher id plus the brand and org ids; every other
                // type queries with the user's own id and empty brand and org.
                if (Customer.strType.equals("admin"))
                    return SStudentDAL.getCommentList(context, studentid, "", Customer.strBrandID, Customer.strOrgID, intStart, intCount);
                else if (Customer.strType.equals("teacher"))
                    return SStudentDAL.getCommentList(context, studentid, Customer.strID, "", "", intStart, intCount);
                else
                    return SStudentDAL.getCommentList(context, studentid, Customer.strID, "", "", intStart, intCount);
            } catch (Exception ex) {
                throw ex;
            }
        }

        protected void success(MyResult mrResult) throws Exception {
            try {
                if (mrResult.Code > 0) {
                    // mrResult.Data is taken to be the list of comments when Code is above 0; with
                    // Code 0 or less nothing is changed.
                    ArrayList<SStudentComment> comments = (ArrayList<SStudentComment>) mrResult.Data;
                    List<HashMap<String, Object>> oCommentsTMP = new ArrayList<>();
                    for (SStudentComment comment : comments) {
                        // Checks each incoming comment against every listed row by id, so a
                        // comment already shown is not added twice.
                        boolean flag = true;
                        try {
                            // skip comments that are already in the list
                            for (Map<String, Object> oComment : oComments) {
                                try {
                                    if (!oComment.containsKey("comment"))
                                        continue;
                                    if (((SStudentComment) oComment.get("comment")).id.equals(comment.id)) {
                                        flag = false;
                                        break;
                                    }
                                } catch (Exception ex) {
                                }
                            }
                            if (flag) {
                                HashMap<String, Object> oComment = new HashMap<>();
                                oComment.put("comment", comment);
                                oCommentsTMP.add(oComment);
                            }
                            // Counts every received comment, duplicates included, so the offset
                            // follows the server's position: 10 received with 2 already listed
                            // adds 8 rows and still moves the offset from 10 to 20.
                            intCommentListBottom += 1;
                        } catch (Exception ex) {
                        }
                    }
                    // New rows are gathered outside the lock first, so the lock is held only for
                    // the add and the notify.
                    synchronized (oComments) {
                        oComments.addAll(oCommentsTMP);
                        // The empty label is hidden whenever Code is above 0, even if every
                        // received comment was a duplicate.
                        tvEmptyCommentList.setVisibility(View.GONE);
                        fsaCommentList.notifyDataSetChanged();
                    }
                }
            } catch (Exception ex) {
                throw ex;
            }
        }


        /**
         * Runs the indicator hiding and doneMore for both success and failure, then lets the base
         * class finish.
         */
        protected void finish() {
            try {
                rlRefreshCommentList.setVisibility(View.GONE);
                wfflCommentList.doneMore();
            } catch (Exception ex) {
                hdMain.sendMessage(new MyResult(this, ex).toMessage());
            }
            super.finish();
        }
    }

    /**
     * Loads the comment types for the picker and chooses a default type.
     */
    protected class bindTypeRunnable extends MyRunnable {
        public bindTypeRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public bindTypeRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        protected MyResult deal() throws Exception {
            try {
                // Fetches the base-data list for the argument "1"; each entry's name and id become
                // a picker item.
                return SBaseDataDAL.getBaseDataList(context, "1");
            } catch (Exception ex) {
                throw ex;
            }
        }

        protected void success(MyResult mrResult) throws Exception {
            try {
                // Cleared first so loading again does not duplicate the picker entries.
                items.clear();
                ArrayList<SBaseData> basedatas = (ArrayList<SBaseData>) mrResult.Data;
                for (SBaseData basedata : basedatas) {
                    try {
                        items.add(new ScrollPicker.DataItem(basedata.name, basedata.id));
                        // Only the first entry becomes the default, and only while no type is set,
                        // so a type the user already picked is kept.
                        if (tvType.getTag() == null) {
                            tvType.setText(basedata.name);
                            tvType.setTag(basedata.id);
                        }
                    } catch (Exception ex3) {
                    }
                }
            } catch (Exception ex) {
                throw ex;
            }
        }
    }

    /**
     * Posts the comment text with the chosen type and privacy flag, then reloads the list from the
     * start.
     */
    protected class commitRunnable extends MyRunnable {
        public commitRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public commitRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        protected MyResult deal() throws Exception {
            try {
                // "3" marks a private comment, "0" a shared one
                String strPrivate = "0";
                // The checkbox is read at request time, not when its label changed.
                if (cbxPrivacy.isChecked())
                    strPrivate = "3";
                // Sends the type tag and the comment text as typed; only the empty check trimmed
                // it.
                return SStudentDAL.comment(
                        context, studentid, Customer.strID,
                        strPrivate, tvType.getTag().toString(), etComment.getText().toString());
            } catch (Exception ex) {
                throw ex;
            }
        }

        protected void success(MyResult mrResult) throws Exception {
            try {
                // The input is cleared, and the list is reloaded from offset 0 so the new comment
                // appears in the first page.
                etComment.setText("");
                refreshCommentList();
            } catch (Exception ex) {
                throw ex;
            }
        }
    }

    /**
     * Reloads the first page and replaces oComments with it; started by refreshData,
     * refreshCommentList and the pull-to-refresh callback.
     */
    protected class refreshCommentListRunnable extends MyRunnable {
        public refreshCommentListRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public refreshCommentListRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        protected MyResult deal() throws Exception {
            try {
                // Every caller resets intCommentListBottom to 0 first, so this asks for the first
                // 10 comments.
                int intStart = intCommentListBottom;
                int intCount = 10;
                if (Customer.strType.equals("admin"))
                    return SStudentDAL.getCommentList(context, studentid, "", Customer.strBrandID, Customer.strOrgID, intStart, intCount);
                else if (Customer.strType.equals("teacher"))
                    return SStudentDAL.getCommentList(context, studentid, Customer.strID, "", "", intStart, intCount);
                else
                    return SStudentDAL.getCommentList(context, studentid, Customer.strID, "", "", intStart, intCount);
            } catch (Exception ex) {
                throw ex;
            }
        }

        protected void success(MyResult mrResult) throws Exception {
            try {
                if (mrResult.Code > 0) {
                    ArrayList<SStudentComment> comments = (ArrayList<SStudentComment>) mrResult.Data;
                    List<HashMap<String, Object>> oCommentsTMP = new ArrayList<>();
                    for (SStudentComment comment : comments) {
                        try {
                            HashMap<String, Object> oComment = new HashMap<>();
                            oComment.put("comment", comment);
                            oCommentsTMP.add(oComment);
                            // After a refresh the offset equals the number of rows received, for
                            // example 7, so the next load-more starts at 7.
                            intCommentListBottom += 1;
                        } catch (Exception ex) {
                        }
                    }
                    synchronized (oComments) {
                        // Rows are replaced rather than appended, so no duplicate check is needed
                        // here.
                        oComments.clear();
                        oComments.addAll(oCommentsTMP);
                        tvEmptyCommentList.setVisibility(View.GONE);
                        fsaCommentList.notifyDataSetChanged();
                    }
                } else {
                    // Code 0 or less empties the list and shows the empty label.
                    synchronized (oComments) {
                        oComments.clear();
                        tvEmptyCommentList.setVisibility(View.VISIBLE);
                        fsaCommentList.notifyDataSetChanged();
                    }
                }
            } catch (Exception ex) {
                throw ex;
            }
        }


        /**
         * Hides the indicator and ends the list's refresh state even after a failed request, then
         * lets the base class finish.
         */
        protected void finish() {
            try {
                rlRefreshCommentList.setVisibility(View.GONE);
                wfflCommentList.doneRefresh();
            } catch (Exception ex) {
                hdMain.sendMessage(new MyResult(this, ex).toMessage());
            }
            super.finish();
        }
    }
}
