/*
 * Lets a shop account ask to withdraw its balance to one of its bound cards. On each resume it
 * reloads the stored user and, for role_id 1 or 2, fetches a groupon or a takeout shop with
 * request code 1 or 2. The reply sets money, the balance shown in the amount hint. The user picks
 * a card from BindBankCardListActivity (request 555, result 666), enters an amount and confirms.
 * After local checks the screen either asks the user to set up a pay password or asks for the
 * six-digit one. Request 4 verifies it; its 10001 reply calls applyInfo, which posts request 3 for
 * the withdrawal itself.
 */
package com.melladex.guotuanseller.tixian;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.activity.account.registerorlogin.AggrementActivity;
import com.melladex.guotuanseller.activity.account.set.paypwd.SetPayPwdFristActivity;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.bean.BankCardBean;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.group.bean.GrouponShopBean;
import com.melladex.guotuanseller.takeout.bean.TakeoutShopBean;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.util.StringUtil;
import com.melladex.guotuanseller.widget.MyTitleView;
import com.melladex.guotuanseller.widget.paypwd.GridPasswordView;

import java.util.HashMap;
import java.util.Map;

public class AccountWithdrawActivity extends BaseActivity implements
        MyTitleView.LeftBtnListener, View.OnClickListener {
    private MyTitleView mMyTitleView;
    private UserBean user;
    private String id;

    private Button btn_ensure;
    private Bundle bundle;
    private Context context;
    private Intent intent;
    private RelativeLayout rl_bank_card_choose;
    private TextView tv_bank_card_choose;
    private EditText et_withdraw_money;
    /**
     * Kept as a field because applyInfo runs later, from handleMsg, and sends this typed text
     * rather than the parsed number.
     */
    private String withdrawBalanceStr;

    /**
     * Set only in onActivityResult; applyInfo reads its id, so a card must have been picked before
     * the withdrawal is posted.
     */
    private BankCardBean bank_card;

    /**
     * Only one of these two is normally filled, depending on role. If both are set, setData
     * applies the takeout balance last, so that one wins.
     */
    GrouponShopBean shopbean;
    TakeoutShopBean foodshopbean;

    /**
     * Balance string from the shop reply; it stays null until a reply arrives, which the amount
     * check treats as 0.
     */
    private String money;

    private int shop_id;
    PreferencesManager manager = PreferencesManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_withdraw);
        context = this;
        user = new UserDBUtils(this).getDbUserData();
        intent = getIntent();
        id = intent.getStringExtra("id");
        findViews();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so the pay-password fields checked in onClick match the stored
        // user when this screen comes back to the front.
        user = new UserDBUtils(context).getDbUserData();
        shop_id = manager.getInt("shopId", 0);
        // Any other role_id loads no shop, so money stays empty and every positive amount is
        // refused.
        if (user.getRole_id() == 1) {
            getData();
        }else if (user.getRole_id() == 2) {
            getFoodData();
        }
    }

    private void getData() {
        showProgressDialog();
        HashMap map = new HashMap();
        map.put("id", shop_id + "");
        // Request code 1 routes the reply to the GrouponShopBean branch of handleMsg; getFoodData
        // uses 2 for TakeoutShopBean.
        UserApi.postMethod(handler, context, 1, map, null, URLS.GET_SHOPINFO);
    }

    private void getFoodData() {
        showProgressDialog();
        HashMap map = new HashMap();
        map.put("id", shop_id + "");
        UserApi.postMethod(handler, context, 2, map, null, URLS.GET_FOOD_SHOPINFO);
    }

    @Override
    protected void handleMsg(Message msg) {
        switch (msg.what) {
            case 10001:
                dismissProgressDialog();
                // arg1 carries the request code: 1 and 2 are shop loads, 3 is the withdrawal, 4 is
                // pay-password verification.
                switch (msg.arg1) {
                    case 1:
                        shopbean = (GrouponShopBean) GsonUtil.getObject(msg.obj.toString(),
                                GrouponShopBean.class);
                        setData();
                        break;
                    case 2:
                        foodshopbean = (TakeoutShopBean) GsonUtil.getObject(msg.obj.toString(),
                                TakeoutShopBean.class);
                        setData();
                        break;
                    // The withdrawal request ended: the server message is shown if there is one,
                    // the screen closes, and the confirm button is enabled again.
                    case 3:
                        dismissProgressDialog();
                        if (null != msg.obj) {
                            showToastMsg(msg.obj.toString());
                        }
                        finish();
                        btn_ensure.setClickable(true);
                        break;
                    // The password was accepted, so the withdrawal is posted at once with the
                    // amount and card kept from onClick.
                    case 4:
                        applyInfo();
                        break;
                }

                break;
            // For requests 3 and 4 this path re-enables the confirm button that payDialog
            // disabled; for 1 and 2 it only dismisses the progress dialog.
            case 90002:
                dismissProgressDialog();
                switch (msg.arg1) {
                    case 3:
                        if (null != msg.obj) {
                            showToastMsg(msg.obj.toString());
                        }
                        btn_ensure.setClickable(true);
                        break;
                    case 4:
                        if (null != msg.obj) {
                            showToastMsg(msg.obj.toString());
                        }
                        btn_ensure.setClickable(true);
                        break;
                }
        }

    }

    /**
     * For example, a balance of "120.50" puts ￥120.50 into the amount hint; the amount field
     * itself is left unchanged.
     */
    private void setData() {
        if (null != shopbean) {
            money = shopbean.getBalance();
            et_withdraw_money.setHint("请填写提现金额（当前可提现金额￥" + money + "）");
        }
        if (null != foodshopbean) {
            money = foodshopbean.getBalance();
            et_withdraw_money.setHint("请填写提现金额（当前可提现金额￥" + money + "）");
        }
    }

    @Override
    protected void findViews() {
        mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
        mMyTitleView.setVisibility(View.VISIBLE);
        mMyTitleView.setLeftBtnListener(this);
        mMyTitleView.setTitle("申请提现");
        mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
        mMyTitleView.setLeftBackGround(R.drawable.back);

        mMyTitleView.setRightButtonVisibility(View.VISIBLE);
        mMyTitleView.setRightText("提现说明");
        // The right title button opens AggrementActivity with type 2.
        mMyTitleView.iv_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, AggrementActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
        // Switches the right title view to wrap content in both directions, so it takes the size
        // of the text set above.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mMyTitleView.iv_right
                .getLayoutParams();
        params1.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params1.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        mMyTitleView.iv_right.setLayoutParams(params1);

        rl_bank_card_choose = (RelativeLayout) findViewById(R.id.rl_bank_card_choose);
        tv_bank_card_choose = (TextView) findViewById(R.id.tv_bank_card_choose);
        et_withdraw_money = (EditText) findViewById(R.id.et_withdraw_money);
        btn_ensure = (Button) findViewById(R.id.btn_ensure);
    }

    @Override
    protected void setListeners() {
        rl_bank_card_choose.setOnClickListener(this);
        btn_ensure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bank_card_choose:
                // choose_type 1 and request code 555 are passed to the card list; onActivityResult
                // expects result code 666 in return.
                Intent intent = new Intent(AccountWithdrawActivity.this,
                        BindBankCardListActivity.class);
                intent.putExtra("choose_type", 1);
                startActivityForResult(intent, 555);
                break;
            case R.id.btn_ensure:
                // Checks run in this order: amount entered, card chosen, amount not above the
                // balance, then whether a pay password is set up. The first failure breaks out
                // with a toast.
                withdrawBalanceStr = et_withdraw_money.getText().toString();
                if (StringUtil.isNullOrEmpty(withdrawBalanceStr)) {
                    showToastMsg("请输入提现金额");
                    break;
                }
                if (StringUtil.isNullOrEmpty(tv_bank_card_choose.getText().toString().trim())) {
                    showToastMsg("请选择提现银行卡");
                    break;
                }
                Double withdrawBalance = Double.valueOf(withdrawBalanceStr);
                // A balance that has not loaded counts as 0, so no amount passes.
                Double moneyD = Double.valueOf(StringUtil.isNullOrEmpty(money) ? "0" : money);
                // For example, with a balance of "100", an amount of "150" is refused and "100"
                // passes, because equal amounts are allowed.
                if (withdrawBalance > moneyD) {
                    showToastMsg("您的提现金额大于您的账户余额！");
                    break;
                }
                // If any one of the pay password, security question or answer is empty, the user
                // is sent to set them up instead of being asked for a password.
                if (StringUtil.isNullOrEmpty(user.getPay_password())
                        || StringUtil.isNullOrEmpty(user.getSecurity_question())
                        || StringUtil.isNullOrEmpty(user.getAnswer())) {
                    showDialog(context);
                } else {
                    payDialog(context);
                }

                break;
        }
    }

    /**
     * Posts request code 3. The typed amount goes under the key "monye" and the chosen card's id
     * under "cardId".
     */
    private void applyInfo() {
        HashMap map = new HashMap();
        map.put("adminId", user.getId() + "");
        map.put("monye", withdrawBalanceStr);
        map.put("cardId", bank_card.getId() + "");
        map.put("type", "1");

        UserApi.postMethod(handler, context, 3, map, null, URLS.GET_WITHDRAW_MONEY);
    }

    /**
     * 未设置支付密码时的提示框
     *
     * @param context
     */
    public static void showDialog(Context context) {
        // The dialog is shown before setContentView because AlertDialog installs its own layout
        // when first shown, which would replace content set earlier. The context passed in is also
        // used to start SetPayPwdFristActivity.
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_good_pay_hint);
        Button btn_confirm = (Button) window.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
                Intent intent = new Intent(context, SetPayPwdFristActivity.class);
                context.startActivity(intent);
            }
        });

    }

    /**
     * 密码弹出框
     *
     * @param context
     */
    public void payDialog(Context context) {
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.show();
        Window window = dlg.getWindow();
        // Clearing this flag lets the soft keyboard open for the password view inside the
        // AlertDialog.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(R.layout.common_dialog_good_pay_pwd);
        final GridPasswordView gridPasswordView1 = (GridPasswordView) window
                .findViewById(R.id.gridPasswordView1);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        Button btn_confirm = (Button) window.findViewById(R.id.btn_confirm);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty entry or one that is not six characters shows a toast and keeps the
                // dialog open; only a six-character entry is sent.
                if (StringUtil.isNullOrEmpty(gridPasswordView1.getPassWord())) {
                    showToastMsg("请输入密码");
                } else if (gridPasswordView1.getPassWord().length() != 6) {
                    showToastMsg("请输入6位密码");
                }
                else {
                    showProgressDialog();
                    Map map = new HashMap();
                    map.put("id", user.getId() + "");
                    map.put("payPassword", gridPasswordView1.getPassWord());
                    // Disabled so the main confirm button cannot start a second verification while
                    // one is pending; handleMsg enables it again.
                    btn_ensure.setClickable(false);
                    UserApi.postMethod(handler, context, 4, map, null,
                            URLS.VERIFY_PAY_PWD);
                    dlg.dismiss();
                }

            }
        });

    }

    @Override
    public void onLeftBtnClick() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The card number is shown as the chosen card, or an empty string when it is null. That
        // empty text then fails the card check in onClick.
        if (requestCode == 555 && resultCode == 666) {
            bank_card = (BankCardBean) data.getSerializableExtra("bank_card");
            if (null != bank_card) {
                tv_bank_card_choose.setText(bank_card.getCard_id() != null ? bank_card
                        .getCard_id() : "");
            }
        }
    }
}
