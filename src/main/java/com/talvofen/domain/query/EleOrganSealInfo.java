/*
 * Stores a bank institution's seal record as an Ebean entity with four groups of fields: the owner
 * (user, institution, account id, phone), how the seal is drawn (template, seal type and two text
 * fields), the processing outcome (status, fail code and message) and the seal content itself.
 * Persistence goes through the inherited Model methods, and the accessors are plain field copies.
 * EleSealInfo keys its seals by merchant; this class keys them by institution and adds userName,
 * phone and createTime.
 */
package com.talvofen.domain.query;

import com.avaje.ebean.Model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;

/** 描述：银行机构印章信息 */
@Entity
public class EleOrganSealInfo extends Model {

    /**
     * The caller assigns this key, since no generator is declared.
     */
    @Id
    private String id;

    private String userName;

    private String organNo;

    private String organName;

    private String accountId;

    private String phone;

    private Date createTime;

    private String modelType;

    private String sealType;

    private String hText;

    private String qText;

    /**
     * status, failCode and failMsg are nullable wrappers, so a record that has not been processed
     * can leave all three null. Their codes are not set in this class.
     */
    private Integer status;

    private Integer failCode;

    private String failMsg;

    @Lob
    private String sealData;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getSealType() {
        return sealType;
    }

    public void setSealType(String sealType) {
        this.sealType = sealType;
    }

    /**
     * The accessor names keep the lowercase h and q after get/set, so the bean property names
     * resolve to hText and qText, matching the fields.
     */
    public String gethText() {
        return hText;
    }

    public void sethText(String hText) {
        this.hText = hText;
    }

    public String getqText() {
        return qText;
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

    public Integer getFailCode() {
        return failCode;
    }

    public void setFailCode(Integer failCode) {
        this.failCode = failCode;
    }

    public String getFailMsg() {
        return failMsg;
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
