/*
 * Fills nine tag image slots from a list of STag objects, marks the tag that matches the last
 * task, and slides the filled images up from below the screen. init collects the image views and
 * their tip text views into two parallel lists. bindData gives each image its tag or hides it,
 * then shows a tip where the tag id equals lasttask.tagid and swaps that image's view tag to the
 * STask. startAnimations runs a staggered rise and a short settle, chained through two listener
 * classes, and click handling comes from outside through setOnClickTagListener.
 */
package com.galtedex.project.music.teacher.other.multimedia;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj5260.common.dal.SystemDAL;
import com.cj5260.common.dal.UnitDAL;
import com.galtedex.project.musicforteacher.R;

import java.util.ArrayList;

import lib.control.business.extend.MyView;
import lib.model.business.extend.MyResult;
import lib.model.business.server.STag;
import lib.model.business.server.STask;

public class TagList003View extends MyView{
	private STask lasttask = null;
	private ArrayList<STag> tags = null;
	
	/**
	 * Index i of ivTags pairs with index i of tvTagTips, and init adds nine of each.
	 */
	private ArrayList<ImageView> ivTags = new ArrayList<ImageView>();
	private ArrayList<TextView> tvTagTips = new ArrayList<TextView>();
	
	
	public TagList003View(STask lasttask,ArrayList<STag> tags,Context _context,int REQUEST_CODE) {
		super(_context,REQUEST_CODE);
		try{
			this.lasttask = lasttask;
			this.tags = tags;
			this.vMain = inflater.inflate(R.layout.self_vw_other_multimedia_chosetag_002_taglist_item_001, null);
			super.create();
		}catch(Exception ex){
			this.parent.hdMain.sendMessage(new MyResult(this,ex).toMessage());
		}
	}
	
	public TagList003View(STask lasttask,ArrayList<STag> tags,Context _context,int REQUEST_CODE,AttributeSet attrs) {
		super(_context,REQUEST_CODE,attrs);
		try{
			this.lasttask = lasttask;
			this.tags = tags;
			this.vMain = inflater.inflate(R.layout.self_vw_other_multimedia_chosetag_002_taglist_item_001, null);
			super.create();
		}catch(Exception ex){
			this.parent.hdMain.sendMessage(new MyResult(this,ex).toMessage());
		}
	}
	
	public TagList003View(STask lasttask,ArrayList<STag> tags,Context _context,int REQUEST_CODE,AttributeSet attrs,int defStyle) {
		super(_context,REQUEST_CODE,attrs,defStyle);
		try{
			this.lasttask = lasttask;
			this.tags = tags;
			this.vMain = inflater.inflate(R.layout.self_vw_other_multimedia_chosetag_002_taglist_item_001, null);
			super.create();
		}catch(Exception ex){
			this.parent.hdMain.sendMessage(new MyResult(this,ex).toMessage());
		}
	}

	@Override
	protected void init() throws Exception {
		try{
			// The add order defines the slots: index 0 is tag 1, and bindData maps tags.get(i)
			// onto ivTags.get(i).
			this.ivTags.add((ImageView)vMain.findViewById(R.id.ivTag1ForOtherMultiMediaChoseTag002TagListItem001VW));
			this.tvTagTips.add((TextView)vMain.findViewById(R.id.tvTag1TipForOtherMultiMediaChoseTag002TagListItem001VW));
			this.ivTags.add((ImageView)vMain.findViewById(R.id.ivTag2ForOtherMultiMediaChoseTag002TagListItem001VW));
			this.tvTagTips.add((TextView)vMain.findViewById(R.id.tvTag2TipForOtherMultiMediaChoseTag002TagListItem001VW));
			this.ivTags.add((ImageView)vMain.findViewById(R.id.ivTag3ForOtherMultiMediaChoseTag002TagListItem001VW));
			this.tvTagTips.add((TextView)vMain.findViewById(R.id.tvTag3TipForOtherMultiMediaChoseTag002TagListItem001VW));
			this.ivTags.add((ImageView)vMain.findViewById(R.id.ivTag4ForOtherMultiMediaChoseTag002TagListItem001VW));
			this.tvTagTips.add((TextView)vMain.findViewById(R.id.tvTag4TipForOtherMultiMediaChoseTag002TagListItem001VW));
			this.ivTags.add((ImageView)vMain.findViewById(R.id.ivTag5ForOtherMultiMediaChoseTag002TagListItem001VW));
			this.tvTagTips.add((TextView)vMain.findViewById(R.id.tvTag5TipForOtherMultiMediaChoseTag002TagListItem001VW));
			this.ivTags.add((ImageView)vMain.findViewById(R.id.ivTag6ForOtherMultiMediaChoseTag002TagListItem001VW));
			this.tvTagTips.add((TextView)vMain.findViewById(R.id.tvTag6TipForOtherMultiMediaChoseTag002TagListItem001VW));
			this.ivTags.add((ImageView)vMain.findViewById(R.id.ivTag7ForOtherMultiMediaChoseTag002TagListItem001VW));
			this.tvTagTips.add((TextView)vMain.findViewById(R.id.tvTag7TipForOtherMultiMediaChoseTag002TagListItem001VW));
			this.ivTags.add((ImageView)vMain.findViewById(R.id.ivTag8ForOtherMultiMediaChoseTag002TagListItem001VW));
			this.tvTagTips.add((TextView)vMain.findViewById(R.id.tvTag8TipForOtherMultiMediaChoseTag002TagListItem001VW));
			this.ivTags.add((ImageView)vMain.findViewById(R.id.ivTag9ForOtherMultiMediaChoseTag002TagListItem001VW));
			this.tvTagTips.add((TextView)vMain.findViewById(R.id.tvTag9TipForOtherMultiMediaChoseTag002TagListItem001VW));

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
	 * ivTags is empty until init has run, so calling this earlier wires nothing. A failure on one
	 * view is swallowed so the others still get the listener.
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
			// With no tag list, every slot is hidden and its view tag cleared, so startAnimations
			// then animates none of them.
			if(tags == null){
				for(ImageView iv : this.ivTags){
					try{
						iv.setVisibility(View.INVISIBLE);
						iv.setTag(null);
					}catch(Exception ex){
					}
				}
			}else{
				// Only the first nine tags can appear because the loop runs over the nine slots.
				// For example, with four tags, slots 0 to 3 are filled and slots 4 to 8 are
				// hidden. Each slot's own catch lets a bad entry skip just that slot.
				for(int index = 0;index<this.ivTags.size();index++){
					try{
						if(tags.size() > index){
							ivTags.get(index).setVisibility(View.VISIBLE);
							ivTags.get(index).setTag(tags.get(index));
							// The bitmap is requested in ARGB_8888 with both width and height set
							// to 72 converted by UnitDAL.getPX.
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
					// The tip's own view tag is read as a 1-based slot number, so a tag of "3"
					// picks ivTags.get(2). A null or non-numeric tag throws and is caught, which
					// leaves that tip unchanged.
					ImageView iv = ivTags.get(Integer.valueOf(ts.getTag().toString()) - 1);
					if(lasttask != null && iv.getTag()!= null && lasttask.tagid.equals(((STag)iv.getTag()).id)){
						ts.setVisibility(View.VISIBLE);
						// The matching slot now carries the STask instead of its STag, so a click
						// handler can tell the last-used tag from the others by the type of the
						// view tag.
						iv.setTag(lasttask);
					}else{
						ts.setVisibility(View.INVISIBLE);
						ts.setTag(null);
					}
				}catch(Exception ex){
				}
			}
			// This must run after the tags are assigned, because only slots with a non-null view
			// tag are animated.
			this.startAnimations();
		}catch(Exception ex){
			throw ex;
		}
	}
	
	public void startAnimations(){
		for(int index = 0;index < this.ivTags.size();index++){
			try{
				if(this.ivTags.get(index).getTag() != null){
			        // Each filled image starts one screen height below its place and rises to 10
			        // pixels above it over 500 ms. The start offset staggers slots by 20 ms each,
			        // so slot 8 begins 160 ms after slot 0.
			        TranslateAnimation moveAnimation = new TranslateAnimation( 0, 0, SystemDAL.getScreenHeight(this.parent), -10);  
			        moveAnimation.setStartOffset(index*20);
			        moveAnimation.setDuration(500);
			        moveAnimation.setAnimationListener(new TagUpAnimationListener(ivTags.get(index))); 
			        this.ivTags.get(index).startAnimation(moveAnimation);  
			        this.ivTags.get(index).setVisibility(View.VISIBLE);
				}
			}catch(Exception ex){
			}
		}
	}
	
	/**
	 * When the rise ends, this starts a 100 ms move from 10 pixels above back to the resting
	 * position, which gives a small bounce.
	 */
	private class TagUpAnimationListener implements Animation.AnimationListener{
		ImageView ivTag = null;
		public TagUpAnimationListener(ImageView ivTag) {
			this.ivTag =  ivTag;
		}
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The finished rise is dropped before the settle animation starts.
			this.ivTag.clearAnimation();
	        TranslateAnimation moveBackAnimation = new TranslateAnimation( 0, 0,  -10,0 );  
	        moveBackAnimation.setDuration(100);
	        moveBackAnimation.setAnimationListener(new TagDownAnimationListener(this.ivTag)); 
	        this.ivTag.startAnimation(moveBackAnimation);  
		}
		
	}
	
	private class TagDownAnimationListener implements Animation.AnimationListener{
		ImageView ivTag = null;
		public TagDownAnimationListener(ImageView ivTag) {
			this.ivTag =  ivTag;
		}
		
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Clearing the finished settle leaves the image at its layout position with no
			// animation attached.
			this.ivTag.clearAnimation();
		}
		
	}
}
