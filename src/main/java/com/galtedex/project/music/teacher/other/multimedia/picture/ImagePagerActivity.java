/*
 * Shows a swipeable full-screen gallery of images whose URLs and starting index come from the
 * launching intent, with a "current/total" label that is hidden when there is at most one image.
 * Each page's bitmap is built on demand by the adapter. It comes first from an in-memory LRU
 * cache, then, for http URLs, from a copy saved under external storage and checked by MD5 against
 * the server when on Wi-Fi, and otherwise from a local file path. Cache keys drop the "_w<width>"
 * part of a URL, so all width variants of one picture share one cache entry. The cache lives as
 * long as the activity and is emptied in onDestroy.
 */
package com.galtedex.project.music.teacher.other.multimedia.picture;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cj5260.common.dal.FileDAL;
import com.cj5260.common.dal.ImageDAL;
import com.cj5260.common.dal.NetDAL;
import com.galtedex.project.musicforteacher.R;

import java.io.File;

import lib.control.business.extend.MyLruCacheForBitmap;
import lib.dal.business.server.SBaseDataDAL;
import lib.model.business.Global;
import lib.model.business.extend.MyResult;

public class ImagePagerActivity extends FragmentActivity {
	//图片链接列表
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	//当前位置
	public static final String EXTRA_IMAGE_INDEX = "image_index";

	/**
	 * Bundle key for the page shown when state was saved; onCreate reads it back and it overrides
	 * the intent's index.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";
	
	private HackyViewPager mPager;
	//位置
	private int pagerPosition;
	//显示当前的位置
	private TextView indicator;
	/**
	 * Shared by getItem, addMemoryCache and getFromMemoryCache, so decoded bitmaps are reused when
	 * a page fragment is recreated.
	 */
	protected MyLruCacheForBitmap mcImageList = null;	//Image缓冲区对象

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_ac_other_multimedia_picture_image_detail_pager);
		
		mcImageList = new MyLruCacheForBitmap();

		pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		//得到图片链接列表
		String[] urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);

		mPager = (HackyViewPager) findViewById(R.id.hvpMainForFragmentOtherMultimediaPictureImageDetailPagerAC);
		//实例化适配器
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
		//为viewpager绑定适配器
		mPager.setAdapter(mAdapter);

		indicator = (TextView) findViewById(R.id.tvPositionForFragmentOtherMultimediaPictureImageDetailPagerAC);

		// The label always starts at 1 here and is rewritten by onPageSelected as pages are
		// selected.
		CharSequence text = "1/" + String.valueOf(mPager.getAdapter().getCount());
		indicator.setText(text);

		// With zero or one image there is nothing to count through, so the label is hidden.
		if(mPager.getAdapter().getCount() > 1){
			
			indicator.setVisibility(View.VISIBLE);
		}else{
			indicator.setVisibility(View.GONE);
		}
		/****************************************************
		 * 设置页面切换监听器，更新当前位置显示
		* 
		*/
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				CharSequence text = String.valueOf(position + 1) + "/"
						+ String.valueOf(mPager.getAdapter().getCount());
				indicator.setText(text);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
		});
		
		// A saved position wins over EXTRA_IMAGE_INDEX, so the pager returns to the page the user
		// left after recreation.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		//设置viewpager显示当前位置
		mPager.setCurrentItem(pagerPosition);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the page shown now, for onCreate to restore.
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}
	@Override
	protected void onDestroy() {
		// super.onDestroy sits in finally, so the activity still finishes tearing down if evicting
		// the cache throws.
		try{
			if (this.mcImageList != null) {
				this.mcImageList.evictAll();
			}
			System.gc();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			super.onDestroy();
		}
	}
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * May be null when the intent has no URL array; getCount then reports 0 pages.
		 */
		public String[] fileList;
		public ImagePagerAdapter(FragmentManager fm, String[] fileList) {
			super(fm);
			this.fileList = fileList;
		}
		
		@Override
		public int getCount() {
			/*判断有多少片，可以没有*/
			return fileList == null ? 0 : fileList.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Every lookup path below leaves bitmap null if nothing is found, and the fragment is
			// then created without an image.
			String url = fileList[position];
			Fragment fragment = null;
			try{
				Bitmap bitmap = getFromMemoryCache(url);
				
				if(bitmap == null) {
					//获取图片文件路径
					//没有内存缓冲区，从文件加载
					if(url.startsWith("http://")) {
						//检查SD卡可使用
						if(android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
							String strStartPath = android.os.Environment.getExternalStorageDirectory().toString() + Global.strFilePath;
							String strPath = url.substring(0, url.lastIndexOf("/") + "/".length()).replace("http://", "").replace("/", File.separator);
							String strFile = url.substring(url.lastIndexOf("/") + "/".length()) + ".tmp";
							MyResult result;
							byte[] data = null;
							// On Wi-Fi, the saved copy is read only if the server's MD5 lookup
							// failed, came back blank, or matches the local file's MD5. A mismatch
							// leaves data null, so a stale copy is never shown. If the lookup
							// throws, the copy is read unchecked, and off Wi-Fi it is always read
							// unchecked.
							if(NetDAL.isWifiActive(ImagePagerActivity.this)) {
								try {
									result = SBaseDataDAL.getFileMD5(ImagePagerActivity.this, url);
									if(!result.State || result.Detail.trim().equals("") || result.Detail.trim().equals(FileDAL.getMD5(strStartPath + strPath + strFile).toLowerCase())) {
										data = FileDAL.read(strStartPath + strPath + strFile);
									}
								} catch (Exception e1) {
									data = FileDAL.read(strStartPath + strPath + strFile);
								}
							} else {
								data = FileDAL.read(strStartPath + strPath + strFile);
							}
							//解码图片
							if(data != null) {
								bitmap = ImageDAL.getBitmap(data, Bitmap.Config.ARGB_8888, 0, 0);
							} else if(url.indexOf("_w") >= 0 && url.lastIndexOf(".") >= 0) {
								data = null;
								// The width is the text between "_w" and the last "."; p_w1024.jpg
								// gives 1024. A non-numeric width throws here, the outer catch
								// logs it, and getItem returns a fragment with no bitmap.
								int intWidth = Integer.valueOf(url.substring(url.indexOf("_w") + "_w".length(), url.lastIndexOf(".")));
								if(NetDAL.isWifiActive(ImagePagerActivity.this)) {
									try {
										// Both the URL sent for the MD5 and the local file name
										// swap the width. For example, p_w1024.jpg becomes
										// p_w640.jpg.
										result = SBaseDataDAL.getFileMD5(ImagePagerActivity.this, url.replace("_w" + String.valueOf(intWidth), "_w" + String.valueOf(640)));
										if(!result.State || result.Detail.trim().equals("") || result.Detail.trim().equals(FileDAL.getMD5(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidth), "_w" + String.valueOf(640))).toLowerCase())) {
											data = FileDAL.read(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidth), "_w" + String.valueOf(640)));
										}
									} catch (Exception e1) {
										data = FileDAL.read(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidth), "_w" + String.valueOf(640)));
									}
								} else {
									data = FileDAL.read(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidth), "_w" + String.valueOf(640)));
								}
								if(data != null && bitmap == null) {
									bitmap = ImageDAL.getBitmap(data, Bitmap.Config.ARGB_8888, 0, 0);
								}
								data = null;
								if(NetDAL.isWifiActive(ImagePagerActivity.this)) {
									try {
										result = SBaseDataDAL.getFileMD5(ImagePagerActivity.this, url.replace("_w" + String.valueOf(intWidth), "_w" + String.valueOf(320)));
										if(!result.State || result.Detail.trim().equals("") || result.Detail.trim().equals(FileDAL.getMD5(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidth), "_w" + String.valueOf(320))).toLowerCase())) {
											data = FileDAL.read(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidth), "_w" + String.valueOf(320)));
										}
									} catch (Exception e1) {
										data = FileDAL.read(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidth), "_w" + String.valueOf(320)));
									}
								} else {
									data = FileDAL.read(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidth), "_w" + String.valueOf(320)));
								}
								if(data != null && bitmap == null) {
									bitmap = ImageDAL.getBitmap(data, Bitmap.Config.ARGB_8888, 0, 0);
								}
								data = null;
								if(NetDAL.isWifiActive(ImagePagerActivity.this)) {
									try {
										result = SBaseDataDAL.getFileMD5(ImagePagerActivity.this, url.replace("_w" + String.valueOf(intWidth), "_w" + String.valueOf(160)));
										if(!result.State || result.Detail.trim().equals("") || result.Detail.trim().equals(FileDAL.getMD5(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidth), "_w" + String.valueOf(160))).toLowerCase())) {
											data = FileDAL.read(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidth), "_w" + String.valueOf(160)));
										}
									} catch (Exception e1) {
										data = FileDAL.read(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidth), "_w" + String.valueOf(160)));
									}
								} else {
									data = FileDAL.read(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidth), "_w" + String.valueOf(160)));
								}
								if(data != null && bitmap == null) {
									bitmap = ImageDAL.getBitmap(data, Bitmap.Config.ARGB_8888, 0, 0);
								}
								data = null;
								if(NetDAL.isWifiActive(ImagePagerActivity.this)) {
									try {
										result = SBaseDataDAL.getFileMD5(ImagePagerActivity.this, url.replace("_w" + String.valueOf(intWidth), "_w" + String.valueOf(80)));
										if(!result.State || result.Detail.trim().equals("") || result.Detail.trim().equals(FileDAL.getMD5(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidth), "_w" + String.valueOf(80))).toLowerCase())) {
											data = FileDAL.read(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidth), "_w" + String.valueOf(80)));
										}
									} catch (Exception e1) {
										data = FileDAL.read(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidth), "_w" + String.valueOf(80)));
									}
								} else {
									data = FileDAL.read(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidth), "_w" + String.valueOf(80)));
								}
								if(data != null && bitmap == null) {
									bitmap = ImageDAL.getBitmap(data, Bitmap.Config.ARGB_8888, 0, 0);
								}
								data = null;
								if(NetDAL.isWifiActive(ImagePagerActivity.this)) {
									try {
										result = SBaseDataDAL.getFileMD5(ImagePagerActivity.this, url.replace("_w" + String.valueOf(intWidth), "_w" + String.valueOf(32)));
										if(!result.State || result.Detail.trim().equals("") || result.Detail.trim().equals(FileDAL.getMD5(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidth), "_w" + String.valueOf(32))).toLowerCase())) {
											data = FileDAL.read(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidth), "_w" + String.valueOf(32)));
										}
									} catch (Exception e1) {
										data = FileDAL.read(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidth), "_w" + String.valueOf(32)));
									}
								} else {
									data = FileDAL.read(strStartPath + strPath + strFile.replace("_w" + String.valueOf(intWidth), "_w" + String.valueOf(32)));
								}
								if(data != null && bitmap == null) {
									bitmap = ImageDAL.getBitmap(data, Bitmap.Config.ARGB_8888, 0, 0);
								}
							}
						}
					} else {
						//否则从本地文件读取
						byte[] data = FileDAL.read(url);
						if(data != null) {
							bitmap = ImageDAL.getBitmap(data, Bitmap.Config.ARGB_8888, 0, 0);
						}
					}
					// The result is cached even when it came from a smaller width variant, so
					// later requests for any width of this picture get that bitmap.
					addMemoryCache(url, bitmap);
				}
				
				fragment = ImageDetailFragment.newInstance(ImagePagerActivity.this,url,bitmap);
			}catch(Exception e){
				e.printStackTrace();
				// Any exception while loading, such as a bad width number or a read error, still
				// yields a page, just one without a bitmap.
				fragment = ImageDetailFragment.newInstance(ImagePagerActivity.this,url,null);
				
			}
			return fragment;
		}
	}
	protected void addMemoryCache(String strProductPic, Bitmap bitmap) {
		if (strProductPic.indexOf("_w") >= 0 && strProductPic.lastIndexOf(".") >= 0) {
			String strKey = strProductPic.substring(0, strProductPic.indexOf("_w")) + strProductPic.substring(strProductPic.lastIndexOf("."));
			//如果不存在键值，则添加到内存缓冲区
		    if(this.getFromMemoryCache(strProductPic) == null && bitmap != null){
		    	//添加缓冲区
			    this.mcImageList.put(strKey, bitmap);
		    }
		} else {
			//添加缓冲区
		    this.mcImageList.put(strProductPic, bitmap);
		}
	}
	protected Bitmap getFromMemoryCache(String strProductPic) {
		Bitmap bitmap = null;
		// Builds the key the same way as addMemoryCache, so width variants of one picture resolve
		// to the same entry.
		if (strProductPic.indexOf("_w") >= 0 && strProductPic.indexOf(".") >= 0) {
			String strKey = strProductPic.substring(0, strProductPic.indexOf("_w")) + strProductPic.substring(strProductPic.lastIndexOf("."));
			bitmap = this.mcImageList.get(strKey);
		} else {
			bitmap = this.mcImageList.get(strProductPic);
		}
		return bitmap;
	}
}
