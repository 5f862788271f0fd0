/*
 * Contract for screens to look up their views and attach their listeners.
 */
package com.melladex.guotuanseller.util;

public interface InitUIView {

	void findViews();

	void setListeners();

}
