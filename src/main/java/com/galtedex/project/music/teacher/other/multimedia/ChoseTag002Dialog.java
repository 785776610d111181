/*
 * Shows a paged picker of tags. A background task fetches up to 100 tags for the organization,
 * teacher or student named in the filter JSON, then splits them into pages of at most 9, shown in
 * a ViewPager with one position dot per page. Pages are placed alternately after and before the
 * first page so that it sits in the middle, and intCenter tracks its index so the pager opens on
 * it. Tapping a tag dismisses the dialog and starts a capture or commit activity, forwarding the
 * ids and filters from the launch Bundle along with the chosen tag or task id. Errors in UI
 * callbacks become MyResult messages on the parent's hdMain handler instead of being thrown.
 */
package com.galtedex.project.music.teacher.other.multimedia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cj5260.common.dal.UnitDAL;
import com.umeng.analytics.MobclickAgent;
import com.galtedex.project.musicforteacher.R;

import java.util.ArrayList;

import lib.control.business.extend.MyDialog;
import lib.control.business.extend.MyRunnable;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.STaskDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.STag;
import lib.model.business.server.STask;

import org.json.JSONObject;

public class ChoseTag002Dialog extends MyDialog {

	/**
	 * filter decides which tag query deal() runs, checking org, then teacher, then student.
	 * studentfilter is not read here and is only forwarded as a string to the next activity.
	 */
	private JSONObject filter = new JSONObject(), studentfilter = new JSONObject();
	/**
	 * When true, a tag tap opens a commit activity chosen by target instead of the capture
	 * activity.
	 */
	private boolean multiplepicture = false;
	private String teacherids = "", studentids = "";
	/**
	 * Replaced wholesale from the Bundle, never merged, and passed on as a string list extra.
	 */
	private ArrayList<String> otherstudentids = new ArrayList<String>();
	private String parentids = "";
	private String extendid = "";
	private String target = "";
	private STask lasttask = null;
	/**
	 * Filled by success() and drained to empty by finish() as it is cut into pages; while null,
	 * finish() builds no pages.
	 */
	private ArrayList<STag> tags = null;

	public ChoseTag002Dialog(Context context, Bundle param, int REQUEST_CODE) {
		super(context, param, REQUEST_CODE);
	}

	public ChoseTag002Dialog(Context context, Bundle param, int REQUEST_CODE,
			int theme) {
		super(context, param, REQUEST_CODE, theme);
	}

	public ChoseTag002Dialog(Context context, Bundle param, int REQUEST_CODE,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, param, REQUEST_CODE, cancelable, cancelListener);
	}

	/**
	 * Layout errors are not rethrown; they are reported through the parent's handler.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState,
					R.layout.self_dg_other_multimedia_chosetag_002);
		} catch (Exception ex) {
			parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Falls back to false, treating the key as unhandled, when the superclass throws.
		boolean blnResult = false;
		try {
			blnResult = super.onKeyDown(keyCode, event);
		} catch (Exception ex) {
			parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
		}
		return blnResult;
	}

	private ImageView ivReturn;
	private ViewPager vpTagList;
	private LinearLayout llTagListPosition;

	@Override
	protected void init() throws Exception {
		// Looks up the three views this dialog drives; the listener and page-building code assume
		// these lookups succeeded.
		try {
			ivReturn = (ImageView) findViewById(R.id.ivReturnForOtherMultiMediaChoseTag002DG);
			vpTagList = (ViewPager) findViewById(R.id.vpTagListForOtherMultiMediaChoseTag002DG);
			llTagListPosition = (LinearLayout) findViewById(R.id.llTagListPositionForOtherMultiMediaChoseTag002DG);
		} catch (Exception ex) {
			throw ex;
		}
	}

	@Override
	protected void bindParam(Bundle param) throws Exception {
		// Each key is optional, so an absent key keeps the field's default; a malformed filter
		// string makes the JSONObject constructor throw, and that exception propagates out.
		if (param != null) {
			try {
				if (param.containsKey("multiplepicture")) {
					multiplepicture = param.getBoolean("multiplepicture");
				}

				if (param.containsKey("filter")) {
					filter = new JSONObject(param.getString("filter"));
				}
				if (param.containsKey("studentfilter")) {
					studentfilter = new JSONObject(
							param.getString("studentfilter"));
				}
				if (param.containsKey("teacherids")) {
					teacherids = param.getString("teacherids");
				}
				if (param.containsKey("studentids")) {
					studentids = param.getString("studentids");
				}
				if (param.containsKey("otherstudentids")) {
					otherstudentids.clear();
					otherstudentids.addAll(param
							.getStringArrayList("otherstudentids"));
				}
				if (param.containsKey("parentids")) {
					parentids = param.getString("parentids");
				}
				if (param.containsKey("extendid")) {
					extendid = param.getString("extendid");
				}
				if (param.containsKey("target")) {
					target = param.getString("target");
				}
			} catch (Exception ex) {
				throw ex;
			}
		}
	}

	@Override
	protected void bindListener() throws Exception {
		try {
			ivReturn.setOnClickListener(ivReturnOnClickListener);
			vpTagList
					.setOnPageChangeListener(vpTagListOnPageChangeListener);
		} catch (Exception ex) {
			throw ex;
		}
	}

	@Override
	protected void bindData() throws Exception {
		try {
			bindTagList();
		} catch (Exception ex) {
			throw ex;
		}
	}

	private View.OnClickListener ivReturnOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// Ends the "capture" analytics event that finish() begins, labelled as a cancel,
				// then hides rather than dismisses the dialog.
				MobclickAgent.onEventEnd(parent, "capture", "cancel");
				hide();
			} catch (Exception ex) {
				parent.hdMain.sendMessage(new MyResult(
						ChoseTag002Dialog.this, ex).toMessage());
			}
		}
	};

	private void bindTagList() throws Exception {
		// The fetch runs on a new thread; the runnable is given the parent's handler and progress
		// dialog.
		try {
			(new Thread(new bindTagListRunnable(parent, parent.hdMain,
					parent.pdMain))).start();
		} catch (Exception ex) {
			throw ex;
		}
	}

	private View.OnClickListener TagItemOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// Only views carrying a tag object react. That object must be an STag or an STask;
				// anything else fails the cast and is reported through the handler.
				if (v.getTag() != null) {
					dismiss();
					Object object = v.getTag();
					Intent intent = null;
					// target picks the commit screen, and any unknown or empty value falls back to
					// Commit003Activity.
					if (multiplepicture) {
						if (target.equals("commit003")) {
							intent = new Intent(context,
									Commit003Activity.class);
						} else if (target.equals("commit004")) {
							intent = new Intent(context,
									Commit004Activity.class);
						} else if (target.equals("commit005")) {
							intent = new Intent(context,
									Commit005Activity.class);
						} else if (target.equals("commit006")) {
							intent = new Intent(context,
									Commit006Activity.class);
						} else if (target.equals("commit007")) {
							intent = new Intent(context,
									Commit007Activity.class);
						} else {
							intent = new Intent(context,
									Commit003Activity.class);
						}
						intent.putExtra("multiplepicture", multiplepicture);
					} else {
						intent = new Intent(parent, Capture001Activity.class);
					}
					// A plain tag sends only tagid; a task sends its own id plus the id of its
					// tag, so the next screen gets a tagid either way.
					if (object instanceof STag) {
						STag tag = (STag) object;
						intent.putExtra("tagid", tag.id);
					} else {
						STask task = (STask) object;
						intent.putExtra("taskid", task.id);
						intent.putExtra("tagid", task.tag.id);
					}
					intent.putExtra("studentfilter", studentfilter.toString());
					intent.putExtra("teacherids", teacherids);
					intent.putExtra("studentids", studentids);
					intent.putExtra("otherstudentids", otherstudentids);
					intent.putExtra("parentids", parentids);
					intent.putExtra("extendid", extendid);
					intent.putExtra("target", target);
					// The result comes back to the parent under this dialog's REQUEST_CODE, since
					// the dialog itself is already dismissed.
					parent.startActivityForResult(intent, REQUEST_CODE);
					parent.overridePendingTransition(
							R.anim.com_cj5260_common_fade_zoom_in,
							R.anim.com_cj5260_common_null_out);
				}
			} catch (Exception ex) {
				parent.hdMain.sendMessage(new MyResult(
						ChoseTag002Dialog.this, ex).toMessage());
			}
		}

	};

	private ViewPager.OnPageChangeListener vpTagListOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			try {
				// Only the dot whose index equals the selected page is enabled. The dots use a
				// selector background, so toggling enabled switches their look. Dot index matches
				// page index because both lists grow by the same append/prepend rule.
				for (int intfor = 0; intfor < llTagListPosition.getChildCount(); intfor++) {
					try {
						// 先处理小圆点
						if (position == intfor) {
							llTagListPosition.getChildAt(intfor).setEnabled(
									true);
						} else {
							llTagListPosition.getChildAt(intfor).setEnabled(
									false);
						}
					} catch (Exception ex) {
						// 不予处理
					}
				}
			} catch (Exception ex) {
				parent.hdMain.sendMessage(new MyResult(
						ChoseTag002Dialog.this, ex).toMessage());
			}
		}

	};

	/**
	 * Index in taglist of the first page, the TagList003View; it rises by one each time a page is
	 * inserted ahead of it.
	 */
	private int intCenter = 0;
	/**
	 * Page wrappers in display order; the adapter reads this list directly, so its size is the
	 * page count.
	 */
	private ArrayList<View> taglist = new ArrayList<View>();
	private PagerAdapter TagListAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return taglist.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the wrapper's inner vMain, the same view instantiateItem added; entries of
			// any other type are ignored.
			if (taglist.get(position) instanceof TagList003View) {
				container
						.removeView(((TagList003View) taglist.get(position)).vMain);
			} else if (taglist.get(position) instanceof TagList004View) {
				container
						.removeView(((TagList004View) taglist.get(position)).vMain);
			}
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "";
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			try {
				// The returned vMain doubles as the page key, which is why isViewFromObject can
				// compare by identity. The click listener is set again on each instantiation.
				if (taglist.get(position) instanceof TagList003View) {
					container
							.addView(((TagList003View) taglist.get(position)).vMain);
					((TagList003View) taglist.get(position))
							.setOnClickTagListener(TagItemOnClickListener);
					return ((TagList003View) taglist.get(position)).vMain;
				} else if (taglist.get(position) instanceof TagList004View) {
					container
							.addView(((TagList004View) taglist.get(position)).vMain);
					((TagList004View) taglist.get(position))
							.setOnClickTagListener(TagItemOnClickListener);
					return ((TagList004View) taglist.get(position)).vMain;
				}
			} catch (Exception ex) {
				parent.hdMain.sendMessage(new MyResult(
						ChoseTag002Dialog.this, ex).toMessage());
			}
			// Reached for an entry of another type or after an error.
			return null;
		}
	};

	protected class bindTagListRunnable extends MyRunnable {

		public bindTagListRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		public bindTagListRunnable(Context context, Handler hdMain,
				ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		@Override
		protected MyResult deal() throws Exception {
			try {
				String strOrgID, strTeacherID, strStudentID;
				MyResult myResult = null;
				String strOrder = "";
				int intStart = 0, intCount = 100;
				if (filter.has("org")) {// 搜索某个机构
					strOrgID = filter.getString("org");
					myResult = STaskDAL.getTagListByOrg(context, strOrgID,
							strOrder, intStart, intCount);
				} else if (filter.has("teacher")) {// 搜索某个老师
					strTeacherID = filter.getString("teacher");
					myResult = STaskDAL.getTagListByTeacher(context, strTeacherID,
							strOrder, intStart, intCount);
				} else if (filter.has("student")) {// 搜索某个学生
					strStudentID = filter.getString("student");
					myResult = STaskDAL.getTagListByStudent(context, strStudentID,
							strOrder, intStart, intCount);
				} else {
					// A filter with none of the three keys returns a failure result with code 1.
					myResult = MyResultDAL.defeat(this, 1);
				}
				return myResult;
			} catch (Exception ex) {
				throw ex;
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void success(MyResult myResult) throws Exception {
			try {
				// Only a positive Code is taken as data; otherwise tags keeps its earlier value.
				if (myResult.Code > 0) {
					tags = (ArrayList<STag>) myResult.Data;
				}
			} catch (Exception ex) {
				throw ex;
			}
		}

		@Override
		protected void defeat(MyResult myResult) throws Exception {
			try {
				super.defeat(myResult);
				// A failed load hides the dialog after the base class has handled the failure.
				hide();
			} catch (Exception ex) {
				throw ex;
			}
		}

		@Override
		protected void finish() {
			try {
				// 重置tag位置
				llTagListPosition.removeAllViews();
				if (tags != null) {
					try {
						// The first page is always a TagList003View and is built even when tags is
						// empty, so an empty successful result still shows one page and one dot.
						ArrayList<STag> tagsTMP = new ArrayList<STag>();
						if (tags != null) {
							// Takes tags from the front, at most 9 per page, removing each one so
							// the later loop continues where this stopped.
							while (tagsTMP.size() < 9 && tags.size() > 0) {
								try {
									STag tag = tags.get(0);
									tags.remove(0);
									tagsTMP.add(tag);
								} catch (Exception ex) {
									// 不动它
								}
							}
						}
						TagList003View view = new TagList003View(lasttask, tagsTMP,
								parent, REQUEST_CODE);
						view.setOnClickTagListener(TagItemOnClickListener);
						// Example with 25 tags: page A (9 tags) meets an empty list and is
						// appended, giving [A]. Page B (9) meets size 1 and is inserted at the
						// front, giving [B, A] with intCenter 1. Page C (7) meets size 2 and is
						// appended, giving [B, A, C], so A stays at index 1.
						if (taglist.size() % 2 == 0) {
							taglist.add(view);
						} else {
							intCenter = intCenter + 1;
							taglist.add(0, view);
						}
						// 同时增加一个位置
						TextView tvPosition = new TextView(parent);
						tvPosition.setEnabled(false);
						tvPosition
								.setBackgroundResource(R.drawable.self_common_selector_layout_position_bg);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								UnitDAL.getPX(parent, 5.0F),
								UnitDAL.getPX(parent, 5.0F));
						params.setMargins(UnitDAL.getPX(parent, 5.0F), 0,
								UnitDAL.getPX(parent, 5.0F), 0);
						// Uses the same even/odd rule as the pages, so dot i always lines up with
						// page i.
						if (llTagListPosition.getChildCount() % 2 == 0) {
							llTagListPosition.addView(tvPosition, params);
						} else {
							llTagListPosition.addView(tvPosition, 0, params);
						}
					} catch (Exception ex) {
						// 消化
					}
					// Remaining tags become TagList004View pages of up to 9 each until tags is
					// empty.
					while (tags != null && tags.size() > 0) {
						try {
							ArrayList<STag> tagsTMP = new ArrayList<STag>();
							if (tags != null) {
								while (tagsTMP.size() < 9 && tags.size() > 0) {
									try {
										STag tag = tags.get(0);
										tags.remove(0);
										tagsTMP.add(tag);
									} catch (Exception ex) {
										// 不动它
									}
								}
							}
							TagList004View view = new TagList004View(lasttask, tagsTMP,
									parent, REQUEST_CODE);
							view.setOnClickTagListener(TagItemOnClickListener);
							if (taglist.size() % 2 == 0) {
								taglist.add(view);
							} else {
								intCenter = intCenter + 1;
								taglist.add(0, view);
							}
							// 同时增加一个位置
							TextView tvPosition = new TextView(parent);
							tvPosition.setEnabled(false);
							tvPosition
									.setBackgroundResource(R.drawable.self_common_selector_layout_position_bg);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									UnitDAL.getPX(parent, 5.0F),
									UnitDAL.getPX(parent, 5.0F));
							params.setMargins(UnitDAL.getPX(parent, 5.0F), 0,
									UnitDAL.getPX(parent, 5.0F), 0);
							if (llTagListPosition.getChildCount() % 2 == 0) {
								llTagListPosition.addView(tvPosition, params);
							} else {
								llTagListPosition.addView(tvPosition, 0, params);
							}
						} catch (Exception ex) {
							// 消化
						}
					}
					// Dot 0 is enabled first. When intCenter is nonzero, setCurrentItem moves the
					// pager, and onPageSelected then moves the highlight to the dot of the centred
					// page.
					vpTagList.setAdapter(TagListAdapter);
					if (llTagListPosition.getChildCount() > 0) {
						llTagListPosition.getChildAt(0).setEnabled(true);
					}
					vpTagList.setCurrentItem(intCenter);
				}
				// Starts the "capture" analytics event that the ivReturn click ends with a cancel
				// label.
				MobclickAgent.onEventBegin(parent, "capture");
			} catch (Exception ex) {
				// Errors go to the runnable's handler, and super.finish() still runs afterwards.
				hdMain.sendMessage(new MyResult(this, ex).toMessage());
			}
			super.finish();
		}
	}
}
