/*
 * Runs a background loop that sleeps ten seconds between passes, takes the oldest pending upload
 * record of the signed-in customer from the local SQLite table, and hands it to an AsyncTask
 * chosen by the record's type. That task sends the record's local pictures, voice, video cover and
 * video to the server in Base64 chunks, stores each returned tag on the record and persists the
 * record after every piece, then submits the record through a type-specific server call and marks
 * it no longer pending. The public flag gates the loop: execute clears it when it launches a task,
 * and the task sets it back when it finishes, is cancelled or handles a reset, so the next record
 * is only taken after that. The reset request, the Wi-Fi-only switches and the failure counter are
 * fields of the outer object that the inner task classes read and write directly.
 */
package com.galtedex.project.music.teacher.backservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.cj5260.common.control.SinkingView;
import com.cj5260.common.dal.FileDAL;
import com.cj5260.common.dal.NetDAL;
import com.galtedex.project.music.teacher.MainActivity;
import com.galtedex.project.music.teacher.MainService;
import com.galtedex.project.music.teacher.mine.SetActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyApplication;
import lib.dal.business.client.CTaskDAL;
import lib.dal.business.server.SActivityDAL;
import lib.dal.business.server.SMediaDAL;
import lib.dal.business.server.SSubjectDAL;
import lib.dal.business.server.STaskDAL;
import lib.dal.table.MUCTaskSpotDAL;
import lib.model.business.Global;
import lib.model.business.extend.MyResult;
import lib.model.table.MUCTaskSpot;

import org.json.JSONObject;

public class UploadThread implements Runnable {
	/**
	 * run keeps looping only while the executing thread is this one, so stopThread ends the loop
	 * by setting it to null.
	 */
	private volatile Thread runner; //让程序可以直接对线程进行调度
	private Context context = null;
	/**
	 * Set by reset() and polled in the finally blocks of the tasks' retry and chunk loops, where
	 * it throws to abandon the current record; doInBackground then clears it and sets flag back to
	 * true.
	 */
	private volatile boolean reset = false;
	/**
	 * True when no upload task is in progress. execute only queries and launches while it is true
	 * and sets it false before starting a task; onPostExecute, onCancelled or the reset handling
	 * in doInBackground set it true again.
	 */
	public volatile boolean flag = true;
	/**
	 * Chunk size in bytes per upload request. Example: a 40000-byte file is sent as 16384 bytes at
	 * offset 0, 16384 at 16384, then the remaining 7232 at 32768.
	 */
	protected long lgSpan = 16384L;
	/**
	 * Milliseconds slept before most server calls, 100 ms.
	 */
	protected int intSleep = 100;
	/**
	 * Pause in milliseconds, one minute, before retrying after a failed call.
	 */
	protected int intDefeatSleep = 1000 * 60;
	/**
	 * One-hour pause taken instead of the one-minute pause once intDefeatCount has reached
	 * intDefeatMaxCount; the count then restarts at 0.
	 */
	protected int intDefeatLongSleep = 1000 * 60 * 60;
	/**
	 * Failure count shared by every chunk and by-URL upload of all tasks, since they all use this
	 * outer field; it is cleared only after the long pause, never on success.
	 */
	protected int intDefeatCount = 0;
	protected int intDefeatMaxCount = 10;
	
	/**
	 * Master switch: each per-media switch below only pauses uploading when this one is also true.
	 * Example: limitinwifi true with picturebylimitinwifi false still sends pictures without
	 * Wi-Fi.
	 */
	private volatile boolean limitinwifi = false;///仅WiFi环境下才允许上传
	private volatile boolean picturebylimitinwifi = false;///仅WiFi环境下上传图片
	private volatile boolean voicebylimitinwifi = false;///仅WiFi环境下上传语音
	private volatile boolean videobylimitinwifi = false;///仅WiFi环境下上传视频
	
	/**
	 * Keeps the context, which execute and the tasks cast to MainService, and loads the four Wi-Fi
	 * switches from the private "upload" preferences, each defaulting to false; a failure is only
	 * printed.
	 */
	public UploadThread(Context icontext){ //构造函数
		try{
			context = icontext;
			SharedPreferences spSetting = icontext.getSharedPreferences("upload", Context.MODE_PRIVATE);
			///初始化仅WiFi环境下才允许上传
			limitinwifi = spSetting.getBoolean("limitinwifi", false);
			///初始化图片在仅WiFi情况下上传
			picturebylimitinwifi = spSetting.getBoolean("picturebylimitinwifi", false);
			///初始化语音在仅WiFi情况下上传
			voicebylimitinwifi = spSetting.getBoolean("voicebylimitinwifi", false);
			///初始化视频在仅WiFi情况下上传
			videobylimitinwifi = spSetting.getBoolean("videobylimitinwifi", false);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Asks the running task to abandon its record at its next check; the loop keeps running.
	 * Pieces already persisted keep their tags, and the record only leaves the pending query when
	 * commit stores MU_Inure 0.
	 */
	public void reset(){
		reset = true;
	}
	
	///仅WiFi环境下才允许上传
	public void setLimitInWifi(boolean bLimit){
		// The switches are volatile, so a task already waiting or uploading sees a new value at
		// its next Wi-Fi check.
		limitinwifi = bLimit;
	}
	
	///仅WiFi环境下上传图片
	public void setPictureByLimitInWifi(boolean bLimit){
		picturebylimitinwifi = bLimit;
	}
	
	///仅WiFi环境下上传语音
	public void setVoiceByLimitInWifi(boolean bLimit){
		voicebylimitinwifi = bLimit;
	}
	
	///仅WiFi环境下上传视频
	public void setVideoByLimitInWifi(boolean bLimit){
		videobylimitinwifi = bLimit;
	}
	
	/**
	 * Creates and starts a thread only when none is registered, so repeated calls do not start a
	 * second loop; synchronized with stopThread so checking and assigning runner cannot
	 * interleave.
	 */
	public synchronized void startThread(){ //启动线程
		if (runner == null){
			runner = new Thread(this); //把this线程交给现在运行的线程，其实就是自己。
			runner.start(); //start()执行线程的初始化动作，然后执行run()方法。
		}
	}
	
	public synchronized void stopThread(){ //停止线程
		if (runner != null){
			// Clearing runner before interrupting makes the loop's identity check fail on its next
			// pass; the interrupt wakes the ten-second sleep early, run's catch swallows the
			// InterruptedException, and the loop exits. An uploader task already running is not
			// stopped by this.
			Thread moribund = runner;
			runner = null;
			moribund.interrupt(); //抛出中断异常。这个语面在sleep()的状态下能中断。所以不能再处理时间过长的同步上执行。否则不能中断。
		}
	}
	
	public void run(){ //入口
		while (Thread.currentThread() == runner){ //检查当前线程是否是启动的线程
			try{
				Thread.sleep(1000 * 10); //线程被中断时这句语句会抛出中断异常。
				
				// Any exception from the sleep or from execute is swallowed, so a failed pass only
				// delays the next attempt by another ten seconds.
				this.execute();
			}
			catch (Exception ex){}
		}
	}
	
	///遍历执行
	private void execute()throws Exception{
		try{
			// Logged on every pass, before the gate below, so the log shows whether a task is
			// running and which customer is signed in.
			Log.i(context.getClass().getName() + "execute", "flag:" + String.valueOf(flag) + ";" +
					"CustomerType:" + ((MainService)context).getCustomerType() + ";" +
					"CustomerID:" + ((MainService)context).getCustomerID());
			
			// Nothing is queried while a task is running (flag false) or while no customer is
			// signed in (empty type, or an ID that is empty or "0").
			if (flag == true){
				if (!(((MainService)context).getCustomerType().equals("") ||
						((MainService)context).getCustomerID().equals("") ||
						((MainService)context).getCustomerID().equals("0"))){
					
					boolean blDistinct = false;
					// Pending records are those with MU_Effect 1 and MU_Inure 1 owned by the
					// current customer; commit sets MU_Inure to 0 at its end, which drops the
					// record from this query.
					String strWhere = "MU_Effect = ? and MU_Inure = ? and MU_AppendUserID = ?";
					// The owner key is a role digit, an underscore and the customer ID: admin 0,
					// teacher 1, student 2, parent 3, any other type 0. Example: a teacher with ID
					// 42 gives "1_42".
					String[] strWheres = new String[]{"1",
							"1",
							(((MainService)context).getCustomerType().equals("admin") ? "0" :
								(((MainService)context).getCustomerType().equals("teacher") ? "1" :
									(((MainService)context).getCustomerType().equals("student") ? "2" :
										(((MainService)context).getCustomerType().equals("parent") ? "3" : "0")))) + "_" +
							((MainService)context).getCustomerID()
					};
					String strGroupBy = "";
					String strHaving = "";
					// Oldest append time first, with intStart 0 and intCount 1 asking for a single
					// record per pass, so records are sent in the order they were appended.
					String strOrderBy = "MU_AppendTime ASC";
					int intStart = 0;
					int intCount = 1;
					SQLiteDatabase sqlDB = ((MainService)context).getDB().getReadableDatabase();
					ArrayList<MUCTaskSpot> modelMUCTaskSpots = MUCTaskSpotDAL.getByWhere(sqlDB, blDistinct, strWhere, strWheres, strGroupBy, strHaving, strOrderBy, intStart, intCount);
					
					Log.i(context.getClass().getName() + "execute", "MUCTaskSpot:" + String.valueOf(modelMUCTaskSpots.size()));
					
					for (MUCTaskSpot modelMucTaskSpot : modelMUCTaskSpots){
						try{
							if (modelMucTaskSpot._MU_Type.equals("spot")){ //微讯
								Log.i(context.getClass().getName() + "execute", "SpotUploader:" + modelMucTaskSpot._MU_ID);
								
								// SpotUploader is an inner class, so it also reads this object's
								// reset, Wi-Fi switches and retry counters; passing this as parent
								// gives it the flag to restore when it ends.
								SpotUploader spotUploader = new SpotUploader(context, this);
								flag = false;
								
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){ //API 11起使用线程池并发执行
									// The task runs on an AsyncTask background thread, so execute
									// returns at once and the loop goes back to sleeping while the
									// upload proceeds.
									spotUploader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, modelMucTaskSpot);
								}
								else{
									spotUploader.execute(modelMucTaskSpot);
								}
								break;
							}
							else if (modelMucTaskSpot._MU_Type.equals("calltheroll")){ //点名
								Log.i(context.getClass().getName() + "execute", "CallTheRollUploader:" + modelMucTaskSpot._MU_ID);
								
								CallTheRollUploader callTheRollUploader = new CallTheRollUploader(context, this);
								flag = false;
								
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){ //API 11起使用线程池并发执行
									callTheRollUploader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, modelMucTaskSpot);
								}
								else{
									callTheRollUploader.execute(modelMucTaskSpot);
								}
								break;
							}
							else if (modelMucTaskSpot._MU_Type.equals("homework")){ //递交作业
								Log.i(context.getClass().getName() + "execute", "HomeworkUploader:" + modelMucTaskSpot._MU_ID);
								
								HomeworkUploader homeworkUploader = new HomeworkUploader(context, this);
								flag = false;
								
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){ //API 11起使用线程池并发执行
									homeworkUploader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, modelMucTaskSpot);
								}
								else{
									homeworkUploader.execute(modelMucTaskSpot);
								}
								break;
							}
							else if (modelMucTaskSpot._MU_Type.equals("homeworkreply")){ //批改作业
								Log.i(context.getClass().getName() + "execute", "HomeworkReplyUploader:" + modelMucTaskSpot._MU_ID);
								
								HomeworkReplyUploader homeworkReplyUploader = new HomeworkReplyUploader(context, this);
								flag = false;
								
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){ //API 11起使用线程池并发执行
									homeworkReplyUploader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, modelMucTaskSpot);
								}
								else{
									homeworkReplyUploader.execute(modelMucTaskSpot);
								}
								break;
							}
							else if (modelMucTaskSpot._MU_Type.equals("activity")){ //活动资讯
								Log.i(context.getClass().getName() + "execute", "ActivityUploader:" + modelMucTaskSpot._MU_ID);
								
								ActivityUploader activityUploader = new ActivityUploader(context, this);
								flag = false;
								
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){ //API 11起使用线程池并发执行
									activityUploader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, modelMucTaskSpot);
								}
								else{
									activityUploader.execute(modelMucTaskSpot);
								}
								break;
							}
						}
						catch (Exception e){
						}
					}
				}
			}
		}
		catch (Exception e){
			// Rethrown to run, whose catch swallows it.
			throw e;
		}
	}
	
	/**
	 * Background task for one record: doInBackground resolves a "C" reference in _MU_ExtendID1,
	 * then runs uploadPicture, uploadVoice, uploadVideoCover, uploadVideo and commit in that
	 * order. Each step publishes [record ID, percent] progress in its own band (1–20, 21–40,
	 * 41–60, 61–80, then 90–100), and subclasses override commit to call a different server
	 * method.
	 */
	public class SpotUploader extends AsyncTask<Object, Integer, Object>{
		protected UploadThread parent = null;
		protected Context context = null;
		
		public SpotUploader(){
		}
		
		public SpotUploader(Context icontext, UploadThread iparent){
			context = icontext;
			parent = iparent;
    	}
		
		@Override
		protected final void onPreExecute(){
		}
		
		//后台执行，比较耗时的操作都可以放在这里。注意这里不能直接操作UI。此方法在后台线程执行，完成任务的主要工作，通常需要较长的时间。在执行过程中可以调用 publishProgress(Progress…) 来更新任务的进度。
		@Override
		protected Object doInBackground(Object... params){
			Object result = null;
			
			// A null argument array means no record: only the reset handshake runs and the result
			// stays null, so onPostExecute only restores flag.
			if (params == null){
				if (reset){
					reset = false;
					parent.flag = true;
				}
				result = null;
			}
			else{
				try{
					if (params.length > 0){
						if (params[0] instanceof MUCTaskSpot){
							MUCTaskSpot model = (MUCTaskSpot)params[0];
							
							// A value starting with "C" points at another local record by its ID
							// once every "C" is removed (e.g. "C15" looks up "15"). It is replaced
							// by that record's _MU_ExtendID9, where commit stores the server
							// event_id, or by "0" when the record is missing or that field is
							// empty. Records are taken oldest first, so a referenced record
							// appended earlier has already been taken.
							if (model._MU_ExtendID1.startsWith("C")){
								SQLiteDatabase sqlDB = ((MainService)context).getDB().getReadableDatabase();
								MUCTaskSpot modelTMP = MUCTaskSpotDAL.getByID(sqlDB, model._MU_ExtendID1.replace("C", ""));

								if (modelTMP == null || (modelTMP != null && modelTMP._MU_ExtendID9.equals(""))){
									model._MU_ExtendID1 = "0";
									model.MU_ExtendID1 = "0";
								}
								else{
									model._MU_ExtendID1 = modelTMP._MU_ExtendID9;
									model.MU_ExtendID1 = modelTMP._MU_ExtendID9;
								}
							}
							
							///上传图片
							uploadPicture(model);
							
							///上传声音
							uploadVoice(model);
							
							///上传视频封面
							uploadVideoCover(model);
							
							///上传视频
							uploadVideo(model);
							
							///提交
							commit(model);
							
							// Only a run that gets through commit returns the record; any
							// exception, including the one thrown for reset, leaves result null
							// and onPostExecute then skips the view cleanup.
							result = params[0];
						}
					}
				}
				catch (Exception e){
				}
				finally{
					// Consumes the reset request here so the next record starts without it, and
					// restores flag; onPostExecute sets flag again afterwards.
					if (reset){
						reset = false;
						parent.flag = true;
					}
				}
			}
			
			return result;
		}
		
		@Override
		protected final void onProgressUpdate(Integer... values){
			// values[0] is the record ID and values[1] the percent. Every SinkingView tagged with
			// the ID in each live activity gets percent/100 (e.g. 45 becomes 0.45); -1, published
			// while waiting for Wi-Fi, suspends the view instead. Errors are ignored per activity
			// and per view so one failure does not stop the rest.
			if (values.length > 1){
				try{
					// activitys holds weak references, so an activity already collected returns
					// null from get() and is skipped.
					for (WeakReference<MyActivity> wrActivty : MyApplication.getInstance().activitys){
						try{
							if (wrActivty != null){
								if (wrActivty.get() != null){
									if (wrActivty.get().svImages != null &&
											wrActivty.get().svImages.size() > 0){
										for (SinkingView sinkingView : wrActivty.get().svImages){
											try{
												if (sinkingView.getTag() != null &&
														sinkingView.getTag().equals(String.valueOf(values[0]))){
													
													if (values[1] >= 0){
														sinkingView.setPercent(Float.valueOf(values[1]) / 100);
													}
													else{
														sinkingView.suspend();
													}
												}
											}
											catch (Exception e){
											}
										}
									}
								}
							}
						}
						catch (Exception e){
						}
					}
				}
				catch (Exception e){
				}
			}
		}

    	///将后台执行的结果显示到UI线程上
		@Override
		protected final void onPostExecute(Object result){
			// On success clears the record's SinkingViews and has MainActivity or SetActivity
			// refresh their upload warning; flag is restored in every case so the loop can take
			// the next record.
			if (result instanceof MUCTaskSpot){
				try{
					for (WeakReference<MyActivity> wrActivty : MyApplication.getInstance().activitys){
						try{
							if (wrActivty != null){
								if (wrActivty.get() != null){
									if (wrActivty.get().svImages != null &&
											wrActivty.get().svImages.size() > 0){
										for (SinkingView sinkingView : wrActivty.get().svImages){
											try{
												if (sinkingView.getTag() != null &&
														sinkingView.getTag().equals(((MUCTaskSpot)result)._MU_ID)){
													sinkingView.clear();
												}
											}
											catch (Exception e){
											}
										}
									}
								}
								
								if (wrActivty != null){
									if (wrActivty.get() != null){
										// Only MainActivity and SetActivity get refreshUploadWarn;
										// other activities only have their views cleared.
										if (wrActivty.get() instanceof MainActivity){
											((MainActivity)wrActivty.get()).refreshUploadWarn();
										}
										else if (wrActivty.get() instanceof SetActivity){
											((SetActivity)wrActivty.get()).refreshUploadWarn();
										}
									}
								}
							}
						}
						catch (Exception e){
						}
					}
				}
				catch (Exception e){
				}
			}
			
			parent.flag = true;
		}

		///取消任务的时候，在UI线程被调用
		@Override
		protected final void onCancelled(){
			// Restores flag so a cancelled task does not keep the loop from taking more records.
			super.onCancelled();
			
			parent.flag = true;
		}
		
		///上传图片
		protected void uploadPicture(MUCTaskSpot model)throws Exception{
			// Sends every listed picture that has no tag yet, persisting the record after each
			// one, then publishes 20 whether or not there were pictures.
			try{
				Log.i(context.getClass().getName() + "execute", "uploadPicture:" + model._MU_ID +
						";" + "Pictures:" + model._MU_Pictures);
				
				if (!model._MU_Pictures.equals("")){
					//picture client image not is url
					
					String[] strPictures = model._MU_Pictures.split(",");
					String[] strPictureTags = model._MU_PictureTags.split(",");
					
					// _MU_Pictures lists local paths and _MU_PictureTags the server tags already
					// obtained, comma-separated and matched by position. The next picture is at
					// index tag-count, or tag-count minus 1 when the last tag is blank, because
					// "".split(",") yields one empty element. Example with "a,b,c" and no tags:
					// [""] gives index 0; after a, "tagA" gives 1; after b, 2; after c there are
					// three tags and the loop ends.
					while (strPictureTags.length < strPictures.length ||
							strPictureTags[strPictureTags.length - 1].trim().equals("")){
						try{
							File file = new File(strPictures[strPictureTags[strPictureTags.length - 1].trim().equals("") ? strPictureTags.length - 1 : strPictureTags.length]);
							
							if (file.exists()){
								long lgPosition = 0L;
								long lgSize = file.length();
								MyResult myResult = null;
								
								// Asks the server for an upload tag for a file of lgSize bytes,
								// repeating until State is true; each retry after the first waits
								// intDefeatSleep (one minute) plus intSleep. Progress 1 is
								// published first as an indeterminate start.
								do{
									try{
										//indetermine
										publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 1});
										
										if (myResult != null){
											Thread.sleep(intDefeatSleep);
										}
										
										Thread.sleep(intSleep);
										myResult = SMediaDAL.preuploadTaskPicture(context, lgSize);
									}
									catch (Exception e){
									}
									finally{
										// Checked in finally so a reset request aborts even while
										// retrying.
										if (reset){
											throw(new Exception());
										}
									}
								}
								while (!myResult.State);
								
								// The tag from the successful reply identifies this file in every
								// chunk call and is later appended to MU_PictureTags.
								String strPictureTag = myResult.Detail;
								
								while (lgPosition < lgSize){
									try{
										byte[] bFile = null;
										
										// Reads a full lgSpan chunk while one fits before the end,
										// otherwise only the remainder.
										if (lgPosition + lgSpan < lgSize){
											bFile = FileDAL.read(strPictures[strPictureTags[strPictureTags.length - 1].trim().equals("") ? strPictureTags.length - 1 : strPictureTags.length], lgPosition, lgSpan);
										}
										else{
											bFile = FileDAL.read(strPictures[strPictureTags[strPictureTags.length - 1].trim().equals("") ? strPictureTags.length - 1 : strPictureTags.length], lgPosition, lgSize - lgPosition);
										}
										
										// Each chunk is encoded on its own with Base64.DEFAULT and
										// sent as text.
										String strData = Base64.encodeToString(bFile, Base64.DEFAULT);
										
										// Waits in ten-second steps, publishing -1 so the views
										// show a pause, while both limitinwifi and
										// picturebylimitinwifi are on and Wi-Fi is not active; the
										// chunk already read is sent once the wait ends.
										while (limitinwifi && picturebylimitinwifi && !NetDAL.isWifiActive(context)){
											try{
												//pause
												Log.i(context.getClass().getName() + "execute", "uploadPicture:" + model._MU_ID +
														";" + "Pictures:" + model._MU_Pictures + ";" + "state:pause");
												publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), -1});
												
												Thread.sleep(1000 * 10);
											}
											catch (Exception e){
											}
											finally{
												if (reset){
													throw(new Exception());
												}
											}
										}
										
										Log.i(context.getClass().getName() + "execute", "uploadPicture:" + model._MU_ID +
												";" + "Pictures:" + model._MU_Pictures +
												";" + "position:" + String.valueOf(lgPosition) +
												";" + "length:" + String.valueOf(bFile.length));
										myResult = SMediaDAL.uploadTaskPicture(context, strPictureTag, lgPosition, bFile.length, strData);
										
										// On success the position advances by the byte count the
										// server returns in Detail, not by bFile.length; on
										// failure the same offset is resent after one minute, or
										// after an hour once intDefeatCount has reached
										// intDefeatMaxCount (10).
										if (myResult.State){
											lgPosition += Long.valueOf(myResult.Detail);
										}
										else{
											if (intDefeatCount >= intDefeatMaxCount){
												Thread.sleep(intDefeatLongSleep);
												intDefeatCount = 0;
											}
											else{
												intDefeatCount ++;
												Thread.sleep(intDefeatSleep);
											}
										}
									}
									catch (Exception e){
									}
									finally{
										if (reset){
											throw(new Exception());
										}
										
										//当前图片序号（从1开始）
										int intIndex = (strPictureTags[strPictureTags.length - 1].trim().equals("") ? strPictureTags.length - 1 : strPictureTags.length) + 1;
										Log.i(context.getClass().getName() + "execute", "uploadPicture:" + model._MU_ID +
												";" + "Pictures:" + model._MU_Pictures +
												";" + "state:" + String.valueOf(intIndex * lgPosition / strPictures.length / lgSize) + "%");
										// Picture progress spread over 1–18: 17 × position ×
										// picture number / picture count / size + 1, in
										// whole-number arithmetic. Example: second of two
										// pictures, 20000 of 40000 bytes sent: 17×20000×2/2/40000
										// = 8, giving 9.
										publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), (int)(17 * lgPosition * intIndex / strPictures.length / lgSize) + 1});
									}
								}
								
								// Appends the new tag to MU_PictureTags, with a comma unless it is
								// empty, then writes the record through modifyCTaskSpot until
								// State is true, publishing 19 on each try.
								if (!model.MU_PictureTags.equals("")){
									model.MU_PictureTags += ",";
								}
								model.MU_PictureTags += strPictureTag;
								
								myResult = null;
								
								do{
									try{
										//completed
										publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 19});
										
										if (myResult != null){
											Thread.sleep(intDefeatSleep);
										}
										
										Thread.sleep(intSleep);
										myResult = CTaskDAL.modifyCTaskSpot(model._MU_ModifyUserID, model._MU_ModifyIP, model._MU_ModifyMAC, model);
									}
									catch (Exception e){
									}
									finally{
										if (reset){
											throw(new Exception());
										}
									}
								}
								while (!myResult.State);
								
								if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
									String strStartPath = Environment.getExternalStorageDirectory().toString() + Global.strFilePath;
									String strPath = strPictureTag.substring(0, strPictureTag.lastIndexOf("/") + "/".length()).replace("http://", "").replace("/", File.separator);
									String strFile = strPictureTag.substring(strPictureTag.lastIndexOf("/") + "/".length()) + ".tmp";
									
									String strLocalFile = strStartPath + strPath + strFile;
									
									try{
										File fileLocal = new File(strLocalFile);
										
										if (!fileLocal.exists()){
											FileDAL.copy(strPictures[strPictureTags[strPictureTags.length - 1].trim().equals("") ? strPictureTags.length - 1 : strPictureTags.length], strLocalFile);
										}
									}
									catch (Exception e){
									}
									finally{
										if (reset){
											throw(new Exception());
										}
									}
								}
								
								// Refreshes _MU_PictureTags and the split list, which drive the
								// loop condition and the index, so the next pass picks the next
								// picture.
								model._MU_PictureTags = model.MU_PictureTags;
								strPictureTags = model.MU_PictureTags.split(",");
							}
							else{
								// A missing file stops the whole picture loop; the record still
								// goes on to the other media and commit.
								break;
							}
						}
						catch (Exception e){
						}
						finally{
							// Each enclosing catch swallows the reset exception, but every
							// enclosing finally checks reset again and rethrows, so the request
							// climbs to doInBackground, which clears it.
							if (reset){
								throw(new Exception());
							}
						}
					}
				}
				
				//completed
				publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 20});
			}
			catch (Exception e){
				throw e;
			}
		}
		
		///上传声音
		protected void uploadVoice(MUCTaskSpot model)throws Exception{
			try{
				// Runs only when a voice path is set and no voice tag is stored yet, so a voice
				// already tagged is not sent again. Progress runs 21 to 38 during the chunks, 39
				// while persisting, 40 at the end.
				if (!model._MU_Voice.equals("") &&
						model._MU_VoiceTag.equals("")){
					//voice client voice not is url
					
					String strVoice = model._MU_Voice;
					File file = new File(strVoice);
					
					if (file.exists()){
						long lgPosition = 0L;
						long lgSize = file.length();
						MyResult myResult = null;
						
						// Same tag request as for pictures, publishing 21; unlike there, no
						// intSleep precedes this call.
						do{
							try{
								//indetermine
								publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 21});
								
								if (myResult != null){
									Thread.sleep(intDefeatSleep);
								}
								
								myResult = SMediaDAL.preuploadTaskVoice(context, lgSize);
							}
							catch (Exception e){
							}
							finally{
								if (reset){
									throw(new Exception());
								}
							}
						}
						while (!myResult.State);
						
						String strVoiceTag = myResult.Detail;
						
						while (lgPosition < lgSize){
							try{
								byte[] bFile = null;
								
								if (lgPosition + lgSpan < lgSize){
									bFile = FileDAL.read(strVoice, lgPosition, lgSpan);
								}
								else{
									bFile = FileDAL.read(strVoice, lgPosition, lgSize - lgPosition);
								}
								
								String strData = Base64.encodeToString(bFile, Base64.DEFAULT);
								
								// Pauses only when both limitinwifi and voicebylimitinwifi are on
								// and Wi-Fi is not active.
								while (limitinwifi && voicebylimitinwifi && !NetDAL.isWifiActive(context)){
									try{
										//pause
										publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), -1});
										
										Thread.sleep(1000 * 10);
									}
									catch (Exception e){
									}
									finally{
										if (reset){
											throw(new Exception());
										}
									}
								}
								
								myResult = SMediaDAL.uploadTaskVoice(context, strVoiceTag, lgPosition, bFile.length, strData);
								
								if (myResult.State){
									lgPosition += Long.valueOf(myResult.Detail);
								}
								else{
									if (intDefeatCount >= intDefeatMaxCount){
										Thread.sleep(intDefeatLongSleep);
										intDefeatCount = 0;
									}
									else{
										intDefeatCount ++;
										Thread.sleep(intDefeatSleep);
									}
								}
							}
							catch (Exception e){
							}
							finally{
								if (reset){
									throw(new Exception());
								}
								
								// Example: 8192 of 32768 bytes sent gives 21 + 17×8192/32768 = 21
								// + 4 = 25; a finished file gives 38.
								publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 21 + (int)(17 * lgPosition / lgSize)});
							}
						}
						
						// MU_VoiceTag is set before persisting, and _MU_VoiceTag, which commit
						// sends, is copied from it only after the write and the local copy.
						model.MU_VoiceTag = strVoiceTag;
						
						myResult = null;
						
						do{
							try{
								//completed
								publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 39});
								
								if (myResult != null){
									Thread.sleep(intDefeatSleep);
								}
								
								Thread.sleep(intSleep);
								myResult = CTaskDAL.modifyCTaskSpot(model._MU_ModifyUserID, model._MU_ModifyIP, model._MU_ModifyMAC, model);
							}
							catch (Exception e){
							}
							finally{
								if (reset){
									throw(new Exception());
								}
							}
						}
						while (!myResult.State);
						
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
							String strStartPath = Environment.getExternalStorageDirectory().toString() + Global.strFilePath;
							String strPath = strVoiceTag.substring(0, strVoiceTag.lastIndexOf("/") + "/".length()).replace("http://", "").replace("/", File.separator);
							String strFile = strVoiceTag.substring(strVoiceTag.lastIndexOf("/") + "/".length()) + ".tmp";
							
							String strLocalFile = strStartPath + strPath + strFile;
							
							try{
								File fileLocal = new File(strLocalFile);
								
								if (!fileLocal.exists()){
									FileDAL.copy(strVoice, strLocalFile);
								}
							}
							catch (Exception e){
							}
						}
						
						model._MU_VoiceTag = model.MU_VoiceTag;
					}
				}
				
				//completed
				publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 40});
			}
			catch (Exception e){
				throw e;
			}
		}
		
		///上传视频封面
		protected void uploadVideoCover(MUCTaskSpot model)throws Exception{
			try{
				if (!model._MU_VideoCover.equals("") &&
						model._MU_VideoCoverTag.equals("")){
					String strVideoCover = model._MU_VideoCover;
					String strVideoCoverTag = "";
					MyResult myResult;
					
					if (strVideoCover.startsWith("http://")){
						///pc img

						myResult = null;
						
						do{
							try{
								//indetermine
								publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 41});
								
								// By-URL retries use the shared counter: one minute per failure,
								// an hour once it has reached ten, then the count restarts.
								if (myResult != null){
									if (intDefeatCount >= intDefeatMaxCount){
										Thread.sleep(intDefeatLongSleep);
										intDefeatCount = 0;
									}
									else{
										intDefeatCount ++;
										Thread.sleep(intDefeatSleep);
									}
								}
								
								Thread.sleep(intSleep);
								myResult = SMediaDAL.uploadTaskPictureByUrl(context, strVideoCover);
							}
							catch (Exception e){
							}
							finally{
								if (reset){
									throw(new Exception());
								}
							}
						}
						while (!myResult.State);
						
						strVideoCoverTag = myResult.Detail;
					}
					else{
						///local img
						
						File file = new File(strVideoCover);
						
						// If the local file is missing, strVideoCoverTag stays empty and that
						// empty tag is what gets persisted below.
						if (file.exists()){
							long lgPosition = 0L;
							long lgSize = file.length();
							myResult = null;
							
							do{
								try{
									//indetermine
									publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 41});
									
									if (myResult != null){
										Thread.sleep(intDefeatSleep);
									}
									
									Thread.sleep(intSleep);
									myResult = SMediaDAL.preuploadTaskPicture(context, lgSize);
								}
								catch (Exception e){
								}
								finally{
									if (reset){
										throw(new Exception());
									}
								}
							}
							while (!myResult.State);
							
							strVideoCoverTag = myResult.Detail;
							
							while (lgPosition < lgSize){
								try{
									byte[] bFile = null;
									
									if (lgPosition + lgSpan < lgSize){
										bFile = FileDAL.read(strVideoCover, lgPosition, lgSpan);
									}
									else{
										bFile = FileDAL.read(strVideoCover, lgPosition, lgSize - lgPosition);
									}
									
									String strData = Base64.encodeToString(bFile, Base64.DEFAULT);
									
									while (limitinwifi && picturebylimitinwifi && !NetDAL.isWifiActive(context)){
										try{
											//pause
											publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), -1});
											
											Thread.sleep(1000 * 10);
										}
										catch (Exception e){
										}
										finally{
											if (reset){
												throw(new Exception());
											}
										}
									}
									
									myResult = SMediaDAL.uploadTaskPicture(context, strVideoCoverTag, lgPosition, bFile.length, strData);
									
									if (myResult.State){
										lgPosition += Long.valueOf(myResult.Detail);
									}
									else{
										if (intDefeatCount >= intDefeatMaxCount){
											Thread.sleep(intDefeatLongSleep);
											intDefeatCount = 0;
										}
										else{
											intDefeatCount ++;
											Thread.sleep(intDefeatSleep);
										}
									}
								}
								catch (Exception e){
								}
								finally{
									if (reset){
										throw(new Exception());
									}
									
									// Example: half of the cover sent gives 41 + 17/2 = 41 + 8 =
									// 49.
									publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 41 + (int)(17 * lgPosition / lgSize)});
								}
							}
						}
					}
					
					model.MU_VideoCoverTag = strVideoCoverTag;
					
					myResult = null;
					
					do{
						try{
							//completed
							publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 59});
							
							if (myResult != null){
								Thread.sleep(intDefeatSleep);
							}
							
							Thread.sleep(intSleep);
							myResult = CTaskDAL.modifyCTaskSpot(model._MU_ModifyUserID, model._MU_ModifyIP, model._MU_ModifyMAC, model);
						}
						catch (Exception e){
						}
						finally{
							if (reset){
								throw(new Exception());
							}
						}
					}
					while (!myResult.State);
					
					// Only a local cover is copied into external storage; a URL cover has no local
					// source file.
					if (!strVideoCover.startsWith("http://")){
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
							///local img
							
							String strStartPath = Environment.getExternalStorageDirectory().toString() + Global.strFilePath;
							String strPath = strVideoCoverTag.substring(0, strVideoCoverTag.lastIndexOf("/") + "/".length()).replace("http://", "").replace("/", File.separator);
							String strFile = strVideoCoverTag.substring(strVideoCoverTag.lastIndexOf("/") + "/".length()) + ".tmp";
							
							String strLocalFile = strStartPath + strPath + strFile;
							
							try{
								File fileLocal = new File(strLocalFile);
								
								if (!fileLocal.exists()){
									FileDAL.copy(strVideoCover, strLocalFile);
								}
							}
							catch (Exception e){
							}
						}
					}
					
					model._MU_VideoCoverTag = model.MU_VideoCoverTag;
				}
				
				//completed
				publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 60});
			}
			catch (Exception e){
				throw e;
			}
		}
		
		///上传视频
		protected void uploadVideo(MUCTaskSpot model)throws Exception{
			try{
				if (!model._MU_Video.equals("") &&
						model._MU_VideoTag.equals("")){
					String strVideo = model._MU_Video;
					String strVideoTag = "";
					MyResult myResult;
					
					if (strVideo.startsWith("http://")){
						///pc video

						myResult = null;
						
						do{
							try{
								//indetermine
								publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 61});
								
								if (myResult != null){
									if (intDefeatCount >= intDefeatMaxCount){
										Thread.sleep(intDefeatLongSleep);
										intDefeatCount = 0;
									}
									else{
										intDefeatCount ++;
										Thread.sleep(intDefeatSleep);
									}
								}
								
								Thread.sleep(intSleep);
								myResult = SMediaDAL.uploadTaskVideoByUrl(context, strVideo);
							}
							catch (Exception e){
							}
							finally{
								if (reset){
									throw(new Exception());
								}
							}
						}
						while (!myResult.State);
						
						strVideoTag = myResult.Detail;
					}
					else if (strVideo.startsWith("@")){
						///local but different PC Video
						
						myResult = null;
						
						do{
							try{
								//indetermine
								publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 61});
								
								if (myResult != null){
									if (intDefeatCount >= intDefeatMaxCount){
										Thread.sleep(intDefeatLongSleep);
										intDefeatCount = 0;
									}
									else{
										intDefeatCount ++;
										Thread.sleep(intDefeatSleep);
									}
								}
								
								Thread.sleep(intSleep);
								myResult = SMediaDAL.uploadTaskVideoByTag(context, strVideo);
							}
							catch (Exception e){
							}
							finally{
								if (reset){
									throw(new Exception());
								}
							}
						}
						while (!myResult.State);
						
						strVideoTag = myResult.Detail;
					}
					else{
						///local video
						
						File file = new File(strVideo);
						
						// As for the cover, a missing local file leaves strVideoTag empty, and
						// that empty tag is persisted.
						if (file.exists()){
							long lgPosition = 0L;
							long lgSize = file.length();
							myResult = null;
							
							do{
								try{
									//indetermine
									publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 61});
									
									if (myResult != null){
										Thread.sleep(intDefeatSleep);
									}
									
									Thread.sleep(intSleep);
									myResult = SMediaDAL.preuploadTaskVideo(context, lgSize);
								}
								catch (Exception e){
								}
								finally{
									if (reset){
										throw(new Exception());
									}
								}
							}
							while (!myResult.State);
							
							strVideoTag = myResult.Detail;
							
							while (lgPosition < lgSize){
								try{
									byte[] bFile = null;
									
									if (lgPosition + lgSpan < lgSize){
										bFile = FileDAL.read(strVideo, lgPosition, lgSpan);
									}
									else{
										bFile = FileDAL.read(strVideo, lgPosition, lgSize - lgPosition);
									}
									
									String strData = Base64.encodeToString(bFile, Base64.DEFAULT);
									
									// Pauses only when both limitinwifi and videobylimitinwifi are
									// on and Wi-Fi is not active.
									while (limitinwifi && videobylimitinwifi && !NetDAL.isWifiActive(context)){
										try{
											//pause
											publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), -1});
											
											Thread.sleep(1000 * 10);
										}
										catch (Exception e){
										}
										finally{
											if (reset){
												throw(new Exception());
											}
										}
									}
									
									myResult = SMediaDAL.uploadTaskVideo(context, strVideoTag, lgPosition, bFile.length, strData);
									
									if (myResult.State){
										lgPosition += Long.valueOf(myResult.Detail);
									}
									else{
										if (intDefeatCount >= intDefeatMaxCount){
											Thread.sleep(intDefeatLongSleep);
											intDefeatCount = 0;
										}
										else{
											intDefeatCount ++;
											Thread.sleep(intDefeatSleep);
										}
									}
								}
								catch (Exception e){
								}
								finally{
									if (reset){
										throw(new Exception());
									}
									
									publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 61 + (int)(17 * lgPosition / lgSize)});
								}
							}
						}
					}
					
					model.MU_VideoTag = strVideoTag;
					
					myResult = null;
					
					do{
						try{
							//completed
							publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 79});
							
							if (myResult != null){
								Thread.sleep(intDefeatSleep);
							}
							
							Thread.sleep(intSleep);
							myResult = CTaskDAL.modifyCTaskSpot(model._MU_ModifyUserID, model._MU_ModifyIP, model._MU_ModifyMAC, model);
						}
						catch (Exception e){
						}
						finally{
							if (reset){
								throw(new Exception());
							}
						}
					}
					while (!myResult.State);
					
					// The local copy is made only in the chunked case, since the URL and "@"
					// branches have no local source file.
					if (!(strVideo.startsWith("http://") || strVideo.startsWith("@"))){
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
							///local video
							
							String strStartPath = Environment.getExternalStorageDirectory().toString() + Global.strFilePath;
							String strPath = strVideoTag.substring(0, strVideoTag.lastIndexOf("/") + "/".length()).replace("http://", "").replace("/", File.separator);
							String strFile = strVideoTag.substring(strVideoTag.lastIndexOf("/") + "/".length()) + ".tmp";
							
							String strLocalFile = strStartPath + strPath + strFile;
							
							try{
								File fileLocal = new File(strLocalFile);
								
								if (!fileLocal.exists()){
									FileDAL.copy(strVideo, strLocalFile);
								}
							}
							catch (Exception e){
							}
						}
					}
					
					model._MU_VideoTag = model.MU_VideoTag;
				}
				
				//completed
				publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 80});
			}
			catch (Exception e){
				throw e;
			}
		}
		
		///提交
		protected void commit(MUCTaskSpot model)throws Exception{
			try{
				// Builds de-duplicated teacher, parent and student ID lists from the
				// comma-separated fields, keeping first-seen order (e.g. "3,5,3" gives [3, 5]); an
				// empty field gives an empty list.
				ArrayList<String> teachers = new ArrayList<String>();
				
				if (!model._MU_TeacherIDs.equals("")){
					String[] strTeachers = model._MU_TeacherIDs.split(",");
					
					for (String teacher : strTeachers){
						try{
							if (!teachers.contains(teacher)){
								teachers.add(teacher);
							}
						}
						catch (Exception e){
						}
						finally{
							if (reset){
								throw(new Exception());
							}
						}
					}
				}
				
				ArrayList<String> parents = new ArrayList<String>();
				
				if (!model._MU_ParentIDs.equals("")){
					String[] strParents = model._MU_ParentIDs.split(",");
					
					for (String parent : strParents){
						try{
							if (!parents.contains(parent)){
								parents.add(parent);
							}
						}
						catch (Exception e){
						}
						finally{
							if (reset){
								throw(new Exception());
							}
						}
					}
				}
				
				ArrayList<String> students = new ArrayList<String>();
				
				if (!model._MU_StudentIDs.equals("")){
					String[] strStudents = model._MU_StudentIDs.split(",");
					
					for (String student : strStudents){
						try{
							if (!students.contains(student)){
								students.add(student);
							}
						}
						catch (Exception e){
						}
						finally{
							if (reset){
								throw(new Exception());
							}
						}
					}
				}
				
				MyResult myResult = null;
				
				// Submits the record with the media tags gathered above and the date with "/"
				// replaced by "-", retrying until State is true with a one-minute wait between
				// tries.
				do{
					try{
						//commiting
						publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 90});
						
						if (myResult != null){
							Thread.sleep(intDefeatSleep);
						}
						
						myResult = STaskDAL.spot004(context, teachers, students, parents, model._MU_ExtendID1, model._MU_TagID, model._MU_ExtendID2, model._MU_Twitter, model._MU_PictureTags, model._MU_VoiceTag, model._MU_VideoCoverTag, model._MU_VideoTag, model._MU_Config, model._MU_DateTime.replace("/", "-"));
					}
					catch (Exception e){
					}
					finally{
						if (reset){
							throw(new Exception());
						}
					}
				}
				while (!myResult.State);
				
				//completed
				publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 95});
				
				// Stores the server's event_id in MU_ExtendID9 unless it is absent or the text
				// "null"; a later record's "C" reference reads it from there.
				if (myResult.Data instanceof JSONObject){
					if (((JSONObject)myResult.Data).has("event_id")){
						if (!((JSONObject)myResult.Data).get("event_id").toString().equals("null")){
							model.MU_ExtendID9 = ((JSONObject)myResult.Data).get("event_id").toString();
						}
					}
				}
				// MU_Inure 0 takes the record out of execute's pending query once the write below
				// succeeds; progress then reaches 100.
				model.MU_Inure = "0";
				
				myResult = null;
				
				do{
					try{
						//completed
						publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 99});
						
						if (myResult != null){
							Thread.sleep(intDefeatSleep);
						}
						
						Thread.sleep(intSleep);
						myResult = CTaskDAL.modifyCTaskSpot(model._MU_ModifyUserID, model._MU_ModifyIP, model._MU_ModifyMAC, model);
					}
					catch (Exception e){
					}
					finally{
						if (reset){
							throw(new Exception());
						}
					}
				}
				while (!myResult.State);
				
				//completed
				publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 100});
			}
			catch (Exception e){
				throw e;
			}
		}
	}
	
	/**
	 * Activity records: same media steps as SpotUploader, but commit posts through
	 * SActivityDAL.spot002, passing _MU_TeacherIDs as the raw string and building de-duplicated
	 * lists only for parents and students.
	 */
	public class ActivityUploader extends SpotUploader{
		public ActivityUploader(){
		}
		
		public ActivityUploader(Context icontext, UploadThread iparent){
			context = icontext;
			parent = iparent;
		}
		
		///提交
		protected void commit(MUCTaskSpot model)throws Exception{
			try{
				ArrayList<String> parents = new ArrayList<String>();
				
				if (!model._MU_ParentIDs.equals("")){
					String[] strParents = model._MU_ParentIDs.split(",");
					
					for (String parent : strParents){
						try{
							if (!parents.contains(parent)){
								parents.add(parent);
							}
						}
						catch (Exception e){
						}
						finally{
							if (reset){
								throw(new Exception());
							}
						}
					}
				}
				
				ArrayList<String> students = new ArrayList<String>();
				
				if (!model._MU_StudentIDs.equals("")){
					String[] strStudents = model._MU_StudentIDs.split(",");
					
					for (String student : strStudents){
						try{
							if (!students.contains(student)){
								students.add(student);
							}
						}
						catch (Exception e){
						}
						finally{
							if (reset){
								throw(new Exception());
							}
						}
					}
				}
				
				MyResult myResult = null;
				
				do{
					try{
						//commiting
						publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 90});
						
						if (myResult != null){
							Thread.sleep(intDefeatSleep);
						}
						
						myResult = SActivityDAL.spot002(context, model._MU_TeacherIDs, students, parents, model._MU_ExtendID2, model._MU_Twitter, model._MU_PictureTags, model._MU_VoiceTag, model._MU_VideoCoverTag, model._MU_VideoTag, model._MU_Config, model._MU_DateTime.replace("/", "-"));
					}
					catch (Exception e){
					}
					finally{
						if (reset){
							throw(new Exception());
						}
					}
				}
				while (!myResult.State);
				
				//completed
				publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 95});
				
				if (myResult.Data instanceof JSONObject){
					if (((JSONObject)myResult.Data).has("event_id")){
						if (!((JSONObject)myResult.Data).get("event_id").toString().equals("null")){
							model.MU_ExtendID9 = ((JSONObject)myResult.Data).get("event_id").toString();
						}
					}
				}
				model.MU_Inure = "0";
				
				myResult = null;
				
				do{
					try{
						//completed
						publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 99});
						
						if (myResult != null){
							Thread.sleep(intDefeatSleep);
						}
						
						Thread.sleep(intSleep);
						myResult = CTaskDAL.modifyCTaskSpot(model._MU_ModifyUserID, model._MU_ModifyIP, model._MU_ModifyMAC, model);
					}
					catch (Exception e){
					}
					finally{
						if (reset){
							throw(new Exception());
						}
					}
				}
				while (!myResult.State);
				
				//completed
				publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 100});
			}
			catch (Exception e){
				throw e;
			}
		}
	}
	
	/**
	 * Call-the-roll records: sends only pictures and then commits through callTheRoll004; the
	 * picture band spans 1 to 78, 79 while persisting each picture and 80 at the end, instead of
	 * 1–20.
	 */
	public class CallTheRollUploader extends SpotUploader{
		/**
		 * Size of the picture most recently sent, set in uploadPicture and passed to
		 * callTheRoll004 in commit; it stays 0 when no picture file was found.
		 */
		protected long lgSize = 0L;
		
		public CallTheRollUploader(){
		}
		
		public CallTheRollUploader(Context icontext, UploadThread iparent){
			context = icontext;
			parent = iparent;
		}
		
		@Override
		protected Object doInBackground(Object... params){
			// Same null-argument, "C"-reference and reset handling as SpotUploader.doInBackground;
			// only the steps between differ.
			Object result = null;
			
			if (params == null){
				if (reset){
					reset = false;
					parent.flag = true;
				}
				result = null;
			}
			else{
				try{
					if (params.length > 0){
						if (params[0] instanceof MUCTaskSpot){
							MUCTaskSpot model = (MUCTaskSpot)params[0];
							
							if (model._MU_ExtendID1.startsWith("C")){
								SQLiteDatabase sqlDB = ((MainService)context).getDB().getReadableDatabase();
								MUCTaskSpot modelTMP = MUCTaskSpotDAL.getByID(sqlDB, model._MU_ExtendID1.replace("C", ""));

								if (modelTMP == null || (modelTMP != null && modelTMP._MU_ExtendID9.equals(""))){
									model._MU_ExtendID1 = "0";
									model.MU_ExtendID1 = "0";
								}
								else{
									model._MU_ExtendID1 = modelTMP._MU_ExtendID9; //referenced record's event_id
									model.MU_ExtendID1 = modelTMP._MU_ExtendID9;
								}
							}
							
							///上传图片
							uploadPicture(model);

							///提交
							commit(model);
							
							result = params[0];
						}
					}
				}
				catch (Exception e){
				}
				finally{
					if (reset){
						reset = false;
						parent.flag = true;
					}
				}
			}
			
			return result;
		}

		///上传图片
		protected void uploadPicture(MUCTaskSpot model)throws Exception{
			// Same picture loop as SpotUploader.uploadPicture, except that the size is kept in the
			// lgSize field for commit and progress uses the wider band.
			try{
				if (!model._MU_Pictures.equals("")){
					//picture client image not is url
					
					String[] strPictures = model._MU_Pictures.split(",");
					String[] strPictureTags = model._MU_PictureTags.split(",");
					
					while (strPictureTags.length < strPictures.length ||
							strPictureTags[strPictureTags.length - 1].trim().equals("")){
						try{
							File file = new File(strPictures[strPictureTags[strPictureTags.length - 1].trim().equals("") ? strPictureTags.length - 1 : strPictureTags.length]);
							
							if (file.exists()){
								long lgPosition = 0L;
								lgSize = file.length();
								MyResult myResult = null;
								
								do{
									try{
										//indetermine
										publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 1});
										
										if (myResult != null){
											Thread.sleep(intDefeatSleep);
										}
										
										Thread.sleep(intSleep);
										myResult = SMediaDAL.preuploadTaskPicture(context, lgSize);
									}
									catch (Exception e){
									}
									finally{
										if (reset){
											throw(new Exception());
										}
									}
								}
								while (!myResult.State);
								
								String strPictureTag = myResult.Detail;
								
								while (lgPosition < lgSize){
									try{
										byte[] bFile = null;
										
										if (lgPosition + lgSpan < lgSize){
											bFile = FileDAL.read(strPictures[strPictureTags[strPictureTags.length - 1].trim().equals("") ? strPictureTags.length - 1 : strPictureTags.length], lgPosition, lgSpan);
										}
										else{
											bFile = FileDAL.read(strPictures[strPictureTags[strPictureTags.length - 1].trim().equals("") ? strPictureTags.length - 1 : strPictureTags.length], lgPosition, lgSize - lgPosition);
										}
										
										String strData = Base64.encodeToString(bFile, Base64.DEFAULT);
										
										while (limitinwifi && picturebylimitinwifi && !NetDAL.isWifiActive(context)){
											try{
												//pause
												publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), -1});
												
												Thread.sleep(1000 * 10);
											}
											catch (Exception e){
											}
											finally{
												if (reset){
													throw(new Exception());
												}
											}
										}
										
										myResult = SMediaDAL.uploadTaskPicture(context, strPictureTag, lgPosition, bFile.length, strData);
										
										if (myResult.State){
											lgPosition += Long.valueOf(myResult.Detail);
										}
										else{
											if (intDefeatCount >= intDefeatMaxCount){
												Thread.sleep(intDefeatLongSleep);
												intDefeatCount = 0;
											}
											else{
												intDefeatCount ++;
												Thread.sleep(intDefeatSleep);
											}
										}
									}
									catch (Exception e){
									}
									finally{
										if (reset){
											throw(new Exception());
										}
										
										//当前图片序号（从1开始）
										int intIndex = (strPictureTags[strPictureTags.length - 1].trim().equals("") ? strPictureTags.length - 1 : strPictureTags.length) + 1;
										// Example: one picture, 16384 of 32768 bytes sent:
										// 77×16384×1/1/32768 = 38, giving 39.
										publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), (int)(77 * lgPosition * intIndex / strPictures.length / lgSize) + 1});
									}
								}
								
								if (!model.MU_PictureTags.equals("")){
									model.MU_PictureTags += ",";
								}
								model.MU_PictureTags += strPictureTag;
								
								myResult = null;
								
								do{
									try{
										//completed
										publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 79});
										
										if (myResult != null){
											Thread.sleep(intDefeatSleep);
										}
										
										Thread.sleep(intSleep);
										myResult = CTaskDAL.modifyCTaskSpot(model._MU_ModifyUserID, model._MU_ModifyIP, model._MU_ModifyMAC, model);
									}
									catch (Exception e){
									}
									finally{
										if (reset){
											throw(new Exception());
										}
									}
								}
								while (!myResult.State);
								
								if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
									String strStartPath = Environment.getExternalStorageDirectory().toString() + Global.strFilePath;
									String strPath = strPictureTag.substring(0, strPictureTag.lastIndexOf("/") + "/".length()).replace("http://", "").replace("/", File.separator);
									String strFile = strPictureTag.substring(strPictureTag.lastIndexOf("/") + "/".length()) + ".tmp";
									
									String strLocalFile = strStartPath + strPath + strFile;
									
									try{
										File fileLocal = new File(strLocalFile);
										
										if (!fileLocal.exists()){
											FileDAL.copy(strPictures[strPictureTags[strPictureTags.length - 1].trim().equals("") ? strPictureTags.length - 1 : strPictureTags.length], strLocalFile);
										}
									}
									catch (Exception e){
									}
								}
								
								model._MU_PictureTags = model.MU_PictureTags;
								strPictureTags = model.MU_PictureTags.split(",");
							}
							else{
								break;
							}
						}
						catch (Exception e){
						}
					}
				}
				
				//completed
				publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 80});
			}
			catch (Exception e){
				throw e;
			}
		}
		
		///提交
		protected void commit(MUCTaskSpot model)throws Exception{
			// Exceptions here are not caught inside the loops, so the first one ends commit and
			// reaches doInBackground's catch; the submit loop repeats without any sleep between
			// tries.
			try{
				String strLessonID = model._MU_ExtendID2;
				
				ArrayList<String> students = new ArrayList<String>();
				
				if (!model._MU_StudentIDs.equals("")){
					String[] strStudents = model._MU_StudentIDs.split(",");
					
					for (String student : strStudents){
						try{
							if (!students.contains(student)){
								students.add(student);
							}
						}
						catch (Exception e){
						}
					}
				}
				
				MyResult myResult = null;
				
				do{
					//commiting
					publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 90});
					
					// One student is passed as a single ID string, more than one as the list,
					// choosing between two callTheRoll004 overloads; with no students the empty
					// list is passed.
					if (students.size() == 1){
						myResult = SSubjectDAL.callTheRoll004(context, strLessonID, model._MU_TeacherIDs, students.get(0), model._MU_PictureTags, lgSize, model._MU_DateTime.replace("/", "-"));
					}
					else{
						myResult = SSubjectDAL.callTheRoll004(context, strLessonID, model._MU_TeacherIDs, students, model._MU_PictureTags, lgSize, model._MU_DateTime.replace("/", "-"));
					}
				}
				while (!myResult.State);
				
				//completed
				publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 95});
				
				if (myResult.Data instanceof JSONObject){
					if (((JSONObject)myResult.Data).has("event_id")){
						if (!((JSONObject)myResult.Data).get("event_id").toString().equals("null")){
							model.MU_ExtendID9 = ((JSONObject)myResult.Data).get("event_id").toString();
						}
					}
				}
				model.MU_Inure = "0";
				
				myResult = null;
				
				do{
					//completed
					publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 99});
					
					if (myResult != null){
						Thread.sleep(intDefeatSleep);
					}
					
					Thread.sleep(intSleep);
					myResult = CTaskDAL.modifyCTaskSpot(model._MU_ModifyUserID, model._MU_ModifyIP, model._MU_ModifyMAC, model);
				}
				while (!myResult.State);
				
				//completed
				publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 100});
			}
			catch (Exception e){
				throw e;
			}
		}
	}
	
	/**
	 * Homework submissions: same media steps as SpotUploader, then commit posts through
	 * commitHomwork003.
	 */
	public class HomeworkUploader extends SpotUploader{
		public HomeworkUploader(){
		}
		
		public HomeworkUploader(Context icontext, UploadThread iparent){
			context = icontext;
			parent = iparent;
		}

		///提交
		protected void commit(MUCTaskSpot model)throws Exception{
			try{
				ArrayList<String> teachers = new ArrayList<String>();
				
				if (!model._MU_TeacherIDs.equals("")){
					String[] strTeachers = model._MU_TeacherIDs.split(",");
					
					for (String teacher : strTeachers){
						try{
							if (!teachers.contains(teacher)){
								teachers.add(teacher);
							}
						}
						catch (Exception e){
						}
						finally{
							if (reset){
								throw(new Exception());
							}
						}
					}
				}
				
				ArrayList<String> parents = new ArrayList<String>();
				
				if (!model._MU_ParentIDs.equals("")){
					String[] strParents = model._MU_ParentIDs.split(",");
					
					for (String parent : strParents){
						try{
							if (!parents.contains(parent)){
								parents.add(parent);
							}
						}
						catch (Exception e){
						}
						finally{
							if (reset){
								throw(new Exception());
							}
						}
					}
				}
				
				ArrayList<String> students = new ArrayList<String>();
				
				if (!model._MU_StudentIDs.equals("")){
					String[] strStudents = model._MU_StudentIDs.split(",");
					
					for (String student : strStudents){
						try{
							if (!students.contains(student)){
								students.add(student);
							}
						}
						catch (Exception e){
						}
						finally{
							if (reset){
								throw(new Exception());
							}
						}
					}
				}
				
				MyResult myResult = null;
				
				do{
					try{
						//commiting
						publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 90});
						
						if (myResult != null){
							Thread.sleep(intDefeatSleep);
						}
						
						Thread.sleep(intSleep);
						myResult = SSubjectDAL.commitHomwork003(context, teachers, students, parents, model._MU_ExtendID2, model._MU_Twitter, model._MU_PictureTags, model._MU_VoiceTag, model._MU_VideoCoverTag, model._MU_VideoTag, model._MU_Config, model._MU_DateTime.replace("/", "-"));
					}
					catch (Exception e){
					}
					finally{
						if (reset){
							throw(new Exception());
						}
					}
				}
				while (!myResult.State);
				
				//completed
				publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 95});
				
				if (myResult.Data instanceof JSONObject){
					if (((JSONObject)myResult.Data).has("event_id")){
						if (!((JSONObject)myResult.Data).get("event_id").toString().equals("null")){
							// Besides event_id in MU_ExtendID9, keeps event_pid in MU_ExtendID1
							// and homework_id in MU_ExtendID8; all three are read only when
							// event_id is present and not "null".
							model.MU_ExtendID1 = ((JSONObject)myResult.Data).get("event_pid").toString();
							model.MU_ExtendID8 = ((JSONObject)myResult.Data).get("homework_id").toString();
							model.MU_ExtendID9 = ((JSONObject)myResult.Data).get("event_id").toString();
						}
					}
				}
				model.MU_Inure = "0";
				
				myResult = null;
				
				do{
					try{
						//completed
						publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 99});
						
						if (myResult != null){
							Thread.sleep(intDefeatSleep);
						}
						
						Thread.sleep(intSleep);
						myResult = CTaskDAL.modifyCTaskSpot(model._MU_ModifyUserID, model._MU_ModifyIP, model._MU_ModifyMAC, model);
					}
					catch (Exception e){
					}
					finally{
						if (reset){
							throw(new Exception());
						}
					}
				}
				while (!myResult.State);
				
				//completed
				publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 100});
			}
			catch (Exception e){
				throw e;
			}
		}
	}
	
	/**
	 * Homework replies: same media steps as SpotUploader, then commit posts through
	 * replyHomwork003.
	 */
	public class HomeworkReplyUploader extends SpotUploader{
		public HomeworkReplyUploader(){
		}
		
		public HomeworkReplyUploader(Context icontext, UploadThread iparent){
			context = icontext;
			parent = iparent;
		}

		///提交
		protected void commit(MUCTaskSpot model)throws Exception{
			try{
				ArrayList<String> teachers = new ArrayList<String>();
				
				if (!model._MU_TeacherIDs.equals("")){
					String[] strTeachers = model._MU_TeacherIDs.split(",");
					
					for (String teacher : strTeachers){
						try{
							if (!teachers.contains(teacher)){
								teachers.add(teacher);
							}
						}
						catch (Exception e){
						}
						finally{
							if (reset){
								throw(new Exception());
							}
						}
					}
				}
				
				ArrayList<String> parents = new ArrayList<String>();
				
				if (!model._MU_ParentIDs.equals("")){
					String[] strParents = model._MU_ParentIDs.split(",");
					
					for (String parent : strParents){
						try{
							if (!parents.contains(parent)){
								parents.add(parent);
							}
						}
						catch (Exception e){
						}
						finally{
							if (reset){
								throw(new Exception());
							}
						}
					}
				}
				
				ArrayList<String> students = new ArrayList<String>();
				
				if (!model._MU_StudentIDs.equals("")){
					String[] strStudents = model._MU_StudentIDs.split(",");
					
					for (String student : strStudents){
						try{
							if (!students.contains(student)){
								students.add(student);
							}
						}
						catch (Exception e){
						}
						finally{
							if (reset){
								throw(new Exception());
							}
						}
					}
				}
				
				MyResult myResult = null;
				
				do{
					try{
						//commiting
						publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 90});
						
						if (myResult != null){
							Thread.sleep(intDefeatSleep);
						}
						
						Thread.sleep(intSleep);
						myResult = SSubjectDAL.replyHomwork003(context, teachers, students, parents, model._MU_ExtendID2, model._MU_Twitter, model._MU_PictureTags, model._MU_VoiceTag, model._MU_VideoCoverTag, model._MU_VideoTag, model._MU_Config, model._MU_DateTime.replace("/", "-"));
					}
					catch (Exception e){
					}
					finally{
						if (reset){
							throw(new Exception());
						}
					}
				}
				while (!myResult.State);
				
				//completed
				publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 95});
				
				if (myResult.Data instanceof JSONObject){
					if (((JSONObject)myResult.Data).has("event_id")){
						if (!((JSONObject)myResult.Data).get("event_id").toString().equals("null")){
							model.MU_ExtendID1 = ((JSONObject)myResult.Data).get("event_pid").toString();
							// homework_finish_ids goes into MU_ExtendID8 here, where
							// HomeworkUploader stores homework_id.
							model.MU_ExtendID8 = ((JSONObject)myResult.Data).get("homework_finish_ids").toString();
							model.MU_ExtendID9 = ((JSONObject)myResult.Data).get("event_id").toString();
						}
					}
				}
				model.MU_Inure = "0";
				
				myResult = null;
				
				do{
					try{
						//completed
						publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 99});
						
						if (myResult != null){
							Thread.sleep(intDefeatSleep);
						}
						
						Thread.sleep(intSleep);
						myResult = CTaskDAL.modifyCTaskSpot(model._MU_ModifyUserID, model._MU_ModifyIP, model._MU_ModifyMAC, model);
					}
					catch (Exception e){
					}
					finally{
						if (reset){
							throw(new Exception());
						}
					}
				}
				while (!myResult.State);
				
				//completed
				publishProgress(new Integer[]{Integer.valueOf(model._MU_ID), 100});
			}
			catch (Exception e){
				throw e;
			}
		}
	}
	
	//检查是否有Wifi连接
	public static boolean isWifiActive(Context icontext){
		// Reports true as soon as any network whose type name is "WIFI" is connected, checked
		// through the application context; false when the service or the network list is
		// unavailable.
		Context context = icontext.getApplicationContext();
		
		ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if (connectivity != null){
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			
			if (info != null){
				for (int i = 0; i < info.length; i++){
					if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()){
						return true;
					}
				}
			}
		}
		
		return false;
	}
}
