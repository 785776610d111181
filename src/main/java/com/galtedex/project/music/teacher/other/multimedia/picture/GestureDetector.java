/*
 * Declares a touch-event sink that reports whether scaling is underway and accepts one
 * OnGestureListener.
 */
package com.galtedex.project.music.teacher.other.multimedia.picture;

import android.view.MotionEvent;

public interface GestureDetector {

    public boolean onTouchEvent(MotionEvent ev);

    public boolean isScaling();

    public void setOnGestureListener(OnGestureListener listener);
}
