/*
 * Lets the user pick between mincount and maxcount image files from one folder and hands the
 * chosen paths back to the caller. A background thread lists the folder's .bmp, .png and .jpg
 * files and posts them to hdMain, which appends them to oImages and refreshes the grid adapter.
 * The shared chosedimagelist drives the grid checkboxes, the thumbnail strip and the enabled state
 * of the preview and commit buttons. Tapping a grid image opens ImagePreviewActivity and Preview
 * opens ChosedImagePreviewActivity, both under one request code, and their returned lists replace
 * the local selection. bindData reads views found in init and the list set in bindParam, so both
 * must run before it.
 */
package com.galtedex.project.music.teacher.other.multimedia.pictures;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cj5260.common.dal.ResultDAL;
import com.cj5260.common.dal.UnitDAL;
import com.galtedex.project.musicforteacher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyLruCacheForBitmap;
import lib.dal.business.extend.MyResultDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.Config;

/**
 * 图片多选画面
 */
public class ImageSelectActivity extends MyActivity {

	// 画面控件
	/** 返回 */
	private TextView tvReturn;
	/** 文件夹名称 */
	private TextView tvFolderName;
	/** 图片列表 */
	private GridView gvImageList;
	/** 已选图片列表 */
	private HorizontalScrollView hsvChosedImageList;
	/** 已选图片列表 */
	private LinearLayout llChosedImageList;
	/** 预览 */
	private TextView tvPreview;
	/** 提交 */
	private TextView tvCommit;

	// 画面参数
	/** 文件夹 */
	private String folder = "";
	/** 最少图片数 */
	private int mincount = 1;
	/** 最多图片数 */
	private int maxcount = 9;
	/** 已选图片列表 */
	private ArrayList<String> chosedimagelist = null;

	/** 图片数据集合 */
	List<Map<String, Object>> oImages = new ArrayList<Map<String, Object>>();
	/** 图片列表适配器 */
	ImageSimpleAdapter fsaImageList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// The screen's layout goes to the superclass, and any exception is wrapped in a
			// MyResult and sent to hdMain instead of escaping onCreate.
			super.onCreate(savedInstanceState, R.layout.self_ac_other_multimedia_pictures_imageselect);
		} catch (Exception ex) {
			hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}

	/** 监听键盘事件 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bResult = false;

		try {
			// The current selection goes into the Bundle so the back key hands it back with the
			// RETURN code and the same slide animations as the Return button. The result stays
			// false if the superclass call throws.
			Bundle param = new Bundle();
			param.putStringArrayList("chosedimagelist", chosedimagelist);

			bResult = super.onKeyDown(keyCode, event, Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_IMAGESELECT_RESULT_CODE_RETURN,
					R.anim.com_cj5260_common_left_in, R.anim.com_cj5260_common_right_out, param);
		} catch (Exception ex) {
			hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}

		return bResult;
	}

	/** 画面返回 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Both preview screens are started with this one request code, so the integer part of
			// resultCode / 10 tells them apart; for example a result code of 42 gives 4. Each
			// preview's result codes must therefore share its request code in that leading digit
			// group.
			if (requestCode == Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_IMAGESELECT_REQUEST_CODE) {
				if (resultCode / 10 == Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_IMAGEPREVIEW_REQUEST_CODE) {
					// 已选图片列表
					chosedimagelist = (ArrayList<String>) data
							.getExtras().get("chosedimagelist");

					// A commit from the single-image preview is passed straight through to this
					// screen's caller with this screen's COMMIT code, so the user does not come
					// back here.
					if (resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_IMAGEPREVIEW_RESULT_CODE_COMMIT) {
						Intent intent = new Intent();
						intent.putExtra("chosedimagelist", chosedimagelist);
						setResult(Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_IMAGESELECT_RESULT_CODE_COMMIT, intent);
						finish();
					} else if (resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_IMAGEPREVIEW_RESULT_CODE_RETURN) {
						// On return the grid is redrawn so each checkbox matches the list the
						// preview sent back. The lock is oImages, the same one the loader holds
						// when it appends rows.
						synchronized (oImages) {
							fsaImageList.notifyDataSetChanged();
						}
						refreshChosedImageList();
					}
				} else if (resultCode / 10 == Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_CHOSEDIMAGEPREVIEW_REQUEST_CODE) {
					// 已选图片列表
					chosedimagelist = (ArrayList<String>) data
							.getExtras().get("chosedimagelist");
					// Here the caller receives the chosen-image preview's own commit code rather
					// than this screen's commit code.
					if (resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_CHOSEDIMAGEPREVIEW_RESULT_CODE_COMMIT) {
						Intent intent = new Intent();
						intent.putExtra("chosedimagelist", chosedimagelist);
						setResult(Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_CHOSEDIMAGEPREVIEW_RESULT_CODE_COMMIT, intent);
						finish();
					} else if (resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_CHOSEDIMAGEPREVIEW_RESULT_CODE_RETURN) {
						synchronized (oImages) {
							fsaImageList.notifyDataSetChanged();
						}
						refreshChosedImageList();
					}
				}
			}
		} catch (Exception ex) {
			hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}

	/** 画面初始化 */
	@Override
	protected void init() throws Exception {
		try {
			// mcImageList is replaced with a fresh MyLruCacheForBitmap each time init runs.
			mcImageList = new MyLruCacheForBitmap();

			tvReturn = (TextView) findViewById(R.id.tvReturnForOtherMultiMediaPicturesImageSelectAC);
			tvFolderName = (TextView) findViewById(R.id.tvFolderNameForOtherMultiMediaPicturesImageSelectAC);
			tvCommit = (TextView) findViewById(R.id.tvCommitForOtherMultiMediaPicturesImageSelectAC);

			gvImageList = (GridView) findViewById(R.id.gvImageListForOtherMultiMediaPicturesImageSelectAC);
			// Key "file" is bound to both the ImageView and the CheckBox ids. getView only reads
			// from[0], so both widgets get the same path. oImages is passed as the live list, so a
			// later addAll plus notifyDataSetChanged shows the new rows.
			fsaImageList = new ImageSimpleAdapter(this, oImages,
					R.layout.self_vw_other_multimedia_pictures_imageselect_imagelist_item,
					new String[] { "file" }, new int[] {
							R.id.ivMainForOtherMultiMediaPicturesImageSelectImageListItemVM,
							R.id.cbxChosedForOtherMultiMediaPicturesImageSelectImageListItemVM });
			gvImageList.setAdapter(fsaImageList);

			hsvChosedImageList = (HorizontalScrollView) findViewById(R.id.hsvChosedImageListForOtherMultiMediaPicturesImageSelectAC);
			llChosedImageList = (LinearLayout) findViewById(R.id.llChosedImageListForOtherMultiMediaPicturesImageSelectAC);

			tvPreview = (TextView) findViewById(R.id.tvPreviewForOtherMultiMediaPicturesImageSelectAC);
		} catch (Exception ex) {
			throw ex;
		}
	}

	/** 画面参数绑定 */
	@Override
	protected void bindParam(Bundle param) throws Exception {
		// Fields are only read when a Bundle is given. A missing key keeps its default: folder
		// empty, mincount 1, maxcount 9.
		if (param != null) {
			try {
				// 文件夹
				if (param.containsKey("folder")) {
					folder = param.getString("folder");
				}
				// 最少图片数
				if (param.containsKey("mincount")) {
					mincount = param.getInt("mincount");
				}
				// 最多图片数
				if (param.containsKey("maxcount")) {
					maxcount = param.getInt("maxcount");
				}
				// 已选图片列表
				if (param.containsKey("chosedimagelist")) {
					chosedimagelist = (ArrayList<String>) param
							.get("chosedimagelist");
				}
				// Covers both a missing key and a key stored with a null value, so later list
				// calls in this screen work on an empty list.
				if (chosedimagelist == null) {
					chosedimagelist = new ArrayList<String>();
				}
			} catch (Exception ex) {
				throw ex;
			}
		}
	}

	/** 画面监听绑定 */
	@Override
	protected void bindListener() throws Exception {
		try {
			tvReturn.setOnClickListener(tvReturnOnClickListener);
			tvCommit.setOnClickListener(tvCommitOnClickListener);
			tvPreview.setOnClickListener(tvPreviewOnClickListener);
		} catch (Exception ex) {
			throw ex;
		}
	}

	/** 返回 */
	private View.OnClickListener tvReturnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				// 关闭软键盘
				try {
					// getCurrentFocus() can return null when no view has focus. The resulting
					// exception is swallowed so the return still goes ahead.
					immMain.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception ex) {
				}
				// 返回
				Bundle param = new Bundle();
				param.putStringArrayList("chosedimagelist", chosedimagelist);

				// The selection and the RETURN code are handed to fallback, then the same
				// slide-out animation as the back key is applied.
				fallback(ImageSelectActivity.this, Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_IMAGESELECT_RESULT_CODE_RETURN, param);
				overridePendingTransition(R.anim.com_cj5260_common_left_in,
						R.anim.com_cj5260_common_right_out);
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(ImageSelectActivity.this, ex)
						.toMessage());
			}
		}
	};

	/** 提交 */
	private View.OnClickListener tvCommitOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				// The list is returned as is. The button is only enabled while refreshStatus
				// counts at least mincount entries.
				Intent intent = new Intent();
				intent.putExtra("chosedimagelist", chosedimagelist);
				setResult(Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_IMAGESELECT_RESULT_CODE_COMMIT, intent);
				finish();
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(ImageSelectActivity.this, ex)
						.toMessage());
			}
		}
	};

	/** 预览 */
	private View.OnClickListener tvPreviewOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				Intent intent = new Intent(ImageSelectActivity.this,
						ChosedImagePreviewActivity.class);
				// 最少图片数
				intent.putExtra("mincount", mincount);
				// 最多图片数
				intent.putExtra("maxcount", maxcount);
				// 已选图片列表
				intent.putExtra("chosedimagelist", chosedimagelist);
				// Each entry is compared with the clicked view's tag, and the first match is sent
				// as position. A null tag makes toString throw, which is swallowed per entry, so
				// position is then simply left out.
				for (int i = 0; i < chosedimagelist.size(); i++) {
					try {
						if (chosedimagelist.get(i).equals(
								view.getTag().toString())) {
							intent.putExtra("position", i);
							break;
						}
					} catch (Exception ex) {
					}
				}

				// This uses the same request code as the single-image preview, and
				// onActivityResult separates the two by resultCode / 10.
				startActivityForResult(intent, Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_IMAGESELECT_REQUEST_CODE);
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(ImageSelectActivity.this, ex)
						.toMessage());
			}
		}
	};

	/** 图片列表项 已选状态改变 */
	private CompoundButton.OnCheckedChangeListener ImageListItemChosedOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton view, boolean isChecked) {
			try {
				// Rebinding a recycled grid cell calls setChecked while the previous row's
				// listener is still attached. The contains check turns those calls into no-ops for
				// paths already chosen.
				if (isChecked) {
					if (!chosedimagelist.contains(view.getTag().toString())) {
						// When the limit is reached, for example with 9 of maxcount 9 already
						// chosen, the box is unchecked again. That re-enters this listener with
						// false, and unchoseImage does nothing because the path was never added.
						if (chosedimagelist.size() < maxcount) {
							choseImage(view.getTag().toString());
						} else {
							view.setChecked(false);
							hdMain.sendMessage(MyResultDAL.success_4(1,
									"最多只能选择" + String.valueOf(maxcount) + "张")
									.toMessage());
						}
					}
				} else {
					// This also runs for paths that are not in the list, such as when a recycled
					// cell is unchecked, and unchoseImage ignores them.
					unchoseImage(view.getTag().toString());
				}

				// The button state is recomputed even when the list did not change.
				refreshStatus();
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(ImageSelectActivity.this, ex)
						.toMessage());
			}
		}
	};

	/** 图片列表项 点击 */
	private View.OnClickListener ImageListItemOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				// The single-image preview gets the folder, the tapped file's path taken from the
				// view tag, both limits and the current selection.
				Intent intent = new Intent(ImageSelectActivity.this,
						ImagePreviewActivity.class);
				// 文件夹
				intent.putExtra("folder", folder);
				// 文件
				intent.putExtra("file", view.getTag().toString());
				// 最少图片数
				intent.putExtra("mincount", mincount);
				// 最多图片数
				intent.putExtra("maxcount", maxcount);
				// 已选图片列表
				intent.putExtra("chosedimagelist", chosedimagelist);

				startActivityForResult(intent, Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_IMAGESELECT_REQUEST_CODE);
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(ImageSelectActivity.this, ex)
						.toMessage());
			}
		}
	};

	/** 已选图片列表项 点击 */
	private View.OnClickListener ChosedImageListItemOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				// Deselecting from the strip also redraws the grid, which clears the matching
				// checkbox.
				unchoseImage(view.getTag().toString());
			} catch (Exception ex) {
				hdMain.sendMessage(new MyResult(ImageSelectActivity.this, ex)
						.toMessage());
			}
		}
	};

	/** 选择图片 */
	private void choseImage(String strFile) throws Exception {
		try {
			// The contains guard keeps the list free of duplicate paths, so its size is the true
			// count checked against maxcount.
			if (!chosedimagelist.contains(strFile)) {
				chosedimagelist.add(strFile);

				synchronized (oImages) {
					fsaImageList.notifyDataSetChanged();
				}

				refreshChosedImageList();
			}
		} catch (Exception ex) {
			throw ex;
		}
	}

	/** 取消选择图片 */
	private void unchoseImage(String strFile) throws Exception {
		try {
			if (chosedimagelist.contains(strFile)) {
				// remove(Object) drops the first equal string. Since duplicates are never added,
				// that is the only copy.
				chosedimagelist.remove(strFile);

				synchronized (oImages) {
					fsaImageList.notifyDataSetChanged();
				}

				refreshChosedImageList();
			}
		} catch (Exception ex) {
			throw ex;
		}
	}

	/** 刷新状态 */
	private void refreshStatus() throws Exception {
		try {
			// With 3 chosen the label reads 预览（3） and is enabled. With 0 chosen it reads 预览 and is
			// disabled.
			if (chosedimagelist.size() > 0) {
				tvPreview.setText("预览（" + String.valueOf(chosedimagelist.size())
						+ "）");
				tvPreview.setEnabled(true);
			} else {
				tvPreview.setText("预览");
				tvPreview.setEnabled(false);
			}

			// With the default mincount of 1, commit stays disabled until one image is chosen.
			if (chosedimagelist.size() >= mincount) {
				tvCommit.setEnabled(true);
			} else {
				tvCommit.setEnabled(false);
			}
		} catch (Exception ex) {
			throw ex;
		}
	}

	/** 画面数据绑定 */
	@Override
	protected void bindData() throws Exception {
		try {
			// Both buttons start disabled. refreshChosedImageList at the end calls refreshStatus,
			// which sets them from the actual list.
			tvCommit.setEnabled(false);
			tvPreview.setEnabled(false);

			// The grid is only filled when folder is non-blank and exists on disk. The label shows
			// just the last path segment.
			if (!folder.trim().equals("")) {
				File fFolder = new File(folder.trim());
				if (fFolder.exists()) {
					tvFolderName.setText(fFolder.getName().trim());

					bindImageList();
				}
			}

			// The strip is built even when the folder is missing, so a preselected list from
			// bindParam still shows.
			refreshChosedImageList();
		} catch (Exception ex) {
			throw ex;
		}
	}

	/** 图片列表数据绑定 */
	private void bindImageList() throws Exception {
		try {
			// 判断是否有SD卡
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				new Thread(bindImageListRunnable).start();
			}
		} catch (Exception ex) {
			throw ex;
		}
	}

	/** 图片列表数据绑定 线程 */
	private Runnable bindImageListRunnable = new Runnable() {
		// This field belongs to the single Runnable instance and starts as a failure. It is
		// overwritten on every run before the posted block reads it.
		private com.cj5260.common.model.Result result = ResultDAL.defeat(1);

		@Override
		public void run() {
			// Rows are gathered in a local list off the UI thread. oImages itself is only touched
			// inside the block posted to hdMain.
			final List<Map<String, Object>> oFound = new ArrayList<Map<String, Object>>();
			try {
				if (!folder.trim().equals("")) {
					File fFolder = new File(folder.trim());
					if (fFolder.exists()) {
						File[] files = fFolder.listFiles();
						// If listFiles returns null, files.length throws, and the outer catch
						// records a failure with the exception message.
						for (int i = 0; i < files.length; i++) {
							try {
								// The suffix check runs on the trimmed, lower-cased name, so
								// "A.JPG" matches but "a.jpeg" and ".gif" files do not. A file
								// that throws is skipped silently.
								if (files[i].isFile()
										&& (files[i].getName().trim()
												.toLowerCase().endsWith(".bmp")
												|| files[i].getName().trim()
														.toLowerCase()
														.endsWith(".png") || files[i]
												.getName().trim().toLowerCase()
												.endsWith(".jpg"))) {
									Map<String, Object> oImage = new HashMap<String, Object>();
									// The full path is stored under "file", the key the adapter's
									// from[0] reads.
									oImage.put("file", files[i].toString());

									oFound.add(oImage);
								}
							} catch (Exception ex) {
							}
						}

						result = ResultDAL.success();
					} else {
						result = ResultDAL.defeat(1, "目录或文件不存在");
					}
				} else {
					result = ResultDAL.defeat(1, "目录或文件不存在");
				}
			} catch (Exception ex) {
				result = ResultDAL.defeat(1, ex.getMessage());
			}

			// The grid is updated only on hdMain's thread. Rows are appended only when
			// result.State is true, and a failure result is otherwise dropped here.
			hdMain.post(new Runnable() {
				@Override
				public void run() {
					try {
						if (result.State) {
							synchronized (oImages) {
								oImages.addAll(oFound);
								fsaImageList.notifyDataSetChanged();
							}
						}
					} catch (Exception ex) {
						hdMain.sendMessage(new MyResult(ImageSelectActivity.this, ex).toMessage());
					}
				}
			});
		}
	};

	/** 刷新已选图片列表 */
	private void refreshChosedImageList() throws Exception {
		try {
			// 展示
			for (int i = 0; i < chosedimagelist.size() || i < llChosedImageList.getChildCount(); i++) {
				try {
					if (i < chosedimagelist.size()) {
						if (i < llChosedImageList.getChildCount()) {
							ImageView ivImage = (ImageView) llChosedImageList.getChildAt(i);
							// An existing child is reloaded only when its tag differs from the
							// path at that index. Hidden children have a null tag, so reusing one
							// always takes this branch and makes it visible again.
							if (ivImage.getTag() == null
									|| !ivImage.getTag().toString().equals(chosedimagelist.get(i))) {
								ivImage.setTag(chosedimagelist.get(i));
								ivImage.setImageBitmap(null);

								loadBitmap(chosedimagelist.get(i), ivImage,
										UnitDAL.getPX(this, 60f), 0);

								ivImage.setVisibility(View.VISIBLE);
							}
						} else {
							// New thumbnails are 50dp squares with 1px margins, while the bitmap
							// is requested at 60dp. Tapping one deselects its path.
							ImageView ivImage = new ImageView(this);
							ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
							ivImage.setTag(chosedimagelist.get(i));
							ivImage.setOnClickListener(ChosedImageListItemOnClickListener);

							loadBitmap(chosedimagelist.get(i), ivImage,
									UnitDAL.getPX(this, 60f), 0);

							LinearLayout.LayoutParams lllParam = new LinearLayout.LayoutParams(
									UnitDAL.getPX(this, 50f),
									UnitDAL.getPX(this, 50f));
							lllParam.setMargins(1, 1, 1, 1);
							llChosedImageList.addView(ivImage, lllParam);
						}
					} else {
						// Surplus children are cleared and hidden rather than removed, so a later,
						// longer selection can reuse them.
						ImageView ivImage = (ImageView) llChosedImageList.getChildAt(i);
						ivImage.setImageBitmap(null);
						ivImage.setTag(null);
						ivImage.setVisibility(View.GONE);
					}
				} catch (Exception ex) {
				}
			}
			// Scrolling right once per selected item brings the newest thumbnail at the end of the
			// strip into view. Scroll errors are ignored.
			for (int i = 0; i < chosedimagelist.size(); i++) {
				try {
					hsvChosedImageList.arrowScroll(View.FOCUS_RIGHT);
					hsvChosedImageList.fullScroll(View.FOCUS_RIGHT);
				} catch (Exception ex) {
				}
			}

			// The button states follow the list that was just rendered.
			refreshStatus();
		} catch (Exception ex) {
			throw ex;
		}
	}

	/** 图片列表简单自定义适配器 */
	private class ImageSimpleAdapter extends SimpleAdapter {
		/**
		 * SimpleAdapter keeps its constructor arguments private, so copies are held here for
		 * getView to use.
		 */
		private Context context;
		private List<? extends Map<String, ?>> datas;
		private int resource;
		private String[] from;
		private int[] to;

		private LayoutInflater inflater;

		public ImageSimpleAdapter(Context context,
				List<? extends Map<String, ?>> datas, int resource,
				String[] from, int[] to) {
			super(context, datas, resource, from, to);

			this.context = context;
			this.datas = datas;
			this.resource = resource;
			this.from = from;
			this.to = to;

			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View item;

			if (convertView == null) {
				item = inflater.inflate(resource, parent, false);
			} else {
				item = convertView;
			}

			// The row tag is the path stored under from[0]. A row without that key throws here,
			// before the per-widget try block.
			item.setTag(datas.get(position).get(from[0]).toString());

			// Each target id is bound according to its widget type. The ImageView and the CheckBox
			// both end up tagged with the row's path, which is what the listeners read.
			for (int i = 0; i < to.length; i++) {
				try {
					if (datas.get(position).containsKey(from[0])) {
						if (item.findViewById(to[i]) instanceof ImageView) {
							ImageView ivMain = (ImageView) item
									.findViewById(to[i]);
							ivMain.setTag(datas.get(position).get(from[0]).toString());
							ivMain.setOnClickListener(ImageListItemOnClickListener);

							// The gallery placeholder is set before loading, so a recycled cell
							// does not keep showing the previous row's bitmap while the new one is
							// requested.
							ivMain.setImageResource(android.R.drawable.ic_menu_gallery);
							loadBitmap(datas.get(position).get(from[0]).toString(), ivMain,
									UnitDAL.getPX(context, 60f), 0);
						} else if (item.findViewById(to[i]) instanceof CheckBox) {
							CheckBox cbxChosed = (CheckBox) item
									.findViewById(to[i]);
							cbxChosed.setTag(datas.get(position).get(from[0]).toString());
							// The checked state is set before the listener is reassigned. On a
							// recycled cell this fires the old listener with the new tag, and the
							// contains guards make that a no-op.
							if (chosedimagelist.contains(datas.get(position).get(from[0]).toString())) {
								cbxChosed.setChecked(true);
							} else {
								cbxChosed.setChecked(false);
							}
							cbxChosed.setOnCheckedChangeListener(ImageListItemChosedOnCheckedChangeListener);
						}
					}
				} catch (Exception ex) {
				}
			}

			return item;
		}
	};
}
