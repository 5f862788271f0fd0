package com.facebook.drawee.view;

import android.view.View;

/**
 * Fires only for taps on the photo itself, unlike OnViewTapListener.
 */
public interface OnPhotoTapListener {

    /**
     * A callback to receive where the user taps on a photo. You will only receive a callback if
     * the user taps on the actual photo, tapping on 'whitespace' will be ignored.
     */
    void onPhotoTap(View view, float x, float y);
}
