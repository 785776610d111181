/*
 * Shows a dialog that saves the bitmap passed in its parameter bundle as a JPEG in the app's
 * external DCIM directory, or closes without saving. The onCreate method hands the dialog's layout
 * to the base class. The init, bindParam and bindListener overrides fill the two view fields,
 * store the url and bitmap, and attach the two click listeners, which read those fields. Every
 * outcome and every caught exception is reported in one of two ways: as a toast when no parent is
 * set, or as a message posted to parent.hdMain.
 */
package com.galtedex.project.music.teacher.other.multimedia.picture;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cj5260.common.dal.FileDAL;
import com.cj5260.common.dal.ImageDAL;
import com.galtedex.project.musicforteacher.R;

import java.io.File;
import java.util.Date;

import lib.control.business.extend.MyDialog;
import lib.dal.business.extend.MyMessageDAL;
import lib.dal.business.extend.MyResultDAL;
import lib.model.business.extend.MyResult;

/**
 * 处理图片001对话框
 * 
 * 参数列表
 * @param String 		url				网址
 * @param Bitmap 		bitmap			图片
 */
public class DealPicture001Dialog extends MyDialog {
	
	private TextView tvSaveToSDCard;
	private ImageView ivReturn;
	private String url;
	private Bitmap bitmap;
	
	/**
	 * Saves only when external storage is mounted and a bitmap is set. Otherwise the click does
	 * nothing and shows no message.
	 */
	private View.OnClickListener tvSaveToSDCardOnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v){
			try{
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					if(bitmap != null){
						byte[] bytes = ImageDAL.getBytes(bitmap);
						// The name is a local timestamp of year, month, day, hour, minute and
						// second, so two saves within the same second produce the same path. If
						// getExternalFilesDir returns null, the resulting NullPointerException is
						// reported by the outer catch.
						String fileName = context.getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath() + File.separator + DateFormat.format("yyyyMMddkkmmss", new Date()).toString() + ".jpg";
						if(FileDAL.write(fileName, bytes)){
							// With no parent, the result goes to a toast. In builds whose
							// versionName contains "beta", the text is also prefixed with the
							// dialog's tag and copied to the clipboard.
							if(parent == null){
								try{
									PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
									// indexOf matches the substring anywhere, so a versionName
									// such as "1.2beta3" counts as a beta build.
									if(pi.versionName.indexOf("beta") >= 0){
										String strMessage = String.valueOf(getTag()) + "_" + "照片已保存至" + fileName;
										Toast.makeText(context, strMessage, Toast.LENGTH_LONG).show();
										ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
										clipboard.setText(strMessage);
									}else{
										Toast.makeText(context, "照片已保存至" + fileName, Toast.LENGTH_LONG).show();
									}
								}catch(Exception ex){
									Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
								}
							}else{
								parent.hdMain.sendMessage(MyMessageDAL.toMessage(context, "照片已保存至" + fileName));
							}
							// The dialog hides only after a successful write, so after a failed
							// write it stays open for another try.
							hide();
						}else{
							if(parent == null){
								try{
									PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
									if(pi.versionName.indexOf("beta") >= 0){
										String strMessage = String.valueOf(getTag()) + "_" + "照片已保存失败！";
										Toast.makeText(context, strMessage, Toast.LENGTH_LONG).show();
										ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
										clipboard.setText(strMessage);
									}else{
										Toast.makeText(context, "照片已保存失败！", Toast.LENGTH_LONG).show();
									}
								}catch(Exception ex){
									Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
								}
							}else{
								// A failed write is reported to the parent as a defeat result with
								// code 1.
								parent.hdMain.sendMessage(MyResultDAL.defeat(DealPicture001Dialog.this, 1, "照片已保存失败！").toMessage());
							}
						}
					}
				}
			}catch(Exception ex){
				// Catches exceptions from every step above, including those thrown while posting
				// to the parent.
				if(parent == null){
					try{
						String strMessage = new MyResult(DealPicture001Dialog.this, ex).Detail;
						PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
						if(pi.versionName.indexOf("beta") >= 0){
							strMessage = String.valueOf(getTag()) + "_" + strMessage;
							Toast.makeText(context, strMessage, Toast.LENGTH_LONG).show();
							ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
							clipboard.setText(strMessage);
						}else{
							// Non-beta builds show the raw exception message rather than the
							// MyResult detail text.
							Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
						}
					}catch(Exception exx){
						Toast.makeText(context, exx.getMessage(), Toast.LENGTH_LONG).show();
					}
				}else{
					parent.hdMain.sendMessage(new MyResult(DealPicture001Dialog.this, ex).toMessage());
				}
			}
		}
	};
	
	/**
	 * Closes the dialog. It uses the same reporting path as the save listener if hide throws.
	 */
	private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v){
			try{
				hide();
			}catch(Exception ex){
				if(parent == null){
					try{
						String strMessage = new MyResult(DealPicture001Dialog.this, ex).Detail;
						PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
						if(pi.versionName.indexOf("beta") >= 0){
							strMessage = String.valueOf(getTag()) + "_" + strMessage;
							Toast.makeText(context, strMessage, Toast.LENGTH_LONG).show();
							ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
							clipboard.setText(strMessage);
						}else{
							Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
						}
					}catch(Exception exx){
						Toast.makeText(context, exx.getMessage(), Toast.LENGTH_LONG).show();
					}
				}else{
					parent.hdMain.sendMessage(new MyResult(DealPicture001Dialog.this, ex).toMessage());
				}
			}
		}
	};
	
	/**
	 * Looks up both views. It must run before bindListener, which dereferences these fields.
	 */
	protected void init() throws Exception{
        try{
            tvSaveToSDCard = (TextView)findViewById(R.id.tvSaveToSDCardForOtherMultiMediaDealPicture001DG);
            ivReturn = (ImageView)findViewById(R.id.ivReturnForOtherMultiMediaDealPicture001DG);
        }catch(Exception ex){
            throw ex;
        }
    }
	
	/**
	 * A null bundle or a missing key leaves the matching field unchanged. The keys match those
	 * written by ImageDetailFragment's long-press listener.
	 */
	protected void bindParam(Bundle param) throws Exception{
        if(param == null) return;
        try{
            if(param.containsKey("url"))  					url = param.getString("url");
            if(param.containsKey("bitmap")) 				bitmap = param.getParcelable("bitmap");
        }catch(Exception ex){
            throw ex;
        }
    }
	
	protected void bindListener() throws Exception{
        try{
            tvSaveToSDCard.setOnClickListener(tvSaveToSDCardOnClickListener);
            ivReturn.setOnClickListener(ivReturnOnClickListener);
        }catch(Exception ex){
            throw ex;
        }
    }
	
	protected void bindData() throws Exception{
		
	}
	
	public void refreshData() throws Exception{
		
	}
	
	/**
	 * Passes the layout to the base onCreate. Any failure is reported the same way the click
	 * handlers report theirs.
	 */
	protected void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState, R.layout.self_dg_other_multimedia_dealpicture_001);
        }catch(Exception ex){
            if(parent == null){
				try{
					String strMessage = new MyResult(this, ex).Detail;
					PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
					if(pi.versionName.indexOf("beta") >= 0){
						strMessage = String.valueOf(getTag()) + "_" + strMessage;
						Toast.makeText(context, strMessage, Toast.LENGTH_LONG).show();
						ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
						clipboard.setText(strMessage);
					}else{
						Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
					}
                }catch(Exception exx){
                    Toast.makeText(context, exx.getMessage(), Toast.LENGTH_LONG).show();
                }
            }else{
                parent.hdMain.sendMessage(new MyResult(DealPicture001Dialog.this, ex).toMessage());
            }
        }
    }
	
    /**
     * Delegates to the base handler. If the base handler throws, the exception is posted to the
     * parent and false is returned.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        try{
            result = super.onKeyDown(keyCode, event);
        }catch(Exception ex){
            parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
        }
        return result;
    }
	
	/**
	 * Each constructor forwards its arguments unchanged to MyDialog.
	 */
	public DealPicture001Dialog(Context context, Bundle param, int REQUEST_CODE){
        super(context, param, REQUEST_CODE);
    }

    public DealPicture001Dialog(Context context, Bundle param, int REQUEST_CODE, int theme){
        super(context, param, REQUEST_CODE, theme);
    }

    public DealPicture001Dialog(Context context, Bundle param, int REQUEST_CODE, boolean cancelable, DialogInterface.OnCancelListener cancelListener){
        super(context, param, REQUEST_CODE, cancelable, cancelListener);
    }

}
