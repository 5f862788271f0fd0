// Stand-in for Fresco's PipelineDraweeControllerBuilder: collects the Uri and the listener.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;

public class PipelineDraweeControllerBuilder {

	private Uri uri;
	private ControllerListener<? super ImageInfo> listener;

	public PipelineDraweeControllerBuilder setUri(Uri uri) {
		this.uri = uri;
		return this;
	}

	// 旧的controller没有可复用的东西
	public PipelineDraweeControllerBuilder setOldController(DraweeController oldController) {
		return this;
	}

	public PipelineDraweeControllerBuilder setControllerListener(ControllerListener<? super ImageInfo> listener) {
		this.listener = listener;
		return this;
	}

	public AbstractDraweeController build() {
		return new AbstractDraweeController(uri, listener);
	}
}
