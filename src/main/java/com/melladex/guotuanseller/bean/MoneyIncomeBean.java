package com.melladex.guotuanseller.bean;

/**
 * List element of GsonUtil.getMoneyList.
 */
public class MoneyIncomeBean extends BaseBean {
}
