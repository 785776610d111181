package com.galtedex.project.music.teacher.subject;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cj5260.common.control.SinkingView;
import com.cj5260.common.control.WaterFallFlowListView;
import com.cj5260.common.dal.UnitDAL;
import com.galtedex.project.music.teacher.mine.CommentHomeworkReplyActivity;
import com.galtedex.project.music.teacher.other.multimedia.Capture001Activity;
import com.galtedex.project.music.teacher.other.multimedia.Commit005Activity;
import com.galtedex.project.musicforteacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.control.business.extend.MyRunnable;
import lib.control.business.extend.MyView;
import lib.dal.business.extend.MyResultDAL;
import lib.dal.business.server.SSubjectDAL;
import lib.model.business.extend.MyResult;
import lib.model.business.server.SHomework;
import lib.model.business.server.SHomeworkReply;
import lib.model.business.server.SLessonMember;

/**
 * MainHomeworkView 表示班内首页作业视图
 *
 */
public class MainHomeworkView extends MyView {

	//region 成员变量
	/**
	 * 作业按钮
	 */
	private Button btnAppendHomework;
	/**
	 * 作业列表布局
	 */
	private LinearLayout llHomeworkList;
	/**
	 * 刷新成员列表布局
	 */
	private RelativeLayout rlRefreshMemberList;
	/**
	 * 空成员列表文本框
	 */
	private TextView tvEmptyMemberList;
	/**
	 * 成员列表瀑布流视图
	 */
	private WaterFallFlowListView wfflMemberList;
	/**
	 * 班号
	 */
	private String lessonid;
	/**
	 * 成员列表滑动到底部时的位置
	 */
	private int intMemberListBottom;
	/**
	 * 成员列表
	 */
	private List<Map<String, Object>> oMembers;
	/**
	 * 成员列表适配器
	 */
	private MemberSimpleAdapter fsaMemberList;
	//endregion

	//region 构造函数

	/**
	 * 以指定的上下文初始化MainHomeworkView
	 *
	 * @param context Activity上下文
	 * @param lessonid 班号
	 * @param REQUEST_CODE 回调代码
	 */
	@SuppressLint("InflateParams")
	public MainHomeworkView(Context context, String lessonid, int REQUEST_CODE) {
		// Errors in the body are reported through the parent's handler instead of thrown, so
		// construction completes even when inflation fails.
		super(context, REQUEST_CODE);
		try {
			//region 初始化表单参数
			this.lessonid = "";
			// The offset starts at 0 so the first member request reads the first page.
			this.intMemberListBottom = 0;
			// The member list is created here, before super.create(), so init can hand it to the
			// adapter and destroy can lock on it.
			this.oMembers = new ArrayList<Map<String, Object>>();
			//endregion
			//region 初始化用户参数
			this.lessonid = lessonid;
			//endregion

			//region 绑定和加载视图
			this.vMain = this.inflater.inflate(R.layout.self_vw_subject_main_homework, null);
			//endregion

			//region 初始化视图组件
			super.create();
			//endregion
		} catch (Exception ex) {
			//region 异常提示
			this.parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
			//endregion
		}
	}

	/**
	 * 以指定的上下文和属性集初始化MainHomeworkView
	 *
	 * @param context Activity的上下文
	 * @param lessonid 班号
	 * @param REQUEST_CODE 回调代码
	 * @param attrs XML布局文件中设置的各种属性
	 */
	@SuppressLint("InflateParams")
	public MainHomeworkView(Context context, String lessonid, int REQUEST_CODE, AttributeSet attrs) {
		// This overload has the same body; errors are sent to the handler, not thrown.
		super(context, REQUEST_CODE, attrs);
		try {
			//region 初始化表单参数
			this.lessonid = "";
			this.intMemberListBottom = 0;
			this.oMembers = new ArrayList<Map<String, Object>>();
			//endregion
			//region 初始化用户参数
			this.lessonid = lessonid;
			//endregion

			//region 绑定和加载视图
			this.vMain = this.inflater.inflate(R.layout.self_vw_subject_main_homework, null);
			//endregion

			//region 初始化视图组件
			super.create();
			//endregion
		} catch (Exception ex) {
			//region 异常提示
			this.parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
			//endregion
		}
	}

	/**
	 * 以指定的上下文，属性集和样式资源标识初始化MainHomeworkView
	 *
	 * @param context Activity的上下文
	 * @param lessonid 班号
	 * @param REQUEST_CODE 回调代码
	 * @param attrs XML布局文件中设置的各种属性
	 * @param defStyle 进入view的样式资源标识
	 */
	@SuppressLint("InflateParams")
	public MainHomeworkView(Context context, String lessonid, int REQUEST_CODE, AttributeSet attrs, int defStyle) {
		// This overload has the same body; errors are sent to the handler, not thrown.
		super(context, REQUEST_CODE, attrs, defStyle);
		try {
			//region 初始化表单参数
			this.lessonid = "";
			this.intMemberListBottom = 0;
			this.oMembers = new ArrayList<Map<String, Object>>();
			//endregion
			//region 初始化用户参数
			this.lessonid = lessonid;
			//endregion

			//region 绑定和加载视图
			this.vMain = this.inflater.inflate(R.layout.self_vw_subject_main_homework, null);
			//endregion

			//region 初始化视图组件
			super.create();
			//endregion
		} catch (Exception ex) {
			//region 异常提示
			this.parent.hdMain.sendMessage(new MyResult(this, ex).toMessage());
			//endregion
		}
	}

	/**
	 * 注销内部视图
	 *
	 * @exception Exception 发生例外时将引发Exception异常
	 */
	public void destroy() throws Exception {
		//region 注销用户参数
		try {
			// The list is locked as the success callbacks lock it, so clearing does not interleave
			// with their clear or addAll.
			synchronized (this.oMembers) {
				//region 清空成员列表
				this.oMembers.clear();
				//endregion
			}
		} catch (Exception ex) {
			// The exception is rethrown, but the finally block still runs super.destroy().
			throw ex;
		} finally {
			//region 注销基类参数
			super.destroy();
			//endregion
		}
		//endregion
	}
	//endregion

	//region 初始化
	/**
	 * 初始化组件
	 *
	 * @exception Exception 发生例外时将引发Exception异常
	 */
	protected void init() throws Exception {
		//region 定位组件
		try {
			//region 定位各视图
			this.btnAppendHomework = (Button) this.vMain.findViewById(R.id.btnAppendHomeworkForSubjectMainHomeworkVW);
			this.llHomeworkList = (LinearLayout) this.vMain.findViewById(R.id.llHomeworkListForSubjectMainHomeworkVW);
			this.rlRefreshMemberList = (RelativeLayout) this.vMain.findViewById(R.id.rlRefreshMemberListForSubjectMainHomeworkVW);
			this.tvEmptyMemberList = (TextView) this.vMain.findViewById(R.id.tvEmptyMemberListForSubjectMainHomeworkVW);
			this.wfflMemberList = (WaterFallFlowListView) this.vMain.findViewById(R.id.wfflMemberListForSubjectMainHomeworkVW);
			//endregion

			//region 初始化设置
			this.wfflMemberList.setDoMoreWhenBottom(false);
			// Pull-to-refresh resets the offset and reloads from the first page.
			this.wfflMemberList.setOnRefreshListener(this.wfflMemberListOnRefreshWaterFallFlowListViewListener);
			// Load-more fetches the next page from the current offset.
			this.wfflMemberList.setOnMoreListener(this.wfflMemberListOnDoMoreWaterFallFlowListViewListener);
			//endregion

			//region 绑定数据源
			this.fsaMemberList = this.new MemberSimpleAdapter(this.oMembers);
			// The adapter holds oMembers itself. Changing that list and then calling
			// notifyDataSetChanged is what redraws the member list.
			this.wfflMemberList.setAdapter(this.fsaMemberList);
			//endregion
		} catch (Exception ex) {
			throw ex;
		}
		//endregion
	}

	@Override
	protected void bindParam(Bundle param) throws Exception {
	}

	@Override
	protected void bindListener() throws Exception {
		//region 绑定监听器
		try {
			//region 绑定添加作业按钮监听器
			this.btnAppendHomework.setOnClickListener(this.btnAppendHomeworkOnClickListener);
			this.btnAppendHomework.setOnLongClickListener(this.btnAppendHomeworkOnLongClickListener);
			//endregion
		} catch (Exception ex) {
			throw ex;
		}
		//endregion
	}

	/**
	 * Homeworks and members load on separate threads, so either may finish first.
	 */
	@Override
	protected void bindData() throws Exception {
		//region 绑定数据
		try {
			//region 绑定作业列表
			this.bindHomeworkList();
			//endregion

			//region 绑定成员列表
			this.bindMemberList();
			//endregion
		} catch (Exception ex) {
			throw ex;
		}
		//endregion
	}

	/**
	 * Refresh reloads homeworks and restarts members from the first page, while bindData continues
	 * paging from the current offset.
	 */
	@Override
	public void refreshData() throws Exception {
		//region 刷新数据
		try {
			//region 刷新作业列表
			this.bindHomeworkList();
			//endregion

			//region 刷新成员列表
			this.refreshMemberList();
			//endregion
		} catch (Exception ex) {
			throw ex;
		}
		//endregion
	}

	/**
	 * 绑定作业列表
	 *
	 * @exception Exception 发生例外时将引发Exception异常
	 */
	public void bindHomeworkList() throws Exception {
		//region 调用子线程绑定作业列表
		try {
			// The network read runs on a new thread each call; view updates happen in success.
			new Thread(new bindHomeworkListRunnable(this.parent, this.parent.hdMain, this.parent.pdMain)).start();
		} catch (Exception ex) {
			throw ex;
		}
		//endregion
	}

	/**
	 * 刷新成员列表
	 *
	 * @exception Exception 发生例外时将引发Exception异常
	 */
	public void refreshMemberList() throws Exception {
		//region 调用子线程刷新成员列表
		try {
			// The indicator shown here is hidden again in the runnable's finish.
			this.rlRefreshMemberList.setVisibility(View.VISIBLE);

			// 从第一页重新读取
			this.intMemberListBottom = 0;

			// The offset is reset before the thread starts, so deal reads from offset 0.
			new Thread(new refreshMemberListRunnable(this.parent, this.parent.hdMain, this.parent.pdMain)).start();
		} catch (Exception ex) {
			throw ex;
		}
		//endregion
	}

	/**
	 * 绑定成员列表
	 *
	 * @exception Exception 发生例外时将引发Exception异常
	 */
	protected void bindMemberList() throws Exception {
		//region 调用子线程绑定成员列表
		try {
			// The offset is not reset here, so this call continues from intMemberListBottom and
			// appends.
			this.rlRefreshMemberList.setVisibility(View.VISIBLE);

			new Thread(new bindMemberListRunnable(this.parent, this.parent.hdMain, this.parent.pdMain)).start();
		} catch (Exception ex) {
			throw ex;
		}
		//endregion
	}
	//endregion

	//region 通用单元定义
	//region 作业列表项布局单元定义
	/**
	 * 表示作业列表项布局单元
	 *
	 */
	private class HomeworkViewHolder {
		//region 成员字段
		/**
		 * 列表项布局
		 */
		public View item;
		/**
		 * 实体类
		 */
		public SHomework homework;
		/***
		 * 图片沉降布局
		 */
		public SinkingView svHomeworkPicture;
		/**
		 * 图片
		 */
		public ImageView ivHomeworkPicture;
		/***
		 * 视频封面沉降布局
		 */
		public SinkingView svHomeworkVideoCover;
		/**
		 * 视频封面
		 */
		public ImageView ivHomeworkVideoCover;
		/**
		 * 视频提示
		 */
		public ImageView ivHomeworkVideoTip;
		/**
		 * 推文提示
		 */
		public ImageView ivHomeworkTwitterTip;
		//endregion

		//region 初始化列表项
		/**
		 * 作业列表项布局单元构造函数
		 */
		@SuppressLint("InflateParams")
		public HomeworkViewHolder() {
			this.item = null;
			this.homework = null;
			this.item = MainHomeworkView.this.inflater.inflate(R.layout.self_vw_subject_main_homework_homeworklist_item, null);
			//region 定位各视图
			this.svHomeworkPicture = (SinkingView) this.item.findViewById(R.id.svPictureForSubjectMainHomeworkHomeworkListItemVW);
			this.ivHomeworkPicture = (ImageView) this.item.findViewById(R.id.ivPictureForSubjectMainHomeworkHomeworkListItemVW);
			this.svHomeworkVideoCover = (SinkingView) this.item.findViewById(R.id.svVideoCoverForSubjectMainHomeworkHomeworkListItemVW);
			this.ivHomeworkVideoCover = (ImageView) this.item.findViewById(R.id.ivVideoCoverForSubjectMainHomeworkHomeworkListItemVW);
			this.ivHomeworkVideoTip = (ImageView) this.item.findViewById(R.id.ivVideoTipForSubjectMainHomeworkHomeworkListItemVW);
			this.ivHomeworkTwitterTip = (ImageView) this.item.findViewById(R.id.ivTwitterTipForSubjectMainHomeworkHomeworkListItemVW);
			//endregion

			//region 初始化
			this.item.setTag(this);
			// The tag is set before the listener, which reads the holder back from the clicked
			// view.
			this.item.setOnClickListener(HomeworkListItemOnClickListener);
			//endregion
		}
		//endregion
	}
	//endregion

	//region 作业回复列表项布局单元定义
	/**
	 * 表示作业回复列表项布局单元
	 *
	 */
	private class MemberHomeworkReplyViewHolder {
		//region 成员字段
		/**
		 * 列表项布局
		 */
		public View item;
		/**
		 * 实体类
		 */
		public SHomeworkReply homeworkreply;
		/**
		 * 图片
		 */
		public ImageView ivHomeworkReplyPicture;
		/**
		 * 视频封面
		 */
		public ImageView ivHomeworkReplyVideoCover;
		/**
		 * 视频提示
		 */
		public ImageView ivHomeworkReplyVideoTip;
		/**
		 * 推文提示
		 */
		public ImageView ivHomeworkReplyTwitterTip;
		/**
		 * 状态
		 */
		public TextView tvHomeworkReplyState;
		//endregion

		//region 初始化列表项
		/**
		 * 作业回复列表项布局单元构造函数
		 */
		@SuppressLint("InflateParams")
		public MemberHomeworkReplyViewHolder() {
			this.item = null;
			this.homeworkreply = null;

			this.item = MainHomeworkView.this.inflater.inflate(R.layout.self_vw_subject_main_homework_memberlist_item_homeworkreplylist_item, null);
			//region 定位各视图
			this.ivHomeworkReplyPicture = (ImageView) this.item.findViewById(R.id.ivPictureForSubjectMainHomeworkMemberListItemHomeworkReplyListItemVW);
			this.ivHomeworkReplyVideoCover = (ImageView) this.item.findViewById(R.id.ivVideoCoverForSubjectMainHomeworkMemberListItemHomeworkReplyListItemVW);
			this.ivHomeworkReplyVideoTip = (ImageView) this.item.findViewById(R.id.ivVideoTipForSubjectMainHomeworkMemberListItemHomeworkReplyListItemVW);
			this.ivHomeworkReplyTwitterTip = (ImageView) this.item.findViewById(R.id.ivTwitterTipForSubjectMainHomeworkMemberListItemHomeworkReplyListItemVW);
			this.tvHomeworkReplyState = (TextView) this.item.findViewById(R.id.tvStateForSubjectMainHomeworkMemberListItemHomeworkReplyListItemVW);
			//endregion

			//region 初始化
			this.item.setTag(this);
			// The click listener reads the holder, and its homeworkreply, back from this tag.
			this.item.setOnClickListener(MemberListItemHomeworkReplyOnClickListener);
			//endregion
		}
		//endregion
	}
	//endregion

	//region 成员列表项布局单元定义
	/**
	 * 表示成员列表项布局单元
	 *
	 */
	private class MemberViewHolder {
		//region 成员字段
		/**
		 * 列表项布局
		 */
		public View item;
		/**
		 * 实体类
		 */
		public SLessonMember member;
		/**
		 * 学生头像
		 */
		public ImageView ivStudentFace;
		/**
		 * 学生姓名
		 */
		public TextView tvStudentName;
		/**
		 * 作业回复列表
		 */
		public LinearLayout llHomeworkReplyList;
		//endregion

		//region 初始化列表项
		/**
		 * 成员列表项布局单元构造函数
		 */
		@SuppressLint("InflateParams")
		public MemberViewHolder() {
			this.item = null;
			this.member = null;

			this.item = MainHomeworkView.this.inflater.inflate(R.layout.self_vw_subject_main_homework_memberlist_item, null);
			//region 定位各视图
			this.ivStudentFace = (ImageView) this.item.findViewById(R.id.ivStudentFaceForSubjectMainHomeworkMemberListItemVW);
			// The face view's tag starts as this holder; getView reads it to decide whether to
			// reset the placeholder.
			this.ivStudentFace.setTag(this);
			this.ivStudentFace.setOnClickListener(MemberListItemFaceOnClickListener);

			this.tvStudentName = (TextView) this.item.findViewById(R.id.tvStudentNameForSubjectMainHomeworkMemberListItemVW);

			// The row's own holder is stored on the item tag below; getView reads it back when the
			// row is recycled.
			this.llHomeworkReplyList = (LinearLayout) this.item.findViewById(R.id.llHomeworkReplyListForSubjectMainHomeworkMemberListItemVW);
			//endregion

			//region 初始化
			this.item.setTag(this);
			//endregion
		}
		//endregion
	}
	//endregion

	//region 成员列表单元适配器
	/**
	 * 表示成员列表布局单元适配器
	 *
	 */
	private class MemberSimpleAdapter extends SimpleAdapter {
		/**
		 * 数据集
		 */
		private List<? extends Map<String, ?>> datas;

		/**
		 * 成员列表布局单元适配器构造函数
		 *
		 * @param datas 数据集
		 */
		public MemberSimpleAdapter(List<? extends Map<String, ?>> datas) {
			// The layout id 0 and the empty from/to arrays are never used, because getView is
			// overridden without calling super.
			super(MainHomeworkView.this.parent, datas, 0, new String[] { }, new int[] { });
			// datas is the same list object as oMembers, so rows reflect later changes to that
			// list.
			this.datas = datas;
		}

		/**
		 * 获取指定索引的列表项视图
		 *
		 * @param position 要返回的列表项视图的索引位置
		 * @param item 要返回的列表项视图
		 * @param parent 附加到列表项视图的父视图
		 * @return 指定索引的列表项视图
		 */
		public View getView(int position, View item, ViewGroup parent) {
			// A recycled row already carries its holder in the item tag, so it is rebound instead
			// of inflated again.
			MemberViewHolder holder = null;
			if (item == null) {
				//region 定位各视图
				holder = new MemberViewHolder();
				item = holder.item;
				//endregion
			} else {
				//region 获取各视图
				holder = (MemberViewHolder) item.getTag();
				//endregion
			}

			//region 设置各视图数据
			holder.member = (SLessonMember) this.datas.get(position).get("lessonmember");

			//region 加载头像
			if (holder.ivStudentFace.getTag() == null || !holder.ivStudentFace.getTag().toString().equals(holder.member.student.face)){
				// The placeholder is reset only when the row is bound to a different face;
				// otherwise the current image stays until loadBitmap replaces it.
				holder.ivStudentFace.setImageResource(R.drawable.self_common_image_layout_face_001_bg);
				holder.ivStudentFace.setTag(holder.member.student.face);
			}
			MainHomeworkView.this.parent.loadBitmap(holder.member.student.face,
					holder.ivStudentFace,
					UnitDAL.getPX(MainHomeworkView.this.parent, 60.0F),
					0);
			//endregion

			//region 绑定姓名
			holder.tvStudentName.setText(holder.member.student.name);
			//endregion

			//region 绑定作业回复列表
			if (holder.member.homeworkreplys == null || holder.member.homeworkreplys.size() == 0) {
				// Existing reply child views are not removed, only hidden with the container.
				holder.llHomeworkReplyList.setVisibility(View.GONE);
			} else {
				holder.llHomeworkReplyList.setVisibility(View.VISIBLE);
				// The loop runs to the larger of the reply count and the existing child count. A
				// recycled row keeps child views from an earlier, longer binding and blanks them
				// instead of removing them. For example, 3 replies and 5 children give indices 3
				// and 4 hidden; 4 replies and 2 children add two new views.
				for (int intfor = 0; intfor < holder.member.homeworkreplys.size()
						|| intfor < holder.llHomeworkReplyList.getChildCount(); intfor++) {
					// Each reply has its own try; a failing reply leaves that item as it was and
					// the loop goes on.
					try {
						//region 获取列表项布局单元
						MemberHomeworkReplyViewHolder subholder = null;
						if (intfor < holder.llHomeworkReplyList.getChildCount()) {
							// Existing children are reused through the holder stored in their tag.
							subholder = (MemberHomeworkReplyViewHolder) holder.llHomeworkReplyList.getChildAt(intfor).getTag();
						} else {
							subholder = new MemberHomeworkReplyViewHolder();

							// Here intfor always equals the child count, because every earlier
							// index either existed or was just appended, so the new view lands at
							// index intfor.
							holder.llHomeworkReplyList.addView(subholder.item);
						}
						//endregion

						//region 加载列表项布局数据
						if (intfor < holder.member.homeworkreplys.size()) {
							//region 初始化列表项布局单元数据
							subholder.homeworkreply = holder.member.homeworkreplys.get(intfor);
							subholder.item.setVisibility(View.VISIBLE);
							//endregion

							//region 绑定图片
							if (subholder.homeworkreply.pictures.size() == 0 || subholder.homeworkreply.pictures.get(0).trim().equals("")) {
								// Only the first picture is shown; an empty list or a blank first
								// entry hides the view.
								subholder.ivHomeworkReplyPicture.setVisibility(View.GONE);
							} else {
								// The loading placeholder is reset only when the source differs
								// from the tag, which then records the new source.
								if (subholder.ivHomeworkReplyPicture.getTag() == null || !subholder.ivHomeworkReplyPicture.getTag().toString().equals(subholder.homeworkreply.pictures.get(0).trim())) {
									subholder.ivHomeworkReplyPicture.setImageResource(R.drawable.self_common_image_layout_loading_bg);
									subholder.ivHomeworkReplyPicture.setTag(subholder.homeworkreply.pictures.get(0).trim());
								}
								MainHomeworkView.this.parent.loadBitmap(subholder.homeworkreply.pictures.get(0).trim(),
										subholder.ivHomeworkReplyPicture,
										UnitDAL.getPX(MainHomeworkView.this.parent, 60.0F),
										UnitDAL.getPX(MainHomeworkView.this.parent, 60.0F));

								subholder.ivHomeworkReplyPicture.setVisibility(View.VISIBLE);
							}
							//endregion

							//region 绑定视频封面
							if (subholder.homeworkreply.video.trim().equals("")) {
								subholder.ivHomeworkReplyVideoCover.setVisibility(View.GONE);
								subholder.ivHomeworkReplyVideoTip.setVisibility(View.GONE);
							} else {
								// The cover image is compared with and tagged by the trimmed
								// videocover, not the video.
								if (subholder.ivHomeworkReplyVideoCover.getTag() == null || !subholder.ivHomeworkReplyVideoCover.getTag().toString().equals(subholder.homeworkreply.videocover.trim())) {
									subholder.ivHomeworkReplyVideoCover.setImageResource(R.drawable.self_common_image_layout_loading_bg);
									subholder.ivHomeworkReplyVideoCover.setTag(subholder.homeworkreply.videocover.trim());
								}
								MainHomeworkView.this.parent.loadBitmap(subholder.homeworkreply.videocover.trim(),
										subholder.ivHomeworkReplyVideoCover,
										UnitDAL.getPX(MainHomeworkView.this.parent, 60.0F),
										UnitDAL.getPX(MainHomeworkView.this.parent, 60.0F));

								subholder.ivHomeworkReplyVideoCover.setVisibility(View.VISIBLE);
								subholder.ivHomeworkReplyVideoTip.setVisibility(View.VISIBLE);
							}
							//endregion

							//region 绑定推文提示
							if (subholder.homeworkreply.twitter.trim().equals("")) {
								subholder.ivHomeworkReplyTwitterTip.setVisibility(View.GONE);
							} else if (subholder.ivHomeworkReplyPicture.getVisibility() == View.GONE && subholder.ivHomeworkReplyVideoCover.getVisibility() == View.GONE) {
								// The tip shows only when neither picture nor video cover is
								// visible. It reads the visibility set above, so this block must
								// come after both of those blocks.
								subholder.ivHomeworkReplyTwitterTip.setVisibility(View.VISIBLE);
							} else {
								subholder.ivHomeworkReplyTwitterTip.setVisibility(View.GONE);
							}
							//endregion

							//region 绑定评定状态
							subholder.tvHomeworkReplyState.setVisibility(View.VISIBLE);
							// A score of 0 or more counts as assessed, and the label is disabled.
							// Any negative score counts as not yet assessed.
							if (subholder.homeworkreply.score >= 0) {
								subholder.tvHomeworkReplyState.setText("已评定");
								subholder.tvHomeworkReplyState.setEnabled(false);
							} else {
								subholder.tvHomeworkReplyState.setText("未评定");
								subholder.tvHomeworkReplyState.setEnabled(true);
							}
							//endregion
						} else {
							//region 初始化列表项布局单元
							subholder.homeworkreply = null;
							subholder.item.setVisibility(View.GONE);

							// A surplus child from an earlier binding is kept but hidden, with
							// homeworkreply set to null.
							subholder.ivHomeworkReplyPicture.setVisibility(View.GONE);
							subholder.ivHomeworkReplyVideoCover.setVisibility(View.GONE);
							subholder.ivHomeworkReplyVideoTip.setVisibility(View.GONE);
							subholder.ivHomeworkReplyTwitterTip.setVisibility(View.GONE);
							subholder.tvHomeworkReplyState.setVisibility(View.GONE);
							//endregion
						}
						//endregion
					} catch (Exception e) {
					}
				}
			}
			//endregion
			//endregion

			return item;
		}
	}
	//endregion
	//endregion

	//region 子类定义
	//region 读取作业列表子线程
	/**
	 * 读取作业列表子线程
	 *
	 */
	protected class bindHomeworkListRunnable extends MyRunnable {
		/**
		 * 构造函数
		 *
		 * @param context 上下文
		 * @param hdMain 在UI线程上进行消息操作的处理程序
		 */
		public bindHomeworkListRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		/**
		 * 构造函数
		 *
		 * @param context 上下文
		 * @param hdMain 在UI线程上进行消息操作的处理程序
		 * @param pdMain 上下文进度对话框
		 */
		public bindHomeworkListRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		/**
		 * 处理消息并返回结果
		 *
		 * @return MyResult - 对象结果
		 * @throws Exception 发生例外时将引发Exception异常
		 */
		protected MyResult deal() throws Exception {
			//region 返回值
			try {
				//region 获取参数
				String strOrder = "";
				// Homeworks are not paged: one request reads up to 1000 starting at 0.
				int intStart = 0;
				int intCount = 1000;
				//endregion

				//region 调用方法处理
				return SSubjectDAL.getHomeworkListByLesson(this.context, MainHomeworkView.this.lessonid, strOrder, intStart, intCount);
				//endregion
			} catch (Exception ex) {
				throw ex;
			}
			//endregion
		}

		/**
		 * 解析对象结果以显示或进行其他操作
		 *
		 * @param result 对象结果
		 * @throws Exception 发生例外时将引发Exception异常
		 */
		protected void success(MyResult result) throws Exception {
			//region 异常抛出
			try {
				//region 根据Code值选择处理方式
				if (result.Code != 0) {
					//region 绑定作业列表
					MainHomeworkView.this.llHomeworkList.setVisibility(View.VISIBLE);

					// Reached only when Code is non-zero; a zero Code hides the whole homework
					// list and leaves its children in place.
					ArrayList<SHomework> homeworks = (ArrayList<SHomework>)result.Data;
					// This uses the same reuse rule as the reply rows: iterate to the larger of
					// the data size and the existing child count, reusing views by index and
					// hiding the surplus.
					for (int intfor = 0; intfor < homeworks.size()
							|| intfor < MainHomeworkView.this.llHomeworkList.getChildCount(); intfor++) {
						try {
							//region 获取列表项布局单元
							HomeworkViewHolder holder = null;
							if (intfor < MainHomeworkView.this.llHomeworkList.getChildCount()) {
								holder = (HomeworkViewHolder) MainHomeworkView.this.llHomeworkList.getChildAt(intfor).getTag();
							} else {
								holder = new HomeworkViewHolder();

								MainHomeworkView.this.llHomeworkList.addView(holder.item);
							}
							//endregion

							//region 加载列表项布局数据
							if (intfor < homeworks.size()) {
								//region 初始化列表项布局单元数据
								holder.homework = homeworks.get(intfor);
								holder.item.setVisibility(View.VISIBLE);
								//endregion

								//region 绑定图片
								holder.svHomeworkPicture.clear();
								if (holder.homework.pictures.size() == 0 || holder.homework.pictures.get(0).trim().equals("")) {
									holder.svHomeworkPicture.setVisibility(View.GONE);

									holder.ivHomeworkPicture.setVisibility(View.GONE);
								} else {
									holder.svHomeworkPicture.setVisibility(View.VISIBLE);

									holder.ivHomeworkPicture.setVisibility(View.VISIBLE);

									if (holder.homework.pictures.get(0).trim().startsWith("http://")) {
										holder.svHomeworkPicture.setTag("");

										if (holder.ivHomeworkPicture.getTag() == null || !holder.ivHomeworkPicture.getTag().toString().equals(holder.homework.pictures.get(0).trim())) {
											holder.ivHomeworkPicture.setImageResource(R.drawable.self_common_image_layout_loading_bg);
											holder.ivHomeworkPicture.setTag(holder.homework.pictures.get(0).trim());
										}
										MainHomeworkView.this.parent.loadBitmap(holder.homework.pictures.get(0).trim(),
												holder.ivHomeworkPicture,
												0,
												UnitDAL.getPX(MainHomeworkView.this.parent, 60.0F));
									} else {
										// Every "C" in the id is removed, not only a leading one.
										// That result is then stripped as the "C<id>_" prefix from
										// the file name: id "C12" gives strID "12", and
										// "C12_a.jpg" becomes "a.jpg".
										String strID = holder.homework.id.replace("C", "");
										holder.svHomeworkPicture.setTag(strID);

										// The sinking view is registered with the parent only
										// once, so rebinding the same row does not add it to
										// svImages again.
										if (!MainHomeworkView.this.parent.svImages.contains(holder.svHomeworkPicture))
											MainHomeworkView.this.parent.svImages.add(holder.svHomeworkPicture);

										if (holder.ivHomeworkPicture.getTag() == null || !holder.ivHomeworkPicture.getTag().toString().equals(holder.homework.pictures.get(0).trim().replace("C" + strID + "_", ""))) {
											holder.ivHomeworkPicture.setImageResource(R.drawable.self_common_image_layout_loading_bg);
											holder.ivHomeworkPicture.setTag(holder.homework.pictures.get(0).trim().replace("C" + strID + "_", ""));
										}
										MainHomeworkView.this.parent.loadBitmap(holder.homework.pictures.get(0).trim().replace("C" + strID + "_", ""),
												holder.ivHomeworkPicture,
												0,
												UnitDAL.getPX(MainHomeworkView.this.parent, 60.0F));
									}
								}
								//endregion

								//region 绑定视频封面
								holder.svHomeworkVideoCover.clear();
								if (holder.homework.video.trim().equals("")) {
									holder.svHomeworkVideoCover.setVisibility(View.GONE);

									holder.ivHomeworkVideoCover.setVisibility(View.GONE);
									holder.ivHomeworkVideoTip.setVisibility(View.GONE);
								} else {
									holder.svHomeworkVideoCover.setVisibility(View.VISIBLE);

									holder.ivHomeworkVideoCover.setVisibility(View.VISIBLE);
									holder.ivHomeworkVideoTip.setVisibility(View.VISIBLE);

									// Whether a video exists is decided by video, but what gets
									// loaded is videocover, so an empty cover with a non-empty
									// video still shows the cover and tip views.
									if (holder.homework.videocover.trim().startsWith("http://")) {
										holder.svHomeworkVideoCover.setTag("");

										if (holder.ivHomeworkVideoCover.getTag() == null || !holder.ivHomeworkVideoCover.getTag().toString().equals(holder.homework.videocover.trim())) {
											holder.ivHomeworkVideoCover.setImageResource(R.drawable.self_common_image_layout_loading_bg);
											holder.ivHomeworkVideoCover.setTag(holder.homework.videocover.trim());
										}
										MainHomeworkView.this.parent.loadBitmap(holder.homework.videocover.trim(),
												holder.ivHomeworkVideoCover,
												0,
												UnitDAL.getPX(MainHomeworkView.this.parent, 60.0F));
									} else {
										// The id and prefix handling matches the picture branch:
										// strID drops every "C" from the id, and "C<strID>_" is
										// stripped from the cover name.
										String strID = holder.homework.id.replace("C", "");
										holder.svHomeworkVideoCover.setTag(strID);

										if (!MainHomeworkView.this.parent.svImages.contains(holder.svHomeworkVideoCover))
											MainHomeworkView.this.parent.svImages.add(holder.svHomeworkVideoCover);

										if (holder.ivHomeworkVideoCover.getTag() == null || !holder.ivHomeworkVideoCover.getTag().toString().equals(holder.homework.videocover.trim().replace("C" + strID + "_", ""))) {
											holder.ivHomeworkVideoCover.setImageResource(R.drawable.self_common_image_layout_loading_bg);
											holder.ivHomeworkVideoCover.setTag(holder.homework.videocover.trim().replace("C" + strID + "_", ""));
										}
										MainHomeworkView.this.parent.loadBitmap(holder.homework.videocover.trim().replace("C" + strID + "_", ""),
												holder.ivHomeworkVideoCover,
												0,
												UnitDAL.getPX(MainHomeworkView.this.parent, 60.0F));
									}
								}
								//endregion

								//region 绑定推文提示
								if (holder.homework.twitter.trim().equals("")) {
									holder.ivHomeworkTwitterTip.setVisibility(View.GONE);
								} else if (holder.ivHomeworkPicture.getVisibility() == View.GONE && holder.ivHomeworkVideoCover.getVisibility() == View.GONE) {
									holder.ivHomeworkTwitterTip.setVisibility(View.VISIBLE);
								} else {
									holder.ivHomeworkTwitterTip.setVisibility(View.GONE);
								}
								//endregion
							} else {
								//region 初始化列表项布局单元
								holder.homework = null;
								holder.item.setVisibility(View.GONE);

								// Surplus rows from an earlier, longer list are kept but hidden,
								// with homework set to null.
								holder.ivHomeworkPicture.setVisibility(View.GONE);

								holder.ivHomeworkVideoCover.setVisibility(View.GONE);

								holder.ivHomeworkVideoTip.setVisibility(View.GONE);

								holder.ivHomeworkTwitterTip.setVisibility(View.GONE);
								//endregion
							}
							//endregion
						} catch (Exception e) {
						}
					}
					//endregion
				} else {
					//region 隐藏作业列表
					MainHomeworkView.this.llHomeworkList.setVisibility(View.GONE);
					//endregion
				}
				//endregion
			} catch (Exception ex) {
				throw ex;
			}
			//endregion
		}
	}
	//endregion

	//region 刷新成员列表子线程
	/**
	 * 刷新成员列表子线程
	 *
	 */
	protected class refreshMemberListRunnable extends MyRunnable {
		/**
		 * 构造函数
		 *
		 * @param context 上下文
		 * @param hdMain 在UI线程上进行消息操作的处理程序
		 */
		public refreshMemberListRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		/**
		 * 构造函数
		 *
		 * @param context 上下文
		 * @param hdMain 在UI线程上进行消息操作的处理程序
		 * @param pdMain 上下文进度对话框
		 */
		public refreshMemberListRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		/**
		 * 处理消息并返回结果
		 *
		 * @return MyResult - 对象结果
		 * @throws Exception 发生例外时将引发Exception异常
		 */
		protected MyResult deal() throws Exception {
			//region 返回值
			try {
				//region 获取参数
				String strOrder = "";
				// Each member page asks for 10 rows starting at the running offset.
				int intStart = MainHomeworkView.this.intMemberListBottom;
				int intCount = 10;
				//endregion

				//region 调用方法处理
				MyResult result = SSubjectDAL.getLessonMemberList(this.context, MainHomeworkView.this.lessonid, strOrder, intStart, intCount);
				if (result.State) {
					//region 获取参数
					int intSum = result.Code;
					ArrayList<SLessonMember> members = (ArrayList<SLessonMember>) result.Data;
					//endregion

					//region 获取成员作业回复列表详情
					for (SLessonMember member : members) {
						// Each member has its own try, so one failing reply request does not drop
						// the rest of the page.
						try {
							//region 获取参数
							String strOrderTMP = "";
							int intStartTMP = 0;
							// All replies for a member are read in one request of up to 10000. A
							// failed or unsuccessful request leaves that member's homeworkreplys
							// untouched.
							int intCountTMP = 10000;
							//endregion

							//region 调用方法处理
							MyResult resultTMP = SSubjectDAL.getHomeworkReplyListByLessonAndStudent(this.context, member.lessonid, member.studentid, strOrderTMP, intStartTMP, intCountTMP);
							if (resultTMP.State) {
								member.homeworkreplys = (ArrayList<SHomeworkReply>) resultTMP.Data;
							}
							//endregion
						} catch (Exception e) {
						}
					}
					//endregion

					//region 返回成员列表
					return MyResultDAL.success_5(intSum, "", members);
					//endregion
				} else {
					//region 返回错误结果
					return result;
					//endregion
				}
				//endregion
			} catch (Exception ex) {
				throw ex;
			}
			//endregion
		}

		/**
		 * 解析对象结果以显示或进行其他操作
		 *
		 * @param result 对象结果
		 * @throws Exception 发生例外时将引发Exception异常
		 */
		protected void success(MyResult result) throws Exception {
			//region 异常抛出
			try {
				//region 根据Code值选择处理方式
				if (result.Code > 0) {
					//region 成员列表绑定
					//region 获取参数
					ArrayList<SLessonMember> members = (ArrayList<SLessonMember>) result.Data;
					//endregion

					//region 成员数据遍历
					List<HashMap<String, Object>> oMembersTMP = new ArrayList<HashMap<String, Object>>();
					for (SLessonMember member : members) {
						try {
							//region 只添加状态为1的成员
							if (member.stateid.equals("1")) {
								HashMap<String, Object> oMember = new HashMap<String, Object>();
								oMember.put("lessonmember", member);
								oMembersTMP.add(oMember);
							}
							// The offset counts every member the server returned, including those
							// skipped for a stateid other than "1", so the next page starts after
							// the last server row. For example, a page of 10 with 3 inactive
							// members shows 7 rows and moves the offset from 0 to 10.
							MainHomeworkView.this.intMemberListBottom++;
							//endregion
						} catch (Exception e) {
						}
					}
					//endregion

					//region 绑定数据到适配器
					synchronized (MainHomeworkView.this.oMembers) {
						//region 数据集重置
						MainHomeworkView.this.oMembers.clear();
						// Refresh replaces the whole list with this page instead of appending to
						// it.
						MainHomeworkView.this.oMembers.addAll(oMembersTMP);
						//endregion

						//region 实现适配器
						MainHomeworkView.this.tvEmptyMemberList.setVisibility(View.GONE);
						// notifyDataSetChanged is called while the lock is held, so the adapter
						// sees a complete list rather than one cleared but not yet refilled.
						MainHomeworkView.this.fsaMemberList.notifyDataSetChanged();
						//endregion
					}
					//endregion
					//endregion
				} else {
					//region 清空成员列表并显示空提示
					synchronized (MainHomeworkView.this.oMembers) {
						// A count of 0 or less empties the list and shows the empty hint.
						MainHomeworkView.this.oMembers.clear();
						MainHomeworkView.this.tvEmptyMemberList.setVisibility(View.VISIBLE);
						MainHomeworkView.this.fsaMemberList.notifyDataSetChanged();
					}
					//endregion
				}
				//endregion
			} catch (Exception ex) {
				throw ex;
			}
			//endregion
		}

		/**
		 * 当子线程完成时执行
		 */
		protected void finish() {
			//region 停止刷新圈圈
			try {
				// This runs after refresh whatever the result, hiding the indicator and ending the
				// pull-to-refresh state. Errors go through the handler because finish cannot
				// throw.
				MainHomeworkView.this.rlRefreshMemberList.setVisibility(View.GONE);
				MainHomeworkView.this.wfflMemberList.doneRefresh();
			} catch (Exception ex) {
				this.hdMain.sendMessage(new MyResult(this, ex).toMessage());
			}
			//endregion

			super.finish();
		}
	}
	//endregion

	//region 读取成员列表子线程
	/**
	 * 读取成员列表子线程
	 *
	 */
	protected class bindMemberListRunnable extends MyRunnable {
		/**
		 * 构造函数
		 *
		 * @param context 上下文
		 * @param hdMain 在UI线程上进行消息操作的处理程序
		 */
		public bindMemberListRunnable(Context context, Handler hdMain) {
			super(context, hdMain);
		}

		/**
		 * 构造函数
		 *
		 * @param context 上下文
		 * @param hdMain 在UI线程上进行消息操作的处理程序
		 * @param pdMain 上下文进度对话框
		 */
		public bindMemberListRunnable(Context context, Handler hdMain, ProgressDialog pdMain) {
			super(context, hdMain, pdMain);
		}

		/**
		 * 处理消息并返回结果
		 *
		 * @return MyResult - 对象结果
		 * @throws Exception 发生例外时将引发Exception异常
		 */
		protected MyResult deal() throws Exception {
			//region 返回值
			try {
				//region 获取参数
				String strOrder = "";
				// This is the same page size and offset as refresh; the difference is in success,
				// which appends rather than replaces.
				int intStart = MainHomeworkView.this.intMemberListBottom;
				int intCount = 10;
				//endregion

				//region 调用方法处理
				MyResult result = SSubjectDAL.getLessonMemberList(this.context, MainHomeworkView.this.lessonid, strOrder, intStart, intCount);
				if (result.State) {
					//region 获取参数
					int intSum = result.Code;
					ArrayList<SLessonMember> members = (ArrayList<SLessonMember>) result.Data;
					//endregion

					//region 获取成员作业回复列表详情
					for (SLessonMember member : members) {
						// The per-member try and the 10000-item reply read work the same as in
						// refresh.
						try {
							//region 获取参数
							String strOrderTMP = "";
							int intStartTMP = 0;
							int intCountTMP = 10000;
							//endregion

							//region 调用方法处理
							MyResult resultTMP = SSubjectDAL.getHomeworkReplyListByLessonAndStudent(this.context, member.lessonid, member.studentid, strOrderTMP, intStartTMP, intCountTMP);
							if (resultTMP.State) {
								member.homeworkreplys = (ArrayList<SHomeworkReply>) resultTMP.Data;
							}
							//endregion
						} catch (Exception e) {
						}
					}
					//endregion

					//region 返回成员列表
					return MyResultDAL.success_5(intSum, "", members);
					//endregion
				} else {
					//region 返回错误结果
					return result;
					//endregion
				}
				//endregion
			} catch (Exception ex) {
				throw ex;
			}
			//endregion
		}

		/**
		 * 解析对象结果以显示或进行其他操作
		 *
		 * @param result 对象结果
		 * @throws Exception 发生例外时将引发Exception异常
		 */
		protected void success(MyResult result) throws Exception {
			//region 异常抛出
			try {
				//region 根据Code值选择处理方式
				if (result.Code > 0) {
					//region 成员列表绑定
					//region 获取参数
					ArrayList<SLessonMember> members = (ArrayList<SLessonMember>) result.Data;
					//endregion

					//region 成员数据遍历
					List<HashMap<String, Object>> oMembersTMP = new ArrayList<HashMap<String, Object>>();
					// Reached only when Code > 0. Otherwise, unlike refresh, the bound rows and
					// the empty hint are left as they are.
					for (SLessonMember member : members) {
						try {
							//region 只添加状态为1的成员
							if (member.stateid.equals("1")) {
								//region 判断是否已存在
								boolean flag = true;
								// A member is skipped when a row with the same studentid is
								// already in oMembers. Only rows bound earlier are checked, not
								// those collected into oMembersTMP on this pass, so two entries
								// with the same studentid in one page are both added.
								for (Map<String, Object> oMember : MainHomeworkView.this.oMembers) {
									try {
										//region 判断包含成员，并且学号相同
										if (!oMember.containsKey("lessonmember"))
											continue;

										if (!((SLessonMember) oMember.get("lessonmember")).studentid.equals(member.studentid))
											continue;
										flag = false;
										//endregion
									} catch (Exception e) {
										// A row that cannot be read as a member counts as no match
										// and the search goes on.
										continue;
									}
									// Reached only after a match has set flag to false; rows
									// without the key, with another studentid, or that throw go on
									// to the next row instead.
									break;
								}
								//endregion

								//region 添加成员
								if (flag) {
									//region 添加
									HashMap<String, Object> oMember = new HashMap<String, Object>();
									oMember.put("lessonmember", member);
									oMembersTMP.add(oMember);
									//endregion
								}
								//endregion
							}
							// As in refresh, the offset advances for every member received,
							// including filtered members and ones dropped as duplicates, so it
							// tracks server rows, not displayed rows.
							MainHomeworkView.this.intMemberListBottom++;
							//endregion
						} catch (Exception e) {
						}
					}
					//endregion

					//region 绑定数据到适配器
					synchronized (MainHomeworkView.this.oMembers) {
						//region 追加数据集
						MainHomeworkView.this.oMembers.addAll(oMembersTMP);
						//endregion

						//region 实现适配器
						MainHomeworkView.this.tvEmptyMemberList.setVisibility(View.GONE);
						// Pages are appended; the empty hint is hidden even when every member in
						// the page was filtered out.
						MainHomeworkView.this.fsaMemberList.notifyDataSetChanged();
						//endregion
					}
					//endregion
					//endregion
				}
				//endregion
			} catch (Exception ex) {
				throw ex;
			}
			//endregion
		}

		/**
		 * 当子线程完成时执行
		 */
		protected void finish() {
			//region 停止读取圈圈
			try {
				MainHomeworkView.this.rlRefreshMemberList.setVisibility(View.GONE);
				// Paging ends with doneMore instead of doneRefresh, which ends the load-more
				// state.
				MainHomeworkView.this.wfflMemberList.doneMore();
			} catch (Exception ex) {
				this.hdMain.sendMessage(new MyResult(this, ex).toMessage());
			}
			//endregion

			super.finish();
		}
	}
	//endregion
	//endregion

	//region 下拉事件
	/**
	 * 主视图刷新瀑布流视图组件的操作设置
	 */
	private WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener wfflMemberListOnRefreshWaterFallFlowListViewListener = new WaterFallFlowListView.OnRefreshWaterFallFlowListViewListener() {
		/**
		 * 当位于顶部并且开始拉动时执行此方法
		 *
		 * @return 如果您在OnRefreshWaterFallFlowListViewListener中已经有了拉动的操作，则为True；
		 * 否则为False，此时使用默认的拉动操作方式。
		 */
		@Override
		public boolean onRefresh() {
			//region 调用刷新成员列表
			try {
				//region 重置页码
				MainHomeworkView.this.intMemberListBottom = 0;
				//endregion

				//region 调用子线程刷新成员列表
				new Thread(new refreshMemberListRunnable(MainHomeworkView.this.parent, MainHomeworkView.this.parent.hdMain, MainHomeworkView.this.parent.pdMain)).start();
				//endregion
			} catch (Exception ex) {
				// A failure to start the thread goes to the handler; the listener still returns
				// false.
				MainHomeworkView.this.parent.hdMain.sendMessage(new MyResult(MainHomeworkView.this, ex).toMessage());
			}
			//endregion

			return false;
		}
	};
	//endregion

	//region 上拉事件
	/**
	 * 主视图更多瀑布流视图组件的操作设置
	 */
	private WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener wfflMemberListOnDoMoreWaterFallFlowListViewListener = new WaterFallFlowListView.OnDoMoreWaterFallFlowListViewListener() {
		/**
		 * 当位于底部并且开始显示列表项时执行此方法
		 *
		 * @return 如果您在OnDoMoreWaterFallFlowListViewListener中已经有了显示列表项的操作，则为True；
		 * 否则为False，此时使用默认的显示列表项的操作方式。
		 */
		@Override
		public boolean onMore() {
			//region 调用读取成员列表
			try {
				//region 调用子线程读取成员列表
				new Thread(new bindMemberListRunnable(MainHomeworkView.this.parent, MainHomeworkView.this.parent.hdMain, MainHomeworkView.this.parent.pdMain)).start();
				//endregion
			} catch (Exception ex) {
				// A failure to start the thread goes to the handler; the listener still returns
				// false.
				MainHomeworkView.this.parent.hdMain.sendMessage(new MyResult(MainHomeworkView.this, ex).toMessage());
			}
			//endregion

			return false;
		}
	};
	//endregion

	//region 监听器设置
	//region 添加作业按钮监听器
	/**
	 * 表示添加作业按钮监听器
	 *
	 */
	private View.OnClickListener btnAppendHomeworkOnClickListener = new View.OnClickListener() {
		/**
		 * 以指定的视图视图为参数时执行此方法
		 *
		 * @param  view 引发此事件的视图
		 */
		@Override
		public void onClick(View view) {
			//region 操作异常屏蔽
			try {
				//region 隐藏系统输入法
				MainHomeworkView.this.parent.immMain.hideSoftInputFromWindow(MainHomeworkView.this.parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				//endregion
			} catch (Exception e) {
			}
			//endregion

			//region 捕捉异常
			try {
				//region 传递参数，启动目标Activity
				Intent intent = new Intent(MainHomeworkView.this.parent, Capture001Activity.class);
				//region 绑定参数
				//region Capture001.studentfilter
				intent.putExtra("studentfilter", "");
				//endregion

				//region Capture001.taskid
				intent.putExtra("taskid", "");
				//endregion

				//region Capture001.tagid
				intent.putExtra("tagid", ((MainActivity)MainHomeworkView.this.parent).lesson.tagid);
				//endregion

				//region Capture001.teacherids
				intent.putExtra("teacherids", "");
				//endregion

				//region Capture001.studentids
				intent.putExtra("studentids", "");
				//endregion

				//region Capture001.parentids
				intent.putExtra("parentids", "");
				//endregion

				//region Capture001.extendid
				intent.putExtra("extendid", ((MainActivity)MainHomeworkView.this.parent).id);
				//endregion

				//region Capture001.target
				intent.putExtra("target", "commit005");
				//endregion
				//endregion
				MainHomeworkView.this.parent.startActivityForResult(intent, MainHomeworkView.this.REQUEST_CODE);
				//endregion

				//region 设置跳进跳出效果
				MainHomeworkView.this.parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
				//endregion
			} catch (Exception ex) {
				//region 异常提示
				MainHomeworkView.this.parent.hdMain.sendMessage(new MyResult(MainHomeworkView.this, ex).toMessage());
				//endregion
			}
			//endregion
		}
	};
	//endregion

	//region 添加作业按钮长按监听器
	/**
	 * 表示添加作业按钮长按监听器
	 *
	 */
	private View.OnLongClickListener btnAppendHomeworkOnLongClickListener = new View.OnLongClickListener() {
		/**
		 * 以指定的视图视图为参数时执行此方法
		 *
		 * @param  view 引发此事件的视图
		 */
		@Override
		public boolean onLongClick(View view) {
			//region 操作异常屏蔽
			try {
				//region 隐藏系统输入法
				MainHomeworkView.this.parent.immMain.hideSoftInputFromWindow(MainHomeworkView.this.parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				//endregion
			} catch (Exception e) {
			}
			//endregion

			//region 捕捉异常
			try {
				//region 传递参数，启动目标Activity
				Intent intent = new Intent(MainHomeworkView.this.parent, Commit005Activity.class);
				//region 绑定参数
				//region Commit005.multiplepicture
				intent.putExtra("multiplepicture", true);
				//endregion

				//region Commit005.studentfilter
				intent.putExtra("studentfilter", "");
				//endregion

				//region Commit005.taskid
				intent.putExtra("taskid", "");
				//endregion

				//region Commit005.tagid
				intent.putExtra("tagid", ((MainActivity)MainHomeworkView.this.parent).lesson.tagid);
				//endregion

				//region Commit005.teacherids
				intent.putExtra("teacherids", "");
				//endregion

				//region Commit005.studentids
				intent.putExtra("studentids", "");
				//endregion

				//region Commit005.parentids
				intent.putExtra("parentids", "");
				//endregion

				//region Commit005.lessonid
				intent.putExtra("lessonid", ((MainActivity)MainHomeworkView.this.parent).id);
				//endregion
				//endregion
				MainHomeworkView.this.parent.startActivityForResult(intent, MainHomeworkView.this.REQUEST_CODE);
				//endregion

				//region 设置跳进跳出效果
				MainHomeworkView.this.parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
				//endregion
			} catch (Exception ex) {
				//region 异常提示
				MainHomeworkView.this.parent.hdMain.sendMessage(new MyResult(MainHomeworkView.this, ex).toMessage());
				//endregion
			}
			//endregion

			return true;
		}
	};
	//endregion

	//region 作业列表项监听器
	/**
	 * 表示作业列表项监听器
	 *
	 */
	private View.OnClickListener HomeworkListItemOnClickListener = new View.OnClickListener() {
		/**
		 * 以指定的视图视图为参数时执行此方法
		 *
		 * @param  view 引发此事件的视图
		 */
		@Override
		public void onClick(View view) {
			//region 操作异常屏蔽
			try {
				//region 隐藏系统输入法
				MainHomeworkView.this.parent.immMain.hideSoftInputFromWindow(MainHomeworkView.this.parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				//endregion
			} catch (Exception e) {
			}
			//endregion

			//region 捕捉异常
			try {
				//region 获取列表项布局单元
				HomeworkViewHolder holder = (HomeworkViewHolder) view.getTag();
				//endregion

				//region 传递参数，启动目标Activity
				Intent intent = new Intent(MainHomeworkView.this.parent, HomeworkInfoActivity.class);
				//region 绑定参数
				//region HomeworkInfo.id
				intent.putExtra("id", holder.homework.id);
				//endregion

				//region HomeworkInfo.homework
				intent.putExtra("homework", holder.homework);
				//endregion
				//endregion
				MainHomeworkView.this.parent.startActivityForResult(intent, MainHomeworkView.this.REQUEST_CODE);
				//endregion

				//region 设置跳进跳出效果
				MainHomeworkView.this.parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
				//endregion
			} catch (Exception ex) {
				//region 异常提示
				MainHomeworkView.this.parent.hdMain.sendMessage(new MyResult(MainHomeworkView.this, ex).toMessage());
				//endregion
			}
			//endregion
		}
	};
	//endregion

	//region 成员列表项头像监听器
	/**
	 * 表示成员列表项头像监听器
	 *
	 */
	private View.OnClickListener MemberListItemFaceOnClickListener = new View.OnClickListener() {
		/**
		 * 以指定的视图视图为参数时执行此方法
		 *
		 * @param  view 引发此事件的视图
		 */
		@Override
		public void onClick(View view) {
		}
	};
	//endregion

	//region 成员列表项作业回复监听器
	/**
	 * 表示成员列表项作业回复监听器
	 *
	 */
	private View.OnClickListener MemberListItemHomeworkReplyOnClickListener = new View.OnClickListener() {
		/**
		 * 以指定的视图视图为参数时执行此方法
		 *
		 * @param  view 引发此事件的视图
		 */
		@Override
		public void onClick(View view) {
			//region 操作异常屏蔽
			try {
				//region 隐藏系统输入法
				MainHomeworkView.this.parent.immMain.hideSoftInputFromWindow(MainHomeworkView.this.parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				//endregion
			} catch (Exception e) {
			}
			//endregion

			//region 捕捉异常
			try {
				//region 获取列表项布局单元
				MemberHomeworkReplyViewHolder holder = (MemberHomeworkReplyViewHolder) view.getTag();
				//endregion

				//region 传递参数，启动目标Activity
				Intent intent = new Intent(MainHomeworkView.this.parent, CommentHomeworkReplyActivity.class);
				//region 绑定参数
				//region CommentHomeworkReply.id
				intent.putExtra("id", holder.homeworkreply.id);
				//endregion

				//region CommentHomeworkReply.homeworkreply
				intent.putExtra("homeworkreply", holder.homeworkreply);
				//endregion
				//endregion
				MainHomeworkView.this.parent.startActivityForResult(intent, MainHomeworkView.this.REQUEST_CODE);
				//endregion

				//region 设置跳进跳出效果
				MainHomeworkView.this.parent.overridePendingTransition(R.anim.com_cj5260_common_fade_zoom_in, R.anim.com_cj5260_common_null_out);
				//endregion
			} catch (Exception ex) {
				//region 异常提示
				MainHomeworkView.this.parent.hdMain.sendMessage(new MyResult(MainHomeworkView.this, ex).toMessage());
				//endregion
			}
			//endregion
		}
	};
	//endregion
	//endregion
}
