/*
 * Filters for querying order notifications by record id, order number, merchant order number,
 * transaction id, merchant number, notification status, order status and a trade time range, plus
 * the PageForm fields.
 */
package com.talvofen.form.deal;

import com.talvofen.core.mvc.PageForm;

import java.util.Date;

/**
 * 订单通知查询参数。
 */
public class OrderNotifyForm extends PageForm {

    /**
     * id is a nullable Long, separate from the order identifiers that follow.
     */
    private Long id;

    private String orderNo;

    private String outTradeNo;

    private String transactionId;

    /** 商户号 */
    private String mchNo;

    /**
     * notifyStatus and orderStatus are Strings here, whereas CashTransForm carries tradeState as
     * an Integer, so status values in this form are passed as text.
     */
    private String notifyStatus;

    private String orderStatus;

    /**
     * tradeTimeStart and tradeTimeEnd are independent nullable Dates, and nothing enforces their
     * order.
     */
    private Date tradeTimeStart;

    private Date tradeTimeEnd;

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

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getMchNo() {
        return mchNo;
    }

    public void setMchNo(String mchNo) {
        this.mchNo = mchNo;
    }

    public String getNotifyStatus() {
        return notifyStatus;
    }

    public void setNotifyStatus(String notifyStatus) {
        this.notifyStatus = notifyStatus;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Date getTradeTimeStart() {
        return tradeTimeStart;
    }

    public void setTradeTimeStart(Date tradeTimeStart) {
        this.tradeTimeStart = tradeTimeStart;
    }

    public Date getTradeTimeEnd() {
        return tradeTimeEnd;
    }

    public void setTradeTimeEnd(Date tradeTimeEnd) {
        this.tradeTimeEnd = tradeTimeEnd;
    }
}
