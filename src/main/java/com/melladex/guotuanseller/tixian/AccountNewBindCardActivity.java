/*
 * Collects a new bank card's details and posts them to the bind-card endpoint. The bank name is
 * not typed: it comes back from BankListActivity under request code 109 and result code 110, while
 * the other fields come from edit texts. onCreate loads the stored user, whose id becomes adminId,
 * then calls findViews before setListeners, because the listeners are attached to views that
 * findViews assigns. The confirm button checks each field in turn and stops at the first gap with
 * a toast. Only when every check passes is the request sent, under request code 1.
 */
package com.melladex.guotuanseller.tixian;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.util.StringUtil;
import com.melladex.guotuanseller.widget.MyTitleView;

import java.util.HashMap;

public class AccountNewBindCardActivity extends BaseActivity implements
        View.OnClickListener, MyTitleView.LeftBtnListener {
    private MyTitleView mMyTitleView;
    private String id;
    private Button btn_ensure;
    private Context context;
    private Intent intent;

    private RelativeLayout lay_bank_choose;

    /**
     * 数据部分
     */
    private UserBean userBean;

    /**
     * Rebuilt on every confirm that passes validation, so values from an earlier attempt never
     * linger.
     */
    private HashMap map;

    private int shop_id;
    PreferencesManager manager = PreferencesManager.getInstance();

    private TextView tv_bank;//银行名称选择
    private EditText et_opening_bank;//开户行的详细名称
    private EditText et_bank_user_name;//银行所填写户主的姓名
    private EditText et_bank_phone;//银行绑定的户主电话
    private EditText et_bank_cardcode;//银行卡号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_activity_account_new_bind);
        context = this;
        // The stored user read here supplies adminId for the bind request.
        userBean = new UserDBUtils(context).getDbUserData();
        intent = getIntent();
        // Read with a default of 0 when no shop id has been saved.
        shop_id = manager.getInt("shopId", 0);
        findViews();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void handleMsg(Message msg) {
        switch (msg.what) {
            case 10001:
                dismissProgressDialog();
                // arg1 is compared with the request code 1 that onClick passes to
                // UserApi.postMethod; other codes are ignored.
                switch (msg.arg1) {
                    case 1:
                        showToastMsg("成功");
                        finish();
                        break;

                }

                break;
            // Shows msg.obj as a long toast, so obj must be non-null here or toString throws.
            case 90002:
                showToastMsgLong(msg.obj.toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ensure://确定按钮

                // Each failed check breaks out of this case, so later checks and the network call
                // are skipped; the first missing field is the only one reported.
                String bank = tv_bank.getText().toString();
                if (StringUtil.isNullOrEmpty(bank)) {
                    showToastMsg("请选择开户银行");
                    break;
                }

                String opening_bank = et_opening_bank.getText().toString();
                if (StringUtil.isNullOrEmpty(opening_bank)) {
                    showToastMsg("请输入开户行");
                    break;
                }

                String bank_user_name = et_bank_user_name.getText().toString();
                if (StringUtil.isNullOrEmpty(bank_user_name)) {
                    showToastMsg("请输入户主姓名");
                    break;
                }

                String bank_bind_phone = et_bank_phone.getText().toString();
                if (StringUtil.isNullOrEmpty(bank_bind_phone)) {
                    showToastMsg("请输入户主手机号");
                    break;
                }

                // A non-empty number that StringUtil.isMobiPhoneNum rejects gets its own message,
                // separate from the empty case.
                if (!StringUtil.isMobiPhoneNum(bank_bind_phone)) {
                    showToastMsg("请输入正确的户主手机号");
                    break;
                }

                // The card number is only checked for emptiness; no length or digit rule is
                // applied here.
                String bank_code = et_bank_cardcode.getText().toString();
                if (StringUtil.isNullOrEmpty(bank_code)) {
                    showToastMsg("请输入银行卡号");
                    break;
                }

                // Values are read from the views again rather than taken from the checked locals,
                // but the text is the same. The id is turned into a string by concatenation, so 42
                // becomes "42". type is always "1".
                map = new HashMap();

                map.put("adminId", userBean.getId() + "");
                map.put("bankName", tv_bank.getText().toString());
                map.put("openBranch", et_opening_bank.getText().toString());
                map.put("name", et_bank_user_name.getText().toString());
                map.put("phone", et_bank_phone.getText().toString());
                map.put("cardId", et_bank_cardcode.getText().toString());
                map.put("type", "1");

                // Request code 1 is what handleMsg matches in its 10001 branch to close the
                // screen.
                UserApi.postMethod(handler, context, 1, map, null,
                        URLS.BANG_BANKCARD);
                break;
            case R.id.lay_bank_choose://选择开户行
                Intent intent = new Intent(AccountNewBindCardActivity.this, BankListActivity.class);
                // Request code 109 is the value onActivityResult checks before it accepts a bank
                // name.
                startActivityForResult(intent, 109);

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the 109/110 pair fills the bank field. A back press from the list returns a
        // different result code, and possibly null data, so the check also keeps
        // data.getStringExtra from running then.
        if(requestCode == 109&&resultCode == 110){
            String bank_name = data.getStringExtra("bankname");
            tv_bank.setText(bank_name);

        }


    }

    @Override
    protected void findViews() {
        mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
        mMyTitleView.setVisibility(View.VISIBLE);
        mMyTitleView.setLeftBtnListener(this);
        mMyTitleView.setTitle("卡号绑定");
        mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
        mMyTitleView.setLeftBackGround(R.drawable.back);

        mMyTitleView.setRightButtonVisibility(View.GONE);

        tv_bank = (TextView) findViewById(R.id.tv_bank);//银行名称选择
        et_opening_bank = (EditText) findViewById(R.id.et_opening_bank);//开户行的详细名称
        et_bank_user_name = (EditText) findViewById(R.id.et_bank_user_name);//银行所填写户主的姓名
        et_bank_phone = (EditText) findViewById(R.id.et_bank_phone);//银行绑定的户主电话
        et_bank_cardcode = (EditText) findViewById(R.id.et_bank_cardcode);//银行卡号

        lay_bank_choose = (RelativeLayout) findViewById(R.id.lay_bank_choose);//选择银行卡，跳转到银行列表

        btn_ensure = (Button) findViewById(R.id.btn_ensure);
    }

    @Override
    protected void setListeners() {
        lay_bank_choose.setOnClickListener(this);
        btn_ensure.setOnClickListener(this);
    }

    @Override
    public void onLeftBtnClick() {
        // Closes without sending anything; typed fields are discarded.
        finish();
    }

}
