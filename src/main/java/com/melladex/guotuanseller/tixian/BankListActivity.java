/*
 * Lists bank names from the server and returns the tapped one to the caller. Each resume posts
 * request 1 with no parameters. The handler turns the reply into BankBean objects, copies their
 * names into list and sets a new adapter over it. Tapping a row puts that name as the "bankname"
 * extra on the intent that started this screen and finishes with result code 110, which
 * AccountNewBindCardActivity checks for request 109.
 */
package com.melladex.guotuanseller.tixian;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.URLS;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.adapter.CommonBankListAdpter;
import com.melladex.guotuanseller.api.UserApi;
import com.melladex.guotuanseller.bean.BankBean;
import com.melladex.guotuanseller.util.GsonUtil;
import com.melladex.guotuanseller.widget.MyTitleView;

import java.util.ArrayList;
import java.util.List;

public class BankListActivity extends BaseActivity implements View.OnClickListener,
        MyTitleView.LeftBtnListener {

    private Context mContext;

    private MyTitleView mMyTitleView;

    private ListView lv_bank;
    /**
     * Backs the adapter row for row, so a tapped position indexes straight into it.
     */
    private List<String> list;
    /**
     * The launching intent, reused as the result intent that carries the chosen name back.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_top_xlistview);

        mContext = this;
        list = new ArrayList<String>();
        intent = getIntent();


        findViews();

        setListeners();

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Reloaded on every resume, which is why the handler clears list before refilling it.
        getdata();
    }

    private void getdata() {


        UserApi.postMethod(handler, mContext, 1, null, null, URLS.GET_BANK_LIST);

    }


    @Override
    protected void findViews() {

        mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
        mMyTitleView.setVisibility(View.VISIBLE);
        mMyTitleView.setLeftBtnListener(this);
        mMyTitleView.setTitle("银行列表");
        mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
        mMyTitleView.setLeftBackGround(R.drawable.back);

        mMyTitleView.setRightButtonVisibility(View.GONE);

        lv_bank = (ListView) findViewById(R.id.lv_name);
    }

    @Override
    protected void handleMsg(Message msg) {
        switch (msg.what) {
            case 10001:
                dismissProgressDialog();
                switch (msg.arg1) {
                    case 1:
                        List<BankBean> bankList = GsonUtil.getBankList(msg.obj.toString());

                        // An empty or missing reply returns early and leaves the names and adapter
                        // from any earlier load on screen.
                        if (null == bankList || bankList.size() == 0) {
                            return;
                        } else {
                            // 每次回到页面都会重新加载，先清掉旧数据
                            list.clear();
                            for (int i = 0; i < bankList.size(); i++) {
                                // A null name is stored as "" so that positions in list still line
                                // up with bankList and with the rows.
                                list.add(bankList.get(i).getName() != null ? bankList.get(i).getName() : "");
                            }
                            // A new adapter is set on each load instead of notifying the old one.
                            CommonBankListAdpter adapter = new CommonBankListAdpter(this, list);
                            lv_bank.setAdapter(adapter);
                        }

                        break;
                    case 90002:
                        switch (msg.arg1) {
                            case 1:
                                dismissProgressDialog();

                                break;
                        }

                        break;
                }

                break;
        }
    }

    @Override
    protected void setListeners() {
        lv_bank.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // 110 is the value the caller requires before it reads the "bankname" extra.
                int resultCode = 110;
                // arg2 is the tapped row's position; tapping the third row returns list.get(2).
                intent.putExtra("bankname",list.get(arg2));
                setResult(resultCode,intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View arg0) {
    }

    @Override
    public void onLeftBtnClick() {
        finish();
    }

}
