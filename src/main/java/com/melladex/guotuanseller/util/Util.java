package com.melladex.guotuanseller.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import com.melladex.guotuanseller.takeout.bean.TakeoutOrderListBean;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public class Util {

	/** Largest plain block RSA/PKCS#1 v1.5 takes with a 1024-bit key. */
	private static final int MAX_ENCRYPT_BLOCK = 117;

	/**
	 * 公钥加密: RSA/ECB/PKCS1Padding with the Base64 X.509 public key, the UTF-8 bytes of data in
	 * 117-byte blocks, the encrypted blocks joined and Base64-encoded (no line breaks).
	 */
	public static String signPublic(String data, String publicKeyBase64) {
		try {
			X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.getDecoder()
					.decode(publicKeyBase64));
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(spec);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] plain = data.getBytes("UTF-8");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int offset = 0; offset < plain.length; offset += MAX_ENCRYPT_BLOCK) {
				int len = Math.min(MAX_ENCRYPT_BLOCK, plain.length - offset);
				out.write(cipher.doFinal(plain, offset, len));
			}
			return Base64.getEncoder().encodeToString(out.toByteArray());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** 两个按钮的提示框: left cancels, right sends handler.obtainMessage(what, arg1, arg2, obj). */
	public static void hintDialogTwo(Context context, final Handler handler,
			String message, String left, String right, final int what,
			final Object obj, final int arg1, final int arg2) {
		new AlertDialog.Builder(context).setMessage(message)
				.setNegativeButton(left, null)
				.setPositiveButton(right, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
					}
				}).show();
	}

	/** 输入框: the typed text goes to bean.setReject_reason, then the message is sent with the bean. */
	public static void inputDialog(Context context, final Handler handler,
			String hint, String left, String right, final int what,
			final TakeoutOrderListBean bean, final int arg1, final int arg2) {
		final EditText editText = new EditText(context);
		editText.setHint(hint);
		new AlertDialog.Builder(context).setView(editText)
				.setNegativeButton(left, null)
				.setPositiveButton(right, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						bean.setReject_reason(editText.getText().toString());
						handler.obtainMessage(what, arg1, arg2, bean).sendToTarget();
					}
				}).show();
	}

	/** 拨打电话: confirm opens the dialer with tel:phone. */
	public static void dialPhoneDialog(final Context context, final String phone,
			String message) {
		new AlertDialog.Builder(context).setMessage(message)
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + phone));
						context.startActivity(intent);
					}
				}).show();
	}
}
