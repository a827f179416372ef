/*
 * Stores a merchant's seal record as an Ebean entity: merchant number, name, channel and type, the
 * seal's template, type and two text lines, its processing status with fail code and message, and
 * the seal content. Apart from status and sealData, every field can only be written from Java. The
 * class is therefore filled in and saved rather than read field by field.
 */
package com.talvofen.domain.query;

import com.avaje.ebean.Model;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;

/** 描述：商户印章信息 */
@Entity
public class EleSealInfo extends Model {

    /**
     * String key with no generator, so it must be set through setId before saving.
     */
    @Id
    private String id;

    private String merchantNo;

    private String merchantName;

    private String chanNo;

    private Integer merchantType;

    private String organName;

    private String accountId;

    private String modelType;

    private String sealType;

    private String hText;

    private String qText;

    private Integer status;

    private Integer failCode;

    private String failMsg;

    @Lob
    private String sealData;

    public void setId(String id) {
        this.id = id;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setChanNo(String chanNo) {
        this.chanNo = chanNo;
    }

    public void setMerchantType(Integer merchantType) {
        this.merchantType = merchantType;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public void setSealType(String sealType) {
        this.sealType = sealType;
    }

    public void sethText(String hText) {
        this.hText = hText;
    }

    public void setqText(String qText) {
        this.qText = qText;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setFailCode(Integer failCode) {
        this.failCode = failCode;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    public String getSealData() {
        return sealData;
    }

    public void setSealData(String sealData) {
        this.sealData = sealData;
    }
}
