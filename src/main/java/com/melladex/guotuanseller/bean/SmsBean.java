package com.melladex.guotuanseller.bean;

/**
 * List element of GsonUtil.getSmsList.
 */
public class SmsBean extends BaseBean {
}
