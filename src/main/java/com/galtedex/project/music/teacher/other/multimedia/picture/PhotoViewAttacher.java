package com.galtedex.project.music.teacher.other.multimedia.picture;

import android.view.View;
import android.widget.ImageView;

/**
 * Pinch zoom, drag, fling and double-tap zoom on an ImageView, with tap and long-press callbacks.
 * Hands on to the PhotoView library's attacher (uk.co.senab.photoview), which also lets the
 * surrounding pager swipe when the picture is not zoomed or sits at an edge.
 */
public class PhotoViewAttacher {

	/**
	 * 点击图片
	 */
	public interface OnPhotoTapListener {
		/**
		 * @param view
		 *            图片视图
		 * @param x
		 *            点击处在图片宽度上的比例（0..1）
		 * @param y
		 *            点击处在图片高度上的比例（0..1）
		 */
		void onPhotoTap(View view, float x, float y);
	}

	private final uk.co.senab.photoview.PhotoViewAttacher attacher;

	public PhotoViewAttacher(ImageView imageView) {
		this.attacher = new uk.co.senab.photoview.PhotoViewAttacher(imageView);
	}

	public void setOnLongClickListener(View.OnLongClickListener listener) {
		attacher.setOnLongClickListener(listener);
	}

	public void setOnPhotoTapListener(final OnPhotoTapListener listener) {
		attacher.setOnPhotoTapListener(listener == null ? null : new uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				listener.onPhotoTap(view, x, y);
			}
		});
	}
}
