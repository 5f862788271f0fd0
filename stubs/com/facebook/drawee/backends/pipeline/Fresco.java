// Stand-in for Fresco's entry point: hands out controller builders; images are loaded by Universal Image Loader.
package com.facebook.drawee.backends.pipeline;

public class Fresco {

	public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
		return new PipelineDraweeControllerBuilder();
	}
}
