/*
 * Second step of setting the withdrawal password: the user picks a security question from a fixed
 * list, or writes one after choosing the last entry "自定义", and enters an answer. The button
 * validates these inputs, serializes an AdminBean holding the user id, question and answer to
 * JSON, and posts it to URLS.APPLAY_SHOPER tagged 52. On a success reply handleMsg opens
 * SetPayPwdFinishHintActivity with the question, the answer and the pay_pwd received from the
 * previous step. On failure it shows the message and re-enables submission. list and current are
 * shared by the picker, handleMsg and the button to decide whether the custom question field
 * applies.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.bean.AdminBean;
import com.melladex.guotuanseller.bean.user.UserBean;
import com.melladex.guotuanseller.db.UserDBUtils;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.util.StringUtil;
import com.melladex.guotuanseller.widget.MyTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设置支付密码
 *
 */
public class SetPayPwdQuestionActivity extends BaseActivity {

    private MyTitleView mMyTitleView;
    private Context context;

    private Button              btn_xiayibu;
    private EditText            et_question;
    private EditText            et_answer;
    private RelativeLayout      rl_question;
    private TextView            tv_question;
    private LinearLayout        ll_qusetion;

    private UserBean user;
    private int user_id;

    /**
     * Filled by addQuestion with five entries. The last index, 4, is the custom entry that reveals
     * ll_qusetion for a typed question.
     */
    protected List<String>      list;
    // 当前选中的问题下标
    protected int               current;
    private String securityQuestion;
    private String phone;
    private String answer;
    private String pay_pwd;
    public static Handler       handler_;
    /**
     * Together with btn_xiayibu.setClickable(false), this blocks repeat submissions. Both are
     * restored only in the 90002 branch.
     */
    private boolean             isClicked = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_set_pay_pwd_activity_question);
        context = this;
        findViews();
        setListeners();
        user = new UserDBUtils(context).getDbUserData();
        if (user != null) {
            user_id = user.getId();
        } else {
            user_id = 1;
        }
        // The list must exist before any click, because both listeners registered above read it.
        list=new ArrayList<>();
        addQuestion();
        // Received from SetPayPwdFristSetPwdActivity and forwarded unchanged to the finish screen;
        // this screen does not send it in its own request.
        pay_pwd = getIntent().getStringExtra("pay_pwd");
        // Same role as in the first step: what 1111 with arg1 210 finishes this screen, and the
        // static field points to the newest instance.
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

    /**
     * 获取问题列表
     */
    private void addQuestion() {
        list.add("您父亲的名字是？");
        list.add("您母亲的名字是？");
        list.add("您配偶的生日是？");
        list.add("您最喜欢的电影是？");
        list.add("自定义");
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
    @SuppressWarnings("unchecked")
    protected void handleMsg(Message msg) {
        dismissProgressDialog();
        switch (msg.what) {
            case 10001:
                dismissProgressDialog();
                // Success for the request tagged 52: the question, the answer and the password are
                // handed on, and "fristPayPwd" is set to true.
                if (msg.arg1 == 52) {
                    Intent intent = new Intent(context, SetPayPwdFinishHintActivity.class);
                    intent.putExtra("fristPayPwd", true);
                    intent.putExtra("question", securityQuestion);
                    intent.putExtra("answer", answer);
                    intent.putExtra("pay_pwd", pay_pwd);
                    startActivity(intent);
                }
                break;
            case 90002:
                dismissProgressDialog();
                // Failure for tag 52: shows the returned text and restores both the flag and the
                // button's clickability so the user can retry.
                if (msg.arg1 == 52) {
                    // 支付密码
                    showToastMsg(msg.obj.toString());
                    // 请求失败后允许再次提交
                    isClicked = true;
                    btn_xiayibu.setClickable(true);
                }
                break;

            // Selects a question by index from msg.arg2, the same way the picker does. For
            // example, arg2 4 shows "自定义" and reveals the custom question field, while 0 to 3 hide
            // it.
            case 8187:
                current = msg.arg2;
                tv_question.setText(list.get(current));
                if (current == list.size() - 1) {
                    ll_qusetion.setVisibility(View.VISIBLE);
                } else {
                    ll_qusetion.setVisibility(View.GONE);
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
        rl_question = (RelativeLayout) findViewById(R.id.rl_question);
        tv_question = (TextView) findViewById(R.id.tv_question);
        ll_qusetion = (LinearLayout) findViewById(R.id.ll_qusetion);

        et_question = (EditText) findViewById(R.id.et_question);
        et_answer = (EditText) findViewById(R.id.et_answer);
        btn_xiayibu = (Button) findViewById(R.id.btn_xiayibu);
    }

    /**
     * Rebuilt on every submission with a single "adminBean" entry.
     */
    protected HashMap map;

    /**
     * 视图事件的监听
     */
    protected void setListeners() {

        rl_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list != null && list.size() > 0) {
                    OptionsPickerView<String> pvView = new OptionsPickerView<String>(context);
                    pvView.setTitle("安全保护问题");
                    // The cast holds because onCreate creates list as an ArrayList.
                    pvView.setPicker((ArrayList<String>) list);
                    pvView.show();
                    pvView.setCyclic(false);
                    pvView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            tv_question.setText(list.get(options1));
                            current = options1;
                            if (current == list.size() - 1) {
                                ll_qusetion.setVisibility(View.VISIBLE);
                            } else {
                                ll_qusetion.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });


        btn_xiayibu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Custom branch: the question comes from et_question, must be non-empty, and may
                // have at most 20 characters counted untrimmed. The else branch takes the
                // displayed list question instead.
                if (current == list.size() - 1) {
                    if (StringUtil.isNullOrEmpty(et_question.getText().toString())) {
                        showToastMsg("问题不能为空");
                        return;
                    }
                    if (et_question.getText().toString().length() > 20) {
                        showToastMsg("问题不能超过20个字");
                        return;
                    }

                    securityQuestion = et_question.getText().toString();
                } else {
                    // Rejects the submission while tv_question still shows this literal prompt
                    // text.
                    if ("请选择安全保护问题".equals(tv_question.getText().toString())) {
                        showToastMsg("请选择安全保护问题");
                        return;
                    }
                    securityQuestion = tv_question.getText().toString();
                }

                if (StringUtil.isNullOrEmpty(et_answer.getText().toString())) {
                    showToastMsg("答案不能为空");
                    return;
                }
                // The answer has the same rule: non-empty and at most 20 untrimmed characters, so
                // "abc " counts as four.
                if (et_answer.getText().toString().length() > 20) {
                    showToastMsg("答案不能超过20个字");
                    return;
                }
                answer = et_answer.getText().toString();
                if (isClicked) {
                    isClicked = false;
                    showProgressDialog("正在设置...", null);

                    AdminBean uBean = new AdminBean();
                    uBean.setId(user.getId());
                    uBean.setSecurityQuestion(securityQuestion);
                    uBean.setAnswer(answer);
                    // The whole bean travels as one JSON string in the form field "adminBean", not
                    // as separate parameters.
                    String s = GsonUtil.getJson(uBean);
                    map = new HashMap();
                    map.put("adminBean", s);
                    btn_xiayibu.setClickable(false);
                    // The 52 tag is what both handleMsg branches compare against msg.arg1.
                    UserApi.postMethod(handler, context, 52, map, null, URLS.APPLAY_SHOPER);

                }
            }
        });
    }

}
