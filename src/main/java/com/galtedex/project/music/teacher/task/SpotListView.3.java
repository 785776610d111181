package com.galtedex.project.music.teacher.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cj5260.common.control.SinkingView;
import com.cj5260.common.dal.SystemDAL;
import com.cj5260.common.dal.UnitDAL;
import com.galtedex.project.musicforteacher.R;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import lib.control.business.extend.MyActivity;
import lib.control.business.extend.MyView;
import lib.model.business.Customer;
import lib.model.business.server.STaskMember;
import lib.model.business.server.STaskSpot;

public class SpotListView extends MyView
{
    private String id = "";
    private String strVoiceNow = ""; //目前正在播放的音频URL

	//点击动态项时的响应事件
	private View.OnClickListener SpotListItemOnClickListener = new View.OnClickListener() { public void onClick(View v) {
		// getCurrentFocus() returns null when nothing has focus; the resulting exception is
		// swallowed so the tap does nothing.
		try { //隐藏键盘 ///如果动态列表项的任何区域被点击,都可以隐藏键盘
			parent.immMain.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
		} catch (Exception ex) { ; }
	} };

    //动态列表数据适配器
	private class SpotSimpleAdapter extends SimpleAdapter
	{
	    private Context context = null;
	    private List<? extends Map<String, ?>> datas = null;

	    public SpotSimpleAdapter(List<? extends Map<String, ?>> data)
	    {
	        // Layout 0 and empty from/to arrays are passed because getView builds every row
	        // itself.
	        super(SpotListView.this.parent, data, 0, new String[]{}, new int[]{});
	        context = SpotListView.this.parent;
			datas = data;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	SpotViewHolder holder = null;
	    	// A recycled row keeps its holder in the tag set by the SpotViewHolder constructor, so
	    	// every field below must be reset on each bind.
	    	View viewItem = convertView;
	    	if (viewItem == null) {
	    		holder = new SpotViewHolder();
	    		viewItem = holder.item;
	    	}
	    	else {
				holder = (SpotViewHolder)viewItem.getTag();
	    	}

	    	// Each data map must hold an STaskSpot under the key "taskspot".
	    	holder.spot = (STaskSpot)datas.get(position).get("taskspot"); //网络的数据

			// Edit controls appear only on the current customer's own spots; delete also needs the
			// spot's delete flag to be "1".
			if (holder.spot.owner.type.equals(Customer.strType) && holder.spot.owner.id.equals(Customer.strID)) {
				holder.tvModify.setVisibility(View.VISIBLE);
				if (holder.spot.delete.equals("1")) holder.tvDelete.setVisibility(View.VISIBLE);
				else holder.tvDelete.setVisibility(View.GONE);

				// Spots whose id starts with "C" get no privacy toggle.
				if (holder.spot.id.startsWith("C")) {
					holder.tvPrivacy.setVisibility(View.GONE);
				}
				else {
					holder.tvPrivacy.setVisibility(View.VISIBLE);
					holder.tvPrivacy.setText((holder.spot.privacy.equals("private") ? "不公开" : "公开"));
				}
			}
			else {
				holder.tvModify.setVisibility(View.GONE);
				holder.tvDelete.setVisibility(View.GONE);
				holder.tvPrivacy.setVisibility(View.GONE);
			}

	    	// Convert views are recycled, so the previous row's bitmap is cleared before anything
	    	// new is shown.
	    	holder.ivPicture.setImageBitmap(null);
	    	if (holder.spot.pictures.size() == 0 || holder.spot.pictures.get(0).trim().equals("")) {
	    		holder.ivPicture.setVisibility(View.GONE);
				holder.svPicture.setVisibility(View.GONE);
	    	}
	    	else {
				holder.svPicture.clear();
				holder.svPicture.setVisibility(View.VISIBLE);
				holder.ivPicture.setVisibility(View.VISIBLE);
	    		if (holder.spot.pictures.get(0).trim().equals("") || !holder.spot.pictures.get(0).trim().startsWith("http://")) {
	    			// Every "C" is stripped from the id, e.g. "C123" becomes "123". The contains
	    			// check keeps a recycled row from being registered in svImages twice.
	    			holder.svPicture.setTag(holder.spot.id.replace("C", ""));
					if (!SpotListView.this.parent.svImages.contains(holder.svPicture)) {
						SpotListView.this.parent.svImages.add(holder.svPicture);
					}
	    			// The tag holds the picture path last bound to this view; the loading
	    			// placeholder is set only when the path changes, so rebinding the same spot
	    			// does not flash.
	    			if (holder.ivPicture.getTag() == null || !holder.ivPicture.getTag().toString().equals(holder.spot.pictures.get(0).trim())) {
	    				holder.ivPicture.setImageResource(R.drawable.self_common_image_layout_loading_bg);
		    			holder.ivPicture.setTag(holder.spot.pictures.get(0).trim());
	    			}
		    		try
		    		{((MyActivity)context).loadBitmap(holder.spot.pictures.get(0).trim(), holder.ivPicture, Bitmap.Config.RGB_565, SystemDAL.getScreenWidth(context), 0);} //RGB_565较省内存
		    		catch (Exception ex) { ; }
	    		}
	    		else {
		    		// Remote pictures clear the id tag so a recycled view does not keep the id of
		    		// an earlier spot.
		    		holder.svPicture.setTag("");
		    		if (holder.ivPicture.getTag() == null || !holder.ivPicture.getTag().toString().equals(holder.spot.pictures.get(0).trim())) {
	    				holder.ivPicture.setImageResource(R.drawable.self_common_image_layout_loading_bg);
		    			holder.ivPicture.setTag(holder.spot.pictures.get(0).trim());
	    			}
		    		try
		    		{((MyActivity)context).loadBitmap(holder.spot.pictures.get(0).trim(), holder.ivPicture, Bitmap.Config.RGB_565, SystemDAL.getScreenWidth(context), 0);} //RGB_565较省内存
		    		catch (Exception ex) { ; }
	    		}
	    	}

			if (holder.spot.voice.trim().equals("")) {
				holder.svPicture.setPadding(0, 0, 0, 0);
				holder.ivVoice.setVisibility(View.GONE);
			}
			else {
				// The 25 dp bottom padding applies only when a voice button is shown.
				holder.svPicture.setPadding(0, 0, 0, UnitDAL.getPX(context, 25));
				holder.ivVoice.setTag(holder.spot.voice);
				// The icon is chosen by comparing the voice URL with strVoiceNow, so the playing
				// row shows the pause icon after scrolling back into view.
				if (strVoiceNow.equals(holder.spot.voice)) { //语音当前正在播放的,将显示成"语音暂停"图标,点击时将暂停播放
					holder.ivVoice.setImageResource(R.drawable.self_task_spotlist_selector_button_pausevoice_bg);
				}
				else {
					holder.ivVoice.setImageResource(R.drawable.self_task_spotlist_selector_button_playvoice_bg);
				}
				holder.ivVoice.setVisibility(View.VISIBLE);
			}

			holder.ivVideoCover.setImageBitmap(null);
			if (holder.spot.video.trim().equals("")) {
				holder.svVideoCover.setVisibility(View.GONE);
				holder.ivVideoCover.setVisibility(View.GONE);
				holder.ivVideoTip.setVisibility(View.GONE);
			}
			else {
				holder.svVideoCover.clear();
				holder.svVideoCover.setVisibility(View.VISIBLE);
				holder.ivVideoCover.setVisibility(View.VISIBLE);
				if (holder.spot.videocover.trim().equals("") || !holder.spot.videocover.trim().startsWith("http://")) {
					holder.svVideoCover.setTag(holder.spot.id.replace("C", ""));
					if (!SpotListView.this.parent.svImages.contains(holder.svVideoCover)) {
						SpotListView.this.parent.svImages.add(holder.svVideoCover);
					}
					if (holder.ivVideoCover.getTag() == null || !holder.ivVideoCover.getTag().toString().equals(holder.spot.videocover.trim())) {
						holder.ivVideoCover.setImageResource(R.drawable.self_common_image_layout_loading_bg);
						holder.ivVideoCover.setTag(holder.spot.videocover.trim());
					}
					try
					{((MyActivity)context).loadBitmap(holder.spot.videocover.trim(), holder.ivVideoCover, Bitmap.Config.RGB_565, SystemDAL.getScreenWidth(context), 0);} //RGB_565较省内存
					catch (Exception ex) { ; }
				}
				else {
					holder.svVideoCover.setTag("");
					if (holder.ivVideoCover.getTag() == null || !holder.ivVideoCover.getTag().toString().equals(holder.spot.videocover.trim())) {
						holder.ivVideoCover.setImageResource(R.drawable.self_common_image_layout_loading_bg);
						holder.ivVideoCover.setTag(holder.spot.videocover.trim());
					}
					try
					{((MyActivity)context).loadBitmap(holder.spot.videocover.trim(), holder.ivVideoCover, Bitmap.Config.RGB_565, SystemDAL.getScreenWidth(context), 0);} //RGB_565较省内存
					catch (Exception ex) { ; }
				}
				holder.ivVideoTip.setTag(holder.spot.video);
				holder.ivVideoTip.setVisibility(View.VISIBLE);
			}

			if (holder.spot.twitter.equals("")) {
				holder.tvTwitter.setVisibility(View.GONE);
			}
			else {
				holder.tvTwitter.setVisibility(View.VISIBLE);
				holder.tvTwitter.setText(holder.spot.twitter);
			}

	    	SimpleDateFormat dfDateTime1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat dfDateTime2 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			// Only values longer than 15 characters are reformatted from "yyyy-MM-dd HH:mm:ss"; a
			// parse failure blanks the field.
			if (holder.spot.datetime.length() > 15) {
				try
				{
					holder.tvDateTime.setText(dfDateTime2.format(dfDateTime1.parse(holder.spot.datetime)));
				}
				catch (Exception ex) {
					holder.tvDateTime.setText("");
				}
			}

			// The owner face is cleared only when its trimmed URL differs from the one last bound.
			if (holder.ivOwnerFace.getTag() == null || !holder.ivOwnerFace.getTag().toString().equals(holder.spot.owner.face.trim())) {
	    		holder.ivOwnerFace.setImageBitmap(null);
	    		holder.ivOwnerFace.setTag(holder.spot.owner.face.trim());
			}
    		((MyActivity)context).loadBitmap(holder.spot.owner.face.trim(), holder.ivOwnerFace, UnitDAL.getPX(context, 30), UnitDAL.getPX(context, 30));

	    	holder.tvOwnerName.setText(holder.spot.owner.name); //发布者

	    	holder.tvPraiseCount.setText(holder.spot.praisecount); //点赞数

	    	// Reset on every bind because the praise view is recycled with the row.
	    	holder.tvPraise.setEnabled(true);
	    	if (holder.spot.praise.equals("1")) { //当前用户点过赞,显示高亮色
				holder.tvPraise.setTextColor(0xFF08A37D);
	    	}
	    	else {
				holder.tvPraise.setTextColor(0xFF909090);
	    	}

			// The participant strip needs more than one member and shows at most five slots.
			if (holder.spot.members != null && holder.spot.members.size() > 1) { //参与者头像
				holder.llMember.setVisibility(View.VISIBLE);
				for (int m = 0; m < 5; m++) { //显示5条参与记录
					// Stop only once both the members and the existing child views are used up, so
					// surplus children left from a previously bound spot still get hidden below.
					if (m >= holder.spot.members.size() && m >= holder.llMemberList.getChildCount()) break;
					try
					{
						SpotMemberViewHolder subholder = null;
						View viewMember = null;
						if (m < holder.llMemberList.getChildCount()) { //有现有的视图继续使用
							viewMember = holder.llMemberList.getChildAt(m);
							subholder = (SpotMemberViewHolder)viewMember.getTag();
						}
						else { //没有现有的视图新增后使用
							subholder = new SpotMemberViewHolder();
							viewMember = subholder.item;
						}

						//跳过动态发布者项
						if (m >= holder.spot.members.size() || (holder.spot.owner.type.equals(holder.spot.members.get(m).type) && holder.spot.owner.id.equals(holder.spot.members.get(m).id))) {
							subholder.member = null;
							viewMember.setVisibility(View.GONE);
							continue;
						}

						subholder.member = holder.spot.members.get(m);

						if (subholder.ivMemberFace.getTag() == null || !subholder.ivMemberFace.getTag().equals(subholder.member.face)) {
							subholder.ivMemberFace.setImageBitmap(null);
			    			subholder.ivMemberFace.setTag(subholder.member.face.trim());
						}
						((MyActivity)context).loadBitmap(subholder.member.face.trim(), subholder.ivMemberFace, Bitmap.Config.RGB_565, UnitDAL.getPX(context, 30), UnitDAL.getPX(context, 30));

						// Only newly inflated views are added; reused children are already in the
						// list.
						if (m >= holder.llMemberList.getChildCount()) holder.llMemberList.addView(viewMember); //添加到头像列表中
						viewMember.setVisibility(View.VISIBLE);
					}
					catch (Exception ex) { ; }
				}
				// The count label appears only above six members, e.g. 8 members gives "等8人".
				if (holder.spot.members.size() > 6) {
					holder.tvParticipantsCount.setText("等" + String.valueOf(holder.spot.members.size()) + "人");
					holder.tvParticipantsCount.setVisibility(View.VISIBLE);
				}
				else {
					holder.tvParticipantsCount.setVisibility(View.GONE);
				}
			}
			else { //没有参与者所以不显示空间
				holder.llMember.setVisibility(View.GONE);
				holder.tvParticipantsCount.setVisibility(View.GONE);
			}

	    	return viewItem;
	    }
	}

	//动态列表参与者项视图控制器
	private class SpotMemberViewHolder
	{
        public View item = null;
        /**
         * Null while this slot is hidden.
         */
        public STaskMember member = null;

        public ImageView ivMemberFace;

        @SuppressLint("InflateParams")
		public SpotMemberViewHolder()
        {
	        item = inflater.inflate(R.layout.self_vw_task_spotlist_spotlist_item_memberlist_item, null);
	        ivMemberFace = (ImageView)item.findViewById(R.id.ivFaceForTaskSpotListSpotListItemMemberListItemVW);
	        // The holder is stored in the tag so getView can reuse this view from llMemberList.
	        item.setTag(this);
	        item.setOnClickListener(MemberListItemOnClickListener);
        }
	}
	//动态列表项视图控制器(支持点赞、修改、删除、隐私设置响应事件)
	private class SpotViewHolder
	{
        public View item = null;
        public STaskSpot spot = null;

        public SinkingView svPicture;
        public ImageView ivPicture;
        public ImageView ivVoice;
		public SinkingView svVideoCover;
        public ImageView ivVideoCover;
        public ImageView ivVideoTip;
		public TextView tvTwitter;
        public TextView tvDateTime;
        public ImageView ivOwnerFace;
        public TextView tvOwnerName;
        public TextView tvViewCount; //浏览次数
        public TextView tvPraiseCount;
        public TextView tvPraise;
		public TextView tvModify;
		public TextView tvDelete;
		public TextView tvPrivacy;

		public LinearLayout llMember;
		public LinearLayout llMemberList;
		public TextView tvParticipantsCount;

		@SuppressLint("InflateParams")
		public SpotViewHolder()
        {
	        item = inflater.inflate(R.layout.self_vw_task_spotlist_spotlist_item, null);

	        svPicture = (SinkingView)item.findViewById(R.id.svPictureForTaskSpotListSpotListItemVW);
	        ivPicture = (ImageView)item.findViewById(R.id.ivPictureForTaskSpotListSpotListItemVW);
	        ivPicture.setOnClickListener(SpotListPictureItemOnClickListener);

	        ivVoice = (ImageView)item.findViewById(R.id.ivVoiceForTaskSpotListSpotListItemVW);
	        ivVoice.setOnClickListener(SpotListVoiceItemOnClickListener);

			svVideoCover = (SinkingView)item.findViewById(R.id.svVideoCoverForTaskSpotListSpotListItemVW);
			ivVideoCover = (ImageView)item.findViewById(R.id.ivVideoCoverForTaskSpotListSpotListItemVW);
	        ivVideoTip = (ImageView)item.findViewById(R.id.ivVideoTipForTaskSpotListSpotListItemVW);
	        ivVideoTip.setOnClickListener(SpotListVideoItemOnClickListener);

			tvTwitter = (TextView)item.findViewById(R.id.tvTwitterForTaskSpotListSpotListItemVW);

	        tvDateTime = (TextView)item.findViewById(R.id.tvDateTimeForTaskSpotListSpotListItemVW);

	        ivOwnerFace = (ImageView)item.findViewById(R.id.ivOwnerFaceForTaskSpotListSpotListItemVW);
	        tvOwnerName = (TextView)item.findViewById(R.id.tvOwnerNameForTaskSpotListSpotListItemVW);
	        tvViewCount = (TextView)item.findViewById(R.id.tvViewCountForTaskSpotListSpotListItemVW);
	        tvPraiseCount = (TextView)item.findViewById(R.id.tvPraiseCountForTaskSpotListSpotListItemVW);
	        tvPraise = (TextView)item.findViewById(R.id.tvPraiseForTaskSpotListSpotListItemVW);
	        // Action views carry the holder so their click listeners can reach the bound spot.
	        tvPraise.setTag(this);
	        tvPraise.setOnClickListener(SpotListItemPraiseOnClickListener);

			tvModify = (TextView)item.findViewById(R.id.tvModifyForTaskSpotListSpotListItemVW);
			tvModify.setTag(this);
			tvModify.setOnClickListener(TaskListItemModifyOnClickListener);

			tvDelete = (TextView)item.findViewById(R.id.tvDeleteForTaskSpotListSpotListItemVW);
			tvDelete.setTag(this);
			tvDelete.setOnClickListener(TaskListItemDeleteOnClickListener);

			tvPrivacy = (TextView)item.findViewById(R.id.tvPrivacyForTaskSpotListSpotListItemVW);
			tvPrivacy.setTag(this);
			tvPrivacy.setOnClickListener(TaskListItemPrivacyOnClickListener);

			llMember = (LinearLayout)item.findViewById(R.id.llMemberForTaskSpotListSpotListItemVW);
			llMemberList = (LinearLayout)item.findViewById(R.id.llMemberListForTaskSpotListSpotListItemVW);
			tvParticipantsCount = (TextView)item.findViewById(R.id.tvParticipantsCountForTaskSpotListSpotListItemVW);

	        // getView reads the holder back from this tag when the row is recycled.
	        item.setTag(this);
	        item.setOnClickListener(SpotListItemOnClickListener);
        }
	}
}
