/*
 * Holds one Alipay order: an order number, a string map of order fields and a type tag, each set
 * through a plain setter.
 */
package com.melladex.guotuanseller.alipay;

import com.melladex.guotuanseller.bean.BaseBean;

import java.util.HashMap;

/**
 * 支付宝订单 built by PaymentActivity; alipayData_ holds sub, body and price.
 */
public class AliaPayBean extends BaseBean {
	private String out_tra_no;
	/**
	 * Declared as HashMap rather than Map, so callers must pass a HashMap.
	 */
	private HashMap<String,String> alipayData_;
	private String type;

	public String getOut_tra_no() {
		return out_tra_no;
	}

	public void setOut_tra_no(String out_tra_no) {
		this.out_tra_no = out_tra_no;
	}

	public HashMap<String,String> getAlipayData_() {
		return alipayData_;
	}

	public void setAlipayData_(HashMap<String,String> alipayData_) {
		this.alipayData_ = alipayData_;
	}

	public void setType(String type) {
		this.type = type;
	}
}
