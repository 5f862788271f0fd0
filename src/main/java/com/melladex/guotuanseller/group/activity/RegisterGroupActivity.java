/*
 * Runs the groupon seller registration form: onCreate fills it from the locally stored shop
 * record, and the user then edits fields, picks a category and region on other screens and adds a
 * logo and two license photos. Picker choices travel through PreferencesManager keys, which
 * onCreate clears, setData seeds and onResume reads back into the id and name fields. The imgs
 * array holds each picture as a local path or an http address. Local files go to UploadThread
 * first, and its message 11027 swaps in the returned addresses and calls submitData, which posts
 * the shop as JSON.
 */
package com.melladex.guotuanseller.group.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.ArrayMap;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.activity.account.address.Region_Sheng_Activity;
import com.melladex.guotuanseller.activity.account.registerorlogin.RegisterHintActivity;
import com.melladex.guotuanseller.adapter.ImgAdapter;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.bean.AdminBean;
import com.melladex.guotuanseller.bean.CropBeanListBean;
import com.melladex.guotuanseller.bean.ResultBaseBean;
import com.melladex.guotuanseller.bean.UploadResultBean;
import com.melladex.guotuanseller.bean.crop.CropBean;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.GroupShopDBUtils;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.group.activity.category.GrouponShopCategoryActivity;
import com.melladex.guotuanseller.group.bean.GrouponShopBean;
import com.melladex.guotuanseller.group.bean.GrouponShopUpBean;
import com.melladex.guotuanseller.popwin.HeadImgPopupWindow;
import com.melladex.guotuanseller.takeout.TrueOrFalse;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.util.HttpAssist;
import com.melladex.guotuanseller.util.ImageTools;
import com.melladex.guotuanseller.util.LogUtil;
import com.melladex.guotuanseller.util.StringUtil;
import com.melladex.guotuanseller.widget.MyTitleView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 团购商家注册
 */

public class RegisterGroupActivity extends BaseActivity implements MyTitleView.LeftBtnListener, View.OnClickListener {
    public static final String TAG = "RegisterTakeoutActivity";
    private Context mContext;
    private MyTitleView mMyTitleView;
    private RelativeLayout rl_group_choose_ssx;
    private LinearLayout ll_dingwei;
    private RelativeLayout rl_choose_type;
    private EditText et_group_seller_name;
    private EditText et_group_sperson_price;
    private EditText et_group_seller_phone;
    private EditText et_group_seller_addr;
    private SimpleDraweeView iv_seller_update_touxiang;
    private ImageView iv_lincense_photo;
    private SimpleDraweeView iv_lincense_photo_one;
    private SimpleDraweeView iv_lincense_photo_two;
    private ImageView iv_zhengmian;
    private GridView gv_photo;
    private GridView gv_lincense_photo;
    private Button btn_confirm_apply;
    private TextView tv_choose_type;
    private TextView tv_group_choose_ssx;
    private Display currDisplay;
    /**
     * Screen width in pixels, read once in onCreate from the default display.
     */
    public int displayWidth;
    private HeadImgPopupWindow popupWindow;
    private TrueOrFalse tfPop;
    private UserBean userBean;
    private Uri uri;
    private String uriStr;
    /**
     * Account id of the logged-in user, copied from userBean in onCreate and sent as the AdminBean
     * id in submitData.
     */
    private int id;
    PreferencesManager manager;
    /**
     * firstId/firstName hold the parent category and againId/againName the child category; the
     * rest hold the three region levels. setData fills them from the stored shop, and
     * getPreferenceData refreshes them from the preference keys.
     */
    private String areaId, areaName, provinceId, provinceName, cityId, cityName, firstId, firstName, againId, againName;
    /**
     * Coordinates sent with the address. They come from the stored shop or from the location
     * result, and are posted exactly as they stand.
     */
    private String longtitude, latitude;
    private RelativeLayout rl_is_integral;
    private TextView tv_is_integral;
    /**
     * 0 or 1, set by the btn_false or btn_true answer of the TrueOrFalse popup. It starts at 0,
     * but submission also needs text in tv_is_integral, so the user has to answer once.
     */
    private int is_integral;
    /**
     * Cropped photos shown by gv_photo through adapter. Message 8001 removes entries, and
     * onSaveInstanceState keeps the list across recreation.
     */
    private List<CropBean> listCrop;
    ImgAdapter adapter;
    protected String lincenses;
    /**
     * Read from the launching intent's "type" extra, 0 when the extra is absent.
     */
    private int type = 0;
    /**
     * True until the first onResume finishes; getPreferenceData uses it to choose between a
     * guarded first read and a full overwrite.
     */
    private boolean isFrist = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_group_buy);
        mContext = this;
        manager = PreferencesManager.getInstance();
        userBean = new UserDBUtils(mContext).getDbUserData();
        currDisplay = getWindowManager().getDefaultDisplay();
        displayWidth = currDisplay.getWidth();
        type = getIntent().getIntExtra("type", 0);
        // Location is started during creation; the locate button repeats both calls before it
        // reads locationInfo_.
        startBaiduLocation();
        getBaiduLocationResult();
        // findViews must run before setListeners and setData, since both use the views it looks
        // up.
        findViews();
        setListeners();
        // userBean is read from the local user table and is used again for the phone in submitData
        // and for the upload id.
        id = userBean.getId();
        listCrop = new ArrayList<>();
        // The adapter receives the handler, and message 8001 in handleMsg handles the photo
        // deletion it reports.
        adapter = new ImgAdapter(mContext, handler);
        // Clears the picker keys left from an earlier visit before setData puts the stored shop's
        // category and region into them.
        cleanPreferenceData();
        setData();
    }

    /**
     * Prefills the form from the locally stored groupon shop, if there is one. The category,
     * address and region are taken only when each id is > 0 and its name is present; a partial
     * record leaves the field unset. The category and region also go into the picker keys, which
     * every later onResume reads back.
     */
    private void setData() {
        GrouponShopBean grouponShopBean = new GroupShopDBUtils(mContext).getDbGroupShopData();
        if (grouponShopBean != null) {
            if (!StringUtil.isNullOrEmpty(grouponShopBean.getLogo())) {
                // Slot 0 of imgs is the logo. Keeping the stored http address here lets the submit
                // check pass and skips a new upload for it.
                imgs[0] = grouponShopBean.getLogo();
                ImageTools.setImageSize(iv_seller_update_touxiang, grouponShopBean.getLogo(), 200, 200, R.drawable.default_head_img);
            }
            if (grouponShopBean.getCategory_father_id() > 0 && !StringUtil.isNullOrEmpty(grouponShopBean.getCategory_father_name())) {
                firstId = grouponShopBean.getCategory_father_id() + "";
                firstName = grouponShopBean.getCategory_father_name() + "";
                manager.putString("frist_group_shop_category_id", firstId);
                manager.putString("frist_group_shop_category_name", firstName);
            }
            if (grouponShopBean.getCategory_son_id() > 0 && !StringUtil.isNullOrEmpty(grouponShopBean.getCategory_son_name())) {
                againId = grouponShopBean.getCategory_son_id() + "";
                againName = grouponShopBean.getCategory_son_name() + "";
                manager.putString("again_group_shop_category_id", againId);
                manager.putString("again_group_shop_category_name", againName);
            }
            if (!StringUtil.isNullOrEmpty(grouponShopBean.getName())) {
                et_group_seller_name.setText(grouponShopBean.getName());
            }
            if (!StringUtil.isNullOrEmpty(grouponShopBean.getPer_price())) {
                et_group_sperson_price.setText(grouponShopBean.getPer_price());
            }
            if (!StringUtil.isNullOrEmpty(grouponShopBean.getTele_phone())) {
                et_group_seller_phone.setText(grouponShopBean.getTele_phone());
            }
            // The address is taken only together with both coordinates, so a stored address is
            // never loaded without them.
            if (!StringUtil.isNullOrEmpty(grouponShopBean.getAddress()) &&
                    !StringUtil.isNullOrEmpty(grouponShopBean.getLongitude()) &&
                    !StringUtil.isNullOrEmpty(grouponShopBean.getLatitude())) {
                et_group_seller_addr.setText(grouponShopBean.getAddress());
                longtitude = grouponShopBean.getLongitude();
                latitude = grouponShopBean.getLatitude();
            }
            // The region is all or nothing: if any of the three ids is 0 or any name is empty, no
            // region field is set and the region label stays blank.
            if (grouponShopBean.getProvince_id() > 0 && !StringUtil.isNullOrEmpty(grouponShopBean.getProvince_name()) &&
                    grouponShopBean.getCity_id() > 0 && !StringUtil.isNullOrEmpty(grouponShopBean.getCity_name()) &&
                    grouponShopBean.getArea_id() > 0 && !StringUtil.isNullOrEmpty(grouponShopBean.getArea_name())) {
                provinceId = grouponShopBean.getProvince_id() + "";
                provinceName = grouponShopBean.getProvince_name() + "";
                cityId = grouponShopBean.getCity_id() + "";
                cityName = grouponShopBean.getCity_name() + "";
                areaId = grouponShopBean.getArea_id() + "";
                areaName = grouponShopBean.getArea_name() + "";
                manager.putString("province_id", provinceId);
                manager.putString("province_name", provinceName);
                manager.putString("city_id", cityId);
                manager.putString("city_name", cityName);
                manager.putString("areaId", areaId);
                manager.putString("areaName", areaName);
            }
            // Runs after the fields above are set, so the category and region labels show the
            // stored values before the first onResume.
            setPreData();
            if (!StringUtil.isNullOrEmpty(grouponShopBean.getLincenses())) {
                // Licenses are stored as one string joined by ";", the same form submitData
                // builds. For "a.jpg;b.jpg" the loop puts a.jpg in slot 1 and b.jpg in slot 2;
                // empty pieces are skipped and pieces past the second are ignored.
                if (grouponShopBean.getLincenses().contains(";")) {
                    String[] strArr = grouponShopBean.getLincenses().split(";");
                    for (int i = 0; i < strArr.length; i++) {
                        if (!StringUtil.isNullOrEmpty(strArr[i])) {
                            if (i == 0) {
                                imgs[1] = strArr[0];
                                ImageTools.setImageSize(iv_lincense_photo_one, imgs[1], 400, 400, R.drawable.default_head_img);
                            } else if (i == 1) {
                                imgs[2] = strArr[1];
                                ImageTools.setImageSize(iv_lincense_photo_two, imgs[2], 400, 400, R.drawable.default_head_img);
                            }
                        }
                    }
                } else {
                    // Without ";" the whole string is the first license and slot 2 stays empty, so
                    // a second photo must be added before submitting.
                    imgs[1] = grouponShopBean.getLincenses();
                    ImageTools.setImageSize(iv_lincense_photo_one, grouponShopBean.getLincenses(), 400, 400, R.drawable.default_head_img);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The picker keys are read on every return to this screen; this is how a category or
        // region chosen on another screen reaches the fields. isFrist is cleared only after the
        // first read.
        getPreferenceData();
        isFrist = false;
    }

    /**
     * Shows the child category name when set, otherwise the parent name. The region label is
     * written only when all three names are present; otherwise it keeps its previous text.
     */
    private void setPreData() {
        if (!StringUtil.isNullOrEmpty(againName)) {
            tv_choose_type.setText(againName);
        } else if (!StringUtil.isNullOrEmpty(firstName)) {
            tv_choose_type.setText(firstName);
        }
        if (!StringUtil.isNullOrEmpty(provinceName) && !StringUtil.isNullOrEmpty(cityName) && !StringUtil.isNullOrEmpty(areaName)) {
            tv_group_choose_ssx.setText((provinceName != null ? provinceName : "") + (cityName != null ? cityName : "") + (areaName != null ? areaName : ""));
        }
    }

    @Override
    protected void handleMsg(Message msg) {
        // Runs on the main thread for messages from the adapter, UploadThread and UserApi. Every
        // upload or request failure path re-enables the confirm button that submission disabled.
        switch (msg.what) {
            case 8001:// 删除照片
                int position = (Integer) msg.obj;
                try {
                    listCrop.remove(position);
                    adapter.setImages(listCrop);
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) gv_photo
                            .getLayoutParams();
                    // The grid width grows by 110 dp per remaining photo, so three photos give 330
                    // dp. With none left it shrinks to 5 dp rather than 0.
                    if (adapter.getCount() == 0) {
                        linearParams.width = dip2px(mContext, 5);
                    } else {
                        linearParams.width = adapter.getCount()
                                * dip2px(mContext, 110);
                    }
                    // The add-photo image is shown again after any deletion.
                    iv_zhengmian.setVisibility(View.VISIBLE);
                    linearParams.height = dip2px(mContext, 110);
                    gv_photo.setLayoutParams(linearParams);
                    gv_photo.setNumColumns(listCrop.size());
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                }
                // Any exception above, such as a position past the end of listCrop, is swallowed,
                // and the grid keeps whatever state the earlier steps left.
                break;
            case 10001:
                dismissProgressDialog();
                if (msg.obj != null) {
                    // arg1 1 is the same code submitData passes to UserApi.postMethod. Only that
                    // case with a non-null body ends registration by opening RegisterHintActivity.
                    switch (msg.arg1) {
                        case 1:
                            dismissProgressDialog();
                            btn_confirm_apply.setClickable(true);
                            GrouponShopBean grouponShop = (GrouponShopBean) GsonUtil.getObject(msg.obj.toString(), GrouponShopBean.class);
                            btn_confirm_apply.setClickable(true);
                            jumpToPage(RegisterHintActivity.class);
                            // Clearing the picker keys before finish leaves nothing chosen on this
                            // screen in preferences.
                            cleanPreferenceData();
                            finish();
                            break;
                    }
                }
                // Reached for every other outcome and for a null body, so the user can tap confirm
                // again.
                btn_confirm_apply.setClickable(true);
                break;
            case 11027:// 上传图片成功
                try {
                    // msg.obj is the image_path string from the upload reply, either one address
                    // or several joined by ";".
                    String imageUrls = msg.obj.toString();
                    if (imageUrls != null) {
                        if (imageUrls.contains(";")) {
                            String[] strArr = imageUrls.split(";");
                            for (int i = 0; i < strArr.length; i++) {
                                for (int j = 0; j < imgs.length; j++) {
                                    if (!imgs[j].contains("http://")) {
                                        imgs[j] = strArr[i];
                                        break;
                                    }
                                }
                            }
                        } else {
                            for (int i = 0; i < imgs.length; i++) {
                                if (!imgs[i].contains("http://")) {
                                    imgs[i] = imageUrls;
                                    break;
                                }
                            }
                        }

                    }
                    // Submission continues from here once the addresses are in place. If anything
                    // above throws, the catch drops the message and no request is sent.
                    submitData();
                } catch (Exception e) {
                }
                break;
            case 11028://上传图片失败
                dismissProgressDialog();
                if (msg.obj != null) {
                    showToastMsg(msg.obj.toString());
                }
                btn_confirm_apply.setClickable(true);
                break;
            case 90002://接口中失败
                dismissProgressDialog();
                // 90002 carries a failure text from the request, which is shown unchanged.
                showToastMsg(msg.obj.toString());
                btn_confirm_apply.setClickable(true);
                break;
        }
    }

    @Override
    protected void findViews() {
        // The title bar shows only the back button, which reaches onLeftBtnClick through the
        // listener set here.
        mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
        mMyTitleView.setVisibility(View.VISIBLE);
        mMyTitleView.setLeftBtnListener(this);
        mMyTitleView.setTitle("团购商家注册");
        mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
        mMyTitleView.setLeftBackGround(R.drawable.back);
        mMyTitleView.setRightButtonVisibility(View.GONE);
        mMyTitleView.setBgColor(2);
        rl_group_choose_ssx = (RelativeLayout) findViewById(R.id.rl_group_choose_ssx);
        ll_dingwei = (LinearLayout) findViewById(R.id.ll_dingwei);
        rl_choose_type = (RelativeLayout) findViewById(R.id.rl_choose_type);
        et_group_seller_name = (EditText) findViewById(R.id.et_group_seller_name);
        et_group_sperson_price = (EditText) findViewById(R.id.et_group_sperson_price);
        et_group_seller_phone = (EditText) findViewById(R.id.et_group_seller_phone);
        et_group_seller_addr = (EditText) findViewById(R.id.et_group_seller_addr);
        iv_seller_update_touxiang = (SimpleDraweeView) findViewById(R.id.iv_seller_update_touxiang);
        iv_lincense_photo_one = (SimpleDraweeView) findViewById(R.id.iv_lincense_photo_one);
        iv_lincense_photo_two = (SimpleDraweeView) findViewById(R.id.iv_lincense_photo_two);
        iv_zhengmian = (ImageView) findViewById(R.id.iv_zhengmian);
        gv_photo = (GridView) findViewById(R.id.gv_photo);
        btn_confirm_apply = (Button) findViewById(R.id.btn_confirm_apply);
        tv_choose_type = (TextView) findViewById(R.id.tv_choose_type);
        tv_group_choose_ssx = (TextView) findViewById(R.id.tv_group_choose_ssx);

        rl_is_integral = (RelativeLayout) findViewById(R.id.rl_is_integral);
        tv_is_integral = (TextView) findViewById(R.id.tv_is_integral);

    }

    @Override
    protected void setListeners() {
        rl_group_choose_ssx.setOnClickListener(this);
        ll_dingwei.setOnClickListener(this);
        iv_seller_update_touxiang.setOnClickListener(this);
        iv_zhengmian.setOnClickListener(this);
        iv_lincense_photo_one.setOnClickListener(this);
        iv_lincense_photo_two.setOnClickListener(this);
        btn_confirm_apply.setOnClickListener(this);
        rl_choose_type.setOnClickListener(this);
        rl_is_integral.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_group_choose_ssx://选择省市县
                // The region screen is started without a result request, so its choice comes back
                // only through the preference keys read in onResume.
                Intent intent = new Intent(mContext, Region_Sheng_Activity.class);
                startActivity(intent);
                break;
            case R.id.ll_dingwei://定位
                // If no location result is available, the address and coordinates keep their
                // current values.
                startBaiduLocation();
                getBaiduLocationResult();
                if (locationInfo_ != null) {
                    longtitude = locationInfo_.getLongitude();
                    latitude = locationInfo_.getLatitude();
                    et_group_seller_addr.setText(locationInfo_.getDescribe());
                }
                break;
            case R.id.iv_seller_update_touxiang://上传头像
                // img_type tells saveFile which imgs slot the next picture fills: 1 is the logo,
                // and 2 and 3 are the licenses.
                img_type = 1;
                popupWindow = new HeadImgPopupWindow(this, this);
                popupWindow.showAtLocation(
                        findViewById(R.id.iv_seller_update_touxiang),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            // paizhao and xiangce belong to the popup, which was built with this activity, so
            // their clicks land here rather than through setListeners.
            case R.id.paizhao:
                // mHorizontalPadding and scale are reset before startCaptureNew, so each capture
                // starts with no padding and a 1.0 scale.
                mHorizontalPadding = 0;
                scale = 1.0f;
                startCaptureNew();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.xiangce:
                mHorizontalPadding = 0;
                scale = 1.0f;
                startAlbumNew();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.iv_lincense_photo_one://上传执照照片
                img_type = 2;
                popupWindow = new HeadImgPopupWindow(this, this);
                popupWindow.showAtLocation(
                        findViewById(R.id.iv_lincense_photo_one),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.iv_lincense_photo_two://上传执照照片
                img_type = 3;
                popupWindow = new HeadImgPopupWindow(this, this);
                popupWindow.showAtLocation(
                        findViewById(R.id.iv_lincense_photo_two),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.iv_zhengmian://正面
                // Value 4 is set for iv_zhengmian; saveFile maps only values 1 to 3 onto imgs
                // slots 0 to 2.
                img_type = 4;
                popupWindow = new HeadImgPopupWindow(this, this);
                popupWindow.showAtLocation(
                        findViewById(R.id.iv_zhengmian),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_choose_type://选择类型
                // As with the region screen, the category choice comes back through the preference
                // keys.
                Intent intent1 = new Intent(mContext, GrouponShopCategoryActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_is_integral:
                // btn_true and btn_false, handled at the end of this switch, are this popup's two
                // answers.
                tfPop = new TrueOrFalse(this, this, "是否支持用户使用积分抵扣？");
                tfPop.showAtLocation(findViewById(R.id.rl_is_integral), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.btn_confirm_apply:

                // The checks run in screen order and stop at the first failure with its toast. The
                // button stays clickable until every check passes.
                if (StringUtil.isNullOrEmpty(imgs[0])) {
                    showToastMsg("请上传头像");
                    break;
                }
                if (StringUtil.isNullOrEmpty(tv_choose_type.getText().toString())) {
                    showToastMsg("请选择您的店铺所属分类");
                    break;
                }
                if (StringUtil.isNullOrEmpty(et_group_seller_name.getText().toString())) {
                    showToastMsg("请输入商家名称");
                    break;
                }

                if (StringUtil.isNullOrEmpty(et_group_sperson_price.getText().toString())) {
                    showToastMsg("请输入您的人均价");
                    break;
                }
                if (StringUtil.isNullOrEmpty(et_group_seller_phone.getText().toString())) {
                    showToastMsg("请输入您的商家电话");
                    break;
                }
                if (StringUtil.isNullOrEmpty(et_group_seller_addr.getText().toString())) {
                    showToastMsg("请定位您的店铺地址");
                    break;
                }
                // Both the ids and the label are checked, because the label is written only when
                // all names are set and otherwise keeps older text.
                if (StringUtil.isNullOrEmpty(provinceId) || StringUtil.isNullOrEmpty(cityId) || StringUtil.isNullOrEmpty(areaId) ||
                        StringUtil.isNullOrEmpty(tv_group_choose_ssx.getText().toString())) {
                    showToastMsg("请选择您的店铺所属的省市县");
                    break;
                }

                if (StringUtil.isNullOrEmpty(tv_is_integral.getText().toString())) {
                    showToastMsg("请选择是否支持用户使用积分抵扣");
                    break;
                }

                // Both license slots must be filled. Together with the logo check, this means the
                // loop over imgs below never meets a null entry.
                if (StringUtil.isNullOrEmpty(imgs[1])) {
                    showToastMsg("请上传资质照片");
                    break;
                }
                if (StringUtil.isNullOrEmpty(imgs[2])) {
                    showToastMsg("请上传资质照片");
                    break;
                }

                // 只上传尚未是网络地址的本地图片
                List<String> list = new ArrayList<>();
                for (int i = 0; i < imgs.length; i++) {
                    // A path counts as uploaded when it contains "http:", so addresses loaded by
                    // setData skip the upload.
                    if (!imgs[i].contains("http:")) {
                        list.add(imgs[i]);
                    }
                }

                showProgressDialog("正在提交资料...", null);
                // The button stays disabled until a response message re-enables it, so a second
                // tap cannot start a parallel submission.
                btn_confirm_apply.setClickable(false);
                if (list != null && list.size() > 0) {
                    // At most three local paths exist, one per imgs slot. The first two params are
                    // the "1" and the user id that UploadThread reads as number and item id.
                    switch (list.size()) {
                        case 1:
                            new UploadThread().execute(new String[]{"1", "" + userBean.getId(), list.get(0)});
                            break;
                        case 2:
                            new UploadThread().execute(new String[]{"1", "" + userBean.getId(), list.get(0), list.get(1)});
                            break;
                        case 3:
                            new UploadThread().execute(new String[]{"1", "" + userBean.getId(), list.get(0), list.get(1), list.get(2)});
                            break;
                    }
                    // Returns here so that submitData runs only from message 11027, after the
                    // upload.
                    return;
                }
                // Every picture is already an http address, so the form goes straight to the
                // request.
                submitData();
                break;
            case R.id.btn_true:
                // The answer also sets tv_is_integral's text, which the submit check requires.
                is_integral = 1;
                if (tfPop != null) {
                    tfPop.dismiss();
                }
                tv_is_integral.setText("支持用户使用积分抵扣");
                break;
            case R.id.btn_false:
                is_integral = 0;
                if (tfPop != null) {
                    tfPop.dismiss();
                }
                tv_is_integral.setText("不支持用户使用积分抵扣");
                break;
        }
    }

    /**
     * Builds the request from the current fields and imgs, so imgs must already hold final
     * addresses; it runs only after an upload or when none was needed. The shop goes inside an
     * AdminBean with the user id and role id 1, is turned into JSON and is posted under the key
     * "adminBean". The reply comes back to handleMsg.
     */
    private void submitData() {
        GrouponShopUpBean shop = new GrouponShopUpBean();
        if (!StringUtil.isNullOrEmpty(firstId)) {
            shop.setCategoryFatherId("" + firstId);
            // For parent category id "2", isDay and isClock are sent as "0"; other categories
            // leave them unset.
            if ("2".equals(firstId)) {
                shop.setIsDay("0");
                shop.setIsClock("0");
            }
        }
        if (!StringUtil.isNullOrEmpty(againId)) {
            shop.setCategorySonId("" + againId);
        }
        shop.setName(et_group_seller_name.getText().toString());
        shop.setPerPrice(et_group_sperson_price.getText().toString());
        shop.setTelePhone(et_group_seller_phone.getText().toString());
        shop.setPhone(userBean.getPhone());
        shop.setAddress(et_group_seller_addr.getText().toString());
        shop.setLatitude(latitude);
        shop.setLongitude(longtitude);
        shop.setIsIntegral(is_integral + "");
        if (!StringUtil.isNullOrEmpty(imgs[0])) {
            shop.setLogo(imgs[0]);
        }
        if (!StringUtil.isNullOrEmpty(imgs[1]) && !StringUtil.isNullOrEmpty(imgs[2])) {
            // Licenses are joined as "slot1;slot2", the form that setData splits.
            shop.setLincenses(imgs[1] + ";" + imgs[2]);
        }
        // Each region level is sent only when both its id and its name are present.
        if (!StringUtil.isNullOrEmpty(provinceId) && !StringUtil.isNullOrEmpty(provinceName)) {
            shop.setProvinceId(provinceId + "");
            shop.setProvinceName(provinceName);
        }
        if (!StringUtil.isNullOrEmpty(cityId) && !StringUtil.isNullOrEmpty(cityName)) {
            shop.setCityId(cityId + "");
            shop.setCityName(cityName);
        }
        if (!StringUtil.isNullOrEmpty(areaId) && !StringUtil.isNullOrEmpty(areaName)) {
            shop.setAreaId(areaId + "");
            shop.setAreaName(areaName);
        }
        AdminBean uBean = new AdminBean();
        uBean.setId(id);
        uBean.setRoleId(1);
        uBean.setGrouponShopBean(shop);
        String s = GsonUtil.getJson(uBean);
        map = new HashMap<String, String>();
        map.put("adminBean", s);
        btn_confirm_apply.setClickable(false);
        UserApi.postMethod(handler, mContext, 1, map, null, URLS.APPLAY_SHOPER);
    }

    /**
     * Rebuilt on each submit, and holds only the JSON under "adminBean".
     */
    private HashMap<String, String> map;
    /**
     * saveFile handles values 1 to 3; onClick sets each value before opening the picture popup.
     */
    private int img_type = 0; //类型；1：头像，2、3：执照，4：正面

    /**
     * Three picture slots: 0 is the logo, and 1 and 2 are the license photos. Each slot holds
     * null, a local file path from saveFile, or an http address from setData or an upload.
     */
    String[] imgs = new String[3];

    @Override
    public void saveFile(Bitmap bm, String fileName) throws IOException {
        super.saveFile(bm, fileName);
        if (!StringUtil.isNullOrEmpty(fileName)) {
            switch (img_type) {
                case 1:
                    imgs[0] = fileName;
                    ImageTools.setImageSize(iv_seller_update_touxiang, imgs[0], 400, 400, R.drawable.default_head_img);
                    break;
                case 2:
                    imgs[1] = fileName;
                    ImageTools.setImageSize(iv_lincense_photo_one, imgs[1], 400, 400, R.drawable.default_head_img);
                    break;
                case 3:
                    imgs[2] = fileName;
                    ImageTools.setImageSize(iv_lincense_photo_two, imgs[2], 400, 400, R.drawable.default_head_img);
                    break;
            }
        }
    }

    @Override
    public void onLeftBtnClick() {
        finish();
    }

    /**
     * Uploads local pictures off the main thread and reports back only through handler messages:
     * 11027 with the returned path string, or 11028 with a failure text.
     */
    class UploadThread extends AsyncTask<String, Integer, String> {

        @SuppressLint("NewApi")
        @Override
        protected String doInBackground(String... params) {
            // params[0] is the number passed to HttpAssist.uploadFiles and params[1] is the item
            // id; every later entry is a file path.
            String number = params[0];
            String itemId = params[1];

            Map<String, File> files = new ArrayMap<String, File>();

            if (params.length > 2) {
                for (int i = 2; i < params.length; i++) {
                    // Keys come from the array index, so three paths become image2, image3 and
                    // image4.
                    files.put("image" + i, new File(params[i]));
                }
            }
            String result = "";

            try {
                result = HttpAssist.uploadFiles("" + number, files, itemId + "", mContext);
                if (!StringUtil.isNullOrEmpty(result)) {
                    try {
                        LogUtil.showPrint("result：" + result);
                        ResultBaseBean rest = (ResultBaseBean) GsonUtil.getObject(result.toString(), ResultBaseBean.class);
                        if (rest != null) {
                            // A null resultData makes getImage_path throw, and the catch below
                            // turns that into an 11028 message like the other failures.
                            UploadResultBean resultData = (UploadResultBean) GsonUtil.getObject(rest.getData(), UploadResultBean.class);
                            if (resultData.getImage_path() != null) {
                                String path = resultData.getImage_path();
                                Message resultMsg = handler.obtainMessage(11027, path);
                                resultMsg.sendToTarget();
                            } else {
                                Message resultMsg = handler.obtainMessage(11028, "上传失败！");
                                resultMsg.sendToTarget();
                            }
                        } else {
                            Message resultMsg = handler.obtainMessage(11028, "上传失败！");
                            resultMsg.sendToTarget();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message resultMsg = handler.obtainMessage(11028, "上传失败！");
                        resultMsg.sendToTarget();
                    }
                } else {
                    Message resultMsg = handler.obtainMessage(11028, "上传失败！");
                    resultMsg.sendToTarget();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                // A network failure from uploadFiles is reported with the same failure text as a
                // bad reply.
                handler.obtainMessage(11028, "上传失败！").sendToTarget();
            }

            return result;
        }

    }


    /**
     * On the first call (isFrist), each id and name pair is taken only when both are non-empty, so
     * missing keys keep the values setData loaded. On later calls every field is copied as stored,
     * so an empty key clears its field and a new pick replaces the old one. setPreData then
     * refreshes the labels.
     */
    private void getPreferenceData() {
        if (isFrist) {
            if (!StringUtil.isNullOrEmpty(manager.getString("frist_group_shop_category_id", "")) && !StringUtil.isNullOrEmpty(manager.getString("frist_group_shop_category_name", ""))) {
                firstId = manager.getString("frist_group_shop_category_id", "");
                firstName = manager.getString("frist_group_shop_category_name", "");
            }
            if (!StringUtil.isNullOrEmpty(manager.getString("again_group_shop_category_id", "")) && !StringUtil.isNullOrEmpty(manager.getString("again_group_shop_category_name", ""))) {
                againId = manager.getString("again_group_shop_category_id", "");
                againName = manager.getString("again_group_shop_category_name", "");
            }

            if (!StringUtil.isNullOrEmpty(manager.getString("province_id", "")) && !StringUtil.isNullOrEmpty(manager.getString("province_name", ""))) {
                provinceId = manager.getString("province_id", "");
                provinceName = manager.getString("province_name", "");
            }
            if (!StringUtil.isNullOrEmpty(manager.getString("city_id", "")) && !StringUtil.isNullOrEmpty(manager.getString("city_name", ""))) {
                cityId = manager.getString("city_id", "");
                cityName = manager.getString("city_name", "");
            }
            if (!StringUtil.isNullOrEmpty(manager.getString("areaId", "")) && !StringUtil.isNullOrEmpty(manager.getString("areaName", ""))) {
                areaId = manager.getString("areaId", "");
                areaName = manager.getString("areaName", "");
            }
        } else {
            firstId = manager.getString("frist_group_shop_category_id", "");
            firstName = manager.getString("frist_group_shop_category_name", "");
            againId = manager.getString("again_group_shop_category_id", "");
            againName = manager.getString("again_group_shop_category_name", "");

            provinceId = manager.getString("province_id", "");
            provinceName = manager.getString("province_name", "");
            cityId = manager.getString("city_id", "");
            cityName = manager.getString("city_name", "");
            areaId = manager.getString("areaId", "");
            areaName = manager.getString("areaName", "");
        }


        setPreData();
    }

    /**
     * Removes the ten picker keys and empties listCrop. onCreate calls it before setData, and a
     * successful submit calls it again.
     */
    private void cleanPreferenceData() {
        manager.clearData("frist_group_shop_category_id");
        manager.clearData("frist_group_shop_category_name");
        manager.clearData("again_group_shop_category_id");
        manager.clearData("again_group_shop_category_name");
        manager.clearData("province_id");
        manager.clearData("province_name");
        manager.clearData("city_id");
        manager.clearData("city_name");
        manager.clearData("areaId");
        manager.clearData("areaName");
        if (listCrop != null) {
            listCrop.clear();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtil.showPrint("onSaveInstanceState " + " 存储 onViewStateRestored sava instance,===" + listCrop.size());
        CropBeanListBean list = new CropBeanListBean();
        if (listCrop != null) {
            list.setListCrop(listCrop);
        }
        outState.putSerializable("key", list);
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtil.showPrint("onRestoreInstanceState " + "重置 onViewStateRestored sava instance,===" + listCrop.size());
        if (savedInstanceState != null) {
            CropBeanListBean list = (CropBeanListBean) savedInstanceState.getSerializable("key");
            // The saved list replaces listCrop only when both the wrapper and its list are
            // present; otherwise the current list stays.
            if (list != null && list.getListCrop() != null) {
                listCrop = list.getListCrop();
            }
            LogUtil.showPrint("onRestoreInstanceState 重置1 onViewStateRestored sava instance,===" + listCrop.size());
        }
        super.onRestoreInstanceState(savedInstanceState);
    }
}
