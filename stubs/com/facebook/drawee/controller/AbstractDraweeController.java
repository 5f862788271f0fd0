// Stand-in for Fresco's AbstractDraweeController: holds what SimpleDraweeView loads (Uri, listener).
package com.facebook.drawee.controller;

import android.net.Uri;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;

public class AbstractDraweeController implements DraweeController {

	private static int sCount;

	private final String id;
	private final Uri uri;
	private final ControllerListener<? super ImageInfo> listener;

	public AbstractDraweeController(Uri uri, ControllerListener<? super ImageInfo> listener) {
		this.id = "controller_" + (++sCount);
		this.uri = uri;
		this.listener = listener;
	}

	public String getId() {
		return id;
	}

	public Uri getUri() {
		return uri;
	}

	public ControllerListener<? super ImageInfo> getControllerListener() {
		return listener;
	}
}
