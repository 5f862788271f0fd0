package com.melladex.guotuanseller.util.rsa;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES of the reply "data": DESede/CBC/PKCS5Padding, UTF-8 text, Base64 (java.util.Base64, so the
 * plain-JVM backend stand-in can use it too). The key, IV and mode were picked here: the first
 * commit holds none of them.
 */
public class Des3 {

	/** 24 bytes. */
	private static final String SECRET_KEY = "SellerReplyData3DesKey24";
	/** 8 bytes. */
	private static final String IV = "ReplyIv8";
	private static final String ENCODING = "UTF-8";

	private static Cipher cipher(int mode) throws Exception {
		DESedeKeySpec spec = new DESedeKeySpec(SECRET_KEY.getBytes(ENCODING));
		SecretKey key = SecretKeyFactory.getInstance("DESede").generateSecret(spec);
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(mode, key, new IvParameterSpec(IV.getBytes(ENCODING)));
		return cipher;
	}

	/** 加密: plain text -> Base64 text. */
	public static String encode(String plainText) throws Exception {
		byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(ENCODING));
		return Base64.getEncoder().encodeToString(data);
	}

	/** 解密: Base64 text -> plain text. */
	public static String decode(String encryptText) throws Exception {
		byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(
				Base64.getDecoder().decode(encryptText));
		return new String(data, ENCODING);
	}
}
