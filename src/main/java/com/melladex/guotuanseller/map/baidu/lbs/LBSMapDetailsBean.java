package com.melladex.guotuanseller.map.baidu.lbs;

import com.melladex.guotuanseller.bean.BaseBean;

/**
 * List element of GsonUtil.getLBSMapDetailsList.
 */
public class LBSMapDetailsBean extends BaseBean {
}
