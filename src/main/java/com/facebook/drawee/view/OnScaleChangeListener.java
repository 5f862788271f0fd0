package com.facebook.drawee.view;

/**
 * Receives each scale change together with the gesture's focus point.
 */
public interface OnScaleChangeListener {

    /**
     * Callback for when the scale changes
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
