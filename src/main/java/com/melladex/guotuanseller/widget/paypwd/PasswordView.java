package com.melladex.guotuanseller.widget.paypwd;

/**
 * 类名：PasswordView.java
 * 功能描述：密码显示相关的接口
 *
 */
interface PasswordView {

    /**
     * 输入完成监听接口
     *
     * @param listener 监听接口
     */
     void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener listener);

    /**
     * 设置密码
     *
     * @param password 密码
     */
     void setPassword(String password);

    /**
     * 得到输入的密码
     *
     * @return 密码
     */
    String getPassWord();

    /**
     * 设置密码类型
     *
     * @param passwordType 密码类型
     */
     void setPasswordType(PasswordType passwordType);

    /**
     * 切换密码可见与不可见
     */
     void togglePasswordVisibility();

    /**
     * 设置可见性
     *
     * @param visible 是否可见
     */
     void setPasswordVisibility(boolean visible);

    /**
     * 清楚输入的密码
     */
     void clearPassword();
}
