/*
 * Collects a six-character withdrawal password typed twice and posts it, with the user id and the
 * incoming "content" extra, to URLS.SET_USER_PAY_PWD. On a success reply it opens
 * SetPayPwdQuestionActivity with the password. The button listener validates both fields, stores
 * the password in pay_pwd and sends a request tagged 51. handleMsg then picks its branch from
 * msg.what plus that tag. isClicked blocks further requests until a failure reply sets it back to
 * true, and the static handler_ lets other code close this screen.
 */
package com.melladex.guotuanseller.activity.account.set.paypwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.util.StringUtil;
import com.melladex.guotuanseller.widget.MyTitleView;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置支付密码
 *
 */
public class SetPayPwdFristSetPwdActivity extends BaseActivity {

    private MyTitleView mMyTitleView;
    private Context context;

    private Button btn_xiayibu;

    private EditText et_pay_pwd;
    private EditText et_pay_pwd_again;
    private UserBean user;
    private int user_id;

    private String phone;
    private String content;
    private String pay_pwd;
    public static Handler handler_;
    public boolean isClicked = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_set_pay_pwd_activity_set_pwd);
        context = this;
        // Passed on unchanged as the "content" request parameter when the password is submitted.
        content = getIntent().getStringExtra("content");

        findViews();
        setListeners();
        // Reads the stored user from the local database, falling back to id 1 when none is stored.
        // onResume repeats this so user_id follows the latest stored user whenever the screen
        // returns.
        user = new UserDBUtils(context).getDbUserData();
        if (user != null) {
            user_id = user.getId();
        } else {
            user_id = 1;
        }


        // Replaced on every onCreate, so the static field always refers to the newest instance.
        // Only what 1111 with arg1 210 finishes the activity; other messages are ignored.
        handler_ = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // finish当前Activity
                    case 1111:
                        if (msg.arg1 == 210) {
                            finish();
                        }
                        break;

                    default:
                        break;
                }
            }
        };
    }


    @Override
    protected void onResume() {
        super.onResume();
        user = new UserDBUtils(context).getDbUserData();
        if (user != null) {
            user_id = user.getId();
        } else {
            user_id = 1;
        }
    }


    /**
     * handler的回调结果处理
     *
     * @param msg
     */
    protected void handleMsg(Message msg) {
        // The progress dialog shown on click is dismissed for every message, before the branch is
        // chosen.
        dismissProgressDialog();
        switch (msg.what) {
            // Success for the request tagged 51: the password moves on as the "pay_pwd" extra, and
            // this screen is not finished here.
            case 10001:
                if (msg.arg1 == 51) {
                    Intent intent = new Intent(context, SetPayPwdQuestionActivity.class);
                    intent.putExtra("pay_pwd", pay_pwd);
                    startActivity(intent);
                }
                break;
            // Failure for tag 51: shows the returned text and sets isClicked back to true so the
            // user can submit again.
            case 90002:
                if (msg.arg1 == 51) {
                    // 支付密码
                    showToastMsg(msg.obj.toString());
                    isClicked = true;
                }
                break;

            default:
                break;
        }
    }


    /**
     * 找到相应的视图并实例化对象
     */
    protected void findViews() {
        mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
        mMyTitleView.setVisibility(View.VISIBLE);
        mMyTitleView.setLeftBtnListener(new MyTitleView.LeftBtnListener() {
            @Override
            public void onLeftBtnClick() {
                finish();
            }

        });
        mMyTitleView.setTitle("设置提现密码");
        mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
        mMyTitleView.setLeftBackGround(R.drawable.back_black);
        mMyTitleView.setRightButtonVisibility(View.GONE);

        et_pay_pwd_again = (EditText) findViewById(R.id.et_pay_pwd_again);
        et_pay_pwd = (EditText) findViewById(R.id.et_pay_pwd);
        btn_xiayibu = (Button) findViewById(R.id.btn_xiayibu);

    }


    /**
     * 视图事件的监听
     */
    protected void setListeners() {
        btn_xiayibu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNullOrEmpty(et_pay_pwd.getText().toString())) {
                    showToastMsg("密码不能为空");
                    return;
                }
                // Checks run in order and the first failure toasts and returns. The length is
                // counted untrimmed, so "12345 " has six characters and passes.
                if (et_pay_pwd.getText().toString().length() != 6) {
                    showToastMsg("密码格式不正确");
                    return;
                }
                if (StringUtil.isNullOrEmpty(et_pay_pwd_again.getText().toString())) {
                    showToastMsg("重复密码密码不能为空");
                    return;
                }
                // Both values are trimmed before comparing, so "123456" matches " 123456 ".
                // pay_pwd below still takes the untrimmed first field.
                if (!et_pay_pwd.getText().toString().trim().equals(et_pay_pwd_again.getText().toString().trim())) {
                    showToastMsg("两次密码不一致");
                    return;
                }

                pay_pwd = et_pay_pwd.getText().toString();
                // While a request is outstanding, isClicked is false and further clicks do
                // nothing.
                if (isClicked) {
                    isClicked = false;
                    showProgressDialog("正在设置...", null);
                    Map map = new HashMap();
                    // The id comes from user.getId() directly, not from the user_id fallback.
                    map.put("id", user.getId() +"");
                    map.put("content", content);
                    map.put("payPassword", pay_pwd);
                    // The 51 tag is what handleMsg matches in msg.arg1.
                    UserApi.postMethod(handler, context, 51, map, null, URLS.SET_USER_PAY_PWD);

                }

            }
        });
    }

}
