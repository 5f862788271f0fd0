package com.melladex.guotuanseller.widget.paypwd;

/**
 * 类名：PasswordType.java
 * 功能描述：密码类型
 *
 */
public enum PasswordType {

    /**
     * 数字类型
     */
    NUMBER,
    /**
     * 文本类型
     */
    TEXT,
    /**
     * 文本可见类型
     */
    TEXTVISIBLE,
    /**
     * 文本网络类型
     */
    TEXTWEB;
}
