/*
 * Shows every .bmp, .png and .jpg file of one folder as a page in a ViewFlipper, lets the user
 * swipe between the pages, and uses a checkbox to add or remove the current image from a selection
 * list. bindFolder fills strImageList and sets intPosition from the requested file. bindImageList
 * then builds one page per path and steps the flipper to that index. preImage and nextImage move
 * the flipper and intPosition together, and refreshImage wraps the index, syncs the checkbox and
 * loads bitmaps near it. The back key and the return button hand the list back with the RETURN
 * code; the commit button returns it with the COMMIT code.
 */
package com.galtedex.project.music.teacher.other.multimedia.pictures;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cj5260.common.dal.SystemDAL;
import com.galtedex.project.musicforteacher.R;

import java.io.File;
import java.util.ArrayList;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyLruCacheForBitmap;
import lib.dal.business.extend.MyResultDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.Config;

public class ImagePreviewActivity extends MyActivity {
	
	/**
	 * Built in init; onTouchEvent forwards every activity touch to it, so it must exist before any
	 * touch arrives.
	 */
	private GestureDetector detector = null;
	private TextView tvReturn = null;
	private TextView tvPosition = null;
	private TextView tvCount = null;
	private TextView tvCommit = null;
	
	private ViewFlipper vfImageList = null;
	private CheckBox cbxChosed = null;
	
	/**
	 * folder is the directory scanned; file starts as the path of the image to open first and
	 * later holds the current image's path.
	 */
	private String folder = "";
	private String file = "";
	/**
	 * mincount gates the commit button and maxcount caps the checkbox; these defaults stay when
	 * the params lack the keys.
	 */
	private int mincount = 1;
	private int maxcount = 9;
	/**
	 * Pages within this cyclic distance of the current one get bitmaps loaded; with 1, that is the
	 * current page and its two neighbours.
	 */
	private int cachecount = 1;
	/**
	 * Taken from the params and edited in place by the checkbox; both exits hand this list back,
	 * and bindData and refreshImage dereference it, so callers must supply it.
	 */
	private ArrayList<String> chosedimagelist = null;
	
	//核心变量
	
	private int intPosition = 0;
	/**
	 * Paths in folder-listing order; bindImageList adds flipper pages in this same order, so a
	 * child index and a list index name the same image.
	 */
	private ArrayList<String> strImageList = new ArrayList<String>();
	
	//重写方法开始
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// Exceptions are posted to hdMain instead of being thrown.
			super.onCreate(savedInstanceState, R.layout.self_ac_other_multimedia_pictures_imagepreview);
		} catch (Exception e) {
			hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) {
		boolean is = false;
		try {
			Bundle param = new Bundle();
			// The current selection goes back with the RETURN code and the same slide animations
			// as the return button.
			param.putStringArrayList("chosedimagelist", chosedimagelist);
			
			is = super.onKeyDown(keyCode, event, Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_IMAGEPREVIEW_RESULT_CODE_RETURN, R.anim.com_cj5260_common_left_in, R.anim.com_cj5260_common_right_out, param);
		} catch (Exception e) {
			hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
		return is;
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}
	
	//重写方法结束
	
	@Override
	protected void init() throws Exception {
		try {
			// Gives the inherited mcImageList a fresh bitmap cache for this screen.
			mcImageList = new MyLruCacheForBitmap();
			
			detector = new GestureDetector(detectorListener);
			tvReturn = (TextView)findViewById(R.id.tvReturnForOtherMultiMediaPicturesImagePreviewAC);
			tvPosition = (TextView)findViewById(R.id.tvPositionForOtherMultiMediaPicturesImagePreviewAC);
			tvCount = (TextView)findViewById(R.id.tvCountForOtherMultiMediaPicturesImagePreviewAC);
			tvCommit = (TextView)findViewById(R.id.tvCommitForOtherMultiMediaPicturesImagePreviewAC);
			
			vfImageList = (ViewFlipper)findViewById(R.id.vfImageListForOtherMultiMediaPicturesImagePreviewAC);
			cbxChosed = (CheckBox)findViewById(R.id.cbxChosedForOtherMultiMediaPicturesImagePreviewAC);
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	protected void bindParam(Bundle param) throws Exception {
		// A missing key leaves that field at its default; a null bundle leaves them all.
		if ( param != null ) {
			try {
				if ( param.containsKey("folder") == true ) {
					folder = param.getString("folder");
				}
				if ( param.containsKey("file") == true ) {
					file = param.getString("file");
				}
				if ( param.containsKey("mincount") == true ) {
					mincount = param.getInt("mincount");
				}
				if ( param.containsKey("maxcount") == true ) {
					maxcount = param.getInt("maxcount");
				}
				if ( param.containsKey("chosedimagelist") == true ) {
					chosedimagelist = (ArrayList<String>)param.get("chosedimagelist");
				}
			} catch (Exception e) {
				throw e;
			}
		}
	}

	@Override
	protected void bindListener() throws Exception {
		try {
			tvReturn.setOnClickListener(tvReturnOnClickListener);
			tvCommit.setOnClickListener(tvCommitOnClickListener);
			cbxChosed.setOnCheckedChangeListener(cbxChosedOnCheckedChangeListener);
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	protected void bindData() throws Exception {
		try {
			//设置选择的数量
			if ( chosedimagelist.size() >= mincount ) {
				tvCommit.setText("完成（" + String.valueOf(chosedimagelist.size()) + "）");
				tvCommit.setEnabled(true);
			} else {
				tvCommit.setEnabled(false);
			}
			
			// bindFolder must run first, since the pages and the start index both come from
			// strImageList and intPosition.
			bindFolder();
			bindImageList();
		} catch (Exception e) {
			throw e;
		}
	}

	//创建方法开始
	
	private void bindFolder() throws Exception {
		try {
			if ( folder.trim().equals("") == false ) {
				File fFolder = new File(folder.trim());
				if ( fFolder.exists() == true ) {
					// File.listFiles guarantees no order, so page order follows whatever the file
					// system returns.
					File[] files = fFolder.listFiles();
					
					for ( int intfor = 0; intfor < files.length; intfor++ ) {
						try {
							//筛选出来后缀名为bmp、jpg和png结尾的图片
							if ( files[intfor].isFile() == true && (files[intfor].getName().trim().toLowerCase().endsWith(".bmp") == true || files[intfor].getName().trim().toLowerCase().endsWith(".png") == true || files[intfor].getName().trim().toLowerCase().endsWith(".jpg") == true) ) {
								//拿到文件序号
								if ( files[intfor].toString().trim().equals(file.trim()) == true ) {
									// The size before the add is the index this file is about to
									// get, e.g. after two images intPosition becomes 2. The match
									// compares full trimmed path strings, so file must use the
									// same path form as folder plus name.
									intPosition = strImageList.size();
								}
								//插入图片
								strImageList.add(files[intfor].toString().trim());
							}
						} catch (Exception e) {
						}
					}
				}
			}
			// This zero-based value is soon replaced by refreshImage, which shows intPosition + 1.
			tvPosition.setText(String.valueOf(intPosition));
			tvCount.setText(String.valueOf(strImageList.size()));
		} catch (Exception e) {
			throw e;
		}
	}
	
	private void bindImageList() throws Exception {
		try {
			for ( int intfor = 0; intfor < strImageList.size(); intfor++ ) {
				try {
					// Each page is tagged with its path and shows a gallery icon until loadBitmap
					// fills it.
					View vImage = LayoutInflater.from(ImagePreviewActivity.this).inflate(R.layout.self_vw_other_multimedia_pictures_imagepreview_imagelist_item, null);
					vImage.setTag(strImageList.get(intfor));
					ImageView ivMain = (ImageView)vImage.findViewById(R.id.ivMainForOtherMultiMediaPicturesImagePreviewImageListItemVW);
					//设置一个默认显示的图片
					ivMain.setImageResource(android.R.drawable.ic_menu_gallery);
					LinearLayout.LayoutParams lllpTMP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
					vfImageList.addView(vImage, lllpTMP);
				} catch (Exception e) {
				}
			}
			//切换到指定的页面
			for ( int intfor = 0; intfor < intPosition; intfor++ ) {
				try {
					// The flipper starts on child 0, so intPosition calls to showNext land on the
					// requested image.
					vfImageList.showNext();
				} catch (Exception e) {
				}
			}
			refreshImage();
		} catch (Exception e) {
			throw e;
		}
	}
	
	private void preImage() throws Exception {
		try {
			// Previous slides in from the left; nextImage uses the mirrored pair.
			vfImageList.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.com_cj5260_common_left_in));
			vfImageList.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.com_cj5260_common_right_out));
			vfImageList.showPrevious();
			// This can reach -1; refreshImage wraps it, matching ViewFlipper's own wrap from the
			// first child to the last.
			intPosition--;
			refreshImage();
		} catch (Exception e) {
			throw e;
		}
	}
	
	private void nextImage() throws Exception {
		try {
			vfImageList.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.com_cj5260_common_right_in));
			vfImageList.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.com_cj5260_common_left_out));
			vfImageList.showNext();
			intPosition++;
			refreshImage();
		} catch (Exception e) {
			throw e;
		}
	}
	
	private void refreshImage() throws Exception {
		try {
			//重新设置核心的图片位置
			if ( intPosition < 0 ) {
				// Wraps the cursor, e.g. with 5 images -1 becomes 4 and 5 becomes 0.
				intPosition = strImageList.size() - 1;
			} else if ( intPosition > strImageList.size() - 1 ) {
				intPosition = 0;
			}
			//重新设置图片的存储内容
			file = strImageList.get(intPosition);
			//刷新位置信息
			tvPosition.setText(String.valueOf(intPosition + 1));
			//重新绑定checkbox的内容
			if ( chosedimagelist.contains(file) == true ) {
				// setChecked fires the checkbox listener when the state changes; its contains
				// checks make this sync leave the list unchanged and only refresh the commit
				// label.
				cbxChosed.setChecked(true);
			} else {
				cbxChosed.setChecked(false);
			}
			//执行图片的预加载任务
			for ( int intfor = 0; intfor < vfImageList.getChildCount(); intfor++ ) {
				try {
					//算出该图片与当前位置的循环距离
					int intDistance = Math.min(intfor, intPosition) + strImageList.size() - Math.max(intfor, intPosition);
					// The shorter of the direct and wrap-around distances wins.
					if ( Math.abs(intfor - intPosition) < intDistance ) {
						intDistance = Math.abs(intfor - intPosition);
					}
					
					//只有在预加载允许的范围内才执行加载操作
					if ( intDistance <= cachecount ) {
						// Pages loaded earlier are not cleared here when they move out of range.
						ImageView ivMain = (ImageView)vfImageList.getChildAt(intfor).findViewById(R.id.ivMainForOtherMultiMediaPicturesImagePreviewImageListItemVW);
						// The image is requested as RGB_565 at the screen width.
						loadBitmap(strImageList.get(intfor), ivMain, Bitmap.Config.RGB_565, SystemDAL.getScreenWidth(this), 0);
					}
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	//创建方法结束
	
	//创建监听器开始
	
	private OnGestureListener detectorListener = new OnGestureListener() {
		//触摸屏幕后触发
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}
		
		//拖动屏幕一定距离以上触发 （上-下 ,下-上, 左-右, 右-左）
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {
				//左右滑动计算
				if ( e2.getX() - e1.getX() >= 50 ) {// 左--->>右
					preImage();
				} else if ( e2.getX() - e1.getX() <= -50 ) {// 右--->>左
					nextImage();
				}
				return true;
			} catch (Exception e) {
				// A failure is reported through hdMain and the fling is reported unhandled.
				hdMain.sendMessage(new MyResult(ImagePreviewActivity.this, e).toMessage());
				return false;
			}
		}
		
		//长按屏幕后触发
		@Override
		public void onLongPress(MotionEvent e) {
		}
		
		//拖动屏幕时触发
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}
		
		//按下屏幕后触发
		@Override
		public void onShowPress(MotionEvent e) {
		}
		
		//点击屏幕后触发
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
	};
	
	/**
	 * 返回点击事件
	 */
	private View.OnClickListener tvReturnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				//隐藏软键盘
				try {
					// With no focused view getCurrentFocus returns null; the inner catch swallows
					// the resulting exception.
					immMain.hideSoftInputFromWindow(ImagePreviewActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
				}
				
				Bundle param = new Bundle();
				param.putStringArrayList("chosedimagelist", chosedimagelist);
				
				// Same RETURN code, bundle and animations as the back key.
				fallback(ImagePreviewActivity.this, Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_IMAGEPREVIEW_RESULT_CODE_RETURN, param);
				overridePendingTransition(R.anim.com_cj5260_common_left_in, R.anim.com_cj5260_common_right_out);
			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(ImagePreviewActivity.this, e).toMessage());
			}
		}
	};
	
	/**
	 * 提交按钮的点击事件
	 */
	private View.OnClickListener tvCommitOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				Intent intent = new Intent();
				intent.putExtra("chosedimagelist", chosedimagelist);
				// Commit returns the list through an Intent with the COMMIT code and finishes
				// without a custom transition.
				setResult(Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_IMAGEPREVIEW_RESULT_CODE_COMMIT, intent);
				finish();
			} catch (Exception e) {
				hdMain.sendMessage(new MyResult(ImagePreviewActivity.this, e).toMessage());
			}
		}
	};
	
	/**
	 * 选择框点击事件
	 */
	private OnCheckedChangeListener cbxChosedOnCheckedChangeListener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checking adds the current path unless it is already there; at maxcount the box is
			// unchecked again. That fires this listener with false, which removes nothing and only
			// refreshes the label.
			if ( isChecked == true ) {
				//选中的时候
				//判断图片是否已经存在，如果不存在，则添加到选择列表中，反之如果已经存在，则不做任何处理
				if ( chosedimagelist.contains(strImageList.get(intPosition)) == false ) {
					//判断图片的总数是否已经达到上限
					if ( chosedimagelist.size() < maxcount ) {
						chosedimagelist.add(strImageList.get(intPosition));
					} else {
						//设置不选中这个按钮的状态
						buttonView.setChecked(false);
						//弹出提示信息
						hdMain.sendMessage(MyResultDAL.success_4(1, "最多只能选择" + String.valueOf(maxcount) + "张").toMessage());
					}
				}
			} else {
				//未选中的时候
				if ( chosedimagelist.contains(strImageList.get(intPosition)) == true ) {
					// Unchecking removes the current path only if it is in the list.
					chosedimagelist.remove(strImageList.get(intPosition));
				}
			}
			
			//将所选的数量设置到按钮上去
			//判断是否满足最少选择数量
			if ( chosedimagelist.size() >= mincount ) {
				tvCommit.setText("完成（" + String.valueOf(chosedimagelist.size()) + "）");
				//提交按钮使能
				tvCommit.setEnabled(true);
			} else {
				//提交按钮反使能
				tvCommit.setText("完成（" + String.valueOf(chosedimagelist.size()) + "）");
				tvCommit.setEnabled(false);
			}
		}
	};
	
	//创建监听器结束
}
