/*
 * A row of six boxes fed by one hidden EditText. The constructor draws a white bordered
 * background, limits the EditText to passwordLength characters and sets numeric password input. It
 * also inflates one TextView per box, with a divider between neighbours. Every text change goes
 * through textWatcher, which repaints the boxes with showPassword and informs the listener.
 * Tapping the view focuses the EditText and asks for the soft keyboard. setPassword and
 * clearPassword change the EditText, so they also repaint and notify through the same watcher.
 */
package com.melladex.guotuanseller.widget.paypwd;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.R;

/**
 * 类名：GridPasswordView.java
 * 功能描述：格子密码框(默认6位数字)。输入由一个看不见的 EditText(inputView)接收，
 * 每一格显示一个字符(默认显示为圆点)；点击格子弹出键盘。
 */
public class GridPasswordView extends LinearLayout implements PasswordView {

	private static final int DEFAULT_PASSWORD_LENGTH = 6;
	private static final String PASSWORD_CHAR = "●";

	private EditText inputView;
	private TextView[] viewArr;
	/**
	 * Both the length filter and the viewArr size are taken from this in the constructor, so the
	 * two always match.
	 */
	private int passwordLength = DEFAULT_PASSWORD_LENGTH;
	private boolean passwordVisible = false;
	private OnPasswordChangedListener listener;

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		float density = context.getResources().getDisplayMetrics().density;
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		// A grey stroke one dp wide, truncated to whole pixels.
		bg.setStroke((int) density, Color.parseColor("#cccccc"));
		setBackgroundDrawable(bg);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.gridpasswordview, this, true);
		inputView = (EditText) findViewById(R.id.inputView);
		inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(passwordLength) });
		setPasswordType(PasswordType.NUMBER);
		inputView.addTextChangedListener(textWatcher);

		viewArr = new TextView[passwordLength];
		for (int i = 0; i < passwordLength; i++) {
			// A divider goes before every box except the first, giving 5 dividers for 6 boxes.
			if (i > 0) {
				inflater.inflate(R.layout.gridpasswordview_divider, this, true);
			}
			// With attachToRoot false, inflate returns the TextView itself so it can be stored; it
			// is then added by hand.
			TextView tv = (TextView) inflater.inflate(R.layout.gridpasswordview_textview, this, false);
			addView(tv);
			viewArr[i] = tv;
		}

		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Focusable-in-touch-mode is set so that requestFocus can take effect before the
				// keyboard is requested for the hidden field.
				inputView.setFocusableInTouchMode(true);
				inputView.requestFocus();
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			showPassword();
			if (listener != null) {
				String psw = s.toString();
				listener.onChanged(psw);
				// onChanged comes first. onMaxLength follows on any change that leaves exactly
				// passwordLength characters, e.g. typing the sixth digit. Nothing is reported when
				// no listener is set.
				if (psw.length() == passwordLength) {
					listener.onMaxLength(psw);
				}
			}
		}
	};

	private void showPassword() {
		String psw = inputView.getText().toString();
		for (int i = 0; i < viewArr.length; i++) {
			if (i < psw.length()) {
				// Boxes past the text length are blanked, so deleting a digit empties its box;
				// e.g. "12" shown hidden gives two dots and four empty boxes.
				viewArr[i].setText(passwordVisible ? String.valueOf(psw.charAt(i)) : PASSWORD_CHAR);
			} else {
				viewArr[i].setText("");
			}
		}
	}

	@Override
	public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void setPassword(String password) {
		inputView.setText(password);
	}

	@Override
	public String getPassWord() {
		return inputView.getText().toString();
	}

	@Override
	public void setPasswordType(PasswordType passwordType) {
		int inputType;
		// Any type other than the three text ones, NUMBER included, gives numeric password input.
		switch (passwordType) {
		case TEXT:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
			break;
		case TEXTVISIBLE:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
			break;
		case TEXTWEB:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
			break;
		default:
			inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
			break;
		}
		inputView.setInputType(inputType);
	}

	@Override
	public void togglePasswordVisibility() {
		setPasswordVisibility(!passwordVisible);
	}

	@Override
	public void setPasswordVisibility(boolean visible) {
		passwordVisible = visible;
		// Repaints from the current text without changing it, so the listener is not called.
		showPassword();
	}

	@Override
	public void clearPassword() {
		inputView.setText("");
	}

	/**
	 * 输入变化监听：每次变化 onChanged，输满位数时 onMaxLength。
	 */
	public interface OnPasswordChangedListener {
		void onChanged(String psw);

		void onMaxLength(String psw);
	}
}
