/*
 * Holds one payout line of a withdrawal batch: payee name, card number, bank union number, account
 * type, amount in yuan, and the payout's state, number and state description. Each row points back
 * to its batch through batchId, which must hold an existing CashBatch id, so items are written
 * after their batch has been saved and given an id.
 */
package com.talvofen.domain.deal;

import com.avaje.ebean.Model;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * 提现批次明细（单笔代付）。
 */
@Entity
public class CashBatchItem extends Model {

    /**
     * Generated by the database on insert; null before the first save.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /** 所属批次（cash_batch.id） */
    private Integer batchId;

    /** 代付状态 */
    private Integer tradeState;

    /** 代付状态描述 */
    private String tradeStateDesc;

    /** 代付单号 */
    private String tradeNo;

    /** 账户类型 */
    private String payType;

    /** 收款人 */
    private String payName;

    /** 收款卡号 */
    private String payCardNo;

    /** 联行号 */
    private String bankUnionNo;

    /** 金额（元） */
    private BigDecimal totalFee;

    private String body;

    private Date createdAt;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Returns the CashBatch id this line belongs to; an item whose batchId is null has no batch to
     * be counted in.
     */
    public Integer getBatchId() {
        return batchId;
    }

    public void setBatchId(Integer batchId) {
        this.batchId = batchId;
    }

    public Integer getTradeState() {
        return tradeState;
    }

    public void setTradeState(Integer tradeState) {
        this.tradeState = tradeState;
    }

    public String getTradeStateDesc() {
        return tradeStateDesc;
    }

    public void setTradeStateDesc(String tradeStateDesc) {
        this.tradeStateDesc = tradeStateDesc;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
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

    public String getBankUnionNo() {
        return bankUnionNo;
    }

    public void setBankUnionNo(String bankUnionNo) {
        this.bankUnionNo = bankUnionNo;
    }

    /**
     * Amount in yuan, the same unit as the batch total, so summing the items of a batch gives a
     * figure directly comparable with CashBatch.totalFee: items of 12.50 and 7.50 give 20.00.
     * CashTrans stores amounts in cents, so the same 12.50 is 1250 there.
     */
    public BigDecimal getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(BigDecimal totalFee) {
        this.totalFee = totalFee;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
}
