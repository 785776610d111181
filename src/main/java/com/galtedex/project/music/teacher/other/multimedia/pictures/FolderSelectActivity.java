/*
 * Lets the user pick pictures by folder: it scans external storage on background threads for
 * folders holding .bmp, .png or .jpg files, lists each such folder with its image count and first
 * image, and keeps a strip of thumbnails for the paths chosen so far. Tapping a folder opens
 * ImageSelectActivity and tapping preview opens ChosedImagePreviewActivity; both receive the
 * current chosedimagelist, and the list they send back replaces it. A commit from either child, or
 * from this screen's commit button, returns the list to the caller and finishes. A return from a
 * child only redraws the strip and the button states. The chosen list is shared state read by the
 * strip, the status bar and every outgoing intent.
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cj5260.common.dal.ResultDAL;
import com.cj5260.common.dal.UnitDAL;
import com.cj5260.common.model.Result;
import com.galtedex.project.musicforteacher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyLruCacheForBitmap;
import lib.model.business.extend.MyResult;
import lib.model.business.Config;

public class FolderSelectActivity extends MyActivity {
	
	private TextView tvReturn = null;
	private TextView tvTitle = null;
	private TextView tvCommit = null;
	
	private ListView lvFolderList = null;
	/**
	 * Folder rows, each a map with the keys folder, foldername, imagecount and imagefile; rows are
	 * appended only inside the runnable posted to hdMain, in whatever order the scanning threads
	 * finish.
	 */
	List<Map<String, Object>> oFolders = new ArrayList<Map<String, Object>>();
	FolderSimpleAdapter fsaFolderList;
	
	private HorizontalScrollView hsvChosedImageList = null;
	private LinearLayout llChosedImageList = null;
	
	private TextView tvPreview = null;
	
	private String title = "";
	
	/**
	 * Deepest degree that may still spawn a scan of its subfolders; the root runs at degree 0, so
	 * the default 3 scans folders down to four levels below the storage root.
	 */
	private int maxdegree = 3;
	
	private int mincount = 1;
	/**
	 * mincount gates the commit button; maxcount is not checked here but is passed on to both
	 * child screens.
	 */
	private int maxcount = 9;
	/**
	 * Paths of the chosen images; set by bindParam, replaced by the list each child screen
	 * returns, and edited by unchoseImage.
	 */
	private ArrayList<String> chosedimagelist = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		try{
			// Passes this screen's layout to MyActivity's onCreate; a failure is sent to hdMain as
			// a message rather than thrown.
			super.onCreate(savedInstanceState, R.layout.self_ac_other_multimedia_pictures_folderselect);
		}
		catch(Exception e){
			hdMain.sendMessage(new MyResult(FolderSelectActivity.this, e).toMessage());
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean blnResult = false;
		
		try {
			// Hands the back key to MyActivity with the return code and a left-in, right-out
			// slide.
			blnResult = super.onKeyDown(keyCode, event, 
					Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_FOLDERSELECT_RESULT_CODE_RETURN, 
					R.anim.com_cj5260_common_left_in, 
					R.anim.com_cj5260_common_right_out);
		} catch(Exception e){
			hdMain.sendMessage(new MyResult(FolderSelectActivity.this, e).toMessage());
		}
		
		return blnResult;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Both child screens are started with this screen's own request code, so they are told
		// apart by the result code instead.
		if(
				requestCode == Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_FOLDERSELECT_REQUEST_CODE
		){
			try{
				// Integer division maps a child's result code back to its request code: with a
				// request code of 7, results 70 to 79 would all land in this branch.
				if(
						resultCode / 10 == Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_IMAGESELECT_REQUEST_CODE
				){
					// The returned list replaces the local one before either branch runs, so even
					// a plain return keeps the edits made in the child.
					chosedimagelist = (ArrayList<String>) data.getExtras().get("chosedimagelist");
					if(resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_IMAGESELECT_RESULT_CODE_COMMIT){
						// Forwards the child's list with this screen's commit code, so a commit in
						// the child closes both screens.
						Intent intent = new Intent();
						intent.putExtra("chosedimagelist", chosedimagelist);
						setResult(Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_FOLDERSELECT_RESULT_CODE_COMMIT, intent);
						finish();
					}
					else if(resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_IMAGESELECT_RESULT_CODE_RETURN){
						refreshChosedImageList();
					}
				}
				else if(
						resultCode / 10 == Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_CHOSEDIMAGEPREVIEW_REQUEST_CODE
				){
					chosedimagelist = (ArrayList<String>) data.getExtras().get("chosedimagelist");
					if(resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_CHOSEDIMAGEPREVIEW_RESULT_CODE_COMMIT){
						Intent intent = new Intent();
						intent.putExtra("chosedimagelist", chosedimagelist);
						setResult(Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_FOLDERSELECT_RESULT_CODE_COMMIT, intent);
						finish();
					}
					else if(resultCode == Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_CHOSEDIMAGEPREVIEW_RESULT_CODE_RETURN){
						refreshChosedImageList();
					}
				}
			}
			catch(Exception e){
				hdMain.sendMessage(new MyResult(FolderSelectActivity.this, e).toMessage());
			}
		}
	}
	
	@Override
	protected void init() throws Exception{
		try{
			// Each init assigns a new bitmap cache to the inherited mcImageList field.
			mcImageList = new MyLruCacheForBitmap();
			
			//标题栏
			tvReturn = (TextView)FolderSelectActivity.this.findViewById(R.id.tvReturnForOtherMultiMediaPicturesFolderSelectAC);
			tvTitle = (TextView)FolderSelectActivity.this.findViewById(R.id.tvTitleForOtherMultiMediaPicturesFolderSelectAC);
			tvCommit = (TextView)FolderSelectActivity.this.findViewById(R.id.tvCommitForOtherMultiMediaPicturesFolderSelectAC);
			
			//文件夹列表
	        lvFolderList = (ListView)FolderSelectActivity.this.findViewById(R.id.lvFolderListForOtherMultiMediaPicturesFolderSelectAC);
	        // The folder key maps to view id 0, so getView uses it only as the row tag and binds
	        // no view to it.
	        fsaFolderList = new FolderSimpleAdapter(
	        		this, 
	        		oFolders, 
	        		R.layout.self_vw_other_multimedia_pictures_folderselect_folderlist_item, 
	                new String[] {
	                		"folder", "foldername", "imagecount", "imagefile"
	                }, 
	                new int[] {
	                		0, 
	                		R.id.tvFolderNameForOtherMultiMediaPicturesFolderSelectFolderListItemVM, 
	                		R.id.tvImageCountForOtherMultiMediaPicturesFolderSelectFolderListItemVM, 
	                		R.id.ivMainForOtherMultiMediaPicturesFolderSelectFolderListItemVM
	                }
	        );
	        lvFolderList.setAdapter(fsaFolderList);
			
			//已选图片列表
			hsvChosedImageList = (HorizontalScrollView)FolderSelectActivity.this.findViewById(R.id.hsvChosedImageListForOtherMultiMediaPicturesFolderSelectAC);
			llChosedImageList = (LinearLayout)FolderSelectActivity.this.findViewById(R.id.llChosedImageListForOtherMultiMediaPicturesFolderSelectAC);
			
			//底部栏
			tvPreview = (TextView)FolderSelectActivity.this.findViewById(R.id.tvPreviewForOtherMultiMediaPicturesFolderSelectAC);
			
		}
		catch(Exception e){
			throw e;
		}
	}
	
	@Override
	protected void bindParam(Bundle p) throws Exception{
		try{
			// When p is null every field keeps its default and chosedimagelist stays null; when p
			// lacks the list key, an empty list is used.
			if(p != null){
				if(p.containsKey("title") == true){
					title = p.getString("title");
				}
				if(p.containsKey("maxdegree") == true){
					maxdegree = p.getInt("maxdegree");
				}
				if(p.containsKey("mincount") == true){
					mincount = p.getInt("mincount");
				}
				if(p.containsKey("maxcount") == true){
					maxcount = p.getInt("maxcount");
				}
				if(p.containsKey("chosedimagelist") == true){
					chosedimagelist = (ArrayList<String>) p.get("chosedimagelist");
				}
				else{
					chosedimagelist = new ArrayList<String>();
				}
			}
		}
		catch(Exception e){
			throw e;
		}
	}
	
	@Override
	protected void bindListener() throws Exception{
		try{
			tvReturn.setOnClickListener(tvReturnOnClickListener);
			tvCommit.setOnClickListener(tvCommitOnClickListener);
			tvPreview.setOnClickListener(tvPreviewOnClickListener);
		}
		catch(Exception e){
			throw e;
		}
	}
	
	private View.OnClickListener tvReturnOnClickListener = new View.OnClickListener(){
		public void onClick(View v){
			try{
				// Hiding the keyboard fails when nothing has focus, since getCurrentFocus then
				// returns null; that failure is ignored so the return still happens.
				try{
					immMain.hideSoftInputFromWindow(FolderSelectActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				catch(Exception e){
				}
				
				// Leaves with the return code and the same slide animation the back key uses in
				// onKeyDown.
				fallback(FolderSelectActivity.this, Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_FOLDERSELECT_RESULT_CODE_RETURN);
				overridePendingTransition(R.anim.com_cj5260_common_left_in, R.anim.com_cj5260_common_right_out);
			}
			catch(Exception e){
				hdMain.sendMessage(new MyResult(FolderSelectActivity.this, e).toMessage());
			}
		}
	};
	
	private View.OnClickListener tvCommitOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try{
				// Sends the list without checking mincount; refreshStatus keeps this button
				// disabled while fewer images are chosen.
				Intent intent = new Intent();
				intent.putExtra("chosedimagelist", chosedimagelist);
				setResult(Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_FOLDERSELECT_RESULT_CODE_COMMIT, intent);
				finish();
			} catch(Exception e){
				hdMain.sendMessage(new MyResult(FolderSelectActivity.this, e).toMessage());
			}
		}
	};
	
	private View.OnClickListener tvPreviewOnClickListener = new View.OnClickListener(){
		public void onClick(View v){
			try{
				Intent intent = new Intent(FolderSelectActivity.this, ChosedImagePreviewActivity.class);
				intent.putExtra("mincount", mincount);
				intent.putExtra("maxcount", maxcount);
				intent.putExtra("chosedimagelist", chosedimagelist);
				
				// Looks for the clicked view's tag among the chosen paths; position is added only
				// on a match, and any exception here, such as a missing tag, just leaves it unset.
				for(int i = 0; i < chosedimagelist.size(); i++){
					try{
						if(chosedimagelist.get(i).equals(v.getTag().toString())){
							intent.putExtra("position", i);
							break;
						}
					}
					catch(Exception e){
					}
				}
				
				startActivityForResult(intent, Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_FOLDERSELECT_REQUEST_CODE);
			} 
			catch(Exception e){
				hdMain.sendMessage(new MyResult(FolderSelectActivity.this, e).toMessage());
			}
		}
	};
	
	private View.OnClickListener FolderItemOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try{
				// The row tag holds the folder path that FolderSimpleAdapter.getView set.
				String strFolder = v.getTag().toString();
				
				Intent intent = new Intent(FolderSelectActivity.this, ImageSelectActivity.class);
				intent.putExtra("folder", strFolder);
				intent.putExtra("mincount", mincount);
				intent.putExtra("maxcount", maxcount);
				intent.putExtra("chosedimagelist", chosedimagelist);
				startActivityForResult(intent, Config.ACTIVITY_OTHER_MULTIMEDIA_PICTURES_FOLDERSELECT_REQUEST_CODE);
				
			} catch(Exception e){
				hdMain.sendMessage(new MyResult(FolderSelectActivity.this, e).toMessage());
			}
		}
	};
	
	private View.OnClickListener ChosedImageListItemOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try{
				// Thumbnail tags hold the image path set by refreshChosedImageList, so a tap
				// removes that image from the selection.
				unchoseImage(v.getTag().toString());
			} catch(Exception e){
				hdMain.sendMessage(new MyResult(FolderSelectActivity.this, e).toMessage());
			}
		}
	};
	
	/**
	 * 从已选图片中删除指定的图片文件，并重新刷新已选图片列表。
	 * @param strFile 图片文件路径
	 * @throws Exception
	 */
	private void unchoseImage(String strFile)
		throws Exception{
		try{
			// Unknown paths are ignored, and ArrayList.remove(Object) drops only the first equal
			// entry.
			if(chosedimagelist.contains(strFile) == true){
				chosedimagelist.remove(strFile);
				
				refreshChosedImageList();
			}
		}
		catch(Exception e){
			throw e;
		}
	}
	
	private void refreshStatus()
		throws Exception{
		try{
			
			// With three chosen images the label reads 预览（3）; with none it resets to 预览 and
			// preview is disabled.
			if(chosedimagelist.size() > 0){
				tvPreview.setText("预览（" + String.valueOf(chosedimagelist.size()) + "）");
				tvPreview.setEnabled(true);
			}
			else{
				tvPreview.setText("预览");
				tvPreview.setEnabled(false);
			}
			
			// Commit is enabled once the count reaches mincount: with the default of 1, a single
			// chosen image is enough.
			if(chosedimagelist.size() >= mincount){
				tvCommit.setEnabled(true);
			}
			else{
				tvCommit.setEnabled(false);
			}
		}
		catch(Exception e){
			throw e;
		}
	}
	
	@Override
	protected void bindData()
		throws Exception{
		try{
			// A blank title keeps whatever title the layout provides.
			if(title.trim().equals("") == false){
				tvTitle.setText(title.trim());
			}
			
			// The folder scan only starts background threads, so the chosen strip is drawn without
			// waiting for it.
			bindFolderList();
			
			refreshChosedImageList();
		}
		catch(Exception e){
			throw e;
		}
	}
	
	/**
	 * 绑定文件夹列表
	 * @throws Exception
	 */
	private void bindFolderList()
			throws Exception{
		try{
			// Without mounted external storage no scan starts and the folder list stays empty.
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				//在其他线程里获取所需文件夹，完毕后通知Adapter更新对应数据，刷新列表
				Thread t = new Thread(new bindFolderListRunnable(0, Environment.getExternalStorageDirectory()));
				t.start();
			}
		}
		catch(Exception e){
			throw e;
		}
	}
	
	/**
	 * Scans one folder, starts a new runnable on its own thread for each visible subfolder, and
	 * reports this folder's image count back through hdMain.
	 */
	private class bindFolderListRunnable implements Runnable{
		private Result result = ResultDAL.defeat(1);
		/**
		 * degree, count and folder are read again later by the runnable posted at the end of run.
		 */
		public int degree = 0;
		public int count = 0;
		public File folder = null;
		
		public bindFolderListRunnable(int intDegree, File fFolder){
			degree = intDegree;
			folder = fFolder;
		}
		
		@Override
		public void run() {
			try{
				if(folder.exists() == true && folder.isDirectory() == true){
					File fFirst = null;
					
					// listFiles can return null for an unreadable folder; fs.length then throws
					// and the outer catch records a failure.
					File[] fs = folder.listFiles();
					for(int i = 0; i < fs.length; i++){
						try{
							// Folders whose names start with an underscore or a dot are skipped
							// together with everything beneath them.
							if(
									fs[i].isDirectory() == true && 
									fs[i].getName().startsWith("_") == false && 
									fs[i].getName().startsWith(".") == false
							){
								// With maxdegree 3, a degree 3 folder still spawns degree 4 scans,
								// but those spawn nothing further.
								if(degree <= maxdegree){
									Thread t = new Thread(new bindFolderListRunnable(degree + 1, fs[i]));
									t.start();
								}
							}
							else if(
									fs[i].isFile() == true && 
									(
											fs[i].getName().trim().toLowerCase().endsWith(".bmp") == true || 
											fs[i].getName().trim().toLowerCase().endsWith(".png") == true || 
											fs[i].getName().trim().toLowerCase().endsWith(".jpg") == true
									)
							){
								// The first image in listFiles order becomes the folder's cover
								// picture.
								if(fFirst == null){
									fFirst = fs[i];
								}
								count++;
							}
						}
						catch(Exception e){
						}
					}
					
					// A folder with no images leaves fFirst null, so this call throws and the
					// catch records a failure, which keeps image-less folders out of the list.
					result = ResultDAL.success(count, fFirst.toString());
				}
				else{
					result = ResultDAL.defeat(1, "目录或文件不存在");
				}
			}
			catch(Exception e){
				result = ResultDAL.defeat(1, e.getMessage());
			}
			
			// Rows are added through hdMain rather than on the scanning thread, so oFolders and
			// the adapter are changed only there.
			hdMain.post(new Runnable(){
				@Override
				public void run() {
					try{
						// Only a success with a positive Code yields a row; success is built here
						// with count as its first argument.
						if(
								result.State == true && 
								result.Code > 0
						){
							Map<String, Object> oFolder = new HashMap<String, Object>();
							oFolder.put("folder", folder.toString());
							oFolder.put("foldername", folder.getName().trim());
							oFolder.put("imagecount", String.valueOf(count) + "张");
							oFolder.put("imagefile", result.Detail);
							oFolders.add(oFolder);
							fsaFolderList.notifyDataSetChanged();
						}
					} 
					catch(Exception e){
						hdMain.sendMessage(new MyResult(FolderSelectActivity.this, e).toMessage());
					}
				}
			});
		}
	};
	
	/**
	 * 刷新已选图片列表
	 * @throws Exception
	 */
	private void refreshChosedImageList()
			throws Exception{
		try{
			// Walks to the larger of the list size and the child count, pairing child i with path
			// i: with two paths and four children, children 0 and 1 are updated and children 2 and
			// 3 are hidden.
			for(int i = 0; i < chosedimagelist.size() || i < llChosedImageList.getChildCount(); i++){
				// An error in one slot is swallowed so the remaining slots are still updated.
				try{
					if(i < chosedimagelist.size()){
						if(i < llChosedImageList.getChildCount()){
							ImageView ivImage = (ImageView) llChosedImageList.getChildAt(i);
							// A child whose tag already equals the path keeps its bitmap, so
							// unchanged slots are not reloaded.
							if(
									ivImage.getTag() != null && 
									ivImage.getTag().toString().equals(chosedimagelist.get(i)) == true
							){
							}
							else{
								ivImage.setTag(chosedimagelist.get(i));
								
								ivImage.setImageBitmap(null);
								loadBitmap(chosedimagelist.get(i), 
										ivImage,
										UnitDAL.getPX(FolderSelectActivity.this, 60),
										0
								);
								// A hidden child has a null tag, so it never matches and is shown
								// again here when it is reused.
								ivImage.setVisibility(View.VISIBLE);
							}
						}
						else{
							ImageView ivImage = new ImageView(FolderSelectActivity.this);
							ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
							ivImage.setTag(chosedimagelist.get(i));
							ivImage.setOnClickListener(ChosedImageListItemOnClickListener);
							
							loadBitmap(chosedimagelist.get(i), 
									ivImage,
									UnitDAL.getPX(FolderSelectActivity.this, 60),
									0
							);
							
							// New thumbnails are 50 by 50 with a one-pixel margin, while bitmaps
							// are requested at the 60 size.
							LinearLayout.LayoutParams lllParam = new LinearLayout.LayoutParams(UnitDAL.getPX(FolderSelectActivity.this, 50), UnitDAL.getPX(FolderSelectActivity.this, 50));
							lllParam.setMargins(1, 1, 1, 1);
							
							llChosedImageList.addView(ivImage, lllParam);
						}
					}
					else{
						// Surplus children are hidden and untagged rather than removed, so later
						// growth of the list reuses them.
						ImageView ivImage = (ImageView) llChosedImageList.getChildAt(i);
						ivImage.setImageBitmap(null);
						ivImage.setTag(null);
						ivImage.setVisibility(View.GONE);
					}
				}
				catch(Exception ie){
				}
			}
			
			//重新定位到末尾
			for(int i = 0; i < chosedimagelist.size(); i++){
				try{
					// Scrolls right once per chosen image so the strip ends at the newest
					// thumbnail.
					hsvChosedImageList.arrowScroll(View.FOCUS_RIGHT);
					hsvChosedImageList.fullScroll(View.FOCUS_RIGHT);
				}
				catch(Exception ie){
				}
			}
			
			// Button states follow the list after each redraw.
			refreshStatus();
		}
		catch(Exception e){
			throw e;
		}
	}
	
	/**
	 * Overrides SimpleAdapter's row binding: each row is tagged with its folder path, text columns
	 * are filled, the cover image is loaded, and the folder click listener is attached.
	 */
	private class FolderSimpleAdapter extends SimpleAdapter{
		
		private Context context;
		private List<? extends Map<String, ?>> datas;
		private int resource;
		private String[] from;
		private int[] to;
		private LayoutInflater inflater;
		
		/**
		 * Constructor
		 * 
		 * @param context
		 *            The context where the View associated with this
		 *            SimpleAdapter is running
		 * @param datas
		 *            A List of Maps. Each entry in the List corresponds to one
		 *            row in the list. The Maps contain the data for each row,
		 *            and should include all the entries specified in "from"
		 * @param resource
		 *            Resource identifier of a view layout that defines the
		 *            views for this list item. The layout file should include
		 *            at least those named views defined in "to"
		 * @param from
		 *            A list of column names that will be added to the Map
		 *            associated with each node.
		 * @param to
		 *            The views that should display column in the "from"
		 *            parameter.
		 */
		public FolderSimpleAdapter(Context context, List<? extends Map<String, ?>> datas,
				int resource, String[] from, int[] to) {
			super(context, datas, resource, from, to);
			
			this.context = context;
			// Keeps the same list reference as oFolders, so rows appended there appear after
			// notifyDataSetChanged.
			this.datas = datas;
			this.resource = resource;
			this.from = from;
			this.to = to;
			
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;

			if (convertView == null) {
				view = inflater.inflate(resource, parent, false);
			} else {
				view = convertView;
			}
			
			// from[0] is the folder key, so each row's tag is its folder path.
			view.setTag(datas.get(position).get(from[0]).toString());

			for (int i = 0; i < to.length; i++) {
				try{
					// Skips a zero view id and any column without a matching key, which leaves the
					// folder column unbound.
					if(to[i] > 0 && from.length > i){
						if(datas.get(position).containsKey(from[i]) == true){
							if(view.findViewById(to[i]) instanceof TextView){
								((TextView)view.findViewById(to[i])).setText(datas.get(position).get(from[i]).toString());
							}
							else if(view.findViewById(to[i]) instanceof ImageView){
								ImageView ivMain = (ImageView) view.findViewById(to[i]);
								
								// Resets to a stock gallery icon first, so a recycled row does not
								// keep showing the previous folder's picture.
								ivMain.setImageResource(android.R.drawable.ic_menu_gallery);
								
								loadBitmap(datas.get(position).get(from[i]).toString(), 
										ivMain,
										UnitDAL.getPX(context, 60),
										0
								);
							}
						}
					}
				}
				catch(Exception e){
				}
			}
			
			view.setOnClickListener(FolderItemOnClickListener);
			return view;
		}
	}
	
}
