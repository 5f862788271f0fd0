/*
 * Callbacks a gesture detector uses to report scaling, the end of scaling, drags and flings.
 */
package com.facebook.drawee.view;

public interface OnScaleDragGestureListener {

    void onScale(float scaleFactor, float focusX, float focusY);

    void onScaleEnd();

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);
}
