/*
 * Stores one fund movement line of an electronic account as an Ebean entity: the account number,
 * the merchant number, an incash value and the creation time, with a database-generated id.
 */
package com.talvofen.domain.deal;

import com.avaje.ebean.Model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * 电子账户资金流水。
 */
@Entity
public class CashRecord extends Model {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /** 账户号 */
    private String accountNo;

    /** 商户号 */
    private String mchNo;

    private Integer incash;

    private Date createdAt;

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
     * mchNo is a String here while CashBatch and CashTrans hold mchNo as an Integer, so matching
     * records across these tables needs a conversion, e.g. "1001" against 1001.
     */
    public String getMchNo() {
        return mchNo;
    }

    public void setMchNo(String mchNo) {
        this.mchNo = mchNo;
    }

    public Integer getIncash() {
        return incash;
    }

    public void setIncash(Integer incash) {
        this.incash = incash;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
}
