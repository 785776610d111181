/*
 * Shows a short list of tasks for one teacher or one student, filtered by a JSON string given at
 * construction. The list is fetched on a background thread through STaskDAL, and success() builds
 * one inflated row per returned STask into llTaskList. Each row gets a date header, a tag badge,
 * up to four cover images, a duration and summary counts. Covers given as "C<id>_<path>" register
 * their SinkingView in the parent's shared svImages list, so refreshData() must remove them again
 * before rebuilding. Tapping a row opens SpotListActivity, and the bind-list text opens the
 * teacher or student task list activity.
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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cj5260.common.control.SinkingView;
import com.cj5260.common.dal.UnitDAL;
import com.galtedex.project.music.teacher.teacher.TaskList002Activity;
import com.galtedex.project.musicforteacher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyRunnable;
import lib.control.business.extend.MyView;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.STaskDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.STask;

import org.json.JSONObject;

/**
 * List view over the parent activity; vMain holds the inflated layout and the parent supplies the
 * handler, progress dialog, input manager and the shared svImages list.
 */
public class List006View extends MyView {

	/**
	 * Field initializers run after super() and before this body, so the parsed filter replaces the
	 * default empty object. An empty string gives an empty filter, and malformed JSON or any setup
	 * failure is posted to parent.hdMain instead of being thrown. vMain is inflated before
	 * create(), and init reads its child views from vMain.
	 */
	public List006View(String filter, Context context, int REQUEST_CODE) {
		super(context, REQUEST_CODE);
		try {
			if (filter.equals(""))
				this.filter = new JSONObject();
			else
				this.filter = new JSONObject(filter);
			vMain = inflater.inflate(R.layout.self_vw_task_list_006, null);
			create();
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	/**
	 * Same setup as the first constructor, passing the layout attributes through to the base view.
	 */
	public List006View(String filter, Context context, int REQUEST_CODE, AttributeSet attrs) {
		super(context, REQUEST_CODE, attrs);
		try {
			if (filter.equals(""))
				this.filter = new JSONObject();
			else
				this.filter = new JSONObject(filter);
			vMain = inflater.inflate(R.layout.self_vw_task_list_006, null);
			create();
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	/**
	 * Same setup as the first constructor, passing attributes and a default style through to the
	 * base view.
	 */
	public List006View(String filter, Context context, int REQUEST_CODE, AttributeSet attrs, int defStyle) {
		super(context, REQUEST_CODE, attrs, defStyle);
		try {
			if (filter.equals(""))
				this.filter = new JSONObject();
			else
				this.filter = new JSONObject(filter);
			vMain = inflater.inflate(R.layout.self_vw_task_list_006, null);
			create();
		} catch (Exception e) {
			parent.hdMain.sendMessage(new MyResult(this, e).toMessage());
		}
	}

	/**
	 * Query filter read by deal() and the click listeners; recognised keys are date, star,
	 * privacy, tag, teacher, student and count.
	 */
	private JSONObject filter = new JSONObject();

	/**
	 * Container the task rows are appended to; destroy() and refreshData() empty it.
	 */
	private LinearLayout llTaskList;
	private TextView tvBindTaskList;

	@Override
	protected void init() throws Exception {
		try {
			llTaskList = (LinearLayout) vMain.findViewById(R.id.llTaskListForTaskList006VW);
			tvBindTaskList = (TextView) vMain.findViewById(R.id.tvBindTaskListForTaskList006VW);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Releases the rows and view references. super.destroy() sits in finally so the base cleanup
	 * runs even if a step here throws. After this call vTasks is null.
	 */
	@Override
	public void destroy() throws Exception {
		try {
			for (View vTask : vTasks) {

			}
			vTasks.clear();
			vTasks = null;
			llTaskList.removeAllViews();
			llTaskList = null;
			tvBindTaskList = null;
		} catch (Exception e) {
			throw e;
		} finally {
			super.destroy();
		}
	}

	@Override
	protected void bindParam(Bundle param) throws Exception {

	}

	/**
	 * Only the bind-list text gets a listener here; row click listeners are attached per row in
	 * success().
	 */
	@Override
	protected void bindListener() throws Exception {
		try {
			tvBindTaskList.setOnClickListener(tvBindTaskListOnClickListener);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Loading is asynchronous: bindTaskList() only starts a thread, so rows appear later when
	 * success() runs.
	 */
	@Override
	protected void bindData() throws Exception {
		try {
			super.bindData();
			bindTaskList();
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Each row's four SinkingViews are dropped from the parent's shared svImages list before the
	 * rows are discarded. Without this the parent list would keep views from rows no longer shown.
	 * Then the rows are cleared and the list is fetched again.
	 */
	@Override
	public void refreshData() throws Exception {
		try {
			super.refreshData();
			for (View vTask : vTasks) {
				parent.svImages.remove(vTask.findViewById(R.id.svCover1ForTaskList006TaskListItemVW));
				parent.svImages.remove(vTask.findViewById(R.id.svCover2ForTaskList006TaskListItemVW));
				parent.svImages.remove(vTask.findViewById(R.id.svCover3ForTaskList006TaskListItemVW));
				parent.svImages.remove(vTask.findViewById(R.id.svCover4ForTaskList006TaskListItemVW));
			}
			vTasks.clear();
			llTaskList.removeAllViews();
			bindTaskList();
		} catch (Exception e) {
			throw e;
		}
	}

	protected void bindTaskList() throws Exception {
		try {
			// Runs the fetch on a new thread, handing over the parent's handler and progress
			// dialog for result delivery and progress display.
			new Thread(new bindTaskListRunnable(parent, parent.hdMain, parent.pdMain)).start();
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Every inflated row, including rows whose rendering failed partway and were never added to
	 * llTaskList; refreshData() walks it to unregister cover views.
	 */
	private ArrayList<View> vTasks = new ArrayList<View>();

	/**
	 * Fetch-and-render job: deal() queries the server and success() turns the result into rows.
	 */
	protected class bindTaskListRunnable extends MyRunnable {
		public bindTaskListRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public bindTaskListRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		/**
		 * Builds query arguments from the filter. Missing keys become "", except privacy, which
		 * defaults to "0". The order is always "", the start is always 0 and the count defaults to
		 * 5. A teacher key wins over a student key, and with neither the result is
		 * MyResultDAL.defeat(this, 1).
		 */
		@Override
		protected MyResult deal() throws Exception {
			try {
				String strDate = "";
				if (filter.has("date"))
					strDate = filter.getString("date");
				String strStar = "";
				if (filter.has("star"))
					strStar = filter.getString("star");
				String strPrivacy = "0";
				if (filter.has("privacy"))
					strPrivacy = filter.getString("privacy");
				String strTagID = "";
				if (filter.has("tag"))
					strTagID = filter.getString("tag");
				String strOrder = "";
				MyResult rstData;
				if (filter.has("teacher")) {
					String strTeacherID = filter.getString("teacher");
					int intStart = 0;
					int intCount = 5;
					// A non-numeric count makes Integer.valueOf throw a NumberFormatException,
					// which propagates out of deal().
					if (filter.has("count"))
						intCount = Integer.valueOf(filter.getString("count"));
					rstData = STaskDAL.getTaskStatList002ByTeacher(context, strTeacherID, strDate, strStar, strPrivacy,
																	strTagID, strOrder, intStart, intCount);
				} else if (filter.has("student")) {
					String strStudentID = filter.getString("student");
					int intStart = 0;
					int intCount = 5;
					if (filter.has("count"))
						intCount = Integer.valueOf(filter.getString("count"));
					rstData = STaskDAL.getTaskStatList002ByStudent(context, strStudentID, strDate, strStar, strPrivacy,
																	strTagID, strOrder, intStart, intCount);
				} else
					rstData = MyResultDAL.defeat(this, 1);
				return rstData;
			} catch (Exception e) {
				throw e;
			}
		}

		/**
		 * Renders rows only when result.Code is positive, treating result.Data as a list of STask.
		 * Each row is built inside its own try block, so a row that throws anywhere is skipped and
		 * the rest still render.
		 */
		@SuppressLint("InflateParams")
		@Override
		protected void success(MyResult result) throws Exception {
			try {
				// The same pattern parses both startdatetime and enddatetime, so those fields are
				// expected as "yyyy-MM-dd HH:mm:ss"; the first ten characters are the calendar
				// day.
				SimpleDateFormat dfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				if (result.Code > 0) {
					ArrayList<STask> tasks = (ArrayList<STask>) result.Data;

					for (int i = 0; i < tasks.size(); i++) {
						View vTask = null;
						STask task = null;
						try {
							vTask = LayoutInflater.from(parent).inflate(R.layout.self_vw_task_list_006_tasklist_item,
																		null);
							// Recorded before any field is read, so even a row that later fails
							// stays in vTasks.
							vTasks.add(vTask);
							task = tasks.get(i);
							// The following task is needed to decide whether this row closes a run
							// of tasks on the same day; the last row has none.
							STask nexttask = null;
							if (i < tasks.size() - 1)
								nexttask = tasks.get(i + 1);

							vTask.setTag(task);

							RelativeLayout rlDate = (RelativeLayout) vTask
																			.findViewById(R.id.rlDateForTaskList006TaskListItemVW);
							// The day header shows when the id starts with "C", when this is the
							// last row, or when the next task starts on a different day. For
							// example, if rows 0 and 1 share a day and row 2 differs, the header
							// appears on row 1 and not on row 0.
							if (task.id.startsWith("C")
								|| nexttask == null
								|| !nexttask.startdatetime.substring(0, 10)
																			.equals(task.startdatetime.substring(0, 10))) {
								rlDate.setVisibility(View.VISIBLE);
								TextView tvMonth = (TextView) vTask
																	.findViewById(R.id.tvMonthForTaskList006TaskListItemVW);
								TextView tvDate = (TextView) vTask
																	.findViewById(R.id.tvDateForTaskList006TaskListItemVW);
								try {
									Date dtTMP = dfDateTime.parse(task.startdatetime);
									// Date.getMonth() is zero-based, so 0 maps to the Chinese
									// numeral for one and 11 to the numeral for twelve.
									if (dtTMP.getMonth() == 0)
										tvMonth.setText("一");
									else if (dtTMP.getMonth() == 1)
										tvMonth.setText("二");
									else if (dtTMP.getMonth() == 2)
										tvMonth.setText("三");
									else if (dtTMP.getMonth() == 3)
										tvMonth.setText("四");
									else if (dtTMP.getMonth() == 4)
										tvMonth.setText("五");
									else if (dtTMP.getMonth() == 5)
										tvMonth.setText("六");
									else if (dtTMP.getMonth() == 6)
										tvMonth.setText("七");
									else if (dtTMP.getMonth() == 7)
										tvMonth.setText("八");
									else if (dtTMP.getMonth() == 8)
										tvMonth.setText("九");
									else if (dtTMP.getMonth() == 9)
										tvMonth.setText("十");
									else if (dtTMP.getMonth() == 10)
										tvMonth.setText("十一");
									else if (dtTMP.getMonth() == 11)
										tvMonth.setText("十二");
									// getDate() gives the day of the month, not a full date.
									tvDate.setText(String.valueOf(dtTMP.getDate()));
								} catch (Exception ex) {
									// An unparsable start time blanks the header text but keeps
									// the header visible.
									tvMonth.setText("");
									tvDate.setText("");
								}
							} else {
								rlDate.setVisibility(View.GONE);
							}

							TextView tvTaskTag = (TextView) vTask
																	.findViewById(R.id.tvTaskTagForTaskList006TaskListItemVW);
							// With no tag the text is null; TextView treats that as empty, so the
							// length check below sees 0.
							tvTaskTag.setText(task.tag == null ? null : task.tag.title);
							// Shrinks the badge font as the title grows: 0 to 2 characters use
							// 14dip, 3 use 10dip, and 4 or more use 8dip.
							if (tvTaskTag.getText().toString().length() <= 2)
								tvTaskTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
							else if (tvTaskTag.getText().toString().length() == 3)
								tvTaskTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
							else
								tvTaskTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);

							LinearLayout llCover = (LinearLayout) vTask
																		.findViewById(R.id.llCoverForTaskList006TaskListItemVW);
							// The cover area carries the task so the row click listener can read
							// it back from the clicked view.
							llCover.setTag(task);
							llCover.setOnClickListener(TaskListItemOnClickListener);

							LinearLayout llCover1 = (LinearLayout) vTask
																			.findViewById(R.id.llCover1ForTaskList006TaskListItemVW);
							SinkingView svCover1 = (SinkingView) vTask
																						.findViewById(R.id.svCover1ForTaskList006TaskListItemVW);
							ImageView ivCover1 = (ImageView) vTask
																						.findViewById(R.id.ivCover1ForTaskList006TaskListItemVW);
							SinkingView svCover4 = (SinkingView) vTask
																						.findViewById(R.id.svCover4ForTaskList006TaskListItemVW);
							ImageView ivCover4 = (ImageView) vTask
																						.findViewById(R.id.ivCover4ForTaskList006TaskListItemVW);
							LinearLayout llCover2 = (LinearLayout) vTask
																							.findViewById(R.id.llCover2ForTaskList006TaskListItemVW);

							// Each cover first drops any previous bitmap before its own visibility
							// and source are decided.
							ivCover1.setImageBitmap(null);
							if (task.covers.size() > 0 && !task.covers.get(0).equals("")) {
								llCover1.setVisibility(View.VISIBLE);
								svCover1.clear();
								svCover1.setVisibility(View.VISIBLE);
								ivCover1.setVisibility(View.VISIBLE);
								// Direct URLs get an empty SinkingView tag and are not registered
								// in svImages. The image tag holds the URL being loaded. The
								// target width is 175/3 = 58 dip when a third cover exists, else
								// 175/2 = 87 dip.
								if (!task.covers.get(0).trim().equals("") && task.covers.get(0).trim().startsWith("http://")) {
									svCover1.setTag("");
									ivCover1.setImageResource(R.drawable.self_common_image_layout_loading_bg);
									ivCover1.setTag(task.covers.get(0).trim());
									((MyActivity) context).loadBitmap(	task.covers.get(0).trim(), ivCover1,
																		Bitmap.Config.RGB_565, 0,
																		UnitDAL.getPX(	context,
																						175/(task.covers.size()>2&&!task.covers.get(2).equals("")?3:2)));
								} else {
									// For "C12_a.jpg" the id is "12", taken between index 1 and
									// the first underscore, and the path is "a.jpg". A string with
									// no underscore makes indexOf return -1, substring throws, and
									// the whole row is skipped.
									String strID = task.covers.get(0)
																		.trim()
																		.substring(	1,
																					task.covers.get(0).trim().indexOf("_"));
									svCover1.setTag(strID);
									// The contains check keeps a SinkingView from being added to
									// the shared parent list twice.
									if (!parent.svImages.contains(svCover1))
										parent.svImages.add(svCover1);
									ivCover1
												.setImageResource(R.drawable.self_common_image_layout_loading_bg);
									// The image tag holds the stripped path, which is the same
									// value passed to loadBitmap.
									ivCover1.setTag(task.covers.get(0).trim().replace("C" + strID + "_", ""));
									((MyActivity) context).loadBitmap(	task.covers.get(0)
																							.trim()
																							.replace("C" + strID + "_", ""),
																		ivCover1, Bitmap.Config.RGB_565, 0,
																		UnitDAL.getPX(	context,
																						175/(task.covers.size()>2&&!task.covers.get(2).equals("")?3:2)));
								}

								SinkingView svCover2 = (SinkingView) vTask
																						.findViewById(R.id.svCover2ForTaskList006TaskListItemVW);
								ImageView ivCover2 = (ImageView) vTask
																						.findViewById(R.id.ivCover2ForTaskList006TaskListItemVW);
								SinkingView svCover3 = (SinkingView) vTask
																						.findViewById(R.id.svCover3ForTaskList006TaskListItemVW);
								ImageView ivCover3 = (ImageView) vTask
																						.findViewById(R.id.ivCover3ForTaskList006TaskListItemVW);

								ivCover2.setImageBitmap(null);
								// The second cover follows the same two formats as the first; its
								// width also depends on whether a third cover exists.
								if (task.covers.size() > 1 && !task.covers.get(1).equals("")) {
									llCover2.setVisibility(View.VISIBLE);
									svCover2.clear();
									svCover2.setVisibility(View.VISIBLE);
									ivCover2.setVisibility(View.VISIBLE);
									if (!task.covers.get(1).trim().equals("") && task.covers.get(1).trim().startsWith("http://")) {
										svCover2.setTag("");
										ivCover2.setImageResource(R.drawable.self_common_image_layout_loading_bg);
										ivCover2.setTag(task.covers.get(1).trim());
										((MyActivity) context).loadBitmap(	task.covers.get(1).trim(), ivCover2,
																			Bitmap.Config.RGB_565, 0,
																			UnitDAL.getPX(	context,
																							175/(task.covers.size()>2&&!task.covers.get(2).equals("")?3:2)));
									} else {
										String strID = task.covers.get(1)
																			.trim()
																			.substring(	1,
																						task.covers.get(1)
																									.trim()
																									.indexOf("_"));
										svCover2.setTag(strID);
										if (!parent.svImages.contains(svCover2))
											parent.svImages.add(svCover2);
										ivCover2
													.setImageResource(R.drawable.self_common_image_layout_loading_bg);
										ivCover2.setTag(task.covers.get(1).trim().replace("C" + strID + "_", ""));
										((MyActivity) context).loadBitmap(	task.covers.get(1)
																								.trim()
																								.replace("C" + strID + "_", ""),
																			ivCover2, Bitmap.Config.RGB_565, 0,
																			UnitDAL.getPX(	context,
																							175/(task.covers.size()>2&&!task.covers.get(2).equals("")?3:2)));
									}

									ivCover3.setImageBitmap(null);
									// The third and fourth covers are always requested at a fixed
									// 58 dip, the same as 175/3.
									if (task.covers.size() > 2 && !task.covers.get(2).equals("")) {
										svCover3.clear();
										svCover3.setVisibility(View.VISIBLE);
										ivCover3.setVisibility(View.VISIBLE);
										if (!task.covers.get(2).trim().equals("") && task.covers.get(2).trim().startsWith("http://")) {
											svCover3.setTag("");
											ivCover3.setImageResource(R.drawable.self_common_image_layout_loading_bg);
											ivCover3.setTag(task.covers.get(2).trim());
											((MyActivity) context).loadBitmap(	task.covers.get(2).trim(), ivCover3,
																				Bitmap.Config.RGB_565, 0,
																				UnitDAL.getPX(context, 58));
										} else {
											String strID = task.covers.get(2)
																				.trim()
																				.substring(	1,
																							task.covers.get(2)
																										.trim()
																										.indexOf("_"));
											svCover3.setTag(strID);
											if (!parent.svImages.contains(svCover3))
												parent.svImages.add(svCover3);
											ivCover3
														.setImageResource(R.drawable.self_common_image_layout_loading_bg);
											ivCover3.setTag(task.covers.get(2).trim().replace("C" + strID + "_", ""));
											((MyActivity) context).loadBitmap(	task.covers.get(2)
																									.trim()
																									.replace("C" + strID + "_", ""),
																				ivCover3, Bitmap.Config.RGB_565, 0,
																				UnitDAL.getPX(context, 58));
										}

										ivCover4.setImageBitmap(null);
										// The fourth cover is only considered when the first three
										// were present.
										if (task.covers.size() > 3 && !task.covers.get(3).equals("")) {
											svCover4.clear();
											svCover4.setVisibility(View.VISIBLE);
											ivCover4.setVisibility(View.VISIBLE);
											if (!task.covers.get(3).trim().equals("") && task.covers.get(3).trim().startsWith("http://")) {
												svCover4.setTag("");
												ivCover4.setImageResource(R.drawable.self_common_image_layout_loading_bg);
												ivCover4.setTag(task.covers.get(3).trim());
												((MyActivity) context).loadBitmap(	task.covers.get(3).trim(), ivCover4,
																					Bitmap.Config.RGB_565, 0,
																					UnitDAL.getPX(context, 58));
											} else {
												String strID = task.covers.get(3)
																					.trim()
																					.substring(	1,
																								task.covers.get(3)
																											.trim()
																											.indexOf("_"));
												svCover4.setTag(strID);
												if (!parent.svImages.contains(svCover4))
													parent.svImages.add(svCover4);
												ivCover4
															.setImageResource(R.drawable.self_common_image_layout_loading_bg);
												ivCover4.setTag(task.covers.get(3).trim().replace("C" + strID + "_", ""));
												((MyActivity) context).loadBitmap(	task.covers.get(3)
																										.trim()
																										.replace("C" + strID + "_", ""),
																					ivCover4, Bitmap.Config.RGB_565, 0,
																					UnitDAL.getPX(context, 58));
											}
										} else {
											svCover4.setVisibility(View.GONE);
											ivCover4.setVisibility(View.GONE);
										}
									} else {
										// Without a third cover, the third and fourth cover views
										// are hidden.
										svCover3.setVisibility(View.GONE);
										ivCover3.setVisibility(View.GONE);
										svCover4.setVisibility(View.GONE);
										ivCover4.setVisibility(View.GONE);
									}
								} else {
									// Without a second cover, the second cover group and the
									// fourth cover are hidden.
									llCover2.setVisibility(View.GONE);
									svCover4.setVisibility(View.GONE);
									ivCover4.setVisibility(View.GONE);
								}
							} else {
								// No usable first cover: the first slot shows a placeholder
								// picture and the other cover groups are hidden.
								llCover1.setVisibility(View.VISIBLE);
								svCover1.clear();
								svCover1.setVisibility(View.VISIBLE);
								ivCover1.setVisibility(View.VISIBLE);
								ivCover1
											.setImageResource(R.drawable.self_common_image_layout_tasklist_item_picture_bg);
								svCover4.setVisibility(View.GONE);
								ivCover4.setVisibility(View.GONE);
								llCover2.setVisibility(View.GONE);
							}

							TextView tvSpotCount = (TextView) vTask
																			.findViewById(R.id.tvSpotCountForTaskList006TaskListItemVW);
							// The record count only shows above four records, for example 5 gives
							// the count text and 4 hides it.
							if (task.spotcount > 4) {
								tvSpotCount.setText("共有" + String.valueOf(task.spotcount) + "段记录");
								tvSpotCount.setVisibility(View.VISIBLE);
							} else
								tvSpotCount.setVisibility(View.GONE);
							TextView tvSpan = (TextView) vTask
																.findViewById(R.id.tvSpanForTaskList006TaskListItemVW);
							// Builds the start-to-end duration text. Any parse failure, or an end
							// not after the start, hides it.
							try {
								Date dtStart = dfDateTime.parse(task.startdatetime);
								Date dtEnd = dfDateTime.parse(task.enddatetime);
								int intYear = 0;
								// Counts whole years by moving the start forward one year at a
								// time while the end is still after start plus intYear+1 years.
								// For a span of 14 months this stops at intYear = 1.
								while ((new Date(	dtEnd.getYear(), dtEnd.getMonth(), dtEnd.getDate(),
													dtEnd.getHours(), dtEnd.getMinutes(), dtEnd.getSeconds()))
																													.after(new Date(	dtStart.getYear()
																																		+ intYear
																																		+ 1,
																																dtStart.getMonth(),
																																dtStart.getDate(),
																																dtStart.getHours(),
																																dtStart.getMinutes(),
																																dtStart.getSeconds())))
									intYear++;
								// Moves the start forward by the counted years so that the
								// remaining span is under one year.
								dtStart = new Date(	dtStart.getYear() + intYear, dtStart.getMonth(), dtStart.getDate(),
													dtStart.getHours(), dtStart.getMinutes(), dtStart.getSeconds());
								// Milliseconds left after the whole years; zero or negative hides
								// the duration.
								long span = dtEnd.getTime() - dtStart.getTime();
								if (span > 0) {
									StringBuffer sbSpan = new StringBuffer();
									// Peels off units smallest first and prepends each non-zero
									// one. For example 90061 seconds gives 1 second, then 1501
									// minutes leaving 1, then 25 hours leaving 1, then 1 day, read
									// as day, hour, minute, second.
									span = span / 1000;
									if (span % 60 > 0)
										sbSpan.insert(0, String.valueOf(span % 60) + "秒");
									span = span / 60;
									if (span % 60 > 0)
										sbSpan.insert(0, String.valueOf(span % 60) + "分钟");
									span = span / 60;
									if (span % 24 > 0)
										sbSpan.insert(0, String.valueOf(span % 24) + "小时");
									span = span / 24;
									if (span > 0)
										sbSpan.insert(0, String.valueOf(span) + "天");
									if (intYear > 0)
										sbSpan.insert(0, String.valueOf(intYear) + "年");
									// A leading Chinese comma is added only when the record count
									// is already shown before it.
									if (tvSpotCount.getVisibility() == View.VISIBLE)
										tvSpan.setText("，历时" + sbSpan.toString());
									else
										tvSpan.setText("历时" + sbSpan.toString());
									tvSpan.setVisibility(View.VISIBLE);
								} else
									tvSpan.setVisibility(View.GONE);
							} catch (Exception ex) {
								tvSpan.setVisibility(View.GONE);
							}

							TextView tvTaskLabel1 = (TextView) vTask
																			.findViewById(R.id.tvTaskLabel1ForTaskList006TaskListItemVW);
							TextView tvTaskLabel2 = (TextView) vTask
																			.findViewById(R.id.tvTaskLabel2ForTaskList006TaskListItemVW);
							// Label1 shows when either the count or the duration line has content,
							// and label2 shows otherwise, so exactly one of the two is visible.
							if (tvSpotCount.getVisibility() == View.VISIBLE
									|| tvSpan.getVisibility() == View.VISIBLE) {
								tvTaskLabel1.setVisibility(View.VISIBLE);
								tvTaskLabel2.setVisibility(View.GONE);
							} else {
								tvTaskLabel1.setVisibility(View.GONE);
								tvTaskLabel2.setVisibility(View.VISIBLE);
							}

							TextView tvParticipantsCount = (TextView) vTask
																							.findViewById(R.id.tvParticipantsCountForTaskList006TaskListItemVW);
							// Participants show only for two or more members; a null member list
							// hides them.
							if (task.members != null && task.members.size() > 1) {
								tvParticipantsCount.setText(String.valueOf(task.members.size()) + "位参与者");
								tvParticipantsCount.setVisibility(View.VISIBLE);
							} else
								tvParticipantsCount.setVisibility(View.GONE);
							TextView tvTwitterCount = (TextView) vTask
																					.findViewById(R.id.tvTwitterCountForTaskList006TaskListItemVW);
							// Each count after the first visible one is prefixed with a Chinese
							// comma. Zero counts are hidden and do not affect the commas that
							// follow.
							if (task.twittercount > 0) {
								if (tvParticipantsCount.getVisibility() == View.VISIBLE)
									tvTwitterCount.setText("，" + String.valueOf(task.twittercount) + "段文字");
								else
									tvTwitterCount.setText(String.valueOf(task.twittercount) + "段文字");
								tvTwitterCount.setVisibility(View.VISIBLE);
							} else
								tvTwitterCount.setVisibility(View.GONE);
							TextView tvPictureCount = (TextView) vTask
																						.findViewById(R.id.tvPictureCountForTaskList006TaskListItemVW);
							if (task.picturecount > 0) {
								if (tvParticipantsCount.getVisibility() == View.VISIBLE
									|| tvTwitterCount.getVisibility() == View.VISIBLE)
									tvPictureCount.setText("，" + String.valueOf(task.picturecount) + "张照片");
								else
									tvPictureCount.setText(String.valueOf(task.picturecount) + "张照片");
								tvPictureCount.setVisibility(View.VISIBLE);
							} else
								tvPictureCount.setVisibility(View.GONE);
							TextView tvVoiceCount = (TextView) vTask
																					.findViewById(R.id.tvVoiceCountForTaskList006TaskListItemVW);
							if (task.voicecount > 0) {
								if (tvParticipantsCount.getVisibility() == View.VISIBLE
									|| tvTwitterCount.getVisibility() == View.VISIBLE
									|| tvPictureCount.getVisibility() == View.VISIBLE)
									tvVoiceCount.setText("，" + String.valueOf(task.voicecount) + "段音频");
								else
									tvVoiceCount.setText(String.valueOf(task.voicecount) + "段音频");
								tvVoiceCount.setVisibility(View.VISIBLE);
							} else
								tvVoiceCount.setVisibility(View.GONE);
							TextView tvVideoCount = (TextView) vTask
																					.findViewById(R.id.tvVideoCountForTaskList006TaskListItemVW);
							if (task.videocount > 0) {
								if (tvParticipantsCount.getVisibility() == View.VISIBLE
									|| tvTwitterCount.getVisibility() == View.VISIBLE
									|| tvPictureCount.getVisibility() == View.VISIBLE
									|| tvVoiceCount.getVisibility() == View.VISIBLE)
									tvVideoCount.setText("，" + String.valueOf(task.videocount) + "段视频");
								else
									tvVideoCount.setText(String.valueOf(task.videocount) + "段视频");
								tvVideoCount.setVisibility(View.VISIBLE);
							} else
								tvVideoCount.setVisibility(View.GONE);

							TextView tvTime = (TextView) vTask
																.findViewById(R.id.tvTimeForTaskList006TaskListItemVW);
							// Characters 11 to 15 of "yyyy-MM-dd HH:mm:ss" are "HH:mm". Shorter
							// strings leave the time text as inflated.
							if (task.startdatetime.length() > 15)
								tvTime.setText(task.startdatetime.substring(11, 16));

							// Added last, so a row that throws earlier never reaches the list.
							llTaskList.addView(vTask);
						} catch (Exception e) {
							// an item that fails to render is skipped
						}
					}
				}
			} catch (Exception e) {
				throw e;
			}
		}
	}

	// 列表项单击事件
	private View.OnClickListener TaskListItemOnClickListener = new View.OnClickListener() {
		// Opens the records screen for the tapped task, passing the current filter, the task id
		// and capture=false; the result returns under REQUEST_CODE.
		@Override
		public void onClick(View v) {
			try {
				// Hiding the keyboard is best effort; failures such as having no focused view are
				// ignored.
				parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(),
												InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}
			try {
				// The tag is the STask set on llCover in success().
				STask task = (STask) v.getTag();
				Intent intent = new Intent(parent, SpotListActivity.class);
				intent.putExtra("filter", filter.toString());
				intent.putExtra("id", task.id);
				intent.putExtra("capture", false);
				parent.startActivityForResult(intent, REQUEST_CODE);
				parent.overridePendingTransition(	R.anim.com_cj5260_common_fade_zoom_in,
													R.anim.com_cj5260_common_null_out);
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(List006View.this, e).toMessage());
			}
		}
	};

	// 参与者列表项单击事件
	private View.OnClickListener MemberListItemOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};

	/**
	 * Opens the full task list for whichever id the filter holds. The teacher key wins, and with
	 * neither key the tap does nothing.
	 */
	private View.OnClickListener tvBindTaskListOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(),
												InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}
			try {
				if (filter.has("teacher")) {
					String strTeacherID = filter.getString("teacher");
					Intent intent = new Intent(parent, TaskList002Activity.class);
					intent.putExtra("id", strTeacherID);
					parent.startActivityForResult(intent, REQUEST_CODE);
					parent.overridePendingTransition(	R.anim.com_cj5260_common_fade_zoom_in,
														R.anim.com_cj5260_common_null_out);
				} else if (filter.has("student")) {
					String strStudentID = filter.getString("student");
					Intent intent = new Intent(	parent,
												com.galtedex.project.music.teacher.student.TaskList002Activity.class);
					intent.putExtra("id", strStudentID);
					parent.startActivityForResult(intent, REQUEST_CODE);
					parent.overridePendingTransition(	R.anim.com_cj5260_common_fade_zoom_in,
														R.anim.com_cj5260_common_null_out);
				}
			} catch (Exception e) {
				parent.hdMain.sendMessage(new MyResult(List006View.this, e).toMessage());
			}
		}
	};
}
