/*
 * Binds up to nine STag images into the item_002 layout and marks the tag matching the last task.
 * It uses the same slot rules as TagList003View but has no entry animation. init fills two
 * parallel lists of image and tip views, bindData assigns tags to images and toggles tips, and
 * setOnClickTagListener attaches one click handler to every image. Each image's view tag ends up
 * null for an empty slot, the STag for a filled one, or the STask for the slot whose id matches
 * lasttask.tagid.
 */
package com.galtedex.project.music.teacher.other.multimedia;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj5260.common.dal.UnitDAL;
import com.galtedex.project.musicforteacher.R;

import java.util.ArrayList;

import lib.control.business.extend.MyView;
import lib.model.business.extend.MyResult;
import lib.model.business.server.STag;
import lib.model.business.server.STask;

public class TagList004View extends MyView{
	private STask lasttask = null;
	private ArrayList<STag> tags = null;
	
	/**
	 * Index i of ivTags goes with index i of tvTagTips, and init adds nine of each.
	 */
	private ArrayList<ImageView> ivTags = new ArrayList<ImageView>();
	private ArrayList<TextView> tvTagTips = new ArrayList<TextView>();
	
	
	public TagList004View(STask lasttask,ArrayList<STag> tags,Context _context,int REQUEST_CODE) {
		super(_context,REQUEST_CODE);
		try{
			this.lasttask = lasttask;
			this.tags = tags;
			this.vMain = inflater.inflate(R.layout.self_vw_other_multimedia_chosetag_002_taglist_item_002, null);
			super.create();
		}catch(Exception ex){
			this.parent.hdMain.sendMessage(new MyResult(this,ex).toMessage());
		}
	}
	
	public TagList004View(STask lasttask,ArrayList<STag> tags,Context _context,int REQUEST_CODE,AttributeSet attrs) {
		super(_context,REQUEST_CODE,attrs);
		try{
			this.lasttask = lasttask;
			this.tags = tags;
			this.vMain = inflater.inflate(R.layout.self_vw_other_multimedia_chosetag_002_taglist_item_002, null);
			super.create();
		}catch(Exception ex){
			this.parent.hdMain.sendMessage(new MyResult(this,ex).toMessage());
		}
	}
	
	public TagList004View(STask lasttask,ArrayList<STag> tags,Context _context,int REQUEST_CODE,AttributeSet attrs,int defStyle) {
		super(_context,REQUEST_CODE,attrs,defStyle);
		try{
			this.lasttask = lasttask;
			this.tags = tags;
			this.vMain = inflater.inflate(R.layout.self_vw_other_multimedia_chosetag_002_taglist_item_002, null);
			super.create();
		}catch(Exception ex){
			this.parent.hdMain.sendMessage(new MyResult(this,ex).toMessage());
		}
	}

	@Override
	protected void init() throws Exception {
		try{
			// The add order defines slot numbers: index 0 holds tag 1 and receives tags.get(0).
			this.ivTags.add((ImageView)vMain.findViewById(R.id.ivTag1ForOtherMultiMediaChoseTag002TagListItem002VW));
			this.tvTagTips.add((TextView)vMain.findViewById(R.id.tvTag1TipForOtherMultiMediaChoseTag002TagListItem002VW));
			this.ivTags.add((ImageView)vMain.findViewById(R.id.ivTag2ForOtherMultiMediaChoseTag002TagListItem002VW));
			this.tvTagTips.add((TextView)vMain.findViewById(R.id.tvTag2TipForOtherMultiMediaChoseTag002TagListItem002VW));
			this.ivTags.add((ImageView)vMain.findViewById(R.id.ivTag3ForOtherMultiMediaChoseTag002TagListItem002VW));
			this.tvTagTips.add((TextView)vMain.findViewById(R.id.tvTag3TipForOtherMultiMediaChoseTag002TagListItem002VW));
			this.ivTags.add((ImageView)vMain.findViewById(R.id.ivTag4ForOtherMultiMediaChoseTag002TagListItem002VW));
			this.tvTagTips.add((TextView)vMain.findViewById(R.id.tvTag4TipForOtherMultiMediaChoseTag002TagListItem002VW));
			this.ivTags.add((ImageView)vMain.findViewById(R.id.ivTag5ForOtherMultiMediaChoseTag002TagListItem002VW));
			this.tvTagTips.add((TextView)vMain.findViewById(R.id.tvTag5TipForOtherMultiMediaChoseTag002TagListItem002VW));
			this.ivTags.add((ImageView)vMain.findViewById(R.id.ivTag6ForOtherMultiMediaChoseTag002TagListItem002VW));
			this.tvTagTips.add((TextView)vMain.findViewById(R.id.tvTag6TipForOtherMultiMediaChoseTag002TagListItem002VW));
			this.ivTags.add((ImageView)vMain.findViewById(R.id.ivTag7ForOtherMultiMediaChoseTag002TagListItem002VW));
			this.tvTagTips.add((TextView)vMain.findViewById(R.id.tvTag7TipForOtherMultiMediaChoseTag002TagListItem002VW));
			this.ivTags.add((ImageView)vMain.findViewById(R.id.ivTag8ForOtherMultiMediaChoseTag002TagListItem002VW));
			this.tvTagTips.add((TextView)vMain.findViewById(R.id.tvTag8TipForOtherMultiMediaChoseTag002TagListItem002VW));
			this.ivTags.add((ImageView)vMain.findViewById(R.id.ivTag9ForOtherMultiMediaChoseTag002TagListItem002VW));
			this.tvTagTips.add((TextView)vMain.findViewById(R.id.tvTag9TipForOtherMultiMediaChoseTag002TagListItem002VW));
		}catch(Exception ex){
			throw ex;
		}
	}

	@Override
	protected void bindParam(Bundle param) throws Exception {
		try{
		}catch(Exception ex){
			throw ex;
		}
	}

	@Override
	protected void bindListener() throws Exception {
		try{
		}catch(Exception ex){
			throw ex;
		}
	}

	/**
	 * This has no effect before init, because ivTags is still empty. Failures on single views are
	 * swallowed so the remaining views still get the listener.
	 */
	public void setOnClickTagListener(View.OnClickListener OnClickTagListener) throws Exception {
		try{
			for(ImageView iv : this.ivTags){
				try{
					iv.setOnClickListener(OnClickTagListener);
				}catch(Exception ex){
				}
			}
		}catch(Exception ex){
			throw ex;
		}
	}
	
	@Override
	protected void bindData() throws Exception {
		try{
			// A null list hides all nine slots and clears their view tags.
			if(tags == null){
				for(ImageView iv : this.ivTags){
					try{
						iv.setVisibility(View.INVISIBLE);
						iv.setTag(null);
					}catch(Exception ex){
					}
				}
			}else{
				for(int index = 0;index<this.ivTags.size();index++){
					try{
						// For example, with 11 tags only the first nine are shown, and with 2 tags
						// slots 2 to 8 are hidden. A failure in one slot is caught and the loop
						// goes on.
						if(tags.size() > index){
							ivTags.get(index).setVisibility(View.VISIBLE);
							ivTags.get(index).setTag(tags.get(index));
							// The image is requested in ARGB_8888 at 72 converted by UnitDAL.getPX
							// for each side.
							this.parent.loadBitmap(tags.get(index).background, ivTags.get(index), Bitmap.Config.ARGB_8888, UnitDAL.getPX(parent, 72), UnitDAL.getPX(parent, 72));
						}else{
							ivTags.get(index).setVisibility(View.INVISIBLE);
							ivTags.get(index).setTag(null);
						}
					}catch(Exception ex){
					}
				}
			}
			
			for(TextView ts : tvTagTips){
				try{
					// The tip's view tag is parsed as a 1-based slot number, so "1" maps to
					// ivTags.get(0). A null or non-numeric tag throws, and that tip is skipped.
					ImageView iv = ivTags.get(Integer.valueOf(ts.getTag().toString()) - 1);
					if(lasttask != null && iv.getTag()!= null && lasttask.tagid.equals(((STag)iv.getTag()).id)){
						ts.setVisibility(View.VISIBLE);
						// Swapping in the STask lets a click handler pick out the last-used tag by
						// the type of the view tag.
						iv.setTag(lasttask);
					}else{
						ts.setVisibility(View.INVISIBLE);
						ts.setTag(null);
					}
				}catch(Exception ex){
				}
			}
		}catch(Exception ex){
			throw ex;
		}
	}
}
