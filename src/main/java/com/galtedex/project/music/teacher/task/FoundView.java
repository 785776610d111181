/*
 * Shows hot tasks from STaskDAL.getTaskStatListByHot in a two-column list, fetched in pages of 12.
 * bindData and the load-more listener start bindTaskListRunnable, which appends the page that
 * begins at intTaskListBottom. refreshTaskList and the pull-to-refresh listener first reset that
 * offset to 0 and start refreshTaskListRunnable, which replaces the list. Both runnables pack
 * tasks into row maps keyed "task1"/"task2", put them into the shared oTasks under its lock and
 * notify TaskSimpleAdapter. The adapter binds each row into a TaskViewHolder, and tapping a cover
 * opens SpotListActivity for that task.
 */
package com.galtedex.project.music.teacher.task;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cj5260.common.control.WaterFallFlowListView;
import com.cj5260.common.dal.UnitDAL;
import com.galtedex.project.musicforteacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyRunnable;
import lib.control.business.extend.MyView;
import lib.dal.business.server.STaskDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.STask;

/**
 * A MyView whose content is inflated from self_vw_task_found; each constructor does the same setup
 * after the matching super constructor.
 */
public class FoundView extends MyView {

	@SuppressLint("InflateParams")
	public FoundView(Context context, int REQUEST_CODE) {
		super(context, REQUEST_CODE);
		try {
			// vMain is inflated before super.create(), because init() looks up its widgets in
			// vMain.
			vMain = inflater.inflate(R.layout.self_vw_task_found, null);
			super.create();
		} catch (Exception e) {
			// A constructor cannot hand the error back, so it is reported to the parent's handler
			// as a MyResult message.
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	@SuppressLint("InflateParams")
	public FoundView(Context context, int REQUEST_CODE, AttributeSet attrs) {
		super(context, REQUEST_CODE, attrs);
		try {
			vMain = inflater.inflate(R.layout.self_vw_task_found, null);
			super.create();
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	@SuppressLint("InflateParams")
	public FoundView(Context context, int REQUEST_CODE, AttributeSet attrs, int defStyle) {
		super(context, REQUEST_CODE, attrs, defStyle);
		try {
			vMain = inflater.inflate(R.layout.self_vw_task_found, null);
			super.create();
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}
	
	private View vTaskListHeader = null;

	private RelativeLayout rlRefreshTaskList;
	private TextView tvEmptyTaskList;
	private WaterFallFlowListView wfflTaskList;
	/**
	 * Start offset for the next fetch. It counts every task received since the last reset,
	 * including duplicates that were not shown, so it follows the server's position.
	 */
	private int intTaskListBottom = 0;
	/**
	 * Backing list of the adapter. Each map is one row holding up to two STask under "task1" and
	 * "task2". The list is changed only while synchronized on itself.
	 */
	private List<Map<String, Object>> oTasks = new ArrayList<Map<String, Object>>();
	private TaskSimpleAdapter fsaTaskList;

	@Override
	public void destroy() throws Exception {
		try{
			// Cleared under the same lock the runnables use. super.destroy() runs in finally even
			// if clearing throws.
			synchronized (oTasks) {
				oTasks.clear();
			}
		}catch(Exception exc){
			throw exc;
		}finally{
			super.destroy();
		}
	}

	@Override
	protected void init() throws Exception {
		try {
			rlRefreshTaskList = (RelativeLayout) vMain.findViewById(R.id.rlRefreshTaskListForTaskFoundVW);
			
			tvEmptyTaskList = (TextView) vMain.findViewById(R.id.tvEmptyTaskListForTaskFoundVW);
			
			wfflTaskList = (WaterFallFlowListView) vMain.findViewById(R.id.wfflTaskListForTaskFoundVW);
			wfflTaskList.setDoMoreWhenBottom(false);
			wfflTaskList.setOnRefreshListener(wfflTaskListOnRefreshWaterFallFlowListViewListener);
			wfflTaskList.setOnMoreListener(wfflTaskListOnDoMoreWaterFallFlowListViewListener);
			
			// The adapter wraps oTasks itself rather than a copy, so later changes to oTasks show
			// after notifyDataSetChanged.
			fsaTaskList = new TaskSimpleAdapter(oTasks);
			wfflTaskList.setAdapter(fsaTaskList);
		} catch (Exception exc) {
			throw exc;
		}
	}

	@Override
	protected void bindParam(Bundle bParam) throws Exception {
		try {
		} catch (Exception exc) {
			throw exc;
		}
	}

	@Override
	protected void bindListener() throws Exception {
		try {
		} catch (Exception exc) {
			throw exc;
		}
	}

	@SuppressLint("InflateParams")
	@Override
	protected void bindData() throws Exception {
		try {
			super.bindData();

			// intTaskListBottom starts at 0, so this first load fetches tasks 0 to 11.
			bindTaskList();
		} catch (Exception exc) {
			throw exc;
		}
	}

	@Override
	public void refreshData() throws Exception {
		try {
			super.refreshData();
			refreshTaskList();
		} catch (Exception exc) {
			throw exc;
		}
	}

	public void refreshTaskList() throws Exception {
		try {
			// The offset is reset before the thread starts, so deal() reads 0 and fetches the
			// first page again.
			intTaskListBottom = 0;
			rlRefreshTaskList.setVisibility(View.VISIBLE);
			new Thread(new refreshTaskListRunnable(parent, parent.hdMain, parent.pdMain)).start();
		} catch (Exception exc) {
			throw exc;
		}
	}

	protected void bindTaskList() throws Exception {
		try {
			// The offset is not reset, so this fetches the page after the tasks already counted
			// and appends it.
			rlRefreshTaskList.setVisibility(View.VISIBLE);
			new Thread(new bindTaskListRunnable(parent, parent.hdMain, parent.pdMain)).start();
		} catch (Exception exc) {
			throw exc;
		}
	}
	
	private WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener wfflTaskListOnRefreshWaterFallFlowListViewListener = new WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener() {

		@Override
		public boolean onRefresh() {
			try {
				// Same reset as refreshTaskList, but without showing rlRefreshTaskList; the list
				// view shows its own refresh state until doneRefresh().
				intTaskListBottom = 0;
				new Thread(new refreshTaskListRunnable(parent, parent.hdMain, parent.pdMain)).start();
			} catch (Exception exc) {
				parent.hdMain.sendMessage(new MyResult(FoundView.this, exc).toMessage());
			}
			return false;
		}
	};
	
	private WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener wfflTaskListOnDoMoreWaterFallFlowListViewListener = new WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener() {

		@Override
		public boolean onMore() {
			try {
				// Appends the next page from the current offset; doneMore() in finish ends the
				// load-more state.
				new Thread(new bindTaskListRunnable(parent, parent.hdMain, parent.pdMain)).start();
			} catch (Exception exc) {
				parent.hdMain.sendMessage(new MyResult(FoundView.this, exc).toMessage());
			}
			return false;
		}
	};

	/**
	 * Loads the first page and replaces the whole list with it.
	 */
	protected class refreshTaskListRunnable extends MyRunnable {

		public refreshTaskListRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public refreshTaskListRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			try {
				String strOrder = "";
				int intStart = intTaskListBottom;
				// Twelve tasks per page. The callers reset the offset to 0 first, so this asks for
				// tasks 0 to 11.
				int intCount = 12;

				return STaskDAL.getTaskStatListByHot(context, strOrder, intStart, intCount);
			} catch (Exception exc) {
				throw exc;
			}
		}

		@Override
		protected void success(MyResult result) throws Exception {
			try {
				// A positive Code means Data holds an ArrayList<STask>. Any other code empties the
				// list and shows the empty text.
				if (result.Code > 0) {
					@SuppressWarnings("unchecked")
					ArrayList<STask> oTaskTMPs = (ArrayList<STask>) result.Data;
					int cnt = 0;
					HashMap<String, Object> oTaskTMP = new HashMap<String, Object>();
					HashMap<String, Object> oTaskTMP1;
					List<HashMap<String, Object>> oTasksTMP = new ArrayList<HashMap<String, Object>>();

					// Count from the start again so only this page's tasks set the offset.
					intTaskListBottom = 0;
					// Tasks are grouped two per row
					for (STask tTMP : oTaskTMPs) {
						try {
							try {
								// Even cnt puts the task in "task1" of the current map and adds
								// that map as a row. Odd cnt fills "task2" and starts a fresh map
								// for the next row. Example: tasks A to E give rows {A,B}, {C,D},
								// {E}, and the adapter hides the missing second slot.
								if (cnt % 2 == 1) {
									oTaskTMP.put("task2", tTMP);

									oTaskTMP1 = new HashMap<String, Object>();
								} else {
									oTaskTMP.put("task1", tTMP);

									oTaskTMP1 = oTaskTMP;
									oTasksTMP.add(oTaskTMP);
								}
								cnt++;
							} catch (Exception exc) {
								// If the put fails, the current map is kept so the next task fills
								// the same slot.
								oTaskTMP1 = oTaskTMP;
							}
							oTaskTMP = oTaskTMP1;

							try {
								// Counted per task received, so after a page of 5 the offset is 5.
								intTaskListBottom++;
							} catch (Exception exc) {
							}
						} catch (Exception exc) {
						}
					}
					
					synchronized (oTasks) {
						// Clear and addAll happen under one lock, so the adapter is notified once
						// with the whole new page in place.
						oTasks.clear();
						oTasks.addAll(oTasksTMP);

						tvEmptyTaskList.setVisibility(View.GONE);
						fsaTaskList.notifyDataSetChanged();
					}
				}else{
					synchronized (oTasks) {
						// On failure the list is emptied and the empty text shown instead of
						// keeping stale rows.
						oTasks.clear();
						tvEmptyTaskList.setVisibility(View.VISIBLE);
						fsaTaskList.notifyDataSetChanged();
					}
				}
			} catch (Exception exc) {
				throw exc;
			}
		}

		@Override
		protected void finish() {
			try {
				if (vTaskListHeader != null) {
					((TextView) vTaskListHeader.findViewById(R.id.tvRefreshForTaskList005TaskListHeaderVW)).setText("松开之后刷新数据...");
				}
				
				// Runs after either outcome: it hides the overlay and ends the pull-to-refresh
				// state. Errors here are reported rather than thrown, so super.finish() always
				// runs.
				rlRefreshTaskList.setVisibility(View.GONE);

				wfflTaskList.doneRefresh();
			} catch (Exception exc) {
				hdMain.sendMessage(new MyResult(this, exc).toMessage());
			}

			super.finish();
		};
	}

	/**
	 * Loads the page after intTaskListBottom and appends it, skipping tasks already listed.
	 */
	protected class bindTaskListRunnable extends MyRunnable {

		public bindTaskListRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public bindTaskListRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			try {
				String strOrder = "";
				// After one page of 12 the offset is 12, so this requests tasks 12 to 23.
				int intStart = intTaskListBottom;
				int intCount = 12;

				return STaskDAL.getTaskStatListByHot(context, strOrder, intStart, intCount);
			} catch (Exception exc) {
				throw exc;
			}
		}

		@Override
		protected void success(MyResult result) throws Exception {
			try {
				// A non-positive Code leaves the current rows untouched, unlike a refresh.
				if (result.Code > 0) {
					@SuppressWarnings("unchecked")
					ArrayList<STask> oTaskTMPs = (ArrayList<STask>) result.Data;
					int cnt = 0;
					HashMap<String, Object> oTaskTMP = new HashMap<String, Object>();
					HashMap<String, Object> oTaskTMP1;
					List<HashMap<String, Object>> oTasksTMP = new ArrayList<HashMap<String, Object>>();

					for (STask tTMP : oTaskTMPs) {
						// Cleared when the task's id matches either slot of any existing row.
						boolean flag = true;
						try {
							// Skip tasks that are already shown
							try {
								for (Map<String, Object> oTaskTMP2 : oTasks) {
									try {
										if ((oTaskTMP2.containsKey("task1") && ((STask) oTaskTMP2.get("task1")).id.equals(tTMP.id))
												|| (oTaskTMP2.containsKey("task2") && ((STask) oTaskTMP2.get("task2")).id.equals(tTMP.id))) {
											flag = false;
											break;
										}
									} catch (Exception exc) {
									}
								}
							} catch (Exception exc) {
							}

							// Pairing restarts with a fresh map on every page, so a new page's
							// first task opens a new row even if the last existing row has only
							// "task1".
							if (flag) {
								try {
									if (cnt % 2 == 1) {
										oTaskTMP.put("task2", tTMP);

										oTaskTMP1 = new HashMap<String, Object>();
									} else {
										oTaskTMP.put("task1", tTMP);

										oTaskTMP1 = oTaskTMP;
										oTasksTMP.add(oTaskTMP);
									}
									cnt++;
								} catch (Exception exc) {
									oTaskTMP1 = oTaskTMP;
								}
								oTaskTMP = oTaskTMP1;
							}

							try {
								// Counted even when the task was skipped as a duplicate. Example:
								// 12 received, 3 already shown: 9 tasks fill 5 rows and the offset
								// still grows by 12.
								intTaskListBottom++;
							} catch (Exception exc) {
							}
						} catch (Exception exc) {
						}
					}

					synchronized (oTasks) {
						// New rows are appended after the existing ones, so earlier pages stay in
						// place.
						oTasks.addAll(oTasksTMP);

						tvEmptyTaskList.setVisibility(View.GONE);
						fsaTaskList.notifyDataSetChanged();
					}
				}
			} catch (Exception exc) {
				throw exc;
			}
		}

		@Override
		protected void finish() {
			try {
				// Hides the overlay and ends the load-more state after either outcome. Errors are
				// reported so super.finish() still runs.
				rlRefreshTaskList.setVisibility(View.GONE);

				wfflTaskList.doneMore();
			} catch (Exception exc) {
				hdMain.sendMessage(new MyResult(this, exc).toMessage());
			}

			super.finish();
		};
	}

	/******************************************************************************************************************************/
	/*                                                        Custom View                                                         */
	/******************************************************************************************************************************/
	private class TaskSimpleAdapter extends SimpleAdapter {

		/**
		 * The hosting activity; getView casts it to MyActivity to load images.
		 */
		private Context context = parent;
		private List<? extends Map<String, ?>> datas;

		public TaskSimpleAdapter(List<? extends Map<String, ?>> data) {
			// The layout resource 0 and the empty from/to arrays are never used for binding,
			// because getView is overridden. The row count still comes from the data list.
			super(parent, data, 0, new String[] {}, new int[] {});

			datas = data;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TaskViewHolder holder;

			// A new row inflates its own layout through TaskViewHolder. A recycled row gets its
			// holder back from the tag set in the holder's constructor.
			if (convertView == null) {
				holder = new TaskViewHolder();

				convertView = holder.item;
			} else {
				holder = (TaskViewHolder) convertView.getTag();
			}

			try {
				if (datas.get(position).containsKey("task1")) {
					// The task the recycled row showed before, compared by identity below.
					STask oTask1 = holder.task1;
					holder.task1 = (STask) datas.get(position).get("task1");
					holder.rlTask1.setVisibility(View.VISIBLE);
					// The click listener reads the task from these tags.
					holder.ivCover1.setTag(holder.task1);
					holder.ivOwnerFace1.setTag(holder.task1);
					// Cleared only when the row now shows another task; a cached bitmap is set again at once.
					if (oTask1 != holder.task1) {
						holder.ivCover1.setImageBitmap(null);
						holder.ivOwnerFace1.setImageBitmap(null);
					}
					((MyActivity) context).loadBitmap(holder.task1.covers.get(0).trim(), holder.ivCover1, Bitmap.Config.RGB_565, 0, UnitDAL.getPX(context, 80));
					((MyActivity) context).loadBitmap(holder.task1.owner.face, holder.ivOwnerFace1, Bitmap.Config.RGB_565, UnitDAL.getPX(context, 30), UnitDAL.getPX(context, 30));
				} else {
					holder.task1 = null;
					// INVISIBLE keeps the empty slot's space, so a lone task stays in the first
					// column.
					holder.rlTask1.setVisibility(View.INVISIBLE);
					// A null tag makes clicks on the empty slot do nothing.
					holder.ivCover1.setTag(null);
					holder.ivOwnerFace1.setTag(null);
				}
				
			} catch (Exception exc) {
			}

			try {
				// The second slot is bound the same way as the first, from the "task2" key.
				if (datas.get(position).containsKey("task2")) {
					STask oTask2 = holder.task2;
					holder.task2 = (STask) datas.get(position).get("task2");
					holder.rlTask2.setVisibility(View.VISIBLE);
					holder.ivCover2.setTag(holder.task2);
					holder.ivOwnerFace2.setTag(holder.task2);
					// Cleared only when the row now shows another task; a cached bitmap is set again at once.
					if (oTask2 != holder.task2) {
						holder.ivCover2.setImageBitmap(null);
						holder.ivOwnerFace2.setImageBitmap(null);
					}
					((MyActivity) context).loadBitmap(holder.task2.covers.get(0).trim(), holder.ivCover2, Bitmap.Config.RGB_565, 0, UnitDAL.getPX(context, 80));
					((MyActivity) context).loadBitmap(holder.task2.owner.face, holder.ivOwnerFace2, Bitmap.Config.RGB_565, UnitDAL.getPX(context, 30), UnitDAL.getPX(context, 30));
				} else {
					holder.task2 = null;
					holder.rlTask2.setVisibility(View.INVISIBLE);
					holder.ivCover2.setTag(null);
					holder.ivOwnerFace2.setTag(null);
				}
			} catch (Exception exc) {
			}
			
			return convertView;
		}
	}

	/**
	 * Holds one inflated row with two task slots. Clicks are wired once here, not on every bind.
	 */
	private class TaskViewHolder {
		public View item = null;
		
		public RelativeLayout rlTask1;
		public ImageView ivCover1;
		public ImageView ivOwnerFace1;
		public RelativeLayout rlTask2;
		public ImageView ivCover2;
		public ImageView ivOwnerFace2;
		public STask task1 = null;
		public STask task2 = null;

		@SuppressLint("InflateParams")
		public TaskViewHolder() {
			item = inflater.inflate(R.layout.self_vw_task_found_tasklist_item, null);

			rlTask1 = (RelativeLayout) item.findViewById(R.id.rlTask1ForTaskFoundTaskListItemVW);
			ivCover1 = (ImageView) item.findViewById(R.id.ivCover1ForTaskFoundTaskListItemVW);
			ivCover1.setOnClickListener(TaskListItemCoverOnClickListener);
			ivOwnerFace1 = (ImageView) item.findViewById(R.id.ivOwnerFace1ForTaskFoundTaskListItemVW);
			ivOwnerFace1.setOnClickListener(TaskListItemOwnerOnClickListener);
			
			rlTask2 = (RelativeLayout) item.findViewById(R.id.rlTask2ForTaskFoundTaskListItemVW);
			ivCover2 = (ImageView) item.findViewById(R.id.ivCover2ForTaskFoundTaskListItemVW);
			ivCover2.setOnClickListener(TaskListItemCoverOnClickListener);
			ivOwnerFace2 = (ImageView) item.findViewById(R.id.ivOwnerFace2ForTaskFoundTaskListItemVW);
			ivOwnerFace2.setOnClickListener(TaskListItemOwnerOnClickListener);

			// getView reads this tag back when the row is recycled.
			item.setTag(this);
		}
	}

	/**
	 * Opens the spot list for the task stored in the clicked cover's tag.
	 */
	private View.OnClickListener TaskListItemCoverOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// Hiding the keyboard is best effort. If nothing has focus, getCurrentFocus()
				// returns null and the exception is ignored.
				parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception exc) {
			}

			try {
				// A null tag means the slot is empty, and the click is ignored.
				if (v.getTag() != null) {
					STask task = (STask) v.getTag();
					
					Intent intent = new Intent(parent,SpotListActivity.class);
					intent.putExtra("id", task.id);
					// Built from the owner's type and id; an owner of type t with id 7 gives
					// {t:'7'}.
					intent.putExtra("filter", "{"+task.owner.type+":'"+task.owner.id+"'}");
					intent.putExtra("capture", false);// 标示是否初始化打开摄像头
					// Started with this view's REQUEST_CODE, so the parent activity receives the
					// result under that code.
					FoundView.this.parent.startActivityForResult(intent,FoundView.this.REQUEST_CODE);
					parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
				}
			} catch (Exception exc) {
				parent.hdMain.sendMessage(new MyResult(FoundView.this, exc).toMessage());
			}
		}
	};
	
	private View.OnClickListener TaskListItemOwnerOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};
}
