/*
 * Records a bank organization's certificate application: organization number and name, unified
 * code, the legal person's name and id number, phone, legal area, application time, and the
 * outcome as status, account id, failure code and message. The String id is supplied through setId
 * before saving, as nothing generates it.
 */
package com.talvofen.domain.query;

import com.avaje.ebean.Model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;

/** 描述：银行机构证书申请记录 */
@Entity
public class EleOrganCertificateApply extends Model {

    @Id
    private String id;

    private String organNo;

    private String organName;

    private String codeUsc;

    private String legalName;

    private String legalIdno;

    private String phone;

    private Integer legalArea;

    private Date applyTime;

    private Integer status;

    private String accountId;

    private Integer failCode;

    private String failMsg;

    public void setId(String id) {
        this.id = id;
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

    public String getCodeUsc() {
        return codeUsc;
    }

    public void setCodeUsc(String codeUsc) {
        this.codeUsc = codeUsc;
    }

    public String getLegalName() {
        return legalName;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public String getLegalIdno() {
        return legalIdno;
    }

    public void setLegalIdno(String legalIdno) {
        this.legalIdno = legalIdno;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setLegalArea(Integer legalArea) {
        this.legalArea = legalArea;
    }

    public void setApplyTime(Date applyTime) {
        this.applyTime = applyTime;
    }

    /**
     * status is readable here, unlike on EleCertificateApply, so an organization application's
     * progress can be checked after loading it.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * failCode and failMsg have setters but no getters, so they are written on save but not read
     * back through this class.
     */
    public void setFailCode(Integer failCode) {
        this.failCode = failCode;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }
}
