/*
 * Common Serializable parent of the bean classes; it adds no fields.
 */
package com.melladex.guotuanseller.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
	private static final long serialVersionUID = 59231L;

}
