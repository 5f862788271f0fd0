/*
 * Lets a seller pick up to five pictures for one shop image field, upload them, and save their
 * paths to the shop record; the stored "scenery_type" preference chooses the field, "1" for
 * scenery images and "2" for other images. On creation the activity requests the shop info
 * (request code 2), and the reply is kept in shopbean. Pictures come from a camera/album popup and
 * reach saveFile, which adds them to listCrop and resizes the grid. The confirm button starts
 * UploadThread, and its result goes through handleMsg to submitData. Each step reports back
 * through numeric handler messages, so the step order lives in handleMsg's switch.
 */
package com.melladex.guotuanseller.group.activity.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.adapter.ImgAdapter;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.bean.AdminBean;
import com.melladex.guotuanseller.bean.CropBeanListBean;
import com.melladex.guotuanseller.bean.ResultBaseBean;
import com.melladex.guotuanseller.bean.UploadResultBean;
import com.melladex.guotuanseller.bean.crop.CropBean;
import com.melladex.guotuanseller.bean.user.UserBean;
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
import java.util.List;
import java.util.Map;

/**
 * 实景图 介绍图
 */
public class GroupUpSceneActivity extends BaseActivity implements View.OnClickListener, MyTitleView.LeftBtnListener,
        MyTitleView.RightBtnListener {

    private Context mContext;
    private MyTitleView mMyTitleView;
    private Display currDisplay;
    public int displayWidth;
    GridView gv_group_up_scenery, gv_group_up_scenery2;
    ImgAdapter adapter;
    private UserBean userBean;
    /**
     * id is the logged-in user's id, used as the upload item id and as the AdminBean id; shop_id
     * is the shop being edited.
     */
    private int id, shop_id;
    GrouponShopBean shopbean;
    HashMap map;
    private String images;
    private String images2;
    /**
     * Pictures picked but not yet uploaded, in display order; its size drives the grid column
     * count, the add-button visibility and the upload arity.
     */
    private List<CropBean> listCrop;
    List<String> data1;
    List<String> data2;
    /**
     * Shared preferences supply both shop_id and scenery_type, so another screen must store them
     * before this one opens.
     */
    PreferencesManager manager = PreferencesManager.getInstance();
    private ImageView iv_up_scenery,iv_up_scenery2;
    /**
     * Compared with equals("1") and equals("2") in handleMsg and submitData; any other value means
     * neither image field is read or written.
     */
    private String scenery_type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeout_up_scenery);
        mContext = this;
        currDisplay = this.getWindowManager().getDefaultDisplay();
        displayWidth = currDisplay.getWidth();
        userBean = new UserDBUtils(mContext).getDbUserData();
        id = userBean.getId();
        // Defaults to 0 when no "shopId" was stored, and that 0 is then sent in both the info
        // request and the update.
        shop_id = manager.getInt("shopId", 0);

        findViews();
        setListeners();
        listCrop = new ArrayList<CropBean>();
        // The adapter gets the activity handler so it can post message 8001 with a picture
        // position to remove.
        adapter = new ImgAdapter(mContext, handler);
        gv_group_up_scenery.setAdapter(adapter);
        scenery_type=manager.getString("scenery_type","1");
        // Runs after scenery_type is read, because the reply handler uses it to choose which image
        // field to parse.
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Posts the shop id with request code 2, and the reply comes back to handleMsg as what 10001,
     * arg1 2.
     */
    private void getData() {
        HashMap map = new HashMap();
        map.put("id", shop_id + "");
        UserApi.postMethod(handler, mContext, 2, map, null, URLS.GET_SHOPINFO);

    }

    /**
     * Handles replies on the UI thread; 90002 and 10001 come from UserApi, 8001 from the adapter,
     * 11027 and 11028 from UploadThread or from this method itself.
     */
    @Override
    protected void handleMsg(Message msg) {
        switch (msg.what) {
            case 90002:
                dismissProgressDialog();
                showToastMsg(msg.obj.toString());
                // The confirm button is disabled while a request runs, so every end state
                // re-enables it or a second submit would be impossible.
                mMyTitleView.iv_right.setClickable(true);
                break;
            case 10001:// 成功
                dismissProgressDialog();
                if(msg.obj != null) {
                    switch (msg.arg1) {
                        case 1:
                            showToastMsg("上传成功");
                            mMyTitleView.iv_right.setClickable(true);
                            // arg1 1 is the reply to submitData, so the screen closes only after
                            // the shop record has been updated.
                            finish();
                            break;
                        case 2:
                            // Keeps the shop info so submitData can later append new paths to the
                            // stored ones; if this reply never arrives, shopbean stays null.
                            shopbean = (GrouponShopBean) GsonUtil.getObject(msg.obj.toString(), GrouponShopBean.class);
                            if (shopbean != null) {
                                if (scenery_type.equals("1")) {
                                    changList(shopbean.getScenery_image());
                                } else if (scenery_type.equals("2")) {
                                    changList(shopbean.getOther_image());
                                }

                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 8001:// 删除图片
                // The adapter posts the tapped position as an Integer; an out-of-range position
                // throws inside the try and is ignored.
                int position1 = (Integer) msg.obj;
                try {
                    listCrop.remove(position1);
                    adapter.setImages(listCrop);
                    LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams) gv_group_up_scenery
                            .getLayoutParams();
                    if (adapter.getCount() == 0) {
                        // An empty grid gets a 5-dip width, presumably so it takes almost no space
                        // next to the add button.
                        linearParams2.width = dip2px(mContext, 5);

                    } else {
                        linearParams2.width = adapter.getCount()
                                * dip2px(mContext, 110);
                    }
                    // After a removal the list has at most four pictures, so the add button is
                    // shown again.
                    iv_up_scenery.setVisibility(View.VISIBLE);
                    linearParams2.height = dip2px(mContext, 110);
                    gv_group_up_scenery.setLayoutParams(linearParams2);
                    gv_group_up_scenery.setNumColumns(listCrop.size());
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {


                }
                break;
            // imagesUrl is the path string returned by the upload. submitData merges it with the
            // existing images; without the shop info to merge into, this ends as a failed upload.
            case 11027:// 成功
                try {
                    imagesUrl = msg.obj.toString();
                    submitData();
                } catch (Exception e) {
                    handler.obtainMessage(11028, "上传失败！").sendToTarget();
                }
                break;
            // Shared failure exit for network errors, empty or unparsable upload replies, and
            // failures thrown while building the submit request.
            case 11028:// 失败
                dismissProgressDialog();
                if (msg.obj!=null){
                    showToastMsg(msg.obj.toString());
                }
                mMyTitleView.iv_right.setClickable(true);
                break;
        }
    }

    /**
     * Splits a stored path string into data2 by ";". A doubled separator is collapsed once first,
     * so "a.jpg;;b.jpg" becomes "a.jpg;b.jpg" and gives two entries. A null string leaves data2
     * empty, and a string with no ";" gives one entry.
     */
    private void changList(String data) {
        data2 = new ArrayList<String>();
        if (data != null) {
            if (data.contains(";;")) {
                String dat = data.replace(";;", ";");
                if (dat.contains(";")) {
                    String[] strArr = dat.split(";");
                    for (int i = 0; i < strArr.length; i++) {
                        data2.add(strArr[i]);
                    }
                } else {
                    data2.add(dat);
                }
            } else {

                // String.split drops trailing empty pieces, so "a.jpg;b.jpg;" still gives two
                // entries.
                if (data.contains(";")) {
                    String[] strArr = data.split(";");
                    for (int i = 0; i < strArr.length; i++) {
                        data2.add(strArr[i]);
                    }
                } else {
                    data2.add(data);
                }

            }
        }
    }

    /**
     * Sets up the title bar with a back button on the left and a text confirm button on the right,
     * then looks up both grid/add-button pairs.
     */
    @Override
    protected void findViews() {
        // 初始化标题栏
        mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
        mMyTitleView.setVisibility(View.VISIBLE);
        mMyTitleView.setLeftBtnListener(this);
        mMyTitleView.setTitle("图片上传");
        mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
        mMyTitleView.setLeftBackGround(R.drawable.back);
        mMyTitleView.setRightButtonVisibility(View.VISIBLE);
        mMyTitleView.setRightText("确定");
        // The right button now shows text instead of an icon, so its size is changed to wrap the
        // text.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mMyTitleView.iv_right.getLayoutParams();
        params1.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params1.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        mMyTitleView.iv_right.setLayoutParams(params1);
        mMyTitleView.setRightBtnListener(this);
        gv_group_up_scenery = (GridView) findViewById(R.id.gv_group_up_scenery);
        iv_up_scenery = (ImageView) findViewById(R.id.iv_up_scenery);
        gv_group_up_scenery2 = (GridView) findViewById(R.id.gv_group_up_scenery2);
        iv_up_scenery2 = (ImageView) findViewById(R.id.iv_up_scenery2);
    }

    @Override
    protected void setListeners() {
        iv_up_scenery.setOnClickListener(this);
        iv_up_scenery2.setOnClickListener(this);
    }

    /**
     * Created lazily on the first add-button tap and reused afterwards, so the same popup handles
     * both add buttons.
     */
    private HeadImgPopupWindow popupWindow;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // paizhao and xiangce are buttons inside the popup (this activity is passed as its
            // listener); each starts the base class capture or album flow and then closes the
            // popup.
            case R.id.paizhao:
                startCaptureNew();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.xiangce:
                startAlbumNew();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.iv_up_scenery:
                if (null == popupWindow) {
                    popupWindow = new HeadImgPopupWindow(
                            GroupUpSceneActivity.this, GroupUpSceneActivity.this);
                }
                popupWindow.showAtLocation(
                        findViewById(R.id.iv_up_scenery), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.iv_up_scenery2:
                if (null == popupWindow) {
                    popupWindow = new HeadImgPopupWindow(
                            GroupUpSceneActivity.this, GroupUpSceneActivity.this);
                }
                popupWindow.showAtLocation(
                        findViewById(R.id.iv_up_scenery), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    /**
     * Called by the base class once a picked or captured image is saved; an empty file name adds
     * nothing.
     */
    @Override
    public void saveFile(Bitmap bm, String fileName) throws IOException {
        super.saveFile(bm, fileName);
        if (!StringUtil.isNullOrEmpty(fileName)) {
            LogUtil.showPrint("onRestoreInstanceState   saveFile    listCrop " + fileName + ",===" + listCrop.size());
            gv_group_up_scenery.setVisibility(View.VISIBLE);
            CropBean bean = new CropBean();
            bean.setImage(fileName);
            listCrop.add(bean);
            adapter.setImages(listCrop);
            LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams) gv_group_up_scenery
                    .getLayoutParams();
            // Each picture gets a 110-dip cell in one row, so three pictures give a 330-dip wide
            // grid with three columns.
            linearParams2.width = adapter.getCount()
                    * dip2px(mContext, 110);
            linearParams2.height = dip2px(mContext, 110);
            gv_group_up_scenery.setLayoutParams(linearParams2);
            gv_group_up_scenery.setNumColumns(listCrop.size());
            adapter.notifyDataSetChanged();
            // Hiding the add button at five keeps listCrop within the five sizes onRightBtnClick
            // can upload.
            if (listCrop.size() >= 5) {
                iv_up_scenery.setVisibility(View.GONE);
            } else {
                iv_up_scenery.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onLeftBtnClick() {
        finish();
    }

    /**
     * Uploads every picked picture in one background task. The first two task arguments are the
     * upload type "1" and the user id, followed by one local file path per picture. With an empty
     * list nothing happens and the button stays enabled.
     */
    @Override
    public void onRightBtnClick() {
        if (listCrop != null && listCrop.size() > 0) {
            showProgressDialog("正在上传...", null);
            mMyTitleView.iv_right.setClickable(false);
            // Each case passes exactly listCrop.size() paths; a size outside 1 to 5 matches no
            // case and starts no upload.
            switch (listCrop.size()) {
                case 1:
                    new UploadThread().execute("1", id + "",
                            listCrop.get(0).getImage());
                    break;
                case 2:
                    new UploadThread().execute("1", id + "",
                            listCrop.get(0).getImage(),
                            listCrop.get(1).getImage());
                    break;
                case 3:
                    new UploadThread().execute("1", id + "",
                            listCrop.get(0).getImage(),
                            listCrop.get(1).getImage(),
                            listCrop.get(2).getImage());
                    break;
                case 4:
                    new UploadThread().execute("1", id + "",
                            listCrop.get(0).getImage(),
                            listCrop.get(1).getImage(),
                            listCrop.get(2).getImage(),
                            listCrop.get(3).getImage());
                    break;
                case 5:
                    new UploadThread().execute("1", id + "",
                            listCrop.get(0).getImage(),
                            listCrop.get(1).getImage(),
                            listCrop.get(2).getImage(),
                            listCrop.get(3).getImage(),
                            listCrop.get(4).getImage());
                    break;
            }
        }
    }

    /**
     * Holds the ";"-joined paths from the upload reply, and submitData replaces it with the merged
     * string.
     */
    private String imagesUrl;

    /**
     * 提交数据
     */
    private void submitData() {
        // Only the field chosen by scenery_type is set on the update bean, together with the shop
        // id.
        GrouponShopUpBean shop = new GrouponShopUpBean();
        shop.setId(shop_id);
        if (scenery_type.equals("1")) {
            if (!StringUtil.isNullOrEmpty(shopbean.getScenery_image())){
                // New paths are appended to the stored ones, so "x.jpg;y.jpg" plus "z.jpg" becomes
                // "x.jpg;y.jpg;z.jpg". If shopbean is null this throws, and 11027 turns that into
                // a failure message.
                imagesUrl=shopbean.getScenery_image()+";"+imagesUrl;
            }
            if (!StringUtil.isNullOrEmpty(imagesUrl)) {
                shop.setSceneryImage(imagesUrl);
            }
        } else if (scenery_type.equals("2")) {
            if (!StringUtil.isNullOrEmpty(shopbean.getOther_image())){
                imagesUrl=shopbean.getOther_image()+";"+imagesUrl;
            }
            if (!StringUtil.isNullOrEmpty(imagesUrl)) {
                shop.setOtherImage(imagesUrl);
            }
        }
        // The update is sent as the user's AdminBean wrapping the shop bean, serialized to JSON
        // under "adminBean", with request code 1.
        AdminBean uBean = new AdminBean();
        uBean.setId(id);
        uBean.setGrouponShopBean(shop);
        String s = GsonUtil.getJson(uBean);
        map = new HashMap();
        map.put("adminBean", s);
        UserApi.postMethod(handler, mContext, 1, map, null,
                URLS.APPLAY_SHOPER);

    }

    /**
     * 上传图片---多图
     *
     */
    class UploadThread extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            // params[0] is the upload type and params[1] the item id; every further entry is a
            // local image path.
            String type_ = params[0];
            String item_id = params[1];
            Map<String, File> files = new HashMap<String, File>();
            if (params.length > 2) {
                for (int i = 2; i < params.length; i++) {
                    // Keys start at "image2" because they reuse the argument index, so five
                    // pictures are sent as image2 through image6.
                    files.put("image" + i, new File(params[i]));
                }
            }
            String result = "";
            try {
                // Runs on the worker thread; every outcome is reported back through the handler
                // rather than through onPostExecute.
                result = HttpAssist.uploadFiles("" + type_, files, ""
                        + item_id, mContext);
                if (!StringUtil.isNullOrEmpty(result)) {
                    try {
                        LogUtil.showPrint("result：" + result);
                        ResultBaseBean rest = (ResultBaseBean) GsonUtil
                                .getObject(result.toString(),
                                        ResultBaseBean.class);
                        if (rest != null) {
                            // The reply is parsed in two layers: the base result first, then its
                            // data string as an UploadResultBean holding the joined image paths.
                            UploadResultBean resultData = (UploadResultBean) GsonUtil
                                    .getObject(rest.getData(),
                                            UploadResultBean.class);
                            if (resultData.getImage_path() != null) {
                                String path = resultData.getImage_path();
                                Message msg_ = handler.obtainMessage(11027,
                                        path);
                                msg_.sendToTarget();
                            } else {
                                Message msg_ = handler.obtainMessage(11028,
                                        "上传失败！");
                                msg_.sendToTarget();
                            }
                        } else {
                            Message msg_ = handler.obtainMessage(11028,
                                    "上传失败！");
                            msg_.sendToTarget();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message msg_ = handler.obtainMessage(11028, "上传失败！");
                        msg_.sendToTarget();
                    }
                } else {
                    Message msg_ = handler.obtainMessage(11028, "上传失败！");
                    msg_.sendToTarget();
                }
            } catch (IOException e) {
                e.printStackTrace();
                handler.obtainMessage(11028, "上传失败！").sendToTarget();
            }
            // The raw reply is returned but not used, since success and failure have already been
            // posted as 11027 or 11028.
            return result;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        LogUtil.showPrint("onSaveInstanceState  存储 onViewStateRestored sava instance,===" + listCrop.size());
        // The picked list is wrapped in a serializable holder so the pictures survive the activity
        // being recreated; an empty holder is stored when the list is null.
        CropBeanListBean list = new CropBeanListBean();
        if (listCrop != null) {
            list.setListCrop(listCrop);
        }
        outState.putSerializable("key", list);
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Android calls this after onCreate, so listCrop, the adapter and the views already exist.
        LogUtil.showPrint("onRestoreInstanceState 重置 onViewStateRestored sava instance,===" + listCrop.size());
        if (savedInstanceState != null) {
            CropBeanListBean list = (CropBeanListBean) savedInstanceState.getSerializable("key");
            // A missing or empty saved list leaves the fresh empty list from onCreate as it is.
            if (list != null && list.getListCrop() != null) {
                listCrop = list.getListCrop();
                // The grid shows the restored pictures the way saveFile sizes it.
                adapter.setImages(listCrop);
                LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams) gv_group_up_scenery
                        .getLayoutParams();
                linearParams2.width = adapter.getCount() * dip2px(mContext, 110);
                gv_group_up_scenery.setLayoutParams(linearParams2);
                gv_group_up_scenery.setNumColumns(listCrop.size());
                adapter.notifyDataSetChanged();
                // Applies the same five-picture limit on the add button as saveFile.
                iv_up_scenery.setVisibility(listCrop.size() >= 5 ? View.GONE : View.VISIBLE);
            }
            LogUtil.showPrint("onRestoreInstanceState 重置1 onViewStateRestored sava instance,===" + listCrop.size());
        }
        // The base class restores view state after the list is rebuilt.
        super.onRestoreInstanceState(savedInstanceState);
    }


}
