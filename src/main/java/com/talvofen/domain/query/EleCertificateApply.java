/*
 * Records a merchant's certificate application: merchant number and name, organization name,
 * channel number, contact phone, the legal person's name and id number, the code type and license
 * number, merchant type, legal area, creation time, and the outcome as a status, account id,
 * failure code and message. The String id is not generated, so setId must be called before saving.
 * Most fields can be written but only some can be read back through getters; the rest are still
 * persisted and loaded by Ebean.
 */
package com.talvofen.domain.query;

import com.avaje.ebean.Model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;

/** 描述：商户证书申请记录 */
@Entity
public class EleCertificateApply extends Model {

    @Id
    private String id;

    private String merchantNo;

    private String merchantName;

    private String organName;

    private String chanNo;

    private String phone;

    private String legalName;

    private String legalIdno;

    private String codeType;

    private String licenseNo;

    private Integer merchantType;

    private Integer legalArea;

    private Date createTime;

    private Integer status;

    private String accountId;

    private Integer failCode;

    private String failMsg;

    /**
     * Sets the primary key, which must be unique among applications because an insert with a
     * duplicate key fails.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getChanNo() {
        return chanNo;
    }

    public void setChanNo(String chanNo) {
        this.chanNo = chanNo;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public void setLegalIdno(String legalIdno) {
        this.legalIdno = legalIdno;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public Integer getMerchantType() {
        return merchantType;
    }

    public void setMerchantType(Integer merchantType) {
        this.merchantType = merchantType;
    }

    public void setLegalArea(Integer legalArea) {
        this.legalArea = legalArea;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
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
     * failCode and failMsg are set independently of each other and of status; nothing here keeps
     * them consistent.
     */
    public void setFailCode(Integer failCode) {
        this.failCode = failCode;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }
}
