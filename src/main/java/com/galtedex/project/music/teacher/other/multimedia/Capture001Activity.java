/*
 * Runs a full-screen capture screen with three paths: take or pick a still picture and add a
 * spoken clip, record a video in several press-and-hold pieces that are later joined into one MP4,
 * or pick a video from an external-source dialog. Every path ends in commit(), which writes
 * temporary files and starts one of the Commit00x activities. One Camera object, held in camera,
 * is opened and released by the surface callbacks, the camera switch and video recording, and all
 * modes share it. The mode is encoded by which of btnPicture or btnVideo is disabled and by
 * ivChange's tag ("0" rear, "1" front), and most methods read these to choose layout, flash and
 * orientation. Two daemon timers post to handlers every second (voice length and level) and every
 * 100 ms (video progress), so view changes happen on the handler's thread, while audio capture and
 * the work of stopping and committing are started on new threads.
 */
package com.galtedex.project.music.teacher.other.multimedia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.media.MediaRecorder.OnErrorListener;
import android.media.MediaRecorder.OnInfoListener;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.FloatMath;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cj5260.common.dal.FileDAL;
import com.cj5260.common.dal.ImageDAL;
import com.cj5260.common.dal.SystemDAL;
import com.cj5260.common.dal.UnitDAL;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.pocketdigi.utils.FLameUtils;
import com.umeng.analytics.MobclickAgent;
import com.galtedex.project.musicforteacher.R;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.extend.MyResultDAL;
import lib.model.business.Global;
import lib.model.business.extend.MyResult;
import lib.model.business.Config;

public class Capture001Activity extends MyActivity {

    /**
     * The activity itself as a Context, so anonymous listeners and the inner runnables can hand it
     * to dialogs, DAL helpers and MyRunnable without writing Capture001Activity.this.
     */
    private Context context = this;

    // ==============================================================
    // Param
    // ==============================================================

    public final int REQUEST_CODE_Album = 903;
    /**
     * Target bounds for still pictures. Camera frames and album images are sampled down against
     * them, initBefore sizes the transparent overlay to fit inside them, and commit() scales a
     * camera picture to exactly this size. They are static and not final, so a change made through
     * one instance is seen by every instance.
     */
    public static int intMaxPictureWidth = 640;
    public static int intMaxPictureHeight = 576;

    // ==============================================================
    // CONTROL
    // ==============================================================

    private Button btnPicture;
    private Button btnVideo;
    private Button btnTwitter;
    private Button btnStartPlayVoice;
    private Button btnRecordVoice;
    private Button btnStopPlayVoice;
    private Button btnRecordVideo;
    private SurfaceView svCamera;
    /**
     * The holder's callback (shCameraCallback) opens, configures and releases the camera, so the
     * camera exists only while this surface does.
     */
    private SurfaceHolder shCamera;
    private LinearLayout llMaskTop;
    private LinearLayout llTool;
    private LinearLayout llMaskBottom;
    private RelativeLayout rlBottom;
    /**
     * Shows the captured picture while it is being reviewed; every bitmap set here is also stored
     * in bmpImages under "picture", which is how later code finds and recycles it.
     */
    private ImageView ivPicture;
    /**
     * Shows the fully transparent overlay bitmap built by initBefore, sized to the picture size
     * scaled to fit the picture bounds.
     */
    private ImageView ivBefore;
    // state with video
    private ImageView ivCommitVideo;
    private TextView tvCommitVideoTip;
    private LinearLayout llCommitVideo;
    private LinearLayout llRecordVideo;
    private LinearLayout llRecordVideoByOther;
    private ImageView ivRecordVideoByOther;
    private RelativeLayout rlToolByVideo;
    private TextView tvRecordVideoByOtherTip;
    // state with picture
    private ImageView ivCapturePicture;
    private TextView tvCapturePictureTip;
    private LinearLayout llCommitPicture;
    private LinearLayout llRecapturePicture;
    private ImageView ivCommitPicture;
    private RelativeLayout rlToolByVoice;
    private ImageView ivRecapturePicture;
    private RelativeLayout rlToolByPicture;
    private LinearLayout llCaptureByAlbum;
    private ImageView ivCaptureByAlbum;
    private TextView tvCaptureByAlbumTip;
    private TextView tvRecapturePictureTip;
    private TextView tvCommitPictureTip;
    private TextView tvRecordVideoTip;
    private TextView tvRecordVoiceTip;
    private LinearLayout llCapturePicture;
    private RelativeLayout rlPreview;
    // Common
    private ImageView ivBackground;
    private ImageView ivChange;
    private CheckBox cbxFlash;
    // Cancel
    private LinearLayout llCancel;
    private ImageView ivCancel;
    private TextView tvCancel;
    // Voice
    private TextView tvVoiceSpan1;
    private LinearLayout llStateByRecordingVoice;
    private RelativeLayout rlStateByRecordingVoice;
    private TextView tvVoiceDB;
    private TextView tvVoiceSpan2;
    private RelativeLayout rlStateByRecordedVoice;
    private TextView tvVoiceSpan3;
    private RelativeLayout rlStateByPlayingVoice;
    // Video
    private LinearLayout llVideoPieceList;
    private RelativeLayout rlStateByRecordingVideo;
    private LinearLayout llStateByRecordingVideo;
    private TextView tvVideoMinSpan;

    /**
     * The source dialog is created lazily on first use and then reused; onDestroy dismisses each
     * of these three fields that is non-null.
     */
    private ChoseVideoResource001Dialog dgChoseVideoResource;
    private ChoseVideoFromMeiPai001Dialog dgChoseVideoFromMeiPai;
    private ChoseVideoFromWeiShi001Dialog dgChoseVideoFromWeiShi;

    // ==============================================================
    // PARAM
    // ==============================================================

    // INTENT
    private String studentfilter = "";
    private String taskid = "";
    private String tagid = "";
    private String teacherids = "";
    private String studentids = "";
    private ArrayList<String> otherstudentids = new ArrayList<String>();
    private String parentids = "";
    private String extendid = "";
    /**
     * Selects the commit screen: "commit003" to "commit007" choose the matching activity, and any
     * other value, including "", falls back to Commit003Activity with the id sent as "lessonid".
     */
    private String target = "";

    // OTHER
    private Date dtCreate = null;
    /**
     * Screen size cached on first use by initPreview and initMark; 0 means the size has not been
     * read yet.
     */
    int intScreenWidth = 0;
    int intScreenHeight = 0;
    /**
     * Index of the camera chosen by the facing search. If no camera matches the wanted facing, it
     * keeps its previous value, which starts as 0.
     */
    private int intCameraID = 0;
    /**
     * The single open camera. It is null between a release and the next open, and every open is
     * preceded by a release of the previous instance.
     */
    private Camera camera;

    // ==============================================================
    // LIFE CYCLE
    // ==============================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The layout id is passed to the base class; any exception is turned into a message
            // for hdMain instead of being thrown out of onCreate.
            super.onCreate(savedInstanceState, R.layout.self_ac_other_multimedia_capture_001);
        } catch (Exception e) {
            hdMain.sendMessage(new MyResult(this, e).toMessage());
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Cancelling both timers stops the periodic voice and video ticks, so their daemon
            // threads stop posting to the handlers of a finished activity.
            tForVoice.cancel();
            tForVideo.cancel();
            // Each dialog is dismissed only if it was created, so a dialog that is still showing
            // is closed along with the activity.
            if (dgChoseVideoResource != null) {
                dgChoseVideoResource.dismiss();
            }
            if (dgChoseVideoFromMeiPai != null) {
                dgChoseVideoFromMeiPai.dismiss();
            }
            if (dgChoseVideoFromWeiShi != null) {
                dgChoseVideoFromWeiShi.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // super.onDestroy runs in finally, so the base cleanup still happens when one of the
            // cancels or dismissals throws.
            super.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Delegates to the base class with the RETURN result code; false is returned only when
            // that call throws.
            return super.onKeyDown(keyCode, event, Config.ACTIVITY_OTHER_MULTIMEDIA_CAPTURE001_RESULT_CODE_RETURN);
        } catch (Exception e) {
            hdMain.sendMessage(new MyResult(this, e).toMessage());
        }

        return false;
    }

    // ==============================================================
    // 回调
    // ==============================================================

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Results from the commit screens arrive under this screen's own request code. The
            // sender is recognised by resultCode / 10, so each branch works only if that screen's
            // result codes divided by ten equal its request code; for example, with a request code
            // of 12, codes 120 to 129 all fall into that branch.
            if (requestCode == Config.ACTIVITY_OTHER_MULTIMEDIA_CAPTURE001_REQUEST_CODE) {
                // A video picked from the temporary drafts comes back as a file path. It is
                // appended to strVideoFiles and committed at once through commitVideoRunnable, the
                // same way the commit-video button does it.
                if (resultCode / 10 == Config.ACTIVITY_OTHER_MULTIMEDIA_CHOSEVIDEOFROMTEMP_REQUEST_CODE) {
                    if (resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_CHOSEVIDEOFROMTEMP_RESULT_CODE_COMMIT) {
                        // 提交
                        Bundle param = data.getExtras();

                        // When the extra is absent nothing is added, and whatever pieces are
                        // already in strVideoFiles are merged and committed.
                        if (param.containsKey("videofile")) {
                            strVideoFiles.add(param.getString("videofile"));
                        }

                        // The spinner cannot be cancelled by back or an outside touch, so the
                        // screen stays blocked while the runnable works.
                        pdMain = new ProgressDialog(context);
                        pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        pdMain.setTitle("提示");
                        pdMain.setMessage("正在处理中，请稍后...");
                        pdMain.setCancelable(false);
                        pdMain.setCanceledOnTouchOutside(false);
                        pdMain.setIndeterminate(false);
                        pdMain.show();

                        new Thread(new commitVideoRunnable(context, hdMain, pdMain)).start();
                    }
                } else if (resultCode / 10 == Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT003_REQUEST_CODE) {
                    if (resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT003_RESULT_CODE_COMMIT) {
                        // 返回
                        fallback(context, Config.ACTIVITY_OTHER_MULTIMEDIA_CAPTURE001_RESULT_CODE_COMMIT);
                        overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
                    } else if (resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT003_RESULT_CODE_GOON) {
                        // 重录
                        rerecord(data.getExtras());
                    } else if (resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT003_RESULT_CODE_RETURN) {
                        // RETURN: when no piece bars are shown (picture mode or the no-media
                        // path), the path list is emptied so a later commit does not merge stale
                        // entries. In video mode with pieces, they stay, and the user can keep
                        // recording or commit again.
                        if (llVideoPieceList.getChildCount() == 0) {
                            strVideoFiles.clear();
                        }
                    }
                } else if (resultCode / 10 == Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT004_REQUEST_CODE) {
                    if (resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT004_RESULT_CODE_COMMIT) {
                        // 返回
                        fallback(context, Config.ACTIVITY_OTHER_MULTIMEDIA_CAPTURE001_RESULT_CODE_COMMIT);
                        overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
                    } else if (resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT004_RESULT_CODE_GOON) {
                        // 重录
                        rerecord(data.getExtras());
                    } else if (resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT004_RESULT_CODE_RETURN) {
                        if (llVideoPieceList.getChildCount() == 0) {
                            strVideoFiles.clear();
                        }
                    }
                } else if (resultCode / 10 == Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT005_REQUEST_CODE) {
                    if (resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT005_RESULT_CODE_COMMIT) {
                        // 返回
                        fallback(context, Config.ACTIVITY_OTHER_MULTIMEDIA_CAPTURE001_RESULT_CODE_COMMIT);
                        overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
                    } else if (resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT005_RESULT_CODE_GOON) {
                        // 重录
                        rerecord(data.getExtras());
                    } else if (resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT005_RESULT_CODE_RETURN) {
                        if (llVideoPieceList.getChildCount() == 0) {
                            strVideoFiles.clear();
                        }
                    }
                } else if (resultCode / 10 == Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT006_REQUEST_CODE) {
                    if (resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT006_RESULT_CODE_COMMIT) {
                        // 返回
                        fallback(context, Config.ACTIVITY_OTHER_MULTIMEDIA_CAPTURE001_RESULT_CODE_COMMIT);
                        overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
                    } else if (resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT006_RESULT_CODE_GOON) {
                        // 重录
                        rerecord(data.getExtras());
                    } else if (resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT006_RESULT_CODE_RETURN) {
                        if (llVideoPieceList.getChildCount() == 0) {
                            strVideoFiles.clear();
                        }
                    }
                } else if (resultCode / 10 == Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT007_REQUEST_CODE) {
                    if (resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT007_RESULT_CODE_COMMIT) {
                        // 返回
                        fallback(context, Config.ACTIVITY_OTHER_MULTIMEDIA_CAPTURE001_RESULT_CODE_COMMIT);
                        overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
                    } else if (resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT007_RESULT_CODE_GOON) {
                        // 重录
                        rerecord(data.getExtras());
                    } else if (resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_COMMIT007_RESULT_CODE_RETURN) {
                        if (llVideoPieceList.getChildCount() == 0) {
                            strVideoFiles.clear();
                        }
                    }
                }

                // Any external video chosen before is forgotten after every result from a commit
                // screen. commit() builds local files only when both URLs are empty, so this
                // returns it to local files.
                this.strVideoUrl = "";
                this.strCoverUrl = "";
            } else if (requestCode == REQUEST_CODE_Album && resultCode == RESULT_OK) {
                Uri uri = data.getData();
                String strURL;
                // A result without a URI falls back to the path that was passed as EXTRA_OUTPUT
                // when the picker was started.
                if (uri == null) {
                    strURL = strCaptrueImage;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    strURL = getPath(context, uri);
                    if(strURL == null){
                        strURL = selectImage(context, data);
                    }
                } else {
                    strURL = selectImage(context, data);
                }

                // Reset first, so a picture whose EXIF date cannot be read carries no creation
                // time from an earlier pick.
                this.dtCreate = null;

                // If the file's EXIF block cannot be opened, exif stays null: the picture is used
                // with no extra turn here and no date.
                ExifInterface exif = null;
                try {
                    exif = new ExifInterface(strURL);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                int digree = 0;
                if (exif != null) {
                    // 读取图片中相机方向信息
                    // 角度已扣除capture()中后置摄像头再旋转的90度
                    int ori = exif.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_UNDEFINED);
                    // With the rear-camera tag set, capture() adds a further 90°, so the total
                    // turn becomes 90, 180 and 270 for the ROTATE_90, ROTATE_180 and ROTATE_270
                    // tags, and 360 (no net turn) for any other value. For example, ROTATE_270
                    // maps to 180 here, plus 90 = 270.
                    switch (ori) {
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            digree = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            digree = 0;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            digree = 180;
                            break;
                        default:
                            digree = 270;
                            break;
                    }
                    try {
                        // Dashes and slashes are turned into colons so both styles match the colon
                        // pattern. A null attribute throws on replace, and that is caught like a
                        // parse failure, leaving dtCreate null.
                        String strDateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
                        strDateTime = strDateTime.replace("-", ":");
                        strDateTime = strDateTime.replace("/", ":");
                        SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
                        this.dtCreate = sdfDateTime.parse(strDateTime);
                    } catch (Exception ex) {
                        this.dtCreate = null;
                    }
                }

                Bitmap bmpPicture = null;
                // First pass: with inJustDecodeBounds set, only outWidth and outHeight are filled
                // in and no pixels are decoded.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                bmpPicture = BitmapFactory.decodeFile(strURL, options);
                // Both divisions are between ints. A 2592×1944 file gives max(4, 3) = 4, so it is
                // decoded at a quarter of each side (648×486); a file narrower than 640 and
                // shorter than 576 gives 0, which is raised to 1.
                float ftRate = Math.max(options.outWidth / intMaxPictureWidth, options.outHeight / intMaxPictureHeight);
                if (ftRate < 1) {
                    ftRate = 1;
                }
                options.inSampleSize = (int) ftRate;
                options.inJustDecodeBounds = false;
                bmpPicture = BitmapFactory.decodeFile(strURL, options);
                try {
                    // Album pictures keep their aspect ratio in the view; the re-take paths switch
                    // the view back to FIT_XY.
                    ivPicture.setScaleType(ScaleType.FIT_CENTER);
                    if (digree > 0) {
                        Matrix m = new Matrix();
                        m.postRotate(digree);
                        // blAlbum makes commit() save the picture at its own size instead of
                        // cropping it to the 0.9 frame and scaling it to the picture bounds.
                        this.blAlbum = true;
                        capture(Bitmap.createBitmap(bmpPicture, 0, 0,
                                bmpPicture.getWidth(), bmpPicture.getHeight(), m,
                                true));
                    } else {
                        this.blAlbum = true;
                        capture(bmpPicture);
                    }
                } catch (Exception ex) {
                } finally {
                    // The decoded bitmap is recycled whether or not capture() succeeded; any
                    // display error in the block above is dropped.
                    if (bmpPicture != null) {
                        bmpPicture.recycle();
                    }
                }
            }
        } catch (Exception e) {
            hdMain.sendMessage(new MyResult(this, e).toMessage());
        }
    }

    // ==============================================================
    // Init
    // ==============================================================

    @Override
    protected void init() throws Exception {
        // Both timers wait 1000 ms before their first tick, by which time the view lookups below
        // are done; after that the voice tick repeats every 1000 ms and the video tick every 100
        // ms.
        try {
            tForVoice.schedule(ttForVoice, 1000, 1000);
            tForVideo.schedule(ttForVideo, 1000, 100);

            // ==============================================================
            // CONTROL
            // ==============================================================

            svCamera = (SurfaceView) findViewById(R.id.svCameraForOtherMultiMediaCapture001AC);
            shCamera = svCamera.getHolder();
            // Push-buffer surfaces are what camera preview needed on releases before 3.0; later
            // releases ignore this setting.
            shCamera.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

            ivBackground = (ImageView) findViewById(R.id.ivBackgroundForOtherMultiMediaCapture001AC);
            ivPicture = (ImageView) findViewById(R.id.ivPictureForOtherMultiMediaCapture001AC);
            ivBefore = (ImageView) findViewById(R.id.ivBeforeForOtherMultiMediaCapture001AC);

            rlPreview = (RelativeLayout) findViewById(R.id.rlPreviewForOtherMultiMediaCapture001AC);
            llMaskTop = (LinearLayout) findViewById(R.id.llMaskTopForOtherMultiMediaCapture001AC);
            llMaskBottom = (LinearLayout) findViewById(R.id.llMaskBottomForOtherMultiMediaCapture001AC);
            rlBottom = (RelativeLayout) findViewById(R.id.rlBottomForOtherMultiMediaCapture001AC);
            ivChange = (ImageView) findViewById(R.id.ivChangeForOtherMultiMediaCapture001AC);

            cbxFlash = (CheckBox) findViewById(R.id.cbxFlashForOtherMultiMediaCapture001AC);
            llTool = (LinearLayout) findViewById(R.id.llToolForOtherMultiMediaCapture001AC);
            btnPicture = (Button) findViewById(R.id.btnPictureForOtherMultiMediaCapture001AC);
            btnVideo = (Button) findViewById(R.id.btnVideoForOtherMultiMediaCapture001AC);
            btnTwitter = (Button) findViewById(R.id.btnTwitterForOtherMultiMediaCapture001AC);

            rlStateByRecordingVoice = (RelativeLayout) findViewById(R.id.rlStateByRecordingVoiceForOtherMultiMediaCapture001AC);
            llStateByRecordingVoice = (LinearLayout) findViewById(R.id.llStateByRecordingVoiceForOtherMultiMediaCapture001AC);
            // The recording indicator fades from opaque to clear over 500 ms and back, without
            // end, so one blink lasts one second.
            AlphaAnimation aaForStateByRecordingVoice = new AlphaAnimation(1, 0);
            aaForStateByRecordingVoice.setDuration(500);
            aaForStateByRecordingVoice.setRepeatCount(Animation.INFINITE);
            aaForStateByRecordingVoice.setRepeatMode(Animation.REVERSE);
            llStateByRecordingVoice.startAnimation(aaForStateByRecordingVoice);

            tvVoiceSpan1 = (TextView) findViewById(R.id.tvVoiceSpan1ForOtherMultiMediaCapture001AC);
            tvVoiceDB = (TextView) findViewById(R.id.tvVoiceDBForOtherMultiMediaCapture001AC);

            rlStateByRecordedVoice = (RelativeLayout) findViewById(R.id.rlStateByRecordedVoiceForOtherMultiMediaCapture001AC);
            tvVoiceSpan2 = (TextView) findViewById(R.id.tvVoiceSpan2ForOtherMultiMediaCapture001AC);
            btnStartPlayVoice = (Button) findViewById(R.id.btnStartPlayVoiceForOtherMultiMediaCapture001AC);

            rlStateByPlayingVoice = (RelativeLayout) findViewById(R.id.rlStateByPlayingVoiceForOtherMultiMediaCapture001AC);
            tvVoiceSpan3 = (TextView) findViewById(R.id.tvVoiceSpan3ForOtherMultiMediaCapture001AC);
            btnStopPlayVoice = (Button) findViewById(R.id.btnStopPlayVoiceForOtherMultiMediaCapture001AC);

            llVideoPieceList = (LinearLayout) findViewById(R.id.llVideoPieceListForOtherMultiMediaCapture001AC);
            tvVideoMinSpan = (TextView) findViewById(R.id.tvVideoMinSpanForOtherMultiMediaCapture001AC);

            rlStateByRecordingVideo = (RelativeLayout) findViewById(R.id.rlStateByRecordingVideoForOtherMultiMediaCapture001AC);
            llStateByRecordingVideo = (LinearLayout) findViewById(R.id.llStateByRecordingVideoForOtherMultiMediaCapture001AC);
            // Same endless one-second blink as the voice indicator, used while a video piece is
            // recording.
            AlphaAnimation aaForStateByRecordingVideo = new AlphaAnimation(1, 0);
            aaForStateByRecordingVideo.setDuration(500);
            aaForStateByRecordingVideo.setRepeatCount(Animation.INFINITE);
            aaForStateByRecordingVideo.setRepeatMode(Animation.REVERSE);
            llStateByRecordingVideo.startAnimation(aaForStateByRecordingVideo);

            rlToolByPicture = (RelativeLayout) findViewById(R.id.rlToolByPictureForOtherMultiMediaCapture001AC);
            llCapturePicture = (LinearLayout) findViewById(R.id.llCapturePictureForOtherMultiMediaCapture001AC);
            ivCapturePicture = (ImageView) findViewById(R.id.ivCapturePictureForOtherMultiMediaCapture001AC);
            tvCapturePictureTip = (TextView) findViewById(R.id.tvCapturePictureTipForOtherMultiMediaCapture001AC);
            llCaptureByAlbum = (LinearLayout) findViewById(R.id.llCaptureByAlbumForOtherMultiMediaCapture001AC);
            ivCaptureByAlbum = (ImageView) findViewById(R.id.ivCaptureByAlbumForOtherMultiMediaCapture001AC);
            tvCaptureByAlbumTip = (TextView) findViewById(R.id.tvCaptureByAlbumTipForOtherMultiMediaCapture001AC);
            rlToolByVoice = (RelativeLayout) findViewById(R.id.rlToolByVoiceForOtherMultiMediaCapture001AC);
            llRecapturePicture = (LinearLayout) findViewById(R.id.llRecapturePictureForOtherMultiMediaCapture001AC);
            ivRecapturePicture = (ImageView) findViewById(R.id.ivRecapturePictureForOtherMultiMediaCapture001AC);
            tvRecapturePictureTip = (TextView) findViewById(R.id.tvRecapturePictureTipForOtherMultiMediaCapture001AC);
            ivRecapturePicture = (ImageView) findViewById(R.id.ivRecapturePictureForOtherMultiMediaCapture001AC);
            btnRecordVoice = (Button) findViewById(R.id.btnRecordVoiceForOtherMultiMediaCapture001AC);
            tvRecordVoiceTip = (TextView) findViewById(R.id.tvRecordVoiceTipForOtherMultiMediaCapture001AC);
            llCommitPicture = (LinearLayout) findViewById(R.id.llCommitPictureForOtherMultiMediaCapture001AC);
            ivCommitPicture = (ImageView) findViewById(R.id.ivCommitPictureForOtherMultiMediaCapture001AC);
            tvCommitPictureTip = (TextView) findViewById(R.id.tvCommitPictureTipForOtherMultiMediaCapture001AC);
            ivCommitPicture = (ImageView) findViewById(R.id.ivCommitPictureForOtherMultiMediaCapture001AC);

            rlToolByVideo = (RelativeLayout) findViewById(R.id.rlToolByVideoForOtherMultiMediaCapture001AC);
            llRecordVideo = (LinearLayout) findViewById(R.id.llRecordVideoForOtherMultiMediaCapture001AC);
            btnRecordVideo = (Button) findViewById(R.id.btnRecordVideoForOtherMultiMediaCapture001AC);
            tvRecordVideoTip = (TextView) findViewById(R.id.tvRecordVideoTipForOtherMultiMediaCapture001AC);
            llRecordVideoByOther = (LinearLayout) findViewById(R.id.llRecordVideoByOtherForOtherMultiMediaCapture001AC);
            ivRecordVideoByOther = (ImageView) findViewById(R.id.ivRecordVideoByOtherForOtherMultiMediaCapture001AC);
            tvRecordVideoByOtherTip = (TextView) findViewById(R.id.tvRecordVideoByOtherTipForOtherMultiMediaCapture001AC);
            llCommitVideo = (LinearLayout) findViewById(R.id.llCommitVideoForOtherMultiMediaCapture001AC);
            ivCommitVideo = (ImageView) findViewById(R.id.ivCommitVideoForOtherMultiMediaCapture001AC);
            tvCommitVideoTip = (TextView) findViewById(R.id.tvCommitVideoTipForOtherMultiMediaCapture001AC);

            llCancel = (LinearLayout) findViewById(R.id.llCancelForOtherMultiMediaCapture001AC);
            ivCancel = (ImageView) findViewById(R.id.ivCancelForOtherMultiMediaCapture001AC);
            tvCancel = (TextView) findViewById(R.id.tvCancelForOtherMultiMediaCapture001AC);
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    protected void bindParam(Bundle param) throws Exception {
        // With a null bundle every field keeps its default; each key is copied only when present,
        // so absent keys also keep their defaults.
        if (param != null) {
            try {
                if (param.containsKey("studentfilter")) {
                    this.studentfilter = param.getString("studentfilter");
                }
                if (param.containsKey("taskid")) {
                    this.taskid = param.getString("taskid");
                }
                if (param.containsKey("tagid")) {
                    this.tagid = param.getString("tagid");
                }
                if (param.containsKey("teacherids")) {
                    this.teacherids = param.getString("teacherids");
                }
                if (param.containsKey("studentids")) {
                    this.studentids = param.getString("studentids");
                }
                // The list is cleared and refilled instead of replaced, so the otherstudentids
                // field keeps the same list object.
                if (param.containsKey("otherstudentids")) {
                    this.otherstudentids.clear();
                    this.otherstudentids.addAll(param.getStringArrayList("otherstudentids"));
                }
                if (param.containsKey("parentids")) {
                    this.parentids = param.getString("parentids");
                }
                if (param.containsKey("extendid")) {
                    this.extendid = param.getString("extendid");
                }
                if (param.containsKey("target")) {
                    this.target = param.getString("target");
                }
            } catch (Exception e) {
                throw e;
            }
        }
    }

    @Override
    protected void bindListener() throws Exception {
        try {
            // ==============================================================
            // CONTROL
            // ==============================================================

            svCamera.setOnTouchListener(svCameraOnTouchListener);
            shCamera.addCallback(shCameraCallback);

            ivChange.setOnClickListener(ivChangeOnClickListener);
            cbxFlash.setOnCheckedChangeListener(cbxFlashOnCheckedChangeListener);

            btnPicture.setOnClickListener(btnPictureOnClickListener);
            btnVideo.setOnClickListener(btnVideoOnClickListener);
            btnTwitter.setOnClickListener(btnTwitterOnClickListener);

            ivCancel.setOnClickListener(ivCancelOnClickListener);
            ivCapturePicture.setOnClickListener(ivCapturePictureOnClickListener);
            ivCaptureByAlbum.setOnClickListener(ivCaptureByAlbumOnClickListener);
            ivRecapturePicture.setOnClickListener(ivRecapturePictureOnClickListener);
            // The voice and video record buttons use touch listeners rather than click listeners
            // because they act on both press and release.
            btnRecordVoice.setOnTouchListener(btnRecordVoiceOnTouchListener);
            ivCommitPicture.setOnClickListener(ivCommitPictureOnClickListener);
            btnStartPlayVoice.setOnClickListener(btnStartPlayVoiceOnClickListener);
            btnStopPlayVoice.setOnClickListener(btnStopPlayVoiceOnClickListener);
            btnRecordVideo.setOnTouchListener(btnRecordVideoOnTouchListener);
            ivRecordVideoByOther
                    .setOnClickListener(ivRecordVideoByOtherOnClickListener);
            ivCommitVideo.setOnClickListener(ivCommitVideoOnClickListener);
        } catch (Exception e) {
            throw e;
        }
    }

    // ==============================================================
    // OTHER
    // ==============================================================

    private void capture(Bitmap bmpPicture) throws Exception {
        // Shows a new picture and switches the bottom tools to the review state (re-take, hold to
        // record voice, commit). A previous "picture" bitmap is detached from ivPicture before it
        // is recycled, so the view never draws a recycled bitmap.
        try {
            Bitmap bmpTMP;
            if (this.bmpImages.containsKey("picture")) {
                bmpTMP = this.bmpImages.get("picture");
                try {
                    ivPicture.setImageBitmap(null);
                } catch (Exception e) {
                } finally {
                    if (bmpTMP != null) {
                        bmpTMP.recycle();
                    }
                }
            }

            // The rear camera ("0") gets a 90° turn; for the front camera, models whose
            // Build.MODEL starts with "MI " keep the frame as it is and other models get
            // ImageDAL.getMirrorByVertical.
            if(this.ivChange.getTag().toString().equals("0")){
                bmpTMP = ImageDAL.rotate(bmpPicture, 90);
                this.bmpImages.put("picture", bmpTMP);
                ivPicture.setImageBitmap(bmpTMP);
            }
            else{
                 if(Build.MODEL.startsWith("MI ")){
                    // A mutable copy is stored because both callers recycle bmpPicture right after
                    // capture() returns; storing it directly would leave "picture" pointing at a
                    // recycled bitmap.
                    bmpTMP = bmpPicture.copy(bmpPicture.getConfig(), true);
                    this.bmpImages.put("picture", bmpTMP);
                    ivPicture.setImageBitmap(bmpTMP);
                 }
                 else{
                    bmpTMP = ImageDAL.getMirrorByVertical(bmpPicture);
                    this.bmpImages.put("picture", bmpTMP);
                    ivPicture.setImageBitmap(bmpTMP);
                 }
             }

            // Camera controls are hidden and ivBackground is shown behind the picture while it is
            // reviewed.
            llTool.setVisibility(View.INVISIBLE);
            cbxFlash.setVisibility(View.INVISIBLE);
            ivChange.setVisibility(View.INVISIBLE);
            ivBackground.setVisibility(View.VISIBLE);
            ivPicture.setVisibility(View.VISIBLE);
            ivBefore.setVisibility(View.VISIBLE);

            llCancel.setVisibility(View.INVISIBLE);
            rlToolByPicture.setVisibility(View.INVISIBLE);
            rlToolByVoice.setVisibility(View.VISIBLE);
            ivRecapturePicture.setVisibility(View.VISIBLE);
            btnRecordVoice.setVisibility(View.VISIBLE);
            tvRecordVoiceTip.setVisibility(View.VISIBLE);
            ivCommitPicture.setVisibility(View.VISIBLE);
            rlToolByVideo.setVisibility(View.INVISIBLE);

            rlStateByRecordingVoice.setVisibility(View.INVISIBLE);
            rlStateByRecordedVoice.setVisibility(View.INVISIBLE);
            rlStateByPlayingVoice.setVisibility(View.INVISIBLE);
            rlStateByRecordingVideo.setVisibility(View.INVISIBLE);

            // 重新拍摄
            this.camera.startPreview();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * The only shared state tied to a mode is the album date, so every mode switch clears it.
     */
    private void refreshToolState() throws Exception {
        try {
            this.dtCreate = null;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Returns the screen to the empty picture mode after a commit screen asks for another capture.
     * Ids in the returned bundle replace the current ones, while target and studentfilter are not
     * read, so the same commit screen is used again. Album flag, video start stamp, piece paths
     * and lengths, voice playback and the stored picture are all reset.
     */
    private void rerecord(Bundle param) throws Exception {
        try {
            if (param.containsKey("taskid")) {
                this.taskid = param.getString("taskid");
            }
            if (param.containsKey("tagid")) {
                this.tagid = param.getString("tagid");
            }
            if (param.containsKey("teacherids")) {
                this.teacherids = param.getString("teacherids");
            }
            if (param.containsKey("studentids")) {
                this.studentids = param.getString("studentids");
            }
            if (param.containsKey("otherstudentids")) {
                this.otherstudentids.clear();
                this.otherstudentids.addAll(param.getStringArrayList("otherstudentids"));
            }
            if (param.containsKey("parentids")) {
                this.parentids = param.getString("parentids");
            }
            if (param.containsKey("extendid")) {
                this.extendid = param.getString("extendid");
            }

            // The album flag must be cleared, or the next camera shot would be saved uncropped as
            // if it came from the album.
            this.blAlbum = false;
            this.lgRecordVideoStartStamp = 0;
            this.strVideoFiles.clear();
            this.intVideoSpans.clear();
            // Playback is stopped first so the player is released before its views are reset.
            if (player != null) {
                stopPlayVoice();
            }
            Bitmap bmpTMP = this.bmpImages.get("picture");
            try {
                this.ivPicture.setImageBitmap(null);
                this.bmpImages.remove("picture");
            } catch (Exception e) {
            } finally {
                if (bmpTMP != null) {
                    bmpTMP.recycle();
                }
            }
            // Camera mode fills the view exactly; only album pictures use FIT_CENTER.
            ivPicture.setScaleType(ScaleType.FIT_XY);
            llTool.setVisibility(View.VISIBLE);
            cbxFlash.setVisibility(View.VISIBLE);
            ivChange.setVisibility(View.INVISIBLE);
            ivBackground.setVisibility(View.INVISIBLE);
            ivPicture.setVisibility(View.VISIBLE);
            ivBefore.setVisibility(View.VISIBLE);

            llCancel.setVisibility(View.VISIBLE);
            rlToolByPicture.setVisibility(View.VISIBLE);
            ivCapturePicture.setVisibility(View.VISIBLE);
            ivCaptureByAlbum.setVisibility(View.VISIBLE);
            rlToolByVoice.setVisibility(View.INVISIBLE);
            tvRecordVoiceTip.setText("按住录音");
            rlToolByVideo.setVisibility(View.INVISIBLE);

            rlStateByRecordingVoice.setVisibility(View.INVISIBLE);
            rlStateByRecordedVoice.setVisibility(View.INVISIBLE);
            rlStateByPlayingVoice.setVisibility(View.INVISIBLE);
            rlStateByRecordingVideo.setVisibility(View.INVISIBLE);

            btnPicture.setEnabled(false);
            btnVideo.setEnabled(true);
            btnTwitter.setEnabled(true);

            refreshToolState();

            // ==============================================================
            // TASK：Contorl
            // ==============================================================

            llCancel.setVisibility(View.VISIBLE);
            rlToolByPicture.setVisibility(View.VISIBLE);
            ivCapturePicture.setVisibility(View.VISIBLE);
            ivCaptureByAlbum.setVisibility(View.VISIBLE);
            rlToolByVoice.setVisibility(View.INVISIBLE);
            rlToolByVideo.setVisibility(View.INVISIBLE);
            ivBackground.setVisibility(View.INVISIBLE);
            ivPicture.setVisibility(View.VISIBLE);
            ivPicture.setImageBitmap(null);
            ivBefore.setVisibility(View.VISIBLE);

            llVideoPieceList.setVisibility(View.INVISIBLE);
            tvVideoMinSpan.setVisibility(View.INVISIBLE);
            rlStateByRecordingVoice.setVisibility(View.INVISIBLE);
            rlStateByRecordedVoice.setVisibility(View.INVISIBLE);
            rlStateByPlayingVoice.setVisibility(View.INVISIBLE);
            rlStateByRecordingVideo.setVisibility(View.INVISIBLE);

            btnPicture.setEnabled(false);
            btnVideo.setEnabled(true);
            btnTwitter.setEnabled(true);

            refreshToolState();

            initMark();
        } catch (Exception e) {
            throw e;
        }
    }

    // ==============================================================
    // OTHER：Contorl
    // ==============================================================

    private void startRecordVoice() throws Exception {
        // blVoice false blocks a new press and makes a release in the next intVoiceLimitSpan ms
        // wait; blDelayForVoice records such an early release. If storage is not mounted, nothing
        // is recorded, but the guard timer below is still scheduled.
        try {
            this.blVoice = false;
            this.blDelayForVoice = false;
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // Names have one-second resolution, so two recordings started in the same second
                // share a path.
                String strFileName = DateFormat.format("yyyyMMddkkmmss",
                        new Date()).toString()
                        + ".raw.tmp";
                String strPath = Environment.getExternalStorageDirectory()
                        .toString() + Global.strFilePath + "temp"
                        + File.separator;
                File folder = new File(strPath);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // The ".raw.tmp" name is turned into ".mp3.tmp" by stopRecordVoice when the mp3
                // conversion succeeds.
                this.strVoiceFile = strPath + strFileName;
                // 创建AudioRecord对象，录音配置：采样率为16K，单声道，每次采集2个字节
                int bufferSize = AudioRecord
                        .getMinBufferSize(
                                16000,
                                AudioFormat.CHANNEL_IN_MONO,
                                AudioFormat.ENCODING_PCM_16BIT);
                // getMinBufferSize returns a size in bytes, but the array holds that many shorts,
                // so each read asks for up to twice the minimum byte count.
                this.stVoiceBuffer = new short[bufferSize];
                this.arVoice = new AudioRecord(MediaRecorder.AudioSource.MIC,
                        16000, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, bufferSize);

                // 开始录音
                this.arVoice.startRecording();

                // 创建文件并写数据
                thVoice = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int readSize;
                        AudioRecord ar;
                        long sumSize = 0;
                        DataOutputStream output = null;
                        try {
                            output = new DataOutputStream(
                                    new BufferedOutputStream(
                                            new FileOutputStream(
                                                    strVoiceFile)));
                            // 录音停止前循环将数据写入文件
                            while ((ar = arVoice) != null) {
                                sumSize = 0;
                                // 往buffer里读音频数据
                                readSize = ar.read(stVoiceBuffer, 0,
                                        stVoiceBuffer.length);
                                for (int i = 0; i < readSize; i++) {
                                    try {
                                        // 写入文件
                                        output.writeShort(stVoiceBuffer[i]);

                                        // A sample squared is at most 32768² = 2³⁰, which fits in
                                        // an int before it is added to the long sum.
                                        sumSize += stVoiceBuffer[i] * stVoiceBuffer[i];
                                    } catch (Exception ex) {
                                    }
                                }

                                // Level in dB from the mean power of this read: 640 samples of
                                // amplitude 1000 give a mean square of 1,000,000 and 10·log10(10⁶)
                                // = 60. The division is in doubles, so a read of 0 samples gives
                                // NaN or infinity instead of throwing.
                                dlVoiceDB = 10 * Math.log10((double) sumSize / readSize);
                                hForVoice.sendEmptyMessage(0);
                            }
                        } catch (IOException e) {
                            hdMain.sendMessage(new MyResult(
                                    Capture001Activity.this, e).toMessage());
                        } finally {
                            if (output != null) {
                                try {
                                    try {
                                        output.flush();
                                    } catch (IOException e) {
                                        hdMain.sendMessage(new MyResult(
                                                Capture001Activity.this, e)
                                                .toMessage());
                                    }
                                } finally {
                                    try {
                                        output.close();
                                    } catch (IOException e) {
                                        hdMain.sendMessage(new MyResult(
                                                Capture001Activity.this, e)
                                                .toMessage());
                                    }
                                }
                            }
                        }
                    }

                });
                thVoice.start();

                // The seconds counter restarts at 0 and is then advanced by the one-second voice
                // ticks.
                this.intVoiceSpan = 0;
                this.rlStateByRecordingVoice.setVisibility(View.VISIBLE);
                this.tvVoiceSpan1.setText(String.valueOf(this.intVoiceSpan) + "″");
                this.rlStateByRecordedVoice.setVisibility(View.INVISIBLE);
                this.rlStateByPlayingVoice.setVisibility(View.INVISIBLE);
            }

            // After intVoiceLimitSpan ms, a release that was deferred is carried out through
            // message 99; otherwise blVoice is set so the next release stops at once. For example,
            // if the user lets go after 2 s, recording stops at about 5 s.
            Timer t = new Timer();
            t.schedule(new TimerTask() {

                @Override
                public void run() {
                    if (blDelayForVoice) {
                        try {
                            hForVoice.sendEmptyMessage(99);
                        } catch (Exception ex) {
                            hdMain.sendMessage(new MyResult(Capture001Activity.this, ex).toMessage());
                        }
                    }

                    blVoice = true;
                }
            }, intVoiceLimitSpan);
        } catch (Exception e) {
            throw e;
        }
    }

    private void stopRecordVoice() throws Exception {
        try {
            // The field is cleared before join so the writer loop exits; only then is the
            // AudioRecord stopped and released, so the thread never reads from a released
            // recorder.
            if (arVoice != null) {
                AudioRecord ar = arVoice;
                arVoice = null;
                thVoice.join();
                ar.stop();
                ar.release();

                // The mp3 name is used only when raw2mp3 reports success; otherwise strVoiceFile
                // keeps the raw path, e.g. ".../x.raw.tmp" becomes ".../x.mp3.tmp" only on
                // success.
                FLameUtils flame = new FLameUtils(1, 16000, 96);
                if (flame.raw2mp3(strVoiceFile, strVoiceFile.replace(".raw", ".mp3"))) {
                    strVoiceFile = strVoiceFile.replace(".raw", ".mp3");
                }
            }
            // The prompt switches to "hold to record again", and the recorded-state panel with its
            // play button is shown.
            tvRecordVoiceTip.setText("按住重新录音");
            this.rlStateByRecordingVoice.setVisibility(View.INVISIBLE);
            this.rlStateByRecordedVoice.setVisibility(View.VISIBLE);
            this.btnStartPlayVoice.setVisibility(View.VISIBLE);
            this.rlStateByPlayingVoice.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            throw e;
        } finally {
            // Set in finally so a new press can start recording even when stopping or converting
            // threw.
            blVoice = true;
        }
    }

    /**
     * Non-null only while a clip is playing; rerecord, re-take and the picture commit check it and
     * call stopPlayVoice first.
     */
    private MediaPlayer player;

    /**
     * prepare() runs synchronously, so start() follows only once the clip is ready. On any failure
     * the player is released and set to null, so later null checks do not try to stop a dead
     * player.
     */
    private void startPlayVoice() throws Exception {
        try {
            player = new MediaPlayer();
            player.setDataSource(strVoiceFile);
            player.setOnCompletionListener(playerByVoiceOnCompletionListener);
            player.prepare();
            player.start();

            // All picture tools are hidden during playback, so the stop button is the only control
            // left.
            ivRecapturePicture.setVisibility(View.INVISIBLE);
            tvRecapturePictureTip.setVisibility(View.INVISIBLE);
            btnRecordVoice.setVisibility(View.INVISIBLE);
            tvRecordVoiceTip.setVisibility(View.INVISIBLE);
            ivCommitPicture.setVisibility(View.INVISIBLE);
            tvCommitPictureTip.setVisibility(View.INVISIBLE);
            this.rlStateByRecordingVoice.setVisibility(View.INVISIBLE);
            this.rlStateByRecordedVoice.setVisibility(View.INVISIBLE);
            this.rlStateByPlayingVoice.setVisibility(View.VISIBLE);
            this.btnStopPlayVoice.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            if (player != null) {
                player.release();
                player = null;
            }
            throw e;
        }
    }

    /**
     * Expects a non-null player: the stop button and the completion listener can be reached only
     * after startPlayVoice set one, and other callers check first.
     */
    private void stopPlayVoice() throws Exception {
        try {
            player.stop();
            player.release();
            player = null;

            ivRecapturePicture.setVisibility(View.VISIBLE);
            tvRecapturePictureTip.setVisibility(View.VISIBLE);
            btnRecordVoice.setVisibility(View.VISIBLE);
            tvRecordVoiceTip.setVisibility(View.VISIBLE);
            ivCommitPicture.setVisibility(View.VISIBLE);
            tvCommitPictureTip.setVisibility(View.VISIBLE);
            this.rlStateByRecordingVoice.setVisibility(View.INVISIBLE);
            this.rlStateByRecordedVoice.setVisibility(View.VISIBLE);
            this.tvVoiceSpan2.setVisibility(View.VISIBLE);
            this.btnStartPlayVoice.setVisibility(View.VISIBLE);
            this.rlStateByPlayingVoice.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Starts one new piece only while the total of earlier pieces is below intVideoMaxSpan and
     * storage is mounted. For example, earlier pieces of 20000 and 35000 ms give 55000, so a third
     * piece starts, and hForVideo stops it after about 5000 ms more.
     */
    private void startRecordVideo() throws Exception {
        try {
            int intVideoSpan = 0;
            for (int intfor = 0; intfor < this.intVideoSpans.size(); intfor++) {
                try {
                    intVideoSpan += this.intVideoSpans.get(intfor);
                } catch (Exception e) {

                }
            }
            if (intVideoSpan < intVideoMaxSpan
                    && Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // The path is added, and its bar appended, before the recorder is set up, so the
                // last entry of strVideoFiles is this piece's output file.
                appendVideoPiece();
                refreshVideoPiece();

                // The camera is closed and opened again with the same id, then given the current
                // orientation, torch and zoom before it is handed to the recorder.
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
                recorder = new MediaRecorder();

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
                    camera = Camera.open(intCameraID);
                } else {
                    camera = Camera.open();
                }
                if(this.ivChange.getTag().toString().equals("0")){
                    camera.setDisplayOrientation(90);
                }
                else{
                    camera.setDisplayOrientation(0);
                }
                Camera.Parameters parameters = camera.getParameters();
                // With the checkbox on, the torch is used only when the camera lists
                // FLASH_MODE_TORCH; with it off, the flash is forced off.
                if (cbxFlash.isChecked()) {
                    if(parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(Parameters.FLASH_MODE_TORCH)) {
                        parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
                    } 
                } else {
                    parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
                }
                // The static intZoom carries pinch zoom across every camera reopen.
                parameters.setZoom(intZoom);
                camera.setParameters(parameters);

                // unlock() must come before setCamera so the recorder's process can use the
                // camera.
                camera.unlock();
                recorder.setCamera(camera);
                // MediaRecorder requires this order: sources, then output format, then encoders
                // and sizes, and prepare() last; setting an encoder before the output format
                // throws.
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                // 65 s per piece is above the 60 s total at which hForVideo stops recording, so
                // that stop normally comes first.
                recorder.setMaxDuration(maxDurationInMs);
                recorder.setOutputFile(strVideoFiles.get(strVideoFiles.size() - 1));
                // Every piece is tagged for 90° playback rotation, whichever camera is used.
                recorder.setOrientationHint(90);

                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                recorder.setOnInfoListener(recorderOnInfoListener);
                recorder.setOnErrorListener(recorderOnErrorListener);
                recorder.setPreviewDisplay(shCamera.getSurface());

                // Supported sizes are sorted widest first and the first one no wider than
                // intMaxVideoWidth is used; for example, from 1920×1080, 1280×720, 640×480 and
                // 320×240 it picks 640×480. Before Honeycomb, or when the camera lists no video
                // sizes, neither a size nor a bitrate is set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                        && parameters.getSupportedVideoSizes() != null) {
                    ArrayList<Size> sizes = new ArrayList<Size>();
                    for (Size size : parameters.getSupportedVideoSizes()) {
                        try {
                            sizes.add(size);
                        } catch (Exception ex) {
                        }
                    }
                    Collections.sort(sizes, new SizeSortComparator());

                    boolean flag = true;
                    for (Size size : sizes) {
                        try {
                            if (size.width > intMaxVideoWidth) {
                                continue;
                            }
                            recorder.setVideoSize(size.width, size.height);
                            flag = false;
                            break;
                        } catch (Exception e) {
                        }
                    }
                    // When every listed size is wider than 640, the preview size is used instead.
                    if (flag) {
                        recorder.setVideoSize(parameters.getPreviewSize().width,
                                parameters.getPreviewSize().height);
                    }
                    // The stored value is in units of 2²⁰ bit/s: the default 1 gives 1048576 and
                    // 1.5 gives 1572864; a value of 0 or below leaves the encoder's own bitrate.
                    SharedPreferences sharedPreferences = getSharedPreferences("video", Context.MODE_PRIVATE);
                    if (sharedPreferences.getFloat("encodingbitrate", 1f) > 0) {
                        recorder.setVideoEncodingBitRate((int) (sharedPreferences.getFloat("encodingbitrate", 1f) * 1024 * 1024));
                    }
                }

                recorder.prepare();
                recorder.start();
                // The flag and start time are read by the hForVideo ticks and by
                // stopRecordVideoRunnable.
                this.blRecordingVideo = true;
                this.lgRecordVideoStartStamp = System.currentTimeMillis();

                // The picture view is blanked and any stored cover bitmap is recycled, since the
                // recording replaces them.
                this.ivPicture.setImageBitmap(null);
                if (this.bmpImages.containsKey("cover")) {
                    Bitmap bmpCover = this.bmpImages.get("cover");
                    try {
                        this.bmpImages.remove("cover");
                    } catch (Exception e) {
                    } finally {
                        if (bmpCover != null) {
                            bmpCover.recycle();
                        }
                    }
                }

                // ==============================================================
                // TASK：Contorl
                // ==============================================================

                llTool.setVisibility(View.INVISIBLE);
                cbxFlash.setVisibility(View.INVISIBLE);
                ivChange.setVisibility(View.INVISIBLE);
                ivBackground.setVisibility(View.INVISIBLE);
                ivPicture.setVisibility(View.INVISIBLE);
                ivBefore.setVisibility(View.VISIBLE);

                llCancel.setVisibility(View.INVISIBLE);
                rlStateByRecordingVoice.setVisibility(View.INVISIBLE);
                rlStateByRecordedVoice.setVisibility(View.INVISIBLE);
                rlStateByPlayingVoice.setVisibility(View.INVISIBLE);
                rlStateByRecordingVideo.setVisibility(View.VISIBLE);
                llRecordVideoByOther.setVisibility(View.INVISIBLE);
                llCommitVideo.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Turns every bar white again, undoing the grey mark from preremoveVideoPiece, and the finally
     * block disarms a pending delete, so starting a recording cancels it.
     */
    private void refreshVideoPiece() throws Exception {
        try {
            TextView tvVideoPiece;
            for (int intfor = 0; intfor < this.llVideoPieceList.getChildCount(); intfor++) {
                try {
                    tvVideoPiece = (TextView) this.llVideoPieceList.getChildAt(intfor);
                    tvVideoPiece.setBackgroundColor(Color.WHITE);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            throw e;
        } finally {
            this.blRemovingVideo = false;
        }
    }

    /**
     * Pieces are named temp0, temp1 and so on by list position, so after the last piece is deleted
     * the next recording reuses its name; a file already at that path is deleted first.
     */
    private void appendVideoPiece() throws Exception {
        try {
            String strFileName = "temp" + String.valueOf(this.strVideoFiles.size());
            String strPath = Environment.getExternalStorageDirectory().toString() + Global.strFilePath + "temp" + File.separator;
            File folder = new File(strPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            File file = new File(strPath + strFileName);
            if (file.exists()) {
                FileDAL.delete(file);
            }

            this.strVideoFiles.add(strPath + strFileName);

            TextView tvVideoPiece = new TextView(context);
            tvVideoPiece.setBackgroundColor(Color.WHITE);
            tvVideoPiece.setVisibility(View.VISIBLE);
            // Each piece gets a bar one unit wide with a one-unit left gap; hForVideo then widens
            // the last bar as the recording goes on.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    UnitDAL.getPX(context, 1), LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(UnitDAL.getPX(context, 1), 0, 0, 0);
            llVideoPieceList.addView(tvVideoPiece, params);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * First press of cancel in video mode: the last bar turns grey, deletion is armed and the
     * label becomes "confirm delete"; a second press calls removeVideoPiece.
     */
    private void preremoveVideoPiece() throws Exception {
        try {
            TextView tvVideoPiece;
            if (llVideoPieceList.getChildCount() > 0) {
                tvVideoPiece = (TextView) llVideoPieceList.getChildAt(llVideoPieceList.getChildCount() - 1);
                tvVideoPiece.setBackgroundColor(Color.GRAY);

                blRemovingVideo = true;
                tvCancel.setText("确定删除");
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Drops the last piece, then refreshes the cancel label and the commit and external-source
     * entries from the new total.
     */
    private void removeVideoPiece() throws Exception {
        int intVideoSpan;
        try {
            if (strVideoFiles.size() > 0) {
                strVideoFiles.remove(strVideoFiles.size() - 1);
                // Bars and lengths are trimmed down to the number of paths, so the three lists
                // stay in step even when the last piece had no length yet; for example, 3 paths, 3
                // bars and 2 lengths become 2 of each.
                while (llVideoPieceList.getChildCount() > strVideoFiles.size()) {
                    try {
                        llVideoPieceList.removeViewAt(llVideoPieceList.getChildCount() - 1);
                    } catch (Exception e) {
                    }
                }
                while (intVideoSpans.size() > strVideoFiles.size()) {
                    try {
                        intVideoSpans.remove(intVideoSpans.size() - 1);
                    } catch (Exception ex) {
                    }
                }
            }
            intVideoSpan = 0;
            for (int intfor = 0; intfor < this.intVideoSpans.size(); intfor++) {
                try {
                    intVideoSpan += this.intVideoSpans.get(intfor);
                } catch (Exception e) {
                }
            }
            // The cancel button reads "Delete" while any recorded time remains and "Back" when
            // none does.
            if (intVideoSpan > 0) {
                tvCancel.setText("删除");
            } else {
                tvCancel.setText("返回");
            }
            // Commit is offered once the total reaches intVideoMinSpan (8000 ms).
            if (intVideoSpan >= intVideoMinSpan) {
                this.llCommitVideo.setVisibility(View.VISIBLE);
                this.llRecordVideoByOther
                        .setVisibility(View.INVISIBLE);
            } else {
                this.llCommitVideo.setVisibility(View.INVISIBLE);
                this.llRecordVideoByOther.setVisibility(View.VISIBLE);
            }
            // This check overrides the one above for llRecordVideoByOther: the external-source
            // entry is shown only when no bars remain.
            if (llVideoPieceList.getChildCount() == 0) {
                this.llRecordVideoByOther.setVisibility(View.VISIBLE);
            } else {
                this.llRecordVideoByOther.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            blRemovingVideo = false;
        }
    }

    /**
     * Builds local files when no external video was chosen, then starts the commit screen. Paths
     * default to "", so the commit screen gets an empty string for each medium that was not
     * produced.
     */
    private void commit() throws Exception {
        try {
            String strPictureFile = "";
            String strCoverFile = "";
            String strVideoFile = "";

            // A chosen external video URL or cover URL skips all local work; the URLs are
            // forwarded instead.
            if (strVideoUrl.equals("") && strCoverUrl.equals("")) {
                if (this.bmpImages.containsKey("picture")) {
                    // Uses a timestamped ".jpg.tmp" name in the shared temp folder. The file is
                    // written only when storage is mounted, and write errors are passed up.
                    String strFileName = DateFormat.format("yyyyMMddkkmmss", new Date()).toString() + ".jpg.tmp";
                    Bitmap bmpPicture = this.bmpImages.get("picture");
                    Matrix matrix = new Matrix();
                    Bitmap bmpTMP;

                    // An album picture is copied at its own size with an identity matrix; no crop
                    // or scale is applied.
                    if (this.blAlbum) {
                        bmpTMP = Bitmap.createBitmap(bmpPicture, 0, 0, bmpPicture.getWidth(), bmpPicture.getHeight(), matrix, true);
                    } else {
                        // A camera picture is cropped to the center at height = 0.9 × width and
                        // then scaled to the picture bounds. For example, 486×648 gives y = (648 −
                        // 437.4) / 2 = 105 and height 437, and scaling by 640/486 and 576/437
                        // gives about 640×576.
                        int x = 0;
                        int y = (int) ((bmpPicture.getHeight() - bmpPicture.getWidth() * 0.9f) / 2);
                        int width = bmpPicture.getWidth();
                        int height = (int) (bmpPicture.getWidth() * 0.9f);
                        // A frame too short for that crop keeps its full height and takes a
                        // centered width of height / 0.9. For example, 648×486 gives x = 48 and
                        // width 540, which scales to 640×576.
                        if (y < 0) {
                            y = 0;
                            x = (int) ((bmpPicture.getWidth() * 0.9f - bmpPicture.getHeight()) / 2);
                            width = (int) (bmpPicture.getHeight() / 0.9f);
                            height = bmpPicture.getHeight();
                        }
                        float sx = (float) intMaxPictureWidth / width;
                        float sy = (float) intMaxPictureHeight / height;
                        matrix.postScale(sx, sy);

                        bmpTMP = Bitmap.createBitmap(bmpPicture, x, y, width, height, matrix, true);
                    }

                    try {
                        byte data[] = ImageDAL.getBytes(bmpTMP);
                        // When storage is not mounted nothing is written and strPictureFile stays
                        // "", but the bitmap is still recycled below.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            String strPath = Environment.getExternalStorageDirectory().toString() + Global.strFilePath + "temp" + File.separator;
                            File folder = new File(strPath);
                            if (!folder.exists()) {
                                folder.mkdirs();
                            }
                            strPictureFile = strPath + strFileName;
                            FileOutputStream fos = new FileOutputStream(
                                    strPictureFile);
                            try {
                                fos.write(data);
                            } finally {
                                fos.close();
                            }
                        }
                    } catch (Exception ex) {
                        throw ex;
                    } finally {
                        if (bmpTMP != null) {
                            bmpTMP.recycle();
                        }
                    }
                }

                // Pieces are merged into one timestamped ".mp4.tmp" file, and its thumbnail
                // becomes the cover at the same name with ".jpg" in place of ".mp4".
                if (strVideoFiles.size() > 0) {
                    String strFileName = DateFormat
                            .format("yyyyMMddkkmmss", new Date()).toString()
                            + ".mp4.tmp";
                    String strPath = Environment.getExternalStorageDirectory()
                            .toString() + Global.strFilePath + "temp"
                            + File.separator;
                    File folder = new File(strPath);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    strVideoFile = strPath + strFileName;
                    mergeVideo(strVideoFiles, strVideoFile);

                    strCoverFile = strVideoFile.replace(".mp4", ".jpg");
                    Bitmap bmpCover = ThumbnailUtils.createVideoThumbnail(strVideoFile, MediaStore.Images.Thumbnails.MINI_KIND);

                    // The cover is cropped to height = 0.8 × width and scaled to
                    // intMaxVideoWidth×intMaxVideoHeight (640×512, also 0.8). For example, a
                    // 512×384 thumbnail takes the branch below: x = 12, width 480, height 384,
                    // scaled by 4/3 to 640×512.
                    int x = 0;
                    int y = (int) ((bmpCover.getHeight() - bmpCover.getWidth() * 0.8f) / 2);
                    int width = bmpCover.getWidth();
                    int height = (int) (bmpCover.getWidth() * 0.8f);
                    if (y < 0) {
                        y = 0;
                        x = (int) ((bmpCover.getWidth() * 0.8f - bmpCover.getHeight()) / 2);
                        width = (int) (bmpCover.getHeight() / 0.8f);
                        height = bmpCover.getHeight();
                    }

                    // 计算缩放比例
                    float sx = (float) intMaxVideoWidth / width;
                    float sy = (float) intMaxVideoHeight / height;

                    // 取得想要缩放的matrix参数
                    Matrix matrix = new Matrix();
                    matrix.postScale(sx, sy);

                    // 得到新的图片
                    Bitmap bmpTMP = Bitmap.createBitmap(bmpCover, x, y, width,
                            height, matrix, true);
                    try {
                        byte data[] = ImageDAL.getBytes(bmpTMP);
                        FileOutputStream fos = new FileOutputStream(
                                strCoverFile);
                        try {
                            fos.write(data);
                        } finally {
                            fos.close();
                        }
                    } catch (Exception ex) {
                        throw ex;
                    } finally {
                        if (bmpTMP != null) {
                            bmpTMP.recycle();
                        }
                    }

                }
            }

            // An unknown or empty target falls back to Commit003Activity.
            Intent intent;
            if (target.equals("commit003")) {
                intent = new Intent(context, Commit003Activity.class);
            } else if (target.equals("commit004")) {
                intent = new Intent(context, Commit004Activity.class);
            } else if (target.equals("commit005")) {
                intent = new Intent(context, Commit005Activity.class);
            } else if (target.equals("commit006")) {
                intent = new Intent(context, Commit006Activity.class);
            } else if (target.equals("commit007")) {
                intent = new Intent(context, Commit007Activity.class);
            } else {
                intent = new Intent(context, Commit003Activity.class);
            }

            intent.putExtra("studentfilter", this.studentfilter);
            intent.putExtra("taskid", this.taskid);
            intent.putExtra("tagid", this.tagid);
            intent.putExtra("teacherids", this.teacherids);
            intent.putExtra("studentids", this.studentids);
            intent.putExtra("otherstudentids", this.otherstudentids);
            intent.putExtra("parentids", this.parentids);
            // The id is sent as "activityid" only for commit007; every other target, including the
            // fallback, receives it as "lessonid".
            if (target.equals("commit003")) {
                intent.putExtra("lessonid", extendid);
            } else if (target.equals("commit004")) {
                intent.putExtra("lessonid", extendid);
            } else if (target.equals("commit005")) {
                intent.putExtra("lessonid", extendid);
            } else if (target.equals("commit006")) {
                intent.putExtra("lessonid", extendid);
            } else if (target.equals("commit007")) {
                intent.putExtra("activityid", extendid);
            } else {
                intent.putExtra("lessonid", extendid);
            }
            intent.putExtra("picturefile", strPictureFile);
            // The voice path is sent as it stands: the picture commit keeps it, while the video
            // and no-media commits clear it to "" beforehand.
            intent.putExtra("voicefile", this.strVoiceFile);
            intent.putExtra("coverfile", strCoverFile);
            intent.putExtra("coverurl", this.strCoverUrl);
            intent.putExtra("videofile", strVideoFile);
            intent.putExtra("videourl", this.strVideoUrl);
            // The extra is set only for album pictures whose EXIF date could be parsed.
            if (dtCreate != null) {
                intent.putExtra("createtime", this.dtCreate);
            }
            // The commit screen's answer comes back to onActivityResult under this request code.
            startActivityForResult(intent, Config.ACTIVITY_OTHER_MULTIMEDIA_CAPTURE001_REQUEST_CODE);
            overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in,
                    R.anim.com_cj5260_common_null_out);
        } catch (Exception e) {
            throw e;
        }
    }

    // ==============================================================
    // OTHER：Bind
    // ==============================================================

    @Override
    protected void bindData() throws Exception {
        try {
            super.bindData();
        } catch (Exception e) {
            throw e;
        }
    }

    // ==============================================================
    // OTHER（CORE）：init
    // ==============================================================

    private void initPreview(int intPreviewWidth, int intPreviewHeight) throws Exception {
        // Callers pass the preview height as intPreviewWidth and the width as intPreviewHeight,
        // because the preview is shown turned 90°. The preview is sized to the screen width, and
        // the space left below it goes to the bottom panel.
        try {
            // 控件高度调整
            if (intScreenHeight == 0) {
                intScreenHeight = SystemDAL.getScreenHeight(context);
            }
            if (intScreenWidth == 0) {
                intScreenWidth = SystemDAL.getScreenWidth(context);
            }
            // Example with a 1080×1920 screen and UnitDAL.getPX(context, 100) returning 300: a
            // 640×480 preview is 1080·640/480 = 1440 tall, which fits under 1620, so the bottom
            // panel gets 300 + 1920 − 300 − 1440 = 480 and the preview 1440.
            if (intScreenWidth * intPreviewHeight / intPreviewWidth <= intScreenHeight
                    - UnitDAL.getPX(context, 100)) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.rlBottom.getLayoutParams();
                params.height = UnitDAL.getPX(context, 100) + intScreenHeight
                        - UnitDAL.getPX(context, 100)
                        - intScreenWidth * intPreviewHeight / intPreviewWidth;
                this.rlBottom.setLayoutParams(params);

                AbsoluteLayout.LayoutParams pa = (AbsoluteLayout.LayoutParams) this.rlPreview.getLayoutParams();
                pa.height = intScreenHeight - params.height;
                this.rlPreview.setLayoutParams(pa);
            } else {
                // A preview too tall to fit is shifted up by half its overflow. For example,
                // 1280×720 gives 1920 tall, intPendingHeight = 1920 − 1920 + 150 = 150, y = −75
                // and height 1770.
                AbsoluteLayout.LayoutParams pa = (AbsoluteLayout.LayoutParams) this.rlPreview.getLayoutParams();
                int intPendingHeight = intScreenWidth * intPreviewHeight
                        / intPreviewWidth - intScreenHeight + UnitDAL.getPX(
                        context, 100) / 2;
                pa.y = intPendingHeight / 2 * -1;
                pa.height = intScreenHeight - UnitDAL.getPX(context, 100)
                        + intPendingHeight;
                this.rlPreview.setLayoutParams(pa);
            }

            // Masks are sized from the new preview height, so they have to be recomputed after
            // every layout change.
            initMark();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Covers the preview above and below so the visible band matches the crop commit() will apply:
     * 0.9 × width in picture mode, 0.8 × width in video mode, and no mask when neither button is
     * disabled. For example, a preview 1440 tall on a 1080 screen gets masks of 234 each in
     * picture mode and 288 in video mode.
     */
    private void initMark() throws Exception {
        try {
            int intMarkHeight = 0;
            if (intScreenWidth == 0) {
                intScreenWidth = SystemDAL.getScreenWidth(context);
            }

            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) this.rlPreview
                    .getLayoutParams();
            if (!btnPicture.isEnabled()) {
                intMarkHeight = (int) (params.height - intScreenWidth * 0.9f) / 2;
            } else if (!btnVideo.isEnabled()) {
                intMarkHeight = (int) (params.height - intScreenWidth * 0.8f) / 2;
            }
            RelativeLayout.LayoutParams pa = (RelativeLayout.LayoutParams) this.llMaskTop.getLayoutParams();
            pa.height = intMarkHeight;
            this.llMaskTop.setLayoutParams(pa);
            pa = (RelativeLayout.LayoutParams) this.llMaskBottom.getLayoutParams();
            pa.height = intMarkHeight;
            this.llMaskBottom.setLayoutParams(pa);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Replaces the overlay with a fully transparent bitmap; the old one is taken out of bmpImages
     * and recycled first. Callers pass the picture size scaled to fit the picture bounds:
     * 2592×1944 uses min(0.247, 0.296) and gives 640×480.
     */
    private void initBefore(int intWidth, int intHeight) throws Exception {
        try {
            Bitmap bmpBefore;
            if (this.bmpImages.containsKey("before")) {
                bmpBefore = this.bmpImages.get("before");
                try {
                    this.bmpImages.remove("before");
                } catch (Exception e) {
                } finally {
                    if (bmpBefore != null) {
                        bmpBefore.recycle();
                    }
                }
            }

            bmpBefore = Bitmap.createBitmap(intWidth, intHeight, Bitmap.Config.ARGB_8888);
            bmpBefore.eraseColor(Color.TRANSPARENT);

            bmpImages.put("before", bmpBefore);
            ivBefore.setImageBitmap(bmpBefore);
        } catch (Exception e) {
            throw e;
        }
    }

    // ==============================================================
    // OTHER（CORE）：Listener
    // ==============================================================

    private static Date startTime;
    /**
     * Static, so the zoom level outlives a camera release and is applied again every time the
     * camera is set up.
     */
    private static int intZoom = 0;
    /**
     * Finger distance at the start of a pinch; it is updated only when a second finger lands more
     * than 10 px away.
     */
    private static float startDis = 0;
    /**
     * A tap shorter than 500 ms triggers autofocus when the camera supports it; a two-finger pinch
     * changes the zoom. It always returns true, which keeps the rest of each gesture coming to
     * this listener.
     */
    private OnTouchListener svCameraOnTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            try {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    //处理单点触摸
                    case MotionEvent.ACTION_DOWN:
                        startTime = new Date();
                        break;
                    case MotionEvent.ACTION_UP:
                        Date endTime = new Date();
                        // 短按时对焦
                        if (endTime.getTime() - startTime.getTime() < 500) {
                            Camera.Parameters parameters = camera.getParameters();
                            if(parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                                camera.autoFocus(null);
                            }
                        }
                        break;
                    //处理多点触摸
                    case MotionEvent.ACTION_POINTER_DOWN:
                        float dx = event.getX(1) - event.getX(0);
                        float dy = event.getY(1) - event.getY(0);
                        if (FloatMath.sqrt(dx * dx + dy * dy) > 10f) {
                            startDis = FloatMath.sqrt(dx * dx + dy * dy);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (event.getPointerCount() > 1) {
                            dx = event.getX(1) - event.getX(0);
                            dy = event.getY(1) - event.getY(0);
                            float endDis = FloatMath.sqrt(dx * dx + dy * dy);
                            if (endDis > 10f) {
                                // scale is current distance / start distance. Spreading from 200
                                // to 300 gives 1.5, so zoom 4 (max 30) becomes (int) 5.5 = 5; zoom
                                // 0 always jumps to 1. startDis stays fixed for the whole gesture,
                                // so each move event applies another step.
                                float scale = endDis / startDis;
                                Camera.Parameters parameters = camera.getParameters();
                                if (scale > 1) {
                                    if (parameters.getZoom() == 0) {
                                        intZoom = 1;
                                    } else if ((parameters.getZoom() + scale) < parameters.getMaxZoom()) {
                                        intZoom = (int) (parameters.getZoom() + scale);
                                    } else {
                                        intZoom = parameters.getMaxZoom();
                                    }
                                } else {
                                    // Pinching in from 200 to 100 gives scale 0.5 and a step of 1
                                    // / 0.5 = 2, so zoom 5 becomes 3; anything at or below 0 is
                                    // clamped to 0.
                                    if ((parameters.getZoom() - 1 / scale) > 0) {
                                        intZoom = (int) (parameters.getZoom() - 1 / scale);
                                    } else {
                                        intZoom = 0;
                                    }
                                }
                                parameters.setZoom(intZoom);
                                camera.setParameters(parameters);
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                hdMain.sendMessage(new MyResult(Capture001Activity.this, e).toMessage());
            }

            return true;
        }
    };

    private SurfaceHolder.Callback shCameraCallback = new SurfaceHolder.Callback() {
        @SuppressWarnings("deprecation")
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Opens the camera whose facing matches ivChange's tag, points its preview at the new
            // surface and applies mode-dependent flash, focus, orientation and zoom. The preview
            // itself is started later, in surfaceChanged.
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
                    CameraInfo info = new CameraInfo();
                    // The first camera with the wanted facing wins; with none, intCameraID keeps
                    // its last value.
                    for (int intfor = 0; intfor < Camera.getNumberOfCameras(); intfor++) {
                        Camera.getCameraInfo(intfor, info);
                        if (ivChange.getTag().toString().equals("0")
                                && info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                            intCameraID = intfor;
                            break;
                        } else if (ivChange.getTag().toString().equals("1")
                                && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            intCameraID = intfor;
                            break;
                        }
                    }
                    camera = Camera.open(intCameraID);
                } else {
                    camera = Camera.open();
                }
                try {
                    camera.setPreviewDisplay(holder);

                    Camera.Parameters parameters = camera.getParameters();
                    // The flash checkbox appears only while camera tools are visible: picture mode
                    // needs FLASH_MODE_ON support and video mode needs FLASH_MODE_TORCH. When the
                    // mode is unsupported, the box is also unchecked so a hidden setting cannot
                    // apply.
                    if (llTool.getVisibility() == View.VISIBLE) {
                        if (!btnPicture.isEnabled()) {
                            if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_ON)) {
                                cbxFlash.setVisibility(View.VISIBLE);
                            } else {
                                cbxFlash.setVisibility(View.INVISIBLE);
                                cbxFlash.setChecked(false);
                            }
                        } else if (!btnVideo.isEnabled()) {
                            if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                                cbxFlash.setVisibility(View.VISIBLE);
                            } else {
                                cbxFlash.setVisibility(View.INVISIBLE);
                                cbxFlash.setChecked(false);
                            }
                        }
                    } else {
                        cbxFlash.setVisibility(View.INVISIBLE);
                    }

                    if(parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    }
                    parameters.setPictureFormat(ImageFormat.JPEG);

                    // The rear camera's image is turned 90° for portrait display; the front
                    // camera's is shown as delivered.
                    if(ivChange.getTag().toString().equals("0")){
                        camera.setDisplayOrientation(90);
                    }
                    else{
                        camera.setDisplayOrientation(0);
                    }
                    parameters.setZoom(intZoom);
                    camera.setParameters(parameters);
                    // Height and width are swapped on purpose; see initPreview.
                    initPreview(parameters.getPreviewSize().height, parameters.getPreviewSize().width);

                    int intWidth = parameters.getPictureSize().width;
                    int intHeight = parameters.getPictureSize().height;
                    float ftRate = Math.min((float) intMaxPictureWidth / intWidth, (float) intMaxPictureHeight / intHeight);
                    initBefore((int) (intWidth * ftRate), (int) (intHeight * ftRate));
                } catch (IOException e) {
                    // If the preview cannot be attached, the camera is released and left null, so
                    // it is not held without a surface.
                    camera.release();
                    camera = null;
                }
            } catch (Exception e) {
                hdMain.sendMessage(new MyResult(Capture001Activity.this, e).toMessage());
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setPictureFormat(ImageFormat.JPEG);

                if(parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }

                if(ivChange.getTag().toString().equals("0")){
                    camera.setDisplayOrientation(90);
                }
                else{
                    camera.setDisplayOrientation(0);
                }
                parameters.setZoom(intZoom);
                camera.setParameters(parameters);
                camera.startPreview();
                initPreview(parameters.getPreviewSize().height, parameters.getPreviewSize().width);

                if (!bmpImages.containsKey("before")) {
                    int intWidth = parameters.getPictureSize().width;
                    int intHeight = parameters.getPictureSize().height;
                    float ftRate = Math.min((float) intMaxPictureWidth / intWidth,(float) intMaxPictureHeight / intHeight);
                    initBefore((int) (intWidth * ftRate), (int) (intHeight * ftRate));
                }
            } catch (Exception e) {
                hdMain.sendMessage(new MyResult(Capture001Activity.this, e).toMessage());
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The camera is released with its surface, so it is free while this screen is hidden,
            // and surfaceCreated reopens it.
            try {
                camera.stopPreview();
                camera.release();
                camera = null;
            } catch (Exception e) {
                hdMain.sendMessage(new MyResult(Capture001Activity.this, e).toMessage());
            }
        }
    };

    /**
     * The picture is taken once focusing ends, whether or not focus succeeded.
     */
    private Camera.AutoFocusCallback cameraAutoFocusCallBack = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            try {
                camera.takePicture(cameraShutterListener, null, cameraPictureCallback);
            } catch (Exception e) {
                hdMain.sendMessage(new MyResult(Capture001Activity.this, e).toMessage());
            }
        }
    };

    private Camera.ShutterCallback cameraShutterListener = new Camera.ShutterCallback() {

        @Override
        public void onShutter() {
        }
    };

    /**
     * Decodes the JPEG with the same two-pass sampling as the album path. For example, 3264×2448
     * gives max(5, 4) = 5, so each side is decoded at about a fifth. The decoded bitmap is
     * recycled after capture() has stored its own.
     */
    private Camera.PictureCallback cameraPictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                Bitmap bmpPicture;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                float ftRate = Math.max(options.outWidth / intMaxPictureWidth,
                        options.outHeight / intMaxPictureHeight);
                if (ftRate < 1) {
                    ftRate = 1;
                }

                options.inSampleSize = (int) ftRate;
                options.inJustDecodeBounds = false;
                bmpPicture = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                try {
                    capture(bmpPicture);
                } catch (Exception ex) {

                } finally {
                    if (bmpPicture != null) {
                        bmpPicture.recycle();
                    }
                }
            } catch (Exception e) {
                hdMain.sendMessage(new MyResult(Capture001Activity.this, e).toMessage());
            }
        }
    };

    /**
     * Flips the tag between rear ("0") and front ("1"), releases the current camera and repeats
     * surfaceCreated's setup on the existing holder. Setup errors inside are dropped so the
     * preview still starts.
     */
    private OnClickListener ivChangeOnClickListener = new OnClickListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onClick(View v) {
            try {
                if (ivChange.getTag().toString().equals("0")) {
                    ivChange.setTag("1");
                } else {
                    ivChange.setTag("0");
                }
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
                    CameraInfo info = new CameraInfo();
                    for (int intfor = 0; intfor < Camera.getNumberOfCameras(); intfor++) {
                        Camera.getCameraInfo(intfor, info);
                        if (ivChange.getTag().toString().equals("0")
                                && info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                            intCameraID = intfor;
                            break;
                        } else if (ivChange.getTag().toString().equals("1")
                                && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            intCameraID = intfor;
                            break;
                        }
                    }
                    camera = Camera.open(intCameraID);
                } else {
                    camera = Camera.open();
                }
                try {
                    camera.setPreviewDisplay(shCamera);
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setPictureFormat(ImageFormat.JPEG);

                    if (!btnPicture.isEnabled()) {
                        if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_ON)) {
                            cbxFlash.setVisibility(View.VISIBLE);
                        } else {
                            cbxFlash.setVisibility(View.INVISIBLE);
                            cbxFlash.setChecked(false);
                        }
                    } else if (!btnVideo.isEnabled()) {
                        if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                            cbxFlash.setVisibility(View.VISIBLE);
                        } else {
                            cbxFlash.setVisibility(View.INVISIBLE);
                            cbxFlash.setChecked(false);
                        }
                    }

                    if(parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    }

                    if(ivChange.getTag().toString().equals("0")){
                        camera.setDisplayOrientation(90);
                    }
                    else{
                        camera.setDisplayOrientation(0);
                    }

                    parameters.setZoom(intZoom);
                    camera.setParameters(parameters);
                    initPreview(parameters.getPreviewSize().height, parameters.getPreviewSize().width);

                    int intWidth = parameters.getPictureSize().width;
                    int intHeight = parameters.getPictureSize().height;
                    float ftRate = Math.min((float) intMaxPictureWidth / intWidth,(float) intMaxPictureHeight / intHeight);
                    initBefore((int) (intWidth * ftRate), (int) (intHeight * ftRate));
                } catch (Exception ex) {
                }
                // The holder already exists here, so the preview is started directly instead of
                // waiting for surfaceChanged.
                camera.startPreview();
            } catch (Exception e) {
                hdMain.sendMessage(new MyResult(Capture001Activity.this, e).toMessage());
            }
        }
    };

    /**
     * Photo flash uses FLASH_MODE_ON or FLASH_MODE_OFF; video recording sets the torch itself at
     * record start. The zoom is applied again with every parameter write.
     */
    private OnCheckedChangeListener cbxFlashOnCheckedChangeListener = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton view, final boolean isChecked) {
            try {
                // 打开闪光灯
                if (camera != null) {
                    Camera.Parameters parameters = camera.getParameters();
                    if (isChecked) {
                        parameters
                                .setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    } else {
                        parameters
                                .setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }
                    parameters.setZoom(intZoom);
                    camera.setParameters(parameters);
                }
            } catch (Exception e) {
                hdMain
                        .sendMessage(new MyResult(Capture001Activity.this, e)
                                .toMessage());
            }
        }
    };

    /**
     * Switches to picture mode: the flash box follows FLASH_MODE_ON support, and disabling
     * btnPicture is what marks the mode for initMark, surfaceCreated and the handlers.
     */
    private OnClickListener btnPictureOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_ON)) {
                    cbxFlash.setVisibility(View.VISIBLE);
                } else {
                    cbxFlash.setVisibility(View.INVISIBLE);
                    cbxFlash.setChecked(false);
                }
                parameters.setZoom(intZoom);
                camera.setParameters(parameters);

                llCancel.setVisibility(View.VISIBLE);
                rlToolByPicture.setVisibility(View.VISIBLE);
                ivCapturePicture.setVisibility(View.VISIBLE);
                ivCaptureByAlbum.setVisibility(View.VISIBLE);
                rlToolByVoice.setVisibility(View.INVISIBLE);
                rlToolByVideo.setVisibility(View.INVISIBLE);
                ivBackground.setVisibility(View.INVISIBLE);
                ivPicture.setVisibility(View.VISIBLE);
                ivPicture.setImageBitmap(null);
                ivBefore.setVisibility(View.VISIBLE);

                llVideoPieceList.setVisibility(View.INVISIBLE);
                tvVideoMinSpan.setVisibility(View.INVISIBLE);
                rlStateByRecordingVoice.setVisibility(View.INVISIBLE);
                rlStateByRecordedVoice.setVisibility(View.INVISIBLE);
                rlStateByPlayingVoice.setVisibility(View.INVISIBLE);
                rlStateByRecordingVideo.setVisibility(View.INVISIBLE);

                btnPicture.setEnabled(false);
                btnVideo.setEnabled(true);
                btnTwitter.setEnabled(true);

                refreshToolState();

                initMark();
            } catch (Exception e) {
                hdMain.sendMessage(new MyResult(Capture001Activity.this, e).toMessage());
            }
        }

    };

    /**
     * Switches to video mode and starts from an empty piece list, so pieces from an earlier video
     * session are dropped.
     */
    private OnClickListener btnVideoOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The marker sits where intVideoMinSpan falls on a bar whose full screen width is
                // 60 s, the same scale hForVideo uses; a 1080 screen gives 1080 · 8000 / 60000 =
                // 144 minus one unit.
                int intWidth = SystemDAL.getScreenWidth(context)
                        * intVideoMinSpan / 60000
                        - UnitDAL.getPX(context, 1);
                ViewGroup.LayoutParams params = tvVideoMinSpan.getLayoutParams();
                params.width = intWidth;
                tvVideoMinSpan.setWidth(intWidth);

                strVideoFiles.clear();
                intVideoSpans.clear();
                llVideoPieceList.removeAllViews();

                Camera.Parameters parameters = camera.getParameters();
                if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    cbxFlash.setVisibility(View.VISIBLE);
                } else {
                    cbxFlash.setVisibility(View.INVISIBLE);
                    cbxFlash.setChecked(false);
                }
                parameters.setZoom(intZoom);
                camera.setParameters(parameters);

                llCancel.setVisibility(View.VISIBLE);
                rlToolByPicture.setVisibility(View.INVISIBLE);
                rlToolByVoice.setVisibility(View.INVISIBLE);
                rlToolByVideo.setVisibility(View.VISIBLE);
                llRecordVideo.setVisibility(View.VISIBLE);
                llRecordVideoByOther.setVisibility(View.VISIBLE);
                llCommitVideo.setVisibility(View.INVISIBLE);
                ivBackground.setVisibility(View.INVISIBLE);
                ivPicture.setVisibility(View.VISIBLE);
                ivPicture.setImageBitmap(null);
                ivBefore.setVisibility(View.VISIBLE);

                llVideoPieceList.setVisibility(View.VISIBLE);
                tvVideoMinSpan.setVisibility(View.VISIBLE);
                rlStateByRecordingVoice.setVisibility(View.INVISIBLE);
                rlStateByRecordedVoice.setVisibility(View.INVISIBLE);
                rlStateByPlayingVoice.setVisibility(View.INVISIBLE);
                rlStateByRecordingVideo.setVisibility(View.INVISIBLE);

                btnPicture.setEnabled(true);
                btnVideo.setEnabled(false);
                btnTwitter.setEnabled(true);

                refreshToolState();

                initMark();
            } catch (Exception e) {
                hdMain.sendMessage(new MyResult(Capture001Activity.this, e).toMessage());
            }
        }

    };

    /**
     * Commits with no media: commitTwitterRunnable clears the picture, voice, cover and pieces, so
     * commit() sends empty file paths.
     */
    private OnClickListener btnTwitterOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                pdMain = new ProgressDialog(context);
                pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pdMain.setTitle("提示");
                pdMain.setMessage("正在处理中，请稍后...");
                pdMain.setCancelable(false);
                pdMain.setCanceledOnTouchOutside(false);
                pdMain.setIndeterminate(false);
                pdMain.show();

                new Thread(new commitTwitterRunnable(context, hdMain, pdMain)).start();
            } catch (Exception e) {
                hdMain.sendMessage(new MyResult(Capture001Activity.this, e).toMessage());
            }
        }

    };

    /**
     * In video mode with pieces, cancel works as a two-step delete of the last piece; otherwise it
     * logs the end of the capture event and leaves with the RETURN code.
     */
    private OnClickListener ivCancelOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (!btnVideo.isEnabled()
                        && llVideoPieceList.getChildCount() > 0) {
                    if (blRemovingVideo) {
                        removeVideoPiece();
                    } else {
                        preremoveVideoPiece();
                    }
                } else {
                    MobclickAgent.onEventEnd(context, "capture", "cancel");
                    fallback(context, Config.ACTIVITY_OTHER_MULTIMEDIA_CAPTURE001_RESULT_CODE_RETURN);
                    overridePendingTransition(R.anim.com_cj5260_common_null_in,
                            R.anim.com_cj5260_common_fade_zoom_out);
                }
            } catch (Exception e) {
                hdMain.sendMessage(new MyResult(Capture001Activity.this, e).toMessage());
            }
        }

    };

    /**
     * Shoots after autofocus when AUTO focus is supported, and immediately otherwise.
     */
    private OnClickListener ivCapturePictureOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                if(parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    camera.autoFocus(cameraAutoFocusCallBack);
                } else {
                    camera.takePicture(cameraShutterListener, null, cameraPictureCallback);
                }
            } catch (Exception e) {
                hdMain.sendMessage(new MyResult(Capture001Activity.this, e).toMessage());
            }
        }

    };

    private Uri uriCaptrueImage = null;
    /**
     * Path handed to the picker as EXTRA_OUTPUT; onActivityResult reads it when the result carries
     * no URI.
     */
    private String strCaptrueImage;
    /**
     * When storage is not mounted the click does nothing; otherwise the temp folder is created
     * before its path is handed to the picker.
     */
    private OnClickListener ivCaptureByAlbumOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    File fPhotoPath = new File(Environment
                            .getExternalStorageDirectory().toString()
                            + Global.strFilePath + "temp" + File.separator);
                    if (!fPhotoPath.exists()) {
                        fPhotoPath.mkdirs();
                    }

                    strCaptrueImage = Environment.getExternalStorageDirectory()
                            .toString()
                            + Global.strFilePath
                            + "temp"
                            + File.separator + "temp";
                    uriCaptrueImage = Uri.parse("file://" + strCaptrueImage);

                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                    intent.setType("image/*");

                    // 指定选取图片的输出路径
                    intent.putExtra("return-data", false);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uriCaptrueImage);
                    intent.putExtra("outputFormat",
                            Bitmap.CompressFormat.JPEG.toString());
                    intent.putExtra("noFaceDetection", true); // no face
                    // detection
                    startActivityForResult(intent, REQUEST_CODE_Album);
                    overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
                }
            } catch (Exception e) {
                hdMain.sendMessage(new MyResult(Capture001Activity.this, e).toMessage());
            }
        }

    };

    /**
     * Like the first part of rerecord(), back to picture-taking, but the video pieces and ids are
     * left as they are.
     */
    private OnClickListener ivRecapturePictureOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                blAlbum = false;
                if (player != null) {
                    stopPlayVoice();
                }
                Bitmap bmpTMP = bmpImages.get("picture");
                try {
                    ivPicture.setImageBitmap(null);
                    bmpImages.remove("picture");
                } catch (Exception e) {
                } finally {
                    if (bmpTMP != null) {
                        bmpTMP.recycle();
                    }
                }
                ivPicture.setScaleType(ScaleType.FIT_XY);

                llTool.setVisibility(View.VISIBLE);
                cbxFlash.setVisibility(View.VISIBLE);
                ivChange.setVisibility(View.INVISIBLE);
                ivBackground.setVisibility(View.INVISIBLE);
                ivPicture.setVisibility(View.VISIBLE);
                ivBefore.setVisibility(View.VISIBLE);

                llCancel.setVisibility(View.VISIBLE);
                rlToolByPicture.setVisibility(View.VISIBLE);
                ivCapturePicture.setVisibility(View.VISIBLE);
                ivCaptureByAlbum.setVisibility(View.VISIBLE);
                rlToolByVoice.setVisibility(View.INVISIBLE);
                tvRecordVoiceTip.setText("按住录音");
                rlToolByVideo.setVisibility(View.INVISIBLE);

                rlStateByRecordingVoice.setVisibility(View.INVISIBLE);
                rlStateByRecordedVoice.setVisibility(View.INVISIBLE);
                rlStateByPlayingVoice.setVisibility(View.INVISIBLE);
                rlStateByRecordingVideo.setVisibility(View.INVISIBLE);

                btnPicture.setEnabled(false);
                btnVideo.setEnabled(true);
                btnTwitter.setEnabled(true);

                refreshToolState();
            } catch (Exception e) {
                hdMain.sendMessage(new MyResult(Capture001Activity.this, e).toMessage());
            }
        }

    };

    /**
     * A press starts recording only when none is running and the guard window has passed; a
     * release stops at once or, inside the window, is deferred. It returns false so the button's
     * own press handling still runs.
     */
    private OnTouchListener btnRecordVoiceOnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 按住事件发生后执行代码的区域
                    if (arVoice == null
                            && blVoice) {
                        startRecordVoice();
                    }
                } else if (MotionEvent.ACTION_UP == event.getAction()) {
                    // 松开事件发生后执行代码的区域
                    if (arVoice != null) {
                        if (blVoice) {
                            stopRecordVoice();
                        } else {
                            blDelayForVoice = true;
                        }
                    }
                }
            } catch (Exception e) {
                hdMain.sendMessage(new MyResult(Capture001Activity.this, e).toMessage());
            }

            return false;
        }
    };

    /**
     * Commits the picture with its voice clip: the runnable stops playback and drops the cover and
     * video paths before commit() runs.
     */
    private OnClickListener ivCommitPictureOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                pdMain = new ProgressDialog(context);
                pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pdMain.setTitle("提示");
                pdMain.setMessage("正在处理中，请稍后...");
                pdMain.setCancelable(false);
                pdMain.setCanceledOnTouchOutside(false);
                pdMain.setIndeterminate(false);
                pdMain.show();

                new Thread(new commitPictureRunnable(context, hdMain, pdMain)).start();
            } catch (Exception e) {
                hdMain.sendMessage(new MyResult(Capture001Activity.this, e).toMessage());
            }
        }

    };

    private OnClickListener btnStartPlayVoiceOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                startPlayVoice();
            } catch (Exception e) {
                hdMain
                        .sendMessage(new MyResult(Capture001Activity.this, e)
                                .toMessage());
            }
        }

    };
    private OnClickListener btnStopPlayVoiceOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                stopPlayVoice();
            } catch (Exception e) {
                hdMain
                        .sendMessage(new MyResult(Capture001Activity.this, e)
                                .toMessage());
            }
        }

    };
    /**
     * When the clip ends, the reviewed state comes back exactly as the stop button would restore
     * it.
     */
    private OnCompletionListener playerByVoiceOnCompletionListener = new OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            try {
                stopPlayVoice();
            } catch (Exception e) {
                hdMain
                        .sendMessage(new MyResult(Capture001Activity.this, e)
                                .toMessage());
            }
        }

    };

    /**
     * A press starts a piece unless one is recording. A release disables the button and stops the
     * piece on a new thread, and stopRecordVideoRunnable.finish enables it again.
     */
    private OnTouchListener btnRecordVideoOnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 按住事件发生后执行代码的区域
                    if (!blRecordingVideo) {
                        startRecordVideo();
                    }
                } else if (MotionEvent.ACTION_UP == event.getAction()) {
                    // 松开事件发生后执行代码的区域
                    btnRecordVideo.setEnabled(false);
                    new Thread(new stopRecordVideoRunnable(context, hdMain, pdMain)).start();
                }
            } catch (Exception e) {
                hdMain
                        .sendMessage(new MyResult(Capture001Activity.this, e)
                                .toMessage());
            }

            return false;
        }
    };

    private OnInfoListener recorderOnInfoListener = new OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {

        }
    };
    private OnErrorListener recorderOnErrorListener = new OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {

        }
    };
    /**
     * Hiding the keyboard is best-effort; it fails when nothing has focus, and that is ignored.
     */
    private OnClickListener ivRecordVideoByOtherOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                immMain.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception ex) {
            }
            try {
                Bundle param = new Bundle();
                // The dialog is created once and then reused; later clicks only show it again.
                if (dgChoseVideoResource == null) {
                    dgChoseVideoResource = new ChoseVideoResource001Dialog(context, param, 902, R.style.self_other_style_dialog_001);
                    dgChoseVideoResource.setCanceledOnTouchOutside(true);
                }
                dgChoseVideoResource.show();

                dgChoseVideoResource.setOnMeiPaiDefaultListener(dgChoseVideoFromMeiPai, commitForMeiPaiVideoOnClickListener);
                dgChoseVideoResource.setOnWeiShiDefaultListener(dgChoseVideoFromWeiShi, commitForWeiShiVideoOnClickListener);
                dgChoseVideoResource.setOnDraftDefaultListener();

                // Width is set after show() and makes the dialog span the full screen width.
                Window dialogWindow = dgChoseVideoResource.getWindow();
                WindowManager.LayoutParams params = dialogWindow.getAttributes();
                params.width = SystemDAL.getScreenWidth(context);
                dgChoseVideoResource.getWindow().setAttributes(params);
            } catch (Exception e) {
                hdMain.sendMessage(new MyResult(Capture001Activity.this, e).toMessage());
            }
        }
    };
    /**
     * Stores the chosen video and cover URLs and commits at once; a non-empty URL makes commit()
     * skip local files and forward the URLs.
     */
    private ChoseVideoFromMeiPai001Dialog.OnCommitListener commitForMeiPaiVideoOnClickListener = new ChoseVideoFromMeiPai001Dialog.OnCommitListener() {
        @Override
        public void commit(String strVideoUrl, String strVideoCoverUrl) {
            try {
                Capture001Activity.this.strVideoUrl = strVideoUrl;
                strCoverUrl = strVideoCoverUrl;

                Capture001Activity.this.commit();
            } catch (Exception e) {
                hdMain
                        .sendMessage(new MyResult(Capture001Activity.this, e)
                                .toMessage());
            }
        }
    };
    private ChoseVideoFromWeiShi001Dialog.OnCommitListener commitForWeiShiVideoOnClickListener = new ChoseVideoFromWeiShi001Dialog.OnCommitListener() {
        @Override
        public void commit(String strVideoID, String strVideoUrl, String strMSGID, String strVideoCoverUrl) {
            try {
                // An empty URL is replaced by a tagged reference made of a fixed prefix, the video
                // id and the message id joined by "-".
                if (strVideoUrl.equals("")) {
                    Capture001Activity.this.strVideoUrl = "@weishi:" + strVideoID + "-" + strMSGID;
                } else {
                    Capture001Activity.this.strVideoUrl = strVideoUrl;
                }
                strCoverUrl = strVideoCoverUrl;

                Capture001Activity.this.commit();
            } catch (Exception e) {
                hdMain
                        .sendMessage(new MyResult(Capture001Activity.this, e)
                                .toMessage());
            }
        }
    };
    /**
     * Commits the recorded pieces: the runnable drops the picture and voice, and commit() merges
     * the pieces.
     */
    private OnClickListener ivCommitVideoOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                pdMain = new ProgressDialog(context);
                pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pdMain.setTitle("提示");
                pdMain.setMessage("正在处理中，请稍后...");
                pdMain.setCancelable(false);
                pdMain.setCanceledOnTouchOutside(false);
                pdMain.setIndeterminate(false);
                pdMain.show();

                new Thread(new commitVideoRunnable(context, hdMain, pdMain)).start();
            } catch (Exception e) {
                hdMain.sendMessage(new MyResult(Capture001Activity.this, e).toMessage());
            }
        }

    };

    // ==============================================================
    // 头部
    // ==============================================================

    private boolean blAlbum = false;

    /**
     * Voice clips are capped at 60 seconds, counted by the one-second ticks.
     */
    private static final int maxVoiceSpan = 60;

    private final float ftRateForPictureWH = 0.9f;

    // ==============================================================
    // CONTROL：Voice
    // ==============================================================

    private volatile AudioRecord arVoice = null;
    /**
     * The writer thread for the current clip; stopRecordVoice joins it before the recorder is
     * stopped.
     */
    private Thread thVoice = null;
    private short[] stVoiceBuffer = null;
    /**
     * "" means no clip; after a recording it holds the ".mp3.tmp" path, or the ".raw.tmp" path
     * when conversion failed.
     */
    private String strVoiceFile = "";
    /**
     * Recorder of the current video piece, created in startRecordVideo and released by
     * stopRecordVideoRunnable.
     */
    private MediaRecorder recorder = null;

    /**
     * Seconds counted by ticks, not measured: the first increment can come anywhere up to one
     * second after the press.
     */
    private int intVoiceSpan = 0;
    private String strCoverUrl = "";

    /**
     * Created as a field, so it runs on the thread that builds the activity. Message 0 carries the
     * level from the capture thread, 1 is the per-second tick and 99 is a deferred stop.
     */
    private Handler hForVoice = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // The level meter moves down as the level falls: with 70 units equal to 70 px,
                    // 60 dB gives a top margin of 70 − 70·60/250 = 53.
                    case 0: {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvVoiceDB
                                .getLayoutParams();
                        params.topMargin = (int) (UnitDAL.getPX(context, 70) - UnitDAL
                                .getPX(context, 70) * dlVoiceDB / 250);
                        tvVoiceDB.setLayoutParams(params);
                        break;
                    }
                    case 1:
                        // Ticks count only in picture mode while recording; when the counter is at
                        // 60, the next tick stops the recording instead of counting on.
                        if (!btnPicture.isEnabled()) {
                            if (recorder != null || arVoice != null) {
                                if (intVoiceSpan < maxVoiceSpan) {
                                    intVoiceSpan += 1;
                                } else {
                                    stopRecordVoice();
                                }

                                tvVoiceSpan1.setText(String.valueOf(intVoiceSpan)
                                        + "″");
                                tvVoiceSpan2.setText(String.valueOf(intVoiceSpan)
                                        + "″");
                                tvVoiceSpan3.setText(String.valueOf(intVoiceSpan)
                                        + "″");
                            }

                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvVoiceDB
                                    .getLayoutParams();
                            params.topMargin = (int) (UnitDAL.getPX(context, 70) - UnitDAL
                                    .getPX(context, 70) * dlVoiceDB / 250);
                            tvVoiceDB.setLayoutParams(params);
                        }
                        break;
                    // Posted by the guard timer for a release made too early; the counters are
                    // refreshed after the stop.
                    case 99:
                        stopRecordVoice();
                        tvVoiceSpan1.setText(String.valueOf(intVoiceSpan) + "″");
                        tvVoiceSpan2.setText(String.valueOf(intVoiceSpan) + "″");
                        tvVoiceSpan3.setText(String.valueOf(intVoiceSpan) + "″");
                        break;
                    default:
                        break;
                }

                super.handleMessage(msg);
            } catch (Exception e) {
                hdMain.sendMessage(new MyResult(Capture001Activity.this, e)
                        .toMessage());
            }
        }

    };

    /**
     * Written by the capture thread and read by the handler for the level meter.
     */
    private double dlVoiceDB = 0;

    /**
     * Daemon timer, so it never keeps the process alive; onDestroy cancels it.
     */
    Timer tForVoice = new Timer(true);
    TimerTask ttForVoice = new TimerTask() {

        @Override
        public void run() {
            try {
                hForVoice.sendEmptyMessage(1);
            } catch (Exception ex) {
                hdMain.sendMessage(new MyResult(Capture001Activity.this, ex).toMessage());
            }
        }
    };

    /**
     * True when a new press may start recording or a release may stop it at once; false during the
     * guard window after a start.
     */
    boolean blVoice = true;
    /**
     * Records a release made during the guard window, so the guard timer stops the recording when
     * the window ends.
     */
    boolean blDelayForVoice = false;
    /**
     * Minimum clip length in ms: a release before this only defers the stop.
     */
    int intVoiceLimitSpan = 5000;

    // ==============================================================
    // CONTROL：Video
    // ==============================================================

    private boolean blRecordingVideo = false;
    /**
     * Armed by preremoveVideoPiece; cleared by refreshVideoPiece, removeVideoPiece and the
     * no-media commit.
     */
    private boolean blRemovingVideo = false;
    private final float ftRateForVideoWH = 0.8f;
    /**
     * Widest video size accepted when choosing the recorder size, and the cover's scaled width;
     * 512 tall gives the 0.8 ratio.
     */
    private int intMaxVideoWidth = 640;
    private int intMaxVideoHeight = 512;
    /**
     * Set by the external-source listeners; commit() builds local files only while this and
     * strCoverUrl are both "".
     */
    private String strVideoUrl = "";
    /**
     * Piece paths in recording order; while a piece records, its path is the last one.
     */
    private ArrayList<String> strVideoFiles = new ArrayList<String>();
    /**
     * Length in ms of each finished piece, in step with strVideoFiles but one shorter while a
     * piece is still recording.
     */
    private ArrayList<Integer> intVideoSpans = new ArrayList<Integer>();
    /**
     * Start time of the current piece; 0 when no piece is recording.
     */
    private long lgRecordVideoStartStamp = 0;
    /**
     * Recorder limit per piece, in ms.
     */
    private final int maxDurationInMs = 65000;

    /**
     * On each 100 ms tick while a piece records, it widens the last bar and stops recording once
     * the total, current piece included, reaches intVideoMaxSpan.
     */
    private Handler hForVideo = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        if (llVideoPieceList.getVisibility() == View.VISIBLE && blRecordingVideo) {
                            long lgRecordVideoSpan = System.currentTimeMillis() - lgRecordVideoStartStamp;

                            // Same scale as the marker: 60 s spans the screen width. On a 1080
                            // screen, 15000 ms gives 270 minus one unit; narrower results keep the
                            // bar's starting width.
                            int intWidth = Integer.valueOf(String.valueOf(SystemDAL.getScreenWidth(context) * lgRecordVideoSpan / 60000 - UnitDAL.getPX(context, 1)));
                            if (intWidth > UnitDAL.getPX(context, 1)) {
                                TextView tvVideoPiece = (TextView) llVideoPieceList.getChildAt(llVideoPieceList.getChildCount() - 1);
                                ViewGroup.LayoutParams params = tvVideoPiece.getLayoutParams();
                                params.width = intWidth;
                                tvVideoPiece.setWidth(intWidth);
                            }

                            int intVideoSpan = Integer.parseInt(String.valueOf(lgRecordVideoSpan));
                            for (int intfor = 0; intfor < intVideoSpans.size(); intfor++) {
                                try {
                                    intVideoSpan += intVideoSpans.get(intfor);
                                } catch (Exception ex) {

                                }
                            }
                            // The flag is cleared before the stop thread starts, so later ticks do
                            // not start a second stop. Example: earlier pieces of 20000 and 35000
                            // ms stop the current piece at 5000 ms.
                            if (intVideoSpan >= intVideoMaxSpan) {
                                blRecordingVideo = false;

                                new Thread(new stopRecordVideoRunnable(context, hdMain, pdMain)).start();
                            }
                        }
                        break;
                    default:
                        break;
                }

                super.handleMessage(msg);
            } catch (Exception e) {
                hdMain.sendMessage(new MyResult(Capture001Activity.this, e).toMessage());
            }
        }
    };

    /**
     * Daemon timer for video progress; onDestroy cancels it.
     */
    Timer tForVideo = new Timer(true);
    TimerTask ttForVideo = new TimerTask() {

        @Override
        public void run() {
            try {
                hForVideo.sendEmptyMessage(1);
            } catch (Exception e) {
                hdMain.sendMessage(new MyResult(Capture001Activity.this, e).toMessage());
            }
        }
    };

    /**
     * Minimum total video length in ms before commit is offered; it also places the marker on the
     * piece bar.
     */
    int intVideoMinSpan = 8000;
    /**
     * Maximum total video length in ms over all pieces.
     */
    int intVideoMaxSpan = 60000;

    /**
     * Orders sizes from widest to narrowest; camera widths are small, so the subtraction cannot
     * overflow.
     */
    public class SizeSortComparator implements Comparator<Size> {
        @Override
        public int compare(Size object1, Size object2) {
            return object2.width - object1.width;
        }

    }

    /**
     * Prepares a picture commit: it stops playback, drops the cover bitmap and clears the piece
     * paths (the files stay on disk), then success() calls commit().
     */
    protected class commitPictureRunnable extends MyRunnable {
        public commitPictureRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public commitPictureRunnable(Context context, Handler hdMain,
                                     ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception {
            try {
                if (player != null) {
                    stopPlayVoice();
                }
                if (bmpImages.containsKey("cover")) {
                    Bitmap bmpCover = bmpImages.get("cover");
                    try {
                        bmpImages.remove("cover");
                    } catch (Exception ex) {
                        throw ex;
                    } finally {
                        if (bmpCover != null) {
                            bmpCover.recycle();
                        }
                    }
                }
                strVideoFiles.clear();

                return MyResultDAL.success_2();
            } catch (Exception e) {
                throw e;
            }
        }

        @Override
        protected void success(MyResult result) throws Exception {
            try {
                commit();
            } catch (Exception e) {
                throw e;
            }
        }
    }

    /**
     * Prepares a commit with no media: it drops picture, voice, cover and pieces, and success()
     * also removes the piece bars before calling commit().
     */
    protected class commitTwitterRunnable extends MyRunnable {
        public commitTwitterRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public commitTwitterRunnable(Context context, Handler hdMain,
                                     ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception {
            try {
                // 清除图片
                if (bmpImages.containsKey("picture")) {
                    Bitmap bmpPicture = bmpImages.get("picture");
                    try {
                        bmpImages.remove("picture");
                    } catch (Exception ex) {
                        throw ex;
                    } finally {
                        if (bmpPicture != null) {
                            bmpPicture.recycle();
                        }
                    }
                }
                // 清除原生语音
                strVoiceFile = "";
                // 清除封面
                if (bmpImages.containsKey("cover")) {
                    Bitmap bmpCover = bmpImages.get("cover");
                    try {
                        bmpImages.remove("cover");
                    } catch (Exception ex) {
                        throw ex;
                    } finally {
                        if (bmpCover != null) {
                            bmpCover.recycle();
                        }
                    }
                }
                // 清除视频列表
                blRemovingVideo = false;
                strVideoFiles.clear();

                return MyResultDAL.success_2();
            } catch (Exception e) {
                throw e;
            }
        }

        @Override
        protected void success(MyResult result) throws Exception {
            try {
                llVideoPieceList.removeAllViews();

                commit();
            } catch (Exception e) {
                throw e;
            }
        }
    }

    /**
     * Prepares a video commit: it drops the picture and the voice path but keeps the pieces, which
     * commit() then merges.
     */
    protected class commitVideoRunnable extends MyRunnable {
        public commitVideoRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public commitVideoRunnable(Context context, Handler hdMain,
                                   ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception {
            try {
                // 清除图片
                if (bmpImages.containsKey("picture")) {
                    Bitmap bmpPicture = bmpImages.get("picture");
                    try {
                        bmpImages.remove("picture");
                    } catch (Exception ex) {
                        throw ex;
                    } finally {
                        if (bmpPicture != null) {
                            bmpPicture.recycle();
                        }
                    }
                }
                // 清除原生语音
                strVoiceFile = "";

                return MyResultDAL.success_2();
            } catch (Exception e) {
                throw e;
            }
        }

        @Override
        protected void success(MyResult result) throws Exception {
            try {
                commit();
            } catch (Exception e) {
                throw e;
            }
        }

    }

    /**
     * Stops the current piece and records its length; finish() then rebuilds the video-mode tools
     * from the new total.
     */
    protected class stopRecordVideoRunnable extends MyRunnable {
        public stopRecordVideoRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public stopRecordVideoRunnable(Context context, Handler hdMain,
                                       ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception {
            try {
                // A very short press is held open until its bar would be at least one unit wide,
                // checked every 10 ms. If UnitDAL.getPX multiplies by 3 on a 1080 screen,
                // 3240·t/60000 − 3 ≥ 3 needs t of about 112 ms.
                if (blRecordingVideo) {
                    long lgRecordVideoSpan = System.currentTimeMillis() - lgRecordVideoStartStamp;

                    int intWidth = Integer.valueOf(String.valueOf(UnitDAL.getPX(context, SystemDAL.getScreenWidth(context)) * lgRecordVideoSpan / 60000)) - UnitDAL.getPX(context, 1);
                    while (intWidth < UnitDAL.getPX(context, 1)) {
                        Thread.sleep(10);

                        lgRecordVideoSpan = System.currentTimeMillis() - lgRecordVideoStartStamp;
                        intWidth = Integer.valueOf(String.valueOf(UnitDAL.getPX(context, SystemDAL.getScreenWidth(context)) * lgRecordVideoSpan / 60000)) - UnitDAL.getPX(context, 1);
                    }
                }

                // The torch is turned off before the recorder stops; the zoom is written again
                // with the parameters.
                if (camera != null) {
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
                    parameters.setZoom(intZoom);
                    camera.setParameters(parameters);
                }
                // MediaRecorder.stop() throws when too little was recorded; that is ignored, and
                // the recorder is always released and cleared.
                if (recorder != null) {
                    try {
                        recorder.stop();
                    } catch (Exception ex) {

                    } finally {
                        recorder.release();
                        recorder = null;
                    }
                }

                // A length is added only when this piece has none, so each piece gets exactly one
                // length even if two stops run.
                if (intVideoSpans.size() < strVideoFiles.size()) {
                    intVideoSpans.add(Integer.parseInt(String.valueOf(System.currentTimeMillis() - lgRecordVideoStartStamp)));
                }
                // Cleared after the length is taken, since both values feed into it.
                blRecordingVideo = false;
                lgRecordVideoStartStamp = 0;

                return MyResultDAL.success_2();
            } catch (Exception e) {
                throw e;
            }
        }

        @Override
        protected void success(MyResult result) throws Exception {

        }

        @Override
        protected void finish() {
            try {
                super.finish();

                // ==============================================================
                // TASK：Contorl
                // ==============================================================

                btnRecordVideo.setEnabled(true);

                llTool.setVisibility(View.VISIBLE);
                cbxFlash.setVisibility(View.VISIBLE);
                ivChange.setVisibility(View.INVISIBLE);
                ivBackground.setVisibility(View.INVISIBLE);
                ivPicture.setVisibility(View.VISIBLE);
                ivPicture.setImageBitmap(null);
                ivBefore.setVisibility(View.VISIBLE);

                llCancel.setVisibility(View.VISIBLE);
                rlStateByRecordingVoice.setVisibility(View.INVISIBLE);
                rlStateByRecordedVoice.setVisibility(View.INVISIBLE);
                rlStateByPlayingVoice.setVisibility(View.INVISIBLE);
                rlStateByRecordingVideo.setVisibility(View.INVISIBLE);
                llRecordVideoByOther.setVisibility(View.INVISIBLE);

                int intVideoSpan = 0;
                for (int intfor = 0; intfor < intVideoSpans.size(); intfor++) {
                    try {
                        intVideoSpan += intVideoSpans.get(intfor);
                    } catch (Exception ex) {
                    }
                }
                // Same label and commit rules as removeVideoPiece: "Delete" while any time is
                // recorded, and commit from 8000 ms on.
                if (intVideoSpan > 0) {
                    tvCancel.setText("删除");
                } else {
                    tvCancel.setText("返回");
                }
                if (intVideoSpan >= intVideoMinSpan) {
                    llCommitVideo.setVisibility(View.VISIBLE);
                } else {
                    llCommitVideo.setVisibility(View.INVISIBLE);
                }

            } catch (Exception e) {
                hdMain.sendMessage(new MyResult(this, e)
                        .toMessage());
            }
        }
    }

    /**
     * Joins the piece files in list order into one MP4. Each file is read as a Movie, all its
     * sound tracks are appended into one audio track and its video tracks into one video track,
     * and the result is built and written to strVideoFile.
     */
    public static void mergeVideo(ArrayList<String> strVideoFiles, String strVideoFile) throws Exception {
        try {
            ArrayList<Movie> inMovies = new ArrayList<Movie>();
            Movie video;
            for (String strFile : strVideoFiles) {
                try {
                    // A piece that cannot be parsed is skipped without notice, so the merged file
                    // holds only the readable pieces.
                    video = MovieCreator.build(strFile);

                    video.setMatrix(com.googlecode.mp4parser.util.Matrix.ROTATE_90);
                    inMovies.add(video);
                } catch (Exception ex) {
                }
            }

            List<Track> videoTracks = new LinkedList<Track>();
            List<Track> audioTracks = new LinkedList<Track>();
            for (Movie m : inMovies) {
                for (Track t : m.getTracks()) {
                    // "soun" and "vide" are the ISO base media handler types for audio and video
                    // tracks; tracks of any other type are left out.
                    if (t.getHandler().equals("soun")) {
                        audioTracks.add(t);
                    }
                    if (t.getHandler().equals("vide")) {
                        videoTracks.add(t);
                    }
                }
            }

            // A kind with no tracks is not added, so pieces with no audio give a video-only file.
            Movie result = new Movie();
            if (audioTracks.size() > 0) {
                result.addTrack(new AppendTrack(audioTracks
                        .toArray(new Track[audioTracks.size()])));
            }
            if (videoTracks.size() > 0) {
                result.addTrack(new AppendTrack(videoTracks
                        .toArray(new Track[videoTracks.size()])));
            }

            Container out = new DefaultMp4Builder().build(result);

            // Opened in "rw" mode, the file is written from position 0 through its channel.
            RandomAccessFile fRandomAccess = new RandomAccessFile(strVideoFile, "rw");
            FileChannel fc = fRandomAccess.getChannel();
            out.writeContainer(fc);
            fc.close();
        } catch (Exception e) {
            throw e;
        }
    }
}
