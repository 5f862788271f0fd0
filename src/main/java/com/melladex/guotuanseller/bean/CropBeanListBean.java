/*
 * Serializable wrapper around a list of CropBean; the setter stores the given list reference, and
 * the getter returns it, or null until it is set.
 */
package com.melladex.guotuanseller.bean;

import com.melladex.guotuanseller.bean.crop.CropBean;

import java.util.List;

public class CropBeanListBean extends BaseBean {

	private static final long serialVersionUID = 1123131L;
	private List<CropBean> listCrop;

    public List<CropBean> getListCrop() {
		return listCrop;
	}

	public void setListCrop(List<CropBean> listCrop) {
		this.listCrop = listCrop;
	}

}
