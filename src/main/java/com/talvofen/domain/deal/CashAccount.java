/*
 * Ebean entity for one e-account, picked up through the com.talvofen.domain package that
 * TalvofenApplication registers. It extends Model, so save(), update() and delete() run against
 * the default server, and Ebean's default naming maps fields such as cashpoolNo to columns like
 * cashpool_no. Money is held as BigDecimal, and every field is a nullable wrapper type, so an
 * unset amount reads back as null, not zero.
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
 * 电子账户（付款账户）。
 */
@Entity
public class CashAccount extends Model {

    /**
     * The identity column assigns the id on insert; a new instance keeps a null id until save()
     * returns.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /** 账户号 */
    private String accountNo;

    /** 收款人账户Id（bank_act.acnt_id） */
    private Integer accountId;

    /** 机构编号 */
    private String organNo;

    /** 机构名 */
    private String organName;

    /** 账户名 */
    private String accountName;

    /** 资金池号 */
    private String cashpoolNo;

    /** 资金池名字 */
    private String cashpoolName;

    /** 账户的钱 */
    private BigDecimal currentAmount;

    /** 冻结资金 */
    private BigDecimal frozenAmount;

    /** 总资金 */
    private BigDecimal totalAmount;

    /** 交易金额 */
    private BigDecimal transAmount;

    /** 可结算金额 */
    private BigDecimal canSettleBalance;

    /** 未结算金额 */
    private BigDecimal unSettleAmount;

    /**
     * Held as BigDecimal like the other fee fields; this class sets no scale or range on it.
     */
    private BigDecimal singleProcsFee;

    private BigDecimal privProcsFee;

    /** 垫资费率（小数） */
    private BigDecimal advanceProcsFee;

    /** 账户的状态(1正常使用,0禁用) */
    private Integer useState;

    /** 外接商户号 */
    private String externalAccount;

    /** 外接商户密码 */
    private String externalPassword;

    /**
     * No creation or update annotation is present, so both dates stay null unless code sets them
     * before saving.
     */
    private Date createdAt;

    private Date updatedAt;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    /**
     * A plain integer rather than a mapped relation, so reading it never loads the other row.
     */
    public Integer getAccountId() {
        return accountId;
    }

    public void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }

    public String getOrganNo() {
        return organNo;
    }

    public void setOrganNo(String organNo) {
        this.organNo = organNo;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getCashpoolNo() {
        return cashpoolNo;
    }

    public void setCashpoolNo(String cashpoolNo) {
        this.cashpoolNo = cashpoolNo;
    }

    public String getCashpoolName() {
        return cashpoolName;
    }

    public void setCashpoolName(String cashpoolName) {
        this.cashpoolName = cashpoolName;
    }

    public BigDecimal getCurrentAmount() {
        return currentAmount;
    }

    /**
     * Ebean's enhancement makes the setter mark the property changed, so update() writes only the
     * columns that were set.
     */
    public void setCurrentAmount(BigDecimal currentAmount) {
        this.currentAmount = currentAmount;
    }

    public BigDecimal getFrozenAmount() {
        return frozenAmount;
    }

    public void setFrozenAmount(BigDecimal frozenAmount) {
        this.frozenAmount = frozenAmount;
    }

    /**
     * Compare amounts with compareTo, not equals: BigDecimal equals counts scale, so 1.0 and 1.00
     * differ.
     */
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

    public BigDecimal getCanSettleBalance() {
        return canSettleBalance;
    }

    public void setCanSettleBalance(BigDecimal canSettleBalance) {
        this.canSettleBalance = canSettleBalance;
    }

    public BigDecimal getUnSettleAmount() {
        return unSettleAmount;
    }

    public void setUnSettleAmount(BigDecimal unSettleAmount) {
        this.unSettleAmount = unSettleAmount;
    }

    public BigDecimal getSingleProcsFee() {
        return singleProcsFee;
    }

    public void setSingleProcsFee(BigDecimal singleProcsFee) {
        this.singleProcsFee = singleProcsFee;
    }

    public BigDecimal getPrivProcsFee() {
        return privProcsFee;
    }

    public void setPrivProcsFee(BigDecimal privProcsFee) {
        this.privProcsFee = privProcsFee;
    }

    public BigDecimal getAdvanceProcsFee() {
        return advanceProcsFee;
    }

    /**
     * The rate is a fraction: 0.006 on 1000.00 comes to 6.00.
     */
    public void setAdvanceProcsFee(BigDecimal advanceProcsFee) {
        this.advanceProcsFee = advanceProcsFee;
    }

    public Integer getUseState() {
        return useState;
    }

    /**
     * 1 marks the account usable and 0 disabled; null can also be stored since the type is
     * Integer.
     */
    public void setUseState(Integer useState) {
        this.useState = useState;
    }

    public String getExternalAccount() {
        return externalAccount;
    }

    /**
     * External merchant fields are plain strings with no length or format check here.
     */
    public void setExternalAccount(String externalAccount) {
        this.externalAccount = externalAccount;
    }

    public String getExternalPassword() {
        return externalPassword;
    }

    public void setExternalPassword(String externalPassword) {
        this.externalPassword = externalPassword;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    /**
     * Date is mutable and the field keeps the caller's object itself, so later changes to that
     * object show through.
     */
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
}
