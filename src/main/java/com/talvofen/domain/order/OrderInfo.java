/*
 * Persists a payment order keyed by its own order number string, which is not generated, so
 * orderNo must be set before the first save. The order points to its merchant twice, by DealerInfo
 * id in merchantId and by merchantNo, to a group merchant by groupno, and to a TransType row by
 * centerId. It also keeps the transaction id, bank number, open id, amount in cents, trade and
 * notify states and trade time; OrderNotify rows refer back by orderNo.
 */
package com.talvofen.domain.order;

import com.avaje.ebean.Model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * 支付订单。
 */
@Entity
public class OrderInfo extends Model {

    /** 订单号 */
    @Id
    private String orderNo;

    /** 商户订单号 */
    private String outTradeNo;

    private String transactionId;

    /** 商户Id（dealer_info.id） */
    private Long merchantId;

    /** 商户号 */
    private String merchantNo;

    /** 集团商户号 */
    private String groupno;

    private Integer bankNo;

    /** 交易类型（trans_type.center_id） */
    private Integer centerId;

    private String openid;

    /** 订单金额（分） */
    private Integer totalFee;

    /** 交易状态 */
    private Integer tradeState;

    /** 通知状态 */
    private Integer notifyState;

    /** 交易时间 */
    private Date tradeTime;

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

    public Long getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getGroupno() {
        return groupno;
    }

    public void setGroupno(String groupno) {
        this.groupno = groupno;
    }

    public Integer getBankNo() {
        return bankNo;
    }

    public void setBankNo(Integer bankNo) {
        this.bankNo = bankNo;
    }

    public Integer getCenterId() {
        return centerId;
    }

    public void setCenterId(Integer centerId) {
        this.centerId = centerId;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    /**
     * Amount in cents as an Integer: 1250 is 12.50 yuan, and the largest value, 2147483647, is
     * about 21,474,836.47 yuan; unlike CashTrans this field is Integer, not Long.
     */
    public Integer getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(Integer totalFee) {
        this.totalFee = totalFee;
    }

    public Integer getTradeState() {
        return tradeState;
    }

    public void setTradeState(Integer tradeState) {
        this.tradeState = tradeState;
    }

    public Integer getNotifyState() {
        return notifyState;
    }

    public void setNotifyState(Integer notifyState) {
        this.notifyState = notifyState;
    }

    public Date getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(Date tradeTime) {
        this.tradeTime = tradeTime;
    }
}
