/*
 * Lets the seller pick up to five shop photos, upload them, and append the returned paths to the
 * shop's scenery or other images on the server. Picked photos live in listCrop; listCropAdd
 * mirrors it for the grid, plus a trailing add tile while fewer than five are picked. Grid taps,
 * popup choices and the upload task all report back through handler messages that handleMsg
 * dispatches. On confirm the background upload posts 11027 with the stored paths, which submitData
 * merges into the shop record and posts; any failure posts 11028, which re-enables the buttons.
 * Leaving without uploading keeps the selection in AppApplication for the next visit.
 */
package com.melladex.guotuanseller.group.activity.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.melladex.guotuanseller.AppApplication;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.adapter.ImgAdapter;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.bean.AdminBean;
import com.melladex.guotuanseller.bean.ResultBaseBean;
import com.melladex.guotuanseller.bean.UploadResultBean;
import com.melladex.guotuanseller.bean.crop.CropBean;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.GroupShopDBUtils;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.group.bean.GrouponShopBean;
import com.melladex.guotuanseller.group.bean.GrouponShopUpBean;
import com.melladex.guotuanseller.popwin.HeadImgPopupWindow;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.util.HttpAssist;
import com.melladex.guotuanseller.util.LogUtil;
import com.melladex.guotuanseller.util.StringUtil;
import com.melladex.guotuanseller.widget.MyTitleView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EditPictureActivity extends BaseActivity implements MyTitleView.LeftBtnListener, View.OnClickListener{

	private MyTitleView mMyTitleView;
	private Button btn_confirm;//完成按钮
	
	private Context mContext;
	private Intent intent;
	private ImgAdapter adapter;
	private GridView gv_photo;
	
	private String fileName;
	private HeadImgPopupWindow popupWindow;
	/**
	 * listCrop holds only the picked photos and is what gets uploaded and saved; listCropAdd is
	 * the grid's list, rebuilt from listCrop each time it changes.
	 */
	private ArrayList<CropBean> listCrop,listCropAdd;
	private CropBean cropBean;
	
	private int type;//1代表上传环境图片 2代表上传其他图片 其他值直接返回
	
	private GrouponShopBean shopBean;//关于编辑图片需要的一个Bean
	
	private UserBean user;
	
	private AppApplication application;
	private int displayWidth,displayHeight;
	private Display currDisplay;
	
	private int id;
	/**
	 * Form body for the shop update request, filled by submitData with a single adminBean JSON
	 * entry.
	 */
	private HashMap map;
	
	private String imagesUrl;//保存上传后的图片地址
	private Bitmap bm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_activity_choose_picture);
		mContext = this;
		// ===========初始化屏幕比例================
		type = getIntent().getIntExtra("type", 0);
		currDisplay = getWindowManager().getDefaultDisplay();
		displayWidth = currDisplay.getWidth();
		displayHeight = currDisplay.getHeight();
		findViews();
		setListeners();
		listCrop = new ArrayList<CropBean>();
		listCropAdd = new ArrayList<CropBean>();
		// The adapter must exist before getData runs, because getData sets its add flag.
		adapter = new ImgAdapter(mContext,handler);
		adapter.setIsAdd(true);
		gv_photo.setAdapter(adapter);
		application = AppApplication.getInstance();
		user=new UserDBUtils(mContext).getDbUserData();
		shopBean = new GroupShopDBUtils(mContext).getDbGroupShopData();
		// This id is sent both as the upload's user id and as the AdminBean id in submitData.
		id=user.getId();//获取用户用户ID
		getData();
		setEndData();
	}
	
	/**
	 * Restores a selection saved by finishData on an earlier visit; the add tile stays only below
	 * five photos, so four restored photos keep it and five remove it.
	 */
	private void getData(){
		if(AppApplication.getListCrop()!=null){
			listCrop = (ArrayList<CropBean>) AppApplication.getListCrop();
			if(listCrop!=null){
				listCropAdd.addAll(listCrop);
			}
			if(listCrop.size() < 5){
				adapter.setIsAdd(true);
			}else{
				adapter.setIsAdd(false);
			}
		};
	}
	
	
	//在列表末尾加上添加图片的按钮，然后刷新列表；
	private void setEndData(){
		// Callers refill listCropAdd from listCrop before calling this, so the tile always ends up
		// last.
		if (adapter.isAdd()) {		
			CropBean bean = new CropBean();
			bean.setImage("res://drawable-hdpi/" + R.drawable.tixian_add);
			bean.setBitmap(bm);
			listCropAdd.add(bean);	
		}
		adapter.setImages(listCropAdd);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		// 10001 with arg1 1 is the reply to submitData's request, which passes 1 as its request
		// tag; success closes the screen without saving the selection.
		case 10001:
			dismissProgressDialog();
			if (msg.obj != null) {
				switch (msg.arg1) {
				case 1:
					showToastMsg("上传成功");
					btn_confirm.setClickable(true);
					finish();
					break;
				

				}
			}
			break;
		// 90002 carries an error text in msg.obj; confirm is re-enabled so the user can retry.
		case 90002:
			dismissProgressDialog();
			showToastMsg(msg.obj.toString());
			btn_confirm.setClickable(true);
			break;
		// 选择图片
		case 8003:
			popupWindow = new HeadImgPopupWindow(
					(Activity) mContext, this);
			popupWindow
					.showAtLocation(
							findViewById(R.id.gv_photo),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		// 8001 carries the grid position to delete; positions in listCrop match the grid because
		// the add tile sits after all photos. Removing one always drops the count below five, so
		// the add tile is restored.
		case 8001:
			int position1=(Integer) msg.obj;
			listCrop.remove(position1);
			adapter.setIsAdd(true);
			listCropAdd.clear();
			listCropAdd.addAll(listCrop);
			setEndData();
			break;
		// 上传照片失败
		case 11028:
			dismissProgressDialog();
			if (msg.obj != null) {
				showToastMsg(msg.obj.toString());
			}
			// Both the title button and confirm were disabled when the upload began and are freed
			// here so the user can try again.
			mMyTitleView.iv_right.setClickable(true);
			btn_confirm.setClickable(true);
			break;
		// Upload returned the stored path(s); they are merged into the shop record and sent. With
		// no shop record to merge into, this ends as a failed upload.
		case 11027:
			try {
				imagesUrl = msg.obj.toString();
				submitData();
			} catch (Exception e) {
				handler.obtainMessage(11028, "上传失败！").sendToTarget();
			}
			break;
		default:
			break;
		}
	}
	
	
	//编辑图片的时候上传商家图片
	private void submitData() {
		GrouponShopUpBean shop = new GrouponShopUpBean();
		shop.setId(user.getShop_id());
		// Existing images are kept by prefixing them: stored scenery "a.jpg" plus uploaded "b.jpg"
		// gives "a.jpg;b.jpg". Only the field matching type is set.
		if(type==1){//商家环境图片
			if(!StringUtil.isNullOrEmpty(shopBean.getScenery_image())){
				imagesUrl=shopBean.getScenery_image()+";"+imagesUrl;
			}
			if(!StringUtil.isNullOrEmpty(imagesUrl)){
				shop.setSceneryImage(imagesUrl);
			}
		}else if(type==2){//商家其他图片
			if(!StringUtil.isNullOrEmpty(shopBean.getOther_image())){
				imagesUrl=shopBean.getOther_image()+";"+imagesUrl;
			}
			if(!StringUtil.isNullOrEmpty(imagesUrl)){
				shop.setOtherImage(imagesUrl);
			}
		}
	
		
		// The shop update is wrapped in an AdminBean, serialized to JSON and sent as the single
		// form field adminBean; request tag 1 is what handleMsg's 10001 branch checks.
		AdminBean uBean = new AdminBean();
		uBean.setId(id);
		uBean.setGrouponShopBean(shop);
		String s = GsonUtil.getJson(uBean);
		map = new HashMap<String, String>();
		map.put("adminBean", s);
		UserApi.postMethod(handler, mContext, 1, map, null, URLS.APPLAY_SHOPER);

	}
	
	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("选择照片");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setLeftBackGround(R.drawable.back_btn_main);
		gv_photo = (GridView) findViewById(R.id.gv_photo);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		gv_photo.setSelector(new ColorDrawable(0));
	}

	@Override
	protected void setListeners() {
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (type) {
				case 1:
					// Disabling confirm blocks repeated uploads until 11028, 90002 or success
					// handles the outcome.
					btn_confirm.setClickable(false);
					uploadImages();
					break;
				case 2:
					btn_confirm.setClickable(false);
					uploadImages();
					break;
				default:
					// Any other type uploads nothing; the selection is handed back through
					// AppApplication.
					finishData();
					finish();
					break;
				}
			}
		});
	}
	
	/**
	 * Does nothing when no photo is picked. Each case passes the upload type "1" and the user id,
	 * then one path per photo, so three photos give five arguments.
	 */
	protected void uploadImages() {
		if(listCrop != null && listCrop.size() > 0){
			showProgressDialog("正在上传...",null);
			mMyTitleView.iv_right.setClickable(false);
			switch (listCrop.size()) {
			case 1:
				new UploadThread().execute("1", id+""
						,listCrop.get(0).getImage());
				break;
			case 2:
				new UploadThread().execute("1", id+""
						,listCrop.get(0).getImage(),listCrop.get(1).getImage());
				break;
			case 3:
				new UploadThread().execute("1", id+""
						,listCrop.get(0).getImage(),listCrop.get(1).getImage()
						,listCrop.get(2).getImage());
				break;
			case 4:
				new UploadThread().execute("1", id+""
						,listCrop.get(0).getImage(),listCrop.get(1).getImage()
						,listCrop.get(2).getImage(),listCrop.get(3).getImage());
				break;
			case 5:
				new UploadThread().execute("1", id+""
						,listCrop.get(0).getImage(),listCrop.get(1).getImage()
						,listCrop.get(2).getImage(),listCrop.get(3).getImage()
						,listCrop.get(4).getImage());
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Runs the multipart upload off the main thread and reports only through handler messages:
	 * 11027 with the image path on success, 11028 with a message on every failure.
	 */
	class UploadThread extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String type_ = params[0];
			String user_id = params[1];
			Map<String, File> files = new HashMap<String, File>();
			if (params.length > 2) {
				// Files are keyed from index 2, so three paths become image2, image3 and image4.
				for (int i = 2; i < params.length; i++) {
					files.put("image" + i, new File(params[i]));
				}
			}
			String result = "";
			try {
				result = HttpAssist.uploadFiles("" + type_, files, ""
						+ user_id, mContext);
				if (!StringUtil.isNullOrEmpty(result)) {
					try {
						LogUtil.showPrint("result：" + result);
						// The response is parsed twice: the outer envelope first, then its data
						// field as an UploadResultBean whose image_path is forwarded.
						ResultBaseBean rest = (ResultBaseBean) GsonUtil.getObject(result.toString(), ResultBaseBean.class);
						if (rest != null) {
							UploadResultBean resultData = (UploadResultBean) GsonUtil.getObject(
									rest.getData(), UploadResultBean.class);
							if(resultData.getImage_path() != null){
								String path = resultData.getImage_path();
								Message msg_ = handler
										.obtainMessage(11027, path);
								msg_.sendToTarget();
							}else {
								Message msg_ = handler
										.obtainMessage(11028,"上传失败！");
								msg_.sendToTarget();
							}
						} else {
							Message msg_ = handler
									.obtainMessage(11028,"上传失败！");
							msg_.sendToTarget();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Message msg_ = handler
								.obtainMessage(11028,"上传失败！");
						msg_.sendToTarget();
					}
				}else{
					Message msg_ = handler
							.obtainMessage(11028,"上传失败！");
					msg_.sendToTarget();
				}
			} catch (IOException e) {
				e.printStackTrace();
				handler.obtainMessage(11028, "上传失败！").sendToTarget();
			}
			return result;
		}
	}

	@Override
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		super.saveFile(bm, fileName);
		if (!StringUtil.isNullOrEmpty(fileName)) {
			CropBean bean = new CropBean();
			bean.setBitmap(bm);
			bean.setImage(fileName);
			listCrop.add(bean);
			// The fifth photo removes the add tile: adding one to four makes five and hides it.
			if(listCrop.size() < 5){
				adapter.setIsAdd(true);
			}else{
				adapter.setIsAdd(false);
			}
			// Clearing before refilling keeps listCropAdd an exact copy of listCrop, so setEndData
			// adds exactly one tile at the end.
			listCropAdd.clear();
			listCropAdd.addAll(listCrop);
			setEndData();
		}
	}

	@Override
	public void onLeftBtnClick() {
		finishData();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.paizhao:
			// Both choices reset the base class's mHorizontalPadding to 0 and close the popup
			// after starting the chooser.
			mHorizontalPadding = 0;
			OpenCameraNoCrop();
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			break;
		case R.id.xiangce:
			mHorizontalPadding = 0;
			OpenAlbumNoCrop();
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			break;
		}
	}

	@Override
	public void exitBy2Click() {
		super.exitBy2Click();
		finishData();
		finish();
	}
	
	/**
	 * Saving listCrop lets getData restore these photos the next time this screen opens; every
	 * exit path calls this except the one after a successful upload.
	 */
	private void finishData() {
		AppApplication.setListCrop(listCrop);
	}
}
