/*
 * Has no behaviour: three public string fields that callers read and write directly.
 */
package com.zennomex.flowertravel.login.bean;

/**
 * 登录结果：用户 uid、云信账号和云信 token
 */
public class LoginNetData {
    public String uid;
    public String accid;
    public String imToken;
}
