/*
 * Callback for drag, fling and pinch-scale gestures with offsets, velocities and focus points.
 */
package com.galtedex.project.music.teacher.other.multimedia.picture;

public interface OnGestureListener {
    void onDrag(float dx, float dy);
    void onFling(float startX, float startY, float velocityX, float velocityY);
    void onScale(float scaleFactor, float focusX, float focusY);
}
