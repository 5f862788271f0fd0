/*
 * Base for fragments: messages to its handler reach the subclass's handleMsg on the thread that
 * built the fragment, and it offers a short toast and one progress dialog on the hosting activity,
 * created on first use and reused.
 */
package com.melladex.guotuanseller.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.Toast;

public abstract class BaseFragment extends Fragment {

	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handleMsg(msg);
		}
	};

	private ProgressDialog progressDialog;

	protected abstract void handleMsg(Message msg);

	public void showToastMsg(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog() {
		showProgressDialog("正在加载...", null);
	}

	public void showProgressDialog(String message, String title) {
		if (progressDialog == null) {
			// Bound to the activity the fragment had at the first show.
			progressDialog = new ProgressDialog(getActivity());
		}
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
