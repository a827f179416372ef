/*
 * Carries one refund request between layers: order, merchant, amount, the device and operator that
 * started it, and the merchant and platform review results. The class only stores values through
 * getters and setters. Its one constraint, @Min(1) on refundFee, takes effect only when a Bean
 * Validation validator checks the object.
 */
package com.talvofen.form.deal;

import javax.validation.constraints.Min;

/**
 * 退款申请参数
 */
public class RefundApplyForm {

    private String orderNo;//订单号

    private String  merchantNo;//商户号

    @Min(value = 1)
    private Integer refundFee;//退款金额 (必须大于0)

    /**
     * Because the field is a primitive with initializer 1, an unset form reports a PC request. The
     * setter accepts any int, not only 1 or 2.
     */
    private int refundSource=1;//退款发起方式 1-pc系统申请 2-手机app申请

    /**
     * Being a primitive int with no initializer, this defaults to 0, the initiated and not yet
     * reviewed state, and can never be null.
     */
    private int merchantExam;//商户审核状态 0-未审核（发起） 1-审核通过 （发起成功） 2-审核不通过 （审核不通过）

    private String termtype;//设备号类型

    private String termno;//设备号

    private String operno;//操作员号

    private String storeno;		//门店号

    private String refundUser;//退款业务员

    private String mchRefuseReason;//商户审核拒绝理由

    private String appid;//账户id

    private String refundNo;//退款单号

    private String refuseReason;//拒绝理由

    private String ptAuditUser;//平台审核人

    /**
     * Unlike the fields above, this is an Integer with no initializer, so it is null rather than 0
     * until set; comparisons against 0 must allow for null.
     */
    private Integer daemonAudit;//用来区分是否守护线程去发起退款 0--不是(默认) 1--是

    //退款单号
    private String outRefundNo;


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

    public Integer getDaemonAudit() {
        return daemonAudit;
    }

    public void setDaemonAudit(Integer daemonAudit) {
        this.daemonAudit = daemonAudit;
    }

    /**
     * refundNo and outRefundNo are separate fields, set and read independently; neither is filled
     * in from the other.
     */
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

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }


    public Integer getRefundFee() {
        return refundFee;
    }

    public void setRefundFee(Integer refundFee) {
        this.refundFee = refundFee;
    }

    public int getRefundSource() {
        return refundSource;
    }

    public void setRefundSource(int refundSource) {
        // Stores the value as given; it keeps the default of 1 only if this setter is never
        // called.
        this.refundSource = refundSource;
    }

    public int getMerchantExam() {
        return merchantExam;
    }

    public void setMerchantExam(int merchantExam) {
        // Any int is stored, so values outside the documented 0, 1 and 2 review states are not
        // rejected here.
        this.merchantExam = merchantExam;
    }

    public String getTermtype() {
        return termtype;
    }

    public void setTermtype(String termtype) {
        this.termtype = termtype;
    }

    public String getTermno() {
        return termno;
    }

    public void setTermno(String termno) {
        this.termno = termno;
    }

    public String getOperno() {
        return operno;
    }

    public void setOperno(String operno) {
        this.operno = operno;
    }

    public String getStoreno() {
        return storeno;
    }

    public void setStoreno(String storeno) {
        this.storeno = storeno;
    }

    public String getRefundUser() {
        return refundUser;
    }

    public void setRefundUser(String refundUser) {
        this.refundUser = refundUser;
    }

    public String getMchRefuseReason() {
        return mchRefuseReason;
    }

    public void setMchRefuseReason(String mchRefuseReason) {
        this.mchRefuseReason = mchRefuseReason;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getOutRefundNo() {
        return outRefundNo;
    }

    public void setOutRefundNo(String outRefundNo) {
        this.outRefundNo = outRefundNo;
    }
}
