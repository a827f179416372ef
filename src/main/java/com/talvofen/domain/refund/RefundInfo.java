/*
 * Represents one refund order as an Ebean entity keyed by refund number. It links the refund to
 * the original order, merchant, group, agent and bank, and holds the amount in fen, the refund
 * state, how the refund was requested, review fields and timestamps. Two @Transient fields,
 * merchantName and mchRefundAuth, are not stored; query code fills them in. They are null on a
 * freshly loaded row until set.
 */
package com.talvofen.domain.refund;

import com.avaje.ebean.Model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

/**
 * 退款单。
 */
@Entity
public class RefundInfo extends Model {

    /** 退款单号 */
    @Id
    private String refundNo;

    private String outRefundNo;

    /** 订单号 */
    private String orderNo;

    private String transactionId;

    private String transId;

    /** 商户号 */
    private String merchantNo;

    /** 集团商户号 */
    private String groupno;

    private String agentno;

    /**
     * bankNo is an Integer here while RefundForm carries bankNo as a String, so a filter built
     * from the form needs a conversion before it is compared with this column.
     */
    private Integer bankNo;

    /** 退款金额（分） */
    private Integer refundFee;

    /**
     * RefundForm has fields with the same names and Integer type for refundState, refundSource,
     * merchantExam and daemonAudit, so form values can be compared with these columns directly.
     */
    private Integer refundState;

    /** 退款发起方式 1-pc系统申请 2-手机app申请 */
    private Integer refundSource;

    private Integer merchantExam;

    private Integer daemonAudit;

    private String mchRefuseReason;

    private String refuseReason;

    private String ptAuditUser;

    /**
     * addTime, refundTime and ptReviewTime have no auto-fill annotation, so each stays null until
     * code sets it.
     */
    private Date addTime;

    private Date refundTime;

    private Date ptReviewTime;

    /** 商户名，查询时填入，不入库 */
    @Transient
    private String merchantName;

    /** 商户退款权限，查询时填入，不入库 */
    @Transient
    private Integer mchRefundAuth;

    /**
     * refundNo is the primary key and has no generator, so it must be set before the first save.
     */
    public String getRefundNo() {
        return refundNo;
    }

    public void setRefundNo(String refundNo) {
        this.refundNo = refundNo;
    }

    public String getOutRefundNo() {
        return outRefundNo;
    }

    public void setOutRefundNo(String outRefundNo) {
        this.outRefundNo = outRefundNo;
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

    public String getAgentno() {
        return agentno;
    }

    public void setAgentno(String agentno) {
        this.agentno = agentno;
    }

    public Integer getBankNo() {
        return bankNo;
    }

    public void setBankNo(Integer bankNo) {
        this.bankNo = bankNo;
    }

    /**
     * Returns the amount in fen, as the field comment states: 12.50 yuan is stored as 1250. The
     * value may be null, and as an Integer it cannot exceed 2147483647 fen.
     */
    public Integer getRefundFee() {
        return refundFee;
    }

    public void setRefundFee(Integer refundFee) {
        this.refundFee = refundFee;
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

    public String getMchRefuseReason() {
        return mchRefuseReason;
    }

    public void setMchRefuseReason(String mchRefuseReason) {
        this.mchRefuseReason = mchRefuseReason;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public String getPtAuditUser() {
        return ptAuditUser;
    }

    public void setPtAuditUser(String ptAuditUser) {
        this.ptAuditUser = ptAuditUser;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public Date getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(Date refundTime) {
        this.refundTime = refundTime;
    }

    public Date getPtReviewTime() {
        return ptReviewTime;
    }

    public void setPtReviewTime(Date ptReviewTime) {
        this.ptReviewTime = ptReviewTime;
    }

    /**
     * Not persisted, so setting it changes nothing in the database and a save leaves it out.
     */
    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    /**
     * Transient like merchantName, so it is null after a load until query code sets it, and it is
     * never written back.
     */
    public Integer getMchRefundAuth() {
        return mchRefundAuth;
    }

    public void setMchRefundAuth(Integer mchRefundAuth) {
        this.mchRefundAuth = mchRefundAuth;
    }
}
