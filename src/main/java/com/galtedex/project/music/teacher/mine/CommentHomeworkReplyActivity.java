/*
 * Shows one student's reply to a lesson's homework and lets the signed-in user score and comment
 * on it. The extras carry a reply id, a parcelled SHomeworkReply, or both.
 * bindHomeworkReplyInfoRunnable fills in any missing reply and lesson through SSubjectDAL, starts
 * bindHomeworkListRunnable to load the lesson's homework rows, and then binds the reply's faces,
 * picture, voice, video and text. The ten score check boxes work as a rating bar that
 * commitRunnable reads to send the score and comment, after which other open screens are
 * refreshed. The fields homeworkreply, player and destroyed are shared by the click handlers, the
 * voice playback and the runnables.
 */
package com.galtedex.project.music.teacher.mine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cj5260.common.control.SinkingView;
import com.cj5260.common.dal.SystemDAL;
import com.cj5260.common.dal.UnitDAL;
import com.umeng.analytics.MobclickAgent;
import com.galtedex.project.music.teacher.curriculum.MainActivity;
import com.galtedex.project.music.teacher.notify.HomeworkActivity;
import com.galtedex.project.music.teacher.other.multimedia.PlayVideo001Activity;
import com.galtedex.project.music.teacher.subject.HomeworkInfoActivity;
import com.galtedex.project.musicforteacher.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyApplication;
import lib.control.business.extend.MyLruCacheForBitmap;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SSubjectDAL;
import lib.model.business.Customer;
import lib.model.business.extend.MyFileObtainer;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SHomework;
import lib.model.business.server.SHomeworkReply;
import lib.model.business.server.SLesson;
import lib.model.business.Config;

/**
 * Screen for grading one homework reply; when the reply already has a score (score >= 0), the
 * comment entry area is hidden and the existing score and comment are shown instead.
 */
public class CommentHomeworkReplyActivity extends MyActivity {

    /**
     * Kept as a Context so anonymous listeners and runnables can pass it to DAL calls, dialogs and
     * intents without qualifying the outer class.
     */
    private Context context = this;

    /**
     * Defaults to an empty string rather than null, so the equals("") test in bindData is safe
     * when no "id" extra was passed.
     */
    protected String id = "";
    /**
     * Either supplied as a parcel in bindParam or loaded by bindHomeworkReplyInfoRunnable; every
     * later step (voice, video, commit, homework list) reads its fields, so it must be non-null
     * before any of them run.
     */
    protected SHomeworkReply homeworkreply = null;

    private ImageView ivReturn;
    private TextView tvHomeworkReplyStudentName;
    private ImageView ivTeacherFace;
    private TextView tvSubjectName;
    private TextView tvCourseName;
    private TextView tvNowLesson;
    private TextView tvSumLesson;
    private LinearLayout llHomeworkList;
    private ImageView ivHomeworkReplyStudentFace;
    private ImageView ivHomeworkReplyPicture;
    private ImageView ivHomeworkReplyVoice;
    private ImageView ivHomeworkReplyVideoCover;
    private ImageView ivHomeworkReplyVideoTip;
    private TextView tvHomeworkReplyTwitter;
    private LinearLayout llHomeworkReplyComment;
    private TextView tvHomeworkReplyScore;
    private ImageView ivHomeworkReplyTeacherFace;
    private TextView tvHomeworkReplyComment;
    private LinearLayout llComment;
    private EditText etComment;
    private Button btnCommit;


    /**
     * Non-null exactly while a voice clip is prepared and playing; the voice button uses this as
     * its play/stop toggle state.
     */
    private MediaPlayer player = null;
    /**
     * Set in onDestroy so that a voice file that finishes downloading after the screen is gone
     * does not start playback.
     */
    private boolean destroyed = false;
    /**
     * Holds the ten score boxes in the order they are added in init; the click handler and
     * commitRunnable both depend on index order matching score order 1 to 10.
     */
    private ArrayList<CheckBox> cbxCommentScores = new ArrayList<CheckBox>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The layout id goes to the base MyActivity onCreate; any failure is turned into a
            // MyResult message and posted to hdMain instead of crashing.
            super.onCreate(savedInstanceState, R.layout.self_ac_mine_commenthomeworkreply);
        } catch (Exception ex) {
            hdMain.sendMessage(new MyResult(this, ex).toMessage());
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // The flag is raised before stopvoice so that a pending MyFileObtainer.finish, which
            // checks destroyed, will not create a new MediaPlayer after this point.
            destroyed = true;
            stopvoice();
        } catch (Exception ee) {
            hdMain.sendMessage(new MyResult(this, ee).toMessage());
        } finally {
            // In finally so the base teardown runs even when stopping the player throws.
            super.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean blnResult = false;
        try {
            // Delegates to the base key handling with this screen's return result code, so a back
            // press reports the same code as the return icon.
            blnResult = super.onKeyDown(keyCode, event, Config.ACTIVITY_MINE_COMMENTHOMEWORKREPLY_RESULT_CODE_RETURN);
        } catch (Exception ee) {
            hdMain.sendMessage(new MyResult(this, ee).toMessage());
        }
        return blnResult;
    }

    @Override
    protected void init() throws Exception {
        try {
            // A fresh bitmap cache for this screen; loadBitmap calls below use the base class's
            // cache field.
            mcImageList = new MyLruCacheForBitmap();

            ivReturn = (ImageView) findViewById(R.id.ivReturnForMineCommentHomeworkReplyAC);
            tvHomeworkReplyStudentName = (TextView) findViewById(R.id.tvHomeworkReplyStudentNameForMineCommentHomeworkReplyAC);
            ivTeacherFace = (ImageView) findViewById(R.id.ivTeacherFaceForMineCommentHomeworkReplyAC);
            tvSubjectName = (TextView) findViewById(R.id.tvSubjectNameForMineCommentHomeworkReplyAC);
            tvCourseName = (TextView) findViewById(R.id.tvCourseNameForMineCommentHomeworkReplyAC);
            tvNowLesson = (TextView) findViewById(R.id.tvNowLessonForMineCommentHomeworkReplyAC);
            tvSumLesson = (TextView) findViewById(R.id.tvSumLessonForMineCommentHomeworkReplyAC);
            llHomeworkList = (LinearLayout) findViewById(R.id.llHomeworkListForMineCommentHomeworkReplyAC);

            ivHomeworkReplyStudentFace = (ImageView) findViewById(R.id.ivHomeworkReplyStudentFaceForMineCommentHomeworkReplyAC);
            ivHomeworkReplyPicture = (ImageView) findViewById(R.id.ivHomeworkReplyPictureForMineCommentHomeworkReplyAC);
            ivHomeworkReplyVoice = (ImageView) findViewById(R.id.ivHomeworkReplyVoiceForMineCommentHomeworkReplyAC);
            ivHomeworkReplyVideoCover = (ImageView) findViewById(R.id.ivHomeworkReplyVideoCoverForMineCommentHomeworkReplyAC);
            ivHomeworkReplyVideoTip = (ImageView) findViewById(R.id.ivHomeworkReplyVideoTipForMineCommentHomeworkReplyAC);
            tvHomeworkReplyTwitter = (TextView) findViewById(R.id.tvHomeworkReplyTwitterForMineCommentHomeworkReplyAC);

            llHomeworkReplyComment = (LinearLayout) findViewById(R.id.llHomeworkReplyCommentForMineCommentHomeworkReplyAC);
            tvHomeworkReplyScore = (TextView) findViewById(R.id.tvHomeworkReplyScoreForMineCommentHomeworkReplyAC);
            ivHomeworkReplyTeacherFace = (ImageView) findViewById(R.id.ivHomeworkReplyTeacherFaceForMineCommentHomeworkReplyAC);
            tvHomeworkReplyComment = (TextView) findViewById(R.id.tvHomeworkReplyCommentForMineCommentHomeworkReplyAC);


            llComment = (LinearLayout) findViewById(R.id.llCommentForMineCommentHomeworkReplyAC);
            // Added in score order, box 1 first; reordering these lines would change which score a
            // tap produces and which score is submitted.
            cbxCommentScores.add((CheckBox) findViewById(R.id.cbxCommentScore1ForMineCommentHomeworkReplyAC));
            cbxCommentScores.add((CheckBox) findViewById(R.id.cbxCommentScore2ForMineCommentHomeworkReplyAC));
            cbxCommentScores.add((CheckBox) findViewById(R.id.cbxCommentScore3ForMineCommentHomeworkReplyAC));
            cbxCommentScores.add((CheckBox) findViewById(R.id.cbxCommentScore4ForMineCommentHomeworkReplyAC));
            cbxCommentScores.add((CheckBox) findViewById(R.id.cbxCommentScore5ForMineCommentHomeworkReplyAC));
            cbxCommentScores.add((CheckBox) findViewById(R.id.cbxCommentScore6ForMineCommentHomeworkReplyAC));
            cbxCommentScores.add((CheckBox) findViewById(R.id.cbxCommentScore7ForMineCommentHomeworkReplyAC));
            cbxCommentScores.add((CheckBox) findViewById(R.id.cbxCommentScore8ForMineCommentHomeworkReplyAC));
            cbxCommentScores.add((CheckBox) findViewById(R.id.cbxCommentScore9ForMineCommentHomeworkReplyAC));
            cbxCommentScores.add((CheckBox) findViewById(R.id.cbxCommentScore10ForMineCommentHomeworkReplyAC));
            etComment = (EditText) findViewById(R.id.etCommentForMineCommentHomeworkReplyAC);
            btnCommit = (Button) findViewById(R.id.btnCommitForMineCommentHomeworkReplyAC);
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    protected void bindParam(Bundle bdParam) throws Exception {
        // A null bundle leaves id as "" and homeworkreply as null, which bindData then treats as
        // nothing to show.
        if (bdParam != null) {
            try {
                if (bdParam.containsKey("id")) {
                    id = bdParam.getString("id");
                }
                if (bdParam.containsKey("homeworkreply")) {
                    // A passed parcel lets bindHomeworkReplyInfoRunnable skip the reply lookup;
                    // its lesson may still be null and fetched later.
                    homeworkreply = (SHomeworkReply) bdParam.getParcelable("homeworkreply");
                }
            } catch (Exception ex) {
                throw ex;
            }
        }
    }

    @Override
    protected void bindListener() throws Exception {
        try {
            ivReturn.setOnClickListener(ivReturnOnClickListener);


            // The voice and video listeners are attached again in success after data is bound;
            // setting the same listener twice has no extra effect.
            ivHomeworkReplyVoice.setOnClickListener(ivHomeworkReplyVoiceOnClickListener);
            ivHomeworkReplyVideoTip.setOnClickListener(ivHomeworkReplyVideoTipOnClickListener);

            for (CheckBox cbx : cbxCommentScores) {
                try {
                    // Every score box shares one listener, which works out the rating from the
                    // tapped box's position in cbxCommentScores.
                    cbx.setOnClickListener(cbxCommentScoreOnClickListener);
                } catch (Exception ee) {
                }
            }

            btnCommit.setOnClickListener(btnCommitOnClickListener);
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    protected void bindData() throws Exception {
        try {
            super.bindData();
            // With neither an id nor a parcel there is no reply to load, so the screen closes with
            // the return result code and the fade-zoom exit animation.
            if (id.equals("") && homeworkreply == null) {
                fallback(context, Config.ACTIVITY_MINE_COMMENTHOMEWORKREPLY_RESULT_CODE_RETURN);
                overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
            } else {
                // Loading runs on a new thread with hdMain and pdMain handed to the runnable; the
                // views are filled later in its success method.
                new Thread(new bindHomeworkReplyInfoRunnable(context, hdMain, pdMain)).start();
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    public void refreshData() throws Exception {
        try {
            super.refreshData();
            // Because homeworkreply and its lesson are already set after the first load, a refresh
            // skips both lookups and in effect reloads only the homework list.
            new Thread(new bindHomeworkReplyInfoRunnable(context, hdMain, pdMain)).start();
        } catch (Exception ex) {
            throw ex;
        }
    }

    private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // getCurrentFocus returns null when no view has focus; the empty catch absorbs
                // that so closing the screen still proceeds.
                immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception ex) {
            }
            try {
                // Same exit as bindData's empty-parameter case: return result code plus the
                // fade-zoom exit animation.
                fallback(context, Config.ACTIVITY_MINE_COMMENTHOMEWORKREPLY_RESULT_CODE_RETURN);
                overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
            } catch (Exception ee) {
                hdMain.sendMessage(new MyResult(CommentHomeworkReplyActivity.this, ee).toMessage());
            }
        }
    };

    private View.OnClickListener HomeworkListItemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                immMain.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception ex) {
            }
            try {
                // The row's tag is the HomeworkViewHolder set in its constructor; on a row cleared
                // by the list binding, holder.homework is null, so this lookup throws and the
                // error goes to hdMain as a MyResult.
                HomeworkViewHolder holder = (HomeworkViewHolder) v.getTag();
                Intent intent = new Intent(context, HomeworkInfoActivity.class);
                // Both the id and the parcel are passed so HomeworkInfoActivity has the homework
                // without a lookup.
                intent.putExtra("id", holder.homework.id);
                intent.putExtra("homework", holder.homework);
                startActivityForResult(intent, Config.ACTIVITY_MINE_COMMENTHOMEWORKREPLY_REQUEST_CODE);
                overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
            } catch (Exception ex) {
                hdMain.sendMessage(new MyResult(CommentHomeworkReplyActivity.this, ex).toMessage());
            }
        }
    };


    private View.OnClickListener ivHomeworkReplyVoiceOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                immMain.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception ex) {
            }
            try {
                // Tapping while a clip plays stops it; tapping while idle starts download and
                // playback.
                if (player != null) {
                    stopvoice();
                } else {
                    playvoice();
                }
            } catch (Exception ee) {
                hdMain.sendMessage(new MyResult(CommentHomeworkReplyActivity.this, ee).toMessage());
            }
        }
    };

    private MediaPlayer.OnCompletionListener playerByVoiceOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            try {
                // Natural end of playback goes through the same stop path, which releases the
                // player and resets the button icon to play.
                stopvoice();
            } catch (Exception ee) {
                hdMain.sendMessage(new MyResult(CommentHomeworkReplyActivity.this, ee).toMessage());
            }
        }
    };

    private void playvoice() throws Exception {
        try {
            // MyFileObtainer is given the voice address and calls finish with a local path, or
            // with an empty string when nothing was obtained.
            MyFileObtainer obtainer = new MyFileObtainer(new WeakReference<Context>(context)) {
                @Override
                protected void finish(String strResult) {
                    try {
                        // All three conditions must hold: a usable path, no player already running
                        // (two quick taps start two downloads, and only the first to finish plays)
                        // and the screen not destroyed.
                        if (!strResult.equals("") && player == null && !destroyed) {
                            MediaPlayer mp = new MediaPlayer();
                            try {
                                mp.setDataSource(strResult);
                                mp.setOnCompletionListener(playerByVoiceOnCompletionListener);
                                // prepare is synchronous here, so start only runs once the data
                                // source is ready.
                                mp.prepare();
                                mp.start();
                            } catch (Exception ep) {
                                // On any setup failure the half-built player is released and
                                // player stays null, so the next tap tries again from scratch.
                                mp.release();
                                throw ep;
                            }
                            // Assigned only after start succeeded, so a non-null player always
                            // means a started clip.
                            player = mp;
                            ivHomeworkReplyVoice.setImageResource(R.drawable.self_task_spotlist_selector_button_pausevoice_bg);
                        }
                        super.finish(strResult);
                    } catch (Exception ee) {
                        hdMain.sendMessage(new MyResult(CommentHomeworkReplyActivity.this, ee).toMessage());
                    }
                }
            };
            // homeworkreply must already be loaded; the voice button is only made visible in
            // success when voice is non-empty.
            obtainer.execute(homeworkreply.voice);
            // Starts a timed analytics event keyed by "playVoice" with the voice address as label;
            // stopvoice ends it with the same key and label.
            MobclickAgent.onEventBegin(context, "playVoice", homeworkreply.voice);
        } catch (Exception ex) {
            throw ex;
        }
    }

    private void stopvoice() throws Exception {
        try {
            // Ends the analytics event on every stop call, including from onDestroy and when no
            // clip was started.
            if (homeworkreply != null) MobclickAgent.onEventEnd(context, "playVoice", homeworkreply.voice);
            // stop then release then null: release frees the native player, and clearing the field
            // returns the toggle to the idle state.
            if (player != null) {
                try {
                    player.stop();
                    player.release();
                    player = null;
                } catch (Exception ee) {
                    throw ee;
                }
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            // In finally so the button shows the play icon again even when stopping or releasing
            // throws.
            ivHomeworkReplyVoice.setImageResource(R.drawable.self_task_spotlist_selector_button_playvoice_bg);
        }
    }

    private View.OnClickListener ivHomeworkReplyVideoTipOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                immMain.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception ex) {
            }
            try {
                Intent intent = new Intent(context, PlayVideo001Activity.class);
                // The player screen receives only the reply's video address under "videourl".
                intent.putExtra("videourl", homeworkreply.video);
                startActivityForResult(intent, Config.ACTIVITY_MINE_COMMENTHOMEWORKREPLY_REQUEST_CODE);
                overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
            } catch (Exception ee) {
                hdMain.sendMessage(new MyResult(CommentHomeworkReplyActivity.this, ee).toMessage());
            }
        }
    };


    private View.OnClickListener cbxCommentScoreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                immMain.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception ex) {
            }
            try {
                // Every box up to and including the tapped one is checked and every box after it
                // unchecked: tapping the 4th box leaves boxes 1 to 4 checked and 5 to 10
                // unchecked.
                boolean blnSelect = true;
                for (CheckBox cbx : cbxCommentScores) {
                    try {
                        // This overrides the check box's own toggle from the tap, so tapping an
                        // already checked box keeps it checked rather than clearing it.
                        cbx.setChecked(blnSelect);
                        // Reference comparison with the tapped view; after the match, blnSelect
                        // stays false for all remaining boxes.
                        if (cbx == v) {
                            blnSelect = false;
                        }
                    } catch (Exception ee) {
                    }
                }
            } catch (Exception ee) {
                hdMain.sendMessage(new MyResult(CommentHomeworkReplyActivity.this, ee).toMessage());
            }
        }
    };

    private View.OnClickListener btnCommitOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                immMain.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception ex) {
            }
            try {
                // A new dialog replaces pdMain and is handed to commitRunnable, so the runnable
                // works with this submit dialog rather than the load dialog.
                pdMain = new ProgressDialog(context);
                pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pdMain.setTitle("提示");
                pdMain.setMessage("正在提交服务器，请稍后...");
                // Not cancelable by back key or outside touch, so the user waits for the submit
                // result.
                pdMain.setCancelable(false);
                pdMain.setCanceledOnTouchOutside(false);
                pdMain.setIndeterminate(false);
                pdMain.show();
                // The comment text and box states are read on the worker thread in deal, not
                // captured here.
                new Thread(new commitRunnable(context, hdMain, pdMain)).start();
            } catch (Exception ee) {
                hdMain.sendMessage(new MyResult(CommentHomeworkReplyActivity.this, ee).toMessage());
            }
        }
    };

    protected void bindHomeworkList() throws Exception {
        try {
            // Called from inside bindHomeworkReplyInfoRunnable.deal, after homeworkreply is known,
            // because the list query needs homeworkreply.lessonid.
            new Thread(new bindHomeworkListRunnable(context, hdMain, pdMain)).start();
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * One inflated row of the homework list plus its child views and the SHomework it shows; rows
     * are kept in llHomeworkList and reused on each rebind.
     */
    private class HomeworkViewHolder {
        public View item = null;
        public SinkingView svHomeworkPicture;
        public ImageView ivHomeworkPicture;
        public SinkingView svHomeworkVideoCover;
        public ImageView ivHomeworkVideoCover;
        public ImageView ivHomeworkVideoTip;
        public ImageView ivHomeworkTwitterTip;
        public SHomework homework = null;

        public HomeworkViewHolder() {
            // Inflated without a parent; bindHomeworkListRunnable adds item to llHomeworkList
            // itself.
            item = inflater.inflate(R.layout.self_vw_mine_commenthomeworkreply_homeworklist_item, null);
            svHomeworkPicture = (SinkingView) item.findViewById(R.id.svPictureForMineCommentHomeworkReplyHomeworkListItemVW);
            ivHomeworkPicture = (ImageView) item.findViewById(R.id.ivPictureForMineCommentHomeworkReplyHomeworkListItemVW);
            svHomeworkVideoCover = (SinkingView) item.findViewById(R.id.svVideoCoverForMineCommentHomeworkReplyHomeworkListItemVW);
            ivHomeworkVideoCover = (ImageView) item.findViewById(R.id.ivVideoCoverForMineCommentHomeworkReplyHomeworkListItemVW);
            ivHomeworkVideoTip = (ImageView) item.findViewById(R.id.ivVideoTipForMineCommentHomeworkReplyHomeworkListItemVW);
            ivHomeworkTwitterTip = (ImageView) item.findViewById(R.id.ivTwitterTipForMineCommentHomeworkReplyHomeworkListItemVW);
            // Storing the holder as the row's tag is how both the list rebind and the row click
            // listener get back to the holder from the view.
            item.setTag(this);
            item.setOnClickListener(HomeworkListItemOnClickListener);
        }
    }

    protected class bindHomeworkReplyInfoRunnable extends MyRunnable {
        public bindHomeworkReplyInfoRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        /**
         * This three-argument form is the one used by bindData and refreshData, so the runnable
         * receives the screen's progress dialog.
         */
        public bindHomeworkReplyInfoRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception {
            try {
                MyResult result = null;
                // Only fetched when no parcel was passed; a failed lookup returns its MyResult
                // unchanged and stops here, so the lesson and list are not loaded.
                if (homeworkreply == null) {
                    result = SSubjectDAL.getHomeworkReplyInfo(context, id);
                    if (result.State) {
                        homeworkreply = (SHomeworkReply) result.Data;
                    } else {
                        return result;
                    }
                }
                // A parcelled reply may arrive without its lesson; success needs lesson, its
                // teachers and _class, so it is fetched here.
                if (homeworkreply.lesson == null) {
                    result = SSubjectDAL.getLessonInfo(context, homeworkreply.lessonid);
                    if (result.State) {
                        homeworkreply.lesson = (SLesson) result.Data;
                    } else {
                        return result;
                    }
                }
                // Starts the homework list load on its own thread; the list binds independently of
                // this runnable's success.
                bindHomeworkList();
                // A fixed success result; success reads homeworkreply directly rather than
                // result.Data.
                return MyResultDAL.success_3(1);
            } catch (Exception ee) {
                throw ee;
            }
        }

        @Override
        protected void success(MyResult result) throws Exception {
            try {
                // Uses the lesson's first teacher only, and falls back to the default face when
                // there is no teacher or the face address is empty.
                if (homeworkreply.lesson.teachers.size() != 0 && !homeworkreply.lesson.teachers.get(0).face.equals("")) {
                    ivTeacherFace.setTag(homeworkreply.lesson.teachers.get(0).face);
                    loadBitmap(homeworkreply.lesson.teachers.get(0).face, ivTeacherFace, Bitmap.Config.RGB_565, UnitDAL.getPX(context, 60), UnitDAL.getPX(context, 60));
                } else {
                    ivTeacherFace.setImageResource(R.drawable.self_common_image_layout_face_001_bg);
                }
                // Avoids showing the same name twice: with course "Piano Grade 1" and subject
                // "Piano" only the course name is shown, and with the names the other way round
                // only the subject name. An empty subject name after trim matches at index 0, so
                // only the course is shown.
                if (homeworkreply.lesson._class.coursename.indexOf(homeworkreply.lesson._class.subjectname.trim()) >= 0) {
                    tvSubjectName.setVisibility(View.GONE);
                    tvCourseName.setVisibility(View.VISIBLE);
                    tvCourseName.setText(homeworkreply.lesson._class.coursename);
                } else if (homeworkreply.lesson._class.subjectname.indexOf(homeworkreply.lesson._class.coursename.trim()) >= 0) {
                    tvSubjectName.setVisibility(View.VISIBLE);
                    tvSubjectName.setText(homeworkreply.lesson._class.subjectname);
                    tvCourseName.setVisibility(View.GONE);
                } else {
                    tvSubjectName.setVisibility(View.VISIBLE);
                    tvSubjectName.setText(homeworkreply.lesson._class.subjectname);
                    tvCourseName.setVisibility(View.VISIBLE);
                    tvCourseName.setText(homeworkreply.lesson._class.coursename);
                }
                tvNowLesson.setText(homeworkreply.lesson.position);
                tvSumLesson.setText(homeworkreply.lesson._class.total);
                // An empty student face address gets the default face; otherwise the address is
                // stored as the tag before loading.
                if (homeworkreply.student.face.equals("")) {
                    ivHomeworkReplyStudentFace.setImageResource(R.drawable.self_common_image_layout_face_001_bg);
                } else {
                    ivHomeworkReplyStudentFace.setTag(homeworkreply.student.face);
                    loadBitmap(homeworkreply.student.face, ivHomeworkReplyStudentFace, Bitmap.Config.RGB_565, UnitDAL.getPX(context, 60), UnitDAL.getPX(context, 60));
                }
                tvHomeworkReplyStudentName.setText(homeworkreply.student.name);
                // Cleared first so a previous image does not remain while the new one loads.
                ivHomeworkReplyPicture.setImageBitmap(null);
                // Only the first picture of the reply is shown, and only when it is non-blank;
                // otherwise the image view is hidden.
                if (homeworkreply.pictures.size() != 0 && !homeworkreply.pictures.get(0).trim().equals("")) {
                    // The tag holds the address last requested; the loading placeholder is set
                    // only when the address differs from it.
                    if (ivHomeworkReplyPicture.getTag() == null || !ivHomeworkReplyPicture.getTag().toString().equals(homeworkreply.pictures.get(0).trim())) {
                        ivHomeworkReplyPicture.setImageResource(R.drawable.self_common_image_layout_loading_bg);
                        ivHomeworkReplyPicture.setTag(homeworkreply.pictures.get(0).trim());
                    }
                    try {
                        // A failed image load is ignored so the rest of the reply still binds.
                        loadBitmap(homeworkreply.pictures.get(0).trim(), ivHomeworkReplyPicture, Bitmap.Config.ARGB_8888, SystemDAL.getScreenWidth(context), 0);
                    } catch (Exception ex) {
                    }
                    ivHomeworkReplyPicture.setVisibility(View.VISIBLE);
                } else {
                    ivHomeworkReplyPicture.setVisibility(View.GONE);
                }
                // The voice button appears only for a non-blank voice address, always showing the
                // play icon at bind time.
                if (homeworkreply.voice.trim().equals("")) {
                    ivHomeworkReplyVoice.setVisibility(View.GONE);
                } else {
                    ivHomeworkReplyVoice.setTag(homeworkreply.voice);
                    ivHomeworkReplyVoice.setImageResource(R.drawable.self_task_spotlist_selector_button_playvoice_bg);
                    ivHomeworkReplyVoice.setVisibility(View.VISIBLE);
                    ivHomeworkReplyVoice.setOnClickListener(ivHomeworkReplyVoiceOnClickListener);
                }
                ivHomeworkReplyVideoCover.setImageBitmap(null);
                // The cover and play tip are both hidden when there is no video; the cover address
                // is not checked when video is set.
                if (homeworkreply.video.trim().equals("")) {
                    ivHomeworkReplyVideoCover.setVisibility(View.GONE);
                    ivHomeworkReplyVideoTip.setVisibility(View.GONE);
                } else {
                    if (ivHomeworkReplyVideoCover.getTag() == null || !ivHomeworkReplyVideoCover.getTag().toString().equals(homeworkreply.videocover.trim())) {
                        ivHomeworkReplyVideoCover.setImageResource(R.drawable.self_common_image_layout_loading_bg);
                        ivHomeworkReplyVideoCover.setTag(homeworkreply.videocover.trim());
                    }
                    try {
                        loadBitmap(homeworkreply.videocover.trim(), ivHomeworkReplyVideoCover, Bitmap.Config.ARGB_8888, SystemDAL.getScreenWidth(context), 0);
                    } catch (Exception ee) {
                    }
                    ivHomeworkReplyVideoCover.setVisibility(View.VISIBLE);
                    // The play tip carries the video address as its tag, while the click handler
                    // reads homeworkreply.video directly.
                    ivHomeworkReplyVideoTip.setTag(homeworkreply.video);
                    ivHomeworkReplyVideoTip.setVisibility(View.VISIBLE);
                    ivHomeworkReplyVideoTip.setOnClickListener(ivHomeworkReplyVideoTipOnClickListener);
                }
                // Unlike the voice and video checks, this compares without trimming, so
                // whitespace-only text is shown.
                if (homeworkreply.twitter.equals("")) {
                    tvHomeworkReplyTwitter.setVisibility(View.GONE);
                } else {
                    tvHomeworkReplyTwitter.setVisibility(View.VISIBLE);
                    tvHomeworkReplyTwitter.setText(homeworkreply.twitter);
                }
                // A negative score marks the reply as not yet graded: the not-graded label is
                // shown, the existing comment block hidden and the comment entry area shown.
                if (homeworkreply.score < 0) {
                    tvHomeworkReplyScore.setText("未评");
                    llHomeworkReplyComment.setVisibility(View.GONE);
                    llComment.setVisibility(View.VISIBLE);
                } else {
                    // Graded replies show the stored score, the grading teacher's face and
                    // comment, and hide the entry area so no second comment can be entered here.
                    tvHomeworkReplyScore.setText(String.valueOf(homeworkreply.score));
                    llHomeworkReplyComment.setVisibility(View.VISIBLE);
                    if (homeworkreply.teacher.face.equals("")) {
                        ivHomeworkReplyTeacherFace.setImageResource(R.drawable.self_common_image_layout_face_001_bg);
                    } else {
                        ivHomeworkReplyTeacherFace.setTag(homeworkreply.teacher.face);
                        loadBitmap(homeworkreply.teacher.face, ivHomeworkReplyTeacherFace, Bitmap.Config.RGB_565, UnitDAL.getPX(context, 60), UnitDAL.getPX(context, 60));
                    }
                    tvHomeworkReplyComment.setText(homeworkreply.comment);
                    llComment.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                throw ex;
            }
        }

        /**
         * Adds nothing beyond the base finish.
         */
        @Override
        protected void finish() {
            super.finish();
        }
    }

    protected class bindHomeworkListRunnable extends MyRunnable {
        public bindHomeworkListRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public bindHomeworkListRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        /**
         * Asks for the lesson's homework from position 0 with an empty order string and a count of
         * 1000.
         */
        @Override
        protected MyResult deal() throws Exception {
            try {
                String strOrder = "";
                int intStart = 0;
                int intCount = 1000;
                return SSubjectDAL.getHomeworkListByLesson(context, homeworkreply.lessonid, strOrder, intStart, intCount);
            } catch (Exception ee) {
                throw ee;
            }
        }

        @Override
        protected void success(MyResult result) throws Exception {
            try {
                // A zero Code hides the whole list; any other Code shows it and treats Data as a
                // list of SHomework.
                if (result.Code != 0) {
                    llHomeworkList.setVisibility(View.VISIBLE);
                    ArrayList<SHomework> homeworks = (ArrayList<SHomework>) result.Data;
                    // Runs to the larger of the data size and the existing row count, so extra
                    // rows are cleared. With 3 rows and 2 homeworks, rows 0 and 1 are rebound and
                    // row 2 cleared; with 1 row and 3 homeworks, row 0 is reused and two rows are
                    // added.
                    for (int i = 0; i < homeworks.size() || i < llHomeworkList.getChildCount(); i++) {
                        try {
                            HomeworkViewHolder holder;
                            // Existing rows are reused through their tag holders instead of being
                            // removed and re-inflated.
                            if (i < llHomeworkList.getChildCount()) {
                                holder = (HomeworkViewHolder) llHomeworkList.getChildAt(i).getTag();
                            } else {
                                holder = new HomeworkViewHolder();
                                llHomeworkList.addView(holder.item);
                            }
                            // Each row is bound in its own try block, whose empty catch lets one
                            // bad homework leave the other rows intact.
                            if (i < homeworks.size()) {
                                holder.homework = homeworks.get(i);


                                // The SinkingView is cleared before rebinding because the row may
                                // have shown another homework before.
                                holder.svHomeworkPicture.clear();
                                if (holder.homework.pictures.size() == 0 || holder.homework.pictures.get(0).trim().equals("")) {
                                    holder.svHomeworkPicture.setVisibility(View.GONE);
                                    holder.ivHomeworkPicture.setVisibility(View.GONE);
                                } else {
                                    holder.svHomeworkPicture.setVisibility(View.VISIBLE);
                                    holder.ivHomeworkPicture.setVisibility(View.VISIBLE);
                                    if (holder.homework.pictures.get(0).trim().startsWith("http://")) {
                                        holder.svHomeworkPicture.setTag("");
                                        if (holder.ivHomeworkPicture.getTag() == null || !holder.ivHomeworkPicture.getTag().toString().equals(holder.homework.pictures.get(0).trim())) {
                                            holder.ivHomeworkPicture.setImageResource(R.drawable.self_common_image_layout_loading_bg);
                                            holder.ivHomeworkPicture.setTag(holder.homework.pictures.get(0).trim());
                                        }
                                        loadBitmap(holder.homework.pictures.get(0).trim(), holder.ivHomeworkPicture, 0, UnitDAL.getPX(CommentHomeworkReplyActivity.this, 60));
                                    } else {
                                        // Every "C" is removed from the id to form strID, and the
                                        // prefix "C" + strID + "_" is removed from the picture
                                        // name: id "C12" with picture "C12_a.jpg" gives strID "12"
                                        // and key "a.jpg".
                                        String strID = holder.homework.id.replace("C", "");
                                        holder.svHomeworkPicture.setTag(strID);
                                        if (!svImages.contains(holder.svHomeworkPicture)) {
                                            svImages.add(holder.svHomeworkPicture);
                                        }
                                        // The same rule as the reply picture: the placeholder is
                                        // set only when the stored tag differs from the key about
                                        // to load.
                                        if (holder.ivHomeworkPicture.getTag() == null || !holder.ivHomeworkPicture.getTag().toString().equals(holder.homework.pictures.get(0).trim().replace("C" + strID + "_", ""))) {
                                            holder.ivHomeworkPicture.setImageResource(R.drawable.self_common_image_layout_loading_bg);
                                            holder.ivHomeworkPicture.setTag(holder.homework.pictures.get(0).trim().replace("C" + strID + "_", ""));
                                        }
                                        loadBitmap(holder.homework.pictures.get(0).trim().replace("C" + strID + "_", ""), holder.ivHomeworkPicture, 0, UnitDAL.getPX(CommentHomeworkReplyActivity.this, 60));
                                    }
                                }


                                // The video cover follows the same http/local split and id-prefix
                                // removal as the picture above.
                                holder.svHomeworkVideoCover.clear();
                                if (holder.homework.video.trim().equals("")) {
                                    holder.svHomeworkVideoCover.setVisibility(View.GONE);
                                    holder.ivHomeworkVideoCover.setVisibility(View.GONE);
                                    holder.ivHomeworkVideoTip.setVisibility(View.GONE);
                                } else {
                                    holder.svHomeworkVideoCover.setVisibility(View.VISIBLE);
                                    holder.ivHomeworkVideoCover.setVisibility(View.VISIBLE);
                                    holder.ivHomeworkVideoTip.setVisibility(View.VISIBLE);
                                    if (holder.homework.videocover.trim().startsWith("http://")) {
                                        holder.svHomeworkVideoCover.setTag("");
                                        if (holder.ivHomeworkVideoCover.getTag() == null || !holder.ivHomeworkVideoCover.getTag().toString().equals(holder.homework.videocover.trim())) {
                                            holder.ivHomeworkVideoCover.setImageResource(R.drawable.self_common_image_layout_loading_bg);
                                            holder.ivHomeworkVideoCover.setTag(holder.homework.videocover.trim());
                                        }
                                        loadBitmap(holder.homework.videocover.trim(), holder.ivHomeworkVideoCover, 0, UnitDAL.getPX(CommentHomeworkReplyActivity.this, 60));
                                    } else {
                                        // Recomputed rather than reused from the picture branch,
                                        // since that branch may not have run for this row.
                                        String strID = holder.homework.id.replace("C", "");
                                        holder.svHomeworkVideoCover.setTag(strID);
                                        if (!svImages.contains(holder.svHomeworkVideoCover)) {
                                            svImages.add(holder.svHomeworkVideoCover);
                                        }
                                        if (holder.ivHomeworkVideoCover.getTag() == null || !holder.ivHomeworkVideoCover.getTag().toString().equals(holder.homework.videocover.trim().replace("C" + strID + "_", ""))) {
                                            holder.ivHomeworkVideoCover.setImageResource(R.drawable.self_common_image_layout_loading_bg);
                                            holder.ivHomeworkVideoCover.setTag(holder.homework.videocover.trim().replace("C" + strID + "_", ""));
                                        }
                                        loadBitmap(holder.homework.videocover.trim().replace("C" + strID + "_", ""), holder.ivHomeworkVideoCover, 0, UnitDAL.getPX(CommentHomeworkReplyActivity.this, 60));
                                    }
                                }
                                // The text tip is shown whenever the homework's text is non-blank,
                                // whether or not a picture or cover is visible.
                                if (holder.homework.twitter.trim().equals("")) {
                                    holder.ivHomeworkTwitterTip.setVisibility(View.GONE);
                                } else {
                                    if (holder.ivHomeworkPicture.getVisibility() == View.GONE && holder.ivHomeworkVideoCover.getVisibility() == View.GONE) {
                                        holder.ivHomeworkTwitterTip.setVisibility(View.VISIBLE);
                                    } else {
                                        holder.ivHomeworkTwitterTip.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // Surplus rows stay in the layout with their images and tips
                                // hidden and homework set to null.
                                holder.homework = null;
                                holder.ivHomeworkPicture.setVisibility(View.GONE);
                                holder.ivHomeworkVideoCover.setVisibility(View.GONE);
                                holder.ivHomeworkVideoTip.setVisibility(View.GONE);
                                holder.ivHomeworkTwitterTip.setVisibility(View.GONE);
                            }
                        } catch (Exception ee) {
                        }
                    }
                } else {
                    llHomeworkList.setVisibility(View.GONE);
                }
            } catch (Exception ee) {
                throw ee;
            }
        }
    }

    protected class commitRunnable extends MyRunnable {
        /**
         * Set in deal and read in success, carrying the submitted score from the worker step to
         * the display step.
         */
        private int score = 0;

        public commitRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public commitRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception {
            try {
                // Scans boxes in score order and stops at the first unchecked one; because taps
                // check a leading run, that box sits just past the chosen rating.
                for (CheckBox cbx : cbxCommentScores) {
                    try {
                        // Checked boxes are skipped; only the first unchecked box decides the
                        // score.
                        if (cbx.isChecked()) {
                            continue;
                        }
                        // The score is that box's tag as an integer minus one: if the first
                        // unchecked box has tag 8, score is 7. A missing or non-numeric tag
                        // throws, the empty catch swallows it, and the scan moves to the next box.
                        score = Integer.valueOf(cbx.getTag().toString()) - 1;
                        // An admin comments under the reply's own teacher id. Every other user
                        // type comments under the signed-in customer id. The reply is addressed by
                        // the loaded reply's id, which is also there when only the parcel was passed.
                        if (Customer.strType.equals("admin")) {
                            return SSubjectDAL.commentHomworkReply(context, homeworkreply.teacherid, homeworkreply.id, score, etComment.getText().toString().trim());
                        } else if (Customer.strType.equals("teacher")) {
                            return SSubjectDAL.commentHomworkReply(context, Customer.strID, homeworkreply.id, score, etComment.getText().toString().trim());
                        } else {
                            return SSubjectDAL.commentHomworkReply(context, Customer.strID, homeworkreply.id, score, etComment.getText().toString().trim());
                        }
                    } catch (Exception ee) {
                    }
                }
                // Reached when all ten boxes are checked, or none of the unchecked ones yielded a
                // score; the full score of 10 is sent.
                score = 10;
                if (Customer.strType.equals("admin")) {
                    return SSubjectDAL.commentHomworkReply(context, homeworkreply.teacherid, homeworkreply.id, score, etComment.getText().toString().trim());
                } else if (Customer.strType.equals("teacher")) {
                    return SSubjectDAL.commentHomworkReply(context, Customer.strID, homeworkreply.id, score, etComment.getText().toString().trim());
                } else {
                    return SSubjectDAL.commentHomworkReply(context, Customer.strID, homeworkreply.id, score, etComment.getText().toString().trim());
                }
            } catch (Exception ex) {
                throw ex;
            }
        }

        @Override
        protected void success(MyResult result) throws Exception {
            try {
                llComment.setVisibility(View.GONE);
                llHomeworkReplyComment.setVisibility(View.VISIBLE);
                // Shows the score kept from deal, not a value returned by the server.
                tvHomeworkReplyScore.setText(String.valueOf(score));
                // The new comment block shows the signed-in customer's face bitmap regardless of
                // user type.
                ivHomeworkReplyTeacherFace.setImageBitmap(Customer.bmpFace);
                // Reads the edit box again at this point, so edits made while submitting would
                // show here but not in what was sent.
                tvHomeworkReplyComment.setText(etComment.getText().toString().trim());
                // Walks the application's weak references to open screens and asks known types to
                // reload; null or collected references are skipped and each refresh failure is
                // ignored.
                for (WeakReference<MyActivity> wrActivity : MyApplication.getInstance().activitys) {
                    if (wrActivity != null) {
                        try {
                            if (wrActivity.get() != null) {
                                // The first matching type wins per screen: homework list, reply
                                // list, curriculum main screen (refreshHomework), then the app's
                                // main screen (refreshCurriculumWarn).
                                if (wrActivity.get() instanceof HomeworkActivity) {
                                    ((HomeworkActivity) wrActivity.get()).refreshData();
                                } else if (wrActivity.get() instanceof HomeworkReplyListActivity) {
                                    ((HomeworkReplyListActivity) wrActivity.get()).refreshData();
                                } else if (wrActivity.get() instanceof MainActivity) {
                                    ((MainActivity) wrActivity.get()).refreshHomework();
                                } else if (wrActivity.get() instanceof com.galtedex.project.music.teacher.MainActivity) {
                                    ((com.galtedex.project.music.teacher.MainActivity) wrActivity.get()).refreshCurriculumWarn();
                                }
                            }
                        } catch (Exception ee) {
                        }
                    }
                }
            } catch (Exception ex) {
                throw ex;
            }
        }
    }
}
