/*
 * Base for the app's activities: it registers each one with AppManager, routes handler messages to
 * handleMsg, and offers toasts, one reusable progress dialog, page jumps, a double-back exit,
 * pinyin for regions, location, picture capture and a payment flow. Pictures go openCamera or
 * openAlbum, then onActivityResult decodes, crops when asked and writes a JPEG into the temp
 * folder. Location takes two calls: startBaiduLocation gathers fixes into lastLocation, and
 * getBaiduLocationResult later turns the newest fix into locationInfo_. setpaymentAli_ must come
 * before checkPay.
 */
package com.melladex.guotuanseller.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.melladex.guotuanseller.AppManager;
import com.melladex.guotuanseller.Contents;
import com.melladex.guotuanseller.alipay.AliaPayBean;
import com.melladex.guotuanseller.alipay.zhifubao.PayHintWaiteActivity;
import com.melladex.guotuanseller.alipay.zhifubao.PaySuccOrFailActivity;
import com.melladex.guotuanseller.bean.addr.RegionBean;
import com.melladex.guotuanseller.util.UIUtil;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Tell camera and album results apart in onActivityResult.
	 */
	private static final int REQUEST_CAMERA = 7001;
	private static final int REQUEST_ALBUM = 7002;

	/**
	 * Created on the thread that builds the activity, so handleMsg runs on that thread.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handleMsg(msg);
		}
	};
	/** 裁剪框的水平边距 */
	protected int mHorizontalPadding;
	/** 裁剪比例（高/宽） */
	protected float scale = 1.0f;
	/** 最近一次定位结果，没有定位时为 null */
	protected LocationInfo locationInfo_;

	private ProgressDialog progressDialog;
	private boolean crop;
	private String cameraPath;
	private long exitTime;
	private Location lastLocation;
	private AliaPayBean aliaPayBean;

	protected abstract void handleMsg(Message msg);

	protected abstract void findViews();

	protected abstract void setListeners();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a shown dialog from outliving the activity window.
		dismissProgressDialog();
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	/** 代码按返回 View 的旧接口调用（如 showAtLocation），这里保持那个返回类型 */
	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	public void showToastMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showToastMsgLong(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	public void showProgressDialog() {
		showProgressDialog("正在加载...", null);
	}

	public void showProgressDialog(String message, String title) {
		// One dialog per activity, created on first use and reused with new texts.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void jumpToPage(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	public void jumpToPage(Class<?> cls, Bundle extras, boolean finish) {
		Intent intent = new Intent(this, cls);
		intent.putExtras(extras);
		startActivity(intent);
		if (finish) {
			finish();
		}
	}

	public int dip2px(Context context, int dp) {
		return UIUtil.dip2px(context, dp);
	}

	/** 再按一次退出程序 */
	public void exitBy2Click() {
		// A press more than 2000 ms after the last prompt shows the toast and restarts the window;
		// a press at, say, 1500 ms finishes every registered activity.
		if (System.currentTimeMillis() - exitTime > 2000) {
			showToastMsg("再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			AppManager.getAppManager().finishAllActivity();
		}
	}

	/** 为每个地区填上拼音，用于按首字母排序和索引 */
	public List<RegionBean> getRegionPinYin(List<RegionBean> list) {
		for (RegionBean bean : list) {
			StringBuilder sb = new StringBuilder();
			// Each character becomes its first pinyin reading with tone digits removed, so a
			// polyphonic character always takes its first reading; characters without a reading,
			// such as digits, stay as they are.
			for (char c : bean.getRegionName().toCharArray()) {
				String[] py = PinyinHelper.toHanyuPinyinStringArray(c);
				sb.append(py != null && py.length > 0 ? py[0].replaceAll("\\d", "") : String.valueOf(c));
			}
			bean.setPinyi(sb.toString());
		}
		return list;
	}

	/** 定位：系统的 LocationManager */
	public void startBaiduLocation() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			// Only enabled providers; each one's last known fix seeds lastLocation, later
			// providers overwriting earlier ones, and each is subscribed for updates every 60 s or
			// 10 m. A missing permission is caught and leaves lastLocation unchanged.
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null) {
					lastLocation = l;
				}
				lm.requestLocationUpdates(provider, 60000, 10, locationListener);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps only the newest fix.
	 */
	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			lastLocation = location;
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	/** 把最近一次定位结果放入 locationInfo_；没有结果时不变 */
	public void getBaiduLocationResult() {
		if (lastLocation == null) {
			return;
		}
		String describe = "";
		try {
			// Blocking reverse geocoding on the calling thread; a failure or no match leaves the
			// description empty while the coordinates are still stored.
			List<Address> list = new Geocoder(this).getFromLocation(
					lastLocation.getLatitude(), lastLocation.getLongitude(), 1);
			if (list != null && list.size() > 0) {
				describe = list.get(0).getAddressLine(0);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		locationInfo_ = new LocationInfo(lastLocation.getLatitude() + "",
				lastLocation.getLongitude() + "", describe);
	}

	public static class LocationInfo {
		private String latitude;
		private String longitude;
		private String describe;

		public LocationInfo(String latitude, String longitude, String describe) {
			this.latitude = latitude;
			this.longitude = longitude;
			this.describe = describe;
		}

		public String getLatitude() {
			return latitude;
		}

		public String getLongitude() {
			return longitude;
		}

		public String getDescribe() {
			return describe;
		}
	}

	/** 拍照后按 scale 裁剪 */
	public void startCaptureNew() {
		openCamera(true);
	}

	/** 从相册选图后按 scale 裁剪 */
	public void startAlbumNew() {
		openAlbum(true);
	}

	public void OpenCameraNoCrop() {
		openCamera(false);
	}

	public void OpenAlbumNoCrop() {
		openAlbum(false);
	}

	private void openCamera(boolean crop) {
		// The crop flag is kept for onActivityResult, which only learns the request code.
		this.crop = crop;
		File dir = new File(Contents.TEMP_PIC_PATH);
		dir.mkdirs();
		// The camera writes the full-size picture to this timestamped file, which onActivityResult
		// decodes.
		cameraPath = Contents.TEMP_PIC_PATH + System.currentTimeMillis() + ".jpg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	private void openAlbum(boolean crop) {
		this.crop = crop;
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_ALBUM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and other request codes are left to subclasses.
		if (resultCode != RESULT_OK
				|| (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM)) {
			return;
		}
		try {
			Bitmap bm;
			if (requestCode == REQUEST_CAMERA) {
				bm = BitmapFactory.decodeFile(cameraPath);
			} else {
				// The album returns a content Uri, read through the content resolver.
				InputStream in = getContentResolver().openInputStream(data.getData());
				bm = BitmapFactory.decodeStream(in);
				in.close();
			}
			if (bm == null) {
				return;
			}
			if (crop) {
				bm = cropBitmap(bm);
			}
			new File(Contents.TEMP_PIC_PATH).mkdirs();
			// A new timestamped file, separate from the camera's original.
			saveFile(bm, Contents.TEMP_PIC_PATH + System.currentTimeMillis() + ".jpg");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 去掉水平边距后按 scale（高/宽）居中裁剪 */
	private Bitmap cropBitmap(Bitmap bm) {
		// Example: a 1000x800 bitmap, padding 50, scale 1 gives width 900 and height 900; that
		// exceeds 800, so the crop becomes 800x800 at x 100, y 0.
		int width = bm.getWidth() - 2 * mHorizontalPadding;
		int height = (int) (width * scale);
		if (height > bm.getHeight()) {
			height = bm.getHeight();
			width = (int) (height / scale);
		}
		return Bitmap.createBitmap(bm, (bm.getWidth() - width) / 2,
				(bm.getHeight() - height) / 2, width, height);
	}

	/** 把图片以 JPEG 写到 fileName；子类在此之后使用这个路径 */
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		FileOutputStream out = new FileOutputStream(fileName);
		bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.flush();
		out.close();
	}

	/** 支付宝：保存要支付的订单 */
	public void setpaymentAli_(AliaPayBean bean) {
		aliaPayBean = bean;
	}

	/** 支付宝：发起支付，等待页 PayHintWaiteActivity 盖住当前页，结果交给 PaySuccOrFailActivity（它关掉等待页） */
	public void checkPay() {
		// The waiting page opens first and stays up while the payment runs.
		startActivity(new Intent(this, PayHintWaiteActivity.class));
		Map<String, String> data = aliaPayBean.getAlipayData_();
		final String orderInfo = "out_trade_no=\"" + aliaPayBean.getOut_tra_no()
				+ "\"&subject=\"" + data.get("sub") + "\"&body=\""
				+ data.get("body") + "\"&total_fee=\"" + data.get("price") + "\"";
		// The payment call blocks, so it runs on a new thread and the result goes back to the UI
		// thread.
		new Thread() {
			@Override
			public void run() {
				final String result = new PayTask(BaseActivity.this).pay(orderInfo, true);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The status is the text between the first braces of the result; 9000 is
						// sent as error_code 0, any other status as its integer.
						String status = result.substring(result.indexOf("{") + 1,
								result.indexOf("}"));
						Intent intent = new Intent(BaseActivity.this,
								PaySuccOrFailActivity.class);
						intent.putExtra("error_code",
								"9000".equals(status) ? 0 : Integer.parseInt(status));
						startActivity(intent);
					}
				});
			}
		}.start();
	}
}
