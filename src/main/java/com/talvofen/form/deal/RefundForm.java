/*
 * Filters for querying refunds that mirror RefundInfo columns. They cover refund, order and
 * transaction identifiers, merchant, bank and agent numbers, merchantExam and daemonAudit, refund
 * state and source, an amount range and two date ranges, plus the PageForm fields. Any field may
 * be null.
 */
package com.talvofen.form.deal;

import com.talvofen.core.mvc.PageForm;

import java.util.Date;

/**
 * 退款查询参数。
 */
public class RefundForm extends PageForm {

    /** 退款单号 */
    private String refundNo;

    /** 订单号 */
    private String orderNo;

    private String transactionId;

    private String transId;

    /** 商户号 */
    private Long merchantNo;

    /**
     * bankNo is a String here but an Integer on RefundInfo, so it must parse as an integer before
     * it can be compared with that column.
     */
    private String bankNo;

    private String agentno;

    /**
     * merchantExam, daemonAudit, refundState and refundSource share names and Integer type with
     * RefundInfo. Per RefundInfo's field comment, refundSource 1 means a PC system request and 2
     * means a mobile app request.
     */
    private Integer merchantExam;

    private Integer daemonAudit;

    private Integer refundState;

    private Integer refundSource;

    /** 退款金额下限（元） */
    private Double refundFeeMix;

    /** 退款金额上限（元） */
    private Double refundFeeMax;

    /**
     * There are two separate ranges, one for trade time and one for refund time. Each pair is
     * nullable, with no ordering check.
     */
    private Date tradeTimeStart;

    private Date tradeTimeEnd;

    private Date refundTimeStart;

    private Date refundTimeEnd;

    public String getRefundNo() {
        return refundNo;
    }

    public void setRefundNo(String refundNo) {
        this.refundNo = refundNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    /**
     * merchantNo is a Long here but a String on RefundInfo, so a query must convert it before
     * comparing: 100123 becomes "100123". Stored numbers with leading zeros can never be matched
     * from a Long.
     */
    public Long getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(Long merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getAgentno() {
        return agentno;
    }

    public void setAgentno(String agentno) {
        this.agentno = agentno;
    }

    public Integer getMerchantExam() {
        return merchantExam;
    }

    public void setMerchantExam(Integer merchantExam) {
        this.merchantExam = merchantExam;
    }

    public Integer getDaemonAudit() {
        return daemonAudit;
    }

    public void setDaemonAudit(Integer daemonAudit) {
        this.daemonAudit = daemonAudit;
    }

    public Integer getRefundState() {
        return refundState;
    }

    public void setRefundState(Integer refundState) {
        this.refundState = refundState;
    }

    public Integer getRefundSource() {
        return refundSource;
    }

    public void setRefundSource(Integer refundSource) {
        this.refundSource = refundSource;
    }

    /**
     * The lower bound is in yuan, as a Double, while RefundInfo.refundFee is in fen, so 12.5 here
     * corresponds to 1250 there. Scaling a Double by 100 is not always exact: 0.29 * 100 gives
     * 28.999999999999996, so round before comparing.
     */
    public Double getRefundFeeMix() {
        return refundFeeMix;
    }

    public void setRefundFeeMix(Double refundFeeMix) {
        this.refundFeeMix = refundFeeMix;
    }

    public Double getRefundFeeMax() {
        return refundFeeMax;
    }

    public void setRefundFeeMax(Double refundFeeMax) {
        this.refundFeeMax = refundFeeMax;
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

    public Date getRefundTimeStart() {
        return refundTimeStart;
    }

    public void setRefundTimeStart(Date refundTimeStart) {
        this.refundTimeStart = refundTimeStart;
    }

    public Date getRefundTimeEnd() {
        return refundTimeEnd;
    }

    public void setRefundTimeEnd(Date refundTimeEnd) {
        this.refundTimeEnd = refundTimeEnd;
    }
}
