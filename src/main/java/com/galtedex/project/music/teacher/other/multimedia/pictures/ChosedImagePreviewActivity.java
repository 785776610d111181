/*
 * Shows a list of chosen image paths from the starting bundle as pages of a ViewFlipper, one page
 * per image, and moves between them with horizontal swipes that wrap around at either end. A
 * checkbox on each page adds the current path to, or removes it from, the chosen list, which is
 * edited in place and is the list handed back on commit or on a key press. The commit button
 * counts the chosen images and is enabled only while at least mincount are chosen. Only pages
 * within cachecount ring steps of the current one get their bitmaps loaded, and the others keep a
 * placeholder icon.
 */
package com.galtedex.project.music.teacher.other.multimedia.pictures;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cj5260.common.dal.SystemDAL;
import com.galtedex.project.musicforteacher.R;

import java.util.ArrayList;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyLruCacheForBitmap;
import lib.dal.business.extend.MyResultDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.Config;

public class ChosedImagePreviewActivity extends MyActivity {

	/**
	 * Fewest images that must stay chosen for the commit button to be enabled; the bundle key
	 * "mincount" can override it.
	 */
	private int mincount = 1;
	/**
	 * Upper bound on the chosen list, checked when the checkbox is ticked; the bundle key
	 * "maxcount" can override it.
	 */
	private int maxcount = 9;
	/**
	 * Radius, in pages counted around the ring, of pages whose bitmaps are loaded around the
	 * current one.
	 */
	private int cachecount = 1;
	/**
	 * The caller's selection, read from "chosedimagelist". bindData reads its size without a null
	 * check, so the bundle is expected to carry it.
	 */
	private ArrayList<String> chosedimagelist = null;
	/**
	 * Index of the displayed flipper child, kept in step with showNext/showPrevious and wrapped
	 * into range by refreshImage.
	 */
	private int position = 0;
	/**
	 * Trimmed paths, one per flipper child in the same order; this is the list that indexes the
	 * pages.
	 */
	private ArrayList<String> strImageList = new ArrayList<String>();
	private TextView tvReturn = null;
	private TextView tvPosition = null;
	private TextView tvCount = null;
	private TextView tvCommit = null;
	private ViewFlipper vfImageList = null;
	private CheckBox cbxChosed = null;
	private GestureDetector detector = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState,
					R.layout.self_ac_other_multimedia_pictures_chosedimagepreview);
		} catch (Exception e) {
			this.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result stays false if the base handling throws.
		boolean bolReturn = false;
		try {
			Bundle bdNext = new Bundle();
			// The current selection, including any checkbox changes, goes back with the key result
			// so edits are not lost.
			bdNext.putStringArrayList("chosedimagelist", chosedimagelist);
			bolReturn = super.onKeyDown(keyCode, event, Config.ACTIVITY_OTHER_MULTIMEDIA_CAPTURE001_RESULT_CODE_RETURN,
					R.anim.com_cj5260_common_left_in,
					R.anim.com_cj5260_common_right_out, bdNext);
		} catch (Exception e) {
			this.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
		return bolReturn;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	@Override
	protected void init() throws Exception {
		try {
			// Each activity instance gets its own bitmap cache.
			this.mcImageList = new MyLruCacheForBitmap();
			detector = new GestureDetector(detectorListener);
			tvReturn = (TextView) findViewById(R.id.tvReturnForOtherMultiMediaPicturesChosedImagePreviewAC);
			tvPosition = (TextView) findViewById(R.id.tvPositionForOtherMultiMediaPicturesChosedImagePreviewAC);
			tvCount = (TextView) findViewById(R.id.tvCountForOtherMultiMediaPicturesChosedImagePreviewAC);
			tvCommit = (TextView) findViewById(R.id.tvCommitForOtherMultiMediaPicturesChosedImagePreviewAC);
			vfImageList = (ViewFlipper) findViewById(R.id.vfImageListForOtherMultiMediaPicturesChosedImagePreviewAC);
			cbxChosed = (CheckBox) findViewById(R.id.cbxChosedForOtherMultiMediaPicturesChosedImagePreviewAC);
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	protected void bindParam(Bundle param) throws Exception {
		if (param != null) {
			try {
				if (param.containsKey("mincount")) {
					mincount = param.getInt("mincount");
				}
				if (param.containsKey("maxcount")) {
					maxcount = param.getInt("maxcount");
				}
				if (param.containsKey("chosedimagelist")) {
					chosedimagelist = (ArrayList<String>) param
							.get("chosedimagelist");
				}
				if (param.containsKey("position")) {
					position = param.getInt("position");
				}
			} catch (Exception e) {
				throw e;
			}
		}
	}

	@Override
	protected void bindListener() throws Exception {
		try {
			tvReturn.setOnClickListener(ivReturnOnClickListener);
			tvCommit.setOnClickListener(tvCommitOnClickListener);
			cbxChosed
					.setOnCheckedChangeListener(cbxChosedOnCheckedChangeListener);
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	protected void bindData() throws Exception {
		try {
			if (this.chosedimagelist.size() >= this.mincount) {
				tvCommit.setText("完成（" + String.valueOf(chosedimagelist.size())
						+ "）");
				tvCommit.setEnabled(true);
			} else {
				tvCommit.setEnabled(false);
			}

			bindFolder();
			bindImageList();
		} catch (Exception e) {
			throw e;
		}
	}

	private void bindFolder() throws Exception {
		try {
			// A null entry makes trim throw; the inner catch skips it, so strImageList can be
			// shorter than chosedimagelist.
			for (int intfor = 0; intfor < this.chosedimagelist.size(); ++intfor) {
				try {
					this.strImageList.add(this.chosedimagelist.get(intfor)
							.trim());
				} catch (Exception e) {

				}
			}
			tvPosition.setText(String.valueOf(this.position + 1));
			// The total counts only the kept entries, because it matches the number of flipper
			// pages.
			tvCount.setText(String.valueOf(this.strImageList.size()));
		} catch (Exception e) {
			throw e;
		}
	}

	private void bindImageList() throws Exception {
		try {
			for (int intfor = 0; intfor < this.strImageList.size(); ++intfor) {
				try {
					View vImage = LayoutInflater.from(this).inflate(R.layout.self_vw_other_multimedia_pictures_chosedimagepreview_imagelist_item, null);
					// The tag records the path on its page.
					vImage.setTag(this.strImageList.get(intfor));
					ImageView ivMain = (ImageView) vImage
							.findViewById(R.id.ivMainForOtherMultiMediaPicturesChosedImagePreviewImageListItemVW);
					
					// Every page starts with the stock gallery icon, and refreshImage replaces it
					// only for pages near the current one.
					ivMain.setImageResource(android.R.drawable.ic_menu_gallery);
					
					// 加入Image
					LinearLayout.LayoutParams lllpTMP = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					vfImageList.addView(vImage, lllpTMP);
				} catch (Exception e) {
					
				}
			}
			// 设置起始Child
			for (int intfor = 0; intfor < this.position; ++intfor) {
				try {
					// ViewFlipper wraps past its last child, so these steps always land on a
					// child.
					vfImageList.showNext();
				} catch (Exception e) {
					
				}
			}
			this.refreshImage();
		} catch (Exception e) {
			throw e;
		}
	}

	private void preImage() throws Exception {
		try {
			vfImageList.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.com_cj5260_common_left_in));
			vfImageList.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.com_cj5260_common_right_out));
			// showPrevious wraps from the first child to the last; refreshImage then wraps
			// position the same way so that both stay aligned.
			vfImageList.showPrevious();
			this.position--;
			this.refreshImage();
		} catch (Exception e) {
			throw e;
		}
	}

	private void nextImage() throws Exception {
		try {
			vfImageList.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.com_cj5260_common_right_in));
			vfImageList.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.com_cj5260_common_left_out));
			vfImageList.showNext();
			this.position++;
			this.refreshImage();
		} catch (Exception e) {
			throw e;
		}
	}

	private void refreshImage() throws Exception {
		try {
			// Wrapping matches the flipper: at 5 images, -1 becomes 4 and 5 becomes 0. With an
			// empty list, position becomes 0 and get(0) throws out of this method.
			if (this.position < 0) {
				this.position = this.strImageList.size() - 1;
			} else if (this.position > this.strImageList.size() - 1) {
				this.position = 0;
			}
			tvPosition.setText(String.valueOf(this.position + 1));
			// setChecked fires the checkbox listener only when the state changes. On a page
			// already chosen, the listener finds the path present and only redraws the commit
			// label.
			if (this.chosedimagelist.contains(this.strImageList
					.get(this.position))) {
				cbxChosed.setChecked(true);
			} else {
				cbxChosed.setChecked(false);
			}
			// 加载当前图片附近（环形距离不超过cachecount）的图片
			for (int intfor = 0; intfor < vfImageList.getChildCount(); ++intfor) {
				try {
					// Distance going the other way round the ring. Example: 5 images, position 0,
					// child 4 gives 0+5-4=1, while the direct distance 4 is larger, so child 4 is
					// loaded. Child 2 gives 3 against a direct 2, so its distance is 2, which
					// exceeds cachecount 1, and it is skipped. Children 4, 0 and 1 load.
					int intDistance = Math.min(intfor, this.position) + this.strImageList.size() - Math.max(intfor, this.position);
					if (Math.abs(intfor - this.position) < intDistance) {
						intDistance = Math.abs(intfor - this.position);
					}
					if (intDistance <= this.cachecount) {
						ImageView ivMain = (ImageView) vfImageList
								.getChildAt(intfor)
								.findViewById(
										R.id.ivMainForOtherMultiMediaPicturesChosedImagePreviewImageListItemVW);
						// RGB_565 stores 2 bytes per pixel instead of 4. The screen width is
						// passed as the target width.
						loadBitmap(this.strImageList.get(intfor), ivMain,Bitmap.Config.RGB_565, SystemDAL.getScreenWidth(this), 0);
					}
				} catch (Exception e) {
					
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	private GestureDetector.OnGestureListener detectorListener = new GestureDetector.OnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// A horizontal drag of at least 50 pixels counts as a swipe: dragging right shows
				// the previous image and dragging left the next. Smaller drags change nothing but
				// still return true.
				if (e2.getX() - e1.getX() >= 50) {
					preImage();
				} else if (e2.getX() - e1.getX() <= -50) {
					nextImage();
				}
				return true;
			} catch (Exception e) {
				// On failure the error goes to hdMain and the fling reports as unhandled.
				ChosedImagePreviewActivity.this.hdMain
						.sendMessage(new MyResult(ChosedImagePreviewActivity.this, e).toMessage());
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
	};

	private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
		        try {
		        	// getCurrentFocus can be null when no view has focus; the inner catch absorbs
		        	// that so the return still happens.
		        	ChosedImagePreviewActivity.this.immMain.hideSoftInputFromWindow(ChosedImagePreviewActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
					
				}
				// The return code is used here rather than the commit code, and no chosen list is
				// attached by this call.
				ChosedImagePreviewActivity.this.fallback(ChosedImagePreviewActivity.this, Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_CHOSEDIMAGEPREVIEW_RESULT_CODE_RETURN);
				ChosedImagePreviewActivity.this.overridePendingTransition(R.anim.com_cj5260_common_left_in,
						R.anim.com_cj5260_common_right_out);
			} catch (Exception e) {
				ChosedImagePreviewActivity.this.hdMain
						.sendMessage(new MyResult(ChosedImagePreviewActivity.this, e).toMessage());
			}
		}
	};

	private View.OnClickListener tvCommitOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				Intent intent = new Intent();
				// An ArrayList<String> is Serializable, so putExtra stores the whole list for the
				// caller to read.
				intent.putExtra("chosedimagelist", chosedimagelist);
				// Result code 9101 carries the edited selection back to the caller.
				ChosedImagePreviewActivity.this.setResult(Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_CHOSEDIMAGEPREVIEW_RESULT_CODE_COMMIT, intent);
				ChosedImagePreviewActivity.this.finish();
			} catch (Exception e) {
				ChosedImagePreviewActivity.this.hdMain
						.sendMessage(new MyResult(ChosedImagePreviewActivity.this, e).toMessage());
			}
		}
	};

	private CompoundButton.OnCheckedChangeListener cbxChosedOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) { // 新增
				if (!chosedimagelist.contains(strImageList.get(position))) {
					// Selection is capped at maxcount. Unchecking the box re-enters this listener
					// with isChecked false, and since the path is not in the list nothing is removed.
					if (chosedimagelist.size() < maxcount) {
						chosedimagelist
								.add(strImageList.get(position));
					} else {
						// Unticking the box rejects the extra choice, and the message tells the
						// user the limit.
						buttonView.setChecked(false);
						ChosedImagePreviewActivity.this.hdMain	.sendMessage(MyResultDAL.success_4(1, "最多只能选择" +String.valueOf(maxcount) + "张").toMessage());
					}
				}
			} else {
				// The contains check makes unticking a path that is not chosen change nothing.
				if (chosedimagelist
						.contains(strImageList.get(position))) {
					chosedimagelist.remove(strImageList
							.get(position));
				}
			}
			// Both branches rewrite the label so the count stays current even when the button is
			// disabled; bindData sets the label only in its enabled case.
			if (chosedimagelist.size() >= mincount) {
				tvCommit.setText("完成（" + String.valueOf(chosedimagelist.size())	+ "）");
				tvCommit.setEnabled(true);
			} else {
				tvCommit.setText("完成（" + String.valueOf(chosedimagelist.size())	+ "）");
				tvCommit.setEnabled(false);
			}
		}
	};
}
