/*
 * Models a fund pool as an Ebean entity: the pool number and type, the bank account behind it
 * (account name, bank name, card number), the interface code it pays through, its fee settings,
 * several running amounts and a use state that can freeze it. CashPoolChange rows refer to a pool
 * by the same poolNo string, so poolNo is the value other records link on rather than the
 * generated id. Amounts are BigDecimal, which keeps decimal fractions exact.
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
 * 资金池。
 */
@Entity
public class CashPool extends Model {

    /**
     * Assigned by the database on insert; change records reference the pool by poolNo instead.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /** 资金池号 */
    private String poolNo;

    /** 资金池类型 */
    private String poolType;

    /** 账户名 */
    private String accountName;

    /** 银行名 */
    private String bankName;

    /** 银行卡号 */
    private String bankNo;

    /** 接口编码 */
    private String apiCode;

    private BigDecimal singleProcsFee;

    /** 垫资费率（小数） */
    private BigDecimal advanceProcsFee;

    private BigDecimal currentAmount;

    private BigDecimal frozenAmount;

    private BigDecimal totalAmount;

    private BigDecimal transAmount;

    private BigDecimal balance;

    /** 使用状态(1正常使用,0冻结) */
    private Integer useState;

    private Date createdAt;

    private Date updatedAt;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPoolNo() {
        return poolNo;
    }

    public void setPoolNo(String poolNo) {
        this.poolNo = poolNo;
    }

    public String getPoolType() {
        return poolType;
    }

    public void setPoolType(String poolType) {
        this.poolType = poolType;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getApiCode() {
        return apiCode;
    }

    public void setApiCode(String apiCode) {
        this.apiCode = apiCode;
    }

    public BigDecimal getSingleProcsFee() {
        return singleProcsFee;
    }

    public void setSingleProcsFee(BigDecimal singleProcsFee) {
        this.singleProcsFee = singleProcsFee;
    }

    /**
     * Returns the advance fee rate as a decimal fraction rather than a percentage: 0.006 means
     * 0.6%, so an advance of 1000 yuan costs 1000 × 0.006 = 6 yuan. BigDecimal multiplication
     * keeps that result exact, and this getter does no rounding to cents.
     */
    public BigDecimal getAdvanceProcsFee() {
        return advanceProcsFee;
    }

    public void setAdvanceProcsFee(BigDecimal advanceProcsFee) {
        this.advanceProcsFee = advanceProcsFee;
    }

    public BigDecimal getCurrentAmount() {
        return currentAmount;
    }

    public void setCurrentAmount(BigDecimal currentAmount) {
        this.currentAmount = currentAmount;
    }

    public BigDecimal getFrozenAmount() {
        return frozenAmount;
    }

    public void setFrozenAmount(BigDecimal frozenAmount) {
        this.frozenAmount = frozenAmount;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public BigDecimal getTransAmount() {
        return transAmount;
    }

    public void setTransAmount(BigDecimal transAmount) {
        this.transAmount = transAmount;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    /**
     * 1 means the pool is in normal use and 0 means frozen; being an Integer, it is null for a row
     * whose state was never set.
     */
    public Integer getUseState() {
        return useState;
    }

    public void setUseState(Integer useState) {
        this.useState = useState;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * This class does not stamp updatedAt itself; it changes only when setUpdatedAt is called
     * before saving.
     */
    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
}
