/*
 * Stores a bank account owned by an organization: the organization id, account type, holder name,
 * bank and branch names, the bank union number in subbanrchCode, the card number, and a status
 * with the time that status last changed. The key is acntId, an Integer the database generates,
 * not a field named id.
 */
package com.talvofen.domain.org;

import com.avaje.ebean.Model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * 机构银行账户。
 */
@Entity
public class BankAct extends Model {

    /**
     * Filled by the database on insert and null before the first save.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer acntId;

    /** 机构Id */
    private Integer orgId;

    /** 账户类型 */
    private String type;

    /** 户名 */
    private String name;

    private String bankName;

    private String subbranchName;

    /** 联行号 */
    private String subbanrchCode;

    private String bankCardno;

    private Integer status;

    private Date statusChangeTime;

    public Integer getAcntId() {
        return acntId;
    }

    public void setAcntId(Integer acntId) {
        this.acntId = acntId;
    }

    public Integer getOrgId() {
        return orgId;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getSubbranchName() {
        return subbranchName;
    }

    public void setSubbranchName(String subbranchName) {
        this.subbranchName = subbranchName;
    }

    public String getSubbanrchCode() {
        return subbanrchCode;
    }

    public void setSubbanrchCode(String subbanrchCode) {
        this.subbanrchCode = subbanrchCode;
    }

    public String getBankCardno() {
        return bankCardno;
    }

    public void setBankCardno(String bankCardno) {
        this.bankCardno = bankCardno;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * setStatus leaves statusChangeTime as it is, so the change time stays accurate only if
     * setStatusChangeTime is called alongside it.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public Date getStatusChangeTime() {
        return statusChangeTime;
    }

    public void setStatusChangeTime(Date statusChangeTime) {
        this.statusChangeTime = statusChangeTime;
    }
}
