/*
 * Parameters for the WeChat trade blacklist: record id, order number, appid and openId, plus the
 * PageForm fields. Each of them is nullable.
 */
package com.talvofen.form.deal;

import com.talvofen.core.mvc.PageForm;

/**
 * 微信交易黑名单参数。
 */
public class TradeBlackUserForm extends PageForm {

    private Long id;

    private String orderNo;

    /**
     * WeChat issues an openId per app, so appid and openId together identify one user.
     */
    private String appid;

    private String openId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
