// Stand-in for the ZXing camera scanner CaptureActivity (the camera is a device). It decodes the picture it
// is handed instead: the Intent data, a file:// or content:// Uri of an image. On a code it opens
// GroupVerityResultActivity with "uncheck_code" = the decoded text, as the typed-code path does, and
// finishes. With no picture, or none it can read, it stays open with a message (back closes it).
// Views are built in code (no layout).
package com.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.melladex.guotuanseller.group.yanzheng.GroupVerityResultActivity;

import java.io.InputStream;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		setContentView(tv);

		String text = decode(getIntent().getData());
		if (text == null) {
			tv.setText("未识别到二维码");
			return;
		}
		Intent intent = new Intent(this, GroupVerityResultActivity.class);
		intent.putExtra("uncheck_code", text);
		startActivity(intent);
		finish();
	}

	private String decode(Uri uri) {
		if (uri == null) {
			return null;
		}
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap == null) {
				return null;
			}
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			int[] pixels = new int[w * h];
			bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
			RGBLuminanceSource source = new RGBLuminanceSource(w, h, pixels);
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (Exception e) {
			// 读不到图片或没有二维码
			return null;
		}
	}
}
