/*
 * Lets the user enter a nickname and returns it to the calling screen as a result. onCreate reads
 * the launch extras "type" and "nick_name" before findViews, because findViews picks the title
 * from type and prefills the field from the nickname. Saving puts the typed text under "nickname"
 * on the same launch intent and finishes with result code 1 when type is 1, or 2 for any other
 * type. The delete icon only clears the field.
 */
package com.melladex.guotuanseller.activity.account.personalinfo;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.activity.BaseActivity;
import com.melladex.guotuanseller.util.StringUtil;
import com.melladex.guotuanseller.widget.MyTitleView;

public class UpdateNickNameActivity extends BaseActivity {
	private Context context;
	private MyTitleView mMyTitleView;
	private ImageView iv_del;
	private EditText et_nick_name;
	private String nickName;
	private int type; // 1.昵称 2.修改昵称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nickname);
		context = this;
		// A missing extra gives 0, which takes the non-1 path: title 修改昵称 and result code 2.
		type = getIntent().getIntExtra("type", 0);
		nickName = getIntent().getStringExtra("nick_name");
		findViews();
		setListeners();
	}
	
	@Override
	protected void handleMsg(Message msg) {
	}

	@Override
	protected void findViews() {
		iv_del = (ImageView) findViewById(R.id.iv_del);
		et_nick_name = (EditText) findViewById(R.id.et_nick_name);

		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftBtnListener(new MyTitleView.LeftBtnListener() {
			@Override
			public void onLeftBtnClick() {
				UpdateNickNameActivity.this.finish();
			}
		});
		if (type == 1) {
			mMyTitleView.setTitle("昵称");
		} else {
			mMyTitleView.setTitle("修改昵称");
		}

		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.finish_main);
		mMyTitleView.setRightButtonVisibility(View.VISIBLE);
		// The cast requires the right button to sit in a RelativeLayout; wrap_content lets it size
		// itself to the 保存 text set just below.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMyTitleView.iv_right
				.getLayoutParams();
		params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		mMyTitleView.iv_right.setLayoutParams(params);
		mMyTitleView.setRightText("保存");
		mMyTitleView.setRightBtnListener(new MyTitleView.RightBtnListener() {
			@Override
			public void onRightBtnClick() {
				boolean isEmpty = StringUtil.isNullOrEmpty(et_nick_name
						.getText().toString());
				// Empty or null input makes Save do nothing, so the screen stays open and no
				// result is set.
				if (!isEmpty) {
					getIntent().putExtra("nickname",
							et_nick_name.getText().toString());
					if (type == 1) { // 昵称
						setResult(1, getIntent());
					} else { // 修改昵称
						setResult(2, getIntent());
					}
					finish();
				}
			}
		});
		// Prefill runs last, after both title listeners exist; an empty or missing extra leaves
		// the field blank.
		if (!StringUtil.isNullOrEmpty(nickName)) {
			et_nick_name.setText(nickName);
		}
	}

	@Override
	protected void setListeners() {
		iv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_nick_name.setText("");
			}
		});
	}

}
