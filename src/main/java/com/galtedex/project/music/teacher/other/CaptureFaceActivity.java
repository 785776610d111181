/*
 * Lets the user take a face photo with the camera or pick one from the album, crops it to the
 * requested size, and then either uploads it or hands it straight back to the caller. Click
 * listeners start the camera or the picker with request codes 902–905. onActivityResult routes
 * each reply: camera shots are rotated and cropped, and album URIs are resolved, until a crop or a
 * pre-KitKat album result reaches uploadFace. uploadFace switches on the type extra: for server
 * types it shows pdMain and runs an upload runnable on a new thread, whose success step (after a
 * refresh step, for customer faces) saves a local copy and finishes with a COMMIT result. The
 * steps share uriCaptrueImage, which names the file the next step reads, and the type, target,
 * width and height values read in bindParam.
 */
package com.galtedex.project.music.teacher.other;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.cj5260.common.dal.FileDAL;
import com.cj5260.common.dal.ImageDAL;
import com.galtedex.project.musicforteacher.R;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SCustomerDAL;
import lib.dal.business.server.SStudentDAL;
import lib.dal.business.server.STeacherDAL;
import lib.model.business.Customer;
import lib.model.business.Global;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SStudent;
import lib.model.business.Config;

public class CaptureFaceActivity extends MyActivity {
    /**
     * Points at the activity itself; the inner listeners and runnables pass it as the Context and
     * cast it back to MyActivity to call finish.
     */
    private Context context = this; //上下文
    /**
     * Request codes for the four startActivityForResult calls; onActivityResult tells the replies
     * apart by these values, so each must stay distinct.
     */
    public final int REQUEST_CODE_CAPTUREBYCAMERA = 902;
    public final int REQUEST_CODE_CAPTUREBYALBUM = 903;
    /**
     * Used instead of 903 on KitKat and later, where the picker's reply is first resolved to a
     * file path and then cropped in a second step.
     */
    public final int REQUEST_CODE_CAPTUREBYALBUM_19 = 904;
    public final int REQUEST_CODE_CAPTUREBYCROP = 905;
    /**
     * Set from the "type" extra; uploadFace picks its branch by comparing it with fixed names, and
     * an empty or unmatched value just returns the image without uploading.
     */
    private String type = ""; //类型
    /**
     * Set from the "target" extra; the teacher, parent, student and temp face branches need it
     * non-empty, and the teacher, parent and student uploads send it as the id.
     */
    private String target = ""; //目标
    /**
     * Default crop size of 100 by 100, replaced by the "width" and "height" extras; the pair is
     * used both as the crop aspect ratio and as the output size in pixels.
     */
    private int width = 100;
    private int height = 100;
    /**
     * The album listener replaces this with the "temp" file under the app folder; the KitKat album
     * branch falls back to it when the reply carries no data URI.
     */
    private String strCaptrueImage = "/sdcard/temp.jpg"; //图片路径
    /**
     * The image file each later step works on: the camera output, the album crop target, the
     * resolved album file, and finally the crop output that the uploads decode.
     */
    private Uri uriCaptrueImage = null; //图片路径
    /**
     * Only set by the camera listener, as the name of the new photo file.
     */
    private String strCaptureFile = ""; //图片文件名
    /**
     * Never assigned in this class, so it adds nothing to the camera file name.
     */
    private String strCaptureExt = ""; //图片扩展名
    /**
     * The layout area around the buttons; its listener closes the screen the same way as the
     * cancel button.
     */
    private RelativeLayout rlCapture; //点击关闭
    private Button btnCaptureByCamera; //相机采集
    private Button btnCaptureByAlbum; //相册采集
    private Button btnCancelCapture; //取消采集

    /**
     * Tapping outside the buttons ends the screen with the RETURN result code, exactly like
     * cancel, and plays the closing animation.
     */
    private View.OnClickListener rlCaptureOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                fallback(context, Config.ACTIVITY_OTHER_CAPTUREFACE_RESULT_CODE_RETURN);

                overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
            } catch (Exception e) {
                // Failures are not thrown out of the click handler; they are posted as a MyResult
                // message to hdMain.
                hdMain.sendMessage(new MyResult(CaptureFaceActivity.this, e).toMessage());
            }
        }
    };

    private View.OnClickListener btnCaptureByCameraOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // Without mounted external storage nothing happens, since the photo has to be
                // written to a file there.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    strCaptureFile = "";
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    SimpleDateFormat dfDateTime = new SimpleDateFormat("yyyyMMddHHmmss");
                    Date dtNow = new Date();
                    // The name is a 14-digit timestamp, from year down to second, followed by
                    // ".jpg.tmp", so shots taken in different seconds get different files.
                    strCaptureFile = dfDateTime.format(dtNow) + ".jpg.tmp";
                    // The folder is storage root + Global.strFilePath + "temp"; it is created on
                    // first use so the camera app can write into it.
                    File fPhotoPath = new File(Environment.getExternalStorageDirectory().toString() + Global.strFilePath + "temp" + File.separator);
                    if (!fPhotoPath.exists()) {
                        fPhotoPath.mkdirs();
                    }
                    uriCaptrueImage = Uri.parse("file://" + fPhotoPath.getPath() + File.separator + strCaptureFile + strCaptureExt);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uriCaptrueImage);
                    startActivityForResult(intent, REQUEST_CODE_CAPTUREBYCAMERA);

                    // Plays the opening animation for the camera screen.
                    overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
                }
            } catch (Exception e) {
                hdMain.sendMessage(new MyResult(CaptureFaceActivity.this, e).toMessage());
            }
        }
    };

    private View.OnClickListener btnCaptureByAlbumOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // Same mounted-storage guard as the camera button.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File fPhotoPath = new File(Environment.getExternalStorageDirectory().toString() + Global.strFilePath + "temp" + File.separator);
                    if (!fPhotoPath.exists())
                        fPhotoPath.mkdirs();
                    // A fixed file named "temp" in the temp folder; each album pick overwrites it,
                    // and it serves as the crop output on older versions and as the fallback
                    // source on newer ones.
                    strCaptrueImage = Environment.getExternalStorageDirectory().toString() + Global.strFilePath + "temp" + File.separator + "temp";
                    uriCaptrueImage = Uri.parse("file://" + strCaptrueImage);
                    int intDesWidth = width;
                    int intDesHeight = height;
                    // GET_CONTENT with the crop extras asks the picker to crop to width by height
                    // and write a JPEG into uriCaptrueImage instead of returning bitmap data.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                    intent.setType("image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", intDesWidth);
                    intent.putExtra("aspectY", intDesHeight);
                    intent.putExtra("outputX", intDesWidth);
                    intent.putExtra("outputY", intDesHeight);
                    intent.putExtra("scale", true);
                    intent.putExtra("return-data", false);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uriCaptrueImage);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    intent.putExtra("noFaceDetection", true);
                    // On KitKat and later the reply goes to case 904, which resolves the picked
                    // URI and runs its own crop; on earlier versions it goes to 903 and is
                    // uploaded directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        startActivityForResult(intent, REQUEST_CODE_CAPTUREBYALBUM_19);
                    } else {
                        startActivityForResult(intent, REQUEST_CODE_CAPTUREBYALBUM);
                    }

                    overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
                }
            } catch (Exception e) {
                hdMain.sendMessage(new MyResult(CaptureFaceActivity.this, e).toMessage());
            }
        }
    };

    private View.OnClickListener btnCancelCaptureOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                fallback(context, Config.ACTIVITY_OTHER_CAPTUREFACE_RESULT_CODE_RETURN);

                overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
            } catch (Exception e) {
                hdMain.sendMessage(new MyResult(CaptureFaceActivity.this, e).toMessage());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Hands the layout id to MyActivity's onCreate overload; errors are posted to hdMain
            // rather than crashing the activity.
            super.onCreate(savedInstanceState, R.layout.self_ac_other_captureface);
        } catch (Exception e) {
            hdMain.sendMessage(new MyResult(this, e).toMessage());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean booResult = false;
        try {
            // Delegates key handling to MyActivity with the RETURN result code; if that throws,
            // the error is posted and the key is reported as unhandled (false).
            booResult = super.onKeyDown(keyCode, event, Config.ACTIVITY_OTHER_CAPTUREFACE_RESULT_CODE_RETURN);
        } catch (Exception e) {
            hdMain.sendMessage(new MyResult(this, e).toMessage());
        }
        return booResult;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Each branch acts only on RESULT_OK; a cancelled camera, picker or crop leaves this
            // screen open so the user can choose again.
            switch (requestCode) {
                case REQUEST_CODE_CAPTUREBYCAMERA:
                    if (resultCode == RESULT_OK) {
                        try {
                            //按拍摄角度旋转图片
                            int intCaptureDegree = ImageDAL.getDegree(uriCaptrueImage.getPath());
                            if (intCaptureDegree > 0) {
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                // The first pass decodes only the bounds, so getInSampleSize has
                                // the image size to compare with the 600 by 800 target before any
                                // pixels are loaded.
                                opts.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(uriCaptrueImage.getPath(), opts);
                                int intDesWidth = 600;
                                int intDesHeight = 800;
                                opts.inSampleSize = ImageDAL.getInSampleSize(opts, intDesWidth, intDesHeight);
                                opts.inJustDecodeBounds = false;
                                // The second pass loads the reduced bitmap; if decoding returns
                                // null, the rotation is skipped and the original file is cropped.
                                Bitmap bmpCapture = BitmapFactory.decodeFile(uriCaptrueImage.getPath(), opts);
                                if (bmpCapture != null) {
                                    try {
                                        Bitmap bmpResult = ImageDAL.rotate(bmpCapture, intCaptureDegree);
                                        if (bmpResult != null) {
                                            try {
                                                byte[] bsBitmap = ImageDAL.getBytes(bmpResult);
                                                // Overwrites the camera file with the rotated
                                                // bitmap's bytes, so the crop below and the later
                                                // upload both read the rotated image.
                                                FileDAL.write(uriCaptrueImage.getPath(), bsBitmap);
                                            } catch (Exception e) {
                                                throw e;
                                            } finally {
                                                // Both bitmaps are recycled in finally blocks,
                                                // whether the write succeeds or throws, to free
                                                // their pixel memory.
                                                bmpResult.recycle();
                                            }
                                        }
                                    } catch (Exception e) {
                                        throw e;
                                    } finally {
                                        bmpCapture.recycle();
                                    }
                                }
                            }

                            // Opens the system crop screen on the photo and writes the width by
                            // height JPEG back over the same file through EXTRA_OUTPUT; the reply
                            // arrives as case 905.
                            Intent intent = new Intent("com.android.camera.action.CROP");
                            intent.setDataAndType(uriCaptrueImage, "image/*");
                            intent.putExtra("crop", "true");
                            intent.putExtra("aspectX", width);
                            intent.putExtra("aspectY", height);
                            intent.putExtra("outputX", width);
                            intent.putExtra("outputY", height);
                            intent.putExtra("scale", true);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriCaptrueImage);
                            intent.putExtra("return-data", false);
                            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                            intent.putExtra("noFaceDetection", true);
                            startActivityForResult(intent, REQUEST_CODE_CAPTUREBYCROP);

                            overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
                        } catch (Exception e) {
                            throw e;
                        }
                    }
                    break;

                // Before KitKat the picker has already cropped into uriCaptrueImage, so the image
                // is uploaded at once.
                case REQUEST_CODE_CAPTUREBYALBUM:
                    if (resultCode == RESULT_OK) {
                        try {
                            uploadFace();
                        } catch (Exception e) {
                            throw e;
                        }
                    }
                    break;

                case REQUEST_CODE_CAPTUREBYALBUM_19:
                    if (resultCode == RESULT_OK) {
                        String strURL = "";
                        // The picked image's URI; when it is missing, the crop output path set by
                        // the album listener is used instead.
                        Uri uri = data.getData();
                        if (uri == null) {
                            strURL = strCaptrueImage;
                        } else {
                            // getPath turns the content URI into a file path; when it returns
                            // null, selectImage reads a path from the reply intent instead.
                            strURL = getPath(context, uri);
                            if (strURL == null)
                                strURL = selectImage(context, data);
                        }
                        // The resolved file becomes the crop source, and because the same URI is
                        // also the crop's EXTRA_OUTPUT, the crop overwrites the picked file.
                        uriCaptrueImage = Uri.parse("file://" + strURL);

                        try {
                            Intent intent = new Intent("com.android.camera.action.CROP");
                            intent.setDataAndType(uriCaptrueImage, "image/*");
                            intent.putExtra("crop", "true");
                            intent.putExtra("aspectX", width);
                            intent.putExtra("aspectY", height);
                            intent.putExtra("outputX", width);
                            intent.putExtra("outputY", height);
                            intent.putExtra("scale", true);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriCaptrueImage);
                            intent.putExtra("return-data", false);
                            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                            intent.putExtra("noFaceDetection", true);
                            startActivityForResult(intent, REQUEST_CODE_CAPTUREBYCROP);

                            overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
                        } catch (Exception e) {
                            throw e;
                        }
                    }
                    break;

                // The crop has finished for either the camera flow or the KitKat album flow;
                // uriCaptrueImage now holds the cropped JPEG.
                case REQUEST_CODE_CAPTUREBYCROP:
                    if (resultCode == RESULT_OK) {
                        try {
                            uploadFace();
                        } catch (Exception e) {
                            throw e;
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            hdMain.sendMessage(new MyResult(this, e).toMessage());
        }
    }

    @Override
    protected void init() throws Exception {
        try {
            // Looks up the four views; bindListener uses these fields, so it has to run after this
            // method.
            rlCapture = (RelativeLayout) findViewById(R.id.rlCaptureForOtherCaptureFaceAC);
            btnCaptureByCamera = (Button) findViewById(R.id.btnCaptureByCameraForOtherCaptureFaceAC);
            btnCaptureByAlbum = (Button) findViewById(R.id.btnCaptureByAlbumForOtherCaptureFaceAC);
            btnCancelCapture = (Button) findViewById(R.id.btnCancelCaptureForOtherCaptureFaceAC);
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    protected void bindParam(Bundle bdIntent) throws Exception {
        // A missing bundle or a missing key keeps the field default: empty type and target, and a
        // 100 by 100 size.
        if (bdIntent != null) {
            try {
                if (bdIntent.containsKey("type")) type = bdIntent.getString("type");
                if (bdIntent.containsKey("target")) target = bdIntent.getString("target");
                if (bdIntent.containsKey("width")) width = bdIntent.getInt("width");
                if (bdIntent.containsKey("height")) height = bdIntent.getInt("height");
            } catch (Exception e) {
                throw e;
            }
        }
    }

    @Override
    protected void bindListener() throws Exception {
        try {
            // The area around the buttons and the cancel button share the same close behaviour.
            rlCapture.setOnClickListener(rlCaptureOnClickListener);
            btnCaptureByCamera.setOnClickListener(btnCaptureByCameraOnClickListener);
            btnCaptureByAlbum.setOnClickListener(btnCaptureByAlbumOnClickListener);
            btnCancelCapture.setOnClickListener(btnCancelCaptureOnClickListener);
        } catch (Exception e) {
            throw e;
        }
    }

    private void uploadFace() throws Exception {
        try {
            // Customer and child faces use the logged-in Customer data and need no target; the
            // other server types need a non-empty target.
            if (type.equals("customerface")) {
                // Each upload branch shows a non-cancellable spinner in pdMain and runs the upload
                // on a new thread; the runnable receives the same dialog so later steps can close
                // it.
                pdMain = new ProgressDialog(context);
                pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pdMain.setTitle("提示");
                pdMain.setMessage("正在提交服务器，请稍后...");
                pdMain.setCancelable(false);
                pdMain.setCanceledOnTouchOutside(false);
                pdMain.setIndeterminate(false);
                pdMain.show();
                Thread thrUploadCustomerFace = new Thread(new uploadCustomerFaceRunnable(context, hdMain, pdMain));
                thrUploadCustomerFace.start();
            } else if (type.equals("customerchildface")) {
                pdMain = new ProgressDialog(context);
                pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pdMain.setTitle("提示");
                pdMain.setMessage("正在提交服务器，请稍后...");
                pdMain.setCancelable(false);
                pdMain.setCanceledOnTouchOutside(false);
                pdMain.setIndeterminate(false);
                pdMain.show();
                Thread thrUploadCustomerChildFace = new Thread(new uploadCustomerChildFaceRunnable(context, hdMain, pdMain));
                thrUploadCustomerChildFace.start();
            } else if (type.equals("teacherface") && !target.equals("")) {
                pdMain = new ProgressDialog(context);
                pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pdMain.setTitle("提示");
                pdMain.setMessage("正在提交服务器，请稍后...");
                pdMain.setCancelable(false);
                pdMain.setCanceledOnTouchOutside(false);
                pdMain.setIndeterminate(false);
                pdMain.show();
                Thread thrUploadTeacherFace = new Thread(new uploadTeacherFaceRunnable(context, hdMain, pdMain));
                thrUploadTeacherFace.start();
            } else if (type.equals("parentface") && !target.equals("")) {
                pdMain = new ProgressDialog(context);
                pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pdMain.setTitle("提示");
                pdMain.setMessage("正在提交服务器，请稍后...");
                pdMain.setCancelable(false);
                pdMain.setCanceledOnTouchOutside(false);
                pdMain.setIndeterminate(false);
                pdMain.show();
                Thread thrUploadParentFace = new Thread(new uploadParentFaceRunnable(context, hdMain, pdMain));
                thrUploadParentFace.start();
            } else if (type.equals("studentface") && !target.equals("")) {
                pdMain = new ProgressDialog(context);
                pdMain.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pdMain.setTitle("提示");
                pdMain.setMessage("正在提交服务器，请稍后...");
                pdMain.setCancelable(false);
                pdMain.setCanceledOnTouchOutside(false);
                pdMain.setIndeterminate(false);
                pdMain.show();
                Thread thrUploadStudentFace = new Thread(new uploadStudentFaceRunnable(context, hdMain, pdMain));
                thrUploadStudentFace.start();
            } else if (type.equals("tempface") && !target.equals("")) {
                Intent intent = new Intent();
                intent.putExtra("type", type);
                intent.putExtra("target", target);
                intent.putExtra("faceuri", uriCaptrueImage);
                setResult(Config.ACTIVITY_OTHER_CAPTUREFACE_RESULT_CODE_COMMIT, intent);
                ((MyActivity) context).finish();

                overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
            } else {
                Intent intent = new Intent();
                intent.putExtra("type", type);
                intent.putExtra("target", target);
                intent.putExtra("faceuri", uriCaptrueImage);
                setResult(Config.ACTIVITY_OTHER_CAPTUREFACE_RESULT_CODE_COMMIT, intent);
                ((MyActivity) context).finish();

                overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    private Bitmap decodeCapturedImage() throws Exception {
        // Opens the file URI through the content resolver and decodes the whole image; the stream
        // is closed in finally whether decoding succeeds or throws.
        InputStream isImage = getContentResolver().openInputStream(uriCaptrueImage);
        try {
            return BitmapFactory.decodeStream(isImage);
        } finally {
            isImage.close();
        }
    }

    /**
     * Uploads the logged-in customer's own face, stores the returned URL in Customer.strFace, and
     * then chains to refreshCustomerFaceRunnable.
     */
    protected class uploadCustomerFaceRunnable extends MyRunnable {
        public uploadCustomerFaceRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public uploadCustomerFaceRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception {
            try {
                Bitmap bmpFace = decodeCapturedImage();
                try {
                    MyResult mr = null;
                    // The upload service depends on Customer.strType: teachers go to STeacherDAL,
                    // while parents and students both go to SStudentDAL with Customer.strID; any
                    // other type yields a defeat result with code 1.
                    if (Customer.strType.equals("teacher")) {
                        mr = STeacherDAL.uploadFace(context, Customer.strID, bmpFace);
                    } else if (Customer.strType.equals("parent")) {
                        mr = SStudentDAL.uploadFace(context, Customer.strID, bmpFace);
                    } else if (Customer.strType.equals("student")) {
                        mr = SStudentDAL.uploadFace(context, Customer.strID, bmpFace);
                    } else {
                        mr = MyResultDAL.defeat(this, 1);
                    }

                    // On success mr.Detail holds the face URL; it is kept in Customer.strFace
                    // because refreshCustomerFaceRunnable.success builds the local file path from
                    // it.
                    if (mr.State) {
                        Customer.strFace = mr.Detail;
                    }

                    return mr;
                } catch (Exception e) {
                    throw e;
                } finally {
                    // The decoded bitmap is recycled once the upload returns or throws.
                    bmpFace.recycle();
                }
            } catch (Exception e) {
                throw e;
            }
        }

        @Override
        protected void success(MyResult mrResult) throws Exception {
            try {
                // prerefreshFace runs before the refresh thread starts, and finrefreshFace runs in
                // that runnable's success, so the two calls bracket SCustomerDAL.refreshFace.
                SCustomerDAL.prerefreshFace();
                // Passes the activity's current pdMain on, so the refresh step works with the same
                // spinner.
                Thread threfreshCustomerFace = new Thread(new refreshCustomerFaceRunnable(context, hdMain, CaptureFaceActivity.this.pdMain));
                threfreshCustomerFace.start();
            } catch (Exception e) {
                throw e;
            }
        }

        @Override
        protected void defeat(MyResult mrResult) throws Exception {
            try {
                // After the base handling, the spinner is dismissed and the field is cleared, so
                // the activity no longer holds a closed dialog.
                super.defeat(mrResult);

                if (CaptureFaceActivity.this.pdMain != null) {
                    CaptureFaceActivity.this.pdMain.dismiss();
                    CaptureFaceActivity.this.pdMain = null;
                }
            } catch (Exception e) {
                throw e;
            }
        }

        /**
         * Left empty; the dialog is handed on to the refresh runnable started in success, so this
         * class does not close it here.
         */
        @Override
        protected void finish() {
        }
    }

    /**
     * Refreshes the customer's face through SCustomerDAL, caches it locally, and finishes the
     * screen with the face data.
     */
    protected class refreshCustomerFaceRunnable extends MyRunnable {
        public refreshCustomerFaceRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public refreshCustomerFaceRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception {
            try {
                return SCustomerDAL.refreshFace(context);
            } catch (Exception e) {
                throw e;
            }
        }

        @Override
        protected void success(MyResult mrResult) throws Exception {
            try {
                SCustomerDAL.finrefreshFace();

                String facefile = "";
                try {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        String strURL = Customer.strFace;
                        String strStartPath = Environment.getExternalStorageDirectory().toString() + Global.strFilePath;
                        String strPath = strURL.substring(0, strURL.lastIndexOf("/") + "/".length()).replace("http://", "").replace("/", File.separator);
                        String strFile = strURL.substring(strURL.lastIndexOf("/") + "/".length()) + ".tmp";

                        File file = new File(strStartPath + strPath + strFile);
                        // An existing copy is deleted before writing; if there is none, the folder
                        // is created so the write has somewhere to go.
                        if (file.exists()) {
                            file.delete();
                        } else {
                            File path = new File(strStartPath + strPath);
                            if (!path.exists()) path.mkdirs();
                        }

                        // Writes the bytes of Customer.bmpFace, not of the captured file.
                        FileDAL.write(strStartPath + strPath + strFile, ImageDAL.getBytes(Customer.bmpFace));

                        // Set only after the write succeeds, so facefile stays empty when storage
                        // is unmounted or any step above throws.
                        facefile = strStartPath + strPath + strFile;
                    }
                } catch (Exception e) {
                    // A caching failure is reported, but it does not stop the result below from
                    // being returned.
                    hdMain.sendMessage(new MyResult(this, e).toMessage());
                }

                // The caller gets the type, the target, the local image URI, the server URL and
                // the cached file path; facefile may be empty.
                Intent intent = new Intent();
                intent.putExtra("type", type);
                intent.putExtra("target", target);
                intent.putExtra("faceuri", uriCaptrueImage);
                intent.putExtra("faceurl", Customer.strFace);
                intent.putExtra("facefile", facefile);
                setResult(Config.ACTIVITY_OTHER_CAPTUREFACE_RESULT_CODE_COMMIT, intent);
                ((MyActivity) context).finish();

                overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
            } catch (Exception e) {
                throw e;
            }
        }
    }

    /**
     * Uploads the face of the child chosen by Customer.strChildID, updates the child records, and
     * then chains to refreshCustomerChildFaceRunnable.
     */
    protected class uploadCustomerChildFaceRunnable extends MyRunnable {
        public uploadCustomerChildFaceRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public uploadCustomerChildFaceRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception {
            try {
                Bitmap bmpFace = decodeCapturedImage();
                try {
                    MyResult mr = null;
                    mr = SStudentDAL.uploadFace(context, Customer.strChildID, bmpFace);

                    if (mr.State) {
                        Customer.strChildFace = mr.Detail;
                        // Copies the new URL into the matching SStudent in Customer.childs; the
                        // loop stops at the first id match, and an exception on one entry only
                        // skips that entry.
                        for (SStudent child : Customer.childs) {
                            try {
                                if (child.id.equals(Customer.strChildID)) {
                                    child.face = mr.Detail;
                                    break;
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    // On success a plain success_2 result replaces the upload result, so later
                    // steps read the URL from Customer.strChildFace rather than from
                    // mrResult.Detail.
                    return mr.State ? MyResultDAL.success_2() : mr;
                } catch (Exception e) {
                    throw e;
                } finally {
                    bmpFace.recycle();
                }
            } catch (Exception e) {
                throw e;
            }
        }

        @Override
        protected void success(MyResult mrResult) throws Exception {
            try {
                // Same bracket as the customer flow: prerefreshChildFace runs before the thread,
                // and finrefreshChildFace runs in the refresh runnable's success.
                SCustomerDAL.prerefreshChildFace();
                Thread threfreshCustomerChildFace = new Thread(new refreshCustomerChildFaceRunnable(context, hdMain, CaptureFaceActivity.this.pdMain));
                threfreshCustomerChildFace.start();
            } catch (Exception e) {
                throw e;
            }
        }

        @Override
        protected void defeat(MyResult mrResult) throws Exception {
            try {
                super.defeat(mrResult);

                // Closes and clears the shared spinner on failure, as in the customer runnable.
                if (CaptureFaceActivity.this.pdMain != null) {
                    CaptureFaceActivity.this.pdMain.dismiss();
                    CaptureFaceActivity.this.pdMain = null;
                }
            } catch (Exception e) {
                throw e;
            }
        }

        /**
         * Empty, so the dialog carried into the child refresh runnable is not closed here.
         */
        @Override
        protected void finish() {
        }
    }

    /**
     * Refreshes the child face, caches Customer.bmpChildFace under a path built from
     * Customer.strChildFace, and returns both to the caller.
     */
    protected class refreshCustomerChildFaceRunnable extends MyRunnable {
        public refreshCustomerChildFaceRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public refreshCustomerChildFaceRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception {
            try {
                return SCustomerDAL.refreshChildFace(context);
            } catch (Exception e) {
                throw e;
            }
        }

        @Override
        protected void success(MyResult mrResult) throws Exception {
            try {
                SCustomerDAL.finrefreshChildFace();

                String facefile = "";
                try {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        String strURL = Customer.strChildFace;
                        String strStartPath = Environment.getExternalStorageDirectory().toString() + Global.strFilePath;
                        // Same URL-to-path mapping as the customer refresh: the part after the
                        // last slash, plus ".tmp", is the file name.
                        String strPath = strURL.substring(0, strURL.lastIndexOf("/") + "/".length()).replace("http://", "").replace("/", File.separator);
                        String strFile = strURL.substring(strURL.lastIndexOf("/") + "/".length()) + ".tmp";

                        File file = new File(strStartPath + strPath + strFile);
                        if (file.exists()) {
                            file.delete();
                        } else {
                            File path = new File(strStartPath + strPath);
                            if (!path.exists()) path.mkdirs();
                        }

                        // Writes the bytes of Customer.bmpChildFace.
                        FileDAL.write(strStartPath + strPath + strFile, ImageDAL.getBytes(Customer.bmpChildFace));

                        facefile = strStartPath + strPath + strFile;
                    }
                } catch (Exception e) {
                    // Reported only; the result is still set, with facefile left empty.
                    hdMain.sendMessage(new MyResult(this, e).toMessage());
                }

                Intent intent = new Intent();
                intent.putExtra("type", type);
                intent.putExtra("target", target);
                intent.putExtra("faceuri", uriCaptrueImage);
                intent.putExtra("faceurl", Customer.strChildFace);
                intent.putExtra("facefile", facefile);
                setResult(Config.ACTIVITY_OTHER_CAPTUREFACE_RESULT_CODE_COMMIT, intent);
                ((MyActivity) context).finish();

                overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
            } catch (Exception e) {
                throw e;
            }
        }
    }

    /**
     * Uploads a face for the teacher named by target and, on success, keeps a local copy of the
     * captured image under a path derived from the returned URL.
     */
    protected class uploadTeacherFaceRunnable extends MyRunnable {
        public uploadTeacherFaceRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public uploadTeacherFaceRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception {
            try {
                Bitmap bmpFace = decodeCapturedImage();
                try {
                    // target is the teacher id here, unlike the customer flow, which uses
                    // Customer.strID.
                    return STeacherDAL.uploadFace(context, target, bmpFace);
                } catch (Exception e) {
                    throw e;
                } finally {
                    bmpFace.recycle();
                }
            } catch (Exception e) {
                throw e;
            }
        }

        @Override
        protected void success(MyResult mrResult) throws Exception {
            try {
                String facefile = "";
                try {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        String strURL = mrResult.Detail;
                        String strStartPath = Environment.getExternalStorageDirectory().toString() + Global.strFilePath;
                        String strPath = strURL.substring(0, strURL.lastIndexOf("/") + "/".length()).replace("http://", "").replace("/", File.separator);
                        String strFile = strURL.substring(strURL.lastIndexOf("/") + "/".length()) + ".tmp";

                        File file = new File(strStartPath + strPath + strFile);
                        if (file.exists()) {
                            file.delete();
                        } else {
                            File path = new File(strStartPath + strPath);
                            if (!path.exists()) path.mkdirs();
                        }

                        Bitmap bmpFace = null;
                        // The local copy is decoded again from the cropped file, since deal
                        // recycled its own bitmap.
                        bmpFace = decodeCapturedImage();
                        try {
                            FileDAL.write(strStartPath + strPath + strFile, ImageDAL.getBytes(bmpFace));
                            facefile = strStartPath + strPath + strFile;
                        } catch (Exception e) {
                            throw e;
                        } finally {
                            bmpFace.recycle();
                        }
                    }
                } catch (Exception e) {
                    // A caching error is posted, but the screen still finishes with the URL and an
                    // empty facefile.
                    hdMain.sendMessage(new MyResult(this, e).toMessage());
                }

                Intent intent = new Intent();
                intent.putExtra("type", type);
                intent.putExtra("target", target);
                intent.putExtra("faceuri", uriCaptrueImage);
                // faceurl passes the server URL back alongside the local URI.
                intent.putExtra("faceurl", mrResult.Detail);
                intent.putExtra("facefile", facefile);
                setResult(Config.ACTIVITY_OTHER_CAPTUREFACE_RESULT_CODE_COMMIT, intent);
                ((MyActivity) context).finish();

                overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
            } catch (Exception e) {
                throw e;
            }
        }
    }

    /**
     * Same steps as the teacher upload, but the image goes to SStudentDAL with target as the id.
     */
    protected class uploadParentFaceRunnable extends MyRunnable {
        public uploadParentFaceRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public uploadParentFaceRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception {
            try {
                Bitmap bmpFace = decodeCapturedImage();
                try {
                    // Uses target, not Customer.strID, so the caller chooses which record gets the
                    // face.
                    return SStudentDAL.uploadFace(context, target, bmpFace);
                } catch (Exception e) {
                    throw e;
                } finally {
                    bmpFace.recycle();
                }
            } catch (Exception e) {
                throw e;
            }
        }

        @Override
        protected void success(MyResult mrResult) throws Exception {
            try {
                String facefile = "";
                try {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        String strURL = mrResult.Detail;
                        String strStartPath = Environment.getExternalStorageDirectory().toString() + Global.strFilePath;
                        // The local path mirrors the returned URL, as in the teacher runnable.
                        String strPath = strURL.substring(0, strURL.lastIndexOf("/") + "/".length()).replace("http://", "").replace("/", File.separator);
                        String strFile = strURL.substring(strURL.lastIndexOf("/") + "/".length()) + ".tmp";

                        File file = new File(strStartPath + strPath + strFile);
                        if (file.exists()) {
                            file.delete();
                        } else {
                            File path = new File(strStartPath + strPath);
                            if (!path.exists()) path.mkdirs();
                        }

                        Bitmap bmpFace = null;
                        // Decodes the cropped file again for the local copy; it is recycled in
                        // finally.
                        bmpFace = decodeCapturedImage();
                        try {
                            FileDAL.write(strStartPath + strPath + strFile, ImageDAL.getBytes(bmpFace));
                            facefile = strStartPath + strPath + strFile;
                        } catch (Exception e) {
                            throw e;
                        } finally {
                            bmpFace.recycle();
                        }
                    }
                } catch (Exception e) {
                    // Reported without stopping the COMMIT result.
                    hdMain.sendMessage(new MyResult(this, e).toMessage());
                }

                Intent intent = new Intent();
                intent.putExtra("type", type);
                intent.putExtra("target", target);
                intent.putExtra("faceuri", uriCaptrueImage);
                intent.putExtra("faceurl", mrResult.Detail);
                intent.putExtra("facefile", facefile);
                setResult(Config.ACTIVITY_OTHER_CAPTUREFACE_RESULT_CODE_COMMIT, intent);
                ((MyActivity) context).finish();

                overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
            } catch (Exception e) {
                throw e;
            }
        }
    }

    /**
     * Same flow as the parent upload: SStudentDAL with target as the id, a local copy, then a
     * COMMIT result.
     */
    protected class uploadStudentFaceRunnable extends MyRunnable {
        public uploadStudentFaceRunnable(Context context, Handler hdMain) {
            super(context, hdMain);
        }

        public uploadStudentFaceRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
            super(context, hdMain, pdMain);
        }

        @Override
        protected MyResult deal() throws Exception {
            try {
                Bitmap bmpFace = decodeCapturedImage();
                try {
                    // Sends to the same service as the parent branch; only the type string
                    // returned to the caller differs.
                    return SStudentDAL.uploadFace(context, target, bmpFace);
                } catch (Exception e) {
                    throw e;
                } finally {
                    bmpFace.recycle();
                }
            } catch (Exception e) {
                throw e;
            }
        }

        @Override
        protected void success(MyResult mrResult) throws Exception {
            try {
                String facefile = "";
                try {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        String strURL = mrResult.Detail;
                        String strStartPath = Environment.getExternalStorageDirectory().toString() + Global.strFilePath;
                        // Mirrors the returned URL into a local folder and a ".tmp" file name.
                        String strPath = strURL.substring(0, strURL.lastIndexOf("/") + "/".length()).replace("http://", "").replace("/", File.separator);
                        String strFile = strURL.substring(strURL.lastIndexOf("/") + "/".length()) + ".tmp";

                        File file = new File(strStartPath + strPath + strFile);
                        if (file.exists()) {
                            file.delete();
                        } else {
                            File path = new File(strStartPath + strPath);
                            if (!path.exists()) path.mkdirs();
                        }

                        Bitmap bmpFace = null;
                        // Decodes the cropped file again, since the upload's bitmap was recycled.
                        bmpFace = decodeCapturedImage();
                        try {
                            FileDAL.write(strStartPath + strPath + strFile, ImageDAL.getBytes(bmpFace));
                            facefile = strStartPath + strPath + strFile;
                        } catch (Exception e) {
                            throw e;
                        } finally {
                            bmpFace.recycle();
                        }
                    }
                } catch (Exception e) {
                    // Reported only; facefile stays empty.
                    hdMain.sendMessage(new MyResult(this, e).toMessage());
                }

                Intent intent = new Intent();
                intent.putExtra("type", type);
                intent.putExtra("target", target);
                intent.putExtra("faceuri", uriCaptrueImage);
                intent.putExtra("faceurl", mrResult.Detail);
                intent.putExtra("facefile", facefile);
                // Returns the COMMIT code with the type, target, URI, URL and facefile, and then
                // the screen closes.
                setResult(Config.ACTIVITY_OTHER_CAPTUREFACE_RESULT_CODE_COMMIT, intent);
                ((MyActivity) context).finish();

                overridePendingTransition(R.anim.com_cj5260_common_null_in, R.anim.com_cj5260_common_fade_zoom_out);
            } catch (Exception e) {
                throw e;
            }
        }
    }

}
