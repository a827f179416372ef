/*
 * Persists one payout (withdrawal) transaction with every money field in cents as a Long: the fee,
 * the payout amount and the total. It carries the payout number, the merchant's order number, the
 * merchant number and name, the receiving account name and card, a trade state and the trade time.
 * Whole cents avoid fractional rounding; converting to the yuan amounts used by CashBatch and
 * CashBatchItem means dividing by 100.
 */
package com.talvofen.domain.deal;

import com.avaje.ebean.Model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * 代付（提现）交易，金额以分存储。
 */
@Entity
public class CashTrans extends Model {

    /**
     * Generated by the database on insert; transNo and outTradeNo are the numbers that identify
     * the payout to people and merchants.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /** 代付单号 */
    private String transNo;

    /** 商户单号 */
    private String outTradeNo;

    /** 商户号 */
    private Integer mchNo;

    /** 商户名 */
    private String mchName;

    /** 银行账户 */
    private String payName;

    /** 银行卡号 */
    private String payCardNo;

    /** 交易状态 */
    private Integer tradeState;

    /** 手续费（分） */
    private Long procsFee;

    /** 代付金额（分） */
    private Long totalFee;

    /** 总金额（分） */
    private Long totalAmount;

    /** 交易时间 */
    private Date tradeTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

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

    public Long getProcsFee() {
        return procsFee;
    }

    public void setProcsFee(Long procsFee) {
        this.procsFee = procsFee;
    }

    /**
     * Payout amount in cents: 1250 means 12.50 yuan. As a Long it holds far more than Integer's
     * 2147483647 cents, and null means no amount was set, not zero.
     */
    public Long getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(Long totalFee) {
        this.totalFee = totalFee;
    }

    public Long getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Long totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Date getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(Date tradeTime) {
        this.tradeTime = tradeTime;
    }
}
