/*
 * Filters for querying payout transactions by payout number, merchant order number, merchant
 * number and name, bank account name, card number, trade state and a date range, in addition to
 * the PageForm fields. Every field is a reference type, so any of them can be left null.
 */
package com.talvofen.form.deal;

import com.talvofen.core.mvc.PageForm;

import java.util.Date;

/**
 * 代付交易查询参数。
 */
public class CashTransForm extends PageForm {

    /** 代付单号 */
    private String transNo;

    /** 商户单号 */
    private String outTradeNo;

    /** 商户号 */
    private Integer mchNo;

    /** 商户名称 */
    private String mchName;

    /** 银行账户 */
    private String payName;

    /** 银行卡号 */
    private String payCardNo;

    /** 交易状态 */
    private Integer tradeState;

    /**
     * Nothing keeps startDate before endDate; each bound is set on its own.
     */
    private Date startDate;

    private Date endDate;

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    /**
     * mchNo is an Integer here, while OrderNotifyForm and CashRecordForm use String and RefundForm
     * uses Long. This form therefore cannot carry merchant numbers above 2147483647 or with
     * leading zeros.
     */
    public Integer getMchNo() {
        return mchNo;
    }

    public void setMchNo(Integer mchNo) {
        this.mchNo = mchNo;
    }

    public String getMchName() {
        return mchName;
    }

    public void setMchName(String mchName) {
        this.mchName = mchName;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getPayCardNo() {
        return payCardNo;
    }

    public void setPayCardNo(String payCardNo) {
        this.payCardNo = payCardNo;
    }

    public Integer getTradeState() {
        return tradeState;
    }

    public void setTradeState(Integer tradeState) {
        this.tradeState = tradeState;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
