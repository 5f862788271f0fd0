package com.melladex.guotuanseller.bean;

/**
 * List element of GsonUtil.getHomeRecomment.
 */
public class HomeRecommentBean extends BaseBean {
}
